package com.example.distribution.presenter.inventory;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.bean.inventory.InventorySearchLocationBean;
import com.example.distribution.view.NoListView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BeanUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for NoListView. goodsList holds the rows known for the searched location, and
 * bindingGoodsList holds the rows counted so far. The most recently changed row is kept at index
 * 0.
 */
public class NoListInventoryPresenter extends BasePresenter<NoListView> implements View.OnClickListener {
    private BatchDialog<BatchBean> batchDialog;
    private InventorySearchLocationBean locationBean;
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList;
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList;
    private InventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean;
    private InventorySearchLocationBean.StockPdGoodsInFoDTOsBean snGoodsBean;
    private List<TradeAfterGoodsDtoArrBean> mainBarcodeList;
    private String ownerId;
    /**
     * Quantity added per scan. An assist-barcode lookup overwrites it, and the value stays for
     * later increments. For example, after a lookup returns 12, confirming a batch in
     * onActivityResult also adds 12.
     */
    private double convert = 1;
    private List<BatchBean> thisBatchList;
    private InventorySetBean inventorySetBean;

    /**
     * Resolves a scanned code. A bound-row match overrides a goodsList match. When neither
     * matches, the code goes to the serial path or to a search.
     */
    private void getGoods(String result) {
        int goodsMode = 0, bindMode = 0;
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBean : goodsList) {
            if (TextUtils.isEmpty(goodsBean.getSkuBarcode())) continue;
            // 匹配条码
            goodsMode = BarcodeUtil.match(goodsBean.getSkuBarcode(), result);
            if (goodsMode != 0) {
                thisGoodsBean = goodsBean;
                thisGoodsBean.setConfirmGoods(true);
                break;
            }
        }

        if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {
                bindMode = BarcodeUtil.match(bean.getSkuBarcode(), result);
                if (bindMode != 0) {
                    thisGoodsBean = bean;
                    break;
                } else if (bean.getIsSn() == 1 && result.equalsIgnoreCase(bean.getSn())) {
                    thisGoodsBean = bean;
                    break;
                }
            }
        }

        // First scan of goods not yet bound. Every goodsList row with the same skuId is bound, but
        // only when thisGoodsBean has no batch.
        if ((goodsMode != 0 && bindMode == 0)) {
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean item : goodsList) {
                // 注：此为商品内仓内无批次好，若商品有批次，是没办法确认是哪个批次的
                if (thisGoodsBean.getIsBatch() != 1 && item.getSkuId().equals(thisGoodsBean.getSkuId())) {
                    //“唯一码货品盘点”时只绑定唯一码货品
                    if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                        if (thisGoodsBean.getIsSn() == 1) {
                            bindingGoodsList.add(item);
                        }
                    } else {
                        bindingGoodsList.add(item);
                    }
                }
            }
        }

        if (goodsMode == 0 && bindMode == 0) { // 未知条码或非扫描条码的时候，走单品逻辑
            // 注：商品和绑定都没找到，可能是单品，可能是条码搜索
            if (locationBean != null && locationBean.getIsSn() == 1) {
                // Needs goodsList to have at least one row, because get(0) throws on an empty
                // list.
                ownerId = goodsList.get(0).getOwnerId();
                selectPositionSn(result);
            } else {
                //条码或助记码搜索  ---后台自行区分
                checkGoods(result);
            }
        } else {
            //“唯一码货品盘点”时只允许扫描唯一码货品条码
            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() != 1) {
                ToastUtil.toastFail("当前开启”唯一码货品盘点“，请扫描唯一码货品条码！");
                return;
            }
            List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsBeans = new ArrayList<>();
            // When the first main barcode entry is batch-managed ("1" as text), a zero-stock,
            // unlocked, non-position copy of thisGoodsBean is made per batch. Adding the copies
            // after the existing rows lets removeDuplicate keep the existing row for any
            // skuId+batchNo already present.
            if (!mainBarcodeList.isEmpty()) {
                if ("1".equals(mainBarcodeList.get(0).getIsBatch())) {
                    List<TradeAfterGoodsDtoArrBean> tradeAfterGoodsDtoArrBeans = mainBarcodeList;
                    List<com.example.distribution.aftersale.bean.BatchBean> list = tradeAfterGoodsDtoArrBeans.get(0).getBatchInfoList();
                    for (com.example.distribution.aftersale.bean.BatchBean b : list) {
                        InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBean = new InventorySearchLocationBean.StockPdGoodsInFoDTOsBean();
                        BeanUtil.copy(goodsBean, thisGoodsBean);
                        goodsBean.setLock(false);
                        goodsBean.setStock(0);
                        goodsBean.setBatchNo(b.getBatchNo());
                        goodsBean.setPositionGoods(false);
                        goodsBeans.add(goodsBean);
                    }
                }
                goodsList.addAll(goodsBeans);
                removeDuplicate(goodsList);
            }

            List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> batchGoodsList = new ArrayList<>();
            if (goodsList != null && goodsList.size() > 0) {
                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoods : goodsList) {
                    if (thisGoods.getSkuId().equals(thisGoodsBean.getSkuId())) {
                        batchGoodsList.add(thisGoods);
                    }
                }
            }

            if (thisGoodsBean.getIsBatch() == 1) {   // 商品内仓内有批次
                thisBatchList.clear();
                //获取本品内所有批次（可以是位置下商品所有批次 也可以是所有商品批次）
                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInFoDTOsBean : batchGoodsList) {  //匹配位置下本品所有批次
                    // With the cached flag on (default true), every batch row of the sku is
                    // offered. With it off, only rows marked as position goods are offered.
                    if (BooleanCache.getBoolean("NOLISTINVENTORY_SELECT_BATCH_BY_GOODS", true) || goodsInFoDTOsBean.isPositionGoods()) {
                        BatchBean batchBean = new BatchBean();//商品列表中已经去掉所有重复的批次 ，所以不必筛重复
                        batchBean.setLocking(goodsInFoDTOsBean.isLock());
                        batchBean.setBatchNo(goodsInFoDTOsBean.getBatchNo());
                        batchBean.setSkuId(goodsInFoDTOsBean.getSkuId());
                        batchBean.setSkuBarcode(goodsInFoDTOsBean.getSkuBarcode());
                        thisBatchList.add(batchBean);
                    }
                }
                InventorySearchLocationBean.StockPdGoodsInFoDTOsBean data = thisGoodsBean;
                // Mode 2 fetches the unit conversion asynchronously, so setBatchGoods runs in the
                // callback. The local data keeps the goods as it was at request time.
                if (goodsMode == 2) {
                    CommonPresenter.getAssistBarcodeConvert(result, data.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                            convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, data.getUnit());
                            setBatchGoods(convert);
                        }
                    });
                } else
                    setBatchGoods(1);

                //创建商品
                if (goodsMode == 0) setGoods();
            } else {// 无批次
                // Prefers a bound row whose base barcode equals the scan and whose count is still
                // below stock. Rows checked before it are unlocked; rows after it keep their lock.
                if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {
                        if (result.equalsIgnoreCase(BarcodeUtil.baseBarcode(bean.getSkuBarcode()))
                                && bean.getInventoryCount() < bean.getStock()) {
                            thisGoodsBean = bean;
                            break;
                        } else {
                            bean.setLock(false);
                        }
                    }
                }

                if (goodsMode == 0) setGoods();
                else if (goodsMode == 2) {//辅助条码
                    CommonPresenter.getAssistBarcodeConvert(result, thisGoodsBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                            // Reads the field thisGoodsBean when the response arrives, not its
                            // value at request time.
                            convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, thisGoodsBean.getUnit());
                            setBindingGoodsList(convert);
                        }
                    });
                } else setBindingGoodsList(convert);
            }
        }
    }

    /**
     * Keeps the first row for each skuId+batchNo and drops the later ones. For example, [A1, B1,
     * A1] becomes [A1, B1]. j walks downward, so a removal never shifts an index still to be
     * checked. A null batch compares as the text "null".
     */
    private static void removeDuplicate(List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsBeans) {
        for (int i = 0; i < goodsBeans.size() - 1; i++) {
            for (int j = goodsBeans.size() - 1; j > i; j--) {
                if ((goodsBeans.get(j).getSkuId() + goodsBeans.get(j).getBatchNo())
                        .equals(goodsBeans.get(i).getSkuId() + goodsBeans.get(i).getBatchNo())) {
                    goodsBeans.remove(j);
                }
            }
        }
    }

    /**
     * Same flow as getGoods, but keyed by the skuId returned from the goods picker instead of a
     * barcode.
     */
    private void getSkuGoods(String skuId) {
        int skuMode = 0, bindMode = 0;
        //任务商品和绑定商品中都找不到再进行code搜索
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBean : goodsList) {
            skuMode = BarcodeUtil.matchSkuId(goodsBean.getSkuId(), skuId);
            if (skuMode != 0) {
                thisGoodsBean = goodsBean;
                break;
            }
        }

        if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {
                bindMode = BarcodeUtil.matchSkuId(bean.getSkuId(), skuId);
                if (bindMode != 0) {
                    thisGoodsBean = bean;
                    break;
                }
            }
        }

        if ((skuMode != 0 && bindMode == 0)) { //新增
            // Adds the same object that goodsList holds, so later count changes show in both
            // lists.
            bindingGoodsList.add(thisGoodsBean);
        }

        // Found in neither list: this falls back to a barcode search, using the main barcode entry
        // whose specId equals skuId together with its owner. If no entry matches, the call does
        // nothing.
        if (skuMode == 0 && bindMode == 0) {//在绑定中没事需要从列表中找出并绑定
            for (TradeAfterGoodsDtoArrBean tab : mainBarcodeList) {
                if (tab.getSpecId().equals(skuId)) {
                    ownerId = tab.getOwnerId();
                    checkGoods(BarcodeUtil.baseBarcode(tab.getBarcode()));
                    return;
                }
            }
        } else {
            //商品或者绑定商品有
            if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
                // This pass includes the row just added above. Rows before the match are unlocked.
                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean t : bindingGoodsList) {
                    skuMode = BarcodeUtil.matchSkuId(t.getSkuId(), skuId);
                    if (skuMode != 0) {
                        thisGoodsBean = t;
                        break;
                    } else {
                        t.setLock(false);
                    }
                }
            }
            if (skuMode == 0) setGoods();
            else {
                setBindingGoodsList(convert);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1089) {
                if (data != null) {
                    String sku_id = data.getStringExtra("SELECT_GOODS");
                    String barcode = data.getStringExtra("SELECT_GOODS_BARCODE");
                    // A null or "1" status re-runs the barcode search. Any other status updates
                    // the location by sku id.
                    if (locationBean != null && ((locationBean.getCurStatus() == null ||
                            (locationBean.getCurStatus().equals("1"))))) {//兼容一次性加载开单
                        searchMethod(barcode);
                    } else
                        updateGoodsLocation(sku_id);
                }
            } else if (requestCode == 3) {
                if (thisGoodsBean == null) return;
                ReceiveGoods.BatchInfoBean b = data.getParcelableExtra("batch");
                boolean flag = false;
                if (b != null) {
                    String batchNo = b.getBatchNo();
                    String skuId = b.getSkuId();
                    boolean hasBatch = false;
                    InventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisBatchEdit = null;
                    //判断当前商品是否已开单，批次是否存在
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean searchGoods : goodsList) {
                        // hasBatch means an exact skuId+batchNo row exists. thisBatchEdit ends up
                        // as the last other row of the same sku seen before that match.
                        if ((searchGoods.getSkuId() + searchGoods.getBatchNo()).equals(skuId + batchNo)) {
                            hasBatch = true;
                            break;
                        } else if (searchGoods.getSkuId().equals(skuId)) {//存在商品如果存在空库位的和空批次的商品则赋值批次后使用
                            thisBatchEdit = searchGoods;
                        }
                    }
                    // An empty-batch placeholder row takes the chosen batch instead of a new row
                    // being added. This check runs before hasBatch is looked at.
                    if (thisBatchEdit != null && thisBatchEdit.isNullPositionBatch() && TextUtils.isEmpty(thisBatchEdit.getBatchNo())) {
                        thisBatchEdit.setBatchNo(batchNo);
                        thisBatchEdit.setStock(0);
                        thisBatchEdit.setInventoryCount(0);
                    } else if (!hasBatch) {
                        //防止本商品多了一行空批次数据和选中行无关
                        InventorySearchLocationBean.StockPdGoodsInFoDTOsBean newGoods = thisGoodsBean.clone();
                        newGoods.setBatchNo(batchNo);
                        newGoods.setStock(0);
                        newGoods.setInventoryCount(0);
                        // Inserted at index 0 so the loop below reaches it first.
                        goodsList.add(0, newGoods);
                    }
                    //处理所有商品行中的商品数据
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean searchGoods : goodsList) {
                        if (searchGoods.getSkuId().equals(skuId)) {
                            if ((searchGoods.getSkuId() + searchGoods.getBatchNo()).equals(skuId + batchNo)) {//多批次商品和所有商品一样第一次进入商品数量都为0，需要默认+1
                                //搜索所数据锁定的当前商品批次和选中商品一致，新增绑定成功锁定商品数据
                                boolean grade = false;
                                // An already-bound batch gets convert added and moves to the top.
                                // The break right after remove/add stops the for-each from
                                // throwing ConcurrentModificationException.
                                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bindGoods : bindingGoodsList) {
                                    if ((searchGoods.getSkuId() + searchGoods.getBatchNo()).equals(bindGoods.getSkuId() + bindGoods.getBatchNo())) {
                                        grade = true;
                                        bindGoods.setLock(true);
                                        bindGoods.setIsPd(1);
                                        bindGoods.setInventoryCount(bindGoods.getInventoryCount() + convert);
                                        bindingGoodsList.remove(bindGoods);
                                        bindingGoodsList.add(0, bindGoods);
                                        break;
                                    }
                                }
                                if (!grade) {
                                    searchGoods.setLock(true);
                                    searchGoods.setIsPd(1);
                                    searchGoods.setInventoryCount(searchGoods.getInventoryCount() + convert);
                                    // Newly bound batch. When the batch number is non-empty it is
                                    // also passed to bindingGoods, and the success sound below is
                                    // skipped.
                                    bindingGoodsList.add(0, searchGoods);
                                    if (!TextUtils.isEmpty(searchGoods.getBatchNo())) {
                                        bindingGoods(searchGoods.getSkuId(), searchGoods.getOwnerId(), searchGoods.getBatchNo(), searchGoods);
                                        flag = true;
                                    }
                                    // Ends the loop, so rows of the same sku after this one keep
                                    // their lock state.
                                    break;
                                }
                            } else {//不是当前批次数据都初始化一下
                                searchGoods.setLock(false);
                            }
                        }
                    }

                    if (!flag) {
                        Util.playSuccess();
                    }
                    refreshAdapter(bindingGoodsList);
                }
            } else if (requestCode == 17) {//RFID开单
                List<String> rfidList = data.getStringArrayListExtra("RFID_LIST");
                if (!CollectionUtil.isEmpty(rfidList)) {
                    // A set snGoodsBean makes the RFID list resolve against that goods; otherwise
                    // it resolves against the position.
                    if (snGoodsBean != null) {
                        selectPositionSnListRfid(rfidList);
                    } else {
                        selectPositionSnList(rfidList);
                    }
                }
            } else if (requestCode == 2) {
                String snList_str = data.getStringExtra("snList");
                if (!StringUtil.isNotEmpty(snList_str))
                    return;
                List<SerialAndSerial2Bean> snList = GsonUtil.jsonToList(snList_str, SerialAndSerial2Bean.class);
                if (thisGoodsBean == null)
                    return;
                boolean isBind = false;
                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean inventorySearchLocationBean : bindingGoodsList) {
                    if ((inventorySearchLocationBean.getSkuId() + inventorySearchLocationBean.getBatchNo()).equals(thisGoodsBean.getSkuId() + thisGoodsBean.getBatchNo())) {
                        isBind = true;
                        break;
                    }
                }
                if (isBind) {
                    // Removal is by object identity or equals. The key check above only decides
                    // whether to try it.
                    bindingGoodsList.remove(thisGoodsBean);
                }
                // The count is replaced by the number of serials, not added to. For example, 5
                // serials give a count of 5 whatever was counted before.
                bindingGoodsList.add(0, thisGoodsBean);
                thisGoodsBean.setLock(true);
                thisGoodsBean.setIsPd(1);
                thisGoodsBean.setSnList(snList);
                thisGoodsBean.setInventoryCount(snList.size());
                refreshAdapter(bindingGoodsList);
            }
        }
    }

    private void setBindingGoodsList(double by) {
        boolean snFlag = false;
        if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean inventorySearchLocationBean : bindingGoodsList) {
                if ((thisGoodsBean.getSkuId() + thisGoodsBean.getBatchNo()).equals(inventorySearchLocationBean.getSkuId() + inventorySearchLocationBean.getBatchNo())) {
                    // The row leaves the list here. In serial mode it stays out until the serial
                    // result (request 2) adds it back at index 0.
                    bindingGoodsList.remove(thisGoodsBean);
                    thisGoodsBean.setLock(true);
                    //序列出商品时候弹出输入框
                    if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() == 1) {
                        jumpSerialInput(thisGoodsBean);
                        return;
                    }
                    thisGoodsBean.setIsPd(1);
                    thisGoodsBean.setInventoryCount(thisGoodsBean.getInventoryCount() + by);
                    bindingGoodsList.add(0, thisGoodsBean);
                    snFlag = true;
                    break;
                }
            }
        }
        if (!snFlag) {
            thisGoodsBean.setLock(true);
            thisGoodsBean.setIsPd(1);
            //序列出商品时候弹出输入框
            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() == 1) {
                jumpSerialInput(thisGoodsBean);
                return;
            }
            thisGoodsBean.setInventoryCount(thisGoodsBean.getInventoryCount() + by);
            bindingGoodsList.add(0, thisGoodsBean);
        }
        // Reached only when a count was added; serial mode returns before this.
        Util.playSuccess();
        refreshAdapter(bindingGoodsList);
        getView().getRecyclerView().scrollToPosition(0);
    }

    private void setBatchGoods(double by) {
        boolean hasBatch = false;
        for (BatchBean batchBean : thisBatchList) {
            // A locked batch means one was already chosen for this sku, so the scan adds to the
            // locked bound row without asking again.
            if (batchBean.isLocking()) {
                hasBatch = true;
                break;
            }
        }
        if (hasBatch) {
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean inventorySearchLocationBean : bindingGoodsList) {//绑定商品
                if (thisGoodsBean.getSkuId().equals(inventorySearchLocationBean.getSkuId()) && inventorySearchLocationBean.isLock()) {
                    //序列出商品时候弹出输入框
                    if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() == 1) {
                        jumpSerialInput(inventorySearchLocationBean);
                        return;
                    }
                    bindingGoodsList.remove(inventorySearchLocationBean);
                    inventorySearchLocationBean.setInventoryCount(inventorySearchLocationBean.getInventoryCount() + by);
                    bindingGoodsList.add(0, inventorySearchLocationBean);
                    getView().getRecyclerView().scrollToPosition(0);
                    break;
                }
            }
            // Plays even when the loop found no locked bound row of the sku.
            Util.playSuccess();
            refreshAdapter(bindingGoodsList);
        } else {
            //注：多批次在弹框中选定后再自动绑定
            batchDialog.getBatchCreatView().setVisibility(View.VISIBLE);
            batchDialog.setAdapter(thisBatchList);
            batchDialog.setTag("TAG_BATCH");
            // The title follows the same cached flag that decided which batches were listed.
            batchDialog.setTitle(Util.getString(BooleanCache.getBoolean("NOLISTINVENTORY_SELECT_BATCH_BY_GOODS", true) ?
                    R.string.dis_select_batch_by_goods : R.string.dis_select_batch_by_position));
            batchDialog.setChangeModeIvVisibal(View.VISIBLE);
            batchDialog.show();
        }
    }
}
