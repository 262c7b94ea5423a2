package jky.df.pda.goodslocation.presenter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.EnumBean;
import df.jky.pda.common.bean.ErpDictionaryBean;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.ReceiveWithoutOrderWMSSettingBean;
import df.jky.pda.common.bean.SupplierBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.dialog.AddReasonDialog;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.popupwindow.ReasonListPopupWindow;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivebyquerygoods.QueryGoodsFragment;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBeanCache;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.CheckGoodsBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsWithoutOrderView;

/**
 * 无单收货
 */
public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView>
        implements ScanEditText.OnScanListener {

    private static final int SNTYPE = 2;
    private static final int RFID_CODE = 17;
    public static final int TYPE_GOODS = 1;
    public static final int TYPE_BOX = 2;

    private boolean handInput;

    private final int SCAN_TYPE_POSITION = 1;

    private final int SCAN_TYPE_GOODS = 2;

    private int scanType = SCAN_TYPE_POSITION;

    private boolean lastBarcodeIsSn = false;

    private boolean isAllGoodsToRfid;

    private ReceiveGoodsModel model;
    //打印
    private PrintTagManager printTagManager;

    private String vedioStartTime;

    private boolean isExist;

    private String mBarcode;

    private boolean rfidRapidIdentification;

    private boolean serialCheck = false;

    private boolean assistBarcode = false;

    private Set<String> skuIdSet;

    private Set<String> requestIds;
    //所有者对应的收货类型
    private Map<String, List<MenuBean>> inBoundTypeMap;

    private List<SupplierBean> supplierBeanList = new ArrayList<>();

    private boolean hasCheckPosition = false;

    private SupplierBean supplierBean;

    private List<MenuBean> popInStorageTypeArray = new ArrayList<>();

    private HeadPopupWindow popupWindow;

    private List<UserOwnerBean> ownerList = new ArrayList<>();

    private List<MenuBean> menuBeanList = new ArrayList<>();

    private ReasonListPopupWindow<ErpDictionaryBean> listPopupWindow;

    private PrintCheckUtil printCheckUtil;

    private AddReasonDialog addReasonDialog;

    //是否在启用的仓库
    private boolean enableReceive;

    /**
     * 收货完成后的批次号信息
     */
    private DFResponse<ReceiveResultBean> mResponse;

    private List<String> boxNoList;

    private List<String> boxIdList;

    private UserOwnerBean ownerBean;

    private ReceiveGoods mGoods;

    private ReceiveGoods.BatchInfoBean mBatchItem;

    private List<CheckGoodsBean.DataBean> goodsList;

    private ReceivePrintBean settingBean;

    private PositionBean positionBean;

    private String positionId;

    private LogisticDetailBean mLogisticDetailBean;

    private List<LogisticDetailBean> logisticList;

    private BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;

    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;

    //上次获取推荐储位的商品sku
    private String lastGetRecommendPositionGoodsSku;

    private boolean allowSelectStorageUnit = false;

    //是否零重量或零体积可收
    private boolean zeroWeightOrVolumeReceivable;

    //不允许收货的条件
    private String notAllowedReceiveType;

    private String goodsStorageUnitDiffError;

    private boolean showAll;

    private TextView etCheckedCount;

    private ImageView ivGoodsLocked;

    private TextView tvBatchAmount;

    private TextView tvBatchDetail;

    private TextView tvSnFlag;

    private String entryType;

    private String unitAssist;

    private final List<String> filterList = new ArrayList<>(Arrays.asList("调拨入库", "期初库存", "组装拆卸入库", "翻新入库", "报废入库", "调拨退回", "维修返厂返还", "资产入库", "结算补差", "成本补差", "成本金额调整", "系统补差"));
    private boolean isBackFromWarehouseClassification;
    private List<ReceiveWithoutOrderWMSSettingBean> mProcessConfigurationList;
    private String ownerId;
    private ErpDictionaryBean inReasonBean;
    private final List<ErpDictionaryBean> inReasonBeanList = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final GoodsAttrSetResult mGoodsConfig;

    public ReceiveGoodsWithoutOrderPresenter() {
        // The goods attribute config is read once, when the presenter is built, and reused for its
        // whole life.
        mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    }

    @Override
    public void init() {
        model = new ReceiveGoodsModel();

        printTagManager = new PrintTagManager(getView().getActivity(), ReceiveGoodsWithoutOrderPresenter.class.getName());

        boxNoList = new ArrayList<>();

        boxIdList = new ArrayList<>();

        skuIdSet = new HashSet<>();

        requestIds = new HashSet<>();

        inBoundTypeMap = new HashMap<>(16);

        // Receiving is allowed by default. initPdaSettingByWms turns it off only when the
        // forbid-inbound config is "1", and then it also loads the forbidden conditions.
        zeroWeightOrVolumeReceivable = true;

        // Restores the last "barcode is SN" choice, with false when nothing has been stored.
        lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITHOUT_ORDER", false);

        initPdaSettingByWms();

        //获取无单收货配置，再获取入库类型
        getWmsReceiveByWithoutOrderSetting();

        printCheckUtil = new PrintCheckUtil(getView().getActivity());

        printCheckUtil.receiptBtCheck();

        listPopupWindow = new ReasonListPopupWindow<>(inReasonBeanList);

        listPopupWindow.initPope();

        popupWindowListener();

        getDictlist();

        getView().getReasonSelectView().setOnClickListener(this);

        getView().getActivity().getBack().setOnClickListener(view -> exitPromptDialog());
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (settingBean != null) {

            boolean isInputReceiptInformation = settingBean.isInputReceiptInformation() && settingBean.isInputGoodsRemarks();
            boolean isInputReceiptInformation2 = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT").isInputReceiptInformation() && ReceivePrintBeanCache.getPrint("RECEIVE_PRINT").isInputGoodsRemarks();

            // The previous settingBean, kept from the last resume, is compared with the freshly
            // cached print setting. The unit-switch difference only counts when the list already
            // has rows; with no adapter or no data this stays false.
            boolean isInputReceiptInformationUnitSwitch = simpleAdapter == null || CollectionUtil.isEmpty(simpleAdapter.getData()) || settingBean.isUnitSwitch() == ReceivePrintBeanCache.getPrint("RECEIVE_PRINT").isUnitSwitch() ? false : true;

            if (isInputReceiptInformation != isInputReceiptInformation2 || isInputReceiptInformationUnitSwitch)
                simpleAdapter.notifyDataSetChanged();
        }

        // This must follow the comparison above, because that block needs the old settingBean. It
        // is never null after this point, which the button text below relies on.
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");

        // After returning from warehouse classification, the stored receive result is replayed
        // once. The flag is reset first, and mResponse is cleared below, so later resumes do not
        // show it again.
        if (isBackFromWarehouseClassification) {
            isBackFromWarehouseClassification = false;
            if (mResponse != null)
                receiveSuccess(mResponse);
        }

        mResponse = null;

        initReceiptInformationSetting();

        if (settingBean.isReceiveByRecommendPosition())
            getView().getConfirmBtn().setText(Util.getString(R.string.common_receive_by_recommend_position));
        else getView().getConfirmBtn().setText(Util.getString(R.string.common_receiving_goods));
    }

    /**
     * 这里获取所有pda的配置
     */
    private void initPdaSettingByWms() {

        if ("1"
                .equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))) {
            zeroWeightOrVolumeReceivable = false;

            notAllowedReceiveType = UserCache.getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);

        }

        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {

            allowSelectStorageUnit = true;
        }

        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
    }

    /**
     * 这里进行一些初始化操作
     */
    private void initialization() {
        initAdapter();

        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));

        getView().getList().setAdapter(simpleAdapter);

        getView().getScanEdit().setHint(Util.getString(R.string.location_scan_hw_or_goods_box_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this);
        getView().getConfirmBtn().setOnClickListener(this);
        getView().getPositionLi().setOnClickListener(this);
        getView().getSupplierLi().setOnClickListener(this);
        getView().getInitializePositionImg().setOnClickListener(this);
        getView().getIvShow().setOnClickListener(this);
        getView().getIvHide().setOnClickListener(this);
        getView().getLlLogisticsCompany().setOnClickListener(this);

        ownerLayout();

        getView().getLayoutOwner().setOnClickListener(v -> {
            if (enableReceive) {
                showOwnerPopWindow();
            } else
                ToastUtil.toastFail(Util.getString(R.string.common_receive_withoutorder_limit_by_owner));
        });

        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image)
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
        });

        setIntypeValue(false);

        // This must come after setIntypeValue, because getSnCheckSetting reads the in-type from
        // the displayed type text.
        getSnCheckSetting();

        initReceiptInformationSetting();

        getView().getEtPostage().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text is accepted. This also ends the second callback fired by setText("")
                // below.
                if (TextUtils.isEmpty(s))
                    return;

                // The default of -1 makes unparseable text fail the same way as a negative value.
                // For example, "abc" and "-2" are both rejected and cleared, while "0" is
                // accepted.
                if (NumberUtil.parseDouble(s.toString(), -1) < 0) {

                    Util.playFail();

                    PrintUtil.toastMakeText(ReceiveGoodsWithoutOrderPresenter.this.getString(R.string.common_effective_postage));

                    getView().getEtPostage().setText("");
                }
            }
        });

        getView().getEtLogsticNo().setOnFocusChangeListener((v, hasFocus) -> {
            // The camera OSD text is only updated when the logistics number field loses focus and
            // is not empty.
            if (!hasFocus && !TextUtils.isEmpty(EditTextUtil.getString(getView().getEtLogsticNo())))
                setCameraOsd(EditTextUtil.getString(getView().getEtLogsticNo()));
        });

        getView().getSearchView().setVisibility(View.VISIBLE);

        getView().getScanTagView().setVisibility(View.GONE);

        getView().getSearchView().setOnClickListener(v -> {
            QueryGoodsFragment queryGoodsFragment = new QueryGoodsFragment();

            queryGoodsFragment.setOnItemClicklistener(this::addQueryGoods);

            getView().getActivity().getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, queryGoodsFragment).addToBackStack("queryGoods").commit();
        });

    }

    /**
     * 获取所有启用的无单收货仓库
     */
    private void getWmsReceiveByWithoutOrderSetting() {
        getView().showProgress(true);

        model.getWmsReceiveByWithoutOrderSetting(DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> response) {

                // Callbacks can arrive after the view has been detached, so each one returns early
                // when there is no view.
                if (getView() == null) {

                    return;
                }

                if (response.getCode() != 200) {

                    PrintUtil.toastMakeText(ResponseUtil.error(response));

                    Util.playFail();

                    return;
                }

                // getStockInType is only reached here, so any non-200 code or error ends the chain
                // above.
                mProcessConfigurationList = response.getResult().getData();

                getStockInType();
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

                if (!TextUtils.isEmpty(msg))
                    PrintUtil.toastMakeText(msg);

                Util.playFail();
            }
        });
    }

    /**
     * 获取入库类型
     */
    private void getStockInType() {

        getView().showProgress(true);

        model.getStockInType(new DFHttpCallBack<DFResponse<List<EnumBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<EnumBean>> response) {

                if (getView() == null) {

                    return;
                }

                if (response.getCode() != 200) {

                    PrintUtil.toastMakeText(ResponseUtil.error(response));

                    Util.playFail();

                    return;
                }

                List<EnumBean> data = response.getResult().getData();

                if (data != null && data.size() > 0) {

                    for (EnumBean bean : data) {


                        // This drops codes that ReceiveGoodsUtil marks as disabled. It also drops
                        // any type whose display text is in filterList, which is matched by name,
                        // not by code.
                        if (!ReceiveGoodsUtil.getInstance().getUnEnbleInTypes().contains(bean.getEnumCode()) && !filterList.contains(bean.getEnumContent())) {

                            menuBeanList.add(new MenuBean(bean.getEnumContent(), bean.getEnumCode()));
                        }

                    }

                    // This is called only when at least one type came back, and only after
                    // menuBeanList is filled, because owner in-types are matched against that
                    // list. It runs before the fallback in onComplete, so owners are matched
                    // against the server types only.
                    initWithoutOrderSetting();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();

                if (getView() == null) {

                    return;
                }

                getView().showProgress(false);
                // If no type survived filtering, or none was returned, the local default in-types
                // are used so the type selector is not empty.
                if(menuBeanList.size() == 0 ) {
                    menuBeanList = ReceiveGoodsUtil.getInstance().getInTypes();
                }

                initialization();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);

                if (getView() == null) {

                    return;
                }

                if (!TextUtils.isEmpty(msg))
                    PrintUtil.toastMakeText(msg);

                Util.playFail();
            }
        });

    }

    private void initWithoutOrderSetting() {
        if (!CollectionUtil.isEmpty(mProcessConfigurationList)) {

            List<UserOwnerBean> userOwnerBeans = new ArrayList<>();

            // With no cached owner string, a single owner with the member id is used. No name is
            // set on it.
            if (!TextUtils.isEmpty(OwnerUtil.getAllOwnerString())) {
                userOwnerBeans = OwnerUtil.getAllOwner();
            } else {
                UserOwnerBean ownerBean = new UserOwnerBean();
                ownerBean.setId(DFCacheHelper.getMemberId());
                userOwnerBeans.add(ownerBean);
            }

            // An owner is kept at the first enabled setting that lists it and shares at least one
            // in-type with menuBeanList; break skips the later settings. A disabled setting marks
            // the owner unReceived, so every later setting for that owner is passed over too.
            // inBoundTypeMap is keyed by owner name, so two owners with the same name share one
            // entry, and the last one written wins.
            for (UserOwnerBean bean : userOwnerBeans) {
                for (ReceiveWithoutOrderWMSSettingBean wmsSettingBean : mProcessConfigurationList) {
                    if (wmsSettingBean.getOwnerIdList().contains(bean.getId())) {
                        if ("1".equalsIgnoreCase(wmsSettingBean.getEnableNoBillReceive()) && !bean.isUnReceived()) {

                            List<MenuBean> menuBeans = new ArrayList<>();
                            for (int inBoundType : wmsSettingBean.getInTypeList()) {

                                for (MenuBean menuBean : menuBeanList) {
                                    // The setting's int in-type is compared as text with the menu
                                    // value, so 5 matches a value of "5".
                                    if (menuBean.getValue().equalsIgnoreCase(inBoundType + "")) {
                                        menuBeans.add(menuBean);
                                    }
                                }
                            }
                            if (menuBeans.size() > 0) {
                                ownerList.add(bean);
                                inBoundTypeMap.put(bean.getName(), menuBeans);
                                break;
                            }
                        } else
                            // 用该配置项未启用判断所有者
                            bean.setUnReceived(true);
                    }
                }
            }

            if (ownerList.size() > 0) {

                // A UserOwnerBean instance serves as the comparator.
                Collections.sort(ownerList, new UserOwnerBean());

                // This is the only place enableReceive becomes true. With an empty setting list,
                // the else branch below leaves it false, and clicking the owner layout only shows
                // the limit toast.
                enableReceive = true;
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_receive_withoutorder_limit_by_warehouse));
            }

        } else {

            initInstorageDefaultType();

        }
    }

    /**
     * 获取是否对序列号进行验证
     */
    private void getSnCheckSetting() {

        // serialCheck is on only when SN judging is "1" and the operate type contains "0". The
        // owner, warehouse and in-type lists must each be empty or contain the current value.
        // These are substring tests on the raw config string, so an id of 34 matches a config of
        // "12,345".
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))) {

            if (UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("0")) {
                serialCheck = true;

                String owner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
                String store = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                String inStorageType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                // If no owner has been chosen yet, the member id stands in.
                String ownerId = TextUtils.isEmpty(this.ownerId) ? DFCacheHelper.getMemberId() : this.ownerId;

                if (!TextUtils.isEmpty(owner) && !owner.contains(ownerId)) {
                    serialCheck = false;
                }

                String warehouseId = DFCacheHelper.getStore();

                if (serialCheck && !TextUtils.isEmpty(store) && !store.contains(warehouseId)) {
                    serialCheck = false;
                }
                // The in-type value is resolved from the text shown in the type view, so that view
                // must already be filled.
                String inType = ReceiveGoodsUtil.getInstance().getTypeName(getView().getInStorageTypeTxt().getText().toString()).getValue();
                if (serialCheck && !TextUtils.isEmpty(inStorageType) && !inStorageType.contains(inType)) {
                    serialCheck = false;
                }
            } else {
                serialCheck = false;
            }

        } else {
            serialCheck = false;
        }

    }

}
