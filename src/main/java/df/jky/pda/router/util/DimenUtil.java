/*
 * Converts dp to whole pixels, rounding by adding 0.5. For example, 3dp at density 1.5 gives 4.5 +
 * 0.5 = 5.
 */
package df.jky.pda.router.util;

import android.content.Context;
import android.util.TypedValue;

public class DimenUtil {

    /**
     * dp转px
     *
     * @param dpValue dpValue
     * @return px
     */
    public static int dp2px(final Context context, final float dpValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
