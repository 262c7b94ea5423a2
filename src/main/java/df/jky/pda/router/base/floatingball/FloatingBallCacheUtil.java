/*
 * Keeps the floating ball's on/off flag and its position in the cache provided by BaseCache.
 * putLayoutParams copies the ball view's four margins, height and width into a
 * FloatLayoutParamsBean and stores it as JSON. setLayoutParams reads that JSON back and writes the
 * same six values onto the ball's layout params. When no flag is stored the ball counts as
 * enabled. Both position methods return at once on a null ball.
 */
package df.jky.pda.router.base.floatingball;

import android.view.ViewGroup;

import df.jky.pda.router.bean.FloatLayoutParamsBean;
import df.jky.pda.router.cache.BaseCache;
import df.jky.pda.router.util.FloatBall;
import df.jky.pda.router.util.GsonUtil;

/**
 * desc : 悬浮球开关与位置缓存
 */
public class FloatingBallCacheUtil extends BaseCache {
    /**
     * Private constructor: all members are static.
     */
    private FloatingBallCacheUtil() {
    }

    private static final String IS_FLOAT_BALL = "isOpenfloatBall";


    public static boolean isOpenfloatBall() {
        return cache().getBoolean(IS_FLOAT_BALL, true);
    }

    public static void setfloatBall(boolean isOpenfloatBall) {
        cache().edit().putBoolean(IS_FLOAT_BALL, isOpenfloatBall).apply();
    }

    private static final String FLOAT_BALL_LAYOUTPARAMS = "floatBallLayoutParams";

    //缓存当前悬浮窗位置
    public static void putLayoutParams(FloatBall floatBall) {
        if (floatBall == null) {
            return;
        }
        int offsetX = floatBall.getBall().getScrollX();
        int offsetY = floatBall.getBall().getScrollY();
        floatBall.getBall().scrollTo(offsetX, offsetY);

        // The ball's layout params must be MarginLayoutParams, or the cast throws.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) floatBall.getBall().getLayoutParams();
        int leftMargin = layoutParams.leftMargin;
        int topMargin = layoutParams.topMargin;
        int rightMargin = layoutParams.rightMargin;
        int bottomMargin = layoutParams.bottomMargin;
        int height = layoutParams.height;
        int width = layoutParams.width;
        FloatLayoutParamsBean floatLayoutParamsBean = new FloatLayoutParamsBean(leftMargin, topMargin, rightMargin, bottomMargin, height, width);

        // apply writes asynchronously, so the call returns before the value is saved to disk.
        cache().edit().putString(FLOAT_BALL_LAYOUTPARAMS, GsonUtil.gsonString(floatLayoutParamsBean)).apply();
    }

    //一进来就获取上次缓存的位置，画布可能还未创建完成，位置需要修改画布完成的回调获取才行
    public static void setLayoutParams(FloatBall floatBall) {
        if (floatBall == null) {
            return;
        }
        String floatBallLayoutParams = cache().getString(FLOAT_BALL_LAYOUTPARAMS, "");
        FloatLayoutParamsBean floatLayoutParamsBean = null;
        // A parse failure is caught and leaves the bean null, so the ball keeps its current
        // layout.
        try {
            floatLayoutParamsBean = GsonUtil.gsonToBean(floatBallLayoutParams, FloatLayoutParamsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (floatLayoutParamsBean != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) floatBall.getBall().getLayoutParams();
            layoutParams.leftMargin = floatLayoutParamsBean.getLeftMargin();
            layoutParams.topMargin = floatLayoutParamsBean.getTopMargin();
            layoutParams.rightMargin = floatLayoutParamsBean.getRightMargin();
            layoutParams.bottomMargin = floatLayoutParamsBean.getBottomMargin();
            layoutParams.height = floatLayoutParamsBean.getHeight();
            layoutParams.width = floatLayoutParamsBean.getWidth();
            // Reassigning the params makes the view request a new layout with the restored margins
            // and size.
            floatBall.getBall().setLayoutParams(layoutParams);
        }
    }
}
