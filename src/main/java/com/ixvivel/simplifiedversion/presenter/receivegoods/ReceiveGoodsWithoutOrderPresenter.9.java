package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsWithoutOrderView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.common.bean.SupplierBean;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.dialog.AddReasonDialog;
import df.jky.pda.common.popupwindow.ReasonListPopupWindow;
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
import df.jky.pda.router.util.ContextHolder;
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

// Presenter for receiving goods without an order.
public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {
    ReceiveGoodsModel model;
    String positionId;
    private String ownerId;//选择的提货货主
    private UserOwnerBean ownerBean;
    private String entryType;
    private String lastGetRecommendPositionGoodsSku;
    private LogisticDetailBean mLogisticDetailBean;
    BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    private String vedioStartTime;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean handInput = false;

    private ReceiveGoods mGoods;//扫码成功商品信息
    private Set<String> requestIds;

    private void setPositionGoodsMix() {
        getView().showProgress(true);
        model.setPositionGoodsMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> value) {
                // The response can arrive after the view is detached, so every callback checks the
                // view first.
                if (getView() == null) return;
                // A non-200 code stops here with the server's message; only success continues to
                // commit verification.
                if (value.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(value));
                    return;
                }
                verifyCommitData();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (getView() == null) return;
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
            }
        }, positionId);
    }

    private void setPositionBatchMix() {
        getView().showProgress(true);
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> value) {
                if (getView() == null) return;
                // Same flow as the goods-mix call: only a 200 code continues to commit
                // verification.
                if (value.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(value));
                    return;
                }
                verifyCommitData();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (getView() == null) return;
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }
        }, positionId);
    }

    private void showExcptionDialog() {
        DialogUtil.confirm(getView().getActivity(), ContextHolder.getString(R.string.sv_receive_reset_position_tip),
                v -> resetAll());
    }

    private void showOwnerChangeDialog() {
        DialogUtil.confirm(getView().getActivity(), ContextHolder.getString(R.string.sv_receive_switch_owner_tip),
                v -> {
                    // Choosing the member itself leaves ownerId null, so requests fall back to the
                    // member id.
                    if (!ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                        ownerId = ownerBean.getId() + "";
                    } else ownerId = null;
                    getView().getTvOwnerName().setText(ownerBean.getName());
                    // Switching owner updates the owner label and entry type, then clears all
                    // received rows and the position.
                    setIntypeValue(true);
                    resetAll();
                }
        );
    }

    private void resetAll() {
        // Returns the screen to an empty state: position, rows, supplier, boxes, logistics,
        // postage, recording start and camera overlay are cleared, and focus goes back to the scan
        // field.
        positionId = null;
        simpleAdapter.getData().clear();
        simpleAdapter.notifyDataSetChanged();
        getView().getSupplierTxt().setText("");
        getView().getLayoutBtn().setVisibility(View.GONE);
        supplierBeanList.clear();
        Util.playSuccess();
        boxNoList.clear();
        boxIdList.clear();
        mLogisticDetailBean= null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        getView().getEtRemarks().setText("");
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
        vedioStartTime=null;
        setCameraOsd("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintUtil.printAlive = false;
        LabelCacheHelper.setReceiveGoodsModel("无单收货");
        setCameraOsd("");
        // The last barcode type is stored so the next session of this screen can start in the same
        // mode.
        BooleanCache.putBoolean("SCAN_RECEIVE_WITHOUT_ORDER", lastBarcodeIsSn);
    }

    private String unitAssist;

    /**
     * 辅助单位换算
     */
    private void assistUnitConvert(final ReceiveGoods bean, final boolean updateUnit) {
        // Cleared first so onComplete falls back to count plus unit when the call fails or returns
        // no units.
        unitAssist = null;
        CommonPresenter.getAssistUnitConvert(getView().getActivity(), bean.getSkuId(), new CallBack<List<ErpSkuUnitInfo>>() {
            @Override
            public void onSuccess(List<ErpSkuUnitInfo> result) {
                if (!CollectionUtil.isEmpty(result)) {
                    List<ErpSkuUnitInfo> erpSkuUnitInfos = new ArrayList<>(result);
                    if (updateUnit) {
                        for (ErpSkuUnitInfo unitInfo : erpSkuUnitInfos) {
                            // "1" marks the base unit. When updateUnit is set, the row takes that
                            // unit's name, and the last such entry wins.
                            if ("1".equals(unitInfo.getpBaseUnit())) {
                                bean.setUnit(unitInfo.getUnitName());
                            }
                        }
                    }
                    unitAssist = UnitAssistShowUtil.calcUnitShow(erpSkuUnitInfos, BigDecimal.valueOf(bean.getPickedCount()), bean.getUnit());
                    // Unit lists already on the bean are kept; they are filled only when absent.
                    if (bean.getUnitinfo() == null) {
                        List<ReceiveGoods.UnitInfo> unitInfos = new ArrayList<>();
                        for (ErpSkuUnitInfo info : erpSkuUnitInfos) {
                            ReceiveGoods.UnitInfo unitInfo = new ReceiveGoods.UnitInfo(info.getUnitId(), info.getUnitName(), info.getCountRate());
                            unitInfos.add(unitInfo);
                        }
                        bean.setUnitinfo(unitInfos);
                    }
                    if (bean.getErpSkuUnitInfo() == null) {
                        bean.setErpSkuUnitInfo(erpSkuUnitInfos);
                    }
                    // The success sound and, in onComplete, the total refresh happen only on the
                    // scan path, not when only the unit is updated.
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
                    // The count and unit are joined with no separator, for example a count shown
                    // as 3 with unit "box" gives "3box".
                    unitAssist = CountUtil.countToStr(bean.getPickedCount()) + bean.getUnit();
                }
                bean.setUnitAssistShow(unitAssist);
                simpleAdapter.notifyDataSetChanged();
                getView().showProgress(false);
                if (!updateUnit) refreshGoodsAmount();
                // A repeat of the same SKU, when not typed by hand, is debounced. Any pending
                // lookup is cancelled and a new one runs 1500 ms later, so rapid repeated scans
                // send one recommendation request. A different SKU or manual entry is looked up at
                // once and becomes the new last SKU.
                if (!handInput && ObjectUtil.equals(lastGetRecommendPositionGoodsSku, bean.getSkuId())) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(() -> getRecommendPosition(bean), 1500);
                } else {
                    lastGetRecommendPositionGoodsSku = bean.getSkuId();
                    getRecommendPosition(bean);
                }
                // handInput only affects the conversion that follows it and is cleared every time.
                handInput = false;
            }
        });

    }

    /**
     * 获取推荐库位
     */
    private void getRecommendPosition(final ReceiveGoods bean) {
        String storeId = DFCacheHelper.getStore();
        // For batch-managed goods that have batches, the first batch's amount is sent; otherwise
        // the picked count is sent. The batch number always comes from the first batch when any
        // exist.
        String goodsAmount = 1 == bean.getIsBatchManagement() && !CollectionUtil.isEmpty(bean.getBatchList()) ? bean.getBatchList().get(0).getBatchAmount() : CountUtil.countToStr(bean.getPickedCount());
        String batchNo = CollectionUtil.isEmpty(bean.getBatchList()) ? null : bean.getBatchList().get(0).getBatchNo();
        // An empty ownerId stands for the member's own owner. This matches the owner switch, which
        // clears ownerId when the chosen owner is the member.
        final String ownerId_ = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
        RecommendReqBean reqBean = new RecommendReqBean(storeId, ownerId_, bean.getSkuId(), goodsAmount, entryType,
                bean.getIsBatchManagement(), batchNo, "1");
        model.getRecommendPosition(reqBean, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> value) {
                if (getView() == null) return;
                if (value.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(value));
                    return;
                }
                RecommendPositionBean recommendPositionBean = value.getResult().getData();
                if (recommendPositionBean != null && !TextUtils.isEmpty(recommendPositionBean.getRecommendPostionName())) {
                    bean.setRecommandHw(recommendPositionBean.getRecommendPostionName());
                    bean.setRecommandHwId(recommendPositionBean.getRecommendPostionId());
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (getView() == null) return;
                PrintUtil.toastMakeText(error);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                simpleAdapter.notifyDataSetChanged();
                getView().showProgress(false);
            }
        });
    }

    private void refreshGoodsAmount() {
        double goodsAmount = 0, pickedCount;
        for (ReceiveGoods item : simpleAdapter.getData()) {
            pickedCount = item.getPickedCount();
            // Adding to a zero total gives the same result as the first branch, so this is a plain
            // sum. An empty list shows 0.
            if (goodsAmount == 0) goodsAmount = pickedCount;
            else {
                goodsAmount += pickedCount;
            }
        }
        getView().getTvGoodsAmount().setText(CountUtil.countToStr(goodsAmount));
    }

    private boolean goodsHasOpenBatch(ReceiveGoods item) {
        if (item.getBatchList() == null || item.getBatchList().size() == 0) {
            return false;
        }
        for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
            // True if any batch is unlocked. No batches, or only locked ones, gives false.
            if (!batchInfoBean.isLocked()) {
                return true;
            }
        }
        return false;
    }

    private boolean goodsIsBatchAndSn(ReceiveGoods mGoods) {
        // Both serial and batch management must be on, and a batch must be selected.
        return 1 == mGoods.getIsSerailManagement() && mGoods.getIsBatchManagement() == 1 && mBatchItem != null;
    }

    private ReceiveGoods.BatchInfoBean mBatchItem;

    private void refreshGoods() {
        for (ReceiveGoods bean : simpleAdapter.getData()) {
            // A SKU already in the list is moved to the top instead of being added again. With a
            // single row no reordering is needed.
            if (bean.getSkuId().equals(mGoods.getSkuId())) {
                if (simpleAdapter.getData().size() > 1) {
                    simpleAdapter.getData().remove(mGoods);
                    simpleAdapter.getData().add(0, mGoods);
                    getView().getList().smoothScrollToPosition(0);
                }
                assistUnitConvert(mGoods, false);
                return;
            }
        }
        if (mGoods != null) {
            simpleAdapter.getData().add(0, mGoods);
            assistUnitConvert(mGoods, false);
            // The button bar appears when the first row is added and is hidden again by resetAll.
            if (simpleAdapter.getData().size() == 1) {
                getView().getLayoutBtn().setVisibility(View.VISIBLE);
            }
            getView().getList().smoothScrollToPosition(0);
        }
    }

    private List<SupplierBean> supplierBeanList = new ArrayList<>();
    private final List<String> boxNoList = new ArrayList<>();
    private final List<String> boxIdList = new ArrayList<>();
    private boolean lastBarcodeIsSn = false;

    private final List<ErpDictionaryBean> inReasonBeanList = new ArrayList<>();
    private ErpDictionaryBean inReasonBean;
    private ReasonListPopupWindow<ErpDictionaryBean> listPopupWindow;
    private AddReasonDialog addReasonDialog;

    private void popupWindowListener() {
        addReasonDialog = new AddReasonDialog(getView().getActivity());
        listPopupWindow.setOnItemClicklistener(position -> {
            // The last entry is always the "newly added" placeholder appended by getDictlist.
            // Choosing it opens the add dialog instead of selecting a reason.
            if (position == inReasonBeanList.size() - 1) {
                addReasonDialog.show();
            } else {
                inReasonBean = inReasonBeanList.get(position);
                getView().getInReasonEdt().setText(inReasonBean.getText());
                getView().getInReasonEdt().setSelection(StringUtil.val(inReasonBean.getText()).length());
            }
        });

        addReasonDialog.setSubmitOnclicklistener(view -> {
            String reason = addReasonDialog.getEdittext();
            String projectName = addReasonDialog.getEtReason();
            // Checks run in order, and the first failure shows a toast and keeps the dialog open.
            if (TextUtils.isEmpty(reason)) {
                ToastUtil.toastFail(Util.getString(R.string.common_enter_number));
                return;
            }
            //判断数值是否已存在
            for (ErpDictionaryBean dict : inReasonBeanList) {
                if (reason.equals(dict.getName())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_number_repeat));
                    return;
                }
            }
            if (TextUtils.isEmpty(projectName)) {
                ToastUtil.toastFail(Util.getString(R.string.common_enter_name));
                return;
            }
            //判断名字是否已存在
            for (ErpDictionaryBean dict : inReasonBeanList) {
                if (projectName.equals(dict.getValue())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_name_repeat));
                    return;
                }
            }

            ErpDictionaryBean bean = new ErpDictionaryBean();
            bean.setValue(reason);
            bean.setText(projectName);
            addReason(bean);
        });

    }

    /**
     * 获取原因列表
     */
    private void getDictlist() {
        model.getDictlist(new DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<ErpDictionaryBean>> value) {
                if (value.getCode() == 200) {
                    List<ErpDictionaryBean> list = value.getResult().getData();
                    // An empty or missing list keeps the previous entries and adds no placeholder.
                    if (CollectionUtil.isEmpty(list)) return;
                    inReasonBeanList.clear();
                    inReasonBeanList.addAll(list);
                    ErpDictionaryBean bean = new ErpDictionaryBean();
                    bean.setText(getString(R.string.common_newly_added));
                    inReasonBeanList.add(bean);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                ToastUtil.toastFailNoSpeak(error);
            }
        });
    }


    private void addReason(final ErpDictionaryBean bean) {
        // The request key is the MD5 of the bean's JSON, so submitting identical content twice
        // gives the same key. While that key is in requestIds, a second tap is ignored. The key is
        // removed on error and on completion, so the same reason can be sent again after the first
        // attempt ends.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(bean));
        if (requestIds.contains(pdaRequestId)) return;
        requestIds.add(pdaRequestId);
        model.addReason(bean, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    // The new reason is inserted before the trailing placeholder, so the
                    // placeholder stays last.
                    inReasonBeanList.add(inReasonBeanList.size() - 1, bean);
                    inReasonBean = bean;
                    getView().getInReasonEdt().setText(bean.getText());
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
