/*
 * A generic list-picker dialog whose rows come from the adapter a subclass builds in
 * getListAdapter. mList keeps the full list given to setData or setDataSupportSearch, and
 * mShowList keeps the rows that match the search text. Each text change rebuilds mShowList and
 * swaps in a fresh adapter. There are two click styles. setData attaches the raw adapter listener.
 * setDataSupportSearch and every filtered refresh attach a handler that passes the clicked item to
 * the typed OnItemClicklistener, plays the success sound and dismisses. Search requires the items
 * to implement IItemName.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.bean.IItemName;
import df.jky.pda.common.widget.MaxHeightRecyclerView;
import df.jky.pda.dialog.R;
import df.jky.pda.router.impl.TextWatcherImpl;
import df.jky.pda.router.util.InputMethodUtil;
import df.jky.pda.router.util.SoundUtil;
import df.jky.pda.router.util.ThreadPoolUtil;
import df.jky.pda.router.widget.InputEditText;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListDialog<T> extends BaseDialog {
    private RelativeLayout searchLayout;
    private TextView tvTitle;
    private ImageView clearText;
    private MaxHeightRecyclerView recyclerView;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    private TextView tvOk;
    private OnItemClicklistener<T> mItemClickListener;
    private BaseQuickAdapter.OnItemClickListener itemClickListener;
    private InputEditText searchEt;
    /**
     * The full, unfiltered data, referenced from the caller's list.
     */
    private List<T> mList;
    /**
     * The filtered subset currently handed to the adapter after a search.
     */
    private List<T> mShowList;

    public BaseListDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_list_base);
        setGravity(Gravity.CENTER);
        mList = new ArrayList<>();
        mShowList = new ArrayList<>();
        recyclerView = (MaxHeightRecyclerView) findViewById(R.id.recycleview);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvOk = (TextView) findViewById(R.id.ok);
        searchEt = (InputEditText) findViewById(R.id.searchEt);
        clearText = (ImageView) findViewById(R.id.clearText);
        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        initSearchLayout();
    }

    private void initSearchLayout() {
        searchEt.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter is rebuilt from mList on every change, so deleting characters widens
                // the result again. For example, going from "ab" back to "a" again shows every
                // name containing "a".
                mShowList.clear();
                // Empty text also matches everything, because contains("") is true for any name.
                if (s == null) {
                    mShowList.addAll(mList);
                } else {
                    String info = s.toString();
                    for (T data : mList) {
                        // Both sides are upper-cased, so typing "abc" matches a name like "ABC
                        // Store". Each item must implement IItemName and return a non-null name.
                        if (((IItemName) data).getName().toUpperCase().contains(info.toUpperCase())) {
                            mShowList.add(data);
                        }
                    }
                }
                refreshData();
            }
        });
        clearText.setOnClickListener(v -> {
            searchEt.setText("");
        });
    }

    private void refreshData() {
        // A new adapter is built over the filtered list each time. This relies on the layout
        // manager already set by setData or setDataSupportSearch.
        adapter = getListAdapter(mShowList);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener((a, v, position) -> {
            if (adapter != null) {
                if (mItemClickListener != null) {
                    // position indexes the adapter's own data, which is the filtered list, so the
                    // clicked row maps to the right item.
                    mItemClickListener.itemClick(adapter.getData().get(position));
                    SoundUtil.playSuccess();
                    dismiss();
                }
            }
        });
    }

    protected abstract BaseQuickAdapter< T, BaseViewHolder> getListAdapter(List<T> data);

    public final void setData(List<T> bean) {
        // Assignment, not a copy: later changes to the caller's list show up in the next search.
        mList = bean;
        recyclerView.setLayoutManager(getLayoutManager(recyclerView));
        adapter = getListAdapter(bean);
        recyclerView.setAdapter(adapter);
        // This is the listener stored by the raw setOnItemClicklistener, and it may still be null
        // here.
        adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * 带自动初始化搜索功能
     */
    public final void setDataSupportSearch(List<T> bean) {
        mList = bean;
        recyclerView.setLayoutManager(getLayoutManager(recyclerView));
        adapter = getListAdapter(bean);
        recyclerView.setAdapter(adapter);
        // The typed listener is read at click time, so it can be set before or after this call.
        adapter.setOnItemClickListener((a, v, position) -> {
            if (adapter != null) {
                if (mItemClickListener != null) {
                    mItemClickListener.itemClick(adapter.getData().get(position));
                    SoundUtil.playSuccess();
                    dismiss();
                }
            }
        });
        // The keyboard for the search field is hidden from a pool thread after a 100 ms pause, so
        // this call returns immediately.
        ThreadPoolUtil.getInstance().execute(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            InputMethodUtil.hideInput(searchEt);
        });
    }

    /**
     * Defaults to a vertical linear list, and subclasses may override it to return another layout
     * manager.
     */
    protected RecyclerView.LayoutManager getLayoutManager(RecyclerView recyclerView) {
        return new LinearLayoutManager(getContext());
    }

    /**
     * The search row only appears once this is called.
     */
    public void showSearchLayout() {
        searchLayout.setVisibility(View.VISIBLE);
    }

    public void hideInput() {
        InputMethodUtil.hideInput(searchEt);
    }

    public final void setTitle(String text) {
        tvTitle.setText(text);
    }

    public final void setBottomTextViewContent(String value) {
        // Setting the text also makes the bottom button visible.
        tvOk.setText(value);
        tvOk.setVisibility(View.VISIBLE);
    }

    public interface OnItemClicklistener<T> {
        void itemClick(final T bean);
    }

    /**
     * The listener is stored so that later setData calls attach it, and it is applied at once if
     * an adapter already exists.
     */
    public final void setOnItemClicklistener(BaseQuickAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    public final void setOkClickListener(View.OnClickListener listener) {
        tvOk.setOnClickListener(listener);
    }

    /**
     * Used by the click handlers of setDataSupportSearch and of filtered lists; setData ignores
     * it.
     */
    public void setOnItemClicklistener(final OnItemClicklistener<T> listener) {
        this.mItemClickListener = listener;
    }


}
