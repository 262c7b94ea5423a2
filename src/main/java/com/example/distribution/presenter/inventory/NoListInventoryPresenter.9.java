package com.example.distribution.presenter.inventory;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.bean.inventory.BindGoodsBean;
import com.example.distribution.bean.inventory.InventoryPositionBean;
import com.example.distribution.bean.inventory.InventorySearchLocationBean;
import com.example.distribution.cache.SerialNumCache;
import com.example.distribution.model.NoListModel;
import com.example.distribution.view.NoListView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.inventory.InventoryUpdateBean;
import df.jky.pda.common.bean.inventory.StockPdDetailBean;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InventoryUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.label.util.LabelCacheHelper;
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

/**
 * Presenter for counting without an order. Bind, check and submit requests are tracked in
 * requestIds so repeated taps do not send the same request twice.
 */
public class NoListInventoryPresenter extends BasePresenter<NoListView> implements View.OnClickListener {

    private NoListModel noListModel;
    private List<InventoryPositionBean> locationPdList;
    private List<InventoryUpdateBean> updateGoodsList;
    private String searchCode;
    private String ownerId;
    private Set<String> requestIds;
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList;
    private InventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean;
    private boolean isHideStock;
    private String pdType;

    private double convert = 1.0;
    private SerialAndSerial2Bean searchSn = null;
    private List<BatchBean> thisBatchList;
    private InventorySearchLocationBean locationBean;
    private InventorySetBean inventorySetBean;
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> preGoodsList;
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> otherGoodsList;
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList;
    private boolean backToFinish = false;

    /**
     * Binds one SKU and batch to the current position and adds it to the binding list.
     */
    private void bindingGoods(String skuId, String ownerId, String batchNo, InventorySearchLocationBean.StockPdGoodsInFoDTOsBean dataBean) {
        // The request key is the MD5 of skuId, ownerId and batchNo. A second call for the same
        // triple is dropped until onError or onComplete removes the key.
        String pdaRequestId = MD5Util.getMd5Value(skuId + ownerId + batchNo);
        if (requestIds.contains(pdaRequestId)) return;
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        // Position id "0" is sent when no location is loaded.
        noListModel.setBindingGoods(locationBean == null ? "0" : locationBean.getPositionsId(), skuId, ownerId, batchNo, new DFHttpCallBack<DFResponse<List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    if (locationBean != null) locationBean.setCurStatus("1");
                    // Only the first returned item is used, so the response is expected to hold at
                    // least one.
                    thisGoodsBean = response.getResult().getData().get(0);
                    boolean isContain = false;
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {
                        // Goods are keyed by skuId plus batchNo as one string. A match updates the
                        // existing row's stock and id instead of adding a duplicate, and the loop
                        // keeps going so every matching row is updated.
                        if ((bean.getSkuId() + bean.getBatchNo()).equals(thisGoodsBean.getSkuId() + thisGoodsBean.getBatchNo())) {
                            bean.setStock(thisGoodsBean.getStock());
                            bean.setId(thisGoodsBean.getId());
                            bean.setPositionGoods(true);
                            isContain = true;
                        }
                    }
                    if (!isContain) {
                        thisGoodsBean.setPositionGoods(false);
                        //商品对应得换算因子
                        if (TextUtils.isEmpty(searchCode)) {
                            // With no scanned code, the convert factor is taken as 1.
                            setBindingGoodsList(1);
                        } else {
                            if (searchSn != null) {
                                CommonPresenter.getAssistBarcodeConvert(searchCode, thisGoodsBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                                    @Override
                                    public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                                        // The convert factor arrives later, by which time
                                        // thisGoodsBean may have been cleared.
                                        if (thisGoodsBean == null) return;
                                        convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, thisGoodsBean.getUnit());
                                        setBindingGoodsList(convert);
                                    }
                                });
                            } else {
                                thisGoodsBean.setSnList(CollectionUtil.toArrayList(searchSn));
                                setBindingGoodsList(1);
                            }
                        }
                    }
                    if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
                        setButtonVisible();
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                    // On failure, goods added through otherGoodsList are taken back out of
                    // goodsList. The list is then emptied so they are not removed twice.
                    if (!CollectionUtil.isEmpty(goodsList)) {
                        if (!CollectionUtil.isEmpty(otherGoodsList)) {
                            goodsList.removeAll(otherGoodsList);
                            otherGoodsList.clear();
                        }
                    }
                    // The goods that triggered the request are dropped from the binding list, and
                    // their lock, counted flag and count are reset to zero.
                    if (dataBean != null && !CollectionUtil.isEmpty(bindingGoodsList)) {
                        if (bindingGoodsList.contains(dataBean)) {
                            bindingGoodsList.remove(dataBean);
                            dataBean.setLock(false);
                            dataBean.setIsPd(0);
                            dataBean.setInventoryCount(0.0);
                            refreshAdapter(bindingGoodsList);
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                PrintUtil.toastMakeText(message);
                // The key is released on error and on completion so the same goods can be bound
                // again.
                requestIds.remove(pdaRequestId);
                super.onError(message);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                requestIds.remove(pdaRequestId);
                super.onComplete();
            }
        });
    }

    /**
     * 绑定多个商品
     *
     * @param locationId     库位Id
     * @param locationName   库位Name
     * @param goodsBeanList  请求的商品信息
     * @param ownerId        货主Id
     */
    private void bindingGoodsMore(String locationId, String locationName, List<BindGoodsBean> goodsBeanList, final List<BoxGoodsBean> boxGoodsBeans, String ownerId) {
        // The key is the MD5 of the whole request list serialised to JSON, so only an identical
        // batch is dropped while one is in flight.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(goodsBeanList));
        if (requestIds.contains(pdaRequestId)) return;
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        noListModel.setBindingGoodsMore(locationId, ownerId, goodsBeanList, new DFHttpCallBack<DFResponse<List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    if (boxGoodsBeans != null) {
                        locationBean.setCurStatus("1");
                        List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> data = response.getResult().getData();
                        for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                            // isOrderGoods marks a box as already matched, so it is not counted
                            // into another bound row.
                            if (!boxGoodsBean.isOrderGoods()) {
                                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : data) {
                                    if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(bean.getSkuId() + bean.getBatchNo())) {
                                        // The box count becomes the counted amount of the matching
                                        // returned row.
                                        bean.setInventoryCount(boxGoodsBean.getBoxCount());
                                        bean.getBoxList().add(boxGoodsBean.getBoxId());
                                        boxGoodsBean.setOrderGoods(true);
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
                        // The JSON round trip makes preGoodsList a separate copy, so later changes
                        // to bindingGoodsList or its items do not reach it.
                        String jsonString = GsonUtil.gsonString(bindingGoodsList);
                        preGoodsList = GsonUtil.jsonToList(jsonString, InventorySearchLocationBean.StockPdGoodsInFoDTOsBean.class);
                        if (!"\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode())) {
                            resultPosition("unBind", true);
                            getLocation(locationName);
                        } else {
                            InventoryPositionBean thisPositionBean = null;
                            int frontIndex = -1;
                            // Position names are matched ignoring case. frontIndex records where
                            // the current position sits, and thisPositionBean picks up an existing
                            // entry for the target location.
                            for (InventoryPositionBean lpdb : locationPdList) {
                                if (lpdb.getLocationBean().getPositionsName().equalsIgnoreCase(locationBean.getPositionsName())) {
                                    frontIndex = locationPdList.indexOf(lpdb);
                                } else if (lpdb.getLocationBean().getPositionsName().equalsIgnoreCase(locationName)) {
                                    thisPositionBean = lpdb;
                                }
                            }
                            // A new entry goes in at the current position's index, pushing the
                            // current one back, or at the head if the current one is not in the
                            // list.
                            int index = frontIndex == -1 ? 0 : frontIndex;
                            if (thisPositionBean == null) {
                                thisPositionBean = new InventoryPositionBean();
                                InventorySearchLocationBean searchLocationBean = new InventorySearchLocationBean();
                                searchLocationBean.setCurStatus("1");
                                searchLocationBean.setPositionsId(locationId);
                                searchLocationBean.setPositionsName(locationName);
                                thisPositionBean.setLocationBean(searchLocationBean);
                                locationPdList.add(index, thisPositionBean);
                            }
                            // This branch is only reached when the mode equals this literal, so
                            // the test comes down to the target position's bound goods. If it has
                            // none, the per-location lists are cleared and the location is
                            // reloaded; otherwise the stored position is switched to.
                            if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode()) && CollectionUtil.isEmpty(thisPositionBean.getBindingGoodsList())) {
                                goodsList.clear();
                                thisBatchList.clear();
                                bindingGoodsList.clear();
                                updateGoodsList.clear();
                                getLocation(thisPositionBean.getLocationBean().getPositionsName());
                            } else {
                                setCheckPosition(thisPositionBean);
                            }
                        }
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String message) {
                PrintUtil.toastMakeText(message);
                requestIds.remove(pdaRequestId);
                super.onError(message);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    /**
     * Unbinds by id. With type "close", a successful call also finishes the screen.
     */
    private void setUnBindingGoods(String id, final String type) {
        noListModel.setUnBindingGoods(id, new DFHttpCallBack<DFResponse<Integer>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<Integer> response) {
                if (response.getCode() == 200) {
                    // Only the "close" type finishes the screen, and pdType "2" also reports
                    // RESULT_OK to the caller.
                    if ("close".equals(type)) {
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
            public void onError(String message) {
                PrintUtil.toastMakeText(message);
                super.onError(message);
            }
        });
    }

    /**
     * Builds per-row diffs and checks stock with the server before updateList submits.
     */
    private void checkGoodsStock(List<InventoryUpdateBean> goodsLists) {
        List<StockPdDetailBean> stockPdDetailBeanList = new ArrayList<>();
        double allPdDiffNum = 0.0;
        for (InventoryUpdateBean inventoryUpdateBean : goodsLists) {
            // diff is the counted amount minus stock, so pdAmount 8 with stock 10 gives -2.
            double diff = DoubleUtil.sub(inventoryUpdateBean.getPdAmount(), inventoryUpdateBean.getStock());

            StockPdDetailBean bean = new StockPdDetailBean(0, inventoryUpdateBean.getPositionsId(), inventoryUpdateBean.getSkuId(),
                    inventoryUpdateBean.getPdAmount(), diff, inventoryUpdateBean.getBatchNo());
            stockPdDetailBeanList.add(bean);
            // Diffs are summed with their signs, so +2 on one row and -2 on another total 0 and
            // send the diff flag as 0.
            allPdDiffNum = DoubleUtil.doubleAdd(allPdDiffNum, diff);
            if (CollectionUtil.isNotEmpty(inventoryUpdateBean.getSnList())) {
                List<SerialAndSerial2Bean> serialList = new ArrayList<>();
                for (SerialAndSerial2Bean snBean : inventoryUpdateBean.getSnList()) {
                    // Only serial entries that carry a position id go into snDetailList.
                    if (StringUtil.isNotEmptyByPositionId(snBean.getPositionsId())) {
                        serialList.add(snBean);
                    }
                }
                inventoryUpdateBean.setSnDetailList(serialList);
            }
        }
        getView().showProgress(true);
        //盘亏校验
        CommonModel.inventoryCheckStock(stockPdDetailBeanList, DFCacheHelper.getStore(), ownerId, isHideStock ? 1 : 0
                , allPdDiffNum != 0 ? 1 : 0, null, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {

                    @Override
                    public void onSuccess(DFResponse<Object> response) {
                        final Object data = response.getResult().getData();
                        if (response.getCode() == 200) {
                            // On 200 the data is a list of codes. If it is non-empty, a dialog
                            // asks first: confirming submits with those codes, which are logged
                            // later; declining clears the default-inventory flag.
                            List<String> noStorageCode = (List<String>) data;
                            if (!CollectionUtil.isEmpty(noStorageCode)) {
                                DialogUtil.pdAmountException(getView().getActivity(), noStorageCode, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        updateList(GsonUtil.gsonString(goodsLists), noStorageCode, backToFinish);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //不同意继续下一点
                                        if (locationBean != null) {
                                            locationBean.setDefaultInventory(false);
                                        }
                                    }
                                });
                            } else {
                                updateList(GsonUtil.gsonString(goodsLists), null, backToFinish);
                            }
                        } else if (response.getCode() == 500 && "0053230007".equals(response.getSubCode()) && data instanceof Map) {
                            //占单失败处理
                            Map<String, Map<String, String>> requireOccupyStock = (Map<String, Map<String, String>>) data;
                            DialogUtil.tip(getView().getActivity(), InventoryUtil.getErrorMsg(requireOccupyStock.get("requireOccupyStock"),
                                    false));
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().showProgress(false);
                        }
                        // backToFinish is cleared after every check, whatever the result.
                        backToFinish = false;
                        super.onComplete();
                    }
                });
    }

    /**
     * Submits the serialised update list under a code derived from the inventory mode.
     */
    private void updateList(final String updateList, List<String> noStorageCode, final boolean backToFinish) {
        // If the same payload is submitted while it is still in flight, a toast is shown instead
        // of sending it again.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(updateList));
        if (requestIds.contains(pdaRequestId)) {
            ToastUtil.toastFail(R.string.dis_inventpry_is_in_processing);
            return;
        }
        requestIds.add(pdaRequestId);
        String pdTypeCode;
        // The inventory mode maps to the submitted type code: the first literal gives "3", the
        // second "4", and anything else "0".
        if ("\u591a\u4eba\u76d8\u70b9".equals(inventorySetBean.getInventoryMode())) {
            pdTypeCode = "3";
        } else if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode())) {
            pdTypeCode = "4";
        } else {
            pdTypeCode = "0";
        }
        //是否更改了入库类别 0:不能修改 1：可以修改
        String changeClassType = (getView().getLayoutChangeType().getVisibility() == View.VISIBLE &&
                Util.getString(R.string.common_change).equals(getView().getTvChangeType().getText().toString())) ? "1" : "0";
        getView().showProgress(true);
        String finalPdTypeCode = pdTypeCode;
        noListModel.getUpdateList(updateList, pdTypeCode, changeClassType,
                new DFHttpCallBack<DFResponse<List<ClassificationBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<ClassificationBean>> response) {
                        getView().showProgress(false);
                        if (response.getCode() == 200) {
                            getView().getMemoEt().setText("");
                            // After a successful submit, the memo, the serial cache and the
                            // position list are cleared and the action buttons are hidden, ready
                            // for a new count.
                            SerialNumCache.clean();
                            locationPdList.clear();
                            resultPosition("Bind", false);
                            getView().getBtnNextPosition().setVisibility(View.GONE);
                            getView().getBtnSubmit().setVisibility(View.GONE);
                            getView().getLayoutChangeType().setVisibility(View.GONE);
                            List<ClassificationBean> list = response.getResult().getData();
                            if (!CollectionUtil.isEmpty(list)) {
                                if (!CollectionUtil.isEmpty(noStorageCode)) {
                                    // No-stock codes are logged against the pdId of the first
                                    // returned classification.
                                    savePdLog(noStorageCode, list.get(0).getPdId());
                                }
                                //修改入库类型
                                for (ClassificationBean classificationBean : list) {
                                    // Every classification is given bill type "4" before it is
                                    // handed on.
                                    classificationBean.setBillType("4");
                                }
                                // The first entry's warehouse list decides whether the
                                // classification screen opens or a plain success toast is shown.
                                if (!CollectionUtil.isEmpty(list.get(0).getWarehouseList())) {
                                    WarehouseClassificationActivity.setGoodsList(list, updateList, "No_ORDER_INVENTORY");
                                    Intent intent = new Intent(getView().getActivity(), WarehouseClassificationActivity.class);
                                    getView().getActivity().startActivity(intent);
                                } else {
                                    ToastUtil.toastSuccess(Util.getString(R.string.dis_inventory_success));
                                }
                            } else {
                                ToastUtil.toastSuccess(Util.getString(R.string.dis_inventory_success));
                            }
                            //回单模式返回
                            if ("2".equals(finalPdTypeCode) || backToFinish) {
                                getView().getActivity().setResult(Activity.RESULT_OK);
                                getView().getActivity().finish();
                            }
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Util.playFail();
                        PrintUtil.toastMakeText(message);
                        // The key is released on both paths so the same list can be resubmitted.
                        requestIds.remove(pdaRequestId);
                        super.onError(message);
                    }

                    @Override
                    public void onComplete() {
                        getView().showProgress(false);
                        requestIds.remove(pdaRequestId);
                        super.onComplete();
                    }
                });
    }

    /**
     * Uploads the no-stock codes confirmed in the dialog for the given pdId.
     */
    private void savePdLog(List<String> noStorageCode, String pdId) {
        CommonModel.inventoryCheckLogUpload(noStorageCode, pdId, new DFHttpCallBack<DFResponse<List<String>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<String>> response) {
                if (response.getCode() == 200) {
                    PrintUtil.toastMakeText(Util.getString(R.string.router_log_success));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The label cache inventory type is reset to this literal whenever the screen pauses.
        LabelCacheHelper.setInventoryType("\u65e0\u5355\u76d8\u70b9");
    }
}
