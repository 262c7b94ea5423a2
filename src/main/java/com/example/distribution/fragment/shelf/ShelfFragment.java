/*
 * Shows one tab's receiving orders for putaway, loaded ten at a time through ShelfPresenter, and
 * sends a tapped order to its next screen. The paging state in mPageIndex and isFlsh is shared by
 * onResume, onRefresh, onLoadMoreRequested and the load callbacks. orderList is kept pointing at
 * the adapter's rows so that click positions index what is displayed. A tap stores the order in
 * dataBean and asks for its receive status. getReceiveDetail then chooses between a refusal toast,
 * the car-binding dialog, the collect-goods screen or the putaway screen, and every later step
 * reads dataBean.
 */
package com.example.distribution.fragment.shelf;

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
import com.example.distribution.activity.ontheshelf.ShelfByOrderActivity;
import com.example.distribution.activity.ontheshelf.ShelfCollectGoodsActivity;
import com.example.distribution.adapter.ShelfAdapter;
import com.example.distribution.bean.PositionListBean;
import com.example.distribution.bean.shelf.ReceiveDetailBean;
import com.example.distribution.bean.shelf.ShelfOrderBean;
import com.example.distribution.dialog.PickUpDialog;
import com.example.distribution.model.shelf.ShelfModel;
import com.example.distribution.presenter.shelf.ShelfPresenter;
import com.example.distribution.view.ShelfView;

import df.jky.pda.common.dialog.EditTextDialog;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 上架界面（按订单条件）
 */

public class ShelfFragment extends BaseFragment implements ShelfView, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Putaway statuses from the receive detail: 2 means already shelved and 3 means the order is
     * closed. Either one stops work in getReceiveDetail.
     */
    private static final int SHELF_STATUS_SHELFED = 2;
    private static final int SHELF_STATUS_STOPED = 3;
    /**
     * Tab types given to newInstance and passed unchanged to getShelfOrder with every request.
     */
    public static final int TYPE_TO_BE_CHECK = 0;
    public static final int TYPE_CHECKING = 1;
    public static final int TYPE_ALL = 2;

    private RecyclerView disShelfRecycler;
    private ShelfAdapter shelfAdapter;
    private ShelfPresenter mPresenter;
    /**
     * Set once a page comes back with fewer than PAGE_SIZE orders, so later load-more requests end
     * without asking for another page.
     */
    private boolean isFlsh = false;
    public final static int PAGE_SIZE = 10;
    /**
     * Zero-based index of the page last requested. loadOrdersFailed moves it back so the same page
     * is asked for again.
     */
    private int mPageIndex = 0;
    private SwipeRefreshLayout disSwRefresh;
    private EditTextDialog editTextDialog;
    /**
     * The order last clicked or long-pressed. The dialogs, toPickUp and toPutOnShelves all read
     * it, so it must be set before any of them run.
     */
    private ShelfOrderBean dataBean;
    private PickUpDialog pickUpDialog;
    private static final String EXTRA_TYPE = "extra_type";
    private int mType = -1;
    private List<ShelfOrderBean> orderList = new ArrayList<>();
    /**
     * Positions from the latest receive detail, handed to the collect-goods screen as JSON.
     */
    private List<PositionListBean> positionList = new ArrayList<>();
    private View ivNoData;
    /**
     * One-shot flag that stops the next onResume from reloading page 0 over search results just
     * pushed in by setSearchData.
     */
    private boolean isSetSearchData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dis_fragment_shelf_by_order, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        disShelfRecycler = view.findViewById(R.id.dis_shelf_recycler);
        disSwRefresh = view.findViewById(R.id.dis_sw_refresh);
        ivNoData = view.findViewById(R.id.bg_no_data);
        Bundle arguments = getArguments();
        // The fragment must be created through newInstance so that the arguments exist and carry
        // the type.
        mType = arguments.getInt(EXTRA_TYPE);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSetSearchData) {
            isSetSearchData = false;
        } else {
            // Any resume that does not follow setSearchData restarts paging from page 0.
            mPageIndex = 0;
            isFlsh = false;
            mPresenter.getShelfOrder(mType, 0);
        }
    }

    private void initView() {
        if (getActivity() == null) {
            return;
        }
        ShelfModel shelfModel = new ShelfModel();
        mPresenter = new ShelfPresenter(this, shelfModel, getActivity());
        editTextDialog = new EditTextDialog(getActivity());
        editTextDialog.setCancelText(Util.getString(R.string.dis_cancel));
        pickUpDialog = new PickUpDialog(getActivity());
        disSwRefresh.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        disShelfRecycler.setLayoutManager(layoutManager);
        shelfAdapter = new ShelfAdapter(orderList);
        disShelfRecycler.setAdapter(shelfAdapter);
        shelfAdapter.openLoadAnimation();
        shelfAdapter.setOnLoadMoreListener(this, disShelfRecycler);

        shelfAdapter.setOnItemClickListener((adapter, view, position) -> {
            // With no orders held, a tap reloads the list instead of indexing into an empty list.
            if (orderList.isEmpty()) {
                onRefresh();
                return;
            }
            dataBean = orderList.get(position);
            mPresenter.getReceiveStatus(dataBean.getReceiveId());
        });

        shelfAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            dataBean = orderList.get(position);
            // Listing is ended only after the user confirms. A successful end reports through
            // endOfListing, which reloads the list.
            DialogUtil.confirm(mActivity, Util.getString(R.string.dis_end_Of_Listing), dialogView -> {
                mPresenter.endOfListing(dataBean.getReceiveId());
            });
            // Returns true so the long press is consumed.
            return true;
        });
        editTextDialog.setIgnoreOnclicklistener(v -> {
            editTextDialog.dismiss();
            editTextDialog.setEditText("");
        });
        editTextDialog.setSubmitOnclicklistener(v -> {
            // An empty barcode keeps the dialog open and shows a toast. A non-empty one is sent to
            // the presenter, and the field is cleared for the next use.
            if (!TextUtils.isEmpty(editTextDialog.getEdittext())) {
                mPresenter.bindingInsertcar(editTextDialog.getEdittext());
                editTextDialog.setEditText("");
                editTextDialog.dismiss();
            } else {
                ToastUtil.toastFail(Util.getString(R.string.common_input_pick_car_barcode));
            }
        });
        pickUpDialog.setPickUpListener(v -> {
            pickUpDialog.dismiss();
            // Opens the collect-goods screen for the position bound to the chosen order.
            toPickUp(dataBean.getPositionsId(), dataBean.getPositionsName());
        });
        pickUpDialog.setRepairListener(v -> {
            pickUpDialog.dismiss();
            // "0"表示是一个位置
            toPutOnShelves("0", dataBean.getPositionsId(), dataBean.getPositionsName());
        });
    }

    public static ShelfFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        ShelfFragment fragment = new ShelfFragment();
        bundle.putInt(EXTRA_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadOrdersSuccess(List<ShelfOrderBean> orders) {
        // Page 0 replaces the rows and shows or hides the empty view. Later pages are appended.
        if (mPageIndex == 0) {
            shelfAdapter.setNewData(orders);
            if (CollectionUtil.isEmpty(orders)) {
                ivNoData.setVisibility(View.VISIBLE);
            } else {
                ivNoData.setVisibility(View.GONE);
            }
        } else {
            shelfAdapter.addData(orders);
        }
        // A full page of 10 leaves load-more open. A shorter page or null sets isFlsh and ends it.
        // For example, page 0 with 10 orders and then page 1 with 4 orders stops at 14 rows.
        if (orders != null && orders.size() == PAGE_SIZE) {
            shelfAdapter.loadMoreComplete();
        } else {
            isFlsh = true;
            shelfAdapter.loadMoreEnd();
        }
        // orderList is re-pointed at the adapter's list so that positions from item clicks index
        // the rows on screen.
        orderList = shelfAdapter.getData();
        shelfAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadOrdersFailed(String msg) {
        // The presenter has already shown the message. A failed later page is asked for again.
        if (mPageIndex > 0) {
            mPageIndex--;
            shelfAdapter.loadMoreFail();
        }
    }

    @Override
    public void bindingInsertcar(boolean isBinding, final String positionid, final String positionName) {
        // 绑定成功之后进行跳转
        if (isBinding) {
            // 跳转到拣货界面
            toPickUp(positionid, positionName);
        }
    }

    private void toPickUp(String positionid, String positionName) {
        Intent intent;
        intent = new Intent(getActivity(), ShelfCollectGoodsActivity.class);
        // The collect screen receives positionList as JSON, owner and in-type as strings, and "0"
        // as the position size.
        intent.putExtra("POSITION_LIST", GsonUtil.gsonString(positionList));
        intent.putExtra("RECEIVEID", dataBean.getReceiveId());
        intent.putExtra("OWNERID", dataBean.getOwnerId() + "");
        intent.putExtra("INTYPE", dataBean.getInType() + "");
        intent.putExtra("POSITION_SIZE", "0");
        intent.putExtra("POSITIONID", positionid);
        intent.putExtra("POSITIONNAME", positionName);
        startActivity(intent);
    }

    private void toPutOnShelves(String positionsType, String positionid, String positionName) {
        // Returns without navigating when the fragment is no longer attached.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ShelfByOrderActivity.class);
        intent.putExtra("RECEIVEID", dataBean.getReceiveId());
        intent.putExtra("OWNERID", dataBean.getOwnerId());
        intent.putExtra("INTYPE", dataBean.getInType() + "");
        // 传递一个参数告诉上架界面是一个位置还是多个位置（“0”：一个位置，“1”：多个位置）
        intent.putExtra("POSITION_SIZE", positionsType);
        intent.putExtra("POSITIONID", positionid);
        intent.putExtra("POSITION_NAME", positionName);
        getActivity().startActivity(intent);
    }

    @Override
    public void getReceiveDetail(ReceiveDetailBean receiveDetailBean) {
        // positionList is replaced before the status checks, so any screen opened later gets this
        // order's positions.
        positionList = receiveDetailBean.getPositionsList();
        // 是否已经上架，已上架只能结束上架
        if (receiveDetailBean.getOnshelfStatus() == SHELF_STATUS_SHELFED) {
            ToastUtil.toastFail(getString(R.string.dis_shelf_has_shelf));
            onRefresh();
            return;
        }
        // 是否已经结单，结单后不能上架
        if (receiveDetailBean.getOnshelfStatus() == SHELF_STATUS_STOPED) {
            ToastUtil.toastFail(getString(R.string.dis_shelf_has_stoped));
            onRefresh();
            return;
        }

        // All goods have been fetched. If putaway is unfinished, the order's own bound position
        // opens putaway as single ("0"). Otherwise the first listed position opens it as multiple
        // ("1"). With neither, nothing happens. If putaway is finished, only a toast is shown.
        if (DoubleUtil.equals(receiveDetailBean.getGoodsAmount(), receiveDetailBean.getFetchAmount())) {
            // 再判断是否拣货，已拣货的订单，但未上架，可以跳转到上架界面
            if (receiveDetailBean.isHasUndoneOnshelf()) {
                // 上架时，如果已拣的货，是放在一个位置的提示进入位置上架
                if (!TextUtils.isEmpty(dataBean.getPositionsId())) {
                    toPutOnShelves("0", dataBean.getPositionsId(), dataBean.getPositionsName());
                } else if (!CollectionUtil.isEmpty(positionList)) {
                    toPutOnShelves("1", positionList.get(0).getPositionsId(), positionList.get(0).getPositionsName());
                }
            } else {
                ToastUtil.toastFail(getString(R.string.dis_shelf_all_goods_has_pick));
            }
        } else if (receiveDetailBean.getGoodsAmount() > receiveDetailBean.getFetchAmount()) {
            if (receiveDetailBean.getIsMorePositions() == 1) {
                // 分散放货,判断当前订单是否已放货，已放货进入清除小车界面
                if (receiveDetailBean.isHasOnshelf()) {
                    //判断当前订单是否已绑定了放货位置
                    if (TextUtils.isEmpty(dataBean.getPositionsId()) || TextUtils.isEmpty(dataBean.getPositionsName())) {
                        // 尚未绑定，绑定小车
                        editTextDialog.show();
                    } else {
                        //已绑定放货位置，进入清除小车界面
                        toPickUp(dataBean.getPositionsId(), dataBean.getPositionsName());
                    }
                } else {
                    //当前订单还未绑定小车，绑定小车
                    editTextDialog.show();
                }
            } else {
                // Non-scattered orders go to putaway at the first position as multiple. An empty
                // position list leaves the tap with no effect.
                if (!CollectionUtil.isEmpty(positionList)) {
                    toPutOnShelves("1", positionList.get(0).getPositionsId(), positionList.get(0).getPositionsName());
                }
            }
        }
    }

    @Override
    public void endOfListing(boolean isSuccess) {
        if (isSuccess) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        mPageIndex = 0;
        // orderList may be the adapter's own list, so clearing it and passing it back empties the
        // display before page 0 is requested.
        orderList.clear();

        isFlsh = false;
        shelfAdapter.setNewData(orderList);
        mPresenter.getShelfOrder(mType, mPageIndex);
        // The spinner stops as soon as the request is sent, not when the response arrives.
        disSwRefresh.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        List<ShelfOrderBean> data = shelfAdapter.getData();
        if (data == null) {
            return;
        }
        // Fewer than PAGE_SIZE rows means the first page was already short, so no request is sent.
        // For example, 7 rows returns here.
        if (data.size() < PAGE_SIZE) {
            return;
        }

        if (!isFlsh) {
            // The page index moves forward before the request, and loadOrdersFailed undoes this if
            // the request fails.
            mPageIndex++;
            mPresenter.getShelfOrder(mType, mPageIndex);
        } else {
            shelfAdapter.loadMoreEnd();
        }
    }

    /**
     * Replaces the rows in place. Because orderList is normally the adapter's list, a notify is
     * enough to show them. The adapter check covers calls made before the view is set up.
     */
    public void setSearchData(List<ShelfOrderBean> searchData) {
        isSetSearchData = true;
        orderList.clear();
        orderList.addAll(searchData);
        if (shelfAdapter != null) {
            shelfAdapter.notifyDataSetChanged();
        }
    }
}
