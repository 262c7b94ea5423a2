/*
 * Refines the parent helper's goods identity with the after-sale order id, so goods that are equal
 * under the parent's rules stay apart when their after-sale orders differ.
 */
package com.example.distribution.aftersale.util;

import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;

import df.jky.pda.common.util.StringUtil;

public class SummaryReturnMultiPositionHelper extends OrderReturnMultiPositionHelper {

    @Override
    protected String goodsKey(TradeAfterGoodsDtoArrBean goods) {
        // Concatenation writes a null after-sale id as the text "null", so all null-id goods share
        // one key.
        return super.goodsKey(goods) + goods.getTradeAfterId();
    }

    @Override
    protected boolean goodsMatch(TradeAfterGoodsDtoArrBean goods, TradeAfterGoodsDtoArrBean bean) {
        return super.goodsMatch(goods, bean)
                && StringUtil.equals(goods.getTradeAfterId(), bean.getTradeAfterId());
    }

}
