/*
 * Shows a search-as-you-type list of goods under a barcode/text field, fetching matches page by
 * page through QueryGoodsPresenter and handing the tapped record to a registered
 * OnItemClicklistener. Each text change is debounced on a main-thread handler, after which
 * loadGoods sends the current key with page 0. The adapter's load-more hook calls loadGoods again
 * with the next page index. mList is the adapter's backing list, so every clear or addAll is
 * followed by notifyDataSetChanged. An adapter observer shows the result panel only while mList
 * holds entries, and tapping a row or the bare root view clears the list.
 */
package df.jky.pda.common.receivebyquerygoods;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.common.R;
import df.jky.pda.common.receivebyquerygoods.bean.FuzzyQueryGoodsBean;
import df.jky.pda.common.receivebyquerygoods.presenter.QueryGoodsPresenter;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.callback.DataCallBack;
import df.jky.pda.router.fragment.BaseFragment;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.InputMethodUtil;

import java.util.ArrayList;
import java.util.List;

public class QueryGoodsFragment
        extends BaseFragment {

    /**
     * Rows requested per page; a reply with fewer rows than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Main-looper handler holding at most one pending debounced search, since queryGoods clears it
     * before each post.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared with the adapter as its data list, so changes here reach the screen only after
     * notifyDataSetChanged.
     */
    private final List<FuzzyQueryGoodsBean> mList = new ArrayList<>();
    private final QueryGoodsPresenter mPresenter = new QueryGoodsPresenter();
    private BaseQuickAdapter<FuzzyQueryGoodsBean, BaseViewHolder> mAdapter;
    /**
     * Key of the latest search that passed the debounce; replies for any other key are dropped.
     */
    private String mSearchKey;
    /**
     * Next page to request; reset to 0 for a new key and raised only after a full page arrives.
     */
    private int mPageIndex = 0;
    private OnItemClicklistener mItemClickListener;
    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_fragment_query_goods, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending debounced search so it cannot run after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        this.rootView = rootView;
        RecyclerView recycleview = rootView.findViewById(R.id.recycleview);
        recycleview.addItemDecoration(ItemDecorationUtil.bottomDivider(1, R.color.light_gray));
        MyLinearLayoutManager questionLayoutManager = new MyLinearLayoutManager(ContextHolder.getContext());
        recycleview.setLayoutManager(questionLayoutManager);
        mAdapter = new BaseQuickAdapter<FuzzyQueryGoodsBean, BaseViewHolder>(R.layout.common_dialog_item_select_gooods_popup, mList) {
            @Override
            protected void convert(BaseViewHolder helper, FuzzyQueryGoodsBean item) {
                helper.setText(R.id.goodsNo, item.getGoodsNo());
                helper.setText(R.id.goodsName, item.getGoodsName());
                helper.setText(R.id.goodsSpec, item.getSkuName());
            }
        };
        final View contentLayout = rootView.findViewById(R.id.contentLayout);
        contentLayout.setVisibility(View.GONE);
        // Runs on each notifyDataSetChanged. With rows, the panel shows and the root view takes
        // clicks, so a tap outside the rows can dismiss it. With none, the root stops intercepting
        // clicks.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (mList.size() > 0) {
                    contentLayout.setVisibility(View.VISIBLE);
                    rootView.setFocusable(true);
                    rootView.setClickable(true);
                } else {
                    contentLayout.setVisibility(View.GONE);
                    rootView.setFocusable(false);
                    rootView.setClickable(false);
                }
            }
        });
        // A tap on the root clears the results, and the observer then hides the panel.
        rootView.setOnClickListener(view -> {
            if (mList.size() > 0) {
                mList.clear();
            }
            mAdapter.notifyDataSetChanged();

        });
        final EditText mScannerEt = rootView.findViewById(R.id.edt_goods_barcode);
        mScannerEt.setFocusable(true);
        mScannerEt.setFocusableInTouchMode(true);
        // Focus goes to the field at once so scanner or keyboard input lands there.
        mScannerEt.requestFocus();
        mScannerEt.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text schedules a search; empty text clears the shown results at once
                // without a request.
                if (s != null && s.length() > 0) {
                    queryGoods(s);
                } else {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // The search icon leaves this fragment by popping the parent back stack; any exception
        // from that is printed and ignored.
        rootView.findViewById(R.id.searchIv).setOnClickListener(view -> {
            try {
                getParentFragmentManager().popBackStack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        mAdapter.setEnableLoadMore(true);
        // Load-more requests mPageIndex, which the last full page has already advanced.
        mAdapter.setOnLoadMoreListener(this::loadMore, recycleview);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            InputMethodUtil.hideInput(mScannerEt);
            if (mItemClickListener != null) {
                // The item is read before the list is cleared below, because the position no
                // longer matches a row afterwards.
                mItemClickListener.itemClick(mList.get(position));
            }
            mList.clear();
            mAdapter.notifyDataSetChanged();
        });
        recycleview.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root drops click handling each time the fragment resumes, until the observer sees
        // results.
        rootView.setFocusable(false);
        rootView.setClickable(false);
    }

    /**
     * Debounce: each keystroke cancels the pending search and posts a new one 500 ms later, so
     * typing "abc" quickly yields a single request for "abc".
     */
    private void queryGoods(final CharSequence s) {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> {
            mSearchKey = s.toString();
            mPageIndex = 0;
            loadGoods(mPageIndex);
        }, 500);
    }

    private void loadMore() {
        loadGoods(mPageIndex);
    }

    private void loadGoods(final int pageIndex) {
        if (mSearchKey == null || mSearchKey.length() == 0) {
            return;
        }
        // Captured so the callback can tell whether the key changed while the request was in
        // flight.
        final String requestKey = mSearchKey;
        mPresenter.getGoodsByFuzzyNameOrNo(this, requestKey, PAGE_SIZE, pageIndex, new DataCallBack<List<FuzzyQueryGoodsBean>>() {

            @Override
            public void onSuccess(List<FuzzyQueryGoodsBean> fuzzyQueryGoodsBeans) {
                // A reply for a key that is no longer current is ignored.
                if (!requestKey.equals(mSearchKey)) {
                    return;
                }
                Util.playSuccess();
                // Page 0 replaces earlier results; later pages append.
                if (pageIndex == 0) {
                    mList.clear();
                }
                // With PAGE_SIZE 5, a reply of 5 rows keeps load-more open and moves mPageIndex
                // from 0 to 1. A reply of 3 rows ends load-more and leaves the index unchanged.
                if (fuzzyQueryGoodsBeans.size() >= PAGE_SIZE) {
                    loadMoreComplete();
                    mPageIndex++;
                } else {
                    loadMoreEnd();
                }
                mList.addAll(fuzzyQueryGoodsBeans);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                // A failed first page changes nothing on screen; only a failed follow-up page puts
                // the load-more footer into its failed state.
                if (pageIndex > 0) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * The null check covers calls made before onViewCreated has created the adapter.
     */
    public void loadMoreEnd() {
        if (mAdapter != null)
            mAdapter.loadMoreEnd();
    }

    public void loadMoreComplete() {
        if (mAdapter != null) {
            mAdapter.loadMoreComplete();
        }
    }

    public void setOnItemClicklistener(OnItemClicklistener clickListener) {
        mItemClickListener = clickListener;
    }

    /**
     * Receives the record the user tapped; it is called before the list is cleared.
     */
    public interface OnItemClicklistener {
        void itemClick(FuzzyQueryGoodsBean item);
    }


    /**
     * Vertical, non-reversed layout manager used for the result list.
     */
    private static final class MyLinearLayoutManager
            extends LinearLayoutManager {
        MyLinearLayoutManager(Context context) {
            super(context);
            this.setOrientation(LinearLayoutManager.VERTICAL);
            this.setReverseLayout(false);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
