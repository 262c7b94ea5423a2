/*
 * Builds RecyclerView item decorations. Spacing sizes are given in dp and passed through
 * DimenUtil.dp2px with the app context from ContextHolder. The divider's color resource is
 * resolved through ContextCompat. The no-argument variants delegate with fixed values: 5 dp for
 * spacing, and 2 dp with holo_green_light for the divider.
 */
package df.jky.pda.common.util;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import df.jky.pda.common.widget.BaseDividerItemDecoration;
import df.jky.pda.common.widget.SpaceItemDecoration;
import df.jky.pda.router.util.ContextHolder;
import df.jky.pda.router.util.DimenUtil;

public class ItemDecorationUtil {

    /**
     * 设置item四周间距
     *
     */
    public static SpaceItemDecoration spaceAll() {
        return spaceAll(5);
    }

    /**
     * 设置item四周间距
     *
     * @param dp 间距：dp
     * @return SpaceItemDecoration
     */
    public static SpaceItemDecoration spaceAll(int dp) {
        return new SpaceItemDecoration(DimenUtil.dp2px(ContextHolder.getContext(), dp));
    }

    /**
     * 设置item底部间距
     *
     * @return SpaceItemDecoration
     */
    public static SpaceItemDecoration spaceBottom() {
        return spaceBottom(5);
    }

    /**
     * 设置item底部间距
     *
     * @param dp 间距：dp
     */
    public static SpaceItemDecoration spaceBottom(int dp) {
        // Only the fourth constructor argument carries the size; the other three are zero.
        return new SpaceItemDecoration(0, 0, 0, DimenUtil.dp2px(ContextHolder.getContext(), dp));
    }

    /**
     * 设置item底部分隔线(2dp，浅绿色)
     *
     */
    public static RecyclerView.ItemDecoration snDivider() {
        return bottomDivider(2, android.R.color.holo_green_light);
    }

    /**
     * 设置item底部分隔线
     *
     * @param lineWidthDp 分隔线宽度：dp
     * @param colorId     分隔线color资源ID
     */
    public static RecyclerView.ItemDecoration bottomDivider(int lineWidthDp, @ColorRes int colorId) {
        Context context = ContextHolder.getContext();
        // The color is resolved once here, so the decoration keeps a fixed color value rather than
        // the resource ID.
        @ColorInt int color = ContextCompat.getColor(context, colorId);
        return new BaseDividerItemDecoration(context, lineWidthDp, color) {
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int itemPosition) {
                // Every position gets the same array, with only the last of the four side flags
                // set.
                return new boolean[]{false, false, false, true};
            }
        };
    }
}
