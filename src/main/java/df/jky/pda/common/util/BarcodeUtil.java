/*
 * Matches scanned barcodes against comma-separated barcode lists and converts quantities between
 * the units of a goods item. In a barcode list the first entry is the main barcode and later
 * entries are assist barcodes, so the int matchers return BARCODE_MATCH_MAIN or
 * BARCODE_MATCH_ASSIST by position and BARCODE_DIS_MATCH otherwise. The unit helpers look up a
 * unit's count rate by unit name, then multiply a count by it (assistToBasic), divide by it
 * (basicToAssist), or do both in turn (countConvert). Every method is static and keeps no state
 * between calls.
 */
package df.jky.pda.common.util;

import android.text.TextUtils;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.AssistBarcodeBean;
import df.jky.pda.common.bean.AssistBarcodeConvertBean;
import df.jky.pda.common.bean.InterceptSetBean;
import df.jky.pda.common.bean.ReceiveGoods;
import df.jky.pda.router.util.NumberUtil;

import java.util.Arrays;
import java.util.List;

public class BarcodeUtil {

    /**
     * Value of getPBaseUnit that marks a unit as the base unit in getAssistCodeBaseUnit.
     */
    private static final String IS_BASE_UNIT = "1";
    /**
     * Separator between the main barcode and the assist barcodes in a barcode list.
     */
    private static final String BARCODE_SPLIT_CHAR = ",";
    /**
     * Literal text that baseBarcode treats like an empty barcode, compared ignoring case.
     */
    private static final String NULL_STR = "null";

    /**
     * 不匹配
     */
    public static final int BARCODE_DIS_MATCH = 0;

    /**
     * 主条码
     */
    public static final int BARCODE_MATCH_MAIN = 1;

    /**
     * 辅条码
     */
    public static final int BARCODE_MATCH_ASSIST = 2;

    /**
     * 匹配是否拦截条码成功
     *
     * @param sourceBarcodes 原始条码
     * @param scanBarcode    扫描条码
     * @return 是否匹配成功
     */
    public static int matchIntercept(String sourceBarcodes, String scanBarcode) {
        if (TextUtils.isEmpty(sourceBarcodes) || TextUtils.isEmpty(scanBarcode)) {
            return BARCODE_DIS_MATCH;
        }
        // Both sides are upper-cased so the comparison ignores letter case.
        sourceBarcodes = sourceBarcodes.toUpperCase();
        scanBarcode = scanBarcode.toUpperCase();

        String[] sourceBarcodeArr = sourceBarcodes.split(BARCODE_SPLIT_CHAR);
        // The system intercept settings are read once, before the loop, and each source entry is
        // then transformed with them before it is compared.
        InterceptSetBean interceptSetBean = InterceptUtil.getSystemGoodsBarcodeIntercept();
        for (int i = 0; i < sourceBarcodeArr.length; i++) {
            if (scanBarcode.equals(InterceptUtil.getSystemInterceptBarcode(sourceBarcodeArr[i].trim(), interceptSetBean))) {
                // Position decides the result: index 0 is the main barcode and any later index is
                // an assist barcode, and the first hit wins.
                if (i == 0)
                    return BARCODE_MATCH_MAIN;
                else
                    return BARCODE_MATCH_ASSIST;
            }
        }
        return BARCODE_DIS_MATCH;
    }

    /**
     * 匹配条码是否成功
     *
     * @param sourceBarcodes 原始条码
     * @param scanBarcode    扫描条码
     * @return 是否匹配成功
     */
    public static int match(String sourceBarcodes, String scanBarcode) {
        if (TextUtils.isEmpty(sourceBarcodes) || TextUtils.isEmpty(scanBarcode)) {
            return BARCODE_DIS_MATCH;
        }
        sourceBarcodes = sourceBarcodes.toUpperCase();
        scanBarcode = scanBarcode.toUpperCase();

        String[] sourceBarcodeArr = sourceBarcodes.split(BARCODE_SPLIT_CHAR);
        for (int i = 0; i < sourceBarcodeArr.length; i++) {
            // Source entries are trimmed but the scan is not. For example, with sources "abc, def"
            // and scan "DEF", the split gives ["ABC", " DEF"], index 1 matches after trimming, and
            // the result is BARCODE_MATCH_ASSIST.
            if (scanBarcode.equals(sourceBarcodeArr[i].trim())) {
                if (i == 0)
                    return BARCODE_MATCH_MAIN;
                else
                    return BARCODE_MATCH_ASSIST;
            }
        }
        return BARCODE_DIS_MATCH;
    }

    /**
     * 匹配条码是否成功
     *
     * @param sourceBarcodes 原始条码
     * @param scanBarcode    扫描条码
     * @return 是否匹配成功
     */
    public static boolean barcodeMatch(String sourceBarcodes, String scanBarcode) {
        // Only null is rejected here, not empty text, and the result is a plain yes or no with no
        // main or assist distinction.
        if (sourceBarcodes == null || scanBarcode == null) {
            return false;
        } else {
            sourceBarcodes = sourceBarcodes.toUpperCase();
            scanBarcode = scanBarcode.toUpperCase();
            // Entries are not trimmed, so "A, B" does not contain "B" even though match() would
            // report it as an assist match.
            return Arrays.asList(sourceBarcodes.split(BARCODE_SPLIT_CHAR)).contains(scanBarcode);
        }
    }

    /**
     * 匹配skuid
     */
    public static int matchSkuId(String origin, String scan) {
        if (!TextUtils.isEmpty(origin) && !TextUtils.isEmpty(scan)) {
            // A plain case-sensitive equality check; a match always counts as a main match.
            return origin.equals(scan) ? BARCODE_MATCH_MAIN : BARCODE_DIS_MATCH;
        } else {
            return BARCODE_DIS_MATCH;
        }
    }

    /**
     * 获取辅条码转换数量
     *
     * @param assistBarcodeConvertBeans 条码转换bean
     * @param codeUnitName              条码单位
     * @return 转换结果
     */
    public static double getAssistCodeConvert(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans, String codeUnitName) {
        // With no unit name the ratio defaults to 1. A null or empty bean list instead gives 0.
        if (TextUtils.isEmpty(codeUnitName)) {
            return 1;
        }
        double result = 0;
        if (assistBarcodeConvertBeans != null && assistBarcodeConvertBeans.size() > 0) {
            // 1:条码关联的辅条码比例值
            double assistRate;
            // 2:订单比例值
            double orderRate;
            assistRate = 0;
            orderRate = 0;
            AssistBarcodeConvertBean.UnitListBean unitListBean;
            // Only the first bean's unit list is read. If several units share a name, the last one
            // wins.
            for (int i = 0; i < assistBarcodeConvertBeans.get(0).getUnitList().size(); i++) {
                unitListBean = assistBarcodeConvertBeans.get(0).getUnitList().get(i);

                if (unitListBean.getUnitName() == null)
                    continue;
                if (unitListBean.getUnitName().equals(assistBarcodeConvertBeans.get(0).getBarcodeUnitName())) {
                    assistRate = NumberUtil.parseDouble(unitListBean.getCountRate());
                }
                if (unitListBean.getUnitName().equals(codeUnitName)) {
                    orderRate = NumberUtil.parseDouble(unitListBean.getCountRate());
                }
            }
            // A zero rate means the unit was not found or its rate parsed to 0. A toast names
            // which rate is missing and the method returns 0, which avoids dividing by zero.
            if (assistRate == 0) {
                PrintUtil.toastMakeText(R.string.common_get_assist_unit_rate_fail);
            } else if (orderRate == 0) {
                PrintUtil.toastMakeText(R.string.common_get_order_unit_rate_fail);
            } else {
                // Example: a barcode unit rate of 12 and an order unit rate of 6 give 12 / 6 = 2.
                result = assistRate / orderRate;
            }
        }
        return result;
    }

    /**
     * 获取转化
     */
    public static double basicToAssist(AssistBarcodeConvertBean assistBarcodeConvertBean, String codeUnitName, double count) {
        // Returns 0 when the bean is null, when no unit matches codeUnitName, or when the matched
        // rate is 0.
        double res = 0;
        if (assistBarcodeConvertBean != null) {
            double orderRate = 0;
            for (AssistBarcodeConvertBean.UnitListBean unitListBean : assistBarcodeConvertBean.getUnitList()) {
                if (unitListBean.getUnitName() == null)
                    continue;
                if (unitListBean.getUnitName().equals(codeUnitName)) {
                    orderRate = NumberUtil.parseDouble(unitListBean.getCountRate());
                }
            }
            if (orderRate != 0) {
                // Example: a count of 24 with a rate of 12 gives 24 × (1 / 12) = 2.
                res = count * (1.0 / orderRate);
            }
        }
        return res;
    }

    /**
     * 基础
     */
    public static double assistToBasic(AssistBarcodeConvertBean assistBarcodeConvertBean, String codeUnitName, double count) {
        double orderRate = 0;
        if (assistBarcodeConvertBean != null) {
            for (AssistBarcodeConvertBean.UnitListBean unitListBean : assistBarcodeConvertBean.getUnitList()) {
                if (unitListBean.getUnitName() == null)
                    continue;
                if (unitListBean.getUnitName().equals(codeUnitName)) {
                    orderRate = NumberUtil.parseDouble(unitListBean.getCountRate());
                }
            }
        }

        // The result is 0 for a null bean or an unknown unit, because orderRate stays 0.
        return count * orderRate;
    }

    /**
     * 基础
     */
    public static double assistToBasic(List<ReceiveGoods.UnitInfo> unitInfos, String codeUnitName, double count) {
        double orderRate = 0;
        if (!CollectionUtil.isEmpty(unitInfos)) {
            for (ReceiveGoods.UnitInfo unitListBean : unitInfos) {
                if (unitListBean.getUnitName() == null)
                    continue;
                if (unitListBean.getUnitName().equals(codeUnitName)) {
                    orderRate = unitListBean.getCountRate().doubleValue();
                }
            }
            return count * orderRate;
        } else {
            // An empty or null list returns the count unchanged. A non-empty list with no matching
            // unit returns 0.
            return count;
        }
    }

    /**
     * 计算多单位数量互相转换
     */
    public static double countConvert(AssistBarcodeConvertBean beoreUnitAmountBean, String originUnitName, String currentUnitName, double currentUnitNum) {
        // The count is first multiplied by the origin unit's rate, then divided by the current
        // unit's rate. Units with empty names are skipped.
        double basicUnitNum = 0;
        String currentUnitRate = null;
        if (beoreUnitAmountBean != null) {
            for (AssistBarcodeConvertBean.UnitListBean unitListBean : beoreUnitAmountBean.getUnitList()) {
                if (TextUtils.isEmpty(unitListBean.getUnitName()))
                    continue;
                if (unitListBean.getUnitName().equals(originUnitName)) {
                    basicUnitNum = currentUnitNum * NumberUtil.parseDouble(unitListBean.getCountRate());
                }
                if (unitListBean.getUnitName().equals(currentUnitName)) {
                    currentUnitRate = unitListBean.getCountRate();
                }
            }
        }

        // The result is 0 when the bean is null or the current unit is missing. It is also 0 when
        // the origin unit is missing, because basicUnitNum stays 0.
        if (!TextUtils.isEmpty(currentUnitRate)) {
            // Example: 3 units at rate 12 converted to a unit with rate 6 gives 36 × (1 / 6) = 6,
            // which is then passed through CountUtil.countToDouble.
            double res = basicUnitNum * (1.0 / NumberUtil.parseDouble(currentUnitRate));
            return CountUtil.countToDouble(res);
        } else {
            return 0;
        }
    }

    /**
     * 计算多单位数量互相转换
     */
    public static double countConvert(List<ReceiveGoods.UnitInfo> unitInfos, String originUnitName, String currentUnitName, double currentUnitNum) {
        // Unlike the bean overload above, this list overload falls back to the unconverted count
        // instead of 0.
        double basicUnitNum = 0;
        double currentUnitRate = 0;
        if (!CollectionUtil.isEmpty(unitInfos)) {
            for (ReceiveGoods.UnitInfo unitListBean : unitInfos) {
                if (TextUtils.isEmpty(unitListBean.getUnitName()))
                    continue;
                if (unitListBean.getUnitName().equals(originUnitName)) {
                    basicUnitNum = currentUnitNum * unitListBean.getCountRate().doubleValue();
                }
                if (unitListBean.getUnitName().equals(currentUnitName)) {
                    currentUnitRate = unitListBean.getCountRate().doubleValue();
                }
            }

            // If either unit is missing, or either rate is 0, the original count is returned as
            // is.
            if (basicUnitNum != 0 && currentUnitRate != 0) {
                double res = basicUnitNum * (1.0 / currentUnitRate);
                return CountUtil.countToDouble(res);
            } else {
                return currentUnitNum;
            }
        } else {
            return currentUnitNum;
        }
    }

    /**
     * Returns "" for a null or empty list or when no unit is marked as base. If several units are
     * marked, the last one wins.
     */
    public static String getAssistCodeBaseUnit(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans) {
        String baseUnit = "";
        if (assistBarcodeConvertBeans != null && assistBarcodeConvertBeans.size() > 0) {
            AssistBarcodeConvertBean.UnitListBean unitListBean;

            for (int i = 0; i < assistBarcodeConvertBeans.get(0).getUnitList().size(); i++) {
                unitListBean = assistBarcodeConvertBeans.get(0).getUnitList().get(i);
                if (IS_BASE_UNIT.equals(unitListBean.getPBaseUnit())) {
                    baseUnit = unitListBean.getUnitName();
                }
            }
        }
        return baseUnit;
    }

    /**
     * The mode picks the result once codeRate is non-zero: 0 gives 0, 1 gives 1 / codeRate, 2
     * gives codeRate, 3 gives the barcode unit's rate, and any other value gives 0.
     */
    public static double getAssistCodeSerialConvert(List<AssistBarcodeConvertBean> assistBarcodeConvertBeans, String codeUnitName, int assistUnitToBaseUnitType) {
        double result = 0;
        if (assistBarcodeConvertBeans != null && assistBarcodeConvertBeans.size() > 0) {
            double barcodeAssistRate;
            double codeRate;
            codeRate = 0;
            barcodeAssistRate = 0;
            AssistBarcodeConvertBean.UnitListBean unitListBean;
            for (int i = 0; i < assistBarcodeConvertBeans.get(0).getUnitList().size(); i++) {
                unitListBean = assistBarcodeConvertBeans.get(0).getUnitList().get(i);
                // The barcode unit's rate is captured before null unit names are skipped, so this
                // comparison also sees units without a name.
                if (assistBarcodeConvertBeans.get(0).getBarcodeUnitName().equals(unitListBean.getUnitName())) {
                    barcodeAssistRate = NumberUtil.parseDouble(unitListBean.getCountRate());
                }
                if (unitListBean.getUnitName() == null)
                    continue;
                if (unitListBean.getUnitName().equals(codeUnitName)) {
                    codeRate = NumberUtil.parseDouble(unitListBean.getCountRate());
                }
            }

            // When codeRate is 0, every mode returns 0, including mode 3, which does not use
            // codeRate.
            if (codeRate != 0) {
                switch (assistUnitToBaseUnitType) {
                    case 0:
                        result = 0;
                        break;
                    case 1:
                        result = 1 / codeRate;
                        break;
                    case 2:
                        result = codeRate;
                        break;
                    case 3:
                        result = barcodeAssistRate;
                        break;
                }
            }
        }
        return result;
    }

    /**
     * 条码为null返回""
     *
     * @param barcode 条码
     * @return 商品的基准主条码
     */
    public static String baseBarcode(String barcode) {
        // Both null or empty text and the word "null" in any case give "".
        if (TextUtils.isEmpty(barcode) || NULL_STR.equalsIgnoreCase(barcode)) {
            return "";
        }
        // Returns the text before the first comma, with no trimming or case change. For example,
        // "A1,B2" gives "A1".
        int position = barcode.indexOf(BARCODE_SPLIT_CHAR);
        if (position == -1) {
            return barcode;
        } else {
            return barcode.substring(0, position);
        }
    }

    /**
     * 根据逗号拆分条码到数组
     *
     * @param barcodes    条码
     * @param toUppercase 是否转为大写
     * @return 条码数组
     */
    public static String[] barcodes(String barcodes, boolean toUppercase) {
        return StringUtil.split(barcodes, BARCODE_SPLIT_CHAR, toUppercase);
    }

    /**
     * 检查商品单位是否存在当前的单位中相同单位
     *
     * @param unitName             扫描单位
     * @param existedUnitInfoBeans 已存单位
     * @return 是否相同
     */
    public static boolean goodsUnitIsExsited(String unitName, List<AssistBarcodeConvertBean.UnitListBean> existedUnitInfoBeans) {
        // The lookup stops at the first unit whose name equals unitName exactly, with case
        // counting. Each name is passed through StringUtil.val before the comparison.
        if (CollectionUtil.isEmpty(existedUnitInfoBeans)) {
            return false;
        } else {
            for (AssistBarcodeConvertBean.UnitListBean unitInfoBean : existedUnitInfoBeans) {
                if (StringUtil.val(unitInfoBean.getUnitName()).equals(unitName)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 得到辅条码
     */
    public static String getAssistBarcode(List<AssistBarcodeBean> assistBarcodeBeans) {
        // Returns the first bean's assist barcode, or "" for a null or empty list.
        String assistBarcode = "";
        if (!CollectionUtil.isEmpty(assistBarcodeBeans)) {
            assistBarcode = assistBarcodeBeans.get(0).getAssistBarcode();
        }
        return assistBarcode;
    }
}
