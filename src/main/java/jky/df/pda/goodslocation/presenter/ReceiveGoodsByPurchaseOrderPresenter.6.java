package jky.df.pda.goodslocation.presenter;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.PurchaseGoodsCommitBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.CheckGoodsBean;
import jky.df.pda.goodslocation.bean.ReceiveBoxBean;
import jky.df.pda.goodslocation.view.ReceiveGoodsWithoutOrderView;

public class ReceiveGoodsByPurchaseOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {
    private ReceiveGoods mGoods;
    private ReceivePrintBean settingBean;
    private String goodsStorageUnitDiffError, positionId, entryType, mBarcode;
    private List<CheckGoodsBean.DataBean> goodsList;
    private List<String> boxIdList;
    private List<String> boxNoList;
    private Set<String> logsticSet;
    private BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;

    // 是否是辅码
    private boolean assistBarcode;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private boolean allowSelectStorageUnit;
    private boolean serialCheck;
    private boolean isExist;
    private boolean hasCheckPosition;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                ReceiveGoods.BatchInfoBean batch = data.getParcelableExtra("batch");
                if (batch != null) {
                    // For serial goods with serial checking, choosing a batch adds no quantity. A
                    // new batch starts at "0", and only the chosen batch is left unlocked, so
                    // later serials land in it.
                    if (1 == mGoods.getIsSerailManagement() && serialCheck) {
                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<>());
                        }
                        boolean isInsert = false;
                        for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                            if (batch.getBatchNo().equalsIgnoreCase(item.getBatchNo())) {
                                item.setLocked(false);
                                isInsert = true;
                            } else {
                                item.setLocked(true);
                            }
                        }
                        if (!isInsert) {
                            batch.setLocked(false);
                            batch.setBatchAmount("0");
                            mGoods.getBatchList().add(batch);
                        }
                        refreshGoods();
                    } else {
                        resetBatch(batch, 1);
                    }
                } else {
                    if (mGoods != null) {
                        for (ReceiveGoods item : simpleAdapter.getData()) {
                            // A SKU already in the list is not added again.
                            if (mGoods.getSkuId().equals(item.getSkuId())) {
                                return;
                            }
                        }
                        simpleAdapter.getData().add(0, mGoods);
                        simpleAdapter.notifyItemChanged(0);
                        if (simpleAdapter.getData().size() == 1) {
                            getView().getLayoutBtn().setVisibility(View.VISIBLE);
                        }
                        getView().getList().smoothScrollToPosition(0);
                    }
                }


            } else if (requestCode == 2) {
                List<String> snList = data.getStringArrayListExtra("snList");
                List<String> sn2List = data.getStringArrayListExtra("sn2List");
                // A null serial list means nothing was returned, so the current state is kept.
                if (snList == null) {
                    return;
                }
                if (goodsIsBatchAndSn(mGoods)) {
                    if (sn2List != null && sn2List.size() > 0) {
                        mBatchItem.setBatchSn2List(sn2List);
                    } else {
                        mBatchItem.setBatchSn2List(null);
                    }
                    mBatchItem.setBatchSnList(snList);
                    // An empty serial list removes this batch's whole amount from the picked count
                    // and zeroes the batch, instead of recounting.
                    if (snList.size() == 0) {
                        mGoods.setPickedCount(DoubleUtil.sub(mGoods.getPickedCount(), NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                        mBatchItem.setBatchAmount("0");
                        refreshGoods();
                    } else {
                        resetBatch(mBatchItem, 2);
                    }
                } else {
                    if (sn2List != null && sn2List.size() > 0) {
                        mGoods.setSn2List(sn2List.toArray(new String[]{}));
                    } else {
                        mGoods.setSn2List(null);
                    }
                    if (snList.size() > 0) {
                        String[] snArray = snList.toArray(new String[]{});
                        // If the serial count is unchanged, only the array is swapped and the
                        // picked count stays as it is. Any change in count goes through resetBatch
                        // to recount.
                        if (mGoods.getSnList() != null && mGoods.getSnList().length == snList.size()) {
                            mGoods.setSnList(snArray);
                        } else {
                            mGoods.setSnList(snArray);
                            resetBatch(null, 2);
                        }
                    } else {
                        // Clearing every serial also resets the picked count to 0, but only if
                        // serials were set before.
                        if (mGoods.getSnList() != null && mGoods.getSnList().length > 0) {
                            mGoods.setSnList(null);
                            mGoods.setPickedCount(0);
                            assistUnitConvert(mGoods, false);
                        }
                    }
                }
            } else if (requestCode == 1089) {
                String skuCode = data.getStringExtra("SELECT_GOODS");
                if (!TextUtils.isEmpty(skuCode)) {
                    // The result is a comma-separated list of SKU ids. With one id, the first
                    // match ends the handling. With several, each match runs initGoods, and mGoods
                    // ends as the last one.
                    List<String> stringList = Arrays.asList(skuCode.split(","));
                    int stringListSize = stringList.size();
                    for (String item : stringList) {
                        int itemPosition = 0;
                        while (goodsList != null && itemPosition < goodsList.size()) {
                            CheckGoodsBean.DataBean goods = goodsList.get(itemPosition);
                            if (goods.getGoodsDTO().getSkuId().equals(item)) {
                                initGoods(goods.getGoodsDTO(), mBarcode);
                                if (stringListSize == 1) {
                                    return;
                                }
                            }
                            itemPosition++;
                        }
                    }
                }
            }
        }
    }

    private void resetBatch(ReceiveGoods.BatchInfoBean batch, int type) {
        // Falls back to the SKU barcode when nothing was scanned, e.g. when this is reached from a
        // selection screen.
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }
        if (type == 2) {
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode()) && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            // Returns before refreshGoods, so refreshing is left to the assist-barcode conversion.
            if (assistBarcode) {
                double snCount = goodsIsBatchAndSn(mGoods) ? mBatchItem.getBatchSnList().size() : mGoods.getSnList().length;
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, snCount, null, mGoods);
                } else {
                    startAssistBarcodeConvert(null, snCount, null, mGoods);
                }
                return;
            }
            if (serialCheck) {
                if (goodsIsBatchAndSn(mGoods)) {
                    // The picked count moves by the change in this batch's serial count, not by
                    // the new total. Example: picked 10, batch amount 3, five serials now → picked
                    // 12, batch amount 5.
                    mGoods.setPickedCount(mGoods.getPickedCount() + mBatchItem.getBatchSnList().size() - NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                    mBatchItem.setBatchAmount(mBatchItem.getBatchSnList().size() + "");
                } else {
                    mGoods.setPickedCount(mGoods.getSnList().length);
                }
            } else {
                // Without serial checking, the serial count can only raise the picked count, never
                // lower it.
                if (mGoods.getSnList().length > mGoods.getPickedCount()) {
                    mGoods.setPickedCount(mGoods.getSnList().length);
                }
            }
        } else {
            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<>());
            }
            boolean isInsert = false;
            if (mGoods.getBatchList().size() > 0) {
                for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                    // A repeat scan of a known batch adds 1 to it and to the picked count. The
                    // loop keeps going so every other batch gets locked.
                    if (batch.getBatchNo().equalsIgnoreCase(item.getBatchNo())) {
                        item.setLocked(false);
                        if (!assistBarcode) {
                            item.setBatchAmount(NumberUtil.parseDouble(item.getBatchAmount()) + 1 + "");
                            mGoods.setPickedCount(mGoods.getPickedCount() + 1);
                            isInsert = true;
                        } else {
                            getAssistBarcodeConvert(mBarcode, 0, item, mGoods);
                            return;
                        }
                    } else {
                        item.setLocked(true);
                    }
                }
            }
            // 不存在此批次新增
            if (!isInsert) {
                // The batch is added before the assist check, so both branches keep it in the
                // list.
                mGoods.getBatchList().add(batch);
                if (assistBarcode) {
                    getAssistBarcodeConvert(mBarcode, 0, batch, mGoods);
                    return;
                } else {
                    batch.setLocked(false);
                    mGoods.setPickedCount(mGoods.getPickedCount() + 1);
                    batch.setBatchAmount("1");
                }
            }
        }
        refreshGoods();
    }

    private void initGoods(CheckGoodsBean.DataBean.GoodsDtoBean checkGoodsBean, String barcode) {
        ReceiveGoods goods = new ReceiveGoods();
        goods.setSkuId(checkGoodsBean.getSkuId());
        goods.setGoodsName(checkGoodsBean.getGoodsName());
        goods.setGoodsNo(checkGoodsBean.getGoodsNo());
        goods.setImgUrl(checkGoodsBean.getImgUrl());
        goods.setSkuBarcode(StringUtil.val(checkGoodsBean.getSkuBarcode()));
        goods.setSkuName(checkGoodsBean.getSkuName());
        goods.setMainBarcode(checkGoodsBean.getMainBarcode());
        goods.setIsBatchManagement(NumberUtil.parseInt(checkGoodsBean.getIsBatchManagement()));
        goods.setIsSerailManagement(NumberUtil.parseInt(checkGoodsBean.getIsSerailManagement()));
        goods.setUnit(checkGoodsBean.getUnitName());
        goods.setIsPeriodManage(checkGoodsBean.getIsPeriodManage());
        goods.setShelfLife(checkGoodsBean.getShelfLife());
        goods.setShelfLiftUnit(checkGoodsBean.getShelfLiftUnit());
        goods.setSkuAssBarcode(checkGoodsBean.getSkuAssBarcode());
        goods.setGoodsId(checkGoodsBean.getGoodsId());
        goods.setImg(GsonUtil.fromJson(checkGoodsBean.getImgUrl(), ImageBean.class));

        // mGoods is replaced even when the SKU is already in the list and verifyGoods handles the
        // existing item.
        mGoods = goods;
        goods.setBatchList(null);
        goods.setSnList(null);
        //是否含有辅助条码
        List<String> assistBarcodeList = new ArrayList<>();

        if (goods.getSkuAssBarcode() != null) {
            // Assist barcodes are upper-cased and comma-separated. The first entry replaces a
            // non-empty SKU barcode and is then dropped, so only the rest mark a scan as an assist
            // barcode.
            assistBarcodeList.addAll(Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(",")));
            if (!TextUtils.isEmpty(goods.getSkuBarcode())) {
                goods.setSkuBarcode(assistBarcodeList.get(0));
            }
            assistBarcodeList.remove(0);
        }

        // barcode must not be null. assistBarcode is only ever set to true here.
        if (assistBarcodeList.contains(barcode.toUpperCase())) {
            assistBarcode = true;
        }

        if (!TextUtils.isEmpty(goods.getImgUrl())) {
            goods.setImg(GsonUtil.fromJson(goods.getImgUrl(), ImageBean.class));
        }
        //判断是否扫描过此商品
        if (simpleAdapter.getData().size() > 0) {
            for (ReceiveGoods item : simpleAdapter.getData()) {
                if (item.getSkuId().equals(goods.getSkuId())) {
                    isExist = true;
                    verifyGoods(item, barcode);
                    return;
                }
            }
        }
        // A scan of the main barcode starts from the SKU barcode when one exists. Other scans keep
        // the scanned code.
        String startCode = barcode.equalsIgnoreCase(goods.getMainBarcode()) && !TextUtils.isEmpty(goods.getSkuBarcode()) ? goods.getSkuBarcode() : barcode;
        addGoods(startCode, goods);
    }

    private double getTotalAmount() {
        // An empty list gives 0.
        double totalCount = 0;
        for (ReceiveGoods receiveGoods : simpleAdapter.getData()) {
            totalCount = DoubleUtil.doubleAdd(totalCount, receiveGoods.getPickedCount());
        }
        return totalCount;
    }

    private void verifyCommitData() {
        // Checks run in a fixed order, and the first failure shows its message and stops.
        if (positionId == null && !settingBean.isReceiveByRecommendPosition()) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_in_position_limit));
            return;
        }
        if (TextUtils.isEmpty(entryType)) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_select_instorage_type));
            return;
        }

        if (TextUtils.isEmpty(getView().getSupplierTxt().getText().toString())) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_supply_empty_error));
            return;
        }

        String postageStr = EditTextUtil.getString(getView().getEtPostage()).trim();
        // Empty or invalid postage parses to -1, so only values over 99999 are rejected.
        double postage = NumberUtil.parseDouble(postageStr, -1.0);
        if (postage > 99999) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            // Puts the cursor at the end of the postage text so the user can correct it.
            getView().getEtPostage().setSelection(postageStr.length());
            getView().getEtPostage().requestFocus();
            return;
        }

        PurchaseGoodsCommitBean commitReceiveGoods = getCommitGoods();

        // getCommitGoods returning null stops the commit.
        if (commitReceiveGoods == null) {
            return;
        }

        // Commit takes two passes. The first only checks stock at the position. The flag must be
        // true on a later call to go on, and it is cleared so the next commit checks again.
        if (!hasCheckPosition) {
            checkPositionStock(positionId);
        } else {
            hasCheckPosition = false;
            // A storage-unit mismatch needs user confirmation before the volume/weight step, and
            // only when unit selection is allowed.
            if (allowSelectStorageUnit && !TextUtils.isEmpty(goodsStorageUnitDiffError)) {
                DialogUtil.confirm(getView().getActivity(), "", goodsStorageUnitDiffError, view -> processVolumeWeight(commitReceiveGoods), null);
            } else {
                processVolumeWeight(commitReceiveGoods);
            }
        }
    }

    /**
     * Merges a scanned box into the list. Rows whose SKU is already listed add their count,
     * serials and batch to that item. All other rows are collected and passed to addBoxGoods.
     */
    private void setBoxNo(List<ReceiveBoxBean> boxBeanList, String boxNo) {
        List<ReceiveGoods> receiveGoodsList = simpleAdapter.getData();
        List<ReceiveBoxBean> goodsListItem = new ArrayList<>();
        ReceiveGoods goodsItem = null;
        ReceiveBoxBean boxItem = null;
        for (ReceiveBoxBean boxBean : boxBeanList) {
            boxItem = null;
            for (ReceiveGoods receiveGoods : receiveGoodsList) {
                if (boxBean.getSkuId().equals(receiveGoods.getSkuId())) {
                    boxItem = boxBean;
                    // Taken before the serial and batch merge. The same sum is written back as the
                    // picked count below.
                    double boxAmount = DoubleUtil.doubleAdd(receiveGoods.getPickedCount(), NumberUtil.parseDouble(boxBean.getBoxCount()));
                    if (boxBean.getSnInoutList() != null) {
                        List<String> snList = new ArrayList<>();
                        if (receiveGoods.getSnList() != null) {
                            snList.addAll(Arrays.asList(receiveGoods.getSnList()));
                        }
                        for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                            snList.add(snBean.getSn());
                        }
                        receiveGoods.setSnList(snList.toArray(new String[]{}));
                    }

                    if (!TextUtils.isEmpty(boxBean.getBatchNo())) {
                        List<ReceiveGoods.BatchInfoBean> batchInfoBeans;
                        if (receiveGoods.getBatchList() == null) {
                            batchInfoBeans = new ArrayList<>();
                        } else {
                            batchInfoBeans = receiveGoods.getBatchList();
                        }
                        boolean isInsert = false;
                        for (ReceiveGoods.BatchInfoBean item : batchInfoBeans) {
                            // Batch numbers are matched exactly here. A match adds the box count
                            // to that batch, and otherwise a new batch is created with the box
                            // count.
                            if (item.getBatchNo().equals(boxBean.getBatchNo())) {
                                item.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(item.getBatchAmount()), NumberUtil.parseDouble(boxBean.getBoxCount())) + "");
                                isInsert = true;
                                break;
                            }
                        }
                        if (!isInsert) {
                            batchInfoBeans.add(new ReceiveGoods.BatchInfoBean(boxBean.getBatchId(), boxBean.getBatchNo(), boxBean.getProductDate(), boxBean.getExpireDate(), NumberUtil.parseDouble(boxBean.getBoxCount()) + "", boxBean.getShelfLife(), boxBean.getShelfLifeUnit()));
                            receiveGoods.setBatchList(batchInfoBeans);
                        }
                    }

                    receiveGoods.setPickedCount(boxAmount);
                    goodsItem = receiveGoods;
                }

                // Box numbers are kept upper-cased. Each box is recorded once, with the box id of
                // the row being handled when it is first seen.
                if (!boxNoList.contains(boxNo.toUpperCase())) {
                    boxNoList.add(boxNo.toUpperCase());
                    boxIdList.add(boxBean.getBoxId());
                }
            }
            if (boxItem == null) {
                goodsListItem.add(boxBean);
            }
        }
        // New SKUs take priority. The last matched existing item is moved to the top and converted
        // only when the box adds no new SKU.
        if (goodsListItem.size() > 0) {
            addBoxGoods(goodsListItem, boxNo);
        } else if (goodsItem != null) {
            if (simpleAdapter.getData().size() > 1) {
                simpleAdapter.getData().remove(goodsItem);
                simpleAdapter.getData().add(0, goodsItem);
                getView().getList().smoothScrollToPosition(0);
            }
            assistUnitConvert(goodsItem, false);
        }

    }

    private void addBoxGoods(List<ReceiveBoxBean> addGoods, String boxNo) {
        // The set groups box rows by SKU, so each SKU gets one new list item.
        logsticSet.clear();
        List<ReceiveGoods> temporaryGoodsList = new ArrayList<>();
        for (ReceiveBoxBean item : addGoods) {
            logsticSet.add(item.getSkuId());
        }
        for (String item : logsticSet) {
            ReceiveGoods bean = new ReceiveGoods();
            bean.setSkuId(item);
            temporaryGoodsList.add(bean);
        }

        for (ReceiveGoods receiveGoods : temporaryGoodsList) {
            for (ReceiveBoxBean addGoodsItem : addGoods) {
                if (receiveGoods.getSkuId().equals(addGoodsItem.getSkuId())) {
                    receiveGoods.setSkuId(addGoodsItem.getSkuId());
                    receiveGoods.setGoodsName(addGoodsItem.getGoodsName());
                    receiveGoods.setGoodsNo(addGoodsItem.getGoodsNo());
                    receiveGoods.setImgUrl(addGoodsItem.getImgUrl());
                    receiveGoods.setSkuBarcode(addGoodsItem.getSkuBarcode());
                    receiveGoods.setSkuName(addGoodsItem.getSkuName());
                    receiveGoods.setMainBarcode(addGoodsItem.getMainBarcode());
                    receiveGoods.setIsBatchManagement(addGoodsItem.getIsBatch());
                    receiveGoods.setIsSerailManagement(addGoodsItem.getIsSn());
                    receiveGoods.setUnit(addGoodsItem.getUnit());
                    receiveGoods.setIsPeriodManage(addGoodsItem.getIsPeriodManage());
                    receiveGoods.setShelfLife(addGoodsItem.getShelfLife());
                    receiveGoods.setShelfLiftUnit(addGoodsItem.getShelfLifeUnit());
                    receiveGoods.setSkuAssBarcode(addGoodsItem.getSkuAssBarcode());
                    receiveGoods.setGoodsId(addGoodsItem.getGoodsId());

                    if (!boxNoList.contains(boxNo.toUpperCase())) {
                        boxNoList.add(boxNo.toUpperCase());
                        boxIdList.add(addGoodsItem.getBoxId());
                    }
                    if (!TextUtils.isEmpty(addGoodsItem.getImgUrl())) {
                        receiveGoods.setImg(GsonUtil.fromJson(addGoodsItem.getImgUrl(), ImageBean.class));
                    }

                    // A row's serial list replaces the item's serials. Where one SKU has several
                    // rows, the last row with serials wins.
                    if (addGoodsItem.getSnInoutList() != null) {
                        List<String> snList = new ArrayList<>();
                        for (BoxBean.SnBean item : addGoodsItem.getSnInoutList()) {
                            snList.add(item.getSn());
                        }
                        receiveGoods.setSnList(snList.toArray(new String[]{}));
                    }

                    if (!TextUtils.isEmpty(addGoodsItem.getBatchNo())) {
                        List<ReceiveGoods.BatchInfoBean> batchInfoBeans;
                        if (receiveGoods.getBatchList() == null) {
                            batchInfoBeans = new ArrayList<>();
                        } else {
                            batchInfoBeans = receiveGoods.getBatchList();
                        }
                        // Each row with a batch number appends a batch without merging, while the
                        // picked count adds up every row's box count.
                        ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean(addGoodsItem.getBatchId(), addGoodsItem.getBatchNo(), addGoodsItem.getProductDate(), addGoodsItem.getExpireDate(), NumberUtil.parseDouble(addGoodsItem.getBoxCount()) + "", addGoodsItem.getShelfLife(), addGoodsItem.getShelfLifeUnit());
                        batchInfoBeans.add(batchInfoBean);
                        receiveGoods.setBatchList(batchInfoBeans);
                    }
                    // mGoods ends as the last SKU filled in.
                    mGoods = receiveGoods;
                    double totalCount = DoubleUtil.doubleAdd(receiveGoods.getPickedCount(), NumberUtil.parseDouble(addGoodsItem.getBoxCount()));
                    receiveGoods.setPickedCount(totalCount);
                }
            }
        }

        // New items go to the top of the list before unit conversion and the total refresh.
        simpleAdapter.getData().addAll(0, temporaryGoodsList);
        for (ReceiveGoods receiveGoods : temporaryGoodsList) {
            assistUnitConvert(receiveGoods, true);
        }
        refreshGoodsAmount();
        getView().getLayoutBtn().setVisibility(View.VISIBLE);
        Util.playSuccess();
    }

}
