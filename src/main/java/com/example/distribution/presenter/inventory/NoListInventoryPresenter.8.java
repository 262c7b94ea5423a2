package com.example.distribution.presenter.inventory;

import android.text.TextUtils;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.NoListInventoryAdapter;
import com.example.distribution.bean.CheckGoodsOwnerBean;
import com.example.distribution.bean.inventory.InventoryCheckGoodsBean;
import com.example.distribution.bean.inventory.InventorySearchLocationBean;
import com.example.distribution.model.NoListModel;
import com.example.distribution.view.NoListView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class NoListInventoryPresenter extends BasePresenter<NoListView> implements
        View.OnClickListener {

    private NoListModel noListModel;

    private String pdType;
    private boolean isHideStock;


    private boolean allowSelectStorageUnit;
    private String ownerId;

    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> otherGoodsList;
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> oldGoodsList;


    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList;
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> noPdgoodsList;

    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList;
    private List<BatchBean> ownerList;
    private List<BatchBean> thisBatchList;
    private InventorySearchLocationBean locationBean;

    private NoListInventoryAdapter adapter;
    private double convert = 1d;
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> chooseOwnerGoodsList;
    private InventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean;

    private InventorySetBean inventorySetBean;

    private String searchCode;

    private BatchDialog<BatchBean> batchDialog;
    private HintDialog hintDialog;


    /**
     * Loads the goods of the entered location and rebuilds the not-counted list before
     * getNoPdGoods runs with the same action type.
     */
    private void getLocationUpdate0(final String actionType) {
        getView().showProgress(true);
        String positionsNo = getView().getTvOnLocation().getText().toString().trim();
        if (TextUtils.isEmpty(positionsNo)) {
            return;
        }
        noListModel.getSearchLocation(positionsNo, new DFHttpCallBack<DFResponse<InventorySearchLocationBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<InventorySearchLocationBean> stockGoodsListDFResponse) {
                getView().showProgress(false);
                // Only code 200 counts as success. Other codes show the server message with its
                // context id.
                if (stockGoodsListDFResponse.getCode() == 200) {
                    Util.playSuccess();
                    locationBean = stockGoodsListDFResponse.getResult().getData();
                    if (locationBean == null) {
                        ToastUtil.toastFail(getString(R.string.dis_position_info_cannot_empty),
                                stockGoodsListDFResponse.getResult().getContextId());
                        return;
                    }
                    oldGoodsList = stockGoodsListDFResponse.getResult().getData().getStockPdGoodsInFoDTOs();
                    if (CollectionUtil.isEmpty(noPdgoodsList)) {
                        noPdgoodsList = new ArrayList<>();
                    }

                    if (!CollectionUtil.isEmpty(oldGoodsList)) {
                        // With pdType "1", the not-counted list starts from every item the
                        // location reports and drops those already bound. Otherwise it takes the
                        // bound items whose isPd is not 1. Items are appended, so entries from
                        // earlier calls stay unless the list was empty.
                        if ("1".equals(pdType)) {
                            noPdgoodsList.addAll(oldGoodsList);
                            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean old : oldGoodsList) {
                                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean now : bindingGoodsList) {
                                    // Goods are matched on skuId and batchNo joined as one string,
                                    // so an item is treated as bound only when both its SKU and
                                    // its batch agree with a bound entry.
                                    if ((old.getSkuId() + old.getBatchNo()).equals(now.getSkuId() + now.getBatchNo())) {
                                        noPdgoodsList.remove(old);
                                    }
                                }
                            }
                        } else {
                            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {
                                if (bean.getIsPd() != 1) noPdgoodsList.add(bean);
                            }
                        }
                    }

                    getNoPdGoods(actionType);
                } else {
                    ToastUtil.toastFail(stockGoodsListDFResponse.getMsg(), stockGoodsListDFResponse
                            .getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    /**
     * Looks up a barcode for the current owner after it was not found at the location, and offers
     * to bind it.
     */
    private void checkGoods(final String barcode) {
        getView().showProgress(true);
        noListModel.getCheckGoods(ownerId, barcode,
                new DFHttpCallBack<DFResponse<InventoryCheckGoodsBean>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<InventoryCheckGoodsBean> checkGoods) {
                        getView().showProgress(false);
                        if (checkGoods.getCode() == 200) {
                            otherGoodsList = checkGoods.getResult().getData().getStockPdGoods();

                            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean otherBean : otherGoodsList) {
                                // Goods found through this lookup get zero stock and the current
                                // owner before any binding.
                                otherBean.setStock(0);
                                otherBean.setOwnerId(ownerId);
                            }
                            Util.playFail();
                            // In unique-code mode, only serial-numbered goods may be bound. When
                            // exist is not 1 and isSn is not 1, no dialog is shown.
                            if (checkGoods.getResult().getData().getExist() == 1) {
                                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && checkGoods.getResult().getData().getIsSn() != 1) {
                                    ToastUtil.toastFail("当前开启”唯一码货品盘点“，请扫描唯一码货品条码！");
                                    return;
                                }

                                hintDialog.setTitle(Util.getString(R.string.dis_binding_cargo_location));
                                hintDialog.setTag("TAG_BIND");
                                hintDialog.show();

                                if (TtsSetCache.getOpenSpeech()) {
                                    DFSpeeckUtil.speeck(Util.getString(R.string.dis_binding_cargo_location));
                                }
                            } else if (checkGoods.getResult().getData().getIsSn() == 1){
                                hintDialog.setTitle(Util.getString(R.string.dis_binding_cargo_location));
                                hintDialog.setTag("TAG_BIND_SN");
                                hintDialog.show();

                                if (TtsSetCache.getOpenSpeech()) {
                                    DFSpeeckUtil.speeck(Util.getString(R.string.dis_binding_cargo_location));
                                }
                            }
                        } else {
                            ToastUtil.toastFail(checkGoods.getMsg(), checkGoods.getResult().getContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        PrintUtil.toastMakeText(msg);
                        super.onError(msg);
                    }

                    @Override
                    public void onComplete() {
                        getView().showProgress(false);
                        super.onComplete();
                    }
                });
    }


    /**
     * Checks the scanned barcode against the position and the current owner before counting it.
     */
    private void checkGoodsOwner(final String barcode, String positionId) {
        getView().showProgress(true);
        noListModel.checkGoodsOwner(barcode, positionId, ownerId,
                new DFHttpCallBack<DFResponse<CheckGoodsOwnerBean>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<CheckGoodsOwnerBean> checkGoods) {
                        if (checkGoods.getCode() == 200) {
                            Util.playSuccess();
                            chooseOwnerGoodsList = checkGoods.getResult().getData().getStockPdGoodsList();

                            // Goods not held by this owner at this position fall back to the
                            // box-code search, as does any non-200 reply.
                            if (CollectionUtil.isEmpty(chooseOwnerGoodsList)) {
                                searchBoxCode(barcode);
                                return;
                            }

                            boolean exist = false;

                            if (goodsList == null) {
                                goodsList = new ArrayList<>();
                            }

                            //同一条码的货品已在列表中时不再重复添加
                            if (goodsList.size() > 0) {
                                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
                                    if (BarcodeUtil.baseBarcode(bean.getSkuBarcode()).equalsIgnoreCase(barcode)) {
                                        exist = true;
                                    }
                                }
                            }

                            // If any listed item already carries this barcode, the whole server
                            // result is skipped rather than merged item by item.
                            if (!exist) goodsList.addAll(chooseOwnerGoodsList);
                            checkOwnerGoods(checkGoods, barcode);
                        } else {
                            searchBoxCode(barcode);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                        super.onError(msg);
                    }

                    @Override
                    public void onComplete() {
                        getView().showProgress(false);
                        super.onComplete();
                    }
                });
    }

    /**
     * When exist is 1 the user picks goods, owner or batch. Otherwise the scanned goods are
     * counted and bound.
     */
    private void checkOwnerGoods(DFResponse<CheckGoodsOwnerBean> checkGoods, final String barcode) {

        int match = 0;
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
            match = BarcodeUtil.match(bean.getSkuBarcode(), barcode);
        }

        if (checkGoods.getResult().getData().getExist() == 1) {
            boolean cusCode = false;
            // cusCode is set when the scan equals a candidate's main barcode. Several candidates
            // open the goods selection screen, and a single one is bound directly by its SKU.
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : chooseOwnerGoodsList) {
                if (!TextUtils.isEmpty(bean.getMainBarcode()) && barcode.equalsIgnoreCase(bean.getMainBarcode())) {
                    cusCode = true;
                }
            }

            if (cusCode) {
                if (chooseOwnerGoodsList.size() > 1) {
                    SelectGoodsActivity.start(getView().getActivity(), chooseOwnerGoodsList);
                } else {
                    updateGoodsLocation(chooseOwnerGoodsList.get(0).getSkuId());
                }
            } else {
                // When isOwner is 1 the user must pick an owner, and the dialog tag TAG_OWNER
                // routes that choice. The owner list is turned into BatchBean entries through a
                // JSON round trip.
                if (checkGoods.getResult().getData().getIsOwner() == 1) {
                    batchDialog.setTitle(Util.getString(R.string.dis_choice_owner));

                    thisBatchList.clear();
                    ownerList = GsonUtil.jsonToList(GsonUtil.gsonString(checkGoods.getResult().getData().getOwnerList()), BatchBean.class);
                    batchDialog.setAdapter(ownerList);
                    batchDialog.getBatchCreatView().setVisibility(View.GONE);
                    batchDialog.setTag("TAG_OWNER");
                    batchDialog.setChangeModeIvVisibal(View.GONE);
                    batchDialog.show();
                } else {
                    checkGoodsBatch(chooseOwnerGoodsList);
                }
            }
        } else {
            // Every bound item is unlocked first, so only the item counted next ends up locked.
            if (bindingGoodsList != null && bindingGoodsList.size() > 0){
                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList){
                    bean.setLock(false);
                }
            }

            // For match 2, the increment is the assist-barcode conversion for the goods unit, for
            // example 12 for a box of 12. It is applied only when the asynchronous call returns.
            // For match 1 the increment is 1, and any other value adds nothing. bindingGoods below
            // runs at once and does not wait for the conversion.
            if (match == 2) {
                CommonPresenter.getAssistBarcodeConvert(barcode, thisGoodsBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeConvertBean> assistBarcode) {
                        convert = BarcodeUtil.getAssistCodeConvert(assistBarcode, thisGoodsBean.getUnit());
                        setGoodsList(convert);
                    }
                });
            } else if (match == 1) {
                setGoodsList(1);
            }

            bindingGoods(thisGoodsBean.getSkuId(), thisGoodsBean.getOwnerId(),
                    thisGoodsBean.getBatchNo(), thisGoodsBean);
        }
    }

    /**
     * Counts the first candidate by convert, for example a count of 2 with convert 12 becomes 14.
     * In unique-code mode, serial-numbered goods go to serial input and are not counted here.
     */
    private void setGoodsList(double convert) {
        thisGoodsBean = chooseOwnerGoodsList.get(0);
        if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() == 1){
            jumpSerialInput(thisGoodsBean);
            return;
        }
        thisGoodsBean.setIsPd(1);
        thisGoodsBean.setInventoryCount(thisGoodsBean.getInventoryCount() + convert);
        thisGoodsBean.setLock(true);
        bindingGoodsList.add(thisGoodsBean);
        // The location is marked with status "1" once anything on it is counted.
        if (locationBean != null) locationBean.setCurStatus("1");
        // ownerId follows the item counted last, so later owner checks and lookups use that owner.
        ownerId = thisGoodsBean.getOwnerId();
        refreshAdapter(bindingGoodsList);
    }

    private void refreshAdapter(List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList) {
        // Any item with a positive count is marked counted; isPd is only ever raised to 1 here.
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
            if (bean.getInventoryCount() > 0) bean.setIsPd(1);
        }
        adapter.setNewData(goodsList);

        if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
            setButtonVisible();
        }

        double allCount = 0, stock = 0;
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
            // With storage-unit selection allowed, counts and stock are converted from the goods
            // unit to the storage unit before summing, so the totals share one unit.
            if (allowSelectStorageUnit) {
                allCount = allCount + BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(),
                        bean.getStorageUnit(), bean.getInventoryCount());
                stock = stock + BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(),
                        bean.getStorageUnit(), bean.getStock());
            } else {
                allCount = allCount + bean.getInventoryCount();
                stock = stock + bean.getStock();
            }
        }

        // The amount label is shown when anything is counted and hidden only when both totals are
        // zero. With nothing counted but stock present, the label keeps its earlier visibility.
        if (allCount != 0) {
            getView().getTvGoodsAmount().setVisibility(View.VISIBLE);
        } else if (stock == 0) {
            getView().getTvGoodsAmount().setVisibility(View.GONE);
        }

        // When stock is hidden, "XXX" replaces the stock total while the counted total still
        // shows.
        if (isHideStock) {
            getView().getTvGoodsAmount().setText(Util.getString(R.string.dis_inventory_inventory)
                    + CountUtil.countToStr(allCount) + "/" + "XXX");
        } else {
            getView().getTvGoodsAmount().setText(Util.getString(R.string.dis_inventory_inventory)
                    + CountUtil.countToStr(allCount) + "/" + CountUtil.countToStr(stock));
        }

        // Without a loaded location, the empty view and list visibility are left unchanged.
        if (locationBean == null) return;

        //判断如果有的话，隐藏emptytext,没有则显示
        if (CollectionUtil.isEmpty(this.goodsList) && CollectionUtil.isEmpty(bindingGoodsList)) {
            getView().getEmptySpace().setVisibility(View.VISIBLE);
            getView().getRecyclerView().setVisibility(View.GONE);
        } else {
            getView().getEmptySpace().setVisibility(View.GONE);
            getView().getRecyclerView().setVisibility(View.VISIBLE);
        }
    }

    private void checkGoodsBatch(List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> chooseOwnerGoodsList) {
        if (chooseOwnerGoodsList.get(0).getIsBatch() == 1) {
            thisGoodsBean = chooseOwnerGoodsList.get(0);
            thisBatchList.clear();
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : chooseOwnerGoodsList) {
                BatchBean batchBean = new BatchBean();
                batchBean.setLocking(bean.isLock());
                batchBean.setBatchNo(bean.getBatchNo());
                batchBean.setSkuId(bean.getSkuId());
                batchBean.setSkuBarcode(bean.getSkuBarcode());
                thisBatchList.add(batchBean);
            }

            // For a single batch with an id of 0, the same handler as a dialog choice at position
            // 0 runs. Otherwise the item is locked and counted up by one here.
            if (thisBatchList.size() == 1) {
                if (thisGoodsBean.getId() == 0) {
                    setBatchDialogClick(0, "TAG_BATCH_BIND");
                } else {
                    thisGoodsBean = chooseOwnerGoodsList.get(0);
                    thisGoodsBean.setLock(true);
                    if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() == 1){
                        jumpSerialInput(thisGoodsBean);
                        return;
                    }
                    thisGoodsBean.setIsPd(1);
                    thisGoodsBean.setInventoryCount(thisGoodsBean.getInventoryCount() + 1);
                    bindingGoodsList.add(thisGoodsBean);
                }
            } else {
                // Several batches open the batch dialog with batch creation visible. The choice is
                // handled under the tag TAG_BATCH_BIND.
                batchDialog.getBatchCreatView().setVisibility(View.VISIBLE);
                batchDialog.setAdapter(thisBatchList);
                batchDialog.setTag("TAG_BATCH_BIND");
                batchDialog.setChangeModeIvVisibal(View.GONE);
                batchDialog.setTitle(Util.getString(R.string.common_choose_batch));
                batchDialog.show();
            }
        } else {
            // Goods without batches are bound at once with the first candidate, and its owner
            // becomes the current owner.
            thisGoodsBean = chooseOwnerGoodsList.get(0);
            ownerId = thisGoodsBean.getOwnerId();
            bindingGoods(thisGoodsBean.getSkuId(), thisGoodsBean.getOwnerId(),
                    thisGoodsBean.getBatchNo(), thisGoodsBean);
        }
    }

    /**
     * Takes the last candidate whose SKU equals skuId. If none matches, thisGoodsBean keeps its
     * earlier value.
     */
    private void updateGoodsLocation(String skuId) {
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : chooseOwnerGoodsList) {
            if (bean.getSkuId().equals(skuId)) thisGoodsBean = bean;
        }
        ownerId = thisGoodsBean.getOwnerId();
        searchCode = "";
        bindingGoods(thisGoodsBean.getSkuId(), thisGoodsBean.getOwnerId(),
                thisGoodsBean.getBatchNo(), thisGoodsBean);
    }

}
