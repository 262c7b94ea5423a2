/*
 * Gives every item, whatever its position, a left and a bottom divider and no top or right one.
 */
package df.jky.pda.common.widget;

import android.content.Context;

public class DividerItemDecoration extends BaseDividerItemDecoration {
    public DividerItemDecoration(Context context, int lineWidthDp, int colorRgb) {
        super(context, lineWidthDp, colorRgb);
    }

    @Override
    public boolean[] getItemSidesIsHaveOffsets(int positon) {
        return new boolean[]{true,false,false,true};
    }
}
