/*
 * Remembers the last wave strategy per user and per day in the preference store under one key.
 * saveWavePolicy records the strategy as JSON with the current user id and time. getWavePolicy
 * returns the strategy only when the stored user matches the current one and the save fell on
 * today's date; otherwise it returns null. Each save replaces the previous record.
 */
package com.example.distribution.buildwave.util;

import android.text.TextUtils;

import df.jky.pda.router.storage.DFCacheHelper;
import df.jky.pda.router.util.GsonUtil;
import df.jky.pda.router.util.ObjectUtil;

import java.util.Calendar;

public class WavePolicyUtil {

    private static final String WAVE_POLICY_KEY = "LastWavePolicy";

    public static String getWavePolicy() {
        String policyString = DFCacheHelper.getString(WAVE_POLICY_KEY);
        // An empty string, an unparsable record, a record from another user or one saved on an
        // earlier day all end at the null return.
        if (!TextUtils.isEmpty(policyString)) {
            WavePolicyBean policy = GsonUtil.fromJson(policyString, WavePolicyBean.class);
            if (policy != null && ObjectUtil.equals(policy.getUserId(), DFCacheHelper.getUserId())) {
                // Both dates use the default Calendar, so "today" follows the device's time zone.
                // Year and day-of-year are compared together because day numbers repeat each year.
                // Example: a strategy saved at 23:50 and read at 00:10 has a different day and
                // returns null.
                Calendar calendarNow = Calendar.getInstance();
                int yearNow = calendarNow.get(Calendar.YEAR);
                int dayNow = calendarNow.get(Calendar.DAY_OF_YEAR);
                Calendar calendarPolicy = Calendar.getInstance();
                calendarPolicy.setTimeInMillis(policy.getScanDate());
                int yearPolicy = calendarPolicy.get(Calendar.YEAR);
                int dayPolicy = calendarPolicy.get(Calendar.DAY_OF_YEAR);
                if (yearNow == yearPolicy && dayNow == dayPolicy) {
                    // 当天保存的才有效
                    return policy.getStrategy();
                }
            }
        }
        return null;
    }

    /**
     * The current time stored here is the scan date that getWavePolicy checks against today.
     */
    public static void saveWavePolicy(final String strategy) {
        DFCacheHelper.setPrefString(WAVE_POLICY_KEY, GsonUtil.toJson(new WavePolicyBean(DFCacheHelper.getUserId(), System.currentTimeMillis(), strategy)));
    }

    /**
     * 上次策略缓存
     */
    public static class WavePolicyBean {
        private String userId;
        private long scanDate;
        private String strategy;

        public WavePolicyBean() {
        }

        public WavePolicyBean(String userId, long scanDate, String strategy) {
            this.userId = userId;
            this.scanDate = scanDate;
            this.strategy = strategy;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public long getScanDate() {
            return scanDate;
        }

        public void setScanDate(long scanDate) {
            this.scanDate = scanDate;
        }

        public String getStrategy() {
            return strategy;
        }

        public void setStrategy(String strategy) {
            this.strategy = strategy;
        }
    }

}
