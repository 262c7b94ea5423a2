package com.ixvivel.simplifiedversion.presenter.receivegoods;

import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsView;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.ToHikAppUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.List;

public class ReceiveGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private StockInOrderBean orderBean;

    private ReceivePrintBean settingBean;// 收货配置

    private StockInOrderBean.StockInDetailViewsBean mGoods;// 当前操作的商品
    // 当前操作的批次信息
    private ReceiveGoods.BatchInfoBean mBatchItem;
    // 允许多收的固定值
    private String fixedVal;
    // 允许多收的比例
    private String percentVal;

    /**
     * Checks a newly scanned serial against the unreceived quantity and the over-receipt limits,
     * then adds it, asks first, or refuses. mGoods and orderBean must already be set.
     */
    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList, final List<String> sn2List, final CheckSerialBean csb) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The view can be detached before the response arrives; then nothing is shown.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> prev = response.getResult().getData();
                    List<AssistBarcodeConvertBean> now = new ArrayList<>();
                    // Keep only the first conversion entry whose skuId matches the current goods.
                    for (AssistBarcodeConvertBean bean : prev) {
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            now.add(bean);
                            break;
                        }
                    }

                    if (now.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
                        return;
                    }
                    // 多包装单位
                    if (mGoods.getUnitBean() == null) {
                        mGoods.setUnitBean(now.get(0));
                    }

                    // Rate from the single matching unit entry; every count and limit below is
                    // scaled by it into base units.
                    double consertVal = BarcodeUtil.getAssistCodeSerialConvert(now, mGoods.getUnitName(), 2);
                    double maxValue;
                    // maxValue is the allowed over-receipt: -1 when neither fixed nor percent is
                    // configured, otherwise one of them, or the smaller of both. Example: skuCount
                    // 10, percent 20, rate 1 gives 10 * 20 * 1 / 100 = 2.
                    if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                        maxValue = -1d;
                    } else if (TextUtils.isEmpty(fixedVal)) {
                        maxValue = (NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * consertVal) / 100d;
                    } else if (TextUtils.isEmpty(percentVal)) {
                        maxValue = NumberUtil.parseDouble(fixedVal);
                    } else {
                        double percentCount = (NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * consertVal) / 100;
                        maxValue = Math.min(percentCount, NumberUtil.parseDouble(fixedVal));
                    }
                    mGoods.setCountRate(consertVal);
                    double uninnerCount;
                    // 如果是批次加串号则需要除去其他批次已经录入的总数
                    if (goodsIsBatchAndSn()) {
                        double batchCount = 0;
                        for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                            if (batch != mBatchItem) {
                                batchCount = DoubleUtil.doubleAdd(batchCount, NumberUtil.parseDouble(batch.getBatchAmount()));
                            }
                        }
                        uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), batchCount);
                    } else {
                        uninnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }

                    String msg = Util.getString(R.string.sv_receive_goods_num_beyond);
                    // Limited in-types force the allowance to 0, which sends any excess scan to
                    // the branch that shows and speaks this type-specific message.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        // 若是需要限量的入库类型重置最大值
                        msg = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                        maxValue = 0;
                    }

                    double baseCount = DoubleUtil.mul(consertVal, uninnerCount);
                    // 换算后为负数时保留原值（不允许多扫）
                    if (!(DoubleUtil.mul(consertVal, maxValue) < 0)) {
                        maxValue = DoubleUtil.mul(consertVal, maxValue);
                    }
                    boolean isOpenMustScan = mGoods.isHasMorePromote();
                    // snList.size() + 1 is the count once this serial is added; scanning stays
                    // free until it exceeds the still-unreceived base count.
                    if ((snList.size() + 1) > baseCount) {
                        // 如果最大值都为负数那就是不允许多扫
                        if (maxValue < 0) {
                            // 达到最大值
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                        } else if (maxValue > 0) {
                            // 有最大值，但是需要判断是否允许一直扫
                            if ((snList.size() + 1) > (baseCount + maxValue)) {
                                // 多收也达到了上限
                                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                            } else {
                                // Confirm only the first time; the flag set in the callback lets
                                // later scans of this goods skip the dialog.
                                if (!isOpenMustScan) {
                                    // 弹框确认是否继续扫描
                                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), v -> {
                                        mGoods.setHasMorePromote(true);
                                        addSnToList(snList, sn2List, csb);
                                    });
                                } else {
                                    // 已确认过允许多收，直接添加
                                    addSnToList(snList, sn2List, csb);
                                }
                            }
                        } else {
                            // 都没有最大值
                            Util.playFail();
                            PrintUtil.toastMakeText(msg);
                            DFSpeeckUtil.speeck(msg);
                        }
                    } else {
                        addSnToList(snList, sn2List, csb);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                // onError can pass a null message; the fail sound plays either way.
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    // 将扫描到的串号列表保存起来
    private void addSnToList(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        snList.add(csb.getSerialNo());
        // A second serial is appended only when present, so sn2List can be shorter than snList.
        if (!TextUtils.isEmpty(csb.getSerialNo2())) {
            sn2List.add(csb.getSerialNo2());
        }

        if (goodsIsBatchAndSn()) { // 批次与串号
            // An empty second-serial list is stored as null, not as an empty list.
            if (!CollectionUtil.isEmpty(sn2List)) {
                mBatchItem.setBatchSn2List(sn2List);
            } else {
                mBatchItem.setBatchSn2List(null);
            }
            mBatchItem.setBatchSnList(snList);
        } else {
            // Without batches, the lists are stored on the goods as arrays rather than on the
            // batch.
            String[] array = snList.toArray(new String[0]);
            if (!CollectionUtil.isEmpty(sn2List)) {
                mGoods.setSn2List(sn2List.toArray(new String[0]));
            } else {
                mGoods.setSn2List(null);
            }
            mGoods.setSnList(array);
        }
        resetBatch(null, 2);
    }


    // 向海康录像机发送OSD叠加信息
    private void setCameraOsd(String logsticNo) {
        // 收货功能配置
        if (settingBean.isOpenCameraFunction()
                && "海康录像机".equals(settingBean.getCameraType())
                && !TextUtils.isEmpty(settingBean.getVideoPosition())
                && !TextUtils.isEmpty(settingBean.getAisle())) {
            CameraPositionBean position = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
            // Nothing is sent unless the saved position parses and has both a channel name and a
            // name.
            if (position == null || TextUtils.isEmpty(position.getChannelName()) || TextUtils.isEmpty(position.getName())) {
                return;
            }
            position.setOsdStr(logsticNo);
            // 发送录像机的osd叠加信息
            ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(position), getView().getActivity().getLocalClassName(), 1);
        }
    }
}
