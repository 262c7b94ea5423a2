/*
 * Saves the return-to-warehouse settings as one JSON string under a single key in the inherited
 * string cache, and reads them back with defaults filled in.
 */
package com.example.distribution.aftersale.util;

import android.text.TextUtils;

import com.example.distribution.aftersale.bean.OrderReturnToWarehouseSetVo;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class OrderReturnCacheUtil extends StringCache {

    // 售后退货
    public static final String RETURN_TYPE_AFTER_SALE = "after_sale";
    // 到达退货
    public static final String RETURN_TYPE_ARRIVAL    = "arrival";

    public static final String KEY_ORDER_RETURN_SET="key_order_return_set";

    /**
     * Overwrites the whole stored object, so callers read it with getVo, change fields, then save.
     */
    public static void saveVo(OrderReturnToWarehouseSetVo vo){
        put(KEY_ORDER_RETURN_SET, GsonUtil.toJson(vo));
    }

    /**
     * Never returns null: a missing, empty or unparsable entry gives a new object, and an empty
     * return type defaults to after-sale. These defaults reach the cache only when saveVo is
     * called.
     */
    public static OrderReturnToWarehouseSetVo getVo(){
        String json=get(KEY_ORDER_RETURN_SET, "");
        OrderReturnToWarehouseSetVo vo=null;
        if (!TextUtils.isEmpty(json)) {
            try {
                vo=GsonUtil.fromJson(json, OrderReturnToWarehouseSetVo.class);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(vo==null){
            vo=new OrderReturnToWarehouseSetVo();
        }
        if(TextUtils.isEmpty(vo.getReturnType())){
            vo.setReturnType(RETURN_TYPE_AFTER_SALE);//售后退货
        }
        return vo;
    }

    /**
     * 移除摄像头信息
     */
    public static void removeCamera() {
        OrderReturnToWarehouseSetVo setVo = getVo();
        setVo.setCameraPosition(null);
        setVo.setAisle(null);
        setVo.setToCameraPosition(null);
        setVo.setCameraVideoPositionBeanJsonStr(null);
        setVo.setVideoPosition(null);
        setVo.setOpenCameraFunction(false);
        saveVo(setVo);
    }

}
