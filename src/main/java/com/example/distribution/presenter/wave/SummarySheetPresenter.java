/*
 * Drives summary-sheet picking: a scanned sheet code loads its positions, each position is a pager
 * page, and the current position's goods are shown with their batches and sort slots. Scans, batch
 * taps and typed counts end in wavePick, which sets absolute counts on goods, batch and slots and
 * recomputes progress from a server baseline plus unsent change. Unsent change is pickCount minus
 * oldPickCount per goods; getPickGoods turns it into rows that doPickGoods sends on page change,
 * back or finish, and a successful send moves the baselines. Finishing asks the server what is
 * still short, may offer partial delivery, closes the sheet, can print it, and resets.
 */
package com.example.distribution.presenter.wave;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.activity.summarysheetpicking.SummarySheetSetActivity;
import com.example.distribution.adapter.wavepick.StationDetailVideoAdapter;
import com.example.distribution.bean.summarysheet.ExcessNumBean;
import com.example.distribution.bean.summarysheet.ExcessPositionBean;
import com.example.distribution.bean.summarysheet.SummarySheetGoodsBean;
import com.example.distribution.bean.summarysheet.SummarySheetPositionBean;
import com.example.distribution.bean.wave.SummaryGoodsBean;
import com.example.distribution.bean.wave.SummaryPickOkBean;
import com.example.distribution.bean.wave.SwitchGoodsBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WavePickProgressBean;
import com.example.distribution.cache.CacheResUtil;
import com.example.distribution.dialog.ChoosePositionDialog;
import com.example.distribution.dialog.NoPickGoodsDialog;
import com.example.distribution.model.summarysheet.SummarySheetModel;
import com.example.distribution.singlepick.bean.UpdateOccupyBean;
import com.example.distribution.view.NewPickingView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.GoodsStockBean;
import df.jky.pda.common.bean.PrintConnectBean;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.print.PrintRepeatLogBean;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.cache.SummaryPickSetBean;
import df.jky.pda.common.cache.SummarySheetCache;
import df.jky.pda.common.cpclprint.RemotePrintManager;
import df.jky.pda.common.dialog.BatchDialog;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.dialog.SearchPositionDialog;
import df.jky.pda.common.goodsconfig.GoodsAttrSetManager;
import df.jky.pda.common.goodsconfig.GoodsAttrShowUtil;
import df.jky.pda.common.goodsconfig.bean.GoodsAttrSetResult;
import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.popupwindow.ListPopupWindow;
import df.jky.pda.common.refundcheck.RefundCheckUtil;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.BatchDetailUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.ConfigSetUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ImageBeanUtil;
import df.jky.pda.common.util.ImageUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.CopyTextView;
import df.jky.pda.common.widget.DividerItemDecoration;
import df.jky.pda.common.widget.NoSlidingViewpager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.impl.AutoShowHideIcMoreListener;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.MD5Util;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.ThreadPoolUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The presenter keeps the session in fields rather than passing it along: printBatch empty means
 * no sheet is open and scans are read as sheet codes, positionBean is the page being picked, and
 * goodsList holds that page's goods. Counts are kept in each goods' base unit; the storage-unit
 * option changes only what is shown and typed.
 */
public class SummarySheetPresenter extends BasePresenter<NewPickingView> implements View.OnClickListener {
    /**
     * Direction names that the pager's slide callback hands to pickGoods; any swipe not recorded
     * as right-only is reported as left.
     */
    private static final String SLIDE_RIGHT = "right";
    private static final String SLIDE_LEFT = "left";
    private static final String TAG_PICK_FINISH = "TAG_PICK_FINISH";
    /**
     * Tags set on hintDialog before it is shown; its submit listener switches on the tag,
     * TAG_FINISH_PICK starting the finish flow and TAG_RESET_POSITION clearing the session.
     */
    private static final String TAG_RESET_POSITION = "TAG_RESET_POSITION";
    private static final String TAG_FINISH_PICK = "TAG_FINISH_PICK";
    /**
     * Default written into null isSn and isBatch flags, the batch number wavePick uses for goods
     * without a batch, and the SN lookup reply that means no goods matched.
     */
    private static final String STRING_0 = "0";
    /**
     * One map per position, in positionList order, with keys name and check; check is yes for the
     * page being shown and no for the rest, and the list popup renders from it.
     */
    private List<Map<String, String>> popupList;
    private ListPopupWindow listPopupWindow;
    /**
     * Slot list of the row being bound, set by RecyclerViewAdapter.convert just before initAdapter
     * reads it as the text grid's data.
     */
    private List<WaveDetailListBean> waveDetailList;
    private BaseQuickAdapter<WaveDetailListBean, BaseViewHolder> adapter;
    /**
     * Both are replaced each time ListAdapter inflates a page, so they refer to the most recently
     * built page, and wavePick, goToNextIfExist and the load callbacks refresh the list through
     * them.
     */
    private RecyclerView activityRecycleView;
    private RecyclerViewAdapter activityAdapter;
    private WaveDetailListBean data;
    /**
     * Goods of the current position; each load replaces the list, and setGoodsList stores every
     * item's index in its position field so goToNextIfExist and scrolling can find it.
     */
    private List<SummarySheetGoodsBean.GoodListBean> goodsList;

    private HeadPopupWindow headPopupWindow;
    private List<SummarySheetPositionBean.BatchPositionListBean> positionList; // 列表
    private HintDialog hintDialog; // 拣货提示框
    /**
     * Column count of the slot grid, taken from the cached pick settings; onResume reloads goods
     * when the settings screen changed it.
     */
    private int paneNum; // 列数
    /**
     * Batches of the goods last scanned or tapped; the batch dialog's item index i indexes this
     * list, so it must be set before the dialog is shown.
     */
    private List<SummarySheetGoodsBean.GoodListBean.BatchInfoListBean> batchList;


    /**
     * Goods handled by the latest setGoodsContext call, read later by the batch dialog listener
     * because the dialog answers after the scan has returned.
     */
    private SummarySheetGoodsBean.GoodListBean currentGoods;
    private BaseQuickAdapter<SummarySheetGoodsBean.GoodListBean.BatchInfoListBean, BaseViewHolder> batchAdapter;
    /**
     * Shared batch chooser; its item listener in dialogListener reads batchList, convert and
     * currentGoods, so callers set those before showing it.
     */
    private BatchDialog<SummarySheetGoodsBean.GoodListBean.BatchInfoListBean> pickBatchDialog;
    private SummarySheetModel sheetModel;
    /**
     * MD5 of each request body currently in flight; callers return early when their key is
     * present, and the key is removed in onError and onComplete so the same body can be sent again
     * after an answer.
     */
    private Set<String> requestIds;
    /**
     * Empty until a sheet is loaded and again after reset; search uses that to decide whether a
     * scan is a sheet code or a goods code, and every pick row carries it.
     */
    private String printBatch;
    /**
     * Returned with each sheet reply and passed back on the next getSummarySheet call; it starts
     * as null.
     */
    private Integer queryType;
    /**
     * Position being picked; pickGoods, instantiateItem and selectedPosition set it, and wavePick,
     * switching, stock queries and excess picks read its id and name.
     */
    private SummarySheetPositionBean.BatchPositionListBean positionBean;
    /**
     * False until the pager adapter has been attached after a goods load; while false,
     * instantiateItem only builds the page view and does not load goods.
     */
    private boolean isFirst = false;
    private ListAdapter pagerAdapter;
    private String orderIdList;
    /**
     * getSummarySheetGoods reads goods from here, matched by positions id, instead of asking the
     * server.
     */
    private List<SummarySheetGoodsBean> addPositionList; // 超拣新增货位的商品列表
    /**
     * Last sheet reply; null only before the first sheet, in which case the finish menu item just
     * closes the screen, and reset replaces it with an empty bean.
     */
    private SummarySheetPositionBean dataBean;
    private NoPickGoodsDialog noPickGoodsDialog;
    /**
     * Filled from a finish reply while isPausePick is 1: goods with a pick count of zero go to
     * noPickGoodsList, the others to sectionPickGoodsList; pickingNoPickSection turns both into
     * zero-count rows.
     */
    private List<SummaryPickOkBean> noPickGoodsList;
    private List<SummaryPickOkBean> sectionPickGoodsList;
    /**
     * Sent with every pick row: getPickGoods sets it to 0 when the progress bar text reads 100 or
     * more and to 1 otherwise, pickingNoPickSection forces 0, and getGoodsList sets 1 before
     * loading a new position.
     */
    private String isPausePick = "1";
    private double progressPickCount = 0;//进度条数量
    private double progressNeedPick = 0;// 进度条总数量
    /**
     * Sum over the sheet's positions of needPick minus pickCount, added up in doSearchUpdate.
     */
    private double waveNeedPick;
    /**
     * Last ratio of progressPickCount to progressNeedPick, set by setProgressBar and checked by
     * the finish menu item.
     */
    private float progress;
    /**
     * Reusable buffer of rows to send; getPickGoods, pickingNoPickSection and the excess paths
     * clear and refill it before each send.
     */
    private List<SummaryGoodsBean> pickGoodsList;
    private String logisticsMode;
    /**
     * Per-owner forms of the two config flags, recomputed after each goods load from the first
     * goods' owner; isOverDelivery lets counts exceed the need, isPartDelivery lets finishing
     * leave goods short.
     */
    private boolean isPartDelivery;
    private boolean isOverDelivery;
    /**
     * Name chosen in the switch-position dialog; after the sheet reloads, selectedPosition moves
     * to the page with this name once and then clears it.
     */
    private String switchPositionName;

    /**
     * Picked total reported by the last progress query, raised by every answered send; wavePick
     * sets progressPickCount to this plus the unsent change.
     */
    private double oldProgressPick;

    /**
     * Local pick settings from SummarySheetCache, re-read in onResume; jump type, scan type, pane
     * size, print options and display styles all come from here.
     */
    private SummaryPickSetBean pickSetBean;
    private boolean cfgAllowPickPart;
    private boolean cfgAllowPickExceed;
    /**
     * Set once the all-picked hint or a finish step has been reached, so setProgressBar does not
     * raise the hint again; doPickGoods also skips the short-goods dialog while it is set.
     */
    private boolean isHaveHint;
    /**
     * Remote printer that heartBeatTest tries before the local print service.
     */
    private RemotePrintManager printManager;
    private String automaticSortingType; // 自动拣货设置
    /**
     * True when the config allows skipping goods checks with a check type that contains 4;
     * automaticPicking then fills counts after each progress query.
     */
    private boolean automaticPicking;
    private final String SCAN_LOCATION = "扫描货位跳转"; // 跳转可配置（分格拣货）
    private final String IS_TRUE = "1";
    /**
     * Divider width passed to DividerItemDecoration for the paned slot grid.
     */
    private static final int LINE_WIDTH = 2;

    /**
     * Builds collections and dialogs before initView, because the listeners initView installs use
     * them, reads pick settings before paneNum, then derives the config flags. For both over-pick
     * and partial-pick, an empty warehouse list means every store qualifies; otherwise the current
     * store must be listed, so list A,B with store C gives false. The owner check is made later,
     * on each goods load.
     */
    @Override
    public void init() {
        positionList = new ArrayList<>();
        popupList = new ArrayList<>();
        goodsList = new ArrayList<>();
        addPositionList = new ArrayList<>();
        noPickGoodsList = new ArrayList<>();
        pickGoodsList = new ArrayList<>();
        sectionPickGoodsList = new ArrayList<>();
        sheetModel = new SummarySheetModel();
        requestIds = new HashSet<>();
        pickBatchDialog = new BatchDialog<>(getView().getActivity());
        pickSetBean = SummarySheetCache.getPickSetBean();
        paneNum = pickSetBean.getPaneSize();
        pagerAdapter = new ListAdapter();
        listPopupWindow = new ListPopupWindow(popupList);
        listPopupWindow.initPope();
        hintDialog = new HintDialog(getView().getActivity());
        printManager = new RemotePrintManager(getView().getActivity());
        initHeadPopup();
        initView();
        // When main-barcode auto-match is on and its scope includes wave, searchGoods skips its
        // own main-barcode pass and goes straight to barcode matching.
        if (IS_TRUE.equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("wave");
        }
        cfgAllowPickExceed = IS_TRUE.equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BALLOWOVEROUT));// 允许超拣
        if (cfgAllowPickExceed) {
            String store = DFCacheHelper.getStore();
            String storeStr = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_BALLOWOVEROUT_WAREHOUSE);
            boolean isOverStore = true;
            if (!TextUtils.isEmpty(storeStr)) {
                isOverStore = StringUtil.contains(storeStr.split(","), store);
            }
            cfgAllowPickExceed = cfgAllowPickExceed && isOverStore;
        } else {
            // With over-picking off, isOverDelivery starts false; goods loads also recompute it
            // from cfgAllowPickExceed.
            isOverDelivery = false;
        }
        cfgAllowPickPart = IS_TRUE.equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_BALLOWPARTIALOUT)); // 允许少拣(部分出库)
        if (cfgAllowPickPart) {
            String store = DFCacheHelper.getStore();
            String storeStr = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_BALLOWOVERPARTIAL_WAREHOUSE);
            boolean isOverStore = true;
            if (!TextUtils.isEmpty(storeStr)) {
                isOverStore = StringUtil.contains(storeStr.split(","), store);
            }
            cfgAllowPickPart = cfgAllowPickPart && isOverStore;
        } else {
            isPartDelivery = false;
        }
        // 判断是否可以自动拣货
        if (IS_TRUE.equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_BNOTCHECKGOOD))) {
            // Automatic picking needs both the skip-check flag and a check type containing 4; the
            // goods-type list read here decides in automaticPicking which goods get full slots and
            // which only gift slots.
            if (UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_NOTCHECK_TYPE).contains("4")) {
                automaticPicking = true;
                automaticSortingType = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_GOOD_NOTCHECKGOODTYPE);
            }
        }
        // Storage-unit display needs both the multi-unit config and an accurate-stock store; when
        // on, counts are shown and typed in each goods' selected unit and converted back to the
        // base unit.
        if (IS_TRUE.equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))
                && DFCacheHelper.isStoreAccurate()) {
            allowSelectStorageUnit = true;
        }
    }

    /**
     * Re-reads pick settings because the settings screen can change them while this screen is
     * paused. A new pane size resets isFirst and reloads the current position's goods so the slot
     * grids are rebuilt with the new column count; getSummarySheetGoods returns at once when no
     * position is open. The next-position label shows only in scan-to-jump mode with a following
     * page, and the goods list is rebound so display settings apply.
     */
    @Override
    public void onResume() {
        super.onResume();
        pickSetBean = SummarySheetCache.getPickSetBean();
        if (paneNum != pickSetBean.getPaneSize()) {
            paneNum = pickSetBean.getPaneSize();
            isFirst = false;
            getSummarySheetGoods();
        }
        if (SCAN_LOCATION.equals(pickSetBean.getPositionJumpType())
                && !CollectionUtil.isEmpty(positionList)) {
            getView().getTvPosition().setVisibility(View.VISIBLE);
            getView()
                    .getScanEditText()
                    .setHint(Util.getString(R.string.dis_scan_goods_barcode_sn_location));
            if ((getView().getViewPager().getCurrentItem() + 1) < positionList.size()) {
                getView()
                        .getTvPosition()
                        .setText(
                                Util.getString(R.string.dis_next_shipping_space)
                                        + "："
                                        + positionList
                                                .get(getView().getViewPager().getCurrentItem() + 1)
                                                .getPositionsName());
            } else {
                getView().getTvPosition().setVisibility(View.GONE);
            }
        } else {
            getView().getTvPosition().setVisibility(View.GONE);
        }
        if (goodsList != null && goodsList.size() > 0) {
            activityAdapter.setNewData(goodsList);
        }
    }

    /**
     * The next-position button needs at least two positions and moves forward with wrap-around to
     * the first unfinished page, while tapping the label under tv_position moves one page without
     * wrapping; reset asks for confirmation first through the tagged hint dialog.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_next_position) { // 下个库位
            if (null == positionList || positionList.size() <= 1) {
                Util.playFail();
                DFToast.toast(Util.getString(R.string.dis_no_next_location));
                return;
            }
            int position = getDstPositionIndex(getView().getViewPager().getCurrentItem(), false);
            getView().getViewPager().setCurrentItem(position);
            updateTvPosition();
        } else if (v.getId() == R.id.tv_reset_position) { // 重置
            hintDialog.setTitle(Util.getString(R.string.dis_picking_reset_tips));
            hintDialog.setTag(TAG_RESET_POSITION);
            hintDialog.show();
        } else if (v.getId() == R.id.tv_on_location) { // 库位
            listPopupWindow.show(getView().getTvOnLocation());
        } else if (v.getId() == R.id.tv_position) { // next position
            nextPosition();
        }
    }

    /**
     * Wires the buttons, the scan box, the dialog and popup listeners and the pager's slide
     * callback. The callback stores the direction flags from changeView and, when a page is
     * chosen, reports it to pickGoods as right only when the swipe was right and not left; every
     * other case is reported as left. The toolbar back button shares doBack with the hardware back
     * key.
     */
    private void initView() {
        getView().getTvNextPosition().setOnClickListener(this);
        getView().getTvResetPosition().setOnClickListener(this);
        getView().getTvOnLocation().setOnClickListener(this);
        getView().getTvPosition().setOnClickListener(this);
        search();
        dialogListener();
        popupWindowListener();
        getView().getViewPager().setsCallback(new NoSlidingViewpager.SlideCallback() {
            boolean isLeft = false;
            boolean isRight = false;

            @Override
            public void changeView(boolean isLeft, boolean isRight) {
                this.isLeft = isLeft;
                this.isRight = isRight;
            }

            @Override
            public void getCurrentPageIndex(int position) {
                if (!isLeft && isRight) {
                    pickGoods(SLIDE_RIGHT, position);
                } else {
                    pickGoods(SLIDE_LEFT, position);
                }
            }
        });
        getView().getActivity().getBack().setOnClickListener(view -> doBack());
    }

    /**
     * 操作按钮下拉
     */
    private void initHeadPopup() {
        // Menu index 0 opens the local pick settings and index 1 finishes picking. With no sheet
        // loaded, finishing just closes the screen. When the wave password check is configured and
        // DoubleUtil.e(progress, 1) is false, the configured check type must be non-empty to show
        // the password dialog; otherwise a tip is shown and nothing is finished. Both accepted
        // paths clear isHaveHint and set isPickOk before pickGoodsFinish, which makes the send
        // continue into the server-side finish.
        List<String> list = new ArrayList<>();
        list.add(Util.getString(R.string.dis_local_configuration));
        list.add(Util.getString(R.string.dis_complete_picking));
        headPopupWindow = new HeadPopupWindow(list);
        headPopupWindow.initPope();
        headPopupWindow.setOnItemClicklistener(
                i -> {
                    if (i == 0) {
                        getView()
                                .getActivity()
                                .startActivity(
                                        new Intent(
                                                getView().getActivity(),
                                                SummarySheetSetActivity.class));
                    } else if (i == 1) {
                        if (dataBean == null) {
                            getView().getActivity().finish();
                            return;
                        }
                        if (ConfigSetUtil.getWavePickPwdVerification() && !DoubleUtil.e(progress, 1)) {
                            String typoStr = ConfigSetUtil.getCheckType();
                            if (!TextUtils.isEmpty(typoStr)) {
                                DialogUtil.checkTextDialog(
                                        getView().getActivity(),
                                        Util.getString(
                                                df.jky.pda.common.R.string
                                                        .common_complete_picking_password_verification),
                                        Util.getString(df.jky.pda.common.R.string.common_enter_password),
                                        typoStr,
                                        () -> {
                                            isHaveHint = false;
                                            isPickOk = true;
                                            String pickGoods = getPickGoods();
                                            pickGoodsFinish(pickGoods);
                                        });
                            } else {
                                Util.playFail();
                                DialogUtil.tip(
                                        getView().getActivity(),
                                        Util.getString(
                                                df.jky.pda.common.R.string
                                                        .common_complete_picking_password_verification_tip));
                            }
                        } else {
                            String tip = Util.getString(R.string.dis_is_picking_completed);
                            DialogUtil.confirm(
                                    getView().getActivity(),
                                    tip,
                                    view -> {
                                        isHaveHint = false;
                                        isPickOk = true;
                                        String pickGoods = getPickGoods();
                                        pickGoodsFinish(pickGoods);
                                    });
                        }
                    }
                });
        getView().addRightButton(R.mipmap.common_ic_menu, view -> headPopupWindow.show(view));
        // After the short-goods list is shown, submit re-sends every short goods at zero with the
        // pause flag cleared, while cancel finishes the sheet without that step.
        noPickGoodsDialog = new NoPickGoodsDialog(getView().getActivity());
        noPickGoodsDialog.setSubmitOnclicklistener(
                view -> {
                    noPickGoodsDialog.dismiss();
                    pickingNoPickSection();
                });
        noPickGoodsDialog.setCancelOnclicklistener(
                view -> {
                    noPickGoodsDialog.dismiss();
                    pickFinish();
                });
    }

    /**
     * Builds one zero-count row per goods the server reported as unpicked or partly picked and
     * sends them with pause flag 0. Because isPausePick becomes 0 and isHaveHint true, the
     * doPickGoods reply skips splitting and the dialog, finds both lists empty and calls
     * pickFinish while isPickOk is set.
     */
    private void pickingNoPickSection() {
        pickGoodsList.clear();
        for (SummaryPickOkBean noPickGoods : noPickGoodsList) {
            SummaryGoodsBean summaryGoodsBean = new SummaryGoodsBean();
            summaryGoodsBean.setIsPausePick(isPausePick);
            summaryGoodsBean.setBatchNo(noPickGoods.getBatchNo());
            summaryGoodsBean.setPickNum(0);
            summaryGoodsBean.setPositionsId(noPickGoods.getPositionsId() + "");
            summaryGoodsBean.setPositionsName(noPickGoods.getPositionName());
            summaryGoodsBean.setPrintBatch(printBatch);
            summaryGoodsBean.setSkuId(noPickGoods.getSkuId());
            pickGoodsList.add(summaryGoodsBean);
        }
        if (!CollectionUtil.isEmpty(sectionPickGoodsList)) {
            for (SummaryPickOkBean noPickGoods : sectionPickGoodsList) {
                SummaryGoodsBean summaryGoodsBean = new SummaryGoodsBean();
                summaryGoodsBean.setIsPausePick(isPausePick);
                summaryGoodsBean.setBatchNo(noPickGoods.getBatchNo());
                summaryGoodsBean.setPickNum(0);
                summaryGoodsBean.setPositionsId(noPickGoods.getPositionsId() + "");
                summaryGoodsBean.setPositionsName(noPickGoods.getPositionName());
                summaryGoodsBean.setPrintBatch(printBatch);
                summaryGoodsBean.setSkuId(noPickGoods.getSkuId());
                pickGoodsList.add(summaryGoodsBean);
            }
        }
        // The flag changes only after both loops, so the loop below overwrites the value each row
        // got from the old flag.
        isHaveHint = true;
        isPausePick = "0";
        for (SummaryGoodsBean summaryGoodsBean : pickGoodsList) {
            summaryGoodsBean.setIsPausePick(isPausePick);
        }
        doPickGoods(GsonUtil.gsonString(pickGoodsList));
    }

    /**
     * pop窗口
     */
    private void popupWindowListener() {
        // Picking a popup entry moves the pager to that index, which relies on popupList and
        // positionList sharing order; the next-position label then follows the same rule as
        // updateTvPosition.
        listPopupWindow.setOnItemClicklistener(
                i -> {
                    getView().getViewPager().setCurrentItem(i);
                    if (null == positionList || !SCAN_LOCATION.equals(pickSetBean.getPositionJumpType())) {
                        getView().getTvPosition().setVisibility(View.GONE);
                        return;
                    }
                    getView().getTvPosition().setVisibility(View.VISIBLE);
                    if (null != positionList
                            && (getView().getViewPager().getCurrentItem() + 1 < positionList.size())) {
                        getView()
                                .getTvPosition()
                                .setText(
                                        Util.getString(R.string.dis_next_shipping_space)
                                                + "："
                                                + positionList
                                                        .get(
                                                                getView()
                                                                                .getViewPager()
                                                                                .getCurrentItem()
                                                                        + 1)
                                                        .getPositionsName());
                    } else {
                        getView().getTvPosition().setVisibility(View.GONE);
                    }
                });
    }

    /** 批次选择框与提示框的监听 */
    private void dialogListener() {
        // A batch is accepted when its picked count plus convert stays within its amount;
        // batchPick 3, convert 2 and amount 5 passes since 5 does not exceed 5. A batch without
        // room is still picked when over-delivery is allowed, and wavePick then routes the excess
        // through checkGoodsPick; otherwise the choice is refused with a toast.
        pickBatchDialog.setOnItemClicklistener(
                (adapter, view, i) -> {
                    if (batchList.get(i).getBatchPick() + convert
                            <= batchList.get(i).getBatchAmount()) {
                        pickBatchDialog.dismiss();
                        for (SummarySheetGoodsBean.GoodListBean goodListBean : goodsList) {
                            if (currentGoods.getSkuId().equals(goodListBean.getSkuId())) {
                                for (int j = 0; j < goodListBean.getDetailList().size(); j++) {
                                    data = goodListBean.getDetailList().get(j);
                                    if (data.getPickCount() + convert > data.getNeedPick()) {
                                        if ((j + 1) < goodListBean.getDetailList().size()) {
                                            data = goodListBean.getDetailList().get(j++);
                                        }
                                    }
                                }
                            }
                        }
                        // In scan-once mode the batch is set to its whole amount; otherwise the
                        // dialog adds convert, the last scan's base units, to what the batch
                        // already has.
                        double bathPick =
                                Util.getString(R.string.dis_scan_only_once)
                                        .equals(pickSetBean.getGoodsScanType())
                                        ? batchList.get(i).getBatchAmount()
                                        : batchList.get(i).getBatchPick() + convert;
                        wavePick(currentGoods, bathPick, batchList.get(i));
                    } else {
                        if (isOverDelivery){
                            wavePick(currentGoods,  batchList.get(i).getBatchPick() + convert , batchList.get(i));
                            return;
                        }
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                    }
                });
        // The same hint dialog serves two confirmations, so the tag set before show decides
        // whether submit finishes picking or resets the session.
        hintDialog.setSubmitOnclicklistener(
                view -> {
                    hintDialog.dismiss();
                    switch (view.getTag().toString()) {
                        case TAG_FINISH_PICK:
                            isHaveHint = false;
                            isPickOk = true;
                            String pickGoods = getPickGoods();
                            pickGoodsFinish(pickGoods);
                            break;
                        case TAG_RESET_POSITION:
                            reset();
                            break;
                        default:
                    }
                });
    }

    /**
     * Each non-empty scan clears the box first, then goes to the sheet lookup while no sheet is
     * open and to goods matching otherwise.
     */
    private void search() {
        getView()
                .getScanEditText()
                .setOnScanListener(
                        s -> {
                            if (!TextUtils.isEmpty(s)) {
                                getView().getScanEditText().setText("");
                                if (TextUtils.isEmpty(printBatch)) {
                                    getPositionList(s);
                                } else {
                                    searchGoods(s);
                                }
                            }
                            return false;
                        });
    }

    /**
     * First step of goods matching. In scan-to-jump mode a code equal to a position name, ignoring
     * case, only moves the pager there and picks nothing. Otherwise isScan is set so wavePick can
     * announce the slot. Without main-barcode auto-match, the base form of each main barcode is
     * compared first: several matches open SelectGoodsActivity, whose result returns through
     * onActivityResult, one match picks one unit, and none falls through to full barcode matching.
     */
    private void searchGoods(String goodsNo) {
        String barcode = InterceptUtil.interceptBarcode(goodsNo);
        getView().getScanEditText().setText("");
        // 可配置(分格拣货跳转货位)
        if (SCAN_LOCATION.equals(pickSetBean.getPositionJumpType())) {
            for (int i = 0; i < positionList.size(); i++) {
                // Position names are compared with the raw scan, while goods matching below uses
                // the intercepted barcode.
                if (positionList.get(i).getPositionsName().equalsIgnoreCase(goodsNo)) {
                    getView().getViewPager().setCurrentItem(i);
                    if (null != positionList
                            && (getView().getViewPager().getCurrentItem() + 1 < positionList.size())) {
                        getView()
                                .getTvPosition()
                                .setText(
                                        Util.getString(R.string.dis_next_shipping_space)
                                                + "："
                                                + positionList
                                                        .get(getView().getViewPager().getCurrentItem() + 1)
                                                        .getPositionsName());
                    } else {
                        getView().getTvPosition().setVisibility(View.GONE);
                    }
                    return;
                }
            }
        }
        isScan = true;
        if (!isAutoMatchMainBarcode) {
            List<SummarySheetGoodsBean.GoodListBean> mainBeanList = new ArrayList<>();
            for (SummarySheetGoodsBean.GoodListBean bean : goodsList) {
                String skuBarcode = BarcodeUtil.baseBarcode(bean.getMainBarcode());
                if (barcode.equalsIgnoreCase(skuBarcode)) {
                    mainBeanList.add(bean);
                }
            }
            if (mainBeanList.size() > 1) {
                SelectGoodsActivity.start(getView().getActivity(), mainBeanList);
            } else if (mainBeanList.size() == 1) {
                setGoodsContext(mainBeanList.get(0), 1);
            } else {
                searchGoods(barcode, goodsNo);
            }
        } else {
            searchGoods(barcode, goodsNo);
        }
    }

    /**
     * Set in init from the main-barcode auto-match config; true skips the main-barcode pass in
     * searchGoods.
     */
    private boolean isAutoMatchMainBarcode;
    private boolean isScan = false; // 是否扫描商品条码（为了播报分格数量）

    /**
     * Matches the barcode against each goods' SKU barcode, stopping at the first non-zero result:
     * 2 marks an assist barcode, whose unit rate is fetched before picking, and any other non-zero
     * result picks one unit. With no match, main barcodes are tried. If nothing matches, the raw
     * scan is sent for SN lookup only when some goods is SN-managed, which is then known for all
     * goods because the loop ran to the end.
     */
    private void searchGoods(String barcode, String goodsNo) {
        // 商品
        SummarySheetGoodsBean.GoodListBean data = null;
        int containSnOpen = 0; // 是否存在序列号商品
        int not = 0; // 条码匹配结果, 0 为未匹配
        for (SummarySheetGoodsBean.GoodListBean bean : goodsList) {
            if (bean.getIsSn() == null) {
                bean.setIsSn(STRING_0);
            }
            if ("1".equals(bean.getIsSn())) {
                containSnOpen = 1;
            }
            not = BarcodeUtil.matchIntercept(bean.getSkuBarcode(), barcode);
            if (not != 0) {
                data = bean;
                break;
            }
        }
        if (not != 0) {
            if (not == 2) { // 辅助条码，需换算数量
                SummarySheetGoodsBean.GoodListBean finalData = data;
                CommonPresenter.getAssistBarcodeConvert(
                        barcode,
                        data.getSkuId(),
                        getView(),
                        new CallBack<List<AssistBarcodeConvertBean>>() {
                            @Override
                            public void onSuccess(List<AssistBarcodeConvertBean> convertBeans) {
                                // The rate is computed for the goods' unit and becomes both
                                // convert and the pick increment, so one assist-barcode scan can
                                // add several base units.
                                convert =
                                        BarcodeUtil.getAssistCodeConvert(convertBeans, finalData.getUnit());
                                setGoodsContext(finalData, convert);
                            }
                        });
            } else { // 是自己的条码
                setGoodsContext(data, 1d);
            }
        } else { // 主条码 判断是主条码 还是sn 码
            List<SummarySheetGoodsBean.GoodListBean> goodsBeans = getMainGoodsList(barcode);
            if (goodsBeans.size() > 0) {
                if (goodsBeans.size() == 1) {
                    setGoodsContext(goodsBeans.get(0), 1d);
                    return;
                }
                SummarySheetGoodsBean.GoodListBean goodListBean = null;
                for (SummarySheetGoodsBean.GoodListBean bean : goodsBeans) {
                    // With several goods sharing the main barcode, the first one with remaining
                    // need wins; under over-delivery the first one wins regardless of need.
                    if (bean.getNeedPick() - bean.getPickCount() != 0 || isOverDelivery) {
                        goodListBean = bean;
                        break;
                    }
                }
                if (goodListBean != null) {
                    setGoodsContext(goodListBean, 1d);
                } else {
                    // Every main-barcode match is already fully picked; unlocking all batches
                    // makes the next scan choose a batch again.
                    ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                    closeBatch();
                }
            } else {
                // Only when some goods is SN-managed is the raw scan worth sending as an SN.
                if (containSnOpen == 0) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_no_indication_of_this_item));
                } else {
                    getPickSn(goodsNo);
                }
            }
        }
    }

    /**
     * Clears the lock on every batch of every goods at this position; setGoodsContext sends scans
     * to a locked batch, so after this the next batch scan opens the dialog or uses the only
     * batch.
     */
    private void closeBatch() {
        if (goodsList != null && goodsList.size() > 0) {
            for (SummarySheetGoodsBean.GoodListBean goodListBean : goodsList) {
                List<SummarySheetGoodsBean.GoodListBean.BatchInfoListBean> batchInfoList =
                        goodListBean.getBatchInfoList();
                if (batchInfoList == null) {
                    continue;
                }
                for (SummarySheetGoodsBean.GoodListBean.BatchInfoListBean batchInfoListBean :
                        batchInfoList) {
                    batchInfoListBean.setLocking(false);
                }
            }
        }
    }

    /**
     * 按主条码匹配商品
     */
    private List<SummarySheetGoodsBean.GoodListBean> getMainGoodsList(String barcode) {
        // Unlike the first pass in searchGoods, which compares base barcodes, this compares the
        // full main barcode ignoring case and keeps every match in list order.
        List<SummarySheetGoodsBean.GoodListBean> mainGoodsList = new ArrayList<>();
        for (SummarySheetGoodsBean.GoodListBean bean : goodsList) {
            String skuBarcode = bean.getMainBarcode();
            if (barcode.equalsIgnoreCase(skuBarcode)) {
                mainGoodsList.add(bean);
            }
        }
        return mainGoodsList;
    }

    /**
     * 根据选择的商品skuId匹配商品
     */
    private void searchMainBarcode(String skuId) {
        // Handles the goods chosen in SelectGoodsActivity by SKU id, filling null flags with 0 on
        // the goods it passes, and picks one unit of the match.
        SummarySheetGoodsBean.GoodListBean goodListBean = null;
        for (SummarySheetGoodsBean.GoodListBean goodsBean : goodsList) {
            if (goodsBean.getIsBatch() == null) {
                goodsBean.setIsBatch(STRING_0);
            }
            if (goodsBean.getIsSn() == null) {
                goodsBean.setIsSn(STRING_0);
            }
            if (goodsBean.getSkuId().equals(skuId)) {
                goodListBean = goodsBean;
                break;
            }
        }

        setGoodsContext(goodListBean, 1d);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful goods selection is handled here; the base class still receives every
        // result.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == StringKey.REQUESTCODE) { // 商品
                searchMainBarcode(data.getStringExtra("SELECT_GOODS"));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Base units of the scan being applied, set by setGoodsContext; starts at 1.
     */
    private double convert = 1;

    /**
     * Turns one scan of goodsNum base units into a wavePick call with an absolute count. Batch
     * goods send the scan to the locked batch if one exists, open the batch dialog when several
     * batches are unlocked, or use the single batch. Goods not flagged as batch but carrying
     * batches take the first batch with room: batches of amount 2 picked 2 and amount 3 picked 0
     * with a scan of 1 give the second batch a count of 1. Without batches, the goods count grows
     * by goodsNum.
     */
    private void setGoodsContext(SummarySheetGoodsBean.GoodListBean data, double goodsNum) {
        // The batch dialog and the single-batch pick below read convert, so it must be this
        // scan's amount, not the one left by an earlier assist-barcode scan.
        convert = goodsNum;
        if ("1".equals(data.getIsBatch())) { // 批次
            // 查询商品对应的批次
            batchList = data.getBatchInfoList();
            if (batchList != null) {
                boolean isLocking = false;
                for (SummarySheetGoodsBean.GoodListBean.BatchInfoListBean bathBean : batchList) {
                    if (bathBean.isLocking()) {
                        isLocking = true;
                        if (bathBean.getBatchPick() + goodsNum <= bathBean.getBatchAmount()) {
                            // A locked batch with room is still refused when the goods as a whole
                            // has reached its need.
                            if (data.getPickCount() >= data.getNeedPick()) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                                closeBatch();
                            } else {
                                double bathPick =
                                        Util.getString(R.string.dis_scan_only_once)
                                                        .equals(pickSetBean.getGoodsScanType())
                                                ? bathBean.getBatchAmount()
                                                : bathBean.getBatchPick() + goodsNum;
                                wavePick(data, bathPick, bathBean);
                            }
                        } else {
                            // The locked batch cannot take the scan; only over-delivery lets the
                            // larger count go on to the excess check.
                            if (isOverDelivery) {
                                checkGoodsPick(goodsNum + bathBean.getBatchPick(), bathBean, data);
                            } else {
                                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                                closeBatch();
                            }
                        }
                    }
                }
                // No batch is locked: several batches need a choice in the dialog, which reads
                // convert and currentGoods, while a single batch is picked directly.
                if (!isLocking) {
                    if (batchList.size() > 1) { // 弹出列表
                        pickBatchDialog.setAdapter(batchList);
                        pickBatchDialog.show();
                    } else {
                        double num =
                                Util.getString(R.string.dis_scan_only_once)
                                        .equals(pickSetBean.getGoodsScanType())
                                ? batchList.get(0).getBatchAmount()
                                : batchList.get(0).getBatchPick() + convert;
                        wavePick(data, num, batchList.get(0));
                    }
                }
            } else {
                wavePick(data, data.getPickCount() + goodsNum, null);
            }
        } else { // 非批次 多批次
            if (data.getBatchInfoList() != null) {
                boolean lessStock = false;
                for (SummarySheetGoodsBean.GoodListBean.BatchInfoListBean bean :
                        data.getBatchInfoList()) {
                    if (bean.getBatchPick() + goodsNum <= bean.getBatchAmount()) {
                        double batchPick = bean.getBatchPick() + goodsNum;
                        wavePick(data, batchPick, bean);
                        lessStock = true;
                        break;
                    }
                }
                // No batch had room, so the count is applied to the goods itself and wavePick
                // checks it against need and actual count.
                if (!lessStock) {
                    wavePick(data, data.getPickCount() + goodsNum, null);
                }
            } else {
                wavePick(data, data.getPickCount() + goodsNum, null);
            }
        }
        // Stored after the pick calls, some of which only open a dialog, so the batch dialog can
        // find the goods it belongs to.
        currentGoods = data;
    }

    /**
     * Back is consumed here so unsent counts can be offered for sending before the screen closes;
     * other keys are left to the caller.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 后退
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }
        return false;
    }

    /**
     * getPickGoods also refreshes pickGoodsList and the pause flag. With nothing unsent the screen
     * closes; otherwise a confirmation sends the rows through pickGoodsFinish, which closes the
     * screen on success when finishing was not requested. The confirmation is shown only when
     * OnClickUtils.isFirstClick allows it.
     */
    private void doBack() {
        String pickGoods = getPickGoods();
        if (TextUtils.isEmpty(pickGoods)) {
            getView().getActivity().finish();
        } else {
            if (OnClickUtils.isFirstClick()) {
                DialogUtil.confirm(
                        getView().getActivity(),
                        Util.getString(R.string.dis_wave_picking_return_tips),
                        view -> pickGoodsFinish(pickGoods));
            }
        }
    }

    /** 重置(完成拣货) */
    private void reset() {
        // Returns the screen to waiting for a sheet code: pending page calls are cancelled,
        // printBatch is emptied so the next scan is read as a sheet code, counters and flags are
        // cleared, and the position and goods lists are replaced by empty ones before the adapters
        // are notified, so the pager reports zero pages. isFirst is cleared so the next goods load
        // attaches the pager adapter again.
        getView().getActivity().cancelPageCall();
        printBatch = "";
        getView().getTvOnLocation().setText("");
        getView().getTvProgress().setText("");
        dataBean = new SummarySheetPositionBean();
        getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_summary_sheet));
        popupList = new ArrayList<>();
        addPositionList.clear();
        positionList.clear();
        isFirst = false;
        isPickOk = false;
        isHaveHint = false;
        positionBean = null;
        this.progressPickCount = 0;
        progressNeedPick = 0;
        orderIdList = "";
        positionList = new ArrayList<>();
        pagerAdapter.notifyDataSetChanged();
        goodsList = new ArrayList<>();
        getView().getTvPosition().setVisibility(View.GONE);
        getView().getTvPosition().setText("");
        if (activityAdapter != null) {
            activityAdapter.notifyDataSetChanged();
        }
        getView().getLayoutCurrent().setVisibility(View.GONE);
        getView().getLayoutProgress().setVisibility(View.GONE);
        getView().getIcMore().setVisibility(View.GONE);
        getView().getLayoutTvProgress().setVisibility(View.GONE);
        Util.playSuccess();
    }

    /**
     * Used for counts that may exceed the need. With a batch, only a count above the batch amount
     * is acted on, through doExcessPick; a count within the amount does nothing here. Without a
     * batch, a count above needPick goes to doExcessPick and any other goes to setCount as text,
     * so with need 4 a count of 5 is an excess pick and 3 is a plain set.
     */
    private void checkGoodsPick(
            double count,
            SummarySheetGoodsBean.GoodListBean.BatchInfoListBean batch,
            SummarySheetGoodsBean.GoodListBean data) {
        if (batch != null) {
            if (count > batch.getBatchAmount()) {
                doExcessPick(data, batch, count);
            }
        } else {
            if (count > data.getNeedPick()) {
                doExcessPick(data, null, count);
            } else {
                setCount(data, String.valueOf(count));
            }
        }
    }

    /**
     * Refuses when over-delivery is off. When the batch, or otherwise the goods, already exceeds
     * both its amount and its actual count, the excess is handled at once. Otherwise a count above
     * the actual count asks for confirmation first, and a count within it is a normal pick: with
     * needPick 4, actualCount 6 and pickNum 5, wavePick accepts 5 because it does not exceed 6.
     */
    private void doExcessPick(
            SummarySheetGoodsBean.GoodListBean goodBean,
            SummarySheetGoodsBean.GoodListBean.BatchInfoListBean batchBean,
            double pickNum) {
        if (!isOverDelivery) {
            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            return;
        }
        if (batchBean != null
                && batchBean.getBatchPick() > Math.max(batchBean.getBatchAmount(), batchBean.getActualCount())) {
            checkOverDelivery(goodBean, batchBean, pickNum);
        } else if (goodBean.getPickCount() > Math.max(goodBean.getNeedPick(), goodBean.getActualCount())) {
            checkOverDelivery(goodBean, batchBean, pickNum);
        } else {
            if (batchBean != null) {
                if (pickNum > batchBean.getActualCount()) {
                    DialogUtil.confirm(
                            getView().getActivity(),
                            Util.getString(R.string.dis_order_pick_over_pick),
                            view -> checkOverDelivery(goodBean, batchBean, pickNum));
                } else {
                    wavePick(goodBean, pickNum, batchBean);
                }
            } else {
                if (pickNum > goodBean.getActualCount()) {
                    DialogUtil.confirm(
                            getView().getActivity(),
                            Util.getString(R.string.dis_order_pick_over_pick),
                            view -> checkOverDelivery(goodBean, null, pickNum));
                } else {
                    wavePick(goodBean, pickNum, null);
                }
            }
        }
    }

    /**
     * With accurate stock, the excess is the count above the larger of the old batch pick and
     * actual count, or above the larger of need and actual count for goods without batch; need 4,
     * actual 4 and pickNum 6 give 2. The server then lists other positions holding stock for that
     * excess. Without accurate stock the excess is kept locally and only counts and progress
     * change.
     */
    private void checkOverDelivery(
            SummarySheetGoodsBean.GoodListBean goodBean,
            SummarySheetGoodsBean.GoodListBean.BatchInfoListBean batchBean,
            double pickNum) {
        if (DFCacheHelper.isStoreAccurate()) {
            double excessNum = pickNum - (batchBean != null ? Math.max(batchBean.getOldBatchPick(), batchBean.getActualCount())
                    : Math.max(goodBean.getNeedPick(), goodBean.getActualCount()));
            ExcessNumBean excessNumBean = new ExcessNumBean(
                    printBatch,
                    goodBean.getSkuId(),
                    positionBean.getPositionsId(),
                    batchBean == null ? "" :StringUtil.val(batchBean.getBatchNo()),
                    NumberUtil.toScaleBigDecimal( excessNum)
            );
            getView().showProgress(true);
            sheetModel.getOverweightPosition(
                    GsonUtil.toJson(excessNumBean),
                    new DFHttpCallBack<DFResponse<List<ExcessPositionBean>>>(
                            getView().getActivity()) {
                        @Override
                        public void onSuccess(
                                DFResponse<List<ExcessPositionBean>> response) {
                            getView().showProgress(false);
                            if (response.getCode() == 200) {
                                List<ExcessPositionBean> data = response.getResult().getData();
                                // No other position is offered, so the over-pick is accepted at
                                // this position: counts and baselines move to pickNum, every slot
                                // is shown as full, and a single row is sent at once with the
                                // goods' full pick count and pause flag 1.
                                if (data == null || data.size() == 0) {
                                    if (batchBean != null){
                                        double oldBindNum = pickNum - batchBean.getBatchPick();
                                        if (batchBean.getBatchPick() < batchBean.getBatchAmount()) {
                                            // Progress gains only the part that was still missing:
                                            // with old batch pick 2 and amount 5, progress rises
                                            // by 3 whatever the excess.
                                            progressPickCount = progressPickCount - batchBean.getOldBatchPick() + batchBean.getBatchAmount();
                                        }
                                        batchBean.setBatchPick(pickNum);
                                        batchBean.setOldBatchPick(pickNum);
                                        batchBean.setOverPick(true);
                                        goodBean.setPickCount(goodBean.getPickCount() + oldBindNum);
                                    } else {
                                        // For goods without batch, progress gains need minus
                                        // current pick, so the excess above the need is not added
                                        // here.
                                        if (goodBean.getPickCount() < goodBean.getNeedPick()) {
                                            progressPickCount =
                                                    progressPickCount
                                                            + (goodBean.getNeedPick() - goodBean.getPickCount());
                                        }
                                        goodBean.setPickCount(pickNum);
                                        goodBean.setOldPickCount(pickNum);
                                        goodBean.setOverPick(true);
                                    }
                                    // Every slot is marked full, since the goods now meets its
                                    // need at this position.
                                    for (WaveDetailListBean waveDetailListBean : goodBean.getDetailList()) {
                                        waveDetailListBean.setPickCount(waveDetailListBean.getNeedPick());
                                    }
                                    activityAdapter.notifyDataSetChanged();
                                    Util.playSuccess();
                                    SummaryGoodsBean summaryGoodsBean = new SummaryGoodsBean();
                                    if (batchBean != null) {
                                        summaryGoodsBean.setBatchNo(batchBean.getBatchNo());
                                    } else {
                                        summaryGoodsBean.setBatchNo("");
                                    }
                                    summaryGoodsBean.setPickNum(goodBean.getPickCount());
                                    summaryGoodsBean.setPositionsId(goodBean.getPositionsId());
                                    summaryGoodsBean.setPositionsName(goodBean.getPositionsName());
                                    summaryGoodsBean.setIsPausePick("1");
                                    summaryGoodsBean.setPrintBatch(printBatch);
                                    summaryGoodsBean.setSkuId(goodBean.getSkuId());
                                    pickGoodsList.clear();
                                    pickGoodsList.add(summaryGoodsBean);
                                    doPickGoods(GsonUtil.gsonString(pickGoodsList));
                                    setProgressBar();
                                    return;
                                }

                                // 去掉当前汇总单中已有的货位
                                for (int i = 0; i < data.size(); i++) {
                                    ExcessPositionBean excessPositionBean = data.get(i);
                                    for (SummarySheetPositionBean.BatchPositionListBean positionListBean : positionList) {
                                        if (String.valueOf(excessPositionBean.getPositionsId()).equals(positionListBean.getPositionsId())) {
                                            data.remove(i);
                                            i--;
                                            break;
                                        }
                                    }
                                }
                                // If every offered position is already part of the sheet, nothing
                                // is picked.
                                if (CollectionUtil.isEmpty(data)) {
                                    ToastUtil.toastFail(Util.getString(R.string.dis_no_other_stock));
                                    return;
                                }

                                chooseExcessPosition(goodBean, batchBean, data, excessNum);
                                return;
                            }
                            onError(ResponseUtil.error(response));
                        }

                        @Override
                        public void onError(String msg) {
                            getView().showProgress(false);
                            Util.playFail();
                            PrintUtil.toastMakeText(msg);
                        }
                    });
        } else {
            // Without accurate stock the excess stays local; since pickCount now differs from its
            // baseline, getPickGoods sends it with the next rows. Batch progress is rebuilt from
            // oldProgressPick plus the batch increase.
            if (batchBean != null) {
                double oldBindNum = pickNum - batchBean.getBatchPick();
                progressPickCount = oldProgressPick + oldBindNum;

                batchBean.setBatchPick(pickNum);
                batchBean.setOverPick(true);
                goodBean.setPickCount(goodBean.getPickCount() + oldBindNum);
            } else {
                if (goodBean.getPickCount() < goodBean.getNeedPick()) {
                    progressPickCount =
                            progressPickCount + (goodBean.getNeedPick() - goodBean.getPickCount());
                }
                goodBean.setPickCount(pickNum);
                goodBean.setOverPick(true);
            }
            for (WaveDetailListBean waveDetailListBean : goodBean.getDetailList()) {
                waveDetailListBean.setPickCount(waveDetailListBean.getNeedPick());
            }
            activityAdapter.notifyDataSetChanged();
            Util.playSuccess();
            setProgressBar();
        }
    }

    /**
     * Offers the returned positions for the excess. A position whose available stock is below the
     * excess is refused and the same list is offered again in a new dialog. An accepted position
     * first has the excess reserved on the server by stock row and order id, and only a 200 reply
     * records it locally through doNewPositionExcessPick. The dialog window is stretched to the
     * display height after show.
     */
    private void chooseExcessPosition(SummarySheetGoodsBean.GoodListBean bean,
                                      SummarySheetGoodsBean.GoodListBean.BatchInfoListBean batchInfoListBean,
                                      List<ExcessPositionBean> data, double excessNum) {

        ChoosePositionDialog dialog = new ChoosePositionDialog<>(
                getView().getActivity(),
                String.format(Util.getString(R.string.dis_order_pick_choose_other_position), positionBean.getPositionsName()),
                data,
                (dialog1, positionBean) -> {
                    dialog1.dismiss();
                    // Available stock is compared as BigDecimal against the excess scaled by
                    // NumberUtil, so 2 available against an excess of 3 is refused.
                    if (positionBean.getAvailNum().compareTo(NumberUtil.toScaleBigDecimal(excessNum)) < 0) {
                        Util.playFail();
                        PrintUtil.toastMakeText(positionBean.getName() + Util.getString(R.string.dis_order_pick_choose_other_position_by_avail_samll));
                        chooseExcessPosition(bean, batchInfoListBean, data, excessNum);
                    } else {
                        UpdateOccupyBean body = new UpdateOccupyBean(positionBean.getId(),
                                NumberUtil.parseLong(positionBean.getOrderId()),
                                NumberUtil.toScaleBigDecimal(excessNum),
                                positionBean.getStockPosGoodsId()
                        );
                        getView().showProgress(true);
                        sheetModel.excessNewPosition(
                                body,
                                new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
                                    @Override
                                    public void onSuccess(DFResponse<Object> response) {
                                        getView().showProgress(false);
                                        if (response.getCode() == 200) {
                                            doNewPositionExcessPick(positionBean, batchInfoListBean, bean, excessNum);
                                        } else {
                                            onError(ResponseUtil.error(response));
                                        }
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        getView().showProgress(false);
                                        Util.playFail();
                                        PrintUtil.toastMakeText(msg);
                                    }
                                });
                    }
                }
        );
        dialog.show();

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = getView().getActivity().getResources().getDisplayMetrics().heightPixels;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * 选择新货位后，原商品标记为拣完，并新增该货位的商品
     */
    private void doNewPositionExcessPick(ExcessPositionBean positionBean,
                                         SummarySheetGoodsBean.GoodListBean.BatchInfoListBean batchInfoListBean,
                                         SummarySheetGoodsBean.GoodListBean bean, double excessNum) {
        // Splits an over-pick: the original goods or batch is topped up to its required amount and
        // marked full, and a copy of the goods placed at the chosen position carries the excess as
        // both need and pick. Progress gains the excess on both sides, so 10 of 20 becomes 12 of
        // 22. The copy's row is sent at once, and the new position is cached in addPositionList
        // and appended as a page and popup entry so the picker can open it.
        if (batchInfoListBean != null) {
            if (batchInfoListBean.getBatchPick() < batchInfoListBean.getBatchAmount()) {
                double oldBindNum = batchInfoListBean.getBatchAmount() - batchInfoListBean.getBatchPick();
                batchInfoListBean.setBatchPick(batchInfoListBean.getBatchAmount());
                batchInfoListBean.setOverPick(true);
                bean.setPickCount(bean.getPickCount() + oldBindNum);
            }
        } else {
            if (bean.getPickCount() < bean.getNeedPick()) {
                bean.setPickCount(bean.getNeedPick());
                bean.setOverPick(true);
            }
        }
        for (WaveDetailListBean waveDetailListBean : bean.getDetailList()) {
            waveDetailListBean.setPickCount(waveDetailListBean.getNeedPick());
        }

        SummarySheetGoodsBean.GoodListBean.BatchInfoListBean newBatchInfoListBean = null;

        // The JSON round trip parses into a new object, so setting the excess on it leaves the
        // original batch as it is.
        if (batchInfoListBean != null) { // 复制批次信息
            newBatchInfoListBean = GsonUtil.fromJson(GsonUtil.toJson(batchInfoListBean),
                    SummarySheetGoodsBean.GoodListBean.BatchInfoListBean.class);
            newBatchInfoListBean.setOverPick(true);
            newBatchInfoListBean.setBatchPick(excessNum);
            newBatchInfoListBean.setBatchAmount(excessNum);

            newBatchInfoListBean.setOldBatchPick(excessNum);
        }

        // The goods is copied the same way; its count and baseline both equal the excess, so
        // getPickGoods sees no unsent change for it.
        SummarySheetGoodsBean.GoodListBean newGoodInfo = GsonUtil.fromJson(GsonUtil.toJson(bean),
                SummarySheetGoodsBean.GoodListBean.class);
        newGoodInfo.setOverPick(true);
        newGoodInfo.setPositionsName(positionBean.getName());
        newGoodInfo.setPositionsId(positionBean.getPositionsId() + "");
        newGoodInfo.setPickCount(excessNum);
        newGoodInfo.setNeedPick(excessNum);
        newGoodInfo.setOldPickCount(excessNum);
        newGoodInfo.setPickedCount(excessNum);
        newGoodInfo.setUnitAssistShow(newGoodInfo.getPickCount() + newGoodInfo.getUnit());
        progressPickCount += excessNum;
        progressNeedPick += excessNum;
        SummaryGoodsBean summaryGoodsBean = new SummaryGoodsBean();
        if (batchInfoListBean != null) {
            summaryGoodsBean.setBatchNo(batchInfoListBean.getBatchNo());
        } else {
            summaryGoodsBean.setBatchNo("");
        }
        summaryGoodsBean.setPickNum(newGoodInfo.getPickCount());
        summaryGoodsBean.setPositionsId(newGoodInfo.getPositionsId());
        summaryGoodsBean.setPositionsName(newGoodInfo.getPositionsName());
        summaryGoodsBean.setIsPausePick("1");
        summaryGoodsBean.setPrintBatch(printBatch);
        summaryGoodsBean.setSkuId(newGoodInfo.getSkuId());
        pickGoodsList.clear();
        pickGoodsList.add(summaryGoodsBean);
        doPickGoods(GsonUtil.gsonString(pickGoodsList));
        // 批次信息
        if (newBatchInfoListBean != null) {
            List<SummarySheetGoodsBean.GoodListBean.BatchInfoListBean> batchInfoListBeans = new ArrayList<>();
            batchInfoListBeans.add(newBatchInfoListBean);
            newGoodInfo.setBatchInfoList(batchInfoListBeans);
        }
        // Only the last slot of the copy is kept, holding the whole excess.
        List<WaveDetailListBean> detailList = newGoodInfo.getDetailList();
        if (detailList != null && detailList.size() > 0) {
            WaveDetailListBean waveDetailListBean = detailList.get(detailList.size() - 1);
            detailList.clear();
            waveDetailListBean.setNeedPick(excessNum);
            waveDetailListBean.setPickCount(excessNum);
            detailList.add(waveDetailListBean);
        }
        // Cached under the new position id so getSummarySheetGoods shows this goods when the page
        // is opened instead of asking the server.
        SummarySheetGoodsBean currentGoodsBean = new SummarySheetGoodsBean();
        currentGoodsBean.setPositionName(positionBean.getPositionsName());
        currentGoodsBean.setPositionsId(positionBean.getPositionsId() + "");
        currentGoodsBean.getGoodList().add(newGoodInfo);
        addPositionList.add(currentGoodsBean);

        SummarySheetPositionBean.BatchPositionListBean positionListBean = new SummarySheetPositionBean.BatchPositionListBean();
        positionListBean.setPositionsName(positionBean.getPositionsName());
        positionListBean.setPositionsId(positionBean.getPositionsId() + "");
        // The new page's need and pick both include the excess.
        positionListBean.setNeedPick(positionListBean.getNeedPick() + excessNum);
        positionListBean.setPickCount(positionListBean.getPickCount() + excessNum);
        positionList.add(positionListBean);
        pagerAdapter.notifyDataSetChanged();

        // The popup entry is added unchecked at the end, matching the new page's index in
        // positionList.
        Map<String, String> map = new HashMap<>(16);
        map.put("name", positionListBean.getPositionsName());
        map.put("check", "no");
        popupList.add(map);
        listPopupWindow.refreshData();
        activityAdapter.notifyDataSetChanged();
        Util.playSuccess();
        setProgressBar();
    }

    /**
     * Applies a typed count to goods without batch. A value equal to the sent baseline changes
     * nothing. A value up to the need reaches wavePick only when the goods has slots. A value
     * above the need is refused, with a different toast helper depending on whether the goods is
     * already full.
     */
    private void setCount(SummarySheetGoodsBean.GoodListBean item, String s) {
        if (!TextUtils.isEmpty(s)) {
            if (NumberUtil.parseDouble(s) != item.getOldPickCount()) {
                List<WaveDetailListBean> detailList = item.getDetailList();
                if (NumberUtil.parseDouble(s) <= item.getNeedPick()) {
                    if (detailList != null && detailList.size() > 0) {
                        wavePick(item, NumberUtil.parseDouble(s), null);
                    }
                } else {
                    Util.playFail();
                    if (item.getPickCount() == item.getNeedPick()) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                    } else {
                        PrintUtil.toastMakeText(Util.getString(R.string.dis_pick_number_over_cue));
                    }
                }
            }
        }
    }

    /**
     * Set when the user asks to finish; doPickGoods replies then continue into the short-goods
     * check and server finish instead of only toasting, and pickGoodsFinish sends without closing
     * the screen. pickFinish and reset clear it.
     */
    private boolean isPickOk = false;

    /**
     * Central update: count is the new absolute count for the given batch, or for the goods when
     * batch is null, not an increment. A count above both the amount and the actual count goes to
     * the excess path or is refused. Otherwise the goods with the same SKU gets the count, slots
     * are refilled from the first one, the position's pick count and progress are recomputed, and
     * selection moves to the next short goods when this one is full.
     */
    private void wavePick(
            SummarySheetGoodsBean.GoodListBean currentGoodsBean,
            double count,
            SummarySheetGoodsBean.GoodListBean.BatchInfoListBean batchInfoListBean) {
        String batchNo;
        double amount;
        double actualCount;
        if (batchInfoListBean != null) {
            batchNo = batchInfoListBean.getBatchNo();
            amount = batchInfoListBean.getBatchAmount();
            actualCount = batchInfoListBean.getActualCount();
        } else {
            batchNo = STRING_0;
            amount = currentGoodsBean.getNeedPick();
            actualCount = currentGoodsBean.getActualCount();
        }
        // Both limits must be passed to count as excess: amount 4, actual 6 and count 5 is a
        // normal pick, while count 7 is an excess.
        if (count > amount && count > actualCount) {
            if (isOverDelivery) {
                checkGoodsPick(count, batchInfoListBean, currentGoodsBean);
            } else {
                // 错误提示
                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            }
            return;
        }
        SummarySheetGoodsBean.GoodListBean waveGoodsBean = null;
        for (SummarySheetGoodsBean.GoodListBean data : goodsList) {
            if (data.getSkuId().equals(currentGoodsBean.getSkuId())) {
                if (data.getBatchInfoList() != null) {
                    double batchPick = 0;
                    for (SummarySheetGoodsBean.GoodListBean.BatchInfoListBean batch :
                            data.getBatchInfoList()) {
                        // Batches are matched by SKU id joined with the batch number; the matching
                        // batch takes count and the lock, every other batch loses its lock, and
                        // the goods count becomes the sum of its batches, so batches at 2 and 3
                        // give 5.
                        if ((data.getSkuId() + batch.getBatchNo()).equals(currentGoodsBean.getSkuId() + batchNo)) {
                            batch.setBatchPick(count);
                            batch.setLocking(true);
                        } else {
                            batch.setLocking(false);
                        }
                        if (batchPick == 0) {
                            batchPick = batch.getBatchPick();
                        } else {
                            batchPick += batch.getBatchPick();
                        }
                    }
                    data.setPickCount(batchPick);
                } else {
                    // In scan-once mode a goods without batches is set straight to its need, and
                    // count follows so the slots are filled the same way.
                    if (Util.getString(R.string.dis_scan_only_once)
                            .equals(pickSetBean.getGoodsScanType())) {
                        data.setPickCount(data.getNeedPick());
                        count = data.getNeedPick();
                    } else {
                        data.setPickCount(count);
                    }
                }
                // Slots are cleared and then refilled in list order from count. With slot needs 2,
                // 3, 4 and count 4, the loop leaves 2 after slot 0 and stops at slot 1, giving 2,
                // 2, 0 with slot 1 current. With needs 2 and 3 and count 5, it stops at slot 1
                // with 3 left, so both slots are full.
                int current = 0;
                for (WaveDetailListBean item : data.getDetailList()) {
                    item.setCurrent(false);
                    item.setPickCount(0);
                }

                // 计算扣减到哪个分格了, 全部扣完则回到第一个分格
                for (int i = 0; i < data.getDetailList().size(); i++) {
                    double subtraction = count - data.getDetailList().get(i).getNeedPick();
                    if (subtraction <= 0) {
                        current = i;
                        break;
                    }
                    count = subtraction;
                }
                // The current slot's row number is announced only for scans, since isScan is set
                // by searchGoods and cleared at the end of this method.
                if (isScan && pickSetBean.getFieldBroadcast() == 1) {
                    DFSpeeckUtil.speeck(data.getDetailList().get(current).getRowNo() + Util.getString(R.string.dis_number));
                }
                // 设置分格拣货数量
                for (int i = 0; i < current; i++) {
                    data.getDetailList().get(i).setPickCount(data.getDetailList().get(i).getNeedPick());
                }
                data.getDetailList().get(current).setPickCount(count);
                data.getDetailList().get(current).setCurrent(true);
                waveGoodsBean = data;
                break;
            }
        }
        // Totals over all goods of this position; the branches on zero give the same result as a
        // plain sum.
        double needPick = 0; // 应拣总数
        double pickCount = 0; // 已分拣的总数
        // offsetCount is the unsent change on this position: the sum of pickCount − oldPickCount,
        // where oldPickCount is the value set at load or by the last answered send.
        double offsetCount = 0;
        for (SummarySheetGoodsBean.GoodListBean item : goodsList) {
            if (pickCount == 0) {
                pickCount = item.getPickCount();
            } else {
                pickCount += item.getPickCount();
            }
            if (needPick == 0) {
                needPick = item.getNeedPick();
            } else {
                needPick += item.getNeedPick();
            }
            if (offsetCount == 0) {
                offsetCount = item.getPickCount() - item.getOldPickCount();
            } else {
                offsetCount = offsetCount + item.getPickCount() - item.getOldPickCount();
            }
        }

        // The position's pick count is matched by name; a current position without a name stops
        // here before progress is updated.
        for (SummarySheetPositionBean.BatchPositionListBean item : positionList) {
            if (positionBean.getPositionsName() == null) {
                ToastUtil.toastFail(Util.getString(R.string.dis_location_name_cannot_be_empty));
                return;
            }
            if (item.getPositionsName().equals(positionBean.getPositionsName())) {
                item.setPickCount(pickCount);
            }
        }
        // When DoubleUtil.e holds for the position's need and pick totals, there are other
        // positions and the jump type equals the literal compared here, the pager moves on with
        // wrap-around to the next unfinished position.
        if (DoubleUtil.e(needPick, pickCount)
                && positionList.size() > 1
                && "自动跳转".equals(pickSetBean.getPositionJumpType())) {
            int position = getDstPositionIndex(getView().getViewPager().getCurrentItem(), false);
            getView().getViewPager().setCurrentItem(position);
            updateTvPosition();
        }
        // With oldProgressPick 10 and one goods at pick 3 against a baseline of 1, the offset is 2
        // and progress reads 12.
        progressPickCount = oldProgressPick + offsetCount;
        setProgressBar();
        if (waveGoodsBean != null) {
            // Exact equality means an over-picked goods stays selected instead of advancing.
            if (waveGoodsBean.getPickCount() == waveGoodsBean.getNeedPick()) {
                goToNextIfExist(waveGoodsBean);
            } else {
                if (!waveGoodsBean.isSelected()) {
                    for (SummarySheetGoodsBean.GoodListBean goodsBean : goodsList) {
                        goodsBean.setSelected(false);
                    }
                    waveGoodsBean.setSelected(true);
                }
                activityRecycleView.scrollToPosition(waveGoodsBean.getPosition());
            }
            activityAdapter.notifyDataSetChanged();
        }
        isScan = false;
        Util.playSuccess();
    }

    /**
     * Neighbour page index for isPre true (back) or false (forward). Backward from page 0 wraps to
     * the last unfinished page among indexes size-1 down to 1, or to the last page; elsewhere it
     * is curIndex-1. Forward is curIndex+1, and past the end it wraps to the first unfinished page
     * among 0 to size-2, or to 0. With three pages, page 2 current and page 1 short, forward
     * returns 1. The current page is left out of each wrap search.
     */
    private int getDstPositionIndex(final int curIndex, final boolean isPre) {
        int index = -1;
        int size = positionList.size();
        if (isPre) {
            if (curIndex == 0) {
                for (int i = size - 1; i > 0; i--) {
                    if (positionList.get(i).getNeedPick() > positionList.get(i).getPickCount()) {
                        index = i;
                        break;
                    }
                }
                if (-1 == index) {
                    return (size - 1);
                } else {
                    return index;
                }
            } else {
                return (curIndex - 1);
            }
        } else {
            index = (curIndex + 1);
            if (index == size) {
                index = -1;
                for (int i = 0; i < (size - 1); i++) {
                    if (positionList.get(i).getNeedPick() > positionList.get(i).getPickCount()) {
                        index = i;
                        break;
                    }
                }
                if (-1 == index) {
                    return 0;
                } else {
                    return index;
                }
            }
        }
        return index;
    }

    /** 跳到下一个未拣完的商品 */
    private void goToNextIfExist(SummarySheetGoodsBean.GoodListBean currentBean) {
        // Looks for the next goods still short after this one, then wraps to those before it; the
        // index comes from the position field set in setGoodsList. Finding none only calls
        // Util.playSuccess and leaves the selection where it was.
        int position = currentBean.getPosition();
        int desPosition = -1;
        for (int i = (position + 1); i < goodsList.size(); i++) {
            SummarySheetGoodsBean.GoodListBean bean = goodsList.get(i);
            if (bean.getPickCount() < bean.getNeedPick()) {
                desPosition = i;
                break;
            }
        }
        if (desPosition == -1) {
            for (int i = 0; i < position; i++) {
                SummarySheetGoodsBean.GoodListBean bean = goodsList.get(i);
                if (bean.getPickCount() < bean.getNeedPick()) {
                    desPosition = i;
                    break;
                }
            }
        }
        if (desPosition == -1) {
            Util.playSuccess();
        } else {
            for (SummarySheetGoodsBean.GoodListBean bean : goodsList) {
                bean.setSelected(false);
            }
            SummarySheetGoodsBean.GoodListBean bean = goodsList.get(desPosition);
            bean.setSelected(true);
            activityAdapter.notifyDataSetChanged();
            activityRecycleView.smoothScrollToPosition(desPosition);
        }
    }

    /** 下个库位 */
    private void nextPosition() {
        // Moves one page forward without the wrap-around that the next-position button uses.
        getView().getViewPager().setCurrentItem(getView().getViewPager().getCurrentItem() + 1);
        updateTvPosition();
    }

    /**
     * Shows the name of the following page only in scan-to-jump mode and only when a following
     * page exists.
     */
    private void updateTvPosition() {
        if (SCAN_LOCATION.equals(pickSetBean.getPositionJumpType())) {
            if (null != positionList
                    && (getView().getViewPager().getCurrentItem() + 1 < positionList.size())) {
                getView().getTvPosition().setVisibility(View.VISIBLE);
                getView()
                        .getTvPosition()
                        .setText(
                                Util.getString(R.string.dis_next_shipping_space)
                                        + "："
                                        + positionList
                                                .get(getView().getViewPager().getCurrentItem() + 1)
                                                .getPositionsName());
            } else {
                getView().getTvPosition().setVisibility(View.GONE);
            }
        } else {
            getView().getTvPosition().setVisibility(View.GONE);
        }
    }

    /** 查看拣货详情 */
    private void setBatchAdapter(
            RecyclerView recyclerView, final SummarySheetGoodsBean.GoodListBean goodsListBean) {
        // Builds the batch list of one goods row. The adapter field is replaced per row, so
        // refresh notifies the list built last. Counts are converted for display when storage
        // units are on, the lock icon shows open only for a locked batch of batch goods, and the
        // count turns green once the batch amount is reached.
        recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity()));
        batchAdapter =
                new BaseQuickAdapter<
                        SummarySheetGoodsBean.GoodListBean.BatchInfoListBean, BaseViewHolder>(
                        R.layout.dis_item_wave_batch, batchList) {
                    @Override
                    protected void convert(
                            BaseViewHolder helper,
                            final SummarySheetGoodsBean.GoodListBean.BatchInfoListBean item) {
                        helper.setText(R.id.tv_batch, item.getBatchNo());
                        helper.setText(
                                R.id.et_goods_num,
                                allowSelectStorageUnit
                                        ? CountUtil.countToStr(
                                                BarcodeUtil.countConvert(
                                                        goodsListBean.getUnitList(),
                                                        goodsListBean.getUnit(),
                                                        goodsListBean.getSelectUnit(),
                                                        item.getBatchPick()))
                                        : CountUtil.countToStr(item.getBatchPick()));
                        helper.setText(
                                R.id.tv_all_num,
                                "  /  "
                                        + (allowSelectStorageUnit
                                                ? CountUtil.countToStr(
                                                        BarcodeUtil.countConvert(
                                                                goodsListBean.getUnitList(),
                                                                goodsListBean.getUnit(),
                                                                goodsListBean.getSelectUnit(),
                                                                item.getBatchAmount()))
                                                : CountUtil.countToStr(
                                                        item.getBatchAmount())));

                        if ("0".equals(goodsListBean.getIsBatch())) {
                            helper.setVisible(R.id.iv_batch_lock, false);
                        }
                        if ("1".equals(goodsListBean.getIsBatch()) && item.isLocking()) {
                            helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_open);
                        } else {
                            helper.setImageResource(R.id.iv_batch_lock, R.mipmap.common_ic_lock_close);
                        }
                        if (item.getBatchPick() >= item.getBatchAmount()) {
                            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
                        } else {
                            helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
                        }

                        TextView tvBatchDetail = helper.getView(R.id.tv_batch_detail);
                        tvBatchDetail.setOnClickListener(
                                view ->
                                        BatchDetailUtil.showBatchDetail(
                                                getView().getActivity(),
                                                item.getBatchNo(),
                                                goodsListBean.getSkuId(),
                                                goodsListBean.getOwnerId()));
                        helper.getView(R.id.iv_batch_lock)
                                .setOnClickListener(view -> refresh(goodsListBean, item));

                        helper.getView(R.id.et_goods_num)
                                .setOnClickListener(
                                        v -> {
                                            // The dialog's first value is the batch amount when
                                            // nothing is picked yet and the batch pick otherwise,
                                            // and its limit is Integer.MAX_VALUE under
                                            // over-delivery. The lock is toggled before the dialog
                                            // opens.
                                            double lastValue = item.getBatchPick() == 0 ? item.getBatchAmount() : item.getBatchPick();
                                            double allValue = isOverDelivery ? Integer.MAX_VALUE : item.getBatchAmount();
                                            refresh(goodsListBean, item);
                                            double currentPickCountDisplay = lastValue;
                                            double currentMaxCountDisplay = allValue;
                                            double oldPickCountDisplay = item.getOldBatchPick();
                                            if (allowSelectStorageUnit) {
                                                currentPickCountDisplay =
                                                        BarcodeUtil.countConvert(
                                                                goodsListBean.getUnitList(),
                                                                goodsListBean.getUnit(),
                                                                goodsListBean.getSelectUnit(),
                                                                lastValue);
                                                currentMaxCountDisplay =
                                                        BarcodeUtil.countConvert(
                                                                goodsListBean.getUnitList(),
                                                                goodsListBean.getUnit(),
                                                                goodsListBean.getSelectUnit(),
                                                                allValue);
                                                oldPickCountDisplay =
                                                        BarcodeUtil.countConvert(
                                                                goodsListBean.getUnitList(),
                                                                goodsListBean.getUnit(),
                                                                goodsListBean.getSelectUnit(),
                                                                item.getOldBatchPick());
                                            }
                                            double finalValue = lastValue;
                                            double finalValue1 = allValue;
                                            double finalCurrentPickCountDisplay = currentPickCountDisplay;
                                            double finalCurrentMaxCountDisplay = currentMaxCountDisplay;
                                            double finalOldPickCountDisplay = oldPickCountDisplay;
                                            DialogUtil.setCount(
                                                    getView().getActivity(),
                                                    currentPickCountDisplay,
                                                    currentMaxCountDisplay,
                                                    oldPickCountDisplay,
                                                    Util.getString(R.string.dis_pick_number_less_than_prompt),
                                                    Util.getString(R.string.dis_pick_number_over_cue),
                                                    count -> {
                                                        // The dialog works in the selected unit. A value
                                                        // equal to one of the shown values maps back to its
                                                        // exact base value, avoiding rounding; a fractional
                                                        // value over a nonzero current count converts only
                                                        // the difference and adds it. If a box held 12 base
                                                        // units and the current 12 showed as 1, typing 1.5
                                                        // adds 6 for 18. Any other value is converted whole.
                                                        if (allowSelectStorageUnit) {
                                                            if (count == finalCurrentPickCountDisplay) {
                                                                count = finalValue;
                                                            } else if (count == finalCurrentMaxCountDisplay) {
                                                                count = finalValue1;
                                                            } else if (count == finalOldPickCountDisplay) {
                                                                count = item.getOldBatchPick();
                                                            } else if (finalCurrentPickCountDisplay != 0
                                                                    && !NumberUtil.isInteger(count)) {
                                                                double hasPick =
                                                                        DoubleUtil.sub(
                                                                                count, finalCurrentPickCountDisplay);
                                                                count =
                                                                        BarcodeUtil.countConvert(
                                                                                goodsListBean.getUnitList(),
                                                                                goodsListBean.getSelectUnit(),
                                                                                goodsListBean.getUnit(),
                                                                                hasPick)
                                                                                + finalValue;
                                                            } else {
                                                                count =
                                                                        BarcodeUtil.countConvert(
                                                                                goodsListBean.getUnitList(),
                                                                                goodsListBean.getSelectUnit(),
                                                                                goodsListBean.getUnit(),
                                                                                count);
                                                            }
                                                        }
                                                        // The result is an absolute batch count, so wavePick
                                                        // replaces the batch's count rather than adding to
                                                        // it.
                                                        wavePick(goodsListBean, count, item);
                                                    });
                                        });
                    }
                };
        recyclerView.setAdapter(batchAdapter);
    }

    /**
     * Toggles a batch lock: a locked batch is unlocked, otherwise every batch in batchList is
     * unlocked and this one locked, so at most one batch of that list holds the lock afterwards.
     * If batchList is empty it is first filled from the goods with the same SKU, the last such
     * goods winning.
     */
    private void refresh(
            SummarySheetGoodsBean.GoodListBean bean,
            SummarySheetGoodsBean.GoodListBean.BatchInfoListBean data) {
        if (batchList == null || batchList.size() == 0) {
            for (SummarySheetGoodsBean.GoodListBean goodsBean : goodsList) {
                if (goodsBean.getSkuId().equals(bean.getSkuId())) {
                    batchList = goodsBean.getBatchInfoList();
                }
            }
        }
        if (data.isLocking()) {
            data.setLocking(false);
        } else {
            for (SummarySheetGoodsBean.GoodListBean.BatchInfoListBean batch : batchList) {
                batch.setLocking(false);
            }
            data.setLocking(true);
        }
        batchAdapter.notifyDataSetChanged();
    }

    /** 单个的adapter */
    private void initAdapter(RecyclerView recyclerView, SummarySheetGoodsBean.GoodListBean goods) {
        // Text layout of the slots: a fixed three-column grid that does not scroll by itself, each
        // cell showing the row number and the slot's need, converted when storage units are on. It
        // reads waveDetailList, which convert sets just before calling this.
        recyclerView.setLayoutManager(
                new GridLayoutManager(getView().getActivity(), 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
        adapter =
                new BaseQuickAdapter<WaveDetailListBean, BaseViewHolder>(
                        R.layout.dis_item_text_list, waveDetailList) {
                    @Override
                    protected void convert(BaseViewHolder helper, WaveDetailListBean item) {
                        helper.setText(R.id.tv_row_no, item.getRowNo() + "");
                        helper.setText(
                                R.id.tv_goods_num,
                                " * "
                                        + (allowSelectStorageUnit
                                                ? CountUtil.countToStr(
                                                        BarcodeUtil.countConvert(
                                                                goods.getUnitList(),
                                                                goods.getUnit(),
                                                                goods.getSelectUnit(),
                                                                item.getNeedPick()))
                                                : CountUtil.countToStr(item.getNeedPick())));
                    }
                };
        recyclerView.setAdapter(adapter);
    }

    /** 多个的GridView */
    private void setRecycleView(
            RecyclerView recyclerView,
            List<WaveDetailListBean> list,
            SummarySheetGoodsBean.GoodListBean responseGoods) {
        // Grid layout of the slots with paneNum columns. The divider is added only when the view
        // has no tag and is then stored as the tag, so rebinding a recycled row does not stack
        // another divider.
        StationDetailVideoAdapter adapter = new StationDetailVideoAdapter(getView().getActivity(), list, paneNum);
        if (allowSelectStorageUnit) {
            adapter.setWaveGoodsByUnit(responseGoods);
        }
        recyclerView.setLayoutManager(
                new GridLayoutManager(getView().getActivity(), paneNum) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
        if (recyclerView.getTag() == null) {
            DividerItemDecoration divider =
                    new DividerItemDecoration(
                            getView().getActivity(),
                            LINE_WIDTH,
                            ContextCompat.getColor(getView().getActivity(), R.color.common_grid_item_divider));
            recyclerView.addItemDecoration(divider);
            recyclerView.setTag(divider);
        }
        recyclerView.setAdapter(adapter);
    }

    /** 获取列表 */
    private void getPositionList(final String skuNo) {
        // Loads a sheet by the scanned code, or by printBatch when reloading after a switch,
        // passing back the last queryType. A 200 reply with data becomes dataBean and goes through
        // the refund check before any position is shown; a 200 reply without data is reported as
        // an error.
        getView().showProgress(true);
        sheetModel.getSummarySheet(
                skuNo,
                queryType,
                new DFHttpCallBack<DFResponse<SummarySheetPositionBean>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<SummarySheetPositionBean> response) {
                        if (response.getCode() == 200) {
                            SummarySheetPositionBean data = response.getResult().getData();
                            if (data != null) {
                                dataBean = data;
                                queryType = dataBean.getQueryType();
                                checkRefund(dataBean.getPrintBatch());
                                return;
                            }
                            onError(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                    }

                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().showProgress(false);
                        }
                    }
                });
    }

    /**
     * Checks the one printBatch for refunds. Found refunds are shown and picking continues only
     * when the user accepts; a failed check shows its message and continues only on a true answer.
     */
    private void checkRefund(String printBatch) {
        RefundCheckUtil.summaryRefundCheck(
                getView().getActivity(),
                0,
                new ArrayList<>(Collections.singleton(printBatch)),
                new CallBack<List<RefundOrderBean>>() {
                    @Override
                    public void onSuccess(List<RefundOrderBean> refundOrderBeans) {
                        showRefundTips(refundOrderBeans);
                    }

                    @Override
                    public void onFail(String failMsg) {
                        super.onFail(failMsg);
                        Util.playFail();
                        RefundCheckUtil.showRefundFail(
                                getView().getActivity(),
                                failMsg,
                                new CallBack<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean success) {
                                        if (success != null && success) {
                                            doOrder();
                                        }
                                    }
                                });
                    }
                });
    }

    /** 判断是否存在退货单，存在弹框 */
    private void showRefundTips(List<RefundOrderBean> refundOrderBeans) {
        RefundCheckUtil.showRefundTips(
                getView().getActivity(),
                refundOrderBeans,
                false,
                new RefundCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean success) {
                        if (success != null && success) {
                            doOrder();
                        }
                    }

                    @Override
                    public void onFail(String failMsg) {
                        super.onFail(failMsg);
                        ToastUtil.toastFailNoSpeak(failMsg);
                    }
                });
    }

    /**
     * Adopts the sheet's positions, batch and order ids. A sheet with abnormal orders lists their
     * row numbers joined by commas, 3 and 7 giving 3,7; accepting continues picking, cancelling
     * resets.
     */
    private void doOrder() {
        positionList = dataBean.getBatchPositionList();
        initViewPagerScroll();
        printBatch = dataBean.getPrintBatch();
        orderIdList = StringUtil.listToString(dataBean.getOrderIdList());
        if (dataBean.isHasAbnormal()) {
            StringBuilder rowNoStr = new StringBuilder();
            for (int i = 0; i < dataBean.getRowNoList().size(); i++) {
                if (i != 0) {
                    rowNoStr.append(",");
                }
                String rowNo = dataBean.getRowNoList().get(i);
                rowNoStr.append(rowNo);
            }
            DialogUtil.confirm(
                    getView().getActivity(),
                    Util.getString(R.string.common_dialog_confirm_title),
                    Util.getString(R.string.dis_the_print_order_is)
                            + rowNoStr
                            + Util.getString(R.string.dis_order_dismissed_cancelled),
                    view -> doSearchUpdate(),
                    view -> reset());
        } else {
            doSearchUpdate();
        }
    }

    /** 滑动事件监听 */
    private void initViewPagerScroll() {
        // Edge swipes are wired only for two or more positions; each goes through
        // getDstPositionIndex so swiping past either end wraps to an unfinished page.
        if (null != positionList && positionList.size() > 1) {
            getView()
                    .getViewPager()
                    .setOnSideListener(
                            new NoSlidingViewpager.OnSideListener() {
                                @Override
                                public void onLeftSide() {
                                    int currentItem = getView().getViewPager().getCurrentItem();
                                    int position = getDstPositionIndex(currentItem, true);
                                    getView().getViewPager().setCurrentItem(position);
                                    updateTvPosition();
                                }

                                @Override
                                public void onRightSide() {
                                    int currentItem = getView().getViewPager().getCurrentItem();
                                    int position = getDstPositionIndex(currentItem, false);
                                    getView().getViewPager().setCurrentItem(position);
                                    updateTvPosition();
                                }
                            });
        }
    }

    /**
     * Prepares picking once a sheet is accepted. A sheet without positions is finished at once.
     * Printing at start runs when printing is on and the print time equals the literal compared
     * here. Then the layouts appear, the scan hint matches the jump mode, the pager gets its
     * adapter, popupList is rebuilt in position order while waveNeedPick adds each position's
     * remaining need, and selectedPosition picks the page to open.
     */
    private void doSearchUpdate() {
        if (CollectionUtil.isEmpty(positionList)) {
            pickFinish();
            return;
        }
        if (pickSetBean.isPrint() && "开始拣货".equals(pickSetBean.getPrintTime())) {
            checkRepeatPrinting();
        }
        // 可见view
        getView().getLayoutCurrent().setVisibility(View.VISIBLE);
        getView().getLayoutProgress().setVisibility(View.VISIBLE);
        getView().getLayoutTvProgress().setVisibility(View.VISIBLE);
        // 可配置(分格拣货跳转货位)
        if (SCAN_LOCATION.equals(pickSetBean.getPositionJumpType())) {
            getView()
                    .getScanEditText()
                    .setHint(Util.getString(R.string.dis_scan_goods_barcode_sn_location));
        } else {
            getView().getScanEditText().setHint(Util.getString(R.string.dis_scan_goods_barcode));
        }

        if (null != positionList && positionList.size() > 1) {
            // 可配置(分格拣货跳转货位)
            if (SCAN_LOCATION.equals(pickSetBean.getPositionJumpType())) {
                getView().getTvPosition().setVisibility(View.VISIBLE);
                if (null != positionList
                        && (getView().getViewPager().getCurrentItem() + 1 < positionList.size())) {
                    getView()
                            .getTvPosition()
                            .setText(
                                    Util.getString(R.string.dis_next_shipping_space)
                                            + "："
                                            + positionList
                                                    .get(getView().getViewPager().getCurrentItem() + 1)
                                                    .getPositionsName());
                } else {
                    getView().getTvPosition().setVisibility(View.GONE);
                }
            } else {
                getView().getTvPosition().setVisibility(View.GONE);
            }
        } else {
            getView().getTvPosition().setVisibility(View.GONE);
        }
        if (positionList.size() == 1) {
            getView().getTvNextPosition().setVisibility(View.GONE);
        }
        getView().getViewPager().setAdapter(pagerAdapter);

        Map<String, String> map;
        popupList.clear();
        for (SummarySheetPositionBean.BatchPositionListBean bean : positionList) {
            if (waveNeedPick == 0) {
                waveNeedPick = bean.getNeedPick() - bean.getPickCount();
            } else {
                waveNeedPick = waveNeedPick + bean.getNeedPick() - bean.getPickCount();
            }
            map = new HashMap<>(16);
            map.put("name", bean.getPositionsName());
            map.put("check", "no");
            popupList.add(map);
        }
        selectedPosition();
    }

    /**
     * After a switch, the page whose name matches switchPositionName, ignoring case, is shown and
     * the name cleared; no match leaves the name set and loads nothing. Otherwise the first page
     * is marked in the popup and made current, and its goods are loaded.
     */
    private void selectedPosition() {
        if (!TextUtils.isEmpty(switchPositionName)) {
            for (int i = 0; i < positionList.size(); i++) {
                if (switchPositionName.equalsIgnoreCase(positionList.get(i).getPositionsName())) {
                    getView().getViewPager().setCurrentItem(i);
                    if (null != positionList
                            && (getView().getViewPager().getCurrentItem() + 1 < positionList.size())) {
                        getView()
                                .getTvPosition()
                                .setText(
                                        Util.getString(R.string.dis_next_shipping_space)
                                                + "："
                                                + positionList
                                                        .get(getView().getViewPager().getCurrentItem() + 1)
                                                        .getPositionsName());
                    } else {
                        getView().getTvPosition().setVisibility(View.GONE);
                    }
                    switchPositionName = "";
                    return;
                }
            }
        } else {
            // popupList is non-empty here because doSearchUpdate returned earlier for a sheet
            // without positions.
            popupList.get(0).put("check", "yes");
            listPopupWindow.setNewData(popupList);
            getView().getTvOnLocation().setText(positionList.get(0).getPositionsName());
            positionBean = positionList.get(0);
            getGoodsList();
        }
    }

    /**
     * With accurate stock, unsent counts of the previous position are sent before its goods are
     * replaced, since getPickGoods reads the goods still in goodsList; the pause flag is then set
     * back to 1 and the full goods query runs. Otherwise the simple query is used.
     */
    private void getGoodsList() {
        if (DFCacheHelper.isStoreAccurate()) {
            getPickGoods(); // 上个货位没拣完的先提交
            if (!CollectionUtil.isEmpty(pickGoodsList)) {
                doPickGoods(GsonUtil.gsonString(pickGoodsList));
            }
            isPausePick = "1";
            getSummarySheetGoods();
        } else {
            getSimpleGoods();
        }
    }

    /**
     * Simple goods query by position name, used without accurate stock. It sets the owner-level
     * flags from the first goods' owner, falling back to the member id, marks every goods as
     * non-batch, sets baselines to the loaded counts, then spreads gifts and asks for progress. An
     * empty goods list turns both flags off.
     */
    private void getSimpleGoods() {
        sheetModel.getSummarySheetGoodsSimple(
                this.printBatch,
                this.positionBean.getPositionsName(),
                new DFHttpCallBack<DFResponse<SummarySheetGoodsBean>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<SummarySheetGoodsBean> response) {
                        if (response.getCode() == 200) {
                            Util.playSuccess();
                            if (response.getResult().getData() == null) {
                                return;
                            }
                            goodsList = response.getResult().getData().getGoodList();
                            // Owner check: an empty owner list allows all owners, while list O1,O2
                            // with first owner O3 turns over-delivery off for this position.
                            if (cfgAllowPickExceed && goodsList.size() > 0) { // 配置项判断
                                String ownerId = goodsList.get(0).getOwnerId();
                                if (ownerId == null) {
                                    ownerId = DFCacheHelper.getMemberId();
                                }
                                String storeStr = UserCache.getCfgValue(UserConfigKeys.STOCKOUT_BALLOWOVEROUT_OWNER);
                                boolean isInOwner = true;
                                if (!TextUtils.isEmpty(storeStr)) {
                                    isInOwner = StringUtil.contains(storeStr.split(","), ownerId);
                                }
                                isOverDelivery = cfgAllowPickExceed && isInOwner;
                            } else {
                                isOverDelivery = false;
                            }

                            if (cfgAllowPickPart && goodsList.size() > 0) {
                                String ownerId = goodsList.get(0).getOwnerId();
                                if (ownerId == null) {
                                    ownerId = DFCacheHelper.getMemberId();
                                }
                                String storeStr =
                                        UserCache.getCfgValue(
                                                UserConfigKeys.STOCKOUT_BALLOWOVERPARTIAL_OWNER);
                                boolean isOverOwner = true;
                                if (!TextUtils.isEmpty(storeStr)) {
                                    isOverOwner = StringUtil.contains(storeStr.split(","), ownerId);
                                }
                                isPartDelivery = cfgAllowPickPart && isOverOwner;
                            } else {
                                isPartDelivery = false;
                            }

                            if (goodsList.size() > 1) {
                                getView().getIcMore().setVisibility(View.VISIBLE);
                            } else {
                                getView().getIcMore().setVisibility(View.GONE);
                            }
                            int j = 0;
                            for (SummarySheetGoodsBean.GoodListBean goodListBean : goodsList) {
                                goodListBean.setPosition(j);
                                j++;
                                goodListBean.setPickedCount(goodListBean.getPickCount());
                                goodListBean.setOldPickCount(goodListBean.getPickCount());
                                goodListBean.setPositionsName(positionBean.getPositionsName());
                                goodListBean.setIsBatch(STRING_0);
                                if (goodListBean.getDetailList() != null) {
                                    for (WaveDetailListBean bean : goodListBean.getDetailList()) {
                                        bean.setSkuBarcode(goodListBean.getSkuBarcode());
                                    }
                                }
                            }
                            if (goodsList != null && goodsList.size() > 0) {
                                goodsList.get(0).setSelected(true);
                            }
                            if (!isFirst) {
                                getView().getViewPager().setAdapter(pagerAdapter);
                                isFirst = true;
                            }
                            activityAdapter.setNewData(goodsList);
                            updateGiveaway();
                            getWaveProgress();
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                        super.onError(msg);
                    }

                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().showProgress(false);
                        }
                        super.onComplete();
                    }
                });
    }

    /**
     * Set in init; when true, counts are shown in each goods' selected unit and goods loads fetch
     * unit lists first.
     */
    private boolean allowSelectStorageUnit;
    /**
     * Full goods query by position id, returning at once when no position is open. Positions
     * created by excess picks are served from addPositionList. After a 200 reply the owner flags
     * are set as in getSimpleGoods; with storage units the unit lists are fetched first and
     * setGoodsList runs from that request's onComplete, so goods appear even when the unit lookup
     * fails; otherwise goods are shown and stock is queried directly.
     */
    private void getSummarySheetGoods() {
        if (positionBean == null) {
            return;
        }
        // 从缓存里取
        if (!CollectionUtil.isEmpty(addPositionList)) {
            for (SummarySheetGoodsBean goodsListBean : addPositionList) {
                if (goodsListBean.getPositionsId().equals(positionBean.getPositionsId())) {
                    Util.playSuccess();
                    goodsList = goodsListBean.getGoodList();
                    setGoodsList();
                    return;
                }
            }
        }
        getView().showProgress(true);
        sheetModel.getSummarySheetGoods(
                printBatch,
                positionBean.getPositionsId(),
                new DFHttpCallBack<DFResponse<SummarySheetGoodsBean>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<SummarySheetGoodsBean> response) {
                        if (response.getCode() == 200) {
                            Util.playSuccess();
                            if (response.getResult().getData() == null) {
                                return;
                            }
                            goodsList = response.getResult().getData().getGoodList();
                            if (cfgAllowPickExceed && goodsList.size() > 0) { // 配置项判断
                                String ownerId = goodsList.get(0).getOwnerId();
                                if (ownerId == null) {
                                    ownerId = DFCacheHelper.getMemberId();
                                }
                                String storeStr =
                                        UserCache.getCfgValue(
                                                UserConfigKeys.STOCKOUT_BALLOWOVEROUT_OWNER);
                                boolean isInOwner = true;
                                if (!TextUtils.isEmpty(storeStr)) {
                                    isInOwner = StringUtil.contains(storeStr.split(","), ownerId);
                                }
                                isOverDelivery = cfgAllowPickExceed && isInOwner;
                            } else {
                                isOverDelivery = false;
                            }

                            if (cfgAllowPickPart && goodsList.size() > 0) {
                                String ownerId = goodsList.get(0).getOwnerId();
                                if (ownerId == null) {
                                    ownerId = DFCacheHelper.getMemberId();
                                }
                                String storeStr =
                                        UserCache.getCfgValue(
                                                UserConfigKeys.STOCKOUT_BALLOWOVERPARTIAL_OWNER);
                                boolean isOverOwner = true;
                                if (!TextUtils.isEmpty(storeStr)) {
                                    isOverOwner = StringUtil.contains(storeStr.split(","), ownerId);
                                }
                                isPartDelivery = cfgAllowPickPart && isOverOwner;
                            } else {
                                isPartDelivery = false;
                            }

                            if (allowSelectStorageUnit) {
                                getGoodsInfosBySkuIds();
                            } else {
                                setGoodsList();
                                getOwnerGoodsStock();
                            }
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                        super.onError(msg);
                    }

                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().showProgress(false);
                        }
                        super.onComplete();
                    }
                });
    }

    /**
     * Collects the distinct SKU ids, asks for their unit lists, and sets each goods' selected unit
     * to its storage unit or, when that is empty, its base unit.
     */
    private void getGoodsInfosBySkuIds() {
        Set<String> skuIds = new HashSet<>(16);
        Iterator<SummarySheetGoodsBean.GoodListBean> iterator = goodsList.iterator();
        while (iterator.hasNext()) {
            skuIds.add(iterator.next().getSkuId());
        }
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> skuList) {
                Iterator<SummarySheetGoodsBean.GoodListBean> iterator = goodsList.iterator();
                while (iterator.hasNext()) {
                    SummarySheetGoodsBean.GoodListBean next = iterator.next();
                    for (AssistBarcodeAndUnitCountRateBean goodInfoBean : skuList) {
                        if (next.getSkuId().equals(goodInfoBean.getSkuId())) {
                            next.setUnitList(goodInfoBean.getUnitList());
                        }
                    }
                    if (!TextUtils.isEmpty(next.getStorageUnit())) {
                        next.setSelectUnit(next.getStorageUnit());
                    } else {
                        next.setSelectUnit(next.getUnit());
                    }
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
                setGoodsList();
                getOwnerGoodsStock();
            }
        });
    }

    /**
     * Spreads an already partly picked count over slots when the goods has gift slots. Goods with
     * no gift slot, nothing picked or the full need picked are skipped. Gift slots are filled
     * first, each up to its giftCount with the amount kept in pickCountTotal, and the remainder is
     * then placed into the slots in list order up to each slot's need.
     */
    private void updateGiveaway() {
        for (SummarySheetGoodsBean.GoodListBean goodListBean : goodsList) {
            boolean hasGift = false;
            for (WaveDetailListBean detailListBean : goodListBean.getDetailList()) {
                if ("1".equals(detailListBean.getIsGift())) {
                    hasGift = true;
                    break;
                }
            }
            if (!hasGift
                    || goodListBean.getPickCount() <= 0
                    || goodListBean.getPickCount() >= goodListBean.getNeedPick()) {
                continue;
            }
            for (WaveDetailListBean detailListBean : goodListBean.getDetailList()) {
                if (!"1".equals(detailListBean.getIsGift())) {
                    continue;
                }
                if (goodListBean.getPickCount() > detailListBean.getGiftCount()) {
                    detailListBean.setPickCountTotal(detailListBean.getGiftCount());
                    detailListBean.setPickCount(detailListBean.getPickCountTotal());
                    goodListBean.setPickCount(
                            goodListBean.getPickCount() - detailListBean.getGiftCount());
                } else {
                    detailListBean.setPickCountTotal(goodListBean.getPickCount());
                    detailListBean.setPickCount(detailListBean.getPickCountTotal());
                    goodListBean.setPickCount(0);
                }
            }
            for (WaveDetailListBean detailListBean : goodListBean.getDetailList()) {
                if (goodListBean.getPickCount() > detailListBean.getNeedPick()) {
                    detailListBean.setPickCount(detailListBean.getNeedPick());
                    goodListBean.setPickCount(
                            goodListBean.getPickCount() - detailListBean.getNeedPick());
                } else {
                    detailListBean.setPickCount(goodListBean.getPickCount());
                }
            }
        }
    }

    /**
     * Runs after each progress query when automatic picking is configured. SN goods and goods
     * already at their need are skipped; others are zeroed with their batches and refilled slot by
     * slot. Goods whose attribute is in the configured type list get every slot, the goods and all
     * batches set to their full amounts. Others get only gift slots filled, and progress grows by
     * what each fill adds.
     */
    private void automaticPicking() {
        if (automaticPicking) {
            for (SummarySheetGoodsBean.GoodListBean bean : goodsList) {
                if ("1".equals(bean.getIsSn())) continue;
                if (bean.getPickCount() < bean.getNeedPick()) {
                    bean.setPickCount(0);
                    if ("1".equals(bean.getIsBatch())) {
                        for (SummarySheetGoodsBean.GoodListBean.BatchInfoListBean batchInfoListBean :
                                bean.getBatchInfoList()) {
                            batchInfoListBean.setBatchPick(0);
                        }
                    }
                    for (WaveDetailListBean detail : bean.getDetailList()) {
                        if (TextUtils.isEmpty(automaticSortingType)
                                || !automaticSortingType.contains(bean.getGoodsAttr())) {
                            if ("1".equals(detail.getIsGift())) {
                                // Gift amount left to fill: with nothing picked it is capped at
                                // the need, so giftCount 5 with need 4 becomes 4; an earlier pick
                                // total larger than the gift count clears it, and a smaller one is
                                // subtracted, so 3 with 1 picked leaves 2.
                                if (detail.getPickCountTotal() == 0) {
                                    if (detail.getGiftCount() > detail.getNeedPick()) {
                                        detail.setGiftCount(detail.getNeedPick());
                                    }
                                } else {
                                    if ((detail.getPickCountTotal() > detail.getGiftCount())) {
                                        detail.setGiftCount(0);
                                    } else if (detail.getPickCountTotal() < detail.getGiftCount()) {
                                        detail.setGiftCount(
                                                detail.getGiftCount() - detail.getPickCountTotal());
                                    }
                                }
                                if (detail.getPickCount() < detail.getGiftCount()) {
                                    progressPickCount =
                                            progressPickCount
                                                    + detail.getGiftCount()
                                                    - detail.getPickCountTotal();
                                }
                                detail.setPickCount(detail.getGiftCount());
                                bean.setPickCount(bean.getPickCount() + detail.getGiftCount());
                                if ("1".equals(bean.getIsBatch())) {
                                    double rangeNum = detail.getGiftCount();
                                    // A single batch takes the whole gift amount; with several,
                                    // batches are filled to their amount in order until rangeNum
                                    // is used up.
                                    if (bean.getBatchInfoList().size() == 1) {
                                        bean.getBatchInfoList()
                                                .get(0)
                                                .setBatchPick(bean.getBatchInfoList().get(0).getBatchPick() + rangeNum);
                                    } else {
                                        for (int i = 0; i < bean.getBatchInfoList().size(); i++) {
                                            SummarySheetGoodsBean.GoodListBean.BatchInfoListBean batchInfoListBean = bean.getBatchInfoList().get(i);
                                            if (batchInfoListBean.getBatchPick() < batchInfoListBean.getBatchAmount()) {
                                                rangeNum -=
                                                        batchInfoListBean.getBatchAmount()
                                                                - batchInfoListBean.getBatchPick();
                                                batchInfoListBean.setBatchPick(batchInfoListBean.getBatchAmount());
                                            }
                                            if (rangeNum <= 0) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Goods of a configured type: each slot is filled to its need, adding
                            // the gap to progress, so need 4 with 1 picked adds 3.
                            if (detail.getPickCount() < detail.getNeedPick()) {
                                progressPickCount = progressPickCount + detail.getNeedPick() - detail.getPickCount();
                            }
                            detail.setPickCount(detail.getNeedPick());
                            bean.setPickCount(bean.getNeedPick());
                            if ("1".equals(bean.getIsBatch())) {
                                for (SummarySheetGoodsBean.GoodListBean.BatchInfoListBean batchInfoListBean : bean.getBatchInfoList()) {
                                    batchInfoListBean.setBatchPick(batchInfoListBean.getBatchAmount());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds one goods row. The attribute display config is read once when the adapter is created,
     * which happens for each page ListAdapter inflates.
     */
    private class RecyclerViewAdapter extends BaseQuickAdapter<SummarySheetGoodsBean.GoodListBean, BaseViewHolder> {
        private final GoodsAttrSetResult config;

        RecyclerViewAdapter(List<SummarySheetGoodsBean.GoodListBean> goodList) {
            super(R.layout.dis_item_picking, goodList);
            config = GoodsAttrSetManager.getInstance().getAllConfig();
        }

        @Override
        protected void convert(
                final BaseViewHolder helper, final SummarySheetGoodsBean.GoodListBean item) {
            helper.setVisible(R.id.iv_goods_pic, config.isShowImage());
            helper.setVisible(R.id.tv_goods_name, config.isShowName());
            helper.setVisible(R.id.tv_goods_no, config.isShowNo());
            helper.setVisible(R.id.tv_rule, config.isShowSpec());
            helper.setVisible(R.id.tv_company, config.isShowUnit());
            helper.setVisible(R.id.tv_goods_barcode, config.isShowBarcode());
            GoodsAttrShowUtil.mainBarcode(helper, item.getMainBarcode(), config.isShowMainBarcode());

            ImageView img = helper.getView(R.id.iv_goods_pic);
            if (item.isSelected()) {
                helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_orange_circle);
            } else {
                helper.setBackgroundRes(R.id.layout, R.drawable.common_bg_wave_item);
            }
            ImageUtil.setImage(img, ImageBeanUtil.getUrl(item.getImgUrl()));
            img.setOnClickListener(v -> ShowImageActivity.startActivity(getView().getActivity(), item.getImgUrl()));
            helper.setText(R.id.tv_goods_name, item.getGoodsName());
            helper.setText(R.id.tv_goods_no, Util.getString(R.string.dis_numbering) + Util.getText(item.getGoodsNo()));
            helper.setText(R.id.tv_rule, Util.getString(R.string.dis_specs) + (item.getSkuName() == null ? "" : item.getSkuName()));
            helper.setText(R.id.tv_company, Util.getString(R.string.dis_company) + (item.getUnit() == null ? "" : item.getUnit()));
            CopyTextView tvGoodsBarcode = helper.getView(R.id.tv_goods_barcode);
            tvGoodsBarcode.setText(BarcodeUtil.baseBarcode(item.getSkuBarcode()));
            helper.setText(R.id.tv_all_num, " / "+ (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getNeedPick()))
                    : CountUtil.countToStr(item.getNeedPick())));
            helper.setText(R.id.assistUnit, StringUtil.assistUnit(item.getUnitAssistShow()));
            // An empty count view stands for nothing picked, which keeps zero out of the field.
            helper.setText(R.id.et_goods_num, item.getPickCount() == 0 ? "" : (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getPickCount()))
                    : CountUtil.countToStr(item.getPickCount())));
            helper.setVisible(R.id.tv_shortage, false);
            RecyclerView recycleView = helper.getView(R.id.recycleview);
            RecyclerView recyclerViewTab = helper.getView(R.id.recycleview_tab);

            // 可配置切换库位
            if (pickSetBean.isSwitchPosition() && DFCacheHelper.isStoreAccurate()) {
                helper.setVisible(R.id.tvSwitchPosition, true);
            } else {
                helper.setVisible(R.id.tvSwitchPosition, false);
            }
            // Registered on every bind even when hidden, so ListAdapter's child-click listener
            // receives the switch request.
            helper.addOnClickListener(R.id.tvSwitchPosition);

            // Stock shows only with accurate stock; getPositionsStock fills it after the goods
            // load.
            if (pickSetBean.getShowStock() == 1 && DFCacheHelper.isStoreAccurate()) {
                helper.setVisible(R.id.tv_stock, true);
                helper.setText(R.id.tv_stock, Util.getString(R.string.dis_quantity_in_stock) + "："
                                + (allowSelectStorageUnit ? CountUtil.countToStr(BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getStock()))
                                : CountUtil.countToStr(item.getStock())));
            } else {
                helper.setVisible(R.id.tv_stock, false);
            }

            if (config.isShowUnit()) {
                helper.setVisible(R.id.tv_company, !allowSelectStorageUnit ||  CollectionUtil.isEmpty(item.getUnitList()) || item.getUnitList().size() == 1);
                helper.setVisible(R.id.ll_unit, allowSelectStorageUnit && !CollectionUtil.isEmpty(item.getUnitList()) && item.getUnitList().size() > 1);
                helper.setText(R.id.tv_select_unit, StringUtil.val(item.getSelectUnit()));
            }
            helper.addOnClickListener(R.id.ll_unit);
            // initAdapter reads this field, so it must be set before the slot grid is built.
            waveDetailList = item.getDetailList();
            if (item.getPickCount() >= item.getNeedPick()) {
                helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_green_circle);
            } else {
                helper.setBackgroundRes(R.id.et_goods_num, R.drawable.common_bg_red_circle);
            }

            if (item.getIsBatch() == null) {
                item.setIsBatch(STRING_0);
            }
            if (item.getIsSn() == null) {
                item.setIsSn(STRING_0);
            }
            // Slots are shown only when the wave pick style equals the literal compared here and
            // the goods has slots; the pick style then selects the text grid or the paned grid.
            if ("边拣边分".equals(pickSetBean.getWavePickStytle())
                    && waveDetailList != null) {
                helper.setVisible(R.id.rl_layout, true);
                if ("文字分布".equals(pickSetBean.getPickStyle())) {
                    recycleView.setVisibility(View.VISIBLE);
                    recyclerViewTab.setVisibility(View.GONE);
                    initAdapter(recycleView, item);
                    adapter.setNewData(waveDetailList);
                } else {
                    recycleView.setVisibility(View.GONE);
                    recyclerViewTab.setVisibility(View.VISIBLE);
                    recyclerViewTab.removeAllViews();
                    setRecycleView(recyclerViewTab, waveDetailList, item);
                }
            } else {
                helper.setVisible(R.id.rl_layout, false);
            }
            RecyclerView batch_recycleview = helper.getView(R.id.batch_recycleview);
            setBatchAdapter(batch_recycleview, item);
            // Only goods with neither batch flag nor batches take a typed count on the count view;
            // other goods set counts through their batch rows.
            if (!"1".equals(item.getIsBatch()) && item.getBatchInfoList() == null) {
                helper.setVisible(R.id.text, false);
                helper.addOnClickListener(R.id.et_goods_num);
            } else {
                helper.setVisible(R.id.text, true);
            }
            helper.setVisible(R.id.batch_recycleview, true);
            batchAdapter.setNewData(item.getBatchInfoList());
        }
    }

    /**
     * One pager page per position. Each instantiation inflates a page with its own
     * RecyclerViewAdapter over the current goodsList and, once isFirst is set, also makes that
     * page's position current, loads its goods and marks it in the popup.
     */
    private class ListAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return positionList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            if (isFirst) {
                positionBean = positionList.get(position);
                getGoodsList();
                for (int i = 0; i < popupList.size(); i++) {
                    if (ObjectUtil.equals(popupList.get(i).get("name"), positionList.get(position).getPositionsName())) {
                        popupList.get(i).put("check", "yes");
                    } else {
                        popupList.get(i).put("check", "no");
                    }
                }
                listPopupWindow.setNewData(popupList);
                getView().getTvOnLocation().setText(positionList.get(position).getPositionsName());
            }

            View view = View.inflate(getView().getActivity(), R.layout.dis_pick_fragment, null);
            activityRecycleView = view.findViewById(R.id.dis_recycleview);

            SnappingLinearLayoutManager linearLayoutManager =
                    new SnappingLinearLayoutManager(
                            getView().getActivity(),
                            LinearLayoutManager.VERTICAL,
                            false);
            activityRecycleView.setLayoutManager(linearLayoutManager);
            activityAdapter = new RecyclerViewAdapter(goodsList);
            activityRecycleView.setAdapter(activityAdapter);
            container.addView(view);

            activityRecycleView.addOnScrollListener(
                    new AutoShowHideIcMoreListener(getView().getIcMore()));
            activityAdapter.setOnItemChildClickListener(
                    (adapter1, view1, position1) -> {
                        final SummarySheetGoodsBean.GoodListBean item = goodsList.get(position1);
                        // The typed count is an absolute goods count. The dialog gets the current
                        // pick, a limit that is Integer.MAX_VALUE under over-delivery and the need
                        // otherwise, and a third value that is 0 under over-delivery and the sent
                        // baseline otherwise. Display values are converted back to base units as
                        // in setBatchAdapter, then checkGoodsPick decides between a plain set and
                        // an excess pick.
                        if (view1.getId() == R.id.et_goods_num) { // 设置拣货数量
                            double currentCount = 0;
                            double allCount;
                            if (isOverDelivery) {
                                allCount = Integer.MAX_VALUE;
                            }else {
                                currentCount = item.getOldPickCount();
                                allCount = item.getNeedPick();
                            }
                            double currentPickCountDisplay = item.getPickCount();
                            double currentMaxCountDisplay = allCount;
                            double currentCountDisplay = currentCount;
                            if (allowSelectStorageUnit) {
                                currentPickCountDisplay = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), item.getPickCount());
                                currentMaxCountDisplay = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), allCount);
                                currentCountDisplay = BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getSelectUnit(), currentCount);
                            }
                            double finalCurrentPickCountDisplay = currentPickCountDisplay;
                            double finalCurrentMaxCountDisplay = currentMaxCountDisplay;
                            double finalAllCount = allCount;
                            double finalCurrentCountDisplay = currentCountDisplay;
                            double finalCurrentCount = currentCount;
                            DialogUtil.setCount(
                                    getView().getActivity(),
                                    currentPickCountDisplay,
                                    currentMaxCountDisplay,
                                    currentCountDisplay,
                                    Util.getString(R.string.dis_pick_number_less_than_prompt),
                                    Util.getString(R.string.dis_pick_number_over_cue),
                                    count -> {
                                        if (allowSelectStorageUnit) {
                                            if (count == finalCurrentPickCountDisplay) {
                                                count = item.getPickCount();
                                            } else if (count == finalCurrentMaxCountDisplay) {
                                                count = finalAllCount;
                                            } else if (count == finalCurrentCountDisplay) {
                                                count = finalCurrentCount;
                                            } else if (finalCurrentPickCountDisplay != 0
                                                    && !NumberUtil.isInteger(count)) {
                                                double hasPick =
                                                        DoubleUtil.sub(count, finalCurrentPickCountDisplay);
                                                count =
                                                        item.getPickCount()
                                                                + BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnit(), hasPick);
                                            } else {
                                                count =
                                                        BarcodeUtil.countConvert(item.getUnitList(), item.getSelectUnit(), item.getUnit(), count);
                                            }
                                        }
                                        checkGoodsPick(count, null, item);
                                    });
                        } else if (view1.getId() == R.id.tvSwitchPosition) { // 切换库位
                            // A fully picked goods cannot move; otherwise a different position
                            // name starts switchPosition, and the current position's own name is
                            // ignored.
                            if (DoubleUtil.equals(item.getPickCount(), item.getNeedPick())) {
                                ToastUtil.toastFail(R.string.dis_goods_has_pick_all_neet_not_change_position);
                            } else {
                                new SearchPositionDialog(
                                                getView().getActivity(),
                                                s -> {
                                                    // 查询库位的商品
                                                    if (!s.equals(positionBean.getPositionsName())) {
                                                        switchPosition(s, item);
                                                    }
                                                })
                                        .show();
                            }
                        } else if (view1.getId() == R.id.ll_unit) {
                            // Choosing another unit changes only display and typing; counts stay
                            // in the base unit and only this row is rebound.
                            TextView textView = view1.findViewById(R.id.tv_select_unit);
                            DialogUtil.popupNew(item.getUnitList(), textView, position2 -> {
                                String s = item.getUnitList().get(position2).getUnitName();
                                String text = StringUtil.val(textView.getText().toString());
                                if (!text.equals(s)) {
                                    item.setSelectUnit(s);
                                    activityAdapter.notifyItemChanged(position1);
                                }

                            });
                        }
                    });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Asks the stock of this owner's SKUs, or of every SKU when the owner is empty, at the current
     * position only, whose id is sent as a one-element array text such as [12]. Returned stock is
     * added to goods whose owner and SKU, joined, equal the requested owner and the returned SKU.
     */
    private void getPositionsStock(final String ownerId) {
        List<String> skuIdList = new ArrayList<>();
        for (SummarySheetGoodsBean.GoodListBean goodsBean : goodsList) {
            if (!TextUtils.isEmpty(ownerId)) {
                if (ownerId.equals(goodsBean.getOwnerId())) {
                    skuIdList.add(goodsBean.getSkuId());
                }
            } else {
                skuIdList.add(goodsBean.getSkuId());
            }
        }
        if (CollectionUtil.isEmpty(skuIdList) || positionBean.getPositionsId() == null) {
            return;
        }
        CommonModel.getPositionsStock(
                GsonUtil.gsonString(skuIdList),
                ownerId,
                Arrays.toString(new String[] {positionBean.getPositionsId()}),
                DFCacheHelper.getStore(),
                new DFHttpCallBack<DFResponse<List<GoodsStockBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<GoodsStockBean>> response) {
                        if (response.getCode() == 200) {
                            List<GoodsStockBean> data = response.getResult().getData();
                            if (CollectionUtil.isEmpty(data)) {
                                return;
                            }
                            for (SummarySheetGoodsBean.GoodListBean goodsBean : goodsList) {
                                for (GoodsStockBean stockBean : data) {
                                    if ((goodsBean.getOwnerId() + goodsBean.getSkuId())
                                            .equals(ownerId + stockBean.getSkuId())) {
                                        goodsBean.setStock(goodsBean.getStock() + stockBean.getStock());
                                    }
                                }
                            }
                            activityAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        ToastUtil.toastFailNoSpeak(msg);
                    }
                });
    }

    /**
     * Sends one stock request per distinct owner id of the goods, a null owner counting as one.
     */
    private void getOwnerGoodsStock() {
        Set<String> ownerIds = new HashSet<>(16);
        Iterator<SummarySheetGoodsBean.GoodListBean> iterator = goodsList.iterator();
        while (iterator.hasNext()) {
            ownerIds.add(iterator.next().getOwnerId());
        }
        Iterator<String> stringIterator = ownerIds.iterator();
        while (stringIterator.hasNext()) {
            getPositionsStock(stringIterator.next());
        }
    }

    /**
     * Records the target name for selectedPosition, then describes what is still missing: for
     * batch goods each batch for which DoubleUtil.e does not hold between pick and amount maps to
     * amount minus pick, so amount 5 with 2 picked sends 3; otherwise the goods' need minus pick
     * is sent.
     */
    private void switchPosition(String name, SummarySheetGoodsBean.GoodListBean goodsListBean) {
        switchPositionName = name;

        SwitchGoodsBean switchGoodsBean = new SwitchGoodsBean();
        switchGoodsBean.setOldPositionId(positionBean.getPositionsId());
        switchGoodsBean.setOldPositionName(positionBean.getPositionsName());
        switchGoodsBean.setNewPositionName(name);
        switchGoodsBean.setOwnerId(goodsListBean.getOwnerId());
        switchGoodsBean.setSkuId(goodsListBean.getSkuId());
        switchGoodsBean.setSkuName(goodsListBean.getSkuName());
        if (!CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
            Map<String, BigDecimal> map = new HashMap<>(16);
            for (SummarySheetGoodsBean.GoodListBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                if (!DoubleUtil.e(batchInfoListBean.getBatchPick(), batchInfoListBean.getBatchAmount())) {
                    map.put(batchInfoListBean.getBatchNo(), NumberUtil.toBigDecimal(batchInfoListBean.getBatchAmount() - batchInfoListBean.getBatchPick()));
                    switchGoodsBean.setBatchNoNeedCount(map);
                }
            }
        } else {
            switchGoodsBean.setSkuNeedCount(goodsListBean.getNeedPick() - goodsListBean.getPickCount());
        }

        switchPosition(switchGoodsBean);
    }

    /**
     * Sends the switch once per identical body. On success unsent counts are sent through
     * doPickGoodsFinish, which reloads the sheet afterwards, or the sheet is reloaded at once; the
     * reload ends in selectedPosition, which opens the target position.
     */
    private void switchPosition(SwitchGoodsBean switchGoodsBean) {
        String requestId = MD5Util.getMd5Value(GsonUtil.gsonString(switchGoodsBean));
        if (requestIds.contains(requestId)) {
            return;
        }
        requestIds.add(requestId);
        getView().showProgress(true);
        sheetModel.switchPosition(
                switchGoodsBean,
                new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<String> response) {
                        if (response.getCode() == 200) {
                            String pickGoods = getPickGoods();
                            if (!TextUtils.isEmpty(pickGoods)) {
                                doPickGoodsFinish(pickGoods);
                            } else {
                                getPositionList(printBatch);
                            }
                        } else {
                            onError(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        ToastUtil.toastFail(msg);
                        requestIds.remove(requestId);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                        requestIds.remove(requestId);
                    }
                });
    }

    /**
     * Sends rows and, on a 200 reply, reloads the whole sheet by printBatch instead of moving
     * baselines; the reload sets new baselines through setGoodsList.
     */
    private void doPickGoodsFinish(String pickGoodsList) {
        String requestId = MD5Util.getMd5Value(pickGoodsList);
        if (requestIds.contains(requestId)) {
            return;
        }
        requestIds.add(requestId);
        sheetModel.pickGoodsList(
                pickGoodsList,
                new DFHttpCallBack<DFResponse<List<SummaryPickOkBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<SummaryPickOkBean>> response) {
                        if (response.getCode() == 200) {
                            getPositionList(printBatch);
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                        requestIds.remove(requestId);
                        super.onError(msg);
                    }

                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().showProgress(false);
                        }
                        requestIds.remove(requestId);
                        super.onComplete();
                    }
                });
    }

    /**
     * Prepares freshly loaded goods: each gets its index, and its pickCount becomes both
     * pickedCount and the oldPickCount baseline, with batch baselines set the same way, so only
     * later changes are sent. The first goods is selected, the pager adapter is attached on the
     * first load, gifts are spread, and the progress query follows.
     */
    private void setGoodsList() {
        if (goodsList.size() > 1) {
            getView().getIcMore().setVisibility(View.VISIBLE);
        } else {
            getView().getIcMore().setVisibility(View.GONE);
        }

        int j = 0;
        for (SummarySheetGoodsBean.GoodListBean goodListBean : goodsList) {
            goodListBean.setPosition(j);
            j++;
            goodListBean.setPickedCount(goodListBean.getPickCount());
            goodListBean.setOldPickCount(goodListBean.getPickCount());
            goodListBean.setPositionsId(positionBean.getPositionsId());
            if (goodListBean.getBatchInfoList() != null) {
                for (SummarySheetGoodsBean.GoodListBean.BatchInfoListBean batch : goodListBean.getBatchInfoList()) {
                    batch.setOldBatchPick(batch.getBatchPick());
                    batch.setPickedBatchPick(batch.getBatchPick());
                }
            }
            if (goodListBean.getDetailList() != null) {
                for (WaveDetailListBean bean : goodListBean.getDetailList()) {
                    bean.setSkuBarcode(goodListBean.getSkuBarcode());
                }
            }
        }
        if (goodsList != null && goodsList.size() > 0) {
            goodsList.get(0).setSelected(true);
        }
        if (!isFirst) {
            getView().getViewPager().setAdapter(pagerAdapter);
            isFirst = true;
        }
        updateGiveaway();
        activityAdapter.setNewData(goodsList);
        getWaveProgress();
    }

    /** 把sn码转成商品 */
    private void getPickSn(final String searchKey) {
        // Asks the server which SKU the scanned SN belongs to; a reply of 0 means none, otherwise
        // the SKU id goes to pickSnGoods.
        sheetModel.wavePicksn(
                searchKey,
                new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<String> response) {
                        if (response.getCode() == 200) {
                            String result = response.getResult().getData();
                            if (STRING_0.equals(result)) {
                                PrintUtil.toastMakeText(
                                        Util.getString(R.string.dis_no_indication_of_this_item));
                                Util.playFail();
                            } else {
                                pickSnGoods(result);
                            }
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                        getView().getScanEditText().setText("");
                    }

                    @Override
                    public void onError(String msg) {
                        PrintUtil.toastMakeText(msg);
                        Util.playFail();
                        super.onError(msg);
                    }
                });
    }

    /** 根据sn码返回的skuId匹配商品 */
    private void pickSnGoods(String skuId) {
        // Each SN counts as one unit. Every goods row with the SKU is picked, since the loop does
        // not stop at the first match. For batch goods a locked batch takes the unit only while
        // batchPick plus 1 is strictly below its amount, so amount 5 with 4 picked opens the batch
        // dialog; with no lock the dialog opens too.
        boolean isExist = false;
        for (SummarySheetGoodsBean.GoodListBean data : goodsList) {
            if (data.getIsBatch() == null) {
                data.setIsBatch(STRING_0);
            }
            if (data.getIsSn() == null) {
                data.setIsSn(STRING_0);
            }
            if (data.getSkuId().equalsIgnoreCase(skuId)) {
                isExist = true;
                getView().getScanEditText().setText("");
                // 查询商品对应的批次
                if ("1".equals(data.getIsBatch())) {
                    batchList = data.getBatchInfoList();
                    if (batchList != null) {
                        boolean isLock = false;
                        for (SummarySheetGoodsBean.GoodListBean.BatchInfoListBean bathInfo :
                                batchList) {
                            if (bathInfo.isLocking()) {
                                isLock = true;
                                if (bathInfo.getBatchPick() + 1 < bathInfo.getBatchAmount()) {
                                    double bathPick =
                                            Util.getString(R.string.dis_scan_only_once)
                                                            .equals(pickSetBean.getGoodsScanType())
                                                    ? bathInfo.getBatchAmount()
                                                    : bathInfo.getBatchPick() + 1;
                                    wavePick(data, bathPick, bathInfo);
                                } else {
                                    pickBatchDialog.setAdapter(batchList);
                                    pickBatchDialog.show();
                                }
                            }
                        }
                        if (!isLock) {
                            pickBatchDialog.setAdapter(batchList);
                            pickBatchDialog.show();
                        }
                    } else {
                        wavePick(data, data.getPickCount() + 1, null);
                    }
                } else {
                    wavePick(data, data.getPickCount() + 1, null);
                }
            }
        }
        if (!isExist) {
            PrintUtil.toastMakeText(Util.getString(R.string.dis_no_indication_of_this_item));
            Util.playFail();
        } else {
            Util.playSuccess();
        }
    }

    /** 配置-查询进度接口 */
    private void getWaveProgress() {
        // Fetches the sheet's picked and needed totals; the picked total becomes both the baseline
        // and the current progress, a need of 0 or less is set to 1 so the ratio stays defined,
        // then automatic picking runs before the bar is drawn.
        sheetModel.getSummaryProgress(
                printBatch,
                new DFHttpCallBack<DFResponse<WavePickProgressBean>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<WavePickProgressBean> response) {
                        if (response.getCode() == 200) {
                            if (response.getResult().getData() == null) {
                                return;
                            }
                            oldProgressPick = response.getResult().getData().getPickCount();
                            progressPickCount = response.getResult().getData().getPickCount();
                            progressNeedPick = response.getResult().getData().getNeedPick();
                            if (progressNeedPick <= 0) {
                                progressNeedPick = 1;
                            }
                            // 1、自动拣货
                            automaticPicking();
                            setProgressBar();
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                        super.onError(msg);
                    }
                });
    }

    /** 设置进度条 */
    private void setProgressBar() {
        // Draws progressPickCount over progressNeedPick, so 6 of 12 is 0.5 and 50 on the bar.
        // Reaching exactly 1 shows the finish hint once, until isHaveHint is cleared.
        progress = (float) (progressPickCount / progressNeedPick);
        String progressTv =
                CountUtil.countToStr(progressPickCount)
                        + " / "
                        + CountUtil.countToStr(progressNeedPick);
        getView().getTvProgress().setText(progressTv);
        if (progress == 1 && !isHaveHint) {
            isHaveHint = true;
            hintDialog.setTitle(Util.getString(R.string.dis_picking_summary_tips));
            hintDialog.setTag(TAG_FINISH_PICK);
            hintDialog.show();
        }
        getView().getPbProgress().setProgress(progress * 100);
    }

    /** 获取拣货的商品 */
    private String getPickGoods() {
        // Builds the unsent rows. The pause flag comes from the bar's text with the percent sign
        // stripped. Goods without batches send pickCount minus oldPickCount, so 5 against 3 sends
        // 2 and a lowered count sends a negative value; batch goods send one row per batch whose
        // count rose above its baseline. Sent totals are stored in pickedCount or pickedBatchPick
        // for doPickGoods to adopt. Returns the JSON, or an empty string when nothing changed.
        if (NumberUtil.parseDouble(getView().getPbProgress().getTextString().replace("%", "")) >= 100) {
            isPausePick = "0";
        } else {
            isPausePick = "1";
        }
        pickGoodsList.clear();
        for (SummarySheetGoodsBean.GoodListBean goodsListBean : goodsList) {
            // A goods whose count still equals its baseline (load or last answered send) sends nothing.
            if (goodsListBean.getPickCount() == goodsListBean.getOldPickCount()) {
                // 数量相同跳过
                continue;
            }
            // A batch goods with an empty batch list falls through to the goods-level row.
            if ("1".equals(goodsListBean.getIsBatch()) && !CollectionUtil.isEmpty(goodsListBean.getBatchInfoList())) {
                for (SummarySheetGoodsBean.GoodListBean.BatchInfoListBean batchInfoListBean : goodsListBean.getBatchInfoList()) {
                    if (batchInfoListBean.getBatchPick() > batchInfoListBean.getOldBatchPick()) {
                        SummaryGoodsBean summaryGoodsBean = new SummaryGoodsBean();
                        summaryGoodsBean.setBatchNo(batchInfoListBean.getBatchNo());
                        summaryGoodsBean.setPickNum(batchInfoListBean.getBatchPick() - batchInfoListBean.getOldBatchPick());
                        batchInfoListBean.setPickedBatchPick(batchInfoListBean.getBatchPick());
                        summaryGoodsBean.setPositionsId(goodsListBean.getPositionsId());
                        summaryGoodsBean.setPositionsName(goodsListBean.getPositionsName());
                        summaryGoodsBean.setIsPausePick(isPausePick);
                        summaryGoodsBean.setPrintBatch(printBatch);
                        summaryGoodsBean.setSkuId(goodsListBean.getSkuId());
                        pickGoodsList.add(summaryGoodsBean);
                    }
                }
            } else {
                SummaryGoodsBean summaryGoodsBean = new SummaryGoodsBean();
                summaryGoodsBean.setBatchNo("");
                summaryGoodsBean.setPickNum(goodsListBean.getPickCount() - goodsListBean.getOldPickCount());
                goodsListBean.setPickedCount(goodsListBean.getPickCount());
                summaryGoodsBean.setPositionsId(goodsListBean.getPositionsId());
                summaryGoodsBean.setPositionsName(goodsListBean.getPositionsName());
                summaryGoodsBean.setPrintBatch(printBatch);
                summaryGoodsBean.setIsPausePick(isPausePick);
                summaryGoodsBean.setSkuId(goodsListBean.getSkuId());
                pickGoodsList.add(summaryGoodsBean);
            }

        }
        if (null != pickGoodsList && pickGoodsList.size() > 0) {
            return GsonUtil.gsonString(pickGoodsList);
        }
        return "";
    }

    /** 批量拣货 */
    private void pickGoods(String slide, int i) {
        // Runs when the pager settles on page i: that page becomes positionBean, the popup marks
        // it, and unsent counts of the goods still in goodsList are sent. A position without a
        // name stops before any send.
        updateTvPosition();
        if (SLIDE_LEFT.equals(slide)) {
            if (i <= positionList.size()) {
                positionBean = positionList.get(i);
                getView().getTvOnLocation().setText(positionBean.getPositionsName());
            }
        } else if (SLIDE_RIGHT.equals(slide)) {
            if (i >= 0) {
                positionBean = positionList.get(i);
                getView().getTvOnLocation().setText(positionBean.getPositionsName());
            }
        }
        for (int j = 0; j < popupList.size(); j++) {
            if (positionBean.getPositionsName() != null) {
                if (ObjectUtil.equals(popupList.get(j).get("name"), positionBean.getPositionsName())) {
                    popupList.get(j).put("check", "yes");
                } else {
                    popupList.get(j).put("check", "no");
                }
            } else {
                return;
            }

        }
        listPopupWindow.setNewData(popupList);
        String pickGoods = getPickGoods(); // JSON格式的要拣的商品
        // With nothing unsent, the sheet is finished only when the bar text equals 1; otherwise
        // nothing is sent.
        if ("".equals(pickGoods)) {
            if (getView().getPbProgress().getTextString().equals("1")) {
                pickFinish();
            }
        } else {
            getView().showProgress(true);
            doPickGoods(GsonUtil.gsonString(pickGoodsList));
        }
    }

    /** 提交商品 */
    private void doPickGoods(String pickGoods) {
        // Sends rows once per identical body. A 200 reply moves baselines; outside finishing it
        // only toasts. While finishing, a reply with the pause flag at 1 is split into goods still
        // at zero and goods partly picked; zero goods before any hint lead to doPickOk, partly
        // picked ones are re-sent at zero by pickingNoPickSection, and otherwise the sheet is
        // finished.
        String requestId = MD5Util.getMd5Value(pickGoods);
        if (requestIds.contains(requestId)) {
            return;
        }
        requestIds.add(requestId);
        sheetModel.pickGoodsList(
                pickGoods,
                new DFHttpCallBack<DFResponse<List<SummaryPickOkBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<SummaryPickOkBean>> response) {
                        if (response.getCode() == 200) {
                            noPickGoodsList.clear();
                            sectionPickGoodsList.clear();
                            // The counts getPickGoods sent become the baseline the next send subtracts (and part of the
                            // progress baseline), so the finish does not send them again.
                            for (SummarySheetGoodsBean.GoodListBean goods : goodsList) {
                                if (goods.getPickCount() != goods.getOldPickCount()) {
                                    oldProgressPick += goods.getPickedCount() - goods.getOldPickCount();
                                    goods.setOldPickCount(goods.getPickedCount());
                                }
                            }
                            if (!isPickOk) {
                                ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                                return;
                            }

                            if (response.getResult().getData() == null) {
                                return;
                            }
                            if (isPausePick.equals("1")) {
                                for (SummaryPickOkBean goodsBean : response.getResult().getData()) {
                                    if (goodsBean.getPickCount() == 0) {
                                        noPickGoodsList.add(goodsBean);
                                    } else {
                                        sectionPickGoodsList.add(goodsBean);
                                    }
                                }
                            }

                            if (!isHaveHint && !CollectionUtil.isEmpty(noPickGoodsList)) {
                                doPickOk();
                            } else if (!CollectionUtil.isEmpty(sectionPickGoodsList)) {
                                pickingNoPickSection();
                            } else {
                                pickFinish();
                            }
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                        requestIds.remove(requestId);
                        super.onError(msg);
                    }

                    @Override
                    public void onComplete() {
                        if (getView() != null) {
                            getView().showProgress(false);
                        }
                        requestIds.remove(requestId);
                        super.onComplete();
                    }
                });
    }

    /** 提交拣货数据并完成拣货 */
    private void pickGoodsFinish(String pickGoods) {
        // While finishing, unsent rows go through doPickGoods and, with none, straight to pickOk.
        // Otherwise, as from the back dialog, the rows are sent once and a 200 reply closes the
        // screen.
        if (isPickOk) {
            if (!TextUtils.isEmpty(pickGoods)) {
                doPickGoods(pickGoods);
            } else {
                pickOk();
            }
            return;
        }
        String requestId = MD5Util.getMd5Value(pickGoods);
        if (requestIds.contains(requestId)) {
            return;
        }
        requestIds.add(requestId);
        getView().showProgress(true);
        sheetModel.pickGoodsList(
                pickGoods,
                new DFHttpCallBack<DFResponse<List<SummaryPickOkBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<SummaryPickOkBean>> response) {
                        getView().showProgress(false);
                        if (response.getCode() == 200) {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_picking_success));
                            getView().getActivity().finish();
                        } else {
                            ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Util.playFail();
                        PrintUtil.toastMakeText(msg);
                        getView().showProgress(false);
                        requestIds.remove(requestId);
                        super.onError(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (getView() != null) {
                            getView().showProgress(false);
                        }
                        requestIds.remove(requestId);
                    }
                });
    }

    /** 拣货完成 */
    private void pickOk() {
        // Asks the server to finish the sheet's picking and routes its list of remaining goods the
        // same way doPickGoods does, except that the short-goods dialog is not held back by
        // isHaveHint. With no sheet open it closes the screen; the request key is the MD5 of
        // printBatch.
        if (TextUtils.isEmpty(printBatch)) {
            getView().getActivity().finish();
            return;
        }
        String requestId = MD5Util.getMd5Value(printBatch);
        if (requestIds.contains(requestId)) {
            return;
        }
        requestIds.add(requestId);
        getView().showProgress(true);
        sheetModel.pickOk(
                printBatch,
                new DFHttpCallBack<DFResponse<List<SummaryPickOkBean>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<SummaryPickOkBean>> response) {
                        if (response.getCode() == 200) {
                            noPickGoodsList.clear();
                            sectionPickGoodsList.clear();
                            if (response.getResult().getData() == null) {
                                return;
                            }
                            if (isPausePick.equals("1")) {
                                for (SummaryPickOkBean goodsBean : response.getResult().getData()) {
                                    if (goodsBean.getPickCount() == 0) {
                                        noPickGoodsList.add(goodsBean);
                                    } else {
                                        sectionPickGoodsList.add(goodsBean);
                                    }
                                }
                            }

                            if (!CollectionUtil.isEmpty(noPickGoodsList)) {
                                doPickOk();
                            } else if (!CollectionUtil.isEmpty(sectionPickGoodsList)) {
                                pickingNoPickSection();
                            } else {
                                pickFinish();
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        ToastUtil.toastFailNoSpeak(msg);
                        requestIds.remove(requestId);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                        requestIds.remove(requestId);
                    }
                });
    }

    /**
     * Short goods may stay short only when partial delivery is allowed, which the user confirms in
     * the dialog; otherwise the sheet is finished directly.
     */
    private void doPickOk() {
        if (isPartDelivery) {
            setNoPickGoodsDialog();
        } else {
            pickFinish();
        }
    }

    /**
     * Lists each short goods as its number followed by its SKU name, one per line.
     */
    private void setNoPickGoodsDialog() {
        List<String> goodsIdNameList = new ArrayList<>();
        for (SummaryPickOkBean bean : noPickGoodsList) {
            goodsIdNameList.add(bean.getGoodsNo() + bean.getSkuName() + "\n");
        }
        noPickGoodsDialog.setTitle(goodsIdNameList);
        noPickGoodsDialog.show();
    }

    /** 完成汇总单拣货 */
    private void pickFinish() {
        // Closes the sheet on the server. A 200 reply leaves finishing mode, prints when printing
        // is on and the print time equals the literal compared here, and resets the screen for the
        // next sheet.
        sheetModel.pickFinish(
                printBatch,
                new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<String> response) {
                        if (response.getCode() == 200) {
                            ToastUtil.toastSuccess(Util.getString(R.string.common_picking_up));
                            isPickOk = false;
                            if (pickSetBean.isPrint() && "拣货完成".equals(pickSetBean.getPrintTime())) {
                                checkRepeatPrinting();
                            }
                            reset();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        ToastUtil.toastFailNoSpeak(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /** 查询单据是否存在重复打印 */
    private void checkRepeatPrinting() {
        // Asks which of the sheet's orders were printed before. None means print at once. With
        // repeat validation on, the password type prompts for the configured password and then
        // logs the repeat and prints, while any other type refuses. With validation off the user
        // sees the order ids and prints only on confirm.
        CommonModel.checkSummarySheetPrint(
                GsonUtil.gsonString(dataBean.getOrderIdList()),
                "0",
                new DFHttpCallBack<DFResponse<List<String>>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<String>> response) {
                        if (200 == response.getCode()) {
                            List<String> data = response.getResult().getData();
                            if (!CollectionUtil.isEmpty(data)) {
                                if (IS_TRUE.equals(
                                        UserCache.getCfgValue(
                                                UserConfigKeys.CFG_STOCKPROC_STOCKOUT_SUMMARY_ORDER_BREPEATVLD))) {
                                    if ("Pwd".equals(
                                            UserCache.getCfgValue(
                                                    UserConfigKeys
                                                            .CFG_STOCKPROC_STOCKOUT_SUMMARY_ORDER_REPEATVLDTYPE))) {
                                        String stoppedCheckPwd =
                                                UserCache.getCfgValue(
                                                        UserConfigKeys
                                                                .CFG_STOCKPROC_STOCKOUT_SUMMARY_ORDER_REPEATVLDPWD);

                                        DialogUtil.checkTextDialog(
                                                getView().getActivity(),
                                                "汇总单重复打印密码校验",
                                                Util.getString(R.string.common_enter_password),
                                                stoppedCheckPwd,
                                                () -> {
                                                    printRepeatLog();
                                                    heartBeatTest();
                                                });
                                    } else {
                                        ToastUtil.toastFail(
                                                ResponseUtil.error("汇总单重复打印", response));
                                    }
                                } else {
                                    String tip =
                                            Util.getString(R.string.dis_invoice)
                                                    + TextUtils.join(",", data)
                                                    + Util.getString(
                                                            R.string.dis_summary_sheet_repeat_printing);
                                    DialogUtil.confirm(
                                            getView().getActivity(),
                                            Util.getString(
                                                    R.string.common_summary_sheet_repeat_printing),
                                            tip,
                                            view -> heartBeatTest(),
                                            null);
                                }
                            } else {
                                heartBeatTest();
                            }
                        } else {
                            onError(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toastFail(msg);
                    }
                });
    }

    /** 重复打印记录 */
    private void printRepeatLog() {
        // Records the repeat print of the sheet's orders; the reply is not used.
        PrintRepeatLogBean printRepeatLogBean = new PrintRepeatLogBean();
        printRepeatLogBean.setBillIdList(dataBean.getOrderIdList());
        printRepeatLogBean.setBillType("order");
        CommonModel.printRepeatLog(
                GsonUtil.gsonString(printRepeatLogBean),
                "3",
                new DFHttpCallBack<DFResponse<String>>(ContextHolder.getContext()) {
                    @Override
                    public void onSuccess(DFResponse<String> response) {
                    }
                });
    }

    /** 发送打印请求 */
    private void heartBeatTest() {
        // Sends the print: logisticsMode is 1 when the document type's resource text equals the
        // literal compared here and 0 otherwise. Remote printing is tried first; if it does not
        // take the job, the local print connection is started once through the static printAlive
        // flag and the request runs on a pool thread.
        if ("汇总单(先拣后分)".equals(CacheResUtil.getResString(pickSetBean.getDocumentType()))) {
            logisticsMode = "1";
        } else {
            logisticsMode = "0";
        }
        // 优先使用远程打印，成功则结束
        if (printManager.doPrintSummarySheet(GsonUtil.gsonString(dataBean.getOrderIdList()), logisticsMode,
                "")) {
            return;
        }
        // 调用自定义接口
        if (!PrintUtil.printAlive) {
            PrintUtil.printAlive = true;
            PrintUtil print = new PrintUtil();
            print.startPrintConnet();
        }
        ThreadPoolUtil.getInstance()
                .execute(
                        () -> printSummarySheet());
    }

    /** 自定义内容请求 */
    private void printSummarySheet() {
        // Runs on a pool thread. The service reply is parsed into a PrintConnectBean; code 200
        // shows success, and any other code or an unparsable reply shows the print-service
        // failure.
        String result = PrintUtil.printSummarySheet(orderIdList, logisticsMode);
        PrintConnectBean jsonScan = GsonUtil.gsonToBean(result, PrintConnectBean.class);
        if (jsonScan != null) {
            if (jsonScan.getCode() == 200) {
                ToastUtil.toastSuccess(
                        Util.getString(R.string.common_successful_request_printing));
            } else {
                PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
                Util.playFail();
            }
        } else {
            PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
            Util.playFail();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static flag lets the next screen start the print connection again.
        PrintUtil.printAlive = false;
    }
}
