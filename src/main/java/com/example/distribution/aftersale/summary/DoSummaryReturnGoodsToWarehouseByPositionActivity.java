package com.example.distribution.aftersale.summary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityDoSummaryReturnGoodsToWByPosiBinding;
import com.example.distribution.aftersale.bean.BatchBean;
import com.example.distribution.aftersale.bean.LabelBean;
import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.presenter.OrderReturnToWarehousePresenter;
import com.example.distribution.aftersale.summary.adapter.DoSummaryReturnToWarehouseByPositionAdapter;
import com.example.distribution.aftersale.summary.bean.DoSummaryReturnGoodsToWarehouseByPositionBean;
import com.example.distribution.aftersale.summary.bean.SummaryReturnDetailBean;
import com.example.distribution.aftersale.summary.bean.SummaryReturnGoodsSetBean;
import com.example.distribution.aftersale.summary.util.SummaryReturnByOrderCache;
import com.example.distribution.aftersale.summary.util.SummaryReturnGoodsBatchUtil;
import com.example.distribution.aftersale.util.GoodsCheckSnUtil;
import com.example.distribution.widget.PaneDistBean;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.CommonModel;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.addsn.GoodsAddSerialActivity;
import df.jky.pda.common.addsn.bean.SerizDetailBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.CheckPositionStockBean;
import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.GoodsPositionStorageUnitBean;
import df.jky.pda.common.bean.PositionPlanningDetailBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.SetCountConfigBean;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.StringKey;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.receivegoodssetting.bean.ReceiveResultBean;
import df.jky.pda.common.selectgoods.SelectGoodsActivity;
import df.jky.pda.common.sncheckout.model.GoodsSerialVerifyAvailableModel;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.GoodsManagementUtil;
import df.jky.pda.common.util.GoodsVolumeWeightUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.SnUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.NoSlidingViewpager;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.util.SoundUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds all working state in fields rather than a view model: per-position goods beans are edited
 * in place, and the running totals are kept in step with them only by wavePick. A change to any
 * count outside that path leaves the progress bar and the completion check stale.
 */
public class DoSummaryReturnGoodsToWarehouseByPositionActivity extends BaseViewBindingActivity<DisActivityDoSummaryReturnGoodsToWByPosiBinding> implements AppBaseView {
    /**
     * Request code for GoodsAddSerialActivity. Its result goes to onAddBatchSnResult when a batch
     * is pending in mSnBatchBean, and to onAddSnResult otherwise.
     */
    private final static int REQUEST_CODE_ADD_SN = 2;
    /**
     * Request code for the "/common/addBatch" route opened by goToChooseBatchPage.
     * onActivityResult hands that result to onChooseBatchResult without checking resultCode.
     */
    private final static int REQUEST_CODE_CHOOSE_BATCH = 4;
    private DoSummaryReturnToWarehouseByPositionAdapter mAdapter;
    private String ownerId;
    private String warehouseId;
    /**
     * Set by MyPageAdapter.instantiateItem each time a page is built. It is the position that
     * wavePick updates with a pick count and that getGoodsPosition assigns a scanned position to.
     */
    private DoSummaryReturnGoodsToWarehouseByPositionBean positionBean;
    /**
     * Goods waiting for a batch from the add-batch page. Its tempBatchCount holds the quantity to
     * credit once the batch comes back; onChooseBatchResult clears this field after using it.
     */
    private TradeAfterGoodsDtoArrBean mChooseBatchBean;
    /**
     * Goods whose serial page is open, paired with mSnBatchBean when the serials belong to one
     * batch. onActivityResult clears both whatever the result, so a stale pair is never reused for
     * a later page.
     */
    private TradeAfterGoodsDtoArrBean mSnGoodsBean;
    private BatchBean mSnBatchBean; //当前录入sn的批次
    /**
     * Presenter used for label lookup, position-name lookup and the final confirmReceive
     * submission.
     */
    private final OrderReturnToWarehousePresenter mPresenter = new OrderReturnToWarehousePresenter();
    /**
     * 总退货量(该拣货任务所有货品,含未显示得)
     */
    private double returnAll = 0.00;
    /**
     * Static handoff from start() to init(). init() reads it and then sets it to null, so the list
     * is held only for one launch; a null or empty list closes the activity at once.
     */
    private static List<DoSummaryReturnGoodsToWarehouseByPositionBean> sPositionBeans;
    /**
     * 总拣货量(该拣货任务所有货品,含未显示的)
     */
    private double chooseAll = 0.00;
    /**
     * Totals converted into each goods' storage unit. setProgressBar rebuilds them from all
     * positions when storage-unit management is on, and the text and bar then use these instead of
     * chooseAll/returnAll.
     */
    private double returnAllAsUnit = 0.00;
    private double chooseAllAsUnit = 0.00;
    /**
     * 只限制sn
     */
    private boolean isSnOnly = false, isScanOnly = false;
    /**
     * When true, the one-click fill and the manual count dialog are refused until the goods'
     * barcode has been scanned; the flag is also passed to the adapter.
     */
    private boolean needScanBarcodeFirst = false;
    /**
     * 隐藏数量
     */
    private boolean isHideNum = false;
    /**
     * Whether stock is tracked per position. It gates storage-unit selection and, in
     * buildCommitData, the rule that every position be assigned plus the server stock check.
     */
    private boolean isOrderPositionAccurate = false;
    /**
     * True when the scan-goods-type config equals the fixed string checked in init. wavePick then
     * fills a plain goods to its full return count after its first scan.
     */
    private boolean scanGoodsOnce = false;
    /**
     * 库位数据
     */
    private final List<DoSummaryReturnGoodsToWarehouseByPositionBean> mPositionBeans = new ArrayList<>();
    /**
     * 配置信息
     */
    private final SummaryReturnGoodsSetBean pickSetBean;
    /**
     * 拣货商品
     */
    private List<TradeAfterGoodsDtoArrBean> mList = new ArrayList<>();
    /**
     * Goods in the current page whose main barcode matched the last scan and still have room. It
     * is kept after the scan so onMainBarcodeSelected can find the goods picked on the selection
     * page.
     */
    private final List<TradeAfterGoodsDtoArrBean> mainBeanList = new ArrayList<>();
    /**
     * Every serial already used anywhere in this return, across all positions. Scans and labels
     * append to it, and the serial-page results rebuild it from all goods and batches. Reset
     * clears it. It feeds the duplicate checks and the used list given to the serial page.
     */
    private final ArrayList<SerialAndSerial2Bean> mUsedSNs = new ArrayList<>();
    /**
     * RecyclerView of the page built most recently; refreshAndScrollToFirst posts its refresh and
     * scroll here.
     */
    private RecyclerView activityRecycleView;
    private String goodsStorageUnitDiffError;
    /**
     * Raised when a position's goods are initialised for the first time, so
     * onLoadPositionGoodsSuccess runs checkAutoFill once after mList points at those goods. Later
     * visits to the page skip the auto fill.
     */
    private boolean mAutoFillPending = false;

    {
        // Runs in the instance initializer, before init(), so the final config field is ready for
        // every method that reads it.
        pickSetBean = SummaryReturnByOrderCache.getConfig();
    }

    @Override
    public void init() {
        // Reads the static handoff list and hands it to the pager. Each position is given its
        // assigned return position when needed, every goods gets the position id and name, and
        // returnAll is summed over all positions.
        setTitleText(R.string.dis_trade_return_order_summary);
        List<DoSummaryReturnGoodsToWarehouseByPositionBean> positionBeans = sPositionBeans;
        // Cleared straight away so the static field does not keep the beans alive after this
        // launch.
        sPositionBeans = null;
        if (positionBeans == null || positionBeans.size() == 0) {
            finish();
            return;
        }

        isOrderPositionAccurate = DFCacheHelper.isStoreAccurate();
        // Storage-unit selection needs both the multi-unit config set to "1" and per-position
        // stock tracking. Without either, counts stay in the goods' own unit throughout.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.CFG_MULTIUNIT_GOODS_STORAGEUNIT_MANAGE)) && isOrderPositionAccurate) {
            allowSelectStorageUnit = true;
        }

        //指定退货货位
        boolean assignReturnPosition = pickSetBean.isAssignReturnPosition();
        // For example, two positions holding goods with return counts 3 and 2, and 4, give
        // returnAll = 9. Goods shown on a different page still count toward the total.
        for (DoSummaryReturnGoodsToWarehouseByPositionBean positionBean : positionBeans) {
            //处理指定的货位
            if (assignReturnPosition && positionBean.isEmptyPosition()) {
                positionBean.setPositionName(pickSetBean.getAssignPositionName());
                positionBean.setPositionsId(pickSetBean.getAssignPositionId());
            }
            //处理货品的货位信息写入
            List<TradeAfterGoodsDtoArrBean> goodList = positionBean.getGoodList();
            if (goodList != null && goodList.size() > 0) {
                for (TradeAfterGoodsDtoArrBean bean : goodList) {
                    bean.setPositionsName(positionBean.getPositionName());  //写入给商品用以供打印标签用
                    bean.setPositionsId(positionBean.getPositionsId());
                    returnAll += bean.getReturnCount();
                }
            }
        }
        mPositionBeans.addAll(positionBeans);

        ownerId = DFCacheHelper.getMemberId();
        warehouseId = DFCacheHelper.getStore();
        scanGoodsOnce = "仅扫描一次".equals(pickSetBean.getScanGoodsType());
        // Starts equal to returnAll; setProgressBar recomputes it per storage unit when that mode
        // is on.
        returnAllAsUnit = returnAll;
        startOrderReturn();
    }

    /**
     * initWorkConfig must run before the pager adapter is set, because each page built by
     * MyPageAdapter creates its list adapter from isHideNum, isScanOnly, isSnOnly and
     * needScanBarcodeFirst.
     */
    private void startOrderReturn() {
        initEvent();
        setScanHint();
        initWorkConfig();
        viewBinding.viewpager.setAdapter(new MyPageAdapter());
        viewBinding.viewpager.setCurrentItem(0);
        // The edge-swipe listener is only installed when there is somewhere to move to. With one
        // position, swiping at the edges does nothing.
        if (mPositionBeans.size() > 1) {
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
        viewBinding.tvOnLocation.setText(mPositionBeans.get(0).getName());
        viewBinding.tvOnLocation.setOnClickListener(this::onChoosePosition);
        viewBinding.tvNextPosition.setOnClickListener(v -> {
            if (mPositionBeans.size() > 1) {
                goNextPosition(false);
            } else {
                Util.playFail();
                DFToast.toast(getString(R.string.dis_no_next_location));
            }
        });
        // The menu's single entry completes the return only when everything is chosen, for example
        // chooseAll 9 of returnAll 9. A partial total, or a zero total, plays the fail sound and
        // shows the no-partial-return toast.
        addRightButton(R.mipmap.common_ic_menu, v -> DialogUtil.popupWindow(Collections.singletonList(getString(R.string.dis_finish_return_goods)), v, index -> {
                    if (index == 0) {  // 完成退货
                        if (DoubleUtil.e(chooseAll, returnAll) && chooseAll > 0) {
                            toDoReturn();
                        } else {
                            Util.playFail();
                            DFToast.toast(R.string.dis_combine_return_do_not_support_part_return);
                        }
                    }
                }));
        // Runs on whatever mList holds at this point. The per-position auto fill is driven
        // separately through mAutoFillPending when each page loads.
        checkAutoFill();
        // Draws the first progress value. When returnAll is 0 the ratio is forced to 1, so the
        // finish-confirmation dialog is shown straight away.
        setProgressBar();
        viewBinding.scanLayout.edtGoodsBarcode.setFocusable(true);
        viewBinding.scanLayout.edtGoodsBarcode.requestFocus();
    }


    /**
     * Prepares a position's goods for its page. A null or empty list is replaced by a new empty
     * list, and onLoadPositionGoodsSuccess later stores that list back on the position.
     */
    private void loadPositionGoods(final DoSummaryReturnGoodsToWarehouseByPositionBean positionBean, DoSummaryReturnToWarehouseByPositionAdapter adapter) {
        List<TradeAfterGoodsDtoArrBean> goodList = positionBean.getGoodList();
        if (goodList == null || goodList.size() <= 0) {
            goodList = new ArrayList<>();
        }
        // An empty position also accepts a position barcode, because an unmatched scan there goes
        // through checkIsLabel and then getGoodsPosition, which assigns the scanned position.
        if (positionBean.isEmptyPosition()) {
            viewBinding.scanLayout.edtGoodsBarcode.setHint(HintUtil.hint(true, new Hint[]{Hint.GOODS, Hint.SN, Hint.POSITION}));
        } else {
            viewBinding.scanLayout.edtGoodsBarcode.setHint(HintUtil.hint(true, new Hint[]{Hint.GOODS, Hint.SN}));
        }

        // Runs once per position because of the hasProcessInit flag. Leaving and coming back to a
        // page keeps the counts already entered instead of zeroing them again.
        if (!positionBean.isHasProcessInit()) {
            positionBean.setHasProcessInit(true);
            mAutoFillPending = true;
            //初始化商品快照
            positionBean.setPickCount(0);
            for (TradeAfterGoodsDtoArrBean bean : goodList) {
                bean.setChoosedCount(0);
                List<BatchBean> batchInfoList = bean.getBatchInfoList();
                if (batchInfoList.size() > 0) {
                    for (BatchBean batchInfoBean : batchInfoList) {
                        batchInfoBean.setChooseCount(0);
                    }
                }
                List<PaneDistBean> detailList = bean.getDetailList();
                if (detailList.size() > 0) {
                    // Subtracts the parsed row numbers, so rows 3, 1, 2 become 1, 2, 3.
                    Collections.sort(detailList, (t1, t2) -> NumberUtil.parseInt(t1.getRowNo()) - NumberUtil.parseInt(t2.getRowNo()));
                }

            }
        }
        onLoadPositionGoodsSuccess(goodList, positionBean, adapter);
    }

    private void onLoadPositionGoodsSuccess(final List<TradeAfterGoodsDtoArrBean> goodListBeans, final DoSummaryReturnGoodsToWarehouseByPositionBean positionBean, final DoSummaryReturnToWarehouseByPositionAdapter activityAdapter) {
        // From here on, scans, fills and clicks act on this position's goods, since they all read
        // mList.
        mList = goodListBeans;
        //商品写入取货货位信息, 用于供打印标签用
        for (TradeAfterGoodsDtoArrBean bean : goodListBeans) {
            // Rewrites the position id and name on every goods so labels printed later carry the
            // position the goods are shown under.
            bean.setPositionsId(String.valueOf(positionBean.getPositionsId()));
            bean.setPositionsName(positionBean.getPositionName());
        }
        // Cleared before checkAutoFill so the fill happens only on the first load of a newly
        // initialised position.
        if (mAutoFillPending) {
            mAutoFillPending = false;
            checkAutoFill();
        }
        positionBean.setGoodList(goodListBeans);
        activityAdapter.setNewData(goodListBeans);
        updatePreviewPosition();
    }

    /**
     * Shows the name of the following page. For example, with three positions and page 1 current,
     * it shows position 2. On page 2, next equals the size, so the label is hidden.
     */
    private void updatePreviewPosition() {
        int position = viewBinding.viewpager.getCurrentItem();
        int next = position + 1;
        if (next == mPositionBeans.size()) {
            viewBinding.tvPosition.setVisibility(View.GONE);
        } else {
            viewBinding.tvPosition.setVisibility(View.VISIBLE);
            viewBinding.tvPosition.setText(getString(R.string.dis_next_shipping_space) + "：" + mPositionBeans.get(next).getName());
        }
    }

    /**
     * 保存值并设置进度条
     */
    private void setProgressBar() {
        float value;
        // A total of zero counts as finished so the ratio never divides by zero.
        if (returnAll == 0) {
            value = 1;
        } else {
            if (allowSelectStorageUnit) {
                //折算到指定单位进行比较 - 遍历已分配了货位的商品集合
                chooseAllAsUnit = returnAllAsUnit = 0;
                for (DoSummaryReturnGoodsToWarehouseByPositionBean pos : mPositionBeans) {
                    List<TradeAfterGoodsDtoArrBean> goodList = pos.getGoodList();
                    if (goodList != null && goodList.size() > 0) {
                        for (TradeAfterGoodsDtoArrBean bean : goodList) {
                            returnAllAsUnit += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getReturnCount());
                            chooseAllAsUnit += BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getChoosedCount());
                        }
                    }
                }
                value = (float) (chooseAllAsUnit / returnAllAsUnit);
            } else {
                // For example, chooseAll 3 of returnAll 4 gives 0.75, shown as "3/4" with the bar
                // at 75.
                value = (float) (chooseAll / returnAll);
            }
        }

        if (allowSelectStorageUnit) {
            viewBinding.tvProgress.setText(CountUtil.countToStr(chooseAllAsUnit) + "/" + CountUtil.countToStr(returnAllAsUnit));
        } else {
            viewBinding.tvProgress.setText(CountUtil.countToStr(chooseAll) + "/" + CountUtil.countToStr(returnAll));
        }
        viewBinding.pbProgress.setProgress(value * 100);
        // Each refresh that lands exactly on full opens the finish confirmation. A full count
        // reached through wavePick or a unit change therefore prompts again every time.
        if (DoubleUtil.e(value, 1)) {
            DialogUtil.confirm(this, getString(R.string.dis_combine_return_return_finish_check), view -> toDoReturn());
        }
    }

    private void onChoosePosition(View v) {
        // Picking an entry only changes the page; the page's own build or state then drives the
        // rest.
        DialogUtil.popupNew(mPositionBeans, v, index -> viewBinding.viewpager.setCurrentItem(index));
    }

    /**
     * Moves one page back. From the first page it searches backwards from the last page for a
     * position whose pick count is below its need, stopping before index 0. If none is found it
     * goes to the last page. For example, with four positions on page 0, page 3 complete and page
     * 2 unfinished, it lands on page 2.
     */
    private void goPrePosition() {
        if (mPositionBeans.size() > 1) {
            int currentItem = viewBinding.viewpager.getCurrentItem();
            int count = mPositionBeans.size();
            int top = count;
            if (currentItem == 0) {   //跳转最后一个
                //由最后向前 寻找未完成的库位
                top = -1;
                for (int i = count - 1; i > 0; i--) {
                    DoSummaryReturnGoodsToWarehouseByPositionBean bean = mPositionBeans.get(i);
                    if (bean.getPickCount() < bean.getNeedPick()) {
                        top = i;
                        break;
                    }
                }
            } else {
                top = currentItem - 1;
            }
            if (top == -1) {
                top = count - 1;
            }
            viewBinding.viewpager.setCurrentItem(top);
        }
    }

    /**
     * Moves one page forward. From the last page it searches from index 0 for an unfinished
     * position. On an automatic jump it stays put when all are finished; on a manual move it falls
     * back to page 0. For example, with three positions on page 2 and page 0 finished but page 1
     * not, both modes land on page 1.
     */
    private void goNextPosition(boolean autoJump) {
        if (mPositionBeans.size() > 1) {
            int currentItem = viewBinding.viewpager.getCurrentItem();
            int count = mPositionBeans.size();
            int top = count;
            int max = count - 1;
            if (autoJump) {  //自动跳转到下一库位
                if (currentItem == max) {     //组单完成后自动跳转，库位循环
                    //由头开始向后 寻找未完成的库位
                    top = -1;
                    for (int i = 0; i < max; i++) {
                        DoSummaryReturnGoodsToWarehouseByPositionBean bean = mPositionBeans.get(i);
                        if (bean.getPickCount() < bean.getNeedPick()) {
                            top = i;
                            break;
                        }
                    }
                    if (top >= 0) {
                        viewBinding.viewpager.setCurrentItem(top);
                    }
                } else {
                    viewBinding.viewpager.setCurrentItem(currentItem + 1);
                }
            } else {
                if (currentItem == max) {     //由头开始向后 寻找未完成的库位
                    top = -1;
                    for (int i = 0; i < max; i++) {
                        DoSummaryReturnGoodsToWarehouseByPositionBean bean = mPositionBeans.get(i);
                        if (bean.getPickCount() < bean.getNeedPick()) {
                            top = i;
                            break;
                        }
                    }
                } else {
                    top = currentItem + 1;
                }
                if (top == -1) {
                    top = 0;
                }
                viewBinding.viewpager.setCurrentItem(top);
            }
        }
    }

    /**
     * Initial hint only; loadPositionGoods replaces it whenever a page is loaded.
     */
    private void setScanHint() {
        if (PdaTypeUtil.isWdgjNormal()) {
            viewBinding.scanLayout.edtGoodsBarcode.setHint(HintUtil.hint(new Hint[]{Hint.GOODS}));
        } else {
            viewBinding.scanLayout.edtGoodsBarcode.setHint(HintUtil.hint(new Hint[]{Hint.GOODS, Hint.POSITION}));
        }
    }

    private void initWorkConfig() {
        // Serial-only mode needs the serial check enabled with an operate type containing "1".
        // Each of the owner, warehouse and in-type lists must also be empty or contain ownerId,
        // warehouseId and "105" in turn.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN)) && UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OPERATE_TYPE).contains("1")) {
            // Replacing null with an empty string matters because String.contains throws
            // NullPointerException when given null.
            if (ownerId == null) {
                ownerId = "";
            }
            if ((TextUtils.isEmpty(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER)) || UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_OWNER).contains(ownerId))
                    && (TextUtils.isEmpty(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE)) || UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_WAREHOUSE).contains(warehouseId))
                    && (TextUtils.isEmpty(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE)) || UserCache.getCfgValue(UserConfigKeys.KEY_CFG_JUDGE_SN_IN_TYPE).contains("105"))) {
                isSnOnly = true;
            }
        }
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_ORDER_RETURN_HIDE_NUM))) {
            isHideNum = true;
        }
        //初始化扫描拣货控制框(界面控制 true 隐藏, false 显示)
        isScanOnly = JudgeBarcodeUtil.isOnlyScanBarcode("1", ownerId, warehouseId);
        // Scan-only mode hides the one-click fill so counts can only grow through scans.
        if (isScanOnly) {
            viewBinding.batchSetCount.setVisibility(View.GONE);
        }
        // The "reject" argument selects which operation's scan-first rule applies.
        needScanBarcodeFirst = JudgeBarcodeUtil.needScanBarcodeFirst("reject");
    }

    private void initEvent() {
        //扫描
        viewBinding.scanLayout.edtGoodsBarcode.setOnScanListener(content -> {
            viewBinding.scanLayout.edtGoodsBarcode.setText("");
            if (!TextUtils.isEmpty(content)) {
                processScan(InterceptUtil.interceptBarcode(content), content);
            }
            return false;
        });
        // Reset is confirmed in a dialog first because it wipes counts, serials and labels on
        // every position.
        viewBinding.tvResetOrder.setOnClickListener(view -> {
            HintDialog dialog = new HintDialog(this);
            dialog.setTitle(Util.getString(R.string.dis_return_goods_and_reset_tips));
            dialog.setSubmitOnclicklistener(v -> {
                dialog.dismiss();
                resetData();
            });
            dialog.show();
        });
        getBack().setOnClickListener(view -> showBackHintDialog());
        //一键填充数量
        viewBinding.batchSetCount.setOnClickListener(view -> {
            if (mList.size() > 0) {
                if (needScanBarcodeFirst) {
                    ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
                    return;
                }
                for (TradeAfterGoodsDtoArrBean bean : mList) {
                    // New-added goods and serial-only serial goods must be entered through scans
                    // or serial pages, never filled.
                    if (bean.getIsNewAdd() == 1 || (isSnOnly && "1".equals(bean.getIsSn()))) {
                        continue;
                    }
                    if ("1".equals(bean.getIsBatch())) {
                        List<BatchBean> batchInfoList = bean.getBatchInfoList();
                        if (CollectionUtil.isEmpty(batchInfoList)) {
                            continue;
                        }
                        double count = 0;
                        for (BatchBean info : batchInfoList) {
                            count += info.getBatchCount();
                        }
                        // A batch goods whose batch counts do not match its return count is left
                        // untouched, since there is no single way to split the quantity across
                        // batches.
                        if (DoubleUtil.e(count, bean.getReturnCount())) {    //batchCount == getReturnCount
                            double c = 0;
                            for (BatchBean info : batchInfoList) {
                                if (info.getBatchCount() > 0) {
                                    info.setChooseCount(info.getBatchCount());
                                }
                                c += info.getChooseCount();
                            }
                            bean.setChoosedCount(c);
                            // isSetCount is true, so the scan-once rule in wavePick does not
                            // apply. chooseAll still rises by the difference from the previous
                            // count.
                            wavePick(bean, true);
                        }
                    } else {
                        bean.setChoosedCount(bean.getReturnCount());
                        wavePick(bean, true);
                    }
                }
                notifyDataSetChanged();
                SoundUtil.playSuccess();
            }
        });
    }

    /**
     * Auto fill needs numbers shown, scan-only off and auto fill enabled in config. With
     * scan-first required it only shows a toast.
     */
    private void checkAutoFill() {
        //扫描控制拣货单不自动填充 && 客户未开启自动填充
        if (!isHideNum && !isScanOnly && pickSetBean.isAutoFillCount()) {
            //需要先扫描货品(控制权交给货品--即全部货品生效)
            if (!needScanBarcodeFirst) {
                // A single serial or batch goods on the page blocks the fill for the whole page,
                // because those quantities must come from serial or batch entry.
                boolean containSnOrBatchGoodsFlag = false;
                //有SN或者批次管理货品
                for (TradeAfterGoodsDtoArrBean goodsDtoBean : mList) {
                    if ("1".equals(goodsDtoBean.getIsSn()) || "1".equals(goodsDtoBean.getIsBatch())) {
                        containSnOrBatchGoodsFlag = true;
                        break;
                    }
                }
                if (!containSnOrBatchGoodsFlag) {
                    for (TradeAfterGoodsDtoArrBean goodsDtoBean : mList) {
                        goodsDtoBean.setChoosedCount(goodsDtoBean.getReturnCount());
                        wavePick(goodsDtoBean, true);
                    }
                    notifyDataSetChanged();
                }
            } else {
                ToastUtil.toastFail(getString(R.string.common_work_cfg_input_need_scan_first));
            }
        }
    }

    /**
     * Set in init from the multi-unit config and per-position stock tracking; read by the adapter,
     * setProgressBar, the count dialog and buildData.
     */
    private boolean allowSelectStorageUnit;

    /**
     * Called for each page built. It creates a new adapter bound to that page's list and replaces
     * mAdapter, so mAdapter always belongs to the most recent page.
     */
    private void initRecyclerView(final RecyclerView recyclerview) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        mAdapter = new DoSummaryReturnToWarehouseByPositionAdapter(this, mList, isHideNum, isScanOnly, isSnOnly, ownerId, needScanBarcodeFirst, allowSelectStorageUnit);
        mAdapter.bindToRecyclerView(recyclerview);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Resolves the clicked row through mList, which onLoadPositionGoodsSuccess has pointed
            // at the same list the adapter shows.
            final TradeAfterGoodsDtoArrBean bean = mList.get(position);
            // Manual count entry is refused, in this order: serial goods under serial-only mode,
            // goods not yet scanned when scan-first applies, scan-only goods unless
            // JudgeBarcodeUtil.extraByCount allows the return count, and batch goods. Anything
            // else opens the count dialog bounded from 0 to the return count.
            if (view.getId() == R.id.choosedCount) {
                if (isSnOnly && "1".equals(bean.getIsSn())) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_scan_sn));
                } else if (!TextUtils.isEmpty(bean.getBarcode()) && needScanBarcodeFirst && !bean.isBarcodeScanned()) {
                    ToastUtil.toastFail(getString(R.string.common_need_scan_first_before_input));
                } else if (!TextUtils.isEmpty(bean.getBarcode()) && isScanOnly && !JudgeBarcodeUtil.extraByCount(bean.getReturnCount())) {
                    ToastUtil.toastFail(Util.getString(R.string.common_judge_barcode));
                } else if ("1".equals(bean.getIsBatch())) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_scan_goods_barcode));
                } else {
                    //开启存储单位管理时, 数值按存储单位展示
                    double choosedCount = allowSelectStorageUnit ? BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getChoosedCount()) : bean.getChoosedCount();
                    double returnCount = allowSelectStorageUnit ? BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getStorageUnit(), bean.getReturnCount()) : bean.getReturnCount();
                    SetCountConfigBean config = new SetCountConfigBean();
                    config.setMaxCount(returnCount);
                    config.setMinCount(0);
                    config.setDefaultCount(choosedCount);
                    config.setShowDefaultVal(!isHideNum);
                    config.setLessTip(Util.getString(R.string.dis_must_be_greater_than_0));
                    config.setLargeTip(Util.getString(R.string.dis_tips_for_greater_than_refundable));
                    // Converts the entered storage-unit value back to the base unit. An unchanged
                    // value or the maximum maps to the stored exact count, avoiding conversion
                    // rounding. A non-integer entry on top of a nonzero count converts only the
                    // difference. Any other entry is converted whole; for example, with ten base
                    // units per storage unit, 1.5 entered from zero becomes 15.
                    config.setOnButtonClickListener(count -> {
                        if (allowSelectStorageUnit) {
                            //转换当前值为基础单位值
                            if (count == choosedCount) {
                                count = bean.getChoosedCount();
                            } else if (count == returnCount) {
                                count = bean.getReturnCount();
                            } else if (choosedCount != 0 && !NumberUtil.isInteger(count)) {
                                double subCount = DoubleUtil.sub(count, choosedCount);
                                subCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getStorageUnit(), bean.getUnit(), subCount);
                                count = bean.getChoosedCount() + subCount;
                            } else {
                                count = BarcodeUtil.countConvert(bean.getUnitList(), bean.getStorageUnit(), bean.getUnit(), count);
                            }
                        }
                        if ("1".equals(bean.getIsBatch())) {
                            processBatch(bean, true, count, 0);
                        } else {
                            //数量不能小于已扫描的标签数
                            if (count < bean.getLabelList().size()) {
                                ToastUtil.toastFail(R.string.dis_return_count_cannot_less_than_labels);
                                return;
                            }
                            bean.setChoosedCount(count);
                            // The edited goods moves to the top of the list and the list scrolls
                            // to it. wavePick then runs with isSetCount true, so the typed value
                            // is kept even when scan-once is configured.
                            CollectionUtil.moveItemToFirst(mList, bean);
                            Util.playSuccess();
                            refreshAndScrollToFirst();
                            getRecommendPosition(bean, true);
                        }
                    });
                    DialogUtil.setCount(this, config);
                }
            } else if (view.getId() == R.id.snFlag) {
                goToAddSnPage(bean);
            } else if (view.getId() == R.id.ll_unit) {
                showGoodsUnitPopWindow(bean, view.findViewById(R.id.tv_select_unit), false, position);
            } else if (view.getId() == R.id.ll_storage_unit) {
                showGoodsUnitPopWindow(bean, view.findViewById(R.id.tv_storage_unit), true, position);
            }
        });
        mAdapter.setOnBatchSnClickListener((goodsBean, batchInfo) -> goToAddBatchSn(goodsBean, batchInfo));
        // When chooseBatch is true, the add-batch page opens with a pending count of 0, so it only
        // picks a batch. Otherwise the batch edit is already applied and only the totals need
        // refreshing.
        mAdapter.setOnBatchClickListener((goodsBean, batchBean, chooseBatch) -> {
            if (chooseBatch) {
                goToChooseBatchPage(goodsBean, 0);
            } else {
                getRecommendPosition(goodsBean, true);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Acts only when the picked unit differs from the one shown. The storage-unit picker stores
     * selectStorageUnit, which buildData sends and verifyStorageUnitDiff compares. The other
     * picker stores storageUnit, which setProgressBar converts into, so the progress is redrawn.
     */
    private void showGoodsUnitPopWindow(TradeAfterGoodsDtoArrBean itemData, final TextView tvUnit, boolean selectStorageUnit, int position) {
        DialogUtil.popupNew(itemData.getUnitList(), tvUnit, i -> {
            String unit = itemData.getUnitList().get(i).getUnitName();
            if (!StringUtil.val(tvUnit.getText().toString()).equals(unit)) {
                if (selectStorageUnit) {
                    itemData.setSelectStorageUnit(unit);
                    if (mAdapter != null) {
                        mAdapter.notifyItemChanged(position);
                    }
                } else {
                    itemData.setStorageUnit(unit);
                    if (mAdapter != null) {
                        mAdapter.notifyItemChanged(position);
                    }
                    setProgressBar();
                }
            }
        });
    }

    /**
     * Guarded because item clicks and callbacks can arrive before any page has created an adapter.
     */
    private void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 进入批次sn录入页面
     */
    private void goToAddBatchSn(TradeAfterGoodsDtoArrBean goodsBean, BatchBean bean) {
        // Storing the batch before opening the page is what makes onActivityResult route the
        // result to the batch serial handler instead of the goods serial handler.
        mSnBatchBean = bean;
        goToAddSnPage(goodsBean);
    }

    /**
     * 进入sn录入页面
     */
    private void goToAddSnPage(final TradeAfterGoodsDtoArrBean dtoArrBean) {
        // The serial page needs a count in base units. Goods without a barcode use the return
        // count as is. Goods with a barcode convert it through the assist-barcode entry whose sku
        // matches the goods' spec. If no entry matches, the page is not opened.
        mSnGoodsBean = dtoArrBean;
        String barcode = dtoArrBean.getBarcode();
        if (TextUtils.isEmpty(barcode)) {
            jumpAddSnPage(dtoArrBean.getReturnCount(), dtoArrBean);
        } else {
            CommonPresenter.getAssistBarcodeConvert(barcode, dtoArrBean.getSpecId(), this, new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> beans) {
                    AssistBarcodeConvertBean bean = null;
                    for (AssistBarcodeConvertBean convertBean : beans) {
                        if (StringUtil.equals(convertBean.getSkuId(), dtoArrBean.getSpecId())) {
                            bean = convertBean;
                            break;
                        }
                    }
                    if (bean != null) {
                        double count = BarcodeUtil.assistToBasic(bean, dtoArrBean.getUnit(), dtoArrBean.getReturnCount());
                        jumpAddSnPage(count, dtoArrBean);
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                    }
                }
            });
        }
    }

    private void jumpAddSnPage(double count, TradeAfterGoodsDtoArrBean dtoArrBean) {
        // The bill's serials and second serials go in one flat list for the page to compare
        // against.
        ArrayList<String> billSnList = new ArrayList<>();
        for (SerialAndSerial2Bean serialBean : dtoArrBean.getSnList()) {
            billSnList.add(serialBean.getSn());
            if (!TextUtils.isEmpty(serialBean.getSn2())) {
                billSnList.add(serialBean.getSn2());
            }
        }

        ArrayList<String> usedSnList = new ArrayList<>();
        ArrayList<String> usedSn2List = new ArrayList<>();
        // In batch mode only that batch's serials are shown as already entered; otherwise the
        // goods' own chosen serials are.
        if (mSnBatchBean != null) {
            for (SerialAndSerial2Bean serialBean : mSnBatchBean.getSnList()) {
                usedSnList.add(serialBean.getSn());
                if (!TextUtils.isEmpty(serialBean.getSn2())) {
                    usedSn2List.add(serialBean.getSn2());
                }
            }
        } else {
            for (SerialAndSerial2Bean serialBean : dtoArrBean.getChooseSnList()) {
                usedSnList.add(serialBean.getSn());
                if (!TextUtils.isEmpty(serialBean.getSn2())) {
                    usedSn2List.add(serialBean.getSn2());
                }
            }
        }

        // The set removes duplicates among all serials used across every position, so the page can
        // reject serials already taken by other goods.
        Set<String> usedUniqueSnList = new HashSet<>();
        for (SerialAndSerial2Bean serialBean : mUsedSNs) {
            if (!TextUtils.isEmpty(serialBean.getSn())) {
                usedUniqueSnList.add(serialBean.getSn());
            }
            if (!TextUtils.isEmpty(serialBean.getSn2())) {
                usedUniqueSnList.add(serialBean.getSn2());
            }
        }

        String operateNum = getString(R.string.dis_the_quantity_of_returns_exceeded);
        // The page compares scans against the bill only for serial-only goods that are both serial
        // and batch managed and have bill serials.
        boolean isCompareSn = isSnOnly && "1".equals(dtoArrBean.getIsSn()) && "1".equals(dtoArrBean.getIsBatch()) && dtoArrBean.getSnList().size() > 0;
        GoodsAddSerialActivity.start(this, dtoArrBean.getBarcode(), dtoArrBean.getSpecId(), dtoArrBean.getGoodsId(), count, operateNum, billSnList, isCompareSn, usedSnList, new ArrayList<String>(usedUniqueSnList), usedSn2List.toArray(new String[0]), ownerId, REQUEST_CODE_ADD_SN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled serial page, or one with no data, drops the pending goods and batch so a
        // later result cannot be applied to them.
        if (REQUEST_CODE_ADD_SN == requestCode && (data == null || resultCode != Activity.RESULT_OK)) {
            mSnGoodsBean = null;
            mSnBatchBean = null;
        }
        if (data == null)
            return;

        if (REQUEST_CODE_ADD_SN == requestCode && resultCode == Activity.RESULT_OK) {
            // Copied to locals and cleared before the handlers run, because those handlers may
            // finish later inside network callbacks.
            TradeAfterGoodsDtoArrBean snGoodsBean = mSnGoodsBean;
            BatchBean snBatchBean = mSnBatchBean;
            mSnGoodsBean = null;
            mSnBatchBean = null;
            //批次sn
            if (snGoodsBean != null && snBatchBean != null) {
                onAddBatchSnResult(data, snGoodsBean, snBatchBean);
                //仅sn
            } else if (snGoodsBean != null) {
                onAddSnResult(data, snGoodsBean);
            }
        } else if (requestCode == StringKey.REQUESTCODE && resultCode == Activity.RESULT_OK) {
            String barcode = data.getStringExtra("SELECT_GOODS");
            onMainBarcodeSelected(barcode);
        } else if (requestCode == REQUEST_CODE_CHOOSE_BATCH) {
            onChooseBatchResult(data);
        }
    }

    /**
     * The entered serial count is in base units. Goods without a barcode use it directly. Goods
     * with a barcode convert it into the goods' unit through the matching assist-barcode entry;
     * without a match, nothing is applied.
     */
    private void onAddBatchSnResult(final Intent data, final TradeAfterGoodsDtoArrBean snGoodsBean, final BatchBean snBatchBean) {
        List<String> snList = data.getStringArrayListExtra("snList");
        if (snList == null) {
            snList = new ArrayList<>();
        }

        String barcode = snGoodsBean.getBarcode();
        if (TextUtils.isEmpty(barcode)) {
            afterAddBatchSnResult(snList.size(), data, snList, snBatchBean, snGoodsBean);
        } else {
            final List<String> finalSnList = snList;
            CommonPresenter.getAssistBarcodeConvert(barcode, snGoodsBean.getSpecId(), this, new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> beans) {
                    AssistBarcodeConvertBean bean = null;
                    for (AssistBarcodeConvertBean convertBean : beans) {
                        if (StringUtil.equals(convertBean.getSkuId(), snGoodsBean.getSpecId())) {
                            bean = convertBean;
                            break;
                        }
                    }
                    if (bean != null) {
                        double count = BarcodeUtil.basicToAssist(bean, snGoodsBean.getUnit(), finalSnList.size());
                        afterAddBatchSnResult(count, data, finalSnList, snBatchBean, snGoodsBean);
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                    }
                }
            });
        }
    }

    /**
     * Second serials are paired with first serials by index. The batch's serial list is replaced,
     * not appended, so serials removed on the page are dropped.
     */
    private void afterAddBatchSnResult(double count, Intent data, List<String> finalSnList, BatchBean snBatchBean, TradeAfterGoodsDtoArrBean snGoodsBean) {
        List<String> sn2List = data.getStringArrayListExtra("sn2List");
        if (sn2List == null) {
            sn2List = new ArrayList<>();
        }

        List<SerialAndSerial2Bean> beans = new ArrayList<>();
        for (String sn : finalSnList) {
            SerialAndSerial2Bean serialBean = new SerialAndSerial2Bean();
            serialBean.setSn(sn);
            beans.add(serialBean);
        }
        for (int i = 0; i < sn2List.size(); i++) {
            beans.get(i).setSn2(sn2List.get(i));
        }
        snBatchBean.getSnList().clear();
        snBatchBean.getSnList().addAll(beans);
        //保存SN
        mUsedSNs.clear();
        for (DoSummaryReturnGoodsToWarehouseByPositionBean positionBean : mPositionBeans) {
            List<TradeAfterGoodsDtoArrBean> goodList = positionBean.getGoodList();
            if (goodList == null || goodList.size() == 0)
                continue;
            for (TradeAfterGoodsDtoArrBean goodsDtoBean : goodList) {
                if (goodsDtoBean.getChooseSnList() != null && goodsDtoBean.getChooseSnList().size() > 0)
                    mUsedSNs.addAll(goodsDtoBean.getChooseSnList());
                List<BatchBean> batchInfoList = goodsDtoBean.getBatchInfoList();
                if (batchInfoList.size() > 0) {
                    for (BatchBean batchBean : batchInfoList) {
                        mUsedSNs.addAll(batchBean.getSnList());
                    }
                }
            }
        }


        // The batch takes the converted serial count, and the goods count becomes the sum over all
        // its batches; for example, batches at 2 and 3 give 5.
        snBatchBean.setChooseCount(count);
        List<BatchBean> batchInfoList = snGoodsBean.getBatchInfoList();
        //所有批次求和
        snGoodsBean.setChoosedCount(0);
        for (BatchBean bean : batchInfoList) {
            snGoodsBean.setChoosedCount(snGoodsBean.getChoosedCount() + bean.getChooseCount());
        }
        CollectionUtil.moveItemToFirst(mList, snGoodsBean);
        refreshAndScrollToFirst();
        getRecommendPosition(snGoodsBean, false);
        notifyDataSetChanged();
    }


    private void onAddSnResult(final Intent data, final TradeAfterGoodsDtoArrBean snGoodsBean) {
        List<String> snList = data.getStringArrayListExtra("snList");
        if (snList == null) {
            snList = new ArrayList<>();
        }
        final List<String> finalSnList = snList;

        String barcode = snGoodsBean.getBarcode();
        if (TextUtils.isEmpty(barcode)) {
            afterAddSnResult(finalSnList.size(), data, snGoodsBean, finalSnList);
        } else {
            CommonPresenter.getAssistBarcodeConvert(barcode, snGoodsBean.getSpecId(), this, new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> beans) {
                    AssistBarcodeConvertBean bean = null;
                    for (AssistBarcodeConvertBean convertBean : beans) {
                        if (StringUtil.equals(convertBean.getSkuId(), snGoodsBean.getSpecId())) {
                            bean = convertBean;
                            break;
                        }
                    }
                    if (bean != null) {
                        double count = BarcodeUtil.basicToAssist(bean, snGoodsBean.getUnit(), finalSnList.size());
                        afterAddSnResult(count, data, snGoodsBean, finalSnList);
                    } else {
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                    }
                }
            });
        }
    }

    /**
     * Replaces the goods' chosen serials with the page's result, pairing second serials by index,
     * then rebuilds mUsedSNs from every position.
     */
    private void afterAddSnResult(double count, Intent data, TradeAfterGoodsDtoArrBean snGoodsBean, List<String> finalSnList) {
        List<String> sn2List = data.getStringArrayListExtra("sn2List");
        if (sn2List == null) {
            sn2List = new ArrayList<>();
        }

        ArrayList<SerialAndSerial2Bean> list = snGoodsBean.getChooseSnList();
        List<SerialAndSerial2Bean> beans = new ArrayList<>();
        for (String sn : finalSnList) {
            SerialAndSerial2Bean serialBean = new SerialAndSerial2Bean();
            serialBean.setSn(sn);
            beans.add(serialBean);
        }
        for (int i = 0; i < sn2List.size(); i++) {
            beans.get(i).setSn2(sn2List.get(i));
        }
        list.clear();
        list.addAll(beans);
        //保存SN
        mUsedSNs.clear();
        for (DoSummaryReturnGoodsToWarehouseByPositionBean positionBean : mPositionBeans) {
            List<TradeAfterGoodsDtoArrBean> goodList = positionBean.getGoodList();
            if (goodList == null || goodList.size() == 0)
                continue;
            for (TradeAfterGoodsDtoArrBean goodsDtoBean : goodList) {
                if (goodsDtoBean.getChooseSnList() != null && goodsDtoBean.getChooseSnList().size() > 0)
                    mUsedSNs.addAll(goodsDtoBean.getChooseSnList());
                List<BatchBean> batchInfoList = goodsDtoBean.getBatchInfoList();
                if (batchInfoList.size() > 0) {
                    for (BatchBean batchBean : batchInfoList) {
                        mUsedSNs.addAll(batchBean.getSnList());
                    }
                }
            }
        }
        // Serial-only goods take the serial count as is, which may lower it. Otherwise the count
        // only grows and may not pass the return count; for example, old 2, four serials and a
        // return of 3 shows the exceeded toast and keeps 2.
        if (isSnOnly) {
            snGoodsBean.setChoosedCount(count);
        } else {
            double oldCount = snGoodsBean.getChoosedCount();
            if (count > oldCount) {
                if (count > snGoodsBean.getReturnCount()) {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.dis_the_quantity_of_returns_exceeded);
                } else {
                    snGoodsBean.setChoosedCount(count);
                }
            }
        }
        // Labels whose label serial is no longer in use are dropped, so label counts follow the
        // serials that were kept.
        if (snGoodsBean.getLabelList().size() > 0) {
            List<LabelBean> labels = new ArrayList<>();
            for (LabelBean label : snGoodsBean.getLabelList()) {
                if (SnUtil.isSnExists(mUsedSNs, label.getLabelSn())) {
                    labels.add(label);
                }
            }
            if (labels.size() != snGoodsBean.getLabelList().size()) {
                snGoodsBean.getLabelList().clear();
                snGoodsBean.getLabelList().addAll(labels);
            }
        }
        CollectionUtil.moveItemToFirst(mList, snGoodsBean);
        refreshAndScrollToFirst();
        getRecommendPosition(snGoodsBean, false);
        notifyDataSetChanged();
    }

    /**
     * Applies a batch picked on the add-batch page. A null batch number is stored as a single
     * space. Every existing batch is locked first, and the matching one is unlocked again, so
     * later scans flow into the picked batch.
     */
    private void onChooseBatchResult(Intent data) {
        ReceiveGoods.BatchInfoBean batch = data.getParcelableExtra("batch");
        if (batch == null || mChooseBatchBean == null) {
            mChooseBatchBean = null;
            return;
        }
        String batchNo;
        if (batch.getBatchNo() == null) {
            batchNo = " ";
        } else {
            batchNo = batch.getBatchNo();
        }

        BatchBean inc = null;
        for (BatchBean batchBean : mChooseBatchBean.getBatchInfoList()) {
            batchBean.setLock(true);
            //判断批次是否已录入(批次忽略大小写)
            if (batchNo.equalsIgnoreCase(batchBean.getBatchNo())) {
                inc = batchBean;
            }
        }

        // Serial-only serial batch goods without bill serials get no quantity here. The picked or
        // newly created batch opens the batch serial page instead, and the serial count there sets
        // the batch quantity.
        if (isSnOnly && "1".equals(mChooseBatchBean.getIsSn()) && "1".equals(mChooseBatchBean.getIsBatch()) && mChooseBatchBean.getSnList().size() == 0) {
            if (inc != null) {
                inc.setLock(false);//重新设置为未锁状态
                goToAddBatchSn(mChooseBatchBean, inc);
            } else {
                //创建批次
                BatchBean batchBean = new BatchBean();
                batchBean.setBatchNo(batchNo);
                batchBean.setContain(batch.getContain());
                batchBean.setProductDate(batch.getProductDate());
                batchBean.setExpireDate(batch.getExpireDate());
                batchBean.setShelfLife(batch.getShelfLife());
                batchBean.setShelfLifeUnit(batch.getShelfLifeUnit());
                batchBean.setBatchNumber(batch.getBatchNumber());
                batchBean.setLock(false);//重新设置为未锁状态
                mChooseBatchBean.getBatchInfoList().add(batchBean);
                notifyDataSetChanged();
                goToAddBatchSn(mChooseBatchBean, batchBean);
            }
            return;
        }

        // The pending quantity is added to the batch; for example, a pending 1 on a batch already
        // at 2 gives 3. The goods count rises by the same amount and the pending value is reset to
        // 0.
        if (inc != null) {
            inc.setLock(false);//重新设置为未锁状态
            inc.setChooseCount(inc.getChooseCount() + mChooseBatchBean.getTempBatchCount());
        } else {
            //创建批次
            BatchBean batchBean = new BatchBean();
            batchBean.setBatchNo(batchNo);
            batchBean.setContain(batch.getContain());
            batchBean.setProductDate(batch.getProductDate());
            batchBean.setExpireDate(batch.getExpireDate());
            batchBean.setShelfLife(batch.getShelfLife());
            batchBean.setShelfLifeUnit(batch.getShelfLifeUnit());
            batchBean.setBatchNumber(batch.getBatchNumber());
            batchBean.setLock(false);//重新设置为未锁状态
            batchBean.setChooseCount(mChooseBatchBean.getTempBatchCount());
            mChooseBatchBean.getBatchInfoList().add(batchBean);
        }
        mChooseBatchBean.setChoosedCount(mChooseBatchBean.getChoosedCount() + mChooseBatchBean.getTempBatchCount());
        mChooseBatchBean.setTempBatchCount(0);

        //界面刷新
        CollectionUtil.moveItemToFirst(mList, mChooseBatchBean);
        notifyDataSetChanged();
        getRecommendPosition(mChooseBatchBean, false);
        Util.playSuccess();
        mChooseBatchBean = null;
    }

    /**
     * Matches the selected spec id against the candidates kept from the last main-barcode scan,
     * ignoring case. Serial-only serial goods go to the first unlocked batch's serial page, the
     * batch picker or the serial page; all other goods are counted up by one.
     */
    private void onMainBarcodeSelected(final String barcode) {
        if (barcode != null) {
            TradeAfterGoodsDtoArrBean goods = null;
            for (TradeAfterGoodsDtoArrBean bean : mainBeanList) {
                if (barcode.equalsIgnoreCase(bean.getSpecId())) {
                    goods = bean;
                    break;
                }
            }
            if (goods != null) {
                goods.setBarcodeScanned(true);
                if (isSnOnly && "1".equals(goods.getIsSn())) {
                    if ("1".equals(goods.getIsBatch())) {
                        List<BatchBean> batchBeans = goods.getBatchInfoList();
                        BatchBean fBatch = null;
                        for (BatchBean b : batchBeans) {
                            if (!b.isLock()) {
                                fBatch = b;
                                break;
                            }
                        }
                        if (fBatch != null) {
                            goToAddBatchSn(goods, fBatch);
                        } else {
                            goToChooseBatchPage(goods, 1);
                        }
                    } else {
                        goToAddSnPage(goods);
                    }
                } else {
                    goodsNoProcess(goods, 1);
                }
            }
        }
    }

    /**
     * 清空复核数据
     */
    private void resetData() {
        for (DoSummaryReturnGoodsToWarehouseByPositionBean positionBean : mPositionBeans) {
            List<TradeAfterGoodsDtoArrBean> goodList = positionBean.getGoodList();
            if (goodList == null || goodList.size() == 0)
                continue;
            for (TradeAfterGoodsDtoArrBean bean : goodList) {
                bean.setChoosedCount(0);
                bean.setRecommandHw("");
                bean.getChooseSnList().clear();
                bean.getLabelList().clear();
                List<BatchBean> batchInfoList = bean.getBatchInfoList();
                if (batchInfoList.size() > 0) {
                    for (BatchBean batchInfoBean : batchInfoList) {
                        batchInfoBean.setChooseCount(0);
                        batchInfoBean.getSnList().clear();
                        batchInfoBean.setLock(true);
                    }
                }
                getRecommendPosition(bean, true);
            }
            notifyDataSetChanged();
        }
        //重置SN集合
        mUsedSNs.clear();
        Util.playSuccess();
    }

    /**
     * Ignores rapid repeat clicks and an empty current page. Submission only goes ahead when the
     * full return quantity is chosen.
     */
    private void toDoReturn() {
        if (!OnClickUtils.isFirstClick()) {
            return;
        }

        if (mList.size() == 0) {
            return;
        }
        if (DoubleUtil.equals(chooseAll, returnAll)) {
            buildCommitData();
        } else {
            Util.playFail();
            PrintUtil.toastMakeText(R.string.dis_not_support_return_part);
        }
    }

    private void processScan(final String barcode, final String barcode_source) {
        // With position-switch-by-scan configured, a raw scan equal to a position name only
        // changes the page and is not treated as goods.
        if ("扫描货位跳转".equals(pickSetBean.getPositionSwitchType())) {
            for (int i = 0; i < mPositionBeans.size(); i++) {
                if (barcode_source.equalsIgnoreCase(mPositionBeans.get(i).getName())) {
                    Util.playSuccess();
                    viewBinding.viewpager.setCurrentItem(i);
                    return;
                }
            }
        }
        if (mList.size() == 0) {
            return;
        }
        mainBeanList.clear();
        boolean match = false;
        // Goods already at their return count still count as a match, so a fully chosen goods
        // shows the exceeded toast instead of falling through to serial or label handling.
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            if (barcode.equalsIgnoreCase(bean.getMainBarcode())) {
                match = true;
                if (bean.getChoosedCount() >= bean.getReturnCount()) {
                    continue;
                }
                this.mainBeanList.add(bean);
            }
        }
        if (match) {

            // No candidate with room shows the exceeded toast. One candidate is processed by a
            // count of one, or through the serial page under serial-only mode. Several candidates
            // open the selection page, whose result comes back through onMainBarcodeSelected.
            if (mainBeanList.size() == 0) {
                ToastUtil.toastFail(Util.getString(R.string.dis_the_quantity_of_returns_exceeded));
            } else if (mainBeanList.size() == 1) {
                TradeAfterGoodsDtoArrBean bean = mainBeanList.get(0);
                bean.setBarcodeScanned(true);
                if (isSnOnly && "1".equals(bean.getIsSn())) {
                    goToAddSnPage(bean);
                } else {
                    goodsNoProcess(bean, 1);
                }
            } else {
                SelectGoodsActivity.start(this, GoodsManagementUtil.getGoodsList(mainBeanList));
                return;
            }
        } else {
            scanNormalBarcode(barcode, barcode_source);
        }
    }

    /**
     * Takes the first goods whose barcode matches and still has room. With no match at all, the
     * scan is treated as a serial when the page holds serial goods: already-used serials are
     * rejected, others are looked up on the server. Otherwise it is tried as a label or position.
     */
    private void scanNormalBarcode(String barcode, String barcode_source) {
        boolean matchFlag = false;
        TradeAfterGoodsDtoArrBean tempBean = null;
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            if (BarcodeUtil.match(bean.getBarcode(), barcode) != BarcodeUtil.BARCODE_DIS_MATCH) {
                matchFlag = true;
                if (bean.getChoosedCount() >= bean.getReturnCount()) {
                    continue;
                }
                tempBean = bean;
                break;
            }
        }
        if (!matchFlag) {
            boolean containSNFlag = false;
            for (TradeAfterGoodsDtoArrBean goodsDtoBean : mList) {
                if ("1".equals(goodsDtoBean.getIsSn())) {
                    containSNFlag = true;
                    break;
                }
            }
            if (containSNFlag) {
                if (SnUtil.isSnExists(mUsedSNs, barcode_source)) {
                    Util.playFail();
                    PrintUtil.toastMakeText(Util.getString(R.string.dis_repeated_sn_prompt));
                } else {
                    getSkuIdBySn(barcode_source);
                }
            } else {
                checkAddNewGoods(barcode, barcode_source);
            }
        } else {
            if (tempBean == null) {
                ToastUtil.toastFail(Util.getString(R.string.dis_the_quantity_of_returns_exceeded));
            } else {
                processScanGoods(barcode, tempBean);
            }
        }
    }

    /**
     * Unknown codes are only accepted on an empty position, where they can be a label or the
     * position barcode itself.
     */
    private void checkAddNewGoods(String barcode, String barcode_source) {
        //没有商品, 空货位时识别标签或货位
        if (this.positionBean != null && this.positionBean.isEmptyPosition()) {
            checkIsLabelSn(barcode_source);
        } else {
            Util.playFail();
            DFToast.toast(getString(R.string.dis_combine_return_no_goods_tip));
        }
    }

    /**
     * Serial-only serial goods go to serial entry. Batch goods without bill serials use the first
     * unlocked batch, or the batch picker when none is unlocked. All other goods convert the
     * scanned barcode into a count in the goods' unit, so a packaging barcode can add more than
     * one, and then add that count.
     */
    private void processScanGoods(final String barcode, final TradeAfterGoodsDtoArrBean bean) {
        final TradeAfterGoodsDtoArrBean temp = bean;
        temp.setBarcodeScanned(true);
        if (isSnOnly && "1".equals(temp.getIsSn())) {
            if ("1".equals(temp.getIsBatch())) {
                if (temp.getSnList().size() <= 0) {
                    List<BatchBean> batchInfoList = temp.getBatchInfoList();
                    BatchBean batchBean = null;
                    for (BatchBean b : batchInfoList) {
                        if (!b.isLock()) {
                            batchBean = b;
                            break;
                        }
                    }
                    if (batchBean != null) {
                        //优先走添加SN流程--有批次无SN 则走添加批次流程
                        goToAddBatchSn(temp, batchBean);
                        return;
                    }
                    goToChooseBatchPage(temp, 0);
                } else {
                    goToAddSnPage(temp);
                }
            } else {
                goToAddSnPage(temp);
            }
        } else {
            CommonPresenter.getAssistBarcodeConvert(barcode, temp.getSpecId(), this, new CallBack<List<AssistBarcodeConvertBean>>() {
                @Override
                public void onSuccess(List<AssistBarcodeConvertBean> beans) {
                    double count = BarcodeUtil.getAssistCodeConvert(beans, temp.getUnit());
                    goodsNoProcess(temp, count);
                }
            });
        }
    }

    /**
     * Asks the server which sku a serial belongs to and applies it to the first goods in the
     * current page with that spec id. An empty sku, no data or the specific sub code checked below
     * sends the scan on to label or position handling. A sku with no goods on this page shows an
     * error.
     */
    private void getSkuIdBySn(final String barcode) {
        showProgress(true);
        GoodsSerialVerifyAvailableModel.stockOutVeifySerial(Collections.singletonList(barcode), ownerId, warehouseId, new DFHttpCallBack<DFResponse<List<SerizDetailBean>>>(this, false) {
            @Override
            public void onSuccess(DFResponse<List<SerizDetailBean>> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    List<SerizDetailBean> datas = response.getResult().getData();
                    if (datas != null && datas.size() > 0) {
                        SerizDetailBean data = datas.get(0);
                        final String skuId = data.getSkuId();
                        if (!TextUtils.isEmpty(skuId)) {
                            boolean succeed = false;
                            for (TradeAfterGoodsDtoArrBean bean : mList) {
                                if (!skuId.equals(bean.getSpecId())) {     //不是该货品
                                    continue;
                                }
                                bean.setBarcodeScanned(true);
                                succeed = true;
                                // Serial-only serial batch goods: without bill serials the serial
                                // goes to batch serial entry. With bill serials, only a serial
                                // from the bill is counted.
                                if (isSnOnly && "1".equals(bean.getIsSn()) && "1".equals(bean.getIsBatch())) {
                                    //扫描SN后优先走录入批次-SN流程
                                    if (bean.getSnList().size() == 0) {
                                        List<BatchBean> batchInfoList = bean.getBatchInfoList();
                                        BatchBean batchBean = null;
                                        for (BatchBean b : batchInfoList) {
                                            if (!b.isLock()) {
                                                batchBean = b;
                                                break;
                                            }
                                        }
                                        if (batchBean != null) {
                                            goToAddBatchSn(bean, batchBean);
                                        } else {
                                            goToChooseBatchPage(bean, 0);
                                        }
                                    } else if (SnUtil.isSnExists(bean.getSnList(), barcode)) {
                                        snMatchCountConvert(BarcodeUtil.baseBarcode(bean.getBarcode()), data, bean, null);
                                    } else {
                                        Util.playFail();
                                        PrintUtil.toastMakeText(barcode + getString(R.string.dis_order_return_sn_not_belong));
                                    }
                                } else if ("1".equals(bean.getIsBatch())) {
                                    BatchBean batchBean = null;
                                    for (BatchBean b : bean.getBatchInfoList()) {
                                        if (!b.isLock()) {
                                            batchBean = b;
                                            break;
                                        }
                                    }
                                    if (batchBean != null) {
                                        snMatchCountConvert(BarcodeUtil.baseBarcode(bean.getBarcode()), data, bean, batchBean);
                                    } else {
                                        goToChooseBatchPage(bean, 0);
                                    }
                                } else if (SnUtil.isSnExists(bean.getSnList(), barcode)) {
                                    snMatchCountConvert(BarcodeUtil.baseBarcode(bean.getBarcode()), data, bean, null);
                                } else {
                                    // A serial missing from the bill can still be counted after
                                    // the user confirms the dialog.
                                    DialogUtil.confirm(getActivity(), Util.getString(R.string.dis_wrong_sn_tips),
                                            v -> snMatchCountConvert(BarcodeUtil.baseBarcode(bean.getBarcode()), data, bean, null), null);
                                }
                                break;
                            }

                            if (!succeed) {
                                onError(ResponseUtil.error(Util.getString(R.string.dis_sn_incorrect), response));
                            }
                        } else {
                            //非货品SN,无法识别的新的SN--走新增商品逻辑
                            checkAddNewGoods(InterceptUtil.interceptBarcode(barcode), barcode);
                        }
                    } else {
                        checkAddNewGoods(InterceptUtil.interceptBarcode(barcode), barcode);
                    }
                } else {
                    if ("0051310028".equals(response.getSubCode())) {
                        checkAddNewGoods(InterceptUtil.interceptBarcode(barcode), barcode);
                    } else {
                        onError(ResponseUtil.error(response));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // The progress indicator is hidden here as well, since the success path hides it
                // only when onSuccess runs.
                super.onError(msg);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                showProgress(false);
            }
        });
    }


    /**
     * sn转库存单位是数值
     */
    private void snMatchCountConvert(String barcode, final SerizDetailBean serizDetailBean, final TradeAfterGoodsDtoArrBean bean, final BatchBean batchBean) {
        final TradeAfterGoodsDtoArrBean temp = bean;
        CommonPresenter.getAssistBarcodeConvert(barcode, bean.getSpecId(), this, new CallBack<List<AssistBarcodeConvertBean>>() {
            @Override
            public void onSuccess(List<AssistBarcodeConvertBean> beans) {
                AssistBarcodeConvertBean bean = null;
                for (AssistBarcodeConvertBean convertBean : beans) {
                    if (StringUtil.equals(convertBean.getSkuId(), temp.getSpecId())) {
                        bean = convertBean;
                        break;
                    }
                }
                if (bean != null) {
                    double count = BarcodeUtil.basicToAssist(bean, temp.getUnit(), 1);
                    //支持单SN或批次SN计算
                    if (temp.getChoosedCount() + count > temp.getReturnCount()) {
                        Util.playFail();
                        PrintUtil.toastMakeText(R.string.dis_the_quantity_of_returns_exceeded);
                        return;
                    }

                    SerialAndSerial2Bean sn = new SerialAndSerial2Bean(serizDetailBean.getSerialNo(), serizDetailBean.getSerialNo2(), serizDetailBean.getBatchNo());
                    mUsedSNs.add(sn);
                    //批次按批管理-sn流程特殊处理
                    if (batchBean != null) {
                        batchBean.setChooseCount(batchBean.getChooseCount() + count); //累积录入批次数量
                        batchBean.getSnList().add(sn);
                    } else {
                        temp.getChooseSnList().add(sn);
                    }
                    temp.setChoosedCount(temp.getChoosedCount() + count); //累积商品拣货数量
                    CollectionUtil.moveItemToFirst(mList, temp);
                    Util.playSuccess();
                    refreshAndScrollToFirst();
                    getRecommendPosition(temp, false);
                } else {
                    Util.playFail();
                    PrintUtil.toastMakeText(R.string.common_order_return_to_basic_unit_fail);
                }
            }
        });
    }


    /**
     * Scan path with no label attached.
     */
    private void goodsNoProcess(TradeAfterGoodsDtoArrBean result, double count) {
        goodsNoProcess(result, count, null);
    }

    /**
     * Refuses any count that would pass the return count. Batch goods keep the label and hand the
     * count to processBatch in scan mode. Plain goods add the count and label directly and then
     * run wavePick.
     */
    private void goodsNoProcess(TradeAfterGoodsDtoArrBean result, double count, final LabelBean labelBean) {
        if (result.getChoosedCount() + count > result.getReturnCount()) {
            ToastUtil.toastFail(Util.getString(R.string.dis_the_quantity_of_returns_exceeded));
        } else {
            if ("1".equals(result.getIsBatch())) {
                if (labelBean != null) {
                    result.getLabelList().add(labelBean);
                }
                //批次货品走批次流程
                processBatch(result, false, 0, count);
            } else {
                result.setChoosedCount(result.getChoosedCount() + count);
                if (labelBean != null) {
                    result.getLabelList().add(labelBean);
                }
                CollectionUtil.moveItemToFirst(mList, result);
                Util.playSuccess();
                refreshAndScrollToFirst();
                getRecommendPosition(result, false);
            }
        }
    }

    /**
     * Credits the first unlocked batch. When the goods has no batches, or all are locked, the
     * count is kept as pending and the batch picker opens, so the quantity is applied once a batch
     * comes back.
     */
    private void processBatch(final TradeAfterGoodsDtoArrBean result, final boolean isSet, final double setCount, final double count) {
        //需要选择批次
        List<BatchBean> batchInfoList = result.getBatchInfoList();
        if (batchInfoList.size() == 0) {
            //没有可使用的批次号了
            goToChooseBatchPage(result, count);
        } else {
            BatchBean batchBean = null;
            for (BatchBean bean : batchInfoList) {
                if (bean.isLock()) {
                    continue;
                }
                batchBean = bean;
                break;
            }
            if (batchBean != null) {
                addBatchNo(result, isSet, setCount, count, batchBean);
            } else {
                //没有可使用的批次号了
                goToChooseBatchPage(result, count);
            }
        }
    }

    /**
     * The count is stored on the goods as tempBatchCount, not passed to the page, and
     * onChooseBatchResult adds it to the chosen batch.
     */
    private void goToChooseBatchPage(TradeAfterGoodsDtoArrBean bean, double count) {
        mChooseBatchBean = bean;
        bean.setTempBatchCount(count);
        ARouter.getInstance().build("/common/addBatch")
                .withString("skuId", bean.getSpecId())
                .withInt("isPeriodManage", bean.getIsPeriodManage())
                .withString("shelfLife", bean.getShelfLife())
                .withString("shelfLiftUnit", bean.getShelfLiftUnit())
                .withString("ownerId", ownerId)
                .withBoolean("ReceiptActivity", true)
                .navigation(this, REQUEST_CODE_CHOOSE_BATCH);
    }

    /**
     * 添加批次
     */
    private void addBatchNo(TradeAfterGoodsDtoArrBean result, boolean isSet, double setCount, double count, BatchBean b) {
        if (isSet) {  //手动设置批次拣货数量
            if (setCount > result.getReturnCount() - result.getChoosedCount() + b.getChooseCount()) {
                ToastUtil.toastFail(Util.getString(R.string.dis_the_quantity_of_returns_exceeded));
                return;
            }
            b.setChooseCount(setCount);
        } else {      //扫描方式添加批次数量
            if (result.getChoosedCount() + count > result.getReturnCount()) {
                ToastUtil.toastFail(Util.getString(R.string.dis_the_quantity_of_returns_exceeded));
                return;
            }
            b.setChooseCount(b.getChooseCount() + count);
        }
        double counts = 0;
        for (BatchBean batchInfoBean : result.getBatchInfoList()) {
            double aNum = batchInfoBean.getChooseCount();
            counts += aNum;
        }
        // The goods count is rebuilt as the sum over its batches. The batch is locked once the
        // goods is full, and otherwise stays open to take further scans.
        result.setChoosedCount(counts);
        b.setLock(result.getChoosedCount() >= result.getReturnCount());
        CollectionUtil.moveItemToFirst(mList, result);
        Util.playSuccess();
        refreshAndScrollToFirst();
        getRecommendPosition(result, isSet);
    }

    /**
     * 二次确认 非sn标签
     */
    private void checkIsLabelSn(String barcode) {
        // Thin wrapper kept for the empty-position scan path.
        checkIsLabel(barcode);
    }

    /**
     * 判断标签
     */
    private void checkIsLabel(final String barcode) {
        showProgress(true);
        mPresenter.scanLabel(barcode, warehouseId, new DFHttpCallBack<DFResponse<LabelBean>>(this, false) {
            private boolean succeed = false;

            @Override
            public void onSuccess(DFResponse<LabelBean> response) {
                showProgress(false);
                // This specific error sub code is shown to the user and counted as handled, so it
                // does not fall through to the position lookup.
                if (response.getCode() == 500 && "0056310015".equals(response.getSubCode())) {
                    succeed = true;
                    ToastUtil.toastFail(ResponseUtil.error(response));
                } else {
                    if (response.isSuccess()) {
                        LabelBean bean = response.getResult().getData();
                        if (bean != null) {
                            succeed = true;
                            String skuId = bean.getSkuId();
                            if (skuId == null) {
                                getGoodsPosition(barcode);
                            } else {
                                //循环所有需要完成的货品,找到相同skuId的货品返回
                                List<TradeAfterGoodsDtoArrBean> skuList = new ArrayList<>();
                                for (TradeAfterGoodsDtoArrBean temp : mList) {
                                    if (ObjectUtil.equals(temp.getSpecId(), skuId)) {
                                        skuList.add(temp);
                                    }
                                }
                                if (skuList.size() > 0) {
                                    for (TradeAfterGoodsDtoArrBean sku : skuList) {
                                        // A label already attached to any goods with the same spec
                                        // id is refused as a repeat; the match relies on LabelBean
                                        // equality.
                                        if (sku.getLabelList().contains(bean)) {// 标签重复扫描提示
                                            ToastUtil.toastFail(ResponseUtil.error(R.string.dis_label_scaned, response));
                                            return;
                                        }
                                    }
                                    TradeAfterGoodsDtoArrBean result = null;
                                    for (TradeAfterGoodsDtoArrBean temp : skuList) {
                                        // Picks the first goods with this spec id that can take
                                        // one more. A label's serial is refused if already used;
                                        // otherwise it is recorded in mUsedSNs and the goods'
                                        // chosen serials before the count is added.
                                        if (temp.getChoosedCount() + 1 <= temp.getReturnCount()) {
                                            result = temp;
                                            break;
                                        }
                                    }
                                    if (result == null) { // 已添加标签数量大于等于需退货数量
                                        ToastUtil.toastFail(ResponseUtil.error(R.string.dis_the_quantity_of_returns_exceeded, response));
                                    } else {
                                        if (!TextUtils.isEmpty(bean.getLabelSn())) {
                                            if (SnUtil.isSnExists(mUsedSNs, bean.getLabelSn())) {
                                                Util.playFail();
                                                PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_repeated_sn_prompt, response));
                                                return;
                                            } else {
                                                SerialAndSerial2Bean sn = new SerialAndSerial2Bean(bean.getLabelSn(), null, null);
                                                mUsedSNs.add(sn);
                                                result.getChooseSnList().add(sn);
                                            }
                                        }
                                        goodsNoProcess(result, 1, bean);
                                    }
                                } else { // 标签物品和需拣货物品不匹配
                                    ToastUtil.toastFail(ResponseUtil.error(R.string.dis_label_dismatch_goods, response));
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onComplete() {
                if (!succeed) {
                    getGoodsPosition(barcode);
                }
            }

        });
    }

    /**
     * 扫描货位
     */
    private void getGoodsPosition(String goodsPositionName) {
        final String barcode = goodsPositionName;
        showProgress(true);
        mPresenter.getGoodsPosition(goodsPositionName, warehouseId, new DFHttpCallBack<DFResponse<Long>>(this, false) {
            @Override
            public void onSuccess(DFResponse<Long> response) {
                showProgress(false);
                if (response.getCode() == 200) {
                    Long positionId = response.getResult().getData();
                    if (positionId == null || positionId == 0) {
                        ToastUtil.toastFail(Util.getString(R.string.dis_no_space_or_goods));
                    } else {
                        Util.playSuccess();
                        DoSummaryReturnGoodsToWarehouseByPositionBean positionBean = DoSummaryReturnGoodsToWarehouseByPositionActivity.this.positionBean;
                        if (positionBean != null) {
                            String newPositionId = String.valueOf(positionId);
                            positionBean.setPositionName(barcode);
                            positionBean.setPositionsId(newPositionId);
                            //更新待退商品的取货货位信息
                            List<TradeAfterGoodsDtoArrBean> goodList = positionBean.getGoodList();
                            if (goodList != null && goodList.size() > 0) {
                                for (TradeAfterGoodsDtoArrBean bean : goodList) {
                                    bean.setPositionsId(newPositionId);
                                    bean.setPositionsName(barcode);
                                }
                            }
                            viewBinding.tvOnLocation.setText(barcode);
                        }
                    }
                } else {
                    ToastUtil.toastFailNoSpeak(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                showProgress(false);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }
        });
    }

    private void buildCommitData() {
        //判断是否开启精准库存
        if (isOrderPositionAccurate) {
            for (int i = 0; i < mPositionBeans.size(); i++) {
                if (mPositionBeans.get(i).isEmptyPosition()) {
                    //未配置货位
                    Util.playFail();
                    DFToast.toast(R.string.dis_please_scan_position);
                    viewBinding.viewpager.setCurrentItem(i);
                    return;
                }
            }

            List<CheckPositionStockBean> list = new ArrayList<>();
            for (DoSummaryReturnGoodsToWarehouseByPositionBean p : mPositionBeans) {
                List<TradeAfterGoodsDtoArrBean> goodList = p.getGoodList();
                if (goodList != null && goodList.size() > 0) {
                    for (TradeAfterGoodsDtoArrBean bean : goodList) {
                        list.add(new CheckPositionStockBean(bean.getSpecId(), bean.getReturnCount(), bean.getPositionsId()));
                    }
                }
            }
            if (CollectionUtil.isEmpty(list)) {
                return;
            } else {
                CommonPresenter.checkPositionStock(this, ownerId, warehouseId, list, new CallBack<PositionPlanningDetailBean>() {
                    @Override
                    public void onSuccess(PositionPlanningDetailBean commitReceiveGoods) {
                        String message = getMessage();
                        if (message != null && message.length() > 0) {
                            Util.playFail();
                            DialogUtil.confirm(DoSummaryReturnGoodsToWarehouseByPositionActivity.this, message, v -> {
                                if (allowSelectStorageUnit) {
                                    //验证商品是否需要更新库位对应存储单位
                                    verifyStorageUnitDiff();
                                } else {
                                    buildData();
                                }
                            });
                        } else {
                            if (allowSelectStorageUnit) {
                                //验证商品是否需要更新库位对应存储单位
                                verifyStorageUnitDiff();
                            } else {
                                buildData();
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        ToastUtil.toastFailNoSpeak(msg);
                    }
                });
                return;
            }
        }
        // Without per-position stock tracking, the request is built at once with no position or
        // storage-unit checks.
        buildData();
    }


    /**
     * 查询商品存储单位
     */
    private void verifyStorageUnitDiff() {
        List<String> skuIds = new ArrayList<>(16);
        List<String> positionIds = new ArrayList<>(16);
        for (TradeAfterGoodsDtoArrBean bean : mList) {
            if (bean.getReturnCount() > 0) {
                if (!skuIds.contains(bean.getSpecId())) {
                    skuIds.add(bean.getSpecId());
                }
                if (!positionIds.contains(bean.getPositionsId())) {
                    positionIds.add(bean.getPositionsId());
                }
            }
        }

        goodsStorageUnitDiffError = null;
        getGoodsPositionStorageUnitList(GsonUtil.gsonString(skuIds), GsonUtil.gsonString(positionIds));
    }

    /**
     * 查询多品商品-库位-存储单位列表
     */
    private void getGoodsPositionStorageUnitList(String skuIds, String positionIds) {
        // Falls back to the logged-in member when no owner is known.
        String ownerId = TextUtils.isEmpty(this.ownerId) ? DFCacheHelper.getMemberId() : this.ownerId;
        showProgress(true);
        CommonModel.getGoodsPositionsStorageUnitList(ownerId, DFCacheHelper.getStore(), skuIds, positionIds, new DFHttpCallBack<DFResponse<List<GoodsPositionStorageUnitBean>>>(getActivity()){
            @Override
            public void onSuccess(DFResponse<List<GoodsPositionStorageUnitBean>> response) {
                if (response.getCode() == 200) {
                    List<GoodsPositionStorageUnitBean> result = response.getResult().getData();
                    //未指定存储单位-清除原有全部库存单位数据
                    if (CollectionUtil.isEmpty(result)) {
                        for (TradeAfterGoodsDtoArrBean bean : mList) {
                            if (bean.getReturnCount() > 0) {
                                bean.setPositionStorageUnit(null);
                            }
                        }
                    } else {
                        //货品-货位-存储单位映射
                        List<TradeAfterGoodsDtoArrBean> differentList = new ArrayList<>();
                        // Keyed by spec id joined with position id; the first entry per key is
                        // kept.
                        Map<String, GoodsPositionStorageUnitBean> map = new HashMap<>();
                        for (GoodsPositionStorageUnitBean bean : result) {
                            if (!map.containsKey(bean.getSkuId() + bean.getPositionsId())) {
                                map.put(bean.getSkuId() + bean.getPositionsId(), bean);
                            }
                        }

                        for (TradeAfterGoodsDtoArrBean detailBean : mList) {
                            if (detailBean.getReturnCount() > 0) {
                                GoodsPositionStorageUnitBean bean = map.get(detailBean.getSpecId() + detailBean.getPositionsId());
                                if (bean != null) {
                                    // A goods is flagged when any batch entry at its position has
                                    // a non-empty storage unit that differs from the one selected
                                    // for the return; that existing unit is recorded for the
                                    // message.
                                    if (!CollectionUtil.isEmpty(bean.getBatchNoStorageUnitList())) {
                                        for (GoodsPositionStorageUnitBean.BatchNoStorageUnitListBean unitBean : bean.getBatchNoStorageUnitList()) {
                                            //相异的货品+库位的存储单位非空
                                            if (!TextUtils.isEmpty(unitBean.getStorageUnit()) && !unitBean.getStorageUnit().equals(detailBean.getSelectStorageUnit())) {
                                                differentList.add(detailBean);
                                                //写入相异的货品的库位的当前存储单位
                                                detailBean.setPositionStorageUnit(unitBean.getStorageUnit());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The message names at most three goods and ends with ",..." when there
                        // are more. Continuing after the confirmation builds the request;
                        // declining stops here.
                        if (differentList.size() > 0) {
                            StringBuilder builder = new StringBuilder();
                            for (TradeAfterGoodsDtoArrBean detailBean : differentList) {
                                if (differentList.indexOf(detailBean) == 3) {
                                    break;
                                }
                                if (!TextUtils.isEmpty(builder.toString())) {
                                    builder.append(",\r\n");
                                }
                                builder.append("当前");
                                builder.append(detailBean.getGoodsName());
                                builder.append("货品在");
                                builder.append(detailBean.getPositionsName());
                                builder.append("货位的存储单位将从");
                                builder.append("\"" + detailBean.getPositionStorageUnit() + "\"");
                                builder.append("修改为");
                                builder.append("\"" + detailBean.getSelectStorageUnit() + "\"");
                            }
                            if (differentList.size() > 3) {
                                builder.append(",...");
                            }
                            builder.append(",是否继续？");
                            goodsStorageUnitDiffError = builder.toString();
                            if (!TextUtils.isEmpty(goodsStorageUnitDiffError)) {
                                DialogUtil.confirm(getActivity(), "", goodsStorageUnitDiffError, v -> {
                                    buildData();
                                }, null);
                                return;
                            }
                        }
                    }
                    // Reached when nothing differs or the answer is empty. A non-200 response
                    // builds nothing, and onComplete only hides the progress indicator.
                    buildData();
                }
            }

            @Override
            public void onError(String message) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(message);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
            }
        });
    }

    /**
     * Turns every goods with a positive count on every position into request lines, one per return
     * detail row. Batch goods get one line per detail row of each batch with a positive count.
     * Each line carries the goods' position, the row count, the batch data when batched, and that
     * row's slice of serials.
     */
    private void buildData() {
        List<CommitReceiveGoods.GoodsBean> goodsBeans = new ArrayList<>();
        for (DoSummaryReturnGoodsToWarehouseByPositionBean positionBean : mPositionBeans) {
            List<TradeAfterGoodsDtoArrBean> goodList = positionBean.getGoodList();
            if (goodList != null) {
                for (TradeAfterGoodsDtoArrBean goodsDtoBean : goodList) {
                    if (goodsDtoBean.getChoosedCount() > 0) {
                        // Copies batch numbers from bill serials onto equal chosen serials, so
                        // submitted serials carry their batch.
                        if (goodsDtoBean.getChooseSnList().size() > 0 && goodsDtoBean.getSnList().size() > 0) {
                            //有Sn信息 给Sn信息批次赋值
                            ArrayList<SerialAndSerial2Bean> chooseSnList = goodsDtoBean.getChooseSnList();
                            for (SerialAndSerial2Bean sn : goodsDtoBean.getSnList()) {
                                for (SerialAndSerial2Bean bean : chooseSnList) {
                                    if (sn.equals(bean)) {
                                        bean.setBatchNo(sn.getBatchNo());
                                        break;
                                    }
                                }
                            }
                        }
                        //for 同一个货品不同批次
                        List<BatchBean> batchInfoList = goodsDtoBean.getBatchInfoList();
                        ArrayList<SerialAndSerial2Bean> chooseSnList = goodsDtoBean.getChooseSnList();
                        if (chooseSnList.size() > 0 || batchInfoList.size() != 0) {
                            if (batchInfoList.size() != 0) {  //批次订单
                                for (BatchBean batchBean : batchInfoList) {
                                    if (batchBean.getChooseCount() > 0) {      //每个批次
                                        List<SummaryReturnDetailBean> reList = batchBean.getReturnDetailList();
                                        // Spreads a batch's chosen count over its detail rows in
                                        // order, filling each row completely before the next; rows
                                        // after the count runs out get 0. For example, rows of 2
                                        // and 3 with 4 chosen become 2 and 2. With 6 chosen they
                                        // stay 2 and 3, and the extra 1 is added to the last row,
                                        // making it 4.
                                        if (reList.size() > 0) { //按批次选择数量重新分配各单数量
                                            double count = batchBean.getChooseCount();
                                            for (SummaryReturnDetailBean b : reList) {
                                                if (count <= 0) { //分配完成
                                                    b.setCount(0);
                                                } else if (count >= b.getCount()) {
                                                    count = count - b.getCount(); //批次每个商品订单分配
                                                } else {
                                                    b.setCount(count);
                                                    count = 0;
                                                }
                                            }
                                            if (count > 0) {
                                                reList.get(reList.size() - 1).setCount(reList.get(reList.size() - 1).getCount() + count);
                                            }
                                        } else {
                                            // A batch with no detail rows gets one built from the
                                            // goods for its whole chosen count.
                                            batchBean.getReturnDetailList().add(SummaryReturnGoodsBatchUtil.buildReturnDetail(goodsDtoBean, batchBean.getChooseCount()));
                                        }
                                    }
                                }
                                // Hands out the chosen serials in order, giving each detail row as
                                // many as its count, truncated to an int. For example, five
                                // serials over rows of 2 and 3 give the first two and the last
                                // three. Rows reached after the serials run out get empty lists.
                                int j = 0;
                                for (BatchBean batchBean : batchInfoList) {
                                    if (batchBean.getChooseCount() > 0) {      //每个批次
                                        List<SummaryReturnDetailBean> reList = batchBean.getReturnDetailList();
                                        for (SummaryReturnDetailBean b : reList) {
                                            if (j >= chooseSnList.size()) { //分配完成-设置为零
                                                b.setSnList(new ArrayList<SerialAndSerial2Bean>());
                                            } else {
                                                if (j + b.getCount() < chooseSnList.size()) {
                                                    List<SerialAndSerial2Bean> snList = chooseSnList.subList(j, (int) (j + b.getCount()));
                                                    // 期间拆分子集的父集或子集发生改变会抛出ConcurrentModificationException 复制一个独立集合
                                                    List<SerialAndSerial2Bean> copySnList = new ArrayList<>(snList);
                                                    b.setSnList(copySnList);
                                                } else {
                                                    List<SerialAndSerial2Bean> snList = chooseSnList.subList(j, chooseSnList.size());
                                                    //同上
                                                    List<SerialAndSerial2Bean> copySnList = new ArrayList<>(snList);
                                                    b.setSnList(copySnList);
                                                }
                                                j = (int) (j + b.getCount());
                                            }
                                        }
                                    }
                                }
                            } else {  //非批次订单
                                // Plain goods slice their serials the same way over the goods' own
                                // detail rows, whose counts are not redistributed.
                                int j = 0;
                                for (SummaryReturnDetailBean b : goodsDtoBean.getReturnDetailList()) {
                                    if (j >= chooseSnList.size()) { //分配完成-设置为零
                                        b.setSnList(new ArrayList<SerialAndSerial2Bean>());
                                        continue;
                                    }
                                    if (j + b.getCount() < chooseSnList.size()) {
                                        List<SerialAndSerial2Bean> snList = chooseSnList.subList(j, (int) (j + b.getCount()));
                                        List<SerialAndSerial2Bean> copySnList = new ArrayList<>(snList);
                                        b.setSnList(copySnList);
                                    } else {
                                        List<SerialAndSerial2Bean> snList = chooseSnList.subList(j, chooseSnList.size());
                                        List<SerialAndSerial2Bean> copySnList = new ArrayList<>(snList);
                                        b.setSnList(copySnList);
                                    }
                                    j = (int) (j + b.getCount());
                                }
                            }
                        }
                        if (batchInfoList.size() > 0) {  //批次订单
                            for (BatchBean batchBean : batchInfoList) {
                                if (batchBean.getChooseCount() > 0) {      //每个批次
                                    // With storage-unit management, the batch and each position
                                    // line carry the unit selected for the return.
                                    if (allowSelectStorageUnit) {
                                        batchBean.setStorageUnit(goodsDtoBean.getSelectStorageUnit());
                                    }
                                    for (SummaryReturnDetailBean b : batchBean.getReturnDetailList()) {
                                        List<CommitReceiveGoods.GoodsBean.PositionBean> inList = new ArrayList<>(); //防止空指针
                                        CommitReceiveGoods.GoodsBean.PositionBean inBean = new CommitReceiveGoods.GoodsBean.PositionBean(goodsDtoBean.getPositionsId(), b.getCount(),
                                                CollectionUtil.toArrayList(new ReceiveGoods.BatchInfoBean(String.valueOf(batchBean.getBatchId()), batchBean.getBatchNo(), batchBean.getProductDate(),
                                                        batchBean.getExpireDate(), String.valueOf(b.getCount()), batchBean.getShelfLife(), batchBean.getShelfLifeUnit())), b.getSnList());

                                        if (allowSelectStorageUnit) {
                                            inBean.setStorageUnit(goodsDtoBean.getSelectStorageUnit());
                                        }

                                        inList.add(inBean);
                                        CommitReceiveGoods.GoodsBean outBean = new CommitReceiveGoods.GoodsBean(goodsDtoBean.getSpecId(), String.valueOf(b.getCount()), StringUtil.val(b.getTradeAfterId()), b.getTradeAfterNo(),
                                                b.getTradeNo(), b.getCount(), "", goodsDtoBean.getUnit(), goodsDtoBean.getGoodsNo(), goodsDtoBean.getGoodsName(),
                                                goodsDtoBean.getSpecName(), b.getStockinDetailId(), NumberUtil.parseInt(goodsDtoBean.getIsBatch()), NumberUtil.parseInt(goodsDtoBean.getIsSn()), inList, "OMS",
                                                goodsDtoBean.getFromFit(), null, b.getSubTradeId(),
                                                null, null, null, null);
                                        outBean.setIsCertified(goodsDtoBean.getIsCertified());
                                        outBean.setIsNewAdd(goodsDtoBean.getIsNewAdd());
                                        outBean.setLogisticNo(goodsDtoBean.getLogisticNo());
                                        if (!CollectionUtil.isEmpty(inList)) {
                                            goodsBeans.add(outBean);
                                        }
                                    }
                                }
                            }
                        } else { //非批次订单
                            for (SummaryReturnDetailBean b : goodsDtoBean.getReturnDetailList()) {
                                List<CommitReceiveGoods.GoodsBean.PositionBean> inList = new ArrayList<>(); //防止空指针
                                CommitReceiveGoods.GoodsBean.PositionBean inBean = new CommitReceiveGoods.GoodsBean.PositionBean(goodsDtoBean.getPositionsId(), b.getCount(), new ArrayList<ReceiveGoods.BatchInfoBean>(), b.getSnList());

                                if (allowSelectStorageUnit) {
                                    inBean.setStorageUnit(goodsDtoBean.getSelectStorageUnit());
                                }
                                inList.add(inBean);
                                CommitReceiveGoods.GoodsBean outBean = new CommitReceiveGoods.GoodsBean(goodsDtoBean.getSpecId(), String.valueOf(b.getCount()), StringUtil.val(b.getTradeAfterId()), b.getTradeAfterNo(),
                                        b.getTradeNo(), b.getCount(), "", goodsDtoBean.getUnit(), goodsDtoBean.getGoodsNo(), goodsDtoBean.getGoodsName(),
                                        goodsDtoBean.getSpecName(), b.getStockinDetailId(), NumberUtil.parseInt(goodsDtoBean.getIsBatch()), NumberUtil.parseInt(goodsDtoBean.getIsSn()), inList, "OMS",
                                        goodsDtoBean.getFromFit(), null, b.getSubTradeId(), null, null, null, null);
                                outBean.setIsCertified(goodsDtoBean.getIsCertified());
                                outBean.setIsNewAdd(goodsDtoBean.getIsNewAdd());
                                outBean.setLogisticNo(goodsDtoBean.getLogisticNo());
                                if (!CollectionUtil.isEmpty(inList)) {
                                    goodsBeans.add(outBean);
                                }
                            }
                        }
                    }
                }
            }
        }

        processVolumeWeight(goodsBeans);
    }

    /**
     * Becomes true once the user confirms the logistic-number prompt after a rejected submit, and
     * is never reset. Later submits from this screen then skip that check.
     */
    private boolean hasShowLogisticReceivedDialog = false;

    /**
     * Builds the request header around the lines: owner, in-type "105", warehouse, the current
     * time as "yyyy-MM-dd HH:mm:ss" and the login name, falling back to "admin" when empty. The
     * total is chooseAll, and the header also carries operator fields and the label ids from all
     * positions. The same-member flag is set when the owner equals the logged-in member.
     * GoodsVolumeWeightUtil then gets the request before submission.
     */
    private void processVolumeWeight(List<CommitReceiveGoods.GoodsBean> goodsBeans) {
        if (CollectionUtil.isEmpty(goodsBeans)) {
            return;
        }
        String userName = DFCacheHelper.getLoginName();
        if (TextUtils.isEmpty(userName)) {
            userName = "admin";
        }
        String operatorName = DFCacheHelper.getRealName();
        String operatorId = DFCacheHelper.getUserId();
        String warehouseName = DFCacheHelper.getStoreName();
        String memberId = DFCacheHelper.getMemberId();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        CommitReceiveGoods commitReceiveGoods = new CommitReceiveGoods(ownerId, "", "105", warehouseId,
                sdf.format(new Date()), "", "", userName, chooseAll, "", "", "", goodsBeans, null);
        commitReceiveGoods.setIsMergeReturn(1);  //标识合并退货入库
        commitReceiveGoods.setHandlerOperator(operatorName);
        commitReceiveGoods.setHandlerOperatorId(operatorId);
        commitReceiveGoods.setWarehouseName(warehouseName);
        if (!ObjectUtil.equals(commitReceiveGoods.getWarehouseId(), warehouseId)) {
            commitReceiveGoods.setApplyWarehouseId(null);
            commitReceiveGoods.setApplyWarehouseName(null);
        }
        commitReceiveGoods.setIsStockin(1);
        List<Long> labelTsgList = new ArrayList<>();
        for (DoSummaryReturnGoodsToWarehouseByPositionBean p : mPositionBeans) {
            if (p.getGoodList() == null) {
                continue;
            }
            for (TradeAfterGoodsDtoArrBean temp : p.getGoodList()) {
                for (LabelBean bean : temp.getLabelList()) {
                    labelTsgList.add(bean.getLabelId());
                }
            }
        }
        commitReceiveGoods.setLabelIdList(labelTsgList);
        if (ownerId != null && ownerId.equals(memberId)) {
            commitReceiveGoods.setIsSameMember(1);
        } else {
            commitReceiveGoods.setIsSameMember(0);
        }
        commitReceiveGoods.setNeedQc(0);
        showProgress(true);

        GoodsVolumeWeightUtil.processVolumeWeight(getActivity(), commitReceiveGoods, new CallBack<CommitReceiveGoods>() {
            @Override
            public void onSuccess(CommitReceiveGoods commitReceiveGoods) {
                showProgress(false);
                commitData(commitReceiveGoods, !hasShowLogisticReceivedDialog);
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                Util.playFail();
                DFToast.toast(msg);
            }
        });
    }

    /**
     * Validates serial counts locally first, stopping on any message. A successful submit closes
     * the screen. One rejection sub code shows the server message with a unit hint. Another asks
     * for confirmation and resubmits with the logistic-number check turned off.
     */
    private void commitData(CommitReceiveGoods commitReceiveGoods, boolean isCheckLogisticNo) {
        //标识需要验证物流单号
        commitReceiveGoods.setIsCheckLogisticNo(isCheckLogisticNo ? 1 : 0);
        commitReceiveGoods.setType(1);
        String msg = GoodsCheckSnUtil.isAllSnCountOk(commitReceiveGoods);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.toastFail(msg);
            return;
        }
        showProgress(true);
        mPresenter.confirmReceive(this, commitReceiveGoods, null, new CallBack<ReceiveResultBean>() {
            @Override
            public void onSuccess(ReceiveResultBean receiveResultBean) {
                showProgress(false);
                ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_return_to_warehouse));
                finish();
            }

            @Override
            public void onFail(String msg) {
                showProgress(false);
                Util.playFail();
                if ("0051430033".equals(getSubCode())) {
                    String message = StringUtil.val(getErrorMessage()) + Util.getString(R.string.common_unit_error);
                    DialogUtil.tip(DoSummaryReturnGoodsToWarehouseByPositionActivity.this,
                            message,
                            getString(R.string.common_confirm),
                            Gravity.START, null);
                } else if ("0051430037".equals(getSubCode())) { //弹窗确认--不验证物流单号
                    DialogUtil.confirm(getActivity(), "",
                            getErrorMessage(), v -> {
                                // Recorded so that later submits from processVolumeWeight also
                                // skip the logistic-number check.
                                hasShowLogisticReceivedDialog = true;
                                commitData(commitReceiveGoods, false);
                            }, null);
                } else {
                    PrintUtil.toastMakeText(msg);
                }
            }
        });
    }


    @Override
    public BasePresenterImpl getPresenter() {
        // A new base presenter is returned on each call; the real network work goes through
        // mPresenter and the static helpers.
        return new BasePresenterImpl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same prompt as the toolbar back button, so
        // entered counts are not lost without confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackHintDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes at once when no goods on any position has a chosen count; otherwise asks first.
     */
    private void showBackHintDialog() {
        if (mPositionBeans.size() > 0) {
            boolean hasGoods = false;
            for (DoSummaryReturnGoodsToWarehouseByPositionBean positionBean : mPositionBeans) {
                List<TradeAfterGoodsDtoArrBean> goodsDtoBeans = positionBean.getGoodList();
                if (goodsDtoBeans.size() > 0) {
                    for (TradeAfterGoodsDtoArrBean bean : goodsDtoBeans) {
                        if (bean.getChoosedCount() > 0) {
                            hasGoods = true;
                            break;
                        }
                    }
                    if (hasGoods) {
                        break;
                    }
                }
            }
            if (!hasGoods) {
                finish();
                return;
            }

            DialogUtil.confirm(this, Util.getString(R.string.common_cancle_return_purchase_prompt), v -> finish());
        } else {
            finish();
        }
    }

    /**
     * Posted to the list's message queue so the refresh and the scroll to the goods just moved to
     * the top run after the current update finishes.
     */
    private void refreshAndScrollToFirst() {
        if (activityRecycleView != null) {
            activityRecycleView.post(() -> {
                notifyDataSetChanged();
                activityRecycleView.scrollToPosition(0);
            });
        }
    }

    /**
     * Every count change funnels through here into wavePick; isSetCount marks a typed or filled
     * value rather than a scan.
     */
    private void getRecommendPosition(final TradeAfterGoodsDtoArrBean bean, final boolean isSetCount) {
        wavePick(bean, isSetCount);
    }

    /**
     * 波次拣货动画显示
     */
    private void wavePick(final TradeAfterGoodsDtoArrBean bean, final boolean isSetCount) {
        //多次sku组单，仅扫描一次
        if (scanGoodsOnce && !isSetCount
                && bean.getChoosedCount() > 0 && !"1".equals(bean.getIsSn()) && !"1".equals(bean.getIsBatch())) {
            bean.setChoosedCount(bean.getReturnCount());
        }
        double increment = bean.getChoosedCount() - bean.getOldChoosedCount();
        bean.setOldChoosedCount(bean.getChoosedCount());
        this.chooseAll += increment;
        //设置进度条
        setProgressBar();

        // 更新库位动画
        int position = updateItemDist(bean);
        // When position broadcasting is on, the row number of the pane now being filled is spoken.
        if (position != -1 && pickSetBean.isBroadcastPosition()) {
            PaneDistBean paneDistBean = bean.getDetailList().get(position);
            DFSpeeckUtil.speeck(paneDistBean.getRowNo() + getString(R.string.dis_number));
        }
        // Sums the current page's chosen and return counts; the equality checks inside the loop
        // give the same result as a plain sum. The chosen sum becomes the pick count of the most
        // recently built position.
        double choosedCount = 0, returnCount = 0;
        for (TradeAfterGoodsDtoArrBean temp : mList) {
            if (choosedCount == 0) {
                choosedCount = temp.getChoosedCount();
            } else {
                choosedCount += temp.getChoosedCount();
            }
            if (returnCount == 0) {
                returnCount = temp.getReturnCount();
            } else {
                returnCount += temp.getReturnCount();
            }
        }
        if (this.positionBean != null) {
            this.positionBean.setPickCount(choosedCount);
        }
        // A complete page moves on automatically only when the position-switch config equals the
        // fixed string checked here.
        if (DoubleUtil.e(returnCount, choosedCount) && "自动跳转".equals(pickSetBean.getPositionSwitchType())) {
            goNextPosition(true); // 拣货完成
        }
        notifyDataSetChanged();
        Util.playSuccess();
    }

    /**
     * Spreads the goods' count over its panes in row order, filling each to its need. The first
     * pane where the remaining count reaches zero is marked current and its index returned. For
     * example, panes needing 2 and 3 with 4 chosen give 2 and 2, and return 1. A count of 0
     * returns 0. A count above the total need, or no panes, returns -1.
     */
    private int updateItemDist(TradeAfterGoodsDtoArrBean bean) {
        List<PaneDistBean> list = bean.getDetailList();
        if (list.size() > 0) {
            for (PaneDistBean item : list) {
                item.setPickCount(0);
                item.setCurrent(false);
            }
            double oldCount = bean.getOldChoosedCount();
            for (int position = 0; position < list.size(); position++) {
                PaneDistBean item = list.get(position);
                if (oldCount > item.getNeedPick()) {
                    item.setPickCount(item.getNeedPick());
                    oldCount -= item.getPickCount();
                } else if (oldCount > 0) {
                    item.setPickCount(oldCount);
                    oldCount = 0;
                }
                if (oldCount == 0) {
                    item.setCurrent(true);
                    return position;
                }
            }
        }
        return -1;
    }

    /**
     * Passes the positions through the static field instead of Intent extras, so it must be set
     * right before the activity starts, as done here.
     */
    public static void start(Context context, List<DoSummaryReturnGoodsToWarehouseByPositionBean> positionBeans) {
        sPositionBeans = positionBeans;
        context.startActivity(new Intent(context, DoSummaryReturnGoodsToWarehouseByPositionActivity.class));
    }

    /**
     * One page per position. Building a page also makes that position current for positionBean,
     * the location label, mAdapter, activityRecycleView and mList, so these fields follow the page
     * built last.
     */
    private class MyPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPositionBeans.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DoSummaryReturnGoodsToWarehouseByPositionBean orderPositionBean = mPositionBeans.get(position);
            positionBean = orderPositionBean;
            viewBinding.tvOnLocation.setText(orderPositionBean.getName());

            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dis_pick_fragment, container, false);
            activityRecycleView = layout.findViewById(R.id.dis_recycleview);
            initRecyclerView(activityRecycleView);
            loadPositionGoods(orderPositionBean, mAdapter);

            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; counts live on the beans in mPositionBeans and are kept
            // when the page is rebuilt.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own root view, as returned by instantiateItem.
            return view == object;
        }
    }


}
