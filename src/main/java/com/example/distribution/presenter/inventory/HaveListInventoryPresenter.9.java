package com.example.distribution.presenter.inventory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.adapter.inventory.HaveListAdapter;
import com.example.distribution.bean.inventory.InventoryBean;
import com.example.distribution.bean.inventory.InventoryGoodsBean;
import com.example.distribution.bean.inventory.InventoryLocationBean;
import com.example.distribution.model.HaveListModel;
import com.example.distribution.view.HaveListView;
import df.jky.pda.common.CommonPresenter;
import df.jky.pda.common.bean.AssistBarcodeAndUnitCountRateBean;
import df.jky.pda.common.bean.inventory.InventoryUpdateBean;
import df.jky.pda.common.popupwindow.ListPopupWindow;
import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.NoPreloadViewPager;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.impl.AutoShowHideIcMoreListener;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 有单的盘点任务的Presenter层
 */
public class HaveListInventoryPresenter extends BasePresenter<HaveListView> {

    private final HaveListModel haveListModel;
    private final boolean cacheOperateData;

    private boolean snInventoryMode;
    private ListPopupWindow listPopupWindow;
    private final Map<String, List<InventoryGoodsBean>> addGoodsListMap;
    private String positionsId;

    private int pageNo = 0;

    private InventoryBean pDdataBean;
    private List<InventoryUpdateBean> pdGoodsList;

    private Set<InventoryUpdateBean> updateGoodsList;
    private List<Map<String, String>> popupList;
    private List<InventoryLocationBean> locationList;
    private List<InventoryGoodsBean> goodsList;
    private HaveListAdapter adapter;
    private int finish;
    private int newNum;
    private List<String> skuIds;
    private RecyclerView activityRecycleView;
    private ListAdapter pagerAdapter;
    private List<InventoryGoodsBean> currentPositionAddGoodsList;
    private List<InventoryGoodsBean> allAddGoodsList;
    private boolean isFirst = false;
    private InventoryGoodsBean currentGoods;
    private boolean allowToAddGoods;
    private int mCurPosition;
    private int mPrePosition;
    private boolean isNeedConfirmationGoods;

    private void doCompleteInventory(boolean isDefault) {
        String zeroGoods = "0";
        // The flag is "1" when isDefault is set or in serial-number mode, otherwise "0".
        if (isDefault || snInventoryMode) {
            zeroGoods = "1";
        }
        getView().showProgress(true);
        haveListModel.completeInventory(pDdataBean.getPdId(), zeroGoods, new DFHttpCallBack<DFResponse<String>>(
                getView().getActivity()) {

            @Override
            public void onSuccess(DFResponse<String> response) {
                // Only code 200 closes the screen. Any other successful response leaves it open
                // with no message.
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.common_complete_inventory_ok));
                    getView().getActivity().finish();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                ToastUtil.toastFail(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The view may already be detached when the request finishes.
                if (getView() == null) {
                    return;
                }
                getView().showProgress(false);
            }
        });
    }

    /**
     * 保存盘点任务数据
     */
    private void savePdGoods() {
        // Must run first so updateGoodsList reflects current edits before anything is cached.
        getUpdateGoods();

        if (cacheOperateData) {
            // Progress is cached under warehouseId+pdId only when something changed. Added goods
            // use the same key plus a suffix, so the two lists are kept apart.
            if (updateGoodsList != null && updateGoodsList.size() > 0) {
                RealmUtil.saveOperateData(pDdataBean.getWarehouseId() + pDdataBean.getPdId(), pdGoodsList);
            }

            if (!CollectionUtil.isEmpty(allAddGoodsList)) {
                RealmUtil.saveOperateData(pDdataBean.getWarehouseId() + pDdataBean.getPdId() + "ADDING_GOODS",
                        allAddGoodsList);
            }
        }
    }

    private void getGoodsInfosBySkuIds(final List<InventoryGoodsBean> data, final boolean onlyGetUnit) {
        // The set drops repeated skuIds, so each is requested only once.
        Set<String> set = new HashSet<>(16);
        for (InventoryGoodsBean inventoryGoodsBeans : data) {
            set.add(inventoryGoodsBeans.getSkuId());
        }

        showProgress(true);
        CommonPresenter.getGoodsInfosBySkuId(getView().getActivity(), StringUtil.listToString(set)
                , new CallBack<List<AssistBarcodeAndUnitCountRateBean>>() {
                    @Override
                    public void onSuccess(List<AssistBarcodeAndUnitCountRateBean> erpGoodsBeanList) {

                        for (InventoryGoodsBean goodsBean : data) {
                            for (AssistBarcodeAndUnitCountRateBean storeBasicsGoodsBean : erpGoodsBeanList) {
                                if (goodsBean.getSkuId().equals(storeBasicsGoodsBean.getSkuId())) {
                                    goodsBean.setUnitList(storeBasicsGoodsBean.getUnitList());
                                }
                            }
                            // Falls back to the base unit when no storage unit is set.
                            if (TextUtils.isEmpty(goodsBean.getStorageUnit())) {
                                goodsBean.setStorageUnit(goodsBean.getUnit());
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

                        // Single-item path: data must hold at least one entry, and only the first
                        // is used. This runs in onComplete, so it also runs when the unit lookup
                        // failed.
                        if (onlyGetUnit) {
                            if (snInventoryMode
                                    && Util.getString(R.string.common_one).equals(data.get(0).getIsSn())
                                    && allowToAddGoods) {
                                jumpSerialInput(data.get(0));
                            } else {
                                data.get(0).setIsPd(1);
                                newNum++;
                                data.get(0).setInventoryCount(1d);

                                // A batched item is locked, and every other entry with the same
                                // skuId is unlocked.
                                if (!TextUtils.isEmpty(data.get(0).getBatchNo())) {
                                    data.get(0).setLock(true);
                                    for (InventoryGoodsBean inventoryGoodsBean : goodsList) {
                                        if (data.get(0).getSkuId().equals(inventoryGoodsBean.getSkuId())
                                                && data.get(0) != inventoryGoodsBean) {
                                            inventoryGoodsBean.setLock(false);
                                        }
                                    }
                                }
                                refreshAdapter(data.get(0));
                            }
                            adapter.notifyDataSetChanged();
                            // Returning here skips paging, location and pager setup, which belong
                            // only to page loads.
                            return;
                        }

                        for (InventoryGoodsBean goodsBean : data) {
                            // The server amount becomes the counted quantity and is zeroed, so it
                            // is not applied a second time.
                            if (goodsBean.getPdAmount() > 0) {
                                goodsBean.setIsPd(1);
                                goodsBean.setInventoryCount(goodsBean.getPdAmount());
                                goodsBean.setPdAmount(0);
                            }
                        }

                        // Counted before entries for skuIds are removed, so the page-size check
                        // below still sees the server's raw count.
                        int result = data.size();
                        if (!CollectionUtil.isEmpty(skuIds)) {
                            for (String skuId : skuIds) {
                                for (int i = 0; i < data.size(); i++) {
                                    InventoryGoodsBean inventoryGoodsBean = data.get(i);
                                    if (skuId.equals(inventoryGoodsBean.getSkuId())) {
                                        data.remove(inventoryGoodsBean);
                                        // Stepping back after remove() keeps the index on the
                                        // element that shifted into this slot, so adjacent matches
                                        // are not skipped.
                                        i--;
                                    }
                                }
                            }
                        }
                        List<InventoryGoodsBean> list = checkDataGoods(data);

                        //如果该储位有增加的商品，将其加入数据列表，并暂存到currentPositionAddGoodsList中
                        if (allowToAddGoods && addGoodsListMap.containsKey(positionsId)) {
                            list.addAll(addGoodsListMap.get(positionsId));
                            currentPositionAddGoodsList = addGoodsListMap.get(positionsId);
                            addGoodsListMap.remove(positionsId);
                        }

                        adapter.addData(list);
                        //不需要确认商品时，全部标记为已确认
                        if (!isNeedConfirmationGoods) {
                            for (InventoryGoodsBean inventoryGoodsBean : data) {
                                inventoryGoodsBean.setConfirmGoods(true);
                            }
                        }
                        setCacheGoods();

                        //根据数据量多少显示或隐藏更多按钮
                        if (data.size() > 1) {
                            getView().getIcMore().setVisibility(View.VISIBLE);
                        } else {
                            getView().getIcMore().setVisibility(View.GONE);
                        }

                        setLocationGoods();

                        // Adapter and page listener are attached only once per presenter.
                        if (!isFirst) {
                            getView().getViewPager().setAdapter(pagerAdapter);
                            mCurPosition = 0;
                            mPrePosition = 0;
                            getView().getViewPager().setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    mCurPosition = position;
                                    // Checks the page being left before the new position is
                                    // recorded.
                                    if (mPrePosition >= 0) {
                                        checkRobotUpdateInventory(mPrePosition);
                                    }
                                    mPrePosition = position;
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                            isFirst = true;
                        }
                        //如果返回的结果条数不等于100就认为数据已经加载完成，否则继续加载
                        if (result != 100) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }
                });
    }


    /**
     * One page per location. Every page gets its own RecyclerView, but all of them share the
     * single goods adapter.
     */
    private class ListAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return locationList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // isFirst is set only after the pager adapter is first attached. Pages built by that
            // first setAdapter therefore skip the reload, and later pages reset location state and
            // fetch the new location's goods.
            if (isFirst) {
                for (int i = 0; i < popupList.size(); i++) {
                    if (locationList.get(position).getPositionsName().equals(popupList.get(i).get("name"))) {
                        popupList.get(i).put("check", "yes");
                    } else {
                        popupList.get(i).put("check", "no");
                    }
                }
                if (allowToAddGoods) {
                    // Runs before positionsId is reassigned below, so the added goods are filed
                    // under the location being left. An existing entry for that location is not
                    // overwritten.
                    if (currentPositionAddGoodsList.size() > 0 && !addGoodsListMap.containsKey(positionsId)) {
                        addGoodsListMap.put(positionsId, GsonUtil.jsonToList(GsonUtil.gsonString(currentPositionAddGoodsList), InventoryGoodsBean.class));
                    }
                    currentPositionAddGoodsList.clear();
                }

                // popupList is indexed by pager position, so it must stay in the same order as
                // locationList.
                positionsId = popupList.get(position).get("positionsId");
                goodsList.clear();
                refreshList();
                //切换废弃之前查询中的分页数据，重新加载当前储位商品信息
                pageNo = 0;
                getLocationGoods();
                listPopupWindow.setNewData(popupList);

                if ("3".equals(pDdataBean.getPdType())) {
                    // A pending current item is reported with "0" before it is dropped on location
                    // change.
                    if (currentGoods != null) {
                        multiPersonInventory("0");
                    }
                    currentGoods = null;
                }
            }

            getView().getTvOnLocation()
                    .setText(BarcodeUtil.baseBarcode(locationList.get(position).getPositionsName()));
            View view = LayoutInflater.from(getView().getActivity()).inflate(R.layout.dis_pick_fragment, null);
            // Holds the most recently built page's list, not necessarily the visible one.
            activityRecycleView = view.findViewById(R.id.dis_recycleview);
            LinearLayoutManager llm = new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false);
            activityRecycleView.setLayoutManager(llm);
            activityRecycleView.setAdapter(adapter);
            activityRecycleView.addOnScrollListener(new AutoShowHideIcMoreListener(getView().getIcMore()));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
}
