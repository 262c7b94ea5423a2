/*
 * Shows a paged list of after-sale return orders for the selected owner and offers two ways into
 * arrival registration. Scanning a number looks it up through ArrivalRegistrationModel and opens
 * ArrivalRegistrationGoodsActivity with the result. Tapping a row routes to the detail screen by
 * that row's trade-after number. onViewCreated wires the views and resolves ownerId; every resume
 * and pull-to-refresh then reloads from page 0, and scrolling to the end fetches the next page.
 * ownerId, mList and mPageIndex are shared by the scan lookup, the list loader and the row click,
 * and changing the owner clears the list and reloads it.
 */
package jky.df.pda.goodslocation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.bean.UserOwnerBean;
import df.jky.pda.common.util.ChooseLogisticUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.InterceptUtil;
import df.jky.pda.common.util.OwnerUtil;
import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.ChooseItemView;
import df.jky.pda.common.widget.OwnerView;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.ResponseUtil;
import df.jky.pda.router.widget.ScanEditText;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.R;
import jky.df.pda.goodslocation.activity.ArrivalRegistrationGoodsActivity;
import jky.df.pda.goodslocation.adapter.AfterSaleBillAdapter;
import jky.df.pda.goodslocation.bean.ArrivalRegInfoBean;
import jky.df.pda.goodslocation.bean.ReturnOrderBean;
import jky.df.pda.goodslocation.model.AfterSaleArrivalModel;
import jky.df.pda.goodslocation.model.ArrivalRegistrationModel;

/**
 * 售后入库Fragment
 *
 */
public class AfterSaleArrivalFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ScanEditText scanEditText;
    private OwnerView mOwnerView;
    private SwipeRefreshLayout mDisSwRefresh;//下拉刷新布局
    private RecyclerView mRecyclerView;
    /**
     * Zero-based page number sent with each list request; it is reset to 0 on refresh and advanced
     * only after a full page arrives.
     */
    private int mPageIndex = 0;
    /**
     * A page with fewer rows than this is treated as the last one.
     */
    private static final int PAGE_SIZE = 10;
    private ChooseItemView chooseLogisticView;

    private List<ReturnOrderBean> mList;//仓配对应售后单号
    private AfterSaleBillAdapter mAdapter;
    /**
     * contextId of the most recent non-empty page, used in the error text when a tapped row has no
     * number.
     */
    private String allListContext;
    /**
     * Owner sent with the scan lookup, the list request and the detail route.
     */
    private String ownerId;
    private List<UserOwnerBean> ownerList;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.location_fragment_after_sale_arrival, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init(view);
    }

    /**
     * Must run before onResume, which it does through onViewCreated, because onRefresh and the
     * loader use mDisSwRefresh and mAdapter set here.
     */
    public void init(View root) {
        scanEditText = root.findViewById(R.id.edt_goods_barcode);
        mOwnerView = root.findViewById(R.id.ownerView);
        mRecyclerView = root.findViewById(R.id.recyclerView);
        mDisSwRefresh = root.findViewById(R.id.dis_sw_refresh);
        chooseLogisticView = root.findViewById(R.id.chooseLogisticView);

        scanEditText.setHint(HintUtil.hint(true, Hint.LOGISTIC, Hint.AFTER_SALE));
        // Before the lookup, the scan is passed through InterceptUtil along with the logistic
        // choice stored in chooseLogisticView's tag, and the field is cleared after each non-empty
        // scan.
        scanEditText.setOnScanListener(scanCode -> {
            if (!TextUtils.isEmpty(scanCode)) {
                getReturnList(InterceptUtil.interceptInOrder(chooseLogisticView.getTag(), scanCode));
                scanEditText.setText("");
            }
            return false;
        });

        // Outside the isWdgjNormal mode, owners come from OwnerUtil, and the picker is visible
        // only when there is more than one.
        if (!PdaTypeUtil.isWdgjNormal()) {
            ownerList = OwnerUtil.getAllOwner();
            if (ownerList.size() > 1) {
                mOwnerView.setVisibility(View.VISIBLE);
            } else {
                mOwnerView.setVisibility(View.GONE);
            }
            String ownerName = "";
            // The cached member id wins; if it is empty, the first owner is used. If the cached id
            // matches no owner, ownerId keeps it while the shown name stays empty. For example,
            // owners A and B with cached id B select B and show B's name.
            ownerId = DFCacheHelper.getMemberId();
            if (TextUtils.isEmpty(ownerId)) {
                if (ownerList.size() > 0) {
                    ownerId = ownerList.get(0).getId();
                    ownerName = ownerList.get(0).getName();
                }
            } else {
                for (UserOwnerBean bean : ownerList) {
                    if (StringUtil.equals(ownerId, bean.getId())) {
                        ownerName = bean.getName();
                    }
                }
            }

            mOwnerView.setText(StringUtil.val(ownerName));
            // After a pick, the rows of the previous owner are cleared at once rather than waiting
            // for the reload, then onRefresh fetches page 0 for the new owner.
            mOwnerView.setOnClickListener(v -> DialogUtil.ownerPopupNew(ownerList, mOwnerView.getOwnerNameTextView(), mOwnerView.getOwnerNameTextView().getWidth(), data -> {
                ownerId = data.getId();
                mOwnerView.setText(StringUtil.val(data.getName()));
                mList.clear();
                mAdapter.notifyDataSetChanged();
                onRefresh();//查询
            }));
        } else {
            // In this mode the owner is always the cached member id, and no picker is offered.
            ownerId = DFCacheHelper.getMemberId();
            mOwnerView.setVisibility(View.GONE);
        }

        chooseLogisticView.setOnClickListener(v -> ChooseLogisticUtil.chooseLogistic(chooseLogisticView));

        mDisSwRefresh.setOnRefreshListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mList = new ArrayList<>();
        mAdapter = new AfterSaleBillAdapter(mList);
        mAdapter.setOnItemClickListener(this);
        // Reaching the list end calls loadMore; the loader's loadMoreEnd or loadMoreComplete
        // decides whether the adapter keeps asking.
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this::loadMore, mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getReturnList(final String no) {
        // Type 2 here matches the noType that onItemClick routes with; the scanned number is the
        // lookup key, scoped by ownerId.
        ArrivalRegistrationModel.getRegInfoNew(ownerId, null, 2, no, new DFHttpCallBack<DFResponse<ArrivalRegInfoBean>>(requireContext(), false) {
            @Override
            public void onSuccess(DFResponse<ArrivalRegInfoBean> infoResponse) {
                if (infoResponse.isSuccess()) {
                    ArrivalRegInfoBean result = infoResponse.getResult().getData();
                    // A successful response with no data or an empty goods-detail list is handled
                    // like an error: fail sound, a toast and no navigation.
                    if (result == null || CollectionUtil.isEmpty(result.getGoodDetailDTOList())) {
                        onError(ResponseUtil.errorNoData(infoResponse));
                        return;
                    }
                    // The scanned number, type 2 and the response contextId travel with the data
                    // to the goods screen.
                    ArrivalRegistrationGoodsActivity.startWithData(requireActivity(), result, no, 2, infoResponse.getContextId());
                } else {
                    onError(ResponseUtil.errorNoData(infoResponse));
                }
            }

            @Override
            public void onError(String message) {
                Util.playFail();
                DFToast.toast(message);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A row without a trade-after number cannot be opened, so the user gets a fail sound and a
        // toast that carries allListContext.
        String inNo = mList.get(position).getTradeAfterNo();
        if (TextUtils.isEmpty(inNo)) {
            Util.playFail();
            PrintUtil.toastMakeText(ResponseUtil.error(R.string.common_order_no_cannot_empty, allListContext));
        } else {
            ARouter.getInstance()
                    .build("/goods/arrival_registration_detail")
                    .withString("inNo", inNo)
                    .withString("ownerId", ownerId)
                    .withInt("noType", 2)
                    .navigation(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including a return from screens opened here, reloads the list from page 0.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once; showProgress covers the wait instead.
        mDisSwRefresh.setRefreshing(false);
        mPageIndex = 0;
        loadListData();
    }

    private void loadMore() {
        loadListData();
    }

    /**
     * 加载数据集合
     */
    private void loadListData() {
        showProgress(true);//查询中...
        AfterSaleArrivalModel.getReturnListAll(ownerId, mPageIndex, PAGE_SIZE, new DFHttpCallBack<DFResponse<List<ReturnOrderBean>>>(getActivity()) {
            @Override
            public void onSuccess(DFResponse<List<ReturnOrderBean>> response) {
                showProgress(false);
                // Only code 200 counts as success; any other code is passed to onError with the
                // response's error text.
                if (response.getCode() == 200) {
                    FragmentActivity activity = getActivity();
                    // The empty-state view is inflated once, on the first successful response, and
                    // only while the fragment still has an activity.
                    if (mAdapter.getEmptyView() == null && activity != null) {
                        mAdapter.setEmptyView(activity.getLayoutInflater().inflate(R.layout.common_bg_no_data, null));
                    }
                    Util.playSuccess();

                    List<ReturnOrderBean> addData = response.getResult().getData();
                    if (CollectionUtil.isEmpty(addData)) {
                        addData = new ArrayList<>();
                    }

                    // Page 0 replaces the list, while later pages append to it. An empty first
                    // page also produces the no-data toast.
                    if (mPageIndex == 0) {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                    if (addData.size() > 0) {
                        allListContext = response.getResult().getContextId();
                        int position = mList.size();
                        mList.addAll(addData);
                        mAdapter.notifyItemRangeInserted(position, addData.size());
                    } else if (mPageIndex == 0) {
                        PrintUtil.toastMakeText(ResponseUtil.errorNoData(response));
                    }

                    // For example, with a page size of 10, ten rows on page 0 move mPageIndex to 1
                    // and keep load-more on. Four rows on page 1 are then inserted at positions 10
                    // to 13, and loadMoreEnd stops further requests.
                    if (addData.size() < PAGE_SIZE) {
                        if (mAdapter != null) {
                            mAdapter.loadMoreEnd();
                        }
                    } else {
                        mPageIndex++;
                        mAdapter.loadMoreComplete();
                    }
                } else {
                    onError(ResponseUtil.error(response));
                }
            }

            @Override
            public void onError(String message) {
                // Resets the load-more state so scrolling can retry; mPageIndex is unchanged, so
                // the same page is requested again.
                mAdapter.loadMoreComplete();
                Util.playFail();
                showProgress(false);
                PrintUtil.toastMakeText(message);
            }
        });
    }
}
