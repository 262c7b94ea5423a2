/*
 * Shows a list of text lines with cancel and submit buttons whose actions the caller supplies.
 * onCreate builds an adapter that renders one line per string over an empty list. setTitle then
 * replaces those lines, and the two listener setters attach the caller's handlers.
 */
package com.example.distribution.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.widget.MaxHeightRecyclerView;
import df.jky.pda.router.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NoPickGoodsDialog extends BaseDialog {

    private final BaseActivity activity;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    private TextView tvCancel;
    private TextView tvSubmit;

    /**
     * The activity is kept for the list's layout manager.
     */
    public NoPickGoodsDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_no_pick_goods, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        MaxHeightRecyclerView recyclerView = findViewById(R.id.recyclerView);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSubmit = findViewById(R.id.tv_submit);
        // Starts empty, so the list shows nothing until setTitle supplies data.
        List<String> data = new ArrayList<>();

        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.dis_item_update_text, data) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_context, item);
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }


    /**
     * Both setters and setTitle touch views or the adapter created in onCreate, so they must be
     * called after it. The dialog sets no click handlers of its own, so the buttons do nothing
     * until these are called.
     */
    public void setSubmitOnclicklistener(View.OnClickListener listener) {
        tvSubmit.setOnClickListener(listener);
    }

    public void setCancelOnclicklistener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }

    public void setTitle(List<String> updateList) {
        adapter.setNewData(updateList);
    }


}
