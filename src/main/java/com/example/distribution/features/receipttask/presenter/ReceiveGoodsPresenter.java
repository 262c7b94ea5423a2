/*
 * Runs a handheld receiving screen for one receipt task. It loads the task's detail lines from the
 * server, moves lines whose stocked-in count already reaches the ordered count aside, and lists
 * the rest, in pages of 100 once there are 100 or more lines. Each scan is matched in turn against
 * line barcodes, main barcodes, appointed batch numbers, box codes and serial numbers, and after a
 * unit-conversion lookup the scan adds to a line's picked count or to one of its batches. Batch
 * and serial entry happen in separate activities whose results return through onActivityResult.
 * The shared fields mGoods, mBatchItem, mBarcode and mPosition carry the current line between
 * these asynchronous steps. Confirm turns picked counts into commit beans and drops a repeated
 * payload while it is still in flight; a successful submit resets the screen and reloads the task.
 */
package com.example.distribution.features.receipttask.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.features.receipttask.bean.BoxBean;
import com.example.distribution.features.receipttask.bean.ReceiptTaskBean;
import com.example.distribution.features.receipttask.bean.ReceiptTaskGoodsCommitBean;
import com.example.distribution.features.receipttask.bean.ReceiveBoxBean;
import com.example.distribution.features.receipttask.mode.ReceiveGoodsModel;
import com.example.distribution.features.receipttask.view.ReceiveGoodsView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SelectGoodsBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.StockInOrderBean;
import df.jky.pda.common.cache.BooleanCache;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.ShowGoodsPositionAndStockUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.DFResponseResult;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for ReceiveGoodsView. It is also the scan listener of the scan field and the load-more
 * listener of the paged goods list, so it receives raw scans and page requests itself. init must
 * run before anything else, because it parses the task and creates the model that every later
 * request uses.
 */
public class ReceiveGoodsPresenter extends BasePresenter<ReceiveGoodsView> implements ScanEditText.OnScanListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created in init and used for task detail, box lookup, confirm and position-mix requests.
     * getGoodsDetail builds its own ReceiveGoodsModel, and the conversion and serial checks go
     * through the static CommonModel calls.
     */
    private ReceiveGoodsModel model;
    /**
     * Parsed from the "taskBeanStr" intent extra. It supplies the task id used for reloads, the
     * task and bill numbers shown and submitted, and the box number and id lists that grow as
     * boxes are received in this session.
     */
    private ReceiptTaskBean orderBean;
    /**
     * Owner id from the intent. When it is null, the box lookup and the batch-detail popup fall
     * back to DFCacheHelper.getMemberId(); the serial check and the add-batch page receive it as
     * is.
     */
    private String ownerId;
    /**
     * Adapter of the goods list. initAdapter creates a new one on every load, refresh or
     * "InOrders" event. Its data is either the whole initOrderGoods list or, in paged mode, the
     * pages loaded so far plus lines pulled forward by refreshData.
     */
    private BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder> simpleAdapter;
    /**
     * Batch sub-list adapter. convert replaces it for every bound line that has batches, so it
     * refers to the batch list of the most recently bound row.
     */
    private BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder> adapter;
    /**
     * Filled in assistUnitListConvert with the distinct SKU ids that came back from the unit
     * lookup, and used there to build one unit list per SKU.
     */
    private Set<String> skuidSet;
    /**
     * Barcode of the current scan after InterceptUtil has trimmed it. It is replaced by the line's
     * SKU barcode when the match came from a main barcode, an appointed batch number or the picker
     * screen. resetBatch refills it from mGoods when it is empty, and resetAll empties it.
     */
    private String mBarcode;
    /**
     * Index in initOrderGoods of the line the current scan applies to. dealGoodNo sets it to -1 at
     * the start of a scan, and refreshGoods treats -1 as 0 before it reorders the list.
     */
    private int mPosition;
    /**
     * Set when the current scan matched an order line. dealGoodNo then runs the unit conversion
     * instead of trying batches, boxes and serials.
     */
    private boolean isExist;
    /**
     * Set by ergodic when a line's main barcode equals the scan before any line's SKU barcode
     * matches. dealGoodNo then resolves the line through mainBarcodeVerify.
     */
    private boolean isScanMainBarcode;
    /**
     * The line every asynchronous step acts on (unit conversion, serial page, batch page,
     * dialogs). Each entry point sets it before it starts a request, and the callbacks read it
     * back, so a second scan while a request is pending retargets that request's result.
     */
    private StockInOrderBean.StockInDetailViewsBean mGoods;
    /**
     * Lines that still have a remaining count. Totals, barcode matching, serial duplicate checks
     * and the commit list are all computed from this list, never from adapter data alone. A reload
     * replaces it, and toRefreshData swaps back the merged old list.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> initOrderGoods = new ArrayList<>();
    /**
     * Lines whose stocked-in count already reached the ordered count. A scan that matches one of
     * them reports the line as already received instead of falling through to the box and serial
     * lookups.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> emptGoods = new ArrayList<>();
    private String positionId;
    /**
     * Points at the count view of the row bound most recently. Each row's click listener captures
     * its own item, so this field is not what decides which line a click edits.
     */
    private TextView etCheckedCount;
    /**
     * Last unit list returned by the unit lookup in assistUnitListConvert. It is cleared to null
     * before every request.
     */
    private List<ErpSkuUnitInfo> unitInfos;
    /**
     * Value of getIsBatch() that marks a batch-managed line. The code compares it as a string.
     */
    private static final String IS_BATCH = "1";
    /**
     * Value of getIsSerial() that marks a serial-managed line.
     */
    private static final String IS_SERIAL = "1";
    /**
     * Passed to resetBatch to take the batch path, and to BarcodeUtil.getAssistCodeSerialConvert
     * when converting counts for plain or box scans.
     */
    private static final int BATCH_TYPE = 1;
    /**
     * Passed to resetBatch to recount from serials, and to getAssistCodeSerialConvert when
     * computing the serial-page limit.
     */
    private static final int SN_TYPE = 2;
    /**
     * Request code of the add-batch route opened by getGoodsDetail. Its result is handled in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_ADD_BATCH = 1;
    /**
     * Request code of GoodsAddSerialActivity. The returned serial lists are handled in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_ADD_SERIAL = 2;
    /**
     * Sum of picked counts over initOrderGoods, recomputed by setTotalAmount and zeroed by
     * resetAll. A positive value makes back and refresh ask for confirmation first.
     */
    private double amount;
    /**
     * Batch lists that the server sent for non-batch lines, keyed by skuId concatenated with
     * isCertified. setOrderData stores them, and getGoodsDetail passes them to the add-batch page
     * as "GSPBatchBean".
     */
    private HashMap<String, List<ReceiveGoods.BatchInfoBean>> gspBatchMap;
    /**
     * When true, a scan or tap on a serial-managed line goes to the serial page, and direct count
     * entry on such lines is refused with a toast.
     */
    private boolean serialCheck = false;
    /**
     * Result of JudgeBarcodeUtil.isOnlyScanBarcode for the current member and store. When true,
     * the fill-all button is hidden, and manual count entry on a barcoded line needs
     * JudgeBarcodeUtil.extraByCount to accept the remaining count.
     */
    private boolean pickCountAddByScan = false;
    /**
     * Uppercased auxiliary barcodes of the line being tested, split on commas. It is recomputed
     * before each verifyBarcodeExsit call, so it is only meaningful right after that assignment.
     */
    private List<String> barcodes;
    /**
     * The line list as it stood when refresh started. toRefreshData merges the reloaded counts
     * into these objects, and orderIsFinished zeroes them when the task has been completed
     * elsewhere.
     */
    private List<StockInOrderBean.StockInDetailViewsBean> oldOrderGoods;
    /**
     * True while a refresh reload is in progress. A "task completed" reply then keeps the screen
     * open through orderIsFinished instead of closing it, and setOrderData merges instead of
     * replacing. setOrderData clears it when it finishes.
     */
    private boolean toRefreshData;
    /**
     * Batch detail view of the batch row bound last. Each row's listener uses its own captured
     * batch.
     */
    private TextView tvBatchDetail;
    private TextView tvBatchAmount;
    private TextView tvSnFlag;
    private ImageView ivGoodsLocked;
    /**
     * Batch that scanned counts or serials are written to. goodsIsBatchAndSn treats the current
     * line as a batch-plus-serial line only while this is non-null.
     */
    private ReceiveGoods.BatchInfoBean mBatchItem;
    /**
     * MD5 values of commit payloads whose request is still in flight. commitData ignores a payload
     * already in the set, and the callbacks remove the value again on error and on completion.
     */
    private Set<String> requestIds;
    /**
     * Set by ergodic when a scan hit an unlocked batch without serials. startAssistBarcodeConvert
     * then adds to the batch amount, and noAnotherUnFinishGoods picks the other line's own
     * unlocked batch. setTotalAmount clears it after every count update.
     */
    private boolean isContainBatch;
    /**
     * Candidate lines shown by SelectGoodsActivity when a main barcode fits more than one line.
     */
    private List<SelectGoodsBean> mList;
    /**
     * initOrderGoods split into pages of 100 when the list has 100 or more lines. The pages share
     * line objects with initOrderGoods, and refreshData removes a line from its page when it moves
     * that line into the adapter early.
     */
    private List<List<StockInOrderBean.StockInDetailViewsBean>> allGoodsLists;
    /**
     * Index of the next page to load. onLoadMoreRequested increments it, and the event handler
     * searches forward from it for a page that is not empty.
     */
    private int listIndex = 0;
    /**
     * Action string that onLoadMoreRequested posts and onMainEventBus recognises, so loading more
     * pages runs on the main thread through EventBus.
     */
    private final String loadMoreAction = "loadMore";
    /**
     * Display switches for goods fields, read once when the presenter is created and applied to
     * every row in setGoodsInfoShowSetting.
     */
    private final GoodsAttrSetResult mGoodsConfig = GoodsAttrSetManager.getInstance().getAllConfig();
    /**
     * From JudgeBarcodeUtil.needScanBarcodeFirst("entry"). When true, a line that has a SKU
     * barcode must be scanned once (isScanBarcoded) before its count can be typed, and fill-all is
     * refused while any line has a barcode.
     */
    private boolean firstScanBarcode = false;
    /**
     * Whether the last unmatched scan turned out to be a serial number. The next unmatched scan is
     * then tried as a serial before it is tried as a box code. It is restored from BooleanCache in
     * init and saved in onDestroy.
     */
    private boolean lastBarcodeIsSn = false;

    @Override
    public void init() {
        // The task arrives as a JSON string extra. Without it init returns before any listener,
        // model or request is set up.
        String stringExtra = getView().getActivity().getIntent().getStringExtra("taskBeanStr");
        if (TextUtils.isEmpty(stringExtra)) {
            return;
        }

        orderBean = GsonUtil.gsonToBean(stringExtra, ReceiptTaskBean.class);
        model = new ReceiveGoodsModel();

        // Restores the serial-versus-box preference that onDestroy saved under the same key.
        lastBarcodeIsSn = BooleanCache.getBoolean("SCAN_RECEIVE_WITH_ORDER", false);
        gspBatchMap = new HashMap<>(16);
        mList = new ArrayList<>();
        skuidSet = new HashSet<>();
        requestIds = new HashSet<>();
        getView().getScanEdit().requestFocus();
        getView().getScanEdit().setOnScanListener(this);
        getView().getConfirmBtn().setOnClickListener(this);
        // The toolbar back arrow goes through the same unsaved-count prompt as the hardware back
        // key.
        getView().getActivity().getBack().setOnClickListener(view -> exitPromptDialog());
        ownerId = getView().getActivity().getIntent().getStringExtra("ownerId");

        // Runs before getOrderInfo and before the visibility line below, because both read
        // firstScanBarcode and pickCountAddByScan.
        initPdaSettingByWms();
        getOrderInfo(orderBean.getTaskId());
        getView().getBatchSetCount().setVisibility(pickCountAddByScan ? View.GONE : View.VISIBLE);
        // Registered last. It receives the load-more events and "InOrders" events that
        // onMainEventBus handles; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity closes only through
        // exitPromptDialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 点击返回按钮时，已有收货数量就给出提示
            exitPromptDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitPromptDialog() {
        // With nothing picked (amount 0) the activity finishes at once. Otherwise a confirm dialog
        // must be accepted first, and the picked counts are lost.
        if (amount > 0) {
            DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.common_cancle_receive_prompt), view -> getView().getActivity().finish());
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * 刷新，已有收货数量时提示是否刷新
     */
    public void refresh() {
        // Both branches store the current list in oldOrderGoods and set toRefreshData before
        // reloading, so setOrderData merges the fresh remaining counts into the existing line
        // objects and keeps what was already picked.
        if (amount > 0) {
            DialogUtil.confirm(getView().getActivity(), getString(R.string.dis_receive_goods_refresh_tip), view -> {
                toRefreshData = true;
                oldOrderGoods = initOrderGoods;
                getOrderInfo(orderBean.getTaskId());
            });
        } else {
            toRefreshData = true;
            oldOrderGoods = initOrderGoods;
            getOrderInfo(orderBean.getTaskId());
        }
    }

    /**
     * wms的配置先获取
     */
    private void initPdaSettingByWms() {
        //获取工作配置信息
        String modeCode = "entry";
        // Fixed mode code "entry" selects the receiving configuration for the scan-first rule.
        firstScanBarcode = JudgeBarcodeUtil.needScanBarcodeFirst(modeCode);
        String currentAddWayTag = "0";
        // Fixed add-way tag "0" together with the member and store decide whether counts may come
        // from scanning alone.
        pickCountAddByScan = JudgeBarcodeUtil.isOnlyScanBarcode(currentAddWayTag, DFCacheHelper.getMemberId(), DFCacheHelper.getStore());
    }

    private void initAdapter() {
        // Builds the goods list adapter. convert binds one order line per row and wires its count,
        // serial-flag, image and location click handlers. setAdapterData then attaches the adapter
        // and its data.
        simpleAdapter = new BaseQuickAdapter<StockInOrderBean.StockInDetailViewsBean, BaseViewHolder>(R.layout.dis_item_goods_receive) {

            @Override
            protected void convert(final BaseViewHolder helper, final StockInOrderBean.StockInDetailViewsBean item) {
                helper.setText(R.id.tv_goods_name, TextUtils.isEmpty(item.getGoodsName()) ? "" : item.getGoodsName());
                ImageView iv_goods_image = (ImageView) helper.getView(R.id.iv_goods_image);
                ImageUtil.setImage(iv_goods_image, ImageBeanUtil.getUrl(item.getImg()));
                iv_goods_image.setTag(R.id.router_image_tag, TextUtils.isEmpty(item.getImgUrl()) ? "" : ImageBeanUtil.getLargeUrl(item.getImg()));

                // The first row is highlighted because refreshData moves the most recently changed
                // line to position 0.
                helper.setBackgroundRes(R.id.item_contain, helper.getAdapterPosition() == 0 ? R.drawable.common_bg_orange_circle : R.drawable.common_bg_wave_item);

                helper.setText(R.id.tv_goods_spec, new StringBuilder().append(Util.getString(R.string.dis_specs)).append(TextUtils.isEmpty(item.getSkuName()) ? "" : item.getSkuName()).toString());

                helper.setText(R.id.tv_goods_unit, new StringBuilder().append(Util.getString(R.string.dis_company)).append(TextUtils.isEmpty(item.getUnitName()) ? "" : item.getUnitName()).toString());
                CopyTextView copyTextView = helper.getView(R.id.tv_goods_barcode);
                copyTextView.setText(TextUtils.isEmpty(item.getSkuBarcode()) ? "" : item.getSkuBarcode());
                helper.setText(R.id.tv_goods_no, new StringBuilder().append(Util.getString(R.string.common_goods_no)).append(!TextUtils.isEmpty(item.getGoodsNo()) ? item.getGoodsNo() : "").toString());
                // The remaining count is shown after a slash next to the picked count, for example
                // "3" and "/10".
                helper.setText(R.id.tv_goods_amount, "/" + CountUtil.countToStr(item.getUninnerCount()));
                helper.setText(R.id.et_checked_count, CountUtil.countToStr(item.getPickedCount()));
                helper.setText(R.id.tv_goods_hw, Util.getString(R.string.dis_recommend_location) + item.getRecommandHw());
                helper.setText(R.id.tv_goods_attribute, Util.getString(R.string.common_goods_attribute) + Util.getString(item.getIsCertified() == 1 ? R.string.common_goods_authentic : R.string.common_goods_defective));
                helper.setVisible(R.id.tv_goods_hw, !TextUtils.isEmpty(item.getRecommandHw()));
                helper.setVisible(R.id.tv_goods_attribute, true);

                // Only the last bound row is kept in the field; the listener below is attached to
                // this row's view.
                etCheckedCount = helper.getView(R.id.et_checked_count);
                helper.addOnClickListener(R.id.iv_goods_image);
                helper.setText(R.id.tv_assistunit, StringUtil.assistUnit(item.getUnitAssistShow()));
                helper.setVisible(R.id.tv_assistunit, !TextUtils.isEmpty(item.getUnitAssistShow()));
                //批准文号
                helper.setText(R.id.tv_approval_number, Util.getString(R.string.common_approval_number) + item.getApprovalNo());
                //厂家
                helper.setText(R.id.tv_goods_manufacturer, Util.getString(R.string.common_manufacturer) + item.getProductionDepart());

                helper.setVisible(R.id.tv_approval_number, !TextUtils.isEmpty(item.getApprovalNo()));
                helper.setVisible(R.id.tv_goods_manufacturer, !TextUtils.isEmpty(item.getProductionDepart()));
                //根据后台配置,设置商品信息的显示
                setGoodsInfoShowSetting(helper);
                GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), mGoodsConfig.isShowMainBarcode());

                // Background of the count: green once picked reaches remaining. Below that it is
                // gray for a batch line with an unlocked batch (counts go through the batch rows),
                // red when the count can be typed (no barcode, scan-first off, or already
                // scanned), and gray otherwise. Example: remaining "10", picked 10 gives green;
                // picked 4 with a barcode, scan-first on and not yet scanned gives gray.
                if (item.getPickedCount() < NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))) {
                    if (IS_BATCH.equals(item.getIsBatch()) && goodsHasOpenBatch(item)) {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else if (TextUtils.isEmpty(item.getSkuBarcode()) || !firstScanBarcode || item.isScanBarcoded()) {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                    } else {
                        helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    }
                } else {
                    helper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_green_circle);
                }
                // Each bind creates a fresh batch adapter over the line's own batch list, so
                // changes to batch beans appear on the next notify.
                if (item.getBatchList() != null && item.getBatchList().size() > 0) {
                    helper.setVisible(R.id.ll_batch, true);
                    RecyclerView recyclerView = helper.getView(R.id.recycleview);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
                    initBatchAdapter(item, helper);
                    recyclerView.setAdapter(adapter);
                } else {
                    helper.setVisible(R.id.ll_batch, false);
                }

                // Tapping the count records the row and line, then picks a path. A batch line with
                // an unlocked batch does nothing here, and one without opens the add-batch page. A
                // serial line is refused while serialCheck is set. Any other case opens the count
                // dialog, subject to the scan-first rule and the scan-only rule.
                etCheckedCount.setOnClickListener(view -> {
                    mPosition = helper.getAdapterPosition();
                    mGoods = item;
                    if (IS_BATCH.equals(item.getIsBatch())) {
                        if (!goodsHasOpenBatch(item)) {
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {//扫条码第一条件
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                            } else {
                                getGoodsDetail(item);
                            }
                        }
                    } else {
                        if (IS_SERIAL.equals(item.getIsSerial())) {
                            if (serialCheck) {
                                ToastUtil.toastFail(Util.getString(R.string.common_add_sn_hint));
                            } else {
                                if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {//扫条码第一条件
                                    ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                                } else {
                                    // In scan-only mode a barcoded line accepts typed counts only
                                    // when JudgeBarcodeUtil.extraByCount accepts its remaining
                                    // count.
                                    if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                                        ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                                    } else {
                                        showDialog(item);
                                    }
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {//扫条码第一条件
                                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                            } else {
                                if (!TextUtils.isEmpty(item.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                                    ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                                } else {
                                    showDialog(item);
                                }
                            }
                        }
                    }
                });

                // The row-level serial flag is shown for serial lines that are not batch lines.
                // Batch-plus-serial lines show the flag on each batch row instead.
                helper.setVisible(R.id.snFlag, (IS_SERIAL.equals(item.getIsSerial()) && !IS_BATCH.equals(item.getIsBatch())));
                helper.getView(R.id.snFlag).setOnClickListener(view -> {
                    mPosition = helper.getAdapterPosition();
                    goToAddSnPage(item);
                });

                //查询商品存放位置和数量信息
                TextView tvCheckHw = helper.getView(R.id.tv_check_goods_hw);
                // Opens the stock-by-location view for this SKU.
                tvCheckHw.setOnClickListener(view -> ShowGoodsPositionAndStockUtil.showGoodsPositions(item.getSkuId(), getView().getActivity()));
            }
        };
        setAdapterData();
    }

    private void setAdapterData() {
        // Image taps open the large image URL stored in the view's tag by convert.
        simpleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_goods_image) {
                ShowImageActivity.startActivity(getView().getActivity(), (String) view.getTag(R.id.router_image_tag));
            }
        });
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        // Lists under 100 lines are shown whole. Example: 250 lines are split into pages of 100,
        // 100 and 50; the first page is shown and load-more appends the rest.
        if (initOrderGoods.size() < 100) {
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setNewData(initOrderGoods);
        } else {
            // A zero-height header is added in paged mode only, before load-more is enabled.
            simpleAdapter.addHeaderView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_zeroheight_headview, null));
            listIndex = 0;
            // listIndex is reset because this adapter starts again from the first page.
            allGoodsLists = splitList(initOrderGoods, 100);
            simpleAdapter.openLoadAnimation();
            getView().getList().setAdapter(simpleAdapter);
            simpleAdapter.setOnLoadMoreListener(this, getView().getList());
            simpleAdapter.setNewData(allGoodsLists.get(listIndex));
        }
    }

    private void initBatchAdapter(StockInOrderBean.StockInDetailViewsBean item, BaseViewHolder goodsHelper) {
        // The adapter is built directly over item.getBatchList(), so amounts, lock flags and
        // serial lists changed elsewhere show when the list is notified.
        adapter = new BaseQuickAdapter<ReceiveGoods.BatchInfoBean, BaseViewHolder>(R.layout.dis_list_item_batch, item.getBatchList()) {
            @Override
            protected void convert(final BaseViewHolder helper, final ReceiveGoods.BatchInfoBean batchItem) {
                helper.setText(R.id.tv_batch_no, "( " + batchItem.getBatchNo());
                helper.setText(R.id.tv_batch_detail, Util.getString(R.string.common_detail) + " )");
                helper.setText(R.id.tv_batch_amount, CountUtil.countToStr(batchItem.getBatchAmount()));
                // The double negation means the flag shows when the line is both serial and batch
                // managed.
                helper.setVisible(R.id.snFlag, !(!IS_SERIAL.equals(item.getIsSerial()) || !IS_BATCH.equals(item.getIsBatch())));
                // The lock icon mirrors isLocked. Scans, main-barcode hits and serial results go
                // to the first unlocked batch, and typed line counts adjust the first unlocked
                // one.
                if (batchItem.isLocked()) {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_close);
                } else {
                    helper.setImageResource(R.id.iv_goods_locked, R.mipmap.common_ic_lock_open);
                }
                tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                tvBatchAmount = helper.getView(R.id.tv_batch_amount);
                tvSnFlag = helper.getView(R.id.snFlag);
                // Batch detail popup for this batch number and SKU, using the member id when no
                // owner id was passed in.
                tvBatchDetail.setOnClickListener(view -> BatchDetailUtil.showBatchDetail(getView().getActivity(), batchItem.getBatchNo(), item.getSkuId(), ownerId == null ? DFCacheHelper.getMemberId():ownerId));

                // Tapping a batch amount applies the scan-first rule. If the line has no unlocked
                // batch, the add-batch page opens. Otherwise the scan-only rule is checked, the
                // batch becomes mBatchItem, and a serial line with serialCheck goes to the serial
                // page while other lines get the batch count dialog.
                tvBatchAmount.setOnClickListener(view -> {
                    mGoods = item;
                    if (!TextUtils.isEmpty(item.getSkuBarcode()) && firstScanBarcode && !item.isScanBarcoded()) {//扫条码第一条件
                        ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                    } else {
                        if (!goodsHasOpenBatch(item)) {
                            getGoodsDetail(item);
                        } else {
                            if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(NumberUtil.parseDouble(item.getUninnerCount()))) {
                                Util.playFail();
                                PrintUtil.toastMakeText(Util.getString(R.string.common_judge_barcode));
                            } else {
                                mBatchItem = batchItem;
                                if (IS_SERIAL.equals(mGoods.getIsSerial()) && serialCheck) {
                                    goToAddSnPage(item);
                                } else {
                                    showBatchInputDialog();
                                }
                            }
                        }
                    }
                });

                // Locks every other batch and unlocks this one before it opens the serial page,
                // because goToAddSnPage reads mBatchItem to split this batch's serials from the
                // others.
                tvSnFlag.setOnClickListener(view -> {
                    mPosition = helper.getAdapterPosition();
                    for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                        if (batchItem != batch) {
                            batch.setLocked(true);
                        }
                    }
                    batchItem.setLocked(false);
                    mBatchItem = batchItem;
                    goToAddSnPage(item);
                });
                ivGoodsLocked = helper.getView(R.id.iv_goods_locked);
                // Lock toggle. The other batches are locked first, so at most one batch of the
                // line stays unlocked. The parent count background then follows: gray while a
                // batch is unlocked, otherwise the same red or gray rule convert uses.
                ivGoodsLocked.setOnClickListener(view -> {
                    for (ReceiveGoods.BatchInfoBean batch : item.getBatchList()) {
                        if (batchItem != batch) {
                            batch.setLocked(true);
                        }
                    }
                    batchItem.setLocked(!batchItem.isLocked());
                    notifyDataSetChanged();
                    if (!batchItem.isLocked()) {
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    } else if (TextUtils.isEmpty(item.getSkuBarcode()) || !firstScanBarcode || item.isScanBarcoded()) {
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_bg_red_circle);
                    } else {
                        goodsHelper.setBackgroundRes(R.id.et_checked_count, R.drawable.common_btn_gray);
                    }
                });
            }
        };
    }

    /**
     * 根据设置,显示商品
     *
     * @param helper
     */
    private void setGoodsInfoShowSetting(BaseViewHolder helper) {
        // Applies the configured field visibility after convert has already set visibility from
        // data, so configuration overrides it for these fields.
        helper.setVisible(R.id.tv_goods_name, mGoodsConfig.isShowName());
        helper.setVisible(R.id.tv_goods_no, mGoodsConfig.isShowNo());
        helper.setVisible(R.id.tv_goods_spec, mGoodsConfig.isShowSpec());
        helper.setVisible(R.id.tv_goods_unit, mGoodsConfig.isShowUnit());
        helper.setVisible(R.id.tv_goods_barcode, mGoodsConfig.isShowBarcode());
        helper.setVisible(R.id.iv_goods_image, mGoodsConfig.isShowImage());
    }

    private void showDialog(final StockInOrderBean.StockInDetailViewsBean item) {
        // The dialog starts at the picked count when one exists; when the formatted count equals
        // the zero string resource, it starts at the full remaining count instead. Example: picked
        // 0 and remaining "6" starts at 6.
        String countStr = CountUtil.countToStr(item.getPickedCount());
        double init = !TextUtils.isEmpty(countStr) && !getString(R.string.common_zero).equals(countStr) ? NumberUtil.parseDouble(countStr) : CountUtil.countToDouble(item.getUninnerCount());
        DialogUtil.setCount(getView().getActivity(), init, Double.valueOf(Double.MAX_VALUE), 0d, "", "", count -> {
            // For batch lines the new total may not fall below the amounts of the locked batches.
            // Example: locked batches of 2 and 3 reject an entry of 4.
            if (IS_BATCH.equals(item.getIsBatch())) {//输入数量不能小于已锁定批号的数量合计
                double batchTotal = 0.0;
                for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                    if (bean.isLocked()) batchTotal = DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), batchTotal);
                }
                if (count < batchTotal) {
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_batch_goods_input_limit));
                    Util.playFail();
                    return;
                }
            }
            // The upper limit of the dialog is effectively unbounded, so the cap at the remaining
            // count is applied here.
            if (count > NumberUtil.parseFloat(CountUtil.countToStr(item.getUninnerCount()))) {
                ToastUtil.toastFail(Util.getString(R.string.dis_goods_max_limit));
                return;
            } else {
                //找第一条没加锁的批号，有就修改它的数量
                if (IS_BATCH.equals(item.getIsBatch())) {
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (!bean.isLocked()) {
                            if (count > item.getPickedCount()){
                                double temp = DoubleUtil.sub(count,item.getPickedCount());
                                bean.setBatchAmount(""+DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()),temp));
                            }else {
                                double temp = DoubleUtil.sub(item.getPickedCount(),count);
                                bean.setBatchAmount(""+DoubleUtil.sub(NumberUtil.parseDouble(bean.getBatchAmount()),temp));
                            }
                            break;
                        }
                    }
                }
            }
            // A barcoded line without unit info starts a lookup that only stores the unit bean
            // (isSnUpdate true). It runs asynchronously and does not change the count set below.
            if (item.getUnitBean() == null && !TextUtils.isEmpty(item.getSkuBarcode())) {
                mGoods = item;
                getOrderCountConvertToBaseCount(null, null, true);
            }
            item.setPickedCount(count);
            refreshData(item);
        });
    }

    private void showBatchInputDialog() {
        // Starts from the batch's current amount, or 0 when the formatted amount is empty.
        String countStr = CountUtil.countToStr(mBatchItem.getBatchAmount());
        double init = TextUtils.isEmpty(countStr) ? 0d : NumberUtil.parseDouble(countStr);
        DialogUtil.setCount(getView().getActivity(), init, Double.valueOf(Integer.MAX_VALUE), 0d, "", "", count -> {
            // New line total = line picked + new batch amount − old batch amount. Example: picked
            // 10, this batch 4, entry 6 gives 12, which is rejected when the remaining count is
            // 11.
            double countTotal = DoubleUtil.sub(DoubleUtil.doubleAdd(count, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
            if (countTotal > NumberUtil.parseFloat(CountUtil.countToStr(mGoods.getUninnerCount()))) {
                ToastUtil.toastFail(Util.getString(R.string.dis_goods_max_limit));
                return;
            } else {
                // On a batch-plus-serial line, changing the amount clears this batch's serial
                // lists, because they no longer match the count.
                if (goodsIsBatchAndSn()) {//批号数量有变化时清空sn
                    double editCount = NumberUtil.parseDouble(mBatchItem.getBatchAmount());
                    if (editCount != count){
                        mBatchItem.setBatchSn2List(null);
                        mBatchItem.setBatchSnList(null);
                    }
                }
                mBatchItem.setBatchAmount("" + count);
                // The edited batch becomes the only unlocked one, so later scans add to it.
                for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                    if (mBatchItem != bean) {
                        bean.setLocked(true);
                    }
                }
                mBatchItem.setLocked(false);
            }
            if (mGoods.getUnitBean() == null && !TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                getOrderCountConvertToBaseCount(null, null, true);
            }
            mGoods.setPickedCount(countTotal);
            refreshData(mGoods);
        });
    }

    @Override
    public void onClick(View view) {
        // Handles the reset link, the confirm button and the fill-all button; the view supplies
        // those click sources.
        if (view.getId() == R.id.tv_reset_order_position) {
            showExcptionDialog();
        } else if (view.getId() == R.id.bt_confirm) {
            verifyCommitData(false);
        } else if (view == getView().getBatchSetCount()) {
            if (simpleAdapter != null) {
                // Fill-all reads initOrderGoods, so lines on pages not yet loaded are filled as
                // well.
                List<StockInOrderBean.StockInDetailViewsBean> data = initOrderGoods;
                if (!CollectionUtil.isEmpty(data)) {
                    // With scan-first on, fill-all is refused outright if any line has a SKU
                    // barcode.
                    if (firstScanBarcode) {//先扫条码
                        for (StockInOrderBean.StockInDetailViewsBean temp : data) {//有条码的货品需要先扫条码
                            if (!TextUtils.isEmpty(temp.getSkuBarcode())) {
                                ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                                return;
                            }
                        }
                    }
                    for (StockInOrderBean.StockInDetailViewsBean temp : data) {
                        // Batch lines, and serial lines while serialCheck is set, are skipped.
                        // Their counts must come from batches or serials.
                        if (IS_BATCH.equals(temp.getIsBatch()) || (serialCheck && IS_SERIAL.equals(temp.getIsSerial()))) {
                            continue;
                        } else {
                            temp.setPickedCount(NumberUtil.parseDouble(temp.getUninnerCount()));
                        }
                    }
                    SoundUtil.playSuccess();
                    simpleAdapter.notifyDataSetChanged();
                    setTotalAmount();
                }
            }
        }
    }

    private void verifyCommitData(boolean reset) {
        // false runs the count check, which may call back here with true after the user confirms;
        // true builds and submits the commit list straight away.
        if (!reset) {
            verifyCount();
        } else {
            List<ReceiptTaskGoodsCommitBean> commitList = getCommitGoodsList();
            commitData(commitList);
        }
    }

    private void commitData(List<ReceiptTaskGoodsCommitBean> commitReceiveGoods) {
        String commitData = GsonUtil.toJson(commitReceiveGoods);
        // The MD5 of the JSON payload identifies the submission, so an identical payload sent
        // while the first request is still running is dropped.
        String pdaRequestId = MD5Util.getMd5Value(commitData);
        if (requestIds.contains(pdaRequestId)) {
            return;
        }
        getView().showProgress(true);
        requestIds.add(pdaRequestId);
        // The empty-box field is empty unless verifyBoxNo found an empty box during this session.
        model.confirmReceive(orderBean.getTaskNo(), getView().getEmptyBoxNoTxt().getText().toString(), commitReceiveGoods, null,
                new DFHttpCallBack<DFResponse<ReceiveResultBean>>(getView().getActivity(),false) {
                    @Override
                    public void onSuccess(DFResponse<ReceiveResultBean> data) {
                        if (getView() == null) {
                            return;
                        }
                        if (data.getCode() == 200) {
                            DFSpeeckUtil.speeck(Util.getString(R.string.dis_goods_receive_success));
                            PrintUtil.toastMakeText(Util.getString(R.string.dis_goods_receive_success));
                            // A successful submit clears local progress and reloads the task,
                            // which drops lines that are now fully received.
                            refreshGoodsStock();
                        } else {
                            //如果是库位商品不匹配，提示异常
                            if (data.getSubCode() != null && (data.getSubCode().equals("0051310002") || data.getSubCode().equals("0051310003"))) {
                                Util.playFail();
                                showExcptionDialog(data.getMsg(), data.getSubCode());
                            } else if (data.getSubCode() != null && data.getSubCode().equals("0051430033")) {//单位不存在弹窗提醒
                                String msg = StringUtil.val(data.getMsg()) + Util.getString(R.string.common_unit_error);
                                DialogUtil.tip(getView().getActivity(), msg, getString(R.string.common_confirm), Gravity.LEFT, null);
                            } else {
                                ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId(), data.getSubCode());
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        if (getView() == null) {
                            return;
                        }
                        PrintUtil.toastMakeText(msg);
                        Util.playFail();
                        // Removing the id lets the same payload be sent again once the request has
                        // failed.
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

    private void refreshGoodsStock() {
        // resetAll zeroes the old objects before getOrderInfo replaces the list, so nothing picked
        // is carried into the reload.
        resetAll();
        getOrderInfo(orderBean.getTaskId());
    }

    private List<ReceiptTaskGoodsCommitBean> getCommitGoodsList() {
        // Builds one bean per picked non-batch line with its serials, and one cloned bean per
        // batch with a positive amount. Example: a line picked 5 with batches A=3, B=2 and C=0
        // yields two beans, with change amounts 3 and 2.
        List<ReceiptTaskGoodsCommitBean> commitList = new ArrayList<>();
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (goods.getPickedCount() > 0) {
                ReceiptTaskGoodsCommitBean commitBean = new ReceiptTaskGoodsCommitBean(
                        goods.getPickedCount(),
                        goods.getInDetailId(),
                        orderBean.getTaskId(),
                        goods.getSkuId(),
                        goods.getGoodsNo(),
                        goods.getGoodsName(),
                        goods.getSkuBarcode(),
                        goods.getSkuName(),
                        goods.getUnitName(),
                        goods.getIsCertified(),
                        goods.getPositionsId()
                );
                if (CollectionUtil.isEmpty(goods.getBatchList())) {
                    if (goods.getSnList() != null && goods.getSnList().length > 0) {
                        List<SerialAndSerial2Bean> listSn = new ArrayList<>();
                        for (int i = 0; i < goods.getSnList().length; i++) {
                            SerialAndSerial2Bean batchSnbean = new SerialAndSerial2Bean();
                            batchSnbean.setSn(goods.getSnList()[i]);
                            // Serial and secondary serial lists pair up by index; serials beyond
                            // the secondary list's length are sent without a secondary serial.
                            if (goods.getSn2List() != null && goods.getSn2List().length > 0 && i < goods.getSn2List().length) {
                                batchSnbean.setSn2(goods.getSn2List()[i]);
                            }
                            listSn.add(batchSnbean);
                        }
                        commitBean.setSnList(listSn);
                    }
                    commitList.add(commitBean);
                } else {
                    for (ReceiveGoods.BatchInfoBean bean : goods.getBatchList()) {
                        if (CountUtil.countToDouble(bean.getBatchAmount()) > 0) {
                            // The clone keeps the line's shared fields, and setChangeAmount puts
                            // the batch's own amount in place of the line total.
                            ReceiptTaskGoodsCommitBean temp = commitBean.clone();
                            temp.setBatchNo(bean.getBatchNo());
                            temp.setChangeAmount(CountUtil.countToDouble(bean.getBatchAmount()));
                            // Batch serials are sent only for serial lines, and each one is tagged
                            // with its batch number.
                            if (IS_SERIAL.equals(goods.getIsSerial()) && bean.getBatchSnList() != null) {
                                List<SerialAndSerial2Bean> batchSns = new ArrayList<>();
                                for (int i = 0; i < bean.getBatchSnList().size(); i++) {
                                    SerialAndSerial2Bean batchSnbean = new SerialAndSerial2Bean();
                                    batchSnbean.setSn(bean.getBatchSnList().get(i));
                                    batchSnbean.setBatchNo(bean.getBatchNo());
                                    if (bean.getBatchSn2List() != null && i < bean.getBatchSn2List().size()) {
                                        batchSnbean.setSn2(bean.getBatchSn2List().get(i));
                                    }
                                    batchSns.add(batchSnbean);
                                }
                                if (!CollectionUtil.isEmpty(batchSns)) {
                                    temp.setSnList(batchSns);
                                }
                            }
                            commitList.add(temp);
                        }
                    }
                }
            }
        }

        return commitList;
    }

    private void scanSearch(String barcode) {
        if (TextUtils.isEmpty(barcode)) {
            return;
        }
        // Blank scans stop here; onScan already filters them, but scanSearch checks too.
        dealGoodNo(barcode);
    }

    @Override
    public boolean onScan(String goodsNo) {
        if (!TextUtils.isEmpty(goodsNo)) {
            scanSearch(goodsNo);
        }
        // The field is cleared and refocused after every scan, matched or not, so the next scan
        // starts clean.
        getView().getScanEdit().setText("");
        getView().getScanEdit().requestFocus();
        return false;
    }

    /**
     * @param barcode
     */
    private void dealGoodNo(String barcode) {
        // Resets per-scan state before matching. Order: line SKU or auxiliary barcode and main
        // barcode (ergodic), fully received lines, appointed batch numbers, box numbers already
        // scanned, then a serial or box lookup depending on lastBarcodeIsSn.
        isExist = false;
        isScanMainBarcode = false;
        mPosition = -1;
        barcodes = null;
        isContainBatch = false;

        // The trimmed code is used for line barcode matching. The raw scan is kept for batch
        // numbers, box numbers, serials and the final conversion lookup.
        mBarcode = InterceptUtil.interceptBarcode(barcode);  //截取条码
        boolean finish = ergodic(mBarcode, barcode); // 遍历条码
        // ergodic returns true when it already started the batch or serial path. Clearing
        // lastBarcodeIsSn makes the next unmatched scan try the box lookup first.
        if (finish) {
            lastBarcodeIsSn = false;
            return;
        }

        if (!isExist && !isScanMainBarcode) {
            for (StockInOrderBean.StockInDetailViewsBean item : emptGoods) {
                barcodes = null;
                if (item.getSkuAssBarcode() != null) {
                    barcodes = Arrays.asList(item.getSkuAssBarcode().toUpperCase().split(","));
                }
                if (verifyBarcodeExsit(item, mBarcode, barcodes)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_goods_receive_complete));
                    return;
                }
            }
            for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                if (item.getBatchList() != null) {
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        // Appointed batch numbers are compared with the raw scan, ignoring case. A
                        // match targets that line and sets mBarcode to its SKU barcode for the
                        // later conversion lookup.
                        if (bean.isAppointBatch() && bean.getBatchNo().equalsIgnoreCase(barcode)) {
                            mGoods = item;
                            mBarcode = item.getSkuBarcode();
                            mPosition = initOrderGoods.indexOf(item);
                            // With serials required, every batch is locked and the matched one
                            // unlocked, so goToAddSnPage works on that batch; otherwise resetBatch
                            // adds the count through conversion.
                            if (IS_SERIAL.equals(mGoods.getIsSerial()) && serialCheck) {
                                for (ReceiveGoods.BatchInfoBean bean1 : item.getBatchList()) {
                                    bean1.setLocked(true);
                                }
                                bean.setLocked(false);
                                goToAddSnPage(mGoods);
                            } else {
                                resetBatch(bean, BATCH_TYPE);
                            }
                            return;
                        }
                    }
                }
            }

            List<String> boxNoList = orderBean.getBoxNoList();
            // A box number already received in this session is rejected. Otherwise the last
            // successful kind decides whether the serial check or the box lookup runs first.
            if (boxNoList == null || !boxNoList.contains(barcode.toUpperCase())) {
                if (lastBarcodeIsSn) {
                    validSn(barcode, false);
                } else {
                    verifyBoxNo(barcode, false);
                }
            } else {
                PrintUtil.toastMakeText(Util.getString(R.string.common_box_no_scanned));
                Util.playFail();
            }
        } else {
            // A main-barcode hit is resolved to a line first; a plain line match converts the raw
            // scan straight away.
            if (isScanMainBarcode) {
                mainBarcodeVerify(mBarcode);
            } else {
                //根据条码获取单位转换信息
                getAssistBarcodeConvert(barcode, -1, null);
            }
        }
    }

    /**
     * 主条码校验
     *
     * @param mBarcode
     */
    private void mainBarcodeVerify(String mBarcode) {
        // Collects every line whose main barcode equals the scan, ignoring case. ergodic set
        // isScanMainBarcode only after such a match, so the list has at least one entry.
        List<StockInOrderBean.StockInDetailViewsBean> mainBarcodeGoods = new ArrayList<>();
        for (int i = 0; i < initOrderGoods.size(); i++) {
            StockInOrderBean.StockInDetailViewsBean item = initOrderGoods.get(i);
            if (!TextUtils.isEmpty(item.getMainBarcode()) && item.getMainBarcode().equalsIgnoreCase(mBarcode)) {
                mainBarcodeGoods.add(item);
            }
        }
        // Exactly one candidate continues directly. Otherwise the picker opens, and its choice
        // returns through onActivityResult with StringKey.REQUESTCODE.
        if (mainBarcodeGoods.size() == 1) {
            mGoods = mainBarcodeGoods.get(0);
            if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
                this.mBarcode = mGoods.getSkuBarcode();
            }
            verifyMainBarcodeGoodsType();
        } else {//弹窗选择
            mList.clear();
            for (StockInOrderBean.StockInDetailViewsBean temp : mainBarcodeGoods) {
                mList.add(new SelectGoodsBean(temp.getImg(), temp.getMainBarcode(), temp.getGoodsNo(), temp.getGoodsName(), temp.getSkuId(), null, temp.getSkuBarcode(), null, temp.getSkuName(), null, null, null));
            }
            SelectGoodsActivity.start(getView().getActivity(), mList);
        }
    }

    /**
     * 主条码校验后的操作
     */
    private void verifyMainBarcodeGoodsType() {
        // Batch line: with an unlocked batch, either opens the serial page or adds 1 to the batch
        // and the line without unit conversion; without one, opens the add-batch page. Serial
        // lines with serialCheck go to the serial page.
        if (!TextUtils.isEmpty(mGoods.getIsBatch()) && IS_BATCH.equals(mGoods.getIsBatch())) {
            if (mGoods.getBatchList() != null) {
                for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                    if (!bean.isLocked()) {
                        if (IS_SERIAL.equals(mGoods.getIsSerial()) && serialCheck) {
                            mBatchItem = bean;
                            goToAddSnPage(mGoods);
                        } else {
                            bean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), 1));
                            mGoods.setPickedCount(DoubleUtil.doubleAdd(mGoods.getPickedCount(), 1));
                            mGoods.setScanBarcoded(true);
                            refreshData(mGoods);
                        }
                        return;
                    }
                }
            }
            getGoodsDetail(mGoods);
        } else if (!TextUtils.isEmpty(mGoods.getIsSerial()) && IS_SERIAL.equals(mGoods.getIsSerial()) && serialCheck) {
            goToAddSnPage(mGoods);
        } else {
            //根据条码获取单位转换信息
            startAssistBarcodeConvert(-1, null, null);
        }
    }

    /**
     * 验证箱号
     *
     * @param barcode
     */
    private void verifyBoxNo(final String barcode, boolean isGun) {
        //没有箱码关键字时不查箱码
        if (TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            // With no box keyword configured there is nothing to look up. A scan that has not been
            // tried as a serial goes to validSn; one that has (isGun) is reported as not found.
            if (!isGun) {
                validSn(barcode, true);
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_goods_order_no_find));
            }
            return;
        }

        getView().showProgress(true);
        // Owner id falls back to the member id, the same rule the batch detail popup uses.
        String tempOwnerId = ownerId == null?DFCacheHelper.getMemberId():ownerId;
        model.getBoxGoodsInfos(barcode, tempOwnerId, new DFHttpCallBack<DFResponse<List<ReceiveBoxBean>>>(getView().getActivity(),false) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveBoxBean>> data) {
                if (getView() == null) {
                    return;
                }

                if (data.getCode() == 200) {
                    // A box that returns contents is reported as not found. An empty result is
                    // taken as an empty box: its code goes into the empty-box field and is sent
                    // with the next confirm, and the button text changes.
                    if (!CollectionUtil.isEmpty(data.getResult().getData())) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_goods_order_no_find));
                    } else {
                        //空箱，收货时一并装箱
                        getView().getEmptyBoxNoTxt().setText(barcode);
                        getView().getConfirmBtn().setText(Util.getString(R.string.dis_receive_goods_and_boxing));
                        getView().getLlBoxNo().setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failure with isGun set, or with this subcode, stops as not found.
                    // Otherwise the scan is tried as a serial with isGun true, which stops validSn
                    // from calling back here again.
                    if (isGun || "0053410014".equals(data.getSubCode())) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_goods_order_no_find));
                    } else {
                        validSn(barcode, true);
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
                getView().showProgress(false);
            }
        });
    }

    /**
     * 货品位置调整
     *
     * @param item
     */
    private void refreshData(StockInOrderBean.StockInDetailViewsBean item) {
        // Plays success, then moves the line to the top of the list. A line not yet loaded is
        // pulled out of its page into the adapter first. If the previous top line is complete, it
        // is sent to the end. Example: [A done, B, C] with C updated gives [B, C, A] and then [C,
        // B, A].
        Util.playSuccess();
        // Reordering happens only when the adapter holds more than one row; totals and redraw
        // happen in either case.
        if (simpleAdapter.getData().size() > 1) {
            if (!simpleAdapter.getData().contains(item)) {
                if (!CollectionUtil.isEmpty(allGoodsLists)) {
                    List<StockInOrderBean.StockInDetailViewsBean> goodsList = null;
                    for (List<StockInOrderBean.StockInDetailViewsBean> allGoodsList : allGoodsLists) {
                        if (allGoodsList.contains(item)) {
                            goodsList = allGoodsList;
                            break;
                        }
                    }
                    if (goodsList != null) {
                        goodsList.remove(item);
                        simpleAdapter.addData(item);
                    }
                }
            }
            StockInOrderBean.StockInDetailViewsBean firstItem = simpleAdapter.getData().get(0);
            // "Complete" compares the double picked count with the float parse of the remaining
            // count, so fractional values must be exactly equal.
            if (firstItem != item && firstItem.getPickedCount() == NumberUtil.parseFloat(firstItem.getUninnerCount())) {
                simpleAdapter.getData().remove(firstItem);
                simpleAdapter.getData().add(firstItem);
            }
            simpleAdapter.getData().remove(item);
            simpleAdapter.getData().add(0, item);
            getView().getList().smoothScrollToPosition(0);
        }
        setTotalAmount();
        simpleAdapter.notifyDataSetChanged();
    }

    /**
     * 遍历并处理在订单中存在的商品
     *
     * @param barcode
     */
    private boolean ergodic(String barcode, String code) {  //barcode  拆解后的  code 扫描的内容
        // Walks the lines in order. The first SKU or auxiliary barcode match decides the result.
        // Example: if line X has main barcode M and the later line Y has SKU barcode M, scanning M
        // reaches X first and takes the main-barcode path, and Y is not reached.
        int size = initOrderGoods == null ? 0 : initOrderGoods.size();
        for (int i = 0; i < size; i++) {
            StockInOrderBean.StockInDetailViewsBean item = initOrderGoods.get(i);
            barcodes = null;
            if (item.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(item.getSkuAssBarcode().toUpperCase().split(","));
            }
            if (verifyBarcodeExsit(item, barcode, barcodes)) {
                isExist = true;
                mGoods = item;
                mPosition = i;
                // 需要遍历货品行，找到未锁定的批号，进行数量的累加
                if (!TextUtils.isEmpty(item.getIsBatch()) && IS_BATCH.equals(item.getIsBatch())) {
                    if (item.getBatchList() != null) {
                        for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                            if (!bean.isLocked()) {
                                mBatchItem = bean; // 未锁定的批号
                                if (IS_SERIAL.equals(mGoods.getIsSerial()) && serialCheck) {//带sn
                                    goToAddSnPage(mGoods);
                                } else {//不带sn
                                    isContainBatch = true;
                                    getAssistBarcodeConvert(mBarcode, -1, bean);
                                }
                                return true;
                            }
                        }
                    }
                    getGoodsDetail(mGoods);
                    return true;
                } else {
                    if (!TextUtils.isEmpty(item.getIsSerial()) && IS_SERIAL.equals(item.getIsSerial()) && serialCheck) {
                        goToAddSnPage(item);
                        return true;
                    }
                }
                // A plain line match leaves the loop with false; isExist makes dealGoodNo run the
                // conversion.
                break;
            }
            if (!TextUtils.isEmpty(item.getMainBarcode()) && item.getMainBarcode().equalsIgnoreCase(barcode)) {
                isScanMainBarcode = true;
                return false;
            }
        }
        return false;
    }

    /**
     * 到了增加序列号或Sn码的界面  条码/箱码
     *
     * @param item
     */
    private void goToAddSnPage(StockInOrderBean.StockInDetailViewsBean item) {
        // Builds two lists for the serial page: serials of this line (plus this batch's for
        // batch-plus-serial lines) and serials already used elsewhere, both primary and secondary,
        // across other lines and other batches of this line, so the page can reject repeats.
        mGoods = item;

        ArrayList<String> allSerailList = new ArrayList<>();

        //所有sn2码集合--所有sn码集合
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (goods.getSnList() != null && goods != item) {//排除当前条码的sn
                allSerailList.addAll(Arrays.asList(goods.getSnList()));
                if (goods.getSn2List() != null) {
                    allSerailList.addAll(Arrays.asList(goods.getSn2List()));
                }
            }
            //处理批次中的SN
            if (goods != item && IS_SERIAL.equals(goods.getIsSerial()) && IS_BATCH.equals(goods.getIsBatch()) && goods.getBatchList() != null) {
                for (ReceiveGoods.BatchInfoBean batchBean : goods.getBatchList()) {
                    if (batchBean.getBatchSnList() != null) {
                        allSerailList.addAll(batchBean.getBatchSnList());
                    }
                    if (batchBean.getBatchSn2List() != null) {
                        allSerailList.addAll(batchBean.getBatchSn2List());
                    }
                }
            }
        }

        ArrayList<String> snList = new ArrayList<>();
        //本条码所有sn码集合
        if (item.getSnList() != null) {
            snList.addAll(Arrays.asList(item.getSnList()));
        }

        // For a batch-plus-serial line, serials of the other batches go into the exclusion list
        // and only the current batch's serials join this line's own list.
        if (goodsIsBatchAndSn()) {//既有批次又有sn
            for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                if (bean != mBatchItem) {//除了本批次的sn2码集合，其余的批次都进
                    if (bean.getBatchSnList() != null) {
                        allSerailList.addAll(bean.getBatchSnList());
                    }
                    if (bean.getBatchSn2List() != null) {
                        allSerailList.addAll(bean.getBatchSn2List());
                    }
                } else {//本批次的sn码集合//当前条码的sn2码集合--当前条码的sn码集合
                    if (mBatchItem.getBatchSnList() != null) {
                        snList.addAll(mBatchItem.getBatchSnList());
                    }
                }
            }
        }

        // Barcoded lines first fetch the unit rate and open the page from that callback. Lines
        // without a barcode use a rate of 1 and open the page here.
        if (!TextUtils.isEmpty(mGoods.getSkuBarcode())) {
            getOrderCountConvertToBaseCount(snList, allSerailList, false);
        } else {
            mGoods.setCountRate(1);
            String[] sn2List = null;
            double mGoodsAmount;
            if (goodsIsBatchAndSn()) {//既有批次又有sn
                sn2List = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List().toArray(new String[0]) : null;
                double batchTotal = 0;

                for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                    if (bean != mBatchItem) {
                        batchTotal = DoubleUtil.doubleAdd(batchTotal, NumberUtil.parseDouble(bean.getBatchAmount()));
                    }
                }
                // The batch limit is what the other batches have not taken. Example: remaining 10
                // with other batches at 4 leaves 6; 0 or less stops with the limit toast.
                mGoodsAmount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), batchTotal);
                if (mGoodsAmount <= 0) {//说明应收数量的货品，被其他批次领完了，不需要再加sn
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_goods_max_limit));
                    return;
                }
            } else {//sn
                sn2List = mGoods.getSn2List();
                mGoodsAmount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }

            String maxGoodsCountMsg = Util.getString(R.string.dis_goods_max_limit);
            // The limit passed is 1 × the amount above. The page returns through onActivityResult
            // with REQUEST_CODE_ADD_SERIAL.
            GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(), DoubleUtil.mul(1, mGoodsAmount), maxGoodsCountMsg, 0, mGoods.isHasMorePromote(), snList, allSerailList, sn2List, ownerId, "RECEIVE_GOODS", REQUEST_CODE_ADD_SERIAL);
        }
    }

    /**
     * 匹配当前货品的条码是否有跟返回的条码一致的
     *
     * @param item
     * @param barcode
     * @param barcodes
     * @return
     */
    private boolean verifyBarcodeExsit(StockInOrderBean.StockInDetailViewsBean item, String barcode, List<String> barcodes) {
        //辅助条码已转成大写，匹配时也转成大写
        return item.getSkuBarcode() != null && item.getSkuBarcode().equalsIgnoreCase(barcode) || (barcodes != null && barcodes.contains(barcode.toUpperCase()));
    }

    /**
     * 获取原始条码--单位转换
     */
    private void getAssistBarcodeConvert(final String barcode, final double sn2ListSize, final ReceiveGoods.BatchInfoBean bean) {
        // Asks the server for conversion entries for this barcode and keeps the first entry whose
        // SKU matches mGoods. An empty result still continues, with the rate defaulting to 1 in
        // startAssistBarcodeConvert.
        CommonPresenter.getAssistBarcodeConvert(barcode, getView(), new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(final List<AssistBarcodeConvertBean> data) {
                List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();
                //筛选本商品的单位信息
                if(!CollectionUtil.isEmpty(data)){
                    for (AssistBarcodeConvertBean temp : data) {
                        if (temp.getSkuId().equals(mGoods.getSkuId())) {
                            goodsUnitList.add(temp);
                            break;
                        }
                    }
                }


                // The unit bean is set once; a later conversion does not replace it.
                if (mGoods.getUnitBean() == null && !CollectionUtil.isEmpty(goodsUnitList)) {
                    mGoods.setUnitBean(goodsUnitList.get(0));
                }
                startAssistBarcodeConvert(sn2ListSize, bean, goodsUnitList);
            }

            @Override
            public void onFail(String msg) {
                // Server failures with a subcode use the detailed toast; others show the message
                // and the fail sound.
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

    private void startAssistBarcodeConvert(double sn2ListSize, ReceiveGoods.BatchInfoBean bean, List<AssistBarcodeConvertBean> goodsUnitList) {
        // sn2ListSize of -1 means a counted scan; otherwise it is the number of serials entered.
        // The counted rate comes from getAssistCodeConvert, and for serials it is the serial
        // conversion rate times the number of serials.
        double countRate = 1;
        if (!CollectionUtil.isEmpty(goodsUnitList)) {
            countRate = BarcodeUtil.getAssistCodeConvert(goodsUnitList, mGoods.getUnitName());
        }
        if (sn2ListSize > -1) {//带SN的加上扫到的sn列表的数量
            if (!CollectionUtil.isEmpty(goodsUnitList)) {
                countRate = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, mGoods.getUnitName(), BATCH_TYPE);
            }
            countRate = countRate * sn2ListSize;
        }

        // A zero rate is treated as a missing unit only for counted scans; a serial recount of
        // zero serials still goes through.
        boolean unitIsTrue = !(countRate == 0 && sn2ListSize < 0);
        if (unitIsTrue) {
            double pickCount = CountUtil.countToDouble(countRate);
            // Counted scan: picked + rate. Serial line without batch: the rate itself, since it
            // already covers every serial. Batch plus serial: picked − this batch's amount + rate.
            // Example: picked 7, batch 3, five serials at rate 1 gives 9.
            double count;
            if (sn2ListSize > -1) {//带sn
                if (goodsIsBatchAndSn()) {//带批号又带sn
                    count = DoubleUtil.sub(DoubleUtil.doubleAdd(pickCount, mGoods.getPickedCount()), NumberUtil.parseDouble(mBatchItem.getBatchAmount()));
                } else {
                    count = pickCount;
                }
            } else {
                count = DoubleUtil.doubleAdd(pickCount, mGoods.getPickedCount());
            }
            // Over the remaining count, serial lines just show the limit toast. Other lines first
            // try noAnotherUnFinishGoods, which moves the count to another line with the same
            // barcode, and the toast appears only if no such line exists.
            if (count > NumberUtil.parseFloat(mGoods.getUninnerCount())) {//超过应收数量,要按单位再次判断.
                boolean canReceive = "1".equals(mGoods.getIsSerial()) || noAnotherUnFinishGoods(pickCount, bean);
                if (canReceive) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_goods_max_limit));
                }
            } else {
                mGoods.setPickedCount(count);
                mGoods.setScanBarcoded(true);
                boolean isExist = false;
                if (IS_BATCH.equals(mGoods.getIsBatch()) && bean != null) {
                    for (ReceiveGoods.BatchInfoBean item : mGoods.getBatchList()) {
                        if (bean.getBatchNo().equalsIgnoreCase(item.getBatchNo())) {
                            // A serial recount on a batch-plus-serial line sets the batch amount
                            // to the converted serial count. Other cases add to it, and a counted
                            // scan on a serial batch clears that batch's serial lists. The matched
                            // batch is unlocked and the rest locked.
                            if (goodsIsBatchAndSn() && !isContainBatch && sn2ListSize > -1) {
                                item.setBatchAmount(CountUtil.countToStr(pickCount));
                            } else {
                                if (IS_SERIAL.equals(mGoods.getIsSerial()) && sn2ListSize == -1) {
                                    item.setBatchSnList(null);
                                    item.setBatchSn2List(null);
                                }
                                item.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(item.getBatchAmount()), pickCount));
                            }
                            item.setLocked(false);
                            isExist = true;
                        } else {
                            item.setLocked(true);
                        }
                    }
                }
                // A batch returned by the add-batch page that is not in the list yet is appended,
                // unlocked, with the converted amount.
                if (IS_BATCH.equals(mGoods.getIsBatch()) && !isExist && bean != null) {//还未有批次，设置进去
                    bean.setLocked(false);
                    bean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), pickCount));
                    mGoods.getBatchList().add(bean);
                }
                refreshGoods();
            }
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_goods_unit_unexist));
        }
    }

    private void getBoxGoodsBarcodeConvert(final List<ReceiveBoxBean> boxBeanList, final String barcode) {
        // Fetches conversions for every distinct SKU barcode in a box. It checks that no line
        // would exceed its remaining count and that each line's unit still exists, and only then
        // applies the box through updateData.
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(getSkuBarcodes(boxBeanList), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(),false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> data) {
                if (getView() == null) {
                    return;
                }

                if (data.getCode() == 200 && data.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> barcodeConvertResult = data.getResult().getData();
                    List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();
                    List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList = new ArrayList<>();
                    StringBuilder unitNames = new StringBuilder();
                    Map<String, ReceiveBoxBean> boxBeanMap = new HashMap<>(16);
                    for (ReceiveBoxBean boxBean : boxBeanList) {
                        // Keyed by SKU id, so box entries that repeat a SKU keep only the last
                        // entry.
                        boxBeanMap.put(boxBean.getSkuId(), boxBean);
                    }
                    for (StockInOrderBean.StockInDetailViewsBean temp : initOrderGoods) {
                        double countRate = 0;
                        ReceiveBoxBean boxBean = boxBeanMap.get(temp.getSkuId());
                        if (boxBean != null) {
                            for (AssistBarcodeConvertBean tempAssist : barcodeConvertResult) {//匹配每一个货品返回的单位转换信息，并根据转换率算出总数量
                                if (tempAssist.getSkuId().equals(temp.getSkuId())) {
                                    goodsUnitList.clear();
                                    goodsUnitList.add(tempAssist);
                                    // Projected total = serial conversion rate × box count +
                                    // picked. Example: rate 12, two boxes, nothing picked gives
                                    // 24, rejected when the remaining count is 20.
                                    countRate = DoubleUtil.doubleAdd(DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, temp.getUnitName(), BATCH_TYPE), NumberUtil.parseDouble(boxBean.getBoxCount())), temp.getPickedCount());
                                    if (temp.getUnitBean() == null) {
                                        temp.setUnitBean(goodsUnitList.get(0));
                                    }
                                    // Lines whose unit is missing from the returned unit list are
                                    // collected into one message, and the box is not applied.
                                    boolean unitExsited = BarcodeUtil.goodsUnitIsExsited(temp.getUnitName(), tempAssist.getUnitList());
                                    if (!unitExsited) {//单位不存在记录单位名称给用户提示
                                        if (!TextUtils.isEmpty(unitNames.toString())) {
                                            unitNames.append(",");
                                        }
                                        unitNames.append("货品【" + temp.getGoodsName() + "】【" + StringUtil.val(temp.getSkuName()) + "】的单位【" + temp.getUnitName() + "】");
                                    }
                                }
                            }
                        }
                        // Lines not in the box keep a rate of 0 and pass this check.
                        if (countRate > NumberUtil.parseFloat(temp.getUninnerCount())) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_goods_max_limit));
                            return;
                        }
                    }
                    //单位不存在，给出弹窗提示
                    if (!TextUtils.isEmpty(unitNames.toString())) {
                        unitNames.append("不存在，请检查该货品单位是否已被修改");
                        SoundUtil.playFail();
                        DialogUtil.tip(getView().getActivity(), unitNames.toString(), getString(R.string.common_confirm), Gravity.LEFT, null);
                    } else {
                        updateData(boxBeanList, barcodeConvertResult, barcode,boxGoodsList,goodsUnitList);
                    }

                } else {
                    ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId(), data.getSubCode());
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

    private String getSkuBarcodes(List<ReceiveBoxBean> boxBeanList) {
        // Joins distinct, non-empty SKU barcodes with commas. Example: box entries with barcodes
        // A, B and A give "A,B".
        StringBuilder skuBarcode = new StringBuilder();
        for (ReceiveBoxBean temp : boxBeanList) {
            if (!TextUtils.isEmpty(temp.getSkuBarcode())) {
                if (TextUtils.isEmpty(skuBarcode.toString())) {
                    skuBarcode.append(temp.getSkuBarcode());
                } else {
                    if (!Arrays.asList(skuBarcode.toString().split(",")).contains(temp.getSkuBarcode())) {
                        skuBarcode.append(",").append(temp.getSkuBarcode());
                    }
                }
            }
        }
        return skuBarcode.toString();
    }

    private void updateData(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> barcodeConvertResult, String barcode,List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList,List<AssistBarcodeConvertBean> goodsUnitList) {
        // Applies a box to the lines: adds rate × box count to each matched line, appends the
        // box's serials to the line's serials, and adds the amount to the batch of the same number
        // or appends a new batch. currentGoods ends as the last line changed.
        StockInOrderBean.StockInDetailViewsBean currentGoods = null;
        double countRate;
        Map<String, ReceiveBoxBean> boxBeanMap = new HashMap<>(16);
        for (ReceiveBoxBean boxBean : boxBeanList) {
            boxBeanMap.put(boxBean.getSkuId(), boxBean);
        }
        for (StockInOrderBean.StockInDetailViewsBean temp : initOrderGoods) {
            ReceiveBoxBean boxBean = boxBeanMap.get(temp.getSkuId());
            if (boxBean != null) {
                for (AssistBarcodeConvertBean tempAssist : barcodeConvertResult) {//匹配每一个货品返回的单位转换信息，并根据转换率算出总数量
                    if (tempAssist.getSkuId().equals(temp.getSkuId())) {
                        boxGoodsList.add(temp);
                        goodsUnitList.clear();
                        goodsUnitList.add(tempAssist);
                        countRate = DoubleUtil.mul(BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, temp.getUnitName(), BATCH_TYPE), NumberUtil.parseDouble(boxBean.getBoxCount()));
                        if (boxBean.getSnInoutList() != null) {
                            List<String> snList = new ArrayList<>();
                            if (temp.getSnList() != null) {
                                snList.addAll(Arrays.asList(temp.getSnList()));
                            }
                            for (BoxBean.SnBean snBean : boxBean.getSnInoutList()) {
                                snList.add(snBean.getSn());
                            }
                            temp.setSnList(snList.toArray(new String[0]));
                        }

                        if (!TextUtils.isEmpty(boxBean.getBatchNo())) {//有批次
                            List<ReceiveGoods.BatchInfoBean> batchInfos = temp.getBatchList() == null ? new ArrayList<>() : temp.getBatchList();
                            boolean isExsited = false;
                            for (ReceiveGoods.BatchInfoBean bean : batchInfos) {
                                // Batch numbers are compared exactly, unlike the case-insensitive
                                // matching used for scans.
                                if (bean.getBatchNo().equals(boxBean.getBatchNo())) {
                                    isExsited = true;
                                    bean.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(bean.getBatchAmount()), countRate));
                                    break;
                                }
                            }
                            if (!isExsited) {
                                batchInfos.add(new ReceiveGoods.BatchInfoBean(boxBean.getBatchId(), boxBean.getBatchNo(), boxBean.getProductDate(), boxBean.getExpireDate(), "" + countRate,
                                        boxBean.getShelfLife(), boxBean.getShelfLifeUnit()));
                                temp.setBatchList(batchInfos);
                            }
                        }
                        temp.setPickedCount(DoubleUtil.doubleAdd(countRate, temp.getPickedCount()));
                        currentGoods = temp;
                    }
                }
            }
        }

        refreshBoxGoods(boxBeanList, barcodeConvertResult, barcode,boxGoodsList,currentGoods);

    }


    private void refreshBoxGoods(List<ReceiveBoxBean> boxBeanList, List<AssistBarcodeConvertBean> barcodeConvertResult, String barcode, List<StockInOrderBean.StockInDetailViewsBean> boxGoodsList, StockInOrderBean.StockInDetailViewsBean currentGoods) {
        // Records the uppercased box code and the first entry's box id, so dealGoodNo rejects a
        // second scan of the same box. Lines changed by the box are then brought into the adapter,
        // and the last one is moved to the top.
        List<String> currentBoxNoList = orderBean.getBoxNoList() == null ? new ArrayList<>() : orderBean.getBoxNoList();
        List<String> currentBoxIds = orderBean.getBoxIdList() == null ? new ArrayList<>() : orderBean.getBoxIdList();
        currentBoxNoList.add(barcode.toUpperCase());
        currentBoxIds.add(boxBeanList.get(0).getBoxId());
        orderBean.setBoxNoList(currentBoxNoList);
        orderBean.setBoxIdList(currentBoxIds);
        if (currentGoods != null) {//能找到货品才更新，否则不考虑
            for (StockInOrderBean.StockInDetailViewsBean current : boxGoodsList) {
                if (!simpleAdapter.getData().contains(current)) {
                    if (!CollectionUtil.isEmpty(allGoodsLists)) {
                        List<StockInOrderBean.StockInDetailViewsBean> allGoodsList = null;
                        for (List<StockInOrderBean.StockInDetailViewsBean> goods : allGoodsLists) {
                            for (AssistBarcodeConvertBean tempAssist : barcodeConvertResult) {
                                // The page search stops at the first page once a conversion entry
                                // for the line's SKU exists; the line is removed from that page
                                // and appended to the adapter.
                                if (tempAssist.getSkuId().equals(current.getSkuId())) {
                                    allGoodsList = goods;
                                    break;
                                }
                            }
                            if (allGoodsList != null) {
                                break;
                            }
                        }
                        if (allGoodsList != null) {
                            allGoodsList.remove(current);
                            simpleAdapter.addData(current);
                        }
                    }
                }
            }
            refreshData(currentGoods);
        }
    }

    /**
     * 获取单位转换率，跳转到添加sn界面
     *
     * @param snList     本条码所有sn码集合
     * @param sn2List    所有sn码集合--所有sn2码集合
     * @param isSnUpdate true表示只设置货品的单位信息，false则跳转到添加sn界面
     */
    private void getOrderCountConvertToBaseCount(final ArrayList<String> snList, final ArrayList<String> sn2List, final boolean isSnUpdate) {
        // Unit lookup for the serial page. With isSnUpdate true it only stores the line's default
        // unit bean. Otherwise it stores the serial conversion rate and opens the serial page with
        // the limit rate × remaining (or × what other batches left). Example: rate 2 and 5
        // remaining allow 10 serials.
        getView().showProgress(true);
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(),false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> data) {
                if (getView() == null) {
                    return;
                }

                if (data.getCode() == 200 && data.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> barcodeConvertResult = data.getResult().getData();
                    List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();
                    for (AssistBarcodeConvertBean temp : barcodeConvertResult) {//记录本商品的单位信息
                        if (temp.getSkuId().equals(mGoods.getSkuId())) {
                            goodsUnitList.add(temp);
                            break;
                        }
                    }
                    // A barcode with no entry for this SKU stops with the unit-missing toast; the
                    // serial page does not open.
                    if (goodsUnitList.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_goods_unit_unexist));
                        return;
                    }

                    if (mGoods.getUnitBean() == null) {//没有扫条码就要设置货品默认的转换率单位
                        mGoods.setUnitBean(goodsUnitList.get(0));
                    }

                    if (isSnUpdate) {//只设置单位信息
                        return;
                    }
                    //根据跳转过来的单位，获取转换率
                    double mGoodsCountRate = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, mGoods.getUnitName(), SN_TYPE);
                    mGoods.setCountRate(mGoodsCountRate);//转成当前条码的单位数量
                    String[] sn2List1 = null;
                    double mGoodsAmount;
                    if (goodsIsBatchAndSn()) {//既有批次又有sn
                        sn2List1 = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List().toArray(new String[0]) : null;
                        double batchTotal = 0;

                        for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                            if (bean != mBatchItem) {
                                batchTotal = DoubleUtil.doubleAdd(batchTotal, NumberUtil.parseDouble(bean.getBatchAmount()));
                            }
                        }

                        mGoodsAmount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), batchTotal);
                        if (mGoodsAmount <= 0) {//说明应收数量的货品，被其他批次领完了，不需要再加sn
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.dis_goods_max_limit));
                            return;
                        }
                    } else {//sn
                        sn2List1 = mGoods.getSn2List();
                        mGoodsAmount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }
                    String maxGoodsCountMsg = Util.getString(R.string.dis_goods_max_limit);
                    GoodsAddSerialActivity.start(getView().getActivity(), mGoods.getSkuBarcode(), mGoods.getSkuId(), mGoods.getGoodsId(), DoubleUtil.mul(mGoodsCountRate, mGoodsAmount), maxGoodsCountMsg, 0, mGoods.isHasMorePromote(), snList, sn2List, sn2List1, ownerId, "RECEIVE_GOODS", REQUEST_CODE_ADD_SERIAL);
                } else {
                    ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId(), data.getSubCode());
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

    /**
     * 是否有没有完成订单的非本条码的商品，要求结构:必须是同一个条码(可换单位)
     *
     * @return
     */
    private boolean noAnotherUnFinishGoods(double pickCount, final ReceiveGoods.BatchInfoBean batchInfoBean) {
        // Looks for another line that shares the scanned barcode and can still take pickCount. The
        // first one found receives the count, becomes mGoods and is redrawn, and the method
        // returns false. Example: two lines with the same barcode and 5 remaining each; once the
        // first holds 5, the next scan goes to the second.
        for (int i = 0; i < initOrderGoods.size(); i++) {//匹配所有未完成的订单商品
            StockInOrderBean.StockInDetailViewsBean item = initOrderGoods.get(i);
            double tempCount = DoubleUtil.doubleAdd(pickCount, item.getPickedCount());
            barcodes = null;
            if (item.getSkuAssBarcode() != null) {
                barcodes = Arrays.asList(item.getSkuAssBarcode().toUpperCase().split(","));
            }
            boolean isContain = verifyBarcodeExsit(item, mBarcode, barcodes);
            boolean isMaxGoodsCount = tempCount <= NumberUtil.parseFloat(item.getUninnerCount());
            if (isContain && item != mGoods && isMaxGoodsCount) {
                ReceiveGoods.BatchInfoBean batchInfoBean2 = batchInfoBean;
                isExist = true;
                mGoods = item;
                mPosition = i;
                //找第一条没加锁的批号，有就用它
                if (isContainBatch && item.getBatchList() != null && item.getBatchList().size() > 0) {
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        if (!bean.isLocked()) {
                            batchInfoBean2 = bean;
                            break;
                        }
                    }
                }

                if (tempCount > NumberUtil.parseFloat(mGoods.getUninnerCount())) {//超过应收数量
                    ToastUtil.toastFail(Util.getString(R.string.dis_goods_max_limit));
                } else {
                    mGoods.setPickedCount(tempCount);
                    mGoods.setScanBarcoded(true);
                    // This local isExist hides the field and only records whether a batch with the
                    // same number was found.
                    boolean isExist = false;
                    if (IS_BATCH.equals(mGoods.getIsBatch()) && batchInfoBean2 != null && mGoods.getBatchList() != null) {
                        for (ReceiveGoods.BatchInfoBean tem : mGoods.getBatchList()) {
                            if (batchInfoBean2.getBatchNo().equalsIgnoreCase(tem.getBatchNo())) {
                                tem.setBatchAmount("" + DoubleUtil.doubleAdd(NumberUtil.parseDouble(tem.getBatchAmount()), pickCount));
                                tem.setLocked(false);
                                isExist = true;
                            } else {
                                tem.setLocked(true);
                            }
                        }
                    }
                    // A batch not yet on the other line is added, unlocked, with the scanned
                    // amount as its amount.
                    if (IS_BATCH.equals(mGoods.getIsBatch()) && !isExist && batchInfoBean2 != null) {//还未有批次，设置进去
                        batchInfoBean2.setLocked(false);
                        batchInfoBean2.setBatchAmount("" + pickCount);
                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<>());
                        }
                        mGoods.getBatchList().add(batchInfoBean2);
                    }
                    refreshGoods();
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 刷新商品列表
     */
    private void refreshGoods() {
        // Totals are recomputed first. mPosition of -1 becomes 0, so the redraw still runs when no
        // index was set.
        setTotalAmount();
        mPosition = mPosition == -1 ? 0 : mPosition;
        if (mPosition > -1 && mPosition < initOrderGoods.size()) {
            refreshData(mGoods);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Add-batch result. For serial lines with serialCheck, the batch is unlocked (or added
            // at 0) and the rest locked, and the amount comes later from serials. Other lines go
            // through resetBatch, which converts and adds the scanned count to that batch.
            if (requestCode == REQUEST_CODE_ADD_BATCH) {//批号返回
                ReceiveGoods.BatchInfoBean bean = data.getParcelableExtra("batch");
                if (bean != null) {
                    if (IS_SERIAL.equals(mGoods.getIsSerial()) && serialCheck) {//既有sn又有批号
                        if (mGoods.getBatchList() == null) {
                            mGoods.setBatchList(new ArrayList<>());
                        }
                        boolean isExists = false;
                        for (ReceiveGoods.BatchInfoBean batch : mGoods.getBatchList()) {
                            if (bean.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                                isExists = true;
                                batch.setLocked(false);
                                continue;
                            }
                            batch.setLocked(true);
                        }
                        if (!isExists) {//不存在
                            bean.setLocked(false);
                            bean.setBatchAmount("0");
                            mGoods.getBatchList().add(bean);
                        }
                        refreshData(mGoods);
                    } else {
                        resetBatch(bean, BATCH_TYPE);
                    }
                }
            } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {//sn返回
                // Serial result. A null list means nothing was returned. Serials go to mBatchItem
                // for batch-plus-serial lines and to the line otherwise, then resetBatch recounts
                // from them.
                ArrayList<String> snList = data.getStringArrayListExtra("snList");
                ArrayList<String> sn2List = data.getStringArrayListExtra("sn2List");               //新sn码集合
                if (snList == null) {
                    return;
                }
                if (goodsIsBatchAndSn()) {//既有批次又有sn
                    if (sn2List != null && sn2List.size() > 0) {
                        mBatchItem.setBatchSn2List(sn2List);
                    } else {//空的情况
                        mBatchItem.setBatchSn2List(null);
                    }
                    mBatchItem.setBatchSnList(snList);
                } else {
                    String[] list = snList.toArray(new String[0]);
                    if (sn2List != null && sn2List.size() > 0) {
                        mGoods.setSn2List(sn2List.toArray(new String[0]));
                    } else {//空的情况
                        mGoods.setSn2List(null);
                    }
                    mGoods.setSnList(list);
                }

                boolean morePick = data.getBooleanExtra("morePick", false);
                mGoods.setHasMorePromote(morePick);
                resetBatch(null, SN_TYPE);
            } else if (requestCode == StringKey.REQUESTCODE) {//主条码选择货品返回
                // Picker result: the chosen SKU id selects the line, which then continues as if a
                // single main barcode had matched.
                String skuId = data.getStringExtra("SELECT_GOODS");
                outer:
                for (int i = 0; i < initOrderGoods.size(); i++) {
                    StockInOrderBean.StockInDetailViewsBean item = initOrderGoods.get(i);
                    if (item.getSkuId().equals(skuId)) {
                        mGoods = item;
                        if (!TextUtils.isEmpty(item.getSkuBarcode())) {
                            mBarcode = mGoods.getSkuBarcode();
                        }
                        mPosition = i;
                        verifyMainBarcodeGoodsType();
                        break outer;
                    }
                }
            }
        }
    }

    /**
     * 重置 批号|sn
     *
     * @param bean type 1-批次，2-sn
     */
    private void resetBatch(ReceiveGoods.BatchInfoBean bean, int type) {
        // An empty mBarcode is refilled from the line. The serial path also replaces a barcode
        // that differs from the line's, so the conversion lookup uses the line's own barcode.
        if (TextUtils.isEmpty(mBarcode)) {
            mBarcode = mGoods.getSkuBarcode();
        }
        if (type == SN_TYPE) {//sn
            if (!TextUtils.isEmpty(mBarcode) && !mBarcode.equalsIgnoreCase(mGoods.getSkuBarcode())) {
                mBarcode = mGoods.getSkuBarcode();
            }

            // Compares the serial count with picked × rate. A recount runs when serialCheck is
            // set, when there are more serials than that product, or when the line is batch plus
            // serial. Example: picked 3, rate 1 and 4 serials triggers a recount.
            double mGoodsAmount = DoubleUtil.mul(mGoods.getPickedCount(), mGoods.getCountRate());
            double sn2ListSize;
            if (goodsIsBatchAndSn()) {//主要批号有sn
                sn2ListSize = mBatchItem.getBatchSnList().size();
            } else {
                sn2ListSize = mGoods.getSnList().length;
                // Clearing mBatchItem keeps the conversion for a non-batch serial line from
                // touching any batch.
                mBatchItem = null;
            }

            if (serialCheck || sn2ListSize > mGoodsAmount || goodsIsBatchAndSn()) {
                if (!TextUtils.isEmpty(mBarcode)) {
                    getAssistBarcodeConvert(mBarcode, sn2ListSize, mBatchItem);
                } else {
                    startAssistBarcodeConvert(sn2ListSize, mBatchItem, null);
                }
            }
        } else {//批号
            // A batch line with no list yet gets an empty one, so startAssistBarcodeConvert can
            // append the new batch.
            if (mGoods.getBatchList() == null) {//说明未开始收货
                mGoods.setBatchList(new ArrayList<>());//新商品
            }
            getAssistBarcodeConvert(mBarcode, -1, bean);
        }

    }

    private void setTotalAmount() {
        // Totals cover every line in initOrderGoods, including pages not yet loaded, and are shown
        // as picked/remaining.
        this.amount = 0;
        double total = 0;
        for (StockInOrderBean.StockInDetailViewsBean goodsInfo : initOrderGoods) {
            this.amount = DoubleUtil.doubleAdd(this.amount, goodsInfo.getPickedCount());
            total = DoubleUtil.doubleAdd(total, NumberUtil.parseDouble(goodsInfo.getUninnerCount()));
        }

        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(this.amount), CountUtil.countToStr(total)));
        // Ends the per-scan batch flag set by ergodic.
        isContainBatch = false;
    }

    /**
     * 收货商品数量验证
     */
    private void verifyCount() {
        // Lines below their remaining count are named in brackets and counted. Example: remaining
        // 5 with picked 3 is short. Nothing picked anywhere blocks submission.
        StringBuilder warnBuilder = new StringBuilder();
        int warnNumber = 0;
        boolean count = true;
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            if (NumberUtil.parseFloat(item.getUninnerCount()) > item.getPickedCount()) {
                warnBuilder.append("[");
                warnBuilder.append(item.getGoodsName());
                warnBuilder.append("]");
                warnNumber ++;
            }
            if (item.getPickedCount() > 0) {
                count = false;
            }
        }

        if (count) {
            ToastUtil.toastFail(Util.getString(R.string.dis_scanning_goods_first_by_receive));
        } else {
            if (TextUtils.isEmpty(warnBuilder.toString())) {//商品数量是否全部填写完成
                verifyCommitData(true);
            } else {//未填写完成,弹出提示框
                // With one short line its name is shown; with several a general message is shown.
                // Accepting either submits anyway.
                int warnWay = warnNumber != 1 ? 2 : 1;
                showCountLowDialog(warnWay, warnBuilder.toString());
            }
        }
    }

    private void resetAll() {
        // Clears every line's counts, serials, suggested locations and scan flags. Appointed
        // batches are kept, zeroed, locked and stripped of serials; other batches are dropped. The
        // kept batches are grouped by SKU id + detail id and put back after the loop.
        positionId = null;
        double total = 0;
        if (initOrderGoods.size() > 0) {
            Map<String, List<ReceiveGoods.BatchInfoBean>> appointBatches = null;
            for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                total = DoubleUtil.doubleAdd(total, NumberUtil.parseDouble(goods.getUninnerCount()));
                //重置数量
                goods.setPickedCount(0);
                //重置sn
                goods.setSnList(null);
                goods.setSn2List(null);
                //重置推荐信息
                goods.setRecommandHw(null);
                goods.setRecommandHwId(null);
                //重置扫描标示
                goods.setScanBarcoded(false);
                //重置指定批号
                if (goods.getBatchList() != null) {
                    List<ReceiveGoods.BatchInfoBean> appointBatchInfos = new ArrayList<>();
                    for (ReceiveGoods.BatchInfoBean appoint : goods.getBatchList()) {
                        if (appoint.isAppointBatch()) {
                            appoint.setBatchAmount("0");
                            appoint.setLocked(true);
                            appoint.setBatchSnList(null);
                            appoint.setBatchSn2List(null);
                            appointBatchInfos.add(appoint);
                        }
                    }
                    if (appointBatchInfos.size() > 0) {//有指定批号的情况
                        if (appointBatches == null) {
                            appointBatches = new HashMap<>(16);
                        }
                        appointBatches.put(goods.getSkuId() + goods.getInDetailId(), appointBatchInfos);
                    }
                }
                goods.setHasMorePromote(false);
                goods.setBatchList(null);
            }
            if (appointBatches != null) {
                for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
                    if (appointBatches.get(goods.getSkuId() + goods.getInDetailId()) != null) {
                        goods.setBatchList(appointBatches.get(goods.getSkuId() + goods.getInDetailId()));
                    }
                }
            }
        }
        // Box lists are cleared, so boxes scanned earlier can be scanned again.
        orderBean.setBoxIdList(null);
        orderBean.setBoxNoList(null);
        simpleAdapter.notifyDataSetChanged();
        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), Util.getString(R.string.common_zero), CountUtil.countToStr(total)));
        mBarcode = "";
        Util.playSuccess();
        this.amount = 0;

        getView().getScanEdit().requestFocus();
        getView().getEmptyBoxNoTxt().setText("");
        getView().getConfirmBtn().setText(Util.getString(R.string.dis_receive_goods));
        getView().getLlBoxNo().setVisibility(View.GONE);
    }

    /**
     * 显示商品数量过低提示弹窗
     */
    private void showCountLowDialog(int way, String warnGoods) {
        Util.playFail();
        // way 1 names the short line; any other value uses the general message.
        String msg = way == 1 ? warnGoods + Util.getString(R.string.dis_goods_receive_uncomplete) : Util.getString(R.string.dis_more_goods_receive_uncomplete);
        DialogUtil.confirm(getView().getActivity(), msg, view -> verifyCommitData(true));
    }

    /**
     * 确认后重置收货数据
     */
    private void showExcptionDialog() {
        String msg = Util.getString(R.string.dis_reset_inorder);
        // Confirmed reset clears local progress without reloading the task.
        DialogUtil.confirm(getView().getActivity(), msg, view -> resetAll());
    }

    private void showExcptionDialog(String msg, final String subCode) {
        msg = msg + Util.getString(R.string.dis_besure_change_position_attribute);
        DialogUtil.confirm(getView().getActivity(), msg, view -> {
            // The first subcode changes the batch-mixing setting, any other the goods-mixing
            // setting; success resubmits through the count check.
            if ("0051310002".equals(subCode)) {
                setPositionBatchMix();
            } else {
                setPositionGoodsMix();
            }
        });
    }

    private void setPositionBatchMix() {
        model.setPositionBatchMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> data) {
                if (getView() == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    verifyCommitData(false);//继续提交商品
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(data));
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
        }, positionId);
    }

    private void setPositionGoodsMix() {
        model.setPositionGoodsMix(new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> data) {
                if (getView() == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    verifyCommitData(false);//继续提交商品
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(data));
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
        }, positionId);
    }

    private void getGoodsDetail(final StockInOrderBean.StockInDetailViewsBean mGoods) {
        getView().showProgress(true);
        // Loads SKU details and opens the add-batch route for the entry whose SKU matches. It
        // passes the shelf-life settings, owner id and stored server batch list (key skuId +
        // isCertified). The result comes back with REQUEST_CODE_ADD_BATCH. If no entry matches,
        // nothing opens.
        new ReceiveGoodsModel().getGoodsDetail(mGoods.getSkuId(), new DFHttpCallBack<DFResponse<List<ReceiveGoods>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReceiveGoods>> data) {
                if (getView() == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    List<ReceiveGoods> receiveGoods = data.getResult().getData();
                    if (receiveGoods != null && receiveGoods.size() > 0) {
                        ReceiveGoods goods = null;
                        for (ReceiveGoods good : receiveGoods) {
                            if (mGoods.getSkuId().equals(good.getSkuId())) {//同一个商品
                                goods = good;
                                break;
                            }
                        }
                        if (goods != null) {
                            ARouter.getInstance().build("/common/addBatch")
                                    .withString("skuId", goods.getSkuId())
                                    .withInt("isPeriodManage", goods.getIsPeriodManage())
                                    .withString("shelfLife", goods.getShelfLife())
                                    .withString("shelfLiftUnit", goods.getShelfLiftUnit())
                                    .withString("ownerId", ownerId)
                                    .withParcelableArrayList("GSPBatchBean", (ArrayList) gspBatchMap.get(goods.getSkuId() + mGoods.getIsCertified()))
                                    .withBoolean("ReceiptActivity", true)
                                    .navigation(getView().getActivity(), REQUEST_CODE_ADD_BATCH);
                        }
                    } else {
                        PrintUtil.toastMakeText(ResponseUtil.error(data));
                        Util.playFail();
                    }
                } else {
                    PrintUtil.toastMakeText(ResponseUtil.error(data));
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

    private boolean goodsHasOpenBatch(StockInOrderBean.StockInDetailViewsBean item) {
        // True when the line has at least one unlocked batch; null or empty lists give false.
        if (item.getBatchList() == null || item.getBatchList().size() == 0) {
            return false;
        }

        for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
            if (!bean.isLocked()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 分表
     *
     * @param targe 集合
     * @param size  大小
     * @return
     */
    private static List<List<StockInOrderBean.StockInDetailViewsBean>> splitList(List<StockInOrderBean.StockInDetailViewsBean> targe, int size) {
        List<List<StockInOrderBean.StockInDetailViewsBean>> listArr = new ArrayList<>();
        //获取被拆分的数组个数
        int arrSize = targe.size() % size == 0 ? targe.size() / size : targe.size() / size + 1;
        for (int i = 0; i < arrSize; i++) {
            List<StockInOrderBean.StockInDetailViewsBean> sub = new ArrayList<>();
            // 把指定索引数据放入到list中
            for (int j = i * size; j <= size * (i + 1) - 1; j++) {
                if (j <= targe.size() - 1) {
                    sub.add(targe.get(j));
                }
            }
            listArr.add(sub);
        }
        return listArr;
    }

    @Override
    public void onLoadMoreRequested() {
        // The page index is advanced here, and the adding happens in onMainEventBus on the main
        // thread.
        listIndex++;
        EventBus.getDefault().post(new EventMsg(loadMoreAction, null));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(EventMsg event) {
        if (event != null) {
            if (loadMoreAction.equals(event.getAction()) && !CollectionUtil.isEmpty(allGoodsLists)) {
                // Adds the first non-empty page from listIndex onward; pages can be empty because
                // refreshData moves lines out of them. Load-more ends once the adapter holds at
                // least as many rows as initOrderGoods.
                for (int i = listIndex; i < allGoodsLists.size(); i++) {
                    if (allGoodsLists.get(i).size() > 0) {
                        simpleAdapter.addData(allGoodsLists.get(i));
                        break;
                    }
                }
                if (simpleAdapter.getData().size() >= initOrderGoods.size()) {
                    simpleAdapter.loadMoreEnd();
                } else {
                    simpleAdapter.loadMoreComplete();
                }
            } else if ("InOrders".equals(event.getAction())) {
                //设置剩余货品数据
                List<StockInOrderBean.StockInDetailViewsBean> goodsInfos = Util.castList(event.getData(), StockInOrderBean.StockInDetailViewsBean.class);
                // An "InOrders" event replaces the lines with the event data; no lines shows a
                // toast and closes the screen.
                initOrderGoods = goodsInfos;
                if (initOrderGoods != null && initOrderGoods.size() > 0) {
                    setBeLeftData();
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_no_data));
                    getView().getActivity().finish();
                }
            }
            // Sticky events are cleared after every handled event.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    private void setBeLeftData() {
        // Prepares lines delivered by event. Lines with an empty or zero remaining count are
        // removed, batch lines get their batches reset as appointed, and non-batch lines lose
        // their batches. A new adapter is then built.
        simpleAdapter = null;
        List<StockInOrderBean.StockInDetailViewsBean> zeroGoods = new ArrayList<>();
        double number = 0;
        double temp = 0;
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            if (!TextUtils.isEmpty(goods.getUninnerCount()) && NumberUtil.parseFloat(goods.getUninnerCount()) != 0) {
                number = DoubleUtil.doubleAdd(number, NumberUtil.parseDouble(goods.getUninnerCount()));
            } else {
                zeroGoods.add(goods);
            }
            temp = DoubleUtil.doubleAdd(temp, goods.getPickedCount());
            goods.setSnList(null);
            goods.setImg(GsonUtil.fromJson(goods.getImgUrl(), ImageBean.class));
            if (goods.getBatchList() != null) {
                if (IS_BATCH.equals(goods.getIsBatch())) {
                    for (ReceiveGoods.BatchInfoBean bean : goods.getBatchList()) {
                        bean.setExpireDate(bean.getExpirationDate());
                        bean.setProductDate(bean.getProductionDate());
                        bean.setBatchAmount("0");
                        bean.setAppointBatch(true);
                        bean.setBatchSnList(null);
                        bean.setBatchSn2List(null);
                    }
                } else {
                    goods.setBatchList(null);
                }
            }
        }
        if (zeroGoods.size() > 0) {
            initOrderGoods.removeAll(zeroGoods);
        }

        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(temp), CountUtil.countToStr(number)));
        getView().getInStorageTxt().setText(StringUtil.val(orderBean.getBillNo()));
        getView().getTaskNoTxt().setText(orderBean.getTaskNo());
        getView().getInPositionTxt().setText(StringUtil.val(initOrderGoods.get(0).getPositionsName()));
        initAdapter();
    }

    /**
     * 判断当前商品是否有批号，并且批号有sn的需求
     *
     * @return
     */
    private boolean goodsIsBatchAndSn() {
        // The current line counts as batch plus serial only while mBatchItem is set, so clearing
        // it switches the serial paths to line-level lists.
        return IS_SERIAL.equals(mGoods.getIsSerial()) && IS_BATCH.equals(mGoods.getIsBatch()) && mBatchItem != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
        RealmUtil.close();
        // Saves the serial-versus-box preference that init reads back.
        BooleanCache.putBoolean("SCAN_RECEIVE_WITH_ORDER", lastBarcodeIsSn);
    }

    /**
     * 单据详情
     */
    private void getOrderInfo(final String taskId) {
        getView().showProgress(true);
        // Loads the task. A reply with this subcode closes the screen on first load; during a
        // refresh it zeroes the lines through orderIsFinished instead.
        model.getOrderInfo(taskId, new DFHttpCallBack<DFResponse<StockInOrderBean>>(getView().getActivity(),false) {
            @Override
            public void onSuccess(DFResponse<StockInOrderBean> data) {
                if (getView() == null) {
                    return;
                }
                if (data.getCode() == 200) {
                    dealErpOrder(data);
                } else {
                    if ("005151101".equals(data.getSubCode())) {
                        if (!toRefreshData) {
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_receipt_task_is_completed, data));
                            getView().getActivity().finish();
                        } else {
                            orderIsFinished(data);
                        }
                    } else {
                        ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId());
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


    private void dealErpOrder(DFResponse<StockInOrderBean> data) {
        StockInOrderBean stockInOrderBean = data.getResult().getData();
        // A missing detail list is handled like the completed-task reply.
        if (stockInOrderBean != null && stockInOrderBean.getStockInDetailView() != null) {
            erpOrderIn(stockInOrderBean.getStockInDetailView());
        } else {
            if (!toRefreshData) {
                Util.playFail();
                PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_receipt_task_is_completed, data));
                getView().getActivity().finish();
            } else {
                orderIsFinished(data);
            }
        }
    }

    private void erpOrderIn(List<StockInOrderBean.StockInDetailViewsBean> data) {
        List<StockInOrderBean.StockInDetailViewsBean> finishList = new ArrayList<>();
        //剔除已经入库完成的商品
        for (StockInOrderBean.StockInDetailViewsBean item : data) {
            // Lines whose stocked-in count reaches the ordered count go to emptGoods. The rest get
            // remaining = ordered − stocked-in as a double string. Example: ordered 10 and stocked
            // 4 give "6.0".
            if (NumberUtil.parseDouble(item.getInnerCount()) >= NumberUtil.parseDouble(item.getSkuCount())) {
                finishList.add(item);
            } else {
                item.setUninnerCount((NumberUtil.parseDouble(item.getSkuCount()) - NumberUtil.parseDouble(item.getInnerCount())) + "");
            }
        }
        if (!CollectionUtil.isEmpty(finishList)) {
            data.removeAll(finishList);
        }

        initOrderGoods = data;
        emptGoods = finishList;
        getSetting();
    }

    /**
     *
     * @param skuIds
     * @param data 剩余应收的数据
     * @param finishList 已排除完成的应收的数据
     */
    private void assistUnitListConvert(String skuIds, final List<StockInOrderBean.StockInDetailViewsBean> data,  final List<StockInOrderBean.StockInDetailViewsBean> finishList) {
        unitInfos = null;
        // Groups the returned unit entries by SKU and writes each line's auxiliary-unit text from
        // its remaining count. onComplete then stores the lists and continues with getSetting even
        // after a failed reply.
        CommonModel.getAssistUnitListConvert(skuIds, new DFHttpCallBack<DFResponse<List<ErpSkuUnitInfo>>>(getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<List<ErpSkuUnitInfo>> response) {

                if (getView() == null) {
                    return;
                }
                if(response.getCode() == 200){
                    skuidSet.clear();
                    unitInfos = response.getResult().getData();

                    if( unitInfos != null &&  unitInfos.size() > 0) {

                        for(ErpSkuUnitInfo info : unitInfos ){

                            skuidSet.add( info.getSkuId());
                        }
                        // One empty list per distinct SKU is created first, so the next loop can
                        // append without checking.
                        Map<String, List<ErpSkuUnitInfo>> unitInfoMap =  new HashMap<>(skuidSet.size());

                        List<ErpSkuUnitInfo> result = null;

                        Iterator iterator = skuidSet.iterator();

                        while (iterator.hasNext()){

                            String id =  (String)iterator.next();
                            unitInfoMap.put(id, new ArrayList<>());
                        }

                        for( ErpSkuUnitInfo info : unitInfos ){

                            result =  unitInfoMap.get( info.getSkuId() );
                            if( result != null){
                                result.add(info);
                            }
                        }

                        for( StockInOrderBean.StockInDetailViewsBean item : data ){

                            result = unitInfoMap.get( item.getSkuId() );

                            if( result != null && result.size() > 0){
                                String skuShow = UnitAssistShowUtil.calcUnitShow(result, new BigDecimal(item.getUninnerCount()), item.getUnitName());
                                item.setUnitAssistShow(skuShow);
                            }
                        }
                    }
                }else{

                    PrintUtil.toastMakeText(ResponseUtil.error(response));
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
                initOrderGoods = data;
                emptGoods = finishList;
                getSetting();
            }
        });
    }


    /**
     * 获取设置
     */
    private void getSetting() {
        // An empty list closes the screen on first load; during a refresh the screen stays open.
        if (initOrderGoods == null || initOrderGoods.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.common_failed_to_get_data));
            if (!toRefreshData) getView().getActivity().finish();
        } else {
            setOrderData();
        }
    }

    private void setOrderData() {
        // Prepares the freshly loaded lines. Batch lines keep one batch per number, compared
        // ignoring case and keeping the first (for example A, a, B become A, B); each kept batch
        // is zeroed and marked appointed. Non-batch lines move their batches into gspBatchMap.
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            item.setSnList(null);
            item.setImg(GsonUtil.fromJson(item.getImgUrl(), ImageBean.class));
            if (!CollectionUtil.isEmpty(item.getBatchList())) {
                if (IS_BATCH.equals(item.getIsBatch())) {
                    List<ReceiveGoods.BatchInfoBean> beanList = new ArrayList<>();
                    for (ReceiveGoods.BatchInfoBean bean : item.getBatchList()) {
                        bean.setExpireDate(bean.getExpirationDate());
                        bean.setProductDate(bean.getProductionDate());
                        bean.setBatchAmount("0");
                        bean.setAppointBatch(true);
                        if (beanList.size() == 0) {//没有数据的情况添加
                            beanList.add(bean);
                        } else {
                            boolean isExists = false;
                            for (ReceiveGoods.BatchInfoBean temp : beanList) {
                                if (StringUtil.val(temp.getBatchNo()).equalsIgnoreCase(StringUtil.val(bean.getBatchNo()))) {
                                    isExists = true;
                                    break;
                                }
                            }
                            if (!isExists) {//不存在
                                beanList.add(bean);
                            }
                        }
                    }
                    item.setBatchList(beanList);
                } else {
                    if (item.getBatchList() != null && item.getBatchList().size() > 0) {//非批号的情况保存这个条码下的所有批号信息
                        gspBatchMap.put(item.getSkuId() + item.getIsCertified(), item.getBatchList());
                    }
                    item.setBatchList(null);
                }
            }
        }

        // During a refresh the new counts are merged into the old objects before totals and the
        // adapter are rebuilt from them.
        if (toRefreshData) {
            toRefreshData();
            PrintUtil.toastMakeText(Util.getString(R.string.common_goods_data_refreshed));
        }
        double total = 0;
        double picked = 0;
        for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
            total = DoubleUtil.doubleAdd(total, NumberUtil.parseDouble(item.getUninnerCount()));
            picked = DoubleUtil.doubleAdd(picked, item.getPickedCount());
        }

        getView().getUninnerCountTxt().setText(String.format(Util.getString(R.string.common_slash_count), CountUtil.countToStr(picked), CountUtil.countToStr(total)));
        getView().getInStorageTxt().setText(StringUtil.val(orderBean.getBillNo()));
        getView().getTaskNoTxt().setText(orderBean.getTaskNo());
        getView().getInPositionTxt().setText(StringUtil.val(initOrderGoods.get(0).getPositionsName()));

        initAdapter();
        getView().getLiLayoutContent().setVisibility(View.VISIBLE);
        getView().getMenueitem().setVisibility(View.GONE);
        // Cleared only after the merge and adapter rebuild, since both getOrderInfo's error
        // handling and setOrderData read it.
        toRefreshData = false;
        getView().getScanEdit().requestFocus();
    }

    /**
     * 根据刷新的数据覆盖当前列表数据
     */
    private void toRefreshData() {
        // Merges a reload into the lines on screen, matched by skuId + inDetailId. Existing
        // objects keep their progress and take the new remaining count and barcodes. Lines missing
        // from the reload, or with nothing remaining, are removed. If the old line has picked more
        // than now remains, its progress is reset as in resetAll.
        List<StockInOrderBean.StockInDetailViewsBean> zeroGoods = new ArrayList<>();
        Map<String, StockInOrderBean.StockInDetailViewsBean> goodsMap = new HashMap<>(16);
        for (StockInOrderBean.StockInDetailViewsBean goods : initOrderGoods) {
            // Key is SKU id followed by detail id, the same key resetAll uses for appointed
            // batches.
            goodsMap.put(goods.getSkuId() + goods.getInDetailId(), goods);
        }
        for (StockInOrderBean.StockInDetailViewsBean goods : oldOrderGoods) {
            boolean isDelete = true;
            StockInOrderBean.StockInDetailViewsBean tempGoods = goodsMap.get(goods.getSkuId() + goods.getInDetailId());
            boolean countIsTrue = false;
            if (tempGoods != null) {
                goods.setUninnerCount(tempGoods.getUninnerCount());
                goods.setSkuBarcode(tempGoods.getSkuBarcode());
                goods.setSkuAssBarcode(tempGoods.getSkuAssBarcode());
                goods.setMainBarcode(tempGoods.getMainBarcode());
                if (CountUtil.countToDouble(tempGoods.getUninnerCount()) > 0) {
                    isDelete = false;
                    // A reset happens only when the old picked count exceeds the new remaining
                    // count. Example: picked 8 with 5 now remaining resets the line; picked 3
                    // keeps it.
                    countIsTrue = goods.getPickedCount() > CountUtil.countToDouble(tempGoods.getUninnerCount());
                }
            }

            List<ReceiveGoods.BatchInfoBean> temp = null;
            if (countIsTrue) {
                goods.setPickedCount(0);

                //重置sn
                goods.setSnList(null);
                goods.setSn2List(null);
                //重置推荐信息
                goods.setRecommandHw(null);
                goods.setRecommandHwId(null);
                //重置扫描标示
                goods.setScanBarcoded(false);
                //重置指定批号
                if (goods.getBatchList() != null) {
                    temp = new ArrayList<>();
                    for (ReceiveGoods.BatchInfoBean appoint : goods.getBatchList()) {
                        if (appoint.isAppointBatch()) {
                            appoint.setBatchAmount("0");
                            appoint.setLocked(true);
                            appoint.setBatchSnList(null);
                            appoint.setBatchSn2List(null);
                            temp.add(appoint);
                        }
                    }
                }
                goods.setHasMorePromote(false);
                goods.setBatchList(null);
                if (!CollectionUtil.isEmpty(temp)) {
                    goods.setBatchList(temp);
                }
            }
            //新数据中没有或应收数量为0的商品，剔除
            if (isDelete) {
                zeroGoods.add(goods);
            }
        }
        if (zeroGoods.size() > 0) {
            oldOrderGoods.removeAll(zeroGoods);
        }
        initOrderGoods = oldOrderGoods;
    }

    private void orderIsFinished(DFResponse<?> data) {
        //单据中的货品收完了
        if (oldOrderGoods != null && oldOrderGoods.size() > 0) {
            for (StockInOrderBean.StockInDetailViewsBean goods : oldOrderGoods) {
                goods.setUninnerCount("0");
            }
            initOrderGoods = oldOrderGoods;
            simpleAdapter.setNewData(initOrderGoods);
        }
        ToastUtil.toastFail(Util.getString(R.string.dis_receipt_task_is_completed),data.getResult().getContextId(),data.getSubCode());
        getView().getUninnerCountTxt().setText("0/0");
    }

    /**
     * @param serialNo
     * @param isGun    是否已经查询过箱码
     */
    private void validSn(String serialNo, boolean isGun) {
        // Checks local serials first, then asks the server about the scanned serial.
        if (isSnRepeat(serialNo)) {
            return;
        }
        getView().showProgress(true);
        List<String> detailIds = new ArrayList<>();
        detailIds.add(serialNo);
        CommonModel.checkSerialNos(GsonUtil.gsonString(detailIds), ownerId, new DFHttpCallBack<DFResponse<List<CheckSerialBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<CheckSerialBean>> data) {
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
                if (data.getCode() == 200) {
                    DFResponseResult<List<CheckSerialBean>> result = data.getResult();
                    if (result.getData() != null && result.getData().size() > 0) {
                        CheckSerialBean csb = result.getData().get(0);
                        // Accepts a check result whose residual quantity is 0 or 3; any other
                        // value reports the serial as already existing.
                        if (csb.getResidualQuantity() == 0 || csb.getResidualQuantity() == 3) {
                            StockInOrderBean.StockInDetailViewsBean current = null;
                            for (StockInOrderBean.StockInDetailViewsBean item : initOrderGoods) {
                                if (item.getSkuId().equals(csb.getSkuId())) {
                                    current = item;
                                    break;
                                }
                            }

                            if (current != null) {
                                // A serial matching an order line sets lastBarcodeIsSn, so the
                                // next unmatched scan tries the serial check first.
                                lastBarcodeIsSn = true;
                                isExist = true;
                                mGoods = current;
                                ArrayList<String> list = new ArrayList<>();
                                // 判断批号
                                if (IS_BATCH.equals(current.getIsBatch())) {
                                    if (!CollectionUtil.isEmpty(current.getBatchList())) { // 批号不为空
                                        mBatchItem = null;
                                        for (ReceiveGoods.BatchInfoBean bean : current.getBatchList()) {
                                            if (!bean.isLocked()) {
                                                mBatchItem = bean;
                                                break;
                                            }
                                        }
                                        if (mBatchItem != null) { // 批号列表
                                            // For batch lines the first unlocked batch's own
                                            // serial list is passed, so addSnToList appends to it
                                            // in place. With no unlocked batch, the add-batch page
                                            // opens instead.
                                            ArrayList<String> temp = CollectionUtil.isEmpty(mBatchItem.getBatchSnList()) ? new ArrayList<>() : (ArrayList<String>) mBatchItem.getBatchSnList();
                                            List<String> temp2 = mBatchItem.getBatchSn2List() != null ? mBatchItem.getBatchSn2List() : list;
                                            dealSn(temp, temp2, csb);
                                        } else {
                                            getGoodsDetail(mGoods);
                                        }
                                    } else {
                                        getGoodsDetail(mGoods);
                                    }
                                } else {
                                    // Non-batch lines pass copies, and addSnToList writes the
                                    // grown copies back to the line.
                                    ArrayList<String> temp = new ArrayList<>();
                                    if (current.getSnList() != null) {
                                        temp.addAll(Arrays.asList(current.getSnList()));
                                    }
                                    if (current.getSn2List() != null) {
                                        list.addAll(Arrays.asList(mGoods.getSn2List()));
                                    }
                                    dealSn(temp, list, csb);
                                }
                            } else {
                                // A serial whose SKU is not on this task is rejected. A serial
                                // without a SKU falls through to the box lookup once; isGun stops
                                // a second round.
                                if (!TextUtils.isEmpty(csb.getSkuId())) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_goods_order_no_find, data));
                                } else {//sn在商品单上里面不存在，也没有找到商品，再找箱码
                                    if (isGun) {//箱码已经查过了，直接返回
                                        Util.playFail();
                                        PrintUtil.toastMakeText(Util.getString(R.string.dis_goods_order_no_find));
                                        return;
                                    } else {
                                        verifyBoxNo(serialNo, true);
                                    }

                                }
                            }
                        } else {
                            ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_add_sn_sn_exist), result.getContextId());
                        }
                    } else {
                        // An empty result is routed through this callback's own onError, which
                        // plays the fail sound and shows the error text.
                        onError(ResponseUtil.error(data));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (getView() == null) {
                    return;
                }
                Util.playFail();
                getView().showProgress(false);
                PrintUtil.toastMakeText(msg);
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
     * 判断sn码是否重复
     *
     * @param serialNo sn
     * @return true 重复  false 不重复
     */
    private boolean isSnRepeat(String serialNo) {
        //获取各货品列表的sn码，并匹配
        for (StockInOrderBean.StockInDetailViewsBean info : initOrderGoods) {
            // Collects the primary serials of each serial line, including batch serials for batch
            // lines, and compares the scan against them and the secondary list, ignoring case.
            if (IS_SERIAL.equals(info.getIsSerial())) {
                ArrayList<String> serials = new ArrayList<>();//合并后的sn code list
                String[] sn2List = null;

                if (info.getSnList() != null) {
                    serials.addAll(Arrays.asList(info.getSnList()));
                }
                if (IS_BATCH.equals(info.getIsBatch())) {
                    if (!CollectionUtil.isEmpty(info.getBatchList())) {// 批号不为空
                        for (ReceiveGoods.BatchInfoBean batchInfo : info.getBatchList()) {
                            if (batchInfo.getBatchSnList() != null) {
                                serials.addAll(batchInfo.getBatchSnList());
                            }
                            if (batchInfo.getBatchSn2List() != null) {
                                sn2List = batchInfo.getBatchSn2List().toArray(new String[0]);
                            }
                        }
                    }
                } else {
                    sn2List = info.getSn2List();
                }

                if (StringUtil.containsIgnoreCase(serials, serialNo) || StringUtil.containsIgnoreCase(sn2List, serialNo)) {
                    PrintUtil.toastMakeText(serialNo + ":" + Util.getString(df.jky.pda.common.R.string.common_sn_scaned_format));
                    Util.playFail();
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 处理发现的sn码--单位转换
     *
     * @param snList list
     * @param csb    sn信息
     */
    private void dealSn(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        double mGoodsAmount;
        // A rate of 0 means the line has not been converted yet, so the rate is fetched first and
        // the same check runs in that callback.
        double countRate = mGoods.getCountRate();
        if (countRate == 0) {
            getOrderCountConvertToBaseCount(snList, sn2List, csb);
        } else {
            if (goodsIsBatchAndSn()) {// 有批次，减去其他批次的数量
                double batchTotal = 0;
                for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                    if (bean != mBatchItem) {
                        batchTotal = DoubleUtil.doubleAdd(batchTotal, NumberUtil.parseDouble(bean.getBatchAmount()));
                    }
                }
                mGoodsAmount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), batchTotal);
            } else {
                mGoodsAmount = NumberUtil.parseDouble(mGoods.getUninnerCount());
            }
            // Limit = rate × remaining, minus other batches' amounts for batch-plus-serial lines.
            // Example: rate 1, remaining 3 and three serials already entered reject a fourth.
            double amount = DoubleUtil.mul(countRate, mGoodsAmount);// 转成货品基本单位的数量
            if ((snList.size() + 1) > amount) {//超过应收数量
                ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
            } else {
                addSnToList(snList, sn2List, csb);
            }
        }
    }


    private void getOrderCountConvertToBaseCount(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        getView().showProgress(true);
        // Same limit check as dealSn, after fetching the rate. A missing SKU entry stops with the
        // unit-missing toast.
        CommonModel.getAssistBarcodeConvert(mGoods.getSkuBarcode(), new DFHttpCallBack<DFResponse<List<AssistBarcodeConvertBean>>>(getView().getActivity(),false) {
            @Override
            public void onSuccess(DFResponse<List<AssistBarcodeConvertBean>> data) {
                if (getView() == null) {
                    return;
                }

                if (data.getCode() == 200 && data.getResult().getData() != null) {
                    List<AssistBarcodeConvertBean> barcodeConvertResult = data.getResult().getData();
                    List<AssistBarcodeConvertBean> goodsUnitList = new ArrayList<>();
                    for (AssistBarcodeConvertBean temp : barcodeConvertResult) {//记录本商品的单位信息
                        if (temp.getSkuId().equals(mGoods.getSkuId())) {
                            goodsUnitList.add(temp);
                            break;
                        }
                    }
                    if (goodsUnitList.size() == 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_goods_unit_unexist));
                        return;
                    }
                    if (mGoods.getUnitBean() == null) {//没有扫条码就要设置货品默认的转换率单位
                        mGoods.setUnitBean(goodsUnitList.get(0));
                    }

                    //根据跳转过来的单位，获取转换率
                    double mGoodsCountRate = BarcodeUtil.getAssistCodeSerialConvert(goodsUnitList, mGoods.getUnitName(), SN_TYPE);
                    mGoods.setCountRate(mGoodsCountRate);//转成当前条码的单位数量
                    double mGoodsAmount;
                    if (goodsIsBatchAndSn()) {// 有批次，减去其他批次的数量
                        double batchTotal = 0;
                        for (ReceiveGoods.BatchInfoBean bean : mGoods.getBatchList()) {
                            if (bean != mBatchItem) {
                                batchTotal = DoubleUtil.doubleAdd(batchTotal, NumberUtil.parseDouble(bean.getBatchAmount()));
                            }
                        }
                        mGoodsAmount = DoubleUtil.sub(NumberUtil.parseDouble(mGoods.getUninnerCount()), batchTotal);
                    } else {
                        mGoodsAmount = NumberUtil.parseDouble(mGoods.getUninnerCount());
                    }

                    double amount = DoubleUtil.mul(mGoodsCountRate, mGoodsAmount);// 转成货品基本单位的数量
                    if ((snList.size() + 1) > amount) {//超过应收数量
                        ToastUtil.toastFail(Util.getString(df.jky.pda.common.R.string.common_scan_too_much));
                    } else {
                        addSnToList(snList, sn2List, csb);
                    }
                } else {
                    ToastUtil.toastFail(data.getMsg(), data.getResult().getContextId(), data.getSubCode());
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

    /**
     * 把对应的sn码 sn码2  批号加入对应的集合
     *
     * @param snList snCode
     * @param csb    sn码信息
     */
    private void addSnToList(ArrayList<String> snList, List<String> sn2List, CheckSerialBean csb) {
        // The secondary serial is added only when present. The lists are stored on the batch or
        // the line, and resetBatch recomputes the picked count from the new serial count.
        snList.add(csb.getSerialNo());       //sn编码添加到sn列表
        if (!TextUtils.isEmpty(csb.getSerialNo2())) {
            sn2List.add(csb.getSerialNo2());
        }
        if (goodsIsBatchAndSn()) {//有批次，修改批次的sn码集合
            if (!CollectionUtil.isEmpty(sn2List)) {
                mBatchItem.setBatchSn2List(sn2List);
            } else {//空的情况
                mBatchItem.setBatchSn2List(null);
            }
            mBatchItem.setBatchSnList(snList);
        } else {//修改当前条码的sn码集合
            String[] list = snList.toArray(new String[0]);
            if (!CollectionUtil.isEmpty(sn2List)) {
                mGoods.setSn2List(sn2List.toArray(new String[0]));
            } else {//空的情况
                mGoods.setSn2List(null);
            }
            mGoods.setSnList(list);
        }
        resetBatch(null, SN_TYPE);
    }


}
