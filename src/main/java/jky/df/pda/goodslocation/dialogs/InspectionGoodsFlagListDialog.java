/*
 * Centered read-only dialog that shows a goods item's flags as colored chips. The chips wrap
 * across lines through a FlexboxLayoutManager, and each takes its text, text color and background
 * color from a FlagDataBean. setData swaps in the list, and cancel only dismisses.
 */
package jky.df.pda.goodslocation.dialogs;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.fast_out_warehouse.bean.FlagDataBean;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.widget.RoundTextView;

import java.util.List;

import jky.df.pda.goodslocation.R;

/**
 * 商品标签列表查看
 */
public class InspectionGoodsFlagListDialog extends BaseDialog {

    private RecyclerView recyclerView;
    private BaseQuickAdapter<FlagDataBean, BaseViewHolder> simpleAdapter;

    public InspectionGoodsFlagListDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.location_dialog_flag_list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);

        TextView btnCancel = findViewById(R.id.tv_cancel);
        recyclerView = findViewById(R.id.recyclerView);
        btnCancel.setOnClickListener(v -> dismiss());

        initAdapter();

        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    private void initAdapter() {
        simpleAdapter = new BaseQuickAdapter<FlagDataBean, BaseViewHolder>(R.layout.location_item_mark) {
            @Override
            protected void convert(BaseViewHolder helper, FlagDataBean item) {
                RoundTextView markTextView = helper.getView(R.id.tv_mark_name);
                markTextView.setText(item.getFlagName());
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so both color fields must hold values such as "#RRGGBB" or "#AARRGGBB".
                markTextView.setTextColor(Color.parseColor(item.getFlagFontColor()));
                markTextView.setBackgroungColor(Color.parseColor(item.getFlagBgColor()));
            }
        };

        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        recyclerView.setLayoutManager(flexboxLayoutManager);

        // The view tag marks that spacing was already added, so running this again on the same
        // RecyclerView does not stack a second decoration and double the gaps. The tag holds a
        // separate spacing instance that serves only as the marker.
        if (recyclerView.getTag() == null) {
            recyclerView.addItemDecoration(ItemDecorationUtil.spaceAll(3)); //item间距
            recyclerView.setTag(ItemDecorationUtil.spaceAll(3));
        }
        recyclerView.setAdapter(simpleAdapter);
    }

    /**
     * Replaces the whole list of chips; this must be called after onCreate has built the adapter.
     */
    public void setData(List<FlagDataBean> data) {
        simpleAdapter.setNewData(data);
    }

    public BaseQuickAdapter<FlagDataBean, BaseViewHolder> getGoodsAdapter() {
        return simpleAdapter;
    }

    public RecyclerView getRecyclerview() {
        return recyclerView;
    }
}
