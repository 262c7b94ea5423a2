/*
 * Runs picking for one order or pack: the order's pick lines sit in mBeans behind a
 * PositionSinglePickAdapter and rise through scans, count dialogs and box scans toward each line's
 * canPickCount. A scan is tried in turn as a checked position, a main barcode, a SKU or assist
 * barcode, a batch number, a serial number and lastly a box code. Saving sends only each line's
 * pickCount minus oldPickCount, and finishing also passes the storage space and box count taken
 * from a HintDialog. Over-picks are confirmed with the server, and reset or back cancels their
 * stock occupation before local counts are discarded.
 */
package com.example.distribution.singlepick;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivitySinglePickByGoodsBinding;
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
import com.example.distribution.singlepick.model.SinglePickListModel;
import com.example.distribution.singlepick.presenter.SinglePickPresenter;
import com.example.distribution.singlepick.util.PickBoxHelper;
import com.example.distribution.singlepick.util.SinglePickMemoHelper;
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
import df.jky.pda.common.bean.MenuBean;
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

public class SinglePickByGoodsActivity extends BaseSinglePickActivity<DisActivitySinglePickByGoodsBinding> implements
        ScanEditText.OnScanListener, View.OnClickListener {

    /**
     * Lines the adapter displays; the adapter is built over this same list, so it is only cleared
     * and refilled in place. Each bean's position field is kept equal to its index here, because
     * child clicks read mBeans.get(position) and scrolling uses getPosition().
     */
    private final List<PdaSinglePickBean> mBeans = new ArrayList<>();
    /**
     * Candidates from the most recent main-barcode scan: position-checked lines for that barcode
     * still below canPickCount. It is a field because onActivityResult filters it by the SKU
     * chosen in SelectGoodsActivity, so it must still hold that scan's lines when the result
     * arrives.
     */
    private final List<PdaSinglePickBean> mainBeanList = new ArrayList<>();
    /**
     * Box codes already applied in this session. processScanBox refuses a code found here,
     * ignoring case, and a code is added only after its counts are filled, so a box whose dialogs
     * were cancelled can be scanned again; resetData empties it.
     */
    private final List<String> mScanBoxNos = new ArrayList<>();
    /**
     * Choices offered when a scanned box carries no position. Built once, from the distinct
     * position names in mBeans, on the first such box and then reused even if the lines change
     * later.
     */
    private final List<MenuBean> positionBeans = new ArrayList<>();

    /**
     * Replaced when switching between list mode (item mode 1) and large mode (item mode 2); every
     * new instance needs initAdapterListener and setShowPositionStock again, which the mode
     * methods do.
     */
    private PositionSinglePickAdapter mAdapter;

    // 订单信息
    private SinglePickOrderBean mSinglePickOrderBean;

    /**
     * Single route for the network calls that save, finish, read stock, handle over-picks and
     * cancel occupations.
     */
    private SinglePickPresenter mPresenter;

    /**
     * Scan input from the content layout. After data loads it regains focus, but it is made
     * unfocusable and disabled when the relevant line has isNotManageGoods equal to 1.
     */
    private ScanEditText mScanEditText;

    private SinglePickMemoHelper mMemoHelper;

    /**
     * Set only when the transport area query returns exactly one entry; showStorageDialog passes
     * it to the dialog's scan field, so with zero or several areas the field receives null.
     */
    private String transportAreaName;

    /**
     * Gather position copied from the order in afterBaseInit and offered in the storage dialog
     * when storage space is required.
     */
    private String collectPosition;

    /**
     * Storage space typed into the finish dialog. It is cleared before every finish prompt so a
     * value from an abandoned prompt is not reused, and doFinishPick sends whatever it holds, null
     * when no prompt asked for it.
     */
    private String storageSpace;

    /**
     * Box count sent by doFinishPick. Each finish prompt first restores it to the order's box
     * amount, and the dialog replaces it only when box counting is required; e.g. an order amount
     * of 2 and an entry of 5 sends 5, while no box prompt sends 2.
     */
    private int boxAmount;

    /**
     * True only when the multi-unit storage-unit config equals "1". Count dialogs then show values
     * in the line's storageUnit, and the entered value is converted back to the base unit before
     * it is stored in pickCount.
     */
    private boolean allowSelectStorageUnit;

    /**
     * The presenter is created before super.init() so it already exists for whatever the base
     * initialization goes on to call.
     */
    @Override
    public void init() {
        mPresenter = new SinglePickPresenter(this);
        super.init();
    }

    /**
     * Wires the views and the first adapter, then loads the order held in mOrderBean. mOrderBean
     * is dereferenced without a null check, so it must be non-null when this runs; its status 1
     * decides whether original lines are shown, as mSinglePickOrderBean's status does later.
     */
    @Override
    protected void afterBaseInit() {
        setTitleText(Util.getString(R.string.dis_sorting_by_order));
        String allowSelectStorageUnitCfg = UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE);
        if ("1".equals(allowSelectStorageUnitCfg)) {
            allowSelectStorageUnit = true;
        }
        mScanEditText = viewBinding.tvContext.edtGoodsBarcode;
        mMemoHelper = new SinglePickMemoHelper(getLifecycle(), viewBinding.appendMemo, viewBinding.appendMemoLayout,
                viewBinding.buyerMemo, viewBinding.buyerMemoLayout, viewBinding.sellerMemo, viewBinding.sellerMemoLayout,
                viewBinding.cbShowMemo, viewBinding.remarkLayout);
        mScanEditText.setOnScanListener(this);
        viewBinding.reset.setOnClickListener(this);
        // This layout manager swallows IndexOutOfBoundsException during layout, so a list that
        // changes between notifications does not crash the screen.
        LinearLayoutManager layoutManager = new NpaLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        boolean needShowOrigin = mOrderBean != null && mOrderBean.getOrderStatus() == 1;
        mAdapter = PositionSinglePickAdapter.newListInstance(mBeans, pickCountAddByScan, needScanBarcodeFirst,
                allowSelectStorageUnit, needShowOrigin);
        initAdapterListener(mAdapter);
        viewBinding.recyclerView.setAdapter(mAdapter);
        addOnScrollListener(viewBinding.recyclerView, viewBinding.icMore);
        getBack().setOnClickListener(this);
        mScanEditText.setHint(HintUtil.hint(Hint.POSITION, Hint.GOODS, Hint.SN) + BoxUtil.getBoxStr());
        // loadGoodsSuccess fills mSinglePickOrderBean and mBeans, which the following steps and
        // every handler read.
        loadGoodsSuccess(mOrderBean);
        collectPosition = mOrderBean.getGatherPosition();
        // The transport area is fetched only when the storage-space prompt is in use, since that
        // dialog is its only reader.
        if (isStorageSpace()) {
            getTransportAreaName();
        }
        boxAmount = mOrderBean.getBoxAmount();
    }

    /**
     * 获取运输区域名称(仅有唯一运输区域时赋值)
     */
    public void getTransportAreaName(){
        // Requests the transport areas of this order with the fixed first argument "0";
        // transportAreaName is set only on a 200 code with exactly one area, and failures are left
        // to the base callback's handling.
        CommonModel.getTransportArea("0", mOrderBean.getOrderId(), new DFHttpCallBack<DFResponse<List<TransportAreaBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<TransportAreaBean>> response) {
                if (response.getCode() == 200) {
                    List<TransportAreaBean> data = response.getResult().getData();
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

    @Override
    protected void showListMode() {
        // needShowOrigin here comes from the loaded order's status. Menus are refreshed even when
        // the adapter is already in list mode; only a real mode change rebuilds the adapter over
        // the same mBeans and re-applies stock display.
        boolean needShowOrigin = mSinglePickOrderBean != null && mSinglePickOrderBean.getOrderStatus() == 1;
        refreshMenus(true, needShowOrigin);
        if (mAdapter != null && mAdapter.getItemMode() == 1) {
            return;
        }
        mAdapter = PositionSinglePickAdapter.newListInstance(mBeans, pickCountAddByScan, needScanBarcodeFirst,
                allowSelectStorageUnit, needShowOrigin);
        initAdapterListener(mAdapter);
        mAdapter.setShowPositionStock(mLocalSetVo.isShowStock(), canChangePickPosition(needShowOrigin));
        viewBinding.recyclerView.setAdapter(mAdapter);
        refreshRecyclerView();
    }

    @Override
    protected void showLargeMode() {
        boolean needShowOrigin = mSinglePickOrderBean != null && mSinglePickOrderBean.getOrderStatus() == 1;
        refreshMenus(false, needShowOrigin);
        if (mAdapter != null && mAdapter.getItemMode() == 2) {
            return;
        }
        mAdapter = PositionSinglePickAdapter.newLargeInstance(mBeans, pickCountAddByScan, needScanBarcodeFirst,
                allowSelectStorageUnit, needShowOrigin);
        initAdapterListener(mAdapter);
        mAdapter.setShowPositionStock(mLocalSetVo.isShowStock(), canChangePickPosition(needShowOrigin));
        viewBinding.recyclerView.setAdapter(mAdapter);
        refreshRecyclerView();
    }

    /**
     * When every line is already fully picked, pausing turns into finishing; otherwise the changes
     * are saved without finishing.
     */
    @Override
    protected void pausePick() {
        if (checkHasPickFinish(mBeans)) {
            finishPick();
        } else {
            updatePickingGoods(false);
        }
    }

    @Override
    protected void finishPick() {
        // Both values are reset so the prompt starts from the order's box amount and no storage
        // space. With password verification configured and neither storage space nor box count
        // required, a plain confirmation suffices; otherwise the storage dialog must be submitted
        // first.
        boxAmount = mOrderBean.getBoxAmount();
        storageSpace = null;
        String title = Util.getString(R.string.dis_is_picking_completed);
        if (ConfigSetUtil.getSinglePickPwdVerification() && !isStorageSpace() && !isStorageBoxCount()) {
            DialogUtil.confirm(SinglePickByGoodsActivity.this, title, v -> updatePickingGoods(true));
        } else {
            showStorageDialog(title, new DataCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    updatePickingGoods(true);
                }
            });
        }
    }

    @Override
    protected boolean pickingIsComplete() {
        return checkHasPickFinish(mBeans);
    }

    private void updatePickingGoods(final boolean isFinish) {
        // isFirstClick drops rapid repeat taps so a save or finish is not sent twice.
        if (!OnClickUtils.isFirstClick()) return;

        // Only orders with status 1 are committed; for any other status the screen is just closed
        // through reset without a save request.
        if (mSinglePickOrderBean != null && mSinglePickOrderBean.getOrderStatus() == 1) {
            if (isFinish) {
                List<PdaSinglePickBean> zeroPicklist = new ArrayList<>();

                // Zero-count lines are collected only when partial picking is allowed; without it
                // zeroPicklist stays empty and the changed lines are committed directly.
                if (isAllowPickPart) {
                    for (PdaSinglePickBean pickBean : mBeans) {
                        if (pickBean.getPickCount() <= 0) {
                            zeroPicklist.add(pickBean);
                        }
                    }
                }

                List<PdaSinglePickBean> dataChangeBeans = getDataChangeBeans();
                if (zeroPicklist.size() > 0) {
                    // Every line at zero with no count changed leaves nothing to save, so the pick
                    // is finished straight away for the first line's order.
                    if (zeroPicklist.size() == mBeans.size() && dataChangeBeans.size() == 0) {
                        doFinishPick(mBeans.get(0).getOrderId());
                    } else {
                        String cont = Util.getString(R.string.dis_zero_pick_goods_desc);
                        String mess;
                        if (zeroPicklist.size() == 1) {
                            PdaSinglePickBean pickBean = zeroPicklist.get(0);
                            mess = String.format(Util.getString(R.string.dis_zero_pick_goods_format_one),
                                    "\"" + pickBean.getGoodsNo() + " " + pickBean.getSkuName() + "\"");
                        } else {
                            // The message names at most three lines, e.g. five zero lines list the
                            // first three as quoted goods number plus SKU name joined by commas,
                            // with the trailing comma removed by deleteCharAt.
                            int size = Math.min(zeroPicklist.size(), 3);
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < size; i++) {
                                PdaSinglePickBean pickBean = zeroPicklist.get(i);
                                builder.append("\"")
                                        .append(pickBean.getGoodsNo())
                                        .append(" ")
                                        .append(pickBean.getSkuName())
                                        .append("\"")
                                        .append(",");
                            }
                            builder.deleteCharAt(builder.length() - 1);
                            mess = String.format(Util.getString(R.string.dis_zero_pick_goods_format_other),
                                    "\"" + builder.toString() + "\"");
                        }

                        // One choice commits with getDataChangeBeans(true), which adds every
                        // zero-count line even if unchanged so each is sent with its delta; the
                        // other first raises each zero line to its needPick and then commits the
                        // ordinary changed set.
                        DialogUtil.confirm(SinglePickByGoodsActivity.this, mess, cont, v -> buildAndCommitGoods(true,
                                getDataChangeBeans(true)), v -> {
                            for (PdaSinglePickBean pickBean : zeroPicklist) {
                                pickBean.setPickCount(pickBean.getNeedPick());
                            }

                            buildAndCommitGoods(true, getDataChangeBeans());
                        });
                    }
                } else {
                    buildAndCommitGoods(true, dataChangeBeans);
                }
            } else {
                buildAndCommitGoods(false, getDataChangeBeans());
            }
        } else {
            reset();
        }
    }

    private void buildAndCommitGoods(final boolean isFinish, final List<PdaSinglePickBean> changeBeans) {
        // With no changed lines there is nothing to save: finishing goes straight to doFinishPick
        // for the first line's order, while pausing or an empty list just closes the screen.
        if (changeBeans.size() == 0) {
            if (isFinish) {
                if (mBeans.size() > 0) {
                    doFinishPick(mBeans.get(0).getOrderId());
                } else {
                    reset();
                }
            } else {
                reset();
            }
        } else {
            // needShowSplitBox decides whether the split-box warning is needed; cancelling it only
            // logs, leaving the counts unsaved on screen.
            if (needShowSplitBox(changeBeans)) {
                DialogUtil.confirm(SinglePickByGoodsActivity.this, true,
                        getString(R.string.dis_single_pick_split_box_tip),
                        getString(R.string.dis_single_pick_split_box_continue), v -> commitData(isFinish, changeBeans),
                        getString(R.string.dis_single_pick_split_box_cancel), v -> LogUtil.d("cancel"));
            } else {
                commitData(isFinish, changeBeans);
            }
        }
    }

    private void commitData(boolean isFinish, List<PdaSinglePickBean> changeBeans) {
        // The packByPick flag travels as "1" or "0" next to the serialised finish beans.
        String data = GsonUtil.gsonString(buildCommitData(isFinish, changeBeans));
        mPresenter.updatePickingGoods(data, packByPick ? "1" : "0", new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                // After a successful save the baselines are brought up to the saved counts and the
                // cached picks are dropped, so the same delta is not sent again.
                refreshOldPickCount(changeBeans);
                clearCachedPickedGoods();

                // The result text is parsed as a number, -1 when unparsable. Finishing always
                // proceeds to doFinishPick; while pausing, a result of exactly 0 still leads to
                // the storage prompt and finish, e.g. "0" prompts, while "2" or unparsable text
                // closes the screen through reset.
                double resultValue = NumberUtil.parseDouble(result, -1);
                if (resultValue == 0 || isFinish) {
                    if (isFinish) {
                        if (mBeans.size() > 0) {
                            doFinishPick(mBeans.get(0).getOrderId());
                        }
                    } else {
                        String title = Util.getString(R.string.dis_is_picking_completed);
                        showStorageDialog(title, new DataCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean data) {
                                if (mBeans.size() > 0) {
                                    doFinishPick(mBeans.get(0).getOrderId());
                                }
                            }
                        });
                    }
                } else {
                    reset();
                }
            }

            @Override
            public void onFail(String message) {
                Util.playFail();
                if (!TextUtils.isEmpty(message)) {
                    PrintUtil.toastMakeText(message);
                }
            }
        });
    }

    /**
     * 构建参数Bean
     */
    private List<SinglePickFinishBean> buildCommitData(boolean isFinish, List<PdaSinglePickBean> changeBeans) {
        // Each changed line becomes one SinglePickFinishBean whose quantity is the delta pickCount
        // minus oldPickCount, e.g. old 2 and current 5 send 3; the last constructor argument is 0
        // when finishing and 1 when pausing. Pack-based picking clears the batch pick id and sends
        // the order's pack id instead.
        List<SinglePickFinishBean> list = new ArrayList<>();
        for (PdaSinglePickBean pickBean : changeBeans) {
            SinglePickFinishBean finishBean = new SinglePickFinishBean(pickBean.getOrderId(),
                    pickBean.getPositionsId(), pickBean.getSkuId(), StringUtil.val(pickBean.getBatchNo()),
                    NumberUtil.toScaleBigDecimal(pickBean.getPickCount() - pickBean.getOldPickCount()),
                    pickBean.getTradeName(), pickBean.getTradeSpec(), pickBean.getTradeGoodsno(),
                    pickBean.getIsNotManageGoods(), String.valueOf(pickBean.getDetailId()),
                    buildCommitBoxDetailList(pickBean), isFinish ? 0 : 1);
            finishBean.setIsProcessMaterial(pickBean.getIsProcessMaterial());
            finishBean.setSourceWarehouseId(pickBean.getSourceWarehouseId());
            finishBean.setProcessId(pickBean.getProcessId());
            if (packByPick) {
                finishBean.setBatchPickId(null);
                finishBean.setPackId(mOrderBean.getPackId());
            }
            list.add(finishBean);
        }
        return list;
    }

    private void initAdapterListener(PositionSinglePickAdapter mAdapter) {
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Clicks are routed by child view id; the bean is taken by adapter position, which
            // works only because mBeans indices match adapter positions.
            final PdaSinglePickBean bean = mBeans.get(position);

            if (view.getId() == R.id.picked) {
                // Typing a count is refused when the line has a barcode that must be scanned
                // first, when JudgeBarcodeUtil.extraByCount rejects this needPick under
                // count-by-scan, or when the line's position has not been scanned.
                if (!TextUtils.isEmpty(bean.getSkuBarcode()) && needScanBarcodeFirst && !bean.isBarcodeScanned()) {
                    ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                    return;
                }

                if (!TextUtils.isEmpty(bean.getSkuBarcode()) && pickCountAddByScan &&
                        !JudgeBarcodeUtil.extraByCount(bean.getNeedPick())) {
                    ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                    return;
                }

                if (isNeedCheckPosition && !bean.isPositionChecked()) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.dis_single_pick_scan_position_unlock);
                    return;
                }

                // allBoxPickCount, clamped at 0, is the dialog's second bound here and also picks
                // which prompt text is shown.
                final double allBoxPickCount = bean.getAllBoxPickCount();
                if (isAllowPickExceed) {
                    double current;
                    double max;
                    // With storage units enabled both dialog values are converted from the base
                    // unit to the line's storage unit, so the user types in the storage unit.
                    if (allowSelectStorageUnit) {
                        current = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(),
                                bean.getPickCount());
                        max = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(),
                                Math.max(allBoxPickCount, 0));
                    } else {
                        current = bean.getPickCount();
                        max = Math.max(allBoxPickCount, 0);
                    }
                    DialogUtil.setCount(getActivity(), current, max,
                            getString(allBoxPickCount > 0 ? R.string.dis_pick_number_less_than_box_all : R.string.dis_pick_number_less_than_prompt),
                            inputNum -> {
                                if (allowSelectStorageUnit) {
                                    // Converting back: an input equal to the shown current value
                                    // or bound maps to the exact original base value instead of a
                                    // round trip through conversion. A non-integer input with
                                    // non-zero current converts only the difference, e.g. current
                                    // shown as 1.5 and input 2.5 converts 1 storage unit and adds
                                    // it to pickCount; any other input is converted whole.
                                    if (inputNum == current) {
                                        inputNum = bean.getPickCount();
                                    } else if (inputNum == max) {
                                        inputNum = Math.max(allBoxPickCount, 0);
                                    } else {
                                        if (current != 0 && !NumberUtil.isInteger(inputNum)) {
                                            double extra = DoubleUtil.sub(inputNum, current);
                                            extra = BarcodeUtil.countConvert(bean.getUnitList(), bean.getStorageUnit(),
                                                    bean.getUnit(), extra);
                                            inputNum = bean.getPickCount() + extra;
                                        } else {
                                            inputNum = BarcodeUtil.countConvert(bean.getUnitList(), bean.getStorageUnit(),
                                                    bean.getUnit(), inputNum);
                                        }
                                    }
                                }
                                // In exceed mode the typed value may pass canPickCount; it is then
                                // not stored directly but goes to the over-pick confirmation with
                                // the extra amount inputNum minus pickCount.
                                if (inputNum > bean.getCanPickCount()) {
                                    List<PdaSinglePickBean> beans = new ArrayList<>();
                                    beans.add(bean);
                                    showPickExceedTipDialog(beans, inputNum - bean.getPickCount());
                                } else {
                                    Util.playSuccess();
                                    bean.setPickCount(inputNum);
                                    afterPickGoods(bean);
                                }
                            });
                } else {
                    // Without over-picking the dialog gets the current count, canPickCount as the
                    // limit, and the larger of the box total and the already saved count as a
                    // further bound with its own message.
                    double current;
                    double max;
                    double maxOverflow;
                    if (allowSelectStorageUnit) {
                        current = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(),
                                bean.getPickCount());
                        max = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(),
                                bean.getCanPickCount());
                        maxOverflow = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(),
                                Math.max(allBoxPickCount, bean.getOldPickCount()));
                    } else {
                        current = bean.getPickCount();
                        max = bean.getCanPickCount();
                        maxOverflow = Math.max(allBoxPickCount, bean.getOldPickCount());
                    }
                    DialogUtil.setCount(getActivity(), current, max, maxOverflow,
                            getString(allBoxPickCount > bean.getOldPickCount() ? R.string.dis_pick_number_less_than_box_all :
                                    R.string.dis_pick_number_less_than_prompt),
                            getString(R.string.dis_pick_number_over_cue), inputNum -> {
                                if (allowSelectStorageUnit) {
                                    // Same back-conversion as above, but the box-or-saved bound is
                                    // checked before canPickCount, so when both show the same
                                    // storage value the box-or-saved base value wins.
                                    if (inputNum == current) {
                                        inputNum = bean.getPickCount();
                                    } else if (inputNum == maxOverflow) {
                                        inputNum = Math.max(allBoxPickCount, bean.getOldPickCount());
                                    } else if (inputNum == max) {
                                        inputNum = bean.getCanPickCount();
                                    } else {
                                        if (current != 0 && !NumberUtil.isInteger(inputNum)) {
                                            double extra = DoubleUtil.sub(inputNum, current);
                                            extra = BarcodeUtil.countConvert(bean.getUnitList(), bean.getStorageUnit(),
                                                    bean.getUnit(), extra);
                                            inputNum = bean.getPickCount() + extra;
                                        } else {
                                            inputNum = BarcodeUtil.countConvert(bean.getUnitList(), bean.getStorageUnit(),
                                                    bean.getUnit(), inputNum);
                                        }
                                    }
                                }
                                Util.playSuccess();
                                bean.setPickCount(inputNum);
                                afterPickGoods(bean);
                            });
                }
            } else if (view.getId() == R.id.image) {
                ShowImageActivity.startActivity(SinglePickByGoodsActivity.this, bean.getImgUrl());
            } else if (view.getId() == R.id.batchLock) {
                // Tapping an unlocked line locks it; tapping a locked one locks every line and
                // then unlocks only this one, leaving it the sole unlocked line. Scan paths that
                // choose among batch lines prefer the first unlocked line.
                if (!bean.isLocked()) {
                    bean.setLocked(true);
                } else {
                    for (PdaSinglePickBean mBean : mBeans) {
                        mBean.setLocked(true);
                    }
                    bean.setLocked(false);
                }

                refreshRecyclerView();
            } else if (view.getId() == R.id.tv_inventory) {
                // Counting stock from the pick list needs the no-list inventory permission.
                if (PDAPermissionHelper.canNoListInventory()) {
                    doGoodsInventory(bean, position);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.common_oprate_permission_denied));
                }
            } else if (view.getId() == R.id.switchPickPosition) {
                // The callback's data is the new position name; doChangePickPositionSuccess saves
                // pending changes and reloads, then reselects the moved line by SKU, batch and
                // that name.
                changePickPosition(mOrderBean, bean, new CallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        doChangePickPositionSuccess(bean, data);
                    }
                });
            } else if (view.getId() == R.id.addWorkTask) {
                adapter.notifyItemChanged(position);
                MrpAddTaskActivity.start(this, mSinglePickOrderBean, bean);
            } else if (view.getId() == R.id.tvRepRegister) {
                // isFirstClick keeps a double tap from creating two replenishment bills.
                if (OnClickUtils.isFirstClick()) {
                    createReplenishmentBill(bean, mAdapter, position);
                }
            } else if (view.getId() == R.id.tv_unit) {
                showGoodsUnitPopWindow(bean, view, position);
            } else if (view.getId() == R.id.goodsImg) {
                OrderDetailBean orderDetailBean = bean.getOrderDetail();
                ShowImageActivity.startActivity(this, orderDetailBean != null ? orderDetailBean.getImgUrl() : null);
            } else if (view.getId() == R.id.rawMaterialPositions) {
                // Raw-material lines first choose a new position, then change it on the server,
                // and only on success reuse the position-change path with the chosen position
                // name.
                chooseRawMaterialPositions(mOrderBean, bean, new DataCallBack<ChangePickPositionBean>() {
                    @Override
                    public void onSuccess(ChangePickPositionBean changeBean) {
                        changeMaterialPosition(mOrderBean, bean, changeBean, new CallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                doChangePickPositionSuccess(bean, changeBean.getPositionName());
                            }
                        });
                    }
                });
            } else if (view.getId() == R.id.tv_shortage) {
                // Debounced the same way so one tap marks one shortage.
                if (OnClickUtils.isFirstClick()) {
                    markShortage(mOrderBean, bean);
                }
            }
        });

        // Box detail rows edit the count picked from one box; the difference between the typed
        // value and the detail's pickNum is applied to both the detail and the line, so both move
        // by the same amount.
        mAdapter.setOnBoxGoodsDetailClickListener((pickBean, detailBean, position) -> {
            if (!TextUtils.isEmpty(pickBean.getSkuBarcode()) && needScanBarcodeFirst && !pickBean.isBarcodeScanned()) {
                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                return;
            }

            if (!TextUtils.isEmpty(pickBean.getSkuBarcode()) && pickCountAddByScan &&
                    !JudgeBarcodeUtil.extraByCount(pickBean.getNeedPick())) {
                ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                return;
            }

            if (isNeedCheckPosition && !pickBean.isPositionChecked()) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.dis_single_pick_scan_position_unlock);
                return;
            }
            // In exceed mode the box's own goods count bounds the entry; if the resulting line
            // total passes canPickCount the over-pick confirmation runs with this box detail, and
            // its pickNum is raised only after approval.
            if (isAllowPickExceed) {
                double maxAdd = detailBean.getGoodsCount();
                DialogUtil.setCount(getActivity(), detailBean.getPickNum(), maxAdd, 0d,
                        getString(R.string.dis_pick_number_less_than_prompt),
                        getString(R.string.dis_pick_number_over_cue), inputNum -> {
                            double addNum = inputNum - detailBean.getPickNum();
                            if (pickBean.getPickCount() + addNum > pickBean.getCanPickCount()) {
                                List<PdaSinglePickBean> beans = new ArrayList<>();
                                beans.add(pickBean);
                                showPickExceedTipDialog(beans, detailBean, addNum);
                            } else {
                                Util.playSuccess();
                                detailBean.setPickNum(inputNum);
                                pickBean.setPickCount(pickBean.getPickCount() + addNum);
                                afterPickGoods(pickBean);
                            }
                        });
            } else {
                // Without over-picking the bound is capped by the line's remaining room maxLess:
                // e.g. canPick 10 and picked 8 leave 2; a box of 6 with 3 picked has 3 left, more
                // than 2, so the bound becomes 3 plus 2, that is 5, while a box of 6 with 5 picked
                // keeps its full 6.
                double maxLess = pickBean.getCanPickCount() - pickBean.getPickCount();
                double maxAdd = detailBean.getGoodsCount() - detailBean.getPickNum() <= maxLess ?
                        detailBean.getGoodsCount() : (maxLess + detailBean.getPickNum());
                DialogUtil.setCount(getActivity(), detailBean.getPickNum(), maxAdd, 0d,
                        getString(R.string.dis_pick_number_less_than_prompt),
                        getString(R.string.dis_pick_number_over_cue), inputNum -> {
                            Util.playSuccess();
                            double addNum = inputNum - detailBean.getPickNum();
                            detailBean.setPickNum(inputNum);
                            pickBean.setPickCount(pickBean.getPickCount() + addNum);
                            afterPickGoods(pickBean);
                        });
            }
        });
    }

    private void doChangePickPositionSuccess(PdaSinglePickBean bean, final String data) {
        // Unsaved changes are committed before the order is reloaded, since the reload replaces
        // every line with the server's data; with none the reload runs at once.
        final List<PdaSinglePickBean> dataChangeBeans = getDataChangeBeans();
        if (dataChangeBeans.size() > 0) {
            if (needShowSplitBox(dataChangeBeans)) {
                DialogUtil.confirm(SinglePickByGoodsActivity.this, true,
                        getString(R.string.dis_single_pick_split_box_tip),
                        getString(R.string.dis_single_pick_split_box_continue), v -> commitData(bean, data,
                                dataChangeBeans), getString(R.string.dis_single_pick_split_box_cancel), v -> LogUtil.d("cancel"));
            } else {
                commitData(bean, data, dataChangeBeans);
            }
        } else {
            reloadOrderData(bean, data);
        }
    }

    private void showGoodsUnitPopWindow(final PdaSinglePickBean item, final View view, final int goodsPosition) {
        // Only the storage unit used for display and entry changes; pickCount stays in the base
        // unit, and the row is redrawn only when a different unit is chosen.
        DialogUtil.popupNew(item.getUnitList(), view, position -> {
            String name = item.getUnitList().get(position).getUnitName();
            if (!StringUtil.val(item.getStorageUnit()).equals(name)) {
                item.setStorageUnit(name);
                mAdapter.notifyItemChanged(goodsPosition);
            }
        });
    }

    private void commitData(final PdaSinglePickBean bean, final String data, final List<PdaSinglePickBean>
            dataChangeBeans) {
        // This save is always a pause (flag 1), and after success every line, not just the changed
        // ones, takes its current count as the new baseline before the reload.
        String content = GsonUtil.gsonString(buildCommitData(false, dataChangeBeans));
        mPresenter.updatePickingGoods(content, packByPick ? "1" : "0", new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                refreshOldPickCount(dataChangeBeans);
                clearCachedPickedGoods();

                for (PdaSinglePickBean pickBean : mBeans) {
                    pickBean.setOldPickCount(pickBean.getPickCount());
                }

                reloadOrderData(bean, data);
            }

            @Override
            public void onFail(String message) {
                Util.playFail();
                if (!TextUtils.isEmpty(message)) {
                    PrintUtil.toastMakeText(message);
                }
            }
        });
    }

    private void reloadOrderData(final PdaSinglePickBean bean, final String data) {
        // Pack-based picking reloads by pack id, otherwise by order number, both with the current
        // goods sort type; the progress indicator is cleared on success and on failure.
        showProgress(true);
        if (packByPick) {
            SinglePickListModel.loadGoodsByPack(this, mOrderBean.getPackId(), mLocalSetVo.getGoodsSortType(), new
                    CallBack<SinglePickOrderBean>() {
                @Override
                public void onSuccess(SinglePickOrderBean data1) {
                    showProgress(false);
                    updateReloadData(data1, bean, data);
                }

                @Override
                public void onFail(String message) {
                    showProgress(false);
                    Util.playFail();
                    if (!TextUtils.isEmpty(message)) {
                        PrintUtil.toastMakeText(message);
                    }
                }
            });
        } else {
            SinglePickListModel.loadGoodsByOrder(this, mOrderBean.getOrderNo(), mLocalSetVo.getGoodsSortType(), new
                    CallBack<SinglePickOrderBean>() {
                @Override
                public void onSuccess(SinglePickOrderBean data1) {
                    showProgress(false);
                    updateReloadData(data1, bean, data);
                }

                @Override
                public void onFail(String message) {
                    showProgress(false);
                    Util.playFail();
                    if (!TextUtils.isEmpty(message)) {
                        PrintUtil.toastMakeText(message);
                    }
                }
            });
        }
    }

    private void updateReloadData(SinglePickOrderBean result, final PdaSinglePickBean bean, final String data) {
        // mOrderBean takes the reloaded order, but unit lists are first collected from the
        // previous mSinglePickOrderBean, keeping the first line per SKU; this must happen before
        // mSinglePickOrderBean is overwritten below.
        mOrderBean = result;
        Map<String, PdaSinglePickBean> map = new HashMap<>();
        if (allowSelectStorageUnit && mSinglePickOrderBean != null) {
            for (PdaSinglePickBean singlePickBean : mSinglePickOrderBean.getPdaSinglePickDTOS()) {
                if (!map.containsKey("" + singlePickBean.getSkuId())) {
                    map.put("" + singlePickBean.getSkuId(), singlePickBean);
                }
            }
        }
        mSinglePickOrderBean = result;
        if (result == null) return;
        List<PdaSinglePickBean> dtoList = mSinglePickOrderBean.getPdaSinglePickDTOS();
        List<GiftCountBean> giftList = mSinglePickOrderBean.getGiftGoodsList();
        if (dtoList == null) return;

        boolean needShowOrigin = mAdapter == null || mAdapter.getItemMode() == 1;
        refreshMenus(needShowOrigin, mSinglePickOrderBean.getOrderStatus() == 1);

        if (dtoList.size() > 0) {
            String orderNo = mSinglePickOrderBean.getLogisticNo();
            viewBinding.orderTextView.setText(String.format("%s：%s", Util.getString(R.string.dis_logistics_number), StringUtil
                    .val(orderNo)));
            if (isNeedCheckPosition) {
                mScanEditText.setHint(HintUtil.hint(Hint.POSITION, Hint.GOODS, Hint.SN) + BoxUtil.getBoxStr());
            } else {
                mScanEditText.setHint(Util.getString(R.string.dis_scan_goods_barcode_sn) + BoxUtil.getBoxStr());
            }

            // Reloaded lines take their server count as the baseline, regain the unit list
            // remembered for their SKU, and default storageUnit to the base unit when storage
            // units are in use.
            for (PdaSinglePickBean pickBean : dtoList) {
                pickBean.setOldPickCount(pickBean.getPickCount());
                if (allowSelectStorageUnit && null != map.get("" + pickBean.getSkuId())) {
                    pickBean.setUnitList(map.get("" + pickBean.getSkuId()).getUnitList());
                }
                //拣货存储单位赋值默认值
                if (allowSelectStorageUnit && TextUtils.isEmpty(pickBean.getStorageUnit())) {
                    pickBean.setStorageUnit(pickBean.getUnit());
                }
            }

            checkHasCachedGoods(mSinglePickOrderBean);

            SinglePickUtil.autoFill(dtoList, giftList, autoFillGoodsType);

            // Unless goods keep order sequence, lines already at canPickCount move to the end,
            // e.g. A at 3 of 3, B at 0 of 2 and C at 1 of 4 become B, C, A. The adapter shares
            // mBeans, so the list is emptied and refilled in place.
            if (mLocalSetVo.goodsSortByOrder()) {
                mBeans.clear();
                mAdapter.notifyDataSetChanged();
                mBeans.addAll(dtoList);
            } else {
                List<PdaSinglePickBean> unCompleteBeans = new ArrayList<>();
                List<PdaSinglePickBean> completeBeans = new ArrayList<>();
                for (PdaSinglePickBean pickBean : dtoList) {
                    if (pickBean.getPickCount() >= pickBean.getCanPickCount()) {
                        completeBeans.add(pickBean);
                    } else {
                        unCompleteBeans.add(pickBean);
                    }
                }
                mBeans.clear();
                mAdapter.notifyDataSetChanged();
                mBeans.addAll(unCompleteBeans);
                mBeans.addAll(completeBeans);
            }

            // Positions are renumbered to the new order and every position check is reset,
            // pre-checked only when position scanning is not required.
            int position = 0;
            for (PdaSinglePickBean pickBean : mBeans) {
                pickBean.setPosition(position);
                pickBean.setPositionChecked(!isNeedCheckPosition);
                ++position;
            }

            mAdapter.notifyDataSetChanged();

            // The moved line is found by SKU, batch and the new position name ignoring case, then
            // selected and scrolled into view.
            for (int i = 0; i < mBeans.size(); i++) {
                PdaSinglePickBean pickBean = mBeans.get(i);
                if (ObjectUtil.equals(pickBean.getSkuId(), bean.getSkuId())
                        && ObjectUtil.equals(pickBean.getBatchNo(), bean.getBatchNo())
                        && data.equalsIgnoreCase(pickBean.getPositionsName())) {
                    pickBean.setSelected(true);
                    viewBinding.recyclerView.scrollToPosition(i);
                    break;
                }
            }

            // The scan field is disabled when the changed line has isNotManageGoods equal to 1;
            // otherwise it regains focus with the soft keyboard hidden.
            if (bean.getIsNotManageGoods() != null && bean.getIsNotManageGoods() == 1) {
                InputMethodUtil.hideInput(mScanEditText);
                mScanEditText.setFocusable(false);
                mScanEditText.setEnabled(false);
            } else {
                InputMethodUtil.hideInput(mScanEditText);
                mScanEditText.setFocusable(true);
                mScanEditText.requestFocus();
            }
        } else {
            InputMethodUtil.hideInput(mScanEditText);
            mScanEditText.setFocusable(true);
            mScanEditText.requestFocus();
        }
    }

    private void doGoodsInventory(final PdaSinglePickBean bean, final int position) {
        // Needs the loaded order for warehouse and owner. The current stock at this line's
        // position is fetched first and shown in SetInventoryCountDialog; the counted amount is
        // then sent with that stock, the position, batch and isCertified as a precise inventory.
        if (mSinglePickOrderBean == null) {
            return;
        }
        mPresenter.getSkuStockOnPosition(mSinglePickOrderBean.getWarehouseId(), mSinglePickOrderBean.getOwnerId(),
                "" + bean.getSkuId(), bean.getPositionsName(), bean.getBatchNo(), "1", new CallBack<SkuStockBean>() {
                    @Override
                    public void onSuccess(final SkuStockBean result) {
                        SetInventoryCountDialog dialog = new SetInventoryCountDialog(SinglePickByGoodsActivity.this,
                                result.getStock(), bean.getUnit(), count -> {
                                Map<String, String> map = new HashMap<>(16);
                                map.put("warehouseId", mSinglePickOrderBean.getWarehouseId());
                                map.put("ownerId", mSinglePickOrderBean.getOwnerId());
                                map.put("skuId", bean.getSkuId() + "");
                                map.put("pdAmount", count + "");
                                map.put("stock", result.getStock() + "");
                                map.put("positionsId", bean.getPositionsId() + "");
                                map.put("batchNo", bean.getBatchNo());
                                map.put("isPrecise", bean.getIsCertified() + "");
                                map.put("isPickLog", "1");
                                mPresenter.doPriciseInventory(GsonUtil.gsonString(map), new CallBack<List<ClassificationBean>>() {
                                    @Override
                                    public void onSuccess(final List<ClassificationBean> classificationBeanList) {
                                        // A non-empty result whose first entry has a warehouse
                                        // list opens WarehouseClassificationActivity, with every
                                        // entry set to bill type "4" and the request map passed
                                        // along; any other result counts as done and only redraws
                                        // this row.
                                        if (classificationBeanList != null && classificationBeanList.size() > 0) {
                                            for (ClassificationBean cb : classificationBeanList) {
                                                cb.setBillType("4");
                                            }
                                            if (!CollectionUtil.isEmpty(classificationBeanList.get(0).getWarehouseList())) {
                                                WarehouseClassificationActivity.setGoodsList(classificationBeanList, GsonUtil.gsonString(map), "SINGLE_PICK");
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
                                    public void onFail(String message) {
                                        Util.playFail();
                                        PrintUtil.toastMakeText(message);
                                    }
                                });
                        });
                        dialog.show();
                    }

                    @Override
                    public void onFail(String message) {
                        Util.playFail();
                        PrintUtil.toastMakeText(message);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean needShowOrigin = mSinglePickOrderBean != null && mSinglePickOrderBean.getOrderStatus() == 1;
        boolean canChangePosition = canChangePickPosition(needShowOrigin);
        if ("byPosition".equals(mLocalSetVo.getPickGoodsType())) {
            DialogUtil.confirm(this, getString(R.string.common_pick_to_position_mode), v -> {
                SinglePickByPositionActivity.start(getActivity(), SinglePickByPositionActivity.class, mOrderBean,
                        packByPick);
                finish();
            }, v -> {
                mAdapter.setShowPositionStock(mLocalSetVo.isShowStock(), canChangePosition);
                checkShowStock();
            });
        } else {
            mAdapter.setShowPositionStock(mLocalSetVo.isShowStock(), canChangePosition);
            checkShowStock();
        }
    }

    private boolean canChangePickPosition(boolean needShowOrigin) {
        // Changing a position needs order status 1, a setting that allows it, and picking by order
        // rather than by pack.
        return !packByPick && needShowOrigin && mLocalSetVo.isChangePickPosition();
    }

    private void checkShowStock() {
        // Stock is requested once for the distinct SKU ids and position ids of all lines, each set
        // sent as a JSON array.
        if (mLocalSetVo.isShowStock() && mBeans.size() > 0) {
            Set<String> skuIds = new HashSet<>();
            Set<String> positionIds = new HashSet<>();
            for (PdaSinglePickBean pickBean : mBeans) {
                skuIds.add("" + pickBean.getSkuId());
                positionIds.add("" + pickBean.getPositionsId());
            }
            if (!CollectionUtil.isEmpty(skuIds) && !CollectionUtil.isEmpty(positionIds)) {
                loadGoodsPositionStock(GsonUtil.toJson(skuIds), mSinglePickOrderBean.getOwnerId(), GsonUtil.toJson(positionIds),
                        mSinglePickOrderBean.getWarehouseId());
            }
        }
    }

    private void refreshRecyclerView() {
        // The notification is posted to the RecyclerView's queue so it runs after the adapter
        // swap, with progress shown until it does.
        showProgress(true);
        viewBinding.recyclerView.post(() -> {
            mAdapter.notifyDataSetChanged();
            showProgress(false);
        });
    }

    @Override
    public boolean onScan(String barCode) {
        // The field is emptied first, and while a request is in progress the scan is ignored; the
        // method returns false in every case.
        mScanEditText.setText("");

        if (isProgressing()) return false;

        if (!TextUtils.isEmpty(barCode)) {
            boolean hitSomePosition = false;
            // Position codes are recognised only when position scanning is required; otherwise
            // they fall through to goods matching.
            if (isNeedCheckPosition) {
                for (PdaSinglePickBean pickBean : mBeans) {
                    if (barCode.equalsIgnoreCase(pickBean.getPositionsName())) {
                        hitSomePosition = true;
                        break;
                    }
                }
            }

            if (hitSomePosition) {
                // Checking a position unchecks every other one, so only lines at the scanned
                // position accept picks; the first of them becomes the selected line and is
                // scrolled to.
                PdaSinglePickBean needSelectBean = null;
                for (PdaSinglePickBean pickBean : mBeans) {
                    if (barCode.equalsIgnoreCase(pickBean.getPositionsName())) {
                        pickBean.setPositionChecked(true);
                        if (needSelectBean == null) {
                            needSelectBean = pickBean;
                        }
                    } else {
                        pickBean.setPositionChecked(false);
                    }
                    pickBean.setSelected(false);
                }

                Util.playSuccess();

                mAdapter.notifyDataSetChanged();
                if (needSelectBean != null) {
                    needSelectBean.setSelected(true);
                    viewBinding.recyclerView.scrollToPosition(needSelectBean.getPosition());
                }
            } else {
                // The intercepted code drives barcode matching, while the raw code is kept for the
                // batch-number and serial lookups.
                String interceptBarcode = InterceptUtil.interceptBarcode(barCode);
                processScanGoods(interceptBarcode, barCode);
                InputMethodUtil.hideInput(mScanEditText);
                mScanEditText.setFocusable(true);
                mScanEditText.requestFocus();
            }
        }

        return false;
    }

    private void processScanBox(final String scanString) {
        // A box needs the loaded order for warehouse and owner, and a box already in mScanBoxNos
        // is refused.
        if (mSinglePickOrderBean == null) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_scan_number));
            return;
        }

        if (StringUtil.containsIgnoreCase(mScanBoxNos, scanString)) {
            Util.playFail();
            PrintUtil.toastMakeText(String.format(getString(R.string.dis_single_pick_box_no_format), scanString));
            return;
        }

        CommonPresenter.getBoxInfo(this, mSinglePickOrderBean.getWarehouseId(), mSinglePickOrderBean.getOwnerId(),
                scanString, new CallBack<List<BoxGoodsBean>>() {
                    @Override
                    public void onSuccess(List<BoxGoodsBean> data) {
                        // Zero-quantity items are filtered out first; a box with nothing left is
                        // rejected like an unknown code.
                        List<BoxGoodsBean> boxList = PickBoxHelper.filterZeroItem(data);
                        if (CollectionUtil.isEmpty(boxList)) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn)
                                    + BoxUtil.getBoxStr());
                            return;
                        }
                        if (TextUtils.isEmpty(boxList.get(0).getPositionsName())) { // 箱内商品未带储位
                            // Only the first item's position is inspected; when it is empty every
                            // item gets the same position, assigned automatically when the order
                            // has a single position, otherwise chosen from a list.
                            if (positionBeans.isEmpty()) {
                                Set<String> positionSet = new HashSet<>(16);
                                for (PdaSinglePickBean bean : mBeans) {
                                    positionSet.add(bean.getPositionsName());
                                }
                                for (String position : positionSet) {
                                    positionBeans.add(new MenuBean(position, position));
                                }
                            }
                            if (positionBeans.size() == 1) {
                                String position = positionBeans.get(0).getName();
                                for (BoxGoodsBean boxGoodsBean : boxList) {
                                    boxGoodsBean.setPositionsName(position);
                                }
                                processBoxGoodsData(boxList, scanString);
                            } else {
                                DialogUtil.showList(getActivity(), positionBeans,
                                        getString(R.string.dis_single_pick_choose_box_position),
                                        (adapter1, view1, position1) -> {
                                            String position = positionBeans.get(position1).getName();
                                            for (BoxGoodsBean boxGoodsBean : boxList) {
                                                boxGoodsBean.setPositionsName(position);
                                            }
                                            processBoxGoodsData(boxList, scanString);
                                        });
                            }
                        } else {
                            processBoxGoodsData(boxList, scanString);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn)
                                + BoxUtil.getBoxStr());
                    }
                });
    }

    private void processBoxGoodsData(List<BoxGoodsBean> pdaBox, String scanString) {
        List<BoxPickPairBean<PdaSinglePickBean, String>> pairBeans = new ArrayList<>();
        List<BoxPickPairBean<PdaSinglePickBean, String>> excessPairBeans = new ArrayList<>();
        // Each box item is matched to the first line with the same SKU and position; with a batch
        // number the line's batch must also equal it, without one the first SKU-position match is
        // taken. An item that fits the line's remaining room becomes a normal pair, otherwise an
        // excess pair, e.g. canPick 10, picked 7 and a box count of 5 exceed the 3 left.
        for (BoxGoodsBean boxGoodsBean : pdaBox) {
            double pickNeedNum = boxGoodsBean.getBoxCount();
            boolean hasSomeGoods = false;
            for (PdaSinglePickBean bean : mBeans) {
                if (ObjectUtil.equals(boxGoodsBean.getSkuId(), bean.getSkuId() + "")
                        && ObjectUtil.equals(boxGoodsBean.getPositionsName(), bean.getPositionsName())) {
                    if (!TextUtils.isEmpty(boxGoodsBean.getBatchNo())) {
                        if (boxGoodsBean.getBatchNo().equals(bean.getBatchNo())) {
                            if (pickNeedNum <= bean.getCanPickCount() - bean.getPickCount()) {
                                pairBeans.add(new BoxPickPairBean<>(bean, pickNeedNum));
                            } else {
                                excessPairBeans.add(new BoxPickPairBean<>(bean, pickNeedNum));
                            }
                            hasSomeGoods = true;
                            break;
                        }
                    } else {
                        if (pickNeedNum <= bean.getCanPickCount() - bean.getPickCount()) {
                            pairBeans.add(new BoxPickPairBean<>(bean, pickNeedNum));
                        } else {
                            excessPairBeans.add(new BoxPickPairBean<>(bean, pickNeedNum));
                        }
                        hasSomeGoods = true;
                        break;
                    }
                }
            }

            // One unmatched item aborts the whole box before any count changes.
            if (!hasSomeGoods) {
                Util.playFail();
                PrintUtil.toastMakeText(boxGoodsBean.getGoodsName() + "--" +
                        getString(R.string.dis_gingle_pick_goods_just_in_box));
                return;
            }
        }

        // Normal pairs also need their position scanned; excess pairs are not checked here.
        for (BoxPickPairBean<PdaSinglePickBean, String> pairBean : pairBeans) {
            if (!pairBean.getPickBean().isPositionChecked()) {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_single_pick_scan_position_unlock) +
                        pairBean.getPickBean().getPositionsName());
                return;
            }
        }

        // Excess pairs need a decision: with over-picking allowed the user can have the server
        // accept the excess for all of them or split the box; without it only splitting is
        // offered. fillPickBoxCount runs only after that choice.
        if (excessPairBeans.size() > 0) {
            if (isAllowPickExceed) {
                SinglePickUtil.showBoxExcessPick(getActivity(), excessPairBeans,
                        v -> mPresenter.excessBatch(SinglePickUtil.buildExcessData(excessPairBeans),
                                new CallBack<Object>() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        Util.playSuccess();
                                        fillPickBoxCount(scanString, pairBeans, excessPairBeans);
                                    }

                                    @Override
                                    public void onFail(String message) {
                                        Util.playFail();
                                        DFToast.toast(message);
                                    }
                                }), v -> SinglePickUtil.showSplitBoxPick(getActivity(), excessPairBeans, vv ->
                        fillPickBoxCount(scanString, pairBeans, excessPairBeans)));
            } else {
                SinglePickUtil.showSplitBoxPick(getActivity(), excessPairBeans, v ->
                        fillPickBoxCount(scanString, pairBeans, excessPairBeans));
            }
        } else {
            fillPickBoxCount(scanString, pairBeans, excessPairBeans);
        }
    }

    /**
     * 拣货成功后填充箱码
     *
     * @param boxNo          箱码
     * @param pairBeans      普通拣货明细
     * @param excessPairBeans 超发拣货明细
     */
    private void fillPickBoxCount(String boxNo, List<BoxPickPairBean<PdaSinglePickBean, String>> pairBeans,
                                  List<BoxPickPairBean<PdaSinglePickBean, String>> excessPairBeans) {
        // Normal pairs add the whole box quantity; excess pairs add the whole quantity when
        // isExceed, otherwise only the split count while the box detail keeps both numbers. Lines
        // reaching canPickCount lock, and exceeding ones record their actual count and accumulate
        // the exceed count.
        for (BoxPickPairBean<PdaSinglePickBean, String> pairBean : pairBeans) {
            PdaSinglePickBean pickBean = pairBean.getPickBean();
            SinglePickUtil.addBoxDetail(pickBean, boxNo, pairBean.getPickCount());
            pickBean.setPickCount(pickBean.getPickCount() + pairBean.getPickCount());
            if (pickBean.getPickCount() >= pickBean.getCanPickCount()) {
                pickBean.setLocked(true);
            }
        }
        for (BoxPickPairBean<PdaSinglePickBean, String> pairBean : excessPairBeans) {
            PdaSinglePickBean pickBean = pairBean.getPickBean();
            if (pairBean.isExceed()) {
                SinglePickUtil.addBoxDetail(pickBean, boxNo, pairBean.getPickCount());
                pickBean.setPickCount(pickBean.getPickCount() + pairBean.getPickCount());
            } else {
                SinglePickUtil.addBoxDetail(pickBean, boxNo, pairBean.getSplitCount(), pairBean.getPickCount());
                pickBean.setPickCount(pickBean.getPickCount() + pairBean.getSplitCount());
            }
            if (pickBean.getPickCount() >= pickBean.getCanPickCount()) {
                pickBean.setLocked(true);
            }
            if (pairBean.isExceed()) {
                pickBean.setActualCount(pickBean.getPickCount());
                pickBean.setExcessPick(true);
                pickBean.setExcessNum(pickBean.getExcessNum() + pairBean.getExceedCount());
            }
        }
        // The box is recorded only here, after its counts are applied, and the last affected line,
        // normal pairs first, drives the finish or next-line check.
        mScanBoxNos.add(boxNo);
        Util.playSuccess();
        if (pairBeans.size() > 0) {
            afterPickGoods(pairBeans.get(pairBeans.size() - 1).getPickBean());
        } else if (excessPairBeans.size() > 0) {
            afterPickGoods(excessPairBeans.get(excessPairBeans.size() - 1).getPickBean());
        }
    }

    private void processScanGoods(final String goodsBarcode, final String barcode) {
        // mainBeanList is rebuilt on every main-barcode scan.
        mainBeanList.clear();

        List<PdaSinglePickBean> positionLockedBeans = new ArrayList<>(); // 储位已校验的商品，用于后续提示
        boolean hasGoodsInOrder = false;
        // Only position-checked lines count: they are remembered for the over-pick prompt, and
        // those still below canPickCount become candidates.
        for (PdaSinglePickBean pickBean : mBeans) {
            if (goodsBarcode.equalsIgnoreCase(pickBean.getMainBarcode())) {
                hasGoodsInOrder = true;
                if (pickBean.isPositionChecked()) {
                    positionLockedBeans.add(pickBean);
                    if (pickBean.getPickCount() < pickBean.getCanPickCount()) {
                        mainBeanList.add(pickBean);
                    }
                }
            }
        }

        if (hasGoodsInOrder) {
            // No candidate means either no matching line has its position scanned, or all checked
            // ones are full, which leads to a one-unit over-pick prompt when allowed.
            if (mainBeanList.size() == 0) {
                if (positionLockedBeans.size() == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.dis_single_pick_scan_position_unlock);
                } else {
                    if (isAllowPickExceed) {
                        showPickExceedTipDialog(positionLockedBeans, 1d);
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_goods_have_been_sorted_out));
                    }
                }
            } else {
                if (mainBeanList.size() == 1) {
                    doPickGoods(mainBeanList.get(0), 1d);
                } else {
                    // Several candidates: auto-match takes the first. Otherwise, with one distinct
                    // SKU and batch lines the first unlocked one is picked and a batch list
                    // appears only when all are locked; with several SKUs the user picks the SKU
                    // in SelectGoodsActivity and onActivityResult continues.
                    if (isAutoMatchMainBarcode) {
                        doPickGoods(mainBeanList.get(0), 1d);
                    } else {
                        List<PdaSinglePickBean> goodsList = distinctBySkuid(mainBeanList);
                        if (goodsList.size() == 1) {
                            if (!TextUtils.isEmpty(goodsList.get(0).getBatchNo())) {
                                PdaSinglePickBean pickBean = null;
                                for (PdaSinglePickBean bean : mainBeanList) {
                                    if (!bean.isLocked()) {
                                        pickBean = bean;
                                        break;
                                    }
                                }

                                if (pickBean != null) {
                                    doPickGoods(pickBean, 1d);
                                    return;
                                }

                                // Every candidate batch line is locked, so the user chooses one
                                // from the list.
                                BatchDialog<PdaSinglePickBean> dialog = new BatchDialog<>(this);
                                dialog.setAdapter(mainBeanList);
                                dialog.setOnItemClicklistener((adapter1, view1, position1) -> {
                                    PdaSinglePickBean bean = mainBeanList.get(position1);
                                    dialog.dismiss();
                                    doPickGoods(bean, 1d);
                                });
                                dialog.show();
                            } else {
                                doPickGoods(mainBeanList.get(0), 1d);
                            }

                        } else if (goodsList.size() > 1) {
                            SelectGoodsActivity.start(this, GoodsManagementUtil
                                    .getGoodsList(goodsList));
                        }
                    }
                }
            }
        } else {
            scanNormalBarcode(goodsBarcode, barcode);
        }
    }

    private void showPickExceedTipDialog(final List<PdaSinglePickBean> beans, final double addNum) {
        showPickExceedTipDialog(beans, null, addNum);
    }

    private void showPickExceedTipDialog(final List<PdaSinglePickBean> beans,
                                         final BoxGoodsDetailBean boxDetail, final double addNum) {
        // Marking the line scanned lets its count dialog pass the scan-first guard later. The text
        // depends on whether the line is exactly at canPickCount; with several lines the user
        // confirms and then chooses which line to over-pick.
        if (beans.size() == 1) {
            PdaSinglePickBean bean = beans.get(0);
            bean.setBarcodeScanned(true);
            DialogUtil.confirm(this, bean.getPickCount() == bean.getCanPickCount() ? Util.getString(R.string
                    .dis_order_pick_over_pick) : Util.getString(R.string.dis_order_pick_over_pick_1), v ->
                    doExceedPick(bean, boxDetail, addNum));
        } else {
            DialogUtil.confirm(this, Util.getString(R.string.dis_order_pick_over_pick), v ->
                    DialogUtil.showList(this, beans, Util.getString(R.string.dis_order_pick_choose_over_pick_goods),
                            (adapter1, view1, position1) -> {
                                PdaSinglePickBean bean = beans.get(position1);
                                bean.setBarcodeScanned(true);
                                doExceedPick(bean, boxDetail, addNum);
                            }));
        }
    }

    private void doExceedPick(final PdaSinglePickBean bean, final BoxGoodsDetailBean boxDetail, final double addNum) {
        // Only the amount beyond the highest earlier level counts as new excess: the largest of
        // actualCount, canPickCount and pickCount. E.g. canPick 10, picked 10, no actual count,
        // adding 1 gives 1; actualCount then becomes 11, so another 1 again gives 1 rather than 2.
        final double exceedNum = bean.getPickCount() + addNum - Math.max(bean.getActualCount() == null ? 0 : bean
                .getActualCount(), Math.max(bean.getCanPickCount(), bean.getPickCount()));
        ExcessNumBean excessNumBean = new ExcessNumBean(bean.getOrderId(), String.valueOf(bean.getSkuId()),
                String.valueOf(bean.getPositionsId()), StringUtil.val(bean.getBatchNo()),
                NumberUtil.toScaleBigDecimal((exceedNum)), bean.getIsCertified());
        mPresenter.excessNum(excessNumBean, new CallBack<List<ExcessPositionBean>>() {
            @Override
            public void onSuccess(List<ExcessPositionBean> data) {
                // An empty list means the excess is accepted at the current position and applied
                // locally; a non-empty list offers other positions, which box details cannot use,
                // so a box over-pick fails instead.
                if (data == null || data.size() == 0) {
                    bean.setPickCount(bean.getPickCount() + addNum);
                    bean.setActualCount(bean.getPickCount());
                    bean.setExcessPick(true);
                    bean.setExcessNum(bean.getExcessNum() + exceedNum);
                    if (boxDetail != null) {
                        boxDetail.setPickNum(boxDetail.getPickNum() + addNum);
                    }
                    afterPickGoods(bean);
                    Util.playSuccess();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_order_pick_over_pick_success));
                } else {
                    if (boxDetail == null) {
                        chooseExcessPosition(bean, data, exceedNum);
                    } else {
                        Util.playFail();
                        DFToast.toast(ResponseUtil.error(R.string.dis_excess_fail_goods_stock_unavailable,
                                getContextId()));
                    }
                }
            }

            @Override
            public void onFail(String message) {
                Util.playFail();
                PrintUtil.toastMakeText(message);
            }
        });
    }

    private void chooseExcessPosition(final PdaSinglePickBean bean, final List<ExcessPositionBean> excessPositions,
                                      final double exceedNum) {
        // A position whose available quantity is below the excess is refused and the same choice
        // shown again; otherwise the excess is occupied there first and the new line is added only
        // on success.
        ChoosePositionDialog<ExcessPositionBean> dialog = new ChoosePositionDialog<>(this, String.format(Util
                .getString(R.string.dis_order_pick_choose_other_position), bean.getPositionsName()),
                excessPositions, (dialog1, positionBean) -> {
            dialog1.dismiss();
            if (positionBean.getAvailNum().compareTo(NumberUtil.toScaleBigDecimal(exceedNum)) < 0) {
                Util.playFail();
                PrintUtil.toastMakeText(positionBean.getName() + Util.getString(R.string.dis_order_pick_choose_other_position_by_avail_samll));
                chooseExcessPosition(bean, excessPositions, exceedNum);
            } else {
                UpdateOccupyBean occupyBean = new UpdateOccupyBean(positionBean.getId(),
                        NumberUtil.parseLong(bean.getOrderId()),
                        NumberUtil.toScaleBigDecimal(exceedNum), positionBean.getStockPosGoodsId());
                mPresenter.excessNewPosition(occupyBean, new CallBack<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        doNewPositionExcessPick(positionBean, bean, exceedNum);
                    }

                    @Override
                    public void onFail(String message) {
                        Util.playFail();
                        PrintUtil.toastMakeText(message);
                    }
                });
            }
        });
        dialog.show();
        // The dialog window is stretched to the full display height after it is shown.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.height = getResources().getDisplayMetrics().heightPixels;
            dialogWindow.setAttributes(p);
        }
    }

    private void doNewPositionExcessPick(ExcessPositionBean excessNewPositionBean, PdaSinglePickBean mBean,
                                         double excessPickCount) {
        // The original line is filled to canPickCount first, so the new position carries only the
        // excess.
        if (mBean.getPickCount() < mBean.getCanPickCount()) {
            mBean.setPickCount(mBean.getCanPickCount());
            mBean.setExcessPick(true);
        }
        // A JSON round trip copies the line, so changes to the new line do not touch the original
        // bean.
        PdaSinglePickBean newPickBean = GsonUtil.gsonToBean(GsonUtil.toJson(mBean), PdaSinglePickBean.class);
        if (newPickBean != null) {
            newPickBean.setId(excessNewPositionBean.getId());
            newPickBean.setExcessNum(excessPickCount);
            newPickBean.setPositionsName(excessNewPositionBean.getName());
            newPickBean.setPositionsId(excessNewPositionBean.getPositionsId());
            newPickBean.setExcessPick(true);
            newPickBean.setExcessPickNew(true);

            // The whole excess is both pick and need on the new line, with baseline 0 so it is
            // sent as a change; excessPickNew lets resetData drop it, and it is appended with
            // position equal to its index.
            newPickBean.setPickCount(excessPickCount);
            newPickBean.setOldPickCount(0d);
            newPickBean.setNeedPick(excessPickCount);

            newPickBean.setUnitAssistShow(newPickBean.getPickCount() + newPickBean.getUnit());
            getItemAssistUnit(newPickBean);

            newPickBean.setPosition(mBeans.size());
            newPickBean.setPositionChecked(!isNeedCheckPosition);
            mBeans.add(newPickBean);

            afterPickGoods(newPickBean);
            Util.playSuccess();
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.dis_unknown_error);
        }
    }

    private void getItemAssistUnit(final PdaSinglePickBean dataBean) {
        // The assist-unit text is calculated from needPick with the SKU's unit conversions;
        // onComplete falls back to the plain count followed by the unit when none was produced,
        // then redraws the list.
        CommonPresenter.getAssistUnitConvert(this,
                String.valueOf(dataBean.getSkuId()),
                new CallBack<List<ErpSkuUnitInfo>>() {
                    private String unit = null;
                    @Override
                    public void onSuccess(List<ErpSkuUnitInfo> data) {
                        if (data != null && data.size() > 0) {
                            unit = UnitAssistShowUtil.calcUnitShow(data,
                                    NumberUtil.toBigDecimal(dataBean.getNeedPick()),
                                    dataBean.getUnit());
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
        // Only a SelectGoodsActivity result is handled. The chosen SKU is looked up in
        // mainBeanList from the scan that opened the selection, then picked as the single line,
        // the first unlocked batch line, or through a batch list when all are locked.
        if (resultCode == RESULT_OK) {
            if (requestCode == StringKey.REQUESTCODE) {
                long skuId = NumberUtil.parseLong(data.getStringExtra("SELECT_GOODS"));
                List<PdaSinglePickBean> tmpList = new ArrayList<>();
                for (PdaSinglePickBean bean : mainBeanList) {
                    if (skuId == bean.getSkuId()) {
                        tmpList.add(bean);
                    }
                }
                if (tmpList.size() == 1) {
                    doPickGoods(tmpList.get(0), 1d);
                } else if (tmpList.size() > 1) {
                    PdaSinglePickBean defaultBean = tmpList.get(0);
                    if (!TextUtils.isEmpty(defaultBean.getBatchNo())) {
                        PdaSinglePickBean pickBean = null;
                        for (PdaSinglePickBean bean : tmpList) {
                            if (!bean.isLocked()) {
                                pickBean = bean;
                                break;
                            }
                        }

                        if (pickBean != null) {
                            doPickGoods(pickBean, 1d);
                            return;
                        }

                        BatchDialog<PdaSinglePickBean> dialog = new BatchDialog<>(this);
                        dialog.setAdapter(tmpList);
                        dialog.setOnItemClicklistener((adapter1, view1, position1) -> {
                            dialog.dismiss();
                            doPickGoods(tmpList.get(position1), 1d);
                        });
                        dialog.show();
                    } else {
                        doPickGoods(defaultBean, 1d);
                    }

                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.router_unknow_error);
                }
            }
        }
    }

    private void scanNormalBarcode(final String barCode, final String rawBarcode) {
        // matchIntercept returns 0 for no match. The loop stops at the first position-checked line
        // below canPickCount and keeps that line's match type, while full position-checked lines
        // gather in positionRight.
        List<PdaSinglePickBean> positionRight = new ArrayList<>();
        int matchType = 0;
        PdaSinglePickBean bean = null;
        boolean hasGoods = false;

        for (PdaSinglePickBean pickBean : mBeans) {
            matchType = BarcodeUtil.matchIntercept(pickBean.getSkuBarcode(), barCode);
            if (matchType != 0) {
                hasGoods = true;
                if (pickBean.isPositionChecked()) {
                    positionRight.add(pickBean);
                    if (DoubleUtil.small(pickBean.getPickCount(), pickBean.getCanPickCount())) {
                        bean = pickBean;
                        break;
                    }
                }
            }
        }

        if (hasGoods) {
            if (bean == null) {
                if (positionRight.size() == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.dis_single_pick_scan_position_unlock);
                } else {
                    // Every checked line is full: over-picking uses the first one's match type, 1
                    // adding one unit and 2 converting the assist barcode into a count from the
                    // server.
                    if (isAllowPickExceed) {
                        PdaSinglePickBean tmpBean = positionRight.get(0);
                        int currMatchType = BarcodeUtil.match(tmpBean.getSkuBarcode(), barCode);
                        if (currMatchType == 1) {
                            showPickExceedTipDialog(positionRight, 1d);
                        } else if (currMatchType == 2) {
                            CommonPresenter.getAssistBarcodeConvert(barCode, String.valueOf(tmpBean.getSkuId()), this, new
                                    CallBack<List<AssistBarcodeConvertBean>>() {
                                        @Override
                                        public void onSuccess(List<AssistBarcodeConvertBean> beans) {
                                            double countConvert = BarcodeUtil.getAssistCodeConvert(beans, tmpBean
                                                    .getUnit());
                                            showPickExceedTipDialog(positionRight, countConvert);
                                        }
                                    });
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.router_unknow_error));
                        }
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_goods_have_been_sorted_out));
                    }
                }
            } else { // bean != null
                // getGoodsBatchList uses barcodeMatch rather than matchIntercept and returns every
                // checked batch line; with several, the first unlocked one is taken with the match
                // type found above, and a list appears only when all are locked.
                List<PdaSinglePickBean> goodsList = getGoodsBatchList(barCode);
                if (goodsList.size() > 1) {
                    PdaSinglePickBean pickBean = null;
                    for (PdaSinglePickBean item : goodsList) {
                        if (!item.isLocked()) {
                            pickBean = item;
                            break;
                        }
                    }
                    if (pickBean == null) {
                        BatchDialog<PdaSinglePickBean> dialog = new BatchDialog<>(this);
                        dialog.setAdapter(goodsList);
                        int finalMatchType = matchType;
                        dialog.setOnItemClicklistener((adapter1, view1, position1) -> {
                            PdaSinglePickBean bean1 = goodsList.get(position1);
                            dialog.dismiss();
                            processBeanWithMatchType(barCode, bean1, finalMatchType);
                        });
                        dialog.show();
                    } else {
                        processBeanWithMatchType(barCode, pickBean, matchType);
                    }
                } else {
                    processBeanWithMatchType(barCode, bean, matchType);
                }
            }
        } else {
            // No barcode match, so the raw code is tried as a batch number.
            batchNoMatch(rawBarcode, mBeans);
        }
    }

    private void batchNoMatch(final String goodsBarcode, final List<PdaSinglePickBean> mBeans) {
        // Batch numbers are compared ignoring case and without a position check; the first line
        // still below canPickCount gets one unit. Unmatched codes go to serial lookup, through
        // checkIsSn when any line is serial managed, else through checkSerialNo.
        boolean hasGoods = false;
        PdaSinglePickBean bean = null;
        for (PdaSinglePickBean pickBean : mBeans) {
            if (goodsBarcode.equalsIgnoreCase(pickBean.getBatchNo())) {
                hasGoods = true;
                if (pickBean.getPickCount() < pickBean.getCanPickCount()) {
                    bean = pickBean;
                    break;
                }
            }
        }

        if (hasGoods) {
            if (bean != null) {
                doPickGoods(bean, 1d);
            } else {
                ToastUtil.toastFail(Util.getString(R.string.dis_goods_have_been_sorted_out));
            }
        } else if (isGoodsSnManager()) {
            if (mSinglePickOrderBean == null) return;
            checkIsSn(goodsBarcode);
        } else {
            barcodeSnDisMatch(goodsBarcode);
        }
    }

    private void checkIsSn(String goodsBarcode) {
        // The server maps the serial to a SKU id, then lines are chosen as for main barcodes:
        // position-checked, below canPickCount, first wins, and a hit adds one unit through type
        // 1.
        mPresenter.getSkuIdBySerialNo(this, goodsBarcode, mSinglePickOrderBean.getOwnerId(), mSinglePickOrderBean
                .getWarehouseId(), new CallBack<String>() {
            @Override
            public void onSuccess(String skuId) {
                List<PdaSinglePickBean> needShowPositionError = new ArrayList<>();
                boolean hasGoodsInOrder = false;
                PdaSinglePickBean singlePickBean = null;
                if (mBeans.size() > 0) {
                    for (PdaSinglePickBean pickBean : mBeans) {
                        if (pickBean != null) {
                            if (NumberUtil.parseLong(skuId) == pickBean.getSkuId()) {
                                hasGoodsInOrder = true;
                                if (pickBean.isPositionChecked()) {
                                    needShowPositionError.add(pickBean);
                                    if (pickBean.getPickCount() < pickBean.getCanPickCount()) {
                                        singlePickBean = pickBean;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                if (hasGoodsInOrder) {
                    if (singlePickBean != null) {
                        processBeanWithMatchType(singlePickBean.getSkuBarcode(), singlePickBean, 1);
                    } else {
                        if (needShowPositionError.size() == 0) {
                            Util.playFail();
                            PrintUtil.toastMakeText(R.string.dis_single_pick_scan_position_unlock);
                        } else {
                            if (isAllowPickExceed) {
                                showPickExceedTipDialog(needShowPositionError, 1d);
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
            public void onFail(String message) {
                // A failure with that specific sub code falls back to checkSerialNo; any other
                // failure is shown.
                if ("0051310028".equalsIgnoreCase(getSubCode())) {
                    barcodeSnDisMatch(goodsBarcode);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(TextUtils.isEmpty(message) ? Util.getString(R.string.router_unknow_error)
                            : message);
                }
            }
        });
    }

    private void processBeanWithMatchType(String barcode, final PdaSinglePickBean bean, int matchType) {
        // Type 1 adds one unit; type 2 first converts the assist barcode into a base-unit count
        // through the server. Any other type does nothing.
        if (matchType == 1) {
            doPickGoods(bean, 1d);
        } else if (matchType == 2) { // 辅助条码
            CommonPresenter.getAssistBarcodeConvert(
                    barcode,
                    String.valueOf(bean.getSkuId()),
                    this,
                    new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> beans) {
                            double countConvert = BarcodeUtil.getAssistCodeConvert(beans, bean.getUnit());
                            doPickGoods(bean, countConvert);
                        }
                    });
        }
    }

    private void doPickGoods(PdaSinglePickBean bean, double count) {
        bean.setBarcodeScanned(true);
        // With voice broadcast and the need-pick setting on, needPick is spoken before the count
        // is checked.
        if (mLocalSetVo.isVoiceBroadcast() && mLocalSetVo.isNeedPick()) {
            DFSpeeckUtil.speeck(CountUtil.countToStr(bean.getNeedPick()));
        }

        // A count past canPickCount is never stored here: it becomes an over-pick prompt or a
        // failure whose message depends on whether the line has a batch.
        if (bean.getPickCount() + count > bean.getCanPickCount()) {
            if (isAllowPickExceed) {
                List<PdaSinglePickBean> beans = new ArrayList<>();
                beans.add(bean);
                showPickExceedTipDialog(beans, count);
            } else {
                Util.playFail();
                if (TextUtils.isEmpty(bean.getBatchNo())) {
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_over_picking_quantity));
                    DFSpeeckUtil.speeck(Util.getString(R.string.dis_over_picking_quantity));
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_picking_overrun_of_batches));
                    DFSpeeckUtil.speeck(Util.getString(R.string.dis_picking_overrun_of_batches));
                }
            }
        } else {
            // When the scan-type setting equals the literal checked here, one scan fills the line
            // to canPickCount; otherwise the count grows by the scanned amount, e.g. 3 plus an
            // assist barcode worth 6 gives 9.
            if ("仅扫描一次".equals(mLocalSetVo.getScanType())) {
                bean.setPickCount(bean.getCanPickCount());
            } else {
                bean.setPickCount(bean.getPickCount() + count);
            }

            Util.playSuccess();
            afterPickGoods(bean);
        }
    }

    private void afterPickGoods(PdaSinglePickBean bean) {
        // Caches the pick locally, locks the line only when its count equals canPickCount exactly,
        // redraws the row, then decides what to select next.
        cachePickedGoods(bean);
        bean.setLocked(bean.getCanPickCount() == bean.getPickCount());
        mAdapter.notifyItemChanged(bean.getPosition());
        checkItemOrOrderPickFinish(bean);
    }

    private void checkItemOrOrderPickFinish(PdaSinglePickBean bean) {
        // A full line leads to the finish prompt when every line is done, else to the next open
        // line; a partial line becomes the only selection and is scrolled to the top unless
        // already selected.
        if (bean.getPickCount() >= bean.getCanPickCount()) {
            if (checkHasPickFinish(mBeans)) {
                showPickFinishDialog();
            } else {
                goToNextItem(bean);
            }
        } else {
            if (!bean.isSelected()) {
                for (PdaSinglePickBean pickBean : mBeans) {
                    pickBean.setSelected(false);
                }
                bean.setSelected(true);
                viewBinding.recyclerView.scrollToPosition(bean.getPosition());
                // 滚动到可视
                RecyclerView.LayoutManager layoutManager = viewBinding.recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    linearLayoutManager.scrollToPositionWithOffset(bean.getPosition(), 0);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void goToNextItem(PdaSinglePickBean currBean) {
        // Searches forward from the current line, then wraps from the start, e.g. with five lines
        // and current 3 it checks 4, then 0 to 2; finding none means everything is picked.
        int selectPosition = -1;
        int currPosition = currBean.getPosition();
        for (int i = currPosition + 1; i < mBeans.size(); i++) {
            PdaSinglePickBean bean = mBeans.get(i);
            if (bean.getPickCount() < bean.getCanPickCount()) {
                selectPosition = i;
                break;
            }
        }

        if (selectPosition == -1) {
            for (int i = 0; i < currPosition; i++) {
                PdaSinglePickBean bean = mBeans.get(i);
                if (bean.getPickCount() < bean.getCanPickCount()) {
                    selectPosition = i;
                    break;
                }
            }
        }

        if (selectPosition == -1) {
            showPickFinishDialog();
        } else {
            for (PdaSinglePickBean bean : mBeans) {
                bean.setSelected(false);
            }
            mBeans.get(selectPosition).setSelected(true);
            mAdapter.notifyDataSetChanged();
            viewBinding.recyclerView.scrollToPosition(selectPosition);

            RecyclerView.LayoutManager layoutManager = viewBinding.recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                linearLayoutManager.scrollToPositionWithOffset(selectPosition, 0);
            }
        }
    }

    private void showPickFinishDialog() {
        // Same reset as finishPick; with auto-finish set and no storage prompts the save and
        // finish start without asking.
        boxAmount = mOrderBean.getBoxAmount();
        storageSpace = null;
        if (mLocalSetVo.isFinishPickAfterPickOver() && !isStorageSpace() && !isStorageBoxCount()) {
            updatePickingGoods(true);
        } else {
            showStorageDialog(getString(R.string.dis_tips_for_ending_picking), new DataCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    updatePickingGoods(true);
                }
            });
        }
    }

    private void showStorageDialog(final String title, final DataCallBack<Boolean> callBack) {
        // Fields appear only for what is required: storage space with the transport area
        // prefilled, and a box count with the order amount as its minimum.
        final HintDialog dialog = new HintDialog(this);
        dialog.setTitle(title);
        if (isStorageSpace()) {
            dialog.setRlScanEditText(transportAreaName);
            // -1 不展示集货位
            if (!"-1".equals(collectPosition)) {
                dialog.setCollectPosition(collectPosition);
            }
        }
        if (isStorageBoxCount()) {
            dialog.setBoxCountVisible(true);
            dialog.setMinBoxCount(mOrderBean.getBoxAmount());
        }
        dialog.setSubmitOnclicklistener(v -> {
            // When both are required, an empty storage space together with a negative box count
            // gets one combined message, and the single checks below still reject either one
            // missing. A valid box count replaces boxAmount, and the callback runs before the
            // dialog closes.
            if (isStorageSpace() && isStorageBoxCount()) {
                storageSpace = dialog.getSearchText();
                int boxCount = dialog.getBoxCount();
                if (TextUtils.isEmpty(storageSpace) && boxCount < 0) {
                    ToastUtil.toastFail("请输入发货箱数、集货位信息！");
                    return;
                }
            }
            if (isStorageSpace()) {
                storageSpace = dialog.getSearchText();
                if (TextUtils.isEmpty(storageSpace)) {
                    ToastUtil.toastFail(getString(R.string.common_input_storage_space));
                    return;
                }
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
     * 获取条码匹配且储位已校验的批次商品Beans
     */
    private List<PdaSinglePickBean> getGoodsBatchList(String goodsBarcode) {
        List<PdaSinglePickBean> goodsList = new ArrayList<>();
        for (PdaSinglePickBean bean : mBeans) {
            if (bean.isPositionChecked() && "1".equals(bean.getIsBatch()) && BarcodeUtil.barcodeMatch(bean
                    .getSkuBarcode(), goodsBarcode)) {
                goodsList.add(bean);
            }
        }
        return goodsList;
    }

    /**
     * 完成拣货
     */
    private void doFinishPick(String orderId) {
        // Only pack-based picking sends the pack id. After finishing, auto-print applies when the
        // print time setting equals the literal checked here, and the order is also finished when
        // configured; without auto-print it is either finished or the screen closes.
        String finalPackId = packByPick ? mOrderBean.getPackId() : null;
        mPresenter.finishPickingGoods(this, orderId, finalPackId, storageSpace, boxAmount, new CallBack<String>() {
            @Override
            public void onSuccess(String s) {
                ToastUtil.toastSuccess(Util.getString(R.string.common_picking_up));
                if (mLocalSetVo.isAutoPrint() && "拣货完成".equals(mLocalSetVo.getPrintTime())) {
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
            public void onFail(String message) {
                Util.playFail();
                if (!TextUtils.isEmpty(message)) {
                    PrintUtil.toastMakeText(message);
                }
            }
        });
    }

    /**
     * 校验批次号错误时，进行系列号判断
     */
    private void barcodeSnDisMatch(String goodsBarcode) {
        // Only the first serial record's SKU is used; lines of that SKU qualify when their batch
        // equals any returned record's batch, ignoring case. One qualifying line gets one unit,
        // several open a batch list, none is rejected; no records or a failed check fall through
        // to the box check.
        CommonPresenter.checkSerialNo(this, goodsBarcode, mOrderBean.getOwnerId(), mOrderBean.getWarehouseId(),
                new CallBack<List<CheckSerialBean>>() {
                    @Override
                    public void onSuccess(final List<CheckSerialBean> serialBeans) {
                        if (serialBeans != null && serialBeans.size() > 0) {
                            String skuId = serialBeans.get(0).getSkuId();
                            List<PdaSinglePickBean> listSku = new ArrayList<>();
                            for (PdaSinglePickBean bean : mBeans) {
                                if (ObjectUtil.equals(skuId, bean.getSkuId() + "")) {
                                    listSku.add(bean);
                                }
                            }
                            if (listSku.size() == 0) {
                                Util.playFail();
                                DFToast.toast(R.string.dis_single_pick_barcode_not_of_order_goods);
                            } else {
                                List<PdaSinglePickBean> finalList = new ArrayList<>();
                                for (PdaSinglePickBean bean : listSku) {
                                    for (CheckSerialBean checkBean : serialBeans) {
                                        if (StringUtil.equalsIgnoreCase(bean.getBatchNo(), checkBean.getBatchNo())) {
                                            finalList.add(bean);
                                            break;
                                        }
                                    }
                                }
                                if (finalList.size() == 0) {
                                    Util.playFail();
                                    DFToast.toast(R.string.dis_single_pick_barcode_not_of_order_goods);
                                } else if (finalList.size() == 1) {
                                    PdaSinglePickBean bean = finalList.get(0);
                                    doPickGoods(bean, 1d);
                                } else {
                                    BatchDialog<PdaSinglePickBean> dialog = new BatchDialog<>(getActivity());
                                    dialog.setAdapter(finalList);
                                    dialog.setOnItemClicklistener((adapter1, view1, position1) -> {
                                        PdaSinglePickBean bean1 = finalList.get(position1);
                                        dialog.dismiss();
                                        doPickGoods(bean1, 1d);
                                    });
                                    dialog.show();
                                }
                            }
                        } else {
                            checkIsQuickCodeOrBox(goodsBarcode);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        checkIsQuickCodeOrBox(goodsBarcode);
                    }
                });
    }

    /**
     * 检测条码是不是快递箱子或者箱码
     */
    private void checkIsQuickCodeOrBox(final String goodsBarcode) {
        // Box lookup runs only when isNotQuickCode accepts the code and BoxUtil.getBoxStr() is not
        // empty; otherwise the scan is rejected.
        if (isNotQuickCode(goodsBarcode)) {
            String boxStr = BoxUtil.getBoxStr();
            if (!TextUtils.isEmpty(boxStr)) {
                processScanBox(goodsBarcode);
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn));
            }
        }
    }

    private void loadGoodsSuccess(SinglePickOrderBean result) {
        // mSinglePickOrderBean must be set before refreshData, which reads it. Auto-print happens
        // here when the print time setting equals the literal checked here.
        mSinglePickOrderBean = result;
        if (mLocalSetVo.isAutoPrint() && "开始拣货".equals(mLocalSetVo.getPrintTime())) {
            doPrint(result);
        }
        refreshData(result.getPdaSinglePickDTOS(), result.getGiftGoodsList());
    }

    @Override
    protected void resetPage() {
        reset();
    }

    private void refreshData(final List<PdaSinglePickBean> beans, List<GiftCountBean> giftList) {
        if (beans == null) return;

        // Any raw-material line switches off both over-picking and partial picking; both also need
        // their config flag, an isPrepose other than 1, order status 1 and no wave number.
        boolean containProcessMaterial = false;
        for (PdaSinglePickBean singlePickBean : beans) {
            if (singlePickBean.isRawMaterial()) {
                containProcessMaterial = true;
                break;
            }
        }

        isAllowPickExceed = cfgAllowPickExceed && !containProcessMaterial && mSinglePickOrderBean.getIsPrepose()
                != 1 && mSinglePickOrderBean.getOrderStatus() == 1 &&
                TextUtils.isEmpty(mOrderBean.getWaveNo());

        isAllowPickPart = cfgAllowPickPart && !containProcessMaterial && mSinglePickOrderBean.getIsPrepose()
                != 1 && mSinglePickOrderBean.getOrderStatus() == 1 &&
                TextUtils.isEmpty(mOrderBean.getWaveNo());

        // The more indicator shows only when there is more than one line.
        if (beans.size() > 1) {
            viewBinding.icMore.setVisibility(View.VISIBLE);
        } else {
            viewBinding.icMore.setVisibility(View.GONE);
        }

        mMemoHelper.refreshMemos(mSinglePickOrderBean.getBuyerMemo(), mSinglePickOrderBean.getSellerMemo(), mSinglePickOrderBean.getAppendMemoList());

        boolean needShowOrigin = mAdapter == null || mAdapter.getItemMode() == 1;
        refreshMenus(needShowOrigin, mSinglePickOrderBean.getOrderStatus() == 1);

        if (beans.size() > 0) {
            String orderNo = mSinglePickOrderBean.getLogisticNo();
            viewBinding.orderTextView.setText(String.format("%s：%s", Util.getString(R.string.dis_logistics_number), StringUtil
                    .val(orderNo)));

            if (isNeedCheckPosition) {
                mScanEditText.setHint(HintUtil.hint(Hint.POSITION, Hint.GOODS, Hint.SN) + BoxUtil.getBoxStr());
            } else {
                mScanEditText.setHint(Util.getString(R.string.dis_scan_goods_barcode_sn) + BoxUtil.getBoxStr());
            }

            // Server counts become the baselines before cached picks and auto-fill are applied, so
            // any count those steps change is seen as unsaved by getDataChangeBeans.
            for (PdaSinglePickBean pickBean : beans) {
                pickBean.setOldPickCount(pickBean.getPickCount());
            }

            checkHasCachedGoods(mSinglePickOrderBean);

            SinglePickUtil.autoFill(beans, giftList, autoFillGoodsType);

            // Sorting, renumbering and position reset follow the same rules as after a reload:
            // lines at canPickCount move to the end unless goods keep order sequence.
            if (mLocalSetVo.goodsSortByOrder()) {
                mBeans.clear();
                mAdapter.notifyDataSetChanged();
                mBeans.addAll(beans);
            } else {
                List<PdaSinglePickBean> unCompleteBeans = new ArrayList<>();
                List<PdaSinglePickBean> completeBeans = new ArrayList<>();
                for (PdaSinglePickBean pickBean : beans) {
                    if (pickBean.getPickCount() >= pickBean.getCanPickCount()) {
                        completeBeans.add(pickBean);
                    } else {
                        unCompleteBeans.add(pickBean);
                    }
                }
                mBeans.clear();
                mAdapter.notifyDataSetChanged();
                mBeans.addAll(unCompleteBeans);
                mBeans.addAll(completeBeans);
            }

            int position = 0;
            for (PdaSinglePickBean pickBean : mBeans) {
                pickBean.setPosition(position);
                pickBean.setPositionChecked(!isNeedCheckPosition);
                ++position;
            }

            mAdapter.notifyDataSetChanged();

            // The first line is selected; it exists because beans is non-empty and sorting keeps
            // every line.
            PdaSinglePickBean bean = mBeans.get(0);
            bean.setSelected(true);
            if (bean.getIsNotManageGoods() != null && bean.getIsNotManageGoods() == 1) {
                InputMethodUtil.hideInput(mScanEditText);
                mScanEditText.setFocusable(false);
                mScanEditText.setEnabled(false);
            } else {
                InputMethodUtil.hideInput(mScanEditText);
                mScanEditText.setFocusable(true);
                mScanEditText.requestFocus();
            }
        } else {
            InputMethodUtil.hideInput(mScanEditText);
            mScanEditText.setFocusable(true);
            mScanEditText.requestFocus();
        }
    }

    private void loadGoodsPositionStock(String goodsId, String ownerId, String positions, String warehouseId) {
        // Stocks are keyed by SKU, position and batch, and a line with no matching key shows 0. An
        // empty list or a non-200 code goes to onError, which plays the failure sound and shows
        // the message.
        CommonModel.getPositionsStock(goodsId, ownerId, positions, warehouseId, new DFHttpCallBack<DFResponse<List<GoodsStockBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<GoodsStockBean>> response) {
                if (response.getCode() == 200) {
                    List<GoodsStockBean> stockList = response.getResult().getData();

                    if (stockList == null || stockList.size() == 0) {
                        onError(ResponseUtil.error(R.string.dis_no_data, response));
                    } else {
                        // The map is sized 1.4 times the list, e.g. 10 stocks give an initial
                        // capacity of 14.
                        Map<String, Double> stockMap = new HashMap<>((int) (stockList.size() * 1.4));
                        for (GoodsStockBean stockBean : stockList) {
                            stockMap.put(key(stockBean.getSkuId(), stockBean.getPositionsId() + "", stockBean
                                    .getBatchNo()), stockBean.getStock());
                        }

                        for (PdaSinglePickBean bean : mBeans) {
                            Double stock = stockMap.get(key(bean.getSkuId() + "", bean.getPositionsId() + "", bean
                                    .getBatchNo()));
                            if (stock == null) {
                                stock = 0d;
                            }
                            bean.setPositionStock(stock);
                        }

                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    private String key(String skuId, String positions, String batchNo) {
        // Concatenates without separators and upper-cases, e.g. SKU 12, position 7 and batch ab
        // give 127AB, so batch case is ignored when matching.
        return (skuId + positions + StringUtil.val(batchNo)).toUpperCase();
    }

    @Override
    public void onClick(View v) {
        // Reset first releases stock occupied by over-picks; the local reset runs only after that
        // succeeds, or at once when nothing is occupied.
        if (v == viewBinding.reset) {
            HintDialog dialog = new HintDialog(this);
            dialog.setTitle(Util.getString(R.string.dis_single_picking_reset_tips));
            dialog.setSubmitOnclicklistener(v1 -> {
                dialog.dismiss();
                List<UpdateOccupyBean> occupyBeans = getNeedCancelOccupyBeans();
                if (occupyBeans.size() == 0) {
                    resetData();
                } else {
                    mPresenter.cancelExcessOccupy(occupyBeans, new CallBack<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            resetData();
                        }

                        @Override
                        public void onFail(String message) {
                            Util.playFail();
                            PrintUtil.toastMakeText(message);
                        }
                    });
                }
            });
            dialog.show();
        } else if (v == getBack()) {
            doBackCheck();
        }
    }

    private void reset() {
        // Closes the screen: cached picks are dropped, success is sounded and the activity
        // finishes.
        clearCachedPickedGoods();
        Util.playSuccess();
        finish();
    }

    @Override
    protected void resetData() {
        // Lines added for over-picks at another position are dropped; every other line returns to
        // its saved count with excess, box details, selection and position check cleared. The
        // first line is selected again, box codes can be rescanned, and an empty list closes the
        // screen.
        if (mBeans.size() > 0) {
            List<PdaSinglePickBean> tmpList = new ArrayList<>();
            for (PdaSinglePickBean bean : mBeans) {
                if (bean.isExcessPickNew()) {
                    continue;
                }
                bean.setPickCount(bean.getOldPickCount());
                bean.setExcessPick(false);
                bean.setExcessNum(0d);
                bean.setActualCount(null);
                bean.setSelected(false);
                bean.setPositionChecked(!isNeedCheckPosition);
                bean.setBoxDetailList(null);
                tmpList.add(bean);
            }

            mBeans.clear();
            mAdapter.notifyDataSetChanged();
            mBeans.addAll(tmpList);

            if (mBeans.size() > 0) {
                PdaSinglePickBean singlePickBean = mBeans.get(0);
                singlePickBean.setSelected(true);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so it goes through the same unsaved-change check as the
        // on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBackCheck();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void doBackCheck() {
        // Unsaved changes need confirmation, and leaving then cancels over-pick occupations first;
        // if that fails the screen stays open with the error.
        if (getDataChangeBeans().size() > 0) {
            DialogUtil.confirm(this, Util.getString(R.string.common_cancle_picking_prompt), v -> {
                List<UpdateOccupyBean> occupyBeans = getNeedCancelOccupyBeans();
                if (occupyBeans.size() == 0) {
                    clearCachedPickedGoods();
                    finish();
                } else {
                    mPresenter.cancelExcessOccupy(occupyBeans, new CallBack<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            clearCachedPickedGoods();
                            finish();
                        }

                        @Override
                        public void onFail(String message) {
                            Util.playFail();
                            PrintUtil.toastMakeText(message);
                        }
                    });
                }
            });
        } else {
            clearCachedPickedGoods();
            finish();
        }
    }

    /**
     * 获取需要取消占用的Bean
     */
    private List<UpdateOccupyBean> getNeedCancelOccupyBeans() {
        // Only when over-picking is allowed: each line with a positive excessNum gives one release
        // request with its id, stock position goods id, excess and the first line's order id.
        List<UpdateOccupyBean> occupyBeans = new ArrayList<>();
        if (isAllowPickExceed && mBeans.size() > 0) {
            long orderId = NumberUtil.parseLong(mBeans.get(0).getOrderId());
            for (PdaSinglePickBean bean : mBeans) {
                if (bean.getExcessNum() > 0) {
                    UpdateOccupyBean oc = new UpdateOccupyBean(bean.getId(), orderId, NumberUtil.toScaleBigDecimal
                            (bean.getExcessNum()), bean.getStockPosGoodsId());
                    occupyBeans.add(oc);
                }
            }
        }
        return occupyBeans;
    }

    /**
     * 获取拣货数量有变化的Bean，返回空代表没有变化
     */
    private List<PdaSinglePickBean> getDataChangeBeans() {
        return getDataChangeBeans(false);
    }

    private List<PdaSinglePickBean> getDataChangeBeans(boolean needZero) {
        // DoubleUtil.equals compares baseline and count; needZero also includes every zero-count
        // line, so such lines are sent even when unchanged.
        List<PdaSinglePickBean> list = new ArrayList<>();
        if (mBeans.size() > 0) {
            for (PdaSinglePickBean bean : mBeans) {
                if (needZero && bean.getPickCount() == 0) {
                    list.add(bean);
                } else if (!DoubleUtil.equals(bean.getOldPickCount(), bean.getPickCount())) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * 商品是否需要序列号管理
     */
    private boolean isGoodsSnManager() {
        // True when any line has isSn equal to 1; that decides whether unmatched codes go through
        // checkIsSn.
        if (mBeans.size() == 0) {
            return false;
        }

        for (PdaSinglePickBean bean : mBeans) {
            if (bean.getIsSn() == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Swallows IndexOutOfBoundsException thrown while laying out children, printing the trace
     * instead of crashing, so a brief mismatch between mBeans and the laid-out rows does not end
     * the activity.
     */
    private static final class NpaLinearLayoutManager extends LinearLayoutManager {
        NpaLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
