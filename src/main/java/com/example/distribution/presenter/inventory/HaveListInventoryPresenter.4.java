package com.example.distribution.presenter.inventory;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.HaveListAdapter;
import com.example.distribution.bean.CheckGoodsBean;
import com.example.distribution.bean.inventory.InventoryBean;
import com.example.distribution.bean.inventory.InventoryGoodsBean;
import com.example.distribution.model.HaveListModel;
import com.example.distribution.view.HaveListView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.CheckGoodsWrapperBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.PositionGoodsMixReqBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CheckGoodsWrapperUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Presenter for the goods list of one inventory position. pdAll grows by one for every row added
 * from a scan, newNum by one each time a row is first marked counted, and noPdCount holds the
 * result of setNoPdGoodsCount.
 */
public class HaveListInventoryPresenter extends BasePresenter<HaveListView> {
    private int newNum;
    private int pdAll;
    private RecyclerView activityRecycleView;
    private HaveListAdapter adapter;
    private InventoryBean pDdataBean;
    private String positionsId;
    private List<SerialAndSerial2Bean> pageNoHasList;
    private Set<String> noSnList;
    private List<InventoryGoodsBean> goodsList, currentPositionAddGoodsList, allAddGoodsList;
    private int noPdCount;
    private final HaveListModel haveListModel;
    private InventoryGoodsBean currentGoods;



    private List<InventoryGoodsBean> thisBatchList;
    private boolean allowToAddGoods;
    private boolean allowSelectStorageUnit;
    private boolean snInventoryMode;

    /**
     * Resolves scanned unique codes into inventory rows. Codes whose goods belong to another owner
     * or warehouse are collected in noSnList and listed in a dialog. Codes with stock at this
     * position are added at once. The rest go to the server for position verification in a single
     * request.
     */
    private void getGoodsInfoBatch(List<SerialAndSerial2Bean> pageNoHasList) {
        // A set, so several codes with the same base barcode are queried only once.
        Set<String> numberSet = new HashSet<>();
        for (SerialAndSerial2Bean pdGoodsSn : pageNoHasList) {
            numberSet.add(BarcodeUtil.baseBarcode(pdGoodsSn.getSn()));
        }
        String sns = TextUtils.join(",", numberSet);
        Map<String, String> map = new ArrayMap<>();
        String warehouseId = DFCacheHelper.getStore();
        //查询货品信息接口: checkGoods
        map.put("barCode", sns);
        map.put("warehouseId", warehouseId);
        map.put("type", "4");
        getView().showProgress(true);
        CommonModel.checkGoods(map, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> data) {
                if (data.getCode() == 200) {
                    CheckGoodsWrapperBean response = data.getResult().getData();
                    if (response != null) {
                        CheckGoodsBean result = CheckGoodsWrapperUtil.wrapperToBean(response, CheckGoodsBean.class);
                        if (result == null || CollectionUtil.isEmpty(result.getData())) {
                            ToastUtil.toastFail(ResponseUtil.errorNoData(data.getResult().getContextId()));
                            return;
                        }
                        // Keyed by SKU, so when two scanned codes share a SKU only the last one is
                        // kept and becomes that row's serial.
                        Map<String, SerialAndSerial2Bean> snMap = new HashMap<>();
                        for (SerialAndSerial2Bean page : pageNoHasList) {
                            snMap.put(page.getSkuId(), page);
                        }
                        List<InventoryGoodsBean> catchList = new ArrayList<>();
                        List<InventoryGoodsBean> verifyGoods = new ArrayList<>();
                        for (CheckGoodsBean.DataBean datum : result.getData()) {
                            SerialAndSerial2Bean snGoods = snMap.get(datum.getGoodsDTO().getSkuId());
                            // Results for SKUs that were not scanned are skipped.
                            if (snGoods == null) continue;
                            // 判断货主货品，仓库
                            if (!datum.getGoodsDTO().getOwnerId().equals(pDdataBean.getOwnerId())) {
                                noSnList.add(snGoods.getSn());
                                continue;
                            }
                            if (TextUtils.isEmpty(datum.getGoodsDTO().getWarehouseName()) || !datum.getGoodsDTO().getWarehouseName().equals(DFCacheHelper.getStoreName())) {
                                noSnList.add(snGoods.getSn());
                                continue;
                            }

                            InventoryGoodsBean mGoods = new InventoryGoodsBean();
                            // The batch stays empty unless the goods are batch-managed ("1") and
                            // the scanned batch is one of the batches the server returned.
                            mGoods.setBatchNo("");
                            if (StringUtil.isNotEmpty(snGoods.getBatchNo()) && "1".equals(datum.getGoodsDTO().getIsBatchManagement()) && CollectionUtil.isNotEmpty(datum.getBatchInfoDTO())) {
                                for (CheckGoodsBean.DataBean.BatchInfoDTO batchInfoDTO : datum.getBatchInfoDTO()) {
                                    if (snGoods.getBatchNo().equals(batchInfoDTO.getBatchNo())) {
                                        mGoods.setBatchNo(snGoods.getBatchNo());
                                    }
                                }
                            }

                            mGoods.setGoodsName(datum.getGoodsDTO().getGoodsName());
                            mGoods.setGoodsId(datum.getGoodsDTO().getGoodsId());
                            //货号
                            mGoods.setGoodsNo(datum.getGoodsDTO().getGoodsNo());
                            mGoods.setUnit(datum.getGoodsDTO().getBaseUnitName());

                            mGoods.setSkuBarcode(datum.getGoodsDTO().getSkuBarcode());
                            mGoods.setMainBarcode(datum.getGoodsDTO().getMainBarcode());
                            mGoods.setSkuId(datum.getGoodsDTO().getSkuId());
                            mGoods.setSkuName(datum.getGoodsDTO().getSkuName());
                            mGoods.setBatchIdTab(datum.getGoodsDTO().getIsBatchManagement());
                            mGoods.setIsSn(datum.getGoodsDTO().getIsSerailManagement());
                            mGoods.setGoodsWeight(datum.getGoodsDTO().getSkuWeight());
                            //图片解析
                            if (!TextUtils.isEmpty(datum.getGoodsDTO().getImgUrl()))
                                mGoods.setImgUrl(GsonUtil.fromJson(datum.getGoodsDTO().getImgUrl(), ImageBean.class));
                            mGoods.setId(0);
                            mGoods.setPdId(pDdataBean.getPdId());
                            // New rows take the position of the first existing row, so goodsList
                            // must not be empty here.
                            mGoods.setPositionsId(goodsList.get(0).getPositionsId());
                            mGoods.setPositionsName(goodsList.get(0).getPositionsName());
                            mGoods.setConfirmGoods(true);
                            mGoods.setStock(0.0);
                            mGoods.setIsNew(1);
                            boolean isPositiin = false;
                            if (!CollectionUtil.isEmpty(datum.getPdaPositionsStocks())) {
                                for (CheckGoodsBean.DataBean.PdaPositionsStocksBean pdaPositionsStocksBean : datum.getPdaPositionsStocks()) {
                                    // Position and batch are matched by concatenation, for example
                                    // position "P1" with batch "B2" gives "P1B2" on both sides.
                                    // Only a row whose key matches takes its stock and storage
                                    // unit.
                                    if ((positionsId + StringUtil.val(snGoods.getBatchNo())).equals(pdaPositionsStocksBean.getPositionsId() + StringUtil.val(pdaPositionsStocksBean.getBatchNo()))) {
                                        mGoods.setStock(NumberUtil.parseDouble(pdaPositionsStocksBean.getStock()));
                                        mGoods.setStorageUnit(pdaPositionsStocksBean.getStorageUnit());
                                        isPositiin = true;
                                        break;
                                    }
                                }
                            }

                            if (isPositiin) {
                                pdAll++;
                                goodsList.add(0, mGoods);
                                currentPositionAddGoodsList.add(mGoods);
                                allAddGoodsList.add(mGoods);
                                // When a storage unit must be chosen, the row is not counted here.
                                // It is passed to getGoodsInfosBySkuIds with the others after the
                                // loop.
                                if (allowSelectStorageUnit) {
                                    catchList.add(mGoods);
                                } else {
                                    mGoods.setSnList(CollectionUtil.toArrayList(snGoods));
                                    mGoods.setIsPd(1);
                                    newNum++;
                                    mGoods.setInventoryCount(1.0);
                                    if (!TextUtils.isEmpty(snGoods.getBatchNo())) {
                                        // Only one row per SKU stays locked. The new batch row
                                        // takes the lock and every other row of that SKU is
                                        // unlocked.
                                        mGoods.setLock(true);
                                        for (InventoryGoodsBean inventoryGoodsBean : goodsList) {
                                            if (mGoods.getSkuId().equals(inventoryGoodsBean.getSkuId()) && mGoods != inventoryGoodsBean) {
                                                inventoryGoodsBean.setLock(false);
                                            }
                                        }
                                    }
                                    refreshAdapter(mGoods);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                mGoods.setSnList(CollectionUtil.toArrayList(snGoods));
                                mGoods.setInventoryCount(1.0);
                                verifyGoods.add(mGoods);
                            }

                        }
                        // These calls run only after the loop, so every scanned code is sorted
                        // before any request is sent.
                        if (CollectionUtil.isNotEmpty(catchList)) {
                            getGoodsInfosBySkuIds(catchList, true);
                        }
                        if (CollectionUtil.isNotEmpty(verifyGoods)) {
                            verifyGoodsAndPositionBatch(verifyGoods);
                        }

                        if (CollectionUtil.isNotEmpty(noSnList)) {
                            DialogUtil.tip(getView().getActivity(), "以下唯一码识别失败:\n" + StringUtil.listToString(noSnList));
                        }
                    }

                } else {
                    // Non-200 replies share the failure path of network errors.
                    onError(ResponseUtil.error(data));
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // The screen may already be gone when the reply arrives.
                if (getView() == null) return;
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }

            @Override
            public void onComplete() {
                if (getView() == null) return;
                getView().showProgress(false);
            }
        });

    }


    /**
     * Verifies one goods/batch at its position. On success it adds the row with the given batch.
     * Serial-managed goods in serial mode go to serial input when adding is allowed, and the count
     * is left to that flow.
     */
    private void verifyGoodsAndPosition(InventoryGoodsBean mGoods, String batchNo) {
        getView().showProgress(true);
        PositionGoodsMixReqBean req = new PositionGoodsMixReqBean(mGoods.getSkuId(),
                StringUtil.val(batchNo), mGoods.getGoodsNo(), mGoods.getGoodsName(),
                mGoods.getSkuName(), mGoods.getPositionsName(), mGoods.getPositionsId());
        List<PositionGoodsMixReqBean> list = new ArrayList<>();
        list.add(req);
        haveListModel.verifyGoodsAndPosition(GsonUtil.gsonString(list), pDdataBean.getOwnerId(),
                pDdataBean.getPdNo(), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<Object> response) {
                        getView().showProgress(false);
                        if (response.getCode() == 200) {
                            Util.playSuccess();
                            pdAll++;
                            mGoods.setBatchNo(StringUtil.val(batchNo));
                            goodsList.add(0, mGoods);
                            currentPositionAddGoodsList.add(mGoods);
                            allAddGoodsList.add(mGoods);
                            if (allowSelectStorageUnit) {
                                List<InventoryGoodsBean> catchList = new ArrayList<>();
                                catchList.add(mGoods);
                                getGoodsInfosBySkuIds(catchList, true);
                            } else {
                                // getIsSn is compared with the common_one resource string, not a
                                // literal.
                                if (snInventoryMode && Util.getString(R.string.common_one).equals(mGoods.getIsSn()) && allowToAddGoods) {
                                    jumpSerialInput(mGoods);
                                } else {
                                    mGoods.setIsPd(1);
                                    newNum++;
                                    mGoods.setInventoryCount(1.0);
                                    if (!TextUtils.isEmpty(batchNo)) {
                                        mGoods.setLock(true);
                                        for (InventoryGoodsBean inventoryGoodsBean : goodsList) {
                                            if (mGoods.getSkuId().equals(inventoryGoodsBean.getSkuId()) && mGoods != inventoryGoodsBean) {
                                                inventoryGoodsBean.setLock(false);
                                            }
                                        }
                                    }
                                    refreshAdapter(mGoods);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.toastFailNoSpeak(error);
                        super.onError(error);
                    }

                    @Override
                    public void onComplete() {
                        getView().showProgress(false);
                        super.onComplete();
                    }
                });


    }

    /**
     * Verifies several rows in one request and adds them all only if the whole request succeeds.
     * Each row arrives from getGoodsInfoBatch with a count of 1.0 and its serial list already set,
     * so only the counted flag is set here.
     */
    private void verifyGoodsAndPositionBatch(List<InventoryGoodsBean> mGoodList) {
        getView().showProgress(true);
        List<PositionGoodsMixReqBean> list = new ArrayList<>();
        for (InventoryGoodsBean inventoryGoodsBean : mGoodList) {
            PositionGoodsMixReqBean req = new PositionGoodsMixReqBean(inventoryGoodsBean.getSkuId(),
                    StringUtil.val(inventoryGoodsBean.getBatchNo()), inventoryGoodsBean.getGoodsNo(),
                    inventoryGoodsBean.getGoodsName(),
                    inventoryGoodsBean.getSkuName(), inventoryGoodsBean.getPositionsName(), inventoryGoodsBean.getPositionsId());
            list.add(req);
        }

        haveListModel.verifyGoodsAndPosition(GsonUtil.gsonString(list), pDdataBean.getOwnerId(),
                pDdataBean.getPdNo(), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<Object> response) {
                        getView().showProgress(false);
                        if (response.getCode() == 200) {
                            Util.playSuccess();
                            // Same as mGoodList.size(), since one request entry is built per row.
                            pdAll += list.size();
                            List<InventoryGoodsBean> catchList = new ArrayList<>();
                            for (InventoryGoodsBean mGoods : mGoodList) {

                                // Each row goes to the top, so the rows end up in reverse order of
                                // mGoodList.
                                goodsList.add(0, mGoods);
                                currentPositionAddGoodsList.add(mGoods);
                                allAddGoodsList.add(mGoods);
                                if (allowSelectStorageUnit) {
                                    catchList.add(mGoods);
                                } else {
                                    mGoods.setIsPd(1);
                                    newNum++;
                                    if (!TextUtils.isEmpty(mGoods.getBatchNo())) {
                                        mGoods.setLock(true);
                                        for (InventoryGoodsBean inventoryGoodsBean : goodsList) {
                                            if (mGoods.getSkuId().equals(inventoryGoodsBean.getSkuId()) && mGoods != inventoryGoodsBean) {
                                                inventoryGoodsBean.setLock(false);
                                            }
                                        }
                                    }
                                    refreshAdapter(mGoods);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            if (CollectionUtil.isNotEmpty(catchList)) {
                                getGoodsInfosBySkuIds(catchList, true);
                            }

                        }
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.toastFailNoSpeak(error);
                        super.onError(error);
                    }

                    @Override
                    public void onComplete() {
                        getView().showProgress(false);
                        super.onComplete();
                    }
                });


    }


    /**
     * Sets the counted quantity of a row. The row is moved to the top and becomes the only locked
     * row of its SKU. newNum grows only the first time a row is counted (isPd 0 to 1).
     */
    private void setCount(InventoryGoodsBean item, double count) {
        if (item.getIsPd() == 0) {
            item.setIsPd(1);
            newNum++;
        }
        //批次货品计数
        if ("1".equals(item.getBatchIdTab())) {
            thisBatchList.clear();
            for (InventoryGoodsBean inventoryGoodsBean : goodsList) {
                if (inventoryGoodsBean.getSkuId().equals(item.getSkuId())) {
                    if (inventoryGoodsBean.getBatchNo().equals(item.getBatchNo())) {
                        item.setLock(true);
                        item.setInventoryCount(count);
                    } else {
                        item.setLock(false);
                    }
                }
            }
        } else {
            item.setInventoryCount(count);
        }
        // Type "3" inventories call multiPersonInventory("0") when counting moves to a different
        // SKU plus batch. The call comes before currentGoods is replaced, so it still refers to
        // the previous goods.
        if ("3".equals(pDdataBean.getPdType())) {
            if (currentGoods != null && !(currentGoods.getSkuId() + currentGoods.getBatchNo()).equals(item.getSkuId() + item.getBatchNo())) {
                multiPersonInventory("0");
            }
            currentGoods = item;
        }
        // If the current top row has a count, it moves to the end before the counted item is moved
        // to the top. For example, counting C in [A(3), B, C] gives [B, C, A] and then [C, B, A].
        // Counting A itself leaves [A, B, C].
        final InventoryGoodsBean bean = goodsList.get(0);
        if (bean.getInventoryCount() > 0) {
            goodsList.remove(bean);
            goodsList.add(goodsList.size(), bean);
        }

        for (InventoryGoodsBean inventoryGoodsBean : goodsList) {
            if (inventoryGoodsBean.getSkuId().equals(item.getSkuId())) {
                if (inventoryGoodsBean == item) {
                    inventoryGoodsBean.setLock(true);
                } else {
                    inventoryGoodsBean.setLock(false);
                }

            }
        }

        goodsList.remove(item);
        goodsList.add(0, item);
        Util.playSuccess();
        // Scrolls to the top so the row just counted is visible.
        activityRecycleView.scrollToPosition(0);
        adapter.notifyDataSetChanged();
        updateCatch();
    }


    /**
     * Counts rows still uncounted, leaving out rows added by scanning (isNew 1), since those are
     * counted as they are added.
     */
    private void setNoPdGoodsCount() {
        noPdCount = 0;
        for (InventoryGoodsBean goodsBean : goodsList) {
            if (goodsBean.getIsPd() == 0 && goodsBean.getIsNew() != 1) {
                noPdCount++;
            }
        }
    }


}
