package com.example.distribution.presenter.inventory;
import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.bean.GoodsSnBean;
import com.example.distribution.bean.inventory.BindGoodsBean;
import com.example.distribution.bean.inventory.OldInventorySearchLocationBean;
import com.example.distribution.cache.SerialNumCache;
import com.example.distribution.model.NoListModel;
import com.example.distribution.view.NoListView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.BoxInfoBean;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BeanUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts a location without an inventory list. A scan is tried as a location SKU barcode, then a
 * goods main barcode, then a box code, then falls to selectPositionSn. Counted rows collect in
 * bindingGoodsList.
 */
public class OldNoListInventoryPresenter extends BasePresenter<NoListView> implements View.OnClickListener {

    private NoListModel noListModel;
    private String ownerId;
    private List<String> boxList;
    // 选中盘点的商品
    private OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean;
    private List<TradeAfterGoodsDtoArrBean> mainBarcodeList;
    private InventorySetBean inventorySetBean;
    private OldInventorySearchLocationBean locationBean;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList, bindingGoodsList;
    // 当前商品批次关系
    private List<BatchBean> thisBatchList;
    /**
     * Set from the assist-barcode conversion. The initial 1 means one scan counts one unit.
     */
    private double convert = 1;
    private List<GoodsSnBean> goodsSnList;

    @Override
    public void onRestart() {
        super.onRestart();
        // Each serial from the cache adds one to the count of the bound row with the same skuId.
        // For example, 3 serials for sku A add 3.
        goodsSnList = SerialNumCache.getGoodsSn();
        // bindingGoodsList is iterated directly, so it must be set before the first restart.
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsListBean : bindingGoodsList) {
            for (GoodsSnBean goodsSnBean : goodsSnList) {
                if (goodsListBean.getSkuId().equals(goodsSnBean.getSkuId())) {
                    goodsListBean.setInventoryCount(goodsListBean.getInventoryCount() + goodsSnBean.getSnList().size());
                    goodsListBean.setLock(true);
                } else {
                    goodsListBean.setLock(false);
                }
            }
        }
        refreshAdapter(bindingGoodsList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onRestart reads this cache, so clearing it here keeps this session's serials out of the
        // next one.
        SerialNumCache.clean();
    }

    /**
     * Batch goods, and scans equal to the main barcode, go to the server lookup. Other location
     * SKU hits are counted locally by getGoods.
     */
    private void searchPositionGoods(final String result) {
        boolean skuGoods = false;
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
            if (TextUtils.isEmpty(bean.getSkuBarcode())) {
                continue;
            }
            int match = BarcodeUtil.match(bean.getSkuBarcode(), result);
            if (match != 0) {
                bean.setConfirmGoods(true);
                thisGoodsBean = bean;
                skuGoods = true;
                break;
            }
        }
        // Box codes are stored upper-cased, so a repeat is caught regardless of case.
        if (boxList.contains(result.toUpperCase())) {
            ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
            return;
        }
        if (skuGoods) {
            if (thisGoodsBean.getIsBatch() == 1 || result.equalsIgnoreCase(thisGoodsBean.getMainBarcode())) {
                searchMainBarcode(result);
                return;
            } else {
                getGoods(result);
                return;
            }
        }
        searchMainBarcode(result);
    }

    //检测商品
    private void searchMainBarcode(final String mainGoodsBarcode) {
        getView().showProgress(true);
        noListModel.searchGoods(mainGoodsBarcode, ownerId, new DFHttpCallBack<DFResponse<List<TradeAfterGoodsDtoArrBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<TradeAfterGoodsDtoArrBean>> response) {
                getView().showProgress(false);
                // An empty result or a non-200 code treats the scan as a box code.
                if (response.getCode() == 200) {
                    mainBarcodeList = response.getResult().getData();
                    if (mainBarcodeList.isEmpty()) {
                        searchBoxCode(mainGoodsBarcode);
                        return;
                    }
                    // The first result sets the owner used by later lookups.
                    ownerId = mainBarcodeList.get(0).getOwnerId();
                    if (mainBarcodeList.get(0).getIsShipperFlag() == 1) {
                        getView().getLayoutChangeType().setVisibility(View.VISIBLE);
                        // Default text is set only when empty, so a type the user already chose is
                        // kept.
                        if (TextUtils.isEmpty(getView().getTvChangeType().getText().toString())) {
                            getView().getTvChangeType().setText(Util.getString(R.string.common_change));
                        }
                    } else {
                        getView().getLayoutChangeType().setVisibility(View.GONE);
                    }
                    // With more than one goods, the picker takes over and nothing is counted here.
                    if (mainBarcodeList.size() > 1) {
                        SelectGoodsActivity.start(getView().getActivity(), mainBarcodeList);
                    } else {
                        boolean skuGoods = false;
                        for (TradeAfterGoodsDtoArrBean goodsDtoBean : mainBarcodeList) {
                            if (TextUtils.isEmpty(goodsDtoBean.getMainBarcode())) {
                                continue;
                            }
                            // Only an exact, case-insensitive main barcode goes through
                            // getSkuGoods. Anything else is matched as a SKU or assist barcode.
                            if (mainGoodsBarcode.equalsIgnoreCase(goodsDtoBean.getMainBarcode())) {
                                skuGoods = true;
                            }
                        }
                        if (skuGoods) {
                            getSkuGoods(mainBarcodeList.get(0).getSpecId());
                        } else {
                            getGoods(mainGoodsBarcode);
                        }
                    }
                } else {
                    searchBoxCode(mainGoodsBarcode);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                getView().showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    //检测箱码
    private void searchBoxCode(final String boxCode) {
        // Boxes are looked up only when BoxUtil.getBoxStr() is non-empty and the mode is not
        // 唯一码货品盘点. A failed lookup also falls to selectPositionSn.
        if (!TextUtils.isEmpty(BoxUtil.getBoxStr()) && !"唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            CommonPresenter.getBoxInfo(getView().getActivity(), boxCode, new CallBack<BoxInfoBean>() {
                @Override
                public void onSuccess(BoxInfoBean response) {
                    List<BoxGoodsBean> boxGoodsList = response.getDetailList();
                    // Box status 3 is rejected as an invalid box code.
                    if (response.getBox().getBoxStatus() == 3) {
                        ToastUtil.toastFail(Util.getString(R.string.common_invalid_box_code));
                        return;
                    }
                    // The first box fixes the owner when none is set yet. Later boxes must have
                    // the same owner.
                    if (ownerId == null) {
                        ownerId = response.getBox().getOwnerId();
                        if (response.getBox().getIsShipperFlag() == 1) {
                            getView().getLayoutChangeType().setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(getView().getTvChangeType().getText().toString())) {
                                getView().getTvChangeType().setText(Util.getString(R.string.common_change));
                            }
                        } else {
                            getView().getLayoutChangeType().setVisibility(View.GONE);
                        }
                    } else if (!ownerId.equals(response.getBox().getOwnerId())) {
                        ToastUtil.toastFail(Util.getString(R.string.common_invalid_box_code));
                        return;
                    }
                    // A missing batch becomes "" so the key is skuId alone. For example, sku A1
                    // with no batch gives the key "A1" and not "A1null".
                    for (BoxGoodsBean boxGoodsBean : boxGoodsList) {
                        if (boxGoodsBean.getBatchNo() == null) {
                            boxGoodsBean.setBatchNo("");
                        }
                    }
                    int matchCount = 0;
                    for (BoxGoodsBean boxGoodsBean : boxGoodsList) {
                        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsListBean : goodsList) {
                            if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(goodsListBean.getSkuId() + goodsListBean.getBatchNo())) {
                                matchCount++;
                            }
                            // In 唯一码货品盘点 mode a serial already in snList or sn2List aborts the
                            // whole box. This check runs in its own pass before any count changes,
                            // so a rejected box adds nothing.
                            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                                if (goodsListBean.getIsSn() == 1 && !CollectionUtil.isEmpty(goodsListBean.getSnList()) && !CollectionUtil.isEmpty(boxGoodsBean.getSnInoutList())) {
                                    for (BoxGoodsBean.SnInoutListBean snInoutList : boxGoodsBean.getSnInoutList()) {
                                        if (goodsListBean.getSnList().contains(StringUtil.val(snInoutList.getSn()))) {
                                            PrintUtil.toastMakeText(snInoutList.getSn() + ":" + ContextHolder.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
                                            Util.playFail();
                                            return;
                                        } else if (!CollectionUtil.isEmpty(goodsListBean.getSn2List()) && goodsListBean.getSn2List().contains(StringUtil.val(snInoutList.getSn()))) {
                                            PrintUtil.toastMakeText(snInoutList.getSn() + ":" + ContextHolder.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
                                            Util.playFail();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // True only when the number of matched pairs equals the number of box lines.
                    // For example, 3 lines with 3 matches sends no binding request.
                    boolean skuGoods = matchCount == boxGoodsList.size();
                    for (BoxGoodsBean boxGoodsBean : boxGoodsList) {
                        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsListBean : goodsList) {
                            if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(goodsListBean.getSkuId() + goodsListBean.getBatchNo())) {
                                // Adds the box quantity. setCount then receives the running total,
                                // not the box quantity.
                                goodsListBean.setInventoryCount(goodsListBean.getInventoryCount() + boxGoodsBean.getBoxCount());
                                goodsListBean.getBoxList().add(boxGoodsBean.getBoxId());
                                // Marks the line so that only unmatched lines are sent for
                                // binding.
                                boxGoodsBean.setOrderGoods(true);
                                boolean match = false;
                                for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {
                                    if ((bean.getSkuId() + bean.getBatchNo()).equals(boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo())) {
                                        match = true;
                                        break;
                                    }
                                }
                                if (!match) {
                                    bindingGoodsList.add(goodsListBean);
                                }
                                setCount(goodsListBean, goodsListBean.getInventoryCount(), true);

                                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                                    if (goodsListBean.getIsSn() == 1 && !CollectionUtil.isEmpty(boxGoodsBean.getSnInoutList())) {
                                        updateGoodsSnList(goodsListBean, boxGoodsBean);
                                    }
                                }
                            }
                        }
                    }
                    if (!skuGoods) {
                        List<BindGoodsBean> bindGoodsBeans = new ArrayList<>();
                        for (BoxGoodsBean boxGoodsBean : boxGoodsList) {
                            if (!boxGoodsBean.isOrderGoods()) {
                                BindGoodsBean bindGoodsBean = new BindGoodsBean();
                                bindGoodsBean.setSkuId(boxGoodsBean.getSkuId());
                                bindGoodsBean.setBatchNo(boxGoodsBean.getBatchNo());
                                bindGoodsBeans.add(bindGoodsBean);
                            }
                        }
                        // Box lines not on the location are bound using the box's own owner.
                        bindingGoodsMore(bindGoodsBeans, boxGoodsList, response.getBox().getOwnerId());
                    }
                    Util.playSuccess();
                    // Recorded only on this path, so a rejected box can be scanned again.
                    boxList.add(boxCode.toUpperCase());
                }

                @Override
                public void onFail(String msg) {
                    super.onFail(msg);
                    selectPositionSn(boxCode);
                }
            });
        } else {
            selectPositionSn(boxCode);
        }
    }

    /**
     * Appends the box serials to the row. sn2 is added only when non-empty, and sn2List is set
     * only when it has entries.
     */
    private void updateGoodsSnList(OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsListBean, BoxGoodsBean boxGoodsBean) {
        ArrayList<String> snList, sn2List;
        if (!CollectionUtil.isEmpty(goodsListBean.getSnList())) {
            snList = goodsListBean.getSnList();
        } else {
            snList = new ArrayList<>();
        }
        if (!CollectionUtil.isEmpty(goodsListBean.getSn2List())) {
            sn2List = goodsListBean.getSn2List();
        } else {
            sn2List = new ArrayList<>();
        }
        for (BoxGoodsBean.SnInoutListBean snInoutListBean : boxGoodsBean.getSnInoutList()) {
            snList.add(snInoutListBean.getSn());
            if (!TextUtils.isEmpty(snInoutListBean.getSn2())) {
                sn2List.add(snInoutListBean.getSn2());
            }
        }
        goodsListBean.setSnList(snList);
        if (!CollectionUtil.isEmpty(sn2List)) {
            goodsListBean.setSn2List(sn2List);
        }
    }

    /**
     * match comes from the location goods and length from the bound goods. A bound serial row
     * equal to the scan also counts as a hit.
     */
    private void getGoods(String result) {
        int match = 0;
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
            if (TextUtils.isEmpty(bean.getSkuBarcode())) {
                continue;
            }
            match = BarcodeUtil.match(bean.getSkuBarcode(), result);
            if (match != 0) {
                thisGoodsBean = bean;
                bean.setConfirmGoods(true);
                break;
            }
        }
        int length = 0;
        if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean address : bindingGoodsList) {
                length = BarcodeUtil.match(address.getSkuBarcode(), result);
                if (length != 0) {
                    thisGoodsBean = address;
                    break;
                } else if (address.getIsSn() == 1 && result.equalsIgnoreCase(address.getSn())) {
                    thisGoodsBean = address;
                    break;
                }
            }
        }
        // Goods on the location but not yet bound: every row of that SKU, across batches, is
        // bound. In 唯一码货品盘点 mode only serial goods are bound. Nothing is bound when the current
        // goods is batch-managed.
        if (match != 0 && length == 0) {
            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
                if (thisGoodsBean.getIsBatch() == 1) {
                    continue;
                }
                if (bean.getSkuId().equals(thisGoodsBean.getSkuId())) {
                    if (!"唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                        bindingGoodsList.add(bean);
                    } else {
                        if (thisGoodsBean.getIsSn() == 1) {
                            bindingGoodsList.add(bean);
                        }
                    }
                }
            }
        }
        // Neither list matched. For a serial location the owner comes from the first goods row, so
        // goodsList must not be empty there.
        if (match == 0 && length == 0) {
            if (locationBean != null && locationBean.getIsSn() == 1) {
                ownerId = goodsList.get(0).getOwnerId();
                selectPositionSn(result);
            } else {
                checkGoods(result);
            }
        } else {
            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                if (thisGoodsBean.getIsSn() != 1) {
                    // This mode counts only serial goods.
                    ToastUtil.toastFail("当前开启”唯一码货品盘点“，请扫描唯一码货品条码！");
                    return;
                }
            }
            List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> skuGoodsList = new ArrayList<>();
            // Batch goods found by the server lookup get one zero-stock copy of the current goods
            // per batch. removeDuplicate then keeps the earlier location rows over these copies.
            if (!mainBarcodeList.isEmpty()) {
                TradeAfterGoodsDtoArrBean tradeAfterGoodsDtoArrBean = mainBarcodeList.get(0);
                if ("1".equals(tradeAfterGoodsDtoArrBean.getIsBatch())) {
                    for (com.example.distribution.aftersale.bean.BatchBean bean : tradeAfterGoodsDtoArrBean.getBatchInfoList()) {
                        OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBean = new OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean();
                        BeanUtil.copy(goodsBean, thisGoodsBean);
                        goodsBean.setLock(false);
                        goodsBean.setStock(0);
                        goodsBean.setBatchNo(bean.getBatchNo());
                        goodsBean.setPositionGoods(false);
                        skuGoodsList.add(goodsBean);
                    }
                }
                goodsList.addAll(skuGoodsList);
                removeDuplicate(goodsList);
            }
            List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> skuBatchList = new ArrayList<>();
            if (goodsList != null && goodsList.size() > 0) {
                for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsContainerBean : goodsList) {
                    if (goodsContainerBean.getSkuId().equals(thisGoodsBean.getSkuId())) {
                        skuBatchList.add(goodsContainerBean);
                    }
                }
            }
            // The batch choices are rebuilt from the SKU's rows on every scan.
            if (thisGoodsBean.getIsBatch() == 1) {
                thisBatchList.clear();
                for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean mainrightleft : skuBatchList) {
                    BatchBean batchBean = new BatchBean();
                    batchBean.setLocking(mainrightleft.isLock());
                    batchBean.setBatchNo(mainrightleft.getBatchNo());
                    batchBean.setSkuId(mainrightleft.getSkuId());
                    batchBean.setSkuBarcode(mainrightleft.getSkuBarcode());
                    thisBatchList.add(batchBean);
                }
                // The callback below uses this local so it counts the goods that were current when
                // the scan happened.
                OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean = this.thisGoodsBean;
                // A match value of 2 is converted through the assist barcode before counting.
                if (match == 2) {
                    CommonPresenter.getAssistBarcodeConvert(result, thisGoodsBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> response) {
                            convert = BarcodeUtil.getAssistCodeConvert(response, thisGoodsBean.getUnit());
                            setBatchGoods(convert);
                        }
                    });
                } else {
                    setBatchGoods(1);
                }

                // Here 0 means the hit came only from the bound list.
                if (match == 0) {
                    setGoods();
                }
            } else {
                // The first bound row with the same base barcode whose count is still below stock
                // becomes current. Rows checked before it are unlocked, and rows after it are left
                // as they are.
                if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
                    for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsContainerBean : bindingGoodsList) {
                        if (result.equalsIgnoreCase(BarcodeUtil.baseBarcode(goodsContainerBean.getSkuBarcode()))) {
                            if (goodsContainerBean.getInventoryCount() < goodsContainerBean.getStock()) {
                                thisGoodsBean = goodsContainerBean;
                                break;
                            }
                        }
                        goodsContainerBean.setLock(false);
                    }
                }
                if (match == 0) {
                    setGoods();
                } else if (match == 2) {
                    CommonPresenter.getAssistBarcodeConvert(result, thisGoodsBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> response) {
                            convert = BarcodeUtil.getAssistCodeConvert(response, thisGoodsBean.getUnit());
                            setBindingGoodsList(convert);
                        }
                    });
                } else {
                    setBindingGoodsList(convert);
                }
            }
        }
    }

    /**
     * Removes later rows whose skuId+batchNo equals an earlier row's, so the first occurrence is
     * kept. For example, [A+b1, B, A+b1] becomes [A+b1, B]. j runs downward so a removal never
     * shifts an index still to be visited.
     */
    private static void removeDuplicate(List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if ((list.get(j).getSkuId() + list.get(j).getBatchNo()).equals(
                        list.get(i).getSkuId() + list.get(i).getBatchNo())) {
                    list.remove(j);
                }
            }
        }
    }

}
