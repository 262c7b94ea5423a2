/*
 * Unwraps text shaped like ~content~/tag/~1~, with the tag taken from a fixed list, down to its
 * content. Null or empty input gives an empty string, and text that does not match comes back
 * unchanged.
 */
package df.jky.pda.common.util.decrypt

import java.util.regex.Pattern

object TextHelper {
    @JvmStatic
    fun formatText(text: String?): String? {
        if (text.isNullOrEmpty()) return ""
        val pattern = Pattern.compile("~(.*)~\\/(tb|alibabac[2*]m|dangdang|cxt|siku|xhs|snyg|snzy|sntm|alijkdyf|alidyf|huaweibop|soaid|dangdang|tbhis|huaweibop|mtwm|kaola|oaid|ocip)\\/~[1*]~")
        val matcher = pattern.matcher(text)
        var result = text
        if (matcher.find()) {
            // find() searches anywhere in the text, and the greedy group runs from the first ~ to
            // the last matching tag suffix.
            result = matcher.group(1) ?: ""
        }
        return result
    }
}
