package jky.df.pda.goodslocation.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import jky.df.pda.goodslocation.activity.ReceivedGoodsDetailActivity;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for consolidated receipt. Picked quantities on the order lines are moved onto a
 * position into the received list, and recommended positions are fetched per line.
 */
public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView>
        implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private StockInOrderBean orderBean;
    private String ownerId;//当前货主

    /**
     * 商品列表
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    /**
     * 初始化的数据
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * 存储已经收货的商品数据
     */
    private final List<StockInOrderBean.StockInDetailViewsBean> receivedGoodsList;

    private ReceivePrintBean settingBean;//设置实体
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;

    private ReceiveGoodsModel model;


    /*************** 收货数据处理 ***************/

    /**
     * 部分收货
     */
    private void dealReceivedGoods(PositionBean positionBean) {
        // Moves every line with a positive picked count onto the given position. Copies are merged
        // into receivedGoodsList, and the order lines keep only what is still open. Once no open
        // lines remain, the detail screen opens.
        List<StockInOrderBean.StockInDetailViewsBean> waitAddReceivedList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean orderGoodsBean : initOrderGoods) {
            if (orderGoodsBean.getPickedCount() <= 0) {
                continue;
            }
            // The Gson round trip gives an independent copy, so locking and pruning batches on it
            // and later merges leave the order line untouched.
            StockInOrderBean.StockInDetailViewsBean temp = GsonUtil.gsonToBean(GsonUtil.gsonString(orderGoodsBean), StockInOrderBean.StockInDetailViewsBean.class);
            temp.setPositionsName(positionBean.getPositionsName());
            temp.setPositionsId(positionBean.getPositionsId());
            // On the copy the open count becomes the received count, e.g. picked 4 gives "4".
            temp.setUninnerCount(temp.getPickedCount() + "");
            if (temp.getUnitBean() != null) {
                List<ErpSkuUnitInfo> erpSkuUnitInfos = new ArrayList<>();
                for (AssistBarcodeConvertBean.UnitListBean unitListBean : temp.getUnitBean().getUnitList()) {
                    ErpSkuUnitInfo ee = new ErpSkuUnitInfo(unitListBean.getUnitName(), new BigDecimal(unitListBean.getCountRate()), unitListBean.getGoodsId(), unitListBean.getPBaseUnit(), unitListBean.getSkuId());
                    erpSkuUnitInfos.add(ee);
                }
                if (erpSkuUnitInfos.size() > 0) {
                    // The assist-unit text is recomputed from the picked count in the line's own
                    // unit.
                    temp.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(erpSkuUnitInfos, new BigDecimal(temp.getPickedCount()), temp.getUnitName()));
                }
            }
            if (!CollectionUtil.isEmpty(temp.getBatchList())) {
                List<ReceiveGoods.BatchInfoBean> waitRemoveList = new ArrayList<>();
                for (ReceiveGoods.BatchInfoBean batchInfoBean : temp.getBatchList()) {
                    // Received batches are locked, and batches with a zero amount are dropped.
                    // They are collected first because removing inside the for-each would throw
                    // ConcurrentModificationException.
                    batchInfoBean.setLocked(true);
                    if (NumberUtil.parseDouble(batchInfoBean.getBatchAmount()) == 0.0) {
                        waitRemoveList.add(batchInfoBean);
                    }
                }
                if (waitRemoveList.size() > 0) {
                    temp.getBatchList().removeAll(waitRemoveList);
                }
            }
            waitAddReceivedList.add(temp);
        }

        // On the first receipt the copies are taken as they are.
        if (receivedGoodsList.size() == 0) {
            receivedGoodsList.addAll(waitAddReceivedList);
        } else {
            List<StockInOrderBean.StockInDetailViewsBean> waitAdd = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean temp : waitAddReceivedList) {
                //判断商品是否相同
                StockInOrderBean.StockInDetailViewsBean v1 = null;
                for (StockInOrderBean.StockInDetailViewsBean goodsBean : receivedGoodsList) {
                    // Entries match on sku, certification flag, identify id and position, compared
                    // as one concatenated string. The same sku on another position stays a
                    // separate entry.
                    if (!(temp.getSkuId() + temp.getIsCertified() + temp.getGoodsIdentifyId() + temp.getPositionsId()).equals(goodsBean.getSkuId() + goodsBean.getIsCertified() + goodsBean.getGoodsIdentifyId() + goodsBean.getPositionsId())) {
                        continue;
                    }
                    v1 = goodsBean;
                    break;
                }
                if (v1 != null) {
                    // Quantities add up, e.g. 3 already received plus 2 now gives 5. The open
                    // count and assist text follow the new total.
                    v1.setPickedCount(DoubleUtil.doubleAdd(v1.getPickedCount(), temp.getPickedCount()));
                    v1.setUninnerCount(v1.getPickedCount() + "");
                    if (v1.getUnitBean() != null) {
                        List<ErpSkuUnitInfo> erpSkuUnitInfos = new ArrayList<>();
                        for (AssistBarcodeConvertBean.UnitListBean unitListBean : v1.getUnitBean().getUnitList()) {
                            ErpSkuUnitInfo ee = new ErpSkuUnitInfo(unitListBean.getUnitName(), new BigDecimal(unitListBean.getCountRate()), unitListBean.getGoodsId(), unitListBean.getPBaseUnit(), unitListBean.getSkuId());
                            erpSkuUnitInfos.add(ee);
                        }
                        if (erpSkuUnitInfos.size() > 0) {
                            v1.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(erpSkuUnitInfos, new BigDecimal(v1.getPickedCount()), v1.getUnitName()));
                        }
                    }
                    if ("1".equals(v1.getIsBatch())) {
                        List<ReceiveGoods.BatchInfoBean> waitAddBatch = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : temp.getBatchList()) {
                            ReceiveGoods.BatchInfoBean batchInfo = null;
                            for (ReceiveGoods.BatchInfoBean goodsBatchInfoBean : v1.getBatchList()) {
                                //合并批次 批次号相同的合并
                                if (!StringUtil.val(batchInfoBean.getBatchNo()).equalsIgnoreCase(goodsBatchInfoBean.getBatchNo())) {
                                    continue;
                                }
                                batchInfo = goodsBatchInfoBean;
                                break;
                            }
                            if (batchInfo != null) {
                                // Batch amounts are summed as doubles and stored back as strings.
                                batchInfo.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfo.getBatchAmount()), NumberUtil.parseDouble(batchInfoBean.getBatchAmount())) + "");
                                // Serial numbers of the new batch are appended to the matching
                                // batch, creating the list when it is empty.
                                if ("1".equals(v1.getIsSerial())) {
                                    if (!CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                                        List<String> sns;
                                        if (CollectionUtil.isEmpty(batchInfo.getBatchSnList())) {
                                            sns = new ArrayList<>();
                                        } else {
                                            sns = batchInfo.getBatchSnList();
                                        }
                                        sns.addAll(batchInfoBean.getBatchSnList());
                                        batchInfo.setBatchSnList(sns);
                                    }

                                    if (!CollectionUtil.isEmpty(batchInfoBean.getBatchSn2List())) {
                                        List<String> sns;
                                        if (CollectionUtil.isEmpty(batchInfo.getBatchSn2List())) {
                                            sns = new ArrayList<>();
                                        } else {
                                            sns = batchInfo.getBatchSn2List();
                                        }
                                        sns.addAll(batchInfoBean.getBatchSn2List());
                                        batchInfo.setBatchSn2List(sns);
                                    }
                                }
                            } else {
                                // A batch number not yet on the entry is added as a new batch
                                // after the loop.
                                waitAddBatch.add(batchInfoBean);
                            }
                        }
                        if (waitAddBatch.size() > 0) {
                            v1.getBatchList().addAll(waitAddBatch);
                        }
                    } else {
                        // Without batches, new serial numbers are appended only when the existing
                        // entry already holds some.
                        if ("1".equals(v1.getIsSerial())) {
                            if (v1.getSnList() != null && v1.getSnList().length > 0) {
                                List<String> snTemp = new ArrayList<>();
                                snTemp.addAll(Arrays.asList(v1.getSnList()));
                                if (temp.getSnList() != null && temp.getSnList().length > 0) {
                                    snTemp.addAll(Arrays.asList(temp.getSnList()));
                                }
                                v1.setSnList(snTemp.toArray(new String[0]));
                            }
                            if (v1.getSn2List() != null && v1.getSn2List().length > 0) {
                                List<String> sn2Temp = new ArrayList<>();
                                sn2Temp.addAll(Arrays.asList(v1.getSn2List()));
                                if (temp.getSn2List() != null && temp.getSn2List().length > 0) {
                                    sn2Temp.addAll(Arrays.asList(temp.getSn2List()));
                                }
                                v1.setSn2List(sn2Temp.toArray(new String[0]));
                            }
                        }
                    }
                } else {
                    // These are added after the loop, so two copies from this pass with the same
                    // key stay separate entries.
                    waitAdd.add(temp);
                }
            }
            if (waitAdd.size() > 0) {
                receivedGoodsList.addAll(waitAdd);
            }
        }
        List<StockInOrderBean.StockInDetailViewsBean> waitRemoveList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean orderGoodsBean : initOrderGoods) {
            if (orderGoodsBean.getPickedCount() <= 0) {
                continue;
            }
            //已完收货
            if (orderGoodsBean.getPickedCount() >= NumberUtil.parseDouble(orderGoodsBean.getUninnerCount())) {
                waitRemoveList.add(orderGoodsBean);
                continue;
            }
            // Otherwise the open count shrinks by what was picked, e.g. open 10 with 4 picked
            // leaves 6, and the assist text is based on that remainder.
            double temp = DoubleUtil.sub(NumberUtil.parseDouble(orderGoodsBean.getUninnerCount()), orderGoodsBean.getPickedCount());
            orderGoodsBean.setUninnerCount(CountUtil.countToStr(temp));
            if (orderGoodsBean.getUnitBean() != null) {
                List<ErpSkuUnitInfo> erpSkuUnitInfos = new ArrayList<>();
                for (AssistBarcodeConvertBean.UnitListBean unitListBean : orderGoodsBean.getUnitBean().getUnitList()) {
                    ErpSkuUnitInfo ee = new ErpSkuUnitInfo(unitListBean.getUnitName(), new BigDecimal(unitListBean.getCountRate()), unitListBean.getGoodsId(), unitListBean.getPBaseUnit(), unitListBean.getSkuId());
                    erpSkuUnitInfos.add(ee);
                }
                if (erpSkuUnitInfos.size() > 0) {
                    orderGoodsBean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(erpSkuUnitInfos, new BigDecimal(temp), orderGoodsBean.getUnitName()));
                }
            }
        }
        if (waitRemoveList.size() > 0) {
            // Removal happens after the loop so initOrderGoods is not modified while being
            // iterated.
            initOrderGoods.removeAll(waitRemoveList);
        }
        if (allGoodsLists != null && allGoodsLists.size() > 0) {
            setAdapterData();
        }
        resetAll(false, true);
        // This shows the number of distinct received entries, not the total quantity.
        getView().getReceivedSkuCount().setText(receivedGoodsList.size() + "");
        // With nothing left open, the whole order is received. The detail screen then gets the
        // received lines as JSON, notCompletely false and the consolidated flag, and its result
        // returns under request code 66.
        if (CollectionUtil.isEmpty(initOrderGoods)) {
            Intent intent = new Intent(getView().getActivity(), ReceivedGoodsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("receivedGoodsList", GsonUtil.gsonString(receivedGoodsList));

            bundle.putString("ownerId", ownerId);
            bundle.putParcelable("InStorageOrder", orderBean);
            bundle.putBoolean("notCompletely", false);
            bundle.putBoolean("ConsolidateReceiptGoods", true);
            intent.putExtras(bundle);
            getView().getActivity().startActivityForResult(intent, 66);
        }
    }


    /*************** 接口数据处理 ***************/

    private void getRecommendPosition(final StockInOrderBean.StockInDetailViewsBean bean, boolean isPutIn, String batchNo) {
        // Fetches a recommended position for a line and stores it on the bean. With isPutIn the
        // picked count, not one unit, is sent as the quantity.
        boolean isBatchSame = false;
        if (bean.getBatchList() != null && bean.getBatchList().size() > 0 && bean.getBatchList().get(0).getBatchNo().equalsIgnoreCase(batchNo)) {
            isBatchSame = true;
        }
        // An existing recommendation is kept without a request for batch lines or when not put in,
        // unless the first batch matches batchNo.
        if (!TextUtils.isEmpty(bean.getRecommandHw()) && !isBatchSame) {
            if ("1".equals(bean.getIsBatch()) || !isPutIn) {
                return;
            }
        }
        getView().showProgress(true);
        String warehouseId = orderBean.getInWarehouseId();
        // The quantity sent is the first batch amount for batch lines that have batches, the
        // picked count when put in, and 1 otherwise.
        double bizCount = 1;//单位数
        if ("1".equals(bean.getIsBatch()) && !CollectionUtil.isEmpty(bean.getBatchList())) {
            bizCount = NumberUtil.parseDouble(bean.getBatchList().get(0).getBatchAmount());
        } else {
            if (isPutIn) {
                bizCount = bean.getPickedCount();
            }
        }
        String barCode = "";
        // The server gets the quantity in base units, and barCode holds that quantity. With the
        // unit switch on, the selected unit is converted. Otherwise the line's unit is converted
        // through the conversion result, or the count goes as is.
        if (settingBean.isUnitSwitch()) {
            barCode = CountUtil.countToStr(BarcodeUtil.assistToBasic(bean.getUnitList(), bean.getSelectUnit(), bizCount));
        } else {
            //有单位转换结果 此结果为基本单位
            if (bean.getUnitBean() != null) {
                barCode = CountUtil.countToStr(BarcodeUtil.assistToBasic(bean.getUnitBean(), bean.getUnitName(), bizCount));
            } else {
                barCode = CountUtil.countToStr(bizCount);
            }
        }
        String wayBillType = orderBean.getInType();
        // Without an owner on the order, the logged-in member id is sent as owner.
        String wayBillOwner = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        RecommendReqBean req = new RecommendReqBean(warehouseId, wayBillOwner, bean.getSkuId(), barCode, wayBillType,
                NumberUtil.parseInt(bean.getIsBatch()), batchNo, bean.getIsCertified() + "");

        model.getRecommendPosition(req, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> response) {
                // The screen may have closed while the request ran, and every callback stops then.
                if (getView() == null) {
                    return;
                }
                // Any code other than 200 only shows the error, and the bean keeps its old
                // recommendation.
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                RecommendPositionBean data = response.getResult().getData();
                // An empty position name also leaves the old recommendation.
                if (data != null && !TextUtils.isEmpty(data.getRecommendPostionName())) {
                    bean.setRecommandHw(data.getRecommendPostionName());
                    bean.setRecommandHwId(data.getRecommendPostionId());
                    // The confirm button and capacity unit apply only when receiving by
                    // recommended position with a single position.
                    if (settingBean.isReceiveByRecommendPosition() && !settingBean.isMultiplePositions()) {
                        getView().getConfirmBtn().setVisibility(View.VISIBLE);
                        //获取此推荐库位的仓容单位
                        bean.setPositionStorageUnit(data.getStorageUnit());
                    }
                }
            }

            @Override
            public void onComplete() {
                // This runs after success or error. It refreshes the list so a new recommendation
                // shows and hides the progress shown before the request.
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                if (simpleAdapter != null) {
                    simpleAdapter.notifyDataSetChanged();
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(errMsg);
            }
        });
    }

}
