/*
 * Drives a per-location stock count screen: it loads the count's locations, pages each location's
 * goods into one shared list adapter shown inside a ViewPager page, and turns scans (SKU barcode,
 * assist barcode, main barcode, serial number, box code) and manual entries into count changes on
 * those rows. Every change snapshots the current location's rows as JSON into locationGoodsList;
 * getUpdateGoods and setPdGoods turn those snapshots into update beans in pdGoodsList. That list
 * feeds the Realm hang-up cache, the stock check and the final update-list request, and completion
 * follows that request. Branches keyed on count type "3" also report the last counted row to a
 * multi-person endpoint. When the service URL config enables the robot, locations are sent over
 * RobotManager and each location that is left is reported back. init must run first, because it
 * creates every list and the adapter that the network callbacks write into.
 */
package com.example.distribution.presenter.inventory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.OldHaveListAdapter;
import com.example.distribution.bean.CheckGoodsBean;
import com.example.distribution.bean.GoodsSnBean;
import com.example.distribution.bean.ProgressBean;
import com.example.distribution.bean.inventory.InventoryBean;
import com.example.distribution.bean.inventory.InventoryCatchBean;
import com.example.distribution.bean.inventory.InventoryLocationBean;
import com.example.distribution.bean.inventory.MultiplePeopleInventoryTaskBean;
import com.example.distribution.bean.inventory.MultiplePeopleInventoryTaskCallBackBean;
import com.example.distribution.bean.inventory.OldInventoryGoodsBean;
import com.example.distribution.bean.inventory.OldInventoryUpdateBean;
import com.example.distribution.bean.inventory.RobotInventoryBean;
import com.example.distribution.bean.inventory.RobotSubmitInventoryBean;
import com.example.distribution.cache.SerialNumCache;
import com.example.distribution.dialog.MultiPersonInventoryDialog;
import com.example.distribution.model.HaveListModel;
import com.example.distribution.view.HaveListView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.CheckGoodsWrapperBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.PositionGoodsMixReqBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.inventory.StockPdDetailBean;
import df.jky.pda.common.bean.print.ServiceUrlBean;
import df.jky.pda.common.bean.print.ServiceUrlCache;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.popupwindow.ListPopupWindow;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CacheOperateDataHelper;
import df.jky.pda.common.util.CheckGoodsWrapperUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.InventoryUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.common.widget.NoPreloadViewPager;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.impl.AutoShowHideIcMoreListener;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.websocket.robot.RobotManager;
import df.jky.pda.router.websocket.robot.bean.ReqDataBean;
import df.jky.pda.router.websocket.robot.callback.RespCallBack;
import df.jky.pda.router.websocket.robot.config.OperateTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * All screen state lives in these fields. goodsList is the list the adapter shows, and the scan
 * handlers reorder it so that the row just touched sits at index 0 and is scrolled into view.
 */
public class OldHaveListInventoryPresenter extends BasePresenter<HaveListView> {

    //扫描标识
    private static final int RFID_CODE = 17;
    //新增序列号
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    //仓库分类
    private static final int REQUEST_WAREHOUSE_CLASSIFICATIONL = 3;
    /**
     * Request code for the add-batch screen opened from getGoodsDetail or getGoodsInfo.
     * onActivityResult either counts the returned batch on an existing row or adds a new row for
     * it.
     */
    private static final int REQUEST_CODE_ADD_BATCH = 4;
    /**
     * Request code for the robot service URL settings screen; when it returns OK, checkRobotPd is
     * run again with the loaded locations.
     */
    private static final int REQUEST_CODE_SET_GICHIKA = 102;

    /**
     * Tags stored on the shared hintDialog; the submit listener built in initDialog reads the
     * clicked view's tag back to choose between resetting the counts and leaving via back(false).
     */
    private static final String TAG_CONFIRM_INVENTORY = "TAG_CONFIRM_INVENTORY";
    private static final String TAG_RESET = "TAG_RESET";

    /**
     * Suffix added to the warehouseId + pdId Realm key so that added goods are stored under their
     * own entry, apart from the counted update beans.
     */
    private static final String TAG_ADD_GOODS = "ADDING_GOODS";

    /**
     * Stock-status text that getUpdateGoods compares with each cached serial number's status.
     */
    private final String NEW_ADD = Util.getString(R.string.dis_newly_added);
    /**
     * Count header parsed from the "DATA_BEAN" intent extra; init stops early when it is null, so
     * the other methods expect it to be set.
     */
    private InventoryBean pDdataBean;
    /**
     * Assigned each time ListAdapter.instantiateItem inflates a page, so it points to the newest
     * page's list and stays null until the first page exists.
     */
    private RecyclerView activityRecycleView;
    private BatchDialog<OldInventoryGoodsBean> batchDialog;
    private HintDialog hintDialog;
    private OldHaveListAdapter adapter;
    private ListPopupWindow listPopupWindow;

    /**
     * Replaced by the server list in getLocationList; index i here lines up with pager page i and
     * with popupList entry i.
     */
    private List<InventoryLocationBean> locationList;
    //货品对象
    private List<OldInventoryGoodsBean> goodsList;
    /**
     * Serial numbers read from SerialNumCache; refilled in getUpdateGoods and onRestart.
     */
    private List<GoodsSnBean> goodsSnList;
    /**
     * Batch-managed rows of the SKU scanned last. batchDialog item positions index into this list,
     * and the add-batch result is first matched against it.
     */
    private List<OldInventoryGoodsBean> thisBatchList;
    //暂存商品对象
    private List<InventoryCatchBean> locationGoodsList;
    //库位弹窗数据
    private List<Map<String, String>> popupList;
    /**
     * Pager adapter with one page per location; it is attached only after the first goods page has
     * loaded (see isFirst).
     */
    private ListAdapter pagerAdapter;
    /**
     * Stays false until the first goods page is applied, which is when the pager adapter gets
     * attached. instantiateItem only reloads goods while this is true, so attaching the adapter
     * does not fetch the first location twice. resetPosition sets it back to false.
     */
    private boolean isFirst = false;
    /**
     * Zero-based page index for getLocationGoods; load-more increments it, a failed load-more
     * decrements it, and switching or resetting a location sets it back to 0.
     */
    private int pageNo = 0;
    /**
     * Rows per page. A page returned with any other size is treated as the last one.
     */
    private final int pageSize = 100;
    /**
     * Current location id as a string, taken from popupList. It keys addGoodsListMap and takes
     * part in the match keys in checkDataGoods, setCacheGoods and getGoodsInfo.
     */
    private String positionsId;
    /**
     * Factor added per scan. It is set by the last goods lookup and reused by the
     * batch dialog and add-batch results.
     */
    private double convert = 1.0;
    /**
     * Box codes already counted, stored in upper case, so that scanning the same box a second time
     * is rejected in search and searchBoxCode.
     */
    private List<String> boxList;
    /**
     * Rows whose main barcode equals the scan, kept unique by SKU barcode. One candidate is
     * counted directly; more than one opens the goods picker.
     */
    private List<OldInventoryGoodsBean> mainGoodsList;
    /**
     * Robot response listener registered in checkRobotPd and unregistered in onDestroy.
     */
    private RespCallBack mRespCallBack;
    /**
     * Row whose serial-entry or RFID screen is open; onActivityResult uses its SKU and batch to
     * find where the returned serial numbers or tags belong.
     */
    private OldInventoryGoodsBean snGoodsBean;
    /**
     * MD5 values of update-list payloads that are in flight; updateList returns without sending
     * while the same payload is still pending.
     */
    private Set<String> requestIds;
    /**
     * Base barcode that getGoodsInfo looks up when the add-batch screen returns a batch that no
     * row in thisBatchList has.
     */
    private String batchGoodsBarcode;

    //挂单缓存
    private List<OldInventoryUpdateBean> cacheList;
    /**
     * Added goods restored from Realm at start; setCacheGoods moves the entries for the current
     * location into goodsList and removes them here.
     */
    private List<OldInventoryGoodsBean> addGoodsCacheList;
    /**
     * Number of items in the whole count, from the progress endpoint. It is the progress
     * denominator and grows by one for each goods row added during the session.
     */
    private int pdAll;
    /**
     * Items already finished on the server; progress is computed from finish + newNum.
     */
    private int finish;
    /**
     * Total stock already formatted as text for the amount label.
     */
    private String allStock;
    /**
     * Counted quantity reported by the server, added into the amount label in refreshPdAmount.
     */
    private double allPdAmount;
    /**
     * Quantity restored from the hang-up cache for the current location; refreshPdAmount adds it
     * to the displayed total.
     */
    private double hangCount = 0;
    /**
     * Update beans rebuilt from scratch in each getUpdateGoods call and merged into pdGoodsList by
     * setPdGoods.
     */
    private Set<OldInventoryUpdateBean> updateGoodsList;

    //是否显示库存
    private boolean isShowStock;
    //未盘点商品是否默认盘0
    private boolean isDefaultInventory;
    //条码需要确认
    private boolean isNeedConfirmationGoods = false;
    //是否允许新增商品
    private boolean allowToAddGoods;

    /**
     * Pending update beans for every location visited: restored from Realm at start, rebuilt on
     * each change, cleared after a successful submit.
     */
    private List<OldInventoryUpdateBean> pdGoodsList;
    //新增商品对象
    private final Map<String, List<OldInventoryGoodsBean>> addGoodsListMap = new HashMap<>();
    /**
     * Goods added at the current location. When the location changes, a copy is parked in
     * addGoodsListMap under the old positionsId.
     */
    private List<OldInventoryGoodsBean> currentPositionAddGoodsList = new ArrayList<>();
    /**
     * Every goods row added this session, across all locations; this list is what gets written to
     * Realm under the TAG_ADD_GOODS key.
     */
    private List<OldInventoryGoodsBean> allAddGoodsList = new ArrayList<>();
    /**
     * Uncounted original rows on the current location, filled by setNoPdGoodsCount.
     */
    private int noPdCount;
    /**
     * Items counted during this session. It rises by one when a row's isPd goes from 0 to 1, and
     * by the number of restored cache entries, so progress = (finish + newNum) / pdAll.
     */
    private int newNum;
    /**
     * Menu holding local settings, hang up, pause and complete; addButtonView dispatches on the
     * item index.
     */
    private HeadPopupWindow headPopupWindow;
    /**
     * Last counted row in count type "3". When a row with a different SKU + batch is counted, this
     * row is sent first with finish flag "0".
     */
    private OldInventoryGoodsBean currentGoods = null;

    //sn盘点商品直接进入序列好录入页面进行盘点
    private boolean snInventoryMode;
    //是否开启设置盘点商品对应的存储单位
    private boolean allowSelectStorageUnit;

    /**
     * String constants for serial status values.
     */
    private final String mSnStatus0 = "0";
    private final String mSnStatus2 = "2";
    //当前展示序号
    private int mCurPosition = 0;
    //前一个展示序号
    private int mPrePosition = -1;

    /**
     * 多人盘点任务已完成/已取消的子错误码
     */
    private final String completedSubCode = "0051230146";
    /**
     * Sub-code that, like completedSubCode, makes the multi-person callbacks show the server
     * message and then close the screen.
     */
    private final String cancelledSubCode = "0051230147";
    /**
     * Flag sent to the multi-person endpoint; the MultiPersonInventoryDialog checkbox sets it to
     * "1" or "0".
     */
    private String mark = "0";

    //服务地址配置
    private ServiceUrlBean urlBean;

    /**
     * Keeps the pdOk value of the last successful submit, so that the warehouse-classification
     * result can still complete the count.
     */
    private boolean inventoryCompleted;
    /**
     * Read once when the presenter is built; savePdGoods writes to Realm only when it is true.
     */
    private final boolean cacheOperateData = CacheOperateDataHelper.isCacheOperateData();

    /**
     * Source of the count-specific requests: locations, goods pages, search, update list, progress
     * and completion.
     */
    private final HaveListModel haveListModel = new HaveListModel();

    /**
     * Order matters here: the serial cache is cleared and the header parsed, then the config flags
     * are read, then initView creates the lists before getRealmCache fills them, and only then do
     * the location and progress requests start.
     */
    @Override
    public void init() {
        SerialNumCache.clean();
        // The header arrives as JSON in the intent extra; a missing or unparsable extra leads to
        // the null check below.
        pDdataBean = GsonUtil.gsonToBean(getView().getActivity().getIntent().getStringExtra("DATA_BEAN"),
                InventoryBean.class);
        // Config "1" means uncounted rows are counted as 0. In that case the complete dialog hides
        // its checkbox and the stock check skips added rows.
        isDefaultInventory = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_INVENTORY_DEFAULT_DISK_0));
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
        // Without a header, init returns after the toast, so no lists, adapter or scan listener
        // are created.
        if (pDdataBean == null) {
            ToastUtil.toastFail(R.string.dis_inventory_info_cannot_empty);
            return;
        }
        // Count type "4" switches on serial mode: serial-managed rows open the serial entry screen
        // instead of being counted by one.
        snInventoryMode = "4".equals(pDdataBean.getPdType());
        // Adding goods needs config "1" and a count type that is neither the common_one string nor
        // "2". This check has to read the type before the next statement rewrites it.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_IS_ALLOW_ADDGOODS_FORINVENTORY)) && !pDdataBean.getPdType().equals(Util.getString(R.string.common_one))
                && !"2".equals(pDdataBean.getPdType())) {
            allowToAddGoods = true;
        }
        // From here on the type is "4" in serial mode and "1" in every other case; the adapter
        // receives this same header object.
        if (!snInventoryMode) {
            pDdataBean.setPdType("1");
        }
        // Stock figures are shown only when isStockHide is exactly "0"; an empty or any other
        // value hides them.
        isShowStock = !TextUtils.isEmpty(pDdataBean.getIsStockHide()) && "0".equals(pDdataBean.getIsStockHide());
        initView();
        getRealmCache();
        getLocationList(pDdataBean.getPdId());
        getPdProgress(pDdataBean.getPdId());
        // Each non-empty scan is trimmed by InterceptUtil and passed to search; returning false
        // leaves further handling to the scan view.
        getView().getScanEditText().setOnScanListener(str -> {
            if (!TextUtils.isEmpty(str)) {
                search(InterceptUtil.interceptBarcode(str));
            }
            return false;
        });
        urlBean = ServiceUrlCache.getServiceUrl();
        // When this is true, rows start unconfirmed, and tapping the quantity of a row with a
        // barcode is refused until that barcode has been scanned.
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("check");
    }

    /**
     * The hardware back key goes through back(true), which asks before leaving, and the event is
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back(true);
            return true;
        }
        return false;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The lists are created here, before getRealmCache and the network callbacks write into
        // them. skuIds, declared further down, is created here as well.
        goodsSnList = new ArrayList<>();
        updateGoodsList = new HashSet<>();
        thisBatchList = new ArrayList<>();
        locationGoodsList = new ArrayList<>();
        locationList = new ArrayList<>();
        popupList = new ArrayList<>();
        goodsList = new ArrayList<>();
        boxList = new ArrayList<>();
        mainGoodsList = new ArrayList<>();
        requestIds = new HashSet<>();
        cacheList = new ArrayList<>();
        addGoodsCacheList = new ArrayList<>();
        skuIds = new ArrayList<>();
        pdGoodsList = new ArrayList<>();

        // The location picker shares popupList, so changes to the list's maps show up once
        // setNewData is called.
        listPopupWindow = new ListPopupWindow(popupList);
        listPopupWindow.initPope();
        initDialog();
        initAdapter();
        pagerAdapter = new ListAdapter();
        //切换库位
        listPopupWindow.setOnItemClicklistener(position -> {
            // Only the picked entry keeps "check" = "yes", so the picker marks a single location.
            for (Map<String, String> map : popupList) {
                map.put("check", "no");
            }
            popupList.get(position).put("check", "yes");
            listPopupWindow.setNewData(popupList);
            getView().getTvOnLocation().setText(popupList.get(position).get("name"));
            // When another location is picked, the goods added here are parked under the old
            // positionsId. The JSON round trip makes a separate copy, so the clear() below does
            // not empty the parked list.
            if (allowToAddGoods && !positionsId.equals(popupList.get(position).get("positionsId"))) {
                if (currentPositionAddGoodsList.size() > 0 && !addGoodsListMap.containsKey(positionsId)) {
                    addGoodsListMap.put(positionsId, GsonUtil.jsonToList(GsonUtil.gsonString(currentPositionAddGoodsList), OldInventoryGoodsBean.class));
                }
                currentPositionAddGoodsList.clear();
            }
            positionsId = popupList.get(position).get("positionsId");
            // The goods for the new location are reloaded when the pager builds the page (see
            // ListAdapter.instantiateItem), not here.
            getView().getViewPager().setCurrentItem(position);
        });
        getView().getTvResetPosition().setOnClickListener(this);
        getView().getBtnNextPosition().setOnClickListener(this);
        getView().getTvOnLocation().setOnClickListener(this);
        getView().getBtnSubmit().setOnClickListener(this);
        getView().getActivity().getBack().setOnClickListener(this);
        addButtonView();
    }

    /**
     * 缓存盘点商品数处理
     */
    private void setPdGoods() {
        // With nothing rebuilt there is nothing to merge, and pdGoodsList keeps its earlier
        // contents.
        if (CollectionUtil.isEmpty(updateGoodsList)) {
            return;
        }
        // Entries older than updateGoodsList that have the same location + SKU + batch key are
        // removed, so the fresh values take their place.
        if (!CollectionUtil.isEmpty(pdGoodsList)) {
            for (int i = 0; i < pdGoodsList.size(); i++) {
                OldInventoryUpdateBean cacheBean = pdGoodsList.get(i);
                for (OldInventoryUpdateBean bean : updateGoodsList) {
                    if ((cacheBean.getPositionsId() + cacheBean.getSkuId() + cacheBean.getBatchNo()).equals(
                            bean.getPositionsId() + bean.getSkuId() + bean.getBatchNo())) {
                        pdGoodsList.remove(i);
                        break;
                    }
                }
            }
        }
        pdGoodsList.addAll(updateGoodsList);
        // Entries are de-duplicated by key. Rows with a server id go into map1 by id, so the later
        // of two beans with id 5 wins. Added rows (id 0) go into map2 by location + SKU + batch
        // when adding is allowed.
        Map<Integer, OldInventoryUpdateBean> map1 = new HashMap<>(16);
        Map<String, OldInventoryUpdateBean> map2 = new HashMap<>(16);
        for (OldInventoryUpdateBean bean : pdGoodsList) {
            // When adding is not allowed, id-0 beans also go into map1 and share key 0, so only
            // the last of them is kept.
            if (bean.getId() == 0 && allowToAddGoods) {
                map2.put(bean.getPositionsId() + bean.getSkuId() + StringUtil.val(bean.getBatchNo()), bean);
            } else {
                map1.put(bean.getId(), bean);
            }
        }
        List<OldInventoryUpdateBean> newPdList = new ArrayList<>();
        for (Integer id : map1.keySet()) {
            newPdList.add(map1.get(id));
        }

        if (allowToAddGoods) {
            for (String id : map2.keySet()) {
                // Added rows whose pdAmount is 0 are left out of the pending list.
                if (map2.get(id).getPdAmount() != 0) {
                    newPdList.add(map2.get(id));
                }
            }
        }
        // The list is rebuilt from HashMap key order, so the pending list's order does not follow
        // the order of scans.
        pdGoodsList.clear();
        pdGoodsList.addAll(newPdList);
    }

    /**
     * 顶部菜单
     */
    private void addButtonView() {
        // The order of these entries matters: the item listener below dispatches on indexes 0 to 3
        // in this order.
        List<String> list = new ArrayList<>();
        list.add(Util.getString(R.string.common_local_setting));
        list.add(ContextHolder.getString(R.string.common_hang_up));
        list.add(ContextHolder.getString(R.string.dis_pause_inventory));
        list.add(ContextHolder.getString(R.string.common_complete_inventory));

        headPopupWindow = new HeadPopupWindow(list);
        headPopupWindow.initPope();
        getView().addRightButton(R.mipmap.common_ic_menu, (view) -> headPopupWindow.show(view));
        headPopupWindow.setOnItemClicklistener(i -> {
            if (i == 0) {
                // Opens the local count settings screen with DATA_TYPE "1".
                ARouter.getInstance().build("/common/inventorySet").withString("DATA_TYPE", "1").navigation(getView().getActivity());
            } else if (i == 1) {
                // Hang up only after confirming; OnClickUtils.isFirstClick drops repeated taps so
                // the cache is not written twice.
                DialogUtil.confirm(getView().getActivity(),
                        Util.getString(R.string.common_suspend_prompt),
                        view -> {
                            if (OnClickUtils.isFirstClick()) {
                                doPendingOrder();
                            }
                        });
            } else if (i == 2) {
                if (!OnClickUtils.isFirstClick()) {
                    return;
                }
                // With the robot enabled, pausing is blocked when more than one location has not
                // been reported back. Example: isReturn flags false, false, true give a frequency
                // of 2, so the toast is shown.
                if (urlBean.isOpenGichika()) {
                    List<Boolean> recordList = new ArrayList<>();
                    for (InventoryLocationBean bean : locationList) {
                        recordList.add(bean.isReturn());
                    }
                    if (Collections.frequency(recordList, false) > 1) {
                        //未返回多个库位
                        ToastUtil.toastFail(R.string.dis_has_position_un_do_inventpry);
                        return;
                    }
                }
                // Pausing submits the pending counts without a confirm (isConfirm "0") and does
                // not complete the count.
                back(false);
            } else {
                if (OnClickUtils.isFirstClick()) {
                    completeInventory();
                }
            }
        });
    }

    /**
     * 盘点完成
     */
    private void completeInventory() {
        // pdGoodsList is rebuilt first, so the checks below see the latest counts.
        getUpdateGoods();
        // Some items are still uncounted when finish + newNum < pdAll. Example: pdAll 10, finish
        // 6, newNum 3 gives 9 < 10, so the dialog asks first; 10 or more skips it.
        if (finish + newNum < pdAll) {
            HintDialog hintDialog = new HintDialog(getView().getActivity());
            hintDialog.setTitle(Util.getString(R.string.common_complete_inventory));
            if (snInventoryMode) {
                hintDialog.setContent(Util.getString(R.string.common_complete_sn_inventory_prompt));
            } else {
                hintDialog.setContent(Util.getString(R.string.common_complete_inventory_prompt));
            }
            // The checkbox lets the user choose to count the remaining rows as 0. When the config
            // already does that, it is not offered and isDefaultInventory is passed instead.
            if (!isDefaultInventory) {
                hintDialog.setCheckBoxLayout();
            }
            hintDialog.show();
            hintDialog.setSubmitOnclicklistener(view -> {
                hintDialog.dismiss();
                // Count type "3" finishes through the multi-person endpoint with flag "1" instead
                // of the stock check.
                if ("3".equals(pDdataBean.getPdType())) {
                    multiPersonInventory("1");
                    return;
                }
                checkGoodsStock(true, isDefaultInventory || hintDialog.getChecked());
            });
        } else {
            if ("3".equals(pDdataBean.getPdType())) {
                multiPersonInventory("1");
                return;
            }
            checkGoodsStock(true, false);
        }
    }

    /**
     * 挂单
     */
    private void doPendingOrder() {
        // Builds pdGoodsList from the snapshots, then stores it as JSON under warehouseId + pdId;
        // getRealmCache reads it back on the next start.
        getUpdateGoods();
        if (pdGoodsList != null && pdGoodsList.size() > 0) {
            if (RealmUtil.insetString(pDdataBean.getWarehouseId() + pDdataBean.getPdId(), GsonUtil.gsonString(pdGoodsList))) {
                if (allowToAddGoods) {
                    // Added goods go under the key with TAG_ADD_GOODS, but only when adding is
                    // allowed and there are any.
                    if (!CollectionUtil.isEmpty(allAddGoodsList)) {
                        RealmUtil.insetString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + TAG_ADD_GOODS, GsonUtil.gsonString(allAddGoodsList));
                    }
                }
                ToastUtil.toastSuccess(getString(R.string.common_hang_up_success));
                getView().getActivity().finish();
            } else {
                // When the Realm write fails, the confirm dialog reopens Realm and runs the whole
                // hang-up again.
                DialogUtil.confirm(getView().getActivity(), getString(R.string.common_hang_up_fail), view -> {
                    RealmUtil.open();
                    doPendingOrder();
                });
            }
        } else {
            // Nothing has been counted, so there is nothing to keep and the screen just closes.
            getView().getActivity().finish();
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The adapter is built with goodsList, pDdataBean and the unit flag; the load-more
        // listener is tied to activityRecycleView, which is still null at this point.
        adapter = new OldHaveListAdapter(goodsList, pDdataBean, allowSelectStorageUnit);
        adapter.openLoadAnimation();
        adapter.setOnLoadMoreListener(() -> {
            // Load-more fetches the next page; getLocationGoods steps pageNo back if the request
            // fails.
            pageNo++;
            getLocationGoods();
        }, activityRecycleView);

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            OldInventoryGoodsBean goodsListBean = goodsList.get(position);
            if (view.getId() == R.id.btn_serial) {
                if (!OnClickUtils.isFirstClick()) {
                    return;
                }
                jumpSerialInput(goodsListBean);
            } else if (view.getId() == R.id.btn_rfid) {
                // The row is remembered so that onActivityResult can set the count of this SKU
                // from the number of tags returned.
                snGoodsBean = goodsList.get(position);
                RFIDActivity.startActivityForResult(getView().getActivity(), snGoodsBean.getSkuId(), Collections.emptyList(), RFID_CODE);
            } else if (view.getId() == R.id.iv_batch_lock) {
                // Tapping a locked row unlocks it. Tapping an unlocked row unlocks every row and
                // locks only this one, so later scans of its SKU land on it.
                if (goodsList.get(position).isLock()) {
                    goodsList.get(position).setLock(false);
                } else {
                    for (OldInventoryGoodsBean bean : goodsList) {
                        bean.setLock(false);
                    }
                    goodsList.get(position).setLock(true);
                }
                adapter.notifyItemChanged(position);
            } else if (view.getId() == R.id.iv_goods_pic) {
                ShowImageActivity.startActivity(getView().getActivity(), goodsList.get(position).getImgUrl());
            } else if (view.getId() == R.id.tv_goods_num) {
                // Rows that have a barcode and have not been confirmed by a scan cannot be edited
                // by hand; getLocationGoods confirms every row when confirmation is not required.
                if (!goodsListBean.isConfirmGoods() && !TextUtils.isEmpty(goodsListBean.getSkuBarcode())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
                    return;
                }
                //sn盘点，直接跳入到添加序列号页面
                if (snInventoryMode && "1".equals(goodsListBean.getIsSn())) {
                    jumpSerialInput(goodsListBean);
                    return;
                }
                // The dialog starts from the current count only when stock is shown; otherwise it
                // starts from 0.
                double tempCount = isShowStock ? goodsList.get(position).getInventoryCount() : 0;
                double inventoryCount;
                if (allowSelectStorageUnit) {
                    // With storage units on, the count is kept in the base unit but shown in the
                    // row's storage unit, so the prefill is converted from base to storage unit.
                    inventoryCount = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getStorageUnit(), tempCount);
                } else {
                    inventoryCount = tempCount;
                }

                // The dialog returns its value in the storage unit; the code below converts it
                // back to the base unit before setCount.
                DialogUtil.showInventoryDialog(getView().getActivity(), inventoryCount, (count, unitCount) -> {
                    if (allowSelectStorageUnit) {
                        //单独选择单位提交的数量
                        if (unitCount.doubleValue() == inventoryCount) {
                            // An unchanged value keeps the original base count, so a round trip
                            // through the unit conversion cannot alter it.
                            unitCount = tempCount;
                        } else {
                            //当前填写数量和存进去盘点数量是否一致，不一致说明，需要在原有基础上加新增的数量
                            if (inventoryCount != 0 && !NumberUtil.isInteger(unitCount)) {
                                // A fractional value over a non-zero prefill converts only the
                                // difference and adds it to the base count. Example: if a box
                                // holds 12, base 12 shows as 1; entering 1.5 adds 0.5 box = 6,
                                // giving 18.
                                double subCount = DoubleUtil.sub(unitCount, inventoryCount);
                                double subCountAdd = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getStorageUnit(), goodsListBean.getUnit(), subCount);
                                unitCount = DoubleUtil.doubleAdd(tempCount, subCountAdd);
                            } else {
                                // A whole value, or one over an empty prefill, is converted in
                                // full from the storage unit to the base unit.
                                unitCount = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getStorageUnit(), goodsListBean.getUnit(), unitCount);
                            }
                        }
                    }
                    // setCount replaces the row's count rather than adding to it.
                    setCount(goodsListBean, unitCount);
                });
            } else if (view.getId() == R.id.tv_batch_detail) {
                BatchDetailUtil.showBatchDetail(getView().getActivity(), goodsListBean.getBatchNo(), goodsListBean.getSkuId(), pDdataBean.getOwnerId());
            } else if (view.getId() == R.id.tv_remarks) {
                // The remark is limited to 100 characters; saving it goes through updateCatch, so
                // the remark reaches the pending update beans.
                DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), goodsListBean.getDetailRemark(), 100,
                        s -> {
                            goodsListBean.setDetailRemark(s);
                            adapter.notifyDataSetChanged();
                            Util.playSuccess();
                            updateCatch();
                        });
            } else if (view.getId() == R.id.ll_unit) {
                TextView tvSelectUnit = view.findViewById(R.id.tv_select_unit);
                // The unit picker changes only the row's storage unit for display; the stored
                // count stays in the base unit.
                showGoodsUnitPopWindow(goodsListBean, tvSelectUnit, position);
            }
        });
    }

    /**
     * 跳转页面输入序列号
     *
     * @param item item
     */
    private void jumpSerialInput(OldInventoryGoodsBean item) {
        // Remembered so that the REQUEST_CODE_ADD_SERIAL result updates this row's SKU and batch.
        snGoodsBean = item;
        //收集其他商品已录入的序列号
        ArrayList<String> otherSnList = new ArrayList<>();
        String pageTitle = Util.getString(R.string.common_unique_code_inventory);
        if (snInventoryMode) {
            pageTitle = Util.getString(R.string.common_add_serial_title);
            // In serial mode, the serial numbers and sn2 values of every other row are collected
            // and passed to the serial screen as otherSnList.
            for (OldInventoryGoodsBean bean : goodsList) {
                if (bean == snGoodsBean) {
                    continue;
                }
                if (!CollectionUtil.isEmpty(bean.getSnList())) {
                    otherSnList.addAll(bean.getSnList());
                }
                if (!CollectionUtil.isEmpty(bean.getSn2List())) {
                    otherSnList.addAll(bean.getSn2List());
                }
            }
        }
        // The batch, base barcode, SKU, goods id, existing serial lists and owner go to the serial
        // screen; the result comes back under REQUEST_CODE_ADD_SERIAL.
        GoodsAddSerialActivity.start(getView().getActivity(), pageTitle, item.getBatchNo(), BarcodeUtil.baseBarcode(item.getSkuBarcode()), item.getSkuId(),
                item.getGoodsId(), item.getSnList(), otherSnList, item.getSn2List(), pDdataBean.getOwnerId(), REQUEST_CODE_ADD_SERIAL);
    }

    /**
     * 显示goods单位弹框
     */
    private void showGoodsUnitPopWindow(OldInventoryGoodsBean goods, final View view, int goodsPosition) {
        DialogUtil.popupNew(goods.getUnitList(), view, position -> {
            String newUnit = goods.getUnitList().get(position).getUnitName();
            // Picking the unit the row already has changes nothing; only a different unit updates
            // the row and redraws it.
            if (!StringUtil.val(goods.getStorageUnit()).equals(newUnit)) {
                goods.setStorageUnit(newUnit);
                adapter.notifyItemChanged(goodsPosition);
            }
        });
    }

    /**
     * 初始化相关dialog
     */
    private void initDialog() {
        // Both dialogs are built once and reused. The batch dialog's list is set again on each
        // scan from thisBatchList.
        batchDialog = new BatchDialog<>(getView().getActivity());
        hintDialog = new HintDialog(getView().getActivity());
        // The create-batch button is shown only when adding goods is allowed.
        batchDialog.getBatchCreatView().setVisibility(allowToAddGoods ? View.VISIBLE : View.GONE);
        hintDialog.setSubmitOnclicklistener(view -> {
            hintDialog.dismiss();
            // The shared dialog acts on the tag set by whoever opened it: TAG_RESET clears the
            // counts, TAG_CONFIRM_INVENTORY leaves through back(false).
            String tag = view.getTag().toString();
            if (tag.equals(TAG_RESET)) {
                resetPosition();
            } else if (tag.equals(TAG_CONFIRM_INVENTORY)) {
                back(false);
            }
        });
        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
            //选择相同补填，设置第一个批次为选中状态
            batchDialog.dismiss();
            // The picked batch row is locked and gets the factor saved by the last scan; the other
            // batches of the same SKU are unlocked.
            OldInventoryGoodsBean batchBean = thisBatchList.get(position);
            OldInventoryGoodsBean temBean = null;
            for (OldInventoryGoodsBean bean : goodsList) {
                if (bean.getSkuId().equals(batchBean.getSkuId())) {
                    if (bean.getBatchNo().equals(batchBean.getBatchNo())) {
                        bean.setLock(true);
                        //如果是sn盘点模式，跳转到申请序列号页面，进行盘点--sn管理的商品
                        if (snInventoryMode && "1".equals(bean.getIsSn())) {
                            // A serial-managed row in serial mode opens the serial screen instead
                            // of being counted; the loop goes on so the other batches still get
                            // unlocked.
                            jumpSerialInput(bean);
                            continue;
                        }
                        // newNum rises only the first time a row is counted.
                        if (bean.getIsPd() == 0) {
                            bean.setIsPd(1);
                            newNum++;
                        }
                        bean.setInventoryCount(bean.getInventoryCount() + convert);
                        temBean = bean;
                    } else {
                        bean.setLock(false);
                    }
                }
            }
            // refreshAdapter moves the row to the top and saves the cache, but only when a row was
            // actually counted.
            if (temBean != null) {
                refreshAdapter(temBean);
            }
        });
        batchDialog.getBatchCreatView().setOnClickListener(view -> {
            batchDialog.dismiss();
            // The base barcode is saved for getGoodsInfo, for the case where the new batch turns
            // out to have no row yet.
            batchGoodsBarcode = BarcodeUtil.baseBarcode(thisBatchList.get(0).getSkuBarcode());
            //跳转添加批次
            getGoodsDetail(thisBatchList.get(0).getSkuBarcode(), thisBatchList.get(0).getSkuId());
        });
    }

    /**
     * 添加批次
     *
     * @param goodsBarcode 货品条码
     */
    private void getGoodsDetail(String goodsBarcode, String skuId) {
        // Looks up the goods by base barcode and owner, takes the entry whose SKU matches, and
        // opens the add-batch screen with its shelf-life settings; with no SKU match nothing
        // happens.
        CommonModel.getGoodsDetail(BarcodeUtil.baseBarcode(goodsBarcode), pDdataBean.getOwnerId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<ReceiveGoods> erpGoodsBeanList = response.getResult().getData();
                    if (erpGoodsBeanList != null && erpGoodsBeanList.size() > 0) {
                        ReceiveGoods erpGoodsBean = null;
                        for (ReceiveGoods goodsBean : erpGoodsBeanList) {
                            if (skuId.equals(goodsBean.getSkuId())) {
                                erpGoodsBean = goodsBean;
                                break;
                            }
                        }
                        if (erpGoodsBean != null) {
                            ARouter.getInstance().
                                    build("/common/addBatch").
                                    withString("skuId", erpGoodsBean.getSkuId()).
                                    withInt("isPeriodManage", erpGoodsBean.getIsPeriodManage()).
                                    withString("shelfLife", erpGoodsBean.getShelfLife()).
                                    withString("shelfLiftUnit", erpGoodsBean.getShelfLiftUnit()).
                                    withString("ownerId", pDdataBean.getOwnerId()).
                                    navigation(getView().getActivity(), REQUEST_CODE_ADD_BATCH);
                        }
                    } else {
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                        Util.playFail();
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
     * 查询货品信息
     *
     * @param result 条码
     */
    private void search(final String result) {
        // The input is cleared first, so the scanner can take the next code while the result is
        // handled.
        getView().getScanEditText().setText("");
        int isBarcode = 0;
        OldInventoryGoodsBean dataBean = new OldInventoryGoodsBean();
        mainGoodsList.clear();
        for (OldInventoryGoodsBean bean : goodsList) {

            // First pass, in priority order. A barcode match wins when the row is batch-managed,
            // has no batch, or is still below its stock. Otherwise a name containing the scan
            // wins. Main-barcode hits are collected until the loop stops at the first winner.
            int match = BarcodeUtil.match(bean.getSkuBarcode(), result);
            if (match != 0 && ("1".equals(bean.getBatchIdTab()) || TextUtils.isEmpty(bean.getBatchNo()) || bean.getInventoryCount() < bean.getStock())) {
                isBarcode = match;
                dataBean = bean;
                break;
            } else if (match == 0 && !TextUtils.isEmpty(bean.getGoodsName()) && bean.getGoodsName().contains(result)) {
                isBarcode = 1;
                dataBean = bean;
                break;
            } else if (!TextUtils.isEmpty(bean.getMainBarcode()) && result.equalsIgnoreCase(bean.getMainBarcode())) {
                if (!CollectionUtil.isEmpty(mainGoodsList)) {
                    Set<String> sets = new HashSet<>();
                    for (OldInventoryGoodsBean goodsBean : mainGoodsList) {
                        sets.add(goodsBean.getSkuBarcode());
                    }
                    if (!sets.contains(bean.getSkuBarcode())) {
                        mainGoodsList.add(bean);
                    }
                } else {
                    mainGoodsList.add(bean);
                }
            }
        }
        // Second pass, only when nothing won: each barcode match is marked confirmed, and the
        // first one that has a batch number but is not batch-managed is taken, even when its count
        // has reached its stock.
        if (isBarcode == 0) {
            for (OldInventoryGoodsBean bean : goodsList) {
                int isBarcodeTemp = BarcodeUtil.match(bean.getSkuBarcode(), result);
                if (isBarcodeTemp != 0) {
                    bean.setConfirmGoods(true);
                    if ("1".equals(bean.getBatchIdTab()) || TextUtils.isEmpty(bean.getBatchNo())) {
                        continue;
                    }
                    dataBean = bean;
                    isBarcode = isBarcodeTemp;
                    break;
                }
            }
        }

        // Main-barcode candidates override the passes above: one candidate is counted as a plain
        // match, while several open the picker, whose result arrives under StringKey.REQUESTCODE.
        if (!CollectionUtil.isEmpty(mainGoodsList) && mainGoodsList.size() > 0) {
            if (mainGoodsList.size() != 1) {
                SelectGoodsActivity.start(getView().getActivity(), mainGoodsList);
                return;
            } else {
                dataBean = mainGoodsList.get(0);
                isBarcode = 1;
            }
        }
        // No match in the list: a box already counted is rejected; anything else goes to the
        // serial lookup, which falls back to box and location search.
        if (isBarcode == 0) {
            if (boxList.contains(result.toUpperCase())) {
                ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                return;
            }
            checkSn(result, pDdataBean.getOwnerId());
        } else if (isBarcode == 2) {
            //辅助条码
            OldInventoryGoodsBean finalDataBean = dataBean;
            CommonPresenter.getAssistBarcodeConvert(result, dataBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                    convert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, finalDataBean.getUnit());
                    setSearchGoods(finalDataBean, result, convert);
                }
            });
        } else {
            // Other matches count with factor 1.
            setSearchGoods(dataBean, result, 1);
        }
    }

    /**
     * 查询商品快速匹配后处理
     *
     * @param dataBean dataBean
     * @param result   result
     * @param convert  单位转换
     */
    private void setSearchGoods(OldInventoryGoodsBean dataBean, String result, double convert) {
        // The factor is stored so that a batch chosen later in the dialog, or a batch returned
        // from the add-batch screen, is counted with the same factor.
        this.convert = convert;


        // Missing flags are treated as "0", so the string checks below can compare them directly.
        if (dataBean.getBatchIdTab() == null) {
            dataBean.setBatchIdTab("0");
        }

        if (dataBean.getIsSn() == null) {
            dataBean.setIsSn("0");
        }

        // Batch-managed goods: every batch row whose base barcode equals the scan is gathered, and
        // a locked one among them receives the count.
        if ("1".equals(dataBean.getBatchIdTab())) {
            thisBatchList.clear();
            boolean isLock = false;
            for (OldInventoryGoodsBean bean : goodsList) {
                if (BarcodeUtil.baseBarcode(bean.getSkuBarcode()).equalsIgnoreCase(result) && "1".equals(bean.getBatchIdTab())) {
                    thisBatchList.add(bean);
                    if (bean.isLock()) {
                        if (bean.getIsPd() == 0) {
                            bean.setIsPd(1);
                            newNum++;
                        }
                        dataBean = bean;
                        isLock = true;
                    }
                }
            }
            // The count is applied directly when there is at most one batch row, except when a
            // single unlocked row exists and adding is allowed; in that case the dialog opens so a
            // new batch can be created. With zero rows, dataBean itself is counted.
            if (thisBatchList.size() <= 1 && !(thisBatchList.size() == 1 && !isLock && allowToAddGoods)) {
                //sn盘点模式，有批次，但批次只有一个，就直接进行盘点--sn管理的商品
                if (snInventoryMode && "1".equals(dataBean.getIsSn())) {
                    jumpSerialInput(dataBean);
                    return;
                }
                if (dataBean.getIsPd() == 0) {
                    dataBean.setIsPd(1);
                    newNum++;
                }
                dataBean.setLock(true);
                dataBean.setInventoryCount(dataBean.getInventoryCount() + convert);
            } else {
                // Several batches and none locked: the user picks one in the dialog, whose
                // listener adds the factor.
                if (!isLock) {
                    batchDialog.setAdapter(thisBatchList);
                    batchDialog.show();
                    return;
                }
                //sn盘点商品，直接跳入到序列号录入页面
                if (snInventoryMode && "1".equals(dataBean.getIsSn())) {
                    jumpSerialInput(dataBean);
                    return;
                }
                // A locked batch row takes the factor; its isPd flag was already set in the loop
                // above.
                dataBean.setInventoryCount(dataBean.getInventoryCount() + convert);
            }
        } else {
            //sn盘点商品，直接跳入到序列号录入页面
            if (snInventoryMode && "1".equals(dataBean.getIsSn())) {
                jumpSerialInput(dataBean);
                return;
            }
            if (dataBean.getIsPd() == 0) {
                dataBean.setIsPd(1);
                newNum++;
            }
            dataBean.setInventoryCount(dataBean.getInventoryCount() + convert);
        }
        // The row counts as confirmed once scanned, so manual editing is then allowed on it.
        dataBean.setConfirmGoods(true);
        refreshAdapter(dataBean);
    }

    /**
     * 查询盒子条码
     *
     * @param boxCode 条码
     */
    private void searchBoxCode(final String boxCode) {
        // With no box setting, the code is treated as a goods barcode and searched on the
        // location.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            searchLocationGoods(boxCode, "", "");
            return;
        }
        CommonPresenter.getBoxInfo(getView().getActivity(), DFCacheHelper.getStore(), pDdataBean.getOwnerId(), boxCode, new CallBack<List<BoxGoodsBean>>() {
            @Override
            public void onSuccess(List<BoxGoodsBean> boxGoodsBeans) {
                // Missing batch numbers become empty strings, so the SKU + batch keys below can
                // match rows without a batch.
                for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                    if (boxGoodsBean.getBatchNo() == null) {
                        boxGoodsBean.setBatchNo("");
                    }
                }

                // count is the number of (box line, row) pairs whose SKU + batch keys are equal.
                // Example: a box with 2 lines that both exist in the list gives 2, which equals
                // the line count, so the box is accepted.
                int count = 0;
                for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                    for (OldInventoryGoodsBean goodsListBean : goodsList) {
                        if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(goodsListBean.getSkuId() + goodsListBean.getBatchNo())) {
                            count++;
                        }
                        //SN 重复验证
                        if (snInventoryMode && "1".equals(goodsListBean.getIsSn())) {
                            // In serial mode, a box serial number that is already in the row's
                            // serial or sn2 list stops the whole box before anything is counted.
                            if (!CollectionUtil.isEmpty(goodsListBean.getSnList())
                                    && !CollectionUtil.isEmpty(boxGoodsBean.getSnInoutList())) {
                                for (BoxGoodsBean.SnInoutListBean snInoutListBean : boxGoodsBean.getSnInoutList()) {
                                    if (goodsListBean.getSnList().contains(StringUtil.val(snInoutListBean.getSn()))) {
                                        PrintUtil.toastMakeText(snInoutListBean.getSn() + ":" + ContextHolder.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
                                        Util.playFail();
                                        return;
                                    }
                                    //没有sn2的不需要校验
                                    if (CollectionUtil.isEmpty(goodsListBean.getSn2List())) {
                                        continue;
                                    }
                                    if (goodsListBean.getSn2List().contains(StringUtil.val(snInoutListBean.getSn()))) {
                                        PrintUtil.toastMakeText(snInoutListBean.getSn() + ":" + ContextHolder.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
                                        Util.playFail();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }

                // Every box line must have matched for the box to count; otherwise a toast reports
                // that the goods are not in this count.
                if (count == boxGoodsBeans.size()) {
                    if (boxList.contains(boxCode.toUpperCase())) {
                        ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                        return;
                    }
                    Util.playSuccess();
                    // The code is stored in upper case to match the repeat checks.
                    boxList.add(boxCode.toUpperCase());
                    for (BoxGoodsBean boxGoodsBean : boxGoodsBeans) {
                        for (int i = 0; i < goodsList.size(); i++) {
                            OldInventoryGoodsBean goodsListBean = goodsList.get(i);
                            if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(goodsListBean.getSkuId() + goodsListBean.getBatchNo())) {
                                // The box quantity is added and the box id recorded;
                                // setBoxGoodsCount then marks the row counted and locks it.
                                goodsListBean.setInventoryCount(goodsListBean.getInventoryCount() + boxGoodsBean.getBoxCount());
                                goodsListBean.getBoxList().add(boxGoodsBean.getBoxId());
                                setBoxGoodsCount(goodsListBean, goodsListBean.getInventoryCount());
                                //SN 赋值
                                if (snInventoryMode && "1".equals(goodsListBean.getIsSn()) && !CollectionUtil.isEmpty(boxGoodsBean.getSnInoutList())) {
                                    // The box's serial numbers are added to the row only in serial
                                    // mode.
                                    updateGoodsSnList(goodsListBean, boxGoodsBean);
                                }

                                // Each matched row is moved to the top, so the last box line
                                // processed ends up first.
                                goodsList.remove(goodsListBean);
                                goodsList.add(0, goodsListBean);
                            }
                        }
                    }
                    refreshList();
                    updateCatch();
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
                }
            }

            @Override
            public void onFail(String errMsg) {
                super.onFail(errMsg);
                searchLocationGoods(boxCode, "", "");
            }
        });
    }

    /**
     * 更新sn商品sn码
     *
     * @param goodsListBean 盘点商品
     * @param boxGoodsBean  盒子商品
     */
    private void updateGoodsSnList(OldInventoryGoodsBean goodsListBean, BoxGoodsBean boxGoodsBean) {
        // The row's own lists are reused when they are not empty, so the box's serial numbers are
        // appended to them.
        ArrayList<String> libTemp = !CollectionUtil.isEmpty(goodsListBean.getSnList()) ? goodsListBean.getSnList() : new ArrayList<>();
        ArrayList<String> libTemp2 = !CollectionUtil.isEmpty(goodsListBean.getSn2List()) ? goodsListBean.getSn2List() : new ArrayList<>();

        for (BoxGoodsBean.SnInoutListBean sn : boxGoodsBean.getSnInoutList()) {
            libTemp.add(sn.getSn());
            // sn2 values are added only when present, so the two lists can end up with different
            // lengths; getSnBeanList pairs them by index.
            if (!TextUtils.isEmpty(sn.getSn2())) {
                libTemp2.add(sn.getSn2());
            }
        }
        goodsListBean.setSnList(libTemp);
        if (!CollectionUtil.isEmpty(libTemp2)) {
            goodsListBean.setSn2List(libTemp2);
        }
    }

    /**
     * 设置盒子商品的库存
     *
     * @param item        item
     * @param inventoryNum 盘点数量
     */
    private void setBoxGoodsCount(OldInventoryGoodsBean item, double inventoryNum) {
        // Sets the count given, rather than adding to it, and marks the row counted on first use.
        if (item.getIsPd() == 0) {
            item.setIsPd(1);
            newNum++;
        }
        if ("1".equals(item.getBatchIdTab())) {
            thisBatchList.clear();
            for (OldInventoryGoodsBean bean : goodsList) {
                if (bean.getSkuId().equalsIgnoreCase(item.getSkuId()) && "1".equals(bean.getBatchIdTab())) {
                    thisBatchList.add(bean);
                }
            }
            // When other batches of the SKU exist, this row takes the lock from them.
            if (thisBatchList.size() > 1 && !item.isLock()) {
                item.setLock(true);
                for (OldInventoryGoodsBean bean : goodsList) {
                    if ((bean.getBatchNo() + bean.getSkuId()).equals(item.getBatchNo() + item.getSkuId())) {
                        continue;
                    }
                    bean.setLock(false);
                }
            }
            item.setLock(true);
            item.setInventoryCount(inventoryNum);
        } else {
            item.setInventoryCount(inventoryNum);
        }

        // The last word on locking: only this row stays locked across every SKU in the list.
        for (OldInventoryGoodsBean bean : goodsList) {
            bean.setLock(bean == item);
        }
        activityRecycleView.scrollToPosition(0);
    }

    /**
     * 刷新适配器
     *
     * @param dataBean dataBean
     */
    private void refreshAdapter(OldInventoryGoodsBean dataBean) {
        // Plays the success sound, reorders the list, saves the cache and, in count type "3",
        // handles the multi-person hand-off.
        Util.playSuccess();
        // If the current top row already has a count, it moves to the end, then the scanned row
        // goes to the top. Example: [A(3), B(0), C] and a scan of C give [C, B, A].
        OldInventoryGoodsBean topBean = goodsList.get(0);
        if (topBean.getInventoryCount() > 0) {
            goodsList.remove(topBean);
            goodsList.add(goodsList.size(), topBean);
        }
        goodsList.remove(dataBean);
        goodsList.add(0, dataBean);
        adapter.notifyDataSetChanged();
        activityRecycleView.scrollToPosition(0);
        updateCatch();
        //多人盘点：当前扫描的货品跟之前扫描的不一致时，先提交之前的
        if ("3".equals(pDdataBean.getPdType())) {
            // currentGoods still holds the previous row when this check runs, so "0" sends the
            // earlier row before currentGoods is replaced.
            if (currentGoods != null && !(currentGoods.getSkuId() + currentGoods.getBatchNo()).equals(dataBean.getSkuId() + dataBean.getBatchNo())) {
                multiPersonInventory("0");
            }
            currentGoods = dataBean;
        }
    }

    /**
     * 回调
     *
     * @param requestCode 标识
     * @param resultCode  标识
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled, so a cancelled sub-screen leaves every count unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == StringKey.REQUESTCODE) {
            // The picked SKU is counted by one with the returned barcode, through the same path as
            // a scan.
            String skuId = data.getStringExtra("SELECT_GOODS");
            String barcode = data.getStringExtra("SELECT_GOODS_BARCODE");
            for (OldInventoryGoodsBean bean : goodsList) {
                if (bean.getSkuId().equals(skuId)) {
                    setSearchGoods(bean, barcode, 1);
                    break;
                }
            }
        } else if (requestCode == RFID_CODE) {
            // The RFID tag count replaces the count of the first row of the remembered SKU; no
            // tags means nothing changes.
            List<String> snData = data.getStringArrayListExtra("RFID_LIST");
            if (CollectionUtil.isEmpty(snData)) {
                return;
            }
            for (OldInventoryGoodsBean bean : goodsList) {
                if (!bean.getSkuId().equals(snGoodsBean.getSkuId())) {
                    continue;
                }
                bean.setInventoryCount(snData.size());
                bean.setIsPd(1);
                goodsList.remove(bean);
                goodsList.add(0, bean);
                break;
            }
            updateCatch();
            Util.playSuccess();
            adapter.notifyDataSetChanged();
            activityRecycleView.scrollToPosition(0);
        } else if (requestCode == REQUEST_CODE_SET_GICHIKA) {
            // Returning from the robot URL settings sends the locations again.
            checkRobotPd(locationList);
        } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
            ArrayList<String> snList = data.getStringArrayListExtra("snList");
            ArrayList<String> sn2List = data.getStringArrayListExtra("sn2List");
            if (snList != null || sn2List != null) {
                for (int i = 0; i < goodsList.size(); i++) {
                    OldInventoryGoodsBean goodsListBean = goodsList.get(i);
                    // The count changes by the difference in the number of serial numbers.
                    // Example: 3 serial numbers before and 5 after add 2 to the row's count.
                    if ((goodsListBean.getSkuId() + goodsListBean.getBatchNo()).equals(snGoodsBean.getSkuId() + snGoodsBean.getBatchNo())) {
                        double inventoryNum = 0;
                        if (snList != null) {
                            inventoryNum = snList.size() - goodsListBean.getSnList().size();
                        }
                        goodsListBean.setSnList(snList);
                        goodsListBean.setSn2List(sn2List);
                        setCount(goodsListBean, goodsListBean.getInventoryCount() + inventoryNum);
                    }
                }
            }
        } else if (requestCode == REQUEST_WAREHOUSE_CLASSIFICATIONL) {
            // With progress within 1e-6 of 1, the screen just closes after warehouse
            // classification.
            if (1 - progress < 0.000001) {
                getView().getActivity().finish();
                return;
            }
            // inventoryCompleted tells whether the submit that led here was a completion, which is
            // then finished on the server.
            if (inventoryCompleted) {
                doCompleteInventory(isDefaultInventory);
            } else {
                getView().getActivity().finish();
            }
        } else if (requestCode == REQUEST_CODE_ADD_BATCH) {
            // A batch that already has a row in thisBatchList is counted like a pick in the batch
            // dialog; a new batch goes through getGoodsInfo to add a row.
            ReceiveGoods.BatchInfoBean batchInfo = data.getParcelableExtra("batch");
            if (batchInfo == null) {
                return;
            }
            String batchNo = StringUtil.val(batchInfo.getBatchNo());
            String skuId = batchInfo.getSkuId();
            OldInventoryGoodsBean selBatchGoodsBean = null;
            if (!CollectionUtil.isEmpty(thisBatchList)) {
                for (OldInventoryGoodsBean goodsBean : thisBatchList) {
                    String goodsKey = goodsBean.getSkuId() + StringUtil.val(goodsBean.getBatchNo());
                    String batchKey = skuId + batchNo;
                    if (goodsKey.equals(batchKey)) {
                        selBatchGoodsBean = goodsBean;
                        break;
                    }
                }
            }
            if (selBatchGoodsBean != null) {
                OldInventoryGoodsBean temBean = null;
                for (OldInventoryGoodsBean bean : goodsList) {
                    if (bean.getSkuId().equals(skuId)) {
                        if (bean == selBatchGoodsBean) {
                            bean.setLock(true);
                            //如果是sn盘点模式，跳转到申请序列号页面，进行盘点--sn管理的商品
                            if (snInventoryMode && "1".equals(bean.getIsSn())) {
                                jumpSerialInput(bean);
                                continue;
                            }
                            if (bean.getIsPd() == 0) {
                                bean.setIsPd(1);
                                newNum++;
                            }
                            bean.setInventoryCount(bean.getInventoryCount() + convert);
                            temBean = bean;
                        } else {
                            bean.setLock(false);
                        }
                    }
                }
                if (temBean != null) {
                    refreshAdapter(temBean);
                }
            } else {
                getGoodsInfo(batchGoodsBarcode, batchNo);
            }
        }
    }

    /**
     * 获取商品信息
     *
     * @param barcode 条码
     * @param batchNo 批次号
     */
    private void getGoodsInfo(final String barcode, String batchNo) {
        // Looks up goods by barcode in the current warehouse (type "1"). The result becomes a new
        // row when the goods have stock here or the server accepts them for this location.
        Map<String, String> map = new ArrayMap<>();
        String warehouseId = DFCacheHelper.getStore();
        map.put("barCode", barcode);
        map.put("warehouseId", warehouseId);
        map.put("type", "1");
        getView().showProgress(true);
        CommonModel.checkGoods(map, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> response) {
                if (response.getCode() == 200) {
                    CheckGoodsWrapperBean goodsWrapperBean = response.getResult().getData();
                    if (goodsWrapperBean == null) {
                        return;
                    }
                    // Only wrapper type 1 carries goods; any other type is reported as an error.
                    if (goodsWrapperBean.getType() == 1) {
                        CheckGoodsBean checkGoodsBean = CheckGoodsWrapperUtil.wrapperToBean(goodsWrapperBean, CheckGoodsBean.class);
                        if (checkGoodsBean != null && !CollectionUtil.isEmpty(checkGoodsBean.getData())) {
                            CheckGoodsBean.DataBean goodsBean = null;
                            for (CheckGoodsBean.DataBean dataBean : checkGoodsBean.getData()) {
                                // The first entry that belongs to the count's owner is used.
                                if (dataBean.getGoodsDTO().getOwnerId().equals(pDdataBean.getOwnerId())) {
                                    goodsBean = dataBean;
                                    break;
                                }
                            }
                            if (goodsBean == null) {
                                ToastUtil.toastFail("当前货主不存在该货品", response.getResult().getContextId());
                                return;
                            }
                            // Serial mode accepts only goods under serial management.
                            if (snInventoryMode && !Util.getString(R.string.common_one).equals(goodsBean.getGoodsDTO().getIsSerailManagement())) {
                                ToastUtil.toastFail("唯一码盘点模式，只能新增唯一码管理的货品！", response.getResult().getContextId());
                                return;
                            }
                            // The goods must belong to the current warehouse, compared by
                            // warehouse name.
                            if (!TextUtils.isEmpty(goodsBean.getGoodsDTO().getWarehouseName()) && goodsBean.getGoodsDTO().getWarehouseName().equals(DFCacheHelper.getStoreName())) {
                                // 添加批次
                                if (TextUtils.isEmpty(batchNo) && Util.getString(R.string.common_one).equals(goodsBean.getGoodsDTO().getIsBatchManagement())) {
                                    // Batch-managed goods without a batch open add-batch first;
                                    // its result comes back here with the batch number.
                                    OldHaveListInventoryPresenter.this.batchGoodsBarcode = barcode;
                                    ARouter.getInstance().
                                            build("/common/addBatch").
                                            withString("skuId", goodsBean.getGoodsDTO().getSkuId()).
                                            withInt("isPeriodManage", goodsBean.getGoodsDTO().getIsPeriodManage()).
                                            withString("shelfLife", goodsBean.getGoodsDTO().getShelfLife()).
                                            withString("shelfLiftUnit", goodsBean.getGoodsDTO().getShelfLiftUnit()).
                                            withString("ownerId", pDdataBean.getOwnerId()).
                                            navigation(getView().getActivity(), REQUEST_CODE_ADD_BATCH);
                                    return;
                                }
                                // The new row has id 0, isNew 1 and stock 0. Its count and
                                // location ids are copied from goodsList's first row, so the
                                // current location's list must hold at least one row.
                                OldInventoryGoodsBean dataBean = new OldInventoryGoodsBean();
                                dataBean.setGoodsName(goodsBean.getGoodsDTO().getGoodsName());
                                dataBean.setGoodsId(goodsBean.getGoodsDTO().getGoodsId());
                                dataBean.setGoodsNo(goodsBean.getGoodsDTO().getGoodsNo());
                                dataBean.setUnit(goodsBean.getGoodsDTO().getBaseUnitName());
                                dataBean.setSkuBarcode(goodsBean.getGoodsDTO().getSkuBarcode());
                                dataBean.setMainBarcode(goodsBean.getGoodsDTO().getMainBarcode());
                                dataBean.setSkuId(goodsBean.getGoodsDTO().getSkuId());
                                dataBean.setSkuName(goodsBean.getGoodsDTO().getSkuName());
                                dataBean.setBatchIdTab(goodsBean.getGoodsDTO().getIsBatchManagement());
                                dataBean.setIsSn(goodsBean.getGoodsDTO().getIsSerailManagement());
                                dataBean.setGoodsWeight(goodsBean.getGoodsDTO().getSkuWeight());
                                if (!TextUtils.isEmpty(goodsBean.getGoodsDTO().getImgUrl())) {
                                    dataBean.setImgUrl(GsonUtil.fromJson(goodsBean.getGoodsDTO().getImgUrl(), ImageBean.class));
                                }
                                dataBean.setId(0);
                                dataBean.setPdId(goodsList.get(0).getPdId());
                                dataBean.setPositionsId(goodsList.get(0).getPositionsId());
                                dataBean.setPositionsName(goodsList.get(0).getPositionsName());
                                dataBean.setConfirmGoods(true);
                                dataBean.setStock(0);
                                dataBean.setIsNew(1);
                                boolean hasGoods = false;
                                if (!CollectionUtil.isEmpty(goodsBean.getPdaPositionsStocks())) {
                                    for (CheckGoodsBean.DataBean.PdaPositionsStocksBean positionsStock : goodsBean.getPdaPositionsStocks()) {
                                        // Stock and storage unit are taken from the entry whose
                                        // location + batch equals the current location + batch.
                                        if ((positionsId + StringUtil.val(batchNo)).equals(positionsStock.getPositionsId() + StringUtil.val(positionsStock.getBatchNo()))) {
                                            dataBean.setStock(NumberUtil.parseDouble(positionsStock.getStock()));
                                            dataBean.setStorageUnit(positionsStock.getStorageUnit());
                                            hasGoods = true;
                                            break;
                                        }
                                    }
                                }
                                //该库位已存在该商品库存
                                if (hasGoods) {
                                    // A new item widens the count, so pdAll grows and progress is
                                    // computed against the larger total.
                                    pdAll++;
                                    dataBean.setBatchNo(StringUtil.val(batchNo));
                                    goodsList.add(0, dataBean);
                                    currentPositionAddGoodsList.add(dataBean);
                                    allAddGoodsList.add(dataBean);
                                    // With storage units on, the unit list is fetched first, and
                                    // getGoodsInfosBySkuIds counts the row by 1 when that request
                                    // completes.
                                    if (allowSelectStorageUnit) {
                                        List<OldInventoryGoodsBean> dataBeanList = new ArrayList<>();
                                        dataBeanList.add(dataBean);
                                        getGoodsInfosBySkuIds(dataBeanList, true);
                                    } else {
                                        // In serial mode, a new serial-managed row opens serial
                                        // entry instead of counting 1.
                                        if (snInventoryMode && Util.getString(R.string.common_one).equals(dataBean.getIsSn()) && allowToAddGoods) {
                                            jumpSerialInput(dataBean);
                                        } else {
                                            dataBean.setIsPd(1);
                                            newNum++;
                                            dataBean.setInventoryCount(1);
                                            // With a batch, the new row takes the lock from the
                                            // other rows of its SKU.
                                            if (!TextUtils.isEmpty(batchNo)) {
                                                dataBean.setLock(true);
                                                for (OldInventoryGoodsBean bean : goodsList) {
                                                    if (dataBean.getSkuId().equals(bean.getSkuId()) && dataBean != bean) {
                                                        bean.setLock(false);
                                                    }
                                                }
                                            }
                                            refreshAdapter(dataBean);
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // With no stock at this location, the server must accept the
                                    // goods for this location before the row is added.
                                    verifyGoodsAndPosition(dataBean, batchNo);
                                }
                            } else {
                                ToastUtil.toastFail("当前仓库不存在该货品！", response.getResult().getContextId());
                            }
                        } else {
                            ToastUtil.toastFail(ResponseUtil.errorNoData(response.getResult().getContextId()));
                        }
                    } else {
                        onError(ResponseUtil.error(R.string.dis_boxing_without_position_scan_tip, response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(errorMsg);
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
     * Sends the goods + location pair to the server. On success it adds the row with the same
     * steps as the stock branch of getGoodsInfo.
     */
    private void verifyGoodsAndPosition(OldInventoryGoodsBean bean, String batchNo) {
        getView().showProgress(true);
        PositionGoodsMixReqBean goodsBean = new PositionGoodsMixReqBean(bean.getSkuId(),
                StringUtil.val(batchNo), bean.getGoodsNo(), bean.getGoodsName(),
                bean.getSkuName(), bean.getPositionsName(), bean.getPositionsId());
        List<PositionGoodsMixReqBean> reqBeanList = new ArrayList<>();
        reqBeanList.add(goodsBean);
        haveListModel.verifyGoodsAndPosition(GsonUtil.gsonString(reqBeanList), pDdataBean.getOwnerId(),
                pDdataBean.getPdNo(), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<Object> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    pdAll++;
                    bean.setBatchNo(StringUtil.val(batchNo));
                    goodsList.add(0, bean);
                    currentPositionAddGoodsList.add(bean);
                    allAddGoodsList.add(bean);
                    if (allowSelectStorageUnit) {
                        List<OldInventoryGoodsBean> dataBeanList = new ArrayList<>();
                        dataBeanList.add(bean);
                        getGoodsInfosBySkuIds(dataBeanList, true);
                    } else {
                        if (snInventoryMode && Util.getString(R.string.common_one).equals(bean.getIsSn()) && allowToAddGoods) {
                            jumpSerialInput(bean);
                        } else {
                            bean.setIsPd(1);
                            newNum++;
                            bean.setInventoryCount(1);
                            if (!TextUtils.isEmpty(batchNo)) {
                                bean.setLock(true);
                                for (OldInventoryGoodsBean goodsBean : goodsList) {
                                    if (bean.getSkuId().equals(goodsBean.getSkuId()) && bean != goodsBean) {
                                        goodsBean.setLock(false);
                                    }
                                }
                            }
                            refreshAdapter(bean);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.toastFailNoSpeak(error);
                super.onError(error);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });
    }

    //设置商品数量
    private void setCount(OldInventoryGoodsBean item, double inventoryNum) {
        // Sets an absolute count (from the quantity dialog or the serial result), marks the row
        // counted the first time, and moves it to the top.
        if (item.getIsPd() == 0) {
            item.setIsPd(1);
            newNum++;
        }
        if ("1".equals(item.getBatchIdTab())) {
            thisBatchList.clear();
            for (OldInventoryGoodsBean bean : goodsList) {
                if (bean.getSkuId().equals(item.getSkuId())) {
                    if (bean.getBatchNo().equals(item.getBatchNo())) {
                        item.setLock(true);
                        item.setInventoryCount(inventoryNum);
                    } else {
                        item.setLock(false);
                    }
                }
            }
        } else {
            item.setInventoryCount(inventoryNum);
        }
        // Count type "3": a different SKU + batch from the last counted row sends that row first
        // with flag "0".
        if ("3".equals(pDdataBean.getPdType())) {
            if (currentGoods != null && !(currentGoods.getSkuId() + currentGoods.getBatchNo()).equals(item.getSkuId() + item.getBatchNo())) {
                multiPersonInventory("0");
            }
            currentGoods = item;
        }
        // Same reordering as refreshAdapter: a counted top row moves to the end before the row
        // just set goes first.
        OldInventoryGoodsBean topBean = goodsList.get(0);
        if (topBean.getInventoryCount() > 0) {
            goodsList.remove(topBean);
            goodsList.add(goodsList.size(), topBean);
        }
        // Among the rows of this SKU, only the row just set stays locked, whatever the loop above
        // left.
        for (OldInventoryGoodsBean bean : goodsList) {
            if (bean.getSkuId().equals(item.getSkuId())) {
                bean.setLock(bean == item);
            }
        }
        goodsList.remove(item);
        goodsList.add(0, item);
        Util.playSuccess();
        activityRecycleView.scrollToPosition(0);
        adapter.notifyDataSetChanged();
        // Saving the cache also rebuilds pdGoodsList, so a later hang-up or submit carries this
        // count.
        updateCatch();
    }

    /**
     * 统计未盘点的商品数
     */
    private void setNoPdGoodsCount() {
        // Counts only the rows loaded for the current location; added rows (isNew 1) do not count.
        noPdCount = 0;
        for (OldInventoryGoodsBean bean : goodsList) {
            if (bean.getIsPd() == 0 && bean.getIsNew() != 1) {
                noPdCount++;
            }
        }
    }

    /**
     * Leaving the screen. isNeedTip asks before discarding or submitting; the pause menu and the
     * reset dialog pass false.
     */
    private void back(boolean isNeedTip) {
        if ("3".equals(pDdataBean.getPdType())) {
            // In count type "3", a counted last row is sent with flag "2" before leaving;
            // otherwise the screen just closes.
            if (currentGoods != null){
                if (currentGoods.getIsPd() == 1 && currentGoods.getInventoryCount() >= 0) {
                    if (isNeedTip) {
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_inventory_prompt), view -> {
                            RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
                            RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + TAG_ADD_GOODS);
                            multiPersonInventory("2");
                        });
                    } else {
                        RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
                        RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + TAG_ADD_GOODS);
                        multiPersonInventory("2");
                    }
                } else {
                    getView().getActivity().finish();
                }
            }else {
                getView().getActivity().finish();
            }
            // These Realm deletes run as soon as this branch runs, before any confirm dialog above
            // is answered.
            RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
            RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + TAG_ADD_GOODS);
            return;
        }
        // Any pending counts are submitted through the stock check with isConfirm "0", which does
        // not complete the count.
        if (pdGoodsList != null && pdGoodsList.size() > 0) {
            if (isNeedTip) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_inventory_prompt), view -> {
                    RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
                    RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + TAG_ADD_GOODS);
                    checkGoodsStock(false, false);
                });
            } else {
                checkGoodsStock(false, false);
            }
        } else {
            getView().getActivity().finish();
        }

    }

    /**
     * 获取Sn码和盘点成功的商品对象（serial）
     */
    private void getUpdateGoods() {
        // Rebuilds updateGoodsList from every location snapshot and merges it into pdGoodsList
        // through setPdGoods.
        updateGoodsList.clear();
        goodsSnList = SerialNumCache.getGoodsSn();
        if (goodsSnList.size() > 0) {
            for (InventoryCatchBean locationBean : locationGoodsList) {
                List<OldInventoryGoodsBean> temGoodsList = GsonUtil.jsonToList(locationBean.getGoodsList(), OldInventoryGoodsBean.class);
                for (OldInventoryGoodsBean bean : temGoodsList) {
                    for (GoodsSnBean snBean : goodsSnList) {
                        if (bean.getSkuId().equals(snBean.getSkuId())) {
                            List<String> sn = new ArrayList<>();
                            List<String> allSn = new ArrayList<>();
                            for (int i = 0; i < snBean.getSnList().size(); i++) {
                                if (snBean.getSnList().get(i).getStockStatus().equals(NEW_ADD)) {
                                    sn.add(snBean.getSnList().get(i).getSn());
                                }
                                allSn.add(snBean.getSnList().get(i).getSn());
                            }
                        }
                    }
                }
            }
        }
        //遍历修改后的商品
        for (InventoryCatchBean locationBean : locationGoodsList) {
            // Snapshots are read from JSON, so these beans are copies of the rows the adapter
            // shows.
            List<OldInventoryGoodsBean> temGoodsList = GsonUtil.jsonToList(locationBean.getGoodsList(), OldInventoryGoodsBean.class);
            for (OldInventoryGoodsBean bean : temGoodsList) {
                // Rows with a negative count or not marked counted are left out of the update.
                if (bean.getInventoryCount() < 0 || bean.getIsPd() != 1) {
                    continue;
                }
                OldInventoryUpdateBean updateBean = new OldInventoryUpdateBean();
                updateBean.setId(bean.getId());
                // pdAmount = count + stored pdAmount. Loading moves the server's pdAmount into the
                // count and sets it to 0, so a row loaded with 4 and scanned once sends 5.
                updateBean.setPdAmount(bean.getInventoryCount() + bean.getPdAmount());
                updateBean.setPdId("" + bean.getPdId());
                updateBean.setPositionsId(bean.getPositionsId());
                updateBean.setPositionsName(bean.getPositionsName());
                updateBean.setSkuId(bean.getSkuId());
                updateBean.setStock(bean.getStock());
                updateBean.setBatchNo(bean.getBatchNo());
                updateBean.setBoxIdList(bean.getBoxList());
                updateBean.setDetailRemark(bean.getDetailRemark());
                updateBean.setIsNew(bean.getIsNew());
                // Serial pairs are attached only in serial mode, for serial-managed rows that have
                // serial numbers.
                if ("1".equals(bean.getIsSn()) && snInventoryMode && !CollectionUtil.isEmpty(bean.getSnList())) {
                    List<SerialAndSerial2Bean> serialAndSerial2Beans = getSnBeanList(bean);
                    updateBean.setSnList(serialAndSerial2Beans);
                }
                updateGoodsList.add(updateBean);

            }
        }
        setPdGoods();
    }

    /**
     * 获取sn盘点数据
     *
     * @param dataBean dataBean
     * @return SN数据集合
     */
    private List<SerialAndSerial2Bean> getSnBeanList(OldInventoryGoodsBean dataBean) {
        // Pairs serial numbers with sn2 values by index; missing sn2 values become null. Example:
        // [a, b, c] with [x] gives (a, x), (b, null), (c, null).
        List<SerialAndSerial2Bean> serialAndSerial2Beans = new ArrayList<>();
        for (int i = 0; i < dataBean.getSnList().size(); i++) {
            String sn2 = null;
            if (!CollectionUtil.isEmpty(dataBean.getSn2List()) && dataBean.getSn2List().size() > i) {
                sn2 = dataBean.getSn2List().get(i);
            }
            SerialAndSerial2Bean bean = new SerialAndSerial2Bean(dataBean.getSnList().get(i), sn2, dataBean.getBatchNo());
            serialAndSerial2Beans.add(bean);
        }
        return serialAndSerial2Beans;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Reset uses the shared hint dialog; its tag sends the confirm to resetPosition.
        if (id == R.id.tv_reset_position) {
            hintDialog.setTitle(Util.getString(R.string.dis_inventory_reset_prompt));
            hintDialog.setTag(TAG_RESET);
            hintDialog.show();
        } else if (id == R.id.btnNextPosition) {
            nextPosition();
        } else if (id == R.id.iv_goods_pic) {
            ShowImageActivity.startActivity(getView().getActivity(), "");
        } else if (id == R.id.tv_on_location) {
            // Opens the location picker anchored to the location label.
            listPopupWindow.show(getView().getTvOnLocation());
        } else if (id == R.id.title_left_base) {
            back(true);
        }
    }

    private void setNoPdGoods() {
        // Uncounted original rows of the current location are counted as 0, and each one raises
        // newNum.
        for (OldInventoryGoodsBean bean : goodsList) {
            if (bean.getIsPd() == 0 && bean.getIsNew() != 1) {
                bean.setInventoryCount(0);
                bean.setIsPd(1);
                newNum++;
            }
        }
        updateCatch();
    }

    /**
     * 重置当前库位商品数量为 0
     */
    private void resetPosition() {
        // Clears the session state of every location (snapshots, added goods, box codes, pending
        // beans, serial cache), not only the current one, and then reloads the first location.
        locationGoodsList.clear();
        goodsList.clear();
        boxList.clear();
        currentPositionAddGoodsList.clear();
        addGoodsListMap.clear();
        allAddGoodsList.clear();
        newNum = 0;
        hangCount = 0;
        isFirst = false;
        // After the reset the label shows only the server totals.
        getView().getTvGoodsAmount().setText(
                Util.getString(R.string.dis_inventory_inventory) + CountUtil.countToStr(allPdAmount) + "/" + CountUtil.countToStr(allStock));
        adapter.setNewData(goodsList);
        thisBatchList.clear();
        updateGoodsList.clear();
        goodsSnList.clear();
        pdGoodsList.clear();
        SerialNumCache.clean();
        currentGoods = null;

        for (Map<String, String> map : popupList) {
            map.put("check", "no");
        }
        // With no locations loaded, the reset stops after clearing.
        if (popupList == null || popupList.size() == 0) {
            return;
        }
        popupList.get(0).put("check", "yes");
        listPopupWindow.setNewData(popupList);
        getView().getTvOnLocation().setText(popupList.get(0).get("name"));
        positionsId = popupList.get(0).get("positionsId");
        goodsList.clear();
        refreshList();
        pageNo = 0;
        // Progress is redrawn with newNum back at 0, so it shows only the server's finished items.
        setProgress(finish + newNum);
        getLocationGoods();
    }

    private void nextPosition() {
        // On the last page the toast is shown and the page stays.
        if (getView().getViewPager().getCurrentItem() + 1 == locationList.size()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_no_next_location));
            return;
        }
        //重置pageNo，每次下一个库位加载第一页
        pageNo = 0;
        // Uncounted rows ask first, unless the config already counts them as 0: confirming sets
        // them to 0, declining moves on anyway.
        setNoPdGoodsCount();
        if (noPdCount > 0 && !isDefaultInventory) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_default_pd_0),
                    view -> {
                        setNoPdGoods();
                        getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1);
                    }, view -> getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1));
        } else {
            getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1);
        }
    }

    //更新缓存
    private void updateCatch() {
        //写入缓存
        String tag = getView().getTvOnLocation().getText().toString();
        // The snapshot is found by the location name shown in the label, so entries are keyed by
        // name, not by id.
        if (goodsList != null && goodsList.size() > 0) {
            for (InventoryCatchBean bean : locationGoodsList) {
                if (bean.getLocationName().equals(tag)) {
                    bean.setGoodsList(GsonUtil.gsonString(goodsList));
                }
            }
        }
        // Progress and the amount label are redrawn after each change.
        setProgress(finish + newNum);

        OldHaveListInventoryPresenter presenter = this;
        // savePdGoods runs on the UI thread; Android runs it at once when the caller is already on
        // that thread.
        getView().getActivity().runOnUiThread(() -> {
            presenter.savePdGoods();
        });
    }

    /**
     * 查询SN码对应的货品skuId
     *
     * @param serialNo serialNo
     * @param ownerId  ownerId
     */
    private void checkSn(final String serialNo, String ownerId) {
            // Asks the server which SKU and batch a serial number belongs to; when nothing is
            // found or the request fails, the code is tried as a box code.
            haveListModel.snSkuIdByOrder(serialNo, ownerId,
                    new DFHttpCallBack<DFResponse<List<OldInventoryGoodsBean>>>(getView().getActivity(), false) {
                        @Override
                        public void onSuccess(DFResponse<List<OldInventoryGoodsBean>> response) {

                            if (response.getCode() == 200) {
                                Util.playSuccess();
                                OldInventoryGoodsBean checkSnBean = null;
                                if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                                    checkSnBean = response.getResult().getData().get(0);
                                }
                                if (checkSnBean != null) {
                                    // Residual quantity "0" or "2" is reported as a serial number
                                    // that already exists, and the scan is not counted.
                                    if ("0".equals(checkSnBean.getResidualQuantity()) || "2".equals(checkSnBean.getResidualQuantity())) {
                                        ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + serialNo + Util.getString(R.string.common_add_serial_serial_no_existed),
                                                response.getResult().getContextId());
                                    } else {
                                        //校验完成后直接进行扫码操作
                                        checkSnGoods(serialNo, checkSnBean);
                                    }
                                } else {
                                    //如果sn和盒子条码规则一致做兼容--先sn查询，查询不到执行盒子条码搜索
                                    searchBoxCode(serialNo);
                                }
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            super.onError(errorMsg);
                            searchBoxCode(serialNo);
                        }

                        @Override
                        public void onComplete() {
                            getView().showProgress(false);
                            super.onComplete();
                        }
                    });
    }

    /**
     * SKUs appended by searchLocationGoods; later pages drop rows with these SKUs so the list does
     * not hold them twice.
     */
    private List<String> skuIds;

    /**
     * 校验SN盒子后进行扫码盘点
     *
     * @param serialNo     serialNo
     * @param checkSnBean  checkSnBean
     */
    private void checkSnGoods(String serialNo, OldInventoryGoodsBean checkSnBean) {
        // Counts one serial number against the row with the same SKU and batch, rejecting a serial
        // number the row already has (case-insensitive); the other batches of the SKU are
        // unlocked.
        boolean isLock = false;
        OldInventoryGoodsBean tembean = null;
        for (int i = 0; i < goodsList.size(); i++) {
            OldInventoryGoodsBean goodsListBean = goodsList.get(i);
            if (checkSnBean.getSkuId().equals(goodsListBean.getSkuId())) {
                if (checkSnBean.getBatchNo().equals(goodsListBean.getBatchNo())) {
                    goodsListBean.setConfirmGoods(true);
                    isLock = true;
                    if (!CollectionUtil.isEmpty(goodsListBean.getSnList())) {
                        List<String> sn = goodsListBean.getSnList();
                        boolean isContainSerialNo = false;
                        for (String snNo : sn) {
                            if (snNo.equalsIgnoreCase(serialNo)) {
                                isContainSerialNo = true;
                                break;
                            }
                        }
                        if (isContainSerialNo) {
                            PrintUtil.toastMakeText(Util.getString(R.string.dis_sequence_number_repetition_tips));
                            Util.playFail();
                            return;
                        }
                    }
                    goodsListBean.setLock(true);
                    //保存sn码
                    if (CollectionUtil.isEmpty(goodsListBean.getSnList())) {
                        // A row's first serial number creates the list; the row's serialNo2, when
                        // set, goes into the sn2 list at the same position.
                        goodsListBean.setSnList(CollectionUtil.toArrayList(serialNo));
                        if (!TextUtils.isEmpty(goodsListBean.getSerialNo2())) {
                            goodsListBean.setSn2List(CollectionUtil.toArrayList(goodsListBean.getSerialNo2()));
                        }
                    } else {
                        goodsListBean.getSnList().add(serialNo);
                        if (!TextUtils.isEmpty(goodsListBean.getSerialNo2())) {
                            goodsListBean.getSn2List().add(goodsListBean.getSerialNo2());
                        }
                    }
                    if (goodsListBean.getIsPd() == 0) {
                        goodsListBean.setIsPd(1);
                        newNum++;
                    }
                    goodsListBean.setInventoryCount(goodsListBean.getInventoryCount() + 1);
                    tembean = goodsListBean;
                } else {
                    goodsListBean.setLock(false);
                }
            }
        }

        if (tembean != null) {
            refreshAdapter(tembean);
        }

        // No row has this batch: when the SKU is missing, the location is searched by its base
        // barcode and the serial scan is run again; when it is present, a toast names the missing
        // batch.
        if (!isLock) {
            boolean isSkuBean = false;
            for (OldInventoryGoodsBean goodsListBean : goodsList) {
                if (checkSnBean.getSkuId().equals(goodsListBean.getSkuId())) {
                    isSkuBean = true;
                    break;
                }
            }

            //当前列表没有该sku时查询库位商品
            if (!isSkuBean) {
                searchLocationGoods(BarcodeUtil.baseBarcode(checkSnBean.getSkuBarcode()), checkSnBean.getBatchNo(), checkSnBean.getSerialNo());
                return;
            }

            String batchNo = checkSnBean.getBatchNo();
            if (TextUtils.isEmpty(batchNo)) {
                // An empty batch number is shown as a placeholder text in the toast.
                batchNo = "空";
            }
            ToastUtil.toastFail(String.format(getString(R.string.common_batch_no_inventory_format), batchNo));
        }
    }

    private void getLocationList(String pdId) {
        // Loads the count's locations; the first location's goods and the robot hand-off both
        // start from its success callback.
        getView().showProgress(true);
            haveListModel.getInventoryLocation(pdId, new DFHttpCallBack<DFResponse<List<InventoryLocationBean>>>((getView().getActivity())) {

            @Override
            public void onSuccess(DFResponse<List<InventoryLocationBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    locationList = response.getResult().getData();
                    if (CollectionUtil.isEmpty(locationList)) {
                        SoundUtil.playFail();
                        onError(ResponseUtil.error(R.string.dis_no_posi_info_in_inventory, response));
                        return;
                    }
                    // With a single location the next button is hidden.
                    if (locationList.size() == 1) {
                        getView().getBtnNextPosition().setVisibility(View.GONE);
                    }
                    getView().getTvCount().setText(String.valueOf(locationList.size()));
                    boolean noLocation = false;
                    if (locationList != null) {
                        for (InventoryLocationBean inventoryLocationBean : locationList) {
                            // A location without an id (null or "0") shows an error, but the list
                            // is still built.
                            if (inventoryLocationBean.getPositionsId() == null || "0".equals(inventoryLocationBean.getPositionsId())) {
                                noLocation = true;
                            }
                            Map<String, String> map = new HashMap<>(16);
                            map.put("name", inventoryLocationBean.getPositionsName());
                            map.put("positionsId", "" + inventoryLocationBean.getPositionsId());
                            map.put("check", "no");
                            popupList.add(map);
                        }
                        if (noLocation) {
                            onError(ResponseUtil.error(R.string.dis_goods_no_posi_info_in_inventory_order, response));
                        }
                    }
                    // The first location is selected and its goods are loaded.
                    if (popupList != null && popupList.size() > 0) {
                        popupList.get(0).put("check", "yes");

                        getView().getTvOnLocation().setText(locationList.get(0).getPositionsName());
                        positionsId = popupList.get(0).get("positionsId");
                        getLocationGoods();
                    }
                    if (!CollectionUtil.isEmpty(locationList)) {
                        checkRobotPd(locationList);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsgAndContextId());
                }

            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.toastFailNoSpeak(errorMsg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
            }
        });
    }

    /**
     * Sends every location to the robot when the robot is enabled; without locations it only
     * warns.
     */
    private void checkRobotPd(final List<InventoryLocationBean> list) {
        if (CollectionUtil.isEmpty(list)) {
            SoundUtil.playFail();
            DFToast.toast(R.string.dis_no_posi_info_in_inventory);
            return;
        }
        if (urlBean.isOpenGichika()) {
            String gichika = urlBean.getGichika();
            // With no robot URL, the settings screen opens, and its result
            // (REQUEST_CODE_SET_GICHIKA) runs this method again.
            if (TextUtils.isEmpty(gichika)) {
                Util.playFail();
                DFToast.toast(R.string.dis_config_gichika_url_tip);
                ARouter.getInstance().build("/app/setGichika").navigation(getView().getActivity(), REQUEST_CODE_SET_GICHIKA);
                return;
            }
            RobotManager.getInstance().setSocketUrl(gichika);
            String pdId = pDdataBean.getPdId();
            String picker = pDdataBean.getOperator();
            RobotInventoryBean robotInventoryBean = new RobotInventoryBean();
            robotInventoryBean.setPdId(pdId);
            robotInventoryBean.setPicker(picker);
            List<RobotInventoryBean.PositionBean> positionBeans = new ArrayList<>();
            for (InventoryLocationBean bean : list) {
                positionBeans.add(new RobotInventoryBean.PositionBean(bean.getPositionsName(), String.valueOf(bean.getPositionsId())));
            }
            robotInventoryBean.setPositionsList(positionBeans);
            // The listener only shows toasts for the two robot reply types it is registered for.
            mRespCallBack = (ote, msg) -> {
                if (ote == OperateTypeEnum.PDA_INVENTORY) {
                    DFToast.toast(R.string.common_send_data_to_robot_start_inventory);
                } else if (ote == OperateTypeEnum.PDA_INVENTORY_SUBOPERATION) {
                    DFToast.toast(R.string.common_send_data_to_robot_start_inventory_opr);
                }
            };
            List<OperateTypeEnum> oteList = new ArrayList<>();
            oteList.add(OperateTypeEnum.PDA_INVENTORY);
            oteList.add(OperateTypeEnum.PDA_INVENTORY_SUBOPERATION);
            RobotManager.getInstance().registerRespCallBack(mRespCallBack, oteList);
            DFToast.toast(R.string.common_send_data_to_robot);
            RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_INVENTORY, robotInventoryBean), new CallBack<Object>() {
                @Override
                public void onSuccess(Object data) {
                    SoundUtil.playSuccess();
                    DFToast.toast(R.string.common_send_data_to_robot_send_inventory_success);
                }

                // Failure opens a dialog that cannot be dismissed by back or outside touch;
                // confirming resends with this same callback, so retries repeat until a send
                // succeeds or the user declines.
                @Override
                public void onFail(String errMsg) {
                    Util.playFail();
                    String error = String.format(getString(R.string.common_send_data_to_robot_fail_reason_format), errMsg);
                    // Sub-code "1" chooses the connection-failure title; any other sub-code gets
                    // the general title.
                    String title = "1".equals(getSubCode()) ? getString(R.string.common_send_data_to_robot_conn_fail) : getString(R.string.common_send_data_to_robot_fail);
                    Dialog dialog = DialogUtil.confirm(getView().getActivity(),
                            title, error, view -> {
                                DFToast.toast(R.string.common_send_data_to_robot);
                                RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_INVENTORY, robotInventoryBean), this);
                            }, null);
                    if (dialog != null) {
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                    }

                }
            });
        }
    }

    /**
     * 商品过滤掉已有的
     */
    private void getLocationGoods() {
        // Loads one page of the current location's goods. Page 0 replaces the list, while later
        // pages append.
        if (pageNo == 0) {
            goodsList.clear();
        }
        getView().showProgress(true);
            haveListModel.getLocationGoodsOld(positionsId, pDdataBean.getPdId(), pDdataBean.getOwnerId(), pageNo + "", pageSize + "",
                    new DFHttpCallBack<DFResponse<List<OldInventoryGoodsBean>>>((getView().getActivity())) {
                        @Override
                        public void onSuccess(DFResponse<List<OldInventoryGoodsBean>> response) {
                            getView().showProgress(false);
                            if (response.getCode() == 200) {
                                Util.playSuccess();
                                List<OldInventoryGoodsBean> tempGoodsList = response.getResult().getData();
                                // An empty page ends load-more.
                                if (CollectionUtil.isEmpty(tempGoodsList)) {
                                    adapter.loadMoreEnd();
                                    return;
                                }
                                // With storage units on, the same page handling runs inside
                                // getGoodsInfosBySkuIds once the unit lists are fetched.
                                if (allowSelectStorageUnit) {
                                    //查询货品的所有单位信息
                                    getGoodsInfosBySkuIds(tempGoodsList, false);
                                } else {
                                    for (OldInventoryGoodsBean bean : tempGoodsList) {
                                        // The server's counted amount becomes the row's count and
                                        // is set to 0 on the bean, so getUpdateGoods does not add
                                        // it twice.
                                        if (bean.getPdAmount() > 0) {
                                            bean.setIsPd(1);
                                            bean.setInventoryCount(bean.getPdAmount());
                                            bean.setPdAmount(0);
                                        }
                                    }

                                    // The size is taken before filtering, so page-end detection
                                    // uses the server's page size. Example: 100 rows with 3
                                    // filtered out still counts as a full page.
                                    int skuIdsTemSize = tempGoodsList.size();

                                    //过滤掉已经加载过的skuId
                                    if (!CollectionUtil.isEmpty(skuIds)) {
                                        // Rows with SKUs already appended by a location search are
                                        // removed, iterating backwards so removal does not skip
                                        // items.
                                        for (String skuId : skuIds) {
                                            for (int i = tempGoodsList.size() - 1; i >= 0; i--) {
                                                OldInventoryGoodsBean item = tempGoodsList.get(i);
                                                if (skuId.equals(item.getSkuId())) {
                                                    tempGoodsList.remove(item);
                                                }
                                            }
                                        }
                                    }

                                    // Counts still pending in pdGoodsList for this location are
                                    // copied back onto the fresh rows.
                                    List<OldInventoryGoodsBean> data = checkDataGoods(tempGoodsList);

                                    // Goods parked for this location are appended again, and
                                    // currentPositionAddGoodsList becomes that same list.
                                    if (allowToAddGoods) {
                                        if (addGoodsListMap.containsKey(positionsId)) {
                                            data.addAll(addGoodsListMap.get(positionsId));
                                            currentPositionAddGoodsList = addGoodsListMap.get(positionsId);
                                            addGoodsListMap.remove(positionsId);
                                        }
                                    }

                                    adapter.addData(data);
                                    // Without the confirmation rule, every row counts as
                                    // confirmed, so manual entry works at once.
                                    if (!isNeedConfirmationGoods) {
                                        for (OldInventoryGoodsBean bean : goodsList) {
                                            bean.setConfirmGoods(true);
                                        }
                                    }
                                    // Hang-up cache entries for this location are applied before
                                    // the snapshot is taken.
                                    setCacheGoods();
                                    if (goodsList.size() > 1) {
                                        getView().getIcMore().setVisibility(View.VISIBLE);
                                    } else {
                                        getView().getIcMore().setVisibility(View.GONE);
                                    }
                                    setLocationGoods();
                                    // On the first load, the pager adapter is attached and the
                                    // page listener installed; each page change reports the page
                                    // being left to the robot.
                                    if (!isFirst) {
                                        getView().getViewPager().setAdapter(pagerAdapter);
                                        mCurPosition = 0;
                                        mPrePosition = 0;
                                        getView().getViewPager().setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
                                            @Override
                                            public void onPageSelected(int position) {
                                                mCurPosition = position;
                                                if (mPrePosition >= 0) {
                                                    checkRobotUpdateInventory(mPrePosition);
                                                }
                                                mPrePosition = position;
                                            }

                                            @Override
                                            public void onPageScrollStateChanged(int state) {
                                            }

                                            @Override
                                            public void onPageScrolled(int position, float offset, int offsetPixels) {
                                            }
                                        });
                                        isFirst = true;
                                    }
                                    // A page shorter than pageSize ends load-more; a full page
                                    // allows another request.
                                    if (skuIdsTemSize != pageSize) {
                                        adapter.loadMoreEnd();
                                    } else {
                                        adapter.loadMoreComplete();
                                    }
                                }
                            } else {
                                ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            ToastUtil.toastFailNoSpeak(errorMsg);
                            // A failed load-more steps back to the last loaded page so the next
                            // request repeats it.
                            if (pageNo > 0) {
                                pageNo--;
                                adapter.loadMoreFail();
                            }
                            super.onError(errorMsg);
                        }

                        @Override
                        public void onComplete() {
                            getView().showProgress(false);
                            super.onComplete();
                        }
                    });
    }

    /**
     * 用已盘点数据回填商品的盘点数量
     *
     * @param tempGoodsList tempGoodsList
     * @return List
     */
    private List<OldInventoryGoodsBean> checkDataGoods(List<OldInventoryGoodsBean> tempGoodsList) {
        // Restores counts for rows already counted this session but not yet submitted, matched by
        // current location + SKU + batch.
        if (!CollectionUtil.isEmpty(pdGoodsList)) {
            for (OldInventoryGoodsBean inventoryGoodsBean : tempGoodsList) {
                for (OldInventoryUpdateBean updateBean : pdGoodsList) {
                    if ((positionsId + inventoryGoodsBean.getSkuId() + inventoryGoodsBean.getBatchNo()).equals(
                            updateBean.getPositionsId() + updateBean.getSkuId() + updateBean.getBatchNo())) {
                        // pdAmount already includes the server's amount, because getUpdateGoods
                        // added it in.
                        inventoryGoodsBean.setInventoryCount(updateBean.getPdAmount());
                        inventoryGoodsBean.setIsPd(1);
                        inventoryGoodsBean.setDetailRemark(updateBean.getDetailRemark());
                    }
                }
            }
        }
        return tempGoodsList;
    }

    /**
     * 查询库位商品
     *
     * @param searchStr 条码
     */
    private void searchLocationGoods(String searchStr, final String batchNo, String serialNo) {
        // Searches the current location's count for goods matching the text; a hit is appended and
        // the scan is run again.
        getView().showProgress(true);
            haveListModel.searchLocationGoodsOld(positionsId, pDdataBean.getPdId(), pDdataBean.getOwnerId(), searchStr,
            new DFHttpCallBack<DFResponse<List<OldInventoryGoodsBean>>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<OldInventoryGoodsBean>> response) {
                    getView().showProgress(false);
                    if (response.getCode() == 200) {
                        List<OldInventoryGoodsBean> temDataBean = response.getResult().getData();
                        // No hit: when adding goods is allowed, a new row is looked up with no
                        // batch; otherwise a toast reports the goods are not in this count.
                        if (CollectionUtil.isEmpty(temDataBean)) {
                            if (allowToAddGoods) {
                                //不在盘点申请内直接查询商品添加商品
                                getGoodsInfo(searchStr, null);
                            } else {
                                ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item), response.getResult().getContextId());
                            }
                            return;
                        }
                        Util.playSuccess();
                        //盘点过的商品根据表中库存数量进行重新赋值,组装当前的商品
                        for (OldInventoryGoodsBean bean : temDataBean) {
                            if (bean.getPdAmount() > 0) {
                                bean.setIsPd(1);
                                bean.setInventoryCount(bean.getPdAmount());
                                bean.setPdAmount(0);
                            }
                        }

                        // With several rows and a known batch, the matching batch row is locked so
                        // the repeated search counts it.
                        if (temDataBean.size() > 1 && !TextUtils.isEmpty(batchNo)) {
                            for (OldInventoryGoodsBean bean : temDataBean) {
                                if (batchNo.equals(bean.getBatchNo())) {
                                    bean.setLock(true);
                                }
                            }
                        }

                        // The SKU is remembered so that later pages skip its rows.
                        skuIds.add(temDataBean.get(0).getSkuId());
                        goodsList.addAll(checkDataGoods(temDataBean));
                        refreshList();
                        setLocationGoods();
                        // The repeated search uses the serial number when one was given, so the
                        // serial flow now finds the row.
                        if (!TextUtils.isEmpty(serialNo)) {
                            search(serialNo);
                        } else {
                            search(searchStr);
                        }
                    } else {
                        //盘点申请不存在 且不管控添加且查询商品添加商品
                        if (allowToAddGoods) {
                            // A failed search falls back to adding a new row when adding is
                            // allowed.
                            getGoodsInfo(searchStr, null);
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtil.toastFailNoSpeak(errorMsg);
                    super.onError(errorMsg);
                }

                @Override
                public void onComplete() {
                    getView().showProgress(false);
                    super.onComplete();
                }
            });
    }

    /**
     * 刷新适配器
     */
    private void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 缓存
     */
    private void setLocationGoods() {
        // Replaces the current location's snapshot, matched by name without case, with the full
        // current goodsList.
        String tag = getView().getTvOnLocation().getText().toString();
        if (locationGoodsList != null && locationGoodsList.size() > 0) {
            for (InventoryCatchBean bean : locationGoodsList) {
                if (bean.getLocationName().equalsIgnoreCase(tag)) {
                    locationGoodsList.remove(bean);
                    break;
                }
            }
        }
        InventoryCatchBean bean = new InventoryCatchBean();
        bean.setLocationName(tag);
        bean.setGoodsList(GsonUtil.gsonString(goodsList));
        locationGoodsList.add(bean);
    }

    /**
     * 获取Realm缓存
     */
    private void getRealmCache() {
        // Restores hang-up data. The Realm entries are deleted once read, so they live only in
        // memory until they are saved again.
        RealmUtil.open();
        cacheList = GsonUtil.jsonToList(RealmUtil.selectString(pDdataBean.getWarehouseId() + pDdataBean.getPdId()), OldInventoryUpdateBean.class);
        if (!CollectionUtil.isEmpty(cacheList)) {
            RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
            // Each restored entry counts as one counted item in progress.
            newNum += cacheList.size();
        }
        // Added goods are read every time but used only when adding is allowed.
        addGoodsCacheList = GsonUtil.jsonToList(RealmUtil.selectString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + TAG_ADD_GOODS), OldInventoryGoodsBean.class);
        if (allowToAddGoods) {
            if (!CollectionUtil.isEmpty(addGoodsCacheList)) {
                RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + TAG_ADD_GOODS);
                newNum += addGoodsCacheList.size();
            }
        }
        addCachePdGoods();
    }

    /**
     * 处理缓存商品
     */
    private void addCachePdGoods() {
        // Restored beans go straight into the pending list, so a submit carries them even for
        // locations not opened yet.
        if (!CollectionUtil.isEmpty(cacheList)) {
            pdGoodsList.addAll(cacheList);
        }
        if (allowToAddGoods) {
            if (!CollectionUtil.isEmpty(addGoodsCacheList)) {
                allAddGoodsList.addAll(addGoodsCacheList);
            }
        }
    }

    private void setCacheGoods() {
        // hangCount is reset, then filled with the quantity applied to the current location.
        hangCount = 0;
        if (!CollectionUtil.isEmpty(cacheList)) {
            ListIterator<OldInventoryUpdateBean> iterator = cacheList.listIterator();
            while (iterator.hasNext()) {
                OldInventoryUpdateBean bean = iterator.next();
                for (OldInventoryGoodsBean goodsBean : goodsList) {
                    // An entry whose SKU + batch + location equals a row of the current location
                    // is applied to that row, and removed so it applies only once.
                    if ((bean.getSkuId() + bean.getBatchNo() + bean.getPositionsId()).equals(
                            goodsBean.getSkuId() + goodsBean.getBatchNo() + positionsId)) {
                        goodsBean.setIsPd(1);
                        goodsBean.setInventoryCount(bean.getPdAmount());
                        boxList.addAll(new ArrayList<>(bean.getBoxIdList()));
                        goodsBean.setSnList(bean.getSnStringList());
                        iterator.remove();
                        hangCount = hangCount + bean.getPdAmount();
                    }
                }
            }
            setProgress(finish + newNum);
        }

        if (allowToAddGoods) {
            if (!CollectionUtil.isEmpty(addGoodsCacheList)) {
                ListIterator<OldInventoryGoodsBean> iterator = addGoodsCacheList.listIterator();
                while (iterator.hasNext()) {
                    OldInventoryGoodsBean addGoodsBean = iterator.next();
                    // Added goods saved for this location are appended to the list and removed
                    // from the cache.
                    if (addGoodsBean.getPositionsId().equals(positionsId)) {
                        goodsList.add(addGoodsBean);
                        iterator.remove();
                        hangCount = hangCount + addGoodsBean.getPdAmount();
                        currentPositionAddGoodsList.add(addGoodsBean);
                    }
                }
                setProgress(finish + newNum);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the adapter's settings, for example after returning from the settings screen.
        if (adapter != null) {
            adapter.refreshSet();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Applies serial numbers cached by the serial screen: rows matching SKU barcode and
        // location get count = pdAmount + number of serial numbers, and are locked.
        goodsSnList = SerialNumCache.getGoodsSn();
        for (OldInventoryGoodsBean bean : goodsList) {
            for (GoodsSnBean snBean : goodsSnList) {
                if (bean.getSkuBarcode().equals(snBean.getSkuBarcode())) {
                    if (bean.getPositionsId().equals(snBean.getPositionId())) {
                        if (bean.getIsPd() == 0) {
                            bean.setIsPd(1);
                            newNum++;
                        }
                        bean.setLock(true);
                        bean.setInventoryCount(bean.getPdAmount() + snBean.getSnList().size());
                    } else {
                        bean.setLock(false);
                    }
                }
            }
        }
        setProgress(finish + newNum);
        adapter.notifyDataSetChanged();
    }

    /**
     * Finished fraction from 0 to 1, set in setProgress; onActivityResult compares it with 1.
     */
    private float progress;

    /**
     * 设置进度条
     *
     * @param finish   finish
     */
    private void setProgress(int finish) {
        // Example: pdAll 20 and finish 5 give 0.25 and a bar at 25. With pdAll 0 the bar shows
        // 100.
        if (pdAll != 0) {
            progress = finish * 1.0f / pdAll;
            getView().getProgressBar().setProgress(progress * 100);
        } else {
            getView().getProgressBar().setProgress(100);
        }
        refreshPdAmount();
    }

    /**
     * 更新当前盘点的总数量
     */
    private void refreshPdAmount() {
        // Sums counts over every location snapshot, then adds the server's counted amount and
        // hangCount. Example: snapshots 3 + 2, server 10, hang 1 give 16 / total stock.
        double pdAmount = 0.0;
        for (InventoryCatchBean bean : locationGoodsList) {
            List<OldInventoryGoodsBean> temp = GsonUtil.jsonToList(bean.getGoodsList(), OldInventoryGoodsBean.class);
            for (OldInventoryGoodsBean dataBean : temp) {
                if (pdAmount == 0.0) {
                    pdAmount = dataBean.getInventoryCount();
                } else {
                    pdAmount += dataBean.getInventoryCount();
                }
            }
        }
        getView().getTvGoodsAmount().setText(
                Util.getString(R.string.dis_inventory_inventory) + CountUtil.countToStr(pdAmount + allPdAmount + hangCount) + "/" + CountUtil.countToStr(allStock));
    }

    /**
     * One page per location. Each page inflates its own RecyclerView, but every page uses the same
     * adapter and goodsList.
     */
    private class ListAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return locationList.size();
        }

        /**
         * 创建item
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the first load, building a page means a location switch: the popup mark
            // follows the page, added goods are parked, and page 0 of the new location is loaded.
            if (isFirst) {
                for (int i = 0; i < popupList.size(); i++) {
                    if (locationList.get(position).getPositionsName().equals(popupList.get(i).get("name"))) {
                        popupList.get(i).put("check", "yes");
                    } else {
                        popupList.get(i).put("check", "no");
                    }
                }
                if (allowToAddGoods) {
                    if (currentPositionAddGoodsList.size() > 0 && !addGoodsListMap.containsKey(positionsId)) {
                        addGoodsListMap.put(positionsId, GsonUtil.jsonToList(GsonUtil.gsonString(currentPositionAddGoodsList), OldInventoryGoodsBean.class));
                    }
                    currentPositionAddGoodsList.clear();
                }
                positionsId = popupList.get(position).get("positionsId");
                goodsList.clear();
                refreshList();
                pageNo = 0;
                getLocationGoods();
                listPopupWindow.setNewData(popupList);
                //当翻页时，当前有扫码过的数据，则保存之前的盘点的货品
                if ("3".equals(pDdataBean.getPdType())) {
                    // Count type "3": the previous location's last counted row is sent with "0",
                    // and tracking starts over.
                    if (currentGoods != null) {
                        multiPersonInventory("0");
                    }
                    currentGoods = null;
                }
            }
            getView().getTvOnLocation().setText(BarcodeUtil.baseBarcode(locationList.get(position).getPositionsName()));
            View view = LayoutInflater.from(getView().getActivity()).inflate(R.layout.dis_pick_fragment, null);
            // The field now points to this page's list, so later scroll calls act on the newest
            // page.
            activityRecycleView = view.findViewById(R.id.dis_recycleview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
            activityRecycleView.setLayoutManager(linearLayoutManager);
            activityRecycleView.setAdapter(adapter);
            activityRecycleView.addOnScrollListener(new AutoShowHideIcMoreListener(getView().getIcMore()));
            container.addView(view);
            return view;
        }

        /**
         * 将当前视图移除
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the serial cache, drops the robot listener and closes Realm.
        super.onDestroy();
        SerialNumCache.clean();
        RobotManager.getInstance().unRegisterRespCallBack(mRespCallBack);
        mRespCallBack = null;
        RealmUtil.close();
    }

    /**
     * 盘点完成时处理检测是否有负库存的商品
     *
     * @param pdok pdok
     */
    private void checkGoodsStock(boolean pdok, boolean isDefaultInventory) {
        // Checks pending counts against stock on the server before submitting. With nothing
        // pending, a completion goes straight to doCompleteInventory.
        if (CollectionUtil.isEmpty(pdGoodsList) && pdok) {
            doCompleteInventory(isDefaultInventory);
            return;
        }

        // When uncounted rows are set to 0, a different endpoint is used, and added rows are left
        // out of the check.
        if (isDefaultInventory) {
            checkGoodsStockByDefaultZeroInventory(pdok, isDefaultInventory);
            return;
        }

        List<StockPdDetailBean> stockList = new ArrayList<>();
        double pdAmount = 0;
        for (OldInventoryUpdateBean inventoryUpdateBean : pdGoodsList) {
            // subAmount = counted − stock. Example: counted 8 against stock 10 gives −2.
            double subAmount = DoubleUtil.sub(inventoryUpdateBean.getPdAmount(), inventoryUpdateBean.getStock());
            stockList.add(new StockPdDetailBean(0,
                    inventoryUpdateBean.getPositionsId(),
                    inventoryUpdateBean.getSkuId(),
                    inventoryUpdateBean.getPdAmount(),
                    subAmount, inventoryUpdateBean.getBatchNo()));
            // The flag sent below is 1 when the net difference is not 0. Example: +2 and −2 net to
            // 0 and send 0.
            pdAmount = DoubleUtil.doubleAdd(pdAmount, subAmount);
        }
        getView().showProgress(true);
        CommonModel.inventoryCheckStock(
                stockList,
                DFCacheHelper.getStore(),
                pDdataBean.getOwnerId(),
                isShowStock ? 0 : 1,
                (pdAmount != 0 ? 1 : 0),
                pdGoodsList.get(0).getPdId(),
                new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<Object> response) {
                        Object result = response.getResult().getData();
                        if (response.getCode() == 200) {
                            // Exception lines are shown for confirmation first; updateList then
                            // submits, and they are logged once it succeeds.
                            List<String> exceptionList = (List<String>) result;
                            if (!CollectionUtil.isEmpty(exceptionList)) {
                                DialogUtil.pdAmountException(getView().getActivity(), exceptionList, view -> {
                                    updateList(pdok, isDefaultInventory, exceptionList);
                                }, null);
                            } else {
                                updateList(pdok, isDefaultInventory, null);
                            }
                        } else if (response.getCode() == 500 && "0053230007".equals(response.getSubCode()) && (result instanceof Map<?, ?>)) {
                            Map<String, Object> dataMap = (Map<String, Object>) result;
                            Map<String, Object> requireMap = (Map<String, Object>) dataMap.get("requireOccupyStock");
                            DialogUtil.tip(getView().getActivity(), InventoryUtil.getErrorMsg(requireMap, true));
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().showProgress(false);
                        }
                        super.onComplete();
                    }
                });
    }

    /**
     * Same check as checkGoodsStock but through the by-order endpoint, skipping added rows (isNew
     * 1).
     */
    private void checkGoodsStockByDefaultZeroInventory(boolean pdok, boolean isDefaultInventory) {
        List<StockPdDetailBean> stockList = new ArrayList<>();
        double pdAmount = 0;
        for (OldInventoryUpdateBean inventoryUpdateBean : pdGoodsList) {
            if (inventoryUpdateBean.getIsNew() == 1) {
                continue;
            }
            double subAmount = DoubleUtil.sub(inventoryUpdateBean.getPdAmount(), inventoryUpdateBean.getStock());
            stockList.add(new StockPdDetailBean(0,
                    inventoryUpdateBean.getPositionsId(),
                    inventoryUpdateBean.getSkuId(),
                    inventoryUpdateBean.getPdAmount(),
                    subAmount, inventoryUpdateBean.getBatchNo()));
            pdAmount = DoubleUtil.doubleAdd(pdAmount, subAmount);
        }
        getView().showProgress(true);
        CommonModel.inventoryByOrderCheckStock(
                stockList,
                DFCacheHelper.getStore(),
                pDdataBean.getOwnerId(),
                isShowStock ? 0 : 1,
                (pdAmount != 0 ? 1 : 0),
                pdGoodsList.get(0).getPdId(),
                new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<Object> response) {
                        Object result = response.getResult().getData();
                        if (response.getCode() == 200) {
                            List<String> exceptionList = (List<String>) result;
                            if (!CollectionUtil.isEmpty(exceptionList)) {
                                DialogUtil.pdAmountException(getView().getActivity(), exceptionList, view -> {
                                    updateList(pdok, isDefaultInventory, exceptionList);
                                }, null);
                            } else {
                                updateList(pdok, isDefaultInventory, null);
                            }
                        } else if (response.getCode() == 500 && "0053230007".equals(response.getSubCode()) && (result instanceof Map<?, ?>)) {
                            Map<String, Object> dataMap = (Map<String, Object>) result;
                            Map<String, Object> requireMap = (Map<String, Object>) dataMap.get("requireOccupyStock");
                            DialogUtil.tip(getView().getActivity(), InventoryUtil.getErrorMsg(requireMap, true));
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().showProgress(false);
                        }
                        super.onComplete();
                    }
                });
    }

    /**
     * @param pdOk pdok
     */
    private void updateList(boolean pdOk, boolean isDefaultInventory, List<String> exceptionList) {
        // Submits the pending list. isConfirm "1" leads to completion, "0" just saves the counts
        // and closes.
        if (CollectionUtil.isEmpty(pdGoodsList) && pdOk) {
            doCompleteInventory(isDefaultInventory);
            return;
        }
        // The MD5 of the JSON payload identifies the request, so an identical submit is ignored
        // while one is pending.
        String json = GsonUtil.toJson(pdGoodsList);
        String md5Value = MD5Util.getMd5Value(json);
        if (requestIds.contains(md5Value)) {
            return;
        }
        Map<String, String> map = new ArrayMap<>();
        map.put("warehouseId", DFCacheHelper.getStore());
        map.put("updatelist", json);
        map.put("isConfirm", pdOk ? "1" : "0");
        //防止请求多次
        requestIds.add(md5Value);
        getView().showProgress(true);

            haveListModel.getUpdateList(map, new DFHttpCallBack<DFResponse<List<ClassificationBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<ClassificationBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    // On success the serial cache, pending list and Realm entries are cleared, and
                    // the current location is reported to the robot.
                    SerialNumCache.clean();
                    //通知机器人当前库位盘点完成
                    checkRobotUpdateInventory(mCurPosition);
                    pdGoodsList.clear();
                    RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
                    RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + TAG_ADD_GOODS);
                    List<ClassificationBean> classList = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(classList)) {
                        // Confirmed exception lines are uploaded with the returned count id.
                        if (!CollectionUtil.isEmpty(exceptionList)) {
                            savePdLog(exceptionList, classList.get(0).getPdId());
                        }

                        for (ClassificationBean bean : classList) {
                            // Bill type "4" is set on every classification bean before they are
                            // handed to the classification screen.
                            bean.setBillType("4");
                        }
                        inventoryCompleted = pdOk;
                        // When warehouse classification is needed, its screen opens, and
                        // onActivityResult completes or closes afterwards.
                        if (!CollectionUtil.isEmpty(classList.get(0).getWarehouseList())) {
                            WarehouseClassificationActivity.setGoodsList(classList, GsonUtil.gsonString(map), "ORDER_INVENTORY");
                            Intent intent = new Intent(getView().getActivity(), WarehouseClassificationActivity.class);
                            getView().getActivity().startActivityForResult(intent, REQUEST_WAREHOUSE_CLASSIFICATIONL);
                            return;
                        }
                    }

                    ToastUtil.toastSuccess(Util.getString(R.string.dis_inventory_success));
                    if (pdOk) {
                        doCompleteInventory(isDefaultInventory);
                    } else {
                        getView().getActivity().finish();
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.toastFailNoSpeak(errorMsg);
                requestIds.remove(md5Value);
                super.onError(errorMsg);
            }

            @Override
            public void onComplete() {
                // Always-run cleanup: the rebuilt beans and the request id are dropped, so a later
                // submit of the same payload can go through.
                updateGoodsList.clear();
                requestIds.remove(md5Value);
                if (getView() != null) {
                    getView().showProgress(false);
                }
                super.onComplete();
            }
        });
    }

    /**
     * 多人盘点
     *
     * @param finishParam finishParam
     */
    private void multiPersonInventory(String finishParam) {
        // Sends the last counted row to the multi-person endpoint with a finish flag ("0" keep
        // going, "1" complete, "2" leave). "0" is skipped when there is no counted row.
        if ("0".equals(finishParam)) {
            if (currentGoods == null || currentGoods.getIsPd() != 1) {
                return;
            }
        }
        // A JSON copy is sent, with pdAmount set to the row's count. For "1" or "2" without a row,
        // the goods JSON stays empty.
        OldInventoryGoodsBean tempModel = GsonUtil.gsonToBean(GsonUtil.gsonString(currentGoods), OldInventoryGoodsBean.class);
        if ("0".equals(finishParam)) {
            if (tempModel == null) {
                return;
            }
        }

        String goodsJson = "";
        if (tempModel != null) {
            tempModel.setPdAmount(currentGoods.getInventoryCount());
            goodsJson = GsonUtil.gsonString(tempModel);
        }
        MultiplePeopleInventoryTaskBean multiplePeopleInventoryTaskBean = new MultiplePeopleInventoryTaskBean();
        multiplePeopleInventoryTaskBean.setPdNo(pDdataBean.getPdNo());
        multiplePeopleInventoryTaskBean.setIsFinish(finishParam);
        multiplePeopleInventoryTaskBean.setOwnerId(pDdataBean.getOwnerId());
        multiplePeopleInventoryTaskBean.setOwnerName(pDdataBean.getOwnerName());
        multiplePeopleInventoryTaskBean.setWarehouseId(DFCacheHelper.getStore());
        multiplePeopleInventoryTaskBean.setWarehouseName(DFCacheHelper.getStoreName());
        multiplePeopleInventoryTaskBean.setPdId(pDdataBean.getPdId());
        getView().getActivity().showProgress(true);
        String finalGoodsJson = goodsJson;
            haveListModel.multiPersonInventory(mark, GsonUtil.gsonString(multiplePeopleInventoryTaskBean), finalGoodsJson,
            new DFHttpCallBack<DFResponse<List<MultiplePeopleInventoryTaskCallBackBean>>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<MultiplePeopleInventoryTaskCallBackBean>> response) {
                    if (response.getCode() == 200) {
                        List<MultiplePeopleInventoryTaskCallBackBean> list = response.getResult().getData();
                        // A non-empty reply opens a dialog listing the entries: confirming resends
                        // through the two-argument overload, and the checkbox sets mark for later
                        // requests.
                        if (!CollectionUtil.isEmpty(list)) {
                            MultiPersonInventoryDialog multiPersonInventoryDialog = new MultiPersonInventoryDialog(getView().getActivity(),
                                    list,
                                    () -> multiPersonInventory(finalGoodsJson, finishParam),
                                    isCheck -> {
                                        if (isCheck) {
                                            mark = "1";
                                        } else {
                                            mark = "0";
                                        }
                                    });
                            multiPersonInventoryDialog.show();
                        } else {
                            // An empty reply ends the screen on "2" or "1"; "0" only saves.
                            if ("2".equals(finishParam)) {
                                ToastUtil.toastSuccess(Util.getString(R.string.dis_inventory_success));
                                getView().getActivity().finish();
                            } else if ("1".equals(finishParam)) {
                                //盘点完成
                                ToastUtil.toastSuccess(Util.getString(R.string.common_complete_inventory_ok));
                                getView().getActivity().finish();
                            }
                        }
                    } else if (completedSubCode.equals(response.getSubCode()) || cancelledSubCode.equals(response.getSubCode())) {
                        //任务已完成或已取消
                        Util.playFail();
                        DialogUtil.tip(getView().getActivity(), response.getMsg(), null, dialog ->
                                getView().getActivity().finish());
                    } else {
                        ToastUtil.toastFail(response.getMsg(), response.getContextId());
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    super.onError(errorMsg);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    if (getView() != null) {
                        getView().getActivity().showProgress(false);
                    }
                }
            });
    }

    /**
     * 多人盘点 挂单暂存
     *
     * @param goodsJson  商品
     * @param finishParam finishParam
     */
    private void multiPersonInventory(String goodsJson, String finishParam) {
        // Resends the same goods JSON with mark "1" after the user confirms the dialog; flag "0"
        // only plays the success sound.
        MultiplePeopleInventoryTaskBean multiplePeopleInventoryTaskBean = new MultiplePeopleInventoryTaskBean();
        multiplePeopleInventoryTaskBean.setPdNo(pDdataBean.getPdNo());
        multiplePeopleInventoryTaskBean.setIsFinish(finishParam);
        multiplePeopleInventoryTaskBean.setOwnerId(pDdataBean.getOwnerId());
        multiplePeopleInventoryTaskBean.setOwnerName(pDdataBean.getOwnerName());
        multiplePeopleInventoryTaskBean.setWarehouseId(DFCacheHelper.getStore());
        multiplePeopleInventoryTaskBean.setWarehouseName(DFCacheHelper.getStoreName());
        multiplePeopleInventoryTaskBean.setPdId(pDdataBean.getPdId());
        getView().getActivity().showProgress(true);
        haveListModel.multiPersonInventory("1", GsonUtil.gsonString(multiplePeopleInventoryTaskBean), goodsJson,
                new DFHttpCallBack<DFResponse<List<MultiplePeopleInventoryTaskCallBackBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<MultiplePeopleInventoryTaskCallBackBean>> response) {
                        if (response.getCode() == 200) {
                            if ("2".equals(finishParam)) {
                                ToastUtil.toastSuccess(Util.getString(R.string.dis_inventory_success));
                                getView().getActivity().finish();
                            } else if ("1".equals(finishParam)) {
                                //盘点完成
                                ToastUtil.toastSuccess(Util.getString(R.string.common_complete_inventory_ok));
                                getView().getActivity().finish();
                            } else {
                                Util.playSuccess();
                            }
                        } else if (completedSubCode.equals(response.getSubCode()) || cancelledSubCode.equals(response.getSubCode())) {
                            //任务已完成或已取消
                            Util.playFail();
                            DialogUtil.tip(getView().getActivity(), response.getMsg(), null, dialog ->
                                    getView().getActivity().finish());
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getContextId());
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        super.onError(errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getView() != null) {
                            getView().getActivity().showProgress(false);
                        }
                    }
                });
    }

    /**
     * Uploads the confirmed exception lines for the count and shows a toast on success.
     */
    private void savePdLog(List<String> exceptionList, String pdId) {
        CommonModel.inventoryCheckLogUpload(exceptionList, pdId, new DFHttpCallBack<DFResponse<List<String>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<String>> response) {
                if (response.getCode() == 200) {
                    PrintUtil.toastMakeText(Util.getString(R.string.router_log_success));
                }
            }
        });
    }

    /**
     * 更新机器人库位盘点完成状态
     */
    private void checkRobotUpdateInventory(final int position) {
        // Tells the robot that the location at this page index is done; on success the location is
        // marked returned, which is what the pause check reads.
        if (urlBean.isOpenGichika()) {
            RobotSubmitInventoryBean robotInventoryBean = getOnLocation(position);
            if (robotInventoryBean == null) {
                return;
            }
            DFToast.toast(R.string.common_send_data_to_robot);
            RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_INVENTORY_SUBOPERATION, robotInventoryBean), new CallBack<Object>() {
                @Override
                public void onSuccess(Object data) {
                    SoundUtil.playSuccess();
                    DFToast.toast(R.string.common_send_data_to_robot_send_inventory_opr_success);
                    for (InventoryLocationBean bean : locationList) {
                        if (robotInventoryBean.getPositionsId().equals("" + bean.getPositionsId())) {
                            bean.setReturn(true);
                            break;
                        }
                    }
                }

                @Override
                public void onFail(String errMsg) {
                    Util.playFail();
                    String error = String.format(getString(R.string.common_send_data_to_robot_fail_reason_format), errMsg);
                    String title = "1".equals(getSubCode()) ? getString(R.string.common_send_data_to_robot_conn_fail) : getString(R.string.common_send_data_to_robot_fail);
                    Dialog dialog = DialogUtil.confirm(getView().getActivity(),
                            title, error,
                            view -> {
                                DFToast.toast(R.string.common_send_data_to_robot);
                                // Same retry loop as checkRobotPd: the dialog cannot be dismissed,
                                // and confirming resends with this callback.
                                RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_INVENTORY_SUBOPERATION, robotInventoryBean), this);
                            }, null);
                    if (dialog != null) {
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                    }
                }
            });
        }
    }


    /**
     * Builds the robot bean for one location. The picker is the logged-in user's real name, while
     * checkRobotPd sends the header's operator.
     */
    private RobotSubmitInventoryBean getOnLocation(final int position) {
        InventoryLocationBean bean = locationList.get(position);
        if (bean == null) {
            ToastUtil.toastFail(R.string.dis_no_position_info);
            return null;
        }
        RobotSubmitInventoryBean robotSubmitInventoryBean = new RobotSubmitInventoryBean();
        robotSubmitInventoryBean.setPdId(pDdataBean.getPdId());
        robotSubmitInventoryBean.setPicker(DFCacheHelper.getRealName());
        robotSubmitInventoryBean.setPositionsName(bean.getPositionsName());
        robotSubmitInventoryBean.setPositionsId("" + bean.getPositionsId());
        return robotSubmitInventoryBean;
    }

    /**
     * 获取盘点进度
     *
     * @param pdId pdId
     */
    private void getPdProgress(String pdId) {
            // Loads totals for the count: pdAll, finish, stock and counted amount drive the bar
            // and the amount label.
            haveListModel.getPdprogress(pdId, new DFHttpCallBack<DFResponse<ProgressBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<ProgressBean> response) {
                if (response.getCode() == 200) {
                    ProgressBean progressBean = response.getResult().getData();
                    pdAll = progressBean.getPdAll();
                    finish = progressBean.getFinish();
                    allStock = CountUtil.countToStr(progressBean.getStock());
                    allPdAmount = progressBean.getPdAmount();
                    setProgress(finish);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.toastFailNoSpeak(errorMsg);
                super.onError(errorMsg);
            }
        });
    }

    /**
     * 盘点完成
     *
     * @param isDefaultInventory isDefaultInventory
     */
    private void doCompleteInventory(boolean isDefaultInventory) {
        // Default-zero is sent as "1" when the config or checkbox asks for it, and in every
        // serial-mode count; otherwise "0".
        String isDefault = isDefaultInventory || snInventoryMode ? "1" : "0";
        getView().showProgress(true);
            haveListModel.completeInventory(pDdataBean.getPdId(), isDefault, new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                // Only a 200 reply closes the screen; other replies leave it open.
                if (response.getCode() == 200) {
                    //盘点完成
                    ToastUtil.toastSuccess(Util.getString(R.string.common_complete_inventory_ok));
                    getView().getActivity().finish();
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                ToastUtil.toastFail(errorMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() != null) {
                    getView().showProgress(false);
                }
            }
        });
    }

    /**
     * Rebuilds the pending list from the snapshots on every change, and writes it to Realm only
     * when operate-data caching is on.
     */
    private void savePdGoods() {
        getUpdateGoods();
        if(cacheOperateData){
            if (updateGoodsList != null && updateGoodsList.size() > 0) {
                // The pending list is written only when this rebuild produced update beans; added
                // goods are written whenever there are any.
                RealmUtil.saveOperateData(pDdataBean.getWarehouseId() + pDdataBean.getPdId(), pdGoodsList);
            }
            if (!CollectionUtil.isEmpty(allAddGoodsList)) {
                RealmUtil.saveOperateData(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + TAG_ADD_GOODS, allAddGoodsList);
            }
        }
    }

    /**
     * Fetches unit lists for the given rows; this parameter hides the field with the same name.
     * isSearch tells a single new row (count 1) apart from a loaded page.
     */
    private void getGoodsInfosBySkuIds(List<OldInventoryGoodsBean> goodsList, boolean isSearch) {
        //查询对应的计量单位信息
        Set<String> skuIdSet = new HashSet<>(16);
        // Each SKU is requested once, even when several batch rows share it.
        for (OldInventoryGoodsBean bean : goodsList) {
            skuIdSet.add(bean.getSkuId());
        }
        showProgress(true);

        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(skuIdSet), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> orderRefundGoodsList) {
                // Every row gets its SKU's unit list; an empty storage unit falls back to the base
                // unit.
                for (OldInventoryGoodsBean bean : goodsList) {
                    for (AssistBarcodeAndUnitCountRateBean goodsSkuBean : orderRefundGoodsList) {
                        if (bean.getSkuId().equals(goodsSkuBean.getSkuId())) {
                            bean.setUnitList(goodsSkuBean.getUnitList());
                        }
                    }
                    if (TextUtils.isEmpty(bean.getStorageUnit())) {
                        bean.setStorageUnit(bean.getUnit());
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
                // For a new row, index 0 is the row just added: it either opens serial entry or is
                // counted by one and moved to the top.
                if (isSearch) {
                    if (snInventoryMode && Util.getString(R.string.common_one).equals(goodsList.get(0).getIsSn()) && allowToAddGoods) {
                        jumpSerialInput(goodsList.get(0));
                    } else {

                        goodsList.get(0).setIsPd(1);
                        newNum++;
                        goodsList.get(0).setInventoryCount(1);
                        if (!TextUtils.isEmpty(goodsList.get(0).getBatchNo())) {
                            goodsList.get(0).setLock(true);
                            // The field is named explicitly so that the other rows of the SKU in
                            // the shown list are unlocked.
                            for (OldInventoryGoodsBean bean : OldHaveListInventoryPresenter.this.goodsList) {
                                if (goodsList.get(0).getSkuId().equals(bean.getSkuId()) && goodsList.get(0) != bean) {
                                    bean.setLock(false);
                                }
                            }
                        }
                        refreshAdapter(goodsList.get(0));
                    }
                    adapter.notifyDataSetChanged();
                } else {

                    // For a loaded page, the same steps as getLocationGoods follow: move counts,
                    // drop SKUs already shown, restore pending counts and parked goods, apply the
                    // cache and take the snapshot.
                    for (OldInventoryGoodsBean bean : goodsList) {
                        if (bean.getPdAmount() > 0) {
                            bean.setIsPd(1);
                            bean.setInventoryCount(bean.getPdAmount());
                            bean.setPdAmount(0);
                        }
                    }
                    int skuIdsTemSize = goodsList.size();

                    //过滤掉已经加载过的skuId
                    if (!CollectionUtil.isEmpty(skuIds)) {
                        for (String skuId : skuIds) {
                            for (int i = goodsList.size() - 1; i >= 0; i--) {
                                OldInventoryGoodsBean item = goodsList.get(i);
                                if (skuId.equals(item.getSkuId())) {
                                    goodsList.remove(item);
                                }
                            }
                        }
                    }
                    List<OldInventoryGoodsBean> data = checkDataGoods(goodsList);

                    if (allowToAddGoods) {
                        if (addGoodsListMap.containsKey(positionsId)) {
                            data.addAll(addGoodsListMap.get(positionsId));
                            currentPositionAddGoodsList = addGoodsListMap.get(positionsId);
                            addGoodsListMap.remove(positionsId);
                        }
                    }

                    adapter.addData(data);
                    if (!isNeedConfirmationGoods) {
                        for (OldInventoryGoodsBean bean : goodsList) {
                            bean.setConfirmGoods(true);
                        }
                    }
                    setCacheGoods();
                    if (goodsList.size() > 1) {
                        getView().getIcMore().setVisibility(View.VISIBLE);
                    } else {
                        getView().getIcMore().setVisibility(View.GONE);
                    }
                    setLocationGoods();
                    // The pager is attached only on the first page loaded, as in getLocationGoods.
                    if (!isFirst) {
                        getView().getViewPager().setAdapter(pagerAdapter);
                        mCurPosition = 0;
                        mPrePosition = 0;
                        getView().getViewPager().setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {
                                mCurPosition = position;
                                if (mPrePosition >= 0) {
                                    checkRobotUpdateInventory(mPrePosition);
                                }
                                mPrePosition = position;
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }

                            @Override
                            public void onPageScrolled(int position, float offset, int offsetPixels) {
                            }
                        });
                        isFirst = true;
                    }
                    if (skuIdsTemSize != pageSize) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                }
            }
        });
    }
}
