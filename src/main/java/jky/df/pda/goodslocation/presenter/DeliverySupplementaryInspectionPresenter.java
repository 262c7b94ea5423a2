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

/**
 * Presenter for the delivery supplementary inspection screen: sets up the goods list and its
 * item adapters, reads the PDA configuration, and handles scanning, serial entry and label printing.
 */
public class DeliverySupplementaryInspectionPresenter extends BasePresenter<OutStoreCheckView> {
    private static final String IS_SN = "1";
    private static final String ONE = "1";
    private static final String IS_BATCH = "1";
    private static final int REQUEST_SERIAL_CHECK_OUT = 2;
    private static final String COMMA_SPLIT = ",";
    private List<OutStoreGoodsBean.GoodsListBean> autoFinishHideGoodsList;
    private boolean imageModel = false;
    private String orderId;
    private String orderNo = null;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private DealBarCodeHelper<OutStoreGoodsBean.GoodsListBean> dealCode;
    private boolean lastBarcodeIsBatchNo;
    private PrintTagManager printTagManager;
    private boolean isContainGift;
    private final String comma = ",";
    private boolean countStrictCheck = true;
    private boolean firstScanBarcode;
    private LinearLayout printLabel;
    private PrintBean settingBean;
    private boolean stockManagerClose = false;
    private boolean unExistSeriaUnCheckOut = false;
    private List<String> serialList = new ArrayList<>();
    private boolean mainBarcodeAutoAssign = false;
    private boolean allowSelectStorageUnit = false;
    private String ownerId;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean.BatchListBean, BaseViewHolder> adapter;
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList = new ArrayList<>();
    private String goodsNotCheckGoodTypes;
    private String notCheckType;
    private GoodsNotCheckUtil goodsNotCheckUtil;
    private boolean pickCountAddByScan = false;
    private final GoodsAttrSetResult mGoodsConfig;

    /**
     * Display settings are read once at construction, so later changes apply only to a new
     * presenter.
     */
    public DeliverySupplementaryInspectionPresenter() {
        mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    }

    @Override
    public void init() {
        model = new OutStoreCheckModel();
        initPdaSettingByWms();
        initList();
        getView().getLayoutProgress().setVisibility(View.GONE);
        getView().getScanEdit().setHint(HintUtil.hint(new Hint[]{Hint.SENDER, Hint.LOGISTIC, Hint.ASSOCIATED}));
        getView().getScanEdit().setOnScanListener(s -> {
            if (!TextUtils.isEmpty(s)) {
                // A scan counts as an order number until an order is loaded, or whenever
                // stockManagerClose is set. Otherwise it is handled as a goods barcode.
                if (orderNo == null || stockManagerClose) {
                    getOrderInfo(InterceptUtil.interceptOrder(s));
                } else {
                    // With same-barcode selection on, the pending selection barcode is cleared
                    // first, so a leftover value from an earlier scan is not reused.
                    if (needToSelectGoods) {
                        needSelectGoodsBarcode = "";
                        getBarcodeAllGoods(InterceptUtil.interceptBarcode(s));
                    } else {
                        dealGoodNo(s);
                    }
                }
                // The field is cleared after every non-empty scan so the next scan starts from an
                // empty field. Empty scans change nothing.
                getView().getScanEdit().setText("");
            }
            return false;
        });
        printTagManager = new PrintTagManager(getView().getActivity());
        // Must run before the adapter listener is attached and before DealBarCodeHelper is built,
        // because simpleAdapter is null until this call.
        initAdapter();
        settingBean = PrintBeanCache.getPrint("DELIVERY_SUPPLEMENTARY_INSPECTION_KEY");
        simpleAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.iv_image_small) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false);
        getView().getList().setLayoutManager(manager);
        getView().getList().setAdapter(simpleAdapter);
        dealCode = new DealBarCodeHelper<>(simpleAdapter);
        // Registers this presenter with EventBus. EventBus throws if the same subscriber is
        // registered twice, so init must run only once per instance.
        EventBus.getDefault().register(this);
        getView().getActivity().getBack().setOnClickListener(view -> processBack());
        // Restores whether the last scan was a batch number. It defaults to false when nothing is
        // cached.
        lastBarcodeIsBatchNo = BooleanCache.getBoolean("SCAN_DELIVERY_SUPPLEMENTARY_INSPECTION", false);
    }

    private OutStoreCheckModel model;
    private int snGoodsIndex;
    private int index;
    private Map<String, List<SerialAndSerial2Bean>> allSnBatchMap;
    private String judgeSerialType;
    private String vedioStartTime;
    private Set<String> goodsSet;
    private boolean needToSelectGoods;
    private String needSelectGoodsBarcode;
    private List<BatchSerialInfoBean.BatchinfoBean> batchList;
    private List<SelectGoodsBean> mList;
    private HeadPopupWindow popupWindow;
    private double checkAmount;
    private double totalAmount;
    private Set<String> batchSet;
    private boolean isContainSerizGoods;
    private List<String> boxSnList;
    private InterceptSetBean systemGoodsBarcodeIntercept;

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
        // Print settings are read again on resume, so changes made while the screen was in the
        // background take effect.
        settingBean = PrintBeanCache.getPrint("DELIVERY_SUPPLEMENTARY_INSPECTION_KEY");
    }

    private void initPdaSettingByWms() {
        String cfgValue;
        // Strict count checking is on only when the value is exactly "1". A missing or other value
        // turns it off.
        countStrictCheck = ONE.equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_COUNT_TYPE));

        String unexistSerialCheckoutOn = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT);
        judgeSerialType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_TYPE);

        // When the unknown-serial limit is off, judgeSerialType is blanked and
        // unExistSeriaUnCheckOut keeps its default of false.
        if (ONE.equals(unexistSerialCheckoutOn)) {
            cfgValue = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_WAREHOUSE);
            // An empty warehouse list applies the limit to every store. Otherwise the current
            // store must be in the comma list; for example, "A,B" with store "B" gives true.
            unExistSeriaUnCheckOut = TextUtils.isEmpty(cfgValue) || (Arrays.asList(cfgValue.split(COMMA_SPLIT)).contains(DFCacheHelper.getStore()));
        } else {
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

    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_spec_goods, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_barcode, mGoodsConfig.isShowBarcode());
        // The large and small images are mutually exclusive through imageModel, and both stay
        // hidden when the config hides images.
        helper.setVisible(R.id.iv_image, mGoodsConfig.isShowImage() && imageModel);
        helper.setVisible(R.id.iv_image_small, mGoodsConfig.isShowImage() && !imageModel);
    }

    private TextView edtPicked;

    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder>(R.layout.location_item_simple_check_goods) {
            @Override
            protected void convert(final BaseViewHolder helper, final OutStoreGoodsBean.GoodsListBean item) {
                setAdapterViewData(helper, item);
                edtPicked.setOnClickListener(view -> {
                    // Serial goods cannot take a typed quantity; they must be scanned or entered
                    // by serial.
                    if (IS_SN.equals(item.getIsSn())) {
                        ToastUtil.toastFail(Util.getString(R.string.common_scan_barcode_or_serial));
                    } else {
                        // When scan-first is required, a goods item with a barcode only takes a
                        // typed quantity after that barcode has been scanned.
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
                printLabel.setOnClickListener(view4 -> {
                    view.smoothClose();
                    PrintBarCodeBean bean = new PrintBarCodeBean(item.getSkuId(), item.getUnitAssistShow(), "");
                    // The label count follows the sell count. A result of 0 is raised to 1 so at
                    // least one label is always printed.
                    int printCount = PrintTagManager.getPrintCount(item.getSellCount());
                    bean.setPrintCount(printCount == 0 ? 1 : printCount);
                    bean.setFunctionName("验货");
                    bean.setOrderNo(mOrder.getOrderNo());
                    bean.setOrderId(mOrder.getOrderId());
                    printTagManager.printGoodsDialog(null, bean);
                });

                helper.setVisible(R.id.ll_error_regist, false);
                helper.setVisible(R.id.layout_batch, false);
                helper.setVisible(R.id.v_line, false);

                TextView view1 = helper.getView(R.id.tv_serial_iuput);
                TextView view2 = helper.getView(R.id.tv_bigmode_serial_iuput);

                view1.setOnClickListener(view4 -> {
                    // indexOf returns -1 if this item is not in mGoodsList.
                    index = mGoodsList.indexOf(item);
                    // Only the first comma-separated barcode is used. It is upper-cased and then
                    // passed through the system barcode intercept. An item without a barcode
                    // passes an empty string.
                    String currentBarcode = (!TextUtils.isEmpty(item.getSkuBarcode())) ? InterceptUtil.getSystemInterceptBarcode(item.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept) : "";
                    jumpSerialInput(currentBarcode, item);
                });

                view2.setOnClickListener(view4 -> {
                    index = mGoodsList.indexOf(item);
                    String currentBarcode = (!TextUtils.isEmpty(item.getSkuBarcode())) ? InterceptUtil.getSystemInterceptBarcode(item.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept) : "";
                    jumpSerialInput(currentBarcode, item);
                });

                RecyclerView view3 = helper.getView(R.id.recycleview);
                view3.setHasFixedSize(true);
                view3.setNestedScrollingEnabled(false);
                view3.setLayoutManager(new LinearLayoutManager(DeliverySupplementaryInspectionPresenter.this.getView().getActivity()));
                adapter = new BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean.BatchListBean, BaseViewHolder>(R.layout.location_item_batch, item.getBatchList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, OutStoreGoodsBean.GoodsListBean.BatchListBean item) {
                        // Every bind resets posBatchCount to batchCount, which overwrites any
                        // earlier change to posBatchCount.
                        item.setPosBatchCount(item.getBatchCount());
                        helper.setText(R.id.tv_batch_no, "( " + item.getBatchNo() + " ) x " + CountUtil.countToStr(item.getBatchCount()));
                    }
                };
                view3.setAdapter(adapter);
            }
        };
    }

    private String unitAssistBatchA;
    private OutStoreGoodsBean mOrder;
}
