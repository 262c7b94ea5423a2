/*
 * Binds one row per row number of a wave-pick goods detail, showing picked against needed
 * quantity, the batch with its needed quantity, and the lock checkbox. When setWaveGoodsByUnit has
 * supplied the current goods, needed quantities are converted to that goods' selected unit;
 * otherwise raw values are shown. A wave status of 2 grays the count and withholds the lock and
 * count clicks, unless goods confirmation is required.
 */
package com.example.distribution.adapter.wavepick;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.distribution.activity.R;
import com.example.distribution.bean.wave.NewWaveGoodsBean;
import com.example.distribution.bean.wave.WaveGoodDetailBean;

import df.jky.pda.common.util.BarcodeUtil;
import df.jky.pda.common.util.CountUtil;
import df.jky.pda.common.util.Util;

import java.util.List;

public class ConfirmByGoodsAdapter extends BaseQuickAdapter<WaveGoodDetailBean, BaseViewHolder> {

    private final int waveStatus;
    private static final int STATUS_PICK_FINISH = 2;

    private final boolean isNeedConfirmationGoods;
    /**
     * Null until setWaveGoodsByUnit is called, and while null every quantity is shown unconverted.
     * Setting it does not redraw by itself.
     */
    private NewWaveGoodsBean.GoodsListBean currentGoods;

    public ConfirmByGoodsAdapter(List<WaveGoodDetailBean> data, int waveStatus, boolean isNeedConfirmationGoods) {
        super(R.layout.dis_item_comfirm_by_goods, data);
        this.waveStatus = waveStatus;
        this.isNeedConfirmationGoods = isNeedConfirmationGoods;
    }

    public void setWaveGoodsByUnit(NewWaveGoodsBean.GoodsListBean currentGoods) {
        this.currentGoods = currentGoods;
    }

    @Override
    protected void convert(BaseViewHolder helper, WaveGoodDetailBean itemBean) {
        helper.setText(R.id.tv_number, itemBean.getRowNo() + Util.getString(R.string.dis_number) + ":");
        helper.setText(R.id.tv_goods_num, CountUtil.countToStr(itemBean.getPickCount()));
        // The needed quantity is converted from the goods' base unit to its selected unit through
        // the goods' unit list. The picked count on the previous line is always shown as stored.
        helper.setText(R.id.tv_all_num, " / " + (currentGoods != null ? CountUtil.countToStr(BarcodeUtil.countConvert(currentGoods.getUnitList(), currentGoods.getUnit(), currentGoods.getSelectUnit(), itemBean.getNeedPick())) : CountUtil.countToStr(itemBean.getNeedPick())));
        // Starts empty so a row without a batch clears any batch text left by a recycled view.
        String msg = "";
        if (!TextUtils.isEmpty(itemBean.getBatchNo())) {
            msg = itemBean.getBatchNo() + " ( " + (currentGoods != null ? CountUtil.countToStr(BarcodeUtil.countConvert(currentGoods.getUnitList(), currentGoods.getUnit(), currentGoods.getSelectUnit(), itemBean.getNeedPick())) : CountUtil.countToStr(itemBean.getNeedPick())) + " )";
        }
        helper.setText(R.id.tv_batch, msg);
        helper.setChecked(R.id.cb_batch_lock, itemBean.isUnlock());
        // Compares the raw picked and needed values. For example, 3 picked of 3 needed is green,
        // and 2 of 3 is red.
        if (itemBean.getPickCount() >= itemBean.getNeedPick()) {
            helper.setBackgroundRes(R.id.tv_goods_num, R.drawable.common_bg_green_circle);
        } else {
            helper.setBackgroundRes(R.id.tv_goods_num, R.drawable.common_bg_red_circle);
        }

        if (waveStatus != STATUS_PICK_FINISH) {
            helper.addOnClickListener(R.id.cb_batch_lock);
        } else {
            // 状态为 2 时不可操作，显示为灰色
            helper.setBackgroundRes(R.id.tv_goods_num, R.drawable.common_btn_gray);
        }

        // The count is tappable only while the row is locked and the wave is unfinished. The next
        // check adds the tap whenever confirmation is needed, even for a finished wave or an
        // unlocked row.
        if (!itemBean.isUnlock() && waveStatus != STATUS_PICK_FINISH) {
            helper.addOnClickListener(R.id.tv_goods_num);
        }
        if (isNeedConfirmationGoods){
            helper.addOnClickListener(R.id.tv_goods_num);
        }
    }
}
