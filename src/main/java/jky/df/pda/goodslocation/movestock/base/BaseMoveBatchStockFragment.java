/*
 * Drives a PDA screen that moves stock from one scanned position in batch. A subclass resolves the
 * position, and pages of its goods load through the presenter into mList, which the adapter shows.
 * Scans of main barcodes, ordinary or assist barcodes, box numbers or serial numbers raise each
 * row's chosen count and batch counts, within the row's movable count and each batch's stock.
 * Saving checks stock at the target position, builds a save bean with goods and box details, and
 * submits it through the presenter. Subclasses must load goods first, since scans do nothing while
 * mList is empty. mainBeanList, mScanBoxes, boxDetailList and the serial fields carry state
 * between scans, result screens and the save.
 */
package jky.df.pda.goodslocation.movestock.base;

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

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialByPositionActivity;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.GoodsCountCompareBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BoxUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.GoodsManagementUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import df.jky.pda.router.net.DFResponse;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.bean.MoveStockConfigBean;
import jky.df.pda.goodslocation.cache.MoveStockSettingCache;
import jky.df.pda.goodslocation.movestock.adapter.MoveBatchStockAdapter;
import jky.df.pda.goodslocation.movestock.bean.BatchBean;
import jky.df.pda.goodslocation.movestock.bean.BoxMoveDetailBean;
import jky.df.pda.goodslocation.movestock.bean.GoodsBean;
import jky.df.pda.goodslocation.movestock.bean.OwnerGoodsListBean;
import jky.df.pda.goodslocation.movestock.bean.StockMoveBean;
import jky.df.pda.goodslocation.movestock.bean.StockMoveDetailBean;
import jky.df.pda.goodslocation.movestock.bean.StockMoveSaveBean;
import jky.df.pda.goodslocation.movestock.bean.UnboxAssistBean;
import jky.df.pda.goodslocation.movestock.bean.UnboxDetailBean;
import jky.df.pda.goodslocation.movestock.presenter.CommonMoveStockPresenter;
import jky.df.pda.goodslocation.movestock.presenter.MoveBatchStockPresenter;
import jky.df.pda.goodslocation.movestock.util.MoveStockUnboxHelper;
import jky.df.pda.goodslocation.movestock.view.MoveBatchStockView;

/**
 * Abstract base screen that receives presenter results as MoveBatchStockView, scan input as
 * OnScanListener, and row edits from the adapter; subclasses supply init, doReset,
 * barcodeNotInList, getAdapterCountType, getPositionIdSuccess and loadGoodsSuccess.
 */
public abstract class BaseMoveBatchStockFragment extends BaseMoveFragment implements MoveBatchStockView, ScanEditText.OnScanListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, MoveBatchStockAdapter.OnItemChange {

    /**
     * Request code for the goods picker opened when the server barcode check returns several
     * goods, so onActivityResult can tell it apart from the StringKey.REQUESTCODE branch used for
     * local main-barcode matches.
     */
    private static final int CHOOSE_SEARCH_GOODS_REQUEST_CODE = 666;
    protected MoveBatchStockPresenter mPresenter;
    /**
     * Taken from each loaded page; until a page loads it is null, and it is sent as text in the
     * server barcode check and the stock check.
     */
    private Long mOwnerId;

    private RecyclerView mRecyclerView;
    protected MoveBatchStockAdapter mAdapter;

    /**
     * Rows shown by the adapter, which is built on this same list object, so every change here
     * must be followed by a notify call to reach the screen.
     */
    protected List<GoodsBean> mList;

    private TextView mReset;

    private TextView moveAll, moveAll1;// 全部挪入按钮
    private ImageView mMemoClear;
    private InputEditText mMemoEt;// 备注

    private LinearLayout mLayoutEnterRemake;// 备注输入区域

    protected ScanEditText mScanEditText;
    /**
     * Position ID of the first goods on the last loaded page, sent with server barcode checks.
     */
    private String mPositionId;
    protected TextView mPositionNameTv;
    /**
     * Set on each load success; reused by load-more requests and compared, ignoring case, with a
     * scanned box's position.
     */
    private String mPositionName;

    /**
     * Value of GoodsBean.getIsBatch that marks batch-managed goods.
     */
    private static final String IS_BATCH = "1";// 批次属性
    /**
     * A page with fewer rows than this ends paging.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 商品列表当前的页码
     */
    private int mPageIndex = 0;

    /**
     * 是否启用主条码自动匹配
     */
    private boolean isAutoMatchMainBarcode = false;

    /**
     * 是否需要先扫描，再输入
     */
    private boolean needScanBarcodeFirst = false;

    /**
     * 默认的条码匹配, 可能出现同一条码有多个对应的情况
     */
    private final List<GoodsBean> mainBeanList = new ArrayList<>();

    protected AppCompatButton mButton;

    /**
     * Stays true until a short page or an empty response arrives; while true, a scan that finds
     * nothing usable in the loaded rows is sent to the server instead of being reported.
     */
    private boolean mHasMore = true;

    // 记录上一次扫描是否为SN码扫描
    protected boolean isLatestScanBySn = false;

    /**
     * 货位布局
     */
    protected View positionLayout;

    /**
     * 单据完成度
     */
    protected View percentLayout;
    protected TextView percentTv;

    /**
     * 是否允许选择 计量单位
     */
    private boolean allowSelectStorageUnit;

    /**
     * sn码扫码标识
     */
    protected boolean scanFromSn = false;

    /**
     * 请求serial页面选中的批次
     */
    private BatchBean snBatchBean;

    /**
     * 请求serial页面选中的商品
     */
    private GoodsBean snGoodsBean;
    /**
     * Last non-null page response; the save header takes owner ID and name from it.
     */
    private OwnerGoodsListBean mOwnerGoodsListBean;

    /**
     * 查询失败后是否继续按商品条码/序列号进行校验
     */
    protected boolean checkGoodsPositionIfFail = false;
    /**
     * Read by loadBoxInfo: when the box lookup fails and this is true, the code is looked up as a
     * serial number.
     */
    protected boolean checkSnIfFail = false;

    /**
     * 移库配置
     */
    private MoveStockConfigBean moveStockConfigBean = MoveStockSettingCache.getMoveStockConfigBean();

    /**
     * Box numbers already applied; a box is refused when it is found here ignoring case, and reset
     * clears the list.
     */
    private final List<String> mScanBoxes = new ArrayList<>();

    /**
     * One entry per accepted box, holding the source position; the target position is filled in at
     * save time.
     */
    private final List<BoxMoveDetailBean> boxDetailList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.location_base_fragment_move_stock, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A new presenter is made each time the view is created and reports back through this
        // fragment's view callbacks.
        mPresenter = new MoveBatchStockPresenter(this);
        mScanEditText = view.findViewById(R.id.edt_goods_barcode);
        mPositionNameTv = view.findViewById(R.id.positionName);
        mReset = view.findViewById(R.id.reset);
        moveAll = view.findViewById(R.id.moveAll);
        moveAll1 = view.findViewById(R.id.moveAll1);
        mRecyclerView = view.findViewById(R.id.recycleView);
        mButton = view.findViewById(R.id.button);
        positionLayout = view.findViewById(R.id.positionLayout);

        percentLayout = view.findViewById(R.id.percentLayout);
        percentTv = view.findViewById(R.id.percentTV);

        mLayoutEnterRemake = view.findViewById(R.id.layoutEnterRemake);
        mMemoEt = view.findViewById(R.id.memoEt);
        mMemoClear = view.findViewById(R.id.memoClear);

        // The scan field takes focus at once so the first hardware scan lands in it.
        mScanEditText.setHint("");
        mScanEditText.requestFocus();
        mScanEditText.setOnScanListener(this);
        mReset.setOnClickListener(this);
        moveAll.setOnClickListener(this);
        moveAll1.setOnClickListener(this);
        mMemoClear.setOnClickListener(this);

        // Auto match needs both settings: the enable flag must be "1" and the match setting must
        // contain "transfer".
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("transfer");
        }

        // When true, a row's count can only be typed after its barcode has been scanned, and
        // move-all is refused.
        needScanBarcodeFirst = JudgeBarcodeUtil.needScanBarcodeFirst("move");

        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            allowSelectStorageUnit = true;
        }

        SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mList = new ArrayList<>();
        // The adapter shares mList, and getAdapterCountType lets each subclass choose how counts
        // are shown.
        mAdapter = new MoveBatchStockAdapter(getActivity(), mList, getAdapterCountType(), needScanBarcodeFirst, allowSelectStorageUnit);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemChange(this);
        mAdapter.setEnableLoadMore(true);
        // Load more asks for the page in mPageIndex, which already points past the last accepted
        // page.
        mAdapter.setOnLoadMoreListener(this::loadMore, mRecyclerView);

        // Only onChanged is overridden, so the move-all buttons follow the list size after
        // notifyDataSetChanged calls, not after item-level notifications.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                boolean emptyShow = mList != null && mList.size() > 0;
                moveAll.setVisibility(emptyShow ? View.VISIBLE : View.GONE);
                moveAll1.setVisibility(emptyShow ? View.VISIBLE : View.GONE);
            }
        });

        // Called last so the subclass sees every view, the presenter and the adapter ready.
        init(view);
    }

    /**
     * Requests the next page of the current position, for example page 2 after pages 0 and 1 have
     * loaded.
     */
    private void loadMore() {
        loadGoodsList(mPositionName, mPageIndex);
    }

    /**
     * Resolves a typed or scanned position number in the current store; the presenter answers
     * through this class's view callbacks, such as positionNoExists and getPositionIdFail.
     */
    protected final void checkIsPosition(String positionNo) {
        mPresenter.getPositionId(getActivity(), positionNo, DFCacheHelper.getStore());
    }

    /**
     * Starts over at page 0, which clears the rows and turns paging back on.
     */
    protected final void loadGoodsList(String positionNo) {
        mPageIndex = 0;
        loadGoodsList(positionNo, mPageIndex);

    }

    private void loadGoodsList(String positionsName, int pageIndex) {
        // A first-page load drops all rows and re-enables load more, so the same position can be
        // reloaded cleanly.
        if (pageIndex == 0) {
            // 如果是第一页还得清空一下数据
            mList.clear();
            mAdapter.notifyDataSetChanged();
            mAdapter.setEnableLoadMore(true);
            mHasMore = true;
        }
        mPresenter.loadGoodsList(getActivity(), positionsName, DFCacheHelper.getStore(), pageIndex, PAGE_SIZE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置页更新了设置,需要刷新排序
        String lastSortType = moveStockConfigBean.getSortType();
        moveStockConfigBean = MoveStockSettingCache.getMoveStockConfigBean();
        // The memo input is shown only while the settings ask for a note.
        if (moveStockConfigBean.isEnterNote()) {
            mLayoutEnterRemake.setVisibility(View.VISIBLE);
        } else {
            mLayoutEnterRemake.setVisibility(View.GONE);
        }
        if (!ObjectUtil.equals(lastSortType, moveStockConfigBean.getSortType())) {
            sortGoods(mList, moveStockConfigBean.getSortType());
            mAdapter.notifyDataSetChanged();
        }
    }

    // 重做并全部挪入
    @Override
    public void onClick(final View v) {
        // Reset clears the main-barcode candidates, scanned boxes and box details here; clearing
        // rows and screen fields is left to the subclass's doReset.
        if (v == mReset) {
            mainBeanList.clear();
            mScanBoxes.clear();
            boxDetailList.clear();
            doReset();
        } else if (v == moveAll || v == moveAll1) {
            // Move all sets every row's chosen count to its movable count and every batch count to
            // that batch's stock, after a confirm dialog; it is refused when barcodes must be
            // scanned first.
            if (mList.size() > 0) {
                // 全部挪入 如果开始货品管理了，需要先扫描内容
                if (needScanBarcodeFirst) {
                    ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                    return;
                }
                DialogUtil.confirm(getActivity(), getString(R.string.location_move_stock_move_all_tip), view -> {
                    // 将商品列表的数量全部挪入
                    for (GoodsBean bean : mList) {
                        bean.setChooseCount(bean.getSendCount());
                        List<BatchBean> batchList = bean.getBatchInfoList();
                        if (batchList != null && batchList.size() > 0) {
                            for (BatchBean b : batchList) {
                                b.setBatchCount(b.getStock());
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                    // Hook for subclasses to fetch suggested target positions for all rows; it
                    // does nothing here.
                    getAllGoodsRecommendPosition(mList);

                    Util.playSuccess();

                });
            }
            // 对应的要把商品列表对应商品的数量挪入数量全部填写对应可挪数量、批次也填写对应移库数量
        } else if (v == mMemoClear) {
            mMemoEt.setText("");
        }
    }

    /**
     * 子页面可以根据需求来决定用户扫描/输入完后执行的动作
     */
    protected void processScan(final String result, final String origin) {
        // Default handling treats the code as a goods barcode; subclasses can override to route
        // codes to boxes or positions first.
        scanGoodsPosition(result, origin);
    }

    /**
     * Loads a box's goods, refusing a box number already applied, ignoring case; the lookup passes
     * the unbox setting so the result matches the chosen flow.
     */
    protected void loadBoxInfo(final String origin) {
        if (StringUtil.containsIgnoreCase(mScanBoxes, origin)) {
            Util.playFail();
            PrintUtil.toastMakeText(String.format(Util.getString(R.string.location_box_no_has_scan), origin));
            return;
        }

        showProgress(true);
        CommonMoveStockPresenter.getBoxInfo(getActivity(), origin, DFCacheHelper.getStore(), moveStockConfigBean.isAllowUnbox(), new CallBack<List<GoodsBean>>() {

            @Override
            public void onSuccess(List<GoodsBean> data) {
                showProgress(false);
                if (data != null && data.size() > 0) {

                    // Boxes whose first goods has position type 10 are refused.
                    if (data.get(0).getPosiType() == 10) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.location_move_collection_pisition_box_error), getContextId()));
                        return;
                    }

                    // The box belongs to this move only when its first goods' position name equals
                    // the current position name, ignoring case; a null current name or any
                    // exception counts as no match.
                    boolean isPositionMatch = false;
                    try {
                        isPositionMatch = mPositionName != null && mPositionName.equalsIgnoreCase(data.get(0).getPositionsName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!isPositionMatch) {
                        Util.playFail();
                        PrintUtil.toastMakeText(ResponseUtil.error(String.format(getString(R.string.location_move_stock_box_not_belong_position), origin, mPositionName, mPositionName), getContextId()));
                        return;
                    }
                    // 检查装箱单下货品的序列号是否已存在于待转移队列
                    if (checkBoxSnExists(mList, data)) {
                        return;
                    }
                    // 是否支持拆包移库
                    if (moveStockConfigBean.isAllowUnbox()) {
                        checkBoxGoodsStock(data, origin);
                    } else {
                        processScanBox(data, origin);
                    }
                } else {
                    // An empty result goes through the same failure path, so it can still fall
                    // back to a serial lookup.
                    onFail(ResponseUtil.errorNoData(getContextId()));
                }
            }


            @Override
            public void onFail(String message) {
                showProgress(false);
                if (isAbortProcess()) {
                    ToastUtil.toastFail(message);
                    // 继续尝试根据序列号进行查询商品
                } else if (checkSnIfFail) {
                    checkGoodsPositionIfFail = false;
                    checkIsSn(origin);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.location_move_goods_unexist), getContextId()));
                }
            }
        });
    }

    /**
     * Looks up a serial number and matches its SKU ID, ignoring case, against each row's spec ID;
     * the first matching row gets one unit with the serial attached, unless the serial is already
     * recorded on that row.
     */
    protected final void checkIsSn(final String origin) {
        CommonMoveStockPresenter.getGoodsInfoBySerialNo(getBaseActivity(), origin, new DataCallBack<SerizDetailBean>() {
            @Override
            public void onSuccess(final SerizDetailBean bean) {
                if (!TextUtils.isEmpty(bean.getSkuId())) {
                    boolean productOfSnIsInScaned = false;
                    for (GoodsBean productBean : mList) {
                        if (!bean.getSkuId().equalsIgnoreCase(productBean.getSpecId())) continue;
                        // 校验当前商品信息 sn是否已扫描过，防止重复扫描
                        if (isSnExists(productBean, bean)) {
                            ToastUtil.toastFail(R.string.common_sn_has_scaned);
                            return;
                        }
                        // 重置当前商品信息的校验状态
                        checkSnIfFail = false;
                        scanFromSn = true;
                        productOfSnIsInScaned = true;
                        processScanGoods(productBean, 1.0, bean);
                        break;
                    }
                    // The serial exists but belongs to goods not loaded for this position.
                    if (!productOfSnIsInScaned) {
                        Util.playFail();
                        DFToast.toast(ResponseUtil.error("不是当前货位中货品的唯一码！", getContextId()));
                    }
                } else {
                    // A serial with an empty SKU ID is handled as a failed lookup.
                    onFail("");
                }
            }

            @Override
            public void onFail(String message) {
                // 尝试再次进行扫描单号校验
                if (checkGoodsPositionIfFail) {
                    // 重置当前商品信息的校验状态
                    checkSnIfFail = false;
                    scanFromSn = true;
                    processScan(InterceptUtil.interceptBarcode(origin), origin);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(Util.getString(R.string.location_move_goods_unexist), getContextId()));
                }
            }
        });
    }

    /**
     * Pairs each box goods with the first row of the same spec ID, or with null, and lets the
     * helper collect the lines that would need unboxing. With none, counts are filled at once;
     * otherwise the confirm dialog decides.
     */
    private void checkBoxGoodsStock(List<GoodsBean> boxGoods, final String boxNo) {
        List<UnboxAssistBean> unboxDetailBeans = new ArrayList<>();
        for (GoodsBean boxGood : boxGoods) {
            GoodsBean bean = null;
            for (GoodsBean goodsBean : mList) {
                if (ObjectUtil.equals(boxGood.getSpecId(), goodsBean.getSpecId())) {
                    bean = goodsBean;
                    break;
                }
            }
            MoveStockUnboxHelper.buildUnboxData(boxNo, unboxDetailBeans, boxGood, bean);
        }
        if (unboxDetailBeans.isEmpty()) {
            fillBoxGoodsCountWithUnbox(boxGoods, boxNo, false, false);
        } else {
            // 当装箱单中存在唯一码分拣到其它货位的商品时,装箱单中的实际数量需要减去唯一码对应的数量
            boolean unboxZero = MoveStockUnboxHelper.updateSplitCountIfSnHasPosition(boxGoods, unboxDetailBeans);
            MoveStockUnboxHelper.showUnboxDialog(getActivity(), unboxDetailBeans, boxNo, view -> {
                fillBoxGoodsCountWithUnbox(boxGoods, boxNo, true, unboxZero);
            });
        }
    }

    /**
     * The helper applies the box counts to mList and returns the row to bring to the top; the box
     * is then recorded with the position of its first goods so the save can include it.
     */
    private void fillBoxGoodsCountWithUnbox(List<GoodsBean> boxGoods, String boxNo, boolean unbox, boolean unboxZero) {
        GoodsBean matched = MoveStockUnboxHelper.fillBoxGoodsCountWithUnbox(mList, boxGoods, boxNo, unbox, unboxZero);
        mScanBoxes.add(boxNo);
        BoxMoveDetailBean boxMoveDetail = new BoxMoveDetailBean(DFCacheHelper.getStore(), boxGoods.get(0).getPositionsName(), boxGoods.get(0).getPositionsId(), boxNo);
        boxDetailList.add(boxMoveDetail);
        Util.playSuccess();
        mAdapter.notifyDataSetChanged();
        if (matched != null) {
            afterDoPickGoods(matched);
        }
    }

    /**
     * Checks every goods in the box before changing anything, then applies them all. A row
     * conflicts when chosen plus box count exceeds its movable count, for example 3 chosen + 5
     * boxed > 7 movable; a batch conflicts when its count plus boxed count exceeds its stock.
     */
    private void processScanBox(List<GoodsBean> data, String boxNo) {
        boolean isConflict = false;
        for (GoodsBean boxGoods : data) {
            for (GoodsBean goodsBean : mList) {
                if (ObjectUtil.equals(boxGoods.getSpecId(), goodsBean.getSpecId())) {
                    // 实际数量超过库存
                    if (goodsBean.getChooseCount() + boxGoods.getBoxCount() > goodsBean.getSendCount()) {
                        isConflict = true;
                        Util.playFail();
                        PrintUtil.toastMakeText(String.format(Util.getString(R.string.location_move_stock_stock_less_format), goodsBean.getGoodsName(), mPositionName));
                        // This break only leaves the row loop; the check at the bottom of the box
                        // loop stops the remaining box goods.
                        break;
                    }
                    // 批次商品 能够匹配上批次号且批次号中的数量超过库存
                    List<BatchBean> targetBatchBeans = boxGoods.getBatchInfoList();
                    if (targetBatchBeans == null || targetBatchBeans.size() <= 0) {
                        continue;
                    }
                    List<BatchBean> batchBeans = goodsBean.getBatchInfoList();
                    if (batchBeans == null || batchBeans.size() <= 0) {
                        continue;
                    }
                    for (BatchBean tb : targetBatchBeans) {
                        for (BatchBean batchBean : batchBeans) {
                            if (batchBean.getBatchNo() != null && batchBean.getBatchNo().equalsIgnoreCase(tb.getBatchNo()) && batchBean.getBatchCount() + tb.getBatchBoxCount() > batchBean.getStock()) {
                                isConflict = true;
                                Util.playFail();
                                PrintUtil.toastMakeText(String.format(Util.getString(R.string.location_move_stock_batch_stock_less_format), goodsBean.getGoodsName(), batchBean.getBatchNo(), mPositionName));
                                break;
                            }
                        }
                    }
                }
            }
            if (isConflict) {
                break;
            }
        }

        // Second pass: all counts fit, so box quantities are added to matching rows and batches,
        // and goods not yet listed become new rows.
        if (!isConflict) {
            List<GoodsBean> resultGoods = new ArrayList<>();
            for (GoodsBean boxGoods : data) {
                boolean hasExists = false;
                for (GoodsBean goodsBean : mList) {
                    if (ObjectUtil.equals(boxGoods.getSpecId(), goodsBean.getSpecId())) {
                        hasExists = true;
                        // 当前店员需求数量累加
                        goodsBean.setChooseCount(goodsBean.getChooseCount() + boxGoods.getBoxCount());
                        // 批次商品 能够匹配上批次号的数量累加
                        List<BatchBean> targetBatchBeans = boxGoods.getBatchInfoList();
                        // Goods without batches in the box only add their serials to the row,
                        // after the row count has been raised.
                        if (targetBatchBeans == null || targetBatchBeans.size() <= 0) {
                            // 非批次商品, 更新序列号
                            MoveStockUnboxHelper.updateGoodsSn(boxGoods, goodsBean);
                            continue;
                        }
                        List<BatchBean> batchBeans = goodsBean.getBatchInfoList();
                        if (batchBeans == null || batchBeans.size() <= 0) {
                            continue;
                        }
                        // Box batches whose number is not on the row are appended to it with their
                        // count set to the boxed quantity.
                        List<BatchBean> resultBatches = new ArrayList<>();
                        for (BatchBean tb : targetBatchBeans) {
                            boolean hasExistsBatch = false;
                            for (BatchBean batchBean : batchBeans) {
                                if (batchBean.getBatchNo() != null && batchBean.getBatchNo().equalsIgnoreCase(tb.getBatchNo())) {
                                    hasExistsBatch = true;
                                    // 更新批次的序列号
                                    MoveStockUnboxHelper.updateBatchSn(tb, batchBean);
                                    // 累加批次号数量
                                    batchBean.setBatchCount(batchBean.getBatchCount() + tb.getBatchBoxCount());
                                }
                            }
                            // 两个货品虽然都是批次货品，但是批次号没有对应的匹配上
                            if (!hasExistsBatch) {
                                MoveStockUnboxHelper.updateBatchSn(tb, tb);
                                tb.setBatchCount(tb.getBatchBoxCount());
                                resultBatches.add(tb);
                            }
                        }
                        if (resultBatches.size() > 0) {
                            List<BatchBean> existsBeans = goodsBean.getBatchInfoList();
                            if (existsBeans == null) {
                                existsBeans = new ArrayList<>();
                                goodsBean.setBatchInfoList(existsBeans);
                            }
                            existsBeans.addAll(resultBatches);
                        }
                    }
                }
                // Goods in the box that have no row start with chosen and batch counts equal to
                // the boxed quantities.
                if (!hasExists) {
                    boxGoods.setChooseCount(boxGoods.getBoxCount());
                    List<BatchBean> batchBeans = boxGoods.getBatchInfoList();
                    if (batchBeans != null && batchBeans.size() > 0) {
                        for (BatchBean t : batchBeans) {
                            t.setBatchCount(t.getBatchBoxCount());
                        }
                    }
                    MoveStockUnboxHelper.updateGoodsSn(boxGoods);
                    resultGoods.add(boxGoods);
                }
            }
            if (resultGoods.size() != 0) {
                mList.addAll(resultGoods);
            }
            mScanBoxes.add(boxNo);
            BoxMoveDetailBean boxMoveDetail = new BoxMoveDetailBean(DFCacheHelper.getStore(), data.get(0).getPositionsName(), data.get(0).getPositionsId(), boxNo);
            boxDetailList.add(boxMoveDetail);
            Util.playSuccess();
            // The last goods of the box is brought to the top when it can be found in mList; -1
            // skips this step.
            int targetIndex = mList.indexOf(data.get(data.size() - 1));
            if (targetIndex != -1) {
                GoodsBean boxGoods = mList.get(targetIndex);
                afterDoPickGoods(boxGoods);
            }
        }
    }

    /**
     * 按照扫描的商品信息进行查询
     */
    private void scanGoodsPosition(String result, String origin) {
        // Scans are ignored until a page of goods has loaded.
        if (mList == null || mList.size() == 0) return;
        // Collects rows whose main barcode equals the scan, ignoring case; only rows with room
        // left become candidates, but a full row still counts as a match.
        mainBeanList.clear();
        boolean has = false;
        for (GoodsBean bean : mList) {
            if (result.equalsIgnoreCase(bean.getMainBarcode())) {
                has = true;
                if (bean.getChooseCount() < bean.getSendCount()) {
                    mainBeanList.add(bean);
                }
            }
        }
        if (has) {
            isLatestScanBySn = scanFromSn;
            // 自动匹配启用
            if (isAutoMatchMainBarcode) {
                // Auto match adds one unit to the first candidate; with none left, more pages mean
                // a server check, otherwise the over-limit message.
                if (mainBeanList.size() > 0) {
                    // 自动匹配 默认为数量自增1
                    processScanGoods(mainBeanList.get(0), 1D);
                } else {
                    // 还有更多数据时到服务端查询
                    if (mHasMore) {// 加载更多
                        mPresenter.checkBarcodeFromServer(getActivity(), DFCacheHelper.getStore(), String.valueOf(mOwnerId),
                                String.valueOf(mPositionId), result, origin);
                    } else {
                        Util.playFail();
                        String playString = Util.getString(R.string.location_move_count_scan_more_ablemove);
                        PrintUtil.toastMakeText(playString);
                        DFSpeeckUtil.speeck(playString);
                    }
                }
            } else {
                // Without auto match, any unloaded pages send the scan to the server even when
                // local candidates exist, so a matching goods on a later page is not missed.
                if (mHasMore) {// 加载更多
                    mPresenter.checkBarcodeFromServer(getActivity(), DFCacheHelper.getStore(), String.valueOf(mOwnerId),
                            String.valueOf(mPositionId), result, origin);
                    return;
                }
                if (mainBeanList.size() == 0) {
                    Util.playFail();
                    String playString = Util.getString(R.string.location_move_count_scan_more_ablemove);
                    PrintUtil.toastMakeText(playString);
                    DFSpeeckUtil.speeck(playString);
                } else if (mainBeanList.size() == 1) {
                    processScanGoods(mainBeanList.get(0), 1D);
                } else {
                    List list = GoodsManagementUtil.getGoodsList(mainBeanList);
                    SelectGoodsActivity.start(getActivity(), list);
                }
            }
        } else {
            // The scan is not a main barcode of any row, so it is tried against ordinary and
            // assist barcodes.
            processNormalBarcode(result, origin);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; SELECT_GOODS carries the picked spec ID, compared
        // ignoring case.
        if (resultCode == Activity.RESULT_OK) {
            // 商品列表选择完之后
            String spuId = data.getStringExtra("SELECT_GOODS");
            if (requestCode == StringKey.REQUESTCODE) {
                for (GoodsBean bean : mainBeanList) {
                    // 进行处理
                    if (spuId != null && spuId.equalsIgnoreCase(bean.getSpecId())) {
                        processScanGoods(bean, 1D);
                        break;
                    }
                }
            } else if (requestCode == CHOOSE_SEARCH_GOODS_REQUEST_CODE) {
                // 在往来商品中按照商品编码模糊查询之后
                GoodsBean goodsBean = null;
                for (GoodsBean bean : mainBeanList) {
                    // 进行处理
                    if (spuId != null && spuId.equalsIgnoreCase(bean.getSpecId())) {
                        goodsBean = bean;
                        break;
                    }
                }
                if (goodsBean != null) {
                    if (!mList.contains(goodsBean)) {
                        mList.add(goodsBean);
                        mAdapter.notifyDataSetChanged();
                        processScanGoods(goodsBean, 1D);
                    } else {
                        int index = mList.indexOf(goodsBean);
                        if (index != -1) {
                            GoodsBean target = mList.get(index);
                            if (target.getChooseCount() < target.getSendCount()) {
                                processScanGoods(target, 1D);
                            } else {
                                Util.playFail();
                                String playString = Util.getString(R.string.location_move_count_scan_more_ablemove);
                                PrintUtil.toastMakeText(playString);
                                DFSpeeckUtil.speeck(playString);
                            }
                        }
                    }
                }
            } else if (requestCode == REQUEST_CODE_ADD_SERIAL) {
                // 序列号添加页返回
                final GoodsBean bean = snGoodsBean;
                final BatchBean bb = snBatchBean;
                // Without a recorded goods row there is nothing to update.
                if (bean == null) return;
                final String snListJson = data.getStringExtra("snList");
                if (StringUtil.isNotEmpty(snListJson)) {

                    List<SerialAndSerial2Bean> snList = GsonUtil.jsonToList(snListJson, SerialAndSerial2Bean.class);
                    if (CollectionUtil.isEmpty(snList)) {
                        // A list that parses to null or empty becomes empty, so the change is
                        // minus the old serial count and the counts drop.
                        snList = new ArrayList<>();
                    }

                    double change;
                    if (bb != null) { // 批次商品
                        change = snList.size() - bb.getChooseSnList().size();
                        bb.getChooseSnList().clear();
                        bb.getChooseSnList().addAll(snList);

                        bb.setBatchCount(bb.getBatchCount() + change);
                    } else {
                        change = snList.size() - bean.getChooseSnList().size();
                        bean.getChooseSnList().clear();
                        bean.getChooseSnList().addAll(snList);
                    }
                    bean.setChooseCount(bean.getChooseCount() + change);
                    // 补充一下数据
                    MoveStockUnboxHelper.fillBoxCountBySn(bean, bb, snList);

                    Util.playSuccess();
                    afterDoPickGoods(bean);
                }
            }
        }
    }

    /**
     * 检测该条码是否在现有条码中
     */
    private void processNormalBarcode(final String result, final String origin) {
        // Uses the first row whose barcode BarcodeUtil.match accepts, stopping there even when
        // that row is full. Type 1 adds one unit; type 2 converts an assist barcode into a count
        // in the row's unit.
        boolean has = false;
        GoodsBean tempGoods = null;
        int barcodeType = 0;
        for (GoodsBean bean : mList) {
            barcodeType = BarcodeUtil.match(bean.getBarcode(), result);
            if (barcodeType != 0) {
                has = true;
                if (bean.getChooseCount() < bean.getSendCount()) {
                    tempGoods = bean;
                }
                break;
            }
        }
        if (has) {// 是否在现有条码中
            isLatestScanBySn = scanFromSn;
            if (tempGoods != null) {// 是否会有可挪数量
                if (barcodeType == 1) {
                    // 用此条码来扫就行 默认为数量自增1
                    processScanGoods(tempGoods, 1D);
                } else if (barcodeType == 2) {
                    // 首先按照传入条码的商品信息与本次扫描的条码进行辅助条码的换算
                    final GoodsBean finalTempGoods = tempGoods;
                    // The assist barcode and spec ID are sent to the server, and the returned
                    // rates are turned by BarcodeUtil into the quantity to add, for example one
                    // carton as its number of base units.
                    CommonPresenter.getAssistBarcodeConvert(result, finalTempGoods.getSpecId(), (BaseActivity) getActivity(), new CallBack<List<AssistBarcodeConvertBean>>() {
                        @Override
                        public void onSuccess(List<AssistBarcodeConvertBean> list) {
                            double count = BarcodeUtil.getAssistCodeConvert(list, finalTempGoods.getUnit());
                            processScanGoods(finalTempGoods, count);
                        }
                    });
                }
            } else {
                Util.playFail();
                String playString = Util.getString(R.string.location_move_count_scan_more_ablemove);
                PrintUtil.toastMakeText(playString);
                DFSpeeckUtil.speeck(playString);
            }
        } else {
            // Unknown code: with unloaded pages the server is asked, otherwise the subclass
            // decides through barcodeNotInList.
            if (mHasMore) {// 加载更多
                mPresenter.checkBarcodeFromServer(getActivity(), DFCacheHelper.getStore(), String.valueOf(mOwnerId),
                        String.valueOf(mPositionId), result, origin);
            } else {
                barcodeNotInList(origin);
            }
        }
    }

    @Override
    public void onCheckBarcodeFromServer(List<GoodsBean> beans, String barcode, String origin) {
        if (beans == null || beans.size() <= 0) {
            barcodeNotInList(origin);
        } else {
            sortGoods(beans, moveStockConfigBean.getSortType());
            if (beans.size() == 1) {
                GoodsBean goodsBean = beans.get(0);
                if (!mList.contains(goodsBean)) {
                    mList.add(goodsBean);
                    mAdapter.notifyDataSetChanged();
                }
                if (barcode.equalsIgnoreCase(goodsBean.getMainBarcode())) {
                    processScanGoods(goodsBean, 1D);
                } else {
                    processNormalBarcode(barcode, origin);
                }
            } else {
                mainBeanList.clear();
                mainBeanList.addAll(beans);
                List list = GoodsManagementUtil.getGoodsList(mainBeanList);
                SelectGoodsActivity.start(getActivity(), list, CHOOSE_SEARCH_GOODS_REQUEST_CODE);
            }
        }
    }

    /**
     * 处理有需要进行移库的货品的情况
     *
     * @param tempGoods 实际要进行移库的货品
     * @param addNo     移库数量 若通过条码类型进行商品查找 默认为1 若通过辅助条码进行查找按照辅助条码转换成基准单位即可
     */
    private void processScanGoods(final GoodsBean tempGoods, final double addNo) {
        // Scan without a serial number.
        processScanGoods(tempGoods, addNo, null);
    }

    /**
     * Adds addNo units to a row, optionally tied to a serial. The row is first marked as scanned,
     * which unlocks typed input when scanning is required first. The total must stay within the
     * movable count: with 9 of 10 chosen, adding 1 passes and adding 2 is refused.
     */
    private void processScanGoods(final GoodsBean tempGoods, final double addNo, final SerizDetailBean serizBean) {
        tempGoods.setBarcodeScanned(true);
        if (tempGoods.getChooseCount() + addNo > tempGoods.getSendCount()) { // 实际数量超过库存
            Util.playFail();
            String playString = Util.getString(R.string.location_move_count_scan_more_ablemove);
            PrintUtil.toastMakeText(playString);
            DFSpeeckUtil.speeck(playString);
            return;
        }
        final List<BatchBean> batchBeanList = tempGoods.getBatchInfoList();
        // 序列号带有货位信息时需与货品所在货位一致
        if (serizBean != null && !TextUtils.isEmpty(serizBean.getPositionsId())) {
            if (!serizBean.getPositionsId().equals(tempGoods.getPositionsId())) {
                Util.playFail();
                PrintUtil.toastMakeText(R.string.location_move_sn_position_not_same_whit_out_position);
                return;
            }
            String batchNo = serizBean.getBatchNo();
            // For batch goods whose serial names a batch, only that exact batch may take the unit;
            // this branch returns whatever happens, while non-batch goods continue below.
            if (IS_BATCH.equals(tempGoods.getIsBatch()) && !TextUtils.isEmpty(batchNo)) {
                // 批次 判断是否有此批次
                BatchBean hasBatch = null;
                if (batchBeanList != null) {
                    for (BatchBean bean : batchBeanList) {
                        if (batchNo.equals(bean.getBatchNo())) {
                            hasBatch = bean;
                            break;
                        }
                    }
                }
                if (hasBatch == null) {
                    ToastUtil.toastFail(R.string.location_move_sn_position_stock_lack);
                } else {
                    if (hasBatch.getBatchCount() + addNo > hasBatch.getStock()) {
                        ToastUtil.toastFail(R.string.location_move_batch_position_stock_lack);
                    } else {
                        hasBatch.getChooseSnList().add(new SerialAndSerial2Bean(serizBean));
                        addBatchNo(tempGoods, hasBatch, addNo);
                    }
                }
                return;
            }
        }

        // 此处为通过商品查询过来的
        if (IS_BATCH.equals(tempGoods.getIsBatch())) {// 如果是批次的话 且有批次信息
            if (batchBeanList != null) {
                BatchBean test = null;
                if (batchBeanList.size() == 1) { // 如果只有一个批次那就是它
                    test = batchBeanList.get(0);
                    test.setLock(false);
                } else {
                    for (BatchBean bean : batchBeanList) {
                        if (!bean.isLock()) {
                            test = bean;
                            break;
                        }
                    }
                }
                BatchBean finalTest = test;
                if (finalTest != null) {// 有可用的批次
                    if (serizBean != null) {
                        finalTest.getChooseSnList().add(new SerialAndSerial2Bean(serizBean));
                    }
                    addBatchNo(tempGoods, finalTest, addNo);
                } else {
                    // 在弹窗中选择批次
                    DialogUtil.showBatch(getActivity(), batchBeanList, (adapter, view, position) -> {
                        BatchBean bean = batchBeanList.get(position);
                        if (serizBean != null) {
                            bean.getChooseSnList().add(new SerialAndSerial2Bean(serizBean));
                        }
                        addBatchNo(tempGoods, bean, addNo);
                    });
                }
            }
        } else {
            // 普通通过条码扫出来的
            tempGoods.setChooseCount(tempGoods.getChooseCount() + addNo);
            if (serizBean != null) {
                tempGoods.getChooseSnList().add(new SerialAndSerial2Bean(serizBean));
            }
            if (batchBeanList != null && batchBeanList.size() > 0) { // 更新批次号
                double needCount = tempGoods.getChooseCount();
                Double stock;
                for (BatchBean bean : batchBeanList) {

                    if (needCount > 0) {
                        stock = bean.getStock();
                        if (needCount >= stock) {// 这个批次号不够
                            bean.setBatchCount(stock);
                            needCount = needCount - stock;
                        } else {
                            bean.setBatchCount(needCount);
                            needCount = 0;
                        }
                    } else {
                        bean.setBatchCount(0D);
                    }
                }
            }
            if (tempGoods.getChooseCount() > tempGoods.getSendCount()) {
                tempGoods.setChooseCount(tempGoods.getSendCount());
            }
            Util.playSuccess();
            afterDoPickGoods(tempGoods);
        }
    }

    /**
     * 增加批次要挪的数量 并刷新批次列表
     */
    private void addBatchNo(GoodsBean tempGoods, BatchBean bean, double addNo) {
        // Adds units to one batch within its stock and locks the batch once full, so the next scan
        // moves to the next unlocked batch. For example stock 3 with 2 chosen plus 1 reaches 3 and
        // locks. The row's count rises by the same amount.
        if (bean.getBatchCount() + addNo > bean.getStock()) {
            Util.playFail();
            String playString = Util.getString(R.string.location_move_count_scan_more_ablemove);
            PrintUtil.toastMakeText(playString);
            DFSpeeckUtil.speeck(playString);
        } else {
            bean.setLock(false);
            bean.setBatchCount(bean.getBatchCount() + addNo);
            if (bean.getBatchCount() >= bean.getStock()) {
                bean.setLock(true);
            }
            tempGoods.setChooseCount(tempGoods.getChooseCount() + addNo);
            Util.playSuccess();
            afterDoPickGoods(tempGoods);
        }
    }

    @Override
    public final void loadGoodsListSuccess(DFResponse<?> response, OwnerGoodsListBean data, String positionName) {
        mPositionName = positionName;
        // 加载更多结束
        mAdapter.loadMoreComplete();
        if (data == null) {
            // A null response on a later page means paging is done; on page 0 it just ends
            // quietly.
            if (mPageIndex > 0) {
                mAdapter.setEnableLoadMore(false);
                mHasMore = false;
                PrintUtil.toastMakeText(Util.getString(R.string.location_no_more_data));
            }
            Util.playSuccess();
            return;
        }
        // 货位类型 5 为加工货位
        if (5 == data.getPosiType()) {
            ToastUtil.toastFail("不支持加工货位进行批量移库");
            return;
        }
        Util.playSuccess();
        mOwnerId = data.getOwnerId();
        mPositionNameTv.setText(String.format(":  %s", positionName));
        mScanEditText.setFocusable(true);
        mScanEditText.requestFocus();
        mAdapter.notifyDataSetChanged();

        mOwnerGoodsListBean = data;

        List<GoodsBean> list = data.getTradeGoodsAfterList();
        if (list == null || list.size() <= 0) {// 返回的全部商品信息为空
            // The no-data message is only for the first page with nothing listed; later empty
            // pages just report no more data.
            if (mPageIndex <= 0 && (mList == null || mList.size() == 0)) { // 第一页且列表为空时提示货位无数据
                positionNoData(response);
            } else {
                PrintUtil.toastMakeText(Util.getString(R.string.location_no_more_data));
            }
            return;
        }
        // 设置商品信息顺序
        sortGoods(list, moveStockConfigBean.getSortType());
        // 小于每页个数 就是没有更多了
        if (list.size() < PAGE_SIZE) {
            mAdapter.setEnableLoadMore(false);
            mHasMore = false;
        }
        // 默认填充第一个显示的商品位置为 之后扫描/输入条码查询出来的商品位置
        mPositionId = list.get(0).getPositionsId();

        // The index is raised before rows are added, so a load-more started from here asks for the
        // following page.
        mPageIndex++;
        List<GoodsBean> showListTemp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // contains relies on GoodsBean equality, so goods already added, for example by a
            // scan, are not added twice.
            if (!mList.contains(list.get(i))) {
                showListTemp.add(list.get(i));
            }
        }
        if (allowSelectStorageUnit) {
            getGoodsInfosBySkuIds(showListTemp, response);
        } else {
            mList.addAll(showListTemp);
            mAdapter.notifyDataSetChanged();
            loadGoodsSuccess(response);
        }

    }

    /**
     * Fetches unit lists for the distinct spec IDs of the new rows, then adds the rows. A row
     * keeps an existing storage unit; otherwise its goods unit is used.
     */
    private void getGoodsInfosBySkuIds(final List<GoodsBean> showListTemp, final DFResponse<?> response) {
        Set<String> ids = new HashSet<>(16);
        for (GoodsBean bean : showListTemp) {
            ids.add(bean.getSpecId());
        }
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getActivity(), StringUtil.listToString(ids), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {

            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> list) {
                // 对 unitLists 赋值
                for (GoodsBean bean : showListTemp) {
                    for (AssistBarcodeAndUnitCountRateBean rateBean : list) {
                        if (bean.getSpecId().equalsIgnoreCase(rateBean.getSkuId())) {
                            bean.setUnitList(rateBean.getUnitList());
                        }
                    }
                    if (TextUtils.isEmpty(bean.getStorageUnit())) {
                        // 初始化 将计量单位直接填入 库存查询的计量单位
                        bean.setStorageUnit(bean.getUnit());
                    }
                }
            }

            @Override
            public void onFail(String s) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(s);
            }

            // Rows are added in onComplete, and only while the view still exists, so a reply after
            // the screen is gone changes nothing.
            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() == null) return;
                showProgress(false);
                mList.addAll(showListTemp);
                mAdapter.notifyDataSetChanged();
                loadGoodsSuccess(response);
            }
        });
    }


    /**
     * 刷新成功 已经加载完数据
     */
    protected abstract void loadGoodsSuccess(DFResponse<?> response);

    /**
     * 该批次所在货位没有数据
     */
    @Override
    public void positionNoData(DFResponse<?> response) {
        PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_data_none, response));
    }

    @Override
    public void loadGoodsListFail(String msg) {
        Util.playFail();
        // Ends the load-more spinner so the next page can be asked for again.
        mAdapter.loadMoreComplete();
        if (!TextUtils.isEmpty(msg)) {
            PrintUtil.toastMakeText(msg);
        }
    }

    @Override
    public final void positionNoExists(String barcode, String msg) {
        // When a box feature string is configured, a code that is not a position is tried as a box
        // number.
        if (!TextUtils.isEmpty(BoxUtil.getBoxStr())) {
            loadBoxInfo(barcode);
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(msg);
        }
    }


    @Override
    public final void getPositionIdFail(String msg) {
        Util.playFail();
        if (!TextUtils.isEmpty(msg)) {
            PrintUtil.toastMakeText(msg);
        }
    }


    /**
     * Keeps only rows with a chosen count above zero, numbered by their place in the full list, so
     * choosing rows 1 and 3 sends row numbers 1 and 3. Stock at the target is checked first, and a
     * returned message needs confirmation before saving.
     */
    protected final void saveDataToPosition(final String positionName, final String positionId) {
        // 先判断是否已经填写可挪数量
        List<GoodsBean> commitList = new ArrayList<>();
        int rowNo = 0;
        for (GoodsBean bean : mList) {
            rowNo++;
            if (bean.getChooseCount() > 0) {// 有可挪数量
                bean.setRowNo(rowNo);
                commitList.add(bean);
            }
        }
        if (commitList.size() == 0) {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.location_move_tobe_sure_movecount));
            DFSpeeckUtil.speeck(Util.getString(R.string.location_move_tobe_sure_movecount));
            return;
        }
        List<CheckPositionStockBean> checkBeans = new ArrayList<>();
        for (GoodsBean bean : commitList) {
            if (bean.getChooseCount() > 0) {
                checkBeans.add(new CheckPositionStockBean(bean.getSpecId(), bean.getChooseCount(), positionId));
            }
        }

        CommonPresenter.checkPositionStock(getBaseActivity(), mOwnerId + "", DFCacheHelper.getStore(), checkBeans, new CallBack<PositionPlanningDetailBean>() {

            @Override
            public void onSuccess(PositionPlanningDetailBean bean) {
                if (!TextUtils.isEmpty(getMessage())) {
                    Util.playFail();

                    DialogUtil.confirm(getBaseActivity(), getMessage(), view -> {
                        doMoveSaveDataToPosition(commitList, positionName, positionId);
                    });
                } else {
                    doMoveSaveDataToPosition(commitList, positionName, positionId);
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
     * 挪库操作
     */
    private void doMoveSaveDataToPosition(final List<GoodsBean> commitList, String positionName, String positionId) {
        // Builds the save header: owner from the last loaded page, or empty when none has loaded,
        // current store, memo text, and move type "PDA".
        final StockMoveSaveBean saveBean = new StockMoveSaveBean();
        StockMoveBean stockMoveBean = new StockMoveBean();
        stockMoveBean.setOwnerId(mOwnerGoodsListBean == null ? "" : String.valueOf(mOwnerGoodsListBean.getOwnerId()));
        stockMoveBean.setOwnerName(mOwnerGoodsListBean == null ? "" : String.valueOf(mOwnerGoodsListBean.getOwnerName()));
        stockMoveBean.setWarehouseId(DFCacheHelper.getStore());
        stockMoveBean.setWarehouseName(DFCacheHelper.getStoreName());
        stockMoveBean.setMemo(mMemoEt.getText().toString());
        stockMoveBean.setMvType("PDA");
        saveBean.setStockMove(stockMoveBean);

        // Every scanned box moves to the same target position.
        for (BoxMoveDetailBean bean : boxDetailList) {
            bean.setTo(positionName);
            bean.setToId(positionId);
        }

        // The helper prepares the box details against the current rows before they are attached to
        // the save bean.
        MoveStockUnboxHelper.processBoxDetail(boxDetailList, mList, moveStockConfigBean.isAllowUnbox());
        saveBean.setBoxDetailList(boxDetailList);
        // An optional confirm dialog comes first; with unboxing allowed, boxes that need splitting
        // are shown before the save is sent.
        if (moveStockConfigBean.isConfirmMove()) {
            DialogUtil.confirm(getActivity(), String.format(Util.getString(R.string.common_confirm_move_by_position), positionName), view -> {
                // 允许拆包时，先确认需要拆分的装箱明细，再提交移库数据
                if (moveStockConfigBean.isAllowUnbox()) {
                    MoveStockUnboxHelper.checkShowNeedSplitDetails(getActivity(), boxDetailList, new DataCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            doMoveSave(commitList, positionId, positionName, saveBean);
                        }
                    });
                } else {
                    doMoveSave(commitList, positionId, positionName, saveBean);
                }
            });
        } else {
            // 允许拆包时，先确认需要拆分的装箱明细，再提交移库数据
            if (moveStockConfigBean.isAllowUnbox()) {
                MoveStockUnboxHelper.checkShowNeedSplitDetails(getActivity(), boxDetailList, new DataCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        doMoveSave(commitList, positionId, positionName, saveBean);
                    }
                });
            } else {
                doMoveSave(commitList, positionId, positionName, saveBean);
            }
        }
    }

    /**
     * Builds one detail per chosen row with that row's own position as the source, then either
     * saves or first checks the quantities against the largest assist unit.
     */
    private void doMoveSave(List<GoodsBean> commitList, String positionId, String positionName, StockMoveSaveBean saveBean) {
        ArrayList<StockMoveDetailBean> detailBeanList = new ArrayList<>();
        for (GoodsBean bean : commitList) {
            buildGoodsMoveDetail(detailBeanList, bean, positionId, String.valueOf(bean.getPositionsId()));
        }
        saveBean.setMoveDetailList(detailBeanList);
        // 按最大辅助单位移库时需要先校验数量
        if (moveStockConfigBean.isMoveAsMaxAssistUnit()) {
            checkCountIntegermultipleToAuxiliaryUnit(saveBean);
        } else {
            mPresenter.moveStockSave(getActivity(), GsonUtil.gsonString(saveBean));
        }
    }

    private void checkCountIntegermultipleToAuxiliaryUnit(StockMoveSaveBean saveBean) {
        CommonPresenter.checkCountIntegermultipleToAuxiliaryUnit(saveBean.getMoveDetailList(), getBaseActivity(), new CallBack<GoodsCountCompareBean>() {
            @Override
            public void onSuccess(GoodsCountCompareBean bean) {
                // A non-null result names the goods and SKU whose count does not fit the check,
                // and the save is stopped; null lets it go ahead.
                if (bean != null) {
                    Util.playFail();
                    DFToast.toast(String.format(Util.getString(R.string.location_move_stock_count_error), bean.getGoodsName(), bean.getSkuName()));
                } else {
                    mPresenter.moveStockSave(getActivity(), GsonUtil.gsonString(saveBean));
                }
            }
        });
    }

    @Override
    public void saveFail(String message) {
        Util.playFail();
        if (!TextUtils.isEmpty(message)) {
            PrintUtil.toastMakeText(message);
        }
    }

    /**
     * 添加完毕后置顶显示当前商品
     */
    private void afterDoPickGoods(final GoodsBean bean) {
        // 将该商品移动到顶部便于重复处理
        mList.remove(bean);
        mAdapter.notifyDataSetChanged();

        mList.add(0, bean);
        mAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(0);
        getRecommendPosition(bean);
    }

    /**
     * Refreshes rows and clears the memo, for example after a save.
     */
    protected final void refreshList() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mMemoEt.setText("");
    }


    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            PrintUtil.toastMakeText("Activity has been destroyed");
            return;
        }

        if (view.getId() == R.id.chooseCount) {
            final GoodsBean bean = mList.get(position);
            // 校验当前商品是否是需要扫码才能填写的
            if (!TextUtils.isEmpty(bean.getBarcode()) && needScanBarcodeFirst && !bean.isBarcodeScanned()) {
                ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                return;
            }
            // 选择数量的时候进行判断如果是批次商品，且有批次信息，不可以通过小键盘输入可处理数量、只能通过扫描或选择批次填写
            final List<BatchBean> batchBeans = bean.getBatchInfoList();
            // Batch goods with batches may only be counted by scanning or by picking batches,
            // never by typing.
            if (IS_BATCH.equals(bean.getIsBatch()) && batchBeans != null && batchBeans.size() > 0) {
                Util.playFail();
                String str = Util.getString(R.string.common_move_batch_add_promote);
                PrintUtil.toastMakeText(str);
                DFSpeeckUtil.speeck(str);
                return;
            }
            // Quantities already fixed by unbox details set the lowest count the dialog accepts.
            double minCount = 0;
            if (!bean.getUnboxDetails().isEmpty()) {
                for (UnboxDetailBean unboxDetailBean : bean.getUnboxDetails()) {
                    minCount += unboxDetailBean.getChooseCount();
                }
            }
            final double minimumCount = minCount;
            String errorMsg = minimumCount > 0 ? getString(R.string.location_move_stock_modefiy_count_in_box_detail) : Util.getString(R.string.common_move_count_unless_zero);
            double tempCount, chooseCount, maxCount;
            // With storage units on, the dialog shows the lowest, current and highest counts in
            // the row's storage unit rather than its goods unit.
            if (allowSelectStorageUnit) {
                tempCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), minimumCount);
                chooseCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getChooseCount());
                maxCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getSendCount());
            } else {
                tempCount = minimumCount;
                chooseCount = bean.getChooseCount();
                maxCount = bean.getSendCount();
            }
            double chooseSnCount = bean.getChooseSnList().size();
            // The count can't be lower than the number of recorded serials; with unbox details
            // summing to 2 and 3 serials, the lowest count becomes 3.
            if (tempCount < chooseSnCount) {
                errorMsg = Util.getString(R.string.location_input_cannot_less_than_sn_count);
                tempCount = chooseSnCount;
            }
            DialogUtil.setCount(activity, chooseCount, maxCount, tempCount,
                    errorMsg, Util.getString(R.string.location_move_count_unmore_ablecount), count -> {
                        // Converts the entry back to the goods unit. An unchanged value keeps the
                        // exact chosen count and the highest value keeps the exact movable count,
                        // avoiding conversion drift; a fractional edit of a non-zero count
                        // converts only the difference.
                        if (allowSelectStorageUnit) {
                            // 未修改的数量直接取原值，其余按计量单位换算回基本单位
                            if (count == chooseCount) {
                                count = bean.getChooseCount();
                            } else if (count == maxCount) {
                                count = bean.getSendCount();
                            } else if (chooseCount != 0 && !NumberUtil.isInteger(count)) {
                                double bigUnitDiff = DoubleUtil.sub(count, chooseCount);
                                double smallUnitTOBig = BarcodeUtil.countConvert(bean.getUnitList(), bean.getStorageUnit(), bean.getUnit(), bigUnitDiff);
                                count = bean.getChooseCount() + smallUnitTOBig;
                            } else {
                                count = BarcodeUtil.countConvert(bean.getUnitList(), bean.getStorageUnit(), bean.getUnit(), count);
                            }
                        }
                        // The count is capped at the movable count before batch counts are updated
                        // for rows that have batches.
                        bean.setChooseCount(count);
                        if (bean.getChooseCount() > bean.getSendCount()) {
                            bean.setChooseCount(bean.getSendCount());
                        }
                        if (batchBeans != null && batchBeans.size() != 0) {
                            fillNotBatchManagerBatches(batchBeans, bean);
                        }
                        Util.playSuccess();
                        afterDoPickGoods(bean);
                    });

        } else if (view.getId() == R.id.ll_unit) {
            showGoodsUnitPopWindow(mList.get(position), (TextView) view.findViewById(R.id.tv_select_unit), position);
        } else if (view.getId() == R.id.snBatchFlag) {
            jumpSerialInput(mList.get(position));
        }
    }

    /**
     * sn输入页面的跳转
     */
    private void jumpSerialInput(final GoodsBean item) {

        // Remembers the row and clears any earlier batch before choosing the batch the serials
        // will belong to.
        snGoodsBean = item;
        snBatchBean = null;

        // 若是批量商品会要求选择当前批次
        if (IS_BATCH.equals(item.getIsBatch())) {
            final List<BatchBean> batchList = item.getBatchInfoList();
            if (batchList == null || batchList.size() == 0) {
                ToastUtil.toastFail(R.string.location_move_batch_stock_lack);
                return;
            }
            if (batchList.size() == 1) {
                final BatchBean bb = batchList.get(0);
                snBatchBean = bb;
                // The serial page may hold the batch's remaining stock plus the serials already
                // chosen, since it edits that list; stock 10, count 4 and 2 serials allow 8.
                double maxSn = bb.getStock() - (bb.getBatchCount());
                double size = bb.getChooseSnList().size();
                goToAddSnPage(item, maxSn + size, bb.getChooseSnList());
                return;
            }
            // 找出第一个尚未锁定的批次
            BatchBean bb = null;
            for (BatchBean t : batchList) {
                if (!t.isLock()) {
                    bb = t;
                    break;
                }
            }
            if (bb != null) {
                snBatchBean = bb;
                double maxSn = bb.getStock() - (bb.getBatchCount());
                double size = bb.getChooseSnList().size();
                goToAddSnPage(item, maxSn + size, bb.getChooseSnList());
            } else {
                // 所有批次均已锁定，需要手动选择批次
                DialogUtil.showBatch(getActivity(), batchList, (adapter, view, position) -> {
                    BatchBean bean = batchList.get(position);
                    snBatchBean = bean;
                    double maxSn = bean.getStock() - (bean.getBatchCount());
                    double size = bean.getChooseSnList().size();
                    goToAddSnPage(item, maxSn + size, bean.getChooseSnList());
                });
            }

            return;
        }
        // Non-batch goods: remaining movable count plus serials already chosen, for example 10 - 3
        // + 1 = 8.
        double maxSn = item.getSendCount() - (item.getChooseCount());
        double size = item.getChooseSnList().size();
        goToAddSnPage(item, maxSn + size, item.getChooseSnList());
    }

    // 跳转到添加页
    private void goToAddSnPage(final GoodsBean bean, final double maxSn, final List<SerialAndSerial2Bean> adjustList) {
        final String title = Util.getString(R.string.common_add_serial_title);
        // The batch number is null for non-batch goods.
        String batchNo = snBatchBean != null ? snBatchBean.getBatchNo() : null;
        GoodsAddSerialByPositionActivity.start(getActivity(), "移库", title, bean.getPositionsId(), bean.getSpecId(), batchNo, maxSn,
                getString(R.string.location_move_stock_cannot_large_stock), adjustList, bean.getOwnerId(), REQUEST_CODE_ADD_SERIAL);
    }

    private void showGoodsUnitPopWindow(GoodsBean item, final TextView tvSelectConvertUnit, int position) {
        // 展示商品所有的计量单位
        DialogUtil.popupNew(item.getUnitList(), tvSelectConvertUnit, selectIndex -> {
            String unitName = item.getUnitList().get(selectIndex).getUnitName();
            String originUnitName = StringUtil.val(tvSelectConvertUnit.getText().toString());
            if (!originUnitName.equals(unitName)) {
                item.setStorageUnit(unitName);
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Called after the reset button clears scan state.
     */
    protected abstract void doReset();

    /**
     * Called with the original scan when a code matches no loaded row and no more pages exist, or
     * the server finds nothing.
     */
    protected abstract void barcodeNotInList(String content);

    /**
     * Passed to the adapter constructor when the view is created.
     */
    public abstract int getAdapterCountType();

    /**
     * Called at the end of onViewCreated, once every view and the adapter are ready.
     */
    public abstract void init(View view);

    /**
     * There are unsaved changes when any row has a chosen count above zero.
     */
    @Override
    public boolean hasDataChanged() {
        return mList != null && mList.size() > 0 && mList.stream().anyMatch(goodsBean -> goodsBean.getChooseCount() > 0);
    }

    /**
     * 如果当前货位还有更多数据
     */
    protected final boolean hasMore() {
        return mHasMore;
    }

    /**
     * Hides the progress dialog so it does not outlive the screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 防止关闭页面后还在弹窗
        showProgress(false);
    }

    /**
     * Counts changed inside a row bring that row to the top as well.
     */
    @Override
    public void onChange(GoodsBean goodsBean) {
        // 数量变化之后需要刷新一下位置
        afterDoPickGoods(goodsBean);
    }

    @Override
    public boolean doBack() {
        return false;
    }

    /**
     * Called after move all; subclasses can fetch suggested positions for every row.
     */
    protected void getAllGoodsRecommendPosition(List<GoodsBean> list) {

    }

    /**
     * Called after each row update from afterDoPickGoods; it does nothing here.
     */
    protected void getRecommendPosition(GoodsBean bean) {
    }

    /**
     * Called with the scanned code and its position ID once a position number resolves.
     */
    @Override
    public abstract void getPositionIdSuccess(String barcode, String positionId);
}
