/*
 * Holds the outbound weight-check settings built from server config entries. It also holds the
 * string values that WeightConfigUtil compares the type and direction settings against.
 */
package com.example.distribution.util.checkweight.bean;

public class WeightConfigBean {
    /**
     * The config value meaning validation is on. Any other value, including null, leaves vldEnable
     * false.
     */
    public static final String VLD_OPEN_VAL = "1";

    /**
     * weightType values choosing the fixed test, the percent test, or either one passing.
     */
    public static final String VLD_TYPE_ALL = "PercentOrFixed";
    public static final String VLD_TYPE_PERCENT = "Percent";
    public static final String VLD_TYPE_FIXED = "Fixed";

    /**
     * checkDirection values: upward accepts only non-negative deviation, downward only
     * non-positive deviation, and both accepts either.
     */
    public static final String CHECK_DIR_UP = "upward";
    public static final String CHECK_DIR_DOWN = "downward";
    public static final String CHECK_DIR_ALL = "both";

    private boolean vldEnable;
    /**
     * Rule text that WeightConfigUtil searches for the substrings "logistic" and "offset".
     */
    private String vldRule;
    /**
     * JSON list parsed into LogisticWeightConfigBean entries of carrier ids and weight limits.
     */
    private String vldLogisticRuleData;
    private String weightType;
    /**
     * Percent tolerance as text in whole percent, divided by 100 when used.
     */
    private String percentKey;
    /**
     * Absolute weight tolerance as text.
     */
    private String fixedKey;
    private String checkDirection;

    public boolean isVldEnable() {
        return vldEnable;
    }

    public void setVldEnable(boolean vldEnable) {
        this.vldEnable = vldEnable;
    }

    public String getVldRule() {
        return vldRule;
    }

    public void setVldRule(String vldRule) {
        this.vldRule = vldRule;
    }

    public String getVldLogisticRuleData() {
        return vldLogisticRuleData;
    }

    public void setVldLogisticRuleData(String vldLogisticRuleData) {
        this.vldLogisticRuleData = vldLogisticRuleData;
    }

    public String getPercentKey() {
        return percentKey;
    }

    public void setPercentKey(String percentKey) {
        this.percentKey = percentKey;
    }

    public String getFixedKey() {
        return fixedKey;
    }

    public void setFixedKey(String fixedKey) {
        this.fixedKey = fixedKey;
    }

    public String getWeightType() {
        return weightType;
    }

    public void setWeightType(String weightType) {
        this.weightType = weightType;
    }

    public String getCheckDirection() {
        return checkDirection;
    }

    public void setCheckDirection(String checkDirection) {
        this.checkDirection = checkDirection;
    }
}
