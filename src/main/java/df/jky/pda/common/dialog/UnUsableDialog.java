/*
 * Shows a centered, read-only list of serial-number strings with a title, a total count and a
 * close button. onCreate looks up the views, so setTitle, setAdapter and setTotalCount need it to
 * have run. The delete view is only handed out through getDeleteView; this class gives it no
 * action.
 */
package df.jky.pda.common.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.dialog.R;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

public class UnUsableDialog extends BaseDialog {
    private RecyclerView recyclerView;
    private TextView tvTitle;
    private TextView mTvDelete;
    private TextView mTvTotalCount;

    public UnUsableDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dialog_unusable_sn_list, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        recyclerView = findViewById(R.id.recycleview);
        tvTitle = findViewById(R.id.tv_title);
        TextView tvCancle = findViewById(R.id.tv_close);
        mTvDelete = findViewById(R.id.tv_delete);
        mTvTotalCount = findViewById(R.id.tv_total_count);
        tvCancle.setOnClickListener(v -> dismiss());
    }

    /**
     * Builds a fresh layout manager and adapter on each call, with no item click handling; each
     * string becomes the text of one row.
     */
    public void setAdapter(List<String> list) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_item_batch, list) {
            @Override
            protected void convert(BaseViewHolder helper, String sn) {
                helper.setText(R.id.tv_logistics, sn);
            }
        };
        recyclerView.setAdapter(baseQuickAdapter);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public TextView getDeleteView() {
        return mTvDelete;
    }

    public void setTotalCount(String totalCount) {
        // Wraps the label and count in parentheses with no separator; a count of "12" becomes "("
        // + total label + "12)".
        mTvTotalCount.setText("("+ContextHolder.getString(R.string.common_total)+totalCount+")");
    }
}
