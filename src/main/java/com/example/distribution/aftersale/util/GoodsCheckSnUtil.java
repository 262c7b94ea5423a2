/*
 * Checks submitted receipt goods for serial-managed items whose saved serial count differs from
 * the position amount. It returns null when everything matches or the input is missing, and
 * otherwise a message naming the first goods that fails.
 */
package com.example.distribution.aftersale.util;

import df.jky.pda.common.bean.CommitReceiveGoods;
import df.jky.pda.common.bean.SerialAndSerial2Bean;

import java.util.List;

public class GoodsCheckSnUtil {

    /**
     * 校验该货品的全部唯一码商品录入数量和货品数量是否一致
     */
    public static String isAllSnCountOk(CommitReceiveGoods commitReceiveGoods) {
        if (commitReceiveGoods == null || commitReceiveGoods.getGoodsList() == null) {
            return null;
        }
        for (CommitReceiveGoods.GoodsBean goodsBean : commitReceiveGoods.getGoodsList()) {
            // Only goods whose isSerial is exactly 1 are checked.
            if (goodsBean.getIsSerial() != 1) {
                continue;
            }
            List<CommitReceiveGoods.GoodsBean.PositionBean> positionBeanList = goodsBean.getPosList();
            if (positionBeanList != null && positionBeanList.size() > 0) {
                for (CommitReceiveGoods.GoodsBean.PositionBean positionBean : positionBeanList) {
                    List<SerialAndSerial2Bean> serialList = positionBean.getSaveSnList();
                    // A position with no saved serials does not count as a mismatch; an amount of
                    // 3 with 2 saved serials returns the message.
                    if (serialList != null && serialList.size() > 0 && serialList.size() != positionBean.getAmount()) {
                        return "【" + goodsBean.getGoodsName() + "(" + goodsBean.getSkuName() + ")】唯一码货品的数量与货品数量不一致！";
                    }
                }
            }
        }
        return null;
    }

}
