package com.example.distribution.presenter.inventory;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.NoListInventoryAdapter;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.bean.CheckGoodsBean;
import com.example.distribution.bean.GoodsSnBean;
import com.example.distribution.bean.inventory.InventoryPositionBean;
import com.example.distribution.bean.inventory.InventorySearchLocationBean;
import com.example.distribution.model.NoListModel;
import com.example.distribution.view.NoListView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.CheckGoodsWrapperBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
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
import df.jky.pda.common.util.BarcodeUtil;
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
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.example.distribution.bean.inventory.BindGoodsBean;
import com.example.distribution.bean.inventory.PositionGoodsCheckBean;
import com.example.distribution.bean.inventory.PositionNameBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.dialog.ScanInputDialog;
import df.jky.pda.common.receivebyquerygoods.bean.FuzzyQueryGoodsBean;
import df.jky.pda.common.receivebyquerygoods.util.QueryGoodsHelper;
import df.jky.pda.router.util.GsonUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.example.distribution.dialog.NoPdGoodsDialog;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.EditTextUtil;
import android.view.KeyEvent;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.GoodsAddSerialByPositionActivity;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.router.util.NumberUtil;
import com.example.distribution.cache.SerialNumCache;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.BoxInfoBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.router.callback.CallBack;
import java.util.Iterator;
import android.content.Intent;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.util.BeanUtil;
import df.jky.pda.router.util.DFToast;
import com.example.distribution.bean.CheckGoodsOwnerBean;
import com.example.distribution.bean.inventory.InventoryCheckGoodsBean;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.router.cache.TtsSetCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.inventory.StockPdDetailBean;
import df.jky.pda.common.util.InventoryUtil;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.label.util.LabelCacheHelper;
import df.jky.pda.router.util.MD5Util;
import com.example.distribution.bean.inventory.InventorySearchLocationBean.StockPdGoodsInFoDTOsBean;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;

/**
 * Implements View.OnClickListener so the bottom buttons registered in init route to onClick; the
 * scan field, header menu, dialogs and adapter rows use their own listeners set in init, initView,
 * initHitDialog, initBatchDialog and initAdapterOnClick.
 */
public class NoListInventoryPresenter extends BasePresenter<NoListView> implements View.OnClickListener {

    /**
     * 业务类型：Bind绑定，unBind未绑定
     */
    private static final String TYPE_BIND = "Bind";
    private static final String TYPE_UN_BIND = "unBind";
    /**
     * 盘点后，提交动作类型
     */
    private static final String ACTION_INVENTORY = "ACTION_INVENTORY";
    /**
     * Both action flags travel through submitInventory, getLocationUpdate0, getNoPdGoods and
     * doNextAction: ACTION_INVENTORY ends in doBatchInventory and ACTION_NEXT_POSITION in
     * doNextPosition. Several call sites pass the same text as string literals, so these values
     * have to stay equal to those literals.
     */
    private static final String ACTION_NEXT_POSITION = "ACTION_NEXT_POSITION";
    /**
     * 是否关闭：close关闭，noClose不关闭
     */
    private static final String ACTION_CLOSE = "close";
    private static final String ACTION_NO_CLOSE = "noClose";

    /**
     * pdType value for a screen opened on one given location: initView looks up the POSITION_NAME
     * extra straight away, and leaving with nothing pending sets RESULT_OK before finishing.
     */
    private static final String POSITION_INVENTORY = "2";

    /**
     * Compared with getIsSerailManagement in searchData and getGoodsInfoBatch; in unique-code mode
     * goods whose flag is not "1" are refused or reported as failed.
     */
    private static final String IS_TRUE = "1";
    /**
     * Dialog TAG
     */
    private static final String TAG_CLOSE = "TAG_CLOSE";
    private static final String TAG_RESET = "TAG_RESET";
    /**
     * 绑定货品
     */
    private static final String TAG_BIND = "TAG_BIND";
    /**
     * 选择货主弹窗
     */
    private static final String TAG_OWNER = "TAG_OWNER";
    /**
     * 批号弹窗
     */
    private static final String TAG_BATCH = "TAG_BATCH";
    private static final String TAG_BIND_SN = "TAG_BIND_SN";
    private static final String TAG_BATCH_BIND = "TAG_BATCH_BIND";

    private static final String TAG_INVENTORY_BY_ORDER = "TAG_INVENTORY_BY_ORDER";
    /**
     * 改货位和添加货位
     */
    private static final String ADD_LOCATION = "ADD_LOCATION";
    private static final String CHANGE_LOCATION = "CHANGE_LOCATION";
    /**
     * RFID 识别code
     */
    private static final int RFID_CODE = 17;
    /**
     * Request codes for pages started for a result and routed in onActivityResult:
     * REQUEST_CODE_ADD_SERIAL brings back a JSON serial list for thisGoodsBean,
     * REQUEST_CODE_ADD_BATCH a new batch for thisGoodsBean's SKU, and RFID_CODE a list of scanned
     * tag strings.
     */
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    private static final int REQUEST_CODE_ADD_BATCH = 3;

    private final String mSnStatus0 = "0";
    private final String mSnStatus2 = "2";

    private final int boxStatus = 3;

    /**
     * headPopupWindow 表头popupwindow
     */
    private HeadPopupWindow headPopupWindow;
    /**
     * hintDialog 提示弹窗
     */
    private HintDialog hintDialog;
    /**
     * batchDialog 批号弹窗
     */
    private BatchDialog<BatchBean> batchDialog;

    /**
     * 每次选择的货位信息
     */
    private InventorySearchLocationBean locationBean;
    /**
     * goodsList当前货位的商品
     */
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList;
    /**
     * Replaced by getLocationUpdate0 with a fresh server copy of the current location's goods;
     * setNoPdgoods walks it to add 0-count updates, so it only holds meaningful data after that
     * request.
     */
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> oldGoodsList; //未盘点的商品提交时盘点数赋值0
    /**
     * Goods returned by checkGoods for a barcode this location does not stock, with stock forced
     * to 0. The TAG_BIND and TAG_BIND_SN dialog actions append them to goodsList, and a refused
     * bindingGoods answer removes them from goodsList again and clears this list.
     */
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> otherGoodsList;
    /**
     * Deep copy (Gson round trip) of bindingGoodsList taken before counts move to another
     * location. The next location load (getLocation, getLocationBatch, getGoodsInfosBySkuIds or
     * setCheckPosition) merges it with that location's rows by SKU plus batch and then sets it
     * back to null, so it is consumed by one load.
     */
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> preGoodsList;
    /**
     * bindingGoodsList绑定的商品
     */
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> bindingGoodsList;
    /**
     * 箱码列表
     */
    private List<String> boxList;
    /**
     * Ids of bound rows that did not come from the location itself (isPositionGoods false).
     * resultPosition sends them as JSON to setUnBindingGoods when its tag is "unBind"; addPosition
     * also stores this same list object in every new location entry.
     */
    private List<Integer> unbindList;
    /**
     * Owner choices filled by checkOwnerGoods when the barcode is held by several owners; the
     * TAG_OWNER dialog click reads the chosen index from this list, so it has to be the list given
     * to batchDialog.
     */
    private List<BatchBean> ownerList;
    /**
     * 主条码查询结果
     */
    private List<TradeAfterGoodsDtoArrBean> mainBarcodeList;

    /**
     * The intercepted scan being handled. When bindingGoods succeeds for a new row, a non-empty
     * value triggers an assist-barcode conversion lookup for the count; updateGoodsLocation clears
     * it so that path counts exactly 1.
     */
    private String searchCode;
    private NoListModel noListModel;
    //当前选择的货品对象
    private InventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisGoodsBean;
    /**
     * Row chosen through its RFID button. onActivityResult sends RFID tags to
     * selectPositionSnListRfid when this is set and to selectPositionSnList when it is null; the
     * header menu's RFID item nulls it before opening the RFID page.
     */
    private InventorySearchLocationBean.StockPdGoodsInFoDTOsBean snGoodsBean;
    private BatchBean ownerBean;
    // 当前商品货主Id
    private String ownerId;
    // 当前添加商品的批次列表
    private List<BatchBean> thisBatchList;
    //待更新的货品
    private List<InventoryUpdateBean> updateGoodsList;
    //无需盘点的货品
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> noPdgoodsList;
    private List<GoodsSnBean> goodsSnList;//已扫sn
    /**
     * PD_TYPE intent extra read in initView. "1" shows the header menu; any other value hides
     * reset and looks up POSITION_NAME at once. "2" also sets RESULT_OK when leaving and makes a
     * location load show every row without scanning.
     */
    private String pdType;
    // 商品关系转化数率 要出入库的数量
    private double convert = 1;
    // 用户选择商品的包材 转换是否允许修改
    private boolean allowSelectStorageUnit;
    /**
     * adapter 适配器
     */
    private NoListInventoryAdapter adapter;
    /**
     * Set by matchingGoods when an unmatched unique code is about to be bound; bindingGoods then
     * attaches it as the new row's only serial. Every manual scan clears it so it cannot leak into
     * an unrelated binding.
     */
    private SerialAndSerial2Bean searchSn = null;//锁定唯一码

    /**
     * Set true by searchData so that, once the first location of the scanned goods loads, the load
     * code calls searchMethod with snGoodsBarcode and counts the goods there; each load then sets
     * it false so later loads do not repeat that search.
     */
    private boolean firstSnGoodsBarcode;
    private String snGoodsBarcode;//扫描的商品SN码或唯一盘点的商品条码
    /**
     * 是否需要确认货品
     */
    private boolean isNeedConfirmationGoods = false;
    /**
     * 是否点击返回按钮后关闭界面
     */
    private boolean backToFinish = false;
    /**
     * 盘点的货位列表
     */
    private List<InventoryPositionBean> locationPdList;
    /**
     * Candidate goods for the scanned barcode returned by checkGoodsOwner; the owner dialog
     * filters it by the chosen owner, and checkOwnerGoods, setGoodsList and updateGoodsLocation
     * take rows from it.
     */
    private List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> chooseOwnerGoodsList;//货主下的商品

    /**
     * From CFG_STOCK_CHECK. When set, the amount label shows XXX in place of stock, the count
     * dialog starts at 0 instead of the current count, and checkGoodsStock sends 1 as the
     * hide-stock flag.
     */
    private boolean isHideStock;

    /**
     * MD5 keys of bind and submit requests in flight. bindingGoods, bindingGoodsMore and
     * updateList skip a request whose key is already present and remove the key in onError and
     * onComplete; resultPosition clears the whole set.
     */
    private Set<String> requestIds;

    /**
     * 盘点设置
     */
    private InventorySetBean inventorySetBean;

    @Override
    public void init() {
        // The settings snapshot is read before initView because initView can call searchMethod
        // with the POSITION_NAME extra, and searchMethod reads the inventory mode from
        // inventorySetBean.
        inventorySetBean = InventorySetCache.getInventorySet();
        initView();
        // Menu indexes follow the order built in initView: 0 local settings, 1 order-based
        // counting, 2 this screen (no action), 3 submit, and 4 RFID identify, which exists only
        // when RFID and fast serial identification are both enabled.
        headPopupWindow.setOnItemClicklistener(index -> {
            if (index == 0) {
                ARouter.getInstance()
                        .build("/common/inventorySet")
                        .withString("DATA_TYPE", "0")
                        .navigation(getView().getActivity());
            } else if (index == 1) {
                // Leaving for order-based counting would drop stored locations and counted rows,
                // so with either present the hint dialog tagged TAG_INVENTORY_BY_ORDER asks first
                // and its confirm navigates.
                if (!CollectionUtil.isEmpty(locationPdList) || !CollectionUtil.isEmpty(bindingGoodsList)) {
                    Util.playFail();
                    hintDialog.setTitle(Util.getString(R.string.dis_inventory_return_prompt));
                    hintDialog.setTag(TAG_INVENTORY_BY_ORDER);
                    hintDialog.show();
                } else {
                    ARouter.getInstance().build("/dis/inventory").navigation();
                }
            } else if (index == 3) {
                // 提交
                if (OnClickUtils.isFirstClick())
                    submitInventory(ACTION_INVENTORY);
            } else if (index == 4) {
                // Nulling snGoodsBean makes the RFID result count tags for the whole location
                // through selectPositionSnList rather than for one row.
                snGoodsBean = null;
                // RFID
                RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
            }
        });

        // Each scan empties the field and clears searchSn, so a unique code kept from an earlier
        // unmatched scan is not attached to whatever this scan binds, then routes the text through
        // searchMethod.
        getView().getScanEditText().setOnScanListener(result -> {
            getView().getScanEditText().setText("");
            searchSn = null;
            searchMethod(result);
            return false;
        });

        // 初始化弹窗
        initHitDialog();
        initBatchDialog();

        getView().getBtnSubmit().setOnClickListener(this);
        getView().getBtnNextPosition().setOnClickListener(this);
        getView().getLayoutLocation().setOnClickListener(this);
        getView().getTvResetPosition().setOnClickListener(this);
        getView().getLayoutChangeType().setOnClickListener(this);
        getView().getTvChangePosition().setOnClickListener(this);
        // The title-bar back button finishes at once only when no location is stored and no row is
        // bound; otherwise the TAG_CLOSE dialog's confirm submits everything and sets backToFinish
        // so the screen closes after a successful submit.
        getView().getActivity().getBack().setOnClickListener(v -> {
            if (CollectionUtil.isEmpty(locationPdList) && CollectionUtil.isEmpty(bindingGoodsList)) {
                if (POSITION_INVENTORY.equals(pdType)) {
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
        // The picture hint is shown only while the cached flag is false; the flag is written back
        // before the dialog opens, so later inits skip it.
        if (!PicHintCache.getPicHintBean().isFristPdaccurate()) {
            PicHintBean picHintBean = PicHintCache.getPicHintBean();
            picHintBean.setFristPdaccurate(true);
            PicHintCache.putPicHintBean(picHintBean);
            DialogUtil.setPicDialog(getView().getActivity(), R.mipmap.common_ic_no_order_inventroy);
        }
        // Any of these IME actions in the memo field hides the keyboard and moves focus back to
        // the scan field, so the next scan does not land in the memo; other actions return false
        // and keep the default handling.
        getView().getMemoEt().setOnEditorActionListener((v14, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_DONE
                    && actionId != EditorInfo.IME_ACTION_SEND
                    && actionId != EditorInfo.IME_ACTION_SEARCH
                    && actionId != EditorInfo.IME_ACTION_GO
                    && actionId != EditorInfo.IME_ACTION_NEXT) {
                return false;
            }
            InputMethodUtil.hideInput(getView().getMemoEt());
            getView().getScanEditText().requestFocus();
            return true;
        });
        // Clearing the memo plays the success sound; doBatchInventory copies a non-empty memo onto
        // every update, and a successful submit empties it.
        getView().getMemoClear().setOnClickListener(v -> {
            Util.playSuccess();
            getView().getMemoEt().setText("");
        });
        // 获取是否需要货品二次确认
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("check");
        // 货品查询页面
        getView().getSearchIv().setOnClickListener(v -> {
            // The query fragment is added over contentContainer and put on the back stack; a
            // picked result goes to addQueryGoods, which only counts SKUs already among the
            // current location's rows or bound rows. isNeedConfirmationGoods, read just above,
            // makes single auto-added rows start unconfirmed so their count cannot be typed before
            // a scan.
            QueryGoodsByInventoryFragment fragment = new QueryGoodsByInventoryFragment();
            fragment.setOnItemClicklistener(fuzzyQueryGoodsBean -> {
                addQueryGoods(fuzzyQueryGoodsBean);
            });
            getView().getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.contentContainer, fragment)
                    .addToBackStack("queryGoods")
                    .commit();
        });

        // In unique-code mode the first scan is a goods barcode, from which searchData finds the
        // locations, so the hint replaces the location prompt set in initView.
        if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip));
        }
    }

    /**
     * 空位盘点商品或者无单盘点扫描
     *
     * @param result 商品条码/箱号/货位码
     */
    private void searchMethod(String result) {
        // Empty input, including a missing or empty POSITION_NAME extra passed from initView, is
        // ignored.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // With no current location the scan is read as a location name, or in unique-code mode
        // with nothing stored yet, as a goods barcode.
        if (locationBean == null) { // 无货位
            // Stored locations are matched by exact name and restored with setCheckPosition
            // instead of being reloaded. In unique-code mode a stored entry with no bound rows is
            // a placeholder created by searchData or getGoodsInfoBatch and is skipped, so
            // getLocation loads that name from the server.
            if (!CollectionUtil.isEmpty(locationPdList)) {
                boolean hasAdd = false;
                for (InventoryPositionBean positionBean : locationPdList) {
                    if (result.equals(positionBean.getLocationBean().getPositionsName())) {
                        if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                            if (!CollectionUtil.isEmpty(positionBean.getBindingGoodsList())) {
                                setCheckPosition(positionBean);
                            } else {
                                // 无绑定货品的同名货位不算命中
                                hasAdd = false;
                                continue;
                            }
                        } else {
                            setCheckPosition(positionBean);
                        }

                        hasAdd = true;
                    }
                }
                if (!hasAdd) {
                    getLocation(result);
                }
                return;
            }
            // Unique-code mode with an empty locationPdList starts from the goods: searchData
            // finds every location holding them and fills locationPdList.
            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                searchData(result);
            } else {
                getLocation(result);
            }
        } else {
            // Each goods scan starts with a factor of 1; only an assist-barcode match further down
            // the chain (BarcodeUtil.match result 2) replaces convert with the factor returned by
            // getAssistCodeConvert, so a factor of 12 makes one scan add 12.
            convert = 1;
            String s = InterceptUtil.interceptBarcode(result);
            searchCode = s;

            // boxList holds upper-cased box codes already counted at this location, so scanning
            // bx01 after BX01 was counted is refused instead of adding the box twice.
            if (boxList.contains(s.toUpperCase())) {
                ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                return;
            }
            // A location with no status or status "1" is matched against its own rows through
            // searchPositionGoods; any other status asks the server for the owner's goods through
            // checkGoodsOwner. bindingGoods and setGoodsList set status "1" after a first binding,
            // so later scans stay local.
            if (locationBean.getCurStatus() == null || "1".equals(locationBean.getCurStatus())) {
                searchPositionGoods(s);
            } else {
                checkGoodsOwner(s, locationBean.getPositionsId());
            }
        }
    }

    /**
     * 单独查询数据
     */
    private void searchData(final String barcode) {
        // Asks the common goods check (type "1") about the barcode in the current warehouse. The
        // result is used only if the wrapper type is 1, one goods entry belongs to the owner equal
        // to the member id, that entry has stock locations and it is serial-managed; each failed
        // condition ends with its own toast.
        Map<String, String> body = new ArrayMap<>();
        String storeId = DFCacheHelper.getStore();
        // 商品条码
        body.put("barCode", barcode);
        // 仓库id
        body.put("warehouseId", storeId);
        // 查询类型
        body.put("type", "1");

        getView().showProgress(true);
        CommonModel.checkGoods(body, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> response) {
                if (response.getCode() != 200) {
                    onError(ResponseUtil.error(response));
                    return;
                }
                CheckGoodsWrapperBean wrapperBean = response.getResult().getData();
                if (wrapperBean == null) {
                    return;
                }
                if (wrapperBean.getType() != 1) {
                    onError(ResponseUtil.error(R.string.dis_boxing_without_position_scan_tip, response));
                    return;
                }
                CheckGoodsBean checkGoodsBean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckGoodsBean.class);
                if (checkGoodsBean == null || CollectionUtil.isEmpty(checkGoodsBean.getData())) {
                    ToastUtil.toastFail(ResponseUtil.errorNoData(response.getResult().getContextId()));
                    return;
                }
                CheckGoodsBean.DataBean dataBean = null;
                for (CheckGoodsBean.DataBean data : checkGoodsBean.getData()) {
                    // The first entry whose owner equals DFCacheHelper.getMemberId is taken;
                    // entries of other owners are ignored.
                    if (DFCacheHelper.getMemberId().equals(data.getGoodsDTO().getOwnerId())) {
                        dataBean = data;
                        break;
                    }
                }
                if (dataBean == null) {
                    ToastUtil.toastFail("自营货主不存在该货品", response.getResult().getContextId());
                    return;
                }
                if (CollectionUtil.isEmpty(dataBean.getPdaPositionsStocks())) {
                    ToastUtil.toastFail("货品不存在绑定货位", response.getResult().getContextId());
                    return;
                }
                if (!IS_TRUE.equals(dataBean.getGoodsDTO().getIsSerailManagement())) {
                    ToastUtil.toastFail("当前开启”唯一码货品盘点“，请扫描唯一码货品条码！", response.getResult().getContextId());
                    return;
                }
                // snGoodsBarcode is kept so each location load binds only rows whose barcode
                // matches it through BarcodeUtil.barcodeMatch, and locationPdList is replaced
                // here, not appended to.
                snGoodsBarcode = barcode;
                locationPdList = new ArrayList<>();
                Set<String> set = new HashSet<>();
                for (CheckGoodsBean.DataBean.PdaPositionsStocksBean item : dataBean.getPdaPositionsStocks()) {
                    // Processing and collection positions and system positions are skipped. Names
                    // go into a HashSet, so duplicates collapse and locationPdList follows the
                    // set's iteration order rather than the server's order.
                    if (item.getPositionsTypeCode() == PosiType.POSI_TYPE_PROCESSING || item.getPositionsTypeCode() == PosiType.POSI_TYPE_COLLECT || item.getIsSysPosition() == 1) {
                        continue;
                    }
                    set.add(StringUtil.val(item.getPositionsName()));
                }
                if (set.size() == 0) {
                    ToastUtil.toastFail("当前货品不存在可盘点的货位！");
                    return;
                }
                // Each entry is a placeholder holding only a location name; having no bound rows,
                // it is loaded with getLocation rather than restored when the user reaches it.
                for (String position : set) {
                    InventoryPositionBean bean = new InventoryPositionBean();
                    InventorySearchLocationBean locationBean = new InventorySearchLocationBean();
                    locationBean.setPositionsName(position);
                    bean.setLocationBean(locationBean);
                    locationPdList.add(bean);
                }
                // firstSnGoodsBarcode makes the first location's load re-run searchMethod with the
                // barcode, so the scanned goods is counted once that location's rows are in place.
                firstSnGoodsBarcode = true;
                getLocation(locationPdList.get(0).getLocationBean().getPositionsName());
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                // 播放失败音频
                Util.playFail();
                // 弹框
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                if (getView() == null) return;
                getView().showProgress(false);
            }
        });
    }

    /***
     * 获取商品所有信息
     */
    private void getGoodsInfoBatch(List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> pageNoHasList) {
        // Reached from selectPositionSnList when no location is stored yet. The base barcodes of
        // the resolved serials are de-duplicated in a set and sent comma-joined as one type "4"
        // check, so one request covers every scanned tag.
        Set<String> skuSet = new HashSet<>();
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean item : pageNoHasList) {
            skuSet.add(BarcodeUtil.baseBarcode(item.getSerialNo()));
        }
        String result1 = TextUtils.join(",", skuSet);
        Map<String, String> body = new ArrayMap<>();
        String storeId = DFCacheHelper.getStore();
        // 商品条码
        body.put("barCode", result1);
        // 仓库id
        body.put("warehouseId", storeId);
        // 查询类型
        body.put("type", "4");

        getView().showProgress(true);
        CommonModel.checkGoods(body, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> response) {
                if (response.getCode() != 200) {
                    onError(ResponseUtil.error(response));
                    return;
                }
                CheckGoodsWrapperBean wrapperBean = response.getResult().getData();
                if (wrapperBean == null) {
                    return;
                }
                CheckGoodsBean goodsBean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckGoodsBean.class);
                if (goodsBean == null || CollectionUtil.isEmpty(goodsBean.getData())) {
                    ToastUtil.toastFail(ResponseUtil.errorNoData(response.getResult().getContextId()));
                    return;
                }
                // Response goods are paired with resolved serial rows by SKU id; when several
                // serial rows share a SKU, the last one in pageNoHasList is the one kept in the
                // map.
                Map<String, InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> pageSkuMap = new HashMap<>();
                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean item : pageNoHasList) {
                    pageSkuMap.put(item.getSkuId(), item);
                }
                // Collects serials whose goods have no stock location, are not serial-managed, or
                // have only excluded positions; they are shown in a failure dialog.
                Set<String> notFoundBarcode = new HashSet<>();
                for (CheckGoodsBean.DataBean data : goodsBean.getData()) {
                    InventorySearchLocationBean.StockPdGoodsInFoDTOsBean infoDTOsBean = pageSkuMap.get(data.getGoodsDTO().getSkuId());
                    if (infoDTOsBean == null) {
                        continue;
                    }
                    if (CollectionUtil.isEmpty(data.getPdaPositionsStocks())) {
                        notFoundBarcode.add(infoDTOsBean.getSerialNo());
                        continue;
                    }
                    if (!IS_TRUE.equals(data.getGoodsDTO().getIsSerailManagement())) {
                        notFoundBarcode.add(infoDTOsBean.getSerialNo());
                        continue;
                    }
                    // snGoodsBarcode takes each paired goods' barcode in turn, and that value is
                    // passed to getLocationBatch for this goods' positions so only its rows get
                    // bound there.
                    snGoodsBarcode = data.getGoodsDTO().getSkuBarcode();
                    List<InventoryPositionBean> addList = new ArrayList<>();
                    Set<String> set = new HashSet<>();
                    for (CheckGoodsBean.DataBean.PdaPositionsStocksBean item : data.getPdaPositionsStocks()) {
                        if (item.getPositionsTypeCode() == PosiType.POSI_TYPE_PROCESSING || item.getPositionsTypeCode() == PosiType.POSI_TYPE_COLLECT || item.getIsSysPosition() == 1) {
                            continue;
                        }
                        set.add(StringUtil.val(item.getPositionsName()));
                    }
                    if (set.size() == 0) {
                        notFoundBarcode.add(infoDTOsBean.getSerialNo());
                        continue;
                    }
                    Map<String, InventoryPositionBean> positionBeanMap = new HashMap<>();

                    // The name map is rebuilt for each goods, so a position added for an earlier
                    // goods in this same response is already known and is not added to
                    // locationPdList twice.
                    for (InventoryPositionBean listBean : locationPdList) {
                        positionBeanMap.put(listBean.getLocationBean().getPositionsName(), listBean);
                    }

                    for (String position : set) {
                        InventoryPositionBean bean = new InventoryPositionBean();
                        InventorySearchLocationBean locationBean = new InventorySearchLocationBean();
                        locationBean.setPositionsName(position);
                        bean.setLocationBean(locationBean);
                        // A position already stored is not added again, but it still goes into
                        // addList and is requested, so its stored entry receives this goods' rows
                        // too.
                        if (positionBeanMap.get(position) == null) {
                            locationPdList.add(bean);
                        }
                        addList.add(bean);
                    }
                    // Batch loads must not run searchMethod again; getLocationBatch checks this
                    // flag before its re-run.
                    firstSnGoodsBarcode = false;
                    if (CollectionUtil.isNotEmpty(notFoundBarcode)) {
                        DialogUtil.tip(getView().getActivity(), "以下唯一码识别失败:\n" + StringUtil.listToString(notFoundBarcode));
                    }
                    for (InventoryPositionBean addBean : addList) {
                        getLocationBatch(addBean.getLocationBean().getPositionsName(), snGoodsBarcode);
                    }
                    // Each getLocationBatch success replaces locationBean, so the label shows the
                    // first stored name while the current location ends as whichever response
                    // arrives last.
                    getView().getTvOnLocation().setText(locationPdList.get(0).getLocationBean().getPositionsName());
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                // 播放失败音频
                Util.playFail();
                // 弹框
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                if (getView() == null) return;
                getView().showProgress(false);
            }
        });
    }

    private void addQueryGoods(FuzzyQueryGoodsBean fuzzyQueryGoodsBean) {
        // The picked goods are matched by SKU id in the location rows, marking the match
        // confirmed, and then in the bound rows. Because bound rows are checked second, a bound
        // match is what thisGoodsBean ends up holding.
        ReceiveGoods receiveGoodsBean = QueryGoodsHelper.toReturnGoodsBean(fuzzyQueryGoodsBean);
        boolean isExitGoods = false;
        boolean isBindingGood = false;
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean pdGoodsInFoDTOsBean : goodsList) {
            if (receiveGoodsBean.getSkuId().equals(pdGoodsInFoDTOsBean.getSkuId())) {
                isExitGoods = true;
                thisGoodsBean = pdGoodsInFoDTOsBean;
                pdGoodsInFoDTOsBean.setConfirmGoods(true);
                break;
            }
        }
        if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean dtOsBean : bindingGoodsList) {
                if (receiveGoodsBean.getSkuId().equals(dtOsBean.getSkuId())) {
                    isBindingGood = true;
                    thisGoodsBean = dtOsBean;
                    break;
                }
            }
        }
        // A non-batch SKU found only among the location rows has every row of that SKU added to
        // bindingGoodsList before it is counted.
        if (isExitGoods && !isBindingGood) {
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean pdBean : goodsList) {
                if (thisGoodsBean.getIsBatch() != 1 && pdBean.getSkuId().equals(thisGoodsBean.getSkuId())) {
                    bindingGoodsList.add(pdBean);
                }
            }
        }
        // A SKU in neither list is not added; this path only counts query results this location
        // already knows.
        if (!isExitGoods && !isBindingGood) {
            ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
        } else {
            List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsToList = new ArrayList<>();
            if (goodsList != null && goodsList.size() > 0) {
                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean dataBean : goodsList) {
                    if (dataBean.getSkuId().equals(thisGoodsBean.getSkuId())) {
                        goodsToList.add(dataBean);
                    }
                }
            }
            // Batch goods get a fresh thisBatchList built from every location row of the SKU, each
            // keeping its row's lock, and setBatchGoods(1) adds 1 to the locked batch or opens the
            // batch dialog.
            if (thisGoodsBean.getIsBatch() == 1) {//是否需要开启批次号
                thisBatchList.clear();
                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean dataBean : goodsToList) {
                    BatchBean batchBean = new BatchBean();
                    batchBean.setLocking(dataBean.isLock());
                    batchBean.setBatchNo(dataBean.getBatchNo());
                    batchBean.setSkuId(dataBean.getSkuId());
                    batchBean.setSkuBarcode(dataBean.getSkuBarcode());
                    thisBatchList.add(batchBean);
                }
                setBatchGoods(1);
                if (!isExitGoods) {
                    setGoods();
                }
            } else {
                // For a non-batch SKU the first bound row whose count is still below its stock
                // becomes the target, so repeated picks fill rows in order; rows passed over
                // before it are unlocked. Example: rows counted 5 of 5 and 1 of 3 send the pick to
                // the second row.
                if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean dataBean : bindingGoodsList) {
                        if (receiveGoodsBean.getSkuId().equals(dataBean.getSkuId())) {
                            if (dataBean.getInventoryCount() < dataBean.getStock()) {
                                thisGoodsBean = dataBean;
                                break;
                            }
                        }
                        dataBean.setLock(false);
                    }
                }
                // isExitGoods false here means the SKU was found only among bound rows, and
                // setGoods adds 1 to thisGoodsBean; otherwise setBindingGoodsList(1) adds 1 and
                // moves the row to the top.
                if (!isExitGoods) {
                    setGoods();
                } else {
                    setBindingGoodsList(1);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Submit and next-position share submitInventory and differ only in the action flag; both
        // pass the isFirstClick guard so a double tap does not submit twice. Reset opens the
        // TAG_RESET dialog instead of acting at once.
        int i = v.getId();
        if (i == R.id.tv_reset) {//重置
            hintDialog.setTitle(Util.getString(R.string.dis_inventory_reset_prompt));
            hintDialog.setTag("TAG_RESET");
            hintDialog.show();
        } else if (i == R.id.btn_submit) {//提交扫描数量
            if (OnClickUtils.isFirstClick()) {
                submitInventory("ACTION_INVENTORY");
            }
        } else if (i == R.id.btn_next_position) {
            if (OnClickUtils.isFirstClick()) {
                submitInventory("ACTION_NEXT_POSITION");
            }
        } else if (i == R.id.layout_location) {//货位列表
            showPositionList();
        } else if (i == R.id.tv_reset_position) {//重置货位
            // Reset position counts every row of the location as 0 through emptySpace rather than
            // clearing the location.
            emptySpace();
        } else if (i == R.id.layoutChangeType) {
            showChangeTypePopView();
        } else if (i == R.id.tv_change_position) {
            showScanningPositionDialog();
        }
    }

    private void showScanningPositionDialog() {
        // Both dialog callbacks dismiss and send the scanned name to getCheckLocationGoods; the
        // second one first refuses an empty code with the fail sound and a prompt.
        final String title = Util.getString(R.string.dis_change_position);
        String hint = Util.getString(R.string.dis_please_scan_position);
        new ScanInputDialog(getView().getActivity(), title, hint, (dialog, name, code) -> {
            dialog.dismiss();
            getCheckLocationGoods(code);
        }, (dialog, name, code) -> {
            if (TextUtils.isEmpty(code)) {
                Util.playFail();
                PrintUtil.toastMakeText(getString(R.string.dis_please_scan_position));
                return;
            }
            dialog.dismiss();
            getCheckLocationGoods(code);
        }).show();
    }

    private void getCheckLocationGoods(final String positionName) {
        getView().showProgress(true);
        // Sends the bound rows as JSON together with the target location name; the server answers
        // per goods, and an entry whose stock is empty marks goods that the target location does
        // not hold.
        noListModel.getCheckLocationGoods(positionName, GsonUtil.gsonString(bindingGoodsList), new DFHttpCallBack<DFResponse<List<PositionGoodsCheckBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<PositionGoodsCheckBean>> response) {
                getView().showProgress(false);
                if (response.getCode() != 200 || CollectionUtil.isEmpty(response.getResult().getData())) {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                    return;
                }
                Util.playSuccess();
                List<PositionGoodsCheckBean> goodsCheckBeans = response.getResult().getData();
                List<PositionGoodsCheckBean> noGoodsList = new ArrayList<>();
                for (PositionGoodsCheckBean dto : goodsCheckBeans) {
                    if (TextUtils.isEmpty(dto.getStock())) {
                        noGoodsList.add(dto);
                    }
                }
                // Goods absent from the target are listed by name in a confirm. Confirming binds
                // them there with bindingGoodsMore, using the first absent entry's location id and
                // the first bound row's owner, and that request's success moves the counts over.
                if (noGoodsList.size() > 0) {
                    StringBuilder skuNames = new StringBuilder();
                    for (PositionGoodsCheckBean noGoods : noGoodsList) {
                        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean dto : bindingGoodsList) {
                            // Rows are paired by SKU id followed by the batch passed through
                            // StringUtil.val, compared ignoring case; each name is appended with a
                            // trailing comma.
                            String noSkuId = noGoods.getSkuId() + StringUtil.val(noGoods.getBatchNo());
                            String skuId = dto.getSkuId() + StringUtil.val(dto.getBatchNo());
                            if (noSkuId.equalsIgnoreCase(skuId)) {
                                skuNames.append("【")
                                        .append(dto.getGoodsName())
                                        .append(" ")
                                        .append(dto.getSkuName())
                                        .append("】")
                                        .append(",");
                                break;
                            }
                        }
                    }

                    DialogUtil.confirm(getView().getActivity(), "当前货位无货品" + skuNames.toString() + "是否继续操作？", view -> {
                        List<BindGoodsBean> bindGoodsBeans = new ArrayList<>();
                        for (PositionGoodsCheckBean noGoods : noGoodsList) {
                            BindGoodsBean goodsBean = new BindGoodsBean();
                            goodsBean.setSkuId(noGoods.getSkuId());
                            goodsBean.setBatchNo(noGoods.getBatchNo());
                            bindGoodsBeans.add(goodsBean);
                        }
                        bindingGoodsMore(noGoodsList.get(0).getPositionsId(), positionName, bindGoodsBeans, null, bindingGoodsList.get(0).getOwnerId());
                    }, null);
                } else {
                    // Every goods exists at the target, so the bound rows are deep-copied into
                    // preGoodsList (a Gson round trip builds new objects) before the current lists
                    // are reset; the target's load merges the copies back, keeping counts, locks
                    // and serials.
                    String jsonData = GsonUtil.gsonString(bindingGoodsList);
                    preGoodsList = GsonUtil.jsonToList(jsonData, InventorySearchLocationBean.StockPdGoodsInFoDTOsBean.class);
                    // In unique-code mode the target must already be stored in locationPdList,
                    // otherwise the change is refused with a toast. A placeholder with no bound
                    // rows has the working lists cleared and is loaded from the server; a filled
                    // entry is restored with setCheckPosition.
                    if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                        InventoryPositionBean checkPosition = null;
                        //判断切换的货位是否在已扫描的货位(唯一码盘点模式下)
                        for (InventoryPositionBean positionBean : locationPdList) {
                            if (positionBean.getLocationBean().getPositionsName().equalsIgnoreCase(positionName)) {
                                checkPosition = positionBean;
                            }
                        }
                        if (checkPosition != null) {
                            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && CollectionUtil.isEmpty(checkPosition.getBindingGoodsList())) {
                                goodsList.clear();
                                thisBatchList.clear();
                                bindingGoodsList.clear();
                                updateGoodsList.clear();
                                //请求该货位的货品
                                getLocation(checkPosition.getLocationBean().getPositionsName());
                            } else {
                                setCheckPosition(checkPosition);
                            }
                        } else {
                            ToastUtil.toastFail("货品已绑定货位" + positionName + ",货位列表中不存在该货位，请重新扫描货品！");
                        }
                    } else {
                        // Other modes drop the current location with unBind, which unbinds rows
                        // added here and removes its stored entry, then load the target by name;
                        // isBackFinish true keeps the stored list in unique-code handling.
                        resultPosition("unBind", true);
                        getLocation(positionName);
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                Util.playFail();
                PrintUtil.toastMakeText(errMsg);
                super.onError(errMsg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    /**
     * 盘点
     */
    private void submitInventory(String actionFlag) {
        // getPdGoods first rebuilds updateGoodsList from the counted rows of the current location,
        // and every branch below depends on that list.
        getPdGoods();
        if (CollectionUtil.isEmpty(updateGoodsList)) {
            // Nothing counted here: with no stored location the screen just finishes. With exactly
            // one stored location holding no updates, it finishes only when there is no current
            // location or the current one is that entry, and otherwise does nothing. One stored
            // location with updates, or more than one stored, goes to doBatchInventory, which
            // stores the current one and validates them all.
            if ("ACTION_INVENTORY".equals(actionFlag)) {
                if (!CollectionUtil.isEmpty(locationPdList)) {
                    if (locationPdList.size() == 1) {
                        if (CollectionUtil.isEmpty(locationPdList.get(0).getUpdateGoodsList())) {
                            if (locationBean == null) {
                                getView().getActivity().finish();
                            } else if (locationBean.getPositionsId().equals(locationPdList.get(0).getLocationBean().getPositionsId())) {
                                getView().getActivity().finish();
                            }
                        } else {
                            doBatchInventory();
                        }
                    } else {
                        doBatchInventory();
                    }
                } else {
                    getView().getActivity().finish();
                }
            } else {
                // Next position with nothing counted here still stores the location and clears the
                // screen for the next scan.
                doNextPosition();
            }
        } else {
            // defaultInventory is set by emptySpace or by answering the uncounted-goods dialog;
            // until then, outside unique-code mode, the location is refetched to find goods left
            // uncounted before the action continues.
            if (!locationBean.getDefaultInventory()) {
                if (!"唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                    getLocationUpdate0(actionFlag);
                } else {
                    doNextAction(actionFlag);
                }
            } else {
                doNextAction(actionFlag);
            }
        }
    }

    private void doNextPosition() {
        // addPosition stores the current location first, then resultPosition with ADD_LOCATION
        // clears the working state without unbinding anything and keeps the submit buttons
        // visible.
        addPosition();
        resultPosition("ADD_LOCATION", false);
    }

    private void addPosition() {
        // Nothing is stored without a current location.
        if (locationBean == null) {
            return;
        }
        // Finds the stored entry with the current name. Outside unique-code mode it just receives
        // the current updateGoodsList. In unique-code mode a filled entry does the same, while a
        // placeholder with no bound rows is removed and replaced below at its old index i.
        boolean isAdd = false;//当前货位是否已存在
        int i = -1;
        for (InventoryPositionBean positionBean : locationPdList) {
            if (locationBean.getPositionsName().equals(positionBean.getLocationBean().getPositionsName())) {
                i = locationPdList.indexOf(positionBean);
                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                    if (!CollectionUtil.isEmpty(positionBean.getBindingGoodsList())) {
                        isAdd = true;
                        positionBean.setUpdateGoodsList(updateGoodsList);
                        break;
                    } else {
                        locationPdList.remove(positionBean);
                        isAdd = false;
                        break;
                    }
                } else {
                    isAdd = true;
                    positionBean.setUpdateGoodsList(updateGoodsList);
                    break;
                }
            }
        }
        // A new entry keeps references to the current lists rather than copies; resultPosition
        // later assigns new list objects instead of clearing these, so the stored entry keeps its
        // rows after the screen is cleared.
        if (!isAdd) {
            InventoryPositionBean positionBean = new InventoryPositionBean();
            positionBean.setLocationBean(locationBean);
            positionBean.setUpdateGoodsList(updateGoodsList);
            positionBean.setBindingGoodsList(bindingGoodsList);
            positionBean.setGoodsList(goodsList);
            positionBean.setThisBatchList(thisBatchList);
            //解绑集合
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsBean : bindingGoodsList) {
                if (!goodsBean.isPositionGoods()) {
                    unbindList.add(goodsBean.getId());
                }
            }
            // unbindList is one shared list: this location's non-location rows are appended to it
            // before it is stored in the entry.
            positionBean.setUnbindList(unbindList);
            // In unique-code mode the entry is replaced by a Gson copy, detaching it from the
            // lists this presenter keeps editing.
            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {//唯一码模式下通过Gson复制一份货位对象
                String gson = GsonUtil.gsonString(positionBean);
                positionBean = GsonUtil.gsonToBean(gson, InventoryPositionBean.class);
            }
            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                // i is the old placeholder's index, so the filled entry takes its place and the
                // order used for next-position stays the same.
                if (i >= 0) {
                    locationPdList.add(i, positionBean);
                } else {
                    locationPdList.add(positionBean);
                }
            } else {
                locationPdList.add(positionBean);
            }
        } else {
            // An existing entry in unique-code mode is swapped for a Gson copy of itself at the
            // same index, so later edits to the working lists no longer reach it.
            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                if (i >= 0) {
                    String gson = GsonUtil.gsonString(locationPdList.get(i));
                    InventoryPositionBean currentBean = GsonUtil.gsonToBean(gson, InventoryPositionBean.class);
                    locationPdList.remove(i);
                    locationPdList.add(i, currentBean);
                }
            }
        }
        // Storing a location switches the empty-location placeholder back to the list view.
        if (getView().getEmptySpace().getVisibility() == View.VISIBLE) {
            getView().getEmptySpace().setVisibility(View.GONE);
            getView().getRecyclerView().setVisibility(View.VISIBLE);
        }

    }

    private void getPdGoods() {
        // noPdgoodsList is reset here and refilled only by getLocationUpdate0. Each bound row with
        // isPd 1 becomes one InventoryUpdateBean whose pdAmount is the counted quantity and stock
        // the original one: a row with stock 10 counted 8 gives pdAmount 8 and stock 10, which
        // checkGoodsStock turns into a difference of -2.
        noPdgoodsList = new ArrayList<>();
        updateGoodsList = new ArrayList<>();
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean dataBean : bindingGoodsList) {
            if (dataBean.getIsPd() == 1) {
                InventoryUpdateBean updateBean = new InventoryUpdateBean();
                updateBean.setId(dataBean.getId());
                updateBean.setPdId("0");
                updateBean.setPdAmount(dataBean.getInventoryCount());//盘点数量
                updateBean.setStock(dataBean.getStock());//原库存数
                updateBean.setBatchNo(dataBean.getBatchNo());
                updateBean.setSkuId(dataBean.getSkuId());
                updateBean.setBoxIdList(dataBean.getBoxList());
                // With no current location the position id sent is "0".
                updateBean.setPositionsId(locationBean == null ? "0" : locationBean.getPositionsId());//货位id
                updateBean.setDetailRemark(dataBean.getDetailRemark());
                //开启sn号
                if (dataBean.getIsSn() == 1 && "唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                    //sn码列表不为空时提交sn码列表
                    if (!CollectionUtil.isEmpty(dataBean.getSnList())) {
                        updateBean.setSnList(dataBean.getSnList());
                    }
                }
                // In unique-code mode a serial row with serials sends its serial list, and
                // snDetailList keeps only the serials whose position id passes
                // StringUtil.isNotEmptyByPositionId.
                if (dataBean.getIsSn() == 1 && "唯一码货品盘点".equals(inventorySetBean.getInventoryMode())
                        && !CollectionUtil.isEmpty(dataBean.getSnList())) {
                    List<SerialAndSerial2Bean> snDetailList = new ArrayList<>();
                    for (SerialAndSerial2Bean snBean : dataBean.getSnList()) {
                        if (StringUtil.isNotEmptyByPositionId(snBean.getPositionsId())) {
                            snDetailList.add(snBean);
                        }
                    }
                    updateBean.setSnDetailList(snDetailList);
                }
                updateGoodsList.add(updateBean);
            }
        }
    }

    private List<SerialAndSerial2Bean> getSnBeanList(InventorySearchLocationBean.StockPdGoodsInFoDTOsBean dataBean) {
        List<SerialAndSerial2Bean> snDetailList = new ArrayList<>();
        return snDetailList;
    }


    /**
     * 展示货位列表
     */
    private void showPositionList() {
        // There is nothing to choose when no location is stored.
        if (CollectionUtil.isEmpty(locationPdList)) {
            return;
        }
        //当前货位是否已记录在货位列表中(唯一码盘点下，还需该货位有绑定货品)
        boolean increaseGoods = false;
        // increaseGoods tells whether the current location is already stored; in unique-code mode
        // a stored placeholder without bound rows does not count as stored.
        if (locationBean != null) {
            for (InventoryPositionBean positionBean : locationPdList) {
                if (positionBean.getLocationBean().getPositionsName().equals(locationBean.getPositionsName())) {
                    if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {//唯一码盘点
                        increaseGoods = !CollectionUtil.isEmpty(positionBean.getBindingGoodsList());
                    } else {
                        increaseGoods = true;
                    }
                    break;
                }
            }
        }
        List<PositionNameBean> positionList = new ArrayList<>();
        for (InventoryPositionBean positionBean : locationPdList) {
            positionList.add(new PositionNameBean(positionBean.getLocationBean().getPositionsName()));
        }
        // Copied into a local because the popup lambda can only read effectively final values.
        boolean finalIncreaseGoods = increaseGoods;
        // On a pick, an unstored current location is stored first so its counts survive the
        // switch: outside unique-code mode through doNextPosition, which also clears the working
        // state, while in unique-code mode addPosition runs on every pick.
        DialogUtil.popupNew(positionList, getView().getTvOnLocation(), pos -> {
            //先判断当前货位是否存在，如果不存在进行缓存添加操作
            if (!finalIncreaseGoods && !"唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                doNextPosition();
            }
            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                addPosition();
            }

            //选择的货位对象
            InventoryPositionBean selectPositionBean = locationPdList.get(pos);
            // A placeholder chosen in unique-code mode is loaded from the server into new empty
            // working lists; any other entry is restored with its stored lists.
            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && CollectionUtil.isEmpty(selectPositionBean.getBindingGoodsList())) {
                goodsList = new ArrayList<>();
                thisBatchList = new ArrayList<>();
                bindingGoodsList = new ArrayList<>();
                updateGoodsList = new ArrayList<>();
                getLocation(selectPositionBean.getLocationBean().getPositionsName());
            } else {
                setCheckPosition(selectPositionBean);
            }
        });
    }

    /**
     * 切换到指定货位
     */
    private void setCheckPosition(InventoryPositionBean positionBean) {
        // Restoring assigns the entry's own list objects to the working fields, so counts added
        // afterwards go straight into the stored entry.
        locationBean = positionBean.getLocationBean();
        getView().getTvOnLocation().setText(locationBean.getPositionsName());
        if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            getView().getScanEditText().setHint(HintUtil.hint(true, new Hint[]{Hint.GOODS, Hint.SN}));
            // In unique-code mode the next-position button is hidden on the last stored entry,
            // since resultPosition has no following entry to move to from there.
            if (!CollectionUtil.isEmpty(locationPdList) && locationPdList.indexOf(positionBean) >= 0) {
                //最后一个货位不显示下一货位按钮
                if (locationPdList.indexOf(positionBean) == locationPdList.size() - 1) {
                    getView().getBtnNextPosition().setVisibility(View.GONE);
                } else {
                    getView().getBtnNextPosition().setVisibility(View.VISIBLE);
                }
            }
        } else {
            getView().getScanEditText()
                    .setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip) + BoxUtil.getBoxStr());
        }
        getView().getSearchIv().setVisibility(View.VISIBLE);
        getView().getScanIv().setVisibility(View.GONE);
        goodsList = positionBean.getGoodsList();
        thisBatchList = positionBean.getThisBatchList();
        bindingGoodsList = positionBean.getBindingGoodsList();
        updateGoodsList = positionBean.getUpdateGoodsList();
        // Counts carried over from a location change are merged by SKU id plus batch: rows of this
        // location give their stock, owner and id to the copies, then bound rows take the copies'
        // count, lock and serial list. Example: a copy of SKU A batch B1 counted 4 sets the bound
        // A/B1 row here to 4. The copies are then dropped.
        if (!CollectionUtil.isEmpty(preGoodsList)) {
            //按 商品+批次 合并之前的盘点数据
            Map<String, InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> preGoodsMap = new HashMap<>();
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean preGoods : preGoodsList) {
                preGoodsMap.put(preGoods.getSkuId() + StringUtil.val(preGoods.getBatchNo()), preGoods);
            }
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goods : goodsList) {
                InventorySearchLocationBean.StockPdGoodsInFoDTOsBean preGoods = preGoodsMap.get(goods.getSkuId()
                        + StringUtil.val(goods.getBatchNo()));
                if (preGoods != null) {
                    preGoods.setStock(goods.getStock());
                    preGoods.setOwnerId(goods.getOwnerId());
                    preGoods.setId(goods.getId());
                }
            }
            if (!CollectionUtil.isEmpty(bindingGoodsList)) {
                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bindGoods : bindingGoodsList) {
                    InventorySearchLocationBean.StockPdGoodsInFoDTOsBean preGoods = preGoodsMap.get(bindGoods.getSkuId()
                            + StringUtil.val(bindGoods.getBatchNo()));
                    if (preGoods != null) {
                        bindGoods.setInventoryCount(preGoods.getInventoryCount());
                        bindGoods.setLock(preGoods.isLock());
                        bindGoods.setSnList(preGoods.getSnList());
                    }
                }
            }
            preGoodsList = null;
        }
        refreshAdapter(bindingGoodsList);
        Util.playSuccess();
    }

    /**
     * 空货位，商品默认盘点为0
     */
    private void emptySpace() {
        // Every goods of the empty position is counted as 0 and appended once to the counted list.
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goods : goodsList) {
            // Marking each row counted lets getPdGoods turn it into an update with pdAmount 0.
            goods.setIsPd(1);
            goods.setInventoryCount(0.0);
            if (!bindingGoodsList.contains(goods)) {
                bindingGoodsList.add(goods);
            }
        }
        // Marking the location default-counted makes submitInventory skip the uncounted-goods
        // check, since every row here is already counted as 0.
        locationBean.setDefaultInventory(true);
        Util.playSuccess();
        refreshAdapter(bindingGoodsList);
    }

    private void showChangeTypePopView() {
        // The chosen text stays in tvChangeType; updateList sends changeClassType "1" only while
        // the selector is visible and its text equals the change label. Choosing the first entry
        // also shows an explanatory tip.
        List<String> list = new ArrayList<>();
        list.add(Util.getString(R.string.common_inventory));
        list.add(Util.getString(R.string.common_change));
        DialogUtil.popupWindow(list, getView().getTvChangeType(), position -> {
            getView().getTvChangeType().setText(list.get(position));
            if (position == 0) {
                DialogUtil.tip(getView().getActivity(),
                        Util.getString(R.string.common_inventory_change_type_promote)
                        + Util.getString(R.string.common_inventory_change_type_promote2),
                        Util.getString(R.string.common_know_it), 3, null);
            }
        });
    }

    /**
     * 有未盘点商品时提示
     */
    private void getNoPdGoods(final String actionType) {
        // With CFG_INVENTORY_DEFAULT_DISK_0 set to "1" the user is not asked about uncounted goods
        // and the action goes ahead.
        boolean defaultDiskZero = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_INVENTORY_DEFAULT_DISK_0));
        if (!CollectionUtil.isEmpty(noPdgoodsList) && !defaultDiskZero) {
            // Three listeners in order: the first marks the location default-counted and adds
            // 0-count updates for the uncounted goods through setNoPdgoods, the second marks it
            // and goes on without them, and the third only shows the uncounted list. Marking stops
            // the next submit from asking again.
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_pd_no_stock_hint),
                    Util.getString(R.string.common_check_no_pd_goods), view -> {
                if (OnClickUtils.isFirstClick()) {
                    if (locationBean != null) {
                        locationBean.setDefaultInventory(true);
                    }
                    setNoPdgoods(actionType);
                }
            }, view -> {
                if (OnClickUtils.isFirstClick()) {
                    if (locationBean != null) {
                        locationBean.setDefaultInventory(true);
                    }
                    doNextAction(actionType);
                }
            }, view -> {
                NoPdGoodsDialog noPdGoodsDialog = new NoPdGoodsDialog(getView().getActivity());
                noPdGoodsDialog.setRecyclerView(noPdgoodsList);
                noPdGoodsDialog.show();
            });
        } else {
            doNextAction(actionType);
        }
    }

    private void doNextAction(String actionType) {
        // Routes the action flag; any other value does nothing.
        if ("ACTION_INVENTORY".equals(actionType)) {
            doBatchInventory();
        } else if ("ACTION_NEXT_POSITION".equals(actionType)) {
            doNextPosition();
        }
    }

    /**
     * 提交所有货位的盘点
     */
    private void doBatchInventory() {
        // The current location is stored first so its updates are part of the batch.
        addPosition();
        // Every stored location must carry updates; the first one without stops the whole submit
        // with a toast naming it. Example: L1 with two updates and L2 with none stops at L2 and
        // nothing is sent.
        for (InventoryPositionBean position : locationPdList) {
            if (CollectionUtil.isEmpty(position.getUpdateGoodsList())) {
                ToastUtil.toastFail(String.format(getString(R.string.dis_inventory_position_format),
                        position.getLocationBean().getPositionsName()));
                return;
            }
        }
        // The updates of all stored locations are flattened into one list, and a non-empty memo is
        // copied onto each update before the stock check.
        List<InventoryUpdateBean> allUpdateList = new ArrayList<>();
        for (InventoryPositionBean position : locationPdList) {
            allUpdateList.addAll(position.getUpdateGoodsList());
        }
        String memo = EditTextUtil.getString(getView().getMemoEt());
        if (!TextUtils.isEmpty(memo)) {
            for (InventoryUpdateBean updateBean : allUpdateList) {
                updateBean.setMemo(memo);
            }
        }
        checkGoodsStock(allUpdateList);
    }

    /**
     * 未盘点的商品盘点数记为0
     */
    private void setNoPdgoods(String actionType) {
        // Goods of the fresh location list that already have an update with the same SKU plus
        // batch are marked counted; keys are built by string concatenation, so a null batch on
        // both sides matches as the text null.
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean oldGoods : oldGoodsList) {
            for (InventoryUpdateBean updateBean : updateGoodsList) {
                if ((oldGoods.getSkuId() + oldGoods.getBatchNo()).equals(updateBean.getSkuId() + updateBean.getBatchNo())) {
                    oldGoods.setIsPd(1);
                }
            }
        }
        // Each remaining goods gets an update with pdAmount 0 against its stock. Example: fresh
        // [A/B1 stock 5, C stock 2] with an update for A/B1 adds C counted 0 against 2.
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean oldGoods : oldGoodsList) {
            if (oldGoods.getIsPd() == 0) {
                InventoryUpdateBean updateBean = new InventoryUpdateBean();
                updateBean.setId(oldGoods.getId());
                updateBean.setPdAmount(0.0);
                updateBean.setStock(oldGoods.getStock());
                updateBean.setBatchNo(oldGoods.getBatchNo());
                updateBean.setBoxIdList(oldGoods.getBoxList());
                updateBean.setSkuId(oldGoods.getSkuId());
                updateBean.setPositionsId(locationBean == null ? "0" : locationBean.getPositionsId());
                updateGoodsList.add(updateBean);
            }
        }
        if ("ACTION_INVENTORY".equals(actionType)) {
            doBatchInventory();
        } else {
            doNextPosition();
        }
    }

    private void initBatchDialog() {
        batchDialog.setOnItemClicklistener((dialogAdapter, view, position) -> {
            // The dialog closes before the double-tap guard, so a rejected second tap still closes
            // it.
            batchDialog.dismiss();
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            String tag = batchDialog.getTag();
            switch (tag) {
                case "TAG_BATCH_BIND":
                    setBatchDialogClick(position, "TAG_BATCH_BIND");
                    break;
                case "TAG_BATCH":
                    setBatchDialogClick(position, "TAG_BATCH");
                    break;
                // Owner choice: the owner is shown and only candidate goods of that owner are
                // kept, then checkGoodsBatch counts them or asks for a batch. If the chosen owner
                // has no candidates nothing is counted.
                case "TAG_OWNER": {
                    ownerBean = ownerList.get(position);
                    getView().getLayoutOwner().setVisibility(View.VISIBLE);
                    getView().getTvOwnerName().setText(ownerBean.getOwnerName());
                    List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> ownerGoodsList = new ArrayList<>();
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goods : chooseOwnerGoodsList) {
                        if (goods.getOwnerId().equals(ownerBean.getOwnerId())) {
                            ownerGoodsList.add(goods);
                        }
                    }
                    if (!CollectionUtil.isEmpty(ownerGoodsList)) {
                        checkGoodsBatch(ownerGoodsList);
                    }
                    break;
                }
                default:
                    break;
            }
        });
        //点击标题切换：只显示货位批次 / 显示商品全部批次
        batchDialog.setTitleClickListener(view -> {
            // Tapping the title toggles the batch scope stored under
            // NOLISTINVENTORY_SELECT_BATCH_BY_GOODS (default true, meaning every batch of the
            // goods). The list is rebuilt from the value read before the toggle: when it was true,
            // the new scope is false and only rows that came from this location are listed.
            if ("TAG_BATCH".equals(batchDialog.getTag())) {
                boolean onlyPosition = BooleanCache.getBoolean("NOLISTINVENTORY_SELECT_BATCH_BY_GOODS", true);
                BooleanCache.putBoolean("NOLISTINVENTORY_SELECT_BATCH_BY_GOODS", !onlyPosition);
                List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> skuGoodsList = new ArrayList<>();
                if (goodsList != null && goodsList.size() > 0) {
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goods : goodsList) {
                        if (goods.getSkuId().equals(thisGoodsBean.getSkuId())) {
                            skuGoodsList.add(goods);
                        }
                    }
                }
                thisBatchList.clear();
                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goods : skuGoodsList) {
                    if (onlyPosition && !goods.isPositionGoods()) {
                        continue;
                    }
                    BatchBean batch = new BatchBean();
                    batch.setLocking(goods.isLock());
                    batch.setBatchNo(goods.getBatchNo());
                    batch.setSkuId(goods.getSkuId());
                    batch.setSkuBarcode(goods.getSkuBarcode());
                    thisBatchList.add(batch);
                }
                // setBatchGoods reopens the dialog with the rebuilt list, or counts straight away
                // when a listed batch is locked.
                setBatchGoods(convert);
            }
        });
    }

    /**
     * 选择批次后盘点
     */
    private void setBatchDialogClick(int position, String tag) {
        // Only rows of the chosen SKU are visited; rows of other batches are unlocked so a single
        // batch stays locked for later scans of that SKU.
        String batchNo = thisBatchList.get(position).getBatchNo();
        String skuId = thisBatchList.get(position).getSkuId();
        boolean isBinding = false;
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goods : goodsList) {
            if (!goods.getSkuId().equals(skuId)) {
                continue;
            }
            if (!(goods.getSkuId() + goods.getBatchNo()).equals(skuId + batchNo)) {
                goods.setLock(false);
                continue;
            }
            boolean inBindingList = false;
            // If the chosen batch is already bound, the bound row is locked, counted by convert
            // and moved to the top, and the location row itself is left unchanged. In unique-code
            // mode serial goods open the serial page instead of being counted.
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bindGoods : bindingGoodsList) {
                if (!(goods.getSkuId() + goods.getBatchNo()).equals(bindGoods.getSkuId() + bindGoods.getBatchNo())) {
                    continue;
                }
                bindGoods.setLock(true);
                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())
                        && thisGoodsBean.getIsSn() == 1) {
                    jumpSerialInput(bindGoods);
                    return;
                }
                bindGoods.setIsPd(1);
                bindGoods.setInventoryCount(bindGoods.getInventoryCount() + convert);
                //已盘点的商品移到最前面
                bindingGoodsList.remove(bindGoods);
                bindingGoodsList.add(0, bindGoods);
                inBindingList = true;
                break;
            }
            if (inBindingList) {
                continue;
            }
            // A batch not yet bound is locked, marked counted and placed at the top of the bound
            // list before its count is added.
            goods.setLock(true);
            goods.setIsPd(1);
            bindingGoodsList.add(0, goods);
            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())
                    && thisGoodsBean.getIsSn() == 1) {
                jumpSerialInput(goods);
                return;
            }
            goods.setInventoryCount(goods.getInventoryCount() + convert);
            // From the plain TAG_BATCH dialog a row with no batch number is counted without
            // binding. Any other row is bound to the location, and bindingGoods plays its own
            // sound, which is why isBinding suppresses the one below.
            if (!tag.equals("TAG_BATCH_BIND") && TextUtils.isEmpty(goods.getBatchNo())) {
                break;
            }
            bindingGoods(goods.getSkuId(), goods.getOwnerId(), goods.getBatchNo(), goods);
            isBinding = true;
            break;
        }
        if (!isBinding) {
            Util.playSuccess();
        }
        refreshAdapter(bindingGoodsList);
    }

    private void initView() {
        // Every list is created here before any listener can use it; searchMethod below and all
        // later callbacks expect them to be non-null.
        boolean rfidSnFastIdentify = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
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
        List<String> menuList = new ArrayList<>();
        menuList.add(Util.getString(R.string.common_local_setting));
        menuList.add(Util.getString(R.string.dis_per_order));
        menuList.add(Util.getString(R.string.dis_no_single_inventory));
        menuList.add(ContextHolder.getString(R.string.common_complete_inventory));
        // The RFID item is appended last, becoming menu index 4, only when RFID is configured and
        // fast serial identification is enabled.
        if (RFIDManager.isRFIDConfigOpen() && rfidSnFastIdentify) {
            menuList.add(ContextHolder.getString(R.string.rfid_rfid_identify));
        }
        headPopupWindow = new HeadPopupWindow(menuList);
        headPopupWindow.initPope();
        hintDialog = new HintDialog(getView().getActivity());
        batchDialog = new BatchDialog<>(getView().getActivity());
        noListModel = new NoListModel();
        // pdType decides the screen: "1" adds the header menu; any other value turns the screen
        // into a single-location count and looks up the POSITION_NAME extra straight away.
        pdType = getView().getActivity().getIntent().getStringExtra("PD_TYPE");
        if ("1".equals(pdType)) {
            getView().addRightButton(R.mipmap.common_ic_menu, view -> headPopupWindow.show(view));
        } else {
            getView().getTvReset().setVisibility(View.GONE);
            getView().getActivity().setTitleText(Util.getString(R.string.dis_cargo_location_inventory));
            searchMethod(getView().getActivity().getIntent().getStringExtra("POSITION_NAME"));
        }
        if (ownerList.size() > 1) {
            getView().getLayoutOwner().setVisibility(View.VISIBLE);
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCK_CHECK))) {
            isHideStock = true;
        }
        // With storage-unit management on, counts stay in each row's base unit while
        // refreshAdapter and the count dialog convert them to the row's chosen storage unit, and
        // location loads first fetch unit lists through getGoodsInfosBySkuIds.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
        // The adapter starts on the initial bindingGoodsList; because the field is later replaced
        // by new lists, refreshAdapter and resultPosition hand the current list over with
        // setNewData.
        adapter = new NoListInventoryAdapter(bindingGoodsList, isHideStock, allowSelectStorageUnit);
        initAdapterOnClick();
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(manager);
        getView().getRecyclerView().setAdapter(adapter);
        getView().getTvReset().setOnClickListener(this);
        // Submit and next-position stay hidden until a row is counted or an empty location is
        // loaded, which calls setButtonVisible.
        getView().getBtnNextPosition().setVisibility(View.GONE);
        getView().getBtnSubmit().setVisibility(View.GONE);
        batchDialog.getEmptView().setVisibility(View.VISIBLE);
        // The batch dialog's create view opens the add-batch flow for thisGoodsBean, and the new
        // batch comes back under REQUEST_CODE_ADD_BATCH.
        batchDialog.getBatchCreatView().setOnClickListener(view -> {
            batchDialog.dismiss();
            getGoodsDetail();
        });
    }

    private void setButtonVisible() {
        getView().getBtnNextPosition().setVisibility(View.VISIBLE);
        getView().getBtnSubmit().setVisibility(View.VISIBLE);
        // When location change is disabled the reset-position entry is only made invisible and
        // keeps its space; when enabled it is removed and the change-position entry is shown.
        if (!inventorySetBean.isChangePosition()) {
            getView().getTvResetPosition().setVisibility(View.INVISIBLE);
        } else {
            getView().getTvResetPosition().setVisibility(View.GONE);
            getView().getTvChangePosition().setVisibility(View.VISIBLE);
        }
    }



    private void initAdapterOnClick() {
        adapter.setOnItemChildClickListener((adapter1, view, i) -> {
            // An index outside bindingGoodsList is refused with a toast before any row is read.
            if (i < 0 || i >= bindingGoodsList.size()) {
                PrintUtil.toastMakeText("Position Error");
                return;
            }
            InventorySearchLocationBean.StockPdGoodsInFoDTOsBean item = bindingGoodsList.get(i);
            if (view.getId() == R.id.iv_goods_pic) {
                ShowImageActivity.startActivity(getView().getActivity(), item.getImgUrl());

            } else if (view.getId() == R.id.iv_batch_lock) {
                // Locking a row first unlocks every row of the same SKU, so at most one batch per
                // SKU is locked; setBatchGoods then sends later scans of that SKU to the locked
                // row without opening the dialog. Tapping a locked row unlocks it.
                if (!bindingGoodsList.get(i).isLock()) {
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean twoDTOsBean : bindingGoodsList) {
                        if (bindingGoodsList.get(i).getSkuId().equals(twoDTOsBean.getSkuId())) {
                            twoDTOsBean.setLock(false);
                        }
                    }
                    item.setLock(true);
                } else {
                    item.setLock(false);
                }
                refreshAdapter(bindingGoodsList);
                //串号数据绑定
            } else if (view.getId() == R.id.btn_serial) {
                if (!OnClickUtils.isFirstClick()) {
                    return;
                }
                jumpSerialInput(item);

            } else if (view.getId() == R.id.tv_goods_num) {
                // A row still unconfirmed that has a barcode must be scanned before its count can
                // be typed.
                if (!item.isConfirmGoods() && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
                    return;
                }

                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && item.getIsSn() == 1) {
                    jumpSerialInput(item);
                } else {
                    // The dialog starts at 0 when stock is hidden, otherwise at the current count,
                    // converted to the chosen storage unit when units are allowed.
                    double stock = isHideStock ? 0 : item.getInventoryCount();
                    double showCount = stock;
                    //改动了单位
                    if (allowSelectStorageUnit) {
                        double sotrageCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), stock);
                        showCount = sotrageCount;
                    }
                    double finalStock = showCount;
                    DialogUtil.showInventoryDialog(getView().getActivity(), finalStock, (unitName, nowCount) -> {
                        double tempCount = nowCount;
                        // The typed value is brought back to the base unit: an unchanged value
                        // keeps the base count; a fractional value on a non-zero start adds the
                        // converted difference to the base count; anything else converts the whole
                        // typed value. Example: start 0 and typed 3 take the last branch and store
                        // countConvert of 3 from storage unit to base unit.
                        if (allowSelectStorageUnit) {
                            //没注意单位变化
                            if (tempCount == finalStock) {
                                tempCount = stock;
                            }else if (finalStock != 0 && !NumberUtil.isInteger(tempCount)){
                                double addCount = DoubleUtil.sub(tempCount,finalStock);
                                double x = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), addCount);
                                tempCount = stock +x;
                            }else {
                                double x = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), tempCount);
                                tempCount = x;
                            }
                        }
                        setCount(bindingGoodsList.get(i), tempCount, false);
                        getView().getRecyclerView().smoothScrollToPosition(0);
                    });
                }

            } else if (view.getId() == R.id.btn_layout) {
                // Deleting resets every location row with the same batch and SKU to 0 and
                // unlocked, then removes the bound row; the key is the batch number followed by
                // the SKU id.
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_confirm_to_delete_the_item), v -> {
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean one : goodsList) {
                        if ((one.getBatchNo() + one.getSkuId()).equals(bindingGoodsList.get(i).getBatchNo() + bindingGoodsList.get(i).getSkuId())) {
                            one.setInventoryCount(0);
                            one.setLock(false);
                        }
                    }
                    bindingGoodsList.remove(i);
                    adapter.notifyDataSetChanged();
                    refreshAdapter(bindingGoodsList);
                });
            } else if (view.getId() == R.id.btn_rfid) {
                // The row is remembered so the RFID result replaces this row's serials only,
                // through selectPositionSnListRfid.
                snGoodsBean = item;
                RFIDActivity.startActivityForResult(getView().getActivity(), snGoodsBean.getSkuId(), Collections.emptyList(), RFID_CODE);
            } else if (view.getId() == R.id.tv_batch_detail) {
                BatchDetailUtil.showBatchDetail(getView().getActivity(), item.getBatchNo(), item.getSkuId(), ownerId);
            } else if (view.getId() == R.id.tv_remarks) {
                // 100 is passed as the input dialog's length argument; the saved remark is sent as
                // detailRemark by getPdGoods.
                DialogUtil.showContentInputDialog(getView().getActivity(),
                        Util.getString(R.string.common_remarks), item.getDetailRemark(), 100, data -> {
                            item.setDetailRemark(data);
                            adapter.notifyDataSetChanged();
                            Util.playSuccess();
                        });
            } else if (view.getId() == R.id.ll_unit) {
                showGoodsUnitPopWindow(item, view.findViewById(R.id.tv_select_unit));
            }
        });
    }

    private void jumpSerialInput(InventorySearchLocationBean.StockPdGoodsInFoDTOsBean item) {
        // thisGoodsBean is what the REQUEST_CODE_ADD_SERIAL result updates, so it is set before
        // the serial page opens.
        thisGoodsBean = item;
        List<SerialAndSerial2Bean> unboundList = new ArrayList<>();
        String UN_SN_INVENTORY = Util.getString(R.string.common_unique_code_inventory);
        if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            UN_SN_INVENTORY = Util.getString(R.string.common_add_serial_title);
        }
        // Serials held by other rows of this location and by bound rows of every stored location
        // are gathered and handed to the serial page next to the row's own list.
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean dto : goodsList) {
            if (dto != item && !CollectionUtil.isEmpty(dto.getSnList())) {
                unboundList.addAll(dto.getSnList());
            }
        }
        if (!CollectionUtil.isEmpty(this.locationPdList)) {
            for (InventoryPositionBean positionBean : this.locationPdList) {
                if (!CollectionUtil.isEmpty(positionBean.getBindingGoodsList())) {
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean dto : positionBean.getBindingGoodsList()) {
                        if (!CollectionUtil.isEmpty(dto.getSnList())) {
                            unboundList.addAll(dto.getSnList());
                        }
                    }
                }
            }
        }
        // Double.MAX_VALUE is passed as the quantity argument, and the chosen serials come back
        // under REQUEST_CODE_ADD_SERIAL.
        GoodsAddSerialByPositionActivity.start(getView().getActivity(),
                "盘点", UN_SN_INVENTORY, "", item.getSkuId(),
                item.getBatchNo(), Double.MAX_VALUE, "",
                item.getSnList(), unboundList, ownerId, REQUEST_CODE_ADD_SERIAL);
    }

    private void showGoodsUnitPopWindow(InventorySearchLocationBean.StockPdGoodsInFoDTOsBean item, final View tvUnitView) {
        DialogUtil.popupNew(item.getUnitList(), tvUnitView, position -> {
            ReceiveGoods.UnitInfo unitBean = item.getUnitList().get(position);
            String unit = unitBean.getUnitName();
            // Only the display unit changes; counts stay in the base unit and refreshAdapter
            // converts them, so picking the unit already shown does nothing.
            if (!StringUtil.val(item.getStorageUnit()).equals(unit)) {
                item.setStorageUnit(unit);
                //只刷新数据
                refreshAdapter(bindingGoodsList);
            }

        });
    }

    private void initHitDialog() {
        hintDialog.setSubmitOnclicklistener(v -> {
            if (!OnClickUtils.isFirstClick()) {
                return;
            }
            hintDialog.dismiss();
            // The tag read from the clicked view selects the action; each caller sets the tag
            // before showing the dialog.
            String tag = v.getTag().toString();
            switch (tag) {
                case "TAG_RESET":
                    // Reset empties the unbind list, then resultPosition with unBind collects this
                    // location's non-location rows again, unbinds them, drops its stored entry and
                    // clears the screen.
                    unbindList.clear();
                    resultPosition("unBind", false);
                    break;
                case "TAG_INVENTORY_BY_ORDER":
                    //跳转到扫单盘点
                    ARouter.getInstance().build("/dis/inventory").navigation();
                    break;
                case "TAG_CLOSE":
                    // Close submits everything; backToFinish lets updateList finish the screen
                    // after a successful submit.
                    backToFinish = true;
                    submitInventory("ACTION_INVENTORY");
                    break;
                case "TAG_BIND":
                    // Binding confirmed: the checked goods join goodsList. Batch goods open the
                    // batch dialog tagged TAG_BATCH_BIND so the chosen batch is counted and bound;
                    // a lone entry without a batch is flagged nullPositionBatch and the dialog
                    // list is emptied, leaving the create-batch view, whose result later fills
                    // that row's batch.
                    if (otherGoodsList != null && otherGoodsList.size() > 0) {
                        goodsList.addAll(otherGoodsList);
                        if (otherGoodsList.get(0).getIsBatch() == 1) {
                            thisGoodsBean = otherGoodsList.get(0);
                            if (otherGoodsList.size() == 1 && TextUtils.isEmpty(otherGoodsList.get(0).getBatchNo())) {
                                otherGoodsList.get(0).setNullPositionBatch(true);
                            }
                            thisBatchList.clear();
                            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsDTO : otherGoodsList) {
                                BatchBean batchBean = new BatchBean();
                                batchBean.setLocking(false);
                                batchBean.setBatchNo(goodsDTO.getBatchNo());
                                batchBean.setSkuId(goodsDTO.getSkuId());
                                batchBean.setSkuBarcode(goodsDTO.getSkuBarcode());
                                thisBatchList.add(batchBean);
                            }
                            batchDialog.getBatchCreatView().setVisibility(View.VISIBLE);
                            if (thisBatchList.size() > 1) {
                                batchDialog.setAdapter(thisBatchList);
                                batchDialog.setTag("TAG_BATCH_BIND");
                                batchDialog.setChangeModeIvVisibal(View.GONE);
                                batchDialog.setTitle(Util.getString(R.string.common_choose_batch));
                                batchDialog.show();
                            } else {
                                if (TextUtils.isEmpty(thisBatchList.get(0).getBatchNo())) {
                                    thisBatchList.clear();
                                }
                                batchDialog.setAdapter(thisBatchList);
                                batchDialog.setTag("TAG_BATCH_BIND");
                                batchDialog.setChangeModeIvVisibal(View.GONE);
                                batchDialog.setTitle(Util.getString(R.string.common_choose_batch));
                                batchDialog.show();
                            }
                        } else {
                            // Non-batch goods unlock all bound rows and bind the first checked
                            // entry; bindingGoods counts it once the server answers.
                            setBatchLock();
                            InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodDTO = otherGoodsList.get(0);
                            bindingGoods(goodDTO.getSkuId(), goodDTO.getOwnerId(), goodDTO.getBatchNo(), goodDTO);
                        }
                    }
                    break;
                case "TAG_BIND_SN":
                    // Serial goods are counted by convert, locked and placed at the top before the
                    // bind request, so the row shows at once; a refused bind removes and resets
                    // it.
                    goodsList.addAll(otherGoodsList);
                    if (otherGoodsList != null && otherGoodsList.size() > 0) {
                        setBatchLock();
                        InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodDTO = otherGoodsList.get(0);
                        goodDTO.setIsPd(1);
                        goodDTO.setLock(true);
                        goodDTO.setInventoryCount(goodDTO.getInventoryCount() + convert);
                        bindingGoodsList.add(0, goodDTO);
                        adapter.setNewData(bindingGoodsList);
                        bindingGoods(goodDTO.getSkuId(), goodDTO.getOwnerId(), goodDTO.getBatchNo(), goodDTO);
                    }
                    refreshAdapter(bindingGoodsList);
                    break;
            }
        });
    }

    /**
     * 解除所有批次锁定
     */
    private void setBatchLock() {
        // Unlocks every bound row so no batch is preselected for the next scan.
        if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsDTO : bindingGoodsList) {
                goodsDTO.setLock(false);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the title-bar back handling, with "2" written as a literal where that handler
        // uses POSITION_INVENTORY. Returning false leaves the key event to the caller.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (CollectionUtil.isEmpty(locationPdList) && CollectionUtil.isEmpty(bindingGoodsList)) {
                if ("2".equals(pdType)) {
                    getView().getActivity().setResult(Activity.RESULT_OK);
                }
                getView().getActivity().finish();
            } else {
                Util.playFail();
                hintDialog.setTitle(Util.getString(R.string.common_cancle_inventory_prompt));
                hintDialog.setTag("TAG_CLOSE");
                hintDialog.show();
            }
        }
        return false;
    }

    /**
     * 设置商品盘点数量
     */
    private void setCount(InventorySearchLocationBean.StockPdGoodsInFoDTOsBean item, double inventoryNum, boolean isMore) {
        // For batch goods the loop sets the item's count and lock whenever a bound row has the
        // same batch plus SKU, and unlocks every other bound row of any SKU. Non-batch goods just
        // take the new count.
        if (item.getIsBatch() == 1) {
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsDTO : bindingGoodsList) {
                if ((item.getBatchNo() + item.getSkuId()).equals(goodsDTO.getBatchNo() + goodsDTO.getSkuId())) {
                    item.setIsPd(1);
                    item.setInventoryCount(inventoryNum);
                    item.setLock(true);
                } else {
                    goodsDTO.setLock(false);
                }
            }
        } else {
            item.setIsPd(1);
            item.setInventoryCount(inventoryNum);
        }
        // The first bound row with the same SKU, compared ignoring case, moves to the top; the
        // loop breaks right after the move, so the removal does not disturb the iteration.
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsDTO : bindingGoodsList) {
            if (item.getSkuId().equalsIgnoreCase(goodsDTO.getSkuId())) {
                bindingGoodsList.remove(goodsDTO);
                bindingGoodsList.add(0, goodsDTO);
                break;
            }
        }
        // isMore is true for bulk updates from box scans, so one sound plays per box rather than
        // one per row.
        if (!isMore) {
            Util.playSuccess();
        }
        refreshAdapter(bindingGoodsList);
        getView().getRecyclerView().scrollToPosition(0);
    }

    private void resultPosition(String backTag, boolean isBackFinish) {
        // Without a current location there is nothing to clear.
        if (locationBean == null) {
            return;
        }
        // Rows not from this location were bound while counting; their ids join unbindList, and
        // only the unBind tag sends that list to the server.
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsDTO : bindingGoodsList) {
            if (!goodsDTO.isPositionGoods()) {
                unbindList.add(goodsDTO.getId());
            }
        }
        List<Integer> ids = unbindList;
        if (ids != null && ids.size() > 0) {
            if ("unBind".equals(backTag)) {
                setUnBindingGoods(GsonUtil.gsonString(unbindList), "noClose");
            }
        }
        //只有解绑时才清除当前货位这一行的数据
        if (!CollectionUtil.isEmpty(locationPdList) && "unBind".equals(backTag)) {
            // Only unBind removes this location's stored entry; ADD_LOCATION and Bind keep it.
            for (InventoryPositionBean bean : locationPdList) {
                if (bean.getLocationBean().getPositionsName().equals(locationBean.getPositionsName())) {
                    locationPdList.remove(bean);
                    break;
                }
            }
        }
        int position = -1;
        String beforePosition = locationBean.getPositionsName();
        // Moving on in unique-code mode needs a following stored entry. On the last entry the
        // button is hidden, a toast is shown and the method returns before anything is cleared.
        // Example: entries [L1, L2, L3] with L2 current give position 1, and the code below moves
        // to L3.
        if ("ADD_LOCATION".equals(backTag)
                && "唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            for (InventoryPositionBean bean : locationPdList) {
                if (bean.getLocationBean().getPositionsName().equals(beforePosition)) {
                    position = locationPdList.indexOf(bean);
                    if (position < locationPdList.size() - 1) {
                        break;
                    }
                    getView().getBtnNextPosition().setVisibility(View.GONE);
                    ToastUtil.toastFail("货品不存在下个货位了");
                    return;
                }
            }
        }
        // New list objects are assigned instead of clearing the old ones, so entries stored by
        // addPosition keep their lists.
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
        // The buttons stay visible for ADD_LOCATION and while any location is stored, because a
        // submit is still possible.
        if (!"ADD_LOCATION".equals(backTag) && CollectionUtil.isEmpty(locationPdList)) {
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
        getView().getTvChangePosition().setVisibility(View.GONE);
        Util.playSuccess();
        // The following entry is loaded from the server when it is a placeholder, otherwise
        // restored with its stored lists.
        if ("ADD_LOCATION".equals(backTag)
                && "唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
            if (position > -1) {
                if (CollectionUtil.isEmpty(locationPdList.get(position + 1).getBindingGoodsList())) {
                    getLocation(locationPdList.get(position + 1).getLocationBean().getPositionsName());
                } else {
                    setCheckPosition(locationPdList.get(position + 1));
                }
            }
        }
        // A unique-code reset that is not part of a location change discards every stored location
        // and hides the submit buttons.
        if (!CollectionUtil.isEmpty(locationPdList) && "unBind".equals(backTag) && "唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && !isBackFinish) {
            locationPdList.clear();
            getView().getBtnNextPosition().setVisibility(View.GONE);
            getView().getBtnSubmit().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) adapter.refreshSet();

        // 模式切换
        if (inventorySetBean != null && !inventorySetBean.getInventoryMode().equals(InventorySetCache.getInventorySet().getInventoryMode())) {
            // A mode change made in the settings screen is detected by comparing the snapshot with
            // the cache. getPdGoods rebuilds updateGoodsList so the check below knows whether
            // anything is counted.
            getPdGoods();

            // Switching into the mode named by this escaped literal: with nothing counted and no
            // stored updates only the hint changes; otherwise a confirm offers either submitting
            // first or discarding everything, which clears the serial cache, the stored locations
            // and the current location with unBind.
            if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(InventorySetCache.getInventorySet().getInventoryMode())) {
                inventorySetBean = InventorySetCache.getInventorySet();

                if (CollectionUtil.isEmpty(updateGoodsList) && (CollectionUtil.isEmpty(locationPdList) || CollectionUtil.isEmpty(locationPdList.get(0).getUpdateGoodsList()))) {
                    getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip));
                } else {
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_inventory_mode_switching), Util.getString(R.string.dis_inventory_mode_switching_and_commit), false, view -> submitInventory("ACTION_INVENTORY"),
                            view -> {
                                unbindList.clear();
                                SerialNumCache.clean();
                                locationPdList.clear();
                                resultPosition("unBind", false);
                                getView().getBtnNextPosition().setVisibility(View.GONE);
                                getView().getBtnSubmit().setVisibility(View.GONE);
                                getView().getLayoutChangeType().setVisibility(View.GONE);
                                getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip));
                            });
                }
            } else if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode())) {
                // Leaving that mode discards all stored locations and the current one without
                // asking and returns to the location prompt.
                unbindList.clear();
                SerialNumCache.clean();
                locationPdList.clear();
                resultPosition("unBind", false);
                getView().getBtnNextPosition().setVisibility(View.GONE);
                getView().getBtnSubmit().setVisibility(View.GONE);
                getView().getLayoutChangeType().setVisibility(View.GONE);
                getView().getScanEditText().setHint(Util.getString(R.string.common_please_scan_location_code));
            }
        }

        // 换位设置变化时更新换位按钮
        if (inventorySetBean != null && inventorySetBean.isChangePosition() != InventorySetCache.getInventorySet().isChangePosition()) {
            if (locationBean != null && !CollectionUtil.isEmpty(bindingGoodsList)) {
                getView().getTvChangePosition().setVisibility(InventorySetCache.getInventorySet().isChangePosition() ? View.VISIBLE : View.GONE);
            }
        }
        inventorySetBean = InventorySetCache.getInventorySet();
    }

    /**
     * 从序列号页面返回
     */
    @Override
    public void onRestart() {
        super.onRestart();

        // Serial lists read from SerialNumCache are added to bound rows of the same SKU as counts.
        // For each row the cached entries are visited in order and the lock ends as set by the
        // last one: a matching entry locks, any other unlocks. The cache is cleaned afterwards so
        // the same serials are not added again on the next restart.
        goodsSnList = SerialNumCache.getGoodsSn();

        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean item : bindingGoodsList) {
            for (GoodsSnBean sn : goodsSnList) {
                if (item.getSkuId().equals(sn.getSkuId())) {
                    item.setInventoryCount(item.getInventoryCount() + sn.getSnList().size());
                    item.setLock(true);
                } else {
                    item.setLock(false);
                }
            }
        }
        SerialNumCache.clean();

        refreshAdapter(bindingGoodsList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleans the shared serial cache when the screen is destroyed.
        SerialNumCache.clean();
    }


    /**
     * 匹配添加
     *
     * @param result result
     */
    private void searchPositionGoods(final String result) {
        // b stays 0 when no row with a barcode matches. Any non-zero BarcodeUtil.match result
        // selects the row and marks it confirmed; a result of 2 is what getGoods and
        // checkOwnerGoods treat as an assist barcode needing a conversion factor.
        int b = 0;

        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInFoDTOs : goodsList) {
            if (TextUtils.isEmpty(goodsInFoDTOs.getSkuBarcode())) {
                continue;
            }

            b = BarcodeUtil.match(goodsInFoDTOs.getSkuBarcode(), result);
            if (b != 0) {
                goodsInFoDTOs.setConfirmGoods(true);
                thisGoodsBean = goodsInFoDTOs;
                break;
            }
        }

        // Repeated box codes are refused here as well as in searchMethod.
        if (boxList.contains(result.toUpperCase())) {
            ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
            return;
        }

        if (b != 0) {
            // Batch goods and scans of the goods' main barcode go to the server lookup, which can
            // pick the right SKU; other matches are counted locally by getGoods. An unmatched scan
            // also starts with the server lookup.
            if (thisGoodsBean.getIsBatch() == 1 || result.equalsIgnoreCase(thisGoodsBean.getMainBarcode())) {
                searchMainBarcode(result);
            } else {
                getGoods(result);
            }
        } else {
            searchMainBarcode(result);
        }
    }

    /**
     * 主条码
     */
    private void searchMainBarcode(final String mainBarcode) {
        getView().showProgress(true);

        // Looks the barcode up for the current owner. An empty result or a non-200 code falls
        // through to box-code handling, which in turn falls back to serial lookup.
        noListModel.searchGoods(mainBarcode, ownerId, new DFHttpCallBack<DFResponse<List<TradeAfterGoodsDtoArrBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<TradeAfterGoodsDtoArrBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    mainBarcodeList = response.getResult().getData();
                    if (mainBarcodeList.isEmpty()) {
                        searchBoxCode(mainBarcode);
                        return;
                    }

                    // The first result fixes ownerId and decides whether the change-type selector
                    // is shown; when shown with no text it defaults to the change label.
                    ownerId = mainBarcodeList.get(0).getOwnerId();

                    if (mainBarcodeList.get(0).getIsShipperFlag() == 1) {
                        getView().getLayoutChangeType().setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(getView().getTvChangeType().getText().toString()))
                            getView().getTvChangeType().setText(Util.getString(R.string.common_change));
                    } else {
                        getView().getLayoutChangeType().setVisibility(View.GONE);
                    }

                    // Several SKUs for one barcode open the goods picker. A single result whose
                    // main barcode equals the scan is handled by SKU id in getSkuGoods; otherwise
                    // the scan goes through getGoods.
                    if (mainBarcodeList.size() > 1) {
                        SelectGoodsActivity.start(getView().getActivity(), mainBarcodeList);
                    } else {
                        boolean b = false;
                        for (TradeAfterGoodsDtoArrBean item : mainBarcodeList) {
                            if (TextUtils.isEmpty(item.getMainBarcode())) {
                                continue;
                            }

                            if (mainBarcode.equalsIgnoreCase(item.getMainBarcode())) {
                                b = true;
                            }
                        }

                        if (b) getSkuGoods(mainBarcodeList.get(0).getSpecId());
                        else {
                            getGoods(mainBarcode);
                        }
                    }
                } else {
                    searchBoxCode(mainBarcode);
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                getView().showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(message);
            }
        });
    }

    /**
     * 箱码
     *
     * @param boxCode 结果
     */
    private void searchBoxCode(final String boxCode) {
        // With no box prefix configured, or in the mode named by the escaped literal, the code is
        // not looked up as a box and goes straight to serial lookup.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr()) || "\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode())) {
            selectPositionSn(boxCode);
            return;
        }

        CommonPresenter.getBoxInfo(getView().getActivity(), boxCode, new CallBack<BoxInfoBean>() {
            @Override
            public void onSuccess(BoxInfoBean response) {
                List<BoxGoodsBean> detailList = response.getDetailList();

                // A box with status 3 is refused as an invalid box code.
                if (response.getBox().getBoxStatus() == 3) {
                    ToastUtil.toastFail(Util.getString(R.string.common_invalid_box_code));
                    return;
                }

                // 指定同一个货主的箱码
                if (ownerId == null) {
                    // The first box fixes the owner when none is set; a later box of another owner
                    // is refused.
                    ownerId = response.getBox().getOwnerId();

                    if (response.getBox().getIsShipperFlag() == 1) {
                        getView().getLayoutChangeType().setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(getView().getTvChangeType().getText().toString()))
                            getView().getTvChangeType().setText(Util.getString(R.string.common_change));
                    } else {
                        getView().getLayoutChangeType().setVisibility(View.GONE);
                    }
                } else if (!ownerId.equals(response.getBox().getOwnerId())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_invalid_box_code));
                    return;
                }

                // 批次为空时置为空串，去除箱内数量为0的货品
                for (Iterator<BoxGoodsBean> iterator = detailList.listIterator(); iterator.hasNext(); ) {
                    // Lines with a null batch get an empty string, and lines whose box count
                    // equals 0 are removed through the iterator, so they are neither counted nor
                    // bound.
                    BoxGoodsBean boxGoodsBean = iterator.next();
                    if (boxGoodsBean.getBatchNo() == null) {
                        boxGoodsBean.setBatchNo("");
                    }

                    if (DoubleUtil.equals(boxGoodsBean.getBoxCount(), 0D)) {
                        iterator.remove();
                    }
                }

                // 统计箱内货品与商品数据的匹配个数
                int count = 0;
                for (BoxGoodsBean boxGoodsBean : detailList) {
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInFoDTOs : goodsList) {
                        // count is the number of box-line and location-row pairs with equal SKU
                        // plus batch; allMatched compares it with the number of box lines left.
                        if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(goodsInFoDTOs.getSkuId() + goodsInFoDTOs.getBatchNo())) {

                            if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode())) {
                                // 判断lot(sn1) sn2是否跟库位相等
                                if (boxGoodsBean.getIsSn() == 1 && CollectionUtil.isNotEmpty(boxGoodsBean.getSnInoutList())) {
                                    // In that mode a box line's serials are attached to the row
                                    // ahead of counting only if every serial is on no position
                                    // (empty or "0") or on the current location. If any lies
                                    // elsewhere the inner loop breaks before count++, so that line
                                    // counts as unmatched.
                                    List<SerialAndSerial2Bean> list = new ArrayList<>();
                                    for (BoxGoodsBean.SnInoutListBean inoutListBean : boxGoodsBean.getSnInoutList()) {
                                        SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(inoutListBean.getSn(), inoutListBean.getSn2(), inoutListBean.getBatchNo(), "", inoutListBean.getSkuId(), inoutListBean.getPositionsId());

                                        // 空托0
                                        if (TextUtils.isEmpty(inoutListBean.getPositionsId()) || "0".equals(inoutListBean.getPositionsId())) {
                                            serialAndSerial2Bean.setSearchSn1(true);
                                            list.add(serialAndSerial2Bean);
                                            continue;
                                        }

                                        // 相同库位
                                        if (StringUtil.isNotEmpty(inoutListBean.getPositionsId()) && inoutListBean.getPositionsId().equals(locationBean.getPositionsId())) {
                                            serialAndSerial2Bean.setSearchSn1(true);
                                            list.add(serialAndSerial2Bean);
                                        }
                                    }

                                    // 匹配不相同时，预绑定不添加sn
                                    if (boxGoodsBean.getSnInoutList().size() != list.size()) break;

                                    goodsInFoDTOs.getSnList().addAll(list);
                                }
                            }
                            count++;
                        }
                    }
                }

                // 箱内货品是否全部匹配
                boolean allMatched = count == detailList.size();

                for (BoxGoodsBean boxGoodsBean : detailList) {
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInFoDTOs : goodsList) {
                        if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(goodsInFoDTOs.getSkuId() + goodsInFoDTOs.getBatchNo())) {
                            // Matched lines add the box count to the row, record the box id and
                            // are flagged so the unmatched pass skips them; the row is bound if it
                            // is not yet, and setCount moves it up without a sound.
                            goodsInFoDTOs.setInventoryCount(goodsInFoDTOs.getInventoryCount() + boxGoodsBean.getBoxCount());
                            goodsInFoDTOs.getBoxList().add(boxGoodsBean.getBoxId());
                            boxGoodsBean.setOrderGoods(true);

                            boolean b = false;
                            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInFoDTOs1 : bindingGoodsList) {
                                if ((goodsInFoDTOs1.getSkuId() + goodsInFoDTOs1.getBatchNo()).equals(boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo())) {
                                    b = true;
                                    break;
                                }
                            }

                            if (!b) {
                                bindingGoodsList.add(goodsInFoDTOs);
                            }

                            setCount(goodsInFoDTOs, goodsInFoDTOs.getInventoryCount(), true);

                            // 序列号
                            if ("\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode()) && goodsInFoDTOs.getIsSn() == 1) {
                                // Serial rows also get the box's serials appended through
                                // updateGoodsSnList.
                                if (!CollectionUtil.isEmpty(boxGoodsBean.getSnInoutList())) {
                                    updateGoodsSnList(goodsInFoDTOs, boxGoodsBean);
                                }
                            }
                        }
                    }
                }

                // 添加多余货品
                if (!allMatched) {
                    // Unmatched lines are bound to the location in one request with the box owner,
                    // and its success sets their counts from these box lines. Example: a box with
                    // A (6) and Z/B2 (4) where only A is a location row adds 6 to A and binds Z/B2
                    // with a count of 4.
                    List<BindGoodsBean> bindGoodsBeans = new ArrayList<>();
                    for (BoxGoodsBean boxGoodsBean : detailList) {
                        if (!boxGoodsBean.isOrderGoods()) {
                            BindGoodsBean bindGoodsBean = new BindGoodsBean();
                            bindGoodsBean.setSkuId(boxGoodsBean.getSkuId());
                            bindGoodsBean.setBatchNo(boxGoodsBean.getBatchNo());
                            bindGoodsBeans.add(bindGoodsBean);
                        }
                    }

                    bindingGoodsMore(locationBean == null ? "0" : locationBean.getPositionsId(), null, bindGoodsBeans, detailList, response.getBox().getOwnerId());
                }

                Util.playSuccess();
                // The box is recorded only after it is handled, so a failed lookup can be scanned
                // again.
                boxList.add(boxCode.toUpperCase());
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                // A code the box service refuses is retried as a serial.
                selectPositionSn(boxCode);
            }
        });
    }

    /**
     * 更新货品列表SnList
     */
    private void updateGoodsSnList(InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInFoDTOs, BoxGoodsBean boxGoodsBean) {
        List<SerialAndSerial2Bean> list;
        // Reuses the row's list when it has entries, otherwise starts a new one, then appends one
        // entry per box serial with that serial's own batch, SKU and position.
        if (!CollectionUtil.isEmpty(goodsInFoDTOs.getSnList())) {
            list = goodsInFoDTOs.getSnList();
        } else {
            list = new ArrayList<>();
        }

        for (BoxGoodsBean.SnInoutListBean inoutListBean : boxGoodsBean.getSnInoutList()) {
            list.add(new SerialAndSerial2Bean(inoutListBean.getSn(), inoutListBean.getSn2(), inoutListBean.getBatchNo(), "", inoutListBean.getSkuId(), inoutListBean.getPositionsId()));
        }

        goodsInFoDTOs.setSnList(list);
    }

    private void getGoods(String result) {
        // goodsMode is the match against location rows and bindMode against bound rows; a bound
        // serial row can also match by its own serial. Because bound rows are checked second, a
        // bound match is what thisGoodsBean ends up holding.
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

        // A SKU seen at the location but not yet bound has all its rows added unless it is
        // batch-managed; in unique-code mode only serial goods are added this way.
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

        // Neither list matched. On a serial-managed location the scan is looked up as a serial,
        // with the owner taken from the first row; otherwise the server checks it as a barcode or
        // memo code.
        if (goodsMode == 0 && bindMode == 0) { // 未知条码或非扫描条码的时候，走单品逻辑
            // 注：商品和绑定都没找到，可能是单品，可能是条码搜索
            if (locationBean != null && locationBean.getIsSn() == 1) {
                // The owner is taken from the first row when goodsList has one.
                if (!goodsList.isEmpty()) {
                    ownerId = goodsList.get(0).getOwnerId();
                }
                selectPositionSn(result);
            } else {
                //条码或助记码搜索  ---后台自行区分
                checkGoods(result);
            }
        } else {
            //“唯一码货品盘点”时只允许扫描唯一码货品条码
            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() != 1) {
                // In unique-code mode matched goods that are not serial-managed are refused.
                ToastUtil.toastFail("当前开启”唯一码货品盘点“，请扫描唯一码货品条码！");
                return;
            }
            List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsBeans = new ArrayList<>();
            // When the last main-barcode lookup returned batch goods, each listed batch becomes a
            // zero-stock non-location row copied from thisGoodsBean, and removeDuplicate drops
            // copies of batches already present, keeping the earlier rows.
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

            // Batch goods: thisBatchList gets every batch of the SKU when
            // NOLISTINVENTORY_SELECT_BATCH_BY_GOODS is true (its default), otherwise only this
            // location's batches. An assist barcode (mode 2) waits for its conversion factor
            // before setBatchGoods; other matches add 1.
            if (thisGoodsBean.getIsBatch() == 1) {   // 商品内仓内有批次
                thisBatchList.clear();
                //获取本品内所有批次（可以是位置下商品所有批次 也可以是所有商品批次）
                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInFoDTOsBean : batchGoodsList) {  //匹配位置下本品所有批次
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
                // Non-batch goods: the first bound row whose base barcode equals the scan and
                // whose count is below stock becomes the target, and rows passed before it are
                // unlocked. Example: two rows counted 5 of 5 and 2 of 4 send the scan to the
                // second.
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

                // Mode 2 fetches the assist conversion before counting; any other mode counts with
                // the current convert, which searchMethod set to 1 for this scan.
                if (goodsMode == 0) setBindingGoodsList(convert);
                else if (goodsMode == 2) {//辅助条码
                    CommonPresenter.getAssistBarcodeConvert(result, thisGoodsBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                            convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, thisGoodsBean.getUnit());
                            setBindingGoodsList(convert);
                        }
                    });
                } else setBindingGoodsList(convert);
            }
        }
    }

    private static void removeDuplicate(List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsBeans) {
        // Keeps the first row of each SKU plus batch. j runs from the end down to i+1, so removing
        // index j never shifts a row still to be compared. Example: [A/B1, C, A/B1] loses index 2.
        for (int i = 0; i < goodsBeans.size() - 1; i++) {
            for (int j = goodsBeans.size() - 1; j > i; j--) {
                if ((goodsBeans.get(j).getSkuId() + goodsBeans.get(j).getBatchNo())
                        .equals(goodsBeans.get(i).getSkuId() + goodsBeans.get(i).getBatchNo())) {
                    goodsBeans.remove(j);
                }
            }
        }
    }

    private void getSkuGoods(String skuId) {
        // Same flow as getGoods, keyed by SKU id through matchSkuId instead of by barcode.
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

        // A location row not yet bound is added as it is, even for batch goods.
        if ((skuMode != 0 && bindMode == 0)) { //新增
            bindingGoodsList.add(thisGoodsBean);
        }

        // Unknown here: the first main-barcode result with this SKU sets the owner, and its base
        // barcode goes to the server check. If no result has this SKU nothing happens.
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
                // Bound rows before the match are unlocked; a bound match is counted by convert,
                // and no bound match adds 1 through setGoods.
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
        // Only RESULT_OK results are handled; cancelled pages change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == StringKey.REQUESTCODE) {
                if (data != null) {
                    String sku_id = data.getStringExtra("SELECT_GOODS");
                    String barcode = data.getStringExtra("SELECT_GOODS_BARCODE");
                    // A picked goods on a location with no status or status "1" is handled as a
                    // fresh scan of its barcode; otherwise it is bound by SKU id from
                    // chooseOwnerGoodsList.
                    if (locationBean != null && ((locationBean.getCurStatus() == null ||
                            (locationBean.getCurStatus().equals("1"))))) {//兼容一次性加载开单
                        searchMethod(barcode);
                    } else
                        updateGoodsLocation(sku_id);
                }
            } else if (requestCode == REQUEST_CODE_ADD_BATCH) {
                // The new batch belongs to thisGoodsBean, the goods whose batch dialog offered the
                // create option.
                if (thisGoodsBean == null) return;
                ReceiveGoods.BatchInfoBean b = data.getParcelableExtra("batch");
                boolean flag = false;
                if (b != null) {
                    String batchNo = b.getBatchNo();
                    String skuId = b.getSkuId();
                    boolean hasBatch = false;
                    // hasBatch means a row with this SKU plus batch exists. Otherwise the last
                    // same-SKU row seen is remembered: if flagged nullPositionBatch and without a
                    // batch, it takes the new batch with stock and count 0; if not, a clone of
                    // thisGoodsBean with the new batch is inserted at the top.
                    InventorySearchLocationBean.StockPdGoodsInFoDTOsBean thisBatchEdit = null;
                    //判断当前商品是否已开单，批次是否存在
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean searchGoods : goodsList) {
                        if ((searchGoods.getSkuId() + searchGoods.getBatchNo()).equals(skuId + batchNo)) {
                            hasBatch = true;
                            break;
                        } else if (searchGoods.getSkuId().equals(skuId)) {//存在商品如果存在空库位的和空批次的商品则赋值批次后使用
                            thisBatchEdit = searchGoods;
                        }
                    }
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
                        goodsList.add(0, newGoods);
                    }
                    //处理所有商品行中的商品数据
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean searchGoods : goodsList) {
                        // The row with the new batch is then counted by convert, through its bound
                        // copy when there is one; an unbound row is added at the top and bound to
                        // the location when it has a batch. Rows of other batches of the SKU are
                        // unlocked.
                        if (searchGoods.getSkuId().equals(skuId)) {
                            if ((searchGoods.getSkuId() + searchGoods.getBatchNo()).equals(skuId + batchNo)) {//多批次商品和所有商品一样第一次进入商品数量都为0，需要默认+1
                                //搜索所数据锁定的当前商品批次和选中商品一致，新增绑定成功锁定商品数据
                                boolean grade = false;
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
                                    bindingGoodsList.add(0, searchGoods);
                                    if (!TextUtils.isEmpty(searchGoods.getBatchNo())) {
                                        bindingGoods(searchGoods.getSkuId(), searchGoods.getOwnerId(), searchGoods.getBatchNo(), searchGoods);
                                        flag = true;
                                    }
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
            } else if (requestCode == RFID_CODE) {//RFID开单
                // RFID tags go to the row chosen through its RFID button, or to the whole location
                // when no row was chosen.
                List<String> rfidList = data.getStringArrayListExtra("RFID_LIST");
                if (!CollectionUtil.isEmpty(rfidList)) {
                    if (snGoodsBean != null) {
                        selectPositionSnListRfid(rfidList);
                    } else {
                        selectPositionSnList(rfidList);
                    }
                }
            } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
                // The serial page returns its list as JSON; the row moves to the top, is locked
                // and counted as the number of serials, so 3 serials set a count of 3 whatever it
                // was before.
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
                    bindingGoodsList.remove(thisGoodsBean);
                }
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
        // Adds by to thisGoodsBean and puts it at the top; snFlag records whether a bound row with
        // the same SKU plus batch was found. Example: by 12 from an assist barcode takes a count
        // of 3 to 15.
        boolean snFlag = false;
        if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean inventorySearchLocationBean : bindingGoodsList) {
                if ((thisGoodsBean.getSkuId() + thisGoodsBean.getBatchNo()).equals(inventorySearchLocationBean.getSkuId() + inventorySearchLocationBean.getBatchNo())) {
                    // In serial mode the row stays in the list until the serial result (request
                    // 2) moves it to index 0. Otherwise it leaves the list here.
                    thisGoodsBean.setLock(true);
                    //序列出商品时候弹出输入框
                    if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() == 1) {
                        jumpSerialInput(thisGoodsBean);
                        return;
                    }
                    bindingGoodsList.remove(thisGoodsBean);
                    thisGoodsBean.setIsPd(1);
                    thisGoodsBean.setInventoryCount(thisGoodsBean.getInventoryCount() + by);
                    bindingGoodsList.add(0, thisGoodsBean);
                    snFlag = true;
                    break;
                }
            }
        }
        // thisGoodsBean is not bound yet: it is locked, marked counted and added at the top, or in
        // unique-code mode serial goods open the serial page instead.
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
        Util.playSuccess();
        refreshAdapter(bindingGoodsList);
        getView().getRecyclerView().scrollToPosition(0);
    }

    private void setBatchGoods(double by) {
        // hasBatch is true when any listed batch is locked; the lock was copied from its row when
        // the list was built.
        boolean hasBatch = false;
        for (BatchBean batchBean : thisBatchList) {
            if (batchBean.isLocking()) {
                hasBatch = true;
                break;
            }
        }
        if (hasBatch) {
            // The locked bound row of the SKU takes by and moves to the top; in unique-code mode
            // serial goods open the serial page for that row instead. If no bound row of the SKU
            // is locked, only the sound and refresh happen.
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
            Util.playSuccess();
            refreshAdapter(bindingGoodsList);
        } else {
            //注：多批次在弹框中选定后再自动绑定
            batchDialog.getBatchCreatView().setVisibility(View.VISIBLE);
            // No locked batch: the dialog lists thisBatchList under TAG_BATCH, titled by the
            // current batch scope, and its click counts the chosen batch.
            batchDialog.setAdapter(thisBatchList);
            batchDialog.setTag("TAG_BATCH");
            batchDialog.setTitle(Util.getString(BooleanCache.getBoolean("NOLISTINVENTORY_SELECT_BATCH_BY_GOODS", true) ?
                    R.string.dis_select_batch_by_goods : R.string.dis_select_batch_by_position));
            batchDialog.setChangeModeIvVisibal(View.VISIBLE);
            batchDialog.show();
        }
    }
    private void setGoods() {
        // Adds 1, not convert, to thisGoodsBean, locks it and puts it at the top; in unique-code
        // mode serial goods open the serial page instead. Only button visibility is updated here.
        if("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() == 1){
            jumpSerialInput(thisGoodsBean);
            return;
        }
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
        // Loads a location by name. On success it becomes the current location, and ownerId is
        // replaced by the location's owner.
        getView().showProgress(true);
        noListModel.getSearchLocation(keyWord,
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
                    // The change-type selector is updated only when the location has an owner; it
                    // defaults to the change label when first shown.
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
                    // Every row is flagged as a location row and given the location's owner;
                    // resultPosition only unbinds rows without this flag.
                    goodsList = locationBean.getStockPdGoodsInFoDTOs();
                    String positionName = result.getResult().getData().getPositionsName();

                    if (goodsList != null && goodsList.size() > 0) {
                        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean good : goodsList) {
                            good.setPositionGoods(true);//设置数据来自货位多sku商品
                            good.setOwnerId(ownerId);
                        }
                        getView().getTvResetPosition().setVisibility(View.VISIBLE);
                        getView().getRecyclerView().setVisibility(View.VISIBLE);
                        getView().getEmptySpace().setVisibility(View.GONE);
                        // With storage units allowed, the rest of the setup runs in
                        // getGoodsInfosBySkuIds after the unit lists arrive, so this method stops
                        // here.
                        if(allowSelectStorageUnit){
                            getGoodsInfosBySkuIds(positionName);
                            return;
                        }
                    } else {
                        // An empty location shows the empty view and the buttons at once, so it
                        // can be submitted as empty.
                        goodsList = new ArrayList<>();
                        getView().getRecyclerView().setVisibility(View.GONE);
                        getView().getEmptySpace().setVisibility(View.VISIBLE);
                        setButtonVisible();
                    }
                    getView().getTvOnLocation().setText(positionName);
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
                            // A single-location count (pdType "2") shows every row uncounted;
                            // unique-code mode shows only rows whose barcode matches
                            // snGoodsBarcode. Rows are appended to whatever bindingGoodsList holds
                            // at this point.
                            if(goodsList != null && goodsList.size() > 0){
                                //给商品盘点标识初始赋值0
                                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean good : goodsList) {
                                    good.setIsPd(0);
                                    if("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())){//唯一码货品盘点模式过滤数据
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

                        // The first location after a goods scan re-runs that scan so it is counted
                        // here; the flag is then cleared.
                        if(!TextUtils.isEmpty(snGoodsBarcode) && firstSnGoodsBarcode){//主动执行一遍搜索逻辑
                           searchMethod(snGoodsBarcode);
                        }
                        firstSnGoodsBarcode = false;
                    } else {
                        //只有一个商品时直接添加
                        if (goodsList.size() == 1) {
                            // Otherwise a location with exactly one row shows it straight away,
                            // unconfirmed when a barcode scan is required before a count can be
                            // typed.
                            InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInfo = goodsList.get(0);
                            if(isNeedConfirmationGoods){
                                goodsInfo.setConfirmGoods(false);
                            }
                            bindingGoodsList.add(goodsInfo);
                            refreshAdapter(bindingGoodsList);
                        }
                    }
                    // Counts carried from a location change: the copies take this location's
                    // stock, owner and id, bound rows missing from the copies are appended, and
                    // the copies become the bound list. Example: copies [A counted 4] with a bound
                    // row B give [A (4), B].
                    if (!CollectionUtil.isEmpty(preGoodsList)) {
                        Map<String, InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> map = new HashMap<>();
                        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : preGoodsList) {
                            map.put(bean.getSkuId() + StringUtil.val(bean.getBatchNo()), bean);
                        }
                        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goods : goodsList) {
                            InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean = map.get(goods.getSkuId() + StringUtil.val(goods.getBatchNo()));
                            if (bean != null) {
                                bean.setStock(goods.getStock());
                                bean.setOwnerId(goods.getOwnerId());
                                bean.setId(goods.getId());
                            }
                        }
                        if (!CollectionUtil.isEmpty(bindingGoodsList)) {
                            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {
                                InventorySearchLocationBean.StockPdGoodsInFoDTOsBean b = map.get(bean.getSkuId() + StringUtil.val(bean.getBatchNo()));
                                if (b == null) {
                                    preGoodsList.add(bean);
                                }
                            }
                        }
                        bindingGoodsList = preGoodsList;
                        refreshAdapter(bindingGoodsList);
                        preGoodsList = null;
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

    private void getLocationBatch(String positionName, String snBarcode) {
        // Variant of getLocation for the RFID batch flow. Several of these can be in flight at
        // once, and each success replaces locationBean and goodsList.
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
                    // Rows are bound only into the stored entry with the same name, compared
                    // ignoring case, using the snBarcode argument for matching; the entry is given
                    // the result back, so a name with no stored entry loads without binding
                    // anything.
                    for (InventoryPositionBean bean : locationPdList) {
                        if (bean.getLocationBean().getPositionsName().equalsIgnoreCase(locationBean.getPositionsName())) {
                            //存在的话取出该货位下绑定的商品，放入到绑定容器当中
                            bindingGoodsList = bean.getBindingGoodsList();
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
                                // The re-run search uses snBarcode; getGoodsInfoBatch sets
                                // firstSnGoodsBarcode false before calling this, so it does not
                                // fire on that path.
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



    private void getLocationUpdate0(final String actionType) {
        getView().showProgress(true);
        // Refetches the location shown on screen so its goods can be compared with the counted
        // ones; an empty label stops here.
        String positionsNo = getView().getTvOnLocation().getText().toString().trim();
        if (TextUtils.isEmpty(positionsNo)) {
            return;
        }
        noListModel.getSearchLocation(positionsNo, new DFHttpCallBack<DFResponse<InventorySearchLocationBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<InventorySearchLocationBean> stockGoodsListDFResponse) {
                getView().showProgress(false);
                if (stockGoodsListDFResponse.getCode() == 200) {
                    Util.playSuccess();
                    locationBean = stockGoodsListDFResponse.getResult().getData();
                    if (locationBean == null) {
                        ToastUtil.toastFail(getString(R.string.dis_position_info_cannot_empty),
                                stockGoodsListDFResponse.getResult().getContextId());
                        return;
                    }
                    // oldGoodsList is the fresh list that setNoPdgoods later uses for 0-count
                    // updates.
                    oldGoodsList = stockGoodsListDFResponse.getResult().getData().getStockPdGoodsInFoDTOs();
                    if (CollectionUtil.isEmpty(noPdgoodsList)) {
                        noPdgoodsList = new ArrayList<>();
                    }

                    if (!CollectionUtil.isEmpty(oldGoodsList)) {
                        // With pdType "1", uncounted goods are fresh rows with no bound row of the
                        // same SKU plus batch; fresh [A, B, C] with bound [A, C] gives [B]. Other
                        // pdType values use bound rows whose isPd is not 1.
                        if ("1".equals(pdType)) {
                            noPdgoodsList.addAll(oldGoodsList);
                            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean old : oldGoodsList) {
                                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean now : bindingGoodsList) {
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

    private void checkGoods(final String barcode) {
        getView().showProgress(true);
        // Asks the server about a barcode of the current owner that this location lacks. Returned
        // rows get stock 0 and the owner, and the fail sound plays as an alert even though the
        // request succeeded.
        noListModel.getCheckGoods(ownerId, barcode,
                new DFHttpCallBack<DFResponse<InventoryCheckGoodsBean>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<InventoryCheckGoodsBean> checkGoods) {
                        getView().showProgress(false);
                        if (checkGoods.getCode() == 200) {
                            otherGoodsList = checkGoods.getResult().getData().getStockPdGoods();

                            for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean otherBean : otherGoodsList) {
                                otherBean.setStock(0);
                                otherBean.setOwnerId(ownerId);
                            }
                            Util.playFail();
                            // exist 1 asks to bind the goods to the location (TAG_BIND), refused
                            // in unique-code mode for non-serial goods; otherwise serial goods ask
                            // with TAG_BIND_SN. Any other answer ends without a dialog. The prompt
                            // is also spoken when speech is on.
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


    private void checkGoodsOwner(final String barcode, String positionId) {
        getView().showProgress(true);
        // Used once the location's status is neither empty nor "1". The server returns candidate
        // goods for the barcode, location and owner; none, or a non-200 code, falls back to
        // box-code handling.
        noListModel.checkGoodsOwner(barcode, positionId, ownerId,
                new DFHttpCallBack<DFResponse<CheckGoodsOwnerBean>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<CheckGoodsOwnerBean> checkGoods) {
                        if (checkGoods.getCode() == 200) {
                            Util.playSuccess();
                            chooseOwnerGoodsList = checkGoods.getResult().getData().getStockPdGoodsList();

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
                                // Candidates join goodsList unless a row's base barcode already
                                // equals the scan, ignoring case.
                                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
                                    if (BarcodeUtil.baseBarcode(bean.getSkuBarcode()).equalsIgnoreCase(barcode)) {
                                        exist = true;
                                    }
                                }
                            }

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

    private void checkOwnerGoods(DFResponse<CheckGoodsOwnerBean> checkGoods, final String barcode) {

        // match holds the BarcodeUtil result of the first goodsList row that matches, or that of
        // the last row when none does.
        int match = 0;
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
            match = BarcodeUtil.match(bean.getSkuBarcode(), barcode);
            if (match != 0) break;
        }

        // exist 1: a scan equal to a candidate's main barcode binds the single candidate or opens
        // the picker; other scans open the owner choice when several owners hold it, otherwise
        // checkGoodsBatch.
        if (checkGoods.getResult().getData().getExist() == 1) {
            boolean cusCode = false;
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
            // exist not 1: all bound rows are unlocked and the first candidate is counted (match 2
            // waits for the assist factor, match 1 adds 1, any other match adds nothing), and a
            // bind request for it is sent straight away.
            if (bindingGoodsList != null && bindingGoodsList.size() > 0){
                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList){
                    bean.setLock(false);
                }
            }

            thisGoodsBean = chooseOwnerGoodsList.get(0);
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

    private void setGoodsList(double convert) {
        // Counts the first candidate by convert and appends it at the end of the bound list, where
        // the other paths insert at the top. Status "1" sends later scans of this location to
        // local matching, and ownerId follows the goods.
        thisGoodsBean = chooseOwnerGoodsList.get(0);
        if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && thisGoodsBean.getIsSn() == 1){
            jumpSerialInput(thisGoodsBean);
            return;
        }
        thisGoodsBean.setIsPd(1);
        thisGoodsBean.setInventoryCount(thisGoodsBean.getInventoryCount() + convert);
        thisGoodsBean.setLock(true);
        bindingGoodsList.add(thisGoodsBean);
        if (locationBean != null) locationBean.setCurStatus("1");
        ownerId = thisGoodsBean.getOwnerId();
        refreshAdapter(bindingGoodsList);
    }

    private void refreshAdapter(List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> goodsList) {
        // Any row with a positive count is marked counted, so a typed 0 never clears isPd. The
        // parameter hides the goodsList field, which the end of this method reads through this.
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
            if (bean.getInventoryCount() > 0) bean.setIsPd(1);
        }
        adapter.setNewData(goodsList);

        if (bindingGoodsList != null && bindingGoodsList.size() > 0) {
            setButtonVisible();
        }

        double allCount = 0, stock = 0;
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
            // With storage units each row's count and stock are converted to its chosen unit
            // before summing; otherwise base quantities are added. Example: counts 3 and 2 with
            // stocks 4 and 6 show 5/10.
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

        // The amount label is shown for any non-zero count, hidden when count and stock are both
        // 0, and otherwise left as it was.
        if (allCount != 0) {
            getView().getTvGoodsAmount().setVisibility(View.VISIBLE);
        } else if (stock == 0) {
            getView().getTvGoodsAmount().setVisibility(View.GONE);
        }

        // Hidden stock shows XXX after the slash instead of the total.
        if (isHideStock) {
            getView().getTvGoodsAmount().setText(Util.getString(R.string.dis_inventory_inventory)
                    + CountUtil.countToStr(allCount) + "/" + "XXX");
        } else {
            getView().getTvGoodsAmount().setText(Util.getString(R.string.dis_inventory_inventory)
                    + CountUtil.countToStr(allCount) + "/" + CountUtil.countToStr(stock));
        }

        // The empty view is only switched while a location is open.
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
        // Batch goods: thisBatchList gets each candidate's batch. One batch with id 0 goes through
        // setBatchDialogClick as TAG_BATCH_BIND, which counts and binds it; one batch with another
        // id is locked, counted by 1 and appended; several open the batch dialog. Non-batch goods
        // are bound straight away and counted when the bind answers.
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
                batchDialog.getBatchCreatView().setVisibility(View.VISIBLE);
                batchDialog.setAdapter(thisBatchList);
                batchDialog.setTag("TAG_BATCH_BIND");
                batchDialog.setChangeModeIvVisibal(View.GONE);
                batchDialog.setTitle(Util.getString(R.string.common_choose_batch));
                batchDialog.show();
            }
        } else {
            thisGoodsBean = chooseOwnerGoodsList.get(0);
            ownerId = thisGoodsBean.getOwnerId();
            bindingGoods(thisGoodsBean.getSkuId(), thisGoodsBean.getOwnerId(),
                    thisGoodsBean.getBatchNo(), thisGoodsBean);
        }
    }

    private void updateGoodsLocation(String skuId) {
        // The loop has no break, so the last candidate with the SKU wins. searchCode is cleared so
        // the bind success counts 1 without an assist lookup.
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : chooseOwnerGoodsList) {
            if (bean.getSkuId().equals(skuId)) thisGoodsBean = bean;
        }
        ownerId = thisGoodsBean.getOwnerId();
        searchCode = "";
        bindingGoods(thisGoodsBean.getSkuId(), thisGoodsBean.getOwnerId(),
                thisGoodsBean.getBatchNo(), thisGoodsBean);
    }


    private void bindingGoods(String skuId, String ownerId, String batchNo, InventorySearchLocationBean.StockPdGoodsInFoDTOsBean dataBean) {
        // The key is the MD5 of SKU, owner and batch joined, so the same goods is not bound twice
        // while a request is pending; the key is released in onError and onComplete.
        String pdaRequestId = MD5Util.getMd5Value(skuId + ownerId + batchNo);
        if (requestIds.contains(pdaRequestId)) return;
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        // With no current location the position id "0" is sent.
        noListModel.setBindingGoods(locationBean == null ? "0" : locationBean.getPositionsId(), skuId, ownerId, batchNo, new DFHttpCallBack<DFResponse<List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    // Status "1" makes later scans of this location match locally. The first
                    // returned row becomes thisGoodsBean.
                    if (locationBean != null) locationBean.setCurStatus("1");
                    thisGoodsBean = response.getResult().getData().get(0);
                    boolean isContain = false;
                    // Already-bound goods take the server's stock and id and become location rows,
                    // and nothing more is counted for them.
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : bindingGoodsList) {
                        if ((bean.getSkuId() + bean.getBatchNo()).equals(thisGoodsBean.getSkuId() + thisGoodsBean.getBatchNo())) {
                            bean.setStock(thisGoodsBean.getStock());
                            bean.setId(thisGoodsBean.getId());
                            bean.setPositionGoods(true);
                            isContain = true;
                        }
                    }
                    // A new row is counted: 1 when no scan code is kept, 1 with the kept serial
                    // attached when searchSn is set, otherwise by the factor of the kept scan as
                    // an assist barcode.
                    if (!isContain) {
                        thisGoodsBean.setPositionGoods(false);
                        //商品对应得换算因子
                        if (TextUtils.isEmpty(searchCode)) {
                            setBindingGoodsList(1);
                        } else {
                            if (searchSn == null) {
                                CommonPresenter.getAssistBarcodeConvert(searchCode, thisGoodsBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                                    @Override
                                    public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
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
                    // A refused bind removes the checked goods from goodsList and resets the row
                    // that was counted ahead of the answer.
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                    if (!CollectionUtil.isEmpty(goodsList)) {
                        if (!CollectionUtil.isEmpty(otherGoodsList)) {
                            goodsList.removeAll(otherGoodsList);
                            otherGoodsList.clear();
                        }
                    }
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
        // Keyed by the MD5 of the request JSON, so an identical multi-bind is not sent twice while
        // pending.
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
                    // Box flow: each unmatched box line sets its returned row's count to the box
                    // count, records the box id and adds the row as a non-location row.
                    if (boxGoodsBeans != null) {
                        locationBean.setCurStatus("1");
                        List<InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> data = response.getResult().getData();
                        for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                            if (!boxGoodsBean.isOrderGoods()) {
                                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : data) {
                                    if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(bean.getSkuId() + bean.getBatchNo())) {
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
                        // Location-change flow: the bound rows are deep-copied into preGoodsList
                        // before the switch. Other modes drop the current location with unBind and
                        // load the target; unique-code mode inserts the target at the current
                        // entry's index (0 when the current one is not stored) if missing, then
                        // loads it when empty or restores it.
                        String jsonString = GsonUtil.gsonString(bindingGoodsList);
                        preGoodsList = GsonUtil.jsonToList(jsonString, InventorySearchLocationBean.StockPdGoodsInFoDTOsBean.class);
                        if (!"\u552f\u4e00\u7801\u8d27\u54c1\u76d8\u70b9".equals(inventorySetBean.getInventoryMode())) {
                            resultPosition("unBind", true);
                            getLocation(locationName);
                        } else {
                            InventoryPositionBean thisPositionBean = null;
                            int frontIndex = -1;
                            for (InventoryPositionBean lpdb : locationPdList) {
                                if (lpdb.getLocationBean().getPositionsName().equalsIgnoreCase(locationBean.getPositionsName())) {
                                    frontIndex = locationPdList.indexOf(lpdb);
                                } else if (lpdb.getLocationBean().getPositionsName().equalsIgnoreCase(locationName)) {
                                    thisPositionBean = lpdb;
                                }
                            }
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
                requestIds.remove(pdaRequestId);
                super.onComplete();
            }
        });
    }

    private void setUnBindingGoods(String id, final String type) {
        // Unbinds the ids in the JSON list; with type close a successful answer also finishes the
        // screen, setting RESULT_OK when pdType is "2".
        noListModel.setUnBindingGoods(id, new DFHttpCallBack<DFResponse<Integer>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<Integer> response) {
                if (response.getCode() == 200) {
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

    private void checkGoodsStock(List<InventoryUpdateBean> goodsLists) {
        // Builds one detail per update with difference pdAmount minus stock, so 8 counted against
        // 10 gives -2. The differences are summed with their signs, so +2 on one row and -2 on
        // another send a difference flag of 0.
        List<StockPdDetailBean> stockPdDetailBeanList = new ArrayList<>();
        double allPdDiffNum = 0.0;
        for (InventoryUpdateBean inventoryUpdateBean : goodsLists) {
            double diff = DoubleUtil.sub(inventoryUpdateBean.getPdAmount(), inventoryUpdateBean.getStock());

            StockPdDetailBean bean = new StockPdDetailBean(0, inventoryUpdateBean.getPositionsId(), inventoryUpdateBean.getSkuId(),
                    inventoryUpdateBean.getPdAmount(), diff, inventoryUpdateBean.getBatchNo());
            stockPdDetailBeanList.add(bean);
            allPdDiffNum = DoubleUtil.doubleAdd(allPdDiffNum, diff);
            // Serial lists are narrowed into snDetailList by the same position-id test used in
            // getPdGoods.
            if (CollectionUtil.isNotEmpty(inventoryUpdateBean.getSnList())) {
                List<SerialAndSerial2Bean> serialList = new ArrayList<>();
                for (SerialAndSerial2Bean snBean : inventoryUpdateBean.getSnList()) {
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
                        // A 200 answer may list codes needing confirmation; with any, the
                        // exception dialog either submits with them, and they are later logged by
                        // savePdLog, or clears defaultInventory so the next submit checks
                        // uncounted goods again.
                        final Object data = response.getResult().getData();
                        if (response.getCode() == 200) {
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
                            // A 500 answer with this sub-code and a Map body is shown as a tip
                            // built from the map's requireOccupyStock entry.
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
                        // backToFinish is reset after every check, whatever the answer.
                        backToFinish = false;
                        super.onComplete();
                    }
                });
    }

    private void updateList(final String updateList, List<String> noStorageCode, final boolean backToFinish) {
        // The key is the MD5 of the JSON-serialised update string; a repeat while pending only
        // shows an in-processing toast.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(updateList));
        if (requestIds.contains(pdaRequestId)) {
            ToastUtil.toastFail(R.string.dis_inventpry_is_in_processing);
            return;
        }
        requestIds.add(pdaRequestId);
        String pdTypeCode;
        // Two escaped mode names map to type codes 3 and 4, any other mode sends 0.
        // changeClassType is 1 only while the change-type selector is visible and shows the change
        // label.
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
        noListModel.getUpdateList(updateList, pdTypeCode, changeClassType,
                new DFHttpCallBack<DFResponse<List<ClassificationBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<ClassificationBean>> response) {
                        getView().showProgress(false);
                        if (response.getCode() == 200) {
                            // Success ends the session: memo, serial cache and stored locations
                            // are cleared, and resultPosition with Bind clears the screen without
                            // unbinding.
                            getView().getMemoEt().setText("");
                            SerialNumCache.clean();
                            locationPdList.clear();
                            resultPosition("Bind", false);
                            getView().getBtnNextPosition().setVisibility(View.GONE);
                            getView().getBtnSubmit().setVisibility(View.GONE);
                            getView().getLayoutChangeType().setVisibility(View.GONE);
                            List<ClassificationBean> list = response.getResult().getData();
                            // Returned classifications get bill type 4; when the first has a
                            // warehouse list the classification screen opens with them and the
                            // update JSON, otherwise a success toast shows. Confirmed exception
                            // codes are logged against the first pdId.
                            if (!CollectionUtil.isEmpty(list)) {
                                if (!CollectionUtil.isEmpty(noStorageCode)) {
                                    savePdLog(noStorageCode, list.get(0).getPdId());
                                }
                                //修改入库类型
                                for (ClassificationBean classificationBean : list) {
                                    classificationBean.setBillType("4");
                                }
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
                            if ("2".equals(pdType) || backToFinish) {
                                // A single-location count or a close request finishes with
                                // RESULT_OK.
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

    private void savePdLog(List<String> noStorageCode, String pdId) {
        // Uploads the confirmed codes for the given pdId; only a 200 answer is reported.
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
        // Records this screen's inventory type in the label cache every time the screen is paused.
        LabelCacheHelper.setInventoryType("\u65e0\u5355\u76d8\u70b9");
    }


    /**
     * 跳转 新增批次
     */
    private void getGoodsDetail() {
        // Needs a selected goods; this is reached from the batch dialog's create view.
        if (thisGoodsBean == null) {
            ToastUtil.toastFail(Util.getString(R.string.common_failed_to_add_batch));
            return;
        }
        // Only the first comma-separated barcode is sent. The add-batch page gets the matching
        // SKU's shelf-life settings and the current owner, and returns under
        // REQUEST_CODE_ADD_BATCH.
        CommonModel.getGoodsDetail(thisGoodsBean.getSkuBarcode().split(",")[0], thisGoodsBean.getOwnerId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> result) {
                if (getView() == null) {
                    return;
                }
                if (result.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                    Util.playFail();
                    return;
                }
                List<ReceiveGoods> goods = result.getResult().getData();
                if (goods != null && goods.size() > 0) {
                    ReceiveGoods receiveGoods = null;
                    for (ReceiveGoods item : goods) {
                        if (thisGoodsBean.getSkuId().equals(item.getSkuId())) {
                            receiveGoods = item;
                            break;
                        }
                    }
                    if (receiveGoods != null) {
                        ARouter.getInstance().build("/common/addBatch")
                                .withString("skuId", receiveGoods.getSkuId())
                                .withInt("isPeriodManage", receiveGoods.getIsPeriodManage())
                                .withString("shelfLife", receiveGoods.getShelfLife())
                                .withString("shelfLiftUnit", receiveGoods.getShelfLiftUnit())
                                .withString("ownerId", ownerId)
                                .withBoolean("filterFreeze", true)
                                .navigation(getView().getActivity(), REQUEST_CODE_ADD_BATCH);
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error)) {
                    PrintUtil.toastMakeText(error);
                }
                Util.playFail();
            }
        });
    }


    /**
     * 唯一码拆分三位码
     */
    private void selectPositionSn(final String sn) {
        // Without an owner the member id is used and kept in ownerId for later requests.
        if (ownerId == null) {
            ownerId = DFCacheHelper.getMemberId();
        }
        // The server resolves the code at the current location (id "0" when none). A returned
        // entry is mapped to rows by matchingGoods; no entry means the code is handled as a goods
        // barcode by checkGoods.
        noListModel.selectPositionSn(sn, ownerId, locationBean == null ? "0" : locationBean.getPositionsId(), new DFHttpCallBack<DFResponse<List<StockPdGoodsInFoDTOsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<StockPdGoodsInFoDTOsBean>> result) {
                if (result.getCode() == 200) {
                    //  已拆分
                    StockPdGoodsInFoDTOsBean serial2Bean = null;
                    if (!CollectionUtil.isEmpty(result.getResult().getData())) {
                        serial2Bean = result.getResult().getData().get(0);
                    }
                    if (serial2Bean != null) {
                        //  已拆分
                        matchingGoods(serial2Bean);
                    } else {
                        //  未拆分
                        checkGoods(sn);
                    }
                } else {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId());
                }
            }

            @Override
            public void onError(String error) {
                Util.playFail();
                PrintUtil.toastMakeText(error);
                super.onError(error);
            }
        });
    }

    private void selectPositionSnListRfid(final List<String> snList) {
        if (CollectionUtil.isEmpty(snList)) {
            return;
        }
        if (ownerId == null) {
            ownerId = DFCacheHelper.getMemberId();
        }

        // All tags go in one comma-joined request.
        String sn = TextUtils.join(",", snList);
        noListModel.selectPositionSn(sn, ownerId, locationBean == null ? "0" : locationBean.getPositionsId(), new DFHttpCallBack<DFResponse<List<StockPdGoodsInFoDTOsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<StockPdGoodsInFoDTOsBean>> result) {
                if (result.getCode() == 200) {
                    //  已拆分
                    List<StockPdGoodsInFoDTOsBean> sn3List = result.getResult().getData();
                    List<String> failedSnList = new ArrayList<>();
                    List<SerialAndSerial2Bean> snBeanList = new ArrayList<>();
                    // Per tag: a returned entry with the row's SKU accepts it; matching entries
                    // only of other SKUs fail it; a tag with no returned entry is still accepted
                    // for the row. Example: t1 of the row's SKU, t2 of another SKU and t3 not
                    // returned give accepted [t1, t3] and failed [t2].
                    for (String s : snList) {
                        boolean isFail = false;
                        boolean triggerMatch = false;
                        if (CollectionUtil.isNotEmpty(sn3List)) {
                            for (StockPdGoodsInFoDTOsBean bean : sn3List) {
                                if (s.equalsIgnoreCase(bean.getSerialNo()) || s.equalsIgnoreCase(bean.getSerialNo2())) {
                                    if (snGoodsBean.getSkuId().equalsIgnoreCase(bean.getSkuId())) {
                                        snBeanList.add(new SerialAndSerial2Bean(
                                                s,
                                                "",
                                                snGoodsBean.getBatchNo(),
                                                "",
                                                snGoodsBean.getSkuId(),
                                                snGoodsBean.getPositionsId()));
                                        triggerMatch = true;
                                        break;
                                    } else {
                                        isFail = true;
                                    }
                                }
                            }
                        }

                        if (isFail && !triggerMatch) {
                            failedSnList.add(s);
                        }
                        if (!isFail && !triggerMatch) {
                            snBeanList.add(new SerialAndSerial2Bean(
                                    s,
                                    "",
                                    snGoodsBean.getBatchNo(),
                                    "",
                                    snGoodsBean.getSkuId(),
                                    snGoodsBean.getPositionsId()));
                        }
                    }

                    // The matching bound row's serial list and count are replaced by the accepted
                    // tags, not added to, and the row is moved to the top of goodsList.
                    for (StockPdGoodsInFoDTOsBean dtOsBean : bindingGoodsList) {
                        boolean ok = ObjectUtil.equalsIgnoreCase(dtOsBean.getSkuId() + dtOsBean.getBatchNo(), snGoodsBean.getSkuId() + snGoodsBean.getBatchNo());
                        if (ok) {
                            dtOsBean.setInventoryCount(snBeanList.size());
                            dtOsBean.setSnList(snBeanList);
                            dtOsBean.setIsPd(1);
                            goodsList.remove(dtOsBean);
                            goodsList.add(0, dtOsBean);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    Util.playSuccess();
                    getView().getRecyclerView().scrollToPosition(0);

                    if (CollectionUtil.isNotEmpty(failedSnList)) {
                        DialogUtil.tip(getView().getActivity(), "以下唯一码识别失败:\n" + StringUtil.listToString(failedSnList));
                    }
                } else {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId());
                }
            }

            @Override
            public void onError(String error) {
                Util.playFail();
                PrintUtil.toastMakeText(error);
                super.onError(error);
            }
        });
    }


    /**
     * 唯一码 盘点
     */

    private void selectPositionSnList(final List<String> snList) {
        if (CollectionUtil.isEmpty(snList)) {
            return;
        }
        if (ownerId == null) {
            ownerId = DFCacheHelper.getMemberId();
        }

        String sn = TextUtils.join(",", snList);
        noListModel.selectPositionSn(sn, ownerId, locationBean == null ? "0" : locationBean.getPositionsId(), new DFHttpCallBack<DFResponse<List<StockPdGoodsInFoDTOsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<StockPdGoodsInFoDTOsBean>> result) {
                if (result.getCode() == 200) {
                    //  已拆分
                    List<StockPdGoodsInFoDTOsBean> sn3List = result.getResult().getData();
                    // An empty answer is reported as no data.
                    if (sn3List == null || sn3List.size() == 0) {
                        onError(ResponseUtil.errorNoData(result));
                        return;
                    }

                    List<String> failedSnList = new ArrayList<>();
                    // Tags not matched by first or second serial to an entry that has a SKU are
                    // listed as failed.
                    for (String s : snList) {
                        boolean pass = false;
                        for (StockPdGoodsInFoDTOsBean sn3Bean : sn3List) {
                            if (TextUtils.isEmpty(sn3Bean.getSkuId())) {
                                continue;
                            }
                            if (s.equalsIgnoreCase(sn3Bean.getSerialNo()) || s.equalsIgnoreCase(sn3Bean.getSerialNo2())) {
                                pass = true;
                                break;
                            }
                        }
                        if (!pass) {
                            failedSnList.add(s);
                        }
                    }

                    List<StockPdGoodsInFoDTOsBean> newSnList = new ArrayList<>();
                    for (StockPdGoodsInFoDTOsBean sn3Bean : sn3List) {
                        if (!TextUtils.isEmpty(sn3Bean.getSkuId())) {
                            newSnList.add(sn3Bean);
                        }
                    }


                    // With no stored location the goods' locations are discovered first through
                    // getGoodsInfoBatch; otherwise each resolved serial is matched to rows.
                    if (CollectionUtil.isEmpty(locationPdList)) {
                        //  自由绑定
                        getGoodsInfoBatch(newSnList);

                    } else {

                        for (StockPdGoodsInFoDTOsBean sn3Bean : newSnList) {
                            matchingGoods(sn3Bean);
                        }
                    }
                    if (CollectionUtil.isNotEmpty(failedSnList)) {
                        DialogUtil.tip(getView().getActivity(), "以下唯一码识别失败:\n" + StringUtil.listToString(failedSnList));
                    }
                } else {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId());
                }
            }

            @Override
            public void onError(String error) {
                Util.playFail();
                PrintUtil.toastMakeText(error);
                super.onError(error);
            }
        });


    }


    /**
     * 唯一码映射商品
     */
    private void matchingGoods(StockPdGoodsInFoDTOsBean serial2Bean) {
        //  唯一码是否匹配
        boolean flag = false;
        // batch is true when the serial carries a batch, which then has to equal the row's batch.
        boolean batch = false;//  没有批次

        SerialAndSerial2Bean bean = new SerialAndSerial2Bean(
                serial2Bean.getSerialNo(),
                serial2Bean.getSerialNo2(),
                serial2Bean.getBatchNo(),
                "",
                serial2Bean.getSkuId(),
                serial2Bean.getPositionsId());
        //  有批次
        if (!TextUtils.isEmpty(serial2Bean.getBatchNo())) {
            batch = true;
        }
        // Bound rows first. With a batch every bound row of that SKU and batch takes the serial
        // and the loop goes on, unlocking other rows; without one, the first row of the SKU takes
        // it and the loop stops. A serial already on the row ends everything with a repeat toast.
        for (StockPdGoodsInFoDTOsBean dtOsBean : bindingGoodsList) {
            if (batch) {
                //  有批次
                if (dtOsBean.getSkuId().equals(serial2Bean.getSkuId()) && dtOsBean.getBatchNo().equals(serial2Bean.getBatchNo())) {
                    if (checkSn(dtOsBean, serial2Bean)) return;
                    setSerialBatch(bean, dtOsBean);
                    dtOsBean.setConfirmGoods(true);
                    flag = true;
                    Util.playSuccess();
                    refreshAdapter(bindingGoodsList);
                } else {
                    dtOsBean.setLock(false);
                }
            } else {
                if (dtOsBean.getSkuId().equals(serial2Bean.getSkuId())) {

                    if (checkSn(dtOsBean, serial2Bean)) {
                        return;
                    }
                    dtOsBean.setInventoryCount(dtOsBean.getInventoryCount() + 1);
                    dtOsBean.getSnList().add(bean);
                    flag = true;
                    Util.playSuccess();
                    refreshAdapter(bindingGoodsList);
                    break;
                }
            }
        }


        // No bound row took it: location rows are tried the same way, and the row used is added at
        // the top of the bound list.
        if (!flag) {
            for (StockPdGoodsInFoDTOsBean dtOsBean : goodsList) {
                if (batch) {
                    if (dtOsBean.getSkuId().equals(serial2Bean.getSkuId()) && dtOsBean.getBatchNo().equals(serial2Bean.getBatchNo())) {
                        if (checkSn(dtOsBean, serial2Bean)) return;
                        setSerialBatch(bean, dtOsBean);
                        dtOsBean.setIsPd(1);
                        bindingGoodsList.add(0, dtOsBean);
                        flag = true;
                        Util.playSuccess();
                        refreshAdapter(bindingGoodsList);
                    } else {
                        dtOsBean.setLock(false);
                    }
                } else {
                    if (dtOsBean.getSkuId().equals(serial2Bean.getSkuId())) {
                        if (checkSn(dtOsBean, serial2Bean)) {
                            return;
                        }
                        dtOsBean.setInventoryCount(dtOsBean.getInventoryCount() + 1);
                        dtOsBean.setIsPd(1);
                        dtOsBean.getSnList().add(bean);
                        bindingGoodsList.add(0, dtOsBean);
                        flag = true;
                        Util.playSuccess();
                        refreshAdapter(bindingGoodsList);
                        break;
                    }
                }
            }
        }

        // Still unmatched: the serial is kept in searchSn and a confirm offers to bind its goods
        // here; bindingGoods then attaches it. In unique-code mode non-serial goods are refused.
        if (!flag) {
            searchSn = bean;
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_binding_cargo_location), (obj) -> {
                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && serial2Bean.getIsSn() != 1) {
                    ToastUtil.toastFail("当前开启”唯一码货品盘点“，请扫描唯一码货品条码！");
                } else {
                    bindingGoods(serial2Bean.getSkuId(), serial2Bean.getOwnerId(), serial2Bean.getBatchNo(), serial2Bean);
                }
            });
            if (TtsSetCache.getOpenSpeech()) {
                DFSpeeckUtil.speeck(Util.getString(R.string.dis_binding_cargo_location));
            }

        }
    }


    private void setSerialBatch(SerialAndSerial2Bean serial2Bean, StockPdGoodsInFoDTOsBean dtOsBean) {
        // The row is counted and the serial added only when the serial's batch is empty or equals
        // the row's batch.
        if (!TextUtils.isEmpty(serial2Bean.getBatchNo())) {
            if (ObjectUtil.equals(serial2Bean.getBatchNo(), dtOsBean.getBatchNo())) {
                dtOsBean.setInventoryCount(dtOsBean.getInventoryCount() + 1);
                dtOsBean.setLock(true);
                dtOsBean.getSnList().add(serial2Bean);
            }
        } else {
            dtOsBean.setInventoryCount(dtOsBean.getInventoryCount() + 1);
            dtOsBean.setLock(true);
            dtOsBean.getSnList().add(serial2Bean);
        }
    }

    private boolean checkSn(StockPdGoodsInFoDTOsBean t, StockPdGoodsInFoDTOsBean s) {
        // True when the row already holds the serial, matching first serials or, when set, second
        // serials, ignoring case; the toast is shown without speech.
        if (!CollectionUtil.isEmpty(t.getSnList())) {
            for (SerialAndSerial2Bean snBean : t.getSnList()) {
                if (ObjectUtil.equalsIgnoreCase(snBean.getSn(), s.getSerialNo()) || (snBean.getSn2() != null && ObjectUtil.equalsIgnoreCase(snBean.getSn2(), s.getSerialNo2()))) {
                    ToastUtil.toastFailNoSpeak(Util.getString(R.string.dis_repeated_sn_prompt));
                    return true;
                }
            }
        }
        return false;
    }



    private void getGoodsInfosBySkuIds(String positionName) {
        // Collects the location's distinct SKU ids and fetches their unit lists; each row gets its
        // SKU's units and a storage unit that defaults to the base unit.
        Set<String> set = new HashSet<>(16);
        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
            set.add(bean.getSkuId());
        }
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(set), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : goodsList) {
                    for (AssistBarcodeAndUnitCountRateBean bean1 : erpGoodsBeanList) {
                        if (bean.getSkuId().equals(bean1.getSkuId())) {
                            bean.setUnitList(bean1.getUnitList());
                        }
                    }
                    if (TextUtils.isEmpty(bean.getStorageUnit())) {
                        bean.setStorageUnit(bean.getUnit());
                    }
                }
            }


            @Override
            public void onFail(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }

            // Finishes the location setup that getLocation and getLocationBatch skipped when
            // storage units are allowed, using snGoodsBarcode for unique-code matching.
            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
                getView().getTvOnLocation().setText(positionName);
                if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                    getView().getScanEditText().setHint(HintUtil.hint(true, new Hint[]{Hint.GOODS, Hint.SN}));
                } else {
                    getView().getScanEditText().setHint(Util.getString(R.string.dis_boxing_without_position_scan_tip) + BoxUtil.getBoxStr());
                }
                getView().getScanEditText().requestFocus();
                getView().getSearchIv().setVisibility(View.VISIBLE);
                getView().getScanIv().setVisibility(View.GONE);

                if ("2".equals(pdType) || "唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                    if (goodsList != null && goodsList.size() > 0) {
                        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInFoDTOsBean : goodsList) {
                            goodsInFoDTOsBean.setIsPd(0);
                            if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode())) {
                                if (BarcodeUtil.barcodeMatch(goodsInFoDTOsBean.getSkuBarcode(), snGoodsBarcode)) {
                                    bindingGoodsList.add(goodsInFoDTOsBean);
                                }
                            } else {
                                bindingGoodsList.add(goodsInFoDTOsBean);
                            }
                        }
                    }
                    if ("唯一码货品盘点".equals(inventorySetBean.getInventoryMode()) && bindingGoodsList.size() == 0) {
                        DFToast.toast("当前处于唯一码货品盘点模式，该货位下不存在唯一码货品！");
                    }
                    refreshAdapter(bindingGoodsList);

                    if (!TextUtils.isEmpty(snGoodsBarcode) && firstSnGoodsBarcode) {//加载完商品信息后，自动搜索添加。只在第一次扫描进来时，自动搜索
                        searchMethod(snGoodsBarcode);
                    }
                    firstSnGoodsBarcode = false;
                } else {
                    if (goodsList.size() == 1) {
                        InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean = goodsList.get(0);
                        if (isNeedConfirmationGoods) {//有片码请确认盘点数量  开
                            bean.setConfirmGoods(false);
                        }
                        bindingGoodsList.add(bean);
                        refreshAdapter(bindingGoodsList);
                    }
                }

                // Carried counts are merged here the same way as in getLocation.
                if (!CollectionUtil.isEmpty(preGoodsList)) {
                    //如果加载的商品里有正在盘点的商品，那么需要对原来盘点的商品，更新库存、货主ID等信息
                    HashMap<String, InventorySearchLocationBean.StockPdGoodsInFoDTOsBean> preMap = new HashMap<>();//sku_id  + 批次号
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean bean : preGoodsList) {
                        preMap.put(bean.getSkuId() + StringUtil.val(bean.getBatchNo()), bean);
                    }
                    for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInFoDTOsBean : goodsList) {
                        InventorySearchLocationBean.StockPdGoodsInFoDTOsBean tempBean = preMap.get(goodsInFoDTOsBean.getSkuId() + StringUtil.val(goodsInFoDTOsBean.getBatchNo()));
                        if (tempBean != null) {
                            tempBean.setStock(goodsInFoDTOsBean.getStock());
                            tempBean.setOwnerId(goodsInFoDTOsBean.getOwnerId());
                            tempBean.setId(goodsInFoDTOsBean.getId());
                        }
                    }
                    if (!CollectionUtil.isEmpty(bindingGoodsList)) {
                        for (InventorySearchLocationBean.StockPdGoodsInFoDTOsBean goodsInFoDTOsBean : bindingGoodsList) {
                            if (preMap.get(goodsInFoDTOsBean.getSkuId() + StringUtil.val(goodsInFoDTOsBean.getBatchNo())) == null) {
                                preGoodsList.add(goodsInFoDTOsBean);
                            }
                        }
                    }
                    bindingGoodsList = preGoodsList;
                    refreshAdapter(bindingGoodsList);
                    preGoodsList = null;
                }
            }
        });
    }

}
