/*
 * Sums the picked quantity recorded in a goods line's box details, either over all boxes or only
 * over the boxes of one batch. Both methods read the list that WaveTaskPickUtil.addBoxDetail
 * fills.
 */
package com.example.distribution.util.wave;

import com.example.distribution.bean.wavetask.BoxGoodsDetailBean;
import com.example.distribution.bean.wavetask.GoodsListBean;

import java.util.List;

public class WaveTaskBoxPickUtil {

    public static double getGoodsAllBoxPickCount(final GoodsListBean pick) {
        double pickCount = 0;
        List<BoxGoodsDetailBean> list = pick.getBoxDetailList();
        // A null or empty box list leaves the sum at 0.
        if (list != null && list.size() != 0) {
            for (BoxGoodsDetailBean bean : list) {
                pickCount += bean.getPickNum();
            }
        }
        return pickCount;
    }

    public static double getBatchAllBoxPickCount(final GoodsListBean pick, final GoodsListBean.BatchInfoList batch) {
        double pickCount = 0;
        List<BoxGoodsDetailBean> list = pick.getBoxDetailList();
        if (list != null && list.size() != 0) {
            for (BoxGoodsDetailBean bean : list) {
                // Batch numbers are compared without regard to case, and details with a null batch
                // number are skipped. For example, details for "a1" and "A1" both count toward
                // batch "A1".
                if (bean.getBatchNo() != null && bean.getBatchNo().equalsIgnoreCase(batch.getBatchNo())) {
                    pickCount += bean.getPickNum();
                }
            }
        }
        return pickCount;
    }
}
