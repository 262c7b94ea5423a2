/*
 * Shows shortage counts as a grid with paneNum columns. The constructor pads the list to whole
 * rows, using the last bean's row number as the maximum, then places each bean at index rowNo
 * minus 1. Filled cells show the count in white on red with their row number, padding cells are
 * blank, and clicks report the position to an optional listener.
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
import com.example.distribution.bean.wave.WaveLackOrderBean;

import df.jky.pda.common.util.CountUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 波次建议区域波次单货位缺货数adapter
 */
public class WaveLackedRowAdapter extends RecyclerView.Adapter<WaveLackedRowAdapter.MyViewHolder> {
    private final LayoutInflater mInflater;
    private final List<WaveLackOrderBean> allList;
    private final int paneNum;  // 每行展示数
    /**
     * Held as a float so the division before Math.ceil is not integer division.
     */
    private final float maxRowNow;  // 最大列单数（可能不满足行数）
    private OnItemClickListener listener;

    public WaveLackedRowAdapter(Context context, List<WaveLackOrderBean> beans, int paneNum) {
        this.mInflater = LayoutInflater.from(context);
        this.paneNum = paneNum;
        this.allList = new ArrayList<>();
        // Takes the last bean's row number as the highest, so beans must be non-empty and sorted
        // by ascending rowNo.
        this.maxRowNow = beans.get(beans.size() - 1).getRowNo();

        // Rounds up to whole rows, e.g. maxRowNow 7 and paneNum 3 give ceil(2.33) × 3 = 9 cells.
        int maxRow = (int) (Math.ceil(maxRowNow / paneNum) * paneNum);
        // One shared placeholder fills every empty cell; bind treats a rowNo of 0 as blank.
        WaveLackOrderBean bean = new WaveLackOrderBean();
        bean.setCurrent(false);
        for (int i = 0; i < maxRow; i++) {
            this.allList.add(bean);
        }
        int tempMax = allList.size();

        //按行号放入对应位置
        for (int i = 0; i < beans.size(); i++) {
            int rowNum = beans.get(i).getRowNo() - 1;
            // Out-of-range row numbers are skipped, and for duplicate row numbers the later bean
            // wins.
            if (rowNum >= 0 && rowNum < tempMax) {
                this.allList.set(rowNum, beans.get(i));
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = mInflater.inflate(R.layout.dis_item_goods_location, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        WaveLackOrderBean bean = allList.get(position);

        // The right line shows only in the last column, e.g. position 5 with paneNum 3 gives 6 % 3
        // == 0.
        if ((position + 1) % paneNum == 0) {  // 排除右边框
            holder.bgLineRight.setVisibility(View.VISIBLE);
        } else {
            holder.bgLineRight.setVisibility(View.GONE);
        }

        // The bottom line shows only for the first paneNum positions.
        if ((position + 1) <= paneNum) {  // 排除底边框
            holder.bgLineBottom.setVisibility(View.VISIBLE);
        } else {
            holder.bgLineBottom.setVisibility(View.GONE);
        }

        holder.ivTriangle.setVisibility(View.GONE);
        holder.tvTabNum.setVisibility(View.GONE);
        // Reset to hidden on each bind, because views are recycled; filled cells then show their
        // own rowNo.
        holder.tvTabNum.setText((position + 1) + "");
        if (bean.getRowNo() != 0) {
            holder.textView.setText(CountUtil.countToStr(bean.getNeedPick()));
            holder.ivTriangle.setVisibility(View.VISIBLE);
            holder.tvTabNum.setVisibility(View.VISIBLE);
            holder.tvTabNum.setText(bean.getRowNo() + "");
            holder.textView.setBackgroundResource(R.color.tv_red);
            holder.textView.setTextColor(Color.WHITE);
        } else {
            holder.textView.setText("");
            holder.textView.setBackgroundResource(R.color.white);
        }

        // The listener is read at click time, so it may be set after binding.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onclick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return allList.size();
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

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onclick(int position);
    }
}
