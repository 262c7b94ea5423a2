/*
 * Runs a location-by-location stock count with no source order on a scanner screen. Each scan goes
 * through searchMethod. With no current location, the scan is treated as a location name, or in
 * unique-code mode as a serial goods barcode that yields a list of candidate locations. With a
 * location loaded, the scan is resolved as a goods barcode, main barcode, box code or serial
 * number, and goods not yet at the location are bound to it through server calls. The presenter
 * shares these fields: locationBean is the open location, goodsList is its stock rows,
 * bindingGoodsList is the rows on screen, thisGoodsBean is the row the next count goes to, and
 * locationPdList holds finished locations with their own lists. Submitting turns counted rows into
 * update beans, may zero-fill uncounted ones, checks stock with the server and then posts every
 * location in one request.
 */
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
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.constant.PosiType;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import com.example.distribution.bean.inventory.PositionNameBean;
import com.example.distribution.dialog.OldNoPdGoodsDialog;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.EditTextUtil;
import android.view.KeyEvent;
import android.widget.TextView;
import com.example.distribution.bean.inventory.OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import java.util.Collections;
import com.example.distribution.bean.inventory.BindGoodsBean;
import com.example.distribution.cache.SerialNumCache;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.BoxInfoBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BeanUtil;
import df.jky.pda.router.callback.CallBack;
import android.content.Intent;
import com.example.distribution.bean.OldCheckGoodsOwnerBean;
import com.example.distribution.bean.inventory.OldInventoryCheckGoodsBean;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.common.bean.inventory.StockPdDetailBean;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.InventoryUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.label.util.LabelCacheHelper;

/**
 * Presenter for NoListView and also the click listener that init registers on the submit,
 * next-position, location, reset and change-type views; all mutable state lives in this instance
 * and is changed on the main thread from listeners and HTTP callbacks.
 */
public class OldNoListInventoryPresenter extends BasePresenter<NoListView> implements View.OnClickListener {

    /**
     * Action and tag strings. Several methods compare against literal copies of these values, for
     * example "ACTION_INVENTORY" in doNextAction and "TAG_CLOSE" in initHitDialog, so a constant
     * and its literal must keep the same text.
     */
    private static final String ACTION_CLOSE = "close";
    private static final String ACTION_INVENTORY = "ACTION_INVENTORY";
    private static final String ACTION_NEXT_POSITION = "ACTION_NEXT_POSITION";
    private static final String ACTION_NO_CLOSE = "noClose";
    private static final String ADD_LOCATION = "ADD_LOCATION";
    private static final String IS_TRUE = "1";
    private static final String POSITION_INVENTORY = "2";
    /**
     * Request code passed to RFIDActivity; onActivityResult uses it to apply the returned tag
     * count to snGoodsBean's row.
     */
    private static final int RFID_CODE = 17;
    private static final String TYPE_BIND = "Bind";
    private static final String TYPE_UN_BIND = "unBind";

    /**
     * Request codes for the serial-entry screen opened by jumpSerialInput and the add-batch screen
     * opened by getGoodsDetail; onActivityResult branches on them.
     */
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    private static final int REQUEST_CODE_ADD_BATCH = 3;
    /**
     * Tags set on hintDialog before showing it; initHitDialog's submit listener reads the tag back
     * from the clicked view and switches on its text.
     */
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
    /**
     * Owner sent with goods, serial and stock lookups. It is set from the location response, a
     * main-barcode search, a box, or the goods the user picks; selectPositionSn falls back to the
     * member id when it is still null.
     */
    private String ownerId;

    private OldNoListInventoryAdapter adapter;
    //是否允许多单位
    private boolean allowSelectStorageUnit;
    /**
     * One dialog serves three flows that the tag tells apart: owner choice (TAG_OWNER), batch
     * choice for counting (TAG_BATCH) and batch choice that also binds the goods to the location
     * (TAG_BATCH_BIND).
     */
    private BatchDialog<BatchBean> batchDialog;
    //存放goodsId货品列表
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList;
    /**
     * Upper-cased box codes already counted at the current location. searchMethod and
     * searchPositionGoods reject a code found here, and resultPosition clears it when the location
     * ends.
     */
    private List<String> boxList;
    //处理ByGoodsId下发的货品列表
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> chooseOwnerGoodsList;
    /**
     * Set by searchData after it builds the candidate locations, so that the first location load
     * replays the serial barcode once through searchMethod; the location loaders clear it right
     * after.
     */
    private boolean firstSnGoodsBarcode;

    /**
     * 商品类
     */
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList;
    /**
     * Filled from SerialNumCache in onRestart and used only there to add returned serial counts to
     * matching rows.
     */
    private List<GoodsSnBean> goodsSnList;
    private HeadPopupWindow headPopupWindow;
    private HintDialog hintDialog;

    /**
     * 盘点设置
     */
    private InventorySetBean inventorySetBean;
    //是否隐藏库存
    private boolean isHideStock;

    /**
     * 类变量
     */
    private OldInventorySearchLocationBean locationBean;

    /**
     * 已盘点的库位列表
     */
    private List<OldInventoryPositionBean> locationPdList;
    /**
     * Result of the last searchMainBarcode call. getGoods reads the batch list of its first entry
     * and getSkuGoods looks up a spec id in it.
     */
    private List<TradeAfterGoodsDtoArrBean> mainBarcodeList;
    private NoListModel noListModel;
    /**
     * Goods expected at the location but not counted, built by getLocationUpdate0 and offered to
     * the user by getNoPdGoods before saving.
     */
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> noPdgoodsList;
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> oldGoodsList;//盘点库位返回的商品
    /**
     * Goods returned by checkGoods that are not yet at the location. They get merged into
     * goodsList when the user agrees to bind, and bindingGoods removes them from goodsList again
     * if the bind fails.
     */
    private List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> otherGoodsList;
    private BatchBean ownerBean;
    private List<BatchBean> ownerList;


    /**
     * 类型
     */
    private String pdType;
    //正在进行中的绑定请求,防止重复提交
    private Set<String> requestIds;
    /**
     * Last scan after interceptBarcode. bindingGoods uses it to choose between counting 1 and
     * asking for an assist-barcode conversion, and updateGoodsLocation clears it so that goods
     * picked from a list count as 1.
     */
    private String searchCode;
    /**
     * 唯一货品盘点货品条码
     */
    private String snGoodsBarcode;
    /**
     * Row whose RFID read is pending; the RFID_CODE result counts tags for rows with this row's
     * sku.
     */
    private OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean snGoodsBean;
    // 当前商品批次关系
    private List<BatchBean> thisBatchList;
    // 选中盘点的商品
    private OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean;

    /**
     * 未绑定的商品参数
     */
    private List<Integer> unbindList;

    /**
     * Update beans for the open location, rebuilt by getPdGoods on each submit and stored in its
     * locationPdList entry by addPosition.
     */
    private List<InventoryUpdateBean> updateGoodsList;  //回传给后台的数据

    //每次累加的盘点数量
    private double convert = 1.0;
    /**
     * Serial number waiting for a bind confirmed in matchingGoods; bindingGoods then sets it as
     * the new row's serial list. Every scan resets it to empty so an old serial is not attached to
     * later goods.
     */
    private String searchSn = "";
    /*是否需要选择确认商品(false:不确认商品，真：确认商品)*/
    private boolean isNeedConfirmationGoods = false;
    /**
     * Set by the close confirmation so a successful submit also finishes the activity;
     * checkGoodsStock resets it when its request completes.
     */
    private boolean backToFinish = false;


    @Override
    public void init() {
        // Settings must be read before initView, because initView may call searchMethod with a
        // location name and the mode checks there dereference inventorySetBean.
        inventorySetBean = InventorySetCache.getInventorySet();
        // initView creates the lists, dialogs, popup and adapter that every listener below uses,
        // so it has to run first.
        initView();

        // Menu indices follow the order built in initView: 0 opens local settings, 1 switches to
        // order-based counting, 3 submits the whole count; index 2 is this screen and has no
        // branch.
        headPopupWindow.setOnItemClicklistener(position -> {
            if (position == 0) {
                ARouter.getInstance().build("/common/inventorySet").withString("DATA_TYPE", "0").navigation(getView().getActivity());
            } else if (position == 1) {
                // Leaving for order-based counting is allowed directly only when no location is
                // recorded and no rows are listed; otherwise the user must confirm, because the
                // recorded counts would be lost.
                if (CollectionUtil.isEmpty(locationPdList) && CollectionUtil.isEmpty(bindingGoodsList)) {
                    ARouter.getInstance().build("/dis/inventory").navigation();
                } else {
                    Util.playFail();
                    hintDialog.setTitle(Util.getString(R.string.dis_inventory_return_prompt));
                    hintDialog.setTag(TAG_INVENTORY_BY_ORDER);
                    hintDialog.show();
                }
            } else if (position == 3) {
                if (OnClickUtils.isFirstClick()) {
                    submitInventory(ACTION_INVENTORY);
                }
            }
        });

        // The input is cleared and searchSn reset before dispatch, so a serial from an earlier
        // bind prompt cannot attach to the goods from this scan. Returning false leaves the event
        // to the scan widget's default handling.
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

        // Same rule as onKeyDown: with nothing recorded the screen closes, and reports RESULT_OK
        // when opened with pdType "2"; otherwise TAG_CLOSE asks whether to submit before closing.
        getView().getActivity().getBack().setOnClickListener(v -> {
            if (CollectionUtil.isEmpty(locationPdList) && CollectionUtil.isEmpty(bindingGoodsList)) {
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

        // The picture hint appears only on the first visit; the flag is saved before the dialog
        // opens so later visits skip it even if this one is dismissed at once.
        if (!PicHintCache.getPicHintBean().isFristPdaccurate()) {
            PicHintBean picHintCache = PicHintCache.getPicHintBean();
            picHintCache.setFristPdaccurate(true);
            PicHintCache.putPicHintBean(picHintCache);
            DialogUtil.setPicDialog(getView().getActivity(), R.mipmap.common_ic_no_order_inventroy);
        }

        // Any finishing IME action hides the keyboard and moves focus back to the scan field so
        // the next scan lands in the right input.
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
        // When true, a location with exactly one goods row lists it as unconfirmed, and the
        // quantity dialog refuses to open until its barcode is scanned.
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("check");

        // The fuzzy-search fragment is added over the content area with a back-stack entry; the
        // picked goods go through addQueryGoods just like a scan.
        getView().getSearchIv().setOnClickListener(view -> {
            QueryGoodsByInventoryFragment queryGoodsByInventoryFragment = new QueryGoodsByInventoryFragment();
            queryGoodsByInventoryFragment.setOnItemClicklistener((FuzzyQueryGoodsBean fuzzyQueryGoodsBean) -> {
                addQueryGoods(fuzzyQueryGoodsBean);
            });
            getView().getActivity().getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, queryGoodsByInventoryFragment).addToBackStack("queryGoods").commit();
        });
        // In unique-code mode the first scan is a goods barcode, not a location, so the hint is
        // changed to say so.
        if("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())){
            getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip));
        }
    }

    /**
     * Routes a scan. With no open location, the scan is matched against recorded location names
     * first and otherwise loaded from the server. With a location open, it is treated as goods.
     * Example: locationPdList holds "A-01" and the scan is "A-01", so setCheckPosition reopens it
     * without a request.
     */
    private void searchMethod(String result) {
        if (!TextUtils.isEmpty(result)) {
            if (locationBean == null) {
                if (!CollectionUtil.isEmpty(locationPdList)) {
                    boolean isHaveName = false;
                    // The loop does not break on a match, so if several entries share the name,
                    // the last one opened stays current.
                    for (OldInventoryPositionBean positionBean : locationPdList) {
                        if (result.equals(positionBean.getLocationBean().getPositionsName())) {
                            // In unique-code mode a recorded entry counts as a match only if it
                            // already has rows; the placeholders that searchData creates are
                            // loaded from the server instead.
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
                    // With nothing recorded, unique-code mode resolves the scan as a serial goods
                    // barcode to find its locations, and the other modes load it as a location.
                    if("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())){
                        searchData(result);
                    }else {
                        getLocation(result);
                    }

                }
            } else {
                // Resetting the multiplier to 1 keeps an assist-barcode factor from the previous
                // scan off this one; only a match==2 path sets it again.
                convert = 1;
                String searchStr = InterceptUtil.interceptBarcode(result);
                searchCode = searchStr;
                // Box codes are stored upper-cased, so a rescan of the same box in another letter
                // case is still caught.
                if (boxList.contains(searchStr.toUpperCase())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                    return;
                }
                // A curStatus other than null or "1" sends the scan through the server owner
                // check. bindingGoods and setGoodsList set "1" after a successful bind, so later
                // scans at this location use the local search.
                if (locationBean.getCurStatus()!=null&&!"1".equals(locationBean.getCurStatus())) {
                    checkGoodsOwner(searchStr, locationBean.getPositionsId());
                } else {
                    searchPositionGoods(searchStr);
                }
            }
        }
    }


    /**
     * Looks up a barcode in the current warehouse (type "1"), keeps the first result owned by the
     * member, requires serial management, and turns its stock locations into placeholder entries
     * in locationPdList. It then opens the first one with firstSnGoodsBarcode set, so the barcode
     * is scanned again once that location is loaded.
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
                    // Any code other than 200 goes to onError with a message built from the
                    // response; a null data object does nothing.
                    if (wrapperBeanDFResponse.getCode() == 200) {
                        CheckGoodsWrapperBean data = wrapperBeanDFResponse.getResult().getData();
                        if (data != null) {
                            // Only a type-1 wrapper is converted to CheckGoodsBean; other types
                            // are reported with the scan hint text.
                            if (data.getType() == 1) {
                                CheckGoodsBean snGoods = CheckGoodsWrapperUtil.wrapperToBean(data, CheckGoodsBean.class);
                                if (snGoods != null && !CollectionUtil.isEmpty(snGoods.getData())) {
                                    CheckGoodsBean.DataBean pdabean = null;
                                    for (CheckGoodsBean.DataBean d : snGoods.getData()) {
                                        // The loop picks the first entry whose goods owner equals
                                        // the logged-in member id; goods held only by other owners
                                        // are rejected.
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
                                    // The barcode is kept for later matching only for
                                    // serial-managed goods ("1"); other goods are refused in this
                                    // mode.
                                    if ("1".equals(pdabean.getGoodsDTO().getIsSerailManagement())) {
                                        snGoodsBarcode = result;
                                    } else {
                                        ToastUtil.toastFail("当前开启”唯一码货品盘点“，请扫描唯一码货品条码！", wrapperBeanDFResponse.getResult().getContextId());
                                        return;
                                    }
                                    // searchMethod calls this only when locationPdList is empty,
                                    // so replacing the list loses no recorded location.
                                    locationPdList = new ArrayList<>();
                                    // A HashSet removes duplicate names, so the placeholder order
                                    // follows set iteration and not the server's order.
                                    Set<String> positionsList = new HashSet<>();
                                    for (CheckGoodsBean.DataBean.PdaPositionsStocksBean positionsStocksBean : pdabean.getPdaPositionsStocks()) {
                                        // Processing and collection location types and system
                                        // locations are left out because they are not offered for
                                        // counting here.
                                        if (positionsStocksBean.getPositionsTypeCode() != PosiType.POSI_TYPE_PROCESSING &&
                                            positionsStocksBean.getPositionsTypeCode() != PosiType.POSI_TYPE_COLLECT &&
                                            positionsStocksBean.getIsSysPosition()!=1) {
                                            positionsList.add(StringUtil.val(positionsStocksBean.getPositionsName()));
                                        }
                                    }

                                    if(positionsList.size()==0){
                                        ToastUtil.toastFail("当前货品不存在可盘点的货位！");
                                        return;
                                    }
                                    for (String positionStr : positionsList) {
                                        // Each placeholder carries only a name; its lists stay
                                        // unset until the location is loaded, which is how the
                                        // mode checks elsewhere tell placeholders from loaded
                                        // entries by an empty binding list.
                                        OldInventoryPositionBean positionBean = new OldInventoryPositionBean();
                                        OldInventorySearchLocationBean locationBean = new OldInventorySearchLocationBean();
                                        locationBean.setPositionsName(positionStr);
                                        positionBean.setLocationBean(locationBean);
                                        locationPdList.add(positionBean);
                                    }
                                    firstSnGoodsBarcode = true;
                                    // Opens the first candidate; because firstSnGoodsBarcode is
                                    // true, getLocation or getGoodsInfosBySkuIds will feed
                                    // snGoodsBarcode back into searchMethod once.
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
                    // The callback can arrive after the activity has gone, so the view is checked
                    // before any UI work.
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
     * Applies a goods pick from fuzzy search. It matches by sku in goodsList and bindingGoodsList,
     * and a binding match becomes thisGoodsBean. Example: a non-batch sku S with stock 5 is in
     * goodsList only; its rows are added to the binding list, the first with count < stock is
     * chosen, and setBindingGoodsList(1) moves it to the top with count 1.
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
        // thisGoodsBean is the goodsList row here, because no binding row matched to replace it.
        if (isGoods && !isBindingGoods) {
            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
                // The check is on thisGoodsBean on every pass, so nothing is added for batch
                // goods; their row is chosen through the batch path below.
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
            // For batch goods the batch list is rebuilt from this sku's location rows, with each
            // row's lock state, so setBatchGoods can add to the locked batch or ask the user to
            // pick one.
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
                // Goods found only in the binding list also pass through setGoods, which adds 1
                // and puts the row at the top again.
                if (!isGoods) {
                    setGoods();
                }
            } else {
                if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
                    for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBean : bindingGoodsList) {
                        // Among listed rows of the sku, the first with count still below stock is
                        // chosen; rows checked before it are unlocked.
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
        // Click dispatch by view id for the views registered in init and initView; the two submit
        // buttons use isFirstClick to drop rapid double taps.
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
     * Rebuilds the update beans for the open location first. With counts and defaultInventory
     * false, the location is reloaded to find uncounted goods; defaultInventory true (empty
     * location or a prompt already confirmed) skips that check.
     */
    private void submitInventory(String actionType) {
        getPdGoods();
        if (!CollectionUtil.isEmpty(updateGoodsList)) {
            if (!locationBean.getDefaultInventory()) {
                getLocationUpdate0(actionType);
            } else {
                doNextAction(actionType);
            }
        } else {
            // With nothing counted here: when exactly one location is recorded and no location is
            // open, the screen closes if that entry has no counts and saves otherwise; when that
            // one location is the open one the screen closes; when the open location is a
            // different one nothing happens. Several recorded locations are saved together.
            if (ACTION_INVENTORY.equals(actionType)) {
                if (!CollectionUtil.isEmpty(locationPdList)) {
                    if (locationPdList.size() == 1) {
                        if (locationBean == null) {
                            if (CollectionUtil.isEmpty(locationPdList.get(0).getUpdateGoodsList())) {
                                getView().getActivity().finish();
                            } else {
                                doBatchInventory();
                            }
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
                // Going to the next location with nothing counted still records this location,
                // with an empty update list, before resetting.
                doNextPosition();
            }
        }
    }

    /**
     * addPosition must run before resultPosition, because resultPosition replaces the working
     * lists and clears locationBean.
     */
    private void doNextPosition() {
        addPosition();
        resultPosition(ADD_LOCATION);
    }


    /**
     * 将盘点库位添加到集合中
     */
    private void addPosition() {
        // Saves the open location into locationPdList. An existing entry of the same name has its
        // update list replaced; a new entry gets all the working lists. In the mode tested here,
        // an empty placeholder is removed and the full entry is put back at the same index, so the
        // order used for next-location stepping holds.
        if (locationBean == null) return;

        boolean isAdd = false;
        int index = -1;
        for (OldInventoryPositionBean oldInventoryPositionBean : locationPdList) {
            if (locationBean.getPositionsName().equals(oldInventoryPositionBean.getLocationBean().getPositionsName())) {
                if (!"\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode())) {
                    isAdd = true;
                    // When the location was opened through setCheckPosition, the working lists are
                    // already this entry's own objects, so only the update list needs setting.
                    oldInventoryPositionBean.setUpdateGoodsList(updateGoodsList);
                    break;
                } else {
                    // 已有绑定商品则更新，否则移除后在原位置重新添加
                    if (!CollectionUtil.isEmpty(oldInventoryPositionBean.getBindingGoodsList())) {
                        isAdd = true;
                        oldInventoryPositionBean.setUpdateGoodsList(updateGoodsList);
                    } else {
                        index = locationPdList.indexOf(oldInventoryPositionBean);
                        locationPdList.remove(oldInventoryPositionBean);
                    }
                    break;
                }
            }
        }

        if (!isAdd) {
            OldInventoryPositionBean oldInventoryPositionBean = new OldInventoryPositionBean();
            oldInventoryPositionBean.setLocationBean(locationBean);
            oldInventoryPositionBean.setUpdateGoodsList(updateGoodsList);
            oldInventoryPositionBean.setBindingGoodsList(bindingGoodsList);
            oldInventoryPositionBean.setGoodsList(goodsList);
            oldInventoryPositionBean.setThisBatchList(thisBatchList);

            // Rows that did not come with the location (positionGoods false) were bound during
            // this count; their ids go into unbindList so a later reset can unbind them.
            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBean : bindingGoodsList) {
                if (!goodsBean.isPositionGoods()) {
                    unbindList.add(Integer.valueOf(goodsBean.getId()));
                }
            }
            oldInventoryPositionBean.setUnbindList(unbindList);
            if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode()) && index >= 0) {
                locationPdList.add(index, oldInventoryPositionBean);
            } else {
                locationPdList.add(oldInventoryPositionBean);
            }
        }

        // Once a location is recorded, the empty-space placeholder gives way to the list.
        if (getView().getEmptySpace().getVisibility() == View.VISIBLE) {
            getView().getEmptySpace().setVisibility(View.GONE);
            getView().getRecyclerView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检索出盘点的商品并赋值
     */
    private void getPdGoods() {
        // Rebuilds the update beans from scratch on each call: only rows with isPd == 1 are sent,
        // with pdId "0", the counted amount, book stock, batch, box ids, remark, and positionsId
        // "0" when no location is open.
        noPdgoodsList.clear();
        updateGoodsList.clear();
        // 将绑定商品遍历将盘点过的商品数量加入列表
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean oldGoodsBean : bindingGoodsList) {

            if (oldGoodsBean.getIsPd() == 1) {
                InventoryUpdateBean updateBean = new InventoryUpdateBean();
                updateBean.setId(oldGoodsBean.getId());
                updateBean.setPdId("0");
                updateBean.setPdAmount(oldGoodsBean.getInventoryCount());
                updateBean.setStock(oldGoodsBean.getStock());
                updateBean.setBatchNo(oldGoodsBean.getBatchNo());
                updateBean.setSkuId(oldGoodsBean.getSkuId());
                updateBean.setBoxIdList(oldGoodsBean.getBoxList());
                updateBean.setPositionsId(locationBean == null ? "0" : locationBean.getPositionsId());
                updateBean.setDetailRemark(oldGoodsBean.getDetailRemark());

                // 唯一码货品盘点时带上序列号
                if (oldGoodsBean.getIsSn() == 1 && "\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode())) {
                    if (!CollectionUtil.isEmpty(oldGoodsBean.getSnList())) {
                        updateBean.setSnList(getSnBeanList(oldGoodsBean));
                    }
                }

                updateGoodsList.add(updateBean);
            }
        }
    }

    /**
     * 组装序列号及第二序列号
     */
    private List<SerialAndSerial2Bean> getSnBeanList(OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean) {
        // Pairs serial i with second serial i when the second list is long enough, otherwise null;
        // every entry gets the row's batch. Example: serials [a,b,c] with second serials [x] give
        // (a,x), (b,null), (c,null).
        List<SerialAndSerial2Bean> serialAndSerial2BeanList = new ArrayList<>();
        for (int i = 0; i < bean.getSnList().size(); i++) {
            String sn2 = null;
            if (!CollectionUtil.isEmpty(bean.getSn2List()) && bean.getSn2List().size() > i) {
                sn2 = bean.getSn2List().get(i);
            }
            serialAndSerial2BeanList.add(new SerialAndSerial2Bean(bean.getSnList().get(i), sn2, bean.getBatchNo()));
        }
        return serialAndSerial2BeanList;
    }

    /**
     * 弹出已盘点库位列表并切换库位
     */
    private void showPositionList() {
        // Lists recorded locations to switch to. isAdd is true when the open location is already
        // recorded (in the mode tested here, only with rows), so it need not be saved before
        // switching.
        if (CollectionUtil.isEmpty(locationPdList)) return;
        boolean isAdd = false;
        if (locationBean != null) {
            for (OldInventoryPositionBean positionBean : locationPdList) {
                if (positionBean.getLocationBean().getPositionsName().equals(locationBean.getPositionsName())) {
                    if (!"\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode())
                            || !CollectionUtil.isEmpty(positionBean.getBindingGoodsList())) {
                        isAdd = true;
                    }
                    break;
                }
            }
        }

        // Popup indexes match locationPdList indexes at this moment. addPosition in the callback
        // either appends or reinserts at a removed index, so the index the user picked still names
        // the same entry.
        List<PositionNameBean> positionList = new ArrayList<>();
        for (OldInventoryPositionBean newPositionBean : locationPdList) {
            PositionNameBean bean = new PositionNameBean(newPositionBean.getLocationBean().getPositionsName());
            positionList.add(bean);
        }

        // 从列表中选择下一个库位
        boolean finalIsAdd = isAdd;
        DialogUtil.popupNew(positionList, getView().getTvOnLocation(), position -> {
            // An unrecorded open location is saved and reset before switching; outside the mode
            // tested here that is doNextPosition, and inside it the reset uses CHANGE_LOCATION so
            // resultPosition does not jump on to the next entry.
            if (!finalIsAdd) {
                if (!"\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode())) {
                    doNextPosition();
                } else {
                    addPosition();
                    resultPosition("CHANGE_LOCATION");
                }
            }

            OldInventoryPositionBean oldInventoryPositionBean = locationPdList.get(position);

            // A placeholder with no rows is loaded from the server instead of being reopened; the
            // working lists are cleared first so getLocation starts from empty lists.
            if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode()) && CollectionUtil.isEmpty(oldInventoryPositionBean.getBindingGoodsList())) {
                goodsList.clear();
                thisBatchList.clear();
                bindingGoodsList.clear();
                updateGoodsList.clear();
                getLocation(oldInventoryPositionBean.getLocationBean().getPositionsName());
                return;
            }
            setCheckPosition(oldInventoryPositionBean);
        });
    }

    /**
     * 切换库位
     */
    private void setCheckPosition(OldInventoryPositionBean positionBean) {
        // Reopens a recorded entry. Its lists become the working lists, so later scans change the
        // recorded entry directly rather than a copy.
        locationBean = positionBean.getLocationBean();
        getView().getTvOnLocation().setText(locationBean.getPositionsName());

        //按盘点模式设置扫描框提示
        if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode())) {
            getView().getScanEditText().setHint(HintUtil.hint(true, new Hint[]{Hint.GOODS, Hint.SN}));

            // In the mode tested here the next-location button is hidden when this entry is the
            // last one, since stepping forward would have nowhere to go.
            if (!CollectionUtil.isEmpty(locationPdList) && locationPdList.indexOf(positionBean) >= 0) {
                if (locationPdList.indexOf(positionBean) == locationPdList.size() - 1) {
                    getView().getBtnNextPosition().setVisibility(View.GONE);
                } else {
                    getView().getBtnNextPosition().setVisibility(View.VISIBLE);
                }
            }
        } else {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip) + BoxUtil.getBoxStr());
        }

        getView().getSearchIv().setVisibility(View.VISIBLE);
        getView().getScanIv().setVisibility(View.GONE);

        // 该库位的商品
        goodsList = positionBean.getGoodsList();

        //获取该商品的所有批次
        thisBatchList = positionBean.getThisBatchList();

        // 绑定商品将之前盘点的数量赋值上
        bindingGoodsList = positionBean.getBindingGoodsList();

        // 盘点后的商品
        updateGoodsList = positionBean.getUpdateGoodsList();

        //刷新适配器
        refreshAdapter(bindingGoodsList);

        // 定位成功声音
        Util.playSuccess();
    }

    /**
     * 空库位：将全部商品盘点数设为0
     */
    private void emptySpace() {
        // Marks every location row as counted at 0 and lists it; setting defaultInventory means
        // submitInventory will not reload the location to ask about uncounted goods.
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBean : goodsList) {
            goodsBean.setIsPd(1);
            goodsBean.setInventoryCount(0.0);
            if (!bindingGoodsList.contains(goodsBean)) {
                bindingGoodsList.add(goodsBean);
            }
        }

        // 空位
        locationBean.setDefaultInventory(true);

        // 扫码盘点成功声音
        Util.playSuccess();

        //刷新适配器
        refreshAdapter(bindingGoodsList);
    }

    /**
     * The chosen text stays in tvChangeType, and updateList compares it with the "change" string
     * to set changeWarehouseFlag; picking the first option also shows an explanation tip.
     */
    private void showChangeTypePopView() {
        List<String> type = new ArrayList<>();
        type.add(Util.getString(R.string.common_inventory));
        type.add(Util.getString(R.string.common_change));
        DialogUtil.popupWindow(type, getView().getTvChangeType(), position -> {
            getView().getTvChangeType().setText(type.get(position));

            if (position == 0) {
                DialogUtil.tip(getView().getActivity(),
                        Util.getString(R.string.common_inventory_change_type_promote) + Util.getString(R.string.common_inventory_change_type_promote2),
                        Util.getString(R.string.common_know_it), 3, null);
            }
        });
    }

    /**
     * 未盘点商品
     */
    private void getNoPdGoods(final String remark) {
        // The prompt is skipped when nothing is uncounted or the CFG_INVENTORY_DEFAULT_DISK_0
        // config is "1". Otherwise the first callback zero-fills the uncounted goods, the second
        // saves without them, and the third only shows the list. The first two set
        // defaultInventory so a repeat submit does not prompt again.
        boolean isOpenDiskLost = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_INVENTORY_DEFAULT_DISK_0));
        if (CollectionUtil.isEmpty(noPdgoodsList) || isOpenDiskLost) {
            doNextAction(remark);
            return;
        }

        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_pd_no_stock_hint), Util.getString(R.string.common_check_no_pd_goods),
                view -> {
                    if (OnClickUtils.isFirstClick()) {
                        if (locationBean != null) {
                            locationBean.setDefaultInventory(true);
                        }

                        setNoPdgoods(remark);
                    }
                },
                v -> {
                    if (OnClickUtils.isFirstClick()) {
                        if (locationBean != null) {
                            locationBean.setDefaultInventory(true);
                        }

                        doNextAction(remark);
                    }
                },
                v -> {
                    OldNoPdGoodsDialog oldNoPdGoodsDialog = new OldNoPdGoodsDialog(getView().getActivity());
                    oldNoPdGoodsDialog.setRecyclerView(noPdgoodsList);
                    oldNoPdGoodsDialog.show();
                });
    }

    /**
     * 保存后的动作
     */
    private void doNextAction(String remark) {
        // Any remark other than the two actions does nothing.
        if ("ACTION_INVENTORY".equals(remark)) {
            doBatchInventory();
        } else if ("ACTION_NEXT_POSITION".equals(remark)) {
            doNextPosition();
        }
    }

    /**
     * 保存
     */
    private void doBatchInventory() {
        // Records the open location first, then requires every recorded location to have at least
        // one update; the first empty one is named in a toast and nothing is sent.
        addPosition();
        for (OldInventoryPositionBean bean : locationPdList) {
            if (CollectionUtil.isEmpty(bean.getUpdateGoodsList())) {
                ToastUtil.toastFail(String.format(getString(R.string.dis_inventory_position_format), bean.getLocationBean().getPositionsName()));
                return;
            }
        }

        List<InventoryUpdateBean> updateBeans = new ArrayList<>();
        for (OldInventoryPositionBean positionBean : locationPdList) {
            updateBeans.addAll(positionBean.getUpdateGoodsList());
        }
        // positionsId here holds the memo text typed by the user, and it is copied onto every
        // update bean of every location.
        String positionsId = EditTextUtil.getString(getView().getMemoEt());
        if (!TextUtils.isEmpty(positionsId)) {
            for (InventoryUpdateBean updateBean : updateBeans) {
                updateBean.setMemo(positionsId);
            }
        }
        checkGoodsStock(updateBeans);
    }

    /**
     * 未盘点的商品数量设置为0
     */
    private void setNoPdgoods(String remark) {
        // 标记已盘点的商品
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBean : oldGoodsList) {
            // oldGoodsList is the fresh stock list from getLocationUpdate0. Rows whose sku+batch
            // key is among the updates are flagged as counted, and the rest become updates with
            // amount 0. Example: stock rows S1/B1 and S2/B2 with only S1/B1 counted add an S2/B2
            // update of 0.
            for (InventoryUpdateBean updateBean : updateGoodsList) {
                if ((goodsBean.getSkuId() + goodsBean.getBatchNo()).equals(updateBean.getSkuId() + updateBean.getBatchNo())) {
                    goodsBean.setIsPd(1);
                }
            }
        }
        // Zero-fill updates carry no pdId, remark or memo here; doBatchInventory adds the memo
        // afterwards.
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBean : oldGoodsList) {
            if (goodsBean.getIsPd() == 0) {
                InventoryUpdateBean updateBean = new InventoryUpdateBean();
                updateBean.setId(goodsBean.getId());
                updateBean.setPdAmount(0.0);
                updateBean.setStock(goodsBean.getStock());
                updateBean.setBatchNo(goodsBean.getBatchNo());
                updateBean.setBoxIdList(goodsBean.getBoxList());
                updateBean.setSkuId(goodsBean.getSkuId());
                updateBean.setPositionsId(locationBean == null ? "0" : locationBean.getPositionsId());

                updateGoodsList.add(updateBean);
            }
        }
        // Any remark other than ACTION_INVENTORY moves on to the next location.
        if ("ACTION_INVENTORY".equals(remark)) {
            doBatchInventory();
        } else {
            doNextPosition();
        }
    }

    /**
     * 初始化BathDialog
     */
    private void initBatchDialog() {
        // The dialog closes before the double-click check, so a rejected rapid tap still closes
        // it.
        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
            batchDialog.dismiss();

            if (!OnClickUtils.isFirstClick()) return;

            switch (batchDialog.getTag()) {
                case "TAG_OWNER":
                    // The chosen owner's rows are filtered from chooseOwnerGoodsList and handed to
                    // checkGoodsBatch, which binds them or asks for a batch.
                    ownerBean = ownerList.get(position);
                    getView().getLayoutOwner().setVisibility(View.VISIBLE);
                    getView().getTvOwnerName().setText(ownerBean.getOwnerName());

                    List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> chooseOwners = new ArrayList<>();
                    for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean oldGoodsBean : chooseOwnerGoodsList) {
                        if (oldGoodsBean.getOwnerId().equals(ownerBean.getOwnerId())) {
                            chooseOwners.add(oldGoodsBean);
                        }
                    }
                    if (!CollectionUtil.isEmpty(chooseOwners)) {
                        checkGoodsBatch(chooseOwners);
                    }
                    break;

                case "TAG_BATCH":
                    setBatchDialogClick(position, "TAG_BATCH");
                    break;

                case "TAG_BATCH_BIND":
                    setBatchDialogClick(position, "TAG_BATCH_BIND");
                    break;

                default:
                    break;
            }
        });
    }

    /**
     * 选择批次
     */
    private void setBatchDialogClick(int position, String tag) {
        // position indexes thisBatchList. The goodsList row with that sku+batch gets convert
        // added: an already listed row is locked and moved to the top, and a new row is put at the
        // top and bound when the tag is TAG_BATCH_BIND or the batch is not empty. Rows of the same
        // sku with other batches are unlocked. Example: batch B1 listed with 2 and convert 1 gives
        // 3.
        String batcCode = thisBatchList.get(position).getBatchNo();
        String skuId = thisBatchList.get(position).getSkuId();
        boolean isBind = false;
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean oldGoodsBean : goodsList) {
            if (oldGoodsBean.getSkuId().equals(skuId)) {
                if ((oldGoodsBean.getSkuId() + oldGoodsBean.getBatchNo()).equals(skuId + batcCode)) {
                    boolean isContains = false;
                    for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bindingBean : bindingGoodsList) {
                        if ((oldGoodsBean.getSkuId() + oldGoodsBean.getBatchNo()).equals(bindingBean.getSkuId() + bindingBean.getBatchNo())) {
                            bindingBean.setLock(true);

                            // 唯一码货品盘点的序列号商品跳转序列号录入
                            if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() == 1) {
                                jumpSerialInput(bindingBean);
                                return;
                            }

                            bindingBean.setIsPd(1);
                            bindingBean.setInventoryCount(bindingBean.getInventoryCount() + convert);

                            bindingGoodsList.remove(bindingBean);
                            bindingGoodsList.add(0, bindingBean);

                            isContains = true;
                            break;
                        }
                    }

                    if (!isContains) {
                        oldGoodsBean.setLock(true);
                        oldGoodsBean.setIsPd(1);
                        // The row is listed before the mode check, so the serial-entry result
                        // finds it already present.
                        bindingGoodsList.add(0, oldGoodsBean);

                        // 唯一码货品盘点的序列号商品跳转序列号录入
                        if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() == 1) {
                            jumpSerialInput(oldGoodsBean);
                            return;
                        }

                        oldGoodsBean.setInventoryCount(oldGoodsBean.getInventoryCount() + convert);

                        if (tag.equals("TAG_BATCH_BIND") || !TextUtils.isEmpty(oldGoodsBean.getBatchNo())) {
                            // 绑定该批次
                            bindingGoods(oldGoodsBean.getSkuId(), oldGoodsBean.getOwnerId(), oldGoodsBean.getBatchNo(), oldGoodsBean);
                            isBind = true;
                        }
                        break;
                    }

                } else {
                    oldGoodsBean.setLock(false);
                }
            }
        }

        // When a bind request is sent, bindingGoods plays the success sound on its reply, so it is
        // not played here too.
        if (!isBind) {
            // 扫码盘点成功声音
            Util.playSuccess();
        }

        //刷新适配器
        refreshAdapter(bindingGoodsList);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Starts in location-scan state: every working list is created here and the adapter gets
        // the empty binding list, so nothing runs before this.
        getView().getScanEditText().setHint(Util.getString(R.string.common_please_scan_location_code));
        getView().getSearchIv().setVisibility(View.GONE);
        getView().getScanIv().setVisibility(View.VISIBLE);
        goodsList = new ArrayList<>();
        goodsSnList = new ArrayList<>();
        oldGoodsList = new ArrayList<>();
        thisBatchList = new ArrayList<>();
        bindingGoodsList = new ArrayList<>();
        chooseOwnerGoodsList = new ArrayList<>();
        noPdgoodsList = new ArrayList<>();
        otherGoodsList = new ArrayList<>();
        mainBarcodeList = new ArrayList<>();
        ownerList = new ArrayList<>();
        boxList = new ArrayList<>();
        updateGoodsList = new ArrayList<>();
        unbindList = new ArrayList<>();
        locationPdList = new ArrayList<>();
        requestIds = new HashSet<>();

        // Menu order fixes the indices tested in init's popup listener.
        List<String> menuList = new ArrayList<>();
        menuList.add(Util.getString(R.string.common_local_setting));
        menuList.add(Util.getString(R.string.dis_per_order));
        menuList.add(Util.getString(R.string.dis_no_single_inventory));
        menuList.add(ContextHolder.getString(R.string.common_complete_inventory));

        headPopupWindow = new HeadPopupWindow(menuList);
        headPopupWindow.initPope();
        hintDialog = new HintDialog(getView().getActivity());
        batchDialog = new BatchDialog<>(getView().getActivity());
        noListModel = new NoListModel();

        // pdType "1" shows the menu; any other value opens directly on the location passed as
        // POSITION_NAME, and a missing name makes searchMethod do nothing.
        pdType = getView().getActivity().getIntent().getStringExtra("PD_TYPE");
        if ("1".equals(pdType)) {
            getView().addRightButton(R.mipmap.common_ic_menu, v -> {
                headPopupWindow.show(v);
            });
        } else {
            getView().getTvReset().setVisibility(View.GONE);
            getView().getActivity().setTitleText(Util.getString(R.string.dis_cargo_location_inventory));
            String positionName = getView().getActivity().getIntent().getStringExtra("POSITION_NAME");
            // 按传入的库位名称查询
            searchMethod(positionName);
        }

        if (ownerList.size() > 1) {
            getView().getLayoutOwner().setVisibility(View.VISIBLE);
        }

        // Config values "1" turn on hidden book stock and storage-unit selection; the adapter and
        // the totals in refreshAdapter both read these flags.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCK_CHECK))) {
            isHideStock = true;
        }

        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }

        // The adapter starts with this binding list; refreshAdapter swaps its data later, because
        // the field is replaced on each location reset.
        adapter = new OldNoListInventoryAdapter(bindingGoodsList, isHideStock, allowSelectStorageUnit);
        initAdapterOnClick();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(layoutManager);
        getView().getRecyclerView().setAdapter(adapter);

        getView().getTvReset().setOnClickListener(this);

        getView().getBtnNextPosition().setVisibility(View.GONE);
        getView().getBtnSubmit().setVisibility(View.GONE);

        // The dialog's create view starts the add-batch flow; the new batch comes back through
        // REQUEST_CODE_ADD_BATCH in onActivityResult.
        batchDialog.getEmptView().setVisibility(View.VISIBLE);
        batchDialog.getBatchCreatView().setOnClickListener(v -> {
            batchDialog.dismiss();
            getGoodsDetail();
        });
    }


    /**
     * Called whenever rows exist so both actions become available; the reset-location text is made
     * INVISIBLE rather than GONE, so the layout does not shift.
     */
    private void setButtonVisible() {
        getView().getBtnNextPosition().setVisibility(View.VISIBLE);
        getView().getBtnSubmit().setVisibility(View.VISIBLE);
        getView().getTvResetPosition().setVisibility(View.INVISIBLE);
    }

    private void initAdapterOnClick() {
        // Child-click handler for list rows. The bounds check protects against a click that
        // arrives after the list has shrunk.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (position < 0 || position >= bindingGoodsList.size()) {
                PrintUtil.toastMakeText("Position Error");
                return;
            }
            StockPdGoodsInFoDTOsBean dataBean = bindingGoodsList.get(position);
            if (view.getId() == R.id.iv_goods_pic) {
                ShowImageActivity.startActivity(getView().getActivity(), dataBean.getImgUrl());

            } else if (view.getId() == R.id.iv_batch_lock) {
                // Locking a row unlocks the other rows of its sku, so one batch per sku takes the
                // next scans in setBatchGoods; tapping a locked row unlocks it.
                if (!bindingGoodsList.get(position).isLock()) {
                    for (StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {
                        if (bindingGoodsList.get(position).getSkuId().equals(bean.getSkuId())) {
                            bean.setLock(false);
                        }
                    }
                    dataBean.setLock(true);
                } else {
                    dataBean.setLock(false);
                }
                refreshAdapter(bindingGoodsList);
            } else if (view.getId() == R.id.btn_serial) {
                if (!OnClickUtils.isFirstClick()) {
                    return;
                }
                jumpSerialInput(dataBean);
            } else if (view.getId() == R.id.tv_goods_num) {
                // Goods that have a barcode but are not confirmed must be scanned before a
                // quantity can be typed.
                if (!dataBean.isConfirmGoods() && !TextUtils.isEmpty(dataBean.getSkuBarcode())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
                    return;
                }
                //唯一码货品盘点
                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && dataBean.getIsSn() == 1) {
                    jumpSerialInput(dataBean);
                    return;
                }

                //库存数量（基本单位）
                final double stockNum = !isHideStock ? dataBean.getInventoryCount() : 0;
                double inventoryNum = stockNum;
                if (allowSelectStorageUnit) {
                    inventoryNum = BarcodeUtil.countConvert(dataBean.getUnitList(), dataBean.getUnit(), dataBean.getStorageUnit(), stockNum);
                }


                double oldNum = inventoryNum;
                DialogUtil.showInventoryDialog(getView().getActivity(), inventoryNum, (thisNum, newNum) -> {
                    // The entry is mapped back to the base unit. An unchanged value keeps stockNum
                    // exactly, a non-integer entry over a non-zero old value converts only the
                    // difference, and other entries are converted whole. Example: old 2.5 and new
                    // 3.5 storage units convert the 1.0 difference and add it to stockNum.
                    if (allowSelectStorageUnit) {
                        if (newNum.doubleValue() == oldNum) {
                            newNum = stockNum;
                        } else {
                            if (oldNum != 0 && !NumberUtil.isInteger(newNum)) {
                                double thisStorageUnitDiff = DoubleUtil.sub(newNum, oldNum);
                                double sub = BarcodeUtil.countConvert(dataBean.getUnitList(), dataBean.getStorageUnit(), dataBean.getUnit(), thisStorageUnitDiff);
                                newNum = stockNum + sub;
                            } else {
                                newNum = BarcodeUtil.countConvert(dataBean.getUnitList(), dataBean.getStorageUnit(), dataBean.getUnit(), newNum.doubleValue());
                            }
                        }
                    }
                    setCount(bindingGoodsList.get(position), newNum, false);
                    getView().getRecyclerView().smoothScrollToPosition(0);
                });
            } else if (view.getId() == R.id.btn_layout) {
                // Deleting resets the count and lock of goodsList rows with the same batch+sku
                // key, then drops the row from the list.
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_confirm_to_delete_the_item), view1 -> {
                    for (StockPdGoodsInFoDTOsBean dDataBean : goodsList) {
                        if ((dDataBean.getBatchNo() + dDataBean.getSkuId()).equals(bindingGoodsList.get(position).getBatchNo() + bindingGoodsList.get(position).getSkuId())) {
                            dDataBean.setInventoryCount(0);
                            dDataBean.setLock(false);
                        }
                    }
                    bindingGoodsList.remove(position);
                    this.adapter.notifyDataSetChanged();
                    refreshAdapter(bindingGoodsList);
                });
            } else if (view.getId() == R.id.btn_rfid) {
                // The row is kept so that the RFID result, which carries only a list of tags, can
                // be matched by sku.
                snGoodsBean = dataBean;
                RFIDActivity.startActivityForResult(getView().getActivity(), snGoodsBean.getSkuId(), Collections.emptyList(), RFID_CODE);
            } else if (view.getId() == R.id.tv_batch_detail) {
                BatchDetailUtil.showBatchDetail(getView().getActivity(), dataBean.getBatchNo(), dataBean.getSkuId(), ownerId);
            } else if (view.getId() == R.id.tv_remarks) {
                // Remarks are capped at 100 characters and sent with the row as detailRemark on
                // submit.
                DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), dataBean.getDetailRemark(), 100, content -> {
                    dataBean.setDetailRemark(content);
                    this.adapter.notifyDataSetChanged();
                    Util.playSuccess();
                });
            } else if (view.getId() == R.id.ll_unit) {
                showGoodsUnitPopWindow(dataBean, (TextView) view.findViewById(R.id.tv_select_unit));
            }
        });
    }

    /**
     * Sets thisGoodsBean first, because the REQUEST_CODE_ADD_SERIAL result writes into it. In
     * unique-code mode the serial and second-serial lists of every other location row are passed
     * as codes held by other goods.
     */
    private void jumpSerialInput(StockPdGoodsInFoDTOsBean item) {
        thisGoodsBean = item;
        ArrayList<String> anotherSnList = new ArrayList<>();
        String title = Util.getString(R.string.common_unique_code_inventory);
        //序列号盘点
        if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            title = Util.getString(R.string.common_add_serial_title);
            for (StockPdGoodsInFoDTOsBean dataBean : goodsList) {
                // This is an identity check. The item being edited is left out, so its own
                // codes are not passed as belonging to other goods.
                if (dataBean == item) {
                    continue;
                }
                if (!CollectionUtil.isEmpty(dataBean.getSnList())) {
                    anotherSnList.addAll(dataBean.getSnList());
                }
                if (!CollectionUtil.isEmpty(dataBean.getSn2List())) {
                    anotherSnList.addAll(dataBean.getSn2List());
                }
            }
        }
        GoodsAddSerialActivity.start(getView().getActivity(), title, item.getBatchNo(), BarcodeUtil.baseBarcode(item.getSkuBarcode()), item.getSkuId(), item.getGoodsId(), item.getSnList(), anotherSnList, item.getSn2List(), ownerId, REQUEST_CODE_ADD_SERIAL);
    }

    private void showGoodsUnitPopWindow(StockPdGoodsInFoDTOsBean dataBean, final View v) {
        // Picking the unit already set returns early, which saves a refresh; any other unit
        // changes how refreshAdapter totals and the quantity dialog convert this row.
        DialogUtil.popupNew(dataBean.getUnitList(), v, position -> {
            String unitName = dataBean.getUnitList().get(position).getUnitName();
            if (StringUtil.val(dataBean.getStorageUnit()).equals(unitName)) {
                return;
            }
            dataBean.setStorageUnit(unitName);
            refreshAdapter(bindingGoodsList);
        });

    }

    private void initHitDialog() {
        // Handles the confirm button for every hint dialog, telling the flows apart by the tag on
        // the clicked view.
        hintDialog.setSubmitOnclicklistener((View v) -> {
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            hintDialog.dismiss();
            String tag = v.getTag().toString();
            switch (tag) {
                case "TAG_RESET":// 清空货位再绑定此货
                    // Ids gathered by earlier addPosition calls are dropped, so resultPosition
                    // sends only the open location's newly bound rows for unbinding.
                    unbindList.clear();
                    resultPosition("unBind");
                    break;
                case "TAG_BIND": // 货位同时绑定多商品
                    // The goods from checkGoods join goodsList. Batch goods open the batch dialog
                    // with the bind tag; a lone empty-batch row is flagged nullPositionBatch so a
                    // created batch fills it in place, and it is removed from the choices so only
                    // batch creation remains.
                    if (otherGoodsList != null && otherGoodsList.size() > 0) {
                        goodsList.addAll(otherGoodsList);
                        if (otherGoodsList.get(0).getIsBatch() == 1) {
                            thisGoodsBean = otherGoodsList.get(0);
                            if (otherGoodsList.size() == 1 && TextUtils.isEmpty(otherGoodsList.get(0).getBatchNo())) {
                                otherGoodsList.get(0).setNullPositionBatch(true);
                            }
                            thisBatchList.clear();
                            for (StockPdGoodsInFoDTOsBean dataBean : otherGoodsList) {
                                BatchBean bean = new BatchBean();
                                bean.setLocking(false);
                                bean.setBatchNo(dataBean.getBatchNo());
                                bean.setSkuId(dataBean.getSkuId());
                                bean.setSkuBarcode(dataBean.getSkuBarcode());
                                thisBatchList.add(bean);
                            }
                            batchDialog.getBatchCreatView().setVisibility(View.VISIBLE);
                            if (thisBatchList.size() > 1) {
                                batchDialog.setAdapter(thisBatchList);
                                batchDialog.setTag("TAG_BATCH_BIND");
                                batchDialog.show();
                            } else {
                                if (TextUtils.isEmpty(thisBatchList.get(0).getBatchNo())) {
                                    thisBatchList.clear();
                                }
                                batchDialog.setAdapter(thisBatchList);
                                batchDialog.setTag("TAG_BATCH_BIND");
                                batchDialog.show();
                            }
                        } else {
                            // Non-batch goods unlock every listed row and bind the first returned
                            // row; bindingGoods counts it when the reply arrives.
                            setBatchLock();
                            StockPdGoodsInFoDTOsBean dataBean = otherGoodsList.get(0);
                            bindingGoods(dataBean.getSkuId(), dataBean.getOwnerId(), dataBean.getBatchNo(), dataBean);
                        }
                    }
                    break;
                case "TAG_BIND_SN": // 单SN货位添加 将另外放弃的添加回来，进行绑定
                    // The first returned serial goods row is counted by convert and listed at the
                    // top before the bind, so a failed bind can remove it again through dataBean.
                    goodsList.addAll(otherGoodsList);
                    if (otherGoodsList != null && otherGoodsList.size() > 0) {
                        setBatchLock();
                        StockPdGoodsInFoDTOsBean dataBean = otherGoodsList.get(0);
                        dataBean.setIsPd(1);
                        dataBean.setLock(true);
                        dataBean.setInventoryCount(dataBean.getInventoryCount() + convert);
                        bindingGoodsList.add(0, dataBean);
                        adapter.setNewData(bindingGoodsList);
                        bindingGoods(dataBean.getSkuId(), dataBean.getOwnerId(), dataBean.getBatchNo(), dataBean);
                    }
                    refreshAdapter(bindingGoodsList);
                    break;
                case "TAG_CLOSE":
                    // Closing with rows present submits everything; backToFinish makes a
                    // successful submit finish the screen.
                    backToFinish = true;
                    submitInventory("ACTION_INVENTORY");
                    break;
                case "TAG_INVENTORY_BY_ORDER": /*跳到列表盘点*/
                    ARouter.getInstance().build("/dis/inventory").navigation();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Clears every lock so a newly bound row is the only locked one.
     */
    private void setBatchLock() {
        if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
            for (StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {
                //设置批次全部未锁定
                bean.setLock(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same close rule as the back view; the method returns false in every case.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//返回键拦截
            if (CollectionUtil.isEmpty(locationPdList) && CollectionUtil.isEmpty(bindingGoodsList)) {
                if ("2".equals(pdType)) {//pdType为2时返回结果
                    getView().getActivity().setResult(Activity.RESULT_OK);
                }
                getView().getActivity().finish();
            } else {//有绑定货位或绑定商品显示提示框
                Util.playFail();
                hintDialog.setTitle(Util.getString(R.string.common_cancle_inventory_prompt));
                hintDialog.setTag("TAG_CLOSE");
                hintDialog.show();
            }
        }
        return false;
    }

    /**
     * Sets the count of goodsBean. For batch goods, listed rows with other batch+sku keys are
     * unlocked. The first listed row of the same sku (ignoring case) then moves to the top. isMore
     * suppresses the sound when a box sets several rows in a loop.
     */
    private void setCount(StockPdGoodsInFoDTOsBean goodsBean, double inventoryNum, boolean isMore) {
        if (goodsBean.getIsBatch() == 1) {//当前商品如果为批次商品,设置盘点数量
            for (StockPdGoodsInFoDTOsBean dataBean : bindingGoodsList) {
                if ((goodsBean.getBatchNo() + goodsBean.getSkuId()).equals(dataBean.getBatchNo() + dataBean.getSkuId())) {
                    goodsBean.setIsPd(1);
                    goodsBean.setInventoryCount(inventoryNum);
                    goodsBean.setLock(true);
                } else {
                    dataBean.setLock(false);
                }
            }
        } else {
            goodsBean.setIsPd(1);
            goodsBean.setInventoryCount(inventoryNum);
        }
        for (StockPdGoodsInFoDTOsBean dataBean : bindingGoodsList) {
            if (goodsBean.getSkuId().equalsIgnoreCase(dataBean.getSkuId())) {
                // Breaking right after the move keeps the for-each from continuing over the
                // changed list.
                bindingGoodsList.remove(dataBean);
                bindingGoodsList.add(0, dataBean);
                break;
            }
        }
        if (!isMore) {
            Util.playSuccess();
        }
        refreshAdapter(bindingGoodsList);
        getView().getRecyclerView().scrollToPosition(0);
    }


    /**
     * 结束当前货位
     */
    private void resultPosition(String resultType) {
        // Ends the open location. The unBind type also unbinds rows added during the count and
        // forgets the location. ADD_LOCATION in unique-code mode steps to the next entry. Every
        // other type only resets the working state.
        if(locationBean == null) return;
        for (StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {
            if (!bean.isPositionGoods()) {
                unbindList.add(Integer.valueOf(bean.getId()));
            }
        }
        // setUnBindingGoods receives the id list as JSON; "noClose" keeps the screen open after it
        // succeeds.
        if (unbindList != null && unbindList.size() > 0 && "unBind".equals(resultType)) {
            setUnBindingGoods(GsonUtil.gsonString(unbindList), "noClose");
        }
        if (!CollectionUtil.isEmpty(locationPdList) && "unBind".equals(resultType)) {
            for (OldInventoryPositionBean positionBean : locationPdList) {
                if (positionBean.getLocationBean().getPositionsName().equals(locationBean.getPositionsName())) {
                    locationPdList.remove(positionBean);
                    break;
                }
            }
        }

        //获取当前的货位
        String positionsName = locationBean.getPositionsName();
        int addLocationIndex = -1;

        // At the last entry the method returns before the reset, so the location stays open with a
        // toast and no next button.
        if ("ADD_LOCATION".equals(resultType) && "唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            //获取当前的货位在列表中索引
            for (OldInventoryPositionBean positionBean : locationPdList) {
                if (positionBean.getLocationBean().getPositionsName().equals(positionsName)) {
                    addLocationIndex = locationPdList.indexOf(positionBean);
                    if (addLocationIndex >= locationPdList.size() - 1) {
                        getView().getBtnNextPosition().setVisibility(View.GONE);
                        ToastUtil.toastFail("货品不存在下个货位了");
                        return;
                    }
                    break;
                }
            }
        }

        // Working lists are replaced rather than cleared, so the recorded entry keeps the lists
        // addPosition gave it.
        thisGoodsBean = null;
        locationBean = null;
        boxList.clear();
        requestIds.clear();
        goodsList = new ArrayList<>();
        thisBatchList = new ArrayList<>();
        bindingGoodsList = new ArrayList<>();
        updateGoodsList = new ArrayList<>();
        adapter.setNewData(bindingGoodsList);
        if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip));
        } else {
            getView().getScanEditText().setHint(Util.getString(R.string.common_please_scan_location_code));
        }
        getView().getTvOnLocation().setText("");
        // Buttons stay when other locations are recorded or when stepping forward, so the user can
        // still submit.
        if (!"ADD_LOCATION".equals(resultType) && CollectionUtil.isEmpty(locationPdList)) {
            getView().getBtnNextPosition().setVisibility(View.GONE);
            getView().getBtnSubmit().setVisibility(View.GONE);
        }
        getView().getLayoutOwner().setVisibility(View.GONE);
        getView().getTvResetPosition().setVisibility(View.INVISIBLE);
        getView().getTvGoodsAmount().setVisibility(View.GONE);
        getView().getRecyclerView().setVisibility(View.VISIBLE);
        getView().getEmptySpace().setVisibility(View.GONE);
        getView().getSearchIv().setVisibility(View.GONE);
        getView().getScanIv().setVisibility(View.VISIBLE);
        Util.playSuccess();

        //新增货位的时候，展示下一个货位的数据
        if ("ADD_LOCATION".equals(resultType) && "唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && addLocationIndex > -1) {
            if (CollectionUtil.isEmpty(locationPdList.get(addLocationIndex + 1).getBindingGoodsList())) {
                getLocation(locationPdList.get(addLocationIndex + 1).getLocationBean().getPositionsName());
            } else {
                setCheckPosition(locationPdList.get(addLocationIndex + 1));
            }
        }

        //唯一码盘点,清空默认提交的货位
        if (!CollectionUtil.isEmpty(locationPdList) && "unBind".equals(resultType) && "唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            for (OldInventoryPositionBean bean : locationPdList) {
                if (!CollectionUtil.isEmpty(bean.getUpdateGoodsList())) {
                    return;
                }
            }

            locationPdList.clear();
        }
    }

    @Override
    protected void onResume() {
        // Returning from settings can change the inventory mode. getPdGoods runs first to learn
        // whether this location has counts. Switching into unique-code mode with counts asks to
        // submit them or discard them through an unBind reset; otherwise only the scan hint
        // changes.
        super.onResume();

        if (adapter != null) {
            adapter.refreshSet();
        }
        if (inventorySetBean != null && !inventorySetBean.getInventoryMode().equals(InventorySetCache.getInventorySet().getInventoryMode())) {
            getPdGoods();
            if ("唯一码货品盘点".equals(InventorySetCache.getInventorySet().getInventoryMode())) {
                this.inventorySetBean = InventorySetCache.getInventorySet();
                //设置页面切换盘点模式后，重新获取数据，修改界面展示
                if (!CollectionUtil.isEmpty(updateGoodsList)) {
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_inventory_mode_switching), Util.getString(R.string.dis_inventory_mode_switching_and_commit), false, confirmClick -> {
                        submitInventory("ACTION_INVENTORY");
                    }, cancelClick -> {
                        unbindList.clear();
                        resultPosition("unBind");
                    });
                } else {
                    getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip));
                }
            } else if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                if (!CollectionUtil.isEmpty(updateGoodsList)) {
                    getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip) + BoxUtil.getBoxStr());
                } else {
                    getView().getScanEditText().setHint(Util.getString(R.string.common_please_scan_location_code));
                }
            }
        }
        // The cached settings are taken in every case so later mode checks see the new mode.
        this.inventorySetBean = InventorySetCache.getInventorySet();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Serial numbers returned through SerialNumCache add their count to listed rows of the
        // same sku. Example: a cached entry with 3 serials and a row at 2 gives 5. The cache is
        // then cleared so a later restart does not add them again.
        goodsSnList = SerialNumCache.getGoodsSn();
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsListBean : bindingGoodsList) {
            for (GoodsSnBean goodsSnBean : goodsSnList) {
                // Each cached entry sets or clears the lock, so a row's lock ends as decided by
                // the last cached entry.
                if (goodsListBean.getSkuId().equals(goodsSnBean.getSkuId())) {
                    goodsListBean.setInventoryCount(goodsListBean.getInventoryCount() + goodsSnBean.getSnList().size());
                    goodsListBean.setLock(true);
                } else {
                    goodsListBean.setLock(false);
                }
            }
        }
        SerialNumCache.clean();
        refreshAdapter(bindingGoodsList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears serials left in the shared cache so another screen does not pick them up.
        SerialNumCache.clean();
    }

    /**
     * Matches the scan against location rows. Batch goods, or a scan equal to the main barcode, go
     * to the server search so the batch and spec data are fresh. Other matches are counted locally
     * by getGoods, and an unmatched scan goes to the server.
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
        // Searches goods by barcode for the current owner. A non-200 reply or an empty result
        // falls through to the box lookup. Several hits open goods selection, and a single hit is
        // counted by spec id when the scan is its main barcode, otherwise by barcode.
        getView().showProgress(true);
        noListModel.searchGoods(mainGoodsBarcode, ownerId, new DFHttpCallBack<DFResponse<List<TradeAfterGoodsDtoArrBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<TradeAfterGoodsDtoArrBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    mainBarcodeList = response.getResult().getData();
                    if (mainBarcodeList.isEmpty()) {
                        searchBoxCode(mainGoodsBarcode);
                        return;
                    }
                    // The first hit sets the owner for the rest of the location. A shipper flag of
                    // 1 shows the inventory/change selector, and it defaults to "change" text when
                    // empty.
                    ownerId = mainBarcodeList.get(0).getOwnerId();
                    if (mainBarcodeList.get(0).getIsShipperFlag() == 1) {
                        getView().getLayoutChangeType().setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(getView().getTvChangeType().getText().toString())) {
                            getView().getTvChangeType().setText(Util.getString(R.string.common_change));
                        }
                    } else {
                        getView().getLayoutChangeType().setVisibility(View.GONE);
                    }
                    if (mainBarcodeList.size() > 1) {
                        SelectGoodsActivity.start(getView().getActivity(), mainBarcodeList);
                    } else {
                        boolean skuGoods = false;
                        for (TradeAfterGoodsDtoArrBean goodsDtoBean : mainBarcodeList) {
                            if (TextUtils.isEmpty(goodsDtoBean.getMainBarcode())) {
                                continue;
                            }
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
        // Box codes are tried only when a box rule is configured and the mode is not unique-code;
        // otherwise, or when the box lookup fails, the scan is looked up as a serial number.
        if (!TextUtils.isEmpty(BoxUtil.getBoxStr()) && !"唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            CommonPresenter.getBoxInfo(getView().getActivity(), boxCode, new CallBack<BoxInfoBean>() {
                @Override
                public void onSuccess(BoxInfoBean response) {
                    List<BoxGoodsBean> boxGoodsList = response.getDetailList();
                    // Status 3 is rejected as an invalid box, and so is a box of another owner; a
                    // box scanned before any owner is set gives its owner to the location.
                    if (response.getBox().getBoxStatus() == 3) {
                        ToastUtil.toastFail(Util.getString(R.string.common_invalid_box_code));
                        return;
                    }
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
                    for (BoxGoodsBean boxGoodsBean : boxGoodsList) {
                        // A null batch becomes "" so the sku+batch key is built from "" rather
                        // than the text "null" that string concatenation would give.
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
                    // True when the number of matching (box line, location row) pairs equals the
                    // number of box lines; with one row per key, every line is already at the
                    // location and no bind is needed.
                    boolean skuGoods = matchCount == boxGoodsList.size();
                    for (BoxGoodsBean boxGoodsBean : boxGoodsList) {
                        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsListBean : goodsList) {
                            if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(goodsListBean.getSkuId() + goodsListBean.getBatchNo())) {
                                // Each matched row gets the box quantity and records the box id
                                // for the update bean, and the box line is marked so only
                                // unmatched lines are bound below. setCount runs with isMore so
                                // one sound plays for the whole box.
                                goodsListBean.setInventoryCount(goodsListBean.getInventoryCount() + boxGoodsBean.getBoxCount());
                                goodsListBean.getBoxList().add(boxGoodsBean.getBoxId());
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
                    // Unmatched lines are bound in one request with the box owner;
                    // bindingGoodsMore adds them with their box quantities.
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
                        bindingGoodsMore(bindGoodsBeans, boxGoodsList, response.getBox().getOwnerId());
                    }
                    Util.playSuccess();
                    // Storing the code upper-cased blocks a second count of the same box at this
                    // location.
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
     * Appends the box's serials to the row, reusing the row's lists when they are not empty.
     * Second serials are added only when present, so the two lists can differ in length, and
     * getSnBeanList pairs them by index.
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
     * Counts a scanned barcode locally. match holds the result against location rows and length
     * the result against listed rows; a listed serial equal to the scan also counts as a match. A
     * value of 2 means an assist barcode, whose quantity factor is fetched from the server.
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
        // Goods found only at the location list every non-batch row of the sku; in unique-code
        // mode only serial goods are listed.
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
        // Neither list matched. For a serial location the owner comes from the first goods row
        // when there is one.
        if (match == 0 && length == 0) {
            if (locationBean != null && locationBean.getIsSn() == 1) {
                if (!goodsList.isEmpty()) {
                    ownerId = goodsList.get(0).getOwnerId();
                }
                selectPositionSn(result);
            } else {
                checkGoods(result);
            }
        } else {
            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                if (thisGoodsBean.getIsSn() != 1) {
                    ToastUtil.toastFail("当前开启”唯一码货品盘点“，请扫描唯一码货品条码！");
                    return;
                }
            }
            List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean> skuGoodsList = new ArrayList<>();
            // When the last main-barcode search reports batch goods, each of its batches is cloned
            // from thisGoodsBean with stock 0 and positionGoods false, then duplicates are
            // removed, so location rows win over the clones.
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
            // Batch goods rebuild the batch list for this sku, carrying each row's lock, and let
            // setBatchGoods add to the locked batch or open the picker.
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
                // The row is captured in a local variable so the assist-conversion callback uses
                // the goods chosen now, even if the field changes before the reply.
                OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean = this.thisGoodsBean;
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

                // match == 0 means the goods came from the listed rows only, and setGoods then
                // adds one more unit at the top.
                if (match == 0) {
                    setGoods();
                }
            } else {
                if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
                    for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsContainerBean : bindingGoodsList) {
                        // A listed row whose base barcode equals the scan and whose count is below
                        // stock takes the count; every row passed over before it, and a matching
                        // row that is already full, is unlocked.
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
                    setBindingGoodsList(convert);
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
     * Removes later entries whose sku+batch key equals an earlier one, walking j down from the end
     * so removals never shift an index still to be visited. Example: [A1, B1, A1'] gives [A1, B1].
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


    /**
     * 查询条码
     *
     * @param skuId
     */
    private void getSkuGoods(String skuId) {

        // Counts goods picked by spec id. A row found only at the location is listed first. When
        // neither list has it, the spec is looked up in mainBarcodeList and sent to checkGoods
        // with its base barcode and owner.
        int barcode = 0;
        int multiBarcode = 0;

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
            // The listed rows are scanned again, unlocking each one before the match, so the
            // counted row is the only locked one.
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

        if (multiBarcode == 0) {
            setGoods();
        } else {
            setBindingGoodsList(convert);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are handled; a cancelled screen leaves every list as it was.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == StringKey.REQUESTCODE) {//条码扫描返回

                if (data != null) {

                    String skuId = data.getStringExtra("SELECT_GOODS");
                    String barcode = data.getStringExtra("SELECT_GOODS_BARCODE");

                    // With no location open, or one that still needs the owner check, the picked
                    // goods are bound directly; otherwise the picked barcode is replayed as a
                    // scan.
                    if (locationBean == null
                            || (locationBean.getCurStatus() != null && !"1".equals(locationBean.getCurStatus()))) {//校验策略1 已配置  0未配置
                        updateGoodsLocation(skuId);
                    } else {
                        searchMethod(barcode);
                    }
                }

            } else if (requestCode == REQUEST_CODE_ADD_BATCH) {//添加批次单号返回

                if (thisGoodsBean == null) {
                    return;
                }

                // A created batch is merged when its sku+batch already exists in goodsList.
                // Otherwise it fills an empty nullPositionBatch row or becomes a clone of
                // thisGoodsBean at the top with stock 0 and count 0. The row with that key is then
                // counted by convert and listed, and a new non-empty batch is bound to the
                // location.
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

                for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {

                    // The loop stops at a merge, so sameSkuBean is set only from rows before the
                    // matching one.
                    if ((bean.getSkuId() + bean.getBatchNo()).equals(skuId + batchNo)) {//批次单号相同 合并
                        isMerge = true;
                        break;
                    }

                    if (bean.getSkuId().equals(skuId)) {
                        sameSkuBean = bean;
                    }
                }

                if (sameSkuBean != null && sameSkuBean.isNullPositionBatch() && TextUtils.isEmpty(sameSkuBean.getBatchNo())) {
                    //托盘商品没有单号
                    sameSkuBean.setBatchNo(batchNo);
                    sameSkuBean.setStock(0);
                    sameSkuBean.setInventoryCount(0);
                } else if (!isMerge) {
                    OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean beanClone = thisGoodsBean.clone();
                    beanClone.setBatchNo(batchNo);
                    beanClone.setStock(0);
                    beanClone.setInventoryCount(0);
                    goodsList.add(0, beanClone);
                }

                //是否已调接口绑定商品
                boolean isBinding = false;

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

            } else if (requestCode == RFID_CODE) {//RFID扫描返回

                // The count of the first listed row with snGoodsBean's sku becomes the number of
                // tags read. Example: 7 tags set the count to 7 whatever it was before.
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

            } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {//序列号返回

                // Serial entry returns the full lists, not additions: the row's lists are replaced
                // and its count becomes the number of serials. The row moves to the top, matched
                // by key and removed by identity.
                ArrayList<String> snList = data.getStringArrayListExtra("snList");
                ArrayList<String> sn2List = data.getStringArrayListExtra("sn2List");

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
                    bindingGoodsList.remove(thisGoodsBean);
                }

                bindingGoodsList.add(0, thisGoodsBean);
                thisGoodsBean.setLock(true);
                thisGoodsBean.setIsPd(1);
                thisGoodsBean.setSnList(snList);
                thisGoodsBean.setSn2List(sn2List);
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

            // Adds convert to thisGoodsBean and lists it at the top. A row already listed under
            // the same sku+batch key is moved rather than added twice. Serial goods in unique-code
            // mode open serial entry instead. Example: count 2 with an assist convert of 12 gives
            // 14. The parameter shadows the field.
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

                // A listed serial row is put back at the top before serial entry opens; an
                // unlisted one is added later by the serial result.
                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() == 1) {
                    bindingGoodsList.add(0, thisGoodsBean);
                    refreshAdapter(bindingGoodsList);
                    jumpSerialInput(thisGoodsBean);
                    return;
                } else {

                    thisGoodsBean.setIsPd(1);
                    thisGoodsBean.setInventoryCount(thisGoodsBean.getInventoryCount() + convert);
                    bindingGoodsList.add(0, thisGoodsBean);
                }

            } else {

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

        // thisBatchList carries each row's lock from when it was built. With a locked batch, the
        // first listed and locked row of the sku gets convert and moves to the top, for example 4
        // becomes 5. With none locked the user picks a batch in the dialog under TAG_BATCH.
        boolean isLock = false;
        for (BatchBean batch : thisBatchList) {

            if (batch.isLocking()) {
                isLock = true;
                break;
            }
        }

        if (isLock) {

            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {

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

        // Adds exactly 1, not convert, and puts the row at the top without checking for a copy; in
        // unique-code mode serial goods open serial entry instead.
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

        if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
            setButtonVisible();
        }
    }

    //查询库位
    private void getLocation(String positionName) {
        // Loads a location by name and makes it the open one. Each stock row is marked as location
        // goods and stamped with the location owner. With multiple units, the rest of the setup
        // waits for the unit lists in getGoodsInfosBySkuIds, which repeats the steps below.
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
                    ownerId = response.getResult().getData().getOwnerId();
                    if (!TextUtils.isEmpty(ownerId) && response.getResult().getData().getIsShipperFlag() == 1) {
                        getView().getLayoutChangeType().setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(getView().getTvChangeType().getText().toString())) {
                            getView().getTvChangeType().setText(Util.getString(R.string.common_change));
                        }
                    } else {
                        getView().getLayoutChangeType().setVisibility(View.GONE);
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
                        if (allowSelectStorageUnit) {
                            getGoodsInfosBySkuIds(positionsName);
                            return;
                        }
                    } else {
                        // An empty location shows the empty-space view and the buttons, so it can
                        // be submitted as empty without scanning.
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
                    // Rows are added to the binding list without clearing it first; callers reset
                    // it beforehand through resultPosition or by clearing it.
                    if (!"2".equals(pdType) && !"唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                        // In normal mode a single-goods location is listed at once, unconfirmed
                        // when a confirming scan is required; pdType "2" and unique-code mode list
                        // every row with isPd 0 instead.
                        if (goodsList.size() == 1) {
                            OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean = goodsList.get(0);
                            if (isNeedConfirmationGoods) {
                                bean.setConfirmGoods(false);
                            }
                            bindingGoodsList.add(bean);
                            refreshAdapter(bindingGoodsList);
                        }
                    } else {
                        if (goodsList != null && goodsList.size() > 0) {
                            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
                                bean.setIsPd(0);
                                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                                    // In unique-code mode only rows whose barcode matches the
                                    // scanned serial goods barcode are listed.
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
                        // Replays the first goods scan after the first location loads, as set up
                        // by searchData; the flag is cleared so later loads do not replay it.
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
        // Reloads the location by the name shown on screen to get its current stock before saving,
        // so uncounted goods can be checked against it; locationBean is replaced by the reloaded
        // object.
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
                    if (CollectionUtil.isEmpty(noPdgoodsList)) {
                        noPdgoodsList = new ArrayList<>();
                    }
                    if (!CollectionUtil.isEmpty(oldGoodsList)) {
                        // With pdType "1", uncounted goods are the stock rows whose sku+batch key
                        // is not listed; otherwise they are listed rows not yet counted.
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
                            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {
                                if (bean.getIsPd() != 1) {
                                    noPdgoodsList.add(bean);
                                }
                            }
                        }
                    }
                    // Every successful reload goes through getNoPdGoods, which skips the prompt
                    // when the list is empty.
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
        // Asks whether goods missing from the location can be bound. Returned rows get stock 0 and
        // the current owner and wait in otherGoodsList. The fail sound plays because the goods are
        // not at the location. Binding waits for the user to confirm through the TAG_BIND or
        // TAG_BIND_SN dialog.
        getView().showProgress(true);
        noListModel.getCheckGoodsOld(ownerId, skuBarcode, new DFHttpCallBack<DFResponse<OldInventoryCheckGoodsBean>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<OldInventoryCheckGoodsBean> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    otherGoodsList = response.getResult().getData().getStockPdGoods();
                    for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : otherGoodsList) {
                        bean.setStock(0);
                        bean.setOwnerId(ownerId);
                    }
                    Util.playFail();
                    // exist == 1 offers a normal bind, and unique-code mode refuses goods that are
                    // not serial; otherwise only serial goods are offered, and other goods get no
                    // prompt.
                    if (response.getResult().getData().getExist() == 1) {
                        if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                            if (response.getResult().getData().getIsSn() != 1) {
                                ToastUtil.toastFail("当前开启”唯一码货品盘点“，请扫描唯一码货品条码！");
                                return;
                            }
                        }
                        hintDialog.setTitle(Util.getString(R.string.dis_binding_cargo_location));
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
        // Server lookup for a location that needs the owner check. An empty result or a non-200
        // reply falls through to the box lookup. The returned rows join goodsList unless a row
        // already has the scan as its base barcode.
        getView().showProgress(true);
        noListModel.checkGoodsOwnerOld(skuBarcode, positionsId, ownerId, new DFHttpCallBack<DFResponse<OldCheckGoodsOwnerBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(final DFResponse<OldCheckGoodsOwnerBean> response) {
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

    private void checkOwnerGoods(DFResponse<OldCheckGoodsOwnerBean> response, final String skuBarcode) {
        // With exist == 1, a main-barcode match goes to goods selection or a direct bind;
        // otherwise the user picks an owner when isOwner is 1, or the batch flow runs. With exist
        // not 1, the first row is counted, after an assist conversion for match 2, and bound.
        int matchType = 0;
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
            matchType = BarcodeUtil.match(bean.getSkuBarcode(), skuBarcode);
            if (matchType != 0) {
                thisGoodsBean = bean;
                break;
            }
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
            if (someBar) {
                if (chooseOwnerGoodsList.size() > 1) {
                    SelectGoodsActivity.start(getView().getActivity(), chooseOwnerGoodsList);
                } else {
                    updateGoodsLocation(chooseOwnerGoodsList.get(0).getSkuId());
                }
            } else {
                if (response.getResult().getData().getIsOwner() == 1) {
                    batchDialog.setTitle(Util.getString(R.string.dis_choice_owner));
                    thisBatchList.clear();
                    // The owner list goes through a JSON round trip to become BatchBean objects,
                    // which is the item type the batch dialog adapter takes.
                    ownerList = GsonUtil.jsonToList(GsonUtil.gsonString(response.getResult().getData().getOwnerList()), BatchBean.class);
                    batchDialog.setAdapter(ownerList);
                    batchDialog.getBatchCreatView().setVisibility(View.GONE);
                    batchDialog.setTag("TAG_OWNER");
                    batchDialog.show();
                } else {
                    checkGoodsBatch(chooseOwnerGoodsList);
                }
            }
        } else {
            if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
                for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {
                    bean.setLock(false);
                }
            }
            thisGoodsBean = chooseOwnerGoodsList.get(0);
            if (matchType == 2) { //辅助条码
                CommonPresenter.getAssistBarcodeConvert(skuBarcode, thisGoodsBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                        convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, thisGoodsBean.getUnit());
                        setGoodsList(convert);
                    }
                });
            } else if (matchType == 1) { //基础条码
                setGoodsList(1);
            }
            // The bind is sent whatever the barcode match gave.
            bindingGoods(thisGoodsBean.getSkuId(), thisGoodsBean.getOwnerId(), thisGoodsBean.getBatchNo(), thisGoodsBean);
        }
    }

    /**
     * Always counts the first owner-lookup row by convert and appends it to the list (not at the
     * top). Setting curStatus "1" sends later scans at this location through the local search.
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
        thisGoodsBean.setInventoryCount(thisGoodsBean.getInventoryCount() + convert);
        thisGoodsBean.setLock(true);
        bindingGoodsList.add(thisGoodsBean);
        if (locationBean != null) {
            locationBean.setCurStatus("1");
        }
        ownerId = thisGoodsBean.getOwnerId();
        refreshAdapter(bindingGoodsList);
    }

    /**
     * Shows the given list and sums counted and book quantities, converted from the base unit to
     * each row's storage unit when multiple units are allowed. The parameter shadows the goodsList
     * field, which the empty-space check reads through this.
     */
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
        // The total shows when the counted sum is not zero and hides when both sums are zero; a
        // zero count with non-zero stock leaves it as it was. Example: rows 3/5 and 2/0 show 5/5,
        // or 5/XXX with stock hidden.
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
     * Batch goods with one batch either pass through setBatchDialogClick under the bind tag (row
     * id 0) or are counted 1 locally; several batches open the picker. Non-batch goods are bound
     * with the first row's owner.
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
     * The last owner-lookup row with this sku wins, and with no match the previous thisGoodsBean
     * is bound. Clearing searchCode makes bindingGoods count 1 with no assist conversion.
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

    /**
     * Binds goods to the open location (positionsId "0" when none). The MD5 of sku+owner+batch
     * blocks a duplicate while one is in flight, and the key is freed on error and on complete.
     * Example: sku S1, owner O1 and a null batch hash "S1O1null".
     */
    private void bindingGoods(String skuId, String ownerId, String batchNo, final OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean dataBean) {
        final String pdaRequestId = MD5Util.getMd5Value(skuId + ownerId + batchNo);
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        noListModel.setBindingGoodsOld(locationBean == null ? "0" : locationBean.getPositionsId(), skuId, ownerId, batchNo, new DFHttpCallBack<DFResponse<List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    if (locationBean != null) {
                        locationBean.setCurStatus("1");
                    }
                    // The first returned row becomes thisGoodsBean. Listed rows with its key only
                    // take its stock and id, and a new row is counted: 1 with no scan code, the
                    // assist-converted amount for a barcode scan, or 1 with its serial list set to
                    // the pending serial.
                    thisGoodsBean = response.getResult().getData().get(0);
                    boolean isHasExist = false;
                    for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBean : bindingGoodsList) {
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
                        if (TextUtils.isEmpty(searchCode)) {
                            setBindingGoodsList(1);
                        } else if (TextUtils.isEmpty(searchSn)) {
                            //辅助码转换
                            CommonPresenter.getAssistBarcodeConvert(searchCode, thisGoodsBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {

                                @Override
                                public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                                    if (thisGoodsBean == null) {
                                        return;
                                    }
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


    /**
     * Binds the unmatched lines of a box in one call, with the JSON of the lines hashed as the
     * in-flight key. Each returned row with a matching key takes the box quantity as its count and
     * the box id, and is listed.
     */
    private void bindingGoodsMore(List<BindGoodsBean> bindGoodsBeans, final List<BoxGoodsBean> boxGoodsBeans, String ownerId) {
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
                requestIds.remove(pdaRequestId);
                super.onComplete();
            }
        });
    }

    /**
     * positionsId carries the JSON id list from resultPosition. Only the "close" action finishes
     * the screen after success, and resultPosition passes "noClose".
     */
    private void setUnBindingGoods(String positionsId, final String actionType) {
        noListModel.setUnBindingGoods(positionsId, new DFHttpCallBack<DFResponse<Integer>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Integer> response) {
                if (response.getCode() == 200) {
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


    /**
     * Builds one summary row per update with difference = counted - book. The flag is 1 when the
     * differences do not add up to zero. Example: +2 and -2 sum to 0, so the flag is 0.
     */
    private void checkGoodsStock(final List<InventoryUpdateBean> updateGoodsList) {
        List<StockPdDetailBean> summaryGoodsList = new ArrayList<>();
        double summaryCount = 0;
        for (InventoryUpdateBean bean : updateGoodsList) {
            double d = DoubleUtil.sub(bean.getPdAmount(), bean.getStock());
            StockPdDetailBean bean1 = new StockPdDetailBean(0, bean.getPositionsId(), bean.getSkuId(), bean.getPdAmount(), d, bean.getBatchNo());
            summaryGoodsList.add(bean1);
            summaryCount = DoubleUtil.doubleAdd(summaryCount, d);
        }
        getView().showProgress(true);
        CommonModel.inventoryCheckStock(summaryGoodsList, DFCacheHelper.getStore(), ownerId, isHideStock ? 1 : 0, summaryCount == 0 ? 0 : 1,
                null, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {

                    @Override
                    public void onSuccess(DFResponse<Object> response) {
                        Object data = response.getResult().getData();
                        if (response.getCode() == 200) {
                            final List<String> exceptionGoodsList = (List<String>) data;
                            // Goods the server reports as exceptions need confirmation: confirm
                            // submits them and has them logged, and cancel clears defaultInventory
                            // so the next submit checks uncounted goods again.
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
                        backToFinish = false;
                        super.onComplete();
                    }
                });
    }

    /**
     * 提交
     *
     * @param updateGoodsList    盘点数据
     * @param exceptionGoodsList 需上传日志的异常货品数据
     * @param backToFinish       提交成功后是否关闭页面
     */
    private void updateList(final String updateGoodsList, List<String> exceptionGoodsList, final boolean backToFinish) {
        // Blocks a repeat submit of the same data while one is in flight. The key hashes the JSON
        // form of the JSON string and is freed on error and on complete.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(updateGoodsList));
        if (requestIds.contains(pdaRequestId)) {
            ToastUtil.toastFail(R.string.dis_inventpry_is_in_processing);
            return;
        }
        requestIds.add(pdaRequestId);
        // This local pdType shadows the field of the same name for the rest of the method: "3" for
        // the multi-person mode, "4" for unique-code mode, "0" for the others.
        String pdType;
        if ("多人盘点".equals(inventorySetBean.getInventoryMode())) {
            pdType = "3";
        } else if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            pdType = "4";
        } else {
            pdType = "0";
        }
        // The flag is 1 only when the selector is visible and shows the "change" text.
        int changeWarehouseFlag = getView().getLayoutChangeType().getVisibility() == View.VISIBLE
                && Util.getString(R.string.common_change).equals(getView().getTvChangeType().getText().toString()) ? 1 : 0;

        getView().showProgress(true);
        noListModel.getUpdateList(updateGoodsList, pdType, changeWarehouseFlag + "", new DFHttpCallBack<DFResponse<List<ClassificationBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ClassificationBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    getView().getMemoEt().setText("");
                    SerialNumCache.clean();
                    // The recorded locations are cleared before resultPosition, so its empty check
                    // hides the buttons; the "Bind" type matches no special branch and only resets
                    // the working state.
                    locationPdList.clear();
                    resultPosition("Bind");
                    getView().getBtnNextPosition().setVisibility(View.GONE);
                    getView().getBtnSubmit().setVisibility(View.GONE);
                    getView().getLayoutChangeType().setVisibility(View.GONE);
                    List<ClassificationBean> data = response.getResult().getData();

                    if (!CollectionUtil.isEmpty(data)) {
                        if (!CollectionUtil.isEmpty(exceptionGoodsList)) {
                            // Exceptions confirmed in checkGoodsStock are logged against the first
                            // returned pdId.
                            savePdLog(exceptionGoodsList, data.get(0).getPdId());
                        }
                        for (ClassificationBean datum : data) {
                            datum.setBillType("4");
                        }
                        // When the reply includes a warehouse list, the classification screen
                        // opens with the submitted data tagged "No_ORDER_INVENTORY"; otherwise a
                        // success toast is shown.
                        if (!CollectionUtil.isEmpty(data.get(0).getWarehouseList())) {
                            WarehouseClassificationActivity.setGoodsList(data, updateGoodsList, "No_ORDER_INVENTORY");
                            Intent intent = new Intent(getView().getActivity(), WarehouseClassificationActivity.class);
                            getView().getActivity().startActivity(intent);
                        } else {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_inventory_success));
                        }
                    } else {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_inventory_success));
                    }
                    if ("2".equals(pdType) || backToFinish) {
                        getView().getActivity().setResult(Activity.RESULT_OK);
                        getView().getActivity().finish();
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String errorMsg) {
                Util.playFail();
                PrintUtil.toastMakeText(errorMsg);
                requestIds.remove(pdaRequestId);
                super.onError(errorMsg);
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
     * 上传盘点日志
     */
    private void savePdLog(List<String> exceptionGoodsList, String pdId) {
        CommonModel.inventoryCheckLogUpload(exceptionGoodsList, pdId, new DFHttpCallBack<DFResponse<List<String>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<String>> response) {
                if (response.getCode() == 200) {
                    //提交成功
                    PrintUtil.toastMakeText(Util.getString(R.string.router_log_success));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records the inventory type for the label module each time the screen pauses.
        LabelCacheHelper.setInventoryType("无单盘点");
    }

    /**
     * 获取商品详情
     */
    private void getGoodsDetail() {
        // Opens batch creation for thisGoodsBean. Only the first comma-separated barcode is
        // queried, the detail with the same sku is used, and its shelf-life fields plus the
        // current owner go to the add-batch screen.
        if (thisGoodsBean == null) {
            ToastUtil.toastFail(Util.getString(R.string.common_failed_to_add_batch));
            return;
        }
        CommonModel.getGoodsDetail(thisGoodsBean.getSkuBarcode().split(",")[0], thisGoodsBean.getOwnerId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                List<ReceiveGoods> data = response.getResult().getData();
                if (data != null && data.size() > 0) {
                    ReceiveGoods receiveGoods = null;
                    for (ReceiveGoods datum : data) {
                        if (thisGoodsBean.getSkuId().equals(datum.getSkuId())) {
                            receiveGoods = datum;
                            break;
                        }
                    }
                    if (receiveGoods != null) {
                        ARouter.getInstance()
                                .build("/common/addBatch")
                                .withString("skuId", receiveGoods.getSkuId())
                                .withInt("isPeriodManage", receiveGoods.getIsPeriodManage())
                                .withString("shelfLife", receiveGoods.getShelfLife())
                                .withString("shelfLiftUnit", receiveGoods.getShelfLiftUnit())
                                .withString("ownerId", ownerId)
                                .navigation(getView().getActivity(), REQUEST_CODE_ADD_BATCH);
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }

            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(errorMsg)) {
                    PrintUtil.toastMakeText(errorMsg);
                }
                Util.playFail();
            }
        });

    }

    /**
     * Looks a scan up as a serial number at the open location. A residualQuantity of "0" or "2" is
     * refused outside unique-code mode and matched within it; other values are matched. No result
     * falls back to checkGoods.
     */
    private void selectPositionSn(final String back) {
        if (ownerId == null) {
            ownerId = DFCacheHelper.getMemberId();
        }
        noListModel.selectPositionSnOld(back, ownerId, locationBean == null ? "0" : locationBean.getPositionsId(), new DFHttpCallBack<DFResponse<List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean>> response) {
                if (response.getCode() == 200) {
                    OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean dfDataBean = null;
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        dfDataBean = response.getResult().getData().get(0);
                    }
                    if (dfDataBean != null) {
                        if ("0".equals(dfDataBean.getResidualQuantity()) || "2".equals(dfDataBean.getResidualQuantity())) {
                            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                                matchingGoods(dfDataBean);
                            } else {
                                ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + back + Util.getString(R.string.common_add_serial_serial_no_existed), response.getResult().getContextId());
                            }
                        } else {
                            matchingGoods(dfDataBean);
                        }
                    } else {
                        checkGoods(back);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String errorMsg) {
                Util.playFail();
                PrintUtil.toastMakeText(errorMsg);
                super.onError(errorMsg);
            }
        });
    }

    /**
     * 匹配货品
     *
     * @param dfDataBean
     */
    private void matchingGoods(OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean dfDataBean) {
        // Adds a scanned serial to a listed row, then to a location row, then offers to bind. With
        // a batch, rows must match sku and batch, and the loop has no break, so every such row
        // takes the serial. Without one, the first row of the sku gets it. A serial already in the
        // row's list stops the method.
        boolean flag = false;
        boolean mSkuId = !TextUtils.isEmpty(dfDataBean.getBatchNo());
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBindingBean : bindingGoodsList) {
            if (mSkuId) {
                if (goodsBindingBean.getSkuId().equals(dfDataBean.getSkuId()) && goodsBindingBean.getBatchNo().equals(dfDataBean.getBatchNo())) {
                    if (checkSn(goodsBindingBean, dfDataBean.getSerialNo())) {
                        return;
                    }
                    setSerialBatch(dfDataBean, goodsBindingBean);
                    goodsBindingBean.setConfirmGoods(true);
                    flag = true;
                    Util.playSuccess();
                    refreshAdapter(bindingGoodsList);
                } else {
                    goodsBindingBean.setLock(false);
                }
            } else {
                if (!goodsBindingBean.getSkuId().equals(dfDataBean.getSkuId())) {
                    continue;
                }
                if (checkSn(goodsBindingBean, dfDataBean.getSerialNo())) {
                    return;
                }
                goodsBindingBean.setInventoryCount(goodsBindingBean.getInventoryCount() + 1);
                goodsBindingBean.getSnList().add(dfDataBean.getSerialNo());
                if (!TextUtils.isEmpty(dfDataBean.getSerialNo2())) {
                    goodsBindingBean.getSn2List().add(dfDataBean.getSerialNo2());
                }
                flag = true;
                Util.playSuccess();
                refreshAdapter(bindingGoodsList);
                break;
            }
        }
        if (!flag) {
            wly:
            for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsListBean : goodsList) {
                if (mSkuId) {
                    if (goodsListBean.getSkuId().equals(dfDataBean.getSkuId()) && goodsListBean.getBatchNo().equals(dfDataBean.getBatchNo())) {
                        if (checkSn(goodsListBean, dfDataBean.getSerialNo())) {
                            return;
                        }
                        setSerialBatch(dfDataBean, goodsListBean);
                        goodsListBean.setIsPd(1);
                        bindingGoodsList.add(0, goodsListBean);
                        flag = true;
                        Util.playSuccess();
                        refreshAdapter(bindingGoodsList);
                    } else {
                        goodsListBean.setLock(false);
                    }
                } else {
                    if (!goodsListBean.getSkuId().equals(dfDataBean.getSkuId())) {
                        continue;
                    }
                    if (checkSn(goodsListBean, dfDataBean.getSerialNo())) {
                        return;
                    }
                    goodsListBean.setInventoryCount(goodsListBean.getInventoryCount() + 1);
                    goodsListBean.setIsPd(1);
                    goodsListBean.getSnList().add(dfDataBean.getSerialNo());
                    if (!TextUtils.isEmpty(dfDataBean.getSerialNo2())) {
                        goodsListBean.getSn2List().add(dfDataBean.getSerialNo2());
                    }
                    bindingGoodsList.add(0, goodsListBean);
                    flag = true;
                    Util.playSuccess();
                    refreshAdapter(bindingGoodsList);
                    break wly;
                }
            }
        }
        if (!flag) {
            // The serial is kept so that bindingGoods, after the user confirms, gives the new row
            // this serial as its list.
            searchSn = dfDataBean.getSerialNo();
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_binding_cargo_location), v -> {
                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && dfDataBean.getIsSn() != 1) {
                    ToastUtil.toastFail("当前开启”唯一码货品盘点“，请扫描唯一码货品条码！");
                    return;
                }
                bindingGoods(dfDataBean.getSkuId(), dfDataBean.getOwnerId(), dfDataBean.getBatchNo(), dfDataBean);
            });
            if (TtsSetCache.getOpenSpeech()) {
                DFSpeeckUtil.speeck(Util.getString(R.string.dis_binding_cargo_location));
            }
        }
    }

    /**
     * 设置批号数据
     *
     * @param goodsListBean
     * @param goodsBindingBean
     */
    private void setSerialBatch(OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsListBean, OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBindingBean) {
        // The first argument is the scanned serial row and the second the row being counted. With
        // a scanned batch, the serial is added only when the batches match; with none, it is
        // always added, with count +1 and a lock.
        if (!TextUtils.isEmpty(goodsListBean.getBatchNo())) {
            if (goodsListBean.getBatchNo().equals(goodsBindingBean.getBatchNo())) {
                goodsBindingBean.setInventoryCount(goodsBindingBean.getInventoryCount() + 1);
                goodsBindingBean.setLock(true);
                goodsBindingBean.getSnList().add(goodsListBean.getSerialNo());
                if (!TextUtils.isEmpty(goodsListBean.getSerialNo2())) {
                    goodsBindingBean.getSn2List().add(goodsListBean.getSerialNo2());
                }
            }
        } else {
            goodsBindingBean.setInventoryCount(goodsBindingBean.getInventoryCount() + 1);
            goodsBindingBean.setLock(true);
            goodsBindingBean.getSnList().add(goodsListBean.getSerialNo());
            if (!TextUtils.isEmpty(goodsListBean.getSerialNo2())) {
                goodsBindingBean.getSn2List().add(goodsListBean.getSerialNo2());
            }
        }
    }

    /**
     * 校验sn码
     *
     * @param goodsBindingBean
     * @param serialNo
     * @return
     */
    private boolean checkSn(OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBindingBean, String serialNo) {
        // A duplicate is checked only against the main serial list, not the second serials; the
        // warning is shown without speech.
        if (!CollectionUtil.isEmpty(goodsBindingBean.getSnList()) && goodsBindingBean.getSnList().contains(serialNo)) {
            //重复sn码,不播报
            ToastUtil.toastFailNoSpeak(Util.getString(R.string.dis_repeated_sn_prompt));
            return true;
        }
        return false;
    }

    /**
     * 获取所有货品详细信息
     */
    private void getGoodsInfosBySkuIds(final String locationName) {
        // Fetches unit lists for the location's unique skus and gives rows with no storage unit
        // their base unit. onComplete then finishes the location setup from getLocation, whose
        // branch test it states in De Morgan form, so both behave the same.
        Set<String> skuIds = new HashSet<>(16);
        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean datum : goodsList) {
            skuIds.add(datum.getSkuId());
        }

        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean datum : goodsList) {
                    for (AssistBarcodeAndUnitCountRateBean erpGoodsBean : erpGoodsBeanList) {
                        if (datum.getSkuId().equals(erpGoodsBean.getSkuId())) {
                            datum.setUnitList(erpGoodsBean.getUnitList());
                        }
                    }

                    if (TextUtils.isEmpty(datum.getStorageUnit())) {
                        datum.setStorageUnit(datum.getUnit());
                    }
                }

            }

            @Override
            public void onFail(String errorMsg) {
                Util.playFail();
                DFToast.toast(errorMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);

                // onComplete runs after success and after failure, so the location opens even when
                // the unit lists could not be loaded.
                getView().getTvOnLocation().setText(locationName);
                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                    //唯一码货品盘点
                    getView().getScanEditText().setHint(HintUtil.hint(true, new Hint[]{Hint.GOODS, Hint.SN}));
                } else {
                    getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip) + BoxUtil.getBoxStr());
                }
                getView().getScanEditText().requestFocus();
                getView().getSearchIv().setVisibility(View.VISIBLE);
                getView().getScanIv().setVisibility(View.GONE);
                if ("2".equals(pdType) || "唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                    if (goodsList != null && goodsList.size() > 0) {
                        for (OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean listBean : goodsList) {
                            listBean.setIsPd(0);
                            //如果是唯一码盘点需要判断当前条码是否与绑定的唯一码列表中的条码一致，一致则保存到已绑定的list中
                            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                                if (BarcodeUtil.barcodeMatch(listBean.getSkuBarcode(), snGoodsBarcode)) {
                                    bindingGoodsList.add(listBean);
                                }
                            } else {
                                bindingGoodsList.add(listBean);
                            }
                        }
                    }
                    if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && bindingGoodsList.size() == 0) {
                        DFToast.toast("当前处于唯一码货品盘点模式，该货位下不存在唯一码货品！");
                    }
                    refreshAdapter(bindingGoodsList);

                    // Replays the first goods scan once, as getLocation does, after the location
                    // has been shown.
                    if (!TextUtils.isEmpty(snGoodsBarcode) && firstSnGoodsBarcode) {
                        searchMethod(snGoodsBarcode);
                    }
                    firstSnGoodsBarcode = false;
                } else {
                    if (goodsList.size() == 1) {
                        OldInventorySearchLocationBean.StockPdGoodsInFoDTOsBean dataBean = goodsList.get(0);
                        if (isNeedConfirmationGoods) {
                            dataBean.setConfirmGoods(false);
                        }
                        bindingGoodsList.add(dataBean);
                        refreshAdapter(bindingGoodsList);
                    }
                }
            }
        });
    }
}
