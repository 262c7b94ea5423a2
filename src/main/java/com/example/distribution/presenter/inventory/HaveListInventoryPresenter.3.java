package com.example.distribution.presenter.inventory;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.HaveListAdapter;
import com.example.distribution.bean.CheckGoodsBean;
import com.example.distribution.bean.inventory.InventoryBean;
import com.example.distribution.bean.inventory.InventoryGoodsBean;
import com.example.distribution.bean.inventory.InventoryLocationBean;
import com.example.distribution.view.HaveListView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.CheckGoodsWrapperBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.util.CheckGoodsWrapperUtil;
import df.jky.pda.common.util.CollectionUtil;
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
import java.util.List;
import java.util.Map;

public class HaveListInventoryPresenter extends BasePresenter<HaveListView> {
    private int newNum;//盘点新增数量
    private int pdAll;//盘点总数量
    private float progress;
    private String positionsId;
    private double convert;
    private boolean isDefaultInventory;
    private boolean snInventoryMode;//是否唯一码盘点模式
    private boolean inventoryCompleted;//是否已完成盘点操作
    private boolean allowToAddGoods;//允许新增货品
    private boolean allowSelectStorageUnit;//允许新增货品时选择存储单位
    private InventoryBean pDdataBean;
    private List<InventoryLocationBean> locationList;
    private List<InventoryGoodsBean> goodsList;
    private List<InventoryGoodsBean> thisBatchList;
    private HaveListAdapter adapter;

    private InventoryGoodsBean snGoodsBean;
    private List<InventoryGoodsBean> currentPositionAddGoodsList;//在当前储位新增成功的货品
    private List<InventoryGoodsBean> allAddGoodsList;//本页面扫过的所有新增货品
    private String batchGoodsBarcode;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1089) {
            // 选择货品返回
            String skuId = data.getStringExtra("SELECT_GOODS");
            String barCode = data.getStringExtra("SELECT_GOODS_BARCODE");
            for (InventoryGoodsBean dataBean : goodsList) {
                if (dataBean.getSkuId().equals(skuId)) {
                    // A picked goods item is searched with quantity 1.0. Only the first row with
                    // that skuId is used.
                    setSearchGoods(dataBean, barCode, 1.0);
                    break;
                }
            }
        } else if (requestCode == 17) {
            ArrayList<String> rfidList = data.getStringArrayListExtra("RFID_LIST");
            if (!CollectionUtil.isEmpty(rfidList)) {
                if (snGoodsBean != null) {
                    checkSnListRfid(rfidList, snGoodsBean);
                } else {
                    checkSnList(rfidList);
                }
            }
        } else if (requestCode == 102) {
            checkRobotPd(locationList);
        } else if (requestCode == 2) {//唯一码
            String sn = data.getStringExtra("snList");
            if (StringUtil.isNotEmpty(sn)) {
                //遍历去比较查找sn码对应的
                List<SerialAndSerial2Bean> forResult = GsonUtil.jsonToList(sn, SerialAndSerial2Bean.class);
                for (int i = 0; i < goodsList.size(); i++) {
                    InventoryGoodsBean dataBean = goodsList.get(i);
                    // Rows match on skuId joined with batchNo. The loop has no break, so every row
                    // with that key gets the new serial list.
                    if ((dataBean.getSkuId() + dataBean.getBatchNo())
                            .equals(snGoodsBean.getSkuId() + snGoodsBean.getBatchNo())) {
                        // The change is the new serial list size minus the old one, and it is
                        // added to the count. For example, 5 returned serials against 3 stored
                        // adds 2, and 2 returned against 3 stored subtracts 1.
                        double diffNum = forResult.size() - dataBean.getSnList().size();
                        dataBean.setSnList(forResult);
                        setCount(dataBean, dataBean.getInventoryCount() + diffNum);
                    }
                }
            }
        } else if (requestCode == 3) {
            //进度已满则直接退出，已完成盘点操作则执行完成盘点，否则退出当前Activity
            if ((1f - progress) < 0.000001) {
                getView().getActivity().finish();
                return;
            }
            if (inventoryCompleted) {
                doCompleteInventory(isDefaultInventory);
            } else {
                getView().getActivity().finish();
            }
        } else if (requestCode == 4) {
            ReceiveGoods.BatchInfoBean batchInfo = data.getParcelableExtra("batch");
            if (batchInfo != null) {
                String batchNo = StringUtil.val(batchInfo.getBatchNo());
                String skuId = batchInfo.getSkuId();
                InventoryGoodsBean sameBatchGoods = null;
                if (!CollectionUtil.isEmpty(thisBatchList)) {
                    for (InventoryGoodsBean goods : thisBatchList) {
                        if ((goods.getSkuId() + StringUtil.val(goods.getBatchNo())).equals(skuId + batchNo)) {
                            sameBatchGoods = goods;
                            break;
                        }
                    }
                }
                if (sameBatchGoods != null) {
                    InventoryGoodsBean sameGoods = null;
                    for (InventoryGoodsBean oldGoods : goodsList) {
                        if (oldGoods.getSkuId().equals(skuId)) {
                            // This compares identity. Only the exact batch row is locked, and
                            // every other row of the same SKU is unlocked, so only one batch row
                            // per SKU stays locked.
                            if (oldGoods == sameBatchGoods) {
                                oldGoods.setLock(true);
                                // A serial-managed row in serial mode opens serial input instead
                                // of being counted. The continue keeps the loop going so the
                                // remaining rows of the SKU still get unlocked.
                                if (snInventoryMode && "1".equals(oldGoods.getIsSn())) {
                                    jumpSerialInput(oldGoods);
                                    continue;
                                }
                                // newNum goes up only the first time a row changes from unchecked
                                // to checked. Rescanning the same row does not count it again.
                                if (oldGoods.getIsPd() == 0) {
                                    oldGoods.setIsPd(1);
                                    newNum++;
                                }
                                // Each scan adds convert to the count. The first scan on an
                                // unchecked row adds it as well.
                                oldGoods.setInventoryCount(oldGoods.getInventoryCount() + convert);
                                sameGoods = oldGoods;
                            } else {
                                oldGoods.setLock(false);
                            }
                        }
                    }
                    // sameGoods stays null when the serial path was taken, so nothing is refreshed
                    // here.
                    if (sameGoods != null) {
                        refreshAdapter(sameGoods);
                    }
                } else {
                    // No row in thisBatchList has this SKU and batch, so the stored barcode is
                    // queried again. This time the batch number is passed, so the check that opens
                    // the batch page before adding the row is skipped for a non-empty batch.
                    getGoodsInfo(batchGoodsBarcode, batchNo);
                }
            }
        }
    }

    /**
     * 根据条码查询货品，校验货主、唯一码盘点模式及仓库后，将货品新增到盘点列表
     */
    private void getGoodsInfo(final String code, String batchNo) {
        Map<String, String> params = new ArrayMap<>();
        params.put("barCode", code);
        params.put("warehouseId", DFCacheHelper.getStore());
        params.put("type", "1");
        getView().showProgress(true);
        CommonModel.checkGoods(params, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> wrapperBeanDFResponse) {
                // Any code other than 200 goes to onError.
                if (wrapperBeanDFResponse.getCode() == 200) {
                    CheckGoodsWrapperBean wrapperBean = wrapperBeanDFResponse.getResult().getData();
                    if (wrapperBean != null) {
                        if (wrapperBean.getType() == 1) {
                            CheckGoodsBean checkGoodsBean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckGoodsBean.class);
                            if (checkGoodsBean == null || CollectionUtil.isEmpty(checkGoodsBean.getData())) {
                                ToastUtil.toastFail(ResponseUtil.errorNoData(wrapperBeanDFResponse.getResult().getContextId()));
                                return;
                            }
                            CheckGoodsBean.DataBean dataBean = null;
                            for (CheckGoodsBean.DataBean chedData : checkGoodsBean.getData()) {
                                // The first result whose owner matches the inventory's owner is
                                // used, and any later matches are ignored.
                                if (chedData.getGoodsDTO().getOwnerId().equals(pDdataBean.getOwnerId())) {
                                    dataBean = chedData;
                                    break;
                                }
                            }
                            if (dataBean == null) {
                                ToastUtil.toastFail("当前货主不存在该货品", wrapperBeanDFResponse.getResult().getContextId());
                                return;
                            }
                            if (snInventoryMode && !Util.getString(R.string.common_one).equals(dataBean.getGoodsDTO().getIsSerailManagement())) {
                                ToastUtil.toastFail("唯一码盘点模式，只能新增唯一码管理的货品！", wrapperBeanDFResponse.getResult().getContextId());
                                return;
                            }
                            // A warehouse name that is empty or differs from the cached store name
                            // is rejected.
                            if (TextUtils.isEmpty(dataBean.getGoodsDTO().getWarehouseName()) ||
                                    !dataBean.getGoodsDTO().getWarehouseName().equals(DFCacheHelper.getStoreName())) {
                                ToastUtil.toastFail("当前仓库不存在该货品！", wrapperBeanDFResponse.getResult().getContextId());
                                return;
                            }
                            // 判断是不是批次管理
                            if (TextUtils.isEmpty(batchNo) && Util.getString(R.string.common_one).equals(dataBean.getGoodsDTO().getIsBatchManagement())) {
                                // The barcode is kept so that the batch page's result, which
                                // arrives as request code 4, can query the same barcode again with
                                // the chosen batch.
                                batchGoodsBarcode = code;
                                // 批次管理且没有获取批次号需要添加新批次
                                ARouter.getInstance().build("/common/addBatch")
                                        .withString("skuId", dataBean.getGoodsDTO().getSkuId())
                                        .withInt("isPeriodManage", dataBean.getGoodsDTO().getIsPeriodManage())
                                        .withString("shelfLife", dataBean.getGoodsDTO().getShelfLife())
                                        .withString("shelfLiftUnit", dataBean.getGoodsDTO().getShelfLiftUnit())
                                        .withString("ownerId", pDdataBean.getOwnerId())
                                        .withBoolean("filterFreeze", true)
                                        .navigation(getView().getActivity(), 4);
                                // Leaving here hides the progress indicator only through
                                // onComplete.
                                return;
                            }

                            InventoryGoodsBean newGoodsBean = new InventoryGoodsBean();
                            newGoodsBean.setGoodsName(dataBean.getGoodsDTO().getGoodsName());
                            newGoodsBean.setGoodsId(dataBean.getGoodsDTO().getGoodsId());
                            newGoodsBean.setGoodsNo(dataBean.getGoodsDTO().getGoodsNo());
                            newGoodsBean.setUnit(dataBean.getGoodsDTO().getBaseUnitName());
                            newGoodsBean.setSkuBarcode(dataBean.getGoodsDTO().getSkuBarcode());
                            newGoodsBean.setMainBarcode(dataBean.getGoodsDTO().getMainBarcode());
                            newGoodsBean.setSkuId(dataBean.getGoodsDTO().getSkuId());
                            newGoodsBean.setSkuName(dataBean.getGoodsDTO().getSkuName());
                            newGoodsBean.setBatchIdTab(dataBean.getGoodsDTO().getIsBatchManagement());
                            newGoodsBean.setIsSn(dataBean.getGoodsDTO().getIsSerailManagement());
                            newGoodsBean.setGoodsWeight(dataBean.getGoodsDTO().getSkuWeight());
                            if (!TextUtils.isEmpty(dataBean.getGoodsDTO().getImgUrl())) {
                                newGoodsBean.setImgUrl(GsonUtil.fromJson(dataBean.getGoodsDTO().getImgUrl(), ImageBean.class));
                            }
                            // Id 0 together with isNew 1 marks a row created on this page, not one
                            // loaded with the inventory.
                            newGoodsBean.setId(0);
                            newGoodsBean.setPdId(pDdataBean.getPdId());
                            // The position is copied from the first row, so goodsList must already
                            // hold at least one row.
                            newGoodsBean.setPositionsId(goodsList.get(0).getPositionsId());
                            newGoodsBean.setPositionsName(goodsList.get(0).getPositionsName());
                            newGoodsBean.setConfirmGoods(true);
                            newGoodsBean.setStock(0.0);
                            newGoodsBean.setIsNew(1);
                            boolean hasStock = false;
                            if (!CollectionUtil.isEmpty(dataBean.getPdaPositionsStocks())) {
                                for (CheckGoodsBean.DataBean.PdaPositionsStocksBean stocksBean : dataBean.getPdaPositionsStocks()) {
                                    // Stock matches only when the current position and the batch
                                    // both match, joined as strings.
                                    if ((positionsId + StringUtil.val(batchNo)).equals(stocksBean.getPositionsId() + StringUtil.val(stocksBean.getBatchNo()))) {
                                        hasStock = true;
                                        newGoodsBean.setStock(NumberUtil.parseDouble(stocksBean.getStock()));
                                        newGoodsBean.setStorageUnit(stocksBean.getStorageUnit());
                                        break;
                                    }
                                }
                            }
                            // Only goods with stock at this position and batch are added directly.
                            // All others go to verifyGoodsAndPosition.
                            if (hasStock) {
                                pdAll++;
                                // The row is inserted at index 0, so the newest added goods appear
                                // first. goodsList.get(0) then still gives the same position.
                                goodsList.add(0, newGoodsBean);
                                currentPositionAddGoodsList.add(newGoodsBean);
                                allAddGoodsList.add(newGoodsBean);
                                if (allowSelectStorageUnit) {
                                    // 如果允许添加货品时选择存储单位，
                                    List<InventoryGoodsBean> fetchUnitGoodsList = new ArrayList<>();
                                    fetchUnitGoodsList.add(newGoodsBean);
                                    // The early return skips notifyDataSetChanged here, so the
                                    // refresh is left to the unit lookup.
                                    getGoodsInfosBySkuIds(fetchUnitGoodsList, true);
                                    return;
                                } else {
                                    if (snInventoryMode && Util.getString(R.string.common_one).equals(newGoodsBean.getIsSn()) && allowToAddGoods) {
                                        jumpSerialInput(newGoodsBean);
                                    } else {
                                        newGoodsBean.setIsPd(1);
                                        newNum++;
                                        // A newly added row starts at exactly 1, not at convert.
                                        newGoodsBean.setInventoryCount(1.0);
                                        if (!TextUtils.isEmpty(batchNo)) {
                                            // The new batch row becomes the only locked row of its
                                            // SKU, the same rule used for the batch result.
                                            newGoodsBean.setLock(true);
                                            for (InventoryGoodsBean goods : goodsList) {
                                                if (newGoodsBean.getSkuId().equals(goods.getSkuId()) && newGoodsBean != goods) {
                                                    goods.setLock(false);
                                                }
                                            }
                                        }
                                        // 如果不是唯一码管理，就新增盘点数量
                                        refreshAdapter(newGoodsBean);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                verifyGoodsAndPosition(newGoodsBean, batchNo);
                            }
                        } else {
                            // A result type other than 1 is shown as an error with the
                            // position-scan tip.
                            onError(ResponseUtil.error(R.string.dis_boxing_without_position_scan_tip, wrapperBeanDFResponse));
                        }
                    }
                } else {
                    onError(ResponseUtil.error(wrapperBeanDFResponse));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // The view may already be detached when the request returns, so sound and text are
                // skipped.
                if (getView() == null) return;
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                if (getView() == null) return;
                getView().showProgress(false);
            }
        });
    }

}
