/*
 * Drives a handheld inspection screen for delivery orders. Scanning an order number loads the
 * order's lines. Later scans of barcodes, batch numbers, box codes, serials, trace codes or QR
 * codes raise each line's picked count toward its sell count. When totals match, an inspection log
 * is created and the screen resets. Most methods share mGoodsList, the row pointer index and the
 * loaded order (mOrder, orderNo). Every count change goes through refreshData, which moves the
 * touched row to the top and calls checkAndComfirm; that call confirms the order automatically
 * once the picked total equals the sell total.
 */
package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addbatch.bean.BatchSerialInfoBean;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.cache.PrintBeanCache;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.presenter.helper.DealBarCodeHelper;
import jky.df.pda.goodslocation.util.GoodsNotCheckUtil;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.NumberUtil;
import jky.df.pda.goodslocation.activity.DeliverySupplementaryInspectionSettingActivity;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean.GoodsBoxBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean.GoodsListBean;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.CheckPmStockBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CheckPackMaterialStockHelper;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.cache.GrayScaleCache;
import df.jky.pda.common.sncheckout.SnStatusUtil;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.router.util.ResponseUtil;
import jky.df.pda.goodslocation.bean.BoxBean;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.util.UnitAssistShowUtil;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import jky.df.pda.goodslocation.bean.AddrAndLogsticBean;
import android.app.Activity;
import android.view.KeyEvent;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.EventMsg;
import jky.df.pda.goodslocation.dialogs.AddrAndLogsticUpdateDialog;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.os.Bundle;
import android.os.Parcelable;
import com.alibaba.android.arouter.launcher.ARouter;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.util.DataHolder;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.router.util.DFToast;

/**
 * Presenter for the delivery supplementary inspection screen: sets up the goods list and its
 * item adapters, reads the PDA configuration, and handles scanning, serial entry and label printing.
 */
public class DeliverySupplementaryInspectionPresenter extends BasePresenter<OutStoreCheckView> {
    /**
     * The three "1" constants are compared with flag and config strings from the server and user
     * cache. A value counts as on only when it is exactly this literal.
     */
    private static final String IS_SN = "1";
    private static final String ONE = "1";
    private static final String IS_BATCH = "1";
    /**
     * Request code for the serial entry screen opened by jumpSerialInput. onActivityResult matches
     * on it to apply the returned serial lists to the remembered row.
     */
    private static final int REQUEST_SERIAL_CHECK_OUT = 2;
    /**
     * Separator for config values that hold several ids, such as the warehouse list for the
     * unexisting serial checkout rule.
     */
    private static final String COMMA_SPLIT = ",";

    /**
     * loadData fills this with lines the not-check rules completed automatically. The list is
     * cleared again when every line matched, or when the not-check type does not ask for hiding.
     */
    private List<OutStoreGoodsBean.GoodsListBean> autoFinishHideGoodsList; //自动完成隐藏的商品
    /**
     * Picks the large image layout. When false, the small thumbnail and the small-mode serial
     * input button are shown instead.
     */
    private boolean imageModel = false;
    /**
     * Order id taken from the loaded order. It is stamped on material lines created from box
     * scans.
     */
    private String orderId;
    /**
     * Null means no order is loaded, so the scan listener treats the next scan as an order number.
     * dealData sets it and resetData clears it.
     */
    private String orderNo = null;
    /**
     * Outer list adapter. Each row's convert also builds a nested batch adapter and wires the
     * count, print and serial buttons.
     */
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    /**
     * Wraps simpleAdapter to map a scanned code to a row index or to a negative result code that
     * dealGoodNo branches on.
     */
    private DealBarCodeHelper<OutStoreGoodsBean.GoodsListBean> dealCode;


    /**
     * Whether the last barcode scanned is a batch number
     */
    private boolean lastBarcodeIsBatchNo;
    /**
     * Created in init with the screen's activity. It serves the per-row print button and the
     * automatic label printing.
     */
    private PrintTagManager printTagManager;
    private boolean isContainGift;
    private final String comma = ",";
    /**
     * When true, verifyPickecCountIsEnough also requires the picked total to equal the sell total
     * before the order can be confirmed.
     */
    private boolean countStrictCheck = true;
    /**
     * When true, a line that has a barcode must be scanned before its count can be typed in. The
     * count field turns gray until then.
     */
    private boolean firstScanBarcode;
    /**
     * Rebound on every row bind, so it always refers to the last bound row's print view. Each
     * click handler captures its own row item.
     */
    private LinearLayout printLabel;
    /**
     * Local print and display settings of this screen. They are loaded in init and reloaded in
     * onResume, so changes made on the settings screen apply on return.
     */
    private PrintBean settingBean;
    /**
     * Set when any loaded line has skuId "0". The rows then show trade fields instead of goods
     * fields, and every later scan is sent to the order lookup.
     */
    private boolean stockManagerClose = false;
    /**
     * Whether serials that do not exist in stock are blocked from checkout. Read from config at
     * start and in resetData, then narrowed per order by verifyOrderSerialCheckEnable.
     */
    private boolean unExistSeriaUnCheckOut = false;
    /**
     * Serials split from the last scanned QR code. verifyQrCodeIsScaned replaces it with a
     * fixed-size Arrays.asList view, so nothing may add to it later.
     */
    private List<String> serialList = new ArrayList<>();
    /**
     * When several lines share a scanned main barcode, the first candidate is taken instead of
     * asking the user to choose.
     */
    private boolean mainBarcodeAutoAssign = false;
    /**
     * Multi-unit mode: counts are shown and typed in each line's chosen storage unit, but stored
     * in the base unit. Enabled only in accurate store mode.
     */
    private boolean allowSelectStorageUnit = false;
    private String ownerId;
    /**
     * Nested batch adapter. It is replaced on every bind and only the last one stays referenced.
     */
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean.BatchListBean, BaseViewHolder> adapter;
    /**
     * Rows shown by simpleAdapter. dealData replaces it with the server's list, and the list is
     * reordered in place by refreshData and by batch splitting.
     */
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList = new ArrayList<>();

    private String goodsNotCheckGoodTypes; //商品验货免验 商品类型
    private String notCheckType; //免验类型
    /**
     * Created only when the not-check config is on. loadData uses it only when the goods types
     * string is non-empty, and both are set together.
     */
    private GoodsNotCheckUtil goodsNotCheckUtil;
    /**
     * Set per order in dealData. When true, typing a count is refused for barcoded lines unless
     * JudgeBarcodeUtil allows it for the sell count.
     */
    private boolean pickCountAddByScan = false;
    /**
     * Goods attribute visibility settings, read once when the presenter is built and reused on
     * every row bind.
     */
    private final GoodsAttrSetResult mGoodsConfig;

    /**
     * Captures the goods display configuration before any row is bound.
     */
    public DeliverySupplementaryInspectionPresenter() {
        mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    }

    /**
     * Set-up order matters. The model exists before any scan. initList creates the shared
     * collections. initAdapter must run before the child click listener, the RecyclerView and
     * DealBarCodeHelper use simpleAdapter.
     */
    @Override
    public void init() {
        model = new OutStoreCheckModel();
        initPdaSettingByWms();
        initList();
        getView().getLayoutProgress().setVisibility(View.GONE);
        getView().getScanEdit().setHint(HintUtil.hint(new Hint[]{Hint.SENDER, Hint.LOGISTIC, Hint.ASSOCIATED}));
        // Scan routing: with no order loaded, or when stock management is closed, the scan is an
        // order number. Otherwise it is either resolved against all goods, when same-barcode
        // selection is on, or matched to the lines.
        getView().getScanEdit().setOnScanListener(s -> {
            if (!TextUtils.isEmpty(s)) {
                if (orderNo == null || stockManagerClose) {
                    getOrderInfo(InterceptUtil.interceptOrder(s));
                } else {
                    if (needToSelectGoods) {
                        // Cleared so a stale barcode from an earlier selection cannot be used when
                        // the selection screen returns.
                        needSelectGoodsBarcode = "";
                        getBarcodeAllGoods(InterceptUtil.interceptBarcode(s));
                    } else {
                        dealGoodNo(s);
                    }
                }
                // The field is emptied after every non-empty scan, so the next scan starts fresh.
                getView().getScanEdit().setText("");
            }
            return false;
        });
        printTagManager = new PrintTagManager(getView().getActivity());
        initAdapter();
        // Uses the same key as onResume, so the screen and its settings activity share one stored
        // setting.
        settingBean = PrintBeanCache.getPrint("DELIVERY_SUPPLEMENTARY_INSPECTION_KEY");
        simpleAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.iv_image_small) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false);
        getView().getList().setLayoutManager(manager);
        getView().getList().setAdapter(simpleAdapter);
        // The helper needs the adapter created above to map scans to rows.
        dealCode = new DealBarCodeHelper<>(simpleAdapter);
        // Registers for print result events. onDestroy unregisters, so these two calls stay
        // paired.
        EventBus.getDefault().register(this);
        getView().getActivity().getBack().setOnClickListener(view -> processBack());
        // Restores the batch scan mode that onDestroy saved, so a session that ended on a batch
        // scan starts by trying batch numbers.
        lastBarcodeIsBatchNo = BooleanCache.getBoolean("SCAN_DELIVERY_SUPPLEMENTARY_INSPECTION", false);
    }

    /**
     * Server access for order lookup, goods lookup, box lookup and log creation. Created in init,
     * so every call site runs after init.
     */
    private OutStoreCheckModel model;
    /**
     * Row index remembered when the serial entry screen is opened. onActivityResult copies it into
     * index, because index may change while that screen is open.
     */
    private int snGoodsIndex;

    /**
     * Shared pointer to the row last changed. refreshData moves this row to the top. It holds -1
     * after a reset and may briefly hold dealCode's negative result codes.
     */
    private int index;
    /**
     * Serials grouped by batch number while batch and serial goods are processed. The key "null"
     * holds serials with no batch and the zero residual value.
     */
    private Map<String, List<SerialAndSerial2Bean>> allSnBatchMap;
    /**
     * 出库业务模式
     */
    private String judgeSerialType;
    /**
     * Start time derived from the order response's context id. getCameraInfo sends it with the
     * camera record.
     */
    private String vedioStartTime;
    private Set<String> goodsSet;//存储需要选择的商品id，用于判断视商品是否属于一个id
    /**
     * Set from config. Scans then go through a goods lookup that can open a selection screen when
     * one barcode fits several goods.
     */
    private boolean needToSelectGoods;
    /**
     * Barcode waiting for the selection screen's result. onActivityResult falls back to it for
     * batch and box matching when the chosen goods has no room.
     */
    private String needSelectGoodsBarcode;
    /**
     * Batch info from the order response: the order's cached list first, then the general list
     * when the cached one is null.
     */
    private List<BatchSerialInfoBean.BatchinfoBean> batchList;
    /**
     * Choices passed to SelectGoodsActivity by mainBarcodeLogic, one entry per distinct SKU.
     */
    private List<SelectGoodsBean> mList;
    private HeadPopupWindow popupWindow;
    /**
     * Picked and total counts from the last reCaculateData, in storage units in multi-unit mode.
     * processBack uses the picked value to decide whether to ask before leaving.
     */
    private double checkAmount;
    private double totalAmount;
    /**批号*/
    private Set<String> batchSet;
    /**
     * Set when any loaded line is serial managed. QR codes are then parsed as serial lists, and
     * unmatched scans go to serial verification before the batch check.
     */
    private boolean isContainSerizGoods;
    /**
     * Serials found in a scanned box. checkBoxGoods fills it, and when it is non-empty the serials
     * are verified on the server before the box is added.
     */
    private List<String> boxSnList;
    /**
     * 系统商品条码拦截规则，出库验货中扫描的商品条码按此规则截取
     */
    private InterceptSetBean systemGoodsBarcodeIntercept;

    /**
     * Creates the collections that later methods only clear or fill. It must run before any scan.
     */
    private void initList() {
        allSnBatchMap = new HashMap<>(16);
        goodsSet = new HashSet<>();
        mList = new ArrayList<>();
        batchSet = new HashSet<>(1);
        autoFinishHideGoodsList = new ArrayList<>();
        boxSnList = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the print settings after returning from the settings screen.
        settingBean = PrintBeanCache.getPrint("DELIVERY_SUPPLEMENTARY_INSPECTION_KEY");
    }

    private void initPdaSettingByWms() {
        String cfgValue;
        // Count matching is strict only when the config value is exactly "1"; a missing value
        // leaves it off.
        countStrictCheck = ONE.equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_COUNT_TYPE));

        String unexistSerialCheckoutOn = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT);
        judgeSerialType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_TYPE);

        if (ONE.equals(unexistSerialCheckoutOn)) {
            cfgValue = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_WAREHOUSE);
            // An empty warehouse list applies the rule everywhere. Otherwise the current store
            // must be in the list: "W1,W2" with store W2 gives true, store W3 gives false.
            unExistSeriaUnCheckOut = TextUtils.isEmpty(cfgValue) || (Arrays.asList(cfgValue.split(COMMA_SPLIT)).contains(DFCacheHelper.getStore()));
        } else {
            // With the rule off the type is blanked, so later contains("1") and contains("2")
            // checks fail.
            judgeSerialType = "";
        }

        //混合商品，扫码，自动指定商品，是否开启
        if (ONE.equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE)) && UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("inspection")) {
            mainBarcodeAutoAssign = true;
        }

        //出库,相同条码的商品是否需要选择（即选择出库单的商品）
        if (ONE.equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BSAMEBARCODENEEDSELECT))) {
            needToSelectGoods = true;
        }

        // Rule for cutting scanned goods barcodes. It is applied to each stored barcode before
        // comparing it with a scan.
        systemGoodsBarcodeIntercept = InterceptUtil.getSystemGoodsBarcodeIntercept();

        //指定类型的商品不验货
        if (ONE.equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_BNOTCHECKGOOD))) {
            goodsNotCheckGoodTypes = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            notCheckType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_NOTCHECK_TYPE);
            goodsNotCheckUtil = new GoodsNotCheckUtil(goodsNotCheckGoodTypes);
        }

        //是否需要先扫条码再录入数量
        firstScanBarcode = JudgeBarcodeUtil.needScanBarcodeFirst("examine");

        //是否允许多单位管理
        if (ONE.equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE)) && DFCacheHelper.isStoreAccurate()) { //门店精准模式才允许
            allowSelectStorageUnit = true;
        }
    }

    /**
     * Runs after setAdapterViewData's own visibility calls, so the attribute config has the final
     * say. The image is shown only when both the config and the current image mode allow it.
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_spec_goods, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_image, mGoodsConfig.isShowImage() && imageModel);
        helper.setVisible(R.id.iv_image_small, mGoodsConfig.isShowImage() && !imageModel);
    }

    /**
     * View of the row currently being bound. setAdapterViewData sets it before convert attaches
     * the click listener, so that order must be kept.
     */
    private TextView edtPicked;

    /**
     * Builds the outer adapter. Each bind fills the row, then wires manual count entry, label
     * printing, serial entry and the nested batch list for that row's item.
     */
    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder>(R.layout.location_item_simple_check_goods) {
            @Override
            protected void convert(final BaseViewHolder helper, final OutStoreGoodsBean.GoodsListBean item) {
                setAdapterViewData(helper, item);
                // Manual entry is refused for serial rows, which must be scanned. Barcoded rows
                // that need a scan first are refused until scanned, and barcoded rows under
                // scan-only rules are refused unless the sell count allows extra typing.
                edtPicked.setOnClickListener(view -> {
                    if (IS_SN.equals(item.getIsSn())) {
                        ToastUtil.toastFail(Util.getString(R.string.common_scan_barcode_or_serial));
                    } else {
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            ToastUtil.toastFail(DeliverySupplementaryInspectionPresenter.this.getString(R.string.common_need_scan_first_before_input));
                            return;
                        } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(item.getSellCount())) {
                            ToastUtil.toastFail(DeliverySupplementaryInspectionPresenter.this.getString(R.string.common_judge_barcode));
                        } else {
                            showDialog(item);
                        }
                    }

                });

                if (imageModel) {
                    ImageUtil.setImage((ImageView) helper.getView(R.id.iv_image), ImageBeanUtil.getLargeUrl(item.getImg()));
                }

                SwipeMenuLayout view = helper.getView(R.id.item_contain);
                printLabel = helper.getView(R.id.printLabel);
                printLabel.setOnClickListener(v -> {
                    view.smoothClose();
                    PrintBarCodeBean bean = new PrintBarCodeBean(item.getSkuId(), item.getUnitAssistShow(), "");
                    // A print count of 0 becomes 1, so at least one label is always requested.
                    int printCount = PrintTagManager.getPrintCount(item.getSellCount());
                    bean.setPrintCount(printCount == 0 ? 1 : printCount);
                    bean.setFunctionName("验货");
                    // Reads mOrder, so the button only works while an order is loaded.
                    bean.setOrderNo(mOrder.getOrderNo());
                    bean.setOrderId(mOrder.getOrderId());
                    printTagManager.printGoodsDialog(null, bean);
                });

                // These sections of the shared layout are not used by this screen and are hidden
                // on every bind.
                helper.setVisible(R.id.ll_error_regist, false);
                helper.setVisible(R.id.layout_batch, false);
                helper.setVisible(R.id.v_line, false);

                TextView tvSerialInput = helper.getView(R.id.tv_serial_iuput);
                TextView tvBigmodeSerialInput = helper.getView(R.id.tv_bigmode_serial_iuput);

                tvSerialInput.setOnClickListener(v -> {
                    // The row is remembered so that the result of the serial screen is applied to
                    // this row.
                    index = mGoodsList.indexOf(item);
                    // Only the first comma-separated barcode is used, upper-cased and cut by the
                    // system rule. An empty barcode passes "" so jumpSerialInput matches no row by
                    // barcode.
                    String currentBarcode = (!TextUtils.isEmpty(item.getSkuBarcode())) ? InterceptUtil.getSystemInterceptBarcode(item.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept) : "";
                    jumpSerialInput(currentBarcode, item);
                });

                tvBigmodeSerialInput.setOnClickListener(v -> {
                    index = mGoodsList.indexOf(item);
                    String currentBarcode = (!TextUtils.isEmpty(item.getSkuBarcode())) ? InterceptUtil.getSystemInterceptBarcode(item.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept) : "";
                    jumpSerialInput(currentBarcode, item);
                });

                RecyclerView recyclerView = helper.getView(R.id.recycleview);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(DeliverySupplementaryInspectionPresenter.this.getView().getActivity()));
                // Nested list of the row's batch entries. Each bind copies the batch count into
                // the position batch count.
                adapter = new BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean.BatchListBean, BaseViewHolder>(R.layout.location_item_batch, item.getBatchList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, OutStoreGoodsBean.GoodsListBean.BatchListBean item) {
                        item.setPosBatchCount(item.getBatchCount());
                        helper.setText(R.id.tv_batch_no, "( " + item.getBatchNo() + " ) x " + CountUtil.countToStr(item.getBatchCount()));
                    }
                };
                recyclerView.setAdapter(adapter);
            }
        };
    }

    private String unitAssistBatchA;
    private OutStoreGoodsBean mOrder;

    /**
     * Fills one row. Counts are converted to the storage unit in multi-unit mode. The field set
     * shown depends on stockManagerClose. The count field's color encodes the state: green done,
     * gray needs scan, red open.
     */
    private void setAdapterViewData(BaseViewHolder helper, final GoodsListBean item) {
        // Sell and picked counts are stored in the base unit. Only the display converts them with
        // the row's unit list.
        helper.setText(R.id.tv_goods_amount, "/ " + (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getSellCount())) : CountUtil.countToStr(item.getSellCount())));
        helper.setText(R.id.edt_picked, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getPickedCount())) : CountUtil.countToStr(item.getPickedCount()));
        // Orders with stock management closed show trade number, trade spec and trade name in the
        // same three views.
        if (!stockManagerClose) {
            //商品名稱或者别名
            helper.setText(R.id.tv_goods_name, getShowedGoodsName(item));
            //规格
            helper.setText(R.id.tv_spec_goods, Util.getString(R.string.location_goods_spec) + StringUtil.val(item.getSkuName()));
            //商品单位
            helper.setText(R.id.tv_unit, Util.getString(R.string.location_goods_unit) + StringUtil.val(item.getUnit()));
        } else {
            //貨號
            helper.setText(R.id.tv_goods_name, Util.getString(R.string.location_trade_no) + StringUtil.val(item.getTradeGoodsNO()));
            //規格
            helper.setText(R.id.tv_spec_goods, Util.getString(R.string.location_trade_spec) + StringUtil.val(item.getTradeSpec()));
            //貿易品名
            helper.setText(R.id.tv_unit, Util.getString(R.string.location_trade_name) + StringUtil.val(item.getTradeName()));
        }
        //条码
        CopyTextView barcode = helper.getView(R.id.tv_barcode);
        barcode.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        //批次号
        helper.setText(R.id.tv_batchno, Util.getString(R.string.location_goods_batch_tag) + StringUtil.val(item.getBatchNo()));
        //商品编码
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.location_goods_code_tag) + StringUtil.val(item.getGoodsNo()));
        //商品图片
        ImageView ivHead = helper.getView(R.id.iv_image_small);
        ImageUtil.setImage(ivHead, ImageBeanUtil.getUrl(item.getImg()));
        ivHead.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
        //副单位
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !stockManagerClose);
        //单图模式
        helper.setVisible(R.id.iv_image, imageModel);
        //小图模式
        helper.setVisible(R.id.iv_image_small, !imageModel);
        //录入序列号按钮小图模式
        helper.setVisible(R.id.tv_serial_iuput, !imageModel && "1".equals(item.getIsSn()));
        //录入序列号按钮单图模式
        helper.setVisible(R.id.tv_bigmode_serial_iuput, imageModel && "1".equals(item.getIsSn()));
        //批次
        helper.setVisible(R.id.ll_batch, !TextUtils.isEmpty(item.getBatchNo()) || "1".equals(item.getIsBatch()));
        //货品的仓位
        helper.setVisible(R.id.tv_position_name, !TextUtils.isEmpty(item.getPositionName()));
        helper.setText(R.id.tv_position_name, String.format(Util.getString(R.string.common_location), StringUtil.val(item.getPositionName())));
        //货品的序号
        helper.setText(R.id.tv_goods_number, item.getGoodsSeq() == 0 ? "" : String.valueOf(item.getGoodsSeq()));
        // settingBean must be loaded before binding, which init does before any data arrives.
        helper.setVisible(R.id.tv_goods_number, settingBean.isShowGoodsNumber());
        //批准文号
        helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
        //生产厂家
        helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
        helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
        helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
        setGoodsInfoShowSetting(helper);
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
        helper.addOnClickListener(R.id.iv_image_small);
        //包材货品显示领用数量
        if ("1".equals(item.getIsMaterial())) {
            helper.setVisible(R.id.tv_goods_amount, false);
            helper.setText(R.id.tv_amount_tag, Util.getString(R.string.location_material_count));
            helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_green_circle);
        } else {
            helper.setVisible(R.id.tv_goods_amount, true);
            helper.setText(R.id.tv_amount_tag, Util.getString(R.string.location_checked_or_tobe_check_count_tag));
        }
        edtPicked = helper.getView(R.id.edt_picked);
        // For normal lines: green once picked reaches sell; gray when a barcode line still needs
        // its first scan; red otherwise.
        if (!"1".equals(item.getIsMaterial())) {
            if (item.getPickedCount() >= item.getSellCount()) {
                helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_green_circle);
            } else if (!TextUtils.isEmpty(item.getSkuBarcode())
                    && firstScanBarcode
                    && !item.isScanBarcoded()) {
                helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_btn_gray);
            } else {
                helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_red_circle);
            }
        }
        TextView tvBatchDetail = helper.getView(R.id.tv_batch_detail);
        // Reads the owner from mOrder, so the batch detail only works while an order is loaded.
        tvBatchDetail.setOnClickListener(v ->
                BatchDetailUtil.showBatchDetail(getView().getActivity(),
                        item.getBatchNo(), item.getSkuId(), mOrder.getOwnerId()));
        //第一行用橙色背景
        helper.setBackgroundRes(R.id.layoutGoods, helper.getAdapterPosition() == 0 ?
                R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
        if (mGoodsConfig.isShowUnit()) {
            //可选多个单位时显示单位选择，否则显示固定单位
            helper.setVisible(R.id.tv_unit, !(allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1 && !stockManagerClose));
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1 && !stockManagerClose);
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
            TextView tvSelectUnit = helper.getView(R.id.tv_select_unit);
            helper.getView(R.id.ll_unit).setOnClickListener(v -> {
                showGoodsUnitPopWindow(item, tvSelectUnit, helper.getAdapterPosition());
            });
        }
    }

    /**
     * Returns the plain goods name unless the name type setting is on. Then the alias or the
     * English name is used when the source setting names them, and the plain name otherwise.
     */
    private String getShowedGoodsName(GoodsListBean item) {
        if (!settingBean.isShowGoodsNameType()) {
            return StringUtil.val(item.getGoodsName());
        }
        if ("货品别名".equals(settingBean.getGoodsNameSource())) {
            return StringUtil.val(item.getGoodsAlias());
        } else if ("货品英文名称".equals(settingBean.getGoodsNameSource())) {
            return StringUtil.val(item.getGoodsNameEn());
        } else {
            return StringUtil.val(item.getGoodsName());
        }
    }

    /**
     * Opens the count dialog. The preset is the picked count, or the sell count when nothing is
     * picked. The maximum is the sell count, and material lines are capped at Integer.MAX_VALUE.
     * Both are converted to the storage unit in multi-unit mode, and the typed result is converted
     * back to the base unit before it is stored.
     */
    private void showDialog(final GoodsListBean item) {
        String countToStr = CountUtil.countToStr(item.getPickedCount());
        double preSetValue;
        // A count shown as empty or as the zero string means nothing picked yet, so the full sell
        // count is offered as the default.
        if (TextUtils.isEmpty(countToStr) || countToStr.equals(getString(R.string.common_zero))) {
            preSetValue = item.getSellCount();
        } else {
            preSetValue = item.getPickedCount();
        }
        // Kept in the base unit, so an unchanged default can be stored exactly without converting
        // it back.
        final double rawPreSetValue = preSetValue;
        if (allowSelectStorageUnit) {
            preSetValue = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), preSetValue);
        }
        final double finalPreSetValue = preSetValue;
        double rawMaxSellCount;
        double tempMaxSellCount;
        if ("1".equals(item.getIsMaterial())) {
            rawMaxSellCount = Integer.MAX_VALUE;
            tempMaxSellCount = rawMaxSellCount;
        } else {
            rawMaxSellCount = item.getSellCount();
            tempMaxSellCount = rawMaxSellCount;
            if (allowSelectStorageUnit) {
                tempMaxSellCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), tempMaxSellCount);
            }
        }
        final double finalMaxSellCount = tempMaxSellCount;
        final double finalRawMaxSellCount = rawMaxSellCount;
        DialogUtil.setCount(getView().getActivity(), finalPreSetValue, finalMaxSellCount, 0d, "", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount), count -> {
            if (allowSelectStorageUnit) {
                //输入的是所选单位的数量，转换为标准单位
                if (count == finalPreSetValue) {
                    //跟默认输入值相同
                    count = rawPreSetValue;
                } else if (count == finalMaxSellCount) {
                    //跟默认最大值相同
                    count = finalRawMaxSellCount;
                } else {
                    // Whole numbers, or a zero preset, are converted directly. Other values add
                    // the converted difference to the raw preset: with preset 2.5 shown for a raw
                    // 30, typing 2.75 converts the 0.25 and adds it to 30.
                    if (finalPreSetValue == 0 || NumberUtil.isInteger(count)) {
                        count = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), count);
                    } else {
                        //非整数时，用原始数量加上输入差值的换算结果
                        double diff = DoubleUtil.sub(count, finalPreSetValue);
                        diff = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), diff);
                        count = DoubleUtil.doubleAdd(rawPreSetValue, diff);
                    }
                }
            }
            // Only non-material lines are limited by the sell count. The check runs on the base
            // unit value.
            if (count > item.getSellCount() && !"1".equals(item.getIsMaterial())) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
            } else {
                // The count may not drop below what the row's boxes already hold: boxes of 3 and 2
                // give 5, so typing 4 is rejected.
                double totalBoxCountL = 0;
                if (!CollectionUtil.isEmpty(item.getGoodsBoxInfos())) {
                    for (GoodsBoxBean bb : item.getGoodsBoxInfos()) {
                        totalBoxCountL += bb.getSkuCount();
                    }
                    if (count < totalBoxCountL) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_fill_in_box_count_promote));
                        return;
                    }
                }
                // The new count replaces the old one rather than being added, and the row is then
                // lifted to the top.
                item.setPickedCount(count);
                index = mGoodsList.indexOf(item);
                refreshData(true);
                // A changed material count triggers a stock check for that material.
                if ("1".equals(item.getIsMaterial())) {
                    checkPmStock(item);
                }
            }
        });
    }

    /**
     * Changing the unit only changes how counts are shown and typed. Stored counts stay in the
     * base unit, and reCaculateData redraws the totals in the new unit.
     */
    private void showGoodsUnitPopWindow(final GoodsListBean item, final View view, final int goodsPosition) {
        DialogUtil.popupNew(item.getUnitList(), view, position -> {
            //更新单位
            String unit = item.getUnitList().get(position).getUnitName();
            if (!StringUtil.val(item.getStorageUnit()).equals(unit)) {
                item.setStorageUnit(unit);
                simpleAdapter.notifyItemChanged(goodsPosition);
                reCaculateData();
            }
        });
    }

    /**
     * The menu is built once on first use and reused. Its only entry opens the local settings
     * screen.
     */
    public void showPopView(View parentView) {
        if (popupWindow == null) {
            List<String> itemTexts = new ArrayList<>();
            itemTexts.add(Util.getString(R.string.location_checkgoods_local_setting));
            popupWindow = new HeadPopupWindow(itemTexts);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(pos -> {
                switch (pos) {
                    case 0:
                        final Intent intent = new Intent(getView().getActivity(),
                                DeliverySupplementaryInspectionSettingActivity.class);
                        getView().getActivity().startActivity(intent);
                        break;
                }
            });
        }
        popupWindow.show(parentView);
    }

    /**
     * Shows the scanned number and takes the order id and owner id from the response. Later box
     * and material calls read these fields.
     */
    private void setResponseData(DFResponse<OutStoreGoodsBean> response) {
        getView().setOrderNo(orderNo);
        mOrder = response.getResult().getData();
        if (mOrder != null) {
            //接口返回订单号
            orderId = mOrder.getOrderId();
            //接口返回货主
            ownerId = mOrder.getOwnerId();
        }
    }

    //货品条码查询
    private void getBarcodeAllGoods(final String barcode) {
        // Looks the scan up as a goods barcode in the order's warehouse. Goods found are filtered
        // by order owner and passed on for matching or selection. Without a goods hit, the scan is
        // tried as a batch number, then as an already scanned box, then through box verification.
        getView().showProgress(true);
        model.getGoodsDetail(barcode, mOrder.getWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                // The screen may be gone, or the order reset, while the request ran; both are
                // needed below.
                if (getView() == null || mOrder == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    //不是商品码，则用批次号查询
                    for (GoodsListBean item : mGoodsList) {
                        // First unfinished row whose batch number equals the scan ignoring case
                        // gets one more. A row already at its sell count is skipped.
                        if (!TextUtils.isEmpty(item.getBatchNo())
                                && item.getSellCount() > item.getPickedCount()
                                && item.getBatchNo().equalsIgnoreCase(barcode)) {
                            //该商品已经获取到数据了,扫描一次加一次
                            item.setPickedCount(DoubleUtil.doubleAdd(item.getPickedCount(), 1));
                            index = mGoodsList.indexOf(item);
                            item.setScanBarcoded(true);
                            refreshData(true);
                            return;
                        }
                    }
                    if (mGoodsList.size() == 0) {
                        return;
                    }
                    //判断是否是箱唛条码
                    List<String> boxNoList = mGoodsList.get(0).getBoxNoList();
                    // Box numbers are recorded on every row by addBoxGoods, so row 0's list is
                    // enough to detect a box scanned twice.
                    if (boxNoList != null && boxNoList.contains(barcode.toUpperCase())) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                        Util.playFail();
                    } else {
                        verifyBoxNo(barcode);
                    }
                } else {
                    List<ReceiveGoods> data = response.getResult().getData();
                    if (data != null && data.size() > 0) {
                        List<ReceiveGoods> showingData = new ArrayList<>();
                        /**
                         * 多条商品获取逻辑：
                         * 货主是主账号，取货主类型为0的商品
                         * 货主非主账号，取指定货主商品
                         */
                        for (ReceiveGoods goods : data) {
                            // When the order owner is the logged-in member, only goods with owner
                            // type 0 count. Otherwise only goods of that specific owner with a
                            // non-zero owner type count.
                            if (mOrder.getOwnerId().equals(DFCacheHelper.getMemberId())) {
                                //主账号
                                if (goods.getOwnerType() == 0) {
                                    showingData.add(goods);
                                }
                            } else {
                                //非主账号
                                if (goods.getOwnerType() != 0
                                        && goods.getOwnerId().equals(mOrder.getOwnerId())) {
                                    showingData.add(goods);
                                }
                            }
                        }
                        if (CollectionUtil.isEmpty(showingData)) {
                            ToastUtil.toastFail("发货单货主对应的货品不存在！", response.getContextId());
                        } else {
                            // An empty filtered list stops with a message. One or more goods
                            // continue to matching or to selection.
                            barcodeMoreGoodsToSelect(barcode, showingData);
                        }
                    } else {
                        //不是商品码，则用批次号查询
                        for (GoodsListBean item : mGoodsList) {
                            if (!TextUtils.isEmpty(item.getBatchNo())
                                    && item.getSellCount() > item.getPickedCount()
                                    && item.getBatchNo().equalsIgnoreCase(barcode)) {
                                //该商品已经获取到数据了,扫描一次加一次
                                item.setPickedCount(DoubleUtil.doubleAdd(item.getPickedCount(), 1));
                                index = mGoodsList.indexOf(item);
                                item.setScanBarcoded(true);
                                refreshData(true);
                                return;
                            }
                        }
                        if (mGoodsList.size() == 0) {
                            return;
                        }
                        //判断是否是箱唛条码
                        List<String> boxNoList = mGoodsList.get(0).getBoxNoList();
                        if (boxNoList != null && boxNoList.contains(barcode.toUpperCase())) {
                            PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                            Util.playFail();
                        } else {
                            verifyBoxNo(barcode);
                        }
                    }
                }
            }

            // Shows the server message when there is one and plays the fail sound in every case.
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
     * With one goods found, the first matching row with room is taken. A serial row opens serial
     * entry, an assist barcode is converted, and any other barcode adds 1. A full material row
     * still takes +1. With several goods found, the user chooses, and the barcode is kept for
     * onActivityResult.
     */
    private void barcodeMoreGoodsToSelect(String barcode, List<ReceiveGoods> browseList) {
        if (mGoodsList == null || mGoodsList.size() == 0)
            return;
        if (browseList.size() == 1) {
            // Set when a matching row is full. A later unfinished row of the same SKU returns
            // before this flag is read, so it only matters when every matching row is full.
            boolean isComplete = false;//此SKU是否完成品操作
            for (OutStoreGoodsBean.GoodsListBean bean1 : mGoodsList) {
                if (bean1.getSkuId().equals(browseList.get(0).getSkuId())) {
                    if (bean1.getPickedCount() < bean1.getSellCount()) {
                        if (bean1.getSkuBarcode() == null)
                            bean1.setSkuBarcode("");
                        if ("1".equals(bean1.getIsSn())) {
                            index = mGoodsList.indexOf(bean1);
                            String systemInterceptBarcode =
                                    InterceptUtil.getSystemInterceptBarcode(bean1.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept);
                            jumpSerialInput(systemInterceptBarcode, null);
                            return;
                        }
                        if (!TextUtils.isEmpty(bean1.getSkuBarcode())) {
                            List<String> barcodes = new ArrayList<>();
                            String[] split = bean1.getSkuBarcode().toUpperCase().split(",");
                            for (String s : split) {
                                barcodes.add(InterceptUtil.getSystemInterceptBarcode(s, systemGoodsBarcodeIntercept));
                            }
                            // The first stored barcode is the main one, and the rest are assist
                            // barcodes. With "A,B" a scan of B takes the conversion path, and a
                            // scan of A adds 1.
                            barcodes.remove(0);
                            if (barcodes.contains(barcode)) {
                                getAssistBarcodeConvert(barcode, bean1);
                                return;
                            }
                        }
                        // A plain barcode scan adds exactly one base unit.
                        bean1.setPickedCount(DoubleUtil.doubleAdd(bean1.getPickedCount(), 1));
                        index = mGoodsList.indexOf(bean1);
                        bean1.setScanBarcoded(true);
                        refreshData(true);
                        return;
                    } else {
                        // Material lines have no upper limit, so a full material line still takes
                        // the scan and triggers a stock check.
                        if ("1".equals(bean1.getIsMaterial())) {
                            bean1.setPickedCount(DoubleUtil.doubleAdd(bean1.getPickedCount(), 1));
                            index = mGoodsList.indexOf(bean1);
                            bean1.setScanBarcoded(true);
                            refreshData(true);
                            checkPmStock(bean1);
                            return;
                        }
                        isComplete = true;
                    }
                }
            }

            if (isComplete) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
                return;
            }
            //校验批次号
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (!TextUtils.isEmpty(bean.getBatchNo()) && bean.getSellCount() > bean.getPickedCount() && bean.getBatchNo().equalsIgnoreCase(barcode)) {
                    //与批次号相同
                    bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                    index = mGoodsList.indexOf(bean);
                    refreshData(true);
                    return;
                }
            }
            List<String> boxNoList = mGoodsList.get(0).getBoxNoList();
            if (boxNoList != null && boxNoList.contains(barcode.toUpperCase())) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                Util.playFail();
                return;
            }
            verifyBoxNo(barcode);
        } else {
            List<SelectGoodsBean> list = new ArrayList<>();
            for (ReceiveGoods bean : browseList) {
                ImageBean imageBean = null;
                if (!TextUtils.isEmpty(bean.getImgUrl()))
                    imageBean = GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class);
                // The selection entries carry the order's owner name for display.
                list.add(new SelectGoodsBean(imageBean, bean.getMainBarcode(), bean.getGoodsNo(),
                        bean.getGoodsName(), bean.getSkuId(), null, BarcodeUtil.baseBarcode(bean.getSkuBarcode()), null, bean.getSkuName(), null, null, mOrder.getOwnerName()));
            }
            // Remembered so onActivityResult can treat this barcode as an assist code or a batch
            // number after the choice.
            needSelectGoodsBarcode = barcode;
            SelectGoodsActivity.start(getView().getActivity(), list);
        }
    }

    /**
     * 重新计算确认/总数
     */
    private boolean reCaculateData() {
        // Sums picked and sell counts of non-material lines, converted to storage units in
        // multi-unit mode, and updates the count text and progress bar. It returns true when they
        // are equal: 3 picked of 4 shows "3/4", 75 percent, and false.
        checkAmount = 0;
        totalAmount = 0;
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            // Material lines are left out because they have no target quantity.
            if (!"1".equals(bean.getIsMaterial())) {
                if (allowSelectStorageUnit) {
                    checkAmount += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getPickedCount());
                    totalAmount += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getSellCount());
                } else {
                    checkAmount += bean.getPickedCount();
                    totalAmount += bean.getSellCount();
                }
            }
        }
        getView().setCheckedCount(CountUtil.countToStr(checkAmount) + "/" + CountUtil.countToStr(totalAmount));
        setProgressBar((float) (checkAmount / totalAmount) * 100);
        // This equality drives automatic confirmation in checkAndComfirm and the strict check at
        // manual confirm.
        return DoubleUtil.e(checkAmount, totalAmount);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped, so one tap cannot confirm or reset twice.
        if (!OnClickUtils.isFirstClick()) return;
        int id = v.getId();
        if (id == R.id.tv_reset) {
            showResetDialog();
        } else if (id == R.id.bt_confirm) {
            confirmOrder();
        }
    }

    /**
     * Validates counts, then creates the inspection log for the order. On success it announces and
     * shows success, prints labels when the setting asks for printing at completion, and resets
     * for the next order.
     */
    private void confirmOrder() {
        if (!verifyPickecCountIsEnough())
            return;
        if (mOrder == null)
            return;

        getView().showProgress(true);

        //-----------------------------扫描日志Start------------------------------

        model.createlog(orderNo, orderId, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<Object> result) {
                if (getView() == null)
                    return;
                DFSpeeckUtil.speeck(Util.getString(R.string.location_check_out_success));
                PrintUtil.toastMakeText(Util.getString(R.string.location_check_out_success));
                // The print rule must match the completion option exactly; the start option is
                // handled in dealData.
                if (settingBean.isPrintLabel() && settingBean.getPrintLabelOpp().equals("验货完成")) {
                    printLabel();
                }
                // The reset runs only on success. On error the order stays loaded so it can be
                // confirmed again.
                resetData();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null)
                    return;

                // Runs after success or error, so the scan field is enabled and focused again
                // either way.
                getView().showProgress(false);
                getView().getScanEdit().setEnabled(true);
                getView().getScanEdit().requestFocus();

            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (getView() == null)
                    return;
                if (errMsg != null)
                    PrintUtil.toastMakeText(errMsg);
            }
        });

    }

    /**
     * Each serial non-material line must have picked equal to sell, and as many serial pairs as
     * picked: sell 2, picked 2 with one pair fails. The list scrolls to the first failing line.
     * Under strict checking the totals must also match.
     */
    private boolean verifyPickecCountIsEnough() {
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            //外包材和非SN类型的验货数不一样不处理
            if (!"1".equals(bean.getIsMaterial()) && "1".equals(bean.getIsSn()))
                if (bean.getPickedCount() != bean.getSellCount() || (bean.getSnAndSn2List() == null || bean.getPickedCount() != bean.getSnAndSn2List().size())) {
                    PrintUtil.toastMakeText(bean.getGoodsName() + "(" + StringUtil.val(bean.getSkuName()) + ")" + Util.getString(R.string.location_serial_goods_picked_limit));
                    Util.playFail();
                    getView().getList().smoothScrollToPosition(mGoodsList.indexOf(bean));
                    return false;
                }
        }
        // Non-serial lines may be short when strict count checking is off.
        if (countStrictCheck) { //验货数量校验
            if (!reCaculateData()) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_picked_unequal_to_count));
                Util.playFail();
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one camera record for the outbound step from the device serial and the video start
     * time. It returns null when the camera function is off.
     */
    private List<CameraCommitBean> getCameraInfo() {
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> cameraCommitBeen = new ArrayList<>();
            CameraCommitBean commitBean = new CameraCommitBean();
            commitBean.setOperateStep("出库");//出库流程名字
            commitBean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());//deviceId
            CameraUtil.setCameraStands(settingBean, commitBean);
            commitBean.setStartTime(vedioStartTime);//开始时间
            cameraCommitBeen.add(commitBean);
            return cameraCommitBeen;
        }
        return null;
    }

    /**
     * Wraps one material line in a list for the list form below.
     */
    private void checkPmStock(OutStoreGoodsBean.GoodsListBean fixPackMaterialBean) {
        List<OutStoreGoodsBean.GoodsListBean> fixPackMaterialBeen = new ArrayList<>();
        fixPackMaterialBeen.add(fixPackMaterialBean);
        checkPmStock(fixPackMaterialBeen);
    }

    /**
     * Sends each material line's SKU, picked count and descriptive fields, with the current order
     * id, to the shared stock check. Nothing is sent without a loaded order.
     */
    private void checkPmStock(final List<OutStoreGoodsBean.GoodsListBean> fixPackMaterialBeans) {
        if (mOrder == null)
            return;
        List<CheckPmStockBean> checkPmStockBeen = new ArrayList<>();
        List<String> orderIds = new ArrayList<>();

        for (OutStoreGoodsBean.GoodsListBean bean : fixPackMaterialBeans) {
            checkPmStockBeen.add(new CheckPmStockBean(bean.getSkuId(), bean.getPickedCount(), bean.getSkuName(), bean.getGoodsNo(), bean.getGoodsName(), bean.getUnit(), bean.getSkuBarcode(), bean.getGoodsId(),bean.getIsPackageInfo()));
        }

        orderIds.add(mOrder.getOrderId());
        CheckPackMaterialStockHelper.checkPmStock(getView().getActivity(), checkPmStockBeen, orderIds);
    }

    /**
     * Returns the screen to the waiting-for-order state. Order fields, rows, pointer and batch
     * list are cleared, counters redrawn, and the hint and focus set for an order scan.
     */
    private void resetData() {
        mOrder = null;
        batchList = null;
        stockManagerClose = false;
        orderNo = null;
        mGoodsList.clear();
        simpleAdapter.notifyDataSetChanged();
        // -1 means no current row, so refreshData cannot move a row from the finished order.
        index = -1;
        reCaculateData();
        // With the list empty, reCaculateData leaves totalAmount at 0, so this shows "0/0".
        getView().setCheckedCount("0/" + CountUtil.countToStr(totalAmount));
        getView().setOrderNo("");
        getView().getLayoutProgress().setVisibility(View.GONE);//隐藏进度条
        getView().getButtonLayout().setVisibility(View.GONE);

        getView().getOrderTag().setText(Util.getString(R.string.location_out_order_tag));

        // Recomputed because verifyOrderSerialCheckEnable may have switched the restriction off
        // for the previous order's owner, type, shop or logistics.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT))) {
            String cfgValue = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_WAREHOUSE);
            unExistSeriaUnCheckOut = TextUtils.isEmpty(cfgValue) || (Arrays.asList(cfgValue.split(",")).contains(DFCacheHelper.getStore()));
        }

        Util.playSuccess();
        getView().getScanEdit().setHint(HintUtil.hint(Hint.SENDER, Hint.LOGISTIC, Hint.ASSOCIATED));
        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();//请求焦点
    }

    //重置功能
    private void showResetDialog() {
        // The reset runs only after the user confirms.
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_move_reset_promote), view -> resetData());
    }

    /**
     * 处理商品条码
     */
    private void dealGoodNo(String barcode) {
        // In batch mode the raw scan is tried as a batch number first. setBatchGoodsPickedCount
        // clears the mode and calls back here when no batch matches, so the scan is then read as a
        // goods code.
        if (lastBarcodeIsBatchNo) {
            isBatchNo(barcode);
            return;
        }
        lastBarcodeIsBatchNo = false;
        //截取条码
        String s = InterceptUtil.interceptBarcode(barcode);
        // With serial goods present, a QR code is split into serials instead of being matched as a
        // barcode.
        if (isContainSerizGoods && Util.isQrCode(s)) {
            analysisQrCode(s);
            return;
        }
        // Result codes used below: -1 no row, -3 main barcode, -2 serial, -99 every matching row
        // complete, -101 count would exceed the sell count. Any other value is the matched row.
        index = dealCode.barCodeIndex(getView().getActivity(), s, barcode, systemGoodsBarcodeIntercept, true);
        //未找到商品对应index=-1
        if (index == -1) {
            //非当前单箱号 或 箱号与SN码混合录入
            List<String> boxNoList = mGoodsList.get(0).getBoxNoList();
            if (boxNoList != null && boxNoList.contains(barcode.toUpperCase())) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                Util.playFail();
                return;
            }
            verifyBoxNo(barcode);
        } else if (index == -3) {//index=-3,该码为市面码，需要处理
            mainBarcodeLogic(s);
        } else if (index == -2) {//-2为序列号
            jumpSerialInput(s, null);
        } else if (index == -99) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
        } else if (index == -101) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
        } else {
            OutStoreGoodsBean.GoodsListBean goods = mGoodsList.get(index);
            // An assist barcode is converted to its unit quantity before it is added.
            if (dealCode.getIsAssistBarcode()) {
                getAssistBarcodeConvert(s, goods);
                return;
            }
            // The count is not changed here; this branch only marks the row as scanned and
            // refreshes it.
            goods.setScanBarcoded(true);
            refreshData(true);
        }
    }

    /**
     * 判断是否是市面码，如是市面码则分业务处理
     *
     * @param barcode barcode
     */
    private void mainBarcodeLogic(String barcode) {
        // Candidates are non-material lines with this main barcode and room left, plus material
        // lines with it. One candidate, or auto-assign on, takes the first. Several candidates of
        // one SKU also take the first. Several SKUs open selection with one entry per SKU.
        List<OutStoreGoodsBean.GoodsListBean> beanList = new ArrayList<>();
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if (!TextUtils.isEmpty(bean.getMainBarcode()) && bean.getMainBarcode().equalsIgnoreCase(barcode)) {
                if (!"1".equals(bean.getIsMaterial()) && (bean.getPickedCount() < bean.getSellCount()))
                    beanList.add(bean);
                else if ("1".equals(bean.getIsMaterial()))
                    beanList.add(bean);
            }
        }
        if (beanList.size() == 0) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
        } else if (beanList.size() == 1 || mainBarcodeAutoAssign) {
            OutStoreGoodsBean.GoodsListBean bean = beanList.get(0);
            // Serial candidates go to serial entry with their first barcode, since a main barcode
            // cannot identify a serial.
            if ("1".equals(bean.getIsSn())) {
                index = mGoodsList.indexOf(bean);
                String systemInterceptBarcode =
                        InterceptUtil.getSystemInterceptBarcode(bean.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept);
                jumpSerialInput(systemInterceptBarcode, bean);
            } else {
                bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                index = mGoodsList.indexOf(bean);
                bean.setScanBarcoded(true);
                refreshData(true);
            }
        } else {
            // goodsSet is shared with checkBoxGoods, so it is cleared before it is refilled with
            // the candidate SKUs.
            goodsSet.clear();
            for (OutStoreGoodsBean.GoodsListBean bean : beanList) {
                goodsSet.add(bean.getSkuId());
            }

            if (goodsSet.size() == 1) {
                OutStoreGoodsBean.GoodsListBean goods = beanList.get(0);
                if ("1".equals(goods.getIsSn())) {
                    index = mGoodsList.indexOf(goods);
                    String systemInterceptBarcode =
                            InterceptUtil.getSystemInterceptBarcode(goods.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept);
                    jumpSerialInput(systemInterceptBarcode, null);
                } else {
                    goods.setPickedCount(DoubleUtil.doubleAdd(goods.getPickedCount(), 1));
                    index = mGoodsList.indexOf(goods);
                    goods.setScanBarcoded(true);
                    refreshData(true);
                }
                return;
            }
            mList.clear();
            for (String id : goodsSet) {
                for (OutStoreGoodsBean.GoodsListBean bean : beanList) {
                    if (id.equals(bean.getSkuId())) {
                        ImageBean imageBean = null;
                        if (!TextUtils.isEmpty(bean.getImgUrl()))
                            imageBean = GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class);
                        mList.add(new SelectGoodsBean(imageBean, bean.getMainBarcode(),
                                bean.getGoodsNo(), bean.getGoodsName(),
                                bean.getSkuId(), null, bean.getSkuBarcode(), null, bean.getSkuName(), null, null, null));
                        // Only the first line of each SKU is offered, so the screen lists each SKU
                        // once. goodsSet is a HashSet, so the order of the choices is not fixed.
                        break;
                    }
                }
            }
            SelectGoodsActivity.start(getView().getActivity(), mList);
        }
    }

    /**
     * With flag true and index above 0, row index and row 0 swap places. If the old first row is
     * now complete, it swaps with the last unfinished row. Then the list scrolls to the top, the
     * success sound plays and automatic confirmation is checked. With flag false only row index is
     * redrawn, so several box rows can be updated before one final refresh.
     */
    private void refreshData(boolean flag) {
        // Example: [A,B,C,D] with index 2 gives [C,B,A,D]. If A is complete and D is open, the
        // search below finds D at 3 and the result is [C,B,D,A].
        if (mGoodsList.size() > 1 && index > 0 && flag) {
            OutStoreGoodsBean.GoodsListBean oldGoodsBean = mGoodsList.get(0);
            OutStoreGoodsBean.GoodsListBean goodsBean = mGoodsList.get(index);
            mGoodsList.remove(goodsBean);
            mGoodsList.add(0, goodsBean);
            mGoodsList.remove(oldGoodsBean);
            mGoodsList.add(index, oldGoodsBean);
            simpleAdapter.notifyItemChanged(index);
            // The old first row is compared for exact equality, so a row that is only partly
            // picked keeps its new position.
            if (oldGoodsBean.getPickedCount() == oldGoodsBean.getSellCount()) {
                //验货完成则放到最后
                //找到当前列表中最后一个未验货完成的商品并将当前已完成商品和该商品交换位置
                int indexOfinUnFinishedGoods = -1;
                // The search stops above 0 because row 0 now holds the row just scanned.
                for (int i = mGoodsList.size() - 1; i > 0; i--) {
                    if (mGoodsList.get(i) != oldGoodsBean && mGoodsList.get(i).getPickedCount() < mGoodsList.get(i).getSellCount()) {
                        indexOfinUnFinishedGoods = i;
                        break;
                    }
                }
                if (indexOfinUnFinishedGoods > 0) {
                    OutStoreGoodsBean.GoodsListBean unFinishedGoods = mGoodsList.get(indexOfinUnFinishedGoods);
                    mGoodsList.remove(oldGoodsBean);
                    mGoodsList.add(indexOfinUnFinishedGoods, oldGoodsBean);
                    mGoodsList.remove(unFinishedGoods);
                    mGoodsList.add(index, unFinishedGoods);
                    //刷新被交换位置的两个条目
                    simpleAdapter.notifyItemChanged(index);
                    simpleAdapter.notifyItemChanged(indexOfinUnFinishedGoods);
                }
            }
        }
        // Only full refreshes play the success sound and may confirm the order. Partial refreshes
        // leave that to the caller.
        if (flag) {
            getView().getList().smoothScrollToPosition(0);
            simpleAdapter.notifyItemChanged(0);
            Util.playSuccess();
            checkAndComfirm();
        } else {
            simpleAdapter.notifyItemChanged(index);
        }

        // The confirm and reset buttons show once any row has changed.
        getView().getButtonLayout().setVisibility(View.VISIBLE);
    }


    /**
     * 校验箱码
     *
     * @param barcode 条码
     */
    private void verifyBoxNo(final String barcode) {
        // Without box number rules the server is not asked. The scan goes to QR or serial checks
        // when serial goods exist, and to the batch check otherwise.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            if (isContainSerizGoods) {
                if (Util.isQrCode(barcode)) {
                    analysisQrCode(barcode);
                } else {
                    verifySeiz(barcode);
                }
            } else {
                isBatchNo(barcode);
            }
            return;
        }

        getView().showProgress(true);
        String s;
        // For one specific member name, and when interception by the trailing characters is
        // enabled, the box code is cut with the barcode rule before lookup. Otherwise it is sent
        // as scanned.
        if ("510828".equals(DFCacheHelper.getMemberName())) {
            s = InterceptUtil.interceptBarcode(barcode);
        } else if (InterceptUtil.interceptByCharacterAfter()) {
            s = InterceptUtil.interceptBarcode(barcode);
        } else {
            s = barcode;
        }
        model.getBoxGoodsInfos(s, ownerId, mOrder.getWarehouseId(), new DFHttpCallBack<DFResponse<List<BoxBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<BoxBean>> response) {
                if (getView() == null) {
                    return;
                }
                // A failed box lookup is not an error: the scan moves on to serial or batch
                // checks.
                if (response.getCode() != 200) {
                    if (isContainSerizGoods) {
                        verifySeiz(barcode);
                    } else {
                        isBatchNo(barcode);
                    }
                    return;
                }
                List<BoxBean> goodsMasterBeanList2 = response.getResult().getData();
                if (!CollectionUtil.isEmpty(goodsMasterBeanList2)) {
                    // Cleared before checkBoxGoods collects this box's serials.
                    boxSnList.clear();
                    List<BoxBean> goodsMasterBeanList3 = checkBoxGoods(goodsMasterBeanList2);
                    // A null result means checkBoxGoods has already shown why the box was refused.
                    if (goodsMasterBeanList3 != null) {
                        // Boxes holding serials are added only after the server accepts those
                        // serials.
                        if (!CollectionUtil.isEmpty(boxSnList)) {
                            validSnList(barcode, boxSnList, goodsMasterBeanList3);
                        } else {
                            addBoxGoods(barcode, goodsMasterBeanList3);
                        }
                    }
                } else if (isContainSerizGoods) {
                    verifySeiz(barcode);
                } else {
                    isBatchNo(barcode);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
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
     * Each box row fills order lines of the same SKU. Material box rows add their full quantity to
     * a material line. Other rows fill unfinished lines in order and carry any excess to the next
     * line of the SKU. A material box row with no line becomes a new material line. Every line
     * then records the box number and the first box id, material lines are stock checked, and the
     * view is refreshed.
     */
    private void addBoxGoods(String barcode, List<BoxBean> boxBeans) {
        List<OutStoreGoodsBean.GoodsListBean> materialBeans = new ArrayList<>();
        for (BoxBean br : boxBeans) {
            OutStoreGoodsBean.GoodsListBean checkedBean = null;
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (br.getSkuId().equals(bean.getSkuId())) {
                    // The outer test skips non-material lines when the box row is material, so
                    // material quantity never lands on a goods line.
                    if (("1".equals(bean.getIsMaterial())) || (br.getIsMaterial() != 1)) {
                        if (("1".equals(bean.getIsMaterial())) && (br.getIsMaterial() == 1)) {
                            bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), NumberUtil.parseDouble(br.getBoxCount())));
                            index = mGoodsList.indexOf(bean);
                            refreshData(false);
                            materialBeans.add(bean);
                            checkedBean = bean;
                            break;
                        } else {
                            if (bean.getPickedCount() < bean.getSellCount()) {
                                // Excess is carried over: box count 5 on a line with sell 3 and
                                // picked 1 fills it to 3 and leaves 3 for the next line of the
                                // SKU.
                                if (DoubleUtil.doubleAdd(bean.getPickedCount(), NumberUtil.parseDouble(br.getBoxCount())) > bean.getSellCount()) {
                                    br.setBoxCount(DoubleUtil.sub(NumberUtil.parseDouble(br.getBoxCount()), DoubleUtil.sub(bean.getSellCount(), bean.getPickedCount())) + "");
                                    bean.setPickedCount(bean.getSellCount());
                                } else {
                                    bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), NumberUtil.parseDouble(br.getBoxCount())));
                                    // A box row that fits completely is zeroed, so later lines of
                                    // the same SKU gain nothing from it.
                                    br.setBoxCount("0");
                                }
                                // The whole serial list of the box row is appended to the first
                                // line this row reaches. The lists are created on first use.
                                if (br.getSnInoutList() != null && checkedBean == null) {
                                    List<String> serialList;
                                    List<SerialAndSerial2Bean> snAndSn2List;

                                    if (bean.getSerialList() == null) {
                                        serialList = new ArrayList<>();
                                    } else {
                                        serialList = bean.getSerialList();
                                    }

                                    if (bean.getSnAndSn2List() == null) {
                                        snAndSn2List = new ArrayList<>();
                                    } else {
                                        snAndSn2List = bean.getSnAndSn2List();
                                    }
                                    for (BoxBean.SnBean sn : br.getSnInoutList()) {
                                        serialList.add(sn.getSn());
                                        snAndSn2List.add(new SerialAndSerial2Bean(sn.getSn(), sn.getSn2(), sn.getBatchNo()));
                                    }
                                    bean.setSerialList(serialList);
                                    bean.setSnAndSn2List(snAndSn2List);
                                }
                                index = mGoodsList.indexOf(bean);
                                // A partial refresh per line; the full refresh runs once at the
                                // end.
                                refreshData(false);
                                checkedBean = bean;
                            }
                        }
                    }
                }
            }
            // A material box row with no matching line becomes a new material line. Its picked
            // count is the box quantity, and it carries the first barcode and the order's ids.
            if ((checkedBean == null) && (br.getIsMaterial() == 1)) {
                OutStoreGoodsBean.GoodsListBean goodsListBean = new OutStoreGoodsBean.GoodsListBean();
                goodsListBean.setIsMaterial("1");
                goodsListBean.setGoodsName(br.getGoodsName());
                goodsListBean.setSkuName(br.getSkuName());
                goodsListBean.setUnit(br.getUnit());
                goodsListBean.setSkuId(br.getSkuId());
                goodsListBean.setOrderId(orderId);
                goodsListBean.setGoodsNo(br.getGoodsNo());
                goodsListBean.setSkuBarcode(br.getSkuBarcode().split(",")[0]);
                goodsListBean.setPickedCount(NumberUtil.parseDouble(br.getBoxCount()));
                goodsListBean.setOwnerId(mOrder.getOwnerId());
                mGoodsList.add(goodsListBean);
                simpleAdapter.notifyItemChanged(mGoodsList.size() - 1);
                // -1 keeps the final step from moving rows when only a new material line was
                // added.
                index = -1;
                materialBeans.add(goodsListBean);
            }
        }

        // The box number is recorded on every line, not only on the filled ones. That lets later
        // scans of the same box be caught by looking at row 0.
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            List<String> boxNos;
            List<String> boxIds;
            if (bean.getBoxNoList() == null) {
                boxNos = new ArrayList<>();
            } else {
                boxNos = bean.getBoxNoList();
            }
            if (bean.getBoxIdList() == null) {
                boxIds = new ArrayList<>();
            } else {
                boxIds = bean.getBoxIdList();
            }
            boxNos.add(barcode.toUpperCase());
            boxIds.add(boxBeans.get(0).getBoxId());
            bean.setBoxNoList(boxNos);
            bean.setBoxIdList(boxIds);
        }

        if (materialBeans.size() > 0) {
            checkPmStock(materialBeans);
        }
        Util.playSuccess();
        // A filled line triggers a full refresh, which also checks confirmation. Otherwise only
        // the confirmation check runs.
        if (index > -1) {
            refreshData(true);
        } else {
            checkAndComfirm();
        }
    }

    /**
     * Asks the server about the box's serials in the order's owner and warehouse. Known serials
     * are checked for status, warehouse and lock before the box is added. With no details
     * returned, the box is refused when the restriction is on and the type includes "1", and added
     * otherwise.
     */
    private void validSnList(String barcode, List<String> snList, List<BoxBean> boxBeans) {
        getView().showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(snList, mOrder.getOwnerId(), mOrder.getWarehouseId(),
                new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                        if (response.getCode() == 200) {
                            List<SerizDetailBean> serizDetailBeans = response.getResult().getData();
                            if (serizDetailBeans != null && serizDetailBeans.size() != 0) {
                                checkSnAvailable(serizDetailBeans, barcode, boxBeans);
                                return;
                            }
                            if (unExistSeriaUnCheckOut && judgeSerialType.contains("1")) {
                                PrintUtil.toastMakeText(Util.getString(df.jky.pda.common.R.string.common_add_serial_serial_no) + StringUtil.listToString(serialList) + Util.getString(df.jky.pda.common.R.string.common_add_serial_serial_no_existed));
                                Util.playFail();
                            } else {
                                addBoxGoods(barcode, boxBeans);
                            }
                        } else {
                            PrintUtil.toastMakeText(ResponseUtil.error(response));
                            Util.playFail();
                        }
                    }

                    @Override
                    public void onError(String msg) {

                        Util.playFail();

                        PrintUtil.toastMakeText(msg);
                    }

                    @Override
                    public void onComplete() {
                        // Hides the progress indicator whatever the outcome.
                        getView().showProgress(false);
                    }
                });
    }

    /**
     * With the restriction on, each serial must have a residual of 1 or a status the configured
     * type allows, must not belong to another warehouse (compared ignoring case) and must not be
     * locked. Without it, only the warehouse and the lock are checked. The first failing serial
     * stops the box.
     */
    private void checkSnAvailable(final List<SerizDetailBean> serizBeans, String barcode, List<BoxBean> boxBeans) {
        if (unExistSeriaUnCheckOut) {
            for (SerizDetailBean serizDetailBean : serizBeans) {
                // A residual of exactly 1 always passes. Other residuals pass only when
                // SnStatusUtil allows them for the configured type.
                if (NumberUtil.parseFloat(serizDetailBean.getResidualQuantity()) != 1 && !SnStatusUtil.snEnabledOut(judgeSerialType, serizDetailBean.getResidualQuantity())) {//序列号数量不为1且状态不允许出库
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(df.jky.pda.common.R.string.common_add_serial_serial_no) + serizDetailBean.getSerialNo() + SnStatusUtil.getStatusText(serizDetailBean.getResidualQuantity()));
                    return;
                }
                if (!TextUtils.isEmpty(serizDetailBean.getWarehouseId()) && !mOrder.getWarehouseId().equalsIgnoreCase(serizDetailBean.getWarehouseId())) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(df.jky.pda.common.R.string.common_add_serial_serial_no) + serizDetailBean.getSerialNo() + Util.getString(df.jky.pda.common.R.string.common_sn_belongto_other_goods));
                    return;
                }
                if (serizDetailBean.getLockedStatus() == 1) {
                    Util.playFail();
                    PrintUtil.toastMakeText("【" + serizDetailBean.getSerialNo() + "】" + Util.getString(df.jky.pda.common.R.string.common_serial_prohibited_out_of_stock));
                    return;
                }
            }
            // Reached only when every serial passed, so the whole box is added at once.
            addBoxGoods(barcode, boxBeans);
        } else {
            for (SerizDetailBean serizDetailBean : serizBeans) {
                if (!TextUtils.isEmpty(serizDetailBean.getWarehouseId()) && !mOrder.getWarehouseId().equals(serizDetailBean.getWarehouseId())) {
                    Util.playFail();
                    PrintUtil.toastMakeText("【" + serizDetailBean.getSerialNo() + "】" + Util.getString(df.jky.pda.common.R.string.common_sn_belongto_other_goods));
                    return;
                }
                if (serizDetailBean.getLockedStatus() == 1) {
                    Util.playFail();
                    PrintUtil.toastMakeText("【" + serizDetailBean.getSerialNo() + "】" + Util.getString(df.jky.pda.common.R.string.common_serial_prohibited_out_of_stock));
                    return;
                }
            }
            addBoxGoods(barcode, boxBeans);
        }
    }


    /**
     * 判断是否是批次
     *
     * @param barcode 扫描的条码
     */
    private void isBatchNo(String barcode) {
        StringBuilder skuIds = new StringBuilder();
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if ("1".equals(bean.getIsBatch()) && !"1".equals(bean.getIsSn())) { //批次
                if (TextUtils.isEmpty(skuIds.toString())) {
                    skuIds.append(bean.getSkuId());
                } else {
                    skuIds.append(",").append(bean.getSkuId());
                }
            }
        }
        // The scan is matched against the batch numbers of the rows.
        setBatchGoodsPickedCount(barcode);
    }

    /**
     * 批次条码匹配商品批次号，匹配到的商品已拣数量加1
     *
     * @param barcode 条码
     */
    private void setBatchGoodsPickedCount(String barcode) {

        // Takes the first batch-managed row whose batch number equals the scan ignoring case, even
        // a full one. A match adds 1 and switches to batch mode, or opens serial entry for serial
        // rows. With no match, batch mode is cleared and the scan retried as goods, or it is
        // checked as a trace code when allowed, or rejected.
        OutStoreGoodsBean.GoodsListBean bean = null;
        for (OutStoreGoodsBean.GoodsListBean listBean : mGoodsList) {
            if ("1".equals(listBean.getIsBatch()) && StringUtil.val(listBean.getBatchNo()).equalsIgnoreCase(barcode)) { //批次
                bean = listBean;
                break;
            }
        }
        if (bean != null) {
            // Limit check: picked 3 of sell 3 is refused before anything changes.
            if ((bean.getPickedCount() + 1d) > bean.getSellCount()) { //已拣数量加1后超过销售数量
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                        Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                return;
            }
            if ("1".equals(bean.getIsSn())) { //序列号商品
                jumpSerialInput(bean.getSkuBarcode(), bean);
                return;
            }
            index = mGoodsList.indexOf(bean);
            bean.setPickedCount(bean.getPickedCount() + 1d);
            refreshData(true);
            // The next scan will be tried as a batch number first, which suits scanning one batch
            // label repeatedly.
            lastBarcodeIsBatchNo = true;
        } else {
            if (lastBarcodeIsBatchNo) { //上一次扫码是批次码,这次正常校验商品
                lastBarcodeIsBatchNo = false;
                // The flag is cleared first, so dealGoodNo does not send the scan straight back
                // here and the calls cannot loop.
                dealGoodNo(barcode);
            } else {
                // 判断是否允许扫溯源码
                if (!unExistSeriaUnCheckOut && GrayScaleCache.isTraceSourceCode()) {
                    checkSerialNo(barcode);
                    return;
                }
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                        Util.getString(R.string.location_post_trade_goods_no_find));
            }
        }
    }

    /**
     * Validates a box lookup. Every box row's SKU must be on the order, and no box serial may
     * already be recorded. Rows of one SKU are merged into one with the summed count, and each
     * merged non-material count must fit the SKU's remaining quantity. It returns the merged rows,
     * or null after showing the reason.
     */
    private List<BoxBean> checkBoxGoods(List<BoxBean> boxBeans) {
        goodsSet.clear();
        boolean skuContain;
        for (BoxBean br : boxBeans) {
            skuContain = false;
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (br.getSkuId().equals(bean.getSkuId())) {
                    skuContain = true;
                }
                // Serials of the box are collected into boxSnList for the later server check, and
                // each is tested against lines that already hold serials.
                if (br.getSnInoutList() != null && br.getIsSn() == 1) { //包含序列号
                    for (BoxBean.SnBean snBean : br.getSnInoutList()) {
                        if (bean.getSerialList() != null) {
                            if (isSnRepeat(bean, snBean.getSn())) {
                                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", snBean.getSn() + Util.getString(R.string.common_add_sn_sn_scaned));
                                return null;
                            }
                        }
                        boxSnList.add(snBean.getSn());
                    }
                }
            }

            if (!skuContain) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                        Util.getString(R.string.location_post_trade_goods_no_find));
                return null;
            }
        }

        // 按SKU合并箱内数量
        List<BoxBean> resultBeans = new ArrayList<>();
        // The first row of each SKU keeps the sum: rows for SKU X with 2 and 3 become one row with
        // 5. The merged row is one of the server's own objects.
        for (BoxBean boxGoodsBean : boxBeans) {
            goodsSet.add(boxGoodsBean.getSkuId());
        }

        for (String skuId : goodsSet) {
            BoxBean boxGoodsBean1 = null;
            for (BoxBean boxGoodsBean : boxBeans) {
                if (skuId.equals(boxGoodsBean.getSkuId())) {
                    if (boxGoodsBean1 == null) {
                        boxGoodsBean1 = boxGoodsBean;
                    }
                    if (!boxGoodsBean1.equals(boxGoodsBean)) {
                        boxGoodsBean1.setBoxCount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(boxGoodsBean1.getBoxCount()), NumberUtil.parseDouble(boxGoodsBean.getBoxCount())) + "");
                    }
                }
            }
            resultBeans.add(boxGoodsBean1);
        }

        for (BoxBean boxGoodsBean1 : resultBeans) {
            if (boxGoodsBean1.getIsMaterial() != 1) {
                // 该SKU的剩余待拣数量
                double skuCount = 0;
                for (OutStoreGoodsBean.GoodsListBean listBean : mGoodsList) {
                    if (boxGoodsBean1.getSkuId().equals(listBean.getSkuId()) && !"1".equals(listBean.getIsMaterial())) {
                        skuCount = DoubleUtil.doubleAdd(skuCount, DoubleUtil.sub(listBean.getSellCount(), listBean.getPickedCount()));
                    }
                }
                if (skuCount < NumberUtil.parseDouble(boxGoodsBean1.getBoxCount())) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                            Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                    return null;
                }
            }
        }
        return resultBeans;
    }

    /**
     * Cuts the serial part from the scan and checks it with the server for the order's owner and
     * warehouse. Returned details go to verifySerialIsExist. A 500 reply or an empty result sends
     * the scan to the batch check, and other errors show the server message.
     */
    private void verifySeiz(final String code) {
        List<String> snList = new ArrayList<>();
        final String barcode = InterceptUtil.interceptSnBarcode(code);
        if (TextUtils.isEmpty(barcode)) {
            isBatchNo(barcode);
            return;
        }

        snList.add(barcode);

        // A local copy, so the order cannot change between the null check and the request.
        OutStoreGoodsBean mOrder = this.mOrder;
        if (mOrder == null) {
            return;
        }
        getView().showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(snList, mOrder.getOwnerId(), mOrder.getWarehouseId(),
                new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response.getCode() != 200) {
                            // Code 500 is read as "not a serial", so the scan is tried as a batch
                            // number instead of raising an error.
                            if (response.getCode() == 500) {
                                isBatchNo(barcode);
                            } else {
                                ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                            }
                            return;
                        }
                        List<SerizDetailBean> data = response.getResult().getData();
                        if (!CollectionUtil.isEmpty(data)) {
                            verifySerialIsExist(data, barcode);
                        } else {
                            isBatchNo(barcode);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        PrintUtil.toastMakeText(msg);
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
     * Orders lines by ascending goods sequence number. dealData uses it when the goods number
     * setting is on.
     */
    public static class ComparatorSort implements Comparator<OutStoreGoodsBean.GoodsListBean> {

        @Override
        public int compare(OutStoreGoodsBean.GoodsListBean o1, OutStoreGoodsBean.GoodsListBean o2) {

            if (o1.getGoodsSeq() > o2.getGoodsSeq()) {
                return 1;
            } else if (o1.getGoodsSeq() < o2.getGoodsSeq()) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * 验证序列号是否存在
     */
    private void verifySerialIsExist(List<SerizDetailBean> serizDetailBeans, String oldBarcode) {
        // Uses the first returned detail. It must pass the residual and lock checks. It is then
        // added to the first serial row of its SKU in the order's warehouse, or in any warehouse
        // when the detail has none. Batch-managed rows are handed to singleVerifySnAndBatch. A
        // scan matching no row falls through to the batch check.
        if (!CollectionUtil.isEmpty(serizDetailBeans)) {
            SerizDetailBean serizDetailBean = serizDetailBeans.get(0);

            // Under restriction type "2" only a serial with residual exactly 1 may go out.
            if (unExistSeriaUnCheckOut && judgeSerialType.contains("2") && NumberUtil.parseFloat(serizDetailBean.getResidualQuantity()) != 1) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.common_add_serial_serial_no) + serizDetailBean.getSerialNo() + Util.getString(R.string.common_add_serial_serial_out));
                return;
            }
            if (serizDetailBean.getLockedStatus() == 1) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", serizDetailBean.getSerialNo() + Util.getString(R.string.common_serial_prohibited_out_of_stock));
                return;
            }

            for (int i = 0; i < mGoodsList.size(); i++) {
                OutStoreGoodsBean.GoodsListBean temp = mGoodsList.get(i);
                if (!"1".equals(temp.getIsSn())) {
                    continue;
                }
                if (StringUtil.val(temp.getSkuId()).equals(serizDetailBean.getSkuId())) {
                    if (mOrder.getWarehouseId().equals(serizDetailBean.getWarehouseId()) || TextUtils.isEmpty(serizDetailBean.getWarehouseId())) {

                        if ("1".equals(temp.getIsBatch())) {
                            singleVerifySnAndBatch(serizDetailBean);
                            return;
                        }

                        List<String> tempSerialList = temp.getSerialList();
                        List<String> tempcurrentSerialList = temp.getCurrentSnList();

                        // A repeat is caught by the raw scan, the serial number or the second
                        // serial, each compared ignoring case.
                        boolean repetitionList = StringUtil.containsIgnoreCase(tempSerialList, oldBarcode)
                                || StringUtil.containsIgnoreCase(tempSerialList, serizDetailBean.getSerialNo())
                                || StringUtil.containsIgnoreCase(tempSerialList, serizDetailBean.getSerialNo2());

                        if (repetitionList) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_serial_exist));
                            return;
                        }
                        if (temp.getSellCount() == temp.getPickedCount()) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
                            return;
                        }

                        if (tempSerialList == null || tempSerialList.size() == 0) {
                            tempSerialList = new ArrayList<>();
                        }
                        if (tempcurrentSerialList == null || tempSerialList.size() == 0) {
                            tempcurrentSerialList = new ArrayList<>();
                        }
                        List<SerialAndSerial2Bean> serialBeans;
                        if (temp.getSnAndSn2List() == null) {
                            serialBeans = new ArrayList<>();
                        } else {
                            serialBeans = temp.getSnAndSn2List();
                        }

                        // The raw scan goes into the serial lists, while the pair list stores the
                        // server's serial, second serial and batch.
                        temp.setLastDeal(true);
                        temp.setPickedCount(DoubleUtil.doubleAdd(temp.getPickedCount(), 1));
                        tempSerialList.add(oldBarcode);
                        tempcurrentSerialList.add(oldBarcode);
                        serialBeans.add(new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo()));
                        temp.setSerialList(tempSerialList);
                        temp.setSnAndSn2List(serialBeans);
                        // The current count mirrors the new picked count, so later QR staging in
                        // addQrCode starts from the right value.
                        temp.setCurrentPickedCount(temp.getPickedCount());
                        temp.setCurrentSnList(tempcurrentSerialList);
                        index = i;
                        temp.setScanBarcoded(true);
                        refreshData(true);
                        return;
                    }
                }
            }
        }
        isBatchNo(oldBarcode);
    }


    /**
     * Confirms automatically when the picked total equals the sell total. Otherwise it does
     * nothing.
     */
    private void checkAndComfirm() {
        if (!reCaculateData()) {
            return;
        }

        confirmOrder();
    }

    /**
     * Loads an order by the scanned number. The serial and gift flags are reset first so dealData
     * can set them again for this order. Orders with no lines are refused. An address or logistics
     * change shows a prompt before loading. A 500 reply opens the exception dialog, and other
     * failures show a toast.
     */
    private void getOrderInfo(final String number) {
        getView().showProgress(true);
        model.getOrderInfoBySupplementary(number, new DFHttpCallBack<DFResponse<OutStoreGoodsBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<OutStoreGoodsBean> response) {
                if (getView() == null) {
                    return;
                }
                isContainSerizGoods = false;
                isContainGift = false;
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    // Cleared here and set again in batchListGoodsToGoods if any line has skuId
                    // "0".
                    stockManagerClose = false;
                    getView().getLayoutProgress().setVisibility(View.VISIBLE);
                    if (response.getResult().getData().getGoodsList().isEmpty()) {
                        ToastUtil.toastFail(Util.getString(R.string.location__order_no_goods_data_promote), response.getResult().getContextId());
                    } else {
                        if (response.getResult().getData().getOrderInfoUpdateResponse() != null) {
                            AddrAndLogsticBean addrAndLogsticBean = response.getResult().getData().getOrderInfoUpdateResponse();
                            // Loading waits for the prompt: confirming continues into dealData,
                            // and cancelling resets the screen.
                            if (addrAndLogsticBean.isAddressAndLogisticUpdate() || addrAndLogsticBean.isLogisticUpdate()) {
                                showAddrOrLogsticUpdatePromote(addrAndLogsticBean, number, response);
                                Util.playFail();
                                return;
                            }
                        }
                        dealData(number, response);
                    }
                } else if (response.getCode() == 500) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", ResponseUtil.error(response));
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onComplete() {
                // This override does not call the parent's onComplete, unlike the others in this
                // class.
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

    /**
     * Handles a trace code. A code already recorded on a serial line is refused. The server's
     * details must then match serial lines of the first returned SKU that have room and a batch
     * equal to one of the returned batches. One match is filled directly; several open a batch
     * choice dialog.
     */
    private void checkSerialNo(String result) {
        for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
            // Only serial lines that already hold serials are checked for the repeat.
            if (!("1".equals(temp.getIsSn()) && temp.getSerialList() != null && isSnRepeat(temp, result))) {
                continue;
            }
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", result + Util.getString(R.string.common_add_sn_sn_scaned));
            return;
        }

        getView().showProgress(true);
        CommonPresenter.checkSerialNo(getView().getActivity(), result, mOrder.getOwnerId(), mOrder.getWarehouseId(), new CallBack<List<CheckSerialBean>>() {

            @Override
            public void onSuccess(List<CheckSerialBean> serialBeanList) {
                getView().showProgress(false);
                if (!CollectionUtil.isEmpty(serialBeanList)) {
                    List<OutStoreGoodsBean.GoodsListBean> tempDataBeans = new ArrayList<>();
                    CheckSerialBean bean = serialBeanList.get(0);

                    for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
                        if ("1".equals(temp.getIsSn()) && temp.getSkuId().equals(bean.getSkuId())) {
                            // A line qualifies only if one more unit still fits its sell count.
                            if (temp.getPickedCount() + 1 <= temp.getSellCount()) {
                                for (CheckSerialBean checkSerialBean : serialBeanList) {
                                    // Batch numbers are compared ignoring case, and StringUtil.val
                                    // is applied to both sides before comparing.
                                    if (!StringUtil.val(temp.getBatchNo()).equalsIgnoreCase(StringUtil.val(checkSerialBean.getBatchNo()))) {
                                        continue;
                                    }
                                    tempDataBeans.add(temp);
                                    break;
                                }
                            }
                        }
                    }

                    if (!CollectionUtil.isEmpty(tempDataBeans)) {

                        if (tempDataBeans.size() == 1) {
                            addTraceSourceCode(tempDataBeans.get(0), result);
                        } else {
                            // The chosen line receives the code; closing the dialog without a
                            // choice adds nothing.
                            DialogUtil.showBatch(getView().getActivity(), tempDataBeans, (BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
                                OutStoreGoodsBean.GoodsListBean temp = tempDataBeans.get(position);
                                addTraceSourceCode(temp, result);
                            });
                        }
                    } else {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                    }

                } else {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                getView().showProgress(false);
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
            }
        });
    }

    /**
     * The scan is stored as the serial with no second serial, under the line's batch. The
     * current count is copied after the increment, so it equals the new total: picked 2 becomes 3
     * and current becomes 3.
     */
    private void addTraceSourceCode(OutStoreGoodsBean.GoodsListBean temp, String checkSerial) {
        List<String> tempSerialList;
        List<String> tempcurrentSerialList;
        List<SerialAndSerial2Bean> serialBeans;

        if (temp.getSerialList() != null) {
            tempSerialList = temp.getSerialList();
        } else {
            tempSerialList = new ArrayList<>();
        }
        if (temp.getCurrentSnList() != null) {
            tempcurrentSerialList = temp.getCurrentSnList();
        } else {
            tempcurrentSerialList = new ArrayList<>();
        }
        if (temp.getSnAndSn2List() != null) {
            serialBeans = temp.getSnAndSn2List();
        } else {
            serialBeans = new ArrayList<>();
        }

        tempSerialList.add(checkSerial);
        tempcurrentSerialList.add(checkSerial);
        serialBeans.add(new SerialAndSerial2Bean(checkSerial, null, temp.getBatchNo()));
        temp.setSerialList(tempSerialList);
        temp.setSnAndSn2List(serialBeans);
        temp.setPickedCount(DoubleUtil.doubleAdd(temp.getPickedCount(), 1));
        temp.setCurrentPickedCount(temp.getPickedCount());
        temp.setCurrentSnList(tempcurrentSerialList);
        // The index is set so refreshData lifts this line to the top.
        index = mGoodsList.indexOf(temp);
        temp.setScanBarcoded(true);
        refreshData(true);
    }

    /**
     * Sets up a loaded order. It derives the video start time, takes and optionally sorts the
     * lines, splits multi-batch lines, records number and order, sets the scan hint and order tag,
     * and narrows the serial restriction for this order. Gift lines then go through gift splitting
     * and unit conversion before loadData; otherwise loadData runs directly. Labels print here
     * when the setting asks for printing at the start.
     */
    private void dealData(String number, DFResponse<OutStoreGoodsBean> response) {
        autoFinishHideGoodsList.clear();
        if (response.getResult().getData() == null) {
            return;
        }
        vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId()); //用于视频配货
        // The server's list becomes mGoodsList itself, so later splitting and reordering change
        // the response's data.
        mGoodsList = response.getResult().getData().getGoodsList();
        if (settingBean.isShowGoodsNumber()) {
            // 按商品序号排列
            Collections.sort(mGoodsList, new ComparatorSort());
        }
        batchList = response.getResult().getData().getBatchInfoList(); //单据上缓存的
        if (batchList == null && response.getResult().getData().getBatchList() != null) {
            batchList = response.getResult().getData().getBatchList(); //总表里面的
        }
        // Must run before the flags below are read, because it sets isContainSerizGoods,
        // stockManagerClose and isContainGift.
        batchListGoodsToGoods();

        orderNo = number;

        mOrder = response.getResult().getData();
        // Scan-only rules are looked up for this order's owner and warehouse.
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("5", mOrder.getOwnerId(), mOrder.getWarehouseId());
        setResponseData(response);

        if (!stockManagerClose) {
            getView().getScanEdit().setHint(Util.getString(R.string.location_scan_goods_box_barcode));
        }

        Util.playSuccess();

        setOrderTag(response.getResult().getData());

        getView().getButtonLayout().setVisibility(View.VISIBLE);
        // Runs after mOrder is set, because the owner, type, shop and logistics checks read it.
        verifyOrderSerialCheckEnable();
        // 出库判断是否含有赠品
        if (isContainGift) {
            giftGoodsDeal();
        } else {
            loadData();
        }

        if (settingBean.isPrintLabel() && settingBean.getPrintLabelOpp().equals("开始验货")) {
            printLabel();
        }
    }

    /**
     * Builds one label request per line, with print count from the sell count plus SKU, batch,
     * goods number and spec. Under the print-all rule every line is included. Otherwise only lines
     * whose outer SKU is set and differs from the base barcode are. Nothing is sent when no line
     * qualifies.
     */
    private void printLabel() {
        List<PrintBarCodeBean> goodsBeans = new ArrayList<>();
        if (settingBean.getPrintLabelRules().equals("打印全部")) {
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                PrintBarCodeBean bean = new PrintBarCodeBean();
                bean.setSkuId(goodsListBean.getSkuId());
                bean.setPrintCount(PrintTagManager.getPrintCount(goodsListBean.getSellCount()));
                bean.setBatchNo(goodsListBean.getBatchNo());
                bean.setGoodsNo(goodsListBean.getGoodsNo());
                bean.setSkuName(goodsListBean.getSkuName());
                goodsBeans.add(bean);
            }
        } else {
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                if (!TextUtils.isEmpty(goodsListBean.getOuterSku()) && !goodsListBean.getOuterSku().equals(BarcodeUtil.baseBarcode(goodsListBean.getSkuBarcode()))) {
                    PrintBarCodeBean bean = new PrintBarCodeBean();
                    bean.setSkuId(goodsListBean.getSkuId());
                    bean.setPrintCount(PrintTagManager.getPrintCount(goodsListBean.getSellCount()));
                    bean.setBatchNo(goodsListBean.getBatchNo());
                    bean.setGoodsNo(goodsListBean.getGoodsNo());
                    bean.setSkuName(goodsListBean.getSkuName());
                    goodsBeans.add(bean);
                }
            }
        }
        if (!CollectionUtil.isEmpty(goodsBeans)) {
            printTagManager.receiptPrint(goodsBeans, null);
        }
    }

    /**
     * Final step of loading. Each line's stored serial pairs are copied into its serial lists.
     * Not-check lines are auto-completed and may be hidden. The list is then given to the adapter,
     * after fetching unit lists in multi-unit mode.
     */
    private void loadData() {
        for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
            if (temp.getSkuBarcode() == null) {
                temp.setSkuBarcode("");
            }
            if (temp.getSnList() != null) {
                // The server's pairs become the line's pair list, and their first serials become
                // the plain serial list used for repeat checks.
                temp.setSnAndSn2List(temp.getSnList());
                temp.setSerialList(getSn2List(temp.getSnList(), false));
            }
            // Serial lines are never auto-completed, so their serials are always scanned.
            if (!TextUtils.isEmpty(goodsNotCheckGoodTypes) && !"1".equals(temp.getIsSn())) {
                //验货免验判断，有序列号商品不进判断验货免验
                if (goodsNotCheckUtil.matchGoodsNotCheck(temp.getGoodsAttr(), temp.getIsGift(), notCheckType)) {
                    //增加已验货数量
                    if (temp.getSellCount() > 0) {
                        // A zero sell count leaves picked at 0 but still lists the line as
                        // auto-completed.
                        temp.setPickedCount(temp.getSellCount());
                    }
                    autoFinishHideGoodsList.add(temp);
                }
            }
        }
        if (autoFinishHideGoodsList.size() > 0) {
            // If every line matched the not-check rules, none is hidden, so the screen is never
            // empty.
            if (autoFinishHideGoodsList.size() == mGoodsList.size()) {
                autoFinishHideGoodsList.clear();
            } else {
                //移除不验货的商品
                if (notCheckType.contains("2")) {
                    // Hiding needs the not-check type to contain "2". Otherwise the lines stay
                    // visible but already complete.
                    mGoodsList.removeAll(autoFinishHideGoodsList);
                } else {
                    autoFinishHideGoodsList.clear();
                }
            }
        }

        // In multi-unit mode the adapter gets the list only after the unit lists arrive, so rows
        // are never drawn without their units.
        if (!allowSelectStorageUnit) {
            simpleAdapter.setNewData(mGoodsList);
            reCaculateData();
        } else {
            Set<String> skuIds = new HashSet<>(16);
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                skuIds.add(goodsListBean.getSkuId());
            }
            getGoodsInfosBySkuIds(StringUtil.listToString(skuIds));
        }
    }

    /**
     * Fetches unit info for the given SKUs, groups it by SKU and sets each line's assist unit text
     * from its sell count and unit. onComplete runs loadData whether or not the request succeeded,
     * so loading continues even without unit text.
     */
    private void assistUnitListConvert(String skuIds) {
        CommonModel.getAssistUnitListConvert(skuIds, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                Set<String> orderSkuIds = new HashSet<>();
                List<ErpSkuUnitInfo> list = response.getResult().getData();
                if (list == null || list.size() <= 0) {
                    return;
                }
                for (ErpSkuUnitInfo unitInfo : list) {
                    orderSkuIds.add(unitInfo.getSkuId());
                }
                // The map is sized to the number of SKUs returned and gets one list per SKU before
                // filling.
                Map<String, List<ErpSkuUnitInfo>> erpSkuUnitInfoMap = new HashMap<>(orderSkuIds.size());
                for (String skuId : orderSkuIds) {
                    erpSkuUnitInfoMap.put(skuId, new ArrayList<>());
                }
                for (ErpSkuUnitInfo unitInfo : list) {
                    List<ErpSkuUnitInfo> unitInfoList = erpSkuUnitInfoMap.get(unitInfo.getSkuId());
                    if (unitInfoList != null) {
                        unitInfoList.add(unitInfo);
                    }
                }
                for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                    // A line whose SKU has no unit info gets a null list from the map.
                    String unitAssistShow = UnitAssistShowUtil.calcUnitShow(erpSkuUnitInfoMap.get(goodsListBean.getSkuId()), BigDecimal.valueOf(goodsListBean.getSellCount()), goodsListBean.getUnit());
                    goodsListBean.setUnitAssistShow(unitAssistShow);
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                loadData();
            }
        });
    }

    /**
     * 商品按照批次信息重新赋值
     */
    private void batchListGoodsToGoods() {

        // 将含有多个批次的商品按批次进行拆分
        List<OutStoreGoodsBean.GoodsListBean> mGoodsBeans = new ArrayList<>();
        // Prepares lines: a blank barcode becomes "", the image JSON is parsed, and the per-order
        // flags are set. A single batch is copied onto its line, with the position shown as
        // "(name)xcount". Lines with several batches are split into one line per batch, sorted by
        // batch number with the no-batch line last. Gift counts are spread over the split lines,
        // which are appended to the end.
        for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
            if (TextUtils.isEmpty(goodsListBean.getSkuBarcode())) {
                goodsListBean.setSkuBarcode("");
            }
            goodsListBean.setImg(GsonUtil.fromJson(goodsListBean.getImgUrl(), ImageBean.class));
            if ("1".equals(goodsListBean.getIsSn())) {
                isContainSerizGoods = true;
            }
            // skuId "0" marks a line without stock management and switches the whole order into
            // that mode.
            if ("0".equals(goodsListBean.getSkuId())) {
                stockManagerClose = true;
            }
            if (goodsListBean.getIsGift() == 1) {
                isContainGift = true;
            }
            if (goodsListBean.getBatchList() != null) {
                if (goodsListBean.getBatchList().size() == 1) {
                    goodsListBean.setBatchNo(goodsListBean.getBatchList().get(0).getBatchNo());
                    goodsListBean.setBatchId(goodsListBean.getBatchList().get(0).getBatchId());
                    goodsListBean.setPositionId(goodsListBean.getBatchList().get(0).getPositionId());
                    if (!TextUtils.isEmpty(goodsListBean.getBatchList().get(0).getPositionName())) {
                        goodsListBean.setPositionName("(" + goodsListBean.getBatchList().get(0).getPositionName() + ")x" + CountUtil.countToStr(goodsListBean.getBatchList().get(0).getBatchCount()));
                    }
                } else if (goodsListBean.getBatchList().size() > 1) {
                    // Multi-batch lines drop their check count before they are cloned.
                    goodsListBean.setCheckCount(null);
                    mGoodsBeans.add(goodsListBean); // 加入多批次拆分列表
                }
            }
        }
        if (mGoodsBeans.size() > 0) {
            mGoodsList.removeAll(mGoodsBeans);
            for (OutStoreGoodsBean.GoodsListBean mGoodsBean : mGoodsBeans) {
                OutStoreGoodsBean.GoodsListBean goodsListBeanRemove = null;
                for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                    // Looks for a remaining line with the SKU of the first split line. If found,
                    // it is moved behind the new batch lines.
                    if (goodsListBean.getSkuId().equals(mGoodsBeans.get(0).getSkuId())) {
                        goodsListBeanRemove = goodsListBean;
                        break;
                    }
                }
                if (goodsListBeanRemove != null) {
                    mGoodsList.remove(goodsListBeanRemove);
                }
                List<OutStoreGoodsBean.GoodsListBean> GoodsListBeans = new ArrayList<>();
                for (OutStoreGoodsBean.GoodsListBean.BatchListBean batchBean : mGoodsBean.getBatchList()) {
                    // Each clone takes its batch's number, id, position and count as its own sell
                    // count, plus the batch's assist unit text.
                    OutStoreGoodsBean.GoodsListBean goodsListBeanClone = mGoodsBean.clone();
                    goodsListBeanClone.setBatchNo(batchBean.getBatchNo());
                    goodsListBeanClone.setBatchId(batchBean.getBatchId());
                    goodsListBeanClone.setPositionId(batchBean.getPositionId());
                    if (!TextUtils.isEmpty(batchBean.getPositionName())) {
                        goodsListBeanClone.setPositionName("(" + batchBean.getPositionName() + ")x" + CountUtil.countToStr(batchBean.getBatchCount()));
                    }
                    goodsListBeanClone.setSellCount(NumberUtil.parseDouble(batchBean.getBatchCount()));
                    goodsListBeanClone.setUnitAssistShow(batchBean.getUnitAssistShow());
                    GoodsListBeans.add(goodsListBeanClone);
                }
                OutStoreGoodsBean.GoodsListBean[] arr = GoodsListBeans.toArray(new OutStoreGoodsBean.GoodsListBean[0]);
                // Ordered by batch number as a plain string comparison. BatchNoComparator needs
                // every clone to have a non-null batch number.
                Arrays.sort(arr, new BatchNoComparator());
                GoodsListBeans.clear();
                GoodsListBeans.addAll(Arrays.asList(arr));
                /**
                 * 将无批次数据从集合中剔除，然后添至集合最后
                 */
                OutStoreGoodsBean.GoodsListBean noBatchInfoItem = null;
                for (OutStoreGoodsBean.GoodsListBean goodsListBean : GoodsListBeans) {
                    if (TextUtils.isEmpty(goodsListBean.getBatchNo())) {
                        noBatchInfoItem = goodsListBean;
                        break;
                    }
                }
                if (noBatchInfoItem != null) {
                    GoodsListBeans.remove(noBatchInfoItem);
                    GoodsListBeans.add(noBatchInfoItem);
                }

                // Gift counts are spread only when the first split line is a gift with a gift
                // count.
                if (GoodsListBeans.get(0).getIsGift() == 1 && !TextUtils.isEmpty(GoodsListBeans.get(0).getGiftCount())) {
                    batchAndGiftGoodsDeal(GoodsListBeans);
                }
                mGoodsList.addAll(GoodsListBeans);
                if (goodsListBeanRemove != null) {
                    mGoodsList.add(goodsListBeanRemove);
                }
            }
        }
    }

    /**
     * 将赠品数量依次分配到各批次商品上，批次数量未用完时拆分出新的赠品商品
     */
    private void batchAndGiftGoodsDeal(List<OutStoreGoodsBean.GoodsListBean> goodsListBeans) {
        // Spreads the gift count over the batch lines in order. A batch that fits wholly becomes a
        // full gift, and the first batch with more than the rest is split in two. Example: gift 5
        // over batches selling 3 and 4: the first becomes a gift of 3, 2 remain, the second drops
        // to 2 as non-gift, and a new gift clone of 2 is appended.
        double giftcount = NumberUtil.parseDouble(goodsListBeans.get(0).getGiftCount());
        OutStoreGoodsBean.GoodsListBean goodsListBeanclone = null; // 拆分赠品后，含有赠品属性的新商品
        for (OutStoreGoodsBean.GoodsListBean goodsListBean : goodsListBeans) {
            // Batches after the gift is used up are marked non-gift with a "0" gift count.
            if (giftcount < goodsListBean.getSellCount()) {
                if (giftcount > 0) {
                    goodsListBeanclone = goodsListBean.clone();
                    goodsListBean.setGiftCount("0");
                    goodsListBean.setIsGift(0);
                    goodsListBean.setSellCount(DoubleUtil.sub(goodsListBean.getSellCount(), giftcount));
                    goodsListBeanclone.setGiftCount(giftcount + "");
                    goodsListBeanclone.setSellCount(giftcount);
                    giftcount = 0;
                } else {
                    goodsListBean.setIsGift(0);
                    goodsListBean.setGiftCount("0");
                }
            } else {
                giftcount = DoubleUtil.sub(giftcount, goodsListBean.getSellCount());
                // The gift count is stored as a string of the double, such as "3.0".
                goodsListBean.setGiftCount(goodsListBean.getSellCount() + "");
            }
        }
        if (goodsListBeanclone != null) {
            goodsListBeans.add(goodsListBeanclone);
        }
    }


    /**
     * 将赠品数量从商品中拆分为单独的赠品商品，并转换商品辅助单位
     */
    private void giftGoodsDeal() {
        // Splits every gift line whose sell count exceeds its gift count. Example: sell 10 with
        // gift 3 becomes a non-gift line of 7 plus a gift clone of 3. It then builds a comma list
        // of the original lines' SKU ids and fetches assist units, which in turn calls loadData.
        StringBuilder stringBuilderGiftToGoods = new StringBuilder();
        List<OutStoreGoodsBean.GoodsListBean> goodsGiftList = new ArrayList<>(); // 拆分赠品后，含有赠品属性的新商品
        for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
            // A gift line whose gift count equals or exceeds its sell count stays whole, as a
            // single gift line.
            if (goodsListBean.getIsGift() == 1 && !TextUtils.isEmpty(goodsListBean.getGiftCount()) && goodsListBean.getSellCount() > NumberUtil.parseDouble(goodsListBean.getGiftCount())) {
                double giftcount = NumberUtil.parseDouble(goodsListBean.getGiftCount());
                OutStoreGoodsBean.GoodsListBean goodsListBeanclone = goodsListBean.clone();
                goodsListBean.setSellCount(DoubleUtil.sub(goodsListBean.getSellCount(), giftcount));
                goodsListBean.setIsGift(0);
                goodsListBean.setGiftCount("0");
                goodsListBeanclone.setSellCount(giftcount);
                goodsListBeanclone.setGiftCount(giftcount + "");
                goodsGiftList.add(goodsListBeanclone);
            }
            // The SKU list is built from the lines before the clones are added, and clones share
            // their original's SKU.
            if (TextUtils.isEmpty(stringBuilderGiftToGoods.toString())) {
                stringBuilderGiftToGoods.append(goodsListBean.getSkuId());
            } else {
                stringBuilderGiftToGoods.append(",").append(goodsListBean.getSkuId());
            }
        }
        if (goodsGiftList.size() > 0) {
            mGoodsList.addAll(goodsGiftList);
        }

        /**
         * 赠品拆分完成后，转换商品辅助单位
         */
        assistUnitListConvert(stringBuilderGiftToGoods.toString());
    }

    /**
     * Each configured list can switch the restriction off for this order: the owner, order type,
     * shop or logistics id must appear in it. An empty setting does not restrict that dimension.
     * An order without a shop passes only when the shop list contains "none".
     */
    private void verifyOrderSerialCheckEnable() {
        if (unExistSeriaUnCheckOut) {
            //限定的货主
            String cfgLimitOwner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OWNER);
            //限定的出库类型
            String cfgLimitOutType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTTYPE);
            //限定的店铺，"none"表示无店铺
            String cfgLimitOutShop = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTSHOP);
            //限定的物流
            String cfgLimitOutLogistic = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTLOGISTIC);
            if (!TextUtils.isEmpty(cfgLimitOwner)) {
                List<String> strings = Arrays.asList(cfgLimitOwner.split(","));
                if (!strings.contains(mOrder.getOwnerId())) {
                    unExistSeriaUnCheckOut = false;
                }
            }
            if (!TextUtils.isEmpty(cfgLimitOutType)) {
                List<String> strings = Arrays.asList(cfgLimitOutType.split(","));
                if (!strings.contains(mOrder.getOrderType())) {
                    unExistSeriaUnCheckOut = false;
                }
            }
            if (!TextUtils.isEmpty(cfgLimitOutShop)) {
                if (!TextUtils.isEmpty(mOrder.getShopId())) {
                    List<String> strings = Arrays.asList(cfgLimitOutShop.split(","));
                    if (!strings.contains(mOrder.getShopId())) {
                        unExistSeriaUnCheckOut = false;
                    }
                }
                if (TextUtils.isEmpty(mOrder.getShopId())) {
                    List<String> strings = Arrays.asList(cfgLimitOutShop.split(","));
                    if (!strings.contains("none")) {
                        unExistSeriaUnCheckOut = false;
                    }
                }
            }
            if (!TextUtils.isEmpty(cfgLimitOutLogistic)) {
                List<String> strings = Arrays.asList(cfgLimitOutLogistic.split(","));
                if (!strings.contains(mOrder.getLogisticId())) {
                    unExistSeriaUnCheckOut = false;
                }
            }
        }

    }

    /**
     * 辅助码转换数量
     * 传入辅助码和商品信息，设置转换后的已验货数量
     */
    private void getAssistBarcodeConvert(final String barcode, final OutStoreGoodsBean.GoodsListBean processSubmitData) {
        // Converts a scanned assist barcode into a quantity for the line's unit and adds it.
        // Example: picked 2, conversion 6 and sell 10 gives picked 8. With sell 7 the scan is
        // refused. A conversion of 0, or no entry for the line's SKU, means the unit is missing.
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(final List<AssistBarcodeConvertBean> assistBarcodeConvertBeanList) {
                // An empty result goes through onFail with an empty message, so the fail path
                // shows the error.
                if (assistBarcodeConvertBeanList == null || assistBarcodeConvertBeanList.size() <= 0) {
                    onFail("");
                    return;
                }
                List<AssistBarcodeConvertBean> assists = new ArrayList<>();
                // Only the first conversion entry for this line's SKU is used.
                for (AssistBarcodeConvertBean item : assistBarcodeConvertBeanList) {
                    if (item.getSkuId().equals(processSubmitData.getSkuId())) {
                        assists.add(item);
                        break;
                    }
                }
                if (assists.size() == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                    return;
                }
                double convertCount = BarcodeUtil.getAssistCodeConvert(assists, processSubmitData.getUnit());
                if (convertCount == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                } else {
                    convertCount = DoubleUtil.doubleAdd(convertCount, processSubmitData.getPickedCount());
                    if (convertCount <= processSubmitData.getSellCount()) {
                        // The sum is passed through CountUtil.countToDouble before it is stored.
                        processSubmitData.setPickedCount(CountUtil.countToDouble(convertCount));
                        processSubmitData.setScanBarcoded(true);
                        refreshData(true);
                        // Material lines are stock checked after the change, as with typed counts.
                        if ("1".equals(processSubmitData.getIsMaterial())) {
                            checkPmStock(processSubmitData);
                        }
                    } else {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                    }

                }
            }

            @Override
            public void onFail(String dfErrorMsg) {
                // A sub code means the call carries a structured server error, shown with its
                // context. Otherwise the plain message is shown with the fail sound.
                if (getSubCode() != null) {
                    ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                } else {
                    Util.playFail();
                    if (dfErrorMsg != null) {
                        PrintUtil.toastMakeText(dfErrorMsg);
                    }
                }

            }
        });
    }


    /**
     * 地址或物流变更提示弹框
     */
    private void showAddrOrLogsticUpdatePromote(AddrAndLogsticBean addrAndLogsticBean, final String briefNoAfterAdd, final DFResponse<OutStoreGoodsBean> addOnThisorderRes) {
        // Shows what changed in the address or logistics. Confirming continues loading with the
        // saved number and response, and cancelling clears the screen.
        AddrAndLogsticUpdateDialog alertDialog = new AddrAndLogsticUpdateDialog(
                getView().getActivity());
        alertDialog.setAddrOrLogsticUpdateData(addrAndLogsticBean);
        alertDialog.show();
        alertDialog.setTitle(Util.getString(R.string.location_addr_or_logstic_change_promote));
        alertDialog.setSubmitOnclicklistener(v -> {
            dealData(briefNoAfterAdd, addOnThisorderRes);
            alertDialog.dismiss();
        });
        alertDialog.setCancelOnclicklistener(v -> {
            resetData();
            alertDialog.dismiss();
        });
    }

    /**
     * 设置验货进度
     *
     * @param progress
     */
    private void setProgressBar(float progress) {
        // Receives a percentage from 0 to 100 computed in reCaculateData.
        getView().getPbProgress().setProgress(progress);
    }

    /**
     * Plain string order of batch numbers, as String.compareTo gives it.
     */
    private static class BatchNoComparator implements Comparator<OutStoreGoodsBean.GoodsListBean> {

        @Override
        public int compare(OutStoreGoodsBean.GoodsListBean o1, OutStoreGoodsBean.GoodsListBean o2) {
            return o1.getBatchNo().compareTo(o2.getBatchNo());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is taken over so an inspection in progress is not lost without asking.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            processBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks before leaving when anything was counted. checkAmount comes from the last
     * reCaculateData, so it reflects the latest totals.
     */
    private void processBack() {
        if (checkAmount > 0) {
            DialogUtil.confirm(getView().getActivity(), getString(R.string.common_cancle_outbound_inspection_prompt), (v) -> {
                getView().getActivity().finish();
            });
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * 根据输入单号匹配的单号类型设置订单标签
     */
    private void setOrderTag(OutStoreGoodsBean orderBean) {
        // Labels the number the user scanned. Matching the order number, ERP number, platform
        // number or logistics number (ignoring case) picks the label, and anything else keeps the
        // outbound label.
        String tag = Util.getString(R.string.location_out_order_tag);
        if (orderNo.toUpperCase().equals(TextUtils.isEmpty(orderBean.getOrderNo()) ? "" : orderBean.getOrderNo().toUpperCase())) {
            tag = Util.getString(R.string.location_out_order_tag);
        } else {
            if (orderNo.toUpperCase().equals(TextUtils.isEmpty(orderBean.getErporderNo()) ? "" : orderBean.getErporderNo().toUpperCase())) {
                tag = Util.getString(R.string.location_order_tag);
            } else {
                if (orderNo.toUpperCase().equals(TextUtils.isEmpty(orderBean.getPlatOrderNo()) ? "" : orderBean.getPlatOrderNo().toUpperCase())) {
                    tag = Util.getString(R.string.location_order_tag);
                } else {
                    if (orderNo.toUpperCase().equals(TextUtils.isEmpty(orderBean.getLogisticNo()) ? "" : orderBean.getLogisticNo().toUpperCase())) {
                        tag = Util.getString(R.string.location_logistic_order_tag);
                    }
                }
            }
        }
        getView().getOrderTag().setText(tag);
    }


    /**
     * Turns print events into messages. A connection failure is shown only while
     * PrintUtil.isConnect is true and then clears it, so repeated failures do not repeat the
     * message. Sticky events are removed after each handled event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            switch (bean.getAction()) {
                case "print_success":
                    ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
                    break;
                case "print_failue":
                    PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
                    break;
                case "print_connect_failue":
                    if (PrintUtil.isConnect) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_connection_print_service_failed));
                        PrintUtil.isConnect = false;
                    }
                    break;
            }
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only confirmed results are handled. Serial entry and goods selection are told apart by
        // request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SERIAL_CHECK_OUT) {
                if (!CollectionUtil.isEmpty(mGoodsList)) {
                    // The row remembered at launch takes precedence over index, and the saved
                    // value is then cleared to -1.
                    if (snGoodsIndex > -1 && snGoodsIndex != index) {
                        index = snGoodsIndex;
                        snGoodsIndex = -1;
                    }
                    List<String> snList = data.getStringArrayListExtra("snList");
                    ArrayList snAndSn2List = data.getParcelableArrayListExtra("snAndSn2List");
                    OutStoreGoodsBean.GoodsListBean outGoodsBean = mGoodsList.get(index);
                    // A batch-managed row with serials is split or filled by batch. Other rows
                    // take the returned list as their whole serial set.
                    if ("1".equals(outGoodsBean.getIsBatch()) && snList.size() != 0) {
                        batchAndSnGoodsDealSn(snAndSn2List, outGoodsBean, false);
                    } else {
                        outGoodsBean.setLastDeal(true);
                        // Picked becomes the number of serials returned, replacing the earlier
                        // count.
                        outGoodsBean.setPickedCount(snList.size());
                        outGoodsBean.setSerialList(snList);
                        if (snList.size() == 0 || outGoodsBean.getCurrentSnList() == null) {
                            outGoodsBean.setCurrentSnList(snList);
                        } else {
                            outGoodsBean.setCurrentSnList(new ArrayList<>(snList));
                        }
                        outGoodsBean.setCurrentPickedCount(snList.size());
                        outGoodsBean.setSnAndSn2List(snAndSn2List);
                        // Box serials no longer in the returned list are removed, and each box's
                        // count is reset to its remaining serials: a box of 3 with one serial
                        // removed counts 2.
                        if (!CollectionUtil.isEmpty(outGoodsBean.getGoodsBoxInfos())) {
                            List<String> removueList = new ArrayList<>();
                            for (OutStoreGoodsBean.GoodsBoxBean goodsBoxBean : outGoodsBean.getGoodsBoxInfos()) {
                                if (!CollectionUtil.isEmpty(goodsBoxBean.getSnList())) {
                                    removueList.clear();
                                    for (String sn : goodsBoxBean.getSnList()) {
                                        if (!snList.contains(sn)) {
                                            removueList.add(sn);
                                        }
                                    }
                                    if (removueList.size() > 0) {
                                        goodsBoxBean.getSnList().removeAll(removueList);
                                    }
                                    goodsBoxBean.setSkuCount(goodsBoxBean.getSnList().size());
                                }
                            }
                        }
                        refreshData(true);
                    }
                }
            } else if (requestCode == StringKey.REQUESTCODE) {
                String selectGiftsSkuId = data.getStringExtra("SELECT_GOODS");
                // The first line of the chosen SKU with room takes the scan. Serial lines open
                // serial entry, an assist barcode is converted, and anything else adds 1.
                for (int i = 0; i < mGoodsList.size(); i++) {
                    OutStoreGoodsBean.GoodsListBean goodsListBean = mGoodsList.get(i);
                    if (goodsListBean.getSkuId().equals(selectGiftsSkuId)) {
                        if (goodsListBean.getPickedCount() < goodsListBean.getSellCount()) {
                            index = i;
                            List<String> skuBarcodes = null;
                            if (!TextUtils.isEmpty(goodsListBean.getSkuBarcode())) {
                                skuBarcodes = new ArrayList<>();
                                String[] barcodes = goodsListBean.getSkuBarcode().toUpperCase().split(",");
                                for (String barcode : barcodes) {
                                    skuBarcodes.add(InterceptUtil.getSystemInterceptBarcode(barcode, systemGoodsBarcodeIntercept));
                                }
                                // The first barcode is the main one; the rest are the assist
                                // barcodes checked below.
                                skuBarcodes.remove(0); // 其它条码
                            }
                            if ("1".equals(goodsListBean.getIsSn())) {
                                String newSystemBarcode =  InterceptUtil.getSystemInterceptBarcode(goodsListBean.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept);
                                jumpSerialInput(newSystemBarcode, null); // 跳转到sn录入界面
                            } else if (skuBarcodes != null && !TextUtils.isEmpty(needSelectGoodsBarcode) && skuBarcodes.contains(needSelectGoodsBarcode)) {
                                getAssistBarcodeConvert(needSelectGoodsBarcode, goodsListBean);
                            } else {
                                goodsListBean.setPickedCount(DoubleUtil.doubleAdd(goodsListBean.getPickedCount(), 1d));
                                goodsListBean.setScanBarcoded(true);
                                refreshData(true);
                            }
                            return;
                        }
                    }
                }
                // Reached when the chosen SKU has no line with room. The saved barcode is then
                // tried as a batch number, as a box already scanned, and finally through box
                // verification.
                if (needToSelectGoods) {
                    boolean select = false;
                    for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                        if (!TextUtils.isEmpty(goodsListBean.getBatchNo())
                                && goodsListBean.getSellCount() > goodsListBean.getPickedCount()
                                && goodsListBean.getBatchNo().equalsIgnoreCase(needSelectGoodsBarcode)) {
                            select = true;
                            goodsListBean.setPickedCount(DoubleUtil.doubleAdd(goodsListBean.getPickedCount(), 1));
                            index = mGoodsList.indexOf(goodsListBean);
                            refreshData(true);
                            break;
                        }
                    }
                    if (!select) {
                        if (!CollectionUtil.isEmpty(mGoodsList) && mGoodsList.get(0).getBoxNoList() != null) {
                            if (mGoodsList.get(0).getBoxNoList().contains(needSelectGoodsBarcode.toUpperCase())) {
                                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                                Util.playFail();
                                return;
                            }
                        }
                        verifyBoxNo(needSelectGoodsBarcode);
                    }
                }
            }
        }
    }

    /**
     * Places a scanned serial on a batch-managed line. The loop looks for a line of the SKU, in
     * the order's warehouse, with room and the serial's batch; otherwise the first such line with
     * any batch is kept. Without a batch match, non-accurate mode moves one unit from that line to
     * a new line of the serial's batch. Accurate mode accepts only a serial with no batch and the
     * zero residual. The serial is then appended and picked rises by 1.
     */
    private void singleVerifySnAndBatch(SerizDetailBean serizDetailBean) {
        boolean isScan = true;
        if (TextUtils.isEmpty(serizDetailBean.getBatchNo())) {
            serizDetailBean.setBatchNo("");
        }
        int mPosition = -1;
        OutStoreGoodsBean.GoodsListBean temp = null;
        for (int i = 0; i < mGoodsList.size(); i++) {
            temp = mGoodsList.get(i);
            if (TextUtils.isEmpty(temp.getBatchNo())) {
                temp.setBatchNo("");
            }
            if (serizDetailBean.getSkuId().equals(temp.getSkuId()) && mOrder.getWarehouseId().equals(serizDetailBean.getWarehouseId())
                    && temp.getPickedCount() < temp.getSellCount()) {
                if (serizDetailBean.getBatchNo().equalsIgnoreCase(temp.getBatchNo())) {
                    break;
                }else {
                    if (mPosition == -1) {
                        mPosition = i;
                    }
                }
            }
            // temp is cleared on each iteration that does not break, so after the loop it is
            // non-null only for an exact batch match.
            temp = null;
        }
        if (temp == null && mPosition == -1) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
            isScan = false;
        } else {
            if (!DFCacheHelper.isStoreAccurate()) {
                /**非精准模式*/
                if (temp == null) {
                    temp = mGoodsList.get(mPosition);
                    if (isSnRepeat(serizDetailBean)) {
                        return;
                    }
                    // Moving a unit: a line with batch B1 sell 3 and a serial of batch B2 leave B1
                    // with sell 2 and add a B2 line with sell 1 and picked 0. The increment below
                    // then makes that line's picked 1. A line reaching sell 0 is removed.
                    if (!TextUtils.isEmpty(serizDetailBean.getBatchNo()) || !Util.getString(R.string.common_zero).equals(serizDetailBean.getResidualQuantity())) {
                        temp.setSellCount(DoubleUtil.sub(temp.getSellCount(), 1));
                        if (temp.getSellCount() == 0) {
                            mGoodsList.remove(temp);
                        }
                        OutStoreGoodsBean.GoodsListBean tempRemainBean = temp.clone();
                        tempRemainBean.setSnAndSn2List(null);
                        tempRemainBean.setSerialList(null);
                        tempRemainBean.setSellCount(1);
                        tempRemainBean.setBatchNo(serizDetailBean.getBatchNo());
                        tempRemainBean.setPickedCount(0);
                        mGoodsList.add(tempRemainBean);
                        temp = tempRemainBean;
                        /**SN 残量分类*/
                    }
                } else {
                    if (isSnRepeat(serizDetailBean)) {
                        return;
                    }
                }
            } else {
                /**精准模式*/
                if (temp != null) {
                    if (isSnRepeat(serizDetailBean)) {
                        return;
                    }
                } else {
                    // Accurate mode takes a line of another batch only for serials with no batch
                    // and the zero residual. Any other serial raises the batch mismatch message.
                    if (TextUtils.isEmpty(serizDetailBean.getBatchNo()) && Util.getString(R.string.common_zero).equals(serizDetailBean.getResidualQuantity())) {
                        temp = mGoodsList.get(mPosition);
                        if (isSnRepeat(serizDetailBean)) {
                            return;
                        }
                    } else {
                        isScan = false;
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_button_sn)
                                + serizDetailBean.getSerialNo() + Util.getString(R.string.location_sn_batch_error));
                    }
                }
            }
            if (isScan) {
                List<SerialAndSerial2Bean> snAndSn2List = temp.getSnAndSn2List() == null ? new ArrayList<SerialAndSerial2Bean>() : temp.getSnAndSn2List();
                snAndSn2List.add(new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), temp.getBatchNo()));
                List<String> serialList = getSn2List(snAndSn2List, false);
                temp.setPickedCount(DoubleUtil.doubleAdd(temp.getPickedCount(), 1));
                temp.setSerialList(serialList);
                if (serialList.size() == 0 || temp.getCurrentSnList() == null) {
                    temp.setCurrentSnList(serialList);
                } else {
                    temp.setCurrentSnList(new ArrayList<>(serialList));
                }
                // The current count comes from the serial list size, while picked was raised by
                // one.
                temp.setCurrentPickedCount(serialList.size());
                temp.setSnAndSn2List(snAndSn2List);
                // Without unit info, the fetch's onComplete does the redraw and the confirmation
                // check. Otherwise the assist text of every line of the SKU is recalculated here,
                // since a new line may have been added.
                if (temp.getUnitInfos() == null) {
                    assistUnitConvert(temp);
                } else {
                    for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                        if (goodsBean.getSkuId().equalsIgnoreCase(temp.getSkuId())) {
                            goodsBean.setUnitInfos(goodsBean.getUnitInfos());
                            BigDecimal purchaseCount = BigDecimal.valueOf(goodsBean.getSellCount());
                            unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(goodsBean.getUnitInfos(), purchaseCount, goodsBean.getUnit());
                            goodsBean.setUnitAssistShow(unitAssistBatchA);
                        }
                    }
                    simpleAdapter.notifyDataSetChanged();
                    getView().getList().smoothScrollToPosition(0);
                    Util.playSuccess();
                    checkAndComfirm();
                    getView().getButtonLayout().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Looks through the lines of the detail's SKU for its serial or second serial, ignoring case.
     * On a hit it shows the already-exists message and returns true, so callers only return.
     */
    private boolean isSnRepeat(SerizDetailBean serizDetailBean) {
        if (mGoodsList != null && mGoodsList.size() > 0) {
            for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
                if (temp.getSkuId().equalsIgnoreCase(serizDetailBean.getSkuId())) {
                    List<String> serialList = temp.getSerialList();
                    if (StringUtil.containsIgnoreCase(serialList, serizDetailBean.getSerialNo()) || StringUtil.containsIgnoreCase(serialList, serizDetailBean.getSerialNo2())) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                Util.getString(R.string.location_goods_serial_exist));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * SN 处理
     *
     * @param snAndSn2List SN列表
     * @param temp         商品实体类
     *
     */
    private void batchAndSnGoodsDealSn(List<SerialAndSerial2Bean> snAndSn2List, OutStoreGoodsBean.GoodsListBean temp, boolean snAddByQr) {
        // Accurate mode first checks the batches and fills allSnBatchMap. Each line of the SKU
        // that has serials for its batch, or unbatched serials available, is then rebuilt. The
        // edited line takes the returned list, unless the serials came from a QR code. Other lines
        // keep their old serials and add the new ones. Non-accurate mode hands everything to
        // snBatchClassification.
        if (DFCacheHelper.isStoreAccurate()) {
            if (!verifySnBatchIsAvailable(snAndSn2List, temp, snAddByQr)) {
                return;
            }
            List<SerialAndSerial2Bean> emptyBatchList = new ArrayList<>();
            // Unbatched serials are one shared list. snAndBatchGoodsAddSn removes what it assigns,
            // so earlier lines get them first.
            if (allSnBatchMap.containsKey("null")) {
                emptyBatchList = allSnBatchMap.get("null") == null ? new ArrayList<SerialAndSerial2Bean>() : allSnBatchMap.get("null");
            }
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (temp.getSkuId().equals(bean.getSkuId())) {
                    List<SerialAndSerial2Bean> mSnAndSn2List = allSnBatchMap.get(bean.getBatchNo());
                    mSnAndSn2List = mSnAndSn2List == null ? new ArrayList<SerialAndSerial2Bean>() : mSnAndSn2List;
                    if (CollectionUtil.isEmpty(mSnAndSn2List) && CollectionUtil.isEmpty(emptyBatchList)) {
                        continue;
                    }
                    List<String> snList = getSn2List(mSnAndSn2List, false);
                    // For the edited line (non-QR case), the returned list replaces its old
                    // serials. Other lines, and every line in the QR case, keep their existing
                    // serials and add the new ones.
                    if (temp != bean || snAddByQr) {
                        /*SN 处理*/
                        List<SerialAndSerial2Bean> goodsList = bean.getSnAndSn2List() == null ? new ArrayList<SerialAndSerial2Bean>() : bean.getSnAndSn2List();
                        List<String> needAddGoodsList = bean.getSerialList() == null ? new ArrayList<String>() : bean.getSerialList();
                        mSnAndSn2List.addAll(goodsList);
                        snList.addAll(needAddGoodsList);
                    }
                    snAndBatchGoodsAddSn(mSnAndSn2List, snList, emptyBatchList, bean);
                }
            }
            // Same redraw rule as in singleVerifySnAndBatch: the unit fetch refreshes when info is
            // missing, otherwise the assist text is recalculated here.
            if (temp.getUnitInfos() == null) {
                assistUnitConvert(temp);
            } else {
                /*需要重新计算，辅单位单量。因为有可能增加了商品*/
                for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                    if (goodsBean.getSkuId().equalsIgnoreCase(temp.getSkuId())) {
                        goodsBean.setUnitInfos(goodsBean.getUnitInfos());
                        BigDecimal purchaseCount = BigDecimal.valueOf(goodsBean.getSellCount());
                        unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(goodsBean.getUnitInfos(), purchaseCount, goodsBean.getUnit());
                        goodsBean.setUnitAssistShow(unitAssistBatchA);
                    }
                }
                simpleAdapter.notifyDataSetChanged();
                getView().getList().smoothScrollToPosition(0);
                Util.playSuccess();
                checkAndComfirm();
                getView().getButtonLayout().setVisibility(View.VISIBLE);
            }
            return;
        }
        snBatchClassification(snAndSn2List, temp);
    }

    /**
     * 校验商品SN条码批号 是否可用
     */
    private boolean verifySnBatchIsAvailable(List<SerialAndSerial2Bean> snAndSn2List, OutStoreGoodsBean.GoodsListBean temp, boolean snAddByQr) {
        // Groups serials by batch. Serials with no batch and the zero residual go under "null".
        // Every other batch must exist on a line of the SKU, and each line's serial count for its
        // batch, plus its picked count for QR adds, must not exceed its sell count. Example: a B1
        // line with sell 2 and 3 B1 serials is refused.
        allSnBatchMap.clear();
        batchSet.clear();
        List<SerialAndSerial2Bean> addSnList = new ArrayList<>();
        for (SerialAndSerial2Bean item : snAndSn2List) {
            // A null batch is normalized to "", so map keys and comparisons never meet null.
            if (TextUtils.isEmpty(item.getBatchNo())) {
                item.setBatchNo("");
            }
            if (TextUtils.isEmpty(item.getBatchNo()) && Util.getString(R.string.common_zero).equals(item.getResidualQuantity())) {
                addSnList.add(item);
            } else {
                batchSet.add(item.getBatchNo());
            }
        }
        if (addSnList.size() > 0) {
            allSnBatchMap.put("null", addSnList);
        }
        if (batchSet.size() > 0) {
            for (String batch : batchSet) {
                List<SerialAndSerial2Bean> mSnAndSn2List = new ArrayList<>();
                for (SerialAndSerial2Bean item : snAndSn2List) {
                    if (batch.equals(item.getBatchNo())) {
                        mSnAndSn2List.add(item);
                    }
                }
                int matchIndex = 0;
                for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                    if (temp.getSkuId().equals(bean.getSkuId()) && batch.equalsIgnoreCase(bean.getBatchNo())) {
                        matchIndex++;
                        break;
                    }
                }
                if (matchIndex == 0) {
                    /*该批号不在此商品的明细中*/
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                            Util.getString(R.string.location_button_sn) + batch + Util.getString(R.string.location_sn_batch_error));
                    return false;
                } else {
                    // The batch's serials are stored only once a line with that batch exists.
                    allSnBatchMap.put(batch, mSnAndSn2List);
                }
            }
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (temp.getSkuId().equals(bean.getSkuId()) && allSnBatchMap.containsKey(bean.getBatchNo())) {
                    List<SerialAndSerial2Bean> snList = allSnBatchMap.get(bean.getBatchNo());
                    if (snList != null) {
                        double newSellCount;
                        if (snAddByQr) {
                            newSellCount = snList.size() + bean.getPickedCount();
                        } else {
                            newSellCount = snList.size();
                        }
                        if (newSellCount > bean.getSellCount()) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                    Util.getString(R.string.location_goods_picked_complete));
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * SN 批次分类
     */
    private void snBatchClassification(List<SerialAndSerial2Bean> mSnAndSn2List, OutStoreGoodsBean.GoodsListBean temp) {
        // Non-accurate handling. Unbatched zero-residual serials are set aside, and the rest are
        // grouped by batch. The edited line takes up to its sell count; other lines of the same
        // batch with room take what fits. Leftover batches grow their own lines or get a new line,
        // while other unfinished lines of the SKU shrink by the same amount. The set-aside serials
        // then fill lines with room.
        allSnBatchMap.clear();
        batchSet.clear();
        List<SerialAndSerial2Bean> addSnList = new ArrayList<>();
        for (SerialAndSerial2Bean item : mSnAndSn2List) {
            if (TextUtils.isEmpty(item.getBatchNo())) {
                item.setBatchNo("");
            }
            if (TextUtils.isEmpty(item.getBatchNo()) && Util.getString(R.string.common_zero).equals(item.getResidualQuantity())) {
                addSnList.add(item);
            } else {
                batchSet.add(item.getBatchNo());
            }
        }
        if (addSnList.size() > 0) {
            // The set-aside serials are removed from the incoming list, so they are not also
            // grouped under the "" batch.
            mSnAndSn2List.removeAll(addSnList);
        }
        if (batchSet.size() > 0) {
            for (String s : batchSet) {
                List<SerialAndSerial2Bean> snList = new ArrayList<>();
                for (SerialAndSerial2Bean item : mSnAndSn2List) {
                    if (s.equals(item.getBatchNo())) {
                        snList.add(item);
                    }
                }
                allSnBatchMap.put(s, snList);
            }
        }
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if (temp.getSkuId().equals(bean.getSkuId()) && allSnBatchMap.containsKey(bean.getBatchNo())) {
                List<SerialAndSerial2Bean> snList = allSnBatchMap.get(bean.getBatchNo());
                if (snList == null) {
                    continue;
                }
                List<SerialAndSerial2Bean> allowSnList = new ArrayList<>();
                List<String> serialList = new ArrayList<>();
                if (temp == bean) {
                    List<SerialAndSerial2Bean> goodsSnAndSn2List = new ArrayList<>();
                    // Overflow stays in the map: 3 serials on a line with sell 2 keep the third
                    // for the leftover step.
                    if (snList.size() > bean.getSellCount()) {
                        allowSnList = snList.subList(0, (int) (bean.getSellCount()));
                        List<SerialAndSerial2Bean> list = snList.subList((int) (bean.getSellCount()), snList.size());
                        allSnBatchMap.put(bean.getBatchNo(), list);
                    } else {
                        allowSnList.addAll(snList);
                        allSnBatchMap.remove(bean.getBatchNo());
                        batchSet.remove(bean.getBatchNo());
                    }
                    updateGoodsSnAndSn2(goodsSnAndSn2List, allowSnList, bean, serialList);
                } else {
                    // This local index shadows the field, so the current row pointer is not
                    // changed here.
                    int index;
                    if (bean.getPickedCount() < bean.getSellCount()) {
                        List<SerialAndSerial2Bean> list1;
                        List<String> serialListTem;
                        if (bean.getSnAndSn2List() == null) {
                            list1 = new ArrayList<>();
                        } else {
                            list1 = bean.getSnAndSn2List();
                        }
                        serialListTem = getSn2List(list1, false);
                        // A line with room takes sell minus its existing pairs: sell 4 with 1 pair
                        // takes 3 of 5 serials, and 2 stay in the map.
                        double sum = DoubleUtil.doubleAdd(snList.size(), list1.size());
                        if (sum > bean.getSellCount()) {
                            index = (int) (DoubleUtil.sub(bean.getSellCount(), list1.size()));
                            allSnBatchMap.put(bean.getBatchNo(), snList.subList(index, snList.size()));
                        } else {
                            index = snList.size();
                            allSnBatchMap.remove(bean.getBatchNo());
                            batchSet.remove(bean.getBatchNo());
                        }
                        List<SerialAndSerial2Bean> allowBeans;
                        allowBeans = snList.subList(0, index);        /*SN 处理*/
                        updateGoodsSnAndSn2(list1, allowBeans, bean, serialListTem);
                    }
                }
            }
        }
        if (batchSet.size() > 0) {
            for (String batchNo : batchSet) {
                List<SerialAndSerial2Bean> snAndSn2List = allSnBatchMap.get(batchNo);
                if (snAndSn2List == null) {
                    continue;
                }
                int remainingSize = snAndSn2List.size();
                /*需删除的商品*/
                List<OutStoreGoodsBean.GoodsListBean> removeBeans = new ArrayList<>();
                int matchIndex = 0;
                for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                    if (temp.getSkuId().equals(bean.getSkuId())) {
                        if (batchNo.equals(bean.getBatchNo())) {
                            // Continuing the example, the B1 line grows from sell 2 to 3 and takes
                            // the extra serial. An open B2 line with sell 4 and picked 0 drops to
                            // 3, so the SKU total stays 6.
                            bean.setSellCount(DoubleUtil.doubleAdd(bean.getSellCount(), snAndSn2List.size()));/*原始批号商品*/
                            matchIndex = 1;
                            List<SerialAndSerial2Bean> goodsList = bean.getSnAndSn2List() == null ? new ArrayList<SerialAndSerial2Bean>() : bean.getSnAndSn2List();
                            updateGoodsSnAndSn2(goodsList, snAndSn2List, bean, getSn2List(goodsList, false));
                        } else if (bean.getPickedCount() < bean.getSellCount() && remainingSize > 0) {
                            int sellIndex = (int) DoubleUtil.sub(bean.getSellCount(), bean.getPickedCount());
                            if (sellIndex > remainingSize) {
                                bean.setSellCount(DoubleUtil.sub(bean.getSellCount(), remainingSize));
                                remainingSize = 0;
                            } else {
                                // A line that cannot give enough is cut down to its picked count,
                                // and one with nothing picked is removed.
                                bean.setSellCount(bean.getPickedCount());
                                remainingSize = (int) DoubleUtil.sub(remainingSize, sellIndex);
                                if (bean.getPickedCount() == 0) {
                                    removeBeans.add(bean);
                                }
                            }
                        }
                    }
                }
                if (removeBeans.size() > 0) {
                    mGoodsList.removeAll(removeBeans);
                }
                // A leftover batch with no line of its own becomes a clone of the edited line,
                // with sell and picked equal to its serial count.
                if (matchIndex == 0) {
                    OutStoreGoodsBean.GoodsListBean bean = temp.clone();
                    bean.setSellCount(snAndSn2List.size());
                    bean.setPickedCount(snAndSn2List.size());
                    bean.setBatchNo(snAndSn2List.get(0).getBatchNo());
                    mGoodsList.add(bean);
                    updateGoodsSnAndSn2(new ArrayList<SerialAndSerial2Bean>(), snAndSn2List, bean, getSn2List(new ArrayList<SerialAndSerial2Bean>(), false));
                }
            }
        }
        // Unbatched serials fill lines of the SKU with room, in list order, until none are left.
        if (addSnList.size() > 0) {
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (temp.getSkuId().equals(bean.getSkuId())) {
                    if (bean.getPickedCount() < bean.getSellCount() && addSnList.size() > 0) {
                        List<SerialAndSerial2Bean> goodsList = bean.getSnAndSn2List() == null ? new ArrayList<SerialAndSerial2Bean>() : bean.getSnAndSn2List();
                        snAndBatchGoodsAddSn(goodsList, getSn2List(goodsList, false), addSnList, bean);
                    }
                }
            }
        }
        if (temp.getUnitInfos() == null) {
            assistUnitConvert(temp);
        } else {
            /*需要重新计算，辅单位单量。因为有可能增加了商品*/
            for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                if (goodsBean.getSkuId().equalsIgnoreCase(temp.getSkuId())) {
                    goodsBean.setUnitInfos(goodsBean.getUnitInfos());
                    BigDecimal purchaseCount = BigDecimal.valueOf(goodsBean.getSellCount());
                    unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(goodsBean.getUnitInfos(), purchaseCount, goodsBean.getUnit());
                    goodsBean.setUnitAssistShow(unitAssistBatchA);
                }
            }
            simpleAdapter.notifyDataSetChanged();
            Util.playSuccess();
            checkAndComfirm();
            getView().getButtonLayout().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 从无批号的SN中补足商品未拣的数量，并赋予商品的批号
     *
     * @param mSnAndSn2List  商品绑定的SN
     * @param emptBatchList  空残量对应的SN
     * @param bean           商品GoodsListBean
     */
    private void snAndBatchGoodsAddSn(List<SerialAndSerial2Bean> mSnAndSn2List, List<String> snList, List<SerialAndSerial2Bean> emptBatchList, OutStoreGoodsBean.GoodsListBean bean) {
        // Tops up a line from the shared unbatched serials. Only a line below its sell count takes
        // any, and never more than the gap. Each taken serial is stamped with the line's batch and
        // removed from the shared list. Example: sell 5 with 2 pairs and 4 unbatched serials takes
        // 3 and leaves 1.
        List<SerialAndSerial2Bean> goodsSnList = new ArrayList<>();
        /*存在批号，并且SN不存在残量，则从无SN残量表单商品SN列表补入此批次数据*/
        if (mSnAndSn2List.size() < bean.getSellCount()) {
            if (emptBatchList != null && emptBatchList.size() > 0) {
                double index = emptBatchList.size();
                double sum = DoubleUtil.doubleAdd(emptBatchList.size(), mSnAndSn2List.size());
                if (sum > bean.getSellCount()) {
                    index = DoubleUtil.sub(bean.getSellCount(), mSnAndSn2List.size());
                }
                for (int i = 0; i < index; i++) {
                    SerialAndSerial2Bean sn = emptBatchList.get(i);
                    sn.setBatchNo(bean.getBatchNo());
                    goodsSnList.add(sn);
                }
                /*从无批号列表中移除已分配的SN*/
                emptBatchList.removeAll(goodsSnList);
            }
        }
        /*SN 处理*/
        updateGoodsSnAndSn2(mSnAndSn2List, goodsSnList, bean, snList);
    }

    /**
     * 更新商品bean，SN / 序列号
     */
    private void updateGoodsSnAndSn2(List<SerialAndSerial2Bean> snAndSn2List, List<SerialAndSerial2Bean> goodsSnList, OutStoreGoodsBean.GoodsListBean bean, List<String> serialList) {
        // The new pairs are appended to the line's pair list and their serials to its serial list.
        // Picked and the current count are then set from the serial list size, so the count always
        // matches the serials held.
        if (goodsSnList.size() > 0) {
            snAndSn2List.addAll(goodsSnList);
            serialList.addAll(getSn2List(goodsSnList, false));
        }
        bean.setPickedCount(serialList.size());/*已拣货数量*/
        bean.setSerialList(serialList);
        // A fresh copy is stored when the line already had a current list, so later changes to it
        // do not alter the serial list.
        if (serialList.size() == 0 || bean.getCurrentSnList() == null) {
            bean.setCurrentSnList(serialList);
        } else {
            bean.setCurrentSnList(new ArrayList<>(serialList));
        }
        bean.setCurrentPickedCount(serialList.size());/*已拣货数量*/
        bean.setSnAndSn2List(snAndSn2List);
    }


    /**
     * Supports goods where sn is lot and sn is 1-to-many, scans sn to increase the number of goods
     *
     * @param snInfo sn information
     */
    private void snBatchGoodsAddSnByQr(List<SerizDetailBean> snInfo, OutStoreGoodsBean.GoodsListBean goods) {
        // Checks the QR serials against the whole SKU: picked and sell are summed over its lines.
        // Picked 3 of a total of 5 refuses a QR with 3 serials. Any serial already recorded also
        // stops the add. The rest go to the batch and serial handling in QR mode.
        double add = 0;
        double total = 0;
        for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
            if (goods.getSkuId().equalsIgnoreCase(temp.getSkuId())) {
                add = DoubleUtil.doubleAdd(add, temp.getPickedCount());
                total = DoubleUtil.doubleAdd(total, temp.getSellCount());
            }
        }
        if (DoubleUtil.doubleAdd(add, snInfo.size()) > total) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
            return;
        }
        for (SerizDetailBean serizDetailBean : snInfo) {
            if (isSnRepeat(serizDetailBean)) return;
        }
        List<SerialAndSerial2Bean> addedSnAndSn2 = new ArrayList<>();
        for (SerizDetailBean serial : snInfo) {
            // The residual is copied into each pair, so the batch grouping can tell unbatched
            // zero-residual serials apart.
            addedSnAndSn2.add(new SerialAndSerial2Bean(serial.getSerialNo(), serial.getSerialNo2(), serial.getBatchNo(), serial.getResidualQuantity()));
        }
        batchAndSnGoodsDealSn(addedSnAndSn2, goods, true);
    }


    /**
     * Releases listeners and remembers whether the last barcode was a batch number
     */
    @Override
    public void onDestroy() {
        // Marks printing as inactive and removes the event registration and sticky events made by
        // this screen.
        super.onDestroy();
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        // Saved under the same key that init reads, so batch mode survives into the next session.
        BooleanCache.putBoolean("SCAN_DELIVERY_SUPPLEMENTARY_INSPECTION", lastBarcodeIsBatchNo);
    }

    /**
     * @param barcode         Scan goods barcode
     * @param templiistbeans  Current goods
     */
    private void jumpSerialInput(String barcode, GoodsListBean templiistbeans) {
        // Opens serial entry for one row. Rows of the SKU that match the barcode decide the
        // target: the given row, or else the first with room. Other matching rows add only what
        // they still need, and their serials count as used. Serials of every other serial row are
        // passed as used, so they cannot be entered twice.
        Bundle bundle = new Bundle();

        //Save all sn data, excluding the sn which needs to be added
        ArrayList<String> allSnList = new ArrayList<>();

        //Current sn data needs to be input
        ArrayList<String> snList = new ArrayList<>();

        double totalCount = 0;

        //Whether a target goods can still be chosen
        boolean isSkuIdAdd = true;
        // index is a field that callers often set before the call. It is only overwritten here
        // when a row matches, and the launch below depends on it being above -1.
        for (int i = 0; i < mGoodsList.size(); i++) {
            GoodsListBean temp = mGoodsList.get(i);

            //Goods without sn do not operate
            if (!"1".equals(temp.getIsSn())) {
                continue;
            }

            //Save their own sku codes
            List<String> goodBarcode = new ArrayList<>();
            if (!TextUtils.isEmpty(temp.getSkuBarcode())) {
                //Divide goods barcode into arrays
                String[] arr = BarcodeUtil.barcodes(temp.getSkuBarcode(), true);
                for (String barcode1 : arr) {
                    goodBarcode.add(InterceptUtil.getSystemInterceptBarcode(barcode1, systemGoodsBarcodeIntercept));
                }
            }

            //If scanned this sku code
            if (goodBarcode.contains(barcode.toUpperCase())) {
                //The current item is the item scanned this time
                if (templiistbeans == temp) {
                    index = i;
                    totalCount = DoubleUtil.doubleAdd(totalCount, temp.getSellCount());
                    isSkuIdAdd = false;
                } else {
                    //The first matching goods that is not yet full becomes the target
                    if (isSkuIdAdd && temp.getPickedCount() < temp.getSellCount()) {
                        index = i;
                        totalCount = DoubleUtil.doubleAdd(totalCount, temp.getSellCount());
                        isSkuIdAdd = false;
                    } else {
                        //Other matching goods: their sn count as used, only their remaining quantity is added
                        if (temp.getSerialList() != null && temp.getSerialList().size() > 0) {
                            allSnList.addAll(temp.getSerialList());
                            //Add the saved sn2 data
                            if (temp.getSnAndSn2List() != null) {
                                allSnList.addAll(getSn2List(temp.getSnAndSn2List(), true));
                            }
                            // A full row adds nothing: a row with sell 2 and 2 serials adds 0,
                            // while an empty row with sell 3 adds 3.
                            totalCount = DoubleUtil.doubleAdd(totalCount, temp.getSellCount() - temp.getSerialList().size());
                        } else {
                            totalCount = DoubleUtil.doubleAdd(totalCount, temp.getSellCount());
                        }
                    }
                }
            } else {
                //Sn of other goods are already used
                if (temp.getSerialList() != null && temp.getSerialList().size() > 0) {
                    allSnList.addAll(temp.getSerialList());
                    //Add the saved sn2 data
                    if (temp.getSnAndSn2List() != null) {
                        allSnList.addAll(getSn2List(temp.getSnAndSn2List(), true));
                    }
                }
            }
        }

        //A target goods was found
        if (index > -1) {
            //Without a barcode only the given goods' sell count applies
            if (templiistbeans != null && TextUtils.isEmpty(barcode)) {
                totalCount = templiistbeans.getSellCount();
            }
            // Remembered so onActivityResult applies the result to this row even if index changes
            // meanwhile.
            snGoodsIndex = index;
            //Current goods sn data
            if (mGoodsList.get(snGoodsIndex).getSerialList() != null) {
                snList.addAll(mGoodsList.get(index).getSerialList());
            }

            // Lists above 200 entries go through DataHolder under the same keys instead of the
            // Bundle.
            if (allSnList.size() > 200 || snList.size() > 200) {
                DataHolder.getInstance().setData("allSnList", allSnList);
                DataHolder.getInstance().setData("snList", snList);
                DataHolder.getInstance().setData("snAndSn2List", mGoodsList.get(index).getSnAndSn2List());
            } else {
                bundle.putStringArrayList("allSnList", allSnList);
                bundle.putStringArrayList("snList", snList);
                bundle.putParcelableArrayList("snAndSn2List", (ArrayList<? extends Parcelable>) mGoodsList.get(index).getSnAndSn2List());
            }

            //The current goods id and code
            bundle.putString("skuId", mGoodsList.get(index).getSkuId());
            bundle.putString("goodsBarcode", BarcodeUtil.baseBarcode(mGoodsList.get(index).getSkuBarcode()));
            // The allowed count is sent as text, such as "3.0".
            bundle.putString("totalCount", totalCount + "");
            bundle.putBoolean("unExistSerialAbleCheckOut", unExistSeriaUnCheckOut);
            bundle.putString("ownerId", mOrder.getOwnerId());
            bundle.putString("goodsId", mGoodsList.get(index).getGoodsId());
            bundle.putString("warehouseId", mOrder.getWarehouseId());
            bundle.putString("sourceActivity", "OutStoreCheckActivity");

            ARouter.getInstance()
                    .build("/common/stockout_addSerial")
                    .withBundle("snInfo", bundle)
                    .navigation(getView().getActivity(), REQUEST_SERIAL_CHECK_OUT);
        }
    }

    /**
     * Splits the scanned qr code into sn, verifies them with the server and adds them
     *
     * @param qrcode qr code
     */
    private void analysisQrCode(String qrcode) {
        // Stops early when the code yields no serials or holds a repeat. Otherwise it verifies
        // every split serial with the server for the order's owner and warehouse. Any serial the
        // server does not return is refused as belonging to other goods. Only a complete answer is
        // added.
        if (verifyQrCodeIsScaned(qrcode)) {
            return;
        }
        getView().showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(serialList, mOrder.getOwnerId(), mOrder.getWarehouseId(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                List<SerizDetailBean> data = response.getResult().getData();
                if (data == null || data.size() == 0) {
                    //Failure to verify sn through interface is considered that sn doesn't belong to current goods
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", "【" + serialList.get(0) + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
                } else {
                    // A size mismatch names the first split serial with no returned detail,
                    // compared by exact serial number.
                    if (data.size() != serialList.size()) {
                        //Some sn were not returned
                        for (String qr : serialList) {
                            boolean isContain = false;
                            for (SerizDetailBean serizDetailBean : data) {
                                if (qr.equals(serizDetailBean.getSerialNo())) {
                                    isContain = true;
                                    break;
                                }
                            }
                            if (!isContain) {
                                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", "【" + qr + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
                                return;
                            }
                        }
                    }
                    addQrCode(data);
                }
            }

            @Override
            public void onError(String err) {
                super.onError(err);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(err);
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
     * Returns true when processing should stop: the code splits into no serials, a serial appears
     * twice in it (ignoring case), or one is already recorded on a serial line. The split result
     * is stored in serialList for the server call.
     */
    private boolean verifyQrCodeIsScaned(String qrcode) {
        //Intercept
        qrcode = InterceptUtil.interceptSnBarcode(qrcode);
        //Two-dimensional code segmentation
        String[] arr = new String[]{};
        try {
            // If splitting throws, the array stays empty and the scan stops without a message.
            arr = SnUtil.codeToSerialBySplit(qrcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        serialList = Arrays.asList(arr);
        if (serialList.size() == 0) {
            return true;
        }
        //Repeated entry verification
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < serialList.size(); i++) {
            String target = serialList.get(i);
            for (String str : serialList) {
                if (target != str) {
                    if (target.equalsIgnoreCase(str)) {
                        // Each repeated serial is named once in the message, separated by commas.
                        if (TextUtils.isEmpty(sb.toString())) {
                            sb.append(target);
                        } else {
                            if (!sb.toString().contains(target)) {
                                sb.append(",");
                                sb.append(target);
                            }
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", sb.toString() + Util.getString(R.string.common_add_sn_sn_scaned));
            return true;
        }
        //Check if the sn has been scanned before
        for (String str : serialList) {
            for (GoodsListBean mGood : mGoodsList) {
                if ("1".equals(mGood.getIsSn())) {
                    if (mGood.getSerialList() != null && mGood.getSerialList().size() > 0) {
                        //Scanned sn verification judgment
                        if (isSnRepeat(mGood, str)) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", str + Util.getString(R.string.common_add_sn_sn_scaned));
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Add qr code information, the non-repeated part can be added
     *
     * @param serizDetails List<SerizDetailBean>
     */
    private void addQrCode(List<SerizDetailBean> serizDetails) {
        //Verify qr code
        SerizDetailBean serizDetail = null;
        // Each detail must belong to a serial line of its SKU in the order's warehouse and must
        // not be locked. Under restriction type "2" its residual must be 1. Serials that pass go
        // to a batch-managed line with room if one exists. Otherwise each is staged on the first
        // serial line of its SKU and committed only if all fit.
        for (SerizDetailBean temp : serizDetails) {
            boolean flag = false;
            for (GoodsListBean goodsListBean : mGoodsList) {
                if ("1".equals(goodsListBean.getIsSn()) && goodsListBean.getSkuId().equals(temp.getSkuId())) {
                    // A line in another warehouse is skipped, so the detail may still match a
                    // later line.
                    if (!mOrder.getWarehouseId().equals(temp.getWarehouseId())) {
                        continue;
                    }
                    if (unExistSeriaUnCheckOut && judgeSerialType.contains("2") && NumberUtil.parseFloat(temp.getResidualQuantity()) != 1f) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.common_add_serial_serial_no) + temp.getSerialNo() + Util.getString(R.string.common_add_serial_serial_out));
                        return;
                    }
                    flag = true;
                    break;
                }
            }
            // The first detail with no acceptable line stops the pass and is named below.
            if (!flag) {
                serizDetail = temp;
                break;
            }
            if (1 == temp.getLockedStatus()) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", temp.getSerialNo() + Util.getString(R.string.common_serial_prohibited_out_of_stock));
                return;
            }
        }
        if (serizDetail != null) {
            //Qr code contains sn of other goods
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", "【" + serizDetail.getSerialNo() + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
        } else {
            //Check if there is a batch of goods that need to be added
            GoodsListBean batchGoods = null;


            for (int i = 0; i < mGoodsList.size(); i++) {
                GoodsListBean temp = mGoodsList.get(i);
                //Goods with sn and batch
                if (!"1".equals(temp.getIsSn()) || !"1".equals(temp.getIsBatch()) || !temp.getSkuId().equals(serizDetails.get(0).getSkuId())) {
                    continue;
                }

                //Judge the pick number is smaller than delivery
                if (temp.getPickedCount() < temp.getSellCount()) {
                    batchGoods = temp;
                    break;
                }
            }
            //Place qr code information into sn list
            if (batchGoods != null) {
                snBatchGoodsAddSnByQr(serizDetails, batchGoods);
            } else {
                //Add each sn to the first sn goods of the same sku
                List<SerialAndSerial2Bean> addedSnAndSn2 = new ArrayList<>();
                boolean isSkuFull = false;
                List<GoodsListBean> stagedGoods = new ArrayList<>();
                for (SerizDetailBean serizDetailBean : serizDetails) {
                    for (int i = 0; i < mGoodsList.size(); i++) {
                        GoodsListBean temp = mGoodsList.get(i);
                        if (!"1".equals(temp.getIsSn()) || !temp.getSkuId().equals(serizDetailBean.getSkuId())) {
                            continue;
                        }
                        index = i;
                        List<String> currentSnList = temp.getCurrentSnList();
                        if (currentSnList == null) {
                            currentSnList = new ArrayList<>();
                        }
                        // The current count is staged first. A line with sell 2 and current 2
                        // cannot take another serial, and the whole QR is then refused.
                        if (DoubleUtil.doubleAdd(1.0, temp.getCurrentPickedCount()) > temp.getSellCount()) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                            isSkuFull = true;
                        } else {
                            currentSnList.add(serizDetailBean.getSerialNo());
                            addedSnAndSn2.add(new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo()));
                            temp.setCurrentPickedCount(DoubleUtil.doubleAdd(1.0, temp.getCurrentPickedCount()));
                            temp.setCurrentSnList(currentSnList);
                            stagedGoods.add(temp);
                        }
                        break;
                    }
                    if (isSkuFull) {
                        break;
                    }
                }
                if (isSkuFull) {
                    // Staged lines and added pairs grow together, so the i-th pair belongs to the
                    // i-th staged line. Removing in reverse restores every line's current list and
                    // count.
                    for (int i = stagedGoods.size() - 1; i >= 0; i--) {
                        GoodsListBean staged = stagedGoods.get(i);
                        staged.getCurrentSnList().remove(addedSnAndSn2.get(i).getSn());
                        staged.setCurrentPickedCount(DoubleUtil.sub(staged.getCurrentPickedCount(), 1.0));
                    }
                    return;
                }
                //Apply the added sn to the goods whose count changed
                for (GoodsListBean temp : mGoodsList) {
                    // Lines whose current count moved past their picked count are the staged ones.
                    // Their picked count and serial list are taken from the staged values.
                    if ("1".equals(temp.getIsSn()) && temp.getCurrentPickedCount() != temp.getPickedCount()) {
                        List<SerialAndSerial2Bean> snAndSn2List;
                        if (temp.getSnAndSn2List() == null) {
                            snAndSn2List = new ArrayList<>();
                        } else {
                            snAndSn2List = temp.getSnAndSn2List();
                        }
                        ArrayList<String> serials = new ArrayList<>(temp.getCurrentSnList());
                        temp.setPickedCount(temp.getCurrentPickedCount());
                        temp.setSerialList(serials);
                        snAndSn2List.addAll(addedSnAndSn2);
                        temp.setSnAndSn2List(snAndSn2List);
                    }
                }
                // index was left on the last staged line, so that line moves to the top.
                refreshData(true);
            }
        }
    }

    /**
     * Perform assist unit conversion
     *
     * @param needAddGoods goodslistbean
     */
    private void assistUnitConvert(final GoodsListBean needAddGoods) {
        // Fetches unit info for one SKU, stores it on every line of that SKU and recalculates
        // their assist text from the sell counts. onComplete always redraws the list, plays
        // success, checks confirmation and hides progress, whether or not units arrived.
        CommonPresenter.getAssistUnitConvert(getView().getActivity(), needAddGoods.getSkuId(), new CallBack<List<ErpSkuUnitInfo>>() {
            @Override
            public void onSuccess(final List<ErpSkuUnitInfo> result) {
                if (!CollectionUtil.isEmpty(result)) {
                    List<ErpSkuUnitInfo> unitInfos = new ArrayList<>(result);
                    if (unitInfos.size() > 0) {
                        for (GoodsListBean mGoodsListBean : mGoodsList) {
                            if (mGoodsListBean.getSkuId().equalsIgnoreCase(needAddGoods.getSkuId())) {
                                mGoodsListBean.setUnitInfos(unitInfos);
                                unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(unitInfos, BigDecimal.valueOf(mGoodsListBean.getSellCount()), mGoodsListBean.getUnit());
                                mGoodsListBean.setUnitAssistShow(unitAssistBatchA);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String result) {
                PrintUtil.toastMakeText(result);
            }

            @Override
            public void onComplete() {
                simpleAdapter.notifyDataSetChanged();
                getView().getList().smoothScrollToPosition(0);
                Util.playSuccess();
                checkAndComfirm();
                getView().showProgress(false);
            }
        });
    }

    /**
     * Get multi-unit, multi-unit conversion rate and bar code information
     *
     * @param skuId Product id
     */
    private void getGoodsInfosBySkuIds(String skuId) {
        // Fetches unit lists for the order's SKUs and attaches each to its lines. Every line's
        // storage unit is reset to its base unit. onComplete gives the list to the adapter and
        // recalculates the totals, so rows appear once this returns.
        getView().showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), skuId, new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (GoodsListBean temp : mGoodsList) {
                    for (AssistBarcodeAndUnitCountRateBean assistBarcodeAndUnitCountRateBean : erpGoodsBeanList) {
                        // SKU ids are compared ignoring case. A line with no match keeps its old
                        // unit list.
                        if (temp.getSkuId().equalsIgnoreCase(assistBarcodeAndUnitCountRateBean.getSkuId())) {
                            temp.setUnitList(assistBarcodeAndUnitCountRateBean.getUnitList());
                        }
                    }
                    //Base unit is storage unit
                    temp.setStorageUnit(temp.getUnit());
                }
            }

            @Override
            public void onFail(String error) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(error);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                simpleAdapter.setNewData(mGoodsList);
                //Recalculate data
                reCaculateData();
            }
        });
    }

    /**
     * is this sn repeated
     *
     * @param bean goods
     * @param str sn to check
     * @return sn is repeated
     */
    private boolean isSnRepeat(GoodsListBean bean, String str) {
        // Matches the code against each stored pair's serial or second serial, ignoring case. The
        // pair list is iterated directly, so it must be non-null.
        for (SerialAndSerial2Bean serialAndSerial2Bean : bean.getSnAndSn2List()) {
            if (str.equalsIgnoreCase(serialAndSerial2Bean.getSn()) || str.equalsIgnoreCase(serialAndSerial2Bean.getSn2())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get sn2 data list
     * @param serialAndSerial2Beans Collection of sn data
     * @param addSn2List true for non-empty sn2 values, false for sn values
     * @return Sn2 list
     */
    private List<String> getSn2List(List<SerialAndSerial2Bean> serialAndSerial2Beans, boolean addSn2List) {
        // With false, returns every pair's serial in order. With true, returns only the non-empty
        // second serials, so the result may be shorter than the input.
        List<String> sn2List = new ArrayList<>();
        for (SerialAndSerial2Bean serialAndSerial2Bean : serialAndSerial2Beans) {
            if (addSn2List) {
                if (!TextUtils.isEmpty(serialAndSerial2Bean.getSn2())) {
                    sn2List.add(serialAndSerial2Bean.getSn2());
                }
            } else {
                sn2List.add(serialAndSerial2Bean.getSn());
            }
        }
        return sn2List;
    }
}
