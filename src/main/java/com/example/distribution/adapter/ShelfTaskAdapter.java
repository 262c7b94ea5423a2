/*
 * Binds shelving task summaries to rows: task number, position and goods totals, area and aisle
 * names, creation time, and a colored status label. Rows are display-only; no click listeners are
 * registered here.
 */
package com.example.distribution.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.shelftask.ShelfTaskBean;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

/**
 * 营业上架--任务
 */
public class ShelfTaskAdapter extends BaseQuickAdapter<ShelfTaskBean, BaseViewHolder> {

	public ShelfTaskAdapter(List<ShelfTaskBean> data) {
		super(R.layout.dis_item_shelf_task, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, ShelfTaskBean item) {

		//任务编号
		helper.setText(R.id.tv_task_no, item.getTaskNo());
		//库位数量
		helper.setText(R.id.tv_position_total, CountUtil.countToStr(item.getPosiTotal()));
		//区域
		helper.setText(R.id.tv_area, Util.getString(R.string.dis_reservoir_area) + "：" + Util.getText(item.getAreaNames()));
		//商品数量
		helper.setText(R.id.tv_goods_num, CountUtil.countToStr(item.getGoodsTotal()));

		//通道
		helper.setText(R.id.tv_channel, Util.getString(R.string.dis_aisle) + Util.getText(item.getChannelNames()));

		//任务创建时间
		helper.setText(R.id.tv_create_time, Util.getText(item.getGmtCreate()));
		//任务领取状态
		if (item.getTaskStatus() == 0) {
			// Status 0 shows the green to-be-received label. Every other value shows the orange
			// in-progress label, so any further status code would also display as in progress.
			helper.setTextColor(R.id.tv_task_status, ContextHolder.getColor(R.color.common_color_green));
			helper.setText(R.id.tv_task_status, Util.getString(R.string.dis_pick_status_be_receive));
		} else {
			helper.setTextColor(R.id.tv_task_status, ContextHolder.getColor(R.color.common_color_orange));
			helper.setText(R.id.tv_task_status, Util.getString(R.string.dis_in_progress));
		}
	}

}
