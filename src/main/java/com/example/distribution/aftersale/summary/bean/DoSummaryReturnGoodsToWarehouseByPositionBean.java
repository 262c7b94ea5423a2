/*
 * Holds one position's name and id, two quantities, a goods list and an initialisation flag as
 * plain properties. getName, required by IHeadPopup, supplies the label and falls back to a fixed
 * text when the position has no name.
 */
package com.example.distribution.aftersale.summary.bean;

import android.text.TextUtils;

import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.google.gson.annotations.SerializedName;

import df.jky.pda.common.bean.IHeadPopup;

import java.util.List;

public class DoSummaryReturnGoodsToWarehouseByPositionBean implements IHeadPopup {
    private String positionName;
    private String positionsId;
    private double needPick;
    private double pickCount;
    /**
     * Gson reads and writes this list under the JSON key goodDTOList instead of the field name.
     */
    @SerializedName("goodDTOList")
    private List<TradeAfterGoodsDtoArrBean> goodList;
    private boolean hasProcessInit;

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionsId() {
        return positionsId;
    }

    public void setPositionsId(String positionsId) {
        this.positionsId = positionsId;
    }

    public double getNeedPick() {
        return needPick;
    }

    public void setNeedPick(double needPick) {
        this.needPick = needPick;
    }

    public double getPickCount() {
        return pickCount;
    }

    public void setPickCount(double pickCount) {
        this.pickCount = pickCount;
    }

    public List<TradeAfterGoodsDtoArrBean> getGoodList() {
        return goodList;
    }

    public void setGoodList(List<TradeAfterGoodsDtoArrBean> goodList) {
        this.goodList = goodList;
    }

    public boolean isHasProcessInit() {
        return hasProcessInit;
    }

    public void setHasProcessInit(boolean hasProcessInit) {
        this.hasProcessInit = hasProcessInit;
    }

    @Override
    public String getName() {
        // A null or empty positionName yields the fixed fallback label, so the label is never
        // null. Otherwise the name is returned unchanged.
        return isEmptyPosition() ? "无推荐货位" : positionName;
    }

    public boolean isEmptyPosition() {
        return TextUtils.isEmpty(positionName);
    }
}
