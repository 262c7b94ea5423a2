/*
 * Binds each ReplenishmentBean to a row of the replenishment task list, filling labels and counts
 * and then showing or hiding optional sections. The constructor reads the repair settings and the
 * user config once, so the visibility rules and the handover button follow the values present when
 * the adapter was created. In convert, the status drives the status label and which quantity views
 * appear, and the settings flags gate the summary, area, priority and memo sections. A pre-draw
 * listener shortens a long product summary into text with a link, and the link opens the full list
 * in a dialog.
 */
package com.example.distribution.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.ReplenishmentBean;
import com.example.distribution.bean.repairgoods.RepairSetBean;
import com.example.distribution.bean.repairgoods.RepairSetCache;

import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.SpannableUtil;

import java.util.List;

public class ReplenishmentAdapter extends BaseQuickAdapter<ReplenishmentBean, BaseViewHolder> {

    /**
     * Used as the dialog context when the summary link is clicked.
     */
    private final Activity activity;
    /**
     * Character count a summary is cut to once it wraps to MAX_LINE_COUNT or more lines; a
     * 150-character goods list keeps its first 60 characters.
     */
    private static final int MAX_SUMMARY_LENGTH = 60;
    private static final int MAX_LINE_COUNT = 5;
    /**
     * Settings snapshot taken at construction; getRepairDetail acts as a master switch, and each
     * other flag gates one optional section in convert.
     */
    private final RepairSetBean repairSetBean;
    /**
     * True only when the handover task config equals "1" and the PDA transfer config contains "0";
     * it is set once here and never cleared.
     */
    private boolean isHandover;
    /**
     * Link text placed after a shortened summary, with a leading space so it does not run into the
     * summary text.
     */
    private final String tvDetail;

    public ReplenishmentAdapter(Activity activity, List<ReplenishmentBean> dataList) {
        super(R.layout.dis_item_replenishment, dataList);
        this.activity = activity;
        repairSetBean = RepairSetCache.getRepairSet();

        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_REPLENISHMENT_TASK_HANDOVER))
                && UserCache.getCfgValue(UserConfigKeys.KEY_CFG_PDA_TRANSFER).contains("0")) {
            isHandover = true;
        }

        tvDetail = " " + Util.getString(R.string.common_detail_more);
    }

    /**
     * Called for each row as it is bound; a view that any branch changes is set on every call,
     * because a recycled holder still carries the previous item's state.
     */
    @Override
    protected void convert(BaseViewHolder helper, ReplenishmentBean item) {
        // 补货状态
        helper.setVisible(R.id.tv_goods_type, true);
        // Together with the line above, this resets both quantity views to visible on every bind,
        // since status 2 hides them and a reused row would otherwise stay hidden.
        helper.setVisible(R.id.tv_logistics, true);
        // Status 0 is green and awaiting assignment; 1 and 2 share the orange assigned label, and
        // 2 also hides the waiting and taken quantities.
        switch (item.getRepStatus()) {
            case 0: {
                helper.setText(R.id.tv_wave_type, Util.getString(R.string.dis_to_be_assigned));
                helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_green));

                break;
            }
            case 1: {
                helper.setText(R.id.tv_wave_type, Util.getString(R.string.dis_assigned));// 已接单
                helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_orange));

                break;
            }
            case 2: {
                helper.setText(R.id.tv_wave_type, Util.getString(R.string.dis_assigned));
                helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_orange));
                helper.setVisible(R.id.tv_goods_type, false);
                helper.setVisible(R.id.tv_logistics, false);

                break;
            }
        }

        helper.setText(R.id.tv_wave_code, item.getRepNo());
        // Text is always set here, but the car view is shown further down only for status 1 with a
        // non-empty position name.
        helper.setText(R.id.tv_replenishment_car, Util.getString(R.string.dis_pick_car_tag) + item.getPositionsName());// 补货车
        helper.setText(R.id.tv_order_num, CountUtil.countToStr(item.getGoodsTotal()));
        helper.setText(R.id.tv_goods_type, Util.getString(R.string.dis_quantity_to_be_filled) + CountUtil.countToStr(item.getWaitCount()));
        helper.setText(R.id.tv_goods_num, item.getGoodsCount() + "");
        helper.setText(R.id.tv_create_time, item.getGmtCreate());
        helper.setText(R.id.tv_logistics, Util.getString(R.string.dis_quantity_taken) + CountUtil.countToStr(item.getGetCount()));

        helper.setText(R.id.tv_area_name, Util.getText(item.getAreaName()));// 货源区
        helper.setText(R.id.tv_repair_name, Util.getText(item.getInAreaName()));// 送达区
        helper.setText(R.id.tv_summary, Util.getText(item.getGoodsList()));
        helper.setText(R.id.tv_replenishment_priority, Util.getText(item.getReplenishPriStr())); // 优先级
        helper.setText(R.id.tv_replenishment_memo, Util.getText(item.getMemo())); // 备注

        // 补货车 - 是否显示
        helper.setVisible(R.id.tv_replenishment_car, !TextUtils.isEmpty(item.getPositionsName())
                && item.getRepStatus() == 1); // 补货车

        // 商品概要
        if (repairSetBean.getRepairDetail() && repairSetBean.isProductSummary() && !TextUtils.isEmpty(item.getGoodsList())) {
            // Reached only when the master flag, the summary flag and a non-empty goods list all
            // hold.
            helper.setVisible(R.id.layout_summary, true);

            // 概要
            final TextView tvSummary = helper.getView(R.id.tv_summary);
            // Line count is known only after layout, so the check runs just before drawing; the
            // full text is laid out first and is replaced only if it reaches MAX_LINE_COUNT lines.
            tvSummary.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the check runs once per bind; otherwise it would fire on
                    // every draw of this view tree.
                    tvSummary.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (tvSummary.getLineCount() >= MAX_LINE_COUNT) {
                        // Stores the full goods list on the view for TextViewUrlSpan.onClick; the
                        // tag is set only in this branch, the same one that attaches the span.
                        tvSummary.setTag(item.getGoodsList());
                        String summary = tvSummary.getText().toString();
                        if (summary.length() > MAX_SUMMARY_LENGTH) {
                            summary = summary.substring(0, MAX_SUMMARY_LENGTH);
                        }

                        final TextViewUrlSpan urlSpan = new TextViewUrlSpan();
                        CharSequence spannableString = SpannableUtil.buildDetailSpan(summary, tvDetail, urlSpan);
                        tvSummary.setText(spannableString);
                        tvSummary.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    // Returning false cancels this draw pass and the framework schedules another
                    // one, so the row is drawn from the text that is now set.
                    return false;
                }
            });
        } else {
            helper.setVisible(R.id.layout_summary, false);
        }

        // 源属区
        if (repairSetBean.getRepairDetail() && repairSetBean.isShowSourceArea() && !TextUtils.isEmpty(item.getAreaName())) {// 是否显示
            // Source area, delivery area and memo each need the master flag, their own flag and
            // non-empty text; the priority section below needs only the two flags.
            helper.setVisible(R.id.layout_cargo_area, true);
        } else {
            helper.setVisible(R.id.layout_cargo_area, false);
        }

        // 送达区
        if (repairSetBean.getRepairDetail() && repairSetBean.isShowRepairArea() && !TextUtils.isEmpty(item.getInAreaName())) {// 是否显示
            helper.setVisible(R.id.layout_repair_area, true);
        } else {
            helper.setVisible(R.id.layout_repair_area, false);
        }

        // 补货优先级
        if (repairSetBean.getRepairDetail() && repairSetBean.isShowRepairPriority()) {// 是否显示
            helper.setVisible(R.id.layout_replenishment_priority, true);
        } else {
            helper.setVisible(R.id.layout_replenishment_priority, false);
        }

        // 备注
        if (repairSetBean.getRepairDetail() && repairSetBean.isShowRepairMemo() && !TextUtils.isEmpty(item.getMemo())) {// 是否显示
            helper.setVisible(R.id.layout_replenishment_memo, true);
        } else {
            helper.setVisible(R.id.layout_replenishment_memo, false);
        }

        // 优先级 - 颜色
        helper.setTextColor(R.id.tv_replenishment_priority, ContextHolder.getColor(getPriorityViewColor(item.getReplenishPri())));

        // 交接按钮
        if (isHandover && item.getRepStatus() == 1) {
            // Shown only for status 1 rows when handover is enabled; addOnClickListener routes
            // taps on this view to the adapter's item child click listener.
            helper.setVisible(R.id.tv_handover, true);
            helper.setText(R.id.tv_handover, ">>" + Util.getString(R.string.dis_handover));
            helper.addOnClickListener(R.id.tv_handover);
        } else {
            helper.setVisible(R.id.tv_handover, false);
        }
    }

    /**
     * Returns a color resource id that ContextHolder.getColor resolves: 0 gives not urgent, 1
     * gives general, and any other value, such as 2 or -1, gives urgent.
     */
    private int getPriorityViewColor(int priority) {
        int color;
        if (priority == 0) {// 0:不紧急
            color = R.color.common_not_urgent_color;
        } else if (priority == 1) { // 1:一般
            color = R.color.common_generally_color;
        } else {
            // 其他:紧急
            color = R.color.common_urgent_color;
        }
        return color;
    }

    /**
     * Reads the full goods list from the tag set in onPreDraw and shows it in a dialog under the
     * product summary title.
     */
    class TextViewUrlSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            String summary = widget.getTag().toString();
            DialogUtil.exception(activity, Util.getString(R.string.dis_product_summary), summary, summary, null);
        }
    }
}
