/*
 * Checks whether the non-blank codes passed in are all distinct once trimmed and upper-cased.
 */
package df.jky.pda.common.util;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 快速编码工具
 */
public class QuickCodeUtil {

    /**
     * 判断非空快速编码（去空格、忽略大小写）是否互不重复
     */
    public static boolean isQuickCodeUnique(String... quickCodeInputs) {
        Set<String> quickCodeSet = new HashSet<>();
        int quickCodeSize = 0;
        for (String quickCode : quickCodeInputs) {
            if (quickCode == null || TextUtils.isEmpty(quickCode.trim())) {
                continue;
            }
            quickCodeSize++;
            quickCodeSet.add(quickCode.trim().toUpperCase());
        }
        // "ab", " AB " and "" give count 2 but set {"AB"} of size 1, so the result is false; no
        // inputs or only blank ones give 0 == 0, so true.
        return quickCodeSet.size() == quickCodeSize;
    }

}
