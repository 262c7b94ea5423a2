/*
 * Binds each single-pick task to a list row: order number, pick status text and colour, goods
 * counts, creation time and a set of optional order details. Which optional rows appear comes from
 * flags that setShowOrderInfo fills from a local settings object. Most flagged rows also need a
 * non-empty value. Memo rows send clicks to a listener the host registers. Material summaries
 * longer than five lines are cut at draw time and get a clickable detail link that opens the full
 * text in a dialog.
 */
package com.example.distribution.singlepick.adapter;

import android.app.Activity;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.singlepick.bean.SinglePickListBean;
import com.example.distribution.singlepick.bean.SinglePickLocalSetVo;
import com.example.distribution.singlepick.util.PickStatusHelper;
import com.example.distribution.singlepick.view.DetailTextView;

import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.util.SpannableUtil;

import java.util.List;

/**
 * 单拣拣货任务列表适配器
 */
public class SinglePickListAdapter extends BaseQuickAdapter<SinglePickListBean, BaseViewHolder> {

    /**
     * May stay null; dealMemo reads it only when a memo is clicked, so a listener set after
     * binding is still used.
     */
    private OnMemoDetailClickListener mOnMemoDetailClickListener;
    /**
     * All the show flags start false and are written only by setShowOrderInfo, so no optional row
     * shows until that method has been called.
     */
    private boolean showBuyer;
    private boolean showPhone;
    private boolean showAddress;
    private boolean showOutType;
    private boolean showCustomerName;
    private boolean showDistArea;
    private boolean showSalesFunnel;
    private boolean showPlatOrderNo;
    private boolean showRecommendMaterials;
    private boolean showRegisterMaterials;
    private boolean showBuyerMemo;
    private boolean showSellerMemo;
    private boolean showAdditionalMemo;

    private final PickStatusHelper mStatusHelper = new PickStatusHelper();
    /**
     * The leading space keeps the detail link apart from the cut text it is appended to.
     */
    private final String tvDetail = " " + Util.getString(R.string.common_detail_more);
    /**
     * Fixed at construction from the user config cache, so a later config change does not reach an
     * existing adapter.
     */
    private final boolean isForward;
    /**
     * Used both as the line count that triggers cutting and as the number of layout lines kept.
     */
    private final int MAX_LINE = 5;

    public SinglePickListAdapter(List<SinglePickListBean> data) {
        super(R.layout.dis_item_single_pick_order_list, data);

        // True only when the replenishment-handover config is exactly "1" and the PDA transfer
        // config contains "3"; together with the item's status it controls the handover button.
        isForward = "1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_REPLENISHMENT_TASK_HANDOVER)) &&
                UserCache.getCfgValue(UserConfigKeys.KEY_CFG_PDA_TRANSFER).contains("3");
    }

    /**
     * Every view is reset on each bind, including hidden ones, because rows are recycled and would
     * otherwise keep the previous item's text or visibility.
     */
    @Override
    protected void convert(BaseViewHolder helper, SinglePickListBean item) {
        helper.setText(R.id.orderNo, StringUtil.val(item.getOrderNo()));
        // The processing tag shows only when the flag is exactly 1; any other value hides it.
        boolean showMrp = item.getIshadProcessed() == 1;
        helper.setVisible(R.id.mrpStatus, showMrp);
        if (showMrp) {
            helper.setText(R.id.mrpStatus, R.string.dis_in_warehouse_process);
        }
        helper.setTextColor(R.id.orderStatus, mStatusHelper.getColorByStatus(item.getPickStatus()));
        helper.setText(R.id.orderStatus, mStatusHelper.getTextByStatus(item.getPickStatus()));
        helper.setText(R.id.goodsTypeCount, Util.getString(R.string.common_types_of_goods) + item.getGoodsKinds());
        helper.setText(R.id.goodsCount, Util.getString(R.string.dis_num_of_goods) +
                CountUtil.countToStr(Double.valueOf(item.getGoodsTotal())));
        helper.setText(R.id.createTime, Util.getString(R.string.common_create_time) +
                StringUtil.val(item.getGmtCreate()));
        // Buyer, phone, address and out type show whenever their flag is on, even with an empty
        // value. The rows below also need a non-empty value to be visible.
        helper.setVisible(R.id.buyer, showBuyer);
        helper.setVisible(R.id.phone, showPhone);
        helper.setVisible(R.id.address, showAddress);
        helper.setVisible(R.id.outType, showOutType);
        helper.setVisible(R.id.customerName, showCustomerName && !TextUtils.isEmpty(item.getCustomerName()));
        helper.setVisible(R.id.distArea, showDistArea && !TextUtils.isEmpty(item.getTransportAreaName()));
        helper.setVisible(R.id.buyerMemo, showBuyerMemo && !TextUtils.isEmpty(item.getBuyerMemo()));
        helper.setVisible(R.id.sellerMemo, showSellerMemo && !TextUtils.isEmpty(item.getSellerMemo()));
        helper.setVisible(R.id.additionalMemo, showAdditionalMemo && !TextUtils.isEmpty(item.getAppendMemos()));
        helper.setVisible(R.id.salesFunnel, showSalesFunnel && !TextUtils.isEmpty(item.getShopName()));
        helper.setVisible(R.id.platOrderNo, showPlatOrderNo && !TextUtils.isEmpty(item.getPlatOrderNo()));
        // The handover button needs both the config switch and a status that
        // PickStatusHelper.canTransfer accepts.
        helper.setVisible(R.id.tv_handover, isForward && mStatusHelper.canTransfer(item.getPickStatus()));
        helper.setVisible(R.id.isLackStock, item.getIsLackStock() == 1);// 是否缺拣
        helper.setText(R.id.tv_handover, ">>" + Util.getString(R.string.dis_handover));//转 交
        // Registering the child id lets BaseQuickAdapter pass handover taps to the host's
        // item-child click listener instead of treating them as a whole-row click.
        helper.addOnClickListener(R.id.tv_handover);
        if (showBuyer) {
            helper.setText(R.id.buyer, Util.getString(R.string.dis_single_pick_set_show_buyer) + ": " +
                    StringUtil.val(item.getBuyerName()));
        }
        if (showPhone) {
            helper.setText(R.id.phone, Util.getString(R.string.dis_single_pick_set_show_phone) + ": " +
                    StringUtil.val(item.getPhoneAndMobile()));
        }
        if (showAddress) {
            helper.setText(R.id.address, Util.getString(R.string.dis_single_pick_set_show_address) + ": " +
                    StringUtil.val(item.getAddress()));
        }
        if (showOutType) {
            helper.setText(R.id.outType, Util.getString(R.string.dis_single_pick_set_show_out_type) + ": " +
                    StringUtil.val(item.getOrderTypeName()));
        }
        if (showCustomerName) {
            helper.setText(R.id.customerName, Util.getString(R.string.dis_single_pick_set_show_customer_name) +
                    ": " + StringUtil.val(item.getCustomerName()));
        }
        if (showDistArea) {
            helper.setText(R.id.distArea, Util.getString(R.string.dis_single_pick_set_show_dist_area) + ": " +
                    StringUtil.val(item.getTransportAreaName()));
        }
        if (showSalesFunnel) {
            helper.setText(R.id.salesFunnel, Util.getString(R.string.common_sales_channels) + ": " +
                    StringUtil.val(item.getShopName()));
        }
        if (showPlatOrderNo) {
            helper.setText(R.id.platOrderNo, Util.getString(R.string.common_plat_order_no) + ": " +
                    StringUtil.val(item.getPlatOrderNo()));
        }
        /*推荐组套*/
        helper.setText(R.id.tv_recommend_materials, Util.getString(R.string.dis_recommended_materials_summary_) + Util.getText(item.getRecommendMaterialGoodsList()));
        // The full summary text is always set before this check, so the line count read in
        // onPreDraw is measured on the untruncated text.
        if (showRecommendMaterials && !TextUtils.isEmpty(item.getRecommendMaterialGoodsList())) {
            helper.setVisible(R.id.rl_recommend_materials, true);
            TextView tvRecommendMaterials = helper.getView(R.id.tv_recommend_materials);
            // Line counts exist only after layout, so the check waits until just before the next
            // draw.
            tvRecommendMaterials.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the check runs once per bind and replacing the text below
                    // does not trigger it again.
                    tvRecommendMaterials.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (tvRecommendMaterials.getLineCount() > MAX_LINE) {
                        // The tag keeps the full list so that TextViewUrlSpan can show all of it
                        // after the visible text has been cut.
                        tvRecommendMaterials.setTag(item.getRecommendMaterialGoodsList());
                        String text = getFiveLineStr(tvRecommendMaterials);
                        TextViewUrlSpan textViewUrlSpan = new TextViewUrlSpan();
                        CharSequence charSequence = SpannableUtil.buildDetailSpan(text, tvDetail, textViewUrlSpan);
                        tvRecommendMaterials.setText(charSequence);
                        // LinkMovementMethod is what lets the ClickableSpan in the built text
                        // receive taps.
                        tvRecommendMaterials.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    // Returning false cancels this draw; the replaced text is laid out and drawn
                    // on the next pass.
                    return false;
                }
            });
        } else {
            helper.setVisible(R.id.rl_recommend_materials, false);
        }
        /*登记组套*/
        helper.setText(R.id.tv_register_materials, Util.getString(R.string.dis_register_materials_summary_) + Util.getText(item.getRegisterMaterialGoodsList()));
        // Same flow as the recommended summary above, applied to the registered materials view.
        if (showRegisterMaterials && !TextUtils.isEmpty(item.getRegisterMaterialGoodsList())) {
            helper.setVisible(R.id.rl_register_materials, true);
            TextView tvRegisterMaterials = helper.getView(R.id.tv_register_materials);
            tvRegisterMaterials.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvRegisterMaterials.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (tvRegisterMaterials.getLineCount() > MAX_LINE) {
                        tvRegisterMaterials.setTag(item.getRegisterMaterialGoodsList());
                        String text = getFiveLineStr(tvRegisterMaterials);
                        TextViewUrlSpan textViewUrlSpan = new TextViewUrlSpan();
                        CharSequence charSequence = SpannableUtil.buildDetailSpan(text, tvDetail, textViewUrlSpan);
                        tvRegisterMaterials.setText(charSequence);
                        tvRegisterMaterials.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    return false;
                }
            });
        } else {
            helper.setVisible(R.id.rl_register_materials, false);
        }
        // 买家留言
        if (showBuyerMemo) {
            dealMemo(helper.getView(R.id.buyerMemo), Util.getString(R.string.common_customer_note), item.getBuyerMemo());
        }
        // 客服备注
        if (showSellerMemo) {
            dealMemo(helper.getView(R.id.sellerMemo), Util.getString(R.string.common_customer_service_notes), item.getSellerMemo());
        }
        // 追加备注
        if (showAdditionalMemo) {
            dealMemo(helper.getView(R.id.additionalMemo), Util.getString(R.string.common_additional_notes), item.getAppendMemos());
        }
    }

    /**
     * The click callback gets the label and the raw memo, while the view shows them joined with ":
     * ".
     */
    private void dealMemo(final DetailTextView detailTextView, final String memoPre, final String memo) {
        detailTextView.setOnDetailClickListener(view -> {
            if (mOnMemoDetailClickListener != null) {
                mOnMemoDetailClickListener.onMemoDetailClick(memoPre, memo);
            }
        });
        detailTextView.setText(memoPre + ": " + StringUtil.val(memo));
    }

    /**
     * showOrderInfo acts as a master switch: when it is false, every optional flag becomes false
     * whatever its own setting. Callers must refresh the list afterwards, since only later binds
     * read the new flags.
     */
    public void setShowOrderInfo(final SinglePickLocalSetVo setVo) {
        boolean showOrderInfo = setVo.isShowOrderInfo();
        showBuyer = showOrderInfo && setVo.isShowBuyer();
        showPhone = showOrderInfo && setVo.isShowPhone();
        showAddress = showOrderInfo && setVo.isShowAddress();
        showOutType = showOrderInfo && setVo.isShowOutType();
        showCustomerName = showOrderInfo && setVo.isShowCustomerName();
        showDistArea = showOrderInfo && setVo.isShowDistArea();
        showRecommendMaterials = showOrderInfo && setVo.isShowRecommendMaterials();
        showRegisterMaterials = showOrderInfo && setVo.isShowRegisterMaterials();
        showBuyerMemo = showOrderInfo && setVo.isShowBuyerMemo();
        showSellerMemo = showOrderInfo && setVo.isShowSellerMemo();
        showAdditionalMemo = showOrderInfo && setVo.isShowAdditionalMemo();
        showSalesFunnel = showOrderInfo && setVo.isShowSalesFunnel();
        showPlatOrderNo = showOrderInfo && setVo.isShowPlatOrderNo();
    }

    /**
     * Reads the text of the first MAX_LINE lines from the current layout, so it needs a laid-out
     * view with more than MAX_LINE lines, as checked in onPreDraw. For example, five lines of 20
     * characters give 100 characters, and 95 are kept.
     */
    private String getFiveLineStr(TextView tv) {
        Layout layout = tv.getLayout();
        String text = tv.getText().toString();
        StringBuilder builder = new StringBuilder();
        for (int line = 0; line < MAX_LINE; line++) {
            int start = layout.getLineStart(line);
            int end = layout.getLineEnd(line);
            builder.append(text, start, end);
        }
        // Dropping the last MAX_LINE characters makes room for the detail link appended after the
        // cut text.
        CharSequence charSequence = builder.subSequence(0, builder.length() - MAX_LINE);
        return charSequence + "";
    }

    public void setOnMemoDetailClickListener(OnMemoDetailClickListener onMemoDetailClickListener) {
        mOnMemoDetailClickListener = onMemoDetailClickListener;
    }

    /**
     * title is the memo label, such as the buyer note text, and memo is its unformatted value.
     */
    public interface OnMemoDetailClickListener {
        void onMemoDetailClick(String title, CharSequence memo);
    }

    /**
     * The span is shared by both material views, and the clicked view's id decides which dialog
     * title is used.
     */
    class TextViewUrlSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            String title = (widget.getId() == R.id.tv_recommend_materials) ?
                    Util.getString(R.string.dis_recommended_materials_summary) :
                    Util.getString(R.string.dis_register_materials_summary);
            // The tag was set in onPreDraw only on views whose text was cut, and only those views
            // carry this span.
            String text = widget.getTag().toString();
            // The context is cast to Activity, so the adapter must be created with an Activity
            // context for this click to work.
            DialogUtil.exception((Activity) mContext, title, text, text, null);
        }
    }
}
