/*
 * Lets the user choose the store used by the replenishment screen. It loads the stores the user
 * may access, sorts them, and shows them in a list with a letter side bar for jumping. Tapping a
 * row saves that store to StoreCache and closes the screen, where
 * ReplenishmentAndStoragePresenter.onResume picks it up. After each successful load the cached
 * store is checked against the list by channel name: if it is missing the cache is cleared,
 * otherwise it is shown as the current store.
 */
package com.example.distribution.replenishmentandstorage.presenter;

import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.cache.StoreCache;
import com.example.distribution.replenishmentandstorage.bean.StoreBean;
import com.example.distribution.replenishmentandstorage.model.ReplenishmentAndStorageModel;
import com.example.distribution.replenishmentandstorage.view.SwitchStoreView;
import com.example.distribution.replenishmentandstorage.widget.SortAdapter;

import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/***
 *切换门店P层
 */
public class SwitchStorePresenter extends BasePresenter<SwitchStoreView> {

    private ReplenishmentAndStorageModel model;
    /**
     * List given to the SortAdapter. It is filled when the load succeeds, and both the side bar
     * and the row click read it by position.
     */
    private List<StoreBean> storeList;
    private SortAdapter adapter;

    @Override
    public void init() {
        model = new ReplenishmentAndStorageModel();
        storeList = new ArrayList<>();
        adapter = new SortAdapter(getView().getActivity(), storeList);
        getView().getListView().setAdapter(adapter);
        getSalesChannelInfo();
        initView();
    }

    private void initView() {
        // Choosing a letter in the side bar scrolls to the first store whose first letter equals
        // it, ignoring case; with no match the list does not move.
        getView().getSideBar().setOnStrSelectCallBack((s, index) -> {
            for (int i = 0; i < storeList.size(); i++) {
                String sortStr = storeList.get(i).getFirstLetter();
                if (index.equalsIgnoreCase(sortStr)) {
                    getView().getListView().setSelection(i);
                    return;
                }
            }
        });
        getView().getListView().setOnItemClickListener((view, view1, i, l) -> {
            // The row position indexes storeList, the list handed to the adapter; the chosen store
            // replaces the cached one.
            StoreCache.putStore(storeList.get(i));
            getView().getActivity().finish();
        });
    }

    /**
     * @Description 获取销售渠道信息
     * <p>
     */
    private void getSalesChannelInfo() {
        getView().showProgress(true);
        model.getSalesChannelInfo(new DFHttpCallBack<DFResponse<List<StoreBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<StoreBean>> response) {
                if (response.getCode() == 200) {
                    // An empty result means the user has no store rights. With the list still
                    // empty, setCurrentStore finds no match and clears any cached store, and a tip
                    // dialog explains why.
                    if (CollectionUtil.isEmpty(response.getResult().getData())) {
                        Util.playFail();
                        setCurrentStore();
                        DialogUtil.tip(getView().getActivity(), Util.getString(R.string.dis_store_authority_hint));
                    } else {
                        Util.playSuccess();
                        for (StoreBean storeBean : response.getResult().getData()) {
                            // Each store is copied with only its name, city, town, street, channel
                            // ID and channel type.
                            storeList.add(new StoreBean(storeBean.getChannelName(), storeBean.getCityName(),
                                    storeBean.getTownName(), storeBean.getStreetName(), storeBean.getChannelId(), storeBean.getChannelType()));
                        }
                        // Sorting relies on StoreBean's natural ordering, since Collections.sort
                        // needs it to be Comparable; the adapter is then told to redraw.
                        Collections.sort(storeList);
                        adapter.notifyDataSetChanged();
                        setCurrentStore();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getView() != null) {
                    getView().showProgress(false);
                }
            }
        });
    }

    /**
     * 设置当前门店
     */
    private void setCurrentStore() {
        StoreBean storeBean = StoreCache.getStore();
        if (storeBean != null) {
            boolean hasStore = false;
            for (StoreBean bean : storeList) {
                // The match is by channel name, not channel ID.
                if (storeBean.getChannelName().equals(bean.getChannelName())) {
                    hasStore = true;
                    break;
                }
            }
            // A cached store the user can no longer access is dropped, and no current-store panel
            // is shown.
            if (!hasStore) {
                StoreCache.clean();
                return;
            }
            getView().getLayoutStore().setVisibility(View.VISIBLE);
            getView().getTvStore().setVisibility(View.VISIBLE);
            getView().getTvStoreName().setText(storeBean.getChannelName());
            // The address is city, town and street joined with no separator, each passed through
            // Util.getText.
            getView().getTvStoreAddress().setText(Util.getText(storeBean.getCityName())
                    + Util.getText(storeBean.getTownName()) + Util.getText(storeBean.getStreetName()));
        }
    }


}
