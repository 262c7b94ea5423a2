package com.example.distribution.presenter.inventory;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.OldNoListInventoryAdapter;
import com.example.distribution.bean.inventory.BindGoodsBean;
import com.example.distribution.bean.inventory.OldInventorySearchLocationBean;
import com.example.distribution.model.NoListModel;
import com.example.distribution.view.NoListView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.inventory.InventoryUpdateBean;
import df.jky.pda.common.bean.inventory.StockPdDetailBean;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InventoryUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OldNoListInventoryPresenter extends BasePresenter<NoListView> implements View.OnClickListener {

    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList;
    //处理ByGoodsId下发的货品列表
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> chooseOwnerGoodsList;
    //存放goodsId货品列表
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> otherGoodsList;
    private OldNoListInventoryAdapter adapter;
    private BatchDialog<BatchBean> batchDialog;
    /**
     * Count added per scan; 1 unless an assist barcode gives another factor.
     */
    private double convert = 1.0;
    private OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean;
    private List<BatchBean> thisBatchList;
    private OldInventorySearchLocationBean locationBean;
    private String searchCode;
    private String ownerId;
    private String searchSn = "";
    private List<InventoryUpdateBean> updateGoodsList;
    private boolean backToFinish = false;
    private NoListModel noListModel;
    //盘点设置
    private InventorySetBean inventorySetBean;
    //是否隐藏账面库存
    private boolean isHideStock;
    //是否启用分存储拆零计量
    private boolean allowSelectStorageUnit;
    private String pdType;
    //正在进行中的绑定请求,防止重复提交
    private Set<String> requestIds;

    /**
     * Takes the first goods, so chooseOwnerGoodsList must not be empty. The factor is added to the
     * current count; for example, a count of 2 with a factor of 12 becomes 14.
     */
    private void setGoodsList(double convert) {
        thisGoodsBean = chooseOwnerGoodsList.get(0);
        //盘点模式等于“唯一码货品盘点”则查询唯一码
        if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() == 1) {
            //唯一码输入
            jumpSerialInput(thisGoodsBean);
            return;
        }
        thisGoodsBean.setIsPd(1);
        // Locked after counting, and the locked state is carried into the batch list.
        thisGoodsBean.setInventoryCount(thisGoodsBean.getInventoryCount() + convert);
        thisGoodsBean.setLock(true);
        bindingGoodsList.add(thisGoodsBean);
        if (locationBean != null) {
            locationBean.setCurStatus("1");
        }
        ownerId = thisGoodsBean.getOwnerId();
        refreshAdapter(bindingGoodsList);
    }

    private void refreshAdapter(List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList) {
        adapter.setNewData(goodsList);
        if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
            setButtonVisible();
        }
        /*
          底部汇总
         */
        //拆零盘点量
        double countConvertAmount = 0;
        //拆零账面
        double countConvertStock = 0;
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBean : goodsList) {
            //单位换算
            if (allowSelectStorageUnit) {
                countConvertAmount += BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnit(), goodsBean.getStorageUnit(), goodsBean.getInventoryCount());
                countConvertStock += BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnit(), goodsBean.getStorageUnit(), goodsBean.getStock());
            } else {
                countConvertAmount += goodsBean.getInventoryCount();
                countConvertStock += goodsBean.getStock();
            }
        }
        // The total is shown when the counted amount is non-zero and hidden only when amount and
        // stock are both zero. If the amount is zero but stock is not, the visibility stays as it
        // was.
        if (countConvertAmount != 0) {
            getView().getTvGoodsAmount().setVisibility(View.VISIBLE);
        } else if (countConvertStock == 0) {
            getView().getTvGoodsAmount().setVisibility(View.GONE);
        }
        if (isHideStock) {
            //隐藏账面库存
            getView().getTvGoodsAmount().setText(Util.getString(R.string.dis_inventory_inventory) + CountUtil.countToStr(countConvertAmount) + "/XXX");
        } else {
            getView().getTvGoodsAmount().setText(Util.getString(R.string.dis_inventory_inventory) + CountUtil.countToStr(countConvertAmount) + "/" + CountUtil.countToStr(countConvertStock));
        }
        // The empty view is toggled only once a location is loaded.
        if (locationBean == null) {
            return;
        }
        if (CollectionUtil.isEmpty(this.goodsList) && CollectionUtil.isEmpty(bindingGoodsList)) {
            getView().getEmptySpace().setVisibility(View.VISIBLE);
            getView().getRecyclerView().setVisibility(View.GONE);
        } else {
            getView().getEmptySpace().setVisibility(View.GONE);
            getView().getRecyclerView().setVisibility(View.VISIBLE);
        }


    }

    /**
     * data must not be empty. Batch goods with one batch and id 0 go through the batch-dialog path
     * as if that batch were picked. With a non-zero id, one unit is counted here without a
     * request. With several batches, the user picks one in the dialog.
     */
    private void checkGoodsBatch(List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> data) {
        if (data.get(0).getIsBatch() == 1) {
            thisGoodsBean = data.get(0);
            thisBatchList.clear();
            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBean : data) {
                BatchBean batchBean = new BatchBean();
                batchBean.setLocking(goodsBean.isLock());
                batchBean.setBatchNo(goodsBean.getBatchNo());
                batchBean.setSkuId(goodsBean.getSkuId());
                batchBean.setSkuBarcode(goodsBean.getSkuBarcode());
                thisBatchList.add(batchBean);
            }

            if (thisBatchList.size() == 1) {
                if (thisGoodsBean.getId() == 0) {
                    setBatchDialogClick(0, "TAG_BATCH_BIND");
                } else {
                    thisGoodsBean = data.get(0);
                    // Already bound to the location, so it is counted here without a bind request.
                    thisGoodsBean.setLock(true);
                    //盘点模式等于“唯一码货品盘点”则查询唯一码
                    if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode()) &&
                            thisGoodsBean.getIsSn() == 1) {
                        //唯一码输入
                        jumpSerialInput(thisGoodsBean);
                        return;
                    }
                    thisGoodsBean.setIsPd(1);
                    thisGoodsBean.setInventoryCount(thisGoodsBean.getInventoryCount() + 1);
                    bindingGoodsList.add(thisGoodsBean);
                }
            } else {
                batchDialog.getBatchCreatView().setVisibility(View.VISIBLE);
                batchDialog.setAdapter(thisBatchList);
                batchDialog.setTag("TAG_BATCH_BIND");
                batchDialog.show();
            }
        } else {
            thisGoodsBean = data.get(0);
            ownerId = thisGoodsBean.getOwnerId();
            bindingGoods(thisGoodsBean.getSkuId(), thisGoodsBean.getOwnerId(), thisGoodsBean.getBatchNo(), thisGoodsBean);
        }
    }


    /**
     * If several rows share the skuId, the last one wins. If none match, the previous current
     * goods is bound.
     */
    private void updateGoodsLocation(String goodsId) {
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodBean : chooseOwnerGoodsList) {
            if (goodBean.getSkuId().equals(goodsId)) {
                thisGoodsBean = goodBean;
            }
        }
        ownerId = thisGoodsBean.getOwnerId();
        searchCode = "";
        bindingGoods(thisGoodsBean.getSkuId(), thisGoodsBean.getOwnerId(), thisGoodsBean.getBatchNo(), thisGoodsBean);
    }

    private void bindingGoods(String skuId, String ownerId, String batchNo, final OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean dataBean) {
        // The key is the MD5 of skuId, ownerId and batchNo joined together. While a bind for the
        // same key is in flight, a repeat scan returns here without a request. The key is removed
        // in onError and onComplete, so the same goods can be bound again once the response is
        // handled.
        final String pdaRequestId = MD5Util.getMd5Value(skuId + ownerId + batchNo);
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        // "0" is sent as the position when no location is loaded.
        noListModel.setBindingGoodsOld(locationBean == null ? "0" : locationBean.getPositionsId(), skuId, ownerId, batchNo, new DFHttpCallBack<DFResponse<List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    if (locationBean != null) {
                        locationBean.setCurStatus("1");
                    }
                    thisGoodsBean = response.getResult().getData().get(0);
                    boolean isHasExist = false;
                    for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBean : bindingGoodsList) {
                        // Goods match on skuId joined with batchNo. A goods already bound only
                        // takes the new stock and id here; its counted amount is left as it is.
                        if ((goodsBean.getSkuId() + goodsBean.getBatchNo()).equals(thisGoodsBean.getSkuId() + thisGoodsBean.getBatchNo())) {
                            isHasExist = true;
                            //更新货品的stock和id
                            goodsBean.setStock(thisGoodsBean.getStock());
                            goodsBean.setId(thisGoodsBean.getId());
                        }
                    }
                    //货品不在bindingGoodsList中才进行相关操作
                    if (!isHasExist) {
                        //非库位全体货品,不需要加入全体货品列表
                        thisGoodsBean.setPositionGoods(false);
                        // With no search code the goods counts as 1. With a search code but no
                        // serial, the count comes from the assist-barcode conversion. With a
                        // serial, the serial is attached and the goods counts as 1.
                        if (TextUtils.isEmpty(searchCode)) {
                            setBindingGoodsList(1);
                        } else if (TextUtils.isEmpty(searchSn)) {
                            //辅助码转换
                            CommonPresenter.getAssistBarcodeConvert(searchCode, thisGoodsBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {

                                @Override
                                public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                                    // This answer arrives after a second request, so it does
                                    // nothing if no current goods is held by then.
                                    if (thisGoodsBean == null) {
                                        return;
                                    }
                                    // The factor depends on the goods' unit and stays in the
                                    // shared field after this call.
                                    convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, thisGoodsBean.getUnit());
                                    setBindingGoodsList(convert);
                                }
                            });
                        } else {
                            thisGoodsBean.setSnList(CollectionUtil.<String>toArrayList(searchSn));
                            setBindingGoodsList(1);
                        }
                    }
                    //有货品才显示按钮
                    if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
                        // The buttons appear only after at least one goods is bound.
                        setButtonVisible();
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                    //删除全体货品
                    if (!CollectionUtil.isEmpty(goodsList) && !CollectionUtil.isEmpty(otherGoodsList)) {
                        goodsList.removeAll(otherGoodsList);
                        otherGoodsList.clear();
                    }
                    //删除当前货品
                    if (dataBean != null && !CollectionUtil.isEmpty(bindingGoodsList) && bindingGoodsList.contains(dataBean)) {
                        bindingGoodsList.remove(dataBean);
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(String msg) {
                PrintUtil.toastMakeText(msg);
                requestIds.remove(pdaRequestId);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                requestIds.remove(pdaRequestId);
                super.onComplete();
            }
        });
    }


    private void bindingGoodsMore(List<BindGoodsBean> bindGoodsBeans, final List<BoxGoodsBean> boxGoodsBeans, String ownerId) {
        // The key is the MD5 of the JSON of the whole bind list, so only an identical list is
        // dropped as a duplicate.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(bindGoodsBeans));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        noListModel.setBindingGoodsMoreOld(locationBean == null ? "0" : locationBean.getPositionsId(), ownerId, bindGoodsBeans, new DFHttpCallBack<DFResponse<List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    if (locationBean != null) {
                        locationBean.setCurStatus("1");
                    }
                    List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> data = response.getResult().getData();
                    for (BoxGoodsBean boxBean : boxGoodsBeans) {
                        // Boxes already matched are skipped. A matched box sets the count to its
                        // box count, which replaces any earlier count, and is then marked as
                        // matched.
                        if (!boxBean.isOrderGoods()) {
                            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : data) {
                                if ((boxBean.getSkuId() + boxBean.getBatchNo()).equals(bean.getSkuId() + bean.getBatchNo())) {
                                    bean.setInventoryCount(boxBean.getBoxCount());
                                    bean.getBoxList().add(boxBean.getBoxId());//boxId
                                    boxBean.setOrderGoods(true);
                                    //非库位全体货品,不需要加入全体货品列表
                                    bean.setPositionGoods(false);
                                    bindingGoodsList.add(bean);
                                    setCount(bean, bean.getInventoryCount(), true);
                                }
                            }

                        }
                    }
                    if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
                        setButtonVisible();
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                PrintUtil.toastMakeText(msg);
                requestIds.remove(pdaRequestId);
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    private void setUnBindingGoods(String positionsId, final String actionType) {
        noListModel.setUnBindingGoods(positionsId, new DFHttpCallBack<DFResponse<Integer>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Integer> response) {
                if (response.getCode() == 200) {
                    // Only the "close" action finishes the screen, and it sets RESULT_OK first
                    // when pdType is "2".
                    if ("close".equals(actionType)) {
                        if ("2".equals(pdType)) {
                            getView().getActivity().setResult(Activity.RESULT_OK);
                        }
                        getView().getActivity().finish();
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                PrintUtil.toastMakeText(msg);
                super.onError(msg);
            }
        });
    }


    private void checkGoodsStock(final List<InventoryUpdateBean> updateGoodsList) {
        List<StockPdDetailBean> summaryGoodsList = new ArrayList<>();
        double summaryCount = 0;
        for (InventoryUpdateBean bean : updateGoodsList) {
            // The difference is counted minus book stock; for example, counted 8 against stock 10
            // gives -2.
            double d = DoubleUtil.sub(bean.getPdAmount(), bean.getStock());
            StockPdDetailBean bean1 = new StockPdDetailBean(0, bean.getPositionsId(), bean.getSkuId(), bean.getPdAmount(), d, bean.getBatchNo());
            summaryGoodsList.add(bean1);
            summaryCount = DoubleUtil.doubleAdd(summaryCount, d);
        }
        getView().showProgress(true);
        // Hidden stock is sent as 1 or 0. The last flag is 0 only when the differences sum to
        // zero, so +2 on one goods and -2 on another also send 0.
        CommonModel.inventoryCheckStock(summaryGoodsList, DFCacheHelper.getStore(), ownerId, isHideStock ? 1 : 0, summaryCount == 0 ? 0 : 1,
                null, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {

                    @Override
                    public void onSuccess(DFResponse<Object> response) {
                        Object data = response.getResult().getData();
                        if (response.getCode() == 200) {
                            // On success the data is read as a list of goods with exceptions. If
                            // any exist, confirming saves with that list and cancelling clears the
                            // location's default-inventory flag.
                            final List<String> exceptionGoodsList = (List<String>) data;
                            if (!CollectionUtil.isEmpty(exceptionGoodsList)) {
                                DialogUtil.pdAmountException(getView().getActivity(), exceptionGoodsList, v -> {
                                            updateList(GsonUtil.gsonString(updateGoodsList), exceptionGoodsList, backToFinish);
                                        }, v -> {
                                            if (locationBean != null) {
                                                locationBean.setDefaultInventory(false);
                                            }
                                        }
                                );
                            } else {
                                updateList(GsonUtil.gsonString(updateGoodsList), null, backToFinish);
                            }
                        } else if (response.getCode() == 500 && "0053230007".equals(response.getSubCode()) &&
                                data instanceof Map) {
                            Map<String, String> dataMap = ((Map<String, Map<String, String>>) data).get("requireOccupyStock");
                            DialogUtil.tip(getView().getActivity(), InventoryUtil.getErrorMsg(dataMap, false));
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().showProgress(false);
                        }
                        // Reset after every check, so a later save finishes the screen only if the
                        // flag is set again.
                        backToFinish = false;
                        super.onComplete();
                    }
                });
    }
}
