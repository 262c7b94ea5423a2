package df.jky.pda.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats time stamps (milliseconds) as dates for the pages and the requests.
 */
public class TimeUtil {
    private static final Pattern MILLIS = Pattern.compile("1\\d{12}");

    private static String format(String pattern, long stamp) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(stamp));
    }

    /** yyyy-MM-dd */
    public static String stampToDate(long stamp) {
        return format("yyyy-MM-dd", stamp);
    }

    public static String stampToDate(String stamp) {
        Long value = parse(stamp);
        return value == null ? (stamp == null ? "" : stamp) : stampToDate(value);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String stampToDateHour(long stamp) {
        return format("yyyy-MM-dd HH:mm:ss", stamp);
    }

    public static String stampToDateHour(String stamp) {
        Long value = parse(stamp);
        return value == null ? (stamp == null ? "" : stamp) : stampToDateHour(value);
    }

    /** yyyy-MM-dd HH:mm */
    public static String stampToDetailDate(long stamp) {
        return format("yyyy-MM-dd HH:mm", stamp);
    }

    public static String stampToDetailDate(String stamp) {
        Long value = parse(stamp);
        return value == null ? (stamp == null ? "" : stamp) : stampToDetailDate(value);
    }

    /** The current time, for file names: yyyyMMddHHmmss. */
    public static String currentTimeToDate() {
        return format("yyyyMMddHHmmss", System.currentTimeMillis());
    }

    /** The current time for a work order: yyyy-MM-dd HH:mm:ss. */
    public static String currentTimeToDateWorkOrder() {
        return stampToDateHour(System.currentTimeMillis());
    }

    /**
     * The server's contextId carries the time the request was handled as a 13-digit millisecond
     * stamp; this returns that time as yyyy-MM-dd HH:mm:ss, or the current time when the id holds
     * none.
     */
    public static String contextIdToTime(String contextId) {
        if (contextId != null) {
            Matcher m = MILLIS.matcher(contextId);
            if (m.find()) {
                return stampToDateHour(Long.parseLong(m.group()));
            }
        }
        return currentTimeToDateWorkOrder();
    }

    /** The stamp as a number, null when it is empty or not a number (then it is shown as it is). */
    private static Long parse(String stamp) {
        try {
            return stamp == null ? null : (long) Double.parseDouble(stamp.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
