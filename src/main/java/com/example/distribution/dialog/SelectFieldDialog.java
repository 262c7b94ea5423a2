/*
 * Lets a picker mark grid slots of a wave task as out of stock and keeps a running split between
 * picked and out-of-stock quantities. setWaveDetails must run after onCreate, because it fills the
 * count labels and the grid. It parses the slot list, removes slots already marked as short from
 * the total, and binds the grid. Each tap toggles one slot and moves its quantity between the two
 * counters. OK closes the dialog and hands the edited list and both totals to the listener.
 */
package com.example.distribution.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavepick.StationDetailVideoAdapter;
import com.example.distribution.bean.wave.WaveDetailListBean;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.DividerItemDecoration;
import df.jky.pda.common.widget.MaxHeightRecyclerView;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 波次任务中选择货道弹窗
 *
 */
public class SelectFieldDialog extends BaseDialog {

    private final OnSubmitClickListener onSubmitClickListener;
    private MaxHeightRecyclerView recyclerView;
    private TextView tvOutOfStockQuantity;
    private TextView tvPickQuantity;
    /**
     * Baseline pick quantity after pre-marked shortages are taken off; it stays fixed after
     * setWaveDetails, so baseline minus quantityPicked gives the amount marked in this dialog.
     */
    private double outOfStockQuantity;
    /**
     * Pick quantity still unassigned; it drops as slots are marked and rises when they are
     * unmarked, and never goes below 0.
     */
    private double quantityPicked;
    private final Activity activity;
    //已标记缺货的数量累计
    private double currentOutOfStockQuantity = 0;

    private List<WaveDetailListBean> waveDetailListBeans = new ArrayList<>();

    public SelectFieldDialog(Activity context, OnSubmitClickListener onSubmitClickListener) {
        super(context);
        this.activity = context;
        this.onSubmitClickListener = onSubmitClickListener;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_select_field, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        recyclerView = findViewById(R.id.recyclerView);
        tvOutOfStockQuantity = findViewById(R.id.outOfStockQuantity);
        tvPickQuantity = findViewById(R.id.pickQuantity);

        TextView tvOk = findViewById(R.id.ok);
        tvOk.setOnClickListener(v -> {
            dismiss();
            // Out-of-stock total is what was newly marked here plus what was already marked, e.g.
            // baseline 8, remaining 3, pre-marked 2 gives 7.
            onSubmitClickListener.onSubmit(waveDetailListBeans, quantityPicked, outOfStockQuantity - quantityPicked + currentOutOfStockQuantity);
        });

    }

    /**
     * Example: quantityPicked 10 with one slot already marked short by 2 gives
     * currentOutOfStockQuantity 2, and both baseline and remaining become 8.
     */
    public void setWaveDetails(String outOfStockField, double quantityPicked) {
        waveDetailListBeans = GsonUtil.jsonToList(outOfStockField, WaveDetailListBean.class);
        for (WaveDetailListBean waveDetailListBean : waveDetailListBeans) {
            if (waveDetailListBean.isOutOfStock()) {
                // Adds to a field that starts at 0, so only slots flagged in the incoming JSON
                // count as earlier shortages.
                currentOutOfStockQuantity += waveDetailListBean.getOutOfStockQuantity();
            }
        }
        tvOutOfStockQuantity.setText(Util.getString(R.string.dis_out_of_stock_quantity) + CountUtil.countToStr(currentOutOfStockQuantity));
        tvPickQuantity.setText(Util.getString(R.string.dis_wave_pick_quantity) + CountUtil.countToStr(quantityPicked - currentOutOfStockQuantity));
        this.outOfStockQuantity = quantityPicked - currentOutOfStockQuantity;
        this.quantityPicked = quantityPicked - currentOutOfStockQuantity;
        setRecycleView(recyclerView, waveDetailListBeans);
    }

    private void setRecycleView(RecyclerView recyclerView, List<WaveDetailListBean> waveDetails) {
        // Sorting by rowNo puts grid position p on row p+1, which is the mapping the click handler
        // below relies on.
        Collections.sort(waveDetails, (o1, o2) -> o1.getRowNo() - o2.getRowNo());
        StationDetailVideoAdapter waveFieldAdapter = new StationDetailVideoAdapter(activity, waveDetails, 4);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        // The tag records that a divider was already added, so a later setWaveDetails on the same
        // RecyclerView does not stack a second divider.
        if (recyclerView.getTag() == null) {
            DividerItemDecoration itemDecoration = new DividerItemDecoration(activity,
                    2, ContextCompat.getColor(activity, R.color.common_grid_item_divider));
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setTag(itemDecoration);
        }
        recyclerView.setAdapter(waveFieldAdapter);

        // Keyed by rowNo; if two slots share a rowNo, the map keeps the later one.
        Map<Integer, WaveDetailListBean> rowNoMap = new HashMap<>(16);
        for (WaveDetailListBean waveDetail : waveDetails) {
            rowNoMap.put(waveDetail.getRowNo(), waveDetail);
        }
        waveFieldAdapter.setOnItemClickListener(position -> {
            // Grid positions are 0-based and rowNo is taken as 1-based; when no slot matches,
            // nothing toggles but the labels are still redrawn.
            WaveDetailListBean waveDetail = rowNoMap.get(position + 1);
            if (waveDetail != null) {
                if (waveDetail.isOutOfStock()) {
                    // Unmarking returns the slot's shortage to the pick pool and zeroes it.
                    quantityPicked += waveDetail.getOutOfStockQuantity();
                    waveDetail.setOutOfStockQuantity(0);
                } else {
                    // Marking takes at most what remains: remaining 3 and needPick 5 records a
                    // shortage of 3 and leaves 0.
                    if (quantityPicked >= waveDetail.getNeedPick()) {
                        waveDetail.setOutOfStockQuantity(waveDetail.getNeedPick());
                        quantityPicked -= waveDetail.getNeedPick();
                    } else {
                        waveDetail.setOutOfStockQuantity(quantityPicked);
                        quantityPicked = 0;
                    }
                }
                // Flipped only after the quantities are moved, because the branch above reads the
                // old flag.
                waveDetail.setOutOfStock(!waveDetail.isOutOfStock());
                waveFieldAdapter.notifyItemChanged(position);
            }
            tvOutOfStockQuantity.setText(Util.getString(R.string.dis_out_of_stock_quantity) + CountUtil.countToStr(outOfStockQuantity - quantityPicked + currentOutOfStockQuantity));
            tvPickQuantity.setText(Util.getString(R.string.dis_wave_pick_quantity) + CountUtil.countToStr(quantityPicked));
        });

    }


    /**
     * Receives the edited slot list, the remaining pick quantity and the total out-of-stock
     * quantity.
     */
    public interface OnSubmitClickListener {
        void onSubmit(List<WaveDetailListBean> waveDetailLists, double pickQuantity, double outOfStockQuantity);
    }

}
