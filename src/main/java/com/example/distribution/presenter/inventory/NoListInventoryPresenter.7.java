package com.example.distribution.presenter.inventory;

import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.bean.inventory.InventoryPositionBean;
import com.example.distribution.bean.inventory.InventorySearchLocationBean;
import com.example.distribution.model.NoListModel;
import com.example.distribution.view.NoListView;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.util.DFToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoListInventoryPresenter extends BasePresenter<NoListView> implements View.OnClickListener {
    private NoListModel noListModel;
    private InventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean;//本次提交商品
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> preGoodsList;//缓存商品
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList;//商品
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList;//绑定商品
    private InventorySearchLocationBean locationBean;
    private boolean isNeedConfirmationGoods = false;//商品是否需要确认
    private List<InventoryPositionBean> locationPdList;//存放绑定货位的商品
    private String pdType;
    private boolean allowSelectStorageUnit;
    private String ownerId; //货主id
    private boolean firstSnGoodsBarcode;
    private InventorySetBean inventorySetBean;
    private String snGoodsBarcode;
    private void setGoods() {
        // In unique-code mode a serial-tracked item is counted through the serial input screen, so
        // it takes no plain +1 here.
        if("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() == 1){
            jumpSerialInput(thisGoodsBean);
            return;
        }
        // Each call counts one more unit. The line is then locked and put at the head of the bound
        // list, so the newest scan shows first.
        thisGoodsBean.setInventoryCount(thisGoodsBean.getInventoryCount() + 1);//提交数量
        thisGoodsBean.setIsPd(1);
        thisGoodsBean.setLock(true);
        //给绑定商品数据赋值
        bindingGoodsList.add(0, thisGoodsBean);
        //刷新界面
        if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
            setButtonVisible();
        }

    }
    private void getLocation(String keyWord) {
        getView().showProgress(true);
        noListModel.getSearchLocation(keyWord,
                new DFHttpCallBack<DFResponse<InventorySearchLocationBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<InventorySearchLocationBean> result) {
                getView().showProgress(false);
                // Any code other than 200 counts as failure and shows the server message.
                if (result.getCode() == 200) {
                    Util.playSuccess();
                    locationBean = result.getResult().getData();
                    // With no data, the previous goods list and bindings are left untouched.
                    if (locationBean == null) {
                        ToastUtil.toastFail(getString(R.string.common_abnormal_data), result.getResult().getContextId());
                        return;
                    }
                    ownerId = result.getResult().getData().getOwnerId();
                    // The change-type switch is only updated when the location has an owner.
                    // Otherwise it keeps its previous visibility.
                    if(!TextUtils.isEmpty(ownerId)){
                        if(result.getResult().getData().getIsShipperFlag() == 1){
                            getView().getLayoutChangeType().setVisibility(View.VISIBLE);
                            // Default text is set only when the field is empty, so a choice made
                            // earlier stays.
                            if(TextUtils.isEmpty(getView().getTvChangeType().getText().toString())){
                                getView().getTvChangeType().setText(Util.getString(R.string.common_change));
                            }
                        }else{
                            getView().getLayoutChangeType().setVisibility(View.GONE);
                        }
                    }
                    goodsList = locationBean.getStockPdGoodsInFoDTOs();
                    String positionName = result.getResult().getData().getPositionsName();

                    if (goodsList != null && goodsList.size() > 0) {
                        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean good : goodsList) {
                            // Every line is marked as coming from the location and stamped with
                            // the location owner. The later merge and submit read these values.
                            good.setPositionGoods(true);//设置数据来自货位多sku商品
                            good.setOwnerId(ownerId);
                        }
                        getView().getTvResetPosition().setVisibility(View.VISIBLE);
                        getView().getRecyclerView().setVisibility(View.VISIBLE);
                        getView().getEmptySpace().setVisibility(View.GONE);
                        // With storage-unit selection on, the rest of the setup is handed to
                        // getGoodsInfosBySkuIds. That includes the hint, the binding and the cache
                        // merge, all skipped here.
                        if(allowSelectStorageUnit){
                            getGoodsInfosBySkuIds(positionName);
                            return;
                        }
                    } else {
                        // An empty replacement list lets the size checks and the cache merge below
                        // run without a null list.
                        goodsList = new ArrayList<>();
                        getView().getRecyclerView().setVisibility(View.GONE);
                        getView().getEmptySpace().setVisibility(View.VISIBLE);
                        setButtonVisible();
                    }
                    getView().getTvOnLocation().setText(positionName);
                    // The whole location handling hangs on the literal mode name "唯一码货品盘点". In
                    // that mode, and when pdType is "2", every goods line of the location is shown
                    // at once instead of waiting for a scan.
                    if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                        getView().getScanEditText().setHint(HintUtil.hint(true, Hint.GOODS, Hint.SN));
                    } else {
                        getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip) + BoxUtil.getBoxStr());
                    }
                    getView().getScanEditText().requestFocus();
                    getView().getSearchIv().setVisibility(View.VISIBLE);
                    getView().getScanIv().setVisibility(View.GONE);
                    //无需扫描，直接展示
                    if ("2".equals(pdType) || "唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                            if(goodsList != null && goodsList.size() > 0){
                                //给商品盘点标识初始赋值0
                                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean good : goodsList) {
                                    good.setIsPd(0);
                                    if("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())){//唯一码货品盘点模式过滤数据
                                        // Only lines whose SKU barcode matches the scanned serial
                                        // goods barcode are bound in this mode.
                                        if(BarcodeUtil.barcodeMatch(good.getSkuBarcode(),snGoodsBarcode)){
                                            bindingGoodsList.add(good);
                                        }
                                    }else{
                                        bindingGoodsList.add(good);
                                    }
                                }
                            }
                        if("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && bindingGoodsList.size() == 0){
                            DFToast.toast("当前处于唯一码货品盘点模式，该货位下不存在唯一码货品！");
                        }
                        refreshAdapter(bindingGoodsList);

                        // The scanned barcode is searched once on the first location load. The
                        // flag is cleared even when no barcode was given, so later loads never
                        // repeat it.
                        if(!TextUtils.isEmpty(snGoodsBarcode) && firstSnGoodsBarcode){//主动执行一遍搜索逻辑
                           searchMethod(snGoodsBarcode);
                        }
                        firstSnGoodsBarcode = false;
                    } else {
                        //只有一个商品时直接添加
                        if (goodsList.size() == 1) {
                            InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInfo = goodsList.get(0);
                            // When confirmation is required, the auto-added line starts
                            // unconfirmed, so it still needs the user to confirm it.
                            if(isNeedConfirmationGoods){
                                goodsInfo.setConfirmGoods(false);
                            }
                            bindingGoodsList.add(goodsInfo);
                            refreshAdapter(bindingGoodsList);
                        }
                    }
                    // Cached goods from before this lookup are merged once and then dropped. Each
                    // line is keyed by skuId plus batch number, for example skuId "1001" and batch
                    // "B7" give "1001B7".
                    if (!CollectionUtil.isEmpty(preGoodsList)) {
                        Map<String, InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> map = new HashMap<>();
                        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : preGoodsList) {
                            map.put(bean.getSkuId() + StringUtil.val(bean.getBatchNo()), bean);
                        }
                        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goods : goodsList) {
                            // A cached line keeps its own counts but takes stock, owner and id
                            // from the fresh server data for the same key.
                            InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean = map.get(goods.getSkuId() + StringUtil.val(goods.getBatchNo()));
                            if (bean != null) {
                                bean.setStock(goods.getStock());
                                bean.setOwnerId(goods.getOwnerId());
                                bean.setId(goods.getId());
                            }
                        }
                        if (!CollectionUtil.isEmpty(bindingGoodsList)) {
                            // Bound lines with no cached twin are appended after the cached ones.
                            // A bound line that has a twin is left out, and the cached copy stands
                            // in for it.
                            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {
                                InventorySearchLocationBean.StockPdGoodsInFoDTOsBean b = map.get(bean.getSkuId() + StringUtil.val(bean.getBatchNo()));
                                if (b == null) {
                                    preGoodsList.add(bean);
                                }
                            }
                        }
                        bindingGoodsList = preGoodsList;
                        refreshAdapter(bindingGoodsList);
                        // Clearing the cache keeps the merge from running again on the next
                        // location lookup.
                        preGoodsList = null;
                    }
                } else {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId());
                }
            }

            @Override
            public void onError(String code) {
                // The failure sound and code are shown before the default error handling runs.
                Util.playFail();
                PrintUtil.toastMakeText(code);
                super.onError(code);
            }

            @Override
            public void onComplete() {
                // The progress bar is hidden again here because onSuccess is not the only path
                // that ends the request.
                getView().showProgress(false);
                super.onComplete();
            }
        });

    }

    /**
     * This repeats getLocation, but binds goods into the list saved for this position in
     * locationPdList, and filters unique-code goods by snBarcode. The on-location text is not
     * updated here.
     */
    private void getLocationBatch(String positionName, String snBarcode) {
        getView().showProgress(true);
        noListModel.getSearchLocation(positionName,
                new DFHttpCallBack<DFResponse<InventorySearchLocationBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<InventorySearchLocationBean> result) {
                getView().showProgress(false);
                if (result.getCode() == 200) {
                    Util.playSuccess();
                    locationBean = result.getResult().getData();
                    if (locationBean == null) {
                        ToastUtil.toastFail(getString(R.string.common_abnormal_data), result.getResult().getContextId());
                        return;
                    }
                    ownerId = result.getResult().getData().getOwnerId();
                    if(!TextUtils.isEmpty(ownerId)){
                        if(result.getResult().getData().getIsShipperFlag() == 1){
                            getView().getLayoutChangeType().setVisibility(View.VISIBLE);
                            if(TextUtils.isEmpty(getView().getTvChangeType().getText().toString())){
                                getView().getTvChangeType().setText(Util.getString(R.string.common_change));
                            }
                        }else{
                            getView().getLayoutChangeType().setVisibility(View.GONE);
                        }
                    }
                    goodsList = locationBean.getStockPdGoodsInFoDTOs();
                    // This local name hides the positionName parameter, so the name from the
                    // server response is what gets passed on.
                    String positionName = result.getResult().getData().getPositionsName();
                    if (goodsList != null && goodsList.size() > 0) {
                        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean good : goodsList) {
                            good.setPositionGoods(true);//设置数据来自货位多sku商品
                            good.setOwnerId(ownerId);

                        }
                        getView().getTvResetPosition().setVisibility(View.VISIBLE);
                        getView().getRecyclerView().setVisibility(View.VISIBLE);
                        getView().getEmptySpace().setVisibility(View.GONE);
                        if(allowSelectStorageUnit){
                            getGoodsInfosBySkuIds(positionName);
                            return;
                        }
                    } else {
                        goodsList = new ArrayList<>();
                        getView().getRecyclerView().setVisibility(View.GONE);
                        getView().getEmptySpace().setVisibility(View.VISIBLE);
                        setButtonVisible();
                    }

                    if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                        getView().getScanEditText().setHint(HintUtil.hint(true, Hint.GOODS, Hint.SN));
                    } else {
                        getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip) + BoxUtil.getBoxStr());
                    }

                    getView().getScanEditText().requestFocus();
                    getView().getSearchIv().setVisibility(View.VISIBLE);
                    getView().getScanIv().setVisibility(View.GONE);
                    // Only the saved entry whose position name equals the response's name,
                    // ignoring case, is filled. If no entry matches, nothing is bound or refreshed
                    // for this location.
                    for (InventoryPositionBean bean : locationPdList) {
                        if (bean.getLocationBean().getPositionsName().equalsIgnoreCase(locationBean.getPositionsName())) {
                            //存在的话取出该货位下绑定的商品，放入到绑定容器当中
                            bindingGoodsList = bean.getBindingGoodsList();
                            // A position saved without a list gets an empty one, so goods can be
                            // added to it.
                            if (bindingGoodsList == null) {
                                bindingGoodsList = new ArrayList<>();
                            }

                            //无需扫描，直接展示
                            if ("2".equals(pdType) || "唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                                if (goodsList != null && goodsList.size() > 0) {
                                    //给商品盘点标识初始赋值0
                                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean good : goodsList) {
                                        good.setIsPd(0);
                                        if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {//唯一码货品盘点模式过滤数据
                                            if (BarcodeUtil.barcodeMatch(good.getSkuBarcode(), snBarcode)) {
                                                bindingGoodsList.add(good);
                                            }
                                        } else {
                                            bindingGoodsList.add(good);
                                        }
                                    }
                                }
                                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && bindingGoodsList.size() == 0) {
                                    DFToast.toast("当前处于唯一码货品盘点模式，该货位下不存在唯一码货品！");
                                }
                                refreshAdapter(bindingGoodsList);
                                if (!TextUtils.isEmpty(snBarcode) && firstSnGoodsBarcode) {//主动执行一遍搜索逻辑
                                    searchMethod(snBarcode);
                                }
                                firstSnGoodsBarcode = false;
                            } else {
                                //只有一个商品时直接添加
                                if (goodsList.size() == 1) {
                                    InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInfo = goodsList.get(0);
                                    if (isNeedConfirmationGoods) {
                                        goodsInfo.setConfirmGoods(false);
                                    }
                                    bindingGoodsList.add(goodsInfo);
                                    refreshAdapter(bindingGoodsList);
                                }
                            }
                            if (!CollectionUtil.isEmpty(preGoodsList)) {
                                Map<String, InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> map = new HashMap<>();
                                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean1 : preGoodsList) {
                                    map.put(bean1.getSkuId() + StringUtil.val(bean1.getBatchNo()), bean1);
                                }
                                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goods : goodsList) {
                                    InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean1 = map.get(goods.getSkuId() + StringUtil.val(goods.getBatchNo()));
                                    if (bean1 != null) {
                                        bean1.setStock(goods.getStock());
                                        bean1.setOwnerId(goods.getOwnerId());
                                        bean1.setId(goods.getId());
                                    }
                                }
                                if (!CollectionUtil.isEmpty(bindingGoodsList)) {
                                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean1 : bindingGoodsList) {
                                        InventorySearchLocationBean.StockPdGoodsInFoDTOsBean b = map.get(bean1.getSkuId() + StringUtil.val(bean1.getBatchNo()));
                                        if (b == null) {
                                            preGoodsList.add(bean1);
                                        }
                                    }
                                }
                                bindingGoodsList = preGoodsList;
                                refreshAdapter(bindingGoodsList);
                                preGoodsList = null;
                            }
                            // The list may have been replaced above, by a new empty list or by the
                            // cache. It is written back so the saved entry keeps the list the
                            // screen now shows.
                            bean.setBindingGoodsList(bindingGoodsList);
                            break;
                        }
                    }
                } else {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId());
                }
            }

            @Override
            public void onError(String code) {
                Util.playFail();
                PrintUtil.toastMakeText(code);
                super.onError(code);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

}
