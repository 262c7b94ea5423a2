/*
 * Centered list dialog for picking one item by name, with a live filter that ignores case.
 * mRawList holds the caller's list, and mShowList is a separate copy that the adapter renders.
 * doSearch rebuilds mShowList in place from mRawList on each edit of the search field. A tapped
 * row is looked up in mShowList by its position, so the listener receives the item actually shown,
 * together with the dialog to dismiss.
 */
package com.example.distribution.stockallocate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.bean.IItemName;
import df.jky.pda.router.impl.TextWatcherImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择入库仓库
 */
public class ChooseAllocateInWarehouseDialog<T extends IItemName> extends BaseDialog {

    private final List<T> mRawList;
    private final List<T> mShowList;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    private EditText searchEt;

    public ChooseAllocateInWarehouseDialog(final Activity activity,final List<T> source, final OnItemClickListener<T> clickListener) {
        super(activity);
        mRawList = source;
        // The list is copied so filtering can clear and refill the shown list without touching the
        // caller's list.
        mShowList = new ArrayList<>(source);
        initData(clickListener);
    }



    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_choose_allocate_in_warehouse);
        setGravity(Gravity.CENTER);

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        searchEt = (EditText) findViewById(R.id.et_store);
        findViewById(R.id.clearText).setOnClickListener(v -> {
            searchEt.setText("");
        });
    }
    /**
     * This method uses searchEt and recyclerView, so onCreate must already have bound them before
     * the constructor reaches this call.
     */
    private void initData(final OnItemClickListener<T> clickListener) {

        searchEt.addTextChangedListener(new TextWatcherImpl(){
            @Override
            public void afterTextChanged(Editable s) {
                // Uppercasing here pairs with the uppercased names in doSearch. A null Editable
                // searches as empty, which restores the full list.
                doSearch(s == null ? "" : s.toString().toUpperCase());
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.dialog_item_dialog_list, mShowList) {
            @Override
            protected void convert(BaseViewHolder help, T item) {
                help.setText(R.id.tv_name,  TextUtils.isEmpty(item.getName()) ? "" : item.getName());
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes mShowList because the adapter was given that same list instance.
            clickListener.onItemClick(this, mShowList.get(position));
        });

    }
    /**
     * 搜索,传入已经转化为大写的关键字
     */
    private void doSearch(final String keyWord) {
        // Example: with raw names "Main", "North Main" and "South", the keyword "MAIN" keeps the
        // first two in their order. An empty keyword restores every raw item, and items with a
        // null name never match a non-empty keyword.
        final List<T> list = mRawList;
        if (TextUtils.isEmpty(keyWord)) {
            mShowList.clear();
            if (list.size() > 0) {
                mShowList.addAll(list);
            }
            adapter.notifyDataSetChanged();
        } else {
            if (list.size() > 0) {
                mShowList.clear();
                for (final T bean : list) {
                    if (bean.getName() != null && bean.getName().toUpperCase().contains(keyWord)) {
                        mShowList.add(bean);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
    public interface OnItemClickListener<T>
    {
        void onItemClick(Dialog dialog,T t);
    }
}
