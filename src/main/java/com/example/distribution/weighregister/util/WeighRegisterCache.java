/*
 * Stores the weigh-register settings bean as JSON under a single StringCache key. getBean always
 * returns a usable bean: a missing entry or failed parse gives a fresh bean, and an unset volume
 * type gets a default. removeCamera reads the bean, clears its camera fields and writes it back.
 */
package com.example.distribution.weighregister.util;

import android.text.TextUtils;

import com.example.distribution.weighregister.bean.WeighRegisterSetBean;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class WeighRegisterCache extends StringCache {
    public static final String KEY = "WEIGH_REGISTER";

    public static void putBean(WeighRegisterSetBean bean) {
        put(KEY, GsonUtil.gsonString(bean));
    }

    public static WeighRegisterSetBean getBean(){
        WeighRegisterSetBean bean = null;
        String s = get(KEY);
        // An empty or missing entry skips parsing; a parse that yields null is also replaced by a
        // new bean below.
        if (!TextUtils.isEmpty(s)) {
            bean = GsonUtil.gsonToBean(s, WeighRegisterSetBean.class);
        }
        if (bean == null) {
            bean = new WeighRegisterSetBean();
        }
        if (TextUtils.isEmpty(bean.getRegisteredvolumeType())) {
            bean.setRegisteredvolumeType("手工输入"); // 未设置时给一个初始值
        }
        return bean;
    }

    /**
     * Any throwable is caught and printed, so callers never get an exception from this method.
     */
    public static void removeCamera(){
        try {
            WeighRegisterSetBean bean = getBean();
            bean.setCameraPosition(null);
            bean.setAisle(null);
            bean.setToCameraPosition(null);
            bean.setCameraVideoPositionBeanJsonStr(null);
            bean.setVideoPosition(null);
            bean.setOpenCameraFunction(false);
            putBean(bean);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }
}
