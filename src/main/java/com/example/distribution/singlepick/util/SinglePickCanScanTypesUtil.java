/*
 * Translates the five scan-type flags in the single-pick settings (sender, logistic, associate,
 * original and inner logistic) into a checkable option list, back into the settings, into an input
 * hint, and into a list of tag values. All four methods use the same order and the same tag
 * constants. As a result, buildCanScanTypeList and refreshConfig round-trip: an edited list passed
 * back updates exactly the flags it has entries for.
 */
package com.example.distribution.singlepick.util;

import android.content.Context;

import com.example.distribution.singlepick.bean.SinglePickLocalSetVo;

import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;

import java.util.ArrayList;
import java.util.List;

public class SinglePickCanScanTypesUtil {

    /**
     * These strings are both the option tags and, through getCanScanTypeValues, the values
     * returned for enabled types, so changing one changes both uses.
     */
    private static final String SENDER = "orderNo";
    private static final String LOGISTIC = "logisticNo";
    private static final String ASSOCIATE = "erporderNo";
    private static final String ORIGINAL = "platOrderNo";
    private static final String INNER_LOGISTIC = "lpNumber";

    /**
     * No instances are created; the class has only static methods.
     */
    private SinglePickCanScanTypesUtil() {
    }

    public static List<GroupingConditionBean> buildCanScanTypeList(Context context, SinglePickLocalSetVo config) {
        List<GroupingConditionBean> list = new ArrayList<>();
        list.add(new GroupingConditionBean(context.getString(Hint.SENDER.getHint()), SENDER, config.isCanScanSender()));
        list.add(new GroupingConditionBean(context.getString(Hint.LOGISTIC.getHint()), LOGISTIC,config.isCanScanLogistic()));
        list.add(new GroupingConditionBean(context.getString(Hint.ASSOCIATED.getHint()), ASSOCIATE, config.isCanScanAssociate()));
        list.add(new GroupingConditionBean(context.getString(Hint.ORIGINAL_ORDER.getHint()), ORIGINAL, config.isCanScanOriginal()));
        list.add(new GroupingConditionBean(context.getString(Hint.INNER_LOGISTIC.getHint()), INNER_LOGISTIC,config.isCanScanInnerLogistic()));
        return list;
    }

    public static void refreshConfig(List<GroupingConditionBean> mCanScanTypes, SinglePickLocalSetVo config) {
        // Entries whose tag matches none of the five constants are ignored, and flags with no
        // entry in the list keep their current value.
        for (GroupingConditionBean b : mCanScanTypes) {
            if (SENDER.equals(b.getGroupTag())) {
                config.setCanScanSender(b.isCheck());
            } else if (LOGISTIC.equals(b.getGroupTag())) {
                config.setCanScanLogistic(b.isCheck());
            } else if (ASSOCIATE.equals(b.getGroupTag())) {
                config.setCanScanAssociate(b.isCheck());
            } else if (ORIGINAL.equals(b.getGroupTag())) {
                config.setCanScanOriginal(b.isCheck());
            } else if (INNER_LOGISTIC.equals(b.getGroupTag())) {
                config.setCanScanInnerLogistic(b.isCheck());
            }
        }
    }

    public static String getHintByScanTypes(SinglePickLocalSetVo config) {
        // Enabled types are collected in the fixed order above and passed to HintUtil.hint; with
        // all five flags off, the list handed over is empty.
        List<Hint> list = new ArrayList<>();
        if (config.isCanScanSender()) {
            list.add(Hint.SENDER);
        }
        if (config.isCanScanLogistic()) {// 平台物流单号
            list.add(Hint.LOGISTIC);
        }
        if (config.isCanScanAssociate()) {
            list.add(Hint.ASSOCIATED);
        }
        if (config.isCanScanOriginal()) {// 平台原单号
            list.add(Hint.ORIGINAL_ORDER);
        }
        if (config.isCanScanInnerLogistic()) {// 内部物流单号
            list.add(Hint.INNER_LOGISTIC);
        }
        return HintUtil.hint(true, list);
    }

    public static List<String> getCanScanTypeValues(SinglePickLocalSetVo config) {
        // Example: with only the logistic and inner logistic flags on, the result is
        // ["logisticNo", "lpNumber"]; with none on, it is an empty list.
        List<String> list = new ArrayList<>();
        if (config.isCanScanSender()) {
            list.add(SENDER);
        }
        if (config.isCanScanLogistic()) {// 平台物流单号
            list.add(LOGISTIC);
        }
        if (config.isCanScanAssociate()) {
            list.add(ASSOCIATE);
        }
        if (config.isCanScanOriginal()) {// 平台原单号
            list.add(ORIGINAL);
        }
        if (config.isCanScanInnerLogistic()) {// 内部物流单号
            list.add(INNER_LOGISTIC);
        }
        return list;
    }

}
