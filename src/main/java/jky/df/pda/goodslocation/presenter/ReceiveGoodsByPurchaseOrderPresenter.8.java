package jky.df.pda.goodslocation.presenter;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.common.bean.SupplierBean;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.dialog.AddReasonDialog;
import df.jky.pda.common.popupwindow.ReasonListPopupWindow;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsWithoutOrderView;

public class ReceiveGoodsByPurchaseOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {

    private AddReasonDialog addReasonDialog;
    private ReceivePrintBean settingBean;
    private ReasonListPopupWindow<ErpDictionaryBean> listPopupWindow;
    private ReceiveGoodsModel model;

    private LogisticDetailBean mLogisticDetailBean;

    private boolean allowSelectStorageUnit;

    private String vedioStartTime;

    private boolean hasCheckPosition;

    private boolean lastBarcodeIsSn;

    private ReceiveGoods.BatchInfoBean mBatchItem;
    private ReceiveGoods mGoods;
    private UserOwnerBean ownerBean;
    private String ownerId;
    private List<String> boxIdList;
    private int scanType;
    private List<String> boxNoList;
    /**
     * 入库类型
     */
    private String entryType;
    /**
     * 上一个获取推荐货位的物料SKU ID
     */
    private String lastGetRecommendPositionGoodsSku;

    private BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    private List<SupplierBean> supplierBeanList;
    private final List<ErpDictionaryBean> inReasonBeanList;
    private String positionId;
    private ErpDictionaryBean inReasonBean;
    private Set<String> requestIds;

    /**
     * Runs the delayed recommend-position lookups for repeated scans of the same SKU.
     */
    private final Handler mHandler;

    private void setPositionBatchMix(){
        getView().showProgress(true);
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }

                getView().showProgress(false);
            }

            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (getView() == null) {
                    return;
                }
                // Any code other than 200 shows the server error and stops the commit flow.
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                // Once the position accepts mixing, the commit is validated again from the start.
                verifyCommitData();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        }, positionId);
    }
    private void setPositionGoodsMix(){
        getView().showProgress(true);
        model.setPositionGoodsMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                verifyCommitData();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        }, positionId);
    }

    private void showExcptionDialog() {
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_move_reset_promote), view -> {
            resetAll();
        });
    }
    private void showOwnerChangeDialog() {
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_owner_change_promote), view -> {
            // ownerId stays null when the chosen owner is the logged-in member, so requests fall
            // back to DFCacheHelper.getMemberId().
            if (!ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                ownerId = "" +  ownerBean.getId();
            } else {
                ownerId = null;
            }
            getView().getTvOwnerName().setText(ownerBean.getName());
            setIntypeValue(true);
            // Changing owner discards the whole scanned list, since position and stock lookups
            // depend on the owner.
            resetAll();
        });
    }
    /**
     * Restores the initial scan state: scanType 1, no position, empty goods, supplier and box
     * lists, logistics fields cleared and the camera overlay text reset.
     */
    private void resetAll() {
        getView().getInPositionTxt().setText("");
        positionId = null;
        if (simpleAdapter != null && simpleAdapter.getData() != null) {
            simpleAdapter.getData().clear();
            simpleAdapter.notifyDataSetChanged();
        }
        getView().getSupplierTxt().setText("");
        getView().getLayoutBtn().setVisibility(View.GONE);
        if (supplierBeanList != null) {
            supplierBeanList.clear();
        }
        scanType = 1;
        getView().getScanEdit().setHint(Util.getString(R.string.location_scan_hw_or_goods_box_barcode)+BoxUtil.getBoxStr()+"/"+Util.getString(R.string.util_serial_no));
        if (boxNoList != null) {
            boxNoList.clear();
        }
        if (boxIdList != null) {
            boxIdList.clear();
        }
        Util.playSuccess();
        mLogisticDetailBean = null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        getView().getEtRemarks().setText("");
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
        vedioStartTime = null;
        setCameraOsd("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Printing is stopped and the label model is reset when the screen closes.
        PrintUtil.printAlive = false;
        LabelCacheHelper.setReceiveGoodsModel("采购到货");
        setCameraOsd("");

        // The last barcode type is kept so the next session can start with it.
        BooleanCache.putBoolean("SCAN_RECEIVE_BY_PURCHASE_ORDER", lastBarcodeIsSn);
    }
    private String unitAssist;

    private boolean handInput;
    private void assistUnitConvert(final ReceiveGoods goods, final boolean updateUnit) {
        // Cleared first so that, if the lookup fails or returns nothing, onComplete builds the
        // fallback text instead of reusing the previous goods' display.
        unitAssist = null;
        getView().showProgress(true);
        // 获取物料单位换算情况
        CommonPresenter.getAssistUnitConvert(getView().getActivity(), goods.getSkuId(), new CallBack<List<ErpSkuUnitInfo>>() {

            @Override
            public void onSuccess(final List<ErpSkuUnitInfo> list) {
                if (!CollectionUtil.isEmpty(list)) {
                    List<ErpSkuUnitInfo> assistUnitConvert = new ArrayList<>(list);
                    // 更新基础单位
                    if (updateUnit) {
                        // Every entry flagged "1" as base unit is applied, so if several are
                        // flagged, the last one in the list wins.
                        for (ErpSkuUnitInfo info : assistUnitConvert) {
                            if ("1".equals(info.getpBaseUnit())) {
                                goods.setUnit(info.getUnitName());
                            }
                        }
                    }
                    // 基础单位转换为辅助单位展示
                    unitAssist = UnitAssistShowUtil.calcUnitShow(assistUnitConvert,
                            BigDecimal.valueOf(goods.getPickedCount()),
                            goods.getUnit());

                    // Unit info and the SKU unit list are filled only when absent, so repeated
                    // scans of the same goods keep what was set first.
                    if (goods.getUnitinfo() == null) {
                        List<ReceiveGoods.UnitInfo> unitinfoList = new ArrayList<>();
                        for (ErpSkuUnitInfo info : assistUnitConvert) {
                            ReceiveGoods.UnitInfo u = new ReceiveGoods.UnitInfo(info.getUnitId(), info.getUnitName(),
                                    info.getCountRate());
                            unitinfoList.add(u);
                        }
                        goods.setUnitinfo(unitinfoList);
                    }
                    if (goods.getErpSkuUnitInfo() == null) {
                        goods.setErpSkuUnitInfo(assistUnitConvert);
                    }
                    if (!updateUnit) {
                        Util.playSuccess();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                if (TextUtils.isEmpty(unitAssist)) {
                    // Fallback when no unit conversion is available: the picked count text
                    // directly followed by the base unit, with no separator.
                    unitAssist = CountUtil.countToStr(goods.getPickedCount())+goods.getUnit();
                }
                goods.setUnitAssistShow(unitAssist);
                // With updateUnit set, only the unit is refreshed: no success sound and no amount
                // recalculation.
                if (!updateUnit) {
                    refreshGoodsAmount();  //默认基础单位进行计算金额
                }
                simpleAdapter.notifyDataSetChanged();
                // A hand-typed entry or a SKU that differs from the previous lookup fetches the
                // recommended position at once; only repeats of the same SKU are delayed.
                if (handInput || !ObjectUtil.equals(lastGetRecommendPositionGoodsSku, goods.getSkuId())) {
                    lastGetRecommendPositionGoodsSku = goods.getSkuId();
                    getRecommendPosition(goods);
                } else {
                    // 同一物料连续扫描时延迟获取推荐货位
                    mHandler.removeCallbacksAndMessages(null);
                    // Removing every pending message on mHandler before posting means a burst of
                    // scans of the same SKU sends one recommend-position request, 1.5 s after the
                    // last scan, instead of one per scan.
                    mHandler.postDelayed(()-> getRecommendPosition(goods), 1500);
                }
                // handInput applies to one conversion only; it is cleared once this result has
                // been handled, whether the call succeeded or failed.
                handInput = false;
            }
        });
    }

    private void getRecommendPosition(final ReceiveGoods bean) {
        String store = DFCacheHelper.getStore();
        String amount;
        // For batch-managed goods the first batch's amount is sent; otherwise the total picked
        // count is used.
        if (1 == bean.getIsBatchManagement() && !CollectionUtil.isEmpty(bean.getBatchList())) {
            amount = bean.getBatchList().get(0).getBatchAmount();
        } else {
            amount = CountUtil.countToStr(bean.getPickedCount());
        }
        String batchNo = null;
        if (bean.getBatchList() != null && bean.getBatchList().size() > 0) {
            batchNo = bean.getBatchList().get(0).getBatchNo();
        }
        // An empty or null ownerId means the goods belong to the logged-in member.
        String member = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
        RecommendReqBean reqBean = new RecommendReqBean(store, member,
                bean.getSkuId(), amount, entryType, bean.getIsBatchManagement(),
                batchNo, "1");
        model.getRecommendPosition(reqBean, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                RecommendPositionBean data = response.getResult().getData();
                if (data != null && !TextUtils.isEmpty(data.getRecommendPostionName())) {
                    bean.setRecommandHw(data.getRecommendPostionName());
                    bean.setRecommandHwId(data.getRecommendPostionId());
                    // A storage unit is filled only when selection is allowed and none is set yet;
                    // the server's unit is preferred, then the goods' own unit.
                    if (allowSelectStorageUnit && TextUtils.isEmpty(bean.getStorageUnit())) {
                        if (!TextUtils.isEmpty(data.getStorageUnit())) {
                            bean.setStorageUnit(data.getStorageUnit());
                        } else {
                            bean.setStorageUnit(bean.getUnit());
                        }
                    }
                    // The confirm button appears only when receiving by recommended position is
                    // enabled.
                    if (settingBean.isReceiveByRecommendPosition()) {
                        getView().getConfirmBtn().setVisibility(View.VISIBLE);
                        bean.setPositionStorageUnit(data.getStorageUnit());
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                // Also runs after errors or an empty recommendation, so an allowed but unset
                // storage unit always ends up as the goods' unit.
                if (allowSelectStorageUnit && TextUtils.isEmpty(bean.getStorageUnit())) {
                    bean.setStorageUnit(bean.getUnit());
                }
                simpleAdapter.notifyDataSetChanged();
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * 判断当前对象是否使用批次,并且是否有开启的批次
     *
     * @param item 当前物料
     */
    private boolean goodsHasOpenBatch(ReceiveGoods item) {
        // Null or empty batch lists count as no open batch; locked batches are ignored.
        if (item.getBatchList() == null || item.getBatchList().size() == 0) {
            return false;
        }
        for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
            if (!bean.isLocked()) {
                return true;
            }
        }
        return false;
    }
    /**
     * 判断是否同时开启序列号和批次管理，且已选择批次
     */
    private boolean goodsIsBatchAndSn(ReceiveGoods mGoods) {
        // Reads the field mBatchItem, not the parameter, to decide whether a batch is selected.
        return 1 == mGoods.getIsSerailManagement() && mGoods.getIsBatchManagement() == 1 && mBatchItem != null;
    }

    private void refreshGoods() {
        boolean has = false;
        for (ReceiveGoods goods:simpleAdapter.getData()) {
            // Goods are matched by SKU ID only.
            if (goods.getSkuId().equals(mGoods.getSkuId())) {
                has = true;
                break;
            }
        }
        if (has) {
            // An already-listed item is moved to the top so the latest scan stays visible.
            if (simpleAdapter.getData().size() > 1) {
                simpleAdapter.getData().remove(mGoods);
                simpleAdapter.getData().add(0, mGoods);
                getView().getList().smoothScrollToPosition(0);
            }
            assistUnitConvert(mGoods, false);
        } else {
            if (mGoods != null) {
                simpleAdapter.getData().add(0, mGoods);
                assistUnitConvert(mGoods, false);
                // The button bar becomes visible when the first item enters an empty list.
                if (simpleAdapter.getData().size() == 1) {
                    getView().getLayoutBtn().setVisibility(View.VISIBLE);
                }
                getView().getList().smoothScrollToPosition(0);
            }
        }
    }

    /* 检查货位库存是否超过货位上限 */
    private void checkPositionStock(final String positionId) {
        List<CheckPositionStockBean> list = new ArrayList<>();
        for (ReceiveGoods goods : simpleAdapter.getData()) {
            // Rows with zero or negative picked count are left out of the stock check.
            if (goods.getPickedCount() <= 0) continue;
            CheckPositionStockBean stockBean = null;
            // A recommended position takes precedence over a manually entered position.
            if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(goods.getRecommandHwId())) {
                // 开启了推荐货位并且当前推荐货位存在
                stockBean = new CheckPositionStockBean(goods.getSkuId(), goods.getPickedCount(), goods.getRecommandHwId());
            } else if (positionId != null) {
                // 手动输入货位
                stockBean = new CheckPositionStockBean(goods.getSkuId(), goods.getPickedCount(), positionId);
            }
            if (stockBean != null) {
                list.add(stockBean);
            }
        }
        // With nothing to check, the method returns without calling verifyCommitData, so the
        // commit does not continue from here.
        if (CollectionUtil.isEmpty(list)) return;
        String member = ownerId == null ? DFCacheHelper.getMemberId() : ownerId;
        CommonPresenter.checkPositionStock(getView(), member, DFCacheHelper.getStore(), list, new CallBack<PositionPlanningDetailBean>() {
            @Override
            public void onSuccess(PositionPlanningDetailBean callBack) {
                // A warning message needs the user's confirmation before committing;
                // hasCheckPosition is set before re-entering verifyCommitData.
                if (!TextUtils.isEmpty(getMessage())) {
                    DialogUtil.confirm(ReceiveGoodsByPurchaseOrderPresenter.this.getView().getActivity(), getMessage(), view -> {
                        hasCheckPosition = true;
                        verifyCommitData();
                    });
                } else {
                    hasCheckPosition = true;
                    verifyCommitData();
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    private void popupWindowListener() {
        addReasonDialog = new AddReasonDialog(getView().getActivity());
        listPopupWindow.setOnItemClicklistener(i -> {
            // The last entry is the "newly added" item appended by getDictlist; choosing it opens
            // the add-reason dialog instead of selecting a reason.
            if (i == inReasonBeanList.size() - 1) {
                addReasonDialog.show();
            } else {
                inReasonBean = inReasonBeanList.get(i);
                getView().getInReasonEdt().setText(inReasonBean.getText());
                getView().getInReasonEdt().setSelection(StringUtil.val(inReasonBean.getText()).length());
            }
        });

        addReasonDialog.setSubmitOnclicklistener(view -> {
            String edittext = addReasonDialog.getEdittext();
            String etReason = addReasonDialog.getEtReason();
            // The new reason needs a non-empty code and name, and each must differ from the
            // existing entries.
            if (TextUtils.isEmpty(edittext)) {
                ToastUtil.toastFail(Util.getString(R.string.common_enter_number));
                return;
            }
            for (ErpDictionaryBean bean : inReasonBeanList) {
                if (edittext.equals(bean.getName())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_number_repeat));
                    return;
                }
            }
            if (TextUtils.isEmpty(etReason)) {
                ToastUtil.toastFail(Util.getString(R.string.common_enter_name));
                return;
            }
            for (ErpDictionaryBean bean : inReasonBeanList) {
                if (etReason.equals(bean.getValue())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_name_repeat));
                    return;
                }
            }
            ErpDictionaryBean bean = new ErpDictionaryBean();
            bean.setValue(edittext);
            bean.setText(etReason);
            addReason(bean);
        });
    }

    private void getDictlist() {
        model.getDictlist(new DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<ErpDictionaryBean>> response) {
                if (response.getCode() == 200) {
                    List<ErpDictionaryBean> data = response.getResult().getData();
                    // An empty or failed response keeps the current list; otherwise it is replaced
                    // and the "newly added" item is appended last.
                    if (CollectionUtil.isEmpty(data)) {
                        return;
                    }
                    inReasonBeanList.clear();
                    inReasonBeanList.addAll(data);
                    ErpDictionaryBean bean = new ErpDictionaryBean();
                    bean.setText(ReceiveGoodsByPurchaseOrderPresenter.this.getString(R.string.common_newly_added));
                    inReasonBeanList.add(bean);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    private void addReason(final ErpDictionaryBean reasonBean) {
        // The request ID is the MD5 of the reason's JSON, so an identical reason submitted while
        // one is in flight is ignored.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(reasonBean));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        model.addReason(reasonBean, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    // Inserted before the trailing "newly added" item so that item stays last.
                    inReasonBeanList.add(inReasonBeanList.size() - 1, reasonBean);
                    inReasonBean = reasonBean;
                    getView().getInReasonEdt().setText(reasonBean.getText());
                    listPopupWindow.refreshData();
                    addReasonDialog.setEtReason("");
                    addReasonDialog.setScanEdit("");
                    addReasonDialog.dismiss();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
                // The ID is released on error and on completion so the same reason can be
                // submitted again later.
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                requestIds.remove(pdaRequestId);
            }
        });
    }
}
