/*
 * Drives a handheld return-by-summary workflow. The operator walks a list of storage positions,
 * scans goods or serial numbers at each, and records returned quantities against per-row targets.
 * The position list arrives through the static start() handoff and is shown one position per pager
 * page. Building each page commits the counts entered on the previous page and then loads the new
 * page's goods from the server into the shared goodsList. A scan passes through onScan,
 * searchGoods and processScanPickCount to wavePick, which stores an absolute count, spreads it
 * over detail rows, moves the progress bar and decides which item or position to show next. User
 * config values read in init and local settings reloaded in onResume switch storage-unit
 * selection, batch locking, serial entry and position confirmation.
 */
package com.example.distribution.features.returngoods.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.example.distribution.activity.R;
import com.example.distribution.activity.inventory.SerialNumberActivity;
import com.example.distribution.bean.GoodsSnBean;
import com.example.distribution.cache.SerialNumCache;
import com.example.distribution.features.returngoods.adapter.ReturnGoodsBySummaryDetailAdapter;
import com.example.distribution.features.returngoods.bean.CommitPickGoodsBean;
import com.example.distribution.features.returngoods.bean.GoodListBean;
import com.example.distribution.features.returngoods.bean.ReturnBySummaryPositionDetailBean;
import com.example.distribution.features.returngoods.bean.ReturnBySummarySetBean;
import com.example.distribution.features.returngoods.bean.ReturnProgressBean;
import com.example.distribution.features.returngoods.bean.ReturnSummaryPositionBean;
import com.example.distribution.features.returngoods.model.ReturnBySummaryDetailModel;
import com.example.distribution.features.returngoods.util.ReturnBySummarySetCache;
import com.example.distribution.features.returngoods.util.SummaryReturnHolder;

import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialNoBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.GoodsUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.NoSlidingViewpager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.bean.ErpSkuUnitInfo;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.UnitAssistShowUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReturnGoodsBySummaryDetailActivity extends BaseActivity {

    /**
     * "1" is the flag value in getIsBatch() and getIsSn() that marks an item as batch-managed or
     * serial-numbered. The constants are the receivers of equals, so a null flag on an item simply
     * counts as off.
     */
    private static final String IS_BATCH = "1";
    private static final String IS_SN = "1";
    private final ReturnBySummaryDetailModel mModel = new ReturnBySummaryDetailModel();
    /**
     * Handoff slot written by start() and read once in init, which clears it. Because it is
     * static, it holds only the list passed by the most recent call to start().
     */
    private static List<ReturnSummaryPositionBean> sPositionBeans;

    /**
     * Position of the page most recently built by MyPageAdapter. wavePick, goToAddSn, getPickSn
     * and the serial matching in onResume all key their work on its position id.
     */
    private ReturnSummaryPositionBean mPositionBean;

    private MyPageAdapter mPagerAdapter;
    private ScanEditText mScanEditText;
    private TextView mTvCurPosition;
    private TextView mTvRatio;
    private ProductProgressBar mProgressBar;
    private NoSlidingViewpager mViewPager;

    /**
     * Working list of positions. The pager takes its page count from this list, and
     * updatePositionList edits it in place, so it must stay the same list object the adapter
     * reads.
     */
    private List<ReturnSummaryPositionBean> positionBeans;

    /**
     * Server progress for the whole return task. getPickProgress normalizes it so that its planned
     * count holds only what still remains to be returned.
     */
    private ReturnProgressBean mProgressBean;
    /**
     * Units returned during this screen's session. wavePick raises or lowers it by the difference
     * between an item's new and old counts, and setProgressBar and commitPickGoods divide it by
     * the remaining plan.
     */
    private double progressPickCount;

    /**
     * Confirmation text that getCommitGoodsList builds when a committed item's storage unit would
     * change. When it is null or empty, commits go ahead without asking.
     */
    private String goodsStorageUnitDiffError;

    private boolean isAutoMatchMainBarcode = false;

    private boolean isSerialCheck = false;
    private boolean isScanOnly = false;

    private boolean needScanBarcodeFirst = false;
    private RecyclerView activityRecycleView;
    private ReturnGoodsBySummaryDetailAdapter activityAdapter;

    /**
     * Barcode that matched an item on the next position. It is replayed through searchGoods once
     * that position's goods finish loading, and every searchGoods call clears it before searching.
     */
    private String searchNextGoodsBarcode;
    private ReturnBySummarySetBean pickSetBean;
    /**
     * Items of the current position whose main barcode matched the last scan. They are kept so
     * that searchMainBarcode can resolve the SKU chosen in SelectGoodsActivity.
     */
    private final List<GoodListBean> mainGoodsList = new ArrayList<>();

    private TextView mPositionPreview;
    /**
     * Serial entries shared with SerialNumCache and reread in onResume. getPickSn appends to this
     * list and writes it back to the cache.
     */
    private List<GoodsSnBean> goodsSnList;
    /**
     * Item waiting for serial entry in SerialNumberActivity. onResume consumes it once and clears
     * it.
     */
    private GoodListBean mAddSnGoodsBean;

    /**
     * True when the scan-goods setting is the scan-once mode. In that mode a single scan sets the
     * item's full required count (see processPickCount).
     */
    private boolean isOnlyScanOnce;
    /**
     * The one list behind every page's adapter. Building a page clears it, and loading a page
     * refills it, so it holds the items of the last loaded position.
     */
    private final List<GoodListBean> goodsList = new ArrayList<>();
    private boolean allowSelectStorageUnit; //允许存储单位选择
    private boolean isNeedConfirmPosition = false; //是否需要先确认货位
    /**
     * Goods of the position after the current one, wrapping round to the first. It is fetched only
     * when picking is not limited to the current position, and searchGoods falls back to it when a
     * barcode is not found on the current position.
     */
    private List<GoodListBean> nextGoodsList = new ArrayList<>();//下一个递架中的商品

    @Override
    public int renderUi() {
        return R.layout.dis_activity_return_by_summary_detail;
    }

    @Override
    public void init() {
        pickSetBean = ReturnBySummarySetCache.getConfig();
        String scanGoodsType = pickSetBean.getScanGoodsType();
        isOnlyScanOnce = "仅扫描一次".equals(scanGoodsType);//本波次是否仅限扫描一次

        // 获取货位数据
        positionBeans = sPositionBeans;
        // The static slot is cleared right after it is read, so a later creation of this screen
        // cannot pick up the same list. A missing or empty list closes the screen at once.
        sPositionBeans = null;
        if (positionBeans == null || positionBeans.size() == 0) {
            finish();
            return;
        }

        setTitleText(R.string.dis_return_on_summary);
        // The first menu entry opens the local settings, which onResume rereads on return. The
        // second entry asks for confirmation and then submits the current position through
        // finishPickReturn.
        addRightButton(R.mipmap.common_ic_menu, v -> {
            DialogUtil.popupWindow(Arrays.asList(getString(R.string.common_local_setting), getString(R.string.dis_finish_pick_return)), v,
                    position -> {
                        if (position == 0) {
                            startActivity(new Intent(this, ReturnBySummarySetActivity.class));
                        } else if (position == 1) {
                            DialogUtil.confirm(ReturnGoodsBySummaryDetailActivity.this,
                                    getString(R.string.dis_do_finish_pick_return_tip), v1 -> finishPickReturn());
                        }

                    });
        });

        mScanEditText = findViewById(R.id.edt_goods_barcode);
        TextView mTvReset = findViewById(R.id.tv_reset_position);

        mTvCurPosition = findViewById(R.id.tv_on_location);
        TextView mTvNextPosition = findViewById(R.id.tv_next_position);
        mTvRatio = findViewById(R.id.tv_progress);
        mProgressBar = findViewById(R.id.pb_progress);
        mViewPager = findViewById(R.id.viewpager);
        mPositionPreview = findViewById(R.id.tv_position);//库位预览

        mScanEditText.setHint(HintUtil.hint(true, Hint.GOODS, Hint.SN));
        // Every scan first passes the position gate. While confirmation is required and the
        // current position is unconfirmed, only a position name is accepted; any other scan goes
        // to onScan.
        mScanEditText.setOnScanListener(result -> {
            if (TextUtils.isEmpty(result)) {
                return false;
            }

            mScanEditText.setText("");
            if (mPositionBean != null && isNeedConfirmPosition && !mPositionBean.isConfirmPosition()) {
                // A match on the current position's name confirms the position and every loaded
                // item, so the quantity-field check in the item click handler then lets input
                // through.
                if (result.equalsIgnoreCase(mPositionBean.getPositionsName())) {
                    //找到货位
                    mPositionBean.setConfirmPosition(true);

                    if (goodsList != null && goodsList.size() > 0) {
                        for (GoodListBean bean : goodsList) {
                            bean.setConfirmPosition(true);
                        }
                    }

                    Util.playSuccess();

                    if (activityAdapter != null) {
                        activityAdapter.notifyDataSetChanged();
                    }

                    setHint(true);
                } else {
                    boolean found = false;
                    // In scan-to-switch mode the operator may scan another position's name
                    // instead. That position is marked confirmed and the pager moves to it, which
                    // loads its goods. This match uses getName, while the current-position check
                    // above uses getPositionsName.
                    if ("扫描货位跳转".equals(pickSetBean.getPositionSwitchType())) {
                        for (int i = 0; i < positionBeans.size(); i++) {
                            ReturnSummaryPositionBean bean = positionBeans.get(i);
                            if (result.equalsIgnoreCase(bean.getName())) {
                                found = true;
                                Util.playSuccess();
                                bean.setConfirmPosition(true);
                                mViewPager.setCurrentItem(i);
                                break;
                            }
                        }
                    }

                    if (!found) {
                        Util.playFail();
                        DFToast.toast(R.string.dis_mrp_add_task_scan_position_error);
                    }
                }
            } else {
                onScan(result);
            }
            return false;
        });

        String allowSelectStorageUnitStr = UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE);
        // The storage-unit management config turns on unit conversion in the quantity dialog, the
        // unit pickers in the adapter, and the extra unit-info fetch in loadPositionGoods.
        if ("1".equals(allowSelectStorageUnitStr)) {
            allowSelectStorageUnit = true; //允许选择存储单位
        }

        // The first position's name is shown here before the pager builds page 0.
        ReturnSummaryPositionBean bean = positionBeans.get(0);
        mTvCurPosition.setText(bean.getPositionsName());
        mTvCurPosition.setOnClickListener(this::onChoosePosition);
        mTvReset.setOnClickListener(this::onReset);
        mTvNextPosition.setOnClickListener(v -> goNextPosition(false));
        getBack().setOnClickListener(v -> onBack());

        //是否需要先扫描商品再输入数量
        needScanBarcodeFirst = JudgeBarcodeUtil.needScanBarcodeFirst("return");
        String needConfirmPosition = UserCache.getCfgValue(UserConfigKeys.CFG_SCAN_POSITION);
        String scanPositionType = UserCache.getCfgValue(UserConfigKeys.CFG_SCAN_POSITIONTYPE);
        // Confirmation is required only when position scanning is enabled and the position-type
        // list contains this workflow's key. scanPositionType is dereferenced without a null
        // check.
        if ("1".equals(needConfirmPosition) && scanPositionType.contains("pick_by_pick_return")) {
            isNeedConfirmPosition = true;
        }

        //判断货位是否需要确认
        for (ReturnSummaryPositionBean positionBean : positionBeans) {
            // Positions start out confirmed when no confirmation is required, so the gate in the
            // scan listener never blocks.
            positionBean.setConfirmPosition(!isNeedConfirmPosition);
        }

        mPagerAdapter = new MyPageAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);

        // Edge swipes move between positions only when there are at least two. goPrePosition and
        // goNextPosition also return early for a single position.
        if (!CollectionUtil.isEmpty(positionBeans) && positionBeans.size() > 1) {
            mViewPager.setOnSideListener(new NoSlidingViewpager.OnSideListener() {
                @Override
                public void onLeftSide() {
                    goPrePosition();
                }

                @Override
                public void onRightSide() {
                    goNextPosition(false);
                }
            });
        }

        //是否开启使用主条码自动匹配
        String isAutoMatch = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE);
        // Auto-matching sends a main barcode shared by several items straight to the first one
        // still short of its target, skipping the selection screen.
        if ("1".equals(isAutoMatch)) {
            String matchType = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH);
            //自动匹配生效方式包含波次(wave)时启用
            isAutoMatchMainBarcode = matchType.contains("wave");
        }

        //是否开启序列号管理
        String validSn = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN);
        // Serial checking applies when the SN config is on and its operation types contain "2". SN
        // items must then be scanned and cannot be typed into the quantity dialog.
        if ("1".equals(validSn)) {
            String snCode = UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE);
            isSerialCheck = snCode.contains("2");
        }
        // Scan-only restriction for this owner and store. The quantity dialog refuses manual input
        // when this holds and JudgeBarcodeUtil.extraByCount rejects the item's required count.
        isScanOnly = JudgeBarcodeUtil.isOnlyScanBarcode("2", SummaryReturnHolder.getOwnerId(), DFCacheHelper.getStore());
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after returning from SerialNumberActivity, so the serial cache is
        // reread here to pick up entries made there.
        List<GoodsSnBean> goodsSnBeans = SerialNumCache.getGoodsSn();
        this.goodsSnList = goodsSnBeans;

        //添加序列号返回
        GoodListBean addSnGoodsBean = this.mAddSnGoodsBean;
        this.mAddSnGoodsBean = null;
        // For the item sent to serial entry, the cache entry with the same barcode and current
        // position id gives the new absolute count. For example, 3 serials entered means
        // wavePick(item, 3), not an increase of 3.
        if (addSnGoodsBean != null) {
            for (GoodsSnBean bean : goodsSnBeans) {
                if ((addSnGoodsBean.getSkuBarcode() + mPositionBean.getPositionsId()).equals(bean.getSkuBarcode() + bean.getPositionId())) {
                    wavePick(addSnGoodsBean, bean.getSnList().size());
                }
            }
        }

        // Settings may have changed in ReturnBySummarySetActivity, so the scan mode, the adapter's
        // column count and the display type are applied again.
        pickSetBean = ReturnBySummarySetCache.getConfig();
        String scanGoodsType = pickSetBean.getScanGoodsType();
        isOnlyScanOnce = "仅扫描一次".equals(scanGoodsType);
        if (activityAdapter != null) {
            activityAdapter.refreshConfig(pickSetBean.getColumnCount(), pickSetBean.getShowType());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen drops the serial entries and the owner holder, so serials from an
        // uncommitted position are not carried into a later session.
        SerialNumCache.clean();
        SummaryReturnHolder.clear();
        PrintUtil.printAlive = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same confirmation as the toolbar back button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaving needs confirmation, after which RESULT_OK is set. Counts on the current page are not
     * committed on this path.
     */
    public void onBack() {
        DialogUtil.confirm(ReturnGoodsBySummaryDetailActivity.this,
                getString(R.string.common_cancle_return_prompt), v -> {
                    setResult(RESULT_OK);
                    finish();
                });
    }

    /**
     * Moves to the previous position. From the first page it searches backward from the last page
     * for a position whose pick count is below its need, leaving out index 0, and falls back to
     * the last page. From any other page it steps back one. Example: with 4 positions on page 0
     * and only page 2 unfinished, it goes to page 2.
     */
    private void goPrePosition() {
        //上一个货位
        if (positionBeans == null || positionBeans.size() <= 1) {
            return;
        }

        int currentItem = mViewPager.getCurrentItem();
        int size = positionBeans.size();

        int position = -1;
        //1.如果是第一个现在找到倒数第一个未完成的
        if (currentItem == 0) {
            for (int i = size - 1; i > 0; i--) {
                ReturnSummaryPositionBean bean = positionBeans.get(i);
                if (bean.getPickCount() < bean.getNeedPick()) {
                    position = i;
                    break;
                }
            }
        } else {//拣到第几个就切到上一个
            position = currentItem - 1;
        }

        if (position == -1) {//没找到
            //上一个
            position = size - 1;
        }

        mViewPager.setCurrentItem(position);
    }

    /**
     * found is true only when wavePick has just finished the current position under auto-jump.
     * Then, on the last page, it jumps to the first unfinished earlier position and stays put when
     * all are done. With found false (the next button, a swipe, or a next-position barcode), the
     * last page wraps to the first unfinished position, or to page 0 if there is none.
     */
    private void goNextPosition(boolean found) {
        //切换到下一个货位
        if (positionBeans == null || positionBeans.size() <= 1) {
            return;
        }

        int currentItem = mViewPager.getCurrentItem();
        int size = positionBeans.size();

        //1.如果拣到最后一个，查找未完成的
        if (found) {
            //找到未完成的货位，只适用于自动跳转
            int position = -1;
            if (found && currentItem == size - 1) {
                for (int i = 0; i < size - 1; i++) {
                    ReturnSummaryPositionBean bean = positionBeans.get(i);
                    if (bean.getPickCount() < bean.getNeedPick()) {
                        position = i;
                        break;
                    }
                }
            } else {
                position = currentItem + 1;
            }

            if (position >= 0) {
                mViewPager.setCurrentItem(position);
            }
        } else {//拣到第几个就切到第几个
            int position;
            if (currentItem == size - 1) {
                position = -1;
                //如果是最后一个，从头查找未完成的货位
                for (int i = 0; i < size - 1; i++) {
                    ReturnSummaryPositionBean bean = positionBeans.get(i);
                    if (bean.getPickCount() < bean.getNeedPick()) {
                        position = i;
                        break;
                    }
                }
            } else {
                position = currentItem + 1;
            }

            if (position == -1) {//没找到
                //下一个
                position = 0;
            }

            mViewPager.setCurrentItem(position);
        }
    }

    // 重置拣货
    private void onReset(final View v) {
        // Reset zeroes every item on the current position and its row split, then sets the session
        // progress back to the server's done count. That count is 0 after getPickProgress
        // normalizes it. The position's own pick count is not changed here.
        if (goodsList.size() > 0) {
            DialogUtil.confirm(ReturnGoodsBySummaryDetailActivity.this,
                    getString(R.string.dis_pick_return_reset_tip),
                    v1 -> {
                        for (GoodListBean bean : goodsList) {
                            bean.setReturnCount(0);
                            updateItemDist(bean);
                        }

                        Util.playSuccess();
                        activityAdapter.notifyDataSetChanged();

                        if (this.mProgressBean != null) {
                            progressPickCount = mProgressBean.getActCount();
                        } else {
                            progressPickCount = 0;
                        }
                        setProgressBar();
                    });
        }
    }

    /**
     * Spreads the item's return count over its detail rows in list order, filling each row up to
     * its need. The row where the remainder reaches zero is marked current and its index returned.
     * It returns -1 when there are no rows or the count exceeds the rows' total. Example: a count
     * of 5 over rows needing 3 and 4 gives 3 and 2, marks row 1 current and returns 1. A count of
     * 0 marks row 0 current.
     */
    private int updateItemDist(GoodListBean goodsBean) {
        List<GoodListBean.DetailListBean> detailList = goodsBean.getDetailList();
        if (detailList != null) {
            // Every row is cleared first, so counts left from an earlier, larger total do not
            // linger.
            for (GoodListBean.DetailListBean detail : detailList) {
                detail.setPickCount(0);
                detail.setCurrent(false);
            }

            double pickCount = goodsBean.getReturnCount();
            for (int i = 0; i < detailList.size(); i++) {
                GoodListBean.DetailListBean temp = detailList.get(i);
                if (pickCount > temp.getNeedPick()) {
                    temp.setPickCount(temp.getNeedPick());
                    pickCount -= temp.getPickCount();
                } else if (pickCount > 0) {
                    temp.setPickCount(pickCount);
                    pickCount -= pickCount;
                }

                if (pickCount == 0) {
                    temp.setCurrent(true);
                    return i;
                }
            }
        }
        return -1;
    }

    private void onChoosePosition(View v) {
        // Choosing from the popup moves the pager, and building the new page commits the old
        // position and loads the new one.
        DialogUtil.popupNew(positionBeans, v, position -> mViewPager.setCurrentItem(position));
    }

    /**
     * 货位、条码扫描处理
     */
    private void onScan(String result) {
        // Handles a scan once the position gate has passed. A position name can switch pages;
        // otherwise the barcode is tried as a main barcode, then as a SKU barcode, then on the
        // next position, and finally as a serial number.
        if (TextUtils.isEmpty(result)) {
            return;
        }

        //扫描货位跳转
        boolean found = false;
        // In scan-to-switch mode, a scanned position name only moves the pager; the scan is not
        // used as a goods barcode.
        if ("扫描货位跳转".equals(pickSetBean.getPositionSwitchType())) {
            for (int i = 0; i < positionBeans.size(); i++) {
                ReturnSummaryPositionBean bean = positionBeans.get(i);
                if (result.equalsIgnoreCase(bean.getName())) {
                    //找到货位
                    mViewPager.setCurrentItem(i);
                    found = true;
                    break;
                }
            }
        }

        if (!found) {
            String oldResult = result;
            // The raw scan is kept in oldResult because the serial lookup in getPickSn uses the
            // value as scanned, while goods matching uses the intercepted barcode.
            result = InterceptUtil.interceptBarcode(result);
            //匹配主条码
            mainGoodsList.clear();
            for (GoodListBean bean : goodsList) {
                if (result.equals(BarcodeUtil.baseBarcode(bean.getMainBarcode()))) {
                    mainGoodsList.add(bean);
                }
            }

            if (mainGoodsList.size() > 1) {
                // Auto-matching takes the first matched row whose return count is still below its
                // need. If every row is full, the over-return message is shown.
                if (isAutoMatchMainBarcode) {
                    GoodListBean tempBean = null;
                    for (GoodListBean goodListBean : mainGoodsList) {
                        if (goodListBean.getReturnCount() < goodListBean.getNeedPick()) {
                            tempBean = goodListBean;
                            break;
                        }
                    }
                    if (tempBean != null) {
                        processScanPickCount(tempBean, 1);
                    } else {
                        ToastUtil.toastFail(getString(R.string.dis_pick_return_count_cannot_exceed));
                    }
                    return;
                }

                // If the rows span more than one SKU, the operator chooses in SelectGoodsActivity,
                // and the choice comes back through onActivityResult. With a single SKU the rows
                // are batches: the first unlocked batch receives one unit, otherwise a batch
                // dialog lets the operator choose.
                List<GoodListBean> goodsBeanList = GoodsUtil.distinct(mainGoodsList);
                if (goodsBeanList.size() > 1) {
                    SelectGoodsActivity.start(getActivity(), goodsBeanList);
                } else if (goodsBeanList.size() == 1) {
                    //找到第一个未锁定的批次商品
                    GoodListBean tempBean = null;
                    for (GoodListBean goodListBean : mainGoodsList) {
                        if (!goodListBean.isLock()) {
                            tempBean = goodListBean;
                            break;
                        }
                    }

                    if (tempBean != null) {
                        batchPick(1, tempBean);
                    } else {
                        DialogUtil.showBatch(getActivity(), mainGoodsList,
                                (adapter, view, pos) -> {
                                    GoodListBean goodListBean = mainGoodsList.get(pos);
                                    batchPick(1, goodListBean);
                                });
                    }

                }
            } else if (mainGoodsList.size() == 1) {
                GoodListBean goodListBean = mainGoodsList.get(0);
                processScanPickCount(goodListBean, 1);
            } else {
                // With no main-barcode match, the scan moves on to SKU-barcode, next-position and
                // serial lookups.
                searchGoods(result, oldResult);
            }
        }
    }

    /**
     * Looks up the barcode among the current position's items by SKU barcode, and the first item
     * that matches is used. BarcodeUtil.match returns 0 for no match and 2 for an assist barcode;
     * any other non-zero value counts as one unit.
     */
    private void searchGoods(String result, final String oldResult) {
        GoodListBean temp = null;
        int splitType = 0;
        boolean existSN = false;
        // existSN covers every item only when nothing matches, because the loop stops at the first
        // match. That no-match case is the only one in which it is read.
        for (GoodListBean goods : goodsList) {
            if (IS_SN.equals(goods.getIsSn())) {
                existSN = true;
            }
            splitType = BarcodeUtil.match(goods.getSkuBarcode(), result);
            if (splitType != 0) {
                temp = goods;
                break;
            }
        }

        //当前货位未匹配到时，在下一个货位的商品中查找
        searchNextGoodsBarcode = "";
        // An unmatched barcode is tried against the next position's items when picking is not
        // limited to the current position. A hit moves the pager, and loadPositionGoods replays
        // the barcode through this method once the new goods arrive.
        if (splitType == 0 && !pickSetBean.isCurrentLocationOnly() && !CollectionUtil.isEmpty(nextGoodsList)) {
            //非本货位拣货配置
            boolean nextFound = false;
            for (GoodListBean goods : nextGoodsList) {
                splitType = BarcodeUtil.match(goods.getSkuBarcode(), result);
                if (splitType != 0) {
                    nextFound = true;
                    searchNextGoodsBarcode = result;
                    break;
                }
            }

            //找到扫的下一个架上商品
            if (nextFound) {
                goNextPosition(false);
                return;
            }
        }

        //不存在
        if (splitType == 0) {
            //如果不存在且有序列号商品则按序列号查询
            if (!existSN) {
                Util.playFail();
                PrintUtil.toastMakeText(getString(R.string.dis_combine_pick_no_goods_tip));
            } else {
                // Without a SKU match, a position holding serial items sends the raw scan to the
                // server as a possible serial number.
                getPickSn(oldResult);
            }
        } else if (splitType == 2) {
            // 辅条码
            GoodListBean finalTemp = temp;
            // An assist barcode stands for a pack. The server conversion gives how many units of
            // the item's unit one pack holds, and that rate becomes the quantity added. For
            // example, a rate of 12 adds 12.
            CommonPresenter.getAssistBarcodeConvert(result, finalTemp.getSkuId(), this, new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                    //获取辅包装换算率
                    double rate = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, finalTemp.getUnit());
                    processScanPickCount(finalTemp, rate);
                }
            });
        } else {
            processScanPickCount(temp, 1);
        }
    }

    /**
     * 处理商品数量
     */
    private void processScanPickCount(final GoodListBean goods, final double pickNum) {
        // Routes one scan of pickNum units to the right row. Batch items look for an unlocked
        // batch row of the same SKU. Plain items are checked against their need, and serial items
        // under SN checking go to serial entry instead of being counted. The scanned flag set here
        // unlocks manual quantity input when scan-first is required.
        goods.setBarcodeScanned(true);//确定扫描过了

        //商品启用批次
        boolean isBatch = IS_BATCH.equals(goods.getIsBatch());
        if (isBatch) {
            // The same-SKU batch rows come from goodsList, so only rows on the current position
            // are considered.
            List<GoodListBean> goodsBeanList = getBatchInfoList(goods);
            if (goodsBeanList.size() > 0) {
                //查找是否存在未锁的批次
                boolean find = false;
                // Only the first unlocked row is tried. If it cannot take pickNum, every row of
                // the SKU is locked, so the next scan falls through to the batch choice below.
                for (GoodListBean bean : goodsBeanList) {
                    if (bean.isLock()) {
                        continue;
                    }
                    find = true;
                    if (bean.getReturnCount() + pickNum <= bean.getNeedPick()) {
                        double processCount = processPickCount(bean, pickNum);
                        bean.setLock(false);
                        wavePick(bean, processCount);
                    } else {
                        ToastUtil.toastFail(getString(R.string.dis_pick_return_count_cannot_exceed));
                        closeBatch(goodsBeanList);
                    }
                    break;
                }

                //未找到批次且可拣货批次个数大于1（去掉已拣完），就弹窗否则直接拣
                if (!find) {
                    // Rows still below their need are the candidates. With several the operator
                    // picks one, with exactly one it is used directly, and with none the scan is
                    // refused.
                    List<GoodListBean> goodsBeanListPick = new ArrayList<>();
                    for (GoodListBean bean : goodsBeanList) {
                        if (bean.getReturnCount() < bean.getNeedPick()) {
                            goodsBeanListPick.add(bean);
                        }
                    }

                    if (goodsBeanListPick.size() > 1) {
                        DialogUtil.showBatch(
                                getActivity(),
                                goodsBeanListPick,
                                (adapter, view, position) -> {
                                    GoodListBean bean = goodsBeanListPick.get(position);
                                    batchPick(pickNum, bean);
                                });
                    } else if (goodsBeanListPick.size() == 1) {
                        GoodListBean bean = goodsBeanListPick.get(0);
                        batchPick(pickNum, bean);
                    } else {
                        ToastUtil.toastFail(getString(R.string.dis_pick_return_count_cannot_exceed));
                    }
                }
            } else {
                //存在批次商品时，却没有关联批次信息 当普通商品处理
                double processPickCount = processPickCount(goods, pickNum);
                wavePick(goods, processPickCount);
            }
        } else if (goods.getReturnCount() + pickNum > goods.getNeedPick()) {
            ToastUtil.toastFail(getString(R.string.dis_pick_return_count_cannot_exceed));
        } else if (IS_SN.equals(goods.getIsSn()) && isSerialCheck) {
            //启用SN则跳转到SN界面进行录入，再下一步继续拣货操作
            goToAddSn(goods);
        } else {
            double processPickCount = processPickCount(goods, pickNum);
            wavePick(goods, processPickCount);
        }
    }

    /**
     * 批次拣货
     */
    private void batchPick(double pickNum, GoodListBean batchGoodsBean) {
        // Unlocks the chosen batch row and counts pickNum into it when the row has room for it.
        // Otherwise it shows the over-return toast and changes nothing.
        if (batchGoodsBean.getReturnCount() + pickNum <= batchGoodsBean.getNeedPick()) {
            batchGoodsBean.setLock(false);
            double processCount = processPickCount(batchGoodsBean, pickNum);
            wavePick(batchGoodsBean, processCount);
        } else {
            ToastUtil.toastFail(getString(R.string.dis_pick_return_count_cannot_exceed));
        }
    }

    /**
     * 跳转到序列号添加
     */
    private void goToAddSn(final GoodListBean goodsBean) {
        // Parameters for SerialNumberActivity, sent as JSON: barcode, owner, SKU, required count,
        // current position id and the item's existing serial list.
        Map<String, String> param = new HashMap<>(16);
        param.put("CODE", goodsBean.getSkuBarcode());
        param.put("OWNERID", SummaryReturnHolder.getOwnerId());
        param.put("SKUID", goodsBean.getSkuId());
        param.put("TYPE", "1");
        param.put("NUMBER", String.valueOf(goodsBean.getNeedPick()));
        param.put("positionId", mPositionBean.getPositionsId() + "");
        param.put("SNLIST", GsonUtil.gsonString(goodsBean.getSerialNo()));

        // The item is stored in mAddSnGoodsBean only when it still has room. onResume then applies
        // the count taken from the serial cache.
        if (goodsBean.getReturnCount() < goodsBean.getNeedPick()) {
            mAddSnGoodsBean = goodsBean;
            startActivity(new Intent(getActivity(), SerialNumberActivity.class)
                    .putExtra("BARCODE", GsonUtil.gsonString(param))
                    .putExtra("TYPE", "return"));
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(Util.getString(R.string.dis_goods_returned));
        }
    }

    /**
     * 获取批次信息
     */
    private List<GoodListBean> getBatchInfoList(final GoodListBean goods) {
        // Collects every batch row in goodsList with the same SKU id, including the given item
        // itself when it is in goodsList. A non-batch item gives an empty list.
        List<GoodListBean> list = new ArrayList<>();
        if (IS_BATCH.equals(goods.getIsBatch())) {
            for (GoodListBean goodsBean : goodsList) {
                //同一SKU的批次商品
                if (IS_BATCH.equals(goodsBean.getIsBatch())
                        && goodsBean.getSkuId().equals(goods.getSkuId())) {
                    list.add(goodsBean);
                }
            }
        }
        return list;
    }


    /**
     * 处理商品拣货数量
     */
    private double processPickCount(final GoodListBean goods, double pickNum) {
        // Returns the absolute count to store, not an increase. In scan-once mode it is the full
        // need (need 6, current 2 gives 6); otherwise it is current plus pickNum (2 + 1 gives 3).
        // wavePick works out the increase itself.
        if (isOnlyScanOnce) {//本波次扫描一次
            return goods.getNeedPick();
        } else {
            return goods.getReturnCount() + pickNum;
        }
    }

    /**
     * 关闭所有单号批次锁
     */
    private void closeBatch(final List<GoodListBean> batchList) {
        // Locked rows are skipped by processScanPickCount when it looks for a batch to use. A null
        // list is ignored.
        if (batchList == null) {
            return;
        }
        for (GoodListBean bean : batchList) {
            bean.setLock(true);
        }
    }

    /**
     * 波次拣货方式
     */
    private void wavePick(final GoodListBean goods, double pickNum) {
        // Central update for a new absolute count pickNum. It refuses counts above the need, locks
        // a batch row that becomes full, adds the change to session progress, and redistributes
        // the rows. It can also speak the row number. It then recomputes the position total and
        // moves on to the next position or the next unfinished item, or else selects this item and
        // scrolls to it.
        double needPick = goods.getNeedPick();

        if (pickNum > needPick) {
            ToastUtil.toastFail(getString(R.string.dis_pick_return_count_cannot_exceed));
            return;
        }

        // A full batch row is locked, so later scans of the SKU move on to another batch.
        if (DoubleUtil.e(pickNum, needPick)) {
            if (IS_BATCH.equals(goods.getIsBatch())) {
                goods.setLock(true);
            }
        }

        // The change can be negative when a smaller count is entered in the dialog, which lowers
        // session progress. Example: going from 5 to 3 subtracts 2.
        double addPickCount = pickNum - goods.getReturnCount();
        goods.setReturnCount(pickNum);

        progressPickCount += addPickCount;
        setProgressBar();

        //播报拣选到的第几格
        int foundIndex = updateItemDist(goods);
        // The row number is spoken only when a current row was found (index not -1) and the
        // broadcast setting is on.
        if (foundIndex != -1 && pickSetBean.isBroadcastPosition()) {
            GoodListBean.DetailListBean detailListBean = goods.getDetailList().get(foundIndex);
            DFSpeeckUtil.speeck(detailListBean.getRowNo() + Util.getString(R.string.dis_number));
        }

        double pickalready = 0;
        double needpick = 0;
        // Both branches add the same amount, so the loop gives plain sums of return counts and
        // needs over the current position's items. The returned total becomes the position's pick
        // count, which position navigation and updatePositionList compare with its need.
        for (GoodListBean bean : goodsList) {
            if (pickalready == 0) {
                pickalready = bean.getReturnCount();
            } else {
                pickalready += bean.getReturnCount();
            }

            if (needpick == 0) {
                needpick = bean.getNeedPick();
            } else {
                needpick += bean.getNeedPick();
            }
        }

        mPositionBean.setPickCount(pickalready);

        // A finished position triggers a jump only in auto-jump mode. Otherwise a full item moves
        // the selection to the next unfinished item, and a partly counted item stays selected and
        // is scrolled into view.
        if (DoubleUtil.e(needpick, pickalready) && "自动跳转".equals(pickSetBean.getPositionSwitchType())) {
            //完成本货位的拣货且自动跳转下个递架
            goNextPosition(true);
        } else {
            if (goods.getReturnCount() == goods.getNeedPick()) {
                try {
                    goToNextIfExist(goods);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!goods.isSelected()) {
                    for (GoodListBean bean : goodsList) {
                        bean.setSelected(false);
                    }
                    goods.setSelected(true);
                }
                // getIndex is the item's place in goodsList, set during loading, so it also serves
                // as the adapter position.
                activityRecycleView.scrollToPosition(goods.getIndex());
            }
        }

        activityAdapter.notifyDataSetChanged();
        Util.playSuccess();
    }

    /**
     * Shows the session count over the remaining plan. Reaching exactly the plan (ratio 1) opens
     * the finish dialog. Example: 30 of 60 fills the bar to 50.
     */
    private void setProgressBar() {
        if (mProgressBean != null) {
            float ratio = (float) (progressPickCount / mProgressBean.getPlanReturnCount());
            mTvRatio.setText(CountUtil.countToStr(progressPickCount) + " / " + CountUtil.countToStr(mProgressBean.getPlanReturnCount()));
            mProgressBar.setProgress(ratio * 100);

            if (DoubleUtil.e(ratio, 1)) {
                DialogUtil.confirm(ReturnGoodsBySummaryDetailActivity.this,
                        getString(R.string.dis_pick_return_done_tip),
                        v1 -> {
                            finishPickReturn();
                        });
            }
        }
    }

    /**
     * Selects the next item still below its need, searching after this item's index first and then
     * from the top, and scrolls to it. When nothing remains, it only plays the success sound.
     * Example: with items 0 to 3, item 2 just filled, item 3 full and item 0 short, item 0 is
     * selected.
     */
    private void goToNextIfExist(GoodListBean bean) {
        int position = bean.getIndex();

        //如果未拣完
        int nextIndex = -1;
        //先往后找
        for (int i = position + 1; i < goodsList.size(); i++) {
            GoodListBean goodListBean = goodsList.get(i);
            if (goodListBean.getReturnCount() < goodListBean.getNeedPick()) {
                nextIndex = i;
                break;
            }
        }

        //再往前找
        if (nextIndex == -1) {
            for (int i = 0; i < position; i++) {
                GoodListBean goodListBean = goodsList.get(i);
                if (goodListBean.getReturnCount() < goodListBean.getNeedPick()) {
                    nextIndex = i;
                    break;
                }
            }
        }

        if (nextIndex == -1) {
            Util.playSuccess();
        } else {
            for (GoodListBean listBean : goodsList) {
                listBean.setSelected(false);
            }
            goodsList.get(nextIndex).setSelected(true);

            activityAdapter.notifyDataSetChanged();
            activityRecycleView.smoothScrollToPosition(nextIndex);
        }
    }

    /**
     * The selection screen returns a SKU id under SELECT_GOODS. Only OK results carrying
     * StringKey.REQUESTCODE are handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == StringKey.REQUESTCODE) {
                String result = data.getStringExtra("SELECT_GOODS");
                searchMainBarcode(result);
            }
        }
    }

    /**
     * Searches only mainGoodsList from the scan that opened the selection, and counts one unit
     * into the first row of the chosen SKU. Nothing happens when no row has that SKU.
     */
    private void searchMainBarcode(String result) {
        GoodListBean temp = null;

        for (GoodListBean goodListBean : mainGoodsList) {
            String goodsId = goodListBean.getSkuId();
            if (goodsId.equals(result)) {
                temp = goodListBean;
                break;
            }
        }

        if (temp != null) {
            processScanPickCount(temp, 1);
        }
    }


    /**
     * Asks the server whether the scan is a serial number of this owner. A valid serial gets one
     * unit on the first current-position item with its SKU. The serial is also recorded once per
     * SKU and position in the shared serial cache.
     */
    private void getPickSn(final String serialNum) {
        String skuOwnerId = SummaryReturnHolder.getOwnerId();
        showProgress(true);
        mModel.checkIsSn(serialNum, skuOwnerId, new DFHttpCallBack<DFResponse<SerialNoBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<SerialNoBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    SerialNoBean dataBean = response.getResult().getData();
                    if (dataBean != null) {
                        // A serial whose residual quantity is anything but 1 is refused.
                        if (dataBean.getResidualQuantity() != 1) {
                            ToastUtil.toastFail(Util.getString(R.string.dis_scan_serial_hint));
                            return;
                        }

                        boolean find = false;
                        //根据序列号对应的skuid查找商品
                        String skuid = dataBean.getSkuId();
                        for (GoodListBean bean : goodsList) {
                            if (bean.getSkuId().equalsIgnoreCase(skuid)) {
                                find = true;
                                // The room check comes before the serial is stored, so a full item
                                // does not collect an extra serial.
                                if (bean.getReturnCount() + 1 <= bean.getNeedPick()) {
                                    //判断当前序列号是否已经存在，再进行新增
                                    GoodsSnBean goodsSnBean = null;

                                    if (goodsSnList != null && goodsSnList.size() > 0) {
                                        for (GoodsSnBean goods : goodsSnList) {
                                            String goodsSkuid = goods.getSkuId();
                                            // The existing serial entry is found by SKU id and position id.
                                            // A serial already in it is refused as a repeat.
                                            if (goodsSkuid.equals(skuid)
                                                    && (mPositionBean.getPositionsId() + "").equals(goods.getPositionId())) {
                                                goodsSnBean = goods;
                                                boolean sameCode = false;
                                                if (goodsSnBean.getSnList() != null) {
                                                    for (GoodsSnBean.DataBean dataBean1 : goodsSnBean.getSnList()) {
                                                        String sn = dataBean1.getSn();
                                                        if (sn.equalsIgnoreCase(serialNum)) {
                                                            sameCode = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (sameCode) {
                                                    ToastUtil.toastFail(Util.getString(R.string.dis_repeated_sn_prompt));
                                                    return;
                                                }
                                                break;
                                            }
                                        }
                                    }

                                    // The first serial for this SKU at this position creates a new
                                    // entry in the shared list.
                                    if (goodsSnBean == null) {
                                        goodsSnBean = new GoodsSnBean();
                                        goodsSnBean.setPositionId(mPositionBean.getPositionsId() + "");
                                        goodsSnBean.setSkuBarcode(bean.getSkuBarcode());
                                        goodsSnBean.setSkuId(bean.getSkuId());
                                        goodsSnBean.setSnList(new ArrayList<>());
                                        goodsSnList.add(goodsSnBean);
                                    }

                                    List<GoodsSnBean.DataBean> list = goodsSnBean.getSnList();
                                    if (list == null) {
                                        list = new ArrayList<>();
                                        goodsSnBean.setSnList(list);
                                    }

                                    GoodsSnBean.DataBean dataBean1 = new GoodsSnBean.DataBean();
                                    dataBean1.setSn(serialNum);
                                    list.add(dataBean1);

                                    // Writing back to SerialNumCache makes the serial visible to
                                    // getCommitGoodsList, which reads the cache when committing.
                                    SerialNumCache.putGoodsSn(goodsSnList);
                                    bean.setBarcodeScanned(true);
                                    // The new count is passed as an absolute value: the current
                                    // count plus one.
                                    wavePick(bean, bean.getReturnCount() + 1);
                                } else {
                                    ToastUtil.toastFail(Util.getString(R.string.dis_return_quantity_exceeding_prompt));
                                    return;
                                }

                                break;
                            }
                        }

                        // On success this sound plays after the one wavePick has already played.
                        if (!find) {
                            PrintUtil.toastMakeText(getString(R.string.dis_combine_pick_no_goods_tip));
                            Util.playFail();
                        } else {
                            Util.playSuccess();
                        }
                    } else {
                        onError(ResponseUtil.error(R.string.dis_no_data, response));
                    }
                } else {
                    ToastUtil.toastFail(response.getMsg(), response.getResult().getContextId());
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                PrintUtil.toastMakeText(msg);
                Util.playFail();
            }
        });

    }

    /**
     * Offers the item's units. Choosing one that differs from the label sets either the storage
     * unit, which is sent with the commit, or the input unit used by the quantity dialog, and
     * redraws only that row.
     */
    private void showGoodsUnitPopWindow(GoodListBean goodsBean,
                                        final TextView tvUnit,
                                        boolean storageUnit,
                                        int pos) {
        DialogUtil.popupNew(goodsBean.getUnitList(), tvUnit, position -> {
            String unit = goodsBean.getUnitList().get(position).getUnitName();
            if (!StringUtil.val(tvUnit.getText().toString()).equals(unit)) {

                if (storageUnit) {
                    //调整存储单位
                    goodsBean.setSelectStorageUnit(unit);
                    activityAdapter.notifyItemChanged(pos);
                } else {
                    goodsBean.setSelectUnit(unit);
                    activityAdapter.notifyItemChanged(pos);
                }
            }
        });
    }

    /**
     * One page per position. Each page builds its own RecyclerView but all pages share goodsList,
     * and building a page is also what commits the previous position's counts.
     */
    private class MyPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads positionBeans directly, so removals made by updatePositionList change the page
            // count once the adapter is notified.
            return positionBeans.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The commit data is taken from goodsList before it is cleared, because those counts
            // belong to the previously loaded position.
            List<CommitPickGoodsBean> commitGoodsList = getCommitGoodsList(goodsList);

            goodsList.clear();

            // mPositionBean, activityRecycleView and activityAdapter are replaced on every call,
            // so they describe the most recently built page.
            mPositionBean = positionBeans.get(position);

            setHint(mPositionBean.isConfirmPosition());
            mTvCurPosition.setText(positionBeans.get(position).getPositionsName());

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dis_pick_fragment, null);
            activityRecycleView = view.findViewById(R.id.dis_recycleview);
            SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            activityRecycleView.setLayoutManager(layoutManager);
            activityAdapter = new ReturnGoodsBySummaryDetailAdapter(goodsList, needScanBarcodeFirst, allowSelectStorageUnit);
            // Child clicks are dispatched by view id: quantity field, picture, batch lock, unit
            // picker and storage-unit picker.
            activityAdapter.setOnItemChildClickListener((adapter, vi, pos) -> {
                //通过id启动
                int id = vi.getId();
                GoodListBean goods = goodsList.get(pos);
                // Manual quantity entry is refused while the position is unconfirmed, for SN items
                // under serial checking, before a required barcode scan, and under the scan-only
                // restriction, in that order.
                if (id == R.id.et_goods_num) {
                    //判断商品是否可拣，货位是否锁定，商品是否扫码
                    if (isNeedConfirmPosition && !goods.isConfirmPosition()) {
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.dis_single_pick_scan_position_unlock);
                        return;
                    }

                    //sn启动序列号管理不可以手动输入
                    if (IS_SN.equals(goods.getIsSn()) && isSerialCheck) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_scan_goods_barcode_sn));
                        return;
                    }

                    //启用需要先扫描后输入拣货数量
                    if (!TextUtils.isEmpty(goods.getSkuBarcode()) && needScanBarcodeFirst && !goods.isBarcodeScanned()) {
                        ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        return;
                    }

                    //强制扫描只能录入1或需要分摊数量
                    if (!TextUtils.isEmpty(goods.getSkuBarcode()) && isScanOnly && !JudgeBarcodeUtil.extraByCount(goods.getNeedPick())) {
                        ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                        return;
                    }

                    double pickCount;
                    double needPick;

                    // With storage units enabled, the dialog works in the selected input unit, so
                    // the current and needed counts are converted from the item's base unit for
                    // display.
                    if (allowSelectStorageUnit) {
                        pickCount = BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), goods.getReturnCount());
                        needPick = BarcodeUtil.countConvert(goods.getUnitList(), goods.getUnit(), goods.getSelectUnit(), goods.getNeedPick());
                    } else {
                        pickCount = goods.getReturnCount();
                        needPick = goods.getNeedPick();
                    }

                    // The dialog limits the entry to the range from 0 to needPick and returns v in
                    // display units.
                    DialogUtil.setCount(getActivity(), pickCount, needPick, 0d,
                            getString(R.string.dis_combine_return_less_0),
                            getString(R.string.dis_the_quantity_of_returns_exceeded),
                            v -> {
                                // Converting back: an unchanged or maximum entry reuses the stored
                                // base-unit figures. A fractional entry over a non-zero count
                                // converts only the difference and adds it; any other entry is
                                // converted whole. Example: at 12 per box, a stored 24 is shown as
                                // 2, and entering 2.5 converts the 0.5 difference to 6, giving 30.
                                if (allowSelectStorageUnit) {
                                    //选择标准单位，选择库存单位
                                    if ((double) v == pickCount) {
                                        //相等取原值
                                        v = goods.getReturnCount();
                                    } else if ((double) v == needPick) {
                                        //如果是最大值则也取原值
                                        v = goods.getNeedPick();
                                    } else if (pickCount != 0 && !NumberUtil.isInteger(v)) {
                                        //直接拣货非按存储单位拣货的情况下输入非整数
                                        double subCount = DoubleUtil.sub((double) v, pickCount);
                                        double convert = BarcodeUtil.countConvert(goods.getUnitList(), goods.getSelectUnit(), goods.getUnit(), subCount);
                                        v = goods.getReturnCount() + convert;
                                    } else {
                                        //标准单位到存储单位转换
                                        v = BarcodeUtil.countConvert(goods.getUnitList(), goods.getSelectUnit(), goods.getUnit(), (double) v);
                                    }
                                }
                                // wavePick receives the result as an absolute count.
                                wavePick(goods, (double) v);
                            });
                } else if (id == R.id.iv_goods_pic) {
                    ShowImageActivity.startActivity(getActivity(), goods.getImgUrl());
                } else if (id == R.id.iv_batch_lock) {
                    //批次锁定
                    if (goods.isLock()) {
                        for (GoodListBean goodListBean : goodsList) {
                            goodListBean.setLock(true);
                        }

                        goods.setLock(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        goods.setLock(true);
                        adapter.notifyItemChanged(pos);
                    }
                } else if (vi.getId() == R.id.ll_unit) {
                    TextView tvNum = vi.findViewById(R.id.tv_select_unit);
                    showGoodsUnitPopWindow(goods, tvNum, false, pos);
                } else if (vi.getId() == R.id.ll_storage_unit) {
                    TextView tvNum = vi.findViewById(R.id.tv_storage_unit);
                    showGoodsUnitPopWindow(goods, tvNum, true, pos);
                }

            });
            activityRecycleView.setAdapter(activityAdapter);

            // The previous page's counts are committed first, and the goods load only as the
            // commit's success callback. With nothing to commit, the page loads at once.
            if (commitGoodsList.size() > 0) {
                commitAndLoadGoods(commitGoodsList, position, activityAdapter);
            } else {
                loadPositionGoods(position, activityAdapter);
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * The scan prompt asks for a position while the position is unconfirmed, and for goods or a
     * serial once it is confirmed.
     */
    private void setHint(final boolean isConfirmPosition) {
        if (isConfirmPosition) {//已经确认货位的 ->商品
            mScanEditText.setHint(HintUtil.hint(true, Hint.GOODS, Hint.SN));
        } else {
            mScanEditText.setHint(HintUtil.hint(true, Hint.POSITION));
        }
    }

    /**
     * When a commit would change storage units, the operator confirms first, and both the commit
     * and the load that follows run from the confirm action.
     */
    private void commitAndLoadGoods(final List<CommitPickGoodsBean> commitGoodsList,
                                    final int pagePosition,
                                    final ReturnGoodsBySummaryDetailAdapter activityAdapter) {
        if (!TextUtils.isEmpty(goodsStorageUnitDiffError)) {
            DialogUtil.confirm(this, "",
                    goodsStorageUnitDiffError,
                    v -> {
                        commitPickGoods(commitGoodsList, false,
                                () -> loadPositionGoods(pagePosition, activityAdapter));
                    }, null);
        } else {
            commitPickGoods(commitGoodsList, false,
                    () -> loadPositionGoods(pagePosition, activityAdapter));
        }
    }

    //查询当前货位中的商品
    private void loadPositionGoods(final int pagePosition,
                                   final ReturnGoodsBySummaryDetailAdapter activityAdapter) {

        // Loads one position's goods into goodsList while the next position's goods are fetched
        // alongside. The callback prepares each item and then either refreshes the page or waits
        // for unit data.
        showProgress(true);
        //获取下一个递架中商品，只有在启用本页面不限制递架则调用
        getNextPositionGoods(pagePosition);

        // The request uses the page index, while the per-item position fields below come from
        // mPositionBean.
        ReturnSummaryPositionBean positionBean = positionBeans.get(pagePosition);
        mModel.getPositionGoods(positionBean.getPositionsId(), new DFHttpCallBack<DFResponse<ReturnBySummaryPositionDetailBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<ReturnBySummaryPositionDetailBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    ReturnBySummaryPositionDetailBean dataBean = response.getResult().getData();

                    if (dataBean != null && !CollectionUtil.isEmpty(dataBean.getGoodsList())) {
                        List<GoodListBean> list = dataBean.getGoodsList();

                        goodsList.clear();
                        goodsList.addAll(list);
                        int index = 0;
                        for (GoodListBean bean : goodsList) {
                            bean.setIndex(index++);
                            // Each item gets its index (adapter position and goToNextIfExist
                            // order), the position id and name (used by commits and serial
                            // matching), and the position's confirmation state.
                            bean.setPositionsId(String.valueOf(mPositionBean.getPositionsId()));
                            bean.setPositionsName(mPositionBean.getPositionsName());
                            bean.setConfirmPosition(mPositionBean.isConfirmPosition());
                            List<GoodListBean.DetailListBean> detailList = bean.getDetailList();
                            List<GoodListBean.DetailListBean> finalDetailList = new ArrayList<>();
                            if (detailList != null && detailList.size() > 0) {
                                //RowNo排序
                                Collections.sort(detailList, (o1, o2) -> {
                                    int rowNo1 = NumberUtil.parseInt(o1.getRowNo());
                                    int rowNo2 = NumberUtil.parseInt(o2.getRowNo());
                                    return rowNo1 - rowNo2;
                                });
                                //移除需拣数量不大于0的明细
                                for (GoodListBean.DetailListBean detailListBean : detailList) {
                                    // Rows that need nothing are dropped, so updateItemDist never
                                    // gives them a share.
                                    if (detailListBean.getNeedPick() > 0) {
                                        finalDetailList.add(detailListBean);
                                    }
                                }
                                bean.setDetailList(finalDetailList);
                            }
                        }
                        if (goodsList.size() > 0) {
                            goodsList.get(0).setSelected(true);
                        }

                        // With storage units enabled, the adapter data, progress, preview and
                        // position list are updated only after the unit data request finishes, in
                        // getGoodsInfosBySkuIds.
                        if (allowSelectStorageUnit) {//如果需要显示存储单位
                            getGoodsInfosBySkuIds(goodsList, false);
                        } else {
                            activityAdapter.setNewData(goodsList);
                            getPickProgress();
                            updatePreviewPosition();
                            updatePositionList();//更新递架列表
                            // A barcode that caused the move from the previous position is now
                            // searched here, as if it had been scanned on this page.
                            if (!TextUtils.isEmpty(searchNextGoodsBarcode)) {
                                searchGoods(searchNextGoodsBarcode, searchNextGoodsBarcode);
                            }
                        }
                    } else {
                        onError(ResponseUtil.error(R.string.dis_all_goods_in_position_has_return, response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
            }
        });
    }

    private void getNextPositionGoods(final int pagePosition) {
        // Prefetches the following position's goods, wrapping to the first after the last.
        // Example: with 3 positions, page 2 fetches position 0. The list is cleared first so an
        // earlier position's goods cannot match, and a successful response replaces the list
        // object.
        if (pickSetBean.isCurrentLocationOnly()) {
            return;
        }

        //清除缓存数据
        nextGoodsList.clear();
        int currentItem = pagePosition;
        int nextItem = currentItem + 1;

        //已是最后一个货位时取第一个
        if (nextItem >= positionBeans.size()) {
            nextItem = 0;
        }

        ReturnSummaryPositionBean mNextPositionBean = positionBeans.get(nextItem);
        mModel.getPositionGoods(mNextPositionBean.getPositionsId(), new DFHttpCallBack<DFResponse<ReturnBySummaryPositionDetailBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<ReturnBySummaryPositionDetailBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    ReturnBySummaryPositionDetailBean dataBean = response.getResult().getData();

                    if (dataBean != null && !CollectionUtil.isEmpty(dataBean.getGoodsList())) {
                        nextGoodsList = dataBean.getGoodsList();

                        if (allowSelectStorageUnit) { //获取存储单位信息
                            getGoodsInfosBySkuIds(nextGoodsList, true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches unit data once per distinct SKU, since the set drops repeats. Each item gets its
     * unit list, its selections start at the storage unit (or else the base unit), and an
     * assist-quantity text is computed from its need. The boolean marks the next position's list,
     * for which the page is not refreshed.
     */
    private void getGoodsInfosBySkuIds(final List<GoodListBean> goodsList, final boolean nextGoodsList) {
        final Set<String> skuIdSet = new HashSet<>(16);
        for (GoodListBean goodListBean : goodsList) {
            skuIdSet.add(goodListBean.getSkuId());
        }

        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(ReturnGoodsBySummaryDetailActivity.this, StringUtil.listToString(skuIdSet), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(final List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {
                //按skuId匹配返回的商品信息
                for (GoodListBean goods : goodsList) {
                    for (AssistBarcodeAndUnitCountRateBean erpGoods : erpGoodsBeanList) {
                        // Every matching record is applied, so when a SKU appears twice in the
                        // response the later record's units stay.
                        if (goods.getSkuId().equals(erpGoods.getSkuId())) {
                            goods.setUnitList(erpGoods.getUnitList());
                        }
                    }

                    if (!TextUtils.isEmpty(goods.getStorageUnit())) {
                        goods.setSelectUnit(goods.getStorageUnit());
                        goods.setSelectStorageUnit(goods.getStorageUnit());
                    } else {
                        goods.setSelectUnit(goods.getUnit());
                        goods.setSelectStorageUnit(goods.getUnit());
                    }

                    //多规格换算率数据转换
                    if (!CollectionUtil.isEmpty(goods.getUnitList()) && TextUtils.isEmpty(goods.getUnitAssistShow())) {
                        List<ErpSkuUnitInfo> erpSkuUnitInfoList = new ArrayList<>();
                        for (ReceiveGoods.UnitInfo unitInfoBean : goods.getUnitList()) {
                            erpSkuUnitInfoList.add(new ErpSkuUnitInfo(unitInfoBean.getUnitName(), unitInfoBean.getCountRate(),
                                    "", unitInfoBean.getpBaseUnit(), unitInfoBean.getSkuId()));
                        }
                        if (erpSkuUnitInfoList.size() > 0) {
                            goods.setUnitAssistShow(UnitAssistShowUtil.calcUnitShow(erpSkuUnitInfoList, BigDecimal.valueOf(goods.getNeedPick()), goods.getUnit()));
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                Util.playFail();
                DFToast.toast(msg);
            }

            // The current page finishes its setup here rather than in onSuccess. The prefetch for
            // the next position stops after filling unit data.
            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
                if (!nextGoodsList) {
                    activityAdapter.setNewData(goodsList);
                    getPickProgress();
                    updatePreviewPosition();
                    updatePositionList();//更新递架列表
                    if (!TextUtils.isEmpty(searchNextGoodsBarcode)) {
                        searchGoods(searchNextGoodsBarcode, searchNextGoodsBarcode);
                    }
                }
            }
        });
    }

    /**
     * Drops positions whose pick count equals their need, editing positionBeans in place so the
     * pager sees the shorter list, then reselects the current position by its new index. Example:
     * of 5 positions with 2 done, 3 remain, and a current position at old index 4 now sits at
     * index 2.
     */
    private void updatePositionList() {
        //更新已经拣货完的列表
        if (positionBeans != null) {

            //删除掉已经拣货完的货位
            List<ReturnSummaryPositionBean> unfinished = new ArrayList<>();

            for (ReturnSummaryPositionBean b : positionBeans) {
                if (!DoubleUtil.equals(b.getPickCount(), b.getNeedPick())) {
                    unfinished.add(b);
                }
            }

            if (unfinished.size() != positionBeans.size()) {
                //有变化，必须更新
                positionBeans.clear();
                positionBeans.addAll(unfinished);

                mPagerAdapter.notifyDataSetChanged();

                // indexOf gives -1 when the current position itself was dropped, and the pager is
                // then not moved here.
                int index = positionBeans.indexOf(mPositionBean);
                if (index != -1) {
                    mViewPager.setCurrentItem(index);
                }

                updatePreviewPosition();
            }
        }
    }

    /**
     * 获取进度
     */
    private void getPickProgress() {
        // Loads the task progress and shows it. The plan is normalized so the bar tracks this
        // session's returns against what remains.
        showProgress(true);

        mModel.getProgress(new DFHttpCallBack<DFResponse<ReturnProgressBean>>(this) {
            @Override
            public void onSuccess(DFResponse<ReturnProgressBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    mProgressBean = response.getResult().getData();
                    if (mProgressBean == null) {
                        onError(ResponseUtil.error(R.string.dis_no_data, response));
                    } else {
                        // Already returned units leave the plan, so the bar measures only this
                        // session. Example: plan 100 with 40 done becomes plan 60 with 0 done, and
                        // 60 returned later gives a ratio of 1.
                        if (mProgressBean.getActCount() > 0) {
                            mProgressBean.setPlanReturnCount(mProgressBean.getPlanReturnCount() - mProgressBean.getActCount());
                            mProgressBean.setActCount(0);
                        }

                        progressPickCount = mProgressBean.getActCount();

                        mTvRatio.setText(CountUtil.countToStr(mProgressBean.getActCount()) + "/" + CountUtil.countToStr(mProgressBean.getPlanReturnCount()));

                        // An empty plan counts as complete for the bar.
                        float ratio = mProgressBean.getPlanReturnCount() == 0 ? 1 : (float) (mProgressBean.getActCount() / mProgressBean.getPlanReturnCount());
                        mProgressBar.setProgress(ratio * 100);
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * Shows the following position's name and hides the preview on the last position. If the
     * current position is not in the list, indexOf gives -1, so the first position is shown.
     */
    private void updatePreviewPosition() {
        int i = positionBeans.indexOf(mPositionBean);
        int next = i + 1;
        if (next == positionBeans.size()) {
            mPositionPreview.setVisibility(View.GONE);
        } else {
            mPositionPreview.setVisibility(View.VISIBLE);
            mPositionPreview.setText(getString(R.string.dis_next_shipping_space) + "：" + positionBeans.get(next).getName());
        }
    }

    /**
     * Builds commit rows for items with a positive return count: per-row counts, batch number, the
     * selected storage unit when enabled, and serials from SerialNumCache matched by position id
     * and barcode. It also rebuilds goodsStorageUnitDiffError, which callers read right after this
     * returns.
     */
    private List<CommitPickGoodsBean> getCommitGoodsList(List<GoodListBean> goods) {
        List<CommitPickGoodsBean> list = new ArrayList<>();

        // Reset on each call, so a message from an earlier call is not reused.
        goodsStorageUnitDiffError = null;
        List<GoodListBean> storageUnitDiffInfo = new ArrayList<>();

        if (goods != null && goods.size() > 0) {
            List<GoodsSnBean> goodsSnBeanList = SerialNumCache.getGoodsSn();
            for (GoodListBean bean : goods) {
                if (bean.getReturnCount() > 0) {
                    String positionsId = bean.getPositionsId();
                    long goodsSkuid = NumberUtil.parseLong(bean.getSkuId());
                    List<GoodListBean.DetailListBean> detailList = bean.getDetailList();
                    List<CommitPickGoodsBean.RowDetailBean> detailBeanList = new ArrayList<>();
                    if (detailList != null && detailList.size() > 0) {
                        for (GoodListBean.DetailListBean rowDetail : detailList) {
                            detailBeanList.add(new CommitPickGoodsBean.RowDetailBean(rowDetail.getReturnId(),
                                    NumberUtil.parseInt(rowDetail.getRowNo()),
                                    rowDetail.getPickCount()));
                        }
                    }

                    //允许选择存储单位时提交所选的存储单位
                    CommitPickGoodsBean commitBean = new CommitPickGoodsBean(positionsId, goodsSkuid, bean.getBatchNo(),
                            bean.getReturnCount(),
                            allowSelectStorageUnit ? bean.getSelectStorageUnit() : null,
                            detailBeanList);
                    commitBean.setIsSn(NumberUtil.parseInt(bean.getIsSn()));

                    if (goodsSnBeanList.size() > 0) {
                        for (GoodsSnBean goodsSnBean : goodsSnBeanList) {
                            // If several cache entries match, the later entry's serial list
                            // replaces the earlier one.
                            if (bean.getPositionsId().equals(goodsSnBean.getPositionId())
                                    && bean.getSkuBarcode().equalsIgnoreCase(goodsSnBean.getSkuBarcode())) {

                                List<String> serialList = new ArrayList<>();
                                for (GoodsSnBean.DataBean dataBean : goodsSnBean.getSnList()) {
                                    serialList.add(dataBean.getSn());
                                }

                                commitBean.setSerialNoList(serialList);
                            }
                        }
                    }

                    list.add(commitBean);

                    //存储单位为空时视为与选择的存储单位一致
                    if (!TextUtils.isEmpty(bean.getStorageUnit())
                            && !bean.getStorageUnit().equals(bean.getSelectStorageUnit())) {
                        storageUnitDiffInfo.add(bean);
                    }
                }
            }
        }

        if (storageUnitDiffInfo.size() > 0) {
            StringBuilder message = new StringBuilder();
            for (GoodListBean bean : storageUnitDiffInfo) {
                // Only the first three changes are written out, and more changes add ",...".
                // Example: with 5 changed items the message lists 3 and then ",...".
                if (storageUnitDiffInfo.indexOf(bean) == 3) {
                    break;
                }
                if (!TextUtils.isEmpty(message.toString())) {
                    message.append(",");
                    message.append("\r\n");
                }

                message.append("当前");
                message.append(bean.getGoodsName());
                message.append("货品在");
                message.append(bean.getPositionsName());
                message.append("货位的存储单位将从");
                message.append("\"" + bean.getStorageUnit() + "\"");
                message.append("修改为");
                message.append("\"" + bean.getSelectStorageUnit() + "\"");
            }

            if (storageUnitDiffInfo.size() > 3) {
                message.append(",...");
            }
            message.append(",是否继续？");
            goodsStorageUnitDiffError = message.toString();
        }
        return list;
    }

    /**
     * 提交拣货
     */
    private void commitPickGoods(final List<CommitPickGoodsBean> commitGoodsBeans, final boolean isAll, final OnCommitListener commitListener) {
        // Posts the rows as JSON for the owner. On success, a full submit (isAll) closes the
        // screen. Otherwise the screen closes when session progress has reached the plan, and if
        // it has not, commitListener runs, which loads the new page's goods.
        String ownerId = SummaryReturnHolder.getOwnerId();
        showProgress(true);

        mModel.commitPickGoods(ownerId, "", GsonUtil.gsonString(commitGoodsBeans),
                new DFHttpCallBack<DFResponse<Object>>(this) {
                    @Override
                    public void onSuccess(DFResponse<Object> response) {
                        showProgress(false);
                        if (response.getCode() == 200) {
                            Util.playSuccess();

                            DFToast.toast(getString(R.string.dis_successful_return));
                            DFSpeeckUtil.speeck(getString(R.string.dis_successful_return));

                            if (isAll) {
                                finish();
                            } else {
                                if (mProgressBean != null) {
                                    float ratio = (float) (progressPickCount / mProgressBean.getPlanReturnCount());

                                    // Closing here means the goods of the page just built are
                                    // never loaded.
                                    if (DoubleUtil.e(ratio, 1)) {//结束了
                                        finish();
                                    } else {
                                        if (commitListener != null) {
                                            commitListener.onCommitSuccess();
                                        }
                                    }
                                } else {
                                    //未获取到进度时直接回调
                                    if (commitListener != null) {
                                        commitListener.onCommitSuccess();
                                    }
                                }

                            }
                        } else {
                            onError(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showProgress(false);

                        Util.playFail();

                        DFToast.toast(msg);
                    }
                });
    }

    /**
     * 完成拣货退回，提交当前货位的商品
     */
    private void finishPickReturn() {
        // Commits only goodsList, the current position; earlier positions were committed when the
        // pager left them. With no counted items nothing is sent and the screen stays open.
        List<CommitPickGoodsBean> allGoodsBeans = getCommitGoodsList(goodsList);

        if (allGoodsBeans.size() > 0) {
            if (!TextUtils.isEmpty(goodsStorageUnitDiffError)) {
                DialogUtil.confirm(this, "",
                        goodsStorageUnitDiffError,
                        v -> {
                            commitPickGoods(allGoodsBeans, true, null);
                        }, null);
            } else {
                commitPickGoods(allGoodsBeans, true, null);
            }
        }
    }

    /**
     * Passes the list through the static field rather than the Intent. The new screen takes it and
     * clears it in init.
     */
    public static void start(final Activity activity, final List<ReturnSummaryPositionBean> positions) {
        sPositionBeans = positions;
        activity.startActivity(new Intent(activity, ReturnGoodsBySummaryDetailActivity.class));
    }

    /**
     * 提交结果监听
     */
    interface OnCommitListener {
        /**
         * 提交成功监听
         */
        void onCommitSuccess();
    }
}
