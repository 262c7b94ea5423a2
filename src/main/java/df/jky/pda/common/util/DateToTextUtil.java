/*
 * Maps the unit codes "day", "week", "month", "year" and "hour" to their localised text from
 * string resources through ContextHolder. Any other value, including null, returns an empty
 * string.
 */
package df.jky.pda.common.util;

import df.jky.pda.dialog.R;
import df.jky.pda.router.util.ContextHolder;

/**
 * 将单位字符串转换成文字
 */

public class DateToTextUtil {

    private static final String DAY_UNIT = "day";
    private static final String WEEK_UNIT = "week";
    private static final String MONTH_UNIT = "month";
    private static final String YEAR_UNIT = "year";
    private static final String HOUR_UNIT = "hour";

    public static String getDateText(String unit) {
        // Each comparison puts the constant first, so a null unit falls through to "" without
        // throwing.
        if (DAY_UNIT.equals(unit)) {
            return ContextHolder.getString(R.string.common_day);
        } else if (WEEK_UNIT.equals(unit)) {
            return ContextHolder.getString(R.string.common_week);
        } else if (MONTH_UNIT.equals(unit)) {
            return ContextHolder.getString(R.string.common_month);
        } else if (YEAR_UNIT.equals(unit)) {
            return ContextHolder.getString(R.string.common_year);
        } else if (HOUR_UNIT.equals(unit)) {
            return ContextHolder.getString(R.string.common_hour);
        }
        return "";
    }
}
