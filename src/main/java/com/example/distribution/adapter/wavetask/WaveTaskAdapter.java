/*
 * Binds wave tasks to list rows with the same header, status, pick-cart and handover logic as the
 * sorting task list, plus optional goods-kind, owner, memo, assignor and related-number fields.
 * Handover availability is fixed in the constructor from two user config values, while the
 * optional fields follow a display settings bean passed to setWaveTaskSet. convert reads that bean
 * on each bind and setWaveTaskSet triggers no redraw, so set it before rows bind or refresh the
 * list afterwards.
 */
package com.example.distribution.adapter.wavetask;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wavetask.WaveTaskBean;
import com.example.distribution.bean.wavetask.WaveTaskSetBean;

import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.util.ContextHolder;

import java.util.List;

public class WaveTaskAdapter extends BaseQuickAdapter<WaveTaskBean, BaseViewHolder> {
    private boolean isForward;
    /**
     * Display settings; while null, every optional field stays hidden.
     */
    private WaveTaskSetBean mSetVo;

    public WaveTaskAdapter(List<WaveTaskBean> data) {
        super(R.layout.dis_item_wave_task, data);

        // contains is a substring test, so any transfer value holding the character 2, such as
        // "12", enables handover when the handover config is "1".
        if ("1".equals(UserCache.getCfgValue(UserConfigKeys.KEY_CFG_REPLENISHMENT_TASK_HANDOVER)) && UserCache.getCfgValue(UserConfigKeys.KEY_CFG_PDA_TRANSFER).contains("2")) {
            isForward = true;
        }
    }

    public void setWaveTaskSet(WaveTaskSetBean vo) {
        this.mSetVo = vo;
    }

    @Override
    protected void convert(BaseViewHolder helper, WaveTaskBean item) {
        helper.setText(R.id.tv_wave_code, item.getTaskNo());
        helper.setText(R.id.tv_order_num, CountUtil.countToStr(item.getPosiTotal()));
        helper.setText(R.id.tv_goods_type, Util.getString(R.string.dis_reservoir_area) + "：" + Util.getText(item.getAreaNames()));
        helper.setText(R.id.tv_goods_num, CountUtil.countToStr(item.getGoodsTotal()));
        helper.setText(R.id.tv_logistics, Util.getString(R.string.dis_aisle) + Util.getText(item.getChannelNames()));
        helper.setText(R.id.tv_create_time, Util.getText(item.getGmtCreate()));

        if (item.getTaskStatus() == 0) {//待接收
            helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_green));
            helper.setText(R.id.tv_wave_type, Util.getString(R.string.dis_pick_status_be_receive));//tv_wave_type
        } else {
            helper.setTextColor(R.id.tv_wave_type, ContextHolder.getColor(R.color.common_color_orange));
            helper.setText(R.id.tv_wave_type, Util.getString(R.string.dis_in_progress));//进行中
        }//未绑定：bindStatus=0  不能显示拣货箱： 已绑定：bindStatus=1
        if (TextUtils.isEmpty(item.getPickCart()) || item.getBindStatus() != 1) {
            helper.setVisible(R.id.tv_pick_cart, false);
        } else {
            helper.setVisible(R.id.tv_pick_cart, true);
            helper.setText(R.id.tv_pick_cart, Util.getString(R.string.dis_pick_cart) + "  " + item.getPickCart());
        }
        //接收状态为已接收并且配置项是是的时候，show
        if (item.getTaskStatus() == 1 && isForward) {
            helper.setVisible(R.id.tv_handover, true);
            helper.setText(R.id.tv_handover, ">>" + Util.getString(R.string.dis_handover));
        } else {
            helper.setVisible(R.id.tv_handover, false);
        }

        // Each optional field needs its setting on; assignor and related number also need a
        // non-empty value, so a task with no operator hides the assignor even when the setting
        // allows it.
        helper.setVisible(R.id.goodsKind, mSetVo != null && mSetVo.showGoodsKind());
        helper.setVisible(R.id.ownerName, mSetVo != null && mSetVo.showOwner());
        helper.setVisible(R.id.memoLayout, mSetVo != null && mSetVo.showMemo());
        helper.setVisible(R.id.tvAssignor, mSetVo != null && mSetVo.showAssignor() && StringUtil.isNotEmpty(item.getOperator()));
        helper.setVisible(R.id.tv_rel_no, mSetVo != null && mSetVo.showDisRelNo() && StringUtil.isNotEmpty(item.getRelNo()));

        // Texts are set whatever the visibility, and hidden views simply don't show them;
        // StringUtil.val supplies the text for missing values.
        helper.setText(R.id.goodsKind, Util.getString(R.string.common_types_of_goods) +
                CountUtil.countToStr(item.getKindsTotal()));
        helper.setText(R.id.ownerName, Util.getString(R.string.common_owner) + StringUtil.val(item.getOwnerName()));
        helper.setText(R.id.memo, StringUtil.val(item.getMemo()));
        helper.setText(R.id.tvAssignor, Util.getString(R.string.dis_assignor_tag) + "：" + StringUtil.val(item.getOperator()));
        helper.setText(R.id.tv_rel_no, Util.getString(R.string.dis_rel_no) + StringUtil.val(item.getRelNo()));
        // Registered on every row even when the handover link is hidden; an invisible view
        // receives no taps.
        helper.addOnClickListener(R.id.tv_handover);
    }
}
