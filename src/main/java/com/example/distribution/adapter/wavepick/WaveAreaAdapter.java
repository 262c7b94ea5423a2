/*
 * Lists storage areas as checkable rows in the shared logistics row layout. A tap flips the bean's
 * checked flag directly, and each bind reads the shown state back from the bean.
 */
package com.example.distribution.adapter.wavepick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.WaveReservoirAreaBean;

import java.util.List;

public class WaveAreaAdapter extends BaseQuickAdapter<WaveReservoirAreaBean, BaseViewHolder> {

    public WaveAreaAdapter(List<WaveReservoirAreaBean> data) {
        super(R.layout.dis_item_logistics, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WaveReservoirAreaBean item) {
        helper.setText(R.id.tv_logistics, item.getAreaName());
        helper.setChecked(R.id.tv_logistics, item.isChecked());
        helper.getView(R.id.tv_logistics).setOnClickListener(v -> item.setChecked(!item.isChecked()));
    }
}
