/*
 * Shows each wave schema as a checkable row labelled with its schema name, with the checked state
 * taken from the bean's checked flag.
 */
package com.example.distribution.adapter.wavepick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.WaveSchemaBean;

import java.util.List;

public class WaveSchemaAdapter extends BaseQuickAdapter<WaveSchemaBean, BaseViewHolder> {
    public WaveSchemaAdapter(List<WaveSchemaBean> data) {
        super(R.layout.dis_item_logistics, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WaveSchemaBean item) {
        helper.setText(R.id.tv_logistics, item.getWaveschemaName());
        helper.setChecked(R.id.tv_logistics, item.isChecked());//选中
        // Tapping toggles the flag on the bean in the data list, so the chosen schemas live in the
        // beans; the adapter requests no rebind.
        helper.getView(R.id.tv_logistics).setOnClickListener(view -> {
            item.setChecked(!item.isChecked());
        });
    }
}
