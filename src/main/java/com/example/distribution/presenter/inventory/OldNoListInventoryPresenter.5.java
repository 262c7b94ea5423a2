package com.example.distribution.presenter.inventory;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.example.distribution.adapter.inventory.OldNoListInventoryAdapter;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.bean.inventory.OldInventorySearchLocationBean;
import com.example.distribution.view.NoListView;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for counting stock at a location without a count sheet. goodsList holds the location's
 * goods and bindingGoodsList holds the counted goods. Newly counted or re-counted entries go to
 * index 0 so the latest scan shows on top.
 */
public class OldNoListInventoryPresenter extends BasePresenter<NoListView> implements View.OnClickListener {

    private BatchDialog<BatchBean> batchDialog;
    private OldInventorySearchLocationBean locationBean;
    private String ownerId;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList;
    private List<BatchBean> thisBatchList;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList;
    private OldNoListInventoryAdapter adapter;
    private OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean snGoodsBean;
    private OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean;
    private InventorySetBean inventorySetBean;
    private List<TradeAfterGoodsDtoArrBean> mainBarcodeList;
    /**
     * Quantity added per scan when a matched entry is counted again. It defaults to 1.
     */
    private double convert = 1d;

    /**
     * 查询条码
     *
     * @param skuId
     */
    private void getSkuGoods(String skuId) {

        int barcode = 0;
        int multiBarcode = 0;

        // The counted-list match below runs afterwards and overwrites thisGoodsBean, so a counted
        // entry wins over the location entry.
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {

            barcode = BarcodeUtil.matchSkuId(bean.getSkuId(), skuId);
            if (barcode != 0) {
                thisGoodsBean = bean;
                break;
            }
        }

        if (bindingGoodsList != null && bindingGoodsList.size() > 0) {     //已盘列表里是否有该商品
            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {

                multiBarcode = BarcodeUtil.matchSkuId(bean.getSkuId(), skuId);
                if (multiBarcode != 0) {
                    thisGoodsBean = bean;
                    break;
                }
            }
        }

        if (barcode != 0 && multiBarcode == 0) {
            bindingGoodsList.add(thisGoodsBean);
        }

        // Neither list knows the code, so the main-barcode list is tried by specId. That path sets
        // ownerId and restarts the check from the base barcode instead of counting here.
        if (barcode == 0 && multiBarcode == 0) {//如果在商品表里查不到  主货号列表里查询一次
            for (TradeAfterGoodsDtoArrBean bean : mainBarcodeList) {

                if (bean.getSpecId().equals(skuId)) {

                    ownerId = bean.getOwnerId();
                    checkGoods(BarcodeUtil.baseBarcode(bean.getBarcode()));
                    return;
                }
            }
            return;
        } else if (bindingGoodsList != null && bindingGoodsList.size() > 0) { //如果是多条码 需要查询已盘列表中是否存在
            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {

                multiBarcode = BarcodeUtil.matchSkuId(bean.getSkuId(), skuId);

                if (multiBarcode != 0) {
                    thisGoodsBean = bean;
                    break;
                } else {
                    bean.setLock(false);
                }
            }
        }

        // Goods found only in goodsList are counted by a fixed 1 in setGoods. A counted entry is
        // counted by convert.
        if (multiBarcode == 0) {
            setGoods();
        } else {
            setBindingGoodsList(convert);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 1089) {//条码扫描返回

                if (data != null) {

                    String skuId = data.getStringExtra("SELECT_GOODS");
                    String barcode = data.getStringExtra("SELECT_GOODS_BARCODE");

                    // Without a location bean, or when the status is set to anything but "1", the
                    // scanned skuId updates the goods location. Otherwise the barcode is searched.
                    if (locationBean == null
                            || (locationBean.getCurStatus() != null && !"1".equals(locationBean.getCurStatus()))) {//校验策略1 已配置  0未配置
                        updateGoodsLocation(skuId);
                    } else {
                        searchMethod(barcode);
                    }
                }

            } else if (requestCode == 3) {//添加批次单号返回

                if (thisGoodsBean == null) {
                    return;
                }

                ReceiveGoods.BatchInfoBean batch = data.getParcelableExtra("batch");
                if (batch == null) {
                    return;
                }

                String batchNo = batch.getBatchNo();
                String skuId = batch.getSkuId();

                //同SKUID的商品
                OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean sameSkuBean = null;
                //是否合并批次单号
                boolean isMerge = false;

                // Entries are compared by skuId and batchNo joined into one string. sameSkuBean
                // ends as the last same-SKU entry seen before any exact match.
                for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {

                    if ((bean.getSkuId() + bean.getBatchNo()).equals(skuId + batchNo)) {//批次单号相同 合并
                        isMerge = true;
                        break;
                    }

                    if (bean.getSkuId().equals(skuId)) {
                        sameSkuBean = bean;
                    }
                }

                // A null-position batch entry with no batch number takes the new batch number in
                // place. Its stock and count restart at 0, so no clone is made.
                if (sameSkuBean != null && sameSkuBean.isNullPositionBatch() && TextUtils.isEmpty(sameSkuBean.getBatchNo())) {
                    //托盘商品没有单号
                    sameSkuBean.setBatchNo(batchNo);
                    sameSkuBean.setStock(0);
                    sameSkuBean.setInventoryCount(0);
                } else if (!isMerge) {
                    // The new batch entry is copied from the current goods with stock and count at
                    // 0, and it goes first in goodsList.
                    OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean beanClone = thisGoodsBean.clone();
                    beanClone.setBatchNo(batchNo);
                    beanClone.setStock(0);
                    beanClone.setInventoryCount(0);
                    goodsList.add(0, beanClone);
                }

                //是否已调接口绑定商品
                boolean isBinding = false;

                // Only the entry with the new batch is locked. Same-SKU entries met before it are
                // unlocked.
                for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {

                    if (!bean.getSkuId().equals(skuId)) {
                        continue;
                    }

                    //将此商品上锁
                    if ((bean.getSkuId() + bean.getBatchNo()).equals(skuId + batchNo)) {
                        //若该商品已在已盘列表中

                        boolean exist = false;

                        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bindingGoodsBean : bindingGoodsList) {

                            if ((bean.getSkuId() + bean.getBatchNo()).equals(bindingGoodsBean.getSkuId() + bindingGoodsBean.getBatchNo())) {
                                bindingGoodsBean.setLock(true);
                                bindingGoodsBean.setIsPd(1);
                                bindingGoodsBean.setInventoryCount(bindingGoodsBean.getInventoryCount() + convert);
                                bindingGoodsList.remove(bindingGoodsBean);
                                bindingGoodsList.add(0, bindingGoodsBean);
                                exist = true;
                                break;
                            }
                        }

                        // A first count of this batch is bound through the interface only when it
                        // has a batch number. The success sound is then left to that call.
                        if (!exist) {
                            bean.setLock(true);
                            bean.setIsPd(1);
                            bean.setInventoryCount(bean.getInventoryCount() + convert);
                            bindingGoodsList.add(0, bean);

                            if (!TextUtils.isEmpty(bean.getBatchNo())) {//调接口
                                bindingGoods(bean.getSkuId(), bean.getOwnerId(), bean.getBatchNo(), bean);
                                isBinding = true;
                            }
                            break;
                        }
                    } else {
                        bean.setLock(false);
                    }
                }

                if (!isBinding) {
                    Util.playSuccess();
                }

                refreshAdapter(bindingGoodsList);

            } else if (requestCode == 17) {//RFID扫描返回

                // The count is replaced by the number of RFID tags, not added. snGoodsBean must
                // already be set.
                List<String> rfidList = data.getStringArrayListExtra("RFID_LIST");

                if (CollectionUtil.isEmpty(rfidList)) {
                    return;
                }

                for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {

                    if (!bean.getSkuId().equals(snGoodsBean.getSkuId())) {
                        continue;
                    }

                    bean.setInventoryCount(rfidList.size());
                    bean.setIsPd(1);
                    goodsList.remove(bean);
                    goodsList.add(0, bean);
                    break;
                }

                adapter.notifyDataSetChanged();
                Util.playSuccess();
                getView().getRecyclerView().scrollToPosition(0);

            } else if (requestCode == 2) {//序列号返回

                ArrayList<String> snList = data.getStringArrayListExtra("snList");
                ArrayList<String> sn2List = data.getStringArrayListExtra("sn2List");

                // This returns only when both lists are missing. The count below is taken from
                // snList alone.
                if (snList == null && sn2List == null) {
                    return;
                }

                if (thisGoodsBean == null) {
                    return;
                }

                boolean exist = false;
                for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {

                    if ((bean.getSkuId() + bean.getBatchNo()).equals(thisGoodsBean.getSkuId() + thisGoodsBean.getBatchNo())) {
                        exist = true;
                        break;
                    }
                }

                if (exist) {
                    // The existing object is removed first so it appears once, at the top.
                    bindingGoodsList.remove(thisGoodsBean);
                }

                bindingGoodsList.add(0, thisGoodsBean);
                thisGoodsBean.setLock(true);
                thisGoodsBean.setIsPd(1);
                thisGoodsBean.setSnList(snList);
                thisGoodsBean.setSn2List(sn2List);
                // The count equals the number of serial numbers entered and replaces any earlier
                // count.
                thisGoodsBean.setInventoryCount(snList.size());
                refreshAdapter(bindingGoodsList);
            }
        }
    }

    /**
     * 更新已盘列表 根据批次
     *
     * @param convert
     */
    private void setBindingGoodsList(double convert) {

        //多条码批次 可能对应多条数据
        if (bindingGoodsList != null && bindingGoodsList.size() > 0) {

            boolean isMatch = false;

            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {

                if ((thisGoodsBean.getSkuId() + thisGoodsBean.getBatchNo()).equals(bean.getSkuId() + bean.getBatchNo())) {
                    isMatch = true;
                    bindingGoodsList.remove(thisGoodsBean);
                    break;
                }
            }

            if (isMatch) {

                thisGoodsBean.setLock(true);

                // In unique-code counting, serial goods go to serial input and return before
                // counting or the sound. The count is later set from the serial list.
                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() == 1) {
                    jumpSerialInput(thisGoodsBean);
                    return;
                } else {

                    thisGoodsBean.setIsPd(1);
                    thisGoodsBean.setInventoryCount(thisGoodsBean.getInventoryCount() + convert);
                    bindingGoodsList.add(0, thisGoodsBean);
                }

            } else {

                // Unlike the matched branch, isPd is set here before a possible jump to serial
                // input.
                thisGoodsBean.setLock(true);
                thisGoodsBean.setIsPd(1);

                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() == 1) {
                    jumpSerialInput(thisGoodsBean);
                    return;
                } else {
                    thisGoodsBean.setInventoryCount(thisGoodsBean.getInventoryCount() + convert);
                    bindingGoodsList.add(0, thisGoodsBean);
                }
            }
        } else {

            thisGoodsBean.setLock(true);
            thisGoodsBean.setIsPd(1);

            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() == 1) {

                //若该商品开启了唯一编码盘点
                jumpSerialInput(thisGoodsBean);
                return;
            } else {
                thisGoodsBean.setInventoryCount(thisGoodsBean.getInventoryCount() + convert);
                bindingGoodsList.add(0, thisGoodsBean);
            }
        }

        Util.playSuccess();
        refreshAdapter(bindingGoodsList);
        getView().getRecyclerView().scrollToPosition(0);
    }

    /**
     * 点击批次更新列表
     *
     * @param convert
     */
    private void setBatchGoods(double convert) {

        // If any batch is already locked, the scan adds to that locked entry. Otherwise the batch
        // dialog is shown so a batch can be chosen or created.
        boolean isLock = false;
        for (BatchBean batch : thisBatchList) {

            if (batch.isLocking()) {
                isLock = true;
                break;
            }
        }

        if (isLock) {

            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {

                // Only the first locked same-SKU entry is counted and moved to the top.
                if (thisGoodsBean.getSkuId().equals(bean.getSkuId()) && bean.isLock()) {//已盘列表中已上锁的同SKUID商品

                    if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() == 1) {
                        jumpSerialInput(bean);
                        return;
                    }

                    bindingGoodsList.remove(bean);
                    bean.setInventoryCount(bean.getInventoryCount() + convert);
                    bindingGoodsList.add(0, bean);
                    getView().getRecyclerView().scrollToPosition(0);
                    break;
                }
            }

            Util.playSuccess();
            refreshAdapter(bindingGoodsList);

        } else {
            batchDialog.getBatchCreatView().setVisibility(View.VISIBLE);
            batchDialog.setAdapter(thisBatchList);
            batchDialog.setTag("TAG_BATCH");
            batchDialog.show();
        }
    }

    /**
     * 更新已盘列表
     */
    private void setGoods() {

        // Unlike setBindingGoodsList, this always adds 1 and ignores convert.
        if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() == 1) {

            // 如果开启了唯一编码盘点
            jumpSerialInput(thisGoodsBean);
            return;
        } else {

            thisGoodsBean.setInventoryCount(thisGoodsBean.getInventoryCount() + 1d);
            thisGoodsBean.setIsPd(1);
            thisGoodsBean.setLock(true);
            bindingGoodsList.add(0, thisGoodsBean);
        }

        // The button is shown only once the counted list has entries.
        if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
            setButtonVisible();
        }
    }
}
