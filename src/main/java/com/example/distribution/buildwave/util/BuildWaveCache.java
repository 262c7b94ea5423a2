/*
 * Persists the wave-building screens' last choices as strings through the inherited put and get,
 * with one key for each kind of data, and rebuilds defaults whenever a read finds nothing usable.
 * The grouping settings bean is stored as JSON. On read it is merged with the current default item
 * list, and its city item is shown only when the province item is checked. getBuildSettings
 * flattens that merged bean into a map of "1"/"0" flags and limits. The top-limit, linked-goods
 * and last-scanned-goods reads catch parse failures and fall back to defaults or an empty list.
 */
package com.example.distribution.buildwave.util;

import android.text.TextUtils;

import com.example.distribution.activity.R;
import com.example.distribution.buildwave.bean.BuildWaveSetBean;
import com.example.distribution.buildwave.bean.BuildWaveSetItemBean;
import com.example.distribution.buildwave.bean.GoodsBean;
import com.example.distribution.buildwave.bean.LinkGoodsVo;
import com.example.distribution.buildwave.bean.LogisticBean;
import com.example.distribution.buildwave.bean.TopLimitVo;

import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Name：BuildWaveCache
 * Des：建波次缓存
 */
public class BuildWaveCache extends StringCache {

    /**
     * Key for the whole grouping settings bean as JSON; the other keys hold separate values, so
     * saving one never overwrites another.
     */
    private static final String SET_KEY = "BUILD_WAVE_CACHE";
    // 建波次：缓存上一次的订单类型
    private static final String BUILD_TYPE = "BUILD_WAVE_BUILD_TYPE";
    // 扫描单波：缓存上一次的上限设置
    private static final String TOP_LIMIT = "BUILD_WAVE_TOP_LIMIT";
    // 扫描单波：缓存上一次的关联商品
    private static final String LINK_GOODS = "BUILD_WAVE_LINK_GOODS";
    // 扫描单波：缓存上一次的扫描商品
    private static final String LAST_USED_GOODS = "BUILD_WAVE_LAST_USED_GOODS";

    /**
     * Item keys of the grouping options; each appears once in getDefaultData, the province and
     * city keys are matched in getSetData, and every key becomes a map key in getBuildSettings.
     */
    public static final String BSAME_ROUTEWAY = "bsameRouteway";
    public static final String BSAME_AREA = "bsameArea";
    public static final String BSAME_PLAT = "bsamePlat";
    public static final String BSAME_LOGISTIC = "bsameLogistic";
    public static final String BSAME_SHOP = "bsameShop";
    public static final String BSAME_OWNER = "bsameOwner";
    public static final String BSAME_WAREHOUSE = "bsameWarehouse";
    public static final String BSAME_CUSTOMER = "bsameCustomer";
    public static final String BSAME_OUTTYPE = "bsameOuttype";
    public static final String BSAME_RECEIVER = "bsameReceiver";
    public static final String BSAME_FLAG = "bsameFlag";
    public static final String BSAME_GOODS_SUMMARY = "bsameGoodsSummary";
    public static final String BSAME_PROVINCE = "bsameProvince";
    public static final String BSAME_CITY = "bsameCity";
    public static final String BSEP_SKUSNUM = "bsepSkusnum";
    public static final String BSAME_PACK_MATERIAL = "bsamePackMaterial";
    public static final String BSAME_PACK_MATERIAL_WHOLE = "bsamePackMaterialWhole";
    public static final String BSAME_TRANSPORT_AREA = "bsameTransportArea";
    public static final String BSAME_DELIVER_CAR = "bsameDeliverCar";


    /**
     * Overwrites the stored settings with the bean's full JSON, list and limits alike, which
     * getSetData reads back.
     */
    public static void putSetData(BuildWaveSetBean buildWaveSetBean) {
        put(SET_KEY, GsonUtil.gsonString(buildWaveSetBean));
    }

    public static BuildWaveSetBean getSetData() {
        BuildWaveSetBean buildWaveSetBean = null;
        // An empty or missing string skips parsing and leads to the default bean below.
        String json = get(SET_KEY);
        if (!TextUtils.isEmpty(json)) {
            buildWaveSetBean = GsonUtil.gsonToBean(json, BuildWaveSetBean.class);
        }
        if (buildWaveSetBean == null) {
            // 没有缓存数据
            buildWaveSetBean = new BuildWaveSetBean();
            buildWaveSetBean.setList(getDefaultData());
            buildWaveSetBean.setMultiGoodsOrderLimit(20);
            buildWaveSetBean.setSingleGoodsOrderLimit(30);
        } else {
            List<BuildWaveSetItemBean> cacheList = buildWaveSetBean.getList();
            // A missing cached list counts as size 0, which always differs from the 19 defaults,
            // so the merge below replaces it.
            if (cacheList == null) {
                cacheList = new ArrayList<>();
            }

            List<BuildWaveSetItemBean> defaultList = getDefaultData();
            /**
             * 如果list的size相等，就证明建波次里面的默认是没有更新的。否则轮询默认list
             * 里面的每个元素，沿用缓存中的选中状态
             */
            if (defaultList.size() != cacheList.size()) {
                // When the counts differ, the list is rebuilt from the current defaults. Each
                // default item takes the check state of the first cached item its equals treats as
                // the same, and defaults with no match keep their default state. Example: a cached
                // list of 17 items against 19 defaults yields 19 items, 17 restoring their cached
                // check and 2 left at default. When the counts are equal, the cached list is kept
                // unchanged, labels included, even if its items differ.
                outer:
                for (BuildWaveSetItemBean bean : defaultList) {
                    for (BuildWaveSetItemBean cacheBean : cacheList) {
                        if (bean.equals(cacheBean)) {
                            // 默认的item与缓存的item相同时，沿用缓存的bean里的isCheck
                            bean.setCheck(cacheBean.isCheck());
                            continue outer;
                        }
                    }
                }
                // Only the list is replaced; the cached limits and flags are kept.
                buildWaveSetBean.setList(defaultList);
            }
        }

        // 如果用户未选择省份作为打单，城市也不能选作为打单
        BuildWaveSetItemBean provinceBean = null;
        BuildWaveSetItemBean cityBean = null;
        // Runs on both the cached and default paths, and the list is non-null on each of them; if
        // a key appears more than once, the last matching item wins.
        for (BuildWaveSetItemBean b : buildWaveSetBean.getList()) {
            if (BSAME_PROVINCE.equals(b.getKey())) {
                provinceBean = b;
            }
            if (BSAME_CITY.equals(b.getKey())) {
                cityBean = b;
            }
        }

        // Both items must exist. The city's show flag is recomputed from the province's check
        // state on every read, e.g. an unchecked province hides the city.
        if (provinceBean != null && cityBean != null) {
            //如果省份不能作为单波 城市也不能作为单波
            cityBean.setShow(provinceBean.isCheck());
        }

        return buildWaveSetBean;
    }

    /**
     * Builds a fresh list on every call, so getSetData can change check states without touching
     * any other copy. Labels are read from string resources at call time. Owner and warehouse are
     * created with true in both boolean positions, and the other 17 items with false.
     */
    private static List<BuildWaveSetItemBean> getDefaultData() {
        List<BuildWaveSetItemBean> list = new ArrayList<>();
        list.add(new BuildWaveSetItemBean(true, BSAME_OWNER, Util.getString(R.string.dis_bsame_owner), true));
        list.add(new BuildWaveSetItemBean(true, BSAME_WAREHOUSE, Util.getString(R.string.dis_bsame_warehouse), true));
        list.add(new BuildWaveSetItemBean(false, BSAME_AREA, Util.getString(R.string.dis_bsame_area), false));
        list.add(new BuildWaveSetItemBean(false, BSAME_ROUTEWAY, Util.getString(R.string.dis_bsame_routeway), false));
        list.add(new BuildWaveSetItemBean(false, BSAME_LOGISTIC, Util.getString(R.string.dis_bsame_logistic), false));
        list.add(new BuildWaveSetItemBean(false, BSAME_PLAT, Util.getString(R.string.dis_bsame_plat), false));
        list.add(new BuildWaveSetItemBean(false, BSAME_SHOP, Util.getString(R.string.dis_bsame_shop), false));
        list.add(new BuildWaveSetItemBean(false, BSAME_OUTTYPE, Util.getString(R.string.dis_bsame_outtype), false));
        list.add(new BuildWaveSetItemBean(false, BSAME_GOODS_SUMMARY, Util.getString(R.string.dis_bsame_goods_summary), false));
        list.add(new BuildWaveSetItemBean(false, BSAME_FLAG, Util.getString(R.string.dis_bsame_flag), false));
        list.add(new BuildWaveSetItemBean(false, BSAME_CUSTOMER, Util.getString(R.string.dis_b_same_customer), false));
        list.add(new BuildWaveSetItemBean(false, BSAME_RECEIVER, Util.getString(R.string.dis_bsame_receiver), false));
        list.add(new BuildWaveSetItemBean(false, BSAME_PROVINCE, Util.getString(R.string.dis_bsame_province), false));
        list.add(new BuildWaveSetItemBean(false, BSAME_CITY, Util.getString(R.string.dis_bsame_city), false));
        list.add(new BuildWaveSetItemBean(false, BSEP_SKUSNUM, Util.getString(R.string.dis_bsep_skusnum), false));
        list.add(new BuildWaveSetItemBean(false, BSAME_PACK_MATERIAL, Util.getString(R.string.dis_bsame_pm), false));
        list.add(new BuildWaveSetItemBean(false, BSAME_PACK_MATERIAL_WHOLE, Util.getString(R.string.dis_bsame_pm_whole), false));
        list.add(new BuildWaveSetItemBean(false, BSAME_TRANSPORT_AREA, Util.getString(R.string.dis_bsame_transport_area), false));
        list.add(new BuildWaveSetItemBean(false, BSAME_DELIVER_CAR, Util.getString(R.string.dis_bsame_deliver_car), false));
        return list;
    }

    /**
     * Reads through getSetData, so it sees the merged list. Each item maps its key to "1" when
     * checked and "0" otherwise, e.g. a checked owner item gives bsameOwner=1. Five fixed keys
     * then carry the two upper limits, the two lower limits and the remaining-orders flag as
     * strings.
     */
    public static Map<String, String> getBuildSettings() {
        BuildWaveSetBean setBean = BuildWaveCache.getSetData();
        Map<String, String> map = new HashMap<>(16);
        for (BuildWaveSetItemBean itemBean : setBean.getList()) {
            if (itemBean.isCheck()) {
                map.put(itemBean.getKey(), "1");
            } else {
                map.put(itemBean.getKey(), "0");
            }
        }
        map.put("singleskuTotal", String.valueOf(setBean.getSingleGoodsOrderLimit()));
        map.put("singleskuTotalMin", String.valueOf(setBean.getSingleGoodsOrderLimitLow()));
        map.put("multiskuTotal", String.valueOf(setBean.getMultiGoodsOrderLimit()));
        map.put("multiskuTotalMin", String.valueOf(setBean.getMultiGoodsOrderLimitLow()));
        map.put("brestGen", setBean.isRemainOrderBuildWave() ? "1" : "0");
        return map;
    }

    /**
     * 保存订单类型
     */
    public static void saveBuildType(String buildType) {
        put(BUILD_TYPE, buildType);
    }

    /**
     * 获取上次保存的订单类型
     */
    public static String getBuildType() {
        return get(BUILD_TYPE);
    }

    public static void saveTopLimit(TopLimitVo limit) {
        put(TOP_LIMIT, GsonUtil.gsonString(limit));
    }

    /**
     * A parse exception is printed and handled like a missing value. The default holds only
     * LogisticBean.NO_LIMIT in its set, a wave limit of 1 and the unlimited order type from
     * OrderTypeUtil.
     */
    public static TopLimitVo getTopLimit() {
        String json = get(TOP_LIMIT);
        TopLimitVo vo = null;
        try {
            vo = GsonUtil.gsonToBean(json, TopLimitVo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (vo == null) {
            vo = new TopLimitVo();
            Set<LogisticBean> set = new LinkedHashSet<>();
            set.add(LogisticBean.NO_LIMIT);
            vo.setSet(set);
            vo.setWaveNoLimit(1);
            vo.setOrderType(OrderTypeUtil.ORDER_TYPE_ALL);
        }
        return vo;
    }


    public static void saveLinkGoods(LinkGoodsVo vo) {
        put(LINK_GOODS, GsonUtil.gsonString(vo));
    }

    public static LinkGoodsVo getLinkGoods() {
        String json = get(LINK_GOODS);
        LinkGoodsVo vo = null;
        try {
            vo = GsonUtil.gsonToBean(json, LinkGoodsVo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same fallback as getTopLimit, except that the wave limit defaults to -1 instead of 1.
        if (vo == null) {
            vo = new LinkGoodsVo();
            Set<LogisticBean> set = new LinkedHashSet<>();
            set.add(LogisticBean.NO_LIMIT);
            vo.setSet(set);
            vo.setOrderType(OrderTypeUtil.ORDER_TYPE_ALL);
            vo.setWaveNoLimit(-1);
        }
        // Applied to cached and default values alike, so a stored goods count never survives a
        // read.
        vo.setGoodsNum(0);
        return vo;
    }


    public static void saveLastUsedGoods(List<GoodsBean> scanGoods) {
        put(LAST_USED_GOODS, GsonUtil.gsonString(scanGoods));
    }

    public static List<GoodsBean> getLastUsedGoods() {
        String json = get(LAST_USED_GOODS);
        List<GoodsBean> goodsBeans = null;
        try {
            goodsBeans = GsonUtil.jsonToList(json, GoodsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Missing or unparsable data yields a new empty list, so this method never returns null.
        if (goodsBeans == null) {
            return new ArrayList<>();
        }
        return goodsBeans;
    }

}
