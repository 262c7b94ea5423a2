/*
 * Decides whether a goods line may skip inspection, using a comma-separated setting string given
 * to the constructor. The constructor keeps only the parts that match one of four known goods-type
 * entries, and matchGoodsNotCheck tests a line against those ids or, for gifts, against the gift
 * marker in the raw string.
 */
package jky.df.pda.goodslocation.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jky.df.pda.goodslocation.bean.GoodsNotCheckBean;

/**
 * 验货时不需要组装商品:
 * 半成品(2)
 * 原料(3)
 * 包装材料(4)
 * 辅料(5)
 */
public class GoodsNotCheckUtil {

    private static final String GIFT = "gift";

    private final String notCheckGoodId;    //通知数据含有的无需验货的id
    private final List<GoodsNotCheckBean> goodsNotCheckBeanList;    //需忽略不验货的id
    private final List<GoodsNotCheckBean> allNotCheckBeanList;      //所有不需要组装的商品id

    public GoodsNotCheckUtil(String notCheckGoodId) {
        goodsNotCheckBeanList = new ArrayList<>();
        allNotCheckBeanList = new ArrayList<>();
        this.notCheckGoodId = notCheckGoodId;
        allNotCheckBeanList.add(new GoodsNotCheckBean("2", "半成品", "2"));
        allNotCheckBeanList.add(new GoodsNotCheckBean("3", "原料", "3"));
        allNotCheckBeanList.add(new GoodsNotCheckBean("4", "包装材料", "4"));
        allNotCheckBeanList.add(new GoodsNotCheckBean("5", "辅料", "5"));
        // Unknown parts are dropped; e.g. "2,5,gift" keeps the entries for 2 and 5, while "gift"
        // is only checked later through notCheckGoodId.
        String[] notCheckGoodsArr = notCheckGoodId.split(",");
        for (String strId : notCheckGoodsArr) {
            if (getGoodsNotCheckBean(strId) != null)
                goodsNotCheckBeanList.add(getGoodsNotCheckBean(strId));
        }
    }

    private GoodsNotCheckBean getGoodsNotCheckBean(String id) {
        for (GoodsNotCheckBean bean : allNotCheckBeanList) {
            if (bean.getId().equals(id))
                return bean;
        }
        return null;
    }

    /**
     * @param goodColumnId 当前商品组装对应的id
     */
    public boolean matchGoodsNotCheck(String goodColumnId, int isGift, String notCheckType) {
        //notCheckType含"1"或"2"时才判断是否无需验货
        if (TextUtils.isEmpty(notCheckType)) notCheckType = "";
        // The test is a substring match on the whole type string; e.g. "3" returns false at once,
        // without looking at any ids.
        if (notCheckType.contains("1") || notCheckType.contains("2")) {
            for (GoodsNotCheckBean bean : goodsNotCheckBeanList) {
                if (bean.getId().equals(goodColumnId)) {
                    return true;
                }
            }

            //如果是赠品且赋值内容含赠品，那么判定无需验货
            return (isGift == 1 && notCheckGoodId.contains(GIFT));
        } else {
            return false;
        }
    }
}
