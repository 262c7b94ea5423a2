/*
 * Returns a new list of only the box goods whose box count is above zero; null or empty input
 * gives an empty list, never null.
 */
package com.example.distribution.singlepick.util;

import df.jky.pda.common.bean.BoxGoodsBean;

import java.util.ArrayList;
import java.util.List;

public class PickBoxHelper {

    public static List<BoxGoodsBean> filterZeroItem(final List<BoxGoodsBean> boxGoodsBeans) {
        List<BoxGoodsBean> newList = new ArrayList<>();
        if ((boxGoodsBeans != null) && (boxGoodsBeans.size() > 0)) {
            for (BoxGoodsBean goods : boxGoodsBeans) {
                if (goods.getBoxCount() > 0) {
                    newList.add(goods);
                }
            }
        }
        return newList;
    }
}
