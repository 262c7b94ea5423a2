/*
 * Converts a fuzzy goods search result into a return goods bean whose return count starts at 1.
 */
package com.example.distribution.aftersale.util;

import com.example.distribution.aftersale.bean.TradeAfterGoodsDtoArrBean;

import df.jky.pda.common.receivebyquerygoods.bean.FuzzyQueryGoodsBean;
import df.jky.pda.common.util.CountUtil;

/**
 * 高级搜索帮助类
 */
public class QueryGoodsHelper {


    public static TradeAfterGoodsDtoArrBean toReturnGoodsBean(FuzzyQueryGoodsBean bean) {
        TradeAfterGoodsDtoArrBean arrBean = new TradeAfterGoodsDtoArrBean();
        arrBean.setGoodsId(bean.getGoodsId());
        arrBean.setGoodsNo(bean.getGoodsNo());
        arrBean.setGoodsName(bean.getGoodsName());
        arrBean.setSpecId(bean.getSkuId());
        arrBean.setSpecName(bean.getSkuProperitesName());
        arrBean.setUnit(bean.getUnitName());
        arrBean.setBarcode(bean.getSkuBarcode());
        // The batch and serial flags are stored as strings by concatenation, so they can be
        // checked with equals against "1" as in Const.
        arrBean.setIsBatch(bean.getIsBatchManagement()+"");
        arrBean.setShelfLiftUnit(bean.getShelfLiftUnit());
        arrBean.setShelfLife(bean.getShelfLife());
        arrBean.setIsPeriodManage(bean.getIsPeriodManage());
        arrBean.setIsSn(bean.getIsSerailManagement()+"");
        arrBean.setMainBarcode(bean.getMainBarcode());
        arrBean.setImgUrl(bean.getImgUrl());
        arrBean.setFromFit(0);
        arrBean.setReturnCount(1);
        arrBean.setIsPackageInfo(bean.getIsPackageInfo());
        // The display text is built after the count is set, joining the formatted count to the
        // unit name.
        arrBean.setUnitAssistShow(CountUtil.countToDouble(Double.valueOf(arrBean.getReturnCount())) + arrBean.getUnit());
        return arrBean;
    }


}
