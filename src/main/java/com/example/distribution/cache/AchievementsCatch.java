/*
 * Stores a list of achievement role beans as one JSON string under a fixed key in the inherited
 * string cache, and reads it back as a list.
 */
package com.example.distribution.cache;

import android.text.TextUtils;

import df.jky.pda.router.cache.StringCache;
import df.jky.pda.router.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class AchievementsCatch extends StringCache {

    private static final String KEY = "ACHIEVEMENTS_NUMBER";
    private static final String BRACKETS = "[]";

    public static void putAchievements(List<AchievementsRoleBean> number) {
        put(KEY, GsonUtil.gsonString(number));
    }

    public static List<AchievementsRoleBean> getAchievements() {
        String achievements = get(KEY);
        // An empty string or a stored empty JSON array skips the parser and gives a new empty
        // list.
        if (!TextUtils.isEmpty(achievements) && !BRACKETS.equals(achievements))
            return GsonUtil.jsonToList(achievements, AchievementsRoleBean.class);
        return new ArrayList<>();
    }

    public static boolean clean() {
        return remove(KEY);
    }

}
