/*
 * Shows a paged order list that can be filtered by scan, lets the user tick orders and transfer
 * them in one batch, then offers a jump to order picking. init wires up the list, the scan box,
 * item clicks and the confirm button, then loads page 0. getOrderList is the single fetch path
 * shared by the first load, scans, pull-to-refresh and load-more. Those paths share pageNo and
 * lastKeyWord: a new scan or a refresh resets pageNo to 0 before fetching, and each successful,
 * non-empty response advances it.
 */
package jky.df.pda.goodslocation.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.label.permission.PDAPermissionHelper;
import df.jky.pda.label.permission.util.FuncPathCodeUtil;
import df.jky.pda.router.base.BasePresenter;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.ToDistributionOrderDetailActivity;
import jky.df.pda.goodslocation.bean.WaitingForDistributionOrderBean;
import jky.df.pda.goodslocation.model.WaitingForDistributionModel;
import jky.df.pda.goodslocation.view.WaitingForDistributionView;

public class WaitingForDistributionPresenter extends BasePresenter<WaitingForDistributionView> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private BaseQuickAdapter<WaitingForDistributionOrderBean, BaseViewHolder> simpleAdapter;
    /**
     * Zero-based index of the next page to request. It advances only after a successful response
     * that is not an empty first page, so a failed request asks for the same page again.
     */
    private int pageNo = 0;
    private final int pageSize = 10;
    /**
     * The keyword of the latest list request, reused by load-more so later pages keep the filter.
     */
    private String lastKeyWord = "";

    @Override
    public void init() {
        // Each row shows the order's kinds, creation time, number and goods total. The checkbox is
        // set from the bean's checked flag, so recycled rows show the right state.
        simpleAdapter = new BaseQuickAdapter<WaitingForDistributionOrderBean, BaseViewHolder>(R.layout.location_item_waiting_for_distribution_order) {
            @Override
            protected void convert(final BaseViewHolder helper, final WaitingForDistributionOrderBean item) {
                helper.setText(R.id.tv_goods_kinds, item.getGoodsKinds() + "");
                helper.setText(R.id.tv_create_time, item.getGmtCreate());
                helper.setText(R.id.tv_order_no, item.getOrderNo());
                helper.setText(R.id.tv_goods_count, Util.getString(R.string.location_num_of_goods) + CountUtil.countToStr(item.getGoodsTotal()));
                helper.setChecked(R.id.cb_checked, item.isChecked());
                // Both failure marks appear only when getIsFailAssign() is exactly 1; any other
                // value, including 0, hides both.
                if (item.getIsFailAssign() != 1) {
                    helper.setVisible(R.id.tv_flag, false);
                    helper.setVisible(R.id.tv_position_fail_sign, false);
                } else {
                    helper.setVisible(R.id.tv_flag, true);
                    helper.setVisible(R.id.tv_position_fail_sign, true);
                }
                helper.addOnClickListener(R.id.cb_checked);

                final CheckBox cb = helper.getView(R.id.cb_checked);
                // Flips the flag on the bean and redraws just this row at its current adapter
                // position, so the selection lives in the data, not in the view.
                cb.setOnClickListener(view -> {
                    item.setChecked(!item.isChecked());
                    notifyItemChanged(helper.getAdapterPosition());
                });


            }
        };
        getView().getList().setLayoutManager(new LinearLayoutManager(getView().getActivity(), LinearLayoutManager.VERTICAL, false));
        getView().getList().addItemDecoration(ItemDecorationUtil.spaceBottom());
        simpleAdapter.openLoadAnimation();
        getView().getList().setAdapter(simpleAdapter);
        getView().getRefreshView().setOnRefreshListener(this);
        simpleAdapter.setOnLoadMoreListener(this, getView().getList());
        // 获取焦点
        getView().getScanEdit().requestFocus();
        // A non-empty scan starts a new search from page 0 with the scanned text as the keyword.
        // The box is cleared every time, even for empty input, so it is ready for the next scan.
        getView().getScanEdit().setOnScanListener(s -> {
            if (!TextUtils.isEmpty(s)) {
                pageNo = 0;
                getOrderList(s);
            }
            getView().getScanEdit().setText("");
            return false;
        });
        // 加载数据
        getOrderList("");
        simpleAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // Ignores click positions outside the current data, for example after a refresh has
            // cleared the list.
            if (simpleAdapter.getData().size() == 0 || i >= simpleAdapter.getData().size()) {
                return;
            }
            WaitingForDistributionOrderBean bean = simpleAdapter.getData().get(i);
            // A click reported for the checkbox id toggles the selection; a click anywhere else on
            // the row opens the order's details.
            if (view.getId() == R.id.cb_checked) {
                bean.setChecked(!bean.isChecked());
                simpleAdapter.notifyItemChanged(i);
            } else {
                // 跳转订单明细
                Intent intent = new Intent();
                // The whole bean goes to the detail screen as a JSON string under the "order"
                // extra.
                intent.putExtra("order", GsonUtil.gsonString(bean));
                intent.setClass(getView().getActivity(), ToDistributionOrderDetailActivity.class);
                getView().getActivity().startActivity(intent);
            }
        });

        // 批量转移
        getView().getBtnComfirm().setOnClickListener(view -> {
            // 选中的id
            List<Object> ids = new ArrayList<>();
            // Collects the order id of every ticked row across all loaded pages; the ids are sent
            // as one JSON array string.
            for (WaitingForDistributionOrderBean data : simpleAdapter.getData()) {
                if (data.isChecked()) {
                    ids.add(data.getOrderId());
                }
            }
            if (CollectionUtil.isEmpty(ids)) {
                ToastUtil.toastFail(Util.getString(R.string.location_no_order_selected_error));
                return;
            }
            // 转移订单
            transferOrder(GsonUtil.gsonString(ids));
        });

    }


    private void getOrderList(String keyWord) {
        // Stored so that onLoadMoreRequested fetches later pages with the same filter.
        lastKeyWord = keyWord;
        getView().showProgress(true);

        WaitingForDistributionModel.getOrderList(pageNo, pageSize, keyWord, new DFHttpCallBack<DFResponse<List<WaitingForDistributionOrderBean>>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<WaitingForDistributionOrderBean>> response) {
                // The empty-data layout is attached on the first response and reused after that.
                if (simpleAdapter.getEmptyView() == null) {
                    simpleAdapter.setEmptyView(getView().getActivity().getLayoutInflater().inflate(R.layout.common_bg_no_data, null));
                }
                if (response.getCode() == 200) {
                    Util.playSuccess();
                    // 数据插入
                    List<WaitingForDistributionOrderBean> data = response.getResult().getData();
                    // Page 0 replaces the whole list. An empty page 0 only shows a notice and
                    // returns: pageNo stays 0, and the previous rows, the confirm button and the
                    // load-more state are left unchanged.
                    if (pageNo == 0) {
                        if (data == null || data.isEmpty()) {
                            PrintUtil.toastMakeText(ResponseUtil.error(R.string.location_data_none, response));
                            return;
                        } else {
                            simpleAdapter.setNewData(data);
                        }
                    } else {
                        // Later pages are appended. A null page adds nothing, but pageNo still
                        // advances past it.
                        if (data != null) {
                            simpleAdapter.addData(data);
                        }
                    }
                    pageNo++;
                    getView().getBtnComfirm().setVisibility(View.VISIBLE);
                    // 加载更多
                    if (data != null && data.size() != pageSize) {
                        simpleAdapter.loadMoreEnd();
                    } else {
                        simpleAdapter.loadMoreComplete();
                    }
                } else {
                    ToastUtil.toastFail(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
                // Load-more is marked as failed only when a later page fails; a failure on page 0
                // just shows the message.
                if (pageNo > 0) {
                    simpleAdapter.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Clears the rows, resets paging and reloads without a keyword, so any scanned filter is
        // dropped. The swipe spinner stops at once, and showProgress covers the request instead.
        pageNo = 0;
        simpleAdapter.getData().clear();
        simpleAdapter.notifyDataSetChanged();
        getOrderList("");
        getView().getRefreshView().setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Reuses the keyword of the last request so that appended pages match the rows already
        // shown.
        getOrderList(lastKeyWord);
    }

    // 确认转移
    private void transferOrder(String orderIds) {
        getView().showProgress(true);
        WaitingForDistributionModel.transferOrder(orderIds, new DFHttpCallBack<DFResponse<Object>>(getView().getActivity()) {
            @Override
            public void onSuccess(DFResponse<Object> response) {
                // On code 200 the user is asked whether to go to picking. Cancelling reloads the
                // list from page 0 with no keyword.
                if (response.getCode() == 200) {
                    ToastUtil.toastSuccess(Util.getString(R.string.location_transfer_order_success));
                    // 提示去拣货
                    DialogUtil.confirm(getView().getActivity(), Util.getString(R.string.location_confirm_to_picking),
                            Util.getString(R.string.location_ok), v -> {
                                // Confirming opens the order-picking route. The current screen is
                                // finished only if the user has the function permission mapped
                                // from that same route path; otherwise it stays open underneath.
                                ARouter.getInstance().build("/dis/pickingByOrder").navigation(getView().getActivity());
                                // 判断是否有按单拣货权限
                                if (PDAPermissionHelper.hasFuncPermission(FuncPathCodeUtil.getFuncCodeByPath("/dis/pickingByOrder"))) {
                                    getView().getActivity().finish();
                                }
                            }, Util.getString(R.string.location_cancle), v -> {
                                //刷新列表
                                onRefresh();
                            }
                    );
                } else {
                    ToastUtil.toastFail(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String msg) {
                Util.playFail();
                PrintUtil.toastMakeText(msg);
            }

            @Override
            public void onComplete() {
                getView().showProgress(false);
            }
        });
    }
}
