/*
 * Shows confirmation dialogs for over-picked box details. Each pair holds a goods item, one of its
 * box details and that detail's pick count. Both dialogs list one line per pair with goods name,
 * spec, the batch when present, and the excess. The split variant also trims each detail down to
 * the goods' remaining quantity on confirm, then calls the submit listener. The plain variant
 * changes no data itself.
 */
package df.jky.pda.common.fast_out_warehouse.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.fast_out_warehouse.bean.BoxGoodsDetailBean;
import df.jky.pda.common.fast_out_warehouse.bean.FastOutBoxPickPairBean;
import df.jky.pda.common.fast_out_warehouse.bean.FastOutGoodsBean;
import df.jky.pda.common.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class FastOutPickUtil {
    /**
     * 检查实拣数量是否超过应拣数量
     *
     * @param context               context
     * @param excessPickList        实拣数量超过应拣数量-都是箱
     * @param onSubmitClickListener 回调
     */
    public static void showBoxExcessPick(final Activity context, final List<FastOutBoxPickPairBean<FastOutGoodsBean, BoxGoodsDetailBean>> excessPickList, final View.OnClickListener onSubmitClickListener, final View.OnClickListener onCancelClickListener) {
        String tip = context.getString(R.string.common_excess_pick_tip);
        // The message buffer is passed straight to DialogUtil.confirm as the dialog text.
        StringBuffer msg = new StringBuffer();
        for (final FastOutBoxPickPairBean<FastOutGoodsBean, BoxGoodsDetailBean> tempGoods : excessPickList) {
            msg.append(tempGoods.getPickBean().getGoodsName());
            msg.append(":");
            msg.append(context.getString(R.string.common_g_spec));
            msg.append("-");
            msg.append(tempGoods.getPickBean().getSkuName());
            msg.append("-");
            // The batch segment appears only when the detail has a batch number.
            if (!TextUtils.isEmpty(tempGoods.getDetailBean().getBatchNo())) {
                msg.append(tempGoods.getDetailBean().getBatchNo());
                msg.append("-");
            }
            // Excess is how far this pick would push the goods past its sell count: sellCount 10,
            // already picked 8 and this box 5 give 8 + 5 − 10 = 3.
            double excessValue = tempGoods.getPickBean().getPickCount() + tempGoods.getPickCount() - tempGoods.getPickBean().getSellCount();
            msg.append(context.getString(R.string.common_excess_pick_count));
            msg.append(":");
            msg.append(excessValue);
            msg.append("\n");
        }
        DialogUtil.confirm(context, tip, msg, onSubmitClickListener, onCancelClickListener);
    }

    /**
     * 实拣数量超过应拣数量-要拆箱
     *
     * @param context               context
     * @param excessPickList        实拣数量超过应拣数量-都是箱
     * @param onSubmitClickListener 回调
     */
    public static void showSplitBoxPick(final Activity context, final List<FastOutBoxPickPairBean<FastOutGoodsBean, BoxGoodsDetailBean>> excessPickList, final View.OnClickListener onSubmitClickListener) {
        String tip = context.getString(R.string.common_spilt_box_pick_tip);
        StringBuffer msg = new StringBuffer();
        for (final FastOutBoxPickPairBean<FastOutGoodsBean, BoxGoodsDetailBean> tempGoods : excessPickList) {
            msg.append(tempGoods.getPickBean().getGoodsName());
            msg.append(":");
            msg.append(context.getString(R.string.common_g_spec));
            msg.append("-");
            msg.append(tempGoods.getPickBean().getSkuName());
            msg.append("-");
            if (!TextUtils.isEmpty(tempGoods.getDetailBean().getBatchNo())) {
                msg.append(tempGoods.getDetailBean().getBatchNo());
                msg.append("-");
            }
            double excessValue = tempGoods.getPickBean().getPickCount() + tempGoods.getPickCount() - tempGoods.getPickBean().getSellCount();
            msg.append(context.getString(R.string.common_excess_pick_count));
            msg.append(":");
            msg.append(excessValue);
            msg.append("\n");
        }
        // The cancel listener is null, so only confirming changes any data.
        DialogUtil.confirm(context, tip, msg, (v) -> {
            // 超过的箱拆出来
            for (final FastOutBoxPickPairBean<FastOutGoodsBean, BoxGoodsDetailBean> tempGoods : excessPickList) {
                final FastOutGoodsBean pickBean = tempGoods.getPickBean();
                // Remaining quantity: sellCount 10 with 8 already picked gives 2, which becomes
                // the detail's pickNum.
                final double splitCount = pickBean.getSellCount() - pickBean.getPickCount();

                tempGoods.setSplitCount(splitCount);

                final BoxGoodsDetailBean detailBean = tempGoods.getDetailBean();
                detailBean.setPickNum(splitCount);
                final List<SerialAndSerial2Bean> snList = detailBean.getSnList();
                // Serials are cut to the first splitCount entries, e.g. 5 serials with splitCount
                // 2 keep the first two; the int cast drops any fraction, so 2.5 keeps two.
                if (snList.size() > splitCount) {
                    final List<SerialAndSerial2Bean> subSnList = new ArrayList<>(snList.subList(0, (int) splitCount));
                    snList.clear();
                    snList.addAll(subSnList);
                }
                // The goods' own pickCount is not recomputed here; each pair is cleared as
                // exceeding before the submit listener runs.
                tempGoods.setExceed(false);
            }
            onSubmitClickListener.onClick(v);
        }, null);
    }
}
