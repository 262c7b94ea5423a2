/*
 * Shows a centered list dialog in which each row is an ISerialBean, showing its serial number and
 * a checkbox image chosen by isPreviewChecked. The views are looked up in onCreate, so setters
 * that touch them need the dialog's views to exist first. setAdapter then builds the list. The
 * item click listener may be set before or after setAdapter, because the stored field is applied
 * to each new adapter. Cancel only dismisses; the OK, empty and batch views are left for the
 * caller to wire up.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.dialog.R;
import df.jky.pda.dialog.bean.ISerialBean;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

public class SerialDialog<T extends ISerialBean> extends BaseDialog {
    private RecyclerView recyclerView;
    private TextView tvTitle;
    private TextView tvCancle;
    private TextView tvOk;
    private TextView tvCreatBatch;
    private TextView tvEmptView;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * Kept so that a listener set before setAdapter is still attached when the adapter is created.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    public SerialDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_choose_serial, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        recyclerView = findViewById(R.id.recycleview);
        tvTitle = findViewById(R.id.tv_title);
        tvEmptView = findViewById(R.id.tv_empt_view);
        tvCreatBatch = findViewById(R.id.tv_creat_batch);
        tvCancle = findViewById(R.id.tvCancle);
        tvOk = findViewById(R.id.tvOk);
        // Only the cancel button gets a handler here; OK is wired through setOnOkClicklistener.
        tvCancle.setOnClickListener(v -> dismiss());
    }

    /**
     * Replaces both the layout manager and the adapter on every call and then reattaches the
     * stored item listener, so calling it again swaps the whole list rather than adding to it.
     */
    public void setAdapter(List<T> list) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.dialog_item_serial, list) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                // An empty or null serial number shows the common_air string instead of a blank
                // row.
                helper.setText(R.id.tv_logistics, TextUtils.isEmpty(item.getSerialNo()) ? ContextHolder.getString(R.string.common_air) : item.getSerialNo());
                helper.setImageResource(R.id.iv_checked, item.isPreviewChecked() ? R.mipmap.common_checkbox_checked : R.mipmap.common_checkbox_normal);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTag(String tag){
        tvTitle.setTag(tag);
    }
    public String getTag(){
        // Returns the string given to setTag; setTag must have run first, because toString is
        // called on the tag directly.
        return tvTitle.getTag().toString();
    }

    public void setOnItemClicklistener(BaseQuickAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // The adapter is null until setAdapter runs; after that, the new listener is applied to
        // the live adapter at once.
        if (adapter != null) {
            adapter.setOnItemClickListener(itemClickListener);
        }
    }

    public void setOnOkClicklistener(View.OnClickListener okClicklistener) {
        tvOk.setOnClickListener(okClicklistener);
    }

    public TextView getEmptView() {
        return tvEmptView;
    }

    public TextView getBatchCreatView() {
        return tvCreatBatch;
    }

    public BaseQuickAdapter<T, BaseViewHolder> getAdapter() {
        return adapter;
    }
}
