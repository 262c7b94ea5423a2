/*
 * Runs a picking screen for one order, or for one pack when packByPick is set, where rows are
 * picked by scanning a main barcode, goods barcode, serial number or box code, or by typing a
 * count into a row. A scan goes through processScanGoods, then scanNormalBarcode, then a server
 * serial lookup, then a box lookup. Each path ends in doPickGoods, doExceedPick or
 * fillPickBoxCount, which raise a row's pick count and call afterPickGoods to cache, lock, redraw
 * and check completion. mBeans holds the rows the adapter shows, and each row's oldPickCount is
 * its server-side count, which lets getDataChangeBeans find unsaved edits. Pausing or finishing
 * sends only the changed rows' deltas, then finishes the pick and may print, finish the order or
 * close the screen.
 */
package com.example.distribution.singlepick;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivitySinglePickByGoodsBinding;
import com.example.distribution.dialog.SetInventoryCountDialog;
import com.example.distribution.singlepick.adapter.ImpreciseSinglePickAdapter;
import com.example.distribution.singlepick.bean.ChangePickPositionBean;
import com.example.distribution.singlepick.bean.GiftCountBean;
import com.example.distribution.singlepick.bean.OrderDetailBean;
import com.example.distribution.singlepick.bean.PdaSinglePickBean;
import com.example.distribution.singlepick.bean.SinglePickFinishBean;
import com.example.distribution.singlepick.bean.SinglePickOrderBean;
import com.example.distribution.singlepick.bean.SkuStockBean;
import com.example.distribution.singlepick.layoutmanager.NpaLinearLayoutManager;
import com.example.distribution.singlepick.model.SinglePickListModel;
import com.example.distribution.singlepick.presenter.SinglePickPresenter;
import com.example.distribution.singlepick.util.PickBoxHelper;
import com.example.distribution.singlepick.util.SinglePickMemoHelper;
import com.example.distribution.singlepick.util.SinglePickUtil;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.BoxGoodsBean;
import df.jky.pda.common.bean.BoxPickPairBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.TransportAreaBean;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.ConfigSetUtil;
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
import df.jky.pda.dialog.base.BasePopupWindow;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.LogUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the shared single-pick base, which supplies mOrderBean, mLocalSetVo, packByPick, the
 * pick-exceed and part-pick flags and the picked-goods cache helpers. This class handles scans
 * from the barcode field, row and box-detail clicks, and the reset button.
 */
public class ImpreciseSinglePickActivity extends BaseSinglePickActivity<DisActivitySinglePickByGoodsBinding> implements
        BasePopupWindow.OnItemClicklistener, ScanEditText.OnScanListener, View.OnClickListener {

    private SinglePickPresenter mPresenter;
    private SinglePickMemoHelper mMemoHelper;
    private ScanEditText mScanEditText;

    private ImpreciseSinglePickAdapter mAdapter;
    /**
     * The rows on screen. Every adapter instance is built over this same list object, so it is
     * always cleared and refilled in place rather than replaced, and each change is followed by a
     * notify call. After each refill, every row's position field is set to its index in this list,
     * and afterPickGoods and goToNextItem rely on that.
     */
    private final List<PdaSinglePickBean> mBeans = new ArrayList<>();
    /**
     * 扫码查询能匹配到的主条码记录
     */
    private final List<PdaSinglePickBean> mainBeanList = new ArrayList<>();

    /**
     * Box codes already applied since the screen opened or was last reset. processScanBox rejects
     * a code already in here (case-insensitive), fillPickBoxCount appends one after applying it,
     * and resetData empties the list.
     */
    private final List<String> mScanBoxNos = new ArrayList<>();

    /**
     * 订单信息
     */
    private SinglePickOrderBean mSinglePickOrderBean;
    /**
     * Set only when the transport-area query returns exactly one area, and then used to prefill
     * the scan field of the storage dialog.
     */
    private String transportAreaName;
    /**
     * Box count sent with the finish call. It is reloaded from the order before each finish prompt
     * and overwritten by the dialog's value when a box count must be entered.
     */
    private int boxAmount;
    /**
     * Storage place sent with the finish call. It is set to null before each finish prompt and
     * filled from the storage dialog only when storage space is required.
     */
    private String storageSpace;

    /**
     * Assigns the presenter ahead of super.init(), so any setup step that runs inside the base
     * initialization can already use it.
     */
    @Override
    public void init() {
        mPresenter = new SinglePickPresenter(this);
        super.init();
    }

    /**
     * Binds the views, builds the adapter in list layout and loads the order already held in
     * mOrderBean into the rows. Row edits are allowed only when the order status is 1. mOrderBean
     * is read without a null check further down, both here and inside loadGoodsSuccess, so it must
     * be set before this runs.
     */
    @Override
    protected void afterBaseInit() {
        setTitleText(Util.getString(R.string.dis_sorting_by_order));
        mScanEditText = viewBinding.tvContext.edtGoodsBarcode;
        // The memo helper gets the lifecycle and all memo views here, and refreshData later passes
        // it the buyer, seller and appended memos to show.
        mMemoHelper = new SinglePickMemoHelper(getLifecycle(), viewBinding.appendMemo, viewBinding.appendMemoLayout,
                viewBinding.buyerMemo, viewBinding.buyerMemoLayout, viewBinding.sellerMemo, viewBinding.sellerMemoLayout,
                viewBinding.cbShowMemo, viewBinding.remarkLayout);
        // Scans reach onScan through this listener, and the reset button reaches onClick.
        mScanEditText.setOnScanListener(this);
        viewBinding.reset.setOnClickListener(this);

        LinearLayoutManager manager = new NpaLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        viewBinding.recyclerView.setLayoutManager(manager);
        boolean changeAllow = mOrderBean != null && mOrderBean.getOrderStatus() == 1;
        // The adapter must exist before loadGoodsSuccess below, because refreshData calls
        // notifyDataSetChanged on it.
        mAdapter = ImpreciseSinglePickAdapter.newListInstance(mBeans, pickCountAddByScan
                , needScanBarcodeFirst, changeAllow);
        initAdapterListener(mAdapter);
        viewBinding.recyclerView.setAdapter(mAdapter);
        addOnScrollListener(viewBinding.recyclerView, viewBinding.icMore);
        // The hint lists position, goods and serial prompts, and BoxUtil adds a box suffix when
        // box codes are in use.
        mScanEditText.setHint(HintUtil.hint(Hint.POSITION, Hint.GOODS, Hint.SN) + BoxUtil.getBoxStr());
        // Fills mSinglePickOrderBean, may auto-print and builds the rows from the order passed in
        // with the screen.
        loadGoodsSuccess(mOrderBean);
        // The transport area is fetched only when a storage place must be entered, because its
        // name is used only to prefill showStorageDialog.
        if (isStorageSpace()) {
            getTransportAreaName();
        }
        boxAmount = mOrderBean.getBoxAmount();
    }

    /**
     * Asks for the transport areas of this order. A reply with code 200 and exactly one area sets
     * transportAreaName. An empty list, several areas or an error leave the field as it was, so
     * the storage dialog then starts empty. Errors go to the shared callback handling.
     */
    public void getTransportAreaName() {

        CommonModel.getTransportArea("0", mOrderBean.getOrderId(), new DFHttpCallBack<DFResponse<List<TransportAreaBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<TransportAreaBean>> listDFResponse) {
                if (listDFResponse.getCode() == 200) {
                    List<TransportAreaBean> listDFResponseResult = listDFResponse.getResult().getData();
                    if (!CollectionUtil.isEmpty(listDFResponseResult)) {
                        if (listDFResponseResult.size() == 1) {
                            transportAreaName = listDFResponseResult.get(0).getTransportAreaName();
                        }
                    }
                }
            }
            @Override
            public void onError(String message) {
                super.onError(message);

            }
        });
    }

    @Override
    protected void showListMode() {
        // Refreshes the menus every time, even when the list layout is already showing. Row edits
        // are allowed only while the loaded order has status 1.
        boolean changeAllow = mSinglePickOrderBean != null && mSinglePickOrderBean.getOrderStatus() == 1;
        refreshMenus(true, changeAllow);
        // Item mode 1 is the list layout, so the adapter is rebuilt only when switching from the
        // other mode. The new adapter reuses mBeans, so pick counts and selections carry over.
        if (mAdapter != null && mAdapter.getItemMode() == 1) {
            return;
        }
        mAdapter = ImpreciseSinglePickAdapter.newListInstance(mBeans, pickCountAddByScan, needScanBarcodeFirst, changeAllow);
        initAdapterListener(mAdapter);
        viewBinding.recyclerView.setAdapter(mAdapter);
        refreshRecyclerView();
    }

    /**
     * Same as showListMode but for item mode 2, the large-row layout. The new adapter is built
     * over the same mBeans, and refreshRecyclerView redraws it after the swap.
     */
    @Override
    protected void showLargeMode() {
        boolean changeAllow = mSinglePickOrderBean != null && mSinglePickOrderBean.getOrderStatus() == 1;
        refreshMenus(false, changeAllow);
        if (mAdapter != null && mAdapter.getItemMode() == 2) {
            return;
        }
        mAdapter = ImpreciseSinglePickAdapter.newLargeInstance(mBeans, pickCountAddByScan, needScanBarcodeFirst, changeAllow);
        initAdapterListener(mAdapter);
        viewBinding.recyclerView.setAdapter(mAdapter);
        refreshRecyclerView();
    }

    /**
     * 暂停拣货
     */
    @Override
    protected void pausePick() {
        // When every row is already complete, pausing turns into a full finish with the same
        // prompts. Otherwise the changed rows are saved without finishing.
        if (checkHasPickFinish(mBeans)) {
            finishPick();
        } else {
            updatePickingGoods(false);
        }
    }

    /**
     * 完成拣货
     */
    @Override
    protected void finishPick() {
        // boxAmount and storageSpace are reset here, so values from an earlier cancelled dialog
        // are not sent. A plain confirm is used only when the verification setting is on and
        // neither a storage place nor a box count is required. Otherwise the storage dialog
        // collects them before saving.
        boxAmount = mOrderBean.getBoxAmount();
        storageSpace = null;
        String title = Util.getString(R.string.dis_is_picking_completed);
        if (ConfigSetUtil.getSinglePickPwdVerification() && !isStorageSpace() && !isStorageBoxCount()) {
            DialogUtil.confirm(this, title, v -> updatePickingGoods(true));
        } else {
            showStorageDialog(title, new DataCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    updatePickingGoods(true);
                }
            });
        }

    }

    /**
     * Reports completion straight from checkHasPickFinish over the current rows.
     */
    @Override
    protected boolean pickingIsComplete() {
        return checkHasPickFinish(mBeans);
    }

    /**
     * Main save path for both pause and finish. It submits only when the loaded order has status
     * 1. For any other status, or when no order is loaded, it just closes the screen through
     * reset.
     */
    private void updatePickingGoods(final boolean isFinish) {
        // Ignores a repeated tap within the click-guard window, so the same delta is not submitted
        // twice.
        if (!OnClickUtils.isFirstClick()) return;
        if (mSinglePickOrderBean != null && mSinglePickOrderBean.getOrderStatus() == 1) {
            if (isFinish) {
                List<PdaSinglePickBean> zeroPickBeans = new ArrayList<>();
                // Zero-count rows are collected only when part picking is allowed. Otherwise
                // finishing submits changes without asking about unpicked rows.
                if (isAllowPickPart) {
                    for (PdaSinglePickBean bean : mBeans) {
                        if (bean.getPickCount() <= 0) {
                            zeroPickBeans.add(bean);
                        }
                    }
                }
                List<PdaSinglePickBean> dataChangeBeans = getDataChangeBeans();
                if (zeroPickBeans.size() > 0) {
                    // If every row is zero and nothing differs from the server counts, there is
                    // nothing to submit, so the order is finished directly with the first row's
                    // order id.
                    if (zeroPickBeans.size() == mBeans.size() && dataChangeBeans.size() == 0) {
                        doFinishPick(mBeans.get(0).getOrderId());
                    } else {
                        String title = Util.getString(R.string.dis_zero_pick_goods_desc);
                        String message;
                        // With one zero row, the message names that row's goods number and SKU
                        // name. With more, it names at most three of them.
                        if (zeroPickBeans.size() == 1) {
                            PdaSinglePickBean bean = zeroPickBeans.get(0);
                            message = String.format(Util.getString(R.string.dis_zero_pick_goods_format_one)
                                    , "\"" + bean.getGoodsNo() + " " + bean.getSkuName() + "\"");
                        } else {
                            // Example: with five zero rows, only the first three are listed, each
                            // quoted and separated by commas.
                            int maxIndex = Math.min(zeroPickBeans.size(), 3);
                            StringBuilder goodBuilder = new StringBuilder();
                            for (int index = 0;index  < maxIndex;index ++) {
                                PdaSinglePickBean  bean = zeroPickBeans.get(index);
                                goodBuilder.append("\"").append(bean.getGoodsNo()).append(" ").append(bean.getSkuName())
                                        .append("\"").append(",");
                            }
                            // Drops the trailing comma. This branch handles two or more zero rows,
                            // so at least two entries, and their commas, were appended.
                            goodBuilder.deleteCharAt(goodBuilder.length() - 1);
                            message = String.format(Util.getString(R.string.dis_zero_pick_goods_format_other)
                                    , "\"" + goodBuilder + "\"");
                        }
                        // Confirming submits as is, and getDataChangeBeans(true) also sends each
                        // zero row even when its count never changed. Cancelling fills each zero
                        // row up to needPick before submitting the changed rows.
                        DialogUtil.confirm(this, message, title, view -> {
                            buildAndCommitGoods(true, getDataChangeBeans(true));
                        }, view -> {
                            for (PdaSinglePickBean bean : zeroPickBeans) {
                                bean.setPickCount(bean.getNeedPick());
                            }
                            buildAndCommitGoods(true, getDataChangeBeans());
                        });
                    }
                } else {
                    buildAndCommitGoods(true, dataChangeBeans);
                }
            } else {
                // A pause submits whatever differs from the server counts. If nothing differs,
                // buildAndCommitGoods just closes the screen.
                buildAndCommitGoods(false, getDataChangeBeans());
            }
        } else {
            reset();
        }
    }

    /**
     * With no changed rows, a finish goes straight to doFinishPick when rows exist, and every
     * other case closes the screen. With changes, needShowSplitBox decides whether the user must
     * first confirm the split-box warning. Cancelling only logs, so the edits stay on screen and
     * unsaved.
     */
    private void buildAndCommitGoods(boolean isFinish, List<PdaSinglePickBean> changeBeans) {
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
            if (needShowSplitBox(changeBeans)) {
                DialogUtil.confirm(this, true, getString(R.string.dis_single_pick_split_box_tip)
                        , getString(R.string.dis_single_pick_split_box_continue), view -> {
                            commitData(isFinish, changeBeans);
                        }, getString(R.string.dis_single_pick_split_box_cancel), view -> {
                            LogUtil.d("cancel");
                        });
            } else {
                commitData(isFinish, changeBeans);
            }
        }
    }

    /**
     * Sends the changed rows as JSON. On success each row's saved count is refreshed and the local
     * pick cache is cleared. For a pause, the reply is read as a number with -1 as fallback: a
     * non-zero value closes the screen, and zero opens the finish prompt and then finishes the
     * order. A finish always goes on to doFinishPick with the first row's order id. On failure
     * nothing changes locally and the edits can be sent again.
     */
    private void commitData(boolean isFinish, List<PdaSinglePickBean> changeBeans) {
        String json = GsonUtil.gsonString(buildCommitData(isFinish, changeBeans));
        mPresenter.updatePickingGoods(json, packByPick ? "1" : "0", new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                refreshOldPickCount(changeBeans);
                clearCachedPickedGoods();
                if (NumberUtil.parseDouble(data, -1) != 0 && !isFinish) {
                    reset();
                } else {
                    if (!isFinish) {
                        String title = Util.getString(R.string.dis_is_picking_completed);
                        showStorageDialog(title, new DataCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                if (mBeans.size() > 0) {
                                    doFinishPick(mBeans.get(0).getOrderId());
                                }
                            }
                        });
                    } else {
                        if (mBeans.size() > 0) {
                            doFinishPick(mBeans.get(0).getOrderId());
                        }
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
     * Builds one finish record per changed row. The quantity sent is the delta since the last
     * save, not the total. For example, saved 2 and now 5 sends 3, and a reduction from 5 to 3
     * sends -2. The last flag is 0 for a finish and 1 for a pause.
     */
    private List<SinglePickFinishBean> buildCommitData(boolean isFinish, List<PdaSinglePickBean> changeBeans) {
        List<SinglePickFinishBean> list = new ArrayList<>();
        for (PdaSinglePickBean bean : changeBeans) {
            SinglePickFinishBean finishBean = new SinglePickFinishBean(bean.getOrderId()
                    , bean.getPositionsId(), bean.getSkuId(), StringUtil.val(bean.getBatchNo())
                    , NumberUtil.toScaleBigDecimal(bean.getPickCount() - bean.getOldPickCount()), bean.getTradeName()
                    , bean.getTradeSpec(), bean.getTradeGoodsno(), bean.getIsNotManageGoods()
                    , String.valueOf(bean.getDetailId()), buildCommitBoxDetailList(bean), isFinish ? 0 : 1
                    , bean.getBatchPickId());
            finishBean.setIsProcessMaterial(bean.getIsProcessMaterial());
            finishBean.setSourceWarehouseId(bean.getSourceWarehouseId());
            finishBean.setProcessId(bean.getProcessId());
            // When picking by pack, the batch-pick id is removed and the pack id of the order is
            // attached instead.
            if (packByPick) {
                finishBean.setBatchPickId(null);
                finishBean.setPackId(mOrderBean.getPackId());
            }
            list.add(finishBean);
        }

        return list;
    }

    /**
     * Wires row child clicks and box-detail edits. Every handler works on the row object in
     * mBeans, so changes show up in both adapter modes.
     */
    private void initAdapterListener(ImpreciseSinglePickAdapter adapter) {
        adapter.setOnItemChildClickListener((itemAdapter, view, position) -> {
            PdaSinglePickBean bean = mBeans.get(position);
            if (view.getId() == R.id.picked) {
                // When a barcode must be scanned before typing, manual entry stays blocked until a
                // scan has set isBarcodeScanned on this row.
                if (!TextUtils.isEmpty(bean.getSkuBarcode()) && needScanBarcodeFirst && !bean.isBarcodeScanned()) {
                    ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                    return;
                }
                // When counts are added by scanning, typing is allowed only if JudgeBarcodeUtil
                // accepts this row's needPick.
                if (!TextUtils.isEmpty(bean.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(bean.getNeedPick())) {
                    ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                    return;
                }
                // Quantity already recorded through box details. It is used as the lower bound so
                // a typed count cannot drop below what the boxes account for.
                double allBoxPickCount = bean.getAllBoxPickCount();
                // With over-picking allowed, the dialog has no upper bound. A value up to
                // canPickCount is applied at once, and a larger one needs confirmation for the
                // difference. Example: count 4, canPickCount 5, typed 7 asks to add 3, and the row
                // becomes 7 after confirming.
                if (isAllowPickExceed) {
                    DialogUtil.setCount(getActivity(), bean.getPickCount(), Math.max(allBoxPickCount, 0),
                            allBoxPickCount > 0 ? getString(R.string.dis_pick_number_less_than_box_all)
                                    : getString(R.string.dis_pick_number_less_than_prompt),
                            picks -> {
                                if (picks <= bean.getCanPickCount()) {
                                    Util.playSuccess();
                                    bean.setPickCount(picks);
                                    afterPickGoods(bean);
                                } else {
                                    List<PdaSinglePickBean> list = new ArrayList<>();
                                    list.add(bean);
                                    showPickExceedTipDialog(list, picks - bean.getPickCount());
                                }
                            });
                } else {
                    // Without over-picking, the dialog caps at canPickCount and the minimum is the
                    // larger of the box total and the saved count, so already saved picks cannot
                    // be reduced here. The box-specific hint is shown only when the box total is
                    // above the saved count.
                    DialogUtil.setCount(getActivity(), bean.getPickCount(), bean.getCanPickCount(), Math.max(allBoxPickCount, bean.getOldPickCount()),
                            allBoxPickCount > bean.getOldPickCount() ? getString(R.string.dis_pick_number_less_than_box_all)
                                    : getString(R.string.dis_pick_number_less_than_prompt),
                            getString(R.string.dis_pick_number_over_cue),
                            picks -> {
                                Util.playSuccess();
                                bean.setPickCount(picks);
                                afterPickGoods(bean);
                            });
                }
            } else if (view.getId() == R.id.image) {
                ShowImageActivity.startActivity(this, bean.getImgUrl());
            } else if (view.getId() == R.id.batchLock) {
                // Tapping an unlocked row locks it. Tapping a locked row locks every row and then
                // unlocks only this one. Scan matching later prefers the first unlocked row among
                // rows with the same barcode, so this chooses which batch or position receives
                // scans.
                if (!bean.isLocked()) {
                    bean.setLocked(true);
                } else {
                    for (PdaSinglePickBean bean1 : mBeans) {
                        bean1.setLocked(true);
                    }
                    bean.setLocked(false);
                }
                refreshRecyclerView();
            } else if (view.getId() == R.id.tv_inventory) {
                // Stock counting without a list needs a specific permission. Without it, the tap
                // only plays the failure sound and shows a message.
                if (PDAPermissionHelper.canNoListInventory()) {
                    doGoodsInventory(bean, position);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.common_oprate_permission_denied));
                }
            } else if (view.getId() == R.id.addWorkTask) {
                itemAdapter.notifyItemChanged(position);
                // Opens the work-task screen for this row with the loaded order.
                MrpAddTaskActivity.start(this, mSinglePickOrderBean, bean);
            } else if (view.getId() == R.id.goodsImg) {
                OrderDetailBean detail = bean.getOrderDetail();
                ShowImageActivity.startActivity(this, detail != null ? detail.getImgUrl() : null);
            } else if (view.getId() == R.id.rawMaterialPositions) {
                // Lets the user pick another position for a raw-material row and saves the change
                // on the server. Then doChangePickPositionSuccess saves pending picks and reloads
                // the order.
                chooseRawMaterialPositions(mOrderBean, bean, new DataCallBack<ChangePickPositionBean>() {
                    @Override
                    public void onSuccess(ChangePickPositionBean positionBean) {
                        changeMaterialPosition(mOrderBean, bean, positionBean, new CallBack<String>() {
                            @Override
                            public void onSuccess(String data) {
                                doChangePickPositionSuccess(bean, positionBean.getPositionName());
                            }
                        });
                    }
                });
            } else if (view.getId() == R.id.tv_shortage) {
                // The click guard stops a double tap from marking the shortage twice.
                if (!OnClickUtils.isFirstClick()) return;
                markShortage(mOrderBean, bean);
            }
        });
        // Edits how much of one recorded box was taken for a row. The row's count moves by the
        // same difference as the box entry, so the row total and box totals stay in step.
        adapter.setOnBoxGoodsDetailClickListener((pickBean, boxDetail, position) -> {
            if (!TextUtils.isEmpty(pickBean.getSkuBarcode()) && needScanBarcodeFirst && !pickBean.isBarcodeScanned()) {
                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                return;
            }
            if (!TextUtils.isEmpty(pickBean.getSkuBarcode()) && pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(pickBean.getNeedPick())) {
                ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                return;
            }
            // When positions must be checked, box quantities cannot be edited until the row's
            // position has been scanned.
            if (isNeedCheckPosition && !pickBean.isPositionChecked()) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.dis_single_pick_scan_position_unlock);
                return;
            }
            // With over-picking allowed, the dialog caps at the box's goods count. If the
            // resulting row total would pass canPickCount, the box entry and row count change only
            // after the user confirms the over-pick.
            if (isAllowPickExceed) {
                double goodsCount = boxDetail.getGoodsCount();
                DialogUtil.setCount(getActivity(), boxDetail.getPickNum(), goodsCount, 0.0,
                        getString(R.string.dis_pick_number_less_than_prompt),
                        getString(R.string.dis_pick_number_over_cue),
                        picks -> {
                            double num = picks - boxDetail.getPickNum();
                            if (pickBean.getPickCount() + num <= pickBean.getCanPickCount()) {
                                Util.playSuccess();
                                boxDetail.setPickNum(picks);
                                pickBean.setPickCount(pickBean.getPickCount() + num);
                                afterPickGoods(pickBean);
                            } else {
                                pickBean.setBarcodeScanned(true);
                                String message = pickBean.getPickCount() == pickBean.getCanPickCount() ?
                                        Util.getString(R.string.dis_order_pick_over_pick) : Util.getString(R.string.dis_order_pick_over_pick_1);
                                DialogUtil.confirm(this, message, view -> {
                                    boxDetail.setPickNum(picks);
                                    doExceedPick(pickBean, num);
                                });
                            }

                        });
            } else {
                // Without over-picking, the cap keeps the row within canPickCount. Example:
                // canPickCount 10 and count 8 leave 2. For a box with 5 goods and 1 picked, the 4
                // unpicked exceed 2, so the cap is 1 + 2 = 3. If the unpicked part fits, the cap
                // is the box's full goods count.
                double remIndex = pickBean.getCanPickCount() - pickBean.getPickCount();
                double remPickCount = boxDetail.getGoodsCount() - boxDetail.getPickNum() <= remIndex ? boxDetail.getGoodsCount() : remIndex + boxDetail.getPickNum();
                DialogUtil.setCount(getActivity(), boxDetail.getPickNum(), remPickCount, 0.0,
                        getString(R.string.dis_pick_number_less_than_prompt),
                        getString(R.string.dis_pick_number_over_cue),
                        picks -> {
                            Util.playSuccess();
                            double num = picks - boxDetail.getPickNum();
                            boxDetail.setPickNum(picks);
                            pickBean.setPickCount(pickBean.getPickCount() + num);
                            afterPickGoods(pickBean);
                        });
            }
        });
    }

    /**
     * Runs after the server has moved a row to a new position. Unsaved picks are sent first, after
     * the same split-box confirmation, so the reload does not discard them. With nothing to send,
     * the order is reloaded at once.
     */
    private void doChangePickPositionSuccess(PdaSinglePickBean pickBean, String newPositionName) {
        final List<PdaSinglePickBean> changeBeans = getDataChangeBeans();
        if (changeBeans.size() > 0) {
            if (needShowSplitBox(changeBeans)) {
                DialogUtil.confirm(this, true, getString(R.string.dis_single_pick_split_box_tip)
                        , getString(R.string.dis_single_pick_split_box_continue), view -> {
                            commitData(pickBean, newPositionName, changeBeans);
                        }, getString(R.string.dis_single_pick_split_box_cancel), view -> {
                            LogUtil.d("cancel");
                        });
            } else {
                commitData(pickBean, newPositionName, changeBeans);
            }
        } else {
            reloadOrderData(pickBean, newPositionName);
        }
    }


    /**
     * Saves as a pause, never a finish, then reloads the order. Marking every row's saved count as
     * current, not only the sent rows, means the list has no pending changes until the reload
     * replaces it.
     */
    private void commitData(PdaSinglePickBean pickBean, String newPositionName, List<PdaSinglePickBean> changeBeans) {
        String json = GsonUtil.gsonString(buildCommitData(false, changeBeans));
        mPresenter.updatePickingGoods(json, packByPick ? "1" : "0", new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                refreshOldPickCount(changeBeans);
                clearCachedPickedGoods();
                for (PdaSinglePickBean bean : mBeans) {
                    bean.setOldPickCount(bean.getPickCount());
                }
                reloadOrderData(pickBean, newPositionName);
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
     * Reloads by pack id or order number, depending on packByPick, using the configured goods
     * sort. The progress overlay blocks scans, because onScan returns early while it shows, until
     * the reply arrives.
     */
    private void reloadOrderData(PdaSinglePickBean pickBean, String newPositionName) {
        showProgress(true);
        //刷新数据
        if (packByPick) {
            SinglePickListModel.loadGoodsByPack(this, mOrderBean.getPackId(),
                    mLocalSetVo.getGoodsSortType(), new CallBack<SinglePickOrderBean>() {
                        @Override
                        public void onSuccess(SinglePickOrderBean data) {
                            showProgress(false);
                            updateReloadData(data, pickBean, newPositionName);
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
            SinglePickListModel.loadGoodsByOrder(this, mOrderBean.getOrderNo(),
                    mLocalSetVo.getGoodsSortType(), new CallBack<SinglePickOrderBean>() {
                        @Override
                        public void onSuccess(SinglePickOrderBean data) {
                            showProgress(false);
                            updateReloadData(data, pickBean, newPositionName);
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

    /**
     * Rebuilds the rows after a position change. It works like refreshData, except that the
     * position-checked state follows isNeedCheckPosition and the row matching the changed SKU,
     * batch and new position is reselected. A null reply also clears mSinglePickOrderBean before
     * returning.
     */
    private void updateReloadData(SinglePickOrderBean data, PdaSinglePickBean pickBean, String newPositionName) {
        mSinglePickOrderBean = data;
        if (data == null) return;
        List<PdaSinglePickBean> pdaSinglePickDTOS = data.getPdaSinglePickDTOS();
        List<GiftCountBean> giftGoodsList = mSinglePickOrderBean.getGiftGoodsList();
        if (pdaSinglePickDTOS == null) return;
        // The first menu flag is true when there is no adapter yet or the list layout is showing.
        // The second says whether the order has status 1.
        boolean changeAllow = mAdapter == null || mAdapter.getItemMode() == 1;
        refreshMenus(changeAllow, mSinglePickOrderBean.getOrderStatus() == 1);
        if (pdaSinglePickDTOS.size() > 0) {
            String logisticNo = mSinglePickOrderBean.getLogisticNo();
            viewBinding.orderTextView.setText(String.format("%s：%s", Util.getString(R.string.dis_logistics_number),
                    StringUtil.val(logisticNo)));
            if (isNeedCheckPosition) {
                mScanEditText.setHint(HintUtil.hint(Hint.POSITION, Hint.GOODS, Hint.SN)
                        + BoxUtil.getBoxStr());
            } else {
                mScanEditText.setHint(Util.getString(R.string.dis_scan_goods_barcode_sn) + BoxUtil.getBoxStr());
            }
            // Records the server counts as saved, so only later edits count as changes.
            for (PdaSinglePickBean bean : pdaSinglePickDTOS) {
                bean.setOldPickCount(bean.getPickCount());
            }
            checkHasCachedGoods(mSinglePickOrderBean);

            //自动填充拣货量
            SinglePickUtil.autoFill(pdaSinglePickDTOS, giftGoodsList, autoFillGoodsType);

            // The list is either kept in server order or split so that complete rows (count at
            // least canPickCount) move to the end, keeping their relative order. Example: A done,
            // B, C done, D gives B, D, A, C. The adapter is notified while empty before refilling.
            if (mLocalSetVo.goodsSortByOrder()) {
                mBeans.clear();
                mAdapter.notifyDataSetChanged();
                mBeans.addAll(pdaSinglePickDTOS);
            } else {
                List<PdaSinglePickBean> uncompleteBeans = new ArrayList<>();
                List<PdaSinglePickBean> completeBeans = new ArrayList<>();
                for (PdaSinglePickBean bean : pdaSinglePickDTOS) {
                    if (bean.getPickCount() >= bean.getCanPickCount()) {
                        completeBeans.add(bean);
                    } else {
                        uncompleteBeans.add(bean);
                    }
                }
                mBeans.clear();
                mAdapter.notifyDataSetChanged();
                mBeans.addAll(uncompleteBeans);
                mBeans.addAll(completeBeans);
            }

            // Positions are renumbered to match the new order, because afterPickGoods redraws by
            // position and goToNextItem searches from it.
            int index = 0;
            for (PdaSinglePickBean bean : mBeans) {
                bean.setPosition(index);
                bean.setPositionChecked(!isNeedCheckPosition);
                index++;
            }
            mAdapter.notifyDataSetChanged();

            // Only the first row with the same SKU, the same batch and the new position name
            // (case-insensitive) is selected and scrolled to. newPositionName must not be null,
            // because equalsIgnoreCase is called on it.
            for (int i = 0; i < mBeans.size(); i++) {
                PdaSinglePickBean bean = mBeans.get(i);
                if (ObjectUtil.equals(bean.getSkuId(), pickBean.getSkuId())
                        && ObjectUtil.equals(bean.getBatchNo(), pickBean.getBatchNo())
                        && newPositionName.equalsIgnoreCase(bean.getPositionsName())) {
                    bean.setSelected(true);
                    //滑动到当前商品
                    viewBinding.recyclerView.scrollToPosition(i);
                    break;
                }
            }
            // For rows of goods that are not managed, the scan field is disabled. Otherwise it
            // regains focus with the soft keyboard hidden.
            if (pickBean.getIsNotManageGoods() != null && pickBean.getIsNotManageGoods() == 1) {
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

    /**
     * 库存盘点
     */
    private void doGoodsInventory(PdaSinglePickBean bean, int position) {
        if (mSinglePickOrderBean == null) return;
        mPresenter.getSkuStockOnPosition(mSinglePickOrderBean.getWarehouseId(), mSinglePickOrderBean.getOwnerId(), bean.getSkuId() + "",
                "", bean.getBatchNo(), "0", new CallBack<SkuStockBean>() {
                    @Override
                    public void onSuccess(final SkuStockBean skuStockBean) {
                        // The stock reply can arrive after the screen has started closing, so no
                        // dialog is shown then.
                        if (isFinishing()) return;
                        SetInventoryCountDialog setInventoryCountDialog = new SetInventoryCountDialog(ImpreciseSinglePickActivity.this,
                                skuStockBean.getStock(), bean.getUnit(), takeStockNum -> {
                            double certifiedStock;
                            double certifiedPdAmount;
                            double defectiveStock;
                            double defectivePdAmount;
                            if (bean.getIsCertified() == 1) {
                                certifiedStock = skuStockBean.getStock();
                                certifiedPdAmount = takeStockNum;
                                defectiveStock = 0;
                                defectivePdAmount = 0;
                            } else {
                                certifiedStock = 0;
                                certifiedPdAmount = 0;
                                defectiveStock = skuStockBean.getStock();
                                defectivePdAmount = takeStockNum;
                            }
                            HashMap<String, Object> params = new HashMap<>(16);
                            params.put("warehouseId", mSinglePickOrderBean.getWarehouseId());
                            params.put("ownerId", mSinglePickOrderBean.getOwnerId());
                            params.put("stock", skuStockBean.getStock() + "");
                            params.put("batchNo", bean.getBatchNo());
                            params.put("certifiedStock", certifiedStock + "");
                            params.put("defectiveStock", defectiveStock + "");
                            params.put("certifiedPdAmount", certifiedPdAmount + "");
                            params.put("defectivePdAmount", defectivePdAmount + "");
                            params.put("skuId", bean.getSkuId() + "");
                            params.put("isPickLog", "1");
                            List<HashMap<String, Object>> paramsList = new ArrayList<>();
                            paramsList.add(params);
                            //库存盘点
                            mPresenter.doNoPriciseInventory(GsonUtil.gsonString(paramsList), new CallBack<List<ClassificationBean>>() {
                                @Override
                                public void onSuccess(List<ClassificationBean> classificationBeans) {
                                    // When the result lists warehouses for the first entry, every
                                    // entry is tagged with bill type "4" and handed with the
                                    // request JSON to the classification screen. An empty result,
                                    // or one without warehouses, is treated as done, and only the
                                    // row is redrawn.
                                    if (classificationBeans != null && classificationBeans.size() > 0) {
                                        for (ClassificationBean classificationBean : classificationBeans) {
                                            classificationBean.setBillType("4");
                                        }
                                        if (!CollectionUtil.isEmpty(classificationBeans.get(0).getWarehouseList())) {
                                            WarehouseClassificationActivity.setGoodsList(classificationBeans, GsonUtil.gsonString(paramsList), "IMPRECISE_SINGLE_PICK");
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
                        setInventoryCountDialog.show();
                    }

                    @Override
                    public void onFail(String message) {
                        Util.playFail();
                        PrintUtil.toastMakeText(message);
                    }
                });
    }

    /**
     * Posts the full redraw to the view's message queue, so it runs after the current call
     * returns. The progress overlay stays up until then.
     */
    private void refreshRecyclerView() {
        showProgress(true);
        viewBinding.recyclerView.post(() -> {
            mAdapter.notifyDataSetChanged();
            showProgress(false);
        });
    }

    /**
     * The field is cleared first so the next scan starts empty. Scans that arrive while progress
     * is showing are dropped. The intercepted barcode is used for barcode matching, while the raw
     * text is kept for serial and box lookups. Returns false in every case.
     */
    @Override
    public boolean onScan(String sn) {
        mScanEditText.setText("");
        if (isProgressing()) return false;
        if (!TextUtils.isEmpty(sn)) {
            processScanGoods(InterceptUtil.interceptBarcode(sn), sn);
            InputMethodUtil.hideInput(mScanEditText);
            mScanEditText.setFocusable(true);
            mScanEditText.requestFocus();
        }
        return false;
    }

    /**
     * 处理扫描箱码
     *
     * @param boxNo 箱码
     */
    private void processScanBox(final String boxNo) {
        if (mSinglePickOrderBean == null) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_scan_number));
            return;
        }
        if (StringUtil.containsIgnoreCase(mScanBoxNos, boxNo)) {
            Util.playFail();
            PrintUtil.toastMakeText(String.format(getString(R.string.dis_single_pick_box_no_format), boxNo));
            return;
        }
        //箱内商品须均为本单商品
        CommonPresenter.getBoxInfo(this, mSinglePickOrderBean.getWarehouseId(),
                mSinglePickOrderBean.getOwnerId(), boxNo, new CallBack<List<BoxGoodsBean>>() {
                    @Override
                    public void onSuccess(List<BoxGoodsBean> data) {
                        // Items with zero quantity are dropped before matching.
                        List<BoxGoodsBean> rawBoxGoodsBeans = PickBoxHelper.filterZeroItem(data);
                        List<BoxPickPairBean<PdaSinglePickBean, String>> pickPairBeans = new ArrayList<>();
                        List<BoxPickPairBean<PdaSinglePickBean, String>> excessPickList = new ArrayList<>();
                        boolean breakLoop = false;
                        for (BoxGoodsBean bean : rawBoxGoodsBeans) {
                            double boxCount = bean.getBoxCount();
                            boolean boxInPickGoods = false;
                            for (PdaSinglePickBean pickBean : mBeans) {
                                // The row's numeric SKU id is turned into a string to compare it
                                // with the box item's SKU. Rows with another SKU are skipped.
                                if (!ObjectUtil.equals(bean.getSkuId(), pickBean.getSkuId() + "")) continue;
                                // A box item with a batch matches only a row with the same batch,
                                // and the search goes on past rows with other batches. A box item
                                // without a batch takes the first row with that SKU.
                                if (!TextUtils.isEmpty(bean.getBatchNo())) {
                                    if (bean.getBatchNo().equals(pickBean.getBatchNo())) {
                                        // A box item whose quantity fits in what the row still
                                        // needs goes to the fitting list. Otherwise it goes to the
                                        // excess list. Example: canPickCount 10 with 7 picked
                                        // leaves 3, so a box holding 5 is excess.
                                        if (boxCount <= pickBean.getCanPickCount() - pickBean.getPickCount()) {
                                            pickPairBeans.add(new BoxPickPairBean<PdaSinglePickBean, String>(pickBean, boxCount));
                                        } else {
                                            excessPickList.add(new BoxPickPairBean<PdaSinglePickBean, String>(pickBean, boxCount));
                                        }
                                        boxInPickGoods = true;
                                        break;
                                    }
                                } else {
                                    if (boxCount <= pickBean.getCanPickCount() - pickBean.getPickCount()) {
                                        pickPairBeans.add(new BoxPickPairBean<PdaSinglePickBean, String>(pickBean, boxCount));
                                    } else {
                                        excessPickList.add(new BoxPickPairBean<PdaSinglePickBean, String>(pickBean, boxCount));
                                    }
                                    boxInPickGoods = true;
                                    break;
                                }
                            }
                            if (!boxInPickGoods) {
                                Util.playFail();
                                PrintUtil.toastMakeText(bean.getGoodsName() + "--"
                                        + getString(R.string.dis_gingle_pick_goods_just_in_box));
                                breakLoop = true;
                                break;
                            }
                        }
                        // Only rows in the fitting list are checked for a scanned position here.
                        // If any of them is unchecked, the whole box is abandoned with that row's
                        // position name in the message.
                        if (!breakLoop) {
                            for (BoxPickPairBean<PdaSinglePickBean, String> bean : pickPairBeans) {
                                PdaSinglePickBean pickBean = bean.getPickBean();
                                if (!pickBean.isPositionChecked()) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(Util.getString(R.string.dis_single_pick_scan_position_unlock)
                                            + pickBean.getPositionsName());
                                    return;
                                }
                            }

                            // Excess items need a decision first. With over-picking allowed, the
                            // user picks between over-picking and splitting, and splitting opens a
                            // second dialog. Otherwise only splitting is offered. fillPickBoxCount
                            // then reads isExceed or getSplitCount from each excess pair.
                            if (excessPickList.size() > 0) {
                                if (isAllowPickExceed) {
                                    SinglePickUtil.showBoxExcessPick(getActivity(), excessPickList,
                                            view -> {
                                                fillPickBoxCount(pickPairBeans, excessPickList, boxNo);
                                            }, view -> {
                                                SinglePickUtil.showSplitBoxPick(getActivity(), excessPickList,
                                                        v -> fillPickBoxCount(pickPairBeans, excessPickList, boxNo));
                                            });
                                } else {
                                    SinglePickUtil.showSplitBoxPick(getActivity(), excessPickList, view -> {
                                        fillPickBoxCount(pickPairBeans, excessPickList, boxNo);
                                    });
                                }
                            } else {
                                fillPickBoxCount(pickPairBeans, excessPickList, boxNo);
                            }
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

    /**
     * Adds the box to each matched row. Fitting pairs add their full box quantity. Excess pairs
     * add the full quantity when over-picking was chosen, and otherwise add the split count while
     * the box detail records both the split and the full quantity. A row reaching canPickCount is
     * locked. The box code is recorded so it cannot be applied twice.
     */
    private void fillPickBoxCount(List<BoxPickPairBean<PdaSinglePickBean, String>> pickPairBeans
            , List<BoxPickPairBean<PdaSinglePickBean, String>> excessPickList, String boxNo) {
        for (BoxPickPairBean<PdaSinglePickBean, String> bean : pickPairBeans) {
            PdaSinglePickBean pickBean = bean.getPickBean();
            SinglePickUtil.addBoxDetail(pickBean, boxNo, bean.getPickCount());
            pickBean.setPickCount(pickBean.getPickCount() + bean.getPickCount());
            if (pickBean.getPickCount() >= pickBean.getCanPickCount()) {
                pickBean.setLocked(true);
            }
        }

        for (BoxPickPairBean<PdaSinglePickBean, String> bean : excessPickList) {
            PdaSinglePickBean pickBean = bean.getPickBean();
            if (bean.isExceed()) {
                SinglePickUtil.addBoxDetail(pickBean, boxNo, bean.getPickCount());
                pickBean.setPickCount(pickBean.getPickCount() + bean.getPickCount());
            } else {
                SinglePickUtil.addBoxDetail(pickBean, boxNo, bean.getSplitCount(), bean.getPickCount());
                pickBean.setPickCount(pickBean.getPickCount() + bean.getSplitCount());
            }
            if (pickBean.getPickCount() >= pickBean.getCanPickCount()) {
                pickBean.setLocked(true);
            }
        }
        mScanBoxNos.add(boxNo);
        Util.playSuccess();

        // Only one row runs the follow-up: the last fitting row, or the last excess row if nothing
        // fit. Only that row is cached, redrawn and checked for completion here.
        if (pickPairBeans.size() > 0) {
            afterPickGoods(pickPairBeans.get(pickPairBeans.size() - 1).getPickBean());
        } else if (excessPickList.size() > 0) {
            afterPickGoods(excessPickList.get(excessPickList.size() - 1).getPickBean());
        }
    }

    /**
     * First tries the scan as a main barcode (case-insensitive). mainBeanList keeps the matches
     * whose position is checked and that are still short. It is kept as a field so
     * onActivityResult can choose from it after the goods selection screen returns.
     */
    private void processScanGoods(final String result, final String sn) {
        mainBeanList.clear();
        boolean empty = true;
        List<PdaSinglePickBean> posCheckedList = new ArrayList<>();
        for (PdaSinglePickBean bean : mBeans) {
            if (result.equalsIgnoreCase(bean.getMainBarcode())) {
                empty = false;
                if (bean.isPositionChecked()) {
                    posCheckedList.add(bean);
                    if (bean.getPickCount() < bean.getCanPickCount()) {
                        mainBeanList.add(bean);
                    }
                }
            }
        }
        // No row has this main barcode, so the scan is tried as a goods barcode, serial or box
        // next.
        if (empty) {
            scanNormalBarcode(result, sn);
        } else {
            // Every matching row is already full. If none has a checked position, the user is
            // asked to scan the position. With over-picking allowed, the first checked row gets
            // one more, which goes through the over-pick confirmation. Otherwise the rows are
            // reported as already picked.
            if (mainBeanList.size() == 0) {
                if (posCheckedList.size() == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.dis_single_pick_scan_position_unlock);
                } else {
                    if (isAllowPickExceed) {
                        doPickGoods(posCheckedList.get(0), 1);
                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_goods_have_been_sorted_out));
                    }
                }
            } else if (mainBeanList.size() == 1) {
                doPickGoods(mainBeanList.get(0), 1);
            } else if (isAutoMatchMainBarcode) {//自动匹配商品条码
                doPickGoods(mainBeanList.get(0), 1);
            } else {
                // Several short rows matched. If they share one SKU and have a batch, the first
                // unlocked row is picked, so the batch-lock toggle chooses it, falling back to the
                // first. If they span several SKUs, the user chooses one on the selection screen.
                List<PdaSinglePickBean> list = distinctBySkuid(mainBeanList);
                if (list.size() == 1) {
                    if (!TextUtils.isEmpty(list.get(0).getBatchNo())) {
                        PdaSinglePickBean pickBean = null;
                        for (PdaSinglePickBean bean : mainBeanList) {
                            if (!bean.isLocked()) {
                                pickBean = bean;
                                break;
                            }
                        }
                        if (pickBean != null) {
                            doPickGoods(pickBean, 1);
                        } else {
                            doPickGoods(mainBeanList.get(0), 1);
                        }
                    } else {
                        doPickGoods(mainBeanList.get(0), 1);
                    }
                } else if (list.size() > 1) {
                    //多个商品
                    SelectGoodsActivity.start(this, GoodsManagementUtil.getGoodsList(list));
                }
            }
        }
    }

    /**
     * For a single row, the message differs depending on whether the row is exactly full or not.
     * For several rows, a generic message is shown and only the first row receives the amount.
     * Nothing is added unless the user confirms.
     */
    private void showPickExceedTipDialog(final List<PdaSinglePickBean> beans, final double addNo) {
        if (beans.size() == 1) {
            PdaSinglePickBean bean = beans.get(0);
            bean.setBarcodeScanned(true);
            String message = bean.getPickCount() == bean.getCanPickCount() ?
                    Util.getString(R.string.dis_order_pick_over_pick) : Util.getString(R.string.dis_order_pick_over_pick_1);
            DialogUtil.confirm(this, message, view -> {
                doExceedPick(bean, addNo);
            });
        } else {
            DialogUtil.confirm(this, Util.getString(R.string.dis_order_pick_over_pick), view -> {
                PdaSinglePickBean bean = beans.get(0);
                bean.setBarcodeScanned(true);
                doExceedPick(bean, addNo);
            });
        }
    }


    /**
     * Adds the amount without checking canPickCount. This is the confirmed over-pick path.
     */
    private void doExceedPick(final PdaSinglePickBean bean, final double addNo) {
        bean.setPickCount(bean.getPickCount() + addNo);
        afterPickGoods(bean);
        Util.playSuccess();
        PrintUtil.toastMakeText(Util.getString(R.string.dis_order_pick_over_pick_success));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the goods chosen on the selection screen, matching its SKU id against the rows
        // from the last main-barcode scan. With several matches and a batch, the first unlocked
        // row wins, falling back to the first. With no match, an unknown error is shown. data is
        // read without a null check, so a successful result must carry it.
        if (resultCode == RESULT_OK && requestCode == StringKey.REQUESTCODE) {
            long skuId = NumberUtil.parseLong(data.getStringExtra("SELECT_GOODS"));
            List<PdaSinglePickBean> list = new ArrayList<>();
            for (PdaSinglePickBean bean : mainBeanList) {
                if (skuId == bean.getSkuId()) {
                    list.add(bean);
                }
            }
            if (list.size() == 1) {
                doPickGoods(list.get(0), 1);
            } else if (list.size() > 1) {
                //需要匹配batch
                PdaSinglePickBean bean = list.get(0);
                if (!TextUtils.isEmpty(bean.getBatchNo())) {
                    PdaSinglePickBean pickBean1 = null;
                    for (PdaSinglePickBean bean1 : list) {
                        if (!bean1.isLocked()) {
                            pickBean1 = bean1;
                            break;
                        }
                    }
                    if (pickBean1 != null) {
                        doPickGoods(pickBean1, 1);
                    } else {
                        doPickGoods(list.get(0), 1);
                    }
                } else {
                    doPickGoods(bean, 1);
                }
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.router_unknow_error);
            }
        }
    }

    /**
     * Matches the scan against each row's goods barcode. matchIntercept returns 0 for no match and
     * otherwise a match type, where 1 adds one piece and 2 is converted as an assist barcode. The
     * loop stops at the first position-checked row that is still short, so flag then holds that
     * row's match type.
     */
    private void scanNormalBarcode(final String result, final String sn) {
        List<PdaSinglePickBean> beans = new ArrayList<>();
        int flag = 0;
        boolean empty = true;
        PdaSinglePickBean goodsBean = null;
        for (PdaSinglePickBean bean : mBeans) {
            flag = BarcodeUtil.matchIntercept(bean.getSkuBarcode(), result);
            if (flag != 0) {
                empty = false;
                if (bean.isPositionChecked()) {
                    beans.add(bean);
                    if (DoubleUtil.small(bean.getPickCount(), bean.getCanPickCount())) {
                        goodsBean = bean;
                        break;
                    }
                }
            }
        }

        // No goods barcode matched. If any row is serial-managed, the scan is looked up as a
        // serial on the server. Otherwise it is tried as a box code.
        if (empty) {
            //按sn进行判断
            if (isGoodsSnManager(mBeans)) {
                if (mSinglePickOrderBean == null) return;
                checkIsSn(sn);
            } else {
                //箱码
                barcodeSnDisMatch(sn);
            }
        } else {
            if (goodsBean == null) {
                // No matching row has a checked position, so the position must be scanned first.
                if (beans.size() == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.dis_single_pick_scan_position_unlock);
                } else {
                    // Every matching checked row is full. With over-picking allowed, the first
                    // such row's match type sets the extra amount: 1 adds one piece, 2 asks the
                    // server to convert the assist barcode into the row's unit, and any other type
                    // shows an unknown error.
                    if (isAllowPickExceed) {
                        PdaSinglePickBean bean = beans.get(0);
                        int match = BarcodeUtil.match(bean.getSkuBarcode(), result);
                        if (match == 1) {
                            showPickExceedTipDialog(beans, 1);
                        } else if (match == 2) {
                            CommonPresenter.getAssistBarcodeConvert(result, String.valueOf(bean.getSkuId()),
                                    this, new CallBack<List<AssistBarcodeConvertBean>>() {
                                        @Override
                                        public void onSuccess(List<AssistBarcodeConvertBean> data) {
                                            double addNo = BarcodeUtil.getAssistCodeConvert(data, bean.getUnit());
                                            showPickExceedTipDialog(beans, addNo);
                                        }
                                    });
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.router_unknow_error));
                        }

                    } else {
                        ToastUtil.toastFail(Util.getString(R.string.dis_goods_have_been_sorted_out));
                    }
                }
            } else {
                //判断是否为批次商品(isBatch == 1),批次商品即使同一个sku，需要匹配不同的推荐库位，取显示库位第一个未自锁的商品
                List<PdaSinglePickBean> list = getGoodsBatchList(result);
                if (list.size() > 1) {
                    goodsBean = null;
                    for (PdaSinglePickBean bean : list) {
                        if (!bean.isLocked()) {
                            goodsBean = bean;
                            break;
                        }
                    }
                    if (goodsBean == null) {
                        goodsBean = list.get(0);
                        for (PdaSinglePickBean bean : list) {
                            if (bean.getPickCount() < bean.getCanPickCount()) {
                                goodsBean = bean;
                                break;
                            }
                        }
                        processBeanWithMatchType(result, goodsBean, flag);
                    } else {
                        processBeanWithMatchType(result, goodsBean, flag);
                    }
                } else {
                    processBeanWithMatchType(result, goodsBean, flag);
                }

            }
        }
    }

    /**
     * Asks the server which SKU the serial belongs to, then picks one piece into the first
     * position-checked row of that SKU that is still short. Null rows are skipped.
     */
    private void checkIsSn(String serialNo) {
        mPresenter.getSkuIdBySerialNo(this, serialNo, mSinglePickOrderBean.getOwnerId(),
                mSinglePickOrderBean.getWarehouseId(), new CallBack<String>() {
                    @Override
                    public void onSuccess(String skuId) {
                        boolean empty = true;
                        List<PdaSinglePickBean> posCheckedList = new ArrayList<>();
                        PdaSinglePickBean pickBean = null;
                        if (mBeans.size() > 0) {
                            for (PdaSinglePickBean bean : mBeans) {
                                if (bean == null) continue;
                                if (NumberUtil.parseLong(skuId) == bean.getSkuId()) {
                                    empty = false;
                                    if (bean.isPositionChecked()) {
                                        posCheckedList.add(bean);
                                        if (bean.getPickCount() < bean.getCanPickCount()) {
                                            pickBean = bean;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // The SKU is on the order, but every row for it is full or has an
                        // unchecked position. Over-picking then offers one extra piece for the
                        // first checked row.
                        if (empty) {
                            Util.playFail();
                            PrintUtil.toastMakeText(Util.getString(R.string.dis_sn_incorrect));
                        } else {
                            if (pickBean != null) {
                                processBeanWithMatchType(pickBean.getSkuBarcode(), pickBean, 1);
                            } else {
                                if (posCheckedList.size() == 0) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(R.string.dis_single_pick_scan_position_unlock);
                                } else {
                                    if (isAllowPickExceed) {
                                        showPickExceedTipDialog(posCheckedList, 1);
                                    } else {
                                        ToastUtil.toastFail(Util.getString(R.string.dis_goods_have_been_sorted_out));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // A failure with this specific sub-code makes the serial be tried as a box
                        // code instead. Any other failure shows the server message, or an unknown
                        // error when the message is empty.
                        if ("0051310028".equalsIgnoreCase(getSubCode())) {
                            barcodeSnDisMatch(serialNo);
                        } else {
                            Util.playFail();
                            PrintUtil.toastMakeText(TextUtils.isEmpty(message) ? Util.getString(R.string.router_unknow_error) : message);
                        }
                    }
                });
    }

    /**
     * Type 1 adds one piece. Type 2 asks the server to convert the assist barcode into the row's
     * unit and adds the converted amount as one pick, so a conversion returning 12 adds 12. Any
     * other type does nothing.
     */
    private void processBeanWithMatchType(String result, PdaSinglePickBean goodsBean, int type) {
        if (type == 1) {
            doPickGoods(goodsBean, 1);
        } else if (type == 2) {
            PdaSinglePickBean finalGoodsBean = goodsBean;
            CommonPresenter.getAssistBarcodeConvert(result, String.valueOf(goodsBean.getSkuId()),
                    this, new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> data) {
                            double addNo = BarcodeUtil.getAssistCodeConvert(data, finalGoodsBean.getUnit());
                            doPickGoods(finalGoodsBean, addNo);
                        }
                    });
        }
    }

    /**
     * Marks the row as scanned first, which unblocks typed entry under needScanBarcodeFirst even
     * when the pick is then refused. An amount that would pass canPickCount goes to the over-pick
     * confirmation when allowed. Otherwise it is refused with a spoken message, worded differently
     * for batch rows.
     */
    private void doPickGoods(PdaSinglePickBean goodsBean, double addNo) {
        goodsBean.setBarcodeScanned(true);
        if (goodsBean.getPickCount() + addNo > goodsBean.getCanPickCount()) {
            if (isAllowPickExceed) {
                List<PdaSinglePickBean> list = new ArrayList<>();
                list.add(goodsBean);
                showPickExceedTipDialog(list, addNo);
            } else {
                Util.playFail();
                if (TextUtils.isEmpty(goodsBean.getBatchNo())) {
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_over_picking_quantity));
                    DFSpeeckUtil.speeck(Util.getString(R.string.dis_over_picking_quantity));
                } else {
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_picking_overrun_of_batches));
                    DFSpeeckUtil.speeck(Util.getString(R.string.dis_picking_overrun_of_batches));
                }
            }
        } else {
            // When the scan-type setting equals this literal, one scan fills the row to
            // canPickCount. Otherwise the amount is added. Example: count 2, canPickCount 5,
            // adding 1 gives 3, or 5 under that setting.
            if ("仅扫描一次".equals(mLocalSetVo.getScanType())) {
                goodsBean.setPickCount(goodsBean.getCanPickCount());
            } else {
                goodsBean.setPickCount(goodsBean.getPickCount() + addNo);
            }
            Util.playSuccess();
            afterPickGoods(goodsBean);
        }
    }

    /**
     * Common follow-up after any count change. It may speak the position, caches the row so an
     * unfinished pick can be restored, locks the row only when its count exactly equals
     * canPickCount (a count above it leaves the row unlocked), redraws the row and then checks
     * completion.
     */
    private void afterPickGoods(final PdaSinglePickBean bean) {
        //语音广播
        if (mLocalSetVo.isVoiceBroadcast() && mLocalSetVo.isPickPosition()) {
            // Speech needs both the voice setting and the pick-position setting. The stock
            // position is the fallback when the pick position is blank.
            String position = BarcodeUtil.baseBarcode(bean.getPositionsName());
            if (position.trim().isEmpty()) {
                position = BarcodeUtil.baseBarcode(bean.getStockPositionsName());
            }
            if (!position.isEmpty()) {
                DFSpeeckUtil.speeck(position);
            }
        }
        cachePickedGoods(bean);
        bean.setLocked(bean.getCanPickCount() == bean.getPickCount());
        mAdapter.notifyItemChanged(bean.getPosition());

        checkItemOrOrderPickFinish(bean);
    }

    /**
     * A full row moves on: to the finish dialog when every row is done, otherwise to the next
     * short row. A partial row that is not selected yet becomes the only selected row and is
     * scrolled into view.
     */
    private void checkItemOrOrderPickFinish(PdaSinglePickBean bean) {
        if (bean.getPickCount() >= bean.getCanPickCount()) {
            if (checkHasPickFinish(mBeans)) {
                showPickFinishDialog();
            } else {
                //查找下一个未拣货完成的分拣商品
                goToNextItem(bean);
            }
        } else {
            if (!bean.isSelected()) {
                for (PdaSinglePickBean bean1 : mBeans) {
                    bean1.setSelected(false);
                }
                bean.setSelected(true);

                //滑动到当前商品
                viewBinding.recyclerView.scrollToPosition(bean.getPosition());
                LinearLayoutManager manager = (LinearLayoutManager) viewBinding.recyclerView.getLayoutManager();
                if (manager != null) {
                    manager.scrollToPositionWithOffset(bean.getPosition(), 0);

                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Looks for the next short row after this one, wrapping around to the start. Example: with
     * five rows, from position 3, row 4 full and row 1 short, the result is index 1. Finding none
     * opens the finish dialog.
     */
    private void goToNextItem(PdaSinglePickBean bean1) {
        int position = bean1.getPosition();
        int index = -1;
        int size = mBeans.size();
        for (int i = position + 1; i < size; i++) {
            PdaSinglePickBean bean = mBeans.get(i);
            if (bean.getPickCount() < bean.getCanPickCount()) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            for (int i = 0; i < position; i++) {
                PdaSinglePickBean bean = mBeans.get(i);
                if (bean.getPickCount() < bean.getCanPickCount()) {
                    index = i;
                    break;
                }
            }
        }
        if (index == -1) {
            showPickFinishDialog();
        } else {
            for (PdaSinglePickBean bean : mBeans) {
                bean.setSelected(false);
            }

            mBeans.get(index).setSelected(true);
            mAdapter.notifyDataSetChanged();

            //滑动到当前商品
            viewBinding.recyclerView.scrollToPosition(index);
            LinearLayoutManager manager = (LinearLayoutManager) viewBinding.recyclerView.getLayoutManager();
            if (manager != null) {
                manager.scrollToPositionWithOffset(index, 0);

            }
        }
    }

    /**
     * Resets the finish values, then finishes without asking when the finish-after-pick setting is
     * on and neither a storage place nor a box count is required. Otherwise the storage dialog
     * collects them first.
     */
    private void showPickFinishDialog() {
        boxAmount = mOrderBean.getBoxAmount();
        storageSpace = null;
        if (mLocalSetVo.isFinishPickAfterPickOver() && !isStorageSpace() && !isStorageBoxCount()) {
            updatePickingGoods(true);
        } else {
            showStorageDialog(getString(R.string.dis_tips_for_ending_picking), new DataCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    updatePickingGoods(true);
                }
            });
        }
    }

    /**
     * Shows the finish prompt with optional fields. The storage field is prefilled with the single
     * transport area when storage is required. The box count field starts at the order's box
     * amount when a box count is required. A failed check leaves the dialog open, and the callback
     * runs before the dialog is dismissed.
     */
    private void showStorageDialog(final String title, DataCallBack<Boolean> callBack) {
        HintDialog dialog = new HintDialog(this);
        dialog.setTitle(title);
        if (isStorageSpace()) {
            dialog.setRlScanEditText(transportAreaName);
        }
        if (isStorageBoxCount()) {
            dialog.setBoxCountVisible(true);
            dialog.setMinBoxCount(mOrderBean.getBoxAmount());
        }
        dialog.setSubmitOnclicklistener((View v) -> {
            // When both are required and both are missing, one combined message is shown. When
            // only one is missing, the checks below catch it.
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

            // A negative count is treated as not entered. Zero or more replaces the box amount
            // sent with the finish.
            if (isStorageBoxCount()) {
                int boxCount = dialog.getBoxCount();
                if (boxCount >= 0) {
                    boxAmount = boxCount;
                } else {
                    ToastUtil.toastFail("请先输入发货箱数！");
                    return;
                }
            }
            callBack.onSuccess(true);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Rows that can take a batch scan: position checked, isBatch equal to "1", and a goods barcode
     * matching the scan.
     */
    private List<PdaSinglePickBean> getGoodsBatchList(String barcode) {
        List<PdaSinglePickBean> list = new ArrayList<>();
        for (PdaSinglePickBean bean : mBeans) {
            if (bean.isPositionChecked() && "1".equals(bean.getIsBatch()) &&
                    BarcodeUtil.barcodeMatch(bean.getSkuBarcode(), barcode)) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Finishes with the storage place and box count collected by the dialog, and with the pack id
     * only when picking by pack. When auto-print is on and the print time setting equals this
     * literal, the order is printed and finishOrder may follow, and reset is called only in the
     * other branch. Failure only shows the message.
     */
    private void doFinishPick(String orderId) {
        String packId = packByPick ? mOrderBean.getPackId() : null;
        mPresenter.finishPickingGoods(getActivity(), orderId, packId, storageSpace, boxAmount, new CallBack<String>() {
            @Override
            public void onSuccess(String data) {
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
     * Only codes that isNotQuickCode accepts are handled. They are treated as box codes when
     * BoxUtil reports a box string, and otherwise rejected as an unknown barcode.
     */
    private void barcodeSnDisMatch(String scanCode) {
        if (isNotQuickCode(scanCode)) {
            if (!TextUtils.isEmpty(BoxUtil.getBoxStr())) {
                processScanBox(scanCode);
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.dis_please_scan_correct_barcode_or_sn));
            }
        }
    }

    /**
     * Stores the order, prints at once when auto-print is set to print when picking starts, and
     * builds the rows.
     */
    private void loadGoodsSuccess(final SinglePickOrderBean data) {
        mSinglePickOrderBean = data;
        // 自动打印
        if (mLocalSetVo.isAutoPrint() && "开始拣货".equals(mLocalSetVo.getPrintTime())) {
            doPrint(data);
        }
        refreshData(data.getPdaSinglePickDTOS(), data.getGiftGoodsList());
    }

    @Override
    protected void resetPage() {
        reset();
    }

    /**
     * Builds the rows from a fresh order. Any raw-material row turns off both over-picking and
     * part picking, and so does a prepose flag of 1 or an order status other than 1. Unlike
     * updateReloadData, every row starts with its position checked, and the first row is selected.
     */
    private void refreshData(final List<PdaSinglePickBean> list, List<GiftCountBean> giftGoodsList) {
        if (list == null) return;
        boolean containRawMaterial = false;
        for (PdaSinglePickBean bean : list) {
            if (bean.isRawMaterial()) {
                containRawMaterial = true;
                break;
            }
        }
        // Example: the over-pick setting on, no raw material, prepose 0 and status 1 allow
        // over-picking. Any one of these failing turns it off.
        isAllowPickExceed = cfgAllowPickExceed && !containRawMaterial && mSinglePickOrderBean.getIsPrepose() != 1
                && mSinglePickOrderBean.getOrderStatus() == 1;
        isAllowPickPart = cfgAllowPickPart && !containRawMaterial && mSinglePickOrderBean.getIsPrepose() != 1
                && mSinglePickOrderBean.getOrderStatus() == 1;
        // The more indicator is shown only when there is more than one row.
        if (list.size() > 1) {
            viewBinding.icMore.setVisibility(View.VISIBLE);
        } else {
            viewBinding.icMore.setVisibility(View.GONE);
        }
        mMemoHelper.refreshMemos(mSinglePickOrderBean.getBuyerMemo(), mSinglePickOrderBean.getSellerMemo(),
                mSinglePickOrderBean.getAppendMemoList());
        boolean changeAllow = mAdapter == null || mAdapter.getItemMode() == 1;
        refreshMenus(changeAllow, mSinglePickOrderBean.getOrderStatus() == 1);
        if (list.size() > 0) {
            String logisticNo = mSinglePickOrderBean.getLogisticNo();
            viewBinding.orderTextView.setText(String.format("%s：%s", Util.getString(R.string.dis_logistics_number),
                    StringUtil.val(logisticNo)));
            mScanEditText.setHint(Util.getString(R.string.dis_scan_goods_barcode_sn) + BoxUtil.getBoxStr());
            for (PdaSinglePickBean bean : list) {
                bean.setOldPickCount(bean.getPickCount());
            }
            checkHasCachedGoods(mSinglePickOrderBean);

            //自动填充拣货量
            SinglePickUtil.autoFill(list, giftGoodsList, autoFillGoodsType);

            if (mLocalSetVo.goodsSortByOrder()) {
                mBeans.clear();
                mAdapter.notifyDataSetChanged();
                mBeans.addAll(list);
            } else {
                List<PdaSinglePickBean> uncompleteBeans = new ArrayList<>();
                List<PdaSinglePickBean> completeBeans = new ArrayList<>();
                for (PdaSinglePickBean bean : list) {
                    if (bean.getPickCount() >= bean.getCanPickCount()) {
                        completeBeans.add(bean);
                    } else {
                        uncompleteBeans.add(bean);
                    }
                }
                mBeans.clear();
                mAdapter.notifyDataSetChanged();
                mBeans.addAll(uncompleteBeans);
                mBeans.addAll(completeBeans);
            }

            int index = 0;
            for (PdaSinglePickBean bean : mBeans) {
                bean.setPosition(index);
                bean.setPositionChecked(true);
                index++;
            }
            mAdapter.notifyDataSetChanged();
            // mBeans cannot be empty here, because the list passed in is non-empty and all its
            // rows were copied in.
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

    /**
     * The reset button only discards local edits after confirmation. Nothing is sent to the
     * server.
     */
    @Override
    public void onClick(View v) {
        if (v == viewBinding.reset) {
            HintDialog dialog = new HintDialog(this);
            dialog.setTitle(Util.getString(R.string.dis_single_picking_reset_tips));
            dialog.setSubmitOnclicklistener(view -> {
                dialog.dismiss();
                resetData();
            });

            dialog.show();
        }
    }

    /**
     * Clears the local pick cache and closes the screen. It is also the exit path after saves, so
     * no cached picks remain.
     */
    private void reset() {
        clearCachedPickedGoods();
        Util.playSuccess();
        finish();
    }

    /**
     * Drops rows flagged as newly over-picked and restores every other row to its saved count,
     * clearing box details, the over-pick flag and the selection. The first row is selected again
     * and the used box codes are forgotten. With no rows at all, the screen just closes.
     */
    @Override
    protected void resetData() {
        if (mBeans.size() > 0) {
            List<PdaSinglePickBean> gincBeans = new ArrayList<>();
            for (PdaSinglePickBean bean : mBeans) {
                if (bean.isExcessPickNew()) {
                    continue;
                }
                bean.setPickCount(bean.getOldPickCount());
                bean.setExcessPick(false);
                bean.setSelected(false);
                bean.setPositionChecked(true);//按顺序拣货，清空后第一个商品默认选中
                bean.setBoxDetailList(null);
                gincBeans.add(bean);
            }
            mBeans.clear();
            mAdapter.notifyDataSetChanged();
            mBeans.addAll(gincBeans);
            if (mBeans.size() > 0) {
                mBeans.get(0).setSelected(true);
            }
            mAdapter.notifyDataSetChanged();
            mScanBoxNos.clear();
            //滑动到当前商品
            viewBinding.recyclerView.scrollToPosition(0);
            Util.playSuccess();
            clearCachedPickedGoods();
        } else {
            reset();
        }

    }

    /**
     * Back asks for confirmation only when some row differs from its saved count. Either way the
     * local cache is cleared before the screen closes.
     */
    @Override
    protected void doBackCheck() {
        if (getDataChangeBeans().size() > 0) {
            DialogUtil.confirm(this, Util.getString(R.string.common_cancle_picking_prompt),
                    v -> {
                        clearCachedPickedGoods();
                        finish();
                    });
        } else {
            clearCachedPickedGoods();
            finish();
        }
    }

    private List<PdaSinglePickBean> getDataChangeBeans() {
        return getDataChangeBeans(false);
    }

    /**
     * Returns the rows whose count differs from the saved count, compared through DoubleUtil. In
     * zero-pick mode, rows with a count of exactly 0 are added even when unchanged, so finishing
     * also sends a zero line for them. Example: saved 0 and now 0 is included only in that mode.
     */
    private List<PdaSinglePickBean> getDataChangeBeans(boolean isZeroPick) {
        List<PdaSinglePickBean> list = new ArrayList<>();
        if (mBeans.size() > 0) {
            for (PdaSinglePickBean bean : mBeans) {
                if (isZeroPick && bean.getPickCount() == 0) {
                    list.add(bean);
                    continue;
                }
                if (!DoubleUtil.equals(bean.getOldPickCount(), bean.getPickCount())) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

}
