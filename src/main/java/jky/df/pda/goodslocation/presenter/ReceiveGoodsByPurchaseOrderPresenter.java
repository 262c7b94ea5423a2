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
import df.jky.pda.common.dialog.GoodsUpdateBarcodeDetailsDialog;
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

@SuppressWarnings("unchecked")
public class ReceiveGoodsByPurchaseOrderPresenter extends BasePresenter<ReceiveGoodsWithoutOrderView> implements ScanEditText.OnScanListener {

    private static final int SNTYPE = 2;
    public static final int TYPE_GOODS = 1;
    public static final int TYPE_BOX = 2;

    private ImageView ivGoodsLocked;
    private TextView tvSnFlag;
    private TextView tvBatchAmount;
    private TextView etCheckedCount;
    private TextView tvBatchDetail;
    private List<ReceiveWithoutOrderWMSSettingBean> mProcessConfigurationList;
    private boolean enableReceive;

    private final int SCAN_TYPE_POSITION = 1;//扫描储位条码
    private final int SCAN_TYPE_GOODS = 2;//扫描商品条码
    /**
     * Scanning starts in location mode.
     */
    private int scanType = SCAN_TYPE_POSITION;
    private HeadPopupWindow popupWindow;
    private ReceiveGoods mGoods;
    private BaseQuickAdapter<ReceiveGoods, BaseViewHolder> simpleAdapter;
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    private UserOwnerBean ownerBean;
    private List<MenuBean> popInStorageTypeArray = new ArrayList<>();
    private List<SupplierBean> supplierBeanList = new ArrayList<>();
    private Map<String, List<MenuBean>> inBoundTypeMap;
    private List<UserOwnerBean> ownerList = new ArrayList<>();
    private List<CheckGoodsBean.DataBean> goodsList;
    private String ownerId;
    private SupplierBean supplierBean;
    private ReceiveGoodsModel model;
    private boolean serialCheck = false;
    private List<LogisticDetailBean> logisticList;
    private Set<String> logsticSet;
    private LogisticDetailBean mLogisticDetailBean;
    private boolean assistBarcode = false;
    private boolean isExist = false;//判断此物流商是否存在
    private List<String> boxNoList;//已收的箱码集合
    private List<String> boxIdList;//已收的箱子的ID集合
    private ReceivePrintBean settingBean;
    private ErpDictionaryBean inReasonBean;
    private Set<String> skuidSet;
    private Set<String> requestIds;
    private PositionBean positionBean;
    private String lastGetRecommendPositionGoodsSku;
    private boolean showAll;
    private String vedioStartTime;


    private boolean hasCheckPosition = false;  //是否已校验储位

    private List<MenuBean> menuBeanList = new ArrayList<>();//拿到服务器返回的 所有的入库类型
    private String unitAssist;//辅助单位
    private boolean lastBarcodeIsSn = false;//判断上一次扫的是否是辅助条码
    private String entryType;
    private PrintTagManager printTagManager;
    private boolean allowSelectStorageUnit = false;//是否允许辅助单位收货
    private String goodsStorageUnitDiffError;//收货商品的SKU的辅助单位和WMS单位不相等的提示语
    private PrintCheckUtil printCheckUtil;//小票打印机连接上判断;
    private final List<ErpDictionaryBean> inReasonBeanList = new ArrayList<>();
    private ReasonListPopupWindow<ErpDictionaryBean> listPopupWindow;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AddReasonDialog addReasonDialog;
    private String mBarcode;
    private ReceiveGoods.BatchInfoBean mBatchItem;
    private DFResponse<ReceiveResultBean> mResponse;
    private boolean isBackFromWarehouseClassification;
    private boolean handInput = false;
    private String positionId;//储位id
    private boolean zeroWeightOrVolumeReceivable;//是否允许整收重量为0体积为0的商品
    private String notAllowedReceiveType;//不允许整收的条件
    /**
     * In-type display names that are never offered for selection on this page.
     */
    private final List<String> filterList = new ArrayList<>(Arrays.asList("调拨入库", "期初库存", "组装拆卸入库", "翻新入库", "报废入库", "调拨退回", "维修返厂返还", "资产入库", "结算补差", "成本补差", "成本金额调整", "系统补差"));

    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    private GoodsUpdateBarcodeDetailsDialog updateBarcodeDetailsDialog;

    @Override
    public void init() {

        model = new ReceiveGoodsModel();
        printTagManager = new PrintTagManager(getView().getActivity(), ReceiveGoodsByPurchaseOrderPresenter.class.getName());

        logsticSet = new HashSet<>();
        boxNoList = new ArrayList<>();
        boxIdList = new ArrayList<>();
        skuidSet = new HashSet<>();
        requestIds = new HashSet<>();
        inBoundTypeMap = new HashMap<>(16);
        // Receiving goods with zero weight or volume is allowed unless initPdaSettingByWms finds
        // the forbid flag set to "1".
        zeroWeightOrVolumeReceivable = true;
        // Restores whether the last scanned barcode was an assist barcode, with false when nothing
        // is cached.
        lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITHOUT_ORDER", false);
        initPdaSettingByWms();
        enableReceive = true;
        initialization();
        printCheckUtil = new PrintCheckUtil(getView().getActivity());
        printCheckUtil.receiptBtCheck();
        listPopupWindow = new ReasonListPopupWindow<>(inReasonBeanList);
        listPopupWindow.initPope();
        popupWindowListener();
        getDictlist();
        getView().getReasonSelectView().setOnClickListener(this);
        getView().getActivity().getBack().setOnClickListener(view -> exitPromptDialog());
        // Marks that purchase-order receiving has started. The flag is read elsewhere through
        // BooleanCache.
        BooleanCache.putBoolean("STARTING_RECEIVE_BY_PURCHASE", true);
        updateBarcodeDetailsDialog = new GoodsUpdateBarcodeDetailsDialog<>(getView().getActivity());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Compare the unit switch held from the last resume with the freshly cached one before it
        // is overwritten below, so rows already on screen are redrawn only when the switch
        // changed. On the first resume settingBean is still null and nothing is redrawn.
        if (settingBean != null && simpleAdapter.getData().size() > 0 && settingBean.isUnitSwitch()
                != ReceivePrintBeanCache.getPrint("RECEIVE_PRINT").isUnitSwitch()) {
            simpleAdapter.notifyDataSetChanged();
        }
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        // A receive result saved before leaving for warehouse classification is replayed once on
        // return. The flag is cleared first so a later resume does not replay it again.
        if (isBackFromWarehouseClassification) {
            isBackFromWarehouseClassification = false;
            if (mResponse != null) {
                receiveSuccess(mResponse);
            }
        }
        // Always dropped here, so a saved result can never outlive the resume that follows it.
        mResponse = null;
        initReceiptInformationSetting();//接收内容
        //并且收货按钮文字修改为收货
        if (settingBean.isReceiveByRecommendPosition()) {
            getView().getConfirmBtn().setText(Util.getString(R.string.common_receive_by_recommend_position));
        } else {
            getView().getConfirmBtn().setText(Util.getString(R.string.common_receiving_goods));
        }
    }

    private void initialization() {
        initAdapter();
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        getView().getList().setAdapter(simpleAdapter);
        //默认扫描储位条码
        getView().getScanEdit().setHint(Util.getString(R.string.location_scan_hw_or_goods_box_barcode) + BoxUtil.getBoxStr() + "/" + Util.getString(R.string.util_serial_no));
        getView().getScanEdit().requestFocus();
        //扫描设置监听器
        getView().getScanEdit().setOnScanListener(this);
        //设置监听器
        getView().getConfirmBtn().setOnClickListener(this);
        getView().getPositionLi().setOnClickListener(this);
        getView().getSupplierLi().setOnClickListener(this);
        getView().getInitializePositionImg().setOnClickListener(this);
        getView().getIvShow().setOnClickListener(this);
        getView().getIvHide().setOnClickListener(this);
        getView().getLlLogisticsCompany().setOnClickListener(this);
        ownerLayout();

        simpleAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // Only the goods image opens the viewer. Its URL is read from the view tag set when
            // the row was bound.
            if (view.getId() == R.id.iv_goods_image)
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
        });

        // Must stay before getSnCheckSetting, which reads the in-type text set here.
        setIntypeValue(false);//设置入库类型,刚进入页面默认选中

        getSnCheckSetting();

        getView().getEtPostage().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //此处尽量不要抛异常中断UI线程
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // Text that does not parse falls back to -1, so it is rejected the same way a
                // negative fare is.
                double fare = NumberUtil.parseDouble(s.toString(), -1);
                if (fare < 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_effective_postage));
                    // Clearing the field fires this watcher again with empty text, which returns
                    // at the empty check, so it does not loop.
                    getView().getEtPostage().setText("");
                    return;
                }
            }
        });

        getView().getEtLogsticNo().setOnFocusChangeListener((v, hasFocus) -> {
            // The logistics number is pushed to the camera overlay only when the field loses focus
            // and holds text, not on every keystroke.
            if (!hasFocus) {
                //确保对焦变化时才调用
                if (TextUtils.isEmpty(EditTextUtil.getString(getView().getEtLogsticNo()))) {
                    return;
                }
                setCameraOsd(EditTextUtil.getString(getView().getEtLogsticNo()));
            }
        });
        getView().getSearchView().setVisibility(View.VISIBLE);
        getView().getScanTagView().setVisibility(View.GONE);
        getView().getSearchView().setOnClickListener(v -> {
            QueryGoodsFragment queryGoodsFragment = new QueryGoodsFragment();
            queryGoodsFragment.setOnItemClicklistener(this::addQueryGoods);
            // Added with a back-stack entry so Back closes the query page and returns here.
            getView().getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.contentContainer, queryGoodsFragment).addToBackStack("queryGoods").commit();
        });
    }

    //获取无任务单收货参数配置
    private void getWmsReceiveByWithoutOrderSetting() {
        getView().showProgress(true);
        model.getWmsReceiveByWithoutOrderSetting(DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> response) {
                // The request is asynchronous and the page may be gone when it answers, so every
                // callback checks the view first.
                if (null == getView()) {
                    return;
                }
                // Any code other than 200 counts as failure. The settings are not stored and the
                // in-type request is not made.
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }

                mProcessConfigurationList = response.getResult().getData();
                // In-types are loaded only after the settings arrive, because
                // initWithoutOrderSetting needs both.
                getStockInType();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (null == getView()) {
                    return;
                }
                getView().showProgress(false);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (null == getView()) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    //收货配置里类型
    private void getStockInType() {
        getView().showProgress(true);
        model.getStockInType(new DFHttpCallBack<DFResponse<List<EnumBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<EnumBean>> response) {
                if (null == getView()) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }

                List<EnumBean> data = response.getResult().getData();
                if (null != data && data.size() > 0) {
                    for (EnumBean tenantTypeCfgs : data) {
                        // An in-type is offered only if its code is not in the disabled set and
                        // its display name is not in filterList.
                        if (!ReceiveGoodsUtil.getInstance().getUnEnbleInTypes().contains(tenantTypeCfgs.getEnumCode()) && !filterList.contains(tenantTypeCfgs.getEnumContent())) {
                            menuBeanList.add(new MenuBean(tenantTypeCfgs.getEnumContent(), tenantTypeCfgs.getEnumCode()));
                        }
                    }
                    initWithoutOrderSetting();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (null == getView()) {
                    return;
                }
                getView().showProgress(false);
                //如果入库类型接口为空 读取之前入库类型
                if (menuBeanList.size() == 0) {
                    menuBeanList = ReceiveGoodsUtil.getInstance().getInTypes();//拿到服务器返回的 所有的入库类型
                }
                ///继续走下面的业务代码
                initialization();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (null == getView()) {
                    return;
                }
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }
        });
    }

    //初始化无任务单设置信息
    private void initWithoutOrderSetting() {
        // An empty or missing settings list means no per-owner limit, so every owner gets the
        // default in-type list.
        if (!CollectionUtil.isEmpty(mProcessConfigurationList)) {
            List<UserOwnerBean> ownerList1 = new ArrayList<>();
            //拿到当前登录人的所有货主
            if (!TextUtils.isEmpty(OwnerUtil.getAllOwnerString())) {
                ownerList1 = OwnerUtil.getAllOwner();
            } else {
                UserOwnerBean userOwnerBean = new UserOwnerBean();
                userOwnerBean.setId(DFCacheHelper.getMemberId());
                ownerList1.add(userOwnerBean);
            }

            // An owner is kept only if some setting that lists it allows no-bill receiving and
            // yields at least one known in-type. Any setting that disables it marks the owner
            // unReceived, and every later setting for that owner is then skipped as well.
            for (UserOwnerBean ownerBean : ownerList1) {
                for (ReceiveWithoutOrderWMSSettingBean bean : mProcessConfigurationList) {
                    if (bean.getOwnerIdList().contains(ownerBean.getId())) {
                        //如果当前货主设置无任务单收货开1，则可以添加
                        if (!"1".equalsIgnoreCase(bean.getEnableNoBillReceive()) || ownerBean.isUnReceived()) {
                            ownerBean.setUnReceived(true);
                            continue;
                        }

                        //过滤入库类型
                        List<MenuBean> mlist = new ArrayList<>();
                        // In-type codes are ints in the setting and strings in the menu, so they
                        // are matched on their text form. For example, 1 matches a menu value of
                        // "1".
                        for (int intype : bean.getInTypeList()) {
                            for (MenuBean menuBean : menuBeanList) {
                                if (menuBean.getValue().equalsIgnoreCase(intype + "")) {
                                    mlist.add(menuBean);
                                }
                            }
                        }
                        // Only the first matching setting that gives a non-empty list is used for
                        // the owner. The break stops it from being added to ownerList twice, and
                        // the owner's name is the key later used to look up its in-types.
                        if (mlist.size() > 0) {
                            ownerList.add(ownerBean);
                            inBoundTypeMap.put(ownerBean.getName(), mlist);
                            break;
                        }

                    }
                }
            }

            if (ownerList.size() > 0) {
                Collections.sort(ownerList, new UserOwnerBean());
                enableReceive = true;
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_receive_withoutorder_limit_by_warehouse));
            }
        } else {
            initInstorageDefaultType();
        }
    }

    private void initPdaSettingByWms() {
        // Only the value "1" turns the limit on. Any other value, including a missing one, keeps
        // zero-weight and zero-volume goods receivable.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))) {// 是否限制商品信息中重量或体积为0的商品不能整收
            zeroWeightOrVolumeReceivable = false;
            notAllowedReceiveType = UserCache.getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);
        }
    }


    private void getSnCheckSetting() {
        // 判断是否开启序列号
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))) {
            // Serial checking stays on only if the operate-type value contains "0" and each of the
            // owner, warehouse and in-type limits is empty or contains the current value. These
            // are plain substring checks on the configured strings.
            if (UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("0")) {
                serialCheck = true;
                String ownerId = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
                String store = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                String intypeId = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                // With no owner chosen yet, the logged-in member id stands in as the owner.
                String currentOwnerId = TextUtils.isEmpty(this.ownerId) ? DFCacheHelper.getMemberId() : this.ownerId;
                if (!TextUtils.isEmpty(ownerId) && !ownerId.contains(currentOwnerId)) {
                    serialCheck = false;
                }
                String warehouseId = DFCacheHelper.getStore();
                if (serialCheck && !TextUtils.isEmpty(store) && !store.contains(warehouseId)) {
                    serialCheck = false;
                }
                // This reads the in-type text view, so the result depends on which in-type is
                // already shown when this runs.
                String typeId = ReceiveGoodsUtil.getInstance().getTypeName(getView().getInStorageTypeTxt().getText().toString()).getValue();
                if (serialCheck && !TextUtils.isEmpty(intypeId) && !intypeId.contains(typeId)) {
                    serialCheck = false;
                }
            } else {
                serialCheck = false;
            }
        } else {
            serialCheck = false;
        }
    }

    //初始化默认入库类型
    private void initInstorageDefaultType() {
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_ENABLE_RECEIVE_WITHOUTORDER))) {
            // 是否允许选择指定无任务单收货类型
            String defaultInTypes = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_LIMIT_RECEIVE_WITHOUTORDER_BY_TYPE);
            if (!TextUtils.isEmpty(defaultInTypes)) {
                String[] split = defaultInTypes.split(",");
                for (String s : split) {
                    for (MenuBean menuBean : menuBeanList) {
                        if (s.equalsIgnoreCase(menuBean.getValue())) {
                            popInStorageTypeArray.add(menuBean);
                        }
                    }
                }

                // Configured type codes that match none of the known in-types are dropped. If none
                // match, all in-types are offered instead of an empty list.
                if (popInStorageTypeArray.size() > 0) {
                    enableReceive = true;
                } else {
                    popInStorageTypeArray.addAll(menuBeanList);
                }
            } else {//未设置,根据服务器接收
                enableReceive = true;
                //默认收货
                popInStorageTypeArray.addAll(menuBeanList);
            }
        } else {
            popInStorageTypeArray.addAll(menuBeanList);
        }
        //拿到当前登录人的所有货主
        ownerList = OwnerUtil.getAllOwner();
        // Every owner is given the same list instance, so a change to popInStorageTypeArray shows
        // up for all owners.
        for (UserOwnerBean item : ownerList) {
            inBoundTypeMap.put(item.getName(), popInStorageTypeArray);
        }

        //设置采购入库为默认入库类型
        MenuBean menuBean = ReceiveGoodsUtil.getInstance().getTypeName(Util.getString(R.string.common_purchase_goods_in));
        // The purchase in-type is always the default entry type. Its name is only shown when
        // receiving is enabled, otherwise the field is left blank.
        entryType = menuBean.getValue();
        if (enableReceive) {
            getView().getInStorageTypeTxt().setText(menuBean.getName());
        } else {
            getView().getInStorageTypeTxt().setText("");
        }
    }

}
