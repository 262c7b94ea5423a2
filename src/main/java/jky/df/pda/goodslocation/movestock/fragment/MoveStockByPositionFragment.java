/*
 * Runs a handheld stock move out of one source position. The first scan names the position and
 * loads its goods, twenty rows per page, into mList. Later scans are tried in a chain of
 * fallbacks: as a main or assist goods barcode, as a target position, as a box code, or as a
 * serial number. Counts build up on the shared GoodsBean and BatchBean rows, and applied boxes are
 * recorded in mScanBoxes and boxDetailList. Scanning a different position commits the move through
 * stock-check, confirmation, unbox, storage-unit and unit-multiple steps before the presenter
 * posts it; success or reset returns the screen to position-scan mode.
 */
package jky.df.pda.goodslocation.movestock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialByPositionActivity;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.GoodsCountCompareBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.RecommendPositionBean;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.GoodsManagementUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.warehouseclassification.activity.WarehouseClassificationActivity;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.InputEditText;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.MoveStockConfigBean;
import jky.df.pda.goodslocation.cache.MoveStockSettingCache;
import jky.df.pda.goodslocation.movestock.adapter.MoveStockByPositionAdapter;
import jky.df.pda.goodslocation.movestock.base.BaseMoveStockByFragment;
import jky.df.pda.goodslocation.movestock.bean.BatchBean;
import jky.df.pda.goodslocation.movestock.bean.BoxMoveDetailBean;
import jky.df.pda.goodslocation.movestock.bean.GoodsBean;
import jky.df.pda.goodslocation.movestock.bean.MoveStcokRecommendBean;
import jky.df.pda.goodslocation.movestock.bean.OwnerGoodsListBean;
import jky.df.pda.goodslocation.movestock.bean.StockMoveBean;
import jky.df.pda.goodslocation.movestock.bean.StockMoveDetailBean;
import jky.df.pda.goodslocation.movestock.bean.StockMoveSaveBean;
import jky.df.pda.goodslocation.movestock.bean.UnboxAssistBean;
import jky.df.pda.goodslocation.movestock.bean.UnboxDetailBean;
import jky.df.pda.goodslocation.movestock.dialog.ChooseGoodsDialog;
import jky.df.pda.goodslocation.movestock.listener.OnResetListener;
import jky.df.pda.goodslocation.movestock.presenter.CommonMoveStockPresenter;
import jky.df.pda.goodslocation.movestock.presenter.MoveStockByPositionPresenter;
import jky.df.pda.goodslocation.movestock.util.MoveStockUnboxHelper;
import jky.df.pda.goodslocation.movestock.view.MoveStockByPositionView;

/**
 * Serves as the presenter's view and as listener for scans, clicks, row child clicks and adapter
 * count changes. All of these callbacks work on the same mList and flag fields, so a change in one
 * path affects how the next scan is routed.
 */
public class MoveStockByPositionFragment extends BaseMoveStockByFragment implements MoveStockByPositionView,
        ScanEditText.OnScanListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, MoveStockByPositionAdapter.OnItemChange {
    /**
     * onActivityResult handles this code apart from StringKey.REQUESTCODE. Rows picked under this
     * code come from the server barcode lookup, may not be in mList yet, and are appended before
     * their count is raised.
     */
    private static final int CHOOSE_SEARCH_GOODS_REQUEST_CODE = 666;
    /**
     * Rows per page. A page shorter than this ends paging: a page of 13 rows clears mHasMore,
     * while a page of exactly 20 leaves more pages to fetch.
     */
    protected static final int PAGE_SIZE = 20;
    /**
     * Index of the next page to request. A new position scan and setInitData reset it to 0, and it
     * grows only when a page actually brings rows.
     */
    private int mPageIndex = 0;

    private TextView mReset, moveAll;
    private InputEditText mMemoEt;
    private ImageView mMemoClear;
    private ScanEditText mScanEditText;
    private TextView mPositionNameTv;
    /**
     * Goods rows of the source position. The adapter displays this same list, so every change here
     * is followed by a notify call on the adapter.
     */
    private List<GoodsBean> mList;
    private RecyclerView mRecyclerView;
    // 是否自动匹配主条码， true-自动匹配，false-手工匹配，默认false
    private boolean isAutoMatchMainBarcode = false;
    // 是否需要先扫描商品条码
    private boolean needScanBarcodeFirst = false;
    /**
     * Owner of the loaded goods. It is sent with server barcode lookups, target stock checks and
     * storage-unit queries.
     */
    private Long mOwnerId;
    /**
     * mPositionId is taken from the first row of each loaded page and is sent with server barcode
     * lookups. mPositionName is the source position; it is compared case-insensitively with a
     * box's position and with the scanned target.
     */
    private String mPositionId, mPositionName;

    private MoveStockByPositionAdapter mAdapter;
    private OwnerGoodsListBean mOwnerGoodsListBean;
    private MoveStockByPositionPresenter mPresenter;
    /**
     * True until a position's goods load. While it is true, every non-empty scan is treated as a
     * source position name.
     */
    private boolean isScanPosition = true;
    /**
     * Set once the views exist. setInitData renders at once only when this is true; otherwise
     * onViewCreated replays the stored owner data and position.
     */
    private boolean isInited = false;
    /**
     * Snapshot of the move settings. onResume reloads it, so changes made on the settings screen
     * take effect when this screen returns.
     */
    private MoveStockConfigBean moveStockConfigBean = MoveStockSettingCache.getMoveStockConfigBean();
    // 记录最新一次扫码是否为唯一码
    private boolean isLatestScanBySn = false;
    /**
     * Set when the current scan was resolved through serial lookup. It is copied into
     * isLatestScanBySn once a goods match succeeds, which decides whether the next scan tries
     * serial lookup first.
     */
    private boolean scanFromSn = false;
    // 批量输入唯一码时选中的批次
    private BatchBean snBatchBean;
    //批量输入商品唯一码,需要记录此商品对象
    private GoodsBean snGoodsBean;
    /**
     * Notified at the end of every reset so the host can clear its own state.
     */
    private OnResetListener onResetListener;
    //是否启用多单位商品存储单位管理
    private boolean allowSelectStorageUnit;
    //识别失败时是否再按货位/商品条码或唯一码识别
    private boolean checkGoodsPositionIfFail = false;
    /**
     * Per scan, onScan sets either this flag or checkGoodsPositionIfFail, never both. Each
     * fallback clears the other flag, so one barcode passes through the serial path and the
     * goods/position path at most once each.
     */
    private boolean checkSnIfFail = false;
    private LinearLayout mLayoutEnterRemake;

    /**
     * Box codes already applied to this move. They are compared case-insensitively so that a
     * second scan of the same box is refused.
     */
    private final List<String> mScanBoxes = new ArrayList<>();
    /**
     * One entry per applied box. The target position is written into each entry just before
     * saving.
     */
    private final List<BoxMoveDetailBean> boxDetailList = new ArrayList<>();
    /**
     * True while more pages may exist. When true, an unmatched barcode is looked up on the server,
     * since its goods may sit on an unloaded page; when false, the barcode is treated as a target
     * position at once.
     */
    private boolean mHasMore = true;
    /**
     * Value of GoodsBean.getIsBatch that marks batch-managed goods.
     */
    private static final String IS_BATCH = "1";
    /**
     * Certification flag taken from the first row of the latest page. It is copied onto rows that
     * the server barcode lookup returns, so those rows match the loaded ones.
     */
    private int isCertified;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.location_fragment_move_stock_by_position, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mPresenter = new MoveStockByPositionPresenter(this);
        mScanEditText = view.findViewById(R.id.edt_goods_barcode);
        mPositionNameTv = view.findViewById(R.id.positionName);
        mReset = view.findViewById(R.id.reset);
        moveAll = view.findViewById(R.id.moveAll);
        mRecyclerView = view.findViewById(R.id.recycleView);
        mLayoutEnterRemake = view.findViewById(R.id.layoutEnterRemake);
        mMemoEt = view.findViewById(R.id.memoEt);
        mMemoClear = view.findViewById(R.id.memoClear);

        mScanEditText.setHint("");
        // Focus goes to the scan field so that scanner input lands there without a tap.
        mScanEditText.requestFocus();
        mScanEditText.setOnScanListener(this);
        mReset.setOnClickListener(this);
        moveAll.setOnClickListener(this);
        mMemoClear.setOnClickListener(this);

        // 是否自动匹配主条码
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            // Auto matching needs both the global switch set to "1" and the match setting
            // containing "transfer". Otherwise main-barcode hits always go through manual choice
            // or a server lookup.
            isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH)
                    .contains("transfer");
        }

        // 是否需要先扫描商品条码
        needScanBarcodeFirst = JudgeBarcodeUtil.needScanBarcodeFirst("move");
        // With storage-unit management on, the adapter shows unit pickers, and the count dialog
        // converts between the goods unit and the storage unit.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            this.allowSelectStorageUnit = true;
        }

        SnappingLinearLayoutManager mLayoutManager = new SnappingLinearLayoutManager(requireContext(),LinearLayoutManager.VERTICAL,false);
        mLayoutManager.setOrientation(LinearLayout.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mList = new ArrayList<>();
        // The adapter is built on mList itself, so rows added or removed here are exactly what it
        // displays.
        mAdapter = new MoveStockByPositionAdapter(getActivity(), mList,needScanBarcodeFirst,allowSelectStorageUnit);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChange(this);
        mAdapter.setEnableLoadMore(true);
        // Scrolling to the end calls loadMore, which requests page mPageIndex.
        // loadGoodsListSuccess turns this off when a short or empty page arrives.
        mAdapter.setOnLoadMoreListener(this::loadMore, mRecyclerView);
        setTitle(Util.getString(R.string.location_move_stock));
        mScanEditText.setHint(Util.getString(R.string.location_move_out_scan_hw));
        // Views are ready from here on. If setInitData ran earlier, its stored data is rendered
        // now.
        isInited = true;

        if (mOwnerGoodsListBean != null && mPositionName != null) {
            setInitData(mOwnerGoodsListBean, mPositionName);
        }
    }

    @Override
    public boolean onScan(String barcode) {
        // The field is cleared before routing, so the next scan starts empty even if this one
        // fails.
        mScanEditText.setText("");
        if (!TextUtils.isEmpty(barcode)) {
            // Before a position's goods are loaded, every scan is a source position name and
            // starts a fresh load from page 0.
            if (isScanPosition) {
                loadGoodsList(barcode);
            } else {
                // The fallback flags and the serial marker are cleared for each goods-mode scan,
                // so state from the previous scan does not steer this one.
                checkGoodsPositionIfFail = false;
                checkSnIfFail = false;
                scanFromSn = false;

                // When the last matched scan came through a serial, serial lookup runs first and
                // the goods/position chain is its fallback. Otherwise the order is reversed.
                if (isLatestScanBySn) {
                    checkGoodsPositionIfFail = true;
                    checkIsSn(barcode);
                } else {
                    checkSnIfFail = true;
                    // The intercepted barcode is used for goods matching. The raw scan travels
                    // along as origin for the target-position lookup.
                    String interceptBarcode = InterceptUtil.interceptBarcode(barcode);
                    processScanGoodsPosition(interceptBarcode, barcode);
                }
            }
        }

        return false;
    }

    /**
     * Tries a scan as a box code of the source position. It is reached after the position lookup
     * fails while box codes are in use. On failure it hands the barcode to serial lookup when
     * checkSnIfFail is set.
     */
    private void loadBoxInfo(final String barcode) {
        // A box already in mScanBoxes is refused without a server call.
        if (StringUtil.containsIgnoreCase(mScanBoxes, barcode)) {
            Util.playFail();
            PrintUtil.toastMakeText(String.format(Util.getString(R.string.location_box_no_has_scan), barcode));
        } else {
            showProgress(true);
            // The unbox setting is sent with the request. The callback checks position type, the
            // owning position and the result of checkBoxSnExists, in that order, before the box is
            // applied.
            CommonMoveStockPresenter.getBoxInfo(getActivity(), barcode, DFCacheHelper.getStore(),
                    moveStockConfigBean.isAllowUnbox(), new CallBack<List<GoodsBean>>() {
                        @Override
                        public void onSuccess(final List<GoodsBean> boxBeans) {
                            showProgress(false);
                            if (boxBeans != null && boxBeans.size() > 0) {
                                // Only the first row's position type is checked for the whole box;
                                // type 10 is refused with the collection-position message.
                                if (boxBeans.get(0).getPosiType() == 10) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.location_move_collection_pisition_box_error), getContextId()));
                                    return;
                                }
                                boolean isBelongPosition = false;
                                // If the name comparison throws, isBelongPosition stays false and
                                // the box is refused.
                                try {
                                    if (mPositionName != null && mPositionName.equalsIgnoreCase(boxBeans.get(0).getPositionsName())) {
                                        isBelongPosition = true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (!isBelongPosition) {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(ResponseUtil.error(String.format(getString(R.string.location_move_stock_box_not_belong_position),
                                            barcode, mPositionName, mPositionName), getContextId()));
                                    return;
                                }

                                // A true result from checkBoxSnExists stops the box before any
                                // count changes.
                                if (checkBoxSnExists(mList, boxBeans)) return;
                                // With unbox allowed, a box that exceeds the remaining quantity
                                // can be split through a dialog. Without it, the whole box must
                                // fit within the remaining stock.
                                if (moveStockConfigBean.isAllowUnbox()) {
                                    checkBoxGoodsStock(boxBeans, barcode);
                                } else {
                                    processScanBox(boxBeans, barcode);
                                }
                            } else {
                                // An empty result goes through onFail, so it takes the same serial
                                // fallback as a failed request.
                                onFail(ResponseUtil.errorNoData(getContextId()));
                            }
                        }

                        @Override
                        public void onFail(String message) {
                            showProgress(false);
                            // When isAbortProcess reports true, only the message is shown and no
                            // fallback runs.
                            if (isAbortProcess()) {
                                ToastUtil.toastFail(message);
                            } else {
                                // checkGoodsPositionIfFail is cleared before the serial lookup, so
                                // a serial miss ends with a message instead of re-entering the
                                // goods/position chain.
                                if (checkSnIfFail) {
                                    checkGoodsPositionIfFail = false;
                                    checkIsSn(barcode);
                                } else {
                                    Util.playFail();
                                    PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.location_move_goods_unexist), getContextId()));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * For each box row, finds the mList row with the same spec id (or none) and lets
     * MoveStockUnboxHelper collect the rows that need unboxing. When none need it, the box is
     * applied whole; otherwise the user confirms a split dialog first.
     */
    private void checkBoxGoodsStock(List<GoodsBean> boxBeans, final String barcode) {
        List<UnboxAssistBean> needUnboxList = new ArrayList<>();
        for (GoodsBean boxGoods : boxBeans) {
            GoodsBean goodsBean = null;
            for (GoodsBean goodsBean1 : mList) {
                if (ObjectUtil.equals(boxGoods.getSpecId(), goodsBean1.getSpecId())) {
                    goodsBean = goodsBean1;
                    break;
                }
            }
            MoveStockUnboxHelper.buildUnboxData(
                    barcode, needUnboxList, boxGoods, goodsBean);
        }
        if (needUnboxList.isEmpty()) {
            fillBoxGoodsCountWithUnbox(boxBeans, barcode, false, false);
        } else {
            // Computed before the dialog opens and captured by the lambda, so confirming applies
            // this same value.
            boolean unboxZero = MoveStockUnboxHelper.updateSplitCountIfSnHasPosition(boxBeans, needUnboxList);
            MoveStockUnboxHelper.showUnboxDialog(getActivity(), needUnboxList, barcode,
                    v -> fillBoxGoodsCountWithUnbox(boxBeans, barcode, true, unboxZero));
        }
    }

    /**
     * @param needUnbox 是否需要拆箱
     * @param unboxZero 只针对需要拆箱的商品，是否需要拆箱后转入之后的拆箱数量为0的商品
     */
    private void fillBoxGoodsCountWithUnbox(final List<GoodsBean> boxBeans, final String barcode,
                                            final boolean needUnbox, final boolean unboxZero) {
        // The helper merges the box counts into mList and returns the row to bring to the top, or
        // null.
        GoodsBean firstGoods = MoveStockUnboxHelper.fillBoxGoodsCountWithUnbox(mList, boxBeans, barcode,
                needUnbox, unboxZero);
        // The box is recorded only after its counts are merged. If the unbox dialog is dismissed
        // without confirming, this line never runs and the box can be scanned again.
        mScanBoxes.add(barcode);
        // The box's source position is taken from its first row.
        BoxMoveDetailBean boxMoveDetailBean = new BoxMoveDetailBean(DFCacheHelper.getStore(),
                boxBeans.get(0).getPositionsName(), boxBeans.get(0).getPositionsId(), barcode);
        boxDetailList.add(boxMoveDetailBean);
        Util.playSuccess();
        mAdapter.notifyDataSetChanged();
        if (firstGoods != null) {
            afterDoPickGoods(firstGoods, null);
        }
    }

    /**
     * Applies a whole box in two passes. The first pass checks every matching row and batch
     * against the remaining stock and changes nothing on failure. The second pass adds box counts,
     * merges or appends batches, and appends box rows that the list lacks.
     */
    private void processScanBox(List<GoodsBean> boxBeans, final String barcode) {
        boolean needTip = false;
        // 验证扫描箱码商品数量与批次数量有没有超过对应商品与批次数量，满足全部转移扫描箱码的条件
        for (GoodsBean boxGoods : boxBeans) {
            for (GoodsBean goodsBean : mList) {
                if (ObjectUtil.equals(boxGoods.getSpecId(), goodsBean.getSpecId())) {
                    // Example: chooseCount 8 plus boxCount 5 is 13, which is more than sendCount
                    // 12, so the box is refused.
                    if (goodsBean.getChooseCount() + boxGoods.getBoxCount() > goodsBean.getSendCount()) {
                        Util.playFail();
                        PrintUtil.toastMakeText(String.format(
                                Util.getString(R.string.location_move_stock_stock_less_format),
                                goodsBean.getGoodsName(), mPositionName));
                        needTip = true;
                        break;
                    }
                    List<BatchBean> boxBatchList = boxGoods.getBatchInfoList();
                    if (boxBatchList != null && boxBatchList.size() > 0) {
                        List<BatchBean> batchBeanList = goodsBean.getBatchInfoList();
                        if (batchBeanList != null && batchBeanList.size() > 0) {
                            for (BatchBean boxBatchBean : boxBatchList) {
                                for (BatchBean batchBean : batchBeanList) {
                                    if (batchBean.getBatchNo() != null && batchBean.getBatchNo().equalsIgnoreCase(boxBatchBean.getBatchNo())) {
                                        // The same check per batch number, case-insensitive: the
                                        // list batch count plus the box's batch quantity must not
                                        // exceed the batch stock.
                                        if (batchBean.getBatchCount() + boxBatchBean.getBatchBoxCount() > batchBean.getStock()) {
                                            Util.playFail();
                                            PrintUtil.toastMakeText(String.format(
                                                    Util.getString(R.string.location_move_stock_batch_stock_less_format),
                                                    goodsBean.getGoodsName(), batchBean.getBatchNo(), mPositionName));

                                            needTip = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Stops checking further box rows once any shortage has been reported.
            if (needTip) break;
        }
        if (!needTip) {
            List<GoodsBean> extraList = new ArrayList<>();
            for (GoodsBean boxGoods : boxBeans) {
                boolean exists = false;
                for (GoodsBean goodsBean : mList) {
                    if (ObjectUtil.equals(boxGoods.getSpecId(), goodsBean.getSpecId())) {
                        exists = true;
                        // Second pass: the box count is added to the matching row, and each box
                        // batch is merged into the batch with the same number or appended when it
                        // is new.
                        goodsBean.setChooseCount(goodsBean.getChooseCount() + boxGoods.getBoxCount());
                        List<BatchBean> boxBatchList = boxGoods.getBatchInfoList();
                        if (boxBatchList != null && boxBatchList.size() > 0) {

                            List<BatchBean> batchBeanList = goodsBean.getBatchInfoList();
                            if (batchBeanList != null && batchBeanList.size() > 0) {

                                List<BatchBean> extraBatchList = new ArrayList<>();
                                for (BatchBean boxBatchBean : boxBatchList) {
                                    boolean batchExists = false;
                                    for (BatchBean batchBean : batchBeanList) {
                                        if (batchBean.getBatchNo() != null && batchBean.getBatchNo().equalsIgnoreCase(boxBatchBean.getBatchNo())) {
                                            batchExists = true;
                                            MoveStockUnboxHelper.updateBatchSn(boxBatchBean, batchBean);
                                            batchBean.setBatchCount(batchBean.getBatchCount() + boxBatchBean.getBatchBoxCount());
                                        }
                                    }
                                    // A box batch missing from the row becomes a new row batch
                                    // whose chosen count starts at the box quantity.
                                    if (!batchExists) {
                                        MoveStockUnboxHelper.updateBatchSn(boxBatchBean, boxBatchBean);
                                        boxBatchBean.setBatchCount(boxBatchBean.getBatchBoxCount());
                                        extraBatchList.add(boxBatchBean);
                                    }
                                }
                                if (extraBatchList.size() > 0) {
                                    List<BatchBean> boxGoodsBatchinfoList = goodsBean.getBatchInfoList();
                                    if (boxGoodsBatchinfoList == null) {
                                        boxGoodsBatchinfoList = new ArrayList<>();
                                        goodsBean.setBatchInfoList(boxGoodsBatchinfoList);
                                    }
                                    boxGoodsBatchinfoList.addAll(extraBatchList);
                                }
                            }
                        } else {
                            // A box row without batches gets only goods-level serial updates.
                            MoveStockUnboxHelper.updateGoodsSn(boxGoods, goodsBean);
                        }
                    }
                }
                // Box goods not yet in mList join as new rows already counted. A box holding 6
                // adds a row showing 6 chosen, with each batch's count set to its box quantity.
                if (!exists) {
                    boxGoods.setChooseCount(boxGoods.getBoxCount());
                    List<BatchBean> boxBatchList = boxGoods.getBatchInfoList();
                    if (boxBatchList != null && boxBatchList.size() > 0) {
                        for (BatchBean batchBean : boxBatchList) {
                            batchBean.setBatchCount(batchBean.getBatchBoxCount());
                        }
                    }
                    MoveStockUnboxHelper.updateGoodsSn(boxGoods);
                    extraList.add(boxGoods);
                }
            }
            if (extraList.size() != 0) {
                mList.addAll(extraList);
            }
            mScanBoxes.add(barcode);
            BoxMoveDetailBean boxMoveDetailBean = new BoxMoveDetailBean(DFCacheHelper.getStore(),
                    boxBeans.get(0).getPositionsName(), boxBeans.get(0).getPositionsId(),
                    barcode);
            boxDetailList.add(boxMoveDetailBean);
            Util.playSuccess();
            // The last box row is looked up in mList by equality. When GoodsBean equality finds
            // it, the matching row is moved to the top.
            int index = mList.indexOf(boxBeans.get(boxBeans.size() - 1));
            if (index != -1) {//设置数量
                afterDoPickGoods(mList.get(index), null);
            }
        }
    }

    /**
     * Requests page mPageIndex for the current source position.
     */
    private void loadMore() {
        loadGoodsList(this.mPositionName, this.mPageIndex);
    }

    /**
     * Tries a barcode as a target position after the warehouse check. The presenter answers with
     * getPositionIdSuccess or positionNoExists.
     */
    private void moveSave(final String positionName) {
        String warehouseId = DFCacheHelper.getStore();
        if (validateWarehouse(warehouseId)) {
            mPresenter.getPositionId(getActivity(), positionName, warehouseId);
        }
    }

    /**
     * A new source scan always restarts at page 0.
     */
    private void loadGoodsList(String positionsName) {
        this.mPageIndex = 0;
        loadGoodsList(positionsName, 0);
    }

    private void loadGoodsList(String positionsName, int pageIndex) {
        // Page 0 clears the rows and re-enables paging before the request, so rows of a previous
        // position never mix with the new one.
        if (pageIndex == 0) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
            mAdapter.setEnableLoadMore(true);
            mHasMore = true;
        }
        String warehouseId = DFCacheHelper.getStore();
        if (validateWarehouse(warehouseId)) {
            mPresenter.loadGoodsList(getActivity(), positionsName, warehouseId, pageIndex, PAGE_SIZE);
        }
    }

    /**
     * An empty store id fails with one message. An id that parses to 0 or below, or fails to parse
     * and falls back to -1, fails with another. Only a positive id such as "12" passes.
     */
    private boolean validateWarehouse(String warehouseId) {
        if (TextUtils.isEmpty(warehouseId)) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_move_warehouse_get_fail));
            return false;
        }
        if (NumberUtil.parseLong(warehouseId, -1L) <= 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_move_warehouse_error));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == mReset) {
            doReset();
        } else if (v == moveAll) {
            // Move-all needs loaded rows and is refused when the scan-first rule is on, because it
            // would set counts for goods that were never scanned.
            if (this.mList.size() > 0) {
                if (this.needScanBarcodeFirst) {
                    ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                } else {
                    DialogUtil.confirm(getActivity(), getString(R.string.location_move_stock_move_all_tip), v1 -> {
                        for (GoodsBean goodsBean : this.mList) {
                            // After confirmation, each row's chosen count becomes its full
                            // available count and each batch's count becomes its stock; a row with
                            // sendCount 7 ends at 7. Recommended positions are then refreshed.
                            goodsBean.setChooseCount(goodsBean.getSendCount());
                            List<BatchBean> batchBeans = goodsBean.getBatchInfoList();
                            if (batchBeans != null && batchBeans.size() > 0) {
                                for (BatchBean batchBean : batchBeans) {
                                    batchBean.setBatchCount(batchBean.getStock());
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        Util.playSuccess();
                        getRecommendPosition();
                    });
                }
            }
        } else if (v == mMemoClear) {
            mMemoEt.setText("");
        }
    }

    /**
     * Candidates offered by SelectGoodsActivity. onActivityResult looks up the chosen spec id
     * here, so this list must stay intact until the result returns.
     */
    private final List<GoodsBean> mainBeanList = new ArrayList<>();

    /**
     * First step for goods-mode scans. Rows whose main barcode equals the scan are collected when
     * they still have remaining quantity; if no main barcode matches, the scan moves on to
     * processNormalBarcode.
     */
    private void processScanGoodsPosition(String barcode, String origin) {
        // With no rows loaded there is nothing to match, and the scan is dropped.
        if (mList == null || mList.size() == 0) {
            return;
        }
        this.mainBeanList.clear();
        boolean contain = false;
        for (GoodsBean goodsBean : mList) {
            if (barcode.equalsIgnoreCase(goodsBean.getMainBarcode())) {
                if (goodsBean.getChooseCount() < goodsBean.getSendCount()) {
                    mainBeanList.add(goodsBean);
                }
                // contain is also set for rows that are already full. A fully picked main barcode
                // therefore reports an over-count instead of being tried as a position.
                contain = true;
            }
        }
        if (contain) {
            // A main-barcode match fixes which lookup the next scan tries first.
            this.isLatestScanBySn = this.scanFromSn;
            if (isAutoMatchMainBarcode) { // 自动匹配主条码
                // Auto match takes the first row that still has room. If every local match is full
                // but pages remain, the server is asked, since later pages may hold the same
                // barcode.
                if (mainBeanList.size() > 0) {
                    processScanGoods(mainBeanList.get(0), 1);
                } else {
                    if (mHasMore) {
                        mPresenter.checkBarcodeFromServer(getActivity(), DFCacheHelper.getStore(),
                                String.valueOf(this.mOwnerId), String.valueOf(this.mPositionId), barcode, origin);
                    } else {
                        Util.playFail();
                        String content = Util.getString(R.string.location_move_count_scan_more_stock);
                        PrintUtil.toastMakeText(content);
                        DFSpeeckUtil.speeck(content);
                    }
                }
            } else { // 手工选择
                // Manual mode asks the server whenever pages remain, so the choice can include
                // rows not loaded yet. With every page loaded, it adds directly for a single
                // candidate or opens the selection screen for several.
                if (mHasMore) {
                    mPresenter.checkBarcodeFromServer(getActivity(), DFCacheHelper.getStore(),
                            String.valueOf(this.mOwnerId), String.valueOf(this.mPositionId), barcode, origin);
                } else {
                    if (mainBeanList.size() == 0) {
                        Util.playFail();
                        String content = Util.getString(R.string.location_move_count_scan_more_stock);
                        PrintUtil.toastMakeText(content);
                        DFSpeeckUtil.speeck(content);
                    } else if (mainBeanList.size() == 1) {
                        this.processScanGoods(mainBeanList.get(0), 1);
                    } else {
                        List isDataList = GoodsManagementUtil.getGoodsList(mainBeanList);
                        // 多个主条码界面选择
                        SelectGoodsActivity.start(getActivity(), isDataList);
                    }
                }
            }
        } else {
            processNormalBarcode(barcode, origin);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // Both selection screens return the chosen spec id under SELECT_GOODS.
        String skuId = data.getStringExtra("SELECT_GOODS");

        // A choice among local main-barcode candidates adds 1 to that row. A missing or unmatched
        // id does nothing.
        if (requestCode == StringKey.REQUESTCODE) {//主条码选择操作
            for (GoodsBean goodsBean : mainBeanList) {
                if (skuId == null || !skuId.equalsIgnoreCase(goodsBean.getSpecId())) {
                    continue;
                }
                // 添加数量
                this.processScanGoods(goodsBean, 1);
                break;
            }
        } else if (requestCode == CHOOSE_SEARCH_GOODS_REQUEST_CODE) {
            GoodsBean selectGoodsBean = null;
            for (GoodsBean goods : mainBeanList) {
                if (skuId != null && skuId.equalsIgnoreCase(goods.getSpecId())) {
                    selectGoodsBean = goods;
                    break;
                }
            }

            // A server-found row not yet in mList is appended, then incremented. When an equal row
            // already exists, that row is incremented only if it is below its available count.
            if (selectGoodsBean != null) {
                int index = this.mList.indexOf(selectGoodsBean);
                if (index == -1) {//未扫码商品
                    mList.add(selectGoodsBean);
                    mAdapter.notifyDataSetChanged();

                    // 设置商品数量
                    this.processScanGoods(selectGoodsBean, 1);
                } else {//扫码商品
                    selectGoodsBean = mList.get(index);

                    if (selectGoodsBean.getChooseCount() < selectGoodsBean.getSendCount()) {
                        this.processScanGoods(selectGoodsBean, 1);
                    } else {
                        Util.playFail();
                        String content = Util.getString(R.string.location_move_count_scan_more_stock);
                        PrintUtil.toastMakeText(content);
                        DFSpeeckUtil.speeck(content);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {// 唯一码录入返回
            // snGoodsBean and snBatchBean were set by jumpSerialInput; without a goods row the
            // result is ignored.
            if (this.snGoodsBean == null) {
                return;
            }
            GoodsBean goods = this.snGoodsBean;
            BatchBean batchBean = this.snBatchBean;
            String jsonStr = data.getStringExtra("snList");
            if (StringUtil.isNotEmpty(jsonStr)) {
                List<SerialAndSerial2Bean> serialList = GsonUtil.jsonToList(jsonStr, SerialAndSerial2Bean.class);
                if (CollectionUtil.isEmpty(serialList)) {
                    serialList = new ArrayList<>();
                }
                // The returned list replaces the previous serials, and the counts shift by the
                // difference: 2 serials before and 5 now adds 3; 5 before and 2 now subtracts 3.
                // The batch count moves only when a batch was selected, while the goods count
                // always moves.
                double changedCount;
                if (batchBean != null) {
                    changedCount = serialList.size() - batchBean.getChooseSnList().size();// 选择的sn数量
                    batchBean.getChooseSnList().clear();
                    batchBean.getChooseSnList().addAll(serialList);
                    batchBean.setBatchCount(batchBean.getBatchCount() + changedCount);
                } else {
                    changedCount = serialList.size() - goods.getChooseSnList().size();
                    goods.getChooseSnList().clear();
                    goods.getChooseSnList().addAll(serialList);
                }
                goods.setChooseCount(goods.getChooseCount() + changedCount);
                // The box counts are then aligned with the new serial list.
                MoveStockUnboxHelper.fillBoxCountBySn(goods, batchBean, serialList);
                Util.playSuccess();
                afterDoPickGoods(goods, batchBean);
            }
        }
    }

    /**
     * Matches the scan against each row's barcode data with BarcodeUtil.match. A type 1 match adds
     * one unit; a type 2 match asks the server to convert the assist barcode into a count in the
     * row's unit.
     */
    private void processNormalBarcode(String barcode, String origin) {
        List<GoodsBean> beans = new ArrayList<>();
        // 条码匹配类型：0-未匹配，1-主条码，2-辅助条码
        int type = 0;

        for (GoodsBean bean : mList) {

            int checkType = BarcodeUtil.match(bean.getBarcode(), barcode);

            if (checkType != 0) {
                beans.add(bean);
                // type keeps the match kind of the last matching row, so with several matches the
                // dialog treats every choice as that one kind.
                type = checkType;
            }
        }

        boolean isValidate = false;// 是否扫描到有效商品

        if (beans.size() > 0) {
            isValidate = true;
            this.isLatestScanBySn = this.scanFromSn;
            // 只匹配到一个商品
            if (beans.size() == 1) {
                final GoodsBean tempGoods = beans.get(0);
                // A row already at its available count is refused, whatever the match type.
                if (tempGoods.getChooseCount() < tempGoods.getSendCount()) {
                    if (type == 1) {
                        processScanGoods(tempGoods, 1);
                    } else if (type == 2) {
                        CommonPresenter.getAssistBarcodeConvert(barcode, tempGoods.getSpecId(), (BaseActivity) getActivity(), new CallBack<List<AssistBarcodeConvertBean>>() {
                            @Override
                            public void onSuccess(List<AssistBarcodeConvertBean> list) {
                                // The converted quantity is added as one scan, so a conversion
                                // yielding 12 adds 12, still subject to the available-count check
                                // in processScanGoods.
                                double count = BarcodeUtil.getAssistCodeConvert(list, tempGoods.getUnit());
                                processScanGoods(tempGoods, count);
                            }
                        });
                    }
                } else {
                    Util.playFail();
                    String content = Util.getString(R.string.location_move_count_scan_more_stock);
                    PrintUtil.toastMakeText(content);
                    DFSpeeckUtil.speeck(content);
                }
            } else { // 主动弹出选择记录框
                FragmentActivity activity = getActivity();
                // When the activity is gone no dialog opens. isValidate is already true, so the
                // scan is dropped instead of going to the server.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                ChooseGoodsDialog chooseGoodsDialog = new ChooseGoodsDialog<>(activity);
                chooseGoodsDialog.setData(beans);
                chooseGoodsDialog.setTitle(getString(R.string.common_select_goods));
                int finalType = type;
                chooseGoodsDialog.setOnItemClicklistener((adapter, view, position) -> {
                    chooseGoodsDialog.dismiss();
                    final GoodsBean tempGoods = beans.get(position);
                    if (tempGoods.getChooseCount() < tempGoods.getSendCount()) {
                        if (finalType == 1) {
                            processScanGoods(tempGoods, 1);
                        } else if (finalType == 2) {
                            CommonPresenter.getAssistBarcodeConvert(barcode, tempGoods.getSpecId(), (BaseActivity) activity, new CallBack<List<AssistBarcodeConvertBean>>() {
                                @Override
                                public void onSuccess(List<AssistBarcodeConvertBean> list) {
                                    double count = BarcodeUtil.getAssistCodeConvert(list, tempGoods.getUnit());
                                    processScanGoods(tempGoods, count);
                                }
                            });
                        }
                    } else {
                        Util.playFail();
                        String content = Util.getString(R.string.location_move_count_scan_more_stock);
                        PrintUtil.toastMakeText(content);
                        DFSpeeckUtil.speeck(content);
                    }
                });
                chooseGoodsDialog.show();
            }
        }
        // No local row matched. With more pages the server is asked; otherwise the raw scan is
        // tried as a target position.
        if (!isValidate) {
            if (mHasMore) {
                mPresenter.checkBarcodeFromServer(getActivity(), DFCacheHelper.getStore(),
                        String.valueOf(this.mOwnerId), String.valueOf(this.mPositionId), barcode, origin);
            } else {
                barcodeNotInList(origin);
            }
        }
    }

    /**
     * Handles the server lookup result. One row, or two equal rows, is merged into mList and
     * handled locally; more rows open the selection screen; no row sends the raw scan on to
     * target-position lookup.
     */
    @Override
    public void onCheckBarcodeFromServer(List<GoodsBean> goodsBeans, String barcode, String origin) {
        this.isLatestScanBySn = this.scanFromSn;
        if (goodsBeans != null && goodsBeans.size() > 0) {
            sortGoods(goodsBeans, moveStockConfigBean.getSortType());
            for (GoodsBean bean : goodsBeans) {
                // Server rows take the certification flag of the loaded page.
                bean.setIsCertified(isCertified);
            }
            if (goodsBeans.size() == 1) {//查询后只有一条商品数据
                GoodsBean selectGoodsBean = goodsBeans.get(0);
                // When an equal row is already loaded, that loaded instance keeps the counts and
                // the fresh copy is discarded.
                int index = this.mList.indexOf(selectGoodsBean);
                if (index == -1) {//原来数据列表中没有对应商品数据
                    mList.add(selectGoodsBean);
                    mAdapter.notifyDataSetChanged();
                } else {//原来数据列表中存在数据
                    selectGoodsBean = mList.get(index);
                }

                // A main-barcode hit adds one. Otherwise processNormalBarcode runs again over
                // mList, which now holds the row, so the assist barcode can be matched and
                // converted.
                if (barcode.equalsIgnoreCase(selectGoodsBean.getMainBarcode())) { // 扫描的是主条码
                    // 设置商品数量
                    this.processScanGoods(selectGoodsBean, 1);
                } else {
                    // 副条码匹配
                    this.processNormalBarcode(barcode, origin);
                }
            }else if (goodsBeans.size() == 2 && goodsBeans.get(0).equals(goodsBeans.get(1))) {//两条数据为同一商品
                // Two equal rows are handled exactly like one.
                GoodsBean selectGoodsBean = goodsBeans.get(0);
                int index = this.mList.indexOf(selectGoodsBean);

                if (index == -1) {
                    mList.add(selectGoodsBean);
                    mAdapter.notifyDataSetChanged();
                } else {
                    selectGoodsBean = mList.get(index);
                }

                if (barcode.equalsIgnoreCase(selectGoodsBean.getMainBarcode())) { // 扫描的是主条码
                    // 设置商品数量
                    this.processScanGoods(selectGoodsBean, 1);
                } else {
                    // 副条码匹配
                    this.processNormalBarcode(barcode, origin);
                }
            } else {
                // Candidates are kept in mainBeanList so the CHOOSE_SEARCH_GOODS_REQUEST_CODE
                // result can find the picked row.
                mainBeanList.clear();
                mainBeanList.addAll(goodsBeans);
                List chooseList = GoodsManagementUtil.getGoodsList(mainBeanList);

                SelectGoodsActivity.start(getActivity(), chooseList, CHOOSE_SEARCH_GOODS_REQUEST_CODE);
            }
        } else {
            barcodeNotInList(origin);
        }
    }

    /**
     * Plain scans carry no serial detail.
     */
    private void processScanGoods(final GoodsBean tempGoods, final double addNo) {
        processScanGoods(tempGoods, addNo, null);
    }

    /**
     * Central count step. It checks the available count, then sends the scan to batch handling or
     * adds it directly. Serial detail, when given, must belong to the row's position and is stored
     * on the batch or row it lands on.
     */
    private void processScanGoods(final GoodsBean tempGoods, final double addNo, final SerizDetailBean serizDetailBean) {
        // Set before the count check, so any scan of the row unlocks the manual count dialog under
        // the scan-first rule, even a scan that is refused.
        tempGoods.setBarcodeScanned(true);
        // 判断当前扫描是否数量有超出
        if (tempGoods.getChooseCount() + addNo <= tempGoods.getSendCount()) {
            // 数量足够, 判断是否是批次商品
            BatchBean batchBean = null;
            //判断serizDetailBean是否为空,确定否是扫码调用此方法的
            if (null != serizDetailBean && !TextUtils.isEmpty(serizDetailBean.getPositionsId())) {
                //判断扫的唯一码是否为当前商品的货位
                if (serizDetailBean.getPositionsId().equals(tempGoods.getPositionsId())) {
                    // A serial with a batch number on batch goods must land on that exact batch.
                    // This branch returns whatever the outcome, so the first-unlocked-batch rule
                    // below never applies to it.
                    String batch = serizDetailBean.getBatchNo();
                    if (IS_BATCH.equals(tempGoods.getIsBatch()) && !TextUtils.isEmpty(batch)) {
                        List<BatchBean> snBatchBeans = tempGoods.getBatchInfoList();
                        if (snBatchBeans != null) {
                            for (BatchBean ball : snBatchBeans) {
                                if (batch.equals(ball.getBatchNo())) {
                                    batchBean = ball;
                                    break;
                                }
                            }
                        }
                        if (batchBean == null) {
                            ToastUtil.toastFail(R.string.location_move_sn_position_stock_lack);
                        } else if (batchBean.getBatchCount() + addNo > batchBean.getStock()) {
                            ToastUtil.toastFail(R.string.location_move_batch_position_stock_lack);
                        } else {
                            batchBean.getChooseSnList().add(new SerialAndSerial2Bean(serizDetailBean));
                            addBatchNo(tempGoods, batchBean, addNo);
                        }
                        return;
                    }
                } else {
                    // A serial stored at another position is refused.
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.location_move_sn_position_not_same_whit_out_position);
                    return;
                }
            }
            // Serials without a position, and serials on non-batch goods or without a batch
            // number, continue here like plain scans.
            final List<BatchBean> batchBeans = tempGoods.getBatchInfoList();
            if (IS_BATCH.equals(tempGoods.getIsBatch())) {//商品配置了批次管理
                if (batchBeans != null) {
                    // 多个批次时取第一个未锁定的批次
                    if (batchBeans.size() != 1) {
                        for (BatchBean ball : batchBeans) {
                            if (!ball.isLock()) {
                                batchBean = ball;
                                break;
                            }
                        }
                    } else {
                        // A single batch is always unlocked and used; addBatchNo still refuses it
                        // if it is already at stock.
                        batchBean = batchBeans.get(0);
                        batchBean.setLock(false);
                    }
                    if (batchBean != null) {
                        if (null != serizDetailBean) {
                            batchBean.getChooseSnList().add(new SerialAndSerial2Bean(serizDetailBean));
                        }
                        addBatchNo(tempGoods, batchBean, addNo);
                    } else {
                        // All batches are locked: the user picks one, and addBatchNo refuses it if
                        // it is full.
                        DialogUtil.showBatch(getActivity(), batchBeans, (adapter, view, position) -> {
                            BatchBean one = batchBeans.get(position);
                            if (null != serizDetailBean) {
                                one.getChooseSnList().add(new SerialAndSerial2Bean(serizDetailBean));
                            }
                            addBatchNo(tempGoods, one, addNo);
                        });
                    }
                }
            } else {//没有配置批次管理，直接设置数量
                // Non-batch goods: the count is added directly, batch rows are synced through
                // fillNotBatchManagerBatches, and the result is capped at the available count.
                double count = tempGoods.getChooseCount() + addNo;
                tempGoods.setChooseCount(count);
                if (null != serizDetailBean) {
                    tempGoods.getChooseSnList().add(new SerialAndSerial2Bean(serizDetailBean));
                }
                fillNotBatchManagerBatches(batchBeans, tempGoods);
                if(tempGoods.getChooseCount() > tempGoods.getSendCount()){
                    tempGoods.setChooseCount(tempGoods.getSendCount());
                }
                Util.playSuccess();
                afterDoPickGoods(tempGoods, null);
            }
        } else {//数量不足
            Util.playFail();
            String content = Util.getString(R.string.location_move_count_scan_more_stock);
            PrintUtil.toastMakeText(content);
            DFSpeeckUtil.speeck(content);
        }
    }

    /**
     * Adds to both the batch count and the goods count when the batch has room, and locks the
     * batch once it reaches stock. Example: stock 5, batchCount 4 and addNo 1 give 5, and the
     * batch is locked.
     */
    private void addBatchNo(GoodsBean tempGoods, BatchBean batchBean, double addNo) {
        // 判断批次数量是否超出
        if (batchBean.getBatchCount() + addNo <= batchBean.getStock()) {
            batchBean.setLock(false);
            batchBean.setBatchCount(batchBean.getBatchCount() + addNo);
            if (batchBean.getBatchCount() >= batchBean.getStock()) {
                batchBean.setLock(true);
            }
            tempGoods.setChooseCount(tempGoods.getChooseCount() + addNo);
            Util.playSuccess();
            afterDoPickGoods(tempGoods, batchBean);
        } else {
            Util.playFail();
            String content = Util.getString(R.string.location_move_count_scan_more_stock);
            PrintUtil.toastMakeText(content);
            DFSpeeckUtil.speeck(content);
        }
    }

    /**
     * An unmatched scan is taken as a target position name, which starts the save path.
     */
    private void barcodeNotInList(String input) {
        moveSave(input);
    }

    // 重置界面
    private void doReset() {
        // Resets only after the user confirms.
        DialogUtil.confirm(getActivity(), Util.getString(R.string.location_move_reset_promote), v -> {
            resetDataAndFlag();
            Util.playSuccess();
        });
    }

    /**
     * Returns to source-position mode, clears rows, memo, candidates, boxes and box details, then
     * notifies the reset listener. Callers that also need the position label emptied clear it
     * themselves.
     */
    private void resetDataAndFlag() {
        this.isScanPosition = true;
        mScanEditText.setHint(Util.getString(R.string.location_move_out_scan_hw));
        if (mList != null) {
            mList.clear();
        }
        mMemoEt.setText("");
        refreshList();
        mainBeanList.clear();
        if (onResetListener != null) {
            onResetListener.onReset();
        }
        this.mScanBoxes.clear();
        this.boxDetailList.clear();
    }

    private void setTitle(String title) {
        FragmentActivity activity = getActivity();
        // The title is set only when the host is a BaseActivity.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setTitleText(title);
        }
    }

    /**
     * 初始化输数据
     *
     * @param alreadyInList 货主及货位商品数据
     * @param positionsName 转出货位名称
     */
    public void setInitData(OwnerGoodsListBean alreadyInList, String positionsName) {
        // Entry point for goods data loaded elsewhere. The data is stored, then rendered now or,
        // if the views are not ready, later by onViewCreated.
        this.mPageIndex = 0;
        this.mOwnerGoodsListBean = alreadyInList;
        this.mPositionName = positionsName;

        if (this.isInited) {
            loadGoodsListSuccess(null, alreadyInList, positionsName);
        }
    }

    /**
     * Handles one loaded page. A null bean on a later page ends paging. Rows are sorted, filtered
     * against mList by equality and appended, and every non-empty page switches the screen to
     * goods-scan mode.
     */
    @Override
    public final void loadGoodsListSuccess(DFResponse<?> response, OwnerGoodsListBean ownerGoodsListBean, String positionsName) {
        Util.playSuccess();
        this.mPositionName = positionsName;
        mAdapter.loadMoreComplete();
        if (ownerGoodsListBean == null) {
            // A null bean on page 0 just returns without any message.
            if (this.mPageIndex > 0) {
                mAdapter.setEnableLoadMore(false);
                mHasMore = false;
                PrintUtil.toastMakeText(Util.getString(R.string.location_no_more_data));
            }
            return;
        }
        this.mOwnerId = ownerGoodsListBean.getOwnerId();
        mPositionNameTv.setText(String.format(":  %s", positionsName));

        mScanEditText.setFocusable(true);
        mScanEditText.requestFocus();

        mAdapter.notifyDataSetChanged();

        this.mOwnerGoodsListBean = ownerGoodsListBean;
        List<GoodsBean> list = ownerGoodsListBean.getTradeGoodsAfterList();
        boolean isNoData = false;
        if (list != null && list.size() > 0) {
            sortGoods(list, moveStockConfigBean.getSortType());
            // Fewer than PAGE_SIZE rows ends paging, which also means unmatched scans go straight
            // to the target-position lookup.
            if (list.size() < PAGE_SIZE) {
                mAdapter.setEnableLoadMore(false);
                mHasMore = false;
            }
            //positionId是第一条数据的id,用于获取商品主条码时,查找相关的商品
            this.mPositionId = list.get(0).getPositionsId();
            isCertified = list.get(0).getIsCertified();
            // Counts only pages that carried rows, so loadMore asks for the right next index.
            this.mPageIndex++;
            List<GoodsBean> expandData = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // contains relies on GoodsBean equality to skip rows already present, such as a
                // row a server lookup added before its page loaded.
                if (!mList.contains(list.get(i))){
                    expandData.add(list.get(i));
                }
            }
            mList.addAll(expandData);

            mAdapter.notifyDataSetChanged();
            // Runs on every non-empty page, refreshing recommendations for all rows.
            loadGoodsSuccess();
            return;
        } else if (this.mPageIndex <= 0 && (this.mList == null || this.mList.size() == 0)) {
            // An empty first page with no rows loaded means the position has nothing to move, and
            // that path resets the screen.
            isNoData = true;
        }

        if (isNoData) {
            positionHasNoData(response);
        } else {
            PrintUtil.toastMakeText(Util.getString(R.string.location_no_more_data));
        }
    }

    @Override
    public void positionHasNoData(DFResponse<?> response) {
        // Shows the server's message or a default one, then returns to position mode.
        PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_data_none, response));
        resetDataAndFlag();
    }

    @Override
    public void loadGoodsListFail(String errorMsg) {
        Util.playFail();
        // The load-more spinner is stopped even when the page fails.
        mAdapter.loadMoreComplete();
        if (!TextUtils.isEmpty(errorMsg))
            PrintUtil.toastMakeText(errorMsg);
    }

    /**
     * Switches scanning to goods mode and widens the hint to goods, position, box and serial
     * input.
     */
    private void loadGoodsSuccess() {
        // 获取并显示推荐货位
        getRecommendPosition();
        isScanPosition = false;
        mScanEditText.setHint(Util.getString(R.string.location_move_scan_outorin_hw) + BoxUtil.getBoxStr() + "/" + Util.getString(Hint.SN.getHint()));
    }

    @Override
    public void getPositionIdSuccess(String positionName, String positionId) {
        // A target position resolved by the presenter moves on to the save checks.
        saveDataToPosition(positionName, String.valueOf(positionId));
    }

    @Override
    public void positionNoExists(final String input, String errorMsg) {
        if (!TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            // 开启箱码，处理箱码逻辑
            loadBoxInfo(input);
        } else {
            if (checkSnIfFail) {
                checkGoodsPositionIfFail = false;
                checkIsSn(input);
            } else {
                Util.playFail();
                PrintUtil.toastMakeText(errorMsg);
            }
        }
    }

    @Override
    public final void getPositionIdFail(String errorMsg) {
        Util.playFail();
        if (!TextUtils.isEmpty(errorMsg))
            PrintUtil.toastMakeText(errorMsg);
    }

    /**
     * Looks the barcode up as a serial number. A hit on a loaded row adds one, together with the
     * serial detail. A miss falls back to the goods/position chain only when this scan started
     * with serial lookup.
     */
    private void checkIsSn(final String barcode) {
        CommonMoveStockPresenter.getGoodsInfoBySerialNo(getBaseActivity(), barcode, new DataCallBack<SerizDetailBean>() {
            @Override
            public void onSuccess(final SerizDetailBean serizDetailBean) {
                // A result without a sku id is treated as a miss.
                if (!TextUtils.isEmpty(serizDetailBean.getSkuId())) {
                    //判断是否有sku
                    boolean hasSku = false;
                    for (GoodsBean bean : mList) {
                        if (serizDetailBean.getSkuId().equalsIgnoreCase(bean.getSpecId())) {
                            hasSku = true;
                            // A serial already chosen on this row is refused.
                            if (isSnExists(bean, serizDetailBean)) {
                                ToastUtil.toastFail(R.string.common_sn_has_scaned);
                                return;
                            }
                            // The serial matched, so checkSnIfFail is cleared; scanFromSn makes
                            // the next matched scan start with serial lookup again.
                            checkSnIfFail = false;
                            scanFromSn = true;
                            processScanGoods(bean, 1, serizDetailBean);
                            break;
                        }
                    }
                    // The serial belongs to a sku that has no row in mList.
                    if (!hasSku) {
                        Util.playFail();
                        DFToast.toast(ResponseUtil.error("不是当前货位中货品的唯一码！", getContextId()));
                    }
                } else {
                    onFail("");
                }
            }

            @Override
            public void onFail(String message) {
                if (checkGoodsPositionIfFail) {
                    // checkSnIfFail is cleared so a later failure in the chain cannot come back
                    // here. scanFromSn is also set on this path, so a goods match found this way
                    // keeps the next scan serial-first.
                    checkSnIfFail = false;
                    String interceptBarcode = InterceptUtil.interceptBarcode(barcode);
                    scanFromSn = true;
                    processScanGoodsPosition(interceptBarcode, barcode);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.location_move_goods_unexist), getContextId()));
                }
            }
        });
    }

    /**
     * First save step. It refuses the source position as the target, gathers rows with a positive
     * count, numbers them by their list position, and asks the server to check stock at the target
     * before going on.
     */
    private void saveDataToPosition(final String positionName, final String positionId) {
        if (positionName != null && positionName.equalsIgnoreCase(this.mPositionName)) {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.location_move_stock_in_out_position_cannot_same);
            return;
        }

        int sort = 0;
        final List<GoodsBean> commitGoods = new ArrayList<>();
        for (GoodsBean gb : mList) {
            // rowNo is the 1-based index in mList, counting unchosen rows too. With rows A(0),
            // B(3), C(2), B gets 2 and C gets 3.
            ++sort;
            if (gb.getChooseCount() > 0d) {
                gb.setRowNo(sort);
                commitGoods.add(gb);
            }
        }

        if (commitGoods.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_move_tobe_sure_movecount));
            DFSpeeckUtil.speeck(Util.getString(R.string.location_move_tobe_sure_movecount));
            return;
        }

        List<CheckPositionStockBean> checkPositionStockBeanList = new ArrayList<>();
        for (GoodsBean gb : commitGoods) {
            if (gb.getChooseCount() > 0) {
                checkPositionStockBeanList.add(new CheckPositionStockBean(gb.getSpecId(), gb.getChooseCount(), positionId));
            }
        }

        // A non-empty message from the check asks for confirmation before saving; without a
        // message the save continues directly.
        CommonPresenter.checkPositionStock(getBaseActivity(), this.mOwnerId + "", DFCacheHelper.getStore(), checkPositionStockBeanList, new CallBack<PositionPlanningDetailBean>() {
            @Override
            public void onSuccess(PositionPlanningDetailBean positionPlanningDetailBean) {
                if (!TextUtils.isEmpty(getMessage())) {
                    Util.playFail();
                    DialogUtil.confirm(getBaseActivity(), getMessage(), view -> doMoveSaveDataToPosition(commitGoods, positionName, positionId));
                } else {
                    doMoveSaveDataToPosition(commitGoods, positionName, positionId);
                }
            }

            @Override
            public void onFail(String message) {
                // The failure message is shown without speech.
                super.onFail(message);
                ToastUtil.toastFailNoSpeak(message);
            }
        });
    }

    /**
     * 转到新的货位
     *
     * @param positionName 新的货位名称
     * @param positionId   新的货位Id
     */
    private void doMoveSaveDataToPosition(final List<GoodsBean> commitGoods, String positionName, String positionId) {
        // Builds the move header from owner, store and memo, writes the target into every box
        // detail, and lets MoveStockUnboxHelper process the box details against mList. It then
        // passes through the optional confirmation and split-detail check before calling
        // doMoveSave.
        StockMoveSaveBean stockMoveSaveBean = new StockMoveSaveBean();
        StockMoveBean stockMoveBean = new StockMoveBean();
        // The owner fields fall back to empty text when no owner data was stored.
        stockMoveBean.setOwnerId(mOwnerGoodsListBean == null ? "" : String.valueOf(mOwnerGoodsListBean.getOwnerId()));//货主
        stockMoveBean.setOwnerName(mOwnerGoodsListBean == null ? "" : String.valueOf(mOwnerGoodsListBean.getOwnerName()));//货主
        stockMoveBean.setWarehouseId(DFCacheHelper.getStore());
        stockMoveBean.setWarehouseName(DFCacheHelper.getStoreName());
        stockMoveBean.setMemo(mMemoEt.getText().toString());
        stockMoveBean.setMvType("PDA");
        stockMoveSaveBean.setStockMove(stockMoveBean);

        for (BoxMoveDetailBean detail : boxDetailList) {
            detail.setTo(positionName);
            detail.setToId(positionId);
        }
        MoveStockUnboxHelper.processBoxDetail(boxDetailList, mList, moveStockConfigBean.isAllowUnbox());
        stockMoveSaveBean.setBoxDetailList(boxDetailList);

        // The confirmation and the unbox check only gate the call; every branch hands doMoveSave
        // the same prepared bean.
        if (moveStockConfigBean.isConfirmMove()) {
            DialogUtil.confirm(getActivity(), String.format(Util.getString(R.string.common_confirm_move_by_position), positionName), view -> {
                if (moveStockConfigBean.isAllowUnbox()) {
                    MoveStockUnboxHelper.checkShowNeedSplitDetails(getActivity(), boxDetailList, new DataCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            doMoveSave(commitGoods, positionName, positionId, stockMoveSaveBean);
                        }
                    });
                } else {
                    doMoveSave(commitGoods, positionName, positionId, stockMoveSaveBean);
                }
            });
        } else {
            if (moveStockConfigBean.isAllowUnbox()) {
                MoveStockUnboxHelper.checkShowNeedSplitDetails(getActivity(), boxDetailList, new DataCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        doMoveSave(commitGoods, positionName, positionId, stockMoveSaveBean);
                    }
                });
            } else {
                doMoveSave(commitGoods, positionName, positionId, stockMoveSaveBean);
            }
        }
    }

    /**
     * Builds move details for each committed row, from that row's own source position into the
     * target. Then it picks the next step: storage-unit comparison when enabled, otherwise the
     * unit-multiple check when moving as max assist unit, otherwise a direct save.
     */
    private void doMoveSave(List<GoodsBean> commitGoods, String positionName, String inPositionId, StockMoveSaveBean stockMoveSaveBean) {
        ArrayList<StockMoveDetailBean> tempList = new ArrayList<>();

        // 填写转出的原商品货位
        for (GoodsBean bean : commitGoods) {
            buildGoodsMoveDetail(tempList, bean, inPositionId, String.valueOf(bean.getPositionsId()));
        }
        stockMoveSaveBean.setMoveDetailList(tempList);

        if (this.allowSelectStorageUnit) {
            getGoodsPositionStorageUnitList(stockMoveSaveBean, positionName, inPositionId);
            // The storage-unit path continues the save itself from its onComplete.
            return;
        }

        if (moveStockConfigBean.isMoveAsMaxAssistUnit()) {
            checkCountIntegermultipleToAuxiliaryUnit(stockMoveSaveBean);
        } else {
            mPresenter.moveStockSave(getActivity(), GsonUtil.gsonString(stockMoveSaveBean));
        }
    }

    /**
     * A non-null result names a row that failed the count check, and the save stops there. A null
     * result lets the move be posted.
     */
    private void checkCountIntegermultipleToAuxiliaryUnit(StockMoveSaveBean stockMoveSaveBean) {
        CommonPresenter.checkCountIntegermultipleToAuxiliaryUnit(stockMoveSaveBean.getMoveDetailList(), getBaseActivity(), new CallBack<GoodsCountCompareBean>() {
            @Override
            public void onSuccess(GoodsCountCompareBean bean) {
                if (bean != null) {
                    Util.playFail();
                    DFToast.toast(String.format(Util.getString(R.string.location_move_stock_count_error), bean.getGoodsName(), bean.getSkuName()));
                } else {
                    mPresenter.moveStockSave(getActivity(), GsonUtil.gsonString(stockMoveSaveBean));
                }
            }
        });
    }

    @Override
    public void saveSuccess(String successMsg) {
        //转货成功
        Util.playSuccess();
        // The server message is shown and spoken only when present. The screen then returns to
        // position mode with the label cleared.
        if (!TextUtils.isEmpty(successMsg)) {
            PrintUtil.toastMakeText(successMsg);
            DFSpeeckUtil.speeck(successMsg);
        }
        resetDataAndFlag();
        mPositionNameTv.setText("");
    }

    @Override
    public void saveFail(String errorMsg) {
        Util.playFail();
        if (!TextUtils.isEmpty(errorMsg)) {
            PrintUtil.toastMakeText(errorMsg);
        }
    }

    /**
     * Set when the classification screen opens, so that onResume resets the move when the user
     * comes back.
     */
    private boolean isBackFromWarehouseClassification = false;

    @Override
    public void checkSaveWarehouse(List<ClassificationBean> list, String stockMoveId) {
        //移库成功
        Util.playSuccess();
        String content = Util.getString(R.string.location_move_success);
        PrintUtil.toastMakeText(content);
        DFSpeeckUtil.speeck(content);
        // Every classification row is stamped with bill type "10" before the handoff.
        for (ClassificationBean one : list) {
            one.setBillType("10");
        }
        // Only the first row's warehouse list decides. When it is empty there is nothing to
        // classify, and the screen resets now.
        if (CollectionUtil.isEmpty(list.get(0).getWarehouseList())) {
            resetDataAndFlag();
            mPositionNameTv.setText("");
            return;
        }
        // The goods list reaches the next screen through a static setter; the intent carries only
        // the title.
        WarehouseClassificationActivity.setGoodsList(list, stockMoveId, "MOVE_STOCK");
        Intent intent = new Intent(getContext(), WarehouseClassificationActivity.class);
        intent.putExtra("TITLE", getString(R.string.location_move_stock_scrapped_efurbished));
        isBackFromWarehouseClassification = true;
        startActivity(intent);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The old sort type is read before the settings reload, so that a changed sort re-sorts
        // the current rows.
        String string = moveStockConfigBean.getSortType();
        moveStockConfigBean = MoveStockSettingCache.getMoveStockConfigBean();
        if (isBackFromWarehouseClassification) {
            isBackFromWarehouseClassification = false;
            resetDataAndFlag();
            mPositionNameTv.setText("");
        }
        // The memo row is visible only when the settings ask for notes.
        if (moveStockConfigBean.isEnterNote()) {
            mLayoutEnterRemake.setVisibility(View.VISIBLE);
        } else {
            mLayoutEnterRemake.setVisibility(View.GONE);
        }

        if (!ObjectUtil.equals(string, moveStockConfigBean.getSortType())) {
            sortGoods(mList, moveStockConfigBean.getSortType());
            mAdapter.notifyDataSetChanged();
        }
    }


    private Long str2Long(String decimal) {
        return NumberUtil.parseLong(decimal);
    }

    /**
     * Every count change ends here: the touched row moves to the top and the list scrolls to it.
     */
    private void afterDoPickGoods(final GoodsBean tempGoods, BatchBean batchBean) {
        CollectionUtil.moveItemToFirst(mList, tempGoods);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Sends one entry per row with its source position, its owner (or the store member id when the
     * row has none), its spec id and its available count. A batch number goes along only when the
     * row has exactly one batch. Recommendations come back matched by sku id.
     */
    private void getRecommendPosition() {
        String warehouseId = DFCacheHelper.getStore();

        String company = DFCacheHelper.getMemberId();

        List<MoveStcokRecommendBean> recommendList = new ArrayList<>(mList.size());
        MoveStcokRecommendBean recommendBean;
        List<BatchBean> batchBeans;
        BatchBean batchBean = null;

        for (GoodsBean goodsBean : mList) {
            batchBean = null;
            batchBeans = goodsBean.getBatchInfoList();
            if (batchBeans != null && batchBeans.size() == 1) {
                batchBean = batchBeans.get(0);
            }

            recommendBean = new MoveStcokRecommendBean(String.valueOf(goodsBean.getPositionsId()), warehouseId,
                    TextUtils.isEmpty(goodsBean.getOwnerId())?company:goodsBean.getOwnerId(), goodsBean.getSpecId(),
                    CountUtil.countToStr(goodsBean.getSendCount()),
                    String.valueOf(goodsBean.getIsCertified()),
                    batchBean == null ? null: batchBean.getBatchNo());//批次号
            recommendList.add(recommendBean);
        }

        CommonMoveStockPresenter.getRecommendPosition(getActivity(), recommendList, new CallBack<List<RecommendPositionBean>>() {
            @Override
            public void onSuccess(List<RecommendPositionBean> list) {
                if (list != null && list.size() > 0) {
                    // Map capacity is the row count times 1.3; 20 rows give 26.
                    int initialCapacity = (int) ((double) mList.size() * 1.3d);
                    Map<String, GoodsBean> matchDataMap = new HashMap<>(initialCapacity);

                    for (GoodsBean goodsBean : mList) {
                        // Rows sharing a spec id overwrite each other here, so only the last such
                        // row receives the recommendation.
                        matchDataMap.put(goodsBean.getSpecId(), goodsBean);
                    }

                    GoodsBean goodsBean;
                    for (RecommendPositionBean recommendPositionBean : list) {
                        goodsBean = matchDataMap.get(recommendPositionBean.getSkuId());

                        if (goodsBean != null) {
                            goodsBean.setRecommendPosition(recommendPositionBean.getRecommendPostionName());
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void refreshList() {
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
        if (view.getId() == R.id.chooseCount) {
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                PrintUtil.toastMakeText("Activity has been destroyed");
                return;
            }
            final GoodsBean temp = mList.get(position);
            // With scan-first on, a row that has a barcode must have been scanned at least once
            // before a manual count is allowed.
            if (!TextUtils.isEmpty(temp.getBarcode()) && needScanBarcodeFirst && !temp.isBarcodeScanned()) {
                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                return;
            }
            final List<BatchBean> batchList = temp.getBatchInfoList();
            // Batch goods with batches are counted only by scanning or serial entry, never through
            // this dialog.
            if(IS_BATCH.equals(temp.getIsBatch()) && batchList != null && batchList.size() > 0){
                Util.playFail();
                PrintUtil.toastMakeText(Util.getString(R.string.common_move_batch_add_promote));
                DFSpeeckUtil.speeck(Util.getString(R.string.common_move_batch_add_promote));
                return;
            }
            // boxSn first holds the quantity already placed in unbox details, which becomes the
            // lower bound. The same variable is then reused for the dialog's starting value.
            double boxSn = 0.0;
            if(!temp.getUnboxDetails().isEmpty()) {
                for (UnboxDetailBean one : temp.getUnboxDetails()) {
                    boxSn += one.getChooseCount();
                }
            }
            String note = boxSn > 0 ? getString(R.string.location_move_stock_modefiy_count_in_box_detail) :
                    Util.getString(R.string.common_move_count_unless_zero);
            // In storage-unit mode, the bounds and the starting value are converted from the goods
            // unit to the storage unit, so the dialog works entirely in storage units.
            double rangeMin;
            double rangeMax;
            //计算仓储单位数量显示
            if (this.allowSelectStorageUnit) {
                //最小数量为拆箱明细数量
                rangeMin = BarcodeUtil.countConvert(temp.getUnitList(), temp.getUnit(), temp.getStorageUnit(), boxSn);
                //chosenCount为扫码数量,就商品单位计算
                boxSn = BarcodeUtil.countConvert(temp.getUnitList(), temp.getUnit(), temp.getStorageUnit(), temp.getChooseCount());
                rangeMax = BarcodeUtil.countConvert(temp.getUnitList(), temp.getUnit(), temp.getStorageUnit(), temp.getSendCount());
            } else {
                rangeMin = boxSn;
                boxSn = temp.getChooseCount();
                rangeMax = temp.getSendCount();
            }
            //数量输入提示中已选择sn数量
            double min = temp.getChooseSnList().size();
            // The lower bound can never be below the number of chosen serials. With 3 serials
            // chosen and 2 in unbox details, the minimum is 3 and the serial message is shown.
            if(rangeMin < min) {
                note = Util.getString(R.string.location_input_cannot_less_than_sn_count);
                rangeMin = min;
            }

            final double chosenCount = boxSn;

            // The result is turned back into goods units. An unchanged starting value keeps the
            // exact current count, and the maximum maps to sendCount. A fractional entry over a
            // non-zero start converts only the difference: start 2 and entry 2.5 convert 0.5 and
            // add it. Any other entry is converted whole.
            DialogUtil.setCount(activity, chosenCount, rangeMax, rangeMin, note, Util.getString(R.string.common_move_count_unmore_stock), count -> {
                double currentCount;
                //计算仓储单位数量显示.数量校验传入的是商品单位的数量
                if (MoveStockByPositionFragment.this.allowSelectStorageUnit) {
                    //点击的是扫码或默认值
                    if (count == chosenCount) {
                        currentCount = temp.getChooseCount();
                    } else if (count == rangeMax) {
                        currentCount = temp.getSendCount();
                        //输入小数时按差值换算
                    } else if (chosenCount != 0 && !NumberUtil.isInteger(count)) {
                        double amount = DoubleUtil.sub(count, chosenCount);
                        double convert = BarcodeUtil.countConvert(temp.getUnitList(), temp.getStorageUnit(),
                                temp.getUnit(), amount);
                        currentCount = temp.getChooseCount() + convert;
                    } else {
                        //点击的是键盘输入
                        currentCount = BarcodeUtil.countConvert(temp.getUnitList(), temp.getStorageUnit(),
                                temp.getUnit(), count);
                    }
                } else {
                    currentCount = count;
                }
                // The count is capped at sendCount after conversion.
                temp.setChooseCount(currentCount);
                if(temp.getChooseCount() > temp.getSendCount()){
                    temp.setChooseCount(temp.getSendCount());
                }
                // Batch goods with batches were refused above, so a non-empty list here is the
                // batch rows of non-batch goods; they are synced to the new count.
                if (batchList != null && batchList.size() != 0) {
                    fillNotBatchManagerBatches(batchList, temp);
                }
                Util.playSuccess();
                afterDoPickGoods(temp, null);
            });
        } else if (view.getId() == R.id.ll_unit) {
            // The goods-unit area passes false, which writes setStorageUnit; the storage-unit area
            // passes true, which writes setSelectStorageUnit.
            TextView tvSelectUnit = view.findViewById(R.id.tv_select_unit);
            showGoodsUnitPopWindow(mList.get(position), tvSelectUnit, false, position);
        } else if (view.getId() == R.id.ll_storage_unit) {
            TextView view1 = view.findViewById(R.id.tv_storage_unit);
            showGoodsUnitPopWindow(mList.get(position), view1, true, position);
        } else if (view.getId() == R.id.snBatchFlag) {//SN
            this.jumpSerialInput(mList.get(position));
        }
    }

    /**
     * 跳转输入SN界面
     * @param item 需要录入唯一码的商品
     */
    private void jumpSerialInput(final GoodsBean item){
        // Remembers the row, and below its batch, for onActivityResult. The entry page's maximum
        // is the remaining quantity plus the serials already chosen, since the returned list
        // replaces them.
        this.snGoodsBean = item;
        this.snBatchBean = null;
        double count;
        if(IS_BATCH.equals(item.getIsBatch())) {//配置批次管理
            List<BatchBean> batchInfoList = item.getBatchInfoList();
            if (batchInfoList == null || batchInfoList.size() == 0) {
                ToastUtil.toastFail(R.string.location_move_batch_stock_lack);
                return;
            }

            if (batchInfoList.size() == 1) {
                BatchBean one = batchInfoList.get(0);
                this.snBatchBean = one;
                // Example: stock 10 and batchCount 6 with 2 serials chosen give a maximum of 6.
                count = one.getStock() - one.getBatchCount() + one.getChooseSnList().size();
                this.goToAddSnPage(item, count, one.getChooseSnList());
            } else {
                BatchBean batchBean = null;
                for(BatchBean one : batchInfoList){
                    if(!one.isLock()){
                        batchBean = one;
                        break;
                    }
                }
                if(batchBean != null) {
                    this.snBatchBean = batchBean;
                    count = batchBean.getStock() - batchBean.getBatchCount() + batchBean.getChooseSnList().size();
                    this.goToAddSnPage(item, count, batchBean.getChooseSnList());
                } else {
                    // No unlocked batch: the user picks one and the same formula applies.
                    DialogUtil.showBatch(getActivity(), batchInfoList, (adapter, view, position) -> {
                        BatchBean one = batchInfoList.get(position);
                        snBatchBean = one;
                        double count_ = one.getStock() - one.getBatchCount() + one.getChooseSnList().size();
                        goToAddSnPage(item, count_, one.getChooseSnList());
                    });
                }
            }
        } else {
            // Non-batch example: sendCount 8, chooseCount 5 and 3 chosen serials give a maximum of
            // 6.
            count = item.getSendCount() - item.getChooseCount();
            count += item.getChooseSnList().size();
            this.goToAddSnPage(item, count, item.getChooseSnList());
        }
    }

    /**
     * Opens serial entry for the row's position and spec, limited to the selected batch when there
     * is one. The current serial list is passed in, and the result returns under
     * REQUEST_CODE_ADD_SERIAL.
     */
    private void goToAddSnPage(final GoodsBean item, final double max, final List<SerialAndSerial2Bean> romove){
        String title = Util.getString(R.string.common_add_serial_title);
        String batch = this.snBatchBean != null ? this.snBatchBean.getBatchNo() : null;
        GoodsAddSerialByPositionActivity.start(getActivity(), "移库", title, item.getPositionsId(), item.getSpecId(),
                batch, max, getString(R.string.location_move_stock_cannot_large_stock), romove, item.getOwnerId(),
                REQUEST_CODE_ADD_SERIAL);
    }

    /**
     * Changes the unit only when the picked name differs from the shown text, then redraws just
     * that row.
     */
    private void showGoodsUnitPopWindow(GoodsBean goodsBean, final TextView v, boolean storageUnit, int position) {
        DialogUtil.popupNew(goodsBean.getUnitList(), v, index -> {
            List<ReceiveGoods.UnitInfo> unitList = goodsBean.getUnitList();
            String unit = unitList.get(index).getUnitName();
            if (!StringUtil.val(v.getText().toString()).equals(unit)) {
                if (storageUnit) {
                    goodsBean.setSelectStorageUnit(unit);
                    mAdapter.notifyItemChanged(position);
                } else {
                    goodsBean.setStorageUnit(unit);
                    mAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public boolean doBack() {
        // Back is intercepted with a discard confirmation when any row has a positive count;
        // returning false lets the host handle back as usual.
        if (hasDataChanged() && isAdded()) {
            DialogUtil.confirm(getActivity(), Util.getString(R.string.common_cancle_stock_movement_prompt), v -> finishActivity());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean hasDataChanged() {
        if (mList != null && mList.size() > 0) {
            for (GoodsBean bean : mList) {
                if (bean.getChooseCount() > 0d) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides any progress indicator left by a pending box or storage-unit request.
        showProgress(false);
    }

    @Override
    public void onChange(GoodsBean goodsBean, BatchBean batchBean) {
        // Count edits made inside the adapter get the same move-to-top as scans.
        afterDoPickGoods(goodsBean, batchBean);
    }

    @Override
    public void setOnResetListener(OnResetListener onResetListener) {
        this.onResetListener = onResetListener;
    }

    /**
     * 获取当前货位商品存储单位配置
     *
     * @param stockMoveSaveBean 转货实体
     * @param positionName      目标货位名称
     * @param positionId        目标货位ID
     */
    private void getGoodsPositionStorageUnitList(StockMoveSaveBean stockMoveSaveBean, String positionName, String positionId) {
        // Asks the server for the storage units of each sku at the target position and collects
        // the details whose unit there differs. onComplete then asks for confirmation, if needed,
        // before going on to the unit-multiple check or the save.
        List<String> skuIdList = new ArrayList<>(16);
        for (StockMoveDetailBean stockMoveDetailBean : stockMoveSaveBean.getMoveDetailList()) {
            skuIdList.add(stockMoveDetailBean.getSkuId().toString());
        }
        List<StockMoveDetailBean> storageUnitDiffGoodsList = new ArrayList<>();
        showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(String.valueOf(this.mOwnerId), DFCacheHelper.getStore(),
                GsonUtil.gsonString(skuIdList), positionId,
                new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getActivity()) {
                    @Override
                    public void onError(String error) {

                    }

                    @Override
                    public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> dfResponse) {
                        if (dfResponse.getCode() == 200) {
                            List<GoodsPositionStorageUnitBean> positionStorageUnitList = dfResponse.getResult().getData();
                            if (!CollectionUtil.isEmpty(positionStorageUnitList)) {
                                Map<String, GoodsPositionStorageUnitBean> skuStorageUnitMap = new HashMap<>();
                                for (GoodsPositionStorageUnitBean positionStorageUnitBean : positionStorageUnitList) {
                                    // Only the first entry per sku is used.
                                    if (!skuStorageUnitMap.containsKey(positionStorageUnitBean.getSkuId())) {
                                        skuStorageUnitMap.put(positionStorageUnitBean.getSkuId(), positionStorageUnitBean);
                                    }
                                }
                                for (StockMoveDetailBean stockMoveDetailBean : stockMoveSaveBean.getMoveDetailList()) {
                                    GoodsPositionStorageUnitBean storageUnitBean = skuStorageUnitMap.get(stockMoveDetailBean.getSkuId().toString());
                                    if (storageUnitBean != null && !CollectionUtil.isEmpty(storageUnitBean.getBatchNoStorageUnitList())) {
                                        for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean batchNoStorageUnitListBean : storageUnitBean.getBatchNoStorageUnitList()) {
                                            // A batch entry matches when its storage unit is set
                                            // and its batch number equals the detail's. The first
                                            // such entry with a different unit records the
                                            // target's unit and lists the detail once.
                                            if (!TextUtils.isEmpty(batchNoStorageUnitListBean.getStorageUnit())
                                                    && StringUtil.val(batchNoStorageUnitListBean.getBatchNo()).equals(StringUtil.val(stockMoveDetailBean.getBatchNo()))) {
                                                if (!StringUtil.equals(stockMoveDetailBean.getStorageUnit(), batchNoStorageUnitListBean.getStorageUnit())) {
                                                    stockMoveDetailBean.setPositionStorageUnit(batchNoStorageUnitListBean.getStorageUnit());
                                                    storageUnitDiffGoodsList.add(stockMoveDetailBean);
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Nothing more is shown once the fragment's view is gone.
                        if (getView() == null) {
                            return;
                        }
                        showProgress(false);
                        String title = "";
                        if (MoveStockByPositionFragment.this.allowSelectStorageUnit && storageUnitDiffGoodsList.size() > 0) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (StockMoveDetailBean stockMoveDetailBean : storageUnitDiffGoodsList) {

                                // The message names at most three goods. With five differences,
                                // three lines appear followed by ",...".
                                if (storageUnitDiffGoodsList.indexOf(stockMoveDetailBean) == 3) {
                                    break;
                                }
                                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                                    stringBuilder.append(",\r\n");
                                }
                                stringBuilder.append("当前");
                                stringBuilder.append(stockMoveDetailBean.getGoodsName());
                                stringBuilder.append("货品在");
                                stringBuilder.append(positionName);
                                stringBuilder.append("货位的存储单位将从\"");
                                stringBuilder.append(stockMoveDetailBean.getPositionStorageUnit());
                                stringBuilder.append("\"修改为\"");
                                stringBuilder.append(stockMoveDetailBean.getStorageUnit());
                                stringBuilder.append("\"");

                            }
                            if (storageUnitDiffGoodsList.size() > 3) {
                                stringBuilder.append(",...");
                            }
                            stringBuilder.append(",是否继续？");
                            String msg = stringBuilder.toString();
                            // Confirming continues exactly as the no-difference branch does; the
                            // dialog title is empty.
                            DialogUtil.confirm(MoveStockByPositionFragment.this.getActivity(), title, msg, callbackInterface -> {

                                if (moveStockConfigBean.isMoveAsMaxAssistUnit()) {
                                    checkCountIntegermultipleToAuxiliaryUnit(stockMoveSaveBean);
                                } else {
                                    mPresenter.moveStockSave(MoveStockByPositionFragment.this.getActivity(), GsonUtil.gsonString(stockMoveSaveBean));
                                }
                            }, null);
                        } else {
                            if (moveStockConfigBean.isMoveAsMaxAssistUnit()) {
                                checkCountIntegermultipleToAuxiliaryUnit(stockMoveSaveBean);
                            } else {
                                mPresenter.moveStockSave(MoveStockByPositionFragment.this.getActivity(), GsonUtil.gsonString(stockMoveSaveBean));
                            }
                        }
                    }
                });
    }
}
