package com.example.distribution.presenter.wave;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavepick.StationDetailVideoAdapter;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.NewWavePositionBean;
import com.example.distribution.bean.wave.OutOfStockListBean;
import com.example.distribution.bean.wave.PdPlanCreateBean;
import com.example.distribution.bean.wave.WaveDetailListBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.model.wave.NewPickingModel;
import com.example.distribution.util.wave.MarkOutTypeUtil;
import com.example.distribution.view.NewPickingView;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.bean.PositionsBean;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.DividerItemDecoration;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.speech.DFSpeeckUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ObjectUtil;
import df.jky.pda.router.util.ResponseUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Presenter for wave picking. It builds the position list from the wave's goods, shows one
 * position's goods at a time, and handles out-of-stock marking, reassignment and count tasks.
 */
public class WavePickingPresenter extends BasePresenter<NewPickingView> implements View.OnClickListener {
    private final NewPickingModel newPickingModel;
    private String sort;
    private int paneNum;
    private List<NewWaveGoodsBean.GoodsListBean> goodsList;// 货品
    private RecyclerViewAdapter activityAdapter;
    private List<NewWavePositionBean> positionList;//所有待拣选库位
    private NewWavePositionBean currentPositionBean;// 当前拣选的库位
    private List<NewWaveGoodsBean> allGoodsList;
    private WaveBean dataBean;
    private ListAdapter pagerAdapter;
    private List<PositionsBean> popupPositionList;
    private PickSetBean pickSetBean;
    private List<WaveDetailListBean> waveDetailList;
    private boolean isFirst;// 第一次初始化 viewpager
    private double waveNeedPick;
    private double progressNeedPick;// 当前波次总进度
    private boolean isConfirmPosition;
    /**
     * true 清除逻辑，刷新波次数量
     */
    private boolean markAndRemove;
    private Set<OutOfStockListBean> outOfStockList;
    private String currentExcludeGoods;
    private String switchPositionName;
    private String markType;
    private boolean allowSelectStorageUnit;
    private String rowNos;//行号 两种类型都用到了

    private void setRecycleView(RecyclerView recyclerView, List<WaveDetailListBean> list, NewWaveGoodsBean.GoodsListBean bean) {
        StationDetailVideoAdapter adapter = new StationDetailVideoAdapter(getView().getActivity(), list, paneNum);
        if (allowSelectStorageUnit) {
            adapter.setWaveGoodsByUnit(bean);
        }
        // Vertical scrolling is off, so this grid never scrolls on its own and the touch goes to
        // the enclosing view.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getView().getActivity(), paneNum) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        // The tag records that a divider was already added. Without it, every rebind of a reused
        // RecyclerView would stack another decoration.
        if (recyclerView.getTag() == null) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getView().getActivity(), 2,
                    ContextCompat.getColor(getView().getActivity(), R.color.common_grid_item_divider));
            recyclerView.addItemDecoration(dividerItemDecoration);
            recyclerView.setTag(dividerItemDecoration);
        }
        recyclerView.setAdapter(adapter);
    }

    private void setGoodsShortage(final String skuId) {// 标记缺货
        getView().showProgress(true);
        newPickingModel.markLackStock(dataBean.getWaveId(), currentPositionBean.getPositionsId(), skuId, rowNos, MarkOutTypeUtil.getMarkTypeValue(markType),
                new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<String> data) {
                        // Only code 200 counts as success. Any other code shows the server error.
                        if (data.getCode() == 200) {
                            // This flag makes doSelectedPosition skip loading the position's goods
                            // and makes refreshQuantityBeforeCulling reapply earlier picks.
                            // refreshQuantityBeforeCulling clears it.
                            markAndRemove = true;
                            clearRealm();
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_mark_out_of_stock_successfully));
                            getAllWavePickGoods();
                            // Locally held out-of-stock marks are dropped once the server has
                            // accepted the shortage.
                            outOfStockList.clear();
                        } else {
                            ToastUtil.toastFailNoSpeak(ResponseUtil.error(data));
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                        // rowNos is reset on completion and on error alike, so the next mark never
                        // sends row numbers left over from this one.
                        rowNos = "";
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        ToastUtil.toastFailNoSpeak(msg);
                        rowNos = "";
                    }
                });
    }

    /**
     * 按照库位标记缺货
     */
    private void onlyMark(final String skuId) {
        getView().showProgress(true);
        newPickingModel.outOfStock(dataBean.getWaveId(), currentPositionBean.getPositionsId(), skuId, rowNos
                , new DFHttpCallBack<DFResponse<String>>(getView().getActivity()) {
                    @Override
                    public void onSuccess(DFResponse<String> data) {
                        if (data.getCode() == 200) {
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_mark_out_of_stock_successfully));
                            // With manual marking the screen is refreshed from the selection.
                            // Otherwise the shortage is kept locally and the position is rebuilt,
                            // so setRowNoColor can colour the short rows.
                            if (pickSetBean.isManuallyMark()) {
                                manualSelectionRefresh();
                            } else {
                                addOutOfStockList(skuId);
                                getPickGoodsByPosition();
                            }
                        } else {
                            ToastUtil.toastFailNoSpeak(ResponseUtil.error(data));
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                        // rowNos is reset on both paths, so a later mark does not reuse these row
                        // numbers.
                        rowNos = "";
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        ToastUtil.toastFailNoSpeak(msg);
                        rowNos = "";
                    }
                });
    }

    /**
     * Records the shortage of the first goods matching skuId. Only rows with pickCount below
     * needPick are flagged. Example: needPick 5 and pickCount 3 give 2 short.
     */
    private void addOutOfStockList(String skuId) {
        int position = 0;
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            if (skuId.equals(bean.getSkuId())) {
                List<WaveDetailListBean> waveDetailListBeans = new ArrayList<>();
                for (WaveDetailListBean b : bean.getWaveDetailList()) {
                    if (b.getPickCount() < b.getNeedPick()) {
                        waveDetailListBeans.add(b);
                        b.setOutOfStock(true);
                        bean.setOutOfStock(true);
                        b.setOutOfStockQuantity(b.getNeedPick() - b.getPickCount());
                    }
                }
                List<BatchBean> batchBeans = new ArrayList<>();
                if (!CollectionUtil.isEmpty(bean.getBatchInfoList())) {
                    for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchBean : bean.getBatchInfoList()) {
                        if (batchBean.getBatchPick() < batchBean.getBatchAmount()) {
                            BatchBean batchBean1 = new BatchBean();
                            batchBean1.setBatchNo(batchBean.getBatchNo());
                            // The batch shortfall is stored in batchPick. Example: batchAmount 10
                            // and batchPick 7 store 3.
                            batchBean1.setBatchPick(batchBean.getBatchAmount() - batchBean.getBatchPick());
                            batchBeans.add(batchBean1);
                        }
                    }
                }
                OutOfStockListBean outOfStockListBean = new OutOfStockListBean();
                outOfStockListBean.setPositionsId(currentPositionBean.getPositionsId());
                outOfStockListBean.setSkuId(skuId);
                outOfStockListBean.setImgUrl(bean.getImgUrl());
                outOfStockListBean.setGoodsName(bean.getGoodsName());
                outOfStockListBean.setGoodsNo(bean.getGoodsNo());
                outOfStockListBean.setUnit(bean.getUnit());
                outOfStockListBean.setSkuName(bean.getSkuName());
                outOfStockListBean.setSkuBarcode(bean.getSkuBarcode());
                outOfStockListBean.setWaveDetailListBeans(waveDetailListBeans);
                outOfStockListBean.setBatchNoList(batchBeans);
                outOfStockListBean.setNeedPick(bean.getNeedPick());
                outOfStockListBean.setOutOfStock(bean.getNeedPick() - bean.getPickCount());
                // An entry is kept only when at least one row is short.
                if (!CollectionUtil.isEmpty(outOfStockListBean.getWaveDetailListBeans())) {
                    outOfStockList.add(outOfStockListBean);
                }
                position = bean.getPosition();
                // With column confirmation, row pick counts are copied into the detail DTOs with
                // the same rowNo, so both views agree.
                if ("按栏确认".equals(pickSetBean.getPickSubmit())) {// 标记缺货要同样处理
                    for (WaveDetailListBean b : bean.getWaveDetailList()) {
                        for (WaveGoodDetailBean waveGoodDetailBean : bean.getWaveGoodDetailDTOList()) {
                            if (ObjectUtil.equals(b.getRowNo(), waveGoodDetailBean.getRowNo())) {
                                waveGoodDetailBean.setPickCount(b.getPickCount());
                            }
                        }
                    }
                }
                break;
            }
        }
        // If skuId matches no goods, position stays 0 and the first item is redrawn.
        activityAdapter.notifyItemChanged(position);
    }

    /**
     * 重新分配到其它地方，失败时标记缺货
     */
    private void setGoodsShortageReassign(final String skuId) {
        getView().showProgress(true);
        newPickingModel.setGoodsShortageReassign(dataBean.getWaveId(), currentPositionBean.getPositionsId(), skuId,
                new DFHttpCallBack<DFResponse<Object>>(getView().getActivity(), false) {
                    @Override
                    public void onSuccess(DFResponse<Object> data) {
                        if (data.getCode() == 200) {
                            clearRealm();
                            ToastUtil.toastSuccess(Util.getString(R.string.dis_successful_redistribution));
                            getAllWavePickGoods();
                        } else {
                            ToastUtil.toastFailNoSpeak(ResponseUtil.error(data));
                            // A rejected reassignment falls back to marking the shortage. A
                            // transport error does not.
                            setGoodsShortage(skuId); //标记缺货
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showProgress(false);
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        ToastUtil.toastFailNoSpeak(msg);
                    }
                });
    }

    /**
     * 盘点任务
     */
    private void pdPlanCreate(String positionsId, String skuId) {
        PdPlanCreateBean bean = new PdPlanCreateBean();
        bean.setWarehouseId(DFCacheHelper.getStore());
        bean.setOwnerId(dataBean.getOwnerId());
        bean.setPositionsId(positionsId);
        bean.setType("3");
        bean.setRelNo(dataBean.getWaveNo());
        List<String> strings = new ArrayList<>();
        strings.add(skuId);
        bean.setSkuIdList(strings);
        final String memberName = DFCacheHelper.getMemberName();
        // For this account no count task is created, and no progress is shown.
        if (memberName.equals("000000")) {// 该账号不创建盘点任务
            return;
        }
        getView().showProgress(true);
        newPickingModel.pdPlanCreate(GsonUtil.gsonString(bean)
                , new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {

                    // The result is not used. Only the progress state and any error matter.
                    @Override
                    public void onSuccess(DFResponse<Object> data) {
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.toastFailNoSpeak(msg);
                        super.onError(msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The view may already be detached when this request finishes.
                        if (getView() != null) {
                            getView().showProgress(false);
                        }
                    }
                });
    }

    /**
     * 当前波次库位列表
     */
    private void getWavePositionList() {
        // Builds one position entry per goods group. A missing or "0" positionsId gives a single
        // toast, however many groups lack a position.
        positionList.clear();
        int i = 0;
        boolean isNoPosition = false;
        for (NewWaveGoodsBean newWaveGoodsBean : allGoodsList) {
            String positionsId = newWaveGoodsBean.getPositionsId();
            if (positionsId == null || "0".equals(positionsId)) {
                isNoPosition = true;
            }
            i++;
            NewWavePositionBean bean = new NewWavePositionBean();
            bean.setPosition(i);
            bean.setPositionsId(newWaveGoodsBean.getPositionsId());
            bean.setPositionsName(newWaveGoodsBean.getPositionsName());
            bean.setNeedPick(newWaveGoodsBean.getNeedPick());
            bean.setPickCount(newWaveGoodsBean.getPickCount());
            bean.setWaveId(newWaveGoodsBean.getWaveId());
            bean.setWaveStatus(dataBean.getWaveStatus());
            bean.setChannel(newWaveGoodsBean.getChannel());// 通道
            bean.setChannelId(newWaveGoodsBean.getChannelId());// 通道
            bean.setIsMultiGoods(newWaveGoodsBean.getIsMultiGoods());// 是否多商品库位
            positionList.add(bean);
            for (NewWaveGoodsBean.GoodsListBean g : newWaveGoodsBean.getGoodsList()) {
                // Snapshot of the starting pick count. refreshQuantityBeforeCulling measures new
                // picks against it.
                g.setOldPickCount(g.getPickCount());// 记录一下开始的拣选数据
                g.setPositionName(newWaveGoodsBean.getPositionsName());
            }
        }
        if (isNoPosition) {
            ToastUtil.toastFail(R.string.dis_wave_pick_wave_no_position);
        }
        setPositionData();
    }

    /**
     * 库位赋值
     */
    private void setPositionData() {
        progressNeedPick = 0;
        // Positions are numbered from 0 before sorting, so sorting descending by that number
        // simply reverses the list.
        for (int i = 0; i < positionList.size(); i++) {
            NewWavePositionBean bean = positionList.get(i);
            bean.setPosition(i);
            progressNeedPick = progressNeedPick + bean.getNeedPick();
        }
        // The stored sort defaults to "0", which keeps the server order.
        sort = DFCacheHelper.getString("WAVE_POSITION_SORT", "0");
        if ("1".equals(sort)) {
            Collections.sort(positionList, (o1, o2) -> o2.getPosition() - o1.getPosition());// 降序排列
        }
        initViewPager();
        // The next-position bar is shown only with the scan-to-jump setting, more than one
        // position, and a current page that is not the last.
        if (positionList != null && positionList.size() > 1 && "扫描货位跳转".equals(pickSetBean.getPositionJumpType())) {// 扫描货位后跳转
            getView().getLayoutNextPosition().setVisibility(View.VISIBLE);
            if (positionList != null && getView().getViewPager().getCurrentItem() + 1 < positionList.size()) {
                setPositionText();
            } else {
                getView().getLayoutNextPosition().setVisibility(View.GONE);
            }
        } else {
            getView().getLayoutNextPosition().setVisibility(View.GONE);
        }
        if (positionList.size() == 1) {
            getView().getTvNextPosition().setVisibility(View.GONE);
        }
        getView().getViewPager().setAdapter(pagerAdapter);
        popupPositionList.clear();
        for (NewWavePositionBean newWavePositionBean : positionList) {
            // Adds each position's remaining quantity, needPick minus pickCount. Example: need 10
            // and picked 4 add 6.
            if (waveNeedPick == 0) {
                waveNeedPick = newWavePositionBean.getNeedPick() - newWavePositionBean.getPickCount();// 波次总进度
            } else {
                waveNeedPick = waveNeedPick + newWavePositionBean.getNeedPick() - newWavePositionBean.getPickCount();// 波次总进度
            }
            PositionsBean positionsBean = new PositionsBean();
            positionsBean.setPositionName(newWavePositionBean.getPositionsName());
            positionsBean.setPosition(newWavePositionBean.getPosition());
            popupPositionList.add(positionsBean);
        }
        doSelectedPosition();
        setProgressBar();
    }

    // 选择库位
    private void doSelectedPosition() {
        // With no pending switch, the first position of the possibly reversed list becomes
        // current.
        if (TextUtils.isEmpty(switchPositionName)) {// 没有要切换的库位，选第一个
            popupPositionList.get(0).setSelected(true);
            getView().getTvOnLocation().setText(positionList.get(0).getPositionsName());// 当前所在库位
            upPositionPick();
            // Status 2 always shows zero remaining positions.
            if (dataBean.getWaveStatus() == 2) {
                getView().getTvPositionProgress().setText(getString(R.string.dis_remain_position) + "0");
            } else {
                getView().getTvPositionProgress().setText(getString(R.string.dis_remain_position) + getRemainingPosition());// 剩余库位
            }
            currentPositionBean = positionList.get(0);
            String channel = getChannel();
            getView().getTvChannel().setText(getString(R.string.dis_remian_channel) + channel); // 通道号
            // Skipped during a mark-and-reload.
            if (!markAndRemove) {
                getPickGoodsByPosition();// 查找当前库位的货
            }
        } else {
            for (int i = 0; i < positionList.size(); i++) {// 切换到 switchPosition
                // Matching ignores case. The pending name is cleared only when a position matches,
                // so an unmatched name stays for the next reload.
                if (switchPositionName.equalsIgnoreCase(positionList.get(i).getPositionsName())) {
                    getView().getViewPager().setCurrentItem(i);
                    if (positionList != null && getView().getViewPager().getCurrentItem() + 1 < positionList.size()) {
                        setPositionText();
                    } else {
                        getView().getLayoutNextPosition().setVisibility(View.GONE);
                    }
                    switchPositionName = "";
                    break;
                }
            }
        }
    }

    /**
     * 波次没完成的库位数量
     */
    private int getRemainingPosition() {
        // Counts popup entries not yet marked done.
        int remainingPosition = 0;
        for (PositionsBean positionsBean : popupPositionList) {
            if (!positionsBean.isOk()) {
                remainingPosition++;
            }
        }
        return remainingPosition;
    }

    /**
     * 把当前库位的拣选数据同步到库位列表
     */
    private void upPositionPick() {
        if (currentPositionBean != null) {
            for (NewWavePositionBean positionBean : positionList) {
                // Matches by positionsId, copying the current position's pick and shortage counts
                // to every list entry with that id.
                if (currentPositionBean.getPositionsId().equals(positionBean.getPositionsId())) {
                    positionBean.setPositionOutStockQuantity(currentPositionBean.getPositionOutStockQuantity());
                    positionBean.setPickCount(currentPositionBean.getPickCount());
                }
            }
        }
    }

    /**
     * 获取库位拣选
     */
    private void getPickGoodsByPosition() {
        if (currentPositionBean == null) {
            return;
        }
        if (pickSetBean.isLocation() && pickSetBean.isVoiceBroadcast()) {
            DFSpeeckUtil.speeck(currentPositionBean.getPositionsName());
        }
        // Order matters here: load the goods, merge rows, sort, then apply out-of-stock colours to
        // the merged rows, then reapply earlier picks before local data is read.
        getGoodsList();
        fieldSummary();
        for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
            if (!CollectionUtil.isEmpty(goodsListBean.getWaveDetailList())) {
                // Sorting has to come after fieldSummary, because merged rows were appended at the
                // end. This puts rows back in ascending rowNo order.
                Collections.sort(goodsListBean.getWaveDetailList(), (o1, o2) -> o1.getRowNo() -
                        o2.getRowNo());//按rowNo升序
            }
        }
        if (!CollectionUtil.isEmpty(outOfStockList)) {//行号标颜色
            setRowNoColor();
        }
        // Stock is requested only once per position, and only when both display settings are on.
        if (pickSetBean.isShowWaveGoodsDetail() && pickSetBean.isShowWaveQuantity() && !currentPositionBean.isLoadStock()) {
            getPositionsStock();// 请求库存
        }
        // Each newly loaded position starts unconfirmed.
        isConfirmPosition = false;// 当前还没有确认库位
        setConfirmPositionHint();
        if (goodsList.size() > 1) {// 多个货品时显示更多
            getView().getIcMore().setVisibility(View.VISIBLE);
        } else {
            getView().getIcMore().setVisibility(View.GONE);
        }
        refreshQuantityBeforeCulling(goodsList);
        getRealmData();// 查询本地数据
        if (goodsList != null && goodsList.size() > 0) {
            goodsList.get(0).setSelected(true);
        } else {
            goodsList = new ArrayList<>();
        }
        // The pager adapter is set again only on the first load.
        if (!isFirst) {
            getView().getViewPager().setAdapter(pagerAdapter);
            isFirst = true;
        }
        if (activityAdapter != null) {
            activityAdapter.setNewData(goodsList);
        }
        // Status 2 skips the giveaway update.
        if (dataBean.getWaveStatus() != 2) {
            updateGiveaway();
        }
        setProgressBar();// 刷新商品进度
    }

    /**
     * 更新上一次增加的拣选量
     */
    private void refreshQuantityBeforeCulling(List<NewWaveGoodsBean.GoodsListBean> goodsList) {
        // Runs only for manual marking after a mark-and-reload. For each goods in the JSON
        // snapshot picked since its start value, the gain is added back to the same sku in the
        // fresh list. Example: oldPickCount 2 and pickCount 5 add 3.
        if (pickSetBean.isManuallyMark() && markAndRemove) {
            if (currentExcludeGoods != null) {
                List<NewWaveGoodsBean.GoodsListBean> excludeGoods = GsonUtil.jsonToList(currentExcludeGoods, NewWaveGoodsBean.GoodsListBean.class);
                for (NewWaveGoodsBean.GoodsListBean b : excludeGoods) {
                    double v = b.getPickCount() - b.getOldPickCount();
                    if (v > 0) {//表示此商品已拣选
                        for (NewWaveGoodsBean.GoodsListBean b1 : goodsList) {
                            if (b1.getSkuId().equals(b.getSkuId())) {
                                setCount(b1, v);
                                b1.setOutOfStockQuantity(b.getOutOfStockQuantity());
                            }
                        }
                    }
                }
            }
        }
        // Both flags are reset on every call, so a later load never reapplies the same snapshot.
        markAndRemove = false;
        currentExcludeGoods = null;
    }

    /**
     * 缺货的行号变色逻辑
     */
    private void setRowNoColor() {
        for (OutOfStockListBean outOfStockListBean : outOfStockList) {
            // Only marks belonging to the current position apply. Detail rows are matched by
            // rowNo.
            if (outOfStockListBean.getPositionsId().equals(currentPositionBean.getPositionsId())) {
                for (NewWaveGoodsBean.GoodsListBean goodsListBean : goodsList) {
                    if (outOfStockListBean.getSkuId().equals(goodsListBean.getSkuId())) {
                        goodsListBean.setOutOfStock(true);
                        if (!CollectionUtil.isEmpty(outOfStockListBean.getWaveDetailListBeans())) {
                            for (WaveDetailListBean detailListBean : outOfStockListBean.getWaveDetailListBeans()) {
                                for (WaveDetailListBean detailListBean1 : goodsListBean.getWaveDetailList()) {
                                    if (detailListBean.getRowNo() == detailListBean1.getRowNo()) {
                                        detailListBean1.setOutOfStock(true);
                                        detailListBean1.setOutOfStockQuantity(detailListBean.getOutOfStockQuantity());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 相同 rowNo 合并
     */
    private void fieldSummary() {
        // Collapses detail rows that share a rowNo into one row: the first row's fields, with
        // needPick and oldPickCount summed over the group. Example: two rows with rowNo 3 and
        // needPick 2 and 4 become one row with needPick 6. Every group is replaced this way, even
        // a group of one, and the new row is appended at the end of the list.
        for (NewWaveGoodsBean.GoodsListBean bean : goodsList) {
            if (!CollectionUtil.isEmpty(bean.getWaveDetailList())) {
                Set<Integer> rowNoTemp = new HashSet<>();
                for (WaveDetailListBean detailListBean : bean.getWaveDetailList()) {
                    rowNoTemp.add(detailListBean.getRowNo());
                }
                for (int rowNo : rowNoTemp) {
                    List<WaveDetailListBean> tempList = new ArrayList<>();
                    for (WaveDetailListBean detailListBean : bean.getWaveDetailList()) {
                        if (rowNo == detailListBean.getRowNo()) {
                            tempList.add(detailListBean);
                        }
                    }
                    double needPick = 0;
                    double old = 0;
                    for (WaveDetailListBean detailListBean : tempList) {
                        if (needPick == 0) {
                            needPick = detailListBean.getNeedPick();
                        } else {
                            needPick = needPick + detailListBean.getNeedPick();
                        }
                        if (old == 0) {
                            old = detailListBean.getOldPickCount();
                        } else {
                            old = old + detailListBean.getOldPickCount();
                        }
                    }
                    // The Gson round trip builds a separate object, so changing the merged row's
                    // totals leaves the original first row untouched.
                    WaveDetailListBean detailListBean1 = GsonUtil.gsonToBean(GsonUtil.gsonString(tempList.get(0)), WaveDetailListBean.class);
                    if (detailListBean1 != null) {
                        detailListBean1.setNeedPick(needPick);
                        detailListBean1.setOldPickCount(old);
                    }
                    // Removing from a copy-on-write snapshot while iterating it avoids a
                    // ConcurrentModificationException. The detail list is then rebuilt in place,
                    // so holders of that list see the merged result.
                    CopyOnWriteArrayList<WaveDetailListBean> copyOnWriteArrayList = new CopyOnWriteArrayList<>(bean.getWaveDetailList());
                    for (WaveDetailListBean detailListBean : copyOnWriteArrayList) {
                        if (detailListBean.getRowNo() == rowNo) {
                            copyOnWriteArrayList.remove(detailListBean);
                        }
                    }
                    bean.getWaveDetailList().clear();
                    bean.getWaveDetailList().addAll(copyOnWriteArrayList);
                    bean.getWaveDetailList().add(detailListBean1);
                }
            }
        }
    }
}
