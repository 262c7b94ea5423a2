/*
 * Shows a centered dialog that lists the out-of-stock row numbers four to a line in a grid, sorted
 * by row number from low to high. onCreate looks up the views, then initAdapter fills the grid and
 * setTitleAndHint can set the texts. Tapping a cell opens WaveRowNoOutOfStockDetailDialog, which
 * gets a map from row number to goods and the same sorted list, and starts at the tapped row.
 */
package com.example.distribution.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavepick.WaveLackedRowAdapter;
import com.example.distribution.bean.wave.WaveLackOrderBean;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.DividerItemDecoration;
import df.jky.pda.common.widget.MaxHeightRecyclerView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaveOutOfStockRowNoDialog extends BaseDialog {

    private final Activity activity;

    private MaxHeightRecyclerView recyclerView;
    private TextView title;
    private TextView hint;

    public WaveOutOfStockRowNoDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_row_hint, -2, -2);
        setGravity(Gravity.CENTER);

        recyclerView = (MaxHeightRecyclerView) findViewById(R.id.recyclerView);
        title = (TextView) findViewById(R.id.title);
        hint = (TextView) findViewById(R.id.hint);

        TextView ok = (TextView) findViewById(R.id.ok);

        ok.setOnClickListener(v -> dismiss());
    }

    /**
     * Needs onCreate to have run first, because recyclerView is only assigned there.
     */
    public void initAdapter(final List<WaveLackOrderBean> waveDetailList) {
        setRecycleView(recyclerView, waveDetailList);
    }


    public void setTitleAndHint() {
        title.setText(Util.getString(R.string.dis_out_of_stock_tip));
        hint.setText(Util.getString(R.string.dis_out_of_stock_check_details));
    }

    private void setRecycleView(RecyclerView recycleview, final List<WaveLackOrderBean> waveDetailList) {
        // Sorts the caller's list in place, so the grid and the list handed to the detail dialog
        // are in the same order; for example, rows 7, 2, 5 become 2, 5, 7.
        Collections.sort(waveDetailList, (o1, o2) -> o1.getRowNo() - o2.getRowNo());
        final WaveLackedRowAdapter dailyTaskRowAdapter = new WaveLackedRowAdapter(activity, waveDetailList, 4);
        recycleview.setLayoutManager(new GridLayoutManager(activity, 4));
        // The tag marks that a divider was already added, so calling initAdapter again on the same
        // view does not add a second decoration.
        if (recycleview.getTag() == null) {
            DividerItemDecoration decoration =
                    new DividerItemDecoration(activity, 2, ContextCompat.getColor(activity, R.color.common_grid_item_divider));
            recycleview.addItemDecoration(decoration);
            recycleview.setTag(decoration);
        }
        recycleview.setAdapter(dailyTaskRowAdapter);
        dailyTaskRowAdapter.setOnItemClickListener(position -> {
            final WaveRowNoOutOfStockDetailDialog dialog = new WaveRowNoOutOfStockDetailDialog(activity);
            Map<Integer, List<WaveLackOrderBean.WaveLackedOrderGoods>> dailyExtraGoodsMap = new HashMap<>(16);
            // If two beans share a row number, the later bean's goods replace the earlier ones in
            // the map.
            for (WaveLackOrderBean bean : waveDetailList) {
                dailyExtraGoodsMap.put(bean.getRowNo(), bean.getGoodsList());
            }
            // The detail dialog looks for a bean whose row number equals position + 1, so tapping
            // the third cell (position 2) asks for row 3.
            dialog.initAdapter(dailyExtraGoodsMap, waveDetailList, position + 1);
            dialog.show();
        });
    }
}
