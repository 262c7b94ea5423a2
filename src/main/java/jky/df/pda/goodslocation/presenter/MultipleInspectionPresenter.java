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
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.InputBoxCodeDialog;
import df.jky.pda.common.dialog.WaitDialog;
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
import jky.df.pda.goodslocation.cache.PrintBean;
import jky.df.pda.goodslocation.cache.PrintBeanCache;
import jky.df.pda.goodslocation.dialogs.HangOrderSelectDialog;
import jky.df.pda.goodslocation.dialogs.MaterialListDialog;
import jky.df.pda.goodslocation.model.OutStoreCheckModel;
import jky.df.pda.goodslocation.presenter.helper.DealBarCodeHelper;
import jky.df.pda.goodslocation.util.GoodsNotCheckUtil;
import jky.df.pda.goodslocation.view.OutStoreCheckView;

import org.greenrobot.eventbus.EventBus;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.WeightUnitUtil;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.storage.DFCacheHelper;
import java.util.Arrays;
import jky.df.pda.goodslocation.bean.invoiceinformation.InvoiceInformationBean;
import jky.df.pda.goodslocation.bean.invoiceinformation.MultipleInspectionInvoiceInformationCache;
import android.content.Intent;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ExceptionUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.rfid.RFIDActivity;
import df.jky.pda.rfid.RFIDManager;
import df.jky.pda.router.util.ContextHolder;
import java.util.Collections;
import jky.df.pda.goodslocation.activity.MultipleInspectionSetActivity;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.PositionRoleBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;
import jky.df.pda.goodslocation.bean.OrderHangMaterialReqBean;
import jky.df.pda.goodslocation.bean.OrderHangReqBean;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.common.refundcheck.bean.LogOrderBean;
import df.jky.pda.common.refundcheck.mp.RefundCheckPresenter;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.InventoryShortageDataToStr;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.MD5Util;
import jky.df.pda.goodslocation.bean.OutStoreErrorBean;
import jky.df.pda.goodslocation.bean.PackBean;
import df.jky.pda.common.bean.CheckPmStockBean;
import df.jky.pda.common.bean.PickErrorRegistBean;
import df.jky.pda.common.util.CheckPackMaterialStockHelper;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import java.math.BigDecimal;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.PackageGoodsBean;
import jky.df.pda.goodslocation.bean.AddrAndLogsticBean;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import java.util.Comparator;
import android.app.Activity;
import android.view.KeyEvent;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.OrderLogisticBean;
import jky.df.pda.goodslocation.dialogs.AddrAndLogsticUpdateDialog;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.common.util.BluetoothUtil;
import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import com.alibaba.android.arouter.launcher.ARouter;
import df.jky.pda.common.util.SnUtil;
import android.content.BroadcastReceiver;
import android.content.Context;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.util.ToHikAppUtil;
import df.jky.pda.router.util.DFToast;

/**
 * Presenter for the multiple-inspection (outbound check) screen. It routes each scan either to an
 * order lookup or to goods checking, and keeps per-order state in the collections created by
 * initList.
 */
public class MultipleInspectionPresenter extends BasePresenter<OutStoreCheckView> {
    private static final String ONE = "1";
    private static final String COMMA_SPLIT = ",";
    /**
     * Batch and serial-number flags share the value "1", so changing ONE changes both.
     */
    private static final String IS_BATCH = ONE;
    private static final String IS_SN = ONE;
    private static final String ORDER = "order";
    private static final String PACK = "pack";
    /**
     * Default quick codes for reset, complete checking and unpack. setDefaultQuickCode uses them
     * only when the stored setting is empty.
     */
    private static final String BARCODE_RET = "JKYCZ";//reset
    private static final String BARCODE_JOK = "JOK";//complete checking
    private static final String BARCODE_UNPACKING = "JKYCB";//un pack
    private static final String ROLE_NAME_PICKER = "配货";
    private static final String ROLE_NAME_PACKER = "打包";
	private HeadPopupWindow popupWindow;

    /**
     * Row position last changed by a scan; -1 after a new material row is appended.
     */
    private int index = 0;
    /**
     * 批次列表
     */
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean.BatchListBean, BaseViewHolder> adapter;
    //商品适配器
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private DealBarCodeHelper<OutStoreGoodsBean.GoodsListBean> dealCode;

    //单据id
    private String orderId;
    private String orderNo = null;
    private String ownerId;
    private String packId;
    //当前检测的单据
    private OutStoreGoodsBean mOrder;
    //打印单据类型
    private String orderType;
    private MyBroadcast myBroadcast;
    private OutStoreCheckModel model;
    /**
     * 挂单数据
     */
    private List<PendingOrderBean> hangList;
    private HangOrderSelectDialog hangOrderSelectDialog;
    private String scanBarcode;
    private List<String> popArray;
    private boolean weightFlag;
    // endregion
    // region 不自动完成处理变量
    private String notCheckType;  // 不自动完成种类
    private Map<String, List<OutStoreGoodsBean.GoodsListBean>> goodsListMap;
    private Set<String> goodsSet;     //存放纸箱对应的商品skuId,用来判断商品id重复问题
    private double totalAmount;
    //箱数据集合
    private List<BoxBean> boxMaterialList;
    /**
     * 已经拣货的订单号
     */
    private List<String> inspectionedOrderList;
    //箱号录入弹框
    private InputBoxCodeDialog boxCodeDialog;
    private boolean firstScanBarcode = false;
    private String printOpp; // 打印时机
    //是否自动打印面单
    private boolean printAuto;
    private PrintCheckUtil printCheckUtil;
    private PrintTagManager printTagManager;

    //大图模式：true 显示大图，false 显示小图
    private boolean imageModel = false;
    private WaitDialog waitDialog;
    private List<ReceiveGoods.MaterialBean> materialList;
    //是否展示推荐包材
    private boolean isShowMaterials;
    private MaterialListDialog materialListDialog;
    //是否显示单据信息
    private boolean isShowInvoiceInfo;
    //本地暂存模型
    private PrintBean settingBean;
    private boolean isAddPack = false;
    private final String comma = ",";
    private Set<String> requestIds;

    /**
     * Rebuilt on every call: serials grouped by batch number, with serials that have no batch and
     * a zero residual quantity kept under the literal key "null" in accurate-store mode.
     */
    private Map<String, List<SerialAndSerial2Bean>> allSnBatchMap;
    private Set<String> batchSet;

    /**
     * Set to 1 once a scan moves a unit between batch rows.
     */
    private int isChangeBatchNo;//是否变更过批次
    private String unitAssistBatchA;   // 售卖单位辅助属性展示原值　批次号变化
    private List<SelectGoodsBean> mList;
    /**
     * One deduction entry per SKU and original batch; each batch scan adds 1 to its picked count.
     */
    private List<OutStoreGoodsBean.GoodsListBean> reductionBatchGoodsList;
    private String originalGoodsListStr; // GoodsList的原始json
    /**
     * 分批扣减拆分的商品列表
     */
    private Map<String, List<OutStoreGoodsBean.GoodsListBean>> addBatchListMap;
    /**
     * 当前操作的商品条目
     **/
    private OutStoreGoodsBean.GoodsListBean mGoods;
    /**
     * Batch records that scanned codes are matched against; null or empty turns the batch path
     * off.
     */
    private List<BatchSerialInfoBean.BatchinfoBean> batchList;
    private PrintOrderBean printOrderBean;
    private String printOrderType = ORDER;
    private LinearLayout printLabel;

    //是否启用Rfid极速识别
    private boolean rfidRapidIdentification;


    //系统商品条码拦截设置
    private InterceptSetBean systemGoodsBarcodeIntercept;

    /**
     * When true, scans that are not boxes go to serial verification.
     */
    private boolean isContainSerizGoods;
    private String vedioStartTime;  // 视频开始时间
    private List<OutStoreGoodsBean.GoodsListBean> autoFinishHideGoodsList; // 自动完成的隐藏数据列表
    //是否显示检测件数
    private boolean isShowInspectionCount;
    /**
     * 拣货订单数量
     */
    private int inspectionCount;
    private TextView edtPicked;
    //推荐包材集合
    private List<OutStoreGoodsBean.GoodsListBean> materialGoodsList;
    private boolean isContainGift = false;
    //商品不检测配置
    private GoodsNotCheckUtil goodsNotCheckUtil;
    /**
     * 拣货进度
     */
    private double checkAmount;
    private final int goodsIsMaterial = 4;
    private boolean countStrictCheck = true;
    private boolean pickCountAddByScan = false;
    private boolean stockManagerClose = false; // 库位管理是否不开启
    /**
     * 拣货员列表
     */
    private List<RoleDetailBean> pickerList;
    /**
     * 打包员列表
     */
    private List<RoleDetailBean> packerList;

    //是否登记重量
    private boolean isRegisterWeight;
    //串号库存外出库限制
    private String judgeSerialType;

    private List<String> serialList = new ArrayList<>();
    private boolean unExistSeriaUnCheckOut = false;
    //推荐包材
    private RecommondMaterial recommondMaterial;
    /**
     * 错误登记的配货员列表
     */
    private List<RoleDetailBean> errorRegistPickerList;
    private static final int REQUEST_SERIAL_CHECK_OUT = 2;
    private static final int REQUEST_CODE_ENABLE_BT = 99;
    private static final int RFID_CODE = 17;
    private String goodsNotCheckGoodTypes; // 不自动完成商品类型
    /**
     * When true, any order line may take a scanned serial; otherwise serials must belong to
     * mGoods.
     */
    private boolean isAllGoodsToRfid = false;
    /**
     * 当前操作sn的商品条目所在列表下标
     **/
    private int snGoodsIndex;
    private boolean mainBarcodeAutoAssign = false;
    private String platformCode = null;
    private String needSelectGoodsBarcode;
    private List<OutStoreGoodsBean.GoodsListBean> mGoodsList = new ArrayList<>();
    private boolean needToSelectGoods = false;
    private boolean allowSelectStorageUnit = false;
    private boolean firstGoInActivity = true;

    private final GoodsAttrSetResult mGoodsConfig;
    /**
     * Goods attribute config is read once, when the presenter is built. Later config changes are
     * not seen by this instance.
     */
    public MultipleInspectionPresenter() {
        mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    }

    @Override
    public void init() {
        // The model and collections are created before any listener is attached, so a scan can
        // never find them null.
        model = new OutStoreCheckModel();

		initPdaSettingByWms();
        initList();

        getView().getLayoutProgress().setVisibility(View.GONE);
        getView().getScanEdit().setHint(HintUtil.hint(Hint.SENDER, Hint.LOGISTIC, Hint.ASSOCIATED));
		getView().getScanEdit().setOnScanListener(barcode -> {
			scanBarcode = barcode;
			// An empty scan returns before the field is cleared, so the edit text is left as it
			// was.
			if (TextUtils.isEmpty(barcode)) {
				return false;
			}
			// With no order loaded, every scan is taken as an order code. When stockManagerClose
			// is set, this also happens after an order is loaded, so goods barcodes are never
			// checked on that path.
			if (orderNo == null || stockManagerClose) {
				getOrderInfo(InterceptUtil.interceptOrder(barcode));
			} else {
				// In goods-selection mode, the pending barcode is cleared before the lookup
				// starts, so an earlier value does not carry over into the new search.
				if (needToSelectGoods) {
					//根据条码查询商品
					needSelectGoodsBarcode = "";
					getBarcodeAllGoods(barcode);
				} else {
					dealGoodNo(barcode);
				}
			}
			getView().getScanEdit().setText("");
			return false;
		});
		printTagManager = new PrintTagManager(getView().getActivity(), MultipleInspectionPresenter.class.getName());
        imageModel = BooleanCache.getBoolean("STOCK_OUT_CHECK_BIG_PIC", false);
		// initAdapter must run before simpleAdapter is used below. That includes the click
		// listener, the list binding and the DealBarCodeHelper.
		initAdapter();
		// Print and check settings are stored under "MULTIPLE_INSPECTION_KEY". setDefaultQuickCode
		// writes back to the same key.
		settingBean = PrintBeanCache.getPrint("MULTIPLE_INSPECTION_KEY");
		orderType = settingBean.getPrintOrderType();
		isAddPack = settingBean.isAddPack();
		isShowMaterials = settingBean.isShowMaterials();
		isShowInspectionCount = settingBean.isShowInspectionCount();
		// When materials are shown but no apply mode is set, the mode falls back to "包材仅推荐不登记".
		// This is done in memory first and saved along with the quick codes in
		// setDefaultQuickCode.
		if (isShowMaterials && TextUtils.isEmpty(settingBean.getMaterialsApply())) {
			settingBean.setMaterialsApply("包材仅推荐不登记");
		}
        setDefaultQuickCode();

		simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
			if (view.getId() == R.id.iv_image_small) {
				ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
			}
		});

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
		getView().getList().setLayoutManager(mLayoutManager);
		getView().getList().setAdapter(simpleAdapter);
        // The barcode helper is bound to simpleAdapter, so it works on the goods list that is
        // shown on screen.
        dealCode = new DealBarCodeHelper<>(simpleAdapter);
		EventBus.getDefault().register(this);

        //显示包材
        if (isShowMaterials) {
            getView().getLayoutMaterials().setVisibility(View.VISIBLE);
        }
        //显示已验数量
        if (isShowInspectionCount) {
            // Shows the current value of inspectionCount when the count view is enabled.
            getView().getInspectionedCountView().setText(String.valueOf(inspectionCount));
            getView().getLayoutInspectionedCount().setVisibility(View.VISIBLE);
        }
		getView().getInspectionedCountClearView().setOnClickListener(this);
		getView().getInspectionedCountClearView().setOnClickListener(this);
		getView().getBtHangOrder().setOnClickListener(this);
		getView().getBtTakeOrders().setOnClickListener(this);
		getView().getRegistPickerView().setOnClickListener(this);
		getView().getRegistPackerView().setOnClickListener(this);
		getView().getActivity().getBack().setOnClickListener(v -> processBack());

        initBroadcast();

        initPackageEditTextListener();

        initAssistInfoShowOrHideListener();

        printCheckUtil = new PrintCheckUtil(getView().getActivity());

        boxCodeDialog = new InputBoxCodeDialog(getView().getActivity(), packageNo -> verifyPackageNo(packageNo));
        boxCodeDialog.setTvTitle(Util.getString(R.string.common_input_package_no));
        boxCodeDialog.setHint(Util.getString(R.string.common_hand_in_package_no));

        // Only "记住上次选择" restores the last picker from StringCache. With any other value the picker
        // view keeps its current text.
        switch (settingBean.getRegisterShipperType()) {
            case "记住上次选择":
                getView().getRegistPickerView().setText(StringUtil.val(StringCache.get("MULTIPLE_INSPECTION_LAST_PICKER")));
                break;
        }
        // The packer follows the same rule as the picker, but uses its own cache key.
        switch (settingBean.getRegisterPackerType()) {
            case "记住上次选择":
                getView().getRegistPackerView().setText(StringUtil.val(StringCache.get("MULTIPLE_INSPECTION_LAST_PACKER")));
                break;
        }
	}

    private void initList() {
        // Maps and sets are created empty here. initList replaces each one, so calling it again
        // drops all state it holds.
        goodsListMap = new HashMap<>(16);
        allSnBatchMap = new HashMap<>(16);
        goodsSet = new HashSet<>();
        boxMaterialList = new ArrayList<>();
        mList = new ArrayList<>();
        batchSet = new HashSet<>(1);
        reductionBatchGoodsList = new ArrayList<>();
        addBatchListMap = new ArrayMap<>();
        autoFinishHideGoodsList = new ArrayList<>();
        requestIds = new HashSet<>();
        inspectionedOrderList = new ArrayList<>();
        errorRegistPickerList = new ArrayList<>();
        packerList = new ArrayList<>();
        pickerList = new ArrayList<>();
    }

    /**
     * 包材 包裹重量 录入
     */
    private void initPackageEditTextListener() {
        //包裹重量输入限制
        getView().getViewPackageWeight().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = s.toString();
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                // Unparseable text falls back to -1, so it fails the range check just like a
                // negative weight.
                double parseDouble = NumberUtil.parseDouble(value, -1);
                // Accepted weights run from 0 to 999999999 inclusive. For example, "1e10" parses
                // above the limit and is cleared.
                if (parseDouble < 0 || parseDouble > 999999999) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.common_weight_register_weight_tip));
                    // Clearing the text fires onTextChanged again with an empty value. That call
                    // returns early, so the fail sound and toast are not repeated.
                    getView().getViewPackageWeight().setText("");
                }
            }
        });
    }

    /**
     * 控制辅助信息 显示 或 隐藏
     */
    private void initAssistInfoShowOrHideListener() {
        //辅助信息 隐藏
        getView().getAssistInfoHideView().setOnClickListener(v -> {
            getView().getLayoutAssistInfo().setVisibility(View.GONE);
            getView().getAssistInfoHideView().setVisibility(View.GONE);
            getView().getAssistInfoShowView().setVisibility(View.VISIBLE);
        });
        //辅助信息 展示
        getView().getAssistInfoShowView().setOnClickListener(v -> {
            getView().getLayoutAssistInfo().setVisibility(View.VISIBLE);
            getView().getAssistInfoHideView().setVisibility(View.VISIBLE);
            getView().getAssistInfoShowView().setVisibility(View.GONE);
        });
    }

    //给快捷码设置默认值
	private void setDefaultQuickCode() {
		// Each quick code falls back to its default only when empty. A configured code is never
		// overwritten.
		if (TextUtils.isEmpty(settingBean.getCompleteCheckingCode())) {
			settingBean.setCompleteCheckingCode(BARCODE_JOK);
		}
		if (TextUtils.isEmpty(settingBean.getUnpackingCode())) {
			settingBean.setUnpackingCode(BARCODE_UNPACKING);
		}
		if (TextUtils.isEmpty(settingBean.getResetCode())) {
			settingBean.setResetCode(BARCODE_RET);
		}
		// The defaults are saved to the cache, so later reads of this key already contain them.
		PrintBeanCache.putPrintBean("MULTIPLE_INSPECTION_KEY", settingBean);
	}





    @Override
    public void onResume() {
        super.onResume();
        // 商品编号、商品名显示设置是否变化
        boolean isGoodsShowCode = settingBean.isShowGoodsNumber();
        boolean isGoodsShowCode1 = PrintBeanCache.getPrint("MULTIPLE_INSPECTION_KEY").isShowGoodsNumber();

        // The old settingBean must be read before it is replaced below; refresh is needed when
        // number display, name display or, with names shown, the name source differs from the
        // cache.
        boolean isNeedRefresh = (isGoodsShowCode != isGoodsShowCode1);
        boolean isShowGoodsNameType = settingBean.isShowGoodsNameType();
        boolean isShowGoodsNameType1 = PrintBeanCache.getPrint("MULTIPLE_INSPECTION_KEY").isShowGoodsNameType();
        isNeedRefresh = (isNeedRefresh || (isShowGoodsNameType != isShowGoodsNameType1)
                || (isShowGoodsNameType1 && !(settingBean.getGoodsNameSource().equals(PrintBeanCache.getPrint("MULTIPLE_INSPECTION_KEY").getGoodsNameSource()))));

        //纪录上次重量单位以及重量字段对比
        String mLastWeightUnit = settingBean.getWeightUnit();
        String mLastWeightType = settingBean.getWeightType();

        // From here on every flag comes from the freshly cached settings, so changes made on the
        // settings screen take effect on each resume.
        settingBean = PrintBeanCache.getPrint("MULTIPLE_INSPECTION_KEY");
        orderType = settingBean.getPrintOrderType();
        printAuto = settingBean.isAutoPrint();
        isAddPack = settingBean.isAddPack();
        printOpp = settingBean.getPrintOpp();
        isShowMaterials = PrintBeanCache.getPrint("MULTIPLE_INSPECTION_KEY").isShowMaterials();
        isShowInvoiceInfo = PrintBeanCache.getPrint("MULTIPLE_INSPECTION_KEY").isShowInvoiceInfo();
        // Must follow the isShowInvoiceInfo assignment so visibility reflects the new setting.
        setInvoiceInfoShow();
        isShowInspectionCount = settingBean.isShowInspectionCount();

        // Showing materials with no apply mode chosen defaults to recommend only, without
        // registering.
        if (isShowMaterials && TextUtils.isEmpty(settingBean.getMaterialsApply())) {
            settingBean.setMaterialsApply("包材仅推荐不登记");
        }

        if (null != mGoodsList && mGoodsList.size() > 0) {
            if (isAddPack) {
                getView().getBtAddPack().setVisibility(View.VISIBLE);
            } else {
                getView().getBtAddPack().setVisibility(View.GONE);
            }
        }

        // Packing materials are hidden only when not-check types include "4" and the not-check
        // type lacks "1"; an empty or null type list keeps them shown.
        boolean showPack = true;
        if (TextUtils.isEmpty(goodsNotCheckGoodTypes)) {
        } else if (!notCheckType.contains("1") && goodsNotCheckGoodTypes.contains("4")) {
            // 包材商品可配置，不检测
            showPack = false;
        }

        if (isShowMaterials) {
            getView().getLayoutMaterials().setVisibility(View.VISIBLE);
            if (null != mGoodsList && mGoodsList.size() > 0) {
                // 推荐包材商品详情
                if (null != recommondMaterial && null != materialGoodsList && showPack) {
                    // 引用推荐包材登记
                    if ("引用推荐包材登记".equals(settingBean.getMaterialsApply()) && !this.mGoodsList.containsAll(materialGoodsList)) {
                        // 若单据无箱数据，包材默认拼接到goodlist
                        if (boxMaterialList.size() == 0) this.mGoodsList.addAll(materialGoodsList);
                            // 若单据有箱数据，则将包材与单据中已有包材对比合并
                        else {
                            // With box data, a recommended material whose SKU matches an existing
                            // material line ("1") adds to its picked count, e.g. 2 picked plus 1
                            // recommended gives 3; other materials are appended.
                            for (OutStoreGoodsBean.GoodsListBean goodsListBean1 : materialGoodsList) {
                                boolean isProcessBean = false;
                                for (OutStoreGoodsBean.GoodsListBean goodsListBean2 : this.mGoodsList) {
                                    if ("1".equals(goodsListBean2.getIsMaterial()) && goodsListBean1.getSkuId().equals(goodsListBean2.getSkuId())) {
                                        goodsListBean2.setPickedCount(DoubleUtil.doubleAdd(goodsListBean2.getPickedCount(),
                                                goodsListBean1.getPickedCount()));
                                        isProcessBean = true;
                                        break;
                                    }
                                }
                                if (!isProcessBean) {
                                    this.mGoodsList.add(goodsListBean1);
                                }
                            }
                        }
                        isNeedRefresh = true;
                    }
                    // When the apply mode is not the reference mode, recommended materials left in
                    // the list are taken out again.
                    if (!"引用推荐包材登记".equals(settingBean.getMaterialsApply()) && mGoodsList.containsAll(materialGoodsList)) {
                        // 不引用推荐包材登记，但包材还在goodslist里，将其剔除
                        this.mGoodsList.removeAll(materialGoodsList);
                        isNeedRefresh = true;
                    }

                } else if (showPack) {
                    // No recommendation has been loaded yet, so it is fetched for the current
                    // order.
                    getOrderRecommondMaterials(orderId, null, false, null, false);
                }
            }
        } else {
            // 不展示推荐包材商品详情
            if (null != materialGoodsList && null != mGoodsList && mGoodsList.size() > 0) {
                this.mGoodsList.removeAll(materialGoodsList);
                isNeedRefresh = true;
            }
            getView().getLayoutMaterials().setVisibility(View.GONE);
        }

        // The adapter is redrawn only when display settings or list contents changed.
        if (isNeedRefresh) {
            simpleAdapter.notifyDataSetChanged();
        }


        // 是否展示检测件数
        if (isShowInspectionCount) {
            getView().getLayoutInspectionedCount().setVisibility(View.VISIBLE);
        } else {
            getView().getLayoutInspectionedCount().setVisibility(View.GONE);
        }


        if (settingBean.isEnablePendingOrder()) {
            // Only acts while the pending layout is hidden, so the dialog listener and the order
            // fetch run once rather than on every resume.
            if (getView().getPendingOrderLayout().getVisibility() == View.GONE) {
                setHangOrderDialogListen();
                takeOrders(true);
            }
        } else {
            getView().getPendingOrderLayout().setVisibility(View.GONE);
        }

        // 是否显示并录入重量
        isRegisterWeight = settingBean.isRegisterWieght();
        if (isRegisterWeight) {
            getView().getLayoutWeight().setVisibility(View.VISIBLE);
            getView().getWeightUnitView().setText(settingBean.getWeightUnit());
            // 引用预估重量 显示并不可修改
            getView().getViewPackageWeight().setEnabled(!settingBean.getWeightType().equals("引用预估重量"));
            // The estimate is in grams and is converted to the configured unit; it must parse as a
            // number.
            if (settingBean.getWeightType().equals("引用预估重量") && null != mOrder && !TextUtils.isEmpty(mOrder.getEstimateWeight())) {
                String estimateWeightValue = WeightUnitUtil.gramWeightShowStr(Double.parseDouble(mOrder.getEstimateWeight()), settingBean.getWeightUnit());
                getView().getViewPackageWeight().setText(CountUtil.countToStr(estimateWeightValue));
            } else if (!mLastWeightUnit.equals(settingBean.getWeightUnit()) || mLastWeightType.equals("引用预估重量")) {
                // 重量单位变化或原先引用预估重量时，重置重量
                getView().getViewPackageWeight().setText("");
            }
        } else {
            getView().getLayoutWeight().setVisibility(View.GONE);
        }

        // 是否录入配货人、包装员
        getView().getLayoutRegistPicker().setVisibility(settingBean.isRegisterShipper() ? View.VISIBLE : View.GONE);
        getView().getLayoutRegistPacker().setVisibility(settingBean.isRegisterPacker() ? View.VISIBLE : View.GONE);
    }



    /**
     * 设置单据信息的显示
     */
    private void setInvoiceInfoShow() {
        // With the option off, or with no goods loaded, all six info rows are hidden; otherwise
        // each row is shown only if checked and the order has a value.
        if (isShowInvoiceInfo && null != mGoodsList && mGoodsList.size() > 0) {

            List<InvoiceInformationBean> invoiceInformationBeans = MultipleInspectionInvoiceInformationCache.getInvoiceInformation();

            for (InvoiceInformationBean invoiceInformationBean : invoiceInformationBeans) {
                // Tags not listed here are ignored and leave their rows unchanged.
                switch (invoiceInformationBean.getGroupTag()) {
                    case "配货员":
                        if (invoiceInformationBean.isCheck() && !TextUtils.isEmpty(mOrder.getPicker())) {
                            getView().getTextViewPicker().setText(mOrder.getPicker());
                            getView().getLayoutPicker().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutPicker().setVisibility(View.GONE);
                        }
                        break;
                    case "客服备注":
                        if (invoiceInformationBean.isCheck() && !TextUtils.isEmpty(mOrder.getSellerMemo())) {
                            getView().getCustomerServiceNotesView().setText(mOrder.getSellerMemo());
                            getView().getLayoutCustomerServiceNotes().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutCustomerServiceNotes().setVisibility(View.GONE);
                        }
                        break;
                    case "特别提醒":
                        if (invoiceInformationBean.isCheck() && !TextUtils.isEmpty(mOrder.getSpecialReminding())) {
                            getView().getSpecialReminderView().setText(mOrder.getSpecialReminding());
                            getView().getLayoutSpecialReminder().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutSpecialReminder().setVisibility(View.GONE);
                        }
                        break;
                    case "追加备注":
                        if (invoiceInformationBean.isCheck() && null != mOrder.getAdditionalMemoList() && mOrder.getAdditionalMemoList().size() > 0) {
                            getView().getAdditionalNotesView().setText(StringUtil.listToString(mOrder.getAdditionalMemoList()));
                            getView().getLayoutAdditionalNotes().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutAdditionalNotes().setVisibility(View.GONE);
                        }
                        break;
                    case "客户备注":
                        if (invoiceInformationBean.isCheck() && !TextUtils.isEmpty(mOrder.getBuyerMemo())) {
                            getView().getCustomerNoteView().setText(mOrder.getBuyerMemo());
                            getView().getLayoutCustomerNote().setVisibility(View.VISIBLE);
                        } else {
                            getView().getLayoutCustomerNote().setVisibility(View.GONE);
                        }
                        break;
                    case "集货位":
                        if (invoiceInformationBean.isCheck() && !TextUtils.isEmpty(mOrder.getGatherPosition())) {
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
        }

    }

    /**
     * 获取单据系统配置
     */
    private void initPdaSettingByWms() {
        // Strict count matching is on only when the config value is exactly "1".
        countStrictCheck = "1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_COUNT_TYPE));
        String mulItyLimitSerialCheckOut = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT);
        judgeSerialType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_TYPE);
        // Limit applies in every warehouse when the list is empty, otherwise only if the current
        // store is in the comma-separated list.
        if ("1".equals(mulItyLimitSerialCheckOut)) {
            String whsList = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_WAREHOUSE);
            unExistSeriaUnCheckOut = TextUtils.isEmpty(whsList) ||
                    Arrays.asList(whsList.split(",")).contains(DFCacheHelper.getStore());
        } else {
            // With the limit off, the serial check type is cleared.
            judgeSerialType = "";
        }

        // Auto pairing needs both the enable flag and a match scope that contains "inspection".
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE)) &&
                UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("inspection")) {
            mainBarcodeAutoAssign = true;
        }
        // These flags are only ever set to true here, never reset.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BSAMEBARCODENEEDSELECT))) {
            needToSelectGoods = true;
        }
        systemGoodsBarcodeIntercept = InterceptUtil.getSystemGoodsBarcodeIntercept();

        // The not-check helper and its type strings are set only when the feature is enabled;
        // otherwise they stay at their previous values.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_BNOTCHECKGOOD))) {
            goodsNotCheckGoodTypes = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            notCheckType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_NOTCHECK_TYPE);

            goodsNotCheckUtil = new GoodsNotCheckUtil(goodsNotCheckGoodTypes);
        }
        firstScanBarcode = JudgeBarcodeUtil.needScanBarcodeFirst("examine");
        // Multiple units need both the config and an accurate store.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))
                && DFCacheHelper.isStoreAccurate()) {
            allowSelectStorageUnit = true;
        }
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
    }



    // 按商品显示配置设置列表项字段的可见性
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_spec_goods, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_barcode, mGoodsConfig.isShowBarcode());
        // When images are shown exactly one of the large or small image is visible, chosen by
        // imageModel; both are hidden otherwise.
        helper.setVisible(R.id.iv_image, mGoodsConfig.isShowImage() && imageModel);
        helper.setVisible(R.id.iv_image_small, mGoodsConfig.isShowImage() && !imageModel);
    }

    private void initAdapter() {

        simpleAdapter = new BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder>(R.layout.location_item_simple_check_goods) {

            @Override
            protected void convert(final BaseViewHolder helper, final OutStoreGoodsBean.GoodsListBean item) {
                setAdapterViewData(helper, item);
                // edtPicked is a field that setAdapterViewData reassigns for every bound row, so
                // this listener must be set after that call or it would land on the previously
                // bound row's view.
                edtPicked.setOnClickListener(v -> {
                    // Serial-numbered items cannot be counted by typing; they must be scanned by
                    // barcode or serial.
                    if("1".equals(item.getIsSn())){
                        ToastUtil.toastFail(Util.getString(R.string.common_scan_barcode_or_serial));
                    } else {
                        // With the scan-first switch on, a row that has a barcode stays locked
                        // until it has been scanned once; the gray background at bind time shows
                        // the same state.
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(item.getSellCount())) {
                            ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                        } else {
                            showDialog(item);
                        }
                    }
                });

                if (imageModel) {
                    ImageUtil.setImage((ImageView) helper.getView(R.id.iv_image), ImageBeanUtil.getLargeUrl(item.getImg()));
                }

                SwipeMenuLayout menuLayout = helper.getView(R.id.item_contain);
                printLabel = helper.getView(R.id.printLabel);
                printLabel.setOnClickListener(v -> {
                    menuLayout.smoothClose();
                    PrintBarCodeBean bean = new PrintBarCodeBean(item.getSkuId(), item.getUnitAssistShow(), "");
                    int count = PrintTagManager.getPrintCount(item.getSellCount());
                    // A print count of 0 falls back to 1, so the dialog never starts with zero
                    // labels.
                    bean.setPrintCount(count == 0 ? 1 : count);
                    bean.setFunctionName("验货");
                    bean.setOrderNo(mOrder.getOrderNo());
                    printTagManager.printGoodsDialog(null, bean);
                });


                LinearLayout errorRegistLayout = helper.getView(R.id.ll_error_regist);
                helper.setVisible(R.id.ll_error_regist, !"1".equals(item.getIsMaterial()));
                helper.setVisible(R.id.view_error_regist_empty, !"1".equals(item.getIsMaterial()));
                helper.setText(R.id.tv_error_regist, Util.getString(item.isWrongRemarked() ? R.string.common_cancle_regist : R.string.common_error_regist));
                errorRegistLayout.setBackgroundResource(item.isWrongRemarked() ? R.drawable.common_bg_gray_circle : R.drawable.common_shape_bg_orange);
                errorRegistLayout.setOnClickListener(v -> {
                    menuLayout.smoothClose();
                    // With no picker on the order, marking an error first needs a picker: the
                    // loaded list is reused, otherwise roles are fetched. A null order goes to the
                    // plain toggle.
                    if (mOrder != null && TextUtils.isEmpty(mOrder.getPicker())) {
                        if (errorRegistPickerList.size() > 0) {
                            showPickerListDialog(helper.getAdapterPosition());
                        } else {
                            getRoles(helper.getAdapterPosition());
                        }
                    } else {
                        item.setWrongRemarked(!item.isWrongRemarked());
                        notifyItemChanged(helper.getAdapterPosition());
                    }
                });

                helper.setVisible(R.id.layout_batch, false);
                helper.setVisible(R.id.v_line, false);
                TextView tvSerialInput = helper.getView(R.id.tv_serial_iuput);
                TextView tvBigmodeSerialInput = helper.getView(R.id.tv_bigmode_serial_iuput);
                tvSerialInput.setOnClickListener(v -> {
                    // indexOf returns -1 if the item is no longer in mGoodsList.
                    index = mGoodsList.indexOf(item);
                    String barcode = "";
                    if(!TextUtils.isEmpty(item.getSkuBarcode())) {
                        // Only the first comma-separated barcode is used, upper-cased before the
                        // intercept rule, e.g. "ab1,cd2" uses "AB1".
                        String[] skuBarocdeArr = item.getSkuBarcode().split(",");
                        barcode = InterceptUtil.getSystemInterceptBarcode(skuBarocdeArr[0].toUpperCase(), systemGoodsBarcodeIntercept);
                    }
                    jumpSerialInput(barcode, item);
                });
                tvBigmodeSerialInput.setOnClickListener(v -> {
                    index = mGoodsList.indexOf(item);
                    String barcode = "";
                    if(!TextUtils.isEmpty(item.getSkuBarcode())) {
                        String[] skuBarocdeArr = item.getSkuBarcode().split(",");
                        barcode = InterceptUtil.getSystemInterceptBarcode(skuBarocdeArr[0].toUpperCase(), systemGoodsBarcodeIntercept);
                    }
                    jumpSerialInput(barcode, item);
                });

                RecyclerView recyclerView = helper.getView(R.id.recycleview);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
                // The field is overwritten on every bind, so it always refers to the batch adapter
                // of the row bound last.
                adapter = new BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean.BatchListBean, BaseViewHolder>(R.layout.location_item_batch, item.getBatchList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, OutStoreGoodsBean.GoodsListBean.BatchListBean item) {
                        // Binding copies batchCount into posBatchCount each time a batch row is
                        // shown.
                        item.setPosBatchCount(item.getBatchCount());
                        helper.setText(R.id.tv_batch_no, "( " + item.getBatchNo() + " ) x " + CountUtil.countToStr(item.getBatchCount()));
                    }
                };
                recyclerView.setAdapter(adapter);

            }
        };
    }

    /**
     * Counts are shown in the selected storage unit when unit switching is allowed, otherwise in
     * the base unit.
     */
    private void setAdapterViewData(BaseViewHolder helper, final OutStoreGoodsBean.GoodsListBean item){
        //数量
        helper.setText(R.id.tv_goods_amount, "/ " + (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getSellCount())) : CountUtil.countToStr(item.getSellCount())));
        //验货数量
        helper.setText(R.id.edt_picked, allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getPickedCount())) : CountUtil.countToStr(item.getPickedCount()));
        //没有简捷开关可以看到货品名称／规格／单位等信息，简捷打开后看不到名字，视唯一标识而定
        if (!stockManagerClose) {
            helper.setText(R.id.tv_goods_name, getShowedGoodsName(item));
            helper.setText(R.id.tv_spec_goods, Util.getString(R.string.location_goods_spec) + StringUtil.val(item.getSkuName()));
            helper.setText(R.id.tv_unit, Util.getString(R.string.location_goods_unit) + StringUtil.val(item.getUnit()));
        } else {
            helper.setText(R.id.tv_goods_name, Util.getString(R.string.location_trade_no) + StringUtil.val(item.getTradeGoodsNO()));
            helper.setText(R.id.tv_spec_goods, Util.getString(R.string.location_trade_spec) + StringUtil.val(item.getTradeSpec()));
            helper.setText(R.id.tv_unit, Util.getString(R.string.location_trade_name) + StringUtil.val(item.getTradeName()));
        }
        //条码
        CopyTextView tvBarcode = helper.getView(R.id.tv_barcode);
        tvBarcode.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));

        //商品批号　显示
        helper.setText(R.id.tv_batchno, Util.getString(R.string.location_goods_batch_tag) + StringUtil.val(item.getBatchNo()));
        //商品编号
        helper.setText(R.id.tv_goods_no, Util.getString(R.string.location_goods_code_tag) + StringUtil.val(item.getGoodsNo()));
        //小图
        ImageView ivImageSamll = helper.getView(R.id.iv_image_small);
        ImageUtil.setImage(ivImageSamll, ImageBeanUtil.getUrl(item.getImg()));
        ivImageSamll.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
        //辅助单位
        helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
        helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !stockManagerClose);

        //是否是大图模式
        helper.setVisible(R.id.iv_image, imageModel);
        helper.setVisible(R.id.iv_image_small, !imageModel);
        helper.setVisible(R.id.tv_serial_iuput,!imageModel && "1".equals(item.getIsSn()));
        helper.setVisible(R.id.tv_bigmode_serial_iuput,imageModel && "1".equals(item.getIsSn()));

        //商品批次　显示
        helper.setVisible(R.id.ll_batch, !TextUtils.isEmpty(item.getBatchNo()) || "1".equals(item.getIsBatch()));
        helper.setVisible(R.id.tv_position_name, false);
        // The location text is still filled although the view is hidden just above.
        helper.setText(R.id.tv_position_name, String.format(Util.getString(R.string.common_location), StringUtil.val(item.getPositionName())));

        //序号　显示
        helper.setText(R.id.tv_goods_number, item.getGoodsSeq() == 0 ? "" : String.valueOf(item.getGoodsSeq()));
        helper.setVisible(R.id.tv_goods_number, settingBean.isShowGoodsNumber());

        // The text may contain a null value, but the visibility rule below hides the view whenever
        // the approval number is empty.
        helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
        helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
        helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
        helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
        setGoodsInfoShowSetting(helper);

        GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());

        helper.addOnClickListener(R.id.iv_image_small);

        //耗材隐藏　数量／可验数量
        if ("1".equals(item.getIsMaterial())) {
            helper.setVisible(R.id.tv_goods_amount, false);
            helper.setText(R.id.tv_amount_tag, Util.getString(R.string.location_material_count));
            helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_green_circle);
        } else {
            helper.setVisible(R.id.tv_goods_amount, true);
            helper.setText(R.id.tv_amount_tag, Util.getString(R.string.location_checked_or_tobe_check_count_tag));
        }

        edtPicked = helper.getView(R.id.edt_picked);
        if (!"1".equals(item.getIsMaterial())) {
            // Fully inspected rows turn green; short rows are gray while still waiting for the
            // first scan and red otherwise. Materials keep the green set above.
            if (item.getPickedCount() >= item.getSellCount()) {
                helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_green_circle);
            } else {
                if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                    helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_btn_gray);
                } else {
                    helper.setBackgroundRes(R.id.edt_picked, R.drawable.common_bg_red_circle);
                }

            }
        }
        helper.getView(R.id.tv_batch_detail).setOnClickListener(v -> BatchDetailUtil.showBatchDetail(getView().getActivity(), item.getBatchNo(), item.getSkuId(), mOrder.getOwnerId()));

        // The first row in the adapter gets the highlighted background.
        helper.setBackgroundRes(R.id.layoutGoods, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
        // 基础单位设置后放开
        if (mGoodsConfig.isShowUnit()) {
            // The label and the unit selector are exact opposites: the selector shows only with
            // unit switching allowed, more than one unit, and the concise switch off.
            helper.setVisible(R.id.tv_unit, !allowSelectStorageUnit || CollectionUtil.isEmpty(item.getUnitList())
                    || item.getUnitList().size() == 1 || stockManagerClose);
            helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1 && !stockManagerClose);
            helper.setText(R.id.tv_select_unit, StringUtil.val(item.getStorageUnit()));
            TextView tvSelectUnit = helper.getView(R.id.tv_select_unit);
            helper.getView(R.id.ll_unit).setOnClickListener(v -> showGoodsUnitPopWindow(item, tvSelectUnit, helper.getAdapterPosition()));
        }
    }

    /**
     * The name source is matched against literal setting values; any other value falls back to the
     * goods name.
     */
    private String getShowedGoodsName(OutStoreGoodsBean.GoodsListBean item) {
        if (!settingBean.isShowGoodsNameType()) {
            return StringUtil.val(item.getGoodsName());
        } else {
            if ("货品别名".equals(settingBean.getGoodsNameSource())) {
                return StringUtil.val(item.getGoodsAlias());
            } else if ("货品英文名称".equals(settingBean.getGoodsNameSource())) {
                return StringUtil.val(item.getGoodsNameEn());
            } else {
                return StringUtil.val(item.getGoodsName());
            }
        }
    }

    private void showDialog(final OutStoreGoodsBean.GoodsListBean item) {
        String pick = CountUtil.countToStr(item.getPickedCount());
        // When nothing is picked yet (formatted count empty or zero), the dialog is prefilled with
        // the full sell count; otherwise it shows the picked count.
        double inputCount = (TextUtils.isEmpty(pick) || pick.equals(getString(R.string.common_zero))) ? item.getSellCount() : item.getPickedCount();
        // Keeps the base-unit value so an unchanged entry can be restored without conversion.
        final double storageCount = inputCount;
        //下面的逻辑是关联单位 进行单位转换 逻辑
        if (allowSelectStorageUnit) {
            inputCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), inputCount);
        }
        double baseCount;
        double sellCount;
        if ("1".equals(item.getIsMaterial())) {
            // Materials have no order quantity, so the dialog limit is set to the largest int
            // value, which in effect removes the upper bound.
            sellCount = Integer.MAX_VALUE;
            baseCount = sellCount;
        } else {
            sellCount = item.getSellCount();
            baseCount = sellCount;
            if (allowSelectStorageUnit) {
                baseCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), sellCount);
            }
        }
        double finalInputCount = inputCount;
        double finalBaseCount = baseCount;
        double finalSellCount = sellCount;
        DialogUtil.setCount(getView().getActivity(), inputCount, baseCount, 0.0, "", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount), count -> {
            if (allowSelectStorageUnit) {
                // If the entry equals the prefilled or maximum value, the original base-unit
                // number is restored exactly, so no rounding from converting back and forth.
                if (count == finalInputCount) {
                    count = storageCount;
                } else if (count == finalBaseCount) {
                    count = finalSellCount;
                } else if (finalInputCount != 0 && !NumberUtil.isInteger(count)) {
                    //非整数输入：差值按单位换算后加到原数量上
                    double subCount = DoubleUtil.sub(count, finalInputCount);
                    // For example, with 5 base units per storage unit, a stored 10 prefilled as 2
                    // and an entry of 2.5 gives 10 + 0.5 × 5 = 12.5.
                    count = DoubleUtil.doubleAdd(storageCount, BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), subCount));
                } else {
                    // Integer entries, and any entry when the prefill is 0, are converted as a
                    // whole from the storage unit back to the base unit.
                    count = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), count);
                }
            }
            //不是耗材的货品 时.验货数量>订单数量,提示不能超过总数
            if (count > item.getSellCount() && !"1".equals(item.getIsMaterial())) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                return;
            }
            // The count is stored and the list refreshed before the stock check for materials.
            item.setPickedCount(count);
            index = mGoodsList.indexOf(item);
            refreshData(true);
            if ("1".equals(item.getIsMaterial())){
                checkPmStock(item);
            }
        });
    }

    private void showGoodsUnitPopWindow(OutStoreGoodsBean.GoodsListBean item, View anchor, int pos) {
        DialogUtil.popupNew(item.getUnitList(), anchor, position -> {
            // Unit list entries are cast to ReceiveGoods.UnitInfo, so the list must hold that
            // type.
            String unitName = item.getUnitList().get(position).getUnitName();
            // The row is rebound and totals recalculated only when the unit actually changes.
            if (!StringUtil.val(item.getStorageUnit()).equals(unitName)) {
                item.setStorageUnit(unitName);
                simpleAdapter.notifyItemChanged(pos);
                reCaculateData();
            }
        });
    }

    /**
     * The menu is built only on the first call, so whether the RFID entry appears is decided then.
     */
    public void showPopView(View headBar) {
        if (popupWindow == null) {
            popArray = new ArrayList<>();
            popArray.add(Util.getString(R.string.location_checkgoods_local_setting));
            if (!imageModel) {
                popArray.add(Util.getString(R.string.location_goods_big_pic_mode));
            } else {
                popArray.add(Util.getString(R.string.location_goods_convention_mode));
            }
            // The RFID entry needs both the global RFID config and rapid identification to be on.
            if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
                popArray.add(ContextHolder.getString(R.string.rfid_rfid_identify));
            }
            popupWindow = new HeadPopupWindow(popArray);
            popupWindow.initPope();
            popupWindow.setOnItemClicklistener(pos -> {
                switch (pos) {
                    case 0:
                        getView().getActivity().startActivity(new Intent(getView().getActivity(), MultipleInspectionSetActivity.class));
                        break;
                    case 1:
                        imageModel = !imageModel;
                        simpleAdapter.notifyDataSetChanged();
                        popArray.remove(1);
                        popArray.add(1, Util.getString(imageModel ? R.string.location_goods_convention_mode : R.string.location_goods_big_pic_mode));
                        // The mode is saved so it is kept for the next visit.
                        BooleanCache.putBoolean("STOCK_OUT_CHECK_BIG_PIC", imageModel);
                        popupWindow.refreshData();
                        break;
                    case 2:
                        // Set before launching, to mark that the RFID screen was opened for all
                        // goods, with an empty list and request code 17.
                        isAllGoodsToRfid = true;
                        RFIDActivity.startActivityForResult(getView().getActivity(), "",
                                Collections.emptyList(), RFID_CODE);
                        break;
                    default:
                        break;
                }
            });
        }

        popupWindow.show(headBar);
    }


    /**
     * Finds the first position whose name contains "配货", loads its users and opens the chooser for
     * the given goods row. It stops with a failure sound and toast when no such position exists.
     */
    private void getRoles(int itemIndex) {
        CommonPresenter.getPositionList(getView().getActivity(), new CallBack<List<PositionRoleBean>>() {
            @Override
            public void onSuccess(List<PositionRoleBean> data) {
                String positionId = null;
                for (PositionRoleBean bean : data) {
                    if (bean.getPositionName() != null && bean.getPositionName().contains("配货")) {
                        positionId = bean.getPositionId();
                        break;
                    }
                }
                if (TextUtils.isEmpty(positionId)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_no_picker_role));
                    return;
                }
                CommonPresenter.getUserIdAndRealNameByPositionIds(getView().getActivity(), positionId, new CallBack<List<RoleDetailBean>>() {
                    @Override
                    public void onSuccess(List<RoleDetailBean> listBean) {
                        // The list is replaced rather than appended, so repeated lookups do not
                        // duplicate users.
                        errorRegistPickerList.clear();
                        errorRegistPickerList.addAll(listBean);
                        showPickerListDialog(itemIndex);
                    }
                });
            }
        });
    }

    private void showPickerListDialog(int itemIndex) {
        DialogUtil.showList(getView().getActivity(), errorRegistPickerList, getString(R.string.location_choose_picker), (adapter, view1, position) -> {
            mOrder.setPicker(errorRegistPickerList.get(position).getRealName());
            mOrder.setPickerId(errorRegistPickerList.get(position).getUserId());
            // This flips the row's wrong-remark flag instead of setting it, so choosing a picker
            // again for the same row clears it. The picker name and id are stored on the whole
            // order, not on the row.
            mGoodsList.get(itemIndex).setWrongRemarked(!mGoodsList.get(itemIndex).isWrongRemarked());
            simpleAdapter.notifyItemChanged(itemIndex);
        });
    }

    /**
     * The order number is shown from the field before the response is read. orderId and ownerId
     * keep their previous values when the response carries no data.
     */
    private void setResponseData(DFResponse<OutStoreGoodsBean> response) {
        getView().setOrderNo(orderNo);
        mOrder = response.getResult().getData();
        if (mOrder != null) {
            orderId = mOrder.getOrderId();
            ownerId = mOrder.getOwnerId();
        }
    }

    /**
     * 功能描述: 根据条码获取所有批次号商品
     *
     * @param barcode 条形码
     */
    private void getBarcodeAllGoods(final String barcode) {
        // When the universal code is enabled and set, isUniversalCodeScaned decides whether this
        // scan is handled here. If it returns true, no goods lookup is made.
        if (settingBean.isOpenUniversalCode() && !TextUtils.isEmpty(settingBean.getUniversalCode()) && isUniversalCodeScaned(barcode))
            return;
        getView().showProgress(true);
        model.getGoodsDetail(barcode, mOrder.getWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> data) {
                // The view may already be gone when the response arrives.
                if (getView() == null)
                    return;
                // A non-200 code means no goods matched the barcode. The scan is then tried as a
                // batch number of an unfinished row, and after that as a box number.
                if (data.getCode() != 200) {//在没有找到的情况下，先判断是否为批次号
                    boolean isBatchNo = false;
                    for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                        // Only rows still short of their sell count accept a batch-number scan.
                        // Only the first matching row gets one unit, for example picked 2 of 3
                        // becomes 3 of 3.
                        if (!TextUtils.isEmpty(bean.getBatchNo()) && bean.getSellCount() > bean.getPickedCount() && bean.getBatchNo().equalsIgnoreCase(barcode)) {
                            isBatchNo = true;
                            bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                            index = mGoodsList.indexOf(bean);
                            bean.setScanBarcoded(true);
                            refreshData(true);
                            break;
                        }
                    }
                    if (!isBatchNo) {
                        // Box numbers are read from the first goods row only and compared
                        // upper-cased. A number already in that list is rejected; anything else
                        // goes to verifyBoxNo.
                        List<String> boxNoList = mGoodsList.get(0).getBoxNoList();
                        if (boxNoList != null && boxNoList.contains(barcode.toUpperCase())) {
                            PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                            Util.playFail();
                        } else {
                            verifyBoxNo(barcode);
                        }
                    }
                } else {
                    List<ReceiveGoods> result = data.getResult().getData();
                    if (result != null && result.size() > 0) {
                        List<ReceiveGoods> goodsList = new ArrayList<>();
                        for (ReceiveGoods goods : result) {
                            // When the order owner is the logged-in member, only goods with owner
                            // type 0 are kept. Otherwise only goods with a non-zero owner type and
                            // the same owner id as the order are kept.
                            if (mOrder.getOwnerId().equals(DFCacheHelper.getMemberId())) {
                                //如果是企业发货单，需要查询的是非货主的商品
                                if (goods.getOwnerType() == 0) {
                                    goodsList.add(goods);
                                }
                            } else {
                                //货主发货单，只取该货主的商品
                                if (goods.getOwnerType() != 0) {
                                    if (goods.getOwnerId().equals(mOrder.getOwnerId())) {
                                        goodsList.add(goods);
                                    }
                                }
                            }
                        }
                        if (CollectionUtil.isEmpty(goodsList)) {
                            ToastUtil.toastFail("发货单货主对应的货品不存在！", data.getContextId());
                        } else {
                            barcodeMoreGoodsToSelect(barcode, goodsList);
                        }
                    } else {
                        boolean isBatchNo = false;
                        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                            if (!TextUtils.isEmpty(bean.getBatchNo()) && bean.getSellCount() > bean.getPickedCount() && bean.getBatchNo().equalsIgnoreCase(barcode)) {
                                isBatchNo = true;
                                bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                                index = mGoodsList.indexOf(bean);
                                bean.setScanBarcoded(true);
                                refreshData(true);
                                break;
                            }
                        }
                        // This runs after the batch loop and before the box lookup, which reads
                        // the first row, so an empty goods list stops here.
                        if (mGoodsList.size() == 0) return;
                        if (!isBatchNo) {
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
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (getView() == null)
                    return;
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null)
                    return;
                getView().showProgress(false);
            }
        });
    }

    /**
     * 功能描述: 一个条码多个货品，弹框选择的情况
     *
     * @param barcode   条形码
     * @param goodsList 商品列表
     */
    private void barcodeMoreGoodsToSelect(String barcode, List<ReceiveGoods> goodsList) {
        if (mGoodsList == null || mGoodsList.size() == 0) return;
        // With exactly one candidate the scan is applied directly. With two or more, the user
        // picks one in SelectGoodsActivity and the barcode is kept in needSelectGoodsBarcode.
        if (goodsList.size() == 1) {//批次显示商品只有1个时
            boolean isPickedComplete = false;//条码对应的单品，是否已经拣货完成啦
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (bean.getSkuId().equals(goodsList.get(0).getSkuId())) {
                    if (bean.getPickedCount() < bean.getSellCount()) {//单品没有检验完成的情况
                        // A null sku barcode is replaced so that the split calls below cannot
                        // throw.
                        if (bean.getSkuBarcode() == null) {
                            bean.setSkuBarcode("");
                        }
                        // Serial-number goods are not counted here. They go to serial input with
                        // the first sku barcode after the system intercept.
                        if ("1".equals(bean.getIsSn())) {//是sn
                            index = mGoodsList.indexOf(bean);
                            String sysBarcode = InterceptUtil.getSystemInterceptBarcode(bean.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept);
                            jumpSerialInput(sysBarcode, null);
                            return;//还未找到序列号
                        }
                        //  获取辅助条码转换数量
                        if (!TextUtils.isEmpty(bean.getSkuBarcode())) {
                            List<String> assistList = new ArrayList<>();
                            String[] skuBarcodeSplit = bean.getSkuBarcode().toUpperCase().split(",");
                            for (String skuBarcode : skuBarcodeSplit) {
                                assistList.add(InterceptUtil.getSystemInterceptBarcode(skuBarcode, systemGoodsBarcodeIntercept));
                            }
                            // The first sku barcode is the main one. Only the others are assist
                            // barcodes, and scanning one of them goes to getAssistBarcodeConvert
                            // instead of adding one unit. For example, "A,B,C" gives an assist
                            // list of [B, C].
                            assistList.remove(0);
                            if (assistList.contains(barcode)) {
                                getAssistBarcodeConvert(barcode, bean);
                                return;
                            }
                        }
                        bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                        index = mGoodsList.indexOf(bean);
                        bean.setScanBarcoded(true);
                        refreshData(true);
                        return;
                    } else {//单品检验完成啦
                        isPickedComplete = true;
                        // Material goods may be scanned past their sell count. Each extra scan
                        // still adds one and then checks stock through checkPmStock.
                        if ("1".equals(bean.getIsMaterial())) {
                            bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                            index = mGoodsList.indexOf(bean);
                            bean.setScanBarcoded(true);
                            refreshData(true);
                            checkPmStock(bean);
                            return;
                        }
                    }
                }
            }
            // This is reached only when no row with this sku had room left. If a full row was
            // found and it was not material, the complete-exception is shown and nothing is
            // counted.
            if (isPickedComplete) {//查询单品已经是检验完成啦
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
                return;
            } else {//不是单品，判断是否为批次号
                boolean isBatchNo = false;
                for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                    if (!TextUtils.isEmpty(bean.getBatchNo()) && bean.getSellCount() > bean.getPickedCount() && bean.getBatchNo().equalsIgnoreCase(barcode)) {
                        isBatchNo = true;
                        bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(), 1));
                        index = mGoodsList.indexOf(bean);
                        refreshData(true);
                        break;
                    }
                }
                if (!isBatchNo) {
                    List<String> boxNoList = mGoodsList.get(0).getBoxNoList();
                    if (boxNoList != null && boxNoList.contains(barcode.toUpperCase())) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                        Util.playFail();
                    } else {
                        verifyBoxNo(barcode);
                    }
                }
            }
        } else {//批次显示商品为两个以上时
            List<SelectGoodsBean> goodsList2 = new ArrayList<>();
            for (ReceiveGoods goodsItem : goodsList) {
                ImageBean bean = null;
                if (!TextUtils.isEmpty(goodsItem.getImgUrl()))
                    bean = GsonUtil.fromJson(goodsItem.getImgUrl(), ImageBean.class);
                SelectGoodsBean bean2 = new SelectGoodsBean(bean, goodsItem.getMainBarcode(), goodsItem.getGoodsNo(), goodsItem.getGoodsName(), goodsItem.getSkuId(), null, BarcodeUtil.baseBarcode(goodsItem.getSkuBarcode()), null, goodsItem.getSkuName(), null, null, mOrder.getOwnerName());
                goodsList2.add(bean2);
            }
            needSelectGoodsBarcode = barcode;
            SelectGoodsActivity.start(getView().getActivity(), goodsList2);
        }
    }

    /**
     * Sums picked and ordered counts over non-material rows only. When allowSelectStorageUnit is
     * set, both are converted into the storage unit first.
     */
    private boolean reCaculateData() {
        checkAmount = 0;
        totalAmount = 0;
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if (!"1".equals(bean.getIsMaterial()))
                if (allowSelectStorageUnit) {
                    checkAmount += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getPickedCount());
                    totalAmount += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getSellCount());
                } else {
                    checkAmount += bean.getPickedCount();
                    totalAmount += bean.getSellCount();
                }
        }
        getView().setCheckedCount(CountUtil.countToStr(checkAmount) + "/" + CountUtil.countToStr(totalAmount));
        setProgressBar((float) (checkAmount / totalAmount) * 100);
        // This is true only when every unit is picked and the total is not zero. For example,
        // picked 3 of 4 and 5 of 6 shows "8/10", sets the bar to 80 and returns false.
        return DoubleUtil.e(checkAmount, totalAmount) && !DoubleUtil.e(totalAmount, 0.0);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the last one are ignored.
        if (!OnClickUtils.isFirstClick()) return;
        if (v.getId() == R.id.tv_reset) {
            showResetDialog();
        } else if (v.getId() == R.id.bt_confirm) {
            confirmOrder(1, 1);
        } else if (v.getId() == R.id.bt_add_pack) {
            if (mGoodsList == null || mGoodsList.size() <= 0) return;
            // Adding a pack to a fully picked order confirms the order instead. Otherwise a manual
            // package-create type asks for the box code, and any other type creates the pack
            // without one.
            if (reCaculateData()) {//分拣完成啦
                confirmOrder(1, 1);
            } else if (settingBean.getPackageCreateType().equalsIgnoreCase("手工录入")) {
                boxCodeDialog.show();
            } else {
                doAddPack(null, null);
            }
        } else if (v.getId() == R.id.tv_clear_count) {
            // Both the counter and the list of inspected order numbers are reset together.
            inspectionCount = 0;
            getView().getInspectionedCountView().setText(String.valueOf(inspectionCount));
            inspectionedOrderList.clear();
            Util.playSuccess();
        } else if (v.getId() == R.id.bt_hang_order) {
            if (mGoodsList == null || mGoodsList.size() <= 0) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_scan_order_first_error));
                return;
            }
            // An order can be hung only if at least one row has a picked count above zero.
            boolean isHang = false;
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (bean.getPickedCount() > 0) {
                    isHang = true;
                    break;
                }
            }
            if (isHang) {
                hangOrder();
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_hang_order_error));
            }
        } else if (v.getId() == R.id.bt_take_orders) {
            if (hangList == null || hangList.size() == 0) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_no_hang_orders_error));
                return;
            }
            // If goods are already loaded, the user is asked before anything is replaced. With no
            // goods and a single hung order, that order is loaded directly; with more, the list is
            // opened.
            if (mGoodsList.size() > 0) {//如果出库单已经有条码数据了，提示是否需要重置，否则跳转挂单列表，或者查询这条挂单详情
                showSureTakeOrdersDialog();
            } else {
                if (hangList.size() == 1) {//如果只有一个挂单，直接查询详情
                    takeOrderDetail(hangList.get(0).getOrderId(), hangList.get(0).getOrderNo());
                } else {
                    takeOrders(false);
                }
            }
        } else if (v.getId() == R.id.tv_regist_picker) {
            // A cached role list is reused; the lookup runs only while the list is empty.
            if (pickerList.size() > 0) {
                showPopupChooseRole(getView().getRegistPickerView(), pickerList, false);
            } else {
                getRoles("配货", getView().getRegistPickerView(), false);
            }
        } else if (v.getId() == R.id.tv_regist_packer) {
            if (packerList.size() > 0) {
                showPopupChooseRole(getView().getRegistPackerView(), packerList, true);
            } else {
                getRoles("打包", getView().getRegistPackerView(), true);
            }
        }
    }

    /**
     * Uses the first position whose name contains roleName and fills either the packer or the
     * picker list. The failure toast is the picker message for both roles.
     */
    private void getRoles(final String roleName, final TextView v, final boolean isPacker) {
        CommonPresenter.getPositionList(getView().getActivity(), new CallBack<List<PositionRoleBean>>() {
            @Override
            public void onSuccess(List<PositionRoleBean> data) {
                String positionId = null;
                for (PositionRoleBean bean : data) {
                    if (bean.getPositionName() != null && bean.getPositionName().contains(roleName)) {
                        positionId = bean.getPositionId();
                        break;
                    }
                }
                if (TextUtils.isEmpty(positionId)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_no_picker_role));
                    return;
                }
                CommonPresenter.getUserIdAndRealNameByPositionIds(getView().getActivity(), positionId, new CallBack<List<RoleDetailBean>>() {
                    @Override
                    public void onSuccess(List<RoleDetailBean> listBean) {
                        if (isPacker) {
                            packerList.clear();
                            packerList.addAll(listBean);
                        } else {
                            pickerList.clear();
                            pickerList.addAll(listBean);
                        }
                        showPopupChooseRole(v, listBean, isPacker);
                    }
                });
            }
        });
    }

    private void showPopupChooseRole(final TextView v, final List<RoleDetailBean> roleBeans, final boolean isPacker) {
        DialogUtil.popupSearch(roleBeans, v, bean -> {
            v.setText(bean.getRealName());
            if (isPacker) {
                // The chosen name is cached under a fixed key only when the setting is "记住上次选择",
                // with separate keys for packer and picker.
                if (settingBean.getRegisterPackerType().equals("记住上次选择")) {
                    StringCache.put("MULTIPLE_INSPECTION_LAST_PACKER", bean.getRealName());
                }
            } else {
                if (settingBean.getRegisterShipperType().equals("记住上次选择")) {
                    StringCache.put("MULTIPLE_INSPECTION_LAST_PICKER", bean.getRealName());
                }
            }
        });
    }



    private void hangOrder() {
        OrderHangReqBean orderHangReqBean = getOrderHangReqBean();
        String materialJson = null;
        // Material JSON is sent only when a non-empty recommended material list exists; otherwise
        // null is passed.
        if (recommondMaterial != null && recommondMaterial.getPackMaterialList() != null && recommondMaterial.getPackMaterialList().size() > 0) {
            materialJson = GsonUtil.gsonString(getOrderHangMaterialReqBeans());
        }
        model.hangOrder(GsonUtil.gsonString(orderHangReqBean),materialJson, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_save_success));
                    // hangList is null until takeOrders has loaded it. When it exists, the new
                    // pending order is added locally so the count on the button is right without
                    // reloading.
                    if (hangList != null) {
                        hangList.add(new PendingOrderBean(orderId, orderNo));
                        getView().getBtTakeOrders().setText(String.format(getString(R.string.location_take_orders), hangList.size()));
                    }
                    // The screen is reset only after the server accepts the hang, so a failed save
                    // keeps the scanned data.
                    resetData();
                } else {
                    // Non-200 replies share the onError feedback: progress hidden, fail sound and
                    // toast.
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                getView().showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    private OrderHangReqBean getOrderHangReqBean() {
        OrderHangReqBean orderHangReqBean = new OrderHangReqBean();
        orderHangReqBean.setOrderId(orderId);
        orderHangReqBean.setOrderNo(orderNo);
        orderHangReqBean.setOwnerId(mOrder.getOwnerId());
        List<OrderHangReqBean.GoodsListBean> goodsListBeanList = new ArrayList<>();
        OrderHangReqBean.GoodsListBean goodsListBean;
        for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
            // A missing isBatch is sent as 0, and the picked count is sent as a string.
            goodsListBean = new OrderHangReqBean.GoodsListBean(goodsBean.getSkuId(), goodsBean.getId(), goodsBean.getPickedCount() + "", goodsBean.getUnit(), goodsBean.getIsBatch() == null ? 0 : NumberUtil.parseInt(goodsBean.getIsBatch()),
                    goodsBean.getBatchId(), goodsBean.getBatchNo(), goodsBean.getDetailId(), goodsBean.getSnAndSn2List());
            goodsListBeanList.add(goodsListBean);
        }
        orderHangReqBean.setGoodsList(goodsListBeanList);
        return orderHangReqBean;
    }

    /**
     * 组装挂单耗材列表
     */
    private List<OrderHangMaterialReqBean> getOrderHangMaterialReqBeans(){
        List<OrderHangMaterialReqBean> orderHangMaterialList = new ArrayList<>();
        for (RecommondMaterial.MaterialBean materialBean : recommondMaterial.getPackMaterialList()) {
            orderHangMaterialList.add(new OrderHangMaterialReqBean(orderId,materialBean.getSkuId(),materialBean.getSkuCount()+"",
                    materialBean.getGoodsNo(),materialBean.getGoodsName(),materialBean.getSkuBarcode(),
                    materialBean.getSkuName(),materialBean.getUnitName()));
        }
        return orderHangMaterialList;
    }

    private void takeOrders(final boolean firstIn) {
        model.takeOrders(new DFHttpCallBack<DFResponse<List<PendingOrderBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<PendingOrderBean>> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    hangList = response.getResult().getData();
                    if (hangList != null && hangList.size() > 0) {
                        // On first entry only the count is loaded: the dialog is not filled and no
                        // "no pending orders" toast is shown.
                        if (!firstIn) {
                            hangOrderSelectDialog.setData(hangList);
                        }
                    } else {
                        // A null or empty result becomes an empty list, so the size() calls later
                        // never see null.
                        hangList = new ArrayList<>();
                        if (!firstIn) {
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
            public void onError(String msg) {
                super.onError(msg);
                getView().showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    private void takeOrderDetail(String orderId, final String orderNo1) {
        model.takeOrderDetail(orderId, new DFHttpCallBack<DFResponse<OutStoreGoodsBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<OutStoreGoodsBean> response) {
                getView().showProgress(false);
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    hangOrderSelectDialog.cancel();
                    // The first order with a matching orderNo, ignoring case, is removed. The
                    // break must stay, because removing during a for-each and then going on would
                    // throw ConcurrentModificationException.
                    for (PendingOrderBean pendingOrderBean : hangList) {
                        if (orderNo1.equalsIgnoreCase(pendingOrderBean.getOrderNo())) {
                            hangList.remove(pendingOrderBean);
                            break;
                        }
                    }
                    // With materials shown, the recommended materials are fetched first and that
                    // path goes on with the order data.
                    if (!isShowMaterials)
                        dealData(orderNo1,false,response);
                    else
                        getOrderRecommondMaterials(response.getResult().getData().getOrderId(),orderNo1,false,response,true);
                    getView().getBtTakeOrders().setText(String.format(getString(R.string.location_take_orders), hangList.size()));

                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                getView().showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    private void setHangOrderDialogListen() {
        /**
         * 选择挂单
         */
        if (hangOrderSelectDialog == null) {
            hangOrderSelectDialog = new HangOrderSelectDialog(getView().getActivity());
        }
        hangOrderSelectDialog.setSubmitOnclicklistener(v -> {
            boolean isCheck = false;
            // Only the first checked order is taken, even if more are checked.
            for (PendingOrderBean pendingOrderBean : hangOrderSelectDialog.getGoodsAdapter().getData()) {
                if (pendingOrderBean.isChecking()) {
                    isCheck = true;
                    takeOrderDetail(pendingOrderBean.getOrderId(), pendingOrderBean.getOrderNo());
                    break;
                }
            }
            if (!isCheck) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.location_take_orders_promote));
            }
        });
    }

    /**
     * 确认取单
     */
    private void showSureTakeOrdersDialog() {
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_take_orders_to_sure), view -> {
            // A single pending order is opened directly, without the selection dialog. Any other
            // count reloads the list, and an empty list ends in the "no pending orders" toast.
            // hangList must already be loaded.
            if (hangList.size() == 1) {
                takeOrderDetail(hangList.get(0).getOrderId(), hangList.get(0).getOrderNo());
            } else {
                takeOrders(false);
            }
        });
    }


    private void doAddPack(String packId, String packNo) {
        List<Map<String, Object>> goodsList = getSplitPackGoodsList();
        // Nothing is sent when every line is zero or a material. Materials travel separately in
        // materialList.
        if (goodsList.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.location_out_check_no_inspection_quantity);
            return;
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("orderId", mOrder.getOrderId());
        params.put("ownerId", mOrder.getOwnerId());
        params.put("orderNo", mOrder.getOrderNo());
        params.put("packId", packId);
        params.put("packNo", packNo);
        if (settingBean.isRegisterShipper()){
            params.put("picker",getView().getRegistPickerView().getText().toString());
        }
        if (settingBean.isRegisterPacker()){
            params.put("packer",getView().getRegistPackerView().getText().toString());
        }
        if (isRegisterWeight) {
            String weight = getView().getViewPackageWeight().getText().toString();
            // An empty weight, a zero weight or a weight that parseFloat cannot read (it falls
            // back to 0) stops the pack before anything is sent.
            if (TextUtils.isEmpty(weight) || NumberUtil.parseFloat(weight, 0.0F) == 0.0F) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_packing_weight_tips));
                Util.playFail();
                return;
            } else {
                // With the kg setting the entered value is multiplied by 1000 (1.25 becomes 1250).
                // Any other unit is sent as typed.
                params.put("packageWeight", settingBean.getWeightUnit().equals("kg") ? CountUtil.countToStr(Double.parseDouble(weight) * 1000d) : weight);
            }
        }
        params.put("goodsList", goodsList);
        // This must run before isChangeBatchNo is added to params, because it may reset the flag
        // to 0.
        params.put("unSplitGoodsList",getUnSplitPackGoodsList());
        params.put("isChangeBatchNo",isChangeBatchNo);
        List<ReceiveGoods.MaterialBean> materialList = new ArrayList<>();
        for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
            // Material lines are left out of goodsList and are sent here only when their picked
            // count is above zero.
            if ("1".equals(goodsBean.getIsMaterial())){
               if (goodsBean.getPickedCount() > 0.0)
                   materialList.add(new ReceiveGoods.MaterialBean(mOrder.getOrderId(),
                       goodsBean.getSkuId(),goodsBean.getPickedCount()+"",goodsBean.getGoodsNo()
               ,goodsBean.getGoodsName(),goodsBean.getSkuBarcode(),goodsBean.getSkuName(),goodsBean.getUnit()
               ,mOrder.getPackId()));
            }
        }
        pickErrorRegist();
        splitPack(params, materialList);
    }

    /**
     * 获取分箱的包裹中拆货检数据
     *
     * @return 包裹中的商品数据
     */
    private List<Map<String, Object>> getSplitPackGoodsList() {
        List<Map<String, Object>> goodsList = new ArrayList<>();
        //防拆检是0的要过滤掉
        for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
            // Lines with zero picked are dropped, and so are materials.
            if (goodsListBean.getPickedCount() > 0 && !"1".equals(goodsListBean.getIsMaterial())) {
                Map<String, Object> map = new ArrayMap<>();
                map.put("positionId", goodsListBean.getPositionId());
                map.put("skuId", goodsListBean.getSkuId());
                map.put("detailPriId", goodsListBean.getId());
                map.put("detailId", goodsListBean.getDetailId());
                map.put("packCount", CountUtil.countToStr(goodsListBean.getPickedCount()));
                map.put("unit", goodsListBean.getUnit());
                map.put("isBatch", goodsListBean.getIsBatch());
                // batchNo and batchId are sent only for batch-controlled lines.
                if ("1".equals(goodsListBean.getIsBatch())) {
                    map.put("batchNo", goodsListBean.getBatchNo());
                    map.put("batchId", goodsListBean.getBatchId());
                }
                map.put("snList", goodsListBean.getSnAndSn2List());
                goodsList.add(map);
            }
        }
        //增加自动完结上传隐藏的商品数据
        if (autoFinishHideGoodsList.size() > 0) {
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : autoFinishHideGoodsList) {
                if (goodsListBean.getPickedCount() > 0 && !"1".equals(goodsListBean.getIsMaterial())) {
                    Map<String, Object> map = new ArrayMap<>();
                    map.put("positionId", goodsListBean.getPositionId());
                    map.put("skuId", goodsListBean.getSkuId());
                    map.put("detailPriId", goodsListBean.getId());
                    map.put("detailId", goodsListBean.getDetailId());
                    map.put("packCount", CountUtil.countToStr(goodsListBean.getPickedCount()));
                    map.put("unit", goodsListBean.getUnit());
                    map.put("isBatch", goodsListBean.getIsBatch());
                    if ("1".equals(goodsListBean.getIsBatch())) {
                        map.put("batchNo", goodsListBean.getBatchNo());
                        map.put("batchId", goodsListBean.getBatchId());
                    }

                    map.put("snList", goodsListBean.getSnAndSn2List());
                    goodsList.add(map);
                }
            }
        }
        return goodsList;
    }

    //剩余的商品默认下单数量
    private List<Map<String, Object>> getUnSplitPackGoodsList() {
        List<Map<String, Object>> list = new ArrayList<>();
        // Runs only when the batch was changed and the original goods list was kept; otherwise the
        // list stays empty and isChangeBatchNo is reset to 0 below.
        if (isChangeBatchNo == 1 && !TextUtils.isEmpty(originalGoodsListStr)) {
            List<OutStoreGoodsBean.GoodsListBean> oroginalGoodsListBeans = GsonUtil.jsonToList(originalGoodsListStr, OutStoreGoodsBean.GoodsListBean.class);
            Map<String, OutStoreGoodsBean.GoodsListBean> originalMap = new HashMap<>();
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : oroginalGoodsListBeans) {
                if (Util.getString(R.string.common_one).equals(goodsListBean.getIsBatch())) {
                    // Only batch-controlled lines are indexed, keyed by skuId plus batch number,
                    // so the same SKU in two batches gives two entries.
                    originalMap.put(goodsListBean.getSkuId() + StringUtil.val(goodsListBean.getBatchNo()), goodsListBean);
                }
            }

            // Round-tripping mGoodsList through JSON gives fresh objects, so the picked counts and
            // serial lists cut below change only these copies and leave mGoodsList as it is.
            List<OutStoreGoodsBean.GoodsListBean> goodsListBeanList = GsonUtil.jsonToList(GsonUtil.gsonString(mGoodsList), OutStoreGoodsBean.GoodsListBean.class);
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : goodsListBeanList) {
                if (Util.getString(R.string.common_one).equals(goodsListBean.getIsBatch()) && !"1".equals(goodsListBean.getIsMaterial())) {//批控
                    OutStoreGoodsBean.GoodsListBean originalGoodsListBean = originalMap.get(goodsListBean.getSkuId() + StringUtil.val(goodsListBean.getBatchNo()));
                    if (originalGoodsListBean != null) {
                        // Each original line is matched against what was picked in its own batch.
                        // Sold 5, picked 3: the entry stays with 2 still owed. Sold 3, picked 5:
                        // the copy keeps 2 as surplus and the entry is dropped. Equal counts drop
                        // the entry.
                        if (originalGoodsListBean.getSellCount() > goodsListBean.getPickedCount()) {
                            originalGoodsListBean.setSellCount(DoubleUtil.sub(originalGoodsListBean.getSellCount(), goodsListBean.getPickedCount()));
                        } else if (originalGoodsListBean.getSellCount() < goodsListBean.getPickedCount()) {
                            goodsListBean.setPickedCount(DoubleUtil.sub(goodsListBean.getPickedCount(), originalGoodsListBean.getSellCount()));
                            originalMap.remove(goodsListBean.getSkuId() + StringUtil.val(goodsListBean.getBatchNo()));
                        } else {
                            originalMap.remove(goodsListBean.getSkuId() + StringUtil.val(goodsListBean.getBatchNo()));
                        }
                    }
                }
            }
            // Entries still in originalMap are batches picked short. Their shortfall is covered
            // from surplus picked in other batches of the same SKU.
            if (originalMap.size() > 0) {
                for (Map.Entry<String, OutStoreGoodsBean.GoodsListBean> entry : originalMap.entrySet()) {
                    OutStoreGoodsBean.GoodsListBean goodsListBean = entry.getValue();
                    Map<String, Object> map = new ArrayMap<>();
                    map.put("skuId", goodsListBean.getSkuId());
                    // packCount is taken before the shortfall is reduced below, so it reports the
                    // full shortfall, not what is left after replacement.
                    map.put("packCount", CountUtil.countToStr(goodsListBean.getSellCount()));//没有操作完的商品
                    map.put("batchNo", goodsListBean.getBatchNo());
                    List<Map<String,Object>> replaceToBatchList = new ArrayList<>();
                    for (OutStoreGoodsBean.GoodsListBean goodsListBean2 : goodsListBeanList) {
                        if ("1".equals(goodsListBean2.getIsMaterial())) continue;
                        if (Util.getString(R.string.common_one).equals(goodsListBean2.getIsBatch())
                                && goodsListBean2.getSkuId().equals(goodsListBean.getSkuId())
                                && goodsListBean2.getPickedCount() > 0d
                                && !StringUtil.val(goodsListBean.getBatchNo()).equals(StringUtil.val(goodsListBean2.getBatchNo()))) {
                            // If the shortfall is larger than this batch's surplus, all of the
                            // surplus is used. Owed 4, surplus 1 gives replaceCount 1 and leaves 3
                            // owed. Otherwise only the shortfall is taken: owed 2, surplus 5 gives
                            // replaceCount 2 and leaves 3 surplus.
                            if (goodsListBean.getSellCount() > goodsListBean2.getPickedCount()) {
                                Map<String,Object> replaceBatchMap = new ArrayMap<>();
                                replaceBatchMap.put("replaceCount",CountUtil.countToStr(goodsListBean2.getPickedCount()));
                                replaceBatchMap.put("batchNo",goodsListBean2.getBatchNo());
                                replaceBatchMap.put("snList",getReplaceBatchSnList(goodsListBean2,goodsListBean2.getPickedCount()));
                                replaceToBatchList.add(replaceBatchMap);
                                goodsListBean.setSellCount(DoubleUtil.sub(goodsListBean.getSellCount(), goodsListBean2.getPickedCount()));//减去当前批次
                                goodsListBean2.setPickedCount(0d);
                                // Once the surplus is used up its serials are cleared, so a later
                                // shortfall of the same SKU cannot take them again.
                                goodsListBean2.getSnAndSn2List().clear();
                            } else if (goodsListBean.getSellCount() <= goodsListBean2.getPickedCount()) {
                                Map<String,Object> replaceBatchMap = new ArrayMap<>();
                                replaceBatchMap.put("replaceCount",CountUtil.countToStr(goodsListBean.getSellCount()));
                                replaceBatchMap.put("batchNo",goodsListBean2.getBatchNo());
                                replaceBatchMap.put("snList",getReplaceBatchSnList(goodsListBean2,goodsListBean.getSellCount()));
                                replaceToBatchList.add(replaceBatchMap);
                                goodsListBean2.setPickedCount(DoubleUtil.sub(goodsListBean2.getPickedCount(), goodsListBean.getSellCount()));
                                goodsListBean.setSellCount(0d);//减去当前批次
                            } else if (goodsListBean.getSellCount() == 0d)
                                break;
                        }
                    }
                    map.put("replaceToBatchList", replaceToBatchList);

                    list.add(map);
                }
            }

        }
        // Resetting the flag here matters because doAddPack reads isChangeBatchNo only after this
        // method has run.
        if (list.size() == 0) {
            isChangeBatchNo = 0;
        }
        return list;
    }

    /**
     * 替换批次商品的序列号列表按照数量截取。
     */
    private List<SerialAndSerial2Bean> getReplaceBatchSnList(OutStoreGoodsBean.GoodsListBean replaceGoodsBean,double toReplaceCount){
        // This list belongs to the copied bean and is cut in place, so each call removes the
        // serials it hands out.
        List<SerialAndSerial2Bean> replaceBatchSnList = replaceGoodsBean.getSnAndSn2List();
        // An empty or missing serial list gives null, and the replacement is then sent without
        // serials.
        if (CollectionUtil.isEmpty(replaceBatchSnList)) return null;
        // Done only once per bean. The flag stops later shortfalls of the same SKU from removing
        // the serials kept for the batch's own positions a second time.
        if (!replaceGoodsBean.isDeductedSelfSnList()){
            //去除当前批次中保留的序列号
            List<SerialAndSerial2Bean> removeSnList = new ArrayList<>();
            Map<String,OutStoreGoodsBean.GoodsListBean.PositionListBean> positionMap = new HashMap<>();
            for (OutStoreGoodsBean.GoodsListBean.PositionListBean positionListBean : replaceGoodsBean.getPositionList()) {
                positionMap.put(positionListBean.getPositionId()+StringUtil.val(positionListBean.getBatchNo()),positionListBean);
            }
            for (SerialAndSerial2Bean serialBean : replaceBatchSnList) {
               OutStoreGoodsBean.GoodsListBean.PositionListBean position = positionMap.get(serialBean.getPositionsId()+StringUtil.val(serialBean.getBatchNo()));
               // A serial is kept back only while the number kept so far is below the needPick of
               // that serial's position and batch.
               if (position != null && removeSnList.size() < position.getNeedPick()){
                   removeSnList.add(serialBean);
               }
            }
            if (removeSnList.size() > 0){
                replaceBatchSnList.removeAll(removeSnList);
            }
            replaceGoodsBean.setDeductedSelfSnList(true);
        }
        // Takes the first toReplaceCount serials. With count 2 and 5 serials, 2 are returned and 3
        // stay. A fractional count rounds up in this loop, so 2.5 takes 3. If there are fewer
        // serials than the count, null is returned and the list is left as it is.
        if (toReplaceCount <= replaceBatchSnList.size()){
            List<SerialAndSerial2Bean> removeSnBeans = new ArrayList<>();
            for (int i = 0; i < toReplaceCount; i++) {
                removeSnBeans.add(replaceBatchSnList.get(i));
            }
            replaceBatchSnList.removeAll(removeSnBeans);
            return removeSnBeans;
        }
        return null;
    }

    /**
     * 获取商品对应的调包数据
     */
    private List<Map<String,Object>> getReplaceToBatchListGoodsList(OutStoreGoodsBean.GoodsListBean goodsListBean){
        List<Map<String,Object>> replaceStockOutList = new ArrayList<>();
        // The key joins the raw batchNo without StringUtil.val. If no entry exists, an empty list
        // is returned.
        List<OutStoreGoodsBean.GoodsListBean>  addBatchGoodsListBean = addBatchListMap.get(goodsListBean.getSkuId()+goodsListBean.getBatchNo());
        if (addBatchGoodsListBean != null){
            Map<String,Object> replaceStockOut;
            for (OutStoreGoodsBean.GoodsListBean addBatchGoods : addBatchGoodsListBean) {
                replaceStockOut = new ArrayMap<>();
                // Only count and batch number are sent here, with no serials.
                replaceStockOut.put("replaceCount",CountUtil.countToStr(addBatchGoods.getPickedCount()));
                replaceStockOut.put("batchNo",addBatchGoods.getBatchNo());
                replaceStockOutList.add(replaceStockOut);
            }
        }
        return replaceStockOutList;
    }



    private void splitPack(ArrayMap<String, Object> para, List<ReceiveGoods.MaterialBean> materialList) {
        // Scanning is re-enabled before the request and again in onComplete, so the input stays
        // usable whatever the outcome.
        getView().getScanEdit().setEnabled(true);
        getView().getScanEdit().requestFocus();
        getView().showProgress(true);
        model.packSplit(para, materialList, new DFHttpCallBack<DFResponse<PackBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<PackBean> response) {
                getView().showProgress(false);
                if (response.getCode() == 200) {
                    PackBean data = response.getResult().getData();
                    if (data == null) {
                        // Code 200 with no data is routed to onError, which plays the fail sound
                        // and shows a toast.
                        onError(ResponseUtil.errorNoData(response));
                        return;
                    }
                    Util.playSuccess();
                    PrintUtil.toastMakeText(R.string.location_out_check_unpacking_success);
                    DFSpeeckUtil.speeck(Util.getString(R.string.location_out_check_unpacking_success));
                    // Automatic printing after inspection prints the new pack from the split
                    // result. The pack id also serves as the order id.
                    if (printAuto && "验货完成".equals(printOpp)) {
                        packId = data.getPackId();
                        printOrderType = "pack";
                        printOrderBean.setPrintOrderType(printOrderType);
                        printOrderBean.setPackId(packId);
                        printOrderBean.setOrderId(packId);
                        printOrderBean.setOrderType(orderType);
                        printOrderBean.setShopId(mOrder.getShopId());
                        printOrderBean.setLogisticNo(data.getLogisticNo());
                        printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
                        printCheckUtil.printPackBoxAndList(printOrderBean, settingBean.getPrintPackType());
                    }
                    // The order number is read before resetData so the reload uses the order that
                    // was just split.
                    String nowOrderNo = getView().getOrderNo();
                    resetData();
                    getOrderInfo(nowOrderNo, true);
                } else {
                    // A stock-shortage result shows its own dialog and returns without the error
                    // toast.
                    if (response.getResult().getData() != null && response.getResult().getData().getLackStockResult() != null) {
                        DialogUtil.inventoryShortageException(
                                getView().getActivity(),
                                InventoryShortageDataToStr.dataToStr(response.getResult().getData().getLackStockResult(), 1),
                                null,
                                null,
                                true);
                        return;
                    }
                    onError(ResponseUtil.error(response));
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
                // The view may already be detached when the request completes.
                if (getView() == null) {
                    return;
                }
                getView().getScanEdit().setEnabled(true);
                getView().getScanEdit().requestFocus();
            }
        });

    }

    /**
     * isRefundDetect and isCheckExpire are sent to the server as flags. Resubmissions from the
     * dialogs pass different values to skip checks already handled.
     */
    private void confirmOrder(int isRefundDetect, int isCheckExpire) {
        if (!verifyPickecCountIsEnough()) {
            return;
        }

        // 包裹重量确认
        if (isRegisterWeight) {
            String str = getView().getViewPackageWeight().getText().toString();
            // An empty or zero weight blocks the submit before any request is built.
            if (TextUtils.isEmpty(str) || NumberUtil.parseFloat(str, 0) == 0) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_packing_weight_tips));
                Util.playFail();
                return;
            }
        }

        // 发货人确认
        if (settingBean.isRegisterShipper()) {
            if (TextUtils.isEmpty(getView().getRegistPickerView().getText().toString())) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_picker_empty_error));
                Util.playFail();
                return;
            }
        }

        // 包装人确认
        if (settingBean.isRegisterPacker()) {
            if (TextUtils.isEmpty(getView().getRegistPackerView().getText().toString())) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_packer_empty_error));
                Util.playFail();
                return;
            }
        }

        if (mOrder == null) {
            return;
        }

        // 必须登记包材时，列表中没有包材则弹出包材登记
        if (!mOrder.isHasPackMaterialRegister() && settingBean.isRegisterMaterials() && settingBean.isMustRegisterMaterials()) {
            List<OutStoreGoodsBean.GoodsListBean> materialList = new ArrayList<>();
            for (OutStoreGoodsBean.GoodsListBean item : mGoodsList) {
                if ("1".equals(item.getIsMaterial())) {
                    materialList.add(item);
                }
            }
            if (materialList.size() == 0) {
                showMaterialDialog(isRefundDetect, isCheckExpire);
                return;
            }
        }

        // Scanning is disabled before the duplicate check, so a dropped duplicate leaves it
        // disabled until the pending request finishes.
        getView().getScanEdit().setEnabled(false);

        // The request id is the MD5 of the JSON post parameters, so a second tap with identical
        // input is dropped while the first is in flight. The scan box stays disabled until that
        // request's onComplete re-enables it. The hash includes isRefundDetect but not
        // isCheckExpire or weightRegisterType.
        final String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(getPostPara(isRefundDetect)));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }

        pickErrorRegist();

        requestIds.add(pdaRequestId);
        getView().showProgress(true);

        // This is 1 only when weight registration is on and the weight type is "引用预估重量". Otherwise
        // it is 0.
        int weightRegisterType = (settingBean.isRegisterWieght() && ("引用预估重量".equals(settingBean.getWeightType()))) ? 1 : 0; // 重量是否引用预估重量，0未引用，1引用

        // getPostPara runs a second time because it also rebuilds materialList as a side effect.
        // This second call's list is the one sent. weightRegisterType is added only after hashing,
        // so it never affects the duplicate check.
        Map<String, Object> postPara = getPostPara(isRefundDetect);
        postPara.put("weightRegisterType", weightRegisterType == 0 ? "0" : "1");

        model.multistepConfirmOrder(postPara, materialList, getCameraInfo(),
                isCheckExpire + "", new DFHttpCallBack<DFResponse<OutStoreErrorBean>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<OutStoreErrorBean> response) {
                        if (getView() == null) {
                            return;
                        }

                        if (response.getCode() == 200) {
                            // Even with code 200, a refund record stops the flow here. The refund
                            // dialog decides whether to resubmit, so nothing is counted or
                            // printed.
                            if (response.getResult().getData() != null && response.getResult().getData().getTradeRefundDTO() != null) {
                                RefundOrderBean orderBean = response.getResult().getData().getTradeRefundDTO();
                                List<RefundOrderBean> list = new ArrayList<>();
                                list.add(orderBean);
                                showRefundTips(list);
                                return;
                            }
                            // Each order number is counted once, so resubmitting the same order
                            // does not raise the inspected count.
                            if (!inspectionedOrderList.contains(mOrder.getOrderNo())) {
                                inspectionedOrderList.add(mOrder.getOrderNo());
                                inspectionCount++;
                                getView().getInspectionedCountView().setText(String.valueOf(inspectionCount));
                            }
                            DFSpeeckUtil.speeck(Util.getString(R.string.location_check_out_success));
                            PrintUtil.toastMakeText(Util.getString(R.string.location_check_out_success));
                            resetData();

                            // 校验通过时，返回打印信息
                            OutStoreErrorBean.OrderPackBean orderPack = response.getResult().getData() != null
                                    ? response.getResult().getData().getOrderPack() : null;
                            // 根据配置在验货完成后自动打印，orderPack为空时不打印
                            if (printAuto && "验货完成".equals(printOpp) && orderPack != null) {
                                packId = orderPack.getPackId();
                                printOrderType = "pack";
                                printOrderBean.setPrintOrderType(printOrderType);
                                printOrderBean.setPackId(packId);
                                printOrderBean.setOrderType(orderType);
                                printOrderBean.setLogisticNo(orderPack.getLogisticNo());
                                printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
                                printCheckUtil.printPackBoxAndList(printOrderBean, settingBean.getPrintPackType());
                            }


                            // The check-out has already succeeded and the page has been reset at
                            // this point. A failed approval flow is only reported, never rolled
                            // back.
                            if (response.getResult().getData() != null && "0".equals(response.getResult().getData().getApproveFlowSuccess())) {
                                Util.playFail();
                                DialogUtil.tip(
                                        getView().getActivity(),
                                        ResponseUtil.error(response.getResult().getData().getApproveFlowMsg(), response)
                                );
                            }
                        } else {
                            if (response.getResult().getData() != null) {
                                if (response.getResult().getData().getLackStockResult() != null) {
                                    DialogUtil.inventoryShortageException(
                                            getView().getActivity(),
                                            InventoryShortageDataToStr.dataToStr(response.getResult().getData().getLackStockResult(), 1),
                                            null,
                                            null,
                                            true);
                                    return;
                                } else if (response.getSubCode().equals("0059310027") && !CollectionUtil.isEmpty(response.getResult().getData().getExpireOrderNos())) {
                                    DialogUtil.exception(
                                            getView().getActivity(),
                                            Util.toStringList(response.getResult().getData().getExpireOrderNos()),
                                            view -> confirmOrder(0, 0));
                                    return;
                                }
                            }
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                            // 包裹已验货完时，清空页面
                            if (response.getResult().getData() != null && response.getResult().getData().getOrderPack() != null) {
                                // The page is cleared only when the server reports the pack as
                                // already inspected and rows are still showing.
                                if (response.getResult().getData().getOrderPack().isHasInspected() && mGoodsList.size() > 0) {
                                    resetData();
                                }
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
                        getView().getScanEdit().requestFocus();
                        // The id is released on both completion and error. Removing it twice from
                        // the set is harmless.
                        requestIds.remove(pdaRequestId);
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
                        requestIds.remove(pdaRequestId);
                    }
                });
    }

    private void showRefundTips(List<RefundOrderBean> orderBeanList) {
        RefundCheckUtil.showRefundTips(getView().getActivity(), orderBeanList, false, new RefundCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // A null result is treated like a rejection, so the error is logged and the page
                // is reset.
                if (data != null && data) {
                    //校验通过 提交出库
                    confirmOrder(0, 1);
                } else {
                    //异常订单（记录日志）
                    List<LogOrderBean> errorList = GsonUtil.jsonToList(getErrorMessage(), LogOrderBean.class);
                    if (!CollectionUtil.isEmpty(errorList)) {
                        // Only the first log entry gets the exception-message prefix.
                        errorList.get(0).setExcpMsg("出库验货检测到订单异常：" + errorList.get(0).getExcpMsg());
                        RefundCheckPresenter.recordLog(errorList);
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

    // 校验必须序列号的商品有没有被捡完，以及是否有已验货的商品
    private boolean verifyPickecCountIsEnough() {
        boolean isNormalGoodschecked = false;
        for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
            // 必须序列的校验
            if (!"1".equals(goodsListBean.getIsMaterial()) && "1".equals(goodsListBean.getIsSn())
                    && goodsListBean.getPickedCount() > 0
                    && (goodsListBean.getSnAndSn2List() == null || goodsListBean.getPickedCount() != goodsListBean.getSnAndSn2List().size())) {
                PrintUtil.toastMakeText(goodsListBean.getGoodsName() + "(" + StringUtil.val(goodsListBean.getSkuName()) + ")" + Util.getString(R.string.location_serial_goods_picked_limit));
                Util.playFail();
                getView().getList().smoothScrollToPosition(mGoodsList.indexOf(goodsListBean));
                return false;
            }

            if (!"1".equals(goodsListBean.getIsMaterial()) && goodsListBean.getPickedCount() > 0) {
                isNormalGoodschecked = true;
            }

        }

        // At least one non-material item must be picked. Materials alone never allow a submit.
        if (!isNormalGoodschecked) {
            PrintUtil.toastMakeText(String.format(Util.getString(R.string.location_multiple_inspection_none_checked), mOrder.getOrderNo()));
            Util.playFail();
            return false;
        }

        return true;
    }

    private Map<String, Object> getPostPara(int isRefundDetect) {
        ArrayMap<String, Object> postMap = new ArrayMap<>();
        postMap.put("orderId", mOrder.getOrderId());
        postMap.put("ownerId", mOrder.getOwnerId());
        postMap.put("orderNo", mOrder.getOrderNo());
        if (settingBean.isRegisterShipper()) {
            postMap.put("picker", getView().getRegistPickerView().getText().toString());
        }
        if (settingBean.isRegisterPacker()) {
            postMap.put("packer", getView().getRegistPackerView().getText().toString());
        }
        postMap.put("checkStartTime", vedioStartTime);

        // 包裹重量
        if (isRegisterWeight) {
            String str = getView().getViewPackageWeight().getText().toString();
            if (!TextUtils.isEmpty(str) && settingBean.getWeightUnit().equals("kg")) {
                // Weight in kilograms is converted to grams before posting, e.g. "1.25" becomes
                // 1250. The weight unit must be non-null here.
                str = CountUtil.countToStr(Double.parseDouble(str) * 1000);
            }
            postMap.put("packageWeight", str);
            postMap.put("isRegisterWeight", "1"); // 重量是否确认，0未确认，1已确认
        } else {
            postMap.put("isRegisterWeight", "0");
        }

        List<ArrayMap<String, Object>> detailInfo = new ArrayList<>();
        // materialList is replaced on every call, so its contents always match the latest
        // parameters.
        materialList = new ArrayList<>();
        for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {

            // 单品对象
            if (!"1".equals(goodsListBean.getIsMaterial()) && goodsListBean.getPickedCount() > 0) {
                ArrayMap<String, Object> goods = new ArrayMap<>();
                goods.put("detailPriId", goodsListBean.getId());
                goods.put("detailId", goodsListBean.getDetailId());
                goods.put("skuId", goodsListBean.getSkuId());
                goods.put("skuCount", CountUtil.countToStr(goodsListBean.getPickedCount()));
                goods.put("snList", goodsListBean.getSnAndSn2List());
                detailInfo.add(goods);
            } else {
                // 附属商品
                if (goodsListBean.getPickedCount() > 0) {
                    ReceiveGoods.MaterialBean materialBean = new ReceiveGoods.MaterialBean(
                            mOrder.getOrderId(),
                            goodsListBean.getSkuId(),
                            goodsListBean.getPickedCount() + "",
                            goodsListBean.getGoodsNo(),
                            goodsListBean.getGoodsName(),
                            goodsListBean.getSkuBarcode(),
                            goodsListBean.getSkuName(),
                            goodsListBean.getUnit(),
                            mOrder.getPackId());
                    materialList.add(materialBean);
                }
            }
        }

        // 添加自动完成并隐藏的商品
        if (autoFinishHideGoodsList.size() > 0) {
            for (OutStoreGoodsBean.GoodsListBean item : autoFinishHideGoodsList) {
                if (!"1".equals(item.getIsMaterial())) {
                    ArrayMap<String, Object> goods = new ArrayMap<>();
                    goods.put("detailPriId", item.getId());
                    goods.put("detailId", item.getDetailId());
                    goods.put("skuId", item.getSkuId());
                    goods.put("skuCount", CountUtil.countToStr(item.getSellCount()));
                    goods.put("snList", item.getSnAndSn2List());
                    detailInfo.add(goods);
                } else {
                    if (item.getPickedCount() > 0) {
                        ReceiveGoods.MaterialBean materialBean = new ReceiveGoods.MaterialBean(
                                mOrder.getOrderId(),
                                item.getSkuId(),
                                item.getPickedCount() + "",
                                item.getGoodsNo(),
                                item.getGoodsName(),
                                item.getSkuBarcode(),
                                item.getSkuName(),
                                item.getUnit(),
                                mOrder.getPackId());
                        materialList.add(materialBean);
                    }
                }
            }
        }
        // The box list comes from the first goods row only and is omitted when the list is empty.
        List<String> boxList = null; // 多包裹箱号List
        if (mGoodsList != null) {
            if (mGoodsList.size() > 0) {
                OutStoreGoodsBean.GoodsListBean goodsListBean = mGoodsList.get(0);
                boxList = goodsListBean.getBoxIdList();
            }
        }
        if (boxList != null) {
            postMap.put("boxList", boxList);
        }
        postMap.put("detailList", detailInfo);
        postMap.put("goodsList", getSplitPackGoodsList());
        postMap.put("unSplitGoodsList", getUnSplitPackGoodsList());
        postMap.put("isRefundDetect", isRefundDetect + "");
        postMap.put("isChangeBatchNo", isChangeBatchNo + "");
        return postMap;
    }


    private List<CameraCommitBean> getCameraInfo() {
        // Camera info is sent only when the camera function is on. Otherwise null is passed. The
        // camera address is "PDA_" plus the device serial number.
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> cameraInfoList = new ArrayList<>();
            CameraCommitBean cameraBean = new CameraCommitBean();
            cameraBean.setOperateStep("出库");
            cameraBean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, cameraBean);
            cameraBean.setStartTime(vedioStartTime);
            cameraInfoList.add(cameraBean);
            return cameraInfoList;
        }
        return null;
    }


    private void pickErrorRegist(){
        List<PickErrorRegistBean> params = new ArrayList<>();
        // Only lines flagged as wrongly remarked are registered, all in one JSON array. No request
        // is sent when none are flagged.
        for(OutStoreGoodsBean.GoodsListBean bean : mGoodsList){
            if(bean.isWrongRemarked()){
                params.add(new PickErrorRegistBean(mOrder.getOrderNo(),mOrder.getPicker(),mOrder.getPickerId(),bean.getSkuBarcode(), DFCacheHelper.getLoginName(),DFCacheHelper.getUserId(),mOrder.getOrderId(),bean.getSkuId()));
            }
        }

        if(params.size() > 0){
            model.pickErrorRegist(GsonUtil.gsonString(params), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity(), false) {
                @Override
                public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                    // The view may be gone when the response arrives, so every callback checks it
                    // before touching the UI.
                    if(getView() == null){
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
                public void onError(String message) {
                    super.onError(message);
                    if(getView() == null){
                        return;
                    }
                    if (!TextUtils.isEmpty(message)) {
                        PrintUtil.toastMakeText(message);
                    }
                    Util.playFail();
                }
            });
        }
    }

    private void showMaterialDialog(int isRefundDetect, int isCheckExpire) {
        materialListDialog = new MaterialListDialog(getView().getActivity());
        materialListDialog.show();
        materialListDialog.getEdtGoodsBarcode().setOnScanListener(barcode -> {
            if(!TextUtils.isEmpty(barcode)){
                // Sku or main barcode matches ignoring case, and the first matching row gets +1.
                // An unmatched code goes to the server lookup.
                List<OutStoreGoodsBean.GoodsListBean> dataList = materialListDialog.getGoodsAdapter().getData();
                if(!CollectionUtil.isEmpty(dataList)){
                    for(OutStoreGoodsBean.GoodsListBean bean : dataList){
                        if(barcode.equalsIgnoreCase(bean.getSkuBarcode()) || barcode.equalsIgnoreCase(bean.getMainBarcode())){
                            bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(),1));
                            materialListDialog.getGoodsAdapter().notifyDataSetChanged();
                            materialListDialog.getEdtGoodsBarcode().setText("");
                            return false;
                        }
                    }
                }
                getMaterials(barcode,dataList);
                materialListDialog.getEdtGoodsBarcode().setText("");
            }
            return false;
        });
        materialListDialog.setSubmitOnclicklistener(v -> {
            List<OutStoreGoodsBean.GoodsListBean> dataList = materialListDialog.getGoodsAdapter().getData();
            if(CollectionUtil.isEmpty(dataList)){
                PrintUtil.toastMakeText(Util.getString(R.string.location_null_materials_exception));
                Util.playFail();
                return;
            }
            materialListDialog.dismiss();
            mGoodsList.addAll(dataList);
            checkPmStock(dataList);
            // The material lines join mGoodsList before the stock check and confirmOrder run, so
            // the confirmation includes the materials just registered.
            confirmOrder(isRefundDetect, isCheckExpire);
        });
    }

    private void getMaterials(String materialCode, List<OutStoreGoodsBean.GoodsListBean> dataList) {
        getView().showProgress(true);
        model.getGoodsDetail(materialCode, mOrder.getWarehouseId(),new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity(),false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> response) {
                if(getView() == null){
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                // Only the first returned goods record is used.
                List<ReceiveGoods> goodlist =  response.getResult().getData();
                if(goodlist == null || goodlist.size() <= 0){
                    PrintUtil.toastMakeText(Util.getString(R.string.location_materials_not_existed));
                    Util.playFail();
                    return;
                }
                // If the dialog is gone when the response arrives, the result is dropped with the
                // not-existed message.
                if(materialListDialog == null ){
                    PrintUtil.toastMakeText(Util.getString(R.string.location_materials_not_existed));
                    Util.playFail();
                    return;
                }
                ReceiveGoods getGoodsDetail = goodlist.get(0);
                // Only goodsAttr 4 is accepted as a material. With package info 1 it is resolved
                // through getPackageSkuDetail instead.
                if(getGoodsDetail.getGoodsAttr() == 4){
                    if (getGoodsDetail.getIsPackageInfo() == 1) {
                        getPackageSkuDetail(getGoodsDetail.getGoodsId(), true,dataList);
                    } else {
                        Util.playSuccess();
                        OutStoreGoodsBean.GoodsListBean newData = new OutStoreGoodsBean.GoodsListBean();
                        newData.setIsMaterial("1");
                        newData.setGoodsName(getGoodsDetail.getGoodsName());
                        newData.setSkuName(getGoodsDetail.getSkuName());
                        newData.setUnit(getGoodsDetail.getUnitName());
                        newData.setSkuId(getGoodsDetail.getSkuId());
                        newData.setOrderId(orderId);
                        newData.setGoodsNo(getGoodsDetail.getGoodsNo());
                        // Only the first comma-separated barcode is kept; an empty value gives "".
                        newData.setSkuBarcode(TextUtils.isEmpty(getGoodsDetail.getSkuBarcode()) ? "" : getGoodsDetail.getSkuBarcode().split(",")[0]);
                        newData.setPickedCount(1);
                        newData.setOwnerId(getGoodsDetail.getOwnerId());
                        newData.setMainBarcode(getGoodsDetail.getMainBarcode());
                        newData.setIsPackageInfo(getGoodsDetail.getIsPackageInfo());
                        newData.setGoodsId(getGoodsDetail.getGoodsId());

                        // A repeat scan of a SKU already in the dialog adds 1 to that row instead
                        // of adding a second row. It returns before the replace-clear below, so a
                        // repeat never empties the list.
                        for(OutStoreGoodsBean.GoodsListBean bean : dataList){
                            if(newData.getSkuId().equals(bean.getSkuId())){
                                bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(),1.0));
                                materialListDialog.getGoodsAdapter().notifyDataSetChanged();
                                return;
                            }
                        }
                        // With both register and replace settings on, the dialog holds at most one
                        // material: the list is emptied before the new row is added.
                        if(settingBean.isRegisterMaterials() && settingBean.isReplaceMaterials()){
                            materialListDialog.getGoodsAdapter().getData().clear();
                        }
                        materialListDialog.addData(newData);
                    }
                }else{
                    PrintUtil.toastMakeText(Util.getString(R.string.location_materials_not_existed));
                    Util.playFail();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if(getView() == null){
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
                if(getView() == null){
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    /**
     * Wraps one line so it goes through the list version.
     */
    private void checkPmStock(OutStoreGoodsBean.GoodsListBean fixPackMaterialBean){
        List<OutStoreGoodsBean.GoodsListBean> fixPackMaterialBeans = new ArrayList<>();
        fixPackMaterialBeans.add(fixPackMaterialBean);
        checkPmStock(fixPackMaterialBeans);
    }

    private void checkPmStock(final List<OutStoreGoodsBean.GoodsListBean> fixPackMaterialBeans) {
        // Without a loaded order nothing is checked. Each line is sent with its pickedCount as
        // quantity, and the order id is the only business id.
        OutStoreGoodsBean orderBean = mOrder;
        if (orderBean == null) {
            return;
        }
        List<CheckPmStockBean> checkPmStockBeans = new ArrayList<>();
        List<String> businessIds = new ArrayList<>();

        for (OutStoreGoodsBean.GoodsListBean bean : fixPackMaterialBeans) {
            //耗材分类 checkPmstock sku
            CheckPmStockBean checkPmStockBean = new CheckPmStockBean(bean.getSkuId(), bean.getPickedCount(),
                    bean.getSkuName(), bean.getGoodsNo(), bean.getGoodsName(),bean.getUnit(), bean.getSkuBarcode(),
                    bean.getGoodsId(),  bean.getIsPackageInfo());
            checkPmStockBeans.add(checkPmStockBean);
        }
        //耗材分类 checkPmstock businessId
        businessIds.add(orderBean.getOrderId());
        CheckPackMaterialStockHelper.checkPmStock(getView().getActivity(), checkPmStockBeans, businessIds);
    }

    /**
     * 重置数据
     */
    private void resetData() {
        // The list is cleared and the adapter notified before reCaculateData, and the
        // checked-count label is built from the totalAmount it leaves.
        mOrder = null;
        isChangeBatchNo = 0;
        batchList = null;
        stockManagerClose = false;
        orderNo=null;
        mGoodsList.clear();
        simpleAdapter.notifyDataSetChanged();
        // -1 marks that no line is current.
        index = -1;
        reCaculateData();
        getView().setCheckedCount("0/" + CountUtil.countToStr(totalAmount));
        getView().setOrderNo("");
        getView().getLayoutProgress().setVisibility(View.GONE);
        getView().getButtonLayout().setVisibility(View.GONE);
        getView().getOrderTag().setText(Util.getString(R.string.location_out_order_tag));
        // unExistSeriaUnCheckOut changes only when this config is "1"; otherwise it keeps its
        // previous value. An empty warehouse list applies it to every store. Otherwise the current
        // store must appear exactly among the comma-separated entries.
        String cfgVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT);
        if("1".equals(cfgVal)){
            String warehouseCfgVal = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_WAREHOUSE);
            if(TextUtils.isEmpty(warehouseCfgVal) || Arrays.asList(warehouseCfgVal.split(",")).contains(DFCacheHelper.getStore())){
                unExistSeriaUnCheckOut = true;
            }else{
                unExistSeriaUnCheckOut = false;
            }
        }

        Util.playSuccess();
        getView().getMaterials().setText("");
        setInvoiceInfoShow();
        recommondMaterial = null;

        materialGoodsList = null;
        boxMaterialList.clear();
        reductionBatchGoodsList.clear();
        addBatchListMap.clear();
        // The weight is cleared unless the weight type equals this configured literal. A null
        // settingBean skips the clear.
        if(settingBean != null && !settingBean.getWeightType().equals("\u56fa\u5b9a\u91cd\u91cf")){
            getView().getViewPackageWeight().setText("");
        }
        getView().getScanEdit().setHint(HintUtil.hint(new Hint[]{Hint.SENDER,Hint.LOGISTIC, Hint.ASSOCIATED}));
        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();
        // A remaining weight is reformatted through countToStr.
        if(!TextUtils.isEmpty(getView().getViewPackageWeight().getText().toString())){
            getView().getViewPackageWeight().setText(CountUtil.countToStr(getView().getViewPackageWeight().getText().toString()));
        }
        setCameraOsd("");
        // Picker and packer fields are cleared only when registration is on and the type equals
        // this literal.
        if(settingBean.isRegisterShipper()&&settingBean.getRegisterShipperType().equals("\u624b\u5de5\u9009\u62e9")){
            getView().getRegistPickerView().setText("");
        }
        if(settingBean.isRegisterPacker()&&settingBean.getRegisterPackerType().equals("\u624b\u5de5\u9009\u62e9")){
            getView().getRegistPackerView().setText("");
        }
    }

    private void showResetDialog() {
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_move_reset_promote),
                v -> resetData());
    }

    private void dealGoodNo(String barcode) {
        //判断是否开启通用码
        if(settingBean.isOpenUniversalCode()){
            // An empty configured universal code never matches, so the scan falls through.
            if(!TextUtils.isEmpty(settingBean.getUniversalCode()) && isUniversalCodeScaned(barcode)){
                return;
            }
        }
        String interceptBarcode = InterceptUtil.interceptBarcode(barcode);
        // QR parsing uses the intercepted barcode and applies only when the order contains serial
        // goods.
        if(isContainSerizGoods){
            if(Util.isQrCode(interceptBarcode)){
                analysisQrCode(interceptBarcode);
                return;
            }
        }
        this.index = dealCode.barCodeIndex(getView().getActivity(), interceptBarcode,barcode,
                systemGoodsBarcodeIntercept, true);
        if (this.index == -1) {//条码为批次号
            // Batch matching compares the raw barcode, not the intercepted one. It only hits lines
            // with quantity left, and the first hit gets +1.
            for(OutStoreGoodsBean.GoodsListBean bean : mGoodsList){
                if(!TextUtils.isEmpty(bean.getBatchNo()) &&
                bean.getSellCount() > bean.getPickedCount() &&
                bean.getBatchNo().equalsIgnoreCase(barcode)){
                    bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount(),1));
                    this.index = mGoodsList.indexOf(bean);
                    bean.setScanBarcoded(true);
                    refreshData(true);
                    return;
                }
            }

            // Box numbers are read from the first line only. The scan is uppercased before lookup.
            List<String> boxNoList = mGoodsList.get(0).getBoxNoList();
            //包装箱中是否存在该箱号
            if(boxNoList != null && boxNoList.contains(barcode.toUpperCase())){
                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                Util.playFail();
                return;
            }
            //同一订单多箱号
            verifyBoxNo(barcode);
            return;
        }

        // The negative results of barCodeIndex each route elsewhere, and none of them reads
        // mGoodsList by index.
        if (this.index == -3) {
            mainBarcodeLogic(interceptBarcode);
            return;
        }

        if (this.index == -2) {
            jumpSerialInput(interceptBarcode,null);
            return;
        }
        if(this.index == -99){
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
            return ;
        }
        if(index == -101){
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
            return ;
        }
        // Any other value of index is used as a position in mGoodsList.
        OutStoreGoodsBean.GoodsListBean bean = mGoodsList.get(this.index);
        // Assist barcodes are converted first, so the line is not marked scanned here.
        if(dealCode.getIsAssistBarcode()){
            getAssistBarcodeConvert(interceptBarcode,bean);
            return;
        }
        // pickedCount is not changed on this path, unlike the batch, universal-code and
        // main-barcode paths.
        bean.setScanBarcoded(true);
        refreshData(true);
        // Each scan of a material line triggers a packing-material stock check for that line
        // alone.
        if("1".equals(bean.getIsMaterial())){
            checkPmStock(bean);
        }
    }

    /**
     * 通用码扫描
     */
    private boolean isUniversalCodeScaned(String barcode){
        //查找第一个未完成的商品
        if(settingBean.getUniversalCode().equalsIgnoreCase(barcode)){
            OutStoreGoodsBean.GoodsListBean scanGoodsBean = null;
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (DoubleUtil.doubleAdd(bean.getPickedCount(), 1.0) <= bean.getSellCount()) {
                    index = mGoodsList.indexOf(bean);
                    scanGoodsBean = bean;
                    break;
                }
            }
            if(scanGoodsBean != null){
                // Serial lines go to serial input with the first SKU barcode, intercepted and
                // uppercased. Their count is not raised here.
                if ("1".equals(scanGoodsBean.getIsSn())) {
                    String serialNo = "";
                    if(!TextUtils.isEmpty(scanGoodsBean.getSkuBarcode())){
                        serialNo = InterceptUtil.getSystemInterceptBarcode(scanGoodsBean.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept);
                    }
                    jumpSerialInput(serialNo, scanGoodsBean);
                    return true;
                }
                scanGoodsBean.setPickedCount(DoubleUtil.doubleAdd(scanGoodsBean.getPickedCount(), 1.0));
                scanGoodsBean.setScanBarcoded(true);
                refreshData(true);
                return true;
            }
        }
        return false;
    }

    /**
     * 处理主条码逻辑
     * 只有一个匹配商品或开启自动分配时直接选择第一个；
     * 多个匹配商品但对应的sku相同时也自动选择第一个；
     * 否则进入商品列表由用户选择
     */
    private void mainBarcodeLogic(String mainBarcode) {
        List<OutStoreGoodsBean.GoodsListBean> list = new ArrayList<>();
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if (!TextUtils.isEmpty(bean.getMainBarcode()) && bean.getMainBarcode().equalsIgnoreCase(mainBarcode)) {
                if (!"1".equals(bean.getIsMaterial())) {
                    if(bean.getPickedCount() < bean.getSellCount()){
                        list.add(bean);
                    }
                } else {
                    if ("1".equals(bean.getIsMaterial())) {
                        list.add(bean);
                    }
                }
            }
        }
        if(list.size() == 0){
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
            return;
        }
        if(list.size() == 1 || mainBarcodeAutoAssign){
            OutStoreGoodsBean.GoodsListBean bean = list.get(0);
            if ( "1".equals(bean.getIsSn())) {
                // index is set before the serial screen opens, so the serial input can be tied to
                // this line.
                this.index = mGoodsList.indexOf(bean);
                jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(bean.getSkuBarcode().split(",")[0].toUpperCase(),
                        systemGoodsBarcodeIntercept), bean);
            } else {
                bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount() , 1.0));
                this.index = mGoodsList.indexOf(bean);
                bean.setScanBarcoded(true);
                refreshData(true);
            }
        }else{
            // goodsSet is a reused field, so it is cleared on every call before collecting the
            // distinct SKUs.
            goodsSet.clear();
            for(OutStoreGoodsBean.GoodsListBean bean : list){
                goodsSet.add(bean.getSkuId());
            }
            if(goodsSet.size() == 1){
                OutStoreGoodsBean.GoodsListBean bean = list.get(0);
                if ( "1".equals(bean.getIsSn())) {
                    this.index = mGoodsList.indexOf(bean);
                    jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(bean.getSkuBarcode().split(",")[0].toUpperCase(),
                            systemGoodsBarcodeIntercept), null);
                } else {
                    bean.setPickedCount(DoubleUtil.doubleAdd(bean.getPickedCount() , 1.0));
                    this.index = mGoodsList.indexOf(bean);
                    bean.setScanBarcoded(true);
                    refreshData(true);
                }
            }else{
                mList.clear();
                // One entry per distinct SKU, built from the first matching line. The order
                // follows goodsSet's iteration order.
                for(String skuId : goodsSet){
                    for(OutStoreGoodsBean.GoodsListBean bean : list){
                        if(skuId.equals(bean.getSkuId())){
                            ImageBean image = !TextUtils.isEmpty(bean.getImgUrl()) ?
                                    GsonUtil.fromJson(bean.getImgUrl(),ImageBean.class) : null;
                            mList.add(new SelectGoodsBean(image, bean.getMainBarcode(), bean.getGoodsNo(),
                                    bean.getGoodsName(), bean.getSkuId(),null, bean.getSkuBarcode(), null,
                                    bean.getSkuName(),null,null,null));
                            break;
                        }
                    }
                }
                SelectGoodsActivity.start(getView().getActivity(), mList);
            }
        }
    }

    /**
     * Moves the row at index to the top after a scan. If the row pushed down is already complete,
     * it is swapped with the last unfinished row so unfinished items stay near the top. Without a
     * scan, only the row at index is refreshed.
     */
    private void refreshData(boolean isScan) {
        // 把当前扫描的商品移到首位
        if (mGoodsList.size() > 1 && index > 0 && isScan) {
            OutStoreGoodsBean.GoodsListBean first = mGoodsList.get(0);
            OutStoreGoodsBean.GoodsListBean second = mGoodsList.get(index);
            //交换首条与当前条
            mGoodsList.remove(second);
            mGoodsList.add(0, second);
            mGoodsList.remove(first);
            mGoodsList.add(index, first);
            // Position 0 is not notified here; only scans reach this block, and the scan branch
            // below refreshes it.
            simpleAdapter.notifyItemChanged(index);
            if (first.getPickedCount() == first.getSellCount()) {
                //找到未扫描完成的商品并且要换
                int end = -1;
                // Searches from the end, skipping position 0 and the row just moved down, for the
                // last row still short of its sell count.
                for (int i = mGoodsList.size() - 1; end < 0 && i > 0;
                     i--) {
                    if (mGoodsList.get(i) != first) {
                        if (mGoodsList.get(i).getPickedCount() < mGoodsList.get(i).getSellCount()) {
                            end = i;
                            break;
                        }
                    }
                }
                if (end > 0) {
                    OutStoreGoodsBean.GoodsListBean firstout = mGoodsList.get(end);
                    //交换完成后刷新这两条
                    mGoodsList.remove(first);
                    mGoodsList.add(end, first);
                    mGoodsList.remove(firstout);
                    mGoodsList.add(index, firstout);

                    simpleAdapter.notifyItemChanged(index);
                    simpleAdapter.notifyItemChanged(end);
                }
            }
        }
        if (isScan) {
            getView().getList().smoothScrollToPosition(0);
            simpleAdapter.notifyItemChanged(0);
            Util.playSuccess();
            checkAndComfirm();
        } else {
            simpleAdapter.notifyItemChanged(index);
        }
        getView().getButtonLayout().setVisibility(View.VISIBLE);
        getView().getBtAddPack().setVisibility(isAddPack ? View.VISIBLE : View.GONE);
    }

    /**
     * 验证箱号
     */
    private void verifyBoxNo(final String code) {
        // With no box prefix configured, the scan is never looked up as a box and goes straight to
        // serial, QR or batch/material handling.
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            if (isContainSerizGoods) {
                if (Util.isQrCode(code)) {
                    analysisQrCode(code);
                } else {
                    verifySeiz(code);
                }
            } else {
                isBatchNoOrMaterial(code);
            }
            return;
        }
        getView().showProgress(true);
        // When interception is on, the code is trimmed before the lookup; the full code,
        // upper-cased, is still what gets recorded as the box number below.
        String boxCode = InterceptUtil.interceptByCharacterAfter() ? InterceptUtil.interceptBarcode(code) : code;
        model.getBoxGoodsInfos(boxCode, ownerId, mOrder.getWarehouseId(), new
                DFHttpCallBack<DFResponse<List<BoxBean>>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<List<BoxBean>> boxBeanDFResponse) {
                        // The request can finish after the view is detached, so nothing touches
                        // the view then.
                        if (MultipleInspectionPresenter.this.getView() == null) {
                            return;
                        }
                        if (boxBeanDFResponse.getCode() == 200) {
                            List<BoxBean> goodsList = boxBeanDFResponse.getResult().getData();
                            if (!CollectionUtil.isEmpty(goodsList)) {
                                List<BoxBean> surplus = new ArrayList<>();
                                for (BoxBean good : goodsList) {
                                    double sn = NumberUtil.parseDouble(good.getBoxCount());
                                    // Entries with a box count of zero or less are already
                                    // unpacked and are removed before matching.
                                    if (sn > 0) {
                                        double sn1 = NumberUtil.parseDouble(good.getPositionsId());
                                    } else {
                                        surplus.add(good);
                                    }
                                }
                                if (surplus.size() > 0) {
                                    goodsList.removeAll(surplus);
                                }
                                if (goodsList.size() == 0) {
                                    //Toast 提示已全部拆箱
                                    ToastUtil.toastFail("该箱已全部拆箱！");
                                    return;
                                }
                                List<BoxBean> boxAdapterList = checkBoxGoods(goodsList);
                                if (boxAdapterList == null) {
                                    return;
                                }

                                List<OutStoreGoodsBean.GoodsListBean> addPackListBeans = new ArrayList<>();

                                for (BoxBean bean : boxAdapterList) {
                                    OutStoreGoodsBean.GoodsListBean goodsListBean = null;
                                    for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                                        if (bean.getSkuId().equals(goods.getSkuId())) {
                                            // A material entry in the box only matches a material
                                            // row; a non-material row skips it and matching goes
                                            // on.
                                            if (!"1".equals(goods.getIsMaterial())) {
                                                if (bean.getIsMaterial() == 1) {
                                                    continue;
                                                }
                                            }
                                            // Material rows take the whole box count with no cap
                                            // at the sell count, and matching for this entry stops
                                            // at the first such row.
                                            if ("1".equals(goods.getIsMaterial()) && bean.getIsMaterial() == 1) {
                                                goods.setPickedCount(DoubleUtil.doubleAdd(goods
                                                        .getPickedCount(), NumberUtil.parseDouble
                                                        (bean.getBoxCount())));
                                                goodsListBean = goods;
                                                index = mGoodsList.indexOf(goodsListBean);
                                                refreshData(false);
                                                addPackListBeans.add(goodsListBean);
                                                break;
                                            }
                                            // Complete rows are skipped so the remaining box count
                                            // flows on. A non-material match has no break, so one
                                            // box entry can spread across several rows of the same
                                            // SKU.
                                            if (goods.getPickedCount() == goods.getSellCount()) {
                                                continue;
                                            }
                                            // When the box holds more than the row still needs,
                                            // the row is filled to its sell count and the rest
                                            // stays on the box entry for the next row with the
                                            // same SKU. For example, picked 3, sell 5 and box 4
                                            // give picked 5 and a box count of 2. Otherwise the
                                            // box is used up and its count is set to 0.
                                            if (DoubleUtil.doubleAdd(goods.getPickedCount(),
                                                    NumberUtil.parseDouble(bean.getBoxCount())) >
                                                    goods.getSellCount()) {
                                                //箱中有多 控制计数
                                                bean.setBoxCount(DoubleUtil.sub(NumberUtil
                                                        .parseDouble(bean.getBoxCount()), DoubleUtil
                                                        .sub(goods.getSellCount(), goods.getPickedCount())) +
                                                        "");
                                                goods.setPickedCount(goods.getSellCount());
                                            } else {
                                                goods.setPickedCount(DoubleUtil.doubleAdd(goods
                                                        .getPickedCount(), NumberUtil.parseDouble
                                                        (bean.getBoxCount())));
                                                bean.setBoxCount("0");
                                            }
                                            //如果要扫多个箱 这里要存一下序列码
                                            if (bean.getSnInoutList() != null) {
                                                List<String> serialList;
                                                List<SerialAndSerial2Bean> snAndSn2List;

                                                if (goods.getSerialList() == null) {
                                                    serialList = new ArrayList<>();
                                                } else {
                                                    serialList = goods.getSerialList();
                                                }

                                                if (goods.getSnAndSn2List() == null) {
                                                    snAndSn2List = new ArrayList<>();
                                                } else {
                                                    snAndSn2List = goods.getSnAndSn2List();
                                                }

                                                for (BoxBean.SnBean serial : bean.getSnInoutList()) {
                                                    serialList.add(serial.getSn());
                                                    snAndSn2List.add(new SerialAndSerial2Bean(serial.getSn(), serial
                                                            .getSn2(), serial.getBatchNo()));
                                                }
                                                goods.setSerialList(serialList);
                                                goods.setSnAndSn2List(snAndSn2List);
                                            }
                                            goodsListBean = goods;
                                            index = mGoodsList.indexOf(goodsListBean);
                                            refreshData(false);
                                        }
                                    }
                                    //箱里多添加了一个不同sku的物料；
                                    if (goodsListBean == null && bean.getIsMaterial() == 1) {
                                        OutStoreGoodsBean.GoodsListBean goods = new OutStoreGoodsBean
                                                .GoodsListBean();
                                        goods.setIsMaterial("1");//当前添加的为物料字段
                                        goods.setGoodsName(bean.getGoodsName());
                                        goods.setSkuName(bean.getSkuName());
                                        goods.setUnit(bean.getUnit());
                                        goods.setSkuId(bean.getSkuId());
                                        goods.setOrderId(orderId);
                                        goods.setGoodsNo(bean.getGoodsNo());
                                        goods.setSkuBarcode(bean.getSkuBarcode().split(",")[0]);
                                        goods.setPickedCount(NumberUtil.parseDouble(bean
                                                .getBoxCount()));
                                        goods.setOwnerId(mOrder.getOwnerId());
                                        goodsListBean = goods;
                                        mGoodsList.add(goodsListBean);
                                        simpleAdapter.notifyItemChanged(mGoodsList.size() - 1);
                                        index = -1;
                                        addPackListBeans.add(goodsListBean);
                                    }
                                }
                                //记录扫描的箱号与箱ID
                                for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                                    List<String> boxNoList;
                                    List<String> boxIdList;

                                    if (goodsListBean.getBoxNoList() == null) {
                                        boxNoList = new ArrayList<>();
                                    } else {
                                        boxNoList = goodsListBean.getBoxNoList();
                                    }

                                    if (goodsListBean.getBoxIdList() == null) {
                                        boxIdList = new ArrayList<>();
                                    } else {
                                        boxIdList = goodsListBean.getBoxIdList();
                                    }
                                    boxNoList.add(code.toUpperCase());
                                    boxIdList.add(boxAdapterList.get(0).getBoxId());
                                    goodsListBean.setBoxNoList(boxNoList);
                                    goodsListBean.setBoxIdList(boxIdList);
                                }
                                if (addPackListBeans.size() > 0) {
                                    //校验包材库存
                                    checkPmStock(addPackListBeans);
                                }
                                Util.playSuccess();
                                // Index -1 means no order row is moved to the top, so only the
                                // completion check runs.
                                if (index > -1) {
                                    refreshData(true);
                                } else {
                                    checkAndComfirm();
                                }
                            } else {
                                // An empty result means the scan is not a box, so it falls back to
                                // serial or batch/material handling.
                                if (isContainSerizGoods) {
                                    verifySeiz(code);
                                } else {
                                    isBatchNoOrMaterial(code);
                                }
                            }
                        } else {
                            // A non-200 code is handled the same as an empty box.
                            if (isContainSerizGoods) {
                                verifySeiz(code);
                            } else {
                                isBatchNoOrMaterial(code);
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        super.onError(message);
                        PrintUtil.toastMakeText(message);
                        Util.playFail();
                    }

                    @Override
                    public void onComplete() {
                        // Progress is hidden after success and failure alike, but only while a
                        // view is still attached.
                        super.onComplete();
                        if (MultipleInspectionPresenter.this.getView() == null) {
                            return;
                        }
                        MultipleInspectionPresenter.this.getView().showProgress(false);
                    }
                });
    }

    /**
     * 检查批次或物料
     */
    private void isBatchNoOrMaterial(String scan) {
        StringBuilder strSkuIds = new StringBuilder();
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if ("1".equals(bean.getIsBatch()) && !"1".equals(bean.getIsSn())) {
                if (TextUtils.isEmpty(strSkuIds.toString())) {
                    strSkuIds.append(bean.getSkuId());
                } else {
                    strSkuIds.append(",").append(bean.getSkuId());
                }
            }
        }
        //是否启用非精准库存 和分批扣减 或者有无批次商品
        if (DFCacheHelper.isStoreAccurate() || TextUtils.isEmpty(strSkuIds.toString
                ()) || batchList == null || batchList.size() == 0) {
            verifyMaterials(scan);
        } else {
            setBatchGoodsPickedCount(scan);
        }
    }

    /**
     * 设置批次商品计数
     */
    private void setBatchGoodsPickedCount(String scan) {
        List<BatchSerialInfoBean.BatchinfoBean> batchCurrentList = new ArrayList<>();
        for (BatchSerialInfoBean.BatchinfoBean bean : batchList) {
            if (scan.equalsIgnoreCase(bean.getBatchNo())) {
                for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                    // Only the first row with this SKU decides whether the batch applies; the
                    // break stops there whether or not the row qualifies.
                    if (bean.getSkuId().equalsIgnoreCase(goodsListBean.getSkuId())) {
                        // 1是有批次 否则是无批次
                        if ("1".equals(goodsListBean.getIsBatch()) && !"1".equals
                                (goodsListBean.getIsSn())) {
                            batchCurrentList.add(bean);
                        }
                        break;
                    }
                }
            }
        }

        if (batchCurrentList.size() > 0) {
            BatchSerialInfoBean.BatchinfoBean batch = null;
            for (BatchSerialInfoBean.BatchinfoBean batchinfoBean : batchCurrentList) {
                double count = 0d;
                double sellCount = 0d;
                for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                    if (batchinfoBean.getSkuId().equalsIgnoreCase(goodsListBean.getSkuId())) {
                        count = DoubleUtil.doubleAdd(count, goodsListBean
                                .getPickedCount());
                        sellCount = DoubleUtil.doubleAdd(sellCount, goodsListBean
                                .getSellCount());
                    }
                }
                // A batch is used only while its SKU is unfinished. Picked and sell are summed
                // over every row of that SKU, since one SKU may be split into several batch rows.
                if (count < sellCount) {
                    batch = batchinfoBean;
                    break;
                }
            }
            if (batch == null) {
                ExceptionUtil.showException(getView().getActivity(),
                        "OUTBOUND_EXAMINE",
                        Util.getString(R.string.location_goods_picked_complete));
                return;
            }
            // goodsBean is the row already on the scanned batch; newViewBean is the first
            // unfinished row of the SKU, which supplies the unit.
            OutStoreGoodsBean.GoodsListBean newViewBean = null;
            OutStoreGoodsBean.GoodsListBean goodsBean = null;
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                if (batch.getSkuId().equalsIgnoreCase(goodsListBean.getSkuId())) {
                    if (goodsListBean.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                        goodsBean = goodsListBean;
                    }
                    if (goodsListBean.getPickedCount() < goodsListBean.getSellCount()) {
                        if (newViewBean == null) {
                            newViewBean = goodsListBean;
                        }
                    }
                }

            }
            if (newViewBean == null) {
                return;
            }

            // The clone is taken before any count changes here, so the deduction record holds the
            // source row as it was, with its original batch number.
            addReductionBatchGoods(newViewBean.clone(), batch);

            // A row already on the scanned batch takes one unit from the first unfinished row: its
            // picked and sell counts both rise by 1, and the source loses one sell unit. If both
            // are the same row, the net effect is picked +1 with sell unchanged.
            if (goodsBean != null) {
                goodsBean.setPickedCount(DoubleUtil.doubleAdd(goodsBean.getPickedCount(), 1));
                goodsBean.setSellCount(DoubleUtil.doubleAdd(goodsBean.getSellCount(), 1));
                // A source with exactly one pending unit (picked 0, sell 1) is emptied by the
                // move, so it is dropped rather than left at sell 0.
                if (newViewBean.getPickedCount() == 0 && newViewBean.getSellCount() == 1) {
                    //删除 旧的一条
                    mGoodsList.remove(newViewBean);
                    newViewBean = null;
                } else {
                    newViewBean.setSellCount(DoubleUtil.sub(newViewBean.getSellCount(), 1));
                }
                mGoodsList.remove(goodsBean);
                mGoodsList.add(0, goodsBean);
            } else {
                // With no row on this batch yet, a source holding one pending unit is relabelled
                // with the batch and marked picked. Otherwise a 1/1 copy under the scanned batch
                // is split off, and the source keeps sell - 1; for example, sell 5 becomes 4 plus
                // a new row of 1.
                if (newViewBean.getPickedCount() == 0 && newViewBean.getSellCount() == 1) {
                    newViewBean.setBatchNo(batch.getBatchNo());
                    newViewBean.setBatchId(batch.getBatchId());
                    newViewBean.setPickedCount(1);
                    mGoodsList.remove(newViewBean);
                    mGoodsList.add(0, newViewBean);
                    // Both are cleared so the unit display step below is skipped; the relabelled
                    // row keeps its current display text.
                    goodsBean = null;
                    newViewBean = null;
                } else {
                    goodsBean = newViewBean.clone();
                    goodsBean.setPickedCount(1);
                    goodsBean.setSellCount(1);
                    goodsBean.setBatchNo(batch.getBatchNo());
                    goodsBean.setBatchId(batch.getBatchId());
                    newViewBean.setSellCount(DoubleUtil.sub(newViewBean.getSellCount(), 1));
                    mGoodsList.add(0, goodsBean);
                }
            }
            if (goodsBean != null || newViewBean != null) {
                // Without unit data this hands over to assistUnitConvert and returns. On this path
                // the list refresh, success sound, batch-changed flag and checkAndComfirm below do
                // not run.
                if (goodsBean.getUnitInfos() == null) {
                    assistUnitConvert(goodsBean);
                    return;
                } else {
                    unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(goodsBean.getUnitInfos(),
                            BigDecimal.valueOf(goodsBean.getSellCount()), goodsBean.getUnit());
                    if (newViewBean != null) {
                        String unitShow = UnitAssistShowUtil.calcUnitShow(newViewBean
                                .getUnitInfos(), BigDecimal.valueOf(newViewBean.getSellCount()),
                                newViewBean.getUnit());
                        newViewBean.setUnitAssistShow(
                                TextUtils.isEmpty(unitShow) ? CountUtil.countToStr(newViewBean
                                        .getSellCount()) + newViewBean.getUnit() : unitShow);
                    }
                    if (TextUtils.isEmpty(unitAssistBatchA)) {
                        unitAssistBatchA = CountUtil.countToStr(goodsBean.getSellCount())
                                + goodsBean.getUnit();
                    }
                    goodsBean.setUnitAssistShow(unitAssistBatchA);
                }
            }
            simpleAdapter.notifyDataSetChanged();
            getView().getList().smoothScrollToPosition(0);
            Util.playSuccess();
            isChangeBatchNo = 1;
            checkAndComfirm();
        } else {
            verifyMaterials(scan);
        }
    }

    /**
     * 分批扣减---加入扣减子项
     */
    private void addReductionBatchGoods(final OutStoreGoodsBean.GoodsListBean newViewBean, BatchSerialInfoBean.BatchinfoBean batch) {
        // Records one scanned unit in two places: against the deduction entry for the source row's
        // SKU and batch, and in a sub-list keyed by that pair that counts units per scanned batch.
        // The row passed in is a clone, so displayed rows are not changed here.
        List<OutStoreGoodsBean.GoodsListBean> mBatchList = new ArrayList<>();
        // A separate copy, so the sub-list entry and the deduction entry are never the same
        // object.
        OutStoreGoodsBean.GoodsListBean temporaryNewViewBean = newViewBean.clone();
        if (reductionBatchGoodsList.size() > 0) {
            for (OutStoreGoodsBean.GoodsListBean reductionGoods : reductionBatchGoodsList) {
                if (reductionGoods.getSkuId().equals(newViewBean.getSkuId()) &&
                        reductionGoods.getBatchNo().equals(newViewBean.getBatchNo())) {
                    reductionGoods.setPickedCount(DoubleUtil.doubleAdd(reductionGoods
                            .getPickedCount(), 1));
                    // Sub-lists are keyed by SKU ID and batch number joined with no separator.
                    mBatchList = addBatchListMap.get(reductionGoods.getSkuId() +
                            reductionGoods.getBatchNo());
                    if (mBatchList != null) {
                        for (OutStoreGoodsBean.GoodsListBean mBatch : mBatchList) {
                            if (mBatch.getSkuId().equals(batch.getSkuId()) &&
                                    mBatch.getBatchNo().equals(batch.getBatchNo())) {
                                mBatch.setPickedCount(DoubleUtil.doubleAdd(mBatch.getPickedCount(), 1));
                                return;
                            }
                        }
                        temporaryNewViewBean.setPickedCount(1);
                        temporaryNewViewBean.setBatchNo(batch.getBatchNo());
                        mBatchList.add(temporaryNewViewBean);
                        addBatchListMap.put(newViewBean.getSkuId() + newViewBean.getBatchNo(), mBatchList);
                        return;
                    }
                }
            }
        }
        // On the first scan for this SKU and batch, the clone becomes the deduction entry with
        // picked 1, and the new sub-list starts with one unit of the scanned batch.
        newViewBean.setPickedCount(1);
        reductionBatchGoodsList.add(newViewBean);
        if (mBatchList != null) {
            temporaryNewViewBean.setPickedCount(1);
            temporaryNewViewBean.setBatchNo(batch.getBatchNo());
            mBatchList.add(temporaryNewViewBean);
            addBatchListMap.put(newViewBean.getSkuId() + newViewBean.getBatchNo(), mBatchList);
        }
    }


    /**
     * Validates a scanned box's contents against the order and merges entries that share a skuId.
     * Returns null when the scan is rejected; most rejection paths show a message first. Clears
     * goodsSet and boxMaterialList, so results from an earlier box do not survive.
     */
    private List<BoxBean> checkBoxGoods(List<BoxBean> list) {
        goodsSet.clear();
        boxMaterialList.clear();
        // Key is skuId plus batch number, the same key the order lines use below, so box serials
        // and order lines of one sku and batch land together.
        Map<String,List<SerialAndSerial2Bean>> boxSkuSerialMap = new HashMap<>();
        boolean isHasPositionId = false;
        for (BoxBean bean : list) {
            goodsSet.add(bean.getSkuId());
            if(CollectionUtil.isEmpty(bean.getSnInoutList()) || bean.getIsSn() != 1) {
                continue;
            }
            for (BoxBean.SnBean snBean : bean.getSnInoutList()) {
                List<SerialAndSerial2Bean> boxSerialList = boxSkuSerialMap.get(snBean.getSkuId()+StringUtil.val(snBean.getBatchNo()));
                if(boxSerialList==null){
                    boxSerialList = new ArrayList<>();
                }
                boxSerialList.add(new SerialAndSerial2Bean(snBean.getSkuId(),snBean.getSn(),snBean.getSn2(),snBean.getBatchNo(),snBean.getPositionsId()));
                boxSkuSerialMap.put(snBean.getSkuId()+StringUtil.val(snBean.getBatchNo()),boxSerialList);
                // Overwritten for every serial entry, so only the last serial entry in the box
                // decides whether the position checks below run.
                if(NumberUtil.parseDouble(snBean.getPositionsId())>0){ //判断是否有positions
                    isHasPositionId = true;
                }else {
                    isHasPositionId = false;
                }
            }
        }
        if(isHasPositionId){
            Set<String> batchNoAndSkuSet = new HashSet<>();
            for(OutStoreGoodsBean.GoodsListBean bean : mGoodsList){
                batchNoAndSkuSet.add(bean.getSkuId()+StringUtil.val(bean.getBatchNo()));
            }
            // When the box holds more sku+batch keys than the order has, at least one box serial
            // belongs to a batch the order does not carry. Switching batch by box code is refused
            // when serials carry positions.
            if(batchNoAndSkuSet.size()<boxSkuSerialMap.size()){
                ToastUtil.toastFail("PDA唯一码关联货位暂不支持扫描箱码换批次！");
                return null;
            }
        }

        for (BoxBean bean : list) {
            boolean isContain = false;
            List<SerialAndSerial2Bean> arrayList = null;
            for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                if (bean.getSkuId().equals(goodsListBean.getSkuId())) {
                    isContain = true;
                }
                if(bean.getSnInoutList() != null && bean.getIsSn() == 1) {
                    for (BoxBean.SnBean snBean : bean.getSnInoutList()) {
                        // Every serial in the box is checked against every order line, so a serial
                        // already scanned on any line rejects the whole box.
                        if(goodsListBean.getSerialList() != null && isSnRepeat(goodsListBean, snBean.getSn())) {
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                    snBean.getSn() + Util.getString(R.string.common_add_sn_sn_scaned));
                            return null;
                        }
                        // With this setting on and type "2" selected, a serial reported as
                        // available is treated as not stocked out and blocks the box.
                        if(unExistSeriaUnCheckOut && judgeSerialType.contains("2") && snBean.getIsAvailable() > 0){
                            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                    Util.getString(R.string.common_add_serial_serial_no) + snBean.getSn()+Util.getString(R.string.common_add_serial_serial_out));
                            return null;
                        }
                    }
                }
                // Without positions the loop keeps scanning all order lines only to set isContain
                // and run the serial checks above.
                if(!isHasPositionId){ //不在判断了
                    continue;
                }
                // Only the first order line whose sku+batch key has box serials is
                // position-checked, because of the break below.
                arrayList = boxSkuSerialMap.get(goodsListBean.getSkuId()+StringUtil.val(goodsListBean.getBatchNo()));
                if(CollectionUtil.isEmpty(arrayList)){
                    continue;
                }
                for(BoxBean.SnBean snBean : bean.getSnInoutList()) {
                    int serialPositionIsOk = serialPositionIsOk(goodsListBean, snBean.getPositionsId(), snBean.getBatchNo());
                    // 1 aborts without a message here; 2 means the serial's position differs from
                    // the line's position.
                    if(serialPositionIsOk == 1){
                        return null;
                    }
                    if(serialPositionIsOk == 2){
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！",snBean.getSerialNo()));
                        return null;
                    }
                }
                break;
            }
            // A sku absent from the order is kept only if it is a packing material. Any other
            // unknown sku discards the materials collected so far and ends the check, after the
            // quick-code lookup.
            if (!isContain) {
                if(bean.getIsMaterial() == 1){
                    boxMaterialList.add(bean);
                    continue;
                }
                boxMaterialList.clear();
                //判断是否为外挂码
                if (verifyBarcodeIsQuickCode(scanBarcode))
                    return null;
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                        Util.getString(R.string.location_post_trade_goods_no_find));
                return  null;
            }
            // Position mode needs the box's sku+batch to exist among the order lines; otherwise it
            // is the same batch-switch refusal as above.
            if(isHasPositionId && arrayList == null){
                ToastUtil.toastFail("PDA唯一码关联货位暂不支持扫描箱码换批次！");
                return null;
            }
        }
        if(isHasPositionId){
            for(OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                List<SerialAndSerial2Bean> boxSerialList = boxSkuSerialMap.get(bean.getSkuId()+StringUtil.val(bean.getBatchNo()));
                if(boxSerialList == null){
                    continue;
                }
                if(!CollectionUtil.isEmpty(bean.getSnAndSn2List())) {
                    // Appends the line's already scanned serials so isAllSerialOk judges the old
                    // and new serials together.
                    boxSerialList.addAll(bean.getSnAndSn2List());
                }
                boolean serialOk = isAllSerialOk(boxSerialList, bean);
                if(!serialOk){
                    return null;
                }
            }
        }

        List<BoxBean> boxBeanList = new ArrayList<>();
        // Collapses entries of one skuId into the first one found by adding up box counts. This
        // changes that BoxBean in the caller's list. Counts "2" and "3" leave the first with
        // "5.0", since a double is turned into a string.
        for (String skuId : goodsSet) {
            BoxBean first = null;
            for (BoxBean boxBean : list) {
                if (skuId.equals(boxBean.getSkuId())) {
                    if (first == null) {
                        first = boxBean;
                    }
                    if(!first.equals(boxBean)){
                        double count = NumberUtil.parseDouble(first.getBoxCount());
                        double b = NumberUtil.parseDouble(boxBean.getBoxCount());
                        double sum = DoubleUtil.doubleAdd(count, b);
                        first.setBoxCount(""+sum);
                    }
                }
            }
            boxBeanList.add(first);
        }

        // The remaining quantity is sell count minus picked count on matching non-material lines,
        // e.g. sell 10, picked 7 leaves 3. A box count of 4 is then rejected.
        double realPickCount = 0;
        for (BoxBean bean : boxBeanList) {
            if(bean.getIsMaterial() != 1) {
                for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                    if (bean.getSkuId().equals(goodsListBean.getSkuId()) && !"1".equals(goodsListBean.getIsMaterial())) {
                        realPickCount = DoubleUtil.doubleAdd(realPickCount, DoubleUtil.sub(goodsListBean.getSellCount(), goodsListBean.getPickedCount()));
                    }
                }
                double boxCount = NumberUtil.parseDouble(bean.getBoxCount());
                if (realPickCount < boxCount) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                            Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                    return null;
                }
            }
        }
        return boxBeanList;
    }

    /**
     * 验证唯一码
     * @param code 扫描的条码
     */
    private void verifySeiz(final String code) {
        List<String> snList = new ArrayList<>();
        final String barcode = InterceptUtil.interceptSnBarcode(code);
        if (TextUtils.isEmpty(barcode)) {
            isBatchNoOrMaterial(barcode);
            return;
        }
        snList.add(barcode);
        final OutStoreGoodsBean bean = mOrder;
        if (bean == null) {
            return;
        }
        getView().showProgress(true);
        // The serial is verified on the server within the order's owner and warehouse. The
        // callback re-checks the view because the screen may be gone when it returns.
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(snList, bean.getOwnerId(), bean.getWarehouseId(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> result) {
                if (getView() == null)
                    return;
                // 200 with data goes to serial matching. 200 without data, or 500, falls back to
                // batch/material handling. Any other code only shows the server message.
                if (result.getCode() == 200) {
                    List<SerizDetailBean> data = result.getResult().getData();
                    if (!CollectionUtil.isEmpty(data)) {
                        verifySerialIsExist(data, barcode);
                    } else {
                        isBatchNoOrMaterial(barcode);
                    }
                } else if (result.getCode() == 500) {       //验证是不是杂项
                    isBatchNoOrMaterial(barcode);
                } else {
                    ToastUtil.toastFail(result.getMsg(), result.getResult().getContextId(), result.getSubCode());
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
                // Hides progress only while the view is still attached.
                if (getView() == null)
                    return;
                getView().showProgress(false);
            }
        });
    }

    /**
     * 验证唯一码信息是否存在于商品列表信息中
     *
     * @param serizDetailBeans 根据唯一码查询到的详细信息
     */
    private void verifySerialIsExist(List<SerizDetailBean> serizDetailBeans, String barcode) {
        if (!CollectionUtil.isEmpty(serizDetailBeans)) {
            SerizDetailBean bean = serizDetailBeans.get(0);
            // With this setting on and type "2" selected, a residual quantity other than 1 means
            // the serial is not in stock for outbound.
            if(unExistSeriaUnCheckOut && judgeSerialType.contains("2") && NumberUtil.parseFloat(bean.getResidualQuantity()) != 1){
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                        Util.getString(R.string.common_add_serial_serial_no) + bean.getSerialNo()+Util.getString(R.string.common_add_serial_serial_out));
                return;
            }
            if (bean.getLockedStatus() == 1) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                        bean.getSerialNo() + Util.getString(R.string.common_serial_prohibited_out_of_stock));
                return;
            }
            for (int i = 0; i < mGoodsList.size(); i++) {
                OutStoreGoodsBean.GoodsListBean temp = mGoodsList.get(i);
                if (!TextUtils.isEmpty(temp.getSkuId()) && temp.getSkuId().equals(bean.getSkuId()) && mOrder.getWarehouseId().equals(bean.getWarehouseId())) {
                    // Lines needing both serial and batch go through the combined serial/batch
                    // check instead of the steps below.
                    if ("1".equals(temp.getIsSn()) && "1".equals(temp.getIsBatch())) {
                        singleVerifySnAndBatch(bean);
                        return;
                    }
                    List<String> selectSerialList = temp.getSerialList();
                    List<String> currentSnList = temp.getCurrentSnList();
                    // Case-insensitive match on the scanned text, the serial and the second
                    // serial, so one serial scanned by any of its codes counts once.
                    boolean exists = StringUtil.containsIgnoreCase(selectSerialList, barcode) ||
                            StringUtil.containsIgnoreCase(selectSerialList, bean.getSerialNo()) ||
                            StringUtil.containsIgnoreCase(selectSerialList, bean.getSerialNo2());
                    if (exists) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                Util.getString(R.string.location_goods_serial_exist));
                        return;
                    }

                    if (temp.getSellCount() == temp.getPickedCount()) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                Util.getString(R.string.location_goods_picked_complete));
                        return;
                    }
                    // Passes no batch number; only the position is compared for a single serial
                    // scan.
                    int serialPositionIsOk = serialPositionIsOk(temp, bean.getPositionsId(), null);
                    if(serialPositionIsOk == 1){
                        return;
                    }
                    if(serialPositionIsOk == 2){
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                                String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！",bean.getSerialNo()));
                        return;
                    }
                    if (selectSerialList == null || selectSerialList.size() == 0)
                        selectSerialList = new ArrayList<>();
                    if (currentSnList == null || selectSerialList.size() == 0)
                        currentSnList = new ArrayList<>();
                    List<SerialAndSerial2Bean> snAndSn2List = temp.getSnAndSn2List() == null ? new ArrayList<>() : temp.getSnAndSn2List();
                    // One scan adds exactly 1 to the picked count. The barcode is recorded in both
                    // the full and the current serial lists, and index marks the row to refresh.
                    temp.setLastDeal(true);
                    temp.setPickedCount(DoubleUtil.doubleAdd(temp.getPickedCount(), 1));
                    selectSerialList.add(barcode);
                    currentSnList.add(barcode);
                    SerialAndSerial2Bean serialAndSerial = new SerialAndSerial2Bean(bean.getSerialNo(), bean.getSerialNo2(), bean.getBatchNo());
                    snAndSn2List.add(serialAndSerial);
                    temp.setSerialList(selectSerialList);
                    temp.setSnAndSn2List(snAndSn2List);
                    temp.setCurrentPickedCount(temp.getPickedCount());
                    temp.setCurrentSnList(currentSnList);
                    index = i;
                    temp.setScanBarcoded(true);
                    refreshData(true);
                    return;
                }
            }
        }
        isBatchNoOrMaterial(barcode);
    }

    private void verifyMaterials(final String barcode) {
        final OutStoreGoodsBean bean = mOrder;
        if (bean == null) {
            return;
        }
        model.getGoodsDetail(barcode, bean.getWarehouseId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> result) {
                if (getView() == null)
                    return;
                if (result.getCode() == 200) {
                    List<ReceiveGoods> receiveGoodsList = result.getResult().getData();
                    if (receiveGoodsList != null && receiveGoodsList.size() > 0) {
                        ReceiveGoods temp = receiveGoodsList.get(0);
                        if (temp.getGoodsAttr() == 4) { //修复杂项
                            // A package material is expanded with true as the second argument;
                            // non-material packages below pass false.
                            if (temp.getIsPackageInfo() == 1) {
                                getPackageSkuDetail(temp.getGoodsId(), true, null);
                            } else {            //普通杂项
                                List<OutStoreGoodsBean.GoodsListBean> pmList = new ArrayList<>();
                                // An existing material line for the same sku gets 1 more picked,
                                // and the scan ends there. No new line is added.
                                for (OutStoreGoodsBean.GoodsListBean fixPackMaterialBean : mGoodsList) {
                                    if ("1".equals(fixPackMaterialBean.getIsMaterial())) {
                                        if (fixPackMaterialBean.getSkuId().equals(temp.getSkuId())) {
                                            fixPackMaterialBean.setPickedCount(DoubleUtil.doubleAdd(fixPackMaterialBean.getPickedCount(), 1));
                                            fixPackMaterialBean.setScanBarcoded(true);
                                            simpleAdapter.notifyItemChanged(mGoodsList.indexOf(fixPackMaterialBean));
                                            Util.playSuccess();
                                            checkPmStock(fixPackMaterialBean);
                                            return;
                                        } else {
                                            pmList.add(fixPackMaterialBean);
                                        }
                                    }
                                }
                                // With both register and replace enabled, the scanned material
                                // replaces all other material lines instead of being added beside
                                // them.
                                if (settingBean.isRegisterMaterials() && settingBean.isReplaceMaterials()) {
                                    if (pmList.size() > 0) {
                                        mGoodsList.removeAll(pmList);
                                    }
                                }
                                Util.playSuccess();
                                final OutStoreGoodsBean.GoodsListBean fixPackMaterialBean = new OutStoreGoodsBean.GoodsListBean();
                                fixPackMaterialBean.setIsMaterial("1");
                                fixPackMaterialBean.setGoodsName(temp.getGoodsName());
                                fixPackMaterialBean.setSkuName(temp.getSkuName());
                                fixPackMaterialBean.setUnit(temp.getUnitName());
                                fixPackMaterialBean.setSkuId(temp.getSkuId());
                                fixPackMaterialBean.setOrderId(orderId);
                                fixPackMaterialBean.setGoodsNo(temp.getGoodsNo());
                                fixPackMaterialBean.setMainBarcode(temp.getMainBarcode());
                                // Only the first of a comma-separated barcode list is kept.
                                fixPackMaterialBean.setSkuBarcode(TextUtils.isEmpty(temp.getSkuBarcode()) ? "" : temp.getSkuBarcode().split(",")[0]);
                                fixPackMaterialBean.setPickedCount(1);
                                fixPackMaterialBean.setOwnerId(temp.getOwnerId());
                                fixPackMaterialBean.setIsPackageInfo(0);
                                fixPackMaterialBean.setGoodsId(temp.getGoodsId());
                                // New material lines go to the top of the list and start at a
                                // picked count of 1. The list scrolls to show them.
                                mGoodsList.add(0, fixPackMaterialBean);
                                index = mGoodsList.size() - 1;
                                fixPackMaterialBean.setScanBarcoded(true);
                                simpleAdapter.notifyDataSetChanged();
                                getView().getList().smoothScrollToPosition(0);
                                checkPmStock(fixPackMaterialBean);
                            }
                            return;
                        } else if (temp.getIsPackageInfo() == 1) {
                            getPackageSkuDetail(temp.getGoodsId(), false, null);
                            return;
                        }
                    }
                }
                //判断是否为外挂码
                if (verifyBarcodeIsQuickCode(barcode))
                    return;
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE",
                        Util.getString(R.string.location_post_trade_goods_no_find));
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // The failure toast and sound play only while the view is attached; empty messages
                // show no toast.
                if (getView() == null)
                    return;
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null)
                    return;
                getView().showProgress(false);
            }
        });
    }

    private void getPackageSkuDetail(String barcode, final boolean isMaterial, final List<OutStoreGoodsBean.GoodsListBean> materialData) {
        getView().showProgress(true);
        CommonModel.getPackageSkuDetail(barcode, new DFHttpCallBack<DFResponse<List<PackageGoodsBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<PackageGoodsBean>> response) {
                // The view may have been detached before the response arrives, so each callback
                // stops when it is null.
                if (getView() == null) {
                    return;
                }
                // Success needs code 200 and a non-empty list. Anything else shows the error and
                // plays the fail sound.
                if (response.getCode() == 200 && !CollectionUtil.isEmpty(response.getResult().getData())) {  // 出库复核 商品列表查询成功
                    List<PackageGoodsBean> packageGoodsBeanList = response.getResult().getData();
                    if (isMaterial) {
                        List<OutStoreGoodsBean.GoodsListBean> MaterialList = new ArrayList<>();  // 包装明细的包材信息列表
                        for (PackageGoodsBean packageGoodsBean : packageGoodsBeanList) {
                            OutStoreGoodsBean.GoodsListBean goodsBean = new OutStoreGoodsBean.GoodsListBean();
                            goodsBean.setIsMaterial("1"); // 包材标记
                            goodsBean.setGoodsName(packageGoodsBean.getGoodsName());
                            goodsBean.setSkuName(packageGoodsBean.getSkuProperitesName());
                            goodsBean.setUnit(packageGoodsBean.getUnitName());
                            goodsBean.setSkuId(packageGoodsBean.getSkuId());
                            goodsBean.setOrderId(orderId);
                            goodsBean.setGoodsNo(packageGoodsBean.getGoodsNo());
                            // Keep only the first of several comma-separated barcodes, or an empty
                            // string when there is none.
                            goodsBean.setSkuBarcode(TextUtils.isEmpty(packageGoodsBean.getSkuBarcode()) ? "" : packageGoodsBean.getSkuBarcode().split(",")[0]);
                            goodsBean.setPickedCount(NumberUtil.parseDouble(packageGoodsBean.getGoodsAmount()));
                            goodsBean.setMainBarcode(packageGoodsBean.getMainBarcode());
                            goodsBean.setIsPackageInfo(0);
                            goodsBean.setGoodsId(packageGoodsBean.getGoodsId());

                            MaterialList.add(goodsBean);
                        }

                        if (materialData != null) {    // 包材弹框打开了
                            if (settingBean.isReplaceMaterials()) {  // 管理包材
                                // Same skuId set as the open dialog: add the scanned counts onto
                                // the existing rows. A different set replaces the dialog's whole
                                // list below.
                                if (oldMaterialEquesNewMaterial(materialData, MaterialList)) {  // 包材列表有重复

                                    for (OutStoreGoodsBean.GoodsListBean oldMaterial : materialData) {
                                        for (OutStoreGoodsBean.GoodsListBean newMaterial : MaterialList) {
                                            if (oldMaterial.getSkuId().equals(newMaterial.getSkuId())) {
                                                oldMaterial.setPickedCount(DoubleUtil.doubleAdd(oldMaterial.getPickedCount(), newMaterial.getPickedCount()));
                                                break;  // 找到重复的
                                            }
                                        }
                                    }

                                    // Rows were changed in place, so the adapter is only notified,
                                    // not given new data.
                                    materialListDialog.getGoodsAdapter().notifyDataSetChanged();  // 刷新列表

                                } else {  // 包材记录集没有重复的
                                    // Clear the adapter data before setData, so the previous
                                    // materials do not remain beside the new set.
                                    materialListDialog.getGoodsAdapter().getData().clear();
                                    materialListDialog.setData(MaterialList);  // 新的进行包材记录
                                }

                            } else {
                                // Without replacement, merge by skuId. A known sku adds its count
                                // to the existing row, and an unknown sku is appended as a new
                                // row.
                                for (OutStoreGoodsBean.GoodsListBean goodsBean : MaterialList) {
                                    boolean isSameSkuId = false;  // 初始假设不同
                                    for (OutStoreGoodsBean.GoodsListBean oldMaterialBean : materialData) {
                                        if (goodsBean.getSkuId().equals(oldMaterialBean.getSkuId())) {
                                            isSameSkuId = true;  // 相同的
                                            oldMaterialBean.setPickedCount(DoubleUtil.doubleAdd(oldMaterialBean.getPickedCount(), goodsBean.getPickedCount()));
                                            break;  // 直接就是一条一条累加了
                                        }
                                    }
                                    if (!isSameSkuId) {  // 没有相同的 直接添加包材
                                        materialData.add(goodsBean);
                                    }
                                }
                                materialListDialog.getGoodsAdapter().notifyDataSetChanged();
                            }
                        } else {
                            // 登记包材与管理包材未同时开启时：相同的包材累加数量，不同的追加到列表
                            if (!settingBean.isRegisterMaterials() || !settingBean.isReplaceMaterials()) {
                                List<OutStoreGoodsBean.GoodsListBean> diffrenctdatas = new ArrayList<>();
                                List<OutStoreGoodsBean.GoodsListBean> samedatas = new ArrayList<>();
                                for (OutStoreGoodsBean.GoodsListBean newMaterial : MaterialList) {
                                    boolean isSame = false;
                                    for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                                        if ("1".equals(goods.getIsMaterial()) && goods.getSkuId().equals(newMaterial.getSkuId())) {
                                            isSame = true;
                                            goods.setPickedCount(DoubleUtil.doubleAdd(goods.getPickedCount(), newMaterial.getPickedCount()));
                                            samedatas.add(goods);
                                            break;
                                        }
                                    }
                                    if (!isSame) {
                                        diffrenctdatas.add(newMaterial);
                                    }
                                }
                                if (diffrenctdatas.size() > 0) {
                                    mGoodsList.addAll(diffrenctdatas);
                                    samedatas.addAll(diffrenctdatas);
                                }
                                checkPmStock(samedatas);
                            } else {

                                // Both switches on: collect the material rows already in the goods
                                // list so they can be merged or replaced as one set.
                                List<OutStoreGoodsBean.GoodsListBean> oldPackMaterials = new ArrayList<>();
                                for (OutStoreGoodsBean.GoodsListBean oldMaterial : mGoodsList) {
                                    if ("1".equals(oldMaterial.getIsMaterial())) {
                                        oldPackMaterials.add(oldMaterial);
                                    }
                                }

                                if (oldMaterialEquesNewMaterial(oldPackMaterials, MaterialList)) {  // 包材列表有重复

                                    for (OutStoreGoodsBean.GoodsListBean oldMaterial : oldPackMaterials) {
                                        for (OutStoreGoodsBean.GoodsListBean newMaterial : MaterialList) {
                                            if (oldMaterial.getSkuId().equals(newMaterial.getSkuId())) {
                                                oldMaterial.setPickedCount(DoubleUtil.doubleAdd(oldMaterial.getPickedCount(), newMaterial.getPickedCount()));
                                                break;  // 找到重复的
                                            }
                                        }
                                    }

                                    checkPmStock(oldPackMaterials);

                                } else {  // 包材记录集没有重复的
                                    // A different material set replaces the old material rows in
                                    // mGoodsList instead of adding to them.
                                    if (oldPackMaterials.size() > 0) {
                                        mGoodsList.removeAll(oldPackMaterials);
                                    }
                                    mGoodsList.addAll(MaterialList);
                                    checkPmStock(MaterialList);
                                }

                            }
                            simpleAdapter.notifyDataSetChanged();
                        }
                        Util.playSuccess();
                        // Material scans end here. They never reach the goods distribution or
                        // checkAndComfirm.
                        return;
                    }
                    // This also rebuilds goodsSet and goodsListMap from mGoodsList. The
                    // distribution loop below reads both, so it must run after this check.
                    if (!verifyPackageGoodsIsExsit(packageGoodsBeanList)) {
                        return;
                    }
                    OutStoreGoodsBean.GoodsListBean fixPackMaterialBean = null;
                    for (PackageGoodsBean packageGoodsBean : packageGoodsBeanList) {
                        for (String skuId : goodsSet) {  // 同一sku可能对应多条商品记录
                            boolean isEqual = false;
                            List<OutStoreGoodsBean.GoodsListBean> goodsList = goodsListMap.get(skuId);
                            if (packageGoodsBean.getSkuId().equals(skuId) && !CollectionUtil.isEmpty(goodsList)) {
                                double currentGoodsAmount = NumberUtil.parseDouble(packageGoodsBean.getGoodsAmount());  // 当前商品的数量
                                for (OutStoreGoodsBean.GoodsListBean goodsBean : goodsList) {
                                    // Fill this record only if the scanned amount fits within its
                                    // sell count. Otherwise fill it to the sell count and carry
                                    // the rest to the next record of the same skuId. Example:
                                    // amount 5 against records (sell 3, picked 1) and (sell 4,
                                    // picked 0) leaves the first at 3 and carries 3, and the
                                    // second becomes 3 and is the match.
                                    if (DoubleUtil.doubleAdd(currentGoodsAmount, goodsBean.getPickedCount()) <= goodsBean.getSellCount()) {  // 匹配的商品列表中的当前拣货量
                                        goodsBean.setPickedCount(DoubleUtil.doubleAdd(currentGoodsAmount, goodsBean.getPickedCount()));
                                        isEqual = true;
                                        // If several package lines match, the last matched record
                                        // is the one moved to the top.
                                        fixPackMaterialBean = goodsBean;
                                        break;
                                    }
                                    // Surplus is what overflows this record. For example, 5 + 1 -
                                    // 3 gives 2 + 1 = 3 carried forward, since the first record
                                    // already held 1.
                                    double surplusGoodsAmount = DoubleUtil.sub(DoubleUtil.doubleAdd(currentGoodsAmount, goodsBean.getPickedCount()), goodsBean.getSellCount());
                                    goodsBean.setPickedCount(goodsBean.getSellCount());
                                    // 商品如果有拆单情况，此时要累计添加剩余量在剩下的商品列表中累加
                                    currentGoodsAmount = surplusGoodsAmount;
                                }
                            }
                            if (isEqual) {
                                break;
                            }
                        }
                    }

                    Util.playSuccess();
                    if (fixPackMaterialBean != null) {
                        // 把匹配的商品移到列表最上面
                        mGoodsList.remove(fixPackMaterialBean);
                        mGoodsList.add(0, fixPackMaterialBean);
                    }
                    simpleAdapter.notifyDataSetChanged();
                    getView().getList().smoothScrollToPosition(0);

                    // Runs only after every package line has passed the check and been
                    // distributed.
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
                getView().showProgress(false);
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                if (errorMsg != null) {
                    PrintUtil.toastMakeText(errorMsg);
                }
                Util.playFail();
            }
        });
    }

    /**
     * Returns true only when both lists have the same size and every old skuId appears in the new
     * list. Two empty lists return false because the loop never sets isSame. Only old-in-new is
     * checked, so [A, A] against [A, B] also returns true.
     */
    private boolean oldMaterialEquesNewMaterial(List<OutStoreGoodsBean.GoodsListBean> oldMaterialList, List<OutStoreGoodsBean.GoodsListBean> newMaterialList) {
        if (oldMaterialList.size() != newMaterialList.size()) {  // 数量不相同 返回false
            return false;
        }
        boolean isSame = false;  // 假设两个包材列表中，新旧不相等
        for (OutStoreGoodsBean.GoodsListBean oldMaterial : oldMaterialList) {
            isSame = false;
            for (OutStoreGoodsBean.GoodsListBean newMaterial : newMaterialList) {  // 遍历新的包材列表
                if (oldMaterial.getSkuId().equals(newMaterial.getSkuId())) {
                    isSame = true;
                    break;
                }
            }
            if (!isSame) {  // 如果没有 直接出去这个for
                break;   // 如果isSame ==false
            }
        }
        return isSame;
    }

    //验证当前扫描的商品是否存在
    private boolean verifyPackageGoodsIsExsit(List<PackageGoodsBean> packageGoodsBeanList) {
        goodsSet.clear();
        goodsListMap.clear();
        for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
            goodsSet.add(goodsBean.getSkuId());
        }
        for (String goodsId : goodsSet) {
            List<OutStoreGoodsBean.GoodsListBean> goodsBeanList = new ArrayList<>();
            for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                // Only records whose picked count differs exactly from the sell count are kept.
                // Fully picked records can take no more of the scanned amount.
                if (goodsId.equals(goodsBean.getSkuId()) && goodsBean.getSellCount() != goodsBean.getPickedCount()) {
                    goodsBeanList.add(goodsBean);
                }
            }
            goodsListMap.put(goodsId, goodsBeanList);
        }
        for (PackageGoodsBean packageGoodsBean : packageGoodsBeanList) {
            boolean isEqual = false;
            for (String skuId : goodsSet) {
                List<OutStoreGoodsBean.GoodsListBean> goodsBeanList = goodsListMap.get(skuId);
                if (packageGoodsBean.getSkuId().equals(skuId) && !CollectionUtil.isEmpty(goodsBeanList)) {
                    // Remaining is summed over all unpicked records of this skuId, because a split
                    // order spreads one sku over several records.
                    double totalRemaining = 0;//某个商品剩余总量
                    for (OutStoreGoodsBean.GoodsListBean goodsBean : goodsBeanList) {
                        totalRemaining = DoubleUtil.doubleAdd(totalRemaining, DoubleUtil.sub(goodsBean.getSellCount(), goodsBean.getPickedCount()));
                    }
                    double currentGoodsAmount = NumberUtil.parseDouble(packageGoodsBean.getGoodsAmount());  // 当前商品的数量
                    // Each package line is compared to the remaining total on its own. Earlier
                    // lines of the same call do not reduce it.
                    if (totalRemaining >= currentGoodsAmount) {   // 剩余量 大于等于 当前商品量  存在
                        isEqual = true;
                    }
                }
            }
            if (!isEqual) {  // 不存在时，进行提示 直接返回
                // A quick-code barcode fails the check without the exception dialog.
                if (verifyBarcodeIsQuickCode(scanBarcode)) {
                    return false;
                }
                String msg = Util.getString(R.string.location_post_trade_goods_no_find);
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", msg);
                return false;
            }
        }
        return true;
    }


    private void checkAndComfirm() {
        // The order is confirmed only when reCaculateData returns true.
        boolean isSerazial = reCaculateData();
        if (isSerazial) {
            confirmOrder(1, 1);  // 开启退款检测和过期检测
        }
    }


    /**
     * 获取订单中的商品信息
     */
    private void getOrderInfo(final String barcode) {
        getOrderInfo(barcode, false);
    }

    private void getOrderInfo(final String barcode, final boolean isRefreshData) {
        getView().showProgress(true);
        model.getMultistepOrderInfo(barcode, new DFHttpCallBack<DFResponse<OutStoreGoodsBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<OutStoreGoodsBean> outStoreGoodsBeanDFResponse) {
                if (getView() == null) {  // 同步问题
                    return;
                }

                // Print settings are read again on every order response, so changes made between
                // scans take effect.
                printAuto = settingBean.isAutoPrint();
                printOpp = settingBean.getPrintOpp();

                // These flags are reset before the response code is checked, so a failed lookup
                // also clears them.
                isContainSerizGoods = false;//先默认不包含序列号商品
                isContainGift = false;//先默认库位复核不包含赠品

                if (outStoreGoodsBeanDFResponse.getCode() == 200 && outStoreGoodsBeanDFResponse.getResult().getData() != null) {   // 请求成功

                    // The zero-stock switch is reset only for a successful response with data.
                    stockManagerClose = false;// 关闭零库存管控开关初始化
                    getView().getLayoutProgress().setVisibility(View.VISIBLE);

                    // An order with no goods stops here. The progress layout has already been made
                    // visible.
                    if (outStoreGoodsBeanDFResponse.getResult().getData().getGoodsList().isEmpty()) {
                        ToastUtil.toastFail(Util.getString(R.string.location__order_no_goods_data_promote), outStoreGoodsBeanDFResponse.getResult().getContextId());
                        return;
                    }

                    if (outStoreGoodsBeanDFResponse.getResult().getData().getOrderInfoUpdateResponse() != null) {
                        AddrAndLogsticBean addrAndLogsticBean = outStoreGoodsBeanDFResponse.getResult().getData().getOrderInfoUpdateResponse();
                        // When the address or logistics changed, the prompt takes over and the
                        // goods are not processed in this call.
                        if (addrAndLogsticBean.isAddressAndLogisticUpdate() || addrAndLogsticBean.isLogisticUpdate()) {
                            showAddrOrLogsticUpdatePromote(addrAndLogsticBean, barcode, isRefreshData, outStoreGoodsBeanDFResponse,
                                    outStoreGoodsBeanDFResponse.getResult().getData().getOrderId());
                            Util.playFail();
                            return;
                        }
                    }

                    // 获取商品信息成功后再判断是否显示推荐包材
                    if (!isShowMaterials) { //不显示包材信息
                        // With materials shown, dealData runs only after the recommendation
                        // request, from its onComplete.
                        dealData(barcode, isRefreshData, outStoreGoodsBeanDFResponse);
                    } else {  // 显示包材信息
                        getOrderRecommondMaterials(outStoreGoodsBeanDFResponse.getResult().getData().getOrderId(), barcode, isRefreshData, outStoreGoodsBeanDFResponse, true);
                    }
                } else if (outStoreGoodsBeanDFResponse.getCode() == 500) {  // 部分系统异常展示错误码
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", ResponseUtil.error(outStoreGoodsBeanDFResponse));
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(outStoreGoodsBeanDFResponse));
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
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                if (errorMsg != null) {
                    PrintUtil.toastMakeText(errorMsg);
                }
                Util.playFail();
            }
        });
    }

    // 根据订单id获取推荐包材
    private void getOrderRecommondMaterials(final String orderId, final String barcode, final boolean isRefreshData, final DFResponse<OutStoreGoodsBean> outStoreGoodsBeanDFResponse, final boolean isClickStartButton) {
        getView().showProgress(true);
        model.getRecommondMaterials(orderId, new DFHttpCallBack<DFResponse<RecommondMaterial>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<RecommondMaterial> recommondMaterialDFResponse) {
                if (getView() == null) {
                    return;
                }
                if (recommondMaterialDFResponse.getCode() == 200) {
                    // Kept in a field so onComplete can convert it into material rows later.
                    recommondMaterial = recommondMaterialDFResponse.getResult().getData();

                    // 推荐包材按“数量 x 名称”逐行拼接显示
                    StringBuilder stringBuilder = new StringBuilder();
                    if (recommondMaterial.getPackMaterialList() != null) {
                        for (RecommondMaterial.MaterialBean materialBean : recommondMaterial.getPackMaterialList()) {
                            stringBuilder.append(CountUtil.countToStr(materialBean.getSkuCount())).append(" x ")
                                    .append(StringUtil.val(materialBean.getGoodsName())).append("\n");
                        }
                    }
                    if (stringBuilder.length() > 0) {
                        // Remove the trailing newline. "2 x A\n1 x B\n" becomes "2 x A\n1 x B".
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    getView().getMaterials().setText(stringBuilder.toString());
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(recommondMaterialDFResponse));
                    Util.playFail();
                }
            }

            @Override
            public void onComplete() {
                if (getView() == null) {  // 同步问题
                    return;
                }
                getView().showProgress(false);
                // dealData sits in onComplete, not inside the 200 branch, so order data is
                // processed even when the recommendation response is not 200.
                if (isClickStartButton) {  // 获取推荐包材后再处理订单商品数据
                    dealData(barcode, isRefreshData, outStoreGoodsBeanDFResponse);
                } else {

                    // Conversion happens only when a recommendation was stored and its success
                    // flag is 1.
                    if (recommondMaterial != null && recommondMaterial.getRecommendSuccess() == 1) {  // 进行材料转换拣货列表记录
                        materialBeanToGoodsBean();
                    }

                    // 引用推荐包材登记时，把推荐包材加入商品列表
                    if (isShowMaterials && "引用推荐包材登记".equals(settingBean.getMaterialsApply()) && recommondMaterial != null && materialGoodsList != null) {
                        mGoodsList.addAll(materialGoodsList);
                        simpleAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {  // 同步问题
                    return;
                }
                if (errorMsg != null) {
                    PrintUtil.toastMakeText(errorMsg);
                }
                Util.playFail();
            }
        });
    }



    /**
     * 处理获取到的订单数据
     */
    private void dealData(String number, boolean isShowDialog, DFResponse<OutStoreGoodsBean> response) {
        // Cleared before the early return so hidden rows from a previous order never carry over to
        // the next one.
        autoFinishHideGoodsList.clear();
        if (response.getResult().getData() == null) {
            return;
        }

        vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());

        mGoodsList = response.getResult().getData().getGoodsList();
        if (settingBean.isShowGoodsNumber()) {
            // Sorting happens before batch expansion. Rows built from multi-batch goods are
            // appended at the end and are not part of this order.
            Collections.sort(mGoodsList, new ComparatorSort());
        }

        // Falls back to getBatchList when getBatchInfoList is null.
        batchList = response.getResult().getData().getBatchInfoList();
        if (batchList == null) {
            if (response.getResult().getData().getBatchList() != null) {
                batchList = response.getResult().getData().getBatchList();
            }
        }
        // region 批次列表处理
        batchListGoodsToGoods();
        // endregion

        // region 包材处理
        if (isShowMaterials  && recommondMaterial != null) {
            if (recommondMaterial.getRecommendSuccess() == 1) {
                //推荐成功
                materialBeanToGoodsBean();
            }
            if (isShowMaterials && "引用推荐包材登记".equals(settingBean.getMaterialsApply())) {
                if (recommondMaterial != null && materialGoodsList != null) {
                    // Guards against appending the material rows a second time when they are
                    // already in the list.
                    if (!mGoodsList.containsAll(materialGoodsList)) {
                        mGoodsList.addAll(materialGoodsList);
                    }
                }
            }
        }
        // endregion

        // 单个订单信息
        orderNo = number;
        // This result decides whether loadData fills in picked counts without scanning.
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("5", response.getResult().getData().getOwnerId(), response.getResult().getData().getWarehouseId());

        mOrder = response.getResult().getData();
        setResponseData(response);
        if (!stockManagerClose) {
            getView().getScanEdit().setHint(Util.getString(R.string.location_scan_goods_box_barcode));
        }
        Util.playSuccess();
        setOrderTag(response.getResult().getData());

        // 显示界面控件
        getView().getButtonLayout().setVisibility(View.VISIBLE);
        getView().getBtAddPack().setVisibility(isAddPack ? View.VISIBLE : View.GONE);
        getListorderLogistic(mOrder.getOrderId(), isShowDialog);
        printOrderBean = new PrintOrderBean(mOrder.getOrderId(), mOrder.getShopId(), mOrder.getLogisticId(),
                mOrder.getLogisticNo(), null, "order", orderType,
                null, mOrder.getOrderNo());
        printOrderBean.setLogisticName(StringUtil.val(mOrder.getLogisticName()));
        // 如果必须序列号复核
        verifyOrderSerialCheckEnable();
        // 是否显示发票信息
        setInvoiceInfoShow();
        if (isRegisterWeight && settingBean.getWeightType().equals("自动称重")) {
            weightFlag = true;
            getBlueBlanceWeight();
        } else if (settingBean.getWeightType().equals("引用预估重量") && !TextUtils.isEmpty(mOrder.getEstimateWeight())) {
            // The estimate must be a numeric string, because Double.parseDouble throws otherwise.
            // It is converted for display into the configured weight unit.
            String val = WeightUnitUtil.gramWeightShowStr(Double.parseDouble(mOrder.getEstimateWeight()), settingBean.getWeightUnit());
            getView().getViewPackageWeight().setText(CountUtil.countToStr(val));
        }
        // 首次进入时设置辅助信息区域的显示
        if (firstGoInActivity) {
            if (isRegisterWeight || isShowInvoiceInfo || isShowMaterials) {
                getView().getAssistInfoHideView().setVisibility(View.VISIBLE);
            }
            getView().getAssistInfoShowView().setVisibility(View.GONE);
        }
        firstGoInActivity = false;
        // 包含赠品时先拆分赠品
        if (isContainGift) {
            giftGoodsDeal();
        } else {
            loadData();
        }

        // 相机常驻Osd
        if (!TextUtils.isEmpty(mOrder.getLogisticNo())) {
            setCameraOsd(mOrder.getLogisticNo());
        }
    }

    private void loadData() {
        List<OutStoreGoodsBean.GoodsListBean> tempList = new ArrayList<>();
        boolean isCheckCountHasCountFlg = false;
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if (bean.getSkuBarcode() == null) {
                bean.setSkuBarcode("");
            }
            // A positive checkCount seeds the picked count and triggers a refresh of the
            // assist-unit text after the loop.
            if (CountUtil.countToDouble(bean.getCheckCount()) > 0) {
                bean.setPickedCount(NumberUtil.parseDouble(bean.getCheckCount()));
                isCheckCountHasCountFlg = true;
            }
            // 构造串号复核所需要的数据
            if (bean.getSnList() != null) {
                bean.setSnAndSn2List(bean.getSnList());
                List<String> listSerial = getSn2List(bean.getSnList(), false);
                bean.setSerialList(listSerial);

            }
            if (NumberUtil.parseDouble(bean.getCheckCount()) > 0) {
                if (NumberUtil.parseDouble(bean.getCheckCount()) == bean.getSellCount()) {
                    // A fully checked row goes to tempList and is removed from the visible list
                    // below.
                    tempList.add(bean);
                } else if (NumberUtil.parseDouble(bean.getCheckCount()) < bean.getSellCount()) {
                    // A partly checked row keeps only the amount still to check. pickedCount holds
                    // the checked count set above, so with sell 5 and checked 2 the row becomes
                    // sell 3 with picked 0.
                    bean.setSellCount(DoubleUtil.sub(bean.getSellCount(), bean.getPickedCount()));
                    bean.setPickedCount(0);
                }
            }
            // Auto-finish applies to non-serial rows that are not yet fully checked and match the
            // not-check configuration. Their picked count is filled to the sell count.
            if (!TextUtils.isEmpty(goodsNotCheckGoodTypes) && // 不自动完成的类型不为空
                    !"1".equals(bean.getIsSn()) && // 串号商品需要扫描不做处理
                    !tempList.contains(bean) && // 不在已复核的列表中
                    goodsNotCheckUtil.matchGoodsNotCheck(bean.getGoodsAttr(), bean.getIsGift(), notCheckType)) { // 符合不自动完成配置
                // 默认填满数量
                if (bean.getSellCount() > 0) {
                    bean.setPickedCount(bean.getSellCount());
                }
                autoFinishHideGoodsList.add(bean);
            }
        }
        if (tempList.size() > 0) {
            mGoodsList.removeAll(tempList);
        }
        // The JSON snapshot is taken after fully checked rows are removed, but before auto-finish
        // hiding and count filling change the list.
        originalGoodsListStr = GsonUtil.gsonString(mGoodsList);

        // Builds a comma-separated SKU list such as "11,12" from the rows left after removal.
        // loadFlg false only refreshes the adapter.
        if (isCheckCountHasCountFlg) {
            StringBuilder skuStrBld = new StringBuilder();
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (TextUtils.isEmpty(skuStrBld.toString())) {
                    skuStrBld.append(bean.getSkuId());
                } else {
                    skuStrBld.append(",");
                    skuStrBld.append(bean.getSkuId());
                }
            }
            assistUnitListConvert(skuStrBld.toString(), false);
        }

        // 处理自动完成
        if (autoFinishHideGoodsList.size() > 0) {
            // If every remaining row would be hidden, none are hidden, so the list never ends up
            // empty this way.
            if (autoFinishHideGoodsList.size() == mGoodsList.size()) {
                autoFinishHideGoodsList.clear();
            } else {
                // 隐藏列表
                if (notCheckType.contains("2")) {
                    mGoodsList.removeAll(autoFinishHideGoodsList);
                } else {
                    autoFinishHideGoodsList.clear();
                }
            }
        }

        // 填充数量
        if (settingBean.isFillingCount() && !pickCountAddByScan && !firstScanBarcode) {
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                if (!"1".equals(bean.getIsSn())    // 不是串号商品
                        && !"1".equals(bean.getIsMaterial()))/*不是推荐包材*/ {
                    bean.setPickedCount(bean.getSellCount());
                }
            }
        }

        //查询大包装单位
        if (!allowSelectStorageUnit) {
            simpleAdapter.setNewData(mGoodsList);
            reCaculateData();
        } else {
            Set<String> set = new HashSet<>(16);
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                set.add(bean.getSkuId());
            }
            getGoodsInfosBySkuIds(StringUtil.listToString(set));
        }

    }

    private void assistUnitListConvert(String skuStr, final boolean loadFlg) {
        CommonModel.getAssistUnitListConvert(skuStr, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {
                // The view may be gone by the time the response arrives, so every callback checks
                // it first.
                if (getView() == null) {
                    return;
                }

                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }

                Set<String> skuSet = new HashSet<>();
                List<ErpSkuUnitInfo> unitInfoList = response.getResult().getData();

                if (unitInfoList != null && unitInfoList.size() > 0) {
                    for (ErpSkuUnitInfo erpSkuUnitInfo : unitInfoList) {
                        skuSet.add(erpSkuUnitInfo.getSkuId());
                    }
                    // Groups the unit entries by SKU id so each row gets all units of its SKU.
                    Map<String, List<ErpSkuUnitInfo>> map = new HashMap<>(skuSet.size());
                    for (String s : skuSet) {
                        map.put(s, new ArrayList<ErpSkuUnitInfo>());
                    }
                    for (ErpSkuUnitInfo erpSkuUnitInfo : unitInfoList) {
                        List<ErpSkuUnitInfo> unitInfos = map.get(erpSkuUnitInfo.getSkuId());
                        if (unitInfos != null) {
                            unitInfos.add(erpSkuUnitInfo);
                        }
                    }
                    for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                        bean.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(map.get(bean.getSkuId()), BigDecimal.valueOf(bean.getSellCount()), bean.getUnit()));
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                if (getView() == null) {
                    return;
                }

                Util.playFail();
                PrintUtil.toastMakeText(errMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }

                getView().showProgress(false);

                // loadData resumes here in onComplete, not in onSuccess, so the gift path reaches
                // it without depending on the unit lookup succeeding.
                if (loadFlg) {
                    loadData();
                } else {
                    simpleAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Besides expanding batches, this sets isContainSerizGoods, stockManagerClose and
     * isContainGift. This method only ever sets them to true.
     */
    private void batchListGoodsToGoods() {
        List<OutStoreGoodsBean.GoodsListBean> batchList = new ArrayList<>();
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            if (TextUtils.isEmpty(bean.getSkuBarcode())) {
                bean.setSkuBarcode("");
            }
            bean.setImg(GsonUtil.fromJson(bean.getImgUrl(), ImageBean.class));
            if ("1".equals(bean.getIsSn())) {
                isContainSerizGoods = true;
            }
            if ("0".equals(bean.getSkuId())) {
                stockManagerClose = true;
            }
            if (bean.getIsGift() == 1) {
                isContainGift = true;
            }
            if (bean.getBatchList() != null) {
                // A single batch is copied onto the row itself. Position names show as "(A01)x3",
                // meaning position and batch count.
                if (bean.getBatchList().size() == 1) {
                    bean.setBatchNo(bean.getBatchList().get(0).getBatchNo());
                    bean.setBatchId(bean.getBatchList().get(0).getBatchId());
                    bean.setPositionId(bean.getBatchList().get(0).getPositionId());
                    if (!TextUtils.isEmpty(bean.getBatchList().get(0).getPositionName())) {
                        bean.setPositionName("(" + bean.getBatchList().get(0).getPositionName() + ")x" + CountUtil.countToStr((bean.getBatchList().get(0).getBatchCount())));
                    }

                    // 带批次的问题
                    if (!TextUtils.isEmpty(bean.getCheckCount())) {
                        bean.setPickedCount(NumberUtil.parseDouble(bean.getCheckCount()));
                        bean.setCheckCount(bean.getBatchList().get(0).getCheckCount());
                    }
                } else if (bean.getBatchList().size() > 1) {
                    batchList.add(bean);
                }
            }
        }
        if (batchList.size() > 0) {
            mGoodsList.removeAll(batchList);
            for (OutStoreGoodsBean.GoodsListBean batchList1 : batchList) {
                OutStoreGoodsBean.GoodsListBean tempNoBatchGoods = null;
                for (OutStoreGoodsBean.GoodsListBean gt : mGoodsList) {
                    if (gt.getSkuId().equals(batchList.get(0).getSkuId())) {
                        tempNoBatchGoods = gt;
                        break;
                    }
                }
                if (tempNoBatchGoods != null) {
                    mGoodsList.remove(tempNoBatchGoods);
                }
                List<OutStoreGoodsBean.GoodsListBean> tempGoodsList = new ArrayList<>();

                for (OutStoreGoodsBean.GoodsListBean.BatchListBean batchInfoBean : batchList1.getBatchList()) {
                    OutStoreGoodsBean.GoodsListBean tempGoods = batchList1.clone();
                    tempGoods.setBatchNo(batchInfoBean.getBatchNo());
                    tempGoods.setBatchId(batchInfoBean.getBatchId());
                    tempGoods.setPositionId(batchInfoBean.getPositionId());
                    if (!TextUtils.isEmpty(batchInfoBean.getPositionName())) {
                        tempGoods.setPositionName("(" + batchInfoBean.getPositionName() + ")x" + CountUtil.countToStr(batchInfoBean.getBatchCount()));
                    }

                    // Each clone sells only its batch's count, so the clones together cover the
                    // original row.
                    tempGoods.setSellCount(NumberUtil.parseDouble(batchInfoBean.getBatchCount()));
                    tempGoods.setUnitAssistShow(batchInfoBean.getUnitAssistShow());
                    // 带批次的问题
                    if (!TextUtils.isEmpty(batchInfoBean.getCheckCount())) {
                        tempGoods.setPickedCount(NumberUtil.parseDouble(batchInfoBean.getCheckCount()));
                    }
                    tempGoods.setCheckCount(batchInfoBean.getCheckCount());
                    tempGoodsList.add(tempGoods);
                }
                OutStoreGoodsBean.GoodsListBean[] tempGoodsArray = tempGoodsList.toArray(new OutStoreGoodsBean.GoodsListBean[0]);
                // BatchNoComparator compares strings, so "10" sorts before "9".
                Arrays.sort(tempGoodsArray, new BatchNoComparator());
                tempGoodsList.clear();
                tempGoodsList.addAll(Arrays.asList(tempGoodsArray));
                OutStoreGoodsBean.GoodsListBean batchNoEmptyGoods = null;
                for (OutStoreGoodsBean.GoodsListBean temp : tempGoodsList) {
                    if (TextUtils.isEmpty(temp.getBatchNo())) {
                        batchNoEmptyGoods = temp;
                        break;
                    }
                }
                // The first row with an empty batch number is moved to the end of its group.
                if (batchNoEmptyGoods != null) {
                    tempGoodsList.remove(batchNoEmptyGoods);
                    tempGoodsList.add(batchNoEmptyGoods);
                }

                //商品同时出现赠品以及批次       赠品赋值
                if (tempGoodsList.get(0).getIsGift() == 1 && !TextUtils.isEmpty(tempGoodsList.get(0).getGiftCount())) {
                    batchAndGiftGoodsDeal(tempGoodsList);
                }

                // The expanded rows go to the end of the list, followed by the matching non-batch
                // row that was taken out above.
                mGoodsList.addAll(tempGoodsList);
                if (tempNoBatchGoods != null) {
                    mGoodsList.add(tempNoBatchGoods);
                }
            }
        }
    }

    /**
     * Spreads the gift count over the batch rows in their sorted order. With gift 5 and batches of
     * 3 and 4, the first batch is all gift and gets giftCount "3.0". The second is split into a
     * non-gift row of 2 and a gift clone of 2. At most one clone is made, and it is appended after
     * all batch rows. Rows after the gift count runs out become non-gift.
     */
    private void batchAndGiftGoodsDeal(List<OutStoreGoodsBean.GoodsListBean> tempGoodsList) {
        double giftCount = NumberUtil.parseDouble(tempGoodsList.get(0).getGiftCount());
        OutStoreGoodsBean.GoodsListBean giftGoods = null;
        for (OutStoreGoodsBean.GoodsListBean listBean : tempGoodsList) {
            if (giftCount >= listBean.getSellCount()) {
                giftCount = DoubleUtil.sub(giftCount, listBean.getSellCount());
                //整批设置为赠品
                listBean.setGiftCount(listBean.getSellCount() + "");
            } else {
                //批次拆分
                if (giftCount > 0) {
                    giftGoods = listBean.clone();
                    listBean.setGiftCount("0");
                    listBean.setIsGift(0);
                    listBean.setSellCount(DoubleUtil.sub(listBean.getSellCount(), giftCount));
                    //拆分批次数量
                    giftGoods.setGiftCount(giftCount + "");
                    giftGoods.setSellCount(giftCount);
                    giftCount = 0;
                } else {
                    listBean.setIsGift(0);
                    listBean.setGiftCount("0");
                }
            }
        }

        if (giftGoods != null) {
            tempGoodsList.add(giftGoods);
        }
    }

    private static class BatchNoComparator implements Comparator<OutStoreGoodsBean.GoodsListBean> {
        @Override
        public int compare(OutStoreGoodsBean.GoodsListBean tempA, OutStoreGoodsBean.GoodsListBean tempB) {
            return tempA.getBatchNo().compareTo(tempB.getBatchNo());
        }
    }

    /**
     * 按商品序号排序
     */
    public static class ComparatorSort implements Comparator<OutStoreGoodsBean.GoodsListBean> {
        @Override
        public int compare(OutStoreGoodsBean.GoodsListBean lhs, OutStoreGoodsBean.GoodsListBean rhs) {
            // Sorts ascending by goodsSeq. Equal values keep their relative order because
            // Collections.sort is stable.
            if (lhs.getGoodsSeq() > rhs.getGoodsSeq()) {
                return 1;
            } else if (lhs.getGoodsSeq() < rhs.getGoodsSeq()) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * Splits a gift row when sellCount exceeds giftCount. With sell 5 and gift 2, the row keeps 3
     * as a non-gift and a gift clone of 2 is appended. When sellCount is not larger, the row stays
     * one whole gift row.
     */
    private void giftGoodsDeal() {
        List<OutStoreGoodsBean.GoodsListBean> tempListBeans = new ArrayList<>();
        StringBuilder skuStrBld = new StringBuilder();
        for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
            // 赠品数量小于销售数量时拆分出赠品
            if (bean.getIsGift() == 1 && !TextUtils.isEmpty(bean.getGiftCount())) {
                if (bean.getSellCount() > NumberUtil.parseDouble(bean.getGiftCount())) {
                    double temp = NumberUtil.parseDouble(bean.getGiftCount());
                    OutStoreGoodsBean.GoodsListBean tempOutGoodsList = bean.clone();
                    bean.setSellCount(DoubleUtil.sub(bean.getSellCount(), temp));
                    bean.setIsGift(0);
                    bean.setGiftCount("0");
                    tempOutGoodsList.setSellCount(temp);
                    tempOutGoodsList.setGiftCount(temp + "");
                    tempListBeans.add(tempOutGoodsList);
                }
            }

            // The SKU list is built from the rows before gift clones are added. The clones share
            // their SKU, so none is missed.
            if (TextUtils.isEmpty(skuStrBld.toString())) {
                skuStrBld.append(bean.getSkuId());
            } else {
                skuStrBld.append(",");
                skuStrBld.append(bean.getSkuId());
            }
        }
        if (tempListBeans.size() > 0) {
            mGoodsList.addAll(tempListBeans);
        }
        // loadFlg true makes onComplete run loadData. loadData itself calls this with false, so
        // the two never call each other in a loop.
        assistUnitListConvert(skuStrBld.toString(), true);
    }

    /**
     * Each recommended material becomes a row with isMaterial "1" and goodsAttr "4". Its picked
     * count comes from skuCount, and sellCount is not set.
     */
    private void materialBeanToGoodsBean() {
        materialGoodsList = new ArrayList<>();
        for (RecommondMaterial.MaterialBean material : recommondMaterial.getPackMaterialList()) {
            OutStoreGoodsBean.GoodsListBean bean = new OutStoreGoodsBean.GoodsListBean();
            bean.setIsMaterial("1");
            bean.setGoodsName(material.getGoodsName());
            bean.setSkuName(material.getSkuName());
            bean.setUnit(material.getUnitName());
            bean.setSkuId(material.getSkuId());
            bean.setOrderId(orderId);
            bean.setGoodsNo(material.getGoodsNo());
            bean.setSkuBarcode(material.getSkuBarcode());
            bean.setPickedCount(NumberUtil.parseDouble(material.getSkuCount()));
            bean.setOwnerId(material.getOwnerId());
            bean.setGoodsAttr("4");
            materialGoodsList.add(bean);
        }
    }


    /***
     * 验证当前订单主体、类型是否有缺失序列号验货的权限
     */
    private void verifyOrderSerialCheckEnable() {
        // This flag can only be narrowed here, never set back to true. Each non-empty config list
        // is a comma-separated filter, and an empty list means no limit on that field. The order
        // must match every non-empty filter to keep the flag.
        if (unExistSeriaUnCheckOut) {
            String ownerList = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OWNER);
            String orderTypeList = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTTYPE);
            String shopList = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTSHOP);
            String logisticList = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_UNEXIST_SERIAL_CHECKOUT_OUTLOGISTIC);
            if (!TextUtils.isEmpty(ownerList)) {
                if (!Arrays.asList(ownerList.split(",")).contains(mOrder.getOwnerId())) {
                    unExistSeriaUnCheckOut = false;
                }
            }
            if (!TextUtils.isEmpty(orderTypeList)) {
                if (!Arrays.asList(orderTypeList.split(",")).contains(mOrder.getOrderType())) {
                    unExistSeriaUnCheckOut = false;
                }
            }
            if (!TextUtils.isEmpty(shopList)) {
                if (!TextUtils.isEmpty(mOrder.getShopId())) {
                    if (!Arrays.asList(shopList.split(",")).contains(mOrder.getShopId())) {
                        unExistSeriaUnCheckOut = false;
                    }
                }
                // An order with no shop passes the shop filter only when the list contains the
                // entry "none".
                if (TextUtils.isEmpty(mOrder.getShopId())) {
                    if (!Arrays.asList(shopList.split(",")).contains("none")) {
                        unExistSeriaUnCheckOut = false;
                    }
                }
            }
            if (!TextUtils.isEmpty(logisticList)) {
                if (!Arrays.asList(logisticList.split(",")).contains(mOrder.getLogisticId())) {
                    unExistSeriaUnCheckOut = false;
                }
            }
        }
    }
    /**
     * 根据订单号查询订单物流信息
     */
    private void getListorderLogistic(String orderId, boolean isRefreshData) {
        // The order id is sent wrapped as a one-element list.
        CommonModel.getListorderLogistic("[" + orderId + "]", new DFHttpCallBack<DFResponse<List<OrderLogisticBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<OrderLogisticBean>> response) {
                if (response.getCode() == 200) {
                    // Only the first logistic record's platform code is used.
                    if (!CollectionUtil.isEmpty(response.getResult().getData())) {
                        platformCode = response.getResult().getData().get(0).getPlatformCode();
                        printCheckUtil.setPlatformCode(platformCode);
                        // Auto-print runs only on the first load, not on a refresh. It also needs
                        // the print timing to be locating the document or starting inspection.
                        if (!isRefreshData && printAuto) {
                            if (printOpp.equals("定位单据") || printOpp.equals("开始验货")) {
                                printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
                            }
                        }
                    } else {
                        // Empty data is routed to onError so the user sees a toast. Codes other
                        // than 200 are not handled here.
                        onError(ResponseUtil.errorNoData(response));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * 获取辅助条码对应规格
     *
     * @param barcode 辅助条码
     */
    private void getAssistBarcodeConvert(final String barcode, final OutStoreGoodsBean.GoodsListBean goods) {
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(final List<AssistBarcodeConvertBean> list) {
                if (!CollectionUtil.isEmpty(list)) {
                    List<AssistBarcodeConvertBean> listDel = new ArrayList<>();
                    // Only the first conversion whose skuId matches this row is kept. Conversions
                    // for other SKUs are ignored.
                    for (AssistBarcodeConvertBean convertBean : list) {
                        if (convertBean.getSkuId().equals(goods.getSkuId())) {
                            listDel.add(convertBean);
                            break;
                        }
                    }
                    if (listDel.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    double num = BarcodeUtil.getAssistCodeConvert(listDel, goods.getUnit());
                    //规格不存在或者查询失败
                    if (num == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                        return;
                    }
                    // The converted unit count is added to what has already been picked. For
                    // example, 2 picked plus a code worth 6 gives 8. With a sell count of 6 this
                    // is rejected and the row stays at 2.
                    num = DoubleUtil.doubleAdd(num, goods.getPickedCount());
                    if (num > goods.getSellCount()) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                    } else {
                        goods.setPickedCount(CountUtil.countToDouble(num));
                        goods.setScanBarcoded(true);
                        refreshData(true);
                        // Material goods check packing-material stock after each accepted scan.
                        if ("1".equals(goods.getIsMaterial())) {
                            checkPmStock(goods);
                        }
                    }
                } else {
                    onFail("");
                }
            }

            @Override
            public void onFail(String msg) {
                if (this.getSubCode() != null) {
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

    private void showAddrOrLogsticUpdatePromote(AddrAndLogsticBean addrAndLogsticBean, final String number, final boolean isRefreshData, final DFResponse<OutStoreGoodsBean> response, String orderId) {
        AddrAndLogsticUpdateDialog addrAndLogsticUpdateDialog = new AddrAndLogsticUpdateDialog(getView().getActivity());
        addrAndLogsticUpdateDialog.setAddrOrLogsticUpdateData(addrAndLogsticBean);
        addrAndLogsticUpdateDialog.show();
        addrAndLogsticUpdateDialog.setTitle(Util.getString(R.string.location_addr_or_logstic_change_promote));
        addrAndLogsticUpdateDialog.setSubmitOnclicklistener(view -> {
            // Confirming continues with the same response. When materials are shown, recommended
            // materials are fetched before the data is handled. Cancel resets the page instead.
            if (!isShowMaterials) {
                dealData(number, isRefreshData, response);
            } else {
                getOrderRecommondMaterials(orderId, number, isRefreshData, response, true);
            }
            addrAndLogsticUpdateDialog.dismiss();
        });
        addrAndLogsticUpdateDialog.setCancelOnclicklistener(view -> {
            resetData();
            addrAndLogsticUpdateDialog.dismiss();
        });
    }

    private void setProgressBar(float rate) {
        getView().getPbProgress().setProgress(rate);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here so processBack can ask for confirmation first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            processBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按键处理
     */
    private void processBack() {

        // Leaving with any checked amount needs confirmation, so inspection progress is not lost
        // by accident.
        if (checkAmount > 0) {
            DialogUtil.confirm(getView().getActivity(), getString(R.string.common_cancle_outbound_inspection_prompt), view -> {
                getView().getActivity().finish();
            });
        } else {
            getView().getActivity().finish();
        }
    }

    private void setOrderTag(OutStoreGoodsBean orderBarcodeInfo) {
        String orderTag = Util.getString(R.string.location_out_order_tag);
        // Checks run in order and the first match wins. The comparison ignores case, and an empty
        // field is compared as "". ERP and platform order numbers share the order tag, and no
        // match keeps the outbound tag.
        if (orderNo.toUpperCase().equals(TextUtils.isEmpty(orderBarcodeInfo.getOrderNo()) ? "" : orderBarcodeInfo.getOrderNo().toUpperCase())) {
            orderTag = Util.getString(R.string.location_out_order_tag);
        } else if (orderNo.toUpperCase().equals(TextUtils.isEmpty(orderBarcodeInfo.getErporderNo()) ? "" : orderBarcodeInfo.getErporderNo().toUpperCase())) {
            orderTag = Util.getString(R.string.location_order_tag);
        } else if (orderNo.toUpperCase().equals(TextUtils.isEmpty(orderBarcodeInfo.getPlatOrderNo()) ? "" : orderBarcodeInfo.getPlatOrderNo().toUpperCase())) {
            orderTag = Util.getString(R.string.location_order_tag);
        } else if (orderNo.toUpperCase().equals(TextUtils.isEmpty(orderBarcodeInfo.getLogisticNo()) ? "" : orderBarcodeInfo.getLogisticNo().toUpperCase())) {
            orderTag = Util.getString(R.string.location_logistic_order_tag);
        }
        getView().getOrderTag().setText(orderTag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg bean) {
        if (bean != null) {
            switch (bean.getAction()) {
                case "print_connect_failue"://连接打印服务失败
                    // The toast shows only while isConnect is true, then clears it. Repeated
                    // connection failures produce a single toast.
                    if (PrintUtil.isConnect) {
                        PrintUtil.toastMakeText(Util.getString(R.string.common_connection_print_service_failed));
                        PrintUtil.isConnect = false;
                    }
                    break;
                case "print_failue"://打印服务失败
                    PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
                    break;
                case "print_success"://发送请求打印成功
                    ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
                    break;
                case "get_print_ip_success"://获取的IP成功
                    printCheckUtil.printLogisticsAndInvoice(printOrderBean, orderType);
                    // Logistics and invoice print on every IP success. Pack box and pack list
                    // print only when the print timing is inspection complete.
                    if ("验货完成".equals(printOpp)) {
                        printCheckUtil.printPackBoxAndList(printOrderBean, settingBean.getPrintPackType());
                    }
                    break;
            }
            // Runs for every non-null message, including actions not listed above, so all sticky
            // events are cleared each time.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // With no goods loaded, no result can be applied to a row.
            if (CollectionUtil.isEmpty(mGoodsList)) {
                return;
            }
            if (requestCode == REQUEST_SERIAL_CHECK_OUT) {//序列号扫描或者输入
                // The serial screen may have been opened for a different row than the current one.
                // In that case, switch to that row and mark snGoodsIndex as used with -1.
                if (snGoodsIndex > -1 && snGoodsIndex != index) {
                    index = snGoodsIndex;
                    snGoodsIndex = -1;
                }
                List<String> snList = data.getStringArrayListExtra("snList");
                final ArrayList snAndSn2List = data.getParcelableArrayListExtra("snAndSn2List");
                OutStoreGoodsBean.GoodsListBean temp = mGoodsList.get(index);
                // Batch goods that return at least one serial take the batch path. Otherwise the
                // picked count is replaced by the serial count, not added to it.
                if ("1".equals(temp.getIsBatch()) && snList.size() != 0) {
                    batchAndSnGoodsDealSn(snAndSn2List, temp, false);
                } else {
                    temp.setLastDeal(true);
                    temp.setPickedCount(snList.size());
                    temp.setSerialList(snList);
                    // The returned list is shared when it is empty or no current list exists yet.
                    // Otherwise the current list gets its own copy, separate from serialList.
                    if (snList.size() == 0 || temp.getCurrentSnList() == null) {
                        temp.setCurrentSnList(snList);
                    } else {
                        temp.setCurrentSnList(new ArrayList<String>(snList));
                    }
                    temp.setCurrentPickedCount(snList.size());
                    temp.setSnAndSn2List(snAndSn2List);
                    refreshData(true);
                }
            } else if (requestCode == StringKey.REQUESTCODE) {//选择物品
                String skuId = data.getStringExtra("SELECT_GOODS");
                for (int i = 0; i < mGoodsList.size(); i++) {
                    OutStoreGoodsBean.GoodsListBean temp = mGoodsList.get(i);
                    // Takes the first row with this SKU that still has room, so rows that are
                    // already full are skipped.
                    if (temp.getSkuId().equals(skuId) && temp.getPickedCount() < temp.getSellCount()) {
                        index = i;
                        List<String> list = null;
                        if (!TextUtils.isEmpty(temp.getSkuBarcode())) {
                            list = new ArrayList<>();
                            // Every barcode of the row is upper-cased and passed through the
                            // system intercept. The first entry is then dropped, so only the
                            // remaining barcodes are compared with the scanned code.
                            String[] str = temp.getSkuBarcode().toUpperCase().split(",");
                            for (String string : str) {
                                String barcode = InterceptUtil.getSystemInterceptBarcode(string, systemGoodsBarcodeIntercept);
                                list.add(barcode);
                            }
                            list.remove(0);
                        }
                        if ("1".equals(temp.getIsSn())) {//商品是否有序列号
                            // Serial goods go to serial input with the intercepted first barcode.
                            jumpSerialInput(InterceptUtil.getSystemInterceptBarcode(temp.getSkuBarcode().split(",")[0].toUpperCase(), systemGoodsBarcodeIntercept), null);
                        } else if (list != null && !TextUtils.isEmpty(needSelectGoodsBarcode) && list.contains(needSelectGoodsBarcode)) {//辅助条码处理
                            getAssistBarcodeConvert(needSelectGoodsBarcode, temp);
                        } else {
                            //数量+1
                            temp.setPickedCount(DoubleUtil.doubleAdd(temp.getPickedCount(), 1));
                            temp.setScanBarcoded(true);
                            refreshData(true);
                        }
                        return;
                    }
                }
                //检查批次
                if (needToSelectGoods) {
                    for (final OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
                        if (!TextUtils.isEmpty(temp.getBatchNo())) {
                            if (temp.getSellCount() > temp.getPickedCount() && temp.getBatchNo().equalsIgnoreCase(needSelectGoodsBarcode)) {
                                temp.setPickedCount(DoubleUtil.doubleAdd(temp.getPickedCount(), 1));
                                index = mGoodsList.indexOf(temp);
                                refreshData(true);
                                return;
                            }
                        }
                    }

                    if (!CollectionUtil.isEmpty(mGoodsList)) {
                        //混包箱号验证
                        List<String> localBoxNoList = mGoodsList.get(0).getBoxNoList();
                        if (localBoxNoList != null && localBoxNoList.contains(needSelectGoodsBarcode.toUpperCase())) {
                            PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                            Util.playFail();
                            return;
                        }
                    }

                    verifyBoxNo(needSelectGoodsBarcode);
                }
            } else if (requestCode == REQUEST_CODE_ENABLE_BT) {//获取蓝牙秤地址
                // The flag is set before reading so the weight request knows a scale address was
                // just chosen.
                weightFlag = true;
                this.getBlueBlanceWeight();
            } else if (requestCode == RFID_CODE) {//返回扫描的RFID
                List<String> snList = data.getStringArrayListExtra("RFID_LIST");
                if (!CollectionUtil.isEmpty(snList)) {
                    List<String> repeatSnList = new ArrayList<>();
                    List<String> newSnList = new ArrayList<>();
                    // New and repeated RFID codes are split. Only new codes are validated, and the
                    // repeats are passed along for reporting.
                    for (String serial : snList) {
                        if (isSnRepeat(serial)) {
                            repeatSnList.add(serial);
                        } else {
                            newSnList.add(serial);
                        }
                    }
                    if (newSnList.size() > 0) {
                        validSn(newSnList, repeatSnList);
                    } else {
                        StringBuilder ret = new StringBuilder();
                        ret.append("当前不存在可用的唯一码\r\n");
                        if (repeatSnList.size() > 0) {
                            ret.append("以下唯一码重复：" + StringUtil.listToString(repeatSnList));
                        }
                        DialogUtil.tip(getView().getActivity(), ret.toString());
                    }
                }
            }
        }
    }

    private void validSn(List<String> snList, List<String> repetitionSn) {
        getView().showProgress(true);
        CommonModel.checkSerialNos(GsonUtil.gsonString(snList), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> response) {
                getView().showProgress(false);

                if (response.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = response.getResult();
                    if (result.getData() != null && result.getData().size() > 0) {
                        List<CheckSerialBean> resultList = result.getData();

                        List<String> failList = new ArrayList<>();
                        List<CheckSerialBean> canUseList = new ArrayList<>();

                        //去掉不存在的要拣货的商品和主商品不存在的情况
                        boolean isExit;
                        for (CheckSerialBean bean : resultList) {
                            // A serial with no SKU is rejected in all-RFID mode. Otherwise it is
                            // assumed to belong to the current goods mGoods.
                            if (TextUtils.isEmpty(bean.getSkuId())) {
                                if (isAllGoodsToRfid) {
                                    failList.add(bean.getSerialNo());
                                    continue;
                                } else {
                                    bean.setSkuId(mGoods.getSkuId());
                                }
                            }
                            isExit = false;
                            // Lines are matched on batch + SKU. In all-RFID mode any line may
                            // match; otherwise only serials of mGoods's SKU can pass.
                            if (isAllGoodsToRfid) {
                                for (OutStoreGoodsBean.GoodsListBean m : mGoodsList) {
                                    if ((StringUtil.val(m.getBatchNo()) + m.getSkuId())
                                            .equals(StringUtil.val(bean.getBatchNo()) + bean.getSkuId())) {
                                        isExit = true;
                                        break;
                                    }
                                }
                            } else if (mGoods.getSkuId().equals(bean.getSkuId())) {
                                for (OutStoreGoodsBean.GoodsListBean m : mGoodsList) {
                                    if ((StringUtil.val(m.getBatchNo()) + m.getSkuId())
                                            .equals(StringUtil.val(bean.getBatchNo()) + bean.getSkuId())) {
                                        isExit = true;
                                        break;
                                    }
                                }
                            }

                            if (!isExit) {
                                failList.add(bean.getSerialNo());
                            } else {
                                canUseList.add(bean);
                            }
                        }

                        if (canUseList.size() == 0) {
                            StringBuilder error = new StringBuilder();
                            error.append("当前不存在可用的唯一码\r\n");
                            if (repetitionSn.size() > 0) {
                                error.append("以下唯一码重复：")
                                        .append(StringUtil.listToString(repetitionSn));
                            }
                            if (failList.size() > 0) {
                                if (!TextUtils.isEmpty(error.toString())) {
                                    error.append("\r\n");
                                }
                                error.append("以下唯一码识别失败：")
                                        .append(StringUtil.listToString(failList));
                            }

                            DialogUtil.tip(getView().getActivity(), error.toString());
                            return;
                        } else {
                            List<OutStoreGoodsBean.GoodsListBean> bigList = new ArrayList<>();

                            //主要是通过key来添加
                            HashMap<String, OutStoreGoodsBean.GoodsListBean> bigListMap = new HashMap<>();

                            // goodsSet is rebuilt on every check, keyed SKU + batch. That is the
                            // same key order used by bigListMap, eachList and addRfidSnList.
                            goodsSet.clear();
                            for (CheckSerialBean bean : canUseList) {
                                goodsSet.add(bean.getSkuId() + StringUtil.val(bean.getBatchNo()));
                            }
                            // Only the first order line with a given key is taken, so later
                            // duplicate lines never receive serials.
                            for (String mSkuId : goodsSet) {
                                for (OutStoreGoodsBean.GoodsListBean g : mGoodsList) {
                                    if (mSkuId.equals(g.getSkuId() + StringUtil.val(g.getBatchNo()))) {
                                        bigList.add(g);
                                        bigListMap.put(g.getSkuId() + StringUtil.val(g.getBatchNo()), g);
                                        break;
                                    }
                                }
                            }

                            List<CheckSerialBean> beanList;
                            HashMap<String, List<CheckSerialBean>> eachList = new HashMap<>();
                            for (CheckSerialBean bean : canUseList) {
                                beanList = eachList.get(bean.getSkuId() + StringUtil.val(bean.getBatchNo()));
                                if (beanList == null) {
                                    beanList = new ArrayList<>();
                                }
                                beanList.add(bean);
                                eachList.put(bean.getSkuId() + StringUtil.val(bean.getBatchNo()), beanList);
                            }

                            for (Map.Entry<String, List<CheckSerialBean>> bean : eachList.entrySet()) {
                                String skuId = bean.getKey();
                                List<CheckSerialBean> data = bean.getValue();
                                OutStoreGoodsBean.GoodsListBean list = bigListMap.get(skuId);
                                if (list == null) {
                                    continue;
                                }
                                // Remaining capacity is the ordered quantity minus the serials
                                // already on the line. For example, sellCount 5 with 3 serials
                                // gives remain 2, so with 4 new serials the ones at index 2 and 3
                                // are rejected; remain 0 or less rejects the whole group.
                                double remain = DoubleUtil.sub(DoubleUtil.doubleAdd(0, list.getSellCount()), CollectionUtil.isEmpty(list.getSerialList()) ? 0d : DoubleUtil.doubleAdd(0, list.getSerialList().size()));
                                if (remain > 0) {
                                    if (remain < data.size()) {
                                        for (int i = 0; i < data.size(); i++) {
                                            if (i >= remain) {
                                                canUseList.remove(data.get(i));
                                                failList.add(data.get(i).getSerialNo());
                                            }
                                        }
                                    }

                                } else {
                                    canUseList.removeAll(data);
                                    for (CheckSerialBean bean1 : data) {
                                        failList.add(bean1.getSerialNo());
                                    }
                                }
                                continue;
                            }

                            StringBuilder error = new StringBuilder();
                            if (canUseList.size() == 0) {
                                error.append("当前不存在可用的唯一码\r\n");
                            }
                            if (repetitionSn.size() > 0) {
                                error.append("以下唯一码重复：")
                                        .append(StringUtil.listToString(repetitionSn));
                            }
                            if (failList.size() > 0) {
                                if (!TextUtils.isEmpty(error.toString())) {
                                    error.append("\r\n");
                                }
                                error.append("以下唯一码识别失败：")
                                        .append(StringUtil.listToString(failList));
                            }

                            // When there is a message, accepted serials are added only after the
                            // user closes the dialog. Without a message they are added at once.
                            if (!TextUtils.isEmpty(error.toString())) {
                                DialogUtil.tip(getView().getActivity(), error.toString(), null, dialog -> {
                                    if (canUseList.size() > 0) {
                                        addRfidSnList(canUseList, bigListMap);
                                    }
                                });
                            } else {
                                addRfidSnList(canUseList, bigListMap);
                            }
                        }
                    } else {
                        // A 200 response with no data is handled as an error.
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String detailErr) {
                Util.playFail();
                getView().showProgress(false);
                PrintUtil.toastMakeText(detailErr);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The progress indicator is hidden on completion as well as in each branch, so no
                // path leaves it showing.
                getView().showProgress(false);
            }
        });
    }

    private void addRfidSnList(List<CheckSerialBean> canUseList, HashMap<String, OutStoreGoodsBean.GoodsListBean> bigListMap) {
        for (CheckSerialBean bean : canUseList) {
            OutStoreGoodsBean.GoodsListBean g = bigListMap.get(bean.getSkuId() + StringUtil.val(bean.getBatchNo()));
            if (g != null) {
                g.setLastDeal(true);
                List<String> serialList;
                List<SerialAndSerial2Bean> snAndSn2List;
                if (g.getSerialList() != null) {
                    serialList = g.getSerialList();
                } else {
                    serialList = new ArrayList<>();
                }
                if (g.getSnAndSn2List() != null) {
                    snAndSn2List = g.getSnAndSn2List();
                } else {
                    snAndSn2List = new ArrayList<>();
                }
                serialList.add(bean.getSerialNo());
                // The picked count equals the number of serials on the line. currentSnList gets
                // its own copy of the list.
                g.setPickedCount(serialList.size());
                g.setSerialList(serialList);
                g.setCurrentSnList(new ArrayList<>(serialList));
                g.setCurrentPickedCount(serialList.size());
                snAndSn2List.add(new SerialAndSerial2Bean(bean.getSerialNo(), bean.getSerialNo2(), StringUtil.val(g.getBatchNo())));
                g.setSnAndSn2List(snAndSn2List);

                // index ends on the last updated line. Refresh runs only if that position is
                // valid.
                index = mGoodsList.indexOf(g);
                simpleAdapter.notifyItemChanged(index);
            }
        }

        if (index > -1) {
            refreshData(true);
        }
    }

    /**
     * 单个唯一码校验批次与货位后录入
     */
    private void singleVerifySnAndBatch(SerizDetailBean ser) {
        OutStoreGoodsBean.GoodsListBean g = null;
        int empityBatch = -1;
        // Empty batches on both sides are set to "" so that equalsIgnoreCase can compare them
        // without a null check.
        if (TextUtils.isEmpty(ser.getBatchNo())) {
            ser.setBatchNo("");
        }
        for (int i = 0; i < mGoodsList.size(); ++i) {
            OutStoreGoodsBean.GoodsListBean tp = mGoodsList.get(i);
            if (TextUtils.isEmpty(tp.getBatchNo())) {
                tp.setBatchNo("");
            }
            // A line is a candidate only if it has the same SKU, the scan's warehouse matches the
            // order's warehouse, and the line is not fully picked. An exact batch match
            // (case-insensitive) wins at once. Otherwise the first candidate index is kept in
            // empityBatch as a fallback.
            if (ser.getSkuId().equals(tp.getSkuId()) &&
                    mOrder.getWarehouseId().equals(ser.getWarehouseId()) &&
                    tp.getPickedCount() < tp.getSellCount()) {
                if (ser.getBatchNo().equalsIgnoreCase(tp.getBatchNo())) {
                    g = tp;
                    break;
                } else if (empityBatch == -1) {
                    empityBatch = i;
                }
            }
        }

        // No candidate at all means every line of this SKU is already fully picked.
        if (g == null && empityBatch == -1) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_picked_complete));
            return;
        }

        boolean verifyTag = false;
        if (DFCacheHelper.isStoreAccurate()) {
            if (g == null) {
                // In accurate-stock mode, a line with a different batch is accepted only for a
                // serial that has no batch and whose residual quantity equals the common_zero
                // string.
                if (TextUtils.isEmpty(ser.getBatchNo()) && Util.getString(R.string.common_zero).equals(ser.getResidualQuantity())) {
                    g = mGoodsList.get(empityBatch);
                    if (isSnRepeat(ser)) {
                        return;
                    }
                    verifyTag = true;
                } else {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_button_sn) + ser.getSerialNo() + Util.getString(R.string.location_sn_batch_error));
                }
            } else {
                if (isSnRepeat(ser)) {
                    return;
                }
                verifyTag = true;
            }

            if (verifyTag) {
                // A result of 1 stops here without a message of its own; 2 is reported as a
                // location mismatch.
                int positionState = serialPositionIsOk(g, ser.getPositionsId(), ser.getBatchNo());
                if (positionState == 1) {
                    return;
                }
                if (positionState == 2) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！", ser.getSerialNo()));
                    return;
                }
            }
        } else {
            if (g == null) {
                g = mGoodsList.get(empityBatch);
                if (isSnRepeat(ser)) {
                    return;
                }
                // A serial that has a batch or a non-zero residual quantity splits one unit off
                // the fallback line. For example, a line of 3 with no batch and a serial in batch
                // B leaves 2 on the old line and adds a new line of 1 for batch B. The old line is
                // removed when it reaches 0.
                if (!TextUtils.isEmpty(ser.getBatchNo()) || !Util.getString(R.string.common_zero).equals(ser.getResidualQuantity())) {
                    //拆出一个数量，按唯一码批次新建条目
                    g.setSellCount(DoubleUtil.sub(g.getSellCount(), 1));
                    if (g.getSellCount() == 0) {
                        mGoodsList.remove(g);
                    }

                    // The clone starts with no serials, a count of 1, nothing picked and the
                    // serial's batch, and is appended at the end of the list.
                    g = g.clone();
                    g.setSnAndSn2List(null);
                    g.setSerialList(null);
                    g.setSellCount(1);
                    g.setBatchNo(ser.getBatchNo());
                    g.setPickedCount(0);
                    mGoodsList.add(g);
                }
            } else if (isSnRepeat(ser)) {
                return;
            }

            // The location check runs only when the serial carries a position, and that position
            // must appear in the chosen line's position list.
            if (!TextUtils.isEmpty(ser.getPositionsId())) {
                boolean find = false;
                for (OutStoreGoodsBean.GoodsListBean.PositionListBean p : g.getPositionList()) {
                    if (p.getPositionId().equals(ser.getPositionsId())) {
                        find = true;
                        break;
                    }
                }

                if (!find) {
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！", ser.getSerialNo()));
                    return;
                }
            }
            verifyTag = true;
        }

        if (verifyTag) {
            List<SerialAndSerial2Bean> snAndSn2List;
            if (g.getSnAndSn2List() == null) {
                snAndSn2List = new ArrayList<>();
            } else {
                snAndSn2List = g.getSnAndSn2List();
            }
            snAndSn2List.add(new SerialAndSerial2Bean(ser.getSerialNo(), ser.getSerialNo2(), g.getBatchNo()));
            List<String> serialList = getSn2List(snAndSn2List, false);

            // The picked count grows by one per scan and is not taken from the list size.
            g.setPickedCount(DoubleUtil.doubleAdd(g.getPickedCount(), 1));

            g.setSerialList(serialList);
            // currentSnList gets a copy unless the list is empty or the line had no current list;
            // in those cases it shares the serialList instance.
            boolean isChangeRfid = serialList.size() == 0 || g.getCurrentSnList() == null;
            if (!isChangeRfid) {
                g.setCurrentSnList(new ArrayList<>(serialList));
            } else {
                g.setCurrentSnList(serialList);
            }
            g.setCurrentPickedCount(serialList.size());
            g.setSnAndSn2List(snAndSn2List);

            // The list refresh, success sound and confirm check below run only when unit info is
            // already present.
            if (g.getUnitInfos() == null) {
                assistUnitConvert(g);
            } else {
                // The assist-unit display is recalculated for every line of the same SKU, since
                // splitting may have changed their counts.
                for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                    if (goodsListBean.getSkuId().equalsIgnoreCase(g.getSkuId())) {
                        goodsListBean.setUnitInfos(goodsListBean.getUnitInfos());
                        unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(goodsListBean.getUnitInfos(), BigDecimal.valueOf(goodsListBean.getSellCount()), goodsListBean.getUnit());
                        goodsListBean.setUnitAssistShow(unitAssistBatchA);
                    }
                }

                simpleAdapter.notifyDataSetChanged();
                getView().getList().smoothScrollToPosition(0);
                Util.playSuccess();
                // isChangeBatchNo is set before checkAndComfirm runs.
                isChangeBatchNo = 1;
                checkAndComfirm();
                getView().getButtonLayout().setVisibility(View.VISIBLE);
                getView().getBtAddPack().setVisibility(isAddPack ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Both serialNo and serialNo2 are checked case-insensitively against lines of the same SKU
     * only. A hit shows the duplicate message and returns true.
     */
    private boolean isSnRepeat(SerizDetailBean serizDetailBean) {
        if (mGoodsList != null && mGoodsList.size() > 0) {
            for (OutStoreGoodsBean.GoodsListBean mGood : mGoodsList) {
                if (mGood.getSkuId().equalsIgnoreCase(serizDetailBean.getSkuId())) {
                    List<String> serialList = mGood.getSerialList();
                    boolean aSerial = StringUtil.containsIgnoreCase(serialList, serizDetailBean.getSerialNo());
                    boolean aSerial2 = StringUtil.containsIgnoreCase(serialList, serizDetailBean.getSerialNo2());
                    if (aSerial || aSerial2) {
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_serial_exist));
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Unlike the overload above, this checks every line regardless of SKU, shows no message, and
     * returns false for an empty or null goods list.
     */
    private boolean isSnRepeat(String serialNo) {
        boolean exit = false;
        if (mGoodsList != null && mGoodsList.size() > 0) {
            for (OutStoreGoodsBean.GoodsListBean mGood : mGoodsList) {
                List<String> serialList = mGood.getSerialList();
                if (!CollectionUtil.isEmpty(serialList) && StringUtil.containsIgnoreCase(serialList, serialNo)) {
                    exit = true;
                    break;
                }
            }
        }
        return exit;
    }



    private void batchAndSnGoodsDealSn(List<SerialAndSerial2Bean> mSnAndSn2List, OutStoreGoodsBean.GoodsListBean temp, boolean isAddBySerialT) {
        // In accurate-store mode nothing is changed unless the whole scan passes validation, so a
        // failed scan leaves every row as it was.
        if (DFCacheHelper.isStoreAccurate()) {
            if (!verifySnBatchIsAvailable(mSnAndSn2List, temp, isAddBySerialT)) {
                return;
            } //校验批次数量和数量是否都OK
            List<SerialAndSerial2Bean> emptyBatchList = new ArrayList<>();
            // Batchless serials are handed out after the batch-matched ones, so each row is first
            // filled from its own batch and only then topped up from this list.
            if (allSnBatchMap.containsKey("null")) {
                if (allSnBatchMap.get("null") == null) {
                    emptyBatchList = new ArrayList<>();
                } else {
                    emptyBatchList = allSnBatchMap.get("null");
                }
            }

            for (OutStoreGoodsBean.GoodsListBean allGoods : mGoodsList) {
                if (temp.getSkuId().equals(allGoods.getSkuId())) {
                    // This is the list held in the map, so adding the row's existing serials below
                    // also changes the map entry.
                    List<SerialAndSerial2Bean> snBatchList = allSnBatchMap.get(allGoods.getBatchNo());
                    if (snBatchList == null) {
                        snBatchList = new ArrayList<>();
                    }
                    if (!CollectionUtil.isEmpty(snBatchList) || !CollectionUtil.isEmpty(emptyBatchList)) {
                        List<String> serialList = getSn2List(snBatchList, false);
                        // The row being edited keeps only the new serials unless the call comes
                        // from a scan; other rows always keep what they already had.
                        if (temp != allGoods || isAddBySerialT) {
                            List<SerialAndSerial2Bean> tempsnList = allGoods.getSnAndSn2List() == null ? new ArrayList<SerialAndSerial2Bean>() : allGoods.getSnAndSn2List();
                            List<String> tempserialList = allGoods.getSerialList() == null ? new ArrayList<String>() : allGoods.getSerialList();

                            snBatchList.addAll(tempsnList);
                            serialList.addAll(tempserialList);
                        }
                        snAndBatchGoodsAddSn(snBatchList, serialList, emptyBatchList, allGoods);
                    }
                }
            }

            // The list refresh, success sound and button updates run only when the unit list is
            // present.
            if (temp.getUnitInfos() == null) {
                //零售辅助单位列表数据为空时候重拉接口
                assistUnitConvert(temp);
            } else {
                for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                    if (goodsBean.getSkuId().equalsIgnoreCase(temp.getSkuId())) {
                        goodsBean.setUnitInfos(goodsBean.getUnitInfos());
                        unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(goodsBean.getUnitInfos(), BigDecimal.valueOf(goodsBean.getSellCount()), goodsBean.getUnit());
                        goodsBean.setUnitAssistShow(unitAssistBatchA);
                    }
                }
                simpleAdapter.notifyDataSetChanged();
                getView().getList().smoothScrollToPosition(0);
                Util.playSuccess();
                isChangeBatchNo = 1;
                checkAndComfirm();
                getView().getButtonLayout().setVisibility(View.VISIBLE);
                getView().getBtAddPack().setVisibility(isAddPack ? View.VISIBLE : View.GONE);
            }
        } else {
            //非精度库 序列号直接加到商品下
            snBatchClassification(mSnAndSn2List, temp);
        }

    }


    /**
     * 校验批次序列号数量和数量是否都ok
     *
     * @param temp         商品信息
     */
    private boolean verifySnBatchIsAvailable(List<SerialAndSerial2Bean> snAndSn2List, OutStoreGoodsBean.GoodsListBean temp, boolean isSerialNoT) {
        // Clears shared state before validating; callers read allSnBatchMap right after a true
        // result.
        allSnBatchMap.clear();
        batchSet.clear();
        List<SerialAndSerial2Bean> emptyBatchList = new ArrayList<>();
        boolean bachNoHasNum = false;   //是否存在批次号对应的库位属性

        for (SerialAndSerial2Bean sn : snAndSn2List) {
            if (TextUtils.isEmpty(sn.getBatchNo())) {
                sn.setBatchNo("");
            }
            // A serial goes to the batchless group only if its batch is empty and its residual
            // quantity equals the zero string; an empty batch with a non-zero residual is still
            // treated as batch "".
            if (TextUtils.isEmpty(sn.getBatchNo()) && Util.getString(R.string.common_zero).equals(sn.getResidualQuantity())) {
                //批次号为空
                emptyBatchList.add(sn);
            } else {
                //批次号不为空  要区分批次号和序列号
                batchSet.add(sn.getBatchNo());
            }
            // One serial with a position id above zero turns on position checks for the whole
            // scan.
            if (NumberUtil.parseDouble(sn.getPositionsId()) > 0) {
                bachNoHasNum = true;
            }
        }
        if (emptyBatchList.size() > 0) {
            allSnBatchMap.put("null", emptyBatchList);
        }
        if (batchSet.size() > 0) {
            for (String batchNo : batchSet) {
                List<SerialAndSerial2Bean> serislList = new ArrayList<>();
                for (SerialAndSerial2Bean serializ : snAndSn2List) {
                    if (batchNo.equals(serializ.getBatchNo())) {
                        serislList.add(serializ);
                    }
                }
                boolean containBatch = false;   //批次号是否存在
                for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                    // Rows are matched to a batch ignoring case here, but the grouping above and
                    // the count check below compare batch numbers exactly.
                    if (!temp.getSkuId().equals(goodsBean.getSkuId()) || !batchNo.equalsIgnoreCase(goodsBean.getBatchNo())) {
                        continue;
                    }
                    //批次号存在
                    if (!bachNoHasNum) {
                        containBatch = true;
                        break;
                    } else {
                        if (isSerialNoT) {//只有扫码才会验证
                            for (SerialAndSerial2Bean sn : serislList) {
                                // Result 1 fails without a message here; result 2 fails with the
                                // position-mismatch message. Any other value passes.
                                int positionOkT = serialPositionIsOk(goodsBean, sn.getPositionsId(), sn.getBatchNo());
                                if (positionOkT == 1) {
                                    return false;
                                } else if (positionOkT == 2) {
                                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！", sn.getSn()));
                                    return false;
                                }
                            }
                        }

                        containBatch = true;
                    }
                }
                // Each scanned batch must match at least one row of the SKU, or the whole scan is
                // rejected.
                if (!containBatch) {//不存在商品对应的批次号
                    ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_button_sn) + batchNo + Util.getString(R.string.location_sn_batch_error));
                    return false;
                }
                allSnBatchMap.put(batchNo, serislList);
            }

            for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                if (temp.getSkuId().equals(goodsBean.getSkuId()) && allSnBatchMap.containsKey(goodsBean.getBatchNo())) {
                    List<SerialAndSerial2Bean> batchNoSnList = allSnBatchMap.get(goodsBean.getBatchNo());
                    if (batchNoSnList == null) {
                        continue;
                    }
                    double snCount = 0;
                    // A scan adds to what is already picked: sell 5, picked 3, three scanned gives
                    // 6 > 5 and is rejected. Otherwise only the batch size is compared.
                    if (isSerialNoT) {
                        snCount = batchNoSnList.size() + goodsBean.getPickedCount();
                    } else {
                        snCount = batchNoSnList.size();
                    }
                    if (snCount > goodsBean.getSellCount()) {       //扫码添加序列号数量判断数量是否够加
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                        return false;
                    } else if (bachNoHasNum) {       //精度库位判断
                        List<SerialAndSerial2Bean> snList = new ArrayList<>();
                        // Same rule as the fill step: the edited row's own serials count only for
                        // scans.
                        if (temp.getSnAndSn2List() != null && (temp != goodsBean || isSerialNoT)) {
                            snList.addAll(temp.getSnAndSn2List());
                        }
                        snList.addAll(batchNoSnList);
                        if (!isAllSerialOk(snList, goodsBean)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }


    /**
     * 非精度库且有批次号  序列号直接加到商品下
     */
    private void snBatchClassification(List<SerialAndSerial2Bean> snAndSn2List, OutStoreGoodsBean.GoodsListBean temp) {
        allSnBatchMap.clear();
        batchSet.clear();
        List<SerialAndSerial2Bean> emptyBatchList = new ArrayList<>();

        for (SerialAndSerial2Bean sn : snAndSn2List) {
            if (TextUtils.isEmpty(sn.getBatchNo())) {
                sn.setBatchNo("");
            }
            if (TextUtils.isEmpty(sn.getBatchNo()) && Util.getString(R.string.common_zero).equals(sn.getResidualQuantity())) {
                //批次号为空
                emptyBatchList.add(sn);
            } else {
                //批次号不为空  要区分批次号和序列号
                batchSet.add(sn.getBatchNo());
            }
        }
        if (emptyBatchList.size() > 0) {
            // This changes the caller's list; batchless serials are held back and placed last.
            snAndSn2List.removeAll(emptyBatchList);
        }
        if (batchSet.size() > 0) {
            for (String batchNo : batchSet) {
                List<SerialAndSerial2Bean> serislList = new ArrayList<>();
                for (SerialAndSerial2Bean serializ : snAndSn2List) {
                    if (batchNo.equals(serializ.getBatchNo())) {
                        serislList.add(serializ);
                    }
                }
                allSnBatchMap.put(batchNo, serislList);
            }
        }

        //包含有批次号的有序列号，要讲表商品的批次号，数量，序列号数量一一对应，如果数量不够要攒批次号
        for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
            if (temp.getSkuId().equals(goodsBean.getSkuId()) && allSnBatchMap.containsKey(goodsBean.getBatchNo())) {
                List<SerialAndSerial2Bean> snList = allSnBatchMap.get(goodsBean.getBatchNo());
                if (snList == null) {
                    continue;
                }
                List<SerialAndSerial2Bean> allSnList = new ArrayList<>();
                List<String> serialList = new ArrayList<>();

                // The edited row replaces its serials with at most sellCount of this batch. The
                // (int) cast drops any fraction, and the rest stays in the map for the overflow
                // step.
                if (temp == goodsBean) {
                    List<SerialAndSerial2Bean> tempAddSnList = new ArrayList<>();
                    if (snList.size() > goodsBean.getSellCount()) {
                        allSnList = snList.subList(0, (int) goodsBean.getSellCount());
                        // This is a view of snList, not a copy.
                        List<SerialAndSerial2Bean> leftSnList = snList.subList((int) goodsBean.getSellCount(), snList.size());
                        allSnBatchMap.put(goodsBean.getBatchNo(), leftSnList);
                    } else {
                        allSnList.addAll(snList);
                        allSnBatchMap.remove(goodsBean.getBatchNo());
                        batchSet.remove(goodsBean.getBatchNo());
                    }
                    updateGoodsSnAndSn2(tempAddSnList, allSnList, goodsBean, serialList);
                } else if (goodsBean.getPickedCount() < goodsBean.getSellCount()) {
                    List<SerialAndSerial2Bean> allSnListT = goodsBean.getSnAndSn2List() == null ? new ArrayList<SerialAndSerial2Bean>() : goodsBean.getSnAndSn2List();
                    List<String> allSerialList = getSn2List(allSnListT, false);

                    int newCountz = 0;
                    double tempSellCount = DoubleUtil.doubleAdd(snList.size(), allSnListT.size());
                    if (tempSellCount > goodsBean.getSellCount()) {
                        // The row is filled only up to its sell count: sell 5, holding 3, batch
                        // has 4 gives 7 > 5, so 2 are taken and 2 stay behind.
                        newCountz = (int) DoubleUtil.sub(goodsBean.getSellCount(), allSnListT.size());
                        allSnBatchMap.put(goodsBean.getBatchNo(), snList.subList(newCountz, snList.size()));
                    } else {
                        newCountz = snList.size();
                        allSnBatchMap.remove(goodsBean.getBatchNo());
                        batchSet.remove(goodsBean.getBatchNo());
                    }
                    updateGoodsSnAndSn2(allSnListT, snList.subList(0, newCountz), goodsBean, allSerialList);
                }
            }
        }

        //攒批次号移除到没批次报错商品
        if (batchSet.size() > 0) {
            for (String batchNo : batchSet) {
                List<SerialAndSerial2Bean> snListNoT = allSnBatchMap.get(batchNo);
                if (snListNoT == null) {
                    continue;
                }
                int leftSerial = snListNoT.size();
                List<OutStoreGoodsBean.GoodsListBean> removeNoBatchGoods = new ArrayList<>();
                boolean hasadd = false;
                for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                    if (temp.getSkuId().equals(goodsBean.getSkuId())) {
                        if (batchNo.equals(goodsBean.getBatchNo())) {
                            // A row that already has this batch absorbs all leftover serials by
                            // raising its sell count.
                            goodsBean.setSellCount(DoubleUtil.doubleAdd(goodsBean.getSellCount(), snListNoT.size()));
                            List<SerialAndSerial2Bean> allSnListT = goodsBean.getSnAndSn2List() == null ? new ArrayList<SerialAndSerial2Bean>() : goodsBean.getSnAndSn2List();
                            List<String> allSerialList = getSn2List(allSnListT, false);
                            updateGoodsSnAndSn2(allSnListT, snListNoT, goodsBean, allSerialList);
                            hasadd = true;
                        } else if (goodsBean.getPickedCount() < goodsBean.getSellCount() && leftSerial > 0) {
                            int needSerialNum = (int) DoubleUtil.sub(goodsBean.getSellCount(), goodsBean.getPickedCount());
                            if (needSerialNum > leftSerial) {
                                goodsBean.setSellCount(DoubleUtil.sub(goodsBean.getSellCount(), leftSerial));
                                leftSerial = 0;
                            } else {
                                goodsBean.setSellCount(goodsBean.getPickedCount());
                                leftSerial = (int) DoubleUtil.sub(leftSerial, needSerialNum);
                                if (goodsBean.getPickedCount() == 0) {
                                    // A row left with no picked serials has sell count 0 and is
                                    // removed.
                                    removeNoBatchGoods.add(goodsBean);
                                }
                            }
                        }
                    }
                }
                if (removeNoBatchGoods.size() > 0) {
                    // Rows are removed and added only after the loop over mGoodsList, so the list
                    // is not changed while it is being iterated.
                    mGoodsList.removeAll(removeNoBatchGoods);
                }
                if (!hasadd) {
                    // When no row has this batch, a copy of the edited row is added that is
                    // already fully picked with the leftovers.
                    OutStoreGoodsBean.GoodsListBean goodsBean = temp.clone();
                    goodsBean.setSellCount(snListNoT.size());
                    goodsBean.setPickedCount(snListNoT.size());
                    goodsBean.setBatchNo(snListNoT.get(0).getBatchNo());
                    mGoodsList.add(goodsBean);

                    List<SerialAndSerial2Bean> tempAddSnList = new ArrayList<>();
                    updateGoodsSnAndSn2(tempAddSnList, snListNoT, goodsBean, getSn2List(tempAddSnList, false));
                }

            }
        }
        //批次号为空的序列号添加到有序列号空位货品上
        if (emptyBatchList.size() > 0) {
            for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                // Only rows with free space take batchless serials, in list order, until the list
                // runs out.
                if (temp.getSkuId().equals(goodsBean.getSkuId()) && goodsBean.getPickedCount() < goodsBean.getSellCount() && emptyBatchList.size() > 0) {
                    List<SerialAndSerial2Bean> allSnListT = goodsBean.getSnAndSn2List() == null ? new ArrayList<SerialAndSerial2Bean>() : goodsBean.getSnAndSn2List();
                    List<String> allSerialList = getSn2List(allSnListT, false);
                    snAndBatchGoodsAddSn(allSnListT, allSerialList, emptyBatchList, goodsBean);
                }
            }
        }

        if (temp.getUnitInfos() == null) {
            //零售辅助单位列表数据为空时候重拉接口
            assistUnitConvert(temp);
        } else {
            for (OutStoreGoodsBean.GoodsListBean goodsBean : mGoodsList) {
                if (goodsBean.getSkuId().equalsIgnoreCase(temp.getSkuId())) {
                    goodsBean.setUnitInfos(goodsBean.getUnitInfos());
                    unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(goodsBean.getUnitInfos(), BigDecimal.valueOf(goodsBean.getSellCount()), goodsBean.getUnit());
                    goodsBean.setUnitAssistShow(unitAssistBatchA);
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
     * 带批次号的商品添加序列号，不足部分从空批次序列号中补足
     *
     * @param serialList      当前序列号
     */
    private void snAndBatchGoodsAddSn(List<SerialAndSerial2Bean> allSnList, List<String> serialList, List<SerialAndSerial2Bean> emptyBatchList, OutStoreGoodsBean.GoodsListBean goodsBean) {
        List<SerialAndSerial2Bean> addSnList = new ArrayList<>();
        if (allSnList.size() < goodsBean.getSellCount() && emptyBatchList != null && emptyBatchList.size() > 0) {
            // Fills only the gap: sell 5, holding 2, four batchless serials gives 3 taken.
            double delCount = emptyBatchList.size();
            if (DoubleUtil.doubleAdd(delCount, allSnList.size()) > goodsBean.getSellCount()) {
                delCount = DoubleUtil.sub(goodsBean.getSellCount(), allSnList.size());
            }
            for (int i = 0; i < delCount; i++) {
                SerialAndSerial2Bean sn = emptyBatchList.get(i);
                // The serial takes on the row's batch, and its removal below lets the next row
                // continue from the remaining ones.
                sn.setBatchNo(goodsBean.getBatchNo());
                addSnList.add(sn);
            }
            emptyBatchList.removeAll(addSnList);
        }
        updateGoodsSnAndSn2(allSnList, addSnList, goodsBean, serialList);
    }

    private void updateGoodsSnAndSn2(List<SerialAndSerial2Bean> allSnList, List<SerialAndSerial2Bean> addSnList, OutStoreGoodsBean.GoodsListBean goodsBean, List<String> serialList) {
        if (addSnList.size() > 0) {
            allSnList.addAll(addSnList);
            serialList.addAll(getSn2List(addSnList, false));
        }
        // Picked count follows serialList, not allSnList, so both lists have to grow together.
        goodsBean.setPickedCount(serialList.size());
        goodsBean.setSerialList(serialList);
        // When the list is empty or no current list exists, currentSnList is the same object as
        // serialList; otherwise it gets its own copy.
        if (serialList.size() == 0 || goodsBean.getCurrentSnList() == null) {
            goodsBean.setCurrentSnList(serialList);
        } else {
            goodsBean.setCurrentSnList(new ArrayList<>(serialList));
        }
        goodsBean.setCurrentPickedCount(serialList.size());
        goodsBean.setSnAndSn2List(allSnList);
    }

    private void snBatchGoodsAddSnByQr(List<SerizDetailBean> listBeanA, OutStoreGoodsBean.GoodsListBean temp) {
        final List<SerialAndSerial2Bean> snAndSn2List = new ArrayList<>();
        double mTotalCount = 0; //总数量
        double mPickedCount = 0;    //已拣货数量
        for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
            if (temp.getSkuId().equalsIgnoreCase(goods.getSkuId())) {
                mPickedCount = DoubleUtil.doubleAdd(mPickedCount, goods.getPickedCount());
                mTotalCount = DoubleUtil.doubleAdd(mTotalCount, goods.getSellCount());
            }
        }
        // Checked against the SKU's combined totals across all rows before any row is touched.
        if (DoubleUtil.doubleAdd(mPickedCount, listBeanA.size()) > mTotalCount) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
            return;
        }
        // All duplicate checks run before any conversion, so one repeated serial stops the whole
        // batch.
        for (SerizDetailBean serizDetailBean : listBeanA) {
            if (isSnRepeat(serizDetailBean)) {
                return;
            }
        }

        for (SerizDetailBean serizDetailBean : listBeanA) {
            snAndSn2List.add(new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(),
                    serizDetailBean.getBatchNo(), serizDetailBean.getResidualQuantity()));
        }
        // Passes true so picked counts and serial positions are checked as for a scan.
        batchAndSnGoodsDealSn(snAndSn2List, temp, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        // This clears every sticky event on the default bus, not only the ones this screen posted.
        EventBus.getDefault().removeAllStickyEvents();
        // myBroadcast must have been registered on this activity, or Android throws
        // IllegalArgumentException.
        getView().getActivity().unregisterReceiver(myBroadcast);
        BluetoothUtil.getInstance().clear();
        setCameraOsd("");
    }

    /**
     * 跳转序列号录入界面
     */
    private void jumpSerialInput(String content, OutStoreGoodsBean.GoodsListBean goods) {
        Bundle bundle = new Bundle();
        ArrayList<String> allSnList = new ArrayList<>();
        ArrayList<String> snList = new ArrayList<>();
        double totalCount = 0;
        // 1.先查询当前SKU是否有未确认数量的商品
        // 2.如果有则继续进入录入页面
        boolean right = true;
        for (int i = 0; i < mGoodsList.size(); i++) {
            OutStoreGoodsBean.GoodsListBean bean = mGoodsList.get(i);
            if ("1".equals(bean.getIsSn())) {
                List<String> goodBars = new ArrayList<>();
                if (!TextUtils.isEmpty(bean.getSkuBarcode())) {
                    String[] split = BarcodeUtil.barcodes(bean.getSkuBarcode(), true);
                    for (String skuBarcode : split) {
                        goodBars.add(InterceptUtil.getSystemInterceptBarcode(skuBarcode, systemGoodsBarcodeIntercept));
                    }
                }
                if (!goodBars.contains(content.toUpperCase())) {
                    if (bean.getSerialList() != null && bean.getSerialList().size() > 0) {
                        allSnList.addAll(bean.getSerialList());
                        if (bean.getSnAndSn2List() != null) {
                            allSnList.addAll(getSn2List(bean.getSnAndSn2List(), true));
                        }
                    }
                } else {
                    // The row passed in is always taken, whether or not it is full.
                    if (bean == goods) {
                        index = i;
                        totalCount = DoubleUtil.doubleAdd(totalCount, bean.getSellCount());
                    } else {
                        // Only the first still-open matching row is chosen. Once a row is chosen,
                        // right turns false and later matches fall into the else branch.
                        if (right && bean.getPickedCount() < bean.getSellCount()) {
                            index = i;
                            totalCount = DoubleUtil.doubleAdd(totalCount, bean.getSellCount());
                        } else {
                            if (bean.getSerialList() != null && bean.getSerialList().size() > 0) {
                                allSnList.addAll(bean.getSerialList());
                                if (bean.getSnAndSn2List() != null) {
                                    allSnList.addAll(getSn2List(bean.getSnAndSn2List(), true));
                                }
                                // A row whose barcode matches but is already full or not chosen
                                // only adds its still-missing quantity. Its serials join
                                // allSnList. Example: rows with sell 3 (3 serials, picked 3) and
                                // sell 2 (picked 0) give 0 + 2, so totalCount is 2.0 and index
                                // points at the second row.
                                totalCount = DoubleUtil.doubleAdd(totalCount, bean.getSellCount() - bean.getSerialList().size());
                            } else {
                                totalCount = DoubleUtil.doubleAdd(totalCount, bean.getSellCount());
                            }
                            continue;
                        }
                    }
                    right = false;
                }
            }
        }

        if (index > -1) {
            if (RFIDManager.isRFIDConfigOpen() && rfidRapidIdentification) {
                isAllGoodsToRfid = false;
                mGoods = mGoodsList.get(index);
                // With RFID quick identification on, the chosen row is kept in mGoods and RFID
                // reading opens with request code 17 instead of the serial input page.
                RFIDActivity.startActivityForResult(getView().getActivity(), "", Collections.emptyList(), RFID_CODE);
                return;
            }

            // content is upper-cased in the loop above, so it is used there before this emptiness
            // check.
            if (null != goods && TextUtils.isEmpty(content)) {
                // When opened from a row without a scanned barcode, the count is that row's own
                // sell count, not the sum gathered above.
                totalCount = goods.getSellCount();
            }
            snGoodsIndex = index;
            if (mGoodsList.get(snGoodsIndex).getSerialList() != null) {
                snList.addAll(mGoodsList.get(index).getSerialList());
            }
            bundle.putStringArrayList("allSnList", allSnList);
            bundle.putStringArrayList("snList", snList);
            bundle.putParcelableArrayList("snAndSn2List", (ArrayList<? extends Parcelable>) mGoodsList.get(index).getSnAndSn2List());
            bundle.putString("skuId", mGoodsList.get(index).getSkuId());
            bundle.putString("goods", GsonUtil.gsonString(mGoodsList.get(index)));
            bundle.putString("goodsBarcode", BarcodeUtil.baseBarcode(mGoodsList.get(index).getSkuBarcode()));
            bundle.putString("totalCount", totalCount + "");
            bundle.putBoolean("unExistSerialAbleCheckOut", unExistSeriaUnCheckOut);
            bundle.putString("ownerId", mOrder.getOwnerId());
            bundle.putString("goodsId", mGoodsList.get(index).getGoodsId());
            bundle.putString("warehouseId", mOrder.getWarehouseId());
            bundle.putString("sourceActivity", "OutStoreCheckActivity");
            // Request code 2. snList is the chosen row's serials, and allSnList gathers serials of
            // the other serial rows. totalCount is sent as text, e.g. "2.0".
            ARouter.getInstance().build("/common/inspect_stockout_addSerial").withBundle("snInfo", bundle).navigation(getView().getActivity(), REQUEST_SERIAL_CHECK_OUT);
        }
    }

    /**
     * 扫描二维码
     * 手动输入
     * 服务端验证并返回数据
     *
     * @param content
     */
    private void analysisQrCode(String content) {
        //1. 验证格式，判断是否已经被扫过
        boolean unRightScan = verifyQrCodeIsScaned(content);
        if (unRightScan) {
            return;
        }
        getView().showProgress(true);
        //验证通过自服务器验证
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(serialList, mOrder.getOwnerId(), mOrder.getWarehouseId(), new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> data) {
                // The page may be gone by the time the response arrives, so every callback returns
                // early without a view.
                if (getView() == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    List<SerizDetailBean> resultList = data.getResult().getData();
                    //没有结果
                    if (resultList == null || resultList.size() == 0) {
                        // Empty result: only the first scanned serial is named in the message.
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", "【" + serialList.get(0) + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
                        return;
                    }

                    //判断应该返回的数量
                    if (resultList.size() != serialList.size()) {
                        for (String s : serialList) {
                            boolean isContain = false;
                            for (SerizDetailBean serizDetailBean : resultList) {
                                if (s.equals(serizDetailBean.getSerialNo())) {
                                    isContain = true;
                                    break;
                                }
                            }
                            if (!isContain) {
                                //存在串号不属于此商品
                                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", "【" + s + "】" + Util.getString(R.string.common_sn_belongto_other_goods));
                                return;
                            }
                        }
                    }
                    //走到这里说明都通过
                    addQrCode(resultList);
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(data));
                    Util.playFail();
                }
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
     * 验证条码是否已扫描
     *
     * @param content
     * @return true ---》有问题
     * <p>
     * false ---》没问题
     */
    private boolean verifyQrCodeIsScaned(String content) {
        //处理条码
        content = InterceptUtil.interceptSnBarcode(content);
        // Starts empty, so a split that throws leaves serialList empty and the scan is rejected
        // with no message.
        String[] serialArr = new String[0];
        try {
            serialArr = SnUtil.codeToSerialBySplit(content);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Fixed-size list from the array. analysisQrCode reads this field again when sending the
        // serials to the server and inside its callback.
        serialList = Arrays.asList(serialArr);
        if (serialList.size() == 0) {
            //判断是否为二维码，且格式正确
            return true;
        }
        //1. 判断本次扫描的唯一码中是否有重复
        StringBuilder containSerials = new StringBuilder();
        for (int i = 0; i < serialList.size(); i++) {
            String s = serialList.get(i);
            for (String checkString : serialList) {
                // Skips comparing an entry with itself by reference. Equal entries that are
                // separate objects are still compared, ignoring case.
                if (s == checkString) {
                    continue;
                }
                if (s.equalsIgnoreCase(checkString)) {
                    if (TextUtils.isEmpty(containSerials.toString())) {
                        containSerials.append(s);
                    } else {
                        // Each duplicate serial is listed once, joined by commas, e.g. "A1,B2".
                        if (!containSerials.toString().contains(s)) {
                            containSerials.append(",").append(s);
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(containSerials.toString())) {
            String exceptionSerials = containSerials.toString();
            String exceptionString = exceptionSerials + Util.getString(R.string.common_add_sn_sn_scaned);
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", exceptionString);
            return true;
        }
        //2. 验证当前扫描唯一码是否已扫描
        for (String s : serialList) {
            for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
                if ("1".equals(temp.getIsSn()) && temp.getSerialList() != null && temp.getSerialList().size() > 0) {
                    boolean isRepeat = isSnRepeat(temp, s);
                    if (isRepeat) {
                        String exceptionString = s + Util.getString(R.string.common_add_sn_sn_scaned);
                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", exceptionString);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 将扫描到的二维码记录下来
     */
    private void addQrCode(List<SerizDetailBean> resultList) {
        //1.解析当前扫描到的所有批号。
        // 将唯一码按照商品sku+批次分类
        HashMap<String, List<SerialAndSerial2Bean>> serialAndSerial2Map = new HashMap<>();
        //判断是否包含仓位信息
        boolean hasPositions = false;
        for (SerizDetailBean detailBean : resultList) {
            // Each pass overwrites this flag, so it ends up reflecting only the last entry in
            // resultList.
            hasPositions = NumberUtil.parseDouble(detailBean.getPositionsId()) > 0;
            List<SerialAndSerial2Bean> serialAndSerial2List = serialAndSerial2Map.get(detailBean.getSkuId() + StringUtil.val(detailBean.getBatchNo()));
            if (serialAndSerial2List == null) {
                serialAndSerial2List = new ArrayList<>();
            }
            serialAndSerial2List.add(new SerialAndSerial2Bean(detailBean.getSkuId(), detailBean.getSerialNo(), detailBean.getSerialNo2(), detailBean.getBatchNo(),detailBean.getPositionsId()));
            serialAndSerial2Map.put(detailBean.getSkuId() + StringUtil.val(detailBean.getBatchNo()), serialAndSerial2List);
        }

        if (hasPositions) {
            Set<String> skuBatchNoSet = new HashSet<>();
            for (OutStoreGoodsBean.GoodsListBean bean : mGoodsList) {
                skuBatchNoSet.add(bean.getSkuId() + StringUtil.val(bean.getBatchNo()));
            }
            // Rejects the scan when it spans more SKU+batch groups than the order has. Only the
            // counts are compared, not the keys. Example: the order has only SKU A batch B1, and
            // the scan returns A/B1 and A/B2, so 2 > 1 and the scan is refused.
            if (skuBatchNoSet.size() < serialAndSerial2Map.size()) {
                ToastUtil.toastFail("PDA唯一码关联货位暂不支持扫描箱码换批次！");
                return;
            }
        }
        //唯一码不属于任何商品时记录下来
        SerizDetailBean unShowautPositsSerial = null;
        for (SerizDetailBean serizDetailBean : resultList) {
            boolean belongToGoods = false;
            for (OutStoreGoodsBean.GoodsListBean goods : mGoodsList) {
                if ("1".equals(goods.getIsSn())) {
                    if (goods.getSkuId().equals(serizDetailBean.getSkuId()) && mOrder.getWarehouseId().equals(serizDetailBean.getWarehouseId())) {
                        if (unExistSeriaUnCheckOut && judgeSerialType.contains("2")) {
                            // With this setting on, a serial can be inspected only if its
                            // remaining quantity is exactly 1.
                            if (NumberUtil.parseFloat(serizDetailBean.getResidualQuantity()) != 1.0) {
                                String exceptionString = Util.getString(R.string.common_add_serial_serial_no) + serizDetailBean.getSerialNo() + Util.getString(R.string.common_add_serial_serial_out);
                                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", exceptionString);
                                return;
                            }
                        }
                        if (hasPositions) {
                            //非批次商品且批号一致时验证货位
                            if (!"1".equals(goods.getIsBatch())) {
                                if (StringUtil.val(serizDetailBean.getBatchNo()).equals(StringUtil.val(goods.getBatchNo()))) {
                                    int serialPositionIsOk = serialPositionIsOk(goods, serizDetailBean.getPositionsId(), null);
                                    // A result of 1 ends the scan without a message here. A result
                                    // of 2 means the positions differ.
                                    if (serialPositionIsOk == 1) {
                                        return;
                                    } else if (serialPositionIsOk == 2) {
                                        String format = String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！", serizDetailBean.getSerialNo());
                                        ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", format);
                                        return;
                                    }
                                }
                            }
                        }
                        belongToGoods = true;
                        // Without positions the first matching row is enough. With positions every
                        // row of that SKU is checked against the serial's position.
                        if (!hasPositions) {
                            break;
                        }
                    }
                }
            }
            // The first serial that matches no serial row in this warehouse stops the loop and is
            // reported below.
            if (!belongToGoods) {
                unShowautPositsSerial = serizDetailBean;
                break;
            }
            if (serizDetailBean.getLockedStatus() == 1) {
                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", serizDetailBean.getSerialNo() + Util.getString(R.string.common_serial_prohibited_out_of_stock));
                return;
            }
        }

        if (unShowautPositsSerial == null) {
            //找到sku相同、批次商品并且串号没有录完的商品
            OutStoreGoodsBean.GoodsListBean goods = null;
            for (int i = 0; i < mGoodsList.size(); i++) {
                goods = mGoodsList.get(i);
                if ("1".equals(goods.getIsSn())) {
                    // Only the SKU of the first returned serial is used to look for an open batch
                    // row. If one is found, the whole scan is handed to the batch path.
                    if ("1".equals(goods.getIsBatch()) && goods.getSkuId().equals(resultList.get(0).getSkuId()) && goods.getPickedCount() < goods.getSellCount()) {
                        break;
                    }
                }
                // Cleared on each pass that does not break, so goods is null unless a matching row
                // was found.
                goods = null;
            }
            //进入批次商品录入唯一码
            if (goods != null) {
                snBatchGoodsAddSnByQr(resultList, goods);
                return;
            }
            goods = null;

            // 遍历所有串号，录入到第一个相同sku的商品
            boolean inputOver = false;
            List<SerialAndSerial2Bean> tempSnList = new ArrayList<>();
            for (SerizDetailBean serizDetailBean : resultList) {
                for (int i = 0; i < mGoodsList.size(); i++) {
                    goods = mGoodsList.get(i);
                    if ("1".equals(goods.getIsSn())) {
                        if (goods.getSkuId().equals(serizDetailBean.getSkuId())) {
                            //找到相同sku
                            index = i;
                            List<String> tempGoodSnList = goods.getCurrentSnList();
                            if (tempGoodSnList == null) {
                                tempGoodSnList = new ArrayList<>();
                            }
                            // Each serial always goes to the first row with its SKU. If that row
                            // would pass its sell count, the whole scan stops with the over-count
                            // message and the remaining serials are not placed.
                            if (DoubleUtil.doubleAdd(1, goods.getCurrentPickedCount()) > goods.getSellCount()) {
                                //串号超过计划数量
                                inputOver = true;
                                ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                                break;
                            }
                            tempGoodSnList.add(serizDetailBean.getSerialNo());
                            tempSnList.add(new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo()));
                            goods.setCurrentPickedCount(DoubleUtil.doubleAdd(1, goods.getCurrentPickedCount()));
                            goods.setCurrentSnList(tempGoodSnList);
                            break;
                        }
                    }
                }
                //跳出两层循环
                if (inputOver) {
                    break;
                }
            }
            //串号超过计划数量，就return
            if (inputOver) {
                return;
            }
            // After the loop, goods is the last row examined: the matched row when the inner loop
            // broke, otherwise the last row in the list.
            if (goods != null) {
                if (!isAllSerialOk(tempSnList, goods)) {
                    return;
                }
            }
            //将本次录入的串号保存到商品
            for (OutStoreGoodsBean.GoodsListBean tempGoods : mGoodsList) {
                if ("1".equals(tempGoods.getIsSn())) {
                    // The current* fields hold this scan's staged values. Rows whose staged count
                    // differs from pickedCount are the ones this scan touched, and only those are
                    // committed.
                    if (tempGoods.getCurrentPickedCount() != tempGoods.getPickedCount()) {
                        List<SerialAndSerial2Bean> serialList = null;
                        if (tempGoods.getSnAndSn2List() == null) {
                            serialList = new ArrayList<>();
                        } else {
                            serialList = tempGoods.getSnAndSn2List();
                        }

                        List<String> currentSnList = new ArrayList<>(tempGoods.getCurrentSnList());
                        tempGoods.setPickedCount(tempGoods.getCurrentPickedCount());
                        tempGoods.setSerialList(currentSnList);
                        serialList.addAll(tempSnList);
                        tempGoods.setSnAndSn2List(serialList);
                    }
                }
            }
            refreshData(true);
        } else {
            //唯一码不属于这个货品里
            String exceptionString = "【" + unShowautPositsSerial.getSerialNo() + "】" + Util.getString(R.string.common_sn_belongto_other_goods);
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", exceptionString);
        }
    }

    /**
     * 计量单位转换
     */
    private void assistUnitConvert(final OutStoreGoodsBean.GoodsListBean needAddGoods) {
        CommonPresenter.getAssistUnitConvert(getView().getActivity(), needAddGoods.getSkuId(), new CallBack<List<ErpSkuUnitInfo>>() {
            @Override
            public void onSuccess(final List<ErpSkuUnitInfo> data) {
                if (!CollectionUtil.isEmpty(data)) {
                    List<ErpSkuUnitInfo> unitInfoList = new ArrayList<>(data);
                    if (unitInfoList.size() > 0) {
                        //计量单位转换
                        for (OutStoreGoodsBean.GoodsListBean goodsListBean : mGoodsList) {
                            // Every row sharing the SKU, compared ignoring case, gets the unit
                            // list and a display built from its own sell count. unitAssistBatchA
                            // keeps the last value built.
                            if (goodsListBean.getSkuId().equalsIgnoreCase(needAddGoods.getSkuId())) {
                                goodsListBean.setUnitInfos(unitInfoList);
                                unitAssistBatchA = UnitAssistShowUtil.calcUnitShow(unitInfoList, BigDecimal.valueOf(goodsListBean.getSellCount()), goodsListBean.getUnit());
                                goodsListBean.setUnitAssistShow(unitAssistBatchA);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String errMessage) {
                PrintUtil.toastMakeText(errMessage);
            }

            @Override
            public void onComplete() {
                // Refresh, scroll to top, success sound, isChangeBatchNo = 1 and the confirm check
                // are done in onComplete rather than onSuccess.
                simpleAdapter.notifyDataSetChanged();
                getView().getList().smoothScrollToPosition(0);
                Util.playSuccess();
                isChangeBatchNo = 1;
                checkAndComfirm();
                getView().showProgress(false);
            }
        });
    }


    /**
     * 注册蓝牙称重广播
     */
    private void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        // The receiver is kept in a field so the same instance is at hand to unregister.
        myBroadcast = new MyBroadcast();
        filter.addAction("bluetooth_disconnect");
        filter.addAction("bluetooth_weight");
        getView().getActivity().registerReceiver(myBroadcast, filter);
    }


    private void getBlueBlanceWeight() {
        if (!TextUtils.isEmpty(DFCacheHelper.getBlueAddr())) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (null == bluetoothAdapter) {
                PrintUtil.toastMakeText(Util.getString(R.string.common_bluetooth_is_not_available));
                return;
            }
            // Asks the user to enable Bluetooth (request code 99) and stops. Weighing has to be
            // started again after that.
            if (!bluetoothAdapter.isEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                getView().getActivity().startActivityForResult(intent, REQUEST_CODE_ENABLE_BT);
                PrintUtil.toastMakeText(Util.getString(R.string.location_blooth_open));
                return;
            }
            // The wait dialog is created once and reused on later calls.
            if (waitDialog == null) {
                waitDialog = new WaitDialog(getView().getActivity());
            }
            waitDialog.show();
            BluetoothUtil.getInstance().connect();
            return;
        }
        // No saved balance address: opens device search with request code 1.
        ARouter.getInstance().build("/goods/search_device").navigation(getView().getActivity(), 1);
    }

    /**
     * 验证是否包含快捷码
     *
     * @param content
     * @return
     */
    private boolean verifyBarcodeIsQuickCode(String content) {
        // Quick codes are ignored unless enabled. They are compared ignoring case, in this order,
        // so if two settings hold the same code the earlier action wins. True means the barcode
        // was consumed as a command.
        if (!settingBean.isShowQuickCode()) {
            return false;
        }
        //判断调用哪个功能
        if (content.equalsIgnoreCase(settingBean.getCompleteCheckingCode())) {
            getView().getBtnConfirm().performClick();
            return true;
        }

        if (content.equalsIgnoreCase(settingBean.getResetCode())) {
            resetData();
            return true;
        }
        // The unpacking code only counts when adding packs is enabled.
        if (settingBean.isAddPack() && content.equalsIgnoreCase(settingBean.getUnpackingCode())) {
            getView().getBtAddPack().performClick();
            return true;
        }
        return false;

    }

    private boolean isSnRepeat(OutStoreGoodsBean.GoodsListBean tempGoodsBean, String currentSn) {
        List<SerialAndSerial2Bean> snAndSn2List = tempGoodsBean.getSnAndSn2List();
        for (SerialAndSerial2Bean bean : snAndSn2List) {
            // A code repeats if it equals either the first or the second serial of any entry,
            // ignoring case.
            if (currentSn.equalsIgnoreCase(bean.getSn()) || currentSn.equalsIgnoreCase(bean.getSn2())) {
                return true;
            }
        }
        return false;
    }

    private List<String> getSn2List(List<SerialAndSerial2Bean> snAndSn2List, boolean isSn2) {
        List<String> list = new ArrayList<>();
        for (SerialAndSerial2Bean bean : snAndSn2List) {
            // Second serials that are empty are left out; first serials are always added.
            if (isSn2) {
                if (!TextUtils.isEmpty(bean.getSn2())) {
                    list.add(bean.getSn2());
                }
            } else {
                list.add(bean.getSn());
            }
        }
        return list;
    }

    private class MyBroadcast extends BroadcastReceiver {
        private static final String CHAR_SPACE = "\\s";
        private static final String UNIT_KG = "kg";
        private static final String OPERATOR_PLUS = "+";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
            if ("bluetooth_disconnect".equals(intent.getAction())) {
                PrintUtil.toastMakeText(Util.getString(R.string.location_blooth_connect_fail));
                // The device search screen is opened before the Bluetooth state is cleared.
                ARouter.getInstance().build("/goods/search_device").navigation(getView().getActivity());
                BluetoothUtil.getInstance().clear();
            } else {
                // weightFlag makes this a one-shot read: the first data broadcast after a weight
                // request clears it, so later scale messages do not overwrite the field.
                if (weightFlag) {
                    weightFlag = false;
                    String msg = intent.getStringExtra("bluetooth_msg");
                    if (TextUtils.isEmpty(msg)) {
                        PrintUtil.toastMakeText(Util.getString(R.string.location_get_data_fail));
                    } else if (!Util.isNumeric(msg)) {
                        PrintUtil.toastMakeText(String.format(Util.getString(R.string.common_blooth_data_error), msg));
                    } else {
                        if (msg.replace(CHAR_SPACE, "").contains(UNIT_KG)) {
                            // Everything from the last "kg" onwards is dropped.
                            msg = msg.substring(0, msg.lastIndexOf(UNIT_KG));
                        }
                        if (msg.contains(OPERATOR_PLUS)) {
                            msg = msg.replace(OPERATOR_PLUS, "").trim();
                        }
                        // The scale value is read as kilograms and stored in grams, e.g. "1.25"
                        // becomes 1250.0.
                        double weightG = NumberUtil.parseFloat(msg) * 1000.0;
                        // A zero or negative weight is rejected rather than shown.
                        if (TextUtils.isEmpty(msg) || weightG <= 0) {//当重量为0时 提醒用户
                            PrintUtil.toastMakeText(Util.getString(R.string.location_weight_zero_promote));
                        } else {
                            getView().getViewPackageWeight().setText(WeightUnitUtil.gramWeightShowStr(weightG, settingBean.getWeightUnit()));

                        }
                    }
                }
            }
        }
    }

    private void setCameraOsd(String orderCode) {
        // The on-screen text is only sent when the camera is enabled, the camera type matches,
        // position and channel are configured, and the parsed position has both a channel name and
        // a name.
        if (settingBean.isOpenCameraFunction()) {
            if ("海康录像机".equals(settingBean.getCameraType())) {
                //海康
                if (!TextUtils.isEmpty(settingBean.getVideoPosition())) {
                    //位置配置
                    if (!TextUtils.isEmpty(settingBean.getAisle())) {
                        //通道
                        CameraPositionBean cameraPositionBean = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
                        if (cameraPositionBean != null) {
                            //字段校验
                            if (!TextUtils.isEmpty(cameraPositionBean.getChannelName()) && !TextUtils.isEmpty(cameraPositionBean.getName())) {
                                // The order code becomes the text shown on the video.
                                cameraPositionBean.setOsdStr(orderCode);
                                ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD", GsonUtil.gsonString(cameraPositionBean)
                                        , getView().getActivity().getLocalClassName(), 1);
                            }

                        }

                    }
                }
            }
        }
    }

    private void verifyPackageNo(final String packNo) {
        getView().showProgress(true);
        model.verifyPackageNo(packNo, new DFHttpCallBack<DFResponse<PackBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PackBean> respond) {
                // The response can arrive after the view has gone, so nothing touches the view
                // then.
                if (getView() == null) {
                    return;
                }
                if (respond.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(respond));
                    Util.playFail();
                } else {
                    PackBean packBean = respond.getResult().getData();
                    if (packBean != null) {
                        // A pack in status 8 is refused with the canceled-pack message and the
                        // dialog stays open for another scan.
                        if (packBean.getPackStatus() == 8) {
                            Util.playFail();
                            ToastUtil.toastFail(String.format(getString(R.string.location_pack_canceled_scan_other_format), packNo), respond.getContextId());
                        } else {
                            boxCodeDialog.dismiss();
                            doAddPack(packBean.getPackId(), packNo);
                        }
                    } else {
                        // When no pack data is returned, the pack number is still added, with a
                        // null pack id.
                        boxCodeDialog.dismiss();
                        doAddPack(null, packNo);
                    }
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

    private void getGoodsInfosBySkuIds(String goodsCodes) {
        getView().showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), goodsCodes, new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (OutStoreGoodsBean.GoodsListBean temp : mGoodsList) {
                    for (AssistBarcodeAndUnitCountRateBean bean : erpGoodsBeanList) {
                        // Sku ids are compared ignoring case; every matching entry sets the unit
                        // list, so the last match wins.
                        if (temp.getSkuId().equalsIgnoreCase(bean.getSkuId())) {
                            temp.setUnitList(bean.getUnitList());
                        }
                    }
                    // The storage unit is reset to the unit for every goods, matched or not.
                    temp.setStorageUnit(temp.getUnit());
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
                // The list is redrawn and totals recalculated once the request has completed.
                simpleAdapter.setNewData(mGoodsList);
                reCaculateData();
            }
        });
    }

    /**
     * Returns 0 when the scan may be counted, 1 when it is refused (a toast has already been
     * shown) and 2 when this goods has no position with the given position id and batch.
     */
    private int
    serialPositionIsOk(OutStoreGoodsBean.GoodsListBean temp, String positionsId,
                       String batchNo) {
        List<OutStoreGoodsBean.GoodsListBean.PositionListBean> positionList = temp.getPositionList();
        // A position id that parses to 0 means the serial has no position, so no position limit
        // applies.
        if (NumberUtil.parseDouble(positionsId) == 0) {
            return 0;
        } else {
            OutStoreGoodsBean.GoodsListBean.PositionListBean positionListBeanTemp = null;
            for (OutStoreGoodsBean.GoodsListBean.PositionListBean positionListBean : positionList) {
                // Position and batch are matched as one concatenated string, so the same position
                // with a different batch counts as a different entry.
                if ((positionListBean.getPositionId() + StringUtil.val(positionListBean.getBatchNo())).equals(positionsId + StringUtil.val(batchNo))) {
                    positionListBeanTemp = positionListBean;
                    break;
                }
            }
            if (positionListBeanTemp != null) {//货位列表中存在当前货位+批次
                int count = 0;
                List<SerialAndSerial2Bean> snAndSn2List = temp.getSnAndSn2List();
                // With no serials recorded yet, the first one is accepted without the count checks
                // below.
                if (CollectionUtil.isEmpty(snAndSn2List)) {
                    return 0;
                }
                for (SerialAndSerial2Bean bean : snAndSn2List) {

                    // Serials are counted here by position id alone, whatever their batch.
                    if (positionListBeanTemp.getPositionId().equals(bean.getPositionsId())) {
                        count++;
                    }
                }
                //判断该货品数量是否超出
                boolean snCountOk = (count + 1) <= positionListBeanTemp.getNeedPick();
                if (snCountOk && DoubleUtil.doubleAdd(temp.getPickedCount(), 1.0) <= temp.getSellCount()) {
                    return 0;
                } else if (!snCountOk) {
                    ToastUtil.toastFail("该货位下的唯一码已全部验货！");
                    return 1;
                } else {
                    ToastUtil.toastFail(Util.getString(R.string.location_goods_pickedcount_nomore_totalcount));
                    return 1;
                }
            } else {
                return 2;
            }
        }
    }

    /**
     * Checks a whole set of serials at once: first that each serial with a position belongs to a
     * position and batch of this goods, then that no position and batch gets more serials than its
     * needPick.
     */
    private boolean isAllSerialOk(List<SerialAndSerial2Bean> tempSnList, OutStoreGoodsBean.GoodsListBean temp) {
        //唯一码所在货位是否属于当前货品的货位
        SerialAndSerial2Bean positionFlag = null;
        for (SerialAndSerial2Bean bean : tempSnList) {
            // Serials without a positive position id skip the membership check.
            if (NumberUtil.parseDouble(bean.getPositionsId()) > 0) {
                boolean positionIsOk = false;
                for (OutStoreGoodsBean.GoodsListBean.PositionListBean positionListBean : temp.getPositionList()) {
                    if ((bean.getPositionsId()+StringUtil.val(bean.getBatchNo())).equals(positionListBean.getPositionId()+StringUtil.val(positionListBean.getBatchNo()))) {
                        positionIsOk = true;
                        break;
                    }
                }
                if (!positionIsOk) {
                    positionFlag = bean;
                    break;
                }
            }
        }
        // Only the first serial that fails to match is reported.
        if (positionFlag != null) {
            ExceptionUtil.showException(getView().getActivity(), "OUTBOUND_EXAMINE", String.format("当前唯一码%s所在货位与当前货品货位不一致，无法验货！", positionFlag.getSn()));
            return false;
        } else {
            for (OutStoreGoodsBean.GoodsListBean.PositionListBean positionListBean : temp.getPositionList()) {
                int snCount = 0;
                for (SerialAndSerial2Bean serial2Bean : tempSnList) {
                    if ((positionListBean.getPositionId() + StringUtil.val(positionListBean.getBatchNo())).equals(serial2Bean.getPositionsId() + StringUtil.val(serial2Bean.getBatchNo()))) {
                        snCount++;
                    }
                }
                if (snCount > positionListBean.getNeedPick()) {
                    String format = String.format("该箱码中货品%s唯一码数量超过发货单货品分配货位%s指定的出库数量，请重新扫描！"
                            , temp.getGoodsName(), positionListBean.getPositionName());

                    ToastUtil.toastFail(format);
                    return false;
                }
            }
        }
        return true;
    }

}
