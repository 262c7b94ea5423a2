/*
 * Lists return orders page by page and lets the operator open one, either by tapping it or by
 * scanning an invoice or logistics number. Paging state lives in pageNo: onResume and
 * pull-to-refresh set it to 0 and reload, load-more raises it before fetching, and a failed
 * load-more lowers it again. getOrderList replaces the list for page 0 and appends for later
 * pages. getByParameter opens the detail screen directly for a single match, or shows all matches
 * with load-more switched off. An order reaches ReturnByOrderDetailActivity as a JSON string
 * extra.
 */
package com.example.distribution.features.returngoods.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.databinding.DisActivityReturnByOrderBinding;
import com.example.distribution.features.returngoods.adapter.ReturnByOrderAdapter;
import com.example.distribution.features.returngoods.bean.ReturnOrderInfoBean;
import com.example.distribution.features.returngoods.model.ReturnGoodsModel;
import com.example.distribution.features.returngoods.presenter.BaseReturnGoodsPresenter;

import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.base.AppBaseView;
import df.jky.pda.router.base.BaseViewBindingActivity;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName: ReturnByOrderActivity
 * @Description: 按单退货
 */
@Route(path = "/dis/return_goods_by_order")
public class ReturnByOrderActivity extends BaseViewBindingActivity<DisActivityReturnByOrderBinding> implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private ReturnByOrderAdapter adapter;
    /**
     * A page with exactly this many rows means more may follow; any shorter page ends load-more.
     */
    private final static int PAGE_SIZE = 10;
    /**
     * Zero-based page index sent to the model; 0 makes getOrderList replace the list instead of
     * appending.
     */
    private int pageNo = 0;
    private List<ReturnOrderInfoBean> orderList;
    private final ReturnGoodsModel returnGoodsModel = new ReturnGoodsModel();
    /**
     * Starts null and is set only from a single-match scan result, then sent with every later scan
     * query.
     */
    private Integer queryType;//查询类型，以返回结果为准

    @Override
    public void init() {
        setTitleText(R.string.dis_return_on_order);
        viewBinding.tvContext.edtGoodsBarcode.setHint(R.string.dis_invoice_no_logistics_no);
        orderList = new ArrayList<>();
        // An empty scan reloads with the current pageNo instead of searching, and the field is
        // cleared either way so the next scan starts blank.
        viewBinding.tvContext.edtGoodsBarcode.setOnScanListener(parameter -> {
            if(!TextUtils.isEmpty(parameter)){
                getByParameter(parameter);
            }else{
                getOrderList();
            }
            viewBinding.tvContext.edtGoodsBarcode.setText("");
            return false;
        });
        initView();
    }

    @Override
    public BaseReturnGoodsPresenter<AppBaseView> getPresenter() {
        return new BaseReturnGoodsPresenter<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset before reloading, so coming back from the detail screen shows the first page again
        // instead of the pages loaded earlier.
        pageNo = 0;
        getOrderList();
    }

    private void initView() {
        viewBinding.pullToRefresh.setOnRefreshListener(this);
        adapter = new ReturnByOrderAdapter(orderList);
        adapter.openLoadAnimation();
        adapter.setOnLoadMoreListener(this, viewBinding.recyclerview);
        // Keeps load-more from firing when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage(viewBinding.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        viewBinding.recyclerview.setLayoutManager(manager);
        viewBinding.recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, i) -> {
            // With no orders, a tap reloads instead of indexing into an empty list.
            if(orderList.isEmpty()){
                getOrderList();
                return;
            }
            Intent intent = new Intent(getActivity(), ReturnByOrderDetailActivity.class);
            // Index i is taken from orderList, so orderList must hold the same rows the adapter
            // shows; the detail screen reads the order back from this JSON string.
            intent.putExtra(ReturnByOrderDetailActivity.RETURN_ORDER_INFO, GsonUtil.gsonString(orderList.get(i)));
            getActivity().startActivity(intent);
        });
    }

    private void getOrderList() {
        showProgress(true);
        returnGoodsModel.getReturnOrder(pageNo, new DFHttpCallBack<DFResponse<List<ReturnOrderInfoBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReturnOrderInfoBean>> response) {
                if(response.getCode() == 200){
                    Util.playSuccess();
                    adapter.setNewData(orderList);
                    List<ReturnOrderInfoBean> data = response.getResult().getData();
                    // Page 0 makes the response list the new orderList and hands it to the
                    // adapter, which keeps the click handler and the screen on the same list;
                    // later pages are appended through the adapter.
                    if(pageNo == 0){
                        orderList = data;
                        if (orderList == null || orderList.isEmpty()){
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.dis_no_data, response));
                        }
                        adapter.setNewData(orderList);
                    }else{
                        // A null later page adds nothing, and the size check below then ends
                        // load-more.
                        if(data != null)
                            adapter.addData(data);
                    }
                    // With PAGE_SIZE 10, a page of 10 rows leaves load-more open for page
                    // pageNo+1, while 9 rows, 0 rows or null marks the end.
                    if(data != null && data.size() == PAGE_SIZE){
                        adapter.loadMoreComplete();
                    }else{
                        adapter.loadMoreEnd();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
                // Only a load-more failure rolls pageNo back, so the next attempt asks for the
                // same page again; a page-0 failure leaves it at 0.
                if(pageNo > 0){
                    pageNo -= 1;
                    adapter.loadMoreFail();
                }
                super.onError(msg);
            }

            @Override
            public void onComplete() {
                // Hides the progress indicator that getOrderList showed before sending the
                // request.
                showProgress(false);
                super.onComplete();
            }
        });
    }

    /**
     * 扫描到快递跟踪单号 判断是否只有一条数据 如果是直接进入详情 如果是大于一条则显示列表
     * @param parameter
     */
    private void getByParameter(final String parameter) {
        // queryType from an earlier single match is sent along; before any match it is null.
        returnGoodsModel.getByParameter(parameter, queryType, new DFHttpCallBack<DFResponse<List<ReturnOrderInfoBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReturnOrderInfoBean>> response) {
                if(response.getCode() == 200){
                    List<ReturnOrderInfoBean> data = response.getResult().getData();
                    // A null or empty result is sent to onError with a no-data message, while a
                    // non-200 code toasts a similar message directly.
                    if(data != null && data.size() > 0){
                        Util.playSuccess();
                        // Exactly one match skips the list, remembers that match's query type for
                        // later scans, and opens its detail screen.
                        if(data.size() == 1){
                            ReturnOrderInfoBean bean = data.get(0);
                            queryType = bean.getQueryType();
                            Intent intent = new Intent(getActivity(), ReturnByOrderDetailActivity.class);
                            intent.putExtra(ReturnByOrderDetailActivity.RETURN_ORDER_INFO, GsonUtil.gsonString(bean));
                            getActivity().startActivity(intent);
                        } else {
                            // Several matches replace the shown rows with the search results, with
                            // load-more switched off while they are shown.
                            adapter.setEnableLoadMore(false);
                            // keep the click handler's list in step with the shown list
                            orderList = data;
                            adapter.setNewData(data);
                        }
                    } else onError(ResponseUtil.errorNoData(response));
                } else ToastUtil.toastFail(ResponseUtil.errorNoData(response));
            }

            @Override
            public void onError(String msg) {
                ToastUtil.toastFailNoSpeak(msg);
            }
        });
    }

    @Override
    public void onRefresh() {
        pageNo = 0;
        getOrderList();
        // The pull-to-refresh spinner stops right after the request starts; getOrderList's own
        // progress indicator covers the wait.
        viewBinding.pullToRefresh.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Raised before the fetch; getOrderList's onError lowers it again if that page fails.
        pageNo += 1;
        getOrderList();
    }
}
