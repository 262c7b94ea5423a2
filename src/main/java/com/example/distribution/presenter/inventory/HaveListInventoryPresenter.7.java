package com.example.distribution.presenter.inventory;
import android.text.TextUtils;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.HaveListAdapter;
import com.example.distribution.bean.GoodsSnBean;
import com.example.distribution.bean.inventory.InventoryBean;
import com.example.distribution.bean.inventory.InventoryCatchBean;
import com.example.distribution.bean.inventory.InventoryGoodsBean;
import com.example.distribution.cache.SerialNumCache;
import com.example.distribution.model.HaveListModel;
import com.example.distribution.view.HaveListView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.inventory.InventoryUpdateBean;
import df.jky.pda.common.bean.inventory.StockPdDetailBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InventoryUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.websocket.robot.RobotManager;
import df.jky.pda.router.websocket.robot.callback.RespCallBack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HaveListInventoryPresenter extends BasePresenter<HaveListView> {
    private final HaveListModel haveListModel;
    private boolean allowToAddGoods;
    private HaveListAdapter adapter;
    private List<String> boxList;

    private List<InventoryUpdateBean> pdGoodsList;

    private List<InventoryGoodsBean> goodsList;
    private List<GoodsSnBean> goodsSnList;
    private List<InventoryGoodsBean> allAddGoodsList;
    private List<InventoryGoodsBean> currentPositionAddGoodsList;
    private List<SerialAndSerial2Bean> pageNoHasList;
    private List<String> skuIds;
    private String positionsId;

    private int pdAll;

    private int finish;
    private double allPdAmount;
    private double hangCount;
    private String allStock;
    private float progress;
    private Set<String> noSnList;
    private boolean isShowStock;
    private int newNum;
    private List<InventoryCatchBean> locationGoodsList;
    private List<InventoryUpdateBean> cacheList;
    private List<InventoryGoodsBean> addGoodsCacheList;
    private InventoryBean pDdataBean;
    private RespCallBack mRespCallBack;

    /**
     * Looks up the goods recorded at the current position for one scanned barcode. When nothing is
     * found or the request fails, the flow falls back to getGoodsInfo only if adding goods is
     * allowed; otherwise the user just gets a failure toast.
     */
    private void searchLocationGoods(String skuBarcode, final String batchNo, String sn) {
        getView().showProgress(true);
        haveListModel.searchLocationGoods(positionsId, pDdataBean.getPdId(), pDdataBean.getOwnerId(), skuBarcode,
                new DFHttpCallBack<DFResponse<List<InventoryGoodsBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<InventoryGoodsBean>> result) {
                        getView().showProgress(false);
                        if (result.getCode() == 200) {
                            List<InventoryGoodsBean> data = result.getResult().getData();

                            if (CollectionUtil.isEmpty(data)) {
                                if (allowToAddGoods) {
                                    getGoodsInfo(skuBarcode, null);
                                } else {
                                    ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item), result.getResult().getContextId());
                                }
                                return;
                            }

                            // 当前货位存在sku
                            Util.playSuccess();

                            //校正盘点值和应盘值
                            for (InventoryGoodsBean inventoryGoodsBean : data) {
                                // A positive pdAmount from the server is an amount already
                                // counted. It is moved into inventoryCount and pdAmount is reset
                                // to 0, so the row shows as counted and the same amount is not
                                // counted twice.
                                if (inventoryGoodsBean.getPdAmount() > 0) {
                                    inventoryGoodsBean.setIsPd(1);
                                    inventoryGoodsBean.setInventoryCount(inventoryGoodsBean.getPdAmount());
                                    inventoryGoodsBean.setPdAmount(0);
                                }
                            }

                            // With a single result row, or no batch number, nothing is locked
                            // here. Only rows whose batch equals the scanned batch get locked.
                            if (data.size() > 1 && !TextUtils.isEmpty(batchNo)) {
                                // 查询结果中有其他批次的货品，只对当前批次商品加锁
                                for (InventoryGoodsBean inventoryGoodsBean : data) {
                                    if (batchNo.equals(inventoryGoodsBean.getBatchNo())) {
                                        inventoryGoodsBean.setLock(true);
                                    }
                                }
                            }

                            // Only the first row's skuId is recorded, even when several batches
                            // came back.
                            skuIds.add(data.get(0).getSkuId());
                            goodsList.addAll(checkDataGoods(data));
                            refreshList();

                            // Must run after goodsList is updated, because it stores a JSON
                            // snapshot of goodsList for this position.
                            setLocationGoods();

                            // A serial number, when given, takes priority over the barcode for the
                            // follow-up search.
                            if (!TextUtils.isEmpty(sn)) {
                                search(sn);
                            } else {
                                search(skuBarcode);
                            }

                        } else {
                            if (allowToAddGoods) {
                                getGoodsInfo(skuBarcode, null);
                            } else {
                                ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId());
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toastFailNoSpeak(message);
                        super.onError(message);
                    }

                    @Override
                    public void onComplete() {
                        getView().showProgress(false);
                        super.onComplete();
                    }
                });
    }

    private void searchLocationGoodsBatch(final List<SerialAndSerial2Bean> pageNoHasList) {
        // A set, so serials that share a base barcode cause only one lookup; the barcodes are sent
        // as one comma-separated string.
        Set<String> sns = new HashSet<>();
        for (SerialAndSerial2Bean bean : pageNoHasList) {
            sns.add(BarcodeUtil.baseBarcode(bean.getSkuBarcode()));
        }
        String snsStr = TextUtils.join(",", sns);

        getView().showProgress(true);
        haveListModel.searchLocationGoods(positionsId, pDdataBean.getPdId(), pDdataBean.getOwnerId(), snsStr,
                new DFHttpCallBack<DFResponse<List<InventoryGoodsBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<InventoryGoodsBean>> result) {
                        getView().showProgress(false);
                        if (result.getCode() == 200) {
                            List<InventoryGoodsBean> data = result.getResult().getData();
                            if (CollectionUtil.isEmpty(data)) {
                                if (allowToAddGoods) {
                                    getGoodsInfoBatch(pageNoHasList);
                                } else {
                                    for (SerialAndSerial2Bean serialAndSerialBean : pageNoHasList) {
                                        noSnList.add(serialAndSerialBean.getSn());
                                    }
                                }
                            } else {
                                Util.playSuccess();
                                // 如果当前库位有两个不同型号的商品批量+
                                for (InventoryGoodsBean findGoodsBean : data) {
                                    List<SerialAndSerial2Bean> tmpSnList = new ArrayList<>();
                                    for (SerialAndSerial2Bean serialAndSerialBean : pageNoHasList) {
                                        // Rows and serials are matched on skuId plus batchNo,
                                        // ignoring case. Because of the break, each returned row
                                        // takes at most one serial, so its inventoryCount is set
                                        // to 1.
                                        if (ObjectUtil.equalsIgnoreCase(findGoodsBean.getSkuId() + findGoodsBean.getBatchNo(), serialAndSerialBean.getSkuId() + serialAndSerialBean.getBatchNo())) {
                                            tmpSnList.add(serialAndSerialBean);
                                            // Marks the serial as matched; the pass below collects
                                            // every serial still lacking this mark as a failure.
                                            serialAndSerialBean.setResidualQuantity("1");
                                            skuIds.add(findGoodsBean.getSkuId());
                                            findGoodsBean.setIsPd(1);
                                            findGoodsBean.setInventoryCount(tmpSnList.size());
                                            findGoodsBean.setSnList(tmpSnList);
                                            findGoodsBean.setPdAmount(0);
                                            break;
                                        }
                                    }
                                }

                                goodsList.addAll(checkDataGoods(data));
                                refreshList();

                                setLocationGoods();

                                List<SerialAndSerial2Bean> findFailList = new ArrayList<>();
                                for (SerialAndSerial2Bean serialAndSerialBean : pageNoHasList) {
                                    if (!"1".equals(serialAndSerialBean.getResidualQuantity())) {
                                        findFailList.add(serialAndSerialBean);
                                    }
                                }
                                if (CollectionUtil.isNotEmpty(findFailList)) {
                                    if (allowToAddGoods) {
                                        getGoodsInfoBatch(findFailList);
                                        // Returns before the failure dialog, because
                                        // getGoodsInfoBatch takes over the unmatched serials.
                                        return;
                                    } else {
                                        for (SerialAndSerial2Bean serialAndSerialBean : findFailList) {
                                            noSnList.add(serialAndSerialBean.getSn());
                                        }
                                    }
                                }
                            }
                            // noSnList is a member set that is not cleared here, so the dialog
                            // lists every serial collected into it so far.
                            if (CollectionUtil.isNotEmpty(noSnList)) {
                                DialogUtil.tip(getView().getActivity(), "以下唯一码识别失败:\n" + StringUtil.listToString(noSnList));
                            }
                        } else {
                            if (allowToAddGoods) {
                                getGoodsInfoBatch(pageNoHasList);
                            } else {
                                for (SerialAndSerial2Bean serialAndSerialBean : pageNoHasList) {
                                    noSnList.add(serialAndSerialBean.getSn());
                                }
                                if (CollectionUtil.isNotEmpty(noSnList)) {
                                    DialogUtil.tip(getView().getActivity(), "以下唯一码识别失败:\n" + StringUtil.listToString(noSnList));
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toastFailNoSpeak(message);
                        super.onError(message);
                    }

                    @Override
                    public void onComplete() {
                        getView().showProgress(false);
                        super.onComplete();
                    }
                });
    }

    private void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 当前库位内商品保存/更新
     */
    private void setLocationGoods() {
        // The displayed location name is the key for the per-location snapshots.
        CharSequence locationName = getView().getTvOnLocation().getText();
        String locationNames = locationName.toString();

        // Drops any older snapshot for this location, ignoring case, so each location keeps one
        // entry. The break is needed because removing inside a for-each and continuing would throw
        // ConcurrentModificationException.
        if (locationGoodsList != null && locationGoodsList.size() > 0) {
            for (InventoryCatchBean locationGoodsBean : locationGoodsList) {
                if (locationGoodsBean.getLocationName().equalsIgnoreCase(locationNames)) {
                    locationGoodsList.remove(locationGoodsBean);
                    break;
                }
            }
        }

        InventoryCatchBean goodsBean = new InventoryCatchBean();
        goodsBean.setLocationName(locationNames);
        goodsBean.setGoodsList(GsonUtil.gsonString(goodsList));
        // locationGoodsList must already exist; the null check above only guards the removal.
        locationGoodsList.add(goodsBean);
    }

    /**
     * 检查提交数据中是否包含之前处理的数据 以返回盘点数
     */
    private List<InventoryGoodsBean> checkDataGoods(List<InventoryGoodsBean> data) {
        if (!CollectionUtil.isEmpty(pdGoodsList)) {
            for (InventoryGoodsBean inventoryGoods : data) {
                for (InventoryUpdateBean inventoryUpdate : pdGoodsList) {
                    if ((positionsId + inventoryGoods.getSkuId() + inventoryGoods.getBatchNo()).equals(inventoryUpdate.getPositionsId() + inventoryUpdate.getSkuId() + inventoryUpdate.getBatchNo())) {
                        inventoryGoods.setInventoryCount(inventoryUpdate.getPdAmount());
                        inventoryGoods.setIsPd(1);
                        inventoryGoods.setDetailRemark(inventoryUpdate.getDetailRemark());
                    }
                }
            }
        }
        return data;
    }

    /**
     * 获取缓存
     */
    private void getRealmCache() {
        // Cache keys are warehouseId + pdId, plus an "ADDING_GOODS" suffix for added goods. Each
        // cache is deleted once read, so it is restored only once, and newNum grows by its entry
        // count.
        RealmUtil.open();
        String realmCache = RealmUtil.selectString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
        cacheList = GsonUtil.jsonToList(realmCache, InventoryUpdateBean.class);

        if (!CollectionUtil.isEmpty(cacheList)) {
            RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
            newNum += cacheList.size();
        }

        String addGoodsCache = RealmUtil.selectString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + "ADDING_GOODS");
        addGoodsCacheList = GsonUtil.jsonToList(addGoodsCache, InventoryGoodsBean.class);

        // Added-goods cache is always read, but is deleted, counted and merged only when adding
        // goods is allowed.
        if (allowToAddGoods && !CollectionUtil.isEmpty(addGoodsCacheList)) {
            RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + "ADDING_GOODS");
            newNum += addGoodsCacheList.size();
        }

        addCachePdGoods();
    }

    /**
     * 汇总缓存和提交集合
     */
    private void addCachePdGoods() {
        if (!CollectionUtil.isEmpty(cacheList)) {
            pdGoodsList.addAll(cacheList);
        }
        if (allowToAddGoods && !CollectionUtil.isEmpty(addGoodsCacheList)) {
            allAddGoodsList.addAll(addGoodsCacheList);
        }
    }

    /**
     * 获取缓存显示
     */
    private void setCacheGoods() {
        // hangCount is rebuilt from scratch: the total pdAmount of cached entries applied to the
        // current position.
        hangCount = 0;
        if (!CollectionUtil.isEmpty(cacheList)) {
            for (Iterator<InventoryUpdateBean> iterator = cacheList.listIterator(); iterator.hasNext(); ) {
                InventoryUpdateBean cache = iterator.next();
                for (InventoryGoodsBean inventoryGoods : goodsList) {
                    if ((cache.getSkuId() + cache.getBatchNo() + cache.getPositionsId())
                            .equals((inventoryGoods.getSkuId() + inventoryGoods.getBatchNo() + positionsId))) {
                        inventoryGoods.setIsPd(1);
                        inventoryGoods.setInventoryCount(cache.getPdAmount());
                        boxList.addAll(new ArrayList<>(cache.getBoxIdList()));
                        inventoryGoods.setSnList(cache.getSnList());
                        // Applied entries are removed from the cache list, so a later call does
                        // not apply them again.
                        iterator.remove();
                        hangCount += cache.getPdAmount();
                    }
                }
            }
            setProgress(finish + newNum);
        }
        if (allowToAddGoods && !CollectionUtil.isEmpty(addGoodsCacheList)) {
            for (Iterator<InventoryGoodsBean> iterator = addGoodsCacheList.listIterator(); iterator.hasNext(); ) {
                InventoryGoodsBean cache = iterator.next();
                // Cached added goods belong only to the position they were added at.
                if (cache.getPositionsId().equals(positionsId)) {
                    goodsList.add(cache);
                    iterator.remove();
                    hangCount += cache.getPdAmount();
                    currentPositionAddGoodsList.add(cache);
                }
            }
            setProgress(finish + newNum);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != adapter) {
            adapter.refreshSet();
        }
    }

    /**
     * Reapplies serials scanned on another screen. A barcode match at the same position marks the
     * row counted and locks it, with count = pdAmount + serial count. A match at another position
     * unlocks it. newNum grows only the first time a row turns counted.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        goodsSnList = SerialNumCache.getGoodsSn();
        for (Iterator<InventoryGoodsBean> iterator = goodsList.iterator(); iterator.hasNext(); ) {
            InventoryGoodsBean goodsBean = iterator.next();
            for (Iterator<GoodsSnBean> iterator1 = goodsSnList.iterator(); iterator1.hasNext(); ) {
                GoodsSnBean goodsSnBean = iterator1.next();
                if (goodsBean.getSkuBarcode().equals(goodsSnBean.getSkuBarcode())) {
                    if (goodsBean.getPositionsId().equals(goodsSnBean.getPositionId())) {
                        if (goodsBean.getIsPd() == 0) {
                            goodsBean.setIsPd(1);
                            newNum ++;
                        }
                        goodsBean.setLock(true);
                        goodsBean.setInventoryCount(goodsBean.getPdAmount() + goodsSnBean.getSnList().size());
                    } else {
                        goodsBean.setLock(false);
                    }
                }
            }
        }
        setProgress(finish + newNum);
        // adapter must be set before onRestart runs; there is no null check here.
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置进度
     *
     * @param finish 进度
     */
    private void setProgress(int finish) {
        // Progress is a 0–1 fraction scaled to percent: finish 3 of pdAll 12 gives 0.25, shown as
        // 25. When pdAll is 0 the bar shows 100.
        if (pdAll != 0) {
            progress = (float) finish / (float) pdAll;
            getView().getProgressBar().setProgress(progress * 100);
        } else {
            getView().getProgressBar().setProgress(100);
        }
        refreshPdAmount();
    }

    private void refreshPdAmount() {
        double tempPdAmount = 0;

        // Sums inventoryCount over every location snapshot, then adds allPdAmount and hangCount.
        // Snapshots totalling 2 and 3, allPdAmount 10 and hangCount 1 show "16/" followed by
        // allStock.
        for (InventoryCatchBean inventoryCatchBean : locationGoodsList) {
            List<InventoryGoodsBean> inventoryGoodsBeans = GsonUtil.jsonToList(inventoryCatchBean.getGoodsList(), InventoryGoodsBean.class);
            for (InventoryGoodsBean goodsBean : inventoryGoodsBeans) {
                if (tempPdAmount == 0) {
                    tempPdAmount = goodsBean.getInventoryCount();
                } else {
                    tempPdAmount += goodsBean.getInventoryCount();
                }
            }
        }

        String s = Util.getString(R.string.dis_inventory_inventory) + CountUtil.countToStr(tempPdAmount + allPdAmount + hangCount) + "/" + CountUtil.countToStr(allStock);
        getView().getTvGoodsAmount().setText(s);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the serial cache, detaches the robot callback, and closes the Realm opened in
        // getRealmCache.
        SerialNumCache.clean();
        RobotManager.getInstance().unRegisterRespCallBack(mRespCallBack);
        mRespCallBack = null;
        RealmUtil.close();
    }

    private void checkGoodsStock(boolean pdOk, boolean defaultInventory) {
        // With nothing counted, completion goes straight ahead only when pdOk is set. Otherwise it
        // continues below, with an empty list on the normal path.
        if (CollectionUtil.isEmpty(pdGoodsList)) {
            if (pdOk) {
                doCompleteInventory(defaultInventory);
                return;
            }
        }
        if (defaultInventory) {
            checkGoodsStockByDefaultZeroInventory(pdOk, defaultInventory);
            return;
        }

        List<StockPdDetailBean> stockPdDetailBeanList = new ArrayList<>();
        double pdAllAmount = 0;
        for (InventoryUpdateBean inventoryGoods : pdGoodsList) {
            // lockNum is the counted amount minus stock: pdAmount 5 with stock 3 gives 2, pdAmount
            // 1 with stock 4 gives -3.
            double lockNum = DoubleUtil.sub(inventoryGoods.getPdAmount(), inventoryGoods.getStock());
            stockPdDetailBeanList.add(new StockPdDetailBean(0, inventoryGoods.getPositionsId(), inventoryGoods.getSkuId(), inventoryGoods.getPdAmount(), lockNum, inventoryGoods.getBatchNo()));
            pdAllAmount = DoubleUtil.doubleAdd(pdAllAmount, lockNum);
        }

        getView().showProgress(true);
        // The flag is 0 when the differences net to zero, so +2 and -2 also send 0.
        CommonModel.inventoryCheckStock(stockPdDetailBeanList, DFCacheHelper.getStore(), pDdataBean.getOwnerId(), isShowStock ? 0 : 1, pdAllAmount == 0 ? 0 : 1, pDdataBean.getPdId(), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<Object> result) {
                Object data = result.getResult().getData();
                if (result.getCode() == 200) {
                    // On success the data is expected to be a list. A non-empty list is shown for
                    // confirmation before updateList runs; an empty one proceeds at once.
                    List skuBaseList = (List) data;
                    if (!CollectionUtil.isEmpty(skuBaseList)) {
                        DialogUtil.pdAmountException(
                                getView().getActivity(),
                                skuBaseList,
                                v -> updateList(pdOk, defaultInventory, skuBaseList),
                                null);
                    } else {
                        updateList(pdOk, defaultInventory, null);
                    }

                } else if (result.getCode() == 500 && "0053230007".equals(result.getSubCode()) && data instanceof Map) {
                    Map skuBarcodeAmountMap = (Map) ((Map) data).get("requireOccupyStock");
                    DialogUtil.tip(getView().getActivity(), InventoryUtil.getErrorMsg(skuBarcodeAmountMap, true));
                } else {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
                }
            }

            @Override
            public void onComplete() {
                // The view may already be detached when the request completes.
                if (getView() != null) {
                    getView().showProgress(false);
                }
                super.onComplete();
            }
        });
    }

}
