/*
 * A centered dialog that lists batches for the user to pick from. Items are any IBatchBean.
 * setAdapter builds the list, and the click listener from setOnItemClicklistener is reattached
 * whenever the adapter is replaced. The title view also carries a string tag that callers can
 * store with setTag and read back with getTag. The empty-state text, create-batch text,
 * change-mode icon and title click are exposed for the caller to control.
 */
package df.jky.pda.common.dialog;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.dialog.R;
import df.jky.pda.dialog.bean.IBatchBean;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

public class BatchDialog<T extends IBatchBean> extends BaseDialog {
    private ImageView ivChangeMode;
    private TextView tvTitle;
    private TextView tvEmptView;
    private TextView tvCreatBatch;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    private BaseQuickAdapter.OnItemClickListener itemClickListener;
    private LinearLayout llTitle;

    public BatchDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_choose_batch, WRAP_CONTENT, WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvEmptView = (TextView) findViewById(R.id.tv_empt_view);
        tvCreatBatch = (TextView) findViewById(R.id.tv_creat_batch);
        llTitle = (LinearLayout) findViewById(R.id.llTitle);
        ivChangeMode = (ImageView) findViewById(R.id.ivChangeMode);
    }

    /**
     * Each call creates a new layout manager and adapter over the given list. Any listener set
     * earlier is attached again, so setAdapter and setOnItemClicklistener may be called in either
     * order.
     */
    public void setAdapter(List<T> bean) {
        LinearLayoutManager l = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(l);
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.dialog_item_batch, bean) {

            @Override
            protected void convert(BaseViewHolder helper, T item) {
                // Row text follows a fallback chain. Owner "A" with batch "B1" shows "A". An empty
                // owner with batch "B1" shows "B1". If both are empty, the row shows the
                // common_air string.
                if (!TextUtils.isEmpty(item.getOwnerName())) {
                    helper.setText(R.id.tv_logistics, item.getOwnerName());
                } else {
                    helper.setText(R.id.tv_logistics, TextUtils.isEmpty(item.getBatchNo()) ? ContextHolder.getString(R.string.common_air) : item.getBatchNo());
                }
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
     * setTag must have been called first: with no tag, getTag() on the view returns null and
     * toString throws.
     */
    public String getTag() {
        return tvTitle.getTag().toString();
    }

    /**
     * Stored for the next setAdapter, and applied to the current adapter if one exists.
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

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setChangeModeIvVisibal(int visibal) {
        ivChangeMode.setVisibility(visibal);
    }

    public void setTitleClickListener(View.OnClickListener listener) {
        llTitle.setOnClickListener(listener);
    }
}
