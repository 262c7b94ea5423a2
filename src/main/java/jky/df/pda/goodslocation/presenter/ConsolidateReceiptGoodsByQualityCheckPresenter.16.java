package jky.df.pda.goodslocation.presenter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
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
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * 汇总收货质检
 */
public class ConsolidateReceiptGoodsByQualityCheckPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private StockInOrderBean orderBean;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private boolean certifiedGoodsMode = true; //是否认证商品优先。false 为订单商品优先
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private ReceivePrintBean settingBean;
    private String fixedVal;
    private String percentVal;

    /**
     * 获取辅码并转换
     *
     * @param snList   序列号集
     * @param sn2List  序列号2集
     * @param checkSerial 校验后的序列号信息
     */
    private void getOrderCountConvertToBaseCount(ArrayList<String> snList, List<String> sn2List, CheckSerialBean checkSerial) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) return;
                if (response.getCode() != 200 || response.getResult().getData() == null) {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                //筛选当前商品的辅码信息
                List<AssistBarcodeConvertBean> list = new ArrayList<>();
                List<AssistBarcodeConvertBean> assistBarcodeConvertBeanList = response.getResult().getData();
                for (AssistBarcodeConvertBean convertBean : assistBarcodeConvertBeanList) {
                    // Only the first entry for this SKU is kept, so the list holds at most one
                    // element.
                    if (convertBean.getSkuId().equals(mGoods.getSkuId())) {
                        list.add(convertBean);
                        break;
                    }
                }

                if (list.size() == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                    return;
                }
                // An existing unit is kept. The first matching assist code is used only when none
                // is set yet.
                if (mGoods.getUnitBean() == null) mGoods.setUnitBean(list.get(0));
                //获取超收比例/数量
                double overageLimit;
                //根据辅码获取转化率（转基础计量单位）并计算超收基础单位数量
                double countRate = BarcodeUtil.getAssistCodeSerialConvert(list, mGoods.getUnitName(), 2);
                // The limit is -1 when neither a fixed amount nor a percentage is set. It is 0
                // when the inbound type forbids over-receipt, and positive otherwise. The checks
                // below depend on these three cases.
                if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) { //比例和定量都没有
                    overageLimit = -1;
                } else if (TextUtils.isEmpty(fixedVal)) { //定量无、比例有（以比例为准）
                    // Percentage of the ordered count, scaled by the unit rate. For example,
                    // skuCount 10, percent 5 and countRate 12 give 10 * 5 * 12 / 100 = 6.
                    overageLimit = NumberUtil.parseDouble(mGoods.getSkuCount())
                            * NumberUtil.parseDouble(percentVal) * countRate / 100;
                } else if (TextUtils.isEmpty(percentVal)) { //定量有、比例无（以定量为准）
                    overageLimit = NumberUtil.parseDouble(fixedVal);
                } else { //定量、比例都有（谁少以谁为准）
                    // When both are set, the smaller of the percentage result and the fixed amount
                    // wins.
                    overageLimit = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount())
                                    * NumberUtil.parseDouble(percentVal) * countRate / 100,
                            NumberUtil.parseDouble(fixedVal));
                }
                mGoods.setCountRate(countRate);
                String remind = Util.getString(R.string.location_goods_max_limit);  //默认超上限提醒
                //转换成基本计量单位
                double goodsMaxBaseCount; // 基础计量单位的商品数量
                double overageBaseLimit;  // 基础计量单位的超收数量/比例
                if (goodsIsBatchAndSn()) {
                    //累计其他批次的数量
                    double allBatchAmountCount = 0;
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                        // Compared by identity, so only the batch being edited is left out of the
                        // sum. Its remaining capacity is the pending count minus what every other
                        // batch already holds.
                        if (batchInfoBean != mBatchItem) {
                            allBatchAmountCount = DoubleUtil.doubleAdd(allBatchAmountCount, NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
                        }
                    }
                    //计算当前批次剩余数量（最大值）= 待入数量 - 其他批次的数量（去除当前批次）
                    goodsMaxBaseCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), allBatchAmountCount);
                } else {
                    //uninnerCount 待入数量
                    goodsMaxBaseCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                }

                //判断订单入库类型是否限制超收
                if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                    remind = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype); //超出限制件Toast提醒
                    // An inbound type with a count limit forces the limit to 0 whatever is
                    // configured. This sends an over-scan to the branch that shows and speaks this
                    // type-specific reminder.
                    overageLimit = 0d;
                }

                goodsMaxBaseCount = DoubleUtil.mul(countRate, goodsMaxBaseCount); // 转换成基础计量单位
                // Only the sign is tested, so the -1 "no setting" marker stays -1 and reaches the
                // branch with the generic limit message instead of being scaled. A zero limit
                // stays zero.
                overageBaseLimit = DoubleUtil.mul(countRate, overageLimit) < 0 ? overageLimit : DoubleUtil.mul(countRate, overageLimit); // -1 不做转换

                boolean hasMorePromote = mGoods.isHasMorePromote();
                //扫描数量+1 > 可收数量(基础单位)，即超收
                if (snList.size() + 1 > goodsMaxBaseCount) {
                    final double allReceiveCount = goodsMaxBaseCount + overageBaseLimit; //超限数量（基础单位）
                    if (overageBaseLimit < 0) { //未设置超收比例/定量
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                    } else if (overageBaseLimit > 0) { //以比例或者定量 算 超收
                        if (snList.size() + 1 > allReceiveCount) {     //超出允许超收数量
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                        } else if (hasMorePromote) { //已确认过允许超收
                            addSnToList(snList, sn2List, checkSerial);
                        } else {
                            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), view -> {
                                // The flag and the serial are set only if the user confirms.
                                // Cancelling adds nothing.
                                mGoods.setHasMorePromote(true);
                                addSnToList(snList, sn2List, checkSerial);
                            });
                        }
                    } else { //不允许超收
                        Util.playFail();
                        PrintUtil.toastMakeText(remind);
                        DFSpeeckUtil.speeck(remind);
                    }
                } else {
                    addSnToList(snList, sn2List, checkSerial);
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
                if (msg != null) PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        });

    }

    /**
     * Writes the updated serial lists to the current batch for batch-and-serial goods, otherwise
     * to the goods item. It then clears the batch selection, so the next scan must pick a batch
     * again.
     */
    private void addSnToList(ArrayList<String> snList, List<String> sn2List, CheckSerialBean checkSerial) {
        snList.add(checkSerial.getSerialNo());
        if (!TextUtils.isEmpty(checkSerial.getSerialNo2())) {
            sn2List.add(checkSerial.getSerialNo2());
        }
        if (goodsIsBatchAndSn()) {
            //给批次设置SN
            if (!CollectionUtil.isEmpty(sn2List)) {
                // An empty second-level list is stored as null rather than as an empty list. The
                // same rule applies to the goods item below.
                mBatchItem.setBatchSn2List(sn2List);
            } else {
                mBatchItem.setBatchSn2List(null);
            }
            mBatchItem.setBatchSnList(snList);
        } else {
            //给商品设置SN、二级序列号
            String[] snArray = snList.toArray(new String[0]);
            if (!CollectionUtil.isEmpty(sn2List)) {
                mGoods.setSn2List(sn2List.toArray(new String[0]));
            } else {
                mGoods.setSn2List(null);
            }
            mGoods.setSnList(snArray);
        }
        //重置批次选中项
        resetBatch(null, 2);
    }

    /**
     * 相机自定义OSD
     *
     * @param logsticNo 物流单号
     */
    private void setCameraOsd(String logsticNo) {
        // The OSD is sent only when the camera function is on, the camera type matches, and a
        // video position and aisle are configured. The parsed position also needs a channel name
        // and a name.
        if (settingBean.isOpenCameraFunction()
                && "\u6d77\u5eb7\u5f55\u50cf\u673a".equals(settingBean.getCameraType())
                && !TextUtils.isEmpty(settingBean.getVideoPosition())
                && !TextUtils.isEmpty(settingBean.getAisle())) {
            CameraPositionBean bean = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
            if (bean != null && !TextUtils.isEmpty(bean.getChannelName()) && !TextUtils.isEmpty(bean.getName())) {
                bean.setOsdStr(logsticNo);
                ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(bean), getView().getActivity().getLocalClassName(), 1);
            }
        }
    }

    /**
     * 获取商品信息
     */
    private void getGoodsInfosBySkuIds(String skuIds) {
        getView().showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), skuIds, new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                    for (AssistBarcodeAndUnitCountRateBean mData : erpGoodsBeanList) {
                        // Units are matched by SKU id ignoring case. Every matching entry is
                        // applied, so the last match wins.
                        if (goods.getSkuId().equalsIgnoreCase(mData.getSkuId())) {
                            goods.setUnitList(mData.getUnitList());
                        }
                    }
                    // The selected unit is reset to the order unit for every goods item, including
                    // items with no match in the response.
                    goods.setSelectUnit(goods.getUnitName());
                }
            }

            @Override
            public void onFail(String msg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                // Runs from onComplete, so the adapter is built after both success and failure.
                initAdapter();
            }
        });
    }


    private void getGoodsPositionStorageUnitList(String skuIds, String positionId) {
        // Falls back to the logged-in member when the order carries no owner.
        String ownerId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        getView().showProgress(true);
        CommonPresenter.getGoodsPositionStorageUnitList(getView().getActivity(), skuIds, ownerId, orderBean.getInWarehouseId(), positionId, new CallBack<List<GoodsPositionStorageUnitBean>>() {

            @Override
            public void onSuccess(List<GoodsPositionStorageUnitBean> goodsStorageUnitList) {
                Map<String, GoodsPositionStorageUnitBean> goodsPositionBeanMap = new HashMap<>();
                for (GoodsPositionStorageUnitBean goodsPositionStorageUnitBean : goodsStorageUnitList) {
                    // Keeps only the first storage-unit record per SKU. Later records for the same
                    // SKU are ignored.
                    if (!goodsPositionBeanMap.containsKey(goodsPositionStorageUnitBean.getSkuId())) {
                        goodsPositionBeanMap.put(goodsPositionStorageUnitBean.getSkuId(), goodsPositionStorageUnitBean);
                    }
                }
                for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                    GoodsPositionStorageUnitBean goodsPositionStorageUnitBean = goodsPositionBeanMap.get(goods.getSkuId());
                    // Goods without a record or with an empty batch list keep whatever position
                    // storage unit they had.
                    if (goodsPositionStorageUnitBean != null && !CollectionUtil.isEmpty(goodsPositionStorageUnitBean.getBatchNoStorageUnitList())) {
                        String storageUnit = null;
                        // Certified-first mode: certified goods take the first non-empty storage
                        // unit that differs from their own, and everything else keeps its own
                        // unit. Order-first mode reverses the roles. There, certified goods are
                        // not touched at all.
                        if (certifiedGoodsMode) {
                            //认证商品优先模式
                            if (goods.getIsCertified() == 1) {  //认证商品取其他存储单元
                                for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean it : goodsPositionStorageUnitBean.getBatchNoStorageUnitList()) {
                                    if (!TextUtils.isEmpty(it.getStorageUnit())
                                            && !it.getStorageUnit().equals(goods.getStorageUnit())) {
                                        storageUnit = it.getStorageUnit();
                                        break;
                                    }
                                }
                            }
                            if (storageUnit == null) {
                                storageUnit = goods.getStorageUnit();
                            }
                            goods.setPositionStorageUnit(storageUnit);
                        } else {
                            if (goods.getIsCertified() != 1) {  //非认证商品取其他存储单元
                                for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean it : goodsPositionStorageUnitBean.getBatchNoStorageUnitList()) {
                                    if (!TextUtils.isEmpty(it.getStorageUnit())
                                            && !it.getStorageUnit().equals(goods.getStorageUnit())) {
                                        storageUnit = it.getStorageUnit();
                                        break;
                                    }
                                }
                                if (storageUnit == null) {
                                    storageUnit = goods.getStorageUnit();
                                }
                                goods.setPositionStorageUnit(storageUnit);
                            }
                        }
                    }
                }
                // Assumes the adapter already exists, which happens only after the goods-info
                // request completes.
                simpleAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

}
