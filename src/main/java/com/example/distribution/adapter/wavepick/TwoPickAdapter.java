/*
 * Lays out wave-pick detail beans as a grid of location cells in a RecyclerView, each cell showing
 * its slot number, a pick quantity and a status colour. The constructor and the
 * notifyDataSetChanged overload both expand the incoming list into allList, indexed by row number
 * and padded with one shared placeholder to a whole number of rows of paneNum cells.
 * onBindViewHolder then reads allList together with the shared rowNo, paneNum and skuBarcode
 * fields. View holders keep the layout's default text, background and visibilities, so a recycled
 * cell can be reset when its slot has no goods.
 */
package com.example.distribution.adapter.wavepick;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.WaveDetailBean;

import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 货位显示
 */

public class TwoPickAdapter extends RecyclerView.Adapter<TwoPickAdapter.MyViewHolder> {
    /**
     * Slot i holds the bean whose rowNo is i + 1, or the placeholder; it stays null when the
     * constructor gets an empty list, and getItemCount then reports 0.
     */
    private List<WaveDetailBean> allList;
    private final LayoutInflater mInflater;
    private int paneNum;//每行显示的个数
    /**
     * Selected location number, compared with each bean's rowNo to pick the highlighted cell and
     * the matching barcode.
     */
    private int rowNo;
    /**
     * Set only by the notifyDataSetChanged overload, never by the constructor.
     */
    private String skuBarcode;

    public TwoPickAdapter(Context context, List<WaveDetailBean> waveDetailBeans, int LLlocationId, int paneNum) {
        mInflater = LayoutInflater.from(context);
        if (!CollectionUtil.isEmpty(waveDetailBeans)) {
            allList = new ArrayList<>();
            // The last element's rowNo is taken as the maximum, so the input is expected to be
            // ordered by rowNo.
            int maxRowNo = waveDetailBeans.get(waveDetailBeans.size() - 1).getRowNo();
            // Rounds up to full rows: maxRowNo 7 with paneNum 4 gives ceil(1.75) * 4 = 8 slots.
            int allCount = (int) (Math.ceil((float) maxRowNo / paneNum) * paneNum);
            // A single instance fills every empty slot, so all empty cells share it.
            WaveDetailBean bean = new WaveDetailBean();
            bean.setBillCount(waveDetailBeans.get(0).getSourceMaxRowNo());
            for (int index = 0; index < allCount; index++) {
                allList.add(bean);
            }
            int allSize = allList.size();
            for (int index = 0; index < waveDetailBeans.size(); index++) {
                // Beans with rowNo below 1 or past allCount are dropped; a later bean with the
                // same rowNo replaces an earlier one.
                int rowIndex = waveDetailBeans.get(index).getRowNo() - 1;
                if (rowIndex >= 0 && rowIndex < allSize) {
                    allList.set(rowIndex, waveDetailBeans.get(index));
                }
            }
            // paneNum and rowNo are assigned only for a non-empty list.
            this.paneNum = paneNum;
            this.rowNo = LLlocationId;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.dis_item_goods_location, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvTabNum.setText((position + 1) + "");
        WaveDetailBean waveDetailsBean = allList.get(position);
        // With paneNum 4, cells 4 and 8 get the right line and cells 1 to 4 get the bottom line.
        int locationId = position + 1;//用于判断最後一个和头部第一个

        //每行最后一个显示右侧线
        if (locationId % paneNum == 0) {
            holder.bgLineRigth.setVisibility(View.VISIBLE);
        } else {
            holder.bgLineRigth.setVisibility(View.GONE);
        }

        //第一行显示底部线
        if (locationId <= paneNum) {
            holder.bgLineBottom.setVisibility(View.VISIBLE);
        } else {
            holder.bgLineBottom.setVisibility(View.GONE);
        }

        // Empty slots restore the defaults, because a recycled holder may still carry text, colour
        // or visibility from a previous bind.
        if (CollectionUtil.isEmpty(waveDetailsBean.getGoodsList())) {
            holder.textView.setText(holder.defaultText);
            // newDrawable gives this view its own drawable built from the saved constant state.
            holder.textView.setBackground(holder.defaultBackground == null ? null : holder.defaultBackground.newDrawable());
            holder.ivTriangle.setVisibility(holder.defaultTriangleVisibility);
            holder.tvTabNum.setVisibility(holder.defaultTabNumVisibility);
            if (waveDetailsBean.isSortDetails()) {
                if (!TextUtils.isEmpty(waveDetailsBean.getOrderId())) {
                    holder.textView.setText(Util.getString(R.string.dis_no));

                } else {
                    holder.textView.setText(Util.getString(R.string.dis_removed));
                }
            }
        } else {

            // Adds up sellCount over all goods; assigning while the total is zero gives the same
            // result as plain addition.
            double pickCount = 0;
            for (int i = 0; i < waveDetailsBean.getGoodsList().size(); i++) {
                if (pickCount == 0) {
                    pickCount = waveDetailsBean.getGoodsList().get(i).getSellCount();
                } else {
                    pickCount += waveDetailsBean.getGoodsList().get(i).getSellCount();
                }

            }
            // A zero remaining sell count means the order is finished, so the picked quantities
            // are shown instead.
            if (pickCount == 0) {
                //说明是已完成单 取拣货数量
                for (int i = 0; i < waveDetailsBean.getGoodsList().size(); i++) {
                    if (pickCount == 0) {
                        pickCount = waveDetailsBean.getGoodsList().get(i).getPickCount();
                    } else {
                        pickCount += waveDetailsBean.getGoodsList().get(i).getPickCount();
                    }
                }
            }
            holder.textView.setText(CountUtil.countToStr(pickCount + ""));
            // Each goods entry overwrites the text and tag, so the last entry in the list decides
            // what the cell shows; the tag is read again below.
            if (waveDetailsBean.isSortDetails()) {
                List<WaveDetailBean.GoodsListBean> goodsList = waveDetailsBean.getGoodsList();
                for (WaveDetailBean.GoodsListBean goodsListBean : goodsList) {
                    if (goodsListBean.getSellCount() == 0) {//已拣
                        holder.textView.setText(CountUtil.countToStr(goodsListBean.getPickCount()));
                        holder.textView.setTag(0);
                    } else if (goodsListBean.getPickCount() == 0) {//待拣
                        holder.textView.setText(CountUtil.countToStr(goodsListBean.getSellCount()));
                        holder.textView.setTag(2);
                    } else {
                        // Partly picked: pickCount 2 and sellCount 3 shows "2/5".
                        holder.textView.setText(CountUtil.countToStr(goodsListBean.getPickCount()) + "/" + CountUtil.countToStr(goodsListBean.getPickCount() + goodsListBean.getSellCount()));
                        holder.textView.setTag(1);//部分已拣
                    }
                }
            } else {
                List<WaveDetailBean.GoodsListBean> goodsList = waveDetailsBean.getGoodsList();
                for (WaveDetailBean.GoodsListBean goodsListBean : goodsList) {
                    // Compares the barcode joined with the row number against skuBarcode joined
                    // with rowNo; only a match replaces the summed count with sell plus pick.
                    if ((goodsListBean.getBarcode() + waveDetailsBean.getRowNo()).equalsIgnoreCase(skuBarcode + rowNo)) {
                        double num = goodsListBean.getSellCount() + goodsListBean.getPickCount();
                        holder.textView.setText(CountUtil.countToStr(num + ""));
                    }
                }
            }

            double totalSellCount = 0;
            List<WaveDetailBean.GoodsListBean> goodsList = waveDetailsBean.getGoodsList();
            for (int i = 0; i < goodsList.size(); i++) {
                if (totalSellCount == 0) {
                    totalSellCount = goodsList.get(i).getSellCount();
                } else {
                    totalSellCount += goodsList.get(i).getSellCount();
                }
            }
            // Base colour from the total sell count; later steps override it for sort details or
            // for the selected row.
            if (totalSellCount == 0) {//已完成单
                holder.textView.setBackgroundColor(ContextHolder.getColor(R.color.common_wave_item_finish));
            } else {
                holder.textView.setBackgroundColor(ContextHolder.getColor(R.color.common_wave_item_not_start));
            }

            //控制三角符号显示不显示
            if (!TextUtils.isEmpty(holder.textView.getText())) {
                holder.ivTriangle.setVisibility(View.VISIBLE);
                holder.tvTabNum.setVisibility(View.VISIBLE);
            } else {
                holder.ivTriangle.setVisibility(View.GONE);
                holder.tvTabNum.setVisibility(View.GONE);
            }
            if (waveDetailsBean.isSortDetails()) {
                // The tag was always set in the loop above, because this branch is reached only
                // with a non-empty goods list.
                if (1 == (int) (holder.textView.getTag())) {//部分已拣
                    holder.textView.setBackgroundColor(ContextHolder.getColor(R.color.common_wave_item_selected));
                } else if ((int) (holder.textView.getTag()) == 0) {//已完成
                    holder.textView.setBackgroundColor(ContextHolder.getColor(R.color.common_wave_item_finish));
                } else {
                    holder.textView.setBackgroundColor(ContextHolder.getColor(R.color.common_wave_item_not_start));
                }
            } else {
                // Only the selected location is highlighted; other cells keep the colour chosen
                // from the sell total.
                if (waveDetailsBean.getRowNo() == rowNo) {
                    holder.textView.setBackgroundColor(ContextHolder.getColor(R.color.common_wave_item_selected));
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return allList == null ? 0 : allList.size();
    }

    /**
     * Holds the cell's views and the defaults it started with, which the empty-slot path in
     * onBindViewHolder restores.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivTriangle;
        final TextView tvTabNum;
        final View bgLineRigth;
        final View bgLineBottom;
        public final TextView textView;
        final CharSequence defaultText;
        final Drawable.ConstantState defaultBackground;
        final int defaultTriangleVisibility;
        final int defaultTabNumVisibility;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_location);
            ivTriangle = itemView.findViewById(R.id.iv_triangle);
            tvTabNum = itemView.findViewById(R.id.tv_tab_num);
            bgLineRigth = itemView.findViewById(R.id.bg_line_rigth);
            bgLineBottom = itemView.findViewById(R.id.bg_line_bottom);
            // Captured right after inflation, before any bind has changed these views.
            defaultText = textView.getText();
            Drawable background = textView.getBackground();
            defaultBackground = background == null ? null : background.getConstantState();
            defaultTriangleVisibility = ivTriangle.getVisibility();
            defaultTabNumVisibility = tvTabNum.getVisibility();

        }
    }

    /**
     * Rebuilds allList the same way as the constructor and also sets skuBarcode; an empty list
     * leaves the old data in place and triggers no refresh.
     */
    public void notifyDataSetChanged(List<WaveDetailBean> areaWaveDetails, int locationId, String skuBarcode, int paneNum) {
        if (!CollectionUtil.isEmpty(areaWaveDetails)) {
            int maxRowNo = areaWaveDetails.get(areaWaveDetails.size() - 1).getRowNo();
            int allCount = (int) (Math.ceil((float) maxRowNo / paneNum) * paneNum);
            allList = new ArrayList<>();
            WaveDetailBean bean = new WaveDetailBean();
            bean.setBillCount(areaWaveDetails.get(0).getSourceMaxRowNo());
            for (int index = 0; index < allCount; index++) {
                allList.add(bean);
            }
            int allSize = allList.size();
            for (int index = 0; index < areaWaveDetails.size(); index++) {
                int rowIndex = areaWaveDetails.get(index).getRowNo() - 1;
                if (rowIndex >= 0 && rowIndex < allSize) {
                    allList.set(rowIndex, areaWaveDetails.get(index));
                }
            }
            this.rowNo = locationId;
            this.paneNum = paneNum;
            this.skuBarcode = skuBarcode;
            // A full refresh, since the slot count and contents may all have changed.
            notifyDataSetChanged();
        }
    }
}
