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
    private int index;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean.BatchListBean, BaseViewHolder> adapter;
    private BaseQuickAdapter<OutStoreGoodsBean.GoodsListBean, BaseViewHolder> simpleAdapter;
    private DealBarCodeHelper<OutStoreGoodsBean.GoodsListBean> dealCode;
    private String orderId;
    private String orderNo = null;
    private String ownerId;
    private String packId;
    private OutStoreGoodsBean mOrder;
    private String orderType;
    private MyBroadcast myBroadcast;
    private OutStoreCheckModel model;
    private List<PendingOrderBean> hangList;
    private HangOrderSelectDialog hangOrderSelectDialog;
    private String scanBarcode;
    private List<String> popArray;
    private boolean weightFlag;
    private String notCheckType;
    private Map<String, List<OutStoreGoodsBean.GoodsListBean>> goodsListMap;
    private Set<String> goodsSet;
    private double totalAmount;
    private List<BoxBean> boxMaterialList;
    private List<String> inspectionedOrderList;
    private InputBoxCodeDialog boxCodeDialog;
    private boolean firstScanBarcode = false;
    private String printOpp;
    private boolean printAuto;
    private PrintCheckUtil printCheckUtil;
    private PrintTagManager printTagManager;
	private boolean imageModel = false;
    private WaitDialog waitDialog;
    private List<ReceiveGoods.MaterialBean> materialList;
    private boolean isShowMaterials;
    private MaterialListDialog materialListDialog;
    private boolean isShowInvoiceInfo;
    private PrintBean settingBean;
    private boolean isAddPack;
    private final String comma = ",";
    private Set<String> requestIds;
    private Map<String, List<SerialAndSerial2Bean>> allSnBatchMap;
    private Set<String> batchSet;
    private int isChangeBatchNo;
    private String unitAssistBatchA;
    private List<SelectGoodsBean> mList;
    private List<OutStoreGoodsBean.GoodsListBean> reductionBatchGoodsList;
    private String originalGoodsListStr;
    private Map<String, List<OutStoreGoodsBean.GoodsListBean>> addBatchListMap;
    private OutStoreGoodsBean.GoodsListBean mGoods;
    private List<BatchSerialInfoBean.BatchinfoBean> batchList;
    private PrintOrderBean printOrderBean;
    private String printOrderType = ORDER;
    private LinearLayout printLabel;
    private boolean rfidRapidIdentification;
    private InterceptSetBean systemGoodsBarcodeIntercept;
    private boolean isContainSerizGoods;
    private String vedioStartTime;
    private List<OutStoreGoodsBean.GoodsListBean> autoFinishHideGoodsList;
    private boolean isShowInspectionCount;
    private int inspectionCount;
    private TextView edtPicked;
    private List<OutStoreGoodsBean.GoodsListBean> materialGoodsList;
    private boolean isContainGift = false;

    private GoodsNotCheckUtil goodsNotCheckUtil;
    private double checkAmount;
    private final int goodsIsMaterial = 4;
    private boolean countStrictCheck = true;
    private boolean pickCountAddByScan = false;
    private boolean stockManagerClose = false; // 库位管理是否不开启

    private List<RoleDetailBean> pickerList;
    private List<RoleDetailBean> packerList;
    private boolean isRegisterWeight;
    private String judgeSerialType;

    private List<String> serialList = new ArrayList<>();
    private boolean unExistSeriaUnCheckOut = false;
    private RecommondMaterial recommondMaterial;
    private List<RoleDetailBean> errorRegistPickerList;
    private static final int REQUEST_SERIAL_CHECK_OUT = 2;
    private static final int REQUEST_CODE_ENABLE_BT = 99;
    private static final int RFID_CODE = 17;
    private String goodsNotCheckGoodTypes;
    private boolean isAllGoodsToRfid;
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
			((OutStoreCheckView) getView()).getScanEdit().setText("");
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
				ShowImageActivity.startActivity(((OutStoreCheckView) getView()).getActivity(), (String) view.getTag(R.id.router_image_tag));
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
            ((OutStoreCheckView) getView()).getLayoutAssistInfo().setVisibility(View.GONE);
            ((OutStoreCheckView) getView()).getAssistInfoHideView().setVisibility(View.GONE);
            ((OutStoreCheckView) getView()).getAssistInfoShowView().setVisibility(View.VISIBLE);
        });
        //辅助信息 展示
        getView().getAssistInfoShowView().setOnClickListener(v -> {
            ((OutStoreCheckView) getView()).getLayoutAssistInfo().setVisibility(View.VISIBLE);
            ((OutStoreCheckView) getView()).getAssistInfoHideView().setVisibility(View.VISIBLE);
            ((OutStoreCheckView) getView()).getAssistInfoShowView().setVisibility(View.GONE);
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

}
