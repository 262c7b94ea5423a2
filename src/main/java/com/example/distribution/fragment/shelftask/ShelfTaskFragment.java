/*
 * Shows one tab of shelving (put-away) tasks in a paged, pull-to-refresh list, loading pages of
 * PAGE_SIZE through ShelfTaskPresenter and receiving the results through the ShelfTaskView
 * callbacks. Tapping a task asks the presenter for its receive status, and getReceiveDetail then
 * routes to one of three outcomes. It can open the collect-goods screen, open the put-on-shelves
 * screen, or show a dialog asking for a pick-car barcode. dataBean holds the task last tapped or
 * found by search, and every dialog listener and screen launch reads it, so it must be set before
 * any of them run. mPageIndex and isFlsh are shared by refresh, load-more and the load callbacks
 * to track paging.
 */
package com.example.distribution.fragment.shelftask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.distribution.activity.R;
import com.example.distribution.activity.shelftask.ShelfByTaskActivity;
import com.example.distribution.activity.shelftask.ShelfTaskCollectGoodsActivity;
import com.example.distribution.adapter.ShelfTaskAdapter;
import com.example.distribution.bean.PositionListBean;
import com.example.distribution.bean.shelf.ReceiveDetailBean;
import com.example.distribution.bean.shelftask.ShelfTaskBean;
import com.example.distribution.dialog.PickUpDialog;
import com.example.distribution.model.shelftask.ShelfTaskModel;
import com.example.distribution.presenter.shelftask.ShelfTaskPresenter;
import com.example.distribution.view.ShelfTaskView;

import df.jky.pda.common.dialog.EditTextDialog;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ShelfTaskFragment extends BaseFragment implements ShelfTaskView
        , BaseQuickAdapter.RequestLoadMoreListener
        , SwipeRefreshLayout.OnRefreshListener {

    /**
     * 待拣货
     */
    public static final int TYPE_TO_BE_CHECK = 0;
    /**
     * 拣货中
     */
    public static final int TYPE_CHECKING = 1;
    /**
     * 所有
     */
    public static final int TYPE_ALL = 2;

    private static final String EXTRA_TYPE = "extra_type";
    /**
     * Receive-status values from the server; a task in either state can no longer be picked or
     * shelved.
     */
    private static final int SHELF_STATUS_SHELFED = 2;//已上架
    private static final int SHELF_STATUS_STOPED = 3;//已终止
    //是否已获取到所有数据
    private boolean isFlsh = false;
    public static final int PAGE_SIZE = 10;
    private int mPageIndex = 0;
    // 0: 待领取   1：拣货中  2: 所有
    private int mType = -1;
    private ShelfTaskPresenter mPresenter;
    private ShelfTaskAdapter shelfAdapter;
    private RecyclerView disShelfRecycler;
    private SwipeRefreshLayout disSwRefresh;
    private List<ShelfTaskBean> orderList = new ArrayList<>();//订单列表
    private EditTextDialog editTextDialog;
    private ShelfTaskBean dataBean;
    private View ivNoData;
    private PickUpDialog pickUpDialog;
    /**
     * Candidate positions from the last receive detail, passed as JSON to the collect-goods screen
     * and used as the fallback shelf position.
     */
    private List<PositionListBean> positionList = new ArrayList<>();
    /**
     * When true, the next onResume clears it and skips the usual reload.
     */
    public boolean isSetSearchData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dis_fragment_shelf_by_order, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        disShelfRecycler = view.findViewById(R.id.dis_shelf_recycler);
        disSwRefresh = view.findViewById(R.id.dis_sw_refresh);
        ivNoData = view.findViewById(R.id.bg_no_data);
        // getArguments() is only non-null when the fragment was built through newInstance.
        mType = getArguments().getInt(EXTRA_TYPE);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSetSearchData) {
            isSetSearchData = false;
        } else {
            // Reloads page 0 on every resume unless search results were just pushed in.
            mPageIndex = 0;
            isFlsh = false;
            mPresenter.getShelfOrder(mType, 0);
        }
    }

    private void initView() {
        if (getActivity() == null) {
            return;
        }
        mPresenter = new ShelfTaskPresenter(this, new ShelfTaskModel(), getActivity());
        editTextDialog = new EditTextDialog(getActivity());
        editTextDialog.setCancelText(Util.getString(R.string.dis_cancel));
        pickUpDialog = new PickUpDialog(getActivity());
        //刷新事件
        disSwRefresh.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        disShelfRecycler.setLayoutManager(layoutManager);
        shelfAdapter = new ShelfTaskAdapter(orderList);
        disShelfRecycler.setAdapter(shelfAdapter);
        shelfAdapter.openLoadAnimation();
        shelfAdapter.setOnLoadMoreListener(this, disShelfRecycler);
        // If the list is empty, a tap refreshes it instead of indexing into it. Otherwise the
        // tapped task becomes dataBean and its status is fetched.
        shelfAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            if(orderList.isEmpty()){
                onRefresh();
            }else{
                dataBean = orderList.get(position);
                mPresenter.getReceiveStatus(dataBean.getTaskId());
            }
        });
        shelfAdapter.setOnItemLongClickListener((baseQuickAdapter, view, position) -> {
            dataBean = orderList.get(position);
            // Records the task but returns false, so the long click is not consumed.
            return false;
        });

        editTextDialog.setIgnoreOnclicklistener(view -> {
            editTextDialog.dismiss();
            editTextDialog.setEditText("");
        });
        editTextDialog.setSubmitOnclicklistener(view -> {
            if (!TextUtils.isEmpty(editTextDialog.getEdittext())) {
                // The barcode binds a pick car to the current task. The presenter then answers
                // through bindingInsertcar.
                mPresenter.bindingInsertcar(editTextDialog.getEdittext(), dataBean.getTaskId());
                editTextDialog.setEditText("");
                editTextDialog.dismiss();
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_input_pick_car_barcode));
            }
        });
        pickUpDialog.setPickUpListener(view -> {
            pickUpDialog.dismiss();
            toPickUp(dataBean.getPositionsId(), dataBean.getPositionsName());
        });

        pickUpDialog.setRepairListener(view -> {
            pickUpDialog.dismiss();
            // "0" tells the shelving screen the position came from the task itself rather than
            // from the detail's position list.
            toPutOnShelves("0", dataBean.getPositionsId(), dataBean.getPositionsName());
        });

    }

    public static ShelfTaskFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        ShelfTaskFragment fragment = new ShelfTaskFragment();
        bundle.putInt(EXTRA_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadOrdersSuccess(List<ShelfTaskBean> orders, boolean bySearch) {
        // Page 0 replaces the list and toggles the empty view; later pages are appended.
        if (mPageIndex == 0) {
            shelfAdapter.setNewData(orders);
            if(CollectionUtil.isEmpty(orders)){
                ivNoData.setVisibility(View.VISIBLE);
            }else {
                ivNoData.setVisibility(View.GONE);
            }
        } else {
            shelfAdapter.addData(orders);
        }
        //加载更多事件
        if (orders != null && (orders.size() == PAGE_SIZE)) {
            shelfAdapter.loadMoreComplete();
        } else {
            isFlsh = true;
            shelfAdapter.loadMoreEnd();
        }
        // The click listeners read orderList, so it is pointed back at the adapter's backing list.
        orderList = shelfAdapter.getData();
        shelfAdapter.notifyDataSetChanged();
        // A search with exactly one hit opens that task directly, as if it had been tapped.
        if (bySearch && orders.size() == 1) {
            dataBean = orders.get(0);
            mPresenter.getReceiveStatus(dataBean.getTaskId());
        }
    }

    @Override
    public void loadOrdersFailed(String errMsg) {
        // The presenter has already shown the message. A failed later page is asked for again.
        if (mPageIndex > 0) {
            mPageIndex--;
            shelfAdapter.loadMoreFail();
        }
    }

    @Override
    public void bindingInsertcar(boolean isInsert, String positionid, String positionName) {
        // Only a successful car binding continues on to picking.
        if (isInsert) {
            toPickUp(positionid, positionName);
        }
    }

    private void toPickUp(String positionid, String positionName) {
        Intent intent = new Intent(getActivity(), ShelfTaskCollectGoodsActivity.class);
        // The collect-goods screen always gets POSITION_SIZE "0", and the owner and in-type are
        // sent as strings.
        intent.putExtra("POSITION_LIST", GsonUtil.gsonString(positionList));
        intent.putExtra("TASKID", dataBean.getTaskId());
        intent.putExtra("OWNERID", dataBean.getOwnerId() + "");
        intent.putExtra("INTYPE", dataBean.getInType() + "");
        intent.putExtra("POSITION_SIZE", "0");
        intent.putExtra("POSITIONID", positionid);
        intent.putExtra("POSITIONNAME", positionName);
        startActivity(intent);
    }

    private void toPutOnShelves(String type, String positionid, String positionName) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ShelfByTaskActivity.class);
        // Unlike toPickUp, OWNERID is passed as the raw value, and the name goes under the key
        // POSITION_NAME.
        intent.putExtra("TASKID", dataBean.getTaskId());
        intent.putExtra("OWNERID", dataBean.getOwnerId());
        intent.putExtra("INTYPE", dataBean.getInType() + "");
        intent.putExtra("POSITION_SIZE", type);
        intent.putExtra("POSITIONID", positionid);
        intent.putExtra("POSITION_NAME", positionName);
        getActivity().startActivity(intent);
    }

    @Override
    public void getReceiveDetail(ReceiveDetailBean receiveDetailBean) {
        // Stored before the status checks so later pick-up launches see the latest positions.
        positionList = receiveDetailBean.getPositionsList();
        if (receiveDetailBean.getOnshelfStatus() == SHELF_STATUS_SHELFED) {
            ToastUtil.toastFail(getString(R.string.dis_shelf_task_has_shelf));
            onRefresh();
            return;
        }
        if (receiveDetailBean.getOnshelfStatus() == SHELF_STATUS_STOPED) {
            ToastUtil.toastFail(getString(R.string.dis_shelf_task_has_stoped));
            onRefresh();
            return;
        }
        // When everything has been fetched, the task goes to shelving. Its own position is used
        // ("0") if it has one, otherwise the first listed position ("1"). Nothing opens if neither
        // exists.
        if (DoubleUtil.equals(receiveDetailBean.getGoodsAmount(), receiveDetailBean
                .getFetchAmount())) {
            if (!TextUtils.isEmpty(dataBean.getPositionsId())) {
                toPutOnShelves("0", dataBean.getPositionsId(), dataBean.getPositionsName());
            } else if (!CollectionUtil.isEmpty(positionList)) {
                toPutOnShelves("1", positionList.get(0).getPositionsId(), positionList.get(0)
                        .getPositionsName());
            }
        } else if (receiveDetailBean.getGoodsAmount() 
                > receiveDetailBean.getFetchAmount()) {
            if (receiveDetailBean.getIsMorePositions() == 1) {
                //可以多拣货选择继续拣或者上架
                if (receiveDetailBean.getFetchAmount() > 0) {
                    // Picking can resume straight away only when some goods are already fetched
                    // and the task carries both a position id and name. Otherwise a pick-car
                    // barcode is asked for first.
                    if (!TextUtils.isEmpty(dataBean.getPositionsId())
                            && !TextUtils.isEmpty(dataBean.getPositionsName()))
                        toPickUp(dataBean.getPositionsId(), dataBean.getPositionsName());
                    else {
                        editTextDialog.show();
                    }

                } else {
                    editTextDialog.show();
                }
            } else {
                //不能多拣货直接上架
                if (!CollectionUtil.isEmpty(positionList)) {
                    toPutOnShelves("1", positionList.get(0).getPositionsId(), positionList.get(0)
                            .getPositionsName());
                }
            }
        }
    }

    @Override
    public void endOfListing(boolean type) {
        // A true result from the presenter means the task list changed, so it is reloaded from
        // page 0.
        if (type) {
            onRefresh();
        }
    }


    //刷新回调
    @Override
    public void onRefresh() {
        //刷新
        mPageIndex = 0;
        // Clears and resets the paging state before asking for page 0.
        orderList.clear();
        isFlsh = false;
        shelfAdapter.setNewData(orderList);
        mPresenter.getShelfOrder(mType, mPageIndex);
        // The spinner is stopped at once rather than when the request returns.
        disSwRefresh.setRefreshing(false);
    }

    //加载更多回调
    @Override
    public void onLoadMoreRequested() {
        // Load-more is only served once at least one full page is shown.
        List<ShelfTaskBean> data = shelfAdapter.getData();
        //当前条数不少于PAGE_SIZE时才需要继续加载数据
        if (data != null && data.size() >= PAGE_SIZE) {
            //最后如果获取的条数小于PAGE_SIZE，不需要继续加载
            if (!isFlsh) {
                // The index is incremented before the request. For example, 10 items at page 0
                // request page 1, and loadOrdersFailed steps the index back if that page fails.
                mPresenter.getShelfOrder(mType, ++mPageIndex);
            } else {
                shelfAdapter.loadMoreEnd();
            }

        }
    }

    public void setSearchData(List<ShelfTaskBean> lists) {
        orderList.clear(); //清空以前数据
        mPageIndex = 0; //赋值为初始页码
        // Search results are treated as a fresh page 0, which also applies the single-hit
        // auto-open.
        loadOrdersSuccess(lists, true);
        isSetSearchData = false;
    }

}
