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
import df.jky.pda.common.util.Util;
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

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.ReceivedGoodsDetailActivity;
import jky.df.pda.goodslocation.bean.CheckPositionMixReqBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

/**
 * Presenter for receiving goods into positions: it checks a scanned position, moves picked goods
 * from the order list to the received list and asks for recommended positions.
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ReceiveGoodsModel model;
    /**
     * 理货信息
     */
    private StockInOrderBean orderBean;
    /**
     * 当前仓位
     */
    private PositionBean positionBean;
    /**
     * 当前货品列表
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    /**
     * 理货设置
     */
    private ReceivePrintBean settingBean;
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /**
     * 初始的货品列表
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * 拣货完成的货品列表
     */
    private final List<StockInOrderBean.StockInDetailViewsBean> receivedGoodsList;
    /**
     * 当前仓位id
     */
    private String positionId;
    /**
     * 货主id
     */
    private String ownerId;
    /**
     * 上一次扫描是否是序列号
     */
    private boolean lastBarcodeIsSn;

    /**
     * 获取仓位限制信息
     */
    private void getVerifyPositionMix(final String position) {
        List<CheckPositionMixReqBean.StockPositionGoodsBean> list = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            // Only rows with a picked count go into the check; batch goods send one entry per
            // batch with a non-zero amount, other goods one entry with an empty batch number.
            if (bean.getPickedCount() > 0) {
                if ("1".equals(bean.getIsBatch()) && !CollectionUtil.isEmpty(bean.getBatchList())) {
                    for (ReceiveGoods.BatchInfoBean bean1 : bean.getBatchList()) {
                        if (NumberUtil.parseDouble(bean1.getBatchAmount()) > 0)
                            list.add(new CheckPositionMixReqBean.StockPositionGoodsBean(bean.getSkuId(), StringUtil.val(bean1.getBatchNo())));
                    }
                } else {
                    list.add(new CheckPositionMixReqBean.StockPositionGoodsBean(bean.getSkuId(), ""));
                }
            }
        }
        CheckPositionMixReqBean bean = new CheckPositionMixReqBean(orderBean.getInWarehouseId(), orderBean.getOwnerId(), position, list);
        getView().showProgress(true);
        model.getVerifyPositionMix(GsonUtil.gsonString(bean), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionBean> response) {
                // The callback can arrive after the view has been detached, so every callback
                // returns early on a null view.
                if (getView() == null) return;
                if (response.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                positionBean = response.getResult().getData();
                if (positionBean != null) {
                    positionId = positionBean.getPositionsId();
                    // A confirmed position starts a new scan cycle, so the next scan is not
                    // treated as following a serial number.
                    lastBarcodeIsSn = false;
                    if (getView().getLayoutReceived().getVisibility() == View.GONE)
                        getView().getLayoutReceived().setVisibility(View.VISIBLE);
                    // Only a non-null position moves the picked goods; a null result leaves the
                    // lists unchanged.
                    dealReceivedGoods(positionBean);
                }


            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        });

    }

    /**
     * 处理已分拣的货品
     */
    private void dealReceivedGoods(PositionBean positionBean) {
        List<StockInOrderBean.StockInDetailViewsBean> done = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if (bean.getPickedCount() > 0) {
                // The remaining-count step further down reads bean's own uninner count, so the
                // position, count and batch edits here go to bean1, the object parsed from bean's
                // JSON, and not to bean itself.
                StockInOrderBean.StockInDetailViewsBean bean1 = GsonUtil.gsonToBean(GsonUtil.gsonString(bean), StockInOrderBean.StockInDetailViewsBean.class);
                bean1.setPositionsName(positionBean.getPositionsName());
                bean1.setPositionsId(positionBean.getPositionsId());
                bean1.setUninnerCount(bean1.getPickedCount() + "");
                if (bean1.getUnitBean() != null) {
                    List<ErpSkuUnitInfo> list = new ArrayList<>();
                    for (AssistBarcodeConvertBean.UnitListBean unit : bean1.getUnitBean().getUnitList()) {
                        list.add(new ErpSkuUnitInfo(unit.getUnitName(), new BigDecimal(unit.getCountRate()), unit.getGoodsId(), unit.getPBaseUnit(), unit.getSkuId()));
                    }
                    // The assist-unit text is rebuilt only when the goods define at least one
                    // unit.
                    if (list.size() > 0) {
                        bean1.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(list, new BigDecimal(bean1.getPickedCount()), bean1.getUnitName()));
                    }
                }
                if (!CollectionUtil.isEmpty(bean1.getBatchList())) {
                    List<ReceiveGoods.BatchInfoBean> extra = new ArrayList<>();
                    // Received batches are locked, and zero-amount batches are dropped from the
                    // copy; they are collected first and removed after the loop, since removing
                    // while iterating throws ConcurrentModificationException.
                    for (ReceiveGoods.BatchInfoBean batch : bean1.getBatchList()) {
                        batch.setLocked(true);
                        if (NumberUtil.parseDouble(batch.getBatchAmount()) == 0) {
                            extra.add(batch);
                        }
                    }
                    if (extra.size() > 0) {
                        bean1.getBatchList().removeAll(extra);
                    }
                }
                done.add(bean1);
            }
        }
        // With no earlier history every copied row is added as is; otherwise each row is merged
        // into a matching received row or appended.
        if (receivedGoodsList.size() == 0) {
            receivedGoodsList.addAll(done);
        } else {
            List<StockInOrderBean.StockInDetailViewsBean> idDiff = new ArrayList<>();
            for (StockInOrderBean.StockInDetailViewsBean goodsBean : done) {
                StockInOrderBean.StockInDetailViewsBean same = null;
                for (StockInOrderBean.StockInDetailViewsBean item : receivedGoodsList) {
                    // Rows merge only when SKU, certified flag, goods identify id and position id
                    // all match, so the same SKU put at another position stays a separate received
                    // row.
                    if ((goodsBean.getSkuId() + goodsBean.getIsCertified() + goodsBean.getGoodsIdentifyId() + goodsBean.getPositionsId()).
                            equals(item.getSkuId() + item.getIsCertified() + item.getGoodsIdentifyId() + item.getPositionsId())) {
                        same = item;
                        break;
                    }
                }
                if (same != null) {
                    //若已存在已拣历史
                    same.setPickedCount(DoubleUtil.doubleAdd(same.getPickedCount(), goodsBean.getPickedCount()));
                    same.setUninnerCount(same.getPickedCount() + "");
                    if (same.getUnitBean() != null) {
                        List<ErpSkuUnitInfo> list = new ArrayList<>();
                        for (AssistBarcodeConvertBean.UnitListBean unit : same.getUnitBean().getUnitList()) {
                            list.add(new ErpSkuUnitInfo(unit.getUnitName(), new BigDecimal(unit.getCountRate()), unit.getGoodsId(), unit.getPBaseUnit(), unit.getSkuId()));
                        }
                        if (list.size() > 0) {
                            same.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(list, new BigDecimal(same.getPickedCount()), same.getUnitName()));
                        }
                    }
                    // Batches match by batch number, ignoring case; an existing batch gets the
                    // amount and serial numbers added, and a new batch is appended locked.
                    if ("1".equals(same.getIsBatch())) {
                        List<ReceiveGoods.BatchInfoBean> extra = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean bean : goodsBean.getBatchList()) {
                            ReceiveGoods.BatchInfoBean batchSame = null;
                            for (ReceiveGoods.BatchInfoBean batch : same.getBatchList()) {
                                if (StringUtil.val(bean.getBatchNo()).equalsIgnoreCase(batch.getBatchNo())) {
                                    batchSame = batch;
                                    break;
                                }
                            }
                            if (batchSame != null) {
                                //若已存在批次
                                batchSame.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchSame.getBatchAmount()), NumberUtil.parseDouble(bean.getBatchAmount())) + "");
                                if ("1".equals(same.getIsSerial())) {
                                    if (!CollectionUtil.isEmpty(bean.getBatchSnList())) {
                                        List<String> stringList;
                                        if (CollectionUtil.isEmpty(batchSame.getBatchSnList())) {
                                            stringList = new ArrayList<>();
                                        } else stringList = batchSame.getBatchSnList();
                                        stringList.addAll(bean.getBatchSnList());
                                        batchSame.setBatchSnList(stringList);
                                    }
                                    if (!CollectionUtil.isEmpty(bean.getBatchSn2List())) {
                                        List<String> stringList;
                                        if (CollectionUtil.isEmpty(batchSame.getBatchSn2List())) {
                                            stringList = new ArrayList<>();
                                        } else stringList = batchSame.getBatchSn2List();
                                        stringList.addAll(bean.getBatchSn2List());
                                        batchSame.setBatchSn2List(stringList);
                                    }

                                }
                            } else {
                                bean.setLocked(true);
                                extra.add(bean);
                            }
                        }
                        if (extra.size() > 0) {
                            same.getBatchList().addAll(extra);
                        }
                    } else if ("1".equals(same.getIsSerial())) {
                        // The serial arrays are joined as lists and turned back into arrays,
                        // existing numbers first.
                        if (same.getSnList() != null && same.getSnList().length > 0) {
                            List<String> list = new ArrayList<>();
                            list.addAll(Arrays.asList(same.getSnList()));
                            if (goodsBean.getSnList() != null && goodsBean.getSnList().length > 0)
                                list.addAll(Arrays.asList(goodsBean.getSnList()));
                            same.setSnList(list.toArray(new String[0]));
                        }
                        if (same.getSn2List() != null && same.getSn2List().length > 0) {
                            List<String> list = new ArrayList<>();
                            list.addAll(Arrays.asList(same.getSn2List()));
                            if (goodsBean.getSn2List() != null && goodsBean.getSn2List().length > 0)
                                list.addAll(Arrays.asList(goodsBean.getSn2List()));
                            same.setSn2List(list.toArray(new String[0]));
                        }
                    }
                } else {
                    //不存在已拣历史
                    idDiff.add(goodsBean);
                }
            }
            if (idDiff.size() > 0) {
                receivedGoodsList.addAll(idDiff);
            }
        }
        List<StockInOrderBean.StockInDetailViewsBean> disappear = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if (bean.getPickedCount() > 0) {
                //已拣数量
                double pickCount = bean.getPickedCount();
                // A row whose picked count reaches its uninner count is fully received and leaves
                // the list; otherwise the remainder stays, e.g. uninner 10 and picked 4 leave 6.
                if (pickCount >= NumberUtil.parseDouble(bean.getUninnerCount())) {
                    //全部理货完
                    disappear.add(bean);
                } else {
                    //部分理货完
                    double remainCount = DoubleUtil.sub(NumberUtil.parseDouble(bean.getUninnerCount()), pickCount);
                    bean.setUninnerCount(CountUtil.countToStr(remainCount));
                    if (bean.getUnitBean() != null) {
                        List<ErpSkuUnitInfo> list = new ArrayList<>();
                        for (AssistBarcodeConvertBean.UnitListBean unit : bean.getUnitBean().getUnitList()) {
                            ErpSkuUnitInfo info = new ErpSkuUnitInfo(unit.getUnitName(), new BigDecimal(unit.getCountRate()), unit.getGoodsId(), unit.getPBaseUnit(), unit.getSkuId());
                            list.add(info);
                        }
                        if (list.size() > 0) {
                            bean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(list, new BigDecimal(remainCount), bean.getUnitName()));
                        }
                    }
                }
            }
        }
        // Finished rows are removed after the loop for the same reason.
        if (disappear.size() > 0)
            initOrderGoods.removeAll(disappear);
        // The adapter is refilled only when grouped goods lists exist.
        if (allGoodsLists != null && allGoodsLists.size() > 0)
            setAdapterData();
        resetAll(false, true);
        // The received and remaining lists are saved after every change so they survive leaving
        // the screen.
        saveReceiveGoods();
        getView().getReceivedSkuCount().setText(receivedGoodsList.size() + "");
        // When nothing is left to receive, the detail screen opens with the received list as JSON
        // and the order as a Parcelable.
        if (CollectionUtil.isEmpty(initOrderGoods)) {
            //全部分拣完跳转
            Intent intent = new Intent(getView().getActivity(), ReceivedGoodsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("receivedGoodsList", GsonUtil.gsonString(receivedGoodsList));
            bundle.putString("ownerId", ownerId);
            bundle.putParcelable("InStorageOrder", orderBean);
            bundle.putBoolean("notCompletely", false);
            bundle.putBoolean("ConsolidateReceiptGoods", false);
            intent.putExtras(bundle);
            // The result comes back under request code 66, which the activity's result handler
            // must match.
            getView().getActivity().startActivityForResult(intent, 66);
        }

    }

    /**
     * 获取推荐货位
     */
    private void getRecommendPosition(final StockInOrderBean.StockInDetailViewsBean bean, boolean isPutIn, String batchNo) {
        boolean match = false;
        if (bean.getBatchList() != null && bean.getBatchList().size() > 0) {
            // 仅比较第一个批次
            match = bean.getBatchList().get(0).getBatchNo().equalsIgnoreCase(batchNo);
        }

        //不是同一个
        if (!TextUtils.isEmpty(bean.getRecommandHw()) && !match && ("1".equals(bean.getIsBatch()) || !isPutIn))
            return;

        getView().showProgress(true);
        String wareHouseId = orderBean.getInWarehouseId();

        String amount;
        // Amount comes from the first batch if batch-managed, else from the picked count on
        // put-in, else one; it is then converted to the basic unit below.
        if ("1".equals(bean.getIsBatch()) && !CollectionUtil.isEmpty(bean.getBatchList())) {
            amount = bean.getBatchList().get(0).getBatchAmount();
        } else if (isPutIn) {
            amount = CountUtil.countToStr(bean.getPickedCount());
        } else {
            amount = Util.getString(R.string.common_one);
        }
        // With the unit switch on, the selected unit is converted; otherwise the goods' own unit
        // bean and unit name are used.
        if (settingBean.isUnitSwitch()) {
            amount = CountUtil.countToStr(BarcodeUtil.assistToBasic(bean.getUnitList(), bean.getSelectUnit(), NumberUtil.parseDouble(amount)));
        } else if (bean.getUnitBean() != null) {
            amount = CountUtil.countToStr(BarcodeUtil.assistToBasic(bean.getUnitBean(), bean.getUnitName(), NumberUtil.parseDouble(amount)));
        }
        // When the order has no owner, the cached member id is sent instead.
        String memberid = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        RecommendReqBean bean1 = new RecommendReqBean(wareHouseId, memberid, bean.getSkuId(), amount, orderBean.getInType(), NumberUtil.parseInt(bean.getIsBatch()), batchNo, bean.getIsCertified() + "");
        model.getRecommendPosition(bean1, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> response) {
                if (getView() == null) return;
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                RecommendPositionBean recommendPositionBean = response.getResult().getData();
                if (recommendPositionBean != null && !TextUtils.isEmpty(recommendPositionBean.getRecommendPostionName())) {
                    bean.setRecommandHw(recommendPositionBean.getRecommendPostionName());
                    bean.setRecommandHwId(recommendPositionBean.getRecommendPostionId());
                    // The confirm button shows only when receiving by recommended position is on
                    // and multiple positions is off.
                    if (settingBean.isReceiveByRecommendPosition() && !settingBean.isMultiplePositions()) {
                        getView().getConfirmBtn().setVisibility(View.VISIBLE);
                        bean.setPositionStorageUnit(recommendPositionBean.getStorageUnit());
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                if (simpleAdapter != null)
                    simpleAdapter.notifyDataSetChanged();
                saveReceiveGoods();
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                PrintUtil.toastMakeText(msg);
            }
        });
    }


}
