package jky.df.pda.goodslocation.presenter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addbatch.bean.BatchSerialInfoBean;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.PrintOrderBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RoleDetailBean;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.dialog.InputBoxCodeDialog;
import df.jky.pda.common.dialog.WaitDialog;
import df.jky.pda.common.fast_out_warehouse.bean.FlagDataBean;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.util.NumberUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.BoxBean;
import jky.df.pda.goodslocation.bean.OutStoreGoodsBean;
import jky.df.pda.goodslocation.bean.PendingOrderBean;
import jky.df.pda.goodslocation.bean.RecommondMaterial;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationBean;
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.cache.PrintBeanCache;
import jky.df.pda.goodslocation.dialogs.HangOrderSelectDialog;
import jky.df.pda.goodslocation.dialogs.InspectionGoodsFlagListDialog;
import jky.df.pda.goodslocation.dialogs.MaterialListDialog;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.presenter.helper.DealBarCodeHelper;
import jky.df.pda.goodslocation.util.GoodsJobFlagUtil;
import jky.df.pda.goodslocation.util.GoodsNotCheckUtil;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 出库核对P
 */
public class OutStoreCheckPresenter extends BasePresenter<OutStoreCheckView> {
    /**
     * Request codes 99, 666, 17 and 2 are distinct, so activity results can be told apart by code
     * alone.
     */
    private static final int REQUEST_CODE_ENABLE_BT = 99;
    /**
    * 拆包任务-拍照
    **/
    private static final int REQUEST_CODE_SPLIT_PACK_TAKE_PIC = 666;
    private static final String PACK = "pack";
    private static final String ORDER = "order";
    private static final int RFID_CODE = 17;
    private static final int REQUEST_SERIAL_CHECK_OUT = 2;
    private List<SelectGoodsBean> mList;
    //拆包快捷指令
    private static final String BARCODE_UNPACKING = "JKYCB";
    private static final String BARCODE_JOK = "JOK";
    //重置快捷指令
    private static final String BARCODE_RET = "JKYCZ";
    private static final String ROLE_NAME_PACKER = "打包";
    private static final String ROLE_NAME_PICKER = "配货";
    private static final String ONE = "1";
    private List<String> popArray;
    private HeadPopupWindow popupWindow;
    /**
    * 逗号分隔符
    **/
    private static final String COMMA_SPLIT = ",";
    private OutStoreCheckModel model;
    private String orderType;
    private final String allOwnerSku = "1";
    private String orderId;
    private String ownerId;
    private String goodsNotCheckGoodTypes;
    /** 无需扫码核对功能 */
    private GoodsNotCheckUtil goodsNotCheckUtil;
    private DealBarCodeHelper<OutStoreGoodsBean.GoodsListBean> dealCode;
    private boolean imageModel = false;
    private OutStoreGoodsBean.GoodsListBean mGoods;
    private InputBoxCodeDialog boxCodeDialog;
    private PrintBean settingBean;
    private boolean firstScanBarcode;
    private List<PendingOrderBean> hangList;
    private String scanBarcode;
    private boolean selectGoodsByBatchNo;
    private boolean boxGoodsIsChecked;
    private WaitDialog waitDialog;
    private String orderNo = null;
    private HangOrderSelectDialog hangOrderSelectDialog;
    private boolean isRegisterWeight;
    private double totalAmount;
    private double checkAmount;
    private OutStoreGoodsBean mOrder;
    private String notCheckType;
    private boolean printAuto;
    private List<RoleDetailBean> errorRegistPickerList;
    private String pickerId, packerId, packId;
    private List<RoleDetailBean> packerList, pickerList;
    private PrintOrderBean printOrderBean;
    private PrintTagManager printTagManager;
    /**
     * Printing defaults to the order type. PACK is the only other value defined here.
     */
    private String printOrderType = ORDER;
    private LinearLayout printLabel;
    private String printOpp;
    private String unitAssistBatchA; // 辅单位A
    private boolean weightFlag;
    private final String comma = ",";
    private String vedioStartTime;
    private boolean isAddPack;
    private boolean isShowMaterials;
    private boolean boxCountMoreThanGoodsCount = false;
    private boolean mustPackMaterial;
    /**
     * Compared against a goods type to tell packaging material apart from ordinary goods.
     */
    private final int goodsIsMaterial = 4;// 是否包材：1否，4是
    private boolean countStrictCheck = true;// 出库单数量是否严格校验 true是校验 false不校验
    private boolean isShowInvoiceInfo;
    private List<InvoiceInformationBean> scanedCodeTypeList;
    private boolean pickCountAddByScan = false;
    private boolean firstGoInActivity = true;// 是否首次进入当前页面
    private GoodsJobFlagUtil goodsJobFlagUtil;// 标记封装工具类
    private InspectionGoodsFlagListDialog flagListDialog;// 标记列表弹框
    private boolean stockManagerClose = false;// 仓库是否关闭库存管理
    private Map<String, List<SerialAndSerial2Bean>> allSnBatchMap;
    private int snGoodsIndex;
    private int index;
    private List<ReceiveGoods.MaterialBean> materialList;
    private MaterialListDialog materialListDialog;
    private List<BoxBean> boxMaterialList;
    private RecommondMaterial recommondMaterial;
    private boolean notFillingInSerial;// 是否允许不录入序列号 true 表示允许
    private boolean notFillingInSerialSetting;// 是否允许不录入序列号选项
    private boolean isContainSerizGoods;// 是否包含序列号商品
    private Set<String> batchSet;
    private List<BatchSerialInfoBean.BatchinfoBean> batchList;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean.BatchListBean, BaseViewHolder> adapter;
    private Map<String, List<OutStoreGoodsBean.GoodsListBean>> goodsListMap;
    private boolean isContainBatchGoods;
    private boolean isAllGoodsToRfid;
    //-------RFID相关----
    private boolean rfidRapidIdentification;
    private boolean isContainGift;// 是否包含赠品
    /**
     * 商品标记适配器
     */
    private BaseQuickAdapter<FlagDataBean, BaseViewHolder> goodsFlagAdapter;
    private List<OutStoreGoodsBean.GoodsListBean> materialGoodsList;
    //是否显示任务标记
    private boolean isShowJobTag;
    /** 是否显示巡检数量 */
    private boolean isShowInspectionCount;
    /** 巡检数量 */
    private int inspectionCount;
    private BaseQuickAdapter<FlagDataBean, BaseViewHolder> orderFlagAdapter;
    private boolean needToSelectGoods = false;
    private boolean hasScanedBoxNo = false;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsBoxBean, BaseViewHolder> boxItemAdapter;
    private PrintCheckUtil printCheckUtil;
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList = new ArrayList<>();
    private List<String> serialList = new ArrayList<>();
    private TextView edtPicked;
    private String originalGoodsListStr;
    private MyBroadcast myBroadcast;
    private List<OutStoreGoodsBean.GoodsListBean> reductionBatchGoodsList;
    private boolean allowSelectStorageUnit = false;
    private boolean mainBarcodeAutoAssign = false;
    private InterceptSetBean systemGoodsBarcodeIntercept;
    private String platformCode = null;
    private Map<String, List<OutStoreGoodsBean.GoodsListBean>> addBatchListMap;
    private boolean unExistSeriaUnCheckOut;
    private List<OutStoreGoodsBean.GoodsListBean> autoFinishHideGoodsList;
    private String needSelectGoodsBarcode;
    private Set<String> requestIds;
    private int isChangeBatchNo;
    private String judgeSerialType;
    /**
    * 是否开启拆箱
    **/
    private boolean isOpenUnBoxing;

    private List<String> boxSnList;
    /**
     * The serial number flag and the batch flag both use "1" to mean enabled.
     */
    private static final String IS_SN = "1";
    private static final String IS_BATCH = "1";
    private Set<String> goodsSet;
    private boolean isStoreAccurate;

    public OutStoreCheckPresenter() {
        // The goods attribute config is taken once, when the presenter is created, and held as a
        // final field for its whole life.
        mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    }

    private final GoodsAttrSetResult mGoodsConfig;

    @Override
    public void init() {
        // The model is created before the PDA settings and lists are set up, because all later
        // steps in init use it.
        model = new OutStoreCheckModel();

        initPdaSettingByWms();

        // Collections are created here, before any listener is attached, so scans and callbacks
        // never see them as null.
        initList();

        getView().getLayoutProgress().setVisibility(View.GONE);
        getView().getScanEdit().setHint(HintUtil.hint(Hint.SENDER,
                Hint.LOGISTIC, Hint.ASSOCIATED));
        getView().getScanEdit().setOnScanListener(barcode -> {
            scanBarcode = barcode;
            if (!TextUtils.isEmpty(barcode)) {
                selectGoodsByBatchNo = false;
                // Until an order is loaded, every scan is read as an order code. With stock
                // management closed, scans are always read as order codes and never as goods.
                if (orderNo == null || stockManagerClose) { // 扫描订单条码
                    getOrderInfo(InterceptUtil.interceptOrder(barcode));
                } else {
                    // When a barcode matched several goods, the next scan goes to goods lookup
                    // instead of normal barcode handling. The pending barcode is reset first.
                    if (needToSelectGoods) {
                        needSelectGoodsBarcode = "";
                        getBarcodeAllGoods(InterceptUtil.interceptBarcode(barcode));
                    } else {
                        dealGoodNo(barcode);
                    }
                }
                // The box is cleared only after a non-empty scan has been dispatched. Empty scans
                // leave it untouched.
                getView().getScanEdit().setText("");
            }
            return false;
        });

        printTagManager = new PrintTagManager(getView().getActivity(), OutStoreCheckPresenter.class.getName());
        // Big picture mode is off unless "STOCK_OUT_CHECK_BIG_PIC" was saved as true.
        imageModel = BooleanCache.getBoolean("STOCK_OUT_CHECK_BIG_PIC", false);
        // The adapters must exist before the item click listener and DealBarCodeHelper below,
        // which both take simpleAdapter.
        initAdapter();

        // Print and check options are read from the "OUTSTORE_PRINT" cache entry. orderType
        // follows the print order type stored there.
        settingBean = PrintBeanCache.getPrint("OUTSTORE_PRINT");
        orderType = settingBean.getPrintOrderType();

        isAddPack = settingBean.isAddPack();
        isShowMaterials = settingBean.isShowMaterials();
        isShowInspectionCount = settingBean.isShowInspectionCount();
        // The fallback apply mode is written into settingBean before setDefaultQuickCode, so it is
        // saved to the cache together with the quick code defaults.
        if (isShowMaterials && TextUtils.isEmpty(settingBean.getMaterialsApply())) {
            settingBean.setMaterialsApply("包材仅推荐不登记");
        }
        setDefaultQuickCode();
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_image_small) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            } else if (view.getId() == R.id.ll_select_flag) {
                // 弹出标记选择弹框
                OutStoreGoodsBean.GoodsListBean goodsListBean = mGoodsList.get(position);
                showGoodsFlagPopWindow(goodsListBean, view);
            } else if (view.getId() == R.id.iv_clean_flag) {
                // 取消商品标记
                OutStoreGoodsBean.GoodsListBean goodsListBean = mGoodsList.get(position);
                // Unmarking is requested only when the goods row has flag ids. Rows without flags
                // ignore the clean button.
                if (!TextUtils.isEmpty(goodsListBean.getFlagIds())) {
                    unMarkFlag(orderId, goodsListBean.getSkuId(), goodsListBean.getFlagIds(), goodsListBean);
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
        getView().getList().setLayoutManager(manager);
        getView().getList().setAdapter(simpleAdapter);
        dealCode = new DealBarCodeHelper<>(simpleAdapter);
        dealCode.setMustFillingInSerial(notFillingInSerial);
        // EventBus rejects a second register call on the same subscriber, so init must run only
        // once per presenter.
        EventBus.getDefault().register(this);
        if (isShowMaterials) {
            getView().getLayoutMaterials().setVisibility(View.VISIBLE);
        }
        if (isShowInspectionCount) {
            getView().getInspectionedCountView().setText(String.valueOf(inspectionCount));
            getView().getLayoutInspectionedCount().setVisibility(View.VISIBLE);
        }
        // 清空已核查框为0
        getView().getInspectionedCountClearView().setOnClickListener(this);
        getView().getInspectionedCountClearView().setOnClickListener(this);
        // 一键挂单
        getView().getBtHangOrder().setOnClickListener(this);
        // 提取订单
        getView().getBtTakeOrders().setOnClickListener(this);
        // 配货员登记
        getView().getRegistPickerView().setOnClickListener(this);
        // 打包员登记
        getView().getRegistPackerView().setOnClickListener(this);
        // The toolbar back button runs processBack instead of closing the activity directly.
        getView().getActivity().getBack().setOnClickListener(v -> processBack());
        initBroadcast();

        initPackageEditTextListener();
        initAssistInfoShowOrHideListener();
        // 初始化打印工具类
        printCheckUtil = new PrintCheckUtil(getView().getActivity());
        // 包装号弹框信息初始化
        boxCodeDialog = new InputBoxCodeDialog(getView().getActivity(), insertStr -> verifyPackageNo(insertStr));
        boxCodeDialog.setTvTitle(Util.getString(R.string.common_input_package_no));
        boxCodeDialog.setHint(Util.getString(R.string.common_hand_in_package_no));
        // 记住上次选择之后的员工回显
        if (settingBean.isRegisterShipper() && settingBean.getRegisterShipperType().equals("记住上次选择")) {
            getView().getRegistPickerView().setText(StringUtil.val(StringCache.get("STOCK_OUT_LAST_PICKER")));
            pickerId = StringCache.get("STOCK_OUT_LAST_PICKER_ID", "");
        }
        // Same restore rule as the picker above, using the packer keys.
        if (settingBean.isRegisterPacker() && settingBean.getRegisterPackerType().equals("记住上次选择")) {
            getView().getRegistPackerView().setText(StringUtil.val(StringCache.get("STOCK_OUT_LAST_PACKER")));
            packerId = StringCache.get("STOCK_OUT_LAST_PACKER_ID", "");
        }
        // The unboxing switch is taken from the same cached print settings loaded above.
        isOpenUnBoxing = settingBean.isUnboxing();
        goodsJobFlagUtil = GoodsJobFlagUtil.getInstance();
        flagListDialog = new InspectionGoodsFlagListDialog(getView().getActivity());
    }

    private void initList() {
        // These start empty. batchSet starts with capacity 1 and grows as batches are added.
        goodsListMap = new HashMap<>(16);
        allSnBatchMap = new HashMap<>(16);
        goodsSet = new HashSet<>();
        boxMaterialList = new ArrayList<>();
        mList = new ArrayList<>();
        batchSet = new HashSet<>(1);
        reductionBatchGoodsList = new ArrayList<>();
        // addBatchListMap is an ArrayMap, unlike the HashMaps above. It is keyed by String like
        // goodsListMap.
        addBatchListMap = new ArrayMap<>();
        autoFinishHideGoodsList = new ArrayList<>();
        requestIds = new HashSet<>();
        errorRegistPickerList = new ArrayList<>();
        packerList = new ArrayList<>();
        pickerList = new ArrayList<>();
        boxSnList = new ArrayList<>();
    }

    private void initPackageEditTextListener() {
        //包裹重量输入限制
        getView().getViewPackageWeight().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String weight = s.toString();
                if (TextUtils.isEmpty(weight)) {
                    return;
                }
                // An unparsable entry falls back to -1 and is rejected like a negative one. For
                // example, "abc" gives -1 and "1000000000" exceeds the cap, so both are cleared
                // and a failure tone plays.
                double val = NumberUtil.parseDouble(weight, -1);
                if (val < 0 || val > 999999999) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.common_weight_register_weight_tip));
                    // Clearing the field fires this watcher again with an empty string, which
                    // returns at the isEmpty check, so the reset cannot loop.
                    getView().getViewPackageWeight().setText("");
                }
            }
        });
    }

    /**
     * The hide and show buttons swap visibility, so only one of them is visible at a time,
     * matching the assist info panel state.
     */
    private void initAssistInfoShowOrHideListener() {
        getView().getAssistInfoHideView().setOnClickListener(v -> {
            getView().getLayoutAssistInfo().setVisibility(View.GONE);
            getView().getAssistInfoHideView().setVisibility(View.GONE);
            getView().getAssistInfoShowView().setVisibility(View.VISIBLE);
        });
        getView().getAssistInfoShowView().setOnClickListener(v -> {
            getView().getLayoutAssistInfo().setVisibility(View.VISIBLE);
            getView().getAssistInfoHideView().setVisibility(View.VISIBLE);
            getView().getAssistInfoShowView().setVisibility(View.GONE);
        });
    }
    /**
     * Each quick command left empty gets its built-in code: JOK completes checking, JKYCB unpacks
     * and JKYCZ resets. The bean is then saved back under the same key, so later reads of
     * "OUTSTORE_PRINT" get these defaults.
     */
    private void setDefaultQuickCode() {
        if (TextUtils.isEmpty(settingBean.getCompleteCheckingCode())) {
            settingBean.setCompleteCheckingCode(BARCODE_JOK);
        }
        if (TextUtils.isEmpty(settingBean.getUnpackingCode())) {
            settingBean.setUnpackingCode(BARCODE_UNPACKING);
        }
        if (TextUtils.isEmpty(settingBean.getResetCode())) {
            settingBean.setResetCode(BARCODE_RET);
        }
        PrintBeanCache.putPrintBean("OUTSTORE_PRINT", settingBean);
    }

}
