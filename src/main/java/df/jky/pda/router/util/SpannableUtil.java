/*
 * Builds styled CharSequences: one appends a detail part that carries a span given by the caller,
 * the other colors the first match of a substring. Both treat null text as empty.
 */
package df.jky.pda.router.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 拼装带样式的文字
 */
public final class SpannableUtil {

    private SpannableUtil() {
    }

    /**
     * text 后接 detail, detail 部分挂上 span(通常是可点击的"详情")
     */
    public static CharSequence buildDetailSpan(String text, String detail, Object span) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (!TextUtils.isEmpty(detail)) {
            // The span covers only the appended detail: text "Failed" with detail "Details" gives
            // a span from index 6 to 13.
            int start = builder.length();
            builder.append(detail);
            if (span != null) {
                // Exclusive-exclusive flags keep text inserted at either edge outside the span.
                builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * 把 text 中第一次出现的 colorText 标成 color 色; 找不到时原样返回
     */
    public static CharSequence buildColorString(String text, String colorText, int color) {
        String full = text == null ? "" : text;
        SpannableString spannable = new SpannableString(full);
        if (!TextUtils.isEmpty(colorText)) {
            // indexOf finds only the first occurrence, so later matches stay uncolored: "a-a" with
            // "a" colors index 0 only.
            int start = full.indexOf(colorText);
            if (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + colorText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
