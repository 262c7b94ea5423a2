/*
 * Runs a combined picking screen that walks the positions of one wave or a set of orders held in
 * WaveOrderHolder, one ViewPager page per position. Each page loads its goods into the shared
 * goodsList, and scans go through onScan, processScanPickCount and wavePick, which update batch,
 * goods, distribution row and overall progress counts. Increments above the old pick counts are
 * committed when a page is built, before marking shortages and when finishing, after which
 * updateOrdersStatus closes the pick and may print. mCombinePickInfoBean holds references to
 * goodsList and mProgressBean and is saved on every progress refresh, so a session can be
 * suspended and restored through resumeActivity.
 */
package com.example.distribution.combinepick;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.example.distribution.activity.databinding.DisActivityCombinePickByPositionBinding;
import com.example.distribution.bean.repairgoods.CreatReplenishmentGoodsBean;
import com.example.distribution.bean.repairgoods.QuickCreateReplenishResultBean;
import com.example.distribution.bean.wave.PdPlanCreateBean;
import com.example.distribution.bean.wave.WaveLackOrderBean;
import com.example.distribution.combinepick.adapter.CombinePickGoodsAdapter;
import com.example.distribution.combinepick.bean.CombinePickGoodsBean;
import com.example.distribution.combinepick.bean.CombinePickSetBean;
import com.example.distribution.combinepick.bean.CombinePositionPickInfoBean;
import com.example.distribution.combinepick.bean.CommitGoodsBean;
import com.example.distribution.combinepick.bean.LackOrderRowBean;
import com.example.distribution.combinepick.bean.PickPositionBean;
import com.example.distribution.combinepick.bean.PickProgressBean;
import com.example.distribution.combinepick.bean.StartPickBean;
import com.example.distribution.combinepick.model.CombinePickGoodsModel;
import com.example.distribution.combinepick.model.CombinePickModel;
import com.example.distribution.combinepick.util.CombinePickSetCache;
import com.example.distribution.combinepick.util.SuspendUtil;
import com.example.distribution.combinepick.util.WaveOrderHolder;
import com.example.distribution.dialog.CombinePickMarkOutSelectFieldDialog;
import com.example.distribution.dialog.WaveRowNoOutOfStockDetailDialog;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.ShowImageActivity;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.bean.PrintConnectBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.bean.print.PrintRepeatLogBean;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.cpclprint.RemotePrintManager;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.ConfigSetUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.NoSlidingViewpager;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.DimenUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.ThreadPoolUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description 按货位合并拣货界面
 */
public class CombinePickByPositionActivity extends BaseViewBindingActivity<DisActivityCombinePickByPositionBinding> {
    /**
     * RecyclerView of the last page that instantiateItem built; every page build reassigns it, and
     * wavePick and goToNextIfExist scroll whichever list it points at.
     */
    private RecyclerView activityRecycleView;
    /**
     * Adapter of the last page that instantiateItem built, bound to goodsList; wavePick, onReset,
     * getGoodsInfosBySkuIds and manualSelectionRefresh all notify through it.
     */
    private CombinePickGoodsAdapter activityAdapter;
    /**
     * True when the scan type setting is the scan-once option; processPickCount then jumps
     * straight to the full need or batch amount instead of adding the scanned quantity. onResume
     * recomputes it, because the settings screen can change the option.
     */
    private boolean isOnlyScanOnce;
    /**
     * Compared with getIsSn; a goods row with this flag makes an unmatched barcode go to the
     * serial-number lookup in getPickSn.
     */
    private static final String IS_SN = "1";
    /**
     * Compared with getIsBatch; batch goods go through the locking and batch-selection branch of
     * processScanPickCount.
     */
    private static final String IS_BATCH = "1";
    /**
     * SKU id that the serial lookup returns when the serial is not known; getPickSn then treats
     * the scan as a possible goods of the next position.
     */
    private static final String SN_NO_DATA = "0";
    /**
     * Position of the page being shown. instantiateItem sets it before loading goods,
     * loadPositionGoods copies its id onto every goods row, and wavePick overwrites its pick count
     * with the page's total. The position navigation methods compare that count with its need.
     */
    private PickPositionBean positionBean;
    //当前界面的货位列表
    private List<PickPositionBean> positionBeans;
    /**
     * Picked total for the whole pick, shown against mProgressBean's need. The server or a
     * restored session seeds it, and each wavePick adds the signed difference it applied, e.g. 12
     * plus a scan of 1 gives 13. The value is also copied into mCombinePickInfoBean for suspend.
     */
    private double progressPickCount;
    /**
     * Need and picked totals as last fetched from the server or restored. Its pick count is the
     * baseline that onReset returns progressPickCount to, and its need is the denominator of every
     * progress ratio.
     */
    private final PickProgressBean mProgressBean = new PickProgressBean();
    /**
     * When set, a main barcode shared by several goods picks the first unfinished one instead of
     * opening the selection screen.
     */
    private boolean isAutoMatchMainBarcode = false;
    /**
     * Suspend snapshot. It keeps references to goodsList and mProgressBean, so changes to them are
     * included each time setProgressBar saves it; instantiateItem stores the page index and
     * updatePreviewPosition stores the next position name.
     */
    private final CombinePositionPickInfoBean mCombinePickInfoBean = new CombinePositionPickInfoBean();
    /**
     * True when WaveOrderHolder's type is 0. It selects the wave variant of lack details, shortage
     * marking and the shortage confirmation text.
     */
    private boolean isCombineWavePick = false;
    /**
     * Goods whose main barcode matched the last scan. It is kept after the scan so
     * searchMainBarcode can resolve the SKU chosen on the selection screen.
     */
    private final List<CombinePickGoodsBean.GoodListBean> mainGoodsList = new ArrayList<>();
    /**
     * Goods of the current page. This single list object is shared with every page adapter and
     * with mCombinePickInfoBean, so it is cleared and refilled, never replaced.
     */
    private final List<CombinePickGoodsBean.GoodListBean> goodsList = new ArrayList<>();
    /**
     * Goods of the following position, preloaded by loadNextPositionGoods; checkNextPosition tests
     * an unmatched scan against it to decide whether to move to the next page.
     */
    private final List<CombinePickGoodsBean.GoodListBean> nextGoodsList = new ArrayList<>();
    private String titleText;
    /**
     * Hand-off from start and resumeActivity to init, since lists are not put in the Intent; init
     * reads each one and nulls it so a later launch cannot pick up a stale value.
     */
    private static List<PickPositionBean> sPositionBeans;
    private static PickPositionBean sPositionBean;
    private static CombinePositionPickInfoBean sCombinePickInfoBean;
    /**
     * Local pick settings from CombinePickSetCache: scan type, position switching, voice, printing
     * and finish-dialog options. onResume re-reads them.
     */
    private CombinePickSetBean pickSetBean;
    /**
     * Enables choosing a display unit per goods row; counts entered in that unit are converted
     * back to the base unit before wavePick.
     */
    private boolean allowSelectStorageUnit;
    /**
     * When true, onDestroy keeps WaveOrderHolder. It is set when a new instance is launched with a
     * reduced order list, and when a print check must still read the holder after this screen
     * closes.
     */
    private boolean keepWaveOrderInfo = false;
    private RemotePrintManager printManager;
    /**
     * Set with searchCode when a scan matched goods of the next position. After the next page's
     * goods load, the barcode is replayed through onScan and both fields are reset.
     */
    private boolean slideNextPosition;
    private String searchCode;
    /**
     * True when init restored a suspended session; the pager is then built so that its first page
     * shows the restored goodsList instead of reloading it.
     */
    private boolean isResumeFromSuspend;
    private ScanEditText mScanEditText;

    @Override
    public void init() {
        // Settings are read before anything else, because the scan type and the print-at-start
        // option below depend on them.
        pickSetBean = CombinePickSetCache.getConfig();
        isOnlyScanOnce = "仅扫描一次".equals(pickSetBean.getScanGoodsType());
        positionBeans = sPositionBeans;
        sPositionBeans = null;
        positionBean = sPositionBean;
        sPositionBean = null;
        printManager = new RemotePrintManager(this);
        // Unit selection needs both the multi-unit storage config set to "1" and an accurate
        // store; otherwise counts stay in the goods' base unit.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE))
                && DFCacheHelper.isStoreAccurate()) {
            allowSelectStorageUnit = true;
        }
        // With no position list from start, the launch came through resumeActivity; if there is no
        // saved session either, nothing can be shown and the screen closes.
        if (positionBeans == null || positionBeans.size() == 0) {
            CombinePositionPickInfoBean infoBean = sCombinePickInfoBean;
            sCombinePickInfoBean = null;
            if (infoBean == null) {
                finish();
                return;
            }
            isResumeFromSuspend = true;
            positionBeans = infoBean.getPositionBeans();
            // The order set is restored first, because later requests such as progress, marking
            // and printing read it from WaveOrderHolder.
            WaveOrderHolder.setPickBeanList(infoBean.getPickBeanList(), infoBean.getType(), infoBean.getOrderIds());
            progressPickCount = infoBean.getProgressPickCount();
            // The saved counts are copied into the final mProgressBean and the snapshot is pointed
            // at it, so the activity and the snapshot share one progress object as on a fresh
            // start.
            PickProgressBean progressBean = infoBean.getProgressBean();
            mProgressBean.setNeedPick(progressBean.getNeedPick());
            mProgressBean.setPickCount(progressBean.getPickCount());
            infoBean.setProgressBean(mProgressBean);
            // Same sharing for goods: the saved goods are copied into the final goodsList, and the
            // snapshot is pointed at that list.
            goodsList.clear();
            goodsList.addAll(infoBean.getGoodsList());
            infoBean.setGoodsList(goodsList);
            // Remaining saved fields are merged here; init later reads the next position name and
            // the page index from this bean.
            mCombinePickInfoBean.fillAll(infoBean);
        } else {
            // Fresh start: the snapshot is built around the live lists and the order info
            // currently in WaveOrderHolder.
            mCombinePickInfoBean.setPositionBeans(positionBeans);
            mCombinePickInfoBean.setGoodsList(goodsList);
            mCombinePickInfoBean.setOrderInfo(WaveOrderHolder.getPickBeanList(), WaveOrderHolder.getOrderIds(), WaveOrderHolder.getType());
            mCombinePickInfoBean.setProgressBean(mProgressBean);
        }
        //combineType 这里具体值为0和1  1代表按单合并拣货，0代表按波次合并拣货
        if (WaveOrderHolder.getType() == 0) {
            isCombineWavePick = true;
            titleText = getString(R.string.dis_combine_pick_title_by_wave);
        } else {
            titleText = getString(R.string.dis_combine_pick_title_by_order);
        }
        setTitleText(titleText);
        // Menu with suspend, local settings and complete picking.
        addRightButton(R.mipmap.common_ic_menu, view1 -> {
            List<MenuBean> menuBeans = new ArrayList<>();
            menuBeans.add(new MenuBean(getString(R.string.common_hang_up), "suspend"));
            menuBeans.add(new MenuBean(getString(R.string.common_local_setting), "setting"));
            menuBeans.add(new MenuBean(getString(R.string.dis_complete_picking), "complete"));
            DialogUtil.popupNew(menuBeans, view1, DimenUtil.dp2px(this, 140.0F), position -> {
                String value = menuBeans.get(position).getValue();
                if ("setting".equals(value)) {//本地设置
                    Intent intent = new Intent(this, CombinePickSetActivity.class);
                    intent.putExtra("combine_type", false);
                    startActivity(intent);
                } else if ("complete".equals(value)) {//完成拣货
                    // Share of the total picked, e.g. 30 of 40 gives 0.75. When password
                    // verification is configured and the share is not 1, finishing needs the
                    // configured check; with no check type configured, only a failure tip is shown
                    // and the pick is not finished.
                    float pickedRatio = (float) (progressPickCount / mProgressBean.getNeedPick());
                    if (ConfigSetUtil.getBulkOrderSummaryPwdVerification() && !DoubleUtil.e(pickedRatio, 1)) {
                        String checkType = ConfigSetUtil.getCheckType();
                        if (!TextUtils.isEmpty(checkType)) {
                            DialogUtil.checkTextDialog(this, Util.getString(df.jky.pda.common.R.string.common_complete_picking_password_verification),
                                    Util.getString(df.jky.pda.common.R.string.common_enter_password), checkType, () -> finishPick());
                        } else {
                            Util.playFail();
                            DialogUtil.tip(this, Util.getString(df.jky.pda.common.R.string.common_complete_picking_password_verification_tip));
                        }
                    } else {
                        // Fully picked, or no verification configured: a plain confirmation leads
                        // to finishPick.
                        DialogUtil.confirm(this, Util.getString(R.string.dis_is_picking_completed), view2 -> {
                            finishPick();
                        });
                    }
                } else if ("suspend".equals(value)) {//挂起
                    suspendCurrentCombinePick();
                }
            });
        });
        mScanEditText = viewBinding.tvContext.edtGoodsBarcode;
        // Scans arrive through the listener below; the field hint covers goods barcodes and serial
        // numbers.
        mScanEditText.setHint(HintUtil.hint(true, Hint.GOODS, Hint.SN));
        mScanEditText.setOnScanListener(barcode -> {
            onScan(barcode);
            return false;
        });
        //选定的货位 可以初始化定位
        int indexByPosition = 0;
        if (positionBean != null) {
            indexByPosition = positionBeans.indexOf(positionBean);
            if (indexByPosition == -1) {
                indexByPosition = 0;
            }
        }
        // The label is set before paging starts; instantiateItem overwrites it for each page it
        // builds.
        viewBinding.tvOnLocation.setText(positionBeans.get(indexByPosition).getPositionsName());
        //手点切换货位
        viewBinding.tvOnLocation.setOnClickListener(view1 -> onChoosePosition(view1));
        viewBinding.tvResetPosition.setOnClickListener(view1 -> onReset(view1));
        // The next-position strip starts from the snapshot; on a fresh start the name is empty, so
        // the strip is hidden until updatePreviewPosition fills it after the first load.
        String nextPosition = mCombinePickInfoBean.getNextPosition();
        if (TextUtils.isEmpty(nextPosition)) {
            viewBinding.layoutNextPosition.setVisibility(View.GONE);
        } else {
            viewBinding.layoutNextPosition.setVisibility(View.VISIBLE);
            viewBinding.tvPosition.setText(nextPosition);
        }
        // Tapping the strip or its label moves forward in manual mode, which falls back to page 0
        // when every position is picked.
        viewBinding.layoutNextPosition.setOnClickListener(view1 -> goNextPosition(false));
        viewBinding.tvNextPosition.setOnClickListener(view1 -> goNextPosition(false));
        // Both the title back button and the hardware back key go through the confirmation in
        // onBack.
        getBack().setOnClickListener(view1 -> onBack());
        viewBinding.btnPickOk.setOnClickListener(view1 -> {
            finishPick();
        });
        //初始化viewpage，和指定的货位对应的切换的串
        if (isResumeFromSuspend) {
            setProgressBar();
            viewBinding.viewpager.setAdapter(new MyPageAdapter(true));
            //这里需要让他取值为挂起时候的值
            viewBinding.viewpager.setCurrentItem(mCombinePickInfoBean.getPositionIndex());
        } else {
            viewBinding.viewpager.setAdapter(new MyPageAdapter());
            viewBinding.viewpager.setCurrentItem(indexByPosition);
        }
        // Swiping past either edge wraps through the position list, but only when there is more
        // than one position.
        if (!CollectionUtil.isEmpty(positionBeans) && positionBeans.size() > 1) {
            viewBinding.viewpager.setOnSideListener(new NoSlidingViewpager.OnSideListener() {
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
        // Automatic main barcode matching needs the enable flag set to "1" and a match config that
        // contains "wave".
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_AUTO_MATCH_ENABLE))) {
            isAutoMatchMainBarcode = UserCache.getCfgValue(UserConfigKeys.KEY_PDA_MAINBARCODE_MATCH).contains("wave");
        }
        //开始拣货打印
        if (pickSetBean.isPrintReceipt() && "开始拣货".equals(pickSetBean.getPrintTime())) {
            checkRepeatPrinting();
        }
    }

    /**
     * Saves the snapshot as suspended, clears the running pick record, returns RESULT_OK and
     * closes. No commit request is made here; counts not yet committed exist only in the
     * snapshot's goodsList.
     */
    private void suspendCurrentCombinePick() {
        SuspendUtil.saveSuspendInfo(mCombinePickInfoBean);
        Util.playSuccess();
        DFToast.toast(R.string.dis_hang_up_success);
        SuspendUtil.clearPickInfo();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity only closes through onBack's
        // confirmation.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * After confirmation, asks the server to refresh the status of the held orders. The screen
     * finishes in onComplete, so it closes whether that request succeeds or fails.
     */
    private void onBack() {
        DialogUtil.confirm(this, Util.getString(R.string.common_submit_picking_data_and_back_prompt), view -> {
            showProgress(true);
            //刷新波次订单状态
            CombinePickGoodsModel.refreshOrderStatus(WaveOrderHolder.getPickBeanList(), WaveOrderHolder.getType(), new DFHttpCallBack<DFResponse<Object>>((Context) null) {
                @Override
                public void onSuccess(DFResponse<Object> response) {

                }

                @Override
                public void onComplete() {
                    showProgress(false);
                    SuspendUtil.clearPickInfo();
                    setResult(Activity.RESULT_OK);
                    finish();
                }

            });
        });
    }

    /**
     * Moves to the previous page. From page 0 it wraps, searching backwards from the last index
     * down to 1 for an unfinished position, and goes to the last page when none is found. E.g.
     * with 4 positions, on page 0, position 2 unfinished and 3 done, it goes to 2. On other pages
     * it steps back one page whatever their state.
     */
    private void goPrePosition() {
        if (positionBeans != null && positionBeans.size() > 1) {
            int currentItem = viewBinding.viewpager.getCurrentItem();
            int prePosition = -1;
            int childCount = positionBeans.size();
            if (currentItem == 0) {
                for (int i = childCount - 1; i > 0; i--) {
                    PickPositionBean bean = positionBeans.get(i);
                    if (bean.getPickCount() < bean.getNeedPick()) {
                        prePosition = i;
                        break;
                    }
                }
            } else {
                prePosition = currentItem - 1;
            }
            //全部拣货完毕 到最后一页
            if (prePosition == -1) {
                prePosition = childCount - 1;
            }
            viewBinding.viewpager.setCurrentItem(prePosition);
        }
    }

    //滑动到下一页需要处理 自动切换页面校验数量
    private void goNextPosition(boolean autoToSinglePosition) {
        // Nothing happens with one position. That includes the auto jump asked for by wavePick and
        // checkNextPosition.
        if (positionBeans != null && positionBeans.size() > 1) {
            int currentItem = viewBinding.viewpager.getCurrentItem();
            int nextPosition = -1;
            int childCount = positionBeans.size();
            // Automatic mode is used after a position is finished or a scan matched the next
            // position. Away from the last page it steps forward one page.
            if (autoToSinglePosition) {//自动切换
                // On the last page it wraps to the first unfinished position among indexes 0 to
                // n-2, and stays put when all are done. E.g. with 3 positions all picked, a
                // finished last page does not move.
                if (currentItem == childCount - 1) {
                    for (int i = 0; i < childCount - 1; i++) {
                        PickPositionBean bean = positionBeans.get(i);
                        if (bean.getPickCount() < bean.getNeedPick()) {
                            nextPosition = i;
                            break;
                        }
                    }
                    //最后一页时跳到第一个未拣完的货位，都已拣完则不跳转
                    if (nextPosition >= 0) {
                        viewBinding.viewpager.setCurrentItem(nextPosition);
                    }
                    return;
                } else {
                    nextPosition = currentItem + 1;
                    viewBinding.viewpager.setCurrentItem(nextPosition);
                }
            } else {//手动切换
                // Manual mode wraps the same way from the last page, but lands on page 0 when
                // nothing is unfinished, so a tap always changes page.
                if (currentItem == childCount - 1) {
                    for (int i = 0; i < childCount - 1; i++) {
                        PickPositionBean bean = positionBeans.get(i);
                        if (bean.getPickCount() < bean.getNeedPick()) {
                            nextPosition = i;
                            break;
                        }
                    }
                } else {
                    nextPosition = currentItem + 1;
                }
                //手动滑动到下一页 如果所有货位都已经完成，跳转到第一页
                if (nextPosition == -1) {
                    nextPosition = 0;
                }
                viewBinding.viewpager.setCurrentItem(nextPosition);
            }
        }
    }

    /**
     * Undoes the uncommitted picking of the current page. Each goods and batch count goes back to
     * the value captured at load or at the last commit, distribution rows are re-spread, and the
     * need-count speech flag is cleared. Progress falls back to mProgressBean's pick count and the
     * snapshot is saved again.
     */
    private void onReset(View view) {
        if (goodsList.size() > 0) {
            DialogUtil.confirm(this, getString(R.string.dis_combine_pick_goods_reset_tip), view1 -> {
                for (CombinePickGoodsBean.GoodListBean goodListBean : goodsList) {
                    goodListBean.setPickCount(goodListBean.getOldPickCount());
                    List<CombinePickGoodsBean.GoodListBean.BatchInfoListBean> batchInfoList = goodListBean.getBatchInfoList();
                    if (batchInfoList != null && batchInfoList.size() > 0) {
                        for (CombinePickGoodsBean.GoodListBean.BatchInfoListBean batchInfoListBean : batchInfoList) {
                            batchInfoListBean.setBatchPick(batchInfoListBean.getOldBatchPick());
                        }
                    }
                    updateItemDist(goodListBean);
                    //重置的时候  重置需要数量播报的标志位
                    goodListBean.setNeedCountSpeeked(false);
                }
                Util.playSuccess();
                activityAdapter.notifyDataSetChanged();
                progressPickCount = mProgressBean.getPickCount();
                mCombinePickInfoBean.setProgressPickCount(progressPickCount);
                setProgressBar();
            });
        }
    }

    /**
     * 按照最新的数量，重新更新分料行（扫描，重置时调用）
     */
    private int updateItemDist(CombinePickGoodsBean.GoodListBean itemBean) {
        //当前商品的分料行
        List<CombinePickGoodsBean.GoodListBean.DetailListBean> detailList = itemBean.getDetailList();
        // Goods without distribution rows return -1, so wavePick makes no row announcement for
        // them.
        if (detailList != null) {
            // Every row is zeroed and unmarked before the count is spread again, so a lower total
            // also reduces the rows.
            for (CombinePickGoodsBean.GoodListBean.DetailListBean goodsDetailListBean : detailList) {
                goodsDetailListBean.setPickCount(0);
                goodsDetailListBean.setCurrent(false);
            }
            //按商品的拣货总数依次分配到各分料行
            double todoCount = itemBean.getPickCount();
            for (int i = 0; i < detailList.size(); i++) {
                CombinePickGoodsBean.GoodListBean.DetailListBean detailListBean = detailList.get(i);
                // Only a surplus strictly above the row's need fills the row and carries over. An
                // equal or smaller remainder goes into the row, and the row becomes current.
                if (todoCount > detailListBean.getNeedPick()) {
                    detailListBean.setPickCount(detailListBean.getNeedPick());
                    todoCount -= detailListBean.getPickCount();
                } else {
                    if (todoCount > 0) {
                        detailListBean.setPickCount(todoCount);
                        todoCount = 0;
                    }
                }
                // A count of 0 stops at row 0 and returns 0. A count above the sum of all needs,
                // e.g. 10 against 9, fills every row, leaves 1 over and returns -1.
                if (todoCount == 0) {
                    detailListBean.setCurrent(true);
                    return i;
                }
            }
        }
        return -1;
    }

    private void onChoosePosition(View view) {
        // The pop-up lists every position of this pick; the chosen index is shown directly in the
        // pager.
        DialogUtil.popupNew(positionBeans, view, position -> {
            viewBinding.viewpager.setCurrentItem(position);
        });
    }

    /**
     * Handles one scanned barcode. It tries position names (when that switch mode is set), then
     * main barcodes, then SKU or assist barcodes, then serial numbers, then goods of the next
     * position, in that order.
     */
    private void onScan(String barcode) {
        if (!TextUtils.isEmpty(barcode)) {
            // The field is cleared first, so the next scan starts empty even if this one is
            // rejected.
            mScanEditText.setText("");
            boolean jumpedPositionPage = false;
            String positionSwithType = pickSetBean.getPositionSwitchType();
            // In the scan-position switch mode, a barcode equal to a position name, ignoring case,
            // only changes page and is not treated as goods.
            if ("扫描货位跳转".equals(positionSwithType)) {
                for (int i = 0; i < positionBeans.size(); i++) {
                    if (barcode.equalsIgnoreCase(positionBeans.get(i).getName())) {
                        viewBinding.viewpager.setCurrentItem(i);
                        jumpedPositionPage = true;
                        break;
                    }
                }
            }
            if (!jumpedPositionPage) {
                // The barcode is intercepted before matching, while the raw barcode is kept for
                // the serial lookup in searchGoods.
                String interceptBarcode = InterceptUtil.interceptBarcode(barcode);
                mainGoodsList.clear();
                for (CombinePickGoodsBean.GoodListBean goodListBean : goodsList) {
                    String mainBarcode = goodListBean.getMainBarcode();
                    if (interceptBarcode.equals(BarcodeUtil.baseBarcode(mainBarcode))) {
                        mainGoodsList.add(goodListBean);
                    }
                }
                // Several goods share this main barcode. Auto matching takes the first unfinished
                // one in list order, and reports over-limit if all are full; otherwise the
                // selection screen opens and its result returns through onActivityResult.
                if (mainGoodsList.size() > 1) {
                    //配置自动匹配主条码商品 没有满足的，提示 数量超界
                    if (isAutoMatchMainBarcode) {
                        CombinePickGoodsBean.GoodListBean selectedGoods = null;
                        for (CombinePickGoodsBean.GoodListBean goods : mainGoodsList) {
                            if (goods.getPickCount() < goods.getNeedPick()) {
                                selectedGoods = goods;
                                break;
                            }
                        }
                        if (selectedGoods != null) {
                            processScanPickCount(selectedGoods, 1);
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                            closeBatch(null);
                        }
                    } else {
                        //需要选择一个商品
                        SelectGoodsActivity.start(getActivity(), mainGoodsList);
                    }
                } else if (mainGoodsList.size() == 1) {
                    // One main barcode match adds one unit through the normal batch and limit
                    // checks.
                    processScanPickCount(mainGoodsList.get(0), 1);
                } else {
                    searchGoods(interceptBarcode, barcode);
                }
            }
        }
    }

    /**
     * Walks goodsList until the first goods whose SKU barcode matches. In the code, a match type
     * of 2 is an assist barcode whose quantity must be converted, and any other non-zero value
     * adds 1. Without a match, the serial lookup runs if any goods is serial-tracked; otherwise
     * the next position is checked.
     */
    private void searchGoods(String barcode, String oldBarcode) {
        //有序列号商品，并且之前没有找到的条码，就当成序列号调接口
        boolean hasIsSn = false;
        CombinePickGoodsBean.GoodListBean tempGoods = null;
        int matchType = 0;//是否有匹配的商品
        for (CombinePickGoodsBean.GoodListBean goodListBean : goodsList) {
            // After a full loop without a match, tempGoods is just the last goods; it is only used
            // when a match was found.
            tempGoods = goodListBean;
            if (IS_SN.equals(goodListBean.getIsSn())) {
                hasIsSn = true;
            }
            String skuBarcode = goodListBean.getSkuBarcode();
            //根据扫描条码匹配出现的散件整件数量
            matchType = BarcodeUtil.matchIntercept(skuBarcode, barcode);
            if (matchType != 0) {
                break;
            }
        }
        if (matchType == 0) {
            //有有序列号商品
            if (hasIsSn) {
                getPickSn(oldBarcode);
            } else {//没有有序列号商品
                checkNextPosition(barcode);
            }
        } else {
            //辅助条码需要换算数量
            if (matchType == 2) {
                // The quantity comes from the server's conversion for this SKU relative to the
                // goods' unit; e.g. a conversion of 12 adds 12 in one scan, subject to the usual
                // limit checks.
                final CombinePickGoodsBean.GoodListBean data = tempGoods;
                CommonPresenter.getAssistBarcodeConvert(barcode, tempGoods.getSkuId(), this, new CallBack<List<AssistBarcodeConvertBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
                        double assistCodeConvert = BarcodeUtil.getAssistCodeConvert(assistBarcodeConvertBeans, data.getUnit());
                        processScanPickCount(data, assistCodeConvert);
                    }
                });
            } else {
                processScanPickCount(tempGoods, 1);
            }
        }
    }

    /**
     * Decides whether an unmatched barcode belongs to the next position, using its preloaded
     * goods. On a match the pager moves forward automatically, and the barcode is kept in
     * searchCode to be scanned again once that page's goods load. Otherwise a no-goods failure is
     * shown and any pending replay is cancelled.
     */
    private void checkNextPosition(String barcode) {
        // Only a found/not-found flag: 1 while a match is possible, 0 for the failure path.
        int addNum = 1;
        if (!CollectionUtil.isEmpty(nextGoodsList)) {
            int matchType = 0;
            for (CombinePickGoodsBean.GoodListBean goodListBean : nextGoodsList) {
                //根据扫描条码匹配出现的散件整件数量
                matchType = BarcodeUtil.matchIntercept(goodListBean.getSkuBarcode(), barcode);
                if (matchType != 0) {
                    break;
                }
            }
            if (matchType != 0) {
                slideNextPosition = true;
                searchCode = barcode;
                goNextPosition(true);
            } else {
                addNum = 0;
            }
        } else {
            addNum = 0;
        }
        if (addNum == 0) {
            slideNextPosition = false;
            searchCode = "";
            ToastUtil.toastFail(getString(R.string.dis_combine_pick_no_goods_tip));
        }
    }

    /**
     * Chooses the batch a scan counts against and passes the new absolute count to wavePick. The
     * need count is spoken before any check, even if the scan is later rejected.
     */
    private void processScanPickCount(final CombinePickGoodsBean.GoodListBean scanGoodsBean, final double addNum) {
        speckNeedPick(scanGoodsBean);
        // Batch goods: a locked batch, left open by an unfinished earlier scan, takes the scan;
        // without one, the user picks a batch when there are several, and a single batch is used
        // directly.
        if (IS_BATCH.equals(scanGoodsBean.getIsBatch())) {
            List<CombinePickGoodsBean.GoodListBean.BatchInfoListBean> batchInfoList = scanGoodsBean.getBatchInfoList();
            if (batchInfoList != null) {
                boolean hasLockBatch = false;
                for (final CombinePickGoodsBean.GoodListBean.BatchInfoListBean batchInfoListBean : batchInfoList) {
                    //当处于锁定状态，则不能扫描其它一同一批次号，某批次的数量全部拣货完，必须自动解锁
                    if (batchInfoListBean.isLocking()) {
                        hasLockBatch = true;
                        //校验数量--需要扫描后的校验数量-记得存一个扫描前的值
                        if ((batchInfoListBean.getBatchPick() + addNum) <= batchInfoListBean.getBatchAmount()) {
                            if (scanGoodsBean.getPickCount() >= scanGoodsBean.getNeedPick()) {
                                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                                closeBatch(batchInfoList);
                            } else {
                                double number = processPickCount(scanGoodsBean, batchInfoListBean, addNum);
                                //走下一步
                                wavePick(scanGoodsBean, number, batchInfoListBean);
                            }
                        } else {
                            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                            closeBatch(batchInfoList);
                        }
                    }
                }
                if (!hasLockBatch) {
                    // Batch quantity is checked inside the dialog callback; an over-limit choice
                    // shows a failure and leaves the counts unchanged.
                    if (batchInfoList.size() > 1) {
                        DialogUtil.showBatch(getActivity(), batchInfoList, (adapter, view, position) -> {
                            if ((batchInfoList.get(position).getBatchPick() + addNum) <= batchInfoList.get(position).getBatchAmount()) {
                                double number = processPickCount(scanGoodsBean, batchInfoList.get(position), addNum);
                                //走下一步--最后一个的数量拣货量和批次数量够才可以
                                wavePick(scanGoodsBean, number, batchInfoList.get(position));
                            } else {
                                ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
                            }
                        });
                    } else {
                        double number = processPickCount(scanGoodsBean, batchInfoList.get(0), addNum);
                        //走下一步--最后一个的数量拣货量和批次数量够才可以
                        wavePick(scanGoodsBean, number, batchInfoList.get(0));
                    }
                }
            } else {
                //不包含批次锁定的情况 扫描物品条码，一般会进入当前方法
                double number = processPickCount(scanGoodsBean, null, addNum);
                //走下一步
                wavePick(scanGoodsBean, number, null);
            }
        } else {
            // Goods not flagged as batch but carrying batch data: the scan goes to the first batch
            // that still has room, or to goods level when none has room.
            if ((scanGoodsBean.getBatchInfoList() != null)) {
                boolean hasScan = false;
                for (CombinePickGoodsBean.GoodListBean.BatchInfoListBean batchInfoListBean : scanGoodsBean.getBatchInfoList()) {
                    //校验数量--需要扫描后的校验数量-记得存一个扫描前的值
                    if ((batchInfoListBean.getBatchPick() + addNum) <= batchInfoListBean.getBatchAmount()) {
                        hasScan = true;
                        //走下一步
                        wavePick(scanGoodsBean, processPickCount(scanGoodsBean, batchInfoListBean, addNum), batchInfoListBean);
                        break;
                    }
                }
                if (!hasScan) {
                    wavePick(scanGoodsBean, processPickCount(scanGoodsBean, null, addNum), null);
                }
            } else {
                wavePick(scanGoodsBean, processPickCount(scanGoodsBean, null, addNum), null);
            }
        }
    }

    /**
     * 按最新逻辑需要考虑最新的数量
     *
     * @param batchInfoListBean
     * @param addNum
     * @return
     */
    private double processPickCount(final CombinePickGoodsBean.GoodListBean scanGoodsBean,
                                    CombinePickGoodsBean.GoodListBean.BatchInfoListBean batchInfoListBean, double addNum) {
        double pickCount = 0;
        if (isOnlyScanOnce) {
            if (batchInfoListBean != null) {
                pickCount = batchInfoListBean.getBatchAmount();
            } else {
                pickCount = scanGoodsBean.getNeedPick();
            }
        } else {
            if (batchInfoListBean != null) {
                pickCount = batchInfoListBean.getBatchPick() + addNum;
            } else {
                pickCount = scanGoodsBean.getPickCount() + addNum;
            }
        }
        return pickCount;
    }

    /**
     * Unlocking lets the next scan of the goods choose a batch afresh; a null list is ignored.
     */
    private void closeBatch(final List<CombinePickGoodsBean.GoodListBean.BatchInfoListBean> batchInfoList) {
        if (batchInfoList == null) {
            return;
        }
        for (CombinePickGoodsBean.GoodListBean.BatchInfoListBean bean : batchInfoList) {
            bean.setLocking(false);
        }
    }

    /**
     * Applies an absolute target count to a goods row or one of its batches, then refreshes
     * progress, distribution rows, voice, position totals, selection and the list. Callers are
     * scans, typed counts and batch count edits.
     */
    private void wavePick(final CombinePickGoodsBean.GoodListBean goodsBean, double pickCount,
                          CombinePickGoodsBean.GoodListBean.BatchInfoListBean batchLock) {
        // The ceiling is the batch amount when a batch is given, otherwise the goods need; a
        // larger target is rejected before anything changes.
        double pickCountOverLimit = batchLock != null ? batchLock.getBatchAmount() : goodsBean.getNeedPick();
        if (pickCount > pickCountOverLimit) {
            ToastUtil.toastFail(Util.getString(R.string.dis_pick_number_over_cue));
            return;
        }
        double add;
        // The goods count moves by the same amount as the batch. E.g. goods at 3, batch at 1 of 4,
        // target 2: the batch becomes 2, the goods 4, and the batch stays locked because 2 is
        // below 4.
        if (batchLock != null) {
            add = pickCount - batchLock.getBatchPick();
            //批次直接更新数量即可
            batchLock.setBatchPick(pickCount);
            //更新商品拣货数量
            goodsBean.setPickCount(goodsBean.getPickCount() + add);
            //没拣完不能解锁
            boolean locking = batchLock.getBatchPick() < batchLock.getBatchAmount();
            batchLock.setLocking(locking);
        } else {
            // Without a batch the target replaces the goods count; a typed count lower than the
            // current one gives a negative difference and lowers the overall progress.
            add = pickCount - goodsBean.getPickCount();
            goodsBean.setPickCount(pickCount);
        }
        // setProgressBar also saves the snapshot and may offer completion once the whole pick is
        // done.
        progressPickCount = progressPickCount + add;
        mCombinePickInfoBean.setProgressPickCount(progressPickCount);
        setProgressBar();
        int scanPostion = updateItemDist(goodsBean);
        //边扫边听
        if (scanPostion != -1) {
            if (pickSetBean.isVoiceBroadcast()) {//设置边扫边听
                if (pickSetBean.isField()) {//按分料行
                    if ("逐件扫描".equals(pickSetBean.getScanGoodsType())) {//逐件扫描
                        DFSpeeckUtil.speeck(goodsBean.getDetailList().get(scanPostion).getRowNo() + Util.getString(R.string.dis_number) +
                                Util.getString(R.string.common_one) +
                                (pickSetBean.isUnit() ? goodsBean.getUnit() : ""));
                    } else {
                        DFSpeeckUtil.speeck(getGoodsAllRowAndCount(goodsBean));
                    }
                }
            }
        }
        // The two zero checks give the same result as a plain sum. The totals cover only the
        // current page's goods.
        double pickCountTotal = 0;
        double needCountTotal = 0;
        for (CombinePickGoodsBean.GoodListBean itemBean : goodsList) {
            if (pickCountTotal == 0) {
                pickCountTotal = itemBean.getPickCount();
            } else {
                pickCountTotal = pickCountTotal + itemBean.getPickCount();
            }
            if (needCountTotal == 0) {
                needCountTotal = itemBean.getNeedPick();
            } else {
                needCountTotal = needCountTotal + itemBean.getNeedPick();
            }
        }
        // Stores the page total on the position, which goPrePosition and goNextPosition compare
        // with its need to find unfinished positions.
        positionBean.setPickCount(pickCountTotal);
        //当前货位拣完且配置自动跳转时切到下一货位
        if (DoubleUtil.e(needCountTotal, pickCountTotal)
                && "自动跳转".equals(pickSetBean.getPositionSwitchType())) {
            goNextPosition(true);
        }
        // Only an exact match with the need counts as finished and moves the selection on;
        // otherwise this goods becomes the single selected row and is scrolled into view.
        if (goodsBean.getPickCount() == goodsBean.getNeedPick()) {
            //拣选到下一项
            goToNextIfExist(goodsBean);
        } else {
            if (!goodsBean.isSelected()) {
                for (CombinePickGoodsBean.GoodListBean itemBeantemp : goodsList) {
                    itemBeantemp.setSelected(false);
                }
                goodsBean.setSelected(true);
            }
            activityRecycleView.scrollToPosition(goodsBean.getPosition());
        }
        activityAdapter.notifyDataSetChanged();
        //播放拣货成功的提示声音
        Util.playSuccess();
    }

    /**
     * 获取当前物品的分料行和数量
     */
    private String getGoodsAllRowAndCount(CombinePickGoodsBean.GoodListBean goodsBean) {
        StringBuilder sb = new StringBuilder();
        for (CombinePickGoodsBean.GoodListBean.DetailListBean detailListBean : goodsBean.getDetailList()) {
            sb.append(detailListBean.getRowNo());
            sb.append(Util.getString(R.string.dis_position));
            sb.append(CountUtil.countToStr(detailListBean.getNeedPick()));
            sb.append(goodsBean.getUnit());
        }
        return sb.toString();
    }

    /**
     * Redraws the overall bar from progressPickCount over the need, e.g. 45 of 60 gives 75. At
     * exactly 1 it offers to finish (unless that dialog is turned off) and shows the finish
     * button; below 1 the button is hidden.
     */
    private void setProgressBar() {
        float progress = (float) (progressPickCount / mProgressBean.getNeedPick());
        viewBinding.tvProgress.setText(CountUtil.countToStr(progressPickCount) + " / "
                + CountUtil.countToStr(mProgressBean.getNeedPick()));
        viewBinding.pbProgress.setProgress(progress * 100);
        if (DoubleUtil.e(progress, 1)) {
            if (!pickSetBean.isNotShowFinishDialog()) {
                DialogUtil.confirm(CombinePickByPositionActivity.this, String.format(getString(R.string.dis_combine_pick_goods_pick_finish_format), titleText), view -> {
                    finishPick();
                });
            }
            viewBinding.btnPickOk.setVisibility(View.VISIBLE);
        } else {
            viewBinding.btnPickOk.setVisibility(View.GONE);
        }
        //存储信息
        SuspendUtil.savePickInfo(mCombinePickInfoBean);
    }

    /**
     * 触发拣货动作的时候 播放货位名称
     */
    private void speckPosition(String position) {
        if (pickSetBean.isVoiceBroadcast() && pickSetBean.isPickPosition()) {
            DFSpeeckUtil.speeck(position);
        }
    }

    /**
     * The need count is spoken once per goods row; onReset clears the flag so it is spoken again.
     */
    private void speckNeedPick(CombinePickGoodsBean.GoodListBean bean) {
        if (pickSetBean.isVoiceBroadcast() && pickSetBean.isNeedPick()) {//本地设置 播报 播放需拣数量
            if (!bean.isNeedCountSpeeked()) {
                DFSpeeckUtil.speeck(CountUtil.countToStr(bean.getNeedPick()) + (pickSetBean.isUnit() ? bean.getUnit() : ""));
                bean.setNeedCountSpeeked(true);
            }
        }
    }

    /**
     * 完成拣货--跳到下一个未拣完的商品
     */
    private void goToNextIfExist(CombinePickGoodsBean.GoodListBean currentBean) {
        // The position index is the one assigned in loadPositionGoods, which matches the row's
        // place in goodsList.
        int startPos = currentBean.getPosition();
        int nextPos = -1;
        //向下找 找到则跳
        for (int i = startPos + 1; i < goodsList.size(); i++) {
            CombinePickGoodsBean.GoodListBean goodsBean = goodsList.get(i);
            if (goodsBean.getPickCount() < goodsBean.getNeedPick()) {
                nextPos = i;
                break;
            }
        }
        //后面没有未拣完的
        if (nextPos == -1) {
            //再向上找 找到则跳
            for (int i = 0; i < startPos; i++) {
                CombinePickGoodsBean.GoodListBean goodsBean = goodsList.get(i);
                if (goodsBean.getPickCount() < goodsBean.getNeedPick()) {
                    nextPos = i;
                    break;
                }
            }
        }
        if (nextPos == -1) {
            Util.playSuccess();
        } else {
            for (CombinePickGoodsBean.GoodListBean goodsBean : goodsList) {
                goodsBean.setSelected(false);
            }
            goodsList.get(nextPos).setSelected(true);
            activityAdapter.notifyDataSetChanged();
            activityRecycleView.smoothScrollToPosition(nextPos);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen SKU id comes back under "SELECT_GOODS" and is resolved against the candidates
        // kept in mainGoodsList.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case StringKey.REQUESTCODE: {
                    String selectGoods = data.getStringExtra("SELECT_GOODS");
                    searchMainBarcode(selectGoods);
                    break;
                }
            }
        }
    }

    /**
     * A SKU id not among the candidates is ignored without feedback.
     */
    private void searchMainBarcode(String skuId) {
        CombinePickGoodsBean.GoodListBean goodListBean = null;
        for (CombinePickGoodsBean.GoodListBean bean : mainGoodsList) {
            if (bean.getSkuId().equals(skuId)) {
                goodListBean = bean;
                break;
            }
        }
        if (goodListBean != null) {
            processScanPickCount(goodListBean, 1);
        }
    }

    /**
     * Asks the server which SKU a serial number belongs to. A known SKU present on this page adds
     * 1. An unknown serial, an SKU not on this page or a non-200 reply falls through to the next
     * position check; a request error only shows the message.
     */
    private void getPickSn(final String barcode) {
        showProgress(true);
        CombinePickGoodsModel.wavePickSn(barcode, new DFHttpCallBack<DFResponse<String>>(getActivity(), false) {
            @Override
            public void onSuccess(DFResponse<String> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    String skuId = response.getResult().getData();
                    if (!SN_NO_DATA.equals(skuId)) {
                        boolean find = false;
                        for (final CombinePickGoodsBean.GoodListBean bean : goodsList) {
                            if (bean.getSkuId().equalsIgnoreCase(skuId)) {
                                find = true;
                                processScanPickCount(bean, 1);
                                break;
                            }
                        }
                        if (!find) {
                            checkNextPosition(barcode);
                        } else {
                            Util.playSuccess();
                        }
                    } else {//走后续逻辑
                        checkNextPosition(barcode);
                    }
                } else {//走后续逻辑
                    checkNextPosition(barcode);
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
     * 查看缺货详情
     *
     * @param bean
     */
    private void showLackDetails(final CombinePickGoodsBean.GoodListBean bean, final List<String> selectRowNo, final int positon) {
        showProgress(true);
        // The last argument is "1" only for wave picking, and null in order mode.
        CombinePickGoodsModel.getLackGoodsList(GsonUtil.toJson(getOrderRowInfo(selectRowNo)), bean.getPositionsId(), bean.getSkuId(), isCombineWavePick ? "1" : null,
                new DFHttpCallBack<DFResponse<List<WaveLackOrderBean>>>(getActivity()) {

                    @Override
                    public void onSuccess(DFResponse<List<WaveLackOrderBean>> response) {
                        showProgress(false);
                        if (response.getCode() == 200) {
                            List<WaveLackOrderBean> data = response.getResult().getData();
                            if (data != null && data.size() != 0) {
                                WaveRowNoOutOfStockDetailDialog dialog = new WaveRowNoOutOfStockDetailDialog(getActivity());
                                Map<Integer, List<WaveLackOrderBean.WaveLackedOrderGoods>> goodsSparseArray = new HashMap<>(16);
                                for (WaveLackOrderBean lackOrderBean : data) {
                                    goodsSparseArray.put(lackOrderBean.getRowNo(), lackOrderBean.getGoodsList());
                                }
                                dialog.initAdapter(goodsSparseArray, data, positon + 1);
                                dialog.show();
                            } else {
                                onError(ResponseUtil.errorNoData(response));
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
     * Two actions from one dialog: mark shortage with a chosen mark type, or create a
     * replenishment bill. isFirstClick drops repeated taps.
     */
    private void markShortage(final CombinePickGoodsBean.GoodListBean bean, final int position) {
        DialogUtil.markCombinePickOutOfStock(getActivity(), isCombineWavePick, markType -> {
            if (OnClickUtils.isFirstClick()) {
                manualSelection(bean, markType, position);
            }
        }, () -> {
            if (OnClickUtils.isFirstClick()) {
                createReplenishmentBill(bean);
            }
        });
    }

    /**
     * Marks distribution rows out of stock. The rows are deep-copied through JSON, so the
     * selection dialog edits copies; the live rows change only after the server accepts, in
     * manualSelectionRefresh. Nothing happens unless at least one row is newly marked, meaning out
     * of stock now but not before.
     */
    private void manualSelection(CombinePickGoodsBean.GoodListBean bean, final String markType, final int position) {
        final CombinePickGoodsBean.GoodListBean goodListBean = bean;
        String json = GsonUtil.toJson(bean.getDetailList());
        List<CombinePickGoodsBean.GoodListBean.DetailListBean> list = GsonUtil.jsonToList(json, CombinePickGoodsBean.GoodListBean.DetailListBean.class);
        CombinePickMarkOutSelectFieldDialog.showSelectFieldDialog(getActivity(), list, bean.getNeedPick(), (rows, selectNeedCount, selectPickCount) -> {
            if (rows == null || rows.size() == 0) {
                return;
            }
            boolean markOut = false;
            for (CombinePickGoodsBean.GoodListBean.DetailListBean row : rows) {
                if (!row.isOldOutOfStock() && row.isOutOfStock()) {
                    markOut = true;
                    break;
                }
            }
            if (!markOut) {
                return;
            }
            // The partial-pick warning is used only in order mode, for mark types other than
            // markOnly, when fewer remain to pick than were picked on the selected rows; e.g. need
            // 5, picked 3, selected pick count 3 gives 2 < 3, so the warning is shown.
            double remainCount = goodListBean.getNeedPick() - goodListBean.getPickCount();
            String message;
            if (isCombineWavePick || remainCount >= selectPickCount || "markOnly".equals(markType)) {
                message = "是否确认标记缺货";
            } else {
                message = "发货单货品已部分拣货，是否确认标记缺货并剔除至等待配货?";
            }
            DialogUtil.confirm(getActivity(), message, view -> {
                // Outstanding increments of the page are committed before marking, and the
                // baseline is updated on success, so the server sees the picks first and they are
                // not sent twice.
                List<CommitGoodsBean> commitGoodsList = getCommitGoodsList(goodsList);
                if (commitGoodsList.size() > 0) {
                    commitPickGoods(commitGoodsList, false, new DataCallBack<Boolean>() {
                        @Override
                        public void onSuccess(Boolean bool) {
                            updateOldPickCount(goodsList);
                            markOutStock(goodListBean, markType, position, rows);
                        }
                    });
                } else {
                    markOutStock(goodListBean, markType, position, rows);
                }
            });
        });
    }

    private void markOutStock(CombinePickGoodsBean.GoodListBean bean, String markType, int position, List<CombinePickGoodsBean.GoodListBean.DetailListBean> rows) {
        doMarkOutOfStock(bean, rows, markType, position);
    }

    /**
     * Collects the newly marked row numbers and starts the count plan request alongside the
     * marking. The two move types mark the rows and take their orders out, then rebuild the pick;
     * other types only mark the rows, with separate requests for wave and order mode.
     */
    private void doMarkOutOfStock(final CombinePickGoodsBean.GoodListBean bean, final List<CombinePickGoodsBean.GoodListBean.DetailListBean> rows, final String markType, final int position) {
        List<String> selectRowNo = new ArrayList<>();
        for (CombinePickGoodsBean.GoodListBean.DetailListBean row : rows) {
            if (!row.isOldOutOfStock() && row.isOutOfStock()) {
                selectRowNo.add(row.getRowNo());
            }
        }
        final String skuId = bean.getSkuId();
        pdPlanCreate(bean, skuId, rows);
        if (!"markAndMoveToWaitPick".equals(markType) && !"markAndMoveToSinglePick".equals(markType)) {
            if (isCombineWavePick) {
                onlyMarkWave(bean, skuId, rows, selectRowNo, position);
            } else {
                onlyMark(bean, skuId, rows, selectRowNo, position);
            }
        } else {
            setGoodsShortage(bean, skuId, selectRowNo);
        }
    }

    /**
     * 标记缺货
     *
     * @param skuId
     */
    private void setGoodsShortage(CombinePickGoodsBean.GoodListBean bean, final String skuId, final List<String> selectRowNo) {
        showProgress(true);
        CombinePickGoodsModel.markAndCull(bean.getPositionsId(), skuId, GsonUtil.toJson(getOrderByRowNo(selectRowNo)),
                new DFHttpCallBack<DFResponse<String>>(getActivity()) {

                    @Override
                    public void onSuccess(DFResponse<String> response) {
                        if (response.getCode() == 200) {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_mark_out_of_stock_successfully));
                            getAllPickGoods(selectRowNo);
                        } else {
                            ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onComplete() {
                        showProgress(false);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        ToastUtil.toastFailNoSpeak(msg);
                    }
                });
    }

    /**
     * 剔除已标记的单据后重新开始拣货
     *
     * @param selectRowNo
     */
    private void getAllPickGoods(final List<String> selectRowNo) {
        // Rebuilds the pick from the held orders minus the given row numbers. Row numbers are
        // compared as strings. If nothing remains, the screen closes with RESULT_OK; otherwise
        // picking is restarted on the server for the remaining orders.
        int type = WaveOrderHolder.getType();
        List<StartPickBean> list = new ArrayList<>();
        List<StartPickBean> pickBeanList = WaveOrderHolder.getPickBeanList();
        if (pickBeanList != null && pickBeanList.size() > 0) {
            for (StartPickBean bean : pickBeanList) {
                if (!selectRowNo.contains("" + bean.getRowNo())) {
                    list.add(bean);
                }
            }
        }
        if (list.isEmpty()) {
            ToastUtil.toastFail("所有单据都被剔除");
            //返回上一级界面
            SuspendUtil.clearPickInfo();
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        showProgress(true);
        CombinePickModel.startPick(list, type, new DFHttpCallBack<DFResponse<List<String>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<String>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    onStartPickSuccess(list, type, response.getResult().getData());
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
     * 开始拣货成功
     *
     * @param list
     * @param type
     * @param orderIds
     */
    private void onStartPickSuccess(List<StartPickBean> list, int type, List<String> orderIds) {
        showProgress(true);
        CombinePickModel.getPositionList(list, type, new DFHttpCallBack<DFResponse<List<PickPositionBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<PickPositionBean>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    List<PickPositionBean> positionBeans = response.getResult().getData();
                    if (positionBeans == null || positionBeans.size() == 0) {
                        DialogUtil.confirm(getActivity(), "已完全拣货，是否拣货完成?",
                                view -> finishPick());
                    } else {
                        keepWaveOrderInfo = true;
                        WaveOrderHolder.setPickBeanList(list, type, orderIds);
                        CombinePickByPositionActivity.start(getActivity(), positionBeans, positionBean, 99);
                        //删除挂起信息
                        SuspendUtil.clearPickInfo();
                        finish();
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
     * 只标记缺货，不创建波次
     * 缺货分行
     */
    private void onlyMarkWave(final CombinePickGoodsBean.GoodListBean bean, final String skuId,
                              final List<CombinePickGoodsBean.GoodListBean.DetailListBean> detailListBeans, final List<String> selectRowNo, final int position) {
        showProgress(true);
        CombinePickGoodsModel.onlyMarkLackStockWave(bean.getPositionsId(), skuId, GsonUtil.toJson(getOrderByRowNo(selectRowNo)),
                new DFHttpCallBack<DFResponse<String>>(getActivity()) {

                    @Override
                    public void onSuccess(DFResponse<String> response) {
                        showProgress(false);
                        if (response.getCode() == 200) {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_mark_out_of_stock_successfully));
                            manualSelectionRefresh(bean, detailListBeans, position);
                        } else {
                            ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showProgress(false);
                        ToastUtil.toastFailNoSpeak(msg);
                    }
                });
    }

    /**
     * 只标记缺货
     * 缺货分行
     */
    private void onlyMark(final CombinePickGoodsBean.GoodListBean bean, final String skuId,
                          final List<CombinePickGoodsBean.GoodListBean.DetailListBean> detailListBeans, final List<String> selectRowNo, final int position) {
        showProgress(true);
        CombinePickGoodsModel.onlyMark(bean.getPositionsId(), skuId, GsonUtil.toJson(getOrderByRowNo(selectRowNo)),
                new DFHttpCallBack<DFResponse<String>>(getActivity()) {

                    @Override
                    public void onSuccess(DFResponse<String> response) {
                        showProgress(false);
                        if (response.getCode() == 200) {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_mark_out_of_stock_successfully));
                            manualSelectionRefresh(bean, detailListBeans, position);
                        } else {
                            ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showProgress(false);
                        ToastUtil.toastFailNoSpeak(msg);
                    }
                });
    }

    /**
     * Copies the out-of-stock flag and quantity from the dialog rows onto the live rows with the
     * same row number. The old flag is set too, so a row already marked does not count as newly
     * marked again.
     */
    private void manualSelectionRefresh(final CombinePickGoodsBean.GoodListBean bean, final List<CombinePickGoodsBean.GoodListBean.DetailListBean> detailListBeans, final int position) {
        List<CombinePickGoodsBean.GoodListBean.DetailListBean> list = bean.getDetailList();
        for (CombinePickGoodsBean.GoodListBean.DetailListBean b : list) {
            for (CombinePickGoodsBean.GoodListBean.DetailListBean bean1 : detailListBeans) {
                if (ObjectUtil.equals(b.getRowNo(), bean1.getRowNo())) {
                    b.setOutOfStock(bean1.isOutOfStock());
                    b.setOldOutOfStock(bean1.isOutOfStock());
                    b.setOutOfStockQuantity(bean1.getOutOfStockQuantity());
                }
            }
        }
        activityAdapter.notifyItemChanged(position);
    }

    /**
     * 创建或者查看未完成盘商品行
     */
    private void pdPlanCreate(final CombinePickGoodsBean.GoodListBean bean, String skuId,
                              List<CombinePickGoodsBean.GoodListBean.DetailListBean> detailListBeans) {
        PdPlanCreateBean pdPlanCreateBean = new PdPlanCreateBean();
        pdPlanCreateBean.setWarehouseId(DFCacheHelper.getStore());
        pdPlanCreateBean.setOwnerId(bean.getOwnerId());
        pdPlanCreateBean.setPositionsId(bean.getPositionsId());
        pdPlanCreateBean.setType("3");
        pdPlanCreateBean.setRelNo(getRelNo(detailListBeans));
        List<String> skuIdList = new ArrayList<>();
        skuIdList.add(skuId);
        pdPlanCreateBean.setSkuIdList(skuIdList);
        showProgress(true);
        CombinePickGoodsModel.pdPlanCreate(GsonUtil.gsonString(pdPlanCreateBean), new DFHttpCallBack<DFResponse<Object>>(getActivity()) {

            @Override
            public void onSuccess(DFResponse<Object> response) {
                showProgress(false);
            }

            @Override
            public void onError(String msg) {
                showProgress(false);
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    /**
     * Joins the bill numbers of the given rows with commas, looked up by row number in the held
     * orders. E.g. rows 1 and 3 give "B1,B3"; rows without a bill are skipped, and an empty or
     * null list gives an empty string.
     */
    private String getRelNo(final List<CombinePickGoodsBean.GoodListBean.DetailListBean> detailListBeans) {
        if (detailListBeans != null && detailListBeans.size() > 0) {
            List<StartPickBean> pickBeanList = WaveOrderHolder.getPickBeanList();
            Map<String, String> map = new HashMap<>();
            if (pickBeanList != null) {
                for (StartPickBean bean : pickBeanList) {
                    map.put("" + bean.getRowNo(), bean.getBillNo());
                }
            }
            StringBuilder sb = new StringBuilder();
            for (CombinePickGoodsBean.GoodListBean.DetailListBean detailListBean : detailListBeans) {
                String billNo = map.get(detailListBean.getRowNo());
                if (billNo != null) {
                    sb.append(billNo);
                    sb.append(",");
                }
            }
            // Removes the trailing comma left by the loop.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * 根据rowNo获取波次订单ID
     *
     * @param pickBeanRowNos
     * @return
     */
    private List<String> getOrderByRowNo(final List<String> pickBeanRowNos) {
        List<String> list = new ArrayList<>();
        if (pickBeanRowNos != null && pickBeanRowNos.size() > 0) {
            List<StartPickBean> pickBeanList = WaveOrderHolder.getPickBeanList();
            Map<String, String> map = new HashMap<>();
            if (pickBeanList != null) {
                for (StartPickBean bean : pickBeanList) {
                    map.put("" + bean.getRowNo(), bean.getBillId());
                }
            }
            for (String id : pickBeanRowNos) {
                String value = map.get(id);
                if (value != null) {
                    list.add(value);
                }
            }
        }
        return list;
    }

    /**
     * 根据rowNo获取波次订单ID和货物所在行数
     *
     * @param pickBeanRowNos
     * @return
     */
    private List<LackOrderRowBean> getOrderRowInfo(final List<String> pickBeanRowNos) {
        List<LackOrderRowBean> list = new ArrayList<>();
        if (pickBeanRowNos != null && pickBeanRowNos.size() > 0) {
            List<StartPickBean> pickBeanList = WaveOrderHolder.getPickBeanList();
            Map<String, StartPickBean> map = new HashMap<>();
            if (pickBeanList != null) {
                for (StartPickBean bean : pickBeanList) {
                    map.put("" + bean.getRowNo(), bean);
                }
            }
            for (String id : pickBeanRowNos) {
                StartPickBean value = map.get(id);
                if (value != null) {
                    list.add(new LackOrderRowBean(value.getBillId(), value.getRowNo()));
                }
            }
        }
        return list;
    }

    private void createReplenishmentBill(CombinePickGoodsBean.GoodListBean bean) {
        showProgress(true);
        CombinePickGoodsModel.createReplenishmentBill(getCreateReplenishmentGoodsList(bean),
                new DFHttpCallBack<DFResponse<QuickCreateReplenishResultBean>>(getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<QuickCreateReplenishResultBean> response) {
                        showProgress(false);
                        if (response.getCode() == 200) {
                            ToastUtil.toastSuccess(getString(R.string.dis_create_replensh_bill_success));
                        } else {
                            ToastUtil.toastFail(response.getMsgAndContextId());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showProgress(false);
                        ToastUtil.toastFailNoSpeak(msg);
                    }
                });
    }

    /**
     * One replenishment line: current store, owner, SKU, the full need as text, and the position.
     */
    private String getCreateReplenishmentGoodsList(CombinePickGoodsBean.GoodListBean bean) {
        List<CreatReplenishmentGoodsBean> list = new ArrayList<>();
        list.add(new CreatReplenishmentGoodsBean(DFCacheHelper.getStore(),
                bean.getOwnerId(), bean.getSkuId(), CountUtil.countToStr(bean.getNeedPick()), bean.getPositionsId()));
        return GsonUtil.toJson(list);
    }

    /**
     * 某一页面的物品加载
     *
     * @param position
     * @param contentAdapter
     */
    private void loadPositionGoods(int position, final CombinePickGoodsAdapter contentAdapter) {
        // Loads the goods of one page. On success goodsList is refilled and each row gets its list
        // index, its old counts and the current position id. The first row is selected, and then
        // either the unit info is fetched or the progress, preview and pending scan replay run
        // here.
        showProgress(true);
        CombinePickGoodsModel.getPositionGoods(positionBeans.get(position).getPositionsId(), new DFHttpCallBack<DFResponse<CombinePickGoodsBean>>(getActivity()) {

            @Override
            public void onSuccess(DFResponse<CombinePickGoodsBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    CombinePickGoodsBean data = response.getResult().getData();
                    if (data != null && data.getGoodList() != null) {
                        // The adapter shares goodsList, so it is notified right after clearing,
                        // before the new rows are added.
                        goodsList.clear();
                        //这里需要clear一下
                        contentAdapter.notifyDataSetChanged();
                        goodsList.addAll(data.getGoodList());
                        //遍历 设置上货位ID
                        int index = 0;
                        for (CombinePickGoodsBean.GoodListBean goodListBean : goodsList) {
                            goodListBean.setPosition(index);
                            index++;
                            //保存原始数据
                            goodListBean.setOldPickCount(goodListBean.getPickCount());
                            // positionBean was set to this page's position by instantiateItem just
                            // before the request.
                            goodListBean.setPositionsId(String.valueOf(positionBean.getPositionsId()));
                            if (goodListBean.getBatchInfoList() != null) {
                                for (CombinePickGoodsBean.GoodListBean.BatchInfoListBean batchInfoListBean : goodListBean.getBatchInfoList()) {
                                    //保存原始数据
                                    batchInfoListBean.setOldBatchPick(batchInfoListBean.getBatchPick());
                                }
                            }
                        }
                        //设置选中第一个
                        if (goodsList.size() > 0) {
                            goodsList.get(0).setSelected(true);
                        }
                        contentAdapter.setNewData(goodsList);
                        // With unit selection, the remaining steps run in getGoodsInfosBySkuIds'
                        // onComplete, after the unit lists arrive.
                        if (allowSelectStorageUnit) {
                            getGoodsInfosBySkuIds(goodsList, data);
                        } else {
                            // Progress is not fetched when the page was opened to replay a scan;
                            // the replayed scan updates progress through wavePick instead.
                            if (slideNextPosition) {
                                //如果是跳到下一页搜索 做完搜索后
                            } else {
                                //拿进度 刷新进度条
                                getPickProgress(data.getPickCount(), data.getNeedPick());
                            }
                            updatePreviewPosition();
                            if (slideNextPosition) {
                                onScan(searchCode);
                                searchCode = "";
                                slideNextPosition = false;
                            }
                        }
                    } else {
                        onError(ResponseUtil.error(R.string.dis_no_data, response));
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            // On failure the page is left empty, so scans find no goods on it.
            @Override
            public void onError(String msg) {
                showProgress(false);
                goodsList.clear();
                contentAdapter.notifyDataSetChanged();
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * Attaches the unit list of each SKU to the goods rows and selects the storage unit, or the
     * base unit when there is none. The SKU ids are de-duplicated first. onComplete runs after
     * success or failure.
     */
    private void getGoodsInfosBySkuIds(List<CombinePickGoodsBean.GoodListBean> list, CombinePickGoodsBean data) {
        Set<String> skuIds = new HashSet<>(16);
        for (CombinePickGoodsBean.GoodListBean bean : list) {
            skuIds.add(bean.getSkuId());
        }
        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(this, StringUtil.listToString(skuIds), new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> beans) {
                for (CombinePickGoodsBean.GoodListBean listBean : list) {
                    for (AssistBarcodeAndUnitCountRateBean bean : beans) {
                        if (listBean.getSkuId().equals(bean.getSkuId())) {
                            listBean.setUnitList(bean.getUnitList());
                        }
                    }
                    if (!TextUtils.isEmpty(listBean.getStorageUnit())) {//如果有存储单位 选中存储单位
                        listBean.setSelectUnit(listBean.getStorageUnit());
                    } else {//没有存储单位 选中默认单位
                        listBean.setSelectUnit(listBean.getUnit());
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
                // data is null for the next-position preload, which only needs the units; for the
                // current page this finishes the load as loadPositionGoods would.
                if (data != null) {
                    activityAdapter.setNewData(list);
                    if (slideNextPosition) {
                        //如果是跳到下一页搜索 做完搜索后
                    } else {
                        //拿进度 刷新进度条
                        getPickProgress(data.getPickCount(), data.getNeedPick());
                    }
                    updatePreviewPosition();
                    if (slideNextPosition) {
                        onScan(searchCode);
                        searchCode = "";
                        slideNextPosition = false;
                    }
                }
            }
        });
    }

    /**
     * Preloads the goods of the following position for checkNextPosition. A reply without goods
     * empties the preload; request errors only end the progress indicator.
     */
    private void loadNextPositionGoods(int position) {
        showProgress(true);
        CombinePickGoodsModel.getPositionGoods(positionBeans.get(position).getPositionsId(), new DFHttpCallBack<DFResponse<CombinePickGoodsBean>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<CombinePickGoodsBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    CombinePickGoodsBean data = response.getResult().getData();
                    if (data != null && data.getGoodList() != null) {
                        nextGoodsList.clear();
                        nextGoodsList.addAll(data.getGoodList());
                        if (allowSelectStorageUnit) {
                            getGoodsInfosBySkuIds(nextGoodsList, null);
                        }
                    } else {
                        nextGoodsList.clear();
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

    //需要再预览整个货位拣货进度
    private void getPickProgress(final double localPickCount, final double localNeedPick) {
        showProgress(true);
        CombinePickGoodsModel.getProgress(new DFHttpCallBack<DFResponse<PickProgressBean>>(this) {
            @Override
            public void onSuccess(DFResponse<PickProgressBean> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    PickProgressBean data = response.getResult().getData();
                    if (data == null) {
                        onError(ResponseUtil.error(R.string.dis_no_data, response));
                    } else {
                        mProgressBean.setNeedPick(data.getNeedPick());
                        mProgressBean.setPickCount(data.getPickCount());
                        showInitProgress(data);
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
                //取进度失败时使用当前货位的数量
                mProgressBean.setNeedPick(localNeedPick);
                mProgressBean.setPickCount(localPickCount);
                showInitProgress(mProgressBean);
            }

            // Sets the bar without setProgressBar, so no finish dialog or snapshot save happens
            // here. A need of 0 shows a full bar, e.g. 0/0 gives 100.
            private void showInitProgress(final PickProgressBean data) {
                progressPickCount = data.getPickCount();
                mCombinePickInfoBean.setProgressPickCount(progressPickCount);
                viewBinding.tvProgress.setText(CountUtil.countToStr(data.getPickCount()) + "/" + CountUtil.countToStr(data.getNeedPick()));
                float progress = 1;
                if (data.getNeedPick() != 0) {
                    double div = data.getPickCount() / data.getNeedPick();
                    progress = (float) div;
                }
                viewBinding.pbProgress.setProgress(progress * 100);
            }
        });
    }

    /**
     * The following index is current + 1. On the last page the strip is hidden and the preload
     * emptied; otherwise the strip shows the next position's name, which is also stored in the
     * snapshot, and its goods are preloaded.
     */
    private void updatePreviewPosition() {
        int curItem = viewBinding.viewpager.getCurrentItem() + 1;
        if (curItem == positionBeans.size()) {
            viewBinding.layoutNextPosition.setVisibility(View.GONE);
            nextGoodsList.clear();
            mCombinePickInfoBean.setNextPosition("");
        } else {
            viewBinding.layoutNextPosition.setVisibility(View.VISIBLE);
            viewBinding.tvPosition.setText(positionBeans.get(curItem).getName());
            mCombinePickInfoBean.setNextPosition(positionBeans.get(curItem).getName());
            //获取下一货位物品
            loadNextPositionGoods(curItem);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings are re-read whenever the screen comes back, e.g. from the local settings
        // screen, and the list's column and display options are updated.
        pickSetBean = CombinePickSetCache.getConfig();
        isOnlyScanOnce = "仅扫描一次".equals(pickSetBean.getScanGoodsType());
        if (activityAdapter != null) {
            activityAdapter.refreshConfig(pickSetBean.getColumnCount(), pickSetBean.getShowType());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static hand-off fields are cleared. The held orders survive only when keepWaveOrderInfo
        // was set, for a relaunch or a pending print, and the print connection flag is reset.
        sPositionBeans = null;
        sCombinePickInfoBean = null;
        //删除缓存信息
        if (!keepWaveOrderInfo) {
            WaveOrderHolder.clear();
        }
        PrintUtil.printAlive = false;
    }

    /**
     * Commits outstanding increments with the finish flag, which closes the pick after a
     * successful commit; with nothing to commit the pick is closed directly.
     */
    private void finishPick() {
        List<CommitGoodsBean> goodsBeanList = getCommitGoodsList(goodsList);
        if (goodsBeanList.size() > 0) {
            commitPickGoods(goodsBeanList, true);
        } else {
            updateOrdersStatus();
        }
    }

    /**
     * Builds the increments to send: for each goods picked above its old count, one entry with the
     * difference, or one entry per batch whose count grew. E.g. old 2, now 5 gives 3. Decreases
     * are not included.
     */
    private List<CommitGoodsBean> getCommitGoodsList(List<CombinePickGoodsBean.GoodListBean> list) {
        List<CommitGoodsBean> goodsBeanList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (CombinePickGoodsBean.GoodListBean bean : list) {
                double pickCount = bean.getPickCount();
                if (pickCount > bean.getOldPickCount()) {
                    String positionId = bean.getPositionsId();
                    long skuId = NumberUtil.parseLong(bean.getSkuId());
                    List<CombinePickGoodsBean.GoodListBean.BatchInfoListBean> batchInfoListBeans = bean.getBatchInfoList();
                    if (batchInfoListBeans == null || batchInfoListBeans.size() <= 0) {
                        goodsBeanList.add(new CommitGoodsBean(positionId, skuId, null, pickCount - bean.getOldPickCount()));
                    } else {
                        for (CombinePickGoodsBean.GoodListBean.BatchInfoListBean infoListBean : batchInfoListBeans) {
                            double batchPick = infoListBean.getBatchPick();
                            if (batchPick <= infoListBean.getOldBatchPick()) {
                                continue;
                            }
                            goodsBeanList.add(new CommitGoodsBean(positionId, skuId, infoListBean.getBatchNo(),
                                    batchPick - infoListBean.getOldBatchPick()));
                        }
                    }
                }
            }
        }
        return goodsBeanList;
    }

    /**
     * After a commit the current counts become the new baseline, so they are not sent again and
     * onReset returns to them.
     */
    private void updateOldPickCount(List<CombinePickGoodsBean.GoodListBean> list) {
        if (list != null && list.size() > 0) {
            for (CombinePickGoodsBean.GoodListBean bean : list) {
                bean.setOldPickCount(bean.getPickCount());
                List<CombinePickGoodsBean.GoodListBean.BatchInfoListBean> batchInfoListBeans = bean.getBatchInfoList();
                if (batchInfoListBeans != null && batchInfoListBeans.size() > 0) {
                    for (CombinePickGoodsBean.GoodListBean.BatchInfoListBean infoListBean : batchInfoListBeans) {
                        infoListBean.setOldBatchPick(infoListBean.getBatchPick());
                    }
                }
            }
        }
    }

    private void commitPickGoods(final List<CommitGoodsBean> goodsBeanList, boolean isFinishPick) {
        commitPickGoods(goodsBeanList, isFinishPick, null);
    }

    /**
     * With a callback, success only calls it and the caller updates the baseline. Without one, a
     * finishing commit updates the baseline and closes the pick. A returned value of exactly 0
     * also closes the pick on a page-change commit. Failures only show the message.
     */
    private void commitPickGoods(final List<CommitGoodsBean> goodsBeanList, boolean isFinishPick, final DataCallBack<Boolean> callBack) {
        showProgress(true);
        CombinePickGoodsModel.commitPickGoods(goodsBeanList, new DFHttpCallBack<DFResponse<Double>>(this, false) {
            @Override
            public void onSuccess(DFResponse<Double> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    if (callBack != null) {
                        callBack.onSuccess(true);
                    } else {
                        if (isFinishPick) {
                            updateOldPickCount(goodsList);
                        }
                        Double data = response.getResult().getData();
                        if (data != null && data == 0) {
                            updateOrdersStatus();
                        } else {
                            if (isFinishPick) {
                                updateOrdersStatus();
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
     * Closes the pick on the server. On success it announces completion, clears the running
     * record, optionally checks and prints the summary sheet, and closes the screen.
     * keepWaveOrderInfo is set because the print check and doPrint read WaveOrderHolder after
     * onDestroy has run.
     */
    private void updateOrdersStatus() {
        showProgress(true);
        CombinePickGoodsModel.finishPick(new DFHttpCallBack<DFResponse<Object>>(this) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    DFToast.toast(getString(R.string.common_picking_up));
                    DFSpeeckUtil.speeck(getString(R.string.common_picking_up));
                    SuspendUtil.clearPickInfo();
                    if (pickSetBean.isPrintReceipt() && "拣货完成".equals(pickSetBean.getPrintTime())) {
                        keepWaveOrderInfo = true;
                        checkRepeatPrinting();
                    }
                    setResult(Activity.RESULT_OK);
                    finish();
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
     * Asks whether summary sheets were already printed. Wave mode sends bill ids from the held
     * pick beans with type "1"; order mode sends order ids with type "0".
     */
    private void checkRepeatPrinting() {
        List<String> ids = new ArrayList<>();
        String type;
        if (WaveOrderHolder.getType() == 0) {
            type = "1";
            if (!CollectionUtil.isEmpty(WaveOrderHolder.getPickBeanList())) {
                List<StartPickBean> pickBeanList = WaveOrderHolder.getPickBeanList();
                for (StartPickBean startPickBean : pickBeanList) {
                    ids.add(startPickBean.getBillId());
                }
            }
        } else {
            type = "0";
            ids = WaveOrderHolder.getOrderIds();
        }
        final List<String> finalIds = ids;
        // Not tied to this page: at the finish the page closes at once, and its requests are
        // cancelled when it is destroyed, before the check answers.
        CommonModel.checkSummarySheetPrint(GsonUtil.gsonString(ids), type, new DFHttpCallBack<DFResponse<List<String>>>(ContextHolder.getContext()) {
            @Override
            public void onSuccess(DFResponse<List<String>> response) {
                if (200 == response.getCode()) {
                    List<String> result = response.getResult().getData();
                    // A non-empty reply lists bills already printed. With repeat validation on,
                    // the password type asks for the configured password, logs the reprint and
                    // prints, and other types only show a failure. With validation off, a
                    // confirmation lists the bills and printing happens only on confirm.
                    if (!CollectionUtil.isEmpty(result)) {
                        //开启重复标记校验
                        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_SUMMARY_ORDER_BREPEATVLD))) {
                            //该参数值为Pwd，则需要输入配置里的重复校验密码
                            if ("Pwd".equals(UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_SUMMARY_ORDER_REPEATVLDTYPE))) {
                                String pwd = UserCache.getCfgValue(UserConfigKeys.CFG_STOCKPROC_STOCKOUT_SUMMARY_ORDER_REPEATVLDPWD);
                                DialogUtil.checkTextDialog(getActivity(), "汇总单重复打印密码校验", Util.getString(R.string.common_enter_password), pwd, () -> {
                                    printRepeatLog(finalIds);
                                    startPrint();
                                });
                            } else {
                                ToastUtil.toastFail(ResponseUtil.error("汇总单重复打印", response));
                            }
                        } else {
                            String droppingList = Util.getString(R.string.dis_invoice) + TextUtils.join(",", result) + Util.getString(R.string.dis_summary_sheet_repeat_printing);
                            DialogUtil.confirm(CombinePickByPositionActivity.this,
                                    Util.getString(R.string.common_summary_sheet_repeat_printing), droppingList,
                                    view -> startPrint(), view -> {
                                    });
                        }
                    } else {
                        // No earlier print: print straight away. A non-200 reply prints nothing.
                        startPrint();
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
     * Logs a reprint of the given bills as a wave or order bill type; the reply is ignored.
     */
    private void printRepeatLog(List<String> ids) {
        PrintRepeatLogBean repeatLogBean = new PrintRepeatLogBean();
        repeatLogBean.setBillIdList(ids);
        String type = "wave";
        if (WaveOrderHolder.getType() == 1) {
            type = "order";
        }
        repeatLogBean.setBillType(type);
        CommonModel.printRepeatLog(GsonUtil.gsonString(repeatLogBean), "3", new DFHttpCallBack<DFResponse<String>>(ContextHolder.getContext()) {
            @Override
            public void onSuccess(DFResponse<String> response) {
            }
        });
    }

    /**
     * The print connection starts once while printAlive is false; onDestroy resets the flag. The
     * print runs on the thread pool because doPrint waits for its replies.
     */
    private void startPrint() {
        if (!PrintUtil.printAlive) {
            PrintUtil.printAlive = true;
            PrintUtil printUtil = new PrintUtil();
            printUtil.startPrintConnet();
        }
        ThreadPoolUtil.getInstance().execute(() -> doPrint());
    }

    /**
     * Prints the summary sheet for the held orders; nothing is printed when there are no order
     * ids. The remote print manager is tried first, with bill ids in wave mode or order ids in
     * order mode. Only when it returns false does the direct print call run, and its JSON reply
     * decides between a success and a failure toast.
     */
    private void doPrint() {
        boolean summarySheet = false;
        String type;
        // Type "1" for the pick-then-sort summary receipt setting, "0" for the others.
        if ("汇总单(先拣后分)".equals(pickSetBean.getReceiptType())) {
            type = "1";//先拣后分
        } else {
            type = "0";
        }
        List<String> orderIds = WaveOrderHolder.getOrderIds();
        if (CollectionUtil.isEmpty(orderIds)) {
            return;
        }
        if (WaveOrderHolder.getType() == 0) {
            List<String> billIds = new ArrayList<>();
            List<StartPickBean> pickBeanList = WaveOrderHolder.getPickBeanList();
            if (!CollectionUtil.isEmpty(pickBeanList)) {
                for (StartPickBean bean : pickBeanList) {
                    billIds.add(bean.getBillId());
                }
            }
            summarySheet = printManager.doPrintSummarySheet(GsonUtil.gsonString(billIds), type, "0");
            if (summarySheet) {
                return;
            }
        } else {
            summarySheet = printManager.doPrintSummarySheet(GsonUtil.gsonString(orderIds), type, "");
            if (summarySheet) {
                return;
            }
        }
        String response = PrintUtil.printSummarySheet(StringUtil.listToString(orderIds), type);
        PrintConnectBean resultBean = GsonUtil.gsonToBean(response, PrintConnectBean.class);
        if (resultBean != null) {
            if (resultBean.getCode() == 200) {
                ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
            } else {
                PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
                Util.playFail();
            }
        } else {
            PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
            Util.playFail();
        }
    }

    /**
     * Builds one page per position. Building a page commits the outstanding increments of the
     * previous goods, makes the new page current for the activity's fields, and loads its goods
     * into the shared goodsList.
     */
    private class MyPageAdapter extends PagerAdapter {
        /**
         * True only until the first page has been built; it makes that page show the restored
         * goods instead of committing and reloading.
         */
        private boolean isResumeFromSuspend;

        public MyPageAdapter() {
        }

        public MyPageAdapter(boolean isResumeFromSuspend) {
            this.isResumeFromSuspend = isResumeFromSuspend;
        }

        @Override
        public int getCount() {
            return positionBeans.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int pagerPosition) {
            // The snapshot stores the index of the page being built, which init uses to reopen the
            // same page after resume.
            mCombinePickInfoBean.setPositionIndex(pagerPosition);
            if (!isResumeFromSuspend) {
                //切换货位前提交上一货位已拣的数量
                List<CommitGoodsBean> goodsBeanList = getCommitGoodsList(goodsList);
                if (goodsBeanList.size() > 0) {
                    commitPickGoods(goodsBeanList, false);
                }
            }
            positionBean = positionBeans.get(pagerPosition);
            viewBinding.tvOnLocation.setText(positionBeans.get(pagerPosition).getPositionsName());
            speckPosition(positionBeans.get(pagerPosition).getPositionsName());
            @SuppressLint("InflateParams") final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dis_pick_fragment, null);
            activityRecycleView = contentView.findViewById(R.id.dis_recycleview);
            SnappingLinearLayoutManager linearLayoutManager = new SnappingLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            activityRecycleView.setLayoutManager(linearLayoutManager);
            // Every page gets a new adapter over the same goodsList, and the activity fields now
            // refer to this page's list and adapter.
            activityAdapter = new CombinePickGoodsAdapter(goodsList, getActivity(), allowSelectStorageUnit);
            activityAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                int id = view.getId();
                CombinePickGoodsBean.GoodListBean bean = goodsList.get(position);
                if (id == R.id.et_goods_num) {
                    double pickCount;
                    double needPick;
                    double oldPickCount;
                    // The count dialog works in the selected unit, so the stored base-unit counts
                    // are converted for display first.
                    if (allowSelectStorageUnit) {
                        pickCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(),
                                bean.getSelectUnit(), bean.getPickCount());
                        needPick = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(),
                                bean.getSelectUnit(), bean.getNeedPick());
                        oldPickCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(),
                                bean.getSelectUnit(), bean.getOldPickCount());
                    } else {
                        pickCount = bean.getPickCount();
                        needPick = bean.getNeedPick();
                        oldPickCount = bean.getOldPickCount();
                    }

                    double finalPickCount = pickCount;
                    double finalNeedPick = needPick;
                    double finalOldPickCount = oldPickCount;
                    DialogUtil.setCount(getActivity(),
                            pickCount, needPick, oldPickCount,
                            getString(R.string.dis_combine_pick_less_tip),
                            getString(R.string.dis_combine_pick_large_tip),
                            count -> {
                                // Values left unchanged map back to the exact stored base counts,
                                // avoiding conversion rounding. A non-integer entry, when
                                // something is already picked, converts only the change from the
                                // shown count; e.g. if a box converts to 10 pieces, 25 pieces show
                                // as 2.5 and entering 3.5 gives 25 + 10 = 35. Other entries are
                                // converted whole.
                                if (allowSelectStorageUnit) {
                                    if (count == finalPickCount) {
                                        count = bean.getPickCount();
                                    } else if (count == finalNeedPick) {
                                        count = bean.getNeedPick();
                                    } else if (count == finalOldPickCount) {
                                        count = bean.getOldPickCount();
                                    } else if (finalPickCount != 0
                                            && !NumberUtil.isInteger(count)) {
                                        double v = DoubleUtil.sub(count, finalPickCount);
                                        double conversionValue =
                                                BarcodeUtil.countConvert(bean.getUnitList(),
                                                        bean.getSelectUnit(), bean.getUnit(), v);
                                        count = bean.getPickCount() + conversionValue;
                                    } else {
                                        count = BarcodeUtil.countConvert(bean.getUnitList(),
                                                bean.getSelectUnit(), bean.getUnit(), count);
                                    }
                                }
                                // The typed count is applied at goods level, with the need as
                                // ceiling.
                                wavePick(bean, count, null);
                            });
                } else if (id == R.id.iv_goods_pic) {
                    ShowImageActivity.startActivity(getActivity(), bean.getImgUrl());
                } else if (id == R.id.ll_unit) {
                    TextView tvSelectUnit = view.findViewById(R.id.tv_select_unit);
                    DialogUtil.popupNew(bean.getUnitList(), tvSelectUnit, i -> {
                        String unitName = bean.getUnitList().get(i).getUnitName();
                        String oldUnit = StringUtil.val(tvSelectUnit.getText().toString());
                        // Changing the unit changes only the display; the stored counts stay in
                        // the base unit.
                        if (!oldUnit.equals(unitName)) {
                            bean.setSelectUnit(unitName);
                            activityAdapter.notifyItemChanged(position);
                        }
                    });
                } else if (id == R.id.tv_shortage) {
                    //标记缺货
                    markShortage(bean, position);
                }
            });
            //批次数量修改
            activityAdapter.setOnBatchCountListener((bean, batch, count) -> wavePick(bean, count, batch));
            activityAdapter.setOnDetailItemClickListener((goodsBean, position) -> {
                CombinePickGoodsBean.GoodListBean.DetailListBean rowBean = null;
                // The tapped row number is its index + 1, and it must equal a row's number. Only
                // rows marked out of stock, now or before, open details, and the details cover
                // every currently marked row.
                String rowNo = "" + (position + 1);
                if (goodsBean.getDetailList() != null && goodsBean.getDetailList().size() > 0) {
                    for (CombinePickGoodsBean.GoodListBean.DetailListBean bean : goodsBean.getDetailList()) {
                        if (rowNo.equals(bean.getRowNo())) {
                            rowBean = bean;
                            break;
                        }
                    }
                }
                if (rowBean == null) {
                    return;
                }
                if (rowBean.isOutOfStock() || rowBean.isOldOutOfStock()) {
                    List<String> selectRowNo = new ArrayList<>();
                    for (CombinePickGoodsBean.GoodListBean.DetailListBean row : goodsBean.getDetailList()) {
                        if (row.isOutOfStock()) {
                            selectRowNo.add(row.getRowNo());
                        }
                    }
                    showLackDetails(goodsBean, selectRowNo, position);
                }
            });
            activityRecycleView.setAdapter(activityAdapter);
            // The restored first page skips loading once; every later page loads from the server.
            if (isResumeFromSuspend) {
                isResumeFromSuspend = false;
            } else {
                loadPositionGoods(pagerPosition, activityAdapter);
            }
            container.addView(contentView);
            return contentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Remove the page from container
            container.removeView((View) object);
        }

    }

    /**
     * 传递参数的时候要注意 传递值和 修改值
     *
     * @param activity
     * @param positionBeans
     * @param requestCode
     */
    public static void start(Activity activity, List<PickPositionBean> positionBeans, int requestCode) {
        start(activity, positionBeans, null, requestCode);
    }

    /**
     * Parameters go through static fields that init reads and clears; the position, when present,
     * becomes the start page.
     */
    public static void start(Activity activity, List<PickPositionBean> positionBeans, PickPositionBean positionBean, int requestCode) {
        sPositionBeans = positionBeans;
        sPositionBean = positionBean;
        activity.startActivityForResult(new Intent(activity, CombinePickByPositionActivity.class), requestCode);
    }

    /**
     * Reopens a suspended session from its snapshot. It is started without a request code, so the
     * result set on close is not delivered.
     */
    public static void resumeActivity(Activity activity, CombinePositionPickInfoBean combinePickInfoBean) {
        sCombinePickInfoBean = combinePickInfoBean;
        activity.startActivity(new Intent(activity, CombinePickByPositionActivity.class));
    }
}
