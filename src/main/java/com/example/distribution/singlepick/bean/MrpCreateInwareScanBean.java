/*
 * Bundles one scan result: an int return type with a position and a goods bean. All three start
 * unset, 0 or null, and are filled only through setters.
 */
package com.example.distribution.singlepick.bean;

import df.jky.pda.common.bean.PositionBean;

public class MrpCreateInwareScanBean {
    /**
     * Defaults to 0 until set; this class does not define what its values mean.
     */
    private int returnType;
    private PositionBean position;
    private MrpGoodsBean goods;

    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public PositionBean getPosition() {
        return position;
    }

    public void setPosition(PositionBean position) {
        this.position = position;
    }

    public MrpGoodsBean getGoods() {
        return goods;
    }

    public void setGoods(MrpGoodsBean goods) {
        this.goods = goods;
    }
}
