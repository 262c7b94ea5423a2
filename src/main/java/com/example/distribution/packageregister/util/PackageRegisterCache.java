/*
 * Keeps the package registration config as one Gson JSON string under KEY in StringCache. putBean
 * serializes the bean, and getBean parses it back, falling back to defaults. removeCamera reads
 * the config, clears its camera settings and writes it back.
 */
package com.example.distribution.packageregister.util;

import android.text.TextUtils;

import com.example.distribution.packageregister.bean.PackageRegisterConfigBean;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

public class PackageRegisterCache extends StringCache {

    /**
     * Single storage key; every read and write of the config goes through it.
     */
    public static final String KEY = "PACKAGE_REGISTER";

    public static void putBean(PackageRegisterConfigBean bean) {
        put(KEY, GsonUtil.gsonString(bean));
    }

    public static PackageRegisterConfigBean getBean() {
        PackageRegisterConfigBean bean = null;
        String str = get(KEY);
        if (!TextUtils.isEmpty(str)) {
            bean = GsonUtil.gsonToBean(str, PackageRegisterConfigBean.class);
        }
        // Reached when nothing is stored or parsing gives null; the bean then gets defaults with
        // recording, logistics display and auto-confirm on.
        if (bean == null) {
            bean = new PackageRegisterConfigBean();
            bean.setRecordPackMaterial(true);
            bean.setShowLogisticsInfo(true);
            bean.setAutoConfirm(true);
            bean.setGetWeightType("自动称重");
            bean.setRecordPostFeeType("自动计算");
            bean.setRegisteredvolumeType("手工输入");
        }

        // Also repairs stored beans whose volume type is empty, so that field is never empty on
        // return.
        if (TextUtils.isEmpty(bean.getRegisteredvolumeType())) {
            bean.setRegisteredvolumeType("手工输入");
        }

        return bean;
    }

    /**
     * 清除摄像头及视频位置配置
     */
    public static void removeCamera() {
        // Read-modify-write: the other settings are kept, and only the camera, aisle and video
        // fields are cleared.
        PackageRegisterConfigBean bean = getBean();
        bean.setCameraPosition(null);
        bean.setAisle(null);
        bean.setToCameraPosition(null);
        bean.setCameraVideoPositionBeanJsonStr(null);
        bean.setVideoPosition(null);
        bean.setOpenCameraFunction(false);
        putBean(bean);
    }

}
