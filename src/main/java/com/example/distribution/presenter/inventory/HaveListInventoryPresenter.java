/*
 * Runs a position-by-position inventory count on a handheld scanner. It reads the order from the
 * launching intent, loads the order's positions and then pages of goods for the selected position,
 * and raises counts from barcode, serial, box or RFID scans, typed numbers and the results of
 * other screens. Counts live in goodsList for the shown position and are snapshotted per position
 * as JSON in locationGoodsList; getUpdateGoods flattens those snapshots into pdGoodsList for
 * upload. Uploads pass a stock check, then getUpdateList, then optional completion, while
 * RealmUtil keeps a copy that can be resumed. init must run before any other entry point.
 */
package com.example.distribution.presenter.inventory;
import android.text.TextUtils;
import android.view.KeyEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.HaveListAdapter;
import com.example.distribution.bean.GoodsSnBean;
import com.example.distribution.bean.inventory.InventoryBean;
import com.example.distribution.bean.inventory.InventoryCatchBean;
import com.example.distribution.bean.inventory.InventoryGoodsBean;
import com.example.distribution.bean.inventory.InventoryLocationBean;
import com.example.distribution.cache.SerialNumCache;
import com.example.distribution.model.HaveListModel;
import com.example.distribution.view.HaveListView;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.inventory.InventoryUpdateBean;
import df.jky.pda.common.bean.print.ServiceUrlBean;
import df.jky.pda.common.bean.print.ServiceUrlCache;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.popupwindow.ListPopupWindow;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CacheOperateDataHelper;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.websocket.robot.callback.RespCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import android.view.View;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialByPositionActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ResponseUtil;
import java.util.Iterator;
import android.app.Activity;
import android.content.Intent;
import androidx.collection.ArrayMap;
import com.example.distribution.bean.CheckGoodsBean;
import df.jky.pda.common.bean.CheckGoodsWrapperBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.util.CheckGoodsWrapperUtil;
import df.jky.pda.common.bean.PositionGoodsMixReqBean;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.CountUtil;
import android.app.Dialog;
import com.example.distribution.bean.inventory.RobotInventoryBean;
import df.jky.pda.common.widget.NoPreloadViewPager;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.websocket.robot.RobotManager;
import df.jky.pda.router.websocket.robot.bean.ReqDataBean;
import df.jky.pda.router.websocket.robot.config.OperateTypeEnum;
import df.jky.pda.common.bean.inventory.StockPdDetailBean;
import df.jky.pda.common.util.InventoryUtil;
import com.example.distribution.bean.ProgressBean;
import com.example.distribution.bean.inventory.MultiplePeopleInventoryTaskBean;
import com.example.distribution.bean.inventory.MultiplePeopleInventoryTaskCallBackBean;
import com.example.distribution.bean.inventory.RobotSubmitInventoryBean;
import com.example.distribution.dialog.MultiPersonInventoryDialog;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.router.util.MD5Util;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.router.impl.AutoShowHideIcMoreListener;

/**
 * Presenter for HaveListView. Nearly all state is held in mutable fields that the network
 * callbacks below read and change, so a callback sees whatever position, page and lists are
 * current when its response arrives, not when its request was sent.
 */
public class HaveListInventoryPresenter extends BasePresenter<HaveListView> {

    /**
     * Request code for RFIDActivity. onActivityResult sends the reads to checkSnListRfid when
     * snGoodsBean names a row, or to checkSnList when it is null.
     */
    private static final int RFID_CODE = 17;

    /**
     * Tag values for hintDialog. initDialog's submit handler compares against literals with the
     * same text, so the constants and those literals must change together.
     */
    private static final String TAG_RESET = "TAG_RESET";
    private static final String TAG_CONFIRM_INVENTORY = "TAG_CONFIRM_INVENTORY";
    /**
     * Suffix added to warehouseId plus pdId to form the Realm key for added goods. Several methods
     * spell the same key with the literal text instead of this constant.
     */
    private static final String TAG_ADD_GOODS = "ADDING_GOODS";
    /**
     * Status label that getUpdateGoods compares with each cached serial's stock status.
     */
    private final String NEW_ADD = Util.getString(R.string.dis_newly_added);

    /**
     * Set only in ListAdapter.instantiateItem. The scrolling calls elsewhere therefore rely on the
     * pager having created at least one page.
     */
    private RecyclerView activityRecycleView;
    /**
     * 盘点单项数据实体对象
     */
    private InventoryBean pDdataBean;
    /**
     * Row whose serials the serial-entry screen or a row-level RFID read is editing.
     * onActivityResult matches the returned serials to goodsList rows by this row's SKU plus
     * batch, so it must be set before either screen opens.
     */
    private InventoryGoodsBean snGoodsBean;
    private boolean rfidRapidIdentification;
    //是否管理多单位
    private boolean allowSelectStorageUnit;
    private HaveListAdapter adapter;
    private ListAdapter pagerAdapter;

    private ListPopupWindow listPopupWindow;
    private HeadPopupWindow headPopupWindow;
    private List<Map<String, String>> popupList;
    /**
     * 所有位置信息
     */
    private List<InventoryLocationBean> locationList;
    /**  goodsList  展示和编辑数据集合**/
    private List<InventoryGoodsBean> goodsList;
    /** 根据库位获取对应的所有产品列表**/
    private List<InventoryCatchBean> locationGoodsList;
    /**
     * Rows of one batch-managed SKU or barcode, rebuilt before each batch choice. Positions picked
     * in batchDialog index into this list, so it must not change while the dialog is open.
     */
    private List<InventoryGoodsBean> thisBatchList;
    /**
     * 上传的盘点数据的集合
     */
    private Set<InventoryUpdateBean> updateGoodsList;
    private List<GoodsSnBean> goodsSnList;

    private HintDialog hintDialog;
    private BatchDialog<InventoryGoodsBean> batchDialog;

    /**
     * Upper-cased box codes already applied in this session. A second scan of the same code is
     * refused, and resetPosition clears the list.
     */
    private List<String> boxList;
    private List<InventoryGoodsBean> mainGoodsList;  //当前界面的数据
    /**
     * MD5 digests of update payloads that are in flight. updateList drops a submission whose
     * payload digest is already present, and removes the digest again when the request ends.
     */
    private Set<String> requestIds;
    /**
     * Update rows restored from a suspended session. setCacheGoods removes each one once it has
     * been applied to a loaded row, so each restored row applies only once.
     */
    private List<InventoryUpdateBean> cacheList;
    /**
     * Added goods restored from a suspended session. setCacheGoods moves those of the current
     * position into goodsList.
     */
    private List<InventoryGoodsBean> addGoodsCacheList; //新增商品缓存
    /**
     * SKU ids already appended by the position searches. Page loads drop rows with these SKUs, so
     * the same row does not appear twice in goodsList.
     */
    private List<String> skuIds;
    /**
     * Merged update rows that are submitted and that are saved for a suspended session.
     * getRealmCache seeds it from Realm, and setPdGoods keeps one row per id, or per position, SKU
     * and batch for added goods.
     */
    private List<InventoryUpdateBean> pdGoodsList;//盘点全部商品列表
    /**
     * Serials from an RFID read whose rows are not on the page yet. They are handed to
     * searchLocationGoodsBatch in one request.
     */
    private List<SerialAndSerial2Bean> pageNoHasList; //上传有的page
    /**
     * Serial codes that could not be placed on any row. They are shown together in one tip dialog
     * after a batch or RFID read.
     */
    private Set<String> noSnList; //上传无sn或者不够的商品列表

    /**
     * Total stock of the order, formatted by CountUtil from the progress response. It is shown as
     * the right side of the counted/stock label.
     */
    private String allStock; //商品总库存
    /**
     * Id of the position whose goods are loaded. It keys checkDataGoods, setCacheGoods, the
     * added-goods map and every position search.
     */
    private String positionsId;
    /**
     * Barcode kept while the add-batch screen is open. When the chosen batch has no row yet,
     * getGoodsInfo looks this barcode up again together with the batch.
     */
    private String batchGoodsBarcode;
    /**
     * False until the first goods page arrives. The first load installs the pager adapter, and
     * from then on ListAdapter.instantiateItem treats each new page as a switch of position.
     */
    private boolean isFirst = false;
    private boolean isShowStock; //库存是否显示
    private boolean inventoryCompleted; // 盘点是否完成
    private boolean isDefaultInventory; //默认盘点库存为0的商品
    private boolean allowToAddGoods; //是否允许盘点新增商品

    /**
     * Sum of the restored counts applied in setCacheGoods. refreshPdAmount adds it to the shown
     * total.
     */
    private double hangCount = 0;  //挂起时已经盘点的数量
    /**
     * Amount one scan adds: 1 for a plain barcode, or the conversion rate returned for an
     * assistant barcode. Batch-dialog picks and add-batch results reuse the last value set here.
     */
    private double convert = 1;

    /**
     * Fraction of counted rows, finish over pdAll, set by setProgress. The classification result
     * treats a value within 0.000001 of 1 as fully counted and just closes.
     */
    private float progress;
    /**
     * Zero-based page index for the current position's goods. Load-more raises it, a failed load
     * lowers it again, and any switch of position sets it back to 0.
     */
    private int pageNo = 0;
    private final int pageSize;
    private int pdAll;//商品总数
    private int finish;//商品已盘点数---后台
    /**
     * Rows counted locally since the screen opened, restored rows included. finish plus newNum
     * drives the progress bar and the prompt shown on completion.
     */
    private int newNum;//新增数量
    private int noPdCount;//无盘点数数量(无商品数量)
    private double allPdAmount; // 已盘点件数

    /**
     * When true, a row must be confirmed by a scan before its count can be typed. Page loads mark
     * every row confirmed when it is false.
     */
    private boolean isNeedConfirmationGoods = false; //是否需要先确认商品

    //盘点新增商品 只存在内存中
    private final Map<String, List<InventoryGoodsBean>> addGoodsListMap = new HashMap<>();
    private List<InventoryGoodsBean> currentPositionAddGoodsList = new ArrayList<>(); //当前盘点的库位盘点的已盘点且未上传的商品列表
    /**
     * allAddGoodsList is what doPendingOrder and savePdGoods write under the added-goods Realm
     * key.
     */
    private List<InventoryGoodsBean> allAddGoodsList = new ArrayList<>(); //所有库位已盘点且未上传的新增商品列表
    /**
     * Last row counted when the order type is "3". Counting a row with a different SKU plus batch
     * first pushes this one through multiPersonInventory.
     */
    private InventoryGoodsBean currentGoods = null;

    /**
     * Service settings read in init. isOpenGichika gates every robot call and the check made
     * before pausing.
     */
    private ServiceUrlBean urlBean;
    /**
     * Request codes dispatched by onActivityResult: serial entry, classification screen, add-batch
     * screen and robot URL settings.
     */
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    private static final int REQUEST_WAREHOUSE_CLASSIFICATIONL = 3;
    private static final int REQUEST_CODE_ADD_BATCH = 4;
    private static final int REQUEST_CODE_SET_GICHIKA = 102;
    /**
     * Robot response listener registered in checkRobotPd and unregistered in onDestroy.
     */
    private RespCallBack mRespCallBack;

    private final String mSnStatus0 = "0";
    private final String mSnStatus2 = "2";
    private boolean snInventoryMode;//是否唯一码盘点模式

    /**
     * Current and previous pager index. On a page change the position at the previous index is
     * reported to the robot before the previous index moves on.
     */
    private int mCurPosition = 0;
    private int mPrePosition = -1;

    // 完成盘点 成功码
    private final String completedSubCode = "0051230146";
    // 完成盘点 取消码
    private final String cancelledSubCode = "0051230147";
    /**
     * Flag sent as the first argument of multiPersonInventory. The dialog shown on a server
     * warning sets it to "1" or "0" through its toggle.
     */
    private String mark = "0";

    // 是否开启缓存机制
    private final boolean cacheOperateData;

    private final HaveListModel haveListModel;

    {
        // An instance initializer runs before any constructor body, which is why the final fields
        // can be assigned here.
        pageSize = 100;
        cacheOperateData = CacheOperateDataHelper.isCacheOperateData();
        haveListModel = new HaveListModel();
    }

    /**
     * Reads the order JSON from the DATA_BEAN extra and the user config flags, then starts the
     * location and progress requests. Both answer asynchronously, so the goods list and the
     * progress fields fill in later. When the JSON does not parse to a bean it shows a toast and
     * returns before initView, so no lists, adapter or listeners are created.
     */
    @Override
    public void init() {
        //重置sn状态,防止上个页面数据残留
        SerialNumCache.clean();
        String dataBean = getView().getActivity().getIntent().getStringExtra("DATA_BEAN");
        pDdataBean = GsonUtil.gsonToBean(dataBean, InventoryBean.class);
        String defaultInventory = UserCache.getCfgValue(UserConfigKeys.CFG_INVENTORY_DEFAULT_DISK_0);
        isDefaultInventory = "1".equals(defaultInventory);

        String cfgRfidRapidIdentification = UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY);
        rfidRapidIdentification = "1".equals(cfgRfidRapidIdentification);

        String multiUnitGoodsStorageUnitManage = UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE);
        if ("1".equals(multiUnitGoodsStorageUnitManage)) {
            allowSelectStorageUnit = true;
        }


        if (pDdataBean == null) {
            ToastUtil.toastFail(R.string.dis_inventory_info_cannot_empty);
            return;
        }
        //是否sn盘点 1普通盘点 4sn盘点
        snInventoryMode = "4".equals(pDdataBean.getPdType());
        String isAllowToAddGoods = UserCache.getCfgValue(UserConfigKeys.CFG_IS_ALLOW_ADDGOODS_FORINVENTORY);
        // Adding goods needs the config flag and an order type other than the common_one string
        // and "2". The check runs before the type is rewritten below, so it sees the type as it
        // came in the intent.
        if ("1".equals(isAllowToAddGoods) && !pDdataBean.getPdType().equals(Util.getString(R.string.common_one)) && !"2".equals(pDdataBean.getPdType())) {
            allowToAddGoods = true;
        }

        if (!snInventoryMode) {
            // Every order outside serial mode is treated as type "1" from here on, and all later
            // code reads the rewritten type.
            pDdataBean.setPdType("1");
        }
        isShowStock = !TextUtils.isEmpty(pDdataBean.getIsStockHide()) && "0".equals(pDdataBean.getIsStockHide());//库存是否显示，0显示
        // initView must run before getRealmCache, which adds restored rows to the pdGoodsList that
        // initView creates. Both requests after it are asynchronous.
        initView();
        getRealmCache();
        getLocationList(pDdataBean.getPdId());
        getPdProgress(pDdataBean.getPdId());
        getView().getScanEditText().setOnScanListener(result -> {
            if (!TextUtils.isEmpty(result)) {
                // Empty scans are ignored. Others are trimmed by InterceptUtil and then resolved
                // by search.
                search(InterceptUtil.interceptBarcode(result));
            }
            return false;
        });

        urlBean = ServiceUrlCache.getServiceUrl();
        // Decides whether rows start unconfirmed. Page loads read it when their response arrives,
        // which is after this assignment.
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("check");

    }

    /**
     * The back key is always consumed. Only the first press inside the OnClickUtils debounce
     * window reaches back(true), which asks before discarding a partial count.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (OnClickUtils.isFirstClick()) {
                back(true);
            }
            return true;
        }

        return false;
    }

    /**
     * Creates every working list, the popups, the dialogs and both adapters, and wires the click
     * handlers. Later methods assume these lists are non-null.
     */
    private void initView() {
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
        pageNoHasList = new ArrayList<>();
        noSnList = new HashSet<>();

        listPopupWindow = new ListPopupWindow(popupList);
        listPopupWindow.initPope();
        initDialog();
        initAdapter();
        pagerAdapter = new ListAdapter();
        listPopupWindow.setOnItemClicklistener(position -> {
            // Exactly one popup entry ends up marked checked, the tapped one.
            for (Map<String, String> map : popupList) {
                map.put("check", "no");
            }
            popupList.get(position).put("check", "yes");
            listPopupWindow.setNewData(popupList);
            getView().getTvOnLocation().setText(popupList.get(position).get("name"));
            // Leaving a position with added rows stores a JSON copy under the old positionsId
            // unless one is already stored. The copy keeps the stored rows intact when the working
            // list is cleared on the next line.
            if (allowToAddGoods && !positionsId.equals(popupList.get(position).get("positionsId"))) {
                if (currentPositionAddGoodsList.size() > 0 && !addGoodsListMap.containsKey(positionsId)) {
                    String gsonString = GsonUtil.gsonString(currentPositionAddGoodsList);
                    List<InventoryGoodsBean> addGoodsBeans = GsonUtil.jsonToList(gsonString, InventoryGoodsBean.class);
                    addGoodsListMap.put(positionsId, addGoodsBeans);
                }
                currentPositionAddGoodsList.clear();
            }
            // positionsId changes before the page switch so that the pager's page set-up loads
            // goods for the new position.
            positionsId = popupList.get(position).get("positionsId");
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
     * Merges the fresh rows of updateGoodsList into pdGoodsList. It first drops earlier rows that
     * match a fresh row on position, SKU and batch, appends the fresh rows, and then collapses the
     * list to one row per id, with id-0 rows keyed by position, SKU and batch when adding goods is
     * allowed. Later rows win: a row with id 12 saved at 3 and counted again at 5 keeps 5. Added
     * rows with an amount of 0 are left out, and the final order follows HashMap iteration.
     */
    private void setPdGoods() {
        if (CollectionUtil.isEmpty(updateGoodsList)) {
            // With no fresh rows pdGoodsList is left as it is, so restored rows survive.
            return;
        }

        if (!CollectionUtil.isEmpty(pdGoodsList)) {
            for (int j = 0; j < pdGoodsList.size(); j++) {
                InventoryUpdateBean bean = pdGoodsList.get(j);
                for (InventoryUpdateBean bean1 : updateGoodsList) {

                    boolean isSame = (bean.getPositionsId() + bean.getSkuId() + bean.getBatchNo()).equals((bean1.getPositionsId() + bean1.getSkuId() + bean1.getBatchNo()));
                    if (isSame) {
                        pdGoodsList.remove(j);
                        break;
                    }
                }
            }
        }
        pdGoodsList.addAll(updateGoodsList);
        Map<Integer, InventoryUpdateBean> goodsBeans = new HashMap<>(16);
        Map<String, InventoryUpdateBean> goodsBeans1 = new HashMap<>(16);
        for (InventoryUpdateBean bean : pdGoodsList) {
            // Id 0 marks rows added during this count. They have no server id, so they are keyed
            // by position, SKU and batch instead.
            if (bean.getId() == 0 && allowToAddGoods) {
                goodsBeans1.put(bean.getPositionsId() + bean.getSkuId() + StringUtil.val(bean.getBatchNo()), bean);
            } else {
                goodsBeans.put(bean.getId(), bean);
            }
        }
        List<InventoryUpdateBean> mergedList = new ArrayList<>();
        for (Integer i : goodsBeans.keySet()) {
            mergedList.add(goodsBeans.get(i));
        }
        if (allowToAddGoods) {
            for (String i : goodsBeans1.keySet()) {
                // An added row whose count is 0 is not uploaded.
                if (goodsBeans1.get(i).getPdAmount() != 0) {
                    mergedList.add(goodsBeans1.get(i));
                }
            }
        }
        pdGoodsList.clear();
        pdGoodsList.addAll(mergedList);
    }

    /**
     * Builds the header menu. Item positions map to actions by index, and the RFID entry exists
     * only when RFID is configured and fast identification is on, so index 4 can be reached only
     * then.
     */
    private void addButtonView() {
        List<String> list = new ArrayList<>();
        list.add(Util.getString(R.string.common_local_setting));
        list.add(ContextHolder.getString(R.string.common_hang_up));
        list.add(ContextHolder.getString(R.string.dis_pause_inventory));
        list.add(ContextHolder.getString(R.string.common_complete_inventory));
        if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
            list.add(ContextHolder.getString(R.string.rfid_rfid_identify));
        }

        headPopupWindow = new HeadPopupWindow(list);
        headPopupWindow.initPope();

        getView().addRightButton(R.mipmap.common_ic_menu, v -> {
            headPopupWindow.show(v);
        });

        headPopupWindow.setOnItemClicklistener(position -> {

            if (position == 0) {
                ARouter.getInstance()
                        .build("/common/inventorySet")
                        .withString("DATA_TYPE", "1")
                        .navigation(getView().getActivity());
            } else if (position == 1) {

                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_suspend_prompt), v -> {
                    if (OnClickUtils.isFirstClick()) {
                        doPendingOrder();
                    }
                });
            } else if (position == 2) {
                if (OnClickUtils.isFirstClick()) {

                    // With the robot on, pausing is refused while more than one position still
                    // lacks a robot acknowledgement. With three positions and one acknowledged,
                    // two are false and the pause is blocked.
                    if (urlBean.isOpenGichika()) {
                        List<Boolean> onLocationReturn = new ArrayList<>();
                        for (InventoryLocationBean bean : locationList) {
                            onLocationReturn.add(bean.isReturn());
                        }
                        if (Collections.frequency(onLocationReturn, false) > 1) {
                            ToastUtil.toastFail(R.string.dis_has_position_un_do_inventpry);
                            return;
                        }
                    }
                    // Pausing submits the counts as not final, without a confirmation prompt.
                    back(false);
                }
            } else if (position == 3) {  //完成盘点
                if (OnClickUtils.isFirstClick()) {
                    completeInventory();
                }
            } else if (position == 4) {
                // Clearing snGoodsBean sends the RFID result to the whole-page check rather than
                // to one row.
                snGoodsBean = null;
                RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
            }
        });
    }

    /**
     * 完成盘点
     */
    private void completeInventory() {
        // pdGoodsList is rebuilt first so that the stock check sees the latest counts of every
        // position.
        getUpdateGoods();
        // Rows counted on the server plus rows counted here are compared with the order total.
        // With pdAll 10, finish 4 and newNum 3 the sum is 7, so the prompt appears.
        if ((finish + newNum) < pdAll) {
            HintDialog hintDialog = new HintDialog(getView().getActivity());
            hintDialog.setTitle(Util.getString(R.string.common_complete_inventory));
            if (snInventoryMode) {
                hintDialog.setContent(Util.getString(R.string.common_complete_sn_inventory_prompt));
            } else {
                hintDialog.setContent(Util.getString(R.string.common_complete_inventory_prompt));
            }
            // The checkbox lets the user count uncounted goods as zero. It is hidden when that is
            // already the configured default.
            if (!isDefaultInventory) {
                hintDialog.setCheckBoxLayout();
            }
            hintDialog.show();
            hintDialog.setSubmitOnclicklistener(v -> {

                hintDialog.dismiss();
                if ("3".equals(pDdataBean.getPdType())) {
                    multiPersonInventory("1");
                } else {
                    // The checkbox choice, or the default-to-zero setting that hides it, is passed
                    // on. The path with everything counted always
                    // passes false.
                    checkGoodsStock(true, isDefaultInventory || hintDialog.getChecked());
                }
            });

        } else {
            // When nothing is left uncounted the order goes straight to the final check, without
            // zeroing.
            if ("3".equals(pDdataBean.getPdType())) {
                multiPersonInventory("1");
            } else {
                checkGoodsStock(true, false);
            }
        }
    }

    /**
     * Suspends the count. It writes pdGoodsList as JSON under warehouseId plus pdId, and the added
     * rows under the same key plus the added-goods suffix, then closes the screen. With nothing
     * counted it closes without writing. If the first write fails, the confirm dialog reopens
     * Realm and runs the whole method again.
     */
    private void doPendingOrder() {
        getUpdateGoods();
        if (pdGoodsList != null && pdGoodsList.size() > 0) {
            String gsonString = GsonUtil.gsonString(pdGoodsList);
            if (RealmUtil.insetString(pDdataBean.getWarehouseId() + pDdataBean.getPdId(), gsonString)) {
                if (allowToAddGoods) {//盘点新增未上传商品列表缓存
                    if (!CollectionUtil.isEmpty(allAddGoodsList)) {
                        String addGoodsCacheString = GsonUtil.gsonString(allAddGoodsList);
                        String tag = pDdataBean.getWarehouseId() + pDdataBean.getPdId() + TAG_ADD_GOODS;
                        RealmUtil.insetString(tag, addGoodsCacheString);
                    }
                }
                ToastUtil.toastSuccess(getString(R.string.common_hang_up_success));
                getView().getActivity().finish();
            } else {
                DialogUtil.confirm(getView().getActivity(), getString(R.string.common_hang_up_fail), view -> {
                    RealmUtil.open();
                    doPendingOrder();
                });
            }
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * Wires the adapter's load-more and row taps. Every tap handler reads its row from goodsList
     * at the tapped position.
     */
    private void initAdapter() {

        adapter = new HaveListAdapter(goodsList, pDdataBean, allowSelectStorageUnit);
        adapter.openLoadAnimation();
        adapter.setOnLoadMoreListener(() -> {
            // pageNo is raised before the request, and getLocationGoods lowers it again if the
            // load fails.
            pageNo++;
            getLocationGoods();
        }, activityRecycleView);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            InventoryGoodsBean item = goodsList.get(position);
            if (view.getId() == R.id.btn_serial) {
                if (OnClickUtils.isFirstClick()) {
                    jumpSerialInput(item);
                }
            } else if (view.getId() == R.id.btn_rfid) {
                snGoodsBean = goodsList.get(position);
                RFIDActivity.startActivityForResult(getView().getActivity(), snGoodsBean.getSkuId(), Collections.emptyList(), RFID_CODE);
            } else if (view.getId() == R.id.iv_batch_lock) {
                // Tapping a locked row unlocks it. Tapping any other row locks it and unlocks all
                // the others, so at most one row is locked after this handler.
                if (goodsList.get(position).isLock()) {
                    goodsList.get(position).setLock(false);
                } else {
                    for (InventoryGoodsBean bean : goodsList) {
                        bean.setLock(false);
                    }
                    goodsList.get(position).setLock(true);
                }
                this.adapter.notifyItemChanged(position);
            } else if (view.getId() == R.id.iv_goods_pic) {
                ShowImageActivity.startActivity(getView().getActivity(), goodsList.get(position).getImgUrl());
            } else if (view.getId() == R.id.tv_goods_num) {
                // When confirmation is required, a row with a barcode must be confirmed by a scan
                // before its count can be typed. Rows without a barcode are exempt.
                if (!item.isConfirmGoods() && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
                    return;
                }
                // In serial mode a serial-managed row is counted only through its serial list.
                if (snInventoryMode && "1".equals(item.getIsSn())) {
                    jumpSerialInput(item);
                    return;
                }

                double inNum;
                // The dialog starts from the current count only when stock is shown; otherwise it
                // starts at 0.
                if (isShowStock) {
                    inNum = goodsList.get(position).getInventoryCount();
                } else {
                    inNum = 0;
                }

                // With storage units enabled, the count is shown in the row's storage unit and
                // converted back to the base unit below.
                double convertInNum = allowSelectStorageUnit ? BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), inNum) : inNum;
                DialogUtil.showInventoryDialog(getView().getActivity(), convertInNum, (result, realData) -> {
                    double countConvert = realData.doubleValue();

                    if (allowSelectStorageUnit) {
                        // An untouched value keeps the exact base count instead of going through
                        // the conversion twice.
                        if (realData.doubleValue() == convertInNum) {
                            countConvert = inNum;
                        } else if (convertInNum != 0 && !NumberUtil.isInteger(countConvert)) { //输入小数结存单位
                            double subNum = DoubleUtil.sub(realData, convertInNum);
                            double subNumCurrentUnit = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), subNum);
                            countConvert = DoubleUtil.doubleAdd(inNum, subNumCurrentUnit);
                        } else {
                            countConvert = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), countConvert);
                        }

                    }
                    // A count below the number of recorded serials drops all serials, so the list
                    // never holds more codes than the count.
                    if (countConvert < item.getSnList().size()) {
                        item.getSnList().clear();
                    }
                    setCount(item, countConvert);
                });
            } else if (view.getId() == R.id.tv_batch_detail) {
                BatchDetailUtil.showBatchDetail(getView().getActivity(), item.getBatchNo(), item.getSkuId(), pDdataBean.getOwnerId());
            } else if (view.getId() == R.id.tv_remarks) {//备注
                // Remarks are capped at 100 characters and saved at once through updateCatch.
                DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), item.getDetailRemark(), 100, result -> {
                    item.setDetailRemark(result);

                    this.adapter.notifyDataSetChanged();
                    Util.playSuccess();

                    //点击备注后直接更新缓存
                    updateCatch();

                });
            } else if (view.getId() == R.id.ll_unit) {
                showGoodsUnitPopWindow(item, view.findViewById(R.id.tv_select_unit), position);
            }

        });
    }



    /**
     * Opens the serial screen for one row with its current serials and no quantity limit. The
     * returned list replaces the row's serials in onActivityResult, matched through snGoodsBean.
     */
    private void jumpSerialInput(InventoryGoodsBean goodsBean) {
        snGoodsBean = goodsBean;
        String title = Util.getString(R.string.common_unique_code_inventory);
        GoodsAddSerialByPositionActivity.start(getView().getActivity(), "盘点", title, "",
                goodsBean.getSkuId(), goodsBean.getBatchNo(), Double.MAX_VALUE, "", goodsBean.getSnList(), pDdataBean.getOwnerId(), REQUEST_CODE_ADD_SERIAL);
    }

    /**
     * Changes only the row's storage unit, which decides the unit the count is shown and typed in.
     * The stored count is not converted here.
     */
    private void showGoodsUnitPopWindow(InventoryGoodsBean bean, View view, int startPosition) {
        DialogUtil.popupNew(bean.getUnitList(), view, (postion -> {
            String unitName = bean.getUnitList().get(postion).getUnitName();
            if (!StringUtil.val(bean.getStorageUnit()).equals(unitName)) {
                bean.setStorageUnit(unitName);
                adapter.notifyItemChanged(startPosition);
            }
        }));
    }

    /**
     * Sets up the reusable hint and batch dialogs. The hint dialog's action depends on the tag set
     * just before it is shown.
     */
    private void initDialog() {
        batchDialog = new BatchDialog<>(getView().getActivity());
        hintDialog = new HintDialog(getView().getActivity());
        // The new-batch button is offered only when adding goods is allowed.
        batchDialog.getBatchCreatView().setVisibility(this.allowToAddGoods?View.VISIBLE:View.GONE);
        hintDialog.setSubmitOnclicklistener(view -> {
            hintDialog.dismiss();
            if (OnClickUtils.isFirstClick()) {
                String tag = view.getTag().toString();
                if (tag.equals("TAG_RESET")) {
                    resetPosition();
                } else if (tag.equals("TAG_CONFIRM_INVENTORY")) {
                    back(false);
                }
            }
        });

        // A batch pick counts every goodsList row with that SKU and batch by the last scan's
        // convert and locks it, unlocking the other batches of the SKU. Serial rows open the
        // serial screen instead and are not counted here.
        batchDialog.setOnItemClicklistener((adapter, view, position) -> {
            batchDialog.dismiss();
            final InventoryGoodsBean bean = thisBatchList.get(position);
            InventoryGoodsBean goodsListBean=null;
            for (final InventoryGoodsBean goodsBean : goodsList) {
                if (goodsBean.getSkuId().equals(bean.getSkuId())) {
                    if (goodsBean.getBatchNo().equals(bean.getBatchNo())) {
                        goodsBean.setLock(true);
                        if(snInventoryMode && "1".equals(goodsBean.getIsSn())){
                            jumpSerialInput(goodsBean);
                            continue;
                        }
                        if (goodsBean.getIsPd() == 0) {
                            goodsBean.setIsPd(1);
                            newNum++;
                        }
                        goodsBean.setInventoryCount(goodsBean.getInventoryCount() + convert);
                        goodsListBean = goodsBean;
                    } else {
                        goodsBean.setLock(false);
                    }
                }
            }

            // Nothing is refreshed when the only match was a serial row.
            if(goodsListBean!=null) {
                refreshAdapter(goodsListBean);
            }

        });

        // A new batch starts from the first gathered row's barcode. getGoodsDetail opens the
        // add-batch screen, and its result returns under REQUEST_CODE_ADD_BATCH.
        batchDialog.getBatchCreatView().setOnClickListener(view -> {
            batchDialog.dismiss();
            InventoryGoodsBean bean = thisBatchList.get(0);
            batchGoodsBarcode = BarcodeUtil.baseBarcode(thisBatchList.get(0).getSkuBarcode());
            getGoodsDetail(bean.getSkuBarcode(), bean.getSkuId());
        });

    }

    /**
     * Looks the goods up by base barcode for the order's owner and opens the add-batch screen for
     * the entry with the given SKU. If no entry has that SKU, nothing happens.
     */
    private void getGoodsDetail(String barcode, String skuId) {
        CommonModel.getGoodsDetail(BarcodeUtil.baseBarcode(barcode), pDdataBean.getOwnerId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> result) {
                // The screen may be gone when the response arrives, so view access is skipped
                // then.
                if (HaveListInventoryPresenter.this.getView() == null) {
                    return;
                }
                if (result.getCode() == 200) {
                    List<ReceiveGoods> data = result.getResult().getData();
                    if (data != null && data.size() > 0) {
                        ReceiveGoods bean = null;
                        for (ReceiveGoods goodsBean : data) {
                            if (skuId.equals(goodsBean.getSkuId())) {
                                bean = goodsBean;
                                break;
                            }
                        }
                        if (bean != null) {
                            ARouter.getInstance().build("/common/addBatch")
                                    .withString("skuId", bean.getSkuId())
                                    .withInt("isPeriodManage", bean.getIsPeriodManage())
                                    .withString("shelfLife", bean.getShelfLife())
                                    .withString("shelfLiftUnit", bean.getShelfLiftUnit())
                                    .withString("ownerId", pDdataBean.getOwnerId())
                                    .withBoolean("filterFreeze", true)
                                    .navigation(HaveListInventoryPresenter.this.getView().getActivity(), REQUEST_CODE_ADD_BATCH);
                        }
                    } else {
                        PrintUtil.toastMakeText(ResponseUtil.error(result));
                        Util.playFail();
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(result));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (HaveListInventoryPresenter.this.getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });

    }

    /**
     * Resolves one scan or typed keyword. The first pass takes the first row whose barcode matches
     * and that is batch-managed, has no batch or is still below its stock, or else the first row
     * whose name contains the keyword, and it collects rows whose main barcode equals the keyword.
     * A main-barcode hit overrides that choice, and several hits open a picker. With no pick, the
     * code is tried as a serial, which falls back to a box and then to the position search.
     */
    private void search(String keyword) {
        // The input box is cleared first so that the next scan starts empty.
        getView().getScanEditText().setText("");
        String searchKey = keyword;
        int scanType = 0;
        InventoryGoodsBean dataBean = new InventoryGoodsBean();
        mainGoodsList.clear();
        for (InventoryGoodsBean bean : goodsList) {
            int match = BarcodeUtil.match(bean.getSkuBarcode(), searchKey);
            // A fully counted row of a SKU without batch management that still carries a batch is
            // skipped here, so a second row with the same barcode can be picked.
            if(match!=0 && ("1".equals(bean.getBatchIdTab())||TextUtils.isEmpty(bean.getBatchNo())||bean.getInventoryCount()<bean.getStock())) {
                scanType = match;
                dataBean = bean;
                break;
            }
            // A name match is treated as a plain match with scan type 1.
            if(match==0&&!TextUtils.isEmpty(bean.getGoodsName())&&bean.getGoodsName().contains(searchKey)) {
                scanType = 1;
                dataBean = bean;
                break;
            }

            // Main-barcode hits are kept once per SKU barcode. A break in the first pass also
            // stops this collection at the picked row.
            if(!TextUtils.isEmpty(bean.getMainBarcode()) && searchKey.equalsIgnoreCase(bean.getMainBarcode())) {
                if(!CollectionUtil.isEmpty(mainGoodsList)){
                    Set<String> containsBarCodeSet = new HashSet<>();
                    for(InventoryGoodsBean mainGoodsBean : mainGoodsList){
                        containsBarCodeSet.add(mainGoodsBean.getSkuBarcode());
                    }
                    if(!containsBarCodeSet.contains(bean.getSkuBarcode())){
                        mainGoodsList.add(bean);
                    }
                }else {
                    mainGoodsList.add(bean);
                }
            }
        }
        // In the second pass any barcode match confirms its row, and the first row without batch
        // management that carries a batch is picked even when it is fully counted.
        if (scanType == 0) {
            for (InventoryGoodsBean bean : goodsList) {
                int match = BarcodeUtil.match(bean.getSkuBarcode(), searchKey);
                if(match!=0) {
                    bean.setConfirmGoods(true);
                    if (!"1".equals(bean.getBatchIdTab()) && !TextUtils.isEmpty(bean.getBatchNo())) {
                        scanType = match;
                        dataBean = bean;
                        break;
                    }
                }

            }
        }
        // A single main-barcode hit is used directly. Several hits open SelectGoodsActivity, whose
        // choice returns under StringKey.REQUESTCODE.
        if (mainGoodsList != null && mainGoodsList.size() > 0) {
            if (mainGoodsList.size() == 1) {
                dataBean = mainGoodsList.get(0);
                scanType = 1;
            } else {
                SelectGoodsActivity.start(getView().getActivity(), mainGoodsList);
                return;
            }
        }
        final InventoryGoodsBean data = dataBean;
        if (scanType == 0) {
            // A repeat of a box code already applied stops here.
            if (boxList.contains(keyword.toUpperCase())) {
                ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                return;
            }
            checkSn(searchKey);
        } else if (scanType == 2) {

            // A match result of 2 needs the assistant barcode's conversion rate, which is fetched
            // before the count is raised.
            CommonPresenter.getAssistBarcodeConvert(keyword, dataBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> convertBeans) {
                    convert = BarcodeUtil.getAssistCodeConvert(convertBeans, data.getUnit());
                    setSearchGoods(data, keyword, convert);
                }
            });
        } else {
            // Any other match adds one base unit.
            setSearchGoods(dataBean, keyword, 1);
        }
    }

    /**
     * Adds convert to the row the scan resolved to. For batch-managed goods, all rows with the
     * same base barcode are gathered: a locked one receives the count, several rows with none
     * locked open the batch dialog, and a single row is locked and counted. Serial rows in serial
     * mode open the serial screen instead. Example with convert 1: batches A (locked) and B of one
     * barcode add 1 to A; with neither locked the dialog opens.
     */
    private void setSearchGoods(InventoryGoodsBean dataBean, String keyword, double convert) {
        this.convert = convert;
        // Missing flags default to "0" so that the string checks below treat them as off.
        if (dataBean.getBatchIdTab() == null) {
            dataBean.setBatchIdTab("0");
        }
        if (dataBean.getIsSn() == null) {
            dataBean.setIsSn("0");
        }
        if ("1".equals(dataBean.getBatchIdTab())) {
            thisBatchList.clear();
            boolean isLock = false;
            for (InventoryGoodsBean bean : goodsList) {
                String baseBarcode = BarcodeUtil.baseBarcode(bean.getSkuBarcode());
                if (baseBarcode.equalsIgnoreCase(keyword) && "1".equals(bean.getBatchIdTab())) {
                    thisBatchList.add(bean);
                    if (bean.isLock()) {
                        if (bean.getIsPd() == 0) {
                            bean.setIsPd(1);
                            newNum++;
                        }
                        isLock = true;
                        dataBean = bean;
                    }
                }
            }
            // The dialog also opens for a single unlocked row when adding is allowed, because the
            // dialog carries the new-batch button.
            if (thisBatchList.size() > 1 || (thisBatchList.size() == 1 && !isLock && allowToAddGoods)) {
                if (!isLock) {
                    batchDialog.setAdapter(thisBatchList);
                    batchDialog.show();
                    return;
                }else if(snInventoryMode && "1".equals(dataBean.getIsSn())){
                    jumpSerialInput(dataBean);
                    return;
                }
                dataBean.setInventoryCount(dataBean.getInventoryCount() + convert);
            } else {
                // Here thisBatchList holds one row, or none when the keyword was not a base
                // barcode (a name match, for example). The resolved row itself is counted and
                // locked.
                if(snInventoryMode && "1".equals(dataBean.getIsSn())){
                    jumpSerialInput(dataBean);
                    return;
                }
                if (dataBean.getIsPd() == 0) {
                    dataBean.setIsPd(1);
                    newNum++;
                }
                dataBean.setLock(true);
                dataBean.setInventoryCount(dataBean.getInventoryCount() + convert);
            }
        } else {
            if(snInventoryMode && "1".equals(dataBean.getIsSn())){
                jumpSerialInput(dataBean);
                return;
            }
            if (dataBean.getIsPd() == 0) {
                dataBean.setIsPd(1);
                newNum++;
            }
            dataBean.setInventoryCount(dataBean.getInventoryCount() + convert);
        }
        dataBean.setConfirmGoods(true);
        refreshAdapter(dataBean);
    }

    /**
     * Treats the code as a box when box codes are configured; otherwise, or when the lookup fails,
     * it passes the code to the position search. A box is applied only when every non-empty box
     * line matches rows on the page by SKU plus batch. Each matched row then gets the line's count
     * and box id and moves to the top.
     */
    private void searchBoxCode(String keyword) {
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            searchLocationGoods(keyword, "", "");
            return;
        }
        CommonPresenter.getBoxInfo(getView().getActivity(), DFCacheHelper.getStore(), pDdataBean.getOwnerId(), keyword, new CallBack<List<BoxGoodsBean>>() {
            @Override
            public void onSuccess(List<BoxGoodsBean> data) {
                // Null batches become "" and zero-count lines are removed before matching. A box
                // whose lines are all zero ends with no lines and passes the check below with
                // nothing to add.
                Iterator iterator = data.listIterator();
                while (iterator.hasNext()){
                    BoxGoodsBean boxGoodsBean = (BoxGoodsBean) iterator.next();
                    if(boxGoodsBean.getBatchNo()==null){
                        boxGoodsBean.setBatchNo("");
                    }
                    if(DoubleUtil.equals(boxGoodsBean.getBoxCount(), 0.0)){
                        iterator.remove();
                    }
                }
                int count = 0;
                for (BoxGoodsBean bean : data) {
                    for(InventoryGoodsBean goodsBean:goodsList){
                        if((bean.getSkuId() + bean.getBatchNo()).equals(goodsBean.getSkuId() + goodsBean.getBatchNo())){
                            // In serial mode, any box serial already on the row stops the whole
                            // box with a toast.
                            if(snInventoryMode && bean.getIsSn()==1 && CollectionUtil.isNotEmpty(bean.getSnInoutList())){
                                List<SerialAndSerial2Bean> searchSnList = new ArrayList<>();
                                for(BoxGoodsBean.SnInoutListBean snInoutListBean:bean.getSnInoutList()){
                                    SerialAndSerial2Bean snBean = new SerialAndSerial2Bean(snInoutListBean.getSn(), snInoutListBean.getSn2(), snInoutListBean.getBatchNo(), "", snInoutListBean.getSkuId(), snInoutListBean.getPositionsId());
                                    if(!CollectionUtil.isEmpty(goodsBean.getSnList()) && goodsBean.getSnList().contains(snBean)){
                                        ToastUtil.toastFail("唯一码"+snInoutListBean.getSn()+"已扫描！");
                                        return;
                                    }
                                    snBean.setSearchSn1(true);
                                    searchSnList.add(snBean);
                                }
                                if(bean.getSnInoutList().size()!=searchSnList.size()){
                                    break;
                                }
                            }
                            count++;
                        }
                    }
                }

                // Each line that matches a row raises count by one, so equality means every line
                // found a row.
                if (count == data.size()) {
                    if (boxList.contains(keyword.toUpperCase())) {
                        ToastUtil.toastFail(Util.getString(R.string.common_repeat_scan_box));
                        return;
                    }
                    Util.playSuccess();
                    // The box code is recorded before the counts are applied, so a later scan of
                    // it is refused.
                    boxList.add(keyword.toUpperCase());

                    for (BoxGoodsBean boxGoodsBean : data) {
                        for (int i = 0; i < goodsList.size(); i++) {
                            InventoryGoodsBean goodsBean = goodsList.get(i);
                            if ((boxGoodsBean.getSkuId() + boxGoodsBean.getBatchNo()).equals(goodsBean.getSkuId() + goodsBean.getBatchNo())) {
                                goodsBean.setInventoryCount(goodsBean.getInventoryCount() + boxGoodsBean.getBoxCount());
                                goodsBean.getBoxList().add(boxGoodsBean.getBoxId());
                                // setBoxGoodsCount marks the row counted, leaves it the only
                                // locked row and scrolls to the top.
                                setBoxGoodsCount(goodsBean, goodsBean.getInventoryCount());
                                if(snInventoryMode && "1".equals(goodsBean.getIsSn()) && !CollectionUtil.isEmpty(boxGoodsBean.getSnInoutList())){
                                    updateGoodsSnList(goodsBean, boxGoodsBean);
                                }
                                // The updated row moves to the top of the list.
                                goodsList.remove(goodsBean);
                                goodsList.add(0, goodsBean);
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
            public void onFail(String res) {
                super.onFail(res);
                searchLocationGoods(keyword, "", "");
            }
        });

    }

    /**
     * Appends every serial from the box to the row's list, and creates the list when the row has
     * none.
     */
    private void updateGoodsSnList(InventoryGoodsBean goodsListBean, BoxGoodsBean boxGoodsBean){
        List<SerialAndSerial2Bean> snList;
        if(!CollectionUtil.isEmpty(goodsListBean.getSnList())){
            snList = goodsListBean.getSnList();
        }else {
            snList = new ArrayList<>();
        }
        for(BoxGoodsBean.SnInoutListBean snInoutListBean:boxGoodsBean.getSnInoutList()){
            snList.add(new SerialAndSerial2Bean(snInoutListBean.getSn(), snInoutListBean.getSn2(), snInoutListBean.getBatchNo(), "", snInoutListBean.getSkuId(), snInoutListBean.getPositionsId()));
        }
        goodsListBean.setSnList(snList);
    }

    /**
     * Marks the row counted, sets its count to i and leaves it the only locked row in goodsList.
     * For batch-managed goods it also rebuilds thisBatchList with the rows of the same SKU.
     */
    private void setBoxGoodsCount(InventoryGoodsBean goodsBean, double i) {
        if (goodsBean.getIsPd() == 0) {
            goodsBean.setIsPd(1);
            newNum++;
        }

        if ("1".equals(goodsBean.getBatchIdTab())) {
            thisBatchList.clear();
            for (InventoryGoodsBean inventoryGoodsBean : goodsList) {
                if (inventoryGoodsBean.getSkuId().equalsIgnoreCase(goodsBean.getSkuId()) && "1".equals(inventoryGoodsBean.getBatchIdTab())) {
                    thisBatchList.add(inventoryGoodsBean);
                }
            }
            if (thisBatchList.size() > 1 && !goodsBean.isLock()) {
                goodsBean.setLock(true);
                for (InventoryGoodsBean inventoryGoodsBean : goodsList) {
                    if (!(inventoryGoodsBean.getBatchNo() + inventoryGoodsBean.getSkuId()).equals(goodsBean.getBatchNo() + goodsBean.getSkuId())) {
                        inventoryGoodsBean.setLock(false);
                    }
                }
            }
            goodsBean.setLock(true);
            goodsBean.setInventoryCount(i);
        } else {
            goodsBean.setInventoryCount(i);
        }

        for (InventoryGoodsBean bean : goodsList) {
            if (bean == goodsBean) {
                bean.setLock(true);
            } else {
                bean.setLock(false);

            }
        }
        activityRecycleView.scrollToPosition(0);
    }

    /**
     * Plays the success sound, moves a counted top row to the end, puts dataBean at the top,
     * redraws, scrolls up and saves through updateCatch. Example: if the top row has count 2 and
     * row X was just scanned, the old top row goes last and X comes first. goodsList must not be
     * empty.
     */
    private void refreshAdapter(InventoryGoodsBean dataBean) {
        Util.playSuccess();
        InventoryGoodsBean bean = goodsList.get(0);
        if (bean.getInventoryCount() > 0) {
            goodsList.remove(bean);
            goodsList.add(goodsList.size(), bean);
        }
        goodsList.remove(dataBean);
        goodsList.add(0, dataBean);
        adapter.notifyDataSetChanged();
        activityRecycleView.scrollToPosition(0);
        updateCatch();

        // For type "3" orders, a change to a different SKU plus batch first uploads the previous
        // row as still in progress.
        if("3".equals(pDdataBean.getPdType())) {
            if (currentGoods != null && !(currentGoods.getSkuId() + currentGoods.getBatchNo()).equals(dataBean.getSkuId() + dataBean.getBatchNo())) {
                //正在盘点的货品已切换
                multiPersonInventory("0");
            }
            currentGoods = dataBean;

        }


    }



    /**
     * Routes results by request code. Cancelled results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Picker result: the chosen SKU is counted by one base unit, using the barcode returned
        // with it.
        if (requestCode == StringKey.REQUESTCODE) {
            // 选择货品返回
            String skuId = data.getStringExtra("SELECT_GOODS");
            String barCode = data.getStringExtra("SELECT_GOODS_BARCODE");
            for (InventoryGoodsBean dataBean : goodsList) {
                if (dataBean.getSkuId().equals(skuId)) {
                    setSearchGoods(dataBean, barCode, 1.0);
                    break;
                }
            }
        } else if (requestCode == RFID_CODE) {
            ArrayList<String> rfidList = data.getStringArrayListExtra("RFID_LIST");
            if (!CollectionUtil.isEmpty(rfidList)) {
                if (snGoodsBean != null) {
                    checkSnListRfid(rfidList, snGoodsBean);
                } else {
                    checkSnList(rfidList);
                }
            }
        } else if (requestCode == REQUEST_CODE_SET_GICHIKA) {
            // Returning from the robot URL settings retries sending the positions.
            checkRobotPd(locationList);
        } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {//唯一码
            String sn = data.getStringExtra("snList");
            if (StringUtil.isNotEmpty(sn)) {
                //遍历去比较查找sn码对应的
                List<SerialAndSerial2Bean> forResult = GsonUtil.jsonToList(sn, SerialAndSerial2Bean.class);
                // Rows are matched to snGoodsBean by SKU plus batch, and the count moves by the
                // change in serial count. With 3 serials and a count of 5, a return of 4 serials
                // gives 6.
                for (int i = 0; i < goodsList.size(); i++) {
                    InventoryGoodsBean dataBean = goodsList.get(i);
                    if ((dataBean.getSkuId() + dataBean.getBatchNo())
                            .equals(snGoodsBean.getSkuId() + snGoodsBean.getBatchNo())) {
                        double diffNum = forResult.size() - dataBean.getSnList().size();
                        dataBean.setSnList(forResult);
                        setCount(dataBean, dataBean.getInventoryCount() + diffNum);
                    }
                }
            }
        } else if (requestCode == REQUEST_WAREHOUSE_CLASSIFICATIONL) {
            //进度已满则直接退出，已完成盘点操作则执行完成盘点，否则退出当前Activity
            if ((1f - progress) < 0.000001) {
                getView().getActivity().finish();
                return;
            }
            // inventoryCompleted was set by updateList from its completion flag.
            if (inventoryCompleted) {
                doCompleteInventory(isDefaultInventory);
            } else {
                getView().getActivity().finish();
            }
        } else if (requestCode == REQUEST_CODE_ADD_BATCH) {
            // A new or chosen batch for a row already gathered in thisBatchList is counted like a
            // batch-dialog pick. Otherwise the remembered barcode is looked up again with the
            // batch so that a row can be added.
            ReceiveGoods.BatchInfoBean batchInfo = data.getParcelableExtra("batch");
            if (batchInfo != null) {
                String batchNo = StringUtil.val(batchInfo.getBatchNo());
                String skuId = batchInfo.getSkuId();
                InventoryGoodsBean sameBatchGoods = null;
                if (!CollectionUtil.isEmpty(thisBatchList)) {
                    for (InventoryGoodsBean goods : thisBatchList) {
                        if ((goods.getSkuId() + StringUtil.val(goods.getBatchNo())).equals(skuId + batchNo)) {
                            sameBatchGoods = goods;
                            break;
                        }
                    }
                }
                if (sameBatchGoods != null) {
                    InventoryGoodsBean sameGoods = null;
                    for (InventoryGoodsBean oldGoods : goodsList) {
                        if (oldGoods.getSkuId().equals(skuId)) {
                            if (oldGoods == sameBatchGoods) {
                                oldGoods.setLock(true);
                                if (snInventoryMode && "1".equals(oldGoods.getIsSn())) {
                                    jumpSerialInput(oldGoods);
                                    continue;
                                }
                                if (oldGoods.getIsPd() == 0) {
                                    oldGoods.setIsPd(1);
                                    newNum++;
                                }
                                oldGoods.setInventoryCount(oldGoods.getInventoryCount() + convert);
                                sameGoods = oldGoods;
                            } else {
                                oldGoods.setLock(false);
                            }
                        }
                    }
                    if (sameGoods != null) {
                        refreshAdapter(sameGoods);
                    }
                } else {
                    getGoodsInfo(batchGoodsBarcode, batchNo);
                }
            }
        }
    }

    /**
     * 根据条码查询货品，校验货主、唯一码盘点模式及仓库后，将货品新增到盘点列表
     */
    private void getGoodsInfo(final String code, String batchNo) {
        // Type "1" asks the goods endpoint for a barcode lookup. The progress indicator is cleared
        // in onComplete.
        Map<String, String> params = new ArrayMap<>();
        params.put("barCode", code);
        params.put("warehouseId", DFCacheHelper.getStore());
        params.put("type", "1");
        getView().showProgress(true);
        CommonModel.checkGoods(params, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> wrapperBeanDFResponse) {
                if (wrapperBeanDFResponse.getCode() == 200) {
                    CheckGoodsWrapperBean wrapperBean = wrapperBeanDFResponse.getResult().getData();
                    if (wrapperBean != null) {
                        // Only a type 1 wrapper is read as goods; any other type goes to onError
                        // with a fixed message.
                        if (wrapperBean.getType() == 1) {
                            CheckGoodsBean checkGoodsBean = CheckGoodsWrapperUtil.wrapperToBean(wrapperBean, CheckGoodsBean.class);
                            if (checkGoodsBean == null || CollectionUtil.isEmpty(checkGoodsBean.getData())) {
                                ToastUtil.toastFail(ResponseUtil.errorNoData(wrapperBeanDFResponse.getResult().getContextId()));
                                return;
                            }
                            CheckGoodsBean.DataBean dataBean = null;
                            for (CheckGoodsBean.DataBean chedData : checkGoodsBean.getData()) {
                                // The first entry of the order's owner is used.
                                if (chedData.getGoodsDTO().getOwnerId().equals(pDdataBean.getOwnerId())) {
                                    dataBean = chedData;
                                    break;
                                }
                            }
                            if (dataBean == null) {
                                ToastUtil.toastFail("当前货主不存在该货品", wrapperBeanDFResponse.getResult().getContextId());
                                return;
                            }
                            if (snInventoryMode && !Util.getString(R.string.common_one).equals(dataBean.getGoodsDTO().getIsSerailManagement())) {
                                ToastUtil.toastFail("唯一码盘点模式，只能新增唯一码管理的货品！", wrapperBeanDFResponse.getResult().getContextId());
                                return;
                            }
                            // The goods must belong to the warehouse whose name matches the
                            // current store name.
                            if (TextUtils.isEmpty(dataBean.getGoodsDTO().getWarehouseName()) ||
                                    !dataBean.getGoodsDTO().getWarehouseName().equals(DFCacheHelper.getStoreName())) {
                                ToastUtil.toastFail("当前仓库不存在该货品！", wrapperBeanDFResponse.getResult().getContextId());
                                return;
                            }
                            // 判断是不是批次管理
                            if (TextUtils.isEmpty(batchNo) && Util.getString(R.string.common_one).equals(dataBean.getGoodsDTO().getIsBatchManagement())) {
                                batchGoodsBarcode = code;
                                // 批次管理且没有获取批次号需要添加新批次
                                ARouter.getInstance().build("/common/addBatch")
                                        .withString("skuId", dataBean.getGoodsDTO().getSkuId())
                                        .withInt("isPeriodManage", dataBean.getGoodsDTO().getIsPeriodManage())
                                        .withString("shelfLife", dataBean.getGoodsDTO().getShelfLife())
                                        .withString("shelfLiftUnit", dataBean.getGoodsDTO().getShelfLiftUnit())
                                        .withString("ownerId", pDdataBean.getOwnerId())
                                        .withBoolean("filterFreeze", true)
                                        .navigation(getView().getActivity(), REQUEST_CODE_ADD_BATCH);
                                return;
                            }

                            // The new row mirrors the goods data with id 0, stock 0 and the added
                            // flag, so the upload code can tell it apart from server rows.
                            InventoryGoodsBean newGoodsBean = new InventoryGoodsBean();
                            newGoodsBean.setGoodsName(dataBean.getGoodsDTO().getGoodsName());
                            newGoodsBean.setGoodsId(dataBean.getGoodsDTO().getGoodsId());
                            newGoodsBean.setGoodsNo(dataBean.getGoodsDTO().getGoodsNo());
                            newGoodsBean.setUnit(dataBean.getGoodsDTO().getBaseUnitName());
                            newGoodsBean.setSkuBarcode(dataBean.getGoodsDTO().getSkuBarcode());
                            newGoodsBean.setMainBarcode(dataBean.getGoodsDTO().getMainBarcode());
                            newGoodsBean.setSkuId(dataBean.getGoodsDTO().getSkuId());
                            newGoodsBean.setSkuName(dataBean.getGoodsDTO().getSkuName());
                            newGoodsBean.setBatchIdTab(dataBean.getGoodsDTO().getIsBatchManagement());
                            newGoodsBean.setIsSn(dataBean.getGoodsDTO().getIsSerailManagement());
                            newGoodsBean.setGoodsWeight(dataBean.getGoodsDTO().getSkuWeight());
                            if (!TextUtils.isEmpty(dataBean.getGoodsDTO().getImgUrl())) {
                                newGoodsBean.setImgUrl(GsonUtil.fromJson(dataBean.getGoodsDTO().getImgUrl(), ImageBean.class));
                            }
                            newGoodsBean.setId(0);
                            newGoodsBean.setPdId(pDdataBean.getPdId());
                            // The position is copied from the first shown row, so goodsList must
                            // hold at least one row.
                            newGoodsBean.setPositionsId(goodsList.get(0).getPositionsId());
                            newGoodsBean.setPositionsName(goodsList.get(0).getPositionsName());
                            newGoodsBean.setConfirmGoods(true);
                            newGoodsBean.setStock(0.0);
                            newGoodsBean.setIsNew(1);
                            boolean hasStock = false;
                            // A stock record for the current position and this batch lets the row
                            // be added without the server check.
                            if (!CollectionUtil.isEmpty(dataBean.getPdaPositionsStocks())) {
                                for (CheckGoodsBean.DataBean.PdaPositionsStocksBean stocksBean : dataBean.getPdaPositionsStocks()) {
                                    if ((positionsId + StringUtil.val(batchNo)).equals(stocksBean.getPositionsId() + StringUtil.val(stocksBean.getBatchNo()))) {
                                        hasStock = true;
                                        newGoodsBean.setStock(NumberUtil.parseDouble(stocksBean.getStock()));
                                        newGoodsBean.setStorageUnit(stocksBean.getStorageUnit());
                                        break;
                                    }
                                }
                            }
                            if (hasStock) {
                                // pdAll grows so that the progress denominator includes the added
                                // row.
                                pdAll++;
                                goodsList.add(0, newGoodsBean);
                                currentPositionAddGoodsList.add(newGoodsBean);
                                allAddGoodsList.add(newGoodsBean);
                                if (allowSelectStorageUnit) {
                                    // 如果允许添加货品时选择存储单位，
                                    List<InventoryGoodsBean> fetchUnitGoodsList = new ArrayList<>();
                                    fetchUnitGoodsList.add(newGoodsBean);
                                    // Counting continues in getGoodsInfosBySkuIds once the unit
                                    // list arrives.
                                    getGoodsInfosBySkuIds(fetchUnitGoodsList, true);
                                    return;
                                } else {
                                    if (snInventoryMode && Util.getString(R.string.common_one).equals(newGoodsBean.getIsSn()) && allowToAddGoods) {
                                        jumpSerialInput(newGoodsBean);
                                    } else {
                                        newGoodsBean.setIsPd(1);
                                        newNum++;
                                        // The scan that found the goods counts as one base unit.
                                        newGoodsBean.setInventoryCount(1.0);
                                        if (!TextUtils.isEmpty(batchNo)) {
                                            // A row with a batch is locked, and the other rows of
                                            // the same SKU are unlocked.
                                            newGoodsBean.setLock(true);
                                            for (InventoryGoodsBean goods : goodsList) {
                                                if (newGoodsBean.getSkuId().equals(goods.getSkuId()) && newGoodsBean != goods) {
                                                    goods.setLock(false);
                                                }
                                            }
                                        }
                                        // 如果不是唯一码管理，就新增盘点数量
                                        refreshAdapter(newGoodsBean);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // Without stock here, the server must first allow the goods on
                                // this position.
                                verifyGoodsAndPosition(newGoodsBean, batchNo);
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
                if (getView() == null) return;
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                if (getView() == null) return;
                getView().showProgress(false);
            }
        });
    }


    /**
     * Adds rows for RFID serials whose goods are not on the page. The distinct base barcodes of
     * the serial codes go in one type "4" lookup. The serials are then grouped by SKU plus batch
     * and checked against owner and warehouse, and each group becomes one row counted by its
     * serial count: directly when the position holds stock, or else after one combined server
     * check. Rejected serials go to noSnList and are shown together.
     */
    private void getGoodsInfoBatch(List<SerialAndSerial2Bean> pageNoHasList) {
        Set<String> numberSet = new HashSet<>();
        for (SerialAndSerial2Bean pdGoodsSn : pageNoHasList) {
            numberSet.add(BarcodeUtil.baseBarcode(pdGoodsSn.getSn()));
        }
        String sns = TextUtils.join(",", numberSet);
        Map<String, String> map = new ArrayMap<>();
        String warehouseId = DFCacheHelper.getStore();
        //查询货品信息接口: checkGoods
        map.put("barCode", sns);
        map.put("warehouseId", warehouseId);
        map.put("type", "4");
        getView().showProgress(true);
        CommonModel.checkGoods(map, new DFHttpCallBack<DFResponse<CheckGoodsWrapperBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<CheckGoodsWrapperBean> data) {
                if (data.getCode() == 200) {
                    CheckGoodsWrapperBean response = data.getResult().getData();
                    if (response != null) {
                        CheckGoodsBean result = CheckGoodsWrapperUtil.wrapperToBean(response, CheckGoodsBean.class);
                        if (result == null || CollectionUtil.isEmpty(result.getData())) {
                            ToastUtil.toastFail(ResponseUtil.errorNoData(data.getResult().getContextId()));
                            return;
                        }
                        // Keyed by SKU and batch, so every scanned code of a SKU and batch is kept
                        // and becomes one of that row's serials. The same SKU in two batches makes
                        // two rows, as on the page.
                        Map<String, List<SerialAndSerial2Bean>> snMap = new HashMap<>();
                        for (SerialAndSerial2Bean page : pageNoHasList) {
                            String snKey = page.getSkuId() + StringUtil.val(page.getBatchNo());
                            if (!snMap.containsKey(snKey)) {
                                snMap.put(snKey, new ArrayList<>());
                            }
                            snMap.get(snKey).add(page);
                        }
                        List<InventoryGoodsBean> catchList = new ArrayList<>();
                        List<InventoryGoodsBean> verifyGoods = new ArrayList<>();
                        for (List<SerialAndSerial2Bean> snGoodsList : snMap.values()) {
                            // The first serial of a group stands for the group's SKU and batch.
                            SerialAndSerial2Bean snGoods = snGoodsList.get(0);
                            CheckGoodsBean.DataBean datum = null;
                            // The loop has no break, so the last response entry with the SKU is
                            // used.
                            for (CheckGoodsBean.DataBean item : result.getData()) {
                                if (snGoods.getSkuId().equals(item.getGoodsDTO().getSkuId())) {
                                    datum = item;
                                }
                            }
                            // Scanned SKUs that the server did not return are skipped.
                            if (datum == null) continue;
                            // 判断货主货品，仓库
                            if (!datum.getGoodsDTO().getOwnerId().equals(pDdataBean.getOwnerId())) {
                                for (SerialAndSerial2Bean failSn : snGoodsList) {
                                    noSnList.add(failSn.getSn());
                                }
                                continue;
                            }
                            if (TextUtils.isEmpty(datum.getGoodsDTO().getWarehouseName()) || !datum.getGoodsDTO().getWarehouseName().equals(DFCacheHelper.getStoreName())) {
                                for (SerialAndSerial2Bean failSn : snGoodsList) {
                                    noSnList.add(failSn.getSn());
                                }
                                continue;
                            }

                            InventoryGoodsBean mGoods = new InventoryGoodsBean();
                            // The batch is kept only when the SKU is batch-managed and the server
                            // knows that batch; otherwise the row has no batch.
                            mGoods.setBatchNo("");
                            if (StringUtil.isNotEmpty(snGoods.getBatchNo()) && "1".equals(datum.getGoodsDTO().getIsBatchManagement()) && CollectionUtil.isNotEmpty(datum.getBatchInfoDTO())) {
                                for (CheckGoodsBean.DataBean.BatchInfoDTO batchInfoDTO : datum.getBatchInfoDTO()) {
                                    if (snGoods.getBatchNo().equals(batchInfoDTO.getBatchNo())) {
                                        mGoods.setBatchNo(snGoods.getBatchNo());
                                    }
                                }
                            }

                            mGoods.setGoodsName(datum.getGoodsDTO().getGoodsName());
                            mGoods.setGoodsId(datum.getGoodsDTO().getGoodsId());
                            //货号
                            mGoods.setGoodsNo(datum.getGoodsDTO().getGoodsNo());
                            mGoods.setUnit(datum.getGoodsDTO().getBaseUnitName());

                            mGoods.setSkuBarcode(datum.getGoodsDTO().getSkuBarcode());
                            mGoods.setMainBarcode(datum.getGoodsDTO().getMainBarcode());
                            mGoods.setSkuId(datum.getGoodsDTO().getSkuId());
                            mGoods.setSkuName(datum.getGoodsDTO().getSkuName());
                            mGoods.setBatchIdTab(datum.getGoodsDTO().getIsBatchManagement());
                            mGoods.setIsSn(datum.getGoodsDTO().getIsSerailManagement());
                            mGoods.setGoodsWeight(datum.getGoodsDTO().getSkuWeight());
                            //图片解析
                            if (!TextUtils.isEmpty(datum.getGoodsDTO().getImgUrl()))
                                mGoods.setImgUrl(GsonUtil.fromJson(datum.getGoodsDTO().getImgUrl(), ImageBean.class));
                            mGoods.setId(0);
                            mGoods.setPdId(pDdataBean.getPdId());
                            // The position comes from the first shown row, as in getGoodsInfo.
                            mGoods.setPositionsId(goodsList.get(0).getPositionsId());
                            mGoods.setPositionsName(goodsList.get(0).getPositionsName());
                            mGoods.setConfirmGoods(true);
                            mGoods.setStock(0.0);
                            mGoods.setIsNew(1);
                            boolean isPositiin = false;
                            if (!CollectionUtil.isEmpty(datum.getPdaPositionsStocks())) {
                                for (CheckGoodsBean.DataBean.PdaPositionsStocksBean pdaPositionsStocksBean : datum.getPdaPositionsStocks()) {
                                    if ((positionsId + StringUtil.val(snGoods.getBatchNo())).equals(pdaPositionsStocksBean.getPositionsId() + StringUtil.val(pdaPositionsStocksBean.getBatchNo()))) {
                                        mGoods.setStock(NumberUtil.parseDouble(pdaPositionsStocksBean.getStock()));
                                        mGoods.setStorageUnit(pdaPositionsStocksBean.getStorageUnit());
                                        isPositiin = true;
                                        break;
                                    }
                                }
                            }

                            if (isPositiin) {
                                pdAll++;
                                goodsList.add(0, mGoods);
                                currentPositionAddGoodsList.add(mGoods);
                                allAddGoodsList.add(mGoods);
                                if (allowSelectStorageUnit) {
                                    // With storage units on, counting waits for the unit lists.
                                    catchList.add(mGoods);
                                } else {
                                    // The row's count equals the group's serial count, and the
                                    // serial list is copied.
                                    mGoods.setSnList(new ArrayList<>(snGoodsList));
                                    mGoods.setIsPd(1);
                                    newNum++;
                                    mGoods.setInventoryCount(snGoodsList.size());
                                    if (!TextUtils.isEmpty(snGoods.getBatchNo())) {
                                        mGoods.setLock(true);
                                        for (InventoryGoodsBean inventoryGoodsBean : goodsList) {
                                            if (mGoods.getSkuId().equals(inventoryGoodsBean.getSkuId()) && mGoods != inventoryGoodsBean) {
                                                inventoryGoodsBean.setLock(false);
                                            }
                                        }
                                    }
                                    refreshAdapter(mGoods);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // Rows without stock here get their count now and are added only
                                // if the combined server check succeeds.
                                mGoods.setSnList(new ArrayList<>(snGoodsList));
                                mGoods.setInventoryCount(snGoodsList.size());
                                verifyGoods.add(mGoods);
                            }

                        }
                        if (CollectionUtil.isNotEmpty(catchList)) {
                            getGoodsInfosBySkuIds(catchList, true);
                        }
                        if (CollectionUtil.isNotEmpty(verifyGoods)) {
                            verifyGoodsAndPositionBatch(verifyGoods);
                        }

                        if (CollectionUtil.isNotEmpty(noSnList)) {
                            DialogUtil.tip(getView().getActivity(), "以下唯一码识别失败:\n" + StringUtil.listToString(noSnList));
                        }
                    }

                } else {
                    onError(ResponseUtil.error(data));
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (getView() == null) return;
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }

            @Override
            public void onComplete() {
                if (getView() == null) return;
                getView().showProgress(false);
            }
        });

    }


    /**
     * Asks the server whether one goods row may be counted on its position for this owner and
     * order. On success it adds the row with the given batch and counts it as getGoodsInfo does;
     * on failure the row is discarded with a toast.
     */
    private void verifyGoodsAndPosition(InventoryGoodsBean mGoods, String batchNo) {
        getView().showProgress(true);
        PositionGoodsMixReqBean req = new PositionGoodsMixReqBean(mGoods.getSkuId(),
                StringUtil.val(batchNo), mGoods.getGoodsNo(), mGoods.getGoodsName(),
                mGoods.getSkuName(), mGoods.getPositionsName(), mGoods.getPositionsId());
        List<PositionGoodsMixReqBean> list = new ArrayList<>();
        list.add(req);
        haveListModel.verifyGoodsAndPosition(GsonUtil.gsonString(list), pDdataBean.getOwnerId(),
                pDdataBean.getPdNo(), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<Object> response) {
                        getView().showProgress(false);
                        if (response.getCode() == 200) {
                            Util.playSuccess();
                            pdAll++;
                            mGoods.setBatchNo(StringUtil.val(batchNo));
                            goodsList.add(0, mGoods);
                            currentPositionAddGoodsList.add(mGoods);
                            allAddGoodsList.add(mGoods);
                            if (allowSelectStorageUnit) {
                                List<InventoryGoodsBean> catchList = new ArrayList<>();
                                catchList.add(mGoods);
                                getGoodsInfosBySkuIds(catchList, true);
                            } else {
                                if (snInventoryMode && Util.getString(R.string.common_one).equals(mGoods.getIsSn()) && allowToAddGoods) {
                                    jumpSerialInput(mGoods);
                                } else {
                                    mGoods.setIsPd(1);
                                    newNum++;
                                    mGoods.setInventoryCount(1.0);
                                    if (!TextUtils.isEmpty(batchNo)) {
                                        mGoods.setLock(true);
                                        for (InventoryGoodsBean inventoryGoodsBean : goodsList) {
                                            if (mGoods.getSkuId().equals(inventoryGoodsBean.getSkuId()) && mGoods != inventoryGoodsBean) {
                                                inventoryGoodsBean.setLock(false);
                                            }
                                        }
                                    }
                                    refreshAdapter(mGoods);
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

    /**
     * Verifies several rows in one request and adds them all only if the whole request succeeds.
     * Each row arrives from getGoodsInfoBatch with its count and serial list already set, so only
     * the counted flag is set here.
     */
    private void verifyGoodsAndPositionBatch(List<InventoryGoodsBean> mGoodList) {
        getView().showProgress(true);
        List<PositionGoodsMixReqBean> list = new ArrayList<>();
        for (InventoryGoodsBean inventoryGoodsBean : mGoodList) {
            PositionGoodsMixReqBean req = new PositionGoodsMixReqBean(inventoryGoodsBean.getSkuId(),
                    StringUtil.val(inventoryGoodsBean.getBatchNo()), inventoryGoodsBean.getGoodsNo(),
                    inventoryGoodsBean.getGoodsName(),
                    inventoryGoodsBean.getSkuName(), inventoryGoodsBean.getPositionsName(), inventoryGoodsBean.getPositionsId());
            list.add(req);
        }

        haveListModel.verifyGoodsAndPosition(GsonUtil.gsonString(list), pDdataBean.getOwnerId(),
                pDdataBean.getPdNo(), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<Object> response) {
                        getView().showProgress(false);
                        if (response.getCode() == 200) {
                            Util.playSuccess();
                            // pdAll grows by the number of rows sent.
                            pdAll += list.size();
                            List<InventoryGoodsBean> catchList = new ArrayList<>();
                            for (InventoryGoodsBean mGoods : mGoodList) {

                                goodsList.add(0, mGoods);
                                currentPositionAddGoodsList.add(mGoods);
                                allAddGoodsList.add(mGoods);
                                if (allowSelectStorageUnit) {
                                    catchList.add(mGoods);
                                } else {
                                    mGoods.setIsPd(1);
                                    newNum++;
                                    if (!TextUtils.isEmpty(mGoods.getBatchNo())) {
                                        mGoods.setLock(true);
                                        for (InventoryGoodsBean inventoryGoodsBean : goodsList) {
                                            if (mGoods.getSkuId().equals(inventoryGoodsBean.getSkuId()) && mGoods != inventoryGoodsBean) {
                                                inventoryGoodsBean.setLock(false);
                                            }
                                        }
                                    }
                                    refreshAdapter(mGoods);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            if (CollectionUtil.isNotEmpty(catchList)) {
                                getGoodsInfosBySkuIds(catchList, true);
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


    /**
     * Sets the row's count to an absolute value, marks it counted, moves it to the top as the only
     * locked row of its SKU, and saves. The previous top row moves to the end only when its count
     * is above 0.
     */
    private void setCount(InventoryGoodsBean item, double count) {
        if (item.getIsPd() == 0) {
            item.setIsPd(1);
            newNum++;
        }
        //批次货品计数
        if ("1".equals(item.getBatchIdTab())) {
            thisBatchList.clear();
            for (InventoryGoodsBean inventoryGoodsBean : goodsList) {
                if (inventoryGoodsBean.getSkuId().equals(item.getSkuId())) {
                    if (inventoryGoodsBean.getBatchNo().equals(item.getBatchNo())) {
                        item.setLock(true);
                        item.setInventoryCount(count);
                    } else {
                        item.setLock(false);
                    }
                }
            }
        } else {
            item.setInventoryCount(count);
        }
        // For type "3" orders, switching to another SKU plus batch uploads the previous row first.
        if ("3".equals(pDdataBean.getPdType())) {
            if (currentGoods != null && !(currentGoods.getSkuId() + currentGoods.getBatchNo()).equals(item.getSkuId() + item.getBatchNo())) {
                multiPersonInventory("0");
            }
            currentGoods = item;
        }
        final InventoryGoodsBean bean = goodsList.get(0);
        if (bean.getInventoryCount() > 0) {
            goodsList.remove(bean);
            goodsList.add(goodsList.size(), bean);
        }

        // Only rows of the same SKU have their lock changed here.
        for (InventoryGoodsBean inventoryGoodsBean : goodsList) {
            if (inventoryGoodsBean.getSkuId().equals(item.getSkuId())) {
                if (inventoryGoodsBean == item) {
                    inventoryGoodsBean.setLock(true);
                } else {
                    inventoryGoodsBean.setLock(false);
                }

            }
        }

        goodsList.remove(item);
        goodsList.add(0, item);
        Util.playSuccess();
        activityRecycleView.scrollToPosition(0);
        adapter.notifyDataSetChanged();
        updateCatch();
    }


    /**
     * Counts rows that are neither counted nor added in this session. nextPosition uses it to
     * decide whether to ask about zeroing them.
     */
    private void setNoPdGoodsCount() {
        noPdCount = 0;
        for (InventoryGoodsBean goodsBean : goodsList) {
            if (goodsBean.getIsPd() == 0 && goodsBean.getIsNew() != 1) {
                noPdCount++;
            }
        }
    }



    /**
     * Leaves the screen. With nothing to upload it just closes; otherwise the counts are submitted
     * as not final through checkGoodsStock, and with isBack it asks first and clears both Realm
     * keys on confirm. Type "3" orders instead send the current row as finished through
     * multiPersonInventory, and that branch clears both Realm keys as soon as it runs, before any
     * answer to the dialog.
     */
    private void back(boolean isBack) {
        if ("3".equals(pDdataBean.getPdType())) {
            if (currentGoods != null) {
                if (currentGoods.getIsPd() == 1 && currentGoods.getInventoryCount() >= 0) {
                    if (!isBack) {
                        RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
                        RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + "ADDING_GOODS");
                        multiPersonInventory("2");
                    } else {
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_inventory_prompt), view -> {
                            RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
                            RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + "ADDING_GOODS");
                            multiPersonInventory("2");
                        });
                    }
                } else {
                    getView().getActivity().finish();
                }
            } else {
                getView().getActivity().finish();
            }
            RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
            RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + "ADDING_GOODS");
            return;
        }

        // pdGoodsList holds the result of the last getUpdateGoods call; this method does not
        // rebuild it.
        if (pdGoodsList == null || pdGoodsList.size() <= 0) {
            getView().getActivity().finish();
        } else {
            if (isBack) {
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_inventory_prompt), view -> {
                    RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
                    RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + "ADDING_GOODS");
                    checkGoodsStock(false, false);
                });
            } else {
                checkGoodsStock(false, false);
            }
        }
    }

    /**
     * 获取要更新的数据
     */
    private void getUpdateGoods() {
        updateGoodsList.clear();
        goodsSnList = SerialNumCache.getGoodsSn();

        if(goodsSnList.size()>0){
            for (InventoryCatchBean locations: locationGoodsList) {
                List<InventoryGoodsBean> catchGoodsList = GsonUtil.jsonToList(locations.getGoodsList(), InventoryGoodsBean.class);
                for(InventoryGoodsBean goods:catchGoodsList){
                    for(GoodsSnBean snBean:goodsSnList){
                        if(goods.getSkuId().equals(snBean.getSkuId())){
                            List<String> addSn = new ArrayList<>();
                            List<String> totalSn = new ArrayList<>();
                            for(int i=0;i<snBean.getSnList().size();i++){
                                if(snBean.getSnList().get(i).getStockStatus().equals(NEW_ADD)){
                                    addSn.add(snBean.getSnList().get(i).getSn());
                                }
                                totalSn.add(snBean.getSnList().get(i).getSn());
                            }
                        }
                    }
                }

            }
        }

        //对存在的商品进行更新
        for (InventoryCatchBean locations: locationGoodsList) {
            // Each position's snapshot is decoded, and counted rows with a count of 0 or more
            // become update rows.
            List<InventoryGoodsBean> catchGoodsList = GsonUtil.jsonToList(locations.getGoodsList(), InventoryGoodsBean.class);
            for(InventoryGoodsBean goods:catchGoodsList){
                if(goods.getInventoryCount() >= 0 && goods.getIsPd() == 1){
                    InventoryUpdateBean updateBean = new InventoryUpdateBean();
                    updateBean.setId(goods.getId());
                    // Loaded rows had their server amount moved into inventoryCount with pdAmount
                    // set to 0, so this sum equals the shown count: a server amount of 4 becomes 4
                    // plus 0.
                    updateBean.setPdAmount(goods.getInventoryCount()+goods.getPdAmount());
                    updateBean.setPdId(goods.getPdId()+"");
                    updateBean.setPositionsId(goods.getPositionsId());
                    updateBean.setPositionsName(goods.getPositionsName());
                    updateBean.setSkuId(goods.getSkuId());
                    updateBean.setStock(goods.getStock());
                    updateBean.setBatchNo(goods.getBatchNo());
                    updateBean.setBoxIdList(goods.getBoxList());
                    updateBean.setDetailRemark(goods.getDetailRemark());
                    updateBean.setIsNew(goods.getIsNew());
                    // Serials are sent only in serial mode, and only when the row has some.
                    if ("1".equals(goods.getIsSn()) && snInventoryMode) {
                        if (!CollectionUtil.isEmpty(goods.getSnList())) {
                            updateBean.setSnList(goods.getSnList());
                        }
                    }
                    updateGoodsList.add(updateBean);
                }
            }
        }
        // setPdGoods folds these fresh rows into pdGoodsList.
        setPdGoods();
    }

    private List<SerialAndSerial2Bean> getSnBeanList(InventoryGoodsBean goods) {
        List<SerialAndSerial2Bean> snListBean = new ArrayList<>(goods.getSnList());
        return snListBean;
    }

    /**
     * Clicks inside the OnClickUtils debounce window are dropped.
     */
    @Override
    public void onClick(View v) {
        if (!OnClickUtils.isFirstClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_reset_position) {
            // The reset prompt is tagged so that the shared dialog's submit handler calls
            // resetPosition.
            hintDialog.setTitle(Util.getString(R.string.dis_inventory_reset_prompt));
            hintDialog.setTag("TAG_RESET");
            hintDialog.show();
        } else if (id == R.id.btnNextPosition) {
            nextPosition();
        } else if (id == R.id.iv_goods_pic) {
            ShowImageActivity.startActivity(getView().getActivity(), "");
        } else if (id == R.id.tv_on_location) {
            listPopupWindow.show(getView().getTvOnLocation());
        } else if (id == R.id.title_left_base) {
            back(true);
        }
    }

    /**
     * Marks every uncounted row that was not added here as counted at 0, raising newNum for each,
     * so they are uploaded as zero. Added rows are skipped.
     */
    private void setNoPdGoods(){
        for (InventoryGoodsBean inventoryBean : goodsList) {
            if (inventoryBean.getIsPd() == 0 && inventoryBean.getIsNew() != 1) {
                inventoryBean.setInventoryCount(0);
                inventoryBean.setIsPd(1);
                newNum++;
            }
        }
        updateCatch();
    }


    /**
     * Discards all local counts, boxes, added rows, update rows and cached serials, selects the
     * first position and reloads its goods from page 0. The label shows only the server amount,
     * and progress falls back to finish because newNum is 0.
     */
    private void resetPosition(){
        locationGoodsList.clear();
        goodsList.clear();
        boxList.clear();
        currentPositionAddGoodsList.clear();
        addGoodsListMap.clear();
        allAddGoodsList.clear();
        newNum = 0;
        hangCount = 0;
        isFirst = false;
        getView().getTvGoodsAmount().setText(Util.getString(R.string.dis_inventory_inventory) + CountUtil.countToStr(allPdAmount) + "/" + CountUtil.countToStr(allStock));
        adapter.setNewData(goodsList);
        thisBatchList.clear();
        updateGoodsList.clear();
        goodsSnList.clear();
        pdGoodsList.clear();
        SerialNumCache.clean();
        currentGoods = null;
        for (Map<String, String> map : popupList) {
            map.put("check","no");
        }
        // With no positions, the method stops after clearing.
        if (popupList == null || popupList.size() == 0){
            return;
        }
        popupList.get(0).put("check","yes");

        //切换到第一个仓位
        listPopupWindow.setNewData(popupList);

        getView().getTvOnLocation().setText(popupList.get(0).get("name"));
        positionsId = popupList.get(0).get("positionsId");
        goodsList.clear();
        refreshList();
        pageNo = 0;

        setProgress(finish+newNum);

        getLocationGoods();
    }

    /**
     * Moves the pager one position on; on the last position it only shows a toast. When uncounted
     * rows remain and zeroing is not the default, the user chooses between zeroing them first and
     * just moving on.
     */
    private void nextPosition() {
        if(getView().getViewPager().getCurrentItem() + 1 == locationList.size()){
            ToastUtil.toastFail(Util.getString(R.string.dis_no_next_location));
            return;
        }

        pageNo = 0;
        setNoPdGoodsCount();

        if (noPdCount>0 && !isDefaultInventory){
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_default_pd_0), view -> {
                setNoPdGoods();

                getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem()+1);
            },view -> {
                getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem()+1);
            });
        }else {
            getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem()+1);
        }
    }

    /**
     * 每次数量刷新更新表
     */
    private void updateCatch(){
        // Snapshots goodsList into the entry whose name matches the position label; if no entry
        // has that name, nothing is stored. An empty goodsList leaves the snapshot unchanged.
        String locationName = getView().getTvOnLocation().getText().toString();
        if(goodsList != null && goodsList.size() > 0){
            for (InventoryCatchBean location:locationGoodsList) {
                if(location.getLocationName().equals(locationName)){
                    location.setGoodsList(GsonUtil.gsonString(goodsList));
                }
            }
        }
        setProgress(finish+newNum);
        // runOnUiThread runs savePdGoods at once when already on the UI thread, and posts it from
        // any other thread.
        HaveListInventoryPresenter.this.getView().getActivity().runOnUiThread(() -> savePdGoods());
    }

    private void checkSn(String sn,String ownerId) {
        haveListModel.snSkuId(sn, ownerId, new DFHttpCallBack<DFResponse<List<InventoryGoodsBean>>>(getView().getActivity(),false) {
            @Override
            public void onSuccess(DFResponse<List<InventoryGoodsBean>> response) {
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    InventoryGoodsBean goodsBean = null;
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        goodsBean = response.getResult().getData().get(0);
                    }
                    boolean repeatSn = goodsBean != null;

                    if (!repeatSn) {
                        searchBoxCode(sn);
                    } else {
                        if ("0".equals(goodsBean.getResidualQuantity())||"2".equals(goodsBean.getResidualQuantity())) {
                            ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + sn + Util.getString(R.string.common_add_serial_serial_no_existed),response.getResult().getContextId());
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                searchBoxCode(sn);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
                super.onComplete();
            }
        });

    }

    /**
     * Tries the code as a serial of this owner and store. An empty answer, a serial without a SKU
     * and a failed request all reach the overridden onError, which passes the code to
     * searchBoxCode. A serial placed in another warehouse is refused; otherwise the serial,
     * flagged by which of its two codes matched, is counted through checkSnGoods.
     */
    private void checkSn(final String barCode) {
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(CollectionUtil.toArrayList(barCode), pDdataBean.getOwnerId(), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                if (response.getCode() == 200) {
                    List<SerizDetailBean> data = response.getResult().getData();
                    if (data == null || data.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    SerizDetailBean serizDetailBean = data.get(0);

                    if (TextUtils.isEmpty(serizDetailBean.getSkuId())) {
                        onError(barCode);
                        return;
                    }
                    if (StringUtil.isNotEmpty(serizDetailBean.getPositionsId()) && (!TextUtils.isEmpty(serizDetailBean.getWarehouseId()) && !DFCacheHelper.getStore().equals(serizDetailBean.getWarehouseId()))) {//不是当前仓库的商品
                        ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                        return;
                    }
                    SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo(), "", serizDetailBean.getSkuId(),serizDetailBean.getPositionsId());
                    if (barCode.equalsIgnoreCase(serizDetailBean.getSerialNo())) {
                        serialAndSerial2Bean.setSearchSn1(true);
                    }
                    if (barCode.equalsIgnoreCase(serizDetailBean.getSerialNo2())) {
                        serialAndSerial2Bean.setSearchSn2(true);
                    }
                    checkSnGoods(serizDetailBean.getSkuBarcode(), serialAndSerial2Bean);
                } else {
                    ToastUtil.toastFail(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                searchBoxCode(barCode);
            }
        });
    }

    /**
     * 校验扫描到的一组序列号，并更新对应商品的盘点数量和序列号列表
     */
    private void checkSnListRfid(List<String> snSetList, InventoryGoodsBean snGoodsBean) {
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(snSetList, pDdataBean.getOwnerId(), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                if (response.getCode() == 200) {
                    List<SerizDetailBean> data = response.getResult().getData();
                    if (data != null && data.size() != 0) {
                        // noSnList is cleared so that the tip lists only this read's failures.
                        noSnList.clear();
                        List<SerialAndSerial2Bean> snCountList = new ArrayList<>();
                        // Each read is classed: a code whose SKU is the row's is kept, a code
                        // known under another SKU goes to noSnList, and a code with no SKU is kept
                        // for this row. Reads A of this SKU, B of another SKU and C unknown give a
                        // count of 2 and list B.
                        for (String snBarCode : snSetList) {
                            boolean searchSn1 = false;
                            boolean haveSkuId = false;
                            for (SerizDetailBean serizDetailBean : data) {
                                if (snBarCode.equalsIgnoreCase(serizDetailBean.getSerialNo()) || snBarCode.equalsIgnoreCase(serizDetailBean.getSerialNo2())) {
                                    if (!TextUtils.isEmpty(serizDetailBean.getSkuId())) {
                                        haveSkuId = true;
                                    }
                                    if (!TextUtils.isEmpty(serizDetailBean.getSkuId()) && snGoodsBean.getSkuId().equalsIgnoreCase(serizDetailBean.getSkuId())) {
                                        snCountList.add(new SerialAndSerial2Bean(snBarCode, "", snGoodsBean.getBatchNo(), "",snGoodsBean.getSkuId(),snGoodsBean.getPositionsId()));
                                        searchSn1 = true;
                                        break;
                                    }
                                }
                            }
                            if (!searchSn1 && haveSkuId) {
                                noSnList.add(snBarCode);
                            }
                            if (!haveSkuId) {
                                snCountList.add(new SerialAndSerial2Bean(snBarCode, "", snGoodsBean.getBatchNo(), "",snGoodsBean.getSkuId(),snGoodsBean.getPositionsId()));
                            }
                        }
                        // The first row with the SKU gets the kept list and its size as count,
                        // replacing earlier serials, and moves to the top.
                        for (InventoryGoodsBean goodsBean : goodsList) {
                            if (goodsBean.getSkuId().equals(snGoodsBean.getSkuId())) {
                                goodsBean.setInventoryCount(snCountList.size());
                                goodsBean.setSnList(snCountList);
                                goodsBean.setIsPd(1);
                                goodsList.remove(goodsBean);
                                goodsList.add(0,goodsBean);
                                break;
                            }
                        }
                        updateCatch();
                        Util.playSuccess();
                        adapter.notifyDataSetChanged();
                        activityRecycleView.scrollToPosition(0);
                        if (CollectionUtil.isNotEmpty(noSnList)) {
                            DialogUtil.tip(getView().getActivity(), "以下唯一码识别失败:\n" + StringUtil.listToString(noSnList));
                        }
                    } else {
                        // An empty response is shown as a no-data error.
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    ToastUtil.toastFail(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }


    /**
     * 验证 序列号list 对应的商品是否在对应盘点方案中.
     *
     * @param snList 所有待核对的 序列号list
     */
    private void checkSnList(final List<String> snList) {
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(snList, pDdataBean.getOwnerId(),  DFCacheHelper.getStore(),new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                int code = response.getCode();
                if (code == 200) {
                    List<SerizDetailBean> responseList = response.getResult().getData();
                    if (responseList == null || responseList.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    //组装 不存在的序列号list
                    noSnList.clear();

                    boolean anyMatch;
                    // A read with no response entry that carries a SKU goes to noSnList.
                    for (String sn : snList) {
                        anyMatch = false;
                        for (SerizDetailBean bean : responseList) {
                            if (!TextUtils.isEmpty(bean.getSkuId())) {
                                if (sn.equalsIgnoreCase(bean.getSerialNo()) || sn.equalsIgnoreCase(bean.getSerialNo2())) {
                                    anyMatch = true;
                                    break;
                                }
                            }
                        }
                        if (!anyMatch) {
                            noSnList.add(sn);
                        }
                    }
                    //把无效的数据 过滤掉
                    List<SerizDetailBean> serizDetailBeanList = new ArrayList<>();
                    for (SerizDetailBean bean : responseList) {
                        if (!TextUtils.isEmpty(bean.getSkuId())) {
                            serizDetailBeanList.add(bean);
                        }
                    }
                    boolean skuIsExist;
                    //组装数据, 把序列号加入对应的本地盘点数据内
                    pageNoHasList.clear();
                    for (SerizDetailBean detailBean : serizDetailBeanList) {
                        //序列号数据
                        SerialAndSerial2Bean serialAndSerialBean = new SerialAndSerial2Bean(detailBean.getSerialNo(), detailBean.getSerialNo2(), detailBean.getBatchNo(), "", detailBean.getSkuId(), detailBean.getSkuBarcode(), detailBean.getPositionsId());
                        skuIsExist = false;
                        //先验证有无该商品
                        for (InventoryGoodsBean goodsBean : goodsList) {
                            if (ObjectUtil.equalsIgnoreCase(detailBean.getSkuId() + StringUtil.val(detailBean.getBatchNo()), goodsBean.getSkuId() + StringUtil.val(goodsBean.getBatchNo()))) {
                                skuIsExist = true;
                                break;
                            }
                        }
                        // Serials of rows already on the page are counted one at a time through
                        // checkSnGoods; the rest are searched on the position together.
                        if (skuIsExist) {
                            checkSnGoods(detailBean.getSkuBarcode(), serialAndSerialBean);
                        } else {
                            pageNoHasList.add(serialAndSerialBean);
                        }
                    }
                    if (CollectionUtil.isNotEmpty(pageNoHasList)) {
                        searchLocationGoodsBatch(pageNoHasList);
                    }
                } else {
                    ToastUtil.toastFail(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    /**
     * Adds one serial to the row with the same SKU plus batch. A serial already on the row is
     * refused; otherwise it is appended, the count rises by 1 and the row becomes the only locked
     * one. With no such row, a second look that ignores case and uses the raw batch values decides
     * between a batch mismatch message and a search of the position by the goods' base barcode.
     */
    private void checkSnGoods(String skuBarcode, SerialAndSerial2Bean checkSnBean) {
        boolean exist = false;
        //临时变量, 标识需要更新的商品
        InventoryGoodsBean updataGoodset = null;
        for (int i = 0; i < goodsList.size(); i++) {
            InventoryGoodsBean cartGoodBean = goodsList.get(i);
            String skuId = checkSnBean.getSkuId() + Util.getText(checkSnBean.getBatchNo());
            String id = cartGoodBean.getSkuId() + Util.getText(cartGoodBean.getBatchNo());
            if (skuId.equals(id)) { //选中的商品
                exist = true;
                cartGoodBean.setConfirmGoods(true);
                List<SerialAndSerial2Bean> snList = cartGoodBean.getSnList();
                if (!CollectionUtil.isEmpty(snList) && snList.contains(checkSnBean)) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_sequence_number_repetition_tips));
                    return;
                }
                cartGoodBean.setLock(true);
                if (CollectionUtil.isEmpty(snList)) {
                    cartGoodBean.setSnList(CollectionUtil.toList(checkSnBean));
                } else {
                    snList.add(checkSnBean);
                }
                if (cartGoodBean.getIsPd() == 0) {
                    cartGoodBean.setIsPd(1);
                    newNum++;
                }
                cartGoodBean.setInventoryCount(cartGoodBean.getInventoryCount() + 1.0);
                //选中了就更新这项数据
                updataGoodset = cartGoodBean;
            } else {
                cartGoodBean.setLock(false);
            }
        }
        if (updataGoodset != null) {
            refreshAdapter(updataGoodset);
        }
        if (!exist) {
            for (InventoryGoodsBean goodsBean : goodsList) {
                if (ObjectUtil.equalsIgnoreCase(checkSnBean.getSkuId() + checkSnBean.getBatchNo(), goodsBean.getSkuId() + goodsBean.getBatchNo())) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                //查询储位商品
                searchLocationGoods(BarcodeUtil.baseBarcode(skuBarcode), checkSnBean.getBatchNo(), checkSnBean.getSn());
            } else {
                String batchNo = checkSnBean.getBatchNo();
                if (TextUtils.isEmpty(batchNo)) {
                    // An empty batch is shown as a fixed placeholder text.
                    batchNo = "空";
                }
                ToastUtil.toastFail(String.format(getString(R.string.common_batch_no_inventory_format), batchNo));
            }
        }
    }

    /**
     * 获取 盘点方案的 储位信息
     *
     * @param pdId pdId
     */
    private void getLocationList(String pdId) {
        getView().showProgress(true);
        //获取 盘点 单的 储位信息
        haveListModel.getInventoryLocation(pdId, new DFHttpCallBack<DFResponse<List<InventoryLocationBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<InventoryLocationBean>> response) {
                getView().showProgress(false);
                int code = response.getCode();
                if (code == 200) {
                    // An empty list stops here, and a single position hides the next button.
                    locationList = response.getResult().getData();
                    if (CollectionUtil.isEmpty(locationList)) {
                        SoundUtil.playFail();
                        onError(ResponseUtil.error(R.string.dis_no_posi_info_in_inventory, response));
                        return;
                    } else if (locationList.size() == 1) {
                        getView().getBtnNextPosition().setVisibility(View.GONE);
                    }
                    getView().getTvCount().setText(String.valueOf(locationList.size()));

                    if (locationList != null) {
                        boolean isNoPositionId = false;
                        Map<String, String> map;
                        for (InventoryLocationBean locationBean : locationList) {
                            // A position id of null or "0" raises an error toast, but loading
                            // continues.
                            if (null == locationBean.getPositionsId() || "0".equals(locationBean.getPositionsId())) {
                                isNoPositionId = true;
                            }
                            map = new HashMap<>(16);
                            map.put("name", locationBean.getPositionsName());
                            map.put("positionsId", "" + locationBean.getPositionsId());
                            map.put("check", "no");
                            popupList.add(map);
                        }
                        if (isNoPositionId) {
                            onError(ResponseUtil.error(R.string.dis_goods_no_posi_info_in_inventory_order, response));
                        }
                    }
                    // The first position is selected and its first page is loaded.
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
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
            }
        });
    }

    /**
     * Sends the order's positions to the robot when the robot is enabled. Without a robot URL it
     * opens the settings screen, and that screen's result retries this method. The response
     * listener is registered before the send, and a failed send opens a dialog that cannot be
     * cancelled, whose confirm resends with the same callback.
     */
    private void checkRobotPd(final List<InventoryLocationBean> locationList) {
        if (CollectionUtil.isEmpty(locationList)) {
            SoundUtil.playFail();
            DFToast.toast(R.string.dis_no_posi_info_in_inventory);
            return;
        }
        if (urlBean.isOpenGichika()) {
            String gichika = urlBean.getGichika();
            if (TextUtils.isEmpty(gichika)) {
                Util.playFail();
                DFToast.toast(R.string.dis_config_gichika_url_tip);
                ARouter.getInstance().build("/app/setGichika").navigation(getView().getActivity(), REQUEST_CODE_SET_GICHIKA);
                return;
            }
            RobotManager.getInstance().setSocketUrl(gichika);
            String pdId = pDdataBean.getPdId();
            String operator = pDdataBean.getOperator();
            RobotInventoryBean bean = new RobotInventoryBean();
            bean.setPdId(pdId);
            bean.setPicker(operator);
            List<RobotInventoryBean.PositionBean> positionBeans = new ArrayList<>();
            for (InventoryLocationBean locationBean : locationList) {
                positionBeans.add(new RobotInventoryBean.PositionBean(locationBean.getPositionsName(), String.valueOf(locationBean.getPositionsId())));
            }
            bean.setPositionsList(positionBeans);
            mRespCallBack = (ote, resp) -> {
                if (ote == OperateTypeEnum.PDA_INVENTORY) {
                    DFToast.toast(R.string.common_send_data_to_robot_start_inventory);
                } else if (ote == OperateTypeEnum.PDA_INVENTORY_SUBOPERATION) {
                    DFToast.toast(R.string.common_send_data_to_robot_start_inventory_opr);
                }
            };
            List<OperateTypeEnum> operateTypeEnumList = new ArrayList<>();
            operateTypeEnumList.add(OperateTypeEnum.PDA_INVENTORY);
            operateTypeEnumList.add(OperateTypeEnum.PDA_INVENTORY_SUBOPERATION);
            RobotManager.getInstance().registerRespCallBack(mRespCallBack, operateTypeEnumList);
            DFToast.toast(R.string.common_send_data_to_robot);
            RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_INVENTORY, bean), new CallBack<Object>() {
                @Override
                public void onSuccess(Object data) {
                    SoundUtil.playSuccess();
                    DFToast.toast(R.string.common_send_data_to_robot_send_inventory_success);
                }

                @Override
                public void onFail(String errMsg) {
                    Util.playFail();
                    String errReason = String.format(getString(R.string.common_send_data_to_robot_fail_reason_format), errMsg);
                    // A subcode of "1" from the callback picks the connection-failure title.
                    String title = "1".equals(getSubCode()) ? getString(R.string.common_send_data_to_robot_conn_fail) : getString(R.string.common_send_data_to_robot_fail);
                    Dialog dialog = DialogUtil.confirm(getView().getActivity(), title, errReason, v1 -> {
                        DFToast.toast(R.string.common_send_data_to_robot);
                        RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_INVENTORY, bean), this);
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
     * 根据 仓位 和 盘点 单 id 查询商品信息
     */
    private void getLocationGoods() {
        if (pageNo == 0) {
            // Page 0 starts a fresh list for the position.
            goodsList.clear();
        }
        getView().showProgress(true);
        haveListModel.getLocationGoods(positionsId, pDdataBean.getPdId(), pDdataBean.getOwnerId(), pageNo + "", 100 + "", new DFHttpCallBack<DFResponse<List<InventoryGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<InventoryGoodsBean>> response) {
                getView().showProgress(false);
                int code = response.getCode();
                if (code == 200) {
                    Util.playSuccess();
                    List<InventoryGoodsBean> list = response.getResult().getData();
                    if (CollectionUtil.isEmpty(list)) {
                        // An empty page ends paging without touching the list.
                        adapter.loadMoreEnd();
                        return;
                    }

                    // With storage units on, the rest of this processing runs in
                    // getGoodsInfosBySkuIds after the unit lists arrive.
                    if (allowSelectStorageUnit) {
                        getGoodsInfosBySkuIds(list, false);
                        return;
                    }

                    for (InventoryGoodsBean inventoryGoodsBean : list) {
                        if (inventoryGoodsBean.getPdAmount() > 0) {
                            // 已有盘点数量的商品, 视为已盘点
                            inventoryGoodsBean.setIsPd(1);
                            inventoryGoodsBean.setInventoryCount(inventoryGoodsBean.getPdAmount());
                            inventoryGoodsBean.setPdAmount(0);
                        }
                    }

                    // The size before filtering decides whether more pages exist, so dropped rows
                    // do not end paging early.
                    int listSize = list.size();

                    // 过滤
                    if (!CollectionUtil.isEmpty(skuIds)) {
                        // SKUs already appended by a position search are dropped to avoid
                        // duplicate rows.
                        for (String skuId : skuIds) {
                            for (int i = 0; i < list.size(); i++) {
                                InventoryGoodsBean bean = list.get(i);
                                if (skuId.equals(bean.getSkuId())) {
                                    list.remove(bean);
                                    i--;
                                }
                            }
                        }
                    }
                    // 检查商品数据
                    List<InventoryGoodsBean> list2 = checkDataGoods(list);
                    //如果有新添加的商品就放入list
                    if (allowToAddGoods && addGoodsListMap.containsKey(positionsId)) {
                        // Stored added rows return to the working list and leave the map.
                        list2.addAll(addGoodsListMap.get(positionsId));
                        currentPositionAddGoodsList = addGoodsListMap.get(positionsId);
                        addGoodsListMap.remove(positionsId);
                    }
                    // 合并
                    adapter.addData(list2);
                    // 不需要确认商品时，默认为true（已確認）
                    if (!isNeedConfirmationGoods) {
                        for (InventoryGoodsBean inventoryGoodsBean : goodsList) {
                            inventoryGoodsBean.setConfirmGoods(true);
                        }
                    }
                    // Restored counts are applied once the page is in goodsList.
                    setCacheGoods();
                    if (goodsList.size() > 1) {
                        getView().getIcMore().setVisibility(View.VISIBLE);
                    } else {
                        getView().getIcMore().setVisibility(View.GONE);
                    }
                    // A snapshot is stored after each page so that getUpdateGoods sees the rows.
                    setLocationGoods();
                    // The first load installs the pager and its listener. Each page change then
                    // reports the position just left to the robot.
                    if (!isFirst) {
                        getView().getViewPager().setAdapter(pagerAdapter);
                        mCurPosition = 0;
                        mPrePosition = 0;
                        getView().getViewPager().setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
                            public void onPageScrollStateChanged(int state) {
                            }

                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            public void onPageSelected(int position) {
                                mCurPosition = position;
                                if (mPrePosition >= 0) {
                                    checkRobotUpdateInventory(mPrePosition);
                                }
                                mPrePosition = position;
                            }
                        });
                        isFirst = true;
                    }
                    // A page shorter than 100 ends loading; a full page allows another.
                    if (listSize != 100) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                // A failed later page lowers pageNo again, so the next scroll retries the same
                // page.
                if (pageNo > 0) {
                    pageNo--;
                    adapter.loadMoreFail();
                }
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
     * Searches the current position for goods with this barcode. A hit normalizes the server
     * amounts, locks the matching batch when several rows come back, records the SKU in skuIds so
     * later pages skip it, appends the rows and searches again with the serial or barcode, which
     * now finds a row and counts it. A miss or a failure tries to add the goods when adding is
     * allowed.
     */
    private void searchLocationGoods(String skuBarcode, final String batchNo, String sn) {
        getView().showProgress(true);
        haveListModel.searchLocationGoods(positionsId, pDdataBean.getPdId(), pDdataBean.getOwnerId(), skuBarcode,
                new DFHttpCallBack<DFResponse<List<InventoryGoodsBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<InventoryGoodsBean>> result) {
                        getView().showProgress(false);
                        if (result.getCode() == 200) {
                            List<InventoryGoodsBean> data = result.getResult().getData();

                            if (CollectionUtil.isEmpty(data)) {
                                if (allowToAddGoods) {
                                    getGoodsInfo(skuBarcode, null);
                                } else {
                                    ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item), result.getResult().getContextId());
                                }
                                return;
                            }

                            // 当前货位存在sku
                            Util.playSuccess();

                            //校正盘点值和应盘值
                            for (InventoryGoodsBean inventoryGoodsBean : data) {
                                if (inventoryGoodsBean.getPdAmount() > 0) {
                                    inventoryGoodsBean.setIsPd(1);
                                    inventoryGoodsBean.setInventoryCount(inventoryGoodsBean.getPdAmount());
                                    inventoryGoodsBean.setPdAmount(0);
                                }
                            }

                            if (data.size() > 1 && !TextUtils.isEmpty(batchNo)) {
                                // 查询结果中有其他批次的货品，只对当前批次商品加锁
                                for (InventoryGoodsBean inventoryGoodsBean : data) {
                                    if (batchNo.equals(inventoryGoodsBean.getBatchNo())) {
                                        inventoryGoodsBean.setLock(true);
                                    }
                                }
                            }

                            // Only the first returned row's SKU is recorded for page filtering.
                            skuIds.add(data.get(0).getSkuId());
                            goodsList.addAll(checkDataGoods(data));
                            refreshList();

                            setLocationGoods();

                            // Searching again with the serial lets checkSnGoods count it against
                            // the new row; without a serial, the barcode is counted.
                            if (!TextUtils.isEmpty(sn)) {
                                search(sn);
                            } else {
                                search(skuBarcode);
                            }

                        } else {
                            if (allowToAddGoods) {
                                getGoodsInfo(skuBarcode, null);
                            } else {
                                ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId());
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toastFailNoSpeak(message);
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
     * Searches the current position for all SKU barcodes of the given serials at once. Returned
     * rows take their matching serials and are appended. Serials that no row took go to
     * getGoodsInfoBatch when adding is allowed, and to noSnList otherwise.
     */
    private void searchLocationGoodsBatch(final List<SerialAndSerial2Bean> pageNoHasList) {
        Set<String> sns = new HashSet<>();
        for (SerialAndSerial2Bean bean : pageNoHasList) {
            sns.add(BarcodeUtil.baseBarcode(bean.getSkuBarcode()));
        }
        String snsStr = TextUtils.join(",", sns);

        getView().showProgress(true);
        haveListModel.searchLocationGoods(positionsId, pDdataBean.getPdId(), pDdataBean.getOwnerId(), snsStr,
                new DFHttpCallBack<DFResponse<List<InventoryGoodsBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<InventoryGoodsBean>> result) {
                        getView().showProgress(false);
                        if (result.getCode() == 200) {
                            List<InventoryGoodsBean> data = result.getResult().getData();
                            if (CollectionUtil.isEmpty(data)) {
                                if (allowToAddGoods) {
                                    getGoodsInfoBatch(pageNoHasList);
                                } else {
                                    for (SerialAndSerial2Bean serialAndSerialBean : pageNoHasList) {
                                        noSnList.add(serialAndSerialBean.getSn());
                                    }
                                }
                            } else {
                                Util.playSuccess();
                                // 如果当前库位有两个不同型号的商品批量+
                                for (InventoryGoodsBean findGoodsBean : data) {
                                    List<SerialAndSerial2Bean> tmpSnList = new ArrayList<>();
                                    for (SerialAndSerial2Bean serialAndSerialBean : pageNoHasList) {
                                        // Rows and serials are matched on skuId plus batchNo,
                                        // ignoring case. Each returned row takes every matching
                                        // serial, and its inventoryCount is the number taken.
                                        if (ObjectUtil.equalsIgnoreCase(findGoodsBean.getSkuId() + findGoodsBean.getBatchNo(), serialAndSerialBean.getSkuId() + serialAndSerialBean.getBatchNo())) {
                                            tmpSnList.add(serialAndSerialBean);
                                            // Setting residualQuantity to "1" flags the serial as
                                            // placed; the follow-up filter reads that flag.
                                            serialAndSerialBean.setResidualQuantity("1");
                                            skuIds.add(findGoodsBean.getSkuId());
                                            findGoodsBean.setIsPd(1);
                                            findGoodsBean.setInventoryCount(tmpSnList.size());
                                            findGoodsBean.setSnList(tmpSnList);
                                            findGoodsBean.setPdAmount(0);
                                        }
                                    }
                                }

                                // checkDataGoods overwrites the count of any row that already has
                                // a saved update row.
                                goodsList.addAll(checkDataGoods(data));
                                refreshList();

                                setLocationGoods();

                                List<SerialAndSerial2Bean> findFailList = new ArrayList<>();
                                for (SerialAndSerial2Bean serialAndSerialBean : pageNoHasList) {
                                    if (!"1".equals(serialAndSerialBean.getResidualQuantity())) {
                                        findFailList.add(serialAndSerialBean);
                                    }
                                }
                                if (CollectionUtil.isNotEmpty(findFailList)) {
                                    if (allowToAddGoods) {
                                        getGoodsInfoBatch(findFailList);
                                        return;
                                    } else {
                                        for (SerialAndSerial2Bean serialAndSerialBean : findFailList) {
                                            noSnList.add(serialAndSerialBean.getSn());
                                        }
                                    }
                                }
                            }
                            if (CollectionUtil.isNotEmpty(noSnList)) {
                                DialogUtil.tip(getView().getActivity(), "以下唯一码识别失败:\n" + StringUtil.listToString(noSnList));
                            }
                        } else {
                            if (allowToAddGoods) {
                                getGoodsInfoBatch(pageNoHasList);
                            } else {
                                for (SerialAndSerial2Bean serialAndSerialBean : pageNoHasList) {
                                    noSnList.add(serialAndSerialBean.getSn());
                                }
                                if (CollectionUtil.isNotEmpty(noSnList)) {
                                    DialogUtil.tip(getView().getActivity(), "以下唯一码识别失败:\n" + StringUtil.listToString(noSnList));
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.toastFailNoSpeak(message);
                        super.onError(message);
                    }

                    @Override
                    public void onComplete() {
                        getView().showProgress(false);
                        super.onComplete();
                    }
                });
    }

    private void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 当前库位内商品保存/更新
     */
    private void setLocationGoods() {
        // Entries are keyed by the position label, compared ignoring case. The old entry is
        // removed and a fresh JSON snapshot of goodsList is added, so one entry per label remains.
        CharSequence locationName = getView().getTvOnLocation().getText();
        String locationNames = locationName.toString();

        if (locationGoodsList != null && locationGoodsList.size() > 0) {
            for (InventoryCatchBean locationGoodsBean : locationGoodsList) {
                if (locationGoodsBean.getLocationName().equalsIgnoreCase(locationNames)) {
                    locationGoodsList.remove(locationGoodsBean);
                    break;
                }
            }
        }

        InventoryCatchBean goodsBean = new InventoryCatchBean();
        goodsBean.setLocationName(locationNames);
        goodsBean.setGoodsList(GsonUtil.gsonString(goodsList));
        locationGoodsList.add(goodsBean);
    }

    /**
     * 检查提交数据中是否包含之前处理的数据 以返回盘点数
     */
    private List<InventoryGoodsBean> checkDataGoods(List<InventoryGoodsBean> data) {
        if (!CollectionUtil.isEmpty(pdGoodsList)) {
            for (InventoryGoodsBean inventoryGoods : data) {
                for (InventoryUpdateBean inventoryUpdate : pdGoodsList) {
                    // The key uses the current positionsId, so data must be rows of the shown
                    // position. A match overwrites the count, the counted flag and the remark, and
                    // the last matching update row wins.
                    if ((positionsId + inventoryGoods.getSkuId() + inventoryGoods.getBatchNo()).equals(inventoryUpdate.getPositionsId() + inventoryUpdate.getSkuId() + inventoryUpdate.getBatchNo())) {
                        inventoryGoods.setInventoryCount(inventoryUpdate.getPdAmount());
                        inventoryGoods.setIsPd(1);
                        inventoryGoods.setDetailRemark(inventoryUpdate.getDetailRemark());
                    }
                }
            }
        }
        return data;
    }

    /**
     * 获取缓存
     */
    private void getRealmCache() {
        RealmUtil.open();
        // Restored rows are deleted from Realm once read. From then on they live in memory until
        // savePdGoods or a suspend writes them again.
        String realmCache = RealmUtil.selectString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
        cacheList = GsonUtil.jsonToList(realmCache, InventoryUpdateBean.class);

        if (!CollectionUtil.isEmpty(cacheList)) {
            RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
            // Each restored row counts as counted, so 3 cached rows raise newNum by 3.
            newNum += cacheList.size();
        }

        String addGoodsCache = RealmUtil.selectString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + "ADDING_GOODS");
        addGoodsCacheList = GsonUtil.jsonToList(addGoodsCache, InventoryGoodsBean.class);

        if (allowToAddGoods && !CollectionUtil.isEmpty(addGoodsCacheList)) {
            RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + "ADDING_GOODS");
            newNum += addGoodsCacheList.size();
        }

        addCachePdGoods();
    }

    /**
     * 汇总缓存和提交集合
     */
    private void addCachePdGoods() {
        if (!CollectionUtil.isEmpty(cacheList)) {
            // Restored rows join pdGoodsList, so they are uploaded even if their position is never
            // opened again.
            pdGoodsList.addAll(cacheList);
        }
        if (allowToAddGoods && !CollectionUtil.isEmpty(addGoodsCacheList)) {
            allAddGoodsList.addAll(addGoodsCacheList);
        }
    }

    /**
     * 获取缓存显示
     */
    private void setCacheGoods() {
        hangCount = 0;
        if (!CollectionUtil.isEmpty(cacheList)) {
            for (Iterator<InventoryUpdateBean> iterator = cacheList.listIterator(); iterator.hasNext(); ) {
                InventoryUpdateBean cache = iterator.next();
                for (InventoryGoodsBean inventoryGoods : goodsList) {
                    // A restored row is applied to the matching row of the current position: its
                    // boxes and serials are restored and its amount is added to hangCount. Applied
                    // rows leave cacheList, so each one applies only once.
                    if ((cache.getSkuId() + cache.getBatchNo() + cache.getPositionsId())
                            .equals((inventoryGoods.getSkuId() + inventoryGoods.getBatchNo() + positionsId))) {
                        inventoryGoods.setIsPd(1);
                        inventoryGoods.setInventoryCount(cache.getPdAmount());
                        boxList.addAll(new ArrayList<>(cache.getBoxIdList()));
                        inventoryGoods.setSnList(cache.getSnList());
                        iterator.remove();
                        hangCount += cache.getPdAmount();
                    }
                }
            }
            setProgress(finish + newNum);
        }
        if (allowToAddGoods && !CollectionUtil.isEmpty(addGoodsCacheList)) {
            for (Iterator<InventoryGoodsBean> iterator = addGoodsCacheList.listIterator(); iterator.hasNext(); ) {
                InventoryGoodsBean cache = iterator.next();
                // Restored added rows of this position return to goodsList and to the position's
                // added list.
                if (cache.getPositionsId().equals(positionsId)) {
                    goodsList.add(cache);
                    iterator.remove();
                    hangCount += cache.getPdAmount();
                    currentPositionAddGoodsList.add(cache);
                }
            }
            setProgress(finish + newNum);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != adapter) {
            adapter.refreshSet();
        }
    }

    /**
     * On return from another screen, serial counts kept in SerialNumCache are applied. A row with
     * the same barcode and position gets its server amount plus the serial count and is locked; a
     * row with that barcode on another position is unlocked.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        goodsSnList = SerialNumCache.getGoodsSn();
        for (Iterator<InventoryGoodsBean> iterator = goodsList.iterator(); iterator.hasNext(); ) {
            InventoryGoodsBean goodsBean = iterator.next();
            for (Iterator<GoodsSnBean> iterator1 = goodsSnList.iterator(); iterator1.hasNext(); ) {
                GoodsSnBean goodsSnBean = iterator1.next();
                if (goodsBean.getSkuBarcode().equals(goodsSnBean.getSkuBarcode())) {
                    if (goodsBean.getPositionsId().equals(goodsSnBean.getPositionId())) {
                        if (goodsBean.getIsPd() == 0) {
                            goodsBean.setIsPd(1);
                            newNum ++;
                        }
                        goodsBean.setLock(true);
                        goodsBean.setInventoryCount(goodsBean.getPdAmount() + goodsSnBean.getSnList().size());
                    } else {
                        goodsBean.setLock(false);
                    }
                }
            }
        }
        setProgress(finish + newNum);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置进度
     *
     * @param finish 进度
     */
    private void setProgress(int finish) {
        // Progress is counted rows over pdAll: 5 of 20 gives 25. An order with pdAll 0 shows 100.
        if (pdAll != 0) {
            progress = (float) finish / (float) pdAll;
            getView().getProgressBar().setProgress(progress * 100);
        } else {
            getView().getProgressBar().setProgress(100);
        }
        refreshPdAmount();
    }

    /**
     * Sums the counts of every position snapshot and adds the server amount and hangCount. The
     * first branch only starts the sum, so counts of 2 and 3 give 5. The label reads counted over
     * total stock.
     */
    private void refreshPdAmount() {
        double tempPdAmount = 0;

        for (InventoryCatchBean inventoryCatchBean : locationGoodsList) {
            List<InventoryGoodsBean> inventoryGoodsBeans = GsonUtil.jsonToList(inventoryCatchBean.getGoodsList(), InventoryGoodsBean.class);
            for (InventoryGoodsBean goodsBean : inventoryGoodsBeans) {
                if (tempPdAmount == 0) {
                    tempPdAmount = goodsBean.getInventoryCount();
                } else {
                    tempPdAmount += goodsBean.getInventoryCount();
                }
            }
        }

        String s = Util.getString(R.string.dis_inventory_inventory) + CountUtil.countToStr(tempPdAmount + allPdAmount + hangCount) + "/" + CountUtil.countToStr(allStock);
        getView().getTvGoodsAmount().setText(s);
    }

    /**
     * Clears the serial cache, drops the robot listener and closes Realm.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SerialNumCache.clean();
        RobotManager.getInstance().unRegisterRespCallBack(mRespCallBack);
        mRespCallBack = null;
        RealmUtil.close();
    }

    /**
     * Checks counts against stock before upload. Each update row sends its amount and its
     * difference from stock, and the request flags whether stock is shown and whether the
     * differences sum to non-zero: counts of 8 and 12 against stocks of 10 give -2 and +2, a sum
     * of 0 and a flag of 0. A non-empty answer list is shown for confirmation before updateList;
     * an empty one goes straight on.
     */
    private void checkGoodsStock(boolean pdOk, boolean defaultInventory) {
        // With nothing to upload, completion goes straight to doCompleteInventory.
        if (CollectionUtil.isEmpty(pdGoodsList)) {
            if (pdOk) {
                doCompleteInventory(defaultInventory);
                return;
            }
        }
        // Counting with default zero uses the order-level check.
        if (defaultInventory) {
            checkGoodsStockByDefaultZeroInventory(pdOk, defaultInventory);
            return;
        }

        List<StockPdDetailBean> stockPdDetailBeanList = new ArrayList<>();
        double pdAllAmount = 0;
        for (InventoryUpdateBean inventoryGoods : pdGoodsList) {
            double lockNum = DoubleUtil.sub(inventoryGoods.getPdAmount(), inventoryGoods.getStock());
            stockPdDetailBeanList.add(new StockPdDetailBean(0, inventoryGoods.getPositionsId(), inventoryGoods.getSkuId(), inventoryGoods.getPdAmount(), lockNum, inventoryGoods.getBatchNo()));
            pdAllAmount = DoubleUtil.doubleAdd(pdAllAmount, lockNum);
        }

        getView().showProgress(true);
        CommonModel.inventoryCheckStock(stockPdDetailBeanList, DFCacheHelper.getStore(), pDdataBean.getOwnerId(), isShowStock ? 0 : 1, pdAllAmount == 0 ? 0 : 1, pDdataBean.getPdId(), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<Object> result) {
                Object data = result.getResult().getData();
                if (result.getCode() == 200) {
                    List skuBaseList = (List) data;
                    if (!CollectionUtil.isEmpty(skuBaseList)) {
                        DialogUtil.pdAmountException(
                                getView().getActivity(),
                                skuBaseList,
                                v -> updateList(pdOk, defaultInventory, skuBaseList),
                                null);
                    } else {
                        updateList(pdOk, defaultInventory, null);
                    }

                } else if (result.getCode() == 500 && "0053230007".equals(result.getSubCode()) && data instanceof Map) {
                    // A 500 with that fixed subcode and a map payload shows a message built from
                    // the payload's requireOccupyStock map.
                    Map skuBarcodeAmountMap = (Map) ((Map) data).get("requireOccupyStock");
                    DialogUtil.tip(getView().getActivity(), InventoryUtil.getErrorMsg(skuBarcodeAmountMap, true));
                } else {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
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
     * Same check as checkGoodsStock for counting with default zero, but rows added in this count
     * are left out and the order-level endpoint is used.
     */
    private void checkGoodsStockByDefaultZeroInventory(final boolean pdOk, final boolean isDefaultInventory) {
        List<StockPdDetailBean> pdDetailBeans = new ArrayList<>();
        double passPdAmount = 0d, passSubContent = 0d;
        for (InventoryUpdateBean inventoryUpdateBean : pdGoodsList) {
            if (inventoryUpdateBean.getIsNew() != 1) {
                passSubContent = DoubleUtil.sub(inventoryUpdateBean.getPdAmount(), inventoryUpdateBean.getStock());
                String positionsId = inventoryUpdateBean.getPositionsId();
                StockPdDetailBean stockPdDetailBean = new StockPdDetailBean(0, positionsId,
                        inventoryUpdateBean.getSkuId(), inventoryUpdateBean.getPdAmount(), passSubContent, inventoryUpdateBean.getBatchNo());
                pdDetailBeans.add(stockPdDetailBean);
                passPdAmount = DoubleUtil.doubleAdd(passPdAmount, passSubContent);
            }
        }
        getView().showProgress(true);
        CommonModel.inventoryByOrderCheckStock(pdDetailBeans, DFCacheHelper.getStore(), pDdataBean.getOwnerId(),
                isShowStock ? 0 : 1, passPdAmount != 0 ? 1 : 0, pDdataBean.getPdId(), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<Object> response) {
                        Object dataObject = response.getResult().getData();
                        if (response.getCode() == 200) {
                            List<String> dataList = (List<String>) dataObject;
                            if (!CollectionUtil.isEmpty(dataList)) {
                                DialogUtil.pdAmountException(getView().getActivity(), dataList, vv ->
                                        updateList(pdOk, isDefaultInventory, dataList), null);
                            } else {
                                updateList(pdOk, isDefaultInventory, null);
                            }
                        } else if (response.getCode() == 500 && "0053230007".equals(response.getSubCode()) && dataObject instanceof Map) {
                            DialogUtil.tip(getView().getActivity(), InventoryUtil.getErrorMsg((Map)
                                            ((Map) dataObject).get("requireOccupyStock"), true));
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
     * Uploads pdGoodsList, with isConfirm "1" for a final count. First, serials with a position id
     * are copied to each row's detail list, and a payload already in flight (by MD5 digest) is
     * dropped. On success the serial cache, pdGoodsList and both Realm keys are cleared, the robot
     * hears about the current position, any exception list is logged, and a classification result
     * opens that screen; otherwise completion or closing follows.
     */
    private void updateList(final boolean pdOk, final boolean isDefaultInventory, List<String> dataList) {
        if (CollectionUtil.isEmpty(pdGoodsList) && pdOk) // 空列表且完全盘点
        {
            doCompleteInventory(isDefaultInventory);
            return;
        }
        // 不为空 过滤序列号
        for (InventoryUpdateBean inventoryUpdateBean : pdGoodsList) {
            if (CollectionUtil.isNotEmpty(inventoryUpdateBean.getSnList())) {
                List<SerialAndSerial2Bean> detailBeans = new ArrayList<>();
                for (SerialAndSerial2Bean serial2Bean : inventoryUpdateBean.getSnList()) {
                    if (StringUtil.isNotEmptyByPositionId(serial2Bean.getPositionsId())) {
                        detailBeans.add(serial2Bean);
                    }
                }
                inventoryUpdateBean.setSnDetailList(detailBeans);
            }
        }
        final String gsonString = GsonUtil.toJson(pdGoodsList);
        final String pdaRequestId = MD5Util.getMd5Value(gsonString);
        // The digest leaves requestIds when the request ends, so an identical later submission
        // goes through.
        if (requestIds.contains(pdaRequestId)) {
            return;
        }

        final Map<String, String> param = new ArrayMap<>();
        param.put("warehouseId", DFCacheHelper.getStore());
        param.put("updatelist", gsonString);
        param.put("isConfirm", pdOk ? "1" : "0");
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        haveListModel.getUpdateList(param, new DFHttpCallBack<DFResponse<List<ClassificationBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ClassificationBean>> response) {

                getView().showProgress(false);
                if (response.getCode() == 200) {
                    SerialNumCache.clean();
                    checkRobotUpdateInventory(mCurPosition);
                    pdGoodsList.clear();
                    RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId());
                    RealmUtil.deleteString(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + "ADDING_GOODS");
                    List<ClassificationBean> beans = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(beans)) {
                        if (!CollectionUtil.isEmpty(dataList)) {
                            savePdLog(dataList, beans.get(0).getPdId());
                        }
                        for (ClassificationBean classificationBean : beans) {
                            classificationBean.setBillType("4");
                        }
                        // Kept so that the classification screen's result can finish the
                        // completion.
                        inventoryCompleted = pdOk;
                        if (!CollectionUtil.isEmpty(beans.get(0).getWarehouseList())) {
                            WarehouseClassificationActivity.setGoodsList(beans, GsonUtil.gsonString(param), "ORDER_INVENTORY");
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
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                requestIds.remove(pdaRequestId);
                super.onError(msg);

            }

            @Override
            public void onComplete() {
                updateGoodsList.clear();
                requestIds.remove(pdaRequestId);
                if (getView() != null) {
                    getView().showProgress(false);
                }
                super.onComplete();
            }
        });
    }

    /**
     * 多人盘点下上传盘点数据
     */
    private void multiPersonInventory(String operationType) {
        if ("0".equals(operationType)) // 点击继续盘点
        {
            if (currentGoods == null) // 说明没有扫描
            {
                return;
            } else {
                if (currentGoods.getIsPd() != 1) // 新增商品不允许操作
                {
                    return;
                }
            }
        }
        // 克隆对象
        InventoryGoodsBean updateData = GsonUtil.gsonToBean(GsonUtil.gsonString(this.currentGoods), InventoryGoodsBean.class);
        if ("0".equals(operationType) && updateData == null) {
            return;
        }
        String gsonString = "";
        if (updateData != null) {
            if (CollectionUtil.isNotEmpty(updateData.getSnList())) {
                List<SerialAndSerial2Bean> detailBeans = new ArrayList<>();
                for (SerialAndSerial2Bean serial2Bean : updateData.getSnList()) {
                    if (StringUtil.isNotEmptyByPositionId(serial2Bean.getPositionsId())) {
                        detailBeans.add(serial2Bean);
                    }
                }
                updateData.setSnDetailList(detailBeans);
            }
            // The amount sent is the row's current count.
            updateData.setPdAmount(this.currentGoods.getInventoryCount());
            gsonString = GsonUtil.gsonString(updateData);
        }
        MultiplePeopleInventoryTaskBean multipleData = new MultiplePeopleInventoryTaskBean();
        multipleData.setPdNo(pDdataBean.getPdNo());
        multipleData.setIsFinish(operationType);
        multipleData.setOwnerId(pDdataBean.getOwnerId());
        multipleData.setOwnerName(pDdataBean.getOwnerName());
        multipleData.setWarehouseId(DFCacheHelper.getStore());
        multipleData.setWarehouseName(DFCacheHelper.getStoreName());
        multipleData.setPdId(pDdataBean.getPdId());
        getView().getActivity().showProgress(true);
        String finalGsonString = gsonString;
        // A non-empty answer is shown in a dialog. Confirming resends the same row through the
        // other overload, and the dialog's toggle sets mark for later calls.
        haveListModel.multiPersonInventory(mark, GsonUtil.gsonString(multipleData), gsonString, new DFHttpCallBack<DFResponse<List<MultiplePeopleInventoryTaskCallBackBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<MultiplePeopleInventoryTaskCallBackBean>> response) {
                if (response.getCode() == 200) {
                    List<MultiplePeopleInventoryTaskCallBackBean> callBackBeans = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(callBackBeans)) {
                        MultiPersonInventoryDialog multiPersonInventoryDialog = new MultiPersonInventoryDialog(getView().getActivity(),
                                callBackBeans,
                                () -> {
                                    multiPersonInventory(finalGsonString, operationType);
                                },
                                aBoolean -> {
                                    if (aBoolean) {
                                        mark = "1";
                                    } else {
                                        mark = "0";
                                    }
                                });
                        multiPersonInventoryDialog.show();
                    } else {
                        if ("2".equals(operationType)) // 整个完成
                        {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_inventory_success));
                            getView().getActivity().finish();
                        } else if ("1".equals(operationType)) // 当前货位完成
                        {
                            ToastUtil.toastSuccess(Util.getString(R.string.common_complete_inventory_ok));
                            getView().getActivity().finish();
                        }
                    }
                } else if ("0051230146".equals(response.getSubCode()) || "0051230147".equals(response.getSubCode())) {
                    Util.playFail();
                    DialogUtil.tip(getView().getActivity(), response.getMsg(), null, dialog ->
                    {
                        getView().getActivity().finish();
                    });
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getContextId());
                }

            }

            @Override
            public void onError(String msg) {

                super.onError(msg);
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
     * Resend used after the warning dialog is confirmed. It always sends "1" as the flag and
     * closes the screen for operation types "1" and "2".
     */
    private void multiPersonInventory(String gsonString, String operationType) {
        MultiplePeopleInventoryTaskBean multipleData = new MultiplePeopleInventoryTaskBean();
        multipleData.setPdNo(pDdataBean.getPdNo());
        multipleData.setIsFinish(operationType);
        multipleData.setOwnerId(pDdataBean.getOwnerId());
        multipleData.setOwnerName(pDdataBean.getOwnerName());
        multipleData.setWarehouseId(DFCacheHelper.getStore());
        multipleData.setWarehouseName(DFCacheHelper.getStoreName());
        multipleData.setPdId(pDdataBean.getPdId());
        getView().getActivity().showProgress(true);
        haveListModel.multiPersonInventory("1", GsonUtil.gsonString(multipleData), gsonString, new DFHttpCallBack<DFResponse<List<MultiplePeopleInventoryTaskCallBackBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<MultiplePeopleInventoryTaskCallBackBean>> response) {
                if (response.getCode() == 200) {
                    if ("2".equals(operationType)) // 整个完成
                    {
                        ToastUtil.toastSuccess(Util.getString(R.string.dis_inventory_success));
                        getView().getActivity().finish();
                    } else if ("1".equals(operationType)) // 当前货位完成
                    {
                        ToastUtil.toastSuccess(Util.getString(R.string.common_complete_inventory_ok));
                        getView().getActivity().finish();
                    } else {
                        Util.playSuccess();
                    }
                }
                else if ("0051230146".equals(response.getSubCode()) || "0051230147".equals(response.getSubCode())) {
                    Util.playFail();
                    DialogUtil.tip(getView().getActivity(), response.getMsg(), null, dialog ->
                    {
                        getView().getActivity().finish();
                    });
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getContextId());
                }

            }

            @Override
            public void onError(String msg) {

                super.onError(msg);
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
     * Uploads the stock exceptions the user confirmed, for the order id that the update returned.
     */
    private void savePdLog(List<String> dataList, String pdid) {
        CommonModel.inventoryCheckLogUpload(dataList, pdid, new DFHttpCallBack<DFResponse<List<String>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<String>> response) {
                if (response.getCode() == 200) {
                    PrintUtil.toastMakeText(Util.getString(R.string.router_log_success));
                }
            }
        });

    }

    /**
     * Reports the position at the given pager index to the robot when the robot is enabled.
     * Success marks that position as returned, which the pause check counts; a failure opens a
     * retry dialog that cannot be cancelled.
     */
    private void checkRobotUpdateInventory(final int position) {
        if (urlBean.isOpenGichika()) {
            final RobotSubmitInventoryBean robotInventoryBean = getOnLocation(position);
            if (robotInventoryBean == null)
                return;
            DFToast.toast(R.string.common_send_data_to_robot);
            RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_INVENTORY_SUBOPERATION, robotInventoryBean),
                    new CallBack<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            SoundUtil.playSuccess();
                            DFToast.toast(R.string.common_send_data_to_robot_send_inventory_opr_success);
                            for (InventoryLocationBean bean : locationList) {
                                if (robotInventoryBean.getPositionsId().equals(bean.getPositionsId() + "")) {
                                    bean.setReturn(true);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            Util.playFail();
                            String failMsg = String.format(getString(R.string.common_send_data_to_robot_fail_reason_format), msg);
                            String title = "1".equals(getSubCode()) ? getString(R.string.common_send_data_to_robot_conn_fail) : getString(R.string.common_send_data_to_robot_fail);
                            Dialog dialog = DialogUtil.confirm(getView().getActivity(), title, failMsg,
                                    v1 -> {
                                        DFToast.toast(R.string.common_send_data_to_robot);
                                        RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_INVENTORY_SUBOPERATION, robotInventoryBean), this);
                                    }, null);
                            if (dialog != null) {
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);
                            }
                        }
                    }
            );
        }

    }

    /**
     * Builds the robot report for a pager index, which must be a valid index into locationList. A
     * null entry gives a toast and null.
     */
    private RobotSubmitInventoryBean getOnLocation(final int position) {
        InventoryLocationBean locationBean = locationList.get(position);
        if (locationBean == null) {
            ToastUtil.toastFail(R.string.dis_no_position_info);
            return null;
        }
        final RobotSubmitInventoryBean completeInventoryBean = new RobotSubmitInventoryBean();
        completeInventoryBean.setPdId(pDdataBean.getPdId());
        completeInventoryBean.setPicker(DFCacheHelper.getRealName());
        completeInventoryBean.setPositionsName(locationBean.getPositionsName());
        completeInventoryBean.setPositionsId(locationBean.getPositionsId() + "");
        return completeInventoryBean;
    }

    /**
     * Loads the order totals (pdAll, finish, total stock and the server's counted amount), then
     * redraws progress.
     */
    private void getPdProgress(String pdId) {
        haveListModel.getPdprogress(pdId, new DFHttpCallBack<DFResponse<ProgressBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<ProgressBean> response) {
                if (response.getCode() == 200) {
                    ProgressBean data = response.getResult().getData();
                    pdAll = data.getPdAll();
                    finish = data.getFinish();
                    allStock = CountUtil.countToStr(data.getStock());
                    allPdAmount = data.getPdAmount();
                    setProgress(finish);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                super.onError(msg);
            }
        });
    }

    /**
     * Closes the order on the server, asking for zero-count handling when counting with default
     * zero or in serial mode. Only a 200 closes the screen.
     */
    private void doCompleteInventory(boolean isDefault) {
        String zeroGoods = "0";
        if (isDefault || snInventoryMode) {
            zeroGoods = "1";
        }
        getView().showProgress(true);
        haveListModel.completeInventory(pDdataBean.getPdId(), zeroGoods, new DFHttpCallBack<DFResponse<String>>(
                getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.common_complete_inventory_ok));
                    getView().getActivity().finish();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFail(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    /**
     * 保存盘点任务数据
     */
    private void savePdGoods() {
        // Rebuilds pdGoodsList from all snapshots first.
        getUpdateGoods();

        if (cacheOperateData) {
            // pdGoodsList is written only when this rebuild produced fresh rows.
            if (updateGoodsList != null && updateGoodsList.size() > 0) {
                RealmUtil.saveOperateData(pDdataBean.getWarehouseId() + pDdataBean.getPdId(), pdGoodsList);
            }

            if (!CollectionUtil.isEmpty(allAddGoodsList)) {
                RealmUtil.saveOperateData(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + "ADDING_GOODS",
                        allAddGoodsList);
            }
        }
    }

    /**
     * Fetches unit lists for the distinct SKUs of data, and gives rows without a storage unit
     * their base unit. The follow-up runs in onComplete: with onlyGetUnit it counts the first row
     * as a new scan; otherwise it finishes a goods page the way getLocationGoods does.
     */
    private void getGoodsInfosBySkuIds(final List<InventoryGoodsBean> data, final boolean onlyGetUnit) {
        Set<String> set = new HashSet<>(16);
        for (InventoryGoodsBean inventoryGoodsBeans : data) {
            set.add(inventoryGoodsBeans.getSkuId());
        }

        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(set)
                , new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {

                        for (InventoryGoodsBean goodsBean : data) {
                            for (AssistBarcodeAndUnitCountRateBean storeBasicsGoodsBean : erpGoodsBeanList) {
                                if (goodsBean.getSkuId().equals(storeBasicsGoodsBean.getSkuId())) {
                                    goodsBean.setUnitList(storeBasicsGoodsBean.getUnitList());
                                }
                            }
                            if (TextUtils.isEmpty(goodsBean.getStorageUnit())) {
                                goodsBean.setStorageUnit(goodsBean.getUnit());
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        Util.playFail();
                        DFToast.toast(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        showProgress(false);

                        if (onlyGetUnit) {
                            if (snInventoryMode
                                    && Util.getString(R.string.common_one).equals(data.get(0).getIsSn())
                                    && allowToAddGoods) {
                                jumpSerialInput(data.get(0));
                            } else {
                                data.get(0).setIsPd(1);
                                newNum++;
                                data.get(0).setInventoryCount(1d);

                                if (!TextUtils.isEmpty(data.get(0).getBatchNo())) {
                                    data.get(0).setLock(true);
                                    for (InventoryGoodsBean inventoryGoodsBean : goodsList) {
                                        if (data.get(0).getSkuId().equals(inventoryGoodsBean.getSkuId())
                                                && data.get(0) != inventoryGoodsBean) {
                                            inventoryGoodsBean.setLock(false);
                                        }
                                    }
                                }
                                refreshAdapter(data.get(0));
                            }
                            adapter.notifyDataSetChanged();
                            return;
                        }

                        for (InventoryGoodsBean goodsBean : data) {
                            if (goodsBean.getPdAmount() > 0) {
                                goodsBean.setIsPd(1);
                                goodsBean.setInventoryCount(goodsBean.getPdAmount());
                                goodsBean.setPdAmount(0);
                            }
                        }

                        // Size before filtering, as in getLocationGoods, so that filtered rows do
                        // not end paging.
                        int result = data.size();
                        if (!CollectionUtil.isEmpty(skuIds)) {
                            for (String skuId : skuIds) {
                                for (int i = 0; i < data.size(); i++) {
                                    InventoryGoodsBean inventoryGoodsBean = data.get(i);
                                    if (skuId.equals(inventoryGoodsBean.getSkuId())) {
                                        data.remove(inventoryGoodsBean);
                                        i--;
                                    }
                                }
                            }
                        }
                        List<InventoryGoodsBean> list = checkDataGoods(data);

                        //如果该储位有增加的商品，将其加入数据列表，并暂存到currentPositionAddGoodsList中
                        if (allowToAddGoods && addGoodsListMap.containsKey(positionsId)) {
                            list.addAll(addGoodsListMap.get(positionsId));
                            currentPositionAddGoodsList = addGoodsListMap.get(positionsId);
                            addGoodsListMap.remove(positionsId);
                        }

                        adapter.addData(list);
                        //不需要确认商品时，全部标记为已确认
                        if (!isNeedConfirmationGoods) {
                            for (InventoryGoodsBean inventoryGoodsBean : data) {
                                inventoryGoodsBean.setConfirmGoods(true);
                            }
                        }
                        setCacheGoods();

                        //根据数据量多少显示或隐藏更多按钮
                        if (data.size() > 1) {
                            getView().getIcMore().setVisibility(View.VISIBLE);
                        } else {
                            getView().getIcMore().setVisibility(View.GONE);
                        }

                        setLocationGoods();

                        if (!isFirst) {
                            getView().getViewPager().setAdapter(pagerAdapter);
                            mCurPosition = 0;
                            mPrePosition = 0;
                            getView().getViewPager().setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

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
                            });
                            isFirst = true;
                        }
                        //如果返回的结果条数不等于100就认为数据已经加载完成，否则继续加载
                        if (result != 100) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                });
    }


    /**
     * One pager page per position. Each page inflates its own list bound to the shared adapter,
     * and activityRecycleView points to the last one created.
     */
    private class ListAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return locationList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // After the first load, creating a page switches position: the popup checks follow the
            // page's name, added rows are stored, positionsId changes and page 0 reloads.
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
                        addGoodsListMap.put(positionsId, GsonUtil.jsonToList(GsonUtil.gsonString(currentPositionAddGoodsList), InventoryGoodsBean.class));
                    }
                    currentPositionAddGoodsList.clear();
                }

                // positionsId comes from the popup entry at the same index, since the popup is
                // built in location order.
                positionsId = popupList.get(position).get("positionsId");
                goodsList.clear();
                refreshList();
                //切换废弃之前查询中的分页数据，重新加载当前储位商品信息
                pageNo = 0;
                getLocationGoods();
                listPopupWindow.setNewData(popupList);

                // Type "3" orders upload the row in progress before leaving the position.
                if ("3".equals(pDdataBean.getPdType())) {
                    if (currentGoods != null) {
                        multiPersonInventory("0");
                    }
                    currentGoods = null;
                }
            }

            // The label shows the position name passed through baseBarcode.
            getView().getTvOnLocation()
                    .setText(BarcodeUtil.baseBarcode(locationList.get(position).getPositionsName()));
            View view = LayoutInflater.from(getView().getActivity()).inflate(R.layout.dis_pick_fragment, null);
            activityRecycleView = view.findViewById(R.id.dis_recycleview);
            LinearLayoutManager llm = new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
            activityRecycleView.setLayoutManager(llm);
            activityRecycleView.setAdapter(adapter);
            activityRecycleView.addOnScrollListener(new AutoShowHideIcMoreListener(getView().getIcMore()));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
}
