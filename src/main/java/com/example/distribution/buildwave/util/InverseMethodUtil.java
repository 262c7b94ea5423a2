package com.example.distribution.buildwave.util;

import androidx.databinding.InverseMethod;

import df.jky.pda.router.util.NumberUtil;

/**
 * Name: InverseMethodUtil
 * Des: 双向绑定的转换类
 */
public class InverseMethodUtil {

    /**
     * EditText: int -> string
     * int值小于等于0时显示空字符串
     */
    @InverseMethod("stringToInt")
    public static String intToString(int value) {
        if (value <= 0) {
            return "";
        }
        return String.valueOf(value);
    }

    /**
     * EditText: String -> int
     * string值转int，默认为-1
     * 与intToString方法一同使用，确保空字符不会转为0，从而导致显示逻辑出错
     */
    public static int stringToInt(String value) {
        // Empty or unparsable input gives -1, which intToString shows as empty again, so a cleared
        // field stays empty.
        return NumberUtil.parseInt(value, -1);
    }

}
