/*
 * Drives the order-based receiving screen. init reads the order and its lines from the Intent and
 * loads the warehouse receive settings; only after that request succeeds is the line list built.
 * Counts change through count dialogs, the add-batch page and the serial page. Page results come
 * back through onActivityResult, resetBatch and startAssistBarcodeConvert, which write pickedCount
 * and batch amounts. These steps are asynchronous, so the current line, batch and barcode live in
 * shared fields (mGoods, mBatchItem, mBarcode, mPosition) that must still point at the same line
 * when a callback arrives. Confirm chains verifyCommitData, checkPositionStock, getCommitGoods,
 * processVolumeWeight and commitData, and success or back returns the lines through setResult.
 */
package jky.df.pda.goodslocation.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.ReceiveWithoutOrderWMSSettingBean;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.RecommendReqBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.dialog.EditTextDialog;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBean;
import df.jky.pda.common.receivegoodssetting.bean.ReceivePrintBeanCache;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ReceiveGoodsUtil;
import df.jky.pda.common.util.ShowGoodsPositionAndStockUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToHikAppUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.bean.LogisticDetailBean;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.EditTextUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.ReceiveGoodsActivity;
import jky.df.pda.goodslocation.bean.CheckPositionMixReqBean;
import jky.df.pda.goodslocation.model.ReceiveGoodsModel;
import jky.df.pda.goodslocation.view.ReceiveGoodsView;

public class ReceivedGoodsDetailPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener {
    /**
     * Every line of the order, replaced in init by the JSON list from the Intent. Scan filtering
     * shows a subset in the list, but totals, commit and the result handed back are always built
     * from this full list.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * Reusable buffer for scan results. It is final and cleared in place because the adapter keeps
     * a reference to it after setNewData.
     */
    private final List<StockInOrderBean.StockInDetailViewsBean> searchingGoodsList = new ArrayList<>();
    /**
     * Position entry dialog built in initEdtDialog at the end of init. The swipe "update position"
     * action sets mGoods and then shows it, so a submitted position applies to that line.
     */
    private EditTextDialog editTextDialog;
    /**
     * Adapter of the outer line list. It stays null until the settings request succeeds and
     * setOrderData calls initAdapter, which is why scan, confirm and refresh paths check it for
     * null.
     */
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /**
     * Batch adapter, rebuilt every time a line row is bound and attached to that row's
     * RecyclerView at once. The field therefore only holds the adapter of the most recently bound
     * row.
     */
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    /**
     * Count view of the most recently bound row, overwritten on every bind. Click handlers capture
     * their own row through the lambda, not through this field.
     */
    private TextView etCheckedCount;
    //是否只能通过扫描条码增加收货数量
    private boolean pickCountAddByScan;
    //收货数量：已收数量
    private double amount;
    //当前操作的商品
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    /**
     * Logistics company picked from the popup. Its id goes into the commit payload, and resetAll
     * clears it.
     */
    private LogisticDetailBean mLogisticDetailBean;
    //当前操作的商品在页面的位置
    private int mPosition;
    /**
     * Order header from the Intent parcel. It supplies warehouse, owner, in-type and order ids to
     * every request and to the commit payload, so init must set it before any request starts.
     */
    private StockInOrderBean orderBean;
    //界面条码
    private String mBarcode;
    /**
     * Scratch list of one line's upper-cased assist barcodes. It is rebuilt for each line checked
     * in dealGoodNo and noAnotherUnFinishGoods.
     */
    private List<String> barcodes;
    /**
     * Result of the last position check from the dialog. getCommitGoods reads it to word the
     * storage-unit warning, and resetAll sets it back to null.
     */
    private PositionBean positionBean;
    /**
     * Cleared while an over-count confirm dialog is open, so onScan ignores scans until the dialog
     * is answered either way.
     */
    private boolean scanAble = true;
    /**
     * Owner id passed by the caller. Null means the order belongs to the logged-in member: commit
     * then sends isSameMember 1, and the member id is used wherever an owner is needed.
     */
    private String ownerId;
    //是否有效批次
    private boolean isContainBatch;
    /**
     * Passed to resetBatch to mark a return from the add-batch page rather than from the serial
     * page.
     */
    private static final int BATCH_TYPE = 1;
    // 序列号
    private static final int SN_TYPE = 2;
    /**
     * The line flags are strings, so "1" is compared with getIsSerial and getIsBatch instead of a
     * boolean.
     */
    private static final String IS_SERIAL = "1";
    private static final String IS_BATCH = "1";
    //未收完商品标识
    private boolean notCompletely;
    //唯一码
    private boolean serialCheck = false;
    //隐藏基本单位信息
    private boolean hideReceivableCount = false;
    //是否已校验库位库存
    private boolean hasCheckPosition = false;
    /**
     * Lock icon of the most recently bound batch row; each click handler uses its own captured
     * row.
     */
    private ImageView ivGoodsLocked;
    /**
     * percentVal and fixedVal feed Util.verifyCountIsMore and the over-receive limit passed to the
     * serial page. When both are empty that limit stays -1.
     */
    private String percentVal;
    private String fixedVal;
    /**
     * Selects which over-count branch applies: when false, any count above the remaining quantity
     * is refused; when true, the percent and fixed allowance decides.
     */
    private boolean moreCountVerify = false;
    /**
     * Batch whose amount or serials are being edited. goodsIsBatchAndSn needs it non-null, and
     * resetBatch sets it to null for serial goods without batches, so it must be set before the
     * serial page opens for a batch.
     */
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * tvBatchAmount, tvBatchDetail and tvSnFlag point at the views of the most recently bound
     * batch row only.
     */
    private TextView tvBatchAmount;
    private TextView tvBatchDetail;
    private TextView tvSnFlag;
    /**
     * Batch presets handed to the add-batch page, looked up by skuId concatenated with the line's
     * certified flag.
     */
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    private ReceiveGoodsModel model;
    /**
     * Cached receive settings under the key RECEIVE_PRINT. They control unit switching, printing,
     * camera use, receipt information fields and receiving by recommended position.
     */
    private ReceivePrintBean settingBean;
    private PrintTagManager printTagManager;
    /**
     * When false, the commit is blocked if GoodsVolumeWeightUtil reports zero-weight or
     * zero-volume goods of the kind named by notAllowedReceiveType.
     */
    private boolean zeroWeightOrVolumeReceivable;
    private String notAllowedReceiveType;
    private PrintCheckUtil printCheckUtil;
    //录像开始时间
    private String vedioStartTime;
    //底部收货入库按钮下的库位框是否可以选择库存单位
    private boolean allowSelectStorageUnit = false;
    /**
     * Storage-unit change warning built by getCommitGoods. verifyCommitData shows it as a confirm
     * before the volume and weight step.
     */
    private String goodsStorageUnitDiffError;
    //合并收货
    private boolean consolidateReceiptGoods;
    //删除及未收完的商品列表
    private final List<StockInOrderBean.StockInDetailViewsBean> delGoodsList = new ArrayList<>();
    private int listIndex = 0;
    //是否扫描条码是否才能够输入收货数量
    private boolean firstScanBarcode = false;
    /**
     * Logistics companies, fetched the first time the company field is tapped and reused
     * afterwards.
     */
    private List<LogisticDetailBean> logisticList;

    /**
     * Request codes that onActivityResult uses to tell an add-batch result from a serial-page
     * result.
     */
    private static final int REQUEST_CODE_ADD_BATCH = 1;
    private static final int REQUEST_CODE_ADD_SERIAL = 2;

    /**
     * Sku of the last line that asked for a recommended position. Repeat requests for the same sku
     * are delayed 1.5 s and replace any pending one, so rapid scans send a single request.
     */
    private String lastGetRecommendPositionGoodsSku;
    /**
     * Main-looper handler for the delayed recommendation requests. onDestroy clears it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * MD5 keys of commit payloads still in flight, so a second tap with an identical payload sends
     * nothing.
     */
    private Set<String> requestIds;

    /**
     * Field visibility configuration, read once when the presenter is created and applied to every
     * bound row.
     */
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();

    /**
     * Setup order matters. Helpers are created and listeners wired first. The Intent must carry
     * the order and a non-empty line list, otherwise the activity finishes. initPdaSettingByWms
     * needs orderBean and runs before the settings request. The line list appears only after that
     * request's success callback.
     */
    @Override
    public void init() {
        model = new ReceiveGoodsModel();
        settingBean = ReceivePrintBeanCache.getPrint("RECEIVE_PRINT");
        printTagManager = new PrintTagManager(getView().getActivity(), ReceivedGoodsDetailPresenter.class.getName());

        printCheckUtil = new PrintCheckUtil(getView().getActivity());
        printCheckUtil.receiptBtCheck();
        zeroWeightOrVolumeReceivable = true;
        // Holds at most the batch presets handed to the add-batch page; starts empty.
        gspBatchMap = new HashMap<>(16);
        requestIds = new HashSet<>();
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this);
        getView().getConfirmBtn().setOnClickListener(this);
        // The toolbar back button takes the same path as the hardware back key, so the caller
        // always receives the edited line list.
        getView().getActivity().getBack().setOnClickListener(v -> exitDealData());

        Bundle bundle = getView().getActivity().getIntent().getExtras();
        if (bundle == null) {
            ToastUtil.toastFail(Util.getString(R.string.common_abnormal_data));
            getView().getActivity().finish();
            return;
        }
        orderBean = bundle.getParcelable("InStorageOrder");
        ownerId = bundle.getString("ownerId", null);
        notCompletely = bundle.getBoolean("notCompletely");
        consolidateReceiptGoods = bundle.getBoolean("ConsolidateReceiptGoods");
        String goodsListJson = bundle.getString("receivedGoodsList", "");
        if (TextUtils.isEmpty(goodsListJson)) {
            ToastUtil.toastFail(Util.getString(R.string.common_abnormal_data));
            getView().getActivity().finish();
            return;
        }
        // Reference to the parsed lines; the adapter and all edits work on this list.
        initOrderGoods = GsonUtil.jsonToList(goodsListJson, StockInOrderBean.StockInDetailViewsBean.class);
        initPdaSettingByWms();
        getDataBySource();
        // When counts may only grow by scanning, the button that fills every line with its
        // remaining count is hidden.
        getView().getBatchSetCount().setVisibility(pickCountAddByScan ? View.GONE : View.VISIBLE);
        getView().getIvShow().setOnClickListener(this);
        getView().getIvHide().setOnClickListener(this);
        getView().getLlLogisticsCompany().setOnClickListener(this);
        // Postage input check: empty text is allowed, and anything that parses to a negative
        // number, or fails to parse (default -1), is rejected and cleared. For example "-3" or
        // "abc" clears the field, while "12.5" stays.
        getView().getEtPostage().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                double val = NumberUtil.parseDouble(s.toString(), -1);
                if (val < 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(getString(R.string.common_effective_postage));
                    getView().getEtPostage().setText("");
                }
            }
        });
        // When the logistics number field loses focus, its text is sent to the camera overlay.
        getView().getEtLogsticNo().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (!TextUtils.isEmpty(EditTextUtil.getString(getView().getEtLogsticNo()))) {
                    setCameraOsd(EditTextUtil.getString(getView().getEtLogsticNo()));
                }
            }
        });
        // Clearing the scan box restores the full line list after a scan had filtered it.
        getView().getScanEdit().addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s) && simpleAdapter != null) {
                    simpleAdapter.setNewData(initOrderGoods);
                }
            }
        });
        getView().getConfirmBtn().setVisibility(View.VISIBLE);
        initEdtDialog();
    }

    /**
     * 根据无单收货WMS设置初始化
     */
    private void getWmsReceiveByWithoutOrderSetting() {
        // A global forbid-inbound flag first disables zero weight or volume receiving with the
        // global condition. Then the per-warehouse rules are requested, and the first rule
        // matching both the order owner and the in-type overrides that choice. The list is built
        // only in the success callback after a 200 response.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_IS_FORBID_INBOUND))) {
            zeroWeightOrVolumeReceivable = false;
            notAllowedReceiveType = UserCache
                    .getCfgValue(UserConfigKeys.KEY_FORBID_INBOUND_CONDITION);
        }
        getView().showProgress(true);
        model.getWmsReceiveByWithoutOrderSetting(orderBean.getInWarehouseId(),
                new DFHttpCallBack<DFResponse<List<ReceiveWithoutOrderWMSSettingBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<ReceiveWithoutOrderWMSSettingBean>> response) {
                        if (getView() == null) {
                            return;
                        }
                        if (response.getCode() != 200) {
                            PrintUtil.toastMakeText(ResponseUtil.error(response));
                            Util.playFail();
                            return;
                        }

                        List<ReceiveWithoutOrderWMSSettingBean> wmsSettingBeanList = response.getResult().getData();
                        // An empty or missing rule list leaves the global setting in force.
                        if (wmsSettingBeanList != null && wmsSettingBeanList.size() > 0) {
                            ReceiveWithoutOrderWMSSettingBean tempWMSSettingBean = null;
                            // Orders without an owner are matched with the logged-in member id.
                            String orderOwnerId = TextUtils.isEmpty(orderBean.getOwnerId()) ?
                                    DFCacheHelper.getMemberId() : orderBean.getOwnerId();
                            for (ReceiveWithoutOrderWMSSettingBean wmsSettingBean : wmsSettingBeanList) {
                                if (!CollectionUtil.isEmpty(wmsSettingBean.getOwnerIdList())
                                        && wmsSettingBean.getOwnerIdList().contains(orderOwnerId)) {
                                    // A rule whose owner list matches but whose in-type list lacks
                                    // the order's in-type (parsed to int, 0 if invalid) is
                                    // skipped, and the search continues. For in-type "3" a rule
                                    // lists 3 or is passed over.
                                    if (CollectionUtil.isEmpty(wmsSettingBean.getInTypeList())
                                            || !wmsSettingBean.getInTypeList()
                                            .contains(NumberUtil.parseInt(orderBean.getInType(), 0))) {
                                        continue;
                                    }
                                    tempWMSSettingBean = wmsSettingBean;
                                    break;
                                }
                            }

                            // Without a matching rule the flags set from the global config stay as
                            // they are.
                            if (tempWMSSettingBean != null) {
                                //是否启用禁用入库功能
                                if (tempWMSSettingBean.getEnableEstimateWeightVolume() == 1) {
                                    zeroWeightOrVolumeReceivable = false;
                                    //禁用入库条件
                                    notAllowedReceiveType = tempWMSSettingBean.getEstimateWeightVolume();
                                } else {
                                    zeroWeightOrVolumeReceivable = true;
                                }
                            }
                        }

                        // The response context id marks the start time of the recording sent with
                        // camera info.
                        vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                        // Builds the header and the line list, so the screen stays empty if this
                        // request fails.
                        setOrderData();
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
                });
    }

    /**
     * Single entry point for loading settings and then the order data.
     */
    private void getDataBySource() {
        getWmsReceiveByWithoutOrderSetting();
    }

    /**
     * Back is consumed so the caller receives the edited lines instead of a plain finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDealData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理数据，然后加回页面
     */
    private void exitDealData() {
        // Batches with amount 0 are stripped from every line, then the whole line list goes back
        // to the caller as JSON with RESULT_OK. Deleted lines are not sent from here.
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (!CollectionUtil.isEmpty(goods.getBatchList())) {
                List<ReceiveGoods.BatchInfoBean> tempList = new ArrayList<>();
                for (ReceiveGoods.BatchInfoBean batch : goods.getBatchList()) {
                    if (NumberUtil.parseDouble(batch.getBatchAmount()) == 0) {
                        tempList.add(batch);
                    }
                }
                if (tempList.size() > 0) {
                    goods.getBatchList().removeAll(tempList);
                }
            }
        }
        // The caller reads the list back from the receivedGoodsList extra.
        Intent goodsIntent = new Intent(getView().getActivity(), ReceiveGoodsActivity.class);
        goodsIntent.putExtra("receivedGoodsList", GsonUtil.gsonString(initOrderGoods));
        getView().getActivity().setResult(Activity.RESULT_OK, goodsIntent);
        getView().getActivity().finish();
    }

    /*
     *  根据WMS配置初始化收货设置
     * */
    private void initPdaSettingByWms() {
        // Each value comes from cached user configuration and is only valid once orderBean is set,
        // because the owner, warehouse and in-type of the order are checked.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM))) {
            hideReceivableCount = true;
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN))) {
            //是否收货
            if (UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("0")) {
                // Serial checking starts enabled and is switched off when the order's owner,
                // warehouse or in-type is not in a configured, non-empty list. The check is a
                // substring test on the config string: a configured "W1,W2" keeps warehouse "W2"
                // enabled.
                serialCheck = true;
                String cfgJudgeSnOwner = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
                String cfgJudgeSnWarehouse = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                String cfgJudgeSnInType = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                // Uses the caller's ownerId, falling back to the member id when it is null.
                String order_ownerId = TextUtils.isEmpty(ownerId) ? DFCacheHelper.getMemberId() : ownerId;
                if (!TextUtils.isEmpty(cfgJudgeSnOwner) && !cfgJudgeSnOwner.contains(order_ownerId)) {
                    serialCheck = false;
                }
                String order_warehouseId = orderBean.getInWarehouseId();
                if (serialCheck && !TextUtils.isEmpty(cfgJudgeSnWarehouse) && !cfgJudgeSnWarehouse.contains(order_warehouseId)) {
                    serialCheck = false;
                }
                if (serialCheck && !TextUtils.isEmpty(cfgJudgeSnInType) && !cfgJudgeSnInType.contains(orderBean.getInType())) {
                    serialCheck = false;
                }

            } else {
                serialCheck = false;
            }
        } else {
            serialCheck = false;
        }
        // Decided from the order header's owner and warehouse, with operation type "0".
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode("0",
                orderBean.getOwnerId(), orderBean.getInWarehouseId());
        UserCache.getCfgValue(UserConfigKeys.KEY_CFG_COUNT_JUDGE);
        moreCountVerify = false;
        // When true, a line that has a barcode must be scanned before its count can be typed.
        firstScanBarcode = JudgeBarcodeUtil.needScanBarcodeFirst("entry");
    }

    /**
     * Binds one order line per row and wires its actions: count entry, serials, label print,
     * position change, delete, remarks, unit choice and image preview. Every handler captures the
     * row's own item, and most set mGoods or mPosition before starting an asynchronous step.
     */
    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder>(R.layout.location_item_goods_receive) {
            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean.StockInDetailViewsBean item) {
                helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());
                ImageView imageView = helper.getView(R.id.iv_goods_image);
                ImageUtil.setImage(imageView, ImageBeanUtil.getUrl(item.getImg()));
                imageView.setTag(R.id.router_image_tag, ImageBeanUtil.getLargeUrl(item.getImg()));
                // refreshData always moves the last edited line to the top, so the first row is
                // the one highlighted.
                helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ?
                        R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);
                helper.setText(R.id.tv_goods_spec, Util.getString(R.string.location_goods_spec) + (TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()));
                helper.setText(R.id.tv_goods_unit, Util.getString(R.string.location_goods_unit) + (TextUtils.isEmpty(item.getUnitName()) ? "" : item.getUnitName()));
                ((CopyTextView) helper.getView(R.id.tv_goods_barcode)).setText(TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode());
                helper.setText(R.id.tv_goods_no, Util.getString(R.string.common_goods_no) + (TextUtils.isEmpty(item.getGoodsNo()) ? "" : item.getGoodsNo()));
                helper.setVisible(R.id.tv_goods_amount, false);
                // With unit switching on, the stored base count is shown converted into the unit
                // the user selected for that line.
                helper.setText(R.id.et_checked_count, settingBean.isUnitSwitch() ? CountUtil.countToStr(
                        BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(),
                                item.getPickedCount())) : CountUtil.countToStr(item.getPickedCount()));
                helper.setText(R.id.tv_goods_hw, Util.getString(R.string.common_goods_receipt_location) + item.getPositionsName());
                helper.setText(R.id.tv_goods_attribute, Util.getString(R.string.common_goods_attribute) + Util.getString(item.getIsCertified() == 1 ?
                        R.string.common_goods_authentic : R.string.common_goods_defective));
                // The position row appears only once a recommended position is known.
                helper.setVisible(R.id.tv_goods_hw, !TextUtils.isEmpty(item.getRecommandHw()));
                helper.setVisible(R.id.tv_goods_attribute, true);
                etCheckedCount = helper.getView(R.id.et_checked_count);
                helper.addOnClickListener(R.id.iv_goods_image);
                // The second setVisible below overrides this one; the assist unit line also needs
                // non-empty text.
                helper.setVisible(R.id.tv_assistunit, !hideReceivableCount);
                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
                helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()) && !hideReceivableCount);
                helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
                helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());
                helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
                helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
                helper.setText(R.id.tv_goods_remarks, StringUtil.val(item.getGoodsRemarks()));
                helper.setVisible(R.id.layoutRemarks, settingBean.isInputReceiptInformation() && settingBean.isInputGoodsRemarks());

                setGoodsInfoShowSetting(helper);
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());

                helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
                // Lines with batches get their own nested list. A new batch adapter is built for
                // each bind because it captures this row's item and holder.
                if (item.getBatchList() != null && item.getBatchList().size() > 0) {
                    helper.setVisible(R.id.ll_batch, true);
                    RecyclerView batchRecycleView = helper.getView(R.id.recycleview);
                    batchRecycleView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
                    initBatchAdapter(item, helper);
                    batchRecycleView.setAdapter(adapter);
                } else {
                    helper.setVisible(R.id.ll_batch, false);
                }
                // Routing for a tap on the count: batch goods go to the add-batch page unless a
                // batch is unlocked, in which case the batch row is edited instead. Serial goods
                // under serial checking must use the serial page. Other goods open the count
                // dialog unless scan-first or scan-only rules block them.
                etCheckedCount.setOnClickListener(v -> {
                    mPosition = helper.getAdapterPosition();
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    if (IS_BATCH.equals(item.getIsBatch())) {
                        // An unlocked batch means counts are edited on that batch row, so the tap
                        // does nothing here.
                        if (goodsHasOpenBatch(item)) {
                            return;
                        }
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                            return;
                        }
                        // Fetches sku detail and opens the add-batch page; the result comes back
                        // in onActivityResult.
                        getGoodsDetail(item);
                    } else if (IS_SERIAL.equals(item.getIsSerial())) {
                        // With serial checking on, the count of serial goods comes only from
                        // entered serials, so typing is refused.
                        if (serialCheck) {
                            ToastUtil.toastFail(Util.getString(R.string.common_add_sn_hint));
                        } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan
                                && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                            ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                        } else {
                            showDialog(item);
                        }
                    } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                    } else if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan
                            && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                        ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                    } else {
                        showDialog(item);
                    }
                });
                // The serial marker on the line itself is only for serial goods without batches;
                // batch-and-serial goods show it on each batch row.
                helper.setVisible(R.id.snFlag, IS_SERIAL.equals(item.getIsSerial()) && !IS_BATCH.equals(item.getIsBatch()));
                helper.getView(R.id.snFlag).setOnClickListener(v -> {
                    mPosition = helper.getAdapterPosition();
                    goToAddSnPage(item);
                });
                SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.swipe);
                LinearLayout btnLayoutPrintLabel = helper.getView(R.id.btn_layout_print_label);
                // Label print count follows the received count, with a minimum of one label when
                // nothing is received yet.
                btnLayoutPrintLabel.setOnClickListener(v -> {
                    swipeMenuLayout.smoothClose();
                    PrintBarCodeBean bean = new PrintBarCodeBean(item.getSkuId(), item.getSkuAssBarcode(), "");
                    int count = PrintTagManager.getPrintCount(item.getPickedCount());
                    bean.setPrintCount(count == 0 ? 1 : count);
                    bean.setFunctionName("收货");
                    bean.setGoodsNo(item.getGoodsNo());
                    bean.setSkuName(item.getSkuName());
                    bean.setFunctionPrintType("15");
                    printTagManager.printGoodsDialog(null, bean);
                });
                LinearLayout btnLayoutUpdatePosition = helper.getView(R.id.btn_layout_update_position);
                btnLayoutUpdatePosition.setVisibility(View.VISIBLE);
                // The position dialog applies to mGoods, so the line is stored before the dialog
                // is shown.
                btnLayoutUpdatePosition.setOnClickListener(v -> {
                    swipeMenuLayout.smoothClose();
                    mGoods = item;
                    editTextDialog.show();
                });
                LinearLayout btnLayoutDel = helper.getView(R.id.btn_layout_del);
                btnLayoutDel.setVisibility(View.VISIBLE);
                // Deleting moves the line into delGoodsList and marks the receipt incomplete,
                // which forces the incomplete confirm at commit. Removing the last line returns to
                // the caller straight away.
                btnLayoutDel.setOnClickListener(v -> {
                    swipeMenuLayout.smoothClose();
                    initOrderGoods.remove(item);
                    delGoodsList.add(item);
                    notCompletely = true;
                    notifyDataSetChanged();
                    setTotalAmount();
                    if (initOrderGoods.size() == 0) {
                        exitDealData();
                    }
                });
                TextView showGoodsPositionAndStockTv = helper.getView(R.id.tv_check_goods_hw);
                // Opens the stock-by-position view for this sku.
                showGoodsPositionAndStockTv.setOnClickListener(view -> {
                    ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity());
                });

                View layoutRemarks = helper.getView(R.id.layoutRemarks);
                // Remarks are limited to 200 characters and stored on the line, so they go into
                // the commit payload.
                layoutRemarks.setOnClickListener(v -> {
                    DialogUtil.showContentInputDialog(getView().getActivity(),
                            Util.getString(R.string.common_remarks), item.getGoodsRemarks(), 200,
                            content -> {
                                item.setGoodsRemarks(content);
                                simpleAdapter.notifyItemChanged(helper.getAdapterPosition());
                                Util.playSuccess();
                            });
                });

                // The unit selector replaces the plain unit text only when switching is on and the
                // line has more than one unit.
                if (mGoodsConfig.isShowUnit()) {
                    helper.setVisible(R.id.tv_goods_unit, !settingBean.isUnitSwitch() || CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
                    helper.setVisible(R.id.ll_unit, settingBean.isUnitSwitch() && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
                    helper.setText(R.id.tv_unit, StringUtil.val(item.getSelectUnit()));
                    TextView tvUnit = helper.getView(R.id.tv_unit);
                    View unitLinearLayout = helper.getView(R.id.ll_unit);
                    unitLinearLayout.setOnClickListener(v -> {
                        showGoodsUnitPopWindow(item, tvUnit, false, helper.getAdapterPosition());
                    });
                }
                // Storage unit column, shown only when storage unit selection is enabled; tapping
                // needs a unit list.
                helper.setVisible(R.id.ll_storage_unit, allowSelectStorageUnit);
                helper.setText(R.id.tv_storage_unit, StringUtil.val(item.getStorageUnit()));
                TextView tvStorageUnit = helper.getView(R.id.tv_storage_unit);
                View storageUnitLinearLayout = helper.getView(R.id.ll_storage_unit);
                storageUnitLinearLayout.setOnClickListener(v -> {
                    if (item.getUnitList() != null) {
                        showGoodsUnitPopWindow(item, tvStorageUnit, true, helper.getAdapterPosition());
                    }
                });
            }
        };

        setAdapterData();
    }

    /**
     * Image taps open the full picture saved in the view tag during binding. The list starts with
     * every order line.
     */
    private void setAdapterData() {
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        getView().getList().setAdapter(simpleAdapter);
        simpleAdapter.setNewData(initOrderGoods);
    }

    /**
     * The submit button checks the typed position against mGoods through getVerifyPositionMix and
     * clears the field; an empty entry only shows a hint.
     */
    private void initEdtDialog() {
        editTextDialog = new EditTextDialog(getView().getActivity());
        editTextDialog.setCancelText(Util.getString(R.string.router_cancel));
        editTextDialog.setTitleText(Util.getString(R.string.location_swap_stock_dst_hint));
        editTextDialog.setHint(Util.getString(R.string.location_swap_stock_dst_hint));
        editTextDialog.setSubmitOnclicklistener(v -> {
            if (!TextUtils.isEmpty(editTextDialog.getEdittext())) {
                getVerifyPositionMix(editTextDialog.getEdittext());
                editTextDialog.setEditText("");
            } else {
                PrintUtil.toastMakeText(Util.getString(R.string.location_scan_hw_barcode));
            }
        });
        editTextDialog.setIgnoreOnclicklistener(v -> {
            editTextDialog.setEditText("");
            editTextDialog.dismiss();
        });
    }

    /**
     * Binds the batches of one line. The lock state marks the editable batch: the handlers here
     * make one batch unlocked and lock all the others, and the unlocked batch is the one count
     * changes and serials go to.
     */
    private void initBatchAdapter(StockInOrderBean.StockInDetailViewsBean item, final BaseViewHolder goodsHelper) {
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(R.layout.location_list_item_batch, item.getBatchList()) {
            @Override
            protected void convert(final BaseViewHolder helper, final ReceiveGoods.BatchInfoBean batchItem) {
                helper.setText(R.id.tv_batch_no, ("( " + batchItem.getBatchNo()));
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                // With unit switching on, the batch amount is shown converted from base to the
                // selected unit.
                helper.setText(R.id.tv_batch_amount, settingBean.isUnitSwitch() ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(),
                        item.getUnitName(), item.getSelectUnit(), NumberUtil.parseDouble(batchItem.getBatchAmount()))) : CountUtil.countToStr(batchItem.getBatchAmount()));
                helper.setVisible(R.id.snFlag, IS_SERIAL.equals(item.getIsSerial()) && IS_BATCH.equals(item.getIsBatch()));

                // Open lock icon means this batch is the current, editable one.
                if (batchItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }

                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);

                // Batch details are looked up with the caller's owner, or the member id when none
                // was given.
                tvBatchDetail.setOnClickListener(v -> BatchDetailUtil.showBatchDetail(getView().getActivity(),
                        batchItem.getBatchNo(), item.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId() : ownerId));

                // Tapping a batch amount sets mGoods for later callbacks. The scan-first rule
                // applies first. With no unlocked batch the add-batch page opens; otherwise
                // serial-checked goods open the serial page and other goods the batch count
                // dialog.
                tvBatchAmount.setOnClickListener(v -> {
                    mGoods = item;
                    mBarcode = mGoods.getSkuBarcode();
                    if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                        ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        return;
                    }
                    if (!goodsHasOpenBatch(item)) {
                        getGoodsDetail(item);
                        return;
                    }
                    // Scan-only mode refuses manual entry unless JudgeBarcodeUtil.extraByCount
                    // accepts the line's remaining count.
                    if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.common_judge_barcode));
                    } else {
                        mBatchItem = batchItem;
                        if (IS_SERIAL.equals(mGoods.getIsSerial()) && serialCheck) {
                            goToAddSnPage(item);
                        } else {
                            showBatchInputDialog(item, batchItem);
                        }
                    }
                });
                // The serial marker makes this batch the only unlocked one and the current batch
                // before opening the serial page, so the returned serials attach to it.
                tvSnFlag.setOnClickListener(v -> {
                    mPosition = helper.getAdapterPosition();
                    for (ReceiveGoods.BatchInfoBean batchItem2 : item.getBatchList()) {
                        if (batchItem != batchItem2) {
                            batchItem2.setLocked(true);
                        }
                    }
                    batchItem.setLocked(false);
                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });
                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);
                // Toggling a lock locks every other batch of the line. An unlocked batch greys the
                // line's count field, since edits then go through the batch. A locked batch turns
                // the field red, or grey while a required scan is pending.
                ivGoodsLocked.setOnClickListener(v -> {
                    for (ReceiveGoods.BatchInfoBean batchItem2 : item.getBatchList()) {
                        if (batchItem != batchItem2) {
                            batchItem2.setLocked(true);
                        }
                    }
                    batchItem.setLocked(!batchItem.isLocked());
                    notifyDataSetChanged();
                    if (!batchItem.isLocked()) {
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else {
                        if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {
                            goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                        } else {
                            goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                        }
                    }
                });
            }
        };
    }

    /*
     * 根据WMS商品信息设置设置商品信息显示
     * */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        // Each field is shown or hidden from the visibility config read at construction.
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

    /**
     * 单位
     */
    private void showGoodsUnitPopWindow(final StockInOrderBean.StockInDetailViewsBean item,
                                        final TextView tvUnit, boolean updateStorageUnit, int goodsPosition) {
        // Picking a unit sets either the storage unit or the display unit of the line. Only a
        // change of the display unit recomputes totals; an unchanged choice does nothing.
        DialogUtil.popupNew(item.getUnitList(), tvUnit, position -> {
            String unit = item.getUnitList().get(position).getUnitName();
            if (!tvUnit.getText().toString().equals(unit)) {

                if (updateStorageUnit) {
                    item.setStorageUnit(unit);
                } else {
                    item.setSelectUnit(unit);
                }

                simpleAdapter.notifyItemChanged(goodsPosition);

                if (!updateStorageUnit) {
                    setTotalAmount();
                }
            }
        });
    }

    /**
     * 普通商品页面带按钮popdialog
     */
    private void showDialog(final StockInOrderBean.StockInDetailViewsBean item) {

        // Default value: a line with nothing received proposes its remaining count, or 1 when
        // remaining counts are hidden. Otherwise the current received count is proposed.
        String text = CountUtil.countToStr(item.getPickedCount());
        double count;
        if (TextUtils.isEmpty(text) || getString(R.string.common_zero).equals(text)) {
            count = hideReceivableCount ? 1 : CountUtil.countToDouble(item.getUninnerCount());
        } else {
            count = NumberUtil.parseDouble(text);
        }

        //弹框中显示的数量（开启单位切换时为所选单位数量）
        double preDouble;
        // Under unit switching the dialog works in the selected unit, so the base count is
        // converted for display.
        if (settingBean.isUnitSwitch()) {
            preDouble = BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), count);
        } else {
            preDouble = count;
        }

        // The result is turned back into base units, then checked in this order: locked batch
        // total, in-type limit, over-count rules and the over-receive confirm. Only then is it
        // written to the line and its unlocked batch.
        DialogUtil.setCount(getView().getActivity(), preDouble, Double.MAX_VALUE, 0.0, "", "", d -> {

            if (settingBean.isUnitSwitch()) {
                // An unchanged value keeps the exact base count, avoiding rounding from converting
                // back and forth.
                if (d == preDouble) {
                    d = count;
                } else if (preDouble == 0 || NumberUtil.isInteger(d)) {
                    d = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), d);
                } else {
                    // Fractional input converts only the change. If 25 base units showed as 2.5
                    // and the user typed 2.7, only the 0.2 difference is converted and added to
                    // 25.
                    double preScanEdt = DoubleUtil.sub(d, preDouble);
                    double sepUnitCount = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), preScanEdt);
                    d = DoubleUtil.doubleAdd(count, sepUnitCount);
                }
            }

            // Locked batches keep their amounts, so the new line total may not drop below their
            // sum.
            double realHas = 0;

            if (IS_BATCH.equals(item.getIsBatch())) {
                for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                    if (batch.isLocked()) {
                        realHas = DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), realHas);
                    }
                }
                // For example, locked batches of 3 and 1 make any total below 4 invalid.
                if (d < realHas) {
                    PrintUtil.toastMakeText(Util.getString(R.string.location_batch_goods_input_limit));
                    Util.playFail();
                    return;
                }
            }

            // In-types on the limit list never accept more than the remaining count.
            if (d > (NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())))
                    && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()).getName()
                        + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }

            // Without the over-count allowance, any total above the remaining count is refused.
            if (d > (NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))) && !moreCountVerify) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                return;
            }

            // With the allowance, Util.verifyCountIsMore decides whether the excess is beyond what
            // percentVal and fixedVal allow.
            if (d > (NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))) && moreCountVerify) {
                if (Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(),
                        d + "", item.getUninnerCount())) {
                    ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                    return;
                }
            }

            // The first over-count on a line asks for confirmation. The confirm path applies the
            // count itself, so this call stops here.
            if (d > (NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))) &&
                    !item.isHasMorePromote()) {
                showCountMoreDialog(item, d + "", null, 0.0);
                return;
            }

            // The difference goes to the first unlocked batch. With 10 received and an unlocked
            // batch of 6, entering 12 makes that batch 8, and entering 9 makes it 5.
            if (IS_BATCH.equals(item.getIsBatch())) {
                for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                    if (!batch.isLocked()) {
                        if (d > item.getPickedCount()) {
                            double diff = DoubleUtil.sub(d, item.getPickedCount());
                            batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), diff) + "");
                        } else {
                            double diff = DoubleUtil.sub(item.getPickedCount(), d);
                            batch.setBatchAmount(DoubleUtil.sub(NumberUtil.parseDouble(batch.getBatchAmount()), diff) + "");
                        }
                        break;
                    }
                }
            }

            // The count is stored in base units.
            item.setPickedCount(d);

            //界面上需要展示单位换算信息功能
            if (item.getUnitBean() != null) {
                // Builds the unit conversion list from the line's unit bean and recomputes the
                // assist text for the new base count.
                List<ErpSkuUnitInfo> unit_infos = new ArrayList<>();
                for (AssistBarcodeConvertBean.UnitListBean unit : item.getUnitBean().getUnitList()) {
                    ErpSkuUnitInfo info = new ErpSkuUnitInfo(unit.getUnitName(), new BigDecimal(unit.getCountRate()),
                            unit.getGoodsId(), unit.getPBaseUnit(), unit.getSkuId());
                    unit_infos.add(info);
                }
                if (unit_infos.size() > 0) {
                    String unitInfo = UnitAssistShowUtil.calcUnitShow(unit_infos, new BigDecimal(item.getPickedCount()), item.getUnitName());
                    item.setUnitAssistShow(unitInfo);
                }
            }

            // Moves the line to the top and refreshes totals, then asks for a recommended position
            // with the full count.
            refreshData(item);
            getRecommendPosition(item, true, null);
        });
    }

    private void showBatchInputDialog(StockInOrderBean.StockInDetailViewsBean item, ReceiveGoods.BatchInfoBean batchItem) {
        // The dialog starts from this batch's current amount, in the selected unit when switching
        // is on.
        String text = CountUtil.countToStr(batchItem.getBatchAmount());
        double count = TextUtils.isEmpty(text) ? 0.0 : NumberUtil.parseDouble(text);
        //商品列表小批次数量，显示成辅助单位
        if (settingBean.isUnitSwitch()) {
            // Display value only; the result is converted back to base before any check.
            count = BarcodeUtil.countConvert(item.getUnitList(), item.getUnitName(), item.getSelectUnit(), count);
        }

        // The typed value becomes the new amount of this batch.
        DialogUtil.setCount(getView().getActivity(), count, (double) Integer.MAX_VALUE, 0.0, "", "", d -> {
            //操作数量为辅助单位
            double inputCount = d;
            // inputCount is the new batch amount in base units.
            if (settingBean.isUnitSwitch()) {
                inputCount = BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnitName(), d);
            }

            // New line total = current total + new batch amount - old batch amount. With 10
            // received including 4 in this batch, typing 6 gives 12.
            double sum = DoubleUtil.doubleAdd(inputCount, item.getPickedCount());
            double outCount = DoubleUtil.sub(sum, (NumberUtil.parseDouble(batchItem.getBatchAmount())));

            // The same over-count rules as the line dialog, applied to the new line total.
            if ((outCount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())))
                    && !moreCountVerify) {
                ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                return;
            }
            if ((outCount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount())))
                    && moreCountVerify) {
                if (Util.verifyCountIsMore(percentVal, fixedVal, item.getSkuCount(),
                        outCount + "", item.getUninnerCount())) {
                    ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                    return;
                }
            }
            // The first over-count on a line asks for confirmation, and the confirm path applies
            // the amount.
            if ((outCount > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))) && !item.isHasMorePromote()) {
                showBatchCountMoreDialog(inputCount, item, batchItem);
                return;
            }

            //有序列号和批次，如果之前录入的是一样的数量，则不去清空批次和序列号
            if (goodsIsBatchAndSn() && NumberUtil.parseDouble(batchItem.getBatchAmount()) != inputCount) {
                // Serial and batch goods lose the serials of this batch once its amount changes,
                // because the serial count must equal the amount.
                batchItem.setBatchSn2List(null);
                batchItem.setBatchSnList(null);
            }

            // The edited batch becomes the only unlocked one.
            batchItem.setBatchAmount(inputCount + "");
            for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                if (batchItem != batch) {
                    batch.setLocked(true);
                }
            }
            batchItem.setLocked(false);

            //手动录入
            if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                // Manual entry on a barcoded line without a unit bean fetches it in the
                // background, with justGetUnitBean, so the unit display can be built later.
                getOrderCountConvertToBaseCount(null, null, true);
            }

            // The line total computed above is stored.
            item.setPickedCount(outCount);

            //界面上需要展示单位换算信息功能
            if (item.getUnitBean() != null) {
                List<ErpSkuUnitInfo> unit_infos = new ArrayList<>();
                for (AssistBarcodeConvertBean.UnitListBean unit : item.getUnitBean().getUnitList()) {
                    ErpSkuUnitInfo info = new ErpSkuUnitInfo(unit.getUnitName(), new BigDecimal(unit.getCountRate()),
                            unit.getGoodsId(), unit.getPBaseUnit(), unit.getSkuId());
                    unit_infos.add(info);
                }
                if (unit_infos.size() > 0) {
                    String unitInfo = UnitAssistShowUtil.calcUnitShow(unit_infos, new BigDecimal(item.getPickedCount()), item.getUnitName());
                    item.setUnitAssistShow(unitInfo);
                }
            }

            // The recommendation request uses this batch's number.
            refreshData(item);
            getRecommendPosition(item, true, batchItem.getBatchNo());
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches the screen's buttons; the batch-fill button is matched by view identity
        // rather than id.
        int i = view.getId();
        if (i == R.id.tv_reset_order_position) {
            simpleAdapter.setNewData(initOrderGoods);
            getView().getScanEdit().setText("");
        } else if (i == R.id.iv_show) {
            getView().getIvShow().setVisibility(View.GONE);
            getView().getIvHide().setVisibility(View.VISIBLE);
            initReceiptInformationSetting(true);
        } else if (i == R.id.iv_hide) {
            getView().getIvShow().setVisibility(View.VISIBLE);
            getView().getIvHide().setVisibility(View.GONE);
            initReceiptInformationSetting(false);
        } else if (i == R.id.ll_logistics_company) {
            // The logistics list is fetched once; later taps show the cached list.
            if (logisticList == null || logisticList.size() == 0) {
                getLogisticList();
            } else {
                showLogisticListPopWindow();
            }
        } else if (view == getView().getBatchSetCount()) {
            // Fill-all sets every eligible line to its remaining count. Under scan-first it is
            // refused when any line has a barcode.
            if (simpleAdapter == null || initOrderGoods == null || initOrderGoods.isEmpty()) {
                return;
            }
            //开启验证商品必须要扫码才能输入数量
            if (firstScanBarcode) {
                // A single barcoded line is enough to refuse fill-all.
                for (StockInOrderBean.StockInDetailViewsBean stock : initOrderGoods) {
                    if (!TextUtils.isEmpty(stock.getSkuBarcode())) {
                        ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                        return;
                    }
                }
            }
            // Batch goods, and serial goods under serial checking, need batch or serial entry, so
            // they keep their counts.
            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                //批次，序列，序列+批次的商品不能设置收货数量
                if (IS_BATCH.equals(goods.getIsBatch())
                        || (serialCheck && IS_SERIAL.equals(goods.getIsSerial()))) {
                    continue;
                }
                goods.setPickedCount(NumberUtil.parseDouble(goods.getUninnerCount()));
            }
            SoundUtil.playSuccess();
            simpleAdapter.notifyDataSetChanged();
            setTotalAmount();
        } else if (i == R.id.bt_confirm) {
            if (simpleAdapter == null || initOrderGoods == null || initOrderGoods.isEmpty()) {
                return;
            }
            boolean hasPick = false;
            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                if (goods.getPickedCount() > 0) {
                    hasPick = true;
                }
            }
            if (!hasPick) {
                ToastUtil.toastFail(Util.getString(R.string.common_receive_by_recommend_position_error));
                return;
            }
            verifyCommitData(false);
        }
    }

    /**
     * 获取物流公司列表
     */
    private void getLogisticList() {
        // Shows the list only when the response is 200 and non-empty; a non-200 response shows
        // nothing.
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
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                ToastUtil.toastFailNoSpeak(errorMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }
        });
    }

    /**
     * 物流公司
     */
    private void showLogisticListPopWindow() {
        // Picking a company stores it for the commit and shows its name.
        DialogUtil.popupNew(logisticList, getView().getTvLogisticsCompany(), position -> {
            mLogisticDetailBean = logisticList.get(position);
            getView().getTvLogisticsCompany().setText(mLogisticDetailBean.getLogisticName());
        });
    }

    /**
     * 封装收货数据
     * 输入数据验证
     */
    private void verifyCommitData(boolean isCommit) {
        // Validation steps run in order. Postage up to 99999. On the first pass (isCommit false),
        // any short line or deleted line triggers the incomplete confirm. Then the position stock
        // check. Then payload building, the storage-unit confirm and the volume and weight pass.
        String postageString = EditTextUtil.getString(getView().getEtPostage()).trim();
        // An empty or unparseable postage gives -1, which passes here and is left out of the
        // payload later.
        double postage = NumberUtil.parseDouble(postageString, -1);
        if (postage > 99999.0) {
            PrintUtil.toastMakeText(Util.getString(R.string.common_max_postage_limit));
            Util.playFail();
            getView().getEtPostage().setSelection(postageString.length());
            getView().getEtPostage().requestFocus();
            return;
        }

        // The incomplete confirm calls back with isCommit true, so this step is skipped on the
        // second pass.
        if (!isCommit) {
            boolean canCommit = true;
            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                if (goods.getPickedCount() < NumberUtil.parseDouble(goods.getUninnerCount())) {
                    canCommit = false;
                }
            }
            // Any line below its remaining count, or a deleted line, counts as incomplete.
            if (!canCommit || notCompletely) {
                showCountLowDialog();
                return;
            }
        }

        // The stock check is asynchronous and re-enters with isCommit true after setting
        // hasCheckPosition, so the first call stops here.
        if (!hasCheckPosition) {
            checkPositionStock();
            return;
        } else {
            // The flag is reset so the next confirm checks again.
            hasCheckPosition = false;
        }

        // Null means building failed and a message was already shown.
        CommitReceiveGoods bean = getCommitGoods();
        if (bean == null) {
            return;
        }

        // Storage-unit changes must be confirmed before the commit continues.
        if (allowSelectStorageUnit && !TextUtils.isEmpty(goodsStorageUnitDiffError)) {
            DialogUtil.confirm(getView().getActivity(), "", goodsStorageUnitDiffError, v -> {
                processVolumeWeight(bean);
            }, null);
        } else {
            processVolumeWeight(bean);
        }
    }

    /**
     * Fills in volume and weight for the payload. Zero-weight or zero-volume goods named by the
     * forbid rule block the commit with a tip; otherwise commitData posts it.
     */
    private void processVolumeWeight(CommitReceiveGoods bean) {
        getView().showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getView().getActivity(), bean, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(CommitReceiveGoods callBack) {
                if (!zeroWeightOrVolumeReceivable) {
                    String tipsStr = GoodsVolumeWeightUtil.getZeroWeightOrVolumeGoodsStr(callBack, notAllowedReceiveType);
                    if (!TextUtils.isEmpty(tipsStr)) {
                        getView().showProgress(false);
                        DialogUtil.tip(getView().getActivity(), tipsStr, getString(R.string.common_confirm), Gravity.LEFT, null);
                        return;
                    }
                }
                commitData(callBack);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().showProgress(false);
            }

            @Override
            public void onFail(String msg) {
                getView().showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * 提交收货数据，成功后返回父页面
     */
    private void commitData(CommitReceiveGoods bean) {
        // The MD5 of the serialized payload acts as a request key, so an identical payload is not
        // sent while the same one is in flight. The key is removed in onError and onComplete, so
        // the same data can be sent again after the request ends.
        String pdaRequestId = MD5Util.getMd5Value(GsonUtil.toJson(bean));
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        requestIds.add(pdaRequestId);
        // Camera info is attached when the camera function is on.
        model.confirmReceive(bean, getCameraInfo(), new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<ReceiveResultBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    //商品单位错误
                    if (response.getSubCode() != null && response.getSubCode().equals("0051430033")) {
                        // This sub code gets a dialog that appends a unit error hint to the server
                        // message; other failures show a toast.
                        String errorTip = StringUtil.val(response.getMsg()) + Util.getString(R.string.common_unit_error);
                        DialogUtil.tip(getView().getActivity(), errorTip, getString(R.string.common_confirm), Gravity.LEFT, null);
                        return;
                    }
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    return;
                }
                // The new context id becomes the start time of the next recording.
                vedioStartTime = TimeUtil.contextIdToTime(response.getResult().getContextId());
                DFSpeeckUtil.speeck(Util.getString(R.string.location_goods_receive_success));
                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_receive_success));
                //收货小票
                if (settingBean.isAutoPrint() && response.getResult().getData() != null
                        && !TextUtils.isEmpty(response.getResult().getData().getReceiveId())) {
                    // An automatic receipt print needs a receive id in the response.
                    printCheckUtil.printReceipt(response.getResult().getData().getReceiveId());
                }
                //收货打印标签
                if (settingBean.isPrintLabel() && response.getResult().getData() != null) {
                    // Labels are built from the submitted goods, numbered with the receive number
                    // from the response.
                    printGoods(bean, response.getResult().getData());
                }

                // With the camera enabled, the user is asked to take photos. Both answers end in
                // refreshGoodsStock, which finishes the screen.
                if (settingBean.isOpenCamera() && response.getResult().getData() != null) {
                    ReceiveResultBean receiveResultBean = response.getResult().getData();
                    receiveResultBean.setOperateStep("收货入库");
                    // Opens the camera page with the receive result, then returns to the caller.
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_need_to_take_pictures), (View.OnClickListener) view -> {
                        Intent intent = new Intent(getView().getActivity(), OpenCameraActivity.class);
                        intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(receiveResultBean));
                        getView().getActivity().startActivity(intent);
                        refreshGoodsStock();
                    }, (View.OnClickListener) view -> {
                        refreshGoodsStock();
                    });
                } else {
                    refreshGoodsStock();
                }
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(errorMsg);
                Util.playFail();
                // The key is also removed here, in addition to onComplete.
                requestIds.remove(pdaRequestId);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                requestIds.remove(pdaRequestId);
            }
        });
    }

    /**
     * 打印商品列表
     */
    private void printGoods(CommitReceiveGoods receiveGoods, ReceiveResultBean receiveResultBean) {
        // Builds tag labels and barcode labels from the committed goods when each kind is enabled.
        // The label count comes from the received amount and the batch number stays empty.
        List<PrintBarCodeBean> tagPrintList = new ArrayList<>();
        List<PrintBarCodeBean> barcodePrintList = new ArrayList<>();

        for (CommitReceiveGoods.GoodsBean goods : receiveGoods.getGoodsList()) {
            if (settingBean.isPrintTagLabel()) {
                PrintBarCodeBean bean = new PrintBarCodeBean();
                bean.setSkuId(goods.getSkuId());
                int count = PrintTagManager.getPrintCount(goods.getRcvAmount());
                bean.setPrintCount(count);
                bean.setBatchNo("");
                bean.setGoodsNo(goods.getGoodsNo());
                bean.setSkuName(goods.getSkuName());
                bean.setFunctionName("收货");
                bean.setFunctionPrintType("15");
                bean.setOrderNo(receiveResultBean.getReceiveNo());
                bean.setOrderId(receiveResultBean.getReceiveId());
                tagPrintList.add(bean);
            }

            if (settingBean.isPrintBarCode()) {
                PrintBarCodeBean bean = new PrintBarCodeBean();
                bean.setSkuId(goods.getSkuId());
                int count = PrintTagManager.getPrintCount(goods.getRcvAmount());
                bean.setPrintCount(count);
                bean.setBatchNo("");
                bean.setGoodsNo(goods.getGoodsNo());
                bean.setSkuName(goods.getSkuName());
                bean.setFunctionName("收货");
                bean.setFunctionPrintType("15");
                bean.setOrderNo(receiveResultBean.getReceiveNo());
                bean.setOrderId(receiveResultBean.getReceiveId());
                barcodePrintList.add(bean);
            }
        }
        printTagManager.receiptPrint(tagPrintList, barcodePrintList);
    }

    /**
     * After a commit, each line received below its remaining count is turned into a leftover line:
     * its count becomes remaining minus received, and it joins delGoodsList. With 10 remaining and
     * 7 received, the leftover is 3.
     */
    private void refreshGoodsStock() {
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (goods.getPickedCount() < NumberUtil.parseDouble(goods.getUninnerCount())) {
                //展示收货剩余数量
                goods.setPickedCount(DoubleUtil.sub(NumberUtil.parseDouble(goods.getUninnerCount()), goods.getPickedCount()));
                delGoodsList.add(goods);
                notCompletely = true;
            }
        }
        // The caller gets the leftover and deleted lines plus the incomplete flag. Fully received
        // lines are not sent.
        Intent goodsIntent = new Intent(getView().getActivity(), ReceiveGoodsActivity.class);
        if (delGoodsList.size() > 0) {
            goodsIntent.putExtra("delGoodsList", GsonUtil.gsonString(delGoodsList));
        }
        goodsIntent.putExtra("notCompletely", notCompletely);
        getView().getActivity().setResult(Activity.RESULT_OK, goodsIntent);
        getView().getActivity().finish();
    }

    /**
     * 扣除已收货的数量
     */
    private void deductionGoodsPicked() {
        // Lines received in full are removed and partly received lines keep only their remaining
        // count, for example 10 remaining with 4 received leaves 6. resetAll then clears the
        // per-line state.
        List<StockInOrderBean.StockInDetailViewsBean> tempList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            double pickedCount = goods.getPickedCount();
            if (pickedCount > 0) {
                if (pickedCount >= (NumberUtil.parseDouble(goods.getUninnerCount()))) {
                    tempList.add(goods);
                } else {
                    //展示收货剩余数量
                    double uninnerCount = DoubleUtil.sub((NumberUtil.parseDouble(goods.getUninnerCount())), pickedCount);
                    goods.setUninnerCount(CountUtil.countToStr(uninnerCount));

                    //更新单位转换信息
                    if (goods.getUnitBean() != null) {
                        List<ErpSkuUnitInfo> unit_infos = new ArrayList<>();
                        for (AssistBarcodeConvertBean.UnitListBean unit : goods.getUnitBean().getUnitList()) {
                            ErpSkuUnitInfo info = new ErpSkuUnitInfo(unit.getUnitName(), new BigDecimal(unit.getCountRate()),
                                    unit.getGoodsId(), unit.getPBaseUnit(), unit.getSkuId());
                            unit_infos.add(info);
                        }
                        if (unit_infos.size() > 0) {
                            // The assist text is recomputed for the new remaining count.
                            String unitInfo = UnitAssistShowUtil.calcUnitShow(unit_infos, new BigDecimal(uninnerCount), goods.getUnitName());
                            goods.setUnitAssistShow(unitInfo);
                        }
                    }
                }
            }
        }

        if (tempList.size() > 0) {
            initOrderGoods.removeAll(tempList);
        }
        resetAll();
    }

    /**
     * 按单收货入库
     */
    private CommitReceiveGoods getCommitGoods() {
        // Builds the commit payload from the lines with a positive count, checks serial counts
        // against received counts, and gathers storage-unit changes into
        // goodsStorageUnitDiffError. It returns null after a toast when a serial count does not
        // match or no line qualifies.
        goodsStorageUnitDiffError = null;
        //扫描商品信息
        List<CommitReceiveGoods.GoodsBean> goodsBeans = new ArrayList<>();
        // Box entries are only filled from the order header further down.
        List<CommitReceiveGoods.BoxBean> boxBeans = new ArrayList<>();
        // Sum of received counts, sent as the header total.
        double totalCount = 0;
        // Lines whose chosen storage unit differs from their position's unit, used for the
        // warning.
        List<StockInOrderBean.StockInDetailViewsBean> differentStorageUnitList = new ArrayList<>();

        for (StockInOrderBean.StockInDetailViewsBean ttsOrderGoodsBean : initOrderGoods) {
            // Lines with nothing received are left out of the payload.
            if (ttsOrderGoodsBean.getPickedCount() > 0) {
                totalCount = DoubleUtil.doubleAdd(totalCount, ttsOrderGoodsBean.getPickedCount());
                List listPics = new ArrayList();
                ArrayList<ReceiveGoods.BatchInfoBean> batchList = new ArrayList<>();
                List<SerialAndSerial2Bean> serials = null;
                // Batches are copied so that dropping zero-amount batches does not change the
                // line's own list.
                if (ttsOrderGoodsBean.getBatchList() != null && ttsOrderGoodsBean.getBatchList().size() > 0) {
                    batchList.addAll(ttsOrderGoodsBean.getBatchList());
                    List list = new ArrayList();
                    // Only batch-and-serial goods gather serials from their batches.
                    if (IS_SERIAL.equals(ttsOrderGoodsBean.getIsSerial()) &&
                            IS_BATCH.equals(ttsOrderGoodsBean.getIsBatch())) {
                        serials = new ArrayList<>();
                    }
                    for (ReceiveGoods.BatchInfoBean batchItem : batchList) {
                        // Zero-amount batches are collected and removed after the loop.
                        if (NumberUtil.parseDouble(batchItem.getBatchAmount()) == 0) {
                            list.add(batchItem);
                        }
                        if (IS_SERIAL.equals(ttsOrderGoodsBean.getIsSerial()) && IS_BATCH.equals(ttsOrderGoodsBean.getIsBatch())
                                && !CollectionUtil.isEmpty(batchItem.getBatchSnList())) {
                            for (int i = 0; i < batchItem.getBatchSnList().size(); i++) {
                                SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean();
                                serialAndSerial2Bean.setSn(batchItem.getBatchSnList().get(i));
                                serialAndSerial2Bean.setBatchNo(batchItem.getBatchNo());
                                // sn2 values pair with sn values by index; missing entries leave
                                // sn2 unset.
                                if (batchItem.getBatchSn2List() != null && i < batchItem.getBatchSn2List().size()) {
                                    serialAndSerial2Bean.setSn2(batchItem.getBatchSn2List().get(i));
                                }
                                if (serials != null) {
                                    serials.add(serialAndSerial2Bean);
                                }
                            }
                        }

                        // With storage unit selection on, every batch takes the line's storage
                        // unit.
                        if (allowSelectStorageUnit) {
                            batchItem.setStorageUnit(ttsOrderGoodsBean.getStorageUnit());
                        }
                    }
                    if (list.size() > 0) {
                        batchList.removeAll(list);
                    }
                }

                // A line-level serial array replaces any serials gathered from batches.
                if (ttsOrderGoodsBean.getSnList() != null && ttsOrderGoodsBean.getSnList().length > 0) {
                    serials = new ArrayList<>();
                    for (int i = 0; i < ttsOrderGoodsBean.getSnList().length; i++) {
                        SerialAndSerial2Bean serialAndSerial2Bean = new SerialAndSerial2Bean();
                        serialAndSerial2Bean.setSn(ttsOrderGoodsBean.getSnList()[i]);
                        if (ttsOrderGoodsBean.getSn2List() != null && ttsOrderGoodsBean.getSn2List().length > 0
                                && i < ttsOrderGoodsBean.getSn2List().length) {
                            serialAndSerial2Bean.setSn2(ttsOrderGoodsBean.getSn2List()[i]);
                        }
                        serials.add(serialAndSerial2Bean);
                    }
                }
                // The serial count must match the received count times the line's count rate. With
                // 2 received and a rate of 12, 24 serials are needed; with no rate, 2.
                if (!CollectionUtil.isEmpty(serials)) {
                    if (ttsOrderGoodsBean.getCountRate() > 0) {
                        if (ttsOrderGoodsBean.getPickedCount() * ttsOrderGoodsBean.getCountRate() != serials.size()) {
                            ToastUtil.toastFail("【" + ttsOrderGoodsBean.getGoodsName() + "(" + ttsOrderGoodsBean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                            return null;
                        }
                    } else {
                        if (serials.size() != ttsOrderGoodsBean.getPickedCount()) {
                            ToastUtil.toastFail("【" + ttsOrderGoodsBean.getGoodsName() + "(" + ttsOrderGoodsBean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！");
                            return null;
                        }
                    }
                }

                // One position entry per line, holding the line's position id, count, remarks,
                // batches and serials.
                CommitReceiveGoods.GoodsBean.PositionBean positionBean = new CommitReceiveGoods.GoodsBean.PositionBean(ttsOrderGoodsBean.getPositionsId(),
                        ttsOrderGoodsBean.getPickedCount(), ttsOrderGoodsBean.getGoodsRemarks(), batchList, serials);
                if (allowSelectStorageUnit) {
                    positionBean.setStorageUnit(ttsOrderGoodsBean.getStorageUnit());
                }
                listPics.add(positionBean);
                if (!CollectionUtil.isEmpty(listPics)) {
                    // Consolidated receiving takes order ids, source and vendor from each line;
                    // otherwise from the order header.
                    CommitReceiveGoods.GoodsBean goodsBean = new CommitReceiveGoods.GoodsBean(ttsOrderGoodsBean.getSkuId(), ttsOrderGoodsBean.getUninnerCount(),
                            consolidateReceiptGoods ? ttsOrderGoodsBean.getInId() : orderBean.getInId(),
                            consolidateReceiptGoods ? ttsOrderGoodsBean.getInNo() : orderBean.getInNo(),
                            consolidateReceiptGoods ? ttsOrderGoodsBean.getRelDataId() : orderBean.getRelDataId(), ttsOrderGoodsBean.getPickedCount(), ttsOrderGoodsBean.getUnitId() + "",
                            ttsOrderGoodsBean.getUnitName(), ttsOrderGoodsBean.getGoodsNo(), ttsOrderGoodsBean.getGoodsName(), ttsOrderGoodsBean.getSkuName(), ttsOrderGoodsBean.getInDetailId(),
                            NumberUtil.parseInt(ttsOrderGoodsBean.getIsBatch()), NumberUtil.parseInt(ttsOrderGoodsBean.getIsSerial()), listPics,
                            consolidateReceiptGoods ? ttsOrderGoodsBean.getSource() : orderBean.getSource(),
                            ttsOrderGoodsBean.getApprovalNo(), ttsOrderGoodsBean.getProductionDepart(),
                            ttsOrderGoodsBean.getIsCertified(),
                            consolidateReceiptGoods ? ttsOrderGoodsBean.getVendName() : StringUtil.val(orderBean.getVendName()),
                            consolidateReceiptGoods ? ttsOrderGoodsBean.getVendId() : StringUtil.val(orderBean.getVendId()));
                    goodsBeans.add(goodsBean);
                    // A line is flagged only when its position already has a different storage
                    // unit.
                    if (allowSelectStorageUnit) {
                        if (!TextUtils.isEmpty(ttsOrderGoodsBean.getPositionStorageUnit()) &&
                                !ttsOrderGoodsBean.getStorageUnit().equals(ttsOrderGoodsBean.getPositionStorageUnit())) {
                            differentStorageUnitList.add(ttsOrderGoodsBean);
                        }
                    }
                }
            }

        }

        // An empty payload list means no line could be committed.
        if (!CollectionUtil.isEmpty(goodsBeans)) {
            if (allowSelectStorageUnit) {
                if (differentStorageUnitList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (StockInOrderBean.StockInDetailViewsBean ttsOrderGoodsBean : differentStorageUnitList) {
                        // At most three lines are named; a longer list ends with ",..." below.
                        if (differentStorageUnitList.indexOf(ttsOrderGoodsBean) == 3) {
                            break;
                        }
                        if (!TextUtils.isEmpty(sb.toString())) {
                            sb.append(",\r\n");
                        }
                        // Refers to the position field from the position dialog, not the per-line
                        // entry built inside the loop.
                        if (positionBean != null) {
                            sb.append("当前").append(ttsOrderGoodsBean.getGoodsName());
                            sb.append("货品在").append(positionBean.getPositionsName());
                            sb.append("货位的存储单位将从").append("\"").append(ttsOrderGoodsBean.getPositionStorageUnit()).append("\"").
                                    append("修改为").append("\"").append(ttsOrderGoodsBean.getStorageUnit()).append("\"");
                        } else if (settingBean.isReceiveByRecommendPosition() && !TextUtils.isEmpty(ttsOrderGoodsBean.getRecommandHw())) {
                            sb.append("当前").append(ttsOrderGoodsBean.getGoodsName());
                            sb.append("货品在").append(ttsOrderGoodsBean.getRecommandHw());
                            sb.append("货位的存储单位将从").append("\"").append(ttsOrderGoodsBean.getPositionStorageUnit()).append("\"").
                                    append("修改为").append("\"").append(ttsOrderGoodsBean.getStorageUnit()).append("\"");
                        }
                    }
                    if (differentStorageUnitList.size() > 3) {
                        sb.append(",...");
                    }
                    sb.append(",是否继续？");
                    goodsStorageUnitDiffError = sb.toString();
                }
            }

            // Box ids from the order are sent unless receiving follows recommended positions.
            if (!CollectionUtil.isEmpty(orderBean.getBoxIdList()) && !settingBean.isReceiveByRecommendPosition()) {
                for (String box : orderBean.getBoxIdList()) {
                    boxBeans.add(new CommitReceiveGoods.BoxBean("", box));
                }
            }
            // Header: owner, order id (empty when consolidated), in-type, warehouse, time, vendor
            // or provider name, operator, total, remarks, logistics company and number, goods and
            // boxes.
            String inWarehouseId = orderBean.getInWarehouseId();
            String loginName = DFCacheHelper.getLoginName();
            CommitReceiveGoods commitReceiveGoods = new CommitReceiveGoods(orderBean.getOwnerId(),
                    consolidateReceiptGoods ? "" : orderBean.getInId(), orderBean.getInType(),
                    inWarehouseId, TimeUtil.stampToDateHour(System.currentTimeMillis()),
                    "", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName(), loginName,
                    CountUtil.countToDouble(totalCount),
                    EditTextUtil.getString(getView().getEtRemarks()).trim(), mLogisticDetailBean != null ? mLogisticDetailBean.getId() : "",
                    EditTextUtil.getString(getView().getEtLogsticNo()).trim(),
                    goodsBeans, boxBeans);
            commitReceiveGoods.setIsStockin(1);
            //WMS 是否同会员单据
            if (ownerId == null) {
                // A null caller owner marks the receipt as belonging to the logged-in member.
                commitReceiveGoods.setIsSameMember(1);
            } else {
                commitReceiveGoods.setIsSameMember(0);
            }
            // Consolidated receipts send no provider name; single orders send the vendor id, or
            // the provider id when the vendor id is empty.
            if (!consolidateReceiptGoods) {
                commitReceiveGoods.setProviderId(TextUtils.isEmpty(orderBean.getVendId()) ?
                        orderBean.getProviderId() : orderBean.getVendId());
            } else {
                commitReceiveGoods.setProviderName("");
            }
            commitReceiveGoods.setNeedQc(0);
            commitReceiveGoods.setIsQcTestingNo(orderBean.getIsQcTestingNo());
            commitReceiveGoods.setIsNoticeNo(orderBean.getIsNoticeNo());
            commitReceiveGoods.setWarehouseName(orderBean.getInWarehouseName());
            commitReceiveGoods.setApplyWarehouseId(orderBean.getApplyWarehouseId());
            commitReceiveGoods.setApplyWarehouseName(orderBean.getApplyWarehouseName());
            // Notice orders carry an explicit owner, falling back to the member id.
            if (orderBean.getIsNoticeNo() == 1) {
                commitReceiveGoods.setOwnerId(ownerId == null ? DFCacheHelper.getMemberId() : ownerId);
            }

            // Only a positive postage is sent.
            double scv = NumberUtil.parseDouble(EditTextUtil.getString(getView().getEtPostage()).trim(), -1);
            if (scv > 0) {
                commitReceiveGoods.setPostage(scv + "");
            }
            return commitReceiveGoods;
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_goods_in_position_limit));
            return null;
        }
    }

    private List<CameraCommitBean> getCameraInfo() {
        // One camera entry, tagged with the device serial and the recording start time, when the
        // camera function is on; otherwise null.
        if (settingBean.isOpenCameraFunction()) {
            List<CameraCommitBean> data = new ArrayList<>();
            CameraCommitBean bean = new CameraCommitBean();
            bean.setOperateStep("按单收货");
            bean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(settingBean, bean);
            bean.setStartTime(vedioStartTime);
            data.add(bean);
            return data;
        }
        return null;
    }

    /**
     * Empty scans are ignored.
     */
    private void scanSearch(String val) {
        if (TextUtils.isEmpty(val)) {
            return;
        }
        dealGoodNo(val);
    }

    /**
     * Scans are dropped while an over-count dialog is open. Focus goes back to the scan field
     * either way, and returning false leaves the text handling to the field.
     */
    @Override
    public boolean onScan(final String text) {
        if (!TextUtils.isEmpty(text) && scanAble) {
            scanSearch(text);
        }

        getView().getScanEdit().requestFocus();
        return false;
    }

    /*
     * 按条码、主条码或库位名称筛选商品列表
     */
    private void dealGoodNo(String val) {
        // Scanning only filters the list; counts are not changed here. mPosition becomes -1, so
        // refreshGoods later treats the current line as row 0.
        mPosition = -1;
        barcodes = null;
        isContainBatch = false;
        // The barcode is normalized before matching, while the position name is compared with the
        // raw text.
        mBarcode = InterceptUtil.interceptBarcode(val);
        searchingGoodsList.clear();
        for (StockInOrderBean.StockInDetailViewsBean goodsList : initOrderGoods) {
            barcodes = null;
            if (goodsList.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(goodsList.getSkuAssBarcode().toUpperCase().split(","));
            }

            // A line matches on its sku barcode or any assist barcode, then on its main barcode,
            // then on its position name, all case-insensitively.
            if (verifyBarcodeExsit(goodsList, mBarcode, barcodes)) {
                searchingGoodsList.add(goodsList);
                continue;
            }
            if (mBarcode.equalsIgnoreCase(goodsList.getMainBarcode())) {
                searchingGoodsList.add(goodsList);
                continue;
            }
            if (val.equalsIgnoreCase(goodsList.getPositionsName())) {
                searchingGoodsList.add(goodsList);
            }
        }
        if (simpleAdapter != null) {
            simpleAdapter.setNewData(searchingGoodsList);
        }
        // No match empties the list and shows a failure toast.
        if (searchingGoodsList.size() == 0) {
            ToastUtil.toastFail("当前条码没有匹配到任何货品！");
        }
    }

    private void refreshData(StockInOrderBean.StockInDetailViewsBean bean) {
        // Moves the edited line to the top of whatever list the adapter shows, either the full
        // list or the scan results, then refreshes totals.
        Util.playSuccess();
        if (simpleAdapter == null) {
            return;
        }
        if (CollectionUtil.isEmpty(simpleAdapter.getData())) {
            return;
        }
        // The previous top line goes to the bottom once its count equals its remaining count, so
        // finished lines leave the top.
        StockInOrderBean.StockInDetailViewsBean goods = simpleAdapter.getData().get(0);
        if (goods != bean) {
            if (goods.getPickedCount() == NumberUtil.parseFloat(goods.getUninnerCount())) {
                simpleAdapter.getData().remove(goods);
                simpleAdapter.getData().add(goods);
            }
        }
        // Removing first avoids a duplicate when the line is already in the list.
        simpleAdapter.getData().remove(bean);
        simpleAdapter.getData().add(0, bean);
        getView().getList().smoothScrollToPosition(0);

        setTotalAmount();
        simpleAdapter.notifyDataSetChanged();
    }

    /*
     * 跳转到添加序列号里界面
     *
     * @param goods 添加序列号的商品
     */
    private void goToAddSnPage(StockInOrderBean.StockInDetailViewsBean goods) {
        // Collects the serials to exclude (used by other lines and other batches) and the serials
        // already on this line or batch, then opens the serial page. Barcoded goods first fetch
        // their count rate; others open the page here with a rate of 1.
        mGoods = goods;
        ArrayList<String> allSerailList = new ArrayList<>();
        // First pass: serial arrays and batch serials of every other line.
        for (StockInOrderBean.StockInDetailViewsBean orderGoods : initOrderGoods) {
            boolean isCurrent = goods == orderGoods;
            if (orderGoods.getSnList() != null && !isCurrent) {
                allSerailList.addAll(Arrays.asList(orderGoods.getSnList()));
                if (orderGoods.getSn2List() != null) {
                    allSerailList.addAll(Arrays.asList(orderGoods.getSn2List()));
                }
            }
            if (!isCurrent &&
                    IS_SERIAL.equals(orderGoods.getIsSerial()) &&
                    IS_BATCH.equals(orderGoods.getIsBatch()) &&
                    orderGoods.getBatchList() != null) {
                for (ReceiveGoods.BatchInfoBean batchInfoBean : orderGoods.getBatchList()) {
                    if (batchInfoBean.getBatchSnList() != null) {
                        allSerailList.addAll(batchInfoBean.getBatchSnList());
                    }
                    if (batchInfoBean.getBatchSn2List() != null) {
                        allSerailList.addAll(batchInfoBean.getBatchSn2List());
                    }
                }
            }
        }

        // Second pass: adds the serial arrays of every line, this one included, and again the
        // batch serials of the other batch-and-serial lines.
        if (!CollectionUtil.isEmpty(initOrderGoods)) {
            for (StockInOrderBean.StockInDetailViewsBean orderBean : initOrderGoods) {
                if (orderBean.getSnList() != null) {
                    String[] arrs = orderBean.getSnList();
                    allSerailList.addAll(Arrays.asList(arrs));
                    String[] arr2 = orderBean.getSn2List();
                    if (arr2 != null)
                        allSerailList.addAll(Arrays.asList(arr2));
                }

                boolean isCurrent = goods == orderBean;
                if (!isCurrent &&
                        IS_SERIAL.equals(orderBean.getIsSerial()) &&
                        IS_BATCH.equals(orderBean.getIsBatch()) &&
                        orderBean.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : orderBean.getBatchList()) {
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

        // Serials already chosen for this line, shown as selected on the page.
        ArrayList<String> currentSerailList = new ArrayList<>();
        if (goods.getSnList() != null) {
            String[] arrs = goods.getSnList();
            currentSerailList.addAll(Arrays.asList(arrs));
        }

        // For batch-and-serial goods, serials of other batches are excluded and serials of the
        // current batch are preselected.
        if (goodsIsBatchAndSn()) {
            for (ReceiveGoods.BatchInfoBean batchInfoBean : goods.getBatchList()) {
                if (batchInfoBean != mBatchItem) {
                    //不在本次批次之内
                    if (batchInfoBean.getBatchSnList() != null) {
                        allSerailList.addAll(batchInfoBean.getBatchSnList());
                    }

                    if (batchInfoBean.getBatchSn2List() != null) {
                        allSerailList.addAll(batchInfoBean.getBatchSn2List());
                    }
                } else {
                    // The current batch is matched by identity with mBatchItem.
                    if (mBatchItem.getBatchSnList() != null) {
                        currentSerailList.addAll(mBatchItem.getBatchSnList());
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
            //需要获取转换率进行到基本单位的转换
            getOrderCountConvertToBaseCount(currentSerailList, allSerailList, false);
        } else {
            // Over-receive allowance: -1 means none is configured. Percent only gives skuCount ×
            // percent / 100. Fixed only gives the fixed value. Both give the smaller value. For
            // skuCount 50, 10% and fixed 3, that is min(5, 3) = 3.
            double limit_percent = -1L;
            if (!(TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal))) {
                if (TextUtils.isEmpty(fixedVal)) {
                    limit_percent = NumberUtil.parseDouble(mGoods.getSkuCount())
                            * NumberUtil.parseDouble(percentVal)
                            * 1.0 / 100;
                } else {
                    if (TextUtils.isEmpty(percentVal)) {
                        limit_percent = NumberUtil.parseDouble(fixedVal);
                    } else {
                        double data1 = NumberUtil.parseDouble(mGoods.getSkuCount())
                                * NumberUtil.parseDouble(percentVal) * 1.0 / 100;
                        double data2 = NumberUtil.parseDouble(fixedVal);
                        limit_percent = Math.min(data1, data2);
                    }
                }
            }
            String[] arr2 = null;
            // Without a barcode there is no conversion, so one unit equals one serial.
            mGoods.setCountRate(1);
            double uninnerCount = 0;
            // A batch's maximum is the remaining count minus the other batches. With 10 remaining
            // and another batch of 4, this batch allows 6.
            if (goodsIsBatchAndSn()) {
                if (mBatchItem.getBatchSn2List() != null) {
                    arr2 = mBatchItem.getBatchSn2List().toArray(new String[0]);
                }
                //计算剩余已选批次外的可选数量
                double sum = 0;
                for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                    if (bean != mBatchItem) {
                        sum = DoubleUtil.doubleAdd(sum, NumberUtil.parseDouble(bean.getBatchAmount()));
                    }
                }
                uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), sum);
            } else {
                arr2 = mGoods.getSn2List();
                uninnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }

            // Limited in-types allow no excess, so the allowance becomes 0.
            String tipsStr = Util.getString(R.string.location_goods_max_limit);
            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                tipsStr = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(
                        orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                limit_percent = 0;
            }
            // Sends the maximum, the allowance (-1 passes through unchanged), the over-receive
            // flag and both serial lists. The result returns with REQUEST_CODE_ADD_SERIAL.
            GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(),
                    mGoods.getSkuId(), mGoods.getGoodsId(), DoubleUtil.mul(1, uninnerCount),
                    tipsStr, DoubleUtil.mul(1, limit_percent) < 0 ? limit_percent : DoubleUtil.mul(1, limit_percent),
                    mGoods.isHasMorePromote(), currentSerailList, allSerailList, arr2,
                    ownerId, "RECEIVE_GOODS", REQUEST_CODE_ADD_SERIAL);
        }
    }

    /**
     * Compares case-insensitively with the sku barcode, or checks the upper-cased list of assist
     * barcodes.
     */
    private boolean verifyBarcodeExsit(StockInOrderBean.StockInDetailViewsBean goodsList, String mBarcode, List<String> barcodes) {
        if ((goodsList.getSkuBarcode() != null && goodsList.getSkuBarcode().equalsIgnoreCase(mBarcode))
                || (barcodes != null && barcodes.contains(mBarcode.toUpperCase()))) {
            return true;
        }
        return false;
    }

    /**
     * Fetches the conversion for a scanned or stored barcode and keeps only the first entry for
     * mGoods's sku. That entry is cached as the line's unit bean if none is set, and the count is
     * applied through startAssistBarcodeConvert.
     */
    private void getAssistBarcodeConvert(final String barcode,
                                         final double serialB_count,
                                         final ReceiveGoods.BatchInfoBean batchItem) {
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> callBack) {
                List<AssistBarcodeConvertBean> data = new ArrayList<>();
                if (!CollectionUtil.isEmpty(callBack)) {
                    for (AssistBarcodeConvertBean bean : callBack) {
                        if (bean.getSkuId().equals(mGoods.getSkuId())) {
                            data.add(bean);
                            break;
                        }
                    }
                }
                if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(data)) {
                    mGoods.setUnitBean(data.get(0));
                }
                startAssistBarcodeConvert(serialB_count, batchItem, data);
            }

            @Override
            public void onFail(String msg) {
                // Failures with a sub code show the server message with its context; others show
                // the plain message.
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

    /**
     * @param batchItem     批次
     * @param serialB_count 唯一码要特处理
     */
    private void startAssistBarcodeConvert(double serialB_count,
                                           ReceiveGoods.BatchInfoBean batchItem,
                                           List<AssistBarcodeConvertBean> data) {
        // Turns a page result into a count change. serialB_count -1 means a return from the
        // add-batch page. Otherwise it is the number of serials entered. The result replaces or
        // adds to the line total and to the matching batch.
        double count;
        // Without conversion data one barcode counts as one unit.
        if (CollectionUtil.isEmpty(data)) {
            count = 1;
        } else {
            count = BarcodeUtil.getAssistCodeConvert(data, mGoods.getUnitName());
        }
        //唯一码另外要处理
        if (serialB_count > -1) {
            // For serials the count is the per-serial rate times the serial count, for example
            // rate 1 with 4 serials gives 4.
            if (!CollectionUtil.isEmpty(data)) {
                count = BarcodeUtil.getAssistCodeSerialConvert(data, mGoods.getUnitName(), 1);
            }
            count = count * serialB_count;
        }

        // A zero conversion outside the serial path means the barcode's unit is unknown for this
        // line.
        if (count == 0 && serialB_count < 0) {
            Util.playFail();
            DialogUtil.tip(getView().getActivity(), Util.getString(R.string.location_goods_unit_unexist),
                    getString(R.string.common_confirm), Gravity.START, null);
        } else {
            double data1 = CountUtil.countToDouble(count);
            double sum;
            // Batch-and-serial goods replace the batch amount: total - old batch amount + new.
            // With 5 received and a batch of 2, four serials give 7. Serial-only goods take the
            // serial count as the whole total.
            if (serialB_count > -1) {
                if (goodsIsBatchAndSn()) {
                    sum = DoubleUtil.sub(DoubleUtil.doubleAdd(data1, mGoods.getPickedCount()),
                            NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                } else {
                    sum = data1;
                }
            } else {
                // A batch return adds to the current total.
                sum = DoubleUtil.doubleAdd(data1, mGoods.getPickedCount());
            }

            // Limited in-types refuse any total above the remaining count.
            if ((sum > NumberUtil.parseDouble(mGoods.getUninnerCount()))
                    && ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                ToastUtil.toastFail(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(
                        orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                return;
            }

            // Before refusing, noAnotherUnFinishGoods tries another line with the same barcode
            // that can still take the count. The toast appears only if none can.
            if (sum > (NumberUtil.parseDouble(mGoods.getUninnerCount())) && !moreCountVerify) {
                if (noAnotherUnFinishGoods(data1, batchItem)) {
                    ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                }
                return;
            }
            // With the allowance enabled, the same routing applies when the excess is beyond what
            // is allowed.
            if (sum > (NumberUtil.parseFloat(mGoods.getUninnerCount())) && moreCountVerify) {
                if (Util.verifyCountIsMore(percentVal, fixedVal, mGoods.getSkuCount(),
                        sum + "", mGoods.getUninnerCount())) {
                    if (noAnotherUnFinishGoods(data1, batchItem)) {
                        ToastUtil.toastFail(Util.getString(R.string.location_goods_max_limit));
                    }
                    return;
                }
            }
            // The first over-count asks for confirmation, and the confirm applies the count.
            if (sum > (NumberUtil.parseFloat(mGoods.getUninnerCount())) && !mGoods.isHasMorePromote()) {
                showCountMoreDialog(mGoods, sum + "", batchItem, data1);
                return;
            }

            // Marks the line as scanned, which also meets the scan-first rule.
            mGoods.setPickedCount(sum);
            mGoods.setScanBarcoded(true);
            boolean isHasBatch = false;
            // The matching batch becomes the only unlocked one. Batch-and-serial goods set its
            // amount to the serial-derived count; other goods add to it. A serial line returning
            // from the batch page loses that batch's serials.
            if (IS_BATCH.equals(mGoods.getIsBatch()) && batchItem != null) {
                for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                    if (batchItem.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                        if (goodsIsBatchAndSn() && !isContainBatch && serialB_count > -1) {
                            batch.setBatchAmount(CountUtil.countToStr(data1));
                        } else {
                            if (IS_SERIAL.equals(mGoods.getIsSerial())
                                    && serialB_count == -1) {
                                batch.setBatchSnList(null);
                                batch.setBatchSn2List(null);
                            }
                            batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), data1) + "");
                        }
                        batch.setLocked(false);
                        isHasBatch = true;
                    } else {
                        batch.setLocked(true);
                    }
                }
            }

            // A batch not yet on the line is added as the unlocked batch with the new count.
            if (IS_BATCH.equals(mGoods.getIsBatch()) && !isHasBatch && batchItem != null) {
                batchItem.setLocked(false);
                batchItem.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchItem.getBatchAmount()), data1) + "");
                mGoods.getBatchList().add(batchItem);
            }

            //界面上需要展示单位换算信息功能
            if (mGoods.getUnitBean() != null) {
                List<ErpSkuUnitInfo> unit_infos = new ArrayList<>();
                for (AssistBarcodeConvertBean.UnitListBean unit : mGoods.getUnitBean().getUnitList()) {
                    ErpSkuUnitInfo info = new ErpSkuUnitInfo(unit.getUnitName(), new BigDecimal(unit.getCountRate()),
                            unit.getGoodsId(), unit.getPBaseUnit(), unit.getSkuId());
                    unit_infos.add(info);
                }
                if (unit_infos.size() > 0) {
                    String unitInfo = UnitAssistShowUtil.calcUnitShow(unit_infos, new BigDecimal(mGoods.getPickedCount()), mGoods.getUnitName());
                    mGoods.setUnitAssistShow(unitInfo);
                }
            }
            // Refreshes the list and asks for a recommended position for the affected batch.
            refreshGoods(data1, batchItem != null ? batchItem.getBatchNo() : null);
        }
    }

    /**
     * 商品数量转成WMS单位数量
     */
    private void getOrderCountConvertToBaseCount(final ArrayList<String> currentSerailList,
                                                 final ArrayList<String> allSerailList,
                                                 final boolean justGetUnitBean) {
        // With justGetUnitBean true, only caches the unit bean of mGoods. Otherwise it derives the
        // count rate, scales the maximum and the allowance by it and opens the serial page. mGoods
        // and mBatchItem must still be the line and batch chosen when this was called.
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(), false) {

            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> response) {
                if (getView() == null) {
                    return;
                }
                // Any non-200 or empty response stops here with a toast.
                if (response.getCode() != 200 || response.getResult().getData() == null) {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId(), response.getSubCode());
                    return;
                }

                // Only the first entry for mGoods's sku is used.
                List<AssistBarcodeConvertBean> data = new ArrayList<>();
                List<AssistBarcodeConvertBean> data1 = response.getResult().getData();
                for (AssistBarcodeConvertBean bean : data1) {
                    if (bean.getSkuId().equals(mGoods.getSkuId())) {
                        data.add(bean);
                        break;
                    }
                }
                // Opening the serial page needs a matching entry; a background fetch does not.
                if (data.size() == 0 && !justGetUnitBean) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.location_goods_unit_unexist));
                    return;
                }
                if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(data)) {
                    mGoods.setUnitBean(data.get(0));
                }

                // Background mode ends here, after the unit bean is cached.
                if (justGetUnitBean) {
                    return;
                }

                // Same allowance rule as in goToAddSnPage, but the percent part is multiplied by
                // the count rate; the fixed part is not.
                double limit_percent = -1L;
                double countRate = BarcodeUtil.getAssistCodeSerialConvert(data, mGoods.getUnitName(), 2);
                if (!(TextUtils.isEmpty(fixedVal) && TextUtils.isEmpty(percentVal))) {
                    if (TextUtils.isEmpty(fixedVal)) {
                        limit_percent = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal)
                                * countRate * 1.0 / 100;
                    } else {
                        if (TextUtils.isEmpty(percentVal)) {
                            limit_percent = NumberUtil.parseDouble(fixedVal);
                        } else {
                            double data2 = NumberUtil.parseDouble(mGoods.getSkuCount()) * NumberUtil.parseDouble(percentVal)
                                    * countRate * 1.0 / 100;
                            double data3 = NumberUtil.parseDouble(fixedVal);
                            limit_percent = Math.min(data2, data3);
                        }
                    }
                }

                String[] arr2 = null;
                double uninnerCount = 0;
                // The rate is stored on the line, so getCommitGoods and resetBatch can compare
                // serial counts with counts.
                mGoods.setCountRate(countRate);
                if (goodsIsBatchAndSn()) {
                    if (mBatchItem.getBatchSn2List() != null) {
                        arr2 = mBatchItem.getBatchSn2List().toArray(new String[0]);
                    }
                    //计算剩余已选批次外的可选数量
                    double sum = 0;
                    for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                        if (bean != mBatchItem) {
                            sum = DoubleUtil.doubleAdd(sum, NumberUtil.parseDouble(bean.getBatchAmount()));
                        }
                    }

                    // Batch maximum = remaining minus the other batches.
                    uninnerCount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), sum);

                    // When the allowance cannot make room (maximum + allowance ≤ 0), the page is
                    // not opened. For example 10 remaining with other batches at 10 and allowance
                    // 0.
                    if (limit_percent > -1) {
                        if (DoubleUtil.doubleAdd(uninnerCount, limit_percent) <= 0) {
                            Util.playFail();
                            if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                                PrintUtil.toastMakeText(ReceiveGoodsUtil.getInstance().isContainLimitCountInType(
                                        orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype));
                            } else {
                                PrintUtil.toastMakeText(Util.getString(R.string.location_goods_max_limit));
                            }
                            return;
                        }
                    }
                } else {
                    arr2 = mGoods.getSn2List();
                    uninnerCount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                }

                String tipsStr = Util.getString(R.string.location_goods_max_limit);
                // Limited in-types force the allowance to 0.
                if (ReceiveGoodsUtil.getInstance().isContainLimitCountInType(orderBean.getInType()) != null) {
                    tipsStr = ReceiveGoodsUtil.getInstance().isContainLimitCountInType(
                            orderBean.getInType()).getName() + Util.getString(R.string.common_scan_much_limit_intype);
                    limit_percent = 0;
                }
                // Maximum and allowance are sent in serial units: 3 remaining at rate 12 becomes
                // 36. A negative allowance (-1) passes through unchanged.
                GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(),
                        DoubleUtil.mul(countRate, uninnerCount),
                        tipsStr,
                        DoubleUtil.mul(countRate, limit_percent) < 0 ? limit_percent : DoubleUtil.mul(countRate, limit_percent),
                        mGoods.isHasMorePromote(), currentSerailList, allSerailList, arr2, ownerId,
                        "RECEIVE_GOODS", REQUEST_CODE_ADD_SERIAL);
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

            // Unlike the other callbacks, this one does not call super.onComplete.
            @Override
            public void onComplete() {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    /*
     * 判断是否有更多未完成的单据商品数据
     *
     * @param addCount  增加的商品数量
     * @param batchItem 增加的批次
     *
     * @return 没有其他可继续收货的同条码商品时返回true
     */
    private boolean noAnotherUnFinishGoods(double addCount, ReceiveGoods.BatchInfoBean batchItem) {
        // When a count would overflow mGoods, looks for another line with the same barcode that
        // can take it. The first line found becomes mGoods and mPosition, the count is applied
        // there, and false is returned. True means no such line exists, and the caller shows the
        // refusal.
        for (int index = 0; index < initOrderGoods.size(); index++) {
            StockInOrderBean.StockInDetailViewsBean finishGoods = initOrderGoods.get(index);
            //当前是否已收数量
            double hasGetNum = DoubleUtil.doubleAdd(addCount, finishGoods.getPickedCount());

            // Shares the barcodes field as scratch space.
            barcodes = null;
            if (finishGoods.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(finishGoods.getSkuAssBarcode().toUpperCase().split(","));
            }
            if (!verifyBarcodeExsit(finishGoods, mBarcode, barcodes)) {
                continue;
            }

            // The line that overflowed is skipped.
            if (finishGoods == mGoods) {
                continue;
            }

            // A line qualifies if the added count fits its remaining count, or if the excess is
            // within the allowance.
            if ((hasGetNum <= NumberUtil.parseFloat(finishGoods.getUninnerCount())) ||
                    !Util.verifyCountIsMore(percentVal, fixedVal, finishGoods.getSkuCount(),
                            hasGetNum + "", finishGoods.getUninnerCount())) {
                mGoods = finishGoods;
                mPosition = index;

                // For batch lines, the count goes to the first unlocked batch. With none unlocked,
                // the add-batch page opens and the count is not applied.
                if (IS_BATCH.equals(finishGoods.getIsBatch()) && isContainBatch && finishGoods.getBatchList() != null) {
                    batchItem = null;
                    if (finishGoods.getBatchList().size() > 0) {
                        for (ReceiveGoods.BatchInfoBean batch : finishGoods.getBatchList()) {
                            if (!batch.isLocked()) {
                                batchItem = batch;
                                break;
                            }
                        }
                    }
                    if (batchItem == null) {
                        getGoodsDetail(mGoods);
                        return false;
                    }
                }

                // The over-count confirm applies here too, unless this line already confirmed
                // once.
                if (hasGetNum > NumberUtil.parseFloat(mGoods.getUninnerCount()) && !mGoods.isHasMorePromote()) {
                    showCountMoreDialog(mGoods, hasGetNum + "", batchItem, addCount);
                    return false;
                }

                // The target line takes the added count, and its matching batch grows by it.
                mGoods.setPickedCount(hasGetNum);
                mGoods.setScanBarcoded(true);
                boolean isHasBatch = false;
                if (IS_BATCH.equals(mGoods.getIsBatch()) && batchItem != null && mGoods.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                        if (batchItem.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                            batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), addCount) + "");
                            batch.setLocked(false);
                            isHasBatch = true;
                        } else {
                            batch.setLocked(true);
                        }
                    }
                }

                // A batch not yet on the target line is added with exactly the added count.
                if (IS_BATCH.equals(mGoods.getIsBatch()) && !isHasBatch && batchItem != null) {
                    batchItem.setLocked(false);
                    batchItem.setBatchAmount(addCount + "");
                    if (mGoods.getBatchList() == null) {
                        mGoods.setBatchList(new ArrayList<>());
                    }
                    mGoods.getBatchList().add(batchItem);
                }

                // Refreshes the list and the recommendation for the new current line.
                refreshGoods(addCount, batchItem != null ? batchItem.getBatchNo() : null);

                return false;
            }
        }
        return true;
    }


    private void refreshGoods(double addCount, String batchNo) {
        // After a count change: totals, the moved list, then a recommended position. Requests for
        // the same sku as last time wait 1.5 s and replace a pending one; a new sku is requested
        // at once.
        setTotalAmount();
        // -1 comes from a scan filter, where the current line becomes the first row.
        if (mPosition == -1) {
            mPosition = 0;
        }
        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            refreshData(mGoods);
            if (ObjectUtil.equals(lastGetRecommendPositionGoodsSku, mGoods.getSkuId())) {
                mHandler.removeCallbacksAndMessages(null);
                // justPutIn is false when the line holds 1 or the last addition was at most 1, so
                // the request then uses a count of one.
                mHandler.postDelayed(() -> getRecommendPosition(mGoods, (mGoods.getPickedCount() == 1 || addCount <= 1) ? false : true, batchNo), 1500);
            } else {
                lastGetRecommendPositionGoodsSku = mGoods.getSkuId();
                getRecommendPosition(mGoods, (mGoods.getPickedCount() == 1 || addCount <= 1) ? false : true, batchNo);
            }
        }
    }

    /**
     * 验证库位
     */
    private void getVerifyPositionMix(final String position) {
        // Checks that mGoods may go into the typed position. Each batch with a positive amount is
        // sent with its number, or the sku alone for non-batch goods. On success the line takes
        // the returned position and the dialog closes.
        List<CheckPositionMixReqBean.StockPositionGoodsBean> goods = new ArrayList<>();
        // Batch goods without batches are sent as plain sku entries.
        boolean isBatch = IS_BATCH.equals(mGoods.getIsBatch()) && !CollectionUtil.isEmpty(mGoods.getBatchList());
        if (isBatch) {
            for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                if (NumberUtil.parseDouble(batch.getBatchAmount()) > 0) {
                    CheckPositionMixReqBean.StockPositionGoodsBean goodBean = new CheckPositionMixReqBean.
                            StockPositionGoodsBean(mGoods.getSkuId(), StringUtil.val(batch.getBatchNo()));
                    goods.add(goodBean);
                }
            }
        } else {
            CheckPositionMixReqBean.StockPositionGoodsBean goodBean = new CheckPositionMixReqBean.
                    StockPositionGoodsBean(mGoods.getSkuId(), "");
            goods.add(goodBean);
        }

        CheckPositionMixReqBean bean = new CheckPositionMixReqBean(orderBean.getInWarehouseId(),
                orderBean.getOwnerId(), position, goods);

        getView().showProgress(true);
        model.getVerifyPositionMix(GsonUtil.gsonString(bean), new DFHttpCallBack<DFResponse<PositionBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<PositionBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    return;
                }
                // The result is also kept for the storage-unit wording in getCommitGoods.
                positionBean = response.getResult().getData();
                if (positionBean != null && mGoods != null) {
                    String positionId = positionBean.getPositionsId();
                    mGoods.setPositionsId(positionId);
                    mGoods.setPositionsName(positionBean.getPositionsName());
                    simpleAdapter.notifyDataSetChanged();
                    if (getView() != null
                            && editTextDialog != null
                            && editTextDialog.isShowing()) {
                        editTextDialog.cancel();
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
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(errorMsg);
                Util.playFail();
            }
        });
    }

    /**
     * 获取推荐库位
     */
    private void getRecommendPosition(final StockInOrderBean.StockInDetailViewsBean goodsBean,
                                      boolean justPutIn, String goodsBatchNo) {
        // Requests a recommended position for one line and stores its name and id. The list
        // refreshes in onComplete whether or not the request succeeded.
        boolean batchCurrentPosition = false;
        // The request is forced when the changed batch is the line's first batch.
        if (goodsBean.getBatchList() != null && goodsBean.getBatchList().size() > 0) {
            if (goodsBean.getBatchList().get(0).getBatchNo().equalsIgnoreCase(goodsBatchNo)) {
                batchCurrentPosition = true;
            }
        }

        //已有推荐货位时，不需要再去获取
        if (!TextUtils.isEmpty(goodsBean.getRecommandHw()) && !batchCurrentPosition &&
                (IS_BATCH.equals(goodsBean.getIsBatch()) || !justPutIn)) {
            // Skipped when a recommendation exists and the first batch did not change, if the line
            // is batch-managed or the request is not for the full count.
            return;
        }
        getView().showProgress(true);
        String inWarehouseId = orderBean.getInWarehouseId();

        // Count sent: the first batch amount for batch goods, the received count when justPutIn is
        // true, otherwise one.
        String assistCount;
        if (IS_BATCH.equals(goodsBean.getIsBatch()) && !CollectionUtil.isEmpty(goodsBean.getBatchList())) {
            assistCount = goodsBean.getBatchList().get(0).getBatchAmount();
        } else {
            if (justPutIn) {
                assistCount = CountUtil.countToStr(goodsBean.getPickedCount());
            } else {
                assistCount = Util.getString(R.string.common_one);
            }
        }

        // The count is converted to base units using the selected unit, or the barcode unit bean
        // when unit switching is off.
        if (settingBean.isUnitSwitch()) {
            assistCount = CountUtil.countToStr(BarcodeUtil.assistToBasic(goodsBean.getUnitList(), goodsBean.getSelectUnit(), NumberUtil.parseDouble(assistCount)));
        } else if (goodsBean.getUnitBean() != null) {
            assistCount = CountUtil.countToStr(BarcodeUtil.assistToBasic(goodsBean.getUnitBean(), goodsBean.getUnitName(), NumberUtil.parseDouble(assistCount)));
        }

        // Orders without an owner use the member id.
        String ownerIdOrder = TextUtils.isEmpty(orderBean.getOwnerId()) ? DFCacheHelper.getMemberId() : orderBean.getOwnerId();
        RecommendReqBean bean = new RecommendReqBean(inWarehouseId, ownerIdOrder,
                goodsBean.getSkuId(), assistCount, orderBean.getInType(),
                NumberUtil.parseInt(goodsBean.getIsBatch()), goodsBatchNo, goodsBean.getIsCertified() + "");
        model.getRecommendPosition(bean, new DFHttpCallBack<DFResponse<RecommendPositionBean>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<RecommendPositionBean> response) {
                if (getView() == null) {
                    return;
                }
                if (response.getCode() != 200) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                } else {
                    RecommendPositionBean data = response.getResult().getData();
                    if (data != null && !TextUtils.isEmpty(data.getRecommendPostionName())) {
                        goodsBean.setRecommandHw(data.getRecommendPostionName());
                        goodsBean.setRecommandHwId(data.getRecommendPostionId());
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) {
                    return;
                }
                // Refreshed here so the recommended position appears even after an error response.
                simpleAdapter.notifyDataSetChanged();
                getView().showProgress(false);
            }

            @Override
            public void onError(String errorMsg) {
                super.onError(errorMsg);
                if (getView() == null) {
                    return;
                }
                PrintUtil.toastMakeText(errorMsg);
            }
        });
    }

    /**
     * Handles the add-batch and serial pages. Both act on mGoods and mBatchItem as they were when
     * the page opened. Cancelled results change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Serial-checked goods take the chosen batch with amount 0 as the only unlocked batch,
            // waiting for serials. Other goods apply the batch count through resetBatch.
            if (requestCode == REQUEST_CODE_ADD_BATCH) {
                ReceiveGoods.BatchInfoBean batchInfoBean = data.getParcelableExtra("batch");
                if (batchInfoBean == null) {
                    return;
                }

                if (IS_SERIAL.equals(mGoods.getIsSerial()) && serialCheck) {
                    if (mGoods.getBatchList() == null) {
                        mGoods.setBatchList(new ArrayList<>());
                    }

                    boolean isHasBatchInfo = false;
                    //是否已存在此批次信息
                    for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                        // Batch numbers are compared case-insensitively, so a batch already
                        // present is reused instead of added.
                        if (batchInfoBean.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                            batch.setLocked(false);
                            isHasBatchInfo = true;
                        } else {
                            batch.setLocked(true);
                        }
                    }
                    if (!isHasBatchInfo) {
                        batchInfoBean.setLocked(false);
                        batchInfoBean.setBatchAmount("0");
                        mGoods.getBatchList().add(batchInfoBean);
                    }
                    refreshData(mGoods);
                } else {
                    resetBatch(batchInfoBean, BATCH_TYPE);
                }
            } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
                // A missing serial list means nothing was chosen.
                ArrayList<String> currentSerailList = data.getStringArrayListExtra("snList");
                ArrayList<String> currentSerailList2 = data.getStringArrayListExtra("sn2List");
                if (currentSerailList == null) {
                    return;
                }
                // Serials go onto the current batch for batch-and-serial goods, otherwise onto the
                // line. An empty sn2 list is stored as null.
                if (goodsIsBatchAndSn()) {
                    if (currentSerailList2 != null && currentSerailList2.size() > 0) {
                        mBatchItem.setBatchSn2List(currentSerailList2);
                    } else {
                        mBatchItem.setBatchSn2List(null);
                    }
                    mBatchItem.setBatchSnList(currentSerailList);
                } else {
                    String[] serialStr = currentSerailList.toArray(new String[0]);
                    if (currentSerailList2 != null && currentSerailList2.size() > 0) {
                        mGoods.setSn2List(currentSerailList2.toArray(new String[0]));
                    } else {
                        mGoods.setSn2List(null);
                    }
                    mGoods.setSnList(serialStr);
                }

                // Remembers whether the page accepted an over-receive, so the confirm is not asked
                // again.
                boolean hasMorePromote = data.getBooleanExtra("morePick", false);
                mGoods.setHasMorePromote(hasMorePromote);

                resetBatch(null, SN_TYPE);
            }
        }
    }

    /**
     * 选择批次和录入唯一码回来，都要调用这个
     *
     * @param batchInfoBean 批次
     * @param type          BATCH_TYPE 或 SN_TYPE
     */
    private void resetBatch(ReceiveGoods.BatchInfoBean batchInfoBean, int type) {
        // Shared return path of both pages. It makes sure a barcode is known, then applies the
        // count through the barcode conversion, or directly when the line has no barcode.
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }

        if (type == SN_TYPE) {
            // A scanned barcode from another line is replaced with this line's own barcode for
            // serial results.
            if (!TextUtils.isEmpty(mBarcode) &&
                    !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }

            double serialCount;
            // pickMax is the current count in serial units; 2 received at rate 12 gives 24.
            double pickMax = DoubleUtil.mul(mGoods.getPickedCount(), mGoods.getCountRate());
            //本次序列号数量
            if (goodsIsBatchAndSn()) {
                // Batch-and-serial goods count the current batch's serials; other goods count the
                // line's serials and drop the current batch.
                serialCount = mBatchItem.getBatchSnList().size();
            } else {
                serialCount = mGoods.getSnList().length;
                mBatchItem = null;
            }

            // The count changes only under serial checking, for batch-and-serial goods, or when
            // serials exceed pickMax. With serial checking off, 20 serials against 24 leave the
            // count as it is.
            if (serialCheck
                    || serialCount > pickMax
                    || goodsIsBatchAndSn()) {
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, serialCount, mBatchItem);
                } else {
                    startAssistBarcodeConvert(serialCount, mBatchItem, null);
                }
            }
        } else {
            // The new batch is added to this list later, so it must exist.
            if (mGoods.getBatchList() == null) {
                mGoods.setBatchList(new ArrayList<>());
            }
            // -1 marks a batch return for startAssistBarcodeConvert.
            if (!TextUtils.isEmpty(mBarcode)) {
                getAssistBarcodeConvert(mBarcode, -1, batchInfoBean);
            } else {
                startAssistBarcodeConvert(-1, batchInfoBean, null);
            }
        }
    }

    /**
     * 设置合计数量
     */
    private void setTotalAmount() {
        // Totals always cover every line, even while a scan shows only some. They use the selected
        // units under unit switching. The sku count counts distinct sku ids.
        amount = 0;
        double uninnerCount = 0;
        Set<String> skuId = new HashSet<>();
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if (settingBean.isUnitSwitch()) {
                amount = DoubleUtil.doubleAdd(amount, BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnitName(), bean.getSelectUnit(), bean.getPickedCount()));
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnitName(), bean.getSelectUnit(), NumberUtil.parseDouble(bean.getUninnerCount())));
            } else {
                amount = DoubleUtil.doubleAdd(amount, bean.getPickedCount());
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(bean.getUninnerCount()));
            }
            skuId.add(bean.getSkuId());
        }
        // Shows received over remaining, then the totals.
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(amount),
                CountUtil.countToStr(uninnerCount)));
        getView().getReceivedTotalCount().setText(CountUtil.countToStr(amount));
        getView().getReceivedSkuCount().setText(skuId.size() + "");

        // The batch match flag only applies to the current scan, so it is reset here.
        isContainBatch = false;
    }

    /**
     * 重置
     */
    private void resetAll() {
        // Clears each line's count, serials, recommendations, scan flag, remarks and batches.
        // Appointed batches are kept with amount 0 and locked, and the header fields are reset.
        positionBean = null;
        getView().getInPositionTxt().setText("");
        double uninnerCount = 0;
        if (initOrderGoods.size() > 0) {
            // Appointed batches are stored by skuId plus goods identify id while all lists are
            // cleared, then put back.
            Map<String, List<ReceiveGoods.BatchInfoBean>> tempBatchList = null;
            for (StockInOrderBean.StockInDetailViewsBean ttsOrderGoodsBean : initOrderGoods) {
                if (settingBean.isUnitSwitch()) {
                    uninnerCount = DoubleUtil.doubleAdd(uninnerCount, BarcodeUtil.countConvert(ttsOrderGoodsBean.getUnitList(), ttsOrderGoodsBean.getUnitName(), ttsOrderGoodsBean.getSelectUnit(), NumberUtil.parseDouble(ttsOrderGoodsBean.getUninnerCount())));
                } else {
                    uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(ttsOrderGoodsBean.getUninnerCount()));
                }
                // Remaining counts are summed before the received counts are cleared.
                ttsOrderGoodsBean.setPickedCount(0);
                ttsOrderGoodsBean.setSnList(null);
                ttsOrderGoodsBean.setSn2List(null);
                ttsOrderGoodsBean.setRecommandHw(null);
                ttsOrderGoodsBean.setRecommandHwId(null);
                ttsOrderGoodsBean.setScanBarcoded(false);
                ttsOrderGoodsBean.setGoodsRemarks(null);

                if (ttsOrderGoodsBean.getBatchList() != null) {
                    List<ReceiveGoods.BatchInfoBean> tempBatchList2 = new ArrayList<>();
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : ttsOrderGoodsBean.getBatchList()) {
                        // Only batches preset by the order survive a reset.
                        if (batchInfoBean.isAppointBatch()) {
                            batchInfoBean.setBatchAmount("0");
                            batchInfoBean.setLocked(true);
                            batchInfoBean.setBatchSnList(null);
                            batchInfoBean.setBatchSn2List(null);
                            tempBatchList2.add(batchInfoBean);
                        }
                    }
                    if (tempBatchList2.size() > 0) {
                        if (tempBatchList == null) {
                            tempBatchList = new HashMap<>(16);
                        }
                        tempBatchList.put(ttsOrderGoodsBean.getSkuId() + ttsOrderGoodsBean.getGoodsIdentifyId(), tempBatchList2);
                    }
                }
                ttsOrderGoodsBean.setHasMorePromote(false);
                ttsOrderGoodsBean.setBatchList(null);
            }

            // Puts the appointed batches back on the lines with the same key.
            if (tempBatchList != null) {
                for (StockInOrderBean.StockInDetailViewsBean ttsOrderGoodsBean : initOrderGoods) {
                    if (tempBatchList.get(ttsOrderGoodsBean.getSkuId() + ttsOrderGoodsBean.getGoodsIdentifyId()) != null) {
                        //恢复指定批次
                        ttsOrderGoodsBean.setBatchList(tempBatchList.get(ttsOrderGoodsBean.getSkuId() + ttsOrderGoodsBean.getGoodsIdentifyId()));
                    }
                }
            }
        }

        //叠箱
        orderBean.setBoxIdList(null);
        // Box numbers are cleared together with the box ids.
        orderBean.setBoxNoList(null);

        simpleAdapter.notifyDataSetChanged();

        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero),
                CountUtil.countToStr(uninnerCount)));
        //收货扫码信息
        mBarcode = "";
        // Receipt fields go back to empty, with remarks set to the order memo.
        Util.playSuccess();
        amount = 0;
        mLogisticDetailBean = null;
        getView().getTvLogisticsCompany().setText("");
        getView().getEtLogsticNo().setText("");
        getView().getEtRemarks().setText((orderBean.getMemo() == null ? "" : orderBean.getMemo()));//本次收货信息
        getView().getScanEdit().requestFocus();
        getView().getEtPostage().setText("");
    }

    /**
     * 当收货数量少于指定数量时弹出框
     */
    private void showCountLowDialog() {
        // Confirming re-enters validation with isCommit true, which skips the completeness check.
        Util.playFail();
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_uncomplete), v -> verifyCommitData(true));
    }

    /**
     * Asks once per line before taking more than the remaining count. On confirm the line is
     * marked as allowed to exceed and the count theNum is applied. Scans stay blocked until either
     * button is pressed.
     */
    private void showCountMoreDialog(StockInOrderBean.StockInDetailViewsBean goodsBean,
                                     final String theNum,
                                     final ReceiveGoods.BatchInfoBean batchInfoBean,
                                     final double basicCount) {
        Util.playFail();
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count), v -> {
            goodsBean.setHasMorePromote(true);
            mGoods = goodsBean;
            // Scan and page paths pass a batch or a base count; the typed dialog passes neither.
            if (batchInfoBean != null || basicCount != 0) {
                boolean isHasBatch = false;
                if (IS_BATCH.equals(goodsBean.getIsBatch()) && batchInfoBean != null) {
                    for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                        if (batchInfoBean.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                            // Batch-and-serial goods replace the batch amount with the
                            // serial-derived count; others add to it.
                            if (goodsIsBatchAndSn() && !isContainBatch) {
                                batch.setBatchAmount(CountUtil.countToStr(basicCount));
                            } else {
                                batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), basicCount) + "");
                            }
                            batch.setLocked(false);
                            isHasBatch = true;
                        } else {
                            batch.setLocked(true);
                        }
                    }
                }

                // A batch not yet on the line is added as the unlocked batch.
                if (IS_BATCH.equals(goodsBean.getIsBatch()) && !isHasBatch && batchInfoBean != null) {
                    batchInfoBean.setLocked(false);
                    batchInfoBean.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batchInfoBean.getBatchAmount()), basicCount) + "");
                    goodsBean.getBatchList().add(batchInfoBean);
                }
            } else {
                // The typed dialog moves the difference to the first unlocked batch, as in
                // showDialog.
                if (IS_BATCH.equals(goodsBean.getIsBatch())) {
                    for (ReceiveGoods.BatchInfoBean batch : goodsBean.getBatchList()) {
                        if (!batch.isLocked()) {
                            double diff = DoubleUtil.sub(NumberUtil.parseDouble(theNum), goodsBean.getPickedCount());
                            batch.setBatchAmount(DoubleUtil.doubleAdd(NumberUtil.parseDouble(batch.getBatchAmount()), diff) + "");
                            break;
                        }
                    }
                }
            }
            goodsBean.setPickedCount(NumberUtil.parseDouble(theNum));
            goodsBean.setScanBarcoded(true);
            refreshData(goodsBean);
            // Scan-driven repeats for the same sku are delayed and replace a pending request;
            // typed counts request at once.
            if (basicCount != 0 && ObjectUtil.equals(lastGetRecommendPositionGoodsSku, goodsBean.getSkuId())) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(() -> getRecommendPosition(goodsBean, goodsBean.getPickedCount() == 1 ? false : true, batchInfoBean != null ? batchInfoBean.getBatchNo() : null), 1500);
            } else {
                lastGetRecommendPositionGoodsSku = goodsBean.getSkuId();
                getRecommendPosition(goodsBean, goodsBean.getPickedCount() == 1 ? false : true, batchInfoBean != null ? batchInfoBean.getBatchNo() : null);
            }

            // A barcoded line without a unit bean fetches it in the background.
            if (goodsBean.getUnitBean() == null && !TextUtils.isEmpty(goodsBean.getSkuBarcode())) {
                getOrderCountConvertToBaseCount(null, null, true);
            }
            scanAble = true;
        }, v -> scanAble = true);
    }

    /**
     * 批次收货数量超出时确认
     */
    private void showBatchCountMoreDialog(double d, StockInOrderBean.StockInDetailViewsBean goodsBean, ReceiveGoods.BatchInfoBean batchInfoBean) {
        // Batch version of the over-count confirm: the batch becomes the only unlocked one and
        // takes amount d, and the line total is recomputed with the old batch amount replaced.
        Util.playFail();
        scanAble = false;
        DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_goods_receive_more_count), v -> {
            for (ReceiveGoods.BatchInfoBean batch : goodsBean.getBatchList()) {
                if (batchInfoBean != batch) {
                    batch.setLocked(true);
                }
            }
            batchInfoBean.setLocked(false);
            goodsBean.setHasMorePromote(true);
            //本次收了多少
            goodsBean.setPickedCount(DoubleUtil.sub(DoubleUtil.doubleAdd(d, goodsBean.getPickedCount()),
                    NumberUtil.parseDouble(batchInfoBean.getBatchAmount())));
            // The line counts as scanned, which meets the scan-first rule.
            goodsBean.setScanBarcoded(true);
            // The batch amount is set only after it is used in the line total above.
            batchInfoBean.setBatchAmount(d + "");
            refreshData(goodsBean);
            // Recommends a position for this batch, using its amount.
            getRecommendPosition(goodsBean, true, batchInfoBean.getBatchNo());

            if (goodsBean.getUnitBean() == null && !TextUtils.isEmpty(goodsBean.getSkuBarcode())) {
                getOrderCountConvertToBaseCount(null, null, true);
            }
            scanAble = true;

            //操作完批次收货数量后，要把之前选的序列号都清空重新选
            if (IS_SERIAL.equals(goodsBean.getIsSerial())) {
                // Serial goods must choose their serials again, because the batch amount changed.
                batchInfoBean.setBatchSn2List(null);
                batchInfoBean.setBatchSnList(null);
            }
        }, v -> scanAble = true);
    }

    private void getGoodsDetail(final StockInOrderBean.StockInDetailViewsBean goodsBean) {
        // Loads the sku detail needed for shelf-life handling, then opens the add-batch route with
        // presets and the line's appointed batches. Its result arrives as REQUEST_CODE_ADD_BATCH.
        getView().showProgress(true);
        new ReceiveGoodsModel().getGoodsDetail(goodsBean.getSkuId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(this.getView().getActivity()) {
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
                List<ReceiveGoods> goodsList = response.getResult().getData();
                if (goodsList == null || goodsList.size() == 0) {
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                    Util.playFail();
                    return;
                }
                // A response without this sku opens nothing.
                ReceiveGoods itemBean = null;
                for (ReceiveGoods goodsInfo : goodsList) {
                    if (goodsBean.getSkuId().equals(goodsInfo.getSkuId())) {
                        itemBean = goodsInfo;
                        break;
                    }
                }
                if (itemBean == null) {
                    return;
                }
                // Appointed batches are sent as JSON, or null when the line has none.
                List<ReceiveGoods.BatchInfoBean> tempBatchList = new ArrayList<>();
                if (!CollectionUtil.isEmpty(goodsBean.getBatchList())) {
                    for (ReceiveGoods.BatchInfoBean batchInfoBean : goodsBean.getBatchList()) {
                        if (batchInfoBean.isAppointBatch()) {
                            tempBatchList.add(batchInfoBean);
                        }
                    }
                }
                // The vendor name falls back to the provider name; GSP presets are looked up by
                // sku plus certified flag.
                ARouter.getInstance()
                        .build("/common/addBatch")
                        .withString("skuId", itemBean.getSkuId())
                        .withInt("isPeriodManage", itemBean.getIsPeriodManage())
                        .withString("shelfLife", itemBean.getShelfLife())
                        .withString("shelfLiftUnit", itemBean.getShelfLiftUnit())
                        .withString("ownerId", ownerId)
                        .withString("vendName", TextUtils.isEmpty(orderBean.getVendName()) ? orderBean.getProviderName() : orderBean.getVendName())
                        .withInt("isNoticeNo", orderBean.getIsNoticeNo())
                        .withParcelableArrayList("GSPBatchBean", (ArrayList<ReceiveGoods.BatchInfoBean>) gspBatchMap.get(itemBean.getSkuId() + goodsBean.getIsCertified()))
                        .withBoolean("ReceiptActivity", true)
                        .withString("goodsNo", itemBean.getGoodsNo())
                        .withString("goodsName", itemBean.getGoodsName())
                        .withString("skuName", itemBean.getSkuName())
                        .withString("goodsId", itemBean.getGoodsId())
                        .withString("appointBatchList", tempBatchList.size() > 0 ? GsonUtil.gsonString(tempBatchList) : null)
                        .navigation(getView().getActivity(), REQUEST_CODE_ADD_BATCH);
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
                getView().showProgress(false);
            }
        });
    }

    /**
     * @return 商品是否有未锁定的批次
     */
    private boolean goodsHasOpenBatch(StockInOrderBean.StockInDetailViewsBean goodsBean) {
        // Returns true when at least one batch is unlocked; a missing or empty list returns false.
        if (goodsBean.getBatchList() == null || goodsBean.getBatchList().size() == 0) {
            return false;
        }
        for (ReceiveGoods.BatchInfoBean batch : goodsBean.getBatchList()) {
            if (!batch.isLocked()) {
                return true;
            }
        }
        return false;
    }

    private void setBeLeftData() {
        // Drops lines with empty or zero remaining counts, sums the counts, parses each image JSON
        // and turns order batches into appointed batches with amount 0. Then it rebuilds the list.
        simpleAdapter = null;
        List<StockInOrderBean.StockInDetailViewsBean> tempList = new ArrayList<>();
        double uninnerCount = 0;
        double pickCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean ttsOrderGoodsBean : initOrderGoods) {
            //将待收数量为空的商品，从列表中剔除
            if (TextUtils.isEmpty(ttsOrderGoodsBean.getUninnerCount()) ||
                    NumberUtil.parseFloat(ttsOrderGoodsBean.getUninnerCount()) == 0) {
                // Zero-remaining lines are removed after the loop, which avoids changing the list
                // while iterating it.
                tempList.add(ttsOrderGoodsBean);
            } else {
                if (settingBean.isUnitSwitch()) {
                    uninnerCount = DoubleUtil.doubleAdd(uninnerCount, BarcodeUtil.countConvert(ttsOrderGoodsBean.getUnitList(), ttsOrderGoodsBean.getUnitName(), ttsOrderGoodsBean.getSelectUnit(), NumberUtil.parseDouble(ttsOrderGoodsBean.getUninnerCount())));
                } else {
                    uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(ttsOrderGoodsBean.getUninnerCount()));
                }
            }

            // Received counts are summed for all lines, including the removed ones.
            if (settingBean.isUnitSwitch()) {
                pickCount = DoubleUtil.doubleAdd(pickCount, BarcodeUtil.countConvert(ttsOrderGoodsBean.getUnitList(), ttsOrderGoodsBean.getUnitName(), ttsOrderGoodsBean.getSelectUnit(), ttsOrderGoodsBean.getPickedCount()));
            } else {
                pickCount = DoubleUtil.doubleAdd(pickCount, ttsOrderGoodsBean.getPickedCount());
            }

            ttsOrderGoodsBean.setSnList(null);
            ImageBean imageBean = GsonUtil.fromJson(ttsOrderGoodsBean.getImgUrl(), ImageBean.class);
            ttsOrderGoodsBean.setImg(imageBean);

            if (ttsOrderGoodsBean.getBatchList() != null) {
                // Notice orders and non-batch goods drop their batches. Batch goods keep them as
                // appointed batches with no amount or serials.
                if (!IS_BATCH.equals(ttsOrderGoodsBean.getIsBatch()) || orderBean.getIsNoticeNo() == 1) {
                    ttsOrderGoodsBean.setBatchList(null);
                } else {
                    for (ReceiveGoods.BatchInfoBean batchItem : ttsOrderGoodsBean.getBatchList()) {
                        batchItem.setExpireDate(batchItem.getExpirationDate());
                        batchItem.setProductDate(batchItem.getProductionDate());

                        // Appointed batches survive resetAll, which is why they start at 0.
                        batchItem.setBatchAmount("0");
                        batchItem.setAppointBatch(true);
                        batchItem.setBatchSnList(null);
                        batchItem.setBatchSn2List(null);
                    }
                }
            }
        }
        //待收数量为空或0的商品剔除
        if (tempList.size() > 0) {
            initOrderGoods.removeAll(tempList);
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(pickCount),
                CountUtil.countToStr(uninnerCount)));
        getView().getInStorageTxt().setText(orderBean.getInNo());
        initAdapter();
    }

    /*
     *  是否是又唯一码和批次的商品
     * */
    private boolean goodsIsBatchAndSn() {
        // mGoods must be set before calling. mBatchItem null means the line is treated as
        // non-batch here.
        return IS_SERIAL.equals(mGoods.getIsSerial()) && IS_BATCH.equals(mGoods.getIsBatch())
                && mBatchItem != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintUtil.printAlive = false;
        mHandler.removeCallbacksAndMessages(null);
        setCameraOsd("");
    }

    /**
     * 设置按单收货数据
     */
    private void setOrderData() {
        // Called only after the settings request succeeds. It fills totals and the header,
        // collapses the receipt fields, takes the logistics number from the order or the first
        // line for the field and camera, and builds the list last.
        Set<String> skuId = new HashSet<>();
        double pickCount = 0;
        double uninnerCount = 0;
        for (StockInOrderBean.StockInDetailViewsBean bean : initOrderGoods) {
            if (settingBean.isUnitSwitch()) {
                pickCount = DoubleUtil.doubleAdd(pickCount, BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnitName(), bean.getSelectUnit(), bean.getPickedCount()));
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnitName(), bean.getSelectUnit(), NumberUtil.parseDouble(bean.getUninnerCount())));
            } else {
                pickCount = DoubleUtil.doubleAdd(pickCount, bean.getPickedCount());
                uninnerCount = DoubleUtil.doubleAdd(uninnerCount, NumberUtil.parseDouble(bean.getUninnerCount()));
            }
            skuId.add(bean.getSkuId());
        }
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(pickCount),
                CountUtil.countToStr(uninnerCount)));
        getView().getReceivedTotalCount().setText(CountUtil.countToStr(pickCount));
        getView().getReceivedSkuCount().setText(skuId.size() + "");

        //通知单时显示发货单号（relDataId）
        if (orderBean.getIsNoticeNo() != 1) {
            // Notice orders show the delivery number (relDataId) under a different label instead
            // of the order number.
            getView().getInStorageTxt().setText(orderBean.getInNo());
        } else {
            getView().getTvStorageOrderTag().setText(Util.getString(R.string.common_delivery_order_number));
            getView().getInStorageTxt().setText(orderBean.getRelDataId());
        }
        // The content stays hidden until the order data is set.
        getView().getLiLayoutContent().setVisibility(View.VISIBLE);
        getView().getScanEdit().requestFocus();
        getView().getEtRemarks().setText(StringUtil.val(orderBean.getMemo()));

        //初始化收货信息任意选设置
        initReceiptInformationSetting(false);

        // The order's logistics number wins; otherwise the first line's number is used.
        String orderLogisticNo = null;
        if (!TextUtils.isEmpty(orderBean.getLogisticNo())) {
            orderLogisticNo = orderBean.getLogisticNo();
        } else {
            if (!CollectionUtil.isEmpty(initOrderGoods)) {
                orderLogisticNo = initOrderGoods.get(0).getLogisticNo();
            }
        }
        if (!TextUtils.isEmpty(orderLogisticNo)) {
            setCameraOsd(orderLogisticNo);
        }
        getView().getEtLogsticNo().setText(StringUtil.val(orderLogisticNo));

        // Building the adapter last ensures every field the rows read is already set.
        initAdapter();
    }

    /**
     * 验证库位库存
     */
    private void checkPositionStock() {
        // Sends sku, count and position of every line with a positive count. On success it sets
        // hasCheckPosition and re-enters verifyCommitData with isCommit true, after a confirm when
        // the server returns a message.
        List<CheckPositionStockBean> goods = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean ttsOrderGoodsBean : initOrderGoods) {
            if (ttsOrderGoodsBean.getPickedCount() > 0) {
                CheckPositionStockBean goodsBean = new CheckPositionStockBean(ttsOrderGoodsBean.getSkuId(),
                        ttsOrderGoodsBean.getPickedCount(), ttsOrderGoodsBean.getPositionsId());
                goods.add(goodsBean);
            }
        }
        // With no positive lines there is no request and no re-entry, so nothing is committed.
        if (CollectionUtil.isEmpty(goods)) {
            return;
        }
        // A null caller owner falls back to the member id.
        String ownerIdOrder = ownerId == null ? DFCacheHelper.getMemberId() : ownerId;
        CommonPresenter.checkPositionStock(getView(), ownerIdOrder,
                DFCacheHelper.getStore(), goods, new CallBack<PositionPlanningDetailBean>() {
                    @Override
                    public void onSuccess(PositionPlanningDetailBean callBack) {
                        // A non-empty message asks the user before continuing; otherwise the
                        // commit continues at once.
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

    /**
     * 是否显示收货信息
     *
     * @param showAll 为false时只显示一个启用的格子，优先级：物流单号->物流公司->邮费->备注
     *                为true时启用哪个格子就显示哪个格子
     */
    private void initReceiptInformationSetting(boolean showAll) {
        //当收货信息设置中至少启用一个时，框框才能显示
        if (settingBean.isInputReceiptInformation() && (settingBean.isInputLogisticNo() ||
                settingBean.isInputLogisticsCompany() || settingBean.isInputRemarks() || settingBean.isInputPostage())) {
            // With no receipt field enabled, this method leaves all visibility untouched.
            getView().getFlReceiptInformation().setVisibility(View.VISIBLE);
            if (!showAll) {
                getView().getLlLogsticNo().setVisibility(View.GONE);
                getView().getLlLogisticsCompany().setVisibility(View.GONE);
                getView().getLlRemarks().setVisibility(View.GONE);
                getView().getLlPostage().setVisibility(View.GONE);
                if (settingBean.isInputLogisticNo()) {
                    getView().getLlLogsticNo().setVisibility(View.VISIBLE);
                } else if (settingBean.isInputLogisticsCompany()) {
                    getView().getLlLogisticsCompany().setVisibility(View.VISIBLE);
                } else if (settingBean.isInputPostage()) {
                    getView().getLlPostage().setVisibility(View.VISIBLE);
                } else {
                    getView().getLlRemarks().setVisibility(View.VISIBLE);
                }
            } else {
                if (settingBean.isInputLogisticNo()) {
                    getView().getLlLogsticNo().setVisibility(View.VISIBLE);
                } else {
                    getView().getLlLogsticNo().setVisibility(View.GONE);
                }
                if (settingBean.isInputLogisticsCompany()) {
                    getView().getLlLogisticsCompany().setVisibility(View.VISIBLE);
                } else {
                    getView().getLlLogisticsCompany().setVisibility(View.GONE);
                }
                if (settingBean.isInputRemarks()) {
                    getView().getLlRemarks().setVisibility(View.VISIBLE);
                } else {
                    getView().getLlRemarks().setVisibility(View.GONE);
                }
                if (settingBean.isInputPostage()) {
                    getView().getLlPostage().setVisibility(View.VISIBLE);
                } else {
                    getView().getLlPostage().setVisibility(View.GONE);
                }
            }
        }
    }

    private void setCameraOsd(String logsticNo) {
        // Sends the overlay text to the external camera app. This needs the camera function on,
        // that specific camera type, and both video position and aisle set.
        if (settingBean.isOpenCameraFunction() && "海康录像机".equals(settingBean.getCameraType())
                && !TextUtils.isEmpty(settingBean.getVideoPosition())
                && !TextUtils.isEmpty(settingBean.getAisle())) {

            // The stored camera position must parse and have both a channel name and a name,
            // otherwise nothing is sent.
            CameraPositionBean cameraPositionBean = GsonUtil.gsonToBean(settingBean.getCameraVideoPositionBeanJsonStr(), CameraPositionBean.class);
            if (cameraPositionBean == null || TextUtils.isEmpty(cameraPositionBean.getChannelName()) || TextUtils.isEmpty(cameraPositionBean.getName())) {
                return;
            }
            // An empty text clears the overlay, as onDestroy does.
            cameraPositionBean.setOsdStr(logsticNo);
            ToHikAppUtil.toHik(getView().getActivity(), "SET_OSD",
                    GsonUtil.gsonString(cameraPositionBean),
                    getView().getActivity().getLocalClassName(), 1);
        }
    }
}
