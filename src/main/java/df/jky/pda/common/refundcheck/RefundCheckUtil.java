/*
 * Static entry points for refund checking. The three check methods forward an order, wave or
 * summary number list to RefundCheckPresenter, which posts it to the server and reports the
 * RefundOrderBean list or an error message through a CallBack. showRefundTips takes such a result
 * and splits it into plain and abnormal-flagged entries. It then hands both lists to an
 * OrderRefundProcessor to drive the follow-up prompts. showRefundFail asks the user how to proceed
 * when the check itself failed, and the delivery code constants are the values passed as
 * deliveryCode.
 */
package df.jky.pda.common.refundcheck;

import android.app.Activity;
import android.content.Context;

import df.jky.pda.common.R;
import df.jky.pda.common.bean.RefundOrderBean;
import df.jky.pda.common.refundcheck.mp.RefundCheckPresenter;
import df.jky.pda.common.util.DialogUtil;
import df.jky.pda.common.util.Util;
import df.jky.pda.router.callback.CallBack;
import df.jky.pda.router.callback.RefundCallBack;
import df.jky.pda.router.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class RefundCheckUtil {
    public static void orderRefundCheck(Context context, int deliveryCode, final List<String> orderList, final CallBack<List<RefundOrderBean>> callBack) {
        RefundCheckPresenter.orderRefundCheck(context, deliveryCode, orderList, callBack);
    }

    public static void waveRefundCheck(Context context, int deliveryCode, final List<String> waveList, final CallBack<List<RefundOrderBean>> callBack) {
        RefundCheckPresenter.waveRefundCheck(context, deliveryCode, waveList, callBack);
    }

    /**
     * Unlike the order and wave checks, the presenter builds this request's HTTP callback with the
     * one-argument constructor rather than passing false.
     */
    public static void summaryRefundCheck(Context activity, int deliveryCode, final List<String> waveList, final CallBack<List<RefundOrderBean>> callBack) {
        RefundCheckPresenter.summaryRefundCheck(activity, deliveryCode, waveList, callBack);
    }

    public static void showRefundTips(final Activity activity, List<RefundOrderBean> refundOrderBeans, boolean isWave, RefundCallBack<Boolean> callBack) {
        // Same as the five-argument form with showRetryIfCheckFail set to false.
        showRefundTips(activity, refundOrderBeans, isWave, false, callBack);
    }

    public static void showRefundTips(final Activity activity, List<RefundOrderBean> refundOrderBeans, boolean isWave, boolean showRetryIfCheckFail, RefundCallBack<Boolean> callBack) {
        // With no usable activity no dialog can be shown, so the caller gets onFail and nothing
        // else runs.
        if (activity == null || activity.isFinishing()) {
            LogUtil.e("RefundCheckUtil", "showRefundTips:Activity is null");
            callBack.onFail("Activity is null or finished");
            return;
        }
        // A null or empty result means nothing was refunded, so the caller is told to continue
        // with onSuccess(true) and no processor is created.
        if (refundOrderBeans == null || refundOrderBeans.size() == 0) {
            callBack.onSuccess(true);
            return;
        }
        List<RefundOrderBean> refundOrderBeanList = new ArrayList<>();
        List<RefundOrderBean> abnormalBeanList = new ArrayList<>();
        // 按是否带异常标记拆分订单
        for (RefundOrderBean item : refundOrderBeans) {
            // Any non-null isAbnormal value routes the item to the abnormal list, keeping input
            // order. For example, three beans where one has isAbnormal set give two plain items
            // and one abnormal.
            if (item.getIsAbnormal() != null) {
                abnormalBeanList.add(item);
                continue;
            }
            refundOrderBeanList.add(item);
        }
        OrderRefundProcessor orderRefundProcessor = new OrderRefundProcessor(activity,
                callBack, refundOrderBeanList, abnormalBeanList, isWave, showRetryIfCheckFail);
        // getAllAbnormalTitle receives the full unsplit list and is called before startCheck.
        orderRefundProcessor.getAllAbnormalTitle(refundOrderBeans);
        orderRefundProcessor.startCheck();
    }


    public static void showRefundFail(Activity activity, String msg, final CallBack<Boolean> callBack) {
        if (activity != null && !activity.isFinishing()) {
            // The first click handler reports true and the second reports false, so the caller
            // learns which button was pressed.
            DialogUtil.confirm(activity,
                    Util.getString(R.string.common_abnormal_check_fail_title),
                    msg,
                    view -> callBack.onSuccess(true),
                    view -> callBack.onSuccess(false)
            );
        } else {
            LogUtil.e("showRefundFail", "showRefundFail:Activity is null");
            callBack.onFail("showRefundFail : Activity is null or finished");
        }
    }

    public static final int REFUND_CHECK_DELIVERY_CODE_PICK = 0;
    public static final int REFUND_CHECK_DELIVERY_CODE_CHECK = 1;
    public static final int REFUND_CHECK_DELIVERY_CODE_DELIVERY = 100;
}
