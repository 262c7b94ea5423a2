/*
 * Runs a handheld picking screen for one order or pack, where the goods are grouped by storage
 * position and picked one position at a time. Every loaded line is kept in mAllList and grouped by
 * normalized position name into mPositions and mPositionGoodsMap, and only the current position's
 * lines are copied into mPositionBeans, which backs the adapter. onScan tries position names
 * first, then main barcode, SKU barcode, batch number, serial number and finally box number, and
 * each successful match ends in doPickGoods or fillPickBoxCount and then afterPickGoods. Switching
 * position, pausing and finishing all submit only the lines whose pick count differs from their
 * old pick count, through updatePickingGoods, buildAndCommitGoods and commitData, and finishing
 * ends in doFinishPick. The progress text is built from mPickedCount and mAllCount, which are
 * recounted on load and adjusted by deltas after each pick.
 */
package com.example.distribution.singlepick;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivitySinglePickByPositionBinding;
import com.example.distribution.dialog.ChoosePositionDialog;
import com.example.distribution.dialog.SetInventoryCountDialog;
import com.example.distribution.singlepick.adapter.PositionSinglePickAdapter;
import com.example.distribution.singlepick.bean.BoxGoodsDetailBean;
import com.example.distribution.singlepick.bean.ChangePickPositionBean;
import com.example.distribution.singlepick.bean.ExcessNumBean;
import com.example.distribution.singlepick.bean.ExcessPositionBean;
import com.example.distribution.singlepick.bean.GiftCountBean;
import com.example.distribution.singlepick.bean.OrderDetailBean;
import com.example.distribution.singlepick.bean.PdaSinglePickBean;
import com.example.distribution.singlepick.bean.SinglePickFinishBean;
import com.example.distribution.singlepick.bean.SinglePickOrderBean;
import com.example.distribution.singlepick.bean.SkuStockBean;
import com.example.distribution.singlepick.bean.UpdateOccupyBean;
import com.example.distribution.singlepick.layoutmanager.NpaLinearLayoutManager;
import com.example.distribution.singlepick.model.SinglePickListModel;
import com.example.distribution.singlepick.presenter.SinglePickPresenter;
import com.example.distribution.singlepick.util.PickBoxHelper;
import com.example.distribution.singlepick.util.SinglePickMemoHelper;
import com.example.distribution.singlepick.util.SinglePickPositionHelper;
import com.example.distribution.singlepick.util.SinglePickUtil;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.addsn.bean.CheckSerialBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.BoxPickPairBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.GoodsStockBean;
import df.jky.pda.common.bean.ImageBean;
import df.jky.pda.common.bean.PositionsBean;
import df.jky.pda.common.bean.TransportAreaBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.ConfigSetUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.GoodsManagementUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 单拣页面
 */

public class SinglePickByPositionActivity extends BaseSinglePickActivity<DisActivitySinglePickByPositionBinding> implements ScanEditText.OnScanListener, View.OnClickListener {

    private ScanEditText mScanEditText;
    private PositionSinglePickAdapter mAdapter;
    private SinglePickMemoHelper mMemoHelper;
    /**
     * Current order data that the whole screen reads. loadGoodsSuccess sets it and
     * updateReloadData replaces it, and many methods null-check it before use because a reload can
     * leave it null.
     */
    private SinglePickOrderBean mSinglePickOrderBean;
    private SinglePickPresenter mPresenter;
    /**
     * Set from the user config value "1". When true, counts shown to the user are converted from
     * the line's base unit into its chosen storage unit with BarcodeUtil.countConvert, and counts
     * the user enters are converted back.
     */
    private boolean allowSelectStorageUnit;
    /**
     * Box count sent with doFinishPick. Every finish prompt first resets it to the order's box
     * amount, and it is then overwritten only when the storage dialog asks for a box count.
     */
    private int boxAmount;
    /**
     * Gather position from the order. showStorageDialog prefills it unless it equals "-1".
     */
    private String collectPosition;
    /**
     * Storage space entered in the storage dialog and passed to finishPickingGoods. It is set to
     * null before each finish prompt, so text from an earlier attempt is not reused.
     */
    private String storageSpace;
    /**
     * Stays null unless the transport-area request succeeds with exactly one area.
     */
    private String transportAreaName;
    private double mAllCount;//总数
    private double mPickedCount;//已拣数
    /**
     * Lines of the current position, unfinished ones first, and the list the adapter displays.
     * Each bean's position field must equal its index in this list, because afterPickGoods,
     * goToNextItem and the scroll calls use that field as the adapter index.
     */
    private final List<PdaSinglePickBean> mPositionBeans = new ArrayList<>();//展示在页面上的上商品信息
    /**
     * Filled by processScanGoods with position-checked, unfinished lines matching the scanned main
     * barcode. onActivityResult reads it again after the goods picker returns, so it has to
     * survive until then.
     */
    private final List<PdaSinglePickBean> mainBeanList = new ArrayList<>();
    /**
     * Box numbers already applied in this session, compared case-insensitively so the same box
     * cannot be counted twice. resetData clears it.
     */
    private final List<String> mScanBoxNos = new ArrayList<>();//拣货的箱号
    /**
     * Distinct position names in load order, with blank names stored as "". Index i here refers to
     * the same position as index i in mShowPositions.
     */
    private final List<String> mPositions = new ArrayList<>();//货位名称列表
    private final List<PositionsBean> mShowPositions = new ArrayList<>();//用于选择的货位列表
    /**
     * Maps each normalized position name from mPositions to its lines. getDstPositionIndex and
     * isPositionPickOk read finish state from it.
     */
    private final Map<String, List<PdaSinglePickBean>> mPositionGoodsMap = new HashMap<>();//货位对应的商品
    /**
     * Every line of the order, plus the copies that doNewPositionExcessPick adds for excess picks
     * on another position. Commits and the finish check run over this list, not only over the
     * shown position.
     */
    private final List<PdaSinglePickBean> mAllList = new ArrayList<>();

    @Override
    public void init() {
        mPresenter = new SinglePickPresenter(this);
        super.init();
    }

    @Override
    protected void afterBaseInit() {
        // Reads the storage-unit switch before the adapter is built, because the adapter receives
        // allowSelectStorageUnit when it is created.
        setTitleText(Util.getString(R.string.dis_sorting_by_order));
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
        mScanEditText = viewBinding.tvContext.edtGoodsBarcode;
        // The memo helper owns the buyer, seller and appended memo views. refreshData and
        // updateReloadData only pass it new texts.
        mMemoHelper = new SinglePickMemoHelper(getLifecycle(), viewBinding.appendMemo, viewBinding.appendMemoLayout, viewBinding.buyerMemo, viewBinding.buyerMemoLayout, viewBinding.sellerMemo, viewBinding.sellerMemoLayout, viewBinding.cbShowMemo, viewBinding.remarkLayout);
        viewBinding.position.setOnClickListener(this);
        viewBinding.nextPosition.setOnClickListener(this);
        viewBinding.prePosition.setOnClickListener(this);
        mScanEditText.setOnScanListener(this);
        viewBinding.reset.setOnClickListener(this);
        LinearLayoutManager layoutManager = new NpaLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        //显示现在的条目信息
        boolean isOrderBeDist = mOrderBean != null && mOrderBean.getOrderStatus() == 1;
        // The first adapter is in list mode. showListMode and showLargeMode replace it only when
        // the mode changes, and every adapter shares mPositionBeans, so pick state survives a mode
        // switch.
        PositionSinglePickAdapter adapter = PositionSinglePickAdapter.newListInstance(mPositionBeans, pickCountAddByScan, needScanBarcodeFirst, allowSelectStorageUnit, isOrderBeDist);
        mAdapter = adapter;
        initAdapterListener(adapter);
        viewBinding.recyclerView.setAdapter(adapter);
        //添加滚动监听
        addOnScrollListener(viewBinding.recyclerView, viewBinding.icMore);
        mScanEditText.setHint(HintUtil.hint(Hint.POSITION, Hint.GOODS, Hint.SN) + BoxUtil.getBoxStr());
        // loadGoodsSuccess sets mSinglePickOrderBean and builds the position lists. It must run
        // before anything that reads those lists, and mOrderBean must already be non-null here
        // because the next lines also dereference it.
        loadGoodsSuccess(mOrderBean);
        collectPosition = mOrderBean.getGatherPosition();
        // The transport area is fetched only when a storage space is required, so that
        // showStorageDialog can prefill its name.
        if (isStorageSpace()) {
            getTransportAreaName();
        }
        boxAmount = mOrderBean.getBoxAmount();
    }

    /**
     * Asks for the order's transport areas, passing "0" as the first argument. A single returned
     * area sets transportAreaName. An empty list, several areas or a code other than 200 leave it
     * unchanged, so the storage dialog then gets whatever value it held before, null at first.
     */
    public void getTransportAreaName() {
        CommonModel.getTransportArea("0", mOrderBean.getOrderId(), new DFHttpCallBack<DFResponse<List<TransportAreaBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<TransportAreaBean>> t) {
                if (t.getCode() == 200) {
                    List<TransportAreaBean> data = t.getResult().getData();
                    if (!CollectionUtil.isEmpty(data) && data.size() == 1) {
                        transportAreaName = data.get(0).getTransportAreaName();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }
        });
    }

    /**
     * Switches the list to mode 1. The adapter is rebuilt only when the current one is missing or
     * in another mode, and each new adapter receives the stock-display setting before it is
     * attached and redrawn.
     */
    @Override
    protected void showListMode() {
        boolean isOrderBeDist = mSinglePickOrderBean != null && mSinglePickOrderBean.getOrderStatus() == 1;
        refreshMenus(true, isOrderBeDist);
        if (mAdapter == null || mAdapter.getItemMode() != 1) {
            mAdapter = PositionSinglePickAdapter.newListInstance(mPositionBeans, pickCountAddByScan, needScanBarcodeFirst, allowSelectStorageUnit, isOrderBeDist);
            initAdapterListener(mAdapter);
            mAdapter.setShowPositionStock(mLocalSetVo.isShowStock(), canChangePickPosition(isOrderBeDist));
            viewBinding.recyclerView.setAdapter(mAdapter);
            refreshRecyclerView();
        }
    }

    /**
     * Same as showListMode but for mode 2, the large-item adapter. It also reuses mPositionBeans,
     * so counts and selection stay in place.
     */
    @Override
    protected void showLargeMode() {
        boolean isOrderBeDist = mSinglePickOrderBean != null && mSinglePickOrderBean.getOrderStatus() == 1;
        refreshMenus(false, isOrderBeDist);
        if (mAdapter == null || mAdapter.getItemMode() != 2) {
            mAdapter = PositionSinglePickAdapter.newLargeInstance(mPositionBeans, pickCountAddByScan, needScanBarcodeFirst, allowSelectStorageUnit, isOrderBeDist);
            initAdapterListener(mAdapter);
            mAdapter.setShowPositionStock(mLocalSetVo.isShowStock(), canChangePickPosition(isOrderBeDist));
            viewBinding.recyclerView.setAdapter(mAdapter);
            refreshRecyclerView();
        }
    }

    /**
     * If every line of the order, not only the current position, has reached its can-pick count,
     * pausing turns into the finish flow. Otherwise the changed lines are submitted without
     * finishing, the position is saved and the screen closes.
     */
    @Override
    protected void pausePick() {
        if (checkHasPickFinish(mAllList)) {
            finishPick();
        } else {
            updatePickingGoods(false, null);
        }
    }

    @Override
    protected void finishPick() {
        // Resets the box amount and storage space before prompting, so that values from an
        // earlier, cancelled prompt are not submitted.
        boxAmount = mOrderBean.getBoxAmount();
        storageSpace = null;
        String message = Util.getString(R.string.dis_is_picking_completed);
        // A plain confirm is enough only when password verification is configured and neither a
        // storage space nor a box count is required. In every other case the storage dialog
        // collects those inputs first, and both routes reach updatePickingGoods(true, null).
        if (ConfigSetUtil.getSinglePickPwdVerification() && !isStorageSpace() && !isStorageBoxCount()) {
            DialogUtil.confirm(this, message, v -> updatePickingGoods(true, null));
        } else {
            showStorageDialog(message, new DataCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    updatePickingGoods(true, null);
                }
            });
        }
    }

    @Override
    protected boolean pickingIsComplete() {
        return checkHasPickFinish(mAllList);
    }

    /**
     * 换位置/断点续拣/提交完之后继续拣的数据
     */
    private void updatePickingGoods(final boolean isFinish, final String switchPosition) {
        // Drops the call when it arrives too soon after a previous click. A second trigger in
        // quick succession therefore does nothing, with no message.
        if (!OnClickUtils.isFirstClick()) {
            return;
        }
        // When the order's status is not 1, nothing is sent to the server. A switch only
        // redisplays the other position, and any other call closes the screen through reset().
        boolean isOrderBeDist = mSinglePickOrderBean != null && mSinglePickOrderBean.getOrderStatus() == 1;
        if (!isOrderBeDist) {
            if (switchPosition != null && switchPosition.length() > 0) {
                onSwitchPosition(switchPosition);
            } else {
                reset();
            }
            return;
        }
        // Pausing or switching submits the changed lines only. There is no zero-pick check because
        // the order is not being finished.
        if (!isFinish) {
            buildAndCommitGoods(false, getDataChangeBeans(), switchPosition);
            return;
        }
        //校验是否有拣货为0的商品
        List<PdaSinglePickBean> zeroPickBeans = new ArrayList<>();
        // Lines with no picks are collected only when partial picking is allowed. Otherwise the
        // list stays empty and the method goes straight to committing the changes.
        if (isAllowPickPart) {
            for (PdaSinglePickBean bean : mAllList) {
                if (bean.getPickCount() <= 0) {
                    zeroPickBeans.add(bean);
                }
            }
        }
        List<PdaSinglePickBean> dataChangeBeans = getDataChangeBeans();
        if (zeroPickBeans.size() > 0) {
            // When every line has zero picks and nothing changed locally, the order is finished
            // directly without sending pick data.
            if (zeroPickBeans.size() == mAllList.size() && dataChangeBeans.size() == 0) {
                doFinishPick(mAllList.get(0).getOrderId());
            } else {
                String title = Util.getString(R.string.dis_zero_pick_goods_desc);
                String message;
                if (zeroPickBeans.size() == 1) {
                    PdaSinglePickBean bean = zeroPickBeans.get(0);
                    message = String.format(Util.getString(R.string.dis_zero_pick_goods_format_one), "\"" + bean.getGoodsNo() + " " + bean.getSkuName() + "\"");
                } else {
                    // At most three lines are named. For example, five zero lines produce three
                    // quoted "goodsNo skuName" entries joined by commas, and the trailing comma is
                    // removed just below.
                    final int max = 3;//提示中最多列出的商品数
                    int size = Math.min(zeroPickBeans.size(), max);
                    StringBuilder builder = new StringBuilder();
                    for (int index = 0; index < size; index++) {
                        PdaSinglePickBean bean = zeroPickBeans.get(index);
                        builder.append("\"");
                        builder.append(bean.getGoodsNo());
                        builder.append(" ");
                        builder.append(bean.getSkuName());
                        builder.append("\"");
                        builder.append(",");
                    }
                    builder.deleteCharAt(builder.length() - 1);
                    message = String.format(Util.getString(R.string.dis_zero_pick_goods_format_other), "\"" + builder + "\"");
                }
                // The first callback submits the changes together with every zero-count line
                // (getDataChangeBeans(true)), so those lines go up as unpicked. The second
                // callback first sets each zero line to its need-pick count and then submits the
                // normal change set, which now includes those lines.
                DialogUtil.confirm(this, message, title, v -> buildAndCommitGoods(true, getDataChangeBeans(true), switchPosition), v -> {
                    for (PdaSinglePickBean bean : zeroPickBeans) {
                        bean.setPickCount(bean.getNeedPick());
                    }
                    buildAndCommitGoods(true, getDataChangeBeans(), switchPosition);
                });
            }
        } else {
            buildAndCommitGoods(true, dataChangeBeans, switchPosition);
        }
    }

    /**
     * 创建并提交拣货数据
     */
    private void buildAndCommitGoods(final boolean isFinish, final List<PdaSinglePickBean> changeBeans, final String switchPosition) {
        // With nothing to submit, finishing closes the order through doFinishPick with the first
        // line's order id, or closes the screen if there are no lines. Pausing saves the current
        // position so refreshData can restore it next time, and switching just redisplays locally.
        if (changeBeans.size() == 0) {
            if (isFinish) {
                if (mAllList.size() > 0) {
                    doFinishPick(mAllList.get(0).getOrderId());
                } else {
                    reset();
                }
            } else {
                if (!TextUtils.isEmpty(switchPosition)) {
                    onSwitchPosition(switchPosition);
                } else {
                    SinglePickPositionHelper.savePausedPosition(mOrderBean, viewBinding.position.getText().toString());
                    reset();
                }
            }
        } else {
            // needShowSplitBox asks for confirmation before the submit. The cancel callback only
            // logs, so cancelling leaves the local counts unsubmitted and unchanged.
            if (needShowSplitBox(changeBeans)) {
                DialogUtil.confirm(this, true, getString(R.string.dis_single_pick_split_box_tip), getString(R.string.dis_single_pick_split_box_continue), v -> commitData(isFinish, changeBeans, switchPosition), getString(R.string.dis_single_pick_split_box_cancel), v -> LogUtil.d("cancel"));
            } else {
                commitData(isFinish, changeBeans, switchPosition);
            }
        }
    }

    /**
     * 提交数据
     *
     * @param isFinish       是否是拣货完成
     * @param changeBeans    更改的产品列表
     * @param switchPosition 货位
     */
    private void commitData(final boolean isFinish, final List<PdaSinglePickBean> changeBeans, final String switchPosition) {
        // The server receives the JSON from buildCommitData and a "1" or "0" flag for pack mode.
        // On success the old counts are advanced and the local picked-goods cache is cleared, so
        // the submitted counts become the new baseline.
        String data = GsonUtil.gsonString(buildCommitData(isFinish, changeBeans));
        mPresenter.updatePickingGoods(data, packByPick ? "1" : "0", new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                refreshOldPickCount(changeBeans);
                clearCachedPickedGoods();
                // The result is parsed as a number, with -1 used when it cannot be parsed. A
                // non-zero result while not finishing continues picking: the screen either
                // switches position or saves the position and closes. A result of 0, or any
                // finishing call, goes on to doFinishPick.
                if (NumberUtil.parseDouble(result, -1) != 0 && !isFinish) {//切换货位要拿去新的货位上面来
                    if (!TextUtils.isEmpty(switchPosition)) {
                        // Before the switch, every shown line and its box details take the current
                        // count as the old count, so the next change set starts from the submitted
                        // values.
                        for (PdaSinglePickBean bean : mPositionBeans) {
                            bean.setOldPickCount(bean.getPickCount());
                            SinglePickUtil.updateBoxOldPickNum(bean);
                        }
                        onSwitchPosition(switchPosition);
                    } else {
                        SinglePickPositionHelper.savePausedPosition(mOrderBean, viewBinding.position.getText().toString());
                        reset();
                    }
                } else {
                    if (!isFinish) {
                        String message = Util.getString(R.string.dis_is_picking_completed);
                        // A zero result while pausing still asks for the storage inputs first,
                        // then finishes with the order id of the first shown line.
                        showStorageDialog(message, new DataCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                if (mPositionBeans.size() > 0) {
                                    doFinishPick(mPositionBeans.get(0).getOrderId());
                                }
                            }
                        });
                    } else {
                        if (mPositionBeans.size() > 0) {
                            doFinishPick(mPositionBeans.get(0).getOrderId());
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
            }
        });
    }

    /**
     * Builds one record per changed line. The quantity sent is the difference between the pick
     * count and the old pick count: for example, old 2 and current 5 send 3, and a zero-pick line
     * with old count 2 sends -2. The last constructor argument is 1 while picking continues and 0
     * when finishing. In pack mode the batch-pick id is cleared and the pack id is set.
     */
    private List<SinglePickFinishBean> buildCommitData(boolean isFinish, List<PdaSinglePickBean> changeBeans) {
        List<SinglePickFinishBean> list = new ArrayList<>();
        for (PdaSinglePickBean bean : changeBeans) {
            SinglePickFinishBean singlePickFinishBean = new SinglePickFinishBean(bean.getOrderId(), bean.getPositionsId(), bean.getSkuId(), StringUtil.val(bean.getBatchNo()), NumberUtil.toScaleBigDecimal(bean.getPickCount() - bean.getOldPickCount()), bean.getTradeName(), bean.getTradeSpec(), bean.getTradeGoodsno(), bean.getIsNotManageGoods(), String.valueOf(bean.getDetailId()), buildCommitBoxDetailList(bean), !isFinish ? 1 : 0);
            singlePickFinishBean.setIsProcessMaterial(bean.getIsProcessMaterial());
            singlePickFinishBean.setSourceWarehouseId(bean.getSourceWarehouseId());
            singlePickFinishBean.setProcessId(bean.getProcessId());
            if (packByPick) {
                singlePickFinishBean.setBatchPickId(null);
                singlePickFinishBean.setPackId(mOrderBean.getPackId());
            }
            list.add(singlePickFinishBean);
        }
        return list;
    }

    private void initAdapterListener(PositionSinglePickAdapter adapter) {
        // goodsPosition indexes mPositionBeans directly, which holds only because every adapter is
        // built on that list.
        adapter.setOnItemChildClickListener((adapter1, view, goodsPosition) -> {
            PdaSinglePickBean bean = mPositionBeans.get(goodsPosition);
            // Manual count entry. It is refused when the barcode has to be scanned first and was
            // not, when add-by-scan mode rejects the need-pick count through
            // JudgeBarcodeUtil.extraByCount, or when the position must be scanned and was not.
            if (view.getId() == R.id.picked) {
                if (!TextUtils.isEmpty(bean.getSkuBarcode())) {
                    if (needScanBarcodeFirst && !bean.isBarcodeScanned()) {
                        ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        return;
                    }
                }
                if (!TextUtils.isEmpty(bean.getSkuBarcode())) {
                    if (pickCountAddByScan) {
                        if (!JudgeBarcodeUtil.extraByCount(bean.getNeedPick())) {
                            ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                            return;
                        }
                    }
                }
                if (isNeedCheckPosition && !bean.isPositionChecked()) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.dis_single_pick_scan_position_unlock);
                    return;
                }
                // Total already picked from boxes for this line. It is passed to the count dialog
                // as its third value, and the dialog's message depends on whether any box count
                // exists.
                double boxNum = bean.getAllBoxPickCount();
                if (isAllowPickExceed) {
                    // In storage-unit mode the dialog shows values converted into the storage
                    // unit, and whatever the user enters is converted back to the base unit inside
                    // the callback.
                    double realPick = allowSelectStorageUnit ? BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getPickCount()) : bean.getPickCount();
                    double allPick = allowSelectStorageUnit ? BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), Math.max(boxNum, 0)) : Math.max(boxNum, 0);
                    DialogUtil.setCount(getActivity(), realPick, allPick, boxNum > 0 ? getString(R.string.dis_pick_number_less_than_box_all) : getString(R.string.dis_pick_number_less_than_prompt), bestowNum -> {
                        // An entered value equal to a shown value is mapped back to the exact
                        // base-unit value to avoid rounding. A non-integer entry with a non-zero
                        // current count converts only the difference: for example, if the current
                        // count shows as 1.5 and the user enters 2.5, one storage unit is
                        // converted and added to the base count. Any other entry is converted as a
                        // whole.
                        if (allowSelectStorageUnit) {
                            if (bestowNum == realPick) {
                                bestowNum = bean.getPickCount();
                            } else if (bestowNum == allPick) {
                                bestowNum = Math.max(boxNum, 0);
                            } else {
                                if (realPick != 0 && !NumberUtil.isInteger(bestowNum)) {
                                    bestowNum = DoubleUtil.sub(bestowNum, realPick);
                                    double result = BarcodeUtil.countConvert(bean.getUnitList(), bean.getStorageUnit(), bean.getUnit(), bestowNum);
                                    bestowNum = bean.getPickCount() + result;
                                } else {
                                    bestowNum = BarcodeUtil.countConvert(bean.getUnitList(), bean.getStorageUnit(), bean.getUnit(), bestowNum);
                                }
                            }
                        }
                        // With over-picking allowed, a count within can-pick is applied at once. A
                        // larger count goes through the server-checked excess flow with the
                        // difference as the extra amount.
                        if (bestowNum <= bean.getCanPickCount()) {
                            Util.playSuccess();
                            updatePercent(bestowNum - bean.getPickCount(), bean);
                            bean.setPickCount(bestowNum);
                            afterPickGoods(bean);
                        } else {
                            List<PdaSinglePickBean> warning = new ArrayList<>();
                            warning.add(bean);
                            showPickExceedTipDialog(warning, bestowNum - bean.getPickCount());
                        }
                    });
                } else {
                    // Without over-picking, the dialog also receives the can-pick count as its
                    // upper value, and the lower value is the larger of the box total and the old
                    // pick count.
                    double realPick = allowSelectStorageUnit ? BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getPickCount()) : bean.getPickCount();
                    double canPick = allowSelectStorageUnit ? BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getCanPickCount()) : bean.getCanPickCount();
                    double allPick = allowSelectStorageUnit ? BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), Math.max(boxNum, bean.getOldPickCount())) : (Math.max(boxNum, bean.getOldPickCount()));
                    DialogUtil.setCount(getActivity(), realPick, canPick, allPick, boxNum > bean.getOldPickCount() ? getString(R.string.dis_pick_number_less_than_box_all) : getString(R.string.dis_pick_number_less_than_prompt), getString(R.string.dis_pick_number_over_cue), bestowNum -> {
                        Util.playSuccess();
                        if (allowSelectStorageUnit) {
                            if (bestowNum == realPick) {
                                bestowNum = bean.getPickCount();
                            } else if (bestowNum == allPick) {
                                bestowNum = Math.max(boxNum, bean.getOldPickCount());
                            } else if (bestowNum == canPick) {
                                bestowNum = bean.getCanPickCount();
                            } else {
                                if (realPick != 0 && !NumberUtil.isInteger(bestowNum)) {
                                    bestowNum = DoubleUtil.sub(bestowNum, realPick);
                                    double result = BarcodeUtil.countConvert(bean.getUnitList(), bean.getStorageUnit(), bean.getUnit(), bestowNum);
                                    bestowNum = bean.getPickCount() + result;
                                } else {
                                    bestowNum = BarcodeUtil.countConvert(bean.getUnitList(), bean.getStorageUnit(), bean.getUnit(), bestowNum);
                                }
                            }
                        }
                        // The progress delta is taken before the new count is stored, because it
                        // is computed from the count being replaced.
                        updatePercent(bestowNum - bean.getPickCount(), bean);
                        bean.setPickCount(bestowNum);
                        afterPickGoods(bean);
                    });
                }
            } else if (view.getId() == R.id.image) {
                ShowImageActivity.startActivity(this, bean.getImgUrl());
            } else if (view.getId() == R.id.batchLock) {//批量锁定和点击锁定唯一区别是会去改变所有条目的锁定状态
                if (!bean.isLocked()) {
                    bean.setLocked(true);
                } else {
                    for (PdaSinglePickBean item : mPositionBeans) {
                        item.setLocked(true);
                    }
                    bean.setLocked(false);
                }
                refreshRecyclerView();
            } else if (view.getId() == R.id.tv_inventory) {
                // Inventory from this screen needs the no-list inventory permission. Without it
                // the tap only plays the fail sound and shows a message.
                if (PDAPermissionHelper.canNoListInventory()) {
                    doGoodsInventory(bean, goodsPosition);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.common_oprate_permission_denied));
                }
            } else if (view.getId() == R.id.switchPickPosition) {
                // After a successful pick-position change, doChangePickPositionSuccess submits
                // pending counts and reloads the order, using the position name returned by the
                // call.
                changePickPosition(mOrderBean, bean, new CallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        doChangePickPositionSuccess(bean, data);
                    }
                });
            } else if (view.getId() == R.id.addWorkTask) {
                // Redraws the row before opening the task screen for this line.
                adapter1.notifyItemChanged(goodsPosition);
                MrpAddTaskActivity.start(this, mSinglePickOrderBean, bean);
            } else if (view.getId() == R.id.tvRepRegister) {
                //补货登统单
                if (OnClickUtils.isFirstClick()) {
                    createReplenishmentBill(bean, adapter, goodsPosition);
                }
            } else if (view.getId() == R.id.tv_unit) {
                showGoodsUnitPopWindow(bean, view, goodsPosition);
            } else if (view.getId() == R.id.goodsImg) {
                OrderDetailBean orderDetail = bean.getOrderDetail();
                ImageBean imgUrl = orderDetail != null ? orderDetail.getImgUrl() : null;
                ShowImageActivity.startActivity(this, imgUrl);
            } else if (view.getId() == R.id.rawMaterialPositions) {
                // Raw-material lines go through two steps, choosing a position and then applying
                // it, and end on the same reload path as a normal position change, using the
                // chosen position name.
                chooseRawMaterialPositions(mOrderBean, bean, new DataCallBack<ChangePickPositionBean>() {
                    @Override
                    public void onSuccess(ChangePickPositionBean initInfo) {
                        changeMaterialPosition(mOrderBean, bean, initInfo, new CallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                doChangePickPositionSuccess(bean, initInfo.getPositionName());
                            }
                        });
                    }
                });
            } else if (view.getId() == R.id.tv_shortage) {// 缺货
                if (OnClickUtils.isFirstClick()) {//防止连点
                    markShortage(mOrderBean, bean);
                }
            }
        });
        // Edits the count of one box on a line. It has the same three gates as the line count, and
        // each accepted change shifts the line's pick count by the same amount as the box.
        adapter.setOnBoxGoodsDetailClickListener((bean, boxBean, position) -> {
            if (!TextUtils.isEmpty(bean.getSkuBarcode())) {
                if (needScanBarcodeFirst && !bean.isBarcodeScanned()) {
                    ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                    return;
                }
            }
            if (!TextUtils.isEmpty(bean.getSkuBarcode())) {
                if (pickCountAddByScan) {
                    if (!JudgeBarcodeUtil.extraByCount(bean.getNeedPick())) {
                        ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                        return;
                    }
                }
            }
            if (isNeedCheckPosition && !bean.isPositionChecked()) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.dis_single_pick_scan_position_unlock);
                return;
            }
            if (isAllowPickExceed) {
                // With over-picking allowed, the dialog's maximum is the box's goods count. If the
                // line would exceed can-pick, the excess flow gets the box bean, so a later
                // success also raises that box's count.
                double maxNum = boxBean.getGoodsCount();
                DialogUtil.setCount(getActivity(), boxBean.getPickNum(), maxNum, 0d, getString(R.string.dis_pick_number_less_than_prompt), getString(R.string.dis_pick_number_over_cue), bestowNum -> {
                    double offsetNum = bestowNum - boxBean.getPickNum();
                    if (bean.getPickCount() + offsetNum <= bean.getCanPickCount()) {
                        Util.playSuccess();
                        updatePercent(offsetNum, bean);
                        boxBean.setPickNum(bestowNum);
                        bean.setPickCount(bean.getPickCount() + offsetNum);
                        afterPickGoods(bean);
                    } else {
                        List<PdaSinglePickBean> warning = new ArrayList<>();
                        warning.add(bean);
                        showPickExceedTipDialog(warning, boxBean, offsetNum);
                    }
                });
            } else {
                // Caps the box entry at what the line can still take. For example, box goods 10,
                // box picked 4, line can-pick 20 and picked 14 give room 6, and since 10-4 ≤ 6 the
                // max is 10. If the line had 16 picked, the room would be 4 and the max 4+4=8.
                double canPick = bean.getCanPickCount() - bean.getPickCount();//标签上的可拣数
                double maxNum = (boxBean.getGoodsCount() - boxBean.getPickNum()) <= canPick ? boxBean.getGoodsCount() : boxBean.getPickNum() + canPick;
                // The box's old pick count is passed as the lower value, so an already submitted
                // box amount is not lowered here.
                DialogUtil.setCount(getActivity(), boxBean.getPickNum(), maxNum, boxBean.getOldPickNum(), getString(R.string.dis_pick_number_less_than_prompt), getString(R.string.dis_pick_number_over_cue), bestowNum -> {
                    Util.playSuccess();
                    double offsetNum = bestowNum - boxBean.getPickNum();
                    updatePercent(offsetNum, bean);
                    boxBean.setPickNum(bestowNum);
                    bean.setPickCount(bean.getPickCount() + offsetNum);
                    afterPickGoods(bean);
                });
            }
        });
    }

    /**
     * Pending local counts are submitted before the order is reloaded, after the split-box
     * confirmation if needed. When nothing changed the order is reloaded straight away.
     */
    private void doChangePickPositionSuccess(PdaSinglePickBean bean, String switchPosition) {
        List<PdaSinglePickBean> dataChangeBeans = getDataChangeBeans();
        if (dataChangeBeans.size() > 0) {
            if (needShowSplitBox(dataChangeBeans)) {
                DialogUtil.confirm(this, true, getString(R.string.dis_single_pick_split_box_tip), getString(R.string.dis_single_pick_split_box_continue), v -> commitData(bean, switchPosition, dataChangeBeans), getString(R.string.dis_single_pick_split_box_cancel), v -> LogUtil.d("cancel"));
            } else {
                commitData(bean, switchPosition, dataChangeBeans);
            }
        } else {
            reloadOrderData(bean, switchPosition);
        }
    }

    /**
     * Changing the display unit alters every converted total, so the whole progress is recounted
     * instead of adjusted by a delta.
     */
    private void showGoodsUnitPopWindow(final PdaSinglePickBean item, final View unitView, final int goodsPosition) {
        DialogUtil.popupNew(item.getUnitList(), unitView, index -> {
            String selectUnitName = item.getUnitList().get(index).getUnitName();
            if (!StringUtil.val(item.getStorageUnit()).equals(selectUnitName)) {
                item.setStorageUnit(selectUnitName);
                mAdapter.notifyItemChanged(goodsPosition);
                updatePercent();//计算已拣的数量
            }
        });
    }

    /**
     * Recounts totals from the lines of mSinglePickOrderBean. Copies that doNewPositionExcessPick
     * appends only to mAllList and mPositionBeans are not in that list and so are not counted
     * here.
     */
    private void updatePercent() {
        mAllCount = 0;
        mPickedCount = 0;
        List<PdaSinglePickBean> pdaSinglePickDTOS = mSinglePickOrderBean.getPdaSinglePickDTOS();
        for (PdaSinglePickBean bean : pdaSinglePickDTOS) {
            if (allowSelectStorageUnit) {
                mAllCount += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getNeedPick());
                mPickedCount += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getPickCount());
            } else {
                mAllCount += bean.getNeedPick();
                mPickedCount += bean.getPickCount();
            }
        }
        viewBinding.percentTv.setText(CountUtil.countToStr(mPickedCount) + "/" + CountUtil.countToStr(mAllCount));
    }

    /**
     * Used only by the position-change flow. The submit is always a non-finishing one, and on
     * success the shown lines take their counts as old counts before the order is reloaded with
     * bean kept selected.
     */
    private void commitData(final PdaSinglePickBean bean, final String switchPosition, final List<PdaSinglePickBean> changeBeans) {
        String data = GsonUtil.gsonString(buildCommitData(false, changeBeans));
        mPresenter.updatePickingGoods(data, packByPick ? "1" : "0", new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                refreshOldPickCount(changeBeans);
                clearCachedPickedGoods();
                for (PdaSinglePickBean bean : mPositionBeans) {
                    bean.setOldPickCount(bean.getPickCount());
                }
                reloadOrderData(bean, switchPosition);
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
            }
        });
    }

    /**
     * 重新加载订单
     */
    private void reloadOrderData(final PdaSinglePickBean selectBean, final String switchPosition) {
        showProgress(true);
        if (packByPick) {
            SinglePickListModel.loadGoodsByPack(this, mOrderBean.getPackId(), mLocalSetVo.getGoodsSortType(), new CallBack<SinglePickOrderBean>() {
                @Override
                public void onSuccess(SinglePickOrderBean data) {
                    showProgress(false);
                    updateReloadData(data, switchPosition, selectBean);
                }

                @Override
                public void onFail(String msg) {
                    showProgress(false);
                    Util.playFail();
                    if (!TextUtils.isEmpty(msg)) {
                        PrintUtil.toastMakeText(msg);
                    }
                }
            });
        } else {
            SinglePickListModel.loadGoodsByOrder(this, mOrderBean.getOrderNo(), mLocalSetVo.getGoodsSortType(), new CallBack<SinglePickOrderBean>() {
                @Override
                public void onSuccess(SinglePickOrderBean data) {
                    showProgress(false);
                    updateReloadData(data, switchPosition, selectBean);
                }

                @Override
                public void onFail(String msg) {
                    showProgress(false);
                    Util.playFail();
                    if (!TextUtils.isEmpty(msg)) {
                        PrintUtil.toastMakeText(msg);
                    }
                }
            });
        }
    }

    /**
     * Replaces the order data after a reload and rebuilds the position grouping the same way
     * refreshData does. It then shows the position named by switchPosition and tries to keep
     * selectPickBean selected.
     */
    private void updateReloadData(SinglePickOrderBean pickOrderBean, String switchPosition, PdaSinglePickBean selectPickBean) {
        // mOrderBean is replaced before the null check below, so a null reload still overwrites
        // it.
        mOrderBean = pickOrderBean;
        Map<String, PdaSinglePickBean> skuInfoCache = new HashMap<>();
        //添加缓存
        if (allowSelectStorageUnit && mSinglePickOrderBean != null) {
            for (PdaSinglePickBean bean : mSinglePickOrderBean.getPdaSinglePickDTOS()) {
                if (!skuInfoCache.containsKey(bean.getSkuId() + "")) {
                    skuInfoCache.put(bean.getSkuId() + "", bean);
                }
            }
        }
        mSinglePickOrderBean = pickOrderBean;
        if (mSinglePickOrderBean == null) {
            return;
        }
        List<PdaSinglePickBean> pdaSinglePickBeans = mSinglePickOrderBean.getPdaSinglePickDTOS();
        List<GiftCountBean> giftCountBeans = mSinglePickOrderBean.getGiftGoodsList();
        if (pdaSinglePickBeans == null) {
            return;
        }
        mMemoHelper.refreshMemos(mSinglePickOrderBean.getBuyerMemo(), mSinglePickOrderBean.getSellerMemo(), mSinglePickOrderBean.getAppendMemoList());
        boolean isListMode = mAdapter == null || mAdapter.getItemMode() == 1;
        refreshMenus(isListMode, mSinglePickOrderBean.getOrderStatus() == 1);
        if (pdaSinglePickBeans.size() > 0) {
            mAllList.clear();
            mAllList.addAll(pdaSinglePickBeans);
            mPositions.clear();
            mPositionGoodsMap.clear();
            mAllCount = 0;
            mPickedCount = 0;
            for (PdaSinglePickBean bean : pdaSinglePickBeans) {
                // Old counts are recorded before the cached goods and auto-fill are applied. Any
                // count those steps change then differs from the old count and shows up in
                // getDataChangeBeans.
                bean.setOldPickCount(bean.getPickCount());
            }
            checkHasCachedGoods(mSinglePickOrderBean);
            SinglePickUtil.autoFill(pdaSinglePickBeans, giftCountBeans, autoFillGoodsType);
            for (PdaSinglePickBean bean : pdaSinglePickBeans) {
                String position = bean.getPositionsName();
                position = position == null || position.trim().length() == 0 ? "" : position;
                if (!mPositions.contains(position)) {
                    mPositions.add(position);
                }
                List<PdaSinglePickBean> pickBeans = mPositionGoodsMap.get(position);
                if (pickBeans == null) {
                    pickBeans = new ArrayList<>();
                    mPositionGoodsMap.put(position, pickBeans);
                }
                if (allowSelectStorageUnit) {
                    mAllCount += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getNeedPick());
                    mPickedCount += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getPickCount());
                } else {
                    mAllCount += bean.getNeedPick();
                    mPickedCount += bean.getPickCount();
                }
                pickBeans.add(bean);
                if (allowSelectStorageUnit && skuInfoCache.get(bean.getSkuId() + "") != null) {
                    bean.setUnitList(skuInfoCache.get(bean.getSkuId() + "").getUnitList());
                }
                // A line without a chosen storage unit starts on its base unit.
                if (allowSelectStorageUnit && TextUtils.isEmpty(bean.getStorageUnit())) {
                    bean.setStorageUnit(bean.getUnit());
                }
            }
            buildShowPositions();
            String selectedPosition = null;
            // The requested position is matched case-insensitively against the rebuilt keys.
            // Without a match the raw text is shown and the map lookup yields null, which
            // showPositionGoodsList turns into an empty list.
            for (String position : mPositionGoodsMap.keySet()) {
                if (switchPosition.equalsIgnoreCase(position)) {
                    selectedPosition = position;
                    break;
                }
            }
            if (selectedPosition == null) {
                selectedPosition = switchPosition;
            }
            viewBinding.position.setText(selectedPosition);
            if (mLocalSetVo.isVoiceBroadcast() && mLocalSetVo.isPickPosition()) {
                DFSpeeckUtil.speeck(selectedPosition);
            }
            // Offset 0 only redraws the progress text with the recounted totals.
            updatePercent(0, null);
            showPositionGoodsList(mPositionGoodsMap.get(selectedPosition), selectPickBean);
        } else {
            // With no lines returned, the earlier lists are left untouched and only the scan field
            // is refocused.
            InputMethodUtil.hideInput(mScanEditText);
            mScanEditText.setFocusable(true);
            mScanEditText.requestFocus();
        }
    }

    /**
     * Fetches the line's stock on its position and batch, lets the user enter a counted amount,
     * then posts a precise-inventory request with isPickLog "1". If the first returned
     * classification has warehouse entries, the profit and loss screen opens. Otherwise the row is
     * redrawn after a success message.
     */
    private void doGoodsInventory(final PdaSinglePickBean pickBean, final int position) {
        if (mSinglePickOrderBean == null) {
            return;
        }
        mPresenter.getSkuStockOnPosition(mSinglePickOrderBean.getWarehouseId(), mSinglePickOrderBean.getOwnerId(), pickBean.getSkuId() + "", pickBean.getPositionsName(), pickBean.getBatchNo(), "1", new CallBack<SkuStockBean>() {
            @Override
            public void onSuccess(final SkuStockBean dataBean) {
                // The dialog is not shown when the stock reply arrives after the activity has
                // started finishing.
                if (isFinishing()) {
                    return;
                }
                new SetInventoryCountDialog(SinglePickByPositionActivity.this, dataBean.getStock(), pickBean.getUnit(), d -> {
                    Map<String, String> map = new HashMap<>(16);
                    map.put("warehouseId", mSinglePickOrderBean.getWarehouseId());
                    map.put("ownerId", mSinglePickOrderBean.getOwnerId());
                    map.put("skuId", pickBean.getSkuId() + "");
                    map.put("pdAmount", d + "");
                    map.put("stock", dataBean.getStock() + "");
                    map.put("positionsId", pickBean.getPositionsId() + "");
                    map.put("batchNo", pickBean.getBatchNo());
                    map.put("isPrecise", pickBean.getIsCertified() + "");
                    map.put("isPickLog", "1");
                    mPresenter.doPriciseInventory(GsonUtil.gsonString(map), new CallBack<List<ClassificationBean>>() {
                        @Override
                        public void onSuccess(List<ClassificationBean> classificationBeans) {
                            if (classificationBeans != null && classificationBeans.size() > 0) {
                                for (ClassificationBean classificationBean : classificationBeans) {
                                    // Every returned classification is given bill type "4" before
                                    // the classification screen uses it.
                                    classificationBean.setBillType("4");
                                }
                                if (!CollectionUtil.isEmpty(classificationBeans.get(0).getWarehouseList())) { // 仓库盘点 有溢亏商品
                                    WarehouseClassificationActivity.setGoodsList(classificationBeans, GsonUtil.gsonString(map), "SINGLE_PICK");
                                    Intent intent = new Intent(getActivity(), WarehouseClassificationActivity.class);
                                    intent.putExtra("TITLE", getString(R.string.common_distribution_of_profit_and_loss));
                                    startActivity(intent);
                                } else {
                                    Util.playSuccess();
                                    PrintUtil.toastMakeText(R.string.dis_inventory_success);
                                    mAdapter.notifyItemChanged(position);
                                }
                            } else {
                                Util.playSuccess();
                                PrintUtil.toastMakeText(R.string.dis_inventory_success);
                                mAdapter.notifyItemChanged(position);
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            Util.playFail();
                            PrintUtil.toastMakeText(msg);
                        }
                    });
                }).show();
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * 刷新列表
     */
    private void refreshRecyclerView() {
        // notifyDataSetChanged is posted to the RecyclerView's queue so that it runs after the
        // adapter swap that just happened, with the progress indicator covering the gap.
        showProgress(true);
        viewBinding.recyclerView.post(() -> {
            mAdapter.notifyDataSetChanged();
            showProgress(false);
        });
    }

    @Override
    public boolean onScan(String string) {
        // The field is emptied at once, so the next scan starts clean even if this one is ignored
        // while a request is in progress.
        mScanEditText.setText("");
        if (isProgressing()) {
            return false;
        }
        if (!TextUtils.isEmpty(string)) {
            boolean isPosition = false;
            // Scans are checked against the shown lines' position names only when position
            // scanning is required or automatic picking is on.
            if (isNeedCheckPosition || mLocalSetVo.isAutomaticPicking()) {
                for (PdaSinglePickBean bean : mPositionBeans) {
                    if (string.equalsIgnoreCase(bean.getPositionsName())) {
                        isPosition = true;
                        break;
                    }
                }
            }
            // With automatic picking, a name of another position of this order switches to it,
            // which first submits the pending counts through updatePickingGoods.
            if (!isPosition && mLocalSetVo.isAutomaticPicking()) {
                //如果扫描了其他货位，那么就直接跳转该货位
                for (String p : mPositions) {
                    if (p.equalsIgnoreCase(string)) {
                        switchPosition(p);
                        return false;
                    }
                }
            }
            // A position scan checks the lines of that position, unchecks all the others and
            // selects the first matching line. When a matching line was already checked and
            // automatic picking is on, the scan fills the position's lines through
            // searchPositionPick, unless the line is flagged as multi-goods with "1", in which
            // case a message is shown instead.
            if (isPosition) {
                PdaSinglePickBean firstPositionBean = null;
                for (PdaSinglePickBean goodsBean : mPositionBeans) {
                    if (string.equalsIgnoreCase(goodsBean.getPositionsName())) {//货位
                        if (goodsBean.isPositionChecked() && mLocalSetVo.isAutomaticPicking()) {
                            if ("1".equals(goodsBean.getIsMultiGoods())) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_not_one_item_tip));
                                break;
                            }
                            searchPositionPick();
                            break;
                        }
                        goodsBean.setPositionChecked(true);
                        if (firstPositionBean == null) {
                            firstPositionBean = goodsBean;
                        }
                    } else {
                        goodsBean.setPositionChecked(false);
                    }
                    goodsBean.setSelected(false);
                }
                Util.playSuccess();
                mAdapter.notifyDataSetChanged();
                if (firstPositionBean != null) {
                    firstPositionBean.setSelected(true);
                    viewBinding.recyclerView.scrollToPosition(firstPositionBean.getPosition());
                }
                return false;
            }
            //处理商品
            processScanGoods(InterceptUtil.interceptBarcode(string), string);
            InputMethodUtil.hideInput(mScanEditText);
            mScanEditText.setFocusable(true);
            mScanEditText.requestFocus();
        }
        return false;
    }

    /**
     * Sets each shown line to its need-pick count. The progress delta adds need minus old pick
     * count per line, converted in storage-unit mode: for example, need 5 and old 2 add 3. If the
     * whole order is then complete, the finish prompt follows.
     */
    private void searchPositionPick() {
        double addTime = 0;
        for (PdaSinglePickBean goodsBean : mPositionBeans) {
            double current = allowSelectStorageUnit ? BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnit(), goodsBean.getStorageUnit(), goodsBean.getNeedPick() - goodsBean.getOldPickCount()) : goodsBean.getNeedPick() - goodsBean.getOldPickCount();
            addTime += current;
            goodsBean.setPickCount(goodsBean.getNeedPick());
        }
        Util.playSuccess();
        mAdapter.notifyDataSetChanged();
        updatePercent(addTime, null);
        if (checkHasPickFinish(mAllList)) {
            showPickFinishDialog();
        }
    }

    /**
     * 处理箱号
     *
     * @param boxNumber 输入的箱号
     */
    private void processScanBox(final String boxNumber) {
        // Box scans need loaded order data. A box number already applied, compared
        // case-insensitively, is refused.
        if (mSinglePickOrderBean == null) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_scan_number));
            return;
        }
        if (StringUtil.containsIgnoreCase(mScanBoxNos, boxNumber)) {
            Util.playFail();
            PrintUtil.toastMakeText(String.format(getString(R.string.dis_single_pick_box_no_format), boxNumber));
            return;
        }
        CommonPresenter.getBoxInfo(SinglePickByPositionActivity.this, mSinglePickOrderBean.getWarehouseId(), mSinglePickOrderBean.getOwnerId(), boxNumber, new CallBack<List<BoxGoodsBean>>() {
            @Override
            public void onSuccess(List<BoxGoodsBean> data) {
                //过滤掉为0的条目
                data = PickBoxHelper.filterZeroItem(data);
                if (CollectionUtil.isEmpty(data)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn) + BoxUtil.getBoxStr());
                    return;
                }
                // The first item's position name is compared with the current position,
                // case-insensitively. A non-empty name that differs blocks the whole box.
                String currentPosition = viewBinding.position.getText().toString();
                String positionsName = data.get(0).getPositionsName();
                // 货位信息不为空，且当前货位和保存的货位不一致，则不能拣货
                if (!TextUtils.isEmpty(positionsName) && !positionsName.equalsIgnoreCase(currentPosition)) {
                    Util.playFail();
                    DFToast.toast("箱货位:" + positionsName + "和当前货位不一致，请扫描当前货位上的箱号");
                    return;
                }
                List<BoxPickPairBean<PdaSinglePickBean, String>> boxPickPairBeanList = new ArrayList<>();
                List<BoxPickPairBean<PdaSinglePickBean, String>> exceedBoxPickPairBeans = new ArrayList<>();//记录需要超拣数据,为超拣做准备
                boolean isFind = false;
                // Each box item goes to the first shown line with the same SKU, and with the same
                // batch when the item has a batch. It lands in the normal list if it fits the
                // line's remaining room (can-pick minus picked), otherwise in the exceed list. For
                // example, can-pick 10 and picked 7 leave room 3, so a box count of 5 goes to the
                // exceed list.
                for (BoxGoodsBean boxGoodsBean : data) {
                    double canPickCount = boxGoodsBean.getBoxCount();//标签上可拣的数量
                    isFind = false;
                    for (PdaSinglePickBean dataBean : mPositionBeans) {
                        if (ObjectUtil.equals(boxGoodsBean.getSkuId(), dataBean.getSkuId() + "")) {
                            if (!TextUtils.isEmpty(boxGoodsBean.getBatchNo())) {
                                if (boxGoodsBean.getBatchNo().equals(dataBean.getBatchNo())) {
                                    isFind = true;
                                    if (canPickCount <= (dataBean.getCanPickCount() - dataBean.getPickCount())) {
                                        boxPickPairBeanList.add(new BoxPickPairBean<>(dataBean, canPickCount));
                                    } else {
                                        exceedBoxPickPairBeans.add(new BoxPickPairBean<>(dataBean, canPickCount));
                                    }
                                    break;
                                }
                            } else {
                                isFind = true;
                                if (canPickCount <= (dataBean.getCanPickCount() - dataBean.getPickCount())) {
                                    boxPickPairBeanList.add(new BoxPickPairBean<>(dataBean, canPickCount));
                                } else {
                                    exceedBoxPickPairBeans.add(new BoxPickPairBean<>(dataBean, canPickCount));
                                }
                                break;
                            }
                        }
                    }
                    // One unmatched item stops the loop, and the whole box is rejected with
                    // nothing applied.
                    if (!isFind) {
                        Util.playFail();
                        PrintUtil.toastMakeText(boxGoodsBean.getGoodsName() + "--" + getString(R.string.dis_gingle_pick_goods_just_in_box));
                        break;
                    }
                }
                if (!isFind) {
                    return;
                }
                //判断是否已扫描货位
                for (BoxPickPairBean<PdaSinglePickBean, String> boxPickPairBean : boxPickPairBeanList) {
                    if (!boxPickPairBean.getPickBean().isPositionChecked()) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_single_pick_scan_position_unlock) + boxPickPairBean.getPickBean().getPositionsName());
                        return;
                    }
                }
                // With over-picking allowed, the user can either excess-pick, which the server
                // must accept through excessBatch before anything is filled, or split the box.
                // Without it only the split is offered.
                if (exceedBoxPickPairBeans.size() > 0) {
                    if (isAllowPickExceed) {
                        SinglePickUtil.showBoxExcessPick(getActivity(), exceedBoxPickPairBeans, v -> {
                            mPresenter.excessBatch(SinglePickUtil.buildExcessData(exceedBoxPickPairBeans), new CallBack<Object>() {
                                @Override
                                public void onSuccess(Object data) {
                                    Util.playSuccess();
                                    fillPickBoxCount(boxNumber, boxPickPairBeanList, exceedBoxPickPairBeans);
                                }

                                @Override
                                public void onFail(String msg) {
                                    Util.playFail();
                                    DFToast.toast(msg);
                                }
                            });
                        }, v -> SinglePickUtil.showSplitBoxPick(getActivity(), exceedBoxPickPairBeans, v1 -> fillPickBoxCount(boxNumber, boxPickPairBeanList, exceedBoxPickPairBeans)));
                    } else {
                        SinglePickUtil.showSplitBoxPick(getActivity(), exceedBoxPickPairBeans, v -> fillPickBoxCount(boxNumber, boxPickPairBeanList, exceedBoxPickPairBeans));
                    }
                } else {
                    fillPickBoxCount(boxNumber, boxPickPairBeanList, exceedBoxPickPairBeans);
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn) + BoxUtil.getBoxStr());
            }
        });
    }

    /**
     * Applies a box to the lines after all checks. The box number is recorded only at the end, so
     * a rejected box can be scanned again.
     */
    private void fillPickBoxCount(final String boxNumber, List<BoxPickPairBean<PdaSinglePickBean, String>> boxPickPairBeanList, List<BoxPickPairBean<PdaSinglePickBean, String>> exceedBoxPickPairBeans) {
        for (BoxPickPairBean<PdaSinglePickBean, String> beanPairBean : boxPickPairBeanList) {
            PdaSinglePickBean pickBean = beanPairBean.getPickBean();
            SinglePickUtil.addBoxDetail(pickBean, boxNumber, beanPairBean.getPickCount());
            pickBean.setPickCount(pickBean.getPickCount() + beanPairBean.getPickCount());
            updatePercent(beanPairBean.getPickCount(), pickBean);
            // The line is locked once it reaches its can-pick count. afterPickGoods later sets the
            // lock again for the line it is called with.
            if (pickBean.getPickCount() >= pickBean.getCanPickCount()) {
                pickBean.setLocked(true);
            }
        }
        for (BoxPickPairBean<PdaSinglePickBean, String> beanPairBean : exceedBoxPickPairBeans) {
            PdaSinglePickBean pickBean = beanPairBean.getPickBean();
            // An exceed pair adds the full box count. A split pair adds only its split count, and
            // the box detail records both values.
            if (beanPairBean.isExceed()) {
                SinglePickUtil.addBoxDetail(pickBean, boxNumber, beanPairBean.getPickCount());
                pickBean.setPickCount(pickBean.getPickCount() + beanPairBean.getPickCount());
            } else {
                SinglePickUtil.addBoxDetail(pickBean, boxNumber, beanPairBean.getSplitCount(), beanPairBean.getPickCount());
                pickBean.setPickCount(pickBean.getPickCount() + beanPairBean.getSplitCount());
            }
            if (pickBean.getPickCount() >= pickBean.getCanPickCount()) {
                pickBean.setLocked(true);
            }
            // Over-picked lines record their new count as the actual count and add this pair's
            // exceed count to the excess total. getNeedCancelOccupyBeans uses that total if
            // picking is cancelled.
            if (beanPairBean.isExceed()) {//如果是超拣了,重写记录
                pickBean.setActualCount(pickBean.getPickCount());
                pickBean.setExcessPick(true);
                pickBean.setExcessNum(pickBean.getExcessNum() + beanPairBean.getExceedCount());
            }
        }
        mScanBoxNos.add(boxNumber);
        Util.playSuccess();
        if (boxPickPairBeanList.size() > 0) {
            // Only the last affected line goes through afterPickGoods, so that line drives
            // caching, selection and the finish checks.
            afterPickGoods(boxPickPairBeanList.get(boxPickPairBeanList.size() - 1).getPickBean());
        } else if (exceedBoxPickPairBeans.size() > 0) {
            afterPickGoods(exceedBoxPickPairBeans.get(exceedBoxPickPairBeans.size() - 1).getPickBean());
        }
    }

    /**
     * 处理扫描商品
     */
    private void processScanGoods(final String mainBarcode, final String barcode) {
        // Cleared on every goods scan, so an earlier ambiguous match cannot leak into a later
        // goods selection.
        mainBeanList.clear();
        List<PdaSinglePickBean> mainBarcodeBeans = new ArrayList<>();
        boolean hasMainBarcodeBean = false;
        for (PdaSinglePickBean bean : mPositionBeans) {
            if (mainBarcode.equalsIgnoreCase(bean.getMainBarcode())) {//主码
                if (bean.isPositionChecked()) {
                    mainBarcodeBeans.add(bean);
                    if (bean.getPickCount() < bean.getCanPickCount()) {
                        mainBeanList.add(bean);
                    }
                }
                // Set for any main-barcode match, even on an unchecked position, so such scans do
                // not fall through to normal barcode matching.
                hasMainBarcodeBean = true;
            }
        }
        if (hasMainBarcodeBean) {
            // When nothing is pickable: if no matching line is on a checked position, the user is
            // asked to scan the position. Otherwise every match is already full, and the scan
            // either offers an excess of 1 or reports that the goods are done.
            if (mainBeanList.size() == 0) {
                if (mainBarcodeBeans.size() == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.dis_single_pick_scan_position_unlock);
                } else {//已拣完
                    if (isAllowPickExceed) {
                        showPickExceedTipDialog(mainBarcodeBeans, 1);
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_goods_have_been_sorted_out));
                    }
                }
            } else {
                // Several pickable matches: auto-match takes the first. Otherwise lines are
                // reduced per SKU: a single batch-managed SKU takes the first unlocked line or
                // shows the batch dialog, a single SKU without a batch takes the first line, and
                // several SKUs open the goods picker, whose result comes back in onActivityResult.
                if (mainBeanList.size() == 1) {
                    doPickGoods(mainBeanList.get(0), 1);
                } else {
                    if (isAutoMatchMainBarcode) {
                        doPickGoods(mainBeanList.get(0), 1);
                    } else {
                        List<PdaSinglePickBean> noCertifierMainBeans = distinctBySkuid(mainBeanList);
                        if (noCertifierMainBeans.size() == 1) {
                            if (!TextUtils.isEmpty(noCertifierMainBeans.get(0).getBatchNo())) { // 批次不为空
                                PdaSinglePickBean scanBean = null;
                                for (PdaSinglePickBean bean : mainBeanList) {
                                    if (!bean.isLocked()) {
                                        scanBean = bean;
                                        break;
                                    }
                                }
                                if (scanBean != null) {//选择未锁定的商品
                                    doPickGoods(scanBean, 1);
                                } else {
                                    BatchDialog<PdaSinglePickBean> batchDialog = new BatchDialog<>(SinglePickByPositionActivity.this);
                                    batchDialog.setAdapter(mainBeanList);
                                    batchDialog.setOnItemClicklistener((adapter, view, position) -> {
                                        PdaSinglePickBean clickBean = mainBeanList.get(position);
                                        batchDialog.dismiss();
                                        doPickGoods(clickBean, 1);
                                    });
                                    batchDialog.show();
                                }
                            } else {
                                doPickGoods(mainBeanList.get(0), 1);
                            }
                        } else if (noCertifierMainBeans.size() > 1) {
                            SelectGoodsActivity.start(SinglePickByPositionActivity.this, GoodsManagementUtil.getGoodsList(noCertifierMainBeans));
                        }
                    }
                }
            }
        } else {
            scanNormalBarcode(mainBarcode, barcode);
        }
    }

    /**
     * 显示超拣提示框
     *
     * @param pickBeans 待超拣的商品(可能多个)
     * @param pickNum   超拣数
     */
    private void showPickExceedTipDialog(final List<PdaSinglePickBean> pickBeans, final double pickNum) {
        // Excess without a box detail.
        showPickExceedTipDialog(pickBeans, null, pickNum);
    }

    /**
     * 显示超拣提示框
     *
     * @param pickBeans          待超拣的商品(可能多个)
     * @param pickNum            超拣数
     * @param boxGoodsDetailBean 箱单商品
     */
    private void showPickExceedTipDialog(final List<PdaSinglePickBean> pickBeans, final BoxGoodsDetailBean boxGoodsDetailBean, final double pickNum) {
        // One line is marked as scanned and confirmed with a message that depends on whether it
        // sits exactly at can-pick. Several lines get a confirm followed by a list to choose the
        // line to over-pick.
        if (pickBeans.size() == 1) {
            PdaSinglePickBean bean = pickBeans.get(0);
            bean.setBarcodeScanned(true);
            DialogUtil.confirm(this, (bean.getPickCount() == bean.getCanPickCount() ? Util.getString(R.string.dis_order_pick_over_pick) : Util.getString(R.string.dis_order_pick_over_pick_1)), v -> doExceedPick(bean, boxGoodsDetailBean, pickNum));
        } else {
            DialogUtil.confirm(this, Util.getString(R.string.dis_order_pick_over_pick), v -> {
                //展示列表
                DialogUtil.showList(this, pickBeans, Util.getString(R.string.dis_order_pick_choose_over_pick_goods), (adapter, view, position) -> {
                    PdaSinglePickBean clickBean = pickBeans.get(position);
                    clickBean.setBarcodeScanned(true);
                    doExceedPick(clickBean, boxGoodsDetailBean, pickNum);
                });
            });
        }
    }

    /**
     * 提交超拣需要交给服务器校验
     */
    private void doExceedPick(final PdaSinglePickBean bean, final BoxGoodsDetailBean boxGoodsDetailBean, final double pickNum) {
        // Only the part beyond the highest of actual count, can-pick and current pick is new
        // excess. For example, can-pick 10, pick 10, no actual count and pickNum 1 give 1. With
        // pick 8 and pickNum 3 the result is also 1, because 8+3-10 = 1.
        double lastCount = bean.getActualCount() != null ? bean.getActualCount() : 0d;
        lastCount = Math.max(lastCount, Math.max(bean.getCanPickCount(), bean.getPickCount()));
        double exceedNum = bean.getPickCount() + pickNum - lastCount;
        ExcessNumBean excessNum = new ExcessNumBean(bean.getOrderId(), bean.getSkuId() + "", bean.getPositionsId() + "", StringUtil.val(bean.getBatchNo()), NumberUtil.toScaleBigDecimal(exceedNum), bean.getIsCertified());
        mPresenter.excessNum(excessNum, new CallBack<List<ExcessPositionBean>>() {
            @Override
            public void onSuccess(List<ExcessPositionBean> data) {
                // An empty reply means the current position covers the extra amount. The full
                // pickNum is added to the count, but only exceedNum is added to the excess total.
                if (data == null || data.size() == 0) {
                    bean.setPickCount(bean.getPickCount() + pickNum);
                    updatePercent(pickNum, bean);
                    bean.setActualCount(bean.getPickCount());
                    bean.setExcessPick(true);
                    bean.setExcessNum(bean.getExcessNum() + exceedNum);
                    if (boxGoodsDetailBean != null) {
                        boxGoodsDetailBean.setPickNum(boxGoodsDetailBean.getPickNum() + pickNum);
                    }
                    afterPickGoods(bean);
                    Util.playSuccess();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_order_pick_over_pick_success));
                } else {
                    // A non-empty reply lists other positions with stock. The user may choose one
                    // for a plain line, while a box pick fails here.
                    if (boxGoodsDetailBean == null) {
                        chooseExcessPosition(bean, data, exceedNum);
                    } else {
                        Util.playFail();
                        DFToast.toast(ResponseUtil.error(R.string.dis_excess_fail_goods_stock_unavailable, getContextId()));
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * 选择新货位超拣
     *
     * @param bean         需要操作的商品
     * @param data         待选择超拣的商品
     * @param exceedNumber 超拣数
     */
    private void chooseExcessPosition(final PdaSinglePickBean bean, final List<ExcessPositionBean> data, final double exceedNumber) {
        // A position whose available stock is below the excess amount is refused, and the same
        // dialog is reopened with the same list. An accepted position is first reserved through
        // excessNewPosition, and only then is the line added locally.
        ChoosePositionDialog dialog = new ChoosePositionDialog<>(this, String.format(Util.getString(R.string.dis_order_pick_choose_other_position), bean.getPositionsName()), data, (dialog1, dataBean) -> {
            dialog1.dismiss();
            if (dataBean.getAvailNum().compareTo(NumberUtil.toScaleBigDecimal(exceedNumber)) < 0) {//校验可用库存是否大于超拣数
                Util.playFail();
                PrintUtil.toastMakeText(dataBean.getName() + Util.getString(R.string.dis_order_pick_choose_other_position_by_avail_samll));
                chooseExcessPosition(bean, data, exceedNumber);
            } else {//可以用来超拣
                UpdateOccupyBean updateOccupyBean = new UpdateOccupyBean(dataBean.getId(), NumberUtil.parseLong(bean.getOrderId()), NumberUtil.toScaleBigDecimal(exceedNumber), dataBean.getStockPosGoodsId());
                mPresenter.excessNewPosition(updateOccupyBean, new CallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        doNewPositionExcessPick(dataBean, bean, exceedNumber);
                    }

                    @Override
                    public void onFail(String msg) {
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                    }
                });
            }
        });
        dialog.show();
        // The window is read after show() and its height is set to the full screen height, so a
        // long position list stays visible.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = getResources().getDisplayMetrics().heightPixels;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Moves the excess onto another position. The original line is first topped up to its can-pick
     * count, then a copy made through a Gson round trip gets the chosen position, a pick count and
     * need of pickNum, and an old count of 0. The old count of 0 means the copy is always included
     * in the next change set.
     */
    private void doNewPositionExcessPick(ExcessPositionBean dataBean, PdaSinglePickBean bean, double pickNum) {
        if (bean.getPickCount() < bean.getCanPickCount()) {// 先把所有的数都拣完了
            updatePercent(bean.getCanPickCount() - bean.getPickCount(), bean);
            bean.setPickCount(bean.getCanPickCount());
            bean.setExcessPick(true);
        }
        PdaSinglePickBean clone = GsonUtil.gsonToBean(GsonUtil.toJson(bean), PdaSinglePickBean.class);
        if (clone != null) {
            clone.setId(dataBean.getId());
            //把多余的数量设置给超拣
            clone.setExcessNum(pickNum);
            clone.setPositionsName(dataBean.getName());
            clone.setPositionsId(dataBean.getPositionsId());
            clone.setExcessPick(true);//标识是超拣
            clone.setExcessPickNew(true);
            updatePercent(pickNum, bean);
            clone.setPickCount(pickNum);
            clone.setOldPickCount(0);
            clone.setNeedPick(pickNum);
            clone.setUnitAssistShow(clone.getPickCount() + clone.getUnit());
            getItemAssistUnit(clone);
            // Setting position to the current size keeps the index rule of mPositionBeans for the
            // appended copy.
            clone.setPosition(mPositionBeans.size());
            clone.setPositionChecked(isNeedCheckPosition ? false : true);//是否需要扫描货位
            mPositionBeans.add(clone);
            // The copy is added to mAllList so that commits and finish checks include it, and
            // resetData removes it by identity.
            mAllList.add(clone);
            afterPickGoods(clone);
            Util.playSuccess();
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.dis_unknown_error);
        }
    }

    /**
     * The display text is computed from the SKU's unit conversions and the need-pick count.
     * onComplete reads the value that onSuccess may have stored and falls back to need plus base
     * unit, then redraws the whole list.
     */
    private void getItemAssistUnit(final PdaSinglePickBean dataBean) {
        CommonPresenter.getAssistUnitConvert(this, String.valueOf(dataBean.getSkuId()), new CallBack<List<ErpSkuUnitInfo>>() {
            private String unit = null;

            @Override
            public void onSuccess(List<ErpSkuUnitInfo> infoList) {
                if (infoList != null && infoList.size() > 0) {
                    unit = UnitAssistShowUtil.calcUnitShow(infoList, NumberUtil.toBigDecimal(dataBean.getNeedPick()), dataBean.getUnit());
                }
            }

            @Override
            public void onComplete() {
                if (TextUtils.isEmpty(unit)) {
                    unit = dataBean.getNeedPick() + dataBean.getUnit();
                }
                dataBean.setUnitAssistShow(unit);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the goods picker opened by processScanGoods. The chosen SKU id filters
        // mainBeanList, which is why that list must survive until this point.
        if (resultCode == RESULT_OK) {
            if (requestCode == StringKey.REQUESTCODE) {
                long skuId = NumberUtil.parseLong(data.getStringExtra("SELECT_GOODS"));
                List<PdaSinglePickBean> pdaSinglePickBeanList = new ArrayList<>();
                for (PdaSinglePickBean bean : mainBeanList) {
                    if (skuId == bean.getSkuId()) {
                        pdaSinglePickBeanList.add(bean);
                    }
                }
                // One matching line is picked directly. Several lines without a batch on the first
                // one take the first line, and batch-managed lines take the first unlocked one or
                // fall back to the batch dialog.
                if (pdaSinglePickBeanList.size() == 1) {
                    doPickGoods(pdaSinglePickBeanList.get(0), 1);
                } else if (pdaSinglePickBeanList.size() > 1) {
                    if (TextUtils.isEmpty(pdaSinglePickBeanList.get(0).getBatchNo())) {
                        doPickGoods(pdaSinglePickBeanList.get(0), 1);
                    } else {
                        PdaSinglePickBean scanBean = null;
                        for (PdaSinglePickBean bean : pdaSinglePickBeanList) {
                            if (!bean.isLocked()) {
                                scanBean = bean;
                                break;
                            }
                        }
                        if (scanBean != null) {//选择未锁定的商品
                            doPickGoods(scanBean, 1);
                        } else {
                            BatchDialog<PdaSinglePickBean> batchDialog = new BatchDialog<>(SinglePickByPositionActivity.this);
                            batchDialog.setAdapter(pdaSinglePickBeanList);
                            batchDialog.setOnItemClicklistener((adapter, v, position) -> {
                                PdaSinglePickBean clickBean = pdaSinglePickBeanList.get(position);
                                batchDialog.dismiss();
                                doPickGoods(clickBean, 1);
                            });
                            batchDialog.show();
                        }
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.router_unknow_error);
                }
            }
        }
    }

    /**
     * 普通条码匹配方式
     */
    private void scanNormalBarcode(final String mainBarcode, final String barcode) {
        // Finds the SKU-barcode match on the current position. A non-zero result from
        // matchIntercept marks a match, and the first position-checked line that still has room
        // stops the search and becomes matchBean.
        List<PdaSinglePickBean> matchBarcodeBeans = new ArrayList<>();
        PdaSinglePickBean matchBean = null;
        int matchType = 0;
        boolean hasMatch = false;
        for (PdaSinglePickBean goodsBean : mPositionBeans) {
            int temp = BarcodeUtil.matchIntercept(goodsBean.getSkuBarcode(), mainBarcode);
            if (temp != 0) {
                matchType = temp;
                if (goodsBean.isPositionChecked()) {
                    matchBarcodeBeans.add(goodsBean);
                    if (DoubleUtil.small(goodsBean.getPickCount(), goodsBean.getCanPickCount())) {
                        hasMatch = true;
                        matchBean = goodsBean;
                        break;
                    }
                }
                // Any match, checked or not, counts as a hit, so such scans never reach batch or
                // serial matching.
                hasMatch = true;
            }
        }
        if (hasMatch) {
            // Same outcome rules as the main-barcode path. For an excess, match type 1 offers one
            // unit, while type 2 first converts the assist barcode into a count for the first
            // line's unit.
            if (matchBean == null) {
                if (matchBarcodeBeans.size() == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.dis_single_pick_scan_position_unlock);
                } else {
                    if (isAllowPickExceed) {
                        PdaSinglePickBean firstBean = matchBarcodeBeans.get(0);
                        int type = BarcodeUtil.match(firstBean.getSkuBarcode(), mainBarcode);
                        if (type == 1) {
                            showPickExceedTipDialog(matchBarcodeBeans, 1);
                        } else if (type == 2) {
                            CommonPresenter.getAssistBarcodeConvert(mainBarcode, String.valueOf(firstBean.getSkuId()), this, new CallBack<List<AssistBarcodeConvertBean>>() {
                                @Override
                                public void onSuccess(List<AssistBarcodeConvertBean> data) {
                                    double count = BarcodeUtil.getAssistCodeConvert(data, firstBean.getUnit());
                                    showPickExceedTipDialog(matchBarcodeBeans, count);
                                }
                            });
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.router_unknow_error));
                        }
                    } else {//已拣完
                        ToastUtil.toastFail(Util.getString(R.string.dis_goods_have_been_sorted_out));
                    }
                }
            } else {
                PdaSinglePickBean bean = matchBean;
                // When several batch-managed lines on checked positions share the barcode, the
                // first unlocked line is preferred, and if all are locked the user picks one in
                // the batch dialog.
                List<PdaSinglePickBean> batchBeans = getGoodsBatchList(mainBarcode);
                if (batchBeans.size() > 1) {//匹配到多个条目
                    PdaSinglePickBean selectBean = null;
                    for (PdaSinglePickBean item : batchBeans) {
                        if (!item.isLocked()) {//找到了未锁定的数据
                            selectBean = item;
                            break;
                        }
                    }
                    int selectType = matchType;
                    if (selectBean == null) {
                        BatchDialog<PdaSinglePickBean> batchDialog = new BatchDialog<>(this);
                        batchDialog.setAdapter(batchBeans);
                        batchDialog.setOnItemClicklistener((adapter, goodsView, position) -> {
                            PdaSinglePickBean clickBean = batchBeans.get(position);
                            batchDialog.dismiss();
                            processBeanWithMatchType(mainBarcode, clickBean, selectType);
                        });
                        batchDialog.show();
                    } else {
                        processBeanWithMatchType(mainBarcode, selectBean, selectType);
                    }
                } else {//匹配到了一个条目
                    processBeanWithMatchType(mainBarcode, bean, matchType);
                }
            }
        } else {
            // Nothing matched by barcode, so the raw text is tried as a batch number.
            batchNoMatch(barcode, mPositionBeans);
        }
    }

    /**
     * Compares the raw scan with batch numbers, case-insensitively, on every shown line whether or
     * not its position was checked. An unfinished match is picked by one. If there is no batch
     * match, serial lookup is used when the goods are serial-managed, and the box and serial check
     * otherwise.
     */
    private void batchNoMatch(final String barcode, final List<PdaSinglePickBean> positionBeans) {
        PdaSinglePickBean batchBean = null;
        boolean isBatchScan = false;
        for (PdaSinglePickBean goodsBean : positionBeans) {
            if (barcode.equalsIgnoreCase(goodsBean.getBatchNo())) {
                isBatchScan = true;
                if (goodsBean.getPickCount() < goodsBean.getCanPickCount()) {//选一个没有拣完的
                    batchBean = goodsBean;
                    break;
                }
            }
        }
        if (isBatchScan) {
            if (batchBean != null) {
                doPickGoods(batchBean, 1);
            } else {//已拣完
                ToastUtil.toastFail(Util.getString(R.string.dis_goods_have_been_sorted_out));
            }
        } else {
            if (isGoodsSnManager(positionBeans)) {
                if (mSinglePickOrderBean == null) {
                    return;
                }
                checkIsSn(barcode);
            } else {
                barcodeSnDisMatch(barcode);
            }
        }
    }

    private void checkIsSn(final String barcode) {
        // The server maps the serial number to a SKU id, and that id is looked up among the shown
        // lines with the same checked and unfinished rules as the barcode paths.
        mPresenter.getSkuIdBySerialNo(this, barcode, mSinglePickOrderBean.getOwnerId(), mSinglePickOrderBean.getWarehouseId(), new CallBack<String>() {
            @Override
            public void onSuccess(String skuId) {
                List<PdaSinglePickBean> mainBarcodeBeans = new ArrayList<>();
                int size = mPositionBeans.size();
                boolean isFind = false;
                PdaSinglePickBean batchBean = null;
                if (size > 0) {
                    for (PdaSinglePickBean goodsBean : mPositionBeans) {
                        if (goodsBean == null) {
                            continue;
                        }
                        long pickSkuId = NumberUtil.parseLong(skuId);
                        if (pickSkuId == goodsBean.getSkuId()) {
                            if (goodsBean.isPositionChecked()) {
                                mainBarcodeBeans.add(goodsBean);
                                if (goodsBean.getPickCount() < goodsBean.getCanPickCount()) {//选一个没有拣完的
                                    isFind = true;
                                    batchBean = goodsBean;
                                    break;
                                }
                            }
                            isFind = true;
                        }
                    }
                }
                if (isFind) {
                    if (batchBean != null) {
                        // The line is picked as match type 1, so it gains a count of one.
                        processBeanWithMatchType(batchBean.getSkuBarcode(), batchBean, 1);
                    } else {//已拣完
                        if (mainBarcodeBeans.size() == 0) {
                            Util.playFail();
                            PrintUtil.toastMakeText(R.string.dis_single_pick_scan_position_unlock);
                        } else {
                            if (isAllowPickExceed) {
                                showPickExceedTipDialog(mainBarcodeBeans, 1);
                            } else {
                                ToastUtil.toastFail(Util.getString(R.string.dis_goods_have_been_sorted_out));
                            }
                        }
                    }
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_sn_incorrect));
                }
            }

            @Override
            public void onFail(String msg) {
                // Only the sub code compared here falls back to the box and serial check. Any
                // other failure is reported.
                if ("0051310028".equalsIgnoreCase(getSubCode())) {
                    barcodeSnDisMatch(barcode);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(TextUtils.isEmpty(msg) ? Util.getString(R.string.router_unknow_error) : msg);
                }
            }
        });
    }

    /**
     * Type 1 picks one unit. Type 2 converts the barcode through the assist-barcode service into a
     * count for the line's unit before picking. Other types do nothing.
     */
    private void processBeanWithMatchType(String barcode, final PdaSinglePickBean bean, int matchType) {
        if (matchType == 1) {
            doPickGoods(bean, 1);
        } else if (matchType == 2) {
            CommonPresenter.getAssistBarcodeConvert(barcode, String.valueOf(bean.getSkuId()), SinglePickByPositionActivity.this, new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> data) {
                    double count = BarcodeUtil.getAssistCodeConvert(data, bean.getUnit());
                    doPickGoods(bean, count);
                }
            });
        }
    }

    /**
     * 处理商品的拣货
     *
     * @param pickBean 商品
     * @param barcodeNum 本次增加的数量
     */
    private void doPickGoods(PdaSinglePickBean pickBean, double barcodeNum) {
        // Marks the line as scanned, which is what allows manual count entry when scan-first is
        // required.
        pickBean.setBarcodeScanned(true);
        if (mLocalSetVo.isVoiceBroadcast() && mLocalSetVo.isNeedPick()) {
            DFSpeeckUtil.speeck(CountUtil.countToStr(pickBean.getNeedPick()));
        }
        // Over can-pick is handled either by the excess dialog or by a failure message and speech,
        // whose wording depends on whether the line has a batch.
        if ((pickBean.getPickCount() + barcodeNum) > pickBean.getCanPickCount()) {
            if (isAllowPickExceed) {
                List<PdaSinglePickBean> pickBeans = new ArrayList<>();
                pickBeans.add(pickBean);
                showPickExceedTipDialog(pickBeans, barcodeNum);
            } else {
                Util.playFail();
                if (TextUtils.isEmpty(pickBean.getBatchNo())) {
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_over_picking_quantity));
                    DFSpeeckUtil.speeck(Util.getString(R.string.dis_over_picking_quantity));
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_picking_overrun_of_batches));
                    DFSpeeckUtil.speeck(Util.getString(R.string.dis_picking_overrun_of_batches));
                }
            }
        } else {
            // When the configured scan type equals this literal text, one scan fills the line to
            // its can-pick count. Otherwise the count grows by barcodeNum: with can-pick 6, picked
            // 2 and barcodeNum 3, that gives 5 in the normal mode and 6 in the one-scan mode.
            if ("仅扫描一次".equals(mLocalSetVo.getScanType())) {
                updatePercent(pickBean.getCanPickCount() - pickBean.getPickCount(), pickBean);
                pickBean.setPickCount(pickBean.getCanPickCount());
            } else {
                updatePercent(barcodeNum, pickBean);
                pickBean.setPickCount(pickBean.getPickCount() + barcodeNum);
            }
            Util.playSuccess();
            afterPickGoods(pickBean);
        }
    }

    /**
     * 处理商品拣货之后做的工作
     */
    private void afterPickGoods(PdaSinglePickBean bean) {
        // Runs after every accepted count change. The lock follows exact equality with can-pick,
        // so a line above can-pick is left unlocked by this step.
        cachePickedGoods(bean);
        bean.setLocked(bean.getCanPickCount() == bean.getPickCount());
        mAdapter.notifyItemChanged(bean.getPosition());
        checkItemOrOrderPickFinish(bean);
    }

    private void checkItemOrOrderPickFinish(PdaSinglePickBean bean) {
        // Clears the current position's finished flag first and sets it again only if the position
        // turns out finished. The index from mPositions is valid in mShowPositions because
        // buildShowPositions keeps the same order.
        String curPosition = viewBinding.position.getText().toString();
        //设置是否拣完的条件
        PositionsBean curPositionBean = null;
        int indexOfPositionBean = mPositions.indexOf(curPosition);
        if (indexOfPositionBean != -1) {
            curPositionBean = mShowPositions.get(indexOfPositionBean);
            curPositionBean.setOk(false);
        }
        if (bean.getPickCount() >= bean.getCanPickCount()) {
            //判断当前条目和货位是否拣完
            if (isAllowPickExceed) {
                if (checkHasPickFinish(mAllList)) {
                    if (curPositionBean != null) {
                        curPositionBean.setOk(true);
                    }
                    showPickFinishDialog();
                } else {
                    if (checkHasPickFinish(mPositionBeans)) {//该货位的商品都已拣完
                        if (curPositionBean != null) {
                            curPositionBean.setOk(true);
                        }
                    }
                    goToNextItem(bean);
                }
            } else {
                if (checkHasPickFinish(mAllList)) {//所有的拣货数都拣完了
                    if (curPositionBean != null) {
                        curPositionBean.setOk(true);
                    }
                    showPickFinishDialog();
                } else {
                    if (checkHasPickFinish(mPositionBeans)) {//该货位的商品都已拣完
                        if (curPositionBean != null) {
                            curPositionBean.setOk(true);
                        }
                        // Without over-picking, a finished position moves to the next one
                        // automatically. The true argument suppresses the single-position message.
                        tryJumpToNextPosition(true);
                    } else {
                        goToNextItem(bean);
                    }
                }
            }
        } else {
            // An unfinished line becomes the only selected one and is scrolled to the top, unless
            // it is already selected.
            if (!bean.isSelected()) {
                for (PdaSinglePickBean selectBean : mPositionBeans) {
                    selectBean.setSelected(false);
                }
                bean.setSelected(true);
                viewBinding.recyclerView.scrollToPosition(bean.getPosition());
                LinearLayoutManager layoutManager = (LinearLayoutManager) viewBinding.recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(bean.getPosition(), 0);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 跳转到下一个没有拣货完成条目
     */
    private void goToNextItem(PdaSinglePickBean currentBean) {
        // Searches forward from the line after the current one and then wraps around from the
        // start. For example, with five lines, current index 3, index 4 full and index 1 open,
        // index 1 is selected. If no open line exists, the selection stays as it is.
        int position = currentBean.getPosition();
        int figuredOutPosition = -1;
        for (int i = position + 1; i < mPositionBeans.size(); i++) {
            PdaSinglePickBean bean = mPositionBeans.get(i);
            if (bean.getPickCount() < bean.getCanPickCount()) {
                figuredOutPosition = i;
                break;
            }
        }
        if (figuredOutPosition == -1) {//当查找完下一个还是没有找到,那么从0开始查找到现在的这个位置
            for (int i = 0; i < position; i++) {
                PdaSinglePickBean bean = mPositionBeans.get(i);
                if (bean.getPickCount() < bean.getCanPickCount()) {
                    figuredOutPosition = i;
                    break;
                }
            }
        }
        if (figuredOutPosition != -1) {//找到了选中条目
            for (PdaSinglePickBean bean : mPositionBeans) {
                bean.setSelected(false);
            }
            mPositionBeans.get(figuredOutPosition).setSelected(true);
            mAdapter.notifyDataSetChanged();
            //最快滚动到可视item
            viewBinding.recyclerView.scrollToPosition(figuredOutPosition);
            LinearLayoutManager layoutManager = (LinearLayoutManager) viewBinding.recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(figuredOutPosition, 0);
            }
        }
    }

    /**
     * 提示需要拣货完成
     */
    private void showPickFinishDialog() {
        // Resets the stored finish inputs as finishPick does. With the finish-after-pick-over
        // setting on and no storage inputs required, the order is submitted without asking.
        boxAmount = mOrderBean.getBoxAmount();
        storageSpace = null;
        if (mLocalSetVo.isFinishPickAfterPickOver() && !isStorageSpace() && !isStorageBoxCount()) {
            updatePickingGoods(true, null);
        } else {
            String message = getString(R.string.dis_tips_for_ending_picking);
            showStorageDialog(message, new DataCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    updatePickingGoods(true, null);
                }
            });
        }
    }

    /**
     * 输入集货位和发货箱数的弹框
     */
    private void showStorageDialog(final String title, final DataCallBack<Boolean> callBack) {
        // Shows the transport-area name and the gather position unless that position is "-1", and
        // asks for a box count with the order's box amount as minimum when required.
        final HintDialog dialog = new HintDialog(this);
        dialog.setTitle(title);
        if (isStorageSpace()) {
            dialog.setRlScanEditText(transportAreaName);
            if (!"-1".equals(collectPosition)) {
                dialog.setCollectPosition(collectPosition);
            }
        }
        if (isStorageBoxCount()) {
            dialog.setBoxCountVisible(true);
            dialog.setMinBoxCount(mOrderBean.getBoxAmount());
        }
        dialog.setSubmitOnclicklistener(v -> {
            if (isStorageSpace() && isStorageBoxCount()) {
                storageSpace = dialog.getSearchText();
                int boxCount = dialog.getBoxCount();
                // Only reports the combined message when both values are missing. The separate
                // checks below still reject either missing value.
                if (TextUtils.isEmpty(storageSpace) && boxCount < 0) {
                    ToastUtil.toastFail("请输入发货箱数、集货位信息！");
                    return;
                }
            }
            // The assignment inside the condition stores the entered space even though the check
            // only fails when it is empty.
            if (isStorageSpace() && TextUtils.isEmpty(storageSpace = dialog.getSearchText())) {
                ToastUtil.toastFail(getString(R.string.common_input_storage_space));
                return;
            }
            if (isStorageBoxCount()) {
                int boxCount = dialog.getBoxCount();
                if (boxCount < 0) {
                    ToastUtil.toastFail("请先输入发货箱数！");
                    return;
                }
                boxAmount = boxCount;
            }
            callBack.onSuccess(true);
            dialog.dismiss();
        });
        dialog.show();
    }


    /**
     * 最终完成
     */
    private void doFinishPick(String orderId) {
        // The pack id is sent only in pack mode. storageSpace and boxAmount are whatever the last
        // storage dialog or reset left.
        String packId = packByPick ? mOrderBean.getPackId() : null;
        mPresenter.finishPickingGoods(getActivity(), orderId, packId, storageSpace, boxAmount, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtil.toastSuccess(Util.getString(R.string.common_picking_up));
                // The saved pause position is removed, so the next open of this order starts at
                // the first position.
                SinglePickPositionHelper.clearPausedPosition(mOrderBean);
                // Auto-print at finish uses the current order data. In this branch reset() is
                // never called, so when finishing the order after pick-over is not configured the
                // screen stays open.
                if (mLocalSetVo.isAutoPrint() && "拣货完成".equals(mLocalSetVo.getPrintTime())) {//自动打印在单据拣选完成时
                    if (mSinglePickOrderBean != null) {
                        doPrint(mSinglePickOrderBean);
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(getString(R.string.dis_single_pick_print_fail_no_data));
                    }
                    if (isFinishOrderAfterPickOver()) {
                        finishOrder(orderId);
                    }
                } else {
                    if (isFinishOrderAfterPickOver()) {
                        finishOrder(orderId);
                    } else {
                        reset();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
            }
        });
    }


    /**
     * Collects lines on checked positions that are batch-managed ("1") and whose SKU barcode
     * matches.
     */
    private List<PdaSinglePickBean> getGoodsBatchList(final String barcode) {
        List<PdaSinglePickBean> pdaSinglePickBeans = new ArrayList<>();
        for (PdaSinglePickBean goodsBean : mPositionBeans) {//验证下绑定的货位是否扫描上去了
            if (goodsBean.isPositionChecked()) {
                if ("1".equals(goodsBean.getIsBatch()) && BarcodeUtil.barcodeMatch(goodsBean.getSkuBarcode(), barcode)) {
                    pdaSinglePickBeans.add(goodsBean);
                }
            }
        }
        return pdaSinglePickBeans;
    }

    /**
     * 验证扫描的存在但是不属于该订单的商品
     */
    private void barcodeSnDisMatch(final String barcode) {
        // Looks the code up as a serial number of this owner and warehouse. When it belongs to a
        // shown SKU, lines are kept only if their batch equals the batch of one of the returned
        // serial records.
        CommonPresenter.checkSerialNo(this, barcode, mOrderBean.getOwnerId(), mOrderBean.getWarehouseId(), new CallBack<List<CheckSerialBean>>() {
            @Override
            public void onSuccess(final List<CheckSerialBean> data) {
                if (data != null && data.size() > 0) {
                    List<PdaSinglePickBean> skuBeans = new ArrayList<>();
                    String skuId = data.get(0).getSkuId();
                    for (PdaSinglePickBean bean : mPositionBeans) {
                        if (ObjectUtil.equals(skuId, bean.getSkuId() + "")) {
                            skuBeans.add(bean);
                        }
                    }
                    if (skuBeans.size() == 0) {
                        Util.playFail();
                        DFToast.toast(R.string.dis_single_pick_barcode_not_of_order_goods);
                    } else {
                        List<PdaSinglePickBean> batchBeans = new ArrayList<>();
                        for (PdaSinglePickBean skuBean : skuBeans) {
                            for (CheckSerialBean serialBean : data) {
                                if (StringUtil.equalsIgnoreCase(skuBean.getBatchNo(), serialBean.getBatchNo())) {
                                    batchBeans.add(skuBean);
                                    break;
                                }
                            }
                        }
                        if (batchBeans.size() == 0) {
                            Util.playFail();
                            DFToast.toast(R.string.dis_single_pick_barcode_not_of_order_goods);
                        } else if (batchBeans.size() == 1) {
                            doPickGoods(batchBeans.get(0), 1);
                        } else {
                            BatchDialog<PdaSinglePickBean> batchDialog = new BatchDialog<>(getActivity());
                            batchDialog.setAdapter(batchBeans);
                            batchDialog.setOnItemClicklistener((adapter, v, position) -> {
                                PdaSinglePickBean clickBean = batchBeans.get(position);
                                batchDialog.dismiss();
                                doPickGoods(clickBean, 1);
                            });
                            batchDialog.show();
                        }
                    }
                } else {
                    // An unknown serial, or a failed lookup, leads to the box check.
                    checkIsQuickCodeOrBox(barcode);
                }
            }

            @Override
            public void onFail(String msg) {
                checkIsQuickCodeOrBox(barcode);
            }
        });
    }

    /**
     * 是否是箱号
     */
    private void checkIsQuickCodeOrBox(final String barcode) {
        // Box handling runs only when a box prefix is configured. Otherwise the code is reported
        // as unknown.
        if (isNotQuickCode(barcode)) {
            if (!TextUtils.isEmpty(BoxUtil.getBoxStr())) {
                processScanBox(barcode);
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn));
            }
        }
    }

    /**
     * 从首页加载订单数据
     */
    private void loadGoodsSuccess(final SinglePickOrderBean bean) {
        mSinglePickOrderBean = bean;
        // Auto-print at start uses this literal print-time value.
        if (mLocalSetVo.isAutoPrint() && "开始拣货".equals(mLocalSetVo.getPrintTime())) {//自动打印在单据开始拣货时
            doPrint(bean);
        }
        refreshData(bean.getPdaSinglePickDTOS(), bean.getGiftGoodsList());
    }

    /**
     * 重置页面
     */
    @Override
    protected void resetPage() {
        reset();
    }


    /**
     * 刷新页面数据
     */
    private void refreshData(final List<PdaSinglePickBean> pdaSinglePickBeans, List<GiftCountBean> giftCountBeanList) {
        // Works out the order-level switches, labels and position grouping from freshly loaded
        // lines, then shows the saved pause position or the first one.
        if (pdaSinglePickBeans == null) {
            return;
        }
        boolean isExist = false;
        for (PdaSinglePickBean pdaSinglePickBean : pdaSinglePickBeans) {
            if (pdaSinglePickBean.isRawMaterial()) {
                isExist = true;
                break;
            }
        }
        // Over-picking and partial picking both require the config, no raw-material line, a
        // prepose value other than 1, order status 1 and an empty wave number. If any of these
        // fails, the switch is off.
        isAllowPickExceed = cfgAllowPickExceed && !isExist && mSinglePickOrderBean.getIsPrepose() != 1 && mSinglePickOrderBean.getOrderStatus() == 1 && TextUtils.isEmpty(mOrderBean.getWaveNo());
        isAllowPickPart = cfgAllowPickPart && !isExist && mSinglePickOrderBean.getIsPrepose() != 1 && mSinglePickOrderBean.getOrderStatus() == 1 && TextUtils.isEmpty(mOrderBean.getWaveNo());
        if (pdaSinglePickBeans.size() > 1) {
            viewBinding.icMore.setVisibility(View.VISIBLE);
        } else {
            viewBinding.icMore.setVisibility(View.GONE);
        }
        mMemoHelper.refreshMemos(mSinglePickOrderBean.getBuyerMemo(), mSinglePickOrderBean.getSellerMemo(), mSinglePickOrderBean.getAppendMemoList());
        boolean isListMode = mAdapter == null || mAdapter.getItemMode() == 1;
        refreshMenus(isListMode, mSinglePickOrderBean.getOrderStatus() == 1);
        String logisticNo = mSinglePickOrderBean.getLogisticNo();

        viewBinding.orderTextView.setText(String.format("%s：%s", Util.getString(R.string.dis_logistics_number), StringUtil.val(logisticNo)));
        if (isNeedCheckPosition) {
            mScanEditText.setHint(HintUtil.hint(Hint.POSITION, Hint.GOODS, Hint.SN) + BoxUtil.getBoxStr());
        } else {
            mScanEditText.setHint(Util.getString(R.string.dis_scan_goods_barcode_sn) + BoxUtil.getBoxStr());
        }
        if (pdaSinglePickBeans.size() > 0) {//如果当前订单不等于0
            mAllList.clear();
            mAllList.addAll(pdaSinglePickBeans);
            mPositions.clear();
            mPositionGoodsMap.clear();
            mAllCount = 0;
            mPickedCount = 0;
            for (PdaSinglePickBean bean : pdaSinglePickBeans) {
                // Old counts are recorded before cached goods and auto-fill are applied, so the
                // counts those steps produce are seen as unsaved changes.
                bean.setOldPickCount(bean.getPickCount());
            }
            //加载记录的数据
            checkHasCachedGoods(mSinglePickOrderBean);
            SinglePickUtil.autoFill(pdaSinglePickBeans, giftCountBeanList, autoFillGoodsType);
            for (PdaSinglePickBean bean : pdaSinglePickBeans) {
                String position = bean.getPositionsName();
                position = position == null || position.trim().length() == 0 ? "" : position;
                if (!mPositions.contains(position)) {
                    mPositions.add(position);
                }
                List<PdaSinglePickBean> pickBeans = mPositionGoodsMap.get(position);
                if (pickBeans == null) {
                    pickBeans = new ArrayList<>();
                    mPositionGoodsMap.put(position, pickBeans);
                }
                if (allowSelectStorageUnit) {
                    mAllCount += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getNeedPick());
                    mPickedCount += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getPickCount());
                } else {
                    mAllCount += bean.getNeedPick();
                    mPickedCount += bean.getPickCount();
                }
                pickBeans.add(bean);
            }
            buildShowPositions();
            //处理恢复上一次拣货的位置
            int curPosition = 0;
            String pausedPosition = SinglePickPositionHelper.getPausedPosition(mOrderBean);
            if (pausedPosition != null) {
                int ind = mPositions.indexOf(pausedPosition);
                if (ind != -1) {
                    curPosition = ind;
                }
            }
            String position = mPositions.get(curPosition);
            viewBinding.position.setText(position);
            if (mLocalSetVo.isVoiceBroadcast() && mLocalSetVo.isPickPosition()) {
                DFSpeeckUtil.speeck(position);
            }
            updatePercent(0, null);
            showPositionGoodsList(mPositionGoodsMap.get(position), null);
        } else {
            InputMethodUtil.hideInput(mScanEditText);
            mScanEditText.setFocusable(true);
            mScanEditText.requestFocus();
        }
    }

    /**
     * Rebuilds the chooser entries in the same order as mPositions, which lets indices be shared
     * between the two lists.
     */
    private void buildShowPositions() {
        mShowPositions.clear();
        for (String position : mPositions) {
            PositionsBean bean = new PositionsBean();
            bean.setPositionName(position);
            bean.setSelected(false);
            bean.setOk(isPositionPickOk(position));
            mShowPositions.add(bean);
        }
    }

    private boolean isPositionPickOk(final String position) {
        // A null name counts as unfinished and an unknown name as finished. Otherwise a position
        // is finished when every line has reached its can-pick count.
        if (position == null) {
            return false;
        }
        List<PdaSinglePickBean> goodsBeans = mPositionGoodsMap.get(position);
        if (goodsBeans == null) {
            return true;
        }
        for (PdaSinglePickBean bean : goodsBeans) {
            if (bean.getPickCount() < bean.getCanPickCount()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示指定货位的商品
     *
     * @param newPickBean  新拣货的条目（当数据发生变化的时候，我们希望表单上选中的条目不变，数据变化是由于 1.扫描改变 2.确认改变）
     */
    private void showPositionGoodsList(List<PdaSinglePickBean> toShow, final PdaSinglePickBean newPickBean) {
        if (toShow == null) {
            toShow = new ArrayList<>();
        }
        List<PdaSinglePickBean> pickingBeans = new ArrayList<>();//未拣货的
        List<PdaSinglePickBean> pickBeans = new ArrayList<>();//已拣货的
        // Unfinished lines are placed first so that open work appears at the top, and finished
        // ones follow.
        for (PdaSinglePickBean pdaSinglePickBean : toShow) {
            if (pdaSinglePickBean.getPickCount() >= pdaSinglePickBean.getCanPickCount()) {
                pickBeans.add(pdaSinglePickBean);
            } else {
                pickingBeans.add(pdaSinglePickBean);
            }
        }
        mPositionBeans.clear();
        // The adapter is told the list is empty before the refill, then notified again, so it
        // never binds stale rows against the new content.
        mAdapter.notifyDataSetChanged();
        mPositionBeans.addAll(pickingBeans);
        mPositionBeans.addAll(pickBeans);

        int position = 0;
        for (PdaSinglePickBean bean : mPositionBeans) {
            // Indices are reassigned to match the new order. The position-checked flag is reset,
            // so each position shown again must be scanned again when scanning is required.
            bean.setPosition(position++);
            bean.setPositionChecked(isNeedCheckPosition ? false : true);//是否需要扫描货位
        }
        mAdapter.notifyDataSetChanged();
        if (toShow.size() == 0) {
            return;
        }
        //选中指定的条目,如果有新条目选中新条目,如果没有,选中第一个
        if (newPickBean != null) {
            // Selects the line with the same SKU and batch as newPickBean, otherwise the first
            // row.
            for (int i = 0; i < toShow.size(); i++) {
                PdaSinglePickBean bean = toShow.get(i);
                if (ObjectUtil.equals(bean.getSkuId(), newPickBean.getSkuId())) {
                    if (ObjectUtil.equals(bean.getBatchNo(), newPickBean.getBatchNo())) {
                        bean.setSelected(true);
                        viewBinding.recyclerView.scrollToPosition(i);
                        break;
                    }
                }
            }
        } else {
            mPositionBeans.get(0).setSelected(true);
        }
        // When the first row's not-managed flag is 1, the scan field is disabled and loses focus.
        // Otherwise it is enabled and focused.
        if (mPositionBeans.get(0).getIsNotManageGoods() != null && mPositionBeans.get(0).getIsNotManageGoods() == 1) {
            InputMethodUtil.hideInput(mScanEditText);
            mScanEditText.setFocusable(false);
            mScanEditText.setEnabled(false);
        } else {
            InputMethodUtil.hideInput(mScanEditText);
            mScanEditText.setFocusable(true);
            mScanEditText.setEnabled(true);
            mScanEditText.requestFocus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断是否需要切换为按商品拣货
        boolean isOrderBeDist = mSinglePickOrderBean != null && mSinglePickOrderBean.getOrderStatus() == 1;
        boolean isChangPickPo = canChangePickPosition(isOrderBeDist);
        // When the configured pick type is "byGoods", the user may move to the by-goods screen
        // with the same order, and this screen is closed. Declining, or any other type, refreshes
        // the stock display here.
        if ("byGoods".equals(mLocalSetVo.getPickGoodsType())) {
            DialogUtil.confirm(this, getString(R.string.common_pick_to_goods_mode), v -> {
                SinglePickByGoodsActivity.start(getActivity(), SinglePickByGoodsActivity.class, mOrderBean, packByPick);
                finish();
            }, v -> {
                mAdapter.setShowPositionStock(mLocalSetVo.isShowStock(), isChangPickPo);
                checkShowStock();
            });
        } else {
            mAdapter.setShowPositionStock(mLocalSetVo.isShowStock(), isChangPickPo);
            checkShowStock();
        }
    }

    /**
     * Changing the pick position is possible only outside pack mode, for status-1 orders, and when
     * the setting allows it.
     */
    private boolean canChangePickPosition(final boolean isOrderBeDist) {
        return !packByPick && isOrderBeDist && mLocalSetVo.isChangePickPosition();
    }

    private void checkShowStock() {
        // Position stock is loaded for every distinct SKU id and position id in the order, each
        // set sent as a JSON array.
        if (mLocalSetVo.isShowStock() && mAllList.size() > 0) {
            Set<String> skuIdSet = new HashSet<>();
            Set<String> positionIdSet = new HashSet<>();
            for (PdaSinglePickBean bean : mAllList) {
                skuIdSet.add(bean.getSkuId() + "");
                positionIdSet.add(bean.getPositionsId() + "");
            }
            if (CollectionUtil.isEmpty(skuIdSet) || CollectionUtil.isEmpty(positionIdSet)) {
                return;
            }
            loadGoodsPositionStock(GsonUtil.toJson(skuIdSet), mSinglePickOrderBean.getOwnerId(), GsonUtil.toJson(positionIdSet), mSinglePickOrderBean.getWarehouseId());
        }
    }

    private void updatePercent(double offsetNum, PdaSinglePickBean bean) {
        // Adds a delta to the picked total without touching the overall total. With a bean in
        // storage-unit mode the delta is converted first: for instance, if countConvert turns 12
        // base units into 1 storage unit, the total grows by 1.
        if (allowSelectStorageUnit && bean != null) {
            offsetNum = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), offsetNum);
        }
        mPickedCount += offsetNum;
        viewBinding.percentTv.setText(CountUtil.countToStr(mPickedCount) + "/" + CountUtil.countToStr(mAllCount));
    }

    private void loadGoodsPositionStock(String skuIds, String ownerId, String positions, String warehouseId) {
        //加载库存
        CommonModel.getPositionsStock(skuIds, ownerId, positions, warehouseId, new DFHttpCallBack<DFResponse<List<GoodsStockBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<GoodsStockBean>> t) {
                if (t.getCode() == 200) {
                    List<GoodsStockBean> data = t.getResult().getData();
                    if (data == null || data.size() == 0) {
                        onError(ResponseUtil.error(R.string.dis_no_data, t));
                        return;
                    }
                    // Capacity size×1.4 stays above size/0.75, the default load factor limit, so
                    // the map does not resize while it is filled.
                    Map<String, Double> stockMap = new HashMap<>((int) (data.size() * 1.4));
                    for (GoodsStockBean bean : data) {
                        String key = key(bean.getSkuId(), bean.getPositionsId() + "", bean.getBatchNo());
                        stockMap.put(key, bean.getStock());
                    }
                    for (PdaSinglePickBean bean : mAllList) {
                        String key = key(bean.getSkuId() + "", bean.getPositionsId() + "", bean.getBatchNo());
                        Double stock = stockMap.get(key);
                        // A line with no stock entry shows 0.
                        if (stock == null) {
                            stock = 0.0;
                        }
                        bean.setPositionStock(stock);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    onError(ResponseUtil.error(t));
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * Joins SKU id, position id and batch (null batch as the value of StringUtil.val) and
     * uppercases the result, so the lookup ignores letter case. For example, "12", "3" and "ab"
     * give "123AB".
     */
    private String key(final String skuId, final String positionId, final String batchNo) {
        return (skuId + positionId + StringUtil.val(batchNo)).toUpperCase();
    }

    @Override
    public void onClick(View view) {
        // Resetting first releases any over-pick stock reservations. The local counts are restored
        // only after the server accepts that, or right away when there is nothing to release.
        if (view == viewBinding.reset) {//这个按钮实际上的功能相当于取消拣货
            final HintDialog dialog = new HintDialog(this);
            dialog.setTitle(Util.getString(R.string.dis_single_picking_reset_tips));
            dialog.setSubmitOnclicklistener(view1 -> {
                dialog.dismiss();
                List<UpdateOccupyBean> needCancelOccupyBeans = getNeedCancelOccupyBeans();
                if (needCancelOccupyBeans.size() == 0) {
                    resetData();
                } else {
                    mPresenter.cancelExcessOccupy(needCancelOccupyBeans, new CallBack<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            resetData();
                        }

                        @Override
                        public void onFail(String msg) {
                            Util.playFail();
                            PrintUtil.toastMakeText(msg);
                        }
                    });
                }
            });
            dialog.show();
        } else if (view == viewBinding.position) {
            String currentPosition = viewBinding.position.getText().toString();
            // Marks the current position in the chooser, and any choice goes through
            // switchPosition, which submits pending counts.
            for (PositionsBean b : mShowPositions) {
                b.setSelected(ObjectUtil.equals(currentPosition, b.getPositionName()));
            }
            DialogUtil.showPositions(mShowPositions, view, position -> {
                String goodsPosition = mShowPositions.get(position).getPositionName();
                switchPosition(goodsPosition);
            });
        } else if (view.getId() == R.id.nextPosition) {
            tryJumpToNextPosition(false);
        } else if (view.getId() == R.id.prePosition) {
            tryJumpToPrePosition();
        }
    }

    /**
     * 尝试跳转到上一个货位
     */
    private void tryJumpToPrePosition() {
        // Fails quietly when there are no positions, and with a message when there is only one.
        if (mPositions.size() == 0) {
            Util.playFail();
            return;
        }
        if (mPositions.size() == 1) {
            Util.playFail();
            PrintUtil.toastMakeText("当前单据只有一个货位, 没有上一个货位");
            return;
        }
        String curPosition = viewBinding.position.getText().toString();
        int curIndex = mPositions.indexOf(curPosition);
        if (curIndex == -1) {
            Util.playFail();
            return;
        }
        int preIndex = getDstPositionIndex(curIndex, true);
        switchPosition(mPositions.get(preIndex));
    }

    /**
     * 尝试跳转到下一个货位
     */
    private void tryJumpToNextPosition(boolean isAuto) {
        // isAuto marks calls from the finish check, which skip the message on single-position
        // orders.
        if (mPositions.size() == 0) {
            Util.playFail();
            return;
        }
        if (mPositions.size() == 1) {
            if (!isAuto) {
                Util.playFail();
                PrintUtil.toastMakeText("当前单据只有一个货位, 没有下一个货位");
            }
            return;
        }
        String curPosition = viewBinding.position.getText().toString();
        int curIndex = mPositions.indexOf(curPosition);
        if (curIndex == -1) {
            Util.playFail();
            return;
        }
        int nextIndex = getDstPositionIndex(curIndex, false);
        switchPosition(mPositions.get(nextIndex));
    }

    /**
     * Inside the list the neighbour is returned even if it is finished. Only at an end does the
     * wrap look for an unfinished position, skipping the current one. For example, four positions
     * going back from 0 check 3, 2, 1 and fall back to 3 if all are finished, and going forward
     * from 3 check 0, 1, 2 and fall back to 0.
     */
    private int getDstPositionIndex(final int curIndex, final boolean isPre) {
        int retIndex = 0;
        int size = mPositions.size();
        if (isPre) {//上一个货位
            if (curIndex != 0) {
                retIndex = curIndex - 1;
            } else {//当前货位是第一个,需要找到最后一个合适的数据
                retIndex = size - 1;
                for (int index = size - 1; index > 0; index--) {//跳过第一个货位
                    String position = mPositions.get(index);
                    List<PdaSinglePickBean> beans = mPositionGoodsMap.get(position);
                    boolean isThisPositionFinish = true;
                    for (PdaSinglePickBean bean : beans) {
                        if (bean.getPickCount() < bean.getCanPickCount()) {
                            isThisPositionFinish = false;
                            break;
                        }
                    }
                    if (!isThisPositionFinish) {
                        retIndex = index;
                        break;
                    }
                }
            }
        } else {
            if (curIndex != size - 1) {
                retIndex = curIndex + 1;
            } else {//当前货位是最后一个,需要找到第一个合适的数据
                retIndex = 0;
                for (int index = 0; index < size - 1; index++) {//跳过最后一个货位
                    String position = mPositions.get(index);
                    List<PdaSinglePickBean> beans = mPositionGoodsMap.get(position);
                    boolean isThisPositionFinish = true;
                    for (PdaSinglePickBean bean : beans) {
                        if (bean.getPickCount() < bean.getCanPickCount()) {
                            isThisPositionFinish = false;
                            break;
                        }
                    }
                    if (!isThisPositionFinish) {
                        retIndex = index;
                        break;
                    }
                }
            }
        }
        return retIndex;
    }

    private void switchPosition(final String goodsPosition) {
        String curPosition = viewBinding.position.getText().toString();
        // The comparison is exact, so choosing the current position does nothing, and any other
        // name submits pending counts before it is shown.
        if (!goodsPosition.equals(curPosition)) {//跳转到其他货位
            updatePickingGoods(false, goodsPosition);
        }
    }

    /**
     * Shows a position without any submit. The rows are rebuilt and the position check is reset.
     */
    private void onSwitchPosition(String position) {
        Util.playSuccess();
        viewBinding.position.setText(position);
        if (mLocalSetVo.isVoiceBroadcast() && mLocalSetVo.isPickPosition()) {
            DFSpeeckUtil.speeck(position);
        }
        showPositionGoodsList(mPositionGoodsMap.get(position), null);
    }

    /**
     * Despite its name, this closes the screen after clearing the local picked-goods cache.
     */
    private void reset() {
        clearCachedPickedGoods();
        Util.playSuccess();
        finish();
    }

    /**
     * 重置数据
     */
    @Override
    protected void resetData() {
        // Only the current position's lines go back to their old counts, and the box details,
        // excess data and position checks are cleared. The picked total is then recounted over
        // mAllList, which still holds the other positions.
        if (mPositionBeans.size() > 0) {
            List<PdaSinglePickBean> toShow = new ArrayList<>();
            for (PdaSinglePickBean ps : mPositionBeans) {
                if (ps.isExcessPickNew()) {
                    // equals matches sku and batch only, so the copy is removed by identity.
                    for (int i = mAllList.size() - 1; i >= 0; i--) {
                        if (mAllList.get(i) == ps) {
                            mAllList.remove(i);
                            break;
                        }
                    }
                    continue;
                }
                ps.setPickCount(ps.getOldPickCount());
                ps.setExcessPick(false);
                ps.setExcessNum(0d);
                ps.setActualCount(null);
                ps.setSelected(false);
                ps.setPositionChecked(isNeedCheckPosition ? false : true);
                ps.setBoxDetailList(null);
                toShow.add(ps);
            }
            mPickedCount = 0;
            for (PdaSinglePickBean bean : mAllList) {
                if (allowSelectStorageUnit) {
                    mPickedCount += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getPickCount());
                } else {
                    mPickedCount += bean.getPickCount();
                }
            }
            updatePercent(0, null);
            mPositionBeans.clear();
            mAdapter.notifyDataSetChanged();
            mPositionBeans.addAll(toShow);
            if (mPositionBeans.size() > 0) {
                mPositionBeans.get(0).setSelected(true);
            }
            mAdapter.notifyDataSetChanged();
            mScanBoxNos.clear();
            viewBinding.recyclerView.scrollToPosition(0);
            Util.playSuccess();
            clearCachedPickedGoods();
        } else {
            reset();
        }
    }

    /**
     * 比较是否修改有数据，返回修改的数据
     */
    private List<PdaSinglePickBean> getDataChangeBeans() {
        return getDataChangeBeans(false);
    }

    /**
     * Lines whose pick count differs from their old count, compared with DoubleUtil.equals. With
     * returnZeroPick, lines at 0 are included even when unchanged.
     */
    private List<PdaSinglePickBean> getDataChangeBeans(boolean returnZeroPick) {
        List<PdaSinglePickBean> changeBeans = new ArrayList<>();
        for (PdaSinglePickBean bean : mAllList) {
            if (returnZeroPick && bean.getPickCount() == 0) {//需要返回为0的单据
                changeBeans.add(bean);
                continue;
            }
            if (!DoubleUtil.equals(bean.getOldPickCount(), bean.getPickCount())) {
                changeBeans.add(bean);
            }
        }
        return changeBeans;
    }

    @Override
    protected void doBackCheck() {
        // Leaving with unsaved counts asks first, and then releases over-pick reservations before
        // closing. A failed release keeps the screen open.
        List<PdaSinglePickBean> changeBeans = getDataChangeBeans();
        if (changeBeans.size() > 0) {
            DialogUtil.confirm(this, Util.getString(R.string.common_cancle_picking_prompt), v -> {
                List<UpdateOccupyBean> needCancelOccupyBeans = getNeedCancelOccupyBeans();
                if (needCancelOccupyBeans.size() == 0) {
                    clearCachedPickedGoods();
                    finish();
                } else {
                    mPresenter.cancelExcessOccupy(needCancelOccupyBeans, new CallBack<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            clearCachedPickedGoods();
                            finish();
                        }

                        @Override
                        public void onFail(String msg) {
                            Util.playFail();
                            PrintUtil.toastMakeText(msg);
                        }
                    });
                }
            });
        } else {
            clearCachedPickedGoods();
            finish();
        }
    }

    private List<UpdateOccupyBean> getNeedCancelOccupyBeans() {
        List<UpdateOccupyBean> list = new ArrayList<>();
        // Builds release requests only when over-picking is allowed, and only for shown lines with
        // a positive excess total. The order id is taken from the first shown line.
        if (isAllowPickExceed && mPositionBeans.size() > 0) {
            long orderId = NumberUtil.parseLong(mPositionBeans.get(0).getOrderId());
            for (PdaSinglePickBean bean : mPositionBeans) {
                if (bean.getExcessNum() > 0) {
                    UpdateOccupyBean updateOccupyBean = new UpdateOccupyBean(bean.getId(), orderId, NumberUtil.toScaleBigDecimal(bean.getExcessNum()), bean.getStockPosGoodsId());
                    list.add(updateOccupyBean);
                }
            }
        }
        return list;
    }
}
