/*
 * Runs a stock-move screen organised by goods: scans build a list of goods rows, each tied to one
 * source position, and fill in the quantity to move from each. A scan may be a goods barcode, an
 * assist barcode, a serial number or a box number, and a chain of flags decides which lookup is
 * tried next when one fails. The adapter renders mList directly, so every change to that list or
 * its beans is followed by an adapter notify call. Once rows carry quantities, a scan is read as
 * the target position. That scan runs a stock check, optional confirmations and unit checks, and
 * finally a save request; a successful save resets the screen.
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
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.ClassificationBean;
import df.jky.pda.common.bean.GoodsCountCompareBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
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
import df.jky.pda.common.util.InterceptUtil;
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
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.TaskHelper;
import df.jky.pda.router.widget.InputEditText;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.MoveStockConfigBean;
import jky.df.pda.goodslocation.cache.MoveStockSettingCache;
import jky.df.pda.goodslocation.movestock.adapter.MoveStockByGoodsAdapter;
import jky.df.pda.goodslocation.movestock.base.BaseMoveStockByFragment;
import jky.df.pda.goodslocation.movestock.bean.BatchBean;
import jky.df.pda.goodslocation.movestock.bean.BoxMoveDetailBean;
import jky.df.pda.goodslocation.movestock.bean.GoodsBean;
import jky.df.pda.goodslocation.movestock.bean.GoodsListBean;
import jky.df.pda.goodslocation.movestock.bean.MoveSaveResultBean;
import jky.df.pda.goodslocation.movestock.bean.MoveStcokRecommendBean;
import jky.df.pda.goodslocation.movestock.bean.PositionBean;
import jky.df.pda.goodslocation.movestock.bean.StockMoveBean;
import jky.df.pda.goodslocation.movestock.bean.StockMoveDetailBean;
import jky.df.pda.goodslocation.movestock.bean.StockMoveSaveBean;
import jky.df.pda.goodslocation.movestock.bean.UnboxAssistBean;
import jky.df.pda.goodslocation.movestock.bean.UnboxDetailBean;
import jky.df.pda.goodslocation.movestock.dialog.ChooseGoodsDialog;
import jky.df.pda.goodslocation.movestock.listener.OnResetListener;
import jky.df.pda.goodslocation.movestock.model.MoveStockByGoodsModel;
import jky.df.pda.goodslocation.movestock.presenter.CommonMoveStockPresenter;
import jky.df.pda.goodslocation.movestock.util.MoveStockUnboxHelper;

/**
 * 按商品移库
 */
public class MoveStockByGoodsFragment extends BaseMoveStockByFragment
        implements ScanEditText.OnScanListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, MoveStockByGoodsAdapter.OnItemChange {

    /**
     * Response subcode on which loadGoods stops treating the scan as goods and tries it as a
     * position (when rows already exist) or as a box number (when a box prefix is configured).
     */
    private static final String GOODS_NO_EXIST_OR_UNUSED = "0051610032";
    /**
     * Response subcode on which checkIsPosition retries the scan as a box number, outside the
     * locate-first mode.
     */
    private static final String SUBCODE_NO_POSITION_GOODS = "0050210019";

    private ScanEditText mScanEditText;
    private TextView mReset;
    private TextView moveAll;
    private RecyclerView mRecyclerView;
    private LinearLayout mLayoutEnterRemake;
    private InputEditText mMemoEt;
    private ImageView mMemoClear;

    /**
     * Adapter built over mList itself, not over a copy, so list edits only show after a notify
     * call.
     */
    private MoveStockByGoodsAdapter mAdapter;
    /**
     * Rows on screen, in display order; afterDoPickGoods moves the last touched row to index 0.
     */
    private final List<GoodsBean> mList = new ArrayList<>();
    /**
     * Scratch list with two uses: scanGoods fills it with rows whose main barcode matches and that
     * still have room, and loadGoods fills it with multiple lookup hits, which onActivityResult
     * searches by spec id after the selection screen returns.
     */
    private final List<GoodsBean> mainBeanList = new ArrayList<>();

    private MoveStockByGoodsModel mGoodsModel;
    /**
     * Goods handed in by setInitData before the view existed; onViewCreated adds them later.
     */
    private List<GoodsBean> mGoodsBeans;
    /**
     * Box goods handed in by the box overload of setInitData; when set, onViewCreated prefers them
     * over mGoodsBeans.
     */
    private List<GoodsBean> mInitGoodsBeans;
    /**
     * Barcode of the latest goods lookup; addGoodsToList re-runs scanGoods with it so the scanned
     * item is counted once its row is added.
     */
    private String mGoodsBarcode;
    /**
     * Set only at the end of onViewCreated; the setInitData overloads use it to decide between
     * applying data now and leaving it for onViewCreated.
     */
    private boolean isInited = false;
    private OnResetListener onResetListener;
    /**
     * Read once at construction and re-read in each onResume, so settings changed elsewhere apply
     * when the screen comes back.
     */
    private MoveStockConfigBean moveStockConfigBean = MoveStockSettingCache.getMoveStockConfigBean();
    /**
     * Box numbers already applied, compared ignoring case in loadBoxInfo so the same box cannot be
     * added twice; cleared by doReset.
     */
    private final List<String> mScanBoxes = new ArrayList<>();
    /**
     * One detail per applied box holding its source position; doMoveGoodsToPosition fills in the
     * target before the save.
     */
    private final List<BoxMoveDetailBean> boxDetailList = new ArrayList<>();
    /**
     * When true, the next scan is tried as a serial number first and as goods only if that fails;
     * otherwise the order is reversed.
     */
    private boolean isLatestScanBySn = false;

    /**
     * Row (and, for batch goods, batch) for which the serial entry screen was opened; the
     * REQUEST_CODE_ADD_SERIAL branch of onActivityResult applies the returned serials to these.
     */
    private GoodsBean snGoodsBean;
    private BatchBean snBatchBean;
    /**
     * Scan mode passed with the initial goods; copied into isLatestScanBySn once the view is
     * ready.
     */
    private boolean initScanBy;
    /**
     * Runs recommended-position requests keyed by spec id; the tasks are cancelled in onDestroy.
     */
    private final TaskHelper mTaskHelper = TaskHelper.getDefaultTask();
    /**
     * Set before the classification screen is opened after a save; onResume clears it and resets
     * the screen.
     */
    private boolean isBackFromWarehouseClassification = false;
    //判断是否有多单位功能权限
    private boolean allowSelectStorageUnit;
    /**
     * MD5 digests of save payloads whose request has not finished; an identical payload is dropped
     * while its digest is present.
     */
    private final Set<String> mReqSet = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.location_fragment_move_stock_by_goods, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Config value "1" turns on storage-unit handling. This affects the adapter layout, the
        // count dialog conversion, unit fetching when rows are added, and the position
        // storage-unit check before saving.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }
        mScanEditText = view.findViewById(R.id.edt_goods_barcode);
        mReset = view.findViewById(R.id.reset);
        moveAll = view.findViewById(R.id.moveAll);
        mRecyclerView = view.findViewById(R.id.recycleView);
        mLayoutEnterRemake = view.findViewById(R.id.layoutEnterRemake);
        mMemoEt = view.findViewById(R.id.memoEt);
        mMemoClear = view.findViewById(R.id.memoClear);

        // Hint lists every kind of input the scan box accepts: goods barcode, the configured box
        // label and serial number.
        mScanEditText.setHint(Util.getString(R.string.location_move_stock_hint) + BoxUtil.getBoxStr() + "/" + Util.getString(Hint.SN.getHint()));
        mScanEditText.requestFocus();
        mScanEditText.setOnScanListener(this);
        mReset.setOnClickListener(this);
        moveAll.setOnClickListener(this);
        mMemoClear.setOnClickListener(this);

        SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The flag is passed at construction, so the storage-unit setting must already be read
        // above this line.
        mAdapter = new MoveStockByGoodsAdapter(getActivity(), mList, allowSelectStorageUnit);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChange(this);
        // Created here and used by every request method; scans cannot arrive before this because
        // the listener is set in the same method.
        mGoodsModel = new MoveStockByGoodsModel();
        isInited = true;
        // Box data given before the view existed is applied here. It is sorted, appended and
        // highlighted, and the hint changes when those rows are in the locate-first mode.
        if (mInitGoodsBeans != null) {
            Util.playSuccess();
            sortGoods(mInitGoodsBeans, moveStockConfigBean.getSortType());
            mList.addAll(mInitGoodsBeans);
            mAdapter.notifyDataSetChanged();
            // Highlights the first box item and starts its recommended-position lookup; the list
            // must be non-empty because of get(0).
            afterDoPickGoods(mInitGoodsBeans.get(0), null);
            //先定位后扫描商品时，设置提示
            if (mList.get(0).getPosiType() == 10) {
                mScanEditText.setHint(Util.getString(R.string.util_position_barcode));
            }
        } else if (mGoodsBeans != null) {
            // Goods data given earlier goes through addGoodsToList, which may also count the
            // original barcode.
            addGoodsToList(mGoodsBeans);
        }
        isLatestScanBySn = initScanBy;
    }

    /**
     * Reports unsaved work: true as soon as one row has a positive chosen count, false for an
     * empty list or all-zero counts.
     */
    @Override
    public boolean hasDataChanged() {
        if (mList.size() > 0) {
            for (GoodsBean bean : mList) {
                if (bean.getChooseCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when back was consumed by showing the discard prompt, which finishes the
     * activity on confirm; returns false so the host handles back when nothing would be lost or
     * the fragment is detached.
     */
    @Override
    public boolean doBack() {
        if (hasDataChanged() && isAdded()) {
            DialogUtil.confirm(getActivity(), Util.getString(R.string.common_cancle_stock_movement_prompt), v -> finishActivity());
            return true;
        }
        return false;
    }

    @Override
    public void setOnResetListener(OnResetListener listener) {
        this.onResetListener = listener;
    }

    /**
     * Hands in goods found before this screen was shown. If the view already exists they are added
     * at once; otherwise only the fields are stored for onViewCreated. The barcode is kept so
     * addGoodsToList can count the scan against the new rows.
     */
    public void setInitData(List<GoodsBean> goodsBeans, String barcode, boolean initScanBy) {
        this.mGoodsBeans = goodsBeans;
        this.mGoodsBarcode = barcode;
        this.initScanBy = initScanBy;
        if (isInited) {
            addGoodsToList(goodsBeans);
        }
        isLatestScanBySn = initScanBy;
    }

    /**
     * Starts the screen from a scanned box. The box is recorded as used, with its source position
     * taken from the first item, so goodsBeans must not be empty. The rows are shown now only if
     * the view exists; otherwise onViewCreated shows them.
     */
    public void setInitData(List<GoodsBean> goodsBeans, String boxNo) {
        mScanBoxes.add(boxNo);
        BoxMoveDetailBean boxDetailBean = new BoxMoveDetailBean(
                DFCacheHelper.getStore(),
                goodsBeans.get(0).getPositionsName(),
                goodsBeans.get(0).getPositionsId(), boxNo);
        boxDetailList.add(boxDetailBean);

        this.mInitGoodsBeans = goodsBeans;
        if (isInited) {
            Util.playSuccess();
            sortGoods(goodsBeans, moveStockConfigBean.getSortType());
            mList.addAll(goodsBeans);
            mAdapter.notifyDataSetChanged();
            afterDoPickGoods(mInitGoodsBeans.get(0), null);
            //先定位后扫描商品时，设置提示
            if (goodsBeans.get(0).getPosiType() == 10) {
                mScanEditText.setHint(Util.getString(R.string.util_position_barcode));
            }
        }
    }

    /**
     * Routes each scan and always returns false. Empty input is ignored and the field is cleared
     * first. With no rows the scan is a goods lookup. In locate-first mode it is a position.
     * Otherwise the fallback flags are reset and the scan goes either serial-first or goods-first,
     * depending on how the previous scan was resolved.
     */
    @Override
    public boolean onScan(String barcode) {
        if (!TextUtils.isEmpty(barcode)) {
            mScanEditText.setText("");
            if (mList.size() > 0) {
                //先定位后扫描商品
                if (mList.get(0).getPosiType() == 10) {
                    checkIsPosition(barcode);
                } else {
                    // All three flags are cleared per scan so a chain from an earlier scan cannot
                    // leak into this one.
                    checkGoodsPositionIfFail = false;
                    checkSnIfFail = false;
                    scanFromSn = false;
                    //如果上一次是通过sn扫描的，优先去校验sn，失败再校验商品
                    if (isLatestScanBySn) {
                        // Serial is tried first; this flag lets a failed serial lookup fall back
                        // to the goods path.
                        checkGoodsPositionIfFail = true;
                        checkIsSn(barcode);
                    } else {
                        // Goods is tried first; this flag lets a failed goods or box lookup fall
                        // back to a serial lookup.
                        checkSnIfFail = true;
                        // The intercepted form is used for barcode matching, while the raw scan is
                        // kept for the serial, position and box lookups further down the chain.
                        scanGoods(InterceptUtil.interceptBarcode(barcode), barcode);
                    }
                }
            } else {
                loadGoods(InterceptUtil.interceptBarcode(barcode), barcode);
            }
        }
        return false;
    }

    /**
     * First matching step: rows whose main barcode equals the scan, ignoring case. Only rows with
     * chosen count below send count are candidates, and the first one gets one unit. A
     * main-barcode hit with every such row full is a failure and does not fall through. No
     * main-barcode hit goes on to processNormalBarcode. An empty list skips all this and loads the
     * goods.
     */
    private void scanGoods(String barcode, String originBarcode) {
        if (mList.size() == 0) {
            loadGoods(barcode, originBarcode);
            return;
        }
        mainBeanList.clear();
        boolean isIncludeBarcode = false;
        for (GoodsBean bean : mList) {
            if (barcode.equalsIgnoreCase(bean.getMainBarcode())) {
                isIncludeBarcode = true;
                if (bean.getChooseCount() < bean.getSendCount()) {
                    mainBeanList.add(bean);
                }
            }
        }
        if (isIncludeBarcode) {
            // Records whether this scan reached the goods path through a failed serial lookup,
            // which decides the order of lookups for the next scan.
            isLatestScanBySn = scanFromSn;
            if (mainBeanList.size() > 0) {
                processScanGoods(mainBeanList.get(0), 1.0);
            } else {
                Util.playFail();
                String msg = Util.getString(R.string.location_move_count_scan_more_stock);
                PrintUtil.toastMakeText(msg);
                DFSpeeckUtil.speeck(msg);
            }
        } else {
            processNormalBarcode(barcode, originBarcode);
        }
    }

    /**
     * Second matching step, using BarcodeUtil.match on each row's barcode. Result 1 adds one unit.
     * Result 2 is an assist barcode and adds the server-converted quantity. When several rows
     * match, selectCount keeps the result of the last matching row for all of them. One match is
     * handled directly, several open a chooser, and none starts a fresh lookup.
     */
    private void processNormalBarcode(String interceptBarcode, String barcode) {
        int selectCount = 0;
        String msg;
        final List<GoodsBean> tempList = new ArrayList<>();
        for (GoodsBean bean : mList) {
            // A non-zero result means the row matches; the value picks how the quantity is
            // derived.
            int matchResult = BarcodeUtil.match(bean.getBarcode(), interceptBarcode);
            if (matchResult != 0) {
                tempList.add(bean);
                selectCount = matchResult;
            }
        }
        if (tempList.size() > 0) {
            isLatestScanBySn = scanFromSn;
            if (tempList.size() == 1) {
                final GoodsBean tempGoods = tempList.get(0);
                // Capacity is checked before any request, so a full row gives immediate feedback
                // instead of a conversion call.
                if (tempGoods.getChooseCount() < tempGoods.getSendCount()) {
                    if (selectCount == 1) {
                        processScanGoods(tempGoods, 1.0);
                    } else if (selectCount == 2) { //辅助条码
                        CommonPresenter.getAssistBarcodeConvert(interceptBarcode, tempGoods.getSpecId(), (BaseActivity) getActivity(), new CallBack<List<AssistBarcodeConvertBean>>() {
                            @Override
                            public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConverts) {
                                // The server returns the assist barcode's conversion data and
                                // BarcodeUtil turns it into a count in the row's unit;
                                // processScanGoods then re-checks that count against the send
                                // count.
                                double count = BarcodeUtil.getAssistCodeConvert(assistBarcodeConverts, tempGoods.getUnit());
                                processScanGoods(tempGoods, count);
                            }
                        });
                    }
                } else {
                    Util.playFail();
                    msg = Util.getString(R.string.location_move_count_scan_more_stock);
                    PrintUtil.toastMakeText(msg);
                    DFSpeeckUtil.speeck(msg);
                }
            } else {
                FragmentActivity activity = getActivity();
                // The dialog needs a live activity; when the host is gone or finishing, the scan
                // is dropped silently.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                ChooseGoodsDialog dialog = new ChooseGoodsDialog<>(activity);
                dialog.setData(tempList);
                dialog.setTitle(getString(R.string.common_select_goods));
                // The lambda runs later, so it captures a final copy of the match type.
                final int finalSelectCount = selectCount;
                dialog.setOnItemClicklistener((adapter, view, pos) -> {
                    dialog.dismiss();
                    final GoodsBean tempGoods = tempList.get(pos);
                    if (tempGoods.getChooseCount() < tempGoods.getSendCount()) {
                        if (finalSelectCount == 1) {
                            processScanGoods(tempGoods, 1.0);
                        } else if (finalSelectCount == 2) { //辅助条码
                            CommonPresenter.getAssistBarcodeConvert(interceptBarcode, tempGoods.getSpecId(), (BaseActivity) activity, new CallBack<List<AssistBarcodeConvertBean>>() {
                                @Override
                                public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConverts) {
                                    double count = BarcodeUtil.getAssistCodeConvert(assistBarcodeConverts, tempGoods.getUnit());
                                    processScanGoods(tempGoods, count);
                                }
                            });
                        }
                    } else {
                        Util.playFail();
                        String msg2 = Util.getString(R.string.location_move_count_scan_more_stock);
                        PrintUtil.toastMakeText(msg2);
                        DFSpeeckUtil.speeck(msg2);
                    }
                });
                dialog.show();
            }
        } else {
            // No row matches, so the scan may be a new goods item; loadGoods may in turn try it as
            // a position or a box.
            loadGoods(interceptBarcode, barcode);
        }
    }

    /**
     * Adds a quantity with no serial attached.
     */
    private void processScanGoods(final GoodsBean tempGoods, double addCount) {
        processScanGoods(tempGoods, addCount, null);
    }

    /**
     * Adds addCount to a row, optionally with one serial. The row limit is checked first, e.g.
     * send 5, chosen 5, add 1 gives 6 > 5 and is rejected. A serial carrying a position must
     * belong to the row's position. A serial carrying a batch number goes to that batch. Otherwise
     * batch goods use their single batch, then the first unlocked batch, then a batch chooser.
     * Non-batch goods are added on the row itself.
     */
    private void processScanGoods(final GoodsBean tempGoods, double addCount, SerizDetailBean detailBean) {
        if (tempGoods.getChooseCount() + addCount > tempGoods.getSendCount()) {
            Util.playFail();
            String msg = Util.getString(R.string.location_move_count_scan_more_stock);
            PrintUtil.toastMakeText(msg);
            DFSpeeckUtil.speeck(msg);
            return;
        }
        final List<BatchBean> batchBeans = tempGoods.getBatchInfoList();
        // A serial that reports its own position must come from the row's source position; this
        // check runs before any batch is touched.
        if (detailBean != null && !TextUtils.isEmpty(detailBean.getPositionsId())) {
            if (!detailBean.getPositionsId().equals(tempGoods.getPositionsId())) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.location_move_sn_position_not_same_whit_out_position);
                return;
            }
            // For batch goods the serial's batch number selects the batch by exact match. A
            // missing batch or a batch already at stock rejects the serial without changing
            // counts.
            if (TextUtils.equals("1", tempGoods.getIsBatch()) && !TextUtils.isEmpty(detailBean.getBatchNo())) {
                BatchBean targetBatchBean = null;
                if (batchBeans != null) {
                    for (BatchBean batchBean : batchBeans) {
                        if (detailBean.getBatchNo().equals(batchBean.getBatchNo())) {
                            targetBatchBean = batchBean;
                            break;
                        }
                    }
                }
                if (targetBatchBean == null) {
                    ToastUtil.toastFail(R.string.location_move_sn_position_stock_lack);
                    return;
                }
                if (targetBatchBean.getBatchCount() + addCount > targetBatchBean.getStock()) {
                    ToastUtil.toastFail(R.string.location_move_batch_position_stock_lack);
                    return;
                }
                // The serial is stored on the batch before addBatchNo; if addBatchNo then rejects
                // the count, the serial stays in the batch list.
                targetBatchBean.getChooseSnList().add(new SerialAndSerial2Bean(detailBean));
                addBatchNo(tempGoods, targetBatchBean, addCount);
                return;
            }
        }
        // 批次管理的商品只有一个批次的直接累加，多个批次先选择批次
        if (TextUtils.equals("1", tempGoods.getIsBatch())) {
            if (batchBeans != null) {
                // A single batch is unlocked and used directly, even if earlier scans had locked
                // it as full; addBatchNo still enforces its stock.
                if (batchBeans.size() == 1) {
                    BatchBean batchBean = batchBeans.get(0);
                    batchBean.setLock(false);
                    if (detailBean != null) {
                        batchBean.getChooseSnList().add(new SerialAndSerial2Bean(detailBean));
                    }
                    addBatchNo(tempGoods, batchBean, addCount);
                } else {
                    BatchBean targetBatchBean = null;
                    for (BatchBean batchBean : batchBeans) {
                        // Locked means addBatchNo filled the batch to its stock, so this picks the
                        // first batch that still has room.
                        if (!batchBean.isLock()) {
                            targetBatchBean = batchBean;
                            break;
                        }
                    }
                    if (targetBatchBean != null) {
                        if (detailBean != null) {
                            targetBatchBean.getChooseSnList().add(new SerialAndSerial2Bean(detailBean));
                        }
                        addBatchNo(tempGoods, targetBatchBean, addCount);
                    } else {
                        // Every batch is full or locked, so the user picks one; the add happens in
                        // the dialog callback, and addBatchNo's stock check applies there.
                        DialogUtil.showBatch(getActivity(), batchBeans, (adapter, view, pos) -> {
                            BatchBean batchBean = batchBeans.get(pos);
                            if (detailBean != null) {
                                batchBean.getChooseSnList().add(new SerialAndSerial2Bean(detailBean));
                            }
                            addBatchNo(tempGoods, batchBean, addCount);
                        });
                    }
                }
            }
        } else { //非批次管理的累加批次
            // Non-batch goods keep their count on the row, and the batch list is passed to
            // fillNotBatchManagerBatches after the count changes.
            tempGoods.setChooseCount(tempGoods.getChooseCount() + addCount);
            if (detailBean != null) {
                tempGoods.getChooseSnList().add(new SerialAndSerial2Bean(detailBean));
            }
            fillNotBatchManagerBatches(batchBeans, tempGoods);
            // Caps the row at its send count.
            if (tempGoods.getChooseCount() > tempGoods.getSendCount()) {
                tempGoods.setChooseCount(tempGoods.getSendCount());
            }
            Util.playSuccess();
            afterDoPickGoods(tempGoods, null);
        }
    }

    /**
     * Adds a quantity to one batch and to its row. The batch limit is batchCount + addNo ≤ stock.
     * The batch is unlocked first and locked again once it reaches stock. For example, stock 3,
     * batchCount 2, add 1 gives 3 and locks the batch, so the next scan in processScanGoods picks
     * another batch.
     */
    private void addBatchNo(GoodsBean tempGoods, BatchBean bean, double addNo) {
        if (bean.getBatchCount() + addNo > bean.getStock()) {
            Util.playFail();
            String msg = Util.getString(R.string.location_move_count_scan_more_stock);
            PrintUtil.toastMakeText(msg);
            DFSpeeckUtil.speeck(msg);
        } else {
            bean.setLock(false);
            bean.setBatchCount(bean.getBatchCount() + addNo);
            if (bean.getBatchCount() >= bean.getStock()) {
                bean.setLock(true);
            }

            tempGoods.setChooseCount(tempGoods.getChooseCount() + addNo);
            Util.playSuccess();
            afterDoPickGoods(tempGoods, bean);
        }
    }

    /**
     * Runs after every count change: moves the row to the top, refreshes and scrolls to it, then
     * asks for a recommended target position. The request is sent only once per row, because a
     * non-null value (including the empty string set on failure) blocks further requests. The
     * request uses the send count and falls back to the member id when the row has no owner.
     */
    private void afterDoPickGoods(final GoodsBean goodsBean, BatchBean batchBean) {
        CollectionUtil.moveItemToFirst(mList, goodsBean);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(0);

        if (goodsBean.getRecommendPosition() != null) {//已经获取过商品的推荐位
            return;
        }

        // 做一次推荐位加载
        String storeId = DFCacheHelper.getStore();
        String realCount = CountUtil.countToStr(goodsBean.getSendCount());
        String ownerId = TextUtils.isEmpty(goodsBean.getOwnerId()) ? DFCacheHelper.getMemberId() : goodsBean.getOwnerId();
        MoveStcokRecommendBean reqBean = new MoveStcokRecommendBean(String.valueOf(goodsBean.getPositionsId()), storeId, ownerId,
                goodsBean.getSpecId(),
                realCount, String.valueOf(goodsBean.getIsCertified()),
                batchBean == null ? null : batchBean.getBatchNo());
        // A single request wrapped in a list, the same request type the move-all action sends for
        // many rows.
        getRecommendPosition(goodsBean, Collections.singletonList(reqBean));
    }

    /**
     * With a row, the request is queued on mTaskHelper under its spec id. Without a row (the
     * move-all case) the whole list request is sent immediately and the results are matched back
     * to rows by spec id.
     */
    private void getRecommendPosition(final GoodsBean goodsBean, List<MoveStcokRecommendBean> reqs) {
        if (goodsBean == null) {
            doGetRecommendPosition(null, reqs);
        } else {
            mTaskHelper.updateTask(goodsBean.getSpecId(), () -> doGetRecommendPosition(goodsBean, reqs));
        }
    }

    /**
     * Stores recommended positions. With one row, only the first result is used and item 0 is
     * refreshed, where afterDoPickGoods put the row. Without a row, every row is matched by spec
     * id against each result's sku id. On failure, the affected rows get an empty string so
     * afterDoPickGoods will not request again.
     */
    private void doGetRecommendPosition(final GoodsBean goodsBean, List<MoveStcokRecommendBean> reqs) {
        CommonMoveStockPresenter.getRecommendPosition(getActivity(), reqs, new CallBack<List<RecommendPositionBean>>() {
            @Override
            public void onSuccess(final List<RecommendPositionBean> recommendPositionBeans) {
                if (recommendPositionBeans != null && recommendPositionBeans.size() > 0) {
                    if (goodsBean != null) {
                        goodsBean.setRecommendPosition(StringUtil.val(recommendPositionBeans.get(0).getRecommendPostionName()));
                        mAdapter.notifyItemChanged(0);
                    } else {
                        // Capacity about size / 0.75 so the map never resizes, e.g. 10 rows gives
                        // 13. Rows sharing a spec id collapse to the last one, so only that row
                        // gets the recommendation.
                        Map<String, GoodsBean> map = new HashMap<>((int) (mList.size() * 1.3));
                        for (GoodsBean bean : mList) {
                            map.put(bean.getSpecId(), bean);
                        }
                        for (RecommendPositionBean recommendBean : recommendPositionBeans) {
                            GoodsBean priorGoods = map.get(recommendBean.getSkuId());
                            if (priorGoods != null) {
                                priorGoods.setRecommendPosition(StringUtil.val(recommendBean.getRecommendPostionName()));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                if (goodsBean != null) {
                    goodsBean.setRecommendPosition("");
                } else {
                    for (GoodsBean bean : mList) {
                        bean.setRecommendPosition("");
                    }
                }
            }
        });
    }

    /**
     * If a serial lookup fails, fall back to the goods path; cleared when the failure chain must
     * stop there.
     */
    private boolean checkGoodsPositionIfFail;
    /**
     * If the goods or box lookup fails, fall back to a serial lookup; cleared once a serial has
     * matched or the serial path has already run.
     */
    private boolean checkSnIfFail;
    /**
     * True when the current scan came through a serial lookup; scanGoods and processNormalBarcode
     * copy it into isLatestScanBySn on a match.
     */
    private boolean scanFromSn;

    /**
     * Treats the scan as a box number. A box applied earlier is rejected, compared ignoring case.
     * The box items must not be locate-first, must share the owner of the existing rows and must
     * pass the serial conflict check. They are then either checked for unboxing or added straight
     * to the rows, depending on the unbox setting.
     */
    private void loadBoxInfo(final String barcode) {
        if (StringUtil.containsIgnoreCase(mScanBoxes, barcode)) {
            Util.playFail();
            String msg = Util.getString(R.string.location_box_no_has_scan);
            PrintUtil.toastMakeText(String.format(msg, barcode));
            return;
        }
        showProgress(true);
        // The unbox setting is sent with the query as well as used below, so the server and the
        // local path follow the same mode.
        CommonMoveStockPresenter.getBoxInfo(getActivity(), barcode, DFCacheHelper.getStore(), moveStockConfigBean.isAllowUnbox(), new CallBack<List<GoodsBean>>() {
            @Override
            public void onSuccess(List<GoodsBean> goodsBeans) {
                showProgress(false);
                if (goodsBeans != null && goodsBeans.size() > 0) {
                    //先定位后扫描商品不可以装箱移库
                    if (goodsBeans.get(0).getPosiType() == 10) {
                        Util.playFail();
                        String msg = Util.getString(R.string.location_move_collection_pisition_box_error);
                        PrintUtil.toastMakeText(ResponseUtil.error(msg, getContextId()));
                        return;
                    }
                    // One move may hold only one owner, so box goods must match the owner of the
                    // first row; an empty list accepts any owner.
                    if (mList.size() > 0 && !ObjectUtil.equals(mList.get(0).getOwnerId(), goodsBeans.get(0).getOwnerId())) {
                        Util.playFail();
                        String msg = Util.getString(R.string.location_move_stock_box_goods_owner_not_same);
                        PrintUtil.toastMakeText(ResponseUtil.error(msg, getContextId()));
                        return;
                    }
                    if (checkBoxSnExists(mList, goodsBeans)) {
                        return;
                    }

                    if (moveStockConfigBean.isAllowUnbox()) {
                        checkBoxGoodsStock(goodsBeans, barcode);
                    } else {
                        processScanBox(goodsBeans, barcode);
                    }
                } else {
                    // A successful reply with no items is treated as a failed lookup and goes
                    // through the same fallback chain.
                    onFail(ResponseUtil.errorNoData(getContextId()));
                }
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                // When isAbortProcess reports true, the error is shown and no other lookup is
                // tried.
                if (isAbortProcess()) {
                    ToastUtil.toastFail(msg);
                } else if (checkSnIfFail) {
                    // Turned off so that a failed serial lookup ends with "not found" instead of
                    // going back to the goods path, which could otherwise loop between the
                    // lookups.
                    checkGoodsPositionIfFail = false;
                    checkIsSn(barcode);
                } else {//判断是否箱码没找到
                    Util.playFail();
                    String errMsg = Util.getString(R.string.location_move_goods_unexist);
                    PrintUtil.toastMakeText(ResponseUtil.error(errMsg, getContextId()));
                }
            }
        });
    }

    /**
     * 查询sn
     */
    private void checkIsSn(final String originBarcode) {
        // Looks up a serial number. If its sku matches a row, the first such row gets one unit
        // with the serial, unless that serial is already on it. If no row matches, a new goods
        // entry with count 1 is built and loaded at the serial's position, or at a position the
        // user picks when the serial has none. A reply without a sku id counts as a failure.
        CommonMoveStockPresenter.getGoodsInfoBySerialNo(getBaseActivity(), originBarcode, new DataCallBack<SerizDetailBean>() {

            @Override
            public void onSuccess(final SerizDetailBean detailBean) {
                if (!TextUtils.isEmpty(detailBean.getSkuId())) {
                    boolean isScanGoods = false;
                    for (GoodsBean bean : mList) {
                        if (detailBean.getSkuId().equalsIgnoreCase(bean.getSpecId())) {
                            if (isSnExists(bean, detailBean)) {
                                ToastUtil.toastFail(R.string.common_sn_has_scaned);
                                return;
                            }
                            isScanGoods = true;
                            // A serial match ends the chain: a later failure must not restart a
                            // serial lookup for this scan.
                            checkSnIfFail = false;
                            scanFromSn = true;
                            processScanGoods(bean, 1.0, detailBean);
                            break;
                        }
                    }
                    if (!isScanGoods) {
                        // A placeholder holding only the spec id and count 1;
                        // loadGoodsInfoAtPosition replaces it with the server's rows and copies
                        // this count onto the chosen one.
                        final GoodsBean goodsBean = new GoodsBean();
                        goodsBean.setChooseCount(1.0);
                        goodsBean.setSpecId(detailBean.getSkuId());
                        String positionId = detailBean.getPositionsId();
                        if (positionId != null) {
                            String positionName = detailBean.getPositionsName();
                            PositionBean positionBean = new PositionBean();
                            positionBean.setPositionsId(positionId);
                            positionBean.setPositionsName(positionName);
                            goodsBean.getPositionBeans().add(positionBean);
                            loadGoodsInfoAtPosition(goodsBean, positionBean, detailBean);
                        } else {
                            queryGoodsPositions(goodsBean);
                        }
                    }
                } else {
                    onFail("");
                }
            }

            @Override
            public void onFail(String msg) {
                // If the goods fallback is still allowed, the serial flag is cleared so a goods
                // failure will not call back here. scanFromSn stays true, so a goods match keeps
                // the next scan serial-first.
                if (checkGoodsPositionIfFail) {
                    checkSnIfFail = false;
                    //那么去校验商品
                    scanFromSn = true;
                    scanGoods(InterceptUtil.interceptBarcode(originBarcode), originBarcode);
                } else {//判断是否商品没找到
                    Util.playFail();
                    String errMsg = Util.getString(R.string.location_move_goods_unexist);
                    PrintUtil.toastMakeText(ResponseUtil.error(errMsg, getContextId()));
                }
            }

        });
    }

    /**
     * Unbox path for a scanned box. Every box item whose spec is already on screen must come from
     * the same position name, ignoring case; one mismatch aborts the whole box.
     * MoveStockUnboxHelper builds the split lines from each pair (the row may be null for new
     * goods). No split lines means the box is applied as is; otherwise the split dialog must be
     * confirmed first.
     */
    private void checkBoxGoodsStock(List<GoodsBean> sourceMoveList, final String boxNo) {
        final List<UnboxAssistBean> unboxList = new ArrayList<>();
        // 检查装箱的商品是否属于同一货位，并生成拆箱数据
        for (GoodsBean sourceGoods : sourceMoveList) {
            GoodsBean targetGoods = null;
            for (GoodsBean goodsBean : mList) {
                if (ObjectUtil.equals(sourceGoods.getSpecId(), goodsBean.getSpecId())) {
                    boolean positionsEquals = goodsBean.getPositionsName() != null && goodsBean.getPositionsName().equalsIgnoreCase(sourceGoods.getPositionsName());
                    if (!positionsEquals) {
                        Util.playFail();
                        PrintUtil.toastMakeText(String.format(getString(R.string.location_move_stock_box_not_belong_position), boxNo, goodsBean.getPositionsName(), goodsBean.getPositionsName()));
                        return;
                    } else {
                        targetGoods = goodsBean;
                        break;
                    }
                }
            }
            MoveStockUnboxHelper.buildUnboxData(boxNo, unboxList, sourceGoods, targetGoods);
        }
        if (unboxList.isEmpty()) {
            fillBoxGoodsCountWithUnbox(sourceMoveList, boxNo, false, false);
        } else {
            // Computed before the dialog opens, so the confirm callback uses the value from this
            // moment.
            boolean isUnboxZore = MoveStockUnboxHelper.updateSplitCountIfSnHasPosition(sourceMoveList, unboxList);
            MoveStockUnboxHelper.showUnboxDialog(getActivity(), unboxList, boxNo, v -> fillBoxGoodsCountWithUnbox(sourceMoveList, boxNo, true, isUnboxZore));
        }
    }

    /**
     * Adds the box contents to the rows through the helper, then records the box as applied and
     * stores its source position from the first box item. Success is reported even when the helper
     * returns no row to highlight.
     */
    private void fillBoxGoodsCountWithUnbox(final List<GoodsBean> sourceMoveList, final String boxNo, boolean isUnbox, boolean isUnboxZore) {
        GoodsBean first = MoveStockUnboxHelper.fillBoxGoodsCountWithUnbox(mList, sourceMoveList, boxNo, isUnbox, isUnboxZore);
        //记录扫描的单据，避免重复扫描
        mScanBoxes.add(boxNo);
        BoxMoveDetailBean boxDetailBean = new BoxMoveDetailBean(
                DFCacheHelper.getStore(),
                sourceMoveList.get(0).getPositionsName(),
                sourceMoveList.get(0).getPositionsId(), boxNo);
        boxDetailList.add(boxDetailBean);
        Util.playSuccess();
        mAdapter.notifyDataSetChanged();
        if (first != null) {
            afterDoPickGoods(first, null);
        }
    }

    /**
     * Applies a box without unboxing in two passes. The first pass only validates: same position
     * name, room on the row, e.g. chosen 6 + box 5 = 11 > send 10 rejects, and room in each
     * matching batch. The second pass changes counts only if nothing failed, so a rejected box
     * leaves every row as it was.
     */
    private void processScanBox(List<GoodsBean> sourceMoveList, final String boxNo) {
        boolean noEnough = false;
        for (GoodsBean sourceGoods : sourceMoveList) {
            for (GoodsBean goodsBean : mList) {
                if (ObjectUtil.equals(sourceGoods.getSpecId(), goodsBean.getSpecId())) {

                    boolean positionsEquals = goodsBean.getPositionsName() != null && goodsBean.getPositionsName().equalsIgnoreCase(sourceGoods.getPositionsName());
                    if (!positionsEquals) {
                        Util.playFail();
                        PrintUtil.toastMakeText(String.format(getString(R.string.location_move_stock_box_not_belong_position), boxNo, goodsBean.getPositionsName(), goodsBean.getPositionsName()));
                        noEnough = true;
                        // This break leaves only the row loop; the noEnough check after the loop
                        // stops the outer loop.
                        break;
                    }

                    if (goodsBean.getChooseCount() + sourceGoods.getBoxCount() > goodsBean.getSendCount()) {
                        Util.playFail();
                        PrintUtil.toastMakeText(String.format(Util.getString(R.string.location_move_stock_stock_less_format), goodsBean.getGoodsName(), goodsBean.getPositionsName()));
                        noEnough = true;
                        break;
                    } else {
                        List<BatchBean> sourceBatch = sourceGoods.getBatchInfoList();
                        if (sourceBatch != null && sourceBatch.size() > 0) {
                            List<BatchBean> target = goodsBean.getBatchInfoList();
                            // A row without batch data skips the batch checks for this item; its
                            // row-level check has already passed.
                            if (target == null || target.size() <= 0) {
                                continue;
                            }
                            for (BatchBean sb : sourceBatch) {
                                for (BatchBean tb : target) {
                                    if (tb.getBatchNo() != null && tb.getBatchNo().equalsIgnoreCase(sb.getBatchNo())) {
                                        if (tb.getBatchCount() + sb.getBatchBoxCount() > tb.getStock()) {
                                            Util.playFail();
                                            String msg = Util.getString(R.string.location_move_stock_batch_stock_less_format);
                                            msg = String.format(msg, goodsBean.getGoodsName(), tb.getBatchNo(), goodsBean.getPositionsName());
                                            PrintUtil.toastMakeText(msg);
                                            noEnough = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (noEnough) {
                break;
            }
        }
        if (!noEnough) {
            // Box items with no row on screen are collected here and appended as new rows after
            // the loop.
            final List<GoodsBean> newGoods = new ArrayList<>();
            for (GoodsBean sourceGoods : sourceMoveList) {
                boolean gotGoods = false;
                for (GoodsBean goodsBean : mList) {
                    if (ObjectUtil.equals(sourceGoods.getSpecId(), goodsBean.getSpecId())) {
                        // Box count is added to the row without clamping; the first pass already
                        // proved it fits.
                        goodsBean.setChooseCount(goodsBean.getChooseCount() + sourceGoods.getBoxCount());
                        List<BatchBean> sourceBatch = sourceGoods.getBatchInfoList();
                        if (sourceBatch != null && sourceBatch.size() > 0) {
                            List<BatchBean> target = goodsBean.getBatchInfoList();
                            if (target != null && target.size() > 0) {
                                List<BatchBean> newBatch = null;
                                for (BatchBean sb : sourceBatch) {
                                    boolean gotBatch = false;
                                    for (BatchBean tb : target) {
                                        if (tb.getBatchNo() != null && tb.getBatchNo().equalsIgnoreCase(sb.getBatchNo())) {
                                            MoveStockUnboxHelper.updateBatchSn(sb, tb);
                                            tb.setBatchCount(tb.getBatchCount() + sb.getBatchBoxCount());
                                            gotBatch = true;
                                        }
                                    }
                                    // A box batch missing from the row is added as a new batch,
                                    // with its count set to its own box quantity.
                                    if (!gotBatch) {
                                        MoveStockUnboxHelper.updateBatchSn(sb, sb);
                                        sb.setBatchCount(sb.getBatchBoxCount());
                                        if (newBatch == null) {
                                            newBatch = new ArrayList<>();
                                        }
                                        newBatch.add(sb);
                                    }
                                }
                                if (newBatch != null && newBatch.size() > 0) {
                                    List<BatchBean> batch = goodsBean.getBatchInfoList();
                                    if (batch == null) {
                                        batch = new ArrayList<>();
                                        goodsBean.setBatchInfoList(batch);
                                    }
                                    batch.addAll(newBatch);
                                }
                            }
                        } else {
                            MoveStockUnboxHelper.updateGoodsSn(sourceGoods, goodsBean);
                        }
                        gotGoods = true;
                    }
                }
                // A box item not yet on screen becomes a new row whose chosen count and batch
                // counts equal the box quantities.
                if (!gotGoods) {
                    sourceGoods.setChooseCount(sourceGoods.getBoxCount());
                    List<BatchBean> batch = sourceGoods.getBatchInfoList();
                    if (batch != null && batch.size() > 0) {
                        for (BatchBean bb : batch) {
                            bb.setBatchCount(bb.getBatchBoxCount());
                        }
                    }
                    MoveStockUnboxHelper.updateGoodsSn(sourceGoods);
                    newGoods.add(sourceGoods);
                }
            }
            if (newGoods.size() != 0) {
                sortGoods(newGoods, moveStockConfigBean.getSortType());
                mList.addAll(newGoods);
                mAdapter.notifyDataSetChanged();
            }

            //记录扫描的单据，避免重复扫描
            mScanBoxes.add(boxNo);
            BoxMoveDetailBean boxDetailBean = new BoxMoveDetailBean(
                    DFCacheHelper.getStore(),
                    sourceMoveList.get(0).getPositionsName(),
                    sourceMoveList.get(0).getPositionsId(),
                    boxNo);
            boxDetailList.add(boxDetailBean);

            Util.playSuccess();
            // The last box item is looked up in mList; when found, that row is highlighted and its
            // recommendation is requested.
            int index = mList.indexOf(sourceMoveList.get(sourceMoveList.size() - 1));
            if (index != -1) {
                afterDoPickGoods(mList.get(index), null);
            }
        }
    }

    /**
     * Looks up goods by barcode. One hit loads that goods item's positions. Several hits open the
     * selection screen, and the choice comes back through onActivityResult. The not-found subcode
     * tries the scan as a position when rows exist, otherwise as a box when a box prefix is
     * configured. Every other failure is reported.
     */
    private void loadGoods(String interceptBarcode, final String barcode) {
        // Saved before the request so addGoodsToList can later count this barcode against the rows
        // that come back.
        this.mGoodsBarcode = interceptBarcode;
        showProgress(true);
        mGoodsModel.loadGoods(interceptBarcode, new DFHttpCallBack<DFResponse<List<GoodsBean>>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<List<GoodsBean>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    List<GoodsBean> tempList = response.getResult().getData();
                    if (tempList == null || tempList.size() == 0) {
                        onError(ResponseUtil.errorNoData(response));
                    } else {
                        Util.playSuccess();
                        if (tempList.size() == 1) {
                            queryGoodsPositions(tempList.get(0));
                        } else if (tempList.size() > 1) {//保存已有数据
                            mainBeanList.clear();
                            // The hits are kept here because the selection screen returns only a
                            // spec id, which is matched against this list.
                            mainBeanList.addAll(tempList);
                            SelectGoodsActivity.start(MoveStockByGoodsFragment.this.getActivity(), mainBeanList);
                        }
                    }
                } else if (GOODS_NO_EXIST_OR_UNUSED.equals(response.getSubCode())) {
                    if (mList.size() > 0) {
                        // With rows on screen, an unknown barcode is read as a target position.
                        checkIsPosition(barcode);
                        //先校验货位吧
                    } else if (!TextUtils.isEmpty(BoxUtil.getBoxStr())) {//判断是否箱码
                        loadBoxInfo(barcode);
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * Handles two results. The goods selection returns a spec id, which is looked up in
     * mainBeanList to load its positions. The serial screen returns the full serial list as JSON:
     * it replaces the stored list, and counts change by the difference. For example, 2 serials
     * before and 5 after adds 3; 3 before and 1 after takes away 2.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == StringKey.REQUESTCODE) {
                String skuId = data.getStringExtra("SELECT_GOODS");
                if (skuId != null) {
                    GoodsBean goodsBean = null;
                    for (GoodsBean bean : mainBeanList) {
                        if (skuId.equalsIgnoreCase(bean.getSpecId())) {
                            goodsBean = bean;
                            break;
                        }
                    }
                    if (goodsBean != null) {
                        queryGoodsPositions(goodsBean);
                    }
                    return;
                }
            } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
                final GoodsBean goodsBean = snGoodsBean;
                final BatchBean batchBean = snBatchBean;
                if (goodsBean == null) {
                    return;
                }
                String snList = data.getStringExtra("snList");
                // Empty JSON leaves counts and serials unchanged; a JSON that parses to nothing
                // becomes an empty list, which removes all serials.
                if (!StringUtil.isNotEmpty(snList)) {
                    return;
                }
                List<SerialAndSerial2Bean> resultList = GsonUtil.jsonToList(snList, SerialAndSerial2Bean.class);
                if (CollectionUtil.isEmpty(resultList)) {
                    resultList = new ArrayList<>();
                }
                double count;
                if (batchBean != null) {
                    // Batch goods adjust the batch count by the same difference as the row.
                    count = resultList.size() - batchBean.getChooseSnList().size();
                    batchBean.getChooseSnList().clear();
                    batchBean.getChooseSnList().addAll(resultList);
                    batchBean.setBatchCount(batchBean.getBatchCount() + count);
                } else {
                    count = resultList.size() - goodsBean.getChooseSnList().size();
                    goodsBean.getChooseSnList().clear();
                    goodsBean.getChooseSnList().addAll(resultList);
                }
                goodsBean.setChooseCount(goodsBean.getChooseCount() + count);
                // The helper receives the new serial list to update the box figures for this row
                // or batch.
                MoveStockUnboxHelper.fillBoxCountBySn(goodsBean, batchBean, resultList);
                Util.playSuccess();
                afterDoPickGoods(goodsBean, batchBean);

            }

        }
    }

    /**
     * Loads every position holding this goods item into its position list, replacing what was
     * there, then picks one. An empty reply is reported as an error.
     */
    private void queryGoodsPositions(final GoodsBean goodsBean) {
        showProgress(true);
        mGoodsModel.queryGoodsPositions(goodsBean.getSpecId(), new DFHttpCallBack<DFResponse<List<PositionBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<PositionBean>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    List<PositionBean> positionBeans = response.getResult().getData();
                    if (positionBeans == null || positionBeans.size() <= 0) {
                        onError(ResponseUtil.error(Util.getString(R.string.location_move_by_godds_no_position), response));
                        return;
                    }
                    goodsBean.getPositionBeans().clear();
                    goodsBean.getPositionBeans().addAll(positionBeans);
                    chooseGoodsPosition(goodsBean);
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

        });
    }

    /**
     * A single position is used without asking; otherwise the user picks from a list.
     */
    private void chooseGoodsPosition(final GoodsBean goodsBean) {
        final List<PositionBean> positionBeans = goodsBean.getPositionBeans();
        if (positionBeans.size() == 1) {
            loadGoodsInfoAtPosition(goodsBean, positionBeans.get(0));
        } else {
            DialogUtil.showList(getActivity(), positionBeans, Util.getString(R.string.location_move_by_goods_choose_position), (adapter, view, pos) -> {
                PositionBean positionBean = positionBeans.get(pos);
                loadGoodsInfoAtPosition(goodsBean, positionBean);
            });
        }
    }

    /**
     * Default case: add a new row at the end of the list.
     */
    private void loadGoodsInfoAtPosition(final GoodsBean goodsBean, PositionBean positionBean) {
        loadGoodsInfoAtPosition(goodsBean, positionBean, false, mList.size());
    }

    /**
     * Same as the default case, but with a serial to place on the new row.
     */
    private void loadGoodsInfoAtPosition(final GoodsBean goodsBean, PositionBean positionBean, SerizDetailBean detailBean) {
        loadGoodsInfoAtPosition(goodsBean, positionBean, detailBean, false, mList.size());
    }

    /**
     * Used by the position switch, which replaces the row at the given index.
     */
    private void loadGoodsInfoAtPosition(final GoodsBean goodsBean, final PositionBean positionBean, final boolean isReplace, final int position) {
        loadGoodsInfoAtPosition(goodsBean, positionBean, null, isReplace, position);
    }

    /**
     * @param isReplace 是否是替换位置
     */
    private void loadGoodsInfoAtPosition(final GoodsBean goodsBean, final PositionBean positionBean,
                                         final SerizDetailBean detailBean, final boolean isReplace, final int position) {
        // Nothing to do when the chosen position id equals the one the row already has, e.g.
        // switching a row to its own position. Otherwise the goods at that position are fetched,
        // and every returned item gets the owner, the chosen position and the known position list.
        // With one item, a new row inherits the count and gets the serial; with several, the user
        // picks. Rows with a different owner from the first row are refused.
        if (ObjectUtil.equals(positionBean.getPositionsId(), goodsBean.getPositionsId())) {
            return;
        }
        showProgress(true);
        mGoodsModel.loadGoodsInfoAtPosition(goodsBean.getSpecId(), positionBean.getPositionsId(), new DFHttpCallBack<DFResponse<GoodsListBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<GoodsListBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    GoodsListBean goodsListBean = response.getResult().getData();
                    // A successful reply with no goods is reported as "goods not found".
                    boolean isGoodsDataNotNull = goodsListBean != null && goodsListBean.getTradeGoodsAfterList() != null && goodsListBean.getTradeGoodsAfterList().size() > 0;
                    if (isGoodsDataNotNull) {
                        if (mList.size() > 0 && !ObjectUtil.equals(mList.get(0).getOwnerId(), goodsListBean.getOwnerId())) {
                            PrintUtil.toastMakeText(Util.getString(R.string.location_move_by_goods_not_same_owner));
                            Util.playFail();
                            return;
                        }
                        final List<GoodsBean> tempList = goodsListBean.getTradeGoodsAfterList();
                        Util.playSuccess();
                        for (GoodsBean bean : tempList) {
                            bean.setOwnerName(goodsListBean.getOwnerName());
                            bean.setOwnerId(goodsListBean.getOwnerId());
                            bean.setPositionsName(positionBean.getPositionsName());
                            bean.setPositionsId(positionBean.getPositionsId());
                            // The switch popup offers this list later, so every row keeps the
                            // positions found for its goods.
                            bean.getPositionBeans().addAll(goodsBean.getPositionBeans());
                        }
                        if (tempList.size() == 1) {
                            final GoodsBean bean = tempList.get(0);
                            // A replacement keeps the server's counts; only a new row takes the
                            // placeholder's count, which is 1 when it came from a serial.
                            if (!isReplace) {//不是替换货位
                                bean.setChooseCount(goodsBean.getChooseCount());
                                if (detailBean != null) {
                                    boolean isSuccess = addSnGoods(bean, detailBean);
                                    // If the serial cannot be placed (no usable batch), the row is
                                    // not added at all.
                                    if (!isSuccess) {
                                        return;
                                    }
                                }
                            }
                            doAddOrReplaceGoods(tempList, isReplace, goodsBean, position);
                        } else {
                            FragmentActivity activity = MoveStockByGoodsFragment.this.getActivity();
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            ChooseGoodsDialog dialog = new ChooseGoodsDialog<>(activity);
                            dialog.setData(tempList);
                            dialog.setTitle(getString(R.string.common_select_goods));
                            dialog.setOnItemClicklistener((adapter, view, pos) -> {
                                dialog.dismiss();
                                List<GoodsBean> selectedList = new ArrayList<>();
                                selectedList.add(tempList.get(pos));
                                if (!isReplace) {
                                    final GoodsBean bean = tempList.get(pos);
                                    bean.setChooseCount(goodsBean.getChooseCount());
                                    if (detailBean != null) {
                                        boolean isSuccess = addSnGoods(bean, detailBean);
                                        if (!isSuccess) {
                                            return;
                                        }
                                    }
                                }
                                doAddOrReplaceGoods(selectedList, isReplace, goodsBean, position);
                            });
                            dialog.show();
                        }
                    } else {
                        onError(ResponseUtil.error(Util.getString(R.string.location_move_goods_unexist), response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    /**
     * Places one serial on a freshly loaded row and returns false when that is impossible. If the
     * serial has a position and a batch number, the batch is matched ignoring case and needs stock
     * of at least 1. A batch goods item whose serial has no position uses its only batch or asks
     * the user. Otherwise the serial goes on the row. Batch counts are set to 1, not increased.
     */
    private boolean addSnGoods(GoodsBean bean, SerizDetailBean detailBean) {
        final List<BatchBean> batchBeans = bean.getBatchInfoList();
        if (!TextUtils.isEmpty(detailBean.getPositionsId())) {
            if (TextUtils.equals("1", bean.getIsBatch()) && !TextUtils.isEmpty(detailBean.getBatchNo())) {
                BatchBean targetBatchBean = null;
                if (batchBeans != null) {
                    for (BatchBean batchBean : batchBeans) {
                        if (detailBean.getBatchNo().equalsIgnoreCase(batchBean.getBatchNo())) {
                            targetBatchBean = batchBean;
                            break;
                        }
                    }
                }
                if (targetBatchBean == null || targetBatchBean.getStock() < 1.0) {
                    ToastUtil.toastFail(String.format(getString(R.string.location_move_sn_batch_stock_unavailable),
                            detailBean.getSerialNo(), detailBean.getBatchNo()));
                    return false;
                }
                targetBatchBean.setLock(false);
                targetBatchBean.getChooseSnList().add(new SerialAndSerial2Bean(detailBean));
                targetBatchBean.setBatchCount(1.0);
            } else {
                bean.getChooseSnList().add(new SerialAndSerial2Bean(detailBean));
                fillNotBatchManagerBatches(batchBeans, bean);
            }
        } else if (TextUtils.equals("1", bean.getIsBatch())) {
            if (batchBeans == null || batchBeans.size() == 0) {
                ToastUtil.toastFail(R.string.location_move_goods_batch_stock_unavailable);
                return false;
            }
            if (batchBeans.size() == 1) {
                BatchBean batchBean = batchBeans.get(0);
                batchBean.setLock(false);
                batchBean.getChooseSnList().add(new SerialAndSerial2Bean(detailBean));
                batchBean.setBatchCount(1.0);
            } else {
                // The choice is made after this method has already returned true, so the row may
                // be added before a batch is picked.
                DialogUtil.showBatch(getActivity(), batchBeans, (adapter, view, pos) -> {
                    BatchBean batchBean = batchBeans.get(pos);
                    batchBean.setLock(false);
                    batchBean.getChooseSnList().add(new SerialAndSerial2Bean(detailBean));
                    batchBean.setBatchCount(1.0);
                });
            }
        } else { //非批次管理的累加批次
            bean.getChooseSnList().add(new SerialAndSerial2Bean(detailBean));
            fillNotBatchManagerBatches(batchBeans, bean);
        }
        return true;
    }

    /**
     * 执行添加或者替换货品
     */
    private void doAddOrReplaceGoods(List<GoodsBean> goodsBeans, boolean isReplace,
                                     GoodsBean goodsBean, int position) {
        // Adds the rows or puts them in place of an existing row. A replacement is refused when a
        // row with the same goods, certified flag and position is already listed. In storage-unit
        // mode the unit data is fetched first, and the list changes only when that request
        // finishes.
        if (isReplace) {
            //判断移出货位中有没有同样的货品,如果有,进行阻断操作
            boolean isExists = false;
            for (GoodsBean newGoodsBean : goodsBeans) {
                for (GoodsBean oldBean : mList) {
                    if (newGoodsBean.equals(oldBean) && newGoodsBean.getIsCertified() == oldBean.getIsCertified() &&
                            ObjectUtil.equals(newGoodsBean.getPositionsId(), oldBean.getPositionsId())) {
                        isExists = true;
                        break;
                    }
                }
            }
            if (isExists) {
                ToastUtil.toastFail(R.string.location_move_out_goods_exists);
                return;
            }

        }
        if (allowSelectStorageUnit) {
            getGoodsInfosBySkuIds(goodsBeans, goodsBean, isReplace, position);
        } else {
            if (isReplace) {
                // The old row is removed before the insert, so the new rows take its index p and
                // the rows after it shift down.
                mList.remove(goodsBean);
                sortGoods(goodsBeans, moveStockConfigBean.getSortType());
                mList.addAll(position, goodsBeans);
                mAdapter.notifyDataSetChanged();
            } else {
                addGoodsToList(goodsBeans);
            }
        }
    }

    /**
     * Sorts and appends new rows, then scrolls to the end. The first new row is then compared with
     * the barcode of the latest lookup. If that barcode matches its main or normal barcode,
     * scanGoods runs again so the scan that found the goods also counts one unit. goodsBeans must
     * not be empty.
     */
    private void addGoodsToList(List<GoodsBean> goodsBeans) {
        sortGoods(goodsBeans, moveStockConfigBean.getSortType());
        mList.addAll(goodsBeans);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(mList.size() - 1);

        GoodsBean bean = goodsBeans.get(0);
        boolean isMainCode = mGoodsBarcode != null && mGoodsBarcode.equalsIgnoreCase(bean.getMainBarcode());
        boolean isMathMatch = BarcodeUtil.match(bean.getBarcode(), mGoodsBarcode) != 0;

        if (isMainCode || isMathMatch) {
            scanGoods(mGoodsBarcode, mGoodsBarcode);
        }
    }

    /**
     * Resolves the scan to a position id of the first row's position type and starts the move to
     * it. The box-fallback subcode tries the scan as a box outside locate-first mode. An empty
     * error text still plays the fail sound but shows no toast.
     */
    private void checkIsPosition(final String barcode) {
        showProgress(true);
        mGoodsModel.getPositionId(barcode, DFCacheHelper.getStore(), mList.get(0).getPosiType(), new DFHttpCallBack<DFResponse<String>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                showProgress(false);
                if (response.getCode() == 200) {//接口调用成功
                    //获取数据
                    String inPositionId = response.getResult().getData();
                    if (StringUtil.isNotEmpty(inPositionId)) {
                        moveGoodsToPosition(barcode, inPositionId);
                    } else {//没有数据
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else if (SUBCODE_NO_POSITION_GOODS.equals(response.getSubCode())) {
                    //可能是箱码,如果是箱码
                    if (!TextUtils.isEmpty(BoxUtil.getBoxStr()) && mList.get(0).getPosiType() != 10) {
                        loadBoxInfo(barcode);
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
            }
        });
    }

    /**
     * Checks a move to the scanned target. Rows with a positive count are collected and numbered
     * by their 1-based index in mList, e.g. rows 2 and 4 of four keep rowNo 2 and 4. They must
     * belong to one owner. None may come from a position whose name equals the scanned text. The
     * server stock check follows; a warning message must be confirmed, and then the optional move
     * confirmation.
     */
    private void moveGoodsToPosition(final String outPositionName, final String inPositionId) {
        final List<GoodsBean> outList = new ArrayList<>();
        //移动的当前方案的商品货品所属货主
        Set<String> temps = new HashSet<>();
        // Counts every row, chosen or not, so rowNo matches the row's place on screen.
        int totalSize = 0;
        for (GoodsBean bean : mList) {
            totalSize++;
            if (bean.getChooseCount() > 0.0) {
                bean.setRowNo(totalSize);
                outList.add(bean);
                temps.add(bean.getOwnerId());
            }
        }
        if (outList.size() == 0) {
            Util.playFail();
            String msg = Util.getString(R.string.location_move_tobe_sure_movecount);
            PrintUtil.toastMakeText(msg);
            DFSpeeckUtil.speeck(msg);
            return;
        } else if (temps.size() > 1) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_move_by_goods_more_owner));
            return;
        }
        //判断要移出的商品中时候包含当前的货位
        for (GoodsBean bean : outList) {
            if (outPositionName.equalsIgnoreCase(bean.getPositionsName())) {
                Util.playFail();
                String msg = Util.getString(R.string.location_move_by_goods_location_cannot_same_format);
                msg = String.format(msg, bean.getGoodsName(), bean.getSpecName());
                PrintUtil.toastMakeText(msg);
                return;
            }
        }

        //从已有的商品中过滤出对应得到货品去请求库存
        List<CheckPositionStockBean> stockBeans = new ArrayList<>();
        // Builds one stock-check line per out row with its chosen count and the target id.
        for (GoodsBean bean : outList) {
            if (bean.getChooseCount() > 0.0) {
                stockBeans.add(new CheckPositionStockBean(bean.getSpecId(),
                        bean.getChooseCount(), inPositionId + ""));
            }
        }

        CommonPresenter.checkPositionStock(getBaseActivity(), outList.get(0).getOwnerId() + "",
                DFCacheHelper.getStore(), stockBeans, new CallBack<PositionPlanningDetailBean>() {
                    @Override
                    public void onSuccess(PositionPlanningDetailBean positionPlanningDetailBean) {
                        // A non-empty message on success is a warning, not a block: the user may
                        // still continue after confirming it.
                        if (!TextUtils.isEmpty(getMessage())) {
                            Util.playFail();
                            //先提示信息,在判断是否讲商品添加到目标货位
                            DialogUtil.confirm(getBaseActivity(), getMessage(), v -> {
                                //二次确认弹窗
                                if (moveStockConfigBean.isConfirmMove()) {
                                    String msg = String.format(Util.getString(R.string.common_confirm_move_by_position), outPositionName);
                                    DialogUtil.confirm(getActivity(), msg, v1 -> doMoveGoodsToPosition(outList, outPositionName, inPositionId));
                                } else {
                                    doMoveGoodsToPosition(outList, outPositionName, inPositionId);
                                }
                            });
                        } else {
                            //先判断是否需要二次确认
                            if (moveStockConfigBean.isConfirmMove()) {
                                String msg = String.format(Util.getString(R.string.common_confirm_move_by_position), outPositionName);
                                DialogUtil.confirm(getActivity(), msg, v -> doMoveGoodsToPosition(outList, outPositionName, inPositionId));
                            } else {
                                doMoveGoodsToPosition(outList, outPositionName, inPositionId);
                            }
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
     * Builds the save header from the first out row's owner and the current warehouse, memo and
     * move type, then sets the target on every box detail before the helper processes them against
     * the rows. In unbox mode the split details are shown by the helper, and the save runs in its
     * callback.
     */
    private void doMoveGoodsToPosition(final List<GoodsBean> outList, String outPositionName, String inPositionId) {

        StockMoveSaveBean stockMoveSaveBean = new StockMoveSaveBean();
        StockMoveBean stockMoveBean = new StockMoveBean();
        stockMoveBean.setOwnerId(String.valueOf(outList.get(0).getOwnerId()));
        stockMoveBean.setOwnerName(String.valueOf(outList.get(0).getOwnerName()));
        stockMoveBean.setWarehouseId(DFCacheHelper.getStore());
        stockMoveBean.setWarehouseName(DFCacheHelper.getStoreName());
        stockMoveBean.setMemo(mMemoEt.getText().toString());
        stockMoveBean.setMvType("PDA");
        stockMoveSaveBean.setStockMove(stockMoveBean);

        for (BoxMoveDetailBean detailBean : boxDetailList) {
            detailBean.setTo(outPositionName);
            detailBean.setToId(inPositionId);
        }
        MoveStockUnboxHelper.processBoxDetail(boxDetailList, mList, moveStockConfigBean.isAllowUnbox());
        stockMoveSaveBean.setBoxDetailList(boxDetailList);

        if (moveStockConfigBean.isAllowUnbox()) {
            MoveStockUnboxHelper.checkShowNeedSplitDetails(getActivity(), boxDetailList, new DataCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean unused) {
                    doMoveSave(outList, outPositionName, inPositionId, stockMoveSaveBean);
                }
            });
        } else {
            doMoveSave(outList, outPositionName, inPositionId, stockMoveSaveBean);
        }
    }

    /**
     * Adds one move detail per out row, from the row's position to the target. It then runs one of
     * three checks before saving: the position storage-unit check when storage units are managed,
     * the assist-unit multiple check when that setting is on, or neither.
     */
    private void doMoveSave(List<GoodsBean> outList, String outPositionName, String inPositionId, StockMoveSaveBean stockMoveSaveBean) {
        ArrayList<StockMoveDetailBean> detailBeans = new ArrayList<>();
        for (GoodsBean bean : outList) {
            buildGoodsMoveDetail(detailBeans, bean, inPositionId, bean.getPositionsId());
        }
        stockMoveSaveBean.setMoveDetailList(detailBeans);
        if (allowSelectStorageUnit) {
            getGoodsPositionStorageUnitList(stockMoveSaveBean, outPositionName, inPositionId);
        } else {
            if (moveStockConfigBean.isMoveAsMaxAssistUnit()) {
                checkCountIntegermultipleToAuxiliaryUnit(stockMoveSaveBean);
            } else {
                moveGoodsToPosition(stockMoveSaveBean);
            }
        }
    }

    /**
     * The server returns the first goods item whose count breaks the assist-unit multiple rule;
     * that blocks the save and names the item. A null result means every count is fine, and the
     * save goes ahead.
     */
    private void checkCountIntegermultipleToAuxiliaryUnit(StockMoveSaveBean stockMoveSaveBean) {
        CommonPresenter.checkCountIntegermultipleToAuxiliaryUnit(stockMoveSaveBean.getMoveDetailList(), getBaseActivity(), new CallBack<GoodsCountCompareBean>() {
            @Override
            public void onSuccess(GoodsCountCompareBean goodsCountCompareBean) {
                if (goodsCountCompareBean != null) {
                    Util.playFail();
                    String msg = String.format(Util.getString(R.string.location_move_stock_count_error), goodsCountCompareBean.getGoodsName(), goodsCountCompareBean.getSkuName());
                    DFToast.toast(msg);
                } else {
                    moveGoodsToPosition(stockMoveSaveBean);
                }
            }
        });
    }

    /**
     * Sends the save. The JSON payload's MD5 is the request key, so a second tap with identical
     * content while the first request is running does nothing. The key is removed in onComplete,
     * so a failed save can be retried. If the reply carries classification entries with
     * warehouses, the classification screen opens and the reset waits until onResume; otherwise
     * success is shown and the screen resets at once.
     */
    private void moveGoodsToPosition(final StockMoveSaveBean stockMoveSaveBean) {

        String data = GsonUtil.gsonString(stockMoveSaveBean);
        // 相同内容的请求未完成时不重复提交
        String reqId = MD5Util.getMd5Value(data);
        if (mReqSet.contains(reqId)) {
            return;
        }
        mReqSet.add(reqId);
        showProgress(true);
        mGoodsModel.moveStockSave(data, new DFHttpCallBack<DFResponse<MoveSaveResultBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<MoveSaveResultBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    String msg = Util.getString(R.string.location_move_success);
                    MoveSaveResultBean result = response.getResult().getData();
                    List<ClassificationBean> classificationBeans = null;

                    if (result != null) {
                        classificationBeans = result.getInoutMsg();
                    }

                    if (classificationBeans != null && classificationBeans.size() > 0) {
                        for (ClassificationBean bean : classificationBeans) {
                            // Every entry is tagged with bill type "10" before the list and the
                            // original payload are passed to the classification screen.
                            bean.setBillType("10");
                        }
                        if (!CollectionUtil.isEmpty(classificationBeans.get(0).getWarehouseList())) {
                            WarehouseClassificationActivity.setGoodsList(classificationBeans, data, "MOVE_STOCK");
                            Intent intent = new Intent(getActivity(), WarehouseClassificationActivity.class);
                            intent.putExtra("TITLE", getString(R.string.location_move_stock_scrapped_efurbished));
                            isBackFromWarehouseClassification = true;
                            startActivity(intent);
                        } else {
                            ToastUtil.toastSuccess(msg);
                            doReset();
                        }
                    } else {
                        ToastUtil.toastSuccess(msg);
                        doReset();
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                mReqSet.remove(reqId);
            }
        });
    }

    /**
     * Re-reads the settings and applies their visible effects: reset after returning from
     * classification, the memo area's visibility, and re-sorting the rows only when the sort type
     * changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        String oldSortType = moveStockConfigBean.getSortType();
        moveStockConfigBean = MoveStockSettingCache.getMoveStockConfigBean();
        if (isBackFromWarehouseClassification) {
            isBackFromWarehouseClassification = false;
            doReset();
        }
        if (moveStockConfigBean.isEnterNote()) {
            mLayoutEnterRemake.setVisibility(View.VISIBLE);
        } else {
            mLayoutEnterRemake.setVisibility(View.GONE);
        }
        if (!ObjectUtil.equals(oldSortType, moveStockConfigBean.getSortType())) {
            sortGoods(mList, moveStockConfigBean.getSortType());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reset asks before clearing. Move-all asks, then sets every row to its send count and every
     * batch to its stock. It then requests recommendations for all rows at once, including rows
     * that already have one; a batch number is sent only for a row with exactly one batch.
     */
    @Override
    public void onClick(View v) {
        if (v == mReset) {
            DialogUtil.confirm(getActivity(), Util.getString(R.string.location_move_reset_promote), v1 -> doReset());
        } else if (v == moveAll) {
            if (mList.size() > 0) {
                DialogUtil.confirm(getActivity(), getString(R.string.location_move_stock_move_all_tip), v12 -> {
                    for (GoodsBean bean : mList) {
                        bean.setChooseCount(bean.getSendCount());
                        List<BatchBean> batchBeans = bean.getBatchInfoList();
                        if (batchBeans != null && batchBeans.size() > 0) {
                            for (BatchBean batchBean : batchBeans) {
                                batchBean.setBatchCount(batchBean.getStock());
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    Util.playSuccess();

                    // 做一次推荐位加载
                    String storeId = DFCacheHelper.getStore();
                    String memberId = DFCacheHelper.getMemberId();
                    List<MoveStcokRecommendBean> reqs = new ArrayList<>();
                    for (GoodsBean goodsBean : mList) {
                        BatchBean iBatchBean = null;
                        List<BatchBean> batchBeans = goodsBean.getBatchInfoList();
                        if (batchBeans != null && batchBeans.size() == 1) {
                            iBatchBean = batchBeans.get(0);
                        }
                        String realCount = CountUtil.countToStr(goodsBean.getSendCount());
                        MoveStcokRecommendBean reqBean = new MoveStcokRecommendBean(
                                String.valueOf(goodsBean.getPositionsId()), storeId,
                                TextUtils.isEmpty(goodsBean.getOwnerId()) ? memberId : goodsBean.getOwnerId(),
                                goodsBean.getSpecId(),
                                realCount, String.valueOf(goodsBean.getIsCertified()),
                                iBatchBean == null ? null : iBatchBean.getBatchNo());
                        reqs.add(reqBean);
                    }
                    getRecommendPosition(null, reqs);
                });
            }
        } else if (v == mMemoClear) {
            mMemoEt.setText("");
        }
    }

    /**
     * Clears rows, lookup candidates, memo and applied boxes. The reset listener is called, and
     * the success sound plays only when a listener is set.
     */
    private void doReset() {
        mList.clear();
        mAdapter.notifyDataSetChanged();
        mainBeanList.clear();
        mGoodsBeans = null;
        if (onResetListener != null) {
            onResetListener.onReset();
            Util.playSuccess();
        }
        mMemoEt.setText("");
        mScanBoxes.clear();
        boxDetailList.clear();
    }


    /**
     * Handles taps inside a row; a stale index outside mList is ignored. The count field opens an
     * edit dialog, except for batch goods with batch data and for locate-first rows. The position
     * name opens the position switch, the unit fields open unit pickers, and the serial flag opens
     * serial entry.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int p) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            PrintUtil.toastMakeText("Activity has been destroyed");
            return;
        }
        if (p < 0 || p >= mList.size()) {
            return;
        }
        final GoodsBean item = mList.get(p);
        final List<BatchBean> batchBeans = item.getBatchInfoList();
        if (view.getId() == R.id.chooseCount) {
            if (TextUtils.equals("1", item.getIsBatch()) && batchBeans != null && batchBeans.size() > 0) {
                Util.playFail();
                String msg = Util.getString(R.string.common_move_batch_add_promote);
                PrintUtil.toastMakeText(msg);
                DFSpeeckUtil.speeck(msg);
                return;
            }
            //先定位后扫描商品，不可以修改数量
            if (item.getPosiType() == 10) {
                ToastUtil.toastFail(Util.getString(R.string.location_move_collection_pisition_update_count_error));
                return;
            }
            String msg;
            // 拆箱明细中已选的数量作为可修改的最小数量
            double unboxCount = 0;
            // The lowest allowed count is the quantity already picked in unbox details, raised to
            // the serial count when that is larger, e.g. unbox 2 and 3 serials gives 3.
            if (!item.getUnboxDetails().isEmpty()) {
                for (UnboxDetailBean unboxDetail : item.getUnboxDetails()) {
                    unboxCount += unboxDetail.getChooseCount();
                }
            }
            if (unboxCount > 0) {
                msg = getString(R.string.location_move_stock_modefiy_count_in_box_detail);
            } else {
                msg = Util.getString(R.string.common_move_count_unless_zero);
            }
            double chooseRealCount;
            double sendRealCount;
            // In storage-unit mode the dialog shows counts in the storage unit, so the current
            // count, the maximum and the minimum are all converted first.
            if (allowSelectStorageUnit) {
                unboxCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), unboxCount);
                chooseRealCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getChooseCount());
                sendRealCount = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getSendCount());
            } else {
                chooseRealCount = item.getChooseCount();
                sendRealCount = item.getSendCount();
            }
            double snSize = item.getChooseSnList().size();
            if (unboxCount < snSize) {
                msg = Util.getString(R.string.location_input_cannot_less_than_sn_count);
                unboxCount = snSize;
            }
            final double finalCount = chooseRealCount;
            final double finalMinCount = unboxCount;
            DialogUtil.setCount(activity, finalCount, sendRealCount, finalMinCount, msg, Util.getString(R.string.common_move_count_unmore_stock), count -> {
                if (allowSelectStorageUnit) {
                    // 输入的是存储单位数量，换算回计价单位
                    if (count == finalCount) {
                        // An unchanged value or the maximum maps back to the exact base-unit
                        // figures, so conversion rounding cannot change them.
                        count = item.getChooseCount();
                    } else if (count == sendRealCount) {
                        count = item.getSendCount();
                    } else if (finalCount != 0 && !NumberUtil.isInteger(count)) {
                        double fenCount = DoubleUtil.sub(count, finalCount);
                        fenCount = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), fenCount);
                        count = fenCount + item.getChooseCount();
                    } else {
                        count = BarcodeUtil.countConvert(item.getUnitList(), item.getStorageUnit(), item.getUnit(), count);
                    }
                }
                item.setChooseCount(count);
                if (batchBeans != null && batchBeans.size() != 0) {
                    // Only the batch list is passed; batch goods with batches never get here
                    // because of the check at the top.
                    fillNotBatchManagerBatches(batchBeans, item);
                }
                BatchBean batchBean = null;
                if (batchBeans != null && batchBeans.size() > 0) {
                    batchBean = batchBeans.get(0);
                }
                Util.playSuccess();
                afterDoPickGoods(item, batchBean);
            });
        } else if (view.getId() == R.id.positionName) {
            // Switching position reloads the goods at the picked position and replaces row p with
            // the result, after a confirmation.
            DialogUtil.popupNew(item.getPositionBeans(), view, pos -> {
                DialogUtil.confirm(activity, Util.getString(R.string.location_move_stock_switch_position_tip), view1 ->
                        loadGoodsInfoAtPosition(item, item.getPositionBeans().get(pos), true, p));
            });
        } else if (view.getId() == R.id.ll_unit) {
            // Both unit pickers reuse the same popup; the flag chooses which field the pick
            // updates.
            showGoodsUnitPopWindow(mList.get(p), (TextView) view.findViewById(R.id.tv_select_unit), false, p);
        } else if (view.getId() == R.id.ll_storage_unit) {
            showGoodsUnitPopWindow(mList.get(p), (TextView) view.findViewById(R.id.tv_storage_unit), true, p);
        } else if (view.getId() == R.id.snBatchFlag) {//进入添加sn页面
            jumpSerialInput(item);
        }
    }

    /**
     * 进入添加sn页面
     */
    private void jumpSerialInput(final GoodsBean item) {
        // Remembers the row and batch for onActivityResult, then opens serial entry. The allowed
        // total is the room left plus the serials already chosen, e.g. stock 10, batch count 4 and
        // 2 serials allow 8, so existing serials can be kept or replaced. Batch goods use their
        // only batch, else the first unlocked batch, else a batch the user picks.
        snGoodsBean = item;
        snBatchBean = null;
        if (TextUtils.equals("1", item.getIsBatch())) {
            final List<BatchBean> batchBeans = item.getBatchInfoList();
            // Batch goods with no batch data cannot take serials; only a toast is shown.
            if (batchBeans == null || batchBeans.size() == 0) {
                ToastUtil.toastFail(R.string.location_move_batch_stock_lack);
            } else {
                if (batchBeans.size() == 1) {
                    BatchBean bean = batchBeans.get(0);
                    snBatchBean = bean;
                    goToAddSnPage(item, bean.getStock() - bean.getBatchCount() + bean.getChooseSnList().size(), bean.getChooseSnList());
                } else {
                    BatchBean bean = null;
                    for (BatchBean batchBean1 : batchBeans) {
                        if (!batchBean1.isLock()) {
                            bean = batchBean1;
                            break;
                        }
                    }
                    if (bean != null) {
                        snBatchBean = bean;
                        goToAddSnPage(item, bean.getStock() - bean.getBatchCount() + bean.getChooseSnList().size(), bean.getChooseSnList());
                    } else {
                        DialogUtil.showBatch(getActivity(), batchBeans, (adapter, view, pos) -> {
                            BatchBean batchBean = batchBeans.get(pos);
                            snBatchBean = batchBean;
                            goToAddSnPage(item, batchBean.getStock() - batchBean.getBatchCount() + batchBean.getChooseSnList().size(), batchBean.getChooseSnList());
                        });
                    }
                }
            }
        } else {
            goToAddSnPage(item, item.getSendCount() - item.getChooseCount() + item.getChooseSnList().size(), item.getChooseSnList());
        }
    }

    /**
     * Opens the serial entry screen with the row's position, spec, owner and the batch number of
     * snBatchBean. The existing serials are passed in so the screen can edit them. The result
     * arrives under REQUEST_CODE_ADD_SERIAL.
     */
    private void goToAddSnPage(final GoodsBean item, double maxCount, List<SerialAndSerial2Bean> snList) {
        String title = Util.getString(R.string.common_add_serial_title);
        String batchNo = snBatchBean != null ? snBatchBean.getBatchNo() : null;
        GoodsAddSerialByPositionActivity.start(getActivity(), "移库", title, item.getPositionsId(),
                item.getSpecId(), batchNo, maxCount, getString(R.string.location_move_stock_cannot_large_stock),
                snList, item.getOwnerId(), REQUEST_CODE_ADD_SERIAL);
    }

    /**
     * 显示商品单位popUp
     */
    private void showGoodsUnitPopWindow(GoodsBean goodsBean, final TextView tvSelectUnit, boolean isShowStorageUnit, int selectPosition) {
        // Shows the goods' unit list next to the tapped field. A pick different from the displayed
        // text updates selectStorageUnit for the storage-unit field and storageUnit for the other
        // field, then redraws only that row.
        DialogUtil.popupNew(goodsBean.getUnitList(), tvSelectUnit, po -> {
            String selectUnitName = goodsBean.getUnitList().get(po).getUnitName();
            if (!StringUtil.val(tvSelectUnit.getText().toString()).equals(selectUnitName)) {
                if (isShowStorageUnit) {
                    goodsBean.setSelectStorageUnit(selectUnitName);
                    mAdapter.notifyItemChanged(selectPosition);
                } else {
                    goodsBean.setStorageUnit(selectUnitName);
                    mAdapter.notifyItemChanged(selectPosition);
                }

            }
        });
    }

    /**
     * Stops pending recommendation tasks so none runs after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mTaskHelper.cancelTask();
    }

    /**
     * Called by the adapter after an in-row change; the row is treated like any other pick, so it
     * moves to the top and gets a recommendation.
     */
    @Override
    public void onChange(GoodsBean bean, BatchBean batchBean) {
        afterDoPickGoods(bean, batchBean);
    }

    /**
     * 通过商品的skuId获取商品单位信息
     */
    private void getGoodsInfosBySkuIds(List<GoodsBean> list, GoodsBean goodsBean, boolean isReplace, int position) {
        // Storage-unit mode only: fetches unit lists for the distinct spec ids, gives each row its
        // list, and sets the storage unit to the base unit when none is set; the selected storage
        // unit starts equal to the storage unit. The rows are added or replaced in onComplete, so
        // this also happens when the fetch fails.
        showProgress(true);
        Set<String> skuIds = new HashSet<>();
        for (GoodsBean bean : list) {
            skuIds.add(bean.getSpecId());
        }
        CommonPresenter.getGoodsInfosBySkuId(getActivity(), StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                for (GoodsBean bean : list) {
                    for (AssistBarcodeAndUnitCountRateBean erpGoods : erpGoodsBeanList) {
                        if (bean.getSpecId().equals(erpGoods.getSkuId())) {
                            bean.setUnitList(erpGoods.getUnitList());
                        }
                    }
                    if (TextUtils.isEmpty(bean.getStorageUnit())) {
                        bean.setStorageUnit(bean.getUnit());
                    }
                    bean.setSelectStorageUnit(bean.getStorageUnit());
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
                if (isReplace) {
                    mList.remove(goodsBean);
                    sortGoods(list, moveStockConfigBean.getSortType());
                    mList.addAll(position, list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    addGoodsToList(list);
                }
            }
        });

    }

    /**
     * Before saving in storage-unit mode, asks for the target position's storage units per sku and
     * keeps the first entry for each sku. A move detail is flagged when a batch entry with the
     * same batch number (null and empty count as equal) has a different, non-empty storage unit.
     * The flagged value is stored on the detail for the prompt. A failed request flags nothing, so
     * the save continues.
     */
    private void getGoodsPositionStorageUnitList(final StockMoveSaveBean stockMoveSaveBean, final String outPositionName, final String inPositionId) {
        List<String> skuIds = new ArrayList<>(16);
        for (StockMoveDetailBean bean : stockMoveSaveBean.getMoveDetailList()) {
            skuIds.add(bean.getSkuId().toString());
        }
        List<StockMoveDetailBean> storageUnitDiffGoodsList = new ArrayList<>();
        showProgress(true);
        CommonModel.getGoodsPositionStorageUnitList(stockMoveSaveBean.getStockMove().getOwnerId(),
                DFCacheHelper.getStore(),
                GsonUtil.gsonString(skuIds), inPositionId, new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                        if (response.getCode() == 200) {
                            List<GoodsPositionStorageUnitBean> goodsPositionStorageUnitBeans = response.getResult().getData();
                            if (!CollectionUtil.isEmpty(goodsPositionStorageUnitBeans)) {
                                Map<String, GoodsPositionStorageUnitBean> goodsPositionStorageUnitMap = new HashMap<>();
                                for (GoodsPositionStorageUnitBean bean : goodsPositionStorageUnitBeans) {
                                    if (!goodsPositionStorageUnitMap.containsKey(bean.getSkuId())) {
                                        goodsPositionStorageUnitMap.put(bean.getSkuId(), bean);
                                    }
                                }
                                for (StockMoveDetailBean detailBean : stockMoveSaveBean.getMoveDetailList()) {
                                    GoodsPositionStorageUnitBean targetBean = goodsPositionStorageUnitMap.get(detailBean.getSkuId().toString());
                                    if (targetBean != null) {
                                        if (!CollectionUtil.isEmpty(targetBean.getBatchNoStorageUnitList())) {
                                            for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean batchNoStorageUnitListBean : targetBean.getBatchNoStorageUnitList()) {
                                                if (!TextUtils.isEmpty(batchNoStorageUnitListBean.getStorageUnit())) {
                                                    if (StringUtil.val(batchNoStorageUnitListBean.getBatchNo()).equals(StringUtil.val(detailBean.getBatchNo())) &&
                                                            !detailBean.getStorageUnit().equals(batchNoStorageUnitListBean.getStorageUnit())) {
                                                        detailBean.setPositionStorageUnit(batchNoStorageUnitListBean.getStorageUnit());
                                                        storageUnitDiffGoodsList.add(detailBean);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The reply can arrive after the view is destroyed; then nothing more is
                        // done.
                        if (MoveStockByGoodsFragment.this.getView() == null) {
                            return;
                        }
                        showProgress(false);
                        if (allowSelectStorageUnit && storageUnitDiffGoodsList.size() > 0) {
                            StringBuilder builder = new StringBuilder();
                            for (StockMoveDetailBean detailBean : storageUnitDiffGoodsList) {
                                // The prompt lists at most three items and adds "..." when there
                                // are more, e.g. five items show three and then the ellipsis.
                                if (storageUnitDiffGoodsList.indexOf(detailBean) == 3) {
                                    break;
                                }
                                if (!TextUtils.isEmpty(builder.toString())) {
                                    builder.append(",\r\n");
                                }
                                builder.append("当前");
                                builder.append(detailBean.getGoodsName());
                                builder.append("货品在");
                                builder.append(outPositionName);
                                builder.append("货位的存储单位将从\"");
                                builder.append(detailBean.getPositionStorageUnit());
                                builder.append("\"修改为\"");
                                builder.append(detailBean.getStorageUnit());
                                builder.append("\"");
                            }
                            if (storageUnitDiffGoodsList.size() > 3) {
                                builder.append(",").append("...");
                            }
                            String msg = builder.append(",").append("是否继续？").toString();
                            // Continuing after the prompt follows the same order as doMoveSave:
                            // the assist-unit check when enabled, otherwise the save.
                            DialogUtil.confirm(getActivity(), "", msg, v -> {
                                        if (moveStockConfigBean.isMoveAsMaxAssistUnit()) {
                                            checkCountIntegermultipleToAuxiliaryUnit(stockMoveSaveBean);
                                        } else {
                                            moveGoodsToPosition(stockMoveSaveBean);
                                        }
                                    }
                                    , null);
                        } else {
                            if (moveStockConfigBean.isMoveAsMaxAssistUnit()) {
                                checkCountIntegermultipleToAuxiliaryUnit(stockMoveSaveBean);
                            } else {
                                moveGoodsToPosition(stockMoveSaveBean);
                            }
                        }
                    }
                });
    }
}
