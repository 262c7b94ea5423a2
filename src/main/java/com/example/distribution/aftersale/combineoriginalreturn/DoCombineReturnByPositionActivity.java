/*
 * Runs a scan-driven return of goods back into warehouse positions, one pager page per position,
 * and then commits the returned counts. start() hands the position list over through a static
 * field, and init() reads it once. The pager adapter points the shared fields positionBean,
 * goodsList, activityRecycleView and activityAdapter at the page on screen, and every scan, typed
 * count and reset changes those beans. A scan is matched locally, then through server lookups for
 * serial numbers, labels and positions, and ends in processScanPickCount and wavePick, which
 * update the goods, batch and row counts and the progress totals. Finishing checks that every
 * position has a position and that storage units agree. It then groups commit rows by row number
 * and sends them in requests of at most 20 row numbers.
 */
package com.example.distribution.aftersale.combineoriginalreturn;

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
import com.example.distribution.aftersale.bean.LabelBean;
import com.example.distribution.aftersale.combineoriginalreturn.adapter.DoCombineReturnGoodsAdapter;
import com.example.distribution.aftersale.combineoriginalreturn.bean.CombineReturnGoodsSetBean;
import com.example.distribution.aftersale.combineoriginalreturn.bean.DoCombineReturnGoodsBean;
import com.example.distribution.aftersale.combineoriginalreturn.bean.DoCommitReturnGoodsBean;
import com.example.distribution.aftersale.combineoriginalreturn.model.CombineDoReturnGoodsModel;
import com.example.distribution.aftersale.combineoriginalreturn.util.CombineReturnByOriginalOrderCache;
import com.example.distribution.aftersale.combineoriginalreturn.util.OriginalOrderHolder;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.NoSlidingViewpager;
import df.jky.pda.common.widget.ProductProgressBar;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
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
import df.jky.pda.router.util.HandlerHelper;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each goods bean holds a pickCount measured against needPick, with oldPickCount as the baseline
 * that a reset restores and that the commit compares against. Only the rise above that baseline is
 * sent. The position bean's pickCount caches the total of its page, and mReturnCount/mNeedReturn
 * hold the totals across all positions.
 */
public class DoCombineReturnByPositionActivity extends BaseActivity {
    /**
     * 提交的配货商品列表页面分隔数量
     */
    private static final int PART_COMMIT_SIZE = 20;
    /**
     * Data value of the serial-number lookup that means no goods matched. getPickSn then tries the
     * barcode as a label.
     */
    private static final String SN_NO_DATA = "0";
    /**
     * Besides the serial flag of a goods, the same "1" is compared against user config values and
     * passed to JudgeBarcodeUtil.isOnlyScanBarcode.
     */
    private static final String IS_SN = "1";
    /**
     * Compared with getIsBatch() to choose the batch-aware path in processScanPickCount.
     */
    private static final String IS_BATCH = "1";
    private RecyclerView activityRecycleView;
    /**
     * The position of the page currently on screen. MyPageAdapter reassigns it, and the reset,
     * scan, progress and position-lookup code all read it.
     */
    private DoCombineReturnGoodsBean positionBean;
    /**
     * After init, an empty position sits last whenever the original last entry was not empty, so
     * the pager order matches the intended working order.
     */
    private List<DoCombineReturnGoodsBean> positionBeans;
    private TextView mTvRatio;
    private ProductProgressBar mProgressBar;
    private MyPageAdapter mPageAdapter;
    private NoSlidingViewpager mViewPager;
    private TextView mTvCurPosition, mPositionPreview;
    /**
     * When set, the batch fill button is hidden, and typing a count on a goods with a barcode is
     * refused unless JudgeBarcodeUtil.extraByCount allows that need.
     */
    private boolean isScanOnly;
    private ScanEditText mScanEditText;
    /**
     * Re-read from the cache in onResume, so changes made on a settings screen apply when the user
     * returns.
     */
    private CombineReturnGoodsSetBean pickSetBean;
    /**
     * In this mode a scan sets the goods or batch straight to its full need instead of adding one
     * (see processPickCount).
     */
    private boolean isOnlyScanOnce;
    /**
     * 是否自动识别商品条码
     */
    private boolean isAutoMatchMainBarcode = false;
    /**
     * When true, the batch fill button and typing a count are refused until the barcode of that
     * goods has been scanned.
     */
    private boolean needScanBarcodeFirst = false;
    /**
     * 自动识别条码-匹配到的商品集合
     */
    private final List<DoCombineReturnGoodsBean.GoodListBean> mainGoodsList = new ArrayList<>();
    /**
     * Returned total over all positions, in storage units when allowSelectStorageUnit is on.
     * getProgress recomputes it from scratch, while wavePick and onReset sometimes adjust it by a
     * difference instead.
     */
    private double mReturnCount;
    /**
     * Needed total over all positions, set only by getProgress. The finish menu requires it to be
     * above zero.
     */
    private double mNeedReturn;
    private DoCombineReturnGoodsAdapter activityAdapter;
    /**
     * This is the goods list of the page on screen, and the same object as that position's goods
     * list.
     */
    private List<DoCombineReturnGoodsBean.GoodListBean> goodsList = new ArrayList<>();
    /**
     * 是否指定了货位存储单位
     */
    private boolean allowSelectStorageUnit;
    /**
     * Holds the confirm message built by getGoodsPositionStorageUnitList. It is cleared before
     * each check so an old message is not reused.
     */
    private String goodsStorageUnitDiffError;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_do_combine_return_by_position;
    }

    @Override
    public void init() {
        setTitleText(R.string.dis_trade_return_by_original_order_set);
        pickSetBean = CombineReturnByOriginalOrderCache.getConfig();
        // The scan type is a text setting, and only the exact value for scanning once enables
        // isOnlyScanOnce.
        isOnlyScanOnce = "仅扫描一次".equals(pickSetBean.getScanGoodsType());

        // The list comes from the static handoff field and is cleared at once, so the static
        // reference does not outlive this screen. If the activity is recreated after that, the
        // field is null and the screen closes.
        positionBeans = sPositionBeans;
        sPositionBeans = null;

        if (positionBeans == null || positionBeans.size() == 0) {
            finish();
            return;
        }

        // Reads the multi-unit storage-unit config. The value "1" switches on the storage-unit
        // conversions across the screen.
        if (IS_SN.equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))) {
            //允许选择存储单位
            this.allowSelectStorageUnit = true;
        }

        boolean assignReturnPosition = pickSetBean.isAssignReturnPosition();

        // Position counts start at zero. With an assigned return position configured, every empty
        // position takes it, and the assignedPosition flag lets onResume later undo or replace
        // only these positions.
        for (DoCombineReturnGoodsBean positionBean : positionBeans) {
            positionBean.setPickCount(0);
            if (assignReturnPosition && positionBean.isEmptyPosition()) {
                positionBean.setPositionName(pickSetBean.getAssignPositionName());
                positionBean.setPositionsId(pickSetBean.getAssignPositionId());
                positionBean.setAssignedPosition(true);
            }
        }

        int positionSize = positionBeans.size();
        // Only the first empty position found is moved, and only when the last entry is not
        // already empty. For example, [A, empty, B] becomes [A, B, empty], while [A, empty, empty]
        // is left as it is.
        if (positionSize > 1) {
            //把无声明货位定义为最后处理的货位
            DoCombineReturnGoodsBean lastPositionBean = positionBeans.get(positionSize - 1);
            if (!lastPositionBean.isEmptyPosition()) {
                for (int i = 0; i < positionSize; i++) {
                    DoCombineReturnGoodsBean positionBean = positionBeans.get(i);
                    if (positionBean.isEmptyPosition()) {
                        DoCombineReturnGoodsBean emptyPosition = positionBeans.remove(i);
                        positionBeans.add(emptyPosition);
                        break;
                    }
                }
            }
        }

        //退货完成
        addRightButton(R.mipmap.common_ic_menu, view -> DialogUtil.popupWindow(Collections.singletonList(getString(R.string.dis_finish_return_goods)),
                view, i -> {
                    // The menu has one entry, index 0. Finishing is allowed only when the
                    // whole-order return total equals the need and the need is positive, so a
                    // partial return is rejected with a failure sound.
                    if (i == 0) {
                        //只有完成全部拣货，才能完成拣货
                        if (DoubleUtil.e(mReturnCount, mNeedReturn) && mNeedReturn>0) {
                            // Passing false makes finishReturn run the storage-unit comparison
                            // first when conversions are on.
                            finishReturn(false);
                        } else {
                            Util.playFail();
                            DFToast.toast(R.string.dis_combine_return_do_not_support_part_return);
                        }
                    }
                }));

        mScanEditText = findViewById(R.id.edt_goods_barcode);
        TextView tvResetPosition = findViewById(R.id.tv_reset_position);
        mTvCurPosition = findViewById(R.id.tv_on_location);
        TextView tvNextLocation = findViewById(R.id.tv_next_position);
        mTvRatio = findViewById(R.id.tv_progress);
        mProgressBar = findViewById(R.id.pb_progress);
        mViewPager = findViewById(R.id.viewpager);
        mPositionPreview = findViewById(R.id.tv_position);
        TextView batchSetCount = findViewById(R.id.batchSetCount);

        // The scan-first rule is looked up under the "reject" work type.
        needScanBarcodeFirst = JudgeBarcodeUtil.needScanBarcodeFirst("reject");
        mScanEditText.setHint(HintUtil.hint(true, Hint.GOODS, Hint.SN));
        // Each scan event is routed to onScan, and the listener returns false for every barcode.
        mScanEditText.setOnScanListener(barcode -> {
            onScan(barcode);
            return false;
        });

        // The header shows the first position before the pager builds its page. instantiateItem
        // and setPrimaryItem keep it current afterwards.
        mTvCurPosition.setText(positionBeans.get(0).getName());
        mTvCurPosition.setOnClickListener(this::onChoosePosition);
        tvResetPosition.setOnClickListener(this::onReset);
        tvNextLocation.setOnClickListener(v -> goNextPosition(false));

        // The toolbar back arrow and the hardware back key (onKeyDown) both go through the same
        // discard confirmation.
        getBack().setOnClickListener(v -> onBack());

        mPageAdapter = new MyPageAdapter();
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(0);
        // Edge swipes past the first or last page call goPrePosition/goNextPosition, which wrap
        // around. With a single position no listener is set.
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
        //是否自动识别商品条码
        if (IS_SN.equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH)
                    .contains("wave");
        }
        isScanOnly = JudgeBarcodeUtil.isOnlyScanBarcode(IS_SN, DFCacheHelper.getMemberId(), DFCacheHelper.getStore());
        if (isScanOnly) {
            batchSetCount.setVisibility(View.GONE);
        }
        // Batch fill sets every goods on the current page to its full need, and its batches and
        // batch rows to their full amounts. The summed count, converted to storage units if
        // enabled, is stored on the position. getProgress then recomputes the totals for all
        // positions.
        batchSetCount.setOnClickListener(v -> {
            if (goodsList.size() > 0) {
                if (needScanBarcodeFirst) {
                    ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                    return;
                }
                double totalNum = 0;
                for (DoCombineReturnGoodsBean.GoodListBean goodListBean : goodsList) {
                    // Batch rows are filled along with batches because getCommitGoodsList sends
                    // the row amounts of each batch that rose.
                    goodListBean.setPickCount(goodListBean.getNeedPick());
                    List<DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean> batchInfoList = goodListBean.getBatchInfoList();
                    if (batchInfoList != null && batchInfoList.size() > 0) {
                        for (DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean batchBean : batchInfoList) {
                            batchBean.setBatchPick(batchBean.getBatchAmount());
                            List<DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean.BatchInfoRowNoDTO> batchRowNoList = batchBean.getBatchRowNoList();
                            for (DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean.BatchInfoRowNoDTO batchInfoRowNoDTO : batchRowNoList) {
                                batchInfoRowNoDTO.setBatchPick(batchInfoRowNoDTO.getBatchAmount());
                            }
                        }
                    }
                    if (allowSelectStorageUnit) {
                        totalNum += BarcodeUtil.countConvert(goodListBean.getUnitList(), goodListBean.getUnit(), goodListBean.getStorageUnit(), goodListBean.getPickCount());
                    } else {
                        totalNum += goodListBean.getPickCount();
                    }
                    // Spreads the new goods count over its detail rows so that the commit and
                    // highlighting see the filled rows.
                    updateItemDist(goodListBean);
                }

                positionBean.setPickCount(totalNum);
                if (activityAdapter != null) {
                    activityAdapter.notifyDataSetChanged();
                }
                getProgress();
                // If the totals are now complete, setProgressBar pops the finish confirmation.
                setProgressBar();
                Util.playSuccess();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it always asks before leaving, instead of closing the screen
        // with scanned counts unsaved.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onBack() {
        // Confirming the dialog closes the screen without committing anything.
        DialogUtil.confirm(this, getString(R.string.common_cancle_return_purchase_prompt), v -> finish());
    }

    /**
     * 跳转到上一个货位
     */
    private void goPrePosition() {
        // Moves one page left. From page 0 it wraps to the highest index above 0 whose position
        // count is below its need, or to the last page if none is. For example, with four
        // positions where only index 2 is unfinished, page 0 goes to 2.
        if (positionBeans != null && positionBeans.size() > 1) {
            int curPosition = mViewPager.getCurrentItem();
            int size = this.positionBeans.size();
            int targetPosition;
            if (curPosition == 0) {
                int leftPosition = -1;
                // The loop stops before index 0, so the page being left is not chosen as its own
                // target.
                for (int i = size - 1; i > 0; i--) {
                    DoCombineReturnGoodsBean data = positionBeans.get(i);
                    if (data.getPickCount() < data.getNeedPick()) {
                        leftPosition = i;
                        break;
                    }
                }
                targetPosition = leftPosition == -1 ? size - 1 : leftPosition;
            } else {
                targetPosition = curPosition - 1;
            }
            mViewPager.setCurrentItem(targetPosition);
        }
    }

    /**
     * 跳转到下一个货位
     *
     * @param setByWeave true: 当前货位拣货完成后自动跳转
     */
    private void goNextPosition(boolean setByWeave) {
        // With setByWeave (a page just completed), the last page moves only to an earlier
        // unfinished position and otherwise stays put, while other pages step forward by one. A
        // manual move from the last page goes to the first unfinished position, or to 0 when all
        // are done.
        if (positionBeans != null && positionBeans.size() > 1) {
            int curPosition = mViewPager.getCurrentItem();
            int size = this.positionBeans.size();
            if (setByWeave) {
                if (curPosition == size - 1) {
                    //当前是最后一个货位,则查询是否有未完成拣货的货位
                    int nextPosition = -1;
                    for (int i = 0; i < size - 1; i++) {
                        DoCombineReturnGoodsBean data = this.positionBeans.get(i);
                        // Unfinished means the position's cached pickCount is below its needPick,
                        // and those values are updated by wavePick and batch fill.
                        if (data.getPickCount() < data.getNeedPick()) {
                            nextPosition = i;
                            break;
                        }
                    }
                    if (nextPosition >= 0) {
                        mViewPager.setCurrentItem(nextPosition);
                    }
                } else {
                    //否则往下移动一个货位
                    mViewPager.setCurrentItem(curPosition + 1);
                }
            } else {
                int targetPosition;
                if (curPosition == size - 1) {
                    int nextPosition = -1;
                    for (int i = 0; i < size - 1; i++) {
                        DoCombineReturnGoodsBean data = this.positionBeans.get(i);
                        if (data.getPickCount() < data.getNeedPick()) {
                            nextPosition = i;
                            break;
                        }
                    }
                    targetPosition = nextPosition == -1 ? 0 : nextPosition;
                } else {
                    targetPosition = curPosition + 1;
                }
                mViewPager.setCurrentItem(targetPosition);
            }
        }
    }

    /**
     * 重置拣货货品信息
     */
    private void onReset(View v) {
        // Reset only acts on the current page. After confirmation, each goods and batch returns to
        // its baseline count and its scanned labels are dropped, so no label ids from this page
        // are committed.
        if (goodsList.size() > 0) {
            DialogUtil.confirm(this, getString(R.string.dis_combine_return_reset_tip), view -> {
                for (DoCombineReturnGoodsBean.GoodListBean goodListBean : goodsList) {
                    goodListBean.setPickCount(goodListBean.getOldPickCount());
                    List<DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean> batchInfoList = goodListBean.getBatchInfoList();
                    if (batchInfoList != null && batchInfoList.size() > 0) {
                        for (DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean batchBean : batchInfoList) {
                            batchBean.setBatchPick(batchBean.getOldBatchPick());
                        }
                    }
                    goodListBean.getLabelList().clear();
                    updateItemDist(goodListBean);
                }
                Util.playSuccess();
                activityAdapter.notifyDataSetChanged();
                // With storage units on, the returned total is rebuilt from the other positions
                // only, so this page adds nothing. Without them, the page's cached count is
                // subtracted from the running total.
                if (allowSelectStorageUnit) {
                    double total = 0;
                    for (DoCombineReturnGoodsBean positionBean : positionBeans) {
                        if (positionBean != this.positionBean) {
                            List<DoCombineReturnGoodsBean.GoodListBean> goodList = positionBean.getGoodList();
                            for (DoCombineReturnGoodsBean.GoodListBean goodsBean:goodList) {
                                total += allowSelectStorageUnit ? BarcodeUtil.countConvert(goodsBean.getUnitList(), goodsBean.getUnit(), goodsBean.getStorageUnit(), goodsBean.getPickCount()) : goodsBean.getPickCount();
                            }
                        }
                    }
                    mReturnCount = total;
                } else {
                    mReturnCount -= positionBean.getPickCount();
                }
                // Cleared after the total is adjusted, because the subtraction above reads this
                // value.
                positionBean.setPickCount(0);
                setProgressBar();
            });
        }
    }

    /**
     * Returns the index of the row highlighted as current, or -1. It fills detail rows in list
     * order up to each row's need and stops at the row where the goods count runs out. For rows
     * needing 3, 2 and 4, a count of 4 gives 3 and 1 and returns 1. A count of 0 returns 0, and a
     * count of 10 fills all rows and returns -1.
     */
    private int updateItemDist(DoCombineReturnGoodsBean.GoodListBean goodsBean) {
        List<DoCombineReturnGoodsBean.GoodListBean.DetailListBean> detailList = goodsBean.getDetailList();
        if (detailList != null) {
            for (DoCombineReturnGoodsBean.GoodListBean.DetailListBean listBean : detailList) {
                listBean.setPickCount(0);
                listBean.setCurrent(false);
            }

            double pickCount = goodsBean.getPickCount();
            for (int i = 0; i < detailList.size(); i++) {
                DoCombineReturnGoodsBean.GoodListBean.DetailListBean dataBean = detailList.get(i);
                // Strictly greater, so a count that exactly matches a row's need takes the else
                // branch, empties pickCount and marks that row current.
                if (pickCount > dataBean.getNeedPick()) {
                    dataBean.setPickCount(dataBean.getNeedPick());
                    pickCount -= dataBean.getPickCount();
                } else if (pickCount > 0) {
                    dataBean.setPickCount(pickCount);
                    pickCount = 0;
                }
                if (pickCount == 0) {
                    dataBean.setCurrent(true);
                    return i;
                }
            }
        }
        return -1;
    }

    private void onChoosePosition(View v) {
        // The popup lists the positions, and picking one moves the pager. setPrimaryItem then
        // rebinds the shared fields.
        DialogUtil.popupNew(positionBeans, v, index -> mViewPager.setCurrentItem(index));
    }

    /**
     * Flow of a scan: optional jump to a position by name, then an exact main-barcode match among
     * the current page's goods, then searchGoods for SKU, assist, serial, label and position
     * handling.
     */
    private void onScan(String barcode) {
        if (!TextUtils.isEmpty(barcode)) {
            // The field is emptied first so the next scan starts clean, whatever the outcome.
            mScanEditText.setText("");
            boolean isScanPosition = false;
            // Position names count as scan targets only under the scan-to-switch setting, compared
            // case-insensitively. A hit only switches the page and adds no count.
            if ("扫描货位跳转".equals(pickSetBean.getPositionSwitchType())) {
                for (int i = 0; i < positionBeans.size(); i++) {
                    if (barcode.equalsIgnoreCase(positionBeans.get(i).getName())) {
                        mViewPager.setCurrentItem(i);
                        isScanPosition = true;
                        break;
                    }
                }
            }

            if (!isScanPosition) {
                // Both sides are normalized before comparing: the scan through InterceptUtil and
                // each goods' main barcode through BarcodeUtil.baseBarcode.
                String modifyBarcode = InterceptUtil.interceptBarcode(barcode);
                //本次扫码匹配
                mainGoodsList.clear();
                for (DoCombineReturnGoodsBean.GoodListBean data : goodsList) {
                    String mainBarcode = BarcodeUtil.baseBarcode(data.getMainBarcode());
                    if (modifyBarcode.equals(mainBarcode)) {
                        mainGoodsList.add(data);
                    }
                }

                // Several goods share the main barcode. Auto-matching adds one to the first of
                // them still below its need, and otherwise the user chooses in SelectGoodsActivity
                // and the result comes back through onActivityResult.
                if (mainGoodsList.size() > 1) {
                    //匹配到好几个,则需要让用户选择好所需商品再进行拣货
                    if (isAutoMatchMainBarcode) {
                        //找出匹配商品中还有拣货需求的第一个商品进行拣货
                        DoCombineReturnGoodsBean.GoodListBean firstGoods = null;
                        for (DoCombineReturnGoodsBean.GoodListBean item : mainGoodsList) {
                            if (item.getPickCount() < item.getNeedPick()) {
                                firstGoods = item;
                                break;
                            }
                        }
                        if (firstGoods != null) {
                            processScanPickCount(firstGoods, 1);
                        } else {
                            ToastUtil.toastFail(getString(R.string.dis_the_quantity_of_returns_exceeded));
                            // Passing null makes closeBatch return at once, so no batch lock is
                            // changed on this path.
                            closeBatch(null);
                        }
                    } else {
                        SelectGoodsActivity.start(getActivity(), mainGoodsList);
                    }
                } else if (mainGoodsList.size() == 1) {
                    processScanPickCount(mainGoodsList.get(0), 1);
                } else {
                    // No main-barcode match, so the search moves on to SKU barcodes and server
                    // lookups.
                    searchGoods(modifyBarcode, barcode);
                }
            }
        }
    }

    private void searchGoods(String modifyBarcode, String barcode) {
        // Set when any goods checked before a match is serial-managed. When nothing matches, all
        // goods are checked, so it covers the whole page.
        boolean goodSN = false;
        int match = 0;
        DoCombineReturnGoodsBean.GoodListBean goods = null;
        for (DoCombineReturnGoodsBean.GoodListBean item : goodsList) {
            if (IS_SN.equals(item.getIsSn())) {
                //有序列号，值为1
                goodSN = true;
            }
            // matchIntercept returns 0 for no match and 2 for an assist barcode, and any other
            // non-zero value is treated as a plain SKU match counting one.
            int result = BarcodeUtil.matchIntercept(item.getSkuBarcode(), modifyBarcode);
            if (result != 0) {
                match = result;
                goods = item;
                break;
            }
        }

        // With no SKU match, the barcode goes to the server serial lookup if the page has serial
        // goods. Otherwise it is tried as a position barcode on an empty position, or as goods of
        // the next position.
        if (match == 0) {
            //匹配不到货品的条码
            //判断是否是序列号的条码
            if (goodSN) {
                //货品列表里面有序列号的商品，就去跟后台校验
                getPickSn(modifyBarcode, barcode);
                return;
            }
            if (positionBean.isEmptyPosition()) {
                checkIsScanPosition(modifyBarcode, barcode);
            } else {
                checkIsScanNextPositionGoods(modifyBarcode, barcode, getString(R.string.dis_combine_return_no_goods_tip));
            }
        } else if (match == 2) {
            //辅助条码
            DoCombineReturnGoodsBean.GoodListBean data = goods;
            // An assist barcode stands for a pack quantity. The server conversions give, through
            // getAssistCodeConvert, how many of the goods' own unit one scan adds.
            CommonPresenter.getAssistBarcodeConvert(modifyBarcode, goods.getSkuId(), this, new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                    double dou = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, data.getUnit());
                    processScanPickCount(data, dou);
                }
            });
        } else {
            processScanPickCount(goods, 1);
        }
    }

    private void processScanPickCount(final DoCombineReturnGoodsBean.GoodListBean data, double scanNum) {
        // This flag lets typed counts through later when needScanBarcodeFirst is on.
        data.setBarcodeScanned(true);
        // Batch goods keep scanning into a locked batch, meaning one left partly filled by the
        // previous scan. Without a lock, the user picks a batch when there are several, and a
        // single or empty list uses that batch or the goods itself.
        if (IS_BATCH.equals(data.getIsBatch())) {
            List<DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean> batchInfoList = data.getBatchInfoList();
            if (batchInfoList != null) {
                //1、查看当前需要拣货的货品，是否有处在锁定中状态的
                boolean isLockingBatch = false;
                for (DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean infoBean : batchInfoList) {
                    if (infoBean.isLocking()) {
                        isLockingBatch = true;
                        // The scan must fit inside the locked batch and the goods must still be
                        // below its need. If either fails, the error is shown and all locks are
                        // released, so the next scan asks for a batch again.
                        if (infoBean.getBatchPick() + scanNum <= infoBean.getBatchAmount()) {
                            //判断扫描数量是否超过了显示的需退货数量
                            if (data.getPickCount() >= data.getNeedPick()) {
                                ToastUtil.toastFail(getString(R.string.dis_the_quantity_of_returns_exceeded));
                                closeBatch(batchInfoList);
                            } else {
                                double pickNum = processPickCount(data, infoBean, scanNum);
                                wavePick(data, pickNum, infoBean);
                            }
                        } else {
                            ToastUtil.toastFail(getString(R.string.dis_the_quantity_of_returns_exceeded));
                            closeBatch(batchInfoList);
                        }
                    }
                }

                //2、在没有锁定的情况下进行批号选择
                if (!isLockingBatch) {
                    // Only batches whose current pick plus this scan fits their amount are
                    // accepted from the dialog. Other picks just show the over-return error.
                    if (batchInfoList.size() > 1) {
                        DialogUtil.showBatch(getActivity(), batchInfoList, (quickAdapter, view, position) -> {
                            if (batchInfoList.get(position).getBatchPick() + scanNum <= batchInfoList.get(position).getBatchAmount()) {
                                double pickNum = processPickCount(data, batchInfoList.get(position), scanNum);
                                wavePick(data, pickNum, batchInfoList.get(position));
                            } else {
                                ToastUtil.toastFail(getString(R.string.dis_the_quantity_of_returns_exceeded));
                            }
                        });
                    } else {
                        // An empty batch list yields null here, so the count goes on the goods
                        // itself.
                        DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean firstBatch = batchInfoList.isEmpty() ? null : batchInfoList.get(0);
                        double pickNum = processPickCount(data, firstBatch, scanNum);
                        wavePick(data, pickNum, firstBatch);
                    }
                }
            } else {
                //未设置批号选货,则直接处理
                double pickNum = processPickCount(data, null, scanNum);
                wavePick(data, pickNum, null);
            }
        } else {
            // Non-batch goods that still carry batch rows put the scan in the first batch with
            // room. If none has room, the scan goes on the goods.
            if (data.getBatchInfoList() != null) {
                //设置批号选货,看批号列表内是否有符合剩余退货数的批号
                boolean hasFitBatch = false;
                for (DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean infoBean : data.getBatchInfoList()) {
                    if (infoBean.getBatchPick() + scanNum <= infoBean.getBatchAmount()) {
                        hasFitBatch = true;
                        double pickNum = processPickCount(data, infoBean, scanNum);
                        wavePick(data, pickNum, infoBean);
                        break;
                    }
                }
                //未符合批号,按商品拣货数累加
                if (!hasFitBatch) {
                    double pickNum = processPickCount(data, null, scanNum);
                    wavePick(data, pickNum, null);
                }
            } else {
                //没批号或者不符合批号选货条件
                double pickNum = processPickCount(data, null, scanNum);
                wavePick(data, pickNum, null);
            }
        }
    }

    private double processPickCount(DoCombineReturnGoodsBean.GoodListBean data, DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean infoBean, double pickNum) {
        // Returns the new absolute count, not an increase. Scanning once gives the full batch
        // amount or goods need at once. Otherwise the current count is raised by the scan
        // quantity: a batch at 2 scanned by 1 becomes 3.
        if (isOnlyScanOnce) {
            //仅扫描一次,则退货数直接为需求数
            return infoBean != null ? infoBean.getBatchAmount() : data.getNeedPick();
        } else {
            //多次扫描累加
            double currentNum = infoBean != null ? infoBean.getBatchPick() : data.getPickCount();
            return currentNum + pickNum;
        }
    }

    private void closeBatch(final List<DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean> batchInfoList) {
        // A null list is allowed and leaves every lock untouched.
        if (batchInfoList == null) {
            return;
        }

        // Unlocking every batch of the goods makes the next scan go through batch selection again.
        for (DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean batchBean : batchInfoList) {
            batchBean.setLocking(false);
        }
    }

    /**
     * 按拣货数更新商品及批次的退货数量
     */
    private void wavePick(final DoCombineReturnGoodsBean.GoodListBean data, double pickNum, final DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean infoBean) {
        //判断输入是否超过需求数
        if (pickNum > (infoBean != null ? infoBean.getBatchAmount() : data.getNeedPick())) {
            // pickNum is checked against the batch amount when a batch is given, otherwise against
            // the goods need. Larger values are rejected before anything changes.
            ToastUtil.toastFail(getString(R.string.dis_the_quantity_of_returns_exceeded));
            return;
        }

        //增量
        double dleteCount;
        // Batch path: the increase is the difference between the new and old batch pick, and it is
        // added to the goods count. For example, a batch of 5 at 2 set to 3 adds 1 to the goods
        // and stays locked because 3 is below 5.
        if (infoBean != null) {
            dleteCount = pickNum - infoBean.getBatchPick();
            infoBean.setBatchPick(pickNum);
            data.setPickCount(data.getPickCount() + dleteCount);
            //当前批次未拣满,则锁定,否则取消
            infoBean.setLocking(infoBean.getBatchPick() < infoBean.getBatchAmount());
        } else {
            // Goods path: the goods count is set to pickNum, and a positive difference also fills
            // batches in list order up to their room. For batches of 3 and 4 already at 3 and 1,
            // an increase of 2 brings the second to 3, and a decrease leaves batches as they are.
            dleteCount = pickNum - data.getPickCount();
            data.setPickCount(pickNum);
            // A goods with a batch list is committed by its batches, so what is added to the
            // goods (a label, a typed count) also fills its batches, the first with room first.
            if (data.getBatchInfoList() != null && dleteCount > 0) {
                double rest = dleteCount;
                for (DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean batchBean : data.getBatchInfoList()) {
                    double add = Math.min(rest, batchBean.getBatchAmount() - batchBean.getBatchPick());
                    if (add > 0) {
                        batchBean.setBatchPick(batchBean.getBatchPick() + add);
                        rest -= add;
                    }
                }
            }
        }

        // With storage units, the total is summed again over every position with conversion.
        // Otherwise the running total is moved by the same difference, which keeps it in step with
        // getProgress.
        if (allowSelectStorageUnit) {
            double total = 0;
            for (DoCombineReturnGoodsBean positionBean : positionBeans) {
                List<DoCombineReturnGoodsBean.GoodListBean> goodList = positionBean.getGoodList();
                for (DoCombineReturnGoodsBean.GoodListBean item : goodList) {
                    total += BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getPickCount());
                }
            }
            mReturnCount = total;
        } else {
            mReturnCount += dleteCount;
        }
        setProgressBar();
        //设置序号数量及高亮显示
        int currentPosition = updateItemDist(data);
        if (currentPosition != -1 && pickSetBean.isBroadcastPosition()) {
            DFSpeeckUtil.speeck(data.getDetailList().get(currentPosition).getRowNo() + getString(R.string.dis_number));
        }
        // Re-sums only the current page so the position's cached count stays right, and that
        // cached count drives the unfinished checks when moving between positions.
        double allPickCount = 0, allNeedPickCount = 0;

        // 判断所有商品是不是都已经拣货完毕？
        for (DoCombineReturnGoodsBean.GoodListBean item : goodsList) {
            if (allowSelectStorageUnit) {
                allPickCount += BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getPickCount());
                allNeedPickCount += BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getNeedPick());
            } else {
                allPickCount += item.getPickCount();
                allNeedPickCount += item.getNeedPick();
            }
        }

        positionBean.setPickCount(allPickCount);
        // With auto-switch, a page whose total equals its need moves on through
        // goNextPosition(true).
        if (DoubleUtil.e(allNeedPickCount, allPickCount) && "自动跳转".equals(pickSetBean.getPositionSwitchType())) {
            goNextPosition(true);
        }

        // A goods that reaches exactly its need hands the selection to the next unfinished goods.
        // Otherwise it becomes the only selected goods and is scrolled into view by its index from
        // onLoadPositionGoodsSuccess.
        if (data.getPickCount() == data.getNeedPick()) {
            //跳到下一个WAITE的商品，如果没有说明全部拣完了
            goToNextIfExist(data);
        } else {
            if (!data.isSelected()) {
                //标记为选中
                for (DoCombineReturnGoodsBean.GoodListBean item : goodsList) {
                    item.setSelected(false);
                }
                data.setSelected(true);
            }
            activityRecycleView.scrollToPosition(data.getPosition());
        }
        activityAdapter.notifyDataSetChanged();
        Util.playSuccess();
    }

    private void setProgressBar() {
        // The ratio uses the running totals. A need of 0 counts as complete. For example, 3 of 4
        // shows "3/4" and sets progress to 75.
        float f = mNeedReturn == 0 ? 1 : (float) (mReturnCount / mNeedReturn);
        mTvRatio.setText(CountUtil.countToStr(mReturnCount) + "/" + CountUtil.countToStr(mNeedReturn));
        mProgressBar.setProgress(f * 100);
        // Every time the ratio reaches 1, this offers to finish, so each call with full totals
        // shows the confirmation again.
        if (DoubleUtil.e(f, 1)) {
            //全部拣货完毕，询问用户是否完成拣货
            DialogUtil.confirm(this, getString(R.string.dis_combine_return_return_finish_check), view -> finishReturn(false));
        }
    }

    private void goToNextIfExist(DoCombineReturnGoodsBean.GoodListBean data) {
        // Searches forward from this goods for one below its need, then wraps to the start. If
        // none is left, it only plays the success sound.
        int index = data.getPosition();
        //查询后面有没待拣货的商品
        int scrollToPosition = -1;
        for (int i = index + 1; i < goodsList.size(); i++) {
            DoCombineReturnGoodsBean.GoodListBean nextData = goodsList.get(i);
            if (nextData.getPickCount() < nextData.getNeedPick()) {
                scrollToPosition = i;
                break;
            }
        }
        //如果没有，则查询前面有没待拣货的商品
        if (scrollToPosition == -1) {
            for (int i = 0; i < index; i++) {
                DoCombineReturnGoodsBean.GoodListBean nextData = goodsList.get(i);
                if (nextData.getPickCount() < nextData.getNeedPick()) {
                    scrollToPosition = i;
                    break;
                }
            }
        }

        if (scrollToPosition == -1) {
            //扫描完毕
            Util.playSuccess();
        } else {
            //设置为选中状态
            for (DoCombineReturnGoodsBean.GoodListBean item : goodsList) {
                item.setSelected(false);
            }
            goodsList.get(scrollToPosition).setSelected(true);

            activityAdapter.notifyDataSetChanged();
            activityRecycleView.smoothScrollToPosition(scrollToPosition);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the goods selection screen is used. Its "SELECT_GOODS"
        // extra holds the chosen skuId.
        if (resultCode == Activity.RESULT_OK && requestCode == StringKey.REQUESTCODE) {
            String skuId = data.getStringExtra("SELECT_GOODS");
            searchMainBarcode(skuId);
        }
    }

    private void searchMainBarcode(String skuId) {
        //按选择的skuId匹配商品
        DoCombineReturnGoodsBean.GoodListBean goods = null;
        // The choice is matched against the candidates saved by the last main-barcode scan, and a
        // match counts one.
        for (DoCombineReturnGoodsBean.GoodListBean itemBean : mainGoodsList) {
            if (itemBean.getSkuId().equals(skuId)) {
                goods = itemBean;
                break;
            }
        }
        if (goods != null) {
            processScanPickCount(goods, 1);
        }
    }

    private void getPickSn(final String barcode, final String barcodeSource) {
        // The raw scan (barcodeSource) is sent to the serial lookup, while the normalized form is
        // kept for the position and next-position fallbacks.
        showProgress(true);
        CombineDoReturnGoodsModel.wavePickSn(barcodeSource, new DFHttpCallBack<DFResponse<String>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                showProgress(false);
                // A 200 response carries a skuId. A goods on this page with that id
                // (case-insensitive) gets one added. SN_NO_DATA or an id not on the page falls
                // back to the label check.
                if (response.getCode() == 200) {
                    String skuID = response.getResult().getData();
                    if (!SN_NO_DATA.equals(skuID)) {
                        boolean have = false;
                        for (DoCombineReturnGoodsBean.GoodListBean goodsBean : goodsList) {
                            if (goodsBean.getSkuId().equalsIgnoreCase(skuID)) {
                                have = true;
                                processScanPickCount(goodsBean, 1);
                                break;
                            }
                        }
                        if (!have) {
                            checkIsLabelSn(barcodeSource);
                        } else {
                            Util.playSuccess();
                        }
                    } else {
                        checkIsLabelSn(barcodeSource);
                    }
                } else if ("0051310028".equals(response.getSubCode())
                        && positionBean.isEmptyPosition()) {
                    //条码是货位条码
                    checkIsScanPosition(barcode, barcodeSource);
                } else {
                    checkIsLabelSn(barcodeSource);
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                // A request failure does not end the search: the barcode is still tried against
                // the next position's goods and then as a label.
                checkIsScanNextPositionGoods(barcode, barcodeSource, msg);
            }
        });
    }

    private void checkIsLabelSn(final String barcodeSource) {
        // Serial fallback and label check are the same request, with the raw barcode.
        checkIsLabel(barcodeSource);
    }

    private void checkIsLabel(final String barcodeSource) {
        // The label lookup is scoped to the current store. A label found for a goods on this page
        // adds one to it through wavePick with no batch, and its LabelBean is remembered so
        // getCommitGoodsList can attach its id.
        showProgress(true);
        CombineDoReturnGoodsModel.scanLabel(barcodeSource, DFCacheHelper.getStore(), new DFHttpCallBack<DFResponse<LabelBean>>(this, false) {
            @Override
            public void onSuccess(DFResponse<LabelBean> response) {
                showProgress(false);
                // This error pair is shown with the server's message instead of being treated as a
                // label result.
                if (response.getCode() == 500 && "0056310015".equals(response.getSubCode())) {
                    ToastUtil.toastFail(ResponseUtil.error(response));
                } else if (response.isSuccess()) {
                    LabelBean data = response.getResult().getData();
                    if (data != null) {
                        String skuId = data.getSkuId();
                        if (skuId == null) {
                            ToastUtil.toastFail(ResponseUtil.error(getString(R.string.dis_combine_return_no_goods_tip), response));
                            return;
                        }
                        boolean match = false;
                        for (DoCombineReturnGoodsBean.GoodListBean item : goodsList) {
                            if (ObjectUtil.equals(item.getSkuId(), skuId)) {
                                match = true;
                                // A label adds exactly one, so it is refused once that would pass
                                // the need.
                                if (item.getPickCount() + 1 > item.getNeedPick()) {
                                    ToastUtil.toastFail(ResponseUtil.error(R.string.dis_the_quantity_of_returns_exceeded, response));
                                } else {
                                    // Finding a duplicate relies on LabelBean equality, so the
                                    // same label scanned twice is rejected without adding a count.
                                    if (item.getLabelList().contains(data)) {
                                        ToastUtil.toastFail(ResponseUtil.error(R.string.dis_label_scaned, response));
                                    } else {
                                        item.getLabelList().add(data);
                                        wavePick(item, item.getPickCount() + 1, null);
                                    }
                                }
                                break;
                            }
                        }
                        if (!match) {
                            ToastUtil.toastFail(ResponseUtil.error(R.string.dis_label_dismatch_goods, response));
                        }
                    } else {
                        ToastUtil.toastFail(ResponseUtil.error(getString(R.string.dis_combine_return_no_goods_tip), response));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                ToastUtil.toastFail(msg);
            }
        });
    }

    private void checkIsScanPosition(final String barcode, final String modifyBarcode) {
        showProgress(true);
        // The second argument, the raw scan, is looked up as a position. A non-empty id renames
        // the empty position and stamps the new id and name on all its goods, and finishReturn
        // checks those.
        CombineDoReturnGoodsModel.getGoodsPosition(modifyBarcode, new DFHttpCallBack<DFResponse<String>>(this, false) {
            private String contextId;

            @Override
            public void onSuccess(DFResponse<String> response) {
                showProgress(false);
                // Saved so that the error path, reached after a non-success response, can still
                // attach the request context to its message.
                contextId = response.getContextId();
                if (response.isSuccess()) {
                    String positionId = response.getResult().getData();
                    if (!TextUtils.isEmpty(positionId)) {
                        Util.playSuccess();
                        positionBean.setPositionName(modifyBarcode);
                        positionBean.setPositionsId(positionId);

                        List<DoCombineReturnGoodsBean.GoodListBean> goodList = positionBean.getGoodList();
                        if (goodList != null && goodList.size() > 0) {
                            for (DoCombineReturnGoodsBean.GoodListBean goodsBean : goodList) {
                                goodsBean.setPositionsId(positionId);
                                goodsBean.setPositionsName(modifyBarcode);
                            }
                        }
                        mTvCurPosition.setText(modifyBarcode);
                    } else {
                        // An empty or failed result goes to onError, which tries the barcode as
                        // goods of the next position.
                        onError(ResponseUtil.errorNoData(response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                checkIsScanNextPositionGoods(barcode, modifyBarcode, ResponseUtil.error(R.string.dis_combine_return_no_goods_tip, contextId));
            }
        });
    }

    private void checkIsScanNextPositionGoods(final String scanGoodsBarcode, final String modifyBarcode, final String errorMsg) {
        // Only the directly following position is checked. If one of its goods matches by SKU
        // barcode, the barcode is stored in the pager adapter and the pager moves there.
        int currentPosition = this.positionBeans.indexOf(this.positionBean);
        if (currentPosition >= 0 && currentPosition < positionBeans.size() - 1) {
            List<DoCombineReturnGoodsBean.GoodListBean> goodList = positionBeans.get(currentPosition + 1).getGoodList();
            for (DoCombineReturnGoodsBean.GoodListBean goodsBean : goodList) {
                int result = BarcodeUtil.matchIntercept(goodsBean.getSkuBarcode(), scanGoodsBarcode);
                if (result != 0) {
                    // The stored barcode is replayed through onScan by instantiateItem the next
                    // time that method builds a page.
                    mPageAdapter.setInitScanGoodsBarcode(scanGoodsBarcode);
                    mViewPager.setCurrentItem(currentPosition + 1);
                    return;
                }
            }
        }
        // With no match in the next position, the raw barcode gets a last try as a label, and its
        // result gives the user the final message.
        checkIsLabelSn(modifyBarcode);
    }

    /**
     * 显示单位选择弹窗
     */
    private void showGoodsUnitPopWindow(DoCombineReturnGoodsBean.GoodListBean data, final TextView textView, boolean selectStorageUnit, int itemPosition) {
        // Picking a different unit with selectStorageUnit stores the unit sent with the commit and
        // only redraws the row. Otherwise it changes the storage unit used in countConvert, so
        // getProgress recomputes all totals.
        DialogUtil.popupNew(data.getUnitList(), textView, index -> {
            String afterNo = data.getUnitList().get(index).getUnitName();
            if (!StringUtil.val(textView.getText().toString()).equals(afterNo)) {
                if (selectStorageUnit) {
                    data.setSelectStorageUnit(afterNo);
                    activityAdapter.notifyItemChanged(itemPosition);
                } else {
                    data.setStorageUnit(afterNo);
                    activityAdapter.notifyItemChanged(itemPosition);
                    getProgress();
                }
            }
        });
    }

    private void loadPositionGoods(final DoCombineReturnGoodsBean positionBean, final DoCombineReturnGoodsAdapter activityAdapter) {
        List<DoCombineReturnGoodsBean.GoodListBean> goodList = positionBean.getGoodList();
        // A position without goods gets an empty list, which onLoadPositionGoodsSuccess stores
        // back on the position.
        if (goodList == null || goodList.size() <= 0) {
            goodList = new ArrayList<>();
        }

        // Only an empty position also accepts a position barcode, so only its hint lists one.
        if (positionBean.isEmptyPosition()) {
            mScanEditText.setHint(HintUtil.hint(true, Hint.GOODS, Hint.SN, Hint.POSITION));
        } else {
            mScanEditText.setHint(HintUtil.hint(true, Hint.GOODS, Hint.SN));
        }

        // hasProcessInit makes the reset happen once per position. The pager destroys and rebuilds
        // pages, and rebuilding must not wipe counts already scanned.
        if (!positionBean.isHasProcessInit()) {
            positionBean.setHasProcessInit(true);
            positionBean.setPickCount(0);
            for (DoCombineReturnGoodsBean.GoodListBean data : goodList) {
                data.setPickCount(0);
                List<DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean> batchInfoList = data.getBatchInfoList();
                if (batchInfoList != null && batchInfoList.size() > 0) {
                    for (DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean batchBean : batchInfoList) {
                        batchBean.setBatchPick(0);
                    }
                }

                List<DoCombineReturnGoodsBean.GoodListBean.DetailListBean> detailList = data.getDetailList();
                if (detailList != null && detailList.size() > 0) {
                    //重新对货位货品进行拣货时,重新进行排序
                    Collections.sort(detailList, (o1, o2) -> NumberUtil.parseInt(o1.getRowNo()) - NumberUtil.parseInt(o2.getRowNo()));
                }
            }
        }
        onLoadPositionGoodsSuccess(goodList, positionBean, activityAdapter);
    }

    private void onLoadPositionGoodsSuccess(final List<DoCombineReturnGoodsBean.GoodListBean> goodsBeans, DoCombineReturnGoodsBean positionBean, DoCombineReturnGoodsAdapter activityAdapter) {
        // The on-screen list field now holds the same object as the position's goods list, so
        // changes through either reach the same beans.
        goodsList = goodsBeans;
        int n = 0;
        for (DoCombineReturnGoodsBean.GoodListBean goodsBean : goodsBeans) {
            // The index set here is what scrollToPosition and goToNextIfExist use, so it must
            // match the adapter order.
            goodsBean.setPosition(n++);
            // String.valueOf stamps the current position id and name onto every goods, and those
            // values are later grouped and committed.
            goodsBean.setPositionsId(String.valueOf(positionBean.getPositionsId()));
            goodsBean.setPositionsName(String.valueOf(positionBean.getPositionName()));
        }

        if (goodsList.size() > 0) {
            goodsList.get(0).setSelected(true);
        }

        positionBean.setGoodList(goodsList);
        // The adapter was created with the previous goodsList. setNewData swaps in this position's
        // list.
        activityAdapter.setNewData(goodsList);
        getProgress();
        updatePreviewPosition();
    }

    private void getProgress() {
        // Sums all positions, converting to storage units when enabled. Unlike setProgressBar, it
        // never shows the finish confirmation, so loading a page or changing a unit does not
        // prompt.
        double allPickCount = 0, allNeedPickCount = 0;
        for (DoCombineReturnGoodsBean positionBean : positionBeans) {
            List<DoCombineReturnGoodsBean.GoodListBean> goodList = positionBean.getGoodList();
            for (DoCombineReturnGoodsBean.GoodListBean item : goodList) {
                if (allowSelectStorageUnit) {
                    allPickCount += BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getPickCount());
                    allNeedPickCount += BarcodeUtil.countConvert(item.getUnitList(), item.getUnit(), item.getStorageUnit(), item.getNeedPick());
                } else {
                    allPickCount += item.getPickCount();
                    allNeedPickCount += item.getNeedPick();
                }
            }
        }

        this.mReturnCount = allPickCount;
        this.mNeedReturn = allNeedPickCount;
        mTvRatio.setText(CountUtil.countToStr(mReturnCount) + "/" + CountUtil.countToStr(mNeedReturn));
        float f = mNeedReturn == 0 ? 1 : (float) (mReturnCount / mNeedReturn);
        mProgressBar.setProgress(f * 100);
    }

    private void updatePreviewPosition() {
        // The label names the position after the current page and is hidden on the last page.
        int position = mViewPager.getCurrentItem() + 1;
        if (position == positionBeans.size()) {
            mPositionPreview.setVisibility(View.GONE);
        } else {
            mPositionPreview.setVisibility(View.VISIBLE);
            mPositionPreview.setText(getString(R.string.dis_next_shipping_space) + "：" + positionBeans.get(position).getName());
        }
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Old and new assignment settings are compared. Turning assignment on fills empty
        // positions, turning it off clears only positions filled that way, and a new position id
        // replaces it on them. syncGoodsPosition stamps each change onto the goods.
        boolean oldAssign = this.pickSetBean.isAssignReturnPosition();
        String oldPositionId = this.pickSetBean.getAssignPositionId();
        this.pickSetBean = CombineReturnByOriginalOrderCache.getConfig();
        boolean newAssign = this.pickSetBean.isAssignReturnPosition();
        String newPositionId = this.pickSetBean.getAssignPositionId();
        if (oldAssign != newAssign) {
            if (newAssign) {
                for (DoCombineReturnGoodsBean positionBean : positionBeans) {
                    if (positionBean.isEmptyPosition()) {
                        positionBean.setPositionName(pickSetBean.getAssignPositionName());
                        positionBean.setPositionsId(pickSetBean.getAssignPositionId());
                        positionBean.setAssignedPosition(true);
                        syncGoodsPosition(positionBean);
                    }
                }
            } else {
                for (DoCombineReturnGoodsBean positionBean : positionBeans) {
                    if (positionBean.isAssignedPosition()) {
                        positionBean.setPositionName("");
                        positionBean.setPositionsId(null);
                        positionBean.setAssignedPosition(false);
                        syncGoodsPosition(positionBean);
                    }
                }
            }
        } else if (newAssign && !oldPositionId.equals(newPositionId)) {
            for (DoCombineReturnGoodsBean positionBean : positionBeans) {
                if (positionBean.isAssignedPosition()) {
                    positionBean.setPositionName(pickSetBean.getAssignPositionName());
                    positionBean.setPositionsId(pickSetBean.getAssignPositionId());
                    positionBean.setAssignedPosition(true);
                    syncGoodsPosition(positionBean);
                }
            }
        }

        this.isOnlyScanOnce = "仅扫描一次".equals(pickSetBean.getScanGoodsType());
        if (this.activityAdapter != null) {
            // Column count and display type from the settings apply to the current page's adapter
            // only.
            this.activityAdapter.refreshConfig(pickSetBean.getColumnCount(), pickSetBean.getShowType());
        }
    }

    private void syncGoodsPosition(DoCombineReturnGoodsBean positionBean) {
        List<DoCombineReturnGoodsBean.GoodListBean> goodList = positionBean.getGoodList();
        if (goodList != null) {
            for (DoCombineReturnGoodsBean.GoodListBean goodsBean : goodList) {
                // Goods carry their own copy of the position id and name, which the commit and
                // storage-unit checks read, so every position change must be copied here.
                goodsBean.setPositionsId(String.valueOf(positionBean.getPositionsId()));
                goodsBean.setPositionsName(String.valueOf(positionBean.getPositionName()));
            }
        }
    }

    /**
     * 完成退货
     */
    private void finishReturn(boolean isSkipCheckGoodsStorageUnitDiff) {
        // Any position still without a position id stops the finish, and the pager jumps to the
        // first such one.
        for (int i = 0; i < positionBeans.size(); i++) {
            DoCombineReturnGoodsBean bean = positionBeans.get(i);
            if (bean.isEmptyPosition()) {
                Util.playFail();
                DFToast.toast(R.string.dis_please_scan_position);
                mViewPager.setCurrentItem(i);
                return;
            }
        }

        // With storage units on, finishing first runs an asynchronous check, which calls back into
        // finishReturn(true) to carry on.
        if (allowSelectStorageUnit && !isSkipCheckGoodsStorageUnitDiff) {
            //校验是否有多货位相同货品的存储单位不一致情况
            verifyStorageUnitDiff();
            return;
        }

        // Keys are row numbers. At most 20 keys go in one request. More are sliced 20 keys at a
        // time, for example 45 keys give 2 full pages plus 1 for the remainder of 5.
        Map<String, List<DoCommitReturnGoodsBean>> commitGoodsList = getCommitGoodsList();
        if (commitGoodsList.size() > 0) {
            if (commitGoodsList.size() <= PART_COMMIT_SIZE) {
                //拣货商品数小于指定的分隔数量，则直接提交
                List<DoCommitReturnGoodsBean> parts = new ArrayList<>();
                for (List<DoCommitReturnGoodsBean> value : commitGoodsList.values()) {
                    parts.addAll(value);
                }
                commitPickGoods(parts);
            } else {
                //拣货商品数大于指定的分隔数量,则进行分批提交
                int pageSize = commitGoodsList.size() / PART_COMMIT_SIZE;
                if (commitGoodsList.size() % PART_COMMIT_SIZE != 0) {
                    pageSize++;
                }

                List<List<DoCommitReturnGoodsBean>> parts = new ArrayList<>();
                // Keys come from a HashMap, so the slices follow the map's iteration order, not
                // row-number order.
                List<String> rowNoList = new ArrayList<>(commitGoodsList.keySet());

                for (int i = 0; i < pageSize; i++) {
                    List<DoCommitReturnGoodsBean> partItems = new ArrayList<>();
                    int sIndex = PART_COMMIT_SIZE * i;
                    int eIndex = Math.min(sIndex + PART_COMMIT_SIZE, rowNoList.size());
                    for (int j = sIndex; j < eIndex; j++) {
                        String rowNo = rowNoList.get(j);
                        partItems.addAll(commitGoodsList.get(rowNo));
                    }
                    parts.add(partItems);
                }
                partCommitGoods(parts, parts.size());
            }
        } else {
            Util.playFail();
            DFToast.toast(R.string.dis_please_scan_return_goods);
        }
    }

    /**
     * 执行商品拣货提交(分成多次批量提交)
     */
    private void partCommitGoods(final List<List<DoCommitReturnGoodsBean>> goods, final int partSize) {
        // Sends the first remaining slice and recurses on success, so only one request runs at a
        // time. The label counts up: with 3 parts, after removing the first, 3 - 2 gives "1/3". A
        // failed part shows the error and sends no further parts.
        if (goods.size() > 0) {
            List<DoCommitReturnGoodsBean> part = goods.remove(0);
            commitPickGoods(part, partSize - goods.size() + "/" + partSize, new CallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    partCommitGoods(goods, partSize);
                }
            });
        } else {
            returnSuccess();
        }
    }

    private Map<String, List<DoCommitReturnGoodsBean>> getCommitGoodsList() {
        // Builds commit rows grouped by row number, only for goods whose count rose above the
        // baseline.
        Map<String, List<DoCommitReturnGoodsBean>> map = new HashMap<>(16);
        for (DoCombineReturnGoodsBean positionBean : positionBeans) {
            List<DoCombineReturnGoodsBean.GoodListBean> goodList = positionBean.getGoodList();
            if (goodList != null && goodList.size() > 0) {
                for (DoCombineReturnGoodsBean.GoodListBean goodsBean : goodList) {
                    if (goodsBean.getPickCount() > goodsBean.getOldPickCount()) {

                        String positionsId = goodsBean.getPositionsId();// 货位ID
                        long skuId = NumberUtil.parseLong(goodsBean.getSkuId());// 商品ID
                        List<DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean> batchInfoList = goodsBean.getBatchInfoList();
                        // Batch goods: each batch whose pick rose adds one row per batch row
                        // entry, carrying that entry's batch amount and row number.
                        if (batchInfoList != null && batchInfoList.size() > 0) {
                            //是否有批号
                            for (DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean batchInfoListBean : batchInfoList) {
                                if (batchInfoListBean.getBatchPick() > batchInfoListBean.getOldBatchPick()) {
                                    List<DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean.BatchInfoRowNoDTO> batchRowNoList = batchInfoListBean.getBatchRowNoList();
                                    for (DoCombineReturnGoodsBean.GoodListBean.BatchInfoListBean.BatchInfoRowNoDTO batchRowNoDTO : batchRowNoList) {
                                        //判断rowNo是否存在
                                        List<DoCommitReturnGoodsBean> goodListBeans = map.get(batchRowNoDTO.getRowNo());
                                        if (goodListBeans == null) {
                                            goodListBeans = new ArrayList<>();
                                            map.put(batchRowNoDTO.getRowNo(), goodListBeans);
                                        }
                                        goodListBeans.add(new DoCommitReturnGoodsBean(positionsId, skuId, goodsBean.getGoodsName(), goodsBean.getSkuName(),
                                                batchInfoListBean.getBatchNo(), batchRowNoDTO.getBatchAmount(), batchRowNoDTO.getRowNo(),
                                                allowSelectStorageUnit ? goodsBean.getSelectStorageUnit() : null));
                                    }
                                }
                            }
                        } else {
                            // Other goods: each detail row with a positive count adds one row
                            // carrying that count.
                            List<DoCombineReturnGoodsBean.GoodListBean.DetailListBean> detailList = goodsBean.getDetailList();
                            List<LabelBean> labelList = goodsBean.getLabelList();
                            int labelIndex = 0;
                            for (DoCombineReturnGoodsBean.GoodListBean.DetailListBean detailBean : detailList) {
                                if (detailBean.getPickCount() > 0) {
                                    //判断rowNo是否存在
                                    List<DoCommitReturnGoodsBean> goodListBeans = map.get(detailBean.getRowNo());
                                    if (goodListBeans == null) {
                                        goodListBeans = new ArrayList<>();
                                        map.put(detailBean.getRowNo(), goodListBeans);
                                    }
                                    DoCommitReturnGoodsBean item = new DoCommitReturnGoodsBean(positionsId, skuId, goodsBean.getGoodsName(), goodsBean.getSkuName(),
                                            null, detailBean.getPickCount(), detailBean.getRowNo(),
                                            allowSelectStorageUnit ? goodsBean.getSelectStorageUnit() : null);
                                    //处理标签商品
                                    if (labelList.size() > labelIndex) {
                                        List<Long> labelIds = new ArrayList<>();
                                        int max = (int) detailBean.getPickCount() + labelIndex;
                                        for (int i = labelIndex, len = Math.min(labelList.size(), max); i < len; i++) {
                                            LabelBean labelBean = labelList.get(i);
                                            labelIds.add(labelBean.getLabelId());
                                            labelIndex++;
                                        }
                                        item.setLabelIdList(labelIds);
                                    }
                                    goodListBeans.add(item);
                                }
                            }
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * 执行商品拣货提交
     */
    private void commitPickGoods(final List<DoCommitReturnGoodsBean> goods) {
        // The single-request form has no callback, so a success ends the return at once.
        commitPickGoods(goods, null, null);
    }

    /**
     * 执行商品拣货提交
     */
    private void commitPickGoods(final List<DoCommitReturnGoodsBean> goods, final String batchInfo, final CallBack<Boolean> hideCallBack) {
        // A part label such as "2/3" switches the progress to a message naming the part being
        // sent.
        if (TextUtils.isEmpty(batchInfo)) {
            showProgress(true);
        } else {
            showProgress("正在提交数据" + batchInfo);
        }
        CombineDoReturnGoodsModel.commitPickGoods(goods, new DFHttpCallBack<DFResponse<Double>>(this) {
            @Override
            public void onSuccess(DFResponse<Double> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    // Without a callback the return is finished. With one, the next part is sent.
                    if (hideCallBack == null) {
                        returnSuccess();
                    } else {
                        hideCallBack.onSuccess(true);
                    }
                } else {
                    // A non-200 answer is reported the same way as a network error.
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
     * 验证是否有多货位相同货品的存储单位不一致情况
     */
    private void verifyStorageUnitDiff() {
        // Collects the distinct sku ids and position ids of goods with new counts and sends them
        // as JSON arrays. The server answers with the storage units those goods use at those
        // positions.
        List<String> skuIds = new ArrayList<>(16);
        List<String> positionIds = new ArrayList<>(16);
        for (DoCombineReturnGoodsBean positionBean : positionBeans) {
            List<DoCombineReturnGoodsBean.GoodListBean> goodList = positionBean.getGoodList();
            if (goodList != null && goodList.size() > 0) {
                for (DoCombineReturnGoodsBean.GoodListBean goodsBean : goodList) {
                    if (goodsBean.getPickCount() > goodsBean.getOldPickCount()) {
                        if (!skuIds.contains(goodsBean.getSkuId())) {
                            skuIds.add(goodsBean.getSkuId());
                        }
                        if (!positionIds.contains(goodsBean.getPositionsId())) {
                            positionIds.add(goodsBean.getPositionsId());
                        }
                    }
                }
            }
        }
        goodsStorageUnitDiffError = null;
        getGoodsPositionStorageUnitList(GsonUtil.gsonString(skuIds), GsonUtil.gsonString(positionIds));
    }

    /**
     * Answers are keyed by sku id plus position id joined as a string, and the first entry wins. A
     * changed goods is listed when a batch there has a non-empty storage unit different from the
     * one selected.
     */
    private void getGoodsPositionStorageUnitList(String goodsID,String positionsId) {
        String memberId = DFCacheHelper.getMemberId();
        showProgress(true);
        CommonModel.getGoodsPositionsStorageUnitList(memberId, DFCacheHelper.getStore(), goodsID,positionsId,
                new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                        if (response.getCode() == 200) {
                            List<GoodsPositionStorageUnitBean> data = response.getResult().getData();
                            if (!CollectionUtil.isEmpty(data)) {
                                List<DoCombineReturnGoodsBean.GoodListBean> appendLabelDataList = new ArrayList<>();
                                Map<String, GoodsPositionStorageUnitBean> dataHashMap = new HashMap<>();
                                for (GoodsPositionStorageUnitBean positionStorageUnitBean : data) {
                                    if (!dataHashMap.containsKey(positionStorageUnitBean.getSkuId()+positionStorageUnitBean.getPositionsId())) {
                                        dataHashMap.put(positionStorageUnitBean.getSkuId()+positionStorageUnitBean.getPositionsId(), positionStorageUnitBean);
                                    }
                                }
                                for (DoCombineReturnGoodsBean positionBean : positionBeans) {
                                    List<DoCombineReturnGoodsBean.GoodListBean> goodList = positionBean.getGoodList();
                                    if (goodList != null && goodList.size() > 0) {
                                        for (DoCombineReturnGoodsBean.GoodListBean goodsBean : goodList) {
                                            if (goodsBean.getPickCount() > goodsBean.getOldPickCount()) {
                                                GoodsPositionStorageUnitBean goodsPositionStorageUnitBean = dataHashMap.get(goodsBean.getSkuId() + goodsBean.getPositionsId());
                                                if (goodsPositionStorageUnitBean != null && !CollectionUtil.isEmpty(goodsPositionStorageUnitBean.getBatchNoStorageUnitList())) {
                                                    for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean batchNoStorageUnitListBean : goodsPositionStorageUnitBean.getBatchNoStorageUnitList()) {
                                                        if (!TextUtils.isEmpty(batchNoStorageUnitListBean.getStorageUnit()) && !batchNoStorageUnitListBean.getStorageUnit().equals(goodsBean.getSelectStorageUnit())) {
                                                            appendLabelDataList.add(goodsBean);
                                                            goodsBean.setPositionStorageUnit(batchNoStorageUnitListBean.getStorageUnit());
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (appendLabelDataList.size() > 0) {
                                    StringBuilder skuStr = new StringBuilder();
                                    for (DoCombineReturnGoodsBean.GoodListBean bean : appendLabelDataList) {
                                        // At most three goods are described, and a trailing ",..."
                                        // marks that more exist.
                                        if (appendLabelDataList.indexOf(bean) == 3) {
                                            break;
                                        }
                                        if (!TextUtils.isEmpty(skuStr.toString())) {
                                            skuStr.append(",\r\n");
                                        }
                                        skuStr.append("当前").append(bean.getGoodsName()).append("货品在").append(bean.getPositionsName()).append("货位的存储单位将从\"").append(bean.getPositionStorageUnit())
                                                .append("\"修改为\"").append(bean.getSelectStorageUnit()).append("\"");
                                    }
                                    if (appendLabelDataList.size() > 3) {
                                        skuStr.append(",...");
                                    }
                                    goodsStorageUnitDiffError = skuStr.append(",是否继续？").toString();
                                    if (!TextUtils.isEmpty(goodsStorageUnitDiffError)) {
                                        // Confirming the listed unit changes continues the finish
                                        // with the check skipped. With no differences, or no data,
                                        // the finish continues straight away.
                                        DialogUtil.confirm(getActivity(), "", goodsStorageUnitDiffError, v -> {
                                            finishReturn(true);
                                        }, null);
                                        return;
                                    }
                                }
                            }
                            finishReturn(true);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showProgress(false);
                        Util.playFail();
                        DFToast.toast(msg);
                    }

                    @Override
                    public void onComplete() {
                        // The progress spinner is also hidden here, after success or error.
                        super.onComplete();
                        showProgress(false);
                    }
                });
    }

    /**
     * 退货成功
     */
    private void returnSuccess() {
        // Reached only after the last commit succeeds. It confirms by sound, toast and speech and
        // then closes.
        Util.playSuccess();
        DFToast.toast(R.string.dis_successful_return_to_warehouse);
        DFSpeeckUtil.speeck(getString(R.string.dis_successful_return_to_warehouse));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared original-order state when this screen is destroyed.
        OriginalOrderHolder.clear();
    }

    /**
     * Pages are built per position, each with its own list and adapter. The shared fields are
     * pointed at the page on screen by setPrimaryItem.
     */
    private class MyPageAdapter extends PagerAdapter {

        /**
         * A barcode to replay when a page is built, set by checkIsScanNextPositionGoods and used
         * once.
         */
        private String initScanGoodsBarcode;

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key.
            return view == object;
        }

        @Override
        public int getCount() {
            return positionBeans.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Sets the activity-wide positionBean, activityRecycleView and activityAdapter, and
            // through loadPositionGoods also goodsList. setPrimaryItem then points them at the page
            // on screen, which every scan, count and reset handler works on.
            positionBean = positionBeans.get(position);
            mTvCurPosition.setText(positionBeans.get(position).getName());
            View fView = LayoutInflater.from(getActivity()).inflate(R.layout.dis_pick_fragment, null);

            activityRecycleView = fView.findViewById(R.id.dis_recycleview);
            SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            activityRecycleView.setLayoutManager(layoutManager);
            // Created with whatever list goodsList holds now. loadPositionGoods replaces its data
            // with this position's goods.
            activityAdapter = new DoCombineReturnGoodsAdapter(goodsList, needScanBarcodeFirst, allowSelectStorageUnit);
            activityAdapter.setOnItemChildClickListener((adapter, view, itemPosition) -> {
                int i = view.getId();
                // Reads the goodsList field at click time, and setPrimaryItem has pointed it at
                // the page on screen.
                DoCombineReturnGoodsBean.GoodListBean data = goodsList.get(itemPosition);
                if (i == R.id.et_goods_num) {
                    // Typed counts follow the scan rules: goods with a barcode may need a scan
                    // first, and scan-only mode allows typing only when extraByCount accepts the
                    // need.
                    if (!TextUtils.isEmpty(data.getSkuBarcode()) && needScanBarcodeFirst && !data.isBarcodeScanned()) {
                        ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                        return;
                    }
                    if (!TextUtils.isEmpty(data.getSkuBarcode()) && isScanOnly && !JudgeBarcodeUtil.extraByCount(data.getNeedPick())) {
                        ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                        return;
                    }
                    double pickCount, needPickCount, oldPickCount;
                    // The dialog works in storage units when enabled, so the current, needed and
                    // baseline values are converted before being shown.
                    if (allowSelectStorageUnit) {
                        pickCount = BarcodeUtil.countConvert(data.getUnitList(), data.getUnit(), data.getStorageUnit(), data.getPickCount());
                        needPickCount = BarcodeUtil.countConvert(data.getUnitList(), data.getUnit(), data.getStorageUnit(), data.getNeedPick());
                        oldPickCount = BarcodeUtil.countConvert(data.getUnitList(), data.getUnit(), data.getStorageUnit(), data.getOldPickCount());
                    } else {
                        pickCount = data.getPickCount();
                        needPickCount = data.getNeedPick();
                        oldPickCount = data.getOldPickCount();
                    }
                    DialogUtil.setCount(getActivity(), pickCount, needPickCount, oldPickCount, getString(R.string.dis_combine_return_less_tip), getString(R.string.dis_combine_return_large_tip), aDouble -> {
                        Double dou = aDouble;
                        if (allowSelectStorageUnit) {
                            // Values that exactly match a shown figure map back to the stored
                            // originals, avoiding a round trip through conversion. A fractional
                            // value against a non-zero count converts only the difference, so
                            // typing 1.5 against a shown 1 adds the converted 0.5.
                            if (aDouble == pickCount) {
                                dou = data.getPickCount();
                            } else if (aDouble == needPickCount) {
                                dou = data.getNeedPick();
                            } else if (aDouble == oldPickCount) {
                                dou = data.getOldPickCount();
                            } else if (pickCount!=0 && !NumberUtil.isInteger(aDouble)) {
                                //换算成配货单位
                                double bySelectUnit = DoubleUtil.sub(aDouble,pickCount);
                                double changePick = BarcodeUtil.countConvert(data.getUnitList(), data.getStorageUnit(), data.getUnit(), bySelectUnit);
                                dou = data.getPickCount() + changePick;
                            } else {
                                dou = BarcodeUtil.countConvert(data.getUnitList(), data.getStorageUnit(), data.getUnit(), aDouble);
                            }
                        }
                        // The count cannot go below the number of labels already scanned, since
                        // each label needs a counted unit.
                        if (dou<data.getLabelList().size()) {
                            ToastUtil.toastFail(R.string.dis_return_count_cannot_less_than_labels);
                            return;
                        }
                        // Typed counts go through the goods-level path, which also tops up batches
                        // when the count rises.
                        wavePick(data, dou, null);
                    });
                } else if (i == R.id.iv_goods_pic) {
                    ShowImageActivity.startActivity(getActivity(), data.getImgUrl());// 显示图片
                } else if (view.getId() == R.id.ll_unit) {
                    //显示单位选择弹窗
                    final TextView textView = view.findViewById(R.id.tv_select_unit);
                    showGoodsUnitPopWindow(data, textView, false, itemPosition);
                } else if (view.getId() == R.id.ll_storage_unit) {
                    final TextView textView = view.findViewById(R.id.tv_storage_unit);
                    showGoodsUnitPopWindow(data, textView, true, itemPosition);
                }
            });

            // Batch count edits in a row go straight to wavePick for that batch.
            activityAdapter.setOnBatchCountListener((data, infoBean, pickNum) -> wavePick(data, pickNum, infoBean));

            activityRecycleView.setAdapter(activityAdapter);
            loadPositionGoods(positionBean, activityAdapter);

            container.addView(fView);

            // A barcode stored by checkIsScanNextPositionGoods is taken once and replayed after a
            // delay.
            String barcode = initScanGoodsBarcode;
            initScanGoodsBarcode = null;
            if (barcode != null) {
                //切换到该货位后，继续处理之前扫描的条码
                HandlerHelper.delay(() -> onScan(barcode), 500);
            }
            return fView;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The pager may build neighbouring pages, which leaves the shared fields pointing at
            // them. Rebinding here makes scans and edits act on the visible page.
            positionBean = positionBeans.get(position);
            goodsList = positionBean.getGoodList();
            activityRecycleView = ((View) object).findViewById(R.id.dis_recycleview);
            activityAdapter = (DoCombineReturnGoodsAdapter) activityRecycleView.getAdapter();
            mTvCurPosition.setText(positionBean.getName());
            if (positionBean.isEmptyPosition()) {
                mScanEditText.setHint(HintUtil.hint(true, Hint.GOODS, Hint.SN, Hint.POSITION));
            } else {
                mScanEditText.setHint(HintUtil.hint(true, Hint.GOODS, Hint.SN));
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is dropped. Counts stay on the beans, and hasProcessInit keeps them
            // when the page is rebuilt.
            container.removeView((View) object);
        }

        /**
         * Set just before the pager moves, so the next page build replays this barcode.
         */
        public void setInitScanGoodsBarcode(String initScanGoodsBarcode) {
            this.initScanGoodsBarcode = initScanGoodsBarcode;
        }
    }

    /**
     * Holds the list from start() until init reads and clears it.
     */
    private static List<DoCombineReturnGoodsBean> sPositionBeans;

    public static void start(Activity activity, List<DoCombineReturnGoodsBean> pickGoodsList) {
        // The list goes through this static field rather than the Intent, so the same bean objects
        // are shared with the caller.
        sPositionBeans = pickGoodsList;
        Intent intent = new Intent(activity, DoCombineReturnByPositionActivity.class);
        activity.startActivity(intent);
    }
}
