package com.example.distribution.aftersale.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityAssReturnMultiPositionDetailBinding;
import com.example.distribution.aftersale.adapter.AssReturnMultiPositionAdapter;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.CheckPositionMixReqBean;
import com.example.distribution.aftersale.bean.LabelBean;
import com.example.distribution.aftersale.bean.MultiReturnConfigBean;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.bean.SearchReturnOrderBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.bean.TradeAfterReceiverDtoBean;
import com.example.distribution.aftersale.presenter.OrderReturnToWarehousePresenter;
import com.example.distribution.aftersale.util.AssReturnMultiPositionHelper;
import com.example.distribution.aftersale.util.ExceedCountUtil;
import com.example.distribution.aftersale.util.GoodsCheckSnUtil;
import com.example.distribution.aftersale.util.OrderReturnCacheUtil;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CameraCommitBean;
import df.jky.pda.common.bean.CameraPositionBean;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.PositionBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.SetCountConfigBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.print.PrintBarCodeBean;
import df.jky.pda.common.dialog.EditTextDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.printManager.PrintTagManager;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.takepictures.OpenCameraActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CameraUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.ToHikAppUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DeviceUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Results reach the caller through setResult(RESULT_OK) and static fields on
 * AssReturnMultiPositionHelper. finishAfterCommit sets the commit flags. showBackHintDialog hands
 * over the current and deleted row lists by reference.
 */
public class AssReturnMultiPositionDetailActivity extends BaseViewBindingActivity<DisActivityAssReturnMultiPositionDetailBinding> {
    /**
     * Request code that start() uses with startActivityForResult; the calling activity matches on
     * it.
     */
    public static final int REQUEST_CODE_RECEIVED_GOODS_DETAIL = 66;
    /**
     * Compared with mDataBean.getReceiveFromOrderNo() in buildData. When they are equal, each
     * submitted goods entry carries empty after-sale id and number.
     */
    private static final int RECEIVE_FROM_ORDER_NO = 1;
    /**
     * Request code of the serial-number page; onActivityResult uses it to route the result to
     * onAddSnResult or onAddBatchSnResult.
     */
    private static final int REQUEST_CODE_ADD_SN = 2;
    /**
     * Request code of the batch picker; its result goes to onChooseBatchResult.
     */
    private static final int REQUEST_CODE_CHOOSE_BATCH = 4;
    /**
     * Handoff fields: start() fills these three and init() copies them into instance fields, then
     * nulls them. They are only meaningful between a start() call and the next init(); a second
     * start() before that overwrites them.
     */
    private static SearchReturnOrderBean sDataBean;
    private static List<TradeAfterGoodsDtoArrBean> sList;
    private static MultiReturnConfigBean sReturnConfigBean;
    private final boolean allowSelectStorageUnit = false;
    /**
     * Holds every goods row on the screen. The adapter is built on this list, so adding, removing
     * and reordering here changes what is shown, unless a scan filter has swapped in mSearchList.
     */
    protected final List<TradeAfterGoodsDtoArrBean> mList = new ArrayList<>();
    /**
     * Rows removed with the delete button. Any entry makes isAllGoodsReturn() false. The list is
     * handed to the helper when the operator leaves with back.
     */
    protected final List<TradeAfterGoodsDtoArrBean> mDeleteList = new ArrayList<>();
    private final OrderReturnToWarehousePresenter mPresenter = new OrderReturnToWarehousePresenter();
    private final double fixedVal = 0;
    private final boolean isScanOnly = false;
    private final boolean needScanBarcodeFirst = false;
    private final boolean isHideNum = false;
    private final double percentVal = 0.00d;
    private final boolean isOrderPositionAccurate = true;
    /**
     * Result of the last scan filter. Deletes also remove the row here, so the filtered view stays
     * consistent with mList.
     */
    private final List<TradeAfterGoodsDtoArrBean> mSearchList = new ArrayList<>();
    protected AssReturnMultiPositionAdapter mAdapter;
    private SearchReturnOrderBean mDataBean;
    private MultiReturnConfigBean mReturnConfigBean;
    /**
     * Sum of choosedCount over mList, shown as the received total. buildShowGoods and the adapter
     * observer recompute it from scratch.
     */
    private double chooseAll = 0;
    /**
     * Video start time derived from the config's context id. getCameraInfo() returns camera data
     * only when this is set.
     */
    private String vedioStartTime;
    private String goodsStorageUnitDiffError;
    private PrintTagManager printTagManager;
    private boolean isContainPackage = false;
    /**
     * Set by initWorkConfig. When true, serial-numbered goods must get their counts from serial
     * numbers: manual count entry is refused, and the SN result sets the count exactly.
     */
    private boolean isSnOnly = false;
    /**
     * Row (and, for batch goods, batch) that the open serial-number page belongs to. A null batch
     * means the SNs go to the row's own chosen SN list. onActivityResult clears both before
     * applying the result.
     */
    private TradeAfterGoodsDtoArrBean mSnGoodsBean;
    private BatchBean mSnBatchBean;
    private SerizDetailBean mSerizDetailBean;
    /**
     * Row waiting for the batch picker result; goToChooseBatchPage stores the pending count on the
     * row in tempBatchCount.
     */
    private TradeAfterGoodsDtoArrBean mChooseBatchBean;
    private String ownerId;
    /**
     * Commit result kept while the warehouse classification screen is open; onResume uses it to
     * decide whether to finish or reload.
     */
    private ReceiveResultBean commitResultBean;
    /**
     * SNs already chosen on any row or batch. It is rebuilt after each SN page result and passed
     * to the SN page as the used list. afterAddSnResult also uses it to drop labels whose SN is no
     * longer chosen.
     */
    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();
    /**
     * Becomes true after the operator accepts the resubmit prompt in commitData's failure branch.
     * Later commits then send isCheckLogisticNo = 0 instead of 1.
     */
    private boolean hasShowLogisticReceivedDialog = false;
    //退货配置
    private OrderReturnToWarehouseSetVo vo;
    /**
     * Set just before the warehouse classification screen opens, so the next onResume finishes the
     * post-commit flow once and then clears the flag.
     */
    private boolean isBackFromWarehouseClassification;

    /**
     * Takes over the handoff data and finishes at once when the config is missing or there are no
     * rows. When no order bean was passed, it builds one for the current store.
     */
    @Override
    public void init() {
        setTitleText(R.string.common_pre_receive_list);
        setSwipeBackEnable(false);
        this.viewBinding.scanLayout.edtGoodsBarcode.setHint(HintUtil.hint(Hint.GOODS, Hint.POSITION));

        // Reads each static and nulls it right away, so a later start() cannot leak stale data
        // into this instance.
        mDataBean = sDataBean;
        sDataBean = null;
        if (sList != null) {
            mList.addAll(sList);
        }
        sList = null;
        this.mReturnConfigBean = sReturnConfigBean;
        sReturnConfigBean = null;
        // Nothing can be returned without config or rows, so the screen closes before any view
        // setup runs.
        if (mReturnConfigBean == null || mList.size() == 0) {
            finish();
            return;
        }
        // Without an order bean, the original and the new return warehouse are both the cached
        // store. buildData's warehouse comparison then matches, and the apply-warehouse fields get
        // copied.
        if (mDataBean == null) {
            mDataBean = new SearchReturnOrderBean();
            mDataBean.setWarehouseId(DFCacheHelper.getStore());
            mDataBean.setWarehouseName(DFCacheHelper.getStoreName());
            mDataBean.setNewReturnWarehouseId(mDataBean.getWarehouseId());
            mDataBean.setNewReturnWarehouseName(mDataBean.getWarehouseName());
        }

        printTagManager = new PrintTagManager(getActivity());
        vo = OrderReturnCacheUtil.getVo();
        // Owner id from the intent. It is used in the SN config check, the SN and batch pages, the
        // stock check and the commit body.
        ownerId = getIntent().getStringExtra("owner_id");
        startOrderReturn();
    }

    /**
     * The order matters: initWorkConfig must set isSnOnly before initRecyclerView passes it to the
     * adapter, and the adapter must exist before buildShowGoods uses it. onActivityResult runs
     * this again, which rebinds listeners and builds a new adapter.
     */
    private void startOrderReturn() {
        initEvent();
        viewBinding.scanLayout.edtGoodsBarcode.setFocusable(true);
        viewBinding.scanLayout.edtGoodsBarcode.requestFocus();
        initWorkConfig();
        initRecyclerView();
        // 处理已有的sku,批次号的集合
        buildShowGoods();
        // Derives the video start time from the context id; without one, getCameraInfo() sends no
        // camera data.
        if (mReturnConfigBean.getContextId() != null) {
            // 录像开始时间
            vedioStartTime = TimeUtil.contextIdToTime(mReturnConfigBean.getContextId());
        }
        // Puts the main tracking number on the recorder overlay; onDestroy clears it again with an
        // empty string.
        if (!TextUtils.isEmpty(mDataBean.getMainPostid())) {
            setCameraOsd(mDataBean.getMainPostid());
        }
    }

    /**
     * Finishes a commit that went through warehouse classification. If the config allows full
     * returns and every row is fully counted, it offers photos or finishes. Otherwise it may offer
     * photos, clears the rows and leaves through reLoadOrderGoods. Unlike commitData's direct
     * path, this branch also requires mReturnConfigBean.isAllGoodsReturn().
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isBackFromWarehouseClassification && commitResultBean != null) {
            isBackFromWarehouseClassification = false;
            if (mReturnConfigBean.isAllGoodsReturn() && isAllGoodsReturn()) {
                if (vo.isOpenCamera()) {
                    openCamera(true, commitResultBean);
                } else {
                    finishAfterCommit();
                }
            } else {
                if (vo.isOpenCamera()) {
                    openCamera(false, commitResultBean);
                }
                mList.clear();
                mAdapter.notifyDataSetChanged();
                reLoadOrderGoods();
            }
        }
        viewBinding.btSure.setText(Util.getString(R.string.dis_confirm_return));
    }

    private void buildShowGoods() {
        // Example: two rows with counts 2 and 3.5 give chooseAll = 5.5. A row with fromFit == 1
        // marks the whole order as containing a package.
        if (mList.size() > 0) {
            chooseAll = 0;
            for (TradeAfterGoodsDtoArrBean bean : mList) {
                chooseAll = chooseAll + bean.getChoosedCount();
                if (bean.getFromFit() == 1) {
                    isContainPackage = true;
                }
            }
        }
        mAdapter.setAllowSelectStorageUnit(false);
        //sn码搜集
        mUsedSNs.clear();
        viewBinding.scanLayout.edtGoodsBarcode.setFocusable(true);
        viewBinding.scanLayout.edtGoodsBarcode.requestFocus();
        viewBinding.tvReceivedSkuCount.setText(String.valueOf(skuSize()));
        viewBinding.tvReceivedTotalCount.setText(CountUtil.countToStr(chooseAll));
    }


    /**
     * Counts distinct spec ids: rows with specs A, A and B give 2. Rows sharing a spec, such as
     * different positions of one SKU, count once.
     */
    private int skuSize() {
        Set<String> temp = new HashSet<>(16);
        for (TradeAfterGoodsDtoArrBean goodsBean : mList) {
            temp.add(goodsBean.getSpecId());
        }
        return temp.size();
    }

    /**
     * Turns on SN-only mode only when the judge-SN switch is "1" and the operate-type setting
     * contains "1". In addition, each of the owner, warehouse and in-type lists must either be
     * empty or contain the current value. The list checks are plain substring tests. A null owner
     * id becomes "", which any string contains, so the owner check then always passes.
     */
    private void initWorkConfig() {
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN)) &&
                UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("1")) {
            String ol = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER);
            if (ownerId == null) {
                ownerId = "";
            }
            if (TextUtils.isEmpty(ol) || ol.contains(ownerId)) {
                String wl = mDataBean.getNewReturnWarehouseId();
                String warehouseList = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE);
                if (TextUtils.isEmpty(warehouseList) || warehouseList.contains(wl)) {
                    String il = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE);
                    if (TextUtils.isEmpty(il) || il.contains("105")) {
                        isSnOnly = true;
                    }
                }
            }
        }
    }

    /**
     * Wires the scan field, reset, back and confirm buttons. Each scan clears the field first, so
     * the next scan starts empty.
     */
    private void initEvent() {
        viewBinding.scanLayout.edtGoodsBarcode.setOnScanListener(code -> {
            viewBinding.scanLayout.edtGoodsBarcode.setText("");
            if (!TextUtils.isEmpty(code)) {
                // 处理条码为非原始条码
                String barcode = InterceptUtil.interceptBarcode(code);
                processScan(barcode, code);
            }
            return false;
        });
        // Restores the full list after a scan filter; the counts are unaffected because they live
        // on the row objects shared by both lists.
        viewBinding.tvResetOrder.setOnClickListener(v -> {
            mAdapter.setNewData(mList);
            Util.playSuccess();
        });

        // The toolbar back and the hardware back key both go through showBackHintDialog, which
        // hands the lists to the helper and finishes.
        getBack().setOnClickListener(v -> showBackHintDialog());
        viewBinding.btSure.setOnClickListener(v -> {
            DialogUtil.confirm(getActivity(), getString(R.string.dis_whether_to_confirm_return), v1 -> toDoReturn());
        });
    }

    /**
     * Builds the adapter on mList itself. The QC flag comes from the order's isQcTestingNo == 1,
     * and SN-only mode from initWorkConfig.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        viewBinding.recyclerview.setLayoutManager(layoutManager);
        mAdapter = new AssReturnMultiPositionAdapter(this, mList,
                false,
                false, isSnOnly, ownerId, false, true, 0, 0, mDataBean.getIsQcTestingNo() == 1);
        // The remark field is shown only when return-info recording and goods-remark recording are
        // both enabled in the cached return config.
        mAdapter.setRecordGoodsRemark(vo.isRecordReturnInfo() && vo.isRecordGoodsRemark());
        mAdapter.bindToRecyclerView(viewBinding.recyclerview);

        //adapter item的点击事件
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // position indexes the adapter's current data, which is mSearchList while a scan
            // filter is active.
            TradeAfterGoodsDtoArrBean mGoods = mAdapter.getData().get(position);
            if (view.getId() == R.id.choosedCount) {
                // SN-only serial goods must be counted by scanning SNs, and batch goods through
                // the batch flow, so both refuse manual count entry with a toast.
                if (isSnOnly && "1".equals(mGoods.getIsSn())) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_scan_sn));
                } else if ("1".equals(mGoods.getIsBatch())) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_scan_goods_barcode));
                } else {
                    double count = mGoods.getChoosedCount();
                    SetCountConfigBean config = new SetCountConfigBean();
                    config.setMinCount(0);
                    config.setDefaultCount(count);
                    config.setShowDefaultVal(true);
                    config.setLessTip(Util.getString(R.string.dis_must_be_greater_than_0));
                    config.setLargeTip(Util.getString(R.string.dis_tips_for_greater_than_refundable));
                    // The dialog only enforces a minimum of 0; the upper limit and over-return
                    // allowance are checked in the callback below.
                    config.setMaxCount(Double.MAX_VALUE);
                    config.setOnButtonClickListener(count1 -> {
                        // addCount makes choosedCount + addCount equal the entered value. Example:
                        // return count 5, current 3, entered 7. If ExceedCountUtil allows 0, the
                        // entry is refused; if it allows 1, 7 > 6 is too much; if it allows 3, it
                        // asks once whether to take more. The row then remembers the answer in
                        // hasShowMorePick.
                        double addCount = count1 - mGoods.getChoosedCount();
                        if (mGoods.getChoosedCount() + addCount > mGoods.getReturnCount()) {
                            double exceed = ExceedCountUtil.exceedCount(0, 0, mGoods.getReturnCount());
                            if (exceed <= 0) {
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                            } else if (mGoods.getChoosedCount() + addCount > mGoods.getReturnCount() + exceed) {
                                ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                            } else {
                                if (mGoods.isHasShowMorePick()) {
                                    setGoodsChoosedCount(mGoods, count1);
                                } else {
                                    Util.playFail();
                                    DialogUtil.confirm(this, Util.getString(R.string.common_is_allow_get_more), view1 -> {
                                        mGoods.setHasShowMorePick(true);
                                        setGoodsChoosedCount(mGoods, count1);
                                    });
                                }
                            }
                        } else {
                            setGoodsChoosedCount(mGoods, count1);
                        }
                    });
                    DialogUtil.setCount(this, config);
                }
            } else if (view.getId() == R.id.snFlag) {
                // Clears the batch target so the SN page result is stored on the row's own chosen
                // SN list, not on a batch.
                mSnBatchBean = null;
                goToAddSnPage(mGoods);
            } else if (view.getId() == R.id.btn_layout_print_label) {
                mAdapter.notifyItemChanged(position);
                PrintBarCodeBean bean = new PrintBarCodeBean(mGoods.getSpecId(), "", "");
                // The print count comes from the row's chosen count, and a computed 0 is raised to
                // 1 so at least one label prints.
                int count = PrintTagManager.getPrintCount(mGoods.getChoosedCount());
                bean.setPrintCount(count == 0 ? 1 : count);
                bean.setGoodsNo(mGoods.getGoodsNo());
                bean.setSkuName(mGoods.getSpecName());
                bean.setFunctionName("退货");
                bean.setFunctionPrintType("14");
                printTagManager.printGoodsDialog(null, bean);
            } else if (view.getId() == R.id.ll_unit) {
                TextView textView = view.findViewById(R.id.tv_unit);
                showGoodsUnitPopWindow(mGoods, textView, false, position);
            } else if (view.getId() == R.id.ll_storage_unit) {
                TextView textView = view.findViewById(R.id.tv_storage_unit);
                showGoodsUnitPopWindow(mGoods, textView, true, position);
            } else if (view.getId() == R.id.btn_layout_update_position) {
                updatePosition(mGoods);
            } else if (view.getId() == R.id.btn_layout_del) {
                mSearchList.remove(mGoods);
                mList.remove(mGoods);
                mDeleteList.add(mGoods);
                mAdapter.notifyItemRemoved(position);
            }
        });
        // Recomputes the totals only on full data changes and removals. Per-item change
        // notifications do not refresh the header; count changes reach it through
        // notifyDataSetChanged.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                chooseAll = 0;
                if (mList.size() > 0) {
                    for (TradeAfterGoodsDtoArrBean bean : mList) {
                        chooseAll = chooseAll + bean.getChoosedCount();
                    }
                }
                viewBinding.tvReceivedSkuCount.setText(String.valueOf(skuSize()));
                viewBinding.tvReceivedTotalCount.setText(CountUtil.countToStr(chooseAll));
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }
        });
        mAdapter.setOnBatchSnClickListener((bean, batchBean) -> {
            goToAddBatchSn(bean, batchBean);
        });
        // "Choose all" opens the batch picker with a pending count of 0, so it only selects or
        // creates a batch. Either way the row is marked modified for the commit.
        mAdapter.setOnBatchClickListener((bean, batchBean, isAllChoose) -> {
            if (isAllChoose) {
                goToChooseBatchPage(bean, 0);
            } else {
                getRecommendPosition(bean, batchBean);
            }
            bean.setModified(true);
        });
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Asks for a position code. Each non-empty submit clears the input right after starting
     * verification, so a rescan can follow. Only a successful verification closes the dialog.
     */
    private void updatePosition(TradeAfterGoodsDtoArrBean mGoods) {
        EditTextDialog editTextDialog = new EditTextDialog(this);
        editTextDialog.setCancelText(Util.getString(R.string.router_cancel));
        editTextDialog.setTitleText(getString(R.string.dis_please_scan_position));
        editTextDialog.setHint(getString(R.string.dis_please_scan_position));
        editTextDialog.setSubmitOnclicklistener(view -> {
            if (!TextUtils.isEmpty(editTextDialog.getEdittext())) {
                getVerifyPositionMix(editTextDialog.getEdittext(), editTextDialog, mGoods);
                editTextDialog.setEditText("");
            } else {
                PrintUtil.toastMakeText(R.string.common_please_scan_location_code);
            }
        });
        editTextDialog.setIgnoreOnclicklistener(v -> {
            editTextDialog.setEditText("");
            editTextDialog.dismiss();
        });
        editTextDialog.show();
    }

    /**
     * 校验库位并更新货品的收货库位
     *
     * @param positionNo
     */
    private void getVerifyPositionMix(final String positionNo, final EditTextDialog editTextDialog, TradeAfterGoodsDtoArrBean mGoods) {
        List<CheckPositionMixReqBean.StockPositionGoodsBean> list = new ArrayList<>();
        if ("1".equals(mGoods.getIsBatch()) && !CollectionUtil.isEmpty(mGoods.getBatchInfoList())) {
            List<BatchBean> batchList = mGoods.getBatchInfoList();
            for (BatchBean mBatch : batchList) {
                if (mBatch.getChooseCount() > 0) {
                    list.add(new CheckPositionMixReqBean.StockPositionGoodsBean(mGoods.getSpecId(), StringUtil.val(mBatch.getBatchNo())));
                }
            }
        } else {
            list.add(new CheckPositionMixReqBean.StockPositionGoodsBean(mGoods.getSpecId(), ""));
        }
        // Without an order bean an empty warehouse id is sent.
        String wlId = "";
        if (mDataBean != null) {
            wlId = mDataBean.getNewReturnWarehouseId();
        }
        CheckPositionMixReqBean reqBean = new CheckPositionMixReqBean(wlId, mReturnConfigBean.getOwnerId(),
                positionNo, list);
        showProgress(true);
        mPresenter.getVerifyPositionMix(GsonUtil.gsonString(reqBean),
                new DFHttpCallBack<DFResponse<PositionBean>>(getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<PositionBean> result) {
                        // A response code other than 200 is reported as an error. A 200 with no
                        // data changes nothing and leaves the dialog open.
                        if (result.getCode() != 200) {
                            Util.playFail();
                            PrintUtil.toastMakeText(ResponseUtil.error(result));
                            return;
                        }
                        PositionBean bean = result.getResult().getData();
                        if (bean != null) {
                            String positionsId = bean.getPositionsId();
                            // Stored on the row; buildCommitData and buildData read it as the
                            // receive position for the stock check and the commit.
                            mGoods.setReceivePositionsId(positionsId);
                            mGoods.setReceivePositionsName(bean.getPositionsName());
                            mGoods.setModified(true);
                            mAdapter.notifyDataSetChanged();
                            if (editTextDialog != null && editTextDialog.isShowing()) {
                                editTextDialog.cancel();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        showProgress(false);
                    }

                    @Override
                    public void onError(String msg) {
                        PrintUtil.toastMakeText(msg);
                        Util.playFail();
                    }
                });
    }

    //设置sku的可收货数量
    private void setGoodsChoosedCount(TradeAfterGoodsDtoArrBean mGoods, Double count) {
        mGoods.setModified(true);
        if ("1".equals(mGoods.getIsBatch())) {
            processBatch(mGoods, true, count, 0);
        } else {
            if (count < mGoods.getLabelList().size()) {
                ToastUtil.toastFail(R.string.dis_return_count_cannot_less_than_labels);
                return;
            }
            mGoods.setChoosedCount(count);
            mGoods.setModified(true);
            // Moving the row to index 0 and then scrolling to position 0 keeps the just-changed
            // row in view.
            CollectionUtil.moveItemToFirst(mList, mGoods);
            Util.playSuccess();
            refreshAndScrollToFirst();
            getRecommendPosition(mGoods, null);
        }
    }

    //商品的单位选择
    private void showGoodsUnitPopWindow(final TradeAfterGoodsDtoArrBean item, final TextView textView, boolean isModifyStorageUnit, int position) {
        DialogUtil.popupNew(item.getUnitList(), textView, idx -> {
            ReceiveGoods.UnitInfo unitBean = item.getUnitList().get(idx);
            String unitName = unitBean.getUnitName();
            if (!StringUtil.val(textView.getText().toString()).equals(unitName)) {
                if (isModifyStorageUnit) {
                    item.setStorageUnit(unitName);
                    mAdapter.notifyItemChanged(position);
                    return;
                }
                item.setSelectUnit(unitName);
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Sets the batch target before goToAddSnPage, so the SN page result is stored on this batch.
     */
    private void goToAddBatchSn(TradeAfterGoodsDtoArrBean mGoods, BatchBean batchBean) {
        mSnBatchBean = batchBean;
        goToAddSnPage(mGoods);
    }

    /**
     * The row becomes the SN target before any async lookup, so onActivityResult knows where the
     * result belongs. With an assist barcode, the return count is converted to base units first.
     * If no conversion for this SKU is found, the page does not open and a failure toast is shown.
     */
    private void goToAddSnPage(final TradeAfterGoodsDtoArrBean mGoods) {
        mSnGoodsBean = mGoods;
        String barcode = mGoods.getBarcode();
        if (!TextUtils.isEmpty(barcode)) {
            CommonPresenter.getAssistBarcodeConvert(barcode, mGoods.getSpecId(),
                    this, new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> item) {
                            AssistBarcodeConvertBean unitSelect = null;
                            for (AssistBarcodeConvertBean bean : item) {
                                if (StringUtil.equals(bean.getSkuId(), mGoods.getSpecId())) {
                                    unitSelect = bean;
                                    break;
                                }
                            }
                            if (unitSelect == null) {
                                Util.playFail();
                                PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                            } else {
                                double chooseCount = BarcodeUtil.assistToBasic(unitSelect, mGoods.getUnit(), mGoods.getReturnCount());
                                jumpAddSnPage(chooseCount, mGoods);
                            }
                        }
                    });
        } else {
            jumpAddSnPage(mGoods.getReturnCount(), mGoods);
        }
    }

    /**
     * Passes the SN page three groups of serials. The first is every serial and second serial the
     * row owns. The second is those already chosen on the target batch or row. The third is all
     * chosen serials across all rows, deduplicated through a set. Second serials are only added
     * when non-empty, so sn2List can be shorter than snList.
     */
    private void jumpAddSnPage(final double goodsCount, final TradeAfterGoodsDtoArrBean mGoods) {
        ArrayList<String> list = new ArrayList<>();
        //sn码集合
        for (SerialAndSerial2Bean bean : mGoods.getSnList()) {
            list.add(bean.getSn());
            if (!TextUtils.isEmpty(bean.getSn2())) {
                list.add(bean.getSn2());
            }
        }
        ArrayList<String> snList = new ArrayList<>();
        ArrayList<String> sn2List = new ArrayList<>();
        //已选择的sn码集合
        if (mSnBatchBean != null) {
            for (SerialAndSerial2Bean bean : mSnBatchBean.getSnList()) {
                snList.add(bean.getSn());
                if (!TextUtils.isEmpty(bean.getSn2())) {
                    sn2List.add(bean.getSn2());
                }
            }
        } else {
            for (SerialAndSerial2Bean bean : mGoods.getChooseSnList()) {
                snList.add(bean.getSn());
                if (!TextUtils.isEmpty(bean.getSn2())) {
                    sn2List.add(bean.getSn2());
                }
            }
        }
        Set<String> usedSn = new HashSet<>();
        for (SerialAndSerial2Bean bean : mUsedSNs) {
            if (!TextUtils.isEmpty(bean.getSn())) {
                usedSn.add(bean.getSn());
            }
            if (!TextUtils.isEmpty(bean.getSn2())) {
                usedSn.add(bean.getSn2());
            }
        }
        // Tells the SN page to check batches only in SN-only mode, for goods that are both serial
        // and batch managed and already carry an SN list.
        boolean isSnOnlyBatch = false;
        if (isSnOnly) {
            if ("1".equals(mGoods.getIsSn()) && "1".equals(mGoods.getIsBatch())) {
                if (mGoods.getSnList().size() > 0) {
                    isSnOnlyBatch = true;
                }
            }
        }
        // The over-return allowance, computed the same way as in the count checks, is passed as
        // the page's limit.
        double maxValue = ExceedCountUtil.exceedCount(0, 0, mGoods.getReturnCount());
        GoodsAddSerialActivity.start(this, mGoods.getBarcode(), mGoods.getSpecId(), mGoods.getGoodsId(), goodsCount,
                getString(R.string.dis_goods_max_limit), list, isSnOnlyBatch, maxValue, mGoods.isHasShowMorePick(),
                snList, new ArrayList<>(usedSn), sn2List.toArray(new String[]{}), ownerId, REQUEST_CODE_ADD_SN);
    }

    //返回成功后会传回来的数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17 && resultCode == RESULT_OK) {
            if (data != null) {
                String warehouseName = data.getStringExtra("name");
                String warehouseId = data.getStringExtra("id");
                if (mDataBean != null) {
                    mDataBean.setWarehouseId(DFCacheHelper.getStore());
                    mDataBean.setWarehouseName(DFCacheHelper.getStoreName());
                    mDataBean.setIsPositonStock(DFCacheHelper.isStoreAccurate() ? 1 : 0);
                    mDataBean.setApplyWarehouseId(warehouseId);
                    mDataBean.setApplyWarehouseName(warehouseName);
                    startOrderReturn();
                }
            }
        }
        if (data == null) {
            return;
        }
        if (REQUEST_CODE_ADD_SN == requestCode && resultCode == RESULT_OK) {
            // Takes the targets into locals and clears the fields first, so a later result can
            // never be applied to a stale row or batch.
            TradeAfterGoodsDtoArrBean mGoods = mSnGoodsBean;
            BatchBean mBatch = mSnBatchBean;
            mSnGoodsBean = null;
            mSnBatchBean = null;
            if (mGoods != null && mBatch != null) {
                onAddBatchSnResult(data, mGoods, mBatch);
            } else if (mGoods != null) {
                onAddSnResult(data, mGoods);
            }
        } else if (REQUEST_CODE_CHOOSE_BATCH == requestCode) {
            onChooseBatchResult(data);
        }
    }

    /**
     * Each returned SN counts as one base unit. With an assist barcode, the SN count is converted
     * to assist units for the SKU's unit. If no conversion matches this SKU, the result is dropped
     * with a failure toast.
     */
    private void onAddBatchSnResult(final Intent data, final TradeAfterGoodsDtoArrBean mGoods, final BatchBean mBatch) {
        final List<String> snList = data.getStringArrayListExtra("snList");
        List<String> finalSnList = snList == null ? new ArrayList<>() : snList;

        String barcode = mGoods.getBarcode();
        if (!TextUtils.isEmpty(barcode)) {// 有副条码
            CommonPresenter.getAssistBarcodeConvert(barcode, mGoods.getSpecId(), this,
                    new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> item) {
                            AssistBarcodeConvertBean unitSelect = null;
                            for (AssistBarcodeConvertBean bean : item) {
                                if (StringUtil.equals(bean.getSkuId(), mGoods.getSpecId())) {
                                    unitSelect = bean;
                                    break;
                                }
                            }
                            if (unitSelect != null) {
                                double assistCount = BarcodeUtil.basicToAssist(unitSelect, mGoods.getUnit(), finalSnList.size());
                                afterAddBatchSnResult(assistCount, data, finalSnList, mBatch, mGoods);
                            } else {
                                Util.playFail();
                                PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                            }
                        }
                    });
        } else {
            afterAddBatchSnResult(finalSnList.size(), data, finalSnList, mBatch, mGoods);
        }
    }

    /**
     * Second serials are paired with serials by index. The page must therefore return no more sn2
     * values than sn values, or the pairing runs past the end of beanList.
     */
    private void afterAddBatchSnResult(double goodsCount, Intent data, List<String> finalSnList,
                                       BatchBean mBatch, TradeAfterGoodsDtoArrBean mGoods) {
        final List<String> snList2 = data.getStringArrayListExtra("sn2List");
        List<String> siList2 = snList2 == null ? new ArrayList<>() : snList2;

        List<SerialAndSerial2Bean> beanList = new ArrayList<>();
        for (String s : finalSnList) {
            SerialAndSerial2Bean bean = new SerialAndSerial2Bean();
            bean.setSn(s);
            beanList.add(bean);
        }

        for (int i = 0; i < siList2.size(); i++) {
            beanList.get(i).setSn2(siList2.get(i));
        }

        // Replaces the batch's SNs instead of appending, because the SN page returns the complete
        // selection.
        mBatch.getSnList().clear();
        mBatch.getSnList().addAll(beanList);

        // Rebuilds the used-SN list from every row's chosen SNs and every batch's SNs, so SNs
        // removed on the page are freed again.
        mUsedSNs.clear();
        List<TradeAfterGoodsDtoArrBean> dataList = mList;
        for (TradeAfterGoodsDtoArrBean bean : dataList) {
            if (bean.getChooseSnList() != null && bean.getChooseSnList().size() > 0) {
                mUsedSNs.addAll(bean.getChooseSnList());
            }
            List<BatchBean> batchBeans = bean.getBatchInfoList();
            if (batchBeans.size() > 0) {
                for (BatchBean mBatchBean : batchBeans) {
                    mUsedSNs.addAll(mBatchBean.getSnList());
                }
            }
        }
        // The batch count becomes the converted SN count, and the row total is the sum over its
        // batches. Batches with 2 and 3 give the row 5.
        BatchBean bean2 = mBatch;
        bean2.setChooseCount(goodsCount);
        double choose = 0;
        List<BatchBean> list = mGoods.getBatchInfoList();
        mGoods.setChoosedCount(0);
        for (BatchBean mbatch : list) {
            choose = mGoods.getChoosedCount() + mbatch.getChooseCount();
            mGoods.setChoosedCount(choose);
        }
        mGoods.setModified(true);
        CollectionUtil.moveItemToFirst(mList, mGoods);
        refreshAndScrollToFirst();
        getRecommendPosition(mGoods, mBatch);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Same conversion as the batch variant: without an assist barcode the SN count is used
     * directly; otherwise it is converted to assist units for the SKU, or dropped on a failed
     * lookup.
     */
    private void onAddSnResult(final Intent data, final TradeAfterGoodsDtoArrBean mGoods) {
        final List<String> snList = data.getStringArrayListExtra("snList");
        List<String> finalSnList = snList == null ? new ArrayList<>() : snList;

        String barcode = mGoods.getBarcode();
        if (TextUtils.isEmpty(barcode)) {
            afterAddSnResult(finalSnList.size(), data, mGoods, finalSnList);
        } else {// 有副条码
            CommonPresenter.getAssistBarcodeConvert(barcode, mGoods.getSpecId(), this,
                    new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> item) {
                            AssistBarcodeConvertBean unitSelect = null;
                            for (AssistBarcodeConvertBean bean : item) {
                                if (StringUtil.equals(bean.getSkuId(), mGoods.getSpecId())) {
                                    unitSelect = bean;
                                    break;
                                }
                            }
                            if (unitSelect != null) {
                                double assistCount = BarcodeUtil.basicToAssist(unitSelect, mGoods.getUnit(), finalSnList.size());
                                afterAddSnResult(assistCount, data, mGoods, finalSnList);
                            } else {
                                Util.playFail();
                                PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                            }
                        }
                    });
        }
    }

    /**
     * Replaces the row's chosen SNs with the page result and rebuilds the used-SN list from all
     * rows.
     */
    private void afterAddSnResult(double goodsCount, Intent data, TradeAfterGoodsDtoArrBean mGoods, List<String> finalSnList) {
        final List<String> snList2 = data.getStringArrayListExtra("sn2List");
        List<String> siList2 = snList2 == null ? new ArrayList<>() : snList2;

        List<SerialAndSerial2Bean> chooseSnList = mGoods.getChooseSnList();
        List<SerialAndSerial2Bean> beanList = new ArrayList<>();
        for (String s : finalSnList) {
            SerialAndSerial2Bean snBean = new SerialAndSerial2Bean();
            snBean.setSn(s);
            beanList.add(snBean);
        }
        for (int i = 0; i < siList2.size(); i++) {
            beanList.get(i).setSn2(siList2.get(i));
        }
        chooseSnList.clear();
        chooseSnList.addAll(beanList);
        //选择的sn码集合
        mUsedSNs.clear();
        List<TradeAfterGoodsDtoArrBean> dataList = mList;
        for (TradeAfterGoodsDtoArrBean item : dataList) {
            if (item.getChooseSnList() != null && item.getChooseSnList().size() > 0) {
                mUsedSNs.addAll(item.getChooseSnList());
            }
            for (BatchBean mBatchBean : item.getBatchInfoList()) {
                mUsedSNs.addAll(mBatchBean.getSnList());
            }
        }
        // SN-only mode sets the count to the SN count, so removing SNs lowers it. Otherwise the
        // count only grows: a row at 5 with 3 SNs stays 5, and with 7 SNs it becomes 7.
        if (isSnOnly) {
            mGoods.setChoosedCount(goodsCount);
        } else if (goodsCount > mGoods.getChoosedCount()) {
            mGoods.setChoosedCount(goodsCount);
        }
        mGoods.setModified(true);
        // Keeps only labels whose SN is still among the chosen SNs of any row, so a removed SN
        // also drops its label.
        List<LabelBean> labelBeenList = mGoods.getLabelList();
        if (labelBeenList.size() > 0) {
            List<LabelBean> temp = new ArrayList<>();
            for (LabelBean bean : labelBeenList) {
                if (SnUtil.isSnExists(mUsedSNs, bean.getLabelSn())) {
                    temp.add(bean);
                }
            }
            if (temp.size() != mGoods.getLabelList().size()) {
                mGoods.getLabelList().clear();
                mGoods.getLabelList().addAll(temp);
            }
        }
        CollectionUtil.moveItemToFirst(mList, mGoods);
        refreshAndScrollToFirst();
        getRecommendPosition(mGoods, null);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the picked batch to the waiting row. Every batch is locked, and the one whose number
     * matches case-insensitively is unlocked, so processBatch uses it next. SN-only serial batch
     * goods without an SN list continue to SN entry. All others get the pending tempBatchCount
     * added to the batch and to the row.
     */
    private void onChooseBatchResult(final Intent data) {
        final ReceiveGoods.BatchInfoBean bean = data.getParcelableExtra("batch");
        BatchBean openBatch = null;
        TradeAfterGoodsDtoArrBean bean2 = mChooseBatchBean;
        mChooseBatchBean = null;
        SerizDetailBean mSe = mSerizDetailBean;
        mSerizDetailBean = null;
        if (bean != null && bean2 != null) {
            // A null batch number becomes a single space, so the case-insensitive comparison
            // always has a value to compare.
            String batchNo = (bean.getBatchNo() == null) ? " " : bean.getBatchNo();
            List<BatchBean> batchs = bean2.getBatchInfoList();
            for (BatchBean mBatch : batchs) {
                mBatch.setLock(true);
                if (batchNo.equalsIgnoreCase(mBatch.getBatchNo())) {
                    openBatch = mBatch;
                }
            }
            if (isSnOnly && "1".equals(bean2.getIsSn()) && "1".equals(bean2.getIsBatch()) && bean2.getSnList().size() == 0) {
                if (openBatch != null) {
                    openBatch.setLock(false);
                    if (mSe != null && mSe.getSkuId().equals(bean2.getSpecId())) {
                        snMatchCountConvert(BarcodeUtil.baseBarcode(bean2.getBarcode()), mSe, bean2, openBatch);
                    } else {
                        goToAddBatchSn(bean2, openBatch);
                    }
                } else {
                    // No existing batch matched, so a new unlocked batch is built from the
                    // picker's data, added to the row, and then filled through SN entry.
                    BatchBean batchBean = new BatchBean();
                    batchBean.setBatchNo(batchNo);
                    batchBean.setContain(bean.getContain());
                    batchBean.setProductDate(bean.getProductDate());
                    batchBean.setExpireDate(bean.getExpireDate());
                    batchBean.setShelfLife(bean.getShelfLife());
                    batchBean.setShelfLifeUnit(bean.getShelfLifeUnit());
                    batchBean.setBatchNumber(bean.getBatchNumber());
                    batchBean.setLock(false);
                    bean2.getBatchInfoList().add(batchBean);
                    mAdapter.notifyDataSetChanged();
                    if (mSe != null && mSe.getSkuId().equals(bean2.getSpecId())) {
                        snMatchCountConvert(BarcodeUtil.baseBarcode(bean2.getBarcode()), mSe, bean2, batchBean);
                    } else {
                        goToAddBatchSn(bean2, batchBean);
                    }
                }
            } else {
                if (openBatch != null) {
                    openBatch.setLock(false);
                    // An existing batch gets the pending count on top of what it already has. With
                    // a pending count of 0 from "choose all", only the lock changes.
                    openBatch.setChooseCount(openBatch.getChooseCount() + bean2.getTempBatchCount());
                } else {
                    openBatch = new BatchBean();
                    openBatch.setBatchNo(batchNo);
                    openBatch.setContain(bean.getContain());
                    openBatch.setProductDate(bean.getProductDate());
                    openBatch.setExpireDate(bean.getExpireDate());
                    openBatch.setShelfLife(bean.getShelfLife());
                    openBatch.setShelfLifeUnit(bean.getShelfLifeUnit());
                    openBatch.setBatchNumber(bean.getBatchNumber());
                    openBatch.setLock(false);
                    openBatch.setChooseCount(bean2.getTempBatchCount());
                    bean2.getBatchInfoList().add(openBatch);
                }
                if (mSe != null && mSe.getSkuId().equals(bean2.getSpecId())) {
                    snMatchCountConvert(BarcodeUtil.baseBarcode(bean2.getBarcode()), mSe, bean2, openBatch);
                } else {
                    // Adds the same pending count to the row total and resets it to 0, so it
                    // cannot be applied twice.
                    bean2.setChoosedCount(bean2.getChoosedCount() + bean2.getTempBatchCount());
                    bean2.setModified(true);
                    bean2.setTempBatchCount(0);
                    CollectionUtil.moveItemToFirst(mList, bean2);
                    mAdapter.notifyDataSetChanged();
                    getRecommendPosition(bean2, openBatch);
                    Util.playSuccess();
                }
            }

        }
    }

    /**
     * Ignores repeated clicks and empty lists. A zero total is refused, with a message that
     * differs for one row and for several. A full return commits directly. A partial return is
     * refused for summary returns, and allowed for orders with packages only when received from an
     * online after-sale. Any other partial return asks for confirmation first.
     */
    protected void toDoReturn() {
        if (!OnClickUtils.isFirstClick()) {
            return;
        }
        if (mList.size() == 0) {
            return;
        }
        double receiveCount = 0.0;
        for (TradeAfterGoodsDtoArrBean item : mList) {
            receiveCount = receiveCount + item.getChoosedCount();
        }
        if (receiveCount == 0) {
            String text = mList.size() == 1 ? Util.getString(R.string.dis_order_return_return_cannot_zero) : Util.getString(R.string.dis_order_return_cannot_all_zero);
            Util.playFail();
            PrintUtil.toastMakeText(text);
        } else {
            // A direct commit needs both the config flag and every non-added row fully counted.
            // One deleted row makes it partial.
            if (mReturnConfigBean.isAllGoodsReturn() && isAllGoodsReturn()) {
                buildCommitData();
            } else if (mReturnConfigBean.isSummaryReturn()) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.dis_combine_return_do_not_support_part_return);
            } else {
                if (isContainPackage) {
                    boolean isPartDeliver = mDataBean.getReceiveFromOnlineTradeAfter() == 1;
                    if (isPartDeliver) {
                        buildCommitData();
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_order_return_combination_goods_cannot_return_part));
                    }
                } else {
                    final HintDialog hintDialog = new HintDialog(this);
                    hintDialog.setTitle(Util.getString(R.string.dis_withdrawal_tips));
                    hintDialog.setSubmitOnclicklistener((v) -> {
                        hintDialog.dismiss();
                        buildCommitData();
                    });
                    hintDialog.show();
                }
            }
        }
    }

    /**
     * Keeps a row when its barcode matches by BarcodeUtil.match, its main barcode equals the scan
     * ignoring case, or its receive position name equals the raw scan. The filtered list replaces
     * the adapter data even when it is empty; the reset button brings back all rows.
     */
    private void processScan(final String barcode, final String originCode) {
        mSearchList.clear();
        List<TradeAfterGoodsDtoArrBean> list = mList;
        for (TradeAfterGoodsDtoArrBean item : list) {
            // 精确的商品条码匹配
            int result = BarcodeUtil.match(item.getBarcode(), barcode);
            if (result != 0) {
                mSearchList.add(item);
                continue;
            }
            if (StringUtil.equalsIgnoreCase(item.getMainBarcode(), barcode)) {
                mSearchList.add(item);
                continue;
            }
            if (originCode.equalsIgnoreCase(item.getReceivePositionsName())) {
                mSearchList.add(item);
            }
        }
        mAdapter.setNewData(mSearchList);
        if (mSearchList.size() == 0) {
            ToastUtil.toastFail("当前条码没有匹配到任何货品！");
        }
    }

    /**
     * One scanned SN is one base unit, converted to assist units for the SKU's unit. The result
     * then passes the same over-return checks as a manual count: refused with no allowance,
     * refused beyond the allowance, and confirmed once otherwise.
     */
    private void snMatchCountConvert(String barcode, final SerizDetailBean bean, final TradeAfterGoodsDtoArrBean temp, final BatchBean openBatch) {
        CommonPresenter.getAssistBarcodeConvert(barcode, temp.getSpecId(), this,
                new CallBack<List<AssistBarcodeConvertBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeConvertBean> item) {
                        AssistBarcodeConvertBean assis = null;
                        for (AssistBarcodeConvertBean b : item) {
                            if (StringUtil.equals(b.getSkuId(), temp.getSpecId())) {
                                assis = b;
                                break;
                            }
                        }
                        if (assis != null) {
                            double count = BarcodeUtil.basicToAssist(assis, temp.getUnit(), 1);
                            if (temp.getChoosedCount() + count > temp.getReturnCount()) {//超出订单数量
                                double exceed = ExceedCountUtil.exceedCount(0, 0, temp.getReturnCount());
                                if (exceed <= 0) {//无可超数
                                    ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
                                } else if (temp.getChoosedCount() + count > temp.getReturnCount() + exceed) {//超出最多可超过的数量
                                    ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
                                } else {//可以超出的数量
                                    if (temp.isHasShowMorePick()) {
                                        doSnMatchCountConvert(count, bean, openBatch, temp);
                                    } else {
                                        Util.playFail();
                                        DialogUtil.confirm(getActivity(), Util.getString(R.string.common_is_allow_get_more), view -> {
                                            temp.setHasShowMorePick(true);
                                            doSnMatchCountConvert(count, bean, openBatch, temp);
                                        });
                                    }
                                }
                            } else {
                                doSnMatchCountConvert(count, bean, openBatch, temp);
                            }
                        } else {
                            Util.playFail();
                            PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                        }
                    }
                });
    }

    /**
     * Puts the SN on the batch when one is given and on the row otherwise, and always into the
     * used-SN list. The converted count is added to the row, and to the batch when present.
     */
    private void doSnMatchCountConvert(double count, final SerizDetailBean bean, BatchBean openBatch, TradeAfterGoodsDtoArrBean temp) {
        SerialAndSerial2Bean snBean = new SerialAndSerial2Bean(bean.getSerialNo(), bean.getSerialNo2(), bean.getBatchNo());
        mUsedSNs.add(snBean);
        if (openBatch != null) {
            openBatch.getSnList().add(snBean);
            openBatch.setChooseCount(openBatch.getChooseCount() + count);
        } else {
            temp.getChooseSnList().add(snBean);
        }
        temp.setChoosedCount(temp.getChoosedCount() + count);
        temp.setModified(true);
        CollectionUtil.moveItemToFirst(mList, temp);
        Util.playSuccess();
        refreshAndScrollToFirst();
        getRecommendPosition(temp, null);
    }

    /**
     * The first unlocked batch takes the count. With no batches, or every batch locked, the picker
     * opens and the amount waits in tempBatchCount.
     */
    private void processBatch(final TradeAfterGoodsDtoArrBean item, final boolean isSetCount, final double count, final double number) {
        List<BatchBean> list = item.getBatchInfoList();
        if (list.size() == 0) {
            goToChooseBatchPage(item, number);
            return;
        }
        BatchBean open = null;
        for (BatchBean bean : list) {
            if (!bean.isLock()) {
                open = bean;
                break;
            }
        }
        if (open != null) {
            addBatchNo(item, isSetCount, count, number, open);
        } else {
            goToChooseBatchPage(item, number);
        }
    }

    //选择批次的页面
    private void goToChooseBatchPage(TradeAfterGoodsDtoArrBean item, double number) {
        mChooseBatchBean = item;
        item.setTempBatchCount(number);
        ARouter.getInstance().build("/common/addBatch")
                .withString("skuId", item.getSpecId())
                .withInt("isPeriodManage", item.getIsPeriodManage())
                .withString("shelfLife", item.getShelfLife())
                .withString("shelfLiftUnit", item.getShelfLiftUnit())
                .withString("ownerId", ownerId)
                .withBoolean("ReceiptActivity", true)
                .navigation(AssReturnMultiPositionDetailActivity.this, REQUEST_CODE_CHOOSE_BATCH);
    }

    /**
     * With isSetCount, the entered value is the batch's new total. A batch at 2 set to 5 adds 3.
     * The limit check uses the row total: a row at 4 (this batch 2, another 2) with return count 5
     * reaches 7 and needs an over-return allowance of at least 2.
     */
    private void addBatchNo(final TradeAfterGoodsDtoArrBean item, boolean isSetCount, double count, double number, final BatchBean pending) {
        double number1 = number;
        if (isSetCount) {
            number1 = count - pending.getChooseCount();
        }
        if (item.getChoosedCount() + number1 > item.getReturnCount()) {//超出订单数量
            double exceed = ExceedCountUtil.exceedCount(0, 0, item.getReturnCount());
            if (exceed <= 0) {//无可超数
                ToastUtil.toastFail(Util.getString(R.string.common_scan_much_limit));
            } else if (item.getChoosedCount() + number1 > item.getReturnCount() + exceed) {//超出最多可超过的数量
                ToastUtil.toastFail(Util.getString(R.string.common_scan_too_much));
            } else {//可以超出的数量
                if (item.isHasShowMorePick()) {
                    doAddBatchNo(item, pending, number1);
                } else {
                    Util.playFail();
                    double addCount = number1;
                    DialogUtil.confirm(this, Util.getString(R.string.common_is_allow_get_more), v -> {
                        item.setHasShowMorePick(true);
                        doAddBatchNo(item, pending, addCount);
                    });
                }
            }
        } else {
            doAddBatchNo(item, pending, number1);
        }
    }

    /**
     * Recomputes the row total from all batches rather than adding, so it always matches them. The
     * batch is locked once the row reaches its return count, and further counts then go through
     * the picker.
     */
    private void doAddBatchNo(TradeAfterGoodsDtoArrBean item, BatchBean pending, double number) {
        double count = pending.getChooseCount();
        pending.setChooseCount(count + number);
        List<BatchBean> batchList = item.getBatchInfoList();
        double chooseCount = 0;
        for (BatchBean bean : batchList) {
            chooseCount = chooseCount + bean.getChooseCount();
        }
        item.setChoosedCount(chooseCount);
        item.setModified(true);
        pending.setLock(item.getChoosedCount() >= item.getReturnCount());
        CollectionUtil.moveItemToFirst(mList, item);
        Util.playSuccess();
        refreshAndScrollToFirst();
        getRecommendPosition(item, pending);
    }

    /**
     * 组装提交的数据
     */
    private void buildCommitData() {
        List<CheckPositionStockBean> checkList = new ArrayList<>();
        for (TradeAfterGoodsDtoArrBean goods : mList) {
            if (goods.getChoosedCount() > 0) {
                checkList.add(new CheckPositionStockBean(goods.getSpecId(), goods.getReturnCount(), goods.getReceivePositionsId()));
            }
        }
        if (CollectionUtil.isEmpty(checkList)) {
            ToastUtil.toastFail("请先维护货品！");
            return;
        }

        CommonPresenter.checkPositionStock(this, ownerId, mDataBean.getNewReturnWarehouseId(), checkList, new CallBack<PositionPlanningDetailBean>() {
            @Override
            public void onSuccess(PositionPlanningDetailBean object) {
                String message = getMessage();
                if (message != null && message.length() > 0) {
                    Util.playFail();
                    DialogUtil.confirm(getActivity(), message, view -> buildData());
                } else {
                    buildData();
                }
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
                ToastUtil.toastFailNoSpeak(errorMsg);
            }
        });
    }

    /**
     * Builds one goods entry per row with a count above 0. Each entry carries its merged batches,
     * all its SNs with batch numbers, and its single receive position. The order-level body then
     * gets the warehouse, operator, sender address split from one string, labels and flags, and
     * goes on to volume and weight processing.
     */
    private void buildData() {
        goodsStorageUnitDiffError = null;
        List<CommitReceiveGoods.GoodsBean> lists = new ArrayList<>();
        TradeAfterReceiverDtoBean receiver = mDataBean.getTradeAfterReceiverDto();
        List<SerialAndSerial2Bean> list = new ArrayList<>();
        TradeAfterGoodsDtoArrBean item;
        String providerId = null;
        String providerName = null;
        if (receiver != null) {
            providerId = receiver.getCustomerId();
            providerName = receiver.getCustomerName();
        }
        for (int i = 0, size = mList.size(); i < size; i++) {
            item = mList.get(i);
            List<BatchBean> batchList = item.getBatchInfoList();
            if (item.getChoosedCount() > 0) {
                // In SN-only mode for serial batch goods, the row's chosen SNs first get batch
                // numbers from matching entries in its SN list, changing those SN objects in
                // place. The row count is then shared across batches by their share of chosen SNs.
                if (isSnOnly && "1".equals(item.getIsSn()) && "1".equals(item.getIsBatch()) && item.getSnList().size() > 0) {
                    list = item.getChooseSnList();
                    List<SerialAndSerial2Bean> openMatch = item.getSnList();
                    for (SerialAndSerial2Bean bean1 : openMatch) {
                        for (SerialAndSerial2Bean bean2 : list) {
                            if (bean1.equals(bean2)) {
                                bean2.setBatchNo(bean1.getBatchNo());
                                break;
                            }
                        }
                    }
                    BigDecimal bigTotal = new BigDecimal(list.size());
                    // With no chosen SNs on the goods, every batch amount becomes 0.
                    BigDecimal notKnow = BigDecimal.valueOf(item.getChoosedCount());
                    for (BatchBean bean : batchList) {
                        int countNo = 0;
                        for (SerialAndSerial2Bean bean2 : list) {
                            if (bean.getBatchNo() != null && bean.getBatchNo().equalsIgnoreCase(bean2.getBatchNo())) {
                                countNo++;
                            }
                        }
                        bigTotal = new BigDecimal(countNo);
                        // Example: count 6 and 3 chosen SNs, with 2 in batch A and 1 in batch B,
                        // gives A 4.0000 and B 2.0000. Rounding is HALF_UP to 4 places.
                        double chooseCount = list.isEmpty() ? 0 : bigTotal.multiply(notKnow).divide(new BigDecimal(list.size()), 4, RoundingMode.HALF_UP).doubleValue();
                        bean.setChooseCount(chooseCount);
                    }
                }
                List<ReceiveGoods.BatchInfoBean> batchBeans = new ArrayList<>();
                // Batches with the same number merge into one entry with their amounts added as
                // BigDecimal. The map is a HashMap, so the order of the batch entries is not the
                // row's batch order.
                Map<String, ReceiveGoods.BatchInfoBean> map = new HashMap<>(16);
                for (BatchBean bean : batchList) {
                    if (bean.getChooseCount() > 0) {
                        ReceiveGoods.BatchInfoBean bean1 = map.get(bean.getBatchNo());
                        if (bean1 == null) {
                            ReceiveGoods.BatchInfoBean batchInfoBean = new ReceiveGoods.BatchInfoBean(String.valueOf(bean.getBatchId()), bean.getBatchNo(), bean.getProductDate(), bean.getExpireDate(), String.valueOf(bean.getChooseCount()), bean.getShelfLife(), bean.getShelfLifeUnit());
                            batchInfoBean.setBatchNumber(bean.getBatchNumber());
                            map.put(bean.getBatchNo(), batchInfoBean);
                        } else {
                            bean1.setBatchAmount(NumberUtil.toBigDecimal(bean1.getBatchAmount()).add(NumberUtil.toBigDecimal(bean.getChooseCount())).toString());
                        }
                    }
                }

                for (Map.Entry<String, ReceiveGoods.BatchInfoBean> entry : map.entrySet()) {
                    batchBeans.add(entry.getValue());
                }
                // A fresh copy of the row's chosen SNs gets every batch's SNs appended. Each batch
                // SN is first stamped with its batch number, which changes the batch's own SN
                // objects.
                list = new ArrayList<>(item.getChooseSnList());
                for (BatchBean bean : batchList) {
                    List<SerialAndSerial2Bean> batchSnList = bean.getSnList();
                    for (SerialAndSerial2Bean serialAndSerial2Bean : batchSnList) {
                        serialAndSerial2Bean.setBatchNo(bean.getBatchNo());
                        list.add(serialAndSerial2Bean);
                    }

                }
                // Each row sends exactly one position entry: its receive position, its full count,
                // its batches and its SNs.
                List<CommitReceiveGoods.GoodsBean.PositionBean> positionBeanList = new ArrayList<>();
                CommitReceiveGoods.GoodsBean.PositionBean positionBean =
                        new CommitReceiveGoods.GoodsBean.PositionBean(item.getReceivePositionsId(), item.getChoosedCount(), batchBeans, list);
                positionBean.setMemo(item.getGoodsRemarks());
                positionBeanList.add(positionBean);
                int isBatch = NumberUtil.parseInt(item.getIsBatch());
                int isSn = NumberUtil.parseInt(item.getIsSn());
                // Orders received by order number send empty after-sale id and number for each
                // goods entry.
                boolean receiveFromOrderNo = mDataBean.getReceiveFromOrderNo() == RECEIVE_FROM_ORDER_NO;
                boolean isNoticeNo = mDataBean.getIsNoticeNo() == 1;
                String tradeNo2;
                // Notice-number orders use each row's notice number as trade number; others use
                // the order's trade number.
                if (isNoticeNo) {
                    tradeNo2 = item.getNoticeNo();
                } else {
                    tradeNo2 = mDataBean.getTradeNo();
                }
                CommitReceiveGoods.GoodsBean bean1 = new CommitReceiveGoods.GoodsBean(
                        item.getSpecId(), //SKU的id
                        String.valueOf(item.getChoosedCount()), // 商品验货数量
                        receiveFromOrderNo ? "" : StringUtil.val(item.getTradeAfterId()),// 售后单号Id
                        receiveFromOrderNo ? "" : StringUtil.val(item.getTradeAfterNo()),// 售后单号
                        tradeNo2, item.getChoosedCount(), "", item.getUnit(),
                        item.getGoodsNo(), // 商品编号
                        item.getGoodsName(), // 商品名称
                        item.getSpecName(), // 规格名
                        item.getStockinDetailId(), // 售后入库仓存明细ID
                        isBatch,  // 是否批次货品
                        isSn, // 是否序列号货品
                        positionBeanList,// 库位信息
                        mDataBean.getOrderFrom(), //导单平台（ERP、OMS）
                        item.getFromFit(), mDataBean.getTradeNo(),
                        item.getSubTradeId(),
                        mDataBean.getTradeAfterOnlineId(),
                        mDataBean.getSourceTradeAfterNo(),
                        providerName, providerId);
                bean1.setLogisticNo(item.getLogisticNo());
                bean1.setNoticeNo(item.getNoticeNo());
                bean1.setIsCertified(item.getIsCertified());
                bean1.setIsNewAdd(item.getIsNewAdd());
                bean1.setShopName(mDataBean.getShopName());
                bean1.setShopId(mDataBean.getShopId());
                if (!CollectionUtil.isEmpty(positionBeanList)) {
                    lists.add(bean1);
                }
            }
        }
        if (CollectionUtil.isEmpty(lists)) {
            return;
        }
        ArrayList<CommitReceiveGoods.BoxBean> boxes = new ArrayList<>();
        String loginName = DFCacheHelper.getLoginName();
        if (TextUtils.isEmpty(loginName)) {
            loginName = "admin";
        }
        String wareHouse = mDataBean.getNewReturnWarehouseId();
        String cusMsg = mReturnConfigBean.getMemo();
        double total = 0;
        // The order total is the sum of the goods amounts, parsed back from the strings stored on
        // each entry.
        for (CommitReceiveGoods.GoodsBean item2 : lists) {
            total = total + NumberUtil.parseDouble(item2.getGoodsAmount());
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        CommitReceiveGoods body = new CommitReceiveGoods(ownerId,
                mDataBean.getTradeAfterId(), "105", wareHouse,
                dateFormat.format(new Date()), "", "",
                loginName, total, cusMsg, mDataBean.getLogisticId(), mDataBean.getMainPostid(), lists, boxes);
        body.setHandlerOperator(DFCacheHelper.getRealName());
        body.setHandlerOperatorId(DFCacheHelper.getUserId());
        body.setWarehouseName(mDataBean.getNewReturnWarehouseName());
        // The apply-warehouse fields are sent only while the return warehouse is still the
        // original one, and cleared otherwise. The original warehouse id must be non-null here.
        if (mDataBean.getWarehouseId().equals(mDataBean.getNewReturnWarehouseId())) {
            body.setApplyWarehouseId(mDataBean.getApplyWarehouseId());
            body.setApplyWarehouseName(mDataBean.getApplyWarehouseName());
        } else {
            body.setApplyWarehouseId(null);
            body.setApplyWarehouseName(null);
        }
        body.setShopName(mDataBean.getShopName());
        body.setShopId(mDataBean.getShopId());
        body.setProviderId(providerId);
        body.setProviderName(providerName);
        // OMS and ERP orders are flagged for stock-in; any other order source gets 0.
        int isStockin = "OMS".equals(mDataBean.getOrderFrom()) || "ERP".equals(mDataBean.getOrderFrom()) ? 1 : 0;
        body.setIsStockin(isStockin);
        body.setTradeAfterNo(StringUtil.val(mDataBean.getTradeAfterNo()));
        body.setReceiveFromOnlineTradeAfter(mDataBean.getReceiveFromOnlineTradeAfter());
        String memberId = DFCacheHelper.getMemberId();
        if (ownerId != null && ownerId.equals(memberId)) {
            body.setIsSameMember(1);
        } else {
            body.setIsSameMember(0);
        }
        body.setNeedQc(0);
        body.setSenderName(mDataBean.getSenderName());
        body.setSenderPhone(mDataBean.getPhone());
        // The address splits on whitespace into province, city, district and street, where the
        // street is the last piece. "A B C D E" gives A, B, C and E, with D not sent. Exactly four
        // pieces put the fourth in the street.
        String completeAddress = mDataBean.getAddress();
        if (completeAddress != null) {
            String[] arrAddress = completeAddress.split("[\\s]+");
            if (arrAddress.length >= 1) {
                body.setSenderProvince(arrAddress[0]);
            }
            if (arrAddress.length >= 2) {
                body.setSenderCity(arrAddress[1]);
            }
            if (arrAddress.length >= 3) {
                body.setSenderDistrict(arrAddress[2]);
            }
            if (arrAddress.length >= 4) {
                body.setSenderAddress(arrAddress[arrAddress.length - 1]);
            }
        }
        body.setReturnReason(mReturnConfigBean.getReturnReason());

        // Sends the label ids of every row, including rows with a count of 0.
        List<Long> labelIdList = new ArrayList<>();
        for (TradeAfterGoodsDtoArrBean arrBean : mList) {
            List<LabelBean> labelBeanList = arrBean.getLabelList();
            for (LabelBean bean : labelBeanList) {
                labelIdList.add(bean.getLabelId());
            }
        }
        body.setLabelIdList(labelIdList);
        body.setIsNoticeNo(mDataBean.getIsNoticeNo());
        body.setIsQcTestingNo(mDataBean.getIsQcTestingNo());

        processVolumeWeight(body);
    }

    private void onVolumeWeightRetry(CommitReceiveGoods commitReceiveGoods, View view) {
        processVolumeWeight(commitReceiveGoods);
    }

    /**
     * Hands the body to GoodsVolumeWeightUtil and commits what it returns. The logistic check is
     * requested unless the operator already accepted the resubmit prompt.
     */
    private void processVolumeWeight(final CommitReceiveGoods commitReceiveGoods) {
        showProgress(true);
        GoodsVolumeWeightUtil.processVolumeWeight(getActivity(), commitReceiveGoods, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(CommitReceiveGoods object) {
                showProgress(false);
                commitData(object, !hasShowLogisticReceivedDialog);
            }

            @Override
            public void onFail(String errorMsg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(errorMsg);
            }
        });
    }

    /**
     * Returns one camera record only when a video start time exists and the camera function is on;
     * otherwise null, and no camera data goes with the commit.
     */
    private List<CameraCommitBean> getCameraInfo() {
        if (vedioStartTime != null && vo.isOpenCameraFunction()) {
            List<CameraCommitBean> list = new ArrayList<>();
            CameraCommitBean cameraCommitBean = new CameraCommitBean();
            cameraCommitBean.setOperateStep("按单退货");
            cameraCommitBean.setCameraIp("PDA_" + DeviceUtil.getSerialNo());
            CameraUtil.setCameraStands(vo, cameraCommitBean);
            cameraCommitBean.setStartTime(vedioStartTime);
            list.add(cameraCommitBean);
            return list;
        }
        return null;
    }

    /**
     * Refuses to submit when GoodsCheckSnUtil reports an SN-count problem; a non-empty result is
     * the message shown. On success, stock-in messages with warehouses for the first SKU send the
     * operator to warehouse classification, and onResume ends the flow. Otherwise the flow ends
     * here with a full or partial finish.
     */
    private void commitData(final CommitReceiveGoods body, boolean isCheckLogisticNo) {
        body.setIsCheckLogisticNo(isCheckLogisticNo ? 1 : 0);
        body.setType(1);
        String result = GoodsCheckSnUtil.isAllSnCountOk(body);
        if (!TextUtils.isEmpty(result)) {
            ToastUtil.toastFail(result);
            return;
        }
        showProgress(true);
        mPresenter.confirmReceive(this, body, getCameraInfo(), new CallBack<ReceiveResultBean>() {
            @Override
            public void onSuccess(final ReceiveResultBean item) {
                showProgress(false);
                List<ClassificationBean> list = null;
                if (item != null) {
                    list = item.getStockInMsg();
                }
                if (list != null && list.size() > 0) {
                    //有分仓信息时 需要跳转到分仓界面
                    for (ClassificationBean bean : list) {
                        // Fills bill type and base barcode on each stock-in message by matching
                        // its SKU against the rows, so the classification screen can show them.
                        bean.setBillType("0");
                        for (TradeAfterGoodsDtoArrBean goods : mList) {
                            if (bean.getSkuId().equals(goods.getSpecId())) {
                                bean.setSkuBarcode(BarcodeUtil.baseBarcode(goods.getBarcode()));
                                break;
                            }
                        }
                    }
                    // Only the first stock-in message's warehouse list decides whether
                    // classification is needed.
                    if (!CollectionUtil.isEmpty(list.get(0).getWarehouseList())) {
                        commitResultBean = item;
                        // 仓库分配需要的信息
                        String bodyString = GsonUtil.toJson(body);
                        Map<String, String> parmas = new HashMap<>(16);
                        parmas.put("receive", bodyString);
                        if (getCameraInfo() != null) {
                            parmas.put("camera", GsonUtil.toJson(getCameraInfo()));
                        }
                        WarehouseClassificationActivity.setGoodsList(list, GsonUtil.gsonString(parmas), "RECEIVE_GOODS");
                        Intent intent = new Intent(getActivity(), WarehouseClassificationActivity.class);
                        intent.putExtra("TITLE", getString(R.string.common_distribution_of_profit_and_loss));
                        isBackFromWarehouseClassification = true;
                        startActivity(intent);
                        return;
                    }
                }
                ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_return_to_warehouse));
                if (isAllGoodsReturn()) {
                    if (vo.isOpenCamera()) {
                        openCamera(true, item);
                    } else {
                        finishAfterCommit();
                    }
                } else {
                    if (vo.isOpenCamera()) {
                        openCamera(false, item);
                    }
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    reLoadOrderGoods();
                }
            }

            @Override
            public void onFail(String errorMsg) {
                showProgress(false);
                Util.playFail();
                // One server sub-code shows the error with extra unit-error text in a tip dialog.
                // Another asks for confirmation and resubmits the same body with the logistic
                // check off, remembering the choice. All other failures show the message as a
                // toast.
                if ("0051430033".equals(getSubCode())) {
                    String msg = StringUtil.val(getErrorMessage()) + Util.getString(R.string.common_unit_error);
                    DialogUtil.tip(getActivity(), msg, getString(R.string.common_confirm), Gravity.START, null);
                } else if ("0051430037".equals(getSubCode())) {
                    DialogUtil.confirm(getActivity(), "", getErrorMessage(), view -> {
                        hasShowLogisticReceivedDialog = true;
                        commitData(body, false);
                    }, null);
                } else {
                    PrintUtil.toastMakeText(errorMsg);
                }
            }
        });
    }

    /**
     * True only with no deleted rows and every row not flagged isNewAdd == 1 counted to at least
     * its return count. Rows of 5/5 and 3/4 give false; an added row at 0 does not matter.
     */
    private boolean isAllGoodsReturn() {
        if (mDeleteList.size() > 0) {
            return false;
        }
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            if (bean.getIsNewAdd() != 1) {
                if (bean.getChoosedCount() < bean.getReturnCount()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A partial commit still closes this screen, but reports commitAll = false through the helper.
     */
    private void reLoadOrderGoods() {
        finishAfterCommit(false);
    }

    /**
     * Asks whether to take photos; accepting opens the camera screen with the commit result as
     * JSON. The screen finishes after either answer only when isFinished is true.
     */
    private void openCamera(final boolean isFinished, final ReceiveResultBean item) {
        // 拍照
        DialogUtil.confirm(getActivity(), Util.getString(R.string.common_need_to_take_pictures), v -> {
            Intent intent = new Intent(getActivity(), OpenCameraActivity.class);
            item.setOperateStep("退货入库");
            intent.putExtra("ORDER_FEATURES", GsonUtil.gsonString(item));
            getActivity().startActivity(intent);
            if (isFinished) {
                finishAfterCommit();
            }
        }, v -> {
            if (isFinished) {
                finishAfterCommit();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same route as the toolbar back button, and the key event
        // is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackHintDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishAfterCommit() {
        finishAfterCommit(true);
    }

    /**
     * Sets the helper's commit flags, which the calling activity reads after this screen closes,
     * then finishes with RESULT_OK.
     */
    private void finishAfterCommit(final boolean isCommitAll) {
        setResult(RESULT_OK);
        AssReturnMultiPositionHelper.finishAfterCommit = true;
        AssReturnMultiPositionHelper.commitAll = isCommitAll;
        finish();
    }

    /**
     * Returns RESULT_OK with the current and deleted lists handed to the helper by reference, so
     * the caller sees this screen's edits.
     */
    private void showBackHintDialog() {
        setResult(RESULT_OK);
        AssReturnMultiPositionHelper.mDeleteList = mDeleteList;
        AssReturnMultiPositionHelper.mList = mList;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the recorder overlay set in startOrderReturn.
        setCameraOsd("");
    }

    /**
     * Posting runs the refresh after the current layout pass. Scrolling to 0 then shows the row
     * that was just moved to the front.
     */
    private void refreshAndScrollToFirst() {
        viewBinding.recyclerview.post(() -> {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            viewBinding.recyclerview.scrollToPosition(0);
        });
    }

    /**
     * Sends the overlay text to the recorder app only when the camera function is on, the camera
     * type equals the configured literal, and video position and aisle are set. The stored
     * position JSON must also parse to a bean with a channel name and a name.
     */
    private void setCameraOsd(String logsticNo) {
        if (vo != null && vo.isOpenCameraFunction() && "海康录像机".equals(vo.getCameraType())) {
            if (!TextUtils.isEmpty(vo.getVideoPosition())
                    && !TextUtils.isEmpty(vo.getAisle())) {
                CameraPositionBean videoInfo = GsonUtil.gsonToBean(vo.getCameraVideoPositionBeanJsonStr(),
                        CameraPositionBean.class);
                if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getChannelName())
                        && !TextUtils.isEmpty(videoInfo.getName())) {
                    videoInfo.setOsdStr(logsticNo);
                    ToHikAppUtil.toHik(this, "SET_OSD", GsonUtil.gsonString(videoInfo), getLocalClassName(), 1);
                }
            }
        }
    }

    /**
     * Hands data over through the static fields rather than the intent, and only the owner id goes
     * as an extra. init() in the new instance takes the data over; the caller gets the result
     * under REQUEST_CODE_RECEIVED_GOODS_DETAIL.
     */
    public static void start(Activity activity, SearchReturnOrderBean dataBean, String ownerId,
                             List<TradeAfterGoodsDtoArrBean> list, MultiReturnConfigBean returnConfigBean) {
        sDataBean = dataBean;
        sList = list;
        sReturnConfigBean = returnConfigBean;
        Intent intent = new Intent(activity, AssReturnMultiPositionDetailActivity.class);
        intent.putExtra("owner_id", ownerId);
        activity.startActivityForResult(intent, REQUEST_CODE_RECEIVED_GOODS_DETAIL);
    }

    private void getRecommendPosition(TradeAfterGoodsDtoArrBean bean, BatchBean batchBean) {
    }
}
