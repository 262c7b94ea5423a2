package com.example.distribution.presenter.inventory;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.OldNoListInventoryAdapter;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.bean.CheckGoodsBean;
import com.example.distribution.bean.GoodsSnBean;
import com.example.distribution.bean.inventory.OldInventoryPositionBean;
import com.example.distribution.bean.inventory.OldInventorySearchLocationBean;
import com.example.distribution.model.NoListModel;
import com.example.distribution.view.NoListView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.CheckGoodsWrapperBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.inventory.InventoryUpdateBean;
import df.jky.pda.common.cache.PicHintBean;
import df.jky.pda.common.cache.PicHintCache;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.function.inventory.bean.InventorySetBean;
import df.jky.pda.common.function.inventory.bean.InventorySetCache;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.receivebyquerygoods.QueryGoodsByInventoryFragment;
import df.jky.pda.common.receivebyquerygoods.bean.FuzzyQueryGoodsBean;
import df.jky.pda.common.receivebyquerygoods.util.QueryGoodsHelper;
import df.jky.pda.common.util.CheckGoodsWrapperUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Presenter for inventory counting without an order. It routes scans to position or goods lookups
 * and handles the header menu, dialogs and the submit and next-position buttons. Leaving or
 * switching modes is always gated the same way: it is allowed directly only while both
 * locationPdList and bindingGoodsList are empty; otherwise a confirm dialog is shown.
 */
public class OldNoListInventoryPresenter extends BasePresenter<NoListView> implements View.OnClickListener {

    private static final String ACTION_CLOSE = "close";
    private static final String ACTION_INVENTORY = "ACTION_INVENTORY";
    private static final String ACTION_NEXT_POSITION = "ACTION_NEXT_POSITION";
    private static final String ACTION_NO_CLOSE = "noClose";
    private static final String ADD_LOCATION = "ADD_LOCATION";
    private static final String IS_TRUE = "1";
    private static final String POSITION_INVENTORY = "2";
    private static final int RFID_CODE = 17;
    private static final String TYPE_BIND = "Bind";
    private static final String TYPE_UN_BIND = "unBind";

    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    private static final int REQUEST_CODE_ADD_BATCH = 3;
    private static final String TAG_RESET = "TAG_RESET";
    private static final String TAG_CLOSE = "TAG_CLOSE";

    private static final String TAG_BIND = "TAG_BIND";
    private static final String TAG_BATCH_BIND = "TAG_BATCH_BIND";
    private static final String TAG_BATCH = "TAG_BATCH";
    private static final String TAG_OWNER = "TAG_OWNER";
    private static final String TAG_INVENTORY_BY_ORDER = "TAG_INVENTORY_BY_ORDER";

    private static final String TAG_BIND_SN = "TAG_BIND_SN";

    private static final String CHANGE_LOCATION = "CHANGE_LOCATION";
    private final String mSnStatus2 = "2";
    private final String mSnStatus0 = "0";
    private final int boxStatus = 3;
    private String ownerId;

    private OldNoListInventoryAdapter adapter;
    private boolean allowSelectStorageUnit;
    private BatchDialog<BatchBean> batchDialog;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList;
    private List<String> boxList;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> chooseOwnerGoodsList;
    private boolean firstSnGoodsBarcode;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList;
    private List<GoodsSnBean> goodsSnList;
    private HeadPopupWindow headPopupWindow;
    private HintDialog hintDialog;
    private InventorySetBean inventorySetBean;
    private boolean isHideStock;
    private OldInventorySearchLocationBean locationBean;
    private List<OldInventoryPositionBean> locationPdList;
    private List<TradeAfterGoodsDtoArrBean> mainBarcodeList;
    private NoListModel noListModel;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> noPdgoodsList;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> oldGoodsList;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> otherGoodsList;
    private BatchBean ownerBean;
    private List<BatchBean> ownerList;
    private String pdType;
    private Set<String> requestIds;
    private String searchCode;
    private String snGoodsBarcode;
    private OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean snGoodsBean;
    private List<BatchBean> thisBatchList;
    private OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean;
    private List<Integer> unbindList;
    private List<InventoryUpdateBean> updateGoodsList;
    private double convert = 1.0;
    private String searchSn = "";
    private boolean isNeedConfirmationGoods = false;
    private boolean backToFinish = false;


    @Override
    public void init() {
        inventorySetBean = InventorySetCache.getInventorySet();
        initView();

        // Menu positions: 0 opens settings, 1 switches to order-based inventory, and 3 submits.
        // Other positions do nothing here.
        headPopupWindow.setOnItemClicklistener(position -> {
            if (position == 0) {
                ARouter.getInstance().build("/common/inventorySet").withString("DATA_TYPE", "0").navigation(getView().getActivity());
            } else if (position == 1) {
                if (CollectionUtil.isEmpty(locationPdList) && CollectionUtil.isEmpty(bindingGoodsList)) {
                    ARouter.getInstance().build("/dis/inventory").navigation();
                } else {
                    Util.playFail();
                    hintDialog.setTitle(Util.getString(R.string.dis_inventory_return_prompt));
                    hintDialog.setTag(TAG_INVENTORY_BY_ORDER);
                    hintDialog.show();
                }
            } else if (position == 3) {
                // isFirstClick drops rapid repeat taps so the same submit is not sent twice.
                if (OnClickUtils.isFirstClick()) {
                    submitInventory(ACTION_INVENTORY);
                }
            }
        });

        // The field is cleared before handling so the next scan starts empty. searchSn is reset so
        // a serial from an earlier scan does not carry into this lookup.
        getView().getScanEditText().setOnScanListener(result -> {
            getView().getScanEditText().setText("");
            searchSn = "";
            searchMethod(result);
            return false;
        });

        initHitDialog();
        initBatchDialog();
        getView().getBtnSubmit().setOnClickListener(this);
        getView().getBtnNextPosition().setOnClickListener(this);
        getView().getLayoutLocation().setOnClickListener(this);
        getView().getTvResetPosition().setOnClickListener(this);
        getView().getLayoutChangeType().setOnClickListener(this);

        getView().getActivity().getBack().setOnClickListener(v -> {
            if (CollectionUtil.isEmpty(locationPdList) && CollectionUtil.isEmpty(bindingGoodsList)) {
                // Only for pdType "2" does the activity finish with RESULT_OK; otherwise no result
                // is set.
                if ("2".equals(pdType)) {
                    getView().getActivity().setResult(Activity.RESULT_OK);
                }
                getView().getActivity().finish();
            } else {
                Util.playFail();
                hintDialog.setTitle(Util.getString(R.string.common_cancle_inventory_prompt));
                hintDialog.setTag(TAG_CLOSE);
                hintDialog.show();
            }
        });

        // The flag is saved before the hint image is shown, so the image appears only on the first
        // entry.
        if (!PicHintCache.getPicHintBean().isFristPdaccurate()) {
            PicHintBean picHintCache = PicHintCache.getPicHintBean();
            picHintCache.setFristPdaccurate(true);
            PicHintCache.putPicHintBean(picHintCache);
            DialogUtil.setPicDialog(getView().getActivity(), R.mipmap.common_ic_no_order_inventroy);
        }

        // Any editor action on the memo field returns focus to the scan field so the next scan
        // lands there. Returning true consumes the action.
        getView().getMemoEt().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_SEND) {
                InputMethodUtil.hideInput(getView().getMemoEt());
                getView().getScanEditText().requestFocus();
                return true;
            }
            return false;
        });

        getView().getMemoClear().setOnClickListener(v -> {
            Util.playSuccess();
            getView().getMemoEt().setText("");
        });
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("check");

        getView().getSearchIv().setOnClickListener(view -> {
            QueryGoodsByInventoryFragment queryGoodsByInventoryFragment = new QueryGoodsByInventoryFragment();
            queryGoodsByInventoryFragment.setOnItemClicklistener((FuzzyQueryGoodsBean fuzzyQueryGoodsBean) -> {
                addQueryGoods(fuzzyQueryGoodsBean);
            });
            // Added on top with a back stack entry, so back removes the search page instead of
            // finishing the activity.
            getView().getActivity().getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, queryGoodsByInventoryFragment).addToBackStack("queryGoods").commit();
        });
        if("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())){
            getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip));
        }
    }

    /**
     * Routing depends on whether a position is selected. Without one, the scan is first matched
     * against already listed position names, and anything unmatched is loaded as a new position.
     * With an empty list in the mode checked below, the scan is treated as a goods barcode
     * instead. With a position selected, every scan is a goods code. Empty scans are ignored.
     */
    private void searchMethod(String result) {
        if (!TextUtils.isEmpty(result)) {
            if (locationBean == null) {
                if (!CollectionUtil.isEmpty(locationPdList)) {
                    boolean isHaveName = false;
                    for (OldInventoryPositionBean positionBean : locationPdList) {
                        // There is no break here, so if two listed positions share a name,
                        // setCheckPosition runs for each and the last match stays selected.
                        if (result.equals(positionBean.getLocationBean().getPositionsName())) {
                            // In this mode, only positions that already hold bound goods count as
                            // a match. A name match without bound goods falls through to
                            // getLocation.
                            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())){
                                if (!CollectionUtil.isEmpty(positionBean.getBindingGoodsList())){
                                    setCheckPosition(positionBean);
                                    isHaveName = true;
                                }
                            }else {
                                setCheckPosition(positionBean);
                                isHaveName = true;
                            }
                        }
                    }
                    if (!isHaveName) {
                        getLocation(result);
                    }
                } else {
                    if("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())){
                        searchData(result);
                    }else {
                        getLocation(result);
                    }

                }
            } else {
                // Reset on every goods scan, so a conversion factor set by the previous scan is
                // not applied to this one.
                convert = 1;
                String searchStr = InterceptUtil.interceptBarcode(result);
                searchCode = searchStr;
                // The comparison is upper-cased, so a box code scanned in a different letter case
                // still counts as a repeat.
                if (boxList.contains(searchStr.toUpperCase())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                    return;
                }
                // A position with a non-null status other than "1" goes through the owner check
                // first. A null status or "1" searches the position's goods directly.
                if (locationBean.getCurStatus()!=null&&!"1".equals(locationBean.getCurStatus())) {
                    checkGoodsOwner(searchStr, locationBean.getPositionsId());
                } else {
                    searchPositionGoods(searchStr);
                }
            }
        }
    }


    /**
     * Looks up a scanned goods barcode and builds the list of positions to count from its stock
     * positions. Only the entry owned by the current member is used, and the goods must be
     * serial-managed and have at least one bound position.
     */
    private void searchData(final String result) {
        Map<String, String> data = new ArrayMap<>();
        String warehouseId = DFCacheHelper.getStore();
        data.put("barCode", result);
        data.put("warehouseId", warehouseId);
        data.put("type", "1");
        getView().showProgress(true);

        CommonModel.checkGoods(data,
            new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<CheckGoodsWrapperBean> wrapperBeanDFResponse) {
                    // A 200 response whose data is null shows no message; onComplete still hides
                    // the progress indicator.
                    if (wrapperBeanDFResponse.getCode() == 200) {
                        CheckGoodsWrapperBean data = wrapperBeanDFResponse.getResult().getData();
                        if (data != null) {
                            if (data.getType() == 1) {
                                CheckGoodsBean snGoods = CheckGoodsWrapperUtil.wrapperToBean(data, CheckGoodsBean.class);
                                if (snGoods != null && !CollectionUtil.isEmpty(snGoods.getData())) {
                                    CheckGoodsBean.DataBean pdabean = null;
                                    for (CheckGoodsBean.DataBean d : snGoods.getData()) {
                                        if (DFCacheHelper.getMemberId().equals(d.getGoodsDTO().getOwnerId())) {
                                            pdabean = d;
                                            break;
                                        }
                                    }
                                    if (pdabean == null) {
                                        ToastUtil.toastFail("自营货主不存在该货品", wrapperBeanDFResponse.getResult().getContextId());
                                        return;
                                    }
                                    if (CollectionUtil.isEmpty(pdabean.getPdaPositionsStocks())) {
                                        ToastUtil.toastFail("货品不存在绑定货位", wrapperBeanDFResponse.getResult().getContextId());
                                        return;
                                    }
                                    if ("1".equals(pdabean.getGoodsDTO().getIsSerailManagement())) {
                                        snGoodsBarcode = result;
                                    } else {
                                        ToastUtil.toastFail("当前开启”唯一码货品盘点“，请扫描唯一码货品条码！", wrapperBeanDFResponse.getResult().getContextId());
                                        return;
                                    }
                                    // The list is replaced only after every check above has
                                    // passed, so a rejected scan leaves the earlier position list
                                    // untouched.
                                    locationPdList = new ArrayList<>();
                                    // Names are collected in a HashSet to drop duplicates. Its
                                    // iteration order is unspecified, so the position loaded first
                                    // need not match the server's order.
                                    Set<String> positionsList = new HashSet<>();
                                    for (CheckGoodsBean.DataBean.PdaPositionsStocksBean positionsStocksBean : pdabean.getPdaPositionsStocks()) {
                                        // Positions with type code 5 or 10, and system positions,
                                        // are left out of the count.
                                        if (positionsStocksBean.getPositionsTypeCode() != 5 &&
                                            positionsStocksBean.getPositionsTypeCode() != 10 &&
                                            positionsStocksBean.getIsSysPosition()!=1) {
                                            positionsList.add(StringUtil.val(positionsStocksBean.getPositionsName()));
                                        }
                                    }

                                    if(positionsList.size()==0){
                                        ToastUtil.toastFail("当前货品不存在可盘点的货位！");
                                        return;
                                    }
                                    for (String positionStr : positionsList) {
                                        OldInventoryPositionBean positionBean = new OldInventoryPositionBean();
                                        OldInventorySearchLocationBean locationBean = new OldInventorySearchLocationBean();
                                        locationBean.setPositionsName(positionStr);
                                        positionBean.setLocationBean(locationBean);
                                        locationPdList.add(positionBean);
                                    }
                                    // Marks that the following position load was started by a
                                    // goods scan rather than a position scan.
                                    firstSnGoodsBarcode = true;
                                    getLocation(locationPdList.get(0).getLocationBean().getPositionsName());

                                } else {
                                    ToastUtil.toastFail(ResponseUtil.errorNoData(wrapperBeanDFResponse.getResult().getContextId()));
                                }
                            } else {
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
                    // The view can be detached by the time the callback returns, so nothing is
                    // touched in that case.
                    if (getView() == null) {
                        return;
                    }
                    Util.playFail();
                    PrintUtil.toastMakeText(msg);
                }

                @Override
                public void onComplete() {
                    if (getView() == null) {
                        return;
                    }
                    getView().showProgress(false);
                }
            });
    }


    /**
     * Applies a goods pick from the fuzzy search. It matches by skuId in goodsList and
     * bindingGoodsList, and a match in bindingGoodsList takes over thisGoodsBean. Non-batch goods
     * that are found only in goodsList get every row of that sku appended to bindingGoodsList.
     */
    private void addQueryGoods(FuzzyQueryGoodsBean fuzzyQueryGoodsBean) {
        boolean isGoods = false;
        boolean isBindingGoods = false;
        ReceiveGoods receiveGoodsBean = QueryGoodsHelper.toReturnGoodsBean(fuzzyQueryGoodsBean);
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
            if (receiveGoodsBean.getSkuId().equals(bean.getSkuId())) {
                isGoods = true;
                thisGoodsBean = bean;
                thisGoodsBean.setConfirmGoods(true);
                break;
            }
        }

        if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {
                if (receiveGoodsBean.getSkuId().equals(bean.getSkuId())) {
                    isBindingGoods = true;
                    thisGoodsBean = bean;
                    break;
                }
            }
        }
        if (isGoods && !isBindingGoods) {
            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
                if (thisGoodsBean.getIsBatch() != 1) {
                    if (bean.getSkuId().equals(thisGoodsBean.getSkuId())) {
                        bindingGoodsList.add(bean);
                    }
                }
            }
        }

        if (isGoods || isBindingGoods) {
            List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> thisList = new ArrayList<>();
            if (goodsList != null && goodsList.size() > 0) {
                for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
                    if (bean.getSkuId().equals(thisGoodsBean.getSkuId())) {
                        thisList.add(bean);
                    }
                }
            }
            // Cleared first so the batch dialog lists only this sku's batches, one entry per
            // goodsList row.
            if (thisGoodsBean.getIsBatch() == 1) {
                thisBatchList.clear();
                for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : thisList) {
                    BatchBean goodsBean = new BatchBean();
                    goodsBean.setLocking(bean.isLock());
                    goodsBean.setBatchNo(bean.getBatchNo());
                    goodsBean.setSkuId(bean.getSkuId());
                    goodsBean.setSkuBarcode(bean.getSkuBarcode());
                    thisBatchList.add(goodsBean);
                }
                setBatchGoods(1);
                if (!isGoods) {
                    setGoods();
                }
            } else {
                if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
                    for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBean : bindingGoodsList) {
                        // Selects the first bound row of this sku whose count is still below
                        // stock. Every row passed over before it, of any sku, is unlocked.
                        if (receiveGoodsBean.getSkuId().equals(goodsBean.getSkuId()) && goodsBean.getInventoryCount() < goodsBean.getStock()) {
                            thisGoodsBean = goodsBean;
                            break;
                        } else {
                            goodsBean.setLock(false);
                        }
                    }
                }
                if (!isGoods) {
                    setGoods();
                } else {
                    setBindingGoodsList(1);
                }

            }
        } else {
            ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_reset) {
            hintDialog.setTitle(Util.getString(R.string.dis_inventory_reset_prompt));
            hintDialog.setTag(TAG_RESET);
            hintDialog.show();
        } else if (i == R.id.btn_submit) {
            if (OnClickUtils.isFirstClick()) {
                submitInventory(ACTION_INVENTORY);
            }
        } else if (i == R.id.btn_next_position) {
            if (OnClickUtils.isFirstClick()) {
                submitInventory(ACTION_NEXT_POSITION);
            }
        } else if (i == R.id.layout_location) {
            showPositionList();
        } else if (i == R.id.tv_reset_position) {
            emptySpace();
        } else if (i == R.id.layoutChangeType) {
            showChangeTypePopView();
        }
    }

    /**
     * If anything was counted, positions that are not default-inventory go through
     * getLocationUpdate0 before the next action. With nothing counted, a submit finishes when
     * there are no positions or when the single position is the current one, and goes to batch
     * inventory when there are several. A next-position request with nothing counted moves
     * straight on.
     */
    private void submitInventory(String actionType) {
        // Must run first: the check below reads updateGoodsList.
        getPdGoods();
        if (!CollectionUtil.isEmpty(updateGoodsList)) {
            if (!locationBean.getDefaultInventory()) {
                getLocationUpdate0(actionType);
            } else {
                doNextAction(actionType);
            }
        } else {
            if (ACTION_INVENTORY.equals(actionType)) {
                if (!CollectionUtil.isEmpty(locationPdList)) {
                    if (locationPdList.size() == 1) {
                        if (locationBean == null) {
                            getView().getActivity().finish();
                        } else {
                            if (locationBean.getPositionsId().equals(locationPdList.get(0).getLocationBean().getPositionsId())) {
                                getView().getActivity().finish();
                            }
                        }
                    } else {
                        doBatchInventory();
                    }
                } else {
                    getView().getActivity().finish();
                }
            } else {
                doNextPosition();
            }
        }
    }

    /**
     * addPosition runs before resultPosition, which is given ADD_LOCATION.
     */
    private void doNextPosition() {
        addPosition();
        resultPosition(ADD_LOCATION);
    }

}
