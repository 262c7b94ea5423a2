/*
 * Splits a quantity in the base unit across assist units, largest conversion rate first. Each
 * nonzero whole count is written with its unit name, followed by any remainder in the base unit.
 */
package df.jky.pda.router.util;

import df.jky.pda.router.bean.ErpSkuUnitInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 把基础单位数量换算成辅助单位展示, 例: 30 个, 箱=12 个 -> "2箱6个"
 */
public final class UnitAssistShowUtil {

    private UnitAssistShowUtil() {
    }

    /**
     * @param unitInfos 商品的单位换算(countRate: 1 辅助单位 = countRate 基础单位), 可为 null
     * @param count     基础单位数量
     * @param unitName  基础单位名称
     * @return 换算后的文字; 没有可用的辅助单位(或数量不足 1 个辅助单位)时为 ""
     */
    public static String calcUnitShow(List<ErpSkuUnitInfo> unitInfos, BigDecimal count, String unitName) {
        if (unitInfos == null || unitInfos.isEmpty() || count == null || count.signum() == 0) {
            return "";
        }
        List<ErpSkuUnitInfo> assistUnits = new ArrayList<>();
        for (ErpSkuUnitInfo info : unitInfos) {
            // Only rates above 1 count as assist units; a rate of 1 is the base unit itself.
            if (info != null && info.getCountRate() != null && info.getCountRate().compareTo(BigDecimal.ONE) > 0) {
                assistUnits.add(info);
            }
        }
        if (assistUnits.isEmpty()) {
            return "";
        }
        // 从大单位到小单位
        Collections.sort(assistUnits, (a, b) -> b.getCountRate().compareTo(a.getCountRate()));

        // Works on the absolute value and adds the minus sign at the end, so -30 gives "-2箱6个".
        BigDecimal remain = count.abs();
        StringBuilder builder = new StringBuilder();
        for (ErpSkuUnitInfo info : assistUnits) {
            // Takes the whole count of this unit: 30 with rate 12 gives 2, leaving 6.
            BigDecimal quotient = remain.divideToIntegralValue(info.getCountRate());
            if (quotient.signum() > 0) {
                builder.append(plain(quotient)).append(info.getUnitName() == null ? "" : info.getUnitName());
                remain = remain.subtract(quotient.multiply(info.getCountRate()));
            }
        }
        // Nothing fit any assist unit, for example 5 against a rate of 12, so no split is shown.
        if (builder.length() == 0) {
            return "";
        }
        // A fractional remainder is kept as it is: 30.5 becomes "2箱6.5个".
        if (remain.signum() > 0) {
            builder.append(plain(remain)).append(unitName == null ? "" : unitName);
        }
        return count.signum() < 0 ? "-" + builder : builder.toString();
    }

    private static String plain(BigDecimal value) {
        // Strips trailing zeros, so 2.00 prints as 2.
        return value.stripTrailingZeros().toPlainString();
    }
}
