package jky.df.pda.goodslocation.presenter;
import android.app.Activity;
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
import df.jky.pda.common.cache.StringKey;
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
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.WeightUnitUtil;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.storage.DFCacheHelper;
import java.util.Arrays;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationCache;
import jky.df.pda.goodslocation.cache.OutStockBarcodeTypeCache;
import android.graphics.Color;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.flexbox.FlexboxLayoutManager;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.router.util.ContextHolder;
import android.content.Intent;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.PositionRoleBean;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.widget.RoundTextView;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import java.util.Collections;
import jky.df.pda.goodslocation.activity.OutStockCheckSetActivity;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.router.util.ResponseUtil;
import jky.df.pda.goodslocation.bean.OrderHangMaterialReqBean;
import jky.df.pda.goodslocation.bean.OrderHangReqBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.InventoryShortageDataToStr;
import df.jky.pda.router.speech.DFSpeeckUtil;
import jky.df.pda.goodslocation.bean.PackBean;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.common.refundcheck.bean.LogOrderBean;
import df.jky.pda.common.refundcheck.mp.RefundCheckPresenter;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.MD5Util;
import jky.df.pda.goodslocation.bean.OutStoreErrorBean;
import df.jky.pda.common.bean.CheckPmStockBean;
import df.jky.pda.common.bean.PickErrorRegistBean;
import df.jky.pda.common.util.CheckPackMaterialStockHelper;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.sncheckout.SnStatusUtil;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.router.util.UnitAssistShowUtil;
import java.math.BigDecimal;
import jky.df.pda.goodslocation.bean.ExchangeBatchReqBean;
import df.jky.pda.common.cache.GrayScaleCache;
import java.util.Iterator;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.PackageGoodsBean;
import df.jky.pda.router.cache.TtsSetCache;
import jky.df.pda.goodslocation.bean.AddrAndLogsticBean;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import java.util.Comparator;
import df.jky.pda.common.bean.OrderLogisticBean;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import android.view.KeyEvent;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.EventMsg;
import jky.df.pda.goodslocation.dialogs.AddrAndLogsticUpdateDialog;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import df.jky.pda.router.net.DFResponseResult;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import com.alibaba.android.arouter.launcher.ARouter;
import df.jky.pda.common.util.BluetoothUtil;
import df.jky.pda.common.util.SnUtil;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.updategoods.model.UpdateGoodsMode;
import df.jky.pda.common.util.ToHikAppUtil;
import df.jky.pda.router.util.DFToast;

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

    private List<SelectGoodsBean> mList;//选货列表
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

    //当前出库订单类型
    private String orderType;
    private final String allOwnerSku = "1";
    private String orderId;//订单id
    private String ownerId;
    private String goodsNotCheckGoodTypes;
    /** 无需扫码核对功能 */
    private GoodsNotCheckUtil goodsNotCheckUtil;
    private DealBarCodeHelper<OutStoreGoodsBean.GoodsListBean> dealCode;
    private boolean imageModel = false;

    private OutStoreGoodsBean.GoodsListBean mGoods;//当前被加入的商品
    private InputBoxCodeDialog boxCodeDialog;

    /**
     * 配置信息
     */
    private PrintBean settingBean;
    private boolean firstScanBarcode;
    private List<PendingOrderBean> hangList;//挂单列表

    private String scanBarcode;   //记录扫描了的条码
    /**
     * 是否是根据批次选择商品
     */
    private boolean selectGoodsByBatchNo;

    //拆箱商品未验完时是否已确认继续验货
    private boolean boxGoodsIsChecked;
    private WaitDialog waitDialog;
    private String orderNo = null;
    private HangOrderSelectDialog hangOrderSelectDialog;//挂单列表对话框

    //是否登记重量
    private boolean isRegisterWeight;
    private double totalAmount;

    //当前验货金额
    private double checkAmount;

    //订单对象
    private OutStoreGoodsBean mOrder;
    private String notCheckType;

    //是否自动打印
    private boolean printAuto;

    /**
     * 选择拣货员
     */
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

    //自动打印的时机
    private String printOpp;
    private String unitAssistBatchA; // 辅单位A

    //是否获取称重
    private boolean weightFlag;
    private final String comma = ",";
    private String vedioStartTime;
    private boolean isAddPack;//是否显示添加包材按钮

    private boolean isShowMaterials;//是否显示推荐的包材
    private boolean boxCountMoreThanGoodsCount = false;
    private boolean mustPackMaterial;
    /**
     * Compared against a goods type to tell packaging material apart from ordinary goods.
     */
    private final int goodsIsMaterial = 4;// 是否包材：1否，4是
    private boolean countStrictCheck = true;// 出库单数量是否严格校验 true是校验 false不校验
    private boolean isShowInvoiceInfo;
    /**
     * 配货发票信息设置
     */
    private List<InvoiceInformationBean> scanedCodeTypeList;
    private boolean pickCountAddByScan = false;
    private boolean firstGoInActivity = true;// 是否首次进入当前页面
    private GoodsJobFlagUtil goodsJobFlagUtil;// 标记封装工具类
    private InspectionGoodsFlagListDialog flagListDialog;// 标记列表弹框
    private boolean stockManagerClose = false;// 仓库是否关闭库存管理

    /**
     * 当序列号关联批次时，对同种商品下的序列号进行分组
     */
    private Map<String, List<SerialAndSerial2Bean>> allSnBatchMap;

    //当前需要回调商品的索引
    private int snGoodsIndex;
    private int index; //当前操作的商品索引
    private List<ReceiveGoods.MaterialBean> materialList;

    private MaterialListDialog materialListDialog;//包材弹窗
    /**
     * Boxes of material that match no order row, collected during the box checks.
     */
    private List<BoxBean> boxMaterialList;

    private RecommondMaterial recommondMaterial;//推荐的包材
    private boolean notFillingInSerial;// 是否允许不录入序列号 true 表示允许
    private boolean notFillingInSerialSetting;// 是否允许不录入序列号选项
    private boolean isContainSerizGoods;// 是否包含序列号商品
    /**
     * 已经扫描过的物料的批次集合
     */
    private Set<String> batchSet;
    /**
     * Known batches of the order's SKUs. These are the candidates when a scanned serial's batch
     * differs from the rows' batches.
     */
    private List<BatchSerialInfoBean.BatchinfoBean> batchList;

    /**
     * 商品适配器
     */
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    /**
     * 批次适配器
     */
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean.BatchListBean, BaseViewHolder> adapter;
    private Map<String, List<OutStoreGoodsBean.GoodsListBean>> goodsListMap;
    private boolean isContainBatchGoods; //明细中是否包含批次商品
    private boolean isAllGoodsToRfid;// 是否需要整个单据走Rfid逻辑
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
    /**
     * 订单标记适配器
     */
    private BaseQuickAdapter<FlagDataBean, BaseViewHolder> orderFlagAdapter;
    private boolean needToSelectGoods = false;
    private boolean hasScanedBoxNo = false;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsBoxBean, BaseViewHolder> boxItemAdapter;
    private PrintCheckUtil printCheckUtil;
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList = new ArrayList<>();
    private List<String> serialList = new ArrayList<>();
    private TextView edtPicked;

    //原始的商品，用于和拣货商品做对比
    private String originalGoodsListStr;
    private MyBroadcast myBroadcast;
    private List<OutStoreGoodsBean.GoodsListBean> reductionBatchGoodsList;
    private boolean allowSelectStorageUnit = false;
    private boolean mainBarcodeAutoAssign = false;
    private InterceptSetBean systemGoodsBarcodeIntercept;//商品条码拦截
    private String platformCode = null;

    //所有更换过批次的商品，Key: 商品ID+批次号，Value:商品列表（因为一个商品可能更换了多个批次）
    private Map<String, List<OutStoreGoodsBean.GoodsListBean>> addBatchListMap;

    /**
     * Enables the strict serial checks in checkSnAvailable and the rejection of unknown serials in
     * validSnList.
     */
    private boolean unExistSeriaUnCheckOut;
    //自动完成后隐藏的商品
    private List<OutStoreGoodsBean.GoodsListBean> autoFinishHideGoodsList;

    private String needSelectGoodsBarcode;//需要在选择商品弹框中选择的商品条码
    private Set<String> requestIds;
    //是否更换过批次，0未更换，1已经更换
    private int isChangeBatchNo = 0;
    // 接口获取唯一标识条码规则
    private String judgeSerialType;
    /**
    * 是否开启拆箱
    **/
    private boolean isOpenUnBoxing;
    private List<String> boxSnList;//该箱作为序列号商品使用，添加到该数组
    /**
     * The serial number flag and the batch flag both use "1" to mean enabled.
     */
    private static final String IS_SN = "1";
    private static final String IS_BATCH = "1";
    /**
     * Reused for each scan. It is cleared before it is filled, so it only ever holds the SKU ids
     * of the current barcode's matches.
     */
    private Set<String> goodsSet;

    /**
     * Together with the batch-exchange print setting, this decides whether a batch-number scan can
     * select goods.
     */
    private boolean isStoreAccurate;//是否精准发货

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


    @Override
    public void onResume() {
        super.onResume();
        boolean isNeedNotifyRefresh = false;
        // settingBean still holds the settings from the previous resume here; every comparison
        // must run before it is replaced from PrintBeanCache below, or no change would ever be
        // detected.
        if (settingBean.isShowGoodsNumber() != PrintBeanCache.getPrint("OUTSTORE_PRINT").isShowGoodsNumber()) {
            isNeedNotifyRefresh = true;
        }
        if (settingBean.isShowGoodsNameType() != PrintBeanCache.getPrint("OUTSTORE_PRINT").isShowGoodsNameType() ||
                (PrintBeanCache.getPrint("OUTSTORE_PRINT").isShowGoodsNameType() && !settingBean.getGoodsNameSource().equals(PrintBeanCache.getPrint("OUTSTORE_PRINT").getGoodsNameSource()))) {
            isNeedNotifyRefresh = true;
        }
        if (settingBean.isShowJobTag() != PrintBeanCache.getPrint("OUTSTORE_PRINT").isShowJobTag()) {
            isNeedNotifyRefresh = true;
        }
        if (settingBean.isShowGoodsMark() != PrintBeanCache.getPrint("OUTSTORE_PRINT").isShowGoodsMark()) {
            isNeedNotifyRefresh = true;
        }
        // Kept from the old settings so the weight field can be cleared further down if the unit
        // or weight mode changed.
        String weightUnit = settingBean.getWeightUnit();
        String weightType = settingBean.getWeightType();
        settingBean = PrintBeanCache.getPrint("OUTSTORE_PRINT");
        orderType = settingBean.getPrintOrderType();
        printAuto = settingBean.isAutoPrint();
        isAddPack = settingBean.isAddPack();
        printOpp = settingBean.getPrintOpp();
        isShowMaterials = settingBean.isShowMaterials();
        isShowInvoiceInfo = settingBean.isShowInvoiceInfo();
        isShowJobTag = settingBean.isShowJobTag();
        setInvoiceInfoShow();
        isShowInspectionCount = settingBean.isShowInspectionCount();
        if (isShowMaterials && TextUtils.isEmpty(settingBean.getMaterialsApply())) {
            settingBean.setMaterialsApply("包材仅推荐不登记");
        }
        if (mGoodsList != null && mGoodsList.size() > 0) {
            if (isAddPack) {
                getView().getBtAddPack().setVisibility(View.VISIBLE);
            } else {
                getView().getBtAddPack().setVisibility(View.GONE);
            }
        }
        //如果出库物品勾选了不校验商品，则不加载包材
        boolean isCheckGoods = true;//商品是否需要校验
        // notCheckType is only read when goodsNotCheckGoodTypes is non-empty; both are assigned
        // together in initPdaSettingByWms.
        if ((!TextUtils.isEmpty(goodsNotCheckGoodTypes) && !notCheckType.contains("1")) && goodsNotCheckGoodTypes.contains("4")) {
            isCheckGoods = false;
        }
        if (isShowMaterials) {
            getView().getLayoutMaterials().setVisibility(View.VISIBLE);
            if (mGoodsList != null && mGoodsList.size() > 0) {
                if (recommondMaterial != null && materialGoodsList != null && isCheckGoods) {
                    // Recommended packing material rows are merged into the list only in this
                    // apply mode, and only while they are not all present already.
                    if ("引用推荐包材登记".equals(settingBean.getMaterialsApply()) && !mGoodsList.containsAll(materialGoodsList)) {
                        isNeedNotifyRefresh = true;
                        // With no box materials, the recommended rows are appended as they are.
                        // Otherwise a recommended row with the same skuId as an existing material
                        // row adds to its picked count (existing 2 plus recommended 1 gives 3),
                        // and only rows without a match are appended.
                        if (boxMaterialList.size() == 0) {
                            mGoodsList.addAll(materialGoodsList);
                        } else {
                            for (OutStoreGoodsBean.GoodsListBean bean : materialGoodsList) {
                                boolean isReapt = false;
                                for (OutStoreGoodsBean.GoodsListBean bean1 : mGoodsList) {
                                    if ("1".equals(bean1.getIsMaterial())) {
                                        if (bean.getSkuId().equals(bean1.getSkuId())) {
                                            bean1.setPickedCount(DoubleUtil.doubleAdd(bean1.getPickedCount(), bean.getPickedCount()));
                                            isReapt = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isReapt) {
                                    mGoodsList.add(bean);
                                }
                            }
                        }
                    }
                    // When the apply mode is switched away, the recommended rows are taken out
                    // again, but only if all of them are still in the list.
                    if (!"引用推荐包材登记".equals(settingBean.getMaterialsApply()) && mGoodsList.containsAll(materialGoodsList)) {
                        isNeedNotifyRefresh = true;
                        mGoodsList.removeAll(materialGoodsList);
                    }
                } else if (isCheckGoods) {
                    // No recommendation has been loaded for this order yet, so fetch it now.
                    getOrderRecommondMaterials(orderId, null, false, null, false);
                }
            }
        } else {
            if (materialGoodsList != null && mGoodsList != null && mGoodsList.size() > 0) {
                mGoodsList.removeAll(materialGoodsList);
                isNeedNotifyRefresh = true;
            }
            getView().getLayoutMaterials().setVisibility(View.GONE);
        }
        if (isNeedNotifyRefresh) {
            simpleAdapter.notifyDataSetChanged();
        }
        if (isShowInspectionCount) {
            getView().getLayoutInspectionedCount().setVisibility(View.VISIBLE);
        } else {
            getView().getLayoutInspectionedCount().setVisibility(View.GONE);
        }
        if (settingBean.isEnablePendingOrder()) {
            // The listener is set up and orders are fetched only while the pending order layout is
            // hidden, so this does not repeat on every resume once it is shown.
            if (getView().getPendingOrderLayout().getVisibility() == View.GONE) {
                setHangOrderDialogListen();
                takeOrders(true);
            }
        } else {
            getView().getPendingOrderLayout().setVisibility(View.GONE);
        }
        isRegisterWeight = settingBean.isRegisterWieght();
        if (isRegisterWeight) {
            //显示包装重量
            getView().getLayoutWeight().setVisibility(View.VISIBLE);
            getView().getWeightUnitView().setText(settingBean.getWeightUnit());
            // In estimated weight mode the weight comes from the order, so manual entry is turned
            // off.
            getView().getViewPackageWeight().setEnabled(!settingBean.getWeightType().equals("引用预估重量"));
            if (settingBean.getWeightType().equals("引用预估重量") && mOrder != null && !TextUtils.isEmpty(mOrder.getEstimateWeight())) {
                // The order's estimated weight is passed to gramWeightShowStr together with the
                // selected unit for display.
                double grossWeight = Double.parseDouble(mOrder.getEstimateWeight());
                String strGrossWeight = WeightUnitUtil.gramWeightShowStr(grossWeight, settingBean.getWeightUnit());
                getView().getViewPackageWeight().setText(CountUtil.countToStr(strGrossWeight));
            } else if (!weightUnit.equals(settingBean.getWeightUnit()) || weightType.equals("引用预估重量")) {
                getView().getViewPackageWeight().setText("");
            }
        } else {
            getView().getLayoutWeight().setVisibility(View.GONE);
        }
        //是否显示配货员
        getView().getLayoutRegistPicker().setVisibility(settingBean.isRegisterShipper() ? View.VISIBLE : View.GONE);
        //是否显示包装员
        getView().getLayoutRegistPacker().setVisibility(settingBean.isRegisterPacker() ? View.VISIBLE : View.GONE);
        // Changing the unboxing setting after a box was scanned reloads the whole order. The order
        // number is copied first so the same order is fetched after resetData.
        if (hasScanedBoxNo && isOpenUnBoxing != settingBean.isUnboxing()) {
            String orderNo = this.orderNo;
            resetData();
            getOrderInfo(orderNo);
        }
        // This is updated only after the comparison above, so the next resume compares against
        // this setting.
        isOpenUnBoxing = settingBean.isUnboxing();
        scanedCodeTypeList = OutStockBarcodeTypeCache.getScanedCodeType();
    }

    private void setInvoiceInfoShow() {
        // Every branch reads mOrder, so mOrder must be set whenever mGoodsList has rows and
        // invoice info is shown.
        if (isShowInvoiceInfo && mGoodsList.size() > 0) {
            List<InvoiceInformationBean> invoice = InvoiceInformationCache.getInvoiceInformation();
            for (InvoiceInformationBean invoice1 : invoice) {
                // Group tags not listed here leave their layouts unchanged.
                switch (invoice1.getGroupTag()) {
                    case "标记":
                        if (invoice1.isCheck() && !CollectionUtil.isEmpty(mOrder.getOrderFlagList())) {
                            getView().getLayoutOrderMark().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutOrderMark().setVisibility(View.GONE);
                        }
                        break;
                    case "配货员":
                        if (invoice1.isCheck() && !TextUtils.isEmpty(mOrder.getPicker())) {
                            getView().getTextViewPicker().setText(mOrder.getPicker());
                            getView().getLayoutPicker().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutPicker().setVisibility(View.GONE);
                        }
                        break;
                    case "客户备注":
                        if (invoice1.isCheck() && !TextUtils.isEmpty(mOrder.getBuyerMemo())) {
                            getView().getCustomerNoteView().setText(mOrder.getBuyerMemo());
                            getView().getLayoutCustomerNote().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutCustomerNote().setVisibility(View.GONE);
                        }
                        break;
                    case "客服备注":
                        if (invoice1.isCheck() && !TextUtils.isEmpty(mOrder.getSellerMemo())) {
                            getView().getCustomerServiceNotesView().setText(mOrder.getSellerMemo());
                            getView().getLayoutCustomerServiceNotes().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutCustomerServiceNotes().setVisibility(View.GONE);
                        }
                        break;
                    case "追加备注":
                        if (invoice1.isCheck() && mOrder.getAdditionalMemoList() != null && mOrder.getAdditionalMemoList().size() > 0) {
                            getView().getAdditionalNotesView().setText(StringUtil.listToString(mOrder.getAdditionalMemoList()));
                            getView().getLayoutAdditionalNotes().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutAdditionalNotes().setVisibility(View.GONE);
                        }
                        break;
                    case "特别提醒":
                        if (invoice1.isCheck() && !TextUtils.isEmpty(mOrder.getSpecialReminding())) {
                            getView().getSpecialReminderView().setText(mOrder.getSpecialReminding());
                            getView().getLayoutSpecialReminder().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutSpecialReminder().setVisibility(View.GONE);
                        }
                        break;
                    case "集货位":
                        if (invoice1.isCheck() && !TextUtils.isEmpty(mOrder.getGatherPosition())) {
                            getView().getCollectionPositionView().setText(mOrder.getGatherPosition());
                            getView().getLayoutCollectionPosition().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutCollectionPosition().setVisibility(View.GONE);
                        }
                        break;
                }
            }
        } else {
            getView().getLayoutPicker().setVisibility(View.GONE);
            getView().getLayoutCustomerNote().setVisibility(View.GONE);
            getView().getLayoutCustomerServiceNotes().setVisibility(View.GONE);
            getView().getLayoutAdditionalNotes().setVisibility(View.GONE);
            getView().getLayoutSpecialReminder().setVisibility(View.GONE);
            getView().getLayoutCollectionPosition().setVisibility(View.GONE);
            getView().getLayoutOrderMark().setVisibility(View.GONE);
        }
    }

    private void initPdaSettingByWms() {
        // Config values count as enabled only when they equal "1"; a missing or other value means
        // disabled.
        countStrictCheck = "1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_COUNT_TYPE));
        String unExistSeriaUnCheckOutStr = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT);
        judgeSerialType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_TYPE);
        // judgeSerialType is cleared when the unexisting-serial limit is off, so it only has a
        // value while the limit is on.
        if ("1".equals(unExistSeriaUnCheckOutStr)) {
            String goodsIds = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_WAREHOUSE);
            //未配置仓库时对所有仓库生效，否则只对列出的仓库生效
            unExistSeriaUnCheckOut = TextUtils.isEmpty(goodsIds) || Arrays.asList(goodsIds.split(",")).contains(DFCacheHelper.getStore());
        } else {
            judgeSerialType = "";
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            // This and the flags below are only ever set to true here and never reset, so calling
            // this again cannot turn them off.
            if (UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("inspection")) {
                mainBarcodeAutoAssign = true;
            }
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BSAMEBARCODENEEDSELECT))) {
            needToSelectGoods = true;
        }
        systemGoodsBarcodeIntercept = InterceptUtil.getSystemGoodsBarcodeIntercept();
        // goodsNotCheckGoodTypes, notCheckType and goodsNotCheckUtil stay unset unless this config
        // is "1".
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_BNOTCHECKGOOD))) {
            goodsNotCheckGoodTypes = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            notCheckType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_NOTCHECK_TYPE);
            goodsNotCheckUtil = new GoodsNotCheckUtil(goodsNotCheckGoodTypes);
        }
        firstScanBarcode = JudgeBarcodeUtil.needScanBarcodeFirst("examine");
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ISENABLEMUSTPACKMATERIAL))) {
            String scanMarterial = UserCache.getCfgValue(UserConfigKeys.KEY_ENABLE_MUST_PACK_MATERIAL_TYPE);
            // This is a substring check on the configured type list.
            if (!TextUtils.isEmpty(scanMarterial) && scanMarterial.contains("2")) {
                mustPackMaterial = true;
            }
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT))) {//是否允许无序列号出库
            notFillingInSerialSetting = true;
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
    }

    /**
     * When images are enabled, exactly one of the large or small image views is visible, chosen by
     * imageModel.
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

    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder>(R.layout.location_item_simple_check_goods) {

            @Override
            protected void convert(final BaseViewHolder helper, final OutStoreGoodsBean.GoodsListBean item) {
                // This must run before the listener below. setAdapterViewData assigns edtPicked to
                // this row's view, and moving the listener above it would attach it to the
                // previously bound row's field.
                setAdapterViewData(helper, item);
                //点击输入完成件数
                edtPicked.setOnClickListener(v -> {
                    // The checks run in priority order. Serial goods need a scan unless
                    // notFillingInSerial is set, then the scan-first rule applies, then the
                    // scan-count rule against sellCount. Manual entry opens only when none of them
                    // applies.
                    if ("1".equals(item.getIsSn()) && !notFillingInSerial) {
                        ToastUtil.toastFail(Util.getString(R.string.common_scan_barcode_or_serial));
                    } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        ToastUtil.toastFail(OutStoreCheckPresenter.this.getString(R.string.common_need_scan_first_before_input));
                    } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(item.getSellCount())) {
                        ToastUtil.toastFail(OutStoreCheckPresenter.this.getString(R.string.common_judge_barcode));
                    } else {
                        showDialog(item);
                    }
                });
                // The large image is loaded only in image mode, where setAdapterViewData makes
                // iv_image visible.
                if (imageModel) {
                    ImageUtil.setImage((ImageView) helper.getView(R.id.iv_image), ImageBeanUtil.getLargeUrl(item.getImg()));
                }


                final SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) helper.getView(R.id.item_contain);
                //打印
                printLabel = helper.getView(R.id.printLabel);
                // The printLabel field is overwritten on every bind. The listener uses the
                // captured item, so it prints this row whatever the field holds later.
                printLabel.setOnClickListener(v -> {
                    swipeMenuLayout.smoothClose();
                    PrintBarCodeBean goods = new PrintBarCodeBean(item.getSkuId(), item.getUnitAssistShow(), "");
                    int printCount = PrintTagManager.getPrintCount(item.getSellCount());
                    // A computed count of 0 becomes 1, so a print always asks for at least one
                    // label.
                    goods.setPrintCount(printCount == 0 ? 1 : printCount);
                    goods.setFunctionName("验货");
                    goods.setOrderNo(mOrder.getOrderNo());
                    goods.setOrderId(mOrder.getOrderId());
                    printTagManager.printGoodsDialog(null, goods);
                });


                //错码登记
                LinearLayout llErrorRegist = helper.getView(R.id.ll_error_regist);
                // Material rows hide error registration, including its spacer.
                helper.setVisible(R.id.ll_error_regist, !"1".equals(item.getIsMaterial()));
                helper.setVisible(R.id.view_error_regist_empty, !"1".equals(item.getIsMaterial()));
                helper.setText(R.id.tv_error_regist, Util.getString(item.isWrongRemarked() ? R.string.common_cancle_regist : R.string.common_error_regist));
                llErrorRegist.setBackgroundResource(item.isWrongRemarked() ? R.drawable.common_bg_gray_circle : R.drawable.common_shape_bg_orange);
                llErrorRegist.setOnClickListener(v -> {
                    swipeMenuLayout.smoothClose();
                    // When the order has no picker, one must be chosen first. The list is fetched
                    // through getRoles only while errorRegistPickerList is empty and is reused
                    // after that. errorRegistPickerList must be non-null here. With a picker set,
                    // or with no order at all, the mark just toggles.
                    if (mOrder != null && TextUtils.isEmpty(mOrder.getPicker())) {
                        if (errorRegistPickerList.size() > 0) {
                            // The position is read at click time so that it matches the row after
                            // any inserts or removals.
                            showPickerListDialog(helper.getAdapterPosition());
                        } else {
                            getRoles(helper.getAdapterPosition());
                        }
                    } else {
                        item.setWrongRemarked(!item.isWrongRemarked());
                        notifyItemChanged(helper.getAdapterPosition());
                    }
                });

                // 批次信息
                helper.setVisible(R.id.layout_batch, false);
                helper.setVisible(R.id.v_line, false);

                //序列号输入
                final TextView tvSerialInput = helper.getView(R.id.tv_serial_iuput);
                final TextView tvBigModeSerialInput = helper.getView(R.id.tv_bigmode_serial_iuput);
                tvSerialInput.setOnClickListener(v -> {
                    // indexOf uses equals and returns the first match, or -1 if the item has left
                    // mGoodsList.
                    index = mGoodsList.indexOf(item);
                    String barcode;
                    // 传递条码根据前拦截设置处理
                    if (!TextUtils.isEmpty(item.getSkuBarcode())) {
                        // Only the first of the comma-separated barcodes is passed on, upper-cased
                        // and run through the system intercept setting. For "ab1,ab2" this is
                        // "AB1" before the intercept.
                        barcode = InterceptUtil.getSystemInterceptBarcode(item.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept);
                    } else {
                        barcode = "";
                    }
                    jumpSerialInput(barcode, item);
                });
                tvBigModeSerialInput.setOnClickListener(v -> {
                    index = mGoodsList.indexOf(item);
                    String barcode;
                    // 传递条码根据前拦截设置处理
                    if (!TextUtils.isEmpty(item.getSkuBarcode())) {
                        barcode = InterceptUtil.getSystemInterceptBarcode(item.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept);
                    } else {
                        barcode = "";
                    }
                    jumpSerialInput(barcode, item);
                });

                RecyclerView recyclerView = helper.getView(R.id.recycleview);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                // A new layout manager and batch adapter are built on every bind. The adapter
                // field keeps only the most recent one.
                recyclerView.setLayoutManager(new LinearLayoutManager(OutStoreCheckPresenter.this.getView().getActivity()));
                //1、重新实例化一个新的adapter
                adapter = new BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean.BatchListBean, BaseViewHolder>(
                        R.layout.location_item_batch, item.getBatchList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, OutStoreGoodsBean.GoodsListBean.BatchListBean item) {
                        // Binding copies batchCount into posBatchCount, so this data is changed
                        // just by being displayed.
                        item.setPosBatchCount(item.getBatchCount());
                        // This shows text like "( B01 ) x 3".
                        helper.setText(R.id.tv_batch_no, "( " + item.getBatchNo() + " ) x " + CountUtil.countToStr(item.getBatchCount()));
                    }
                };
                //2、给RecyclerView设置适配器
                recyclerView.setAdapter(adapter);
            }
        };


        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getView().getActivity());

        getView().getOrderMarkList()//订单标签view
                .setLayoutManager(layoutManager);
        // Order flags wrap to at most two lines.
        layoutManager.setMaxLine(2);
        // The tag only marks that spacing was already added, so repeat calls do not stack
        // decorations. Only non-null matters, since the stored instance is not the one that was
        // added.
        if (getView().getOrderMarkList().getTag() == null) {
            getView().getOrderMarkList().addItemDecoration(ItemDecorationUtil.spaceAll(3));
            getView().getOrderMarkList().setTag(ItemDecorationUtil.spaceAll(3));
        }
        initOrderFlagAdapter();
        getView().getOrderMarkList().setAdapter(orderFlagAdapter);
    }

    private void setAdapterViewData(BaseViewHolder helper, final OutStoreGoodsBean.GoodsListBean item) {
        // This is the row total. When multi-unit is on, the count is converted from unit to
        // storage unit, the same way as the picked count below.
        helper.setText(R.id.tv_goods_amount, new StringBuilder()
                .append("/ ")
                .append(allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getSellCount())) : CountUtil.countToStr(item.getSellCount()))
                .toString());

        helper.setText(R.id.edt_picked, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getPickedCount())) : CountUtil.countToStr(item.getPickedCount()));

        // With stock management closed, trade number, spec and name replace the goods fields.
        if (!stockManagerClose) {
            helper.setText(R.id.tv_goods_name, getShowedGoodsName(item));
            helper.setText(R.id.tv_spec_goods, Util.getString(R.string.location_goods_spec) + StringUtil.val(item.getSkuName()));
            helper.setText(R.id.tv_unit, Util.getString(R.string.location_goods_unit) + StringUtil.val(item.getUnit()));
        } else {
            helper.setText(R.id.tv_goods_name, Util.getString(R.string.location_trade_no) + StringUtil.val(item.getTradeGoodsNO()));
            helper.setText(R.id.tv_spec_goods, Util.getString(R.string.location_trade_spec) + StringUtil.val(item.getTradeSpec()));
            helper.setText(R.id.tv_unit, Util.getString(R.string.location_trade_name) + StringUtil.val(item.getTradeName()));
        }
        ((CopyTextView) helper.getView(R.id.tv_barcode)).setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
        helper.setText(R.id.tv_batchno, Util.getString(R.string.location_goods_batch_tag) + StringUtil.val(item.getBatchNo()));
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.location_goods_code_tag) + StringUtil.val(item.getGoodsNo()));
        ImageView iv = helper.getView(R.id.iv_image_small);
        ImageUtil.setImage(iv, ImageBeanUtil.getUrl(item.getImg()));
        // The small thumbnail carries the large URL for the preview opened by its click listener.
        iv.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !stockManagerClose);
        helper.setVisible(R.id.iv_image, imageModel);
        helper.setVisible(R.id.iv_image_small, !imageModel);
        helper.setVisible(R.id.tv_serial_iuput, !imageModel && "1".equals(item.getIsSn()));
        helper.setVisible(R.id.tv_bigmode_serial_iuput, imageModel && "1".equals(item.getIsSn()));
        helper.setVisible(R.id.ll_batch, !TextUtils.isEmpty(item.getBatchNo()) || "1".equals(item.getIsBatch()));
        helper.setVisible(R.id.tv_position_name, !TextUtils.isEmpty(item.getPositionName()));
        helper.setText(R.id.tv_position_name, String.format(Util.getString(R.string.common_location), StringUtil.val(item.getPositionName())));
        // A sequence number of 0 shows as blank.
        helper.setText(R.id.tv_goods_number, item.getGoodsSeq() == 0 ? "" : String.valueOf(item.getGoodsSeq()));
        helper.setVisible(R.id.tv_goods_number, settingBean.isShowGoodsNumber());

        // 批准文号、生产厂家、作业标签
        helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
        helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
        helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
        helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
        helper.setVisible(R.id.ll_goods_flag, isShowJobTag);
        helper.setText(R.id.tv_goods_flag, goodsJobFlagUtil.getFlagNameById(item.getFlagIds()));
        helper.setVisible(R.id.iv_add_flag, isShowJobTag && TextUtils.isEmpty(item.getFlagIds()));
        helper.setVisible(R.id.ll_select_flag, isShowJobTag && !TextUtils.isEmpty(item.getFlagIds()));
        TextView tvFlagName = helper.getView(R.id.tv_goods_flag);
        // The background is reset in both branches because recycled views keep their last color.
        if (!TextUtils.isEmpty(item.getFlagIds())) {
            tvFlagName.setBackgroundColor(ContextHolder.getColor(R.color.color_blue));
        } else {
            tvFlagName.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }
        setGoodsInfoShowSetting(helper);
        //条码显示
        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());
        helper.addOnClickListener(R.id.iv_image_small);
        helper.addOnClickListener(R.id.ll_select_flag);
        helper.addOnClickListener(R.id.iv_clean_flag);
        // This only reveals the selector on screen. A rebind restores the state from flagIds.
        helper.setOnClickListener(R.id.iv_add_flag, v -> {
            helper.setVisible(R.id.ll_select_flag, true);
            helper.setVisible(R.id.iv_add_flag, false);
        });
        // Material rows hide the total and always show a green count.
        if ("1".equals(item.getIsMaterial())) {
            helper.setVisible(R.id.tv_goods_amount, false);
            helper.setText(R.id.tv_amount_tag, Util.getString(R.string.location_material_count));
            helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_green_circle);
        } else {
            helper.setVisible(R.id.tv_goods_amount, true);
            helper.setText(R.id.tv_amount_tag, Util.getString(R.string.location_checked_or_tobe_check_count_tag));
        }

        // This is read by the click listener attached in simpleAdapter.convert right after this
        // method returns.
        edtPicked = helper.getView(R.id.edt_picked);
        if (!"1".equals(item.getIsMaterial())) {
            // 根据验货进度设置数量背景
            if (item.getPickedCount() >= item.getSellCount()) {
                helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_green_circle);
            } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_btn_gray);
            } else {
                helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_red_circle);
            }
        }
        // 批次详情
        TextView tvBatchDetail = helper.getView(R.id.tv_batch_detail);
        tvBatchDetail.setOnClickListener(view -> {
            BatchDetailUtil.showBatchDetail(getView().getActivity(), item.getBatchNo(), item.getSkuId(), mOrder.getOwnerId());
        });

        // 选中效果判断是否第一行
        if (helper.getAdapterPosition() == 0) {
            helper.setBackgroundRes(R.id.layoutGoods, R.drawable.common_bg_orange_circle);
        } else {
            helper.setBackgroundRes(R.id.layoutGoods, R.drawable.common_bg_wave_item);
        }
        if (mGoodsConfig.isShowUnit()) {
                //多单位 显示选择框
            helper.setVisible(R.id.tv_unit, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1 || stockManagerClose);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1 && !stockManagerClose);
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
            final TextView tvSelectUnit = helper.getView(R.id.tv_select_unit);
            helper.getView(R.id.ll_unit).setOnClickListener(v -> showGoodsUnitPopWindow(item, tvSelectUnit, helper.getAdapterPosition()));
        }

        // 箱子数据
        if (!CollectionUtil.isEmpty(item.getGoodsBoxInfos())) {
            helper.setVisible(R.id.ll_box_info, true);
            RecyclerView boxRecyclerView = helper.getView(R.id.recycleview_box_info);
            boxRecyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
            initBatchAdapter(item);
            boxRecyclerView.setAdapter(boxItemAdapter);
        } else {
            helper.setVisible(R.id.ll_box_info, false);
        }

        // 单品多标签
        if (!CollectionUtil.isEmpty(item.getGoodsFlagList()) && settingBean.isShowGoodsMark()) {
            helper.setVisible(R.id.ll_flag, true);
            RecyclerView goodsFlagRecyclerView = helper.getView(R.id.goodsFlagRecyclerView);
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getView().getActivity());

            goodsFlagRecyclerView//商品标签view
                    .setLayoutManager(flexboxLayoutManager);
            flexboxLayoutManager.setMaxLine(2);
            if (goodsFlagRecyclerView.getTag() == null) {
                goodsFlagRecyclerView.addItemDecoration(ItemDecorationUtil.spaceAll(3));
                goodsFlagRecyclerView.setTag(ItemDecorationUtil.spaceAll(3));
            }
            initGoodsFlagAdapter(item);
            goodsFlagRecyclerView.setAdapter(goodsFlagAdapter);
        } else {
            helper.setVisible(R.id.ll_flag, false);
        }
    }



    /**
     * 初始化箱子信息的子adapter
     *
     * @param goods
     */

    private void initBatchAdapter(final OutStoreGoodsBean.GoodsListBean goods) {
        // Each call replaces the field. Rows already bound keep the instance given to their
        // RecyclerView.
        boxItemAdapter = new BaseQuickAdapter<OutStoreGoodsBean.GoodsBoxBean, BaseViewHolder>(
                R.layout.location_item_goods_box, goods.getGoodsBoxInfos()) {
            @Override
            protected void convert(final BaseViewHolder helper, final OutStoreGoodsBean.GoodsBoxBean item) {
                helper.setText(R.id.tv_batch_no, item.getBatchNo());
                helper.setText(R.id.tv_box_no, item.getBoxNo());
                // Box counts use the same storage-unit conversion as the row totals when
                // multi-unit is on.
                helper.setText(R.id.tv_box_picked, allowSelectStorageUnit? CountUtil.countToStr(BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getStorageUnit(), item.getSkuCount())): CountUtil.countToStr(item.getSkuCount()));
                helper.setText(R.id.tv_box_count, "/" + (allowSelectStorageUnit? CountUtil.countToStr(BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getStorageUnit(), item.getBoxMaxCount())): CountUtil.countToStr(item.getBoxMaxCount())));
                TextView tvBatchNo = helper.getView(R.id.tv_batch_no);
                if (TextUtils.isEmpty(item.getBatchNo())) {
                    // INVISIBLE, not GONE, keeps the column width so box numbers stay aligned.
                    tvBatchNo.setVisibility(View.INVISIBLE);
                } else {
                    tvBatchNo.setVisibility(View.VISIBLE);
                }
                TextView tvBoxPicked = helper.getView(R.id.tv_box_picked);
                tvBoxPicked.setOnClickListener(v -> {
                    // Serial-numbered goods cannot have box counts typed in.
                    if (!"1".equals(goods.getIsSn())) {
                        showBoxGoodsCountDialog(item, goods);
                    }
                });
                // A box turns green once its count reaches the box maximum.
                if (item.getSkuCount() >= item.getBoxMaxCount()) {
                    helper.setBackgroundRes(R.id.tv_box_picked, R.drawable.common_bg_green_circle);
                } else {
                    helper.setBackgroundRes(R.id.tv_box_picked, R.drawable.common_bg_red_circle);
                }
            }
        };
    }




    /**
     * 初始化商品标记适配器
     */
    private void initGoodsFlagAdapter(OutStoreGoodsBean.GoodsListBean goods) {
        // The flags are rebuilt from JSON so that trimming and appending the detail chip change
        // only this list, not the goods' own flag list.
        List<FlagDataBean> list = GsonUtil.jsonToList(GsonUtil.gsonString(goods.getGoodsFlagList()), FlagDataBean.class);
        // At most five flags are shown. With more than one, a detail chip is appended, so eight
        // flags give 5 + 1 = 6 chips.
        if (goods.getGoodsFlagList().size() > 5) {
            list = list.subList(0, 5);
        }
        //如果标记多于一个，则添加查看详情
        if (list.size() > 1) {
            list.add(new FlagDataBean(Util.getString(R.string.common_detail), "#199EDB"));
        }

        goodsFlagAdapter = new BaseQuickAdapter<FlagDataBean, BaseViewHolder>(R.layout.location_item_mark, list) {
            @Override
            protected void convert(BaseViewHolder helper, FlagDataBean flag) {
                RoundTextView roundTextView = helper.getView(R.id.tv_mark_name);
                roundTextView.setText(flag.getFlagName());
                // With more than four chips, each is narrowed to 130 so the row still fits.
                if (getData().size() > 4) {
                    roundTextView.setMaxWidth(130);
                }
                roundTextView.setTextColor(Color.parseColor(flag.getFlagFontColor()));
                if (!TextUtils.isEmpty(flag.getFlagBgColor())) {
                    roundTextView.setBackgroungColor(Color.parseColor(flag.getFlagBgColor()));
                }
                // Only a chip named like the detail text with no background colour opens the full
                // list. It shows every flag of the goods, not just the five displayed.
                if (Util.getString(R.string.common_detail).equals(flag.getFlagName()) && TextUtils.isEmpty(flag.getFlagBgColor())) {
                    roundTextView.setOnClickListener(view -> {
                        flagListDialog.setData(goods.getGoodsFlagList());
                        flagListDialog.show();
                    });
                }
            }
        };
    }

    /**
     * 初始化订单标记适配器
     */
    private void initOrderFlagAdapter() {
        orderFlagAdapter = new BaseQuickAdapter<FlagDataBean, BaseViewHolder>(R.layout.location_item_mark) {
            @Override
            protected void convert(BaseViewHolder helper, FlagDataBean flag) {
                RoundTextView roundTextView = helper.getView(R.id.tv_mark_name);
                roundTextView.setText(flag.getFlagName());
                // More than six chips get 110, five or six get 130, and four or fewer keep their
                // natural width.
                if (getData().size() > 6) {
                    roundTextView.setMaxWidth(110);
                } else if (getData().size() > 4) {
                    roundTextView.setMaxWidth(130);
                }
                roundTextView.setTextColor(Color.parseColor(flag.getFlagFontColor()));
                if (!TextUtils.isEmpty(flag.getFlagBgColor())) {
                    roundTextView.setBackgroungColor(Color.parseColor(flag.getFlagBgColor()));
                }
                if (Util.getString(R.string.common_detail).equals(flag.getFlagName()) && TextUtils.isEmpty(flag.getFlagBgColor())) {
                    roundTextView.setOnClickListener(view -> {
                        // The detail chip lists the order's flags as they are at click time, read
                        // from mOrder.
                        flagListDialog.setData(mOrder.getOrderFlagList());
                        flagListDialog.show();
                    });
                }
            }
        };

    }

    /**
     * 根据设置获取商品显示名称
     */
    private String getShowedGoodsName(OutStoreGoodsBean.GoodsListBean item) {
        if (!settingBean.isShowGoodsNameType()) {
            return StringUtil.val(item.getGoodsName());
        } else {
            return "货品别名".equals(settingBean.getGoodsNameSource()) ? StringUtil.val(item.getGoodsAlias())
                    : "货品英文名称".equals(settingBean.getGoodsNameSource()) ? StringUtil.val(item.getGoodsNameEn())
                    : StringUtil.val(item.getGoodsName());
        }
    }

    /**
     * 显示拣货数量弹框
     */
    private void showDialog(final OutStoreGoodsBean.GoodsListBean item) {
        String count = CountUtil.countToStr(item.getPickedCount());
        double temp;
        // With nothing picked yet, the dialog starts from the sell count instead of zero.
        if (TextUtils.isEmpty(count) || count.equals(getString(R.string.common_zero))) {
            temp = item.getSellCount();
        } else {
            temp = item.getPickedCount();
        }
        double max;
        double virtual_max;
        // Dialog values are in the storage unit when unit selection is allowed. They are converted
        // back to the base unit in the callback.
        if (allowSelectStorageUnit) {
            max = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), temp);
        } else {
            max = temp;
        }
        double sellMax;
        // Material items have no upper limit: Integer.MAX_VALUE stands in for the cap, and the
        // over-sell check below is skipped for them.
        if ("1".equals(item.getIsMaterial())) {
            sellMax = Integer.MAX_VALUE;
            virtual_max = sellMax;
        } else {
            sellMax = item.getSellCount();
            if (allowSelectStorageUnit) {
                virtual_max = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), sellMax);
            } else {
                virtual_max = sellMax;
            }
        }

        final double max_final = max;
        final double virutalMax_final = virtual_max;
        DialogUtil.setCount(getView().getActivity(),
                max,
                virtual_max,
                0.0,
                "", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount), (num) -> {

                    if (allowSelectStorageUnit) {
                        // An unchanged default or maximum is mapped back to the exact base-unit
                        // value, so converting it again cannot round it.
                        if (num.doubleValue() == max_final) {
                            num = temp;
                        } else if (num.doubleValue() == virutalMax_final) {
                            num = sellMax;
                        } else {
                            // A non-integer entry with a non-zero default is treated as an offset
                            // from the default. The offset alone is converted to the base unit and
                            // added to temp.
                            if (max_final != 0 && !NumberUtil.isInteger(num)) {
                                double N = DoubleUtil.sub(num, max_final);
                                num =
                                        DoubleUtil.doubleAdd(temp, BarcodeUtil.countConvert(item.getUnitList(),item.getStorageUnit(),item.getUnit(),N));
                            } else {
                                num = BarcodeUtil.countConvert(item.getUnitList(),item.getStorageUnit(),item.getUnit(),num);
                            }
                        }
                    }

                    // This compares in the base unit, after any conversion above.
                    if (num > item.getSellCount() && !"1".equals(item.getIsMaterial())) {
                        ExceptionUtil.showException(
                                getView().getActivity(),
                                "OUTBOUND_EXAMINE",
                                Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                        return;
                    }
                    // 拣货数量不能小于箱内的商品数量之和
                    double totalBoxCount = 0;
                    // The picked count may not fall below the units already packed into boxes.
                    // With boxes of 3 and 4, any entry under 7 is rejected.
                    if (!CollectionUtil.isEmpty(item.getGoodsBoxInfos())) {
                        for (OutStoreGoodsBean.GoodsBoxBean boxBean : item.getGoodsBoxInfos()) {
                            totalBoxCount += boxBean.getSkuCount();
                        }
                        if (num < totalBoxCount) {
                            ExceptionUtil.showException(
                                    getView().getActivity(),
                                    "OUTBOUND_EXAMINE",
                                    Util.getString(R.string.location_fill_in_box_count_promote));
                            return;
                        }
                    }

                    item.setPickedCount(num);
                    // Stores the changed row's position in index before refreshing.
                    index = mGoodsList.indexOf(item);
                    refreshData(true);
                    if ("1".equals(item.getIsMaterial())) {
                        // A material item's stock is checked after the new count is stored.
                        checkPmStock(item);
                    }

                });
    }

    /**
     * 展示箱内商品数量弹框
     */
    private void showBoxGoodsCountDialog(OutStoreGoodsBean.GoodsBoxBean item, OutStoreGoodsBean.GoodsListBean goods) {
        // The current box count is the dialog's lower bound, so a box can only be increased here.
        double min = item.getSkuCount();
        double max = item.getBoxMaxCount();
        if (allowSelectStorageUnit) {
            min = BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getStorageUnit(), min);
            max = BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getStorageUnit(), max);
        }
        DialogUtil.setCount(getView().getActivity(),
                min,
                max,
                0.0,
                "", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount), (num) -> {
                    if (allowSelectStorageUnit) {
                        num = BarcodeUtil.countConvert(goods.getUnitList(), goods.getStorageUnit(), goods.getUnit(), num);
                    }
                    double boxTotal = 0;
                    for (OutStoreGoodsBean.GoodsBoxBean boxBean : goods.getGoodsBoxInfos()) {
                        // 统计其他箱号的数量之和
                        if (boxBean != item) {
                            boxTotal += boxBean.getSkuCount();
                        }
                    }
                    // All boxes together may not exceed the sell count. For example, other boxes
                    // with 6, a new value of 5 and a sell count of 10 are rejected.
                    if (boxTotal + num > goods.getSellCount()) {
                        ExceptionUtil.showException(
                                getView().getActivity(),
                                "OUTBOUND_EXAMINE",
                                Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                        return;
                    }

                    // 更改箱内商品数量，更新拣货数量
                    goods.setPickedCount(goods.getPickedCount() + num - item.getSkuCount());
                    item.setSkuCount(num);
                    index = mGoodsList.indexOf(goods);
                    refreshData(true);
                });
    }

    /**
     * 显示商品单位弹框
     */
    private void showGoodsUnitPopWindow(OutStoreGoodsBean.GoodsListBean item, View view, int goodsPosition) {
        DialogUtil.popupNew(item.getUnitList(), view, (position) -> {
            String unitName = item.getUnitList().get(position).getUnitName();
            // Picking the unit already in use does nothing, so no recalculation runs.
            if (!StringUtil.val(item.getStorageUnit()).equals(unitName)) {
                // 直接修改
                item.setStorageUnit(unitName);
                simpleAdapter.notifyItemChanged(goodsPosition);
                reCaculateData();
            }
        });
    }

    /**
     * 商品标记时弹出选择对话框
     */
    private void showGoodsFlagPopWindow(OutStoreGoodsBean.GoodsListBean goods, View view) {
        DialogUtil.popupNew(goodsJobFlagUtil.getAllJobFlagList(), view, (position) -> {
            String flagName = goodsJobFlagUtil.getAllJobFlagList().get(position).getFlagName();
            // A flag is sent only when the goods have none, or when the chosen flag differs from
            // the current one.
            if (TextUtils.isEmpty(goods.getFlagIds()) || !goodsJobFlagUtil.getFlagNameById(goods.getFlagIds()).equals(flagName)) {
                markFlag(orderId,
                        goods.getSkuId(),
                        goodsJobFlagUtil.getAllJobFlagList().get(position).getFlagId(), goods);
            }
        });
    }

    /**
     * 显示按钮popView
     */
    public void showPopView(View view) {
        // The menu is built once. Its mode text and the RFID entry reflect the state at first
        // open.
        if (popupWindow == null) {
            popArray = new ArrayList<>();
            popArray.add(Util.getString(R.string.location_checkgoods_local_setting));
            if (!imageModel) {
                popArray.add(Util.getString(R.string.location_goods_big_pic_mode));
            } else {
                popArray.add(Util.getString(R.string.location_goods_convention_mode));
            }
            if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
                popArray.add(ContextHolder.getString(R.string.rfid_rfid_identify));
            }
            popupWindow = new HeadPopupWindow(popArray);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(position -> {
                switch (position) {
                    case 0:
                        // Box numbers are read from the first goods row only.
                        hasScanedBoxNo = !CollectionUtil.isEmpty(mGoodsList) && !CollectionUtil.isEmpty(mGoodsList.get(0).getBoxIdList());
                        Intent intent = new Intent(getView().getActivity(), OutStockCheckSetActivity.class);
                        intent.putExtra("hasScanedBoxNo", hasScanedBoxNo);
                        getView().getActivity().startActivity(intent);
                        break;
                    case 1:
                        imageModel = !imageModel;
                        simpleAdapter.notifyDataSetChanged();
                        //重设文字
                        popArray.remove(1);
                        popArray.add(1, Util.getString(imageModel ? R.string.location_goods_convention_mode : R.string.location_goods_big_pic_mode));
                        // The chosen mode is persisted under this key.
                        BooleanCache.putBoolean("STOCK_OUT_CHECK_BIG_PIC", imageModel);
                        popupWindow.refreshData();
                        break;
                    case 2:
                        // The flag is set before launching, and the result comes back with request
                        // code 17.
                        isAllGoodsToRfid = true;
                        RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
                        break;
                }
            });
        }
        popupWindow.show(view);
    }

    /**
     * 获取拣货角色
     */
    private void getRoles(int goodsPosition) {
        CommonPresenter.getPositionList(getView().getActivity(), new CallBack<List<PositionRoleBean>>() {

            @Override
            public void onSuccess(List<PositionRoleBean> roleBeans) {
                String roleId = null;
                for (PositionRoleBean roleBean : roleBeans) {
                    // The first position whose name contains the picker keyword is used. Others
                    // are ignored.
                    if (roleBean.getPositionName() != null && roleBean.getPositionName().contains("配货")) {
                        roleId = roleBean.getPositionId();
                        break;
                    }
                }
                // With no such position, a failure sound and message are given and no user lookup
                // is made.
                if (TextUtils.isEmpty(roleId)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_no_picker_role));
                    return;
                }
                CommonPresenter.getUserIdAndRealNameByPositionIds(getView().getActivity(),
                        roleId,
                        new CallBack<List<RoleDetailBean>>() {
                            @Override
                            public void onSuccess(List<RoleDetailBean> roleDetailBeans) {
                                // The previous picker list is replaced, not merged.
                                errorRegistPickerList.clear();
                                errorRegistPickerList.addAll(roleDetailBeans);
                                // 显示拣货员选择列表
                                showPickerListDialog(goodsPosition);
                            }
                        });
            }
        });
    }

    /**
     * 显示拣货员选择列表
     */
    private void showPickerListDialog(int goodsPosition) {
        DialogUtil.showList(getView().getActivity(), errorRegistPickerList, getString(R.string.location_choose_picker), (adapter, view, position) -> {
            // The chosen picker is stored on the order. The wrong-remark mark on the goods row is
            // toggled, so choosing again clears it.
            mOrder.setPicker(errorRegistPickerList.get(position).getRealName());
            mOrder.setPickerId(errorRegistPickerList.get(position).getUserId());
            OutStoreGoodsBean.GoodsListBean goodsBean = mGoodsList.get(goodsPosition);
            goodsBean.setWrongRemarked(!goodsBean.isWrongRemarked());
            simpleAdapter.notifyItemChanged(goodsPosition);
        });
    }

    /**
     * 设置订单数据
     */
    private void setResponseData(DFResponse<OutStoreGoodsBean> response) {
        getView().setOrderNo(orderNo);
        this.mOrder = response.getResult().getData();
        // With no order data, the store counts as position-accurate.
        this.isStoreAccurate = true;
        if (mOrder != null) {
            orderId = mOrder.getOrderId();
            ownerId = this.mOrder.getOwnerId();
            // Position stock applies only when the order's flag equals 1.
            isStoreAccurate = mOrder.getIsPositionStock() == 1;
        }
    }

    /**
     * 根据条码扫描返回商品
     */
    private void getBarcodeAllGoods(final String barcode) {
        // A configured universal code is handled locally and never sent for lookup.
        if (settingBean.isOpenUniversalCode() && !TextUtils.isEmpty(settingBean.getUniversalCode()) && isUniversalCodeScaned(barcode)) {
            return;
        }
        getView().showProgress(true);
        model.getGoodsDetail(barcode, mOrder.getWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                // The screen may have closed or the order cleared while the request ran.
                if (getView() == null || mOrder == null) {
                    return;
                }
                // With a non-200 code, the barcode is tried as a batch number and then as a box
                // number.
                if (response.getCode() != 200) {
                    // 按批次号匹配未拣完的商品
                    for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                        // Only rows with quantity still to pick match. The first such row with an
                        // equal batch number, ignoring case, gains one.
                        if (!TextUtils.isEmpty(bean.getBatchNo())
                                && bean.getSellCount() > bean.getPickedCount()
                                && bean.getBatchNo().equalsIgnoreCase(barcode)) {
                            // 拣货数量+1
                            bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1.0));
                            index = mGoodsList.indexOf(bean);
                            bean.setScanBarcoded(true);
                            refreshData(true);
                            return;
                        }
                    }
                    // 箱号已扫描过
                    List<String> boxNoList = mGoodsList.get(0).getBoxNoList();
                    if (boxNoList != null && boxNoList.contains(barcode.toUpperCase())) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                        Util.playFail();
                        return;
                    }
                    verifyBoxNo(barcode);
                    return;
                }
                List<ReceiveGoods> list = response.getResult().getData();
                if (list != null && list.size() > 0) {
                    List<ReceiveGoods> goodsList = new ArrayList<>();
                    for (ReceiveGoods receiveGoods : list) {
                        // When the order owner is the current member, only goods with owner type 0
                        // are kept. Otherwise the goods must have a non-zero owner type and the
                        // order's owner.
                        if (mOrder.getOwnerId().equals(DFCacheHelper.getMemberId())) {
                            if (receiveGoods.getOwnerType() == 0) {
                                goodsList.add(receiveGoods);
                            }
                        } else {
                            if (receiveGoods.getOwnerType() != 0 && receiveGoods.getOwnerId().equals(mOrder.getOwnerId())) {
                                goodsList.add(receiveGoods);
                            }
                        }
                    }
                    // Goods found but none owned by the order's owner produce a failure message
                    // and nothing is picked.
                    if (CollectionUtil.isEmpty(goodsList)) {
                        ToastUtil.toastFail("发货单货主对应的货品不存在！", response.getContextId());
                    } else {
                        barcodeMoreGoodsToSelect(barcode, goodsList);
                    }
                } else {
                    // 按批次号匹配未拣完的商品
                    for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                        if (!TextUtils.isEmpty(bean.getBatchNo())
                                && bean.getSellCount() > bean.getPickedCount()
                                && bean.getBatchNo().equalsIgnoreCase(barcode)) {
                            // 拣货数量+1
                            bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1.0));
                            index = mGoodsList.indexOf(bean);
                            bean.setScanBarcoded(true);
                            refreshData(true);
                            return;
                        }
                    }
                    // No goods rows means no box list to check, so the scan is dropped.
                    if (mGoodsList.size() == 0) {
                        return;
                    }
                    // 箱号已扫描过
                    List<String> boxNoList = mGoodsList.get(0).getBoxNoList();
                    if (boxNoList != null && boxNoList.contains(barcode.toUpperCase())) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                        Util.playFail();
                        return;
                    }
                    verifyBoxNo(barcode);
                }
            }

            @Override
            public void onError(String st) {
                super.onError(st);
                if (getView() == null) {
                    return;
                }
                // An empty error text gives only the failure sound.
                if (!TextUtils.isEmpty(st)) {
                    PrintUtil.toastMakeText(st);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                // The progress indicator is hidden once, here, whichever way the request ended.
                getView().showProgress(false);
            }
        });
    }

    private void barcodeMoreGoodsToSelect(String barcode, List<ReceiveGoods> data) {
        if (mGoodsList == null || mGoodsList.size() == 0) {
            return;
        }
        if (data.size() == 1) {
            boolean isMoreThanAmount = false;
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                if (goodsListBean.getSkuId().equals(data.get(0).getSkuId())) {
                    // The loop returns on the first line of this SKU that still has quantity left.
                    // When an order holds the same SKU on several lines, earlier lines fill first,
                    // and later lines are only reached once earlier ones are complete.
                    if (goodsListBean.getPickedCount() < goodsListBean.getSellCount()) {
                        if (goodsListBean.getSkuBarcode() == null) {
                            goodsListBean.setSkuBarcode("");
                        }
                        if ("1".equals(goodsListBean.getIsSn()) && !notFillingInSerial) {//有序列号且需要填写序列号的商品
                            index = mGoodsList.indexOf(goodsListBean);
                            // Serial-numbered goods go to serial entry with the first (main)
                            // barcode, after the system intercept rule. Their count is not raised
                            // here.
                            jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(goodsListBean.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept), goodsListBean);
                            return;
                        }
                        if (!TextUtils.isEmpty(goodsListBean.getSkuBarcode())) {
                            List<String> stringList = new ArrayList<>();
                            String[] list = goodsListBean.getSkuBarcode().toUpperCase().split(",");
                            for (String barcod : list) {
                                stringList.add(InterceptUtil.getSystemInterceptBarcode(barcod, systemGoodsBarcodeIntercept));
                            }
                            // The first comma-separated barcode is the main one and is dropped
                            // here, so only auxiliary barcodes are routed to unit conversion. A
                            // non-empty string always splits into at least one entry, so this
                            // removal has something to remove.
                            stringList.remove(0);
                            if (stringList.contains(barcode)) {
                                getAssistBarcodeConvert(barcode, goodsListBean);
                                return;
                            }
                        }
                        goodsListBean.setPickedCount(DoubleUtil.doubleAdd(goodsListBean.getPickedCount(), 1));
                        index = mGoodsList.indexOf(goodsListBean);
                        goodsListBean.setScanBarcoded(true);
                        refreshData(true);
                        return;
                    } else {
                        // Packing material may be scanned beyond its sell count. Each extra scan
                        // still adds 1, and stock is then checked for that material.
                        if ("1".equals(goodsListBean.getIsMaterial())) {
                            goodsListBean.setPickedCount(DoubleUtil.doubleAdd(goodsListBean.getPickedCount(), 1));
                            index = mGoodsList.indexOf(goodsListBean);
                            goodsListBean.setScanBarcoded(true);
                            refreshData(true);
                            checkPmStock(goodsListBean);
                            return;
                        }
                        isMoreThanAmount = true;
                    }
                }
            }
            // The flag stays true only when every line of this SKU is already fully picked and
            // none is packing material. If any line had room, the loop above has already returned.
            if (isMoreThanAmount) {//当商品数量超量, 并且不是包材时
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
                return;
            } else {//按批次号匹配
                for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                    if (!TextUtils.isEmpty(goodsListBean.getBatchNo()) && goodsListBean.getSellCount() > goodsListBean.getPickedCount()
                            && goodsListBean.getBatchNo().equalsIgnoreCase(barcode)) {
                        goodsListBean.setPickedCount(DoubleUtil.doubleAdd(goodsListBean.getPickedCount(), 1));
                        index = mGoodsList.indexOf(goodsListBean);
                        refreshData(true);
                        return;
                    }
                }
            }
            // Box numbers are read from the first goods line only, and the scan is upper-cased
            // before comparison. A box already in that list is refused; anything else is sent on
            // for box verification.
            List<String> boxList = mGoodsList.get(0).getBoxNoList();
            if (boxList != null) {
                if (boxList.contains(barcode.toUpperCase())) {//箱单已扫
                    PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                    Util.playFail();
                    return;
                }
            }
            verifyBoxNo(barcode);
        } else {
            // More than one SKU shares this barcode, so the user must choose one before anything
            // is counted.
            List<SelectGoodsBean> selectGoodsBeans = new ArrayList<>();
            for (ReceiveGoods receiveGoods : data) {
                ImageBean imageBean = null;
                if (!TextUtils.isEmpty(receiveGoods.getImgUrl())) {
                    imageBean = GsonUtil.fromJson(receiveGoods.getImgUrl(), ImageBean.class);
                }
                selectGoodsBeans.add(new SelectGoodsBean(imageBean, receiveGoods.getMainBarcode(), receiveGoods.getGoodsNo(), receiveGoods.getGoodsName()
                        , receiveGoods.getSkuId(), null, BarcodeUtil.baseBarcode(receiveGoods.getSkuBarcode()), null, receiveGoods.getSkuName()
                        , null, null, mOrder.getOwnerName()));
            }
            // The scanned barcode is kept so the item picked in the selection screen can be
            // matched back to this scan.
            needSelectGoodsBarcode = barcode;
            SelectGoodsActivity.start(getView().getActivity(), selectGoodsBeans);
        }
    }

    /**
     * Sums picked and required counts over non-material lines, converted to the storage unit when
     * that is allowed. For example, 3 picked of 5 shows "3/5" with a 60% bar. Returns true only
     * when both totals are equal, meaning the order is fully checked.
     */
    private boolean reCaculateData() {
        checkAmount = 0;
        totalAmount = 0;
        for (OutStoreGoodsBean.GoodsListBean item : mGoodsList) {
            if (!"1".equals(item.getIsMaterial())) {
                if (allowSelectStorageUnit) {
                    checkAmount += BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getPickedCount());
                    totalAmount += BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getSellCount());
                } else {
                    checkAmount += item.getPickedCount();
                    totalAmount += item.getSellCount();
                }
            }
        }

        getView().setCheckedCount(CountUtil.countToStr(checkAmount) + "/" + CountUtil.countToStr(totalAmount));
        setProgressBar((float) (checkAmount / totalAmount) * 100);
        return DoubleUtil.e(checkAmount, totalAmount);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the debounce window are ignored, so requests are not sent twice.
        if (!OnClickUtils.isFirstClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_reset) {//重置
            showResetDialog();
        } else if (id == R.id.bt_confirm) {//完成出库
            confirmOrder(1, 1);
        } else if (id == R.id.bt_add_pack) {//创建包裹
            if (mGoodsList != null && mGoodsList.size() > 0) {
                // If everything is already checked, creating a package completes the order instead
                // of opening a new package.
                if (reCaculateData()) {
                    confirmOrder(1, 1);
                } else {
                    // With manual package creation the user enters a box code in the dialog;
                    // otherwise the package is created with no code.
                    if (settingBean.getPackageCreateType().equalsIgnoreCase("手工录入")) {//录入
                        boxCodeDialog.show();
                    } else {
                        doAddPack(null, null);
                    }
                }
            }
        } else if (id == R.id.tv_clear_count) { //清空抽检数量
            // Only the on-screen inspection counter is reset; no picked quantities change.
            inspectionCount = 0;
            getView().getInspectionedCountView().setText(String.valueOf(inspectionCount));
            Util.playSuccess();
        } else if (id == R.id.bt_hang_order) {//挂单
            if (mGoodsList != null && mGoodsList.size() > 0) {
                boolean isPiking = false;
                for (OutStoreGoodsBean.GoodsListBean item : mGoodsList) {
                    // Holding an order needs at least one line with a picked quantity. Orders
                    // whose batch was changed cannot be held.
                    if (item.getPickedCount() > 0) {
                        isPiking = true;
                        break;
                    }
                }
                if (isPiking) {
                    if (isChangeBatchNo == 1) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_hang_order_error_by_exchange_batch));
                        return;
                    }
                    hangOrder();
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_hang_order_error));
                    return;
                }
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_scan_order_first_error));
                return;
            }
        } else if (id == R.id.bt_take_orders) {//取单
            if (hangList == null || hangList.size() == 0) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_no_hang_orders_error));
            } else {
                // A loaded order would be replaced, so confirmation is asked first. A single held
                // order is taken directly; otherwise the list is fetched into the dialog.
                if (mGoodsList.size() > 0) {
                    showSureTakeOrdersDialog();
                } else {
                    if (hangList.size() == 1) {
                        takeOrderDetail(hangList.get(0).getOrderId(), hangList.get(0).getOrderNo());
                    } else {
                        takeOrders(false);
                    }
                }
            }
        } else if (id == R.id.tv_regist_picker) {//配货人
            // Role lists are cached after the first fetch, so later taps open the popup without a
            // request.
            if (pickerList.size() > 0)
                showPopupChooseRole(getView().getRegistPickerView(), pickerList, false);
            else getRoles("配货", getView().getRegistPickerView(), false);
        } else if (id == R.id.tv_regist_packer) {//打包人
            if (packerList.size() > 0)
                showPopupChooseRole(getView().getRegistPackerView(), packerList, true);
            else getRoles("打包", getView().getRegistPackerView(), true);
        }
    }

    /**
     * 通过接口获取角色相关数据
     */
    private void getRoles(final String roleName, final TextView v, final boolean isPacker) {
        CommonPresenter.getPositionList(getView().getActivity(), new CallBack<List<PositionRoleBean>>() {
            @Override
            public void onSuccess(List<PositionRoleBean> positionRoleBeans) {
                // The first position whose name contains roleName is used. No match means no user
                // list is requested.
                String PositionID = null;
                for (PositionRoleBean bean : positionRoleBeans) {
                    if (bean.getPositionName() != null) {
                        if (bean.getPositionName().contains(roleName)) {
                            PositionID = bean.getPositionId();
                            break;
                        }
                    }
                }
                if (TextUtils.isEmpty(PositionID)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_no_picker_role));
                } else {
                    CommonPresenter.getUserIdAndRealNameByPositionIds(getView().getActivity()
                            , PositionID, new CallBack<List<RoleDetailBean>>() {
                                @Override
                                public void onSuccess(List<RoleDetailBean> roleDetailBeans) {
                                    // The cached list is replaced in place, not reassigned.
                                    if (isPacker) {
                                        packerList.clear();
                                        packerList.addAll(roleDetailBeans);
                                    } else {
                                        pickerList.clear();
                                        pickerList.addAll(roleDetailBeans);
                                    }
                                    showPopupChooseRole(v, roleDetailBeans, isPacker);
                                }
                            });
                }
            }
        });
    }

    /**
     * 显示角色popupwindow
     */
    private void showPopupChooseRole(final TextView v, final List<RoleDetailBean> roleBeans, final boolean isPacker) {
        DialogUtil.popupSearch(roleBeans, v, bean -> {
            v.setText(bean.getRealName());
            if (isPacker) {
                // Under the "remember last choice" setting, the name and id are cached for the
                // next session. The id is always kept for the current order.
                if (settingBean.getRegisterPackerType().equals("记住上次选择")) {
                    StringCache.put("STOCK_OUT_LAST_PACKER", bean.getRealName());
                    StringCache.put("STOCK_OUT_LAST_PACKER_ID", bean.getUserId());
                }
                packerId = bean.getUserId();
            } else {
                if (settingBean.getRegisterShipperType().equals("记住上次选择")) {
                    StringCache.put("STOCK_OUT_LAST_PICKER", bean.getRealName());
                    StringCache.put("STOCK_OUT_LAST_PICKER_ID", bean.getUserId());
                }
                pickerId = bean.getUserId();
            }
        });
    }

    /**
     * 挂单
     */
    private void hangOrder() {
        OrderHangReqBean orderHangReqBean = getOrderHangReqBean();
        List<OrderHangMaterialReqBean> orderHangMaterialReqBeans = null;
        // Materials are sent only when a non-empty recommendation exists; otherwise null is
        // passed.
        if (recommondMaterial != null && recommondMaterial.getPackMaterialList() != null && recommondMaterial.getPackMaterialList().size() > 0) {
            orderHangMaterialReqBeans = getOrderHangMaterialReqBeans();
        }
        model.hangOrder(GsonUtil.gsonString(orderHangReqBean), orderHangMaterialReqBeans == null ? null : GsonUtil.gsonString(orderHangMaterialReqBeans),
                new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<Object> response) {
                        getView().showProgress(false);
                        if (response.getCode() == 200) {
                            Util.playSuccess();
                            PrintUtil.toastMakeText(Util.getString(R.string.location_save_success));
                            // The held order is added locally so the take-orders counter updates
                            // without another request. resetData then clears the screen for the
                            // next order.
                            if (hangList != null) {
                                hangList.add(new PendingOrderBean(orderId, orderNo));
                                getView().getBtTakeOrders().setText(String.format(getString(R.string.location_take_orders), hangList.size()));
                            }
                            resetData();
                        } else {
                            onError(ResponseUtil.error(response));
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

    private OrderHangReqBean getOrderHangReqBean() {
        OrderHangReqBean bean = new OrderHangReqBean();
        bean.setOrderId(orderId);
        bean.setOrderNo(orderNo);
        bean.setOwnerId(mOrder.getOwnerId());
        List<OrderHangReqBean.GoodsListBean> goodsListBeans = new ArrayList<>();
        OrderHangReqBean.GoodsListBean goodsListBean;
        for (OutStoreGoodsBean.GoodsListBean listBean : mGoodsList) {
            // The picked count is sent as text, and a missing batch flag is sent as 0.
            goodsListBean = new OrderHangReqBean.GoodsListBean(listBean.getSkuId(), listBean.getId(), listBean.getPickedCount() + "", listBean.getUnit()
                    , listBean.getIsBatch() == null ? 0 : NumberUtil.parseInt(listBean.getIsBatch()), listBean.getBatchId(), listBean.getBatchNo()
                    , listBean.getDetailId(), listBean.getSnAndSn2List());
            goodsListBeans.add(goodsListBean);
        }
        bean.setGoodsList(goodsListBeans);
        return bean;
    }

    private List<OrderHangMaterialReqBean> getOrderHangMaterialReqBeans() {
        List<OrderHangMaterialReqBean> list = new ArrayList<>();
        for (RecommondMaterial.MaterialBean materialBean : recommondMaterial.getPackMaterialList()) {
            list.add(new OrderHangMaterialReqBean(orderId, materialBean.getSkuId(), materialBean.getSkuCount() + "", materialBean.getGoodsNo()
                    , materialBean.getGoodsName(), materialBean.getSkuBarcode(), materialBean.getSkuName(), materialBean.getUnitName()));
        }

        return list;
    }

    /**
     * 获取挂单列表
     */
    private void takeOrders(final boolean firstLoadData) {
        // When firstLoadData is true, this only loads the pending count: no dialog update and no
        // empty-list message. A null or empty result becomes an empty list so later size() calls
        // and the button label work.
        model.takeOrders(new DFHttpCallBack<DFResponse<List<PendingOrderBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<PendingOrderBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    hangList = response.getResult().getData();
                    if (hangList != null && hangList.size() > 0) {
                        if (!firstLoadData) {
                            hangOrderSelectDialog.setData(hangList);
                        }
                    } else {
                        hangList = new ArrayList<>();
                        if (!firstLoadData) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.location_no_hang_orders_error));
                        }
                    }
                    getView().getPendingOrderLayout().setVisibility(View.VISIBLE);
                    getView().getBtTakeOrders().setText(String.format(getString(R.string.location_take_orders), hangList.size()));
                } else {
                    onError(ResponseUtil.error(response));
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
     * 取出挂单详情
     */
    private void takeOrderDetail(String orderId, final String orderNo) {
        model.takeOrderDetail(orderId, new DFHttpCallBack<DFResponse<OutStoreGoodsBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<OutStoreGoodsBean> response) {
                getView().showProgress(false);
                // A response without order data is treated as an error. Removing from the list and
                // breaking at once keeps the for-each loop from continuing over a modified list.
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    hangOrderSelectDialog.cancel();
                    for (PendingOrderBean bean : hangList) {
                        if (orderNo.equalsIgnoreCase(bean.getOrderNo())) {
                            hangList.remove(bean);
                            break;
                        }
                    }
                    // With recommended materials enabled, the materials are loaded before the
                    // order is shown.
                    if (!isShowMaterials) {
                        dealData(orderNo, false, response);
                    } else {
                        getOrderRecommondMaterials(response.getResult().getData().getOrderId(), orderNo, false, response, true);
                    }
                    getView().getBtTakeOrders().setText(String.format(getString(R.string.location_take_orders), hangList.size()));
                    return;
                }
                onError(ResponseUtil.error(response));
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
     * 挂单列表对话框的确定事件
     */
    private void setHangOrderDialogListen() {
        // The dialog is created once; the listener is set again on every call.
        if (hangOrderSelectDialog == null) {
            hangOrderSelectDialog = new HangOrderSelectDialog(getView().getActivity());
        }
        // Only the first checked order is taken. With none checked, a prompt is shown.
        hangOrderSelectDialog.setSubmitOnclicklistener(view -> {
            for (PendingOrderBean bean : hangOrderSelectDialog.getGoodsAdapter().getData()) {
                if (bean.isChecking()) {
                    takeOrderDetail(bean.getOrderId(), bean.getOrderNo());
                    return;
                }
            }
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_take_orders_promote));
        });
    }

    /**
     * 确认取单对话框
     */
    private void showSureTakeOrdersDialog() {
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_take_orders_to_sure), view -> {
            if (hangList.size() == 1) {
                takeOrderDetail(hangList.get(0).getOrderId(), hangList.get(0).getOrderNo());
            } else {
                takeOrders(false);
            }
        });
    }



    /**
     * Builds and sends the pack request. Nothing is sent, and a failure sound plays where noted,
     * when no goods are checked, a required weight is empty or zero, or box goods are incomplete
     * and the user does not continue.
     */
    private void doAddPack(String mPackId,final String packNo)  {

        List<Map<String, Object>> goodsList = getSplitPackGoodsList(true);

        // Only non-material goods with pickedCount above 0 count here, including auto-finished
        // hidden goods.
        if(goodsList.size() == 0){//等于0说明验货商品为0
            Util.playFail();
            PrintUtil.toastMakeText(R.string.location_out_check_no_inspection_quantity);
            return;
        }

        // para is built before any dialog and is captured by the confirm callback below.
        // unSplitGoodsList is added before isChangeBatchNo because building it can reset that flag
        // to 0.
        final ArrayMap<String, Object> para = new ArrayMap<>();
        //订单Id
        para.put("orderId", mOrder.getOrderId());
        //商家Id
        para.put("ownerId", mOrder.getOwnerId());
        //订单号
        para.put("orderNo", mOrder.getOrderNo());
        //包装Id
        para.put("packId", mPackId);
        //包装号
        para.put("packNo",packNo);
        //登记拣货人
        if(settingBean.isRegisterShipper()){
            para.put("picker",getView().getRegistPickerView().getText().toString());
            //拣货人Id
            para.put("pickerId", pickerId);
        }

        //登记包装人员
        if(settingBean.isRegisterPacker()){
            para.put("packer",getView().getRegistPackerView().getText().toString());
            para.put("packerId", packId);
        }


        //是否需要登记包装重量,包装时才上传包装重量
        if(isRegisterWeight){
            String packageWeight =  getView().getViewPackageWeight().getText().toString();
            // An empty weight or a weight of zero blocks the request.
            if(TextUtils.isEmpty(packageWeight) || NumberUtil.parseFloat(packageWeight,0) == 0){
                PrintUtil.toastMakeText(Util.getString(R.string.location_packing_weight_tips));
                Util.playFail();
                return;
            }
            // With the kg setting the weight is multiplied by 1000 before sending, e.g. "1.5"
            // becomes 1500.
            if(settingBean.getWeightUnit().equals("kg")) {
                packageWeight = CountUtil.countToStr(Double.parseDouble(packageWeight) * 1000);
            }
            para.put("packageWeight",packageWeight);
            para.put("isRegisterWeight","1");
        }else{
            para.put("isRegisterWeight","0");
        }


        //验货商品
        para.put("goodsList", goodsList);

        //未拆包的商品
        para.put("unSplitGoodsList", getUnSplitPackGoodsList());

        //添加是否改变批次号
        para.put("isChangeBatchNo",isChangeBatchNo);

        // Without unboxing, only the first goods item's box IDs are sent.
        if(!settingBean.isUnboxing()){
            List<String> boxIdList = null;
            if(mGoodsList != null && mGoodsList.size() > 0){
                boxIdList = mGoodsList.get(0).getBoxIdList();
            }
            if(boxIdList != null){
                para.put("boxList",boxIdList);
            }
        }

        //添加耗材
        List<ReceiveGoods.MaterialBean> materialList = new ArrayList<>();
        for(OutStoreGoodsBean.GoodsListBean goodsListBean:mGoodsList){
            // Materials with a picked count go to a separate list and are left out of goodsList.
            if("1".equals(goodsListBean.getIsMaterial()) && goodsListBean.getPickedCount() > 0){
                ReceiveGoods.MaterialBean materialBean = new ReceiveGoods.MaterialBean(mOrder.getOrderId(),goodsListBean.getSkuId(),goodsListBean.getPickedCount() + "",goodsListBean.getGoodsNo(),goodsListBean.getGoodsName(),BarcodeUtil.baseBarcode(goodsListBean.getSkuBarcode()),goodsListBean.getSkuName(),goodsListBean.getUnit(),mOrder.getPackId());
                materialList.add(materialBean);
            }
        }


        //判断拆箱商品是否都已验货
        if (!boxGoodsIsChecked) {

            // Any box whose skuCount is below boxMaxCount counts as incomplete.
            boolean isCheckAll = true;
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                if (CollectionUtil.isEmpty(goodsListBean.getGoodsBoxInfos())) {
                    continue;
                }
                for (OutStoreGoodsBean.GoodsBoxBean mGoodsBox : goodsListBean.getGoodsBoxInfos()) {
                    if (mGoodsBox.getSkuCount() < mGoodsBox.getBoxMaxCount()) {
                        isCheckAll = false;
                        break;
                    }
                }
            }
            if (!isCheckAll)
            {//如果未全部完成验货的
                // Continuing sets boxGoodsIsChecked, so a repeat call skips this prompt. The other
                // button only closes the dialog.
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_unboxing_and_inspection_promote), Util.getString(R.string.location_to_see_others), view -> {
                }, Util.getString(R.string.location_continue_inspection), view -> {
                    boxGoodsIsChecked = true;
                    //出库登记
                    pickErrorRegist();
                    splitPack(para,materialList);
                });

                return;
            }
        }

        //出库登记
        boxGoodsIsChecked = false;
        pickErrorRegist();
        splitPack(para,materialList);

    }




    //获取待验货商品列表
    private List<Map<String, Object>> getSplitPackGoodsList(boolean isPacking) {

        // isPacking true sends pickedCount as packCount; false sends sellCount. The result is
        // empty when no goods qualify.
        List<Map<String, Object>> mShipList = new ArrayList<>();
        //所有待验货商品
        for (OutStoreGoodsBean.GoodsListBean mGoodsListBean : mGoodsList) {
            if (mGoodsListBean.getPickedCount()  > 0 && !"1".equals(mGoodsListBean.getIsMaterial())) {
                Map<String, Object> map = new ArrayMap<>();
                //库位ID(非批次管理)
                map.put("positionId", mGoodsListBean.getPositionId());
                //商品Id
                map.put("skuId", mGoodsListBean.getSkuId());
                //出库订单批排主键
                map.put("detailPriId", mGoodsListBean.getId());
                map.put("detailId",mGoodsListBean.getDetailId());
                if(isPacking){//打包
                    //拣货数量
                    map.put("packCount", CountUtil.countToStr(mGoodsListBean.getPickedCount()));
                }else{//出库数量
                    map.put("packCount", CountUtil.countToStr(mGoodsListBean.getSellCount()));
                }

                //单位
                map.put("unit", mGoodsListBean.getUnit());
                //是否批次商品(0非批次 1批次)
                map.put("isBatch", mGoodsListBean.getIsBatch());
                if ("1".equals(mGoodsListBean.getIsBatch())) {
                    //批次号
                    map.put("batchNo", mGoodsListBean.getBatchNo());
                    //批次ID
                    map.put("batchId", mGoodsListBean.getBatchId());
                }
                if ("1".equals(mGoodsListBean.getIsSn())) {
                    //SN集合
                    map.put("snList", mGoodsListBean.getSnAndSn2List());
                }

                // Box details are sent only in unboxing mode, and only for visible goods.
                if (settingBean.isUnboxing() && !CollectionUtil.isEmpty(mGoodsListBean.getGoodsBoxInfos())) {
                    //已验货的拆箱商品
                    map.put("boxDetailList", getGoodsBoxBeanList(mGoodsListBean.getGoodsBoxInfos()));
                }

                mShipList.add(map);
            }
        }
        //自动完成后隐藏的商品
        if (autoFinishHideGoodsList.size() > 0) {
            // Hidden auto-finished goods use the same filter as visible ones but never carry
            // boxDetailList.
            for (OutStoreGoodsBean.GoodsListBean mGoodsListBean : autoFinishHideGoodsList) {
                if (mGoodsListBean.getPickedCount()  <= 0 || "1".equals(mGoodsListBean.getIsMaterial())) {
                    continue;
                }

                Map<String, Object> map = new ArrayMap<>();
                //库位ID(非批次管理)
                map.put("positionId", mGoodsListBean.getPositionId());
                //商品Id
                map.put("skuId", mGoodsListBean.getSkuId());
                //出库订单批排主键
                map.put("detailPriId", mGoodsListBean
                        .getId());
                map.put("detailId",mGoodsListBean.getDetailId());
                if(isPacking){//打包
                    //拣货数量
                    map.put("packCount", CountUtil.countToStr(mGoodsListBean.getPickedCount()));
                }else{//出库数量
                    map.put("packCount", CountUtil.countToStr(mGoodsListBean.getSellCount()));
                }


                //单位
                map.put("unit", mGoodsListBean.getUnit());
                //是否批次商品
                map.put("isBatch", mGoodsListBean.getIsBatch());
                if ("1".equals(mGoodsListBean.getIsBatch())) {
                    //批次号
                    map.put("batchNo", mGoodsListBean.getBatchNo());
                    //批次ID
                    map.put("batchId", mGoodsListBean.getBatchId());
                }
                if ("1".equals(mGoodsListBean.getIsSn())) {
                    map.put("snList", mGoodsListBean.getSnAndSn2List());
                }
                mShipList.add(map);
            }
        }

        return mShipList;
    }


    /**
     * 未出库商品列表
     * 更换过批次时，把原批次中未拣货的商品及其替换到的批次上传
     */
    private List<Map<String, Object>> getUnSplitPackGoodsList() {

        List<Map<String, Object>> mUnShipList = new ArrayList<>();
        // Nothing is sent unless a batch was changed and the original list was kept. The flag is
        // reset so the request carries isChangeBatchNo 0.
        if (isChangeBatchNo != 1 || TextUtils.isEmpty(originalGoodsListStr)) { //未修改过批次号
            isChangeBatchNo = 0;
            return mUnShipList;
        }


        // Parsed afresh on every call, so the sellCount reductions below never reach stored state.
        List<OutStoreGoodsBean.GoodsListBean> newShipList = GsonUtil.jsonToList(originalGoodsListStr, OutStoreGoodsBean.GoodsListBean.class); //原始商品列表
        //key：skuId+批次号                   value：未和拣货商品比对前的原商品（只取批次）
        Map<String, OutStoreGoodsBean.GoodsListBean> goodsListBatchHashMap = new HashMap<>();
        // Only batch goods are indexed, keyed by skuId followed by the batch number. A later item
        // with the same key overwrites an earlier one.
        for (OutStoreGoodsBean.GoodsListBean mOrderInfoVoListBean : newShipList) {
            if (Util.getString(R.string.common_one).equals(mOrderInfoVoListBean.getIsBatch())) {
                goodsListBatchHashMap.put(mOrderInfoVoListBean.getSkuId() + StringUtil.val(mOrderInfoVoListBean.getBatchNo()), mOrderInfoVoListBean);
            }
        }

        //拣货人选择的商品
        List<OutStoreGoodsBean.GoodsListBean> oldShipList = GsonUtil.jsonToList(GsonUtil.gsonString(mGoodsList), OutStoreGoodsBean.GoodsListBean.class);
        //逐个对比，把已拣货的量排除掉，剩下的就是未拣货商品
        for (OutStoreGoodsBean.GoodsListBean mShipSelectItem : oldShipList) {

            if (Util.getString(R.string.common_one).equals(mShipSelectItem.getIsBatch()) && !"1".equals(mShipSelectItem.getIsMaterial())) { //是批次商品
                OutStoreGoodsBean.GoodsListBean oldShipItem = goodsListBatchHashMap.get(mShipSelectItem.getSkuId() + StringUtil.val(mShipSelectItem.getBatchNo())); //原来的商品
                if (oldShipItem != null) {
                    if (oldShipItem.getSellCount() > mShipSelectItem.getPickedCount()) { //原商品的订单量大于拣货商品的拣货量
                        oldShipItem.setSellCount(DoubleUtil.sub(oldShipItem.getSellCount(), mShipSelectItem.getPickedCount())); //则把差数赋值为订单量
                    } else if (oldShipItem.getSellCount() < mShipSelectItem.getPickedCount()) { //订单量小于拣货量
                        //则把差量留在拣货商品的拣货量上
                        mShipSelectItem.setPickedCount(DoubleUtil.sub(mShipSelectItem.getPickedCount(), oldShipItem.getSellCount()));

                        //移除已经操作过的原始商品对象数据
                        goodsListBatchHashMap.remove(mShipSelectItem.getSkuId() + StringUtil.val(mShipSelectItem.getBatchNo()));
                    } else { //移除已经操作过的原始商品对象数据
                        goodsListBatchHashMap.remove(mShipSelectItem.getSkuId() + StringUtil.val(mShipSelectItem.getBatchNo()));
                    }
                }
            }
        }

        // Entries left here are original batches still short after their own picks. Each is
        // covered by picks of the same sku from other batches, in list order.
        if (goodsListBatchHashMap.size() > 0) {

            for (Map.Entry<String, OutStoreGoodsBean.GoodsListBean> entry : goodsListBatchHashMap.entrySet()) {

                OutStoreGoodsBean.GoodsListBean goodsListBean = entry.getValue();

                Map<String, Object> unShipData = new ArrayMap<>();

                unShipData.put("skuId", goodsListBean.getSkuId());
                //开单量
                unShipData.put("packCount", CountUtil.countToStr(goodsListBean.getSellCount()));
                unShipData.put("batchNo", goodsListBean.getBatchNo());

                List<Map<String, Object>> unShipToBatchList = new ArrayList<>(); //批次更换列表

                // Example: B1 is 7 short, and 5 were picked on B2 and 4 on B3, in that list order.
                // B2 gives a replacement of 5 (B1 now 2 short, B2 left at 0). B3 then gives 2, and
                // B3 keeps 2.
                for (OutStoreGoodsBean.GoodsListBean goodsItem : oldShipList) {
                    if ("1".equals(goodsItem.getIsMaterial()) || !Util.getString(R.string.common_one).equals(goodsItem.getIsBatch()) || !goodsItem.getSkuId().equals(goodsListBean.getSkuId())) { //耗材、非批次商品或非同一商品
                        continue;
                    }

                    if (goodsItem.getPickedCount() <= 0) { //拣货量小于等于0
                        continue;
                    }

                    if (StringUtil.val(goodsListBean.getBatchNo()).equals(StringUtil.val(goodsItem.getBatchNo()))) { //同一个批次
                        continue;
                    }

                    //同一个商品，但是不是同一个批次
                    if (goodsListBean.getSellCount() > goodsItem.getPickedCount()) { //原商品的订单量大于拣货量
                        Map<String, Object> unShipItem = new ArrayMap<>();

                        unShipItem.put("replaceCount", CountUtil.countToStr(goodsItem.getPickedCount()));
                        unShipItem.put("batchNo", goodsItem.getBatchNo());

                        unShipItem.put("snList", getReplaceBatchSnList(goodsItem,goodsItem.getPickedCount()));
                        unShipToBatchList.add(unShipItem);

                        goodsListBean.setSellCount(DoubleUtil.sub(goodsListBean.getSellCount(), goodsItem.getPickedCount())); //还缺多少订单的商品
                        // This batch's picked units are used up, so its SNs are dropped and cannot
                        // be handed out again.
                        goodsItem.setPickedCount(0);
                        goodsItem.getSnAndSn2List().clear();
                        continue;
                    }

                    if (goodsListBean.getSellCount() <= goodsItem.getPickedCount()) { //原商品的订单量小于等于拣货量（已足够）
                        Map<String, Object> unShipItem = new ArrayMap<>();

                        unShipItem.put("replaceCount", CountUtil.countToStr(goodsListBean.getSellCount()));
                        unShipItem.put("batchNo", goodsItem.getBatchNo());

                        unShipItem.put("snList", getReplaceBatchSnList(goodsItem,goodsListBean.getSellCount()));
                        unShipToBatchList.add(unShipItem);

                        goodsItem.setPickedCount(DoubleUtil.sub(goodsItem.getPickedCount(), goodsListBean.getSellCount())); //剩余的库位商品
                        goodsListBean.setSellCount(0);
                        continue;
                    }

                    if (goodsListBean.getSellCount() == 0) { //原商品不需要再处理了
                        break;
                    }
                }

                unShipData.put("replaceToBatchList", unShipToBatchList); //更换批次商品列表

                mUnShipList.add(unShipData);
            }
        }

        // Every original batch was met by its own picks, so the upload reports no batch change.
        if (mUnShipList.size() == 0) { //如果没有未出库的商品，则重置是否更换过批次
            isChangeBatchNo = 0;
        }

        return mUnShipList;
    }


    /**
     * 扣除商品自身库位的SN后，取出替换批次所需数量的SN
     *
     * @param goodsListBean 需要替换批次的商品
     * @param replaceCount  需要替换的数量
     */
    private List<SerialAndSerial2Bean> getReplaceBatchSnList(OutStoreGoodsBean.GoodsListBean goodsListBean, double replaceCount) {

        // This is the item's own list, so the removals below change the item and carry over to
        // later calls.
        List<SerialAndSerial2Bean> snAndSn2List = goodsListBean.getSnAndSn2List();

        // A null or empty SN list returns null, which becomes the snList value.
        if (CollectionUtil.isEmpty(snAndSn2List)) {
            return null;
        }

        // Runs once per item: SNs on the item's own positions are taken out first, so they are not
        // returned as replacement SNs. The flag stops a second deduction.
        if (!goodsListBean.isDeductedSelfSnList()) {

            List<SerialAndSerial2Bean> deleteList = new ArrayList<>();
            HashMap<String, OutStoreGoodsBean.GoodsListBean.PositionListBean> stringPositionListBeanHashMap = new HashMap<>();

            //把分拨的库位商品转hashmap
            for (OutStoreGoodsBean.GoodsListBean.PositionListBean positionBean : goodsListBean.getPositionList()) {
                // Key is positionId followed by the batch number, matching the SN lookup below.
                stringPositionListBeanHashMap.put(positionBean.getPositionId() + StringUtil.val(positionBean.getBatchNo()), positionBean);
            }

            for (SerialAndSerial2Bean snBean : snAndSn2List) {
                OutStoreGoodsBean.GoodsListBean.PositionListBean positionListBean = stringPositionListBeanHashMap.get(snBean.getPositionsId() + StringUtil.val(snBean.getBatchNo()));
                if(positionListBean == null){
                    continue;
                }
                // The cap is compared with the number collected so far across all positions, not
                // per position.
                if (deleteList.size() < positionListBean.getNeedPick()) {
                    deleteList.add(snBean);
                }
            }

            if (deleteList.size() > 0) {
                snAndSn2List.removeAll(deleteList);
            }

            goodsListBean.setDeductedSelfSnList(true);
        }
        // Fewer SNs than needed returns null rather than a partial list.
        if (replaceCount > snAndSn2List.size()) {
            return null;
        }

        List<SerialAndSerial2Bean> snAndSn2List1 = new ArrayList<>();
        // Example: replaceCount 3 takes the first three SNs. Removing them means the next call for
        // this item starts after them.
        for (int i = 0; i < replaceCount; i++) {
            snAndSn2List1.add(snAndSn2List.get(i));
        }

        snAndSn2List.removeAll(snAndSn2List1);

        return snAndSn2List1;
    }


    /**
     * 更换批次的商品
     *
     * @param goodsListBean 需要更换批次的商品
     */
    private List<Map<String, Object>> getReplaceToBatchListGoodsList(OutStoreGoodsBean.GoodsListBean goodsListBean) {

        List<Map<String, Object>> replaceToBatchList = new ArrayList<>();

        // Key is skuId and batch number joined directly. When no entry is found, an empty list is
        // returned.
        List<OutStoreGoodsBean.GoodsListBean> replaceBatchList = addBatchListMap.get(goodsListBean.getSkuId() + goodsListBean.getBatchNo()); //相同的商品集合

        if (replaceBatchList != null) {
            for (OutStoreGoodsBean.GoodsListBean goodsItem : replaceBatchList) {

                Map<String, Object> replaceToBatchItem = new ArrayMap<>();
                replaceToBatchItem.put("replaceCount", CountUtil.countToStr(goodsItem.getPickedCount()));
                replaceToBatchItem.put("batchNo", goodsItem.getBatchNo());

                replaceToBatchList.add(replaceToBatchItem);
            }
        }


        return replaceToBatchList;
    }


    //出库和打包所有数据
    private void splitPack(ArrayMap<String, Object> para, List<ReceiveGoods.MaterialBean> materialList) {
        // Scan input and the hang button stay disabled until onComplete, which blocks a second
        // submit while the request runs.
        getView().getScanEdit().setEnabled(false);
        getView().getBtHangOrder().setEnabled(false);
        getView().showProgress(true);

        model.packSplit(para,materialList,new DFHttpCallBack<DFResponse<PackBean>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<PackBean> response) {
                getView().showProgress(false);
                // On a non-200 code, stock shortage data gets its own dialog. Any other failure
                // goes to onError.
                if(response.getCode() != 200){
                    if(response.getResult().getData() != null && response.getResult().getData().getLackStockResult() != null){
                        DialogUtil.inventoryShortageException(getView().getActivity(), InventoryShortageDataToStr.dataToStr(response.getResult().getData().getLackStockResult(), 1),null,null,true);
                    }else{
                        onError(ResponseUtil.error(response));
                    }
                    return;
                }

                PackBean packBean = response.getResult().getData();

                // A 200 code without data is still treated as a failure.
                if(packBean == null){
                    onError(ResponseUtil.errorNoData(response));
                    return;
                }

                Util.playSuccess();
                PrintUtil.toastMakeText(R.string.location_out_check_unpacking_success);
                DFSpeeckUtil.speeck(Util.getString(R.string.location_out_check_unpacking_success));
                //打印物流单和打印装箱清单
                if(printAuto){
                    // Auto print runs only when the timing setting matches this value. The pack ID
                    // is kept for later printing.
                    if("验货完成".equals(printOpp)) {
                        //包装ID
                        packId = packBean.getPackId();
                        printOrderType = "pack";
                        printOrderBean.setPrintOrderType(printOrderType);
                        printOrderBean.setPackId(packId);
                        printOrderBean.setOrderId(packBean.getOrderId());
                        printOrderBean.setOrderType(orderType);
                        printOrderBean.setShopId(mOrder.getShopId());
                        printOrderBean.setLogisticNo(packBean.getLogisticNo());
                        //打印物流单
                        printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
                        //打印装箱清单
                        printCheckUtil.printPackBoxAndList(printOrderBean, settingBean.getPrintPackType());
                    }
                }

                //判断拍照功能是否打开
                if (settingBean.isTakePicture()) {
                    final ReceiveResultBean receiveResultBean = new ReceiveResultBean();
                    //出库
                    receiveResultBean.setOperateStep(Util.getString(R.string.location_out_stock_title));
                    receiveResultBean.setReceiveId(mOrder.getOrderId());
                    receiveResultBean.setReceiveNo(mOrder.getOrderNo());
                    //弹窗提示是否需要拍照
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), view -> {
                        //去拍照
                        Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                        intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(receiveResultBean));
                        getView().getActivity().startActivityForResult(intent, REQUEST_CODE_SPLIT_PACK_TAKE_PIC);
                    }, view -> {
                        //不拍照		关闭弹窗并执行继续出库操作
                        final String number1 = getView().getOrderNo();
                        resetData();
                        getOrderInfo(number1, true);
                    });
                } else {
                    //继续出库操作
                    final String number1 = getView().getOrderNo();
                    resetData();
                    getOrderInfo(number1, true);
                }

            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                getView().showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The view may be gone by the time the request ends.
                if (getView() == null) return;
                getView().getScanEdit().setEnabled(true);
                getView().getScanEdit().requestFocus();
                getView().getBtHangOrder().setEnabled(true);
            }
        });

    }







    /**
     * 确认出库验货
     *
     * @param isRefundDetect 是否判断退款
     */
    private void confirmOrder(int isRefundDetect, int isCheckExpire) {
        // 校验唯一码商品的验货数量，不通过则不能提交
        if (!verifyPickecCountIsEnough()) {
            return;
        }
        // 如果配置了需要称重
        if (isRegisterWeight) {
            String packageWeight = getView().getViewPackageWeight().getText().toString();
            // parseFloat falls back to 0, so unparsable text is rejected the same way as a zero
            // weight.
            if (TextUtils.isEmpty(packageWeight) || NumberUtil.parseFloat(packageWeight, 0.0F) == 0.0F) {
                //请输入包裹重量,且包裹重量不能为0
                PrintUtil.toastMakeText(Util.getString(R.string.location_packing_weight_tips));
                Util.playFail();
                return;
            }
        }

        // 如果配置了需要登记拣货人且拣货人为空
        if (settingBean.isRegisterShipper() && TextUtils.isEmpty(getView().getRegistPickerView().getText().toString())) {
            //拣货人未登记！
            PrintUtil.toastMakeText(Util.getString(R.string.location_picker_empty_error));
            Util.playFail();
            return;
        }
        // 如果配置了需要登记打包人且打包人为空
        if (settingBean.isRegisterPacker() && TextUtils.isEmpty(getView().getRegistPackerView().getText().toString())) {
            //打包人未登记！
            PrintUtil.toastMakeText(Util.getString(R.string.location_packer_empty_error));
            Util.playFail();
            return;
        }
        // This must come before getPostPara, which reads mOrder unconditionally.
        if (mOrder == null) {
            return;
        }

        // 开箱验收时处理箱子信息
        if (settingBean.isUnboxing() && !CollectionUtil.isEmpty(mGoodsList.get(0).getBoxIdList())) {
            dealGoodsBoxInfo();
        }

        //开箱验收数量不足提示
        if (!boxGoodsIsChecked) {
            // 判断箱内已验收数量是否小于箱子最大数量
            for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                if (!CollectionUtil.isEmpty(goods.getGoodsBoxInfos())) {
                    for (OutStoreGoodsBean.GoodsBoxBean box : goods.getGoodsBoxInfos()) {
                        // 相等代表已验收
                        if (box.getSkuCount() < box.getBoxMaxCount()) {
                            // The check stops at the first box whose count is below its maximum.
                            // Choosing continue re-enters confirmOrder with the flag set, which
                            // skips this loop.
                            DialogUtil.confirm(getView().getActivity(), true, Util.getString(R.string.location_unboxing_and_inspection_promote),
                                    Util.getString(R.string.location_continue_inspection), view -> {
                                        boxGoodsIsChecked = true;
                                        confirmOrder(isRefundDetect, isCheckExpire);
                                    }, Util.getString(R.string.location_to_see_others), view -> {
                                    });
                            return;
                        }
                    }
                }
            }
        }
        // The flag is reset so that the next submission checks the boxes again. Only the dialog's
        // continue action sets it to true for one pass.
        boxGoodsIsChecked = false;

        // 开启耗材登记，判断是否验货耗材
        if (!mOrder.isHasPackMaterialRegister() && (mustPackMaterial || (settingBean.isRegisterMaterials() && settingBean.isMustRegisterMaterials()))) {
            List<OutStoreGoodsBean.GoodsListBean> materials = new ArrayList<>();
            for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                if ("1".equals(goods.getIsMaterial())) {
                    materials.add(goods);
                }
            }
            // When no material line has been scanned, submission stops and the material dialog is
            // shown instead.
            if (materials.size() == 0) {
                showMaterialDialog(isRefundDetect, isCheckExpire);
                return;
            }
        }
        getView().getScanEdit().setEnabled(false);
        getView().getBtHangOrder().setEnabled(false);
        // The request id is the MD5 of the serialized payload, so an identical submission made
        // while one is still in flight is dropped here. The scan box and hang button are already
        // disabled at this point; the in-flight request's onComplete re-enables them.
        final String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(getPostPara(isRefundDetect)));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        pickErrorRegist();
        requestIds.add(pdaRequestId);
        getView().showProgress(true);
        // This reads isRegisterWieght, not the isRegisterWeight field. It is true only when the
        // weight type is "引用预估重量".
        boolean isNeedWeight = settingBean.isRegisterWieght() && "引用预估重量".equals(settingBean.getWeightType()) ? true : false;
        // getPostPara runs a second time, so the map that is sent is rebuilt after hashing.
        // weightRegisterType is added only after hashing, so it is not part of the request id.
        Map<String, Object> map = getPostPara(isRefundDetect);
        map.put("weightRegisterType", isNeedWeight ? "1" : "0");
        model.confirmOrder(map, materialList, getCameraInfo(), isCheckExpire + "", new DFHttpCallBack<DFResponse<OutStoreErrorBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<OutStoreErrorBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    // A 200 response that carries tradeRefundDTO means a refund was detected.
                    // Nothing is counted and the refund dialog is shown instead.
                    if (response.getResult().getData() != null && response.getResult().getData().getTradeRefundDTO() != null) {
                        RefundOrderBean bean = response.getResult().getData().getTradeRefundDTO();
                        List<RefundOrderBean> list = new ArrayList();
                        list.add(bean);
                        showRefundTips(list);
                    } else {
                        // The counter only grows on a successful check with no refund detected.
                        inspectionCount++;
                        getView().getInspectionedCountView().setText(String.valueOf(inspectionCount));
                        //出库验货成功
                        DFSpeeckUtil.speeck(Util.getString(R.string.location_check_out_success));
                        PrintUtil.toastMakeText(Util.getString(R.string.location_check_out_success));

                        // getPrintLabelOpp must be non-null whenever label printing is enabled.
                        if (settingBean.isPrintLabel() && settingBean.getPrintLabelOpp().equals("验货完成")) {
                            printLabel();
                        }
                        if (settingBean.isTakePicture()) {
                            ReceiveResultBean bean1 = new ReceiveResultBean();
                            bean1.setOperateStep(Util.getString(R.string.location_out_stock_title));
                            bean1.setReceiveId(mOrder.getOrderId());
                            bean1.setReceiveNo(mOrder.getOrderNo());
                            //本次作业需要拍照
                            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), view -> {
                                Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                                intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(bean1));
                                getView().getActivity().startActivity(intent);
                            });
                        }
                        resetData();

                        // The pack is read from the response, not from presenter state, so
                        // printing still works after resetData.
                        OutStoreErrorBean.OrderPackBean orderPackBean = response.getResult().getData() != null
                                ? response.getResult().getData().getOrderPack() : null;

                        // Auto-print runs only when the print point is "验货完成" and the server
                        // returned a pack.
                        if (printAuto && "验货完成".equals(printOpp) && orderPackBean != null) {
                            packId = orderPackBean.getPackId();
                            printOrderType = "pack";
                            printOrderBean.setPrintOrderType(printOrderType);
                            printOrderBean.setPackId(packId);
                            printOrderBean.setOrderType(orderType);
                            printOrderBean.setLogisticNo(orderPackBean.getLogisticNo());
                            printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
                            printCheckUtil.printPackBoxAndList(printOrderBean, settingBean.getPrintPackType());
                        }

                        // Approval flow failure is reported, but the check has already been
                        // counted as successful.
                        if (response.getResult().getData() != null && "0".equals(response.getResult().getData().getApproveFlowSuccess())) {
                            Util.playFail();
                            DialogUtil.tip(getView().getActivity(), ResponseUtil.error(response.getResult().getData().getApproveFlowMsg(), response));
                        }
                    }

                } else {
                    //欠货提示

                    if (response.getResult().getData() != null) {
                        if (response.getResult().getData().getLackStockResult() != null) {
                            String str = InventoryShortageDataToStr.dataToStr(response.getResult().getData().getLackStockResult(), 1);
                            DialogUtil.inventoryShortageException(getView().getActivity(), str, null, null, true);
                            return;
                        } else {
                            //商品过期提示
                            if (response.getSubCode().equals("0059310027") && !CollectionUtil.isEmpty(response.getResult().getData().getExpireOrderNos())) {
                                List<df.jky.pda.common.bean.ExpireOrderNoBean.ExpireOrderBean> expireOrderNos = response.getResult().getData().getExpireOrderNos();
                                DialogUtil.exception(getView().getActivity(), Util.toStringList(expireOrderNos), view -> confirmOrder(0, 0));
                                return;
                            }
                        }
                    }

                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                    // If the server says the pack was already inspected, local data is cleared so
                    // it is not submitted again.
                    if (response.getResult().getData() != null && response.getResult().getData().getOrderPack() != null && response.getResult().getData().getOrderPack().isHasInspected() && mGoodsList.size() > 0) {
                        resetData();
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                getView().getScanEdit().setEnabled(true);
                // 重新定位扫描框焦点
                getView().getScanEdit().requestFocus();
                getView().getBtHangOrder().setEnabled(true);
                // Releasing the id on completion lets the same payload be submitted again once the
                // previous request has finished.
                requestIds.remove(pdaRequestId);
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
                requestIds.remove(pdaRequestId);
            }
        });
    }

    private void showRefundTips(List<RefundOrderBean> refundOrderBeans) {
        RefundCheckUtil.showRefundTips(getView().getActivity(), refundOrderBeans, false, new RefundCallBack<Boolean>() {

            @Override
            public void onSuccess(Boolean bean) {
                if (bean != null && bean) {
                    // This resubmits with refund detection off and expiry check on.
                    confirmOrder(0, 1); // 再次提交出库验货
                } else {
                    // When the refund is not accepted, the error message is parsed as log entries.
                    // Only the first entry gets the prefix before logging.
                    List<LogOrderBean> logOrderBeans = GsonUtil.jsonToList(this.getErrorMessage(), LogOrderBean.class);
                    if (!CollectionUtil.isEmpty(logOrderBeans)) {
                        logOrderBeans.get(0).setExcpMsg("出库验货检测到订单异常：" + logOrderBeans.get(0).getExcpMsg());
                        RefundCheckPresenter.recordLog(logOrderBeans); // 记录订单异常
                    }
                    resetData();
                }
            }

            @Override
            public void onFail(String error) {
                Util.playFail();
                PrintUtil.toastMakeText(error);
            }
        });
    }

    /**
     * 校验唯一码商品的已验数量与应验数量、唯一码数量是否一致
     *
     * @return 校验通过返回true
     */
    private boolean verifyPickecCountIsEnough() {
        // Only non-material goods with isSn "1" are checked here.
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            //非耗材的唯一码商品需校验已验数量
            if (!"1".equals(bean.getIsMaterial()) && "1".equals(bean.getIsSn())) {
                // 不填写唯一码
                if (notFillingInSerial) {
                    //已验数量需等于应验数量；提交了唯一码时，唯一码数量也需相等
                    if (bean.getPickedCount() != bean.getSellCount() || (!CollectionUtil.isEmpty(bean.getSnAndSn2List()) && (bean.getPickedCount() != bean.getSnAndSn2List().size()))) {
                        PrintUtil.toastMakeText(bean.getGoodsName() + "(" + StringUtil.val(bean.getSkuName()) + ")" + Util.getString(R.string.location_serial_goods_picked_limit));
                        Util.playFail();
                        // The list scrolls to the first failing item. Later items are not checked.
                        getView().getList().smoothScrollToPosition(mGoodsList.indexOf(bean));
                        return false;
                    }
                } else {
                    // With serial entry required, the serial list must exist and match. For
                    // example, picked 3, sell 3 and 2 serials shows "已验量3,提交的唯一码数量2".
                    if (bean.getPickedCount() != bean.getSellCount() || (bean.getSnAndSn2List() == null || (bean.getPickedCount() != bean.getSnAndSn2List().size()))) {
                        String res = "";
                        if (bean.getPickedCount() != bean.getSellCount()) {
                            res = "已验量" + bean.getPickedCount() + ",应验量" + bean.getSellCount();
                        } else if (bean.getSnAndSn2List() == null) {
                            res = "提交的唯一码集合为空";
                        } else if (bean.getPickedCount() != bean.getSnAndSn2List().size()) {
                            res = "已验量" + bean.getPickedCount() + ",提交的唯一码数量" + bean.getSnAndSn2List().size();
                        }
                        PrintUtil.toastMakeText(bean.getGoodsName() + "(" + StringUtil.val(bean.getSkuName()) + ")" + Util.getString(R.string.location_serial_goods_picked_limit) + "(" + res + ")");
                        Util.playFail();
                        getView().getList().smoothScrollToPosition(mGoodsList.indexOf(bean));
                        return false;
                    }
                }


                // For batch goods, serial entries without a batch number take the item's batch
                // number. These entries are later sent as snList.
                if (Util.getString(R.string.common_one).equalsIgnoreCase(bean.getIsBatch()) && !CollectionUtil.isEmpty(bean.getSnAndSn2List())) {
                    for (SerialAndSerial2Bean serialAndSerial2Bean : bean.getSnAndSn2List()) {
                        if (TextUtils.isEmpty(serialAndSerial2Bean.getBatchNo())) {
                            serialAndSerial2Bean.setBatchNo(bean.getBatchNo());
                        }
                    }
                }
            }
        }
        //严格校验数量时
        if (countStrictCheck) {
            // When strict count checking is on, reCaculateData must also pass.
            if (!reCaculateData()) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_picked_unequal_to_count));
                Util.playFail();
                return false;
            }
        }
        return true;
    }

    private Map<String, Object> getPostPara(int isRefundDetect) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("orderId", mOrder.getOrderId());
        map.put("ownerId", mOrder.getOwnerId());
        map.put("orderNo", mOrder.getOrderNo());
        if (settingBean.isRegisterShipper()) {
            map.put("picker", getView().getRegistPickerView().getText().toString());
            map.put("pickerId", pickerId);
        }
        if (settingBean.isRegisterPacker()) {
            map.put("packer", getView().getRegistPackerView().getText().toString());
            map.put("packerId", packerId);
        }
        map.put("checkStartTime", vedioStartTime);
        if (isRegisterWeight) {
            String packageWeight = getView().getViewPackageWeight().getText().toString();
            // Kilograms are converted to grams, for example "1.25" becomes 1250.
            // Double.parseDouble throws on non-numeric text; the check in confirmOrder is what
            // keeps that text out.
            map.put("packageWeight", !TextUtils.isEmpty(packageWeight) && settingBean.getWeightUnit().equals("kg") ? CountUtil.countToStr(Double.parseDouble(packageWeight) * 1000) : packageWeight);
            map.put("isRegisterWeight", "1");
        } else {
            map.put("isRegisterWeight", "0"); //不需要称重的标志
        }
        List<Map<String, Object>> detailList = new ArrayList<>();
        // materialList is a field that is replaced on every call. The call that builds the sent
        // map therefore also decides the materials passed to model.confirmOrder.
        materialList = new ArrayList<>();

        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if (!"1".equals(bean.getIsMaterial())) {
                Map<String, Object> map1 = new ArrayMap<>();
                map1.put("detailPriId", bean.getId());
                map1.put("detailId", bean.getDetailId());
                map1.put("skuId", bean.getSkuId());
                map1.put("skuCount", CountUtil.countToStr(bean.getSellCount()));
                //支持开箱验收保存的箱子列表
                if (settingBean.isUnboxing() && !CollectionUtil.isEmpty(bean.getGoodsBoxInfos())) {
                    map1.put("boxDetailList", getGoodsBoxBeanList(bean.getGoodsBoxInfos()));
                }
                if ("1".equals(bean.getIsSn())) {
                    map1.put("snList", bean.getSnAndSn2List());
                }
                // This has a side effect: every non-material item's picked count is overwritten
                // with its sell count, including during the hashing call.
                bean.setPickedCount(bean.getSellCount());
                detailList.add(map1);
            } else {
                // Material lines with a zero count are not sent.
                if (bean.getPickedCount() > 0) {
                    ReceiveGoods.MaterialBean materialBean = new ReceiveGoods.MaterialBean(mOrder.getOrderId(), bean.getSkuId(), "" + bean.getPickedCount(), bean.getGoodsNo(), bean.getGoodsName(), BarcodeUtil.baseBarcode(bean.getSkuBarcode()), bean.getSkuName(), bean.getUnit(), mOrder.getPackId());
                    materialList.add(materialBean);
                }
            }
        }
        // Auto-finished hidden goods are submitted too. They get no box details, and their picked
        // count is not overwritten.
        if (autoFinishHideGoodsList.size() > 0) {
            for (OutStoreGoodsBean.GoodsListBean bean : autoFinishHideGoodsList) {
                if (!"1".equals(bean.getIsMaterial())) {
                    Map<String, Object> map1 = new ArrayMap<>();
                    map1.put("detailPriId", bean.getId());
                    map1.put("detailId", bean.getDetailId());
                    map1.put("skuId", bean.getSkuId());
                    map1.put("skuCount", CountUtil.countToStr(bean.getSellCount()));
                    if ("1".equals(bean.getIsSn())) {
                        map1.put("snList", bean.getSnAndSn2List());
                    }
                    detailList.add(map1);
                } else {
                    if (bean.getPickedCount() > 0) {
                        ReceiveGoods.MaterialBean materialBean = new ReceiveGoods.MaterialBean(mOrder.getOrderId(), bean.getSkuId(), "" + bean.getPickedCount(), bean.getGoodsNo(), bean.getGoodsName(), BarcodeUtil.baseBarcode(bean.getSkuBarcode()), bean.getSkuName(), bean.getUnit(), mOrder.getPackId());
                        materialList.add(materialBean);
                    }
                }
            }
        }
        //未开箱验收才处理
        if (!settingBean.isUnboxing()) {
            List<String> boxList = null;
            if (mGoodsList != null && mGoodsList.size() > 0) {
                boxList = mGoodsList.get(0).getBoxIdList();
            }

            if (boxList != null) {
                map.put("boxList", boxList);
            }
        }
        map.put("detailList", detailList);

        // 拆包散货商品
        map.put("goodsList", getSplitPackGoodsList(false));
        // 未拆包商品
        map.put("unSplitGoodsList", getUnSplitPackGoodsList());
        map.put("isRefundDetect", isRefundDetect + "");
        map.put("isChangeBatchNo", isChangeBatchNo + "");
        return map;
    }

    private List<CameraCommitBean> getCameraInfo() {
        // This returns null when the camera function is off. The camera id is "PDA_" plus the
        // device serial.
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> cameraCommitBeanList = new ArrayList<>();
            CameraCommitBean cameraCommitBean = new CameraCommitBean();
            cameraCommitBean.setOperateStep("出库");
            //摄像机IP
            cameraCommitBean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, cameraCommitBean);
            cameraCommitBean.setStartTime(vedioStartTime);
            cameraCommitBeanList.add(cameraCommitBean);
            return cameraCommitBeanList;
        }
        return null;
    }


    /**
     * 登记标记为拣错的商品
     */
    private void pickErrorRegist() {
        // Only lines flagged as wrong are registered. When none are flagged, no request is sent.
        List<PickErrorRegistBean> pickErrorRegistBeans = new ArrayList<>();
        for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
            if (goodsListBean.isWrongRemarked()) {
                pickErrorRegistBeans.add(new PickErrorRegistBean(mOrder.getOrderNo(), mOrder.getPicker(), mOrder.getPickerId(),
                        BarcodeUtil.baseBarcode(goodsListBean.getSkuBarcode()), DFCacheHelper.getLoginName(), DFCacheHelper.getUserId(), mOrder.getOrderId(), goodsListBean.getSkuId()));
            }
        }
        if (pickErrorRegistBeans.size() > 0) {
            model.pickErrorRegist(GsonUtil.gsonString(pickErrorRegistBeans), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                    // The response can arrive after the view is detached, so each callback stops
                    // when there is no view.
                    if (getView() == null) {
                        return;
                    }
                    if (response.getCode() != 200) {
                        PrintUtil.toastMakeText(ResponseUtil.error(response));
                        Util.playFail();
                        return;
                    }
                    PrintUtil.toastMakeText(Util.getString(R.string.location_pick_error_regist_success));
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
            });
        }
    }

    /**
     * 领用材料弹框
     */
    private void showMaterialDialog(int isRefundDetect, int isCheckExpire) {
        materialListDialog = new MaterialListDialog(getView().getActivity());
        materialListDialog.show();
        // A scan matching a row's SKU or main barcode, ignoring case, adds 1 to that row. Only
        // unknown codes are looked up on the server. The listener always returns false.
        materialListDialog.getEdtGoodsBarcode().setOnScanListener(s -> {
            if (!TextUtils.isEmpty(s)) {
                List<OutStoreGoodsBean.GoodsListBean> materialGoods = materialListDialog.getGoodsAdapter().getData();
                if (!CollectionUtil.isEmpty(materialGoods)) {
                    for (OutStoreGoodsBean.GoodsListBean goodsListBean : materialGoods) {
                        if (s.equalsIgnoreCase(goodsListBean.getSkuBarcode()) || s.equalsIgnoreCase(goodsListBean.getMainBarcode())) {
                            goodsListBean.setPickedCount(DoubleUtil.doubleAdd(goodsListBean.getPickedCount(), 1));
                            materialListDialog.getGoodsAdapter().notifyDataSetChanged();
                            materialListDialog.getEdtGoodsBarcode().setText("");
                            return false;
                        }
                    }
                }
                getMaterials(s, materialGoods);
                materialListDialog.getEdtGoodsBarcode().setText("");
            }
            return false;
        });
        materialListDialog.setSubmitOnclicklistener(v -> {
            List<OutStoreGoodsBean.GoodsListBean> materialGoods = materialListDialog.getGoodsAdapter().getData();
            // The order is never confirmed with an empty material list. On submit, the materials
            // are merged into the goods list and their stock is checked before confirmation.
            if (CollectionUtil.isEmpty(materialGoods)) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_null_materials_exception));
                Util.playFail();
            } else {
                materialListDialog.dismiss();
                mGoodsList.addAll(materialGoods);
                checkPmStock(materialGoods);
                confirmOrder(isRefundDetect, isCheckExpire);
            }
        });
    }

    /**
     * 根据条码获取物料明细
     */
    private void getMaterials(String skuBarcode, List<OutStoreGoodsBean.GoodsListBean> goodsList) {
        // mOrder is copied to a local first, so the ownership check in the callback uses the order
        // that was current when the request was sent.
        OutStoreGoodsBean order = mOrder;
        if (order == null) return;
        getView().showProgress(true);
        model.getGoodsDetail(skuBarcode, order.getWarehouseId(), "1", new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity(), false) {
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
                List<ReceiveGoods> receiveGoods = response.getResult().getData();
                // A response may come back after the dialog was closed and cleared. In that case
                // nothing is added.
                if (receiveGoods != null && receiveGoods.size() > 0 && materialListDialog != null) {
                    ReceiveGoods bean = null;
                    //获取attr等于4物料并且领用负责人等于订单负责人
                    for (ReceiveGoods goods : receiveGoods) {
                        // Owner precedence: a goods attr 4 item whose owner equals the order owner
                        // wins first. Only if none exists is an attr 4 item with owner type 0
                        // taken. Items with any other attr are never used as material.
                        if (4 == goods.getGoodsAttr() && goods.getOwnerId().equals(order.getOwnerId())) {
                            bean = goods;
                            break;
                        }
                    }
                    if (bean == null) {
                        //获取attr等于4物料并且领用负责人为入库批次负责人
                        for (ReceiveGoods goods : receiveGoods) {
                            if (4 == goods.getGoodsAttr() && goods.getOwnerType() == 0) {
                                bean = goods;
                                break;
                            }
                        }
                    }
                    if (bean == null) {
                        ToastUtil.toastFail(ResponseUtil.error(R.string.common_material_owner_error, response));
                        return;
                    }
                    // Package items are resolved through their package SKU details instead of
                    // being added directly.
                    if (bean.getIsPackageInfo() == 1) {
                        getPackageSkuDetail(bean.getGoodsId(), true, goodsList);
                        return;
                    }
                    Util.playSuccess();
                    OutStoreGoodsBean.GoodsListBean goodsListBean = new OutStoreGoodsBean.GoodsListBean();
                    goodsListBean.setIsMaterial("1");//领用物料标识
                    goodsListBean.setGoodsName(bean.getGoodsName());
                    goodsListBean.setSkuName(bean.getSkuName());
                    goodsListBean.setUnit(bean.getUnitName());
                    goodsListBean.setSkuId(bean.getSkuId());
                    goodsListBean.setOrderId(orderId);
                    goodsListBean.setGoodsNo(bean.getGoodsNo());
                    // Only the first of a comma-separated barcode list is kept, for example
                    // "A1,A2" gives "A1". An empty value gives "".
                    goodsListBean.setSkuBarcode(TextUtils.isEmpty(bean.getSkuBarcode()) ? "" : bean.getSkuBarcode().split(",")[0]);
                    goodsListBean.setPickedCount(1);
                    goodsListBean.setOwnerId(bean.getOwnerId());
                    goodsListBean.setMainBarcode(bean.getMainBarcode());
                    goodsListBean.setIsPackageInfo(bean.getIsPackageInfo());
                    goodsListBean.setGoodsId(bean.getGoodsId());
                    // Scanning a SKU already in the dialog list adds 1 to that row and adds no
                    // second row.
                    for (OutStoreGoodsBean.GoodsListBean listBean : goodsList) {
                        if (goodsListBean.getSkuId().equals(listBean.getSkuId())) {
                            listBean.setPickedCount(DoubleUtil.doubleAdd(listBean.getPickedCount(), 1));
                            materialListDialog.getGoodsAdapter().notifyDataSetChanged();
                            return;
                        }
                    }
                    //清除选择过的物料
                    if (settingBean.isRegisterMaterials() && settingBean.isReplaceMaterials()) {//替换物料
                        materialListDialog.getGoodsAdapter().getData().clear();
                    }
                    materialListDialog.addData(goodsListBean);
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_materials_not_existed));
                    Util.playFail();
                }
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
     * 检查勾选的固定包材时的库存
     *
     * @param fixPackMaterialBean 当前需检查的包材
     */
    private void checkPmStock(OutStoreGoodsBean.GoodsListBean fixPackMaterialBean) {
        // This wraps a single material so both overloads share one stock check.
        List<OutStoreGoodsBean.GoodsListBean> fixPackMaterialBeans = new ArrayList<>();
        fixPackMaterialBeans.add(fixPackMaterialBean);
        checkPmStock(fixPackMaterialBeans);
    }

    /**
     * 检查勾选的固定包材时的库存
     */
    private void checkPmStock(final List<OutStoreGoodsBean.GoodsListBean> fixPackMaterialBeans) {
        OutStoreGoodsBean order = mOrder;
        if (order == null) return;
        List<CheckPmStockBean> pmBeanList = new ArrayList<>();
        List<String> orderIds = new ArrayList<>();
        for (OutStoreGoodsBean.GoodsListBean fixBean : fixPackMaterialBeans) {
            pmBeanList.add(new CheckPmStockBean(fixBean.getSkuId(), fixBean.getPickedCount(), fixBean.getSkuName(),
                    fixBean.getGoodsNo(), fixBean.getGoodsName(), fixBean.getUnit(), fixBean.getSkuBarcode(),
                    fixBean.getGoodsId(), fixBean.getIsPackageInfo()));
        }
        // Stock is checked against the current order only.
        orderIds.add(order.getOrderId());
        CheckPackMaterialStockHelper.checkPmStock(getView().getActivity(), pmBeanList, orderIds);
    }

    private void resetData() {
        isChangeBatchNo = 0;
        batchList = null;
        stockManagerClose = false;
        orderNo = null;
        mGoodsList.clear();
        simpleAdapter.notifyDataSetChanged();
        // -1 means no goods line is selected.
        index = -1;
        // Totals are recalculated before the checked count is written, so the "0/total" label
        // reflects the cleared list.
        reCaculateData();
        getView().setCheckedCount("0/" + CountUtil.countToStr(totalAmount));
        getView().setOrderNo("");
        getView().getLayoutProgress().setVisibility(View.GONE);
        getView().getButtonLayout().setVisibility(View.GONE);
        getView().getOrderTag().setText(Util.getString(R.string.location_out_order_tag));
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT))) {
            String warehouseIds = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_WAREHOUSE);
            // The limit applies to every warehouse when the warehouse list is empty. Otherwise it
            // applies only when the current store is in the comma list, for example "3,7" with
            // store "7". When the config is not "1", the flag keeps its previous value.
            unExistSeriaUnCheckOut = TextUtils.isEmpty(warehouseIds) || Arrays.asList(warehouseIds.split(",")).contains(DFCacheHelper.getStore());
        }
        Util.playSuccess();
        getView().getMaterials().setText("");

        setInvoiceInfoShow();
        recommondMaterial = null;
        materialGoodsList = null;
        boxMaterialList.clear();
        reductionBatchGoodsList.clear();
        addBatchListMap.clear();

        if (settingBean != null) {
            // A fixed weight survives a reset. Any other weight type clears the field.
            if (!settingBean.getWeightType().equals("固定重量")) {
                getView().getViewPackageWeight().setText("");
            }
        }
        getView().getScanEdit().setHint(HintUtil.hint(Hint.SENDER, Hint.LOGISTIC, Hint.ASSOCIATED));
        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();
        // A weight left in the field is reformatted through CountUtil.
        if (!TextUtils.isEmpty(getView().getViewPackageWeight().getText().toString())) {
            getView().getViewPackageWeight().setText(CountUtil.countToStr(getView().getViewPackageWeight().getText().toString()));
        }
        setCameraOsd("");
        if (settingBean.isRegisterShipper() && settingBean.getRegisterShipperType().equals("手工选择")) {
            getView().getRegistPickerView().setText("");
        }
        if (settingBean.isRegisterPacker() && settingBean.getRegisterPackerType().equals("手工选择")) {
            getView().getRegistPackerView().setText("");
        }
    }

    private void showResetDialog() {
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_move_reset_promote), v -> {
            resetData();
        });
    }

    /**
     * 商品条码枪逻辑
     */
    private void dealGoodNo(String code) {
        // The universal code is checked before any barcode interception, so it is matched against
        // the raw scan.
        if (settingBean.isOpenUniversalCode() && !TextUtils.isEmpty(settingBean.getUniversalCode())) {
            if (isUniversalCodeScaned(code)) {
                return;
            }
        }
        String splitCode = InterceptUtil.interceptBarcode(code);
        // QR codes are parsed only when the order contains serial goods. Otherwise they go through
        // normal barcode matching.
        if (isContainSerizGoods && Util.isQrCode(splitCode)) {
            analysisQrCode(splitCode);
            return;
        }
        // The result decides the branch: -1 means no line matched, so the code is tried as a batch
        // number and then as a box number; -3 goes to main barcode handling; -2 goes to serial
        // input; -99 and -101 raise the "all picked" and "picked count full" exceptions; any other
        // value is a position in mGoodsList.
        index = dealCode.barCodeIndex(getView().getActivity(), splitCode, code, systemGoodsBarcodeIntercept, OutStockBarcodeTypeCache.codeCanScanByType("主条码", scanedCodeTypeList));
        if (index == -1) {
            if (OutStockBarcodeTypeCache.codeCanScanByType("批次号", scanedCodeTypeList)) {
                List<OutStoreGoodsBean.GoodsListBean> batchCodeList = new ArrayList<>();
                for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                    // Batch matching uses the raw scanned code, not the intercepted one. It only
                    // takes lines whose sell count is still above the picked count, so a fully
                    // picked batch line is never counted again.
                    if (!TextUtils.isEmpty(goodsListBean.getBatchNo()) && goodsListBean.getSellCount() > goodsListBean.getPickedCount() && goodsListBean.getBatchNo().equalsIgnoreCase(code)) {
                        batchCodeList.add(goodsListBean);
                    }
                }
                if (batchCodeList.size() > 0) {
                    // A single match is counted at once. Several lines sharing the batch open the
                    // goods selection screen instead, and selectGoodsByBatchNo marks that the
                    // choice came from a batch scan.
                    if (batchCodeList.size() == 1) {
                        batchCodeList.get(0).setPickedCount(DoubleUtil.doubleAdd(batchCodeList.get(0).getPickedCount(), 1));
                        index = mGoodsList.indexOf(batchCodeList.get(0));
                        batchCodeList.get(0).setScanBarcoded(true);
                        refreshData(true);
                    } else {
                        selectGoodsByBatchNo = true;
                        mList.clear();
                        for (OutStoreGoodsBean.GoodsListBean bean : batchCodeList) {
                            ImageBean imageBean = null;
                            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                                imageBean = GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class);
                            }
                            mList.add(new SelectGoodsBean(imageBean, bean.getMainBarcode(),
                                    bean.getGoodsNo(), bean.getGoodsName(), bean.getSkuId(),
                                    null, bean.getSkuBarcode(), null,
                                    bean.getSkuName(), null, null, null));
                        }
                        SelectGoodsActivity.start(getView().getActivity(), mList);
                    }
                    return;
                }
            }
            //正在使用的箱码判断
            List<String> boxNo_list = mGoodsList.get(0).getBoxNoList();
            if (boxNo_list != null && boxNo_list.contains(code.toUpperCase())) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                Util.playFail();
                return;
            }
            verifyBoxNo(code);
        } else if (index == -3) {
            mainBarcodeLogic(splitCode);
        } else if (index == -2) {
            jumpSerialInput(splitCode, null);
        } else if (index == -99) {
            //已拣货完毕
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                    Util.getString(R.string.location_goods_picked_complete));
        } else if (index == -101) {
            //拣货数已满
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                    Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
        } else {
            OutStoreGoodsBean.GoodsListBean bean = mGoodsList.get(index);
            //辅助条码需要额外处理
            if (dealCode.getIsAssistBarcode()) {
                getAssistBarcodeConvert(splitCode, bean);
                return;
            }
            bean.setScanBarcoded(true);
            refreshData(true);

            // Material lines re-check packing material stock after every scan, because the picked
            // count just changed.
            if ("1".equals(bean.getIsMaterial())) {
                //刷新固定包材的库存
                checkPmStock(bean);
            }
        }
    }

    /**
     * 通用码逻辑处理
     *
     * @param code 扫描到的码
     */
    private boolean isUniversalCodeScaned(String code) {
        // The universal code counts one unit on the first line that can still take one, meaning
        // picked + 1 <= sell. For example, a line with sell 2 and picked 2 is skipped, and a line
        // with sell 3 and picked 1 is taken.
        if (settingBean.getUniversalCode().equalsIgnoreCase(code)) {
            //通用码相关
            OutStoreGoodsBean.GoodsListBean universalGoods = null;
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                if (DoubleUtil.doubleAdd(goodsListBean.getPickedCount(), 1) <= goodsListBean.getSellCount()) {
                    index = mGoodsList.indexOf(goodsListBean);
                    universalGoods = goodsListBean;
                    break;
                }
            }
            if (universalGoods != null) {
                // Serial-tracked goods go to serial input, unless serial entry is turned off. The
                // barcode passed is the first SKU barcode, upper-cased and run through the system
                // intercept, or "" when the line has none.
                if ("1".equals(universalGoods.getIsSn()) && !notFillingInSerial) {
                    jumpSerialInput(!TextUtils.isEmpty(universalGoods.getSkuBarcode()) ? InterceptUtil.getSystemInterceptBarcode(universalGoods.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept) : "", universalGoods);
                } else {
                    universalGoods.setPickedCount(DoubleUtil.doubleAdd(universalGoods.getPickedCount(), 1));
                    universalGoods.setScanBarcoded(true);
                    refreshData(true);
                }
                return true;
            }
        }
        // This returns false when the code is not the universal code, and also when every line is
        // already full. In both cases normal barcode handling continues.
        return false;
    }



    /**
     * 主码识别
     * @param barcode
     */
    private void mainBarcodeLogic(String barcode) {
        // Candidates are non-material rows still short of their sell count, plus material rows
        // whatever their count, because material rows have no upper limit.
        List<OutStoreGoodsBean.GoodsListBean> goodsList = new ArrayList<>();
        for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
            if (!TextUtils.isEmpty(goods.getMainBarcode()) && goods.getMainBarcode().equalsIgnoreCase(barcode)) {
                if (!"1".equals(goods.getIsMaterial()) && goods.getPickedCount() < goods.getSellCount()) {
                    goodsList.add(goods);
                } else if ("1".equals(goods.getIsMaterial())) {
                    goodsList.add(goods);
                }
            }
        }
        // Empty means no row has this main barcode, or every matching row is already fully picked.
        if (goodsList.size() == 0) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
        } else if (goodsList.size() == 1 || mainBarcodeAutoAssign) {
            OutStoreGoodsBean.GoodsListBean goods = goodsList.get(0);
            // Serial goods are not counted here. The count is left to the serial entry flow,
            // unless notFillingInSerial makes them count like plain goods.
            if ("1".equals(goods.getIsSn()) && !notFillingInSerial) {
                //去输入序列号
                index = mGoodsList.indexOf(goods);
                // Only the first of the comma-separated SKU barcodes is used, uppercased and then
                // cut by the system intercept rule. For example, "ab1,ab2" becomes "AB1" before
                // interception.
                jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(goods.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept), goods);
            } else {
                //非序列号
                goods.setPickedCount(DoubleUtil.doubleAdd(goods.getPickedCount(), 1));
                // index must be set before refreshData, which moves this row to the top.
                index = mGoodsList.indexOf(goods);
                goods.setScanBarcoded(true);
                refreshData(true);//刷新数据
            }
        } else {
            // Several rows that all share one SKU are treated as a single match, and the first row
            // takes the scan.
            goodsSet.clear();
            for (OutStoreGoodsBean.GoodsListBean goods : goodsList) {
                goodsSet.add(goods.getSkuId());
            }
            if (goodsSet.size() == 1) {
                OutStoreGoodsBean.GoodsListBean goods = goodsList.get(0);
                if ("1".equals(goods.getIsSn()) && !notFillingInSerial) {//序列号
                    //去输入序列号
                    index = mGoodsList.indexOf(goods);
                    jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(goods.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept), null);
                } else {
                    //非序列号
                    goods.setPickedCount(DoubleUtil.doubleAdd(goods.getPickedCount(), 1));
                    index = mGoodsList.indexOf(goods);
                    goods.setScanBarcoded(true);
                    refreshData(true);//刷新数据
                }
            } else {
                // The SKUs differ, so the user picks one. Each SKU gets one entry, built from its
                // first matching row.
                mList.clear();
                for (String skuId : goodsSet) {
                    for (OutStoreGoodsBean.GoodsListBean goods : goodsList) {
                        if (skuId.equals(goods.getSkuId())) {
                            ImageBean bean = null;
                            if (!TextUtils.isEmpty(goods.getImgUrl())) {
                                // imgUrl holds JSON for an ImageBean. An empty value leaves the
                                // image null.
                                bean = GsonUtil.fromJson(goods.getImgUrl(), ImageBean.class);
                            }
                            mList.add(new SelectGoodsBean(bean, goods.getMainBarcode(), goods.getGoodsNo(), goods.getGoodsName(), goods.getSkuId(), null, goods.getSkuBarcode(), null, goods.getSkuName(), null, null, null));
                            break;
                        }
                    }
                }
                SelectGoodsActivity.start(getView().getActivity(), mList);
            }
        }
    }
    /**
     * 商品列表刷新，滑动、更新等
     * @param play  是否需要滑到列表第一条并刷新数据
     */
    private void refreshData(boolean play) {
        // The scanned row and the first row swap places. For example, [A,B,C,D] with index 2
        // becomes [C,B,A,D].
        if (mGoodsList.size() > 1 && index > 0 && play) {
            OutStoreGoodsBean.GoodsListBean firstBean = mGoodsList.get(0);
            OutStoreGoodsBean.GoodsListBean indexBean = mGoodsList.get(index);
            mGoodsList.remove(indexBean);
            mGoodsList.add(0, indexBean);
            mGoodsList.remove(firstBean);
            mGoodsList.add(index, firstBean);
            simpleAdapter.notifyItemChanged(index);
            // If the row pushed down to index is already complete, an unfinished row from the
            // bottom takes its place, and the complete row goes to that bottom slot. For example,
            // [C,B,A,D] with A complete and D unfinished becomes [C,B,D,A].
            if (firstBean.getPickedCount() == firstBean.getSellCount()) {
                int from = -1;
                // The loop stops above position 0, so the freshly scanned top row is never chosen.
                for (int i = mGoodsList.size() - 1; i > 0; i--) {
                    if (mGoodsList.get(i) != firstBean && (mGoodsList.get(i).getPickedCount() < mGoodsList.get(i).getSellCount())) {
                        from = i;
                        break;
                    }
                }
                if (from > 0) {
                    OutStoreGoodsBean.GoodsListBean fromBean = mGoodsList.get(from);
                    mGoodsList.remove(firstBean);
                    mGoodsList.add(from, firstBean);

                    mGoodsList.remove(fromBean);
                    mGoodsList.add(index, fromBean);

                    simpleAdapter.notifyItemChanged(index);
                    simpleAdapter.notifyItemChanged(from);
                }
            }
        }
        // Only a play refresh scrolls, sounds and checks for completion. Otherwise just the row at
        // index is redrawn.
        if (play) {
            getView().getList().smoothScrollToPosition(0);
            simpleAdapter.notifyItemChanged(0);//刷新第一项
            Util.playSuccess();//扫码成功音乐提示
            checkAndComfirm();//检查是否全部完成扫码
        } else {
            simpleAdapter.notifyItemChanged(index);
        }
        getView().getButtonLayout().setVisibility(View.VISIBLE);
        getView().getBtAddPack().setVisibility(isAddPack ? View.VISIBLE : View.GONE);//添加辅包材按钮
    }

    /**
     * 验证箱码是否可用
     * @param barcode  扫描输入的条码
     */
    private void verifyBoxNo(final String barcode) {
        // A box lookup happens only when a box setting exists and this order allows the box code
        // type. Every other scan goes to the serial, batch or material path.
        if (!TextUtils.isEmpty(BoxUtil.getBoxStr()) && OutStockBarcodeTypeCache.codeCanScanByType("箱码", scanedCodeTypeList)) {
            getView().showProgress(true);//显示进度条
            String request;
            // For this member name the barcode is always cut. Other members have it cut only when
            // the character-after rule is on. Later steps still use the uncut barcode.
            if ("510828".equals(DFCacheHelper.getMemberName())) {
                //特定会员的箱码拦截
                request = InterceptUtil.interceptBarcode(barcode);
            } else {
                if (InterceptUtil.interceptByCharacterAfter()) {
                    //按字符规则截取箱码
                    request = InterceptUtil.interceptBarcode(barcode);
                } else {
                    request = barcode;
                }
            }
            model.getBoxGoodsInfos(request, ownerId, mOrder.getWarehouseId(), new DFHttpCallBack<DFResponse<List<BoxBean>>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<BoxBean>> response) {
                    // The response can arrive after the view is gone.
                    if (getView() == null) {
                        return;
                    }
                    //根据请求结果进行显示 箱码存在 显示部分
                    if (response.getCode() == 200) { // 箱码查到，箱中商品转换为各个拣货商品进行处理
                        List<BoxBean> boxBeanList = response.getResult().getData();
                        if (!CollectionUtil.isEmpty(boxBeanList)) {
                            boxSnList.clear();
                            List<BoxBean> removeBeanList = new ArrayList<>();
                            boolean isBach = false;
                            boolean isPosition = false;
                            for (BoxBean boxBean : boxBeanList) {
                                // Lines with a box count of zero or less are dropped. The batch
                                // and position flags come only from the lines that remain.
                                if (NumberUtil.parseDouble(boxBean.getBoxCount()) > 0) {
                                    if (boxBean.getIsBatch() == 1) {
                                        isBach = true;
                                    }
                                    if (NumberUtil.parseDouble(boxBean.getPositionsId()) > 0) {
                                        isPosition = true;
                                    }
                                } else {
                                    removeBeanList.add(boxBean);
                                }
                            }
                            if (removeBeanList.size() > 0) {
                                boxBeanList.removeAll(removeBeanList);
                            }
                            if (boxBeanList.size() == 0) {
                                ToastUtil.toastFail("该箱已全部拆箱！");
                                return;
                            }
                            // When unboxing is on, the order has batch goods, the box holds batch
                            // goods and the box has no position, the batch check takes over
                            // completely.
                            if (settingBean.isUnboxing() && isContainBatchGoods && isBach && !isPosition) {
                                checkBoxBatchGoods(barcode, boxBeanList, TimeUtil.contextIdToTime(response.getResult().getContextId()));
                                return;
                            }

                            List<BoxBean> checkBoxBeanList;
                            if (settingBean.isUnboxing() && !isPosition) {
                                checkBoxBeanList = checkBoxGoodsAsUnboxing(boxBeanList);
                            } else {
                                checkBoxBeanList = checkBoxGoods(boxBeanList);
                            }
                            // A null result means the check refused the box and has already told
                            // the user.
                            if (checkBoxBeanList == null) {
                                return;
                            }

                            // boxSnList is cleared above and filled by the check methods. A
                            // non-empty list routes the box through serial validation instead of
                            // adding it directly.
                            if (!CollectionUtil.isEmpty(boxSnList)) {//表示该箱为序列号商品的箱码,有可能是混装箱码，不允许直接添加到该里面
                                validSnList(barcode, boxSnList, checkBoxBeanList, false, TimeUtil.contextIdToTime(response.getResult().getContextId()));
                                return;
                            }
                            // This flag is set by the check methods. Cancel only reports the error
                            // and adds nothing.
                            if (boxCountMoreThanGoodsCount) {
                                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_unpacking_or_not_promote), Util.getString(R.string.location_ok), v -> addBoxGoods(barcode, checkBoxBeanList, TimeUtil.contextIdToTime(response.getResult().getContextId()))
                                        , Util.getString(R.string.location_cancle), v -> ToastUtil.toastFail(Util.getString(R.string.location_box_count_more_error)));
                            } else {
                                addBoxGoods(barcode, checkBoxBeanList, TimeUtil.contextIdToTime(response.getResult().getContextId()));
                            }
                        } else {//找不到箱码信息，按序列号或批次/原材料处理
                            if (isContainSerizGoods) {//包含序列号商品，需要进行序列号类的验证
                                verifySeiz(barcode);
                            } else {
                                isBatchNoOrMaterial(barcode);
                            }
                        }
                    } else {//找不到箱码信息，按序列号或批次/原材料处理
                        if (isContainSerizGoods) {//包含序列号商品，需要进行序列号类的验证
                            verifySeiz(barcode);
                        } else {
                            isBatchNoOrMaterial(barcode);
                        }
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
                    getView().showProgress(false);//隐藏进度条
                }
            });
        } else {//未启用箱码或当前单据不允许扫箱码
            //按序列号或批次/原材料处理
            if (isContainSerizGoods) {//包含序列号商品，需要进行序列号类的验证
                // QR parsing is tried only when no box lookup happens.
                if (Util.isQrCode(barcode)) {
                    //二维码解析序列号
                    analysisQrCode(barcode);
                } else {
                    verifySeiz(barcode);
                }
            } else {
                isBatchNoOrMaterial(barcode);
            }
        }
    }

    /**
     * 将箱中商品转换为各个拣货商品进行处理
     *
     * @param barcode
     * @param boxBeanList 该箱中商品明细
     * @param snScanedTime
     */
    private void addBoxGoods(String barcode, List<BoxBean> boxBeanList, String snScanedTime) {
        List<OutStoreGoodsBean.GoodsListBean> materiaGoodsList = new ArrayList<>(); // 存放原材料商品
        double beyondCount = 0;//本次从箱中补足需求的数量
        for (BoxBean boxBean : boxBeanList) {
            OutStoreGoodsBean.GoodsListBean beUsedBean = null;
            for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                // Only box lines with count left are used. The loop keeps going over rows, so in
                // the non-unboxing branch the unused remainder of a line can fill a later row of
                // the same SKU.
                if (boxBean.getSkuId().equals(goods.getSkuId()) && NumberUtil.parseDouble(boxBean.getBoxCount()) > 0) {
                    // A material box line fills only material rows.
                    if (!"1".equals(goods.getIsMaterial()) && boxBean.getIsMaterial() == 1) {
                        continue;
                    } else if ("1".equals(goods.getIsMaterial()) && boxBean.getIsMaterial() == 1) {
                        // A material row takes the whole box count with no cap, and only the first
                        // such row does.
                        goods.setPickedCount(DoubleUtil.doubleAdd(goods.getPickedCount(), NumberUtil.parseDouble(boxBean.getBoxCount())));
                        index = mGoodsList.indexOf(goods);
                        if (settingBean.isUnboxing()) {
                            addGoodsBoxBeanToList(barcode, goods, null, NumberUtil.parseDouble(boxBean.getBoxCount()), NumberUtil.parseDouble(boxBean.getBoxCount()));
                        }
                        refreshData(false);
                        materiaGoodsList.add(goods);
                        beUsedBean = goods;
                        break;
                    } else if (goods.getPickedCount() < goods.getSellCount()) {
                        double pickCount;
                        if (settingBean.isUnboxing()) {
                            // The count is capped at the sell count. pickCount is the amount
                            // actually taken: sell 5, picked 3, box 4 gives pickCount 2 and picked
                            // 5.
                            if (DoubleUtil.doubleAdd(goods.getPickedCount(), NumberUtil.parseDouble(boxBean.getBoxCount())) > goods.getSellCount()) {
                                pickCount = goods.getSellCount() - goods.getPickedCount();
                                goods.setPickedCount(goods.getSellCount());
                            } else {
                                pickCount = NumberUtil.parseDouble(boxBean.getBoxCount());
                                goods.setPickedCount(DoubleUtil.doubleAdd(goods.getPickedCount(), NumberUtil.parseDouble(boxBean.getBoxCount())));
                            }

                            // Every serial in the box line is recorded, even when pickCount is
                            // less than the box count.
                            if (boxBean.getSnInoutList() != null) {//商品为序列号时
                                List<String> snList = null;
                                if (goods.getSerialList() == null) {
                                    snList = new ArrayList<>();
                                } else {
                                    snList = goods.getSerialList();
                                }
                                List<String> boxSns = new ArrayList<>();
                                List<SerialAndSerial2Bean> serialAndSerial2BeanList = null;
                                if (goods.getSnAndSn2List() == null) {
                                    serialAndSerial2BeanList = new ArrayList<>();
                                } else {
                                    serialAndSerial2BeanList = goods.getSnAndSn2List();
                                }

                                for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                                    snList.add(snBean.getSn());
                                    boxSns.add(snBean.getSn());
                                    SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(snBean.getSkuId(), snBean.getSn(), snBean.getSn2(), snBean.getBatchNo(), snBean.getPositionsId());
                                    serialAndSerial2Bean.setEntryTime(snScanedTime);
                                    serialAndSerial2BeanList.add(serialAndSerial2Bean);
                                }
                                goods.setSerialList(snList);
                                goods.setSnAndSn2List(serialAndSerial2BeanList);
                                addGoodsBoxBeanToList(barcode, goods, boxSns, pickCount, NumberUtil.parseDouble(boxBean.getBoxCount()));
                            } else {//非序列商品
                                addGoodsBoxBeanToList(barcode, goods, null, pickCount, NumberUtil.parseDouble(boxBean.getBoxCount()));
                            }
                        } else {
                            // The taken part is removed from the box line. Sell 5, picked 3, box 4
                            // leaves box 2 and beyondCount 2, with picked at 5.
                            if (DoubleUtil.doubleAdd(goods.getPickedCount(), NumberUtil.parseDouble(boxBean.getBoxCount())) > goods.getSellCount()) {
                                boxBean.setBoxCount(DoubleUtil.sub(NumberUtil.parseDouble(boxBean.getBoxCount()), DoubleUtil.sub(goods.getSellCount(), goods.getPickedCount())) + "");
                                beyondCount = goods.getSellCount() - goods.getPickedCount();
                                goods.setPickedCount(goods.getSellCount());
                            } else {
                                goods.setPickedCount(DoubleUtil.doubleAdd(goods.getPickedCount(), NumberUtil.parseDouble(boxBean.getBoxCount())));
                                boxBean.setBoxCount("0");
                            }

                            if (boxBean.getSnInoutList() != null) {//商品为序列号时
                                List<String> snList = null;
                                if (goods.getSerialList() == null) {
                                    snList = new ArrayList<>();
                                } else {
                                    snList = goods.getSerialList();
                                }
                                List<SerialAndSerial2Bean> serialAndSerial2BeanList = null;
                                if (goods.getSnAndSn2List() == null) {
                                    serialAndSerial2BeanList = new ArrayList<>();
                                } else {
                                    serialAndSerial2BeanList = goods.getSnAndSn2List();
                                }
                                // When the whole line was consumed, all its serials move to this
                                // row. The list is then nulled so no later row picks them up
                                // again.
                                if (NumberUtil.parseDouble(boxBean.getBoxCount()) == 0) {
                                    for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                                        snList.add(snBean.getSn());
                                        SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(snBean.getSkuId(), snBean.getSn(), snBean.getSn2(), snBean.getBatchNo(), snBean.getPositionsId());
                                        serialAndSerial2Bean.setEntryTime(snScanedTime);
                                        serialAndSerial2BeanList.add(serialAndSerial2Bean);
                                    }
                                    boxBean.setSnInoutList(null);
                                } else {
                                    // Otherwise exactly beyondCount serials are moved, taken from
                                    // the head of the box's list.
                                    for (int i = 0; i < beyondCount; i++) {
                                        snList.add(boxBean.getSnInoutList().get(0).getSn());
                                        SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(boxBean.getSnInoutList().get(0).getSkuId(), boxBean.getSnInoutList().get(0).getSn(),
                                                boxBean.getSnInoutList().get(0).getSn2(), boxBean.getSnInoutList().get(0).getBatchNo(), boxBean.getSnInoutList().get(0).getPositionsId());
                                        serialAndSerial2BeanList.add(serialAndSerial2Bean);
                                        serialAndSerial2Bean.setEntryTime(snScanedTime);
                                        boxBean.getSnInoutList().remove(0);
                                    }
                                }
                                goods.setSerialList(snList);
                                goods.setSnAndSn2List(serialAndSerial2BeanList);
                            }
                        }
                        index = mGoodsList.indexOf(goods);
                        refreshData(false);//刷新数据
                        beUsedBean = goods;
                    }
                }
            }
            // A material box line that matched no row becomes a new material row at the end. index
            // is set to -1 so it is not moved.
            if (beUsedBean == null && boxBean.getIsMaterial() == 1) {
                OutStoreGoodsBean.GoodsListBean newBean = new OutStoreGoodsBean.GoodsListBean();
                newBean.setIsMaterial("1");//原材料
                newBean.setGoodsName(boxBean.getGoodsName());
                newBean.setSkuName(boxBean.getSkuName());
                newBean.setUnit(boxBean.getUnit());
                newBean.setSkuId(boxBean.getSkuId());
                newBean.setOrderId(orderId);
                newBean.setGoodsNo(boxBean.getGoodsNo());
                newBean.setSkuBarcode(boxBean.getSkuBarcode().split(",")[0]);
                newBean.setPickedCount(NumberUtil.parseDouble(boxBean.getBoxCount()));
                //箱码商品带上货主id
                newBean.setOwnerId(mOrder.getOwnerId());
                if (settingBean.isUnboxing()) {
                    addGoodsBoxBeanToList(barcode, newBean, null, NumberUtil.parseDouble(boxBean.getBoxCount()), NumberUtil.parseDouble(boxBean.getBoxCount()));
                }
                mGoodsList.add(newBean);
                simpleAdapter.notifyItemChanged(mGoodsList.size() - 1);
                index = -1;//不需要处理排序问题
                materiaGoodsList.add(newBean);
            }
        }
        // Every row of the order gets this box number and the first line's box id, not only the
        // rows filled from the box. Scanning the same box again appends them again.
        for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
            List<String> boxNoList = null;
            List<String> boxIdList = null;
            if (goods.getBoxNoList() == null) {
                boxNoList = new ArrayList<>();
            } else {
                boxNoList = goods.getBoxNoList();
            }
            if (goods.getBoxIdList() == null) {
                boxIdList = new ArrayList<>();
            } else {
                boxIdList = goods.getBoxIdList();
            }
            boxNoList.add(barcode.toUpperCase());
            // get(0) requires boxBeanList to be non-empty.
            boxIdList.add(boxBeanList.get(0).getBoxId());
            goods.setBoxNoList(boxNoList);
            goods.setBoxIdList(boxIdList);
        }
        if (materiaGoodsList.size() > 0) {
            //检查原材料商品库存
            checkPmStock(materiaGoodsList);
        }
        Util.playSuccess();//播放成功提示音
        // index reflects the last step. If that step added a new material row, only the
        // completeness check runs.
        if (index > -1) {
            refreshData(true);
        } else {
            checkAndComfirm();
        }
    }





    private void addBoxBatchGoods(String barcode, List<BoxBean> boxBeanList, String snScanedTime) {
        List<OutStoreGoodsBean.GoodsListBean> newMaterialList = new ArrayList<>();
        for (BoxBean boxBeanNew : boxBeanList) {
            if (NumberUtil.parseDouble(boxBeanNew.getBoxCount()) <= 0) {
                continue;
            }
            OutStoreGoodsBean.GoodsListBean matchedGoods = null;
            for (OutStoreGoodsBean.GoodsListBean outStoreGoodsBean : mGoodsList) {
                // && binds tighter than ||, so a line is skipped when the sku differs, or when the
                // box item is a packing material but the line is not one.
                if (!boxBeanNew.getSkuId().equals(outStoreGoodsBean.getSkuId())
                        || !"1".equals(outStoreGoodsBean.getIsMaterial()) && boxBeanNew.getIsMaterial() == 1) {
                    //skuid不同，或箱中是包材而该货品不是，则忽略
                    continue;
                }

                // A material line adds the whole box count with no cap against sellCount, and
                // takes the box before any later line is tried.
                if ("1".equals(outStoreGoodsBean.getIsMaterial()) && boxBeanNew.getIsMaterial() == 1) {//包材直接累加拣货数量
                    outStoreGoodsBean.setPickedCount(DoubleUtil.doubleAdd(outStoreGoodsBean.getPickedCount(), NumberUtil.parseDouble(boxBeanNew.getBoxCount())));
                    matchedGoods = outStoreGoodsBean;
                    index = mGoodsList.indexOf(outStoreGoodsBean);


                    addGoodsBoxBeanToList(barcode, outStoreGoodsBean, null,
                            NumberUtil.parseDouble(boxBeanNew.getBoxCount()),
                            NumberUtil.parseDouble(boxBeanNew.getBoxCount()));
                    refreshData(false);
                    newMaterialList.add(matchedGoods);
                    break;

                }

                // Lines already fully picked are passed over, so a box goes to the first matching
                // line that still needs goods.
                if (outStoreGoodsBean.getPickedCount() >= outStoreGoodsBean.getSellCount()) {
                    continue;
                }
                // 批次也满足
                if (!("1".equals(outStoreGoodsBean.getIsBatch()) &&
                        !StringUtil.val(outStoreGoodsBean.getBatchNo()).equalsIgnoreCase(StringUtil.val(boxBeanNew.getBatchNo())))) {

                    if (matchedGoods == null) {
                        matchedGoods = outStoreGoodsBean;
                    }
                }

                if (matchedGoods == null) {
                    continue;
                }

                double packedCnt;

                // The quantity a line takes from a box is capped at what it still needs. For
                // example, with sell 10, picked 7 and box 5, packedCnt is 3 and picked becomes 10.
                // The full box count 5 is still passed on as the box total.
                if (DoubleUtil.doubleAdd(outStoreGoodsBean.getPickedCount(), NumberUtil.parseDouble(boxBeanNew.getBoxCount())) > outStoreGoodsBean.getSellCount()) {
                    packedCnt = outStoreGoodsBean.getSellCount() - outStoreGoodsBean.getPickedCount();
                    outStoreGoodsBean.setPickedCount(outStoreGoodsBean.getSellCount());
                } else {
                    packedCnt = NumberUtil.parseDouble(boxBeanNew.getBoxCount());
                    outStoreGoodsBean.setPickedCount(DoubleUtil.doubleAdd(outStoreGoodsBean.getPickedCount(), NumberUtil.parseDouble(boxBeanNew.getBoxCount())));

                }
                // Serials in the box are appended to the line's existing serial and sn/sn2 lists,
                // each stamped with the scan time. The box record keeps only this box's serials.
                if (boxBeanNew.getSnInoutList() != null) {
                    List<String> serialListNew;
                    if (outStoreGoodsBean.getSerialList() == null) {
                        serialListNew = new ArrayList<>();
                    } else {
                        serialListNew = outStoreGoodsBean.getSerialList();
                    }
                    List<String> goodsBoxSerialList = new ArrayList<>();
                    List<SerialAndSerial2Bean> serialAndSerial2List;
                    if (outStoreGoodsBean.getSnAndSn2List() == null) {
                        serialAndSerial2List = new ArrayList<>();
                    } else {
                        serialAndSerial2List = outStoreGoodsBean.getSnAndSn2List();
                    }
                    for (BoxBean.SnBean snInoutBean : boxBeanNew.getSnInoutList()) {
                        serialListNew.add(snInoutBean.getSn());
                        goodsBoxSerialList.add(snInoutBean.getSn());
                        SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(snInoutBean.getSkuId(),
                                snInoutBean.getSn(), snInoutBean.getSn2(), snInoutBean.getBatchNo(), snInoutBean.getPositionsId());
                        serialAndSerial2Bean.setEntryTime(snScanedTime);
                        serialAndSerial2List.add(serialAndSerial2Bean);
                    }
                    outStoreGoodsBean.setSerialList(serialListNew);
                    outStoreGoodsBean.setSnAndSn2List(serialAndSerial2List);
                    addGoodsBoxBeanToList(barcode, outStoreGoodsBean, goodsBoxSerialList, packedCnt, NumberUtil.parseDouble(boxBeanNew.getBoxCount()));
                } else {
                    addGoodsBoxBeanToList(barcode, outStoreGoodsBean, null, packedCnt, NumberUtil.parseDouble(boxBeanNew.getBoxCount()));
                }

                index = mGoodsList.indexOf(outStoreGoodsBean);
                refreshData(false);
                break;
            }

            //添加新包材
            if (matchedGoods == null && boxBeanNew.getIsMaterial() == 1) {
                OutStoreGoodsBean.GoodsListBean materialInfo = new OutStoreGoodsBean.GoodsListBean();
                materialInfo.setIsMaterial("1");
                materialInfo.setGoodsName(boxBeanNew.getGoodsName());
                materialInfo.setSkuName(boxBeanNew.getSkuName());
                materialInfo.setUnit(boxBeanNew.getUnit());
                materialInfo.setSkuId(boxBeanNew.getSkuId());
                materialInfo.setOrderId(orderId);

                materialInfo.setGoodsNo(boxBeanNew.getGoodsNo());
                // Only the first of a comma-separated barcode list is kept.
                materialInfo.setSkuBarcode(boxBeanNew.getSkuBarcode().split(",")[0]);
                materialInfo.setPickedCount(NumberUtil.parseDouble(boxBeanNew.getBoxCount()));
                materialInfo.setOwnerId(mOrder.getOwnerId());

                addGoodsBoxBeanToList(barcode, materialInfo, null, NumberUtil.parseDouble(boxBeanNew.getBoxCount()),
                        NumberUtil.parseDouble(boxBeanNew.getBoxCount()));

                mGoodsList.add(materialInfo);
                simpleAdapter.notifyItemChanged(mGoodsList.size()-1);
                // -1 tells the end of this method to run checkAndComfirm instead of a targeted
                // refresh. index keeps its earlier value if no line matched this scan.
                index = -1;
                newMaterialList.add(materialInfo);

            }
        }

        //所有货品记录箱号和箱id
        for (OutStoreGoodsBean.GoodsListBean newGoodsCovered : mGoodsList) {
            List<String> goodsBoxNoList;
            if (newGoodsCovered.getBoxNoList() == null) {
                goodsBoxNoList = new ArrayList<>();
            } else {
                goodsBoxNoList = newGoodsCovered.getBoxNoList();
            }
            List<String> goodsBoxIdList;

            if (newGoodsCovered.getBoxIdList() == null) {
                goodsBoxIdList = new ArrayList<>();
            } else {
                goodsBoxIdList = newGoodsCovered.getBoxIdList();
            }
            goodsBoxNoList.add(barcode.toUpperCase());
            // The box id is taken from the first BoxBean, so boxBeanList must not be empty.
            goodsBoxIdList.add(boxBeanList.get(0).getBoxId());
            newGoodsCovered.setBoxNoList(goodsBoxNoList);
            newGoodsCovered.setBoxIdList(goodsBoxIdList);
        }

        // Packing-material stock is checked only when this box touched a material line.
        if (newMaterialList.size() > 0) {
            checkPmStock(newMaterialList);

        }
        Util.playSuccess();
        if (index > -1) {
            refreshData(true);
        } else {
            checkAndComfirm();
        }
    }


    /**
     * 为货品添加箱信息
     */
    private void addGoodsBoxBeanToList(String boxNo, OutStoreGoodsBean.GoodsListBean goodsInfo,
                                       List<String> snList, double boxPickedCount, double boxCount) {
        List<OutStoreGoodsBean.GoodsBoxBean> goodsBoxInfo = goodsInfo.getGoodsBoxInfos();
        // The line's existing box list is appended to in place. It is expected to be non-null.
        goodsBoxInfo.add(new OutStoreGoodsBean.GoodsBoxBean(boxNo, goodsInfo.getBatchNo(), boxPickedCount, snList, boxCount));
        goodsInfo.setGoodsBoxInfos(goodsBoxInfo);
    }

    /**
     * 处理箱信息中的数组信息
     */

    private void dealGoodsBoxInfo() {


        // Expects mGoodsList to be non-empty. The first line's box list stands for all lines
        // because every line gets each scanned box appended.
        List<String> boxNoList = mGoodsList.get(0).getBoxNoList();

        //【0】获取箱子条码列表
        if (CollectionUtil.isEmpty(boxNoList)) {
            return;
        }


        Map<String, Integer> boxSplited = new HashMap<>();

        for (String boxNoNew : boxNoList) {
            int split = 1;
            for (OutStoreGoodsBean.GoodsListBean singleGoods : mGoodsList) {
                if (CollectionUtil.isEmpty(singleGoods.getGoodsBoxInfos())) {
                    continue;
                }
                for (OutStoreGoodsBean.GoodsBoxBean goodsBoxInfo : singleGoods.getGoodsBoxInfos()) {
                    // A box counts as split (0) as soon as any line took fewer pieces than the box
                    // holds. It stays 1 only if every record for it took the whole box.
                    if (boxNoNew.equalsIgnoreCase(goodsBoxInfo.getBoxNo()) && goodsBoxInfo.getSkuCount() < goodsBoxInfo.getBoxMaxCount()) {
                        split = 0;
                        break;
                    }
                }
                if (split == 0) {
                    break;
                }
            }
            boxSplited.put(boxNoNew, split);

        }

        //到这里，得到了箱子列表中的哪些箱子被拆分

        for (OutStoreGoodsBean.GoodsListBean singleGoods : mGoodsList) {
            if (CollectionUtil.isEmpty(singleGoods.getGoodsBoxInfos())) {
                continue;
            }
            for (OutStoreGoodsBean.GoodsBoxBean goodsBoxInfo : singleGoods.getGoodsBoxInfos()) {
                // Map keys come from box numbers stored upper-cased in addBoxBatchGoods, so the
                // lookup upper-cases too. Duplicate box numbers collapse to one key with the same
                // result.
                goodsBoxInfo.setIsSplitBox(boxSplited.get(goodsBoxInfo.getBoxNo().toUpperCase()));
            }
        }

    }

    private List<OutStoreGoodsBean.GoodsBoxBean> getGoodsBoxBeanList(List<OutStoreGoodsBean.GoodsBoxBean> boxBeanList) {
        List<OutStoreGoodsBean.GoodsBoxBean> destList = new ArrayList<>();
        for (OutStoreGoodsBean.GoodsBoxBean boxBean : boxBeanList) {
            // Drops box records that took no pieces. A zero or negative skuCount is left out.
            if (boxBean.getSkuCount() > 0) {
                destList.add(boxBean);
            }
        }
        return destList;
    }

    /**
     * @param barcode           箱唯一标识
     * @param snList            箱外货对应的sn
     * @param boxBeanList       箱中货对应的箱对象
     * @param isFromBatchGoods  是否是带批次的箱中货
     * @param snScanedTime      箱外货对应的sn的扫码时间
     */
    private void validSnList(final String barcode, List<String> snList, final List<BoxBean> boxBeanList,
                               final boolean isFromBatchGoods, final String snScanedTime) {
        getView().showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(snList, mOrder.getOwnerId(), mOrder.getWarehouseId(),
                new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                        // Any code other than 200 is treated as failure, even if the call itself
                        // succeeded.
                        if (response.getCode() != 200) {
                            PrintUtil.toastMakeText(ResponseUtil.error(response));
                            Util.playFail();
                            return;
                        }
                        List<SerizDetailBean> serizBeanList = response.getResult().getData();
                        if (serizBeanList == null || serizBeanList.size() == 0) {

                            // An empty result means none of the serials were found. In strict mode
                            // with a serial rule containing "1", the whole box is rejected. The
                            // message lists the serialList field.
                            if(unExistSeriaUnCheckOut && judgeSerialType.contains("1")){
                                PrintUtil.toastMakeText(Util.getString(df.jky.pda.common.R.string.common_add_serial_serial_no)+
                                        StringUtil.listToString(serialList)+ Util.getString(df.jky.pda.common.R.string.common_add_serial_serial_no_existed));
                                Util.playFail();
                            }else{
                                // When the box holds more than the order needs, adding it waits
                                // for user confirmation. Cancel only shows a failure toast and
                                // adds nothing.
                                if(boxCountMoreThanGoodsCount){
                                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_unpacking_or_not_promote),
                                            Util.getString(R.string.location_ok), view -> {
                                                if(isFromBatchGoods){
                                                    addBoxBatchGoods(barcode, boxBeanList,snScanedTime);
                                                }else {
                                                    addBoxGoods(barcode, boxBeanList,snScanedTime);
                                                }
                                            }, Util.getString(R.string.location_cancle), view -> ToastUtil.toastFail(Util.getString(R.string.location_box_count_more_error)));
                                }else{
                                    if(isFromBatchGoods){
                                        addBoxBatchGoods(barcode, boxBeanList,snScanedTime);
                                    }else {
                                        addBoxGoods(barcode, boxBeanList,snScanedTime);
                                    }
                                }
                            }

                        } else {
                            // 校验返回的序列号状态
                            checkSnAvailable(serizBeanList, barcode, boxBeanList,isFromBatchGoods,snScanedTime);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                    }

                    @Override
                    public void onComplete() {
                        // Runs after both success and error, so the progress indicator is always
                        // hidden.
                        getView().showProgress(false);
                    }
                });
    }

    private void checkSnAvailable(final List<SerizDetailBean> serizBeanList, final String barcode,
                                  List<BoxBean> boxBeanList, boolean isFromBatchGoods, String snScanedTime) {
        // In strict mode a serial passes only if its residual quantity is 1 or its status allows
        // stock-out. The first serial that fails aborts the whole box, and nothing is added.
        if (unExistSeriaUnCheckOut) {
            for (SerizDetailBean serizBean : serizBeanList) {
                // 未出出库或者不允许出库直接走校验不通过
                if (!(NumberUtil.parseFloat(serizBean.getResidualQuantity()) == 1 ||
                        SnStatusUtil.snEnabledOut(judgeSerialType, serizBean.getResidualQuantity()))) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(df.jky.pda.common.R.string.common_add_serial_serial_no) + serizBean.getSerialNo() +
                            SnStatusUtil.getStatusText(serizBean.getResidualQuantity()));
                    return;
                }

                // The strict branch compares warehouse ids ignoring case, while the branch below
                // compares them exactly. An empty warehouse id on a serial is not checked.
                if (!TextUtils.isEmpty(serizBean.getWarehouseId()) && !mOrder.getWarehouseId().equalsIgnoreCase(serizBean.getWarehouseId())) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(df.jky.pda.common.R.string.common_add_serial_serial_no) + serizBean.getSerialNo() +
                            Util.getString(df.jky.pda.common.R.string.common_sn_belongto_other_goods));
                    return;
                }
                if (serizBean.getLockedStatus() == 1) {
                    Util.playFail();
                    PrintUtil.toastMakeText("【" + serizBean.getSerialNo() + "】" + Util.getString(df.jky.pda.common.R.string.common_serial_prohibited_out_of_stock));
                    return;
                }
            }
            if(boxCountMoreThanGoodsCount){
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_unpacking_or_not_promote),
                        Util.getString(R.string.location_ok), view -> {
                            if(isFromBatchGoods){
                                addBoxBatchGoods(barcode, boxBeanList,snScanedTime);
                            }else {
                                addBoxGoods(barcode, boxBeanList,snScanedTime);
                            }
                        }, Util.getString(R.string.location_cancle), view -> ToastUtil.toastFail(Util.getString(R.string.location_box_count_more_error)));
            }else{
                if(isFromBatchGoods){
                    addBoxBatchGoods(barcode, boxBeanList,snScanedTime);
                }else {
                    addBoxGoods(barcode, boxBeanList,snScanedTime);
                }
            }
        } else {
            for (SerizDetailBean serizBean : serizBeanList) {
                if (!TextUtils.isEmpty(serizBean.getWarehouseId()) && !mOrder.getWarehouseId().equals(serizBean.getWarehouseId())) {
                    Util.playFail();
                    PrintUtil.toastMakeText("【" + serizBean.getSerialNo() + "】" + Util.getString(df.jky.pda.common.R.string.common_sn_belongto_other_goods));
                    return;
                }
                if (serizBean.getLockedStatus() == 1) {
                    Util.playFail();
                    PrintUtil.toastMakeText("【" + serizBean.getSerialNo() + "】" + Util.getString(df.jky.pda.common.R.string.common_serial_prohibited_out_of_stock));
                    return;
                }
            }
            if(boxCountMoreThanGoodsCount){
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_unpacking_or_not_promote),
                        Util.getString(R.string.location_ok), view -> {
                            if(isFromBatchGoods){
                                addBoxBatchGoods(barcode, boxBeanList,snScanedTime);
                            }else {
                                addBoxGoods(barcode, boxBeanList,snScanedTime);
                            }
                        }, Util.getString(R.string.location_cancle), view -> ToastUtil.toastFail(Util.getString(R.string.location_box_count_more_error)));
            }else{
                if(isFromBatchGoods){
                    addBoxBatchGoods(barcode, boxBeanList,snScanedTime);
                }else {
                    addBoxGoods(barcode, boxBeanList,snScanedTime);
                }
            }
        }
    }

    /**
     * 判断是否为包材或者需选货的货品
     */
    private void isBatchNoOrMaterial(final String barcode) {

        // Collects skus of batch-managed lines without serial tracking. The string is only tested
        // for being empty, so the comma join does not matter here.
        StringBuilder batchinfoSkuIds = new StringBuilder();
        for (OutStoreGoodsBean.GoodsListBean goodsInfo : mGoodsList) {
            if ("1".equals(goodsInfo.getIsBatch()) && !"1".equals(goodsInfo.getIsSn())) {//批次商品且不是唯一标识
                if (TextUtils.isEmpty(batchinfoSkuIds.toString())) {
                    batchinfoSkuIds.append(goodsInfo.getSkuId());
                } else {
                    batchinfoSkuIds.append(",").append(goodsInfo.getSkuId());
                }
            }
        }

        //只有存在批次货，才能走批次选货的方式。
        //没有批次货的话，直接走包材识别的方式。
        if (!TextUtils.isEmpty(batchinfoSkuIds.toString())) {

            // Each fallback below sends the scan to packing-material recognition. Batch selection
            // is tried only when batch data exists, accurate shipping allows batch exchange, and
            // batch numbers are a permitted scan type.
            if(batchList == null || batchList.size() == 0){
                //没有批次信息，就去验证包材。
                verifyMaterials(barcode);
                return;
            }

            if (isStoreAccurate && !settingBean.isExchangeBatch()) {
                //精准发货仓库，并且不能互换批次，
                //就走包材的方式进行识别。
                verifyMaterials(barcode);
                return;
            }

            if (!OutStockBarcodeTypeCache.codeCanScanByType("批次号", scanedCodeTypeList)) {
                //批次号不允许扫描的话，就走识别包材的方式。
                verifyMaterials(barcode);
                return;
            }

            setBatchGoodsPickedCount(barcode);

        } else {
            verifyMaterials(barcode);
        }
    }

    /**
     * 重新设置批次号的PickedCount
     */

    private void setBatchGoodsPickedCount(String barcode) {
        List<BatchSerialInfoBean.BatchinfoBean> newBatchInfoList = new ArrayList<>();

        // 获取和扫码批次号一致且有对应sku货品信息的批次（用以去处批次中存储了相同skuid，却与订单不对应的货品）

        for (BatchSerialInfoBean.BatchinfoBean batch : batchList) {
            // Keeps only batches whose number equals the scan, ignoring case, and whose sku
            // belongs to an unfinished batch-managed, non-serial line. A batch entry is added at
            // most once.
            if (barcode.equalsIgnoreCase(batch.getBatchNo())) {
                for (OutStoreGoodsBean.GoodsListBean goodsInfo : mGoodsList) {
                    if (batch.getSkuId().equalsIgnoreCase(goodsInfo.getSkuId()) && "1".equals(goodsInfo.getIsBatch())
                            && !"1".equals(goodsInfo.getIsSn()) && goodsInfo.getSellCount() > goodsInfo.getPickedCount()) {
                        newBatchInfoList.add(batch);
                        break;
                    }
                }
            }
        }

        if (newBatchInfoList.size() > 0) {

            // The set is rebuilt on every scan, so only skus from this barcode remain.
            goodsSet.clear();
            for (BatchSerialInfoBean.BatchinfoBean goodsBean : newBatchInfoList) {
                goodsSet.add(goodsBean.getSkuId());
            }

            // The same batch number is held by several skus, so the user must pick one.
            // selectGoodsByBatchNo marks that this selection came from a batch scan.
            if (goodsSet.size() > 1) {
                selectGoodsByBatchNo = true;
                mList.clear();
                for (String skuId : goodsSet) {
                    for (OutStoreGoodsBean.GoodsListBean goodsInfo : mGoodsList) {
                        // One entry per sku, built from the first order line with that sku.
                        if (skuId.equals(goodsInfo.getSkuId())) {
                            ImageBean imgInfo = null;
                            if (!TextUtils.isEmpty(goodsInfo.getImgUrl())) {
                                imgInfo = GsonUtil.fromJson(goodsInfo.getImgUrl(), ImageBean.class);
                            }
                            mList.add(new SelectGoodsBean(imgInfo, goodsInfo.getMainBarcode(), goodsInfo.getGoodsNo(),
                                    goodsInfo.getGoodsName(), goodsInfo.getSkuId(), null,
                                    goodsInfo.getSkuBarcode(), null, goodsInfo.getSkuName(),
                                    null, null, null));
                            break;
                        }
                    }
                }

                SelectGoodsActivity.start(getView().getActivity(), mList);

            } else {
                //存在此货品
                dealBatchNo(newBatchInfoList, barcode);
            }
        } else {
            // No usable batch for this barcode, so it is treated as a packing material.
            verifyMaterials(barcode);
        }

    }





    private void dealBatchNo(List<BatchSerialInfoBean.BatchinfoBean> batchinfo, String code) {
        // Works on a deep copy made by a JSON round trip, so mGoodsList and the adapter stay
        // unchanged until the new state is committed below or, in the accurate flow, after the
        // server accepts it.
        List<OutStoreGoodsBean.GoodsListBean> preGoodsList = GsonUtil.jsonToList(GsonUtil.gsonString(mGoodsList), OutStoreGoodsBean.GoodsListBean.class);
        OutStoreGoodsBean.GoodsListBean needSubGoods = null, needAddGoods = null, preGoods = null;
        BatchSerialInfoBean.BatchinfoBean batchGoods = null;
        // Picks the first scanned batch whose SKU still has open quantity, summing picked and sell
        // over all rows of that SKU; e.g. rows 2 of 3 and 1 of 1 give 3 < 4, so that batch is
        // chosen.
        for (BatchSerialInfoBean.BatchinfoBean temp : batchinfo) {
            double sumPickCount = 0, totalCount = 0;
            for (OutStoreGoodsBean.GoodsListBean iter : preGoodsList) {
                if (temp.getSkuId().equalsIgnoreCase(iter.getSkuId())) {
                    sumPickCount = DoubleUtil.doubleAdd(sumPickCount, iter.getPickedCount());
                    totalCount = DoubleUtil.doubleAdd(totalCount, iter.getSellCount());
                }
            }
            if (sumPickCount < totalCount) {
                batchGoods = temp;
                break;
            }
        }
        // Every SKU in the scan result is already fully picked, so no unit can change batch.
        if (batchGoods == null) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
            return;
        }
        OutStoreGoodsBean.GoodsListBean reduction = null;
        OutStoreGoodsBean.GoodsListBean addGoods = null;
        // addGoods ends as the last row already on the scanned batch; needAddGoods is the first
        // row of that SKU with picked below sell, and it gives up one unit.
        for (OutStoreGoodsBean.GoodsListBean temp : preGoodsList) {
            if (batchGoods.getSkuId().equalsIgnoreCase(temp.getSkuId())) {
                if (temp.getBatchNo().equalsIgnoreCase(batchGoods.getBatchNo())) {
                    addGoods = temp;
                }
                if (temp.getPickedCount() < temp.getSellCount() && needAddGoods == null) {
                    needAddGoods = temp;
                }
            }
        }
        if (needAddGoods != null) {
            // Snapshot taken before any count changes, later handed to addReductionBatchGoods.
            preGoods = needAddGoods.clone();
            // The scanned batch already has a row: one unit moves onto it and counts as picked,
            // sold and batch-replaced.
            if (addGoods != null) {
                addGoods.setPickedCount(DoubleUtil.doubleAdd(addGoods.getPickedCount(), 1));
                addGoods.setSellCount(DoubleUtil.doubleAdd(addGoods.getSellCount(), 1));
                addGoods.setBatchReplaceCount(DoubleUtil.doubleAdd(addGoods.getBatchReplaceCount(), 1));
                // An untouched single-unit row would drop to sell 0, so it is removed instead.
                if (needAddGoods.getPickedCount() == 0 && needAddGoods.getSellCount() == 1.0) {
                    preGoodsList.remove(needAddGoods);
                } else {
                    needAddGoods.setSellCount(DoubleUtil.sub(needAddGoods.getSellCount(), 1));
                    needSubGoods = needAddGoods;
                }
                // Moved to the top so the changed row is the one the list scrolls to.
                preGoodsList.remove(addGoods);
                preGoodsList.add(0, addGoods);
                reduction = addGoods;
            } else {
                // No row is on the scanned batch yet. An untouched single-unit row is relabelled
                // in place; any other row is split, e.g. 2 picked of 5 becomes 2 of 4 plus a new
                // row of 1 of 1 on the new batch.
                if (needAddGoods.getPickedCount() == 0 && needAddGoods.getSellCount() == 1.0) {
                    needAddGoods.setBatchNo(batchGoods.getBatchNo());
                    needAddGoods.setBatchId(batchGoods.getBatchId());
                    needAddGoods.setPickedCount(1);
                    needAddGoods.setBatchReplaceCount(1);
                    preGoodsList.remove(needAddGoods);
                    preGoodsList.add(0, needAddGoods);
                    reduction = needAddGoods;
                    addGoods = null;
                } else {
                    addGoods = needAddGoods.clone();
                    addGoods.setPickedCount(1);
                    addGoods.setSellCount(1);
                    addGoods.setBatchReplaceCount(1);
                    addGoods.setBatchNo(batchGoods.getBatchNo());
                    addGoods.setBatchId(batchGoods.getBatchId());
                    needAddGoods.setSellCount(DoubleUtil.sub(needAddGoods.getSellCount(), 1));
                    preGoodsList.add(0, addGoods);
                    reduction = addGoods;
                    needSubGoods = needAddGoods;
                }
            }
            // In the accurate flow the swap is applied only after the server check succeeds.
            // needSubGoods and addGoods are reassigned above, so they are copied to locals the
            // callback can capture.
            if (isStoreAccurate) {
                // The count sent is the running batch-replace count of the changed row, not just
                // this one unit.
                ExchangeBatchReqBean exchangeBatchReqBean = new ExchangeBatchReqBean(orderId,
                        needAddGoods.getDetailId(), needAddGoods.getSkuId(),
                        reduction.getBatchReplaceCount(), code);
                List<OutStoreGoodsBean.GoodsListBean> finalPreGoodsList = preGoodsList;
                OutStoreGoodsBean.GoodsListBean finalNeedSubGoods = needSubGoods;
                OutStoreGoodsBean.GoodsListBean finalAddGoods = addGoods;
                OutStoreGoodsBean.GoodsListBean finalPreGoods = preGoods;
                BatchSerialInfoBean.BatchinfoBean finalBatchGoods = batchGoods;
                verifyBatchStockByAccurate(GsonUtil.gsonString(exchangeBatchReqBean), finalPreGoodsList,
                        finalNeedSubGoods, finalAddGoods, finalPreGoods, finalBatchGoods);
            } else {
                addReductionBatchGoods(preGoods, batchGoods);
                mGoodsList.clear();
                mGoodsList.addAll(preGoodsList);
                if (needSubGoods != null || addGoods != null) {
                    // Without unit data the display text cannot be built here; the return skips
                    // the refresh, sound and confirm steps below in this call.
                    if (addGoods.getUnitInfos() == null) {
                        assistUnitConvert(addGoods, true);
                        return;
                    }
                    unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(addGoods.getUnitInfos(),
                            BigDecimal.valueOf(addGoods.getSellCount()), addGoods.getUnit());
                    if (needSubGoods != null) {
                        String unitAssistBatchB = UnitAssistShowUtil.calcUnitShow(needSubGoods.getUnitInfos(),
                                BigDecimal.valueOf(needSubGoods.getSellCount()), needSubGoods.getUnit());
                        if (TextUtils.isEmpty(unitAssistBatchB)) {
                            // Falls back to count plus unit text when no assist-unit text is
                            // produced.
                            unitAssistBatchB = CountUtil.countToStr(needSubGoods.getSellCount()) + needSubGoods.getUnit();
                        }
                        needSubGoods.setUnitAssistShow(unitAssistBatchB);
                    }
                    if (TextUtils.isEmpty(unitAssistBatchA)) {
                        unitAssistBatchA = CountUtil.countToStr(addGoods.getSellCount()) + addGoods.getUnit();
                    }
                    addGoods.setUnitAssistShow(unitAssistBatchA);
                }
                simpleAdapter.notifyDataSetChanged();
                getView().getList().smoothScrollToPosition(0);
                Util.playSuccess();
                // Records that a batch was swapped during this check.
                isChangeBatchNo = 1;
                checkAndComfirm();
            }
        }
    }


    /**
     * 扫码换批次
     */
    private void verifyBatchStockByAccurate(String changeStr, List<OutStoreGoodsBean.GoodsListBean> preGoodsList,
                                            OutStoreGoodsBean.GoodsListBean needSubGoods,
                                            OutStoreGoodsBean.GoodsListBean needAddGoods,
                                            OutStoreGoodsBean.GoodsListBean preGoods,
                                            BatchSerialInfoBean.BatchinfoBean batchGoods) {
        // Progress is turned off again in onComplete.
        getView().showProgress(true);
        model.verifyBatchStockByAccurate(changeStr, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                // The view may be detached while the request runs; nothing is changed then.
                if (getView() == null) {
                    return;
                }
                // needAddGoods here is the row that received the unit (addGoods in dealBatchNo),
                // not the row it was taken from.
                addReductionBatchGoods(preGoods, batchGoods);
                mGoodsList.clear();
                mGoodsList.addAll(preGoodsList);
                if (needSubGoods != null || needAddGoods != null) {
                    if (needAddGoods.getUnitInfos() == null) {
                        assistUnitConvert(needAddGoods, true);
                        return;
                    }
                    unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(needAddGoods.getUnitInfos(),
                            BigDecimal.valueOf(needAddGoods.getSellCount()), needAddGoods.getUnit());
                    if (needSubGoods != null) {
                        String unitAssistBatchB = UnitAssistShowUtil.calcUnitShow(needSubGoods.getUnitInfos(),
                                BigDecimal.valueOf(needSubGoods.getSellCount()), needSubGoods.getUnit());
                        if (TextUtils.isEmpty(unitAssistBatchB)) {
                            unitAssistBatchB = CountUtil.countToStr(needSubGoods.getSellCount()) + needSubGoods.getUnit();
                        }
                        needSubGoods.setUnitAssistShow(unitAssistBatchB);
                    }
                    if (TextUtils.isEmpty(unitAssistBatchA)) {
                        unitAssistBatchA = CountUtil.countToStr(needAddGoods.getSellCount()) + needAddGoods.getUnit();
                    }
                    needAddGoods.setUnitAssistShow(unitAssistBatchA);
                }
                simpleAdapter.notifyDataSetChanged();
                getView().getList().smoothScrollToPosition(0);
                Util.playSuccess();
                isChangeBatchNo = 1;
                checkAndComfirm();
            }

            @Override
            public void onComplete() {
                super.onComplete();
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
                // Only a non-null message is shown.
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
            }
        });
    }

    /**
     * 用箱复核时判断能否添加。
     */
    private List<BoxBean> checkBoxGoods(List<BoxBean> bean) {
        // Both collections are rebuilt on every box scan.
        goodsSet.clear();
        boxMaterialList.clear();
        Map<String, List<SerialAndSerial2Bean>> boxSnMap = new HashMap<>();
        //判断是否有可用的唯一码关联货位
        boolean hasValidSn = false;
        for (BoxBean boxBean : bean) {
            goodsSet.add(boxBean.getSkuId());
            //判断是有唯一码
            if (!CollectionUtil.isEmpty(boxBean.getSnInoutList()) && boxBean.getIsSn() == 1) {
                for (BoxBean.SnBean temp : boxBean.getSnInoutList()) {
                    // Serials are grouped by SKU plus batch, the same key built for order rows
                    // below.
                    List<SerialAndSerial2Bean> sn = boxSnMap.get(temp.getSkuId() + StringUtil.val(temp.getBatchNo()));
                    if (sn == null) {
                        sn = new ArrayList<>();
                    }
                    sn.add(new SerialAndSerial2Bean(temp.getSkuId(), temp.getSn(), temp.getSn2(), temp.getBatchNo(), temp.getPositionsId()));
                    boxSnMap.put(temp.getSkuId() + StringUtil.val(temp.getBatchNo()), sn);
                    if (NumberUtil.parseDouble(temp.getPositionsId()) > 0) {
                        hasValidSn = true;
                    } else {
                        hasValidSn = false;
                    }
                }
            }
        }
        //若存在串码的批次与货品的批次不一致则不允许直接换整箱
        if (hasValidSn) {
            Set<String> hasSn = new HashSet<>();
            for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                hasSn.add(goodsBean.getSkuId() + StringUtil.val(goodsBean.getBatchNo()));
            }
            // The box holds a SKU and batch pair that no order row has, so a serial sits on
            // another batch; a whole box cannot change batch here.
            if (hasSn.size() < boxSnMap.size()) {
                ToastUtil.toastFail("PDA唯一码关联货位暂不支持扫描箱码换批次！");
                return null;
            }
        }
        for (BoxBean boxBean : bean) {
            boolean hasSkuMatch = false;
            List<SerialAndSerial2Bean> boxSnInfo = null;
            for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                if (boxBean.getSkuId().equals(goodsBean.getSkuId())) {
                    hasSkuMatch = true;
                }
                //对箱象情况下,判填入的箱码中sn是否使用过，带出的sn与已添加的sn进行对比
                if (boxBean.getSnInoutList() != null && boxBean.getIsSn() == 1) {
                    for (BoxBean.SnBean sn : boxBean.getSnInoutList()) {
                        // A box serial already recorded on an order row aborts the whole box.
                        if (goodsBean.getSerialList() != null && isSnRepeat(goodsBean, sn.getSn())) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", sn.getSn() + Util.getString(R.string.common_add_sn_sn_scaned));
                            return null;
                        }
                        if (!boxSnList.contains(sn.getSn())) {
                            boxSnList.add(sn.getSn());
                        }
                    }
                }
                // Without position-linked serials each row gets only the SKU match and repeat
                // checks.
                if (!hasValidSn) {
                    continue;
                }
                boxSnInfo = boxSnMap.get(goodsBean.getSkuId() + StringUtil.val(goodsBean.getBatchNo()));
                if (CollectionUtil.isEmpty(boxSnInfo)) {
                    continue;
                }
                //校验箱内唯一码所在货位与货品货位是否一致
                for (BoxBean.SnBean sn : boxBean.getSnInoutList()) {
                    // State 1 aborts with no message from this method; state 2 means the serial's
                    // position differs from the row's.
                    int positionState = serialPositionIsOk(goodsBean, sn.getPositionsId(), sn.getBatchNo());
                    if (positionState == 1) {
                        return null;
                    }
                    if (positionState == 2) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！", sn.getSerialNo()));
                        return null;
                    }
                }
                // Only the first row whose SKU and batch have box serials is checked; later rows,
                // with their repeat checks, are skipped for this box.
                break;
            }
            if (!hasSkuMatch) {
                // A material box not on the order is collected and passes; any other unmatched box
                // fails the whole scan and empties the collected materials.
                if (boxBean.getIsMaterial() == 1) {
                    boxMaterialList.add(boxBean);
                    continue;
                }
                boxMaterialList.clear();
                if (verifyBarcodeIsQuickCode(scanBarcode)) {
                    return null;
                }
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                return null;
            }
            // With position-linked serials every box SKU must have serials keyed to some order
            // row's batch.
            if (hasValidSn && boxSnInfo == null) {
                ToastUtil.toastFail("PDA唯一码关联货位暂不支持扫描箱码换批次！");
                return null;
            }
        }
        if (hasValidSn) {
            for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                List<SerialAndSerial2Bean> boxSnInfo = boxSnMap.get(goodsBean.getSkuId() + StringUtil.val(goodsBean.getBatchNo()));
                if (boxSnInfo != null) {
                    // Already-scanned serials join the box serials so isAllSerialOk sees both;
                    // this changes the lists held in boxSnMap.
                    if (!CollectionUtil.isEmpty(goodsBean.getSnAndSn2List())) {
                        boxSnInfo.addAll(goodsBean.getSnAndSn2List());
                    }
                    if (!isAllSerialOk(boxSnInfo, goodsBean)) {
                        return null;
                    }
                }
            }
        }
        // Merges box rows by SKU: the first row of each SKU takes the summed box count of the
        // others, written back as text, e.g. 2 and 3 give 5. The input rows are changed, and the
        // output order follows the HashSet.
        List<BoxBean> newBean = new ArrayList<>();
        for (String goods : goodsSet) {
            BoxBean fitBean = null;
            for (BoxBean boxBean : bean) {
                if (goods.equals(boxBean.getSkuId())) {
                    if (fitBean == null) {
                        fitBean = boxBean;
                    }
                    if (!fitBean.equals(boxBean)) {
                        fitBean.setBoxCount(DoubleUtil.doubleAdd(
                                NumberUtil.parseDouble(fitBean.getBoxCount()),
                                NumberUtil.parseDouble(boxBean.getBoxCount())) + "");
                    }
                }
            }
            newBean.add(fitBean);
        }
        // Material boxes and material order rows are left out of the quantity check.
        double sumPickedCount = 0;
        for (BoxBean boxBean : newBean) {
            if (boxBean.getIsMaterial() == 1) {
                continue;
            }
            for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
                if (boxBean.getSkuId().equals(temp.getSkuId())) {
                    if (!"1".equals(temp.getIsMaterial())) {
                        sumPickedCount = DoubleUtil.doubleAdd(sumPickedCount,
                                DoubleUtil.sub(temp.getSellCount(), temp.getPickedCount()));
                    }
                }
            }
            // Remaining quantity is sell minus picked over the SKU's rows; e.g. sell 10 with 7
            // picked leaves 3, so a box of 4 is rejected.
            if (sumPickedCount < NumberUtil.parseDouble(boxBean.getBoxCount())) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                return null;
            }
        }
        return newBean;
    }

    /**
     * 用箱复核时判断能否添加。--拆箱到备货区
     */
    private List<BoxBean> checkBoxGoodsAsUnboxing(List<BoxBean> bean) {
        // Reset on every call; callers read it after this returns.
        boxCountMoreThanGoodsCount = false;
        goodsSet.clear();
        boxMaterialList.clear();
        for (BoxBean boxBean : bean) {
            // Material boxes and boxes without a positive count skip both the match and quantity
            // checks.
            if (NumberUtil.parseDouble(boxBean.getBoxCount()) <= 0 || boxBean.getIsMaterial() == 1) {
                //若为物料,或者箱码数量不大于0，不进行数量的判断和提示
                continue;
            }
            boolean hasSkuMatch = false;
            for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                if (boxBean.getSkuId().equals(goodsBean.getSkuId()) && !"1".equals(goodsBean.getIsMaterial())) {
                    hasSkuMatch = true;
                    //对箱象情况下,判填入的箱码中sn是否使用过，带出的sn与已添加的sn进行对比
                    if (boxBean.getSnInoutList() != null && boxBean.getIsSn() == 1) {
                        for (BoxBean.SnBean sn : boxBean.getSnInoutList()) {
                            if (goodsBean.getSerialList() != null && isSnRepeat(goodsBean, sn.getSn())) {
                                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", sn.getSn() + Util.getString(R.string.common_add_sn_sn_scaned));
                                return null;
                            }
                            boxSnList.add(sn.getSn());
                        }
                        // Serial count plus picked may not exceed sell; e.g. 3 serials with 8 of
                        // 10 picked fails.
                        if (boxBean.getSnInoutList().size() + goodsBean.getPickedCount() > goodsBean.getSellCount()) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                            return null;
                        }
                    }
                }
            }
            if (!hasSkuMatch) {
                if (boxBean.getIsMaterial() == 1) {
                    boxMaterialList.add(boxBean);
                    continue;
                }
                boxMaterialList.clear();
                if (verifyBarcodeIsQuickCode(scanBarcode)) {
                    return null;
                }
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                return null;
            }
        }

        // Here an over-count does not reject the box; it only sets boxCountMoreThanGoodsCount, and
        // the input list is returned unmerged either way.
        for (BoxBean boxBean : bean) {
            if (boxBean.getIsMaterial() == 1 || NumberUtil.parseDouble(boxBean.getBoxCount()) <= 0) {
                //若为物料,或者箱码数量不大于0，不进行数量的判断和提示
                continue;
            }
            for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                if (boxBean.getSkuId().equals(goodsBean.getSkuId())) {
                    if (!"1".equals(goodsBean.getIsMaterial())) {
                        // e.g. a box of 5 with 7 of 10 picked gives 12 > 10, so the flag is set.
                        if (NumberUtil.parseDouble(boxBean.getBoxCount()) + goodsBean.getPickedCount()
                                > goodsBean.getSellCount()) {
                            boxCountMoreThanGoodsCount = true;
                            break;
                        }
                    }
                }
            }
            if (boxCountMoreThanGoodsCount) {
                return bean;
            }
        }
        return bean;
    }


    /**
     * Checks a scanned box against the order. If any SKU in the box has no matching line, the
     * whole box is dropped and the barcode is retried as a unique code or as a batch/material
     * code.
     */
    private void checkBoxBatchGoods(String barcode, List<BoxBean> boxBeanList, String snScanedTime) {
        // Reset here because the field still holds the result of the previous box.
        boxCountMoreThanGoodsCount = false;

        // Batch boxes are keyed by skuId followed by batch number, other boxes by skuId alone, so
        // each batch of one SKU is its own entry. A later box with the same key replaces the
        // earlier one.
        HashMap<String, BoxBean> boxBeanMap = new HashMap<>(16);
        Set<String> boxSkuIdSet = new HashSet<>();
        for (BoxBean boxBean : boxBeanList) {
            // Material boxes and boxes with a count of zero or less are left out entirely.
            if (boxBean.getIsMaterial()!=1) {
                if (NumberUtil.parseDouble(boxBean.getBoxCount())>0) {
                    boxSkuIdSet.add(boxBean.getSkuId());
                    if (boxBean.getIsBatch()==1) {
                        boxBeanMap.put(boxBean.getSkuId()+StringUtil.val(boxBean.getBatchNo()), boxBean);
                    }else {
                        boxBeanMap.put(boxBean.getSkuId(), boxBean);
                    }
                }
            }

        }

        Iterator<String> iterator = boxSkuIdSet.iterator();
        while (iterator.hasNext()) {
            String skuId = iterator.next();
            boolean isBatchGoods = false;
            boolean isSuccess = false;
            // Material order lines are never matched against box contents.
            for (OutStoreGoodsBean.GoodsListBean stockCache : mGoodsList) {
                if("1".equals(stockCache.getIsMaterial())){
                    continue;
                }
                if (skuId.equals(stockCache.getSkuId())) {
                    if ("1".equals(stockCache.getIsBatch())) {
                        isBatchGoods=true;
                        // Batch lines look up the box by their own batch number. Lines of the same
                        // SKU whose batch is not in the box are skipped.
                        BoxBean bean = boxBeanMap.get(skuId+StringUtil.val(stockCache.getBatchNo()));
                        if(bean==null){
                            continue;
                        }else {
                            isSuccess = true;
                            // Example: box count 5, picked 3, sell count 6 gives 8 > 6, so the box
                            // needs confirmation before it is added.
                            if (NumberUtil.parseDouble(bean.getBoxCount()) + stockCache.getPickedCount() > stockCache.getSellCount()) {
                                boxCountMoreThanGoodsCount = true;
                            }
                            // Matched entries are removed, so any entry left at the end is a box
                            // line the order does not cover.
                            boxBeanMap.remove(skuId+StringUtil.val(stockCache.getBatchNo()));
                        }
                    } else {
                        if ("1".equals(stockCache.getIsSn())) {//序列号
                            isSuccess = true;
                            for (BoxBean.SnBean snBean : boxBeanMap.get(skuId).getSnInoutList()) {
                                if (!CollectionUtil.isEmpty(stockCache.getSerialList())) {
                                    // Duplicates are checked only once the line already holds
                                    // serials.
                                    if (isSnRepeat(stockCache, snBean.getSn())) {
                                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", snBean.getSn() + Util.getString(R.string.common_add_sn_sn_scaned));
                                        return;
                                    }
                                }
                                boxSnList.add(snBean.getSn());
                            }

                            // The size counts every SN held in boxSnList, including those from
                            // earlier SKUs in this box.
                            if (((double) boxSnList.size()) + stockCache.getPickedCount() > stockCache.getSellCount()) {
                                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                                return;
                            }

                        } else {
                            BoxBean bean = boxBeanMap.get(skuId);
                            if (bean != null && NumberUtil.parseDouble(bean.getBoxCount()) + stockCache.getPickedCount() > stockCache.getSellCount()) {
                                boxCountMoreThanGoodsCount = true;
                            }
                        }
                        boxBeanMap.remove(skuId);
                        isSuccess = true;
                    }

                }
            }
            // The SKU matched a non-batch line, so move on to the next SKU.
            if(!isBatchGoods && isSuccess){
                continue;
            }

            // No order line has this SKU, so the box is abandoned and the raw barcode is tried
            // another way.
            if(!isBatchGoods && !isSuccess) {
                if (isContainSerizGoods) {
                    //判断是否是唯一码
                    verifySeiz(barcode);
                    return;
                } else {
                    //判断是批次或者辅材
                    isBatchNoOrMaterial(barcode);
                    return;
                }
            }

            // The SKU is a batch item, but none of its box batches matched an order line.
            if (isBatchGoods && !isSuccess){
                if (isContainSerizGoods) {
                    //判断是否是唯一码
                    verifySeiz(barcode);
                    return;
                } else {
                    //判断是批次或者辅材
                    isBatchNoOrMaterial(barcode);
                    return;
                }
            }

        }

        // Leftover box entries count as over-quantity.
        if (boxBeanMap.size() > 0) {
            boxCountMoreThanGoodsCount = true;
        }
        // Boxes with serials go through serial validation. Otherwise the box is added directly, or
        // after a confirmation when it is over-quantity.
        if (!CollectionUtil.isEmpty(boxSnList)) {
            validSnList(barcode, boxSnList, boxBeanList, true, snScanedTime);
        } else {
            //填加数据
            if (boxCountMoreThanGoodsCount) {
                // Cancelling leaves the order unchanged and only shows the failure toast.
                DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_unpacking_or_not_promote), Util.getString(R.string.location_ok),
                        v -> addBoxBatchGoods(barcode, boxBeanList, snScanedTime),
                        Util.getString(R.string.location_cancle), v -> ToastUtil.toastFail(Util.getString(R.string.location_box_count_more_error)));
            } else {
                addBoxBatchGoods(barcode, boxBeanList, snScanedTime);
            }

        }

    }


    /**
     * 验证唯一码
     */
    private void verifySeiz(final String code) {
        List<String> systemNoList = new ArrayList<>();
        // If no system number can be cut from the code, or unique codes are not allowed for this
        // scan, the code is checked as a batch or material instead.
        String systemNo = InterceptUtil.interceptSnBarcode(code);
        if (!TextUtils.isEmpty(systemNo) && OutStockBarcodeTypeCache.codeCanScanByType("唯一码", scanedCodeTypeList)) {
            systemNoList.add(systemNo);
        } else {
            isBatchNoOrMaterial(systemNo);
            return;
        }

        // The order is read once, so the null check and the request use the same one.
        OutStoreGoodsBean mOrder = this.mOrder;
        if (mOrder==null)return;
        getView().showProgress(true);
        // 校验序列号发送网络请求
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(systemNoList, mOrder.getOwnerId(), mOrder.getWarehouseId(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> dfResult) {
                // The view may already be detached when the response arrives.
                if(null==getView()){
                    return;
                }
                if (dfResult.getCode() != 200) {
                    // Code 500 means the serial does not exist, so the code falls back to the
                    // batch/material check instead of raising an error.
                    if(dfResult.getCode()==500){// 序列码不存在
                        isBatchNoOrMaterial(systemNo);
                        return;
                    }
                    ToastUtil.toastFail(dfResult.getMsg(),dfResult.getResult().getContextId(),dfResult.getSubCode());
                    return;
                }
                List<SerizDetailBean> list = dfResult.getResult().getData();
                if (CollectionUtil.isEmpty(list)) {
                    isBatchNoOrMaterial(systemNo);
                    return;
                }
                // The scan time is derived from the response contextId and later stored as the
                // serial's entry time.
                verifySerialIsExist(list, systemNo, TimeUtil.contextIdToTime(dfResult.getResult().getContextId()));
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
                if(null==getView()) return;
                getView().showProgress(false);
            }
        });
    }


    /**
     * Applies a verified unique code to the first SN order line that accepts it. If no line
     * accepts it, the code is checked as a batch or material.
     */
    private void verifySerialIsExist(List<SerizDetailBean> list, String systemNo, String snScanedTime) {
        if (!CollectionUtil.isEmpty(list)) {
            // Only the first result is used.
            SerizDetailBean bean = list.get(0);
            // With both flags set, a serial whose residual quantity is not 1 cannot go out. With
            // no SKU it is treated as an unknown code; otherwise it is reported as already
            // shipped.
            if (unExistSeriaUnCheckOut && judgeSerialType.contains("2")) {//可以出库的状态
                if (NumberUtil.parseFloat(bean.getResidualQuantity()) != 1) {//剩余数量不为1
                    if (TextUtils.isEmpty(bean.getSkuId()) || NumberUtil.parseDouble(bean.getSkuId()) == 0) {//sku为空（都不存在
                        isBatchNoOrMaterial(systemNo);
                    } else {//sku不为空 不存在 （已出库
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.common_add_serial_serial_no) + bean.getSerialNo() + Util.getString(R.string.common_add_serial_serial_out));
                    }
                    return;
                }
            }

            // A locked status of 1 blocks the serial from outbound.
            if (bean.getLockedStatus() == 1) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", bean.getSerialNo() + Util.getString(R.string.common_serial_prohibited_out_of_stock));
                return;
            }

            for (int i = 0; i < mGoodsList.size(); i++) {
                OutStoreGoodsBean.GoodsListBean temp = mGoodsList.get(i);

                // The line must have the same SKU, and its warehouse must match the order or the
                // serial must have no warehouse. Only the first such line is tried.
                if("1".equals(temp.getIsSn()) && StringUtil.val(temp.getSkuId()).equals(bean.getSkuId()) && (mOrder.getWarehouseId().equals(bean.getWarehouseId()) || TextUtils.isEmpty(bean.getWarehouseId()))) {
                    // Lines that are both batch and SN are handled by singleVerifySnAndBatch.
                    if("1".equals(temp.getIsSn()) &&"1".equals(temp.getIsBatch())){//批次+sn
                        singleVerifySnAndBatch(bean, snScanedTime);
                        return;
                    }
                    List<String> sSerialList = temp.getSerialList();
                    List<String> model = temp.getCurrentSnList();

                    // A match on the scanned code, serialNo or serialNo2, ignoring case, counts as
                    // already scanned.
                    boolean isSerial = StringUtil.containsIgnoreCase(sSerialList,systemNo) || StringUtil.containsIgnoreCase(sSerialList,bean.getSerialNo()) || StringUtil.containsIgnoreCase(sSerialList,bean.getSerialNo2());
                    if(isSerial){
                        ExceptionUtil.showException(getView().getActivity(),"OUTBOUND_EXAMINE",Util.getString(R.string.location_goods_serial_exist));
                        return;
                    }

                    // Uses exact equality: a line whose picked count equals its sell count is
                    // complete.
                    if(temp.getSellCount() == temp.getPickedCount()){
                        ExceptionUtil.showException(getView().getActivity(),"OUTBOUND_EXAMINE",Util.getString(R.string.location_goods_picked_complete));
                        return;
                    }

                    // Status 1 returns here without a message; status 2 means the location does
                    // not match.
                    int status = serialPositionIsOk(temp,bean.getPositionsId(),null);
                    if(status==1){
                        return;
                    }else if(status == 2){
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！", bean.getSerialNo()));
                        return;
                    }

                    if(sSerialList == null || sSerialList.size() == 0){
                        sSerialList = new ArrayList<>();
                    }
                    if(model == null || sSerialList.size() == 0){
                        model = new ArrayList<>();
                    }

                    List<SerialAndSerial2Bean> snAndSnList;
                    if(temp.getSnAndSn2List() ==null){
                        snAndSnList = new ArrayList<>();
                    }else {
                        snAndSnList = temp.getSnAndSn2List();
                    }
                    temp.setLastDeal(true);
                    // Each unique code adds exactly one to the picked count.
                    temp.setPickedCount(DoubleUtil.doubleAdd(temp.getPickedCount(), 1));
                    sSerialList.add(systemNo);
                    model.add(systemNo);
                    SerialAndSerial2Bean bean1 = new SerialAndSerial2Bean(bean.getSkuId(), bean.getSerialNo(),
                            bean.getSerialNo2(), bean.getBatchNo(), bean.getPositionsId());
                    bean1.setEntryTime(snScanedTime);
                    snAndSnList.add(bean1);
                    temp.setSerialList(sSerialList);
                    temp.setSnAndSn2List(snAndSnList);
                    // The current picked count mirrors the line's total picked count.
                    temp.setCurrentPickedCount(temp.getPickedCount());
                    temp.setCurrentSnList(model);
                    index=i;
                    temp.setScanBarcoded(true);
                    refreshData(true);
                    return;
                }
            }
        }
        // No order line accepted the serial.
        isBatchNoOrMaterial(systemNo);
    }


    /**
     * Handles a code as packaging material when that scan type is allowed. Otherwise it is checked
     * as a trace-source code, or reported as not found.
     */
    private void verifyMaterials(final String systemNo) {
        if (null==mOrder)return;
        if (OutStockBarcodeTypeCache.codeCanScanByType("包材", scanedCodeTypeList)) {
            model.getGoodsDetail(systemNo, mOrder.getWarehouseId(), "1", new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<ReceiveGoods>> dfResult) {
                    if (null==getView())return;
                    if (dfResult.getCode() != 200) {
                        if (verifyBarcodeIsQuickCode(systemNo))return;
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                        return;
                    }
                    List<ReceiveGoods> list = dfResult.getResult().getData();
                    if (list != null && list.size() > 0) {
                        //选取订单中的货品
                        //如果选取不到，则可以选择三方/自营
                        ReceiveGoods goods = null;
                        for (ReceiveGoods receiveGoods : list) {
                            // Prefers goods of the order's owner, then the first self-operated
                            // item (ownerType 0). If neither is found, the scan fails.
                            if (receiveGoods.getOwnerId().equals(mOrder.getOwnerId())) {
                                goods = receiveGoods;
                                break;
                            }
                        }
                        if (goods == null) {
                            for (ReceiveGoods temp : list) {
                                if (temp.getOwnerType() == 0) {//是否选择自营，选择了则取自营货品
                                    goods = temp;
                                    break;
                                }
                            }
                        }

                        if (goods == null) {
                            ToastUtil.toastFail(ResponseUtil.error(R.string.common_material_owner_error, dfResult));
                            return;
                        }
                        // 如果选择包材发送搜索请求
                        if (goods.getGoodsAttr() == 4) {
                            // Package goods go to the package lookup instead of adding a material
                            // line.
                            if (goods.getIsPackageInfo() == 1) {
                                //套装搜索
                                getPackageSkuDetail(goods.getGoodsId(), true, null );
                                return;
                            }
                            List<OutStoreGoodsBean.GoodsListBean> noMaterials = new ArrayList<>();
                            // An existing material line with the same SKU gets one more pick.
                            // Other material lines are collected in case they are replaced.
                            for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
                                if ("1".equals(temp.getIsMaterial())) {
                                    if (temp.getSkuId().equals(goods.getSkuId())) {
                                        //进行验货
                                        temp.setPickedCount(DoubleUtil.doubleAdd(temp.getPickedCount(),1));
                                        temp.setScanBarcoded(true);
                                        simpleAdapter.notifyItemChanged(mGoodsList.indexOf(temp));
                                        Util.playSuccess();
                                        //绑定包材商品视窗
                                        checkPmStock(temp);
                                        return;
                                    }else {
                                        noMaterials.add(temp);
                                    }
                                }
                            }

                            // With both settings on, the newly scanned material replaces the other
                            // material lines.
                            if(settingBean.isRegisterMaterials() && settingBean.isReplaceMaterials() && noMaterials.size()>0){
                                mGoodsList.removeAll(noMaterials);
                            }

                            Util.playSuccess();
                            OutStoreGoodsBean.GoodsListBean materialGood = new OutStoreGoodsBean.GoodsListBean();
                            materialGood.setIsMaterial("1");
                            materialGood.setGoodsName(goods.getGoodsName());
                            materialGood.setSkuName(goods.getSkuName());
                            materialGood.setUnit(goods.getUnitName());
                            materialGood.setSkuId(goods.getSkuId());
                            materialGood.setOrderId(orderId);
                            materialGood.setGoodsNo(goods.getGoodsNo());
                            materialGood.setMainBarcode(goods.getMainBarcode());
                            // Only the first of the comma-separated SKU barcodes is kept.
                            materialGood.setSkuBarcode(TextUtils.isEmpty(goods.getSkuBarcode()) ? "" : goods.getSkuBarcode().split(",")[0]);
                            materialGood.setPickedCount(1);
                            materialGood.setOwnerId(goods.getOwnerId());
                            materialGood.setIsPackageInfo(0);
                            materialGood.setGoodsId(goods.getGoodsId());
                            // The new material line goes to the top, and the list scrolls to
                            // position 0.
                            mGoodsList.add(0, materialGood);
                            index = mGoodsList.size() - 1;
                            materialGood.setScanBarcoded(true);
                            simpleAdapter.notifyDataSetChanged();
                            getView().getList().smoothScrollToPosition(0);

                            //绑定包材商品视窗
                            checkPmStock(materialGood);
                        } else {
                            //从订单列表中选取套装
                            //1.套装（显示提示框
                            //2.单品
                            if (goods.getIsPackageInfo() == 1) {
                                getPackageSkuDetail(goods.getGoodsId(), false, null);
                            } else {
                                if (verifyBarcodeIsQuickCode(systemNo))return;
                                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                            }
                        }
                    } else {
                        if (verifyBarcodeIsQuickCode(systemNo))return;
                        // Items already shipped may be traced only when the flag is off and
                        // trace-source codes are enabled.
                        if (unExistSeriaUnCheckOut || !GrayScaleCache.isTraceSourceCode()) {//不能拿出已出库的商品
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                        } else {
                            checkSerialNo(systemNo);
                        }

                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    if(null==getView())return;
                    if (!TextUtils.isEmpty(msg)) {
                        PrintUtil.toastMakeText(msg);
                    }
                    Util.playFail();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    if (null==getView())return;
                    getView().showProgress(false);
                }
            });
        }else if (!unExistSeriaUnCheckOut && GrayScaleCache.isTraceSourceCode() && OutStockBarcodeTypeCache.codeCanScanByType("唯一码", scanedCodeTypeList)) {
            //进行溯源码的校验
            checkSerialNo(systemNo);
        } else {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
        }
    }



    /**
     * Turns a scanned barcode into package contents. With isMaterial the scan registers packing
     * materials; a non-null materials list is the open material dialog's data and is edited in
     * place instead of mGoodsList.
     */
    private void getPackageSkuDetail(String barcode, final boolean isMaterial, final List<OutStoreGoodsBean.GoodsListBean> materials) {
        getView().showProgress(true);
        CommonModel.getPackageSkuDetail(barcode, new DFHttpCallBack<DFResponse<List<PackageGoodsBean>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<PackageGoodsBean>> response) {
                // The response can arrive after the view is detached; nothing is touched then.
                if (getView() == null) {
                    return;
                }
                // A 200 code with an empty list is treated as a failure and shows the response's
                // error text.
                if (response.getCode() == 200 && !CollectionUtil.isEmpty(response.getResult().getData())) {
                    List<PackageGoodsBean> packageGoodsBeanList = response.getResult().getData();
                    //注册包材
                    if (isMaterial) {
                        //注册包材多次扫码，物料所有人验证必须保持一致
                        if (packageGoodsBeanList.get(0).getOwnerType() != 0 && mOrder != null && !packageGoodsBeanList.get(0).getOwnerId().equals(mOrder.getOwnerId())) {
                            ToastUtil.toastFail(Util.getString(R.string.common_material_owner_error));
                            return;
                        }
                        List<OutStoreGoodsBean.GoodsListBean> fixPackMaterialBeans = new ArrayList<>();
                        for (PackageGoodsBean bean : packageGoodsBeanList) {
                            OutStoreGoodsBean.GoodsListBean fixPackMaterialBean = new OutStoreGoodsBean.GoodsListBean();
                            fixPackMaterialBean.setIsMaterial("1");
                            fixPackMaterialBean.setGoodsName(bean.getGoodsName());
                            fixPackMaterialBean.setSkuName(bean.getSkuProperitesName());
                            fixPackMaterialBean.setUnit(bean.getUnitName());
                            fixPackMaterialBean.setSkuId(bean.getSkuId());
                            fixPackMaterialBean.setOrderId(orderId);
                            fixPackMaterialBean.setGoodsNo(bean.getGoodsNo());
                            // Only the first of several comma-separated barcodes is kept; "A,B"
                            // becomes "A".
                            fixPackMaterialBean.setSkuBarcode(TextUtils.isEmpty(bean.getSkuBarcode()) ? "" : (bean.getSkuBarcode().split(",")[0]));
                            fixPackMaterialBean.setPickedCount(NumberUtil.parseDouble(bean.getGoodsAmount()));
                            fixPackMaterialBean.setMainBarcode(bean.getMainBarcode());
                            fixPackMaterialBean.setIsPackageInfo(0);//物料
                            fixPackMaterialBean.setGoodsId(bean.getGoodsId());
                            fixPackMaterialBeans.add(fixPackMaterialBean);

                        }
                        //包材弹窗情况
                        if (materials != null) {
                            // Replace mode: if the scan has the same SKUs as the dialog, counts
                            // are added; otherwise the dialog list is replaced by this scan.
                            if (settingBean.isReplaceMaterials()) {
                                if (oldMaterialEquesNewMaterial(materials, fixPackMaterialBeans)) {//物料信息没有变化，只变化数量
                                    for (OutStoreGoodsBean.GoodsListBean goodsListBean : materials) {
                                        for (OutStoreGoodsBean.GoodsListBean fixPackMaterialBean : fixPackMaterialBeans) {
                                            if (goodsListBean.getSkuId().equals(fixPackMaterialBean.getSkuId())) {
                                                goodsListBean.setPickedCount(DoubleUtil.doubleAdd(goodsListBean.getPickedCount(), fixPackMaterialBean.getPickedCount()));
                                                break;
                                            }
                                        }
                                    }
                                    materialListDialog.getGoodsAdapter().notifyDataSetChanged();
                                } else {
                                    materialListDialog.getGoodsAdapter().getData().clear();
                                    materialListDialog.setData(fixPackMaterialBeans);
                                }
                            } else {
                                //已扫的数量叠加
                                for (OutStoreGoodsBean.GoodsListBean fixPackMaterialBean : fixPackMaterialBeans) {
                                    boolean isExist = false;
                                    for (OutStoreGoodsBean.GoodsListBean goodsListBean : materials) {
                                        if (fixPackMaterialBean.getSkuId().equals(goodsListBean.getSkuId())) {
                                            goodsListBean.setPickedCount(DoubleUtil.doubleAdd(goodsListBean.getPickedCount(), fixPackMaterialBean.getPickedCount()));
                                            isExist = true;
                                            break;
                                        }
                                    }
                                    if (!isExist) {
                                        materials.add(fixPackMaterialBean);
                                    }
                                }
                                materialListDialog.getGoodsAdapter().notifyDataSetChanged();
                            }
                        } else {
                            //判断材料登记是否开启
                            //登记开启、覆盖登记
                            if (settingBean.isRegisterMaterials() && settingBean.isReplaceMaterials()) {
                                // Only rows flagged isMaterial "1" count as registered materials;
                                // goods rows are never replaced here.
                                List<OutStoreGoodsBean.GoodsListBean> oldMaterials = new ArrayList<>();
                                for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                                    if ("1".equals(bean.getIsMaterial())) {
                                        oldMaterials.add(bean);
                                    }
                                }
                                if (oldMaterialEquesNewMaterial(oldMaterials, fixPackMaterialBeans)) {//物料信息没有变化，只变化数量
                                    for (OutStoreGoodsBean.GoodsListBean bean : oldMaterials) {
                                        for (OutStoreGoodsBean.GoodsListBean fixPackMaterialBean : fixPackMaterialBeans) {
                                            if (bean.getSkuId().equals(fixPackMaterialBean.getSkuId())) {
                                                bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), fixPackMaterialBean.getPickedCount()));
                                                break;
                                            }
                                        }
                                    }
                                    checkPmStock(oldMaterials);
                                } else {//物料信息有变化，替换原有包材
                                    // The previous material rows are dropped before the new ones
                                    // are added, so only the latest scan's materials remain.
                                    if (oldMaterials.size() > 0) {
                                        mGoodsList.removeAll(oldMaterials);
                                    }
                                    mGoodsList.addAll(fixPackMaterialBeans);
                                    checkPmStock(fixPackMaterialBeans);
                                }
                            } else {
                                //材料登记开启、叠加登记 ｜ 未开启材料登记
                                List<OutStoreGoodsBean.GoodsListBean> mNewList = new ArrayList<>();//新增列表
                                // mOldList ends up holding every row touched by this scan, updated
                                // or new, and only those rows are passed to checkPmStock.
                                List<OutStoreGoodsBean.GoodsListBean> mOldList = new ArrayList<>();//更新了数量的列表，校验要展示
                                for (OutStoreGoodsBean.GoodsListBean fixPackMaterialBean : fixPackMaterialBeans) {
                                    boolean isExist = false;
                                    for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                                        if ("1".equals(goodsListBean.getIsMaterial())
                                                && goodsListBean.getSkuId().equals(fixPackMaterialBean.getSkuId())) {
                                            goodsListBean.setPickedCount(DoubleUtil.doubleAdd(goodsListBean.getPickedCount(), fixPackMaterialBean.getPickedCount()));
                                            mOldList.add(goodsListBean);
                                            isExist = true;
                                            break;
                                        }
                                    }
                                    if (!isExist) {
                                        mNewList.add(fixPackMaterialBean);
                                    }
                                }
                                if (mNewList.size() > 0) {
                                    //部分包材新增，部分包材叠加
                                    mGoodsList.addAll(mNewList);
                                    mOldList.addAll(mNewList);
                                }
                                checkPmStock(mOldList);
                            }
                            simpleAdapter.notifyDataSetChanged();
                        }
                        // Material scans return here, so they never reach goods distribution or
                        // auto confirm.
                        Util.playSuccess();
                        return;
                    }

                    OutStoreGoodsBean.GoodsListBean scanGoodsBean = null; // 应该需要显示的商品， 置顶显示

                    // Verification runs before any count changes, so a package with any SKU that
                    // can't be fully covered leaves every row untouched.
                    if (!verifyPackageGoodsIsExsit(packageGoodsBeanList)) {
                        return;
                    }
                    double quickAmount;
                    List<OutStoreGoodsBean.GoodsListBean> skuList;
                    boolean isFind;
                    // For each package SKU, the amount fills that SKU's unfinished rows in order,
                    // and any overflow carries to the next row. Example: rows sell 3/picked 2 and
                    // sell 5/picked 0, amount 3: the first row becomes 3, the remaining 2 goes to
                    // the second row.
                    for (PackageGoodsBean packageGoodsBean : packageGoodsBeanList) {
                        for (String sku : goodsSet) {
                            skuList = goodsListMap.get(sku);
                            isFind = false;
                            if (packageGoodsBean.getSkuId().equals(sku)
                                    && !CollectionUtil.isEmpty(skuList)) {
                                quickAmount = NumberUtil.parseDouble(packageGoodsBean.getGoodsAmount());
                                for (OutStoreGoodsBean.GoodsListBean goodsBean : skuList) {

                                    // The test is strictly greater, so a row filled exactly to its
                                    // sell count ends the search as found.
                                    if (DoubleUtil.doubleAdd(quickAmount, goodsBean.getPickedCount()) > goodsBean.getSellCount()) {
                                        // 如果添加了仍然不能满足拣货需求，就继续循环，剩余数量给下一个商品
                                        quickAmount = DoubleUtil.doubleAdd(quickAmount, goodsBean.getPickedCount());
                                        quickAmount = DoubleUtil.sub(quickAmount, goodsBean.getSellCount());
                                        goodsBean.setPickedCount(goodsBean.getSellCount());
                                    } else {
                                        goodsBean.setPickedCount(DoubleUtil.doubleAdd(quickAmount, goodsBean.getPickedCount()));
                                        isFind = true;
                                        // Only the row that took the last of the amount is moved
                                        // to the top; with several package SKUs, the last one
                                        // found wins.
                                        scanGoodsBean = goodsBean;
                                        break;
                                    }

                                }
                            }
                            // 拣货满足， 就跳出循环
                            if (isFind) {
                                break;
                            }

                        }
                    }

                    Util.playSuccess();

                    if (scanGoodsBean != null) {
                        // Moving the row to index 0 and scrolling there keeps the row just picked
                        // in view.
                        mGoodsList.remove(scanGoodsBean);
                        mGoodsList.add(0, scanGoodsBean);
                    }
                    simpleAdapter.notifyDataSetChanged();
                    getView().getList().smoothScrollToPosition(0); // 滚动到第一个位置

                    // Every goods scan may confirm the order, so the last scan that completes
                    // picking confirms without another action.
                    checkAndComfirm();
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                // Progress is hidden here instead of in onSuccess, so it is also hidden when the
                // response is not 200.
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null) {
                    return;
                }
                // A null message shows no toast, but the fail sound still plays.
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    //旧包材是否等于新包材，返回结果决定包材登记的显示
    private boolean oldMaterialEquesNewMaterial(List<OutStoreGoodsBean.GoodsListBean> oldGoodsList, List<OutStoreGoodsBean.GoodsListBean> newGoodsList) {
        // Two empty lists have equal sizes but the loop never runs, so the result is false.
        // Membership is checked one way: every old skuId must appear among the new ones.
        if (oldGoodsList.size() != newGoodsList.size()) {
            return false;
        } else {
            boolean isEqual = false;
            for (OutStoreGoodsBean.GoodsListBean oldGoodsListBean : oldGoodsList) {
                for (OutStoreGoodsBean.GoodsListBean newGoodsListBean : newGoodsList) {
                    if (oldGoodsListBean.getSkuId().equals(newGoodsListBean.getSkuId())) {
                        isEqual = true;
                        break;
                    } else {
                        isEqual = false;
                    }
                }

                if (!isEqual) {
                    break;
                }
            }
            return isEqual;
        }
    }

    /**
     * Rebuilds goodsSet and goodsListMap from mGoodsList on every call; the distribution loop in
     * onSuccess reads these same collections right after, so they must not change in between.
     */
    private boolean verifyPackageGoodsIsExsit(List<PackageGoodsBean> packageGoodsBeans) {
        goodsSet.clear();
        goodsListMap.clear();

        for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
            goodsSet.add(goodsListBean.getSkuId());
        }

        for (String sku : goodsSet) {
            List<OutStoreGoodsBean.GoodsListBean> skuList = new ArrayList<>();
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                if (sku.equals(goodsListBean.getSkuId())
                        && goodsListBean.getSellCount() != goodsListBean.getPickedCount()) {
                    skuList.add(goodsListBean);
                }
            }
            goodsListMap.put(sku, skuList);
        }

        // 判断套装中的是否在单品中
        for (PackageGoodsBean packageGoodsBean : packageGoodsBeans) {
            boolean isExsit = false;
            for (String sku : goodsSet) {
                List<OutStoreGoodsBean.GoodsListBean> skuList = goodsListMap.get(sku);
                if (packageGoodsBean.getSkuId().equals(sku)
                        && !CollectionUtil.isEmpty(skuList)) {
                    // 根据skuId判断， 拿出套装中数得到， 然后判断单品满不满足它的拣货数量
                    double quickAmount = 0.0;
                    // Remaining need is the sum of sellCount minus pickedCount. Example: 3-2 plus
                    // 5-0 gives 6, so a package amount of 6 passes and 7 fails.
                    for (OutStoreGoodsBean.GoodsListBean goodsBean : skuList) {
                        // 遍历出来数量，最后看看满不满足拣货数
                        quickAmount = DoubleUtil.doubleAdd(quickAmount,
                                DoubleUtil.sub(goodsBean.getSellCount(), goodsBean.getPickedCount()));
                    }

                    if (quickAmount >= NumberUtil.parseDouble(packageGoodsBean.getGoodsAmount())) {
                        isExsit = true;
                    }

                }
            }

            // A single uncovered package SKU fails the whole scan.
            if (!isExsit) {

                // When verifyBarcodeIsQuickCode accepts scanBarcode, this returns false without
                // showing the exception dialog.
                if (verifyBarcodeIsQuickCode(scanBarcode)) {
                    // 只有套装码的情况下， 如果获取的拣货商品不匹配 直接返回false
                    return false;
                }

                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                return false;
            }

        }

        return true;
    }


    private void checkAndComfirm() {
        // 判断是否完全拣货， 完全拣货， 自动确认。
        if (reCaculateData()) {
            confirmOrder(1, 1);
        }
    }


    private void getOrderInfo(final String orderNo) {
        getOrderInfo(orderNo, false);
    }

    private void getOrderInfo(final String number, final boolean isRefreshData) {
        getView().showProgress(true);
        model.getOrderInfo(number, new DFHttpCallBack<DFResponse<OutStoreGoodsBean>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<OutStoreGoodsBean> response) {
                if (getView() == null) {
                    return;
                }
                // Print settings are read again on each order load, so a settings change applies
                // to the next order.
                printAuto = settingBean.isAutoPrint();
                printOpp = settingBean.getPrintOpp();
                // Flags are reset on every load, including failed ones, so they never carry over
                // from a previous order.
                isContainSerizGoods = false;
                isContainGift = false;
                isContainBatchGoods = false;
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    stockManagerClose = false;
                    getView().getLayoutProgress().setVisibility(View.VISIBLE);
                    List<OutStoreGoodsBean.GoodsListBean> list = response.getResult().getData().getGoodsList();
                    // An order with no goods rows only shows a toast and loads nothing.
                    if (list.isEmpty()) {
                        ToastUtil.toastFail(Util.getString(R.string.location__order_no_goods_data_promote), response.getResult().getContextId());
                    } else {
                        if (response.getResult().getData().getOrderInfoUpdateResponse() != null) {
                            AddrAndLogsticBean addrAndLogsticBean = response.getResult().getData().getOrderInfoUpdateResponse();
                            if (addrAndLogsticBean.isAddressAndLogisticUpdate()
                                    || addrAndLogsticBean.isLogisticUpdate()) {
                                // An address or logistics change stops loading here; further
                                // handling goes through the prompt, and dealData is not called.
                                showAddrOrLogsticUpdatePromote(addrAndLogsticBean, number, isRefreshData, response, response.getResult().getData().getOrderId());
                                Util.playFail();
                                return;
                            }
                        }
                        // With materials shown, dealData runs only after the recommended-material
                        // request completes.
                        if (!isShowMaterials) {
                            dealData(number, isRefreshData, response);
                        } else {
                            getOrderRecommondMaterials(response.getResult().getData().getOrderId(), number, isRefreshData, response, true);
                        }
                    }
                } else if (response.getCode() == 500) {

                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", ResponseUtil.error(response));

                    // Speech plays only when enabled; each known subCode maps to one spoken
                    // status, and any other code speaks nothing.
                    if (TtsSetCache.getOpenSpeech()) {
                        String code = response.getSubCode();
                        if ("0051610022".equals(code)) {
                            DFSpeeckUtil.speeck("不存在");
                        } else if ("00512100193".equals(code)) {
                            DFSpeeckUtil.speeck("待作业");
                        } else if ("00512100191".equals(code)) {
                            DFSpeeckUtil.speeck("已取消");
                        } else if ("00512100192".equals(code)) {
                            DFSpeeckUtil.speeck("已完成");
                        } else if ("0051210004".equals(code)) {
                            DFSpeeckUtil.speeck("冻结");
                        } else if ("00520100188".equals(code)) {
                            DFSpeeckUtil.speeck("异常发货单");
                        } else if ("00515100183".equals(code)) {
                            // 已验货
                            DFSpeeckUtil.speeck("已验货");
                        }
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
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

    //获取订单推荐包材
    private void getOrderRecommondMaterials(String orderId, String orderNo, boolean isRefreshData,
                                            DFResponse<OutStoreGoodsBean> response, boolean showMaterials) {
        // In onComplete below, response is this method's order response parameter, not the
        // recommended-material response of onSuccess, so dealData always receives the order data.
        getView().showProgress(true);
        model.getRecommondMaterials(orderId, new DFHttpCallBack<DFResponse<RecommondMaterial>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<RecommondMaterial> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    // recommondMaterial is replaced on every 200 response and read again in
                    // onComplete.
                    recommondMaterial = response.getResult().getData();
                    StringBuilder stringBuilder = new StringBuilder();
                    // One line per material, as count x name; the trailing newline is removed.
                    // Example: "2 x Box" and "1 x Tape" on two lines.
                    if (recommondMaterial.getPackMaterialList() != null) {
                        for (RecommondMaterial.MaterialBean bean : recommondMaterial.getPackMaterialList()) {
                            stringBuilder.append(CountUtil.countToStr(bean.getSkuCount()));
                            stringBuilder.append(" x ");
                            stringBuilder.append(StringUtil.val(bean.getGoodsName()));
                            stringBuilder.append("\n");
                        }
                    }
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    getView().getMaterials().setText(stringBuilder.toString());
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                if (showMaterials) {
                    dealData(orderNo, isRefreshData, response);
                } else {
                    //推荐成功时转换推荐包材
                    if (recommondMaterial != null && recommondMaterial.getRecommendSuccess() == 1) {
                        materialBeanToGoodsBean();
                    }
                    //引用推荐包材登记时直接加入商品列表
                    if (isShowMaterials && "引用推荐包材登记".equals(settingBean.getMaterialsApply())) {
                        if (recommondMaterial != null && materialGoodsList != null) {
                            mGoodsList.addAll(materialGoodsList);
                            simpleAdapter.notifyDataSetChanged();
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
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * Orders rows by goodsSeq ascending. Used only when showing goods numbers is enabled.
     */
    public static class ComparatorSort implements Comparator<OutStoreGoodsBean.GoodsListBean> {

        @Override
        public int compare(OutStoreGoodsBean.GoodsListBean o1, OutStoreGoodsBean.GoodsListBean o2) {
            if (o1.getGoodsSeq() > o2.getGoodsSeq()) {
                return 1;
            }
            if (o1.getGoodsSeq() < o2.getGoodsSeq()) {
                return -1;
            }
            return 0;
        }
    }


    /**
     * 查询商品序列号是否在订单中存在
     */
    private void checkSerialNo(final String result) {
        // Local duplicate check before any network call. Only SN rows that already hold a serial
        // list are searched.
        for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
            if ("1".equals(temp.getIsSn()) && temp.getSerialList() != null) {
                if (isSnRepeat(temp, result)) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                            result + Util.getString(R.string.common_add_sn_sn_scaned));
                    return;
                }
            }
        }
        getView().showProgress(true);
        CommonPresenter.checkSerialNo(getView().getActivity(), result, mOrder.getOwnerId(), mOrder.getWarehouseId(), new CallBack<List<CheckSerialBean>>() {
            @Override
            public void onSuccess(List<CheckSerialBean> checkSerialBeans) {
                getView().showProgress(false);
                if (CollectionUtil.isEmpty(checkSerialBeans)) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                    return;
                }
                List<OutStoreGoodsBean.GoodsListBean> list = new ArrayList<>();
                CheckSerialBean temp = checkSerialBeans.get(0);
                if (!isExistSkuIdInList(temp, result, list, checkSerialBeans)) {
                    return;
                }
                // Several results for one serial means several batches. The user picks one, and it
                // goes through the same batch check.
                if (checkSerialBeans.size() == 1) {
                    verifyBatchNoIsInOrder(temp, result);
                } else {
                    DialogUtil.showBatch(getView().getActivity(), checkSerialBeans, (adapter, view, position) -> {
                        CheckSerialBean checkSerialBean = checkSerialBeans.get(position);
                        verifyBatchNoIsInOrder(checkSerialBean, result);
                    });
                }
            }

            /**
             * 校验SKU是否在订单中且仍可验货；库存精确时直接处理，返回false表示无需继续
             */
            private boolean isExistSkuIdInList(CheckSerialBean temp, String result, List<OutStoreGoodsBean.GoodsListBean> list, List<CheckSerialBean> checkSerialBeans) {
                boolean isExist = false;
                boolean hasCanScan = false;
                for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                    if (temp.getSkuId().equals(bean.getSkuId())) {
                        isExist = true;
                        // isExist stays true for fully picked rows, so the two error messages
                        // below tell "not in order" apart from "already picked complete".
                        if (bean.getPickedCount() < bean.getSellCount()) {
                            hasCanScan = true;
                            break;
                        }
                    }
                }
                if (!isExist) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                    return false;
                }
                if (!hasCanScan) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
                    return false;
                }
                // With accurate stock, batches are never switched. The serial is only accepted on
                // an SN row whose batch matches one of the batches returned for that serial and
                // that has room for one more. Every path here returns false, so
                // verifyBatchNoIsInOrder is never reached.
                if (isStoreAccurate) {
                    for (OutStoreGoodsBean.GoodsListBean goodBean : mGoodsList) {
                        if ("1".equals(goodBean.getIsSn())) {
                            if (goodBean.getSkuId().equals(temp.getSkuId())) {
                                if (goodBean.getPickedCount() + 1 <= goodBean.getSellCount()) {
                                    for (CheckSerialBean serialBean : checkSerialBeans) {
                                        if (StringUtil.val(goodBean.getBatchNo()).equalsIgnoreCase(StringUtil.val(serialBean.getBatchNo()))) {
                                            list.add(goodBean);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (!CollectionUtil.isEmpty(list)) {
                        if (list.size() == 1) {
                            addTraceSourceCode(list.get(0), result, true);
                        } else {
                            DialogUtil.showBatch(getView().getActivity(), list, (adapter, view, position) -> {
                                OutStoreGoodsBean.GoodsListBean goodBean = list.get(position);
                                addTraceSourceCode(goodBean, result, true);
                            });
                        }
                    } else {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
                    }
                    return false;
                }
                return true;
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
                getView().showProgress(false);
                // A failed lookup shows the same message as a lookup that returns nothing.
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
            }
        });
    }

    /**
     * 将扫码的序列号添加到订单商品中
     *
     * @param temp
     * @param checkSerial
     * @param isAddPickCount
     */
    private void addTraceSourceCode(OutStoreGoodsBean.GoodsListBean temp, String checkSerial, boolean isAddPickCount) {
        {
            // Each of the three serial lists is created when missing and written back, so the row
            // always ends up holding them.
            List<String> list;
            if (temp.getSerialList() != null) {
                list = temp.getSerialList();
            } else {
                list = new ArrayList<>();
            }
            List<String> scanList;
            if (temp.getCurrentSnList() != null){
                scanList = temp.getCurrentSnList();
            }else {
                scanList = new ArrayList<>();
            }
            List<SerialAndSerial2Bean> serialAndSerial2Beans;
            if (temp.getSnAndSn2List() != null) {
                serialAndSerial2Beans = temp.getSnAndSn2List();
            } else {
                serialAndSerial2Beans = new ArrayList<>();
            }
            list.add(checkSerial);
            scanList.add(checkSerial);
            serialAndSerial2Beans.add(new SerialAndSerial2Bean(checkSerial, null, temp.getBatchNo()));
            temp.setSerialList(list);
            temp.setSnAndSn2List(serialAndSerial2Beans);
            temp.setCurrentSnList(scanList);
            // False when the caller has already set the counts itself, in which case it also does
            // its own list refresh.
            if (isAddPickCount) {
                temp.setPickedCount(DoubleUtil.doubleAdd(temp.getPickedCount(), 1));
            }
            // currentPickedCount mirrors pickedCount whether or not the count was raised.
            temp.setCurrentPickedCount(temp.getPickedCount());
            temp.setScanBarcoded(true);
            if (isAddPickCount) {
                // index records the scanned row's position for refreshData.
                index = mGoodsList.indexOf(temp);
                refreshData(true);
            }
        }
    }

    /**
     * 验证该SKU+批次是否在该单据中存在,包括待验数
     *
     * @param temp
     * @param checkSerial
     */
    private void verifyBatchNoIsInOrder(CheckSerialBean temp, String checkSerial) {
        // First pass: an exact SKU and batch match, compared case-insensitively with null read as
        // empty, that still has room for one more unit. Batch switching below runs only when none
        // exists.
        for (OutStoreGoodsBean.GoodsListBean goodBean : mGoodsList) {
            if (temp.getSkuId().equals(goodBean.getSkuId())) {
                if (StringUtil.val(goodBean.getBatchNo()).equalsIgnoreCase(StringUtil.val(temp.getBatchNo()))) {
                    //订单商品批次相同
                    if (goodBean.getPickedCount() + 1 <= goodBean.getSellCount()) {
                        addTraceSourceCode(goodBean, checkSerial, true);
                        return;
                    }
                }
            }
        }
        //规则:SKU+批次在单据中存在,该SKU待验数是否有减少,有则匹配同SKU下批次
        List<BatchSerialInfoBean.BatchinfoBean> canSwitchList = new ArrayList<>();
        // Candidates are known batches with the scanned serial's batch number whose SKU appears
        // anywhere in the order.
        if (!CollectionUtil.isEmpty(batchList)) {
            for (BatchSerialInfoBean.BatchinfoBean bean : batchList) {
                if (StringUtil.val(temp.getBatchNo()).equalsIgnoreCase(bean.getBatchNo())) {
                    for (OutStoreGoodsBean.GoodsListBean goodBean : mGoodsList) {
                        if (bean.getSkuId().equalsIgnoreCase(goodBean.getSkuId())) {
                            canSwitchList.add(bean);
                            break;
                        }
                    }
                }
            }
        }
        //寻找待切换批次
        BatchSerialInfoBean.BatchinfoBean canSwitchBatch = null;
        // Takes the first candidate whose SKU, summed over all its rows, is still short of its
        // sell count.
        for (BatchSerialInfoBean.BatchinfoBean bean : canSwitchList) {
            double sellCount = 0;
            double pickedCount = 0;
            for (OutStoreGoodsBean.GoodsListBean goodBean : mGoodsList) {
                if (bean.getSkuId().equalsIgnoreCase(goodBean.getSkuId())) {
                    pickedCount = DoubleUtil.doubleAdd(pickedCount, goodBean.getPickedCount());
                    sellCount = DoubleUtil.doubleAdd(sellCount, goodBean.getSellCount());
                }
            }
            if (pickedCount < sellCount) {
                canSwitchBatch = bean;
                break;
            }
        }
        if (canSwitchBatch == null) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
            return;
        }
        OutStoreGoodsBean.GoodsListBean canScanGoods = null;
        OutStoreGoodsBean.GoodsListBean sameBatchGoods = null;
        // canScanGoods is the first row of the SKU with remaining quantity. sameBatchGoods is the
        // last row of the SKU already on the switched batch.
        for (OutStoreGoodsBean.GoodsListBean goodBean : mGoodsList) {
            if (canSwitchBatch.getSkuId().equalsIgnoreCase(goodBean.getSkuId())) {
                if (goodBean.getBatchNo().equalsIgnoreCase(canSwitchBatch.getBatchNo())) {
                    sameBatchGoods = goodBean;
                }
                if (goodBean.getPickedCount() < goodBean.getSellCount()) {
                    if (canScanGoods == null) {
                        canScanGoods = goodBean;
                    }
                }
            }
        }
        if (canScanGoods != null) {
            // addReductionBatchGoods receives a clone of the row taken before any count below
            // changes, so it sees the row's state from before the switch.
            addReductionBatchGoods(canScanGoods.clone(), canSwitchBatch);
        } else {
            return;
        }
        // One unit moves from canScanGoods to the row already on the switched batch. For example,
        // canScan sell 3 and picked 1 becomes sell 2; sameBatch sell 2 and picked 2 becomes 3/3.
        // The picked count is raised here, so addTraceSourceCode is called with false.
        if (sameBatchGoods != null) {
            sameBatchGoods.setPickedCount(DoubleUtil.doubleAdd(sameBatchGoods.getPickedCount(), 1));
            sameBatchGoods.setSellCount(DoubleUtil.doubleAdd(sameBatchGoods.getSellCount(), 1));
            // A row with nothing picked and a sell count of 1 would be left with a sell count of
            // 0, so it is removed instead of decremented.
            if (canScanGoods.getPickedCount() == 0 && canScanGoods.getSellCount() == 1) {
                mGoodsList.remove(canScanGoods);
                canScanGoods = null;
            } else {
                canScanGoods.setSellCount(DoubleUtil.sub(canScanGoods.getSellCount(), 1));
            }
            mGoodsList.remove(sameBatchGoods);
            mGoodsList.add(0, sameBatchGoods);
            addTraceSourceCode(sameBatchGoods, checkSerial, false);
        } else if (canScanGoods.getPickedCount() == 0 && canScanGoods.getSellCount() == 1) {
            canScanGoods.setBatchNo(canSwitchBatch.getBatchNo());
            canScanGoods.setBatchId(canSwitchBatch.getBatchId());
            canScanGoods.setPickedCount(1);
            mGoodsList.remove(canScanGoods);
            mGoodsList.add(0, canScanGoods);
            addTraceSourceCode(canScanGoods, checkSerial, false);
            sameBatchGoods = null;
            canScanGoods = null;
        } else {
            // This splits one unit off into a new 1/1 row on the new batch. For example, sell 5
            // and picked 2 becomes source 4/2 plus new 1/1. The serial lists are nulled so the
            // clone gets fresh lists in addTraceSourceCode and does not add to the source row's
            // lists.
            sameBatchGoods = canScanGoods.clone();
            sameBatchGoods.setPickedCount(1);
            sameBatchGoods.setSellCount(1);
            sameBatchGoods.setBatchNo(canSwitchBatch.getBatchNo());
            sameBatchGoods.setBatchId(canSwitchBatch.getBatchId());
            sameBatchGoods.setSnAndSn2List(null);
            sameBatchGoods.setSerialList(null);
            sameBatchGoods.setCurrentSnList(null);
            canScanGoods.setSellCount(DoubleUtil.sub(canScanGoods.getSellCount(), 1));
            mGoodsList.add(0, sameBatchGoods);
            addTraceSourceCode(sameBatchGoods, checkSerial, false);
        }
        //刷新界面
        if (canScanGoods != null || sameBatchGoods != null) {
            // Without unit info, assistUnitConvert is called and the method returns before the
            // adapter refresh, scroll, sound, isChangeBatchNo and checkAndComfirm below.
            if (sameBatchGoods.getUnitInfos() == null) {
                assistUnitConvert(sameBatchGoods, true);
                return;
            }
            unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(sameBatchGoods.getUnitInfos(), BigDecimal.valueOf(sameBatchGoods.getSellCount()),
                    sameBatchGoods.getUnit());
            if (canScanGoods != null) {
                String result = UnitAssistShowUtil.calcUnitShow(canScanGoods.getUnitInfos(), BigDecimal.valueOf(canScanGoods.getSellCount()),
                        canScanGoods.getUnit());
                // Falls back to count plus base unit when no assist-unit text can be built.
                canScanGoods.setUnitAssistShow(TextUtils.isEmpty(result) ? (CountUtil.countToStr(canScanGoods.getSellCount()) + canScanGoods.getUnit()) : result);
            }
            if (TextUtils.isEmpty(unitAssistBatchA)) {
                unitAssistBatchA = CountUtil.countToStr(sameBatchGoods.getSellCount()) + sameBatchGoods.getUnit();
            }
            sameBatchGoods.setUnitAssistShow(unitAssistBatchA);
        }
        simpleAdapter.notifyDataSetChanged();
        getView().getList().smoothScrollToPosition(0);
        Util.playSuccess();
        // Marks that the order's batch assignment has changed.
        isChangeBatchNo = 1;
        checkAndComfirm();
    }

    /**
     * 销售出库单获取数据
     *
     * @param number           单号
     * @param isRefreshDataOnly
     */
    private void dealData(String number, boolean isRefreshDataOnly, DFResponse<OutStoreGoodsBean> response) {
        // This is cleared before the null-data check, so it is emptied even when the response
        // carries no data.
        autoFinishHideGoodsList.clear();
        if (response.getResult().getData() == null) {
            return;
        }
        vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
        mGoodsList = response.getResult().getData().getGoodsList();
        if (settingBean.isShowGoodsNumber()) {
            // Equal sequence numbers compare as 0, and Collections.sort is stable, so rows with
            // the same goodsSeq keep their server order.
            Collections.sort(mGoodsList, new ComparatorSort());
        }
        batchList = response.getResult().getData().getBatchInfoList();
        // batchInfoList takes precedence, and batchList is used only when it is absent.
        if (batchList == null && response.getResult().getData().getBatchList() != null) {
            batchList = response.getResult().getData().getBatchList();
        }
        batchListGoodsToGoods();
        if (isShowMaterials) {
            if (recommondMaterial != null) {
                if (recommondMaterial.getRecommendSuccess() == 1) {
                    materialBeanToGoodsBean();
                }
                if (isShowMaterials && "引用推荐包材登记".equals(settingBean.getMaterialsApply()) && recommondMaterial != null) {
                    if (materialGoodsList != null) {
                        // Material rows are appended only when not all of them are present
                        // already, so a refresh does not add them twice.
                        if (!mGoodsList.containsAll(materialGoodsList)) {
                            mGoodsList.addAll(materialGoodsList);
                        }
                    }
                }
            }
        }
        orderNo = number;
        // mOrder is assigned only after the goods list is built. Calls above this line still see
        // the previous order.
        mOrder = response.getResult().getData();
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("5", mOrder.getOwnerId(), mOrder.getWarehouseId());
        setResponseData(response);

        if (!stockManagerClose) {
            getView().getScanEdit().setHint(Util.getString(R.string.location_scan_goods_box_barcode));
        }
        Util.playSuccess();
        setOrderTag(response.getResult().getData());
        getView().getButtonLayout().setVisibility(View.VISIBLE);
        getView().getBtAddPack().setVisibility(isAddPack ? View.VISIBLE : View.GONE);
        getListorderLogistic(mOrder.getOrderId(), isRefreshDataOnly);
        printOrderBean = new PrintOrderBean(mOrder.getOrderId(), mOrder.getShopId(), mOrder.getLogisticId(), mOrder.getLogisticNo(), null, "order", orderType, null, mOrder.getOrderNo());
        printOrderBean.setLogisticName(StringUtil.val(mOrder.getLogisticName()));
        verifyOrderSerialCheckEnable();
        //判断是否是自动称重
        if (isRegisterWeight&&settingBean.getWeightType().equals("自动称重")) {
            weightFlag = true;
            getBlueBlanceWeight();
        }else if(settingBean.getWeightType().equals("引用预估重量") && !TextUtils.isEmpty(mOrder.getEstimateWeight())){
            String s = WeightUnitUtil.gramWeightShowStr(Double.parseDouble(mOrder.getEstimateWeight()), settingBean.getWeightUnit());
            getView().getViewPackageWeight().setText(CountUtil.countToStr(s));
        }
        // The assist-info panels are set only on the first load, so later refreshes keep whatever
        // the user has expanded.
        if (firstGoInActivity) {
            if (isRegisterWeight || isShowInvoiceInfo || isShowMaterials) {
                getView().getAssistInfoHideView().setVisibility(View.VISIBLE);
            }
            getView().getAssistInfoShowView().setVisibility(View.GONE);
        }
        // Cleared on every load, including refreshes.
        firstGoInActivity = false;
        if (isContainGift) {
            giftGoodsDeal();
        } else {
            loadData();
        }
        if (!TextUtils.isEmpty(mOrder.getLogisticNo())){
            setCameraOsd(mOrder.getLogisticNo());
        }
        if (settingBean.isPrintLabel()) {
            // Labels are printed at load only when printing is enabled and configured for the
            // start of inspection.
            if (settingBean.getPrintLabelOpp().equals("开始验货")) {
                printLabel();
            }
        }
    }

    /**
     * 打印标签
     */
    private void printLabel() {
        List<PrintBarCodeBean> list = new ArrayList<>();
        // "打印全部" prints a label for every row. Otherwise only rows whose outer SKU is non-empty
        // and differs from the base form of the SKU barcode are printed.
        if (settingBean.getPrintLabelRules().equals("打印全部")) {
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean();
                printBarCodeBean.setSkuId(goodsListBean.getSkuId());
                // The label count is derived from the row's sell count by PrintTagManager.
                printBarCodeBean.setPrintCount(PrintTagManager.getPrintCount(goodsListBean.getSellCount()));
                printBarCodeBean.setBatchNo(goodsListBean.getBatchNo());
                printBarCodeBean.setGoodsNo(goodsListBean.getGoodsNo());
                printBarCodeBean.setSkuName(goodsListBean.getSkuName());
                list.add(printBarCodeBean);
            }
        } else {
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                if (!TextUtils.isEmpty(goodsListBean.getOuterSku())) {
                    if (!goodsListBean.getOuterSku().equals(BarcodeUtil.baseBarcode(goodsListBean.getSkuBarcode()))) {
                        PrintBarCodeBean printBarCodeBean = new PrintBarCodeBean();
                        printBarCodeBean.setSkuId(goodsListBean.getSkuId());
                        printBarCodeBean.setPrintCount(PrintTagManager.getPrintCount(goodsListBean.getSellCount()));
                        printBarCodeBean.setBatchNo(goodsListBean.getBatchNo());
                        printBarCodeBean.setGoodsNo(goodsListBean.getGoodsNo());
                        printBarCodeBean.setSkuName(goodsListBean.getSkuName());
                        list.add(printBarCodeBean);
                    }
                }
            }
        }
        // Nothing is sent to the printer when no row qualifies.
        if (!CollectionUtil.isEmpty(list)) {
            printTagManager.receiptPrint(list, null);
        }
    }

    private void loadData() {
        // This takes a JSON snapshot of the list before check-free filtering, auto-filled counts
        // and the serial-number handling below change it.
        originalGoodsListStr = GsonUtil.gsonString(mGoodsList);
        // 免验货处理
        for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
            if (goodsBean.getSkuBarcode() == null) {
                goodsBean.setSkuBarcode("");
            }
            if (!TextUtils.isEmpty(goodsBean.getCheckCount())) {
                goodsBean.setPickedCount(NumberUtil.parseDouble(goodsBean.getCheckCount()));
            }

            if (goodsBean.getSnList() != null) {
                goodsBean.setSnAndSn2List(goodsBean.getSnList());
                goodsBean.setSerialList(getSn2List(goodsBean.getSnList(), false));
            }

            // Serial-number goods never take the check-free path, whatever the configured goods
            // types, because their serials still have to be scanned.
            if (!TextUtils.isEmpty(goodsNotCheckGoodTypes) && !"1".equals(goodsBean.getIsSn())) {
                boolean isNotDealBarCode = goodsNotCheckUtil.matchGoodsNotCheck(goodsBean.getGoodsAttr(), goodsBean.getIsGift(),
                        notCheckType);
                if (isNotDealBarCode) {
                    if (goodsBean.getSellCount() > 0) {// 单货多单 免验货时需要将实物数量带入已扫码中
                        goodsBean.setPickedCount(goodsBean.getSellCount());
                    }
                    autoFinishHideGoodsList.add(goodsBean);
                }
            }

        }
        // 过滤免验货商品。为防止将SKU存在多个货品，在获取后进行操作
        if (autoFinishHideGoodsList.size() > 0) {
            // 过滤了后，需要判断。如若都是免验货，则不用过滤。无需要扫码。而且有数量
            // 都是免验货交给控制单品数量。其它交给过滤。
            if (autoFinishHideGoodsList.size() == mGoodsList.size()) {
                autoFinishHideGoodsList.clear();
            } else {
                // Check-free items are only removed from the visible list when notCheckType
                // contains "2". Otherwise they stay in place with their picked count already set.
                if (notCheckType.contains("2")) {
                    mGoodsList.removeAll(autoFinishHideGoodsList);
                } else {
                    autoFinishHideGoodsList.clear();
                }
            }
        }
        // 自动填写数量。扫描后无需进行操作的用例。
        if (settingBean.isFillingCount()) {// 已经开启自动填写数量
            // 为了确保只有在首次打开时才自动填单。来记录一个是否第一次打开
            if (!pickCountAddByScan && !firstScanBarcode) {
                for (OutStoreGoodsBean.GoodsListBean mGoods : mGoodsList) {
                    if (!"1".equals(mGoods.getIsSn()) && !"1".equals(mGoods.getIsMaterial())) {
                        mGoods.setPickedCount(mGoods.getSellCount());
                    }
                }
            }
        }
        // 特殊处理不需要录入序列号的情况
        notFillingInSerial = false;
        // Each non-empty limit can only turn the flag off, and an empty limit means no
        // restriction. Matching is a plain substring test on the configured string, not a split
        // list, except for the owner, which must be one of its comma-separated ids.
        if (notFillingInSerialSetting && mOrder != null) {// 开启了免录序列号条件下才进行筛选单据
            notFillingInSerial = true;// 先将标记设为true。随后再看是否适合这种用例
            // 设置看是否进行免序列号筛选，判断单据
            String limitForOwner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_OWNER);
            String limitForWare = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_WARE);
            String limitForType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_OUTTYPE);
            String limitForFlag = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_ORDERFLAG);
            String limitForShop = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ISALLOWNOSNFOROUT_SHOP);

            if (!TextUtils.isEmpty(limitForOwner)) {
                if (!StringUtil.contains(limitForOwner.split(","), StringUtil.val(mOrder.getOwnerId()))) {
                    notFillingInSerial = false;
                }
            }
            if (!TextUtils.isEmpty(limitForWare)) {
                if (!limitForWare.contains(StringUtil.val(mOrder.getWarehouseId()))) {
                    notFillingInSerial = false;
                }
            }
            if (!TextUtils.isEmpty(limitForType)) {
                if (!limitForType.contains(StringUtil.val(mOrder.getOrderType()))) {
                    notFillingInSerial = false;
                }
            }
            if (!TextUtils.isEmpty(limitForFlag)) {
                if (!limitForFlag.contains(StringUtil.val(mOrder.getFlagIds()))) {
                    notFillingInSerial = false;
                }
            }
            if (!TextUtils.isEmpty(limitForShop)) {
                if (!limitForShop.contains(StringUtil.val(mOrder.getShopId()))) {
                    notFillingInSerial = false;
                }
            }
        }


        // The barcode helper receives the result of the filter above. It is recomputed from false
        // on every load.
        dealCode.setMustFillingInSerial(notFillingInSerial);
        getFlagsMapping();
    }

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
                // The unit rows are grouped by skuId so each goods row can look up all of its
                // conversions in one step.
                Set<String> ids = new HashSet<>();
                List<ErpSkuUnitInfo> list = response.getResult().getData();
                if (list != null && list.size() > 0) {
                    for (ErpSkuUnitInfo info : list) {
                        ids.add(info.getSkuId());
                    }
                    // 填充辅助单位map
                    Map<String, List<ErpSkuUnitInfo>> assistUnitMap = new HashMap<>(ids.size());
                    for (String skuId : ids) {
                        assistUnitMap.put(skuId, new ArrayList<ErpSkuUnitInfo>());
                    }
                    for (ErpSkuUnitInfo info : list) {
                        List<ErpSkuUnitInfo> infos = assistUnitMap.get(info.getSkuId());
                        if (infos != null) {
                            infos.add(info);
                        }
                    }
                    // 填充辅助单位展示
                    for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {// 根据辅助单位转换情况计算出要展示的辅助单位数量
                        List<ErpSkuUnitInfo> infos = assistUnitMap.get(goods.getSkuId());
                        // A SKU with no returned units passes null infos. The display is computed
                        // from the full sellCount of the row.
                        goods.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(infos, BigDecimal.valueOf(goods.getSellCount()), goods.getUnit()));
                    }
                }

            }

            @Override
            public void onError(String errorStr) {
                super.onError(errorStr);
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                PrintUtil.toastMakeText(errorStr);
            }

            @Override
            public void onComplete() {
                // onComplete follows both success and error, so loadData runs even when the unit
                // lookup fails. In that case the assist-unit display is simply left unset.
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                loadData();
            }
        });
    }

    private void batchListGoodsToGoods() {
        List<OutStoreGoodsBean.GoodsListBean> containBatchGoodsList = new ArrayList<>();// 将已经在多个批次中的商品数据存储到这里面
        for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
            if (TextUtils.isEmpty(goods.getSkuBarcode())) {
                goods.setSkuBarcode("");// 先确保数据没问题
            }
            goods.setImg(GsonUtil.fromJson(goods.getImgUrl(), ImageBean.class));

            if ("1".equals(goods.getIsSn())) {//判断其中是否带有需要录入序列号的商品
                isContainSerizGoods = true;
            }
            if ("0".equals(goods.getSkuId())) {
                // 如果商品的SKUID是0。表示商品的库存模式为无SKU
                stockManagerClose = true;
            }
            if (goods.getIsGift() == 1) {// 出库任务中存在赠品的情况
                isContainGift = true;
            }
            if ("1".equals(goods.getIsBatch())) {
                isContainBatchGoods = true;
            }
            if (goods.getBatchList() != null) {
                if (goods.getBatchList().size() == 1) {// 单批次商品逻辑
                    goods.setBatchNo(goods.getBatchList().get(0).getBatchNo());
                    goods.setBatchId(goods.getBatchList().get(0).getBatchId());
                    goods.setPositionId(goods.getBatchList().get(0).getPositionId());
                    if (!TextUtils.isEmpty(goods.getBatchList().get(0).getPositionName())) {
                        // The position text reads like "(A01)x5": the position name followed by
                        // the batch count.
                        goods.setPositionName("(" + goods.getBatchList().get(0).getPositionName() + ")x" +
                                CountUtil.countToStr(goods.getBatchList().get(0).getBatchCount()));
                    }
                    // 单批次商品已有验货数量时，转为已拣数量并清空checkCount
                    if (!TextUtils.isEmpty(goods.getCheckCount())) {
                        goods.setPickedCount(NumberUtil.parseDouble(goods.getCheckCount()));
                        goods.setCheckCount(null);
                    }
                } else if (goods.getBatchList().size() > 1) {// 多批次商品逻辑
                    // checkCount is cleared before cloning so the batch clones carry no total
                    // count. Otherwise loadData would overwrite each clone's per-batch picked
                    // count with it.
                    goods.setCheckCount(null);
                    containBatchGoodsList.add(goods);
                }
            }
        }
        // 将已经在多个批次里面的商品拆分，然后列出。
        if (containBatchGoodsList.size() > 0) {
            // Multi-batch rows are taken out first and replaced by one clone per batch. Any
            // remaining row with the same skuId is moved to the end, after the batch rows.
            mGoodsList.removeAll(containBatchGoodsList);
            for (OutStoreGoodsBean.GoodsListBean goods : containBatchGoodsList) {
                OutStoreGoodsBean.GoodsListBean originalGoods = null;
                for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {// 获取已经存在该skuId的原商品对象。从已经处理好的列表中获取。
                    if (bean.getSkuId().equals(containBatchGoodsList.get(0).getSkuId())) {
                        originalGoods = bean;
                        break;
                    }
                }
                if (originalGoods != null) {
                    mGoodsList.remove(originalGoods);
                }
                List<OutStoreGoodsBean.GoodsListBean> batchList = new ArrayList<>();
                for (OutStoreGoodsBean.GoodsListBean.BatchListBean batchListBean : goods.getBatchList()) {
                    OutStoreGoodsBean.GoodsListBean clone = goods.clone();
                    clone.setBatchNo(batchListBean.getBatchNo());
                    clone.setBatchId(batchListBean.getBatchId());
                    clone.setPositionId(batchListBean.getPositionId());
                    if (!TextUtils.isEmpty(batchListBean.getPositionName())) {
                        clone.setPositionName("("+ batchListBean.getPositionName()+")x"+ CountUtil.countToStr(batchListBean.getBatchCount()));
                    }
                    // Each clone's sellCount is its own batch quantity, so the batch rows add up
                    // to the split row's total.
                    clone.setSellCount(NumberUtil.parseDouble(batchListBean.getBatchCount()));
                    clone.setUnitAssistShow(batchListBean.getUnitAssistShow());///批次列表匹配辅助单位的显示
                    if (!TextUtils.isEmpty(batchListBean.getCheckCount())) {
                        clone.setPickedCount(NumberUtil.parseDouble(batchListBean.getCheckCount()));
                    }
                    batchList.add(clone);
                }
                OutStoreGoodsBean.GoodsListBean[] defaultBatch = batchList.toArray(new OutStoreGoodsBean.GoodsListBean[0]);
                // Batches are ordered by batch number as strings, so "10" sorts before "9".
                Arrays.sort(defaultBatch, new BatchNoComparator());
                batchList.clear();
                batchList.addAll(Arrays.asList(defaultBatch));

                //处理默认地批次商品
                OutStoreGoodsBean.GoodsListBean defaultGoodsBatch = null;

                for (OutStoreGoodsBean.GoodsListBean bean : batchList) {
                    if (TextUtils.isEmpty(bean.getBatchNo())) {
                        defaultGoodsBatch = bean;
                        break;
                    }
                }
                // The batch with no batch number is moved to the end, after all numbered batches.
                if (defaultGoodsBatch != null) {
                    batchList.remove(defaultGoodsBatch);
                    batchList.add(defaultGoodsBatch);
                }

                //批次商品中存在赠品的情况
                if (batchList.get(0).getIsGift() == 1 && !TextUtils.isEmpty(batchList.get(0).getGiftCount())) {// 商品的批次列表中存在赠品的情况
                    batchAndGiftGoodsDeal(batchList);
                }

                mGoodsList.addAll(batchList);
                if (originalGoods != null) {
                    mGoodsList.add(originalGoods);
                }
            }
        }

    }

    /**
     * 批次商品中存在赠品的情况
     * @param batchList  传进来的参数目前就是第0个为赠品的集合
     */
    private void batchAndGiftGoodsDeal(List<OutStoreGoodsBean.GoodsListBean> batchList) {
        // The gift quantity is consumed batch by batch in list order. Example: giftCount 5 with
        // batches of 3 and 4. The first batch becomes all gift ("3.0", because a double is
        // concatenated). The second is split into a 2-unit gift clone and a 2-unit normal row, and
        // any later batch becomes normal.
        double giftDeal = NumberUtil.parseDouble(batchList.get(0).getGiftCount());
        OutStoreGoodsBean.GoodsListBean newBatch = null;
        for (OutStoreGoodsBean.GoodsListBean bean : batchList) {
            if (giftDeal >= bean.getSellCount()) {
                giftDeal = DoubleUtil.sub(giftDeal, bean.getSellCount());
                bean.setGiftCount(bean.getSellCount()+"");//数据填充。设置此条商品全部为赠品
            } else if (giftDeal > 0) {
                newBatch = bean.clone();
                bean.setGiftCount("0");
                bean.setIsGift(0);
                bean.setSellCount(DoubleUtil.sub(bean.getSellCount(), giftDeal));
                newBatch.setGiftCount(giftDeal + "");
                newBatch.setSellCount(giftDeal);

                // Once a batch has been split, the rest is zero, so at most one extra row is ever
                // created.
                giftDeal = 0;
            } else {
                //数据填充。设置此条商品全部为正常出库商品
                bean.setIsGift(0);
                bean.setGiftCount("0");
            }
        }
        if (newBatch != null) {
            //此时需要将拆分的赠品放到集合中
            batchList.add(newBatch);

        }
    }

    private void giftGoodsDeal() {
        List<OutStoreGoodsBean.GoodsListBean> giftList = new ArrayList<>();
        StringBuilder skuIds = new StringBuilder();
        for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
            if (goods.getIsGift() == 1 && !TextUtils.isEmpty(goods.getGiftCount())) {
                // Rows selling more than their gift count are split into a normal row and a gift
                // clone. Example: sellCount 10 with giftCount 3 gives a normal row of 7 and a gift
                // row of 3. Rows whose gift count covers the whole quantity are left unchanged.
                if (goods.getSellCount() > NumberUtil.parseDouble(goods.getGiftCount())) {
                    double gift = NumberUtil.parseDouble(goods.getGiftCount());
                    OutStoreGoodsBean.GoodsListBean newObj = goods.clone();
                    goods.setSellCount(DoubleUtil.sub(goods.getSellCount(), gift));
                    goods.setIsGift(0);
                    goods.setGiftCount("0");
                    newObj.setSellCount(gift);
                    newObj.setGiftCount(gift + "");
                    giftList.add(newObj);
                }
            }
            // This builds a comma-separated skuId list with no leading comma. Gift clones are
            // appended afterwards, but they share skuIds already in the list.
            if (TextUtils.isEmpty(skuIds.toString())) {
                skuIds.append(goods.getSkuId());
            } else {
                skuIds.append(",");
                skuIds.append(goods.getSkuId());
            }
        }
        if (giftList.size() > 0) {
            mGoodsList.addAll(giftList);
        }
        // The unit lookup ends in loadData. Gift splitting therefore has to finish before it, so
        // that each split row gets its own unit display.
        assistUnitListConvert(skuIds.toString());
    }

    private void materialBeanToGoodsBean() {
        materialGoodsList = new ArrayList<>();
        for (RecommondMaterial.MaterialBean material : recommondMaterial.getPackMaterialList()) {
            OutStoreGoodsBean.GoodsListBean beanMaterial = new OutStoreGoodsBean.GoodsListBean();
            beanMaterial.setIsMaterial("1");// 设置为耗材商品
            beanMaterial.setGoodsName(material.getGoodsName());
            beanMaterial.setSkuName(material.getSkuName());
            beanMaterial.setUnit(material.getUnitName());
            beanMaterial.setSkuId(material.getSkuId());
            beanMaterial.setOrderId(this.orderId);
            beanMaterial.setGoodsNo(material.getGoodsNo());
            beanMaterial.setSkuBarcode(material.getSkuBarcode());
            // Materials start with their recommended count as already picked. loadData's auto-fill
            // skips them by isMaterial.
            beanMaterial.setPickedCount(NumberUtil.parseDouble(material.getSkuCount()));
            beanMaterial.setOwnerId(material.getOwnerId());
            beanMaterial.setGoodsAttr("4");
            materialGoodsList.add(beanMaterial);
        }
    }

    /**
     * 校验是否启用该订单序列号逻辑
     */
    private void verifyOrderSerialCheckEnable() {
        // The flag starts from the setting and can only be switched off here. Each non-empty list
        // is split on commas and matched item by item.
        if (this.unExistSeriaUnCheckOut) {// 配置开启
            String limitForOwner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OWNER);
            String limitForType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTTYPE);
            String limitForShop = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTSHOP);
            String limitForLogistic = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTLOGISTIC);
            if (!TextUtils.isEmpty(limitForOwner)) {
                if (!Arrays.asList(limitForOwner.split(",")).contains(mOrder.getOwnerId())) {
                    this.unExistSeriaUnCheckOut = false;
                }
            }
            if (!TextUtils.isEmpty(limitForType)) {
                if (!Arrays.asList(limitForType.split(",")).contains(mOrder.getOrderType())) {
                    this.unExistSeriaUnCheckOut = false;
                }
            }
            if (!TextUtils.isEmpty(limitForShop)) {
                if (!TextUtils.isEmpty(mOrder.getShopId())) {// 筛选出有店铺名称的单据
                    if (!Arrays.asList(limitForShop.split(",")).contains(mOrder.getShopId())) {
                        this.unExistSeriaUnCheckOut = false;
                    }
                }
                // An order without a shop passes only if the shop list contains "none".
                if (TextUtils.isEmpty(mOrder.getShopId())) {// 筛选出没有店铺的单据
                    if (!Arrays.asList(limitForShop.split(",")).contains("none")) {
                        this.unExistSeriaUnCheckOut = false;
                    }
                }

            }
            if (!TextUtils.isEmpty(limitForLogistic)) {
                if (!Arrays.asList(limitForLogistic.split(",")).contains(mOrder.getLogisticId())) {
                    this.unExistSeriaUnCheckOut = false;
                }
            }
        }
    }

    /* 物流公司映射 */

    private void getListorderLogistic(final String packOrOrderId, final boolean isRefreshDataOnly) {
        // The single id is wrapped in brackets to send it as a one-element list.
        CommonModel.getListorderLogistic("[" + packOrOrderId + "]", new DFHttpCallBack<DFResponse<List<OrderLogisticBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<OrderLogisticBean>> response) {
                if (response.getCode() == 200) {
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        // 取第一条映射结果的平台码
                        platformCode = response.getResult().getData().get(0).getPlatformCode();
                        printCheckUtil.setPlatformCode(platformCode);
                        // 此处获取了后续打印使用的平台码后，及时打印一次面单
                        if (!isRefreshDataOnly) {
                            if (printAuto) {
                                if (printOpp.equals("定位单据") || printOpp.equals("开始验货")) {
                                    printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
                                }
                            }
                        }
                    } else {
                        // An empty mapping result is reported through the same toast as a request
                        // error.
                        onError(ResponseUtil.errorNoData(response));
                    }
                }
            }
            @Override
            public void onError(String error) {
                super.onError(error);
                PrintUtil.toastMakeText(error);
            }
        });
    }

    /**
     * 按批次号排序批次商品。
     */
    private static class BatchNoComparator implements Comparator<OutStoreGoodsBean.GoodsListBean> {
        @Override
        public int compare(OutStoreGoodsBean.GoodsListBean o1, OutStoreGoodsBean.GoodsListBean o2) {
            return o1.getBatchNo().compareTo(o2.getBatchNo());
        }
    }

    /**
     * Adds the converted quantity of a scanned assist barcode to the line. Only the first
     * conversion with the line's skuId is used. The result must not exceed sellCount: picked 3
     * plus conversion 12 against sellCount 12 gives 15, so the scan is rejected and the count
     * stays 3.
     */
    private void getAssistBarcodeConvert(String barcode, final OutStoreGoodsBean.GoodsListBean bean) {
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> list) {
                if (list != null && list.size() > 0) {
                    List<AssistBarcodeConvertBean> appList = new ArrayList<>();
                    for (AssistBarcodeConvertBean bean2 : list) {
                        if (bean2.getSkuId().equals(bean.getSkuId())) {
                            appList.add(bean2);
                            break;
                        }
                    }
                    if (appList.size() == 0) {
                        // 辅助单位不存在
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    double countConvert = BarcodeUtil.getAssistCodeConvert(appList, bean.getUnit());
                    // A zero conversion is treated as a missing unit rather than adding nothing.
                    if (countConvert == 0) {
                        // 辅助单位不存在
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    } else {
                        //拣货数量加上扫码的辅助单位转换数量
                        double pickCout = DoubleUtil.doubleAdd(countConvert, bean.getPickedCount());
                        // Reaching exactly sellCount is allowed.
                        if (pickCout > bean.getSellCount()) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                            return;
                        } else {
                            bean.setPickedCount(CountUtil.countToDouble(pickCout));
                            bean.setScanBarcoded(true);
                            refreshData(true);
                            // 包材商品校验库存
                            if ("1".equals(bean.getIsMaterial())) {
                                checkPmStock(bean);
                            }
                        }
                    }
                } else {
                    // A null or empty result goes through the same failure path with an empty
                    // message.
                    onFail("");
                }
            }

            @Override
            public void onFail(String msg) {
                // With a sub code the toast utility handles it; otherwise a fail sound plays and
                // any non-null message is shown.
                if (getSubCode() != null) {
                    ToastUtil.toastFail(getMessage(), getContextId(), getSubCode());
                } else {
                    Util.playFail();
                    if (msg != null) {
                        PrintUtil.toastMakeText(msg);
                    }
                }
            }
        });
    }

    /**
     * Submit goes on with the loaded response, fetching recommended materials first when
     * isShowMaterials is set; cancel discards it through resetData.
     */
    private void showAddrOrLogsticUpdatePromote(AddrAndLogsticBean updateData, final String barcode, final boolean isNotsearch, final DFResponse<OutStoreGoodsBean> dfResponse, String orderId) {
        final AddrAndLogsticUpdateDialog dialog = new AddrAndLogsticUpdateDialog(getView().getActivity());
        dialog.setAddrOrLogsticUpdateData(updateData);
        dialog.show();
        dialog.setTitle(Util.getString(R.string.location_addr_or_logstic_change_promote));
        dialog.setSubmitOnclicklistener(v -> {
            if (!isShowMaterials) {
                dealData(barcode, isNotsearch, dfResponse);
            } else {
                getOrderRecommondMaterials(orderId, barcode, isNotsearch, dfResponse, true);
            }
            dialog.dismiss();
        });
        dialog.setCancelOnclicklistener(v -> {
            resetData();
            dialog.dismiss();
        });
    }

    /**
     * 设置进度条
     */
    private void setProgressBar(float num) {
        getView().getPbProgress().setProgress(num);
    }

    @Override
    public boolean onKeyDown(int keyCode,
                             KeyEvent event) {
        // Back is always consumed so the activity only closes through processBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            processBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void processBack() {
        // A positive checkAmount means inspection has started, so leaving needs confirmation.
        if (checkAmount > 0) {
            DialogUtil.confirm(getView().getActivity(), getString(R.string.common_cancle_outbound_inspection_prompt), v -> getView().getActivity().finish());
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * The label follows which number the entered order number matched, ignoring case; with no
     * match it keeps the outbound order label.
     */
    private void setOrderTag(OutStoreGoodsBean bean) {
        String prefix = Util.getString(R.string.location_out_order_tag);
        if (orderNo.equalsIgnoreCase(bean.getOrderNo())) {
            prefix = Util.getString(R.string.location_out_order_tag);
        } else if (orderNo.equalsIgnoreCase(bean.getErporderNo())) {
            prefix = Util.getString(R.string.location_order_tag);
        } else if (orderNo.equalsIgnoreCase(bean.getPlatOrderNo())) {
            prefix = Util.getString(R.string.location_order_tag);
        } else if (orderNo.equalsIgnoreCase(bean.getLogisticNo())) {
            prefix = Util.getString(R.string.location_logistic_order_tag);
        }
        getView().getOrderTag().setText(prefix);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            switch (bean.getAction()) {
                case "get_print_ip_success":
                    printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
                    // Packing box and list are printed only when the print operation is inspection
                    // completion.
                    if ("验货完成".equals(printOpp)) {
                        printCheckUtil.printPackBoxAndList(printOrderBean, settingBean.getPrintPackType());
                    }
                    break;


                case "print_connect_failue":
                    // Resetting isConnect shows the connection failure once until it is set again.
                    if (PrintUtil.isConnect) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_connection_print_service_failed));
                        PrintUtil.isConnect = false;
                    }
                    break;


                case "print_failue":
                    PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
                    break;

                case "print_success":
                    ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
                    break;
                default:
                    break;
            }
            // Every sticky event is removed after any non-null message, including ones not handled
            // above, so none is redelivered.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled before the result-code check, so the order reloads whatever the result. The
        // order number is read from the view before resetData runs.
        if (REQUEST_CODE_SPLIT_PACK_TAKE_PIC == requestCode) {
            String orderNo = getView().getOrderNo();
            resetData();
            getOrderInfo(orderNo, true);
            return;
        }


        // Any result other than Activity.RESULT_OK is ignored for the remaining requests.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Every request below indexes into mGoodsList, so an empty list ends here.
        if (CollectionUtil.isEmpty(mGoodsList)) {
            return;
        }

        if (requestCode == REQUEST_SERIAL_CHECK_OUT) {
            // A pending serial-callback index that differs from the current one becomes current
            // and is cleared; if it equals index it stays set.
            if (snGoodsIndex > -1) {
                if (snGoodsIndex != index) {
                    index = snGoodsIndex;
                    snGoodsIndex = -1;
                }
            }


            List<String> snList = data.getStringArrayListExtra("snList");
            ArrayList snAndSn2List = data.getParcelableArrayListExtra("snAndSn2List");
            OutStoreGoodsBean.GoodsListBean bean = mGoodsList.get(index);
            //  批次商品操作处理序列号
            if ("1".equals(bean.getIsBatch()) && snList.size() != 0) {
                //  批次和序列号的操作流程
                batchAndSnGoodsDealSn(snAndSn2List, bean, false);
            } else {
                bean.setLastDeal(true);
                bean.setPickedCount(snList.size());
                bean.setSerialList(snList);
                bean.setCurrentSnList(new ArrayList<>(snList));
                // 记录当前实际添加的序列号数量
                bean.setCurrentPickedCount(snList.size());
                bean.setSnAndSn2List(snAndSn2List);
                //更新每箱序列号
                if (!CollectionUtil.isEmpty(bean.getGoodsBoxInfos())) {
                    List<String> tempSnList = new ArrayList<>();
                    for (OutStoreGoodsBean.GoodsBoxBean boxInfo : bean.getGoodsBoxInfos()) {
                        if (!CollectionUtil.isEmpty(boxInfo.getSnList())) {
                            tempSnList.clear();
                            for (String tempSn : boxInfo.getSnList()) {
                                if (!snList.contains(tempSn)) {
                                    tempSnList.add(tempSn);
                                }
                            }
                            if (tempSnList.size() > 0) {
                                boxInfo.getSnList().removeAll(tempSnList);
                            }
                            boxInfo.setSkuCount(boxInfo.getSnList().size());
                        }
                    }
                }

                refreshData(true);
            }
        } else if (requestCode == StringKey.REQUESTCODE) {
            String goodsId = data.getStringExtra("SELECT_GOODS");
            OutStoreGoodsBean.GoodsListBean local = null;
            for (int i = 0; i < mGoodsList.size(); i++) {
                local = mGoodsList.get(i);
                if (local.getSkuId().equals(goodsId)) {
                    // Several lines can share a skuId; a full line is skipped and the search goes
                    // on to the next line with quantity left.
                    if (local.getPickedCount() < local.getSellCount()) {
                        index = i;

                        List<String> assistList = null;
                        if (!TextUtils.isEmpty(local.getSkuBarcode())) {
                            assistList = new ArrayList<>();
                            // skuBarcode is comma-separated with the main barcode first; each code
                            // is upper-cased and passed through the system intercept.
                            String[] assists = local.getSkuBarcode().toUpperCase().split(",");
                            for (String assist : assists) {
                                assistList.add(InterceptUtil.getSystemInterceptBarcode(assist, systemGoodsBarcodeIntercept));
                            }
                            // Removing the main barcode leaves only the assist barcodes.
                            assistList.remove(0);
                        }

                        // 不按批次匹配时，序列号商品跳转序列号录入界面
                        if (!selectGoodsByBatchNo) {
                            if ("1".equals(local.getIsSn()) && !notFillingInSerial) {
                                jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(local.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept), local);
                            } else {
                                // A scanned assist barcode adds its converted quantity; anything
                                // else adds one unit.
                                if (assistList != null && !TextUtils.isEmpty(needSelectGoodsBarcode) && assistList.contains(needSelectGoodsBarcode)) {
                                    getAssistBarcodeConvert(needSelectGoodsBarcode, local);
                                } else {
                                    local.setPickedCount(DoubleUtil.doubleAdd(local.getPickedCount(), 1));
                                    local.setScanBarcoded(true);
                                    refreshData(true);
                                }
                            }
                            return;
                        }
                        // With batch matching, the first line with quantity left is kept in local
                        // and handled below.
                        break;
                    }
                }
            }

            // A line of the same sku whose batch number equals the scan is tried first. Otherwise
            // only the first matching entry in batchList is passed on, and the list may be empty.
            if (selectGoodsByBatchNo && local != null && !TextUtils.isEmpty(scanBarcode)) {
                for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                    if (local.getSkuId().equals(bean.getSkuId())) {
                        if (!TextUtils.isEmpty(bean.getBatchNo()) && bean.getSellCount() > bean.getPickedCount() && bean.getBatchNo().equalsIgnoreCase(scanBarcode)) {
                            bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                            index = mGoodsList.indexOf(bean);
                            bean.setScanBarcoded(true);
                            refreshData(true);
                            return;
                        }
                    }
                }

                List<BatchSerialInfoBean.BatchinfoBean> dataList = new ArrayList<>();
                for (BatchSerialInfoBean.BatchinfoBean bean : batchList) {
                    if (bean.getSkuId().equalsIgnoreCase(local.getSkuId()) && bean.getBatchNo().equalsIgnoreCase(scanBarcode)) {
                        dataList.add(bean);
                        break;
                    }
                }

                dealBatchNo(dataList, scanBarcode);

                return;
            }

            // This fallback matches the barcode against batch numbers of any sku, then checks it
            // as a box number.
            if (needToSelectGoods) {
                for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                    if (!TextUtils.isEmpty(bean.getBatchNo()) && bean.getSellCount() > bean.getPickedCount() && bean.getBatchNo().equalsIgnoreCase(needSelectGoodsBarcode)) {
                        bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                        index = mGoodsList.indexOf(bean);
                        refreshData(true);
                        return;
                    }
                }

                if (!CollectionUtil.isEmpty(mGoodsList)) {
                    // Box numbers already scanned are read from the first goods line only.
                    List<String> boxNOs = mGoodsList.get(0).getBoxNoList();
                    if (boxNOs != null && boxNOs.contains(needSelectGoodsBarcode.toUpperCase())) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                        Util.playFail();
                        return;
                    }
                }
                verifyBoxNo(needSelectGoodsBarcode);
            }
        } else if (requestCode == REQUEST_CODE_ENABLE_BT) {
            // The flag is set before reading the balance weight.
            weightFlag = true;
            getBlueBlanceWeight();
        } else if (requestCode == RFID_CODE) {
            // Codes already used are collected as repeats; only new ones are validated. With none
            // new, a tip lists the repeats.
            List<String> passList = data.getStringArrayListExtra("RFID_LIST");
            if (!CollectionUtil.isEmpty(passList)) {
                List<String> begins = new ArrayList<>();
                List<String> passed = new ArrayList<>();
                for (String sn : passList) {
                    if (isSnRepeat(sn)) {
                        begins.add(sn);
                    } else {
                        passed.add(sn);
                    }
                }
                if (passed.size() > 0) {
                    validSn(passed, begins);
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("当前不存在可用的唯一码\r\n");
                    if (begins.size() > 0) {
                        sb.append("以下唯一码重复：" + StringUtil.listToString(begins));
                    }
                    DialogUtil.tip(getView().getActivity(), sb.toString());
                }
            }
        }
    }

    /**
     * Handles one scanned serial. All matching and splitting happens on a Gson round-trip copy of
     * mGoodsList. Every early return therefore leaves the shown list untouched.
     */
    private void singleVerifySnAndBatch(SerizDetailBean serizDetailBean,String snScanedTime){
        // Null and empty batches are both turned into "". This lets equalsIgnoreCase compare them
        // without a null check and treats them as the same batch.
        if (TextUtils.isEmpty(serizDetailBean.getBatchNo())) {
            serizDetailBean.setBatchNo("");
        }
        List<OutStoreGoodsBean.GoodsListBean> tempList = GsonUtil.jsonToList(GsonUtil.gsonString(mGoodsList), OutStoreGoodsBean.GoodsListBean.class);
        int j = -1;
        OutStoreGoodsBean.GoodsListBean tempGoodsFz = null;
        OutStoreGoodsBean.GoodsListBean tempGoods = null;
        boolean isFind = false;
        boolean isBatchChange = false;
        boolean isOk = false;
        // Only lines with the serial's SKU count, in the order's warehouse or in any warehouse
        // when the serial has none. isFind means such a line exists. isOk means one of them is
        // still unfinished. j is the first unfinished one whose batch differs.
        for (int i =0;i<tempList.size();i++){
            tempGoods = tempList.get(i);
            if (TextUtils.isEmpty(tempGoods.getBatchNo())) {
                tempGoods.setBatchNo("");
            }
            if(serizDetailBean.getSkuId().equals(tempGoods.getSkuId())){
                if (TextUtils.isEmpty(serizDetailBean.getWarehouseId()) || mOrder.getWarehouseId().equals(serizDetailBean.getWarehouseId())){
                    isFind = true;
                    if (tempGoods.getPickedCount() < tempGoods.getSellCount()){
                        isOk = true;
                        if (serizDetailBean.getBatchNo().equalsIgnoreCase(tempGoods.getBatchNo())){
                            break;
                        }else if(j==-1){
                            j = i;
                        }
                    }
                }
            }
            // tempGoods stays non-null only after the break, which means an unfinished line with
            // the same batch was found. If it is null but isOk is true, j is always set.
            tempGoods = null;
        }
        if(!isFind){
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_post_trade_goods_no_find));
            return;
        }
        if(!isOk){
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
            return;
        }
        //精准替换需求
        if (isStoreAccurate && !settingBean.isExchangeBatch()){
            // The existing comment covers the one accepted case of a batch mismatch. It uses the
            // first unfinished line as is, without splitting it.
            if (tempGoods == null) {
                //批次不一致时，只有无批次且无剩余数量的唯一码可计入第一条未拣完的同 SKU 商品
                if (TextUtils.isEmpty(serizDetailBean.getBatchNo()) && Util.getString(R.string.common_zero).equals(serizDetailBean.getResidualQuantity())) {
                    tempGoods = tempList.get(j);
                    if (isSnRepeat(serizDetailBean)) return;
                    isBatchChange = true;
                } else {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                            Util.getString(R.string.location_button_sn) + serizDetailBean.getSerialNo() + Util.getString(R.string.location_sn_batch_error));
                    return;
                }
            }else {
                if (isSnRepeat(serizDetailBean)) return;
            }
            // Status 1 stops here with no message of its own. Status 2 reports that the positions
            // differ.
            int approveStatus = serialPositionIsOk(tempGoods,serizDetailBean.getPositionsId(),serizDetailBean.getBatchNo());
            if (approveStatus == 1) return;
            if (approveStatus == 2){
                String approveMsg = String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！",serizDetailBean.getSerialNo());
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", approveMsg);
                return;
            }
        }else {
            // Reached when not in accurate mode, or in accurate mode with batch exchange on.
            if (tempGoods == null){
                //批次不一致：从第一条未拣完的同 SKU 商品中拆出扫描到的批次
                tempGoodsFz = tempList.get(j);
                if (isSnRepeat(serizDetailBean)) return;
                // Example of a split: line with batch B1 and sell count 3, and a serial from batch
                // B2 arrives. B1 drops to 2 and a B2 line gets 1, so the SKU total stays 3. A line
                // that drops to 0 is removed.
                if (!TextUtils.isEmpty(serizDetailBean.getBatchNo())||!Util.getString(R.string.common_zero).equals(serizDetailBean.getResidualQuantity())){
                    tempGoodsFz.setSellCount(DoubleUtil.sub(tempGoodsFz.getSellCount(),1));
                    if (tempGoodsFz.getSellCount() == 0){
                        tempList.remove(tempGoodsFz);
                    }
                    // This may find a line that is already fully picked; its sell count is raised
                    // anyway. The source line itself never matches, because its batch differed
                    // from the scanned one.
                    for (OutStoreGoodsBean.GoodsListBean temp : tempList) {
                        if (tempGoodsFz.getSkuId().equals(temp.getSkuId()) && serizDetailBean.getBatchNo().equalsIgnoreCase(temp.getBatchNo())) {
                            tempGoods = temp;
                            break;
                        }
                    }
                    if (tempGoods != null){
                        tempGoods.setSellCount(tempGoods.getSellCount()+1);
                    }else {
                        // The new batch line starts with no serials and nothing picked. It
                        // inherits the position list and other fields from the source line.
                        tempGoods = tempGoodsFz.clone();
                        tempGoods.setSnAndSn2List(null);
                        tempGoods.setSerialList(null);
                        tempGoods.setCurrentSnList(null);
                        tempGoods.setSellCount(1);
                        tempGoods.setBatchNo(serizDetailBean.getBatchNo());
                        tempGoods.setPickedCount(0);
                        tempList.add(tempGoods);
                    }
                    isBatchChange = true;
                } else {
                    // A serial with no batch and a zero residual quantity is counted on the source
                    // line without any split.
                    tempGoods = tempGoodsFz;
                }
            }else {
                if (isSnRepeat(serizDetailBean)) return;
            }
            //判断唯一码所在货位是否属于当前货品
            if (!TextUtils.isEmpty(serizDetailBean.getPositionsId())) {
                boolean isPosition = false;
                // The position list must be non-null whenever the serial carries a position id.
                for(OutStoreGoodsBean.GoodsListBean.PositionListBean positionListBean : tempGoods.getPositionList()){
                    if(positionListBean.getPositionId().equals(serizDetailBean.getPositionsId())){
                        isPosition = true;
                        break;
                    }
                }
                if(!isPosition){
                    String  approveMsg = String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！",serizDetailBean.getSerialNo());
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", approveMsg);
                    return;
                }
            }
        }

        // In this branch the updated lines are handed over to verifyBatchStockByAccurate. The
        // requested picked count is the current count plus 1. mGoodsList is not touched here.
        if (isStoreAccurate && settingBean.isExchangeBatch()){
            String json = GsonUtil.gsonString(new ExchangeBatchReqBean(this.orderId,tempGoods.getDetailId(),
                    tempGoods.getSkuId(),
                    DoubleUtil.doubleAdd(tempGoods.getPickedCount(),1),
                    serizDetailBean.getBatchNo()));
            verifyBatchStockByAccurate(json,
                    tempList,
                    tempGoods,
                    serizDetailBean,
                    tempGoodsFz,
                    isBatchChange,
                    snScanedTime);
        }else {
            // Only runs after a real split. It passes a clone of the source line, already reduced,
            // with its matching batch info. If batchList has entries but none matches the SKU and
            // batch, nothing is added.
            if (null != tempGoodsFz && (!TextUtils.isEmpty(serizDetailBean.getBatchNo()) ||  !Util.getString(R.string.common_zero).equals(serizDetailBean.getResidualQuantity()))){
                if (!CollectionUtil.isEmpty(batchList)) {
                    for (BatchSerialInfoBean.BatchinfoBean bean : batchList) {
                        if ( bean.getSkuId().equals(tempGoodsFz.getSkuId()) && serizDetailBean.getBatchNo().equalsIgnoreCase(StringUtil.val(bean.getBatchNo()))) {
                            addReductionBatchGoods(tempGoodsFz.clone(), bean);
                            break;
                        }
                    }
                }else {
                    // With no batch list loaded, a batch info is built from the serial's own SKU
                    // and batch.
                    BatchSerialInfoBean.BatchinfoBean batchinfoBean = new BatchSerialInfoBean.BatchinfoBean();
                    batchinfoBean.setSkuId(serizDetailBean.getSkuId());
                    batchinfoBean.setBatchNo(serizDetailBean.getBatchNo());
                    addReductionBatchGoods(tempGoodsFz.clone(), batchinfoBean);
                }
            }
            // The list is refilled in place rather than replaced, so the mGoodsList instance stays
            // the same. tempGoods comes from tempList, so the changes below reach the shown row.
            mGoodsList.clear();
            mGoodsList.addAll(tempList);
            List<SerialAndSerial2Bean> tempSB = null;
            if(tempGoods.getSnAndSn2List()==null){
                tempSB = new ArrayList<>();
            }else {
                tempSB = tempGoods.getSnAndSn2List();
            }
            SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(serizDetailBean.getSkuId(),
                    serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), tempGoods.getBatchNo(), serizDetailBean.getPositionsId());
            serialAndSerial2Bean.setEntryTime(snScanedTime);
            tempSB.add(serialAndSerial2Bean);
            List<String> sn = getSn2List(tempSB, false);
            // The picked count and the batch replace count both grow by 1 on every accepted scan,
            // whether or not the batch changed.
            tempGoods.setPickedCount(DoubleUtil.doubleAdd(tempGoods.getPickedCount(), 1));
            tempGoods.setBatchReplaceCount(DoubleUtil.doubleAdd(tempGoods.getBatchReplaceCount(), 1));
            tempGoods.setSerialList(sn);
            tempGoods.setCurrentSnList(new ArrayList<>(sn));//记录原本的唯一码扫描信息
            // The current picked count follows the serial list size, not the picked count.
            tempGoods.setCurrentPickedCount(sn.size());
            tempGoods.setSnAndSn2List(tempSB);
            // Only the branch with unit info refreshes the list, plays the success sound and calls
            // checkAndComfirm here.
            if (tempGoods.getUnitInfos()==null) {
                assistUnitConvert(tempGoods, isBatchChange);
            }else {
                // Recomputes the unit assist text for every line of this SKU, because a split
                // changes the sell count of more than one line.
                for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                    if (bean.getSkuId().equalsIgnoreCase(tempGoods.getSkuId())) {
                        bean.setUnitInfos(bean.getUnitInfos());
                        unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(bean.getUnitInfos(), BigDecimal.valueOf(bean.getSellCount()), bean.getUnit());
                        bean.setUnitAssistShow(unitAssistBatchA);
                    }
                }
                simpleAdapter.notifyDataSetChanged();
                getView().getList().smoothScrollToPosition(0);
                Util.playSuccess();
                if (isBatchChange) {
                    isChangeBatchNo = 1;
                }
                checkAndComfirm();
                getView().getButtonLayout().setVisibility(View.VISIBLE);
                getView().getBtAddPack().setVisibility(isAddPack ? View.VISIBLE:View.GONE);
            }
        }
    }

    /**
     * Checks both serial numbers, case-insensitively, against the serials already on every
     * committed line of the same SKU. Uncommitted copies are not checked. An empty list never
     * counts as a repeat.
     */
    private boolean isSnRepeat(SerizDetailBean serizDetailBean) {
        if(mGoodsList!=null&&mGoodsList.size()>0) {
            for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
                if (temp.getSkuId().equalsIgnoreCase(serizDetailBean.getSkuId())) {
                    List<String> tempS = temp.getSerialList();
                    boolean isExit = StringUtil.containsIgnoreCase(tempS, serizDetailBean.getSerialNo()) || StringUtil.containsIgnoreCase(tempS, serizDetailBean.getSerialNo2());
                    if (isExit) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_serial_exist));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //整合rfid集中 调用
    private void addRfidSnList(List<CheckSerialBean> enableSnList, HashMap<String,OutStoreGoodsBean.GoodsListBean> hsm){
        List<String> sn;
        List<SerialAndSerial2Bean> tempSB;
        OutStoreGoodsBean.GoodsListBean goods;
        for (CheckSerialBean checkSerialBean :enableSnList) {
            // The lookup key is the SKU followed by the batch, with a null batch passed through
            // StringUtil.val. It must match how hsm is built in validSn.
            goods = hsm.get(checkSerialBean.getSkuId() + StringUtil.val(checkSerialBean.getBatchNo()));
            if (goods != null) {
                goods.setLastDeal(true);
                if (goods.getSerialList() != null) {
                    sn = goods.getSerialList();
                } else {
                    sn = new ArrayList<>();
                }
                if (goods.getSnAndSn2List() != null) {
                    tempSB = goods.getSnAndSn2List();
                } else {
                    tempSB = new ArrayList<>();
                }
                // The serial list is extended in place. The picked count is then set to its size,
                // not increased by one.
                sn.add(checkSerialBean.getSerialNo());
                goods.setPickedCount(sn.size());
                goods.setSerialList(sn);
                goods.setCurrentSnList(new ArrayList<>(sn));//记录原本的唯一码扫描信息
                goods.setCurrentPickedCount(sn.size());
                tempSB.add(new SerialAndSerial2Bean(checkSerialBean.getSerialNo(), checkSerialBean.getSerialNo2(), StringUtil.val(goods.getBatchNo())));
                goods.setSnAndSn2List(tempSB);
                index = mGoodsList.indexOf(goods);
                simpleAdapter.notifyItemChanged(index);
            }
        }
        // Refreshes only if a line was matched, using the index left by the last matched serial.
        if (index > -1) {
            refreshData(true);
        }
    }

    /**
     * sn is sent to the server for checking. sn2 only appears in the messages, listed as repeated
     * serials.
     */
    private void validSn(List<String> sn, List<String> sn2){
        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(sn), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);
                // Any code other than 200 only hides the progress; it shows no message.
                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> res = response.getResult();
                    if(res.getData()!=null && res.getData().size()>0) {
                        List<CheckSerialBean> enableSnList = res.getData();
                        List<CheckSerialBean> repeatSnList = new ArrayList<>();
                        List<String> invalidSnList = new ArrayList<>();
                        for (CheckSerialBean checkSerialBean : enableSnList) {
                            // A serial with no SKU is rejected in whole-order RFID mode. Otherwise
                            // it is assumed to belong to the current goods.
                            if (TextUtils.isEmpty(checkSerialBean.getSkuId())){
                                if(isAllGoodsToRfid){
                                    invalidSnList.add(checkSerialBean.getSerialNo());
                                    continue;
                                }else {
                                    checkSerialBean.setSkuId(mGoods.getSkuId());
                                }
                            }
                            //唯一码的批次+SKU需存在于单据商品中（非整单rfid时还需是当前商品）
                            boolean isExit = false;
                            if (isAllGoodsToRfid || mGoods.getSkuId().equals(checkSerialBean.getSkuId())) {
                                for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
                                    if ((StringUtil.val(temp.getBatchNo()) + temp.getSkuId()).equals(StringUtil.val(checkSerialBean.getBatchNo()) + checkSerialBean.getSkuId())) {
                                        isExit = true;
                                        break;
                                    }
                                }
                            }
                            if (!isExit) {
                                invalidSnList.add(checkSerialBean.getSerialNo());
                            } else {
                                repeatSnList.add(checkSerialBean);
                            }

                        }
                        // No usable serials: show the reasons and add nothing.
                        if (repeatSnList.size() == 0) {
                            StringBuilder reason = new StringBuilder();
                            reason.append("当前不存在可用的唯一码\r\n");
                            if (sn2.size() > 0) {
                                reason.append("以下唯一码重复：" + StringUtil.listToString(sn2));
                            }
                            if (invalidSnList.size() > 0) {
                                // The header line is already in reason here, so a line break
                                // always comes before the failure list.
                                if (!TextUtils.isEmpty(reason.toString())) {
                                    reason.append("\r\n");
                                }
                                reason.append("以下唯一码识别失败：" + StringUtil.listToString(invalidSnList));
                            }
                            DialogUtil.tip(getView().getActivity(), reason.toString());
                        } else {
                            HashMap<String, OutStoreGoodsBean.GoodsListBean> hsm = new HashMap<>();
                            List<OutStoreGoodsBean.GoodsListBean> talist = new ArrayList<>();
                            // hsm maps each key to the first line in mGoodsList with that key, so
                            // duplicate lines with the same key are not filled.
                            goodsSet.clear();
                            for (CheckSerialBean bean : repeatSnList) {
                                goodsSet.add(bean.getSkuId() + StringUtil.val(bean.getBatchNo()));
                            }
                            for (String temp : goodsSet) {
                                for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                                    if (temp.equals(bean.getSkuId() + StringUtil.val(bean.getBatchNo()))) {
                                        talist.add(bean);
                                        hsm.put(bean.getSkuId() + StringUtil.val(bean.getBatchNo()), bean);
                                        break;
                                    }
                                }
                            }
                            List<CheckSerialBean> tempList;
                            HashMap<String, List<CheckSerialBean>> hsmSerial = new HashMap<>();
                            for (CheckSerialBean temp : repeatSnList) {
                                tempList = hsmSerial.get(temp.getSkuId() + StringUtil.val(temp.getBatchNo()));
                                if (tempList == null) {
                                    tempList = new ArrayList<>();
                                }
                                tempList.add(temp);
                                hsmSerial.put(temp.getSkuId() + StringUtil.val(temp.getBatchNo()), tempList);
                            }
                            for (Map.Entry<String, List<CheckSerialBean>> entry : hsmSerial.entrySet()) {
                                String skuId = entry.getKey();
                                List<CheckSerialBean> value = entry.getValue();
                                OutStoreGoodsBean.GoodsListBean goodsListBean = hsm.get(skuId);
                                if (goodsListBean == null) continue;
                                // swap is the room left on the line, which is sell count minus
                                // serials already on it. Example: sell 5, 3 scanned, 4 new
                                // serials. swap is 2, so the first 2 are kept and the other 2 are
                                // listed as failed.
                                double swap = DoubleUtil.sub(DoubleUtil.doubleAdd(0, goodsListBean.getSellCount()), CollectionUtil.isEmpty(goodsListBean.getSerialList()) ? 0 : DoubleUtil.doubleAdd(0, goodsListBean.getSerialList().size()));
                                // No room left: the whole group is rejected.
                                if (swap > 0) {
                                    if (swap < value.size()) {
                                        for (int i = 0; i < value.size(); i++) {
                                            if (!(i < swap)) {
                                                repeatSnList.remove(value.get(i));
                                                invalidSnList.add(value.get(i).getSerialNo());
                                            }
                                        }
                                    }
                                } else {
                                    // Because of the break below, only the first group in HashMap
                                    // iteration order is capped. That order is not defined, and
                                    // the other groups are added without the cap.
                                    repeatSnList.removeAll(value);
                                    for (CheckSerialBean checkSerialBean : value) {
                                        invalidSnList.add(checkSerialBean.getSerialNo());
                                    }
                                }
                                //只校验第一个找到商品的分组
                                break;
                            }
                            StringBuilder reason = new StringBuilder();
                            if (repeatSnList.size() == 0) {
                                reason.append("当前不存在可用的唯一码\r\n");
                            }
                            if (sn2.size() > 0) {
                                reason.append("以下唯一码重复：" + StringUtil.listToString(sn2));
                            }
                            if (invalidSnList.size() > 0) {
                                if (!TextUtils.isEmpty(reason.toString())) {
                                    reason.append("\r\n");
                                }
                                reason.append("以下唯一码识别失败：" + StringUtil.listToString(invalidSnList));
                            }
                            // When there is anything to report, serials are added only after the
                            // dialog is confirmed. Otherwise they are added at once.
                            if (!TextUtils.isEmpty(reason.toString())) {
                                DialogUtil.tip(getView().getActivity(), reason.toString(), null, dialog -> {
                                    //确定时正常添加的商品集合
                                    if (repeatSnList.size() > 0)
                                        addRfidSnList(repeatSnList, hsm);
                                });
                            } else {
                                addRfidSnList(repeatSnList, hsm);
                            }
                        }
                    }else{
                        // A 200 response with no data is treated as an error.
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String desc) {
                Util.playFail();
                getView().showProgress(false);
                PrintUtil.toastMakeText(desc);
            }

            @Override
            public void onComplete() {
                // Progress is hidden again here so that it is also closed on paths where onSuccess
                // does not hide it.
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * 判断序列号是否已存在于商品列表中
     */
    private boolean isSnRepeat(String serialNo) {
        boolean isRepeat = false;
        if (mGoodsList != null && mGoodsList.size() > 0) {
            for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                List<String> goodsSerialList = goods.getSerialList();
                // The match ignores case and looks across every row, whatever the SKU.
                if (!CollectionUtil.isEmpty(goodsSerialList) && StringUtil.containsIgnoreCase(goodsSerialList, serialNo)) {
                    isRepeat = true;
                    break;
                }
            }
        }
        return isRepeat;
    }

    /**
     * 校验批次库存，校验通过后将序列号加入批次商品
     */
    private void verifyBatchStockByAccurate(String changeStr, List<OutStoreGoodsBean.GoodsListBean> preGoodsList,
            OutStoreGoodsBean.GoodsListBean tempBatchGoods, SerizDetailBean serizDetailBean,
            OutStoreGoodsBean.GoodsListBean tempGoods, boolean hasChangeBatchNo, String snScanedTime) {
        getView().showProgress(true);
        model.verifyBatchStockByAccurate(changeStr, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<Object> response) {
                // The view may be detached before the response arrives.
                if (getView() == null)
                    return;
                //序列号有批次或有剩余数量时，还原对应的批次商品
                if (tempGoods != null && (!TextUtils.isEmpty(serizDetailBean.getBatchNo())
                        || !Util.getString(R.string.common_zero).equals(serizDetailBean.getResidualQuantity()))) {
                    if (!CollectionUtil.isEmpty(batchList)) {
                        for (BatchSerialInfoBean.BatchinfoBean batchGoods : batchList) {
                            if (batchGoods.getSkuId().equals(tempGoods.getSkuId())
                                    && serizDetailBean.getBatchNo().equalsIgnoreCase(StringUtil.val(batchGoods.getBatchNo()))) {
                                addReductionBatchGoods(tempGoods.clone(), batchGoods);
                                break;
                            }
                        }
                    } else {
                        // With no batch list loaded, a minimal batch entry is built from the
                        // serial's own SKU and batch.
                        BatchSerialInfoBean.BatchinfoBean batchGoods = new BatchSerialInfoBean.BatchinfoBean();
                        batchGoods.setSkuId(serizDetailBean.getSkuId());
                        batchGoods.setBatchNo(serizDetailBean.getBatchNo());
                        addReductionBatchGoods(tempGoods.clone(), batchGoods);
                    }
                }
                // The rows are rebuilt from preGoodsList only after the server accepts the check,
                // so an error leaves mGoodsList untouched.
                mGoodsList.clear();
                mGoodsList.addAll(preGoodsList);
                List<SerialAndSerial2Bean> snAndSn2List = tempBatchGoods.getSnAndSn2List() == null ? new ArrayList<>() : tempBatchGoods.getSnAndSn2List();
                SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(serizDetailBean.getSkuId(),
                        serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), tempBatchGoods.getBatchNo(),
                        serizDetailBean.getPositionsId());
                // The scan time is kept rather than the response time.
                serialAndSerial2Bean.setEntryTime(snScanedTime);
                snAndSn2List.add(serialAndSerial2Bean);
                List<String> snList = getSn2List(snAndSn2List, false);
                // Each accepted serial adds exactly one to pickedCount, while currentPickedCount
                // follows the serial list size.
                tempBatchGoods.setPickedCount(DoubleUtil.doubleAdd(tempBatchGoods.getPickedCount(), 1.0));
                tempBatchGoods.setSerialList(snList);
                tempBatchGoods.setCurrentSnList(new ArrayList<>(snList));
                tempBatchGoods.setCurrentPickedCount(snList.size());
                tempBatchGoods.setSnAndSn2List(snAndSn2List);
                // Without unit info, assistUnitConvert takes over, and the list refresh below is
                // skipped on this path.
                if (tempBatchGoods.getUnitInfos() == null) {
                    assistUnitConvert(tempBatchGoods, hasChangeBatchNo);
                } else {
                    for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                        if (goods.getSkuId().equalsIgnoreCase(tempBatchGoods.getSkuId())) {
                            goods.setUnitInfos(goods.getUnitInfos());

                            // The assist-unit text is recomputed from sellCount for every row of
                            // this SKU.
                            unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(goods.getUnitInfos(), BigDecimal.valueOf(goods.getSellCount()), goods.getUnit());
                            goods.setUnitAssistShow(unitAssistBatchA);
                        }
                    }
                    simpleAdapter.notifyDataSetChanged();
                    getView().getList().smoothScrollToPosition(0);
                    Util.playSuccess();
                    // The batch-changed flag is only raised when the caller asks for it, while
                    // snBatchClassification always raises it.
                    if (hasChangeBatchNo) {
                        isChangeBatchNo = 1;
                    }
                    checkAndComfirm();
                    getView().getButtonLayout().setVisibility(View.VISIBLE);
                    getView().getBtAddPack().setVisibility(isAddPack ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The progress indicator shown before the request is hidden here, for both success
                // and error.
                if (getView() == null)
                    return;
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null)
                    return;
                // A null message shows no toast.
                if (msg != null) {
                    PrintUtil.toastMakeText(msg);
                }
            }
        });
    }

    /**
     * 判断序列号的对应批次是否在该商品里
     */
    private boolean verifySnBatchIsAvailable(List<SerialAndSerial2Bean> snAndSn2List, OutStoreGoodsBean.GoodsListBean temp, boolean snAddByQr) {
        //序列号
        allSnBatchMap.clear();
        List<SerialAndSerial2Bean> snAndSn2ListNoBatch = new ArrayList<>();
        batchSet.clear();
        boolean isAccurate = false;
        for (SerialAndSerial2Bean snBatch : snAndSn2List) {
            if (TextUtils.isEmpty(snBatch.getBatchNo())) {
                // A missing batch becomes "" so batchSet never holds null and the string
                // comparisons below can run.
                snBatch.setBatchNo("");
            }
            // Only serials with no batch and a zero residual count as batch-free. An empty batch
            // with a residual is grouped under the "" key.
            if (TextUtils.isEmpty(snBatch.getBatchNo()) && Util.getString(R.string.common_zero).equals(snBatch.getResidualQuantity())) {
                snAndSn2ListNoBatch.add(snBatch);
            } else {
                batchSet.add(snBatch.getBatchNo());
            }
            // Any serial with a positive position id turns on the position checks below.
            if (NumberUtil.parseDouble(snBatch.getPositionsId()) > 0.0) {
                isAccurate = true;
            }
        }
        if (snAndSn2ListNoBatch.size() > 0) {
            // The literal key "null" marks the batch-free group and is read back by
            // batchAndSnGoodsDealSn.
            allSnBatchMap.put("null", snAndSn2ListNoBatch);
        }
        //根据SN对应批次编号分组
        if (batchSet.size() > 0) {
            for (String batch : batchSet) {
                List<SerialAndSerial2Bean> snAndBatchs = new ArrayList<>();
                for (SerialAndSerial2Bean sn : snAndSn2List) {
                    if (batch.equals(sn.getBatchNo())) {
                        snAndBatchs.add(sn);
                    }
                }
                boolean isOk = false;
                for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                    if (temp.getSkuId().equals(goods.getSkuId()) && batch.equalsIgnoreCase(goods.getBatchNo())) {
                        // Without position data, one row with the same SKU and batch is enough.
                        if (!isAccurate) {
                            isOk = true;
                            break;
                        }
                        if (snAddByQr) {//扫码验货，判断存储仓位数据
                            for (SerialAndSerial2Bean sn : snAndBatchs) {
                                int positionCodeStatus = serialPositionIsOk(goods, sn.getPositionsId(), sn.getBatchNo());
                                // Status 1 rejects the scan with no message raised here, while
                                // status 2 shows the location mismatch.
                                if (positionCodeStatus == 1)
                                    return false;
                                if (positionCodeStatus == 2) {
                                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                            String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！", sn.getSn()));
                                    return false;
                                }
                            }
                        }
                        isOk = true;
                    }
                }
                if (!isOk) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_button_sn) + batch + Util.getString(R.string.location_sn_batch_error));
                    return false;
                }
                allSnBatchMap.put(batch, snAndBatchs);
            }
            //判断各个批次的序列号数量是否大于需求
            for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                if (temp.getSkuId().equals(goods.getSkuId()) && allSnBatchMap.containsKey(goods.getBatchNo())) {
                    List<SerialAndSerial2Bean> snAndSn2Lists = allSnBatchMap.get(goods.getBatchNo());
                    if (snAndSn2Lists == null)
                        continue;
                    // A QR scan adds to what is already picked, while a manual list replaces it.
                    // For example, with sell 5 and picked 4, scanning 2 makes 6 and is rejected.
                    double sumCount = snAddByQr ? snAndSn2Lists.size() + goods.getPickedCount() : snAndSn2Lists.size();
                    if (sumCount > goods.getSellCount()) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                        return false;
                    }
                    if (isAccurate) {
                        List<SerialAndSerial2Bean> tempSnAndList = new ArrayList<>();
                        // The row's existing serials join the check unless it is the edited row
                        // re-entered manually, whose list is being replaced.
                        if (temp.getSnAndSn2List() != null && (temp != goods || snAddByQr)) {
                            tempSnAndList.addAll(temp.getSnAndSn2List());
                        }
                        tempSnAndList.addAll(snAndSn2Lists);
                        if (!isAllSerialOk(tempSnAndList, goods)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 根据序列号对应批次进行分组
     */
    private void snBatchClassification(List<SerialAndSerial2Bean> snAndSn2List, OutStoreGoodsBean.GoodsListBean temp, boolean snAddByQr) {
        // A manual list replaces temp's serials instead of adding to them.
        if (!snAddByQr && !CollectionUtil.isEmpty(temp.getSnAndSn2List())) {
            temp.setSnAndSn2List(null);
        }
        //序列号分组
        allSnBatchMap.clear();
        batchSet.clear();
        List<SerialAndSerial2Bean> snAndSn2ListNoBatch = new ArrayList<>();
        for (SerialAndSerial2Bean snBatch : snAndSn2List) {
            if (TextUtils.isEmpty(snBatch.getBatchNo())) {
                snBatch.setBatchNo("");
            }
            if (TextUtils.isEmpty(snBatch.getResidualQuantity())) {
                snBatch.setResidualQuantity("0");
            }
            if (TextUtils.isEmpty(snBatch.getBatchNo()) && Util.getString(R.string.common_zero).equals(snBatch.getResidualQuantity())) {
                snAndSn2ListNoBatch.add(snBatch);
            } else {
                batchSet.add(snBatch.getBatchNo());
            }
        }
        if (snAndSn2ListNoBatch.size() > 0) {
            // Batch-free serials are removed from the caller's list and handed out at the end.
            snAndSn2List.removeAll(snAndSn2ListNoBatch);
        }
        //根据SN对应批次编号分组
        if (batchSet.size() > 0) {
            for (String batch : batchSet) {
                List<SerialAndSerial2Bean> snAndSn2Lists = new ArrayList<>();
                for (SerialAndSerial2Bean sn : snAndSn2List) {
                    if (batch.equalsIgnoreCase(sn.getBatchNo())) {
                        snAndSn2Lists.add(sn);
                    }
                }
                allSnBatchMap.put(batch, snAndSn2Lists);
            }
        }

        //先判断对应批次有无该商品
        for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
            if (temp.getSkuId().equals(goods.getSkuId()) && allSnBatchMap.containsKey(goods.getBatchNo())) {
                List<SerialAndSerial2Bean> snAndSn2Lists = allSnBatchMap.get(goods.getBatchNo());
                if (snAndSn2Lists == null)
                    continue;
                List<SerialAndSerial2Bean> tempSnList = new ArrayList<>();
                //如果判断当前商品的可售数量小于当前选择批次的合集数量，将当前批次的多余数据拆分到一个新列表并放回集合中
                List<String> tempSn2List = new ArrayList<>();
                // The new empty list means the edited row's serials are replaced, not appended.
                if (temp == goods) {
                    ArrayList<SerialAndSerial2Bean> serialAndSerial2Beans = new ArrayList<>();
                    if (snAndSn2Lists.size() > goods.getSellCount()) {
                        // The row being edited keeps only as many serials as its sellCount. For
                        // example, with sellCount 3 and 5 scanned, the first 3 stay on the row.
                        // The last 2 are put back under the batch key for other rows or a new row.
                        tempSnList = snAndSn2Lists.subList(0, (int) goods.getSellCount());
                        List<SerialAndSerial2Bean> snAndSn2List1 = snAndSn2Lists.subList((int) goods.getSellCount(), snAndSn2Lists.size());
                        allSnBatchMap.put(goods.getBatchNo(), snAndSn2List1);
                    } else {
                        tempSnList.addAll(snAndSn2Lists);
                        allSnBatchMap.remove(goods.getBatchNo());
                        batchSet.remove(goods.getBatchNo());
                    }
                    updateGoodsSnAndSn2(serialAndSerial2Beans, tempSnList, goods, tempSn2List);
                } else if (goods.getPickedCount() < goods.getSellCount()) {
                    List<SerialAndSerial2Bean> snAndSn2List1 = goods.getSnAndSn2List() == null ? new ArrayList<>() : goods.getSnAndSn2List();
                    List<String> list = getSn2List(snAndSn2List1, false);
                    // This is how many of the scanned serials this row can still take. For
                    // example, with sellCount 5, 3 serials already on the row and 4 scanned, 3+4
                    // exceeds 5, so the index is 5-3=2. Two go to the row and two stay in the map.
                    int snAndSn2ListIndex = DoubleUtil.doubleAdd(snAndSn2Lists.size(), snAndSn2List1.size()) > goods.getSellCount() ? (int) DoubleUtil.sub(goods.getSellCount(), snAndSn2List1.size()) : snAndSn2Lists.size();

                    if (snAndSn2Lists.size() > snAndSn2ListIndex) {
                        List<SerialAndSerial2Bean> snAndSn2List2 = snAndSn2Lists.subList(snAndSn2ListIndex, snAndSn2Lists.size());
                        allSnBatchMap.put(goods.getBatchNo(), snAndSn2List2);
                    } else {
                        allSnBatchMap.remove(goods.getBatchNo());
                        batchSet.remove(goods.getBatchNo());
                    }
                    updateGoodsSnAndSn2(snAndSn2List1, snAndSn2Lists.subList(0, snAndSn2ListIndex), goods, list);
                }
            }
        }
        //若该批次无商品，则找空批次数据，没有空批次则添加新的
        if (batchSet.size() > 0) {
            for (String batch : batchSet) {
                List<SerialAndSerial2Bean> snAndBatchs = allSnBatchMap.get(batch);
                if (snAndBatchs == null)
                    continue;
                int needAddSize = snAndBatchs.size();
                boolean isHasSameGoods = false;
                List<OutStoreGoodsBean.GoodsListBean> removeGoodsList = new ArrayList<>();
                for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                    if (temp.getSkuId().equals(goods.getSkuId())) {
                        if (batch.equalsIgnoreCase(goods.getBatchNo())) {
                            isHasSameGoods = true;
                            // A row already holding this batch grows its sellCount by the group
                            // size, so demand keeps matching the serials added.
                            goods.setSellCount(DoubleUtil.doubleAdd(goods.getSellCount(), snAndBatchs.size()));
                            List<SerialAndSerial2Bean> snAndSn2List1 = goods.getSnAndSn2List() == null ? new ArrayList<>() : goods.getSnAndSn2List();
                            updateGoodsSnAndSn2(snAndSn2List1, snAndBatchs, goods, getSn2List(snAndSn2List1, false));
                            continue;
                        }
                        if (goods.getPickedCount() < goods.getSellCount() && needAddSize > 0) {
                            //计算当前商品还可以存储多少序列号
                            int goodsMargin = (int) DoubleUtil.sub(goods.getSellCount(), goods.getPickedCount());
                            if (goodsMargin > needAddSize) {
                                goods.setSellCount(DoubleUtil.sub(goods.getSellCount(), needAddSize));//总销售数量减少
                                needAddSize = 0;
                            } else {
                                goods.setSellCount(goods.getPickedCount());//总销售数量等于商品拣货数量
                                needAddSize = (int) DoubleUtil.sub(needAddSize, goodsMargin);
                                // A row left with zero demand and zero picked is dropped after the
                                // loop.
                                if (goods.getPickedCount() == 0) {
                                    removeGoodsList.add(goods);
                                }
                            }
                        }
                    }
                }
                if (removeGoodsList.size() > 0) {//删除需求数、已拣数都为0的物料
                    // Removal waits until the loop has finished, because mGoodsList is being
                    // iterated above.
                    mGoodsList.removeAll(removeGoodsList);
                }
                if (!isHasSameGoods) {
                    // No row has this batch, so a clone of temp is added with sell and picked both
                    // equal to the group size. Every serial in the group shares this batch,
                    // ignoring case.
                    OutStoreGoodsBean.GoodsListBean needAddGoods = temp.clone();
                    needAddGoods.setSellCount(snAndBatchs.size());
                    needAddGoods.setPickedCount(snAndBatchs.size());
                    needAddGoods.setBatchNo(snAndBatchs.get(0).getBatchNo());
                    mGoodsList.add(needAddGoods);
                    ArrayList<SerialAndSerial2Bean> snAndSn2List1 = new ArrayList<>();
                    updateGoodsSnAndSn2(snAndSn2List1, snAndBatchs, needAddGoods, getSn2List(snAndSn2List1, false));
                }
            }
        }
        if (snAndSn2ListNoBatch.size() > 0) {
            // Batch-free serials go to rows of the same SKU in list order. Each call removes the
            // serials it takes, so a later row only gets what is left.
            for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                if (temp.getSkuId().equals(goods.getSkuId())) {
                    if (goods.getPickedCount() < goods.getSellCount() && snAndSn2ListNoBatch.size() > 0) {
                        List<SerialAndSerial2Bean> snAndSn2List1 = goods.getSnAndSn2List() == null ? new ArrayList<>() : goods.getSnAndSn2List();
                        snAndBatchGoodsAddSn(snAndSn2List1, getSn2List(snAndSn2List1, false), snAndSn2ListNoBatch, goods);
                    }
                }
            }
        }
        if (temp.getUnitInfos() == null) {
            assistUnitConvert(temp, true);
        } else {
            for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                if (goods.getSkuId().equalsIgnoreCase(temp.getSkuId())) {
                    goods.setUnitInfos(goods.getUnitInfos());

                    unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(goods.getUnitInfos(), BigDecimal.valueOf(goods.getSellCount()), goods.getUnit());
                    goods.setUnitAssistShow(unitAssistBatchA);
                }
            }
            simpleAdapter.notifyDataSetChanged();
            Util.playSuccess();
            isChangeBatchNo = 1;

            checkAndComfirm();
            getView().getButtonLayout().setVisibility(View.VISIBLE);
            getView().getBtAddPack().setVisibility(isAddPack ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 扫描序列号
     */
    private void batchAndSnGoodsDealSn(List<SerialAndSerial2Bean> scanCode, OutStoreGoodsBean.GoodsListBean temp, boolean snAddByQr) {
        // Only the accurate-store path validates batches and positions before assigning. The other
        // path regroups without rejecting.
        if (isStoreAccurate) {//根据仓位匹配商品，拒绝商品仓位不一致的商品
            if (!verifySnBatchIsAvailable(scanCode, temp, snAddByQr))
                return;
            //序列号分组
            List<SerialAndSerial2Bean> snAndBatchNullGoods = new ArrayList<>();
            if (allSnBatchMap.containsKey("null")) {//批次号为空
                if (allSnBatchMap.get("null") == null) {
                    snAndBatchNullGoods = new ArrayList<>();
                } else {
                    snAndBatchNullGoods = allSnBatchMap.get("null");
                }
            }
            //根据SN对应批次编号分组
            for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                if (temp.getSkuId().equals(goods.getSkuId())) {
                    List<SerialAndSerial2Bean> snAndBatchs = allSnBatchMap.get(goods.getBatchNo());
                    if (snAndBatchs == null) {
                        snAndBatchs = new ArrayList<>();
                    }
                    // Rows with nothing of their batch and no batch-free serials left are skipped.
                    if (CollectionUtil.isEmpty(snAndBatchs) && CollectionUtil.isEmpty(snAndBatchNullGoods))
                        continue;
                    List<String> serialList = getSn2List(snAndBatchs, false);
                    // The row's current serials are merged in unless it is the edited row
                    // re-entered manually.
                    if (temp != goods || snAddByQr) {
                        List<SerialAndSerial2Bean> snList = goods.getSnAndSn2List() == null ? new ArrayList<>() : goods.getSnAndSn2List();
                        List<String> snList2 = goods.getSerialList() == null ? new ArrayList<>() : goods.getSerialList();
                        snAndBatchs.addAll(snList);
                        serialList.addAll(snList2);
                    }
                    snAndBatchGoodsAddSn(snAndBatchs, serialList, snAndBatchNullGoods, goods);
                }
            }
            if (temp.getUnitInfos() == null) {
                assistUnitConvert(temp, false);
            } else {
                for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                    if (goods.getSkuId().equalsIgnoreCase(temp.getSkuId())) {
                        goods.setUnitInfos(goods.getUnitInfos());

                        unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(goods.getUnitInfos(), BigDecimal.valueOf(goods.getSellCount()), goods.getUnit());
                        goods.setUnitAssistShow(unitAssistBatchA);
                    }
                }
                simpleAdapter.notifyDataSetChanged();
                getView().getList().smoothScrollToPosition(0);
                Util.playSuccess();

                checkAndComfirm();
                getView().getButtonLayout().setVisibility(View.VISIBLE);
                getView().getBtAddPack().setVisibility(isAddPack ? View.VISIBLE : View.GONE);
            }
        } else {
            snBatchClassification(scanCode, temp, snAddByQr);
        }
    }

    /**
     * 给唯一码商品对象添加批次号为空的唯一码
     */
    private void snAndBatchGoodsAddSn(List<SerialAndSerial2Bean> snAndSn2List, List<String> serialList, List<SerialAndSerial2Bean> snAndBatchNullGoodsList, OutStoreGoodsBean.GoodsListBean goods) {
        //判断商品数量与当前Sn数量的关系
        List<SerialAndSerial2Bean> snAndBatchNullGoods2 = new ArrayList<>();
        if (snAndSn2List.size() < goods.getSellCount() && snAndBatchNullGoodsList != null && snAndBatchNullGoodsList.size() > 0) {
            // j is the smaller of the free room and the batch-free serials available. For example,
            // sell 5, holding 3 and 4 available gives j=2.
            double j;
            if (DoubleUtil.doubleAdd(snAndBatchNullGoodsList.size(), snAndSn2List.size()) > goods.getSellCount()) {
                j = DoubleUtil.sub(goods.getSellCount(), snAndSn2List.size());//商品可售数量减去当前商品累计扫描sn的数量
            } else {
                j = snAndBatchNullGoodsList.size();
            }
            for (int i = 0; i < j; i++) {
                SerialAndSerial2Bean sn = snAndBatchNullGoodsList.get(i);
                // Taken serials adopt this row's batch and are removed from the shared list so no
                // other row reuses them.
                sn.setBatchNo(goods.getBatchNo());
                snAndBatchNullGoods2.add(sn);
            }
            snAndBatchNullGoodsList.removeAll(snAndBatchNullGoods2);
        }
        // This also runs when nothing was taken, with an empty list.
        updateGoodsSnAndSn2(snAndSn2List, snAndBatchNullGoods2, goods, serialList);
    }


    /**
     * Commits the given serials to the row. Picked and current counts both become the size of
     * snList, and the current list is a separate copy so that staging does not alter the committed
     * list.
     */
    private void updateGoodsSnAndSn2(List<SerialAndSerial2Bean> mSnAndSn2List, List<SerialAndSerial2Bean> addToGoodsList, OutStoreGoodsBean.GoodsListBean bean, List<String> snList) {
        if (addToGoodsList.size() > 0) {
            mSnAndSn2List.addAll(addToGoodsList);
        }
        if (addToGoodsList.size() > 0) {
            snList.addAll(getSn2List(addToGoodsList, false));
        }
        bean.setPickedCount(snList.size());
        bean.setSerialList(snList);
        bean.setCurrentSnList(new ArrayList<>(snList));
        bean.setCurrentPickedCount(snList.size());
        bean.setSnAndSn2List(mSnAndSn2List);
    }

    /**
     * 批次和唯一码同时开启扫码添加
     */
    private void snBatchGoodsAddSnByQr(List<SerizDetailBean> list, OutStoreGoodsBean.GoodsListBean temp, String snScanedTime) {
        // The same SKU may be split over several rows, so the limit is the sum over all of them.
        // For example, rows selling 3 and 2 with 4 already picked reject a scan of 2 serials,
        // since 4 + 2 > 5.
        double sameCurrentPickedCount = 0;
        double sameCount = 0;
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if (temp.getSkuId().equalsIgnoreCase(bean.getSkuId())) {
                sameCurrentPickedCount = DoubleUtil.doubleAdd(sameCurrentPickedCount, bean.getPickedCount());
                sameCount = DoubleUtil.doubleAdd(sameCount, bean.getSellCount());
            }
        }
        if (DoubleUtil.doubleAdd(sameCurrentPickedCount, list.size()) > sameCount) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
            return;
        }
        // One repeated serial aborts the whole scan before anything is added.
        for (SerizDetailBean bean : list) {
            if (isSnRepeat(bean)) return;
        }
        List<SerialAndSerial2Bean> addToGoodsList = new ArrayList<>();
        for (SerizDetailBean bean : list) {
            // This constructor takes serialNo first and skuId fifth, unlike the five-argument form
            // used in addQrCode.
            SerialAndSerial2Bean snAndSn2Bean = new SerialAndSerial2Bean(bean.getSerialNo(), bean.getSerialNo2(), bean.getBatchNo(), bean.getResidualQuantity(), bean.getSkuId(), bean.getPositionsId());
            snAndSn2Bean.setEntryTime(snScanedTime);
            addToGoodsList.add(snAndSn2Bean);
        }

        batchAndSnGoodsDealSn(addToGoodsList, temp, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        // This clears every sticky event on the default bus, not only those of this presenter.
        EventBus.getDefault().removeAllStickyEvents();
        // initBroadcast must have run before this, since unregistering a receiver that is not
        // registered throws.
        getView().getActivity().unregisterReceiver(myBroadcast);
        BluetoothUtil.getInstance().clear();
        setCameraOsd(""); //清除逻辑码显示
    }

    /**
     * Picks the row to add serials to and builds the limit passed to the serial page. The chosen
     * row is beanGoods when its barcode matches, otherwise the first matching row still short of
     * its sellCount. index is not reset here, so the check below reflects this call only if the
     * caller set it to -1 first.
     */
    private void jumpSerialInput(String temp, OutStoreGoodsBean.GoodsListBean beanGoods) {
        Bundle bundle = new Bundle();
        ArrayList<String> allSnList = new ArrayList<>();
        ArrayList<String> snList = new ArrayList<>();
        double totalCount = 0;
        // 判断是否是当前商品
        boolean isThisGoods = true;
        List<String> barcodeList;
        for (int i = 0; i < mGoodsList.size(); i++) {
            OutStoreGoodsBean.GoodsListBean goodsListBean = mGoodsList.get(i);
            if ("1".equals(goodsListBean.getIsSn())) {
                barcodeList = new ArrayList<>();

                if (!TextUtils.isEmpty(goodsListBean.getSkuBarcode())) {
                    String[] list = BarcodeUtil.barcodes(goodsListBean.getSkuBarcode(), true);
                    for (int j = 0; j < list.length; j++) {
                        String newBarcode = InterceptUtil.getSystemInterceptBarcode(list[j], systemGoodsBarcodeIntercept);
                        barcodeList.add(newBarcode);
                    }
                }

                // The input is upper-cased before lookup, so temp must not be null. The chosen row
                // adds its full sellCount, while other matching rows add what remains after their
                // scanned serials. For example, a chosen row of 5 plus another row of 3 with 1
                // serial gives 7.
                if (barcodeList.contains(temp.toUpperCase())) {
                    if (beanGoods == goodsListBean) {
                        index = i;
                        totalCount = DoubleUtil.doubleAdd(totalCount, goodsListBean.getSellCount());
                        isThisGoods = false;
                    } else if (isThisGoods && goodsListBean.getPickedCount() < goodsListBean.getSellCount()) {
                        index = i;
                        totalCount = DoubleUtil.doubleAdd(totalCount, goodsListBean.getSellCount());
                        isThisGoods = false;
                    } else if (goodsListBean.getSerialList() != null && goodsListBean.getSerialList().size() > 0) {
                        allSnList.addAll(goodsListBean.getSerialList());
                        if (goodsListBean.getSnAndSn2List() != null)
                            allSnList.addAll(getSn2List(goodsListBean.getSnAndSn2List(), true));
                        totalCount = DoubleUtil.doubleAdd(totalCount, goodsListBean.getSellCount() - goodsListBean.getSerialList().size());
                    } else {
                        totalCount = DoubleUtil.doubleAdd(totalCount, goodsListBean.getSellCount());
                    }
                } else if (goodsListBean.getSerialList() != null && goodsListBean.getSerialList().size() > 0) {
                    allSnList.addAll(goodsListBean.getSerialList());
                    if (goodsListBean.getSnAndSn2List() != null)
                        allSnList.addAll(getSn2List(goodsListBean.getSnAndSn2List(), true));
                }
            }
        }
        if (index > -1) {
            // Quick RFID identification replaces the serial page. The row is kept in mGoods for
            // the result of request code 17.
            if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
                isAllGoodsToRfid = false;
                mGoods = mGoodsList.get(index);
                RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);

                return;
            }
            // With empty input and a given row, the limit is that row's sellCount alone.
            if (beanGoods != null && TextUtils.isEmpty(temp))
                totalCount = beanGoods.getSellCount();
            snGoodsIndex = index;
            if (null != mGoodsList.get(index).getSerialList()) {
                snList.addAll(mGoodsList.get(index).getSerialList());
            }
            bundle.putStringArrayList("allSnList", allSnList);
            bundle.putStringArrayList("snList", snList);
            // getSnAndSn2List must return an ArrayList or null, otherwise this cast throws
            // ClassCastException.
            bundle.putParcelableArrayList("snAndSn2List", (ArrayList<? extends Parcelable>) mGoodsList.get(index).getSnAndSn2List());
            bundle.putString("skuId", mGoodsList.get(index).getSkuId());
            bundle.putString("goods", GsonUtil.gsonString(mGoodsList.get(index)));
            bundle.putString("goodsBarcode", BarcodeUtil.baseBarcode(mGoodsList.get(index).getSkuBarcode()));
            // The limit is passed as text, for example "7.0" for 7.
            bundle.putString("totalCount", "" + totalCount);
            bundle.putBoolean("unExistSerialAbleCheckOut", unExistSeriaUnCheckOut);
            bundle.putString("ownerId", mOrder.getOwnerId());
            bundle.putString("goodsId", mGoodsList.get(index).getGoodsId());
            bundle.putString("warehouseId", mOrder.getWarehouseId());
            bundle.putString("sourceActivity", "OutStoreCheckActivity");
            ARouter.getInstance().build("/common/inspect_stockout_addSerial")
                    .withBundle("snInfo", bundle)
                    .navigation(getView().getActivity(), REQUEST_SERIAL_CHECK_OUT);
        }
    }

    /**
     * 扫码添加唯一码
     *
     * @param qrCode 二维码内容
     */
    private void analysisQrCode(String qrCode) {
        if (verifyQrCodeIsScaned(qrCode)) return;

        getView().showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(serialList, mOrder.getOwnerId(), mOrder.getWarehouseId(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> bean) {
                // The response may arrive after the view has gone.
                if (getView() == null) return;

                if (bean.getCode() == 200) {
                    List<SerizDetailBean> list = bean.getResult().getData();
                    if (list != null && list.size() != 0) {
                        // When fewer serials come back than were sent, the first missing one is
                        // reported using a case-sensitive match, and nothing is added.
                        if (list.size() != serialList.size()) {
                            for (String s : serialList) {
                                boolean isContain = false;
                                for (SerizDetailBean serizBean : list) {
                                    if (s.equals(serizBean.getSerialNo())) {
                                        isContain = true;
                                        break;
                                    }
                                }
                                if (!isContain) {
                                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", "【" + s + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
                                    return;
                                }
                            }
                        }
                        String snScanedTime = TimeUtil.contextIdToTime(bean.getResult().getContextId());
                        addQrCode(list, snScanedTime);
                    } else {
                        // An empty result is reported against the first scanned serial.
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", "【" + serialList.get(0) + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(bean));
                    Util.playFail();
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
                super.onComplete();
                if (getView() == null) return;

                getView().showProgress(false);
            }
        });
    }

    /**
     * 解析二维码,验证重复与一致性
     *
     * @param qrCode 二维码
     */
    private boolean verifyQrCodeIsScaned(String qrCode) {
        qrCode = InterceptUtil.interceptSnBarcode(qrCode);
        String[] codes = new String[0];
        // A parse failure leaves the empty array, so the scan is dropped without a message.
        try {
            codes = SnUtil.codeToSerialBySplit(qrCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Arrays.asList gives a fixed-size list, so adding to or removing from serialList throws.
        serialList = Arrays.asList(codes);
        if (serialList.size() == 0) return true;
        //-----检验是否扫码重复----
        StringBuilder repeatCode = new StringBuilder();
        for (int i = 0; i < serialList.size(); i++) {
            String code = serialList.get(i);
            for (String serial : serialList) {
                // The reference test skips comparing an element with itself, and duplicates are
                // matched ignoring case.
                if (code != serial && code.equalsIgnoreCase(serial)) {
                    if (TextUtils.isEmpty(repeatCode.toString())) {
                        repeatCode.append(code);
                    } else if (!repeatCode.toString().contains(code)) {
                        repeatCode.append(",").append(code);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(repeatCode.toString())) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", repeatCode.toString() + Util.getString(R.string.common_add_sn_sn_scaned));
            return true;
        }

        //------判断是否已扫描-----------
        for (String sn : serialList) {
            for (OutStoreGoodsBean.GoodsListBean findAddGoodsBean : mGoodsList) {
                //唯一码商品-已有唯一码扫描记录
                if ("1".equals(findAddGoodsBean.getIsSn())
                        && findAddGoodsBean.getSerialList() != null
                        && findAddGoodsBean.getSerialList().size() > 0) {
                    if (isSnRepeat(findAddGoodsBean, sn)) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", sn + Util.getString(R.string.common_add_sn_sn_scaned));
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 二维码添加唯一码
     *
     * @param list         返回数据结果
     * @param snScanedTime 添加唯一码时间
     */
    private void addQrCode(List<SerizDetailBean> list, String snScanedTime) {
        //----按商品批次将唯一码分组
        boolean batchIsLocation = false;
        Map<String, List<SerialAndSerial2Bean>> map = new HashMap<>();
        for (SerizDetailBean detail : list) {
            // Each pass overwrites this flag, so only the last entry's positionsId decides whether
            // the location checks below apply.
            batchIsLocation = NumberUtil.parseDouble(detail.getPositionsId()) > 0;
            List<SerialAndSerial2Bean> snAndSn2List = map.get(detail.getSkuId() + StringUtil.val(detail.getBatchNo()));
            if (snAndSn2List == null) {
                snAndSn2List = new ArrayList<>();
            }
            snAndSn2List.add(new SerialAndSerial2Bean(detail.getSkuId(), detail.getSerialNo(), detail.getSerialNo2(), detail.getBatchNo(), detail.getPositionsId()));
            map.put(detail.getSkuId() + StringUtil.val(detail.getBatchNo()), snAndSn2List);
        }
        if (batchIsLocation) {
            Set<String> keySet = new HashSet<>();
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                keySet.add(goodsListBean.getSkuId() + StringUtil.val(goodsListBean.getBatchNo()));
            }
            // Only the number of distinct SKU+batch keys is compared. For example, three scanned
            // groups against two order keys is rejected, while two against two passes.
            if (keySet.size() < map.size()) {
                ToastUtil.toastFail("PDA唯一码关联货位暂不支持扫描箱码换批次！");
                return;
            }
        }
        // 第一个找不到对应商品的唯一码
        SerizDetailBean firstSerial = null;
        for (SerizDetailBean detailBean : list) {
            boolean addToGoods = false;
            for (OutStoreGoodsBean.GoodsListBean beanUseSn : mGoodsList) {
                if ("1".equals(beanUseSn.getIsSn()) && beanUseSn.getSkuId().equals(detailBean.getSkuId()) &&
                        (mOrder.getWarehouseId().equals(detailBean.getWarehouseId()) || TextUtils.isEmpty(detailBean.getWarehouseId()))
                ) {
                    // With this switch on and judgeSerialType containing "2", a serial is accepted
                    // only when its residual quantity is exactly 1. judgeSerialType is read only
                    // when the switch is on.
                    if (unExistSeriaUnCheckOut && judgeSerialType.contains("2") && NumberUtil.parseFloat(detailBean.getResidualQuantity()) != 1) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                Util.getString(R.string.common_add_serial_serial_no) + detailBean.getSerialNo() + Util.getString(R.string.common_add_serial_serial_out));
                        return;
                    }
                    if (batchIsLocation && !"1".equals(beanUseSn.getIsBatch()) && StringUtil.val(detailBean.getBatchNo()).equals(StringUtil.val(beanUseSn.getBatchNo()))) {
                        int positionOk = serialPositionIsOk(beanUseSn, detailBean.getPositionsId(), null);
                        // When serialPositionIsOk returns 1, this method stops without a message
                        // of its own. A result of 2 means the serial's location differs from the
                        // row's.
                        if (positionOk == 1) {
                            return;
                        }
                        if (positionOk == 2) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！", detailBean.getSerialNo()));
                            return;
                        }

                    }
                    addToGoods = true;
                    // Without location binding, one matching row is enough. With it, every row of
                    // the same SKU is visited so each one gets the position check.
                    if (!batchIsLocation) {
                        break;
                    }
                }
            }
            // An unmatched serial ends the loop before its lock check, so it is reported in
            // preference to a locked one. Entries after it are not checked.
            if (!addToGoods) {
                firstSerial = detailBean;
                break;
            }
            if (detailBean.getLockedStatus() == 1) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", detailBean.getSerialNo() + Util.getString(R.string.common_serial_prohibited_out_of_stock));
                return;
            }
        }
        if (firstSerial != null) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", "【" + firstSerial.getSerialNo() + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
            return;
        }
        // Only the first returned entry's SKU is checked here. If a batch-managed serial row of
        // that SKU still has room, the whole scan goes through the batch path and the row-by-row
        // staging below is skipped.
        OutStoreGoodsBean.GoodsListBean canBatchAddSnByQrGoods = null;
        for (int i = 0; i < mGoodsList.size(); i++) {
            OutStoreGoodsBean.GoodsListBean bean = mGoodsList.get(i);
            if ("1".equals(bean.getIsSn()) && "1".equals(bean.getIsBatch())
                    && bean.getSkuId().equals(list.get(0).getSkuId())
                    && bean.getPickedCount() < bean.getSellCount()) {//一样的商品
                canBatchAddSnByQrGoods = bean;
                break;
            }
        }
        if (canBatchAddSnByQrGoods != null) {
            snBatchGoodsAddSnByQr(list, canBatchAddSnByQrGoods, snScanedTime);
            return;
        }

        List<SerialAndSerial2Bean> addToGoodsList = new ArrayList<>();
        OutStoreGoodsBean.GoodsListBean temp = null;
        boolean maxPick = false;
        // Serials are staged only in the current count and current list of the first serial row
        // with the same SKU. Picked count and serial list are set in the commit loop further down.
        for (SerizDetailBean beanAdd : list) {
            for (int i = 0; i < mGoodsList.size(); i++) {
                temp = mGoodsList.get(i);
                if (!"1".equals(temp.getIsSn()) || !temp.getSkuId().equals(beanAdd.getSkuId())) {
                    continue;
                }
                index = i;
                List<String> batchSnList = temp.getCurrentSnList();
                if (batchSnList == null) {
                    batchSnList = new ArrayList<>();
                }
                // A full first row stops the whole scan instead of trying another row of the same
                // SKU. For example, sellCount 2 with current count 2 gives 1 + 2 = 3 > 2.
                if (DoubleUtil.doubleAdd(1, temp.getCurrentPickedCount()) > temp.getSellCount()) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                    maxPick = true;
                    break;
                }
                batchSnList.add(beanAdd.getSerialNo());
                SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean(beanAdd.getSkuId(), beanAdd.getSerialNo(), beanAdd.getSerialNo2(), beanAdd.getBatchNo(), beanAdd.getPositionsId());
                serialAndSerial2Bean.setEntryTime(snScanedTime);
                addToGoodsList.add(serialAndSerial2Bean);
                temp.setCurrentPickedCount(DoubleUtil.doubleAdd(1, temp.getCurrentPickedCount()));
                temp.setCurrentSnList(new ArrayList<>(batchSnList));
                break;
            }
            if (maxPick) {
                break;
            }
        }

        if (maxPick) return;

        // temp is the last row visited in the loop above. It can be null only when mGoodsList is
        // empty.
        if (temp != null && !isAllSerialOk(addToGoodsList, temp)) {
            return;
        }

        // Only rows whose staged current count differs from the committed picked count are
        // committed. The staged list is copied so that later staging leaves the committed list
        // alone.
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if (!"1".equals(bean.getIsSn())) {
                continue;
            }
            if (bean.getCurrentPickedCount() != bean.getPickedCount()) {
                List<SerialAndSerial2Bean> mSnAndSn2List;
                if (bean.getSnAndSn2List() == null) {
                    mSnAndSn2List = new ArrayList<>();
                } else {
                    mSnAndSn2List = bean.getSnAndSn2List();
                }
                List<String> snList = new ArrayList<>(bean.getCurrentSnList());
                bean.setPickedCount(bean.getCurrentPickedCount());
                bean.setSerialList(snList);
                mSnAndSn2List.addAll(addToGoodsList);
                bean.setSnAndSn2List(mSnAndSn2List);
            }
        }
        refreshData(true);
    }

    /**
     * 获取辅助单位转化
     */
    private void assistUnitConvert(OutStoreGoodsBean.GoodsListBean needAddGoods, boolean hasChangeBatchNo) {
        CommonPresenter.getAssistUnitConvert(getView().getActivity(), needAddGoods.getSkuId(), new CallBack<List<ErpSkuUnitInfo>>() {
            @Override
            public void onSuccess(List<ErpSkuUnitInfo> data) {
                if (!CollectionUtil.isEmpty(data)) {
                    List<ErpSkuUnitInfo> copy = new ArrayList<>(data);
                    if (copy.size() > 0) {
                        // Every row of the SKU, matched ignoring case, gets the same copied list.
                        // unitAssistBatchA ends up holding the text of the last such row.
                        for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                            if (goodsBean.getSkuId().equalsIgnoreCase(needAddGoods.getSkuId())) {
                                goodsBean.setUnitInfos(copy);
                                unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(copy, BigDecimal.valueOf(goodsBean.getSellCount()), goodsBean.getUnit());
                                goodsBean.setUnitAssistShow(unitAssistBatchA);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {
                PrintUtil.toastMakeText(errorMsg);
            }

            @Override
            public void onComplete() {
                simpleAdapter.notifyDataSetChanged();
                getView().getList().smoothScrollToPosition(0);
                Util.playSuccess();
                // isChangeBatchNo is only set here and never cleared in this class. It is set
                // before checkAndComfirm runs.
                if (hasChangeBatchNo) {
                    isChangeBatchNo = 1;
                }

                checkAndComfirm();
                getView().showProgress(false);
            }

        });

    }

    /**
     * 初始化广播
     */
    private void initBroadcast() {
        // 动态注册广播
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is kept in a field because onDestroy unregisters it.
        myBroadcast = new MyBroadcast();
        intentFilter.addAction("bluetooth_disconnect");
        intentFilter.addAction("bluetooth_weight");
        getView().getActivity().registerReceiver(myBroadcast, intentFilter);
    }


    /**
     * 设置蓝牙重量
     */
    private void getBlueBlanceWeight() {
        //判断是否配置蓝牙地址
        if (!TextUtils.isEmpty(DFCacheHelper.getBlueAddr())) {//已配置
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // 判断蓝牙是否可用
            if (bluetoothAdapter == null) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_bluetooth_is_not_available));
                return;
            }
            //判断蓝牙是否开启
            if (!bluetoothAdapter.isEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The method returns without connecting after asking to enable Bluetooth, so
                // weighing has to be started again once it is on.
                getView().getActivity().startActivityForResult(intent, REQUEST_CODE_ENABLE_BT);
                PrintUtil.toastMakeText(Util.getString(R.string.location_blooth_open));
                return;
            }
            // The wait dialog is created once and reused. Any broadcast received by MyBroadcast
            // dismisses it.
            if (this.waitDialog == null) {
                this.waitDialog = new WaitDialog(getView().getActivity());
            }
            waitDialog.show();
            BluetoothUtil.getInstance().connect();
        } else {//未配置
            // With no address configured, the device search screen opens with request code 1
            // instead of connecting.
            ARouter.getInstance().build("/goods/search_device").navigation(getView().getActivity(), 1);
        }
    }

    /**
     * 判断当前扫码的条码内容是否是快捷码
     */
    private boolean verifyBarcodeIsQuickCode(String code) {
        //判断是否显示快捷码
        if (!settingBean.isShowQuickCode()) {
            return false;
        }
        // Codes are compared without regard to case. Completion is checked before reset and
        // unpacking, so if two codes are equal, the earlier check wins.
        if (code.equalsIgnoreCase(settingBean.getCompleteCheckingCode())) { //判断是否是 完成验货操作
            getView().getBtnConfirm().performClick();
            return true;
        }
        if (code.equalsIgnoreCase(settingBean.getResetCode())) {//判断是否是 重置操作
            resetData();
            return true;
        }
        // The unpacking code is recognised only when adding packs is enabled.
        if (settingBean.isAddPack() && code.equalsIgnoreCase(settingBean.getUnpackingCode())) {//判断是否是 拆包操作
            getView().getBtAddPack().performClick();//拆包
            return true;
        }
        return false;
    }

    /**
     * 判断sn码或sn2码是否重复
     */
    private boolean isSnRepeat(OutStoreGoodsBean.GoodsListBean goods, String separateCode) {
        List<SerialAndSerial2Bean> snList = goods.getSnAndSn2List();
        for (SerialAndSerial2Bean serial : snList) {
            // A code that matches either the sn or the sn2 of any scanned serial counts as a
            // repeat, ignoring case.
            if (separateCode.equalsIgnoreCase(serial.getSn()) || separateCode.equalsIgnoreCase(serial.getSn2())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取sn2集合
     * isSn2 true sn2 false sn
     */
    private List<String> getSn2List(List<SerialAndSerial2Bean> snList, boolean isSn2) {
        List<String> tempSnList = new ArrayList<>();
        for (SerialAndSerial2Bean serial : snList) {
            // Empty sn2 values are skipped, while sn values are added as they are.
            if (isSn2) {
                if (!TextUtils.isEmpty(serial.getSn2())) {
                    tempSnList.add(serial.getSn2());
                }
            } else {
                tempSnList.add(serial.getSn());
            }
        }
        return tempSnList;
    }

    private void setCameraOsd(String trackingNumber) {
        // The OSD is sent only when the camera function is on, the camera type matches, the video
        // position and aisle are set, and the member name is not 660051.
        if ("660051".equals(DFCacheHelper.getMemberName())
                || !settingBean.isOpenCameraFunction()
                || !"海康录像机".equals(settingBean.getCameraType())
                || TextUtils.isEmpty(settingBean.getVideoPosition())
                || TextUtils.isEmpty(settingBean.getAisle())) return;
        CameraPositionBean videoPositionBean =
                GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
        // The stored camera JSON must give both a channel name and a name, otherwise nothing is
        // sent.
        if (videoPositionBean == null || TextUtils.isEmpty(videoPositionBean.getChannelName()) || TextUtils.isEmpty(videoPositionBean.getName())) {
            return;
        }
        videoPositionBean.setOsdStr(trackingNumber);
        ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(videoPositionBean)
                , getView().getActivity().getLocalClassName(), 1);
    }

    /***
     * 校验箱码，箱码已取消时提示重新扫描，否则添加箱码
     */
    private void verifyPackageNo(String packageNo) {
        getView().showProgress(true);
        model.verifyPackageNo(packageNo, new DFHttpCallBack<DFResponse<PackBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PackBean> stringDFResponse) {
                // The view may be detached before the response arrives, so nothing is touched
                // then.
                if (getView() == null) {
                    return;
                }
                if (stringDFResponse.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(stringDFResponse));
                    Util.playFail();
                    return;
                }
                PackBean packBean = stringDFResponse.getResult().getData();
                if (packBean != null) {
                    // Status 8 marks the box code as cancelled. The dialog stays open so another
                    // code can be scanned.
                    if (packBean.getPackStatus() == 8) {//箱码位已取消了
                        Util.playFail();
                        ToastUtil.toastFail(String.format(getString(R.string.location_pack_canceled_scan_other_format), packageNo),
                                stringDFResponse.getContextId());
                    } else {
                        boxCodeDialog.dismiss();
                        doAddPack(packBean.getPackId(), packageNo);//添加箱码位
                    }
                } else {//没有箱码位
                    boxCodeDialog.dismiss();
                    // A box code with no existing pack is still added, with a null pack id.
                    doAddPack(null, packageNo);//添加箱码位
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

    //根据erpSkuId获取商品信息详情
    private void getGoodsInfosBySkuIds(String erpSkuIdStr) {
        getView().showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), erpSkuIdStr, new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                    for (AssistBarcodeAndUnitCountRateBean item : erpGoodsBeanList) {
                        // Every goods must have a non-null sku id here. Sku ids are matched
                        // without regard to case.
                        if (goods.getSkuId().equalsIgnoreCase(item.getSkuId())) {
                            goods.setUnitList(item.getUnitList());
                        }
                    }
                    // The storage unit is reset to the goods' own unit for every goods, including
                    // those that got no unit list.
                    goods.setStorageUnit(goods.getUnit());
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
                // The list is bound here, after success or failure, so the goods still show when
                // the unit lookup fails.
                simpleAdapter.setNewData(mGoodsList);
                reCaculateData();
            }
        });
    }

    /**
     * 标记旗帜
     */
    private void markFlag(String orderId, String skuId, String flagId, OutStoreGoodsBean.GoodsListBean goods) {
        CommonModel.markFlag(orderId, skuId, flagId, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> objectDFResponse) {
                if (objectDFResponse.getCode() == 200) {
                    goods.setFlagIds(flagId);
                    // The row is found by the index of the same object in the current list.
                    simpleAdapter.notifyItemChanged(mGoodsList.indexOf(goods));
                    ToastUtil.toastSuccess("标记成功");
                } else {
                    // A non-200 code takes the same toast path as a network error.
                    onError(ResponseUtil.errorNoData(objectDFResponse));
                }
            }

            @Override
            public void onError(String s) {
                super.onError(s);
                PrintUtil.toastMakeText(s);
            }

        });
    }

    /**
     * 移除标记的旗帜
     */
    private void unMarkFlag(String orderId, String skuId, String flagId, OutStoreGoodsBean.GoodsListBean goods) {
        CommonModel.unMarkFlag(orderId, skuId, flagId, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> objectDFResponse) {
                if (objectDFResponse.getCode() == 200) {
                    goods.setFlagIds(null);
                    simpleAdapter.notifyItemChanged(mGoodsList.indexOf(goods));
                    ToastUtil.toastSuccess("移除成功");
                } else {
                    onError(ResponseUtil.errorNoData(objectDFResponse));
                }
            }

            @Override
            public void onError(String s) {
                super.onError(s);
                PrintUtil.toastMakeText(s);
            }

        });
    }

    //获取发货单和商品对应的旗帜
    private void getFlagsMapping() {
        getView().showProgress(true);
        UpdateGoodsMode.getFlagsMapping(new DFHttpCallBack<DFResponse<List<FlagDataBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<FlagDataBean>> listDFResponse) {
                if (getView() == null) {
                    return;
                }
                if (listDFResponse.getCode() != 200) {
                    ToastUtil.toastFail(listDFResponse.getMsg(), listDFResponse.getResult().getContextId());
                    return;
                }
                List<FlagDataBean> mappingList = listDFResponse.getResult().getData();
                //如果商品没有旗帜映射表，就不执行下面代码了
                if (CollectionUtil.isEmpty(mappingList)) {
                    return;
                }
                //1，给 Item 里面数据附上 旗帜
                for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                    if (!TextUtils.isEmpty(goods.getFlagData())) {//如果有旗帜，就添加上去
                        List<FlagDataBean> mapping = new ArrayList<>();
                        // Flags follow the order of the comma-separated ids on the goods. An id
                        // missing from the mapping is dropped, and only the first matching mapping
                        // entry is used.
                        for (String flagId : goods.getFlagData().split(",")) {
                            for (FlagDataBean flagData : mappingList) {
                                if (flagId.equals(flagData.getFlagId())) {
                                    mapping.add(flagData);
                                    break;
                                }
                            }
                        }
                        goods.setGoodsFlagList(mapping);
                    }
                }
                //2，给订单设置旗帜分割线上面的旗帜
                if (mOrder != null && !TextUtils.isEmpty(mOrder.getFlagIds())) {
                    List<FlagDataBean> orderMapping = new ArrayList<>();
                    for (String flagId : mOrder.getFlagIds().split(",")) {
                        for (FlagDataBean flagData : mappingList) {
                            if (flagId.equals(flagData.getFlagId())) {
                                orderMapping.add(flagData);
                                break;
                            }
                        }
                    }
                    mOrder.setOrderFlagList(orderMapping);
                    // After the copy, truncating the list and appending the detail entry leave the
                    // full list stored on the order unchanged.
                    List<FlagDataBean> showFlagList = GsonUtil.jsonToList(GsonUtil.gsonString(orderMapping), FlagDataBean.class);//这里使用复制，导致后面改变变量的时候，不会同步改变
                    // At most six flags are shown, and a detail entry is added only when more than
                    // one is shown. For example, 9 flags give 6 plus detail, 2 flags give 2 plus
                    // detail, and 1 flag shows alone.
                    if (orderMapping.size() > 6) {//超过6个只显示前6个
                        showFlagList = showFlagList.subList(0, 6);
                    }
                    if (showFlagList.size() > 1) {
                        showFlagList.add(new FlagDataBean(Util.getString(R.string.common_detail), "#199EDB"));
                    }
                    orderFlagAdapter.setNewData(showFlagList);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                setInvoiceInfoShow();
                // This runs after success or failure, so the goods list is always bound. When unit
                // selection is allowed, binding waits for the unit lookup's own onComplete.
                if (!allowSelectStorageUnit) {
                    simpleAdapter.setNewData(mGoodsList);
                    reCaculateData();
                } else {//切换单位,根据erpSkuId获取商品信息详情
                    // The set removes repeated sku ids, so each sku is requested only once.
                    Set<String> mErpSkuId = new HashSet<>(16);
                    for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {//收集商品的erpSkuId
                        mErpSkuId.add(goods.getSkuId());
                    }
                    getGoodsInfosBySkuIds(StringUtil.listToString(mErpSkuId));
                }
            }
        });
    }

    /**
     * 校验唯一码所在货位
     * 返回 0 可以验货，1 超出可验数量，2 货位不在该商品的货位列表中
     */
    private int serialPositionIsOk(OutStoreGoodsBean.GoodsListBean temp, String positionId, String batchNo) {
        List<OutStoreGoodsBean.GoodsListBean.PositionListBean> positionList = temp.getPositionList();
        // A position id that parses to zero is not checked against the position list at all, so
        // the scan is allowed (returns 0).
        if (NumberUtil.parseDouble(positionId) == 0.0) {
            return 0;
        }
        OutStoreGoodsBean.GoodsListBean.PositionListBean position = null;
        for (OutStoreGoodsBean.GoodsListBean.PositionListBean item : positionList) {
            // Position and batch are compared as one joined key, so the same position with a
            // different batch number does not match and the method returns 2.
            if ((item.getPositionId() + StringUtil.val(item.getBatchNo()))
                    .equals(positionId + StringUtil.val(batchNo))) {
                position = item;
                break;
            }
        }
        if (position == null) {
            return 2;
        }
        // With no serials scanned yet for this goods, the scan is allowed without checking the
        // needed pick count or the sell count.
        List<SerialAndSerial2Bean> snList = temp.getSnAndSn2List();
        if (CollectionUtil.isEmpty(snList)) {
            return 0;
        }
        //统计该货位下已验货的唯一码数量
        int count = 0;
        // Only the position id is compared here, not the batch, so serials from every batch at
        // this position are counted together.
        for (SerialAndSerial2Bean serial : snList) {
            if (position.getPositionId().equals(serial.getPositionsId())) {
                count++;
            }
        }
        // The count includes the serial being scanned now. For example, with needPick 3 and two
        // serials already at this position, pickCount is 3, which is allowed if pickedCount + 1
        // does not exceed sellCount.
        double pickCount = count + 1;
        if (pickCount <= position.getNeedPick() && DoubleUtil.doubleAdd(temp.getPickedCount(), 1.0) <= temp.getSellCount()) {
            return 0;
        }
        // The per-position limit is checked first, so when both limits are exceeded only the
        // position message is shown.
        if (pickCount > position.getNeedPick()) {
            ToastUtil.toastFail("\u8be5\u8d27\u4f4d\u4e0b\u7684\u552f\u4e00\u7801\u5df2\u5168\u90e8\u9a8c\u8d27\uff01");
            return 1;
        }
        ToastUtil.toastFail(Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
        return 1;
    }

    /**
     * 校验箱码中的唯一码货位与数量是否都符合当前商品
     */
    private boolean isAllSerialOk(List<SerialAndSerial2Bean> tempSnList, OutStoreGoodsBean.GoodsListBean temp) {
        //找出货位与当前商品货位不一致的唯一码
        SerialAndSerial2Bean mismatchSerial = null;
        for (SerialAndSerial2Bean serial : tempSnList) {
            // Serials whose position id is not above zero skip the position match and are only
            // counted in the per-position check below.
            if (NumberUtil.parseDouble(serial.getPositionsId()) > 0.0) {
                boolean found = false;
                for (OutStoreGoodsBean.GoodsListBean.PositionListBean position : temp.getPositionList()) {
                    if ((serial.getPositionsId() + StringUtil.val(serial.getBatchNo()))
                            .equals(position.getPositionId() + StringUtil.val(position.getBatchNo()))) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    mismatchSerial = serial;
                    // The first serial whose position and batch match none of the goods' positions
                    // rejects the whole box.
                    break;
                }
            }
        }
        if (mismatchSerial != null) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                    String.format("\u5f53\u524d\u552f\u4e00\u7801%s\u6240\u5728\u8d27\u4f4d\u4e0e\u5f53\u524d\u8d27\u54c1\u8d27\u4f4d\u4e0d\u4e00\u81f4\uff0c\u65e0\u6cd5\u9a8c\u8d27\uff01",
                            mismatchSerial.getSn()));
            return false;
        }
        //每个货位下的唯一码数量不能超过需拣数量
        for (OutStoreGoodsBean.GoodsListBean.PositionListBean position : temp.getPositionList()) {
            int count = 0;
            // Serials are counted per position and batch. Any position holding more than its
            // needed pick count rejects the whole box, even if the other positions fit.
            for (SerialAndSerial2Bean serial : tempSnList) {
                if ((position.getPositionId() + StringUtil.val(position.getBatchNo()))
                        .equals(serial.getPositionsId() + StringUtil.val(serial.getBatchNo()))) {
                    count++;
                }
            }
            if (count > position.getNeedPick()) {
                ToastUtil.toastFail(String.format("\u8be5\u7bb1\u7801\u4e2d\u8d27\u54c1%s\u552f\u4e00\u7801\u6570\u91cf\u8d85\u8fc7\u53d1\u8d27\u5355\u8d27\u54c1\u5206\u914d\u8d27\u4f4d%s\u6307\u5b9a\u7684\u51fa\u5e93\u6570\u91cf\uff0c\u8bf7\u91cd\u65b0\u626b\u63cf\uff01",
                        temp.getGoodsName(), position.getPositionName()));
                return false;
            }
        }
        return true;
    }

    private void addReductionBatchGoods(OutStoreGoodsBean.GoodsListBean goods,
            BatchSerialInfoBean.BatchinfoBean batchGoods) {
    }

    private class MyBroadcast extends BroadcastReceiver {
        private final static String UNIT_KG = "kg";        // 单位
        private final static String OPERATOR_PLUS = "+";    // 运算符加法
        private final static String CHAR_SPACE = "\\s";    // 字符空格

        @Override
        public void onReceive(Context context, Intent intent) {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            String action = intent.getAction();
            // On disconnect the device search screen opens without a request code, and the
            // Bluetooth helper is cleared.
            if ("bluetooth_disconnect".equals(action)) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_blooth_connect_fail));
                ARouter.getInstance().build("/goods/search_device").navigation(getView().getActivity());
                BluetoothUtil.getInstance().clear();
            } else {
                if (weightFlag) {//如果有称重
                    // The flag is cleared before parsing, so each weighing request uses one
                    // reading. Later broadcasts are ignored until the flag is set again.
                    weightFlag = false;
                    String data = intent.getStringExtra("bluetooth_msg");
                    if (TextUtils.isEmpty(data)) {
                        PrintUtil.toastMakeText(Util.getString(R.string.location_get_data_fail));
                        return;
                    }
                    if (!Util.isNumeric(data)) {
                        PrintUtil.toastMakeText(String.format(Util.getString(R.string.common_blooth_data_error), data));
                        return;
                    }
                    if (data.replace(CHAR_SPACE, "").contains(UNIT_KG)) {
                        // Everything from the last "kg" on is cut off. For example, "+1.250kg"
                        // becomes "+1.250" here, and then "1.250" once the plus sign is removed.
                        data = data.substring(0, data.lastIndexOf(UNIT_KG));
                    }
                    if (data.contains(OPERATOR_PLUS)) {
                        data = data.replace(OPERATOR_PLUS, "").trim();
                    }
                    // Kilograms are turned into grams. For example, "1.250" gives 1250.0. A zero
                    // or negative result shows a prompt instead of a weight.
                    double weight = NumberUtil.parseFloat(data) * 1000;
                    if (!TextUtils.isEmpty(data) && weight > 0) {
                        getView().getViewPackageWeight().setText(WeightUnitUtil.gramWeightShowStr(weight, settingBean.getWeightUnit()));
                    } else {
                        PrintUtil.toastMakeText(Util.getString(R.string.location_weight_zero_promote));
                    }
                }
            }
        }
    }
}
