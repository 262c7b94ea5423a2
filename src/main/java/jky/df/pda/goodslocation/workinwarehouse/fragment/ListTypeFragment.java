/*
 * Shows one filtered, paged list of in-warehouse procedure tasks. The filter type comes from the
 * arguments set by newInstance. Every onResume resets to page 0 and requests again through
 * InwareListModel, and scrolling to the end triggers the adapter's load-more, which requests the
 * current pageIndex. Each successful page is appended to the list shared with the adapter,
 * pageIndex advances only when a full page of pageSize rows arrives, and row taps go to the
 * listener given at construction.
 */
package jky.df.pda.goodslocation.workinwarehouse.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.util.PrintUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.net.DFResponse;
import df.jky.pda.router.net.i.DFHttpCallBack;
import df.jky.pda.router.util.DFToast;
import df.jky.pda.router.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.databinding.LocationFragmentWorkInWarehouseTypeListBinding;
import jky.df.pda.goodslocation.workinwarehouse.adapter.WorkingInWarehouseAdapter;
import jky.df.pda.goodslocation.workinwarehouse.bean.WorkingInWarehouseBean;
import jky.df.pda.goodslocation.workinwarehouse.model.InwareListModel;

public class ListTypeFragment extends BaseFragment {
    /**
     * 全部
     */
    public static final int TYPE_ALL = 0;
    /**
     * 待分配
     */
    public static final int TYPE_DOING = 50;
    /**
     * 加工中
     */
    public static final int TYPE_PROCESSING = 60;
    /**
     * 已完成
     */
    public static final int TYPE_FINISHED = 70;

    /**
     * The Bundle key under which newInstance stores the type and onCreateView reads it back.
     */
    private static final String EXTRA_TYPE = "type";

    /**
     * The fragment owns this list and hands it to the adapter; because it is cleared and appended
     * in place, each change is followed by an adapter notification.
     */
    private final List<WorkingInWarehouseBean> mList = new ArrayList<>();
    /**
     * The page size is both the requested row count and the end test: a page with fewer than 10
     * rows stops load-more.
     */
    private final int pageSize = 10;
    private int pageIndex = 0;
    private WorkingInWarehouseAdapter mAdapter;

    /**
     * mType stays 0, which is TYPE_ALL, when no arguments are set.
     */
    private int mType;
    private final InwareListModel mModel = new InwareListModel();
    private final OnItemClickListener mOnItemClickListener;

    public ListTypeFragment() {
        this(null);
    }

    public ListTypeFragment(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are built before the type is read, which works because mType is first used in
        // loadData, later, from onResume or load-more.
        LocationFragmentWorkInWarehouseTypeListBinding vb = LocationFragmentWorkInWarehouseTypeListBinding.inflate(inflater, container, false);
        initView(vb);
        if (getArguments() != null) {
            mType = getArguments().getInt(EXTRA_TYPE);
        }
        return vb.getRoot();
    }

    private void initView(final LocationFragmentWorkInWarehouseTypeListBinding vb) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        vb.recyclerView.setLayoutManager(layoutManager);

        mAdapter = new WorkingInWarehouseAdapter(mList);
        vb.recyclerView.setAdapter(mAdapter);
        // The position indexes mList directly, because the adapter was built on that same list.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mOnItemClickListener.onItemClick(mList.get(position));
        });

        mAdapter.setEnableLoadMore(true);
        // The adapter calls loadMore when the list is scrolled to its end, and by then pageIndex
        // already points at the next page.
        mAdapter.setOnLoadMoreListener(this::loadMore, vb.recyclerView);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Data is refetched from page 0 every time the fragment resumes, not only on first
        // display.
        refreshData();
    }

    private void refreshData() {
        // Clearing and notifying before the request empties the view at once; mAdapter is
        // null-checked because it is only created in initView.
        pageIndex = 0;
        mList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        loadData();
    }


    private void loadMore() {
        loadData();
    }

    private void loadData() {
        showProgress(true);
        // A response flagged unsuccessful is routed into onError with the message from
        // ResponseUtil.error, so both kinds of failure hide the progress indicator and show a
        // toast.
        mModel.loadListData(pageIndex, pageSize, mType, new DFHttpCallBack<DFResponse<List<WorkingInWarehouseBean>>>(requireContext()) {
            @Override
            public void onSuccess(final DFResponse<List<WorkingInWarehouseBean>> data) {
                ListTypeFragment.this.showProgress(false);
                if (data.isSuccess()) {
                    List<WorkingInWarehouseBean> list = data.getResult().getData();
                    // A null data list is treated as empty, which on page 0 shows the no-data
                    // message and ends load-more.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    onLoadDataSuccess(list, data);
                } else {
                    onError(ResponseUtil.error(data));
                }
            }

            @Override
            public void onError(final String error) {
                ListTypeFragment.this.showProgress(false);
                Util.playFail();
                DFToast.toast(error);
                // Load-more failure is signalled only when pageIndex > 0; a failed first page just
                // plays the fail sound and shows the toast.
                if (pageIndex > 0) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    private void onLoadDataSuccess(final List<WorkingInWarehouseBean> newList, final DFResponse<List<WorkingInWarehouseBean>> responseWarehouseBean) {
        // On page 0 the list is cleared again before rows are added, so the result replaces the
        // current contents instead of extending them.
        if (pageIndex == 0) {
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        if (newList.size() > 0) {
            int count = mList.size();
            mList.addAll(newList);
            // For example, with 10 rows shown and 4 arriving, rows 10 to 13 are inserted, and
            // since 4 < 10 load-more then ends.
            mAdapter.notifyItemRangeInserted(count, newList.size());
        } else if (pageIndex == 0) {
            PrintUtil.toastMakeText(ResponseUtil.errorNoData(responseWarehouseBean));
        }

        if (newList.size() < pageSize) {
            //loadMore结束
            if (mAdapter != null) {
                mAdapter.loadMoreEnd();
            }
        } else {
            // For example, when page 0 returns 10 rows, pageIndex becomes 1 and the next loadMore
            // requests page 1.
            pageIndex++;
            mAdapter.loadMoreComplete();
        }
    }


    /**
     * The type travels in the arguments Bundle, while the listener goes to the constructor and is
     * kept only in a field.
     */
    public static ListTypeFragment newInstance(final int type, final OnItemClickListener onItemClickListener) {
        final ListTypeFragment fragment = new ListTypeFragment(onItemClickListener);
        final Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }
}
