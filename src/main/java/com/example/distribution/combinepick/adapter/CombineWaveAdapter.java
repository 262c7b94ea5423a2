/*
 * Binds wave rows for a RecyclerView by drawing each WaveBean into the dis_item_combine_wave
 * layout. Each row shows a countdown index, the wave number, a status label from getWaveStatus,
 * the order total, goods kinds and totals, logistics, owner and creation time. The status is green
 * for status 1 and orange for any other code. Wave type 0 shows the "many" icon and any other type
 * shows the "single" icon. The delete view is registered as a child click target for the adapter's
 * child-click listener.
 */
package com.example.distribution.combinepick.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.combinepick.bean.WaveBean;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

/**
 * 波次单分拣adapter<br/>
 */
public class CombineWaveAdapter extends BaseQuickAdapter<WaveBean, BaseViewHolder> {


    public CombineWaveAdapter(List<WaveBean> data) {
        super(R.layout.dis_item_combine_wave, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaveBean item) {
        // The index counts down from the row count: with 3 rows, the top row shows "3#" and the
        // bottom row shows "1#".
        helper.setText(R.id.tv_wave_index, (getItemCount() - helper.getAdapterPosition()) + "#");
        helper.setText(R.id.tv_wave_code, item.getWaveNo());

        helper.setText(R.id.tv_wave_type, getWaveStatus(item.getWaveStatus()));
        if (item.getWaveStatus() == 1) {
            helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_green));
        } else {
            helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_orange));
        }

        // The trade total is turned into text by concatenating it with an empty string, because it
        // is passed to setText as a string.
        helper.setText(R.id.tv_order_num,item.getTradeTotal()+"");
        helper.setText(R.id.tv_goods_type, Util.getString(R.string.dis_types_of_goods) + item.getGoodsKinds());
        helper.setText(R.id.tv_goods_num, CountUtil.countToStr(item.getGoodsTotal()));
        helper.setText(R.id.tv_logistics, item.getLogisticName());
        helper.setText(R.id.tv_owner_name, Util.getText(item.getOwnerName()));
        helper.setText(R.id.tv_create_time, Util.getText(item.getGmtCreate()));

        // Both icons are set on every bind, so a recycled row never keeps the previous wave's
        // icon.
        if (item.getWaveType() == 0) {
            helper.setVisible(R.id.iv_wave_state_many, true);
            helper.setVisible(R.id.iv_wave_state_single, false);
        } else {
            helper.setVisible(R.id.iv_wave_state_many, false);
            helper.setVisible(R.id.iv_wave_state_single, true);
        }
        //条目绑定监听方法
        helper.addOnClickListener(R.id.delete);
    }

    /**
     * Maps wave status codes 0, 1 and 2 to their labels. Any other code falls through the switch
     * and returns null, which is then passed to setText for the status view.
     */
    private String getWaveStatus(int waveStatus){
            String waveStatusStr = null;
            switch (waveStatus) {
                case 0:
                    waveStatusStr = Util.getString(R.string.dis_picking_);//拣货中
                    break;
                case 1:
                    waveStatusStr = Util.getString(R.string.dis_goods_to_be_picked_up);//待拣货
                    break;
                case 2:
                    waveStatusStr = Util.getString(R.string.dis_picked);//已拣货
                    break;
            }
        return waveStatusStr;
    }


}
