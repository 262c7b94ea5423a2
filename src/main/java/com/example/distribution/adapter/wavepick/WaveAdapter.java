/*
 * Binds each wave row by picking a hide config, masking hidden fields as "xxx", and setting the
 * badges, the picker or cart line, the handover link and the detail sections that the pick
 * settings enable. Flag ids on the wave are matched against the mark list held in waveMarkBeans.
 * The matches go into a nested list limited to two rows, with a "more" button that opens a dialog.
 * Three long text sections are measured on the first pre-draw pass. If one runs too long, it is
 * cut with a clickable detail link, and its full text is kept in the view's tag for the span to
 * show.
 */
package com.example.distribution.adapter.wavepick;

import android.app.Activity;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.wavelist.HidecfgBean;
import com.example.distribution.bean.wave.wavelist.WaveBean;
import com.example.distribution.bean.wave.wavelist.WaveMarkBean;
import com.example.distribution.dialog.ShowMarkDialog;
import com.example.distribution.util.wave.WaveStatus;
import com.example.distribution.util.wave.WaveType;

import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.cache.PickSetBean;
import df.jky.pda.common.util.CollectionUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.ItemDecorationUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.common.widget.MaxHeightRecyclerView;
import df.jky.pda.common.widget.RowsFlowLayoutManager;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.SpannableUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 拣货单adapter
 */
public class WaveAdapter extends BaseQuickAdapter<WaveBean, BaseViewHolder> {
    /**
     * Applies only to waves in BE_PICK state, and, when it lists owner ids, only to waves of those
     * owners.
     */
    private final HidecfgBean hidecfgBean;
    /**
     * Detail-section switches read in every bind; convert dereferences it unconditionally, so it
     * must be non-null.
     */
    private final PickSetBean pickSetBean;
    /**
     * Used to show ShowMarkDialog; the summary spans use mContext instead.
     */
    private final Activity context;
    private boolean isForward;   //是否有转手功能权限
    /**
     * Mark list that flag ids are resolved against; it can be replaced through setWaveMarkBeans.
     */
    private List<WaveMarkBean> waveMarkBeans;
    /**
     * Leading space separates the truncated text from the clickable detail label that
     * buildDetailSpan appends.
     */
    private final String tvDetail;
    /**
     * Line limit for the materials and goods summaries; the area section uses 2.
     */
    private final int MAX_LINE = 5;

    public WaveAdapter(List<WaveBean> data, HidecfgBean hidecfgBean, List<WaveMarkBean> waveMarkBeans,
                       PickSetBean pickSetBean, Activity context) {
        super(R.layout.dis_item_wave_pick, data);
        this.hidecfgBean = hidecfgBean;
        this.waveMarkBeans = waveMarkBeans;
        this.pickSetBean = pickSetBean;
        this.context = context;
        // Handover needs the replenishment handover config to equal "1" and the PDA transfer
        // config to contain "1". It is read once here, so a later config change only takes effect
        // in a new adapter.
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_REPLENISHMENT_TASK_HANDOVER)) && UserCache.getCfgValue(UserConfigKeys.KEY_CFG_PDA_TRANSFER).contains("1")) {
            isForward = true;
        }
        tvDetail = " " + Util.getString(R.string.common_detail_more);
    }

    /**
     * Every row's mark list is resolved during convert, so all rows are rebound after the list
     * changes.
     */
    public void setWaveMarkBeans(List<WaveMarkBean> waveMarkBeans) {
        this.waveMarkBeans = waveMarkBeans;
        notifyDataSetChanged();
    }

    /**
     * Field masking and visibility are set afresh in each bind, because row views are recycled
     * across waves.
     */
    @Override
    protected void convert(BaseViewHolder helper, WaveBean item) {
        // 待拣货态显示 拣货设置里隐藏字段设置

        HidecfgBean hidecfgBean = (WaveStatus.BE_PICK == item.getWaveStatus() && this.hidecfgBean != null ? this.hidecfgBean : new HidecfgBean());
        // An owner restriction that excludes this wave's owner falls back to a fresh HidecfgBean,
        // the same default used for waves not in BE_PICK.
        if (!CollectionUtil.isEmpty(hidecfgBean.getOwnerIds()) && !hidecfgBean.getOwnerIds().contains(item.getOwnerId())) {
            hidecfgBean = new HidecfgBean();
        }
        helper.setText(R.id.tv_goods_num, hidecfgBean.getGoodsTotal() == HidecfgBean.SHOW ? CountUtil.countToStr(item.getGoodsTotal()) : "xxx")
                .setText(R.id.tv_order_num, hidecfgBean.getTradeTotal() == HidecfgBean.SHOW ? item.getTradeTotal() + "" : "xxx");
        // An empty logistics name hides the view whatever the hide setting; a present name is
        // masked only when its setting is not SHOW.
        if (TextUtils.isEmpty(item.getLogisticName())) {
            helper.setVisible(R.id.tv_logistics, false);
        } else {
            helper.setVisible(R.id.tv_logistics, true);
            if (hidecfgBean.getLogisticName() == HidecfgBean.SHOW) {
                helper.setText(R.id.tv_logistics, item.getLogisticName());
            } else {
                helper.setText(R.id.tv_logistics, "xxx");
            }
        }

        helper.setText(R.id.tv_create_time, hidecfgBean.getGmtCreate() == HidecfgBean.SHOW ? item.getGmtCreate() : "xxx")
                .setText(R.id.tv_wave_code, hidecfgBean.getWaveNo() == HidecfgBean.SHOW ? item.getWaveNo() : "xxx");

        //剔除中单数
        int cancelCount = item.getCancelCount();
        // Shown only for a positive count, e.g. 3 gives the culling label followed by " (3)".
        if (cancelCount > 0) {
            helper.setVisible(R.id.cancelOrderCount, true);
            helper.setText(R.id.cancelOrderCount, Util.getString(R.string.common_culling) + " (" + cancelCount + ")");
        } else {
            helper.setVisible(R.id.cancelOrderCount, false);
        }
        // Registered whether or not the badge is visible; the host handles it as an item child
        // click.
        helper.addOnClickListener(R.id.cancelOrderCount);

        // The masked goods-kinds label uses a different string resource from the shown one.
        helper.setText(R.id.tv_goods_type, hidecfgBean.getGoodsKinds() == HidecfgBean.SHOW ? Util.getString(R.string.dis_types_of_goods) + item.getGoodsKinds() : Util.getString(R.string.common_types_of_goods) + "xxx")
                .setText(R.id.tv_wave_type, hidecfgBean.getWaveStatus() == HidecfgBean.SHOW ? getWaveStatus(item.getWaveStatus()) : "xxx")
                .setText(R.id.tv_wave_tactics, hidecfgBean.getWaveRuleName() == HidecfgBean.SHOW ? ((!TextUtils.isEmpty(item.getWaveRuleName())) ? item.getWaveRuleName() : "") : "xxx")
                .setText(R.id.tv_owner_name, hidecfgBean.getOwnerName() == HidecfgBean.SHOW ? Util.getText(item.getOwnerName()) : "xxx");
        //拣货车
        if (!TextUtils.isEmpty(item.getPickCart()) && item.getBindStatus() == 1) {
            // The cart is shown only when it has a name and bindStatus is 1.
            helper.setVisible(R.id.tv_pick_cart, true);
            helper.setText(R.id.tv_pick_cart, Util.getString(R.string.dis_pick_cart) + "  " + item.getPickCart());
        } else {
            helper.setVisible(R.id.tv_pick_cart, false);
        }

        //拣货人
        if (WaveStatus.BE_PICK == item.getWaveStatus()) {
            // In BE_PICK the same tv_pick_cart view is reused for the picker and overrides any
            // cart text. With no picker it is hidden even when a cart is bound.
            if (!TextUtils.isEmpty(item.getPicker())) {
                helper.setVisible(R.id.tv_pick_cart, true);
                helper.setText(R.id.tv_pick_cart, Util.getString(R.string.dis_distributor) + "  " + item.getPicker());
            } else {
                helper.setVisible(R.id.tv_pick_cart, false);
            }
        }


        //平台店铺
        if (TextUtils.isEmpty(item.getShopName())) {
            helper.setVisible(R.id.tv_wave_shop_name, false);
        } else {
            helper.setVisible(R.id.tv_wave_shop_name, true);
            if (hidecfgBean.getShopName() == HidecfgBean.SHOW) {
                helper.setText(R.id.tv_wave_shop_name, Util.getString(R.string.dis_wave_item_sales_channels) + item.getShopName());
            } else {
                helper.setText(R.id.tv_wave_shop_name, Util.getString(R.string.dis_wave_item_sales_channels) + "xxx");
            }
        }

        // Green marks BE_PICK; every other status is orange.
        if (item.getWaveStatus() == WaveStatus.BE_PICK) {
            helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_green));
        } else {
            helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_orange));
        }
        //单件标识
        if (item.getIsSameGoods() == 1) {
            helper.setVisible(R.id.tv_is_same_goods, true);
        } else {
            helper.setVisible(R.id.tv_is_same_goods, false);
        }
        //多件标识 按波次类型判断
        if (item.getWaveType() == WaveType.ORDER_MULTI_PRODUCT) {
            // Only ORDER_MULTI_PRODUCT shows the "many" icon; every other wave type shows the
            // single icon.
            helper.setVisible(R.id.iv_wave_state_many, true);
            helper.setVisible(R.id.iv_wave_state_single, false);
        } else {
            helper.setVisible(R.id.iv_wave_state_many, false);
            helper.setVisible(R.id.iv_wave_state_single, true);
        }

        //根据设置按波次类型判断
        if (hidecfgBean.getWaveType() == HidecfgBean.HIDE) {
            // Must stay after the icon and same-goods blocks, because it overrides all three when
            // wave type is set to HIDE.
            helper.setVisible(R.id.iv_wave_state_many, false);
            helper.setVisible(R.id.iv_wave_state_single, false);
            helper.setVisible(R.id.tv_is_same_goods, false);
        }

        //拣货设置中拣货单的展开设置是否开启了

        if (pickSetBean.isShowWaveDetail()) {
            // Each section needs both the master detail switch and its own switch; this block only
            // turns sections on.
            if (pickSetBean.isShowWaveStrategy()) {
                helper.setVisible(R.id.rl_strategy, true);
            }
            if (pickSetBean.isShowWaveOwner()) {
                helper.setVisible(R.id.rl_owner, true);
            }
            if (pickSetBean.isShowWaveChannels()) {
                helper.setVisible(R.id.shop_name_layout, true);
            }
            if (pickSetBean.isShowWaveTime()) {
                helper.setVisible(R.id.rl_time, true);
            }
            if (pickSetBean.isShowWaveMark()) {
                helper.setVisible(R.id.rl_mark, true);
            }

        }

        // Reset before the marks are rebuilt; the layout manager callback turns it back on when
        // the marks overflow two rows.
        helper.setVisible(R.id.marksMore, false);
        final MaxHeightRecyclerView marksRecycler = helper.getView(R.id.recyclerView);
        final TextView tvMark = helper.getView(R.id.tv_mark);
        // A wave with no flag ids hides both the mark label and the mark list.
        if (TextUtils.isEmpty(item.getFlagIds())) {
            tvMark.setVisibility(View.GONE);
            marksRecycler.setVisibility(View.GONE);
        } else {
            marksRecycler.setVisibility(View.VISIBLE);
            tvMark.setVisibility(View.VISIBLE);
            setWaveAdapter(marksRecycler, helper, item.getFlagIds());
        }

        //转手
        if (item.getWaveStatus() != WaveStatus.PICKED) { //状态2无转手
            if (!TextUtils.isEmpty(item.getPicker()) && isForward) { //有拣货人
                helper.setVisible(R.id.tv_handover, true);
                helper.setText(R.id.tv_handover, ">>" + Util.getString(R.string.dis_handover));
            } else {
                helper.setVisible(R.id.tv_handover, false);
            }
        } else {
            helper.setVisible(R.id.tv_handover, false);
        }

        // Registered even when hidden, so the host must check visibility or state itself.
        helper.addOnClickListener(R.id.tv_handover);

        //推荐物料汇总
        helper.setText(R.id.tv_materials_summary,
                Util.getString(R.string.dis_recommended_materials_summary_) + Util.getText(item.getRecommendMaterialGoodsList()));

        // The text is set just above, before this check, so the pre-draw measurement below runs on
        // this wave's text.
        if (pickSetBean.isShowWaveDetail() && pickSetBean.isShowMaterialsSummary() && !TextUtils.isEmpty(item.getRecommendMaterialGoodsList())) {
            helper.setVisible(R.id.rl_materials_summary, true);

            final TextView tvRecommendMaterials = helper.getView(R.id.tv_materials_summary);
            // The line count is only known after layout, so the check waits for the first
            // pre-draw. The listener removes itself so it runs once per bind. Returning false
            // skips this frame, so the truncated text is drawn instead of flashing the full text.
            tvRecommendMaterials.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvRecommendMaterials.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (tvRecommendMaterials.getLineCount() > MAX_LINE) {
                        // The span's onClick reads the full text back from this tag.
                        tvRecommendMaterials.setTag(item.getRecommendMaterialGoodsList());
                        // Example: 7 laid-out lines with MAX_LINE 5 keep the first 5 lines minus
                        // their last 5 characters, then tvDetail is appended as the link.
                        String maxLineStr = getMaxLineStr(tvRecommendMaterials, MAX_LINE);
                        TextViewUrlSpan span = new TextViewUrlSpan();
                        CharSequence spannableString = SpannableUtil.buildDetailSpan(maxLineStr, tvDetail, span);
                        tvRecommendMaterials.setText(spannableString);
                        // LinkMovementMethod is required for the ClickableSpan to receive taps.
                        tvRecommendMaterials.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    return false;
                }
            });
        } else {
            helper.setVisible(R.id.rl_materials_summary, false);
        }

        // The area section is truncated at 2 lines rather than MAX_LINE.
        if (pickSetBean.isShowWaveDetail() && pickSetBean.isShowWarehouseArea() && !TextUtils.isEmpty(item.getAreaName())) {
            helper.setVisible(R.id.rl_area, true);

            final TextView tvArea = helper.getView(R.id.tv_area);
            // The text is set before the listener so the measured layout is of this wave's area
            // name.
            tvArea.setText(item.getAreaName());
            tvArea.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvArea.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (tvArea.getLineCount() > 2) { //只显示2行
                        tvArea.setTag(item.getAreaName());
                        String maxLineStr = getMaxLineStr(tvArea, 2);
                        AreaTextViewUrlSpan span = new AreaTextViewUrlSpan();
                        CharSequence spannableString = SpannableUtil.buildDetailSpan(maxLineStr, tvDetail, span);
                        tvArea.setText(spannableString);
                        tvArea.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    return false;
                }
            });
        } else {
            helper.setVisible(R.id.rl_area, false);
        }
        //商品汇总
        if (pickSetBean.isShowWaveDetail() && pickSetBean.isShowWaveSummary() && !TextUtils.isEmpty(item.getGoodsList())) {
            // The displayed text carries a translated label prefix, but the tag holds only the raw
            // goods list, so the dialog shows it without the label.
            helper.setVisible(R.id.tv_summary, true);
            final TextView tvSummary = helper.getView(R.id.tv_summary);
            tvSummary.setText(Util.getString(R.string.dis_product_summary) + "：" + Util.getText(item.getGoodsList()));
            tvSummary.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvSummary.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (tvSummary.getLineCount() > MAX_LINE) {
                        tvSummary.setTag(item.getGoodsList());
                        String maxLineStr = getMaxLineStr(tvSummary, MAX_LINE);
                        GoodsSummaryTextViewUrlSpan span = new GoodsSummaryTextViewUrlSpan();
                        CharSequence spannableString = SpannableUtil.buildDetailSpan(maxLineStr, tvDetail, span);
                        tvSummary.setText(spannableString);
                        tvSummary.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    return false;
                }
            });
        } else {
            helper.setVisible(R.id.tv_summary, false);
        }
    }
    //商品汇总
    class GoodsSummaryTextViewUrlSpan extends ClickableSpan {
        /**
         * Opens a dialog with the product summary title and the full goods list stored in the
         * clicked view's tag. The tag is set in the same step that installs this span.
         */
        @Override
        public void onClick(View widget) {
            String tag = widget.getTag().toString();
            DialogUtil.exception((Activity) mContext, Util.getString(R.string.dis_product_summary), tag, tag, null);
        }
    }

    //存储区汇总
    class AreaTextViewUrlSpan extends ClickableSpan {
        /**
         * Opens a dialog with the storage-area title and the full area names stored in the tag.
         */
        @Override
        public void onClick(View widget) {
            String tag = widget.getTag().toString();
            DialogUtil.exception((Activity) mContext, Util.getString(R.string.dis_reservoir_area), tag, tag, null);
        }
    }

    //推荐物料汇总
    class TextViewUrlSpan extends ClickableSpan {
        /**
         * Opens a dialog with the recommended-materials title and the full list stored in the tag.
         */
        @Override
        public void onClick(View widget) {
            String tag = widget.getTag().toString();
            DialogUtil.exception((Activity) mContext, Util.getString(R.string.dis_recommended_materials_summary), tag, tag, null);
        }
    }

    /**
     * Builds a new mark adapter on each bind. RowsFlowLayoutManager is given 2 and a callback that
     * reports overflow, and the callback shows the row's "more" button and wires it to a dialog
     * listing this wave's marks.
     */
    private void setWaveAdapter(RecyclerView recyclerView, BaseViewHolder waveHelper, String flagId) {
        List<WaveMarkBean> marks = new ArrayList<>();
        if (!TextUtils.isEmpty(flagId)) {
            marks = getMarkList(flagId);
        }
        WaveMarkAdapter waveMarkAdapter = new WaveMarkAdapter(marks);
        final List<WaveMarkBean> dialogMarks = marks;
        recyclerView.setLayoutManager(new RowsFlowLayoutManager(2, visible -> {
            waveHelper.setVisible(R.id.marksMore, visible);
            waveHelper.getView(R.id.marksMore).setOnClickListener(v -> new ShowMarkDialog(context, dialogMarks).show());
        }));
        // The tag marks that the spacing decoration was added, so rebinding a recycled view does
        // not stack another one.
        if (recyclerView.getTag() == null) {
            recyclerView.addItemDecoration(ItemDecorationUtil.spaceAll(3));
            recyclerView.setTag(ItemDecorationUtil.spaceAll(3));
        }
        recyclerView.setAdapter(waveMarkAdapter);
        waveMarkAdapter.notifyDataSetChanged();
    }

    /**
     * Output order follows the mark list, not the flag string. For example, flags "3,1" against
     * marks [1,2,3] give [1,3]. Ids missing from the list are dropped, a repeated id adds its mark
     * twice, and parts are not trimmed, so " 3" does not match "3".
     */
    private List<WaveMarkBean> getMarkList(String flagId) {
        List<WaveMarkBean> markBeans = new ArrayList<>();
        String[] falgs = flagId.split(",");
        if (!CollectionUtil.isEmpty(waveMarkBeans)) {
            for (WaveMarkBean waveMarkBean : waveMarkBeans) {
                for (String s : falgs) {
                    if (s.equals(waveMarkBean.getFlagId())) {
                        markBeans.add(waveMarkBean);
                    }
                }
            }

        }
        return markBeans;
    }

    /**
     * 波次状态对应的显示文本，未知状态返回null
     */
    private String getWaveStatus(int waveStatus) {
        // Any status outside the five cases leaves the result null.
        String str = null;
        switch (waveStatus) {
            case WaveStatus.IN_PICK:
                str = Util.getString(R.string.dis_picking_);
                break;
            case WaveStatus.BE_PICK:
                str = Util.getString(R.string.dis_goods_to_be_picked_up);
                break;
            case WaveStatus.PICKED:
                str = Util.getString(R.string.dis_picked);
                break;
            case WaveStatus.SORTING:
                str = Util.getString(R.string.dis_sorting);
                break;
            case WaveStatus.SORTED:
                str = Util.getString(R.string.dis_sorted);
                break;
        }
        return str;
    }

    // 取前maxLine行文本，并去掉末尾5个字符给"详情"留位置
    private String getMaxLineStr(TextView tvSummary, int maxLine) {
        // Needs a laid-out TextView with more than maxLine lines, which every caller checks before
        // calling.
        Layout layout = tvSummary.getLayout();
        String text = tvSummary.getText().toString();

        StringBuilder contentStringBuilder = new StringBuilder();
        for (int i = 0; i < maxLine; i++) {
            // Line bounds include any trailing newline or space, so the joined text keeps the
            // original breaks.
            int num = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            contentStringBuilder.append(text, num, end);
        }
        final String contentStr = contentStringBuilder.toString();
        // Drops the last 5 characters to make room for the detail suffix, e.g. 120 kept characters
        // become 115.
        return contentStr.subSequence(0, contentStringBuilder.length() - 5) + "";
    }
}
