/*
 * Caches second-sorting picking progress per wave in Realm-backed storage, reusing one cache bean
 * that each save refills and then writes under the wave number. The constructor reads whether
 * operation caching is enabled and opens the store, and release closes it, so a caller should pair
 * construction with release. saveOperateData writes only when that flag was on, while
 * handUpOperateData always writes. getOperateData parses the stored JSON back into a bean.
 */
package com.example.distribution.features.secondarysorting.util;

import com.example.distribution.bean.wave.WaveDetailBean;
import com.example.distribution.features.secondarysorting.bean.TwoPickCacheBean;

import df.jky.pda.common.util.CacheOperateDataHelper;
import df.jky.pda.common.util.RealmUtil;
import df.jky.pda.router.util.GsonUtil;

import java.util.List;

/**
 * 二次分拣缓存工具类
 * <p>
 * 功能：
 * 1. 缓存操作数据
 */
public class TwoPickCacheHelper {
    /**
     * Single bean shared by both save paths; each save overwrites its fields rather than building
     * a fresh object.
     */
    private final TwoPickCacheBean cacheBean;
    /**
     * Read once at construction, so changing the setting later does not affect an existing helper.
     */
    private final boolean cacheOperateData;

    public TwoPickCacheHelper() {
        cacheBean = new TwoPickCacheBean();
        cacheOperateData = CacheOperateDataHelper.isCacheOperateData();
        RealmUtil.open();
    }

    /**
     * 缓存拣选数据
     */
    public void saveOperateData(final String waveNo, WaveDetailBean sortingBean, double saveNum, String searchKey, String oldTxNo, int changeCarrierNum, final List<WaveDetailBean> sortingDetailsItemBeans) {
        if (cacheOperateData) {
            cacheBean.updateData(sortingBean, saveNum, searchKey, oldTxNo, changeCarrierNum, sortingDetailsItemBeans);
            RealmUtil.saveOperateData(waveNo, cacheBean);
        }
    }

    /**
     * 挂起时缓存拣选数据 不论是否开启拣选数据缓存
     */
    public void handUpOperateData(final String waveNo, WaveDetailBean sortingBean, double saveNum, String searchKey, String oldTxNo, int changeCarrierNum, final List<WaveDetailBean> sortingDetailsItemBeans) {
        cacheBean.updateData(sortingBean, saveNum, searchKey, oldTxNo, changeCarrierNum, sortingDetailsItemBeans);
        RealmUtil.saveOperateData(waveNo, cacheBean);
    }

    /**
     * Returns null when nothing is stored under the wave number; otherwise it returns a new bean
     * parsed from the stored JSON.
     */
    public TwoPickCacheBean getOperateData(final String waveNo) {
        String json = RealmUtil.selectString(waveNo);
        if (json != null) {
            return GsonUtil.fromJson(json, TwoPickCacheBean.class);
        }
        return null;
    }

    /**
     * 清除拣选数据缓存
     */
    public void clearOperateData(final String pickingType) {
        // Deletes whatever entry is stored under the key passed in.
        RealmUtil.deleteString(pickingType);
    }

    /**
     * 释放资源
     */
    public void release() {
        RealmUtil.close();
    }
}
