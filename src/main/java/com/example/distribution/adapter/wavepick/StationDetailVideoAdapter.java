/*
 * Draws a fixed grid of pick slots, one per row number, laid out paneNum slots per grid row. The
 * constructor places each detail into the slot for its 1-based row number and fills the remaining
 * slots with one shared empty placeholder. Binding colours a slot as finished, not started,
 * selected or out of stock, and shows the needed quantity, converted through setWaveGoodsByUnit's
 * goods when that has been set. Slot taps report the slot index to the registered
 * OnItemClickListener.
 */
package com.example.distribution.adapter.wavepick;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.bean.IQuantityConversion;
import com.example.distribution.bean.wave.WaveDetailListBean;

import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;

import java.util.ArrayList;
import java.util.List;

public class StationDetailVideoAdapter extends RecyclerView.Adapter<StationDetailVideoAdapter.MyViewHolder> {

    private final LayoutInflater mInflater;
    private final int paneNum;
    private final List<WaveDetailListBean> allList;
    /**
     * Taken from the last element of the row list, so the list is expected to be sorted by row
     * number. A higher row number earlier in the list would fall outside the grid and be dropped.
     */
    private final float maxRowNow;
    private OnItemClickListener listener;
    private IQuantityConversion currentGoods;

    public void setWaveGoodsByUnit(IQuantityConversion currentGoods) {
        this.currentGoods = currentGoods;
    }

    public StationDetailVideoAdapter(Context mContext, List<WaveDetailListBean> rowList, int paneNum) {
        mInflater = LayoutInflater.from(mContext);
        this.paneNum = paneNum;
        allList = new ArrayList<>();
        // An empty row list makes get(-1) throw IndexOutOfBoundsException.
        maxRowNow = rowList.get(rowList.size() - 1).getRowNo();
        // 格子总数向上取整到每行格数的整数倍
        int pointNum = (int) (Math.ceil(maxRowNow / paneNum) * paneNum);
        // One placeholder instance fills every empty slot. Binding treats a row number of 0 as an
        // empty slot.
        WaveDetailListBean bean = new WaveDetailListBean();
        bean.setCurrent(false);

        for (int i = 0; i < pointNum; i++) {
            allList.add(bean);
        }
        int size = allList.size();
        for (int i = 0; i < rowList.size(); i++) {
            // Row numbers start at 1, so row 1 goes to index 0. Numbers outside the grid are
            // skipped instead of throwing.
            int rowNo = rowList.get(i).getRowNo() - 1;
            if (rowNo >= 0 && rowNo < size) {
                allList.set(rowNo, rowList.get(i));
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.dis_item_goods_location, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        WaveDetailListBean bean = allList.get(position);
        int locationNum = position + 1;
        // The last slot of each grid row gets the right border, and the first paneNum slots get
        // the bottom border. For example, with paneNum 4, slots 4 and 8 get the right line and
        // slots 1 to 4 get the bottom one.
        if (locationNum % paneNum == 0) {
            holder.bgLineRight.setVisibility(View.VISIBLE);
        } else {
            holder.bgLineRight.setVisibility(View.GONE);
        }
        if (locationNum <= paneNum) {
            holder.bgLineBottom.setVisibility(View.VISIBLE);
        } else {
            holder.bgLineBottom.setVisibility(View.GONE);
        }

        // Reset first so an empty slot recycled from a filled one shows no marker or tab number.
        holder.ivTriangle.setVisibility(View.GONE);
        holder.tvTabNum.setVisibility(View.GONE);
        holder.tvTabNum.setText(locationNum + "");

        if (bean.getRowNo() != 0) {
            // The needed quantity is converted to the goods' target unit when goods are set,
            // otherwise shown raw.
            holder.textView.setText(currentGoods != null ? CountUtil.countToStr(BarcodeUtil.countConvert(currentGoods.getUnitList(),currentGoods.getUnit(),currentGoods.getTargetUnit(),bean.getNeedPick())) : CountUtil.countToStr(bean.getNeedPick()));

            if (bean.getNeedPick() == bean.getPickCount()) {
                holder.textView.setBackgroundResource(R.color.common_wave_item_finish);
            } else {
                holder.textView.setBackgroundResource(R.color.common_wave_item_not_start);
            }

            // A current slot with picking begun shows as selected. The exception is the last row
            // number once it is fully picked, which keeps the finished colour. For example, with
            // max row 6, slot 6 at 4 of 4 stays finished.
            if (bean.isCurrent() && bean.getPickCount() > 0) {
                if (maxRowNow != locationNum || bean.getPickCount() < bean.getNeedPick()) {
                    holder.textView.setBackgroundResource(R.color.common_wave_item_selected);
                }
            }

            holder.ivTriangle.setVisibility(View.VISIBLE);
            holder.tvTabNum.setVisibility(View.VISIBLE);
            if (bean.getRowNo() != 0) {
                holder.tvTabNum.setText(bean.getRowNo() + "");
            }
        } else {
            holder.textView.setText("");
            holder.textView.setBackgroundResource(R.color.white);
        }

        // Out of stock overrides any earlier background.
        if (bean.isOutOfStock()) {
            holder.textView.setBackgroundResource(R.color.tv_red);
            holder.textView.setTextColor(Color.WHITE);
        }

        // The lambda keeps the position from bind time, so a tap reports the slot index, not the
        // row number.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onclick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts every slot, empty placeholders included, so the grid always fills whole grid
        // rows.
        return allList.size();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        final TextView textView;
        final ImageView ivTriangle;
        final TextView tvTabNum;
        final View bgLineRight;
        final View bgLineBottom;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_location);
            ivTriangle = itemView.findViewById(R.id.iv_triangle);
            tvTabNum = itemView.findViewById(R.id.tv_tab_num);
            bgLineRight = itemView.findViewById(R.id.bg_line_rigth);
            bgLineBottom = itemView.findViewById(R.id.bg_line_bottom);
        }
    }

    /**
     * Receives the 0-based slot index of the tapped cell.
     */
    public interface OnItemClickListener {
        void onclick(int position);
    }
}
