/*
 * Binds the list of next wave tasks and shows, for each one, a task-type label chosen from the
 * task's type code.
 */
package com.example.distribution.adapter.wavepick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wavetask.WaveTaskBean;

import java.util.List;

public class ReceiveWaveNextAdapter extends BaseQuickAdapter<WaveTaskBean, BaseViewHolder> {

    public ReceiveWaveNextAdapter(List<WaveTaskBean> list) {
        super(R.layout.dis_item_receive_wave_next, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaveTaskBean itemBean) {
        // Switching on a String calls its hashCode, so a null task type throws
        // NullPointerException. A code outside the four cases leaves the label as the layout or a
        // previous binding left it.
        switch (itemBean.getTaskType()) {
            case "1000":// 拣货
                helper.setText(R.id.tv_operate_type, R.string.dis_picking);
                break;
            case "1003":// 收货
                helper.setText(R.id.tv_operate_type, R.string.dis_receive_goods);
                break;
            case "1005":// 上架
                helper.setText(R.id.tv_operate_type, R.string.common_shelves);
                break;
            case "1004":// 二次分拣
                helper.setText(R.id.tv_operate_type, R.string.dis_two_sorting);
                break;
        }
    }
}
