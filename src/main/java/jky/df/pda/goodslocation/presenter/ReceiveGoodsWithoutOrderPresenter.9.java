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
import df.jky.pda.common.util.BarcodeUtil;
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
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsWithoutOrderView;

public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {

    private List<SupplierBean> supplierBeanList;
    private int scanType;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private List<String> boxIdList;
    private List<String> boxNoList;
    private LogisticDetailBean mLogisticDetailBean;
    private ReceivePrintBean settingBean;

    private boolean handInput;

    private String unitAssist;

    private ReceiveGoodsModel model;

    private String entryType;
    private UserOwnerBean ownerBean;
    private String positionId;
    private String vedioStartTime;
    private boolean lastBarcodeIsSn;
    private String lastGetRecommendPositionGoodsSku;

    private final Handler mHandler;

    //收货策略
    private boolean allowSelectStorageUnit;
    private ReceiveGoods mGoods;
    private String ownerId;
    private boolean hasCheckPosition;

    private ReasonListPopupWindow<ErpDictionaryBean> listPopupWindow;
    private AddReasonDialog addReasonDialog;
    private ErpDictionaryBean inReasonBean;
    private final List<ErpDictionaryBean> inReasonBeanList;
    private BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;


    private void setPositionBatchMix() {
        getView().showProgress(true);
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<Object> response) {
                // The view can be detached by the time the response arrives; every callback checks
                // before touching it.
                if (getView() == null) {
                    return;
                }
                // Only code 200 continues to verifyCommitData; other codes just show the server
                // error.
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                verifyCommitData();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                // Progress is hidden in onComplete so it ends on success, error code and failure
                // alike.
                getView().showProgress(false);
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

    /**
     * 验证当前是否该绑定sku和库位
     */
    private void setPositionGoodsMix() {
        //请求上架绑定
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
                // On success commit verification continues after the position and goods binding.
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

    /**
     * 提示货主改变的弹框
     */
    private void showOwnerChangeDialog() {
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_owner_change_promote), v -> {
            // An owner equal to the logged-in member is stored as null, which the recommend and
            // stock-check requests both read as "use member id".
            if (!ownerBean.getId().equals(DFCacheHelper.getMemberId())) {
                this.ownerId = ownerBean.getId() + "";
            } else {
                ownerId = null;//为空则表示当前货主是本人
            }
            getView().getTvOwnerName().setText(ownerBean.getName());

            // Entry type is updated before resetAll clears the goods list, positions and suppliers
            // for the new owner.
            setIntypeValue(true);
            //切换完货主应该重置所有的数据
            resetAll();
        });
    }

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
        // Restores the first scan stage and its hint, which accepts a position, goods, box or
        // serial number.
        scanType = 1;
        getView().getScanEdit().setHint(Util.getString(R.string.location_scan_hw_or_goods_box_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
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

        //重置费用
        getView().getEtPostage().setText("");

        // Clears the recording start time and the camera watermark along with the form.
        vedioStartTime = null;
        setCameraOsd("");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops printing and saves whether the last barcode was a serial number, read back under
        // the same key on next entry.
        PrintUtil.printAlive = false;
        LabelCacheHelper.setReceiveGoodsModel("\u65e0\u5355\u6536\u8d27");
        //清空水印显示
        setCameraOsd("");
        BooleanCache.putBoolean("SCAN_RECEIVE_WITHOUT_ORDER", lastBarcodeIsSn);
    }

    private void assistUnitConvert(final ReceiveGoods goods, final boolean updateUnit) {
        // Cleared first so that onComplete falls back to count plus unit when the request fails or
        // returns an empty list.
        unitAssist = null;
        getView().showProgress(true);
        CommonPresenter.getAssistUnitConvert(getView().getActivity(), goods.getSkuId(), new CallBack<List<ErpSkuUnitInfo>>() {

            @Override
            public void onSuccess(final List<ErpSkuUnitInfo> list) {
                if (!CollectionUtil.isEmpty(list)) {
                    List<ErpSkuUnitInfo> unitList = new ArrayList<>(list);
                    //取基本单位作为货品单位
                    if (updateUnit) {
                        for (ErpSkuUnitInfo unitInfo : unitList) {
                            // Only entries flagged "1" are taken as the base unit; if several
                            // carry the flag, the last one wins.
                            if ("1".equals(unitInfo.getpBaseUnit())) {
                                goods.setUnit(unitInfo.getUnitName());
                            }
                        }
                    }

                    unitAssist = UnitAssistShowUtil.calcUnitShow(unitList, BigDecimal.valueOf(goods.getPickedCount()), goods.getUnit());

                    //保存单位等信息
                    if (goods.getUnitinfo() == null) {
                        List<ReceiveGoods.UnitInfo> unitInfoList = new ArrayList<>();
                        for (ErpSkuUnitInfo unitInfo : unitList) {
                            unitInfoList.add(new ReceiveGoods.UnitInfo(unitInfo.getUnitId(), unitInfo.getUnitName(), unitInfo.getCountRate()));
                        }
                        goods.setUnitinfo(unitInfoList);
                    }

                    //保存一份原始的辅助单位
                    if (goods.getErpSkuUnitInfo() == null) {
                        goods.setErpSkuUnitInfo(unitList);
                    }

                    // Success sound only on a count refresh, not when the unit is first taken from
                    // the base unit.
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
                    unitAssist = CountUtil.countToStr(Double.valueOf(goods.getPickedCount())) + goods.getUnit();
                }

                goods.setUnitAssistShow(unitAssist); //本地存储辅助单位转换后的数量+单位

                if (!updateUnit) {
                    refreshGoodsAmount();
                }
                //不管如何先更新下数据
                simpleAdapter.notifyDataSetChanged();

                //不是手输并且和之前请求的推荐库位的货品skuId一样时延迟请求
                if (!handInput && ObjectUtil.equals(lastGetRecommendPositionGoodsSku, goods.getSkuId())) {
                    // removeCallbacksAndMessages(null) drops every pending post on this handler,
                    // so a burst of scans of the same sku sends only one recommend request, 1500
                    // ms after the last scan.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.postDelayed(() -> {
                        getRecommendPosition(goods);
                    }, 1500);
                } else {
                    // A different sku, or hand input, requests at once and records the sku, so
                    // only a repeat scan of that same sku is delayed.
                    lastGetRecommendPositionGoodsSku = goods.getSkuId();
                    getRecommendPosition(goods);
                }

                // Cleared after each conversion, so a hand-input flag covers only the one call
                // that follows it.
                handInput = false;
            }
        });
    }


    /**
     * 获取推荐库位
     */
    private void getRecommendPosition(final ReceiveGoods bean) {
        String store = DFCacheHelper.getStore();

        double pickedCount;
        //如果是启用了批次 需要取第一个批次的数量
        if (1 == bean.getIsBatchManagement()
                && !CollectionUtil.isEmpty(bean.getBatchList())) {
            pickedCount = NumberUtil.parseDouble(bean.getBatchList().get(0).getBatchAmount());
        } else {
            pickedCount = bean.getPickedCount();
        }
        //如果有箱规 需要将数量转换为基本单位数量
        String countStr = bean.getUnitBean() == null ?
                CountUtil.countToStr(Double.valueOf(pickedCount)) :
                CountUtil.countToStr(Double.valueOf(BarcodeUtil.assistToBasic(bean.getUnitBean(), bean.getUnit(), pickedCount)));

        String batchNo = CollectionUtil.isEmpty(bean.getBatchList()) ?
                null : bean.getBatchList().get(0).getBatchNo();
        // An empty ownerId means the logged-in member is the owner.
        String memberId = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
        RecommendReqBean recommendReqBean = new RecommendReqBean(store, memberId, bean.getSkuId(), countStr, entryType, bean.getIsBatchManagement(), batchNo, "1");
        model.getRecommendPosition(recommendReqBean, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    RecommendPositionBean resultBean = response.getResult().getData();
                    if (resultBean != null && !TextUtils.isEmpty(resultBean.getRecommendPostionName())) {
                        bean.setRecommandHw(resultBean.getRecommendPostionName());
                        bean.setRecommandHwId(resultBean.getRecommendPostionId());

                        // Storage unit is filled only when the strategy allows choosing it and
                        // none was set while editing: the recommended position's unit first, else
                        // the goods unit.
                        if (allowSelectStorageUnit && TextUtils.isEmpty(bean.getStorageUnit())) {
                            if (!TextUtils.isEmpty(resultBean.getStorageUnit())) {
                                //storageUnit 在编辑货品的时候赋值 如果值为空取出推荐库位的存储单位 也为空的话取货品单位
                                bean.setStorageUnit(resultBean.getStorageUnit());
                            } else {
                                bean.setStorageUnit(bean.getUnit());
                            }
                        }

                        // The confirm button appears only when receiving by recommended position
                        // is on, and the position's storage unit is kept only then.
                        if (settingBean.isReceiveByRecommendPosition()) {
                            //只有开启了按推荐库位收货 才会显示提交按钮
                            getView().getConfirmBtn().setVisibility(View.VISIBLE);
                            //更新推荐的库位的存储单位
                            bean.setPositionStorageUnit(resultBean.getStorageUnit());
                        }
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                // Repeats the goods-unit fallback for failed or empty responses, so with the
                // strategy on the storage unit is never left empty.
                if (allowSelectStorageUnit && TextUtils.isEmpty(bean.getStorageUnit())) {
                    //storageUnit 在编辑货品的时候赋值 如果值为空取出推荐库位的存储单位 也为空的话取货品单位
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
     * True only when at least one batch is unlocked; a null or empty batch list gives false.
     */
    private boolean goodsHasOpenBatch(ReceiveGoods item) {
        if (item.getBatchList() == null || item.getBatchList().size() == 0) {
            return false;
        }
        for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
            if (!batch.isLocked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 货品是否同时启用序列号和批次管理，且已选中批次
     */
    private boolean goodsIsBatchAndSn(ReceiveGoods mGoods) {
        // The selected batch is read from the mBatchItem field, not from the goods passed in.
        return 1 == mGoods.getIsSerailManagement() && mGoods.getIsBatchManagement() == 1 && mBatchItem != null;
    }

    private void refreshGoods() {
        // Matches on skuId: an existing goods is moved to the top and its count refreshed; the
        // method returns after the first match.
        for (ReceiveGoods item : simpleAdapter.getData()) {
            if (item.getSkuId().equals(mGoods.getSkuId())) {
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
            // The button layout is shown once, when the first goods enters an empty list.
            if (simpleAdapter.getData().size() == 1) {
                getView().getLayoutBtn().setVisibility(View.VISIBLE);
            }
            getView().getList().smoothScrollToPosition(0);
        }
    }

    /**
     * 检查推荐库位是否满足要求
     */
    private void checkPositionStock(final String positionId) {
        List<CheckPositionStockBean> checkPositionStockBeans = new ArrayList<>();
        for (ReceiveGoods receiveGoods : simpleAdapter.getData()) {
            // Goods with zero or negative picked count are not checked.
            if (receiveGoods.getPickedCount() <= 0) {
                continue;
            }
            CheckPositionStockBean checkPositionStockBean = null;
            // The recommended position takes precedence when receiving by recommended position;
            // without it and without positionId the goods is left out.
            if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(receiveGoods.getRecommandHwId())) {
                checkPositionStockBean = new CheckPositionStockBean(receiveGoods.getSkuId(), receiveGoods.getPickedCount(), receiveGoods.getRecommandHwId());
            } else if (positionId != null) {
                checkPositionStockBean = new CheckPositionStockBean(receiveGoods.getSkuId(), receiveGoods.getPickedCount(), positionId);
            }

            if (checkPositionStockBean != null) {
                checkPositionStockBeans.add(checkPositionStockBean);
            }
        }

        // With nothing to check, no request is sent and verifyCommitData is not called from here.
        if (CollectionUtil.isEmpty(checkPositionStockBeans)) {
            return;
        }
        // A null ownerId means the logged-in member owns the goods.
        String tempOwnerId = ownerId == null ? DFCacheHelper.getMemberId() : ownerId;
        CommonPresenter.checkPositionStock(getView(), tempOwnerId, DFCacheHelper.getStore(), checkPositionStockBeans, new CallBack<PositionPlanningDetailBean>() {
            @Override
            public void onSuccess(PositionPlanningDetailBean callBack) {
                // A non-empty message needs the user's confirmation before the position counts as
                // checked; cancelling leaves hasCheckPosition false.
                if (!TextUtils.isEmpty(getMessage())) {
                    DialogUtil.confirm(getView().getActivity(), getMessage(), v -> {
                        //表示已经校验过库位了
                        hasCheckPosition = true;
                        verifyCommitData();
                    });
                } else {
                    //表示已经校验过库位了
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
            // the add dialog instead of selecting a reason.
            if (i == inReasonBeanList.size() - 1) {
                addReasonDialog.show();
            } else {
                inReasonBean = inReasonBeanList.get(i);
                getView().getInReasonEdt().setText(inReasonBean.getText());
                getView().getInReasonEdt().setSelection(StringUtil.val(inReasonBean.getText()).length());
            }
        });
        //确定按钮点击监听
        addReasonDialog.setSubmitOnclicklistener(v -> {
            String edittext = addReasonDialog.getEdittext();
            String etReason = addReasonDialog.getEtReason();
            // Number and name must both be non-empty and not match an existing entry; each failure
            // stops at its own toast.
            if (TextUtils.isEmpty(edittext)) {
                ToastUtil.toastFail(Util.getString(R.string.common_enter_number));
                return;
            }
            for (ErpDictionaryBean erpDictionaryBean : inReasonBeanList) {
                if (edittext.equals(erpDictionaryBean.getName())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_number_repeat));
                    return;
                }
            }
            if (TextUtils.isEmpty(etReason)) {
                ToastUtil.toastFail(Util.getString(R.string.common_enter_name));
                return;
            }
            for (ErpDictionaryBean erpDictionaryBean : inReasonBeanList) {
                if (etReason.equals(erpDictionaryBean.getValue())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_name_repeat));
                    return;
                }
            }

            ErpDictionaryBean erpDictionaryBean = new ErpDictionaryBean();
            erpDictionaryBean.setValue(edittext);
            erpDictionaryBean.setText(etReason);
            addReason(erpDictionaryBean);
        });

    }


    private void getDictlist() {
        model.getDictlist(new DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpDictionaryBean>> response) {
                if (response.getCode() != 200) {
                    return;
                }
                List<ErpDictionaryBean> result = response.getResult().getData();
                // A failed or empty response keeps the previous list untouched.
                if (CollectionUtil.isEmpty(result)) {
                    return;
                }
                inReasonBeanList.clear();
                inReasonBeanList.addAll(result);
                // This entry has only text and must stay last, since the click listener treats the
                // last index as "add new".
                ErpDictionaryBean newBean = new ErpDictionaryBean();
                newBean.setText(getString(R.string.common_newly_added));
                inReasonBeanList.add(newBean);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }
}
