/*
 * Turns a returned goods line into a detail record and keeps a goods line's pane list up to date
 * with return quantities. A pane is found by a row number that comes from a map keyed by trade
 * number. The two buildReturnDetail overloads copy the same five identifiers and differ only in
 * where the count comes from.
 */
package com.example.distribution.aftersale.summary.util;

import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;
import com.example.distribution.aftersale.summary.bean.SummaryReturnDetailBean;
import com.example.distribution.widget.PaneDistBean;

import java.util.List;
import java.util.Map;

public class SummaryReturnGoodsBatchUtil {

    /**
     * 生成退货明细
     * @param returnNum 退货数
     */
    public static SummaryReturnDetailBean buildReturnDetail(final TradeAfterGoodsDtoArrBean mGoodsBean, final double returnNum) {
        // Copies the trade and after-sale identifiers and uses the count given by the caller, so a
        // partial return can be recorded.
        SummaryReturnDetailBean returnDetailBean = new SummaryReturnDetailBean();
        returnDetailBean.setTradeNo(mGoodsBean.getTradeNo());
        returnDetailBean.setTradeAfterId(mGoodsBean.getTradeAfterId());
        returnDetailBean.setTradeAfterNo(mGoodsBean.getTradeAfterNo());
        returnDetailBean.setStockinDetailId(mGoodsBean.getStockinDetailId());
        returnDetailBean.setSubTradeId(mGoodsBean.getSubTradeId());
        returnDetailBean.setCount(returnNum);
        return returnDetailBean;
    }

    /**
     * 生成退货明细
     */
    public static SummaryReturnDetailBean buildReturnDetail(final TradeAfterGoodsDtoArrBean mGoodsBean) {
        // Same five identifiers as the other overload, but the count is taken from the bean's own
        // return count.
        SummaryReturnDetailBean returnDetailBean = new SummaryReturnDetailBean();
        returnDetailBean.setTradeNo(mGoodsBean.getTradeNo());
        returnDetailBean.setTradeAfterId(mGoodsBean.getTradeAfterId());
        returnDetailBean.setTradeAfterNo(mGoodsBean.getTradeAfterNo());
        returnDetailBean.setStockinDetailId(mGoodsBean.getStockinDetailId());
        returnDetailBean.setSubTradeId(mGoodsBean.getSubTradeId());
        returnDetailBean.setCount(mGoodsBean.getReturnCount());
        return returnDetailBean;
    }

    /**
     * 退货时生成新的格子信息，已有格子则累加待拣数
     */
    public static void buildPane(final TradeAfterGoodsDtoArrBean goodsBean, final double returnNum, String tradeNo, final Map<String, Integer> rowNoMap) {
        // The list is changed in place, so it must not be null and must allow additions, or a new
        // pane can't be added.
        List<PaneDistBean> paneDistBeans = goodsBean.getDetailList();
        PaneDistBean distBean = null;
        // A trade with no row number in the map is skipped and no pane is changed.
        Integer integer = rowNoMap.get(tradeNo);
        if (integer == null) {
            return;
        }
        // Row numbers are compared as strings, so the Integer is turned to text first; for
        // example, 3 becomes "3" to match a pane whose row number is "3".
        String rowNo = integer + "";
        for (PaneDistBean paneDistributionBean : paneDistBeans) {
            if (rowNo.equals(paneDistributionBean.getRowNo())) {
                distBean = paneDistributionBean;
                break;
            }
        }
        // No pane with that row exists yet, so a new one is added that has nothing picked and
        // needs returnNum. For example, a returnNum of 2 gives a pane with needPick 2 and
        // pickCount 0.
        if (distBean == null) {
            PaneDistBean paneDistributionBean = new PaneDistBean();
            paneDistributionBean.setPickCount(0.0);
            paneDistributionBean.setNeedPick(returnNum);
            paneDistributionBean.setRowNo(rowNo);
            paneDistBeans.add(paneDistributionBean);
        } else {
            // Adds to the existing need instead of replacing it. For example, a pane needing 1
            // that gets a returnNum of 2 now needs 3.
            distBean.setNeedPick(distBean.getNeedPick() + returnNum);
        }
    }
}
