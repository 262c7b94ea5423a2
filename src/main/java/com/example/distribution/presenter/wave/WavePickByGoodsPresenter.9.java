package com.example.distribution.presenter.wave;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.NewPickGoodsBean;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.dialog.ScanPrintAddressDialog;
import com.example.distribution.view.WavePickByGoodsView;

import df.jky.pda.common.CommonModel;
import df.jky.pda.common.bean.GoodsStockBean;
import df.jky.pda.common.bean.PrintBean;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.dialog.HintDialog;
import df.jky.pda.common.dialog.SearchPositionDialog;
import df.jky.pda.common.printManager.PrintWaveManager;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.impl.AutoShowHideIcMoreListener;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.websocket.robot.RobotManager;
import df.jky.pda.router.websocket.robot.callback.RespCallBack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WavePickByGoodsPresenter extends BasePresenter<WavePickByGoodsView> implements View.OnClickListener {

    private double progressNeedPick;
    private float progress;

    private HintDialog hintDialog;

    private List<NewWaveGoodsBean.GoodsListBean> goodsList;
    private WaveDetailListBean data;
    private List<NewPickGoodsBean> realmData;

    private String orderType;
    private boolean pickCountAddByScan;

    private String collectPosition;
    private WaveBean dataBean;

    private RespCallBack mRespCallBack;

    private boolean allowSelectStorageUnit;

    //交接区名称
    private String transportAreaName;
    private int printPrintingTimes;
    private PrintBean printBean;
    private ScanPrintAddressDialog addressDialog;
    private PrintWaveManager printWaveManager;
    private List<NewPickGoodsBean> pickGoodsList;
    //商品详情适配器
    private RecyclerViewAdapter activityAdapter;

    private NewWaveGoodsBean.GoodsListBean outOfStockGoods;
    private NewWaveGoodsBean.GoodsListBean currentGoods;
    private BaseQuickAdapter<WaveDetailListBean, BaseViewHolder> adapter;
    private String markType;
    /**
     * Because these fields are static, the last goods marked out of stock is shared by every
     * instance of this presenter.
     */
    private static String skuId;
    private static String positionId;

    private boolean backCommit;
    //拣货设置缓存
    private PickSetBean pickSetBean;

    /**
     * 是否缓存操作的单据
     */
    private final boolean cacheOperateData;

    double realmPickCount;

    private void doPickGoods(NewWaveGoodsBean.GoodsListBean goodsBean, double fill, String batchNoStr) {
        // In per-column mode each call picks one unit, whatever fill is passed.
        if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
            pickByGoods(goodsBean, 1d, batchNoStr);
        } else {
            wavePick(goodsBean, fill, batchNoStr);
        }
    }

    /**
     * 设置进度条
     */
    private void setProgressBar() {
        double pickCount = getPickCount();
        // When progressNeedPick is 0 the division yields NaN or infinity. A non-negative pick
        // count is then >= it, so the clamp below sets progress to 1.
        progress = (float) (pickCount / progressNeedPick);
        // Overpicking is clamped as well: need 10 with 12 picked shows "10 / 10" and a full bar.
        if (pickCount >= progressNeedPick) {
            progress = 1;
            getView().getTvProgress().setText(CountUtil.countToStr(progressNeedPick) + " / " + CountUtil.countToStr(progressNeedPick));
        } else {
            getView().getTvProgress().setText(CountUtil.countToStr(pickCount) + " / " + CountUtil.countToStr(progressNeedPick));
        }
        //拣货完成且波次未完成时显示确认按钮
        if (progress == 1f && dataBean.getWaveStatus() != 2) {
            getView().getBtnPickOk().setVisibility(View.VISIBLE);
            boolean noLock = true;
            if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                for (NewWaveGoodsBean.GoodsListBean item : goodsList) {
                    List<WaveGoodDetailBean> waveGoodDetailDTOList = item.getWaveGoodDetailDTOList();
                    // The break leaves only this inner loop. The outer loop keeps going, but
                    // noLock stays false once any row is not unlocked.
                    for (WaveGoodDetailBean mWaveGoodDetailBean : waveGoodDetailDTOList) {
                        if (!mWaveGoodDetailBean.isUnlock()) {
                            noLock = false;
                            break;
                        }
                    }
                }
            }
            if (noLock) {
                // A dialog shown on a finishing activity would fail, so the prompt is skipped in
                // that case.
                if (!pickSetBean.isHideConfirmationPopup() && !getView().getActivity().isFinishing()) {
                    outOfStockGoods(3);
                }
            }
        } else {
            getView().getBtnPickOk().setVisibility(View.GONE);
        }
        // The bar takes a percentage, so 0.5 becomes 50.
        getView().getPbProgress().setProgress(progress * 100);
    }

    /**
     * 获得拣货的总数
     */
    private double getPickCount() {
        double pickedCount = 0;
        for (NewWaveGoodsBean.GoodsListBean goods : goodsList) {
            // Out-of-stock goods count their full need as picked, so they never hold the total
            // below the need. Zero or negative counts add nothing.
            if (goods.isOutOfStock()) {
                pickedCount += goods.getNeedPick();
            } else if (goods.getPickCount() > 0) {
                pickedCount += goods.getPickCount();
            }
        }
        return pickedCount;
    }

    /**
     * 拣货完成提示
     */
    private void automaticPickTip(int args) {
        if (pickSetBean.isHideConfirmationPopup()) {
            // With the popup hidden, only call type 3 is suppressed; other callers still show the
            // tip.
            if (args == 3) {
                return;
            }
        }
        // With auto fill on, the tip appears only once per backCommit. The flag is reset here, so
        // the next call returns early.
        if (pickSetBean.isAutoFillCount()) {
            if (backCommit) {
                backCommit = false;
            } else {
                return;
            }
        }

        hintDialog.setTitle(Util.getString(R.string.dis_picking_completion_tips));
        if (pickSetBean.isStorageSpace()) {
            hintDialog.setRlScanEditText(transportAreaName);
            hintDialog.setCollectPosition(collectPosition);
        }
        hintDialog.setTag("TAG_FINISH_PICK");
        if ("先拣后分".equals(pickSetBean.getWavePickStytle())) {
            hintDialog.setAttachText(Util.getString(R.string.dialog_perform_secondary_sorting));
        }
        hintDialog.show();
    }

    /**
     * 根据拣货设置的波次类型判断当前波次是否打印
     */
    private boolean isPrint() {
        // An empty setting or "所有波次" turns printing off here. Only a setting naming one wave type
        // returns true, and only for the matching waveType 0 or 1.
        if (TextUtils.isEmpty(pickSetBean.getWaveType()) || "所有波次".equals(pickSetBean.getWaveType())) {
            return false;
        } else {
            if (dataBean.getWaveType() == 0) {
                //一单一品
                return "仅一单一品波次".equals(pickSetBean.getWaveType());
            } else if (dataBean.getWaveType() == 1) {
                //一单多品
                return "仅一单多品波次".equals(pickSetBean.getWaveType());
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RealmUtil.close();
        if (printWaveManager != null) {
            printWaveManager.close();
        }
        // Unregistering and nulling the callback keeps robot responses from reaching a destroyed
        // view.
        RobotManager.getInstance().unRegisterRespCallBack(mRespCallBack);
        mRespCallBack = null;
        // The stored position sort is emptied when this screen is destroyed.
        DFCacheHelper.setPrefString("WAVE_POSITION_SORT", "");
    }

    private void getPositionsStock() {
        if (pickSetBean.isShowWaveGoodsDetail() && pickSetBean.isShowWaveQuantity()) {
            List<String> skuIds = new ArrayList<>();
            List<String> positions = new ArrayList<>();
            for (NewWaveGoodsBean.GoodsListBean goodsBean : goodsList) {
                skuIds.add(goodsBean.getSkuId());
                positions.add(goodsBean.getPositionsId());
                // Stock is reset before the request. Goods missing from the response, or all goods
                // when the call fails, therefore show 0 instead of an old value.
                goodsBean.setStock(0);
            }
            if (CollectionUtil.isEmpty(skuIds)) {
                return;
            }
            // Both lists get one entry per goods, so either list is empty only when goodsList is
            // empty.
            if (CollectionUtil.isEmpty(positions)) {
                return;
            }
            CommonModel.getPositionsStock(
                    GsonUtil.gsonString(skuIds),
                    dataBean.getOwnerId(),
                    GsonUtil.gsonString(positions),
                    DFCacheHelper.getStore(),
                    new DFHttpCallBack<DFResponse<List<GoodsStockBean>>>(getView().getActivity()) {
                        @Override
                        public void onSuccess(DFResponse<List<GoodsStockBean>> response) {
                            // Responses with any other code are ignored without a message.
                            if (response.getCode() == 200) {
                                List<GoodsStockBean> stockBeans = response.getResult().getData();
                                if (CollectionUtil.isEmpty(stockBeans)) {
                                    return;
                                }
                                for (NewWaveGoodsBean.GoodsListBean mGoodsListBean : goodsList) {
                                    for (GoodsStockBean mStockBean : stockBeans) {
                                        // Matching uses the concatenated sku and position. If
                                        // several stock rows match, the last one is kept.
                                        if ((mGoodsListBean.getSkuId() + mGoodsListBean.getPositionsId()).equals(mStockBean.getSkuId() + mStockBean.getPositionsId())) {
                                            mGoodsListBean.setStock(mStockBean.getStock());
                                        }
                                    }
                                }
                                if (activityAdapter != null) {
                                    activityAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            super.onError(msg);
                            ToastUtil.toastFailNoSpeak(msg);
                        }
                    });
        }
    }

    //开始打印，是否需要选打印地址
    private void startPrintWave() {
        // The counter restarts for every print run.
        printPrintingTimes = 0;//打印次数
        // In scan mode the address dialog is shown instead of printing right away.
        if ("扫码打印".equals(printBean.getWavePrintMode())) {
            addressDialog.show();
        } else {
            doPrintWave();
        }
    }

    private void doPrintWave() {
        printWaveManager.setPrintType(orderType);
        // setPrintType receives the value held before this call. The bill type read from printBean
        // takes effect on the next print.
        printWaveManager.getWaveLogisticOrder();
        orderType = printBean.getWaveBillType();
    }

    /**
     * 保存拣货的商品数据
     */
    private void savePdGoods() {
        // Nothing is written when caching is off or nothing has been picked.
        if (cacheOperateData && !TextUtils.isEmpty(getPickGoodsAll())) {
            if (!CollectionUtil.isEmpty(realmData)) {
                // The old cache is deleted first so the saved list replaces it rather than adding
                // to it. The delete only happens when realmData is loaded in memory.
                clearRealm();
            }
            // The key waveId + store is the same one that getRealmData and clearRealm use.
            RealmUtil.saveOperateData(
                    dataBean.getWaveId() + DFCacheHelper.getStore(),
                    pickGoodsList);
        }
    }

    /**
     * 直接根据已缓存的商品计算数量
     */
    private void getRealmData() {
        realmPickCount = 0;
        // The store is read only when nothing is held in memory, so an in-memory realmData takes
        // precedence over what was saved.
        if (CollectionUtil.isEmpty(realmData)) {
            realmData = GsonUtil.jsonToList(
                    RealmUtil.selectString(dataBean.getWaveId() + DFCacheHelper.getStore()),
                    NewPickGoodsBean.class);
        }
        if (!CollectionUtil.isEmpty(realmData)) {
            // Keys are skuId + batch text + positionsId, so cached rows for the same goods, batch
            // and position collapse into one entry. Their counts are zeroed next and then summed
            // again from realmData.
            Map<String, NewPickGoodsBean> pickMap = new HashMap<>(16);
            List<NewPickGoodsBean> datas = GsonUtil.jsonToList(
                    RealmUtil.selectString(dataBean.getWaveId() + DFCacheHelper.getStore()),
                    NewPickGoodsBean.class);

            for (NewPickGoodsBean pickGoodsBean : datas) {
                pickMap.put(pickGoodsBean.getSkuId() + Util.getText(pickGoodsBean.getBatchNo()) + pickGoodsBean.getPositionsId(),
                        pickGoodsBean);
            }
            // Zeroing before summing keeps the total from also including the count of whichever
            // row was kept in the map.
            for (String key : pickMap.keySet()) {
                NewPickGoodsBean newPickGoodsBean = pickMap.get(key);
                newPickGoodsBean.setPickNum(0);
            }
            //把相同商品、相同批次、相同货位的缓存数量汇总
            for (NewPickGoodsBean operateGoods : realmData) {
                NewPickGoodsBean newPickGoodsBean = pickMap.get(operateGoods.getSkuId() + Util.getText(operateGoods.getBatchNo()) + operateGoods.getPositionsId());
                if (newPickGoodsBean != null) {
                    newPickGoodsBean.setPickNum(newPickGoodsBean.getPickNum() + operateGoods.getPickNum());
                }
            }
            for (NewWaveGoodsBean.GoodsListBean goodsBean : goodsList) {
                if (goodsBean.getOldPickCount() != 0) {
                    //已有旧拣货数量的商品不使用缓存数据
                    continue;
                }
                NewPickGoodsBean newPickGoodsBean = null;
                //有批次，最后一级批次库位商品批次相同，才是同一个id，不同的话就是不同id
                if (!CollectionUtil.isEmpty(goodsBean.getBatchInfoList())) {
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : goodsBean.getBatchInfoList()) {
                        newPickGoodsBean = pickMap.get(goodsBean.getSkuId() + batchInfoListBean.getBatchNo() + goodsBean.getPositionsId());
                        if (newPickGoodsBean != null
                                && (newPickGoodsBean.getSkuId() + newPickGoodsBean.getBatchNo() + newPickGoodsBean.getPositionsId()).equals(goodsBean.getSkuId() + batchInfoListBean.getBatchNo() + goodsBean.getPositionsId())
                        ) {
                            batchInfoListBean.setBatchPick(newPickGoodsBean.getPickNum());
                            goodsBean.setPickCount(goodsBean.getPickCount() + newPickGoodsBean.getPickNum());
                        }
                    }
                } else {
                    newPickGoodsBean = pickMap.get(goodsBean.getSkuId() + goodsBean.getPositionsId());
                    if (newPickGoodsBean == null) {
                        continue;
                    }
                    if (
                            (newPickGoodsBean.getSkuId() + newPickGoodsBean.getPositionsId()).equals(goodsBean.getSkuId() + goodsBean.getPositionsId())
                    ) {
                        goodsBean.setPickCount(newPickGoodsBean.getPickNum());
                    }
                }
                if (newPickGoodsBean == null) {
                    continue;
                }
                if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                    // In per-column mode each detail row takes the cached count of the row with
                    // the same sku, position and rowNo. When several cached rows match, the last
                    // one wins.
                    for (WaveGoodDetailBean waveGoodDetailBean : goodsBean.getWaveGoodDetailDTOList()) {
                        for (NewPickGoodsBean pickGoodsBean : realmData) {
                            if ((pickGoodsBean.getSkuId() + pickGoodsBean.getPositionsId() + pickGoodsBean.getRowNo()).equals(goodsBean.getSkuId() + goodsBean.getPositionsId() + waveGoodDetailBean.getRowNo())) {
                                waveGoodDetailBean.setPickCount(pickGoodsBean.getPickNum());
                            }
                        }
                    }
                }
                // realmPickCount accumulates across all goods. Both branches add the same amount,
                // starting from the reset at the top.
                if (newPickGoodsBean.getSkuId().equals(goodsBean.getSkuId())) {
                    if (realmPickCount == 0) {
                        realmPickCount = newPickGoodsBean.getPickNum();
                    } else {
                        realmPickCount += newPickGoodsBean.getPickNum();
                    }
                    double pickNum = newPickGoodsBean.getPickNum();
                    int begin = 0;
                    int end = 0;
                    //依次扣减各明细的需拣数量，找到剩余数量落入的明细；全部扣完时回到第一条明细
                    while (true) {
                        if (end >= goodsBean.getWaveDetailList().size()) {
                            end = 0;
                            break;
                        }
                        // The test is strictly greater than zero, so a detail whose need is used
                        // up exactly keeps the remainder instead of passing a zero to the next
                        // detail.
                        if (!(pickNum - goodsBean.getWaveDetailList().get(end).getNeedPick() > 0)) {
                            break;
                        }
                        pickNum = pickNum - goodsBean.getWaveDetailList().get(end).getNeedPick();
                        end++;
                    }
                    for (int k = begin; k < end; k++) {
                        goodsBean.getWaveDetailList().get(k).setPickCount(goodsBean.getWaveDetailList().get(k).getNeedPick());
                    }
                    goodsBean.getWaveDetailList().get(end).setPickCount(pickNum);
                }
            }
        }
    }

    /**
     * 清空数据
     */
    private void clearRealm() {
        realmData = new ArrayList<>();
        RealmUtil.deleteString(dataBean.getWaveId() + DFCacheHelper.getStore());
    }

    private void initRecyclerViewAdapter() {
        //1：纵向布局
        SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(getView().getActivity(), 1, false);
        getView().getRecyclerView().setLayoutManager(layoutManager);
        activityAdapter = new RecyclerViewAdapter(goodsList);
        getView().getRecyclerView().setAdapter(activityAdapter);
        getView().getRecyclerView().addOnScrollListener(new AutoShowHideIcMoreListener(getView().getIcMore()));
        activityAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Single selection: every row is cleared before the tapped one is marked.
            if (pickSetBean.isSimplifiedDisplay() && pickSetBean.isAddBackgroundColor()) {
                if (CollectionUtil.isEmpty(goodsList)) {
                    return;
                }
                for (NewWaveGoodsBean.GoodsListBean goodsBean : goodsList) {
                    goodsBean.setOnClick(false);
                }
                goodsList.get(position).setOnClick(true);
                adapter.notifyDataSetChanged();
            }
        });
        activityAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The confirm button is shown only when the status is not 2, and the same status also
            // blocks every edit from the list.
            if (dataBean.getWaveStatus() == 2) {
                return;
            }
            // Guards against a position left over after the list shrank.
            if (CollectionUtil.isEmpty(goodsList) || goodsList.size() < position + 1) {
                return;
            }
            NewWaveGoodsBean.GoodsListBean bean = goodsList.get(position);
            if (view.getId() == R.id.tv_shortage) {
                //点击缺品
                DialogUtil.markOutOfStock(
                        ((WavePickByGoodsView) getView()).getActivity(),
                        (markEffect) -> {
                            if (!OnClickUtils.isFirstClick()) {
                                return;
                            }
                            skuId = bean.getSkuId();
                            positionId = bean.getPositionsId();
                            markType = markEffect;
                            if (!pickSetBean.isManuallyMark()) {
                                //自动选择序号
                                setRowNos(bean);
                                //自动分配
                                automaticAllocation();
                            } else {
                                //手动选择序号
                                manualSelection(bean, position);
                            }
                        },
                        () -> {
                            if (!OnClickUtils.isFirstClick()) {
                                return;
                            }
                            createReplenishmentBill(bean);
                        });
            } else if (view.getId() == R.id.et_goods_num) {
                //输入拣货数量
                if (bean.isConfirmGoods()) {
                    ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
                    return;
                }
                if ("按栏确认".equals(pickSetBean.getPickSubmit())) {
                    //按栏确认时 输入数量无效
                } else if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(bean.getNeedPick())) {
                    ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                } else {
                    double pickCount = bean.getPickCount();
                    double needPick = bean.getNeedPick();
                    double oldPickCount = bean.getOldPickCount();
                    if (allowSelectStorageUnit) {
                        //开启单位选择时，数量按所选单位换算
                        pickCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), bean.getPickCount());
                        needPick = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), bean.getNeedPick());
                        oldPickCount = BarcodeUtil.countConvert(bean.getUnitList(), bean.getUnit(), bean.getSelectUnit(), bean.getOldPickCount());
                    }
                    // The lambda below needs effectively final copies of these values.
                    final double finalPickCount = pickCount;
                    final double finalNeedPick = needPick;
                    final double finalOldPickCount = oldPickCount;
                    DialogUtil.setCount(
                            ((WavePickByGoodsView) getView()).getActivity(),
                            finalPickCount,
                            finalNeedPick,
                            finalOldPickCount,
                            Util.getString(R.string.dis_pick_number_less_than_prompt),
                            Util.getString(R.string.dis_pick_number_over_cue),
                            (count) -> {
                                double countS = count;
                                if (allowSelectStorageUnit) {
                                    // A value equal to one the dialog was given maps back to the
                                    // stored base-unit value, so converting back and forth cannot
                                    // change it.
                                    if (count == finalPickCount) {
                                        //选择的等于已经拣货的
                                        countS = bean.getPickCount();
                                    } else if (count == finalNeedPick) {
                                        //选择的等于需要拣货的
                                        countS = bean.getNeedPick();
                                    } else if (count == finalOldPickCount) {
                                        //选择的等于旧的需要拣货的
                                        countS = bean.getOldPickCount();
                                    } else if (finalPickCount != 0
                                            && !NumberUtil.isInteger(count)) {
                                        //单位换成基本单位
                                        double v = DoubleUtil.sub(countS, finalPickCount);
                                        double value = BarcodeUtil.countConvert(
                                                bean.getUnitList(),
                                                bean.getSelectUnit(),
                                                bean.getUnit(),
                                                v);
                                        countS = bean.getPickCount() + (value);
                                    } else {
                                        double value = BarcodeUtil.countConvert(
                                                bean.getUnitList(),
                                                bean.getSelectUnit(),
                                                bean.getUnit(),
                                                count);
                                        countS = value;
                                    }
                                }
                                // currentGoods is set before setCount so that it refers to the
                                // goods being changed.
                                currentGoods = bean;
                                setCount(bean, countS);
                            }
                    );
                }
            } else if (view.getId() == R.id.tv_picked_need) {
                //一键拣货
                if (bean.getNeedPick() > bean.getPickCount()) {
                    if (!CollectionUtil.isEmpty(bean.getBatchInfoList())) {
                        for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : bean.getBatchInfoList()) {
                            //批次全部拣货
                            batchInfoListBean.setBatchPick(batchInfoListBean.getBatchAmount());
                        }
                    }
                    // Every column is filled and unlocked, which is the state the per-column check
                    // in setProgressBar looks for.
                    if (!CollectionUtil.isEmpty(bean.getWaveGoodDetailDTOList())) {
                        for (WaveGoodDetailBean waveGoodDetailBean : bean.getWaveGoodDetailDTOList()) {
                            waveGoodDetailBean.setPickCount(waveGoodDetailBean.getNeedPick());
                            //设置栏位为确认状态
                            waveGoodDetailBean.setUnlock(true);
                        }
                    }
                    setCount(bean, bean.getNeedPick());
                }
            } else if (view.getId() == R.id.tvSwitchPosition) {
                //切换货位
                if (DoubleUtil.equals(bean.getPickCount(), bean.getNeedPick())) {
                    ToastUtil.toastFail(R.string.dis_goods_has_pick_all_neet_not_change_position);
                    return;
                }
                new SearchPositionDialog(
                        ((WavePickByGoodsView) getView()).getActivity(),
                        (data) -> {
                            // Choosing the current position again does nothing.
                            if (data.equals(bean.getPositionName())) {
                                return;
                            }
                            switchPosition(data, bean);
                        }
                ).show();
            } else if (view.getId() == R.id.ll_unit) {
                showGoodsUnitPopWindow(bean, (TextView) view.findViewById(R.id.tv_select_unit), position);
            } else if (view.getId() == R.id.snBatchFlag) {
                jumpSerialInput(bean);
            }
        });
    }

}
