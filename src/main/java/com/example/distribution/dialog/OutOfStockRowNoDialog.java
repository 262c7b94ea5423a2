/*
 * Shows a four-column grid of a wave's row numbers, sorted by row number, and on a tap rebuilds
 * each row's shortage entries and opens RowNoOutOfStockDetailDialog on the tapped row. onCreate
 * finds the views that initAdapter and setTitleAndHint then fill, so it must have run before
 * either call. initAdapter stores the out-of-stock set as JSON. Each tap parses that JSON again,
 * groups entries by row, merges entries of one sku when shortages span several positions, splits
 * entries by batch and hands the rows to the detail dialog. The OK button dismisses the dialog and
 * then calls the submit listener.
 */
package com.example.distribution.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.adapter.wavepick.StationDetailVideoAdapter;
import com.example.distribution.bean.wave.OutOfStockListBean;
import com.example.distribution.bean.wave.RowNoGoodsBean;
import com.example.distribution.bean.wave.WaveDetailListBean;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.bean.BatchBean;
import df.jky.pda.common.util.BeanUtil;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.DoubleUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.DividerItemDecoration;
import df.jky.pda.common.widget.MaxHeightRecyclerView;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 缺货列弹框
 *
 */
public class OutOfStockRowNoDialog extends BaseDialog {
    private final OnSubmitClickListener onSubmitClickListener;
    private final Activity activity;
    private MaxHeightRecyclerView recyclerView;
    private TextView title;
    private TextView hint;
    /**
     * JSON snapshot of the out-of-stock set taken in initAdapter. Each tap parses it into new
     * beans, so the merging and batch splitting start from the same data every time, and later
     * changes to the caller's set are not seen.
     */
    private String outOfStockJson;

    public interface OnSubmitClickListener {
        void onSubmit();
    }

    public OutOfStockRowNoDialog(Activity activity, OnSubmitClickListener onSubmitClickListener) {
        super(activity);
        this.activity = activity;
        this.onSubmitClickListener = onSubmitClickListener;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_row_hint, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);

        recyclerView = (MaxHeightRecyclerView) findViewById(R.id.recyclerView);
        title = (TextView) findViewById(R.id.title);
        hint = (TextView) findViewById(R.id.hint);
        findViewById(R.id.ok).setOnClickListener(v -> {
            dismiss();
            onSubmitClickListener.onSubmit();
        });

    }

    /**
     * The wave details are sorted in place and drive the grid; the out-of-stock set is only
     * serialized here and read back on each tap.
     */
    public void initAdapter(List<WaveDetailListBean> waveDetailListBeans, Set<OutOfStockListBean> outOfStockListBeans) {
        setRecycleView(recyclerView, waveDetailListBeans);
        this.outOfStockJson = GsonUtil.toJson(outOfStockListBeans);
    }

    /**
     * A pickType of 0 selects the out-of-stock title and hint; any other value selects the second
     * pair of strings.
     */
    public void setTitleAndHint(int pickType) {
        if (pickType == 0) {
            title.setText(Util.getString(R.string.dis_out_of_stock_tip));
            hint.setText(Util.getString(R.string.dis_out_of_stock_check_details));
        } else {
            title.setText(Util.getString(R.string.dis_super_pick_tip));
            hint.setText(Util.getString(R.string.dis_super_pick_check_details));
        }
    }

    /**
     * 设置recycleview
     *
     * @param recyclerView
     * @param list
     */
    private void setRecycleView(RecyclerView recyclerView, List<WaveDetailListBean> list) {
        // Sorts the caller's list in place by ascending row number, so the grid cells and the row
        // loop in the click handler both follow row order.
        Collections.sort(list, (o1, o2) -> o1.getRowNo()-o2.getRowNo());
        StationDetailVideoAdapter adapter = new StationDetailVideoAdapter(activity, list, 4);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        // The tag marks that the divider decoration was already added, so calling initAdapter
        // again does not stack a second divider.
        if (recyclerView.getTag() == null) {
            DividerItemDecoration decoration = new DividerItemDecoration(activity, 2,
                    ContextCompat.getColor(activity, R.color.common_grid_item_divider));
            recyclerView.addItemDecoration(decoration);
            recyclerView.setTag(decoration);
        }
        recyclerView.setAdapter(adapter);
        // position is the tapped cell's index; it is used only at the end, to pick the page shown
        // first.
        adapter.setOnItemClickListener(position -> {
            // Parsed afresh on each tap, so the batch quantities reduced further down belong to
            // this tap's beans only.
            List<OutOfStockListBean> outOfStockListBeans = GsonUtil.jsonToList(outOfStockJson, OutOfStockListBean.class);
            List<RowNoGoodsBean> rowNoGoodsList = new ArrayList<>();
            // Builds one RowNoGoodsBean per grid row, even for a row with no matching shortage,
            // which then gets an empty goods list.
            for (WaveDetailListBean waveDetailListBean : list) {
                RowNoGoodsBean rowNoGoodsBean = new RowNoGoodsBean();
                rowNoGoodsBean.setRowNo(waveDetailListBean.getRowNo());
                List<RowNoGoodsBean.GoodsDetailBean> rowGoodsList = new ArrayList<>();
                // Each out-of-stock bean adds one entry for each of its wave details on this row,
                // carrying the bean's goods fields and that detail's shortage.
                for (OutOfStockListBean outOfStockListBean : outOfStockListBeans) {
                    for (WaveDetailListBean detailListBean : outOfStockListBean.getWaveDetailListBeans()) {
                        if (detailListBean.getRowNo() == waveDetailListBean.getRowNo()) {
                            RowNoGoodsBean.GoodsDetailBean goodsDetailBean = new RowNoGoodsBean.GoodsDetailBean();
                            goodsDetailBean.setGoodsNo(outOfStockListBean.getGoodsNo());
                            goodsDetailBean.setGoodsName(outOfStockListBean.getGoodsName());
                            goodsDetailBean.setImgUrl(outOfStockListBean.getImgUrl());
                            goodsDetailBean.setSkuBarcode(outOfStockListBean.getSkuBarcode());
                            goodsDetailBean.setSkuId(outOfStockListBean.getSkuId());
                            goodsDetailBean.setUnit(outOfStockListBean.getUnit());
                            goodsDetailBean.setSkuName(outOfStockListBean.getSkuName());
                            goodsDetailBean.setBatchBeanList(outOfStockListBean.getBatchNoList());
                            goodsDetailBean.setPositionName(outOfStockListBean.getPositionName());
                            // Shortage is need minus picked for this row's detail; for example,
                            // needPick 6 and pickCount 4 give 2.
                            goodsDetailBean.setOutOfStock(detailListBean.getNeedPick() - detailListBean.getPickCount());
                            rowGoodsList.add(goodsDetailBean);
                        }
                    }
                }
                rowNoGoodsBean.setGoodsList(rowGoodsList);
                rowNoGoodsList.add(rowNoGoodsBean);
            }
            // Distinct position ids across all out-of-stock beans; the merging by sku below runs
            // only when there are at least two.
            Set<String> outOfStockPosition = new HashSet<>();
            for (OutOfStockListBean outOfStockListBean : outOfStockListBeans) {
                outOfStockPosition.add(outOfStockListBean.getPositionsId());
            }
            if (outOfStockPosition.size()>1){
                for (RowNoGoodsBean rowNoGoodsBean : rowNoGoodsList) {
                    Set<String> skuIdSet = new HashSet<>();
                    for (RowNoGoodsBean.GoodsDetailBean goodsDetailBean : rowNoGoodsBean.getGoodsList()) {
                        skuIdSet.add(goodsDetailBean.getSkuId());
                    }
                    // Only a row whose entries repeat a skuId is rebuilt; for example, entries
                    // with skus X, X, Y give a set of size 2 against 3 entries.
                    if (skuIdSet.size()!=rowNoGoodsBean.getGoodsList().size()){
                        List<RowNoGoodsBean.GoodsDetailBean> mergedGoodsList = new ArrayList<>();
                        for (String skuId : skuIdSet) {
                            List<RowNoGoodsBean.GoodsDetailBean> goodsDetailBeans = new ArrayList<>();
                            for (RowNoGoodsBean.GoodsDetailBean goodsDetailBean : rowNoGoodsBean.getGoodsList()) {
                                if (skuId.equals(goodsDetailBean.getSkuId())){
                                    goodsDetailBeans.add(goodsDetailBean);
                                }
                            }
                            // A sku with a single entry is left out of mergedGoodsList here and is
                            // added back unchanged by the loop after this one.
                            if (goodsDetailBeans.size()>1){
                                // The first entry is copied by a JSON round trip so the merged
                                // entry does not alter the originals; if parsing yields null, the
                                // whole tap handler returns and no detail dialog opens.
                                RowNoGoodsBean.GoodsDetailBean detailBean = GsonUtil.gsonToBean(GsonUtil.gsonString(goodsDetailBeans.get(0)), RowNoGoodsBean.GoodsDetailBean.class);
                                if (detailBean == null) return;
                                detailBean.setOutOfStock(0);
                                detailBean.setBatchBeanList(new ArrayList<>());
                                for (RowNoGoodsBean.GoodsDetailBean goodsDetailBean : goodsDetailBeans) {
                                    // Sums the shortages of all entries of the sku; for example, 2
                                    // and 3 give 5.
                                    if (DoubleUtil.equals(detailBean.getOutOfStock(),0.0)) {
                                        detailBean.setOutOfStock(goodsDetailBean.getOutOfStock());
                                    }else {
                                        detailBean.setOutOfStock(detailBean.getOutOfStock() + goodsDetailBean.getOutOfStock());
                                    }
                                    if (!CollectionUtil.isEmpty(goodsDetailBean.getBatchBeanList())) {
                                        // The first non-empty batch list is taken over as is;
                                        // later lists are merged into it by batch number.
                                        if (detailBean.getBatchBeanList().size()==0) {
                                            detailBean.setBatchBeanList(goodsDetailBean.getBatchBeanList());
                                        } else {
                                            // Only batches present before this entry are matched,
                                            // so batches appended from this entry are not compared
                                            // with each other; for example, A:2, B:1 merged with
                                            // A:3, C:4 gives A:5, B:1, C:4.
                                            int size = detailBean.getBatchBeanList().size();
                                            for (BatchBean bean : goodsDetailBean.getBatchBeanList()) {
                                                boolean matched = false;
                                                for (int i = 0; i < size; i++) {
                                                    BatchBean batchBean = detailBean.getBatchBeanList().get(i);
                                                    if (batchBean.getBatchNo().equals(bean.getBatchNo())){
                                                        batchBean.setBatchPick(batchBean.getBatchPick() + bean.getBatchPick());
                                                        matched = true;
                                                        break;
                                                    }
                                                }
                                                if (!matched) {
                                                    detailBean.getBatchBeanList().add(bean);
                                                }
                                            }
                                        }
                                    }
                                }
                                mergedGoodsList.add(detailBean);
                            }
                        }
                        // Entries whose sku got no merged entry are kept after the merged ones, so
                        // the rebuilt list holds merged entries first.
                        List<RowNoGoodsBean.GoodsDetailBean> unmergedGoodsList = new ArrayList<>();
                        for (RowNoGoodsBean.GoodsDetailBean goodsDetailBean : rowNoGoodsBean.getGoodsList()) {
                            boolean added = false;
                            for (RowNoGoodsBean.GoodsDetailBean detailBean : mergedGoodsList) {
                                if (detailBean.getSkuId().equals(goodsDetailBean.getSkuId())){
                                    added = true;
                                    break;
                                }
                            }
                            if (!added){
                                unmergedGoodsList.add(goodsDetailBean);
                            }
                        }
                        mergedGoodsList.addAll(unmergedGoodsList);
                        rowNoGoodsBean.setGoodsList(mergedGoodsList);
                    }
                }
            }
            // Runs for every row, merged or not, splitting each entry that has batches into one
            // entry per batch that still has quantity.
            for (RowNoGoodsBean rowNoGoodsBean : rowNoGoodsList) {
                List<RowNoGoodsBean.GoodsDetailBean> batchGoodsList = new ArrayList<>();
                for (RowNoGoodsBean.GoodsDetailBean goodsDetailBean : rowNoGoodsBean.getGoodsList()) {
                    // An entry whose batches all have zero batchPick adds nothing here and stays
                    // in the row unchanged.
                    if (!CollectionUtil.isEmpty(goodsDetailBean.getBatchBeanList())){
                        boolean covered = false;
                        boolean split = false;
                        // Batches are used in list order, and their batchPick is reduced as they
                        // are consumed; batches already at zero are skipped.
                        for (BatchBean bean : goodsDetailBean.getBatchBeanList()) {
                            if (bean.getBatchPick() > 0){
                                RowNoGoodsBean.GoodsDetailBean detailBean = new RowNoGoodsBean.GoodsDetailBean();
                                BeanUtil.copy(detailBean,goodsDetailBean);
                                // 当前批次能够满足缺货数量
                                if ((bean.getBatchPick() - goodsDetailBean.getOutOfStock()) >= 0) {
                                    detailBean.setBatchNo(bean.getBatchNo());
                                    detailBean.setOutOfStock(detailBean.getOutOfStock());
                                    batchGoodsList.add(detailBean);
                                    bean.setBatchPick(bean.getBatchPick() - goodsDetailBean.getOutOfStock());
                                    covered = true;
                                    break;
                                }
                                // The batch falls short, so the entry takes the whole batch
                                // quantity, the open shortage on the original entry drops by it,
                                // and the batch is emptied; for example, shortage 10 with batches
                                // of 4 and 3 gives entries of 4 and 3 with 3 still open.
                                detailBean.setBatchNo(bean.getBatchNo());
                                detailBean.setOutOfStock(bean.getBatchPick());

                                batchGoodsList.add(detailBean);
                                split = true;
                                if (bean.getBatchPick() - goodsDetailBean.getOutOfStock() >= 0) {
                                    bean.setBatchPick(bean.getBatchPick() - goodsDetailBean.getOutOfStock());
                                    break;
                                }else {
                                    goodsDetailBean.setOutOfStock(goodsDetailBean.getOutOfStock()-bean.getBatchPick());
                                    bean.setBatchPick(0.0);
                                }
                            }
                        }
                        // When batches were split but none covered the rest, a copy of the
                        // original entry is added carrying the shortage still open, 3 in the
                        // example above.
                        if (split && !covered) {
                            RowNoGoodsBean.GoodsDetailBean restBean = new RowNoGoodsBean.GoodsDetailBean();
                            BeanUtil.copy(restBean,goodsDetailBean);
                            batchGoodsList.add(restBean);
                        }
                    }
                }
                // Entries that were split by batch are replaced by their per-batch entries and,
                // when the batches did not cover the shortage, an entry for the rest.
                for (int i = 0; i < rowNoGoodsBean.getGoodsList().size(); i++) {
                    RowNoGoodsBean.GoodsDetailBean goodsDetailBean = rowNoGoodsBean.getGoodsList().get(i);
                    if (!CollectionUtil.isEmpty(batchGoodsList)) {
                        for (RowNoGoodsBean.GoodsDetailBean detailBean : batchGoodsList) {
                            // Matching is by skuId, so every entry of the row whose sku appears
                            // among the batch entries is removed.
                            if (goodsDetailBean.getSkuId().equals(detailBean.getSkuId())) {
                                rowNoGoodsBean.getGoodsList().remove(goodsDetailBean);
                                // 移除后下一个元素前移到当前下标
                                i--;
                                break;
                            }
                        }
                    }
                }

                // Batch entries go at the end of the row's list, after the entries that were not
                // split.
                rowNoGoodsBean.getGoodsList().addAll(batchGoodsList);
            }

            RowNoOutOfStockDetailDialog rowNoOutOfStockDetailDialog = new RowNoOutOfStockDetailDialog(activity);
            // Rows are sorted again by row number; the map holds the same goods lists, keyed by
            // row number.
            Collections.sort(rowNoGoodsList, (o1, o2) -> o1.getRowNo()-o2.getRowNo());
            Map<Integer, List<RowNoGoodsBean.GoodsDetailBean>> rowNoGoodsMap = new HashMap<>(16);
            for (RowNoGoodsBean rowNoGoodsBean : rowNoGoodsList) {
                rowNoGoodsMap.put(rowNoGoodsBean.getRowNo(), rowNoGoodsBean.getGoodsList());
            }
            // The detail dialog opens on the row whose number equals position + 1, so tapping the
            // first cell selects row 1; if no row has that number, the pager keeps its first page.
            rowNoOutOfStockDetailDialog.initAdapter(rowNoGoodsMap, rowNoGoodsList, position + 1);
            rowNoOutOfStockDetailDialog.show();
        });
    }
}
