package com.example.distribution.aftersale.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityOrderReturnToWBinding;
import com.example.distribution.aftersale.adapter.OrderReturnToWarehouseAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.model.SearchSaleBillModel;
import com.example.distribution.aftersale.presenter.OrderReturnToWarehousePresenter;
import com.example.distribution.aftersale.util.GoodsCheckSnUtil;
import com.example.distribution.dialog.ModifyLogisticDialog;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.cache.SPUtil;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToHikAppUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activityresult.ReturnClassificationBean;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.TaskHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Screen for receiving an after-sale order's goods back into the warehouse. A commit either hands
 * off to warehouse classification, closes the screen once everything is returned, or reloads the
 * goods still left to return.
 */
public class OrderReturnToWarehouseActivity extends
        BaseViewBindingActivity<DisActivityOrderReturnToWBinding> implements
        ModifyLogisticDialog.OnOkListener, AppBaseView {

    protected final List<TradeAfterGoodsDtoArrBean> mList = new ArrayList<>();
    protected OrderReturnToWarehouseAdapter mAdapter;
    private final OrderReturnToWarehousePresenter mPresenter = new OrderReturnToWarehousePresenter();
    private double returnAll = 0.0;
    private boolean isContainPackage = false;
    private OrderReturnToWarehouseSetVo vo;
    private boolean isOpen;
    private boolean initSucceed = false;
    private String ownerId;
    private SearchReturnOrderBean mDataBean;
    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();
    private boolean allowSelectStorageUnit;
    private boolean hasShowLogisticReceivedDialog = false;
    private ReceiveResultBean commitResultBean;
    private ActivityResultLauncher<ReturnClassificationBean> doWarehouseClassificationLauncher;
    private List<ErpDictionaryBean> mReasonBeans;
    private String vedioStartTime;
    /**
     * This is static, so destroying any instance of this screen clears it for all of them.
     */
    private static List<SearchReturnOrderBean> sDataBeans;
    private final TaskHelper mTaskHelper = TaskHelper.getDefaultTask();

    //提交数据到服务器
    private void commitData(CommitReceiveGoods goods, boolean checkLogisticNo, final String stockWarehouseStr) {
        goods.setIsCheckLogisticNo(checkLogisticNo ? 1 : 0);
        goods.setType(1);
        // The serial-number counts are checked before any request is sent. A non-empty message
        // means a mismatch, and the commit stops here with a toast.
        String toastSn = GoodsCheckSnUtil.isAllSnCountOk(goods);
        if (!TextUtils.isEmpty(toastSn)) {
            ToastUtil.toastFail(toastSn);
            return;
        }
        showProgress(true);
        mPresenter.confirmReceive(this, goods, getCameraInfo(), stockWarehouseStr, new CallBack<ReceiveResultBean>() {
            @Override
            public void onSuccess(ReceiveResultBean resultBean) {
                showProgress(false);
                // A null result is handled the same way as an empty stock-in list.
                List<ClassificationBean> stockInMsg = resultBean != null ? resultBean.getStockInMsg() : null;
                if (stockInMsg != null && stockInMsg.size() > 0) {
                    // Each stock-in entry takes its barcode and trade-after id from the first row
                    // with the same spec id. Entries with no match keep what the server sent.
                    // getSkuId() must not be null.
                    for (ClassificationBean bean : stockInMsg) {
                        bean.setBillType("0");
                        for (TradeAfterGoodsDtoArrBean ga : mList) {
                            if (bean.getSkuId().equals(ga.getSpecId())) {
                                bean.setSkuBarcode(BarcodeUtil.baseBarcode(ga.getBarcode()));
                                bean.setStockinId(ga.getTradeAfterId());
                                break;
                            }
                        }
                    }
                    //返回了入库仓库列表，则走分仓逻辑
                    if (!CollectionUtil.isEmpty(stockInMsg.get(0).getWarehouseList())) {
                        commitResultBean = resultBean;
                        ReturnClassificationBean classificationBean = new ReturnClassificationBean(stockInMsg, goods);
                        classificationBean.setAssOrderReturn(true);
                        classificationBean.setChannelId(mDataBean.getShopId());
                        doWarehouseClassificationLauncher.launch(classificationBean);
                    }else {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_return_to_warehouse));
                        // When every original row is fully chosen, the screen closes, after the
                        // optional photo prompt. Otherwise it reloads to show the remaining
                        // quantities.
                        if (isAllGoodsReturn()) {
                            if (vo.isOpenCamera()) {
                                openCamera(true, resultBean);
                            } else {
                                finish();
                            }
                        } else {
                            if (vo.isOpenCamera()) {
                                openCamera(false, resultBean);
                            }
                            // The list must be cleared before reloading, because reLoadOrderGoods
                            // appends with addAll and would otherwise duplicate rows.
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                            reLoadOrderGoods();
                        }
                    }
                } else {
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_return_to_warehouse));
                    if (isAllGoodsReturn()) {
                        if (vo.isOpenCamera()) {
                            openCamera(true, resultBean);
                        } else {
                            finish();
                        }
                    } else {
                        if (vo.isOpenCamera()) {
                            openCamera(false, resultBean);
                        }
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        reLoadOrderGoods();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                Util.playFail();
                // Only these two server sub-codes get dialogs. Any other failure is shown as a
                // toast.
                if ("0051430033".equals(getSubCode())) {
                    String errorMessage = StringUtil.val(getErrorMessage()) + Util.getString(R.string.common_unit_error);
                    DialogUtil.tip(OrderReturnToWarehouseActivity.this, errorMessage, getString(R.string.common_confirm), Gravity.START, null);
                } else if ("0051430037".equals(getSubCode())) {
                    //确认后不再校验物流单号，重新提交
                    DialogUtil.confirm(getActivity(), "", getErrorMessage(), view -> {
                        // The flag is set before resubmitting, so it is already true when the
                        // second request runs.
                        hasShowLogisticReceivedDialog = true;
                        commitData(goods, false);
                    }, null);
                } else {
                    PrintUtil.toastMakeText(msg);
                }
            }
        });
    }

    /**
     * Rows with isNewAdd == 1 are skipped. An empty list counts as all returned.
     */
    private boolean isAllGoodsReturn() {
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            if (bean.getIsNewAdd() != 1 && bean.getChoosedCount() < bean.getReturnCount()) {//新增货品不参与判断
                return false;
            }
        }
        return true;
    }

    private void reLoadOrderGoods() {
        // When isNoticeNo == 1 nothing is reloaded; a partial receipt simply closes the screen.
        if (mDataBean.getIsNoticeNo() == 1) {
            finish();
            return;
        }

        showProgress(true);
        SearchSaleBillModel.getReturnList(mDataBean.getTradeAfterNo(), ownerId, new DFHttpCallBack<DFResponse<SearchReturnOrderBean>>(this, false) {

            @Override
            public void onSuccess(DFResponse<SearchReturnOrderBean> response) {
                showProgress(false);

                if (response.getCode() == 200) {
                    // The video start time is taken again from the context id on every reload.
                    vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                    SearchReturnOrderBean bean = response.getResult().getData();
                    if (bean == null) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }

                    // Unit choices are captured from the old bean before mDataBean is replaced,
                    // keyed by spec id. If a spec id repeats, the first row wins.
                    Map<String, TradeAfterGoodsDtoArrBean> selectUnitMap = new HashMap<>();
                    if (allowSelectStorageUnit) {
                        List<TradeAfterGoodsDtoArrBean> goods = mDataBean.getTradeAfterGoodsDtoArr();
                        for (TradeAfterGoodsDtoArrBean g : goods) {
                            if (!selectUnitMap.containsKey(g.getSpecId())) {
                                selectUnitMap.put(g.getSpecId(), g);
                            }
                        }
                    }

                    mDataBean = bean;
                    initWarehouse();

                    List<TradeAfterGoodsDtoArrBean> list = mDataBean.getTradeAfterGoodsDtoArr();
                    if (list == null || list.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }

                    // Only rows with returnCount > 0 are kept. If none remain, everything has been
                    // returned and the screen closes.
                    List<TradeAfterGoodsDtoArrBean> listFit = new ArrayList<>();
                    for (TradeAfterGoodsDtoArrBean gds : list) {
                        if (gds.getReturnCount() > 0) {
                            listFit.add(gds);
                        }
                    }

                    list.clear();
                    list.addAll(listFit);

                    if (list.size() == 0) {
                        finish();
                        return;
                    }

                    mList.addAll(list);
                    // The total is rebuilt from zero on every load. When unit selection is
                    // allowed, each row's count is first converted with countConvert using its
                    // unit list, base unit and selected unit.
                    returnAll = 0.0;

                    for (TradeAfterGoodsDtoArrBean gds : mList) {
                        if (allowSelectStorageUnit && selectUnitMap.containsKey(gds.getSpecId())) {
                            gds.setUnitList(selectUnitMap.get(gds.getSpecId()).getUnitList());
                            gds.setSelectUnit(selectUnitMap.get(gds.getSpecId()).getSelectUnit());
                        }
                        if (allowSelectStorageUnit) {
                            returnAll = returnAll + BarcodeUtil.countConvert(gds.getUnitList(), gds.getUnit(), gds.getSelectUnit(), gds.getReturnCount());
                        } else {
                            returnAll = returnAll + gds.getReturnCount();
                        }
                        // This flag is only ever set to true here and never reset.
                        if (gds.getFromFit() == 1) {
                            isContainPackage = true;
                        }
                    }
                    mUsedSNs.clear();
                    viewBinding.tvReturnNum.setText(CountUtil.countToStr(returnAll));
                    // Orders from sources other than OMS and ERP are checked with their distinct
                    // trade-after ids before the list is shown. For example, three rows from two
                    // returns send two ids.
                    if (!"OMS".equals(mDataBean.getOrderFrom()) && !"ERP".equals(mDataBean.getOrderFrom())) {
                        Set<String> set = new HashSet<>();
                        for (TradeAfterGoodsDtoArrBean gds : list) {
                            set.add(gds.getTradeAfterId());
                        }
                        String tradeAfterIds = set.size() <= 0 ? "" : StringUtil.listToString(set);
                        checkData(tradeAfterIds, true);
                    } else {
                        mAdapter.notifyDataSetChanged();
                        viewBinding.rootLayout.setVisibility(View.VISIBLE);
                        checkAutoFill();
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }

            }

            // Any failure while reloading closes the screen.
            @Override
            public void onError(String msg) {
                showProgress(false);
                finish();
            }
        });
    }

    /**
     * When finish is true, the screen closes whether the user accepts or declines. On accept, the
     * camera screen is started before finishing.
     */
    private void openCamera(final boolean finish, final ReceiveResultBean receiveResultBean) {
        DialogUtil.confirm(getActivity(), Util.getString(R.string.common_need_to_take_pictures), view -> {
            Intent intent = new Intent(getActivity(), OpenCameraActivity.class);
            // The result bean is changed in place before being serialized into the intent.
            receiveResultBean.setOperateStep("退货入库");
            intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(receiveResultBean));
            getActivity().startActivity(intent);
            if (finish) {
                finish();
            }
        }, view -> {
            if (finish) {
                finish();
            }
        });
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that unsaved choices can be confirmed first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackHintDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showBackHintDialog() {
        if (hasDataChange()) {
            DialogUtil.confirm(this, Util.getString(R.string.common_cancle_return_purchase_prompt), view -> finish());
        } else {
            finish();
        }
    }

    /**
     * A change means at least one row has choosedCount > 0. An empty list never counts as changed.
     */
    private boolean hasDataChange() {
        int size = mList.size();
        if (size > 0) {
            for (TradeAfterGoodsDtoArrBean bean : mList) {
                if (bean.getChoosedCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Preferences are written only after a successful init. The reason is saved only when
        // receiveFromOrderNo == 1.
        if (initSucceed) {
            SPUtil.setReturnInfoOpen(isOpen);
            if (mDataBean != null && mDataBean.getReceiveFromOrderNo() == 1) {
                SPUtil.setReturnReason(viewBinding.tvOrderReason.getText().toString());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTaskHelper.cancelTask();
        sDataBeans = null;
        // An empty string clears the camera overlay text when the screen goes away.
        setCameraOsd("");
    }

    private void refreshAndScrollToFirst() {
        // Posting defers the refresh and scroll until after the current layout pass.
        viewBinding.recyclerview.post(() -> {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            viewBinding.recyclerview.scrollToPosition(0);
        });
    }

    /**
     * @param batchBean 批次信息，可空。
     */
    private void getRecommendPosition(final TradeAfterGoodsDtoArrBean goodsBean, final BatchBean batchBean) {
        if (goodsBean == null) {
            return;
        }
        // The task is keyed by spec id.
        mTaskHelper.updateTask(goodsBean.getSpecId(), () -> doGetRecommendPosition(goodsBean, batchBean));
    }

    private void doGetRecommendPosition(final TradeAfterGoodsDtoArrBean goodsBean, BatchBean batchBean) {
        double num = goodsBean.getChoosedCount();
        if (batchBean != null) {
            // indexOf uses equals, so a batch not in the list gives -1 and is treated as a later
            // batch. Only the first batch, or a goods row with no recommendation yet, triggers a
            // request.
            if (goodsBean.getBatchInfoList().indexOf(batchBean) != 0 && !TextUtils.isEmpty(goodsBean.getRecommandHw())) {
                //非第一个批次，并且已有推荐货位：不做处理
                return;
            }
            num = batchBean.getChooseCount();
        }
        // The quantity comes from the batch when one is given, otherwise from the row. With unit
        // selection on, it is converted to base units before being sent.
        String count = allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.assistToBasic(goodsBean.getUnitList(), goodsBean.getSelectUnit(), num)) : CountUtil.countToStr(num);
        showProgress(true);
        // A missing mDataBean sends an empty warehouse id, and a missing batch sends a null batch
        // number.
        RecommendReqBean reqBean = new RecommendReqBean(mDataBean == null ? "" : mDataBean.getNewReturnWarehouseId(), ownerId, goodsBean.getSpecId(), count, "105", NumberUtil.parseInt(goodsBean.getIsBatch()), batchBean == null ? null : "" + batchBean.getBatchNo(), goodsBean.getIsCertified() + "");
        mPresenter.getRecommendPosition(reqBean, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    RecommendPositionBean positionBean = response.getResult().getData();
                    if (positionBean != null && !TextUtils.isEmpty(positionBean.getRecommendPostionName())) {
                        goodsBean.setRecommandHw(positionBean.getRecommendPostionName());
                        goodsBean.setRecommandHwId(positionBean.getRecommendPostionId());
                        // Only position 0 is refreshed, whichever row was updated.
                        mAdapter.notifyItemChanged(0);
                        // The confirm button and position storage unit are set only in
                        // receive-by-recommended-position mode.
                        if (isReceiveByRecommendPosition()) {
                            viewBinding.btSure.setVisibility(View.VISIBLE);
                            goodsBean.setPositionStorageUnit(positionBean.getStorageUnit());
                        }
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    private void showReturnReason(final View v) {
        // Reasons are cached after the first non-empty load. An empty response is not cached, so
        // the next tap asks again.
        if (mReasonBeans != null && mReasonBeans.size() > 0) {
            popupShowReason(mReasonBeans, v);
        } else {
            showProgress(true);
            mPresenter.getReturnReasons(new DFHttpCallBack<DFResponse<List<ErpDictionaryBean>>>(getActivity()) {
                @Override
                public void onSuccess(DFResponse<List<ErpDictionaryBean>> response) {
                    showProgress(false);
                    if (response.getCode() == 200) {
                        List<ErpDictionaryBean> beans = response.getResult().getData();
                        if (beans == null || beans.size() == 0) {
                            onError(ResponseUtil.error(R.string.dis_no_data, response));
                            return;
                        }
                        mReasonBeans = beans;
                        popupShowReason(mReasonBeans, v);
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                }

                @Override
                public void onError(String msg) {
                    showProgress(false);
                    Util.playFail();
                    PrintUtil.toastMakeText(msg);
                }
            });
        }
    }

    private void popupShowReason(final List<ErpDictionaryBean> data, View v) {
        DialogUtil.popupSearch(data, v, bean -> viewBinding.tvOrderReason.setText(bean.getText()));
    }

    private void setCameraOsd(String osd) {
        // The overlay is sent only when the camera function is on, the type matches this recorder
        // string, and both position and aisle are set. The stored JSON must also parse with a
        // channel name and a name.
        if (vo != null && vo.isOpenCameraFunction() && "海康录像机".equals(vo.getCameraType()) && !TextUtils.isEmpty(vo.getVideoPosition()) && !TextUtils.isEmpty(vo.getAisle())) {
            CameraPositionBean cameraBean = GsonUtil.gsonToBean(vo.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
            if (cameraBean != null && !TextUtils.isEmpty(cameraBean.getChannelName()) && !TextUtils.isEmpty(cameraBean.getName())) {
                cameraBean.setOsdStr(osd);
                ToHikAppUtil.toHik(this, "SET_OSD", GsonUtil.gsonString(cameraBean), getLocalClassName(), 1);
            }
        }
    }
}
