/*
 * Reads the level digit at index 5 of a subCode, so "ABCDE3X" gives 3. Null or strings shorter
 * than six chars return -1, and -1 is also NumberUtil's fallback for the parse.
 */
package df.jky.pda.util;

import df.jky.pda.router.util.NumberUtil;

public final class SubCodeUtil {

    // subCode 下标为5的字符表示 level 值
    private static final int START_INDEX = 5;
    private static final int END_INDEX = 6;
    public static final int ERR_LEVEL = 4;

    public static int getLevel(final String subCode) {
        if (subCode == null || subCode.length() < END_INDEX) {
            return -1;
        } else {
            return NumberUtil.parseInt(subCode.substring(START_INDEX, END_INDEX), -1);
        }
    }

}
