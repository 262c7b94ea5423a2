/*
 * Builds a single-line input hint from Hint labels, optionally preceded by the scan prompt, with
 * the labels separated by "/".
 */
package df.jky.pda.router.scan;

import df.jky.pda.util.ContextHelper;
import df.jky.pda.util.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HintUtil {

    /**
     * 单行提示，自动生成
     *
     * @param hints
     *            提示
     * @return 提示
     */
    public static String hint(final Hint... hints) {
        // Defaults to including the scan prompt.
        return hint(true, hints);
    }

    /**
     * 单行提示，自动生成
     *
     * @param withScan
     *     是否包含扫描条形码
     * @param hints
     *     提示
     *
     * @return 提示
     */
    public static String hint(final boolean withScan, final Hint... hints) {
        if (hints == null) {
            // A null varargs array is treated as an empty list, which yields an empty hint.
            return hint(withScan, new ArrayList<Hint>());
        }

        return hint(withScan, Arrays.asList(hints));
    }

    /**
     * 单行提示，自动生成
     *
     * @param withScan
     *     是否包含扫描条形码
     * @param hints
     *     提示
     *
     * @return 提示
     */
    public static String hint(final boolean withScan, final List<Hint> hints) {
        if (hints == null || hints.size() == 0) {
            // An empty list gives "" even when withScan is true, so the scan prompt never appears
            // on its own.
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();

        if (withScan) {
            stringBuilder.append(ContextHelper.getString(R.string.util_hint_scan));
        }

        for (Hint hint: hints) {
            stringBuilder.append(ContextHelper.getString(hint.getHint()));
            stringBuilder.append("/");
        }

        // Drops the "/" added after the last label; for example, withScan with GOODS and POSITION
        // gives the scan prompt, the goods label, "/" and then the position label, with no
        // separator after the prompt.
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        return stringBuilder.toString();
    }




}
