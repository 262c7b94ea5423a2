/*
 * Renders one receipt returned by the quality-check lookup as a list row, each field prefixed by
 * its label: receipt number, status text, inbound type, progress, supplier and creation time.
 * Progress shows the pending quantity over the goods total, both formatted with
 * CountUtil.countToStr.
 */
package com.example.distribution.qc.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.qc.bean.OrderBean;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

public class QualityCheckTypeAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    public QualityCheckTypeAdapter(List<OrderBean> list) {
        super(R.layout.dis_item_qc_order_type, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        ((TextView) helper.getView(R.id.dis_qc_order_no)).setText(Util.getString(R.string.dis_receipt_number) + StringUtil.val(item.getReceiveNo()));//入库单号
        ((TextView) helper.getView(R.id.dis_qc_order_status)).setText(StringUtil.val(item.getQcStatusMsg()));
        // Status 0 is coloured green and any other status orange; the shown text itself comes from
        // getQcStatusMsg.
        if (item.getQcStatus() == 0) {
            ((TextView) helper.getView(R.id.dis_qc_order_status)).setTextColor(ContextHolder.getColor(R.color.common_color_green));
        } else {
            ((TextView) helper.getView(R.id.dis_qc_order_status)).setTextColor(ContextHolder.getColor(R.color.common_color_orange));
        }
        ((TextView) helper.getView(R.id.dis_qc_store_type)).setText(Util.getString(R.string.dis_storage_type) + StringUtil.val(item.getInTypeMsg()));//入库类型
        ((TextView) helper.getView(R.id.dis_qc_percent)).setText(Util.getString(R.string.dis_to_be_inspected_total) + CountUtil.countToStr(item.getbQcAmount()) + "/" + CountUtil.countToStr(item.getGoodsAmount()));//待质检数/质检总数
        ((TextView) helper.getView(R.id.dis_qc_supplier)).setText(Util.getString(R.string.dis_supplier) + StringUtil.val(item.getProviderName()));//供应商
        ((TextView) helper.getView(R.id.dis_qc_create_time)).setText(Util.getString(R.string.dis_creation_time) + StringUtil.val(item.getGmtCreate()));//创建时间
    }
}
