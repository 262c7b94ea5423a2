/*
 * Drives the replenishment receiving screen: it lists a store's invoices in pages of ten, lets a
 * scan look up a single order, and opens a confirmation screen for a tapped invoice. On each
 * resume it reads the cached store. With none it clears the list and opens the header menu;
 * otherwise it fetches the store's sales channel to learn the distributor ID and then loads page
 * 0. The scan listener, pull-to-refresh and load-more callbacks share the paging state (pageNo,
 * isRefresh), and each list request goes through getReplenishmentList. onResume relies on the
 * adapter and menu button that init creates.
 */
package com.example.distribution.replenishmentandstorage.presenter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.cache.StoreCache;
import com.example.distribution.replenishmentandstorage.activity.ConfirmReceiptActivity;
import com.example.distribution.replenishmentandstorage.activity.ReplenishmentAndStorageSetActivity;
import com.example.distribution.replenishmentandstorage.activity.SwitchStoreActivity;
import com.example.distribution.replenishmentandstorage.adapter.InvoiceAdapter;
import com.example.distribution.replenishmentandstorage.bean.SalesChannelBean;
import com.example.distribution.replenishmentandstorage.bean.StoreBean;
import com.example.distribution.replenishmentandstorage.bean.StoreInvoiceBean;
import com.example.distribution.replenishmentandstorage.model.ReplenishmentAndStorageModel;
import com.example.distribution.replenishmentandstorage.view.ReplenishmentAndStorageView;

import df.jky.pda.common.popupwindow.HeadPopupWindow;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

/***
 *补货入库P层
 */
public class ReplenishmentAndStoragePresenter extends BasePresenter<ReplenishmentAndStorageView> implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private ReplenishmentAndStorageModel model;

    /**
     * Right-hand title-bar button; onResume clicks it from code to open the menu when no store is
     * chosen.
     */
    private View mMenuView;
    private HeadPopupWindow headPopupWindow;

    /**
     * Rows of the paged list, replaced by the response list on page 0. Scan results go straight to
     * the adapter and never enter this list.
     */
    private List<StoreInvoiceBean> invoiceList;
    private InvoiceAdapter adapter;

    private StoreBean storeBean; //门店信息
    /**
     * Set only by a successful sales-channel response and null until then; every list request
     * sends it.
     */
    private String distributorId;       //分销商ID
    private final Handler handler = new Handler();
    /**
     * Zero-based page index sent with each list request; load-more advances it and a failed page
     * rolls it back.
     */
    private int pageNo = 0;
    private final int pageSize = 10; //分页显示条数
    /**
     * A scan sets this to false so that the next load-more request is swallowed instead of
     * fetching page 1 of the full list under the scan result.
     */
    private boolean isRefresh = true;

    @Override
    public void init() {
        invoiceList = new ArrayList<>();
        initHeadPopup();

        model = new ReplenishmentAndStorageModel();
        // Tapping the right-hand button shows the switch-store / local-settings popup anchored on
        // it.
        mMenuView = getView().addRightButton(R.mipmap.common_ic_menu, v -> headPopupWindow.show(v));

        initAdapter();

        // A non-empty scan queries that single order from page 0 and clears the field for the next
        // scan; empty scans do nothing.
        getView().getScanEditText().setOnScanListener(barCode -> {
            if (!TextUtils.isEmpty(barCode)) {
                pageNo = 0;
                isRefresh = false;
                getView().getScanEditText().setText("");
                getReplenishmentList(distributorId, barCode);
            }
            return false;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断是否有选门店，无门店提示选店，并后弹出总菜单
        storeBean = StoreCache.getStore();
        // With no cached store the list is emptied and the menu is opened after a 500 ms delay so
        // the user can pick a store.
        if (storeBean == null) {
            getView().getActivity().getRightTextView().setText("");
            if (!CollectionUtil.isEmpty(adapter.getData())) {
                adapter.setNewData(new ArrayList<>());
            }
            handler.postDelayed(() -> mMenuView.performClick(), 500);
        } else {
            // The store name in the title bar is capped at one line of 5 ems.
            getView().getActivity().getRightTextView().setMaxEms(5);
            getView().getActivity().getRightTextView().setMaxLines(1);
            getView().getActivity().getRightTextView().setText(storeBean.getChannelName());
            // Every resume with a store reloads page 0, but only after the distributor lookup
            // succeeds.
            pageNo = 0;
            getSalesChannelInfo();
        }
    }

    private void initAdapter() {
        adapter = new InvoiceAdapter(invoiceList);
        LinearLayoutManager manager = new LinearLayoutManager(getView().getActivity());
        getView().getRecyclerView().setLayoutManager(manager);
        adapter.openLoadAnimation();
        adapter.setOnLoadMoreListener(this, getView().getRecyclerView());
        getView().getRecyclerView().setAdapter(adapter);

        // The tapped invoice is stamped with the current store's channel ID, type and name, then
        // passed as JSON under DATA_BEAN to the confirmation screen.
        adapter.setOnItemClickListener((adapter, view, i) -> {
            // 取适配器当前显示的数据，扫码结果不在invoiceList中
            StoreInvoiceBean bean = (StoreInvoiceBean) adapter.getItem(i);
            bean.setChannelId(storeBean.getChannelId());
            bean.setChannelType(storeBean.getChannelType());
            bean.setChannelName(storeBean.getChannelName());
            getView().getActivity().startActivity(new Intent(getView().getActivity(), ConfirmReceiptActivity.class)
                    .putExtra("DATA_BEAN", GsonUtil.gsonString(bean)));
        });
        getView().getSwipeLayout().setOnRefreshListener(this);
    }

    private void initHeadPopup() {
        List<String> list = new ArrayList<>();
        list.add(Util.getString(R.string.dis_switch_store));
        list.add(Util.getString(R.string.dis_local_configuration));
        headPopupWindow = new HeadPopupWindow(list);
        headPopupWindow.initPope();
        // Indices 0 and 1 follow the order of the two entries added above.
        headPopupWindow.setOnItemClicklistener(i -> {
            if (i == 0) {
                getView().getActivity().startActivity(new Intent(getView().getActivity(), SwitchStoreActivity.class));
            } else if (i == 1) {
                getView().getActivity().startActivity(new Intent(getView().getActivity(), ReplenishmentAndStorageSetActivity.class));
            }
        });
    }

    /**
     * 获取要货单列表
     * <p>
     */
    private void getReplenishmentList(String distributorId, String orderNo) {
        // Without a store the request is refused with a fail sound and a choose-store toast.
        if (storeBean == null) {
            Util.playFail();
            DFToast.toast(R.string.dis_shop_choose_store_tip);
            return;
        }
        getView().showProgress(true);
        model.getReplenishmentList(storeBean.getChannelType(), distributorId, orderNo, pageNo, new DFHttpCallBack<DFResponse<List<StoreInvoiceBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<StoreInvoiceBean>> response) {
                // Only code 200 changes the list; any other code leaves it as it was, and
                // onComplete still hides the progress.
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    List<StoreInvoiceBean> data = response.getResult().getData();
                    //获取扫码单个
                    if (!TextUtils.isEmpty(orderNo)) {
                        // A scan result replaces whatever is shown and ends paging, since only one
                        // order is looked up.
                        adapter.setNewData(data);
                        adapter.loadMoreEnd();
                        if (data == null || data.size() == 0) {
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_no_data, response));
                        }
                    } else {
                        if (pageNo == 0) {
                            // Page 0 takes the response list itself (or a new empty one when none
                            // came back), so later addData calls append to the same list that
                            // invoiceList holds.
                            invoiceList = data != null ? data : new ArrayList<>();
                            adapter.setNewData(invoiceList);
                            if (invoiceList == null || invoiceList.isEmpty()) {
                                PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_no_data, response));
                            }
                        } else {
                            if (data != null)
                                adapter.addData(data);
                        }
                        // A full page means more may follow: 10 rows keep load-more open, while 7
                        // rows or a null list end it.
                        if (data != null && data.size() == pageSize) {
                            adapter.loadMoreComplete();
                        } else {
                            adapter.loadMoreEnd();
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                // Only a failed list page is undone. For example, if page 2 fails, pageNo goes
                // back to 1, so the next load-more asks for page 2 again. Scans and page 0 have no
                // paging to undo.
                if (TextUtils.isEmpty(orderNo) && pageNo > 0) {
                    pageNo--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The view may already be gone when the response arrives.
                if (getView() != null) {
                    getView().showProgress(false);
                }
            }
        });
    }


    /**
     * @Description 获取销售渠道信息
     * <p>
     */
    private void getSalesChannelInfo() {
        model.getSalesChannelInfo(storeBean.getChannelId(), new DFHttpCallBack<DFResponse<SalesChannelBean>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<SalesChannelBean> response) {
                // The list loads only once the distributor ID is known; a non-200 code or null
                // data stops here with no list request.
                if (response.getCode() == 200 && response.getResult().getData() != null) {
                    distributorId = response.getResult().getData().getDistributorId();
                    getReplenishmentList(distributorId, "");
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh empties the shown list and refetches page 0 of the full list, dropping
        // any scan result. It stops the swipe spinner at once and leaves the wait indicator to
        // showProgress.
        pageNo = 0;
        invoiceList.clear();
        if (adapter == null)
            initAdapter();
        adapter.setNewData(invoiceList);
        getReplenishmentList(distributorId, "");

        getView().getSwipeLayout().setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // After a scan, the first load-more request is answered with loadMoreComplete and re-arms
        // isRefresh instead of fetching a page.
        if (!isRefresh) {
            isRefresh = true;
            adapter.loadMoreComplete();
            return;
        }
        // The next page is requested with the same distributor ID, and the success handler appends
        // it to the list.
        pageNo++;
        getReplenishmentList(distributorId, "");
    }
}
