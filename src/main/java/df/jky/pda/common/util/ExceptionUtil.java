/*
 * Reports order exceptions from packing, weighing, sorting and outbound pages. Each page passes
 * one of the ORDER_FROM codes. showException plays the failure sound, then shows a dialog when
 * manual checking is switched on and the configured page list contains that code. Otherwise it
 * shows a toast with the same message.
 */
package df.jky.pda.common.util;

import android.app.Activity;
import android.view.View;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.UserConfigKeys;
import df.jky.pda.router.cache.UserCache;
import df.jky.pda.router.util.DFToast;

/**
 * 异常情况处理工具类
 */

public class ExceptionUtil {

    public static final String ORDER_FROM_WEIGHT_REG = "WEIGHT_REG";//重量录入异常
    public static final String ORDER_FROM_PACK_RE_WEIGHT = "WRIGHT_REG_PATCH";//补包裹重量录入异常
    public static final String ORDER_FROM_PACK_REG = "PACK_REG";//包裹登记异常
    public static final String ORDER_FROM_TWO_SORT = "TWICE_PICK";//二次拣货异常
    public static final String ORDER_FROM_CONFIRM_OUT = "CONFIRM_OUT";//确认出库异常
    public static final String ORDER_FROM_OUT_CHECK = "OUTBOUND_EXAMINE";//出库复核异常

    /**
     * 包裹订单异常信息提示
     * <p>
     * 根据配置决定是弹窗提示还是吐丝提示
     *
     * @param activity     当前页面
     * @param orderFrom    订单来源页面
     * @param exceptionMsg 异常信息
     */
    public static void showException(final Activity activity, final String orderFrom, final String exceptionMsg) {
        // Passes no copy value and no click listener to the full overload.
        showException(activity, orderFrom, exceptionMsg, null, null);
    }

    /**
     * 包裹订单异常信息提示
     * <p>
     * 根据配置决定是弹窗提示还是吐丝提示
     *
     * @param activity     当前页面
     * @param orderFrom    订单来源页面
     * @param exceptionMsg 异常信息
     * @param copyVal      复制的单号
     */
    public static void showException(final Activity activity, final String orderFrom, final String exceptionMsg, final String copyVal, final View.OnClickListener listener) {
        // The flag is compared to "1" case-insensitively. Because of the && short-circuit, the
        // page list is read only when the flag matches. The page test is a substring test, so a
        // configured value like "PACK_REG,CONFIRM_OUT" matches PACK_REG.
        boolean isShowDialog = "1".equalsIgnoreCase(UserCache.getCfgValue(UserConfigKeys.IS_ABNORMAL_ORDER_MANUAL_CHECK))
                && UserCache.getCfgValue(UserConfigKeys.ABNORMAL_ORDER_MANUAL_CHECK_PAGE).contains(orderFrom);

        // The sound plays before either kind of message, so it plays on both paths.
        Util.playFail();

        if (isShowDialog) {
            //弹窗
            DialogUtil.exception(activity, Util.getString(R.string.dialog_exception_tip_title), exceptionMsg, copyVal, listener);
        } else {
            //吐丝
            DFToast.toast(exceptionMsg);
        }
    }
}
