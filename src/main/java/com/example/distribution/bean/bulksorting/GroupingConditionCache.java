/*
 * Stores the list of grouping conditions as one JSON string under a single cache key and reads it
 * back, with a built-in default set as the fallback. putGroupingCondition serialises the list with
 * GsonUtil, and getGroupingCondition parses it back. When nothing useful is stored,
 * getGroupingCondition builds six default conditions and writes them back, so the next read finds
 * them. clean drops the key, and the read after that rebuilds the defaults.
 */
package com.example.distribution.bean.bulksorting;

import android.text.TextUtils;

import com.example.distribution.activity.R;

import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分组条件缓存
 */
public class GroupingConditionCache extends StringCache {
    private static final String KEY = "GROUPING_CONDITION";



    public static void putGroupingCondition(List<GroupingConditionBean> groupingConditionBeans) {
        put(KEY, GsonUtil.gsonString(groupingConditionBeans));
    }

    public static List<GroupingConditionBean> getGroupingCondition() {
        // An empty value and the literal "[]" both count as nothing stored and both lead to the
        // defaults, so a saved empty list is never handed back.
        String json = get(KEY);
        if (TextUtils.isEmpty(json) || "[]".equals(json)) {
            return newGroupingCondition();
        }
        return GsonUtil.jsonToList(json, GroupingConditionBean.class);
    }


    //region 分组 常量
    public static final String DIS_SAME_BRAND = "相同品牌";
    public static final String DIS_SAME_CLASSIFICATION = "相同分类";
    public static final String DIS_SAME_LABEL = "相同管理标签";
    public static final String DIS_SAME_MARK = "相同标记";
    public static final String DIS_SAME_RESERVOIR_AREA = "相同库区";
    public static final String DIS_SAME_CHANNEL = "相同通道";
    //endregion


    private static List<GroupingConditionBean> newGroupingCondition() {
        List<GroupingConditionBean> list = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        Collections.addAll(titles,
                Util.getString(R.string.dis_same_brand),
                Util.getString(R.string.dis_same_classification),
                Util.getString(R.string.dis_same_label),
                Util.getString(R.string.dis_same_mark),
                Util.getString(R.string.dis_same_reservoir_area),
                Util.getString(R.string.dis_samechannel)
        );

        // Titles come from string resources and the tag comes from the index, so the order of
        // titles above must match the switch: index 0 gets DIS_SAME_BRAND, and so on up to index
        // 5, which gets DIS_SAME_CHANNEL.
        for (int i = 0; i < titles.size(); i++) {
            GroupingConditionBean conditionBean = new GroupingConditionBean();
            conditionBean.setGroupName(titles.get(i));
            switch (i) {
                case 0:
                    conditionBean.setGroupTag(DIS_SAME_BRAND);
                    break;
                case 1:
                    conditionBean.setGroupTag(DIS_SAME_CLASSIFICATION);
                    break;
                case 2:
                    conditionBean.setGroupTag(DIS_SAME_LABEL);
                    break;
                case 3:
                    conditionBean.setGroupTag(DIS_SAME_MARK);
                    break;
                case 4:
                    conditionBean.setGroupTag(DIS_SAME_RESERVOIR_AREA);
                    break;
                case 5:
                    conditionBean.setGroupTag(DIS_SAME_CHANNEL);
                    break;
            }


            // 默认勾选库区和通道
            if (i == 4 || i == 5) {
                conditionBean.setCheck(true);
            } else {
                conditionBean.setCheck(false);
            }


            list.add(conditionBean);
        }
        // Persisting here means the defaults are written on the first read that finds nothing
        // stored.
        putGroupingCondition(list);
        return list;
    }


    /**
     * Returns whatever remove reports for the key; after this, getGroupingCondition builds and
     * saves the defaults again.
     */
    public static boolean clean() {
        return remove(KEY);
    }
}
