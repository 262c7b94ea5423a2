/*
 * Shows each owner as a checkable row whose label is the owner's name and whose checked state
 * mirrors the bean's unReceived flag.
 */
package com.example.distribution.adapter.wavepick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;

import df.jky.pda.common.bean.UserOwnerBean;

import java.util.List;

public class WaveOwnerAdapter extends BaseQuickAdapter<UserOwnerBean, BaseViewHolder> {
    public WaveOwnerAdapter(List<UserOwnerBean> data) {
        super(R.layout.dis_item_logistics, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserOwnerBean item) {
        helper.setText(R.id.tv_logistics, item.getName());
        helper.setChecked(R.id.tv_logistics, item.isUnReceived());//选中
        // The click only flips the flag on the bean in the data list, so the selection lives in
        // the beans, and no rebind is requested here.
        helper.getView(R.id.tv_logistics).setOnClickListener(view -> {
            item.setUnReceived(!item.isUnReceived());
        });
    }
}
