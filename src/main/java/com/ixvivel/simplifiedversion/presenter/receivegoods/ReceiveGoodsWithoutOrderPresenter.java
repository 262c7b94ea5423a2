package com.ixvivel.simplifiedversion.presenter.receivegoods;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivel.simplifiedversion.activity.R;
import com.ixvivel.simplifiedversion.bean.checkgoodsallocation.CheckGoodsBean;
import com.ixvivel.simplifiedversion.model.receivegoods.ReceiveGoodsModel;
import com.ixvivel.simplifiedversion.view.receivegoods.ReceiveGoodsWithoutOrderView;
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

/**
 * Presenter of the screen for receiving goods without an order.
 */
public class ReceiveGoodsWithoutOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {

    private static final String BATCH_FIX_ERROR = "0051310002";
    private static final String GOODS_FIX_ERROR = "0051310003";
    private static final int REQUEST_CODE_BATCH_TYPE = 1;
    private static final int REQUEST_CODE_SN_TYPE = 2;
    private static final int RFID_CODE = 17;
    private List<MenuBean> popInStorageTypeArray = new ArrayList<>();
    private List<SupplierBean> supplierBeanList = new ArrayList<>();
    private List<UserOwnerBean> ownerList = new ArrayList<>();
    private ReceivePrintBean settingBean;
    private UserOwnerBean ownerBean;
    private boolean assistBarcode = false;
    private boolean isExist = false;
    private boolean serialCheck = false;
    private boolean enableReceive = false;
    private final Map<String, List<MenuBean>> inBoundTypeMap = new HashMap<>();
    private List<MenuBean> menuBeanList = new ArrayList<>();
    private String ownerId;
    private final static int TYPE_GOODS = 1;  //商品类型
    private final static int TYPE_BOX = 2;    //箱号
    private DFResponse<ReceiveResultBean> mResponse;
    private PositionBean positionBean;
    private SupplierBean supplierBean;
    private ImageView ivGoodsLocked;
    ReceiveGoodsModel model;
    BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    String positionId;
    private String entryType;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private List<ReceiveWithoutOrderWMSSettingBean> mProcessConfigurationList;
    private boolean rfidRapidIdentification;
    private TextView tvBatchAmount;
    private TextView tvBatchDetail;
    private TextView etCheckedCount, tvSnFlag;
    private List<CheckGoodsBean.DataBean> goodsList;//已有数据的商品
    private HeadPopupWindow popupWindow;

    private final Set<String> skuIdSet = new HashSet<>();//商品集合
    private final List<String> boxNoList = new ArrayList<>();
    private final List<String> boxIdList = new ArrayList<>();
    private List<LogisticDetailBean> logisticList = new ArrayList<>();

    private String lastGetRecommendPositionGoodsSku;
    private boolean lastBarcodeIsSn = false;
    private String mBarcode;
    private boolean isAllGoodsToRfid;
    private boolean zeroWeightOrVolumeReceivable = false;
    private ReceiveGoods mGoods;
    private LogisticDetailBean mLogisticDetailBean;
    private final List<ErpDictionaryBean> inReasonBeanList = new ArrayList<>();//入库原因列表
    private ErpDictionaryBean inReasonBean;//入库原因
    private ReasonListPopupWindow<ErpDictionaryBean> listPopupWindow;
    private AddReasonDialog addReasonDialog;
    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean handInput = false;
    private String unitAssist;
    private boolean showAll;
    private String vedioStartTime;
    /**
     * In-type names hidden from this screen even when the server returns them.
     */
    private final List<String> filterList = new ArrayList<>(Arrays.asList("调拨入库", "期初库存", "组装拆卸入库", "翻新入库",
            "报废入库", "调拨退回", "维修返厂返还", "资产入库", "结算补差", "成本补差", "成本金额调整", "系统补差"));
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    private Set<String> requestIds;
    private String notAllowedReceiveType;
    private PrintTagManager printTagManager;
    private PrintCheckUtil printCheckUtil;


    @Override
    public void init() {
        model = new ReceiveGoodsModel();
        printTagManager = new PrintTagManager(getView().getActivity(), ReceiveGoodsWithoutOrderPresenter.class.getName());
        requestIds = new HashSet<>();
        // This defaults to true before initPdaSettingByWms(), which may turn it off when inbound
        // is forbidden.
        zeroWeightOrVolumeReceivable = true;
        // Restores whether the last scan on this screen was a serial number.
        lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITHOUT_ORDER", false);
        initPdaSettingByWms();
        // This starts the chain of settings, then stock-in types, then initialization(). The list
        // and scan field are wired only at the end of that chain.
        getWmsReceiveByWithoutOrderSetting();
        listPopupWindow = new ReasonListPopupWindow<>(inReasonBeanList);
        listPopupWindow.initPope();
        getDictlist();
        popupWindowListener();
        getView().getReasonSelectView().setOnClickListener(this);
        printCheckUtil = new PrintCheckUtil(getView().getActivity());
        printCheckUtil.receiptBtCheck();
        // Back goes through the exit prompt instead of leaving directly.
        getView().getActivity().getBack().setOnClickListener(v -> {
            exitPromptDialog();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // settingBean still holds the values from the previous resume at this point; it is null on
        // the first resume, so nothing is compared then.
        ReceivePrintBean receivePrintBean = settingBean;
        if (receivePrintBean!=null){
            // The pair of input flags counts as one switch, so the list redraws only when "receipt
            // information and goods remarks" flips as a whole. A unit switch change redraws only
            // when the list already holds goods.
            boolean needNotifyListChange = (receivePrintBean.isInputReceiptInformation() && receivePrintBean.isInputGoodsRemarks()) != (ReceivePrintBeanCache.getPrint("RECEIVE_PRINT").isInputReceiptInformation() && ReceivePrintBeanCache.getPrint("RECEIVE_PRINT").isInputGoodsRemarks());
            needNotifyListChange |= simpleAdapter != null && !CollectionUtil.isEmpty(simpleAdapter.getData()) && receivePrintBean.isUnitSwitch() != ReceivePrintBeanCache.getPrint("RECEIVE_PRINT").isUnitSwitch();
            if (needNotifyListChange) {
                //配置有改动则刷新商品列表
                simpleAdapter.notifyDataSetChanged();
            }
        }
        // The cache is re-read only after the comparison above, because the comparison needs the
        // previous values.
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        if (isBackFromWarehouseClassification) {
            isBackFromWarehouseClassification = false;
            if (mResponse != null) {
                receiveSuccess(mResponse);
            }
            positionId = null;
        }
        // The held response is cleared on every resume, so it is replayed at most once and only
        // right after returning from warehouse classification.
        mResponse = null;

        initReceiptInformationSetting();
        // The button caption follows whether receiving goes to the recommended position.
        if (settingBean.isReceiveByRecommendPosition()) {
            getView().getConfirmBtn().setText(Util.getString(R.string.common_receive_by_recommend_position));
        } else {
            getView().getConfirmBtn().setText(Util.getString(R.string.common_receiving_goods));
        }
    }

    private void initialization() {
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        initAdapter();

        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));

        getView().getList().setAdapter(simpleAdapter);


        // The hint lists the accepted inputs separated by "/": goods, box label and serial number.
        getView().getScanEdit().setHint(Util.getString(R.string.sv_receivegoods_hint) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this); //设置监听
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
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_receive_withoutorder_limit_by_owner));
            }
        });
        setIntypeValue(false);
        getSnCheckSetting();

        initReceiptInformationSetting();

        getView().getEtPostage().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is ignored, so clearing the text below does not trigger a second
                // failure.
                if (TextUtils.isEmpty(s)) return;
                // Text that cannot be parsed becomes -1.0, so it is rejected like a negative
                // amount.
                double money = NumberUtil.parseDouble(s.toString(), -1.0);
                if (money < 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_effective_postage));
                    getView().getEtPostage().setText("");
                }
            }
        });
        //焦点监听
        getView().getEtLogsticNo().setOnFocusChangeListener((v, hasFocus) -> {
            // The camera overlay is set only when focus leaves a non-empty logistics number.
            if (!hasFocus && !TextUtils.isEmpty(EditTextUtil.getString(getView().getEtLogsticNo()))) {
                setCameraOsd(EditTextUtil.getString(getView().getEtLogsticNo()));
            }
        });
        getView().getSearchView().setVisibility(View.VISIBLE);
        getView().getScanTagView().setVisibility(View.GONE);

        getView().getSearchView().setOnClickListener(v -> {
            QueryGoodsFragment fragment = new QueryGoodsFragment();
            fragment.setOnItemClicklistener(fuzzyQueryGoodsBean -> addQueryGoods(fuzzyQueryGoodsBean));
            ((ReceiveGoodsWithoutOrderView) getView()).getActivity().getSupportFragmentManager().
                    beginTransaction().
                    add(R.id.contentContainer, fragment)
                    .addToBackStack("queryGoods")
                    .commit();
        });

    }


    /**
     * 查询配置
     */
    private void getWmsReceiveByWithoutOrderSetting() {
        getView().showProgress(true);
        model.getWmsReceiveByWithoutOrderSetting(DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> response) {
                // The view may already be detached when the reply arrives.
                if (getView() == null) {
                    return;
                }
                if (response.getCode() == 200) {
                    mProcessConfigurationList = response.getResult().getData();
                    getStockInType();
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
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
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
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
                if (response.getCode() == 200) {
                    List<EnumBean> data = response.getResult().getData();
                    if (data != null && data.size() > 0) {
                        for (EnumBean enumBean : data) {
                            // A type is kept only if its code is not disabled and its name is not
                            // in filterList.
                            if (!ReceiveGoodsUtil.getInstance().getUnEnbleInTypes().contains(enumBean.getEnumCode()) &&
                                    !filterList.contains(enumBean.getEnumContent())) {
                                menuBeanList.add(new MenuBean(enumBean.getEnumContent(), enumBean.getEnumCode()));
                            }
                        }
                        // This must run after menuBeanList is filled, because owner in-types are
                        // resolved against it. With empty data it is not called at all.
                        initWithoutOrderSetting(); //请求出入库类型之后比对
                    }

                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);

                // If no usable type was collected, the built-in in-types are used so the screen
                // still has choices.
                if (menuBeanList.size() == 0) {
                    menuBeanList = ReceiveGoodsUtil.getInstance().getInTypes(); //如果接口没有数据就用自带的
                }
                // Screen setup runs here on every completion, including after errors. This request
                // is only made when the settings call returned 200.
                initialization();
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

    private void initWithoutOrderSetting() {
        if (!CollectionUtil.isEmpty(mProcessConfigurationList)) {
            List<UserOwnerBean> owners = new ArrayList<>();
            // With no owner string cached, a single placeholder owner carrying the member id
            // stands in for all owners.
            if (!TextUtils.isEmpty(OwnerUtil.getAllOwnerString())) {
                owners = OwnerUtil.getAllOwner();
            } else {
                UserOwnerBean defaultOwner = new UserOwnerBean();
                defaultOwner.setId(DFCacheHelper.getMemberId());
                owners.add(defaultOwner);
            }
            for (UserOwnerBean owner : owners) {
                for (ReceiveWithoutOrderWMSSettingBean processConfiguration : mProcessConfigurationList) {
                    // For each owner, the first configuration that lists it, enables no-bill
                    // receiving and yields at least one in-type wins, and the loop breaks. If a
                    // listing configuration has receiving disabled, the owner is marked
                    // unreceived, and every later configuration for that owner is then skipped by
                    // the check below.
                    if (processConfiguration.getOwnerIdList().contains(owner.getId())) {
                        if ("1".equalsIgnoreCase(processConfiguration.getEnableNoBillReceive()) && !owner.isUnReceived()) {
                            final List<MenuBean> inTypes = new ArrayList<>();
                            for (int inType : processConfiguration.getInTypeList()) {
                                for (MenuBean menuBean : menuBeanList) {
                                    // Configured in-types are ints and menu values are strings.
                                    // For example, inTypeList [1, 5] against menu values "1" and
                                    // "3" keeps only the "1" entry.
                                    if (menuBean.getValue().equalsIgnoreCase(inType + "")) {
                                        inTypes.add(menuBean);
                                    }
                                }
                            }
                            if (inTypes.size() > 0) {
                                ownerList.add(owner);
                                // Types are keyed by owner name, so two owners with the same name
                                // share the last entry written.
                                inBoundTypeMap.put(owner.getName(), inTypes);
                                break;
                            }
                        } else {
                            owner.setUnReceived(true);
                        }
                    }
                }
            }
            //货主不为空，则允许收货
            if (ownerList.size() > 0) {
                Collections.sort(ownerList, new UserOwnerBean());
                // This is the only place receiving is enabled; the owner picker refuses to open
                // while it stays false.
                enableReceive = true;
            } else {//所有货主均不允许收货
                ToastUtil.toastFail(Util.getString(R.string.common_receive_withoutorder_limit_by_warehouse));
            }
        } else {
            //没有流程配置，使用默认入库类型
            initInstorageDefaultType();
        }
    }

    private boolean isBackFromWarehouseClassification;

    //<editor-fold desc="配置接口逻辑">

    private void initPdaSettingByWms() {
        // When inbound is forbidden, zero weight or volume goods are not receivable, and the
        // forbidding condition is kept.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))) {
            zeroWeightOrVolumeReceivable = false;
            notAllowedReceiveType = UserCache.getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);
        }
        rfidRapidIdentification = "1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_ENABLE_RFID_SN_FAST_IDENTIFY));
    }

    /**
     * 获取序列号检测功能开关
     */
    private void getSnCheckSetting() {

        // Serial checking is on only when the judge flag is "1" and the operate types include "0"
        // (in-storage). Then each non-empty owner, warehouse or in-type restriction must contain
        // the current value. An empty restriction does not limit anything.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))) {
            //操作类型为0，入库
            if (UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("0")) {
                serialCheck = true;
                String ownerStr = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
                String store = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                String inTypeStr = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                // With no owner chosen, the member id is matched instead.
                String judgeOwnerId = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
                if (!TextUtils.isEmpty(ownerStr) && !ownerStr.contains(judgeOwnerId)) {
                    serialCheck = false;
                }
                String store1 = DFCacheHelper.getStore();
                if (serialCheck && !TextUtils.isEmpty(store) && !store.contains(store1)) {
                    serialCheck = false;
                }
                // The in-type is looked up from the displayed type name, so setIntypeValue() must
                // have filled that text first.
                MenuBean mInType = ReceiveGoodsUtil.getInstance().getTypeName(getView().getInStorageTypeTxt().getText().toString());
                String inType = mInType.getValue();
                if (serialCheck && !TextUtils.isEmpty(inTypeStr) && !inTypeStr.contains(inType)) {
                    serialCheck = false;
                }
            } else {
                serialCheck = false;
            }
        }else{
            serialCheck=false;
        }
    }


    //</editor-fold>

}
