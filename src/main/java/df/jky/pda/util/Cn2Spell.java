/*
 * Converts a string to pinyin one char at a time. Each char above 128 is looked up through
 * pinyin4j with a shared lowercase, toneless format, and only its first reading is kept. All other
 * chars are copied unchanged.
 */
package df.jky.pda.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音
 */
public class Cn2Spell {

    private static final HanyuPinyinOutputFormat PINYIN_OUTPUT_FORMAT
            = new HanyuPinyinOutputFormat();

    static {
        PINYIN_OUTPUT_FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        PINYIN_OUTPUT_FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * 汉字返回拼音，字母原样返回
     *
     * @param chines 汉字
     * @return 拼音
     */
    public static String getPinYin(final String chines) {
        StringBuilder pinyinStringBuilder = new StringBuilder();
        char nameChar;
        for (int i = 0; i < chines.length(); i++) {
            nameChar = chines.charAt(i);
            // Chars up to 128 are copied as they are. For any other char, a lookup that throws,
            // including indexing a null result, is caught: the trace is printed and the char is
            // left out of the result.
            if (nameChar > 128) {
                try {
                    pinyinStringBuilder.append(PinyinHelper
                            .toHanyuPinyinStringArray(nameChar, PINYIN_OUTPUT_FORMAT)[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                pinyinStringBuilder.append(nameChar);
            }
        }
        return pinyinStringBuilder.toString();
    }
}
