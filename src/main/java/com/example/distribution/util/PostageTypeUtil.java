/*
 * Supplies the three postage recording modes as menu entries, each with a resource label and a
 * constant value. getInstance builds a new instance and list on every call. getPostfeeType matches
 * on value and falls back to a new automatic-calculation entry. hideField checks the automatic
 * mode against a nullable flag.
 */
package com.example.distribution.util;

import com.example.distribution.activity.R;

import df.jky.pda.common.bean.MenuBean;
import df.jky.pda.common.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录 类型邮资类型 的工具类
 */
public class PostageTypeUtil {
    /**
     * These are the values stored and compared in getPostfeeType and hideField; the labels shown
     * come from string resources.
     */
    public static final String RECORD_POSTFEE_HANDLE = "手工输入";
    public static final String RECORD_POSTFEE_AUTO = "自动计算";
    public static final String RECORD_POSTFEE_FIXED = "固定邮资";

    private final List<MenuBean> postfeeTypes = new ArrayList<>();

    private PostageTypeUtil() {
        MenuBean menuBean1 = new MenuBean(Util.getString(R.string.common_manual_input), RECORD_POSTFEE_HANDLE);
        MenuBean menuBean2 = new MenuBean(Util.getString(R.string.dis_automatic_calculation), RECORD_POSTFEE_AUTO);
        MenuBean menuBean3 = new MenuBean(Util.getString(R.string.dis_fixed_postage), RECORD_POSTFEE_FIXED);

        postfeeTypes.add(menuBean1);
        postfeeTypes.add(menuBean2);
        postfeeTypes.add(menuBean3);
    }

    public static PostageTypeUtil getInstance() {
        return new PostageTypeUtil();
    }

    public List<MenuBean> getPostfeeTypes() {
        return postfeeTypes;
    }

    /**
     * A null or unknown value never equals a stored value, so it gets the automatic-calculation
     * fallback, which is a new object rather than an entry of the list.
     */
    public MenuBean getPostfeeType(String postfeeType) {
        for (MenuBean menuBean : postfeeTypes) {
            if (menuBean.getValue().equals(postfeeType)) {
                return menuBean;
            }
        }
        return new MenuBean(Util.getString(R.string.dis_automatic_calculation), RECORD_POSTFEE_AUTO);
    }

    /**
     * 自动计算邮资且可见标记为 true 时隐藏字段
     */
    public static boolean hideField(String recordPostFeeType, Boolean multipleScan) {
        // A null type or flag gives false.
        return RECORD_POSTFEE_AUTO.equals(recordPostFeeType) && multipleScan != null && multipleScan;
    }
}
