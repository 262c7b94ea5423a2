/*
 * Copies one fuzzy-search result into a new ReceiveGoods, so that goods found by search can go on
 * as receiving lines.
 */
package df.jky.pda.common.receivebyquerygoods.util;

import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.common.receivebyquerygoods.bean.FuzzyQueryGoodsBean;

public class QueryGoodsHelper {
    /**
     * Builds a new object on each call, and the source is not changed. A null argument throws
     * NullPointerException at the first getter.
     */
    public static ReceiveGoods toReturnGoodsBean(FuzzyQueryGoodsBean good) {
        ReceiveGoods goods=new ReceiveGoods();
        goods.setGoodsId(good.getGoodsId());
        goods.setGoodsNo(good.getGoodsNo());
        goods.setGoodsName(good.getGoodsName());
        goods.setSkuId(good.getSkuId());
        // Three fields change name on the way: the SKU properties name becomes the SKU name, the
        // unit name becomes the unit, and imgUrl becomes img.
        goods.setSkuName(good.getSkuProperitesName());
        goods.setUnit(good.getUnitName());
        goods.setSkuBarcode(good.getSkuBarcode());
        goods.setIsBatchManagement(good.getIsBatchManagement());
        goods.setShelfLiftUnit(good.getShelfLiftUnit());
        goods.setShelfLife(good.getShelfLife());
        goods.setIsPeriodManage(good.getIsPeriodManage());
        goods.setIsSerailManagement(good.getIsSerailManagement());
        goods.setMainBarcode(good.getMainBarcode());
        goods.setImg(good.getImgUrl());
        goods.setIsPackageInfo(good.getIsPackageInfo());//是否套装
        return goods;
    }
}
