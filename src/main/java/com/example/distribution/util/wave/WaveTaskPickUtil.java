/*
 * Supports box-based wave picking. It appends box pick records to a goods line and builds
 * confirmation dialogs that list how far each item goes over its required amount. It also turns
 * the items that go over into ExcessNumBean records. The dialog methods pass the caller's
 * listeners through, and showSplitBoxPick adjusts each item before handing control to its
 * listener. buildExcessData writes the computed excess back onto each assist bean.
 */
package com.example.distribution.util.wave;

import android.app.Activity;
import android.view.View;

import com.example.distribution.activity.R;
import com.example.distribution.bean.wavetask.BoxGoodsDetailBean;
import com.example.distribution.bean.wavetask.BoxTaskPickAssistBean;
import com.example.distribution.bean.wavetask.ExcessNumBean;
import com.example.distribution.bean.wavetask.GoodsListBean;

import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class WaveTaskPickUtil {

    public static void addBoxDetail(final GoodsListBean pick, final GoodsListBean.BatchInfoList batch, final String boxNo, final double pickNum, final double waitNum) {
        List<BoxGoodsDetailBean> boxDetailList = pick.getBoxDetailList();
        // The list is created and attached on first use, so later calls and the box-count helpers
        // all work on the same list held by the goods line.
        if (boxDetailList == null) {
            boxDetailList = new ArrayList<>();
            pick.setBoxDetailList(boxDetailList);
        }
        // A null batch is recorded with an empty batch number.
        BoxGoodsDetailBean bean = new BoxGoodsDetailBean(boxNo, batch, batch == null ? "" : batch.getBatchNo(), pickNum, waitNum);
        boxDetailList.add(bean);
    }

    public static void showBoxExcessPick(final Activity context, final List<BoxTaskPickAssistBean> excessPickList, final View.OnClickListener taskPick, final View.OnClickListener cancel) {
        String title = Util.getString(R.string.dis_order_pick_over_pick_1);
        StringBuffer buffer = new StringBuffer();
        for (BoxTaskPickAssistBean bean : excessPickList) {
            buffer.append(bean.getPickBean().getGoodsName())
                    .append(":")
                    .append("规格")
                    .append("-")
                    .append(bean.getPickBean().getSkuName())
                    .append("-");
            if (bean.getBatch() != null) {
                buffer.append(bean.getBatch().getBatchNo())
                        .append("-");
            }
            // The excess shown is the picked count plus the amount already processed, minus the
            // required goods amount. For example, picking 5 with 8 processed out of 10 shows 3.
            buffer.append("超量")
                    .append(":")
                    .append(bean.getPickCount() + bean.getPickBean().getProcessAmount() - bean.getPickBean().getGoodsAmount())
                    .append("\n");
        }
        DialogUtil.confirm(context,
                title,
                buffer,
                taskPick,
                cancel);
    }

    public static void showSplitBoxPick(Activity context, List<BoxTaskPickAssistBean> excessPickList, View.OnClickListener taskPick) {
        StringBuffer buffer = new StringBuffer();
        for (BoxTaskPickAssistBean bean : excessPickList) {
            buffer.append(bean.getPickBean().getGoodsName())
                    .append(":")
                    .append("规格")
                    .append("-")
                    .append(bean.getPickBean().getSkuName())
                    .append("-");
            if (bean.getBatch() != null) {
                buffer.append(bean.getBatch().getBatchNo())
                        .append("-");
            }
            // Uses the same excess formula as showBoxExcessPick.
            buffer.append("超量")
                    .append(":")
                    .append(bean.getPickCount() + bean.getPickBean().getProcessAmount() - bean.getPickBean().getGoodsAmount())
                    .append("\n");
        }
        DialogUtil.confirm(context,
                "箱码货品数量大于拣货数量是否从箱中拆箱拣货?",
                buffer,
                view -> {
                    for (BoxTaskPickAssistBean excess : excessPickList) {
                        GoodsListBean pick = excess.getPickBean();
                        // When this listener fires, each item's split count is set to what
                        // remains; for example, 10 required with 8 processed gives 2. The item's
                        // exceed flag is then cleared, and only after that does taskPick run, so
                        // taskPick sees the adjusted items.
                        double splitCount = pick.getGoodsAmount() - pick.getProcessAmount();
                        excess.setSplitCount(splitCount);
                        excess.setExceed(false);
                    }
                    taskPick.onClick(view);
                },
                null);
    }

    public static List<ExcessNumBean> buildExcessData(final String taskId, final List<BoxTaskPickAssistBean> excessPickList) {
        List<ExcessNumBean> beans = new ArrayList<>();
        for (BoxTaskPickAssistBean excess : excessPickList) {
            double pickCount = excess.getPickCount();
            GoodsListBean pick = excess.getPickBean();
            // The excess is measured against the larger of the actual count (0 when null) and the
            // required amount. For example, 8 processed plus 5 picked, with an actual count of 12
            // and 10 required, gives 8 + 5 - 12 = 1.
            double overCount = pick.getProcessAmount() + pickCount - Math.max(pick.getActualCount() == null ? 0.0 : pick.getActualCount().doubleValue(), pick.getGoodsAmount());
            String batchNo = excess.getBatch() == null ? "" : excess.getBatch().getBatchNo();
            // The sku and position ids are sent as strings, and the excess goes through
            // NumberUtil.toScaleBigDecimal.
            beans.add(new ExcessNumBean(taskId, String.valueOf(pick.getSkuId()), String.valueOf(pick.getPositionsId()), batchNo, NumberUtil.toScaleBigDecimal(Double.valueOf(overCount)), pick.getIsCertified()));
            // The unscaled excess is also stored on the assist bean, so callers can read it once
            // the list has been built.
            excess.setExceedCount(overCount);
        }
        return beans;
    }
}
