/*
 * Runs the wave picking screen in by-goods mode. It loads the wave's goods from the server, shows
 * them in a list ordered by storage position, and turns scans, taps and quick codes into pick
 * counts on the goods, batch, detail and column beans. A count goes from the scan handlers through
 * setGoodsContext to wavePick or pickByGoods, and then to setProgressBar and savePdGoods.
 * savePdGoods copies the unsubmitted rows into a Realm cache keyed by wave id plus store.
 * getPickGoodsAll compares each count with its old count to build the submission; pickGoods,
 * onlyPick or doPickGoodsFinish post it, waveFinish closes the wave and wavePickGo leaves the
 * screen. init must run first, because it fills goodsList, the dialogs and the settings that every
 * other method reads.
 */
package com.example.distribution.presenter.wave;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.activity.wave.NewPickingActivity;
import com.example.distribution.adapter.wavepick.ConfirmByGoodsAdapter;
import com.example.distribution.bean.wave.NewPickGoodsBean;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.NewWavePositionBean;
import com.example.distribution.bean.wave.OutOfStockListBean;
import com.example.distribution.bean.wave.RobotWaveGoodsBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.bean.wave.WavePickOkBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.dialog.OutOfStockRowNoDialog;
import com.example.distribution.dialog.ScanPrintAddressDialog;
import com.example.distribution.model.wave.NewPickingModel;
import com.example.distribution.util.wave.WaveCancelCountUtil;
import com.example.distribution.view.WavePickByGoodsView;
import com.google.gson.reflect.TypeToken;
import df.jky.pda.common.bean.PrintBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.print.PrintTypeSetBean;
import df.jky.pda.common.bean.print.ServiceUrlBean;
import df.jky.pda.common.bean.print.ServiceUrlCache;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.cache.PickSetCache;
import df.jky.pda.common.cache.PrintCache;
import df.jky.pda.common.cache.PrintTypeCache;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.printManager.PrintWaveManager;
import df.jky.pda.common.util.CacheOperateDataHelper;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.websocket.robot.RobotManager;
import df.jky.pda.router.websocket.robot.bean.ReqDataBean;
import df.jky.pda.router.websocket.robot.callback.RespCallBack;
import df.jky.pda.router.websocket.robot.config.OperateTypeEnum;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.example.distribution.activity.wave.LocalSetActivity;
import com.example.distribution.dialog.DisDialogUtil;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.TransportAreaBean;
import df.jky.pda.common.printManager.PrintPresenter;
import df.jky.pda.common.printManager.bean.DevicesBean;
import df.jky.pda.common.printManager.util.PrintServiceCache;
import df.jky.pda.common.util.ConfigSetUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import df.jky.pda.router.speech.DFSpeeckUtil;
import java.util.Collections;
import android.app.Activity;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.router.util.SoundUtil;
import android.view.KeyEvent;
import df.jky.pda.common.util.CountUtil;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import df.jky.pda.common.cache.GrayScaleCache;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.widget.CustomLinearLayoutManager;
import df.jky.pda.router.util.NumberUtil;
import com.example.distribution.adapter.wavepick.StationDetailVideoAdapter;
import com.example.distribution.bean.wave.PdPlanCreateBean;
import com.example.distribution.util.wave.MarkOutTypeUtil;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.widget.DividerItemDecoration;
import java.util.concurrent.CopyOnWriteArrayList;
import com.example.distribution.bean.wave.WavePickCullingBean;
import com.example.distribution.bean.wave.WavePickResultBean;
import com.example.distribution.dialog.WaveCullGoodsDialog;
import df.jky.pda.router.util.MD5Util;
import java.util.HashMap;
import java.util.Map;
import com.example.distribution.bean.wave.wavelist.FilterWaveBean;
import com.example.distribution.features.secondarysorting.activity.TwoTimesSortingActivity;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.label.util.LabelCacheHelper;
import android.widget.TextView;
import df.jky.pda.common.bean.GoodsStockBean;
import df.jky.pda.common.dialog.SearchPositionDialog;
import df.jky.pda.router.impl.AutoShowHideIcMoreListener;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import com.example.distribution.bean.repairgoods.CreatReplenishmentGoodsBean;
import com.example.distribution.bean.repairgoods.QuickCreateReplenishResultBean;
import com.example.distribution.bean.wave.SwitchGoodsBean;
import com.example.distribution.bean.wave.WavePickProgressBean;
import df.jky.pda.common.addsn.GoodsAddSerialByPositionActivity;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import java.math.BigDecimal;
import android.widget.ImageView;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.widget.CopyTextView;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Presenter for WavePickByGoodsView. It is also the click listener that initView registers on the
 * reset button, the finish button and the next-position button.
 */
public class WavePickByGoodsPresenter extends BasePresenter<WavePickByGoodsView> implements View.OnClickListener {

    /**
     * Both fields are static, so every instance of this presenter shares the SKU and position
     * chosen for an out-of-stock mark. The shortage click handler sets them. doMarkOutOfStock,
     * automaticAllocation, pdPlanCreate and the reassign branch of doPickGoodsFinish read them
     * later, after a network round trip.
     */
    private static String positionId;
    private static String skuId;

    /**
     * 波次id
     */
    private String waveId;
    /**
     * 波次单据类型
     */
    private String orderType;
    /**
     * 打印设置
     */
    private PrintBean printBean;
    /**
     * Loaded with the print settings in init. startPrintWave and the address dialog use
     * isPrintByPc to choose between a PC print service, matched by serial, and a plain print
     * address.
     */
    private PrintTypeSetBean printTypeSetBean; //打印机类型设置
    //设置类
    private PickSetBean pickSetBean;//拣货设置
    /**
     * True when the wave bean reports getIsSameGoods() == 1. The item adapter then reads
     * getWavePickStyleSame instead of getWavePickStytle to decide whether to show the detail area.
     */
    private boolean isSameGoods;

    /**
     * Sends every wave request made here: goods loading, pick submission, finish checks,
     * out-of-stock marks, position switches and replenishment.
     */
    private final NewPickingModel newPickingModel = new NewPickingModel();
    /**
     * Holds MD5 hashes of request bodies that are in flight. pickGoods and switchPosition return
     * early when the hash is already present, so a repeated tap with the same payload posts once.
     * Each request removes its hash in onError or onComplete.
     */
    private Set<String> requestIds;
    /**
     * One row per SKU at a position, flattened from every NewWaveGoodsBean in setWaveData. The
     * scrolling code uses each row's getPosition as its index in this list; renumberGoodsPositions
     * and getGoodsList keep the two in step.
     */
    private List<NewWaveGoodsBean.GoodsListBean> goodsList;     //商品列表
    /**
     * RecyclerView适配器
     */
    private RecyclerViewAdapter activityAdapter;
    //其他
    private WaveBean dataBean;

    //添加popupWiondw  使用
    private HeadPopupWindow headPopupWindow; //标题栏右上角更多popup
    //二次拣货
    private boolean isToTwoPick;//是否在二次拣货
    //商品
    private NewWaveGoodsBean.GoodsListBean currentGoods;        //当前商品所在行

    /**
     * Filled by getTransportAreaName only when every area returned for the wave has the same name.
     * The finish dialogs show it as the default storage space.
     */
    private String transportAreaName;   // 媒介
    /**
     * Starts from the "WAVE_POSITION_SORT" preference in setWaveData, and updatePositionList
     * toggles it between "0" and "1".
     */
    private String sort; //排序方式, "1" 为反向
    /**
     * pickStyle and the two style fields below hold the settings last applied in onResume.
     * pickStyle stays null until the first resume, which onResume treats as the first load.
     */
    private String pickStyle;
    private String pickStyleTyle;
    private String pickStyleSameTyle;
    /**
     * Asks for a print service address. It opens for "扫码打印" mode and when a wave finishes with
     * print time "拣货完成" in manual print mode.
     */
    private ScanPrintAddressDialog addressDialog; //打印服务地址
    private String printAddress = "";

    /**
     * Set from the direct-delivery config in init. When it is true, wavePickGo hands the finished
     * wave to WaveDirectDeliveryManager before leaving.
     */
    private boolean isDirectDelivery;
    //弹窗
    private HintDialog hintDialog;

    /**
     * 拣货方式
     */
    private static final String PICK_STYLE_PICK = "pick";

    /**
     * Created at most once in wavePickGo. Because of the null check there, the second pass through
     * wavePickGo, made from the manager's callback, goes straight to closing the screen.
     */
    private WaveDirectDeliveryManager deliveryManager;

    private static final String TAG_FINISH_PICK = "TAG_FINISH_PICK"; // 一键完成
    private static final String TAG_RESET_POSITION = "TAG_RESET_POSITION"; // 重置货位
    private static final String TAG_PICK_FINISH = "TAG_PICK_FINISH"; // 拣货完成
    /**
     * True when position scanning is on for wave picks. A row then needs isConfirmPosition before
     * a barcode scan or a typed count is accepted.
     */
    private boolean isNeedConfirmation = false; // 是否有扫描货位
    /**
     * True when a goods barcode must be scanned before a count can be typed. getGoodsList then
     * sets isConfirmGoods on every row that has an SKU barcode.
     */
    private boolean isNeedConfirmationGoods = false; // 是否需要扫商品
    private final String SCAN_LOCATION = "扫描货位跳转";
    private static final String SWITCH_POSITION_PICK = "SWITCH_POSITION_PICK";
    /**
     * Sum of getNeedPick over every NewWaveGoodsBean in the last load. It is the denominator of
     * the progress bar, and it is 0 before the first load and after resetPosition.
     */
    private double progressNeedPick = 0; // 记录没有拣完的数量（用于拣货进度条）

    /**
     * When this is false, scanGoods first tries an exact match on the base main barcode, and goes
     * to searchGoods only when nothing matches.
     */
    private boolean isAutoMatchMainBarcode = false; // 是否开启自动匹配主条码
    private static final String WAVE_NEED_PICK_0 = "0";
    /**
     * Set by scanGoods and cleared at the end of wavePick. It lets wavePick tell a scanned pick
     * from a typed one, both for the "仅扫描一次" full fill and for voice feedback.
     */
    private boolean isScan = false; // 是否扫描货位

    private static final String PICK_TYPE_FINISH = "finish";

    /**
     * Request code for GoodsAddSerialByPositionActivity. Its snList result replaces the current
     * goods' serial list in onActivityResult.
     */
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    /**
     * Request code for the robot URL settings route. On return, onActivityResult calls
     * checkRobotPick again.
     */
    private static final int REQUEST_CODE_SET_GICHIKA = 102;
    private static final int TAG_SEVEN = 7 << 24;

    private static final int LINE_WIDTH = 2;
    private static final int STATUS_PICK_FINISH = 2;
    private static final int WAVE_PICK_TYPE_PAUSE = 1;
    private static final int WAVE_PICK_TYPE_PICK_OK = 2;
    private static final int WAVE_PICK_TYPE_AUTO_FINISH = 3;

    /**
     * Rows returned by the manual out-of-stock dialog, each carrying its own out-of-stock flag and
     * quantity. doMarkOutOfStock and manualSelectionRefresh read them.
     */
    private List<WaveDetailListBean> waveDetailListBeans;
    /**
     * Set to the bound row's detail list inside convert just before initAdapter uses it, so its
     * value belongs to whichever row was bound last.
     */
    private List<WaveDetailListBean> waveDetailList;
    private BaseQuickAdapter<WaveDetailListBean, BaseViewHolder> adapter;
    private final String IS_TRUE = "1";
    /**
     * Resolved once from a string resource. doPickGoodsFinish compares its pickType with this
     * value to choose the reassign path.
     */
    private final String ALLOCATION_OF_FREIGHT = Util.getString(R.string.dis_distribution_of_goods);

    private BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean, BaseViewHolder> batchAdapter;
    private List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchList; //批次
    /**
     * Shown when a batch goods has no locked batch and more than one batch. Its item listener in
     * dialogListener applies the chosen batch.
     */
    private BatchDialog<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> pickBatchDialog; //批次
    //打印
    private PrintWaveManager printWaveManager;

    /**
     * True once the wave has been finished on the server. The print listener and wavePickGo read
     * it to decide between leaving at once and going through printing or direct delivery.
     */
    private boolean isPickOk;               //是否点击完成订单
    /**
     * 列表子项数据
     */
    private WaveDetailListBean data;

    /**
     * Set to the bound row's column list inside convert and passed to ConfirmByGoodsAdapter, so it
     * belongs to the last bound row.
     */
    private List<WaveGoodDetailBean> waveGoodsDetailList;
    private static final int GOODS_LIST_SIZE = 100;
    // 是否允许选择采购单位
    private boolean allowSelectStorageUnit;

    /**
     * List of goods types, read from a user config in init, that automaticSorting fills in full.
     * updateGiveaway and automaticSorting look for "gift" in it.
     */
    private String automaticSortingType;
    /**
     * 按栏确认时使用的商品明细适配器
     */
    private ConfirmByGoodsAdapter byGoodsAdapter;
    /**
     * Gather position of the loaded wave. setWaveData keeps the value from the last
     * NewWaveGoodsBean, and the finish dialogs show it.
     */
    private String collectPosition; //集货位置
    /**
     * Snapshots of the submit mode, hide-info and auto-fill settings. onResume compares them with
     * the cache to decide whether to reload.
     */
    private String confirmType;
    /**
     * Set by the manual finish actions. waveFinish uses it to word the new-goods prompt and to
     * choose what its two buttons do.
     */
    private boolean finishByHandMovement;   //是否手动完成定单
    private boolean isAutoFillCount;
    private boolean isHideGoodsInfo;

    /**
     * 标记缺货 触发 商品数量合并计算后剔除标记缺货 触发放开
     */
    private boolean markAndRemove;
    /**
     * 标记类型
     */
    private String markType;
    /**
     * Adapter index of the row being marked by hand. manualSelectionRefresh redraws only that
     * item.
     */
    private int outOfPosition;
    private NewWaveGoodsBean.GoodsListBean outOfStockGoods; //缺货商品
    /**
     * Shortage entries added by addOutOfStockList. removeThisGoods drops an older entry with the
     * same SKU and position before a new one is added. When it is not empty, leaving or finishing
     * first shows the row-number dialog.
     */
    private Set<OutOfStockListBean> outOfStockList;            //缺货信息
    private OutOfStockRowNoDialog outOfStockRowNoDialog;
    /**
     * Column count of the detail grid built by setRecycleView. A change in the settings reloads
     * the list in onResume.
     */
    private int paneNum;

    /**
     * 连续扫码时拣货数量是否累加
     */
    private boolean pickCountAddByScan;
    /**
     * Rebuilt by every getPickGoodsAll call. After the call it holds the rows just serialized,
     * which savePdGoods caches and switchPosition submits.
     */
    private List<NewPickGoodsBean> pickGoodsList;//分货变化的商品
    private List<NewWavePositionBean> positionList;             //库位列表
    /**
     * Rows restored from the Realm cache for this wave and store. clearRealm empties it, and
     * getRealmData reads the cache again when it is empty.
     */
    private List<NewPickGoodsBean> realmData;

    /**
     * 标记缺货未选中的行号
     */
    private String rowNos;
    private boolean simplifiedDisplay;
    private String storageSpace; //库区
    /**
     * Unpicked total from the last successful pickGoods response. It is stored here only.
     */
    private double waveNeedPick;
    private List<WavePickOkBean> waveOrderList;
    /**
     * Units added per scan. It starts at 1.0 and changes only when an assist barcode is resolved
     * in searchGoods, so later batch scans in setGoodsContext and the batch dialog reuse the last
     * value.
     */
    private double convert = 1.0;
    private boolean automaticPicking = false;
    private String currentExcludeGoods = null;
    /**
     * Sent with each pick submission. getWaveProgress sets it to "1" when the server reports
     * nothing picked yet, and each successful submission sets it back to "0".
     */
    private String isFirstPick = "0";
    /**
     * Counts print callbacks for the bill type "物流单与发货单", which prints twice. startPrintWave
     * resets it to 0.
     */
    private int printPrintingTimes = 0;
    /**
     * Carries doBack's argument through outOfStockGoods into automaticPickTip. There it lets the
     * finish prompt show even when auto fill is on, and it is cleared after one use.
     */
    private boolean backCommit = false;
    private final String excessSubCode = "0051510003";
    /**
     * Fraction picked, from setProgressBar. It is set to exactly 1 once the picked total reaches
     * the need, so the equality checks against 1 elsewhere hold.
     */
    private float progress = 0.0F;
    /**
     * Read once. When it is false, savePdGoods never writes the Realm cache.
     */
    private final boolean cacheOperateData = CacheOperateDataHelper.isCacheOperateData();
    /**
     * Total of the cached pick numbers applied by the last getRealmData call.
     */
    double realmPickCount = 0.0;

    /**
     * Reads the wave from the DATALIST extra and the settings caches, builds the adapter and
     * dialogs, then starts the goods and progress requests. goodsList and activityAdapter must
     * exist before getAllWavePickGoods calls back. initPrint must come before initView, because
     * the address dialog's submit handler uses printWaveManager.
     */
    @Override
    public void init() {
        positionList = new ArrayList<>();
        goodsList = new ArrayList<>();
        pickGoodsList = new ArrayList<>();
        realmData = new ArrayList<>();

        waveGoodsDetailList = new ArrayList<>();

        requestIds = new HashSet<>();
        outOfStockList = new HashSet<>();

        pickBatchDialog = new BatchDialog<>(getView().getActivity());

        // The wave arrives as JSON in the DATALIST extra, the same key onResume uses when it hands
        // over to NewPickingActivity.
        String datalist = getView().getActivity().getIntent().getStringExtra("DATALIST");

        dataBean = GsonUtil.gsonToBean(datalist, WaveBean.class);
        isSameGoods = dataBean.getIsSameGoods() == 1;
        printBean = PrintCache.getPrint();
        pickSetBean = PickSetCache.getPickSetBean();
        // Kept so that onResume can tell when the grid column count has changed and rebuild the
        // rows.
        paneNum = pickSetBean.getPaneSize();
        confirmType = pickSetBean.getPickSubmit();
        if (dataBean != null) {
            waveId = dataBean.getWaveId();
            // The prompt about cancelled orders appears only when the screen was opened from
            // search and the wave has a cancel count above zero.
            if (getView().getActivity().getIntent().getBooleanExtra("fromSearch", false) && dataBean.getCancelCount() > 0) {
                WaveCancelCountUtil.showCancelWaveOrder(waveId, getView().getActivity());
            }
        }
        // With this storage-unit config on, counts are shown and typed in the row's selected unit
        // and converted back to base units.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }

        initRecyclerViewAdapter();

        initHeadPopup();

        // Opened here and closed in onDestroy. The Realm cache of unsubmitted picks needs it open
        // for the whole screen.
        RealmUtil.open();

        hintDialog = new HintDialog(getView().getActivity());

        addressDialog = new ScanPrintAddressDialog(getView().getActivity());

        getView().addRightButton(R.mipmap.common_ic_menu, v -> headPopupWindow.show(v));

        // Position scanning applies only when the global switch is "1" and the configured type
        // list contains "pick_by_wave".
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_SCAN_POSITION))
                && UserCache.getCfgValue(UserConfigKeys.CFG_SCAN_POSITIONTYPE).contains("pick_by_wave")) {
            isNeedConfirmation = true;
        }

        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("wave");

        // The no-check switch must be "1" before the type list is read. Type "5" turns on
        // automatic full picking and loads the goods types. Type "7" loads the goods types without
        // setting automaticPicking, so automaticSorting and updateGiveaway, which both require it,
        // do nothing.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_BNOTCHECKGOOD))) {
            String notCheckType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_NOTCHECK_TYPE);

            // 类型5：自动全拣
            if (notCheckType.contains("5")) {
                automaticPicking = true;
                automaticSortingType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            }

            if (notCheckType.contains("7")) {
                automaticSortingType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            }
        }

        // The response comes back asynchronously through setWaveData, which fills goodsList and
        // calls the layout, stock and progress steps.
        getAllWavePickGoods();

        // 获取进度条
        getWaveProgress();
        // Default bill type for printing. The logistics and invoice quick codes override it for
        // one print, and doPrintWave restores it.
        orderType = printBean.getWaveBillType();
        printTypeSetBean = PrintTypeCache.getPrint();

        initPrint();

        initView();
        // Automatic main barcode matching counts only when the enable switch is "1" and the match
        // list contains "wave".
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("wave");
        }

        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_WAVE_PICK_FINISH_DIRECT_DELIVERY))) {
            isDirectDelivery = true;
        }

        // Mode "8" for this owner and store means counts grow only by scanning. The typed count
        // box is then greyed out unless JudgeBarcodeUtil.extraByCount allows the row's need.
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("8", dataBean.getOwnerId(), DFCacheHelper.getStore());

        // Runs last, after dataBean and the goods request are set up, because it may push all
        // goods to the robot.
        checkRobotPick();
    }

    /**
     * Builds the print manager for this wave and the listener that, after a print finishes on a
     * wave closed with print time "拣货完成", leaves through wavePickGo. With the button enabled and
     * print time "开始拣货", it also prints at once, unless isPrint() says this wave kind is excluded.
     */
    private void initPrint() {
        printWaveManager = new PrintWaveManager(getView().getActivity(), dataBean.getWaveId(), dataBean.getWaveNo());
        printWaveManager.setOnPrintListener(() -> {
            // isPickOk is true only after the wave was finished on the server. A reprint from the
            // menu sets it to false first, so the screen stays open.
            if ("拣货完成".equals(printBean.getWavePrintTime()) && isPickOk) {
                if ("物流单与发货单".equals(printBean.getWaveBillType())) {
                    // 分两次打印
                    printPrintingTimes++;
                    // "物流单与发货单" gives two print callbacks: the first raises the counter to 1 and
                    // the second, at 2, leaves the screen.
                    if (printPrintingTimes == 2) {
                        wavePickGo();
                    }
                } else {
                    wavePickGo();
                }
            }
        });

        if (printBean.isWaveSetBtn()) {
            // 开始拣货
            if ("开始拣货".equals(printBean.getWavePrintTime())) {
                if (isPrint()) return;
                startPrintWave();
            }
        }
    }

    private RespCallBack mRespCallBack;

    /**
     * Does nothing unless the robot service is enabled. With no URL it opens the settings route,
     * and onActivityResult calls this method again under REQUEST_CODE_SET_GICHIKA. Otherwise it
     * points RobotManager at the URL, listens for PDA_WAVE_PICKING messages and pushes the wave's
     * goods to the robot.
     */
    private void checkRobotPick() {
        ServiceUrlBean serviceUrl = ServiceUrlCache.getServiceUrl();
        if (serviceUrl.isOpenGichika()) {
            String gichika = serviceUrl.getGichika();
            if (TextUtils.isEmpty(gichika)) {
                Util.playFail();
                DFToast.toast(R.string.dis_config_gichika_url_tip);
                ARouter.getInstance()
                        .build("/app/setGichika")
                        .navigation(getView().getActivity(), REQUEST_CODE_SET_GICHIKA);
                return;
            }
            RobotManager.getInstance().setSocketUrl(gichika);

            // A robot message with an empty goods list means picking has started. A non-empty list
            // holds the robot's finished picks, which are submitted at once through
            // robotFinishPick.
            mRespCallBack = (operateType, content) -> {
                if (operateType == OperateTypeEnum.PDA_WAVE_PICKING) {
                    Type type = new TypeToken<ReqDataBean<RobotWaveGoodsBean>>() {
                    }.getType();
                    ReqDataBean<RobotWaveGoodsBean> reqDataBean = GsonUtil.fromJson(content, type);
                    if (reqDataBean != null) {
                        RobotWaveGoodsBean data = reqDataBean.getData();
                        Util.playSuccess();

                        // 提示
                        if (CollectionUtil.isEmpty(data.getGoodsList())) {
                            DFToast.toast(R.string.dis_robot_start_wave_pick);
                        } else {
                            DFToast.toast(R.string.dis_robot_wave_pick_finish);
                            robotFinishPick(data, data.getGoodsList());
                        }
                    }
                }
            };
            List<OperateTypeEnum> operateTypes = new ArrayList<>();
            operateTypes.add(OperateTypeEnum.PDA_WAVE_PICKING);
            // onDestroy unregisters this callback, so messages stop reaching a closed screen.
            RobotManager.getInstance().registerRespCallBack(mRespCallBack, operateTypes);

            loadAllGoodsForRobot();
        }
    }

    /**
     * Turns the robot's goods into pick rows and skips counts of zero or below. It submits with
     * pickType "1", so a successful post goes on to waveFinish("pick") as a manual finish would.
     */
    private void robotFinishPick(RobotWaveGoodsBean waveGoodDetailBean, List<RobotWaveGoodsBean.GoodsListBean> goodsList) {
        List<NewPickGoodsBean> newPickGoodsBeanList = new ArrayList<>();
        String waveId = waveGoodDetailBean.getWaveId();
        for (RobotWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
            if (goodsListBean.getPickNum() <= 0) {
                continue;
            }
            NewPickGoodsBean newPickGoodsBean = new NewPickGoodsBean();
            newPickGoodsBean.setBatchNo(goodsListBean.getBatchNo());
            newPickGoodsBean.setPickNum(goodsListBean.getPickNum());
            newPickGoodsBean.setPositionsId(goodsListBean.getPositionsId());
            newPickGoodsBean.setWaveId(waveId);
            newPickGoodsBean.setSkuId(goodsListBean.getSkuId());

            newPickGoodsBeanList.add(newPickGoodsBean);
        }
        doPickGoodsFinish("1", GsonUtil.toJson(newPickGoodsBeanList));
    }

    /**
     * 加载波次所有货物
     */
    private void loadAllGoodsForRobot() {
        // A finished wave (status 2) is not sent to the robot.
        if (dataBean.getWaveStatus() == 2) {
            return;
        }
        newPickingModel.getAllGoodsInfo(String.valueOf(dataBean.getWaveId()), new DFHttpCallBack<DFResponse<RobotWaveGoodsBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<RobotWaveGoodsBean> response) {
                if (response.getCode() == 200) {
                    RobotWaveGoodsBean waveGoodsBean = response.getResult().getData();
                    if (waveGoodsBean == null) {
                        return;
                    }
                    DFToast.toast(R.string.common_send_data_to_robot);
                    RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_WAVE_PICKING,
                            waveGoodsBean), new CallBack<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            Util.playSuccess();
                            DFToast.toast(R.string.dis_send_wave_pick_data_to_robot);
                        }

                        @Override
                        public void onFail(String errMsg) {
                            Util.playFail();
                            String format = WavePickByGoodsPresenter.this.getString(R.string.common_send_data_to_robot_fail_reason_format);
                            String msg = String.format(format, errMsg);
                            // Sub code "1" selects the connection-failure title; any other failure
                            // gets the general send-failure title.
                            String title = "1".equals(getSubCode())
                                    ? WavePickByGoodsPresenter.this.getString(R.string.common_send_data_to_robot_conn_fail)
                                    : WavePickByGoodsPresenter.this.getString(R.string.common_send_data_to_robot_fail);
                            // Retrying passes this same callback again, so each later failure
                            // shows the dialog again until a send succeeds.
                            Dialog confirm = DialogUtil.confirm(WavePickByGoodsPresenter.this.getView().getActivity(), title, msg, v -> {
                                // 重新发送
                                DFToast.toast(R.string.common_send_data_to_robot);
                                RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_WAVE_PICKING,
                                        waveGoodsBean), this);
                            }, null);
                            if (confirm != null) {
                                // The retry dialog cannot be dismissed by back or by touching
                                // outside; the user must pick retry or cancel.
                                confirm.setCancelable(false);
                                confirm.setCanceledOnTouchOutside(false);
                            }
                        }
                    });

                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * Reads the print and pick settings again on every resume, so changes made in
     * LocalSetActivity, opened from the menu, apply on return. A relevant change redraws the list,
     * clears the cache after the first pass and reloads stock.
     */
    @Override
    public void onResume() {
        super.onResume();

        PrintBean printBean1 = PrintCache.getPrint();
        PickSetBean pickSetBean1 = PickSetCache.getPickSetBean();
        this.printBean = printBean1;
        this.pickSetBean = pickSetBean1;
        orderType = printBean.getWaveBillType();
        // In "byPosition" mode it offers to move to NewPickingActivity with the same wave JSON,
        // and closes this screen on confirm.
        if ("byPosition".equals(pickSetBean1.getWavePickMode())) {
            DialogUtil.confirm(getView().getActivity(), getString(R.string.common_pick_to_position_mode), v -> {
                getView().getActivity().startActivity(new Intent(getView().getActivity(), NewPickingActivity.class).putExtra("DATALIST", GsonUtil.gsonString(dataBean)));
                getView().getActivity().finish();
            });
        }

        initHeadPopup();

        // 拣货设置有变化时重新加载
        if (paneNum != pickSetBean1.getPaneSize()
                || !pickSetBean1.getPickSubmit().equals(confirmType)
                || !ObjectUtil.equals(pickStyleTyle, pickSetBean1.getWavePickStytle())
                || !ObjectUtil.equals(pickStyleSameTyle, pickSetBean1.getWavePickStyleSame())
                || !pickSetBean1.getPickStyle().equals(pickStyle)
                || simplifiedDisplay != pickSetBean1.isSimplifiedDisplay()
                || isHideGoodsInfo != pickSetBean1.isHideGoodsInfo()
                || isAutoFillCount != pickSetBean1.isAutoFillCount()) {
            // pickStyle is still null on the first resume, when goods may still be loading, so the
            // Realm cache is kept then.
            boolean firstLoad = pickStyle == null;
            paneNum = pickSetBean1.getPaneSize();
            confirmType = pickSetBean1.getPickSubmit();
            pickStyleTyle = pickSetBean1.getWavePickStytle();
            pickStyle = pickSetBean1.getPickStyle();
            pickStyleSameTyle = pickSetBean1.getWavePickStyleSame();

            isHideGoodsInfo = pickSetBean1.isHideGoodsInfo();
            isAutoFillCount = pickSetBean1.isAutoFillCount();
            simplifiedDisplay = pickSetBean1.isSimplifiedDisplay();

            // Counts are auto-filled before the Realm cache is cleared (not on the first resume,
            // while data is still loading) and stock is reloaded. The list is redrawn afterwards
            // so both changes show.
            autoFillGoodsCount();

            if (!firstLoad) {
                clearRealm();
            }
            getPositionsStock();

            activityAdapter.notifyDataSetChanged();
        }

        setConfirmPositionHint();
        setInterfaceDisplay();
    }

    /**
     * With auto fill on, sets the goods, detail, batch and column counts to their needed amounts.
     * It is skipped while a resetPosition reload is in flight; setWaveData calls it before
     * clearing isRestPosition, so the reload shows server counts.
     */
    private void autoFillGoodsCount() {
        // 自动填充当前拣货数量
        if (pickSetBean.isAutoFillCount()) {
            if (isRestPosition) {
                return;
            }
            for (NewWaveGoodsBean.GoodsListBean goodsBean : goodsList) {
                goodsBean.setPickCount(goodsBean.getNeedPick());

                if (CollectionUtil.isNotEmpty(goodsBean.getWaveDetailList())) {
                    for (WaveDetailListBean detailListBean : goodsBean.getWaveDetailList()) {
                        detailListBean.setPickCount(detailListBean.getNeedPick());
                    }
                }
                if (CollectionUtil.isNotEmpty(goodsBean.getBatchInfoList())) {
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoList : goodsBean.getBatchInfoList()) {
                        batchInfoList.setBatchPick(batchInfoList.getBatchAmount());
                    }
                }

                if (CollectionUtil.isNotEmpty(goodsBean.getWaveGoodDetailDTOList())) {
                    for (WaveGoodDetailBean detailBean : goodsBean.getWaveGoodDetailDTOList()) {
                        detailBean.setPickCount(detailBean.getNeedPick());
                    }
                }
            }
            // Progress is recomputed before the redraw; at 100% setProgressBar may open the finish
            // prompt.
            setProgressBar();
            activityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * True from resetPosition until the end of the next setWaveData. It stops autoFillGoodsCount
     * from refilling the list during that reload.
     */
    private boolean isRestPosition = false;


    /*************************************************************
     * 功能方法
     *************************************************************/
    /**
     * 设置提示信息
     */
    private void setConfirmPositionHint() {
        // Position-first hints apply when position scanning is on or the jump type is "扫描货位跳转".
        // "按栏确认" adds the field-number suffix in both cases.
        if (isNeedConfirmation || "扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_wave_pick_by_goods_hint));
            if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                getView().getScanEditText().setHint(Util.getString(R.string.dis_wave_pick_by_goods_hint) + Util.getString(R.string.dis_field_number));
            }
        } else {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode));
            if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode) + Util.getString(R.string.dis_field_number));
            }
        }
    }

    /**
     * 根据配置信息展示界面
     */
    private void setInterfaceDisplay() {
        // Progress visibility is set from the progress setting first. In simplified display the
        // hide-wave-info flag then overrides it.
        if (pickSetBean.isPickingProgress()) {//拣货进度
            getView().getLayoutProgress().setVisibility(View.VISIBLE);
        } else {
            getView().getLayoutProgress().setVisibility(View.GONE);
        }
        // The transport area is fetched only while its name is empty, so after one consistent
        // answer it is not asked again.
        if (pickSetBean.isStorageSpace() && TextUtils.isEmpty(transportAreaName)) {
            getTransportAreaName();
        }
        if (pickSetBean.isSimplifiedDisplay()) {
            //简化显示
            getView().getLayoutScan().setVisibility(pickSetBean.isHideSearchBar() ? View.GONE : View.VISIBLE);
            getView().getLayoutCurrent().setVisibility(pickSetBean.isHideWaveInfo() ? View.GONE : View.VISIBLE);
            getView().getLayoutProgress().setVisibility(pickSetBean.isHideWaveInfo() ? View.GONE : View.VISIBLE);
        } else {
            getView().getLayoutScan().setVisibility(View.VISIBLE);
            getView().getLayoutCurrent().setVisibility(View.VISIBLE);
            getView().getLayoutProgress().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 下一个货位
     */
    private void toNextPosition() {
        // Refused when jump-by-bit is on and the current position is not finished, and when
        // position scanning is required, since then only a position scan may move. Otherwise it
        // finds the current position in positionList and moves to the next one, going back to the
        // first after the last.
        if (checkPositionPick()) {
            return;
        }
        if (isNeedConfirmation) {
            ToastUtil.toastFail("请扫描货位条码来确认和切换货位");
            return;
        }
        Util.playSuccess();
        LinearLayoutManager layoutManager = (LinearLayoutManager) getView().getRecyclerView().getLayoutManager();

        for (int i = 0; i < positionList.size(); i++) {
            if (positionList.get(i).getPositionsId().equals(currentGoods.getPositionsId())) {
                if (i == positionList.size() - 1) {
                    // While progress is below 1, the target is the first row at that position
                    // whose pick differs from its need. When all rows there are done, nothing
                    // moves and currentGoods stays.
                    if (progress != 1) {
                        NewWavePositionBean bean = positionList.get(0);
                        for (NewWaveGoodsBean.GoodsListBean item : goodsList) {
                            if (item.getPositionsId().equals(bean.getPositionsId())) {
                                if (!DoubleUtil.equals(item.getNeedPick(), item.getPickCount())) {
                                    if (layoutManager != null) {
                                        layoutManager.scrollToPositionWithOffset(item.getPosition(), 0);
                                        currentGoods = item;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // At full progress the last position goes back to the top of the list.
                        if (layoutManager != null) {
                            layoutManager.scrollToPositionWithOffset(0, 0);
                            currentGoods = goodsList.get(0);
                        }
                    }
                } else {
                    NewWavePositionBean bean = positionList.get(i + 1);
                    if (progress != 1) {
                        for (NewWaveGoodsBean.GoodsListBean item : goodsList) {
                            if (item.getPositionsId().equals(bean.getPositionsId())) {
                                if (!DoubleUtil.equals(item.getNeedPick(), item.getPickCount())) {
                                    if (layoutManager != null) {
                                        layoutManager.scrollToPositionWithOffset(item.getPosition(), 0);
                                        currentGoods = item;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        if (layoutManager != null) {
                            layoutManager.scrollToPositionWithOffset(bean.getPosition(), 0);
                            // Relies on positionList positions being indexes into goodsList, as
                            // renumberGoodsPositions and setWaveData set them.
                            currentGoods = goodsList.get(bean.getPosition());
                        }
                    }
                }
                break;
            }
        }

        // Exactly one row is left selected, the new currentGoods, and it gets the highlighted
        // background.
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            bean.setSelected(false);
        }
        currentGoods.setSelected(true);
        activityAdapter.notifyDataSetChanged();
    }

    /**
     * Wires the buttons, the scan field, the dialog listeners, the wave number label, the print
     * address submit and the back arrow.
     */
    private void initView() {
        getView().getTvReset().setOnClickListener(this);
        getView().getBtnPickOk().setOnClickListener(this);
        getView().getTvTextPosition().setOnClickListener(this);
        search();

        dialogListener();

        getView().getWaveNo().setText(dataBean.getWaveNo());
        // An empty address only shows a toast. For PC printing the scanned value must match a
        // device serial returned by the service. Otherwise it is given straight to the print
        // manager.
        addressDialog.setSubmitOnclicklistener(v -> {
            printAddress = addressDialog.getEdittext();
            if (!TextUtils.isEmpty(printAddress)) {
                addressDialog.dismiss();
                if (printTypeSetBean.isPrintByPc()) {
                    PrintPresenter.getPcSocketDevices(getView().getActivity(), new CallBack<List<DevicesBean>>() {
                        // Cleared for each submit, so onComplete can reopen the dialog when no
                        // device matched.
                        private boolean matchPrintService = false;

                        @Override
                        public void onSuccess(List<DevicesBean> devicesBeans) {
                            if (devicesBeans != null && devicesBeans.size() > 0) {
                                for (DevicesBean bean : devicesBeans) {
                                    if (printAddress.equals(bean.getSn())) {
                                        matchPrintService = true;
                                        PrintServiceCache.putPrintService(bean);
                                        doPrintWave();
                                        break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            if (!matchPrintService) {
                                ToastUtil.toastFail(R.string.dis_scan_validate_print_service_addr);
                                addressDialog.setScanEditText("");
                                addressDialog.show();
                            }
                        }
                    });
                } else {
                    printWaveManager.setPrintAddress(printAddress);
                    doPrintWave();
                }
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_printer_service_addr));
            }
        });
        getView().getActivity().getBack().setOnClickListener(v -> doBack(true));
    }

    /**
     * Resets the print, finish and secondary-sort flags first. With shortage marks, or unsubmitted
     * picks on an open wave, it asks before leaving; confirming goes through outOfStockGoods(1),
     * which saves picks and may show the finish prompt. Otherwise it leaves at once.
     */
    private void doBack(final boolean b) {
        backCommit = false;
        isPickOk = false;
        isToTwoPick = false;
        String s = getPickGoodsAll();
        if (!CollectionUtil.isEmpty(outOfStockList) || (!TextUtils.isEmpty(s) && dataBean.getWaveStatus() != 2)) {
            //有拣货数
            Util.playFail();
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_wave_picking_return_tips), v -> {
                // backCommit carries the argument on, so automaticPickTip still shows the finish
                // prompt when auto fill is on and the back press came from the user.
                backCommit = b;
                outOfStockGoods(1);
            });
        } else {
            wavePickGo();
        }
    }

    /**
     * 初始化菜单
     */
    private void initHeadPopup() {
        // The labels are compared with each other to dispatch clicks, so two items with the same
        // text would both run the first matching branch.
        final List<String> list = new ArrayList<>();
        list.add(Util.getString(R.string.dis_local_configuration));
        list.add(Util.getString(R.string.dis_suspension_of_picking));
        list.add(Util.getString(R.string.dis_complete_picking));
        if (printBean.isWaveSetBtn()) {
            list.add(Util.getString(R.string.dis_print_document));
        }
        // Hard-coded label; the click branch below compares with the same literal.
        list.add("反向拣货");
        headPopupWindow = new HeadPopupWindow(list);
        headPopupWindow.initPope();
        headPopupWindow.setOnItemClicklistener(position -> {
            final String item = list.get(position);
            if (Util.getString(R.string.dis_local_configuration).equals(item)) {//本地配置
                Intent intent = new Intent(getView().getActivity(), LocalSetActivity.class);
                getView().getActivity().startActivity(intent);

            } else if (Util.getString(R.string.dis_suspension_of_picking).equals(item)) {//暂停拣货
                // OnClickUtils.isFirstClick drops rapid repeat taps, so pausing does not submit
                // twice.
                if (OnClickUtils.isFirstClick()) {
                    outOfStockGoods(1);
                }

            } else if (Util.getString(R.string.dis_complete_picking).equals(item)) {//完成拣货
                // Marks this finish as manual before the out-of-stock step; waveFinish uses the
                // flag to word its prompt.
                finishByHandMovement = true;
                outOfStockGoods(2);

            } else if (Util.getString(R.string.dis_print_document).equals(item)) {//打印面单
                if (OnClickUtils.isFirstClick()) {
                    isPickOk = false;
                    startPrintWave();
                }

            } else if ("反向拣货".equals(item)) {
                updatePositionList();
            }
        });
    }

    /**
     * 反向拣货 调整商品集合数据
     */
    private void updatePositionList() {
        // Does nothing for an empty list.
        if (CollectionUtil.isEmpty(goodsList)) {
            return;
        }
        // Each call toggles sort between "1" and "0" and reverses the list in place. Indexes are
        // renumbered to match the new order and the list is handed back to the adapter.
        if ("1".equals(sort)) {
            sort = "0";
            Collections.reverse(goodsList);
        } else {
            sort = "1";
            Collections.reverse(goodsList);
        }
        // positionList is reversed as well, so toNextPosition walks positions in the new order.
        // The toggled value stays in this field; setWaveData takes its starting value from the
        // "WAVE_POSITION_SORT" preference.
        Collections.reverse(positionList);
        renumberGoodsPositions();
        activityAdapter.setNewData(goodsList);
        Util.playSuccess();

    }

    /**
     * Gives each goods its list index and each position the index of its first goods, so scrolling
     * to a position lands on its first row. Example: goods at positions A, A, B get 0, 1, 2, and
     * the positions get A to 0 and B to 2.
     */
    private void renumberGoodsPositions() {
        for (NewWavePositionBean positionBean : positionList) {
            positionBean.setPosition(-1);
        }
        for (int i = 0; i < goodsList.size(); i++) {
            NewWaveGoodsBean.GoodsListBean goodsBean = goodsList.get(i);
            goodsBean.setPosition(i);
            for (NewWavePositionBean positionBean : positionList) {
                if (goodsBean.getPositionsId().equals(positionBean.getPositionsId()) && positionBean.getPosition() == -1) {
                    positionBean.setPosition(i);
                    break;
                }
            }
        }
    }

    //完成拣货
    private void finishPicking() {
        // A finished wave leaves through wavePickGo. completePicking then runs under the debounce.
        if (dataBean.getWaveStatus() == 2) {
            wavePickGo();
        }
        if (OnClickUtils.isFirstClick()) {
            completePicking();
        }
    }

    public void getTransportAreaName() {
        // Asks the transport area API with type "1" for this wave; the result fills
        // transportAreaName.
        CommonModel.getTransportArea("1", dataBean.getWaveId(), new DFHttpCallBack<DFResponse<List<TransportAreaBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(final DFResponse<List<TransportAreaBean>> response) {
                if (response.getCode() == 200) {
                    List<TransportAreaBean> data = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(data)) {
                        boolean isNoDuplicate = false;// 是否存在多个不同的媒介
                        // With several areas, a set of their names tells whether they differ.
                        // ["X","X"] keeps X; ["X","Y"] leaves the name unset, so
                        // setInterfaceDisplay asks again on the next resume.
                        if (data.size() > 1) {
                            Set<String> set = new HashSet<>();
                            for (TransportAreaBean areaBean : data) {
                                set.add(areaBean.getTransportAreaName());
                            }
                            isNoDuplicate = set.size() > 1;
                        }
                        if (!isNoDuplicate) {
                            transportAreaName = data.get(0).getTransportAreaName();
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Shows the finish confirmation and then submits through pickGoodsFinish. With "先拣后分" the
     * dialog also has a secondary sorting button, which needs the menu permission and sets
     * isToTwoPick. With the storage space setting on, the chosen space is read from the clicked
     * view's tag.
     */
    private void completePicking() {
        final String message = Util.getString(R.string.dis_is_picking_completed);
        storageSpace = "";
        if ("先拣后分".equals(pickSetBean.getWavePickStytle())) {
            String showMsg = "";
            if (pickSetBean.isStorageSpace()) {
                showMsg = message;
            }
            //根据按钮回调区别跳转二次拣货页面
            DialogUtil.confirm(getView().getActivity(), message, "", getString(R.string.dialog_perform_secondary_sorting),
                    showMsg, transportAreaName, v -> {
                        if (pickSetBean.isStorageSpace()) {
                            storageSpace = v.getTag(R.id.tag_data).toString();
                        }
                        pickGoodsFinish();
                    }, v -> {
                    }, v -> {
                    }, v -> {
                        if (pickSetBean.isStorageSpace()) {
                            storageSpace = v.getTag(R.id.tag_data).toString();
                        }
                        if (checkAuthority()) {
                            isToTwoPick = true;
                            pickGoodsFinish();
                        }
                    });
        } else {
            //直接完成拣货
            if (!pickSetBean.isStorageSpace()) {
                pickGoodsFinish();
            } else {
                String showMsg = "";
                if (pickSetBean.isStorageSpace()) {
                    showMsg = message;
                }
                //完成拣货库区
                DialogUtil.confirm(getView().getActivity(), message, showMsg, transportAreaName,
                        collectPosition, v -> {
                            if (pickSetBean.isStorageSpace()) {
                                storageSpace = v.getTag(R.id.tag_data).toString();
                            }
                            pickGoodsFinish();
                        });
            }
        }
    }

    /**
     * When the permission is missing it asks the activity to refresh permissions and shows a
     * toast. The caller is still told false, so a permission granted late needs another tap.
     */
    private boolean checkAuthority() {
        boolean haveSort = PDAPermissionHelper.hasMenuPermission(PdaMenu.PDA_SECONDARY_SORTING.getMenuCode());
        if (!haveSort) {
            getView().getActivity().refreshPermission(null);
        }

        if (!haveSort) {
            ToastUtil.toastFail(R.string.common_no_two_sort_func_permission);
        }
        return haveSort;
    }

    /**
     * pickType 1 pauses and 2 finishes; 3 comes from setProgressBar at full progress. With
     * shortage marks it first shows the row-number dialog and runs pickByType on confirm. A dialog
     * already showing blocks a second one.
     */
    private void outOfStockGoods(int pickType) {
        if (dataBean.getWaveStatus() == 2) {
            doBack(false);
            return;
        }
        if (!CollectionUtil.isEmpty(outOfStockList)) {
            final List<WaveDetailListBean> list = getOutOfStockGoods();
            if (outOfStockRowNoDialog != null && outOfStockRowNoDialog.isShowing()) {
                return;
            }
            outOfStockRowNoDialog = DisDialogUtil.showOfStockRowNo(getView().getActivity(), list, outOfStockList, 0, () -> pickByType(pickType));
        } else {
            pickByType(pickType);
        }
    }

    /**
     * A pause at full progress becomes type 3, the finish prompt, but automaticPickTip still gets
     * the original 1. The hide-popup setting suppresses only 3, so such a prompt still shows.
     */
    private void pickByType(int pickType) {
        int type = pickType;
        if (pickType == 1 && progress == 1) {
            type = 3;
        }
        if (type == 1) {//仅保存拣货数
            suspendedPicking();
        } else if (type == 2) {//完成拣货
            pickOkFinish();
        } else {
            automaticPickTip(pickType);
        }
    }

    /**
     * 暂停拣货
     */
    private void suspendedPicking() {
        // Nothing unsubmitted means nothing to save, so it leaves; otherwise pickGoods submits and
        // leaves on success.
        if (TextUtils.isEmpty(getPickGoodsAll())) {
            wavePickGo();
        } else {
            pickGoods();
        }
    }

    /**
     * 完成拣货
     */
    private void pickOkFinish() {
        // The password is asked only when it is configured and progress is below 1.0. An empty
        // check type shows a tip and stops without finishing.
        if (ConfigSetUtil.getWavePickPwdVerification() && !DoubleUtil.e(progress, 1.0)) { // 完成拣货密码验证, 拣货进度为 100% 时不需要验证
            String checkType = ConfigSetUtil.getCheckType();
            if (!TextUtils.isEmpty(checkType)) {
                final WavePickByGoodsPresenter presenter = this;
                DialogUtil.checkTextDialog(getView().getActivity(), Util.getString(df.jky.pda.common.R.string.common_complete_picking_password_verification),
                        Util.getString(df.jky.pda.common.R.string.common_enter_password), checkType, () -> presenter.finishPicking());
            } else {
                Util.playFail();
                DialogUtil.tip(getView().getActivity(), Util.getString(df.jky.pda.common.R.string.common_complete_picking_password_verification_tip));
            }
        } else {
            finishPicking();
        }
    }

    /**
     * 弹窗监听
     */
    private void dialogListener() {
        // Applies the batch chosen in pickBatchDialog to currentGoods. The position range check
        // guards against a stale click after batchList has changed.
        pickBatchDialog.setOnItemClicklistener((adapter, view, position) -> {
            if (position < 0 || position >= batchList.size()) {
                return;
            }
            // 验超的批次直接过滤
            if (batchList.get(position).getBatchPick() + convert > batchList.get(position).getBatchAmount()) {
                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                return;
            }
            pickBatchDialog.dismiss();
            // 当前商品所在行
            for (NewWaveGoodsBean.GoodsListBean item : goodsList) {
                if (currentGoods.getSkuId().equals(item.getSkuId())) {//找到商品所在 库位行
                    for (int j = 0; j < item.getWaveDetailList().size(); j++) {
                        //判断此行是否已经分拣完
                        data = item.getWaveDetailList().get(j);
                        if (data.getPickCount() + convert > data.getNeedPick()) {
                            if (j + 1 < item.getWaveDetailList().size()) {//不是最后一个
                                data = item.getWaveDetailList().get(j++);
                            } else {
                                PrintUtil.toastMakeText(Util.getString(R.string.dis_goods_have_been_sorted_out));
                                DFSpeeckUtil.speeck(Util.getString(R.string.dis_goods_have_been_sorted_out));
                            }
                        }
                    }
                }
            }
            double pickCount;
            // "仅扫描一次" fills the whole batch at once; otherwise the batch grows by convert.
            if ("仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
                pickCount = batchList.get(position).getBatchAmount();
            } else {
                pickCount = batchList.get(position).getBatchPick() + convert;
            }
            doPickGoods(currentGoods, pickCount, batchList.get(position).getBatchNo());
        });
        hintDialog.setSubmitOnclicklistener(v -> {
            // The tags set on hintDialog before it is shown choose the action: reset the position
            // or finish the wave.
            switch (v.getTag().toString()) {
                case "TAG_RESET_POSITION":
                    hintDialog.dismiss();
                    resetPosition();
                    break;
                case "TAG_FINISH_PICK":
                    automaticPick();
                    break;
            }
        });

        // The attach button is the secondary sorting choice on the finish prompt. With storage
        // space on it needs the text first, then the permission, then it submits through
        // pickGoods, which leaves on success.
        hintDialog.setAttachOnclickListener(v -> {
            if (pickSetBean.isStorageSpace() && TextUtils.isEmpty(storageSpace = hintDialog.getSearchText())) {
                ToastUtil.toastFail(getString(R.string.common_input_storage_space));
                return;
            }
            if (checkAuthority()) {
                isToTwoPick = true;
                if (dataBean.getWaveStatus() == 2) {
                    wavePickGo();
                    return;
                }
                if (OnClickUtils.isFirstClick()) {
                    pickGoods();
                }
            }
        });
    }

    /**
     * Reset is offered only on an open wave. The confirm button uses the no-argument
     * outOfStockGoods, which submits and finishes through onlyPick.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_reset) {
            if (dataBean.getWaveStatus() != 2) {
                hintDialog.setTitle(Util.getString(R.string.dis_picking_reset_tips));
                hintDialog.setTag("TAG_RESET_POSITION");
                hintDialog.setAttachText("");
                hintDialog.setRlScanEditTextGone();
                hintDialog.show();
            }
        } else if (v.getId() == R.id.btnPickOk) {
            outOfStockGoods();
        } else if (v.getId() == R.id.tv_next_position) {
            toNextPosition();
        }
    }


    /**
     * Submit action of the finish prompt. A finished wave leaves at once. A required storage space
     * must be typed into the dialog first.
     */
    private void automaticPick() {
        if (dataBean.getWaveStatus() == 2) {
            wavePickGo();
            return;
        }
        if (pickSetBean.isStorageSpace()) {
            storageSpace = hintDialog.getSearchText();
            if (TextUtils.isEmpty(storageSpace)) {
                ToastUtil.toastFail(getString(R.string.common_input_storage_space));
                return;
            }
        }
        hintDialog.dismiss();
        //完成拣货
        pickGoodsFinish();
    }

    /**
     * The scan is cleaned by InterceptUtil first. An empty result is ignored and the field keeps
     * its text. scanGoods gets both the cleaned and the raw value.
     */
    private void search() {
        getView().getScanEditText().setOnScanListener(result -> {
            String oldResult = result;
            result = InterceptUtil.interceptBarcode(result);
            if (!TextUtils.isEmpty(result)) {
                getView().getScanEditText().setText("");
                scanGoods(result, oldResult);
            }
            return false;
        });
    }

    /**
     * Quick codes are checked first, so they still work on a finished wave. Barcode handling stops
     * there for a finished wave. With automatic main barcode matching off, an exact base main
     * barcode match comes before the full search.
     */
    private void scanGoods(String result, String oldResult) {
        if (checkQuickCode(oldResult)) {
            return;
        }
        if (dataBean.getWaveStatus() == 2) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_frequency_picking));
            DFSpeeckUtil.speeck(Util.getString(R.string.dis_frequency_picking));
            return;
        }
        isScan = true;
        if (!isAutoMatchMainBarcode) {
            List<NewWaveGoodsBean.GoodsListBean> list = new ArrayList<>();
            for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                if (result.equalsIgnoreCase(BarcodeUtil.baseBarcode(goodsListBean.getMainBarcode()))) {
                    list.add(goodsListBean);
                }
            }
            // Several rows share this main barcode. SelectGoodsActivity lets the user pick one,
            // and the result comes back in onActivityResult under StringKey.REQUESTCODE.
            if (list.size() > 1) {
                SelectGoodsActivity.start(getView().getActivity(), list);
            } else if (list.size() == 1) {
                setGoodsContext(list.get(0), 1);
            } else {
                searchGoods(result, oldResult);
            }
        } else {
            searchGoods(result, oldResult);
        }
    }

    /**
     * 搜索货位号
     */
    private void searchPosition(String result) {
        // Treats the scan as a position name. With position scanning on, rows whose position
        // matches become confirmed and all others lose confirmation; with no match it shows a
        // toast and stops. Automatic picking may then fill a single-goods position, and the jump
        // modes move the list to that position.
        if (isNeedConfirmation) {
            boolean isScanJumpBit = false;
            for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                if (result.equalsIgnoreCase(goodsListBean.getPositionName())) {
                    goodsListBean.setConfirmPosition(true);
                    isScanJumpBit = true;
                } else {
                    goodsListBean.setConfirmPosition(false);
                }
            }
            if (!isScanJumpBit) {
                for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                    if (goodsListBean.getPositionsId().equals(currentGoods.getPositionsId())) {
                        if (currentGoods.isConfirmPosition()) {
                            goodsListBean.setConfirmPosition(true);
                        }
                    }
                }
                if (currentGoods.isConfirmPosition()) {
                    ToastUtil.toastFail(String.format(Util.getString(R.string.dis_no_indication_of_this_item_tip), currentGoods.getPositionName()));
                } else {
                    ToastUtil.toastFail(getString(R.string.dis_check_position_fail));
                }
                return;
            } else {
                ToastUtil.toastSuccess(getString(R.string.dis_check_position_success));
            }
        }

        //自动拣货：扫描货位后，单品直接拣满，多品提示
        if (pickSetBean.isAutomaticPicking()) {
            NewWaveGoodsBean.GoodsListBean positionGoods = null;
            for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                if (result.equalsIgnoreCase(goodsListBean.getPositionName())) {
                    positionGoods = goodsListBean;
                    break;
                }
            }
            if (positionGoods == null || "1".equals(positionGoods.getIsMultiGoods())) {
                ToastUtil.toastFail(Util.getString(R.string.dis_not_one_item_tip));
            } else {
                searchPositionPick(positionGoods);
            }
        }
        //货位跳转
        if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType()) || pickSetBean.isAutomaticPicking() || isNeedConfirmation) {
            NewWaveGoodsBean.GoodsListBean positionGoods = null;
            for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                if (result.equalsIgnoreCase(goodsListBean.getPositionName())) {
                    //如果扫描货位扫描下一个商品，确定校验是否拣货完成
                    if (checkPositionPick()) {
                        return;
                    }
                    if (positionGoods == null) {
                        positionGoods = goodsListBean;
                    }
                    if (!DoubleUtil.equals(goodsListBean.getNeedPick(), goodsListBean.getPickCount())) {
                        positionGoods = goodsListBean;
                        break;
                    }
                }
            }
            if (positionGoods != null) {
                currentGoods = positionGoods;
                jumpGoods(positionGoods);
            } else {
                ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
            }
            activityAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
        }
    }

    /**
     * 跳转商品
     */
    private void jumpGoods(NewWaveGoodsBean.GoodsListBean goodsListBean) {
        // Scrolls and selects without changing currentGoods; callers set it themselves.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getView().getRecyclerView().getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(goodsListBean.getPosition(), 0);
            for (NewWaveGoodsBean.GoodsListBean goodsListBean1 : goodsList) {
                goodsListBean1.setSelected(false);
            }
            goodsListBean.setSelected(true);
            Util.playSuccess();
        }
    }

    /**
     * Returns true, and shows a toast, when jump-by-bit is on and the current position is not
     * fully picked. Out-of-stock rows count as fully picked. Example: rows needing 3 and 2 with
     * picks 3 and 1 give 4 against 5, so the move is blocked.
     */
    private boolean checkPositionPick() {
        if (pickSetBean.isJumpBitByBit()) {
            double need = 0;
            double pick = 0;
            for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                if (currentGoods.getPositionsId().equalsIgnoreCase(goodsListBean.getPositionsId())) {
                    if (goodsListBean.isOutOfStock()) {
                        pick += goodsListBean.getNeedPick();
                    } else if (goodsListBean.getPickCount() > 0) {
                        pick += goodsListBean.getPickCount();
                    }
                    need += goodsListBean.getNeedPick();
                }
            }
            if (!DoubleUtil.equals(need, pick)) {
                ToastUtil.toastFail(R.string.dis_position_goods_un_pick_finish);
                return true;
            }
        }
        return false;
    }

    /**
     * 货位拣货
     */
    private void searchPositionPick(NewWaveGoodsBean.GoodsListBean positionGoods) {
        // Fills the row, its batches, its details and its columns to their needed amounts in one
        // step, then updates progress.
        positionGoods.setPickCount(positionGoods.getNeedPick());
        if (!CollectionUtil.isEmpty(positionGoods.getBatchInfoList())) {
            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : positionGoods.getBatchInfoList()) {
                batchInfoListBean.setBatchPick(batchInfoListBean.getBatchAmount());
            }
        }
        if (!CollectionUtil.isEmpty(positionGoods.getWaveDetailList())) {
            for (WaveDetailListBean bean : positionGoods.getWaveDetailList()) {
                bean.setPickCount(bean.getNeedPick());
            }
        }
        if (!CollectionUtil.isEmpty(positionGoods.getWaveGoodDetailDTOList())) {
            for (WaveGoodDetailBean bean : positionGoods.getWaveGoodDetailDTOList()) {
                bean.setPickCount(bean.getNeedPick());
            }
        }
        SoundUtil.playSuccess();
        activityAdapter.notifyDataSetChanged();
        //进度条
        setProgressBar();
    }

    /**
     * Compares the scan with the configured quick codes when they are enabled. The logistics and
     * invoice codes set orderType for one print, and doPrintWave restores it afterwards. Returns
     * true when the scan was used as a code, so scanGoods stops.
     */
    private boolean checkQuickCode(String result) {
        boolean isOk = false;
        if (pickSetBean.isEnableQuickCode()) {
            if (result.equalsIgnoreCase(pickSetBean.getCompletePicking())) {
                finishByHandMovement = true;
                outOfStockGoods(2);
            } else if (result.equalsIgnoreCase(pickSetBean.getSuspendedPicking())) {
                outOfStockGoods(1);
            } else if (result.equalsIgnoreCase(pickSetBean.getReset())) {
                resetPosition();
            } else if (result.equalsIgnoreCase(pickSetBean.getLogisticsBill())) {
                isPickOk = false;
                orderType = "仅物流单";
                if (isPrint()) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_wave_type_no_print));
                    return true;
                }
                startPrintWave();
            } else if (result.equalsIgnoreCase(pickSetBean.getInvoice())) {
                isPickOk = false;
                orderType = "仅发货单";
                if (isPrint()) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_wave_type_no_print));
                    return true;
                }
                startPrintWave();
            } else {
                return false;
            }
            isOk = true;
        }
        return isOk;
    }

    /**
     * Matches the scan against each row's barcode list. A match that is blocked by position rules
     * is skipped; a row that is already full is remembered but skipped, so a later unfinished row
     * with the same barcode wins. With no usable match it tries main barcodes, then field numbers
     * in "按栏确认", then a position or a serial number.
     */
    private void searchGoods(String result, String oldResult) {
        if (CollectionUtil.isEmpty(goodsList)) {
            return;
        }
        // With position scanning on, this check may already have handled the scan as a position.
        if (!checkThisPositionGoods(result)) {
            return;
        }
        boolean isSn = false;
        NewWaveGoodsBean.GoodsListBean goodsListBean = null;
        int type = 0;
        for (NewWaveGoodsBean.GoodsListBean GoodsListBean : goodsList) {
            if (GoodsListBean.getIsSn() == null) {
                GoodsListBean.setIsSn("0");
            }
            if ("1".equals(GoodsListBean.getIsSn())) {
                isSn = true;
            }
            // matchIntercept returns 0 for no match; 2 marks an assist barcode, whose unit rate is
            // fetched below.
            type = BarcodeUtil.matchIntercept(GoodsListBean.getBarcode(), result);
            if (type != 0) {
                //是否需要确保校验货位
                if (pickSetBean.isScanCurrentPosition()) {
                    //如果货位不同，取下一个商品，并视为未匹配
                    if (!currentGoods.getPositionsId().equals(GoodsListBean.getPositionsId())) {
                        type = 0;
                        continue;
                    }
                } else if (isNeedConfirmation) {
                    if (!GoodsListBean.isConfirmPosition()) {
                        type = 0;
                        continue;
                    }
                }
                // In scan-current-position mode a full row at the current position ends the search
                // with an over-pick toast. In other modes the search goes on to find an unfinished
                // row.
                if (DoubleUtil.equals(GoodsListBean.getPickCount(), GoodsListBean.getNeedPick())) {
                    if (pickSetBean.isScanCurrentPosition()) {
                        if (currentGoods.getPositionsId().equals(GoodsListBean.getPositionsId())) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                            return;
                        }
                    } else {
                        goodsListBean = GoodsListBean;
                        continue;
                    }
                }
                goodsListBean = GoodsListBean;
                break;
            }
        }
        if (type == 0) {
            // A full row matched but no unfinished one did, so this is an over-pick.
            if (goodsListBean != null) {
                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            } else {
                List<NewWaveGoodsBean.GoodsListBean> list = getMainGoodsList(result);
                if (list.size() > 0) {
                    if (list.size() == 1) {
                        setGoodsContext(list.get(0), 1);
                    } else {
                        for (NewWaveGoodsBean.GoodsListBean goodsListBean1 : list) {
                            // With several main barcode matches, the first row with quantity left
                            // is used.
                            if ((goodsListBean1.getNeedPick() - goodsListBean1.getPickCount()) != 0) {
                                goodsListBean = goodsListBean1;
                                break;
                            }
                        }
                        if (goodsListBean != null) {
                            setGoodsContext(goodsListBean, 1);
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                            closeBatch();
                        }
                    }
                } else {
                    if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                        // In "按栏确认" a scan that is a field number of the selected goods confirms
                        // that field. Only other scans fall through to the position or serial
                        // number lookup.
                        if (!scanFieldNumber(oldResult)) {
                            if (type == 0) {
                                // isSn is true when any row in the wave is serial-managed. Then an
                                // unmatched scan is tried as a serial number before falling back
                                // to a position.
                                if (!isSn) {
                                    searchPosition(oldResult);
                                } else {
                                    getPickSn(oldResult);
                                }
                            }
                        }
                    } else {
                        if (!isSn) {
                            searchPosition(oldResult);
                        } else {
                            getPickSn(oldResult);
                        }
                    }
                }
            }
        } else {
            if (type == 2) {
                NewWaveGoodsBean.GoodsListBean data = goodsListBean;
                // Asks for the assist barcode's unit rate. The returned convert becomes the
                // quantity for this scan and stays in the field for later batch scans.
                CommonPresenter.getAssistBarcodeConvert(result, goodsListBean.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeConvertBean> bean) {
                        convert = BarcodeUtil.getAssistCodeConvert(bean, data.getUnit());
                        setGoodsContext(data, convert);
                    }
                });
            } else {
                setGoodsContext(goodsListBean, 1);
            }
        }
    }

    /**
     * With position scanning on, a scan made before any position is confirmed is taken as a
     * position. After that it must match a barcode on a confirmed row. Returns false when the scan
     * was consumed or rejected.
     */
    private boolean checkThisPositionGoods(String result) {
        if (isNeedConfirmation) {
            boolean isConfirmPosition = false;
            boolean isScanThisPosition = false;
            for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                if (goodsListBean.isConfirmPosition()) {
                    isConfirmPosition = true;
                    int isSb = BarcodeUtil.matchIntercept(goodsListBean.getBarcode(), result);
                    if (isSb != 0) {
                        isScanThisPosition = true;
                        break;
                    }
                }
            }
            if (isConfirmPosition) {
                if (!isScanThisPosition) {
                    ToastUtil.toastFail(String.format(Util.getString(R.string.dis_no_indication_of_this_item_tip), currentGoods.getPositionName()));
                    return false;
                }
            } else {
                searchPosition(result);
                return false;
            }
        }
        return true;
    }

    /**
     * Treats the scan as a row number of the selected goods, or of the first goods when none is
     * selected. Each matching scan adds one confirmation, and the field unlocks when confirmations
     * equal its need. Example: need 3 unlocks on the third scan; a fourth scan meets an unlocked
     * field and plays the fail sound. Returns whether a row number matched.
     */
    private boolean scanFieldNumber(String result) {
        NewWaveGoodsBean.GoodsListBean pickGoodsListBean = null;
        for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
            if (goodsListBean.isSelected()) {
                pickGoodsListBean = goodsListBean;
            }
        }
        if (CollectionUtil.isEmpty(goodsList)) {
            return false;
        }
        if (pickGoodsListBean == null) {
            pickGoodsListBean = goodsList.get(0);
        }
        boolean isScanColumn = false;
        boolean isOk = false;
        for (WaveGoodDetailBean waveGoodDetailBean : pickGoodsListBean.getWaveGoodDetailDTOList()) {
            if (result.equals(String.valueOf(waveGoodDetailBean.getRowNo()))) {
                isScanColumn = true;
                if (waveGoodDetailBean.isUnlock()) {
                    continue;
                }
                waveGoodDetailBean.setConfirmationTmes(waveGoodDetailBean.getConfirmationTmes() + 1);
                if (waveGoodDetailBean.getNeedPick() == waveGoodDetailBean.getConfirmationTmes()) {
                    waveGoodDetailBean.setUnlock(true);
                }
                isOk = true;
                break;
            }
        }
        if (isScanColumn && isOk) {
            DFSpeeckUtil.speeck(result + Util.getString(R.string.dis_position));
            setProgressBar();
            activityAdapter.notifyDataSetChanged();
        } else if (isScanColumn) {
            Util.playFail();
        }
        return isScanColumn;
    }

    /**
     * 解除批次锁定
     */
    private void closeBatch() {
        // Unlocks every batch in the wave, so the next scan picks a batch again or opens the
        // dialog.
        for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
            if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                    batchInfoListBean.setLocking(false);
                }
            }
        }
    }

    /**
     * 获取主条码列表
     */
    private List<NewWaveGoodsBean.GoodsListBean> getMainGoodsList(String result) {
        // Exact, case-insensitive match on the raw main barcode, where scanGoods compares against
        // the base barcode.
        List<NewWaveGoodsBean.GoodsListBean> list = new ArrayList<>();
        for (NewWaveGoodsBean.GoodsListBean GoodsListBean : goodsList) {
            if (result.equalsIgnoreCase(GoodsListBean.getMainBarcode())) {
                list.add(GoodsListBean);
            }
        }
        return list;
    }

    /**
     * Handles the row chosen in SelectGoodsActivity. It defaults the batch and SN flags, clears
     * the row's goods-confirm requirement, and runs the normal scan path with quantity 1.
     */
    private void searchMainBarcode(String skuId) {
        NewWaveGoodsBean.GoodsListBean goodsListBean = null;
        for (NewWaveGoodsBean.GoodsListBean goodsBean : goodsList) {
            if (goodsBean.getIsBatch() == null) {
                goodsBean.setIsBatch("0");
            }
            if (goodsBean.getIsSn() == null) {
                goodsBean.setIsSn("0");
            }
            if (goodsBean.getSkuId().equals(skuId)) {
                goodsBean.setConfirmGoods(false);
                goodsListBean = goodsBean;
                break;
            }
        }
        setGoodsContext(goodsListBean, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three results: the chosen goods after a barcode shared by several rows, a robot
        // URL being set, and the serial list from GoodsAddSerialByPositionActivity.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == StringKey.REQUESTCODE) {
                searchMainBarcode(data.getStringExtra("SELECT_GOODS"));
            } else if (requestCode == REQUEST_CODE_SET_GICHIKA) {
                checkRobotPick();
            } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
                String snList = data.getStringExtra("snList");
                if (StringUtil.isNotEmpty(snList)) {
                    List<SerialAndSerial2Bean> beanList = GsonUtil.jsonToList(snList, SerialAndSerial2Bean.class);
                    if (CollectionUtil.isEmpty(beanList)) {
                        beanList = new ArrayList<>();
                    }
                    // The new SN list replaces the old one, so the pick total moves by the change in
                    // its size. This must run before setSnList, which drops the old size.
                    double pickCount = currentGoods.getPickCount() + beanList.size() - currentGoods.getSnList().size();
                    currentGoods.setSnList(beanList);
                    // Batch picks are recounted from the serial numbers' batches. With three
                    // serials, two of them in batch A, batch A ends at 2.
                    if (CollectionUtil.isNotEmpty(currentGoods.getBatchInfoList())) {
                        for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : currentGoods.getBatchInfoList()) {
                            batchInfoListBean.setBatchPick(0);
                        }
                        for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : currentGoods.getBatchInfoList()) {
                            for (SerialAndSerial2Bean serialAndSerial2Bean : beanList) {
                                if (ObjectUtil.equals(batchInfoListBean.getBatchNo(), serialAndSerial2Bean.getBatchNo())) {
                                    batchInfoListBean.setBatchPick(batchInfoListBean.getBatchPick() + 1);
                                }
                            }
                        }
                    }
                    // An empty batch number here means no batch matches in wavePick, and the typed
                    // total still goes to the goods.
                    doPickGoods(currentGoods, pickCount, "");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Main entry for a matched goods with scan quantity num. Leaving the current position is
     * refused in scan-current-position mode or while the current position is unfinished. "按栏确认"
     * goes to pickByGoods. Batch goods go to the locked batch, to the batch dialog, or to their
     * only batch; other goods go to the first batch with room, or to a plain count.
     */
    private void setGoodsContext(NewWaveGoodsBean.GoodsListBean currentBean, double num) {
        if (!currentGoods.getPositionsId().equals(currentBean.getPositionsId())) {
            if (pickSetBean.isScanCurrentPosition()) {
                ToastUtil.toastFail(String.format(Util.getString(R.string.dis_no_indication_of_this_item_tip), currentGoods.getPositionName()));
                return;
            }
            if (checkPositionPick()) {
                return;
            }
        }
        currentGoods = currentBean;
        // currentGoods has already moved to this row, even when the position check below rejects
        // the pick.
        if (isNeedConfirmation && !currentBean.isConfirmPosition()) {
            ToastUtil.toastFail(getString(R.string.dis_check_position_fail));
        } else if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
            pickByGoods(currentBean, num, "");
        } else {
            // The needed amount is spoken once per goods; the flag stops repeats on later scans.
            if(pickSetBean.isNeedPick() && pickSetBean.isVoiceBroadcast() && !currentBean.isNeedCountSpeeked()) {
                DFSpeeckUtil.speeck(CountUtil.countToStr(Double.valueOf(currentBean.getNeedPick())) + (pickSetBean.isUnit() ? currentBean.getUnit() : ""));
                currentBean.setNeedCountSpeeked(true);
            }
            if ("1".equals(currentBean.getIsBatch())) {
                batchList = currentBean.getBatchInfoList();
                if (batchList != null) {
                    boolean isLocking = false;
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : batchList) {
                        // 先找到要拣货的批次
                        if (batchInfoListBean.isLocking()) {
                            // 如果当前批次拣货数量+拣货数量>批次数量，不进行拣货操作
                            if (batchInfoListBean.getBatchPick() + num <= batchInfoListBean.getBatchAmount()) {
                                if (currentBean.getPickCount() >= currentBean.getNeedPick()) {
                                    ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                                    closeBatch();
                                } else {
                                    wavePick(currentBean, "仅扫描一次".equals(pickSetBean.getGoodsScanType()) ? batchInfoListBean.getBatchAmount() : (batchInfoListBean.getBatchPick() + convert), batchInfoListBean.getBatchNo());
                                }
                            } else {
                                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                                closeBatch();
                            }
                            isLocking = true;
                        }
                    }
                    // With no locked batch, several batches open the chooser and a single batch is
                    // picked directly.
                    if (!isLocking) {
                        if (batchList.size() > 1) {
                            pickBatchDialog.setAdapter(batchList);
                            pickBatchDialog.show();
                        } else {
                            wavePick(currentBean, "仅扫描一次".equals(pickSetBean.getGoodsScanType()) ? batchList.get(0).getBatchAmount() : (batchList.get(0).getBatchPick() + convert), batchList.get(0).getBatchNo());
                        }
                    }
                } else {
                    wavePick(currentBean, currentBean.getPickCount() + num, "0");
                }
            } else {
                // Goods that are not batch-managed but carry batch rows go to the first row that
                // still has room for num more.
                if (currentBean.getBatchInfoList() != null) {
                    boolean isOver = false;
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : currentBean.getBatchInfoList()) {
                        if (batchInfoListBean.getBatchPick() + num <= batchInfoListBean.getBatchAmount()) {
                            wavePick(currentBean, batchInfoListBean.getBatchPick() + num, batchInfoListBean.getBatchNo());
                            isOver = true;
                            break;
                        }
                    }
                    if (!isOver) {
                        wavePick(currentBean, currentBean.getPickCount() + num, "0");
                    }
                } else {
                    wavePick(currentBean, currentBean.getPickCount() + num, "0");
                }
            }
        }
    }

    /**
     * The hardware back key takes the same route as the toolbar back arrow, so unsubmitted picks
     * are offered for saving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            doBack(true);
            return true;
        }
        return false;
    }

    /**
     * 重置位置
     */
    private void resetPosition() {
        // Drops local shortage marks, pending rows and the Realm cache before reloading. The
        // reload shows the server's counts, and isRestPosition stops auto fill from covering them.
        isRestPosition = true;
        outOfStockList.clear();
        pickGoodsList.clear();
        clearRealm();
        batchList = new ArrayList<>();
        progressNeedPick = 0;
        finishByHandMovement = false;
        getAllWavePickGoods();
    }

    //输入框输入数量
    private void setCount(NewWaveGoodsBean.GoodsListBean currentBean, double num) {
        if (num >= currentBean.getOldPickCount()) {
            List<WaveDetailListBean> wavePickDetailList = currentBean.getWaveDetailList();
            if (num <= currentBean.getNeedPick()) {
                if (wavePickDetailList != null && wavePickDetailList.size() > 0) {
                    wavePick(currentBean, num, "0");
                }
            } else {
                Util.playFail();
                if (currentBean.getPickCount() == currentBean.getNeedPick()) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_pick_number_over_cue));
                }
            }
        }
    }

    /**
     * 波次拣货
     */

    private void wavePick(final NewWaveGoodsBean.GoodsListBean currentContext, double count, String batchNo) {
        if (count > currentContext.getNeedPick()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
        } else {
            NewWaveGoodsBean.GoodsListBean tempBean = null;
            for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                // Rows are matched on the skuId plus positionsId string, since one SKU can appear
                // at several positions.
                if ((goodsListBean.getSkuId() + goodsListBean.getPositionsId()).equals(currentContext.getSkuId() + currentContext.getPositionsId())) {
                    currentContext.setConfirmGoods(false);
                    if (goodsListBean.getBatchInfoList() != null) {
                        double totalBatchPick = 0;
                        // The matching batch takes count and is locked; the others are unlocked.
                        // The goods total becomes the sum of all batch picks, so batches at 2, 3
                        // and 0 give 5.
                        for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                            if ((goodsListBean.getSkuId() + batchInfoListBean.getBatchNo()).equals(currentContext.getSkuId() + batchNo)) {
                                batchInfoListBean.setBatchPick(count);
                                batchInfoListBean.setLocking(true);
                            } else {
                                batchInfoListBean.setLocking(false);
                            }
                            if (totalBatchPick == 0) {
                                totalBatchPick = batchInfoListBean.getBatchPick();
                            } else {
                                totalBatchPick += batchInfoListBean.getBatchPick();
                            }
                        }
                        goodsListBean.setPickCount(totalBatchPick);
                    } else {
                        // 仅扫描一次 每次扫描商品的拣货数量等于需要拣货的数量
                        if (isScan && "仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
                            goodsListBean.setPickCount(goodsListBean.getNeedPick());
                            count = goodsListBean.getNeedPick();
                        } else {
                            goodsListBean.setPickCount(count);
                        }
                    }
                    // 计算当前拣货的货位
                    for (WaveDetailListBean bean : goodsListBean.getWaveDetailList()) {
                        bean.setCurrent(false);
                        bean.setPickCount(0);
                    }
                    // For batch goods the spread uses the batch sum, not the count passed in.
                    if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                        count = goodsListBean.getPickCount();
                    }
                    int index = 0;
                    for (; index < goodsListBean.getWaveDetailList().size(); index++) {
                        if ((count - goodsListBean.getWaveDetailList().get(index).getNeedPick()) > 0) {
                            count = count - goodsListBean.getWaveDetailList().get(index).getNeedPick();
                        } else {
                            break;
                        }
                    }
                    // 数量超出全部明细时回到第一条明细
                    if (index >= goodsListBean.getWaveDetailList().size()) {
                        index = 0;
                    }
                    // Voice feedback runs only for scans. "逐件扫描" speaks the current row and one
                    // unit; the other modes speak every row's need.
                    if(isScan && pickSetBean.isVoiceBroadcast() && pickSetBean.isField()) {
                        if(pickSetBean.getGoodsScanType().equals("逐件扫描")) {
                            DFSpeeckUtil.speeck(goodsListBean.getWaveDetailList().get(index).getRowNo() + Util.getString(R.string.dis_position) + Util.getString(R.string.common_one) + (!pickSetBean.isUnit() ? "": goodsListBean.getUnit()));
                        }else{
                            DFSpeeckUtil.speeck(getGoodsAllRowAndCount(goodsListBean));
                        }
                    }
                    // 已经拣货的明细全部归满
                    for (int detailIndex = 0; detailIndex < index; detailIndex++) {
                        goodsListBean.getWaveDetailList().get(detailIndex).setPickCount(goodsListBean.getWaveDetailList().get(detailIndex).getNeedPick());
                    }
                    // 最后一个标记为当前查询的
                    goodsListBean.getWaveDetailList().get(index).setPickCount(count);
                    goodsListBean.getWaveDetailList().get(index).setCurrent(true);
                    tempBean = goodsListBean;
                    break;
                }
            }
            // Progress comes first, then the next-goods move, then isScan is cleared, and the
            // cache is saved last, after counts are final.
            setProgressBar();
            judgeTheNextGoods(tempBean);
            isScan = false;
            savePdGoods();
            Util.playSuccess();
        }
    }

    /**
     * @param tempBean 判断下个要拣的商品
     */
    private void judgeTheNextGoods(NewWaveGoodsBean.GoodsListBean tempBean) {
        if (isNeedConfirmation) {
            activityAdapter.notifyDataSetChanged();
        } else {
            if (tempBean != null) {
                if (tempBean.getPickCount() > tempBean.getNeedPick()) {
                    tempBean.setPickCount(tempBean.getNeedPick());
                }

                if (tempBean.getPickCount() == tempBean.getNeedPick()) {
                    goToNextIfExist(tempBean);
                } else if (!tempBean.isSelected()) {
                    for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                        goodsListBean.setSelected(false);
                    }
                    tempBean.setSelected(true);
                    LinearLayoutManager mRecyclerViewLayoutManager = (LinearLayoutManager) getView().getRecyclerView().getLayoutManager();
                    if (mRecyclerViewLayoutManager != null) {
                        mRecyclerViewLayoutManager.scrollToPositionWithOffset(tempBean.getPosition(), 0);
                    }
                }
                activityAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Looks forward from the finished row, then from the top, for the first row picked below its
     * need. With rows 0 to 4, row 2 finished, rows 3 and 4 full and row 0 open, it selects 0. No
     * open row only plays the success sound. "扫描货位跳转" turns the automatic move off.
     */
    private void goToNextIfExist(NewWaveGoodsBean.GoodsListBean tempBean) {
        if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {
            return;
        }

        // 标记完成，查询下个需要拣的货位
        int nextIndex = -1;
        for (int i = tempBean.getPosition() + 1; i < goodsList.size(); i++) {
            NewWaveGoodsBean.GoodsListBean nextGoods = goodsList.get(i);
            if (nextGoods.getPickCount() < nextGoods.getNeedPick()) {
                nextIndex = i;
                break;
            }
        }
        if (nextIndex == -1) {
            for (int i = 0; i < goodsList.size(); i++) {
                NewWaveGoodsBean.GoodsListBean nextGoods = goodsList.get(i);
                if (nextGoods.getPickCount() < nextGoods.getNeedPick()) {
                    nextIndex = i;
                    break;
                }
            }
        }
        if (nextIndex == -1) {
            Util.playSuccess();
        } else {
            for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                goodsListBean.setSelected(false);
            }
            goodsList.get(nextIndex).setSelected(true);
            activityAdapter.notifyDataSetChanged();
            getView().getRecyclerView().smoothScrollToPosition(nextIndex);
            LinearLayoutManager mRecyclerViewLayoutManager = (LinearLayoutManager) getView().getRecyclerView().getLayoutManager();
            if (mRecyclerViewLayoutManager != null) {
                mRecyclerViewLayoutManager.scrollToPositionWithOffset(nextIndex, 0);
            }
        }
    }

    /**
     * Builds the batch list for one goods row. Each batch shows pick over amount in the selected
     * unit when unit choice is on, a lock icon, green when full and red otherwise, and a count box
     * that opens the count dialog.
     */
    private void setBatchAdapter(RecyclerView recyclerView, final NewWaveGoodsBean.GoodsListBean bean) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
        batchAdapter = new BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean, BaseViewHolder>(R.layout.dis_item_wave_batch, batchList) {
            @Override
            protected void convert(BaseViewHolder helper, final NewWaveGoodsBean.GoodsListBean.BatchInfoListBean item) {
                helper.setText(R.id.tv_batch, item.getBatchNo());
                // 总数：仓位总共拣货数

                helper.setText(R.id.et_goods_num, allowSelectStorageUnit ? CountUtil.countToStr(Double.valueOf(BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), item.getBatchPick())))
                        : CountUtil.countToStr(Double.valueOf(item.getBatchPick())));
                helper.setText(R.id.tv_all_num, new StringBuilder().append("  /  ").append(allowSelectStorageUnit ? CountUtil.countToStr(Double.valueOf(BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), item.getBatchAmount())))
                        : CountUtil.countToStr(Double.valueOf(item.getBatchAmount()))).toString());
                // 非批次商品隐藏批次锁
                if ("0".equals(bean.getIsBatch())) {
                    helper.setVisible(R.id.iv_batch_lock, false);
                }
                // 锁是否打开
                if ("1".equals(bean.getIsBatch()) && item.isLocking()) {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
                } else {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
                }
                //拣货完成
                if (item.getBatchPick() >= item.getBatchAmount()) {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
                } else {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
                }
                helper.getView(R.id.tv_batch_detail).setOnClickListener((View v) -> {
                    // 查看拣货批次明细
                    BatchDetailUtil.showBatchDetail(getView().getActivity(),item.getBatchNo(),bean.getSkuId(), dataBean.getOwnerId());
                });

                // The lock click allows at most one locked batch. Tapping the open lock closes it;
                // tapping another closes every batch first. batchList is filled from the row when
                // no scan has set it yet.
                if (dataBean.getWaveStatus() != 2) {
                    helper.getView(R.id.iv_batch_lock).setOnClickListener(v -> {
                        if (batchList == null || batchList.size() == 0) {
                            for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                                if (goodsListBean.getSkuId().equals(bean.getSkuId())) {
                                    batchList = goodsListBean.getBatchInfoList();
                                    break;
                                }
                            }
                        }
                        if (item.isLocking()) {

                            item.setLocking(false);
                        } else {
                            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : batchList) {
                                batchInfoListBean.setLocking(false);
                            }
                            item.setLocking(true);
                        }
                        batchAdapter.notifyDataSetChanged();
                    });
                }
                // 需先确认库位或商品已确认时，禁用数量编辑
                if ((!TextUtils.isEmpty(bean.getSkuBarcode()) && isNeedConfirmation && !bean.isConfirmPosition()) || bean.isConfirmGoods()) {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
                } else {
                    // 是否需要加数强制扫描
                    boolean haveDisable = pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(bean.getNeedPick());
                    if (haveDisable) {
                        helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
                    }
                    helper.getView(R.id.et_goods_num).setOnClickListener((View v) -> {
                        if (dataBean.getWaveStatus() == 2) {
                            return;
                        }

                        if(haveDisable){
                            ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                            return;
                        }
                        double goodsNum, bigGoods, batchGoods, selectBatchNo;
                        // 拣货数大于0，直接使用；否则，默认需拣数量
                        selectBatchNo = (item.getBatchPick() == 0 ? item.getBatchAmount() : item.getBatchPick());
                        if (allowSelectStorageUnit) {
                            goodsNum = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), selectBatchNo);
                            bigGoods = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), item.getBatchAmount());
                            batchGoods = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), item.getOldBatchPick());
                        } else {
                            bigGoods = item.getBatchAmount();
                            batchGoods = item.getOldBatchPick();
                            goodsNum = selectBatchNo;
                        }
                        double needNouCount = goodsNum;
                        double allNeedCount = bigGoods;
                        double oldBatckCount = batchGoods;
                        DialogUtil.setCount(getView().getActivity(), goodsNum, bigGoods,
                                batchGoods, Util.getString(R.string.dis_pick_number_less_than_prompt), Util.getString(R.string.dis_pick_number_over_cue), (Double count) -> {
                                    // Under the position serial whitelist, a serial goods cannot
                                    // be reduced below its scanned serials in this batch. Those
                                    // must be removed on the serial screen.
                                    if (GrayScaleCache.isStockPositionSnWhite() && "1".equals(bean.getIsSn()) && CollectionUtil.isNotEmpty(bean.getSnList())) {
                                        double batchBtn=0;
                                        for (SerialAndSerial2Bean serialAndSerial2Bean : bean.getSnList()) {
                                          if( ObjectUtil.equals(item.getBatchNo(),serialAndSerial2Bean.getBatchNo())){
                                                batchBtn=batchBtn+1;
                                            }
                                        }
                                        if (count < batchBtn) {
                                            ToastUtil.toastFail("请至唯一码界面删除唯一码以减少数量");
                                            return;
                                        }
                                    }
                                    double pickCount;
                                    // Values equal to one of the three shown numbers map back to
                                    // their exact base amounts, so rounding in conversion cannot
                                    // drift. A fractional entry is converted as a difference: if
                                    // countConvert maps 0.5 selected units to 6 base units, 2.5
                                    // over a shown 2 becomes 24 + 6 = 30.
                                    if (allowSelectStorageUnit) {
                                        if (count == needNouCount) {
                                            pickCount = selectBatchNo;
                                        } else if (count == allNeedCount) {
                                            pickCount = item.getBatchAmount();
                                        } else if (count == oldBatckCount) {
                                            pickCount = item.getOldBatchPick();
                                        } else if (needNouCount != 0 && !NumberUtil.isInteger(count)) {
                                            double diffPrice = DoubleUtil.sub(count, needNouCount);
                                            pickCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnit(), diffPrice) + selectBatchNo;
                                        } else {
                                            pickCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getSelectUnit(), bean.getUnit(),count);
                                        }
                                    } else {
                                        pickCount = count;
                                    }
                                    wavePick(bean, pickCount, item.getBatchNo());
                                });
                    });
                }
            }
        };
        recyclerView.setAdapter(batchAdapter);
    }

    /**
     * Text version of the detail rows: a 4-column grid that does not scroll on its own. Row
     * numbers and needs turn red for out-of-stock rows.
     */
    private void initAdapter(RecyclerView recyclerView, NewWaveGoodsBean.GoodsListBean bean) {

        recyclerView.setLayoutManager(new GridLayoutManager(getView().getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        adapter = new BaseQuickAdapter<WaveDetailListBean, BaseViewHolder>(R.layout.dis_item_text_list, waveDetailList) {

            @Override
            protected void convert(BaseViewHolder helper, WaveDetailListBean item) {
                helper.setText(R.id.tv_row_no, "" + item.getRowNo());
                helper.setText(R.id.tv_goods_num, allowSelectStorageUnit ? CountUtil.countToStr(Double.valueOf(BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), item.getNeedPick())))
                        : CountUtil.countToStr(Double.valueOf(item.getNeedPick())));
                if (item.isOutOfStock()) {
                    helper.setTextColor(R.id.tv_row_no, ContextCompat.getColor(getView().getActivity(), R.color.tv_red));
                    helper.setTextColor(R.id.tv_goods_num, ContextCompat.getColor(getView().getActivity(), R.color.tv_red));
                    helper.setBackgroundRes(R.id.tv_row_no, R.drawable.common_bg_text_circle_red);

                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the column list for "按栏确认". The adapter gets status 2, the finished-wave value, when
     * the position is unconfirmed, scan-only counting is on, or the goods barcode is still
     * required, which blocks edits there.
     */
    private void initByGoodsAdapter(RecyclerView recyclerView, final NewWaveGoodsBean.GoodsListBean goodsListBean) {

        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getView().getActivity()));
        int lastWaveStatus = dataBean.getWaveStatus();
        lastWaveStatus = (isNeedConfirmation && !goodsListBean.isConfirmPosition()) || pickCountAddByScan ? 2 : lastWaveStatus;
        lastWaveStatus =  goodsListBean.isConfirmGoods() ? 2: lastWaveStatus;

        byGoodsAdapter = new ConfirmByGoodsAdapter(waveGoodsDetailList, lastWaveStatus, goodsListBean.isConfirmGoods());


        if (allowSelectStorageUnit) {
            byGoodsAdapter.setWaveGoodsByUnit(goodsListBean);
        }
        recyclerView.setAdapter(byGoodsAdapter);
        byGoodsAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter1, View view, int position) -> {
            // The adapter position also indexes the row's column list, the same list the adapter
            // was given through waveGoodsDetailList.
            WaveGoodDetailBean goodDetailBean = goodsListBean.getWaveGoodDetailDTOList().get(position);
            if (view.getId() == R.id.tv_goods_num) {
                if(goodsListBean.isConfirmGoods()){
                    ToastUtil.toastFail(Util.getString(R.string.common_receive_scan_goods) );
                    return;
                }
                double goodsNum, bigGoods, batchGoods;
                double selectBatchNo = (goodDetailBean.getPickCount() == 0 ? goodDetailBean.getNeedPick() : goodDetailBean.getPickCount());
                if (allowSelectStorageUnit) {
                    goodsNum = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), selectBatchNo);
                    bigGoods = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), goodDetailBean.getNeedPick());
                    batchGoods = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), goodDetailBean.getOldPickCount());
                } else {
                    bigGoods = goodDetailBean.getNeedPick();
                    batchGoods = goodDetailBean.getOldPickCount();
                    goodsNum = selectBatchNo;
                }
                double all = bigGoods;
                double selfNum = goodsNum;
                double oldNum = batchGoods;
                DialogUtil.setCount(getView().getActivity(), goodsNum, bigGoods, batchGoods,
                        Util.getString(R.string.dis_pick_number_less_than_prompt), Util.getString(R.string.dis_pick_number_over_cue), (Double count) -> {
                            double batchNoCount;
                            if (allowSelectStorageUnit) {
                                if (count == selfNum) {
                                    batchNoCount = selectBatchNo;
                                } else if (count == all) {
                                    batchNoCount = goodDetailBean.getNeedPick();
                                } else if (count == oldNum) {
                                    batchNoCount = goodDetailBean.getOldPickCount();
                                } else if (selfNum != 0 && !NumberUtil.isInteger(count)) {
                                    double diffPrice = DoubleUtil.sub(count, selfNum);
                                    batchNoCount = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getSelectUnit(), goodsListBean.getUnit(), diffPrice) + selectBatchNo;
                                } else {
                                    batchNoCount = BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getSelectUnit(), goodsListBean.getUnit(),count);
                                }
                            } else {
                                batchNoCount = count;
                            }
                            // The column's new total is turned into a delta against its current
                            // pick before it is applied.
                            wavePickByGoods(goodsListBean, batchNoCount - goodDetailBean.getPickCount(), position, true);
                        });
            } else if (view.getId() == R.id.cb_batch_lock) {
                // Toggles a column's confirmed state by hand and redraws the outer list.
                goodDetailBean.setUnlock(!goodDetailBean.isUnlock());
                activityAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 逐件扫描拣货
     */
    private void wavePickByGoods(NewWaveGoodsBean.GoodsListBean goodsListBean, double pickCount, int position, boolean isSetLock) {
        goodsListBean.setConfirmGoods(false);
        if (!CollectionUtil.isEmpty(goodsListBean.getWaveDetailList()) && goodsListBean.getWaveDetailList().size() > position) {
            goodsListBean.setPickCount(goodsListBean.getPickCount() + pickCount);
            WaveDetailListBean waveDetailListBean = goodsListBean.getWaveDetailList().get(position);
            goodsListBean.getWaveDetailList().get(position).setPickCount(waveDetailListBean.getPickCount() + pickCount);
        }
        WaveGoodDetailBean waveGoodDetailBean = goodsListBean.getWaveGoodDetailDTOList().get(position);
        goodsListBean.getWaveGoodDetailDTOList().get(position).setPickCount(waveGoodDetailBean.getPickCount() + pickCount);
        // A typed column is marked confirmed once it reaches its need. Scan paths pass false and
        // leave confirmation to field-number scans.
        if (goodsListBean.getWaveGoodDetailDTOList().get(position).getPickCount() == goodsListBean.getWaveGoodDetailDTOList().get(position).getNeedPick()) {
            if (isSetLock) {
                goodsListBean.getWaveGoodDetailDTOList().get(position).setUnlock(true);

            }
        }

        // 语音播报
        if ((pickSetBean.isVoiceBroadcast() && pickSetBean.isField()) || pickSetBean.getFieldBroadcast() == 1) {
            if (pickSetBean.getGoodsScanType().equals("逐件扫描")) {
                DFSpeeckUtil.speeck(goodsListBean.getWaveGoodDetailDTOList().get(position).getRowNo() + Util.getString(R.string.dis_position) + Util.getString(R.string.common_one) + (!pickSetBean.isUnit() ? "" : goodsListBean.getUnit()));
            } else {
                DFSpeeckUtil.speeck(getGoodsAllRowAndCount(goodsListBean));
            }
        }
        // 设置当前进度
        setProgressBar();
        changeGoodsList(goodsListBean);
        savePdGoods();
        Util.playSuccess();
    }

    /**
     * 选中当前商品，并将其移到列表首位
     */
    private void changeGoodsList(NewWaveGoodsBean.GoodsListBean tempBean) {
        if (tempBean != null) {

            if (!tempBean.isSelected()) {
                for (NewWaveGoodsBean.GoodsListBean temp : goodsList) {
                    temp.setSelected(false);
                }
                tempBean.setSelected(true);
                //  假如当前选择的SKU不在第一个，则将它置前
                if (!goodsList.get(0).getSkuId().equals(tempBean.getSkuId())) {
                    goodsList.remove(tempBean);
                    goodsList.add(0, tempBean);
                    getView().getRecyclerView().scrollToPosition(0);
                }
            }
            activityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 拼接商品各库位及需拣数量的播报文本
     */
    private String getGoodsAllRowAndCount(NewWaveGoodsBean.GoodsListBean newWaveGoodsBean) {
        StringBuilder stringCount = new StringBuilder();
        for (WaveGoodDetailBean waveDetailListBean : newWaveGoodsBean.getWaveGoodDetailDTOList()) {
            stringCount.append(waveDetailListBean.getRowNo()).append(Util.getString(R.string.dis_position)).append(CountUtil.countToStr(Double.valueOf(waveDetailListBean.getNeedPick()))).append(!pickSetBean.isUnit() ? ";" : newWaveGoodsBean.getUnit());
        }
        return stringCount.toString();
    }

    /**
     * 波次跟随拣货，逐品扫描
     */

    private void pickByGoods(NewWaveGoodsBean.GoodsListBean bean, double goodsNum, String batchNo) {
        if (bean.getPickCount() + goodsNum > bean.getNeedPick()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            return;
        }
        // 指定了批次号时，拣货数加到该批次的明细上
        if (!TextUtils.isEmpty(batchNo) && !"0".equals(batchNo)) {
            boolean haveBatchNo = false;
            int batchPosition = 0;
            for (WaveGoodDetailBean goodDetailBean : bean.getWaveGoodDetailDTOList()) {
                if (batchNo.equals(goodDetailBean.getBatchNo())) {
                    if (goodDetailBean.getPickCount() + goodsNum <= goodDetailBean.getNeedPick()) {
                        goodDetailBean.setPickCount(goodDetailBean.getPickCount() + goodsNum);
                        haveBatchNo = true;
                        break;
                    }
                }
                // batchPosition counts columns passed. The break comes before the increment, so it
                // is the index of the column that took the pick.
                batchPosition++;
            }
            if (haveBatchNo) {
                // The goods' old count becomes the count before this scan, so getPickGoodsAll's
                // goods check passes; the amounts submitted come from the column differences.
                bean.setOldPickCount(bean.getPickCount());
                // 仅扫描一次模式，直接校对  需拣数量
                if ("仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
                    bean.setPickCount(bean.getNeedPick());
                } else {
                    bean.setPickCount(bean.getPickCount() + goodsNum);
                }
                wavePickByGoods(bean, 0, batchPosition, false);
            } else {
                ToastUtil.toastFail(Util.getString(R.string.dis_field_pick_Ok));
            }
        } else {
            boolean havePick = false;
            // 仅扫描一次模式，按剩余需拣数量分配
            double lastGoodsNum = "仅扫描一次".equals(pickSetBean.getGoodsScanType()) ? bean.getNeedPick() - bean.getPickCount() : goodsNum;
            for (int i = 0; i < bean.getWaveGoodDetailDTOList().size(); i++) {
                WaveGoodDetailBean goodDetailBean = bean.getWaveGoodDetailDTOList().get(i);
                if (!goodDetailBean.isUnlock()) {
                    if (goodDetailBean.getPickCount() + lastGoodsNum <= goodDetailBean.getNeedPick()) {
                        goodDetailBean.setPickCount(goodDetailBean.getPickCount() + lastGoodsNum);
                        havePick = true;
                        // 仅扫描一次模式，直接校对  需拣数量
                        bean.setOldPickCount(bean.getPickCount());
                        if ("仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
                            bean.setPickCount(bean.getNeedPick());
                        } else {
                            bean.setPickCount(bean.getPickCount() + goodsNum);
                        }
                        wavePickByGoods(bean, 0, i, false);
                        break;
                    } else {
                        lastGoodsNum = lastGoodsNum - (goodDetailBean.getNeedPick() - goodDetailBean.getPickCount());
                        //  当前已拣满，并且批次依然未拣满，则直接在后一个批次的商品增加
                        goodDetailBean.setPickCount(goodDetailBean.getNeedPick());
                    }
                }
            }
            // Fails when no unlocked column can take the rest, including when every column is
            // locked.
            if (!havePick) {
                ToastUtil.toastFail(Util.getString(R.string.dis_field_pick_Ok));
            }
        }
    }

    /**
     * 初始化明细
     */
    private void setRecycleView(RecyclerView rv, List<WaveDetailListBean> waveDetailList, NewWaveGoodsBean.GoodsListBean goodsListBean) {
        StationDetailVideoAdapter adapter = new StationDetailVideoAdapter(getView().getActivity(), waveDetailList, paneNum);
        if (allowSelectStorageUnit) {
            adapter.setWaveGoodsByUnit(goodsListBean);
        }
        rv.setLayoutManager(new GridLayoutManager(getView().getActivity(), paneNum) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        if (rv.getTag() == null) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getView().getActivity(), 2, ContextCompat.getColor(getView().getActivity(), R.color.common_grid_item_divider));
            rv.addItemDecoration(itemDecoration);
            rv.setTag(itemDecoration);
        }
        rv.setAdapter(adapter);
    }

    /**
     * 标记缺货已选中的行号
     */
    private void setGoodsShortage(String skuId) {
        getView().showProgress(true);
        newPickingModel.markLackStock(dataBean.getWaveId(), positionId, skuId,
                rowNos, MarkOutTypeUtil.getMarkTypeValue(markType), new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<String> result) {
                        if (result.getCode() == 200) {
                            markAndRemove = true;
                            clearRealm();
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_mark_out_of_stock_successfully));
                            getAllWavePickGoods();
                            outOfStockList.clear();
                        } else {
                            ToastUtil.toastFailNoSpeak(ResponseUtil.error(result));
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                        rowNos = "";
                    }

                    @Override
                    public void onError(String err) {
                        super.onError(err);
                        ToastUtil.toastFailNoSpeak(err);
                        rowNos = "";
                    }
                });
    }

    /**
     * 标记缺货 默认勾选所有的商品
     */
    private void onlyMark(String skuId) {
        getView().showProgress(true);
        newPickingModel.outOfStock(dataBean.getWaveId(), positionId,
                skuId, rowNos, new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<String> result) {
                        if (result.getCode() == 200) {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_mark_out_of_stock_successfully));
                            if (pickSetBean.isManuallyMark()) {
                                manualSelectionRefresh();
                            } else {
                                addOutOfStockList(skuId, positionId);
                                getPickGoodsByPosition();
                            }
                        } else {
                            ToastUtil.toastFailNoSpeak(ResponseUtil.error(result));
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                        rowNos = "";
                    }

                    @Override
                    public void onError(String err) {
                        super.onError(err);
                        ToastUtil.toastFailNoSpeak(err);
                        rowNos = "";
                    }
                });

    }

    /**
     * 添加到对应仓位的缺货商品
     */
    private void addOutOfStockList(String skuId, String repositionId) {
        int position = 0;
        for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
            if (skuId.equals(goodsListBean.getSkuId())) {
                List<WaveDetailListBean> waveDetailList = new ArrayList<>();
                for (WaveDetailListBean waveDetailListBean : goodsListBean.getWaveDetailList()) {
                    if (waveDetailListBean.getPickCount() < waveDetailListBean.getNeedPick()) {
                        waveDetailList.add(waveDetailListBean);
                        waveDetailListBean.setOutOfStock(true);
                        goodsListBean.setOutOfStock(true);
                        waveDetailListBean.setOutOfStockQuantity(waveDetailListBean.getNeedPick() - waveDetailListBean.getPickCount());
                    }
                }
                List<BatchBean> batchInfoList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : goodsListBean.getBatchInfoList()) {
                        if (bean.getBatchPick() < bean.getBatchAmount()) {
                            BatchBean batchBean = new BatchBean();
                            batchBean.setBatchNo(bean.getBatchNo());
                            batchBean.setBatchPick(bean.getBatchAmount() - bean.getBatchPick());
                            batchInfoList.add(batchBean);
                        }
                    }
                }
                OutOfStockListBean outOfStockListBean = new OutOfStockListBean();
                outOfStockListBean.setPositionsId(repositionId);
                outOfStockListBean.setSkuId(skuId);
                outOfStockListBean.setImgUrl(goodsListBean.getImgUrl());
                outOfStockListBean.setGoodsName(goodsListBean.getGoodsName());
                outOfStockListBean.setGoodsNo(goodsListBean.getGoodsNo());
                outOfStockListBean.setUnit(goodsListBean.getUnit());
                outOfStockListBean.setSkuName(goodsListBean.getSkuName());
                outOfStockListBean.setSkuBarcode(goodsListBean.getSkuBarcode());
                outOfStockListBean.setWaveDetailListBeans(waveDetailList);
                outOfStockListBean.setBatchNoList(batchInfoList);
                outOfStockListBean.setNeedPick(goodsListBean.getNeedPick());
                outOfStockListBean.setOutOfStock(goodsListBean.getNeedPick() - goodsListBean.getPickCount());
                if (!CollectionUtil.isEmpty(outOfStockListBean.getWaveDetailListBeans())) {
                    outOfStockList.add(outOfStockListBean);
                }
                position = goodsListBean.getPosition();

                if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                    for (WaveDetailListBean waveDetail : goodsListBean.getWaveDetailList()) {
                        for (WaveGoodDetailBean waveGoodDetailBean : goodsListBean.getWaveGoodDetailDTOList()) {
                            if (ObjectUtil.equals(waveDetail.getRowNo(), waveGoodDetailBean.getRowNo())) {
                                waveGoodDetailBean.setPickCount(waveDetail.getPickCount());
                            }
                        }
                    }
                }

                break;
            }
        }
        activityAdapter.notifyItemChanged(position);
    }

    /**
     * 修改商品缺货后重新分配
     */
    private void setGoodsShortageReassign(String skuId) {
        getView().showProgress(true);
        newPickingModel.setGoodsShortageReassign(dataBean.getWaveId(), positionId, skuId, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> result) {
                if (result.getCode() == 200) {
                    clearRealm();
                    ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_redistribution));
                    getAllWavePickGoods();
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(result));
                    setGoodsShortage(skuId);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }

            @Override
            public void onError(String err) {
                super.onError(err);
                ToastUtil.toastFailNoSpeak(err);
            }
        });
    }

    /**
     * 库位盘点建单
     */
    private void pdPlanCreate(String positionsId, String skuId) {
        PdPlanCreateBean bean = new PdPlanCreateBean();
        bean.setWarehouseId(DFCacheHelper.getStore());
        bean.setOwnerId(dataBean.getOwnerId());
        bean.setPositionsId(positionsId);
        bean.setType("3");
        bean.setRelNo(dataBean.getWaveNo());
        List<String> skuIdList = new ArrayList<>();
        skuIdList.add(skuId);
        bean.setSkuIdList(skuIdList);
        if (DFCacheHelper.getMemberName().equals("100000")) {
            return;
        }
        getView().showProgress(true);
        newPickingModel.pdPlanCreate(GsonUtil.gsonString(bean), new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> result) {
            }

            @Override
            public void onError(String err) {
                ToastUtil.toastFailNoSpeak(err);
                super.onError(err);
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
     * 根据货位查找商品
     */
    private void getPickGoodsByPosition() {
        getGoodsList();
        fieldSummary();
        for (NewWaveGoodsBean.GoodsListBean goods : goodsList) {
            if (!CollectionUtil.isEmpty(goods.getWaveDetailList())) {
                Collections.sort(goods.getWaveDetailList(), (obj1, obj2) -> obj1.getRowNo() - obj2.getRowNo());
            }
        }
        if (!CollectionUtil.isEmpty(outOfStockList)) {
            setRowNoColor();
        }
        getPositionsStock();
        setConfirmPositionHint();
        refreshQuantityBeforeCulling(goodsList);
        getRealmData();
        currentGoods = goodsList.get(0);
        currentGoods.setSelected(true);
        if (activityAdapter != null) {
            activityAdapter.setNewData(goodsList);
        }
        // Gift allocation runs only on an open wave.
        if (dataBean.getWaveStatus() != 2) {
            updateGiveaway();
        }
        setProgressBar();
    }

    /**
     * 标记缺货剔除后 恢复本次已拣的数量
     */
    private void refreshQuantityBeforeCulling(List<NewWaveGoodsBean.GoodsListBean> goodsList) {
        if (pickSetBean.isManuallyMark() && markAndRemove && currentExcludeGoods != null) {
            List<NewWaveGoodsBean.GoodsListBean> gList = GsonUtil.jsonToList(currentExcludeGoods, NewWaveGoodsBean.GoodsListBean.class);
            for (NewWaveGoodsBean.GoodsListBean goods : gList) {
                double pickCount = goods.getPickCount() - goods.getOldPickCount();
                if (pickCount > 0) {
                    for (NewWaveGoodsBean.GoodsListBean g : goodsList) {
                        if (g.getSkuId().equals(goods.getSkuId())) {
                            setCount(g, pickCount);
                            g.setOutOfStockQuantity(goods.getOutOfStockQuantity());
                        }
                    }
                }
            }
        }
        markAndRemove = false;
        currentExcludeGoods = null;
    }

    /**
     * 标记缺货的商品行号颜色
     */
    private void setRowNoColor() {
        for (OutOfStockListBean stockList : outOfStockList) {
            for (NewWaveGoodsBean.GoodsListBean goods : goodsList) {
                if (stockList.getPositionsId().equals(goods.getPositionsId()) && stockList.getSkuId().equals(goods.getSkuId())) {
                    goods.setOutOfStock(true);
                    if (!CollectionUtil.isEmpty(stockList.getWaveDetailListBeans())) {
                        for (WaveDetailListBean stockData : stockList.getWaveDetailListBeans()) {
                            for (WaveDetailListBean goodsList : goods.getWaveDetailList()) {
                                if (stockData.getRowNo() == goodsList.getRowNo()) {
                                    goodsList.setOutOfStock(true);
                                    goodsList.setOutOfStockQuantity(stockData.getOutOfStockQuantity());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 字段汇总
     */
    private void fieldSummary() {
        for (NewWaveGoodsBean.GoodsListBean goods : goodsList) {
            if (!CollectionUtil.isEmpty(goods.getWaveDetailList())) {
                Set<Integer> rowNoList = new HashSet<>();
                for (WaveDetailListBean detailListBean : goods.getWaveDetailList()) {
                    rowNoList.add(detailListBean.getRowNo());
                }
                for (int rowNo : rowNoList) {
                    List<WaveDetailListBean> list = new ArrayList<>();
                    for (WaveDetailListBean detailListBean : goods.getWaveDetailList()) {
                        if (rowNo == detailListBean.getRowNo()) {
                            list.add(detailListBean);
                        }
                    }
                    double total = 0;
                    double pickCount = 0;
                    for (WaveDetailListBean bean : list) {
                        // Adding to 0 on the first entry gives the same sum as the else branch.
                        if (total == 0) {
                            total = bean.getNeedPick();
                        } else {
                            total += bean.getNeedPick();
                        }
                        if (pickCount == 0) {
                            pickCount = bean.getOldPickCount();
                        } else {
                            pickCount += bean.getOldPickCount();
                        }
                    }
                    // The merged entry is a JSON copy of the first one, so its other fields come
                    // from that entry.
                    WaveDetailListBean bean = GsonUtil.gsonToBean(GsonUtil.gsonString(list.get(0)), WaveDetailListBean.class);
                    if (bean != null) {
                        bean.setNeedPick(total);
                        bean.setOldPickCount(pickCount);
                    }
                    // The copy-on-write list allows removal while iterating over it; the row's
                    // entries are then replaced in the live list.
                    CopyOnWriteArrayList<WaveDetailListBean> detailListBeans = new CopyOnWriteArrayList<>(goods.getWaveDetailList());
                    for (WaveDetailListBean detailListBean : detailListBeans) {
                        if (detailListBean.getRowNo() == rowNo) {
                            detailListBeans.remove(detailListBean);
                        }
                    }
                    goods.getWaveDetailList().clear();
                    goods.getWaveDetailList().addAll(detailListBeans);
                    goods.getWaveDetailList().add(bean);
                }
            }
        }
    }

    /**
     * 更新赠品分配数量 with 后台数据
     */
    private void updateGiveaway() {
        if (!automaticPicking) return;
        for (NewWaveGoodsBean.GoodsListBean goods : goodsList) {

            boolean waveDeail = false;

            for (WaveDetailListBean detailListBean : goods.getWaveDetailList()) {
                if ("1".equals(detailListBean.getIsGift()) && !TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains("gift")) {
                    waveDeail = true;
                    break;
                }
            }

            if (waveDeail) {
                if (DoubleUtil.equals(goods.getPickCount(), 0.0)) {
                    for (WaveDetailListBean detailListBean : goods.getWaveDetailList()) {
                        if ("1".equals(detailListBean.getIsGift())) {
                            if (goods.getPickCount() > detailListBean.getGiftCount()) {
                                detailListBean.setPickCountTotal(detailListBean.getGiftCount());
                                goods.setPickCount(goods.getPickCount() - detailListBean.getGiftCount());
                            } else {
                                detailListBean.setPickCountTotal(detailListBean.getGiftCount());
                                goods.setPickCount(detailListBean.getGiftCount());
                            }
                        }
                    }

                    for (WaveDetailListBean detailListBean : goods.getWaveDetailList()) {
                        if (goods.getPickCount() > detailListBean.getNeedPick()) {
                            detailListBean.setPickCount(detailListBean.getNeedPick());
                            goods.setPickCount(goods.getPickCount() - detailListBean.getNeedPick());
                        } else {
                            detailListBean.setPickCount(goods.getPickCount());
                        }
                    }
                }
            }
        }
    }

    /**
     * 实际的拣货量 this is pickCountTotal
     * 自动分配：（实际分配量 - 之前分配的量）
     * 自动完成量（Min(赠品实际分配量，赠品签收量)）
     */
    private void automaticSorting() {
        if (dataBean.getWaveStatus() == 2 || !automaticPicking || !"按货确认".equals(pickSetBean.getPickSubmit()))
            return;

        for (NewWaveGoodsBean.GoodsListBean goods : goodsList) {
            if ("1".equals(goods.getIsSn())) {
                //序列号 这个需要拣货员自己扫描
                continue;
            }
            if (DoubleUtil.equals(goods.getPickCount(), 0.0)) {
                //商品属性 普通批次
                if (!TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains(Util.getText(goods.getGoodsAttr()))
                        && "1".equals(goods.getIsBatch()) && !CollectionUtil.isEmpty(goods.getBatchInfoList())) {
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : goods.getBatchInfoList()) {
                        bean.setBatchPick(0);
                    }
                }

                for (WaveDetailListBean detailListBean : goods.getWaveDetailList()) {
                    if (!TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains(Util.getText(goods.getGoodsAttr()))) {
                        detailListBean.setPickCount(detailListBean.getNeedPick());
                        goods.setPickCount(goods.getNeedPick());
                        if ("1".equals(goods.getIsBatch())) {
                            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : goods.getBatchInfoList()) {
                                bean.setBatchPick(bean.getBatchAmount());
                            }
                        }
                        continue;
                    }
                    if ("1".equals(detailListBean.getIsGift()) && !TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains("gift")) {

                        // Gift fill is limited by the signed quantity: none signed caps the gift
                        // at the need, more signed than the gift clears it, and less signed lowers
                        // it to that amount. A gift of 3 with 2 signed gives 2.
                        if (detailListBean.getPickCountTotal() == 0) {
                            if (detailListBean.getGiftCount() > detailListBean.getNeedPick()) {
                                detailListBean.setGiftCount(detailListBean.getNeedPick());
                            }
                        } else if (detailListBean.getPickCountTotal() > detailListBean.getGiftCount()) {
                            detailListBean.setGiftCount(0);
                        } else if (detailListBean.getPickCountTotal() < detailListBean.getGiftCount()) {
                            detailListBean.setGiftCount(detailListBean.getPickCountTotal());
                        }

                        detailListBean.setPickCount(detailListBean.getGiftCount());
                        goods.setPickCount(goods.getPickCount() + detailListBean.getGiftCount());

                        if ("1".equals(goods.getIsBatch())) {
                            double batchPick = detailListBean.getGiftCount();

                            // One batch takes the whole gift. With several batches, each is filled
                            // to its amount in order until the gift is covered.
                            if (goods.getBatchInfoList().size() == 1) {
                                NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean = goods.getBatchInfoList().get(0);
                                bean.setBatchPick(bean.getBatchPick() + batchPick);
                                continue;
                            }

                            for (int i = 0; i < goods.getBatchInfoList().size(); i++) {
                                NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean = goods.getBatchInfoList().get(i);
                                if (bean.getBatchPick() < bean.getBatchAmount()) {
                                    batchPick = batchPick - (bean.getBatchAmount() - bean.getBatchPick());
                                    bean.setBatchPick(bean.getBatchAmount());
                                }
                                if (batchPick <= 0) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (activityAdapter != null) {
            activityAdapter.notifyDataSetChanged();
        }
        setProgressBar();
    }


    /**
     * 提交拣货
     */
    private void pickGoods() {
        String pickGoodsAll = getPickGoodsAll();
        if (!TextUtils.isEmpty(pickGoodsAll) && dataBean.getWaveStatus() != 2) {
            String md5Value = MD5Util.getMd5Value(pickGoodsAll);
            if (requestIds.contains(md5Value)) {
                return;
            }
            requestIds.add(md5Value);
            newPickingModel.pickGoodsList(pickGoodsAll, isFirstPick,
                    new DFHttpCallBack<DFResponse<WavePickResultBean>>(getView().getActivity(), false) {

                        @Override
                        public void onSuccess(DFResponse<WavePickResultBean> response) {
                            if (response.getCode() == 200) {
                                WavePickResultBean pickResultBean = response.getResult().getData();
                                if (pickResultBean == null) {
                                    return;
                                }
                                isFirstPick = "0";
                                waveNeedPick = NumberUtil.parseDouble(pickResultBean.getUnPickNum());
                                isPickOk = false;
                                if ("0".equals(CountUtil.countToStr(pickResultBean.getUnPickNum()))) {
                                    isPickOk = true;
                                    waveFinish("pick");
                                }
                                if (!isPickOk) {
                                    ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                                    wavePickGo();
                                }
                            } else {
                                // Sub code "00512100187" gets no toast. The excess sub code opens
                                // the culling dialog with the rows that were sent.
                                if (!"00512100187".equals(response.getSubCode())) {
                                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId()
                                            , response.getSubCode());
                                }
                                if ("0051510003".equals(response.getSubCode())) {
                                    pickingCulling(pickGoodsAll);
                                }
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            Util.playFail();
                            PrintUtil.toastMakeText(errorMessage);
                            requestIds.remove(md5Value);
                            super.onError(errorMessage);
                        }

                        @Override
                        public void onComplete() {
                            requestIds.remove(md5Value);
                            super.onComplete();
                        }
                    });
        }
    }

    /**
     * 提交剩余拣货数据后完成拣货
     */
    private void onlyPick() {
        String pickGoodsAll = getPickGoodsAll();
        if (TextUtils.isEmpty(pickGoodsAll)) {
            waveFinish("pick");
        } else {
            getView().showProgress(true);
            newPickingModel.pickGoodsList(pickGoodsAll, isFirstPick,
                    new DFHttpCallBack<DFResponse<WavePickResultBean>>(getView().getActivity()
                            , false) {
                        @Override
                        public void onSuccess(DFResponse<WavePickResultBean> response) {
                            if (response.getCode() == 200) {
                                isFirstPick = "0";
                                waveFinish("pick");
                            } else {
                                if ("0051510003".equals(response.getSubCode())) {
                                    pickingCulling(pickGoodsAll);
                                }
                                ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId()
                                        , response.getSubCode());
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            Util.playFail();
                            PrintUtil.toastMakeText(errorMessage);
                            super.onError(errorMessage);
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
    }


    /**
     * 拣货剔除操作，组装提交的拣货数据并弹出剔除波次商品框
     *
     * @param pickGoodsAll 提交的拣货数据
     */
    private void pickingCulling(String pickGoodsAll) {
        List<NewPickGoodsBean> pickErrorGoodsBean = GsonUtil.jsonToList(pickGoodsAll, NewPickGoodsBean.class);
        if (CollectionUtil.isEmpty(pickErrorGoodsBean)) {
            return;
        }
        List<WavePickCullingBean.GoodsDetailBean> goodsCulling = new ArrayList<>();
        for (NewPickGoodsBean errorGoods : pickErrorGoodsBean) {
            WavePickCullingBean.GoodsDetailBean cullingGoods = new WavePickCullingBean.GoodsDetailBean();
            cullingGoods.setGoodsNo(errorGoods.getGoodsNo());
            cullingGoods.setSpecNo(errorGoods.getSpecNo());
            cullingGoods.setSkuBarcode(errorGoods.getSkuBarcode());
            cullingGoods.setRowNo(errorGoods.getRowNo());
            cullingGoods.setCount(errorGoods.getPickNum());
            cullingGoods.setPositionName(errorGoods.getPositionName());
            errorGoods.setMatched(true);
            goodsCulling.add(cullingGoods);
        }
        //按照行号归并商品信息
        Map<String, List<WavePickCullingBean.GoodsDetailBean>> goodsMap = new HashMap<>(16);
        for (WavePickCullingBean.GoodsDetailBean goods : goodsCulling) {
            List<WavePickCullingBean.GoodsDetailBean> goodsDetail = goodsMap.get(goods.getRowNo());
            if (CollectionUtil.isEmpty(goodsDetail)) {
                goodsDetail = new ArrayList<>();
            }
            goodsDetail.add(goods);
            goodsMap.put(goods.getRowNo(), goodsDetail);
        }
        List<WavePickCullingBean> goodsList = new ArrayList<>();
        for (String rowNo : goodsMap.keySet()) {
            WavePickCullingBean culling = new WavePickCullingBean();
            //行号
            culling.setRowNo(Util.getText(rowNo));
            //货位
            culling.setPositionName(goodsMap.get(rowNo).get(0).getPositionName());
            culling.setGoodsList(goodsMap.get(rowNo));
            goodsList.add(culling);
        }
        new WaveCullGoodsDialog(getView().getActivity(), goodsList, () -> {
            clearRealm();
            getAllWavePickGoods();
        }).show();
    }

    /**
     * 完成拣货-缺货登记
     */
    private void outOfStockGoods() {
        //缺货 或拣货不足，登记缺货行为
        if (dataBean.getWaveStatus() == 2) {
            //已完成状态退出
            doBack(false);
            return;
        }
        // A finished wave leaves. With shortage marks the row-number dialog comes first and
        // onlyPick runs on its confirm; an open dialog blocks a second one.
        if (!CollectionUtil.isEmpty(outOfStockList)) {
            //按货品缺货行拆分
            List<WaveDetailListBean> detailListBeans = getOutOfStockGoods();
            //已经存在弹框则不重复弹框
            if (null != outOfStockRowNoDialog && outOfStockRowNoDialog.isShowing()) {
                return;
            }
            outOfStockRowNoDialog = DisDialogUtil.showOfStockRowNo(getView().getActivity()
                    , detailListBeans, outOfStockList, 0, () -> onlyPick());
        } else {
            onlyPick();
        }
    }

    /**
     * 获取单据行号组合信息
     */
    private List<WaveDetailListBean> getOutOfStockGoods() {
        //单据行号组合
        List<WaveDetailListBean> newDetailListBeans = new ArrayList<>();
        // Flattens every shortage entry's details, then merges those sharing a row number into one
        // entry with summed need, old and pick counts. Row 2 short in two SKUs with needs 1 and 4
        // appears once with need 5.
        for (OutOfStockListBean outOfStockGoods : outOfStockList) {
            newDetailListBeans.addAll(outOfStockGoods.getWaveDetailListBeans());
        }
        //根据商品行号归类
        Set<Integer> rowNumber = new HashSet<>();
        for (WaveDetailListBean detailListBean : newDetailListBeans) {
            rowNumber.add(detailListBean.getRowNo());
        }
        for (int rowNo : rowNumber) {
            List<WaveDetailListBean> detailListBeans = new ArrayList<>();
            for (WaveDetailListBean detailListBean : newDetailListBeans) {
                if (rowNo == detailListBean.getRowNo()) {
                    detailListBeans.add(detailListBean);
                }
            }
            double needPickCount = 0.0;
            double oldPickCount = 0.0;
            double pickCount = 0.0;
            //在根据单据合并
            for (WaveDetailListBean detailListBean : detailListBeans) {
                if (needPickCount == 0.0) {
                    needPickCount = detailListBean.getNeedPick();
                } else {
                    needPickCount = needPickCount + detailListBean.getNeedPick();
                }

                if (oldPickCount == 0.0) {
                    oldPickCount = (detailListBean.getOldPickCount());
                } else {
                    oldPickCount = oldPickCount + detailListBean.getOldPickCount();
                }

                if (pickCount == 0.0) {
                    pickCount = detailListBean.getPickCount();
                } else {
                    pickCount = pickCount + detailListBean.getPickCount();
                }
            }
            WaveDetailListBean newDetailListBean = null;
            String json = GsonUtil.gsonString(detailListBeans.get(0));
            newDetailListBean = GsonUtil.gsonToBean(json, WaveDetailListBean.class);
            if (newDetailListBean != null) {
                newDetailListBean.setNeedPick(needPickCount);
                newDetailListBean.setOldPickCount(oldPickCount);
                newDetailListBean.setPickCount(pickCount);
            }
            CopyOnWriteArrayList<WaveDetailListBean> noDetailListBeans = new CopyOnWriteArrayList<>(newDetailListBeans);

            for (WaveDetailListBean detailListBean : noDetailListBeans) {
                if (detailListBean.getRowNo() == rowNo) {
                    noDetailListBeans.remove(detailListBean);
                }
            }
            newDetailListBeans.clear();
            newDetailListBeans.addAll(noDetailListBeans);
            newDetailListBeans.add(newDetailListBean);
        }
        return newDetailListBeans;
    }

    /**
     * Builds the submission from every count that rose above its old count. In "按栏确认" it uses
     * column differences, for batch goods batch differences, and otherwise detail differences,
     * leaving out details marked out of stock. A detail at old 1 and pick 4 sends 3. It refills
     * pickGoodsList as a side effect and returns "" when nothing is pending.
     */
    private String getPickGoodsAll() {
        pickGoodsList.clear();
        for (NewWaveGoodsBean.GoodsListBean goods : goodsList) {
            if (goods.getPickCount() > goods.getOldPickCount()) {
                Map<String, List<SerialAndSerial2Bean>> pickSnBeanMap = null;
                if (CollectionUtil.isNotEmpty(goods.getSnList())) {
                    pickSnBeanMap = new HashMap<>();
                    for (SerialAndSerial2Bean pickSnBean : goods.getSnList()) {
                        // Serials are grouped by batch number plus position id; serials with no
                        // position or position "0" are left out.
                        if (StringUtil.isNotEmpty(pickSnBean.getPositionsId())
                                && !"0".equals(pickSnBean.getPositionsId())) {
                            List<SerialAndSerial2Bean> pickSnBeanLists = pickSnBeanMap.get(pickSnBean.getBatchNo()
                                    + pickSnBean.getPositionsId());
                            if (pickSnBeanLists == null) {
                                pickSnBeanLists = new ArrayList<>();
                            }
                            pickSnBeanLists.add(pickSnBean);
                            pickSnBeanMap.put(pickSnBean.getBatchNo() + pickSnBean.getPositionsId(),
                                    pickSnBeanLists);
                        }
                    }
                }

                if ("按栏确认".equals(pickSetBean.getPickSubmit()) && !CollectionUtil.isEmpty(goods.getWaveGoodDetailDTOList())) {
                    for (WaveGoodDetailBean differBatchNo : goods.getWaveGoodDetailDTOList()) {
                        if (differBatchNo.getPickCount() > differBatchNo.getOldPickCount()) {
                            NewPickGoodsBean goodsBean = new NewPickGoodsBean();
                            goodsBean.setBatchNo(differBatchNo.getBatchNo());
                            goodsBean.setPickNum(differBatchNo.getPickCount() - differBatchNo.getOldPickCount());
                            goodsBean.setPositionsId(goods.getPositionsId());
                            goodsBean.setPositionName(goods.getPositionName());
                            goodsBean.setSpecNo(goods.getSpecNo());
                            goodsBean.setGoodsNo(goods.getGoodsNo());
                            goodsBean.setRowNo(differBatchNo.getRowNo());
                            goodsBean.setWaveId(waveId);
                            goodsBean.setSkuId(goods.getSkuId());
                            if (pickSnBeanMap != null) {
                                //匹配照单据部分拣货出库
                                goodsBean.setSnList(pickSnBeanMap.get(differBatchNo.getBatchNo() + goods.getPositionsId()));
                            }
                            pickGoodsList.add(goodsBean);
                        }
                    }
                } else if ("1".equals(goods.getIsBatch()) && !CollectionUtil.isEmpty(goods.getBatchInfoList())) {
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : goods.getBatchInfoList()) {
                        if (batchInfoListBean.getBatchPick() > batchInfoListBean.getOldBatchPick()) {
                            NewPickGoodsBean goodsBean = new NewPickGoodsBean();
                            goodsBean.setBatchNo(batchInfoListBean.getBatchNo());
                            goodsBean.setPickNum(batchInfoListBean.getBatchPick() - batchInfoListBean.getOldBatchPick());
                            goodsBean.setPositionsId(goods.getPositionsId());
                            goodsBean.setGoodsNo(goods.getGoodsNo());
                            goodsBean.setWaveId(waveId);
                            goodsBean.setSkuId(goods.getSkuId());
                            goodsBean.setPositionName(goods.getPositionName());
                            goodsBean.setSpecNo(goods.getSpecNo());
                            if (pickSnBeanMap != null) {
                                //匹配照单据部分拣货出库
                                goodsBean.setSnList(pickSnBeanMap.get(batchInfoListBean.getBatchNo()
                                        + goods.getPositionsId()));
                            }
                            pickGoodsList.add(goodsBean);
                        }
                    }
                } else {
                    for (WaveDetailListBean detail : goods.getWaveDetailList()) {
                        if (!detail.isOutOfStock() && detail.getPickCount() > detail.getOldPickCount()) {
                            NewPickGoodsBean pickGoodsBean = new NewPickGoodsBean();
                            pickGoodsBean.setPickNum(detail.getPickCount() - detail.getOldPickCount());
                            pickGoodsBean.setPositionsId(goods.getPositionsId());
                            pickGoodsBean.setRowNo(detail.getRowNo() + "");
                            pickGoodsBean.setGoodsNo(goods.getGoodsNo());
                            pickGoodsBean.setWaveId(waveId);
                            pickGoodsBean.setSkuId(goods.getSkuId());
                            pickGoodsBean.setPositionName(goods.getPositionName());
                            pickGoodsBean.setSpecNo(goods.getSpecNo());
                            if (pickSnBeanMap != null) {
                                //匹配照单据部分拣货出库
                                pickGoodsBean.setSnList(pickSnBeanMap.get(goods.getPositionsId()));
                            }
                            pickGoodsList.add(pickGoodsBean);
                        }
                    }
                }
            }
        }
        if (CollectionUtil.isEmpty(pickGoodsList)) {
            return "";
        }
        return GsonUtil.jsonToString(pickGoodsList);
    }

    /**
     * 拣货完成
     */
    private void pickGoodsFinish() {
        String pickGoodsAll = getPickGoodsAll();
        if (TextUtils.isEmpty(pickGoodsAll)) {
            waveFinish("pick");
        } else {
            doPickGoodsFinish("1", pickGoodsAll);
        }
    }

    /**
     * Posts the rows, clears the cache on success and continues by pickType. "1" finishes the
     * wave, ALLOCATION_OF_FREIGHT reassigns, and "SWITCH_POSITION_PICK" reloads. Any other value,
     * such as the SKU id passed by automaticAllocation, sends the mark chosen by markType.
     */
    private void doPickGoodsFinish(final String pickType, String pickGoodsDate) {
        getView().showProgress(true);
        newPickingModel.pickGoodsList(pickGoodsDate, isFirstPick
                , new DFHttpCallBack<DFResponse<WavePickResultBean>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<WavePickResultBean> response) {
                        getView().showProgress(false);
                        if (response.getCode() == 200) {
                            clearRealm();
                            isFirstPick = "0";
                            if ("1".equals(pickType)) {
                                waveFinish("pick");
                            } else if (pickType.equals(ALLOCATION_OF_FREIGHT)) {
                                setGoodsShortageReassign(skuId);
                            } else if (pickType.equals("SWITCH_POSITION_PICK")) {
                                //移库成功重新查询所有拣货数据
                                getAllWavePickGoods();
                            } else {
                                //mark
                                if (markType.equals("markAndMoveToWaitPick") || markType.equals("markAndMoveToSinglePick")) {
                                    setGoodsShortage(skuId);
                                } else {
                                    onlyMark(skuId);
                                }
                            }
                        } else {
                            // The excess sub code opens the culling dialog for the same payload
                            // before the failure toast.
                            if ("0051510003".equals(response.getSubCode())) {
                                pickingCulling(pickGoodsDate);
                            }
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Util.playFail();
                        PrintUtil.toastMakeText(errorMessage);
                        getView().showProgress(false);
                        super.onError(errorMessage);
                    }
                });
    }


    /**
     * 判断波次
     */
    private void waveFinish(final String pickType) {
        newPickingModel.waveFinishCheck(waveId, new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    if ("1".equals(response.getResult().getData())) {
                        String message = "";
                        if (finishByHandMovement) {
                            message = "存在新增发货单货品，是否完成拣货？";
                        } else {
                            message = "存在新增发货单货品，是否继续拣货？";
                        }
                        DialogUtil.confirm(getView().getActivity(), message, v -> {
                            if (finishByHandMovement) {
                                doWaveFinish(pickType);
                            } else {
                                resetPosition();
                            }
                        }, v -> {
                            if (finishByHandMovement) {
                                resetPosition();
                            }else{
                                getView().getActivity().finish();
                            }
                        });
                    } else {
                        doWaveFinish(pickType);
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String errorMessage) {
                super.onError(errorMessage);
                if (getView() != null) {
                    PrintUtil.toastMakeText(errorMessage);
                }
            }
        });
    }


   /**
     * 拣货完成
     */
    private void doWaveFinish(String pickType) {
        getView().showProgress(true);
        waveOrderList = new ArrayList<>();
        newPickingModel.waveFinish(waveId, storageSpace, new DFHttpCallBack<DFResponse<List<WavePickOkBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WavePickOkBean>> response) {
                if (response.getCode() == 200) {
                    if ("pick".equals(pickType)) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_picking_up));
                        DFSpeeckUtil.speeck(Util.getString(R.string.common_picking_up));
                    }
                    waveOrderList = response.getResult().getData();
                    isPickOk = true;
                    // The local status is set to finished, so the status-2 checks block further
                    // edits.
                    dataBean.setWaveStatus(2);
                    if ("自动打印".equals(printBean.getWavePrintMode())) {
                        if (!isPrint()) {
                            if (printBean.isWaveSetBtn() && "拣货完成".equals(printBean.getWavePrintTime())) {
                                startPrintWave();
                            }
                        } else {
                            wavePickGo();
                            return;
                        }
                    } else {
                        if (printBean.isWaveSetBtn() && "拣货完成".equals(printBean.getWavePrintTime())) {
                            addressDialog.show();
                            return;
                        }
                    }
                    if (!printBean.isWaveSetBtn() || "开始拣货".equals(printBean.getWavePrintTime())) {
                        wavePickGo();
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                if (getView() != null) {
                    PrintUtil.toastMakeText(msg);
                }
                super.onError(msg);
            }
        });
    }

    /**
     * Runs on the UI thread because network callbacks call it. A finished wave with direct
     * delivery is handed to the manager once; when the manager takes over, its callback calls this
     * method again, and the manager then exists, so the screen closes. The cache is cleared before
     * leaving.
     */
    private void wavePickGo() {
        getView().getActivity().runOnUiThread(() -> {
            if (isDirectDelivery && deliveryManager == null) {
                if (isPickOk) {
                    if (CollectionUtil.isEmpty(waveOrderList)) {
                        ToastUtil.toastFail(getString(R.string.common_abnormal_data));
                        return;
                    }
                    waveOrderList.get(0).setWaveNo(dataBean.getWaveNo());
                    waveOrderList.get(0).setWaveId(dataBean.getWaveId());
                    deliveryManager = new WaveDirectDeliveryManager(getView().getActivity(), waveOrderList, () -> wavePickGo(), dataBean);
                    if (deliveryManager.getIsDirectDelivery()) {
                        return;
                    }
                }
            }
            clearRealm();
            if (isToTwoPick) {
                Intent intent = new Intent(getView().getActivity(), TwoTimesSortingActivity.class);
                intent.putExtra("DATA_BEAN", dataBean.getWaveNo());
                getView().getActivity().startActivity(intent);
            } else {
                // Outside the wave list mode, a saved search condition with its search flag on
                // reopens the wave pick search screen as this one closes.
                String wavePickModel = LabelCacheHelper.getWavePickModel("波次单列表");
                FilterWaveBean filterBean = GsonUtil.gsonToBean(DFCacheHelper.getString("SCAN_WAVE_CONDITION", ""), FilterWaveBean.class);
                if (!"波次单列表".equals(wavePickModel) && filterBean != null && filterBean.getSearch()) {
                    ARouter.getInstance()
                            .build("/dis/search/wavePick")
                            .navigation();
                }
            }
            getView().getActivity().finish();
        });
    }

    /**
     * Fallback for a serial number that failed the stock check. Matching rows lead to a batch
     * lookup; no match or a failure treats the scan as a position.
     */
    private void checkSerialNo(String result) {
        CommonPresenter.checkSerialNo(getView().getActivity(), result, dataBean.getOwnerId(), DFCacheHelper.getStore(), new CallBack<List<CheckSerialBean>>() {
            @Override
            public void onSuccess(List<CheckSerialBean> data) {
                if (!CollectionUtil.isEmpty(data)) {
                    searchGoodsByBatch(data);
                } else {
                    searchPosition(result);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                searchPosition(result);
            }
        });
    }

    /**
     * 根据批次查找商品
     */
    private void searchGoodsByBatch(List<CheckSerialBean> data) {
        List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchNos = new ArrayList<>();
        CheckSerialBean checkSerialBean = data.get(0);
        NewWaveGoodsBean.GoodsListBean goodsBean = null;
        for (NewWaveGoodsBean.GoodsListBean item : goodsList) {
            if (!item.getSkuId().equals(checkSerialBean.getSkuId())) {
                continue;
            }
            if (!CollectionUtil.isEmpty(item.getBatchInfoList())) {
                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batch : item.getBatchInfoList()) {
                    for (CheckSerialBean bean : data) {
                        if (StringUtil.equals(bean.getBatchNo(), batch.getBatchNo())) {
                            batchNos.add(batch);
                        }
                    }
                }
            }
            goodsBean = item;
            break;
        }
        if (!CollectionUtil.isEmpty(batchNos)) {
            if (batchNos.size() == 1) {
                doPickGoods(goodsBean, batchNos.get(0).getBatchPick() + 1,
                        batchNos.get(0).getBatchNo());
            } else {
                NewWaveGoodsBean.GoodsListBean finalItem = goodsBean;
                DialogUtil.showBatch(getView().getActivity(), batchNos, (adapter, view, position) -> {
                    NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batch = batchNos.get(position);
                    if (batch.getBatchPick() + 1 <= batch.getBatchAmount()) {
                        doPickGoods(finalItem, batch.getBatchPick() + 1, batch.getBatchNo());
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                    }
                });
            }
        } else {
            ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
        }
    }

    /**
     * With the position serial whitelist on, checkSn handles the scan. Otherwise a serial with no
     * data, no SKU or another warehouse goes to checkSerialNo. A residual quantity other than "1"
     * means the serial is used or out and ends with a toast.
     */
    private void getPickSn(String searchKey) {
        // 开关：货位序列号白名单
        if (GrayScaleCache.isStockPositionSnWhite()) {
            checkSn(searchKey);
            return;
        }
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(new ArrayList<>(Collections.singletonList(searchKey)), dataBean.getOwnerId(), DFCacheHelper.getStore(),
                new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(),false) {
                    @Override
                    public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                        if (response.getCode() == 200) {
                            if (CollectionUtil.isEmpty(response.getResult().getData())) {
                                checkSerialNo(searchKey);
                                return;
                            }
                            SerizDetailBean bean = response.getResult().getData().get(0);
                            if (TextUtils.isEmpty(bean.getSkuId())) {
                                checkSerialNo(searchKey);
                                return;
                            }
                            if (!"1".equals(bean.getResidualQuantity())) {
                                if (TextUtils.isEmpty(bean.getSkuId())) {
                                    checkSerialNo(searchKey);
                                    return;
                                }
                                ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + searchKey + Util.getString(R.string.common_add_serial_serial_no_existed) + "/" + Util.getString(R.string.common_add_serial_serial_out), response.getResult().getContextId());
                                return;
                            }
                            if (!DFCacheHelper.getStore().equals(bean.getWarehouseId())) {
                                checkSerialNo(searchKey);
                                return;
                            }
                            // SKU匹配
                            String skuIds = bean.getSkuId();
                            pickSnGoods(skuIds, searchKey);

                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                        getView().getScanEditText().setText("");
                    }

                    @Override
                    public void onError(String msg) {
                        PrintUtil.toastMakeText(msg);
                        Util.playFail();
                        super.onError(msg);
                    }
                });
    }

    /**
     * 验证序列号
     */
    private void checkSn(String searchKey) {
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(CollectionUtil.toArrayList(searchKey), dataBean.getOwnerId(), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(),false) {

            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                if (response.getCode() == 200) {
                    // 是否拿到结果
                    List<SerizDetailBean> data = response.getResult().getData();
                    if (data == null || data.size() == 0) {
                        checkSerialNo(searchKey);
                        return ;
                    }
                    SerizDetailBean bean = data.get(0);
                    if (TextUtils.isEmpty(bean.getSkuId())) {
                        checkSerialNo(searchKey);
                        return ;
                    }
                    // 商品货位是否匹配
                    if (StringUtil.isNotEmpty(bean.getPositionsId())) {
                        if (!currentGoods.getPositionsId().equals(bean.getPositionsId())) {
                            // 此唯一码所在货位*（查询为空时显示文案），无法拣货！
                            ToastUtil.toastFail(
                                    String.format("当前唯一码所在货位%s，无法拣货！", bean.getPositionsName() == null ? "为空" : bean.getPositionsName()));
                            return;
                        }
                        // 是否被占用
                        if (!"1".equals(bean.getResidualQuantity())) {
                            ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + searchKey + Util.getString(R.string.common_add_serial_serial_no_existed) + "/" + Util.getString(R.string.common_add_serial_serial_out), response.getResult().getContextId());
                            return ;
                        }
                        // 是否和当前仓库仓库一致
                        if (!DFCacheHelper.getStore().equals(bean.getWarehouseId())) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                            return ;
                        }
                    }
                    // 商品列表中是否有该唯一码的商品
                    boolean hasSku = false;
                    for (NewWaveGoodsBean.GoodsListBean model : goodsList) {
                        if (model.getSkuId().equals(bean.getSkuId())) {
                            hasSku = true;
                            break;
                        }
                    }
                    if (!hasSku) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
                        return ;
                    }
                    // 创建商品拣 sn需要的参数实体
                    SerialAndSerial2Bean serialBean = new SerialAndSerial2Bean(bean.getSerialNo(),
                            bean.getSerialNo2(), bean.getBatchNo(), "", bean.getSkuId(), bean.getPositionsId());

                    // Records which of the two serial fields the scan matched.
                    if (searchKey.equalsIgnoreCase(bean.getSerialNo())) {
                        serialBean.setSearchSn1(true);
                    }
                    if (searchKey.equalsIgnoreCase(bean.getSerialNo2())) {
                        serialBean.setSearchSn2(true);
                    }
                    // 开关：货位序列号白名单
                    if (GrayScaleCache.isStockPositionSnWhite() && StringUtil.isNotEmpty(serialBean.getBatchNo())) {
                        boolean hasBatchNo = false;
                        for (NewWaveGoodsBean.GoodsListBean model : goodsList) {
                            // 不等，则跳过
                            if (!serialBean.getSkuId().equals(model.getSkuId())) {
                                continue;
                            }
                            if (CollectionUtil.isNotEmpty(model.getBatchInfoList())) {
                                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchModel : model.getBatchInfoList()) {
                                    // 不等，则跳过
                                    if (!serialBean.getBatchNo().equals(batchModel.getBatchNo())) {
                                        continue;
                                    }
                                    if (batchModel.getBatchPick() + 1 > batchModel.getBatchAmount()) {
                                        ToastUtil.toastFail("该唯一码批次已拣货完成");
                                        return ;
                                    }
                                    hasBatchNo = true;
                                    break;
                                }
                                if (hasBatchNo) {
                                    break;
                                }
                            }
                        }
                        // 订单中不存在该唯一码的批次
                        if (!hasBatchNo) {
                            ToastUtil.toastFail("该唯一码批次不存在");
                            return ;
                        }
                    }
                    // 比对服务端查回来的数据和本地订单是否存在，存在则放到拣货数据里面
                    pickSnGoods(serialBean, searchKey);
                } else {
                    ToastUtil.toastFail(response.getMsgAndContextId());
                }
            }

            @Override
            public void onError(String msg) {
                PrintUtil.toastMakeText(msg);
                Util.playFail();
                super.onError(msg);
            }
        });
    }

    /**
     * 按SKU拣货（顺着商品找批次）
     */
    private void pickSnGoods(String skuId, String searchKey) {
        boolean isHaveOrder = false;
        for (NewWaveGoodsBean.GoodsListBean item : goodsList) {
            if (item.getIsBatch() == null) {
                item.setIsBatch("0");
            }
            if (item.getIsSn() == null) {
                item.setIsSn("0");
            }
            if (!item.getSkuId().equalsIgnoreCase(skuId)) {
                continue;
            }
            item.setConfirmGoods(false);
            currentGoods = item;
            getView().getScanEditText().setText("");
            if ("1".equals(item.getIsBatch())) {
                batchList = item.getBatchInfoList();
                if (batchList != null) {
                    boolean hasLocking = false;
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : batchList) {
                        if (bean.isLocking()) {
                            if (bean.getBatchPick() + 1 < bean.getBatchAmount()) {
                                doPickGoods(item, "仅扫描一次".equals(pickSetBean.getGoodsScanType()) ? bean.getBatchAmount() : bean.getBatchPick() + 1,
                                        bean.getBatchNo());
                                return;
                            }
                            pickBatchDialog.setAdapter(batchList);
                            pickBatchDialog.show();
                            hasLocking = true;
                        }
                    }
                    if (!hasLocking) {
                        pickBatchDialog.setAdapter(batchList);
                        pickBatchDialog.show();
                    }
                } else {
                    doPickGoods(item, item.getPickCount() + 1, "0");
                }
            } else {
                doPickGoods(item, item.getPickCount() + 1, "0");
            }
            isHaveOrder = true;
        }
        if (!isHaveOrder) {
            ToastUtil.toastFail(String.format(Util.getString(R.string.dis_no_indication_of_this_item_tip), currentGoods.getPositionName()));
        } else {
            Util.playSuccess();
        }
    }

    /**
     * 拣货(商品列表找批次）
     */
    private void pickSnGoods(SerialAndSerial2Bean serialBean, String searchKey) {
        boolean isHaveOrder = false;
        for (NewWaveGoodsBean.GoodsListBean item : goodsList) {
            if (item.getIsBatch() == null) {
                item.setIsBatch("0");
            }
            if (item.getIsSn() == null) {
                item.setIsSn("0");
            }
            if (!item.getSkuId().equalsIgnoreCase(serialBean.getSkuId())) {
                continue;
            }
            item.setConfirmGoods(false);
            currentGoods = item;
            getView().getScanEditText().setText("");
            if (StringUtil.isNotEmpty(serialBean.getPositionsId())) {
                if (item.getSnList().contains(serialBean)) {
                    ToastUtil.toastFail(Util.getString(R.string.common_sn_has_scaned));
                    return ;
                }
            }
            if (item.getPickCount() + 1 > item.getNeedPick()) {
                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                return ;
            }
            // 添加进去
            item.getSnList().add(serialBean);
            if ("1".equals(item.getIsBatch())) {
                batchList = item.getBatchInfoList();
                if (batchList != null) {
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : batchList) {
                        if (ObjectUtil.equals(bean.getBatchNo(), serialBean.getBatchNo())) {
                            doPickGoods(item, "仅扫描一次".equals(pickSetBean.getGoodsScanType()) ? bean.getBatchAmount() : bean.getBatchPick() + 1,
                                    bean.getBatchNo());
                            return;
                        }
                    }
                    isHaveOrder = true;
                } else {
                    doPickGoods(item, item.getPickCount() + 1, "0");
                    return ;
                }
            } else {
                doPickGoods(item, item.getPickCount() + 1, "0");
                return ;
            }
        }
        if (!isHaveOrder) {
            ToastUtil.toastFail(String.format(Util.getString(R.string.dis_no_indication_of_this_item_tip), currentGoods.getPositionName()));
        } else {
            Util.playSuccess();
        }
    }


    /**
     * In "按栏确认" each call adds exactly 1 through pickByGoods and ignores fill; other modes set
     * fill as the new total through wavePick.
     */
    private void doPickGoods(NewWaveGoodsBean.GoodsListBean goodsBean, double fill, String batchNoStr) {
        if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
            pickByGoods(goodsBean, 1d, batchNoStr);
        } else {
            wavePick(goodsBean, fill, batchNoStr);
        }
    }

    /**
     * 设置进度条
     */
    private void setProgressBar() {
        double pickCount = getPickCount();
        progress = (float) (pickCount / progressNeedPick);
        if (pickCount >= progressNeedPick) {
            progress = 1;
            getView().getTvProgress().setText(CountUtil.countToStr(progressNeedPick) + " / " + CountUtil.countToStr(progressNeedPick));
        } else {
            getView().getTvProgress().setText(CountUtil.countToStr(pickCount) + " / " + CountUtil.countToStr(progressNeedPick));
        }
        //拣货完成且波次未完成时显示确认按钮
        if (progress == 1f && dataBean.getWaveStatus() != 2) {
            getView().getBtnPickOk().setVisibility(View.VISIBLE);
            boolean noLock = true;
            if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                for (NewWaveGoodsBean.GoodsListBean item : goodsList) {
                    List<WaveGoodDetailBean> waveGoodDetailDTOList = item.getWaveGoodDetailDTOList();
                    for (WaveGoodDetailBean mWaveGoodDetailBean : waveGoodDetailDTOList) {
                        if (!mWaveGoodDetailBean.isUnlock()) {
                            noLock = false;
                            break;
                        }
                    }
                }
            }
            if (noLock) {
                if (!pickSetBean.isHideConfirmationPopup() && !getView().getActivity().isFinishing()) {
                    outOfStockGoods(3);
                }
            }
        } else {
            getView().getBtnPickOk().setVisibility(View.GONE);
        }
        getView().getPbProgress().setProgress(progress * 100);
    }

    /**
     * 获得拣货的总数
     */
    private double getPickCount() {
        double pickedCount = 0;
        for (NewWaveGoodsBean.GoodsListBean goods : goodsList) {
            if (goods.isOutOfStock()) {
                pickedCount += goods.getNeedPick();
            } else if (goods.getPickCount() > 0) {
                pickedCount += goods.getPickCount();
            }
        }
        return pickedCount;
    }

    /**
     * 拣货完成提示
     */
    private void automaticPickTip(int args) {
        if (pickSetBean.isHideConfirmationPopup()) {
            if (args == 3) {
                return;
            }
        }
        if (pickSetBean.isAutoFillCount()) {
            if (backCommit) {
                backCommit = false;
            } else {
                return;
            }
        }

        hintDialog.setTitle(Util.getString(R.string.dis_picking_completion_tips));
        if (pickSetBean.isStorageSpace()) {
            hintDialog.setRlScanEditText(transportAreaName);
            hintDialog.setCollectPosition(collectPosition);
        }
        hintDialog.setTag("TAG_FINISH_PICK");
        if ("先拣后分".equals(pickSetBean.getWavePickStytle())) {
            hintDialog.setAttachText(Util.getString(R.string.dialog_perform_secondary_sorting));
        }
        hintDialog.show();
    }

    /**
     * 根据拣货设置的波次类型判断当前波次是否打印
     */
    private boolean isPrint() {
        if (TextUtils.isEmpty(pickSetBean.getWaveType()) || "所有波次".equals(pickSetBean.getWaveType())) {
            return false;
        } else {
            if (dataBean.getWaveType() == 0) {
                //一单一品
                return "仅一单一品波次".equals(pickSetBean.getWaveType());
            } else if (dataBean.getWaveType() == 1) {
                //一单多品
                return "仅一单多品波次".equals(pickSetBean.getWaveType());
            }
        }
        return false;
    }

    /**
     * Undoes init's setup: closes Realm, closes the print manager and unregisters the robot
     * callback. The sort preference is cleared, so the next wave opens in forward order.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RealmUtil.close();
        if (printWaveManager != null) {
            printWaveManager.close();
        }
        RobotManager.getInstance().unRegisterRespCallBack(mRespCallBack);
        mRespCallBack = null;
        DFCacheHelper.setPrefString("WAVE_POSITION_SORT", "");
    }

    /**
     * Runs only when goods detail and quantity display are both on. Every row's stock is zeroed
     * before the request, and rows are matched on SKU plus position.
     */
    private void getPositionsStock() {
        if (pickSetBean.isShowWaveGoodsDetail() && pickSetBean.isShowWaveQuantity()) {
            List<String> skuIds = new ArrayList<>();
            List<String> positions = new ArrayList<>();
            for (NewWaveGoodsBean.GoodsListBean goodsBean : goodsList) {
                skuIds.add(goodsBean.getSkuId());
                positions.add(goodsBean.getPositionsId());
                goodsBean.setStock(0);
            }
            if (CollectionUtil.isEmpty(skuIds)) {
                return;
            }
            if (CollectionUtil.isEmpty(positions)) {
                return;
            }
            CommonModel.getPositionsStock(
                    GsonUtil.gsonString(skuIds),
                    dataBean.getOwnerId(),
                    GsonUtil.gsonString(positions),
                    DFCacheHelper.getStore(),
                    new DFHttpCallBack<DFResponse<List<GoodsStockBean>>>(getView().getActivity()) {
                        @Override
                        public void onSuccess(DFResponse<List<GoodsStockBean>> response) {
                            if (response.getCode() == 200) {
                                List<GoodsStockBean> stockBeans = response.getResult().getData();
                                if (CollectionUtil.isEmpty(stockBeans)) {
                                    return;
                                }
                                for (NewWaveGoodsBean.GoodsListBean mGoodsListBean : goodsList) {
                                    for (GoodsStockBean mStockBean : stockBeans) {
                                        if ((mGoodsListBean.getSkuId() + mGoodsListBean.getPositionsId()).equals(mStockBean.getSkuId() + mStockBean.getPositionsId())) {
                                            mGoodsListBean.setStock(mStockBean.getStock());
                                        }
                                    }
                                }
                                if (activityAdapter != null) {
                                    activityAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            super.onError(msg);
                            ToastUtil.toastFailNoSpeak(msg);
                        }
                    });
        }
    }

    //开始打印，是否需要选打印地址
    private void startPrintWave() {
        printPrintingTimes = 0;//打印次数
        if ("扫码打印".equals(printBean.getWavePrintMode())) {
            addressDialog.show();
        } else {
            doPrintWave();
        }
    }

    /**
     * orderType is set back to the configured bill type after the request, so a quick code's bill
     * type lasts for one print.
     */
    private void doPrintWave() {
        printWaveManager.setPrintType(orderType);
        printWaveManager.getWaveLogisticOrder();
        orderType = printBean.getWaveBillType();
    }

    /**
     * 保存拣货的商品数据
     */
    private void savePdGoods() {
        if (cacheOperateData && !TextUtils.isEmpty(getPickGoodsAll())) {
            if (!CollectionUtil.isEmpty(realmData)) {
                clearRealm();
            }
            RealmUtil.saveOperateData(
                    dataBean.getWaveId() + DFCacheHelper.getStore(),
                    pickGoodsList);
        }
    }

    /**
     * 直接根据已缓存的商品计算数量
     */
    private void getRealmData() {
        realmPickCount = 0;
        if (CollectionUtil.isEmpty(realmData)) {
            realmData = GsonUtil.jsonToList(
                    RealmUtil.selectString(dataBean.getWaveId() + DFCacheHelper.getStore()),
                    NewPickGoodsBean.class);
        }
        if (!CollectionUtil.isEmpty(realmData)) {
            Map<String, NewPickGoodsBean> pickMap = new HashMap<>(16);
            List<NewPickGoodsBean> datas = GsonUtil.jsonToList(
                    RealmUtil.selectString(dataBean.getWaveId() + DFCacheHelper.getStore()),
                    NewPickGoodsBean.class);

            for (NewPickGoodsBean pickGoodsBean : datas) {
                pickMap.put(pickGoodsBean.getSkuId() + Util.getText(pickGoodsBean.getBatchNo()) + pickGoodsBean.getPositionsId(),
                        pickGoodsBean);
            }
            for (String key : pickMap.keySet()) {
                NewPickGoodsBean newPickGoodsBean = pickMap.get(key);
                // The map's values are zeroed and then re-summed from realmData, so each key ends
                // with the total of all its cached rows.
                newPickGoodsBean.setPickNum(0);
            }
            //把相同商品、相同批次、相同货位的缓存数量汇总
            for (NewPickGoodsBean operateGoods : realmData) {
                NewPickGoodsBean newPickGoodsBean = pickMap.get(operateGoods.getSkuId() + Util.getText(operateGoods.getBatchNo()) + operateGoods.getPositionsId());
                if (newPickGoodsBean != null) {
                    newPickGoodsBean.setPickNum(newPickGoodsBean.getPickNum() + operateGoods.getPickNum());
                }
            }
            for (NewWaveGoodsBean.GoodsListBean goodsBean : goodsList) {
                if (goodsBean.getOldPickCount() != 0) {
                    //已有旧拣货数量的商品不使用缓存数据
                    continue;
                }
                NewPickGoodsBean newPickGoodsBean = null;
                //有批次，最后一级批次库位商品批次相同，才是同一个id，不同的话就是不同id
                if (!CollectionUtil.isEmpty(goodsBean.getBatchInfoList())) {
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : goodsBean.getBatchInfoList()) {
                        newPickGoodsBean = pickMap.get(goodsBean.getSkuId() + batchInfoListBean.getBatchNo() + goodsBean.getPositionsId());
                        if (newPickGoodsBean != null
                                && (newPickGoodsBean.getSkuId() + newPickGoodsBean.getBatchNo() + newPickGoodsBean.getPositionsId()).equals(goodsBean.getSkuId() + batchInfoListBean.getBatchNo() + goodsBean.getPositionsId())
                        ) {
                            batchInfoListBean.setBatchPick(newPickGoodsBean.getPickNum());
                            goodsBean.setPickCount(goodsBean.getPickCount() + newPickGoodsBean.getPickNum());
                        }
                    }
                } else {
                    // Non-batch goods look up the key built from SKU and position alone.
                    newPickGoodsBean = pickMap.get(goodsBean.getSkuId() + goodsBean.getPositionsId());
                    if (newPickGoodsBean == null) {
                        continue;
                    }
                    if (
                            (newPickGoodsBean.getSkuId() + newPickGoodsBean.getPositionsId()).equals(goodsBean.getSkuId() + goodsBean.getPositionsId())
                    ) {
                        goodsBean.setPickCount(newPickGoodsBean.getPickNum());
                    }
                }
                if (newPickGoodsBean == null) {
                    continue;
                }
                if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                    for (WaveGoodDetailBean waveGoodDetailBean : goodsBean.getWaveGoodDetailDTOList()) {
                        for (NewPickGoodsBean pickGoodsBean : realmData) {
                            if ((pickGoodsBean.getSkuId() + pickGoodsBean.getPositionsId() + pickGoodsBean.getRowNo()).equals(goodsBean.getSkuId() + goodsBean.getPositionsId() + waveGoodDetailBean.getRowNo())) {
                                waveGoodDetailBean.setPickCount(pickGoodsBean.getPickNum());
                            }
                        }
                    }
                }
                if (newPickGoodsBean.getSkuId().equals(goodsBean.getSkuId())) {
                    if (realmPickCount == 0) {
                        realmPickCount = newPickGoodsBean.getPickNum();
                    } else {
                        realmPickCount += newPickGoodsBean.getPickNum();
                    }
                    double pickNum = newPickGoodsBean.getPickNum();
                    int begin = 0;
                    int end = 0;
                    //依次扣减各明细的需拣数量，找到剩余数量落入的明细；全部扣完时回到第一条明细
                    while (true) {
                        if (end >= goodsBean.getWaveDetailList().size()) {
                            end = 0;
                            break;
                        }
                        if (!(pickNum - goodsBean.getWaveDetailList().get(end).getNeedPick() > 0)) {
                            break;
                        }
                        pickNum = pickNum - goodsBean.getWaveDetailList().get(end).getNeedPick();
                        end++;
                    }
                    for (int k = begin; k < end; k++) {
                        goodsBean.getWaveDetailList().get(k).setPickCount(goodsBean.getWaveDetailList().get(k).getNeedPick());
                    }
                    goodsBean.getWaveDetailList().get(end).setPickCount(pickNum);
                }
            }
        }
    }

    /**
     * 清空数据
     */
    private void clearRealm() {
        realmData = new ArrayList<>();
        RealmUtil.deleteString(dataBean.getWaveId() + DFCacheHelper.getStore());
    }

    /**
     * Sets up the goods list. Item clicks set the highlight in simplified display. Child clicks
     * handle shortage marking, typed counts, one-tap full pick, position switching, unit choice
     * and serial input, and do nothing on a finished wave.
     */
    private void initRecyclerViewAdapter() {
        //1：纵向布局
        SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(getView().getActivity(), 1, false);
        getView().getRecyclerView().setLayoutManager(layoutManager);
        activityAdapter = new RecyclerViewAdapter(goodsList);
        getView().getRecyclerView().setAdapter(activityAdapter);
        getView().getRecyclerView().addOnScrollListener(new AutoShowHideIcMoreListener(getView().getIcMore()));
        activityAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (pickSetBean.isSimplifiedDisplay() && pickSetBean.isAddBackgroundColor()) {
                if (CollectionUtil.isEmpty(goodsList)) {
                    return;
                }
                for (NewWaveGoodsBean.GoodsListBean goodsBean : goodsList) {
                    goodsBean.setOnClick(false);
                }
                goodsList.get(position).setOnClick(true);
                adapter.notifyDataSetChanged();
            }
        });
        activityAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (dataBean.getWaveStatus() == 2) {
                return;
            }
            // Guards against a click arriving after the list has shrunk.
            if (CollectionUtil.isEmpty(goodsList) || goodsList.size() < position + 1) {
                return;
            }
            NewWaveGoodsBean.GoodsListBean bean = goodsList.get(position);
            // markEffect is the chosen mark type. Automatic mode picks every unfinished row and
            // submits pending picks first. Manual mode opens the row chooser. The second callback
            // creates a replenishment bill instead.
            if (view.getId() == R.id.tv_shortage) {
                //点击缺品
                DialogUtil.markOutOfStock(
                        getView().getActivity(),
                        (markEffect) -> {
                            if (!OnClickUtils.isFirstClick()) {
                                return;
                            }
                            skuId = bean.getSkuId();
                            positionId = bean.getPositionsId();
                            markType = markEffect;
                            if (!pickSetBean.isManuallyMark()) {
                                //自动选择序号
                                setRowNos(bean);
                                //自动分配
                                automaticAllocation();
                            } else {
                                //手动选择序号
                                manualSelection(bean, position);
                            }
                        },
                        () -> {
                            if (!OnClickUtils.isFirstClick()) {
                                return;
                            }
                            createReplenishmentBill(bean);
                        });
            } else if (view.getId() == R.id.et_goods_num) {
                //输入拣货数量
                if (bean.isConfirmGoods()) {
                    ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
                    return;
                }
                // Typed counts have no effect in "按栏确认"; columns are edited in their own list.
                if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                    //按栏确认时 输入数量无效
                } else if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(bean.getNeedPick())) {
                    ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                } else {
                    double pickCount = bean.getPickCount();
                    double needPick = bean.getNeedPick();
                    double oldPickCount = bean.getOldPickCount();
                    if (allowSelectStorageUnit) {
                        //开启单位选择时，数量按所选单位换算
                        pickCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), bean.getPickCount());
                        needPick = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), bean.getNeedPick());
                        oldPickCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), bean.getOldPickCount());
                    }
                    final double finalPickCount = pickCount;
                    final double finalNeedPick = needPick;
                    final double finalOldPickCount = oldPickCount;
                    DialogUtil.setCount(
                            getView().getActivity(),
                            finalPickCount,
                            finalNeedPick,
                            finalOldPickCount,
                            Util.getString(R.string.dis_pick_number_less_than_prompt),
                            Util.getString(R.string.dis_pick_number_over_cue),
                            (count) -> {
                                // Same mapping as the batch dialog: values equal to a shown number
                                // map to exact base amounts, and a fractional entry is converted
                                // as a difference from the shown pick.
                                double countS = count;
                                if (allowSelectStorageUnit) {
                                    if (count == finalPickCount) {
                                        //选择的等于已经拣货的
                                        countS = bean.getPickCount();
                                    } else if (count == finalNeedPick) {
                                        //选择的等于需要拣货的
                                        countS = bean.getNeedPick();
                                    } else if (count == finalOldPickCount) {
                                        //选择的等于旧的需要拣货的
                                        countS = bean.getOldPickCount();
                                    } else if (finalPickCount != 0
                                            && !NumberUtil.isInteger(count)) {
                                        //单位换成基本单位
                                        double v = DoubleUtil.sub(countS, finalPickCount);
                                        double value = BarcodeUtil.countConvert(
                                                bean.getUnitList(),
                                                bean.getSelectUnit(),
                                                bean.getUnit(),
                                                v);
                                        countS = bean.getPickCount() + (value);
                                    } else {
                                        double value = BarcodeUtil.countConvert(
                                                bean.getUnitList(),
                                                bean.getSelectUnit(),
                                                bean.getUnit(),
                                                count);
                                        countS = value;
                                    }
                                }
                                currentGoods = bean;
                                setCount(bean, countS);
                            }
                    );
                }
            } else if (view.getId() == R.id.tv_picked_need) {
                //一键拣货
                if (bean.getNeedPick() > bean.getPickCount()) {
                    if (!CollectionUtil.isEmpty(bean.getBatchInfoList())) {
                        for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : bean.getBatchInfoList()) {
                            //批次全部拣货
                            batchInfoListBean.setBatchPick(batchInfoListBean.getBatchAmount());
                        }
                    }
                    if (!CollectionUtil.isEmpty(bean.getWaveGoodDetailDTOList())) {
                        for (WaveGoodDetailBean waveGoodDetailBean : bean.getWaveGoodDetailDTOList()) {
                            waveGoodDetailBean.setPickCount(waveGoodDetailBean.getNeedPick());
                            //设置栏位为确认状态
                            waveGoodDetailBean.setUnlock(true);
                        }
                    }
                    setCount(bean, bean.getNeedPick());
                }
            } else if (view.getId() == R.id.tvSwitchPosition) {
                //切换货位
                if (DoubleUtil.equals(bean.getPickCount(), bean.getNeedPick())) {
                    ToastUtil.toastFail(R.string.dis_goods_has_pick_all_neet_not_change_position);
                    return;
                }
                new SearchPositionDialog(
                        getView().getActivity(),
                        (data) -> {
                            if (data.equals(bean.getPositionName())) {
                                return;
                            }
                            switchPosition(data, bean);
                        }
                ).show();
            } else if (view.getId() == R.id.ll_unit) {
                showGoodsUnitPopWindow(bean, (TextView) view.findViewById(R.id.tv_select_unit), position);
            } else if (view.getId() == R.id.snBatchFlag) {
                jumpSerialInput(bean);
            }
        });
    }


    /**
     * Opens serial input for the row with a copy of its batches and current serials. The result
     * returns under REQUEST_CODE_ADD_SERIAL.
     */
    private void jumpSerialInput(NewWaveGoodsBean.GoodsListBean data) {
        currentGoods = data;
        String title = Util.getString(R.string.common_add_serial_title);

        List<BatchBean> list = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(data.getBatchInfoList())) {
            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bsList : data.getBatchInfoList()) {
                BatchBean bean = new BatchBean();
                bean.setBatchAmount(bsList.getBatchAmount());
                bean.setBatchPick(bsList.getBatchPick());
                bean.setBatchNo(bsList.getBatchNo());
                list.add(bean);
            }
        }

        GoodsAddSerialByPositionActivity.start(getView().getActivity(),
                "波次配货",
                title,
                currentGoods.getPositionsId(),
                data.getSkuId(),
                list,
                data.getNeedPick(),
                Util.getString(R.string.dis_combine_pick_large_tip),
                data.getSnList(),
                dataBean.getOwnerId(),
                REQUEST_CODE_ADD_SERIAL);
    }

    /**
     * Changing the unit only redraws the row; counts stay in base units and are converted for
     * display.
     */
    private void showGoodsUnitPopWindow(NewWaveGoodsBean.GoodsListBean data, final TextView textView, int position) {
        DialogUtil.popupNew(data.getUnitList(), textView, i -> {
            String unitName = data.getUnitList().get(i).getUnitName();
            if (!StringUtil.val(textView.getText().toString()).equals(unitName)) {
                data.setSelectUnit(unitName);
                activityAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Lists the row numbers of details whose pick differs from their need. Rows 2 (full), 5 and 7
     * give "5,7".
     */
    private void setRowNos(NewWaveGoodsBean.GoodsListBean data) {
        StringBuilder sb = new StringBuilder();
        List<WaveDetailListBean> waveDetailList = data.getWaveDetailList();
        for (WaveDetailListBean detail : waveDetailList) {
            if (!DoubleUtil.equals(detail.getPickCount(), detail.getNeedPick())) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(",");
                    sb.append(detail.getRowNo());
                } else {
                    sb.append(detail.getRowNo());
                }
            }
        }
        rowNos = sb.toString();
    }

    /**
     * Opens the row chooser for a shortage. It refuses an entered total below the submitted old
     * count. It saves the whole list as JSON so that counts can be restored after a move-type mark
     * reloads the wave.
     */
    private void manualSelection(NewWaveGoodsBean.GoodsListBean data, int position) {

        outOfStockGoods = data;
        outOfPosition = position;
        DisDialogUtil.showSelectFieldDialog(getView().getActivity(), GsonUtil.gsonString(data.getWaveDetailList()), data.getNeedPick(), (datas, inputCount, outOfStockCount) -> {
            waveDetailListBeans = datas;
            if (data.getOldPickCount() - inputCount > 0) {
                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_less_than_prompt));
                return;
            }
            doMarkOutOfStock();
            data.setOutOfStockQuantity(outOfStockCount);
            data.setPickCount(inputCount);
            // 这里已记录不能拣货的商品
            currentExcludeGoods = GsonUtil.gsonString(goodsList);
        });
    }

    /**
     * Joins the row numbers flagged in the chooser, creates the stocktake plan, then sends a
     * move-type mark or a plain mark as markType says.
     */
    private void doMarkOutOfStock() {
        StringBuilder sb = new StringBuilder();
        for (WaveDetailListBean detail : waveDetailListBeans) {
            if (detail.isOutOfStock()) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append(",");
                    sb.append(detail.getRowNo());
                } else {
                    sb.append(detail.getRowNo());
                }
            }
        }

        rowNos = sb.toString();

        pdPlanCreate(positionId, skuId);

        if ((markType.equals("markAndMoveToWaitPick") || markType.equals("markAndMoveToSinglePick"))) {
            setGoodsShortage(skuId);
        } else {
            onlyMark(skuId);
        }
    }

    /**
     * Copies the chooser's shortage flags onto the row, then sets each detail: a full row takes
     * its need, a partly short row takes need minus shortage, and a fully short row takes 0. A
     * need of 5 with shortage 2 gives 3. The shortage entry is replaced rather than duplicated.
     */
    private void manualSelectionRefresh() {
        for (WaveDetailListBean detail : outOfStockGoods.getWaveDetailList()) {
            for (WaveDetailListBean newDetail : waveDetailListBeans) {
                if (detail.getRowNo() == newDetail.getRowNo()) {
                    //记录当前修改后的数据
                    detail.setOutOfStock(newDetail.isOutOfStock());
                    detail.setOutOfStockQuantity(newDetail.getOutOfStockQuantity());
                }
            }
        }

        //判断是否缺货 再去赋值数量
        for (WaveDetailListBean detail : outOfStockGoods.getWaveDetailList()) {
            if (!detail.isOutOfStock()) {
                detail.setPickCount(detail.getNeedPick());
            } else {
                if (DoubleUtil.equals(detail.getOutOfStockQuantity(), detail.getNeedPick())) {
                    detail.setPickCount(0.0);
                } else {
                    detail.setPickCount(detail.getNeedPick() - detail.getOutOfStockQuantity());
                }
            }
        }

        activityAdapter.notifyItemChanged(outOfPosition);
        //如果前面存在，则删除当前数据，再重新记录
        removeThisGoods(outOfStockGoods.getSkuId(), outOfStockGoods.getPositionsId());
        addOutOfStockList(outOfStockGoods.getSkuId(), outOfStockGoods.getPositionsId());
        setProgressBar();

    }

    private void removeThisGoods(String skuId, String positionId) {
        if (CollectionUtil.isEmpty(outOfStockList)) {
            return;
        }
        OutOfStockListBean stockListBean = null;
        for (OutOfStockListBean bean : outOfStockList) {
            if ((bean.getSkuId() + bean.getPositionsId()).equals(skuId + positionId)) {
                stockListBean = bean;
                break;
            }
        }
        if (stockListBean != null) {
            outOfStockList.remove(stockListBean);
        }
    }

    /**
     * Submits pending picks first, with the SKU id as pickType, so doPickGoodsFinish's else branch
     * sends the mark afterwards. With nothing pending it marks directly.
     */
    private void automaticAllocation() {
        String pickGoodsAll = getPickGoodsAll();

        pdPlanCreate(positionId, skuId);

        if ((markType.equals("markAndMoveToWaitPick") || markType.equals("markAndMoveToSinglePick"))) {
            if (TextUtils.isEmpty(pickGoodsAll)) {
                setGoodsShortage(skuId);
            } else {
                doPickGoodsFinish(skuId, pickGoodsAll);
            }
        } else {
            if (TextUtils.isEmpty(pickGoodsAll)) {
                onlyMark(skuId);
            } else {
                doPickGoodsFinish(skuId, pickGoodsAll);
            }
        }
    }

    /**
     * Sends what is still needed: per batch, amount minus pick as BigDecimal, so a batch of 5 with
     * 2 picked sends 3. Without batches it sends need minus pick for the SKU.
     */
    private void switchPosition(String newPosition, NewWaveGoodsBean.GoodsListBean data) {
        SwitchGoodsBean goodsBean = new SwitchGoodsBean();
        goodsBean.setOldPositionId(data.getPositionsId());
        goodsBean.setOldPositionName(data.getPositionName());
        goodsBean.setNewPositionName(newPosition);
        goodsBean.setOwnerId(dataBean.getOwnerId());
        goodsBean.setWaveId(dataBean.getWaveId());
        goodsBean.setSkuId(data.getSkuId());
        goodsBean.setSkuName(data.getSkuName());
        if (!CollectionUtil.isEmpty(data.getBatchInfoList())) {
            Map<String, BigDecimal> batchNoNeedCount = new HashMap<>(16);
            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean infoListBean : data.getBatchInfoList()) {
                if (!DoubleUtil.e(infoListBean.getBatchPick(), infoListBean.getBatchAmount())) {
                    batchNoNeedCount.put(infoListBean.getBatchNo(), NumberUtil.toBigDecimal(infoListBean.getBatchAmount() - infoListBean.getBatchPick()));
                    goodsBean.setBatchNoNeedCount(batchNoNeedCount);
                }
            }
        } else {
            goodsBean.setSkuNeedCount(data.getNeedPick() - data.getPickCount());
        }

        switchPosition(goodsBean);
    }

    /**
     * Skips a request identical to one in flight. On success it submits the rows left in
     * pickGoodsList by the last getPickGoodsAll call and then reloads; with none it reloads
     * directly.
     */
    private void switchPosition(SwitchGoodsBean goodsBean) {
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(goodsBean));

        if (requestIds.contains(pdaRequestId)) {
            return;
        }

        requestIds.add(pdaRequestId);

        getView().showProgress(true);
        newPickingModel.switchPosition(goodsBean, new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    String json = GsonUtil.gsonString(pickGoodsList);
                    if (!TextUtils.isEmpty(json)) {
                        doPickGoodsFinish("SWITCH_POSITION_PICK", json);
                    } else {
                        getAllWavePickGoods();
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                ToastUtil.toastFail(error);
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                WavePickByGoodsPresenter.this.getView().showProgress(false);
                requestIds.remove(pdaRequestId);
            }
        });
    }

    /**
     * Loads all goods for the wave. With storage units on, unit lists are fetched before
     * setWaveData. Sub codes "0051510019" and "0051510020" close the screen.
     */
    private void getAllWavePickGoods() {
        newPickingModel.getAllWavePickGoods(dataBean.getWaveId(), new DFHttpCallBack<DFResponse<List<NewWaveGoodsBean>>>(getView().getActivity(),
                false) {
            @Override
            public void onSuccess(DFResponse<List<NewWaveGoodsBean>> response) {
                if (200 == response.getCode()) {
                    if (allowSelectStorageUnit && !CollectionUtil.isEmpty(response.getResult().getData())) {
                        getGoodsInfosBySkuIds(response.getResult().getData());
                    } else {
                        setWaveData(response.getResult().getData());
                    }
                } else if ("0051510019".equals(response.getSubCode()) || "0051510020".equals(response.getSubCode())) {
                    Util.playFail();
                    DFToast.toast(ResponseUtil.error(response));
                    WavePickByGoodsPresenter.this.getView().getActivity().finish();
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onError(String error) {
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }
        });
    }

    /**
     * Collects the distinct SKUs, fetches their unit lists, and sets each row's selected unit to
     * its storage unit or else its base unit. setWaveData runs from onComplete, so the list is
     * shown even when the unit request fails.
     */
    private void getGoodsInfosBySkuIds(List<NewWaveGoodsBean> data) {
        Set<String> skuIds = new HashSet<>(16);
        for (NewWaveGoodsBean bean : data) {
            for (NewWaveGoodsBean.GoodsListBean goodsDTO : bean.getGoodsList()) {
                skuIds.add(goodsDTO.getSkuId());
            }
        }

        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> result) {
                for (NewWaveGoodsBean bean : data) {
                    for (NewWaveGoodsBean.GoodsListBean goodsDTO : bean.getGoodsList()) {
                        for (AssistBarcodeAndUnitCountRateBean rateBean : result) {
                            if (goodsDTO.getSkuId().equals(rateBean.getSkuId())) {
                                goodsDTO.setUnitList(rateBean.getUnitList());
                            }
                        }

                        if (!TextUtils.isEmpty(goodsDTO.getStorageUnit())) {
                            goodsDTO.setSelectUnit(goodsDTO.getStorageUnit());
                        } else {
                            goodsDTO.setSelectUnit(goodsDTO.getUnit());
                        }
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
                WavePickByGoodsPresenter.this.showProgress(false);
                setWaveData(data);
            }
        });
    }

    /**
     * 获取波次拣货进度
     */
    private void getWaveProgress() {
        newPickingModel.getWaveProgress(waveId, new DFHttpCallBack<DFResponse<WavePickProgressBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<WavePickProgressBean> response) {
                if (response.getCode() == 200) {
                    WavePickProgressBean result = response.getResult().getData();
                    if (result == null) {
                        return;
                    }
                    if (DoubleUtil.equals(result.getPickCount(), 0.0)) {
                        isFirstPick = "1";
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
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
     * An empty response means the wave is fully picked, so it announces that and runs the finish
     * check. Otherwise it rebuilds goodsList and positionList from scratch and records each
     * position's first row index. The stored reverse order is applied, and then stock, layout,
     * scrolling and progress or auto fill follow.
     */
    private void setWaveData(List<NewWaveGoodsBean> data) {
        if (CollectionUtil.isEmpty(data)) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_wave_has_picked_up));
            DFSpeeckUtil.speeck(Util.getString(R.string.dis_wave_has_picked_up));
            waveFinish("finish");
            return;
        }
        goodsList.clear();
        positionList.clear();
        progressNeedPick = 0;
        for (NewWaveGoodsBean bean : data) {
            collectPosition = bean.getGatherPosition();
            // The need of every position is summed into the progress denominator: positions
            // needing 4 and 6 give 10.
            progressNeedPick += bean.getNeedPick();
            for (NewWaveGoodsBean.GoodsListBean goodsDTO : bean.getGoodsList()) {
                goodsDTO.setIsMultiGoods(bean.getIsMultiGoods());
            }

            goodsList.addAll(bean.getGoodsList());
            NewWavePositionBean positionBean = new NewWavePositionBean();
            positionBean.setPosition(-1);
            positionBean.setPositionsId(bean.getPositionsId());
            positionBean.setPositionsName(bean.getPositionsName());
            positionBean.setChannel(bean.getChannel());
            positionBean.setChannelId(bean.getChannelId());
            positionBean.setIsMultiGoods(bean.getIsMultiGoods());
            positionList.add(positionBean);
        }

        for (int i = 0; i < goodsList.size(); i++) {
            NewWaveGoodsBean.GoodsListBean goodsBean = goodsList.get(i);
            goodsBean.setPosition(i);
            for (NewWavePositionBean positionBean : positionList) {
                if (goodsBean.getPositionsId().equals(positionBean.getPositionsId()) && positionBean.getPosition() == -1) {
                    positionBean.setPosition(goodsBean.getPosition());
                    break;
                }
            }
        }

        sort = DFCacheHelper.getString("WAVE_POSITION_SORT", "0");
        if ("1".equals(sort)) {
            // A stored sort of "1" reverses the list by the indexes just assigned; getGoodsList
            // renumbers them afterwards.
            Collections.sort(goodsList, (o1, o2) -> o2.getPosition() - o1.getPosition());
        }

        getPositionsStock();
        getPickGoodsByPosition();


        LinearLayoutManager layoutManager = (LinearLayoutManager) getView().getRecyclerView().getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }

        if (goodsList.size() > 1) {
            getView().getIcMore().setVisibility(View.VISIBLE);
        } else {
            getView().getIcMore().setVisibility(View.GONE);
        }

        if (pickSetBean.isAutoFillCount()) {
            autoFillGoodsCount();
        } else {
            setProgressBar();
        }

        isRestPosition = false;
        Util.playSuccess();
    }

    /**
     * For an open wave it renumbers rows, requires goods scans where configured, and copies
     * current counts into the old counts. getPickGoodsAll then submits only what changes from
     * here. Columns that are already full start unlocked, and automatic sorting runs last.
     */
    private void getGoodsList() {
        Util.playSuccess();
        int position = 0;
        if (dataBean.getWaveStatus() != 2) {
            for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
                bean.setPosition(position++);
                if (isNeedConfirmationGoods && !TextUtils.isEmpty(bean.getSkuBarcode())) {
                    bean.setConfirmGoods(true);
                }

                bean.setOldPickCount(bean.getPickCount());

                if (bean.getBatchInfoList() != null) {
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean infoListBean : bean.getBatchInfoList()) {
                        infoListBean.setOldBatchPick(infoListBean.getBatchPick());
                    }
                }

                if (bean.getWaveDetailList() != null) {
                    for (WaveDetailListBean detailList : bean.getWaveDetailList()) {
                        detailList.setSkuBarcode(bean.getSkuBarcode());
                        detailList.setOldPickCount(detailList.getPickCount());
                    }
                }

                if (bean.getWaveGoodDetailDTOList() != null) {
                    for (WaveGoodDetailBean detailList : bean.getWaveGoodDetailDTOList()) {
                        if (detailList.getPickCount() == detailList.getNeedPick()) {
                            detailList.setUnlock(true);
                        }
                        detailList.setSkuBarcode(bean.getSkuBarcode());
                        detailList.setOldPickCount(detailList.getPickCount());
                    }
                }
            }
        }
        automaticSorting();
    }

    /**
     * Creates a replenishment bill for the row's SKU at its position and reports success or
     * failure with a toast.
     */
    private void createReplenishmentBill(NewWaveGoodsBean.GoodsListBean goodsListBean) {
        getView().showProgress(true);
        newPickingModel.createReplenishmentBill(getCreatReplenishmentGoodsList(goodsListBean), new DFHttpCallBack<DFResponse<QuickCreateReplenishResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<QuickCreateReplenishResultBean> response) {
                WavePickByGoodsPresenter.this.getView().showProgress(false);
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(WavePickByGoodsPresenter.this.getString(R.string.dis_create_replensh_bill_success));
                } else {
                    ToastUtil.toastFail(
                            ResponseUtil.error(WavePickByGoodsPresenter.this.getString(R.string.dis_create_replensh_bill_failed), response));
                }
            }

            @Override
            public void onError(String error) {
                WavePickByGoodsPresenter.this.getView().showProgress(false);
                ToastUtil.toastFailNoSpeak(error);
            }
        });
    }

    /**
     * One request entry with this store, the wave's owner, the SKU, the type "0" and the row's
     * position, serialized as a JSON array.
     */
    private String getCreatReplenishmentGoodsList(NewWaveGoodsBean.GoodsListBean goodsListBean) {
        List<CreatReplenishmentGoodsBean> voList = new ArrayList<>();
        CreatReplenishmentGoodsBean creatReplenishmentGoodsBean = new CreatReplenishmentGoodsBean(DFCacheHelper.getStore(), dataBean.getOwnerId(),
                goodsListBean.getSkuId(), "0", goodsListBean.getPositionsId());
        voList.add(creatReplenishmentGoodsBean);
        return GsonUtil.toJson(voList);
    }


    /**
     * Source-retention annotation with no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface WavePickType {
    }

    /**
     * Binds one goods row. It also sets the waveDetailList and waveGoodsDetailList fields before
     * building that row's inner adapters, so those fields hold the last bound row.
     */
    private class RecyclerViewAdapter extends BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean, BaseViewHolder> {

        /**
         * 商品信息展示规则配置内容
         */
        private final GoodsAttrSetResult config = GoodsAttrSetManager.getInstance().getAllConfig();

        RecyclerViewAdapter(List<NewWaveGoodsBean.GoodsListBean> list) {
            super(R.layout.dis_item_picking, list);
        }

        @Override
        protected void convert(final BaseViewHolder baseViewHolder, final NewWaveGoodsBean.GoodsListBean goodsListBean) {
            //商品图片
            baseViewHolder.setVisible(R.id.iv_goods_pic, config.isShowImage());

            //商品名称
            baseViewHolder.setVisible(R.id.tv_goods_name, config.isShowName());

            //商品编码
            baseViewHolder.setVisible(R.id.tv_goods_no, config.isShowNo());

            //商品规格
            baseViewHolder.setVisible(R.id.tv_rule, config.isShowSpec());

            //单位
            baseViewHolder.setVisible(R.id.tv_company, config.isShowUnit());

            //条码
            CopyTextView tvGoodsBarcode = (CopyTextView) baseViewHolder.getView(R.id.tv_goods_barcode);
            // A hidden barcode becomes INVISIBLE rather than GONE, so the row keeps its layout.
            if (!config.isShowBarcode()) {
                tvGoodsBarcode.setVisibility(View.INVISIBLE);
            }
            GoodsAttrShowUtil.mainBarcode(baseViewHolder, goodsListBean.getMainBarcode(), config.isShowMainBarcode());

            final ImageView imageView = baseViewHolder.getView(R.id.iv_goods_pic);
            // The selected row gets the orange background. Later steps may replace it when the
            // click highlight or the unselected style applies.
            if (goodsListBean.isSelected()) {
                baseViewHolder.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
            } else {
                baseViewHolder.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
            }
            ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(goodsListBean.getImgUrl()));
            imageView.setOnClickListener(view -> ShowImageActivity.startActivity(WavePickByGoodsPresenter.this.getView().getActivity(), goodsListBean.getImgUrl()));

            baseViewHolder.setText(R.id.tv_goods_name, goodsListBean.getGoodsName());
            baseViewHolder.setText(R.id.tv_goods_no, Util.getString(R.string.dis_numbering) + Util.getText(goodsListBean.getGoodsNo()));
            baseViewHolder.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + (goodsListBean.getSpecNo() == null ? "" : goodsListBean.getSpecNo()));
            baseViewHolder.setText(R.id.tv_company, Util.getString(R.string.dis_company) + (goodsListBean.getUnit() == null ? "" : goodsListBean.getUnit()));
            ((CopyTextView) baseViewHolder.getView(R.id.tv_goods_barcode)).setText(BarcodeUtil.baseBarcode(goodsListBean.getSkuBarcode()));

            baseViewHolder.setText(R.id.tv_all_num, " / " + (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), goodsListBean.getNeedPick())) : CountUtil.countToStr(goodsListBean.getNeedPick())));
            baseViewHolder.setText(R.id.assistUnit, StringUtil.assistUnit(goodsListBean.getUnitAssistShow()));
            baseViewHolder.setText(R.id.tv_goods_serial_number, Util.getText(goodsListBean.getGoodsSeq()));

            baseViewHolder.setText(R.id.et_goods_num, goodsListBean.getPickCount() != 0 ? (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), goodsListBean.getPickCount())) : CountUtil.countToStr(goodsListBean.getPickCount())) : "");

            // The shortage button shows only when this config is not "1" and the wave is still
            // open.
            boolean showMark = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_WAVEPICK_MARK_OUT_OF_STOCK));
            // 缺货标记符合条件时显示
            boolean isShowTvShortage = !showMark && dataBean.getWaveStatus() != 2;
            baseViewHolder.setVisible(R.id.tv_shortage, isShowTvShortage);

            baseViewHolder.setVisible(R.id.layout_position_name, true);
            baseViewHolder.setVisible(R.id.line1, true);
            baseViewHolder.setVisible(R.id.line2, true);
            // 这里显示库存
            if (pickSetBean.getShowStock() == 1 || (pickSetBean.isShowWaveGoodsDetail() && pickSetBean.isShowWaveQuantity())) {
                baseViewHolder.setVisible(R.id.tv_stock_by_goods, true);
                baseViewHolder.setText(R.id.tv_stock_by_goods, Util.getString(R.string.dis_quantity_in_stock) + "：" + (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(goodsListBean.getUnitList(), goodsListBean.getUnit(), goodsListBean.getSelectUnit(), goodsListBean.getStock())) : CountUtil.countToStr(goodsListBean.getStock())));
            } else {
                baseViewHolder.setVisible(R.id.tv_stock_by_goods, false);
            }

            if (GrayScaleCache.isStockPositionSnWhite() && "1".equals(goodsListBean.getIsSn())) {
                baseViewHolder.setVisible(R.id.snBatchFlag, true);
            } else {
                baseViewHolder.setVisible(R.id.snBatchFlag, false);
            }
            baseViewHolder.setVisible(R.id.dis_tv_on_location, true);
            baseViewHolder.setText(R.id.dis_tv_on_location, "：" + goodsListBean.getPositionName());
            RecyclerView recyclerView = baseViewHolder.getView(R.id.recycleview);
            RecyclerView recyclerViewTab = baseViewHolder.getView(R.id.recycleview_tab);
            baseViewHolder.addOnClickListener(R.id.tv_shortage);
            baseViewHolder.addOnClickListener(R.id.tvSwitchPosition);
            baseViewHolder.addOnClickListener(R.id.tv_picked_need);
            //  SN批次标志点击事件
            baseViewHolder.addOnClickListener(R.id.snBatchFlag);
            if (config.isShowUnit()) {
                baseViewHolder.setVisible(R.id.tv_company, !allowSelectStorageUnit || CollectionUtil.isEmpty(goodsListBean.getUnitList()) || goodsListBean.getUnitList().size() == 1);
                baseViewHolder.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(goodsListBean.getUnitList()) && goodsListBean.getUnitList().size() > 1);
                baseViewHolder.setText(R.id.tv_select_unit, StringUtil.val(goodsListBean.getSelectUnit()));
            }
            baseViewHolder.addOnClickListener(R.id.ll_unit);
            //适配拣货商品详情    实际拣货数量大于等于应拣数量时背景为绿色，反之为红色
            waveDetailList = goodsListBean.getWaveDetailList();
            waveGoodsDetailList = goodsListBean.getWaveGoodDetailDTOList();
            if (goodsListBean.getPickCount() >= goodsListBean.getNeedPick()) {
                baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
            } else {
                baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
            }
            baseViewHolder.setVisible(R.id.tv_goods_serial_number, pickSetBean.isShowSerial() || (pickSetBean.isShowWaveGoodsDetail() && pickSetBean.isShowWaveNumber()));
            if (goodsListBean.getIsBatch() == null) {
                goodsListBean.setIsBatch("0");
            }
            if (goodsListBean.getIsSn() == null) {
                goodsListBean.setIsSn("0");
            }
            // The detail area is hidden when there are no details, or the last row number is 50 or
            // more, unless the style is "文字分布".
            if ((CollectionUtil.isEmpty(waveDetailList) || waveDetailList.get(waveDetailList.size() - 1).getRowNo() >= 50) && !"文字分布".equals(pickSetBean.getPickStyle())) {
                baseViewHolder.setVisible(R.id.rl_layout, false);
            } else if (pickSetBean.isHideGoodsInfo() && "byGoods".equals(pickSetBean.getWavePickMode())) {
                // 按商品拣货隐藏商品详情
                baseViewHolder.setVisible(R.id.rl_layout, false);
            } else if ((isSameGoods && "边拣边分".equals(pickSetBean.getWavePickStyleSame())) || (!isSameGoods && "边拣边分".equals(pickSetBean.getWavePickStytle())) || "按栏确认".equals(pickSetBean.getPickSubmit())) {
                baseViewHolder.setVisible(R.id.rl_layout, true);

                if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                    // 按栏确认时展示商品明细列表
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerViewTab.setVisibility(View.GONE);
                    initByGoodsAdapter(recyclerView, goodsListBean);
                    byGoodsAdapter.setNewData(waveGoodsDetailList);
                } else if ("文字分布".equals(pickSetBean.getPickStyle()) || goodsList.size() > 100) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerViewTab.setVisibility(View.GONE);
                    initAdapter(recyclerView, goodsListBean);
                    adapter.setNewData(waveDetailList);
                } else {
                    recyclerViewTab.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    recyclerViewTab.removeAllViews();
                    setRecycleView(recyclerViewTab, waveDetailList, goodsListBean);
                }
            } else {
                baseViewHolder.setVisible(R.id.rl_layout, false);
            }
            if (pickSetBean.isHideGoodsInfo() && "byGoods".equals(pickSetBean.getWavePickMode())) {
                baseViewHolder.setVisible(R.id.batch_recycleview, false);
                baseViewHolder.setVisible(R.id.text, false);
            } else {
                final RecyclerView batchRecyclerView = baseViewHolder.getView(R.id.batch_recycleview);
                // Each bind builds a new batch adapter for the row and overwrites the batchAdapter
                // field, which the lock handler notifies.
                setBatchAdapter(batchRecyclerView, goodsListBean);
                if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList()) && !"按栏确认".equals(pickSetBean.getPickSubmit())) {
                    baseViewHolder.setVisible(R.id.text, true);
                    baseViewHolder.setVisible(R.id.batch_recycleview, true);
                } else {
                    baseViewHolder.setVisible(R.id.text, false);
                    baseViewHolder.setVisible(R.id.batch_recycleview, false);
                }
                batchAdapter.setNewData(goodsListBean.getBatchInfoList());
            }
            //判断切换位置按钮是否需要显示
            if (pickSetBean.isSwitchPosition()) {
                baseViewHolder.setVisible(R.id.tvSwitchPosition, true);
            } else {
                baseViewHolder.setVisible(R.id.tvSwitchPosition, false);
            }
            if (pickSetBean.isSimplifiedDisplay() && pickSetBean.isHideGoodsInfo() && "byGoods".equals(pickSetBean.getWavePickMode())) {
                baseViewHolder.setVisible(R.id.layout_goods, false);
            } else {
                baseViewHolder.setVisible(R.id.layout_goods, true);
            }

            // 拣货区域(背景高亮)
            if (pickSetBean.isSimplifiedDisplay() && pickSetBean.isAddBackgroundColor() && goodsListBean.isOnClick()) {
                baseViewHolder.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item_select);
            } else if (!goodsListBean.isSelected()) {
                baseViewHolder.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
            }

            // 判断是否位置确认
            if (isNeedConfirmation && !goodsListBean.isConfirmPosition()) {
                baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
                return;
            }

            // 连续扫码累加开启且应拣数量不满足 extraByCount 时，按钮置灰
            boolean isExtraByCount = pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(goodsListBean.getNeedPick());
            if (isExtraByCount) {
                baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
            }
            // 确认商品， 直接置灰！
            if (goodsListBean.isConfirmGoods()) {
                baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
            }

            // 波次状态不为2、没有批次信息且为按货确认时，拣货数量可点击
            boolean isCameraPick = "按货确认".equals(pickSetBean.getPickSubmit());
            // The count box is clickable only on an open wave, for goods without a batch list, in
            // "按货确认"; every other case greys it.
            if (dataBean.getWaveStatus() != 2 && goodsListBean.getBatchInfoList() == null && isCameraPick) {
                baseViewHolder.addOnClickListener(R.id.et_goods_num);
            } else {
                baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
            }

            // 是否显示"已拣/需拣"
            if (pickSetBean.isShowWaveGoodsDetail() && pickSetBean.isShowPickedNeed() && !isExtraByCount) {
                baseViewHolder.setText(R.id.tv_picked_need, "【" + Util.getString(R.string.dis_picked_need) + "】");
                baseViewHolder.setVisible(R.id.tv_picked_need, true);
            } else {
                baseViewHolder.setVisible(R.id.tv_picked_need, false);
            }
        }

    }
}
