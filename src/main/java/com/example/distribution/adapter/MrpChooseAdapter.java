/*
 * Shows each procedure as a checkbox labelled with its name, with the checked state kept in the
 * bean so the selection survives view recycling.
 */
package com.example.distribution.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.singlepick.bean.MrpProcedureBean;

import df.jky.pda.common.util.StringUtil;

import java.util.List;

/**
 * 描述：mrp选择工序列表
 */
public class MrpChooseAdapter extends BaseQuickAdapter<MrpProcedureBean,BaseViewHolder> {
    public MrpChooseAdapter(final List<MrpProcedureBean> data){
        super(R.layout.dis_item_mrp_choose_procedure,data);
    }
    @Override
    protected void convert(BaseViewHolder helper, final MrpProcedureBean item) {
        helper.setText(R.id.checkBox, StringUtil.val(item.getName()));
        // Restoring the state from the item on every bind keeps a reused checkbox from showing the
        // previous row's tick.
        helper.setChecked(R.id.checkBox, item.isChecked());
        // The click only flips the bean's flag, since the checkbox toggles its own display. The
        // listener is replaced on each bind, so it always targets the current item.
        helper.getView(R.id.checkBox).setOnClickListener(view -> item.setChecked(!item.isChecked()));
    }
}
