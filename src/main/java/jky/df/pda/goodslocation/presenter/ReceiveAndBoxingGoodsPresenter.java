/*
 * Runs a handheld screen that receives the goods of one inbound order and packs them into a box.
 * The order comes from the Realm copy saved by the hang-up menu or, failing that, from the server
 * by source (an ERP order number, a WMS ASN, or otherwise a delivery notice).
 * getBoxBusinessRelListInfo then subtracts what boxes already hold, a per-source method subtracts
 * received counts and looks up unit conversions, and getSetting,
 * getWmsReceiveByWithoutOrderSetting and setOrderData finish the load before initAdapter shows the
 * lines. Scans, count dialogs and the batch and serial screens raise picked counts on the objects
 * in initOrderGoods; confirm builds a box request, resolves a box number, submits, prints and
 * opens the box list. mGoods, mBatchItem, mBarcode and mPosition carry the current line across
 * network callbacks and activity results, so each step that starts a request or another screen
 * expects them unchanged when it resumes.
 */
package jky.df.pda.goodslocation.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.ReceiveWithoutOrderWMSSettingBean;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.print.PrintTypeSetBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.printManager.PrintByPcManager;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receiveandboxingsetting.util.ReceiveBoxingSetCacheUtil;
import df.jky.pda.common.receiveandboxingsetting.vo.ReceiveAndBoxingSetVo;
import df.jky.pda.common.util.CacheOperateDataHelper;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxAsReceiveBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveAndBoxingGoodsView;

import org.greenrobot.eventbus.EventBus;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.ShowGoodsPositionAndStockUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.router.util.SoundUtil;
import android.content.Intent;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CheckBoxGoodsBean;
import df.jky.pda.common.bean.ErpGoodsBean;
import df.jky.pda.common.bean.PrintConnectBean;
import df.jky.pda.common.cache.BluetoothSetCache;
import df.jky.pda.common.cache.PrintTypeCache;
import df.jky.pda.common.dialog.ScanInputSelectDialog;
import df.jky.pda.common.printManager.bean.PrintByPcBean;
import df.jky.pda.common.printManager.util.PrintServiceCache;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.ThreadPoolUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import java.math.BigDecimal;
import jky.df.pda.goodslocation.bean.BoxCreateReqBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.TimeUtil;
import java.util.Arrays;
import java.util.Map;
import android.view.Gravity;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.router.callback.CallBack;
import android.app.Activity;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.router.util.ObjectUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.ImageBean;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import df.jky.pda.common.bean.HasReceiveGoods;
import df.jky.pda.common.dialog.WaitDialog;
import jky.df.pda.goodslocation.activity.ReceiveBoxListActivity;
import android.app.Dialog;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DeviceUtil;

public class ReceiveAndBoxingGoodsPresenter extends BasePresenter<ReceiveAndBoxingGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final int BATCH_TYPE = 1;
    private static final String IS_BATCH = "1";
    private static final String IS_SERIAL = "1";
    /**
     * Request codes matched in onActivityResult: 1 for the batch picker opened through ARouter in
     * getGoodsDetail, 2 for GoodsAddSerialActivity (its start calls pass 2 as the last argument),
     * 3 for ReceiveBoxListActivity, which the box-relation and per-source load paths start for
     * result.
     */
    private static final int REQUEST_CODE_ADD_BATCH = 1;
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    private static final int REQUEST_CODE_BOX_LIST = 3;
    private static final int SN_TYPE = 2;
    /**
     * Print selectors produced by printOrder from the setting's order type and consumed by
     * heartBeatTest; PRINT_ALL makes it print box marks first and then box lists.
     */
    private static final int PRINT_MARK = 0;
    private static final int PRINT_LIST = 1;
    private static final int PRINT_ALL = 2;

    /**
     * Print type codes handed on to PrintCheckUtil.printPacking, printPackByPc and
     * PrintUtil.printBoxMark; printPackByPc maps 6 to the shipping class and 7 to the boxlist
     * class.
     */
    private static final int PRINT_TYPE_MARK = 6;
    private static final int PRINT_TYPE_LIST = 7;

    /**
     * Working list of lines still to receive. Counts, batches and serials are written onto these
     * same objects, the adapter shows them directly or through pages, and hang-up saves them as
     * JSON; several load paths replace the list object, after which the adapter must be given the
     * new list.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();//待收商品
    /**
     * Lines whose outstanding count is already used up. dealGoodNo checks their barcodes after the
     * pending lines, so scanning a finished item reports completion instead of going on to the
     * server serial lookup.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();//收货完成
    /**
     * Lines restored from Realm on entry. setOrderData treats a non-empty value as already
     * normalized, skipping the image, batch and zero-count processing that fresh server data gets,
     * and then clears this field.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> cacheList;
    /**
     * 有无启用批次
     **/
    private boolean isContainBatch;
    /**
     * Set when a scan matched a pending line, by ergodic, noAnotherUnFinishGoods or validSn.
     * dealGoodNo resets it before each scan and, when ergodic returns false with this set, sends
     * the scan into unit conversion.
     */
    private boolean isExist;
    // Adapter
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /**
     * Barcode the current count change is measured against: the intercepted scan, or the line's
     * SKU barcode when the change came from a tap, a batch or a serial. getAssistBarcodeConvert
     * converts by it, and noAnotherUnFinishGoods searches other lines carrying it.
     */
    private String mBarcode;// 当前条码
    /**
     * Line being changed. Network callbacks, dialog confirms and onActivityResult read it when
     * they resume, so code that starts one of these must set it first and must not point it at
     * another line before the result arrives.
     */
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    // All goods lists shown in the adapter
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    /**
     * 运费金额
     **/
    private double amount;
    /**
     * Receive-and-boxing settings read once in init; later code takes the box number mode
     * (BoxTypeAuto or BoxTypeExist), print-after-boxing flags, print order type and camera options
     * from it.
     */
    private ReceiveAndBoxingSetVo settingBean;
    /**
     * Upper-cased auxiliary barcodes of whichever line a loop is testing. ergodic, dealGoodNo and
     * noAnotherUnFinishGoods overwrite it per line, so after a loop it holds the barcodes of the
     * last line tested.
     */
    private List<String> barcodes;
    private ReceiveGoodsModel model;
    private StockInOrderBean orderBean;//入库信息
    /**
     * 扫码标识
     */
    private boolean scanAble = true;
    /**
     * Set to true in initPdaSettingByWms. While true, serial-managed lines take their count from
     * the serial entry screen, one-click receive skips them, and the manual count dialog refuses
     * them.
     */
    private boolean serialCheck = false; // 是否开启SN控制
    /**
     * Row index of the matched line, or -1 after dealGoodNo resets it at the start of a scan;
     * refreshGoods turns -1 into 0 before its bounds check.
     */
    private int mPosition; // 当前选中的行
    private HeadPopupWindow popupWindow;
    /**
     * When true the receivable count renders as xxx, the package text is hidden, and a count
     * dialog on a line with nothing picked starts at 1 instead of the outstanding count.
     */
    private boolean hideReceivableCount = false; // 屏蔽货品应收数量
    /**
     * 运单信息
     **/
    private LogisticDetailBean mLogisticDetailBean;
    /**
     * Carrier list fetched on the first tap of the carrier row and reused afterwards; the chosen
     * entry's id goes into the receive commit bean and resetAll clears the choice.
     */
    private List<LogisticDetailBean> logisticList;
    /**
     * Views of the most recently bound batch row; each bind reassigns them, so click listeners
     * capture their own row's item and holder rather than reading these fields later.
     */
    private TextView tvBatchAmount, tvSnFlag, etCheckedCount, tvBatchDetail;
    private ImageView ivGoodsLocked;
    /**
     * Batch adapter from the last initBatchAdapter call. Each main row builds a new one and
     * attaches it immediately, because the next row's bind overwrites this field.
     */
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    /**
     * 批号
     **/
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * 域Id
     **/
    private String ownerId;
    /**
     * ownerId (above) and ownerName come from intent extras. A null ownerId means the logged-in
     * member id stands in wherever an owner is needed, and the receive commit then marks
     * isSameMember 1.
     */
    private String ownerName;
    /**
     * Forbid-inbound rule text and flag, taken from config or the warehouse receive setting; they
     * are only forwarded as extras to ReceiveBoxListActivity.
     */
    private String notAllowedReceiveType;
    private boolean zeroWeightOrVolumeReceivable;
    /**
     * Order source values compared against orderSource; any other value takes the delivery-notice
     * branches, which use the related data id, notice detail ids and relType 3.
     */
    private final String orderFromErp = "ERP";
    private final String orderFromWms = "WMS";
    private String orderSource;

    private boolean isStoreAccurate;
    /**
     * SKU ids found in the last unit-list response; assistUnitListConvert clears and refills it to
     * size and fill its per-SKU map.
     */
    private Set<String> skuidSet;
    /**
     * 所带批次
     **/
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    /**
     * Set by checkPositionStock right before it continues to verifyCommitData(true).
     */
    private boolean hasCheckPosition = false;//校验货位
    /**
     * Over-receipt allowance. When moreCountVerify is on, fixedVal holds an absolute extra amount
     * and percentVal a percentage of the SKU count; initPdaSettingByWms blanks the one the
     * configured type does not use, and the serial paths take the smaller when both remain.
     */
    private boolean moreCountVerify = false;//校验多收数量
    private String fixedVal;//绝对值
    private String percentVal;//百分比值
    /**
     * true when, at the last confirm, some line's picked count was below its outstanding count.
     * After a successful box, true keeps the screen open and deducts the boxed counts; false
     * finishes the screen.
     */
    private boolean notCompletely;
    /**
     * MD5 keys of box-creation payloads in flight; commitData drops a submission whose key is
     * present and removes the key again when the request errors or completes.
     */
    private Set<String> requestIds;
    private String goodsStorageUnitDiffError;//实体商品存储单位不一致
    /**
     * true when configuration allows counts to be added only by scanning. Manual entry then needs
     * JudgeBarcodeUtil.extraByCount to accept the outstanding count, and init hides the one-click
     * receive button.
     */
    private boolean pickCountAddByScan = false;
    /**
     * Loaded from BooleanCache in init and written back in onDestroy; validSn sets it when a
     * scanned serial matched a line, and dealGoodNo clears it when ergodic handled the scan.
     */
    private boolean lastBarcodeIsSn = false;

    /**
     * Distinct box numbers already tied to this order, rebuilt from a HashSet on each box-relation
     * load, so their order is not fixed. In existing-box mode they are the only values the
     * box-number dialog accepts.
     */
    private List<String> existedBoxList;//已装盒的箱号
    /**
     * Box relation records from the last load; updateBoxGoods copies each line's isCertified onto
     * them, and the box-number dialog compares the first record against the first detail of the
     * new box.
     */
    private List<BoxAsReceiveBean> mBoxGoodsList;
    /**
     * Candidates handed to SelectGoodsActivity when one main barcode matches several SKUs.
     */
    private List<SelectGoodsBean> mList;
    /**
     * Set by ergodic when the scan equals a line's main barcode rather than its SKU or auxiliary
     * barcode; dealGoodNo then resolves the line through mainBarcodeVerify.
     */
    private boolean isScanMainBarcode = false;//判断是否扫描主条码相同

    private PrintByPcManager printByPcManager;
    private PrintTagManager printTagManager;
    private PrintTypeSetBean printTypeSetBean;
    /**
     * When true, counts are shown and entered in each line's selected unit and converted back to
     * the order unit with BarcodeUtil.countConvert; the unit lists then come from
     * getGoodsInfosBySkuIds.
     */
    private boolean allowSelectStorageUnit = false; // 是否允许选择入库单位
    /**
     * Page index into allGoodsLists; onLoadMoreRequested advances it and onMainEventBus appends
     * pages starting there.
     */
    private int listIndex = 0;

    /**
     * Snapshot of lines with picked counts, taken before a reload after the box list reports
     * changes; setOrderData copies picks, serials and batches back onto lines with the same skuId
     * plus inDetailId, then clears it.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> preGoodsList;//(上一次)还没有加入箱的商品（有残留）
    // 首次扫条码
    private boolean firstScanBarcode = false;
    /**
     * Unit rows from the last unit-list response, grouped by SKU in assistUnitListConvert.
     */
    private List<ErpSkuUnitInfo> unitInfos;
    /**
     * Screen-level position restored from the first cached line's recommended position; resetAll,
     * resetHw and receiveByRecommendRefreshData clear it.
     */
    private PositionBean positionBean;
    private String positionId;
    /**
     * SKU of the last recommended-position request. A repeat for the same SKU is delayed 1.5 s and
     * cancels any pending one, so a quick run of scans of one item sends one request.
     */
    private String lastGetRecommendPositionGoodsSku;
    /**
     * Derived by TimeUtil.contextIdToTime from the box-relation response's context id;
     * getCameraInfo uses it as the camera record start time.
     */
    private String vedioStartTime;
    /**
     * Main-thread handler for the delayed recommendation requests; onDestroy removes its callbacks
     * so none run after the screen closes.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Lines fully picked into an earlier box during this session. deductionGoodsPicked moves them
     * out of initOrderGoods; the receive commit bean and updateBoxGoods still include them.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> boxFinishGoodsList = new ArrayList<>();
    /**
     * Lines whose outstanding count boxes already on the server fully cover, found by the
     * per-source load methods; contains checks keep each line in once, and a reload after the box
     * list clears it.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> goodsFinishBoxedList = new ArrayList<>();
    /**
     * The list as it stood when refresh started. toRefreshData merges fresh server counts into
     * these objects so picks made before the refresh survive; orderIsFinished zeroes them.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> oldOrderGoods;
    /**
     * true while a refresh is loading. Load failures then call orderIsFinished instead of closing
     * the activity, and setOrderData merges into oldOrderGoods before resetting the flag.
     */
    private boolean toRefreshData;
    private PrintCheckUtil printCheckUtil;
    private final boolean cacheOperateData = CacheOperateDataHelper.isCacheOperateData();
    /**
     * Attribute display switches read once; setGoodsInfoShowSetting and the main barcode and unit
     * rows consult them on every bind.
     */
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    private final String loadMoreAction = "loadMore";

    /**
     * Sets up collaborators and listeners, then loads the order only when intent extras are
     * present; without extras orderBean stays null and no list appears. initPdaSettingByWms must
     * run before getDataBySource because it reads orderBean and fills the limits that the load and
     * scan paths use. The EventBus registration made here is removed in onDestroy.
     */
    @Override
    public void init() {
        model = new ReceiveGoodsModel();
        settingBean = ReceiveBoxingSetCacheUtil.getVo();
        printTagManager = new PrintTagManager(getView().getActivity(), ReceiveAndBoxingGoodsPresenter.class.getName());
        printCheckUtil = new PrintCheckUtil(getView().getActivity());

        // Defaults for the forbid-inbound extras; getWmsReceiveByWithoutOrderSetting may overwrite
        // both once the warehouse setting arrives.
        zeroWeightOrVolumeReceivable = true;
        notCompletely = true;
        // Restores the last-scan-was-serial flag saved by onDestroy of an earlier visit.
        lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITH_ORDER", false);
        gspBatchMap = new HashMap<>(16);
        mList = new ArrayList<>();
        skuidSet = new HashSet<>();
        requestIds = new HashSet<>();
        existedBoxList = new ArrayList<>();
        printByPcManager = new PrintByPcManager(getView().getActivity());

        // The scan field keeps focus so hardware scans arrive through onScan; the reset paths
        // refocus it afterwards.
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this);
        getView().getConfirmBtn().setOnClickListener(this);
        getView().getActivity().getBack().setOnClickListener(v -> exitPromptDialog());

        // Extras: InStorageOrder is the order bean, source picks the loader and defaults to ERP,
        // and isStoreAccurate falls back to the cached store flag.
        Bundle extras = getView().getActivity().getIntent().getExtras();
        if (extras != null) {
            orderBean = extras.getParcelable("InStorageOrder");
            ownerId = extras.getString("ownerId", null);
            ownerName = extras.getString("ownerName", null);
            orderSource = extras.getString("source", orderFromErp);
            isStoreAccurate = extras.getBoolean("isStoreAccurate", DFCacheHelper.isStoreAccurate());
            initPdaSettingByWms();
            getDataBySource();
        }
        // pickCountAddByScan is only known after initPdaSettingByWms, so the one-click button's
        // visibility is set after the extras block; with no extras it stays visible.
        getView().getBatchSetCount().setVisibility(pickCountAddByScan ? View.GONE : View.VISIBLE);
        EventBus.getDefault().register(this);
        getView().getIvShow().setOnClickListener(this);
        getView().getIvHide().setOnClickListener(this);
        getView().getLlLogisticsCompany().setOnClickListener(this);
        // Clears the postage field when its text is not a non-negative number: parseDouble gets -1
        // as fallback, so text it cannot parse and a value such as -3 are both cleared. The empty
        // check stops the setText call from re-entering with an empty value.
        getView().getEtPostage().addTextChangedListener(new TextWatcherImpl(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                double price = NumberUtil.parseDouble(s.toString(), -1);
                if (price < 0){
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_effective_postage));
                    getView().getEtPostage().setText("");
                }
            }
        });
        getView().getEtLogsticNo().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String clearText = EditTextUtil.getString(getView().getEtLogsticNo());
                TextUtils.isEmpty(clearText);
            }
        });
        // The confirm button is labelled as the boxing action; its click reaches the bt_confirm
        // branch of onClick.
        getView().getConfirmBtn().setText(Util.getString(R.string.common_boxing));
        getView().getCheckBoxs().setOnClickListener(this);
    }

    /**
     * Decides whether zero weight or volume blocks receiving, then continues the load with
     * setOrderData. The global config is read first; the warehouse setting list then picks the
     * first entry whose owner list holds the order owner (or the member id when the order has
     * none) and whose in-type list holds the parsed in-type. A non-200 reply stops the load here,
     * since setOrderData runs only in the success branch.
     */
    private void getWmsReceiveByWithoutOrderSetting() {
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))) {
            zeroWeightOrVolumeReceivable = false;
            notAllowedReceiveType = UserCache.getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);
        }

        getView().showProgress(true);
        model.getWmsReceiveByWithoutOrderSetting(orderBean.getInWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> response) {
                if (getView() == null) return;
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                List<ReceiveWithoutOrderWMSSettingBean> results = response.getResult().getData();
                if (results != null && results.size() > 0) {

                    String owner;
                    if (TextUtils.isEmpty(orderBean.getOwnerId())) {
                        owner = DFCacheHelper.getMemberId();
                    } else {
                        owner = orderBean.getOwnerId();
                    }

                    ReceiveWithoutOrderWMSSettingBean result = null;
                    // Example: with owner M and inType "2", an entry listing owners [M] and
                    // in-types [1, 2] wins. parseInt falls back to 0 for unparsable in-types, so
                    // such orders match only entries listing 0.
                    for (ReceiveWithoutOrderWMSSettingBean bean : results) {
                        if (!CollectionUtil.isEmpty(bean.getOwnerIdList()) && bean.getOwnerIdList().contains(owner)) {
                            if (!CollectionUtil.isEmpty(bean.getInTypeList()) && bean.getInTypeList().contains(NumberUtil.parseInt(orderBean.getInType(), 0))) {
                                result = bean;
                                break;
                            }
                        }
                    }
                    if (result != null) {
                        // A matching entry overrides the global rule both ways: enabled takes the
                        // forbid type from the entry, disabled allows receiving even when the
                        // config forbade it.
                        if (result.getEnableEstimateWeightVolume() == 1) {
                            zeroWeightOrVolumeReceivable = false;
                            notAllowedReceiveType = result.getEstimateWeightVolume();
                        } else {
                            zeroWeightOrVolumeReceivable = true;
                        }

                    }
                }
                // Runs even when no entry matched or the list was empty, leaving the values set
                // before the request.
                setOrderData();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * Single entry for loading; refresh calls it too and relies on toRefreshData to change how
     * failures and the final merge behave.
     */
    private void getDataBySource() {
        getRealmCache();
    }

    /**
     * Uses the hung-up list saved by pendingReceiveGoods when one exists under this order's key;
     * otherwise fetches by order source. The stored copy is deleted as soon as it is read, so it
     * is restored once.
     */
    private void getRealmCache() {
        RealmUtil.open();
        cacheList = GsonUtil.jsonToList(RealmUtil.selectString(getCacheDataKey()), StockInOrderBean.StockInDetailViewsBean.class);
        if (!CollectionUtil.isEmpty(cacheList)) {
            initOrderGoods = cacheList;
            RealmUtil.deleteString(getCacheDataKey());
            // Restored lines skip the server deductions and go straight to the warehouse check and
            // the receive setting.
            getSetting(false);
            // Only the first line's recommended position is restored as the screen-level position.
            if (!TextUtils.isEmpty(initOrderGoods.get(0).getRecommandHw())) {
                positionId = initOrderGoods.get(0).getRecommandHwId();
                positionBean = new PositionBean(positionId, initOrderGoods.get(0).getRecommandHw());
            }
        } else {
            // Each loader eventually calls getBoxBusinessRelListInfo, which dispatches to the
            // deduction method for the same source.
            if (orderFromErp.equals(orderSource)) {
                getOrderInfo(orderBean.getInNo());
            } else if (orderFromWms.equals(orderSource)) {
                //WMS单据
                getWmsOrderInfo();
            } else {
                getDeliveryOrderInfo();
            }
        }
    }

    /**
     * Builds the Realm key for this order: ERP joins in id, warehouse id and QC flag; WMS joins
     * ASN id and warehouse id; other sources join the related data id, warehouse id and QC flag.
     * For example in id A1, warehouse W2 and QC flag 0 give A1W20.
     */
    private String getCacheDataKey() {
        if (orderBean == null) {
            return "";
        }
        if (orderFromErp.equals(orderSource)) {
            return orderBean.getInId() + orderBean.getInWarehouseId() + orderBean.getIsQcTestingNo();
        } else if (orderFromWms.equals(orderSource)) {
            return orderBean.getAsnId() + orderBean.getInWarehouseId();
        } else {
            return orderBean.getRelDataId() + orderBean.getInWarehouseId() + orderBean.getIsQcTestingNo();
        }
    }

    /**
     * The popup is built once and reused. Item 0 refreshes from the server; item 1 asks for
     * confirmation, saves the current lines to Realm and finishes the screen so the next visit
     * restores them.
     */
    public void showPopView() {
        if (popupWindow == null) {
            List<String> list = new ArrayList<>();
            list.add(getString(R.string.common_refresh));
            list.add(Util.getString(R.string.common_hang_up));
            popupWindow = new HeadPopupWindow(list);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                if (position == 0) {
                    refresh();
                } else {
                    DialogUtil.confirm(getView().getActivity(), "", Util.getString(R.string.common_pending_tag), v -> {
                        pendingReceiveGoods();
                        getView().getActivity().finish();
                    }, null);
                }
            });

        }
        popupWindow.show(getView().getMenueitem());
    }

    /**
     * Saves initOrderGoods as JSON under the order key, including the picked counts, batches and
     * serials on each line. Nothing is written for an empty list, and a write failure is logged
     * and uploaded without stopping the finish that follows.
     */
    private void pendingReceiveGoods() {
        if (initOrderGoods != null && initOrderGoods.size() > 0) {
            try {
                RealmUtil.insetString(getCacheDataKey(), GsonUtil.gsonString(initOrderGoods));
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.uploadLog(e);
            }
        }

    }

    /**
     * Routes the back key through the same prompt as the toolbar back button and consumes the
     * event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPromptDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * amount holds the picked total computed by setTotalAmount, so the cancel prompt appears only
     * when something has been picked.
     */
    private void exitPromptDialog() {
        if (amount > 0) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_receive_prompt), v -> getView().getActivity().finish());
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * Keeps the current list in oldOrderGoods so setOrderData can merge fresh counts into it, then
     * reloads from cache or server.
     */
    public void refresh() {
        toRefreshData = true;
        oldOrderGoods = initOrderGoods;
        getDataBySource();
    }

    //根据wms设置先收后扫还是先扫后收等
    private void initPdaSettingByWms() {
        // Reads receive-related configuration once at start; the values gate manual entry, serial
        // handling and over-receipt checks for the rest of the session.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM))) {
            hideReceivableCount = true;
        }
        serialCheck = true;
        // Queried with the order's owner and warehouse; the result decides whether counts may be
        // raised only by scanning.
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("0", orderBean.getOwnerId(), orderBean.getInWarehouseId());
        // Over-receipt setup. Type Percent blanks the fixed value and Fixed blanks the percentage;
        // any other type keeps both, and the serial paths then take the smaller, e.g. SKU count 40
        // at 10 percent with fixed 3 gives min(4, 3) = 3.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_COUNT_JUDGE))) {
            moreCountVerify = true;
            fixedVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_COUNT);
            percentVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_PERSENT);
            String type = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ALLOW_MORE_TYPE);
            if (type.equals("Percent")) {
                fixedVal = "";
            } else if (type.equals("Fixed")) {
                percentVal = "";
            }
        }
        // When true, lines with a SKU barcode must be scanned once (isScanBarcoded) before their
        // count can be edited by hand.
        firstScanBarcode = JudgeBarcodeUtil.needScanBarcodeFirst("entry");
    }


    /**
     * Creates the main list adapter. convert binds one line and attaches listeners that capture
     * that line and its holder, so each tap acts on its own row; setAdapterData then installs the
     * data and paging.
     */
    private void initAdapter() {
        // 主列表
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder>(R.layout.location_item_goods_receive) {
            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean.StockInDetailViewsBean item) {
                // The row at adapter position 0 gets the orange background; refreshData moves the
                // last changed line to the top, so the highlight marks it.
                helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());
                ImageView iv_img = helper.getView(R.id.iv_goods_image);
                ImageUtil.setImage(iv_img, ImageBeanUtil.getUrl(item.getImg()));
                // The large image URL is kept in the view tag; setAdapterData's child-click
                // handler reads it to open the full image.
                iv_img.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
                // item背景
                helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
                helper.setText(R.id.tv_goods_spec, Util.getString(R.string.location_goods_spec) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()));// 规格标记
                helper.setText(R.id.tv_goods_unit, Util.getString(R.string.location_goods_unit) + (TextUtils.isEmpty(item.getUnitName()) ? "" : item.getUnitName()));// 单位
                ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode());// 商品条码
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (!TextUtils.isEmpty(item.getGoodsNo()) ? item.getGoodsNo() : ""));//商品编号
                // Shows a slash plus the outstanding count, or xxx when receivable counts are
                // hidden; with unit selection the count is converted from the order unit to the
                // selected unit.
                helper.setText(R.id.tv_goods_amount, "/" + (hideReceivableCount ? "xxx" : (allowSelectStorageUnit ? CountUtil.countToStr(
                        BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(item.getUninnerCount()))) : CountUtil.countToStr(item.getUninnerCount()))));// 应收数量
                helper.setText(R.id.et_checked_count, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(),
                        item.getSelectUnit(), item.getPickedCount())) : CountUtil.countToStr(item.getPickedCount()));
                helper.setText(R.id.tv_goods_hw, Util.getString(R.string.location_goods_recommend_hw) + item.getRecommandHw());// 推荐货位
                // isCertified 1 shows the authentic string; any other value shows the defective
                // string.
                helper.setText(R.id.tv_goods_attribute, Util.getString(R.string.common_goods_attribute) + Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective));//是否正品
                helper.setVisible(R.id.tv_goods_hw, !TextUtils.isEmpty(item.getRecommandHw()));
                helper.setVisible(R.id.tv_goods_attribute, true);
                // etCheckedCount is reassigned on every bind; the click listener below is set on
                // the view just bound, so it belongs to this row.
                etCheckedCount = helper.getView(R.id.et_checked_count);
                helper.addOnClickListener(R.id.iv_goods_image);

                // 包装
                helper.setVisible(R.id.tv_assistunit, !hideReceivableCount);
                // Package text comes from unitAssistShow, computed from unit rates in
                // assistUnitListConvert or deductionGoodsPicked; it is hidden when empty or when
                // counts are hidden.
                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
                helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !hideReceivableCount);

                // 批准文号和生产企业
                helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
                helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
                helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
                helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
                helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));
                // The remarks layout stays hidden on this screen.
                helper.setVisible(R.id.layoutRemarks, false);//收货界面不显示备注了
                // 配置项
                setGoodsInfoShowSetting(helper);
                GoodsAttrShowUtil.mainBarcode(helper,item.getMainBarcode(),mGoodsConfig.isShowMainBarcode());
                // Count colour: green once picked reaches outstanding. Below it, grey when the
                // count is edited elsewhere (a batch line with an unlocked batch, or a barcode
                // line not yet scanned under scan-first) and red otherwise. E.g. outstanding 5
                // with 3 picked is red on a plain line; 5 picked turns green.
                if (item.getPickedCount() < NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))) {
                    if ("1".equals(item.getIsBatch()) && goodsHasOpenBatch(item)) {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                    }
                } else
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);

                // 批次号
                if (item.getBatchList() != null && item.getBatchList().size() > 0) {
                    // Batch rows live in a nested RecyclerView that gets a fresh layout manager
                    // and a fresh adapter on each bind.
                    helper.setVisible(R.id.ll_batch, true);
                    RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycleview);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
                    initBatchAdapter(item, helper);
                    recyclerView.setAdapter(adapter);
                } else {
                    helper.setVisible(R.id.ll_batch, false);
                }

                // 实收事件
                etCheckedCount.setOnClickListener(v -> {
                    // Stores row, line and barcode first, because the dialog and batch-picker
                    // paths read these fields when they return.
                    mPosition = helper.getAdapterPosition();
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    // Batch lines: only when no batch is unlocked does the tap open the batch
                    // picker; with an unlocked batch the tap does nothing here and counts are
                    // edited on the batch rows.
                    if ("1".equals(item.getIsBatch())) {
                        if (!goodsHasOpenBatch(item)) {
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                return;
                            }
                            getGoodsDetail(item);
                        }
                    } else {
                        if ("1".equals(item.getIsSerial())) {
                            // With serial check on, serial counts come only from the serial
                            // screen.
                            if (serialCheck) {
                                ToastUtil.toastFail(Util.getString(R.string.common_add_sn_hint));
                            } else {
                                // 需扫码后才可输入
                                if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                                    ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                    return;
                                }
                                // Under scan-only counting a barcode line may be typed only if
                                // JudgeBarcodeUtil.extraByCount accepts its outstanding count;
                                // lines without a SKU barcode are not held by this rule.
                                if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                                    ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                                } else {
                                    showDialog(item);
                                }
                            }
                        } else {
                            // 需扫码后才可输入
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                return;
                            }
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                                ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                            } else {
                                showDialog(item);
                            }
                        }
                    }
                });

                // 显示sn标记
                helper.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && !"1".equals(item.getIsBatch()));
                // The serial flag shows only on serial lines without batches; batch-plus-serial
                // lines show it on each batch row instead.
                helper.getView(R.id.snFlag).setOnClickListener(view -> {
                    mPosition = helper.getAdapterPosition();
                    goToAddSnPage(item);// 输入SN号
                });
                // 打标
                SwipeMenuLayout swipeLayout = (SwipeMenuLayout) helper.getView(R.id.swipe);
                ((LinearLayout) helper.getView(R.id.btn_layout_print_label)).setOnClickListener(view -> {
                    // Closes the swipe menu and prints the SKU label; the copy count comes from
                    // PrintTagManager.getPrintCount of the picked count, and a result of 0 prints
                    // one copy.
                    swipeLayout.smoothClose();
                    PrintBarCodeBean printInfo = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
                    int printcount = PrintTagManager.getPrintCount(item.getPickedCount());
                    printInfo.setPrintCount(printcount == 0 ? 1 : printcount);
                    printInfo.setFunctionName("收货");
                    printInfo.setGoodsNo(item.getGoodsNo());
                    printInfo.setSkuName(item.getSkuName());
                    printInfo.setFunctionPrintType("15");
                    printTagManager.printGoodsDialog(null, printInfo);
                });
                // 查看推荐货位
                ((TextView) helper.getView(R.id.tv_check_goods_hw)).setOnClickListener(view -> {
                    // Shows the SKU's positions and stock through ShowGoodsPositionAndStockUtil.
                    ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity());
                });
                // 编辑备注
                helper.getView(R.id.layoutRemarks).setOnClickListener(view -> DialogUtil.showContentInputDialog(getView().getActivity(), Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200,
                        remarks -> {
                            // Remarks edits change the line in place, so they also travel with
                            // hang-up data.
                            item.setGoodsRemarks(remarks);
                            simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
                            Util.playSuccess();
                        }));

                // 收货单位
                if (mGoodsConfig.isShowUnit()) {
                    // With unit selection on and more than one unit, the plain unit text gives way
                    // to a chooser whose change goes through showGoodsUnitPopWindow.
                    helper.setVisible(R.id.tv_goods_unit, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
                    helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
                    helper.setText(R.id.tv_unit, StringUtil.val(item.getSelectUnit()));
                    TextView unit = helper.getView(R.id.tv_unit);
                    helper.getView(R.id.ll_unit).setOnClickListener(v -> showGoodsUnitPopWindow(item, unit, false, helper.getAdapterPosition()));
                }
                // 入库单位
                helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
                // The storage unit shows only with unit selection; getCommitGoods copies it onto
                // each batch.
                helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getStorageUnit()));
                TextView storageUnit = helper.getView(R.id.tv_storage_unit);
                helper.getView(R.id.ll_storage_unit).setOnClickListener(v -> {
                    // The chooser opens only once getGoodsInfosBySkuIds has filled the line's unit
                    // list.
                    if (item.getUnitList() != null)
                        showGoodsUnitPopWindow(item, storageUnit, true, helper.getAdapterPosition());
                });

            }
        };
        // 列表数据
        setAdapterData();
    }

    /**
     * Installs the list into the adapter. Under 100 lines the whole list is shown; otherwise
     * splitList makes pages of 100, the first page is shown and load-more appends the rest. E.g.
     * 250 lines give pages of 100, 100 and 50 with listIndex 0.
     */
    private void setAdapterData() {
        // Opens the full-size image whose URL convert stored in the tag.
        simpleAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        // Below 100 lines the adapter is handed initOrderGoods itself, and refreshData reorders
        // the adapter's data in place.
        if (initOrderGoods.size() < 100) {
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setNewData(initOrderGoods);
        } else {
            // 加个零高度的头布局
            simpleAdapter.addHeaderView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_zeroheight_headview, null));
            // Paged mode starts from the first page and adds a zero-height header view before
            // attaching; the load-more listener then pulls later pages.
            listIndex = 0;
            allGoodsLists = splitList(initOrderGoods, 100);
            simpleAdapter.openLoadAnimation();
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setOnLoadMoreListener(this, getView().getList()); //开启加载更多监听
            simpleAdapter.setNewData(allGoodsLists.get(listIndex));
        }
    }

//region End-------------------------------------------------------------------------------------


    private void initBatchAdapter(final StockInOrderBean.StockInDetailViewsBean item, final BaseViewHolder helper) {
        // Builds the batch adapter for one line. One batch at a time is meant to be unlocked: the
        // unlocked batch receives counts from scans and taps, and each handler here locks every
        // other batch of the line before unlocking its own.
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(R.layout.location_list_item_batch,
                item.getBatchList()) {
            @Override
            protected void convert(final BaseViewHolder baseViewHolder, final ReceiveGoods.BatchInfoBean batchItem) {
                // Batch rows render as an opening bracket with the batch number and a detail label
                // with the closing bracket, so the two texts read as one group.
                baseViewHolder.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                baseViewHolder.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                // Batch amounts are stored in the order unit and converted to the selected unit
                // only for display.
                baseViewHolder.setText(
                        R.id.tv_batch_amount,
                        allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(batchItem.getBatchAmount())))
                                : CountUtil.countToStr(batchItem.getBatchAmount()));
                // The serial flag on a batch row shows only for lines that are both batch and
                // serial managed.
                baseViewHolder.setVisible(R.id.snFlag, "1".equals(item.getIsSerial()) && "1".equals(item.getIsBatch()));
                if (batchItem.isLocked()) {
                    baseViewHolder.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    baseViewHolder.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }

                tvBatchDetail = baseViewHolder.getView(R.id.tv_batch_detail);
                tvBatchAmount = baseViewHolder.getView(R.id.tv_batch_amount);
                tvSnFlag = baseViewHolder.getView(R.id.snFlag);
                // Shows details for this batch number and SKU, using the member id when no owner
                // was passed in.
                tvBatchDetail.setOnClickListener(view -> BatchDetailUtil.showBatchDetail(ReceiveAndBoxingGoodsPresenter.this.getView().getActivity(), batchItem.getBatchNo(), item.getSkuId(), ownerId == null ? DFCacheHelper
                        .getMemberId() : ownerId));
                // Tapping an amount edits that batch. Scan-first and scan-only rules apply as on
                // the main row; with serial check the serial screen opens instead of the count
                // dialog. When every batch is locked it opens the batch picker instead.
                tvBatchAmount.setOnClickListener(view -> {
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        ToastUtil.toastFail(ReceiveAndBoxingGoodsPresenter.this.getString(R.string.common_need_scan_first_before_input));
                        return;
                    }

                    if (goodsHasOpenBatch(item)) {
                        if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.common_judge_barcode));
                            return;
                        }
                        // mBatchItem must point to this batch before the dialog or serial screen
                        // opens, since both read it on return.
                        mBatchItem = batchItem;
                        if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                            goToAddSnPage(item);
                        } else {
                            showBatchInputDialog(item, batchItem);
                        }
                    } else {
                        getGoodsDetail(item);
                    }
                });
                // Makes this batch the only unlocked one and opens serial entry with mBatchItem
                // set, so the returned serials attach to this batch.
                tvSnFlag.setOnClickListener(view -> {
                    mPosition = baseViewHolder.getAdapterPosition();
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem != bean) {
                            bean.setLocked(true);
                        }
                    }
                    batchItem.setLocked(false);
                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });
                ivGoodsLocked = baseViewHolder.getView(R.id.iv_goods_locked);
                // Locks all other batches and flips this one, then repaints the parent row's count
                // background: grey when this batch is now unlocked, since counts go to the batch,
                // and otherwise red or grey by the scan-first rule.
                ivGoodsLocked.setOnClickListener(view -> {
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (batchItem != bean) {
                            bean.setLocked(true);
                        }
                    }
                    batchItem.setLocked(!batchItem.isLocked());
                    // This notifyDataSetChanged belongs to the batch adapter, so only the batch
                    // rows redraw.
                    notifyDataSetChanged();
                    if (!batchItem.isLocked()) {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                    }
                });
            }
        };
    }

    /**
     * Shows or hides row fields per the attribute display settings; convert calls it on every
     * bind.
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }


    private void showGoodsUnitPopWindow(final StockInOrderBean.StockInDetailViewsBean item,
                                        final TextView tvUnit, boolean updateStorageUnit, int goodsPosition) {
        // Choosing the unit already shown does nothing. A storage unit change only redraws the
        // row; a display unit change also recomputes totals, because setTotalAmount converts
        // counts through selectUnit.
        DialogUtil.popupNew(item.getUnitList(), tvUnit,
                position -> {
                    String unitName = item.getUnitList().get(position).getUnitName();
                    if (!tvUnit.getText().toString().equals(unitName)) {
                        if (updateStorageUnit) {
                            item.setStorageUnit(unitName);
                            simpleAdapter.notifyItemChanged(goodsPosition);
                        } else {
                            item.setSelectUnit(unitName);
                            simpleAdapter.notifyItemChanged(goodsPosition);
                            setTotalAmount();
                        }
                    }
                });
    }

    /**
     * 显示领取商品数量的弹窗
     *
     * @param item 商品
     */
    private void showDialog(final StockInOrderBean.StockInDetailViewsBean item) {
        // Manual count for one line. The dialog starts at the current picked count; when nothing
        // is picked it starts at 1 if receivable counts are hidden, else at the full outstanding
        // count, e.g. 0 picked with outstanding 12 opens at 12.
        String pickCountStr = CountUtil.countToStr(item.getPickedCount());
        final double firstUnitCount = !TextUtils.isEmpty(pickCountStr) && !getString(R.string.common_zero).equals(pickCountStr) ?
                NumberUtil.parseDouble(pickCountStr) : hideReceivableCount ? 1D : CountUtil.countToDouble(item.getUninnerCount());
        // maxCount is the dialog's starting value in the selected unit, not a cap: the upper bound
        // passed below is Double.MAX_VALUE and the lower bound 0.
        final double maxCount = allowSelectStorageUnit ?
                BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), firstUnitCount) :
                firstUnitCount;
        DialogUtil.setCount(getView().getActivity(), maxCount, Double.MAX_VALUE, 0D, "", "", (Double aDouble) -> {
            double count = aDouble;
            // Converts the entry back to the order unit. An unchanged value maps straight to the
            // original count, with no round trip through the rates. A fractional entry converts
            // only the change and adds it: started at 0.7 and entered as 1.2, just the 0.5
            // difference is converted and added to the stored count.
            if (allowSelectStorageUnit) {
                if (count == maxCount) {
                    count = firstUnitCount;
                } else if (maxCount != 0 && !NumberUtil.isInteger(aDouble)) {
                    double sub = DoubleUtil.sub(aDouble, maxCount);
                    double countConvert = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), sub);
                    count = DoubleUtil.doubleAdd(firstUnitCount, countConvert);

                } else {
                    count = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), count);
                }
            }
            // A batch line's total may not fall below the sum of its locked batches, since the
            // change lands on an unlocked batch only. E.g. locked batches of 3 and 2 reject an
            // entry of 4.
            if ("1".equals(item.getIsBatch())) {
                // 输入数量不能小于已锁定批次的数量合计
                double inputCount = 0;
                for (ReceiveGoods.BatchInfoBean batchInfoBean : item.getBatchList()) {
                    if (batchInfoBean.isLocked()) {
                        inputCount = DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), inputCount);
                    }
                }
                if (count < inputCount) {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_batch_goods_input_limit));
                    Util.playFail();
                    return;
                }
            }

            //商品验收数量超过采购数量
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                // Over-receipt checks run in order: an in-type with a hard limit rejects any
                // excess; without verification any excess is rejected; with verification, excess
                // flagged by Util.verifyCountIsMore is rejected; remaining excess asks for
                // confirmation once per line through hasMorePromote.
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string
                        .common_scan_much_limit_intype));
                return;
            }

            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !moreCountVerify) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                return;
            }

            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify
                    && Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), "" + count, item.getUninnerCount())) {
                ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                return;
            }

            // Excess not yet confirmed goes to the confirm dialog, which applies the count itself;
            // passing no batch and 0 tells it the count came from this dialog.
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !item.isHasMorePromote()) {
                showCountMoreDialog(item, "" + count, null, 0);
            } else {
                // 差值计入第一个未锁定的批次
                if ("1".equals(item.getIsBatch())) {
                    // The change lands on the first unlocked batch: picked 5 with that batch at 2,
                    // entering 8 makes it 5.0 and entering 3 makes it 0.0. Amounts are stored as
                    // the text of a double.
                    for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                        if (!batch.isLocked()) {
                            if (count > item.getPickedCount()) {
                                double add = DoubleUtil.sub(count, item.getPickedCount());
                                String sum = DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), add) + "";
                                batch.setBatchAmount(sum);
                            } else {
                                double add = DoubleUtil.sub(item.getPickedCount(), count);
                                String amount = DoubleUtil.sub(NumberUtil.parseDouble(batch.getBatchAmount()), add) + "";
                                batch.setBatchAmount(amount);
                            }
                            break;
                        }
                    }
                }
                // Barcode lines without a unit bean fetch one now; with getUnitBean true the call
                // only caches it, so later box and recommendation maths can convert to the base
                // unit.
                if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    mGoods = item;
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                item.setPickedCount(count);
                refreshData(item);
                // isCount true sends the picked count as the amount a position is recommended for.
                getRecommendPosition(item, true, null);
            }
        });
    }

    /**
     * 显示输入数量的弹窗
     */
    private void showBatchInputDialog(StockInOrderBean.StockInDetailViewsBean item, ReceiveGoods.BatchInfoBean batchItem) {
        // Edits one batch's amount. The line total becomes picked plus new amount minus old
        // amount, e.g. picked 10 with this batch at 4, entering 6 gives 12. The dialog starts at
        // the batch's current amount in the display unit.
        String batchAmountStr = CountUtil.countToStr(batchItem.getBatchAmount());
        double initCount = TextUtils.isEmpty(batchAmountStr) ? 0D : NumberUtil.parseDouble(batchAmountStr);
        final double maxCount = allowSelectStorageUnit ?
                BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), initCount) :
                initCount;
        DialogUtil.setCount(getView().getActivity(), maxCount, (double) Integer.MAX_VALUE, 0D, "", "", (Double aDouble) -> {
            // 转换为计算单位
            if (allowSelectStorageUnit) {
                // The entry is converted back to the order unit before any check, so the limits
                // compare in the unit of the outstanding count.
                aDouble = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), aDouble);
            }
            final double count = DoubleUtil.sub(DoubleUtil.doubleAdd(aDouble, item.getPickedCount()), NumberUtil.parseDouble(batchItem.getBatchAmount()));
            //商品验收数量超过采购数量
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string
                        .common_scan_much_limit_intype));
                return;
            }

            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !moreCountVerify) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                return;
            }

            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && moreCountVerify
                    && Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(), "" + count, item.getUninnerCount())) {
                ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                return;
            }

            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())) && !item.isHasMorePromote()) {
                showBatchCountMoreDialog(aDouble, item, batchItem);
            } else {
                // goodsIsBatchAndSn reads mGoods and mBatchItem, which the tap handler set to this
                // line and batch. A changed amount on such a batch drops its serials because they
                // no longer match the count.
                if (goodsIsBatchAndSn() && NumberUtil.parseDouble(batchItem.getBatchAmount()) != aDouble) {
                    batchItem.setBatchSn2List(null);
                    batchItem.setBatchSnList(null);
                }
                batchItem.setBatchAmount(aDouble + "");
                // This batch becomes the only unlocked one, so following scans add to it.
                for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                    if (batchItem != bean) {
                        bean.setLocked(true);
                    }
                }
                batchItem.setLocked(false);
                if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                    getOrderCountConvertToBaseCount(null, null, true);
                }
                item.setPickedCount(count);
                refreshData(item);
                // Requests a position for this batch number with the full picked count.
                getRecommendPosition(item, true, batchItem.getBatchNo());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches screen clicks; the one-click button is matched by view instance rather than
        // by id.
        int v_id = v.getId();
        if (v_id == R.id.tv_reset_order_position) {
            showExcptionDialog(0);
        } else if (v_id == R.id.tv_reset_in_position) {
            if (!TextUtils.isEmpty(getView().getInStorageTxt().toString())) {
                showExcptionDialog(1);
            }
        } else if (v_id == R.id.iv_show) {
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            initReceiptInformationSetting(true);
        } else if (v_id == R.id.iv_hide) {
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting(false);
        } else if (v_id == R.id.ll_logistics_company) {
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
            //点击【一键收货】
        } else if (v == getView().getBatchSetCount()) {
            if (simpleAdapter == null || CollectionUtil.isEmpty(initOrderGoods)) {
                return;
            }
            //启用：设置了默认扫描商品
            if (firstScanBarcode) {
                //检查商品中是否有默认扫描商品
                for (StockInOrderBean.StockInDetailViewsBean orderItemBean : initOrderGoods) {
                    //默认扫描商品不能通过一键收货
                    if ( !TextUtils.isEmpty(orderItemBean.getSkuBarcode()) ) {
                        ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                        return;
                    }
                }
            }
            for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                //序列号启用状态下不进行批量一键收货
                if ("1".equals(item.getIsBatch()) || (serialCheck && "1".equals(item.getIsSerial()))) {
                    continue;
                } else {
                    item.setPickedCount(NumberUtil.parseDouble(item.getUninnerCount()));
                }
            }

            SoundUtil.playSuccess();
            simpleAdapter.notifyDataSetChanged();
            // 刷新页面 - 最小商品单位数量
            setTotalAmount();
            // 保存本次收货信息
            saveReceiveGoods();
        } else if (v_id == R.id.bt_confirm) {
            if (simpleAdapter == null || CollectionUtil.isEmpty(initOrderGoods)) {
                return;
            }
            boolean flag = false;
            for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                if (item.getPickedCount() > 0) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                verifyCommitData(false);
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_receive_scan_goods));
            }
        } else if (v_id == R.id.tv_boxs_detail) {
            getBoxBusinessRelListInfo(orderBean, true, false);
        }
    }

    /**
     * Fetches carriers once and opens the chooser; an empty result toasts and plays the failure
     * sound.
     */
    private void getLogisticList() {
        getView().showProgress(true);
        CommonModel.getLogisticList(new DFHttpCallBack<DFResponse<List<LogisticDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<LogisticDetailBean>> response) {
                if (response.getCode() == 200) {
                    logisticList = response.getResult().getData();
                    if (logisticList != null && logisticList.size() > 0) {
                        showLogisticListPopWindow();
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                ReceiveAndBoxingGoodsPresenter.this.getView().showProgress(false);
            }
        });
    }

    /**
     * Display logistics selection pop-up window
     */
    private void showLogisticListPopWindow() {
        // Stores the chosen carrier for the receive commit bean and shows its name.
        DialogUtil.popupNew(logisticList, getView().getTvLogisticsCompany(), position -> {
            mLogisticDetailBean = logisticList.get(position);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }

    /**
     * Click submit
     *
     * @param isModifyWhenCountEmpty false: verify the counts first; true: build the box request and submit it
     */
    private void verifyCommitData(boolean isModifyWhenCountEmpty) {
        // Verify box quantity
        if (!isModifyWhenCountEmpty) {
            // Two passes: false runs verifyCount, which sets notCompletely and calls back with
            // true. notCompletely must be settled before submission because the post-box step
            // reads it to choose between deducting and finishing.
            verifyCount();
            return;
        }

        // Get the goods to commit
        BoxCreateReqBean commitReceiveGoods = getCommitGoods();
        // null means getCommitGoods already showed why: mixed quality, a serial count mismatch, or
        // no picked line.
        if (commitReceiveGoods == null) {
            return;
        }
        // Existing box codes are required but none is available
        if (existedBoxList.size() == 0 && "BoxTypeExist".equals(settingBean.getGenBoxType())) {
            // In existing-box mode at least one box must already be tied to the order; the toast
            // names that condition.
            ToastUtil.toastFail("不存在可用的已有箱码！");
            return;
        }
        // Request for goods details to fill in item weight
        processWeight(commitReceiveGoods);
    }

    private void processWeight(BoxCreateReqBean commitReceiveGoods){
        // Collects distinct SKU ids, fetches their goods details and copies each SKU weight onto
        // every box detail with that SKU. Box number handling sits in onComplete, so it starts
        // once the detail request has finished.
        Set<String> skuIds = new HashSet<>(16);
        for (BoxCreateReqBean.BoxDetailBean boxDetailBean : commitReceiveGoods.getBoxDetailList()) {
            skuIds.add(boxDetailBean.getSkuId());
        }

        getView().showProgress(true);
        CommonModel.getGoodsDetailBySkuId(StringUtil.listToString(skuIds), new DFHttpCallBack<DFResponse<List<ErpGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpGoodsBean>> data) {
                if(getView() == null) return;
                if (data.getCode() != 200) {
                    ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId(), data.getSubCode());
                    return;
                }
                List<ErpGoodsBean> goodsInfoBeanLists = data.getResult().getData();
                if (!CollectionUtil.isEmpty(goodsInfoBeanLists)) {
                    for (ErpGoodsBean g : goodsInfoBeanLists) {
                        for (BoxCreateReqBean.BoxDetailBean boxDetailBean : commitReceiveGoods.getBoxDetailList()) {
                            if (g.getSkuId().equals(boxDetailBean.getSkuId())) {
                                // A missing weight is written back as 0.0 on the goods bean, so
                                // toString gives a number text for the box detail.
                                if(g.getSkuWeight() == null){
                                    g.setSkuWeight(0.0);
                                }
                                boxDetailBean.setSkuWeight(g.getSkuWeight().toString());
                            }
                        }
                    }
                }
            }
            @Override
            public void onError(String errorStr) {
                PrintUtil.toastMakeText(errorStr);
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if(getView() == null) return;
                getView().showProgress(false);
                // BoxTypeAuto lets the server create the box number (isAuto 1); any other mode
                // takes an existing box number from the dialog (isAuto 0).
                if ("BoxTypeAuto".equals(settingBean.getGenBoxType())) {
                    // Automatically generate box number when receiving goods and boxing
                    commitReceiveGoods.setIsAuto(1);
                    commitData(GsonUtil.gsonString(commitReceiveGoods));
                    return;
                }

                commitReceiveGoods.setIsAuto(0);

                // The first callback records a value that matches an existing box number ignoring
                // case. The second is the submit action: it needs a non-empty matching value and
                // equal isCertified on the first existing box record and the new box's first
                // detail, then submits and closes the dialog. Non-matching input is cleared.
                new ScanInputSelectDialog(getView().getActivity(), "选择箱码", "请选择/扫描箱码", existedBoxList, (dialog, editText, outValue) -> {
                            for (String s : existedBoxList) {
                                if (s.equalsIgnoreCase(outValue)) {
                                    commitReceiveGoods.setBoxNo(outValue);
                                    return;
                                }
                            }

                            editText.setText("");
                            ToastUtil.toastFail("当前扫描的箱码不符合当前入库申请单关联的箱码！");
                        },
                        (dialog, editText, resultResource) -> {
                            if (TextUtils.isEmpty(resultResource)) {
                                // No box number scanned
                                Util.playFail();
                                PrintUtil.toastMakeText(getString(R.string.location_boxing_scan_box_no));
                                return;
                            }
                            for (String s : existedBoxList) {
                                if (s.equalsIgnoreCase(resultResource)) {
                                    if (mBoxGoodsList.get(0).getIsCertified() != commitReceiveGoods.getBoxDetailList().get(0).getIsCertified()) {
                                        ToastUtil.toastFail("正品和次品不能混装！");
                                        return;
                                    }
                                    commitReceiveGoods.setBoxNo(resultResource);
                                    commitData(GsonUtil.gsonString(commitReceiveGoods));
                                    dialog.dismiss();
                                    return;
                                }
                            }

                            editText.setText("");
                            ToastUtil.toastFail("当前扫描的箱码不符合当前入库申请单关联的箱码！");
                        })
                        .show();
            }
        });
    }

    /**
     * Submit the filled goods after processing
     */
    private void commitData(String params) {
        // Duplicate guard: the key is the MD5 of the JSON form of the payload string, so an
        // identical payload sent while the first is pending is dropped. The key is removed on
        // error and on completion, which allows a deliberate retry.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(params));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }

        requestIds.add(pdaRequestId);
        model.createbox(params, new DFHttpCallBack<DFResponse<List<CheckBoxGoodsBean.DataBean.BoxBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<CheckBoxGoodsBean.DataBean.BoxBean>> data) {
                if(getView() == null) return;
                if (data.getCode() != 200) {
                    ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId(), data.getSubCode());
                    return;
                }
                // Announce and show the boxing success
                DFSpeeckUtil.speeck(Util.getString(R.string.location_boxing_success));
                PrintUtil.toastMakeText(Util.getString(R.string.location_boxing_success));

                // After boxing, print order
                if (settingBean.isPrintOrder() && "封箱后".equals(settingBean.getPrintOpp())) {
                    // Printing after boxing needs the print flag and the setting's print timing
                    // equal to the literal above; the boxes returned by the server supply the ids
                    // to print.
                    List<CheckBoxGoodsBean.DataBean.BoxBean> boxBeans = data.getResult().getData();
                    if (!CollectionUtil.isEmpty(boxBeans)) {
                        printOrder(boxBeans);
                    }
                }

                // Reloads box relations with afterBoxing true: that call refreshes the box count,
                // opens the box list for result, and then deducts the boxed counts or finishes
                // according to notCompletely.
                getBoxBusinessRelListInfo(orderBean, true, true);
            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                if(getView() == null) return;
                PrintUtil.toastMakeText(errorStr);
                Util.playFail();
                // Request failed, remove key
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if(getView() == null) return;
                getView().showProgress(false);
                // Request processing is complete and the key is removed
                requestIds.remove(pdaRequestId);
            }
        });
    }

    /**
     * Print box marks and/or box lists for the created boxes
     */
    private void printOrder(final List<CheckBoxGoodsBean.DataBean.BoxBean> boxBeans) {
        // Loads the print type setting that printBoxInfo reads on the worker thread. With
        // Bluetooth printing off and PC printing on, an empty print service serial stops printing
        // here.
        printTypeSetBean = PrintTypeCache.getPrint();
        if (!BluetoothSetCache.getPrint().isOpen()) {
            // Bluetooth settings are not turned on
            if (printTypeSetBean.isPrintByPc()) {
                if (TextUtils.isEmpty(PrintServiceCache.getPrintService().getSn())) {
                    Intent intent = new Intent();
                    intent.setAction(getView().getActivity().getPackageName() + ".set_pc");
                    intent.addCategory("android.intent.category.DEFAULT");
                    return;
                }
            }
        }

        final int printType;
        // Box_Mark, Box_List and Box_All choose marks, lists or both; any other value prints
        // marks.
        final String printCategory = settingBean.getOrderType();
        if ("Box_Mark".equals(printCategory)) {
            printType = PRINT_MARK;
        } else if ("Box_List".equals(printCategory)) {
            printType = PRINT_LIST;
        } else if ("Box_All".equals(printCategory)) {
            printType = PRINT_ALL;
        } else {
            printType = PRINT_MARK;
        }

        heartBeatTest(boxBeans, printType);
    }

    /**
     * Check print set is or not printed by PC
     *
     * @param ids   print IDs (single print | multiple print)
     * @param Ptype print type: 6 or 7
     */
    private void printPackByPc(String ids, final int Ptype) {
        // Sends a PC print job for packs: type 6 uses the shipping class, 7 the boxlist class, and
        // other types leave the class unset.
        PrintByPcBean printByPcBean = new PrintByPcBean();
        printByPcBean.setBillIds(ids);
        switch (Ptype) {
            case PRINT_TYPE_MARK:
                printByPcBean.setClassName("shipping");
                break;
            case PRINT_TYPE_LIST:
                printByPcBean.setClassName("boxlist");
                break;
            default:
        }
        printByPcBean.setBillType("pack");
        printByPcManager.sendPrintMessage(printByPcBean);
    }

    /**
     * Runs printing on the thread pool so the print calls stay off the main thread.
     */
    private void heartBeatTest(final List<CheckBoxGoodsBean.DataBean.BoxBean> boxBeans, final int printType) {
        // Print on a worker thread: 0 box marks, 1 box lists, 2 both
        Runnable runnable = () -> {
            if (printType == PRINT_MARK) {
                printBoxInfo(boxBeans, PRINT_TYPE_MARK);
            } else if (printType == PRINT_LIST) {
                printBoxInfo(boxBeans, PRINT_TYPE_LIST);
            } else if (printType == PRINT_ALL) {
                printBoxInfo(boxBeans, PRINT_TYPE_MARK);
                printBoxInfo(boxBeans, PRINT_TYPE_LIST);
            }
        };
        ThreadPoolUtil.getInstance().execute(runnable);
    }

    private void printBoxInfo(final List<CheckBoxGoodsBean.DataBean.BoxBean> boxBeans, int printType) {
        // Box ids are serialized as a JSON array. When printCheckUtil.printPacking returns true
        // the job ends there; otherwise PC printing or direct printing runs, the latter parsing
        // PrintUtil's JSON reply and treating code 200 as success.
        List<String> boxIds = new ArrayList<>();
        for (CheckBoxGoodsBean.DataBean.BoxBean boxBean : boxBeans) {
            boxIds.add(boxBean.getBoxId());
        }
        if (printCheckUtil.printPacking(GsonUtil.gsonString(boxIds), printType)) return;

        if (printTypeSetBean.isPrintByPc()) {
            printPackByPc(GsonUtil.gsonString(boxIds), printType);
        } else {
            String printResult = PrintUtil.printBoxMark(boxIds.toArray(new String[0]), String.valueOf(printType));
            PrintConnectBean printConnectBean = GsonUtil.gsonToBean(printResult, PrintConnectBean.class);
            if (printConnectBean != null) {
                if (printConnectBean.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
                } else {
                    PrintUtil.toastMakeText(getString(R.string.common_print_service_failed));
                    Util.playFail();
                }
            } else {
                PrintUtil.toastMakeText(getString(R.string.common_print_service_failed));
                Util.playFail();
            }
        }
    }

    /**
     * Refresh inventory
     */
    private void refreshGoodsStock() {
        // Delete cached data
        RealmUtil.deleteString(getCacheDataKey());
        // After the stored copy is deleted, a partial receipt deducts and stays; a full one
        // finishes with RESULT_FIRST_USER.
        if (notCompletely) {
            deductionGoodsPicked();
        } else {
            // Exit the page and return the processing results
            getView().getActivity().setResult(Activity.RESULT_FIRST_USER);
            getView().getActivity().finish();
        }
    }

    /**
     * Deduct the picked counts from the order goods
     */
    private void deductionGoodsPicked() {
        // Applies a finished box to the lines. Each picked line loses its picked count from
        // outstanding, e.g. outstanding 10 with 4 picked becomes 6, and its package text is
        // recomputed from the unit bean's rates. A line picked to or past outstanding moves to
        // boxFinishGoodsList. resetAll then clears all picks.
        List<StockInOrderBean.StockInDetailViewsBean> waitDeletes = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if (bean.getPickedCount() > 0) {
                double pickCount = bean.getPickedCount();
                if (pickCount >= NumberUtil.parseDouble(bean.getUninnerCount())) {
                    waitDeletes.add(bean);
                } else {
                    // Reduce the remaining count by the picked count
                    double leftPickCount = DoubleUtil.sub(NumberUtil.parseDouble(bean.getUninnerCount()), pickCount);
                    bean.setUninnerCount(CountUtil.countToStr(leftPickCount));
                    // Package text is rebuilt only for lines with a unit bean, from each unit's
                    // rate against the new outstanding count.
                    if (null != bean.getUnitBean()) {
                        List<ErpSkuUnitInfo> allBarcodeIds = new ArrayList<>();
                        for (AssistBarcodeConvertBean.UnitListBean unitListBean : bean.getUnitBean().getUnitList()) {
                            ErpSkuUnitInfo erpSkuUnitInfo = new ErpSkuUnitInfo(
                                    unitListBean.getUnitName(),
                                    new BigDecimal(unitListBean.getCountRate()),
                                    unitListBean.getGoodsId(),
                                    unitListBean.getPBaseUnit(),
                                    unitListBean.getSkuId());

                            allBarcodeIds.add(erpSkuUnitInfo);
                        }
                        if (allBarcodeIds.size() > 0) {
                            bean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(allBarcodeIds, new BigDecimal(leftPickCount), bean.getUnitName()));
                        }
                    }
                }
            }
        }
        if (waitDeletes.size() > 0) {
            initOrderGoods.removeAll(waitDeletes);
            // Refresh the picked data
            boxFinishGoodsList.addAll(waitDeletes);
        }

        // In paged mode the adapter pages are rebuilt from the shortened list.
        if (null != allGoodsLists && allGoodsLists.size() > 0)
            // Refresh list data
            setAdapterData();
        resetAll();
    }


    /**
     * 创建箱码commitGoods
     */
    private BoxCreateReqBean getCommitGoods() {
        // Builds the box request from picked lines. All picked lines must share one isCertified
        // value. Lines are keyed by skuId plus isCertified plus goodsIdentifyId and only the first
        // line for a key is boxed. Zero-amount batches are left out, and serial lines must carry
        // as many serials as their count requires.
        Set<Integer> types = new HashSet<>();//判断次品
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (goods.getPickedCount() > 0) {
                types.add(goods.getIsCertified());
            }
        }
        if (types.size() > 1) {
            ToastUtil.toastFail("正品和次品不能混装！");
            return null;
        }
        // boxSourceType is 5 for ERP and WMS orders and 6 for others; the request's relType
        // follows the same split as 1 and 3.
        int boxSourceType;
        if ("ERP".equals(orderSource) || "WMS".equals(orderSource)) {
            boxSourceType = 5;
        } else {
            boxSourceType = 6;
        }
        List<BoxCreateReqBean.BoxDetailBean> boxDetailList = new ArrayList<>();
        Map<String, StockInOrderBean.StockInDetailViewsBean> goodsMap = new HashMap<>(16);
        double boxPickCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean g : initOrderGoods) {
            if (g.getPickedCount() > 0 && goodsMap.get(g.getSkuId() + g.getIsCertified() + g.getGoodsIdentifyId()) == null) {
                boxPickCount = DoubleUtil.doubleAdd(boxPickCount, g.getPickedCount());
                goodsMap.put(g.getSkuId() + g.getIsCertified() + g.getGoodsIdentifyId(), g);
                List<BoxCreateReqBean.BoxRelBean> boxRelList = new ArrayList<>();
                // batchInfoList is a new list holding the line's own batch objects, so
                // setStorageUnit below writes onto them.
                List<ReceiveGoods.BatchInfoBean> batchInfoList = new ArrayList<>();
                List<SerialAndSerial2Bean> serialSerial2List = null;
                if (g.getBatchList() != null && g.getBatchList().size() > 0) {
                    batchInfoList.addAll(g.getBatchList());
                    List<ReceiveGoods.BatchInfoBean> removeDatas = new ArrayList<>();
                    // For batch-plus-serial lines the serial list is assembled from every batch,
                    // each serial tagged with its batch number and paired by index with the
                    // batch's second serials.
                    if ("1".equals(g.getIsSerial()) && "1".equals(g.getIsBatch())) {
                        serialSerial2List = new ArrayList<>();
                    }
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : batchInfoList) {
                        double batchAmount = NumberUtil.parseDouble(batchInfoBean.getBatchAmount());
                        if (batchAmount == 0) {
                            removeDatas.add(batchInfoBean);
                        }
                        if ("1".equals(g.getIsSerial()) && "1".equals(g.getIsBatch()) && !CollectionUtil.isEmpty(batchInfoBean.getBatchSnList())) {
                            for (int i = 0; i < batchInfoBean.getBatchSnList().size(); i++) {
                                SerialAndSerial2Bean serialAndS = new SerialAndSerial2Bean();
                                serialAndS.setSn(batchInfoBean.getBatchSnList().get(i));
                                serialAndS.setBatchNo(batchInfoBean.getBatchNo());
                                if (batchInfoBean.getBatchSn2List() != null && i < batchInfoBean.getBatchSn2List().size()) {
                                    serialAndS.setSn2(batchInfoBean.getBatchSn2List().get(i));
                                }
                                if (serialSerial2List != null) {
                                    serialSerial2List.add(serialAndS);
                                }
                            }
                        }
                        if (allowSelectStorageUnit) {
                            batchInfoBean.setStorageUnit(g.getStorageUnit());
                        }
                    }
                    if (removeDatas.size() > 0) {
                        batchInfoList.removeAll(removeDatas);
                    }
                }
                // A line-level serial array replaces any list built from batches.
                if (g.getSnList() != null && g.getSnList().length > 0) {
                    serialSerial2List = new ArrayList<>();
                    for (int i = 0; i < g.getSnList().length; i++) {
                        SerialAndSerial2Bean bean = new SerialAndSerial2Bean();
                        bean.setSn(g.getSnList()[i]);
                        if (g.getSn2List() != null && g.getSn2List().length > 0 && i < g.getSn2List().length) {
                            bean.setSn2(g.getSn2List()[i]);
                        }
                        serialSerial2List.add(bean);
                    }
                }
                if (!CollectionUtil.isEmpty(serialSerial2List)) {
                    // Serial count check: with a rate, picked times rate must equal the serial
                    // count, e.g. 2 at rate 6 need 12 serials; without a rate the serial count
                    // must equal the picked count.
                    if (g.getCountRate() > 0) {
                        if (g.getPickedCount() * g.getCountRate() != serialSerial2List.size()) {
                            ToastUtil.toastFail("【" + g.getGoodsName() + "(" + g.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                            return null;
                        }
                    } else {
                        if (serialSerial2List.size() != g.getPickedCount()) {
                            ToastUtil.toastFail("【" + g.getGoodsName() + "(" + g.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                            return null;
                        }
                    }
                }
                String relId;
                String realRelId;
                // ERP and WMS relate to the inbound order and its detail; other sources relate to
                // the notice and its detail.
                if ("ERP".equals(orderSource)) {
                    relId = orderBean.getInId();
                    realRelId = g.getInDetailId();
                } else if ("WMS".equals(orderSource)) {
                    relId = orderBean.getInId();
                    realRelId = g.getInDetailId();
                } else {
                    relId = g.getNoticeId();
                    realRelId = g.getNoticeDetailId();
                }
                boxRelList.add(new BoxCreateReqBean.BoxRelBean(relId, realRelId, g.getPickedCount(), g.getUnitName(), boxSourceType, batchInfoList, serialSerial2List));
                // The relation keeps batch amounts in the order unit while the detail needs base
                // units, so batches are deep-copied through JSON and only the copies are converted
                // with BarcodeUtil.assistToBasic, leaving the line's own batches untouched.
                List<ReceiveGoods.BatchInfoBean> batchList = GsonUtil.jsonToList(GsonUtil.gsonString(batchInfoList), ReceiveGoods.BatchInfoBean.class);
                for (ReceiveGoods.BatchInfoBean batch : batchList) {
                    batch.setBatchAmount(g.getUnitBean() == null ? batch.getBatchAmount() : BarcodeUtil.assistToBasic(g.getUnitBean(), g.getUnitName(), NumberUtil.parseDouble(batch.getBatchAmount())) + "");
                }
                // Detail count is converted to the base unit when a unit bean exists, else it is
                // the picked count as is.
                boxDetailList.add(new BoxCreateReqBean.BoxDetailBean(g.getGoodsNo(), g.getGoodsName(), g.getSkuId(), g.getSkuName(), g.getSkuBarcode(), "", g.getBaseUnit(),
                        g.getUnitBean() == null ? g.getPickedCount() : BarcodeUtil.assistToBasic(g.getUnitBean(), g.getUnitName(), g.getPickedCount()), g.getIsCertified(), batchList, serialSerial2List, boxRelList));
            }
        }
        if (CollectionUtil.isEmpty(boxDetailList)) {
            ToastUtil.toastFail(Util.getString(R.string.common_receive_scan_goods));
            return null;
        }
        BoxCreateReqBean data = new BoxCreateReqBean();
        data.setBoxCount(1);
        data.setBoxDetailList(boxDetailList);
        // Owner defaults to the member id; with no owner extra the name is looked up among all
        // owners by that id, else the extra's ownerName is used.
        data.setOwnerId(ownerId != null ? ownerId : DFCacheHelper.getMemberId());
        if (ownerId == null && !TextUtils.isEmpty(OwnerUtil.getAllOwnerString())) {
            for (UserOwnerBean owner : OwnerUtil.getAllOwner()) {
                if (owner.getId().equals(DFCacheHelper.getMemberId())) {
                    data.setOwnerName(owner.getName());
                    break;
                }
            }
        } else {
            data.setOwnerName(ownerName);
        }
        // Fixed flags for a receive-created box that allows mixed batches and mixed goods, with
        // box count 1.
        data.setOperateFrom("pda");
        data.setIsReceiveCreateBox(1);
        data.setIsBatchMix(1);
        data.setIsGoodMix(1);
        data.setRelNos("ERP".equals(orderSource) || "WMS".equals(orderSource) ? orderBean.getInNo() : orderBean.getRelDataId());
        data.setRelType("ERP".equals(orderSource) || "WMS".equals(orderSource) ? 1 : 3);
        data.setWarehouseId(orderBean.getInWarehouseId());
        data.setWarehouseName(orderBean.getInWarehouseName());
        // Camera data is null unless the camera function is enabled.
        data.setCamera(GsonUtil.gsonString(getCameraInfo()));
        return data;
    }

    /**
     * 收货入库commitGoods
     */
    private CommitReceiveGoods getReceiveCommitBean() {
        // Builds the receive commit for the box list screen from pending lines, lines boxed
        // earlier this session and lines already covered by server boxes. Each goods entry carries
        // the line's outstanding count, not its picked count.
        List<StockInOrderBean.StockInDetailViewsBean> commitGoods = new ArrayList<>();
        commitGoods.addAll(initOrderGoods);
        if (boxFinishGoodsList.size() > 0) {
            commitGoods.addAll(boxFinishGoodsList);
        }
        if (goodsFinishBoxedList.size() > 0) {
            commitGoods.addAll(goodsFinishBoxedList);
        }
        List<CommitReceiveGoods.GoodsBean> goodsBeanList = new ArrayList<>();
        CommitReceiveGoods commitReceiveGoods;
        for (StockInOrderBean.StockInDetailViewsBean g : commitGoods) {
            CommitReceiveGoods.GoodsBean goodsBean = new CommitReceiveGoods.GoodsBean(g.getSkuId(), g.getUninnerCount(),
                    orderBean.getInId(), orderBean.getInNo(), orderBean.getRelDataId(), 0, g.getUnitId() + "", g.getUnitName(), g.getGoodsNo(), g.getGoodsName(),
                    g.getSkuName(), g.getInDetailId(), NumberUtil.parseInt(g.getIsBatch()), NumberUtil.parseInt(g.getIsSerial()), null, orderBean.getSource(), g.getApprovalNo(), g.getProductionDepart(), g.getIsCertified(), StringUtil.val(orderBean.getVendName()),
                    StringUtil.val(orderBean.getVendId()));
            // Detail id is inDetailId for ERP and WMS and noticeDetailId otherwise.
            if ("ERP".equals(orderSource) || "WMS".equals(orderSource)) {
                goodsBean.setInDetailId(g.getInDetailId());
            } else {
                goodsBean.setInDetailId(g.getNoticeDetailId());
            }
            goodsBeanList.add(goodsBean);
        }
        String warehouseId = orderBean.getInWarehouseId();
        String operator = DFCacheHelper.getLoginName();

        // Receipt time is now; supplier is vendName when present, else providerName; remarks and
        // logistics number come trimmed from the screen fields.
        commitReceiveGoods = new CommitReceiveGoods(orderBean.getOwnerId(), orderBean.getInId(),
                orderBean.getInType(), warehouseId, TimeUtil.stampToDateHour(System.currentTimeMillis()), "",
                TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName(),
                operator, 0, EditTextUtil.getString(getView().getEtRemarks()).trim(),
                mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "",
                EditTextUtil.getString(getView().getEtLogsticNo()).trim(), goodsBeanList, null);
        commitReceiveGoods.setIsStockin(1);
        // isSameMember is 1 when no owner extra was passed.
        if (ownerId == null) {
            commitReceiveGoods.setIsSameMember(1);
        } else {
            commitReceiveGoods.setIsSameMember(0);
        }
        commitReceiveGoods.setProviderId(TextUtils.isEmpty(orderBean.getVendId()) ? orderBean.getProviderId() : orderBean.getVendId());
        commitReceiveGoods.setNeedQc(0);
        commitReceiveGoods.setIsQcTestingNo(orderBean.getIsQcTestingNo());
        commitReceiveGoods.setIsNoticeNo(orderBean.getIsNoticeNo());
        commitReceiveGoods.setWarehouseName(orderBean.getInWarehouseName());
        commitReceiveGoods.setApplyWarehouseId(orderBean.getApplyWarehouseId());
        commitReceiveGoods.setApplyWarehouseName(orderBean.getApplyWarehouseName());
        //商品归属信息
        if (orderBean.getIsNoticeNo() == 1) {//如果是无通知单，把入库单的归属带入
            commitReceiveGoods.setOwnerId(ownerId == null ? DFCacheHelper.getMemberId() : ownerId);
        }
        return commitReceiveGoods;
    }

    /**
     * 扫描搜索
     */
    private void scanSearch(String scanText) {
        // Empty scans are ignored.
        if (TextUtils.isEmpty(scanText)) {
            return;
        }
        dealGoodNo(scanText);
    }

    @Override
    public boolean onScan(String result) {
        // Scans are dropped while scanAble is false, which the over-count confirm dialogs set; the
        // field is cleared and refocused whether or not the scan was used.
        if (!TextUtils.isEmpty(result) && scanAble) {
            scanSearch(result);
        }
        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();
        return false;
    }

    /**
     * 不同的条码的处理
     *
     * @param barcode ,根据条码查询商品信息，根据商品信息skuId，如果是序列号，skuId和批次查询，找出唯一的对应商品信息，必须保证是收货的商品信息
     * <p>
     * 1 货号
     * 2 sku条码
     * 3 sku辅条码
     * 4 转运码
     * 5 全称
     * 6 序列号
     */
    private void dealGoodNo(String barcode) {
        // Handles one scan. Lookup order: SKU or auxiliary barcode on pending lines (ergodic),
        // main barcode, completed lines, appointed batch numbers, then the server serial check in
        // validSn. Per-scan state is reset first because each step sets it.
        isExist = false;//重置检查
        isScanMainBarcode = false;
        mPosition = -1;
        barcodes = null;
        isContainBatch = false;
        // The intercepted barcode is used for barcode matching; batch-number matching and the
        // serial check use the raw scan.
        mBarcode = InterceptUtil.interceptBarcode(barcode);
        // true means ergodic already started a serial screen, a batch conversion or the batch
        // picker.
        if (ergodic(mBarcode, barcode)) {
            lastBarcodeIsSn = false;
            return;
        }
        // A main-barcode hit goes to mainBarcodeVerify; a plain barcode hit converts by the raw
        // scan and adds that quantity to mGoods.
        if (isExist || isScanMainBarcode) {//商品存在
            // 扫描主条码
            if (isScanMainBarcode) {
                mainBarcodeVerify(mBarcode);
                return;
            }
            //聚合转运码的其它转运码（有转运码）
            getAssistBarcodeConvert(barcode, -1, null);
            return;
        }
        //初始的选中（没有转运码）
        for (StockInOrderBean.StockInDetailViewsBean goods : emptGoods) {
            //sku主条码校验
            barcodes = null;
            if (goods.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(","));
            }
            // A scan matching a fully received line stops here with a completion message.
            if (verifyBarcodeExsit(goods, mBarcode, barcodes)) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_complete));
                return;
            }
        }

        //根据一物一码入库来取sku下批次
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (goods.getBatchList() == null) {
                continue;
            }
            //查批次，批次存在
            for (ReceiveGoods.BatchInfoBean batchItem : goods.getBatchList()) {
                // Appointed batches come from the order's own batch list; the number match ignores
                // case.
                if (batchItem.isAppointBatch() && batchItem.getBatchNo().equalsIgnoreCase(barcode)) {
                    //批次存在
                    mGoods = goods;
                    mBarcode = goods.getSkuBarcode();//设置当前转运码对应的skubarcode
                    mPosition = initOrderGoods.indexOf(goods);//设置position
                    // Without serial handling the scan adds one barcode's worth to the batch
                    // through resetBatch; with it, the batch becomes the only unlocked one and
                    // serial entry opens.
                    if (!"1".equals(mGoods.getIsSerial()) || !serialCheck) {//不是序列号品或不校验序列号
                        resetBatch(batchItem, 1);
                    } else {//批次自带序列号
                        for (ReceiveGoods.BatchInfoBean batch : goods.getBatchList()) {
                            batch.setLocked(true);
                        }
                        batchItem.setLocked(false);
                        goToAddSnPage(mGoods);
                    }
                    return;
                }
            }
        }
        //序列号（校验通知单货id下的所有商品批次序列号是否重复）
        validSn(barcode);
    }

    /**
     * 扫描主条码
     *
     * @param interceptBarcode 截取后的条码
     */
    private void mainBarcodeVerify(String interceptBarcode) {
        // Gathers pending lines whose main barcode equals the scan, then keeps the first line per
        // distinct SKU. One SKU is handled directly; several go to SelectGoodsActivity, whose
        // choice comes back under StringKey.REQUESTCODE.
        List<StockInOrderBean.StockInDetailViewsBean> goodsList = new ArrayList<>();
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(i);
            if (interceptBarcode.equalsIgnoreCase(goods.getMainBarcode())) {
                goodsList.add(goods);
            }
        }
        Set<String> ids = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : goodsList) {
            ids.add(bean.getSkuId());
        }
        List<StockInOrderBean.StockInDetailViewsBean> goodsBeans = new ArrayList<>();
        for (String skuId : ids) {
            for (StockInOrderBean.StockInDetailViewsBean bean : goodsList) {
                if (bean.getSkuId().equals(skuId)) {
                    goodsBeans.add(bean);
                    break;
                }
            }
        }
        // mBarcode switches to the SKU barcode so the following conversion uses the SKU's own
        // barcode.
        if (goodsBeans.size() == 1) {
            mGoods = goodsBeans.get(0);
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }
            verifyMainBarcodeGoodsType();
        } else {
            mList.clear();
            for (StockInOrderBean.StockInDetailViewsBean main : goodsBeans) {
                mList.add(new SelectGoodsBean(main.getImg(), main.getMainBarcode(), main.getGoodsNo(), main.getGoodsName(),
                        main.getSkuId(), null, main.getSkuBarcode(), null, main.getSkuName(), null, null,
                        null));
            }
            SelectGoodsActivity.start(getView().getActivity(), mList);
        }
    }

    /**
     * 主条码类型验证
     */
    private void verifyMainBarcodeGoodsType() {
        // Handles a line reached by main barcode or by picking. Batch lines add 1 to the first
        // unlocked batch or open serial entry for it; with no unlocked batch the batch picker
        // opens. Serial lines under serial check open serial entry; other lines go through
        // conversion with serialCount -1.
        if (!TextUtils.isEmpty(mGoods.getIsBatch()) && "1".equals(mGoods.getIsBatch())) {//是否是批号
            if (mGoods.getBatchList() != null) {
                for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                    if (item.isLocked()) {
                        continue;
                    }
                    //序列号品且需校验序列号时进入序列号页面，否则数量加一
                    if (!"1".equals(mGoods.getIsSerial()) || !serialCheck) {
                        // The increment is stored as the text of a double, so a batch at 3 becomes
                        // 4.0.
                        item.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(item.getBatchAmount()), 1) + "");
                        mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1));
                        mGoods.setScanBarcoded(true);
                        refreshData(mGoods);
                        saveReceiveGoods();
                    } else {
                        //进入序列号商品
                        mBatchItem = item;
                        goToAddSnPage(mGoods);
                    }
                    return;
                }
            }
            getGoodsDetail(mGoods);
        } else {
            if (!TextUtils.isEmpty(mGoods.getIsSerial()) && "1".equals(mGoods.getIsSerial()) && serialCheck) {
                goToAddSnPage(mGoods);
                return;
            }
            //自定义sku条码
            startAssistBarcodeConvert(-1, null, null);
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData(StockInOrderBean.StockInDetailViewsBean goods) {
        // Moves the changed line to the top of the adapter data. A line still in an unloaded page
        // is taken out of that page and added to the adapter first. A complete old top line goes
        // to the end. Totals are recomputed and the list redrawn.
        Util.playSuccess();
        // With a single row there is nothing to reorder.
        if (simpleAdapter.getData().size() > 1) {
            if (!simpleAdapter.getData().contains(goods) && !CollectionUtil.isEmpty(allGoodsLists)) {//表明已经加载更多过了
                List<StockInOrderBean.StockInDetailViewsBean> dataList = null;
                for (List<StockInOrderBean.StockInDetailViewsBean> list : allGoodsLists) {
                    if (list.contains(goods)) {
                        dataList = list;
                        break;
                    }
                }
                if (dataList != null) {
                    dataList.remove(goods);
                    simpleAdapter.addData(goods);
                }
            }
            StockInOrderBean.StockInDetailViewsBean one = simpleAdapter.getData().get(0);
            if (one != goods) {//不是同一个
                // Completion compares picked with outstanding parsed as float, so only an exact
                // match moves the old top line down.
                if (one.getPickedCount() == NumberUtil.parseFloat(one.getUninnerCount())) {//移除已完成
                    simpleAdapter.getData().remove(one);
                    simpleAdapter.getData().add(one);
                }
            }
            simpleAdapter.getData().remove(goods);
            simpleAdapter.getData().add(0, goods);
            getView().getList().smoothScrollToPosition(0);
        }
        setTotalAmount();
        simpleAdapter.notifyDataSetChanged();
    }

    /**
     * Walks pending lines in list order and stops at the first whose SKU or auxiliary barcode
     * matches. Returns false to let dealGoodNo continue (no match, main-barcode hit, or plain
     * line) and true when this method already dispatched the scan.
     */
    private boolean ergodic(String interceptBarcode, String barcode) {
        int size = initOrderGoods == null ? 0 : initOrderGoods.size();
        StockInOrderBean.StockInDetailViewsBean goods;
        for (int i = 0; i < size; i++) {
            goods = initOrderGoods.get(i);
            barcodes = null;
            if (goods.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(","));
            }

            //条码不匹配时，扫的是主条码则记录并结束查找
            if (!verifyBarcodeExsit(goods, interceptBarcode, barcodes)) {
                // A line tested before any barcode match whose main barcode equals the scan ends
                // the search as a main-barcode hit.
                if (interceptBarcode.equalsIgnoreCase(goods.getMainBarcode())) {
                    isScanMainBarcode = true;
                    return false;
                }
                continue;
            }

            isExist = true;
            mGoods = goods;
            mPosition = i;
            // Plain lines return false with isExist set so dealGoodNo converts the scan; serial
            // lines under check open serial entry and return true.
            if (TextUtils.isEmpty(goods.getIsBatch()) || !"1".equals(goods.getIsBatch())) {//未启用批次管理
                if (!TextUtils.isEmpty(goods.getIsSerial()) && "1".equals(goods.getIsSerial()) && serialCheck) {//开启序列号管理
                    goToAddSnPage(goods);
                } else {
                    return false;
                }
            } else {//启用批次管理
                // Batch lines use the first unlocked batch, through serial entry or conversion
                // with isContainBatch set; with no unlocked batch the batch picker opens.
                if (goods.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                        if (!batchInfoBean.isLocked()) {
                            mBatchItem = batchInfoBean;
                            if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                                goToAddSnPage(mGoods);
                            } else {
                                isContainBatch = true;
                                getAssistBarcodeConvert(mBarcode, -1, batchInfoBean);
                            }
                            return true;
                        }
                    }
                }
                getGoodsDetail(mGoods);
            }
            return true;
        }
        return false;
    }

    /**
     * SKU barcode matches ignoring case; auxiliary barcodes were upper-cased when split, so the
     * scan is upper-cased before contains. E.g. aux ab1,cd2 becomes [AB1, CD2] and a scan of cd2
     * matches.
     */
    private boolean verifyBarcodeExsit(StockInOrderBean.StockInDetailViewsBean goods, String barcode, List<String> barcodes) {
        return ((goods.getSkuBarcode() != null) && goods.getSkuBarcode().equalsIgnoreCase(barcode))
                || (barcodes != null && barcodes.contains(barcode.toUpperCase()));
    }

    /**
     * Opens serial entry for a line. allSerailList collects serials used by other lines and by
     * other batches of this line so the screen can reject repeats; snList holds the serials
     * already on this line or on mBatchItem.
     */
    private void goToAddSnPage(StockInOrderBean.StockInDetailViewsBean goods) {
        mGoods = goods;
        ArrayList<String> allSerailList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean initOrderGood : initOrderGoods) {
            if (initOrderGood.getSnList() != null && initOrderGood != goods) {
                allSerailList.addAll(Arrays.asList(initOrderGood.getSnList()));
                if (initOrderGood.getSn2List() != null) {
                    allSerailList.addAll(Arrays.asList(initOrderGood.getSn2List()));
                }
            }
            if (initOrderGood != goods && "1".equals(initOrderGood.getIsSerial()) && "1".equals(initOrderGood.getIsBatch())) {
                if (initOrderGood.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : initOrderGood.getBatchList()) {
                        if (batchInfoBean.getBatchSnList() != null) {
                            allSerailList.addAll(batchInfoBean.getBatchSnList());
                        }
                        if (batchInfoBean.getBatchSn2List() != null) {
                            allSerailList.addAll(batchInfoBean.getBatchSn2List());
                        }
                    }
                }
            }
        }
        ArrayList<String> snList = new ArrayList<>();
        if (goods.getSnList() != null) {
            snList.addAll(Arrays.asList(goods.getSnList()));
        }
        if (goodsIsBatchAndSn()) {
            for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                if (batchInfoBean != mBatchItem) {
                    if (batchInfoBean.getBatchSnList() != null) {
                        allSerailList.addAll(batchInfoBean.getBatchSnList());
                    }
                    if (batchInfoBean.getBatchSn2List() != null) {
                        allSerailList.addAll(batchInfoBean.getBatchSn2List());
                    }
                } else {
                    if (mBatchItem.getBatchSnList() != null) {
                        snList.addAll(mBatchItem.getBatchSnList());
                    }
                }
            }
        }


        // -1 marks that no over-receipt allowance is configured.
        double goodsBaseCount = -1;
        // Lines with a SKU barcode fetch the serial rate first and open the screen from that
        // callback; lines without use rate 1 and open it here.
        if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
            getOrderCountConvertToBaseCount(snList, allSerailList, false);
        } else {
            if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                if (TextUtils.isEmpty(fixedVal)) {
                    // Allowance is a percent of the SKU count, a fixed amount, or the smaller of
                    // both; e.g. SKU count 20 at 10 percent gives 2.
                    goodsBaseCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) / 100.0;
                } else if (TextUtils.isEmpty(percentVal)) {
                    goodsBaseCount = NumberUtil.parseDouble(fixedVal);
                } else {
                    goodsBaseCount = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) / 100.0
                            , NumberUtil.parseDouble(fixedVal));
                }
            }
            mGoods.setCountRate(1);//先默认为1

            double goodsMaxCount = 0;//最大值限制
            String[] sn2List = null;
            // For batch-plus-serial the ceiling is outstanding minus the other batches, e.g.
            // outstanding 10 with other batches at 3 and 2 leaves 5; second serials come from the
            // current batch.
            if (goodsIsBatchAndSn()) {
                // 启用序列号和批次拿的是批次的sn
                if (mBatchItem.getBatchSn2List() != null) {
                    sn2List = mBatchItem.getBatchSn2List().toArray(new String[0]);
                }
                double amountOfBatch = 0;
                for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                    if (batchInfoBean == mBatchItem) {
                        continue;
                    }
                    amountOfBatch = DoubleUtil.doubleAdd(amountOfBatch, NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
                }
                goodsMaxCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), amountOfBatch);
            } else {
                sn2List = mGoods.getSn2List();
                goodsMaxCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }


            String goodsMaxMsg = Util.getString(R.string.location_goods_max_limit);
            // An in-type with a hard limit forces allowance 0 and uses its own message.
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                goodsMaxMsg = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                goodsBaseCount = 0;
            }
            // The rate is 1 here, so the multiplications leave values unchanged and a -1 allowance
            // passes through as -1.
            GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(),
                    mGoods.getSkuId(), mGoods.getGoodsId(), DoubleUtil.mul(1, goodsMaxCount),
                    goodsMaxMsg, DoubleUtil.mul(1, goodsBaseCount) < 0 ? goodsBaseCount : DoubleUtil.mul(1, goodsBaseCount), mGoods.isHasMorePromote()
                    , snList, allSerailList, sn2List, ownerId, "RECEIVE_GOODS", 2);
        }
    }

    //获取辅助码转换信息
    private void getAssistBarcodeConvert(final String barcode, final double serialCount, final ReceiveGoods.BatchInfoBean batchInfoBean) {
        // Fetches conversion data for a barcode and keeps the first entry whose SKU is mGoods's
        // SKU. The first time, that entry becomes the line's unit bean and the unit marked as base
        // sets baseUnit. mGoods is read when the reply arrives, not when the request starts.
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> data) {
                List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(data)) {
                    for (AssistBarcodeConvertBean datum : data) {
                        if (datum.getSkuId().equals(mGoods.getSkuId())) {
                            goodsUnitList.add(datum);
                            break;
                        }
                    }
                }

                if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(goodsUnitList)) {
                    mGoods.setUnitBean(goodsUnitList.get(0));
                    for (AssistBarcodeConvertBean.UnitListBean unitListBean : mGoods.getUnitBean().getUnitList()) {
                        // The base unit is the one whose pBaseUnit equals the common_one string
                        // resource.
                        if (Util.getString(R.string.common_one).equals(unitListBean.getPBaseUnit())) {
                            mGoods.setBaseUnit(unitListBean.getUnitName());
                        }
                    }
                }
                startAssistBarcodeConvert(serialCount, batchInfoBean, goodsUnitList);
            }

            @Override
            public void onFail(String msg) {
                if (getSubCode() != null) {
                    ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                } else {
                    if (msg != null) {
                        PrintUtil.toastMakeText(msg);
                    }
                    Util.playFail();
                }
            }
        });
    }

    //获取辅助码转换信息之后开始转换
    private void startAssistBarcodeConvert(double serialCount, ReceiveGoods.BatchInfoBean batchInfoBean, List<AssistBarcodeConvertBean> goodsUnitList) {
        // Turns a scan or a serial count into an order-unit quantity and applies it. With
        // serialCount -1 the quantity is the rate BarcodeUtil.getAssistCodeConvert gives the
        // line's unit, or 1 without unit data.
        double goodsConvertRate = CollectionUtil.isEmpty(goodsUnitList) ? 1
                : BarcodeUtil.getAssistCodeConvert(goodsUnitList, mGoods.getUnitName());
        // With serials, the per-serial rate from mode 1 is multiplied by the serial total, e.g. 5
        // serials at rate 1 give 5.
        if (serialCount > -1) {
            if (!CollectionUtil.isEmpty(goodsUnitList)) {
                goodsConvertRate = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, mGoods.getUnitName(), 1);
            }
            goodsConvertRate *= serialCount;
        }

        // A rate of 0 on a scan means the scanned barcode's unit is not among the line's units.
        if (goodsConvertRate == 0 && serialCount < 0) {
            Util.playFail();
            DialogUtil.tip(getView().getActivity(), Util.getString(R.string.location_goods_unit_unexist), getString(R.string.common_confirm), Gravity.START, null);
        } else {

            double uninnerCount = CountUtil.countToDouble(goodsConvertRate);//数量

            // Target picked count: a scan adds to the current count, e.g. picked 3 and a rate of
            // 12 make 15; a serial result on a plain line sets it to the serial total; on a
            // batch-plus-serial line it is picked plus new batch minus old batch.
            double uninnerCountValid = uninnerCount;
            if (serialCount > -1) {
                //需要+待收货
                if (goodsIsBatchAndSn()) {
                    uninnerCountValid = DoubleUtil.sub(DoubleUtil.doubleAdd(uninnerCount, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                }
            } else {
                uninnerCountValid = DoubleUtil.doubleAdd(uninnerCount, mGoods.getPickedCount());
            }

            // Limit checks mirror the manual dialog; where excess is rejected,
            // noAnotherUnFinishGoods first tries another pending line with the same barcode and
            // the message appears only when none takes it.
            if (uninnerCountValid > NumberUtil.parseDouble(mGoods.getUninnerCount())
                    && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }

            if (uninnerCountValid > NumberUtil.parseDouble(mGoods.getUninnerCount()) && !moreCountVerify) {
                if (noAnotherUnFinishGoods(uninnerCount, batchInfoBean)) {
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                }
                return;
            }

            if (uninnerCountValid > NumberUtil.parseFloat(mGoods.getUninnerCount()) && moreCountVerify
                    && Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(), "" + uninnerCountValid, mGoods.getUninnerCount())) {
                if (noAnotherUnFinishGoods(uninnerCount, batchInfoBean)) {
                    ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                }
                return;
            }

            // Excess not yet confirmed asks first; the dialog gets the scan quantity so it can
            // update the batch itself.
            if (uninnerCountValid > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
                showCountMoreDialog(mGoods, "" + uninnerCountValid, batchInfoBean, uninnerCount);
            } else {
                mGoods.setPickedCount(uninnerCountValid);
                mGoods.setScanBarcoded(true);
                boolean isExistBatchInfo = false;
                // Applies the quantity to the batch with the same number ignoring case and locks
                // the rest. Serial results on batch-plus-serial lines set the amount; scans add to
                // it, and a plain scan on a serial batch line clears that batch's serials first.
                if ("1".equals(mGoods.getIsBatch()) && batchInfoBean != null) {//启用批次
                    for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                        if (batchInfoBean.getBatchNo().equalsIgnoreCase(bean.getBatchNo())) {
                            isExistBatchInfo = true;
                            if (goodsIsBatchAndSn() && !isContainBatch && serialCount > -1) {
                                bean.setBatchAmount(CountUtil.countToStr(uninnerCount));
                            } else {
                                if ("1".equals(mGoods.getIsSerial()) && serialCount == -1) {//同条码无序列号的清理
                                    bean.setBatchSnList(null);
                                    bean.setBatchSn2List(null);
                                }
                                bean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), uninnerCount));
                            }
                            bean.setLocked(false);
                        } else {
                            bean.setLocked(true);
                        }
                    }
                }
                // A batch not yet on the line, such as one chosen in the picker, is added unlocked
                // with the scan quantity.
                if ("1".equals(mGoods.getIsBatch()) && !isExistBatchInfo && batchInfoBean != null) {
                    batchInfoBean.setLocked(false);
                    batchInfoBean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), uninnerCount));
                    mGoods.getBatchList().add(batchInfoBean);
                }
                // The batch number lets the recommendation target this batch.
                refreshGoods(uninnerCount, batchInfoBean != null ? batchInfoBean.getBatchNo() : null);

                saveReceiveGoods();
            }
        }
    }

    //获取单位换算信息后打开序列号录入页
    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList, final ArrayList<String> allSerailList, final boolean getUnitBean) {
        // Fetches conversion for mGoods's SKU barcode. With getUnitBean true it only caches the
        // unit bean and base unit. Otherwise it takes the per-serial rate in mode 2, stores it as
        // countRate and opens serial entry with ceiling and allowance multiplied by that rate.
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) {
                    return;
                }

                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> data = response.getResult().getData();
                    List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();
                    for (AssistBarcodeConvertBean datum : data) {
                        if (datum.getSkuId().equals(mGoods.getSkuId())) {
                            goodsUnitList.add(datum);
                            break;
                        }
                    }

                    // No entry for this SKU leaves the serial screen closed and reports the unit
                    // as absent.
                    if (goodsUnitList.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    if (mGoods.getUnitBean() == null) {
                        mGoods.setUnitBean(goodsUnitList.get(0));
                    }
                    for (AssistBarcodeConvertBean.UnitListBean unitListBean : mGoods.getUnitBean().getUnitList()) {
                        if (Util.getString(R.string.common_one).equals(unitListBean.getPBaseUnit())) {
                            mGoods.setBaseUnit(unitListBean.getUnitName());
                        }
                    }
                    if (getUnitBean) {
                        return;
                    }
                    double countRate = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, mGoods.getUnitName(), 2);
                    double goodsBaseCount = -1;
                    if (!TextUtils.isEmpty(fixedVal) || !TextUtils.isEmpty(percentVal)) {
                        if (TextUtils.isEmpty(fixedVal)) {
                            goodsBaseCount = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * countRate / 100.0;
                        } else if (TextUtils.isEmpty(percentVal)) {
                            goodsBaseCount = NumberUtil.parseDouble(fixedVal);
                        } else {
                            goodsBaseCount = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * countRate / 100.0
                                    , NumberUtil.parseDouble(fixedVal));
                        }
                    }

                    // countRate is cached on the line; dealSn reuses it and resetBatch multiplies
                    // picked counts by it.
                    mGoods.setCountRate(countRate);
                    double goodsMaxCount = 0;//最大值限制
                    String[] sn2List = null;
                    if (goodsIsBatchAndSn()) {
                        // 启用序列号和批次拿的是批次的sn
                        if (mBatchItem.getBatchSn2List() != null) {
                            sn2List = mBatchItem.getBatchSn2List().toArray(new String[0]);
                        }
                        double amountOfBatch = 0;
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : mGoods.getBatchList()) {
                            if (batchInfoBean == mBatchItem) {
                                continue;
                            }
                            amountOfBatch = DoubleUtil.doubleAdd(amountOfBatch, NumberUtil.parseDouble(batchInfoBean.getBatchAmount()));
                        }
                        goodsMaxCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), amountOfBatch);

                        // When remaining room plus allowance is not positive, the screen is not
                        // opened at all.
                        if (goodsBaseCount > -1 && DoubleUtil.doubleAdd(goodsMaxCount, goodsBaseCount) <= 0) {
                            Util.playFail();
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                PrintUtil.toastMakeText(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                            } else {
                                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_max_limit));
                            }
                            return;
                        }
                    } else {
                        sn2List = mGoods.getSn2List();
                        goodsMaxCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }

                    String goodsMaxMsg = Util.getString(R.string.location_goods_max_limit);
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        goodsMaxMsg = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                        goodsBaseCount = 0;
                    }
                    // Ceiling example: rate 6 with 3 outstanding allows 18 serials before any
                    // allowance.
                    GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(),
                            mGoods.getSkuId(), mGoods.getGoodsId(), DoubleUtil.mul(countRate, goodsMaxCount),
                            goodsMaxMsg, DoubleUtil.mul(countRate, goodsBaseCount) < 0 ? goodsBaseCount : DoubleUtil.mul(countRate, goodsBaseCount), mGoods.isHasMorePromote()
                            , snList, allSerailList, sn2List, ownerId, "RECEIVE_GOODS", 2);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(),
                            response.getSubCode());
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are applied; mGoods and mBatchItem still name the line and batch
        // that opened the screen.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Batch picker result. Serial lines under check get the batch added at 0 and unlocked,
        // others locked, so serials can be entered; other lines go through resetBatch to add one
        // barcode's worth to that batch.
        if (requestCode == REQUEST_CODE_ADD_BATCH) {//选择批次
            ReceiveGoods.BatchInfoBean item = data.getParcelableExtra("batch");
            if (item != null) {
                if ("1".equals(mGoods.getIsSerial()) && serialCheck) {
                    if (mGoods.getBatchList() == null) {
                        mGoods.setBatchList(new ArrayList<>());
                    }
                    boolean isContain = false;
                    for (ReceiveGoods.BatchInfoBean batchInfo : mGoods.getBatchList()) {
                        if (item.getBatchNo().equalsIgnoreCase(batchInfo.getBatchNo())) {
                            batchInfo.setLocked(false);
                            isContain = true;
                        } else batchInfo.setLocked(true);
                    }
                    if (!isContain) {
                        item.setLocked(false);
                        item.setBatchAmount("0");
                        mGoods.getBatchList().add(item);
                    }

                    refreshData(mGoods);
                    saveReceiveGoods();

                } else resetBatch(item, 1);
            }
        } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {//录入SN
            // Serial entry result: lists go onto mBatchItem for batch-plus-serial lines and onto
            // the line otherwise; an empty second list is stored as null. morePick records consent
            // to over-receipt, then resetBatch recounts from the serials.
            ArrayList<String> snList = data.getStringArrayListExtra("snList");
            ArrayList<String> sn2List = data.getStringArrayListExtra("sn2List");

            if (snList == null) return;
            if (goodsIsBatchAndSn()) {
                if (sn2List != null && sn2List.size() > 0) {
                    mBatchItem.setBatchSn2List(sn2List);
                } else {
                    mBatchItem.setBatchSn2List(null);
                }

                mBatchItem.setBatchSnList(snList);
            } else {
                String[] sn = snList.toArray(new String[0]);
                if (sn2List != null && sn2List.size() > 0) {
                    mGoods.setSn2List(sn2List.toArray(new String[0]));
                } else {
                    mGoods.setSn2List(null);
                }
                mGoods.setSnList(sn);
            }

            boolean morePick = data.getBooleanExtra("morePick", false);
            mGoods.setHasMorePromote(morePick);

            resetBatch(null, 2);
        } else if (requestCode == StringKey.REQUESTCODE) {//搜索选择的商品，立即校验
            // Goods chosen in SelectGoodsActivity are matched by SKU id and handled as a single
            // main-barcode hit.
            String goodsSku = data.getStringExtra("SELECT_GOODS");
            for (int i = 0; i < initOrderGoods.size(); i++) {
                StockInOrderBean.StockInDetailViewsBean temp = initOrderGoods.get(i);
                if (temp.getSkuId().equals(goodsSku)) {
                    mGoods = temp;
                    if (!TextUtils.isEmpty(temp.getSkuBarcode())) {
                        mBarcode = mGoods.getSkuBarcode();
                    }
                    mPosition = i;
                    verifyMainBarcodeGoodsType();
                    break;
                }
            }
        } else if (requestCode == REQUEST_CODE_BOX_LIST) {
            //数据有变化时重新获取单据详情，否则关闭页面
            if (data != null?data.getBooleanExtra("dataChanged", false):false) {
                // The box list reported changes: current picks are kept in preGoodsList when
                // anything is picked, the boxing bar is hidden and the order reloads by source;
                // without changes the screen finishes.
                goodsFinishBoxedList.clear();
                if (amount > 0) {
                    preGoodsList = GsonUtil.jsonToList(GsonUtil.gsonString(initOrderGoods), StockInOrderBean.StockInDetailViewsBean.class);
                }
                getView().getLayoutBoxing().setVisibility(View.GONE);

                if ("ERP".equals(orderSource)) {
                    getOrderInfo(orderBean.getInNo());
                } else if ("WMS".equals(orderSource)) {
                    getWmsOrderInfo();
                } else {//交货单, 查询单据详情
                    getDeliveryOrderInfo();
                }

            } else {
                getView().getActivity().finish();
            }
        }
    }

    /**
     * 重新赋值批次
     */
    private void resetBatch(ReceiveGoods.BatchInfoBean item, int flag) {
        // Recounts after a batch pick (flag 1) or a serial change (flag 2). Without a current
        // barcode the line's SKU barcode is used; with one the server converts, without one
        // startAssistBarcodeConvert uses rate 1.
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }
        if (flag == 2) {//SN
            if (!TextUtils.isEmpty(mBarcode) && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }

            // count is the picked count in serial units (picked times rate); convertCount is how
            // many serials the line or batch now holds.
            double count = DoubleUtil.mul(mGoods.getPickedCount(), mGoods.getCountRate());
            double convertCount;

            if (goodsIsBatchAndSn()) {
                convertCount = mBatchItem.getBatchSnList().size();
            } else {
                // Plain serial lines clear mBatchItem so the conversion treats the result as
                // line-level.
                convertCount = mGoods.getSnList().length;
                mBatchItem = null;
            }

            // With serial check off, a plain serial list not exceeding the picked serial count is
            // saved without recounting.
            if (!serialCheck && !goodsIsBatchAndSn() && convertCount <= count) {
                saveReceiveGoods();
                return;
            }

            if (!TextUtils.isEmpty(mBarcode)) {//按条码获取单位换算
                getAssistBarcodeConvert(mBarcode, convertCount, mBatchItem);
            } else {
                startAssistBarcodeConvert(convertCount, mBatchItem, null);
            }
        } else {//批次
            // Batch picks make sure the line has a batch list for the new batch to join.
            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<>());
            }
            if (!TextUtils.isEmpty(mBarcode)) {
                getAssistBarcodeConvert(mBarcode, -1, item);
            } else {
                startAssistBarcodeConvert(-1, item, null);
            }
        }
    }

    /**
     * 扫码自动拣货时判断，是否有其它未完成拣货的商品
     */
    private boolean noAnotherUnFinishGoods(double pickCount, ReceiveGoods.BatchInfoBean batch) {
        // When a scan would overfill mGoods, looks for another pending line with the same barcode
        // that can take it: within its outstanding count, or not flagged by
        // Util.verifyCountIsMore. Returns false after redirecting (moving mGoods and mPosition) or
        // after opening the batch picker, true when no line qualifies so the caller shows the
        // limit.
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean goods = initOrderGoods.get(i);
            double result = DoubleUtil.doubleAdd(pickCount, goods.getPickedCount());
            barcodes = null;
            if (goods.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(goods.getSkuAssBarcode().toUpperCase().split(","));
            }

            if (verifyBarcodeExsit(goods, mBarcode, barcodes) &&
                    goods != mGoods &&
                    (result <= NumberUtil.parseFloat(goods.getUninnerCount()) || !Util.verifyCountIsMore(this.percentVal, this.fixedVal, goods.getSkuCount(), result + "", goods.getUninnerCount()))) {
                isExist = true;
                mGoods = goods;
                mPosition = i;

                //批次商品取第一个未锁定的批次
                ReceiveGoods.BatchInfoBean targetBatch = batch;
                // For scans that came through a batch, the new line's first unlocked batch
                // receives the quantity; with none unlocked the batch picker opens.
                if ("1".equals(mGoods.getIsBatch())
                        && isContainBatch && goods.getBatchList() != null) {
                    boolean hasUnlockedBatch = false;
                    if (goods.getBatchList().size() > 0) {
                        for (ReceiveGoods.BatchInfoBean batchInfo : goods.getBatchList()) {
                            if (!batchInfo.isLocked()) {
                                targetBatch = batchInfo;
                                hasUnlockedBatch = true;
                                break;
                            }
                        }
                    }
                    if (!hasUnlockedBatch) {
                        getGoodsDetail(mGoods);
                        return false;
                    }
                }
                // Excess on the new line still asks for confirmation once.
                if (result > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
                    showCountMoreDialog(mGoods, result + "", targetBatch, pickCount);
                } else {
                    mGoods.setPickedCount(result);
                    mGoods.setScanBarcoded(true);
                    boolean isCurrentBatchAdd = false;
                    if ("1".equals(mGoods.getIsBatch())
                            && targetBatch != null && mGoods.getBatchList() != null) {

                        for (ReceiveGoods.BatchInfoBean batchInfo : mGoods.getBatchList()) {
                            if (targetBatch.getBatchNo().equalsIgnoreCase(batchInfo.getBatchNo())) {
                                batchInfo.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfo.getBatchAmount()),
                                        pickCount) + "");
                                batchInfo.setLocked(false);
                                isCurrentBatchAdd = true;
                            } else {
                                batchInfo.setLocked(true);
                            }
                        }
                    }
                    // A target batch not on the line is added with the scan quantity as its
                    // amount.
                    if ("1".equals(mGoods.getIsBatch())
                            && !isCurrentBatchAdd && targetBatch != null) {
                        targetBatch.setLocked(false);
                        targetBatch.setBatchAmount(String.valueOf(pickCount));
                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<>());
                        }
                        mGoods.getBatchList().add(targetBatch);
                    }

                    refreshGoods(pickCount, targetBatch != null ? targetBatch.getBatchNo() : null);
                }
                return false;
            }
        }

        return true;
    }

    /**
     * 刷新商品
     */
    private void refreshGoods(double pickCount, String batchNo) {
        // Updates totals, refreshes the row and asks for a position; mPosition -1 is treated as
        // row 0.
        setTotalAmount();

        if (mPosition == -1) {
            mPosition = 0;
        }

        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            refreshData(mGoods);
            // Repeat scans of the same SKU wait 1.5 s and cancel any pending request, so only the
            // last of a quick run is sent; a new SKU is requested at once and remembered.
            if (ObjectUtil.equals(lastGetRecommendPositionGoodsSku, mGoods.getSkuId())) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(() -> {
                    getRecommendPosition(mGoods, mGoods.getPickedCount() != 1 && !(pickCount <= 1), batchNo);
                }, 1500);
            } else {
                lastGetRecommendPositionGoodsSku = mGoods.getSkuId();
                // isCount is false when the line total is 1 or this scan added at most 1, e.g. a
                // single-piece scan asks for one unit while a scan adding 12 sends the picked
                // count.
                getRecommendPosition(mGoods, mGoods.getPickedCount() != 1 && !(pickCount <= 1), batchNo);
            }
        }
    }

    /**
     * 获取推荐库位
     */
    private void getRecommendPosition(final StockInOrderBean.StockInDetailViewsBean goods, boolean isCount, String batchNo) {
        // Asks for a recommended position and stores it on the line. A line that already has one
        // is skipped when it is a batch line or the call is for one unit, unless its first batch
        // is the batch just changed.
        boolean containValidBatch = false;
        if (goods.getBatchList() != null && goods.getBatchList().size() > 0) {
            ReceiveGoods.BatchInfoBean firstValidBatch = goods.getBatchList().get(0);
            containValidBatch = firstValidBatch.getBatchNo().equalsIgnoreCase(batchNo);
        }
        //已有推荐库位且首个批次不是当前批次时，批次商品或单个数量不再获取
        if (!TextUtils.isEmpty(goods.getRecommandHw()) && !containValidBatch
                && ("1".equals(goods.getIsBatch()) || !isCount)) {
            return;
        }
        getView().showProgress(true);
        String orderAreaId = orderBean.getInWarehouseId();
        // Amount is the first batch's amount for batch lines, otherwise the picked count or one
        // unit; it is then converted to base units with BarcodeUtil.assistToBasic.
        String storageAmount = "1".equals(goods.getIsBatch()) && !CollectionUtil.isEmpty(goods.getBatchList())
                ? goods.getBatchList().get(0).getBatchAmount()
                : isCount ? CountUtil.countToStr(goods.getPickedCount()) : Util.getString(R.string.common_one);
        if (allowSelectStorageUnit) {
            storageAmount = CountUtil.countToStr(BarcodeUtil.assistToBasic(goods.getUnitList(), goods.getSelectUnit(), NumberUtil.parseDouble(storageAmount)));
        } else if (goods.getUnitBean() != null) {
            storageAmount = CountUtil.countToStr(BarcodeUtil.assistToBasic(goods.getUnitBean(), goods.getUnitName(), NumberUtil.parseDouble(storageAmount)));
        }

        // The order owner, or the member id when the order has none.
        String customerId = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        RecommendReqBean reqBean = new RecommendReqBean(orderAreaId, customerId, goods.getSkuId(), storageAmount,
                orderBean.getInType(), NumberUtil.parseInt(goods.getIsBatch()), batchNo, goods.getIsCertified() + "");
        model.getRecommendPosition(reqBean, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                RecommendPositionBean dataList = response.getResult().getData();
                if (dataList != null && !TextUtils.isEmpty(dataList.getRecommendPostionName())) {
                    goods.setRecommandHw(dataList.getRecommendPostionName());
                    goods.setRecommandHwId(dataList.getRecommendPostionId());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                // The row redraws and state is saved whether or not a position came back.
                simpleAdapter.notifyDataSetChanged();
                saveReceiveGoods();
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * Recomputes amount (sum of picked) and the outstanding total over pending lines only and
     * shows them as picked over outstanding, e.g. picks 3 and 2 of 5 and 4 give 5 and 9. The
     * confirm button shows only while amount is above 0.
     */
    private void setTotalAmount() {
        amount = 0;
        double totalNumber = 0;
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (allowSelectStorageUnit) {
                amount = DoubleUtil.doubleAdd(amount, BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnitName(), goods.getSelectUnit(), goods.getPickedCount()));
                totalNumber = DoubleUtil.doubleAdd(totalNumber, BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnitName(), goods.getSelectUnit(), NumberUtil.parseDouble(goods.getUninnerCount())));
            } else {
                amount = DoubleUtil.doubleAdd(amount, goods.getPickedCount());
                totalNumber = DoubleUtil.doubleAdd(totalNumber, NumberUtil.parseDouble(goods.getUninnerCount()));
            }
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(amount), CountUtil.countToStr(totalNumber)));
        // isContainBatch is per scan, so every total update clears it.
        isContainBatch = false;

        getView().getConfirmBtn().setVisibility(amount > 0 ? View.VISIBLE : View.GONE);
    }


    private void verifyCount() {
        // notCompletely ends true when any line's picked count is below its outstanding count,
        // false when every line is full.
        notCompletely = false;
        StringBuilder builder = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (NumberUtil.parseFloat(goods.getUninnerCount()) > goods.getPickedCount()) {
                builder.append("[");
                builder.append(goods.getGoodsName());
                builder.append("]");
            }
        }
        if (!TextUtils.isEmpty(builder.toString())) {
            notCompletely = true;
        }
        verifyCommitData(true);
    }

    /**
     * 刷新商品数据
     */
    private void receiveByRecommendRefreshData() {
        // Clears picks on lines that have a recommended position or no pick, or on every line when
        // a screen-level position is set. Appointed batches are kept, zeroed and locked; other
        // batches are dropped. The kept batches are then given to every line with the same skuId
        // plus goodsIdentifyId.
        getView().getInPositionTxt().setText("");
        if (initOrderGoods.size() > 0) {
            double amount = 0;
            Map<String, List<ReceiveGoods.BatchInfoBean>> updateBatchInfoMap = null;
            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                if (TextUtils.isEmpty(goods.getRecommandHw()) && goods.getPickedCount() != 0
                        && positionId == null) continue;

                amount = DoubleUtil.doubleAdd(amount, NumberUtil.parseDouble(goods.getUninnerCount()));
                goods.setPickedCount(0);
                goods.setSnList(null);
                goods.setSn2List(null);
                goods.setRecommandHwId(null);
                goods.setRecommandHw(null);
                goods.setScanBarcoded(false);
                goods.setGoodsRemarks(null);

                if (goods.getBatchList() != null) {
                    List<ReceiveGoods.BatchInfoBean> appointBatchList = new ArrayList<>();
                    for (ReceiveGoods.BatchInfoBean item : goods.getBatchList()) {
                        if (item.isAppointBatch()) {
                            item.setBatchAmount("0");
                            item.setLocked(true);
                            item.setBatchSnList(null);
                            item.setBatchSn2List(null);
                            appointBatchList.add(item);
                        }
                    }

                    if (appointBatchList.size() > 0) {
                        if (updateBatchInfoMap == null) {
                            updateBatchInfoMap = new HashMap<>(16);
                        }
                        updateBatchInfoMap.put(goods.getSkuId() + goods.getGoodsIdentifyId(), appointBatchList);
                    }
                }
                goods.setHasMorePromote(false);
                goods.setBatchList(null);
            }

            if (updateBatchInfoMap != null) {
                for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                    if (updateBatchInfoMap.get(goods.getSkuId() + goods.getGoodsIdentifyId()) != null) {
                        goods.setBatchList(updateBatchInfoMap.get(goods.getSkuId() + goods.getGoodsIdentifyId()));
                    }
                }
            }
        }

        simpleAdapter.notifyDataSetChanged();
        setTotalAmount();
        mBarcode = "";
        Util.playSuccess();
        getView().getScanEdit().requestFocus();

        positionId = null;
        positionBean = null;
    }




    /**
     * 初始化状态
     */
    private void resetAll() {
        // Full reset after a box or on request: clears picks, serials, positions, remarks and
        // non-appointed batches, zeroes and locks appointed batches, and clears box ids, carrier,
        // logistics number and postage; remarks go back to the order memo.
        positionId = null;
        positionBean = null;
        getView().getInPositionTxt().setText("");
        double uninnerCount = 0;
        if (initOrderGoods.size() > 0) {
            HashMap<String, List<ReceiveGoods.BatchInfoBean>> tempMap = null;
            for (StockInOrderBean.StockInDetailViewsBean good : initOrderGoods) {
                // Outstanding total for the header, converted to the selected unit when unit
                // selection is on.
                uninnerCount = allowSelectStorageUnit ?
                        DoubleUtil.doubleAdd(uninnerCount, BarcodeUtil.countConvert(good.getUnitList(),
                                good.getUnitName(), good.getSelectUnit(),
                                NumberUtil.parseDouble(good.getUninnerCount())))
                        : DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(good.getUninnerCount()));
                good.setPickedCount(0);
                good.setSnList(null);
                good.setSn2List(null);
                good.setRecommandHw(null);
                good.setRecommandHwId(null);
                good.setScanBarcoded(false);
                good.setGoodsRemarks(null);
                if (good.getBatchList() != null) {
                    List<ReceiveGoods.BatchInfoBean> temp = new ArrayList<>();
                    for (ReceiveGoods.BatchInfoBean batchInfo : good.getBatchList()) {
                        if (batchInfo.isAppointBatch()) {
                            batchInfo.setBatchAmount("0");
                            batchInfo.setLocked(true);
                            batchInfo.setBatchSnList(null);
                            batchInfo.setBatchSn2List(null);
                            temp.add(batchInfo);
                        }
                    }
                    if (temp.size() > 0) {
                        if (tempMap == null) {
                            tempMap = new HashMap<>(16);
                        }
                        tempMap.put(good.getSkuId() + good.getGoodsIdentifyId(), temp);
                    }
                }
                good.setHasMorePromote(false);
                good.setBatchList(null);
            }
            // Kept batches go back onto lines by skuId plus goodsIdentifyId, so lines sharing that
            // key share one list.
            if (tempMap != null) {
                for (StockInOrderBean.StockInDetailViewsBean good : initOrderGoods) {
                    if (tempMap.get(good.getSkuId() + good.getGoodsIdentifyId()) != null) {
                        good.setBatchList(tempMap.get(good.getSkuId() + good.getGoodsIdentifyId()));
                    }
                }
            }
        }
        orderBean.setBoxIdList(null);
        orderBean.setBoxNoList(null);
        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt()
                .setText(String.format(Util.getString(R.string.common_slash_count),
                        Util.getString(R.string.common_zero), CountUtil.countToStr(uninnerCount)));
        mBarcode = "";
        Util.playSuccess();
        amount = 0;
        mLogisticDetailBean = null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        getView().getEtRemarks().setText(orderBean.getMemo() == null ? "" : orderBean.getMemo());
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
    }

    /**
     * 重置待上架状态
     */
    private void resetHw() {
        // Lighter reset: clears picks, every batch including appointed ones, line serials and the
        // over-receipt flag, clears the position and hides confirm; second serials and remarks
        // stay.
        double uninnerCount = 0;
        if (initOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean good : initOrderGoods) {
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(good.getUninnerCount()));
                good.setPickedCount(0);
                good.setBatchList(null);
                good.setSnList(null);
                good.setHasMorePromote(false);
            }
        }
        getView().getInPositionTxt().setText("");
        positionId = null;
        positionBean = null;
        getView().getConfirmBtn().setVisibility(View.GONE);
        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt()
                .setText(String.format(Util.getString(R.string.common_slash_count),
                        Util.getString(R.string.common_zero), CountUtil.countToStr(uninnerCount)));

    }

    /**
     * 商品收货不完成
     */
    private void showCountLowDialog(int kypType, String msg) {
        // kypType 1 prefixes the given text to the incomplete message; other values show the
        // general message. Confirming continues to box building.
        Util.playFail();
        String message;
        if (kypType == 1){
            message = msg
                      + Util.getString(R.string.location_goods_receive_uncomplete);
        }else {
            message = Util.getString(R.string.location_more_goods_receive_uncomplete);
        }
        DialogUtil.confirm(getView().getActivity(), message,
                view -> verifyCommitData(true));
    }

    /**
     * 商品收货数量超出时弹框提示
     */
    private void showCountMoreDialog(final StockInOrderBean.StockInDetailViewsBean item, final String count,
                                     final ReceiveGoods.BatchInfoBean batch, final double result) {
        // Asks to accept an over-receipt. Scanning pauses while it is open and both buttons resume
        // it. Confirming sets hasMorePromote so later excess on this line skips the prompt.
        Util.playFail();
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count),
                view -> {
                    item.setHasMorePromote(true);
                    mGoods = item;
                    // No batch with result 0 means the manual dialog: the difference goes to the
                    // first unlocked batch, e.g. picked 10, count 12 and batch 4 give 6.0.
                    // Otherwise result is the scan quantity, applied to the named batch as in
                    // startAssistBarcodeConvert.
                    if (batch == null && result == 0) {
                        //不是批次
                        if ("1".equals(item.getIsBatch())) {
                            for (ReceiveGoods.BatchInfoBean batchInfo : item.getBatchList()) {
                                if (!batchInfo.isLocked()) {
                                    double selectCount = DoubleUtil.sub(NumberUtil.parseDouble(count), item.getPickedCount());
                                    batchInfo.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfo.getBatchAmount()),
                                            selectCount) + "");
                                    break;
                                }

                            }
                        }
                    } else {
                        boolean haveChose = false;
                        if ("1".equals(item.getIsBatch()) && batch != null) {
                            for (ReceiveGoods.BatchInfoBean batchInfo : item.getBatchList()) {
                                if (batch.getBatchNo().equalsIgnoreCase(batchInfo.getBatchNo())) {
                                    if (goodsIsBatchAndSn() && !isContainBatch) {
                                        batchInfo.setBatchAmount(CountUtil.countToStr(result));
                                    } else {
                                        batchInfo.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfo.getBatchAmount()),
                                                result) + "");
                                    }
                                    batchInfo.setLocked(false);
                                    haveChose = true;
                                } else {
                                    batchInfo.setLocked(true);
                                }
                            }
                        }
                        if ("1".equals(item.getIsBatch()) && !haveChose && batch != null) {
                            batch.setLocked(false);
                            batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), result) + "");
                            item.getBatchList().add(batch);
                        }
                    }
                    // The picked count is set after the batches are updated, since the batch
                    // difference above reads the old picked count.
                    item.setPickedCount(NumberUtil.parseDouble(count));
                    item.setScanBarcoded(true);
                    refreshData(item);
                    // A scan (result not 0) of the SKU requested last time is delayed 1.5 s;
                    // otherwise the request goes out now. A total of 1 asks for one unit.
                    if(result != 0 && ObjectUtil.equals(lastGetRecommendPositionGoodsSku, item.getSkuId())){
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(() ->
                                getRecommendPosition(item, (item.getPickedCount() != 1),
                                        batch != null? batch.getBatchNo(): null), 1500);
                    }else{
                        lastGetRecommendPositionGoodsSku = item.getSkuId();
                        getRecommendPosition(item, (item.getPickedCount() != 1),
                                batch != null? batch.getBatchNo(): null);
                    }

                    if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                        getOrderCountConvertToBaseCount(null, null, true);
                    }
                    scanAble = true;
                },
                view -> scanAble = true);
    }

    /**
     * 批次商品收货数量超出时弹框提示
     */
    private void showBatchCountMoreDialog(double count, StockInOrderBean.StockInDetailViewsBean mGoods,
                                          ReceiveGoods.BatchInfoBean mBatchItem) {
        // Over-receipt confirm for a batch edit. The parameters mGoods and mBatchItem shadow the
        // fields, so this works on the line and batch passed in.
        Util.playFail();
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count),
                view -> {
                    for (ReceiveGoods.BatchInfoBean batch1 : mGoods.getBatchList()) {
                        if (mBatchItem != batch1) {
                            batch1.setLocked(true);
                        }
                    }
                    mBatchItem.setLocked(false);
                    mGoods.setHasMorePromote(true);
                    // Picked is computed before the batch amount is replaced, because it subtracts
                    // the old amount: picked 10 with the batch going from 4 to 7 gives 13.
                    mGoods.setPickedCount(DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()),
                            NumberUtil.parseDouble(mBatchItem.getBatchAmount())));
                    mGoods.setScanBarcoded(true);
                    mBatchItem.setBatchAmount(count + "");
                    refreshData(mGoods);
                    getRecommendPosition(mGoods, true, mBatchItem.getBatchNo());
                    if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                        getOrderCountConvertToBaseCount(null, null, true);
                    }
                    scanAble = true;
                    // Serial batches lose their serials since the amount no longer matches them.
                    if ("1".equals(mGoods.getIsSerial())) {
                        mBatchItem.setBatchSn2List(null);
                        mBatchItem.setBatchSnList(null);
                    }
                },
                view -> scanAble = true);

    }

    /**
     * 更改货位属性（subcode为0051310002时允许批次混放，否则允许商品混放）
     */
    private void showExcptionDialog(String msg, final String subcode){
        // Confirms a position attribute change, then calls the batch-mix or goods-mix update for
        // positionId depending on the subcode; a successful update restarts confirm.
        DialogUtil.confirm(getView().getActivity(), msg + Util.getString(R.string.location_besure_change_position_attribute),
                view -> {
                        if("0051310002".equals(subcode)){
                            setPositionBatchMix();
                        }else {
                            setPositionGoodsMix();
                        }
                });
    }

    /**
     * Allows batch mixing at positionId; success restarts the confirm sequence from verifyCount.
     */
    private void setPositionBatchMix(){
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> datas) {
                if (getView() == null) {
                    return;
                }
                if (datas.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(datas));
                    return;
                }
                verifyCommitData(false);
            }

            @Override
            public void onError(String code) {
                super.onError(code);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(code);
            }
        }, positionId);
    }

    /**
     * Allows goods mixing at positionId; success restarts the confirm sequence from verifyCount.
     */
    private void setPositionGoodsMix(){
        model.setPositionGoodsMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> datas) {
                if (getView() == null) {
                    return;
                }
                if (datas.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(datas));
                    return;
                }
                verifyCommitData(false);
            }

            @Override
            public void onError(String code) {
                super.onError(code);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(code);
            }
        }, positionId);
    }

    /**
     * 提示弹框
     *
     * @param type 0点击初始化/ 1点击待上架
     */
    private void showExcptionDialog(final int type) {
        // Type 0 confirms a full reset with resetAll; 1 confirms the lighter resetHw.
        String s = type == 0 ? Util.getString(R.string.location_reset_inorder) : Util.getString(R.string.location_move_reset_promote);
        DialogUtil.confirm(getView().getActivity(),
                s, view -> {
                    if (type == 0) {
                        resetAll();
                    } else {
                        resetHw();
                    }
                });
    }

    /**
     * 获取商品的详情
     */
    private void getGoodsDetail(final StockInOrderBean.StockInDetailViewsBean goods) {
        // Opens the batch picker for a line. The SKU detail supplies shelf-life settings, and GSP
        // batches stored under skuId plus isCertified are passed along; the result returns as
        // REQUEST_CODE_ADD_BATCH. A reply without this SKU does nothing further.
        getView().showProgress(true);
        ReceiveGoodsModel model = new ReceiveGoodsModel();
        model.getGoodsDetail(goods.getSkuId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> o) {
                if (getView() == null) return;
                if (o.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(o));
                    Util.playFail();
                    return;
                }
                List<ReceiveGoods> receiveGoodsList = o.getResult().getData();
                // An empty list is reported with the response's error text.
                if (receiveGoodsList == null || receiveGoodsList.size() <= 0) {
                    PrintUtil.toastMakeText(ResponseUtil.error(o));
                    Util.playFail();
                    return;
                }
                ReceiveGoods rg = null;
                for (ReceiveGoods receiveGoods : receiveGoodsList) {
                    if (goods.getSkuId().equals(receiveGoods.getSkuId())) {
                        rg = receiveGoods;
                        break;
                    }
                }
                if (rg == null) return;
                ARouter.getInstance().build("/common/addBatch")
                        .withString("skuId", rg.getSkuId())
                        .withInt("isPeriodManage", rg.getIsPeriodManage())
                        .withString("shelfLife", rg.getShelfLife())
                        .withString("shelfLiftUnit", rg.getShelfLiftUnit())
                        .withString("ownerId", ownerId)
                        .withString("vendName", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName())
                        .withInt("isNoticeNo", orderBean.getIsNoticeNo())
                        .withParcelableArrayList("GSPBatchBean", (ArrayList) gspBatchMap.get(rg.getSkuId() + goods.getIsCertified()))
                        .withBoolean("ReceiptActivity", true)
                        .withString("goodsNo",rg.getGoodsNo())
                        .withString("goodsName",rg.getGoodsName())
                        .withString("skuName",rg.getSkuName())
                        .withString("goodsId",rg.getGoodsId())
                        .navigation(getView().getActivity(), REQUEST_CODE_ADD_BATCH);
            }

            @Override
            public void onError(String code) {
                super.onError(code);
                if (getView() == null) return;
                if (!TextUtils.isEmpty(code)) {
                    PrintUtil.toastMakeText(code);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * 是否开启了批次
     */
    private boolean goodsHasOpenBatch(StockInOrderBean.StockInDetailViewsBean item) {
        // true when the line has at least one unlocked batch, meaning counts go through the batch
        // rows.
        if (item.getBatchList() == null || item.getBatchList().size() == 0) return false;
        for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
            if (batch.isLocked() == false) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits into pages of the given size; the page count rounds up, so 250 at 100 gives 3 pages
     * (100, 100, 50) and 200 gives 2. An empty list gives no pages.
     */
    private static List<List<StockInOrderBean.StockInDetailViewsBean>> splitList(List<StockInOrderBean.StockInDetailViewsBean> targe, int size) {
        List<List<StockInOrderBean.StockInDetailViewsBean>> listArr = new ArrayList<List<StockInOrderBean.StockInDetailViewsBean>>();
        int cycles = targe.size() % size == 0 ? targe.size() / size : targe.size() / size + 1;//计算循环次数
        for (int i = 0; i < cycles; i++) {
            List<StockInOrderBean.StockInDetailViewsBean> list = new ArrayList<>();
            for (int j = i * size; j <= size * (i + 1) - 1; j++) {
                if (j <= targe.size() - 1) {
                    list.add(targe.get(j));
                }
            }
            listArr.add(list);
        }
        return listArr;
    }


    @Override
    public void onLoadMoreRequested() {
        // Advances the page and posts loadMore through EventBus; onMainEventBus appends on the
        // main thread.
        listIndex++;
        EventBus.getDefault().post(new EventMsg("loadMore",null));
    }

    //是否为批次加 SN 的商品
    private boolean goodsIsBatchAndSn() {
        // true only when mGoods is serial and batch managed and mBatchItem is set, so callers must
        // set mBatchItem before relying on it.
        return "1".equals(mGoods.getIsSerial()) &&
                "1".equals(mGoods.getIsBatch()) && mBatchItem != null;
    }


    /**
     * 粘性事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        // loadMore appends the first non-empty page from listIndex, since refreshData may have
        // emptied pages by pulling lines into the adapter; loading ends once the adapter holds as
        // many rows as initOrderGoods. InOrders replaces the list from the event data. Sticky
        // events are cleared afterwards.
        if (bean != null) {
            if ("loadMore".equals(bean.getAction()) && !CollectionUtil.isEmpty(allGoodsLists)) {
                for (int i = listIndex; i < allGoodsLists.size(); i++) {
                    if (allGoodsLists.get(i).size() > 0) {
                        simpleAdapter.addData(allGoodsLists.get(i));
                        break;
                    }
                }
                if (simpleAdapter.getData().size() >= initOrderGoods.size())
                    simpleAdapter.loadMoreEnd();
                else
                    simpleAdapter.loadMoreComplete();

            } else if ("InOrders".equals(bean.getAction())) {
                // A posted list replaces initOrderGoods and rebuilds the screen; an empty one
                // closes it.
                initOrderGoods = Util.castList(bean.getData(), StockInOrderBean.StockInDetailViewsBean.class);
                if (initOrderGoods != null && initOrderGoods.size() > 0) {
                    setBeLeftData();
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_data_none));
                    getView().getActivity().finish();
                }


            }
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    /**
     * 设置剩下待上架数量
     * 过滤未入数量为0的数据
     */
    private void setBeLeftData() {
        // Rebuilds from a posted list: drops lines with empty or zero outstanding, totals picked
        // and outstanding, parses images, zeroes appointed batches on batch lines of non-notice
        // orders and drops batches elsewhere, then builds a new adapter.
        simpleAdapter = null;
        List<StockInOrderBean.StockInDetailViewsBean> tempList = new ArrayList<>();
        double uninnerCount = 0;
        double pickedCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean initOrderGood : initOrderGoods) {
            //去掉未上架数量为零的
            if (TextUtils.isEmpty(initOrderGood.getUninnerCount()) || NumberUtil.parseFloat(initOrderGood.getUninnerCount()) == 0) {
                tempList.add(initOrderGood);
            } else if(allowSelectStorageUnit){
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, BarcodeUtil.countConvert(initOrderGood.getUnitList(),
                        initOrderGood.getUnitName(), initOrderGood.getSelectUnit(),
                        NumberUtil.parseDouble(initOrderGood.getUninnerCount())));
            }else {
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(initOrderGood.getUninnerCount()));
            }

            pickedCount = allowSelectStorageUnit ?
                    DoubleUtil.doubleAdd(pickedCount, BarcodeUtil.countConvert(initOrderGood.getUnitList(),
                            initOrderGood.getUnitName(), initOrderGood.getSelectUnit(),
                            initOrderGood.getPickedCount())) :
                    DoubleUtil.doubleAdd(pickedCount, initOrderGood.getPickedCount());

            initOrderGood.setSnList(null);
            initOrderGood.setImg(GsonUtil.fromJson(initOrderGood.getImgUrl(), ImageBean.class));
            if(initOrderGood.getBatchList() != null){
                // Order batches become appointed batches at amount 0, with expiry and production
                // dates copied into the fields the batch screens read.
                if("1".equals(initOrderGood.getIsBatch()) && orderBean.getIsNoticeNo() != 1){
                    for (ReceiveGoods.BatchInfoBean batchInfo : initOrderGood.getBatchList()) {
                        batchInfo.setExpireDate(batchInfo.getExpirationDate());
                        batchInfo.setProductDate(batchInfo.getProductionDate());
                        batchInfo.setBatchAmount("0");
                        batchInfo.setAppointBatch(true);
                        batchInfo.setBatchSnList(null);
                        batchInfo.setBatchSn2List(null);
                    }
                }else {
                    initOrderGood.setBatchList(null);
                }
            }
        }
        if(tempList.size() > 0) initOrderGoods.removeAll(tempList);
        getView().getUninnerCountTxt()
                .setText(String.format(Util.getString(R.string.common_slash_count),
                        CountUtil.countToStr(pickedCount), CountUtil.countToStr(uninnerCount)));
        getView().getInStorageTxt().setText(orderBean.getInNo());          //设置"入库单":
        initAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending recommendation requests, stops print keep-alive, drops the EventBus
        // registration and sticky events, and saves lastBarcodeIsSn.
        mHandler.removeCallbacksAndMessages(null);
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        BooleanCache.putBoolean("SCAN_RECEIVE_WITH_ORDER",lastBarcodeIsSn);
    }


    /**
     * Loads an ERP order by number. Failures during the first load close the screen; during
     * refresh they mark the order finished instead.
     */
    private void getOrderInfo(String orderNo) {
        getView().showProgress(true);
        model.getOrderInfo(orderNo, "1", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> result) {
                if (getView() == null) {
                    return;
                }
                if (result.getCode() != 200) {
                    if (!toRefreshData) {
                        ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(result);
                    }
                    return;
                }

                dealErpOrder(result);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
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
     * Takes the first returned order; with an order number it continues to box relations, and no
     * order counts as not found.
     */
    private void dealErpOrder(DFResponse<List<StockInOrderBean>> result) {
        if (!CollectionUtil.isEmpty(result.getResult().getData())) {
            orderBean = result.getResult().getData().get(0);
        }
        if (orderBean != null) {
            if (!TextUtils.isEmpty(orderBean.getInNo())) {
                getBoxBusinessRelListInfo(orderBean, false, false);
            }
        } else {
            if (!toRefreshData) {
                Util.playFail();
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, result));
                getView().getActivity().finish();
            } else {
                orderIsFinished(result);
            }
        }
    }

    /**
     * Fetches what was already received. Any records go to the conversion path; with none the
     * outstanding counts stand, and an order with no lines is reported as received.
     */
    private void getHasReceiveGoods(final StockInOrderBean orderBean, final List<BoxAsReceiveBean> boxGoodsList) {
        final WaitDialog waitDialog = new WaitDialog(getView().getActivity());
        waitDialog.show();
        final List<StockInOrderBean.StockInDetailViewsBean> orderGoods = orderBean.getStockInDetailView();
        model.getHasReceiveGoods(orderBean.getInId(), new DFHttpCallBack<DFResponse<List<HasReceiveGoods>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<HasReceiveGoods>> result) {
                if (getView() == null) {
                    return;
                }
                if (result.getCode() != 200) {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
                    if (!toRefreshData) {
                        getView().getActivity().finish();
                    }
                    return;
                }
                List<HasReceiveGoods> hasReceiveGoodsList = result.getResult().getData();
                if (hasReceiveGoodsList != null && hasReceiveGoodsList.size() > 0) {
                    getOrderAssistBarcodeConvert(hasReceiveGoodsList, orderBean);
                } else {
                    if (orderGoods.size() == 0) {
                        if (!toRefreshData) {
                            PrintUtil.toastMakeText(Util.getString(R.string.location_inorder_received_to_qualitycheck));
                            Util.playFail();
                            getView().getActivity().finish();
                        } else {
                            orderIsFinished(result);
                        }
                        return;
                    }
                    erpOrderIn(orderGoods, boxGoodsList);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Loads box relations for the order and shows the box count. In load mode it continues to the
     * source's deduction method. In query mode it opens the box list with the receive commit bean
     * and the box records and, after a box was made, deducts or finishes by notCompletely.
     */
    private void getBoxBusinessRelListInfo(final StockInOrderBean orderBean, final boolean onlyQueryBox, final boolean afterBoxing) {
        final WaitDialog waitDialog = new WaitDialog(getView().getActivity());
        waitDialog.show();
        // relNo is the order number for ERP and WMS and the related data id otherwise; relType is
        // the common_one resource or 3 to match.
        String relNo = "";
        String rel_Type = "";
        if ("ERP".equals(orderSource)) {
            relNo = orderBean.getInNo();
            rel_Type = Util.getString(R.string.common_one);
        } else if ("WMS".equals(orderSource)) {
            relNo = orderBean.getInNo();
            rel_Type = Util.getString(R.string.common_one);
        } else {
            relNo = orderBean.getRelDataId();
            rel_Type = "3";
        }
        model.getBoxBusinessRelListInfo(relNo, rel_Type, TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId, new DFHttpCallBack<DFResponse<List<BoxAsReceiveBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<BoxAsReceiveBean>> result) {
                if (getView() == null) {
                    return;
                }
                if (result.getCode() != 200) {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
                    return;
                }
                List<BoxAsReceiveBean> boxGoodsList = result.getResult().getData();
                mBoxGoodsList = boxGoodsList;

                if (!CollectionUtil.isEmpty(boxGoodsList)) {

                    // Box numbers are collected into a set, so a box appearing in several records
                    // counts once.
                    Set<String> boxSet = new HashSet<>(16);
                    for (BoxAsReceiveBean data : boxGoodsList) {
                        if (!CollectionUtil.isEmpty(data.getBoxList())) {
                            for (BoxAsReceiveBean.BoxInfoBean boxInfoBean : data.getBoxList()) {
                                boxSet.add(boxInfoBean.getBoxNo());
                            }
                        }
                    }

                    if (boxSet.size() > 0) {
                        getView().getLayoutBoxing().setVisibility(View.VISIBLE);
                        getView().getBoxingCountTxt().setText(Util.getString(R.string.common_out_check_set_type_packing_list) + "：" + boxSet.size());
                    }
                    // existedBoxList is replaced by the new set's contents; an empty response
                    // clears it.
                    existedBoxList = new ArrayList<>(boxSet);
                    updateBoxGoods(orderBean);
                } else {
                    existedBoxList.clear();
                }

                if (!onlyQueryBox) {
                    // The camera start time comes from this response's context id.
                    vedioStartTime = TimeUtil.contextIdToTime(result.getResult().getContextId());
                    if ("ERP".equals(orderSource)) {
                        getHasReceiveGoods(orderBean, boxGoodsList);
                    } else if ("WMS".equals(orderSource)) {
                        dealBoxDataByWms(orderBean.getStockInDetailView(), boxGoodsList);
                    } else {

                        dealBoxDataByDelivery(orderBean, boxGoodsList);
                    }
                } else {
                    Intent intentBox = new Intent(getView().getActivity(), ReceiveBoxListActivity.class);
                    int type =  "ERP".equals(orderSource) || "WMS".equals(orderSource)? 1 : 3;
                    String relDataId = "ERP".equals(orderSource) || "WMS".equals(orderSource) ? orderBean.getInNo() : orderBean.getRelDataId();
                    intentBox.putExtra("relType", type);
                    intentBox.putExtra("relNo", relDataId);
                    intentBox.putExtra("notCompletely", notCompletely);
                    intentBox.putExtra("warehouseId", orderBean.getInWarehouseId());
                    intentBox.putExtra("isStoreAccurate" , isStoreAccurate);
                    // The commit bean is built now from the current lists, including lines already
                    // boxed.
                    intentBox.putExtra("commitBean", GsonUtil.gsonString(getReceiveCommitBean()));
                    intentBox.putExtra("mBoxGoodsList", GsonUtil.gsonString(mBoxGoodsList));//已装盒的列表
                    intentBox.putExtra("zeroWeightOrVolumeReceivable" , zeroWeightOrVolumeReceivable);
                    intentBox.putExtra("notAllowedReceiveType" , notAllowedReceiveType);
                    intentBox.putExtra("ownerId" , TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId);
                    getView().getActivity().startActivityForResult(intentBox, REQUEST_CODE_BOX_LIST);

                    // notCompletely true deducts and keeps the screen, false finishes.
                    if (afterBoxing) {//装盒成功后
                        vedioStartTime = TimeUtil.contextIdToTime(result.getResult().getContextId());

                        if (notCompletely) {
                            deductionGoodsPicked();
                        }
                        if (!notCompletely) {
                            getView().getActivity().finish();
                        }
                    }
                }


            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The dialog is left alone when the activity is finishing.
                if (getView() == null || getView().getActivity().isFinishing()) {
                    return;
                }
                waitDialog.dismiss();
            }
        });
    }

    /**
     * Copies isCertified from each order, session-boxed or server-boxed line onto its box record,
     * matched by inDetailId for ERP and WMS and by noticeDetailId otherwise; records sharing a
     * bill detail id keep the last one put in the map.
     */
    private void updateBoxGoods(StockInOrderBean orderBean){
        Map<String , BoxAsReceiveBean> boxDetailMap = new HashMap<>(16);
        for (BoxAsReceiveBean boxAsReceiveBean : mBoxGoodsList) {
            boxDetailMap.put(boxAsReceiveBean.getBillDetailId(), boxAsReceiveBean);
        }
        List<StockInOrderBean.StockInDetailViewsBean> orderGoodsList = new ArrayList<>();
        orderGoodsList.addAll(orderBean.getStockInDetailView());
        if (boxFinishGoodsList.size() > 0){
            orderGoodsList.addAll(boxFinishGoodsList);
        }
        if (goodsFinishBoxedList.size() > 0){
            orderGoodsList.addAll(goodsFinishBoxedList);
        }
        for (StockInOrderBean.StockInDetailViewsBean stockInDetailView : orderGoodsList) {
            BoxAsReceiveBean boxAsReceiveBean = null;
            if ("ERP".equals(orderSource) || "WMS".equals(orderSource)) {
                boxAsReceiveBean = boxDetailMap.get(stockInDetailView.getInDetailId());
                if (boxAsReceiveBean != null) {
                    boxAsReceiveBean.setIsCertified(stockInDetailView.getIsCertified());
                }
            } else {
                boxAsReceiveBean = boxDetailMap.get(stockInDetailView.getNoticeDetailId());
                if (boxAsReceiveBean != null) {
                    boxAsReceiveBean.setIsCertified(stockInDetailView.getIsCertified());
                }
            }
        }
    }

    private void dealBoxDataByDelivery(final StockInOrderBean orderBean, final List<BoxAsReceiveBean> boxGoodsList) {
        // Delivery-notice load: keeps lines with outstanding above 0, setting skuCount to
        // outstanding and goodsIdentifyId to the related data id, then subtracts boxed amounts by
        // notice detail id. Fully boxed lines move out and are remembered in goodsFinishBoxedList.
        List<StockInOrderBean.StockInDetailViewsBean> orderGoods = orderBean.getStockInDetailView();
        List<StockInOrderBean.StockInDetailViewsBean> overGoods = new ArrayList<>();
        final StringBuilder assistSkuIds = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean orderGood : orderGoods) {
            if (NumberUtil.parseDouble(orderGood.getUninnerCount()) > 0) {
                if (TextUtils.isEmpty(assistSkuIds.toString())) {
                    assistSkuIds.append(orderGood.getSkuId());
                } else {
                    assistSkuIds.append(",");
                    assistSkuIds.append(orderGood.getSkuId());
                }

                orderGood.setSkuCount(orderGood.getUninnerCount());
                orderGood.setGoodsIdentifyId(orderBean.getRelDataId());
            } else {
                overGoods.add(orderGood);
            }
        }
        if (overGoods.size() > 0) {
            orderGoods.removeAll(overGoods);
        }

        // The JSON snapshot taken before box subtraction is what the box list receives when
        // everything turns out boxed.
        final String orderGoodsStr = GsonUtil.gsonString(orderGoods);

        //盒验相关
        if (!CollectionUtil.isEmpty(boxGoodsList)) {
            // This local list shadows the field of the same name.
            List<StockInOrderBean.StockInDetailViewsBean> boxFinishGoodsList = new ArrayList<>();
            Map<String, BoxAsReceiveBean> boxDetailMap = new HashMap<>(16);
            for (BoxAsReceiveBean boxAsReceiveBean : boxGoodsList) {
                boxDetailMap.put(boxAsReceiveBean.getBillDetailId(), boxAsReceiveBean);
            }
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailView : orderGoods) {
                BoxAsReceiveBean boxAsReceiveBean = boxDetailMap.get(stockInDetailView.getNoticeDetailId());
                if (boxAsReceiveBean != null) {
                    // Outstanding 10 with 10 boxed counts as done; 4 boxed leaves 6.0.
                    if (NumberUtil.parseFloat(stockInDetailView.getUninnerCount()) <= boxAsReceiveBean.getGoodsAmount()) {//说明盒验完
                        if (!boxFinishGoodsList.contains(stockInDetailView)) {
                            boxFinishGoodsList.add(stockInDetailView);
                            if (!goodsFinishBoxedList.contains(stockInDetailView)) {//去重
                                goodsFinishBoxedList.add(stockInDetailView);
                            }
                        }
                    } else {//说明没盒验完
                        stockInDetailView.setUninnerCount(DoubleUtil.sub(NumberUtil.parseDouble(stockInDetailView.getUninnerCount()), boxAsReceiveBean.getGoodsAmount()) + "");
                    }
                    boxAsReceiveBean.setSkuId(stockInDetailView.getSkuId());
                }
            }

            if (boxFinishGoodsList.size() > 0) {
                orderGoods.removeAll(boxFinishGoodsList);

                overGoods.addAll(boxFinishGoodsList);
            }
        }

        //单据数据源 跳转初始点收没有 且箱号所有的都盒验过了  则直接跳装盒页面
        if (boxGoodsList.size() > 0 && orderGoods.size() == 0) {
            // With boxes present and no line left, the box list opens for the rest and this screen
            // closes.
            initOrderGoods = GsonUtil.jsonToList(orderGoodsStr, StockInOrderBean.StockInDetailViewsBean.class);
            Intent intentBox = new Intent(getView().getActivity(), ReceiveBoxListActivity.class);
            int type = "ERP".equals(orderSource) || "WMS".equals(orderSource) ? 1 : 3;
            String relDataId = "ERP".equals(orderSource) || "WMS".equals(orderSource) ? orderBean.getInNo() : orderBean.getRelDataId();
            intentBox.putExtra("relType", type);
            intentBox.putExtra("relNo", relDataId);
            intentBox.putExtra("notCompletely", false);
            intentBox.putExtra("warehouseId", orderBean.getInWarehouseId());
            intentBox.putExtra("isStoreAccurate" , isStoreAccurate);
            intentBox.putExtra("commitBean", GsonUtil.gsonString(getReceiveCommitBean()));
            intentBox.putExtra("mBoxGoodsList", GsonUtil.gsonString(mBoxGoodsList));//已装盒的列表
            intentBox.putExtra("zeroWeightOrVolumeReceivable" , zeroWeightOrVolumeReceivable);
            intentBox.putExtra("notAllowedReceiveType" , notAllowedReceiveType);
            intentBox.putExtra("ownerId" , TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId);
            getView().getActivity().startActivityForResult(intentBox, REQUEST_CODE_BOX_LIST);

            getView().getActivity().finish();//关闭该界面
            return;
        }

        // Unit lookup runs for the SKUs that still have outstanding counts.
        if (!TextUtils.isEmpty(assistSkuIds.toString())) {
            assistUnitListConvert(assistSkuIds.toString(), orderGoods, overGoods);
        }
    }

    private void erpOrderIn(final List<StockInOrderBean.StockInDetailViewsBean> orderGoods, final List<BoxAsReceiveBean> boxGoodsList) {
        // ERP load without received records: subtracts boxed amounts by inDetailId and moves fully
        // boxed lines out, then looks up units for lines with a positive inner count and
        // outstanding count.
        List<StockInOrderBean.StockInDetailViewsBean> overGoods = new ArrayList<>();

        final String orderGoodsStr = GsonUtil.gsonString(orderGoods);
        //盒验相关
        if (!CollectionUtil.isEmpty(boxGoodsList)) {
            Map<String, BoxAsReceiveBean> boxDetailMap = new HashMap<>(16);
            for (BoxAsReceiveBean boxAsReceiveBean : boxGoodsList) {
                boxDetailMap.put(boxAsReceiveBean.getBillDetailId(), boxAsReceiveBean);
            }
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailView : orderGoods) {
                BoxAsReceiveBean boxAsReceiveBean = boxDetailMap.get(stockInDetailView.getInDetailId());
                if (boxAsReceiveBean != null) {
                    // An empty outstanding count also counts as fully boxed.
                    if (!TextUtils.isEmpty(stockInDetailView.getUninnerCount()) && !(NumberUtil.parseFloat(stockInDetailView.getUninnerCount()) <= boxAsReceiveBean.getGoodsAmount())) {
                        stockInDetailView.setUninnerCount(DoubleUtil.sub(NumberUtil.parseDouble(stockInDetailView.getUninnerCount()), boxAsReceiveBean.getGoodsAmount()) + "");
                    } else if (!overGoods.contains(stockInDetailView)) {
                        overGoods.add(stockInDetailView);
                        if (!goodsFinishBoxedList.contains(stockInDetailView)) {//去重
                            goodsFinishBoxedList.add(stockInDetailView);
                        }
                    }
                    boxAsReceiveBean.setSkuId(stockInDetailView.getSkuId());
                }
            }

            if (overGoods.size() > 0) {
                orderGoods.removeAll(overGoods);
            }
        }

        //单据数据源 跳转初始点收没有 且箱号所有的都盒验过了  则直接跳装盒页面
        if (boxGoodsList.size() > 0 && orderGoods.size() == 0) {
            initOrderGoods = GsonUtil.jsonToList(orderGoodsStr, StockInOrderBean.StockInDetailViewsBean.class);
            Intent intentBox = new Intent(getView().getActivity(), ReceiveBoxListActivity.class);
            int type = "ERP".equals(orderSource) || "WMS".equals(orderSource) ? 1 : 3;
            String relDataId = "ERP".equals(orderSource) || "WMS".equals(orderSource) ? orderBean.getInNo() : orderBean.getRelDataId();
            intentBox.putExtra("relType", type);
            intentBox.putExtra("relNo", relDataId);
            intentBox.putExtra("notCompletely", false);
            intentBox.putExtra("warehouseId", orderBean.getInWarehouseId());
            intentBox.putExtra("isStoreAccurate" , isStoreAccurate);
            intentBox.putExtra("commitBean", GsonUtil.gsonString(getReceiveCommitBean()));
            intentBox.putExtra("mBoxGoodsList", GsonUtil.gsonString(mBoxGoodsList));//已装盒的列表
            intentBox.putExtra("zeroWeightOrVolumeReceivable" , zeroWeightOrVolumeReceivable);
            intentBox.putExtra("notAllowedReceiveType" , notAllowedReceiveType);
            intentBox.putExtra("ownerId" , TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId);
            getView().getActivity().startActivityForResult(intentBox, REQUEST_CODE_BOX_LIST);
            getView().getActivity().finish();//关闭该界面
            return;
        }

        final StringBuilder assistUnitSkuIds = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean orderGood : orderGoods) {
            // Lines not looked up show their assist unit text as package text.
            if (!TextUtils.isEmpty(orderGood.getInnerCount()) && NumberUtil.parseDouble(orderGood.getInnerCount()) > 0
                    && NumberUtil.parseDouble(orderGood.getUninnerCount()) > 0) {
                if (TextUtils.isEmpty(assistUnitSkuIds.toString())) {
                    assistUnitSkuIds.append(orderGood.getSkuId());
                } else {
                    assistUnitSkuIds.append(",");
                    assistUnitSkuIds.append(orderGood.getSkuId());
                }
            } else {
                orderGood.setUnitAssistShow(orderGood.getAssistUnit());//没有辅助数量的，赋值本数量
            }
        }

        if (!CollectionUtil.isEmpty(boxGoodsList)) {
            for (BoxAsReceiveBean boxAsReceiveBean : boxGoodsList) {
                // Box SKUs not yet in the id string are appended; the check is a substring test on
                // the joined ids.
                if (!assistUnitSkuIds.toString().contains(boxAsReceiveBean.getSkuId())) {//都没有上面SKU集合中就没有查辅助单位
                    if (!TextUtils.isEmpty(assistUnitSkuIds.toString())) {
                        assistUnitSkuIds.append(",");
                    }
                    assistUnitSkuIds.append(boxAsReceiveBean.getSkuId());
                }
            }
        }

        if (!TextUtils.isEmpty(assistUnitSkuIds.toString())) {
            assistUnitListConvert(assistUnitSkuIds.toString(), orderGoods, overGoods);
        } else {
            // With no ids to look up the lists are installed directly and loading continues.
            initOrderGoods = orderGoods;
            emptGoods = overGoods;
            getSetting(false);
        }
    }

    /**
     * 查询订单查询辅助单位条码换算
     */
    private void getOrderAssistBarcodeConvert(final List<HasReceiveGoods> hasReceiveGoodsList, final StockInOrderBean orderBean) {

        // Collects distinct SKU barcodes from the first received record, skipping blanks, and
        // fetches their conversions; distinctness is tested by substring on the joined text.
        StringBuilder skuBarcodeBuilder = new StringBuilder();

        for (HasReceiveGoods.GoodsListBean goodsListBean : hasReceiveGoodsList.get(0).getGoodsList()) {
            if(TextUtils.isEmpty(goodsListBean.getSkuBarcode())){
                continue;
            }
            if (!skuBarcodeBuilder.toString().contains(goodsListBean.getSkuBarcode())) {
                if (TextUtils.isEmpty(skuBarcodeBuilder.toString())) {
                    skuBarcodeBuilder.append(goodsListBean.getSkuBarcode());
                } else {
                    skuBarcodeBuilder.append(",").append(goodsListBean.getSkuBarcode());
                }
            }
        }

        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(skuBarcodeBuilder.toString(),
        new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    List<AssistBarcodeConvertBean> assistBarcodeConvertBeanList = response.getResult().getData();

                    startAssistBarcodeConvert(hasReceiveGoodsList, orderBean, assistBarcodeConvertBeanList, response);

                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    // A failed reply closes the screen unless a refresh is running.
                    if (!toRefreshData) {
                        getView().getActivity().finish();
                    }
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (getView() == null) {
                    return;
                }

                if (message != null) {
                    PrintUtil.toastMakeText(message);
                }
                Util.playFail();
            }
        });
    }

    private void startAssistBarcodeConvert(List<HasReceiveGoods> hasReceiveGoodsList, StockInOrderBean orderBean,
                                           List<AssistBarcodeConvertBean> assistBarcodeConvertBeanList, DFResponse<List<AssistBarcodeConvertBean>> response){
        // Subtracts received counts. Each line is matched to a received entry by skuId plus detail
        // id, and the received amount is multiplied by the per-serial rate for the line's unit: 2
        // at rate 12 give 24, so outstanding 30 becomes 6.0 and outstanding 24 marks the line
        // received.
        List<AssistBarcodeConvertBean> mAssistBarcodeConvertTemp = new ArrayList<>();
        List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViewsBeanList = orderBean.getStockInDetailView();
        List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
        StringBuilder skuIds = new StringBuilder();

        boolean flag;

        Map<String,HasReceiveGoods.GoodsListBean> goodsListBeanMap = new HashMap<>(16);

        for(HasReceiveGoods.GoodsListBean goodsListBean:hasReceiveGoodsList.get(0).getGoodsList()){
            goodsListBeanMap.put(goodsListBean.getSkuId()+goodsListBean.getRelDetailid(),goodsListBean);
        }

        for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : stockInDetailViewsBeanList) {
            flag = false;
            mAssistBarcodeConvertTemp.clear();
            // Lines with a received entry get a unit lookup; others show their assist unit text.
            HasReceiveGoods.GoodsListBean goodsListBean = goodsListBeanMap.get(stockInDetailViewsBean.getSkuId()+stockInDetailViewsBean.getInDetailId());
            if (goodsListBean != null) {
                for (AssistBarcodeConvertBean assistBarcodeConvertBean : assistBarcodeConvertBeanList) {
                    if (goodsListBean.getSkuId().equals(assistBarcodeConvertBean.getSkuId())) {
                        mAssistBarcodeConvertTemp.add(assistBarcodeConvertBean);
                        double countRate = BarcodeUtil.getAssistCodeSerialConvert(mAssistBarcodeConvertTemp, stockInDetailViewsBean.getUnitName(),1);
                        double count = DoubleUtil.mul(NumberUtil.parseDouble(goodsListBean.getHadReceiveCount()), countRate);
                        if (!TextUtils.isEmpty(stockInDetailViewsBean.getUninnerCount()) && NumberUtil.parseFloat(stockInDetailViewsBean.getUninnerCount()) > count) {
                            stockInDetailViewsBean.setUninnerCount(DoubleUtil.sub(NumberUtil.parseDouble(stockInDetailViewsBean.getUninnerCount()), count) + "");
                        } else {
                            emptGoods.add(stockInDetailViewsBean);
                        }
                        break;
                    }
                }
                // any already received goods needs its assist units looked up
                flag = true;
            }
            if (flag) {
                if (!skuIds.toString().contains(stockInDetailViewsBean.getSkuId())) {
                    if (TextUtils.isEmpty(skuIds.toString())) {
                        skuIds.append(stockInDetailViewsBean.getSkuId());
                    } else {
                        skuIds.append(",").append(stockInDetailViewsBean.getSkuId());
                    }
                }
            } else {
                stockInDetailViewsBean.setUnitAssistShow(stockInDetailViewsBean.getAssistUnit());
            }
        }

        //收完商品
        if (emptGoods.size() > 0) {
            stockInDetailViewsBeanList.removeAll(emptGoods);
        }

        // Nothing left means the order is fully received.
        if (stockInDetailViewsBeanList.size() == 0) {
            if(!toRefreshData){
                PrintUtil.toastMakeText(Util.getString(R.string.location_inorder_received_to_qualitycheck));
                Util.playFail();
                getView().getActivity().finish();
            }else {
                orderIsFinished(response);
            }
            return;
        }

        // Boxed amounts are then subtracted as in the other loaders, using mBoxGoodsList from the
        // box-relation load.
        if (!CollectionUtil.isEmpty(mBoxGoodsList)) {

            List<StockInOrderBean.StockInDetailViewsBean> boxedEmptGoods = new ArrayList<>();
            String data = GsonUtil.gsonString(stockInDetailViewsBeanList);

            Map<String,BoxAsReceiveBean> boxAsReceiveBeanMap = new HashMap<>(16);
            for(BoxAsReceiveBean boxAsReceiveBean:mBoxGoodsList){
                boxAsReceiveBeanMap.put(boxAsReceiveBean.getBillDetailId(), boxAsReceiveBean);
            }

            for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : stockInDetailViewsBeanList) {

                BoxAsReceiveBean boxAsReceiveBean = boxAsReceiveBeanMap.get(stockInDetailViewsBean.getInDetailId());
                if (boxAsReceiveBean != null) {
                    if (!TextUtils.isEmpty(stockInDetailViewsBean.getUninnerCount()) && NumberUtil.parseFloat(stockInDetailViewsBean.getUninnerCount()) > boxAsReceiveBean.getGoodsAmount()) {
                        stockInDetailViewsBean.setUninnerCount(DoubleUtil.sub(NumberUtil.parseDouble(stockInDetailViewsBean.getUninnerCount()), boxAsReceiveBean.getGoodsAmount()) + "");
                    } else {
                        if (!boxedEmptGoods.contains(stockInDetailViewsBean)) {
                            boxedEmptGoods.add(stockInDetailViewsBean);
                            if (!goodsFinishBoxedList.contains(stockInDetailViewsBean)) {
                                goodsFinishBoxedList.add(stockInDetailViewsBean);
                            }
                        }
                    }
                    boxAsReceiveBean.setSkuId(stockInDetailViewsBean.getSkuId());
                }
            }

            //收完并装完箱的商品
            if (boxedEmptGoods.size() > 0) {
                stockInDetailViewsBeanList.removeAll(boxedEmptGoods);
                emptGoods.addAll(boxedEmptGoods);
            }

            if (stockInDetailViewsBeanList.size() == 0) {
                initOrderGoods = GsonUtil.jsonToList(data, StockInOrderBean.StockInDetailViewsBean.class);
                Intent intent = new Intent(getView().getActivity(), ReceiveBoxListActivity.class);
                int relType = !"ERP".equals(orderSource) && !"WMS".equals(orderSource) ? 3 : 1;
                String relNo = !"ERP".equals(orderSource) && !"WMS".equals(orderSource) ? orderBean.getRelDataId() : orderBean.getInNo();
                intent.putExtra("relType", relType);
                intent.putExtra("relNo", relNo);
                intent.putExtra("notCompletely", false);
                intent.putExtra("warehouseId", orderBean.getInWarehouseId());
                intent.putExtra("isStoreAccurate", isStoreAccurate);
                intent.putExtra("commitBean", GsonUtil.gsonString(getReceiveCommitBean()));
                intent.putExtra("mBoxGoodsList", GsonUtil.gsonString(mBoxGoodsList));
                intent.putExtra("zeroWeightOrVolumeReceivable", zeroWeightOrVolumeReceivable);
                intent.putExtra("notAllowedReceiveType", notAllowedReceiveType);
                intent.putExtra("ownerId", TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId);
                getView().getActivity().startActivityForResult(intent, REQUEST_CODE_BOX_LIST);
                getView().getActivity().finish();
                return;
            }
        }

        // Unit lookup then installs the lists and continues loading.
        assistUnitListConvert(skuIds.toString(), stockInDetailViewsBeanList,emptGoods);
    }

    private void assistUnitListConvert(String skuIds, final List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViewsBeanList,
                                       final List<StockInOrderBean.StockInDetailViewsBean> emptGoods){
        // Groups unit rows by SKU. Each line with units gets package text computed from its
        // outstanding count and a unit bean built from those rows, and the row marked as base sets
        // baseUnit. onComplete installs the lists and calls getSetting.
        unitInfos = null;
        CommonModel.getAssistUnitListConvert(skuIds,
        new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    skuidSet.clear();
                    unitInfos = response.getResult().getData();
                    if (unitInfos != null && unitInfos.size() > 0) {
                        for (ErpSkuUnitInfo erpSkuUnitInfo : unitInfos) {
                            skuidSet.add(erpSkuUnitInfo.getSkuId());
                        }
                        Map<String, List<ErpSkuUnitInfo>> skuIdUnitInfoMap = new HashMap<>(skuidSet.size());
                        for (String skuId : skuidSet) {
                            skuIdUnitInfoMap.put(skuId, new ArrayList<>());
                        }

                        for (ErpSkuUnitInfo erpSkuUnitInfo : unitInfos) {
                            List<ErpSkuUnitInfo> unitInfoTemp = skuIdUnitInfoMap.get(erpSkuUnitInfo.getSkuId());
                            if(unitInfoTemp != null){
                                unitInfoTemp.add(erpSkuUnitInfo);
                            }
                        }

                        // Lines without unit rows keep their previous package text and no unit
                        // bean.
                        for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : stockInDetailViewsBeanList) {
                            List<ErpSkuUnitInfo> unitInfoTemp = skuIdUnitInfoMap.get(stockInDetailViewsBean.getSkuId());
                            if (unitInfoTemp != null && unitInfoTemp.size() > 0) {
                                // An empty or non-numeric outstanding count is read as 0.
                                stockInDetailViewsBean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(unitInfoTemp,
                                        BigDecimal.valueOf(NumberUtil.parseDouble(stockInDetailViewsBean.getUninnerCount())),
                                        stockInDetailViewsBean.getUnitName()));
                                AssistBarcodeConvertBean assistBarcodeConvertBean = new AssistBarcodeConvertBean();
                                List<AssistBarcodeConvertBean.UnitListBean> unitListBeans = new ArrayList<>();
                                for (ErpSkuUnitInfo erpSkuUnitInfo : unitInfoTemp) {
                                    unitListBeans.add(new AssistBarcodeConvertBean.UnitListBean(erpSkuUnitInfo.getUnitName(), erpSkuUnitInfo.getCountRate() + "",
                                            erpSkuUnitInfo.getpBaseUnit(), erpSkuUnitInfo.getSkuId()));
                                    if (Util.getString(R.string.common_one).equals(erpSkuUnitInfo.getpBaseUnit())) {
                                        stockInDetailViewsBean.setBaseUnit(erpSkuUnitInfo.getUnitName());
                                    }
                                }
                                assistBarcodeConvertBean.setSkuId(stockInDetailViewsBean.getSkuId());
                                assistBarcodeConvertBean.setUnitList(unitListBeans);
                                stockInDetailViewsBean.setUnitBean(assistBarcodeConvertBean);
                            }
                        }
                    }

                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                // The lists are installed and loading continues here in onComplete rather than in
                // onSuccess.
                initOrderGoods = stockInDetailViewsBeanList;
                ReceiveAndBoxingGoodsPresenter.this.emptGoods = emptGoods;
                getSetting(false);
            }
        });
    }

    /**
     * 查询WMS订单
     */
    private void getWmsOrderInfo() {
        // Loads WMS ASN lines, attaches them to orderBean and continues to box relations.
        getView().showProgress(true);
        model.getWmsOrderInfo(orderBean.getAsnId(), "1",
        new DFHttpCallBack<DFResponse<List<StockInOrderBean.StockInDetailViewsBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean.StockInDetailViewsBean>> response) {
                if (getView() == null) {
                    return;
                }

                if (response.getCode() != 200) {

                    if(!toRefreshData){
                        ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                        getView().getActivity().finish();
                    }else {
                        orderIsFinished(response);
                    }

                } else {
                    List<StockInOrderBean.StockInDetailViewsBean> data = response.getResult().getData();
                    if (data != null) {
                        orderBean.setStockInDetailViews(data);
                        getBoxBusinessRelListInfo(orderBean, false, false);
                    } else {
                        if(!toRefreshData){
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, response));
                            getView().getActivity().finish();
                        }else {
                            orderIsFinished(response);
                        }
                    }
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);

                if (getView() == null) {
                    return;
                }

                if (!TextUtils.isEmpty(message)) {
                    PrintUtil.toastMakeText(message);
                }
                Util.playFail();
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
     * 处理wms订单并且存在箱关系数据
     */
    private void dealBoxDataByWms(List<StockInOrderBean.StockInDetailViewsBean> stockInDetailViewsBeanList, List<BoxAsReceiveBean> loadBoxGoodsList) {
        // WMS load: a comma-separated SKU barcode is split into one SKU barcode and auxiliary
        // barcodes, detail ids come from stockinDetailId, zero-outstanding lines are dropped, and
        // batch rows of one SKU are merged. Boxed amounts are subtracted before the unit lookup.
        Set<String> skuIds = new HashSet<>();
        List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
        List<String> tempList = new ArrayList<>();
        String data;
        for (StockInOrderBean.StockInDetailViewsBean bean : stockInDetailViewsBeanList) {
            if (!TextUtils.isEmpty(bean.getSkuBarcode())) {
                // E.g. A,B,C keeps A as the SKU barcode and passes B and C to
                // StringUtil.listToString for the auxiliary field.
                if(bean.getSkuBarcode().split(",").length>1){
                    tempList.clear();
                    tempList.addAll(Arrays.asList(bean.getSkuBarcode().split(",")));
                    bean.setSkuBarcode(tempList.get(0));
                    tempList.remove(0);
                    bean.setSkuAssBarcode(StringUtil.listToString(tempList));
                }
            }
            bean.setInDetailId(bean.getStockinDetailId());
            if (TextUtils.isEmpty(bean.getUninnerCount()) || NumberUtil.parseFloat(bean.getUninnerCount()) <= 0) {
                emptGoods.add(bean);
            }
        }

        //收完商品
        if (emptGoods.size() > 0) {
            stockInDetailViewsBeanList.removeAll(emptGoods);
        }
        // Nothing left to receive shows the message and closes the screen unless refreshing.
        if (stockInDetailViewsBeanList.size() == 0) {
            PrintUtil.toastMakeText(Util.getString(R.string.location_inorder_received_to_qualitycheck));
            Util.playFail();
            if(!toRefreshData){
                getView().getActivity().finish();
            }
            return;
        }
        List<StockInOrderBean.StockInDetailViewsBean> batchGoods = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : stockInDetailViewsBeanList) {
            if (!TextUtils.isEmpty(bean.getBatchNo()) && "1".equals(bean.getIsBatch())) {
                batchGoods.add(bean);
            }
        }
        if (batchGoods.size() > 0) {
            stockInDetailViewsBeanList.removeAll(batchGoods);
            for (StockInOrderBean.StockInDetailViewsBean bean : batchGoods) {
                skuIds.add(bean.getSkuId());
            }
            // Batch rows of one SKU become one line: the first row is kept and carries every row's
            // batch at amount 0, and the other rows are dropped. E.g. two rows of SKU S with
            // batches B1 and B2 become one line holding [B1, B2].
            for (String skuId : skuIds) {
                StockInOrderBean.StockInDetailViewsBean oldGoods = null;
                List<ReceiveGoods.BatchInfoBean> list = new ArrayList<>();
                for (StockInOrderBean.StockInDetailViewsBean bean : batchGoods) {
                    if (skuId.equals(bean.getSkuId())) {
                        if (oldGoods == null) {
                            oldGoods = bean;
                        }
                        ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean(bean.getBatchNo(), bean.getProductDate(),
                                bean.getExpireDate(), bean.getBatchId(), "0");
                        list.add(batchInfoBean);
                        oldGoods.setBatchList(list);
                    }
                }
                if (oldGoods != null) {
                    stockInDetailViewsBeanList.add(oldGoods);
                }
            }
        }
        // Snapshot before box subtraction, passed to the box list if everything turns out boxed.
        data = GsonUtil.gsonString(stockInDetailViewsBeanList);

        if (!CollectionUtil.isEmpty(loadBoxGoodsList)) {
            List<StockInOrderBean.StockInDetailViewsBean> boxedEmptGoods = new ArrayList<>();
            Map<String, BoxAsReceiveBean> boxAsReceiveBeanMap = new HashMap<>(16);
            for (BoxAsReceiveBean boxAsReceiveBean : loadBoxGoodsList) {
                boxAsReceiveBeanMap.put(boxAsReceiveBean.getBillDetailId(), boxAsReceiveBean);
            }

            for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : stockInDetailViewsBeanList) {
                BoxAsReceiveBean boxAsReceiveBean = boxAsReceiveBeanMap.get(stockInDetailViewsBean.getInDetailId());
                if(boxAsReceiveBean != null){
                    if (NumberUtil.parseFloat(stockInDetailViewsBean.getUninnerCount()) > boxAsReceiveBean.getGoodsAmount()) {
                        stockInDetailViewsBean.setUninnerCount(DoubleUtil.sub(NumberUtil.parseDouble(stockInDetailViewsBean.getUninnerCount()), boxAsReceiveBean.getGoodsAmount()) + "");
                    } else {
                        if (!boxedEmptGoods.contains(stockInDetailViewsBean)) {
                            boxedEmptGoods.add(stockInDetailViewsBean);
                            if (!goodsFinishBoxedList.contains(stockInDetailViewsBean)) {
                                goodsFinishBoxedList.add(stockInDetailViewsBean);
                            }
                        }
                    }
                    boxAsReceiveBean.setSkuId(stockInDetailViewsBean.getSkuId());
                }
            }

            //收完并装完箱的商品
            if (boxedEmptGoods.size() > 0) {
                stockInDetailViewsBeanList.removeAll(boxedEmptGoods);
                emptGoods.addAll(boxedEmptGoods);
            }
        }

        StringBuilder skuIdBuilder = new StringBuilder();
        for (StockInOrderBean.StockInDetailViewsBean bean : stockInDetailViewsBeanList) {
            if(!TextUtils.isEmpty(bean.getSkuId())){
                if (TextUtils.isEmpty(skuIdBuilder.toString())) {
                    skuIdBuilder.append(bean.getSkuId());
                } else {
                    skuIdBuilder.append(",").append(bean.getSkuId());
                }
            }
        }
        if (loadBoxGoodsList.size() > 0 && stockInDetailViewsBeanList.size() == 0) {
            initOrderGoods = GsonUtil.jsonToList(data, StockInOrderBean.StockInDetailViewsBean.class);
            Intent intent = new Intent(getView().getActivity(), ReceiveBoxListActivity.class);
            int relType = !"ERP".equals(orderSource) && !"WMS".equals(orderSource) ? 3 : 1;
            String relNo = !"ERP".equals(orderSource) && !"WMS".equals(orderSource) ? orderBean.getRelDataId() : orderBean.getInNo();
            intent.putExtra("relType", relType);
            intent.putExtra("relNo", relNo);
            intent.putExtra("notCompletely", false);
            intent.putExtra("warehouseId", orderBean.getInWarehouseId());
            intent.putExtra("isStoreAccurate", isStoreAccurate);
            intent.putExtra("commitBean", GsonUtil.gsonString(getReceiveCommitBean()));
            intent.putExtra("mBoxGoodsList", GsonUtil.gsonString(mBoxGoodsList));
            intent.putExtra("zeroWeightOrVolumeReceivable", zeroWeightOrVolumeReceivable);
            intent.putExtra("notAllowedReceiveType", notAllowedReceiveType);
            intent.putExtra("ownerId", TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId);
            getView().getActivity().startActivityForResult(intent, REQUEST_CODE_BOX_LIST);
            getView().getActivity().finish();
            return;
        }
        assistUnitListConvert(skuIdBuilder.toString(), stockInDetailViewsBeanList,emptGoods);
    }

    /**
     * 获取送货单数据
     */
    private void getDeliveryOrderInfo() {
        // Loads a delivery notice by related data id; a missing order or missing lines counts as
        // not found.
        getView().showProgress(true);
        model.getDeliveryOrderInfo(orderBean.getRelDataId(), "1", new DFHttpCallBack<DFResponse<List<StockInOrderBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<StockInOrderBean>> result) {
                if (getView() == null) {
                    return;
                }
                if (result.getCode() != 200) {
                    if (!toRefreshData) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(result));
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(result);
                    }
                    return;
                }
                List<StockInOrderBean> list = result.getResult().getData();
                if (list == null || list.isEmpty() || list.get(0).getStockInDetailView() == null) {
                    if (!toRefreshData) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_inorder_no_find, result));
                        getView().getActivity().finish();
                    } else {
                        orderIsFinished(result);
                    }
                } else {
                    orderBean = list.get(0);
                    getBoxBusinessRelListInfo(orderBean, false, false);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)){
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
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
     * Last gate before the settings request. An empty list fails the load; a warehouse other than
     * the current store asks first, and b true, passed by that dialog's continue button, skips the
     * question.
     */
    private void getSetting(boolean b) {
        if (initOrderGoods == null || initOrderGoods.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_failed_to_get_data));
            if (!toRefreshData) {
                getView().getActivity().finish();
            }
            return;
        }
        if (!orderBean.getInWarehouseId().equals(DFCacheHelper.getStore()) && !b) {
            showWarehouseDifferentDialog();
            return;
        }

        getWmsReceiveByWithoutOrderSetting();
    }

    private void setOrderData() {
        // Finishes the load and builds the list. Fresh server lines are normalized:
        // zero-outstanding lines move to emptGoods, goodsIdentifyId defaults to inDetailId, images
        // are parsed, batch lines get appointed batches at 0 with repeats by number dropped, and
        // other lines on notice orders keep batches as GSP batches. Restored lines only recompute
        // totals.
        List<StockInOrderBean.StockInDetailViewsBean> tmpList = new ArrayList<>();
        if (CollectionUtil.isEmpty(cacheList)) {
            for (StockInOrderBean.StockInDetailViewsBean stockInDetailViewsBean : initOrderGoods) {
                if (TextUtils.isEmpty(stockInDetailViewsBean.getUninnerCount()) || NumberUtil.parseFloat(stockInDetailViewsBean.getUninnerCount()) == 0) {
                    tmpList.add(stockInDetailViewsBean);
                }
                if (TextUtils.isEmpty(stockInDetailViewsBean.getGoodsIdentifyId())) {
                    stockInDetailViewsBean.setGoodsIdentifyId(stockInDetailViewsBean.getInDetailId());
                }
                stockInDetailViewsBean.setSnList(null);
                stockInDetailViewsBean.setImg(GsonUtil.fromJson(stockInDetailViewsBean.getImgUrl(),ImageBean.class));
                if (!CollectionUtil.isEmpty(stockInDetailViewsBean.getBatchList())) {
                    if ("1".equals(stockInDetailViewsBean.getIsBatch())) {
                        List<ReceiveGoods.BatchInfoBean> batchInfoBeanList = new ArrayList<>();
                        for (ReceiveGoods.BatchInfoBean batchInfoBean : stockInDetailViewsBean.getBatchList()) {
                            batchInfoBean.setExpireDate(batchInfoBean.getExpirationDate());
                            batchInfoBean.setProductDate(batchInfoBean.getProductionDate());
                            batchInfoBean.setBatchAmount("0");
                            batchInfoBean.setAppointBatch(true);
                            if (batchInfoBeanList.size() == 0) {
                                batchInfoBeanList.add(batchInfoBean);
                            } else {
                                // The flag marks that a batch with the same number, ignoring case,
                                // is already kept, so the later one is dropped.
                                boolean containChinese = false;
                                for(ReceiveGoods.BatchInfoBean batch : batchInfoBeanList){
                                    if(StringUtil.val(batch.getBatchNo()).equalsIgnoreCase(StringUtil.val(batchInfoBean.getBatchNo()))){
                                        containChinese = true;
                                        break;
                                    }
                                }
                                if(!containChinese){
                                    batchInfoBeanList.add(batchInfoBean);
                                }
                            }

                        }
                        stockInDetailViewsBean.setBatchList(batchInfoBeanList);
                    } else {
                        // Non-batch lines of notice orders keep their batches in gspBatchMap for
                        // the batch picker.
                        if (stockInDetailViewsBean.getBatchList() != null && stockInDetailViewsBean.getBatchList().size() > 0 && orderBean.getIsNoticeNo() == 1) {
                            gspBatchMap.put(stockInDetailViewsBean.getSkuId() + stockInDetailViewsBean.getIsCertified(), stockInDetailViewsBean.getBatchList());
                        }
                    }
                }
            }
        } else {
            setTotalAmount();
        }
        if (tmpList.size() > 0) {
            initOrderGoods.removeAll(tmpList);
            emptGoods.addAll(tmpList);
        }
        // Picks made before a box-list reload are copied onto matching new lines by skuId plus
        // inDetailId.
        if (!CollectionUtil.isEmpty(preGoodsList)) {
            HashMap<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>();
            for (StockInOrderBean.StockInDetailViewsBean goods : preGoodsList) {
                if (goods.getPickedCount() > 0) {
                    map.put(goods.getSkuId() + goods.getInDetailId(), goods);
                }
            }
            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                StockInOrderBean.StockInDetailViewsBean goods1 = map.get(goods.getSkuId() + goods.getInDetailId());
                if (goods1 != null) {
                    goods.setPickedCount(goods1.getPickedCount());
                    if (goods1.getSnList() != null) {
                        goods.setSnList(goods1.getSnList());
                    }
                    if (goods1.getSn2List() != null) {
                        goods.setSn2List(goods1.getSn2List());
                    }
                    if (!CollectionUtil.isEmpty(goods1.getBatchList())) {
                        goods.setBatchList(goods1.getBatchList());
                    }
                }
            }
            preGoodsList = null;
        }
        // A refresh merges the fresh data into oldOrderGoods, so that list, with its picks,
        // becomes initOrderGoods again.
        if (toRefreshData) {
            toRefreshData();
            PrintUtil.toastMakeText(Util.getString(R.string.common_goods_data_refreshed));
        }
        double total = 0;
        double unSected = 0;
        for (StockInOrderBean.StockInDetailViewsBean detailBean : this.initOrderGoods) {
            if(allowSelectStorageUnit){
                total = DoubleUtil.doubleAdd(total, BarcodeUtil.countConvert(detailBean.getUnitList(), detailBean.getUnitName(), detailBean.getSelectUnit(), detailBean.getPickedCount()));
                unSected = DoubleUtil.doubleAdd(unSected, BarcodeUtil.countConvert(detailBean.getUnitList(), detailBean.getUnitName(), detailBean.getSelectUnit(), NumberUtil.parseDouble(detailBean.getUninnerCount())));
            } else {
                total = DoubleUtil.doubleAdd(total, detailBean.getPickedCount());
                unSected = DoubleUtil.doubleAdd(unSected, NumberUtil.parseDouble(detailBean.getUninnerCount()));
            }
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(total), CountUtil.countToStr(unSected)));
        // Notice orders show the delivery number label and the related data id; others show the
        // inbound number.
        if (orderBean.getIsNoticeNo() != 1) {
            getView().getInStorageTxt().setText(orderBean.getInNo());
        } else {
            getView().getTvStorageOrderTag().setText(Util.getString(R.string.common_delivery_order_number));
            getView().getInStorageTxt().setText(orderBean.getRelDataId());
        }

        getView().getLiLayoutContent().setVisibility(View.VISIBLE);
        getView().getMenueitem().setVisibility(View.VISIBLE);
        toRefreshData = false;
        getView().getScanEdit().requestFocus();
        getView().getEtRemarks().setText(StringUtil.val(orderBean.getMemo()));
        initReceiptInformationSetting(false);

        cacheList = null;

        // Logistics number comes from the order, else from the first line.
        String LogisticsNo = null;
        if (!TextUtils.isEmpty(orderBean.getLogisticNo())) {
            LogisticsNo = orderBean.getLogisticNo();
        } else if (!CollectionUtil.isEmpty(initOrderGoods)) {
            LogisticsNo = initOrderGoods.get(0).getLogisticNo();
        }
        getView().getEtLogsticNo().setText(StringUtil.val(LogisticsNo));

        // With unit selection and no unit lists yet, unit lists are fetched before the adapter is
        // built.
        if(allowSelectStorageUnit && !CollectionUtil.isEmpty(initOrderGoods) && CollectionUtil.isEmpty(initOrderGoods.get(0).getUnitList())){
            Set<String> idsSet = new HashSet<>(16);
            for(StockInOrderBean.StockInDetailViewsBean detailViewsBean : initOrderGoods){
                idsSet.add(detailViewsBean.getSkuId());
            }
            getGoodsInfosBySkuIds(StringUtil.listToString(idsSet));
        } else {
            initAdapter();
        }
    }


    /**
     * 刷新临时数据
     */
    private void toRefreshData() {
        // Merges fresh lines into the pre-refresh list by skuId plus goodsIdentifyId: matches take
        // the new outstanding count, barcodes and package text. Lines no longer returned keep
        // their picks with outstanding 0, or are removed when nothing was picked.
        List<StockInOrderBean.StockInDetailViewsBean> emptgoods = new ArrayList<>();
        HashMap<String, StockInOrderBean.StockInDetailViewsBean> map = new HashMap<>(16);
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            map.put(goods.getSkuId() + goods.getGoodsIdentifyId(), goods);
        }
        for (StockInOrderBean.StockInDetailViewsBean goods1 : oldOrderGoods) {
            boolean isEmtp = true;
            StockInOrderBean.StockInDetailViewsBean goods = map.get(goods1.getSkuId() + goods1.getGoodsIdentifyId());
            if (goods != null) {
                goods1.setUninnerCount(goods.getUninnerCount());
                goods1.setSkuBarcode(goods.getSkuBarcode());
                goods1.setSkuAssBarcode(goods.getSkuAssBarcode());
                goods1.setUnitAssistShow(goods.getUnitAssistShow());
                goods1.setMainBarcode(goods.getMainBarcode());
                isEmtp = false;
            }

            if (isEmtp) {
                if (goods1.getPickedCount() > 0) {
                    goods1.setUninnerCount("0");
                    goods1.setUnitAssistShow("0" + goods1.getUnitName());
                } else {
                    emptgoods.add(goods1);
                }
            }
        }
        if (emptgoods.size() > 0) {
            oldOrderGoods.removeAll(emptgoods);
        }
        // The old objects stay in use, so the rows keep their picks.
        initOrderGoods = oldOrderGoods;
    }

    /**
     * 已全部收货
     */
    private void orderIsFinished(DFResponse<?> result) {
        // Refresh found the order done: zeroes every old line's outstanding count, shows them,
        // sets the header to 0/0 and marks the receipt complete.
        if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean goods1 : oldOrderGoods) {
                goods1.setUninnerCount("0");
            }
            initOrderGoods = oldOrderGoods;
            simpleAdapter.setNewData(initOrderGoods);
        }
        ToastUtil.toastFail(Util.getString(R.string.location_inorder_received_all), result.getResult().getContextId(), result.getSubCode());
        getView().getUninnerCountTxt().setText("0/0");
        notCompletely = false;
    }


    /**
     * 入库仓库与当前登录的操作仓库不同！ 入库仓库为【仓库名称】，是否继续收货？
     */
    private void showWarehouseDifferentDialog() {
        // Asks whether to receive into a warehouse other than the current store; continuing calls
        // getSetting(true), cancelling closes the screen, and the dialog cannot be dismissed
        // otherwise.
        String content = Util.getString(R.string.common_warehouse_different_part_one) + orderBean.getInWarehouseName() + Util.getString(R.string.common_warehouse_different_part_two) + DFCacheHelper.getStoreName() + Util.getString(R.string.common_warehouse_different_part_three);
        Dialog flushDialog = DialogUtil.confirm(getView().getActivity(), "", content,
                v -> getSetting(true),
                v -> {
                    getView().getActivity().finish();
                });
        if (flushDialog != null) {
            flushDialog.setCancelable(false);
        }
    }

    /**
     * Builds stock checks for picked lines at their recommended position or, failing that, at
     * locationId; lines with neither are skipped and an empty list stops here. A returned message
     * must be confirmed before continuing to verifyCommitData(true).
     */
    private void checkPositionStock(final String locationId) {
        List<CheckPositionStockBean> list = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (goods.getPickedCount() > 0) {
                CheckPositionStockBean bean = null;
                if (!TextUtils.isEmpty(goods.getRecommandHw())) {
                    // 指定库位
                    bean = new CheckPositionStockBean(goods.getSkuId(), goods.getPickedCount(), goods.getRecommandHwId());
                } else if (locationId != null) {
                    // 全局扫描统一库位
                    bean = new CheckPositionStockBean(goods.getSkuId(), goods.getPickedCount(), locationId);
                }
                if(bean != null) {
                    list.add(bean);
                }
            }
        }
        if(CollectionUtil.isEmpty(list)) {
            return;
        }
        // The member id stands in for a missing owner.
        String ownerId = this.ownerId;
        if (ownerId == null) {
            ownerId = DFCacheHelper.getMemberId();
        }
        CommonPresenter.checkPositionStock(getView(),ownerId, DFCacheHelper.getStore(), list, new CallBack<PositionPlanningDetailBean>() {

            @Override
            public void onSuccess(PositionPlanningDetailBean data) {
                if (!TextUtils.isEmpty(getMessage())) {
                    DialogUtil.confirm(getView().getActivity(), getMessage(), v -> {
                        hasCheckPosition = true;
                        verifyCommitData(true);
                    });
                } else {
                    hasCheckPosition = true;
                    verifyCommitData(true);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    private void initReceiptInformationSetting(boolean showAll) {
        // All four receipt sections are hidden.
        getView().getLlLogsticNo().setVisibility(View.GONE); //物流单号
        getView().getLlLogisticsCompany().setVisibility(View.GONE); //物流公司
        getView().getLlRemarks().setVisibility(View.GONE);
        getView().getLlPostage().setVisibility(View.GONE);
    }
    /**
     * Serial scan: rejects serials already held locally, then checks it on the server. A residual
     * quantity of 0 or 3 is accepted and matched to the first pending line with that SKU; batch
     * lines use their first unlocked batch's lists (none opens the batch picker), plain lines copy
     * their arrays. dealSn then applies it.
     */
    private void validSn(String q) {
        if(isSnRepeat(q)) {
            return;
        }
        getView().showProgress(true);
        List<String> list = new ArrayList<>();
        list.add(q);
        String jsonList = GsonUtil.gsonString(list);
        CommonModel.checkSerialNos(jsonList, ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> result) {
                getView().showProgress(false);
                if (result.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> resResult = result.getResult();
                    if (resResult.getData() != null && resResult.getData().size() > 0) {
                        CheckSerialBean csb = resResult.getData().get(0);
                        // Other residual values report the serial as existing.
                        if (csb.getResidualQuantity() == 0 || csb.getResidualQuantity() == 3) {
                            StockInOrderBean.StockInDetailViewsBean goods = null;
                            for(StockInOrderBean.StockInDetailViewsBean temp : initOrderGoods) {
                                if (temp.getSkuId().equals(csb.getSkuId() )) {
                                    goods = temp;
                                    break;
                                }
                            }

                            if(goods != null) {
                                lastBarcodeIsSn = true;
                                isExist = true;
                                mGoods = goods;
                                List<String> sn2List = new ArrayList<>();
                                if ("1".equals(mGoods.getIsBatch())) {
                                    if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                                        mBatchItem = null;
                                        for (ReceiveGoods.BatchInfoBean temp : goods.getBatchList()) {
                                            if(!temp.isLocked()) {
                                                mBatchItem = temp;
                                                break;
                                            }
                                        }
                                        if(mBatchItem != null) {
                                            // A batch's own non-empty serial list is passed, so
                                            // addSnToList appends into it directly.
                                            List<String> snList = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : mBatchItem.getBatchSnList();
                                            sn2List = mBatchItem.getBatchSn2List() == null ? sn2List : mBatchItem.getBatchSn2List();
                                            dealSn((ArrayList<String>) snList, sn2List, csb);
                                        }else {
                                            getGoodsDetail(mGoods);
                                        }

                                    } else {
                                        getGoodsDetail(mGoods);
                                    }
                                } else {
                                    // Line serial arrays are copied into new lists before
                                    // appending.
                                    List<String> snList = new ArrayList<>();
                                    if (goods.getSnList() != null) {
                                        List<String> tmpSnList = Arrays.asList(goods.getSnList());
                                        snList.addAll(tmpSnList);
                                    }
                                    if (goods.getSn2List() != null) {
                                        sn2List.addAll(Arrays.asList(mGoods.getSn2List()));
                                    }
                                    dealSn((ArrayList<String>) snList, sn2List, csb);
                                }
                            }else {
                                // No matching line: the message uses the response error text when
                                // the SKU is known.
                                if(!TextUtils.isEmpty(csb.getSkuId())) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_goods_order_no_find, result));
                                } else {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_order_no_find));
                                }
                            }

                        } else {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), result.getResult().getContextId());
                        }
                    } else {
                        onError(ResponseUtil.error(result));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                getView().showProgress(false);
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * Checks serial lines for the scan ignoring case: line serials plus all batch serials, and
     * second serials from the line or from its batches.
     */
    private boolean isSnRepeat(String serialNo) {
        boolean bRepeat = false;
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            if ("1".equals(item.getIsSerial())) {
                List<String> items = new ArrayList<>();
                String[] sn2List = null;
                if (item.getSnList() != null) {
                    items.addAll(Arrays.asList(item.getSnList()));
                }
                if ("1".equals(item.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(item.getBatchList())) {
                        for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                            if (batch.getBatchSnList() != null) {
                                items.addAll(batch.getBatchSnList());
                            }
                            if (batch.getBatchSn2List() != null) {
                                sn2List = batch.getBatchSn2List().toArray(new String[0]);
                            }
                        }
                    }
                } else {
                    sn2List = item.getSn2List();
                }
                if (StringUtil.containsIgnoreCase(items, serialNo) || StringUtil.containsIgnoreCase(sn2List, serialNo)) {
                    PrintUtil.toastMakeText(serialNo + ":" + Util.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
                    Util.playFail();
                    bRepeat = true;
                    break;
                }
            }
        }
        return bRepeat;
    }

    private void dealSn(ArrayList<String> allSnList, List<String> allSerailList, CheckSerialBean csb) {
        // Applies one scanned serial. Rate 0 means it was never fetched, so the fetching overload
        // runs the same checks afterwards. Otherwise the ceiling is rate times room, and the
        // allowance is -1 when none is set.
        double maxCount, limit;
        //尚未获取转换率时先请求转换率
        if (mGoods.getCountRate() == 0) {
            getOrderCountConvertToBaseCount(allSnList, allSerailList, csb);
        } else {
            if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                //未设置多收
                limit = -1;
            } else {
                if (TextUtils.isEmpty(fixedVal)) {
                    //仅设置百分比 商品sku数 * 允许多收比 * 1(基本单位)
                    limit = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
                } else if (TextUtils.isEmpty(percentVal)) {
                    //仅设置固定值
                    limit = NumberUtil.parseDouble(fixedVal);
                } else {
                    //同时设置固定值和百分比 取较小值
                    limit = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * 1.0 / 100, NumberUtil.parseDouble(fixedVal));
                }
            }
            // The stored rate is reused, so serial counts are compared against the un-received
            // count scaled by that rate.
            double countRate = mGoods.getCountRate();
            double mUnInnerCount;
            // Room for batch-plus-serial is outstanding minus the other batches; e.g. outstanding
            // 10 with other batches at 6 and rate 1 allows 4 serials.
            if (goodsIsBatchAndSn()) {
                //此时可收货=商品总的可收货sku数量-已录批次除修改批次的总数
                double totalBatchNum = 0;
                for (ReceiveGoods.BatchInfoBean subBatch : mGoods.getBatchList()) {
                    if (subBatch != mBatchItem) {
                        totalBatchNum = DoubleUtil.doubleAdd(totalBatchNum, NumberUtil.parseDouble(subBatch.getBatchAmount()));
                    }
                }
                mUnInnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), totalBatchNum);
            } else {
                //不存在批次的情况
                mUnInnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }
            String toast = Util.getString(R.string.location_goods_max_limit);
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                toast = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                limit = 0;
            }
            maxCount = DoubleUtil.mul(countRate, mUnInnerCount);
            // A negative limit is kept unscaled so the -1 marker for "no over-receipt set" stays
            // -1. A zero or positive limit is multiplied by the rate.
            limit = DoubleUtil.mul(countRate, limit) < 0 ? limit : DoubleUtil.mul(countRate, limit);
            final boolean hasMorePromote = mGoods.isHasMorePromote();
            // One serial past the ceiling: no allowance rejects; a positive allowance rejects past
            // ceiling plus allowance and otherwise asks once; a zero allowance, from a hard-limit
            // in-type, rejects with a spoken message. E.g. ceiling 5 with allowance 2: the 6th
            // serial asks, the 8th is rejected.
            if (allSnList.size() + 1 > maxCount) {
                if (limit < 0) {
                    ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                    return;
                } else if (limit > 0) {
                    if ((allSnList.size() + 1) > maxCount + limit) {
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                        return;
                    } else if (!hasMorePromote) {
                        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), view -> {
                            mGoods.setHasMorePromote(true);
                            addSnToList(allSnList, allSerailList, csb);
                        });
                        return;
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(toast);
                    DFSpeeckUtil.speeck(toast);
                    return;
                }
            }
            addSnToList(allSnList, allSerailList, csb);
        }
    }

    /**
     * 计算商品含主条码的转换率
     */
    private void getOrderCountConvertToBaseCount(ArrayList<String> allSnList, List<String> allSerailList, CheckSerialBean csb) {
        // Same checks as dealSn after fetching the per-serial rate: stores the unit bean, base
        // unit and rate on mGoods, computes ceiling and allowance, then adds the serial or refuses
        // it.
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> list = response.getResult().getData();
                    List<AssistBarcodeConvertBean> tempList = new ArrayList<>();
                    for (AssistBarcodeConvertBean unitBean : list) {
                        if (unitBean.getSkuId().equals(mGoods.getSkuId())) {
                            tempList.add(unitBean);
                            break;
                        }
                    }
                    if (tempList.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    if (mGoods.getUnitBean() == null) {
                        mGoods.setUnitBean(tempList.get(0));
                    }
                    for (AssistBarcodeConvertBean.UnitListBean item : mGoods.getUnitBean().getUnitList()) {
                        if (Util.getString(R.string.common_one).equals(item.getPBaseUnit())) {
                            //获取该商品的基本单位名称
                            mGoods.setBaseUnit(item.getUnitName());
                        }
                    }
                    // Mode 2 selects the per-serial rate, as in the other serial paths.
                    double countRate = BarcodeUtil.getAssistCodeSerialConvert(tempList, mGoods.getUnitName(), 2);
                    final double maxCount;
                    double limit;
                    if (TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal)) {
                        //未设置多收
                        limit = -1;
                    } else {
                        if (TextUtils.isEmpty(fixedVal)) {
                            //仅设置百分比 商品sku数 * 允许多收比 * 转换率
                            limit = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * countRate / 100;
                        } else if (TextUtils.isEmpty(percentVal)) {
                            //仅设置固定值
                            limit = NumberUtil.parseDouble(fixedVal);
                        } else {
                            //同时设置固定值和百分比 取较小值
                            limit = Math.min(NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal) * countRate / 100, NumberUtil.parseDouble(fixedVal));
                        }
                    }
                    mGoods.setCountRate(countRate);
                    //非批次单品该值就是商品未收货数量
                    double mUnInnerCount;
                    if (goodsIsBatchAndSn()) {
                        //此时可收货=商品总的可收货sku数量-已录批次除修改批次的总数
                        double totalBatchNum = 0;
                        for (ReceiveGoods.BatchInfoBean subBatch : mGoods.getBatchList()) {
                            if (subBatch != mBatchItem) {
                                totalBatchNum = DoubleUtil.doubleAdd(totalBatchNum, NumberUtil.parseDouble(subBatch.getBatchAmount()));
                            }
                        }
                        mUnInnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), totalBatchNum);
                    } else {
                        //不存在批次的情况
                        mUnInnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String toast = Util.getString(R.string.location_goods_max_limit);
                    if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                        toast = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                        limit = 0;
                    }
                    maxCount = DoubleUtil.mul(countRate, mUnInnerCount);
                    limit = DoubleUtil.mul(countRate, limit) < 0 ? limit : DoubleUtil.mul(countRate, limit);
                    final boolean hasMorePromote = mGoods.isHasMorePromote();
                    if (allSnList.size() + 1 > maxCount) {
                        if (limit < 0) {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_much_limit));
                            return;
                        } else if (limit > 0) {
                            if ((allSnList.size() + 1) > maxCount + limit) {
                                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                                return;
                            } else if (!hasMorePromote) {
                                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_is_allow_get_more), view -> {
                                    mGoods.setHasMorePromote(true);
                                    addSnToList(allSnList, allSerailList, csb);
                                });
                                return;
                            }
                        } else {
                            Util.playFail();
                            PrintUtil.toastMakeText(toast);
                            DFSpeeckUtil.speeck(toast);
                            return;
                        }
                    }
                    addSnToList(allSnList, allSerailList, csb);
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (getView() == null) {
                    return;
                }
                if (error != null) {
                    PrintUtil.toastMakeText(error);
                }
                Util.playFail();
            }
        });
    }

    /**
     * Appends the serial and its second value, writes the lists back to the batch or the line,
     * then recounts with resetBatch so the picked count follows the serial count.
     */
    private void addSnToList(ArrayList<String> allSnList, List<String> allSerailList, CheckSerialBean csb) {
        allSnList.add(csb.getSerialNo());
        if (!TextUtils.isEmpty(csb.getSerialNo2())) {
            allSerailList.add(csb.getSerialNo2());
        }
        if (goodsIsBatchAndSn()) {
            if (!CollectionUtil.isEmpty(allSerailList)) {
                mBatchItem.setBatchSn2List(allSerailList);
            } else {
                mBatchItem.setBatchSn2List(null);
            }
            mBatchItem.setBatchSnList(allSnList);
        } else {
            String[] allSnArray = allSnList.toArray(new String[0]);
            if (!CollectionUtil.isEmpty(allSerailList)) {
                mGoods.setSn2List(allSerailList.toArray(new String[0]));
            } else {
                mGoods.setSn2List(null);
            }
            mGoods.setSnList(allSnArray);
        }
        resetBatch(null, 2);
    }


    /**
     * Fills each line's unit list from SKU details, matching ignoring case, and sets the selected
     * unit to the order unit; onComplete builds the adapter.
     */
    private void getGoodsInfosBySkuIds(String skuIds) {
        getView().showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), skuIds, new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
                    for (AssistBarcodeAndUnitCountRateBean bean1 : erpGoodsBeanList) {
                        if (bean.getSkuId().equalsIgnoreCase(bean1.getSkuId())) {
                            bean.setUnitList(bean1.getUnitList());
                        }
                    }
                    bean.setSelectUnit(bean.getUnitName());
                }
            }

            @Override
            public void onFail(String msg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                initAdapter();
            }
        });
    }


    /**
     * 构造调用接口参数时摄像头的数据
     */
    private List<CameraCommitBean> getCameraInfo() {
        // One camera entry labelled with the boxing step, a device id built from the serial
        // number, stand settings from the boxing setting, and vedioStartTime as start; null when
        // the camera function is off.
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> cameraData = new ArrayList<>();
            CameraCommitBean cameraCommitBean = new CameraCommitBean();
            cameraCommitBean.setOperateStep("装箱");
            cameraCommitBean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, cameraCommitBean);
            cameraCommitBean.setStartTime(vedioStartTime);
            cameraData.add(cameraCommitBean);
            return cameraData;
        }
        return null;
    }

    private void saveReceiveGoods() {}
}
