/*
 * Picks a handover person from a list or by typing, and can pre-fill from the cached HandoverBean
 * when that handover belongs to another user. The constructor calls initDialog, which reads
 * HandoverCache, sets the name field and attaches a text watcher. onCreate builds the views,
 * buttons and adapter. initDialog, the watcher and search all use realName, searchPositions and
 * adapter, which onCreate assigns. Typing filters the list by name, and clicking an item selects
 * it. Submit accepts only a selection whose name field, the picker for "wave" and the real name
 * otherwise, equals the typed text.
 */
package com.example.distribution.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.repairgoods.HandoverBean;
import com.example.distribution.cache.HandoverCache;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.bean.IHeadPopup;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.MaxHeightRecyclerView;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseHandoverDialog<T extends IHeadPopup> extends BaseDialog {

    private final Activity activity;
    private List<T> mPositions;
    private LinearLayout layoutBtn;
    private final String type;
    /**
     * Current selection. It is cleared by the delete icon, and when it is null at submit the
     * cached handover is used instead.
     */
    private T mChooseData;
    private EditText realName;
    private ImageView ivDelete;
    private MaxHeightRecyclerView recyclerView;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * Cached handover, set to null in initDialog when its picker id (for "wave") or user id (for
     * "Replenishment") equals the current user's id.
     */
    private HandoverBean handoverBean;
    /**
     * Reused buffer for filter results; the adapter shows this list after any search.
     */
    private List<T> searchPositions;
    private final OnChooseSubmitListener<T> mSubmitListener;

    public ChooseHandoverDialog(Activity activity, List<T> positions, String type, OnChooseSubmitListener<T> submitListener) {
        super(activity);
        this.activity = activity;
        this.type = type;
        mPositions = positions;
        mSubmitListener = submitListener;
        initDialog(type);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_choose_handover, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        searchPositions = new ArrayList<>();
        mPositions = new ArrayList<>();
        TextView btnCancel = findViewById(R.id.tv_cancel);
        TextView btnSubmit = findViewById(R.id.tv_submit);
        layoutBtn = findViewById(R.id.layout_btn);
        realName = findViewById(R.id.realName);
        recyclerView = findViewById(R.id.recyclerView);
        ivDelete = findViewById(R.id.ivDelete);
        ImageView open = findViewById(R.id.open);
        open.setOnClickListener(v -> setVisibility());
        btnCancel.setOnClickListener(v -> dismiss());
        ivDelete.setOnClickListener(v -> {
            realName.setText("");
            mChooseData = null;
        });
        btnSubmit.setOnClickListener(v -> {
            // With no explicit choice, a pre-filled handover from another user becomes the
            // selection.
            if (mChooseData == null) {
                if (handoverBean != null) {
                    mChooseData = (T)handoverBean;
                }
            }
            if (mChooseData != null && !TextUtils.isEmpty(realName.getText())) {
                // The cast requires every item to be a HandoverBean at runtime; any other
                // IHeadPopup type throws here.
                HandoverBean bean = (HandoverBean) mChooseData;
                // For example, with type "wave", picker "Li" and text "Li", the check passes. If
                // the text is edited to "Lin", it fails and shows the toast. This keeps a stale
                // selection from being submitted under a different typed name.
                if (!ObjectUtil.equals("wave".equals(type) ? bean.getPicker() : bean.getRealName(), realName.getText().toString())) {
                    ToastUtil.toastFail(Util.getString(R.string.dis_choose_handover_first));
                    return;
                }
                if (mSubmitListener != null) {
                    mSubmitListener.onSubmit(this, mChooseData);
                }
            } else {
                ToastUtil.toastFail(Util.getString(R.string.dis_choose_handover_first));
            }
        });
        initAdapter();
    }

    public void initDialog(String type) {
        handoverBean = HandoverCache.getHandover();
        if ("wave".equals(type)) {
            // A handover from another picker pre-fills the name and is kept as the fallback. The
            // user's own handover is dropped, so submit then needs an explicit choice.
            if (!DFCacheHelper.getUserId().equals(handoverBean.getPickerId())) {
                realName.setText(handoverBean.getPicker());
            } else {
                handoverBean = null;
            }
        } else if ("Replenishment".equals(type)) {
            if (!DFCacheHelper.getUserId().equals(handoverBean.getUserId())) {
                realName.setText(handoverBean.getRealName());
            } else {
                handoverBean = null;
            }
        }
        addChangeListener();
    }

    private void setVisibility() {
        // Toggles between the list and the button row. Opening the list resets the adapter to the
        // full mPositions, discarding any filter.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
            layoutBtn.setVisibility(View.VISIBLE);
        } else {
            adapter.setNewData(mPositions);
            layoutBtn.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.dialog_item_head_popupwindow, mPositions) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                helper.setText(R.id.tv_context, item.getName());
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, i) -> {
            // Reads from the adapter's current data, which may be the filtered list, so the index
            // matches what is displayed.
            T t = ChooseHandoverDialog.this.adapter.getData().get(i);
            mChooseData = t;
            // setText fires the watcher. search then finds the chosen name and makes the list
            // visible, and setVisibility below sees it visible and hides it again, showing the
            // buttons. The order of these two calls matters.
            realName.setText(t.getName());
            setVisibility();
        });
    }

    private void addChangeListener() {
        realName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so that surrounding spaces do not defeat the substring match.
                search(realName.getText().toString().trim());
            }
        });
    }

    private void search(String name) {
        searchPositions.clear();
        for (T po : mPositions) {
            String poName = po.getName();
            // Case-sensitive substring match; an empty string matches every item.
            if (poName.contains(name)) {
                searchPositions.add(po);
            }
        }
        // With no matches the list visibility is left as it was, but the adapter below still
        // receives the empty list.
        if (!CollectionUtil.isEmpty(searchPositions)) {
            layoutBtn.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter.setNewData(searchPositions);
        adapter.notifyDataSetChanged();
    }

    public interface OnChooseSubmitListener<T> {
        void onSubmit(Dialog dialog, T t);
    }

}
