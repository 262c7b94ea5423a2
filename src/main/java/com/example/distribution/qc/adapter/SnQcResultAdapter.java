/*
 * Shows each serial number with its quality result and makes the result field clickable so the
 * hosting screen can change it.
 */
package com.example.distribution.qc.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.qc.bean.SnQcResultBean;

import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

public class SnQcResultAdapter extends BaseQuickAdapter<SnQcResultBean, BaseViewHolder> {

    public SnQcResultAdapter(List<SnQcResultBean> list) {
        super(R.layout.dis_item_sn_qc_result, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SnQcResultBean item) {
        helper.setText(R.id.no, StringUtil.val(item.getNo()));
        // Only 0 displays as passed; 1 and any other value display as failed.
        helper.setText(R.id.qualityType, Util.getString(item.getQualityType() == 0 ? R.string.dis_dis_sn_qc_ok : R.string.dis_dis_sn_qc_ng));
        helper.addOnClickListener(R.id.qualityType);
    }
}
