package jky.df.pda.goodslocation.presenter;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsolidateReceiptGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ReceiveGoodsModel model;
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();//订单详情所有商品列表
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    private StockInOrderBean orderBean;//订单

    private boolean scanAble = true;
    private StockInOrderBean.StockInDetailViewsBean mGoods;//收货商品

    private ReceiveGoods.BatchInfoBean mBatchItem;//当前选择的批次
    private String orderNoListStr;//入库单号
    private String positionId;//收货位置Id
    private String ownerId;//货主Id
    private ReceivePrintBean settingBean;//打印设置
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;//分批列表
    private boolean toRefreshData;
    private int listIndex = 0;
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    private boolean lastBarcodeIsSn;

    //记录箱号，把箱内商品加入列表并刷新
    private void boxCountAllowMore(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> list, String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, String batchNo, StockInOrderBean.StockInDetailViewsBean mGoods) {

        if (!TextUtils.isEmpty(barcode)) {
            List<String> boxIdList;
            List<String> boxNoList;
            if (orderBean.getBoxNoList() == null) {
                boxNoList = new ArrayList<>();
            } else {
                boxNoList = orderBean.getBoxNoList();
            }
            if (orderBean.getBoxIdList() == null) {
                boxIdList = new ArrayList<>();
            } else {
                boxIdList = orderBean.getBoxIdList();
            }

            // Box numbers and box ids are appended in pairs, so the same index in both lists
            // refers to the same box. A non-empty barcode requires boxBeanList to have at least
            // one entry.
            boxNoList.add(barcode);
            boxIdList.add(boxBeanList.get(0).getBoxId());

            orderBean.setBoxNoList(boxNoList);
            orderBean.setBoxIdList(boxIdList);
        }

        if (mGoods != null) {
            for (StockInOrderBean.StockInDetailViewsBean c : boxGoodsList) {
                // Box goods not yet on screen are taken out of their unloaded page and appended
                // now, so they are not added a second time when that page loads later.
                if (!simpleAdapter.getData().contains(c) && !CollectionUtil.isEmpty(allGoodsLists)) {
                    //将原列表中该商品移除
                    List<StockInOrderBean.StockInDetailViewsBean> goodList = null;
                    for (List<StockInOrderBean.StockInDetailViewsBean> a : allGoodsLists) {
                        for (AssistBarcodeConvertBean b : list) {
                            if (b.getSkuId().equals(c.getSkuId())) {
                                goodList = a;
                                break;
                            }
                        }
                        if (goodList != null) {
                            break;
                        }
                    }
                    if (goodList != null) {
                        goodList.remove(c);
                        simpleAdapter.addData(c);
                    }
                }
            }
            refreshData(mGoods);

            getRecommendPosition(mGoods, true, batchNo);
        }

        // Scanning is re-enabled on every path, including when mGoods is null.
        scanAble = true;
    }


    /**
     * Adds a box's count and SNs to the matching batch of the item, or creates a new batch from
     * the box data when none matches.
     */
    private void addBoxBatchAndSn(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods, double boxCount) {
        List<ReceiveGoods.BatchInfoBean> batchs;
        if (targetBean.getBatchList() == null) {
            batchs = new ArrayList<>();
        } else {
            batchs = targetBean.getBatchList();
        }

        boolean contains = false;
        List<String> sns = new ArrayList<>();
        List<String> sn2s = new ArrayList<>();
        for (BoxBean.SnBean snBean : boxGoods.getSnInoutList()) {
            sns.add(snBean.getSn());
            if (!TextUtils.isEmpty(snBean.getSn2())) {
                sn2s.add(snBean.getSn2());
            }
        }
        for (ReceiveGoods.BatchInfoBean c : batchs) {
            // Batches are matched by batch number only. The first match takes the box count and
            // SNs, and later entries with the same number are never touched.
            if (!c.getBatchNo().equals(StringUtil.val(boxGoods.getBatchNo()))) {
                continue;
            }

            // The amount is kept as text built from a double, so whole numbers come out with a
            // ".0" suffix, e.g. "2" plus a box count of 3 stores "5.0".
            c.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(c.getBatchAmount()), boxCount) + "");

            List<String> sn = (CollectionUtil.isEmpty(c.getBatchSnList()) ? new ArrayList<>() : c.getBatchSnList());
            List<String> sn2 = (CollectionUtil.isEmpty(c.getBatchSn2List()) ? new ArrayList<>() : c.getBatchSn2List());

            // SN2 values are merged only when the box has any, so an existing SN2 list is not
            // replaced by an empty one. SNs are always appended.
            if (!CollectionUtil.isEmpty(sn2s)) {
                sn2.addAll(sn2s);
                c.setBatchSn2List(sn2);
            }
            sn.addAll(sns);
            c.setBatchSnList(sn);

            contains = true;
            break;
        }

        // The list only needs to be set back on the item when it was newly created; an existing
        // list has already been changed in place.
        if (!contains) {
            ReceiveGoods.BatchInfoBean m = new ReceiveGoods.BatchInfoBean(boxGoods.getBatchId(), StringUtil.val(boxGoods.getBatchNo()), boxGoods.getProductDate(), boxGoods.getExpireDate(), boxCount + "", boxGoods.getShelfLife(), boxGoods.getShelfLifeUnit());

            if (!CollectionUtil.isEmpty(sn2s)) {
                m.setBatchSn2List(sn2s);
            }

            m.setBatchSnList(sns);

            batchs.add(m);
            targetBean.setBatchList(batchs);
        }
    }

    /**
     * Same as addBoxBatchAndSn without SNs: adds the box count to the matching batch or creates
     * one.
     */
    private void addBoxBatch(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods, double boxCount) {
        List<ReceiveGoods.BatchInfoBean> batchs;
        if (targetBean.getBatchList() == null) {
            batchs = new ArrayList<>();
        } else {
            batchs = targetBean.getBatchList();
        }

        boolean contains = false;
        for (ReceiveGoods.BatchInfoBean c : batchs) {
            if (!c.getBatchNo().equals(StringUtil.val(boxGoods.getBatchNo()))) {
                continue;
            }

            c.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(c.getBatchAmount()), boxCount) + "");

            contains = true;
            break;
        }

        if (!contains) {
            ReceiveGoods.BatchInfoBean m = new ReceiveGoods.BatchInfoBean(boxGoods.getBatchId(), StringUtil.val(boxGoods.getBatchNo()), boxGoods.getProductDate(), boxGoods.getExpireDate(), boxCount + "", boxGoods.getShelfLife(), boxGoods.getShelfLifeUnit());
            batchs.add(m);
            targetBean.setBatchList(batchs);
        }
    }

    private void addBoxSnList(StockInOrderBean.StockInDetailViewsBean targetBean, ReceiveBoxBean boxGoods) {
        List<String> snList = new ArrayList<>();
        if (targetBean.getSnList() != null) {
            // The SN array has a fixed size, so existing and box SNs are copied into a list and
            // the array is rebuilt from it.
            snList.addAll(Arrays.asList(targetBean.getSnList()));
        }

        for (BoxBean.SnBean s : boxGoods.getSnInoutList()) {
            snList.add(s.getSn());
        }
        targetBean.setSnList(snList.toArray(new String[0]));
    }

    private void setPositionBatchMix() {
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                // Once mixing is allowed at the position, commit verification runs again with
                // false. A non-200 reply stops there.
                verifyCommitData(false);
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

    private void setPositionGoodsMix() {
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
                // Once mixing is allowed at the position, commit verification runs again with
                // false. A non-200 reply stops there.
                verifyCommitData(false);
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
     * Asks for confirmation before resetting.
     */
    private void showExcptionDialog(int type) {
        String string = type == 0 ? Util.getString(R.string.location_reset_inorder) : Util.getString(R.string.location_move_reset_promote);
        DialogUtil.confirm(getView().getActivity(), string, v -> {
            // Type 0 resets the whole receipt. Any other value only resets the position.
            if (type == 0) {
                resetAll(true, false);
            } else {
                resetHw();
            }
        });
    }

    /**
     * Loads the goods detail and opens the add-batch screen for that SKU.
     */
    private void getGoodsDetail(StockInOrderBean.StockInDetailViewsBean goods) {
        getView().showProgress(true);
        ReceiveGoodsModel model = new ReceiveGoodsModel();
        model.getGoodsDetail(goods.getSkuId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                if (getView() == null) {
                    return;
                }

                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }

                List<ReceiveGoods> skuList = response.getResult().getData();
                if (skuList == null || skuList.size() <= 0) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }

                ReceiveGoods skuItem = null;
                // Only the detail entry with the same skuId is used. If none matches, no screen
                // opens, and the progress is still hidden in onComplete.
                for (ReceiveGoods li : skuList) {
                    if (goods.getSkuId().equals(li.getSkuId())) {
                        skuItem = li;
                        break;
                    }
                }
                if (skuItem != null) {
                    // Only appointed batches are passed on, and null is sent when there are none.
                    List<ReceiveGoods.BatchInfoBean> appointBatchList = new ArrayList<>();
                    if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batch : goods.getBatchList()) {
                            if (batch.isAppointBatch()) {
                                appointBatchList.add(batch);
                            }
                        }
                    }

                    // Request code 1 is used, so the result comes back to the activity with that
                    // code.
                    ARouter.getInstance().build("/common/addBatch")
                            .withString("skuId", skuItem.getSkuId())
                            .withInt("isPeriodManage", skuItem.getIsPeriodManage())
                            .withString("shelfLife", skuItem.getShelfLife())
                            .withString("shelfLiftUnit", skuItem.getShelfLiftUnit())
                            .withString("ownerId", ownerId)
                            .withString("vendName", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName())
                            .withInt("isNoticeNo", orderBean.getIsNoticeNo())
                            .withParcelableArrayList("GSPBatchBean", (ArrayList<? extends Parcelable>) gspBatchMap.get(skuItem.getSkuId() + goods.getIsCertified()))
                            .withBoolean("ReceiptActivity", true)
                            .withString("goodsNo", skuItem.getGoodsNo())
                            .withString("goodsName", skuItem.getGoodsName())
                            .withString("skuName", skuItem.getSkuName())
                            .withString("goodsId", skuItem.getGoodsId())
                            .withString("appointBatchList", appointBatchList.size() > 0 ? GsonUtil.gsonString(appointBatchList) : null)
                            .navigation(getView().getActivity(), 1);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * Returns true if at least one batch is not locked. A null or empty batch list counts as none
     * open.
     */
    private boolean goodsHasOpenBatch(StockInOrderBean.StockInDetailViewsBean item) {
        if (item.getBatchList() == null || item.getBatchList().size() == 0) {
            return false;
        }
        boolean hasOpen = false;
        for (ReceiveGoods.BatchInfoBean c : item.getBatchList()) {
            if (!c.isLocked()) {
                hasOpen = true;
                break;
            }
        }
        return hasOpen;
    }

    /**
     * @param targe 将目标集合
     * @param size  长度
     * @return 分批集合
     */
    private static List<List<StockInOrderBean.StockInDetailViewsBean>> splitList(List<StockInOrderBean.StockInDetailViewsBean> targe, int size) {
        List<List<StockInOrderBean.StockInDetailViewsBean>> listArr = new ArrayList<List<StockInOrderBean.StockInDetailViewsBean>>();
        // 获取被拆分的数组个数
        int arrSize = targe.size() % size == 0 ? targe.size() / size : targe.size() / size + 1;
        for (int i = 0; i < arrSize; i++) {
            List<StockInOrderBean.StockInDetailViewsBean> sub = new ArrayList<StockInOrderBean.StockInDetailViewsBean>();
            // 把指定索引数据放入到list中
            for (int j = i * size; j <= size * (i + 1) - 1; j++) {
                // Guards the last page, which may be shorter than size.
                if (j <= targe.size() - 1) {
                    sub.add(targe.get(j));
                }
            }
            listArr.add(sub);
        }
        return listArr;
    }

    @Override
    public void onLoadMoreRequested() {
        // The index is advanced before posting, so the main-thread handler starts from the next
        // page.
        listIndex++;
        EventBus.getDefault().post(new EventMsg("loadMore", null));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            if ("loadMore".equals(bean.getAction()) && !CollectionUtil.isEmpty(allGoodsLists)) {
                // Only the first non-empty page at or after listIndex is added per request.
                for (int i = listIndex; i < allGoodsLists.size(); i++) {
                    if (allGoodsLists.get(i).size() > 0) {
                        simpleAdapter.addData(allGoodsLists.get(i));
                        break;
                    }
                }

                // Loading ends once the adapter holds as many items as the filtered order list.
                if (simpleAdapter.getData().size() >= initOrderGoods.size()) {
                    simpleAdapter.loadMoreEnd();
                } else {
                    simpleAdapter.loadMoreComplete();
                }
            } else if ("InOrders".equals(bean.getAction())) {
                List<StockInOrderBean.StockInDetailViewsBean> list = Util.castList(bean.getData(), StockInOrderBean.StockInDetailViewsBean.class);
                initOrderGoods = list;
                // A null or empty order list closes the screen.
                if (initOrderGoods != null && initOrderGoods.size() > 0) {
                    setBeLeftData();
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_data_none));
                    getView().getActivity().finish();
                }
            }
            // Sticky events are cleared after any non-null event is handled.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /**
     * Filters out goods already fully received, resets batch data for this receipt, fills the
     * count label and builds the adapter.
     */
    private void setBeLeftData() {
        List<StockInOrderBean.StockInDetailViewsBean> removeList = new ArrayList<>();//该部分已收商品不显示在这里

        double unInnerCount = 0;//未收数量
        double shouldCount = 0;//已收数量
        // Goods with no or zero uncollected count are gathered first and removed after the loop,
        // since removing inside the for-each would throw ConcurrentModificationException.
        for (StockInOrderBean.StockInDetailViewsBean good : initOrderGoods) {
            if (!TextUtils.isEmpty(good.getUninnerCount()) && NumberUtil.parseFloat(good.getUninnerCount()) != 0) {
                if (settingBean.isUnitSwitch()) {
                    unInnerCount = DoubleUtil.doubleAdd(unInnerCount, BarcodeUtil.countConvert(good.getUnitList(), good.getUnitName(), good.getSelectUnit(), NumberUtil.parseDouble(good.getUninnerCount())));
                } else {
                    unInnerCount = DoubleUtil.doubleAdd(unInnerCount, NumberUtil.parseDouble(good.getUninnerCount()));
                }
            } else {
                removeList.add(good);
            }

            // Picked counts are summed over all goods, including those removed from the list. With
            // unit switching on, both totals are converted to the selected unit first.
            if (settingBean.isUnitSwitch()) {
                shouldCount = DoubleUtil.doubleAdd(shouldCount, BarcodeUtil.countConvert(good.getUnitList(), good.getUnitName(), good.getSelectUnit(), good.getPickedCount()));
            } else {
                shouldCount = DoubleUtil.doubleAdd(shouldCount, good.getPickedCount());
            }

            good.setSnList(null);
            good.setImg(GsonUtil.fromJson(good.getImgUrl(), ImageBean.class));

            if (good.getBatchList() != null) {
                // For batch goods on orders without notice numbers, server batches become
                // appointed batches starting from amount 0 with no SNs. Dates are copied from the
                // server date fields.
                if ("1".equals(good.getIsBatch()) && orderBean.getIsNoticeNo() != 1) {
                    for (ReceiveGoods.BatchInfoBean batch : good.getBatchList()) {
                        batch.setExpireDate(batch.getExpirationDate());
                        batch.setProductDate(batch.getProductionDate());
                        batch.setBatchAmount("0");
                        batch.setAppointBatch(true);
                        batch.setBatchSnList(null);
                        batch.setBatchSn2List(null);
                    }
                } else if ("1".equals(good.getIsBatch())) {
                    //考虑选中单号授权批次后，自动批次下单号授权批次的情况
                    if (good.getBatchList() != null && good.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {
                        // With notice numbers, batches are marked appointed only when the setting
                        // asks for it. The list is stored either way under skuId plus isCertified,
                        // the key the add-batch screen lookup uses.
                        if (settingBean.isChooseAppointedBatch()) {
                            for (ReceiveGoods.BatchInfoBean batch : good.getBatchList()) {
                                batch.setExpireDate(batch.getExpirationDate());
                                batch.setProductDate(batch.getProductionDate());
                                batch.setAppointBatch(true);
                                batch.setBatchNumber(batch.getBatchNo());
                            }
                        }
                        gspBatchMap.put(good.getSkuId() + good.getIsCertified(), good.getBatchList());
                    }
                } else {
                    // Non-batch goods drop any batch list they were sent.
                    good.setBatchList(null);
                }
            }

        }
        if (removeList.size() > 0) {
            initOrderGoods.removeAll(removeList);
        }
        // The label shows the picked total and the uncollected total, in that order.
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(shouldCount), CountUtil.countToStr(unInnerCount)));
        initAdapter();
    }

    //判断商品是否是有批次有Sn的
    private boolean goodsIsBatchAndSn() {
        // mGoods must be set before calling. A selected batch is also required, not just the batch
        // and serial flags.
        return "1".equals(mGoods.getIsSerial()) && "1".equals(mGoods.getIsBatch()) && mBatchItem != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        setCameraOsd("");
        // Stores whether the last barcode was an SN, so the next receipt screen can start with the
        // same mode.
        BooleanCache.putBoolean("SCAN_RECEIVE_WITH_ORDER", lastBarcodeIsSn);
    }

    private void getOrderInfo() {
        getView().showProgress(true);
        model.getOrderListInfo(orderNoListStr, new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    // On the first load a failed reply closes the screen. During a refresh it is
                    // passed to orderIsFinished instead.
                    if (!toRefreshData) {
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(response);
                    }
                    return;
                }
                dealErpOrder(response);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);

                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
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
