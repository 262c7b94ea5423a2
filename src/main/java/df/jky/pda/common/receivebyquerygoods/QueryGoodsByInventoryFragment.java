/*
 * A search-as-you-type goods picker: text typed into edt_goods_barcode is debounced for 500 ms,
 * and then QueryGoodsPresenter is asked for pages of PAGE_SIZE matches, which are shown in an
 * overlay list. mSearchKey, mPageIndex and mList are shared by the watcher, the debounce task and
 * the presenter callback. mList is the adapter's backing list, so each change is followed by
 * notifyDataSetChanged, which also shows or hides contentLayout through a data observer. Picking a
 * row hands its bean to OnItemClicklistener and clears the list, tapping the root clears it, and
 * searchIv pops the fragment. Replies for a key that is no longer current are dropped.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * 按商品名称或编号模糊查询商品，分页加载结果列表
 */
public class QueryGoodsByInventoryFragment extends BaseFragment {

    /**
     * A reply with at least this many rows means another page may follow. For example, 5 rows lead
     * to loadMoreComplete and mPageIndex+1, while 3 rows lead to loadMoreEnd.
     */
    private static final int PAGE_SIZE = 5;
    private final QueryGoodsPresenter mPresenter = new QueryGoodsPresenter();
    /**
     * Runs only the debounced search. Clearing its queue cancels whatever search is pending.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<FuzzyQueryGoodsBean> mList = new ArrayList<>();
    private BaseQuickAdapter<FuzzyQueryGoodsBean, BaseViewHolder> mAdapter;
    /**
     * The next page to request. It resets to 0 for a new key and grows only after a full page
     * arrives.
     */
    private int mPageIndex = 0;
    private String mSearchKey;
    private OnItemClicklistener mItemClickListener;
    /**
     * Kept so that onResume can reset the root's focus and click state.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_fragment_query_goods2, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending debounced search, so none fires after the view is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        this.rootView = rootView;
        RecyclerView recycleview = rootView.findViewById(R.id.recycleview);
        recycleview.addItemDecoration(ItemDecorationUtil.bottomDivider(1, R.color.light_gray));
        // This layout manager swallows IndexOutOfBoundsException during layout rather than
        // crashing.
        recycleview.setLayoutManager(new MyLinearLayoutManager(ContextHolder.getContext()));

        mAdapter = new BaseQuickAdapter<FuzzyQueryGoodsBean, BaseViewHolder>(
                R.layout.common_dialog_item_select_gooods_popup, mList) {
            @Override
            protected void convert(BaseViewHolder helper, FuzzyQueryGoodsBean item) {
                helper.setText(R.id.goodsNo, item.getGoodsNo());
                helper.setText(R.id.goodsName, item.getGoodsName());
                helper.setText(R.id.goodsSpec, item.getSkuName());
            }
        };
        final View contentLayout = rootView.findViewById(R.id.contentLayout);
        // Hidden until the observer sees results.
        contentLayout.setVisibility(View.GONE);
        // Only onChanged is handled, and every list change in this class uses
        // notifyDataSetChanged, which triggers it. The root is focusable and clickable only while
        // results are showing, so only then does it take taps meant to dismiss the list.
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
        // A tap on the root outside the rows empties the list, and the observer then hides the
        // overlay.
        rootView.setOnClickListener(view -> {
            if (mList.size() > 0) {
                mList.clear();
            }
            mAdapter.notifyDataSetChanged();
        });
        final EditText editText = rootView.findViewById(R.id.edt_goods_barcode);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text restarts the debounce. Empty text clears the results at once.
                if (s != null && s.length() > 0) {
                    queryGoods(s);
                } else {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // Any exception from popping the parent's back stack is printed instead of propagating.
        rootView.findViewById(R.id.searchIv).setOnClickListener(view -> {
            try {
                getParentFragmentManager().popBackStack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        mAdapter.setEnableLoadMore(true);
        // Called when the list is scrolled to its end, and it requests mPageIndex for the current
        // key.
        mAdapter.setOnLoadMoreListener(this::loadMore, recycleview);
        // The bean is read before clearing because mList.get(position) would fail once the list is
        // empty.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            InputMethodUtil.hideInput(editText);
            if (mItemClickListener != null) {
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
        // Starts the root as non-interactive, so it does not catch taps until results appear.
        rootView.setFocusable(false);
        rootView.setClickable(false);
    }

    /**
     * Each keystroke cancels the pending task and posts a new one, so only text left unchanged for
     * 500 ms is searched.
     */
    private void queryGoods(final CharSequence s) {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> {
            mSearchKey = s.toString();
            // The key and the page are reset together, so page 0 replaces the old results.
            mPageIndex = 0;
            loadGoods(0);
        }, 500);
    }

    private void loadMore() {
        loadGoods(mPageIndex);
    }

    private void loadGoods(final int pageIndex) {
        // With no key nothing is requested; this also stops loadMore before any search has run.
        if (mSearchKey == null || mSearchKey.length() == 0) {
            return;
        }
        // A copy of the key is kept so the reply can be compared with the key current when it
        // arrives.
        final String searchKey = mSearchKey;
        mPresenter.getGoodsByFuzzyNameOrNo(this, searchKey, PAGE_SIZE, pageIndex, new DataCallBack<List<FuzzyQueryGoodsBean>>() {
            @Override
            public void onSuccess(List<FuzzyQueryGoodsBean> fuzzyQueryGoodsBeans) {
                // A reply for a key other than the current one is ignored.
                if (!searchKey.equals(mSearchKey)) {
                    return;
                }
                Util.playSuccess();
                // Page 0 clears the list before adding, while later pages append to it.
                if (pageIndex == 0) {
                    mList.clear();
                }
                // A full page keeps load-more enabled and advances the page index. A short page
                // ends paging for this key.
                if (fuzzyQueryGoodsBeans.size() >= QueryGoodsByInventoryFragment.PAGE_SIZE) {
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
                // A failure on page 0 changes nothing shown. A failure on a later page marks the
                // load-more footer as failed, and mPageIndex is unchanged, so a retry asks for the
                // same page.
                if (pageIndex > 0) {
                    mAdapter.loadMoreFail();
                }
            }
        });

    }

    /**
     * Guards against calls made before onViewCreated has created the adapter.
     */
    public void loadMoreEnd() {
        if (mAdapter != null) {
            mAdapter.loadMoreEnd();
        }
    }

    public void loadMoreComplete() {
        if (mAdapter != null) {
            mAdapter.loadMoreComplete();
        }
    }

    public void setOnItemClicklistener(OnItemClicklistener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * The host receives the picked bean; the list is cleared right after this call returns.
     */
    public interface OnItemClicklistener {
        void itemClick(FuzzyQueryGoodsBean bean);
    }

    /**
     * Vertical and not reversed, so rows run top to bottom in mList order.
     */
    private static final class MyLinearLayoutManager extends LinearLayoutManager {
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
