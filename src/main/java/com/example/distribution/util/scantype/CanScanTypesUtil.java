/*
 * Converts an IScanType config's boolean scan flags into three forms: GroupingConditionBean
 * toggles, a combined hint string, and a list of tag strings. buildCanScanTypeList labels each
 * bean with a private tag constant. refreshConfig reads the checked state back by matching those
 * same tags, so the tags are the shared key between the two methods. All three builders list types
 * in the same order and leave out cart and pack when PdaTypeUtil.isWdgjNormal() is true. Only
 * buildCanScanTypeList also needs an explicit switch to include summary batch.
 */
package com.example.distribution.util.scantype;

import android.content.Context;

import df.jky.pda.base.PdaTypeUtil;
import df.jky.pda.common.groupingcondition.bean.GroupingConditionBean;
import df.jky.pda.router.scan.Hint;
import df.jky.pda.router.scan.HintUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 构建扫描类型
 */
public class CanScanTypesUtil {

    /**
     * The constructor is private because the class has only static helpers.
     */
    private CanScanTypesUtil() {

    }

    /**
     * These tags key each scan type in the beans and in the output of getCanScanTypeValues.
     * refreshConfig depends on exact string matches, so renaming one changes both the bean keys
     * and the returned values.
     */
    private static final String SENDER = "orderNo";//订单号
    private static final String LOGISTIC = "logisticNo";//物流单号
    private static final String ASSOCIATE = "erporderNo";//关联单号
    private static final String WAVE = "waveNo";//波次号
    private static final String CART = "pickCart";//车牌号
    private static final String PACK = "packNo";//包裹号
    private static final String INNER_LOGISTIC = "lpNumber";//入库单（商家物流单号）
    private static final String PLAT_ORDER = "platOrderNo";//平台单号
    private static final String SUMMARY_BATCH = "summaryBatch";//汇总批次号

    /**
     * 获取可以输入的类型集合
     *
     * @param canScanTypes 可以输入的类型集合
     * @param <T>          T extends IScanType
     * @return 扫描类型的集合
     */
    public static <T extends IScanType> List<GroupingConditionBean> buildCanScanTypeList(final Context context, final T canScanTypes) {
        // Defaults to leaving out summary batch.
        return buildCanScanTypeList(context, canScanTypes, false);
    }

    /**
     * 获取可以输入的类型集合
     *
     * @param canScanTypes          可以输入的类型集合
     * @param isPackageRegistration 是否的包裹登记的获取方式
     * @param <T>                   T extends IScanType
     * @return 扫描类型的集合
     */
    public static <T extends IScanType> List<GroupingConditionBean> buildCanScanTypeList(final Context context, final T canScanTypes, final boolean isPackageRegistration) {
        // The order of additions sets the display order: order no, logistic, associated, wave,
        // then cart and pack, then inner logistic, platform order and summary batch.
        List<GroupingConditionBean> list = new ArrayList<>();
        // Each bean takes the localized hint text as its label, the tag as its key, and the
        // config's flag as its initial checked state.
        list.add(new GroupingConditionBean(context.getString(Hint.SENDER.getHint()), SENDER, canScanTypes.isCanScanSender()));
        list.add(new GroupingConditionBean(context.getString(Hint.LOGISTIC.getHint()), LOGISTIC, canScanTypes.isCanScanLogistic()));
        list.add(new GroupingConditionBean(context.getString(Hint.ASSOCIATED.getHint()), ASSOCIATE, canScanTypes.isCanScanAssociate()));
        list.add(new GroupingConditionBean(context.getString(Hint.WAVE.getHint()), WAVE, canScanTypes.isCanScanWave()));
        //物流机和门神两台机器能显示，其他的不能显示
        if (!PdaTypeUtil.isWdgjNormal()) {
            list.add(new GroupingConditionBean(context.getString(Hint.CART.getHint()), CART, canScanTypes.isCanScanCart()));
            list.add(new GroupingConditionBean(context.getString(Hint.PACK.getHint()), PACK, canScanTypes.isCanScanPack()));
        }
        list.add(new GroupingConditionBean(context.getString(Hint.INNER_LOGISTIC.getHint()), INNER_LOGISTIC, canScanTypes.isCanScanInnerLogistic()));
        list.add(new GroupingConditionBean(context.getString(Hint.ORIGINAL_ORDER.getHint()), PLAT_ORDER, canScanTypes.isCanScanPlatOder()));
        // Summary batch is added only when the caller asks for the registration form. Its initial
        // state comes from the config, which is false for implementations that keep the interface
        // default.
        if (isPackageRegistration) {
            list.add(new GroupingConditionBean(context.getString(Hint.SUMMARY_BATCH.getHint()), SUMMARY_BATCH, canScanTypes.isCanScanSummaryBatch()));
        }
        return list;
    }

    /**
     * 获取扫描方式更新
     *
     * @param mCanScanTypes 可以输入的类型集合
     * @param config        可以输入的类型
     * @param <T>           T extends IScanType
     */
    public static <T extends IScanType> void refreshConfig(final List<GroupingConditionBean> mCanScanTypes, final T config) {
        // Beans are matched by tag, not by position, so list order does not matter. A bean with an
        // unknown tag changes nothing, and any type missing from the list keeps its previous flag.
        for (GroupingConditionBean groupingConditionBean : mCanScanTypes) {
            if (SENDER.equals(groupingConditionBean.getGroupTag())) {
                config.setCanScanSender(groupingConditionBean.isCheck());
            } else if (LOGISTIC.equals(groupingConditionBean.getGroupTag())) {
                config.setCanScanLogistic(groupingConditionBean.isCheck());
            } else if (ASSOCIATE.equals(groupingConditionBean.getGroupTag())) {
                config.setCanScanAssociate(groupingConditionBean.isCheck());
            } else if (WAVE.equals(groupingConditionBean.getGroupTag())) {
                config.setCanScanWave(groupingConditionBean.isCheck());
            } else if (CART.equals(groupingConditionBean.getGroupTag())) {
                config.setCanScanCart(groupingConditionBean.isCheck());
            } else if (PACK.equals(groupingConditionBean.getGroupTag())) {
                config.setCanScanPack(groupingConditionBean.isCheck());
            } else if (INNER_LOGISTIC.equals(groupingConditionBean.getGroupTag())) {
                config.setCanScanInnerLogistic(groupingConditionBean.isCheck());
            }else if (PLAT_ORDER.equals(groupingConditionBean.getGroupTag())) {
                config.setCanScanPlatOder(groupingConditionBean.isCheck());
            }else if (SUMMARY_BATCH.equals(groupingConditionBean.getGroupTag())) {
                // For implementations that keep the interface default, this setter has no effect.
                config.setCanScanSummaryBatch(groupingConditionBean.isCheck());
            }
        }
    }

    /**
     * 获取扫描方式的提示文字
     *
     * @param config 可以输入的类型
     * @param <T>    T extends IScanType
     * @return 可以输入的类型
     */
    public static <T extends IScanType> String getHintByScanTypes(final T config) {
        // Collects Hint values in the same order as the bean list.
        List<Hint> canScanTypes = new ArrayList<>();
        if (config.isCanScanSender()) {
            canScanTypes.add(Hint.SENDER);
        }
        if (config.isCanScanLogistic()) {
            canScanTypes.add(Hint.LOGISTIC);
        }
        if (config.isCanScanAssociate()) {
            canScanTypes.add(Hint.ASSOCIATED);
        }
        if (config.isCanScanWave()) {
            canScanTypes.add(Hint.WAVE);
        }
        //物流机和门神两台机器能显示，其他的不能显示
        if (!PdaTypeUtil.isWdgjNormal()) {
            if (config.isCanScanCart()) {
                canScanTypes.add(Hint.CART);
            }
            if (config.isCanScanPack()) {
                canScanTypes.add(Hint.PACK);
            }
        }
        if(config.isCanScanInnerLogistic()){
            canScanTypes.add(Hint.INNER_LOGISTIC);
        }
        if(config.isCanScanPlatOder()){
            canScanTypes.add(Hint.ORIGINAL_ORDER);
        }
        // There is no registration switch here, so the config's own summary batch flag decides.
        if(config.isCanScanSummaryBatch()){
            canScanTypes.add(Hint.SUMMARY_BATCH);
        }
        // HintUtil combines the selected hints into a single string, and the false argument is
        // passed through as is.
        return HintUtil.hint(false,canScanTypes);
    }


    /**
     * 展示可扫描的方式集合
     *
     * @param config 包含可扫描信息的变量
     * @param <T>    实现IScanType的类型
     * @return 可以扫描的类型集合
     */
    public static <T extends IScanType> List<String> getCanScanTypeValues(final T config) {
        // Returns tag strings rather than labels. For example, a config allowing only order no and
        // wave yields [orderNo, waveNo].
        List<String> canScanTypes = new ArrayList<>();
        if (config.isCanScanSender()) {
            canScanTypes.add(SENDER);
        }
        if (config.isCanScanLogistic()) {
            canScanTypes.add(LOGISTIC);
        }
        if (config.isCanScanAssociate()) {
            canScanTypes.add(ASSOCIATE);
        }
        if (config.isCanScanWave()) {
            canScanTypes.add(WAVE);
        }
        //物流机和门神两台机器能显示，其他的不能显示
        if (!PdaTypeUtil.isWdgjNormal()) {
            if (config.isCanScanCart()) {
                canScanTypes.add(CART);
            }
            if (config.isCanScanPack()) {
                canScanTypes.add(PACK);
            }
        }
        if(config.isCanScanInnerLogistic()){
            canScanTypes.add(INNER_LOGISTIC);
        }
        if(config.isCanScanPlatOder()){
            canScanTypes.add(PLAT_ORDER);
        }

        if(config.isCanScanSummaryBatch()){
            canScanTypes.add(SUMMARY_BATCH);
        }

        // Returns an empty list when no flag is set.
        return canScanTypes;
    }
}
