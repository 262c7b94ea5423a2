package com.example.distribution.presenter.wave;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.NewWavePositionBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.view.NewPickingView;
import df.jky.pda.common.bean.PositionsBean;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.dialog.SearchPositionDialog;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.JudgeBarcodeUtil;
import df.jky.pda.common.util.OnClickUtils;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.impl.AutoShowHideIcMoreListener;
import df.jky.pda.router.impl.SnappingLinearLayoutManager;
import df.jky.pda.router.util.NumberUtil;
import df.jky.pda.router.util.ObjectUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

public class WavePickingPresenter extends BasePresenter<NewPickingView> implements View.OnClickListener {

    @Retention(RetentionPolicy.SOURCE)
    @interface WavePickType {
    }

    private static String skuId;
    private boolean isFirst;
    private WaveBean dataBean;
    private PickSetBean pickSetBean;
    private List<NewWavePositionBean> positionList;
    private List<PositionsBean> popupPositionList;
    private NewWavePositionBean currentPositionBean;
    private List<NewWaveGoodsBean.GoodsListBean> goodsList;
    private NewWaveGoodsBean.GoodsListBean currentGoods;
    private List<NewWaveGoodsBean> historyGoodsList;
    private Map<String, List<NewWaveGoodsBean.GoodsListBean>> allGoodsMap;
    private String markType;
    private RecyclerView activityRecycleView;
    private boolean pickCountAddByScan;
    private boolean allowSelectStorageUnit;
    private RecyclerViewAdapter activityAdapter;

    /**
     * Pager adapter that builds one goods list page per pick position.
     */
    private class ListAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per position. PagerAdapter requires notifyDataSetChanged after positionList
            // changes.
            return positionList.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // On this path the page's position becomes current. upPositionPick runs before
            // currentPositionBean is reassigned, so it still sees the previous position.
            if (isFirst) {
                upPositionPick();
                currentPositionBean = positionList.get(position);
                getPickGoodsByPosition();

                // Keeps the popup list's selection in step with the page's position, matched by
                // name.
                for (PositionsBean p : popupPositionList) {
                    p.setSelected(ObjectUtil.equals(p.getPositionName(),
                            positionList.get(position).getPositionsName()));
                }

                getView().getTvOnLocation().setText(positionList.get(position).getPositionsName());
                NewWaveGoodsBean newWaveGoodsBean = new NewWaveGoodsBean();
                newWaveGoodsBean.setPositionsName(currentPositionBean.getPositionsName());
                newWaveGoodsBean.setPositionsId(currentPositionBean.getPositionsId());
                // Goods come from allGoodsMap by position id. The value is null when the map has
                // no entry for that id.
                newWaveGoodsBean.setGoodsList(allGoodsMap.get(currentPositionBean.getPositionsId()));
                // The newest snapshot is kept at index 0 of the history.
                historyGoodsList.add(0, newWaveGoodsBean);
            }
            // History is seeded from the loaded goods only when it is still empty and a current
            // position exists.
            if (historyGoodsList.size() == 0) {
                if (!CollectionUtil.isEmpty(goodsList)) {
                    if (currentPositionBean != null) {
                        NewWaveGoodsBean newWaveGoodsBean = new NewWaveGoodsBean();
                        newWaveGoodsBean.setPositionsName(currentPositionBean.getPositionsName());
                        newWaveGoodsBean.setPositionsId(currentPositionBean.getPositionsId());
                        newWaveGoodsBean.setGoodsList(goodsList);
                        historyGoodsList.add(0, newWaveGoodsBean);
                    }
                }
            }
            // Inflated without a root. The page is attached by container.addView below, and
            // destroyItem detaches it.
            View view = LayoutInflater.from(getView().getActivity()).inflate(R.layout.dis_pick_fragment, null);
            activityRecycleView = (RecyclerView) view.findViewById(R.id.dis_recycleview);
            SnappingLinearLayoutManager linearLayoutManager = new SnappingLinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
            activityRecycleView.setLayoutManager(linearLayoutManager);
            // Every page built here overwrites activityRecycleView and activityAdapter, so these
            // fields refer to the most recently instantiated page.
            activityAdapter = new RecyclerViewAdapter(goodsList);
            activityRecycleView.setAdapter(activityAdapter);
            container.addView(view);
            activityRecycleView.addOnScrollListener(new AutoShowHideIcMoreListener(getView().getIcMore()));
            activityAdapter.setOnItemChildClickListener((adapter, v, i) -> {
                // Wave status 2 makes every row read-only, so no child click is handled.
                if (dataBean.getWaveStatus() == 2) return;
                // Guards against a stale index when goodsList has shrunk or is empty since the row
                // was bound.
                if (!CollectionUtil.isEmpty(goodsList) && goodsList.size() >= i + 1) {
                    final NewWaveGoodsBean.GoodsListBean bean = goodsList.get(i);
                    if (v.getId() == R.id.tv_shortage) {
                        DialogUtil.markOutOfStock(((NewPickingView) getView()).getActivity(), type -> {
                            if (!OnClickUtils.isFirstClick()) return;
                            // skuId is static, so this value is shared by every presenter
                            // instance, not just this one.
                            skuId = bean.getSkuId();
                            markType = type;
                            // Without manual marking, row numbers are set first and the shortage
                            // is then allocated automatically; otherwise the user picks it for
                            // this row.
                            if (!pickSetBean.isManuallyMark()) {
                                setRowNos(bean);
                                automaticAllocation();
                            } else {
                                manualSelection(bean, i);
                            }
                        }, () -> {
                            if (!OnClickUtils.isFirstClick()) return;
                            createReplenishmentBill(bean);
                        });
                    } else if (v.getId() == R.id.et_goods_num) {
                        if (bean.isConfirmGoods()) {
                            ToastUtil.toastFail(Util.getString(R.string.common_need_scan_first_before_input));
                        } else {
                            // When the pick-submit setting equals this value, tapping the count
                            // field does nothing.
                            if ("\u6309\u680f\u786e\u8ba4".equals(pickSetBean.getPickSubmit())) {
                                return;
                            }
                            // When scanning raises the pick count, typing a count is allowed only
                            // if extraByCount accepts the needed amount.
                            if (pickCountAddByScan && !JudgeBarcodeUtil.extraByCount(bean.getNeedPick())) {
                                ToastUtil.toastFail(getString(R.string.common_judge_barcode));
                                return;
                            }
                            // With storage-unit selection on, the dialog shows all three counts
                            // converted into the selected unit.
                            final double pickCount, needPick, oldPickCount;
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
                            DialogUtil.setCount(((NewPickingView) getView()).getActivity(),
                                    pickCount, needPick,
                                    oldPickCount,
                                    Util.getString(R.string.dis_pick_number_less_than_prompt),
                                    Util.getString(R.string.dis_pick_number_over_cue), num -> {
                                        if (allowSelectStorageUnit) {
                                            // convert the entered count from the selected unit back to the goods unit
                                            if (num == pickCount) num = bean.getPickCount();
                                            else if (num == needPick) num = bean.getNeedPick();
                                            else if (num == oldPickCount) num = bean.getOldPickCount();
                                            else if (pickCount != 0 && !NumberUtil.isInteger(num)) {
                                                num = BarcodeUtil.countConvert(bean.getUnitList(),
                                                        bean.getSelectUnit(), bean.getUnit(), DoubleUtil.sub(num, pickCount))
                                                        + bean.getPickCount();
                                            } else {
                                                num = BarcodeUtil.countConvert(bean.getUnitList(),
                                                        bean.getSelectUnit(), bean.getUnit(), num);
                                            }
                                        }
                                        // currentGoods is set before setCount so later steps know
                                        // which row was edited.
                                        currentGoods = bean;
                                        setCount(bean, num);
                                    });
                        }
                    } else if (v.getId() == R.id.tv_picked_need) {
                        // Filling to the full amount only applies while the row is short. Each
                        // batch is set to its full amount and each detail line to its need and
                        // unlocked, before the row total is set.
                        if (bean.getNeedPick() > bean.getPickCount()) {
                            if (!CollectionUtil.isEmpty(bean.getBatchInfoList())) {
                                for (NewWaveGoodsBean.GoodsListBean.BatchInfoListBean batchInfoListBean : bean.getBatchInfoList()) {
                                    batchInfoListBean.setBatchPick(batchInfoListBean.getBatchAmount());
                                }
                            }
                            if (!CollectionUtil.isEmpty(bean.getWaveGoodDetailDTOList())) {
                                for (WaveGoodDetailBean waveGoodDetailBean : bean.getWaveGoodDetailDTOList()) {
                                    waveGoodDetailBean.setPickCount(waveGoodDetailBean.getNeedPick());
                                    waveGoodDetailBean.setUnlock(true);
                                }
                            }
                            setCount(bean, bean.getNeedPick());
                        }
                    } else if (v.getId() == R.id.tvSwitchPosition) {
                        // DoubleUtil.equals is used because the counts are doubles. A fully picked
                        // row cannot change position.
                        if (DoubleUtil.equals(bean.getPickCount(), bean.getNeedPick())) {
                            ToastUtil.toastFail(R.string.dis_goods_has_pick_all_neet_not_change_position);
                            return;
                        }
                        new SearchPositionDialog(((NewPickingView) getView())
                                .getActivity(), result -> {
                            // Choosing the current position name again is ignored.
                            if (!result.equals(currentPositionBean.getPositionsName())) {
                                switchPosition(result, bean);
                            }
                        }).show();
                    } else if (v.getId() == R.id.ll_unit) {
                        TextView textView = (TextView) v.findViewById(R.id.tv_select_unit);
                        showGoodsUnitPopWindow(bean, textView, i);
                    } else if (v.getId() == R.id.snBatchFlag) {
                        jumpSerialInput(bean);
                    }
                }
            });
            return view;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // This holds because instantiateItem returns the page view itself as its key object.
            return view == o;

        }
    }


}
