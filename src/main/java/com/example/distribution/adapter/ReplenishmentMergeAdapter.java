/*
 * Binds ReplenishmentBean items to rows of the merge list, where each row has a check box that
 * mirrors the bean's checked flag. Labels and counts are filled first, and then the settings
 * snapshot taken at construction decides which optional sections show. The status text comes from
 * the bean's own message and is always orange, and this adapter binds no handover button, car
 * label or memo. Tapping the detail on the source area view opens a dialog with the full area
 * name, and a long product summary is shortened with a link to the full list.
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
import com.example.distribution.singlepick.view.DetailTextView;

import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.SpannableUtil;

import java.util.List;

public class ReplenishmentMergeAdapter extends BaseQuickAdapter<ReplenishmentBean, BaseViewHolder> {

    /**
     * Context for both the area dialog and the summary dialog.
     */
    private final Activity mActivity;
    /**
     * Summaries are cut to this many characters only when they wrap to MAX_LINE_COUNT or more
     * lines.
     */
    private static final int MAX_SUMMARY_LENGTH = 60;
    private static final int MAX_LINE_COUNT = 5;
    /**
     * Read once, so a settings change takes effect only in a new adapter.
     */
    private final RepairSetBean repairSetBean;
    private final String tvDetail;

    public ReplenishmentMergeAdapter(Activity activity, List<ReplenishmentBean> dataList) {
        super(R.layout.dis_item_replenishment_merge, dataList);
        this.mActivity = activity;
        repairSetBean = RepairSetCache.getRepairSet();
        tvDetail = " " + Util.getString(R.string.common_detail_more);
    }

    /**
     * Runs for each bound row; listeners, the check state and visibility are set on every call
     * because holders are reused across items.
     */
    @Override
    protected void convert(BaseViewHolder helper, ReplenishmentBean item) {
        helper.setText(R.id.tv_wave_code, item.getRepNo());
        helper.setText(R.id.tv_order_num, CountUtil.countToStr(item.getGoodsTotal()));
        helper.setText(R.id.tv_goods_type, Util.getString(R.string.dis_quantity_to_be_filled) + CountUtil.countToStr(item.getWaitCount()));
        helper.setText(R.id.tv_goods_num, item.getGoodsCount() + "");
        helper.setText(R.id.tv_create_time, item.getGmtCreate());
        helper.setText(R.id.tv_logistics, Util.getString(R.string.dis_quantity_taken) + CountUtil.countToStr(item.getGetCount()));

        // The cast requires tv_area_name in dis_item_replenishment_merge to be a DetailTextView.
        final DetailTextView tvArea = (DetailTextView) helper.getView(R.id.tv_area_name);
        final String area = item.getAreaName();
        tvArea.setText(Util.getText(area));
        // The lambda captures this item's area and replaces the previous listener, so a recycled
        // row opens the current item's area; a null area makes the tap do nothing.
        tvArea.setOnDetailClickListener(v -> {
            if (area != null) {
                DialogUtil.exception(mActivity, mActivity.getString(R.string.dis_source_area), area, area, null);
            }
        });

        helper.setText(R.id.tv_summary, Util.getText(item.getGoodsList()));

        // 补货状态
        helper.setText(R.id.tv_wave_type, item.getRepStatusMsg());
        helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_orange));
        // Setting the check state on every bind keeps a recycled row from showing the previous
        // item's selection.
        helper.setChecked(R.id.checked, item.isChecked());

        helper.setText(R.id.tv_repair_name, Util.getText(item.getInAreaName()));
        helper.setText(R.id.tv_replenishment_priority, Util.getText(item.getReplenishPriStr())); // 优先级

        // 补货详细
        if (repairSetBean.getRepairDetail() && repairSetBean.isProductSummary() && !TextUtils.isEmpty(item.getGoodsList())) {
            // Needs the master flag, the summary flag and a non-empty goods list.
            helper.setVisible(R.id.layout_summary, true);

            // 概要
            final TextView tvSummary = helper.getView(R.id.tv_summary);
            // Waits until layout has run so getLineCount is valid, then replaces the text only
            // when it reaches MAX_LINE_COUNT lines.
            tvSummary.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Self-removal limits the check to one run per bind instead of one per draw.
                    tvSummary.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (tvSummary.getLineCount() >= MAX_LINE_COUNT) {
                        // The full list goes into the tag because the span's onClick reads it from
                        // the clicked view.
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
                    // False cancels the current draw, and a new pass then draws the row with the
                    // text now set.
                    return false;
                }
            });
        } else {
            helper.setVisible(R.id.layout_summary, false);
        }
        // 源属区
        if (repairSetBean.getRepairDetail() && repairSetBean.isShowSourceArea() && !TextUtils.isEmpty(item.getAreaName())) {// 是否显示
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

        // 优先级 - 颜色
        helper.setTextColor(R.id.tv_replenishment_priority, ContextHolder.getColor(getPriorityViewColor(item.getReplenishPri())));

        // 补货优先级
        if (repairSetBean.getRepairDetail() && repairSetBean.isShowRepairPriority()) {// 是否显示
            // Unlike the area sections, this one shows even when the priority text is empty.
            helper.setVisible(R.id.layout_replenishment_priority, true);
        } else {
            helper.setVisible(R.id.layout_replenishment_priority, false);
        }

    }

    /**
     * Priority 0 maps to the not urgent color, 1 to general, and any other value to urgent; the
     * result is a resource id, not a color value.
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
     * Opens the full goods list stored in the widget tag, with the product summary title.
     */
    class TextViewUrlSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            String summary = widget.getTag().toString();
            DialogUtil.exception(mActivity, Util.getString(R.string.dis_product_summary), summary, summary, null);
        }
    }
}
