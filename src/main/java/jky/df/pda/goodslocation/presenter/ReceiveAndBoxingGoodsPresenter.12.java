package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.view.ReceiveAndBoxingGoodsView;

/**
 * Presenter for receiving and boxing. It scans serial numbers against an order line and enforces
 * the un-received count plus an optional over-receipt allowance.
 */
public class ReceiveAndBoxingGoodsPresenter extends BasePresenter<ReceiveAndBoxingGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private StockInOrderBean.StockInDetailViewsBean mGoods;
    private StockInOrderBean orderBean;
    /**
     * The batch currently being edited. It is excluded from the other-batch totals by reference.
     */
    private ReceiveGoods.BatchInfoBean mBatchItem;
    //标记原始的商品集合 用以判断sn重复
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    private ReceiveAndBoxingSetVo settingBean;
    /**
     * Over-receipt allowance: a fixed count, and a percentage of the SKU count. An empty string
     * means the setting is unused.
     */
    private String fixedVal;
    private String percentVal;
    private String vedioStartTime;

    /**
     * Checks all serial lines of the original order, matching case-insensitively against primary
     * and secondary numbers. On the first match it shows the toast and plays the fail sound
     * itself, so callers only need the result.
     */
    private boolean isSnRepeat(String serialNo) {
        boolean bRepeat = false;
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            if ("1".equals(item.getIsSerial())) {
                List<String> items = new ArrayList<>();
                String[] sn2List = null;
                if (item.getSnList() != null) {
                    items.addAll(Arrays.asList(item.getSnList()));
                }
                if ("1".equals(item.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(item.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                            if (batch.getBatchSnList() != null) {
                                items.addAll(batch.getBatchSnList());
                            }
                            if (batch.getBatchSn2List() != null) {
                                sn2List = batch.getBatchSn2List().toArray(new String[0]);
                            }
                        }
                    }
                } else {
                    sn2List = item.getSn2List();
                }
                if (StringUtil.containsIgnoreCase(items, serialNo) || StringUtil.containsIgnoreCase(sn2List, serialNo)) {
                    PrintUtil.toastMakeText(serialNo + ":" + Util.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
                    Util.playFail();
                    bRepeat = true;
                    break;
                }
            }
        }
        return bRepeat;
    }

    private void dealSn(ArrayList<String> allSnList, List<String> allSerailList, CheckSerialBean csb) {
        double maxCount, limit;
        //尚未获取转换率时先请求转换率
        if (mGoods.getCountRate() == 0) {
            getOrderCountConvertToBaseCount(allSnList, allSerailList, csb);
        } else {
            // An empty setting is unused. With both empty, limit is -1 and any excess is rejected.
            if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                //未设置多收
                limit = -1;
            } else {
                if (TextUtils.isEmpty(fixedVal)) {
                    //仅设置百分比 商品sku数 * 允许多收比 * 1(基本单位)
                    limit = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
                } else if (TextUtils.isEmpty(percentVal)) {
                    //仅设置固定值
                    limit = NumberUtil.parseDouble(fixedVal);
                } else {
                    //同时设置固定值和百分比 取较小值
                    limit = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100, NumberUtil.parseDouble(fixedVal));
                }
            }
            // The stored rate is overwritten with 1, so this path compares serial counts directly
            // against the un-received count.
            mGoods.setCountRate(1);
            double mUnInnerCount;
            // Other batches are summed, skipping mBatchItem by reference so a batch being edited
            // does not count against itself. For example, 10 un-received minus batches of 3 and 2
            // leaves 5.
            if (goodsIsBatchAndSn()) {
                //此时可收货=商品总的可收货sku数量-已录批次除修改批次的总数
                double totalBatchNum = 0;
                for (ReceiveGoods.BatchInfoBean subBatch : mGoods.getBatchList()) {
                    if (subBatch != mBatchItem) {
                        totalBatchNum = DoubleUtil.doubleAdd(totalBatchNum, NumberUtil.parseDouble(subBatch.getBatchAmount()));
                    }
                }
                mUnInnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), totalBatchNum);
            } else {
                //不存在批次的情况
                mUnInnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }
            String toast = Util.getString(R.string.location_goods_max_limit);
            // An in-type with a count limit forces limit to 0. Any scan beyond the un-received
            // count is then rejected, and the message naming that type is spoken.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                toast = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                limit = 0;
            }
            maxCount = DoubleUtil.mul(1, mUnInnerCount);
            // A negative limit is kept unscaled so the -1 marker for "no over-receipt set" stays
            // -1. A zero or positive limit is multiplied by the rate, which is 1 on this path.
            limit = DoubleUtil.mul(1, limit) < 0 ? limit : DoubleUtil.mul(1, limit);
            final boolean hasMorePromote = mGoods.isHasMorePromote();
            // allSnList.size() + 1 is the count after this scan. With maxCount 10 and limit 2,
            // scans 1-10 pass and the 11th asks once for confirmation. After acceptance the 12th
            // passes silently and the 13th is rejected.
            if (allSnList.size() + 1 > maxCount) {
                if (limit < 0) {
                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                    return;
                } else if (limit > 0) {
                    if ((allSnList.size() + 1) > maxCount + limit) {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                        return;
                    } else if (!hasMorePromote) {
                        // The dialog appears only until the user first accepts. The flag on mGoods
                        // then lets further scans within the allowance through without asking.
                        // Declining adds nothing.
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), view -> {
                            mGoods.setHasMorePromote(true);
                            addSnToList(allSnList, allSerailList, csb);
                        });
                        return;
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(toast);
                    DFSpeeckUtil.speeck(toast);
                    return;
                }
            }
            addSnToList(allSnList, allSerailList, csb);
        }
    }

    /**
     * 计算商品含主条码的转换率
     */
    private void getOrderCountConvertToBaseCount(ArrayList<String> allSnList, List<String> allSerailList, CheckSerialBean csb) {
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                // The view may be gone by the time the response arrives, so every callback checks
                // it before use.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> list = response.getResult().getData();
                    List<AssistBarcodeConvertBean> tempList = new ArrayList<>();
                    for (AssistBarcodeConvertBean unitBean : list) {
                        // Only the first entry with a matching skuId is used. If nothing matches,
                        // the scan stops with a failure sound.
                        if (unitBean.getSkuId().equals(mGoods.getSkuId())) {
                            tempList.add(unitBean);
                            break;
                        }
                    }
                    if (tempList.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    // A unit bean already on the line is kept; the fetched one is used only when
                    // none is set.
                    if (mGoods.getUnitBean() == null) {
                        mGoods.setUnitBean(tempList.get(0));
                    }
                    for (AssistBarcodeConvertBean.UnitListBean item : mGoods.getUnitBean().getUnitList()) {
                        // The base unit is the one whose pBaseUnit equals the common_one string.
                        if (Util.getString(R.string.common_one).equals(item.getPBaseUnit())) {
                            //获取该商品的基本单位名称
                            mGoods.setBaseUnit(item.getUnitName());
                        }
                    }
                    double countRate = BarcodeUtil.getAssistCodeSerialConvert(tempList, mGoods.getUnitName(), 2);
                    final double maxCount;
                    double limit;
                    if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                        //未设置多收
                        limit = -1;
                    } else {
                        if (TextUtils.isEmpty(fixedVal)) {
                            //仅设置百分比 商品sku数 * 允许多收比 * 转换率
                            limit = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * countRate / 100;
                        } else if (TextUtils.isEmpty(percentVal)) {
                            //仅设置固定值
                            limit = NumberUtil.parseDouble(fixedVal);
                        } else {
                            //同时设置固定值和百分比 取较小值
                            limit = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * countRate / 100, NumberUtil.parseDouble(fixedVal));
                        }
                    }
                    mGoods.setCountRate(countRate);
                    //非批次单品该值就是商品未收货数量
                    double mUnInnerCount;
                    if (goodsIsBatchAndSn()) {
                        //此时可收货=商品总的可收货sku数量-已录批次除修改批次的总数
                        double totalBatchNum = 0;
                        for (ReceiveGoods.BatchInfoBean subBatch : mGoods.getBatchList()) {
                            if (subBatch != mBatchItem) {
                                totalBatchNum = DoubleUtil.doubleAdd(totalBatchNum, NumberUtil.parseDouble(subBatch.getBatchAmount()));
                            }
                        }
                        mUnInnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), totalBatchNum);
                    } else {
                        //不存在批次的情况
                        mUnInnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String toast = Util.getString(R.string.location_goods_max_limit);
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        toast = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                        limit = 0;
                    }
                    // For example, a rate of 12 with 3 un-received leaves room for 36 serial
                    // numbers.
                    maxCount = DoubleUtil.mul(countRate, mUnInnerCount);
                    // As on the direct path, -1 survives unscaled. A fixed or percentage limit is
                    // multiplied by countRate here.
                    limit = DoubleUtil.mul(countRate, limit) < 0 ? limit : DoubleUtil.mul(countRate, limit);
                    final boolean hasMorePromote = mGoods.isHasMorePromote();
                    if (allSnList.size() + 1 > maxCount) {
                        if (limit < 0) {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                            return;
                        } else if (limit > 0) {
                            if ((allSnList.size() + 1) > maxCount + limit) {
                                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                                return;
                            } else if (!hasMorePromote) {
                                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), view -> {
                                    mGoods.setHasMorePromote(true);
                                    addSnToList(allSnList, allSerailList, csb);
                                });
                                return;
                            }
                        } else {
                            Util.playFail();
                            PrintUtil.toastMakeText(toast);
                            DFSpeeckUtil.speeck(toast);
                            return;
                        }
                    }
                    addSnToList(allSnList, allSerailList, csb);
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
            public void onError(String error) {
                super.onError(error);
                if (getView() == null) {
                    return;
                }
                if (error != null) {
                    PrintUtil.toastMakeText(error);
                }
                Util.playFail();
            }
        });
    }

    /**
     * Appends this scan's numbers and writes the whole lists back. Batch-and-serial goods store
     * them on mBatchItem; other goods store them as arrays on mGoods. An empty secondary list is
     * stored as null.
     */
    private void addSnToList(ArrayList<String> allSnList, List<String> allSerailList, CheckSerialBean csb) {
        allSnList.add(csb.getSerialNo());
        // The secondary number is optional, and blank ones are not recorded.
        if (!TextUtils.isEmpty(csb.getSerialNo2())) {
            allSerailList.add(csb.getSerialNo2());
        }
        if (goodsIsBatchAndSn()) {
            if (!CollectionUtil.isEmpty(allSerailList)) {
                mBatchItem.setBatchSn2List(allSerailList);
            } else {
                mBatchItem.setBatchSn2List(null);
            }
            mBatchItem.setBatchSnList(allSnList);
        } else {
            String[] allSnArray = allSnList.toArray(new String[0]);
            if (!CollectionUtil.isEmpty(allSerailList)) {
                mGoods.setSn2List(allSerailList.toArray(new String[0]));
            } else {
                mGoods.setSn2List(null);
            }
            mGoods.setSnList(allSnArray);
        }
        resetBatch(null, 2);
    }


    /**
     * Attaches each returned unit list to the order line with the same skuId, ignoring case. The
     * selected unit defaults to the line's own unit even when nothing matched.
     */
    private void getGoodsInfosBySkuIds(String skuIds) {
        getView().showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), skuIds, new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    for (AssistBarcodeAndUnitCountRateBean bean1 : erpGoodsBeanList) {
                        if (bean.getSkuId().equalsIgnoreCase(bean1.getSkuId())) {
                            bean.setUnitList(bean1.getUnitList());
                        }
                    }
                    bean.setSelectUnit(bean.getUnitName());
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
                // The adapter is built only after the request finishes, whether it succeeded or
                // failed.
                initAdapter();
            }
        });
    }


    /**
     * 构造调用接口参数时摄像头的数据
     */
    private List<CameraCommitBean> getCameraInfo() {
        // Returns null, not an empty list, when the camera function is off. The camera is
        // identified by the device serial with a "PDA_" prefix. vedioStartTime must be set before
        // this is called.
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> cameraData = new ArrayList<>();
            CameraCommitBean cameraCommitBean = new CameraCommitBean();
            cameraCommitBean.setOperateStep("装箱");
            cameraCommitBean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, cameraCommitBean);
            cameraCommitBean.setStartTime(vedioStartTime);
            cameraData.add(cameraCommitBean);
            return cameraData;
        }
        return null;
    }

    private void saveReceiveGoods() {}
}
