/*
 * A centered dialog listing batches of any IBatchDetailBean type. Each row shows the batch number
 * plus labelled production and expiration dates. setAdapter builds the list, and the click
 * listener from setOnItemClicklistener is reattached each time the adapter is replaced. A string
 * tag kept on the title view can be written with setTag and read with getTag. The empty-state and
 * create-batch views are handed to the caller to show, hide or wire up.
 */
package df.jky.pda.common.dialog;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.dialog.R;
import df.jky.pda.dialog.bean.IBatchDetailBean;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

public class BatchListDetailDialog<T extends IBatchDetailBean> extends BaseDialog {
    private TextView tvTitle;
    private TextView tvEmptView;
    private TextView tvCreatBatch;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    private BaseQuickAdapter.OnItemClickListener itemClickListener;

    public BatchListDetailDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_choose_batch_detail, WRAP_CONTENT, WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvEmptView = (TextView) findViewById(R.id.tv_empt_view);
        tvCreatBatch = (TextView) findViewById(R.id.tv_creat_batch);
    }

    /**
     * Each call replaces the layout manager and adapter with new ones over the given list.
     */
    public void setAdapter(List<T> bean) {
        LinearLayoutManager l = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(l);
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.dialog_item_batch_detail, bean) {

            @Override
            protected void convert(BaseViewHolder helper, T item) {
                // An empty or null batch number is shown as the common_air string rather than a
                // blank row.
                helper.setText(R.id.tv_batch_no, TextUtils.isEmpty(item.getBatchNo()) ? ContextHolder.getString(R.string.common_air) : item.getBatchNo());
                // Both date lines use the same label-plus-TimeUtil.stampToDate format as the
                // single-batch detail dialog.
                helper.setText(R.id.tv_create_time, ContextHolder.getString(R.string.common_batch_create_date_tag)
                        + TimeUtil.stampToDate(item.getProductionDate()));
                helper.setText(R.id.tv_maturity_time, ContextHolder.getString(R.string.common_qc_reg_expire_date)
                        + TimeUtil.stampToDate(item.getExpirationDate()));
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
    }

    public void setTitle(String text) {
        tvTitle.setText(text);
    }

    public void setTag(String object) {
        tvTitle.setTag(object);
    }

    /**
     * Needs a prior setTag: without one, the view's tag is null and toString throws.
     */
    public String getTag() {
        return tvTitle.getTag().toString();
    }

    /**
     * Stored for future setAdapter calls, and attached at once when an adapter already exists.
     */
    public void setOnItemClicklistener(BaseQuickAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    public TextView getEmptView() {
        return tvEmptView;
    }

    public TextView getBatchCreatView() {
        return tvCreatBatch;
    }
}
