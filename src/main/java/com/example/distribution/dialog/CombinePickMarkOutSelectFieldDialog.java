/*
 * Lets the picker mark rows of a combined pick as out of stock on a grid, and reports the
 * resulting pick and out-of-stock totals. setWaveDetails prepares the rows and sums the quantity
 * already marked. It turns the given quantity minus that sum into a remaining budget and hands the
 * sorted rows to the grid. Each grid tap moves quantity between that budget and a newly marked
 * row. OK dismisses the dialog and passes the same list, with both totals, to the listener. The
 * views bound in onCreate must exist before setWaveDetails runs.
 */
package com.example.distribution.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.distribution.activity.R;
import com.example.distribution.combinepick.bean.CombinePickGoodsBean;
import com.example.distribution.widget.PaneDistView;

import df.jky.pda.base.dialog.BaseDialog;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.ToastUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.NumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CombinePickMarkOutSelectFieldDialog extends BaseDialog {
    private PaneDistView paneDistView;
    private TextView tvOutOfStockQuantity;
    private TextView tvPickQuantity;
    /**
     * Fixed once setWaveDetails has run: it is the budget at the start, so outOfStockQuantity -
     * quantityPicked is what taps have marked since.
     */
    private double outOfStockQuantity;
    //初始化时已标记缺货的数量
    private double currentOutOfStockQuantity = 0;
    /**
     * Remaining budget. Marking a row lowers it, and unmarking a newly marked row gives that row's
     * quantity back. It stays at or above zero because a mark takes at most what is left.
     */
    private double quantityPicked;
    /**
     * Holds the caller's own list. setWaveDetails and the grid taps change its entries, sorting
     * reorders it, and that same list goes back through onSubmit.
     */
    private List<CombinePickGoodsBean.GoodListBean.DetailListBean> waveDetailListBeans = new ArrayList<>();
    private final OnSubmitClickListener onSubmitClickListener;

    public CombinePickMarkOutSelectFieldDialog(Activity activity, OnSubmitClickListener onSubmitClickListener) {
        super(activity);
        this.onSubmitClickListener = onSubmitClickListener;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.dis_dialog_combine_pick_mark_out_select_field, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        paneDistView = findViewById(R.id.paneDistView);
        tvOutOfStockQuantity = findViewById(R.id.outOfStockQuantity);
        tvPickQuantity = findViewById(R.id.pickQuantity);
        findViewById(R.id.ok).setOnClickListener(view -> {
            dismiss();
            // The out-of-stock total repeats the label formula: newly marked quantity plus what
            // was marked before the dialog opened.
            onSubmitClickListener.onSubmit(waveDetailListBeans, quantityPicked, outOfStockQuantity - quantityPicked + currentOutOfStockQuantity);
        });
    }

    public interface OnSubmitClickListener {
        void onSubmit(List<CombinePickGoodsBean.GoodListBean.DetailListBean> waveDetailListBeans, double pickQuantity, double outOfStockQuantity);
    }

    /**
     * Example: quantityPicked 10 with one row already marked whose needPick is 3 gives
     * currentOutOfStockQuantity 3. The labels then show 3 out of stock and 7 to pick, and
     * quantityPicked and outOfStockQuantity are both set to 7.
     */
    public void setWaveDetails(List<CombinePickGoodsBean.GoodListBean.DetailListBean> waveDetails, double quantityPicked) {
        for (CombinePickGoodsBean.GoodListBean.DetailListBean waveDetail : waveDetails) {
            // Remembers which rows were marked before the dialog opened; the tap handler refuses
            // to unmark those.
            waveDetail.setOldOutOfStock(waveDetail.isOutOfStock());
            if (waveDetail.isOutOfStock()) {
                // A row marked earlier counts with its full needPick, whatever out-of-stock
                // quantity it held before.
                waveDetail.setOutOfStockQuantity(waveDetail.getNeedPick());
            }
        }
        this.waveDetailListBeans = waveDetails;
        for (CombinePickGoodsBean.GoodListBean.DetailListBean waveDetail : waveDetails) {
            if (waveDetail.isOutOfStock()) {
                currentOutOfStockQuantity += waveDetail.getOutOfStockQuantity();
            }
        }
        tvOutOfStockQuantity.setText(Util.getString(R.string.dis_out_of_stock_quantity) + CountUtil.countToStr(currentOutOfStockQuantity));
        tvPickQuantity.setText(Util.getString(R.string.dis_wave_pick_quantity) + CountUtil.countToStr(quantityPicked - currentOutOfStockQuantity));
        // The budget leaves out what was already marked, so taps can only hand out the rest.
        this.quantityPicked = quantityPicked - currentOutOfStockQuantity;
        this.outOfStockQuantity = quantityPicked - currentOutOfStockQuantity;
        setRecycleView(waveDetailListBeans);
    }

    private void setRecycleView(List<CombinePickGoodsBean.GoodListBean.DetailListBean> waveDetailList) {
        // Sorts the list in place by its numeric row number, so the grid shows rows in that order.
        Collections.sort(waveDetailList, (o1, o2) -> NumberUtil.parseInt(o1.getRowNo()) - NumberUtil.parseInt(o2.getRowNo()));
        Map<Integer, CombinePickGoodsBean.GoodListBean.DetailListBean> rowNoMap = new HashMap<>(16);
        for (CombinePickGoodsBean.GoodListBean.DetailListBean detail : waveDetailList) {
            // When two rows share a row number, the later one in sorted order replaces the earlier
            // one in the map, so taps reach only that one.
            rowNoMap.put(NumberUtil.parseInt(detail.getRowNo()), detail);
        }
        paneDistView.setOnItemClickListener(rowNo -> {
            // The lookup adds one to the tapped position to match the row number, so position 0
            // finds row number 1. A position with no matching row only refreshes the labels.
            CombinePickGoodsBean.GoodListBean.DetailListBean detailBean = rowNoMap.get((rowNo + 1));
            if (detailBean != null) {
                if (detailBean.isOldOutOfStock()) {
                    ToastUtil.toastFail("已标记缺货单据不允许取消标记！");
                    // Returning here also skips the label refresh below, since nothing changed.
                    return;
                } else {
                    if (detailBean.isOutOfStock()) {
                        // Unmarking a row marked in this dialog gives its quantity back to the
                        // budget.
                        quantityPicked += detailBean.getOutOfStockQuantity();
                        detailBean.setOutOfStockQuantity(0D);
                    } else {
                        // Marking takes the full needPick when the budget covers it, otherwise
                        // whatever is left. Example: a budget of 7 and a needPick of 4 leave 3. A
                        // next row with needPick 5 gets only 3 and the budget drops to 0. With the
                        // earlier 3 already marked, the out-of-stock label then reads 7 - 0 + 3 =
                        // 10 and the pick label reads 0.
                        if (quantityPicked >= detailBean.getNeedPick()) {
                            detailBean.setOutOfStockQuantity(detailBean.getNeedPick());
                            quantityPicked-= detailBean.getNeedPick();
                        } else {
                            detailBean.setOutOfStockQuantity(quantityPicked);
                            quantityPicked = 0D;
                        }
                    }
                    // The flag flips only after the quantity is set, because the branches above
                    // read the old flag.
                    detailBean.setOutOfStock(!detailBean.isOutOfStock());
                    paneDistView.notifyItemChanged(rowNo);
                }
            }
            tvOutOfStockQuantity.setText(Util.getString(R.string.dis_out_of_stock_quantity) + CountUtil.countToStr(outOfStockQuantity - quantityPicked + currentOutOfStockQuantity));
            tvPickQuantity.setText(Util.getString(R.string.dis_wave_pick_quantity) + CountUtil.countToStr(quantityPicked));
        });
        paneDistView.setShowOldOutOfStock(true);
        paneDistView.setList(waveDetailList, 4);
    }

    /**
     * 显示标记缺货的选择弹窗
     * @param activity Activity
     * @param waveDetails 商品明细列表
     * @param outOfStockQuantity 拣货数量
     * @param onSubmitClickListener OnSubmitClickListener
     */
    public static void showSelectFieldDialog(final Activity activity, final List<CombinePickGoodsBean.GoodListBean.DetailListBean> waveDetails, double outOfStockQuantity, OnSubmitClickListener onSubmitClickListener) {
        // Nothing is built or shown for an activity that is finishing.
        if (activity.isFinishing()) {
            return;
        }
        CombinePickMarkOutSelectFieldDialog dialog = new CombinePickMarkOutSelectFieldDialog(activity, onSubmitClickListener);
        // The outOfStockQuantity argument arrives as setWaveDetails' quantityPicked, the total the
        // budget is taken from.
        dialog.setWaveDetails(waveDetails, outOfStockQuantity);
        dialog.show();
    }

}
