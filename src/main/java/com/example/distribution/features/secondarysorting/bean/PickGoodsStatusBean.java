/*
 * Two flags describing a pick submission: whether the scanned goods was recognised, and whether it
 * is fully picked after this submission.
 */
package com.example.distribution.features.secondarysorting.bean;

public class PickGoodsStatusBean {

    private boolean isContain;  //是否识别当前的商品
    private boolean isOk;  //此次提交后是否本商品已经拣选完

    public boolean isContain() {
        return isContain;
    }

    public void setContain(boolean contain) {
        isContain = contain;
    }

    public boolean isOk() {
        return isOk;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }
}
