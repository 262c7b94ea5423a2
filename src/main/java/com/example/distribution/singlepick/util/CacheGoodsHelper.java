/*
 * Keeps, per order, the goods already worked on and restores their counts when the order is opened
 * again. checkHasCachedGoods must run first: it loads the order's JSON record from RealmUtil, or
 * starts an empty one, and copies each cached pick count and unit onto the matching goods of the
 * order. cachePickedGoods then records touched items in the in-memory map. saveCachedPickedGoods
 * writes that map back under the order number only when it is non-empty. clearCachedPickedGoods
 * deletes the stored record and drops the state, after which caching and saving do nothing until
 * the next check.
 */
package com.example.distribution.singlepick.util;

import com.example.distribution.singlepick.bean.CacheGoodsBean;
import com.example.distribution.singlepick.bean.PdaSinglePickBean;
import com.example.distribution.singlepick.bean.SinglePickOrderBean;

import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CacheGoodsHelper {

    private CacheGoodsBean mCacheGoodsBean;


    public void checkHasCachedGoods(final SinglePickOrderBean bean) {
        LogUtil.d("CacheGoodsHelper", "校验是否有缓存的已操作货品");
        String json = RealmUtil.selectString(bean.getOrderNo());
        // Reset before loading so that a missing or unparsable record never leaves the previous
        // order's goods in place; a null parse result falls through to a fresh empty bean.
        mCacheGoodsBean = null;
        if (json != null) {
            mCacheGoodsBean = GsonUtil.fromJson(json, CacheGoodsBean.class);
        }
        if (mCacheGoodsBean == null) {
            mCacheGoodsBean = new CacheGoodsBean(bean.getOrderNo());
        } else {
            List<PdaSinglePickBean> goodsList = bean.getPdaSinglePickDTOS();
            if (goodsList == null) {
                goodsList = new ArrayList<>();
            }

            Map<String, PdaSinglePickBean> goodsMap = mCacheGoodsBean.getGoodsMap();
            for (PdaSinglePickBean goods : goodsList) {
                PdaSinglePickBean temp = goodsMap.get(goodsKey(goods));
                if (temp != null) {
                    goods.setPickCount(temp.getPickCount());
                    goods.setUnit(temp.getUnit());
                }

            }
        }
    }

    public void cachePickedGoods(PdaSinglePickBean goods) {
        LogUtil.d("CacheGoodsHelper", "缓存操作的货品");
        if (mCacheGoodsBean == null || goods == null) {
            return;
        }
        // A later put with the same key replaces the earlier entry, so only the last state of each
        // item is kept.
        mCacheGoodsBean.getGoodsMap().put(goodsKey(goods), goods);
    }

    public void clearCachedPickedGoods() {
        LogUtil.d("CacheGoodsHelper", "clearCachedPickedGoods");
        if (mCacheGoodsBean != null) {
            RealmUtil.deleteString(mCacheGoodsBean.getOrderNo());
        }
        mCacheGoodsBean = null;
    }

    public void saveCachedPickedGoods() {
        LogUtil.d("CacheGoodsHelper", "saveCachedPickedGoods");
        if (mCacheGoodsBean == null) {
            return;
        }
        if (mCacheGoodsBean.getGoodsMap().size() > 0) {
            RealmUtil.saveOperateData(mCacheGoodsBean.getOrderNo(), mCacheGoodsBean);
        }
    }

    private String goodsKey(final PdaSinglePickBean goods) {
        // Goods whose getIsNotManageGoods is 1 are keyed by trade goods number alone. Others are
        // keyed by SKU id, batch and position name concatenated, with null text as empty; for
        // example SKU 12, batch B1 and no position give "12B1".
        if ((goods.getIsNotManageGoods() != null) && (goods.getIsNotManageGoods() == 1)) {
            return val(goods.getTradeGoodsno());
        } else {
            return goods.getSkuId() + val(goods.getBatchNo()) + val(goods.getPositionsName());
        }
    }

    private String val(String str) {
        return str == null ? "" : str;
    }

}
