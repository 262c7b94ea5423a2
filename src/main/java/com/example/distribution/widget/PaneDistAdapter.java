/*
 * Lays rows out as a fixed square-ish grid of cells for picking distribution. buildData turns the
 * row list into a slot list in which each row sits at index rowNo-1 and gaps are blank beans.
 * onBindViewHolder then colours each cell from picked versus needed counts, the current flag and
 * the out-of-stock flags. PaneDistView creates a new adapter on each setList, so the settings
 * copied in here do not change after that.
 */
package com.example.distribution.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.bean.IQuantityConversion;

import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.router.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are a mix of caller rows and one shared blank bean; position equals rowNo-1 for filled
 * cells.
 */
public class PaneDistAdapter<T extends PaneDistBean> extends RecyclerView.Adapter<PaneDistAdapter.MyViewHolder> {

    private final LayoutInflater mInflater;
    private final List<PaneDistBean> allList = new ArrayList<>();
    /**
     * Highest row number, taken from the last list element; the list must be sorted by row number
     * for this to be the maximum.
     */
    private float maxRowNow;
    private PaneDistView.OnItemClickListener onItemClickListener;
    private final int paneNum;
    private final IQuantityConversion conversionBean;
    /**
     * When set, the old-out-of-stock colour takes priority over the normal out-of-stock colour.
     */
    private boolean showOldOutOfStock;
    PaneDistAdapter(Context mContext, final List<T> rowList, final int paneNum, IQuantityConversion conversionBean) {
        mInflater = LayoutInflater.from(mContext);
        this.paneNum = paneNum;
        this.conversionBean = conversionBean;
        // An empty list skips buildData, which would fail on get(size-1), and leaves the adapter
        // with zero items.
        if (rowList.size() > 0) {
            buildData(rowList, paneNum);
        }
    }

    public void setShowOldOutOfStock(boolean showOldOutOfStock) {
        this.showOldOutOfStock = showOldOutOfStock;
    }

    public void setOnItemClickListener(final PaneDistView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void buildData(final List<T> rowList, final int paneNum) {
        maxRowNow = NumberUtil.parseInt(rowList.get(rowList.size() - 1).getRowNo());

        this.allList.clear();
        // Rounds the row count up to whole grid rows. Example: last rowNo 27 with paneNum 5 gives
        // ceil(5.4)*5 = 30 slots.
        int allNum = (int) (Math.ceil(maxRowNow / paneNum) * paneNum);

        // One shared instance with no row number fills every empty slot, and onBindViewHolder
        // draws it as a blank white cell.
        PaneDistBean bean = new PaneDistBean();
        bean.setCurrent(false);

        // 先用空格子填充，至少 paneNum * paneNum 个，再按行号放入数据
        if (NumberUtil.parseInt(rowList.get(rowList.size() - 1).getRowNo()) < paneNum * paneNum) {
            for (int i = 0; i < paneNum * paneNum; i++) {
                this.allList.add(bean);
            }
        } else {
            for (int i = 0; i < allNum; i++) {
                this.allList.add(bean);
            }
        }
        final int allListSize = allList.size();
        for (int i = 0; i < rowList.size(); i++) {
            int index = NumberUtil.parseInt(rowList.get(i).getRowNo()) - 1;
            // Row numbers below 1 or past the slot count are dropped rather than placed; with an
            // unsorted list, a row above the last element's number lands here.
            if (index >= 0 && index < allListSize) {
                this.allList.set(index, rowList.get(i));
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = mInflater.inflate(
                R.layout.dis_item_goods_location, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The click reports the grid slot index, which is rowNo-1 for filled cells and also fires
        // for blank ones.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
        PaneDistBean bean = allList.get(position);
        // Draws the right edge only on the last column. With paneNum 5, positions 4, 9 and 14 get
        // it.
        if ((position + 1) % paneNum == 0) {
            holder.bgLineRigth.setVisibility(View.VISIBLE);
        } else {
            holder.bgLineRigth.setVisibility(View.GONE);
        }
        // Draws the bottom line only on the first grid row, positions 0 to paneNum-1.
        if ((position + 1) <= paneNum) {
            holder.bgLineBottom.setVisibility(View.VISIBLE);
        } else {
            holder.bgLineBottom.setVisibility(View.GONE);
        }
        holder.ivTriangle.setVisibility(View.GONE);
        holder.tvTabNum.setVisibility(View.GONE);
        // Defaults the label to the slot number before hiding it; filled cells overwrite it with
        // rowNo below.
        holder.tvTabNum.setText(String.valueOf(position + 1));
        if (!TextUtils.isEmpty(bean.getRowNo())) {
            if (conversionBean == null) {
                holder.textView.setText(CountUtil.countToStr(bean.getNeedPick()));
            } else {
                double convertedNeedPick = BarcodeUtil.countConvert(conversionBean.getUnitList(), conversionBean.getUnit(), conversionBean.getTargetUnit(), bean.getNeedPick());
                holder.textView.setText(CountUtil.countToStr(convertedNeedPick));
            }
            // Exact double comparison: the cell shows as finished only when the two counts are
            // identical.
            if (bean.getNeedPick() == bean.getPickCount()) {
                holder.textView.setBackgroundResource(R.color.common_wave_item_finish);
            } else {
                holder.textView.setBackgroundResource(R.color.common_wave_item_not_start);
            }
            if (bean.isCurrent() && bean.getPickCount() > 0) {
                // The selected colour is skipped only for the cell at the maximum row number once
                // its pick count reaches the need; every other current cell with picks is
                // highlighted.
                if (maxRowNow != (position + 1) || bean.getPickCount() < bean.getNeedPick()) {
                    holder.textView.setBackgroundResource(R.color.common_wave_item_selected); // 已分货商品高亮显示
                }
            }
            holder.ivTriangle.setVisibility(View.VISIBLE);
            holder.tvTabNum.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getRowNo())) {
                holder.tvTabNum.setText(bean.getRowNo());
            }
        } else {
            holder.textView.setText("");
            holder.textView.setBackgroundResource(R.color.white);
        }
        // Holders are recycled, so the text colour is reset before an out-of-stock state may set
        // it to white.
        holder.textView.setTextColor(holder.defaultTextColors);
        // Stock colours are applied last and override the finished, pending or selected
        // background, and even a blank cell would take them.
        if (showOldOutOfStock && bean.isOldOutOfStock()) {
            holder.textView.setBackgroundResource(R.color.common_old_lack_color);
            holder.textView.setTextColor(Color.WHITE);
        } else if (bean.isOutOfStock()) {
            holder.textView.setBackgroundResource(R.color.tv_red);
            holder.textView.setTextColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return allList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;
        final ImageView ivTriangle;
        final TextView tvTabNum;
        final View bgLineRigth;
        final View bgLineBottom;
        final ColorStateList defaultTextColors;
        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_location);
            // Captured once so each rebind can restore the layout's original text colours.
            defaultTextColors = textView.getTextColors();
            ivTriangle = itemView.findViewById(R.id.iv_triangle);
            tvTabNum = itemView.findViewById(R.id.tv_tab_num);
            bgLineRigth = itemView.findViewById(R.id.bg_line_rigth);
            bgLineBottom = itemView.findViewById(R.id.bg_line_bottom);
        }
    }
}
