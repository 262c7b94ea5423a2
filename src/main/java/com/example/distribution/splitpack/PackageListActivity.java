/*
 * Shows a paged, pull-to-refresh list of packages and lets the user print a package's box mark or
 * packing list from each row's swipe menu. loadPackageList requests page pageNo and puts the rows
 * into mList, the list the adapter was built on, while a scanned code runs searchPackage, which
 * replaces mList with the matches and ends load-more. searchPackageNo records which mode is
 * showing, so a "print_success" event from the EventBus registered in init reloads either the list
 * from page 0 or the same search. Pulling to refresh clears the search and resets pageNo to 0.
 */
package com.example.distribution.splitpack;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.splitpack.bean.PackageBean;
import com.example.distribution.splitpack.model.PackageListModel;

import df.jky.pda.common.bean.EventMsg;
import df.jky.pda.common.bean.PrintOrderBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.PrintCheckUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.SwipeMenuLayout;
import df.jky.pda.router.base.BaseActivity;
import df.jky.pda.router.base.BasePresenterImpl;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 包裹列表
 */

public class PackageListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ScanEditText scanEditText;
    /**
     * Last non-empty scanned code; null or empty means the plain paged list is showing, and this
     * decides what a successful print reloads.
     */
    private String searchPackageNo; //搜索编号
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private PackageListModel model;
    /**
     * Final because the adapter holds this exact list; every update clears or appends to it and
     * then notifies the adapter rather than swapping in a new list.
     */
    private final List<PackageBean> mList = new ArrayList<>();
    private BaseQuickAdapter<PackageBean, BaseViewHolder> mAdapter;
    /**
     * Zero-based index of the next page to request; it rises by one only after a non-empty page
     * and is reset by onRefresh, and a value of 0 tells the callback to replace mList rather than
     * extend it.
     */
    private int pageNo;
    private PrintCheckUtil printCheckUtil;

    @Override
    public int renderUi() {
        return R.layout.dis_activity_pack_list;
    }

    @Override
    public BasePresenterImpl getPresenter() {
        return new BasePresenterImpl();
    }

    @Override
    public void init() {

        setTitleText(R.string.common_out_check_set_type_pack_list);

        model = new PackageListModel();

        scanEditText = findViewById(R.id.edt_goods_barcode);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.pull_to_refresh);

        //扫描搜索
        scanEditText.setHint(HintUtil.hint(new Hint[]{Hint.LOGISTIC, Hint.PACK}));
        // Clearing the field first leaves it ready for the next scan; an empty result is ignored
        // and keeps the current mode.
        scanEditText.setOnScanListener((result) -> {
            scanEditText.setText("");
            if (!TextUtils.isEmpty(result)) {
                searchPackageNo = result;
                searchPackage(result);
            }
            return false;
        });

        initAdapter();

        refreshLayout.setOnRefreshListener(this);

        // Paired with the unregister in onDestroy; print outcomes arrive here as events on the
        // main thread.
        EventBus.getDefault().register(this);

        printCheckUtil = new PrintCheckUtil(getActivity());

        // The first load runs with pageNo 0, so the callback clears mList before filling it.
        loadPackageList();
    }

    private void initAdapter() {
        mAdapter = new BaseQuickAdapter<PackageBean, BaseViewHolder>(R.layout.dis_item_package, mList) {
            @Override
            protected void convert(final BaseViewHolder helper, final PackageBean item) {
                // Texts are rebuilt on every bind because row views are recycled.
                helper.setText(R.id.tv_package_no, Util.getString(R.string.util_packer_no) + "：" + item.getPackNo());
                helper.setText(R.id.tv_goods_remark, Util.getString(R.string.dis_product_summary_) + StringUtil.val(item.getGoodsList()));
                // A flag of 0 shows not printed; any other value shows printed.
                helper.setText(R.id.tv_package_list_status, Util.getString(R.string.dis_package_list_status)
                        + Util.getString(item.getIsPrintPackdetail() == 0 ?
                        R.string.dis_not_printed : R.string.dis_printed));
                helper.setText(R.id.tv_package_box_status, Util.getString(R.string.dis_package_box_status)
                        + Util.getString(item.getIsPrintShipmark() == 0 ?
                        R.string.dis_not_printed : R.string.dis_printed));

                final SwipeMenuLayout swipeMenuLayout = helper.getView(R.id.swipe);
                final TextView printPackageBoxView = helper.getView(R.id.printPackageBox);
                final TextView printPackageListView = helper.getView(R.id.printPackageList);

                //打印包装箱唛
                printPackageBoxView.setOnClickListener(v -> {
                    // Listeners are reattached on each bind so they capture the row's current
                    // item; only the pack id goes into the print request, and the two buttons
                    // differ just in the label string passed.
                    PrintOrderBean printOrderBean = new PrintOrderBean();
                    printOrderBean.setPackId(item.getPackId());
                    printCheckUtil.printPackBoxAndList(printOrderBean, "包裹箱唛");
                    // Closing the menu hides the buttons after a print is requested; the row's
                    // printed flags are refreshed later through the print_success event.
                    swipeMenuLayout.smoothClose();
                });

                //打印包装清单
                printPackageListView.setOnClickListener(v -> {
                    PrintOrderBean printOrderBean = new PrintOrderBean();
                    printOrderBean.setPackId(item.getPackId());
                    printCheckUtil.printPackBoxAndList(printOrderBean, "包裹清单");
                    swipeMenuLayout.smoothClose();
                });
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
        // Ties load-more to this RecyclerView, so reaching the end calls onLoadMoreRequested,
        // which fetches page pageNo.
        mAdapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    public void onRefresh() {
        // Leaves search mode so later print events reload the list, and restarts from page 0 so
        // the result replaces mList.
        searchPackageNo = "";
        pageNo = 0;
        loadPackageList();
    }

    @Override
    public void onLoadMoreRequested() {
        loadPackageList();
    }

    private void loadPackageList() {
        showProgress(true);
        // A non-200 code only reports the error and leaves mList and pageNo unchanged.
        model.loadPackageList(pageNo, new DFHttpCallBack<DFResponse<List<PackageBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<PackageBean>> response) {
                if (response.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                } else {
                    List<PackageBean> data = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(data)) {
                        // Page 0 replaces the list; later pages append to it.
                        if (pageNo == 0) {
                            mList.clear();
                        }
                        mList.addAll(data);
                        mAdapter.notifyDataSetChanged();
                        // A full page of 10 means more may follow; a shorter one ends load-more.
                        // For example, 10 rows then 4 rows give pageNo 1 with load-more still
                        // open, then pageNo 2 with load-more ended.
                        if (data.size() != 10) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                        Util.playSuccess();
                        pageNo++;
                    } else {
                        // An empty page after earlier pages only means the end was reached; an
                        // empty first page clears the list so no stale rows stay visible.
                        if (mList.size() > 0 && pageNo != 0) {
                            PrintUtil.toastMakeText("已加载全部！");
                        } else {
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.net_no_data_available, response));
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        Util.playFail();
                        mAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
                // Only a failed later page is a load-more failure; on page 0 there is no load-more
                // in progress to mark as failed.
                if (pageNo > 0) {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {
                // Runs after either outcome, so the progress indicator and the pull-to-refresh
                // spinner stop whether the request succeeded or failed.
                super.onComplete();
                showProgress(false);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void searchPackage(String barcode) {
        showProgress(true);
        // Results replace the whole list, and ending load-more keeps scrolling from appending
        // paged rows under them.
        model.searchPackage(barcode, new DFHttpCallBack<DFResponse<List<PackageBean>>>(this) {
            @Override
            public void onSuccess(DFResponse<List<PackageBean>> response) {
                if (response.getCode() != 200) {
                    Util.playFail();
                    PrintUtil.toastMakeText(ResponseUtil.error(response));
                } else {
                    List<PackageBean> data = response.getResult().getData();
                    if (!CollectionUtil.isEmpty(data)) {
                        // The adapter was built on mList, so replacing the contents of mList and
                        // notifying leaves only the search results.
                        mList.clear();
                        mList.addAll(data);
                        mAdapter.notifyDataSetChanged();
                        mAdapter.loadMoreEnd();
                        Util.playSuccess();
                    } else {
                        // No match empties the list, so rows from before the scan are not left
                        // showing as if they matched.
                        PrintUtil.toastMakeText(ResponseUtil.error(R.string.net_no_data_available, response));
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        Util.playFail();
                        mAdapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (!TextUtils.isEmpty(msg)) {
                    PrintUtil.toastMakeText(msg);
                }
                Util.playFail();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                showProgress(false);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(final EventMsg bean) {
        if (bean == null) {
            return;
        }
        // Each action string is one print outcome; any other action does nothing except the
        // sticky-event removal below.
        switch (bean.getAction()) {
            case "print_success":
                ToastUtil.toastSuccess(Util.getString(R.string.common_successful_request_printing));
                // Reloads whichever view is showing so the printed flags update: the paged list
                // from page 0, or the same search again.
                if (TextUtils.isEmpty(searchPackageNo)) {
                    onRefresh();
                } else {
                    searchPackage(searchPackageNo);
                }
                break;
            case "print_failue":
                PrintUtil.toastMakeText(Util.getString(R.string.common_print_service_failed));
                break;
            case "print_connect_failue":
                // isConnect is shared through PrintUtil; the toast shows only while it is still
                // true.
                if (PrintUtil.isConnect) {
                    PrintUtil.toastMakeText(Util.getString(R.string.common_connection_print_service_failed));
                    PrintUtil.isConnect = false;//把未连接的全局变量置为false，防止多次吐丝
                }
                break;
        }
        // Runs after every non-null event and clears sticky events for all subscribers, not just
        // this one.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the flag shared through PrintUtil when this screen goes away.
        PrintUtil.printAlive = false;
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeAllStickyEvents();
    }
}
