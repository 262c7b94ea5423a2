package com.example.distribution.presenter.inventory;
import android.text.TextUtils;
import android.view.View;
import com.example.distribution.activity.R;
import com.example.distribution.bean.OldCheckGoodsOwnerBean;
import com.example.distribution.bean.inventory.OldInventoryCheckGoodsBean;
import com.example.distribution.bean.inventory.OldInventorySearchLocationBean;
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
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the no-list inventory count screen. It looks up a scanned position, checks scanned
 * goods against it, and keeps the bound goods list shown in the adapter.
 */
public class OldNoListInventoryPresenter extends BasePresenter<NoListView> implements View.OnClickListener {

    /*盘点方式*/
    private String pdType;
    /*盘点模式*/
    private InventorySetBean inventorySetBean;
    /*是否允许选择单位*/
    private boolean allowSelectStorageUnit;
    /**
     * Unit conversion factor passed to setGoodsList. It is 1 for a base barcode, and for an assist
     * barcode it comes from the convert lookup.
     */
    private double convert = 1;
    private HintDialog hintDialog;
    private BatchDialog<BatchBean> batchDialog;
    private OldInventorySearchLocationBean locationBean;
    private NoListModel noListModel;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> chooseOwnerGoodsList;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> otherGoodsList;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> noPdgoodsList;
    /**
     * noPdgoodsList is built from this list and bindingGoodsList in getLocationUpdate0.
     */
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> oldGoodsList;//盘点库位返回的商品
    private List<BatchBean> ownerList;
    private List<BatchBean> thisBatchList;
    private OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean;
    private String ownerId;
    /**
     * Makes sure the stored snGoodsBarcode is searched only once, after the first position load in
     * the shared-flag branch; it is cleared right after.
     */
    private boolean firstSnGoodsBarcode;
    private String snGoodsBarcode;
    /*是否需要选择确认商品(false:不确认商品，真：确认商品)*/
    private boolean isNeedConfirmationGoods = false;

    //查询库位
    private void getLocation(String positionName) {
        getView().showProgress(true);
        noListModel.getSearchLocationOld(positionName, new DFHttpCallBack<DFResponse<OldInventorySearchLocationBean>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<OldInventorySearchLocationBean> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    locationBean = response.getResult().getData();
                    if (locationBean == null) {
                        ToastUtil.toastFail(getString(R.string.common_abnormal_data), response.getResult().getContextId());
                        return;
                    }
                    // The position's owner is copied onto every goods bean below, so later checks
                    // and binds carry it.
                    ownerId = response.getResult().getData().getOwnerId();
                    if (!TextUtils.isEmpty(ownerId)) {
                        response.getResult().getData().getIsShipperFlag();
                        getView().getLayoutChangeType().setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(getView().getTvChangeType().getText().toString())) {
                            getView().getTvChangeType().setText(Util.getString(R.string.common_change));
                        }
                    }
                    goodsList = locationBean.getStockPdGoodsInFoDTOs();
                    String positionsName = response.getResult().getData().getPositionsName();
                    if (goodsList != null && goodsList.size() > 0) {
                        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
                            bean.setPositionGoods(true);
                            bean.setOwnerId(ownerId);
                        }
                        getView().getTvResetPosition().setVisibility(View.VISIBLE);
                        getView().getRecyclerView().setVisibility(View.VISIBLE);
                        getView().getEmptySpace().setVisibility(View.GONE);
                        // When unit selection is allowed, this branch returns after
                        // getGoodsInfosBySkuIds. The position label, scan hint and binding steps
                        // below are skipped here.
                        if (allowSelectStorageUnit) {
                            getGoodsInfosBySkuIds(positionsName);
                            return;
                        }
                    } else {
                        // An empty or null result is replaced with a new list, so the size checks
                        // below never see null.
                        goodsList = new ArrayList<>();
                        getView().getRecyclerView().setVisibility(View.GONE);
                        getView().getEmptySpace().setVisibility(View.VISIBLE);
                        setButtonVisible();
                    }
                    getView().getTvOnLocation().setText(positionsName);
                    if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                        getView().getScanEditText().setHint(HintUtil.hint(true, Hint.GOODS, Hint.SN));
                    } else {
                        getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip) + BoxUtil.getBoxStr());
                    }
                    getView().getScanEditText().requestFocus();
                    getView().getSearchIv().setVisibility(View.VISIBLE);
                    getView().getScanIv().setVisibility(View.GONE);
                    // Outside pdType "2" and unique-code mode, a position is bound automatically
                    // only when it holds exactly one item. With several items, they wait for a
                    // scan.
                    if (!"2".equals(pdType) && !"唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                        if (goodsList.size() == 1) {
                            OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean = goodsList.get(0);
                            if (isNeedConfirmationGoods) {
                                bean.setConfirmGoods(false);
                            }
                            bindingGoodsList.add(bean);
                            refreshAdapter(bindingGoodsList);
                        }
                    } else {
                        // In pdType "2" or unique-code mode, every item is reset to not counted
                        // (isPd 0) and bound. In unique-code mode only items whose barcode matches
                        // snGoodsBarcode are bound.
                        if (goodsList != null && goodsList.size() > 0) {
                            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
                                bean.setIsPd(0);
                                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                                    if (BarcodeUtil.barcodeMatch(bean.getSkuBarcode(), snGoodsBarcode)) {
                                        bindingGoodsList.add(bean);
                                    }
                                } else {
                                    bindingGoodsList.add(bean);
                                }
                            }
                        }
                        if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {//处于唯一码模式下的查找不到商品提示
                            if (bindingGoodsList.size() == 0) {
                                DFToast.toast("当前处于唯一码货品盘点模式，该货位下不存在唯一码货品！");
                            }
                        }
                        refreshAdapter(bindingGoodsList);
                        // Replays the stored unique-code scan once, against the freshly bound
                        // list.
                        if (!TextUtils.isEmpty(snGoodsBarcode) && firstSnGoodsBarcode) {
                            searchMethod(snGoodsBarcode);
                        }
                        firstSnGoodsBarcode = false;
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                super.onError(msg);
            }

            @Override
            public void onComplete() {//不管请求成功还是失败都会走此方法(隐藏加载条)
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    //更新库位
    private void getLocationUpdate0(final String actionType) {
        getView().showProgress(true);
        String positionName = getView().getTvOnLocation().getText().toString().trim();
        if (TextUtils.isEmpty(positionName)) {
            return;
        }
        noListModel.getSearchLocationOld(positionName, new DFHttpCallBack<DFResponse<OldInventorySearchLocationBean>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<OldInventorySearchLocationBean> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    locationBean = response.getResult().getData();
                    if (locationBean == null) {
                        ToastUtil.toastFail(getString(R.string.dis_position_info_cannot_empty), response.getResult().getContextId());
                        return;
                    }
                    oldGoodsList = response.getResult().getData().getStockPdGoodsInFoDTOs();
                    // The list is recreated only when null or empty. Entries left from an earlier
                    // call are kept, and new ones are appended.
                    if (CollectionUtil.isEmpty(noPdgoodsList)) {
                        noPdgoodsList = new ArrayList<>();
                    }
                    // When the server returns no goods for the position, nothing is added in
                    // either mode. getNoPdGoods still runs.
                    if (!CollectionUtil.isEmpty(oldGoodsList)) {
                        // pdType "1": start from every server item and drop the ones whose skuId
                        // and batchNo match a bound item. For example, skuId "A1" with batch "B2"
                        // gives the key "A1B2".
                        if ("1".equals(pdType)) {
                            noPdgoodsList.addAll(oldGoodsList);
                            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean oldGoods : oldGoodsList) {
                                String oldGoodsStr = oldGoods.getSkuId() + oldGoods.getBatchNo();
                                for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bindGoods : bindingGoodsList) {
                                    String bindGoodsStr = bindGoods.getSkuId() + bindGoods.getBatchNo();
                                    if (oldGoodsStr.equals(bindGoodsStr)) {
                                        noPdgoodsList.remove(oldGoods);
                                    }
                                }
                            }
                        } else {
                            // Other pdTypes: only bound items not marked counted (isPd != 1) are
                            // added. The server list here acts only as a non-empty gate.
                            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {
                                if (bean.getIsPd() != 1) {
                                    noPdgoodsList.add(bean);
                                }
                            }
                        }
                    }
                    getNoPdGoods(actionType);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                super.onError(msg);
            }

            @Override
            public void onComplete() {//不管请求成功还是失败都会走此方法(隐藏加载条)
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    //商品校验接口
    private void checkGoods(final String skuBarcode) {
        getView().showProgress(true);
        noListModel.getCheckGoodsOld(ownerId, skuBarcode, new DFHttpCallBack<DFResponse<OldInventoryCheckGoodsBean>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<OldInventoryCheckGoodsBean> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    // Goods from the check get stock 0 and the current owner before any dialog can
                    // use them.
                    otherGoodsList = response.getResult().getData().getStockPdGoods();
                    for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : otherGoodsList) {
                        bean.setStock(0);
                        bean.setOwnerId(ownerId);
                    }
                    Util.playFail();
                    // Exist 1: in unique-code mode, goods that are not unique-code goods are
                    // rejected. Otherwise the bind dialog opens with TAG_BIND.
                    if (response.getResult().getData().getExist() == 1) {
                        if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                            if (response.getResult().getData().getIsSn() != 1) {
                                ToastUtil.toastFail("当前开启”唯一码货品盘点“，请扫描唯一码货品条码！");
                                return;
                            }
                        }
                        hintDialog.setTitle(Util.getString(R.string.dis_binding_cargo_location));
                        // The tag tells the dialog's handler which bind flow was started: TAG_BIND
                        // here, TAG_BIND_SN for unique-code goods.
                        hintDialog.setTag("TAG_BIND");
                        hintDialog.show();
                        if (TtsSetCache.getOpenSpeech()) {
                            DFSpeeckUtil.speeck(Util.getString(R.string.dis_binding_cargo_location));
                        }
                    } else if (response.getResult().getData().getIsSn() == 1) {//判断是否是序列号
                        hintDialog.setTitle(Util.getString(R.string.dis_binding_cargo_location));
                        hintDialog.setTag("TAG_BIND_SN");
                        hintDialog.show();
                        if (TtsSetCache.getOpenSpeech()) {
                            DFSpeeckUtil.speeck(Util.getString(R.string.dis_binding_cargo_location));
                        }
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

            @Override
            public void onComplete() {//不管请求成功还是失败都会走此方法(隐藏加载条)
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    //商品校验接口(判断货主用)
    private void checkGoodsOwner(final String skuBarcode, String positionsId) {
        getView().showProgress(true);
        noListModel.checkGoodsOwnerOld(skuBarcode, positionsId, ownerId, new DFHttpCallBack<DFResponse<OldCheckGoodsOwnerBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(final DFResponse<OldCheckGoodsOwnerBean> response) {
                // A non-200 code, or an empty goods list, falls back to searchBoxCode with the
                // same barcode.
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    chooseOwnerGoodsList = response.getResult().getData().getStockPdGoodsList();
                    if (CollectionUtil.isEmpty(chooseOwnerGoodsList)) {
                        searchBoxCode(skuBarcode);
                        return;
                    }
                    if (goodsList == null) {
                        goodsList = new ArrayList<>();
                    }
                    // Owner-check goods are appended only when no existing item's base barcode
                    // equals the scan, ignoring case. This keeps a rescan from adding the same
                    // goods twice.
                    boolean isSome = false;
                    if (goodsList.size() > 0) {
                        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean stockPdGoodsInFoDTOsBean : goodsList) {
                            if (BarcodeUtil.baseBarcode(stockPdGoodsInFoDTOsBean.getSkuBarcode()).equalsIgnoreCase(skuBarcode)) {
                                isSome = true;
                            }
                        }
                    }
                    if (!isSome) {
                        goodsList.addAll(chooseOwnerGoodsList);
                    }
                    checkOwnerGoods(response, skuBarcode);
                } else {
                    searchBoxCode(skuBarcode);
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                super.onError(msg);
            }

            @Override
            public void onComplete() {//不管请求成功还是失败都会走此方法(隐藏加载条)
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    /**
     * Decides what a scan does after the owner check. If the goods exist, it picks the goods,
     * owner or batch; if not, it binds thisGoodsBean to the position.
     */
    private void checkOwnerGoods(DFResponse<OldCheckGoodsOwnerBean> response, final String skuBarcode) {
        int matchType = 0;
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
            matchType = BarcodeUtil.match(bean.getSkuBarcode(), skuBarcode);
        }
        if (response.getResult().getData().getExist() == 1) {
            boolean someBar = false;
            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : chooseOwnerGoodsList) {
                if (!TextUtils.isEmpty(bean.getMainBarcode())) {
                    if (skuBarcode.equalsIgnoreCase(bean.getMainBarcode())) {
                        someBar = true;
                    }
                }
            }
            // A scan equal to a main barcode picks the goods directly. Several candidates open
            // SelectGoodsActivity, and a single one updates its location.
            if (someBar) {
                if (chooseOwnerGoodsList.size() > 1) {
                    SelectGoodsActivity.start(getView().getActivity(), chooseOwnerGoodsList);
                } else {
                    updateGoodsLocation(chooseOwnerGoodsList.get(0).getSkuId());
                }
            } else {
                // isOwner 1 means an owner must be chosen first. Otherwise the batch check runs on
                // the candidates.
                if (response.getResult().getData().getIsOwner() == 1) {
                    batchDialog.setTitle(Util.getString(R.string.dis_choice_owner));
                    thisBatchList.clear();
                    // The owner list goes through a JSON round trip so it becomes BatchBean items
                    // the batch dialog adapter accepts.
                    ownerList = GsonUtil.jsonToList(GsonUtil.gsonString(response.getResult().getData().getOwnerList()), BatchBean.class);
                    batchDialog.setAdapter(ownerList);
                    // The create-batch view is hidden because this dialog is used to pick an owner
                    // here.
                    batchDialog.getBatchCreatView().setVisibility(View.GONE);
                    batchDialog.setTag("TAG_OWNER");
                    batchDialog.show();
                } else {
                    checkGoodsBatch(chooseOwnerGoodsList);
                }
            }
        } else {
            // Every bound item is unlocked before the new binding.
            if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
                for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {
                    bean.setLock(false);
                }
            }
            if (matchType == 2) { //辅助条码
                CommonPresenter.getAssistBarcodeConvert(skuBarcode, thisGoodsBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                        convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, thisGoodsBean.getUnit());
                        setGoodsList(convert);
                    }
                });
            } else if (matchType == 1) { //基础条码
                // A base barcode uses a factor of 1. Any other match type leaves the goods list
                // unchanged before binding.
                setGoodsList(1);
            }
            bindingGoods(thisGoodsBean.getSkuId(), thisGoodsBean.getOwnerId(), thisGoodsBean.getBatchNo(), thisGoodsBean);
        }
    }
}
