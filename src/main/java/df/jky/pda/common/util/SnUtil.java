/*
 * Finds scanned serials by primary or secondary number, joins them for display, and manages the
 * rules for splitting one scanned code into several serials. saveSerialExtracting turns enabled
 * configuration flags into a character-class regex plus a literal custom separator and stores both
 * in StringCache. codeToSerialBySplit reads them back, cuts the code at the custom separator first
 * and then splits each piece with the regex. Until a configuration is saved, the default regex
 * splits on whitespace, commas of both widths and line breaks.
 */
package df.jky.pda.common.util;

import android.text.TextUtils;

import df.jky.pda.common.bean.SerialAndSerial2Bean;
import df.jky.pda.common.bean.SerialExtractingSettingBean;
import df.jky.pda.router.cache.StringCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class SnUtil {

    /**
     * Keys compared against each configuration entry's cfgKey; SPLIT_BY_CUSTOMIZE doubles as the
     * cache key for the custom separator.
     */
    private static final String SPLIT_BY_COMMA = "split_by_comma";//以半角全角逗号分隔
    private static final String SPLIT_BY_ENTER = "split_by_enter";//以回车分隔
    private static final String SPLIT_BY_SPACE = "split_by_space";//以空格分隔
    private static final String SPLIT_BY_CUSTOMIZE = "split_by_customize";//自定义
    private static final String SPLIT_REGEX = "serial_extracting_regex";//提取规则存储key

    /**
     * 序列号是否存在
     */
    public static boolean isSnExists(final Collection<SerialAndSerial2Bean> scanedSerialAndSerial2s, final String serial) {
        return getBeanBySn(scanedSerialAndSerial2s, serial) != null;
    }


    /**
     * 根据序列号获取对应的对象
     */
    public static SerialAndSerial2Bean getBeanBySn(final Collection<SerialAndSerial2Bean> scanedSerialAndSerial2s, final String serial) {
        // A null or empty collection, or a null or empty serial, means no match.
        if (scanedSerialAndSerial2s == null || scanedSerialAndSerial2s.size() == 0) return null;
        if (serial == null || serial.length() == 0) return null;
        for (SerialAndSerial2Bean bean : scanedSerialAndSerial2s) {
            // Compares case-insensitively against both numbers and returns the first bean that
            // matches either one.
            if (serial.equalsIgnoreCase(bean.getSn()) || serial.equalsIgnoreCase(bean.getSn2())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 序列号拼接成字符串
     */
    public static String toString(final Collection<SerialAndSerial2Bean> sns) {
        // Joins only the primary serials, e.g. A1 and B2 become "A1,B2"; a null serial is appended
        // as the text "null".
        if (sns == null || sns.size() == 0) return "";
        StringBuilder builder = new StringBuilder();
        for (SerialAndSerial2Bean bean : sns) {
            builder.append(bean.getSn()).append(",");
        }
        if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * 保存序列号提取配置
     * [\s,，\r\n]+   \s->空格
     */
    public static void saveSerialExtracting(SerialExtractingSettingBean settingBean) {
        // Stays empty when there is no configuration or no built-in separator is enabled, and the
        // empty regex is then stored as is.
        String regex = "";
        if (settingBean != null && settingBean.getCfgList() != null && settingBean.getCfgList().size() != 0) {
            boolean splitByComma = false;
            boolean splitByEnter = false;
            boolean splitBySpace = false;
            String customize_regex = "";
            for (SerialExtractingSettingBean.ExtractingBean bean : settingBean.getCfgList()) {
                // Only the value "1" enables an entry; any other value leaves that separator off.
                if ("1".equals(bean.getCfgValue())) {
                    if (SPLIT_BY_COMMA.equals(bean.getCfgKey())) {// 以半角全角逗号分隔
                        splitByComma = true;
                    } else if (SPLIT_BY_ENTER.equals(bean.getCfgKey())) {// 以回车分隔,
                        splitByEnter = true;
                    } else if (SPLIT_BY_SPACE.equals(bean.getCfgKey())) {//以空格分隔
                        splitBySpace = true;
                    } else if (SPLIT_BY_CUSTOMIZE.equals(bean.getCfgKey())) {//自定义
                        // Kept only when enabled and non-empty. Otherwise an empty custom
                        // separator is saved.
                        String added_value = bean.getCfgAddedValue();
                        if (!TextUtils.isEmpty(added_value)) {
                            customize_regex = added_value;
                        }
                    }
                }
            }
            // Stored even when empty, which clears an earlier custom separator; a null or empty
            // configuration skips this and keeps the old one.
            saveSerialCustomizRegex(customize_regex);
            if (splitByComma || splitByEnter || splitBySpace) {
                // Parts are added in the order space, comma, line break; e.g. space plus line
                // break gives "[\s\r\n]+".
                regex = "[" + (splitBySpace ? "\\s" : "") + (splitByComma ? ",，" : "") + (splitByEnter ? "\r\n" : "") + "]+";
            }
        }
        StringCache.put(SPLIT_REGEX, regex);
    }

    public static String getSerialExtractingRegex() {
        // Returned when StringCache holds no value under the key.
        String defaultRegex = "[\\s,，" + "\r\n" + "]+";
        return StringCache.get(SPLIT_REGEX, defaultRegex);
    }

    public static String getSerialCustomizeRegex() {
        return StringCache.get(SPLIT_BY_CUSTOMIZE, "");
    }

    public static void saveSerialCustomizRegex(String customize_regex) {
        StringCache.put(SPLIT_BY_CUSTOMIZE, customize_regex);
    }

    /**
     * An empty or null code gives an empty array.
     */
    public static String[] codeToSerialBySplit(String code) {
        if (TextUtils.isEmpty(code)) {
            return new String[]{};
        }
        String customize_regex = SnUtil.getSerialCustomizeRegex();
        String regex = SnUtil.getSerialExtractingRegex();
        // With no separator enabled the regex is empty: the whole code is one serial (split("") would cut it into characters).
        if (TextUtils.isEmpty(customize_regex)) {
            return TextUtils.isEmpty(regex) ? new String[]{code} : code.split(regex);
        } else {
            // The custom separator is replaced as literal text, not as a regex, by the marker
            // "()", and the code is then split on that marker, so any "()" already in the code
            // also splits there. Example: separator "#" and regex "[,]+" turn "A#B,C" into "A" and
            // "B,C", then into A, B, C.
            code = code.replace(customize_regex, "()");
            String[] strings = code.split("\\(\\)");
            List<String> list = new ArrayList<>();
            for (String string : strings) {
                // Skips the empty pieces left by adjacent or edge separators; a regex split can
                // still give a leading empty string, e.g. ",A" yields "" and "A".
                if (TextUtils.isEmpty(string)) {
                    continue;
                }
                list.addAll(Arrays.asList(TextUtils.isEmpty(regex) ? new String[]{string} : string.split(regex)));
            }
            String[] serials = new String[list.size()];
            list.toArray(serials);
            return serials;
        }
    }
}
