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

public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private ReceiveGoods.BatchInfoBean mBatchItem;

    private StockInOrderBean.StockInDetailViewsBean mGoods;

    private String fixedVal;
    private String percentVal;

    private StockInOrderBean orderBean;

    private ReceivePrintBean settingBean;

    /**
     * 非基础单位时转换成基础单位
     *
     * @param snList
     * @param sn2List
     * @param csb
     */
    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList, final List<String> sn2List, final CheckSerialBean csb) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The view may be gone when the response arrives, so the callback stops early
                // without it.
                if (getView() == null) return;
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> data = response.getResult().getData();
                    List<AssistBarcodeConvertBean> list = new ArrayList<>();
                    for (AssistBarcodeConvertBean bean : data) {
                        // Only the first entry whose SKU id matches is used.
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            list.add(bean);
                            break;
                        }
                    }
                    // Without a unit conversion for this SKU, the scan stops here and no serial is
                    // added.
                    if (list.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.sv_assist_unit_no_unit_info));
                        return;
                    }

                    // An existing unit is kept; the matched entry only fills an empty one.
                    if (mGoods.getUnitBean() == null) {
                        mGoods.setUnitBean(list.get(0));
                    }
                    double mSnCountRatio = BarcodeUtil.getAssistCodeSerialConvert(list, mGoods.getUnitName(), 2);
                    double overinspectionContentD;
                    if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {// 有的单没有超检的，100%和固定值都没有，说明没有超检，设置为 -1
                        overinspectionContentD = -1;
                    } else {
                        if (TextUtils.isEmpty(fixedVal)) {
                            // 超检百分比根据订单数量来计算，固定值不生效(基础单位)
                            overinspectionContentD = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * mSnCountRatio / 100;
                        } else if (TextUtils.isEmpty(percentVal)) {
                            // 超检固定值（基础单位)
                            overinspectionContentD = NumberUtil.parseDouble(fixedVal);
                        } else {
                            // 超检百分比和超检固定值取比较小的那个（基础单位)
                            overinspectionContentD = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * mSnCountRatio / 100, NumberUtil.parseDouble(fixedVal));
                        }
                    }

                    // 换成基础单位后的比率（基础单位/其余单位）SN控制用
                    mGoods.setCountRate(mSnCountRatio);

                    // 根据 比率 得出基础单位数
                    // 当前批号 扫描sn 时，需要计算当前批号已经录入的数量，和商品总数比较，防止 批次录入最后一件时，超过总件数
                    double uninnerCount;
                    // For batch-and-SN goods, the amounts already entered on the other batches are
                    // subtracted, so the last batch cannot push the total past the order. For
                    // example, 10 remaining with other batches at 3 and 4 leaves 3. The current
                    // batch is skipped by reference, not by value.
                    if (goodsIsBatchAndSn()) {
                        double addSize = 0;
                        for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {// 其余批次已录入的数量
                            if (bean == mBatchItem) {
                                continue;
                            }
                            addSize = DoubleUtil.doubleAdd(addSize, NumberUtil.parseDouble(bean.getBatchAmount()));
                        }
                        uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), addSize);
                    } else {
                        uninnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String are = Util.getString(R.string.sv_receive_goods_num_beyond);
                    // Order types on the limit list allow no excess at all. The allowance becomes
                    // 0, which also overrides the -1 marker, so excess scans fall into the zero
                    // branch and show this type-specific message.
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {// 判断订单类型是否存在于INTYPE中
                        are = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                        overinspectionContentD = 0;
                    }
                    // oc is the remaining quantity and mJ the over-inspection allowance, both
                    // scaled by the unit ratio; for example, a ratio of 12 and 2 remaining give oc
                    // = 24.
                    double oc = DoubleUtil.mul(mSnCountRatio, uninnerCount);
                    double mJ = DoubleUtil.mul(mSnCountRatio, overinspectionContentD);
                    // A negative allowance only marks that no over-inspection is allowed, so it is
                    // restored to its raw value instead of being scaled.
                    if (mJ < 0) {//  小于0代表着不超检
                        mJ = overinspectionContentD;
                    }
                    boolean hasMorePromote = mGoods.isHasMorePromote();
                    // This counts the serial being scanned, so the check runs before it is added.
                    double realSize = snList.size() + 1; //当前扫码条码数量+1 基础单位
                    if (realSize > oc) {
                        // With no over-inspection configured, any scan past the remaining quantity
                        // is rejected.
                        if (mJ < 0) {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                            return;
                        }
                        if (mJ > 0) {
                            if (realSize > (oc + mJ)) {
                                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                                return;
                            } else {//超出，但没有限制完
                                // Within the allowance, the user is asked only once. Confirming
                                // sets the flag, so later excess scans skip the dialog. Declining
                                // adds nothing.
                                if (!hasMorePromote) {
                                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more),
                                            v -> {
                                                mGoods.setHasMorePromote(true);
                                                addSnToList(snList, sn2List, csb);
                                            });
                                } else {
                                    addSnToList(snList, sn2List, csb);
                                }
                                return;
                            }
                        } else {// mJ = 0
                            Util.playFail();
                            PrintUtil.toastMakeText(are);
                            DFSpeeckUtil.speeck(are);
                            return;
                        }
                    }
                    addSnToList(snList, sn2List, csb);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    private void addSnToList(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        snList.add(csb.getSerialNo());
        // The second serial is stored only when present, so sn2List can be shorter than snList.
        if (!TextUtils.isEmpty(csb.getSerialNo2())) {
            sn2List.add(csb.getSerialNo2());
        }
        if (goodsIsBatchAndSn()) {
            // An empty second-serial list is stored as null rather than as an empty list.
            if (!CollectionUtil.isEmpty(sn2List)) {
                mBatchItem.setBatchSn2List(sn2List);
            } else {
                mBatchItem.setBatchSn2List(null);
            }
            mBatchItem.setBatchSnList(snList);
        } else {
            // Plain SN goods hold arrays, so the lists are converted again on every addition.
            String[] ss = snList.toArray(new String[0]);
            if (!CollectionUtil.isEmpty(sn2List)) {
                mGoods.setSn2List(sn2List.toArray(new String[0]));
            } else {
                mGoods.setSn2List(null);
            }
            mGoods.setSnList(ss);
        }
        resetBatch(null, 2);
    }

    /**
     * 将物流单号写入录像机的 OSD
     *
     * @param logsticNo
     */
    private void setCameraOsd(String logsticNo) {
        // The OSD is sent only when the camera function is on, the camera type equals this
        // literal, and both the video position and the aisle are set.
        if (settingBean.isOpenCameraFunction() && "海康录像机".equals(settingBean.getCameraType()) && !TextUtils.isEmpty(settingBean.getVideoPosition()) && !TextUtils.isEmpty(settingBean.getAisle())) {
            CameraPositionBean bean = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
            if (bean == null) return;
            // 往OSD中添加自定义名称
            if (TextUtils.isEmpty(bean.getChannelName()) || TextUtils.isEmpty(bean.getName())) {
                return;
            }
            bean.setOsdStr(logsticNo);
            ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(bean), getView().getActivity().getLocalClassName(), 1);
        }
    }
}
