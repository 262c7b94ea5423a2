/*
 * Lists logistics companies as checkable rows. A tap flips the bean's check flag directly, and
 * each bind shows the state stored in the bean, so the selection lives in the data list.
 */
package com.example.distribution.adapter.wavepick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.wavelist.LogisticBean;

import java.util.List;

public class WaveLogisticAdapter extends BaseQuickAdapter<LogisticBean, BaseViewHolder> {

    public WaveLogisticAdapter(List<LogisticBean> data) {
        super(R.layout.dis_item_logistics, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LogisticBean item) {
        helper.setText(R.id.tv_logistics, item.getLogisticName());
        helper.setChecked(R.id.tv_logistics, item.isCheck());
        helper.getView(R.id.tv_logistics).setOnClickListener(v -> item.setCheck(!item.isCheck()));
    }
}
