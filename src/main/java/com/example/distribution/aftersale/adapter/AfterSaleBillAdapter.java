/*
 * Binds each after-sale return order to a row: number, status, goods count, warehouse, reason and
 * creation time, then order number, channel, customer, registrant and service remark. The later
 * fields are always filled in, but each is shown only when the display setting vo enables both the
 * after-sale information group and that field. updateConfig swaps the setting and redraws every
 * row.
 */
package com.example.distribution.aftersale.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;
import com.example.distribution.aftersale.bean.ReturnOrderBean;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.TimeUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

/**
 * @describe 售后单适配器
 */

public class AfterSaleBillAdapter extends BaseQuickAdapter<ReturnOrderBean, BaseViewHolder> {

    /**
     * Replaced by updateConfig and read on every bind, so it must be non-null whenever rows are
     * drawn.
     */
    private OrderReturnToWarehouseSetVo vo;

    public AfterSaleBillAdapter(List<ReturnOrderBean> data,
                                OrderReturnToWarehouseSetVo vo) {
        super(R.layout.dis_item_after_sale_bill, data);
        this.vo = vo;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReturnOrderBean item) {
        helper.setText(R.id.tradeAfterNo, item.getTradeAfterNo());
        helper.setText(R.id.processStatusDesc, item.getProcessStatusDesc());
        // The goods count goes through Double.valueOf before CountUtil formats it for display.
        helper.setText(R.id.goodsCount, Util.getString(R.string.dis_return_return_count_format)
                + CountUtil.countToStr(Double.valueOf(item.getGoodsCount())));
        helper.setText(R.id.warehouseName, Util.getString(R.string.dis_return_return_warehouse_name)
                + StringUtil.val(item.getWarehouseName()));
        helper.setText(R.id.reasonDesc, Util.getString(R.string.dis_return_return_reason_format)
                + StringUtil.val(item.getReasonDesc()));
        helper.setText(R.id.gmtCreate, Util.getString(R.string.dis_return_create_time_format)
                + TimeUtil.stampToDetailDate(item.getGmtCreate()));

        helper.setText(R.id.tv_order_number, Util.getString(R.string.common_order_number) + "：" + StringUtil.val(item.getTradeNo()));
        helper.setText(R.id.tv_sales_channels, Util.getString(R.string.common_sales_channels) + "：" + StringUtil.val(item.getShopName()));
        // The receiver object may be null, in which case the customer name shows empty after its
        // label.
        helper.setText(R.id.tv_customer_name, Util.getString(R.string.common_customer_name) + "：" + (item.getTradeAfterReceiverDto() == null ? "" : StringUtil.val(item.getTradeAfterReceiverDto().getCustomerName())));
        helper.setText(R.id.tv_register_person, Util.getString(R.string.common_register_person) + "：" + StringUtil.val(item.getRegistrant()));
        helper.setText(R.id.serviceRemark, Util.getString(R.string.common_customer_service_notes_tag) + StringUtil.val(item.getServiceRemark()));

        // Each field's visibility is the group switch and the field's own switch combined; with
        // the group off, every optional line is hidden whatever its own switch says.
        helper.setVisible(R.id.tv_order_number, vo.isShowAfterAaleInformation() && vo.isShowOrderNumber());
        helper.setVisible(R.id.tv_sales_channels, vo.isShowAfterAaleInformation() && vo.isShowSalesChannels());
        helper.setVisible(R.id.tv_customer_name, vo.isShowAfterAaleInformation() && vo.isShowCustomerName());
        helper.setVisible(R.id.tv_register_person, vo.isShowAfterAaleInformation() && vo.isShowRegisterPerson());
        // The container is shown when the group is on and at least one of its two lines is
        // enabled; for example, group on, name off and registrant on keeps the container visible
        // with only the registrant line.
        helper.setVisible(R.id.ll_customer_info, vo.isShowAfterAaleInformation() && (vo.isShowCustomerName() || vo.isShowRegisterPerson()));
        helper.setVisible(R.id.serviceRemark, vo.isShowAfterAaleInformation() && vo.isShowServiceRemark());

    }

    /**
     * Rebinding all rows makes the visibility follow the new switches at once.
     */
    public void updateConfig(OrderReturnToWarehouseSetVo vo) {
        this.vo = vo;
        notifyDataSetChanged();
    }
}
