/*
 * Runs picking for one wave. It loads the wave's goods grouped by storage position and shows one
 * pager page per position. Scans or typed counts become pick counts on goods, batches, detail rows
 * and the current position. Loading runs getAllWavePickGoods, setWaveData, getWavePositionList and
 * getPickGoodsByPosition. A scan runs scanGoods, searchGoods and setGoodsContext into wavePick or
 * pickByGoods, then calculationPickNum and setProgressBar. A submission sends only the increase
 * over the counts recorded at load, then copies current counts into those recorded ones. Finishing
 * runs waveFinish, doWaveFinish, optional printing and wavePickGo, which closes the screen. init
 * must run first because it creates the shared collections.
 */
package com.example.distribution.presenter.wave;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.activity.wave.WavePickByGoodsActivity;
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
import com.example.distribution.dialog.WavePickedHistoryDialog;
import com.example.distribution.model.wave.NewPickingModel;
import com.example.distribution.util.wave.WaveCancelCountUtil;
import com.example.distribution.view.NewPickingView;
import com.google.gson.reflect.TypeToken;
import df.jky.pda.common.bean.PositionsBean;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.example.distribution.activity.wave.LocalSetActivity;
import com.example.distribution.dialog.DisDialogUtil;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.TransportAreaBean;
import df.jky.pda.common.printManager.PrintPresenter;
import df.jky.pda.common.printManager.bean.DevicesBean;
import df.jky.pda.common.printManager.util.PrintServiceCache;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.widget.NoSlidingViewpager;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.config.PdaMenu;
import java.util.Collections;
import android.app.Activity;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.ConfigSetUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.SoundUtil;
import android.view.KeyEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import java.util.Iterator;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.example.distribution.bean.wave.wavelist.FilterWaveBean;
import com.example.distribution.features.secondarysorting.activity.TwoTimesSortingActivity;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.label.util.LabelCacheHelper;
import com.example.distribution.bean.wave.SwitchGoodsBean;
import df.jky.pda.common.addsn.GoodsAddSerialByPositionActivity;
import df.jky.pda.common.bean.GoodsStockBean;
import df.jky.pda.router.util.LogUtil;
import java.math.BigDecimal;
import java.util.Arrays;
import android.widget.ImageView;
import com.example.distribution.bean.repairgoods.CreatReplenishmentGoodsBean;
import com.example.distribution.bean.repairgoods.QuickCreateReplenishResultBean;
import com.example.distribution.bean.wave.WavePickProgressBean;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.widget.CopyTextView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewpager.widget.PagerAdapter;
import df.jky.pda.common.dialog.SearchPositionDialog;
import df.jky.pda.router.impl.AutoShowHideIcMoreListener;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WavePickingPresenter extends BasePresenter<NewPickingView> implements View.OnClickListener {
    private static final String WAVE_NEED_PICK_0 = "0";

    /**
     * Static, so one value is shared by every instance. The shortage tap in ListAdapter stores the
     * tapped sku here. automaticAllocation, doMarkOutOfStock and doPickGoodsFinish read it later,
     * when they mark, reassign or create a count plan.
     */
    private static String skuId;
    /**
     * Copied from dataBean in init. It is stamped on every submitted pick record and keys the
     * finish check, the finish request and the progress request.
     */
    private String waveId;
    /**
     * 波次还有多少未拣货
     */
    private double waveNeedPick;
    /**
     * Read from PrintCache in init and again on every onResume, so print timing, print mode and
     * bill type follow the latest settings.
     */
    private PrintBean printBean;
    /**
     * Built in getWavePositionList in server order and possibly reversed in setPositionData or
     * updatePositionList. Pager page i always shows positionList.get(i), so a reorder must be
     * followed by notifyDataSetChanged on pagerAdapter.
     */
    private List<NewWavePositionBean> positionList;//所有的点位
    //波次列表
    private BaseQuickAdapter<WaveDetailListBean, BaseViewHolder> adapter;
    /**
     * getGoodsList sets this to the list that allGoodsMap holds for the current position, not a
     * copy. Changes made through it also reach allGoodsList, which submissions and progress read.
     */
    private List<NewWaveGoodsBean.GoodsListBean> goodsList;//包含货位和所有商品
    //下一货位的商品集合
    private List<NewWaveGoodsBean.GoodsListBean> nextGoodsList;
    /**
     * Rebuilt from scratch by getPickGoodsAll and getPickGoods as the records to submit.
     * savePdGoods writes its current contents to the local cache.
     */
    private List<NewPickGoodsBean> pickGoodsList;//包含货位和所有商品
    /**
     * Records restored from the local cache by getRealmData. clearRealm replaces it with an empty
     * list and deletes the stored copy.
     */
    private List<NewPickGoodsBean> realmData;//需要保存数据库的realm集合
    /**
     * Column details of the goods row last bound by RecyclerViewAdapter. That row's
     * ConfirmByGoodsAdapter receives this list.
     */
    private List<WaveGoodDetailBean> waveGoodsDetailList;
    /**
     * One pager adapter instance for the whole screen. It is set on the ViewPager again whenever
     * positions are rebuilt or settings change.
     */
    private ListAdapter pagerAdapter;
    /**
     * Replaced each time ListAdapter builds a page. It and activityRecycleView always refer to the
     * most recently built page, and most notify calls go through it.
     */
    private RecyclerViewAdapter activityAdapter;// 分类适配器
    private RecyclerView activityRecycleView;// 分类列表
    /**
     * Column adapter of the last bound goods row. RecyclerViewAdapter gives it waveGoodsDetailList
     * right after creating it.
     */
    private ConfirmByGoodsAdapter byGoodsAdapter;
    /**
     * Batch adapter of the last bound goods row. Lock taps redraw through it.
     */
    private BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean, BaseViewHolder> batchAdapter;
    /**
     * Column count of the pane grid used by setRecycleView. onResume compares it with the settings
     * to decide whether to rebuild the page.
     */
    private int paneNum;
    /**
     * Snapshot of the submit mode. onResume compares it with the settings to detect a change.
     */
    private String confirmType;
    /**
     * Filled in init only when the no-check config is on and its type list contains "5" or "7". It
     * is matched with contains() against goods attribute text and against "gift".
     */
    private String automaticSortingType;//自动拣货类型
    /**
     * Tag texts set on hintDialog before it is shown. dialogListener switches on the same text to
     * tell a finish prompt from a reset prompt.
     */
    private static final String TAG_FINISH_PICK = "TAG_FINISH_PICK";
    private static final String TAG_PICK_FINISH = "TAG_PICK_FINISH";
    private static final String TAG_RESET_POSITION = "TAG_RESET_POSITION";
    /**
     * 出库设置
     */
    private PickSetBean pickSetBean;
    /**
     * doPickGoodsFinish sends this pick type to doRefreshAndJump after a position switch has
     * submitted the pending counts.
     */
    private static final String SWITCH_POSITION_PICK = "SWITCH_POSITION_PICK";
    /**
     * Target of a position switch. After the reload, doSelectedPosition pages to the position with
     * this name, compared without case, and clears it.
     */
    private String switchPositionName;//切换货位
    /**
     * Gather position of the last element seen in setWaveData. The finish dialogs show it when
     * storage space entry is on.
     */
    private String collectPosition;//集货动线


    /**
     * Points at an element of positionList, and scans add their count changes to its pickCount.
     * setWaveData sets it to null before a reload. scanGoods drops scans until doSelectedPosition
     * or a pager page makes a position current again.
     */
    private NewWavePositionBean currentPositionBean; //当前的货位
    /**
     * Goods last targeted by a scan, a typed count or serial entry. onActivityResult applies
     * returned serial numbers to this goods.
     */
    private NewWaveGoodsBean.GoodsListBean currentGoods; //当前的商品
    /**
     * 缺货商品
     */
    private NewWaveGoodsBean.GoodsListBean outOfStockGoods;
    /**
     * 缺货行号
     */
    private Set<OutOfStockListBean> outOfStockList;
    /**
     * Mirror of positionList for the position chooser. It holds the selected flag and the ok flag
     * that setPositionPick sets once a position's counts are submitted in full.
     */
    private List<PositionsBean> popupPositionList;//弹出所有的货位

    //跳转下一货位时的检索条码
    private String nextSerarchKey;
    /**
     * initHeadPopup rebuilds it on every onResume, so the print entry follows the current setting.
     */
    private HeadPopupWindow headPopupWindow; // 右上角弹窗

	/**
	 * One dialog serves both the reset prompt and the finish prompt. The tag set before show()
	 * tells dialogListener which one was confirmed.
	 */
	private HintDialog hintDialog;//提示弹窗
    private WavePickedHistoryDialog historyDialog;
    /**
     * Newest first, because ListAdapter inserts each visited position at index 0. The history
     * button shows a prefix of this list.
     */
    private List<NewWaveGoodsBean> historyGoodsList;
    private static final int GOODS_LIST_SIZE = 100;
    /**
     * Sum over all positions of picked count plus out-of-stock quantity. calculationPickNum
     * recomputes it before deciding whether to page on.
     */
    private double progressPickCount;// 位置拣货数量进度
    /**
     * Sum of all position needs, set in setPositionData and zeroed by resetPosition. It is the
     * denominator of the progress bar.
     */
    private double progressNeedPick;// 位置需求拣货数量
    /**
     * While false, building a pager page does not load that page's goods. getPickGoodsByPosition
     * sets the adapter once and then sets this true. onResume and resetPosition set it false so
     * the adapter is set again.
     */
    private boolean isFirst = false;
    //波次明细（排序单）
    private WaveDetailListBean data;
    /**
     * "0" keeps positions in loaded order and "1" reverses them. setPositionData reads it from the
     * "WAVE_POSITION_SORT" cache key, and updatePositionList flips it.
     */
    private String sort;
    /**
     * Request codes that onActivityResult checks: the serial entry result and the robot address
     * configuration result.
     */
    private static final int REQUEST_CODE_ADD_SERIAL = 0x2;
    private static final int REQUEST_CODE_SET_GICHIKA = 0x66;
    private static final int TAG_SEVEN = 0x7000000;
    //当前拣货成功的商品数据
    private String pickData;
    /**
     * Snapshots of the pick settings taken in onResume. Any difference from the current settings
     * triggers a rebuild of the position's goods.
     */
    private String pickStyle;
    /**
     * Set by resetPosition(). The next pickGoods call only clears it and returns, so the page move
     * made during a reset submits nothing.
     */
    private boolean resetPosition = false;
  /**
   * Set when dataBean's flag equals 1. RecyclerViewAdapter uses it to choose which of two style
   * settings decides whether the distribution view appears.
   */
  private boolean isSameGoods = false; // true 货位列表有相同的商品 反之没有
    private String pickStyleSameTyle;
    private String pickStyleTyle;
    /**
     * Snapshot of the auto-fill setting, compared in onResume with the current setting.
     */
    private boolean isAutoFillCount;

    //是否确认位置
    private boolean isConfirmPosition;
    /**
     * 是否拣货完成
     */
    private boolean isPickOk;
    /**
     * true 清除逻辑，刷新波次数量
     */
    private boolean markAndRemove;
    /**
     * Mark type chosen in the shortage dialog. "markAndMoveToWaitPick" and
     * "markAndMoveToSinglePick" go through setGoodsShortage, and any other value through onlyMark.
     */
    private String markType;    //缺货标记类型
    /**
     * Comma-separated row numbers sent with a shortage mark. The mark callbacks clear it when the
     * request completes or fails.
     */
    private String rowNos;//行号 两种类型都用到了
    /**
     * 缺货行号弹窗
     */
    private OutOfStockRowNoDialog outOfStockRowNoDialog;
    /**
     * Address entered in the print address dialog. With PC printing it must equal the serial of
     * one of the returned devices.
     */
    private String printAddress = "";
    /**
     * Quantity that one scan adds. It starts at 1, is replaced by the rate returned for a scanned
     * assist barcode, and batch picks add it per scan.
     */
    private double convert = 1;
    private static final int LINE_WIDTH = 2;  //进度条宽度
    /**
     * When true, a goods' count may only grow by scanning, unless JudgeBarcodeUtil.extraByCount
     * allows typing for its need. The count fields are then drawn gray.
     */
    private boolean pickCountAddByScan;
    /**
     * Turns on conversion between the goods unit and a selected unit, for both display and input.
     * getAllWavePickGoods also fetches unit lists before building positions when it is on.
     */
    private boolean allowSelectStorageUnit;//允许选择货品单位拣货
    /**
     * Adapter index of the goods row marked through manualSelection. manualSelectionRefresh
     * redraws that row.
     */
    private int outOfPosition;
    /**
     * Orders returned by doWaveFinish. wavePickGo passes them to WaveDirectDeliveryManager and
     * refuses to continue when the list is empty.
     */
    private List<WavePickOkBean> waveOrderList;
    /**
     * When true, every barcode, main barcodes included, goes through searchGoods. When false,
     * scanGoods first compares the scan with each goods' base main barcode.
     */
    private boolean isAutoMatchMainBarcode = false;
    /**
     * Set from config. It lets wavePickGo offer direct delivery once, right after a finish.
     */
    private boolean isDirectDelivery;
    private ScanPrintAddressDialog addressDialog;
    /**
     * True between a scan and the pick it causes. In "仅扫描一次" mode it makes wavePick and
     * wavePickByGoods count the whole remaining need. wavePick sets it back to false.
     */
    private boolean isScan = false;//是否扫描进入拣货发货
    private boolean isNeedConfirmation = false;//是否扫描货架码进入拣货发货
    private final String IS_TRUE = "1";
    private final String SCAN_LOCATION = "扫描货位跳转";
    /**
     * When true, getGoodsList sets confirmGoods on goods that have a sku barcode, so typed counts
     * are refused until the goods is scanned.
     */
    private boolean isNeedConfirmationGoods=false;
    /**
     * Set in init when the no-check type list contains "5". It turns on automaticSorting and
     * updateGiveaway.
     */
    private boolean automaticPicking=false;
    private static final String SLIDE_LEFT="left";
    private static final String SLIDE_RIGHT="right";
	/**
	 * Batch chooser, opened when a batch goods has several batches and none is locked, or when the
	 * locked batch is full.
	 */
	private BatchDialog<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> pickBatchDialog;//拣货批次弹窗
    //批次信息
    private List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchList;
    /**
     * All positions with their goods as the server returned them. setWaveData replaces it
     * wholesale, and submissions and progress walk it.
     */
    private List<NewWaveGoodsBean> allGoodsList;//包含货位所有商品
    /**
     * Maps a positions id to that position's goods list, sharing the same list objects as
     * allGoodsList. resetPosition replaces the map; setWaveData only adds to it.
     */
    private Map<String, List<NewWaveGoodsBean.GoodsListBean>> allGoodsMap;//所有商品 放在map存着
    /**
     * Rows returned by the manual out-of-stock dialog, carrying their out-of-stock flags and
     * quantities.
     */
    private List<WaveDetailListBean> waveDetailListBeans;
    /**
     * JSON snapshot of goodsList taken after a manual mark. refreshQuantityBeforeCulling replays
     * its unsent increases after the reload and then clears it.
     */
    private String currentExcludeGoods=null;
    /**
     * Label text resolved from resources once. When doPickGoodsFinish receives this text as its
     * pick type, it reassigns the shortage after submitting.
     */
    private final String ALLOCATION_OF_FREIGHT= Util.getString(R.string.dis_distribution_of_goods);
    /**
     * Set to "1" when getWaveProgress reports nothing picked yet. It is sent with every submission
     * and set to "0" after any successful one.
     */
    private String isFirstPick="0";
    /**
     * Detail rows of the goods row being bound. RecyclerViewAdapter sets it just before
     * initAdapter reads it.
     */
    private List<WaveDetailListBean> waveDetailList;
    /**
     * 暂存加密id
     */
    private Set<String> requestIds;
    private static final String PICK_TYPE_FINISH = "finish";//完成
    private static final String PICK_STYLE_PICK = "pick";//拣货
    /**
     * Wave status value that means picking is finished. Most checks in this class compare
     * getWaveStatus() with the literal 2.
     */
    private static final int STATUS_PICK_FINISH = 2;//拣货完成状态
    private static final int WAVE_PICK_TYPE_PAUSE = 1;//暂停
    private static final int WAVE_PICK_TYPE_PICK_OK = 2;//拣货完成
    private static final int WAVE_PICK_TYPE_AUTO_FINISH = 3;//拣货发货完成
    /**
     * 当前波次的所有数据
     */
    private WaveBean dataBean;
    /**
     * Counts print completions. With bill type "物流单与发货单" the print listener leaves only on the
     * second completion; startPrintWave resets the count.
     */
    private int printPrintingTimes=0;//是打印次数
    private PrintWaveManager printWaveManager;
    /**
     * getTransportAreaName sets it only when every returned area has the same name. The finish
     * dialogs show it as the default storage space.
     */
    private String transportAreaName;//集货区域名称
    /**
     * Storage space text taken from the finish dialogs and sent with the waveFinish request.
     * completePicking resets it to empty.
     */
    private String storageSpace;//暂存区
    /**
     * True from resetPosition until getGoodsList finishes, so autoFillGoodsCount leaves counts
     * alone while a reset reloads.
     */
    private boolean isRestPosition=false;//判断是否休息
    /**
     * When true, wavePickGo opens the secondary sorting screen for this wave instead of going back
     * to the list.
     */
    private boolean isToTwoPick;//boolean 判断是否跳转到二次拣货
    private final String excessSubCode="0051510003";
    private PrintTypeSetBean printTypeSetBean;
    /**
     * Share of the need that is done, computed in setProgressBar and capped at 1. pickOkFinish
     * skips the password check when it is 1.
     */
    private float progress = 0;
    //是否手动完成拣货
    private boolean finishByHandMovement;

    /**
     * Created at most once, in wavePickGo. Once it is set, a later wavePickGo call takes the plain
     * leave path.
     */
    private WaveDirectDeliveryManager deliveryManager;
    /**
     * Read once. When false, savePdGoods does nothing, and only server-side counts survive leaving
     * the screen.
     */
    private final boolean cacheOperateData =  CacheOperateDataHelper.isCacheOperateData();
    /**
     * Sum of pick numbers restored from the local cache during the last getRealmData call.
     */
    double realmPickCount=0;
    /**
     * 机器人拣货返回数据回掉
     */
    private RespCallBack mRespCallBack;
    private final NewPickingModel newPickingModel;
    /**
     * Bill type to print. Quick codes set a one-off value, and doPrintWave sets it back to
     * printBean's bill type after each print.
     */
    private String orderType;//订单类型

    public WavePickingPresenter() {
        newPickingModel = new NewPickingModel();
    }

    @Override
    public void init() {
        // Every collection is created before the first request goes out, because later callbacks
        // add to and clear them without null checks.
        positionList = new ArrayList<>();
        popupPositionList = new ArrayList<>();
        goodsList = new ArrayList<>();
        pickGoodsList = new ArrayList<>();
        realmData = new ArrayList<>();
        waveGoodsDetailList = new ArrayList<>();
        requestIds = new HashSet<>();
        outOfStockList = new HashSet<>();
        allGoodsList = new ArrayList<>();
        allGoodsMap = new HashMap<>(16);
        historyGoodsList = new ArrayList<>();
        pickBatchDialog = new BatchDialog<>(getView().getActivity());
        // The wave arrives as JSON in the "DATALIST" intent extra. Its status, ids, number and
        // owner are read throughout the class.
        dataBean = GsonUtil.gsonToBean(getView().getActivity().getIntent().getStringExtra("DATALIST"), WaveBean.class);
        isSameGoods = dataBean.getIsSameGoods() == 1;
        printBean = PrintCache.getPrint();
        pickSetBean = PickSetCache.getPickSetBean();
        // Pane size and submit mode are copied here so that onResume can compare them with the
        // current settings.
        paneNum = pickSetBean.getPaneSize();
        confirmType = pickSetBean.getPickSubmit();
        if (dataBean != null) {
            waveId = dataBean.getWaveId();
            boolean fromSearch = getView().getActivity().getIntent().getBooleanExtra("fromSearch", false);
            // The summary of cancelled orders appears only when the screen was opened from search
            // and the wave has at least one cancelled order.
            if (fromSearch) {
                if (dataBean.getCancelCount() > 0) {
                    WaveCancelCountUtil.showCancelWaveOrder(waveId, getView().getActivity());//显示波次单取消商品订单统计
                }
            }
        }
        if (IS_TRUE.equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
        pagerAdapter = new ListAdapter();
        historyDialog = new WavePickedHistoryDialog(getView().getActivity());
        initHeadPopup();
        // Opened here and closed in onDestroy. The local pick cache is read and written through
        // RealmUtil in between.
        RealmUtil.open();
        hintDialog = new HintDialog(getView().getActivity());
        addressDialog = new ScanPrintAddressDialog(getView().getActivity());
        // The header menu button opens headPopupWindow, anchored at the button view.
        getView().addRightButton(R.mipmap.common_ic_menu, v -> headPopupWindow.show(v));
        // Position scanning is required only when its config equals "1" and the configured type
        // list contains "pick_by_wave".
        if (IS_TRUE.equals(UserCache.getCfgValue(UserConfigKeys.CFG_SCAN_POSITION)) && UserCache.getCfgValue(UserConfigKeys.CFG_SCAN_POSITIONTYPE).contains("pick_by_wave")) {
            isNeedConfirmation = true;//判断是否开启扫描货位
        }
        isNeedConfirmationGoods = JudgeBarcodeUtil.needScanBarcodeFirst("wave");
        // Both checks use contains() on the type list: "5" turns on automatic picking, and either
        // "5" or "7" loads the goods types used for automatic selection.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_BNOTCHECKGOOD))){
            String cfgValue = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_NOTCHECK_TYPE);
            if (cfgValue.contains("5")){
                automaticPicking = true;//自动拣货
                automaticSortingType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            }
            if (cfgValue.contains("7")){
                automaticSortingType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            }
        }

        // These two requests run independently, and either may answer first. The goods load builds
        // the pages; the progress call only sets isFirstPick.
        getAllWavePickGoods();
        getWaveProgress();
        orderType = printBean.getWaveBillType();
        printTypeSetBean = PrintTypeCache.getPrint();
        // initPrint may start printing at once when printing at start is configured. initView then
        // wires clicks, the scan box and the dialogs.
        initPrint();
        initView();
        // Main barcode auto matching applies only when it is enabled and its scope list contains
        // "wave".
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))){
            isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("wave");
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_WAVE_PICK_FINISH_DIRECT_DELIVERY))){
            isDirectDelivery=true;
        }
        // Scan-only counting is decided per owner and per store for type "8".
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("8", dataBean.getOwnerId(), DFCacheHelper.getStore());
        // Runs last, so a robot connection, when enabled, is registered after the rest of the
        // screen is ready.
        checkRobotPick();
    }


    private void initPrint() {
        printWaveManager = new PrintWaveManager(getView().getActivity(), dataBean.getWaveId(), dataBean.getWaveNo());
        // Each print completion reaches this listener. It leaves the screen only when printing is
        // set for finish time and the wave has just been finished.
        printWaveManager.setOnPrintListener(() -> {
            if ("拣货完成".equals(printBean.getWavePrintTime())) {
                if (isPickOk) {

                    // With both bill types two completions arrive, so the screen is left on the
                    // second one. Any other bill type leaves on the first completion.
                    if ("物流单与发货单".equals(printBean.getWaveBillType())) {
                        printPrintingTimes += 1;
                        if (printPrintingTimes == 2){
                            wavePickGo();//拣货完成
                        }
                    }else {
                        wavePickGo();
                    }

                }
            }
        });
        // Printing at start runs only when the print button setting is on, the timing is "开始拣货",
        // and isPrint() does not return true for this wave.
        if (printBean.isWaveSetBtn()){
            if ("开始拣货".equals(printBean.getWavePrintTime())){
                if (isPrint()) return;
                startPrintWave();
            }
        }
    }

    /**
     * 检查是否进入机器人拣货，未配置吉客卡地址时跳转到配置页面
     */
    private void checkRobotPick() {
        ServiceUrlBean serviceUrl = ServiceUrlCache.getServiceUrl();
        if (serviceUrl.isOpenGichika()) { //当机器人拣货开关为开时
            String gichika = serviceUrl.getGichika();
            // Without a configured address the operator is sent to the configuration screen.
            // onActivityResult calls this method again when that screen returns RESULT_OK.
            if (TextUtils.isEmpty(gichika)) {
                Util.playFail();
                DFToast.toast(R.string.dis_config_gichika_url_tip);
                ARouter.getInstance().build("/app/setGichika").navigation(getView().getActivity(), REQUEST_CODE_SET_GICHIKA);
                return;
            }
            //如果吉客卡地址已配置，则将socket地址设置好，等待机器人端发送拣货数据
            RobotManager.getInstance().setSocketUrl(gichika);
            // Robot replies arrive here, and only PDA_WAVE_PICKING is handled. An empty goods list
            // means the robot has just started. A non-empty list means it has finished, and
            // robotFinishPick submits its counts.
            mRespCallBack = (operateType, respJson) -> {
                if (operateType == OperateTypeEnum.PDA_WAVE_PICKING) {
                    //接收机器人传递过来的拣货数据
                    ReqDataBean<RobotWaveGoodsBean> resp = GsonUtil.fromJson(respJson, new TypeToken<ReqDataBean<RobotWaveGoodsBean>>() {
                    }.getType()); //Gson反序列化数据
                    if (resp != null) {
                        RobotWaveGoodsBean bean = resp.getData();
                        Util.playSuccess();
                        if (CollectionUtil.isEmpty(bean.getGoodsList())) {
                            DFToast.toast(R.string.dis_robot_start_wave_pick);
                        } else {
                            DFToast.toast(R.string.dis_robot_wave_pick_finish);
                            //机器人拣货,自动完成拣货,传递商品信息
                            robotFinishPick(bean, bean.getGoodsList());
                        }
                    }
                }
            };
            // Registering for this one type limits which replies reach mRespCallBack. onDestroy
            // unregisters it.
            List<OperateTypeEnum> list = new ArrayList<>(); //创建一个List集合，用来保存自己的操作类型(WebSocket)
            list.add(OperateTypeEnum.PDA_WAVE_PICKING); //添加类型(添加自己的操作类型)
            RobotManager.getInstance().registerRespCallBack(mRespCallBack, list);

            //发数据给机器人
            loadAllGoodsForRobot();
        }
    }

    /**
     * 机器人拣货，完成拣货
     *
     * @param goodsList      商品列表
     * @param waveGoodDetail 波次信息
     */
    private void robotFinishPick(RobotWaveGoodsBean waveGoodDetail, List<RobotWaveGoodsBean.GoodsListBean> goodsList) {
        // Builds one record per robot line with a positive count and takes the wave id from the
        // robot data. Lines with zero or negative counts are dropped.
        List<NewPickGoodsBean> robotGoodsList = new ArrayList<>();
        String waveId = waveGoodDetail.getWaveId();
        for (RobotWaveGoodsBean.GoodsListBean bean : goodsList) {
            if (bean.getPickNum() <= 0) continue;
            NewPickGoodsBean item = new NewPickGoodsBean();
            item.setBatchNo(bean.getBatchNo());
            item.setPickNum(bean.getPickNum());
            item.setPositionsId(bean.getPositionsId());
            item.setWaveId(waveId);
            item.setSkuId(bean.getSkuId());
            robotGoodsList.add(item);
        }
        // Type "1" makes doPickGoodsFinish call waveFinish("pick") after a successful submit, so a
        // robot result also finishes the wave.
        doPickGoodsFinish(IS_TRUE, GsonUtil.toJson(robotGoodsList));
    }

    /**
     * 当拣货时加载商品信息，并将拣货数据、波次信息发送给机器人
     */
    private void loadAllGoodsForRobot() {
        // A finished wave has nothing left to send to the robot.
        if (dataBean.getWaveStatus() == STATUS_PICK_FINISH) return;
        newPickingModel.getAllGoodsInfo(String.valueOf(dataBean.getWaveId()), new DFHttpCallBack<DFResponse<RobotWaveGoodsBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<RobotWaveGoodsBean> dfResponse) {
                if (dfResponse.getCode() == 200) {
                    RobotWaveGoodsBean waveGoodsBean = dfResponse.getResult().getData();
                    if (waveGoodsBean == null) return;
                    DFToast.toast(R.string.common_send_data_to_robot);
                    // A failed send opens a non-cancelable dialog whose confirm action resends the
                    // same data with this same callback. Every further failure offers another
                    // retry.
                    RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_WAVE_PICKING, waveGoodsBean), new CallBack<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            Util.playSuccess();
                            DFToast.toast(R.string.dis_send_wave_pick_data_to_robot);
                        }

                        @Override
                        public void onFail(String s) {
                            Util.playFail();
                            String reason = String.format(WavePickingPresenter.this.getString(R.string.common_send_data_to_robot_fail_reason_format), s);
                            // A sub code of "1" selects the connection-failure title; any other
                            // code selects the general failure title.
                            String title = "1".equals(getSubCode()) ? WavePickingPresenter.this.getString(R.string.common_send_data_to_robot_conn_fail) : WavePickingPresenter.this.getString(R.string.common_send_data_to_robot_fail);
                            Dialog dialog = DialogUtil.confirm(WavePickingPresenter.this.getView().getActivity(), title, reason, v -> {
                                DFToast.toast(R.string.common_send_data_to_robot);
                                RobotManager.getInstance().sendReqToRobot(ReqDataBean.newInstance(OperateTypeEnum.PDA_WAVE_PICKING, waveGoodsBean), this);
                            }, null);
                            if (dialog != null) {
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);
                            }
                        }
                    });
                } else {
                    onError(ResponseUtil.error(dfResponse));
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    // 需要先扫描货位时提示扫描货位码，否则提示扫描商品条码
    private void setConfirmPositionHint() {
        // The hint shows what the code expects next: the position code while confirmation is
        // pending, otherwise a goods barcode or a row number.
        if (isNeedConfirmation && !isConfirmPosition) {
            getView().getScanEditText().setHint(Util.getString(R.string.common_please_scan_location_code));
        } else {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode) + Util.getString(R.string.dis_field_number));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings are read again on every resume, because the local settings screen can change
        // them while this screen is paused.
        printBean = PrintCache.getPrint();
        pickSetBean = PickSetCache.getPickSetBean();
        orderType = printBean.getWaveBillType();
        // In by-goods mode the operator is offered the by-goods screen, which receives the same
        // wave JSON. Confirming closes this screen.
        if ("byGoods".equals(pickSetBean.getWavePickMode())) {
            DialogUtil.confirm(getView().getActivity(), getString(R.string.common_pick_to_goods_mode), v -> {
                getView().getActivity().startActivity(new Intent(getView().getActivity(), WavePickByGoodsActivity.class).putExtra("DATALIST", GsonUtil.gsonString(dataBean)));
                getView().getActivity().finish();
            });
        }
        initHeadPopup();


        // A change in pane size, submit mode, either style setting, pick style or auto-fill
        // rebuilds the current position's goods.
        if (paneNum != pickSetBean.getPaneSize() || !pickSetBean.getPickSubmit().equals(confirmType) ||
                !ObjectUtil.equals(pickStyleTyle, pickSetBean.getWavePickStytle()) ||
                !ObjectUtil.equals(pickStyleSameTyle, pickSetBean.getWavePickStyleSame()) || !pickSetBean.getPickStyle().equals(pickStyle)
                || isAutoFillCount != pickSetBean.isAutoFillCount()) {
            // pickStyle is null until the first pass through here, so the first resume only
            // records the settings. Later changes also drop the locally cached counts, which were
            // built under the old settings.
            boolean settingsChanged = pickStyle != null;
            paneNum = pickSetBean.getPaneSize();
            confirmType = pickSetBean.getPickSubmit();
            pickStyleTyle = pickSetBean.getWavePickStytle();
            pickStyle = pickSetBean.getPickStyle();
            pickStyleSameTyle = pickSetBean.getWavePickStyleSame();
            isAutoFillCount = pickSetBean.isAutoFillCount();
            // autoFillGoodsCount runs before the rebuild, so a newly enabled auto-fill is applied
            // to every position.
            autoFillGoodsCount();
            if (settingsChanged) {
                clearRealm();
            }
            // Clearing isFirst makes getPickGoodsByPosition set the pager adapter again, which
            // rebuilds the page with the new layout.
            isFirst = false;
            getPickGoodsByPosition();
        }
        setConfirmPositionHint();
        setInterfaceDisplay();

        // The history icon follows the setting on every resume.
        getView().getIvCheckHistory().setVisibility(!pickSetBean.isShowPickingHistory() ? View.GONE : View.VISIBLE);
    }

    private void autoFillGoodsCount() {
        //非休息的情况下自动填充本次拣货数量
        if (!isRestPosition) {
            // Sets every pick count to its need at each level: the position group, goods, batches,
            // detail rows and column details. The position entries in positionList are not changed
            // here.
            if (pickSetBean.isAutoFillCount()) {
                for (NewWaveGoodsBean newWaveGoodsBean : allGoodsList) {
                    newWaveGoodsBean.setPickCount(newWaveGoodsBean.getNeedPick());
                    if (!CollectionUtil.isEmpty(newWaveGoodsBean.getGoodsList())) {
                        List<NewWaveGoodsBean.GoodsListBean> goodsListBeans = newWaveGoodsBean.getGoodsList();
                        for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsListBeans) {
                            goodsListBean.setPickCount(goodsListBean.getNeedPick());
                            if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                                List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchInfoListBeans = goodsListBean.getBatchInfoList();
                                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : batchInfoListBeans) {
                                    batchInfoListBean.setBatchPick(batchInfoListBean.getBatchAmount());
                                }
                            }
                            if (!CollectionUtil.isEmpty(goodsListBean.getWaveDetailList())) {
                                List<WaveDetailListBean> waveDetailListBeans = goodsListBean.getWaveDetailList();
                                for (WaveDetailListBean waveDetailListBean : waveDetailListBeans) {
                                    waveDetailListBean.setPickCount(waveDetailListBean.getNeedPick());
                                }
                            }
                            if (!CollectionUtil.isEmpty(goodsListBean.getWaveGoodDetailDTOList())) {
                                List<WaveGoodDetailBean> waveGoodDetailBeans = goodsListBean.getWaveGoodDetailDTOList();
                                for (WaveGoodDetailBean waveGoodDetailBean : waveGoodDetailBeans) {
                                    waveGoodDetailBean.setPickCount(waveGoodDetailBean.getNeedPick());
                                }
                            }
                        }
                    }
                }
                // setProgressBar reads the goods counts just filled, so its finish check sees the
                // new totals.
                setProgressBar();
            }
        }
    }

    private void setInterfaceDisplay() {

        // The next-position bar appears in scan-to-jump or automatic picking mode, and only while
        // another page follows the current one.
        if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType()) || pickSetBean.isAutomaticPicking()) {
            getView().getLayoutNextPosition().setVisibility(View.VISIBLE);
            getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_location_or_goods_barcode));
            if (positionList != null && getView().getViewPager().getCurrentItem() + 1 < positionList.size()) {
                setPositionText();
            } else {
                getView().getLayoutNextPosition().setVisibility(View.GONE);
            }
        } else {
            getView().getLayoutNextPosition().setVisibility(View.GONE);
        }
        if (pickSetBean.isPickingProgress()) {
            getView().getLayoutProgress().setVisibility(View.VISIBLE);
            getView().getLayoutTvProgress().setVisibility(View.VISIBLE);
        } else {
            getView().getLayoutProgress().setVisibility(View.GONE);
            getView().getLayoutTvProgress().setVisibility(View.GONE);
        }

        // The transport area is fetched only while storage space entry is on and no area name is
        // known yet.
        if (pickSetBean.isStorageSpace() && TextUtils.isEmpty(transportAreaName)) {
            getTransportAreaName();
        }
    }

    private void setPositionText() {
        // Expects a page after the current one, which callers check first. It shows the next
        // position's name and remaining count; need 5 with 2 picked gives "name*3".
        NewWavePositionBean newWavePositionBean = positionList.get(getView().getViewPager().getCurrentItem() + 1);
        getView().getTvPosition().setText(newWavePositionBean.getPositionsName() + "*" + CountUtil.countToStr(newWavePositionBean.getNeedPick() - newWavePositionBean.getPickCount()));
    }

    private void checkField() {
        // Shows the tvWith hint when the current and next positions each hold exactly one goods
        // row and both rows have the same row numbers with the same needs, in the same order.
        boolean is = false;
        if (!CollectionUtil.isEmpty(goodsList) && !CollectionUtil.isEmpty(nextGoodsList) && goodsList.size() == 1 && nextGoodsList.size() == 1) {
            List<WaveDetailListBean> nowData = goodsList.get(0).getWaveDetailList();
            List<WaveDetailListBean> nextData = nextGoodsList.get(0).getWaveDetailList();
            if (!CollectionUtil.isEmpty(nowData) && !CollectionUtil.isEmpty(nextData) && nowData.size() == nextData.size()) {
                // Each side is flattened to text by appending row number then need. Rows 3 (need
                // 2) and 5 (need 1) give "32.051.0", and equal texts set the flag.
                StringBuilder stringBuilder = new StringBuilder();
                for (WaveDetailListBean waveDetailBean : nowData) {
                    stringBuilder.append(waveDetailBean.getRowNo()).append(waveDetailBean.getNeedPick());
                }
                StringBuilder stringBuilder1 = new StringBuilder();
                for (WaveDetailListBean waveDetailBean : nextData) {
                    stringBuilder1.append(waveDetailBean.getRowNo()).append(waveDetailBean.getNeedPick());
                }
                if (stringBuilder.toString().equals(stringBuilder1.toString())) {
                    is = true;
                }
            }
        }
        if (is) {
            getView().getTvWith().setVisibility(View.VISIBLE);
        } else {
            getView().getTvWith().setVisibility(View.GONE);
        }
        // Also loads the transport area, the same way setInterfaceDisplay does.
        if (pickSetBean.isStorageSpace() && TextUtils.isEmpty(transportAreaName)) {
            getTransportAreaName();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // "Next position" wraps through rightCheckPickGoods on the last page and moves one page
        // forward anywhere else.
        if (v.getId() == R.id.tv_next_position) { //下一个货位
            //进到此方法必有货位可跳转
            if (getView().getViewPager().getCurrentItem() + 1 == positionList.size()) {
                rightCheckPickGoods();
            } else {
                nextPosition();
            }
        } else if (v.getId() == R.id.tv_reset_position) { //重置货位
            // Reset is offered only before the wave is finished. Confirming goes through the
            // "TAG_RESET_POSITION" case in dialogListener.
            if (dataBean.getWaveStatus() != 2) {
                hintDialog.setTitle(Util.getString(R.string.dis_picking_reset_tips));
                hintDialog.setTag("TAG_RESET_POSITION");
                hintDialog.setAttachText("");
                hintDialog.setRlScanEditTextGone();
                hintDialog.show();
            }
        } else if (v.getId() == R.id.tv_on_location) { // 切换货位
            // The chooser lists popupPositionList. The chosen index goes to jumpPosition, which
            // refuses it in bit-by-bit mode when the current position is unfinished.
            DialogUtil.showPositions(popupPositionList, getView().getTvOnLocation(), position -> jumpPosition(position));
        } else if (v.getId() == R.id.layoutNextPosition) { // 点击下一货位
            nextPosition();
        } else if (v.getId() == R.id.tvWith) {
            DFToast.toast(R.string.dis_next_position_has_same_dist);
        } else if (v.getId() == R.id.btnPickOk) {
            // The finish button submits everything through the no-argument outOfStockGoods, which
            // shows the out-of-stock rows first when there are any.
            outOfStockGoods();
        } else if (v.getId() == R.id.iv_check_history) {
            if (!CollectionUtil.isEmpty(historyGoodsList)) {
                // Shows at most the configured number of recent positions, newest first; an unset
                // or non-positive setting means 3. With 5 entries and a setting of 2, entries 0
                // and 1 are shown.
                int historyNums = (int) CountUtil.countToDouble(pickSetBean.getPickingRecordsNum());
                if (historyNums <= 0) {
                    historyNums = 3;
                }
                List<NewWaveGoodsBean> showList = new ArrayList<>();
                if (historyGoodsList.size() < historyNums) {
                    showList.addAll(historyGoodsList);
                } else {
                    showList.addAll(historyGoodsList.subList(0, historyNums));
                }
                historyDialog.setData(showList);
                historyDialog.show();
            }
        }
    }

    private void rightCheckPickGoods() {

        int currentPosition = getView().getViewPager().getCurrentItem();
        // From the first page this goes to the second. From the last page it goes to the first
        // position whose picked count differs from its need. Between them it moves one page
        // forward.
        if (currentPosition == 0) { //如果当前需要跳转的是第一个货位
            jumpPosition(currentPosition + 1);
        } else if (currentPosition == positionList.size() - 1) { //如果当前需要跳转的是最后一个货位
            int position = 0;
            // Needs and picks of 5/5, 3/1 and 2/2 stop the loop at index 1. If every position is
            // complete, position ends as the last index and the pager stays there.
            for (int i = 0; i < positionList.size(); i++) {
                position = i;
                NewWavePositionBean newWavePositionBean = positionList.get(i);
                if (!DoubleUtil.equals(newWavePositionBean.getNeedPick(), newWavePositionBean.getPickCount())) {
                    break;
                }
            }
            jumpPosition(position);
        } else { //中间情况 直接跳
            jumpPosition(currentPosition + 1);
        }
    }

    private void leftCheckPickGoods() {
        int size = positionList.size();
        int currentPosition = getView().getViewPager().getCurrentItem();
        // Mirror of rightCheckPickGoods. From the last page it goes back one page. From the first
        // page it searches from the end toward index 1 for an unfinished position. Otherwise it
        // goes back one page.
        if (currentPosition == size - 1) { //如果当前需要跳转的是最后一个货位
            jumpPosition(currentPosition - 1);
        } else if (currentPosition == 0) { //如果当前需要跳转的是第一个货位
            int position = size;
            // The loop stops at index 1, so when every position from the end down to 1 is
            // complete, the jump target is 1.
            for (int i = positionList.size() - 1; i > 0; i--) {
                position = i;
                NewWavePositionBean newWavePositionBean = positionList.get(i);
                if (!DoubleUtil.equals(newWavePositionBean.getNeedPick(), newWavePositionBean.getPickCount())) {
                    break;
                }
            }
            jumpPosition(position);
        } else { //中间情况 直接跳
            jumpPosition(currentPosition - 1);
        }
    }

    private void initView() {
        getView().getTvNextPosition().setOnClickListener(this);
        getView().getTvResetPosition().setOnClickListener(this);
        getView().getTvOnLocation().setOnClickListener(this);
        getView().getLayoutNextPosition().setOnClickListener(this);
        getView().getTvWith().setOnClickListener(this);
        getView().getBtnPickOk().setOnClickListener(this);
        getView().getIvCheckHistory().setOnClickListener(this);
        // search() installs the scan listener and dialogListener the dialog handlers. Both must be
        // in place before the first scan or dialog.
        search();
        dialogListener();
        // Submitting the address dialog stores the address and prints. An empty address keeps the
        // dialog open with an error.
        addressDialog.setSubmitOnclicklistener(v -> {
            String address = addressDialog.getEdittext();
            printAddress = address;
            if (TextUtils.isEmpty(address)) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_printer_service_addr));
                return;
            }
            addressDialog.dismiss();
            // With PC printing, the address must equal the serial of a device the print service
            // returns. That device is cached and printing starts.
            if (printTypeSetBean.isPrintByPc()) {
                PrintPresenter.getPcSocketDevices(getView().getActivity(), new CallBack<List<DevicesBean>>() {

                    private boolean matchPrintService = false;

                    @Override
                    public void onSuccess(List<DevicesBean> devicesBeans) {
                        if (devicesBeans != null && devicesBeans.size() > 0) {
                            for (DevicesBean devicesBean : devicesBeans) {
                                if (printAddress.equals(devicesBean.getSn())) {
                                    matchPrintService = true;
                                    PrintServiceCache.putPrintService(devicesBean);
                                    //查询可用打印机后，点击打印
                                    doPrintWave();
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // onComplete runs after the device list has been handled. When no device
                        // matched, the dialog reopens with an empty field.
                        if (!matchPrintService) {
                            ToastUtil.toastFail(R.string.dis_scan_validate_print_service_addr);
                            addressDialog.setScanEditText("");
                            addressDialog.show();
                        }
                    }
                });
            } else {
                // Without PC printing, the typed address goes straight to the print manager.
                printWaveManager.setPrintAddress(printAddress);
                doPrintWave();
            }
        });
        // The activity's back control runs doBack, like the hardware back key.
        getView().getActivity().getBack().setOnClickListener(v -> {
            doBack();
        });
    }


    private void doBack() {
        // Leaving clears the finished and secondary sorting flags, so wavePickGo takes the plain
        // exit and the print listener does not fire a leave.
        isPickOk = false;
        isToTwoPick = false;
        // The current page's goods are saved as JSON for getPickGoods.
        pickData = GsonUtil.gsonString(goodsList);
        String pickGoods = getPickGoodsAll();
        // Unresolved out-of-stock rows, or unsent increases on an unfinished wave, need a
        // confirmation, after which counts are submitted as a suspend (type 1). Otherwise the
        // screen is left at once.
        if (!CollectionUtil.isEmpty(outOfStockList) || (!TextUtils.isEmpty(pickGoods) && dataBean.getWaveStatus() != 2)) {
            Util.playFail();
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.dis_wave_picking_return_tips), v -> outOfStockGoods(1));
        } else {
            wavePickGo();
        }
    }

    private void initViewPager() {
        // changeView records the latest swipe direction. getCurrentPageIndex then submits the
        // page's counts; page events less than 500 ms apart submit once.
        getView().getViewPager().setsCallback(new NoSlidingViewpager.SlideCallback() {
            boolean isLeft = false;
            boolean isRight = false;

            @Override
            public void changeView(boolean isLeft, boolean isRight) {
                this.isLeft = isLeft;
                this.isRight = isRight;
            }

            @Override
            public void getCurrentPageIndex(int pageIndex) {

                if (!OnClickUtils.isFirstClick500()) {
                    return;
                }

                // Anything other than a pure right swipe counts as "left". pickGoods uses the
                // direction only to choose its bounds check on the index.
                if (isLeft || !isRight) {
                    //向左滑动
                    pickGoods("left", pageIndex);
                } else {
                    //向右滑动
                    pickGoods("right", pageIndex);
                }
            }
        });

        // The edge listeners, which wrap around, are installed only when there is more than one
        // position.
        if (!CollectionUtil.isEmpty(positionList) && positionList.size() > 1) {
            getView().getViewPager().setOnSideListener(new NoSlidingViewpager.OnSideListener() {
                @Override
                public void onLeftSide() {
                    leftCheckPickGoods();
                }

                @Override
                public void onRightSide() {
                    rightCheckPickGoods();
                }
            });
        }

    }

    private void initHeadPopup() {
        // Labels are built on every call, and the print entry exists only when the print button
        // setting is on. The click handler therefore matches by label text, not by index.
        List<String> menuNames = new ArrayList<>();
        menuNames.add(Util.getString(R.string.dis_local_configuration));
        menuNames.add(Util.getString(R.string.dis_suspension_of_picking));
        menuNames.add(Util.getString(R.string.dis_complete_picking));
        if (printBean.isWaveSetBtn()) {
            menuNames.add(Util.getString(R.string.dis_print_document));
        }
        menuNames.add("反向拣货");


        headPopupWindow = new HeadPopupWindow(menuNames);
        headPopupWindow.initPope();
        headPopupWindow.setOnItemClicklistener(position -> {
            String menuName = menuNames.get(position);
            if (Util.getString(R.string.dis_local_configuration).equals(menuName)) {
                getView().getActivity().startActivity(new Intent(getView().getActivity(), LocalSetActivity.class));
            } else if (Util.getString(R.string.dis_suspension_of_picking).equals(menuName)) {
                // Suspend and print go through OnClickUtils, so a double tap runs them once.
                if (OnClickUtils.isFirstClick()) {
                    outOfStockGoods(1);
                }
            } else if (Util.getString(R.string.dis_complete_picking).equals(menuName)) {
                // Marking the finish as manual changes the texts and actions waveFinish offers
                // when new items were added to the wave.
                finishByHandMovement = true;
                outOfStockGoods(2);
            } else if (Util.getString(R.string.dis_print_document).equals(menuName)) {
                if (OnClickUtils.isFirstClick()) {
                    // isPickOk false keeps the print listener from leaving the screen after a
                    // manual print.
                    isPickOk = false;
                    startPrintWave();
                }
            } else if ("反向拣货".equals(menuName)) {
                updatePositionList();
            }
        });
    }

    /**
     * @Description 反向排序货位列表
     */
    private void updatePositionList() {
        // When sort is "1", both lists become ascending by position and sort becomes "0".
        // Otherwise both become descending and sort becomes "1".
        if (CollectionUtil.isEmpty(positionList)) {
            return;
        }

        if ("1".equals(sort)) {
            sort = "0";
            //根据position 升序
            Collections.sort(positionList, (bean1, bean2) -> bean1.getPosition() - bean2.getPosition());
            Collections.sort(popupPositionList, (bean1, bean2) -> bean1.getPosition() - bean2.getPosition());
        } else {
            sort = "1";
            //根据position 从大到小排序
            Collections.sort(positionList, (bean1, bean2) -> bean2.getPosition() - bean1.getPosition());
            Collections.sort(popupPositionList, (bean1, bean2) -> bean2.getPosition() - bean1.getPosition());
        }

        // After sorting, the code finds the page showing the current position name, so the
        // operator stays on the same position at its new index.
        int showPosition = 0;
        String position = getView().getTvOnLocation().getText().toString();
        for (NewWavePositionBean positionsBean : positionList) {
            if (!TextUtils.isEmpty(position) && position.equals(positionsBean.getPositionsName())) {
                break;
            }
            showPosition++;
        }
        // The chooser entry at that index is marked selected and the pager refreshed before
        // jumping to it.
        popupPositionList.get(showPosition).setSelected(true);
        pagerAdapter.notifyDataSetChanged();
        jumpPosition(showPosition);
        Util.playSuccess();
    }


    private void finishPicking() {
        // A finished wave only needs to leave. Otherwise completePicking runs at most once per
        // debounce window.
        if (dataBean.getWaveStatus() == 2) {
            wavePickGo();
        }
        if (OnClickUtils.isFirstClick()) {
            completePicking();
        }
    }

    public void getTransportAreaName() {
        // Requests transport areas of type "1" for this wave.
        CommonModel.getTransportArea("1", dataBean.getWaveId(), new DFHttpCallBack<DFResponse<List<TransportAreaBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<TransportAreaBean>> wrapper) {
                if (wrapper.getCode() == 200) {
                    List<TransportAreaBean> list = wrapper.getResult().getData();
                    if (!CollectionUtil.isEmpty(list)) {
                        // The name is kept only when every returned area has the same name:
                        // ["A","A"] gives "A", while ["A","B"] leaves the field unchanged.
                        boolean isMore = list.size() > 1;
                        if (isMore) {
                            Set<String> positionSet = new HashSet<>();
                            for (TransportAreaBean transportAreaBean : list) {
                                positionSet.add(transportAreaBean.getTransportAreaName());
                            }
                            isMore = positionSet.size() > 1;
                        }
                        if (!isMore) {
                            transportAreaName = list.get(0).getTransportAreaName();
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

    private void completePicking() {
        // Three flows follow. "先拣后分" style shows a dialog with finish and secondary sorting
        // actions. Without storage space entry the wave finishes directly. Otherwise a dialog asks
        // for the storage space.
        String tip = Util.getString(R.string.dis_is_picking_completed);
        storageSpace = "";
        if ("先拣后分".equals(pickSetBean.getWavePickStytle())) {
            String spaceTag = "";
            if (pickSetBean.isStorageSpace()) {
                spaceTag = tip;
            }
            DialogUtil.confirm(
                    getView().getActivity(),
                    tip,
                    "",
                    getString(R.string.dialog_perform_secondary_sorting),
                    spaceTag,
                    transportAreaName,
                    v -> {
                        // With storage space entry on, the dialog puts the entered text in the
                        // view's tag under tag_target_id, and the finish request carries it.
                        if (pickSetBean.isStorageSpace()) {
                            storageSpace = v.getTag(R.id.tag_target_id).toString();
                        }
                        pickGoodsFinish();
                    },
                    v -> {
                    },
                    view -> {
                    },
                    v -> {
                        if (pickSetBean.isStorageSpace()) {
                            storageSpace = v.getTag(R.id.tag_target_id).toString();
                        }
                        // The secondary sorting action needs the menu permission. isToTwoPick then
                        // makes wavePickGo open that screen after the finish.
                        if (checkAuthority()) {
                            isToTwoPick = true;
                            pickGoodsFinish();
                        }
                    });

        } else if (!pickSetBean.isStorageSpace()) {
            pickGoodsFinish();
        } else {
            String spaceTag = "";
            if (pickSetBean.isStorageSpace()) {
                spaceTag = tip;
            }
            DialogUtil.confirm(getView().getActivity(), tip, spaceTag, transportAreaName, collectPosition, v -> {
                if (pickSetBean.isStorageSpace()) {
                    storageSpace = v.getTag(R.id.tag_target_id).toString();
                }
                pickGoodsFinish();
            });
        }
    }

    private boolean checkAuthority() {
        // A missing permission refreshes the permissions and shows a failure toast. The returned
        // value is the one read before the refresh.
        boolean hasPermission = PDAPermissionHelper.hasMenuPermission(PdaMenu.PDA_SECONDARY_SORTING.getMenuCode());
        if (!hasPermission) {
            getView().getActivity().refreshPermission(null);
        }
        if (!hasPermission) {
            ToastUtil.toastFail(R.string.common_no_two_sort_func_permission);
        }
        return hasPermission;
    }


    private void outOfStockGoods(int pickType) {
        // pickType 1 suspends, 2 finishes, and 3 comes from a full progress bar. A finished wave
        // just leaves through doBack.
        if (dataBean.getWaveStatus() == 2) {
            doBack();
            return;
        }

        if (!CollectionUtil.isEmpty(outOfStockList)) {
            List<WaveDetailListBean> outOfStockData = getOutOfStockGoods();
            // Only one out-of-stock row dialog can be open at a time. Confirming it continues with
            // pickByType.
            if (outOfStockRowNoDialog != null && outOfStockRowNoDialog.isShowing()) {
                return;
            }
            outOfStockRowNoDialog = DisDialogUtil.showOfStockRowNo(getView().getActivity(), outOfStockData, outOfStockList, 0, () -> pickByType(pickType));
        } else {
            pickByType(pickType);
        }
    }


    private void pickByType(int pickType) {
        int type = pickType;
        //如果是暂停拣货，判断当前拣货完成进度，如果已经完成自动跳转完成拣货接口
        if (pickType == 1) {
            // A suspend when every need is met turns into the finish prompt: 10 of 10 gives
            // progress 1 and type 3. automaticPickTip then receives the original pickType, so its
            // type-3 check does not apply.
            float progress = (float) (progressPickCount / progressNeedPick);
            if (progress == 1) {
                type = 3;
            }
        }
        //暂停拣货及完成拣货
        if (type == 1) { //暂停拣货，调用执行拣货及跳转完成拣货逻辑
            suspendedPicking();
        } else if (type == 2) {  //完成拣货
            pickOkFinish();
        } else {
            automaticPickTip(pickType);
        }
    }

    /**
     * @Description 暂停拣货--完成拣货逻辑判断
     */
    private void suspendedPicking() {
        // With nothing new to send, the screen is left. Otherwise pickGoods with -1 submits every
        // position and leaves after a successful reply.
        if (TextUtils.isEmpty(getPickGoodsAll())) {
            wavePickGo();
        } else {
            pickGoods("", -1);
        }
    }



    //完成拣货（判断是否需要验证密码，或者完成拣货提示）
    private void pickOkFinish() {
        //完成进度为100%，不用验证拣货完成密码
        if (ConfigSetUtil.getWavePickPwdVerification() && !DoubleUtil.e(progress, 1.0)) {
            // The password check applies only when configured and progress is below 1. Without a
            // configured check type, a tip is shown and nothing is finished.
            String checkType = ConfigSetUtil.getCheckType();
            if (TextUtils.isEmpty(checkType)) {
                Util.playFail();
                DialogUtil.tip(getView().getActivity(), Util.getString(df.jky.pda.common.R.string.common_complete_picking_password_verification_tip));
            } else {
                DialogUtil.checkTextDialog(getView().getActivity(), Util.getString(df.jky.pda.common.R.string.common_complete_picking_password_verification), Util.getString(df.jky.pda.common.R.string.common_enter_password), checkType, () -> finishPicking());
            }
        } else {
            finishPicking();
        }
    }


    //跳转到指定货位
    private void jumpPosition(int index) {
        // In bit-by-bit mode, an unfinished current position blocks the jump.
        if (this.checkPositionPick()) return;
        getView().getViewPager().setCurrentItem(index);
        // The next-position bar follows the new page in scan-to-jump mode and is hidden in every
        // other mode.
        if (positionList != null && "扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {
            //设置跳转下一个货位
            getView().getLayoutNextPosition().setVisibility(View.VISIBLE);
            int i = getView().getViewPager().getCurrentItem();
            if (positionList != null && i + 1 < positionList.size()) {
                setPositionText();
            } else {
                getView().getLayoutNextPosition().setVisibility(View.GONE);
            }
        } else {
            getView().getLayoutNextPosition().setVisibility(View.GONE);
        }
    }

    private void dialogListener() {
        //定位选择批次
        pickBatchDialog.setOnItemClicklistener((adapter, view, position) -> {
            // Taps outside the batch list are ignored. A batch is refused when one more scan unit
            // would exceed its amount, as with amount 5, picked 5 and convert 1.
            if (position < 0 || position >= batchList.size()) return;
            //批次拣货数量不能超过批次数量
            if (batchList.get(position).getBatchPick() + convert > batchList.get(position).getBatchAmount()) {
                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                return;
            }
            pickBatchDialog.dismiss();
            //批次满足条件，查找同一商品可拣的排序单
            for (NewWaveGoodsBean.GoodsListBean goods : goodsList) {
                // This loop only updates data and may announce that the goods are sorted. The pick
                // below runs in every case.
                if (currentGoods.getSkuId().equals(goods.getSkuId())) {
                    for (int i = 0; i < goods.getWaveDetailList().size(); i++) {
                        data = goods.getWaveDetailList().get(i);
                        if (data.getPickCount() + convert <= data.getNeedPick())
                            continue;
                        if (i + 1 < goods.getWaveDetailList().size()) {
                            data = goods.getWaveDetailList().get(i++);
                            continue;
                        }
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_goods_have_been_sorted_out));
                        DFSpeeckUtil.speeck(Util.getString(R.string.dis_goods_have_been_sorted_out));
                        break;
                    }
                }
            }
            //仅扫描一次时拣完整个批次数量
            double pickNumber = "仅扫描一次".equals(pickSetBean.getGoodsScanType()) ? batchList.get(position).getBatchAmount() : batchList.get(position).getBatchPick() + convert;
            doPickGoods(currentGoods, pickNumber, batchList.get(position).getBatchNo());
        });

        //提示拣货完成对话框
        hintDialog.setSubmitOnclicklistener(view -> {
            // The tag set before show() decides between finishing and resetting.
            String content = view.getTag().toString();
            switch (content) {
                case "TAG_FINISH_PICK":
                    //完成拣货批量
                    automaticPick();
                    break;

                case "TAG_RESET_POSITION":
                    //重新定位货位
                    hintDialog.dismiss();
                    resetPosition();
                    break;
            }
        });
        //拣货完成二次拣货
        hintDialog.setAttachOnclickListener(view -> {
            // The secondary sorting button needs a storage space when that entry is on, plus the
            // menu permission.
            if (pickSetBean.isStorageSpace()) {
                storageSpace = hintDialog.getSearchText();
                if (TextUtils.isEmpty(storageSpace)) {
                    ToastUtil.toastFail(getString(R.string.common_input_storage_space));
                    return;
                }
            }
            if (!checkAuthority()) return;
            isToTwoPick = true;
            // On a finished wave it only leaves. Otherwise everything unsent is submitted with
            // pickGoods(-1), and a successful reply leaves through wavePickGo with isToTwoPick
            // set.
            if (dataBean.getWaveStatus() == 2) {
                wavePickGo();
            } else {
                if (!OnClickUtils.isFirstClick()) return;
                pickGoods("", -1);
            }
        });
    }

    //波次单拣货完成
    private void automaticPick() {
        //二次拣货状态
        if (dataBean.getWaveStatus() == 2) {
            wavePickGo();
        } else {
            //一次拣货完成
            if (pickSetBean.isStorageSpace()) {
                // The first finish requires storage space text when that setting is on. The dialog
                // stays open when the text is empty.
                storageSpace = hintDialog.getSearchText();
                if (TextUtils.isEmpty(storageSpace)) {
                    ToastUtil.toastFail(getString(R.string.common_input_storage_space));
                    return;
                }
            }
            hintDialog.dismiss();
            pickGoodsFinish();
        }
    }

    /**
     * 检索框监听
     */
    private void search() {
        //文本更改
        getView().getScanEditText().setOnScanListener(keyName -> {
            // interceptBarcode trims the raw scan, and empty results are ignored. The box is
            // cleared before handling so the next scan starts fresh; both the trimmed and the raw
            // text are passed on.
            String checkKey = InterceptUtil.interceptBarcode(keyName);
            //检索框清空
            if (!TextUtils.isEmpty(checkKey)) {
                getView().getScanEditText().setText("");
                scanGoods(checkKey, keyName);
            }
            return false;
        });
    }


    /**
     * 扫描商品（checkKey：截取后的条码  scanKey：实际扫描的条码）
     */
    private void scanGoods(String checkKey, String scanKey) {
        //快捷码
        if (checkQuickCode(scanKey)) return;

        // Quick codes are checked before this point, so they still work on a finished wave. Goods
        // scans on a finished wave are refused here.
        if (dataBean.getWaveStatus() == 2) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_frequency_picking));
            DFSpeeckUtil.speeck(Util.getString(R.string.dis_frequency_picking));
            return;
        }
        // currentPositionBean is null from setWaveData until a position is selected, and scans are
        // dropped during that time.
        if (currentPositionBean == null) return;
        //是否需要确认货位
        if (isNeedConfirmation && !isConfirmPosition) {
            //判断货位名称正确性
            if (scanKey.equalsIgnoreCase(currentPositionBean.getPositionsName())) {
                // Position confirmation compares the raw scan with the position name, ignoring
                // case. Until it matches, no goods scan is accepted.
                ToastUtil.toastSuccess(getString(R.string.dis_check_position_success));
                isConfirmPosition = true;
                //通知更新界面
                activityAdapter.notifyDataSetChanged();
                //重新设置确认货位提示
                setConfirmPositionHint();
            } else {
                ToastUtil.toastFail(getString(R.string.dis_check_position_fail));
            }

            return;
        }
        // Marks the pick as scan-driven, which "仅扫描一次" mode relies on in wavePick and
        // wavePickByGoods.
        isScan = true;
        //主条码是否自动匹配
        if (!isAutoMatchMainBarcode) {
            // Compares the scan with the base form of each main barcode. Several matches open the
            // goods chooser, whose result arrives in onActivityResult under StringKey.REQUESTCODE.
            List<NewWaveGoodsBean.GoodsListBean> mainGoodsList = new ArrayList<>();
            for (NewWaveGoodsBean.GoodsListBean data : goodsList) {
                if (checkKey.equalsIgnoreCase(BarcodeUtil.baseBarcode(data.getMainBarcode())))
                    mainGoodsList.add(data);
            }
            if (mainGoodsList.size() > 1) {
                SelectGoodsActivity.start(getView().getActivity(), mainGoodsList);
            } else if (mainGoodsList.size() == 1) {
                setGoodsContext(mainGoodsList.get(0), 1);
            } else {
                //扫描非主条码
                searchGoods(checkKey, scanKey);
            }
        } else {
            //扫描所有商品条码（主条码，子条码等）
            searchGoods(checkKey, scanKey);
        }
    }

    //搜索映射货位
    private void searchPosition(final String scanKey) {
        //自动拣货且扫描的是当前货位 scanKey = 扫描条码
        if (pickSetBean.isAutomaticPicking() && scanKey.equalsIgnoreCase(currentPositionBean.getPositionsName())) {
            //货位只有一个商品
            if (!"1".equals(currentPositionBean.getIsMultiGoods())) {
                //自动拣货完成
                searchPositionPick();
            } else {
                //不允许多个商品拣货
                ToastUtil.toastFail(Util.getString(R.string.dis_not_one_item_tip));
            }
        } else if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType()) || pickSetBean.isAutomaticPicking()) {
            //从所有货位中找寻跳转的货位名字
            for (int i = 0; i < positionList.size(); i++) {
                // In automatic mode, scanning the current position's name fills a single-goods
                // position. In scan-to-jump or automatic mode, another position's name pages
                // there, subject to the bit-by-bit check. Any other text is tried against the next
                // position's goods.
                if (scanKey.equalsIgnoreCase(positionList.get(i).getPositionsName())) {
                    if (checkPositionPick()) return;
                    getView().getViewPager().setCurrentItem(i);
                    if (positionList != null && getView().getViewPager().getCurrentItem() + 1 < positionList.size()) {
                        //设置跳转下一个货位
                        setPositionText();
                    } else {
                        getView().getLayoutNextPosition().setVisibility(View.GONE);
                    }
                    return;
                }
            }
            //不是同一货位，不是自动拣货--->下一位提醒
            searchNextPositionGoods(scanKey);
        } else {
            //不是同一货位，不是自动拣货--->下一位提醒
            searchNextPositionGoods(scanKey);
        }

    }

    /**
     * 自动拣货
     */
    private void searchPositionPick() {
        // Fills only the first goods row, the only row on a single-goods position. Its goods
        // count, batches, detail rows and column details all take their needs.
        NewWaveGoodsBean.GoodsListBean goods = goodsList.get(0);
        //设置实拣数量
        goods.setPickCount(goods.getNeedPick());
        //批次一次拣货完成
        if (!CollectionUtil.isEmpty(goods.getBatchInfoList())) {
            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean data : goods.getBatchInfoList()) {
                data.setBatchPick(data.getBatchAmount());
            }
        }
        //每个排序单，实拣等于应拣
        if (!CollectionUtil.isEmpty(goods.getWaveDetailList())) {
            for (WaveDetailListBean data : goods.getWaveDetailList()) {
                data.setPickCount(data.getNeedPick());
            }
        }
        //打印拣货条码一次拣货完成
        if (!CollectionUtil.isEmpty(goods.getWaveGoodDetailDTOList())) {
            for (WaveGoodDetailBean data : goods.getWaveGoodDetailDTOList()) {
                data.setPickCount(data.getNeedPick());
            }
        }
        SoundUtil.playSuccess();
        activityAdapter.notifyDataSetChanged();
        // Progress reads goods counts, so it reflects this fill. The pickCount of
        // currentPositionBean is not changed here.
        setProgressBar();
    }

    //快捷码：完成拣货、暂停拣货、重新拣货、打印物流单、打印发货单
    private boolean checkQuickCode(String checkKey) {
        // Codes are compared with the configured values, ignoring case. Returning true means the
        // scan was used up, and no goods lookup follows.
        if (pickSetBean.isEnableQuickCode()) {
            if (checkKey.equalsIgnoreCase(pickSetBean.getCompletePicking())) {
                //完成拣货
                finishByHandMovement = true;
                outOfStockGoods(2);
            } else if (checkKey.equalsIgnoreCase(pickSetBean.getSuspendedPicking())) {
                //暂停拣货
                outOfStockGoods(1);
            } else if (checkKey.equalsIgnoreCase(pickSetBean.getReset())) {
                //重新拣货
                resetPosition();
            } else if (checkKey.equalsIgnoreCase(pickSetBean.getLogisticsBill())) {
                //物流单打印
                isPickOk = false;
                // A print code replaces orderType for this one print. doPrintWave restores the
                // configured bill type afterwards.
                orderType = "仅物流单";
                // When isPrint() returns true, the print is refused with a toast.
                if (isPrint()) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_wave_type_no_print));
                } else {
                    startPrintWave();
                }
            } else if (checkKey.equalsIgnoreCase(pickSetBean.getInvoice())) {
                //发货单打印
                isPickOk = false;
                orderType = "仅发货单";
                if (isPrint()) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_wave_type_no_print));
                } else {
                    startPrintWave();
                }
            } else {
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * 定位货位
     * 匹配商品，并设置商品属性
     */
    private void searchGoods(String checkKey, String scanKey) {
        if (CollectionUtil.isEmpty(goodsList)) {
            return;
        }
        //是否启用序列号
        boolean isSN = false;
        // Results of matchIntercept: 0 means no match, 1 a full barcode match, 2 an assist
        // barcode.
        int matchResult = 0;
        NewWaveGoodsBean.GoodsListBean data = null;
        //条码匹配商品
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            // data keeps the last row visited, which is the matched row when the loop breaks.
            data = bean;
            //source：子条码
            //target：扫描条码
            if (bean.getIsSn() == null) bean.setIsSn("0");
            //"1"启用序列号
            if ("1".equals(bean.getIsSn())) {
                // With no match, the loop visits every row, so isSN tells whether any goods here
                // uses serial numbers. That decides below whether the text is tried as a serial
                // number.
                isSN = true;
            }
            matchResult = BarcodeUtil.matchIntercept(bean.getBarcode(), checkKey);
            //条码匹配规则：0:未匹配  1 完全匹配 2 扫描辅助条码
            if (matchResult != 0) {
                break;
            }
        }

        // Main barcode matches compare the stored main barcode. With several matches, the first
        // row with remaining need is picked; when all are full, the batches are unlocked.
        if (matchResult == 0) {//匹配主条码
            List<NewWaveGoodsBean.GoodsListBean> list = getMainGoodsList(checkKey);
            if (list.size() > 0) {
                if (list.size() == 1) {
                    setGoodsContext(list.get(0), 1);
                } else {
                    data = null;
                    for (NewWaveGoodsBean.GoodsListBean bean : list) {
                        if (bean.getNeedPick() - bean.getPickCount() != 0) {
                            data = bean;
                            break;
                        }
                    }

                    if (data != null) {
                        setGoodsContext(data, 1);
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                        closeBatch();
                    }
                }
            } else {
                //判断是按栏确认还是按次确认
                String pickSubmit = pickSetBean.getPickSubmit();
                // In "按栏确认" mode the text is first tried as a row number. Only when no row matches
                // is it treated as a position or a serial number.
                if ("按栏确认".equals(pickSubmit)) {
                    if (!scanFieldNumber(scanKey)) {
                        //是否启用序列号
                        if (!isSN) {
                            searchPosition(scanKey);
                        } else {
                            getPickSn(scanKey);
                        }
                    }
                } else {
                    //是否启用序列号
                    if (!isSN) {
                        searchPosition(scanKey);
                    } else {
                        getPickSn(scanKey);
                    }
                }

            }
        } else if (matchResult == 2) {//匹配辅助条码
            // Assist barcodes are converted asynchronously, and the returned rate becomes convert.
            // If the conversion returns 12, one scan adds 12.
            final NewWaveGoodsBean.GoodsListBean finalData = data;
            CommonPresenter.getAssistBarcodeConvert(checkKey, data.getSkuId(), getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> bean) {
                    convert = BarcodeUtil.getAssistCodeConvert(bean, finalData.getUnit());
                    setGoodsContext(finalData, convert);
                }
            });
        } else {//完全匹配
            setGoodsContext(data, 1);
        }

    }

    //未匹配当前货物的货位名称，去验证下一位的货物
    private void searchNextPositionGoods(String checkKey) {
        // With the current-position-only setting, goods of other positions are rejected outright.
        if (pickSetBean.isScanCurrentPosition()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
            return;
        }
        int matchResult = 0;
        //下一位提醒
        if (!CollectionUtil.isEmpty(nextGoodsList)) {
            for (NewWaveGoodsBean.GoodsListBean data : nextGoodsList) {
                matchResult = BarcodeUtil.matchIntercept(data.getBarcode(), checkKey);
                //条码匹配规则：0:未匹配  1 完全匹配 2 扫描辅助条码
                if (matchResult != 0) {
                    break;
                }
            }
        }

        // A match in the next position's goods stores the text, saves the unsent increases into
        // pickData and pages forward. getGoodsList then scans the text again on the new page.
        if (matchResult != 0) {
            nextSerarchKey = checkKey;
            pickData = getPickGoodsAll();
            nextPosition();
        } else {
            nextSerarchKey = "";
            ToastUtil.toastFail(Util.getString(R.string.dis_no_indication_of_this_item));
        }
    }

    /**
     * 扫描分栏
     */
    private boolean scanFieldNumber(String checkKey) {
        // Works on the selected goods row, or on the first row when none is selected.
        NewWaveGoodsBean.GoodsListBean data = null;

        //当前选择的商品
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            if (bean.isSelected()) {
                data = bean;
            }
        }
        if (CollectionUtil.isEmpty(goodsList)) {
            return false;
        }
        //无选择，取第一个
        if (data == null) {
            data = goodsList.get(0);
        }

        //是否匹配到
        boolean match = false;
        //允许拣货
        boolean ok = false;

        List<WaveGoodDetailBean> pickGoodsList = data.getWaveGoodDetailDTOList();
        for (WaveGoodDetailBean entity : pickGoodsList) {
            // Each scan of a row number counts one confirmation on that column. When confirmations
            // reach its need, setUnlock(true) marks it: need 3 is marked on the third scan, and a
            // fourth scan only plays the failure sound.
            if (!checkKey.equals(String.valueOf(entity.getRowNo()))) continue;
            //此栏已锁定
            if (entity.isUnlock()) {
                match = true;
            } else {
                //记录确认次数
                entity.setConfirmationTmes(entity.getConfirmationTmes() + 1);
                if (entity.getNeedPick() == entity.getConfirmationTmes()) {
                    //确认次数满足拣货次数，锁定此栏
                    entity.setUnlock(true);
                }
                match = true;
                ok = true;
                //拣货一次完成
                break;
            }
        }

        //是否完成扫码 ok=true允许拣货
        if (match && ok) {
            DFSpeeckUtil.speeck(checkKey + Util.getString(R.string.dis_position));
            calculationPickNum(true);
            activityAdapter.notifyDataSetChanged();
        } else if (match) {//此栏已锁定
            Util.playFail();
        }
        // Returns true whenever a column matched, so the caller does not treat the text as a
        // position or a serial number.
        return match;
    }

    /**
     * 取消定位当前商品
     */
    private void closeBatch() {
        // Unlocks every batch of every goods on this position, so the next batch scan goes through
        // batch selection again.
        for (NewWaveGoodsBean.GoodsListBean data : goodsList) {
            if (!CollectionUtil.isEmpty(data.getBatchInfoList())) {
                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean tmp : data.getBatchInfoList()) {
                    tmp.setLocking(false);
                }
            }
        }
    }

    //获取主条码匹配的商品
    private List<NewWaveGoodsBean.GoodsListBean> getMainGoodsList(String checkKey) {
        // Unlike scanGoods, this compares with the main barcode as stored, without baseBarcode,
        // and ignores case.
        List<NewWaveGoodsBean.GoodsListBean> list = new ArrayList<>();
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            if (checkKey.equalsIgnoreCase(bean.getMainBarcode())) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * 查询主条码
     */
    private void searchMainBarcode(String skuId) {
        NewWaveGoodsBean.GoodsListBean data = null;

        // Null batch and serial flags on the rows visited become "0", so later "1".equals checks
        // see a value.
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            //配置是否启用批号管理;
            if (bean.getIsBatch() == null) bean.setIsBatch("0");
            //是否启用序列号管理;
            if (bean.getIsSn() == null) bean.setIsSn("0");
            //选中的商品
            if (bean.getSkuId().equals(skuId)) {
                // The chosen goods counts as confirmed by the selection and is picked by one unit.
                bean.setConfirmGoods(false);
                data = bean;
                break;
            }
        }

        setGoodsContext(data, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == StringKey.REQUESTCODE) {
                //选择拣货的主条码
                String skuId = data.getStringExtra("SELECT_GOODS");
                // The goods chooser returns the sku of the goods to pick.
                searchMainBarcode(skuId);
            } else if (requestCode == REQUEST_CODE_SET_GICHIKA) {
                // Returning from the robot address screen checks robot picking again with the new
                // address.
                checkRobotPick();
            } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
                String snList = data.getStringExtra("snList");
                if (StringUtil.isNotEmpty(snList)) {
                    List<SerialAndSerial2Bean> results = GsonUtil.jsonToList(snList, SerialAndSerial2Bean.class);
                    if (CollectionUtil.isEmpty(results)) {
                        results = new ArrayList<>();
                    }
                    // The pick changes by the number of serials added or removed: 2 before and 5
                    // returned add 3. Batch picks become the count of returned serials carrying
                    // each batch number.
                    final double convert = results.size() - currentGoods.getSnList().size();
                    // results：选择的序列号商品
                    currentGoods.setSnList(results);
                    if (CollectionUtil.isNotEmpty(currentGoods.getBatchInfoList())) {
                        for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : currentGoods.getBatchInfoList()) {
                            bean.setBatchPick(0);
                        }
                        for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean data1 : currentGoods.getBatchInfoList()) {
                            for (SerialAndSerial2Bean entity : results) {
                                if (ObjectUtil.equals(data1.getBatchNo(), entity.getBatchNo())) {
                                    data1.setBatchPick(data1.getBatchPick() + 1);
                                }
                            }
                        }
                    }
                    doPickGoods(currentGoods, currentGoods.getPickCount() + convert, "");
                }
            }
        }
        // The base class receives every result after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void setGoodsContext(NewWaveGoodsBean.GoodsListBean item, double num) {
        currentGoods = item;
        String unit = "";
        // In "按栏确认" mode every goods scan goes to column allocation instead.
        if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
            pickByGoods(item, num, "");
            return;
        }
        //语音播报
        if (pickSetBean.isNeedPick() && pickSetBean.isVoiceBroadcast() && !item.isNeedCountSpeeked()) {
            // The need is spoken once per goods; the flag on the goods stops repeats.
            DFSpeeckUtil.speeck(CountUtil.countToStr(item.getNeedPick()) + (pickSetBean.isUnit() ? item.getUnit() : unit));
            item.setNeedCountSpeeked(true);
        }

        // For batch goods, wavePick receives the batch's new total, stores it on that batch and
        // then sums the batches. For other goods it receives the goods' new total.
        if ("1".equals(item.getIsBatch())) {
            batchList = item.getBatchInfoList();
            if (batchList != null) {
                boolean hasLocking = false;
                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : batchList) {
                    //查找当前选中库存
                    if (bean.isLocking()) {
                        // With batches A at 2/5 (locked) and B at 0/3, one scan with convert 1
                        // picks A to 3, and the goods total becomes 3.
                        if ((bean.getBatchPick() + num) <= bean.getBatchAmount()) {
                            if (item.getPickCount() >= item.getNeedPick()) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                                closeBatch();
                            } else {
                                wavePick(item, "仅扫描一次".equals(pickSetBean.getGoodsScanType()) ? bean.getBatchAmount() : bean.getBatchPick() + convert, bean.getBatchNo());
                            }
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                            closeBatch();
                        }
                        hasLocking = true;
                    }
                }
                // With no locked batch, several batches open the chooser and a single batch is
                // picked directly.
                if (!hasLocking) {
                    if (batchList.size() > 1) {
                        pickBatchDialog.setAdapter(batchList);
                        pickBatchDialog.show();
                    } else {
                        wavePick(item, "仅扫描一次".equals(pickSetBean.getGoodsScanType()) ? batchList.get(0).getBatchAmount() : batchList.get(0).getBatchPick() + convert, batchList.get(0).getBatchNo());
                    }
                }

            } else {
                //拣货
                wavePick(item, (item.getPickCount() + num), "0");
            }
        } else {
            //如果有批次信息
            if (item.getBatchInfoList() != null) {
                // Goods not marked as batch goods but carrying batch info go into the first batch
                // with room for num. When none has room, the goods total is raised instead.
                boolean pickFinish = false;
                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : item.getBatchInfoList()) {
                    if ((bean.getBatchPick() + num) <= bean.getBatchAmount()) {
                        wavePick(item, bean.getBatchPick() + num, bean.getBatchNo());
                        pickFinish = true;
                        break;
                    }
                }
                if (!pickFinish) {
                    //拣货
                    wavePick(item, (item.getPickCount() + num), "0");
                }
            } else {
                //拣货
                wavePick(item, (item.getPickCount() + num), "0");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back runs the same confirmation as the back control and is consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }
        return false;
    }


    /***
     * 重置位置信息，重复拣货
     */
    private void resetPosition() {
        // Discards every local count, out-of-stock entry and cached record, then reloads the wave
        // from the server.
        outOfStockList.clear();
        pickGoodsList.clear();
        clearRealm();
        // pickGoods, reached from the pager callback, sees this flag once and returns without
        // submitting.
        resetPosition = true;
        finishByHandMovement = false;
        isFirst = false;
        getView().getViewPager().setCurrentItem(0);
        for (PositionsBean positionsBean : popupPositionList) {
            positionsBean.setSelected(false);
        }
        if (popupPositionList.size() > 0) {
            popupPositionList.get(0).setSelected(true);
        }
        batchList = new ArrayList<>();
        goodsList.clear();
        allGoodsList.clear();
        allGoodsMap = new HashMap<>(16);
        progressNeedPick = 0;
        historyGoodsList.clear();
        // Keeps autoFillGoodsCount from filling counts until getGoodsList has loaded fresh data.
        isRestPosition = true;
        getAllWavePickGoods();
    }


    /**
     * 设置商品的拣货数量
     *
     * @param item 商品
     * @param num  拣货数量
     */
    private void setCount(NewWaveGoodsBean.GoodsListBean item, double num) {
        // num is the new goods total. Values below the count at load are ignored, and values above
        // the need only warn.
        if (num >= item.getOldPickCount()) {
            List<WaveDetailListBean> waveDetailListBeans = item.getWaveDetailList();
            if (num > item.getNeedPick()) {
                Util.playFail();
                // A goods that is already full gets the toast with sound; a partly picked one gets
                // the plain text toast.
                if (item.getPickCount() == item.getNeedPick()) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_pick_number_over_cue));
                }
            } else {
                // Only goods with detail rows are picked, always as batch "0".
                if (waveDetailListBeans != null && waveDetailListBeans.size() > 0) {
                    wavePick(item, (num), "0");
                }
            }
        }
    }


    /**
     * 波次计算
     *
     * @param goods
     * @param pickCount
     * @param batchNo
     */
    private void wavePick(final NewWaveGoodsBean.GoodsListBean goods, double pickCount, String batchNo) {
        // pickCount is the new total for the goods, or for the batch named by batchNo when the
        // goods has batches.
        if (pickCount > goods.getNeedPick()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            return;
        }
        // The position count grows by what this pick adds. A scan in "仅扫描一次" mode adds the whole
        // remainder of the batch or goods. Otherwise it adds the new total minus the current one:
        // picked 2 and new 5 add 3.
        if (isScan && "仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
            if ("1".equals(goods.getIsBatch()) && !CollectionUtil.isEmpty(goods.getBatchInfoList())) {
                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean infoBean : goods.getBatchInfoList()) {
                    if (ObjectUtil.equals(batchNo, infoBean.getBatchNo())) {
                        currentPositionBean.setPickCount(currentPositionBean.getPickCount() + infoBean.getBatchAmount() - infoBean.getBatchPick());
                        break;
                    }
                }
            } else {
                currentPositionBean.setPickCount(currentPositionBean.getPickCount() + goods.getNeedPick() - goods.getPickCount());
            }
        } else {
            currentPositionBean.setPickCount(currentPositionBean.getPickCount() + pickCount - goods.getPickCount());
        }
        NewWaveGoodsBean.GoodsListBean tempBean = null;
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            // Only the row with the same sku is updated, and the loop stops after it.
            if (bean.getSkuId().equals(goods.getSkuId())) {
                goods.setConfirmGoods(false);
                //如果批次信息不为空，修改批次信息中选中的商品
                if (bean.getBatchInfoList() != null) {
                    double count = 0;
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean infoBean : bean.getBatchInfoList()) {
                        // The matching batch takes pickCount and the lock, and every other batch
                        // loses its lock. The goods total becomes the sum of batch picks.
                        if ((bean.getSkuId() + infoBean.getBatchNo()).equals(goods.getSkuId() + batchNo)) {
                            infoBean.setBatchPick(pickCount);
                            infoBean.setLocking(true);
                        } else {
                            infoBean.setLocking(false);
                        }
                        if (count == 0) {
                            count = infoBean.getBatchPick();
                        } else {
                            count += infoBean.getBatchPick();
                        }
                    }
                    bean.setPickCount(count);
                    //开启了按照扫码结果作为拣货数，则将拣货数设置为本身。
                } else if (isScan && "仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
                    // Without batches, a scan in "仅扫描一次" mode fills the goods to its need.
                    bean.setPickCount(bean.getNeedPick());
                    pickCount = bean.getNeedPick();

                } else {
                    bean.setPickCount(pickCount);
                }
                //重置所有明细的当前状态与拣货数
                for (WaveDetailListBean detailListBean : bean.getWaveDetailList()) {
                    // Detail rows are cleared and refilled from the goods total below.
                    detailListBean.setCurrent(false);
                    detailListBean.setPickCount(0);
                }
                //计算拣货位置
                if (!CollectionUtil.isEmpty(bean.getBatchInfoList())) {
                    pickCount = bean.getPickCount();
                }
                int pos = 0;
                for (int i = 0; i < bean.getWaveDetailList().size(); i++) {
                    // Rows fill in list order: while the remainder exceeds a row's need, the row
                    // is filled and its need subtracted. Needs 2, 3, 4 and total 6 give rows 2, 3,
                    // 1; total 5 gives rows 2, 3, 0.
                    if ((pickCount - bean.getWaveDetailList().get(i).getNeedPick()) > 0) {
                        pickCount = pickCount - bean.getWaveDetailList().get(i).getNeedPick();
                        pos++;
                    } else {
                        break;
                    }
                }
                //所有明细都已减完时回到第一条
                if (pos >= bean.getWaveDetailList().size()) {
                    // Reached only when the total exceeds the sum of the row needs.
                    pos = 0;
                }
                //当按商品扫码或逐条扫描时语音播报拣货位置
                if (isScan && pickSetBean.isVoiceBroadcast() && pickSetBean.isField()) {
                    // Per-piece scanning speaks the current row and one unit. Other modes speak
                    // every column's row and need.
                    if (pickSetBean.getGoodsScanType().equals("逐件扫描")) {
                        DFSpeeckUtil.speeck(bean.getWaveDetailList().get(pos).getRowNo() + Util.getString(R.string.dis_position) + Util.getString(R.string.common_one) + (!pickSetBean.isUnit() ? "" : bean.getUnit()));
                    } else {
                        DFSpeeckUtil.speeck(getGoodsAllRowAndCount(bean));
                    }
                }
                //计算将拣货数量添加到拣货位置
                for (int i = 0; i < pos; i++) {
                    bean.getWaveDetailList().get(i).setPickCount(bean.getWaveDetailList().get(i).getNeedPick());
                }
                bean.getWaveDetailList().get(pos).setPickCount(pickCount);
                // The row that holds the remainder is marked current for display.
                bean.getWaveDetailList().get(pos).setCurrent(true);
                tempBean = bean;
                break;
            }
        }

        //设置拣货进度
        calculationPickNum(true);
        //判断是否直接跳转到其它商品
        judgeTheNextGoods(tempBean);
        // The scan flag is cleared here so that a later typed count is not treated as a scan.
        isScan = false;
        // When caching is enabled, increases are cached locally after every pick.
        savePdGoods();
        Util.playSuccess();
    }


    /**
     * 判断是否直接跳转到其它商品
     *
     * @param tempBean
     */
    private void judgeTheNextGoods(NewWaveGoodsBean.GoodsListBean tempBean) {
        // Counts above the need are clamped. A full goods moves the selection to the next
        // unfinished goods; a partly picked one becomes selected and is scrolled to the top.
        if (tempBean != null) {
            if (tempBean.getPickCount() > tempBean.getNeedPick()) {
                tempBean.setPickCount(tempBean.getNeedPick());
            }
            if (tempBean.getPickCount() == tempBean.getNeedPick()) {
                goToNextIfExist(tempBean);
            } else {
                if (!tempBean.isSelected()) {
                    for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
                        bean.setSelected(false);
                    }
                    tempBean.setSelected(true);
                    activityRecycleView.scrollToPosition(tempBean.getPosition());
                    LinearLayoutManager manager = (LinearLayoutManager) activityRecycleView.getLayoutManager();
                    if (manager != null) {
                        manager.scrollToPositionWithOffset(tempBean.getPosition(), 0);
                    }
                }
            }
            activityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 计算拣货数
     */
    private void calculationPickNum(boolean flag) {
        // A position without a name is rejected with a toast before progress changes.
        if (currentPositionBean.getPositionsName() == null) {
            ToastUtil.toastFail(Util.getString(R.string.dis_location_name_cannot_be_empty));
            return;
        }
        // Out-of-stock quantities count as done, so a position with need 4, picked 3 and 1 out of
        // stock is complete.
        progressPickCount = 0;
        for (NewWavePositionBean bean : positionList) {
            progressPickCount = progressPickCount + bean.getPickCount() + bean.getPositionOutStockQuantity();
        }
        //当前位置是否拣货完成
        if (DoubleUtil.e(currentPositionBean.getNeedPick(), currentPositionBean.getPickCount() + currentPositionBean.getPositionOutStockQuantity()) && flag) {
            //判断是否需要跳到下一个位置
            if (!DoubleUtil.equals(progressPickCount, progressNeedPick)) {
                // The pager moves on only when flag is true, the current position is complete, and
                // the wave as a whole is not.
                toNextPosition();
            }
        }
        setProgressBar();
    }

    /**
     * 跳转到下一个位置
     */
    private void toNextPosition() {
        // Moves on only with more than one position and the "自动跳转" setting.
        if (positionList.size() > 1) {
            //是否跳转位置
            if ("自动跳转".equals(pickSetBean.getPositionJumpType())) {
                //最后一个位置拣货
                if (getView().getViewPager().getCurrentItem() + 1 == positionList.size()) {
                    // On the last page, column mode waits until every column is marked. Other
                    // modes show the first position whose picked count differs from its need.
                    if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                        toNextPositionByField();
                    } else {
                        for (int i = 0; i < positionList.size(); i++) {
                            if (positionList.get(i).getNeedPick() != positionList.get(i).getPickCount()) {
                                getView().getViewPager().setCurrentItem(i);//需求拣货数与实际拣货数不相等的位置进行跳转
                                break;
                            }
                        }
                    }
                } else {
                    // Before the last page, "按货确认" mode moves on at once, and other modes wait
                    // until every column is marked.
                    if ("按货确认".equals(pickSetBean.getPickSubmit())) {
                        nextPosition();
                    } else {
                        toNextPositionByField();
                    }
                }
            }
        }
    }


    /**
     * 按栏确认的下一个位置跳转
     */
    private void toNextPositionByField() {
        //位置所有商品都解锁
        boolean flag = true;
        // Any column detail without the unlock flag keeps the pager on this position.
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            for (WaveGoodDetailBean goodDetailBean : bean.getWaveGoodDetailDTOList()) {
                if (!goodDetailBean.isUnlock()) {
                    flag = false;
                    break;
                }
            }
        }
        if (flag) {
            nextPosition();
        }
    }

    /**
     * 在拣货数量等于所需数量时进行商品跳转
     *
     * @param currentBean
     */
    private void goToNextIfExist(NewWaveGoodsBean.GoodsListBean currentBean) {
        // Scan-to-jump mode leaves the goods selection to the operator.
        if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {
            return;
        }
        int postion = -1;
        //如果当前商品已经拣货完成，查找是否还有其它商品,,存在没有完成的，仍然会跳转
        for (int j = currentBean.getPosition() + 1; j < goodsList.size(); j++) {
            // Searches after the current goods first, then from the start. With 4 goods, the
            // current at index 2, index 3 full and index 0 not, index 0 is chosen; with none left,
            // only the success sound plays.
            if (goodsList.get(j).getPickCount() < goodsList.get(j).getNeedPick()) {
                postion = j;
                break;
            }
        }
        //如果上面没有查找到，从头遍历
        if (postion == -1) {
            //否则查找未拣货的商品
            for (int j = 0; j < goodsList.size(); j++) {
                if (goodsList.get(j).getPickCount() < goodsList.get(j).getNeedPick()) {
                    postion = j;
                    break;
                }
            }
        }
        if (postion == -1) {
            Util.playSuccess();
        } else {
            for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
                bean.setSelected(false);
            }
            goodsList.get(postion).setSelected(true);
            activityAdapter.notifyDataSetChanged();
            activityRecycleView.smoothScrollToPosition(postion);
            LinearLayoutManager manager = (LinearLayoutManager) activityRecycleView.getLayoutManager();
            if (manager != null) {
                manager.scrollToPositionWithOffset(postion, 0);
            }
        }
    }



    /**
     * 下一个位置
     */
    private void nextPosition() {

        // Bit-by-bit mode blocks leaving an unfinished position.
        if (checkPositionPick()) {
            return;
        }

        getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1);
        if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {
            if (positionList != null && getView().getViewPager().getCurrentItem() + 1 < positionList.size()) {
                getView().getLayoutNextPosition().setVisibility(View.VISIBLE);
                setPositionText();
            } else {
                getView().getLayoutNextPosition().setVisibility(View.GONE);
            }
        } else {
            getView().getLayoutNextPosition().setVisibility(View.GONE);
        }
    }

    /**
     * 检查位置是否拣货完成
     *
     * @return 未拣货完成时返回 true
     */
    private boolean checkPositionPick() {
        //是否逐位拣货
        if (pickSetBean.isJumpBitByBit()) {
            // Out-of-stock goods count at their need, and other goods at their pick. Need 10, with
            // 6 picked on one goods and another goods of need 4 out of stock, passes.
            double goodsPick = 0;
            for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
                if (bean.isOutOfStock()) {
                    goodsPick = goodsPick + bean.getNeedPick();
                } else if (bean.getPickCount() > 0) {
                    goodsPick = goodsPick + bean.getPickCount();
                }
            }
            if (currentPositionBean != null && !DoubleUtil.equals(currentPositionBean.getNeedPick(), goodsPick)) {
                ToastUtil.toastFail(R.string.dis_position_goods_un_pick_finish);
                return true;
            }
        }
        return false;
    }


    private void setBatchAdapter(RecyclerView recyclerViewByBatch, final NewWaveGoodsBean.GoodsListBean goods) {
        recyclerViewByBatch.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
        // Each goods row has its own batch list, created over batchList. RecyclerViewAdapter then
        // gives it the goods' own batches with setNewData.
        recyclerViewByBatch.setAdapter(batchAdapter = new BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean, BaseViewHolder>(R.layout.dis_item_wave_batch, batchList) {
            @Override
            protected void convert(BaseViewHolder helper, final NewWaveGoodsBean.GoodsListBean.BatchInfoListBean item) {
                //批次号/数量
                helper.setText(R.id.tv_batch, item.getBatchNo());
                // With unit selection on, batch counts show in the selected unit.
                double fieldCount = allowSelectStorageUnit
                        ? BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), item.getBatchPick())
                        : item.getBatchPick();
                helper.setText(R.id.et_goods_num, CountUtil.countToStr(fieldCount));
                double batchAmount = allowSelectStorageUnit
                        ? BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), item.getBatchAmount())
                        : item.getBatchAmount();
                helper.setText(R.id.tv_all_num, "  /  " + CountUtil.countToStr(batchAmount));
                if ("0".equals(goods.getIsBatch())) {  //是否拣选批次 -- 0表示否，1表示是
                    helper.setVisible(R.id.iv_batch_lock, false);
                }
                // The open lock marks the batch that scans currently go into.
                if ("1".equals(goods.getIsBatch()) && item.isLocking()) {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
                } else {
                    helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
                }
                // The count turns green once the batch is full and stays red otherwise.
                if (item.getBatchPick() >= item.getBatchAmount()) {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
                } else {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
                }
                TextView tv_batch_detail = helper.getView(R.id.tv_batch_detail);
                tv_batch_detail.setOnClickListener(v ->
                        BatchDetailUtil.showBatchDetail(getView().getActivity(), item.getBatchNo(), goods.getSkuId(), dataBean.getOwnerId()));
                // Lock taps work only on an unfinished wave.
                if (dataBean.getWaveStatus() != 2) { //锁头点击事件
                    helper.getView(R.id.iv_batch_lock).setOnClickListener(view -> {
                        //批次集合为空时,从商品列表中取当前商品的批次集合
                        if (batchList == null || batchList.size() == 0) {
                            // When batchList is empty, the goods' own batches are used, so the
                            // lock toggle below works on them.
                            for (NewWaveGoodsBean.GoodsListBean temp : goodsList) {
                                if (temp.getSkuId().equals(goods.getSkuId())) {
                                    batchList = temp.getBatchInfoList();
                                    break;
                                }
                            }
                        }
                        //已锁定则解锁,否则先全部解锁再锁定当前批次
                        if (item.isLocking()) {
                            item.setLocking(false);
                        } else {
                            // Locking a batch unlocks every other batch first, so at most one
                            // batch per goods is locked. Tapping a locked batch unlocks it.
                            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean temp : batchList) {
                                temp.setLocking(false);
                            }
                            item.setLocking(true);
                        }
                        batchAdapter.notifyDataSetChanged();
                    });
                }
                // The count field turns gray and gets no count handler while position confirmation
                // is pending for goods with a sku barcode, or while the goods awaits its
                // confirming scan.
                if (!TextUtils.isEmpty(goods.getSkuBarcode()) && isNeedConfirmation && !isConfirmPosition || goods.isConfirmGoods()) {
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
                    return;
                }

                boolean grayButton = false; //按钮是否置灰
                //扫描计数时,拣选数量按钮是否可以编辑
                if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(goods.getNeedPick())) {
                    // In scan-only counting the field is gray, and a tap only shows a toast.
                    grayButton = true; //不允许手动修改数量,按钮置灰
                    helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
                }

                boolean finalGrayButton = grayButton;
                helper.getView(R.id.et_goods_num).setOnClickListener(v -> {
                    //波次状态为2时不可点击
                    if (dataBean.getWaveStatus() == 2) {
                        return;
                    }
                    if (finalGrayButton) {
                        ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                        return;
                    }
                    double batchCount; //拣选数量
                    // The dialog starts at the batch amount when nothing is picked yet, otherwise
                    // at the current pick. The count at load is its lower bound.
                    if (0 == item.getBatchPick()) {
                        batchCount = item.getBatchAmount();
                    } else {
                        batchCount = item.getBatchPick();
                    }

                    //按所选单位换算数量
                    double count1 = 0;
                    double count2 = 0;
                    double count3 = 0;
                    if (allowSelectStorageUnit) {
                        count1 = BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), batchCount);
                        count2 = BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), item.getBatchAmount());
                        count3 = BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), item.getOldBatchPick());
                    } else {
                        count1 = batchCount;
                        count2 = item.getBatchAmount();
                        count3 = item.getOldBatchPick();
                    }
                    double finalCount1 = count1;
                    double finalCount2 = count2;
                    double finalCount3 = count3;
                    // The entered value is the batch's new total. It is converted back to the
                    // goods unit before wavePick.
                    DialogUtil.setCount(getView().getActivity(), count1, count2, count3, Util.getString(R.string.dis_pick_number_less_than_prompt),
                            Util.getString(R.string.dis_pick_number_over_cue), batchNumber -> {
                                //起用白名单才需要做判断 商品设置了唯一码且拣选过唯一码方可进入
                                if (GrayScaleCache.isStockPositionSnWhite()) {
                                    //商品勾选唯一码时，拣选数量不得低于该批次已拣选的唯一码个数
                                    if ("1".equals(goods.getIsSn()) && CollectionUtil.isNotEmpty(goods.getSnList())) {
                                        // With the serial whitelist on, the count cannot drop
                                        // below the serials already scanned in this batch; 2
                                        // serials forbid entering 1.
                                        double currentDefaultPickCount = 0d; //该批次已拣选的唯一码数量
                                        for (SerialAndSerial2Bean temp : goods.getSnList()) {
                                            if (ObjectUtil.equals(item.getBatchNo(), temp.getBatchNo())) { //没改变之前的拣选的唯一码数量
                                                currentDefaultPickCount++;
                                            }
                                        }
                                        if (batchNumber < currentDefaultPickCount) { //假如已拣选的唯一码个数为2，输入数量不能小于2
                                            ToastUtil.toastFail("请至唯一码界面删除唯一码以减少数量");
                                            return;
                                        }
                                    }
                                }

                                if (allowSelectStorageUnit) {
                                    // A value equal to one of the shown values maps back to the
                                    // exact stored value, which avoids conversion rounding.
                                    if (batchNumber == finalCount1) {
                                        batchNumber = batchCount;
                                    } else if (batchNumber == finalCount2) {
                                        batchNumber = item.getBatchAmount();
                                    } else if (batchNumber == finalCount3) {
                                        batchNumber = item.getOldBatchPick();
                                    } else if (finalCount1 != 0 && !NumberUtil.isInteger(batchNumber)) {
                                        //输入的数量不是整数时，只把多出的部分换算为存储单位
                                        double countToNum = DoubleUtil.sub(batchNumber, finalCount1);
                                        // A fractional entry converts only the part above the
                                        // shown current value and adds it to the stored current
                                        // value. If countConvert turns 0.5 of the selected unit
                                        // into 6, a stored 12 becomes 18.
                                        double countConvert = BarcodeUtil.countConvert(goods.getUnitList(), goods.getSelectUnit(), goods.getUnit(), countToNum);
                                        batchNumber = batchCount + countConvert;
                                    } else {
                                        //输入数量后,根据商品存储单位和sku包装单位的换算关系,把sku包装单位下的拣货数量转为存储单位对应的拣货数量
                                        batchNumber = BarcodeUtil.countConvert(goods.getUnitList(), goods.getSelectUnit(), goods.getUnit(), batchNumber);
                                    }
                                }
                                // Same convention as setGoodsContext: the value is the batch's new
                                // total.
                                wavePick(goods, batchNumber, item.getBatchNo());
                            });
                });
            }
        });
    }

    private void initAdapter(RecyclerView mRecyclerView, NewWaveGoodsBean.GoodsListBean goods) {
        // A four-column grid that does not scroll by itself, showing each row number and need. It
        // reads waveDetailList, which RecyclerViewAdapter sets just before.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getView().getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView.setAdapter(adapter = new BaseQuickAdapter<WaveDetailListBean, BaseViewHolder>(R.layout.dis_item_text_list, waveDetailList) {
            @Override
            protected void convert(BaseViewHolder helper, WaveDetailListBean item) {
                helper.setText(R.id.tv_row_no, item.getRowNo() + "");
                double needPick = allowSelectStorageUnit
                        ? BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), item.getNeedPick())
                        : item.getNeedPick();
                helper.setText(R.id.tv_goods_num, CountUtil.countToStr(needPick));
                //缺货时行号和数量标红
                if (item.isOutOfStock()) {
                    // Out-of-stock rows are drawn in red.
                    helper.setTextColor(R.id.tv_row_no, ContextCompat.getColor(getView().getActivity(), R.color.tv_red));
                    helper.setTextColor(R.id.tv_goods_num, ContextCompat.getColor(getView().getActivity(), R.color.tv_red));
                    helper.setBackgroundRes(R.id.tv_row_no, R.drawable.common_bg_text_circle_red);
                }
            }
        });
    }

    private void initByGoodsAdapter(RecyclerView recyclerViewByGoods, final NewWaveGoodsBean.GoodsListBean currentGoods) {
        recyclerViewByGoods.setLayoutManager(new CustomLinearLayoutManager(getView().getActivity()));
        // Status 2 makes the adapter read-only when position confirmation is pending, in scan-only
        // counting, or while the goods awaits its confirming scan.
        int waveStatus = dataBean.getWaveStatus();
        //库位需确认但未确认、扫描计数或商品已确认时按状态2处理
        if (isNeedConfirmation && !isConfirmPosition || pickCountAddByScan || currentGoods.isConfirmGoods()) {
            waveStatus = 2;
        }
        byGoodsAdapter = new ConfirmByGoodsAdapter(waveGoodsDetailList, waveStatus, currentGoods.isConfirmGoods());
        if (allowSelectStorageUnit) {
            byGoodsAdapter.setWaveGoodsByUnit(currentGoods);
        }
        recyclerViewByGoods.setAdapter(byGoodsAdapter);
        byGoodsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            WaveGoodDetailBean infoListBean = currentGoods.getWaveGoodDetailDTOList().get(position);
            if (view.getId() == R.id.tv_goods_num) {
                if (currentGoods.isConfirmGoods()) {
                    ToastUtil.toastFail(Util.getString(R.string.common_receive_scan_goods));
                    return;
                }
                // The dialog starts at the column's need when nothing is picked, otherwise at its
                // pick.
                double goodCountByGoods = 0;  //默认数量:未拣时为需拣数量,否则为已拣数量
                if (0 == infoListBean.getPickCount()) {
                    goodCountByGoods = infoListBean.getNeedPick();
                } else {
                    goodCountByGoods = infoListBean.getPickCount();
                }
                //按所选单位换算数量
                double count1 = 0;
                double count2 = 0;
                double count3 = 0;
                if (allowSelectStorageUnit) {
                    count1 = BarcodeUtil.countConvert(currentGoods.getUnitList(), currentGoods.getUnit(), currentGoods.getSelectUnit(), goodCountByGoods);
                    count2 = BarcodeUtil.countConvert(currentGoods.getUnitList(), currentGoods.getUnit(), currentGoods.getSelectUnit(), infoListBean.getNeedPick());
                    count3 = BarcodeUtil.countConvert(currentGoods.getUnitList(), currentGoods.getUnit(), currentGoods.getSelectUnit(), infoListBean.getOldPickCount());
                } else {
                    count1 = goodCountByGoods;
                    count2 = infoListBean.getNeedPick();
                    count3 = infoListBean.getOldPickCount();
                }
                double finalCount1 = count1;
                double finalCount2 = count2;
                double finalCount3 = count3;
                double finalGoodCountByGoods = goodCountByGoods;
                // The entered value is the column's new total, and wavePickByGoods receives the
                // difference: picked 2 and entered 5 add 3.
                DialogUtil.setCount(getView().getActivity(), count1, count2, count3,
                        Util.getString(R.string.dis_pick_number_less_than_prompt), Util.getString(R.string.dis_pick_number_over_cue), batchNumber -> {
                            if (allowSelectStorageUnit) {
                                if (batchNumber == finalCount1) {
                                    batchNumber = finalGoodCountByGoods;
                                } else if (batchNumber == finalCount2) {
                                    batchNumber = infoListBean.getNeedPick();
                                } else if (batchNumber == finalCount3) {
                                    batchNumber = infoListBean.getOldPickCount();
                                } else if (finalCount1 != 0 && !NumberUtil.isInteger(batchNumber)) {
                                    //输入的数量不是整数时，只把多出的部分换算为存储单位
                                    double countToNum = DoubleUtil.sub(batchNumber, finalCount1);
                                    double countConvert = BarcodeUtil.countConvert(currentGoods.getUnitList(), currentGoods.getSelectUnit(), currentGoods.getUnit(), countToNum);
                                    batchNumber = finalGoodCountByGoods + countConvert;
                                } else {
                                    //输入数量后，根据商品存储单位和sku包装单位的换算关系，把sku包装单位下的拣货数量转为存储单位对应的拣货数量
                                    batchNumber = BarcodeUtil.countConvert(currentGoods.getUnitList(), currentGoods.getSelectUnit(), currentGoods.getUnit(), batchNumber);
                                }
                            }
                            //传入与已拣数量的差值,拣满时解锁
                            wavePickByGoods(currentGoods, batchNumber - infoListBean.getPickCount(), position, true);
                        });
            } else if (view.getId() == R.id.cb_batch_lock) {
                // The checkbox toggles the column's unlock flag by hand.
                infoListBean.setUnlock(!infoListBean.isUnlock());
                activityAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 波次 -- 按商品拣选
     *
     * @param goodsListBean 商品基本信息(比如unit,selectUnit等)
     * @param goodCount     第positionBox条增加的拣选数量
     * @param positionBox   点击的商品数量是第几条
     * @param isClickButton 是否是点开dialog
     */
    private void wavePickByGoods(NewWaveGoodsBean.GoodsListBean goodsListBean, double goodCount, int positionBox, boolean isClickButton) {
        goodsListBean.setConfirmGoods(false);//重置商品确认状态
        // When a detail row exists at the same index, it and the goods total receive the same
        // increase as the column.
        if (!CollectionUtil.isEmpty(goodsListBean.getWaveDetailList()) && goodsListBean.getWaveDetailList().size() > positionBox) {
            //同步更新库位明细的拣选数量
            goodsListBean.setPickCount(goodsListBean.getPickCount() + goodCount);
            WaveDetailListBean newWavePositionDetailBean = goodsListBean.getWaveDetailList().get(positionBox);
            goodsListBean.getWaveDetailList().get(positionBox).setPickCount(newWavePositionDetailBean.getPickCount() + goodCount);
        }
        WaveGoodDetailBean waveDetailListBean = goodsListBean.getWaveGoodDetailDTOList().get(positionBox);
        goodsListBean.getWaveGoodDetailDTOList().get(positionBox).setPickCount(waveDetailListBean.getPickCount() + goodCount);
        //拣选数量等于需拣数量时解锁
        if (goodsListBean.getWaveGoodDetailDTOList().get(positionBox).getPickCount() == goodsListBean.getWaveGoodDetailDTOList().get(positionBox).getNeedPick() && isClickButton) {
            // A column filled through the dialog is marked. Allocation calls pass false and leave
            // the marking to scanFieldNumber or to this dialog path.
            goodsListBean.getWaveGoodDetailDTOList().get(positionBox).setUnlock(true);
        }
        //语音与现场播报都开启或开启了现场播报时播报: 逐件扫描播报行号和一件,否则播报所有库位的行号和数量
        if ((pickSetBean.isVoiceBroadcast() && pickSetBean.isField()) || pickSetBean.getFieldBroadcast() == 1) {  //场景播报
            // Speaks when both voice and field broadcast are on, or when the field broadcast
            // setting is 1.
            if (pickSetBean.getGoodsScanType().equals("逐件扫描")) {
                DFSpeeckUtil.speeck(goodsListBean.getWaveGoodDetailDTOList().get(positionBox).getRowNo()
                        + Util.getString(R.string.dis_position) + Util.getString(R.string.common_one) + (pickSetBean.isUnit() ? goodsListBean.getUnit() : ""));
            } else {
                DFSpeeckUtil.speeck(getGoodsAllRowAndCount(goodsListBean));
            }
        }
        // The position count changes by the goods' current pick, or its need in a "仅扫描一次" scan,
        // minus the count recorded at load.
        if (isScan && "仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
            currentPositionBean.setPickCount(
                    currentPositionBean.getPickCount() + goodsListBean.getNeedPick() - goodsListBean.getOldPickCount());
        } else {
            currentPositionBean.setPickCount(
                    currentPositionBean.getPickCount() + goodsListBean.getPickCount() - goodsListBean.getOldPickCount());
        }
        // Every change here is followed by the progress update, the move to the top of the list,
        // the local cache write and the success sound.
        calculationPickNum(true);
        changeGoodsList(goodsListBean);
        savePdGoods();
        Util.playSuccess();
    }

    /**
     * 将最新一条数据放到第一位
     */
    private void changeGoodsList(NewWaveGoodsBean.GoodsListBean tempBean) {
        // The touched goods becomes the only selected one and moves to the top of goodsList,
        // unless it is already first.
        if (tempBean != null) {
            if (!tempBean.isSelected()) {
                for (NewWaveGoodsBean.GoodsListBean tempGoods : goodsList) {
                    tempGoods.setSelected(false);
                }
                tempBean.setSelected(true); //false->true
                if (!goodsList.get(0).getSkuId().equals(tempBean.getSkuId())) {
                    goodsList.remove(tempBean); //删除
                    goodsList.add(0, tempBean);
                    activityRecycleView.scrollToPosition(0);
                }
            }
            activityAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 拼接这个商品所有库位的行号和数量,用于播报
     */
    private String getGoodsAllRowAndCount(NewWaveGoodsBean.GoodsListBean goods) {
        // Builds one entry per column: row number, the position word resource and the need. Each
        // entry ends with the unit when units are spoken, or with ";" otherwise.
        StringBuilder builder = new StringBuilder();
        for (WaveGoodDetailBean waveDetailListBean : goods.getWaveGoodDetailDTOList()) {
            builder.append(waveDetailListBean.getRowNo()).append(Util.getString(R.string.dis_position))
                    .append(CountUtil.countToStr(waveDetailListBean.getNeedPick())).append(pickSetBean.isUnit() ? goods.getUnit() : ";");
        }
        return builder.toString();
    }

    private void pickByGoods(NewWaveGoodsBean.GoodsListBean goodsListBean, double skuNum, String batchNo) {
        // Refuses a scan that would take the goods above its need.
        if (goodsListBean.getPickCount() + skuNum > goodsListBean.getNeedPick()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            return;
        }
        Integer positionBox = null;
        double remainNum = skuNum; //待分配到各明细的数量
        //仅扫描一次时,按剩余需拣数量分配
        if ("仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
            // In "仅扫描一次" mode the goods' whole remainder is allocated instead of one scan.
            remainNum = goodsListBean.getNeedPick() - goodsListBean.getPickCount();
        }
        // With a batch number, the first column of that batch with room for skuNum takes it.
        if (!TextUtils.isEmpty(batchNo) && !"0".equals(batchNo)) { //指定了批次,累加到该批次中第一条不超出需拣数量的明细
            for (WaveGoodDetailBean waveDetailListBean : goodsListBean.getWaveGoodDetailDTOList()) {
                if (batchNo.equals(waveDetailListBean.getBatchNo())) {
                    if (waveDetailListBean.getPickCount() + skuNum <= waveDetailListBean.getNeedPick()) {
                        waveDetailListBean.setPickCount(waveDetailListBean.getPickCount() + skuNum);
                        positionBox = goodsListBean.getWaveGoodDetailDTOList().indexOf(waveDetailListBean);
                        break;
                    }
                }
            }
        } else {
            //按顺序分配到未解锁的明细
            for (int i = 0; i < goodsListBean.getWaveGoodDetailDTOList().size(); i++) {
                WaveGoodDetailBean detailListBean = goodsListBean.getWaveGoodDetailDTOList().get(i);
                // Without one, unmarked columns fill in order; a column that cannot take the
                // remainder is filled and the rest carried on. Two empty columns of need 2 and 3
                // with remainder 4 become 2 and 2, and the second is the target.
                if (!detailListBean.isUnlock()) {  //批次未解锁
                    if (detailListBean.getPickCount() + remainNum <= detailListBean.getNeedPick()) { //判断库位需要拣货数量与当前拣选数量
                        detailListBean.setPickCount(detailListBean.getPickCount() + remainNum);
                        positionBox = i;
                        break;
                    } else {
                        remainNum -= (detailListBean.getNeedPick() - detailListBean.getPickCount()); //当前明细拣满,剩余数量继续分配
                        detailListBean.setPickCount(detailListBean.getNeedPick()); //设置拣货数量 == 需要拣货数量
                    }
                }
            }
        }
        //分配成功
        if (positionBox != null) {
            // The goods total before this change is recorded. wavePickByGoods is then called with
            // zero so that it updates position, progress, voice and cache only.
            goodsListBean.setOldPickCount(goodsListBean.getPickCount());
            if ("仅扫描一次".equals(pickSetBean.getGoodsScanType())) {
                goodsListBean.setPickCount(goodsListBean.getNeedPick());
            } else {
                goodsListBean.setPickCount(goodsListBean.getPickCount() + skuNum);
            }
            wavePickByGoods(goodsListBean, 0, positionBox, false);
        } else {
            // Columns filled earlier in the loop keep their new counts when no column could take
            // the rest.
            ToastUtil.toastFail(Util.getString(R.string.dis_field_pick_Ok));
        }
    }

    private void setRecycleView(RecyclerView recyclerView, List<WaveDetailListBean> list, NewWaveGoodsBean.GoodsListBean bean) {
        // Pane grid with paneNum columns. The divider is added only once per view; the view's tag
        // records that it is present.
        StationDetailVideoAdapter adapter = new StationDetailVideoAdapter(getView().getActivity(), list, paneNum);
        if (allowSelectStorageUnit) {
            adapter.setWaveGoodsByUnit(bean);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getView().getActivity(), paneNum) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        if (recyclerView.getTag() == null) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getView().getActivity(), 2,
                    ContextCompat.getColor(getView().getActivity(), R.color.common_grid_item_divider));
            recyclerView.addItemDecoration(dividerItemDecoration);
            recyclerView.setTag(dividerItemDecoration);
        }
        recyclerView.setAdapter(adapter);
    }

    private void setGoodsShortage(final String skuId) {// 标记缺货
        // Marks the sku's rows out of stock at the current position, sending the mapped mark type
        // and the row numbers.
        getView().showProgress(true);
        newPickingModel.markLackStock(dataBean.getWaveId(), currentPositionBean.getPositionsId(), skuId, rowNos, MarkOutTypeUtil.getMarkTypeValue(markType),
                new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<String> data) {
                        if (data.getCode() == 200) {
                            // Success reloads the wave. markAndRemove stops doSelectedPosition
                            // from loading goods itself and lets refreshQuantityBeforeCulling
                            // replay manual counts on the next goods load.
                            markAndRemove = true;
                            clearRealm();
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_mark_out_of_stock_successfully));
                            getAllWavePickGoods();
                            outOfStockList.clear();
                        } else {
                            ToastUtil.toastFailNoSpeak(ResponseUtil.error(data));
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                        // Row numbers are cleared whatever the outcome.
                        rowNos = "";
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        ToastUtil.toastFailNoSpeak(msg);
                        rowNos = "";
                    }
                });
    }

    /**
     * 按照库位标记缺货
     */
    private void onlyMark(final String skuId) {
        getView().showProgress(true);
        newPickingModel.outOfStock(dataBean.getWaveId(), currentPositionBean.getPositionsId(), skuId, rowNos
                , new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<String> data) {
                        if (data.getCode() == 200) {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_mark_out_of_stock_successfully));
                            // Manual marking refreshes the chosen rows from the dialog. Otherwise
                            // every unfinished row of the sku is recorded as out of stock and the
                            // position's goods are rebuilt.
                            if (pickSetBean.isManuallyMark()) {
                                manualSelectionRefresh();
                            } else {
                                addOutOfStockList(skuId);
                                getPickGoodsByPosition();
                            }
                        } else {
                            ToastUtil.toastFailNoSpeak(ResponseUtil.error(data));
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                        rowNos = "";
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        ToastUtil.toastFailNoSpeak(msg);
                        rowNos = "";
                    }
                });
    }

    private void addOutOfStockList(String skuId) {
        // For the sku, each row picked below its need is flagged with its shortfall, and each
        // batch below its amount gives a batch entry. Rows at need 3 / picked 1 and need 2 /
        // picked 2 flag only the first, with 2.
        int position = 0;
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            if (skuId.equals(bean.getSkuId())) {
                List<WaveDetailListBean> waveDetailListBeans = new ArrayList<>();
                for (WaveDetailListBean b : bean.getWaveDetailList()) {
                    if (b.getPickCount() < b.getNeedPick()) {
                        waveDetailListBeans.add(b);
                        b.setOutOfStock(true);
                        bean.setOutOfStock(true);
                        b.setOutOfStockQuantity(b.getNeedPick() - b.getPickCount());
                    }
                }
                List<BatchBean> batchBeans = new ArrayList<>();
                if (!CollectionUtil.isEmpty(bean.getBatchInfoList())) {
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchBean : bean.getBatchInfoList()) {
                        if (batchBean.getBatchPick() < batchBean.getBatchAmount()) {
                            BatchBean batchBean1 = new BatchBean();
                            batchBean1.setBatchNo(batchBean.getBatchNo());
                            batchBean1.setBatchPick(batchBean.getBatchAmount() - batchBean.getBatchPick());
                            batchBeans.add(batchBean1);
                        }
                    }
                }
                OutOfStockListBean outOfStockListBean = new OutOfStockListBean();
                outOfStockListBean.setPositionsId(currentPositionBean.getPositionsId());
                outOfStockListBean.setSkuId(skuId);
                outOfStockListBean.setImgUrl(bean.getImgUrl());
                outOfStockListBean.setGoodsName(bean.getGoodsName());
                outOfStockListBean.setGoodsNo(bean.getGoodsNo());
                outOfStockListBean.setUnit(bean.getUnit());
                outOfStockListBean.setSkuName(bean.getSkuName());
                outOfStockListBean.setSkuBarcode(bean.getSkuBarcode());
                outOfStockListBean.setWaveDetailListBeans(waveDetailListBeans);
                outOfStockListBean.setBatchNoList(batchBeans);
                outOfStockListBean.setNeedPick(bean.getNeedPick());
                outOfStockListBean.setOutOfStock(bean.getNeedPick() - bean.getPickCount());
                // An entry is added only when at least one row fell short.
                if (!CollectionUtil.isEmpty(outOfStockListBean.getWaveDetailListBeans())) {
                    outOfStockList.add(outOfStockListBean);
                }
                position = bean.getPosition();
                // In column mode, column details take the pick counts of the detail rows with the
                // same row number.
                if ("按栏确认".equals(pickSetBean.getPickSubmit())) {// 标记缺货要同样处理
                    for (WaveDetailListBean b : bean.getWaveDetailList()) {
                        for (WaveGoodDetailBean waveGoodDetailBean : bean.getWaveGoodDetailDTOList()) {
                            if (ObjectUtil.equals(b.getRowNo(), waveGoodDetailBean.getRowNo())) {
                                waveGoodDetailBean.setPickCount(b.getPickCount());
                            }
                        }
                    }
                }
                break;
            }
        }
        // Only the adapter row at the goods' index is redrawn.
        activityAdapter.notifyItemChanged(position);
    }

    /**
     * 重新分配到其它地方，失败时标记缺货
     */
    private void setGoodsShortageReassign(final String skuId) {
        getView().showProgress(true);
        newPickingModel.setGoodsShortageReassign(dataBean.getWaveId(), currentPositionBean.getPositionsId(), skuId,
                new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<Object> data) {
                        // When reassignment gets a non-200 code, the shortage is marked instead.
                        if (data.getCode() == 200) {
                            clearRealm();
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_redistribution));
                            getAllWavePickGoods();
                        } else {
                            ToastUtil.toastFailNoSpeak(ResponseUtil.error(data));
                            setGoodsShortage(skuId); //标记缺货
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        ToastUtil.toastFailNoSpeak(msg);
                    }
                });
    }

    /**
     * 盘点任务
     */
    private void pdPlanCreate(String positionsId, String skuId) {
        // Requests a count plan of type "3" for this sku at the position, with the wave number as
        // the related number.
        PdPlanCreateBean bean = new PdPlanCreateBean();
        bean.setWarehouseId(DFCacheHelper.getStore());
        bean.setOwnerId(dataBean.getOwnerId());
        bean.setPositionsId(positionsId);
        bean.setType("3");
        bean.setRelNo(dataBean.getWaveNo());
        List<String> strings = new ArrayList<>();
        strings.add(skuId);
        bean.setSkuIdList(strings);
        final String memberName = DFCacheHelper.getMemberName();
        // No plan is created for the member name that equals the literal in this check.
        if (memberName.equals("000000")) {// 该账号不创建盘点任务
            return;
        }
        getView().showProgress(true);
        newPickingModel.pdPlanCreate(GsonUtil.gsonString(bean)
                , new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

                    // A successful reply needs no handling; only errors are shown.
                    @Override
                    public void onSuccess(DFResponse<Object> data) {
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toastFailNoSpeak(msg);
                        super.onError(msg);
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
     * 当前波次库位列表
     */
    private void getWavePositionList() {
        positionList.clear();
        int i = 0;
        boolean isNoPosition = false;
        // One position entry per server element, in server order. A missing or "0" positions id
        // triggers one warning after the loop.
        for (NewWaveGoodsBean newWaveGoodsBean : allGoodsList) {
            String positionsId = newWaveGoodsBean.getPositionsId();
            if (positionsId == null || "0".equals(positionsId)) {
                isNoPosition = true;
            }
            i++;
            NewWavePositionBean bean = new NewWavePositionBean();
            // Numbered from 1 here; setPositionData renumbers from 0.
            bean.setPosition(i);
            bean.setPositionsId(newWaveGoodsBean.getPositionsId());
            bean.setPositionsName(newWaveGoodsBean.getPositionsName());
            bean.setNeedPick(newWaveGoodsBean.getNeedPick());
            bean.setPickCount(newWaveGoodsBean.getPickCount());
            bean.setWaveId(newWaveGoodsBean.getWaveId());
            bean.setWaveStatus(dataBean.getWaveStatus());
            bean.setChannel(newWaveGoodsBean.getChannel());// 通道
            bean.setChannelId(newWaveGoodsBean.getChannelId());// 通道
            bean.setIsMultiGoods(newWaveGoodsBean.getIsMultiGoods());// 是否多商品库位
            positionList.add(bean);
            for (NewWaveGoodsBean.GoodsListBean g : newWaveGoodsBean.getGoodsList()) {
                // Each goods records its pick count at load and its position name; submissions use
                // both.
                g.setOldPickCount(g.getPickCount());// 记录一下开始的拣选数据
                g.setPositionName(newWaveGoodsBean.getPositionsName());
            }
        }
        if (isNoPosition) {
            ToastUtil.toastFail(R.string.dis_wave_pick_wave_no_position);
        }
        setPositionData();
    }

    /**
     * 库位赋值
     */
    private void setPositionData() {
        // progressNeedPick becomes the sum of the position needs.
        progressNeedPick = 0;
        for (int i = 0; i < positionList.size(); i++) {
            NewWavePositionBean bean = positionList.get(i);
            // Renumbering from 0 makes getPosition equal the list index before any reverse sort.
            bean.setPosition(i);
            progressNeedPick = progressNeedPick + bean.getNeedPick();
        }
        // "1" read from the cache reverses the list by position.
        sort = DFCacheHelper.getString("WAVE_POSITION_SORT", "0");
        if ("1".equals(sort)) {
            Collections.sort(positionList, (o1, o2) -> o2.getPosition() - o1.getPosition());// 降序排列
        }
        initViewPager();
        if (positionList != null && positionList.size() > 1 && "扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {// 扫描货位后跳转
            getView().getLayoutNextPosition().setVisibility(View.VISIBLE);
            if (positionList != null && getView().getViewPager().getCurrentItem() + 1 < positionList.size()) {
                setPositionText();
            } else {
                getView().getLayoutNextPosition().setVisibility(View.GONE);
            }
        } else {
            getView().getLayoutNextPosition().setVisibility(View.GONE);
        }
        if (positionList.size() == 1) {
            getView().getTvNextPosition().setVisibility(View.GONE);
        }
        getView().getViewPager().setAdapter(pagerAdapter);
        popupPositionList.clear();
        for (NewWavePositionBean newWavePositionBean : positionList) {
            // Adds each position's remainder to waveNeedPick; the zero check gives the same sum as
            // plain addition.
            if (waveNeedPick == 0) {
                waveNeedPick = newWavePositionBean.getNeedPick() - newWavePositionBean.getPickCount();// 波次总进度
            } else {
                waveNeedPick = waveNeedPick + newWavePositionBean.getNeedPick() - newWavePositionBean.getPickCount();// 波次总进度
            }
            PositionsBean positionsBean = new PositionsBean();
            positionsBean.setPositionName(newWavePositionBean.getPositionsName());
            positionsBean.setPosition(newWavePositionBean.getPosition());
            // The chooser list mirrors positionList in its final order.
            popupPositionList.add(positionsBean);
        }
        doSelectedPosition();
        setProgressBar();
    }

    // 选择库位
    private void doSelectedPosition() {
        // Without a pending switch, the first position becomes current and its goods are loaded,
        // unless a shortage reload is in progress.
        if (TextUtils.isEmpty(switchPositionName)) {// 没有要切换的库位，选第一个
            popupPositionList.get(0).setSelected(true);
            getView().getTvOnLocation().setText(positionList.get(0).getPositionsName());// 当前所在库位
            upPositionPick();
            // A finished wave shows zero remaining positions.
            if (dataBean.getWaveStatus() == 2) {
                getView().getTvPositionProgress().setText(getString(R.string.dis_remain_position) + "0");
            } else {
                getView().getTvPositionProgress().setText(getString(R.string.dis_remain_position) + getRemainingPosition());// 剩余库位
            }
            currentPositionBean = positionList.get(0);
            String channel = getChannel();
            getView().getTvChannel().setText(getString(R.string.dis_remian_channel) + channel); // 通道号
            if (!markAndRemove) {
                getPickGoodsByPosition();// 查找当前库位的货
            }
        } else {
            // After a switch, the pager moves to the position with the saved name. The name is
            // cleared only when it is found.
            for (int i = 0; i < positionList.size(); i++) {// 切换到 switchPosition
                if (switchPositionName.equalsIgnoreCase(positionList.get(i).getPositionsName())) {
                    getView().getViewPager().setCurrentItem(i);
                    if (positionList != null && getView().getViewPager().getCurrentItem() + 1 < positionList.size()) {
                        setPositionText();
                    } else {
                        getView().getLayoutNextPosition().setVisibility(View.GONE);
                    }
                    switchPositionName = "";
                    break;
                }
            }
        }
    }

    /**
     * 波次没完成的库位数量
     */
    private int getRemainingPosition() {
        // Counts chooser entries that setPositionPick has not yet marked ok.
        int remainingPosition = 0;
        for (PositionsBean positionsBean : popupPositionList) {
            if (!positionsBean.isOk()) {
                remainingPosition++;
            }
        }
        return remainingPosition;
    }

    /**
     * 把当前库位的拣选数据同步到库位列表
     */
    private void upPositionPick() {
        // Copies the current position's picked and out-of-stock quantities into every positionList
        // entry with the same id.
        if (currentPositionBean != null) {
            for (NewWavePositionBean positionBean : positionList) {
                if (currentPositionBean.getPositionsId().equals(positionBean.getPositionsId())) {
                    positionBean.setPositionOutStockQuantity(currentPositionBean.getPositionOutStockQuantity());
                    positionBean.setPickCount(currentPositionBean.getPickCount());
                }
            }
        }
    }

    /**
     * 获取库位拣选
     */
    private void getPickGoodsByPosition() {
        // Builds the current position's goods view in a fixed order: load goods and record load
        // counts, merge and sort rows, apply out-of-stock colors, then restore cached counts.
        if (currentPositionBean == null) {
            return;
        }
        if (pickSetBean.isLocation() && pickSetBean.isVoiceBroadcast()) {
            DFSpeeckUtil.speeck(currentPositionBean.getPositionsName());
        }
        getGoodsList();
        // Row merging comes after getGoodsList because it sums the load counts that getGoodsList
        // records.
        fieldSummary();
        for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
            if (!CollectionUtil.isEmpty(goodsListBean.getWaveDetailList())) {
                Collections.sort(goodsListBean.getWaveDetailList(), (o1, o2) -> o1.getRowNo() -
                        o2.getRowNo());//按rowNo升序
            }
        }
        if (!CollectionUtil.isEmpty(outOfStockList)) {//行号标颜色
            setRowNoColor();
        }
        // Stock is requested only when both display settings are on and no request has yet
        // succeeded for this position.
        if (pickSetBean.isShowWaveGoodsDetail() && pickSetBean.isShowWaveQuantity() && !currentPositionBean.isLoadStock()) {
            getPositionsStock();// 请求库存
        }
        // Every newly shown position must be confirmed again.
        isConfirmPosition = false;// 当前还没有确认库位
        setConfirmPositionHint();
        if (goodsList.size() > 1) {// 多个货品时显示更多
            getView().getIcMore().setVisibility(View.VISIBLE);
        } else {
            getView().getIcMore().setVisibility(View.GONE);
        }
        // Replays manual counts only right after a shortage reload.
        refreshQuantityBeforeCulling(goodsList);
        // Cached counts are applied after the load counts are recorded, so they count as unsent
        // increases.
        getRealmData();// 查询本地数据
        if (goodsList != null && goodsList.size() > 0) {
            goodsList.get(0).setSelected(true);
        } else {
            goodsList = new ArrayList<>();
        }
        // The adapter is set once per reload cycle.
        if (!isFirst) {
            getView().getViewPager().setAdapter(pagerAdapter);
            isFirst = true;
        }
        if (activityAdapter != null) {
            activityAdapter.setNewData(goodsList);
        }
        if (dataBean.getWaveStatus() != 2) {
            updateGiveaway();
        }
        setProgressBar();// 刷新商品进度
    }

    /**
     * 更新上一次增加的拣选量
     */
    private void refreshQuantityBeforeCulling(List<NewWaveGoodsBean.GoodsListBean> goodsList) {
        // After a manual shortage reload, each sku whose snapshot pick was above its load count
        // has that increase passed to setCount: snapshot 5 with load 2 passes 3. Both flags are
        // cleared afterwards.
        if (pickSetBean.isManuallyMark() && markAndRemove) {
            if (currentExcludeGoods != null) {
                List<NewWaveGoodsBean.GoodsListBean> excludeGoods = GsonUtil.jsonToList(currentExcludeGoods, NewWaveGoodsBean.GoodsListBean.class);
                for (NewWaveGoodsBean.GoodsListBean b : excludeGoods) {
                    double v = b.getPickCount() - b.getOldPickCount();
                    if (v > 0) {//表示此商品已拣选
                        for (NewWaveGoodsBean.GoodsListBean b1 : goodsList) {
                            if (b1.getSkuId().equals(b.getSkuId())) {
                                setCount(b1, v);
                                b1.setOutOfStockQuantity(b.getOutOfStockQuantity());
                            }
                        }
                    }
                }
            }
        }
        markAndRemove = false;
        currentExcludeGoods = null;
    }

    /**
     * 缺货的行号变色逻辑
     */
    private void setRowNoColor() {
        // Only entries for the current position apply. Matching rows are flagged with their
        // recorded shortfall.
        for (OutOfStockListBean outOfStockListBean : outOfStockList) {
            if (outOfStockListBean.getPositionsId().equals(currentPositionBean.getPositionsId())) {
                for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                    if (outOfStockListBean.getSkuId().equals(goodsListBean.getSkuId())) {
                        goodsListBean.setOutOfStock(true);
                        if (!CollectionUtil.isEmpty(outOfStockListBean.getWaveDetailListBeans())) {
                            for (WaveDetailListBean detailListBean : outOfStockListBean.getWaveDetailListBeans()) {
                                for (WaveDetailListBean detailListBean1 : goodsListBean.getWaveDetailList()) {
                                    if (detailListBean.getRowNo() == detailListBean1.getRowNo()) {
                                        detailListBean1.setOutOfStock(true);
                                        detailListBean1.setOutOfStockQuantity(detailListBean.getOutOfStockQuantity());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 相同 rowNo 合并
     */
    private void fieldSummary() {
        // Rows that share a row number merge into one copy of the first, with needs and load
        // counts summed; the merged row goes to the end. Rows 5:2, 5:1, 7:4 become 7:4, 5:3, and
        // sorting by row number follows.
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            if (!CollectionUtil.isEmpty(bean.getWaveDetailList())) {
                Set<Integer> rowNoTemp = new HashSet<>();
                for (WaveDetailListBean detailListBean : bean.getWaveDetailList()) {
                    rowNoTemp.add(detailListBean.getRowNo());
                }
                for (int rowNo : rowNoTemp) {
                    List<WaveDetailListBean> tempList = new ArrayList<>();
                    for (WaveDetailListBean detailListBean : bean.getWaveDetailList()) {
                        if (rowNo == detailListBean.getRowNo()) {
                            tempList.add(detailListBean);
                        }
                    }
                    double needPick = 0;
                    double old = 0;
                    for (WaveDetailListBean detailListBean : tempList) {
                        if (needPick == 0) {
                            needPick = detailListBean.getNeedPick();
                        } else {
                            needPick = needPick + detailListBean.getNeedPick();
                        }
                        if (old == 0) {
                            old = detailListBean.getOldPickCount();
                        } else {
                            old = old + detailListBean.getOldPickCount();
                        }
                    }
                    // A Gson round trip makes the merged row a copy, so the original first row is
                    // left unchanged.
                    WaveDetailListBean detailListBean1 = GsonUtil.gsonToBean(GsonUtil.gsonString(tempList.get(0)), WaveDetailListBean.class);
                    if (detailListBean1 != null) {
                        detailListBean1.setNeedPick(needPick);
                        detailListBean1.setOldPickCount(old);
                    }
                    // A copy-on-write list allows removing entries while iterating over it.
                    CopyOnWriteArrayList<WaveDetailListBean> copyOnWriteArrayList = new CopyOnWriteArrayList<>(bean.getWaveDetailList());
                    for (WaveDetailListBean detailListBean : copyOnWriteArrayList) {
                        if (detailListBean.getRowNo() == rowNo) {
                            copyOnWriteArrayList.remove(detailListBean);
                        }
                    }
                    bean.getWaveDetailList().clear();
                    bean.getWaveDetailList().addAll(copyOnWriteArrayList);
                    bean.getWaveDetailList().add(detailListBean1);
                }
            }
        }
    }

    private void getNextPickGoods() {
        // Runs only when a page follows. On the last page nextGoodsList keeps its previous value.
        if (getView().getViewPager().getCurrentItem() != positionList.size() - 1) {
            NewWavePositionBean bean = positionList.get(getView().getViewPager().getCurrentItem() + 1);
            nextGoodsList = allGoodsMap.get(bean.getPositionsId());
            if (nextGoodsList != null) {
                // 根据波次明细行号排序
                for (NewWaveGoodsBean.GoodsListBean bean2 : nextGoodsList) {
                    if (!CollectionUtil.isEmpty(bean2.getWaveDetailList())) {
                        Collections.sort(bean2.getWaveDetailList(), (a, b) -> a.getRowNo() - b.getRowNo());
                    }
                }
            }
            checkField();
        }
    }

    /**
     * 更新是否赠送
     */
    private void updateGiveaway() {
        // Applies only in automatic picking mode with "gift" in the goods types, and only to goods
        // with nothing picked yet.
        if (!automaticPicking) {
            return;
        }
        for (NewWaveGoodsBean.GoodsListBean bean1 : goodsList) {
            boolean isGift = false;
            for (WaveDetailListBean bean2 : bean1.getWaveDetailList()) {
                if ("1".equals(bean2.getIsGift()) && !TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains("gift")) {
                    isGift = true;
                    break;
                }
            }
            if (isGift && DoubleUtil.equals(bean1.getPickCount(), 0.0)) {
                // 赠品在正品前面循环
                for (WaveDetailListBean bean2 : bean1.getWaveDetailList()) {
                    // Each gift row's gift count becomes both the goods pick and the row's total.
                    if ("1".equals(bean2.getIsGift())) {
                        if (bean1.getPickCount() > bean2.getGiftCount()) {
                            bean2.setPickCountTotal(bean2.getGiftCount());
                            bean1.setPickCount(bean1.getPickCount() - bean2.getGiftCount());
                        } else {
                            bean2.setPickCountTotal(bean2.getGiftCount());
                            bean1.setPickCount(bean2.getGiftCount());
                        }
                    }
                }
                // 正品在赠品的后面
                for (WaveDetailListBean bean2 : bean1.getWaveDetailList()) {
                    // Rows are then walked in list order: while the goods count exceeds a row's
                    // need, the row is filled and the need subtracted; otherwise the row takes the
                    // remaining count.
                    if (bean1.getPickCount() > bean2.getNeedPick()) {
                        bean2.setPickCount(bean2.getNeedPick());
                        bean1.setPickCount(bean1.getPickCount() - bean2.getNeedPick());
                    } else {
                        bean2.setPickCount(bean1.getPickCount());
                    }
                }
            }
        }
    }

    /**
     * 自动拣货配置
     */
    private void automaticSorting() {
        // 波次未拣货完成
        if (dataBean.getWaveStatus() != 2) {
            if (automaticPicking) {
                // Applies only on an unfinished wave, in automatic mode with "按货确认". Serial goods
                // and goods already picked are left alone.
                if ("按货确认".equals(pickSetBean.getPickSubmit())) {
                    for (NewWaveGoodsBean.GoodsListBean bean1 : goodsList) {
                        // 非sn商品
                        if (!"1".equals(bean1.getIsSn())) {
                            // 未拣货商品进来
                            if (DoubleUtil.equals(bean1.getPickCount(), 0.0)) {
                                // Batch picks are cleared first when the goods' attribute is among
                                // the automatic types, and set to full below.
                                if (!TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains(Util.getText(bean1.getGoodsAttr())) && "1".equals(bean1.getIsBatch())) {
                                    if (!CollectionUtil.isEmpty(bean1.getBatchInfoList())) {
                                        for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : bean1.getBatchInfoList()) {
                                            bean.setBatchPick(0.0);
                                        }
                                    }
                                }
                                for (WaveDetailListBean bean2 : bean1.getWaveDetailList()) {
                                    // When the goods' attribute text is among the automatic types,
                                    // the row and the goods are set to need, and the position
                                    // count grows by the goods need.
                                    if (!TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains(Util.getText(bean1.getGoodsAttr()))) {
                                        // 商品属性符合自动拣货类型
                                        bean2.setPickCount(bean2.getNeedPick());
                                        bean1.setPickCount(bean1.getNeedPick());
                                        currentPositionBean.setPickCount(currentPositionBean.getPickCount() + bean1.getNeedPick());
                                        // 批次管理商品
                                        if ("1".equals(bean1.getIsBatch())) {
                                            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : bean1.getBatchInfoList()) {
                                                bean.setBatchPick(bean.getBatchAmount());
                                            }
                                        }
                                    } else if ("1".equals(bean2.getIsGift())) {
                                        // Gift rows take the gift count, capped as follows. With
                                        // no total yet, the cap is the row's need. A total above
                                        // the gift count zeroes it. A smaller total replaces it.
                                        if (!TextUtils.isEmpty(automaticSortingType) && automaticSortingType.contains("gift")) {
                                            // 赠品
                                            if (bean2.getPickCountTotal() == 0) {
                                                if (bean2.getGiftCount() > bean2.getNeedPick()) {
                                                    bean2.setGiftCount(bean2.getNeedPick());
                                                }
                                            } else if (bean2.getPickCountTotal() > bean2.getGiftCount()) {
                                                bean2.setGiftCount(0.0);
                                            } else if (bean2.getPickCountTotal() < bean2.getGiftCount()) {
                                                bean2.setGiftCount(bean2.getPickCountTotal());
                                            }
                                            bean2.setPickCount(bean2.getGiftCount());
                                            bean1.setPickCount(bean1.getPickCount() + bean2.getGiftCount());
                                            currentPositionBean.setPickCount(currentPositionBean.getPickCount() + bean2.getGiftCount());
                                            // 批次管理商品
                                            if ("1".equals(bean1.getIsBatch())) {
                                                // For batch goods the gift quantity goes into the
                                                // only batch, or fills batches in order until the
                                                // quantity is used up.
                                                double pick = bean2.getGiftCount();
                                                // 如果只有一条批次信息
                                                if (bean1.getBatchInfoList().size() == 1) {
                                                    NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean = bean1.getBatchInfoList().get(0);
                                                    batchInfoListBean.setBatchPick(batchInfoListBean.getBatchPick() + pick);
                                                } else {
                                                    // 如果有多条批次信息
                                                    for (int i = 0; i < bean1.getBatchInfoList().size(); i++) {
                                                        NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean = bean1.getBatchInfoList().get(i);
                                                        if (batchInfoListBean.getBatchPick() < batchInfoListBean.getBatchAmount()) {
                                                            pick -= (batchInfoListBean.getBatchAmount() - batchInfoListBean.getBatchPick());
                                                            batchInfoListBean.setBatchPick(batchInfoListBean.getBatchAmount());
                                                        }
                                                        // 如果更新完数量小于等于 0，则跳出循环
                                                        if (pick <= 0) {
                                                            break;
                                                        }
                                                    }

                                                }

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
                    // flag false recomputes progress without paging to the next position.
                    calculationPickNum(false);
                }
            }
        }
    }

    /**
     * 拣货
     */
    private void pickGoods(final String slide, final int position) {
        // 重新分仓会清空仓位 判断当前仓位是否为空
        if (resetPosition) {
            // The pager change caused by resetPosition is ignored once.
            resetPosition = false;
            return;
        }
        if ("扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {
            if (positionList != null) {
                int currentPosition = getView().getViewPager().getCurrentItem() + 1;
                if (currentPosition < positionList.size()) {
                    getView().getLayoutNextPosition().setVisibility(View.VISIBLE);
                    setPositionText();
                } else {
                    getView().getLayoutNextPosition().setVisibility(View.GONE);
                }
            } else {
                getView().getLayoutNextPosition().setVisibility(View.GONE);
            }
        } else {
            getView().getLayoutNextPosition().setVisibility(View.GONE);
        }
        if ("left".equals(slide)) {
            // Each direction accepts the index with its own bounds check. The page's position
            // becomes current after the outgoing counts are copied back.
            if (position <= positionList.size()) {
                upPositionPick();
                currentPositionBean = positionList.get(position);
                getView().getTvOnLocation().setText(currentPositionBean.getPositionsName());
            }
        } else if ("right".equals(slide)) {
            if (position >= 0) {
                upPositionPick();
                currentPositionBean = positionList.get(position);
                getView().getTvOnLocation().setText(currentPositionBean.getPositionsName());
            }
        }
        // 临时拣货仓位提交状态处理
        for (PositionsBean bean : popupPositionList) {
            // Updates the chooser selection to the current name. A position without a name stops
            // the submission.
            if (currentPositionBean.getPositionsName() == null) {
                return;
            }
            boolean equals = currentPositionBean.getPositionsName().equals(bean.getPositionName());
            bean.setSelected(equals);
        }
        String setPickGoods;
        // -1 submits all positions; a page index submits the page snapshot built by getPickGoods.
        if (position == -1) {
            setPickGoods = getPickGoodsAll();
        } else {
            setPickGoods = getPickGoods();
        }
        // 提交拣货信息
        if (!TextUtils.isEmpty(setPickGoods) && dataBean.getWaveStatus() != 2) {
            // 相同的拣货数据不重复提交
            String pdaRequestId = MD5Util.getMd5Value(setPickGoods);
            // The MD5 of the payload blocks an identical payload while the previous one is still
            // in flight. onError and onComplete remove it.
            if (requestIds.contains(pdaRequestId)) {
                return;
            } else {
                requestIds.add(pdaRequestId);
            }
            String pickStr = setPickGoods;
            // pickGoodsList is captured now because other calls rebuild it before the reply
            // arrives.
            String pickDetails = GsonUtil.gsonString(pickGoodsList);
            newPickingModel.pickGoodsList(setPickGoods, isFirstPick, new DFHttpCallBack<DFResponse<WavePickResultBean>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<WavePickResultBean> data) {
                    if (data.getCode() == 200) {
                        WavePickResultBean bean = data.getResult().getData();
                        if (bean == null) {
                            return;
                        }
                        isFirstPick = "0";
                        // 重新设置仓位拣货信息
                        setPositionPick();
                        List<NewPickGoodsBean> newPickGoodsBeanList = GsonUtil.jsonToList(pickDetails, NewPickGoodsBean.class);
                        for (NewWaveGoodsBean goodsBean : allGoodsList) {
                            for (NewWaveGoodsBean.GoodsListBean bean1 : goodsBean.getGoodsList()) {
                                for (NewPickGoodsBean bean2 : newPickGoodsBeanList) {
                                    if ((bean1.getPositionsId() + bean1.getSkuId()).equals(bean2.getPositionsId() + bean2.getSkuId())) {
                                        bean1.setOldPickCount(bean1.getPickCount());
                                    }
                                }
                            }
                        }
                        WavePickingPresenter.this.pickData = "";
                        // The server's unpicked number becomes the wave remainder, and "0"
                        // finishes the wave.
                        WavePickingPresenter.this.waveNeedPick = NumberUtil.parseDouble(bean.getUnPickNum());
                        isPickOk = false;
                        if ("0".equals(CountUtil.countToStr(bean.getUnPickNum()))) {
                            isPickOk = true;
                            waveFinish("pick");
                        }
                        // A -1 submission that leaves work undone shows success and leaves the
                        // screen.
                        if (!isPickOk && position == -1) {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                            wavePickGo();
                        }
                    } else {
                        // Sub code "00512100187" is not toasted. "0051510003" opens the dialog
                        // listing the submitted rows.
                        if (!"00512100187".equals(data.getSubCode())) {
                            ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId(), data.getSubCode());
                        }
                        if ("0051510003".equals(data.getSubCode())) {
                            pickingCulling(pickStr);
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    Util.playFail();
                    PrintUtil.toastMakeText(msg);
                    requestIds.remove(pdaRequestId);
                    super.onError(msg);
                }

                @Override
                public void onComplete() {
                    requestIds.remove(pdaRequestId);
                    super.onComplete();
                }
            });
        }
    }

    /**
     * 直接提交拣货
     */
    private void onlyPick() {
        // Sends everything unsent and then runs the finish check. With nothing to send, it goes
        // straight to the check.
        String pickStr = getPickGoodsAll();
        if (TextUtils.isEmpty(pickStr)) {
            waveFinish("pick");
            return;
        }
        getView().showProgress(true);
        String pickDetails = GsonUtil.gsonString(pickGoodsList);

        newPickingModel.pickGoodsList(pickStr, isFirstPick, new DFHttpCallBack<DFResponse<WavePickResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<WavePickResultBean> data) {
                if (data.getCode() == 200) {
                    List<NewPickGoodsBean> newPickGoodsBeanList = GsonUtil.jsonToList(pickDetails, NewPickGoodsBean.class);
                    for (NewWaveGoodsBean goodsBean : allGoodsList) {
                        for (NewWaveGoodsBean.GoodsListBean bean1 : goodsBean.getGoodsList()) {
                            for (NewPickGoodsBean bean2 : newPickGoodsBeanList) {
                                if ((bean1.getPositionsId() + bean1.getSkuId()).equals(bean2.getPositionsId() + bean2.getSkuId())) {
                                    bean1.setOldPickCount(bean1.getPickCount());
                                }
                            }
                        }
                    }
                    isFirstPick = "0";
                    waveFinish("pick");
                } else {
                    if ("0051510003".equals(data.getSubCode())) {
                        pickingCulling(pickStr);
                    }
                    ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId(), data.getSubCode());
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
                if (getView() != null) {
                    getView().showProgress(false);
                }
                super.onComplete();
            }
        });
    }

    /**
     * 临时拣货被剔除
     */
    private void pickingCulling(String pickData) {
        // Turns the submitted records into dialog groups keyed by row number. Confirming the
        // dialog discards the cached counts and reloads the wave.
        List<NewPickGoodsBean> pickBeans = GsonUtil.jsonToList(pickData, NewPickGoodsBean.class);
        if (!CollectionUtil.isEmpty(pickBeans)) {
            List<WavePickCullingBean.GoodsDetailBean> pickCullingGoods = new ArrayList<>();
            for (NewPickGoodsBean bean : pickBeans) {
                WavePickCullingBean.GoodsDetailBean detailBean = new WavePickCullingBean.GoodsDetailBean();
                detailBean.setGoodsNo(bean.getGoodsNo());
                detailBean.setSpecNo(bean.getSpecNo());
                detailBean.setSkuBarcode(bean.getSkuBarcode());
                detailBean.setRowNo(bean.getRowNo());
                detailBean.setCount(bean.getPickNum());
                detailBean.setPositionName(bean.getPositionName());
                bean.setMatched(true);
                pickCullingGoods.add(detailBean);
            }
            // 根据行号分组
            Map<String, List<WavePickCullingBean.GoodsDetailBean>> groupByRowNo = new HashMap<>(16);
            for (WavePickCullingBean.GoodsDetailBean goodsDetailBean : pickCullingGoods) {
                List<WavePickCullingBean.GoodsDetailBean> details = groupByRowNo.get(goodsDetailBean.getRowNo());
                if (CollectionUtil.isEmpty(details)) {
                    details = new ArrayList<>();
                }
                details.add(goodsDetailBean);
                groupByRowNo.put(goodsDetailBean.getRowNo(), details);
            }
            List<WavePickCullingBean> waveGoodsChecks = new ArrayList<>();
            // 按行号组装弹窗展示数据
            for (String key : groupByRowNo.keySet()) {
                final WavePickCullingBean checkBean = new WavePickCullingBean();
                checkBean.setRowNo(Util.getText(key));
                checkBean.setPositionName(groupByRowNo.get(key).get(0).getPositionName());
                checkBean.setGoodsList(groupByRowNo.get(key));
                waveGoodsChecks.add(checkBean);
            }
            WaveCullGoodsDialog cullGoodsDialog = new WaveCullGoodsDialog(getView().getActivity(), waveGoodsChecks, () -> {
                // 清除暂存数据
                clearRealm();
                getAllWavePickGoods();
            });
            cullGoodsDialog.show();
        }
    }

    private void outOfStockGoods() {
        // 波次已完成直接返回
        if (dataBean.getWaveStatus() == 2) {
            // Same as outOfStockGoods(int), except that it continues with onlyPick.
            this.doBack();
            return;
        }
        if (!CollectionUtil.isEmpty(outOfStockList)) {
            final List<WaveDetailListBean> outStockRowNoList = this.getOutOfStockGoods();
            if (outOfStockRowNoDialog != null && outOfStockRowNoDialog.isShowing()) {
                return;
            }
            outOfStockRowNoDialog = DisDialogUtil.showOfStockRowNo(getView().getActivity(), outStockRowNoList, outOfStockList, 0, () -> onlyPick());
        } else {
            this.onlyPick();
        }
    }

    private List<WaveDetailListBean> getOutOfStockGoods() {
        // Flattens the rows of all out-of-stock entries and merges rows with the same number into
        // one copy, summing need, load count and pick. Row 4 with needs 2 and 3 becomes one row
        // needing 5.
        final List<WaveDetailListBean> displayOutStockRowNoList = new ArrayList<>();
        List<WaveDetailListBean> outStockRowNoList = new ArrayList<>();
        for (OutOfStockListBean outOfStockListBean : outOfStockList) {
            outStockRowNoList.addAll(outOfStockListBean.getWaveDetailListBeans());
        }
        // 对缺货商品集合进行分类
        Set<Integer> set = new HashSet<>();
        for (WaveDetailListBean detailListBean : outStockRowNoList) {
            set.add(detailListBean.getRowNo());
        }
        for (int rowNo : set) {
            // 缺货行号商品集合
            List<WaveDetailListBean> rowNoOfStockList = new ArrayList<>();
            for (WaveDetailListBean outOfStockBean1 : outStockRowNoList) {
                if (rowNo == outOfStockBean1.getRowNo()) {
                    rowNoOfStockList.add(outOfStockBean1);
                }
            }
            double needCount = 0;
            double pickNumber = 0;
            double oldPickNumber = 0;
            for (WaveDetailListBean outOfStockBean2 : rowNoOfStockList) {
                // Each sum starts at zero, so the zero checks give the same result as plain
                // addition.
                if (needCount == 0) {
                    needCount = outOfStockBean2.getNeedPick();
                } else {
                    needCount = needCount + outOfStockBean2.getNeedPick();
                }
                if (pickNumber == 0) {
                    pickNumber = outOfStockBean2.getOldPickCount();
                } else {
                    pickNumber = pickNumber + outOfStockBean2.getOldPickCount();
                }
                if (oldPickNumber == 0) {
                    oldPickNumber = outOfStockBean2.getPickCount();
                } else {
                    oldPickNumber = oldPickNumber + outOfStockBean2.getPickCount();
                }
            }
            WaveDetailListBean bean = rowNoOfStockList.get(0);
            String toStringStr = GsonUtil.gsonString(bean);
            WaveDetailListBean rowNoGoods = GsonUtil.gsonToBean(toStringStr, WaveDetailListBean.class);
            if (rowNoGoods != null) {
                rowNoGoods.setNeedPick(needCount);
                rowNoGoods.setOldPickCount(pickNumber);
                rowNoGoods.setPickCount(oldPickNumber);
            }

            // 获取所有集合临时存储
            CopyOnWriteArrayList<WaveDetailListBean> list = new CopyOnWriteArrayList<>(displayOutStockRowNoList);
            // 遍历集合找到对应行号商品进行删除
            for (WaveDetailListBean bean2 : list) {
                // 按照行号删除集合
                if (bean2.getRowNo() == rowNo) {
                    list.remove(bean2);
                }
            }
            // 将删除过后的集合放回
            displayOutStockRowNoList.clear();
            displayOutStockRowNoList.addAll(list);
            displayOutStockRowNoList.add(rowNoGoods);
        }
        return displayOutStockRowNoList;
    }

    private void pickGoodsFinish() {
        // With nothing unsent it goes straight to the finish check; otherwise it submits with type
        // "1" and then finishes.
        String pickGoodsAll = getPickGoodsAll();
        //如果没有商品拣货标记完成
        if (TextUtils.isEmpty(pickGoodsAll)) {
            waveFinish("pick");
        } else {
            doPickGoodsFinish("1", pickGoodsAll);
        }
    }

    /**
     * 组装拣货数据
     */
    private String getPickGoodsAll() {
        // Walks every position, not just the current one, and emits records for increases over the
        // load counts.
        pickGoodsList.clear();
        for (NewWaveGoodsBean newWaveGoodsBean : allGoodsList) {
            List<NewWaveGoodsBean.GoodsListBean> goodsList = newWaveGoodsBean.getGoodsList();
            for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                if (goodsListBean.getPickCount() > goodsListBean.getOldPickCount()) {
                    // Serials are grouped by batch number plus positions id. Serials without a
                    // position, or with position "0", are not attached.
                    Map<String, List<SerialAndSerial2Bean>> serialMap = null;
                    if (CollectionUtil.isNotEmpty(goodsListBean.getSnList())) {
                        serialMap = new HashMap<>(16);
                        for (SerialAndSerial2Bean serial2Bean : goodsListBean.getSnList()) {
                            if (StringUtil.isNotEmpty(serial2Bean.getPositionsId()) && !"0".equals(serial2Bean.getPositionsId())) {
                                List<SerialAndSerial2Bean> serial2 = serialMap.get(serial2Bean.getBatchNo() + serial2Bean.getPositionsId());
                                if (serial2 == null) {
                                    serial2 = new ArrayList<>();
                                }
                                serial2.add(serial2Bean);
                                serialMap.put(serial2Bean.getBatchNo() + serial2Bean.getPositionsId(), serial2);
                            }
                        }
                    }
                    // Column mode emits one record per column increase, batch goods one per batch
                    // increase, and other goods one per detail-row increase, skipping out-of-stock
                    // rows. A row loaded at 1 and now at 4 gives pickNum 3.
                    if ("按栏确认".equals(pickSetBean.getPickSubmit()) && !CollectionUtil.isEmpty(goodsListBean.getWaveGoodDetailDTOList())) {
                        List<WaveGoodDetailBean> waveGoodDetailDTOList = goodsListBean.getWaveGoodDetailDTOList();
                        for (WaveGoodDetailBean waveGoodDetailBean : waveGoodDetailDTOList) {
                            if (waveGoodDetailBean.getPickCount() > waveGoodDetailBean.getOldPickCount()) {
                                NewPickGoodsBean newPickGoodsBean = new NewPickGoodsBean();
                                newPickGoodsBean.setBatchNo(waveGoodDetailBean.getBatchNo());
                                newPickGoodsBean.setPickNum(waveGoodDetailBean.getPickCount() - waveGoodDetailBean.getOldPickCount());
                                newPickGoodsBean.setPositionsId(goodsListBean.getPositionsId());
                                newPickGoodsBean.setPositionName(goodsListBean.getPositionName());
                                newPickGoodsBean.setSpecNo(goodsListBean.getSpecNo());
                                newPickGoodsBean.setGoodsNo(goodsListBean.getGoodsNo());
                                newPickGoodsBean.setRowNo(waveGoodDetailBean.getRowNo());
                                newPickGoodsBean.setWaveId(waveId);
                                newPickGoodsBean.setSkuId(goodsListBean.getSkuId());
                                if (serialMap != null) {
                                    newPickGoodsBean.setSnList(serialMap.get(waveGoodDetailBean.getBatchNo() + goodsListBean.getPositionsId()));
                                }
                                pickGoodsList.add(newPickGoodsBean);
                            }
                        }
                    } else if ("1".equals(goodsListBean.getIsBatch()) && !CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                        List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchInfoList = goodsListBean.getBatchInfoList();
                        for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : batchInfoList) {
                            if (batchInfoListBean.getBatchPick() > batchInfoListBean.getOldBatchPick()) {
                                NewPickGoodsBean newPickGoodsBean = new NewPickGoodsBean();
                                newPickGoodsBean.setBatchNo(batchInfoListBean.getBatchNo());
                                newPickGoodsBean.setPickNum(batchInfoListBean.getBatchPick() - batchInfoListBean.getOldBatchPick());
                                newPickGoodsBean.setPositionsId(goodsListBean.getPositionsId());
                                newPickGoodsBean.setGoodsNo(goodsListBean.getGoodsNo());
                                newPickGoodsBean.setWaveId(waveId);
                                newPickGoodsBean.setSkuId(goodsListBean.getSkuId());
                                newPickGoodsBean.setPositionName(goodsListBean.getPositionName());
                                newPickGoodsBean.setSpecNo(goodsListBean.getSpecNo());
                                if (serialMap != null) {
                                    newPickGoodsBean.setSnList(serialMap.get(batchInfoListBean.getBatchNo() + goodsListBean.getPositionsId()));
                                }
                                pickGoodsList.add(newPickGoodsBean);
                            }
                        }
                    } else {
                        List<WaveDetailListBean> waveDetailList = goodsListBean.getWaveDetailList();
                        for (WaveDetailListBean detailListBean : waveDetailList) {
                            if (!detailListBean.isOutOfStock()) {
                                if (detailListBean.getPickCount() > detailListBean.getOldPickCount()) {
                                    NewPickGoodsBean newPickGoodsBean = new NewPickGoodsBean();
                                    newPickGoodsBean.setPickNum(detailListBean.getPickCount() - detailListBean.getOldPickCount());
                                    newPickGoodsBean.setPositionsId(goodsListBean.getPositionsId());
                                    newPickGoodsBean.setRowNo(detailListBean.getRowNo() + "");
                                    newPickGoodsBean.setGoodsNo(goodsListBean.getGoodsNo());
                                    newPickGoodsBean.setWaveId(waveId);
                                    newPickGoodsBean.setSkuId(goodsListBean.getSkuId());
                                    newPickGoodsBean.setPositionName(goodsListBean.getPositionName());
                                    newPickGoodsBean.setSpecNo(goodsListBean.getSpecNo());
                                    if (serialMap != null) {
                                        newPickGoodsBean.setSnList(serialMap.get(goodsListBean.getPositionsId()));
                                    }
                                    pickGoodsList.add(newPickGoodsBean);
                                }
                            }
                        }
                    }
                }
            }

        }
        // An empty string means nothing to send; callers test it with TextUtils.isEmpty.
        if (CollectionUtil.isEmpty(pickGoodsList)) {
            return "";
        }
        return GsonUtil.jsonToString(pickGoodsList);
    }

    /**
     * 拣货后判断是否可以标记位置
     */
    private void setPositionPick() {
        // Positions whose pick equals their need get ok in the chooser, matched by name.
        for (NewWavePositionBean newWavePositionBean : positionList) {
            //已拣数量等于需拣数量时标记位置
            if (DoubleUtil.equals(newWavePositionBean.getPickCount(), newWavePositionBean.getNeedPick())) {
                for (PositionsBean positionsBean : popupPositionList) {
                    if (ObjectUtil.equals(newWavePositionBean.getPositionsName(), positionsBean.getPositionName())) {
                        positionsBean.setOk(true);
                    }
                }
            }
        }
    }

    private void doPickGoodsFinish(final String pickType, final String pickGoodsData) {
        getView().showProgress(true);
        // Submits first, then runs the action that pickType selects.
        newPickingModel.pickGoodsList(pickGoodsData, isFirstPick, new DFHttpCallBack<DFResponse<WavePickResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<WavePickResultBean> wavePickResultBeanDFResponse) {
                getView().showProgress(false);
                if (wavePickResultBeanDFResponse.getCode() == 200) {
                    // Success drops the cached counts and records the submitted pick counts as
                    // load counts.
                    clearRealm();
                    isFirstPick = "0";
                    List<NewPickGoodsBean> list = GsonUtil.jsonToList(pickGoodsData, NewPickGoodsBean.class);
                    for (NewWaveGoodsBean newWaveGoodsBean : allGoodsList) {
                        for (NewWaveGoodsBean.GoodsListBean goodsListBean : newWaveGoodsBean.getGoodsList()) {
                            for (NewPickGoodsBean pickGoodsBean : list) {
                                if ((goodsListBean.getPositionsId() + goodsListBean.getSkuId()).equals(pickGoodsBean.getPositionsId() + pickGoodsBean.getSkuId())) {
                                    goodsListBean.setOldPickCount(goodsListBean.getPickCount());
                                }
                            }
                        }
                    }
                    //波次拣货
                    if ("1".equals(pickType)) {
                        // "1" finishes the wave.
                        waveFinish("pick");
                        //分配缺货
                    } else if (pickType.equals(ALLOCATION_OF_FREIGHT)) {
                        // The reassign label reassigns the shortage.
                        setGoodsShortageReassign(skuId);
                        //切换位置拣货完成 刷新列表
                    } else if (pickType.equals("SWITCH_POSITION_PICK")) {
                        // "SWITCH_POSITION_PICK" reloads the wave after a switch.
                        doRefreshAndJump();
                    } else {
                        // Any other type, including the sku id passed by automaticAllocation,
                        // marks the shortage according to markType.
                        if (markType.equals("markAndMoveToWaitPick") || markType.equals("markAndMoveToSinglePick")) {
                            setGoodsShortage(skuId);
                        } else {
                            onlyMark(skuId);
                        }
                    }
                } else {
                    if ("0051510003".equals(wavePickResultBeanDFResponse.getSubCode())) {
                        pickingCulling(pickGoodsData);
                    }
                    ToastUtil.toastFail(wavePickResultBeanDFResponse.getMsg(), wavePickResultBeanDFResponse.getResult().getContextId(), wavePickResultBeanDFResponse.getSubCode());
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                getView().showProgress(false);
                super.onError(msg);
            }
        });
    }

    private void waveFinish(final String pickType) {
        // Asks whether new items were added to the wave. "1" opens a dialog; anything else
        // finishes at once.
        newPickingModel.waveFinishCheck(waveId, new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> stringDFResponse) {
                if (stringDFResponse.getCode() == 200) {
                    if ("1".equals(stringDFResponse.getResult().getData())) {
                        // For a manual finish, confirm finishes and cancel resets. Otherwise
                        // confirm resets to keep picking and cancel closes the screen.
                        String message = finishByHandMovement ? "存在新增发货单货品，是否完成拣货？" : "存在新增发货单货品，是否继续拣货？";
                        DialogUtil.confirm(getView().getActivity(), message, view -> {
                            if (finishByHandMovement) {
                                doWaveFinish(pickType);
                            } else {
                                resetPosition();
                            }
                        }, view -> {
                            if (finishByHandMovement) {
                                resetPosition();
                            } else {
                                getView().getActivity().finish();
                            }
                        });
                    } else {
                        doWaveFinish(pickType);
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(stringDFResponse));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() != null) {
                    PrintUtil.toastMakeText(msg);
                }
            }
        });
    }

    private void doWaveFinish(final String pickType) {
        getView().showProgress(true);
        // Cleared first, so a failed finish leaves no stale orders.
        waveOrderList = new ArrayList<>();
        newPickingModel.waveFinish(waveId, storageSpace, new DFHttpCallBack<DFResponse<List<WavePickOkBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WavePickOkBean>> listDFResponse) {
                if (listDFResponse.getCode() == 200) {
                    if ("pick".equals(pickType)) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_picking_up));
                        DFSpeeckUtil.speeck(Util.getString(R.string.common_picking_up));
                    }
                    waveOrderList = listDFResponse.getResult().getData();
                    isPickOk = true;
                    // Status 2 locks editing and makes later leave paths skip submissions.
                    dataBean.setWaveStatus(2);
                    //自动打印
                    if ("自动打印".equals(printBean.getWavePrintMode())) {
                        // In automatic print mode, an excluded wave leaves at once. Otherwise
                        // finish-time printing starts, and the print listener leaves afterwards.
                        if (isPrint()) {
                            wavePickGo();
                            return;
                        } else {
                            if (printBean.isWaveSetBtn()) {
                                if ("拣货完成".equals(printBean.getWavePrintTime())) {
                                    startPrintWave();
                                }
                            }
                        }
                        //手动打印
                    } else {
                        // In manual print mode with finish-time printing, the address dialog opens
                        // and the method returns; printing and leaving follow from that dialog.
                        if (printBean.isWaveSetBtn()) {
                            if ("拣货完成".equals(printBean.getWavePrintTime())) {
                                addressDialog.show();
                                return;
                            }
                        }
                    }
                    //隐藏按钮，则执行提交操作
                    if (!printBean.isWaveSetBtn() || "开始拣货".equals(printBean.getWavePrintTime())) {
                        // With the print button hidden, or with printing done at start, the screen
                        // is left here.
                        wavePickGo();
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(listDFResponse));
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

    private void wavePickGo() {
        // Runs on the UI thread, because it is reached from network and print callbacks.
        getView().getActivity().runOnUiThread(() -> {
            // The plain path runs unless direct delivery is on, has not started yet, and the wave
            // was just finished.
            if (!isDirectDelivery || deliveryManager != null || !isPickOk) {
                clearRealm();
                if (isToTwoPick) {
                    Intent intent = new Intent(getView().getActivity(), TwoTimesSortingActivity.class);
                    intent.putExtra("DATA_BEAN", dataBean.getWaveNo());
                    getView().getActivity().startActivity(intent);
                } else {
                    // When the list mode setting is not the wave list and the saved search
                    // condition has search set, the search screen opens before this one closes.
                    String sp = LabelCacheHelper.getWavePickModel("波次单列表");
                    FilterWaveBean waveListBean = GsonUtil.gsonToBean(DFCacheHelper.getString("SCAN_WAVE_CONDITION", ""), FilterWaveBean.class);
                    if (!"波次单列表".equals(sp) && waveListBean != null && waveListBean.getSearch()) {
                        ARouter.getInstance().build("/dis/search/wavePick").navigation();
                    }
                }
                getView().getActivity().finish();
            } else {
                if (CollectionUtil.isEmpty(waveOrderList)) {
                    ToastUtil.toastFail(getString(R.string.common_abnormal_data));
                    return;
                }
                waveOrderList.get(0).setWaveNo(dataBean.getWaveNo());
                waveOrderList.get(0).setWaveId(dataBean.getWaveId());
                // The manager's callback calls this method again, and that call takes the plain
                // path because deliveryManager is now set.
                deliveryManager = new WaveDirectDeliveryManager(getView().getActivity(), waveOrderList, () -> {
                    wavePickGo();
                }, dataBean);
                // While direct delivery is in progress, the screen stays open.
                if (deliveryManager.getIsDirectDelivery()) {
                    return;
                }
                clearRealm();
                if (isToTwoPick) {
                    Intent intent = new Intent(getView().getActivity(), TwoTimesSortingActivity.class);
                    intent.putExtra("DATA_BEAN", dataBean.getWaveNo());
                    getView().getActivity().startActivity(intent);
                } else {
                    String sp = LabelCacheHelper.getWavePickModel("波次单列表");
                    FilterWaveBean waveListBean = GsonUtil.gsonToBean(DFCacheHelper.getString("SCAN_WAVE_CONDITION", ""), FilterWaveBean.class);
                    if (!"波次单列表".equals(sp) && waveListBean != null && waveListBean.getSearch()) {
                        ARouter.getInstance().build("/dis/search/wavePick").navigation();
                    }
                }
                getView().getActivity().finish();
            }
        });
    }

    private void checkSerialNo(final String result) {
        // A serial lookup result goes to batch picking. No result, or a failure, treats the text
        // as a position or a next-position barcode.
        CommonPresenter.checkSerialNo(getView().getActivity(), result, dataBean.getOwnerId(), DFCacheHelper.getStore(), new CallBack<List<CheckSerialBean>>() {
            @Override
            public void onSuccess(List<CheckSerialBean> serialBeanList) {
                if (!CollectionUtil.isEmpty(serialBeanList)) {
                    searchGoodsByBatch(serialBeanList);
                } else {
                    searchPosition(result);
                }
            }

            @Override
            public void onFail(String failMsg) {
                super.onFail(failMsg);
                searchPosition(result);
            }
        });
    }

    private void searchGoodsByBatch(List<CheckSerialBean> serialBeanList) {
        // The first result's sku selects the goods, and its batches matching any returned batch
        // number become candidates.
        List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> list = new ArrayList<>();
        CheckSerialBean serialBean = serialBeanList.get(0);
        NewWaveGoodsBean.GoodsListBean goods = null;
        for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
            if (goodsListBean.getSkuId().equals(serialBean.getSkuId())) {
                goods = goodsListBean;
                if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                        for (CheckSerialBean checkSerialBean : serialBeanList) {
                            if (StringUtil.equals(checkSerialBean.getBatchNo(), batchInfoListBean.getBatchNo())) {
                                list.add(batchInfoListBean);
                            }
                        }
                    }
                }
                break;
            }
        }
        if (!CollectionUtil.isEmpty(list)) {
            // One candidate is picked by one more. Several open a chooser that refuses full
            // batches. None, including a sku not on this position, shows a toast.
            if (list.size() == 1) {
                doPickGoods(goods, list.get(0).getBatchPick() + 1, list.get(0).getBatchNo());
            } else {
                NewWaveGoodsBean.GoodsListBean finalGoods = goods;
                DialogUtil.showBatch(getView().getActivity(), list, (adapter, view, position) -> {
                    NewWaveGoodsBean.GoodsListBean.BatchInfoListBean dataBean1 = list.get(position);
                    if ((dataBean1.getBatchPick() + 1) <= dataBean1.getBatchAmount()) {
                        doPickGoods(finalGoods, dataBean1.getBatchPick() + 1, dataBean1.getBatchNo());
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                    }
                });
            }
        } else {
            ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
        }
    }

    private void getPickSn(final String searchKey) {
        // With the serial whitelist on, checkSn validates position, stock and batch instead.
        if (GrayScaleCache.isStockPositionSnWhite()) {
            checkSn(searchKey);
            return;
        }
        ArrayList<String> serialNumbers = new ArrayList<>(Collections.singletonList(searchKey));
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(serialNumbers, dataBean.getOwnerId(), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> listDFResponse) {
                if (listDFResponse.getCode() == 200) {
                    if (CollectionUtil.isEmpty(listDFResponse.getResult().getData())) {
                        checkSerialNo(searchKey);
                        return;
                    } else {
                        SerizDetailBean serizDetailBean = listDFResponse.getResult().getData().get(0);
                        // A serial with residual "1" in this store picks its sku. Serials from
                        // other stores, and unknown ones, fall back to checkSerialNo.
                        if ("1".equals(serizDetailBean.getResidualQuantity())) {
                            if (DFCacheHelper.getStore().equals(serizDetailBean.getWarehouseId())) {
                                String skuId = serizDetailBean.getSkuId();
                                pickSnGoods(skuId, searchKey);
                            } else {
                                checkSerialNo(searchKey);
                                return;
                            }
                        } else {
                            // A serial that has a sku but no residual is reported as used or
                            // shipped.
                            if (TextUtils.isEmpty(serizDetailBean.getSkuId())) {
                                checkSerialNo(searchKey);
                            } else {
                                ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + searchKey + Util.getString(R.string.common_add_serial_serial_no_existed) + "/" + Util.getString(R.string.common_add_serial_serial_out),
                                        listDFResponse.getResult().getContextId());
                            }
                            return;
                        }
                    }
                } else {
                    ToastUtil.toastFail(listDFResponse.getMsg(), listDFResponse.getResult().getContextId());
                }
                // The scan box is cleared only on the paths that reach this line.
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
	 * 校验SN
	 */
	private void checkSn(String sn) {
		GoodsSerialVerifyAvailableModel.stockOutVeifySerial(CollectionUtil.toArrayList(sn), dataBean.getOwnerId(), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {

			@Override
			public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
				// An empty result, or a serial without a sku, is reported through onError.
				if (response.getCode() == 200) {
					List<SerizDetailBean> data = response.getResult().getData();
					if (data == null || data.size() == 0) {
						onError(ResponseUtil.errorNoData(response));
						return;
					}

					SerizDetailBean serizDetailBean = data.get(0);
					if (TextUtils.isEmpty(serizDetailBean.getSkuId())) {
						onError(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn));
						return;
					}
					// A serial that has a position must be on the current position, have residual
					// "1" and belong to this store.
					if (StringUtil.isNotEmpty(serizDetailBean.getPositionsId())) {// 唯一码有所在货位时,校验货位、库存与仓库
						if (!currentPositionBean.getPositionsId().equals(serizDetailBean.getPositionsId())) {
							ToastUtil.toastFail(String.format("当前唯一码所在货位%s，无法拣货！", serizDetailBean.getPositionsName() == null ? "为空" : serizDetailBean.getPositionsName()));
							return;
						}
						if (!"1".equals(serizDetailBean.getResidualQuantity())) {
							ToastUtil.toastFail(Util.getString(R.string.common_add_serial_serial_no) + sn + Util.getString(R.string.common_add_serial_serial_no_existed) + "/" + Util.getString(R.string.common_add_serial_serial_out), response.getResult().getContextId());
							return;
						}
						if (!DFCacheHelper.getStore().equals(serizDetailBean.getWarehouseId())) {
							ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
							return;
						}
					}

					// The serial's sku must be among the current position's goods.
					boolean inGoodsList = false;
					for (NewWaveGoodsBean.GoodsListBean goodDetails : goodsList) {
						if (goodDetails.getSkuId().equals(serizDetailBean.getSkuId())) {
							inGoodsList = true;
							break;
						}
					}
					if (!inGoodsList) {//扫描的唯一码不是拣货列表中的商品
						ToastUtil.toastFail(Util.getString(R.string.dis_stock_allocate_scan_goods_sn_tip));
						return;
					}
					SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo(), "", serizDetailBean.getSkuId(), serizDetailBean.getPositionsId());
					// Marks which of the two serial fields matched the scanned text.
					if (sn.equalsIgnoreCase(serizDetailBean.getSerialNo())){
						serialAndSerial2Bean.setSearchSn1(true);
					}
					if (sn.equalsIgnoreCase(serizDetailBean.getSerialNo2())){
						serialAndSerial2Bean.setSearchSn2(true);
					}

					if (GrayScaleCache.isStockPositionSnWhite()){
						// 是否找到唯一码对应的批次
						boolean isBatch = false;
						// With the whitelist, a serial that has a batch number needs that batch on
						// its goods, with room for one more.
						if (StringUtil.isNotEmpty(serialAndSerial2Bean.getBatchNo())) {
							flag:for (NewWaveGoodsBean.GoodsListBean detailsInfo : goodsList) {
								if (serialAndSerial2Bean.getSkuId().equals(detailsInfo.getSkuId()) && CollectionUtil.isNotEmpty(detailsInfo.getBatchInfoList())) {
									for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : detailsInfo.getBatchInfoList()) {
										if (serialAndSerial2Bean.getBatchNo().equals(bean.getBatchNo())) {
											if (bean.getBatchPick() + 1 > bean.getBatchAmount()) {
												ToastUtil.toastFail("该唯一码批次已拣货完成");
												return;
											}
											isBatch = true;
											break flag;
										}
									}
								}
							}
							if (!isBatch) {
								ToastUtil.toastFail("该唯一码批次不存在");
								return;
							}
						}
					}

					pickSnGoods(serialAndSerial2Bean, sn);
				} else {
					ToastUtil.toastFail(response.getMsgAndContextId());
				}
			}


			@Override
			public void onError(String str) {
				PrintUtil.toastMakeText(str);
				Util.playFail();
				super.onError(str);
			}
		});
	}


	/**
	 * 选择SKU或者条码拣货
	 *
	 */
	private void pickSnGoods(String skuId, String snStr) {
		// Picks one unit of the sku on this position. Batch goods go through the locked batch or
		// the batch chooser.
		boolean isExist = false;
		for (NewWaveGoodsBean.GoodsListBean detailsInfo : goodsList) {
			if (detailsInfo.getIsBatch() == null) {
				detailsInfo.setIsBatch("0");
			}
			if (detailsInfo.getIsSn() == null) {
				detailsInfo.setIsSn("0");
			}

			if (detailsInfo.getSkuId().equalsIgnoreCase(skuId)) {
				detailsInfo.setConfirmGoods(false);
				currentGoods = detailsInfo;

				getView().getScanEditText().setText("");


				if ("1".equals(detailsInfo.getIsBatch())) {//是批次商品
					List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchInfoList = detailsInfo.getBatchInfoList();
					batchList = batchInfoList;
					if (batchInfoList == null) {//没有批次信息,按普通商品拣货
						doPickGoods(detailsInfo, detailsInfo.getPickCount() + 1, "0");
						return;
					} else {
						boolean isLocking = false;
						for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : batchInfoList) {
							if (bean.isLocking()) {//如果是选中的批次
								isLocking = true;
								// A locked batch with room is picked by one more, or to its full
								// amount in "仅扫描一次" mode. A full locked batch opens the chooser.
								if (bean.getBatchPick() + 1 <= bean.getBatchAmount()) {// 锁定拣货
									doPickGoods(detailsInfo, "仅扫描一次".equals(pickSetBean.getGoodsScanType()) ? bean.getBatchAmount() : bean.getBatchPick() + 1, bean.getBatchNo());
									return;
								} else {// 弹出选择批次窗口
									pickBatchDialog.setAdapter(batchList);
									pickBatchDialog.show();
								}
							}
						}
						if (!isLocking) {
							pickBatchDialog.setAdapter(batchList);
							pickBatchDialog.show();
						}
						isExist = true;
					}
				} else {
					doPickGoods(detailsInfo, detailsInfo.getPickCount() + 1, "0");
					return;
				}
			}
		}

		// isExist is set only on the chooser path. A sku not found here is tried against the next
		// position.
		if (!isExist) {//如果不在该仓库的商品列表中
			//搜索下一个货位
			searchNextPositionGoods(snStr);
		} else {
			// 播放成功的音频
			Util.playSuccess();
		}
	}

	/**
	 * 选择SN拣货
	 *
	 */
	private void pickSnGoods(SerialAndSerial2Bean serialAndSerial2Bean, String snStr) {
		// Picks one unit for a validated serial: it adds the serial to the goods' serial list and
		// picks in the serial's batch.
		boolean isExist = false;
		for (NewWaveGoodsBean.GoodsListBean detailsInfo : goodsList) {
			if (detailsInfo.getIsBatch() == null) {
				detailsInfo.setIsBatch("0");
			}
			if (detailsInfo.getIsSn() == null) {
				detailsInfo.setIsSn("0");
			}

			if (detailsInfo.getSkuId().equalsIgnoreCase(serialAndSerial2Bean.getSkuId())) {
				isExist = true;
				detailsInfo.setConfirmGoods(false);
				currentGoods = detailsInfo;

				getView().getScanEditText().setText("");
				// A serial that has a position and is already in the list is refused, as is a pick
				// beyond the need.
				if (StringUtil.isNotEmpty(serialAndSerial2Bean.getPositionsId()) && detailsInfo.getSnList().contains(serialAndSerial2Bean)) {
					ToastUtil.toastFail(Util.getString(R.string.common_sn_has_scaned));
					return;
				}

				if (detailsInfo.getPickCount() + 1 > detailsInfo.getNeedPick()) {//剩余可以拣货的数量
					ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
					return;
				}


				detailsInfo.getSnList().add(serialAndSerial2Bean);
				if ("1".equals(detailsInfo.getIsBatch())) {//是批次商品
					List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchInfoList = detailsInfo.getBatchInfoList();
					batchList = batchInfoList;
					if (batchInfoList == null) {//没有批次信息,按普通商品拣货
						doPickGoods(detailsInfo, detailsInfo.getPickCount() + 1, "0");
						return;
					} else {
						for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean bean : batchInfoList) {
							if (ObjectUtil.equals(bean.getBatchNo(), serialAndSerial2Bean.getBatchNo())) {
								doPickGoods(detailsInfo, "仅扫描一次".equals(pickSetBean.getGoodsScanType()) ? bean.getBatchAmount() : bean.getBatchPick() + 1, bean.getBatchNo());
								return;
							}
						}
					}
				} else {
					doPickGoods(detailsInfo, detailsInfo.getPickCount() + 1, "0");
					return;
				}
			}
		}

		if (!isExist) {//如果不在该仓库的商品列表中
			//搜索下一个货位
			searchNextPositionGoods(snStr);
		} else {
			// 播放成功的音频
			Util.playSuccess();
		}
	}


	/**
	 * 拣货
	 *
	 * @param goods 拣货的商品
	 * @param count 拣货的数量
	 */
	private void doPickGoods(NewWaveGoodsBean.GoodsListBean goods, double count, String batchNo) {
		// Column mode always allocates one unit through pickByGoods. Other modes pass count to
		// wavePick as the new total.
		if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
			pickByGoods(goods, 1, batchNo);
		} else {
			wavePick(goods, count, batchNo);
		}
	}

	/**
	 * 显示进度条
	 */
	private void setProgressBar() {
		// progress is the goods total over the wave need: 7 of 10 gives 0.7 and a bar value of 70.
		// At or above the need it is 1, and the text shows need over need.
		double pickCount = getPickCount();
		progress = (float) (pickCount / progressNeedPick);

		if (pickCount >= progressNeedPick) {
			progress = 1;
			getView().getTvProgress().setText(CountUtil.countToStr(progressNeedPick) + " / " + CountUtil.countToStr(progressNeedPick));
		} else {
			getView().getTvProgress().setText(CountUtil.countToStr(pickCount) + " / " + CountUtil.countToStr(progressNeedPick));
		}


		// A finished wave shows zero remaining positions and no channels.
		if (dataBean.getWaveStatus() == 2) {// 已领货状态: 剩余货位显示为0
			getView().getTvPositionProgress().setText(getString(R.string.dis_remain_position) + "0");
			getView().getTvChannel().setText(getString(R.string.dis_remian_channel));
		} else {
			getView().getTvPositionProgress().setText(getString(R.string.dis_remain_position) + getRemainingPosition());
			String channel = getChannel();
			getView().getTvChannel().setText(getString(R.string.dis_remian_channel) + channel);
		}

		// At full progress on an unfinished wave the finish button appears. In column mode the
		// prompt also needs every column marked.
		if (progress == 1 && dataBean.getWaveStatus() != 2) {//进度条已满,并且不是已领货状态
			getView().getBtnPickOk().setVisibility(View.VISIBLE);
			boolean isPick = true;
			if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
				for (NewWaveGoodsBean.GoodsListBean goods : goodsList) {
					for (WaveGoodDetailBean detailBean : goods.getWaveGoodDetailDTOList()) {
						if (!detailBean.isUnlock()) {
							isPick = false;
							break;
						}
					}
				}
			}
			// 明细均已解锁, 且不隐藏完成拣货弹窗时弹窗提示
			if (isPick && !pickSetBean.isHideConfirmationPopup()) {
				// The prompt goes through outOfStockGoods(3), so out-of-stock rows are shown
				// first. It runs on every progress update while progress stays full.
				if (!getView().getActivity().isFinishing()) {
					outOfStockGoods(3);
				}
			}
		} else {
			getView().getBtnPickOk().setVisibility(View.GONE);
		}

		getView().getPbProgress().setProgress(progress * 100);
	}


	/**
	 * 获取拣货数量
	 *
	 * @return 拣货数量
	 */
	private double getPickCount() {
		// Out-of-stock goods count at their need, other goods at their pick when it is positive.
		double count = 0;

		for (NewWaveGoodsBean bean : allGoodsList) {
			List<NewWaveGoodsBean.GoodsListBean> goodList = bean.getGoodsList();
			for (NewWaveGoodsBean.GoodsListBean goods : goodList) {
				if (goods.isOutOfStock()) {//是缺货商品
					count = count + goods.getNeedPick();//已操作包括实拣和缺货
				} else {
					if (goods.getPickCount() > 0) {//是实拣的商品
						count = count + goods.getPickCount();
					}
				}
			}
		}
		return count;
	}

	/**
	 * 获取未拣完货位的货道,以逗号分隔
	 */
	private String getChannel() {
		// Collects the channel ids of positions whose picked plus out-of-stock quantity differs
		// from their need, then the channel names of all positions in those channels.
		Set<String> channelList = new HashSet<>();
		Set<String> channelIdList = new HashSet<>();
		for (NewWavePositionBean bean : positionList) {
			if (!DoubleUtil.equals(bean.getNeedPick(), (bean.getPickCount() + bean.getPositionOutStockQuantity())) && bean.getChannelId() != null) {
				channelIdList.add(bean.getChannelId());
			}
		}

		for (String channelId : channelIdList) {
			for (NewWavePositionBean bean : positionList) {
				if (channelId.equals(bean.getChannelId()) && !TextUtils.isEmpty(bean.getChannel())) {
					channelList.add(bean.getChannel());
				}
			}
		}

		StringBuilder stringBuilder = new StringBuilder();
		if (!CollectionUtil.isEmpty(channelIdList)) {
			for (String s : channelList) {
				stringBuilder.append(s);
				stringBuilder.append(",");
			}
		}
		// Joins the names with commas and drops the last comma, giving "A,B"; the order follows
		// the set.
		return TextUtils.isEmpty(stringBuilder) ? "" : stringBuilder.substring(0, stringBuilder.length() - 1);
	}

	/**
	 * 提示拣货完成
	 */
	private void automaticPickTip(int tagPick) {
		// 开启隐藏确认弹窗后,完成拣货时不再提示
		if (pickSetBean.isHideConfirmationPopup() && tagPick == 3) {
			return;
		}

		// 开启自动补全拣货数, 不需要再次确认完成拣货弹窗提示
		if (pickSetBean.isAutoFillCount()) {
			return;
		}

		// The prompt asks for the storage space when that entry is on and offers secondary sorting
		// in "先拣后分" style. dialogListener handles its buttons.
		hintDialog.setTitle(Util.getString(R.string.dis_picking_completion_tips));
		if (pickSetBean.isStorageSpace()) {
			hintDialog.setRlScanEditText(transportAreaName);
			hintDialog.setCollectPosition(collectPosition);
		}
		hintDialog.setTag("TAG_FINISH_PICK");
		if ("先拣后分".equals(pickSetBean.getWavePickStytle()))
			hintDialog.setAttachText(Util.getString(R.string.dialog_perform_secondary_sorting));
		hintDialog.show();
	}

	/**
	 * 获取要拣货的数据
	 *
	 * @return 拣货数据
	 */
	private String getPickGoods() {
		// Builds records for one page from pickData, a JSON snapshot, so the live goods are not
		// changed.
		pickGoodsList.clear();
		//当前为第一页时
		if (getView().getViewPager().getCurrentItem() == 0) {
			// On the first page the current goods are used. On other pages pickData holds what was
			// saved earlier, such as the outgoing goods that getGoodsList stores before switching.
			pickData = GsonUtil.gsonString(goodsList);//以当前商品列表为准
		}
		if (TextUtils.isEmpty(pickData)) {
			return "";
		}
		List<NewWaveGoodsBean.GoodsListBean> lists = GsonUtil.jsonToList(pickData, NewWaveGoodsBean.GoodsListBean.class);
		if (CollectionUtil.isEmpty(lists)) {
			return "";
		}
		for (NewWaveGoodsBean.GoodsListBean goodsListBean : lists) {
			if (goodsListBean.getPickCount() > goodsListBean.getOldPickCount()) {//实拣大于原始的数量
				Map<String, List<SerialAndSerial2Bean>> snMap = null;
				if (CollectionUtil.isNotEmpty(goodsListBean.getSnList())) {
					snMap = new HashMap<>();
					for (SerialAndSerial2Bean serialBean : goodsListBean.getSnList()) {
						if (StringUtil.isNotEmpty(serialBean.getPositionsId()) && !"0".equals(serialBean.getPositionsId())) {
							List<SerialAndSerial2Bean> snList = snMap.get(serialBean.getBatchNo() + serialBean.getPositionsId());
							if (snList == null) {
								snList = new ArrayList<>();
							}
							snList.add(serialBean);
							snMap.put(serialBean.getBatchNo() + serialBean.getPositionsId(), snList);
						}
					}
				}

				// Same record shapes as getPickGoodsAll: per column in column mode, per batch for
				// batch goods, and per detail row otherwise, skipping out-of-stock rows.
				if ("按栏确认".equals(pickSetBean.getPickSubmit())) {//整栏拣货
					for (WaveGoodDetailBean goodDetailBean : goodsListBean.getWaveGoodDetailDTOList()) {
						if (goodDetailBean.getPickCount() > goodDetailBean.getOldPickCount()) {//实拣大于原始实拣
							NewPickGoodsBean newPickGoodsBean = new NewPickGoodsBean();
							newPickGoodsBean.setBatchNo(goodDetailBean.getBatchNo());
							newPickGoodsBean.setPickNum(goodDetailBean.getPickCount() - goodDetailBean.getOldPickCount());
							newPickGoodsBean.setPositionsId(goodsListBean.getPositionsId());
							newPickGoodsBean.setRowNo(goodDetailBean.getRowNo());
							newPickGoodsBean.setGoodsNo(goodsListBean.getGoodsNo());
							newPickGoodsBean.setWaveId(waveId);
							newPickGoodsBean.setPositionName(goodsListBean.getPositionName());
							newPickGoodsBean.setSpecNo(goodsListBean.getSpecNo());
							newPickGoodsBean.setSkuId(goodsListBean.getSkuId());
							if (snMap != null) {
								newPickGoodsBean.setSnList(snMap.get(goodDetailBean.getBatchNo() + goodsListBean.getPositionsId()));
							}
							pickGoodsList.add(newPickGoodsBean);
						}
					}
				} else {
					if ("1".equals(goodsListBean.getIsBatch()) && !CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {//是批次商品
						for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
							if (batchInfoListBean.getBatchPick() > batchInfoListBean.getOldBatchPick()) {//批次实拣大于原始的批次实拣
								NewPickGoodsBean newPickGoodsBean = new NewPickGoodsBean();
								newPickGoodsBean.setBatchNo(batchInfoListBean.getBatchNo());
								newPickGoodsBean.setPickNum(batchInfoListBean.getBatchPick() - batchInfoListBean.getOldBatchPick());
								newPickGoodsBean.setPositionsId(goodsListBean.getPositionsId());
								newPickGoodsBean.setWaveId(waveId);
								newPickGoodsBean.setGoodsNo(goodsListBean.getGoodsNo());
								newPickGoodsBean.setPositionName(goodsListBean.getPositionName());
								newPickGoodsBean.setSpecNo(goodsListBean.getSpecNo());
								newPickGoodsBean.setSkuId(goodsListBean.getSkuId());
								if (snMap != null) {
									newPickGoodsBean.setSnList(snMap.get(batchInfoListBean.getBatchNo() + goodsListBean.getPositionsId()));
								}
								pickGoodsList.add(newPickGoodsBean);
							}
						}
					} else {//不是批次
						for (WaveDetailListBean detailListBean : goodsListBean.getWaveDetailList()) {
							if (detailListBean.isOutOfStock()) {//是缺货操作
								continue;//缺货的不提交
							}
							if (detailListBean.getPickCount() > detailListBean.getOldPickCount()) {//实拣大于原始实拣
								NewPickGoodsBean newPickGoodsBean = new NewPickGoodsBean();
								newPickGoodsBean.setPickNum(detailListBean.getPickCount() - detailListBean.getOldPickCount());
								newPickGoodsBean.setPositionsId(goodsListBean.getPositionsId());
								newPickGoodsBean.setRowNo("" + detailListBean.getRowNo());
								newPickGoodsBean.setWaveId(waveId);
								newPickGoodsBean.setGoodsNo(goodsListBean.getGoodsNo());
								newPickGoodsBean.setPositionName(goodsListBean.getPositionName());
								newPickGoodsBean.setSpecNo(goodsListBean.getSpecNo());
								newPickGoodsBean.setSkuId(goodsListBean.getSkuId());
								if (snMap != null) {
									newPickGoodsBean.setSnList(snMap.get(goodsListBean.getPositionsId()));
								}
								pickGoodsList.add(newPickGoodsBean);
							}
						}
					}
				}
			}
		}

		if (CollectionUtil.isEmpty(pickGoodsList)) {
			return "";
		} else {
			return GsonUtil.jsonToString(pickGoodsList);
		}
	}

	/**
	 * 是否可以打印
	 */
	private boolean isPrint() {
		// Returns true only when the setting names one wave kind and this wave's type (0 or 1)
		// matches it; callers then skip printing.
		if (TextUtils.isEmpty(pickSetBean.getWaveType()) || "所有波次".equals(pickSetBean.getWaveType())) {
			return false;
		} else {
			if (dataBean.getWaveType() == 0) {
				return "仅一单一品波次".equals(pickSetBean.getWaveType());
			} else if (dataBean.getWaveType() == 1) {
				return "仅一单多品波次".equals(pickSetBean.getWaveType());
			}
		}
		return false;
	}
	/**
	 * 销毁
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the local store, closes the print manager and detaches the robot callback.
		RealmUtil.close();
		if (printWaveManager != null) {
			printWaveManager.close();
		}
		RobotManager.getInstance().unRegisterRespCallBack(mRespCallBack);
		mRespCallBack = null;
		//用于波次货位给用户展示的顺序，退出界面之后需要清空
		DFCacheHelper.setPrefString("WAVE_POSITION_SORT","");
	}

    /**
     * 查询库位库存
     */
    private void getPositionsStock() {
        // Stocks are zeroed before the request, so rows show 0 until the reply arrives.
        List<String> skuIdList = new ArrayList<>();
        for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
            skuIdList.add(goodsListBean.getSkuId());
            goodsListBean.setStock(0D);
        }
        // The position is captured so that the reply marks the position it was asked for as
        // loaded.
        final NewWavePositionBean positionBean = currentPositionBean;
        if (!CollectionUtil.isEmpty(skuIdList) && positionBean != null) {
            CommonModel.getPositionsStock(GsonUtil.gsonString(skuIdList), dataBean.getOwnerId(),
                    Arrays.toString(new String[]{positionBean.getPositionsId()}), DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<GoodsStockBean>>>(getView().getActivity()) {
                        @Override
                        public void onSuccess(DFResponse<List<GoodsStockBean>> response) {
                            if (response.getCode() == 200) {
                                List<GoodsStockBean> data = response.getResult().getData();
                                if (CollectionUtil.isEmpty(data)) {
                                    return;
                                }
                                for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                                    for (GoodsStockBean goodsStockBean : data) {
                                        if (goodsListBean.getSkuId().equals(goodsStockBean.getSkuId())) {
                                            goodsListBean.setStock(goodsStockBean.getStock());
                                        }
                                    }
                                }
                                positionBean.setLoadStock(true);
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

    /**
     * 开始打印
     */
    private void startPrintWave() {
        // Resets the completion count. When the print mode equals the escaped literal, the address
        // dialog opens first, and its submit prints.
        printPrintingTimes = 0;
        if ("\u626b\u7801\u6253\u5370".equals(printBean.getWavePrintMode())) {
            addressDialog.show();
        } else {
            doPrintWave();
        }
    }

    /**
     * 打印
     */
    private void doPrintWave() {
        // Prints with orderType, then restores orderType from printBean, so a quick-code override
        // lasts for one print.
        printWaveManager.setPrintType(orderType);
        printWaveManager.getWaveLogisticOrder();
        this.orderType = printBean.getWaveBillType();
    }

    /**
     * 缓存拣货数据
     */
    private void savePdGoods() {
        // Replaces the cached records for this wave and store with the current unsent increases.
        if (!cacheOperateData) {
            return;
        }
        if (TextUtils.isEmpty(getPickGoodsAll())) {
            return;
        }
        if (!CollectionUtil.isEmpty(realmData)) {
            clearRealm();
        }
        RealmUtil.saveOperateData(dataBean.getWaveId() + DFCacheHelper.getStore(), pickGoodsList);
    }


    /**
     * 获取realm中的本地拣货信息
     */
    private void getRealmData() {
        // Restores cached increases only into goods whose load count is zero.
        realmPickCount = 0;
        if (CollectionUtil.isEmpty(realmData)) {
            String pickStr = RealmUtil.selectString(dataBean.getWaveId() + DFCacheHelper.getStore());
            realmData = (GsonUtil.jsonToList(pickStr, NewPickGoodsBean.class));
        }
        if (CollectionUtil.isEmpty(realmData)) {
            return;
        }
        // Cached records are summed per sku, batch text and positions id; two records of 2 and 3
        // under one key give 5.
        Map<String, NewPickGoodsBean> realmMap = new HashMap<>(16);
        String demPickStr = RealmUtil.selectString(dataBean.getWaveId() + DFCacheHelper.getStore());
        List<NewPickGoodsBean> demDataList = GsonUtil.jsonToList(demPickStr, NewPickGoodsBean.class);
        for (NewPickGoodsBean newPickGoodsBean : demDataList) {
            realmMap.put(newPickGoodsBean.getSkuId() + Util.getText(newPickGoodsBean.getBatchNo()) + newPickGoodsBean.getPositionsId(), newPickGoodsBean);
        }

        for (String key : realmMap.keySet()) {
            NewPickGoodsBean newPickGoodsBean = realmMap.get(key);
            assert newPickGoodsBean != null;
            newPickGoodsBean.setPickNum(0);
        }
        for (NewPickGoodsBean newPickGoodsBean : realmData) {
            NewPickGoodsBean newPickGoodsBean1 = realmMap.get(newPickGoodsBean.getSkuId() + Util.getText(newPickGoodsBean.getBatchNo()) + newPickGoodsBean.getPositionsId());
            if (newPickGoodsBean1 == null) {
                continue;
            }
            newPickGoodsBean1.setPickNum(newPickGoodsBean1.getPickNum() + newPickGoodsBean.getPickNum());
        }

        for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
            if (goodsListBean.getOldPickCount() != 0D) {
                continue;
            }
            NewPickGoodsBean newPickGoodsBean = null;
            if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                    newPickGoodsBean = realmMap.get(goodsListBean.getSkuId() + batchInfoListBean.getBatchNo() + goodsListBean.getPositionsId());
                    if (newPickGoodsBean == null) {
                        continue;
                    }
                    if ((newPickGoodsBean.getSkuId() + newPickGoodsBean.getBatchNo() + newPickGoodsBean.getPositionsId())
                            .equals(goodsListBean.getSkuId() + batchInfoListBean.getBatchNo() + currentPositionBean.getPositionsId())) {
                        // A batch with a cached record takes that number and adds it to the goods
                        // and the position.
                        batchInfoListBean.setBatchPick(newPickGoodsBean.getPickNum());
                        goodsListBean.setPickCount(goodsListBean.getPickCount() + newPickGoodsBean.getPickNum());
                        currentPositionBean.setPickCount(currentPositionBean.getPickCount() + batchInfoListBean.getBatchPick() - batchInfoListBean.getOldBatchPick());
                    }
                }
            } else {
                newPickGoodsBean = realmMap.get(goodsListBean.getSkuId() + goodsListBean.getPositionsId());
                if (newPickGoodsBean == null) {
                    continue;
                }
                if ((newPickGoodsBean.getSkuId() + newPickGoodsBean.getPositionsId())
                        .equals(goodsListBean.getSkuId() + currentPositionBean.getPositionsId())) {
                    // A goods without batches takes the cached number as its total, and the
                    // position takes the difference.
                    currentPositionBean.setPickCount(currentPositionBean.getPickCount() + newPickGoodsBean.getPickNum() - goodsListBean.getPickCount());
                    goodsListBean.setPickCount(newPickGoodsBean.getPickNum());
                }
            }
            if (newPickGoodsBean == null) {
                continue;
            }
            // In the mode named by the escaped literal, columns take cached values by row number.
            if ("\u6309\u680f\u786e\u8ba4".equals(pickSetBean.getPickSubmit())) {
                for (WaveGoodDetailBean detailBean : goodsListBean.getWaveGoodDetailDTOList()) {
                    for (NewPickGoodsBean realm : realmData) {
                        if ((realm.getSkuId() + realm.getPositionsId() + realm.getRowNo()).equals(goodsListBean.getSkuId()
                                + currentPositionBean.getPositionsId() + detailBean.getRowNo())) {
                            detailBean.setPickCount(realm.getPickNum());
                        }
                    }
                }
            }
            if (newPickGoodsBean.getSkuId().equals(goodsListBean.getSkuId())) {
                if (realmPickCount == 0) {
                    realmPickCount = newPickGoodsBean.getPickNum();
                } else {
                    realmPickCount = realmPickCount + newPickGoodsBean.getPickNum();
                }

                // The restored number is spread over the detail rows as in wavePick: needs 2 and 3
                // with 4 give 2 and 2.
                double pickCount = newPickGoodsBean.getPickNum();
                int j = 0;
                for (int i = 0; i < goodsListBean.getWaveDetailList().size(); i++) {
                    if ((pickCount - goodsListBean.getWaveDetailList().get(i).getNeedPick()) > 0) {
                        pickCount = pickCount - goodsListBean.getWaveDetailList().get(i).getNeedPick();
                        j++;
                    } else {
                        break;
                    }
                }
                // 所有行都已拣满时，剩余数量记到第一行
                if (j >= goodsListBean.getWaveDetailList().size()) {
                    j = 0;
                }
                for (int k = 0; k < j; k++) {
                    goodsListBean.getWaveDetailList().get(k).setPickCount(goodsListBean.getWaveDetailList().get(k).getNeedPick());
                }
                goodsListBean.getWaveDetailList().get(j).setPickCount(pickCount);
            }
        }
    }

    /**
     * 清空realm中的本地拣货信息
     */
    private void clearRealm() {
        // Empties the in-memory copy and deletes the stored record for this wave and store.
        realmData = new ArrayList<>();
        RealmUtil.deleteString(dataBean.getWaveId() + DFCacheHelper.getStore());
    }


    /**
     * 跳到序列号录入界面
     *
     * @param item goodsListBean
     */
    private void jumpSerialInput(NewWaveGoodsBean.GoodsListBean item) {
        // Opens serial entry for this goods at the current position, with its batches, need and
        // current serials. The result arrives under REQUEST_CODE_ADD_SERIAL.
        currentGoods = item;
        String title = Util.getString(R.string.common_add_serial_title);
        List<BatchBean> batchBeanList = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(item.getBatchInfoList())) {
            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean b : item.getBatchInfoList()) {
                BatchBean batchBean = new BatchBean();
                batchBean.setBatchAmount(b.getBatchAmount());
                batchBean.setBatchPick(b.getBatchPick());
                batchBean.setBatchNo(b.getBatchNo());
                batchBeanList.add(batchBean);
            }
        }
        GoodsAddSerialByPositionActivity.start(getView().getActivity(), "波次配货", title, currentPositionBean.getPositionsId(),
                item.getSkuId(), batchBeanList, item.getNeedPick(), Util.getString(R.string.dis_combine_pick_large_tip),
                item.getSnList(), dataBean.getOwnerId(), REQUEST_CODE_ADD_SERIAL);

    }

    /**
     * 显示商品单位弹窗
     *
     * @param item         goodsListBean
     * @param view         TextView
     * @param goodsPostion goodsPostion
     */
    private void showGoodsUnitPopWindow(final NewWaveGoodsBean.GoodsListBean item, final TextView view, final int goodsPostion) {
        // Choosing a different unit updates selectUnit and redraws only that row; choosing the
        // same unit does nothing.
        DialogUtil.popupNew(item.getUnitList(), view, position -> {
            String unitName = item.getUnitList().get(position).getUnitName();
            String oldUnitName = StringUtil.val(view.getText().toString());
            if (!oldUnitName.equals(unitName)) {
                item.setSelectUnit(unitName);
                activityAdapter.notifyItemChanged(goodsPostion);
            }
        });
    }

    /**
     * 拣货行号
     */
    private void setRowNos(NewWaveGoodsBean.GoodsListBean item) {
        // Joins the row numbers not yet at their need: rows 3 at 2/2, 5 at 0/1 and 8 at 1/4 give
        // "5,8".
        StringBuilder rowNoString = new StringBuilder();
        for (WaveDetailListBean waveDetailListBean : item.getWaveDetailList()) {
            if (!DoubleUtil.equals(waveDetailListBean.getPickCount(), waveDetailListBean.getNeedPick())) {
                if (!TextUtils.isEmpty(rowNoString.toString())) {
                    rowNoString.append(",");
                    rowNoString.append(waveDetailListBean.getRowNo());
                } else {
                    rowNoString.append(waveDetailListBean.getRowNo());
                }
            }
        }
        rowNos = rowNoString.toString();
    }

    /**
     * 手动选择行 缺货
     */
    private void manualSelection(NewWaveGoodsBean.GoodsListBean goodsListBean, int position) {
        // The dialog returns rows with flags, the new pick and the total out-of-stock quantity. A
        // pick below the load count is refused.
        outOfStockGoods = goodsListBean;
        outOfPosition = position;
        DisDialogUtil.showSelectFieldDialog(getView().getActivity(), GsonUtil.gsonString(goodsListBean.getWaveDetailList()),
                goodsListBean.getNeedPick(), (waveDetailListBeanList, pickCount, totalNum) -> {
                    waveDetailListBeans = waveDetailListBeanList;
                    if (goodsListBean.getOldPickCount() - pickCount > 0) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_less_than_prompt));
                        return;
                    }
                    //标记缺货
                    doMarkOutOfStock();
                    //缺货更新
                    currentPositionBean.setPickCount(currentPositionBean.getPickCount() + pickCount - goodsListBean.getPickCount() - goodsListBean.getOutOfStockQuantity());
                    // Records the new totals and adds the unpicked remainder to the position's
                    // out-of-stock quantity.
                    goodsListBean.setOutOfStockQuantity(totalNum);
                    goodsListBean.setPickCount(pickCount);
                    currentPositionBean.setPositionOutStockQuantity(currentPositionBean.getPositionOutStockQuantity() + (goodsListBean.getNeedPick() - goodsListBean.getPickCount()));
                    // The snapshot lets refreshQuantityBeforeCulling replay these counts after the
                    // shortage reload.
                    currentExcludeGoods = GsonUtil.gsonString(goodsList);
                });
    }

    /**
     * 标记缺货
     */
    private void doMarkOutOfStock() {
        // Joins the flagged rows, requests a count plan and marks according to markType.
        StringBuilder rowNoString = new StringBuilder();
        for (WaveDetailListBean waveDetailListBean : waveDetailListBeans) {
            if (waveDetailListBean.isOutOfStock()) {
                if (!TextUtils.isEmpty(rowNoString.toString())) {
                    rowNoString.append(",");
                    rowNoString.append(waveDetailListBean.getRowNo());
                } else {
                    rowNoString.append(waveDetailListBean.getRowNo());
                }
            }
        }
        rowNos = rowNoString.toString();
        pdPlanCreate(currentPositionBean.getPositionsId(), skuId);
        if (markType.equals("markAndMoveToWaitPick") || markType.equals("markAndMoveToSinglePick")) {
            setGoodsShortage(skuId);
        } else {
            onlyMark(skuId);
        }
    }

    /**
     * 刷新数据
     */
    private void manualSelectionRefresh() {
        // Copies flags and quantities from the dialog rows, matched by row number.
        for (WaveDetailListBean waveDetailListBean1 : outOfStockGoods.getWaveDetailList()) {
            for (WaveDetailListBean bean : waveDetailListBeans) {
                if (waveDetailListBean1.getRowNo() == bean.getRowNo()) {
                    waveDetailListBean1.setOutOfStock(bean.isOutOfStock());
                    waveDetailListBean1.setOutOfStockQuantity(bean.getOutOfStockQuantity());
                }
            }
        }
        // Unflagged rows become full, fully short rows zero, and partly short rows their need
        // minus the shortfall: need 5 with 2 short gives 3.
        for (WaveDetailListBean waveDetailListBean : outOfStockGoods.getWaveDetailList()) {
            if (!waveDetailListBean.isOutOfStock()) {
                waveDetailListBean.setPickCount(waveDetailListBean.getNeedPick());
            } else if (DoubleUtil.equals(waveDetailListBean.getOutOfStockQuantity(), (waveDetailListBean.getNeedPick()))) {
                waveDetailListBean.setPickCount(0D);
            } else {
                waveDetailListBean.setPickCount(waveDetailListBean.getNeedPick() - waveDetailListBean.getOutOfStockQuantity());
            }
        }
        activityAdapter.notifyItemChanged(outOfPosition);
        // The old entry for this sku and position is replaced with a new one.
        removeThisGoods(outOfStockGoods.getSkuId());
        addOutOfStockList(outOfStockGoods.getSkuId());
        setProgressBar();
    }

    /**
     * 移除当前的商品
     *
     * @param skuId 商品id
     */
    private void removeThisGoods(String skuId) {
        if (CollectionUtil.isEmpty(outOfStockList)) {
            return;
        }
        // Returns right after removing, so the set is not iterated again after it changes.
        for (OutOfStockListBean outOfStockListBean : outOfStockList) {
            if ((outOfStockListBean.getSkuId() + outOfStockListBean.getPositionsId()).equals(skuId + currentPositionBean.getPositionsId())) {
                outOfStockList.remove(outOfStockListBean);
                return;
            }
        }
    }

    /**
     * 自动分拣
     */
    private void automaticAllocation() {
        // Sends unsent counts first when there are any, with the sku id as the type, so the
        // shortage is marked afterwards; otherwise it marks directly.
        if (currentPositionBean == null) {
            LogUtil.e("currentPositionBean == null");
            return;
        }
        String data = getPickGoodsAll();
        pdPlanCreate(currentPositionBean.getPositionsId(), skuId);
        if (markType.equals("markAndMoveToWaitPick") || markType.equals("markAndMoveToSinglePick")) {
            if (TextUtils.isEmpty(data)) {
                setGoodsShortage(skuId);
            } else {
                doPickGoodsFinish(skuId, data);
            }
        } else {
            if (TextUtils.isEmpty(data)) {
                onlyMark(skuId);
            } else {
                doPickGoodsFinish(skuId, data);
            }
        }
    }



    private void switchPosition(String toPositionName, NewWaveGoodsBean.GoodsListBean goodsListBean) {
        // Asks the server to move the goods' remaining need to another position, per batch when
        // the goods has batches. Batches A at 5/5 and B at 1/4 send only B, with 3.
        this.switchPositionName = toPositionName;

        SwitchGoodsBean switchGoodsList = new SwitchGoodsBean();
        switchGoodsList.setOldPositionId(currentPositionBean.getPositionsId());
        switchGoodsList.setOldPositionName(currentPositionBean.getPositionsName());
        switchGoodsList.setNewPositionName(toPositionName);
        switchGoodsList.setOwnerId(dataBean.getOwnerId());
        switchGoodsList.setWaveId(dataBean.getWaveId());
        switchGoodsList.setSkuId(goodsListBean.getSkuId());
        switchGoodsList.setSkuName(goodsListBean.getSkuName());
        if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
            Map<String, BigDecimal> map = new HashMap<>(16);
            for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean b : goodsListBean.getBatchInfoList()) {
                if (DoubleUtil.e(b.getBatchPick(), b.getBatchAmount())) {
                    continue;
                }
                map.put(b.getBatchNo(), NumberUtil.toBigDecimal(b.getBatchAmount() - b.getBatchPick()));
                switchGoodsList.setBatchNoNeedCount(map);
            }
        } else {
            switchGoodsList.setSkuNeedCount(goodsListBean.getNeedPick() - goodsListBean.getPickCount());
        }
        //调位
        switchPosition(switchGoodsList);

    }

    /**
     * 调位
     *
     * @param switchGoodsBean 需要移位的商品
     */
    private void switchPosition(SwitchGoodsBean switchGoodsBean) {
        // An identical request still in flight is dropped. Success sends the unsent counts and
        // then reloads.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.gsonString(switchGoodsBean));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        newPickingModel.switchPosition(switchGoodsBean, new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                if (response.getCode() == 200) {
                    String logicOutData = getPickGoodsAll();
                    if (!TextUtils.isEmpty(logicOutData)) {
                        doPickGoodsFinish("SWITCH_POSITION_PICK", logicOutData);
                    } else {
                        doRefreshAndJump();
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFail(msg);
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                WavePickingPresenter.this.getView().showProgress(false);
                requestIds.remove(pdaRequestId);
            }
        });
    }

    /**
     * 调位后刷新界面
     */
    private void doRefreshAndJump() {
        getAllWavePickGoods();
    }


    /**
     * 获取波次下所有商品(调整波次里面的商品)
     */
    private void getAllWavePickGoods() {
        newPickingModel.getAllWavePickGoods(dataBean.getWaveId(), new DFHttpCallBack<DFResponse<List<NewWaveGoodsBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<NewWaveGoodsBean>> response) {

                // With unit selection on, unit lists are fetched before positions are built.
                if (200 == response.getCode()) {
                    if (allowSelectStorageUnit && !CollectionUtil.isEmpty(response.getResult().getData())) {
                        getGoodsInfosBySkuIds(response.getResult().getData());
                    } else {
                        setWaveData(response.getResult().getData());
                    }
                } else if ("0051510019".equals(response.getSubCode()) || "0051510020".equals(response.getSubCode())) {
                    Util.playFail();
                    DFToast.toast(ResponseUtil.error(response));
                    WavePickingPresenter.this.getView().getActivity().finish();
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }

            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

        });
    }

  private void getGoodsInfosBySkuIds(List<NewWaveGoodsBean> dataList) {
    // One request covers every sku in the wave.
    Set<String> skuIds = new HashSet<>(16);
    for (NewWaveGoodsBean newWaveGoodsBean : dataList) {
      List<NewWaveGoodsBean.GoodsListBean> goodsListBean = newWaveGoodsBean.getGoodsList();
      for (NewWaveGoodsBean.GoodsListBean goodsList : goodsListBean) {
        skuIds.add(goodsList.getSkuId());
      }
    }
    showProgress(true);
    CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
      @Override
      public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
        //请求商品信息，来设置 多单位 和显示 辅助单位
        for (NewWaveGoodsBean newWaveGoodsBean : dataList) {
          List<NewWaveGoodsBean.GoodsListBean> goodsListBean = newWaveGoodsBean.getGoodsList();
          for (NewWaveGoodsBean.GoodsListBean goodsList : goodsListBean) {
            for (AssistBarcodeAndUnitCountRateBean e : erpGoodsBeanList) {
              if (goodsList.getSkuId().equals(e.getSkuId())) {
                goodsList.setUnitList(e.getUnitList());
              }
            }
            // The selected unit is the storage unit when it is set, otherwise the goods unit.
            if (!TextUtils.isEmpty(goodsList.getStorageUnit())) {
              goodsList.setSelectUnit(goodsList.getStorageUnit());
            } else {
              goodsList.setSelectUnit(goodsList.getUnit());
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
        showProgress(false);
        // Positions are built in onComplete, so they appear even when the unit request fails.
        setWaveData(dataList);
      }
    });
  }

  /**
   * 获取波次进度
   */
  private void getWaveProgress() {
    newPickingModel.getWaveProgress(waveId, new DFHttpCallBack<DFResponse<WavePickProgressBean>>(getView().getActivity()) {
      @Override
      public void onSuccess(DFResponse<WavePickProgressBean> dfResponse) {
        if (dfResponse.getCode() == 200) {
          WavePickProgressBean wavePickProgressBean = dfResponse.getResult().getData();
          if (wavePickProgressBean == null) return;
          // When the server reports zero picked, the next submission is flagged as the first.
          if (DoubleUtil.equals(wavePickProgressBean.getPickCount(), 0.0)) {
            isFirstPick = "1";
          }
        } else {
          ToastUtil.toastFail(dfResponse.getMsg(), dfResponse.getResult().getContextId());
        }
      }

      @Override
      public void onError(String errStr) {
        Util.playFail();
        PrintUtil.toastMakeText(errStr);
        super.onError(errStr);
      }
    });
  }

  private void setWaveData(List<NewWaveGoodsBean> dataList) {
    // Clearing the current position makes scans wait until a position is selected again.
    this.currentPositionBean = null;
    this.allGoodsList = dataList;
    // An empty wave is reported and goes to the finish check.
    if (CollectionUtil.isEmpty(allGoodsList)) {
      PrintUtil.toastMakeText(Util.getString(R.string.dis_wave_has_picked_up));
      DFSpeeckUtil.speeck(Util.getString(R.string.dis_wave_has_picked_up)); // 播报语音提示捡货完成
      waveFinish("finish");
      return;
    }
    for (NewWaveGoodsBean bean : allGoodsList) {
      allGoodsMap.put(bean.getPositionsId(), bean.getGoodsList());
      collectPosition = bean.getGatherPosition();
    }
    getWavePositionList();
  }

  /**
   * 获取商品列表
   */
  private void getGoodsList() {
    Util.playSuccess();
    // The outgoing page's goods are saved as JSON for getPickGoods before goodsList switches to
    // the new position.
    if (!CollectionUtil.isEmpty(goodsList)) {
      pickData = GsonUtil.jsonToString(goodsList);
    }
    this.goodsList = allGoodsMap.get(currentPositionBean.getPositionsId());

    //在波次 未完结的情况下，才会对商品以外的数据进行处理
    if (dataBean.getWaveStatus() != 2) {
      // On an unfinished wave each goods gets its list index, its confirmation flag and its load
      // counts at every level. Columns that are already full are marked.
      int i = 0;
      for (NewWaveGoodsBean.GoodsListBean goodsBean : goodsList) {//商品位置 按列表顺序
        goodsBean.setPosition(i++);
        if (isNeedConfirmationGoods && !TextUtils.isEmpty(goodsBean.getSkuBarcode())) {
          goodsBean.setConfirmGoods(true);
        }
        goodsBean.setOldPickCount(goodsBean.getPickCount()); //设置历史拣货数量

        //批次拣货数量
        List<NewWaveGoodsBean.GoodsListBean.BatchInfoListBean> batchInfoList = goodsBean.getBatchInfoList();
        if (batchInfoList != null) {
          for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batch : batchInfoList) {
            batch.setOldBatchPick(batch.getBatchPick());//设置历史拣货数量
          }
        }

        //多数据 取值 处理
        List<WaveDetailListBean> waveDetailListBeans = goodsBean.getWaveDetailList();
        if (waveDetailListBeans != null) {
          for (WaveDetailListBean detailList : waveDetailListBeans) {
            detailList.setSkuBarcode(goodsBean.getSkuBarcode());  //设置商品条码
            detailList.setOldPickCount(detailList.getPickCount()); //设置历史拣货数量
          }
        }

        //按货拣货数量处理
        List<WaveGoodDetailBean> waveGoodDetailDTOList = goodsBean.getWaveGoodDetailDTOList();
        if (waveGoodDetailDTOList != null) {
          for (WaveGoodDetailBean bean : waveGoodDetailDTOList) {
            if (bean.getPickCount() == bean.getNeedPick()) { // 拣货数量=需拣货数量 时解锁
              bean.setUnlock(true);
            }
            bean.setSkuBarcode(goodsBean.getSkuBarcode());  //设置商品条码
            bean.setOldPickCount(bean.getPickCount()); //设置历史拣货数量
          }
        }
      }
    }
    //自动排序
    automaticSorting();
    // Automatic fill and auto-fill then run on the freshly loaded counts.
    autoFillGoodsCount();

    //如果有指定的拣货商品搜索，需要对其进行拣货
    if (!TextUtils.isEmpty(nextSerarchKey)) {
      // A barcode that caused the page change is scanned again here, on the new page.
      scanGoods(nextSerarchKey, nextSerarchKey);
      nextSerarchKey = "";
    }

    getNextPickGoods();

    //在新加载商品列表时 将 重置位置 置为 false
    isRestPosition = false;
  }

  /**
   * 根据单据信息创建补货单
   */
  private void createReplenishmentBill(NewWaveGoodsBean.GoodsListBean goodsListBean) {
    getView().showProgress(true);
    // Quick replenishment for one sku at the current position.
    newPickingModel.createReplenishmentBill(getCreatReplenishmentGoodsList(goodsListBean), new DFHttpCallBack<DFResponse<QuickCreateReplenishResultBean>>(getView().getActivity(), false) {
      @Override
      public void onSuccess(DFResponse<QuickCreateReplenishResultBean> dfResponse) {
        getView().showProgress(false);
        if (dfResponse.getCode() == 200) {
          ToastUtil.toastSuccess(getString(R.string.dis_create_replensh_bill_success));
        } else {
          ToastUtil.toastFail(ResponseUtil.error(getString(R.string.dis_create_replensh_bill_failed), dfResponse));
        }
      }

      @Override
      public void onError(String errStr) {
        getView().showProgress(false);
        ToastUtil.toastFailNoSpeak(errStr);
      }

    });
  }

  /**
   * 获取创建补货商品信息
   */
  private String getCreatReplenishmentGoodsList(NewWaveGoodsBean.GoodsListBean goodsListBean) {
    List<CreatReplenishmentGoodsBean> list = new ArrayList<>();
    // Builds a one-element list for the current store, owner, sku and position.
    CreatReplenishmentGoodsBean goodsBean = new CreatReplenishmentGoodsBean(DFCacheHelper.getStore(), dataBean.getOwnerId(), goodsListBean.getSkuId(), "0", currentPositionBean.getPositionsId());
    list.add(goodsBean);

    return GsonUtil.toJson(list);
  }


  /**
   * Binds one goods row on a position page. Besides drawing the row, it chooses between the
   * column, text grid and pane views and decides which fields take clicks.
   */
  private class RecyclerViewAdapter extends BaseQuickAdapter<NewWaveGoodsBean.GoodsListBean, BaseViewHolder> {
    //商品属性设置
    private final GoodsAttrSetResult config = GoodsAttrSetManager.getInstance().getAllConfig();

    RecyclerViewAdapter(List<NewWaveGoodsBean.GoodsListBean> goodsLists) {
      super(R.layout.dis_item_picking, goodsLists);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final NewWaveGoodsBean.GoodsListBean item) {

      //根据配置 控制 商品相关属性的显示与不显示.
      baseViewHolder.setVisible(R.id.iv_goods_pic, config.isShowImage());
      baseViewHolder.setVisible(R.id.tv_goods_name, config.isShowName());
      baseViewHolder.setVisible(R.id.tv_goods_no, config.isShowNo());
      baseViewHolder.setVisible(R.id.tv_rule, config.isShowSpec());
      baseViewHolder.setVisible(R.id.tv_company, config.isShowUnit());
      CopyTextView copyTextView = baseViewHolder.getView(R.id.tv_goods_barcode);
      if (!config.isShowBarcode()) {
        copyTextView.setVisibility(View.INVISIBLE);
      }
      GoodsAttrShowUtil.mainBarcode(baseViewHolder, item.getMainBarcode(), config.isShowMainBarcode());


      ImageView imageView = baseViewHolder.getView(R.id.iv_goods_pic);
      if (item.isSelected()) {
        baseViewHolder.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
      } else {
        baseViewHolder.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
      }
      //图片设置
      ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImgUrl()));
      imageView.setOnClickListener(v -> ShowImageActivity.startActivity(getView().getActivity(), item.getImgUrl()));
      baseViewHolder.setText(R.id.tv_goods_name, item.getGoodsName());
      baseViewHolder.setText(R.id.tv_goods_no, Util.getString(R.string.dis_numbering) + Util.getText(item.getGoodsNo()));
      baseViewHolder.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + (item.getSpecNo() == null ? "" : item.getSpecNo()));
      baseViewHolder.setText(R.id.tv_company, Util.getString(R.string.dis_company) + (item.getUnit() == null ? "" : item.getUnit()));
      CopyTextView tv_goods_barcode = baseViewHolder.getView(R.id.tv_goods_barcode);
      tv_goods_barcode.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
      // With unit selection on, the need and the pick show in the selected unit.
      baseViewHolder.setText(R.id.tv_all_num, " / " + (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getNeedPick())) : CountUtil.countToStr(item.getNeedPick())));
      baseViewHolder.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
      baseViewHolder.setText(R.id.tv_goods_serial_number, Util.getText(item.getGoodsSeq()));
      baseViewHolder.setText(R.id.et_goods_num, item.getPickCount() != 0.0 ? (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getPickCount())) : CountUtil.countToStr(item.getPickCount())) : "");
      // The shortage button shows when that config is not "1" and the wave is unfinished.
      boolean isShortage = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_WAVEPICK_MARK_OUT_OF_STOCK));
      baseViewHolder.setVisible(R.id.tv_shortage, !isShortage && dataBean.getWaveStatus() != 2);

      //根据设置显示库存
      if (pickSetBean.getShowStock() == 1||(pickSetBean.isShowWaveGoodsDetail()&&pickSetBean.isShowWaveQuantity())){
        baseViewHolder.setVisible(R.id.tv_stock, true);
        baseViewHolder.setText(R.id.tv_stock, Util.getString(R.string.dis_quantity_in_stock)+"："+(allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(),item.getUnit(),item.getSelectUnit(),item.getStock())) : CountUtil.countToStr(item.getStock())));
      }else {
        baseViewHolder.setVisible(R.id.tv_stock,false);
      }

      if (GrayScaleCache.isStockPositionSnWhite()&&"1".equals(item.getIsSn())){
        baseViewHolder.setVisible(R.id.snBatchFlag,true);
      }else {
        baseViewHolder.setVisible(R.id.snBatchFlag,false);
      }

      RecyclerView recyclerView = baseViewHolder.getView(R.id.recycleview);
      RecyclerView recyclerViewTab = baseViewHolder.getView(R.id.recycleview_tab);
      baseViewHolder.addOnClickListener(R.id.tv_shortage);
      baseViewHolder.addOnClickListener(R.id.tvSwitchPosition);
      baseViewHolder.addOnClickListener(R.id.tv_picked_need);
      baseViewHolder.addOnClickListener(R.id.snBatchFlag);

      //未开启多单位时 正常显示原单位
      if (config.isShowUnit()) {
        baseViewHolder.setVisible(R.id.tv_company, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
        baseViewHolder.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1); //有多个单位时显示单位切换
        baseViewHolder.setText(R.id.tv_select_unit, StringUtil.val(item.getSelectUnit()));
      }
      baseViewHolder.addOnClickListener(R.id.ll_unit);

      // These fields hold the row being bound; initAdapter and initByGoodsAdapter read them below.
      waveDetailList = item.getWaveDetailList();
      waveGoodsDetailList = item.getWaveGoodDetailDTOList();

      if (item.getPickCount() >= item.getNeedPick()) {
        baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
      } else {
        baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
      }
      baseViewHolder.setVisible(R.id.tv_goods_serial_number, pickSetBean.isShowSerial() || (pickSetBean.isShowWaveGoodsDetail() && pickSetBean.isShowWaveNumber()));
      if (item.getIsBatch() == null) {
        item.setIsBatch("0");
      }
      if (item.getIsSn() == null) {
        item.setIsSn("0");
      }

      //明细行号小于50 或者 文字分布 时，才显示分布区域
      if ((!CollectionUtil.isEmpty(waveDetailList) && waveDetailList.get(waveDetailList.size() - 1).getRowNo() < 50)
          || "文字分布".equals(pickSetBean.getPickStyle())
          ) {
        // The distribution view appears when the last row number is below 50 or text style is on.
        // "边拣边分" must also apply (the same-goods setting when isSameGoods), or column mode be on.
        boolean isMulti = (isSameGoods && "边拣边分".equals(pickSetBean.getWavePickStyleSame()))
            || (!isSameGoods && "边拣边分".equals(pickSetBean.getWavePickStytle()))
            || "按栏确认".equals(pickSetBean.getPickSubmit());
        if (isMulti) {
          baseViewHolder.setVisible(R.id.rl_layout, true);
          if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerViewTab.setVisibility(View.GONE);
            initByGoodsAdapter(recyclerView, item);
            byGoodsAdapter.setNewData(waveGoodsDetailList);
          } else if ("文字分布".equals(pickSetBean.getPickStyle()) || goodsList.size() > 100) {//文字显示 或者 商品数量>100 使用recyclerview
            recyclerView.setVisibility(View.VISIBLE);
            recyclerViewTab.setVisibility(View.GONE);
            initAdapter(recyclerView, item);
            adapter.setNewData(waveDetailList);
          } else {
            recyclerView.setVisibility(View.GONE);
            recyclerViewTab.setVisibility(View.VISIBLE);
            recyclerViewTab.removeAllViews();
            setRecycleView(recyclerViewTab, waveDetailList, item);
          }
        } else {
          baseViewHolder.setVisible(R.id.rl_layout, false);
        }
      } else {
        baseViewHolder.setVisible(R.id.rl_layout, false);
      }

      RecyclerView batch_recycleView = baseViewHolder.getView(R.id.batch_recycleview);
      setBatchAdapter(batch_recycleView, item);

      if (!CollectionUtil.isEmpty(item.getBatchInfoList()) && !"按栏确认".equals(pickSetBean.getPickSubmit())) {
        baseViewHolder.setVisible(R.id.text, true);
        baseViewHolder.setVisible(R.id.batch_recycleview, true);
      } else {
        baseViewHolder.setVisible(R.id.text, false);
        baseViewHolder.setVisible(R.id.batch_recycleview, false);
      }
      batchAdapter.setNewData(item.getBatchInfoList());
      //设置控制跳转货位
      if (pickSetBean.isSwitchPosition()){
        baseViewHolder.setVisible(R.id.tvSwitchPosition,true);
      }else {
        baseViewHolder.setVisible(R.id.tvSwitchPosition,false);
      }
      if (isNeedConfirmation && !isConfirmPosition) {
        baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);//开启确认货位 未确认货位锁定拣货数量
        return;
      }
      //扫描数量累加开关 后，数量必拣，不可键盘编辑拣货数量.
      boolean mustPickByScan = pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(item.getNeedPick());
      if (mustPickByScan) {
        baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
      }
      if (item.isConfirmGoods()) {
        baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray); // 确认商品 锁定拣货数量
      }
      if (dataBean.getWaveStatus() != 2 && item.getBatchInfoList() == null && "按货确认".equals(pickSetBean.getPickSubmit())) {
        baseViewHolder.addOnClickListener(R.id.et_goods_num);
      } else {
        baseViewHolder.setBackgroundRes(R.id.et_goods_num, R.drawable.common_btn_gray);
      }

      //是否必拣数量提示
      if (pickSetBean.isShowWaveGoodsDetail() && pickSetBean.isShowPickedNeed() && !mustPickByScan) {
        baseViewHolder.setText(R.id.tv_picked_need, "【" + Util.getString(R.string.dis_picked_need) + "】");
        baseViewHolder.setVisible(R.id.tv_picked_need, true);
      } else {
        baseViewHolder.setVisible(R.id.tv_picked_need, false);
      }
    }
  }

    @Retention(RetentionPolicy.SOURCE)
    @interface WavePickType {
    }

    /**
     * Pager adapter that builds one goods list page per pick position.
     */
    private class ListAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return positionList.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (isFirst) {
                upPositionPick();
                currentPositionBean = positionList.get(position);
                getPickGoodsByPosition();

                for (PositionsBean p : popupPositionList) {
                    p.setSelected(ObjectUtil.equals(p.getPositionName(),
                            positionList.get(position).getPositionsName()));
                }

                getView().getTvOnLocation().setText(positionList.get(position).getPositionsName());
                NewWaveGoodsBean newWaveGoodsBean = new NewWaveGoodsBean();
                newWaveGoodsBean.setPositionsName(currentPositionBean.getPositionsName());
                newWaveGoodsBean.setPositionsId(currentPositionBean.getPositionsId());
                newWaveGoodsBean.setGoodsList(allGoodsMap.get(currentPositionBean.getPositionsId()));
                historyGoodsList.add(0, newWaveGoodsBean);
            }
            if (historyGoodsList.size() == 0) {
                if (!CollectionUtil.isEmpty(goodsList)) {
                    if (currentPositionBean != null) {
                        NewWaveGoodsBean newWaveGoodsBean = new NewWaveGoodsBean();
                        newWaveGoodsBean.setPositionsName(currentPositionBean.getPositionsName());
                        newWaveGoodsBean.setPositionsId(currentPositionBean.getPositionsId());
                        newWaveGoodsBean.setGoodsList(goodsList);
                        historyGoodsList.add(0, newWaveGoodsBean);
                    }
                }
            }
            View view = LayoutInflater.from(getView().getActivity()).inflate(R.layout.dis_pick_fragment, null);
            activityRecycleView = (RecyclerView) view.findViewById(R.id.dis_recycleview);
            SnappingLinearLayoutManager linearLayoutManager = new SnappingLinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
            activityRecycleView.setLayoutManager(linearLayoutManager);
            activityAdapter = new RecyclerViewAdapter(goodsList);
            activityRecycleView.setAdapter(activityAdapter);
            container.addView(view);
            activityRecycleView.addOnScrollListener(new AutoShowHideIcMoreListener(getView().getIcMore()));
            activityAdapter.setOnItemChildClickListener((adapter, v, i) -> {
                if (dataBean.getWaveStatus() == 2) return;
                if (!CollectionUtil.isEmpty(goodsList) && goodsList.size() >= i + 1) {
                    final NewWaveGoodsBean.GoodsListBean bean = goodsList.get(i);
                    if (v.getId() == R.id.tv_shortage) {
                        DialogUtil.markOutOfStock(getView().getActivity(), type -> {
                            if (!OnClickUtils.isFirstClick()) return;
                            skuId = bean.getSkuId();
                            markType = type;
                            if (!pickSetBean.isManuallyMark()) {
                                setRowNos(bean);
                                automaticAllocation();
                            } else {
                                manualSelection(bean, i);
                            }
                        }, () -> {
                            if (!OnClickUtils.isFirstClick()) return;
                            createReplenishmentBill(bean);
                        });
                    } else if (v.getId() == R.id.et_goods_num) {
                        if (bean.isConfirmGoods()) {
                            ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
                        } else {
                            if ("\u6309\u680f\u786e\u8ba4".equals(pickSetBean.getPickSubmit())) {
                                return;
                            }
                            if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(bean.getNeedPick())) {
                                ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                                return;
                            }
                            final double pickCount, needPick, oldPickCount;
                            if (allowSelectStorageUnit) {
                                pickCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(),
                                        bean.getSelectUnit(), bean.getPickCount());
                                needPick = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(),
                                        bean.getSelectUnit(), bean.getNeedPick());
                                oldPickCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(),
                                        bean.getSelectUnit(), bean.getOldPickCount());
                            } else {
                                pickCount = bean.getPickCount();
                                needPick = bean.getNeedPick();
                                oldPickCount = bean.getOldPickCount();
                            }
                            DialogUtil.setCount(getView().getActivity(),
                                    pickCount, needPick,
                                    oldPickCount,
                                    Util.getString(R.string.dis_pick_number_less_than_prompt),
                                    Util.getString(R.string.dis_pick_number_over_cue), num -> {
                                        if (allowSelectStorageUnit) {
                                            // convert the entered count from the selected unit back to the goods unit
                                            if (num == pickCount) num = bean.getPickCount();
                                            else if (num == needPick) num = bean.getNeedPick();
                                            else if (num == oldPickCount) num = bean.getOldPickCount();
                                            else if (pickCount != 0 && !NumberUtil.isInteger(num)) {
                                                num = BarcodeUtil.countConvert(bean.getUnitList(),
                                                        bean.getSelectUnit(), bean.getUnit(), DoubleUtil.sub(num, pickCount))
                                                        + bean.getPickCount();
                                            } else {
                                                num = BarcodeUtil.countConvert(bean.getUnitList(),
                                                        bean.getSelectUnit(), bean.getUnit(), num);
                                            }
                                        }
                                        currentGoods = bean;
                                        setCount(bean, num);
                                    });
                        }
                    } else if (v.getId() == R.id.tv_picked_need) {
                        if (bean.getNeedPick() > bean.getPickCount()) {
                            if (!CollectionUtil.isEmpty(bean.getBatchInfoList())) {
                                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : bean.getBatchInfoList()) {
                                    batchInfoListBean.setBatchPick(batchInfoListBean.getBatchAmount());
                                }
                            }
                            if (!CollectionUtil.isEmpty(bean.getWaveGoodDetailDTOList())) {
                                for (WaveGoodDetailBean waveGoodDetailBean : bean.getWaveGoodDetailDTOList()) {
                                    waveGoodDetailBean.setPickCount(waveGoodDetailBean.getNeedPick());
                                    waveGoodDetailBean.setUnlock(true);
                                }
                            }
                            setCount(bean, bean.getNeedPick());
                        }
                    } else if (v.getId() == R.id.tvSwitchPosition) {
                        if (DoubleUtil.equals(bean.getPickCount(), bean.getNeedPick())) {
                            ToastUtil.toastFail(R.string.dis_goods_has_pick_all_neet_not_change_position);
                            return;
                        }
                        new SearchPositionDialog(getView()
                                .getActivity(), result -> {
                            if (!result.equals(currentPositionBean.getPositionsName())) {
                                switchPosition(result, bean);
                            }
                        }).show();
                    } else if (v.getId() == R.id.ll_unit) {
                        TextView textView = (TextView) v.findViewById(R.id.tv_select_unit);
                        showGoodsUnitPopWindow(bean, textView, i);
                    } else if (v.getId() == R.id.snBatchFlag) {
                        jumpSerialInput(bean);
                    }
                }
            });
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;

        }
    }


}
