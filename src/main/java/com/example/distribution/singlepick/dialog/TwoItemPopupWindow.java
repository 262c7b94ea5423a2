/*
 * Supplies the row adapter for a popup listing ChangePickPositionBean entries. Each row shows the
 * position name, the batch number when showBatchNo is on, and the available stock after a
 * localized label.
 */
package com.example.distribution.singlepick.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.singlepick.bean.ChangePickPositionBean;

import df.jky.pda.common.util.StringUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.dialog.base.BasePopupWindow;

import java.util.List;

public class TwoItemPopupWindow extends BasePopupWindow<ChangePickPositionBean> {

    private final boolean showBatchNo;

    public TwoItemPopupWindow(List<ChangePickPositionBean> list) {
        super(list);
        // The one-argument form hides the batch number, as SearchOrChooseDialog uses it.
        showBatchNo = false;
    }

    public TwoItemPopupWindow(List<ChangePickPositionBean> list, final boolean showBatchNo) {
        super(list);
        this.showBatchNo = showBatchNo;
    }

    @Override
    protected BaseQuickAdapter<ChangePickPositionBean, BaseViewHolder> getAdapter(List<ChangePickPositionBean> list) {
        return new BaseQuickAdapter<ChangePickPositionBean, BaseViewHolder>(R.layout.dis_item_head_popup_choose_batch_position, list) {
            @Override
            protected void convert(BaseViewHolder helper, ChangePickPositionBean item) {
                helper.setText(R.id.tv_context, item.getPositionName());
                helper.setVisible(R.id.batchNo, showBatchNo);
                helper.setText(R.id.batchNo, StringUtil.val(item.getBatchNo()));
                // Stock is appended as is, for example an availStock of 5 gives the label followed
                // by ":5".
                helper.setText(R.id.tv_extra, Util.getString(R.string.common_avail_stock) + ":" + item.getAvailStock());
            }
        };
    }
}
