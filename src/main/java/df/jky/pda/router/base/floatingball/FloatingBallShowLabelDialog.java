/*
 * A dialog that lists label items for the floating ball, with a header showing the cached
 * warehouse, login name and real name. onCreate sets a centered, wrap-content layout, wires the
 * close icon to cancel and fills the header. setAdapter builds a fresh adapter for the given data.
 * The click listener is kept in a field, so it reaches the adapter whether it is set before or
 * after setAdapter. setAdapter uses recyclerView from onCreate, so it must run after onCreate.
 */
package df.jky.pda.router.base.floatingball;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.label.bean.LabelItemBean;
import df.jky.pda.router.R;
import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.util.ContextHelper;

import java.util.List;

/**
 * Desc:悬浮球标签列表弹窗
 */
public class FloatingBallShowLabelDialog extends BaseDialog {

    private RecyclerView recyclerView;
    private BaseQuickAdapter<LabelItemBean, BaseViewHolder> adapter;
    private BaseQuickAdapter.OnItemClickListener itemClickListener;


    public FloatingBallShowLabelDialog(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.router_dialog_lable_list, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);

        View ivCancle = findViewById(R.id.iv_cancle);
        ivCancle.setOnClickListener(v ->
                FloatingBallShowLabelDialog.this.cancel()
        );

        TextView tvUsername = (TextView) findViewById(R.id.tv_username);
        TextView tvWarehouse = (TextView) findViewById(R.id.tv_warehouse);

        String warehouse = DFCacheHelper.getStoreName();
        String braceRightValue = DFCacheHelper.getRealName();

        tvWarehouse.setText(ContextHelper.getString(R.string.router_warehouse) + warehouse);
        // The text is the account label, then the login name, then the real name in spaced
        // brackets, as in "<label>u01 ( Tom )".
        tvUsername.setText(ContextHelper.getString(R.string.router_account) + DFCacheHelper.getLoginName() + " ( " + braceRightValue + " )");
    }

    public void setAdapter(List<LabelItemBean> data) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BaseQuickAdapter<LabelItemBean, BaseViewHolder>(R.layout.router_item_lable, data) {
            @Override
            protected void convert(BaseViewHolder helper, LabelItemBean item) {
                // The icon is applied as a background resource and the label as a string resource
                // id.
                helper.setBackgroundRes(R.id.iv_image, item.getIconRes());
                helper.setText(R.id.tv_name, item.getLabelRes());
            }
        };
        recyclerView.setAdapter(adapter);
        // Applies any listener stored earlier by setOnItemClicklistener, which may be null.
        adapter.setOnItemClickListener(itemClickListener);
    }


    public void setOnItemClicklistener(BaseQuickAdapter.OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
        // If an adapter already exists it gets the listener at once; otherwise setAdapter applies
        // it later.
        if (adapter != null) adapter.setOnItemClickListener(clickListener);
    }

    /**
     * Null until setAdapter has been called.
     */
    public BaseQuickAdapter<LabelItemBean, BaseViewHolder> getAdapter() {
        return adapter;
    }
}
